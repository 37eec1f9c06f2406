/*
 * Robolectric test of the Service tab's hotline and of telephone links from web pages. The home
 * screen starts the version check service, and the test runs that service by hand so the hotline
 * number from the reply is stored. Tapping the hotline on tab 2 first asks for CALL_PHONE; the
 * test grants it and delivers the result. A telephone link handed to the Shop tab's WebViewClient
 * must then lead to the same confirmation dialog. confirmCall checks the number in the dialog,
 * taps OK and expects an ACTION_CALL Intent for "tel:" plus that number.
 */
package com.android.mjoil.function.server;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.webview.WebBridgeTest;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.shop.ShopTabTest;
import com.android.mjoil.function.version.service.VersionCheckService;
import com.android.mjoil.function.version.store.VersionPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** W2: the Service tab, its hotline and telephone links from web pages. */
@RunWith(RobolectricTestRunner.class)
public class ServerTabTest {

    @Before
    public void setUp() {
        // Starts the backend; the returned server is not needed here.
        TestSupport.backend();
    }

    @Test
    public void hotlineFromInitIsCalledAfterPermissionAndConfirmAndWebTelephoneLinkGivesSameDialog() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = ShopTabTest.home();
        MainActivity main = controller.get();
        // Robolectric only records the service Intent the home screen sent, so the test builds and
        // starts that service itself.
        Robolectric.buildService(VersionCheckService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
        // Once the stored hotline matches, the check reply has been handled and the tab can read
        // the number.
        TestSupport.idleUntil(() -> "4001008888".equals(VersionPrefs.getInstance(app).getServicePhone()));

        Fragment server = ShopTabTest.openTab(main, 2);
        // The Service tab shows serviceUrl in its web view.
        assertEquals(UrlConfig.serviceUrl, ShopTabTest.lastUrl(server));
        server.getView().findViewById(R.id.tv_server).performClick();
        // Without the permission, the tap only requests CALL_PHONE; Robolectric records the
        // request and the permission activity it starts.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // Robolectric does not answer permission requests itself, so the test grants the
        // permission and calls onRequestPermissionsResult.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        confirmCall(main, "4001008888");

        Fragment shop = ShopTabTest.openTab(main, 1);
        WebView page = (WebView) shop.getView().findViewById(R.id.webView);
        // Calling the client's shouldOverrideUrlLoading directly stands for the page following a
        // link built for the "telephone" action.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                WebBridgeTest.link(UrlConfig.storeIndexUrl, "telephone", "02188886666"));
        confirmCall(main, "02188886666");
        controller.pause().stop().destroy();
    }

    private static void confirmCall(Activity main, String phone) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the number that will be dialled.
        assertEquals(phone, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued main-looper work run before the started Intent is read.
        TestSupport.idleFor(10);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
    }
}
