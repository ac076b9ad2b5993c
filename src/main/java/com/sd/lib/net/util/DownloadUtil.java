/*
 * Downloads a URL into a file under the app's external downloads directory and reports start,
 * percent progress, finish or failure through OnFileDownloadCallback. downloadFile derives the
 * target path from the URL, deletes any old copy, creates an empty file and enqueues a Retrofit
 * call. writeFile2Disk then streams the response body to disk on a new thread. The single shared
 * instance keeps the latest path, file, call and thread in fields that each new downloadFile call
 * overwrites.
 */
package com.sd.lib.net.util;

import android.os.Environment;
import android.text.TextUtils;

import com.sd.lib.common.constant.RuntimeData;
import com.sd.lib.common.util.FileUtil;
import com.sd.lib.common.util.LogUtil;
import com.sd.lib.net.http.RetrofitDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 下载文件
 */
public class DownloadUtil {

    private String TAG = DownloadUtil.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    public static volatile DownloadUtil INSTANCE;

    /**
     * Computed when the class is first loaded, so RuntimeData must already hold a Context by then.
     */
    public static final String PATH_CHALLENGE_DOWNLOAD =
            RuntimeData.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/DownloadFile";

    private String mDownloadPath;
    private Thread mThread;
    private File mFile;
    private Call<ResponseBody> mCall;

    public static DownloadUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadUtil();
                }
            }
        }

        return INSTANCE;
    }

    public void downloadFile(String url, OnFileDownloadCallback downloadListener) {
        mDownloadPath = null;
        if (FileUtil.createDir(PATH_CHALLENGE_DOWNLOAD)) {
            int i = url.lastIndexOf('/');
            if (i != -1) {
                String fileName = url.substring(i);
                mDownloadPath = PATH_CHALLENGE_DOWNLOAD + fileName;
            }
        }

        if (TextUtils.isEmpty(mDownloadPath)) {
            LogUtil.e(TAG, "downloadVideo: 存储路径为空了");
            return;
        }

        // Any earlier copy is removed first, so every call downloads the file again.
        if (new File(mDownloadPath).exists()) {
            new File(mDownloadPath).delete();
        }

        mFile = new File(mDownloadPath);
        // No request is made if the file is reported present or cannot be created; the listener
        // gets onFinish for an existing file and onFailure otherwise.
        if (FileUtil.isFileExist(mFile) || !FileUtil.createFile(mFile)) {
            if (downloadListener != null) {
                if (FileUtil.isFileExist(mFile)) {
                    downloadListener.onFinish(mDownloadPath);
                } else {
                    downloadListener.onFailure();
                }
            }

            return;
        }

        // Captured locally because a later downloadFile call may replace mFile before this
        // response arrives.
        File file = mFile;
        mCall = RetrofitDownloadManager.getInstance().getServer().downloadFile(url);
        mCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit on Android runs enqueue callbacks on the main thread, so the blocking
                // write gets its own thread, and every listener call from writeFile2Disk comes
                // from that thread.
                mThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        writeFile2Disk(response, file, downloadListener);
                    }
                };
                mThread.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (downloadListener != null) {
                    downloadListener.onFailure();
                }
            }
        });
    }

    private void writeFile2Disk(Response<ResponseBody> response, File file, OnFileDownloadCallback downloadListener) {
        if (response.body() == null) {
            if (downloadListener != null) {
                downloadListener.onFailure();
            }
            return;
        }

        if (downloadListener != null) {
            downloadListener.onStart();
        }

        long currentLength = 0;
        OutputStream os = null;

        InputStream is = response.body().byteStream();
        // contentLength is -1 when the server sends no length, a case the progress check below
        // skips.
        long totalLength = response.body().contentLength();

        try {
            os = new FileOutputStream(file);
            int len;
            byte[] buff = new byte[1024];
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                currentLength += len;

                //进度（长度未知时不报）
                if (downloadListener != null && totalLength > 0) {
                    // Percent of bytes written: 512 of 2048 gives 100*512/2048 = 25. The product
                    // is computed in long before the cast.
                    downloadListener.onProgress((int) (100 * currentLength / totalLength));
                }
            }

            //下载完成的回调
            if (downloadListener != null) {
                downloadListener.onFinish(file.getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The partly written file is deleted before failure is reported.
            file.delete();
            if (downloadListener != null) {
                downloadListener.onFailure();
            }
        } finally {
            // Each stream is closed in its own try, so an error closing the output does not skip
            // closing the input.
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
