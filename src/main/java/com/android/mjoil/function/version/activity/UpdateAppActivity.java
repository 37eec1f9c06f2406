/*
 * Shows the app update prompt on each resume unless the shared progress dialog is already showing.
 * Choosing update checks storage permission first. It then opens a cached 16oil.apk for install
 * when its MD5 equals the stored one and its package name and signatures match this app; otherwise
 * it downloads a new copy. A stored forced-upgrade value of 1 makes cancelling or refusing
 * permission clear the whole activity stack instead of only closing this screen.
 */
package com.android.mjoil.function.version.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.mjoil.R;
import com.android.mjoil.base.ActivityStack;
import com.android.mjoil.base.BaseActivity;
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.version.store.AppInstaller;
import com.android.mjoil.function.version.store.VersionPrefs;
import com.android.mjoil.util.Md5Util;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 App更新
 */
public class UpdateAppActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Only write access to external storage is requested. onPermissionsGranted compares against
     * this array's length to tell whether everything was granted.
     */
    static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the prompt from appearing again when the activity resumes while a forced
        // download's progress dialog is up.
        if (!ProgressDialogManager.getInstance().isShowing()) {
            showUpdateDialog();
        }
    }


    /**
     * 显示最新的apk更新对话框
     */
    private void showUpdateDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");

        String updateMessage = VersionPrefs.getInstance(this).getUpdateMessage();
        if (TextUtils.isEmpty(updateMessage)) {
            // 更新APP
            updateMessage = getString(R.string.update_app);
        }

        builder.setMessage(updateMessage);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkAndInstall();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any value other than 1 counts as optional, so only this screen closes.
                if (VersionPrefs.getInstance(UpdateAppActivity.this).getForceUpgrade() != 1) {
                    finish();
                } else {
                    ActivityStack.getInstance().clear();
                }
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    private void checkAndInstall() {
        // 检查存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !EasyPermissions.hasPermissions(this, storagePermissions)) {
            // Returns right after the request. onPermissionsGranted calls this method again once
            // every requested permission is granted.
            EasyPermissions.requestPermissions(this, "升级应用请允许应用访问存储卡权限", 0,
                    storagePermissions);
            return;
        }

        String appPath = AppConstants.appDirectory + "/16oil.apk";
        //当前版本包记录的md5
        String currentMd5 = VersionPrefs.getInstance(this).getMD5VersionFile();

        File file = new File(appPath);
        if (file.exists()) {
            String appMd5 = null;
            try {
                appMd5 = Md5Util.EncodeFile2Md5(appPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If hashing throws, appMd5 stays null, the comparison fails and the file is
            // downloaded again. Example: a cached file whose hash matches but that was signed with
            // another key is replaced rather than opened.
            if (currentMd5.equals(appMd5) && isSignedAsInstalled(appPath)) {
                openApk(appPath);
            } else {
                // md5不一致，更新
                downloadUpdate();
            }
        } else {
            downloadUpdate();
        }
    }

    /**
     * 下载更新包
     */
    private void downloadUpdate() {
        String appURL = VersionPrefs.getInstance(this).getVersionUrl();
        if (!TextUtils.isEmpty(appURL)) {
            AppInstaller.downloadForAutoInstall(this, appURL, "16oil.apk", "正在更新...");
        }
        int forceUpgrade = VersionPrefs.getInstance(UpdateAppActivity.this).getForceUpgrade();
        if (forceUpgrade == 1) {//强制更新
            // With a forced upgrade the screen stays open behind a non-cancelable progress dialog.
            // Otherwise it closes right after starting the download.
            ProgressDialogManager.getInstance().showWithMessage(this, "正在更新...").setCanceled(false);
        } else {
            finish();
        }
    }

    private boolean isSignedAsInstalled(String path) {
        try {
            PackageManager pm = getPackageManager();
            // Reads the package name and signatures from the archive file without installing it. A
            // missing or unparsable file gives null, which counts as a mismatch.
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element in order, so the
            // archive must carry exactly the installed app's signatures.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void openApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A size equal to the array length means every requested permission was granted. On a
        // partial grant, a forced upgrade clears the stack and an optional one just finishes.
        if (perms.size() == storagePermissions.length) {
            checkAndInstall();
        } else if (VersionPrefs.getInstance(this).getForceUpgrade() == 1) {
            ActivityStack.getInstance().clear();
        } else {
            finish();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (VersionPrefs.getInstance(this).getForceUpgrade() == 1) {
            ActivityStack.getInstance().clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
