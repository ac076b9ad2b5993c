/*
 * Measures and deletes an app's cache: the internal cache directory, any extra paths passed in,
 * and the external cache directory when storage is mounted. getTotalCacheSize sums byte counts
 * from the recursive getFolderSize and renders the total with getFormatSize. clearAllCache walks
 * the same locations through the recursive deleteDir. Errors while sizing are printed, and the
 * total reached so far is kept.
 */
package com.sd.lib.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

    /**
     * 计算应用缓存大小
     *
     * @param context 上下文
     * @return 应用缓存大小
     */
    public static String getTotalCacheSize(Context context, String... extendPath) {
        long cacheSize = 0;
        // getFolderSize catches its own errors, so this catch mainly sees ones raised outside it,
        // such as a null entry in extendPath passed to new File.
        try {
            cacheSize = getFolderSize(context.getCacheDir());
            for (String path : extendPath) {
                cacheSize += getFolderSize(new File(path));
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheSize += getFolderSize(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除应用缓存
     *
     * @param context 上下文
     */
    public static void clearAllCache(Context context, String... extendPath) {
        for (String path : extendPath) {
            deleteDir(new File(path));
        }
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录
     *
     * @param dir
     * @return
     */
    private static boolean deleteDir(File dir) {
        // Deletes children depth first, because File.delete removes a directory only when it is
        // empty. The first child that fails stops the walk and makes every enclosing call return
        // false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Plain files reach here directly; a null or nonexistent path yields false.
        return dir != null && dir.delete();
    }

    /**
     * 获取文件大小
     *
     * @param file 文件
     * @return 大小
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a plain file or an unreadable directory; the resulting
            // exception is caught, so such input yields 0 rather than the file's length.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化文件大小,转化成kb,M,G,TB
     *
     * @param size 大小 B
     * @return 格式化后大小
     */
    public static String getFormatSize(double size) {
        // Divides by 1024 per unit step and rounds half up to two decimals. For example, 1536
        // bytes gives 1.5 KB, printed as "1.50K", and anything under 1024 bytes prints "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // Built from the double itself rather than from its string form, unlike the smaller units,
        // but still rounded to two decimals.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

}
