/*
 * Receives a download's start, percent progress, saved file path or failure.
 */
package com.sd.lib.net.util;

public interface OnFileDownloadCallback {

    void onStart();

    void onProgress(int progress);

    void onFinish(String filePath);

    void onFailure();
}
