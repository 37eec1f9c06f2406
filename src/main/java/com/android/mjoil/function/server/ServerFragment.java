/*
 * Shows a service web page with pull-to-refresh and places customer service phone calls. A call
 * can start from a tap on the service text, with the number from VersionPrefs, or from a
 * PhoneCallEvent on the EventBus, with the number in its tag. Both paths store the number in
 * servicePhone, request CALL_PHONE through EasyPermissions on API 23 and above when it is not
 * granted, and end in callServicePhone, which asks for confirmation before Navigator dials. The
 * permission result reaches the granted or denied callback through onRequestPermissionsResult, so
 * servicePhone must still hold the number at that point.
 */
package com.android.mjoil.function.server;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.BaseFragment;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.titlebar.TitleBarFragment;
import com.android.mjoil.expand.webview.WebviewWidget;
import com.android.mjoil.function.phone.event.PhoneCallEvent;
import com.android.mjoil.function.version.store.VersionPrefs;
import com.android.mjoil.util.Navigator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 人工服务
 */
public class ServerFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private TextView serviceTextView;
    private WebviewWidget webView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Written by both call paths and read later by callServicePhone, possibly only after the
     * permission prompt returns.
     */
    private String servicePhone;
    static final String[] CALL_PHONE_PERMISSIONS = {
            Manifest.permission.CALL_PHONE
    };

    /**
     * Registering in the constructor means events are received from construction until onDestroy
     * unregisters, before the view exists.
     */
    public ServerFragment() {
        //注册event事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_server;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        serviceTextView = (TextView) view.findViewById(R.id.tv_server);
        serviceTextView.setOnClickListener(this);
        webView = (WebviewWidget) view.findViewById(R.id.webView);
        TitleBarFragment.init(this).
                setTitle(getString(R.string.tab_server_title));
        webView.loadUrl(UrlConfig.serviceUrl);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_ly);
        // 设置下拉进度条的颜色
        refreshLayout.setColorSchemeResources(R.color.kRedColor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once; the reload runs without tying the indicator to
                // page loading.
                refreshLayout.setRefreshing(false);
                webView.loadUrl(UrlConfig.serviceUrl);
            }
        });
    }

    //订阅打电话事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallPhoneEvent(PhoneCallEvent event) {
        // Unlike the tap path, an empty number is not checked here; callServicePhone then shows
        // nothing.
        servicePhone = event.getTag();
        // Below API 23 the permission comes with the install, so the call proceeds directly; both
        // paths use request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(getActivity(), CALL_PHONE_PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, "请允许应用使用打电话权限", 0, CALL_PHONE_PERMISSIONS);
        } else {
            callServicePhone();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_server:
                VersionPrefs prefs = VersionPrefs.getInstance(v.getContext());
                servicePhone = prefs.getServicePhone();
                // With no stored service number the tap does nothing.
                if (!TextUtils.isEmpty(servicePhone)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !EasyPermissions.hasPermissions(getActivity(), CALL_PHONE_PERMISSIONS)) {
                        EasyPermissions.requestPermissions(this, "请允许应用使用打电话权限", 0, CALL_PHONE_PERMISSIONS);
                    } else {
                        callServicePhone();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁event事件
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onPermissionsGranted(
            int requestCode, List<String> list) {
        // Only one permission is requested, so a granted list of size one means the call can
        // proceed; otherwise the help text is shown as a toast.
        if (list.size() == CALL_PHONE_PERMISSIONS.length) {
            callServicePhone();
        } else {
            Toast.makeText(getActivity(), getString(R.string.string_help_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // The settings dialog appears only when the user chose not to be asked again; an ordinary
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this, getString(R.string.string_help_text)).setTitle("帮助").
                    setPositiveButton("设置").setNegativeButton(getString(R.string.cancel), null).setRequestCode(0).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 拨打电话
     */
    private void callServicePhone() {
        if (!TextUtils.isEmpty(servicePhone)) {
            new AlertDialog.Builder(getActivity()).setTitle("客服电话").setMessage(servicePhone)
                    .setNegativeButton("取消", null).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // servicePhone is read when Call is tapped, not when the dialog was built.
                    Navigator.startPhone(getActivity(), servicePhone);
                }

            }).create().show();
        }
    }
}
