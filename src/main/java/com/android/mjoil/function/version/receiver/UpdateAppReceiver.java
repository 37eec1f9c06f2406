/*
 * On a download-complete broadcast, looks up the download recorded in AppInstaller.downloadId and
 * removes it if it failed. If it succeeded, the APK at AppInstaller.apkPath is checked against the
 * MD5 saved in VersionPrefs before the package installer is launched. Both static fields must
 * first have been set by an AppInstaller download.
 */
package com.android.mjoil.function.version.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.version.store.AppInstaller;
import com.android.mjoil.function.version.store.VersionPrefs;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 更新广播接收
 */
public class UpdateAppReceiver extends BroadcastReceiver {

    /**
     * Streams the file through MD5 in 8192-byte chunks and returns 32 lowercase hex characters,
     * two for each digest byte.
     */
    private static String fileMd5(String path) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking to 0..255 prints each byte as two digits, for example -1 as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs for every broadcast delivered here, before the action is checked.
        ProgressDialogManager.getInstance().dismiss();
        Cursor cursor = null;
        try {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // -1 is AppInstaller's value when nothing has been enqueued.
                if (AppInstaller.downloadId >= 0) {
                    long downloadId = AppInstaller.downloadId;
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    DownloadManager downloadManager = (DownloadManager) context.getSystemService
                            (Context.DOWNLOAD_SERVICE);
                    cursor = downloadManager.query(query);
                    // If there is no row for the id, nothing is done.
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status == DownloadManager.STATUS_FAILED) {
                            downloadManager.remove(downloadId);
                        } else if (status == DownloadManager.STATUS_SUCCESSFUL && AppInstaller
                                .apkPath != null) {
                            String expectedMd5 = VersionPrefs.getInstance(context).getMD5VersionFile();
                            // An empty stored MD5 skips the check; otherwise a mismatch, compared
                            // case-insensitively after trimming, deletes the download and installs
                            // nothing.
                            if (!TextUtils.isEmpty(expectedMd5) && !expectedMd5.trim()
                                    .equalsIgnoreCase(fileMd5(AppInstaller.apkPath))) {
                                downloadManager.remove(downloadId);
                                // The finally block still closes the cursor on this return.
                                return;
                            }
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.parse("file://" + AppInstaller.apkPath),
                                    "application/vnd.android.package-archive");
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(install);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, including a missing file for the digest or no activity
            // to handle the install intent.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
