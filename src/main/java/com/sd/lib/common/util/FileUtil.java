/*
 * Small wrappers over java.io.File that report success or failure as a boolean instead of
 * throwing.
 */
package com.sd.lib.common.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for downloads (DownloadUtil) and for clearing them (SplashActivity).
 */
public class FileUtil {

    public static boolean createDir(String path) {
        File dir = new File(path);
        // True when the directory already exists, or when mkdirs creates it together with any
        // missing parents.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    public static boolean createFile(File file) {
        try {
            // Returns false both when the file already exists and when creation throws
            // IOException.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除目录下的所有文件（含子目录），保留目录本身
     */
    public static void deleteAllFiles(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a non-directory or after an I/O error, and in that case nothing
        // is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete removes only empty
                // directories. An entry that fails to delete stays, and the loop goes on.
                deleteAllFiles(file);
            }
            file.delete();
        }
    }
}
