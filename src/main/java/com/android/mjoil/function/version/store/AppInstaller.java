/*
 * Starts the APK download through the system DownloadManager and records its id and target path in
 * static fields that UpdateAppReceiver reads when the download completes. If setting up the
 * download throws, the URL is opened with a VIEW intent instead.
 */
package com.android.mjoil.function.version.store;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.mjoil.config.AppConstants;

import java.io.File;

/**
 * 程序安装
 */
public class AppInstaller {

    /**
     * Stays -1 until a download is enqueued, and is replaced by each later enqueue.
     */
    public static long downloadId = -1;
    /**
     * Set just before enqueueing, so it can hold a path even if the enqueue then throws.
     */
    public static String apkPath;

    private static void openApk(Context context, String downloadApkUrl) {
        // Hands the download address itself to whatever opens it, e.g. a browser.
        Uri uri = Uri.parse(downloadApkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 删除文件
     *
     * @param path
     * @return
     */
    private static boolean deleteFile(String path) {
        File f = new File(path);
        // Returns false when nothing was deleted, for example when no file existed; the caller
        // ignores the result.
        return f.delete();
    }

    /**
     * 下载更新程序
     *
     * @param context
     * @param downloadApkUrl
     * @param appName
     * @param title
     */
    public static void downloadForAutoInstall(Context context, String downloadApkUrl, String appName, String title) {
        if (TextUtils.isEmpty(downloadApkUrl))
            return;
        try {
            Uri uri = Uri.parse(downloadApkUrl);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService
                    (Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setVisibleInDownloadsUi(true);
            request.setTitle(title);
            // 判断是否挂载了SD卡
            String storageState = Environment.getExternalStorageState();
            // When storage is not mounted, only a toast is shown, and downloadId and apkPath keep
            // their earlier values.
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                apkPath = AppConstants.appDirectory + File.separator + appName;
                // Clears any earlier file at the same path, so the receiver hashes only the new
                // download.
                deleteFile(apkPath);
                Uri apkDownUri = Uri.parse("file://" + apkPath);
                request.setDestinationUri(apkDownUri);
                downloadId = downloadManager.enqueue(request);
            } else {
                Toast.makeText(context, "写SD卡失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            openApk(context, downloadApkUrl);
        }
    }
}
