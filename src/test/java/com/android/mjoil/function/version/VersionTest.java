/*
 * Robolectric tests of the version check and the app update. check sets the version and force flag
 * the backend reports, runs VersionCheckService, waits until the force flag is stored and returns
 * any activity started. download and arrive play the download manager's part: they find the
 * request AppInstaller enqueued, write the file fetched from a URL to its destination, mark it
 * successful and broadcast DOWNLOAD_COMPLETE. The tests cover the prompt, the storage permission,
 * the install Intent, the MD5 check, the cancel paths, a destroyed service and a URL the download
 * manager refuses. tearDown puts the backend back to version 1.0 without a forced upgrade.
 */
package com.android.mjoil.function.version;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.android.mjoil.TestSupport;
import com.android.mjoil.config.AppConstants;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.shop.ShopTabTest;
import com.android.mjoil.function.version.activity.UpdateAppActivity;
import com.android.mjoil.function.version.store.AppInstaller;
import com.android.mjoil.function.version.service.VersionCheckService;
import com.android.mjoil.function.version.store.VersionPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W6 version check and W7 update. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    /**
     * Shared by all helpers; started activities and services are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the service stores the reply, such as version, force flag, download URL, message, MD5,
     * hotline and FAQ JSON.
     */
    private VersionPrefs prefs;
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        prefs = VersionPrefs.getInstance(app);
        // External storage is reported as mounted for every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Resets the backend so the next test starts from version 1.0 with no forced upgrade.
        backend.setLastVersion("1.0");
        backend.setForceUpgrade(0);
    }

    /** Runs the version check with what the stand-in reports; returns the activity it started, if any. */
    private Intent check(Intent service, String lastVersion, final int force) throws Exception {
        backend.setLastVersion(lastVersion);
        backend.setForceUpgrade(force);
        // Drains activities started earlier, so the Intent returned below can only come from this
        // check.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // The flag is set to −1, a value force never takes here (0 or 1). The wait below therefore
        // ends only once this reply has been stored; for example, with force 1 it waits until the
        // flag reads 1.
        prefs.saveForceUpgrade(-1);
        Robolectric.buildService(VersionCheckService.class, service).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> prefs.getForceUpgrade() == force);
        // Returns null when the check started nothing, which happens when the reported version
        // matches.
        return shadowOf(app).getNextStartedActivity();
    }

    private static AlertDialog prompt() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the update prompt (the dialog runs its listener through the main looper). */
    private static void tap(int button) {
        // The dialog runs its listener through the main looper, so idleFor lets it run before
        // anything is checked.
        prompt().getButton(button).performClick();
        TestSupport.idleFor(10);
    }

    @Test
    public void checkFromHomeStoresUpdateInfoPhoneAndFaqAndPromptsOnlyForAnotherVersion() throws Exception {
        ActivityController<MainActivity> main = ShopTabTest.home();
        // Building the home screen starts the check service; its Intent is reused so each check
        // runs the way the home screen starts it.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VersionCheckService.class.getName(), service.getComponent().getClassName());
        // The same version (1.0) starts no update screen.
        assertNull(check(service, "1.0", 0));

        // A newer version opens UpdateAppActivity, and the reply's other fields are stored along
        // the way.
        Intent update = check(service, "1.1", 1);
        assertEquals(UpdateAppActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("1.1", prefs.getLastVersion());
        assertEquals(1, prefs.getForceUpgrade());
        assertEquals("4001008888", prefs.getServicePhone());
        assertEquals(backend.url() + "download/16oil.apk", prefs.getVersionUrl());
        assertEquals("1.修复已知问题\n2.优化充值体验", prefs.getUpdateMessage());
        // 32 characters, the length of an MD5 digest written in hex.
        assertEquals(32, prefs.getMD5VersionFile().length());
        JSONObject faq = new JSONArray(prefs.getOrderProblemJson()).getJSONObject(0);
        assertEquals("充值后多久到账？", faq.getString("title"));
        assertEquals(backend.url() + "problem/1", faq.getString("page_url"));
        main.pause().stop().destroy();
    }

    @Test
    public void updateAsksForStorageDownloadsWithProgressAndInstallsTheCheckedApk() throws Exception {
        // Removes an apk left by an earlier run so the download path starts from a missing file.
        new File(AppConstants.appDirectory, "16oil.apk").delete();
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class,
                check(new Intent(app, VersionCheckService.class), "1.1", 1)).setup().get();
        assertEquals("1.修复已知问题\n2.优化充值体验",
                ((TextView) prompt().findViewById(android.R.id.message)).getText().toString());
        // The update button first asks for storage write permission, which the test grants by hand
        // below.
        tap(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest asked = shadowOf(update).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(update).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // After the grant, the download is enqueued; a progress dialog shows and the update screen
        // stays open.
        DownloadManager.Request request = download(prefs.getVersionUrl());
        assertTrue(ProgressDialogManager.getInstance().isShowing());
        assertFalse(update.isFinishing());

        // The downloaded file passes the check, so an install Intent with the apk MIME type
        // follows and the progress dialog closes.
        File apk = arrive(request, prefs.getVersionUrl());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(ProgressDialogManager.getInstance().isShowing());
    }

    @Test
    public void downloadedFileWithAnotherMd5IsRemovedAndNotInstalled() throws Exception {
        // A check with version 1.0 stores the download URL and MD5 without prompting; the download
        // is then started directly.
        check(new Intent(app, VersionCheckService.class), "1.0", 0);
        AppInstaller.downloadForAutoInstall(app, prefs.getVersionUrl(), "16oil.apk", "正在更新...");
        DownloadManager.Request request = download(prefs.getVersionUrl());
        // The destination receives another file's bytes, so its MD5 differs from the stored one.
        // No install Intent follows and no request is left.
        arrive(request, backend.url() + "download/other.apk");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void cancelClosesThePromptOrLeavesTheAppWhenTheUpdateIsForced() throws Exception {
        ActivityController<MainActivity> main = ShopTabTest.home();
        // With force 0, cancel closes only the update screen.
        Intent intent = check(new Intent(app, VersionCheckService.class), "1.1", 0);
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(update.isFinishing());
        assertFalse(main.get().isFinishing());

        // With force 1, cancel also finishes the home screen.
        intent = check(new Intent(app, VersionCheckService.class), "1.1", 1);
        update = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(update.isFinishing());
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
    }

    @Test
    public void aServiceGoneBeforeItsReplyLeavesItAloneAndTheNextCheckWorks() throws Exception {
        assertNull(TestSupport.crashIn(() -> {
            // The service is destroyed right after starting, before its reply. The next check must
            // still complete, and the sleep plus idle lets the late reply arrive inside crashIn.
            Robolectric.buildService(VersionCheckService.class).create().startCommand(0, 1).destroy();
            assertNull(check(new Intent(app, VersionCheckService.class), "1.0", 0));
            Thread.sleep(100);
            TestSupport.idleFor(10);
        }));
    }

    @Test
    public void anAddressTheDownloadManagerRefusesIsOpenedAsItIs() {
        // DownloadManager.Request accepts only http and https URIs, so a market: address is opened
        // with ACTION_VIEW instead.
        AppInstaller.downloadForAutoInstall(app, "market://details?id=com.android.mjoil", "16oil.apk", "正在更新...");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.android.mjoil", open.getDataString());
    }

    /** The request AppInstaller enqueued: the apk url into AppConstants.appDirectory. */
    private DownloadManager.Request download(String url) {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId holds the id AppInstaller got when it enqueued the request.
        DownloadManager.Request request = shadowOf(dm).getRequest(AppInstaller.downloadId);
        assertEquals(url, shadowOf(request).getUri().toString());
        // The file goes to appDirectory under the name 16oil.apk.
        assertEquals(new File(AppConstants.appDirectory, "16oil.apk").getPath(), shadowOf(request).getDestination().getPath());
        return request;
    }

    /** The download manager's part: the file from url lands at the destination, then DOWNLOAD_COMPLETE. */
    private File arrive(DownloadManager.Request request, String url) throws Exception {
        File apk = new File(shadowOf(request).getDestination().getPath());
        // The download manager normally creates the destination; here the parent directories have
        // to be made first.
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(apk)) {
            byte[] buf = new byte[4096];
            // Copies until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // The request is marked successful before the broadcast, so the receiver sees a finished
        // download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Gives the completion receiver time to verify the file and start the install.
        TestSupport.idleFor(100);
        return apk;
    }
}
