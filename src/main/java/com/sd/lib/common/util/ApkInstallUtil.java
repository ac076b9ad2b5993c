/*
 * Wraps the APK at the given path in a content URI from the app's FileProvider and asks the system
 * for an activity that views package archives.
 */
package com.sd.lib.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens the system installer for a downloaded APK, shared through the app's FileProvider.
 */
public class ApkInstallUtil {

    public static void installApk(Context context, String path) {
        // The authority is the package name plus ".fileprovider", so it must match the provider
        // declared in the manifest. getUriForFile throws IllegalArgumentException when the path
        // lies outside that provider's configured roots.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
