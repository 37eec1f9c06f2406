/*
 * Background service that runs one version check per start. onCreate builds the presenter and
 * attaches this service as its view, and onStartCommand posts the request. complete stores the
 * response in VersionPrefs, opens UpdateAppActivity when the server's version differs from the
 * installed one, saves the order-problem list and stops the service. onDestroy detaches the view,
 * so a response that arrives afterwards is ignored.
 */
package com.android.mjoil.function.version.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.mjoil.function.version.activity.UpdateAppActivity;
import com.android.mjoil.function.version.check.VersionContract;
import com.android.mjoil.function.version.check.VersionPresenter;
import com.android.mjoil.function.version.model.AppVersionInfo;
import com.android.mjoil.function.version.store.VersionPrefs;
import com.android.mjoil.util.AppInfo;
import com.android.mjoil.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查服务
 */
public class VersionCheckService extends Service implements VersionContract.VersionView {

    /**
     * Created in onCreate, so onStartCommand can rely on it being set.
     */
    private VersionPresenter presenter;

    private void initPresenter() {
        presenter = new VersionPresenter();
        presenter.attachView(this);
    }

    /**
     * 保存下单联系客服列表数据
     *
     * @param orderProblem
     * @throws JSONException
     */
    private void saveOrderProblems(List<AppVersionInfo.OrderProblem> orderProblem) throws
            JSONException {
        // A null or empty list leaves the previously stored JSON untouched.
        if (CollectionUtils.isNullOrEmpty(orderProblem)) {
            return;
        }
        JSONObject jsonObject;
        String title;
        String pageUrl;
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < orderProblem.size(); i++) {
            AppVersionInfo.OrderProblem item = orderProblem.get(i);
            title = item.getTitle();
            pageUrl = item.getPage_url();
            // Entries missing a title or page URL are skipped. If every entry is skipped, the
            // stored value becomes "[]", which is non-empty and so is still saved.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageUrl)) {
                jsonObject = new JSONObject();
                jsonObject.put("title", title);
                jsonObject.put("page_url", pageUrl);
                jsonArray.put(jsonObject);
            }
        }
        VersionPrefs.getInstance(this).saveOrderProblemJson(jsonArray.toString());
    }

    /**
     * 请求版本信息
     */
    private void requestVersionInfo() {
        // Example body: act=init, current_version set to the installed version name such as 1.2.0,
        // and app_type=android.
        HashMap<String, String> map = new HashMap<>();
        map.put("act", "init");
        map.put("current_version", AppInfo.appVersionName(VersionCheckService.this));
        map.put("app_type", "android");
        presenter.versionInit(VersionCheckService.this, map);
    }

    @Override
    public void complete(boolean isSuccess, Object obj) {
        if (isSuccess) {
            AppVersionInfo data = (AppVersionInfo) obj;
            VersionPrefs versionPrefs = VersionPrefs.getInstance(VersionCheckService.this);
            // These values are written before the activity starts. String fields that come back
            // empty keep their old stored values, while force_upgrade is always overwritten.
            versionPrefs.saveForceUpgrade(data.getForce_upgrade());
            versionPrefs.saveLastVersion(data.getLast_version());
            versionPrefs.saveServicePhone(data.getKf_phone());
            versionPrefs.saveVersionUrl(data.getVersion_url());
            versionPrefs.saveMD5VersionFile(data.getMd5_version_file());
            versionPrefs.saveUpdateMessage(data.getUpgrade_msg());
            // This is plain string inequality, not an ordering: installed 1.3.0 with server 1.2.0
            // still opens the update screen.
            if (!TextUtils.isEmpty(data.getLast_version()) && !AppInfo
                    .appVersionName(VersionCheckService.this).equals
                    (data.getLast_version())) {
                startActivity(new Intent(this, UpdateAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            try {
                // A JSON failure here is only logged, and the other values have already been saved
                // by then.
                saveOrderProblems(data.getOrder_problem());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The check is done, whatever its outcome.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestVersionInfo();
        // START_STICKY lets the system restart the service if it is killed while started, and each
        // onStartCommand sends a fresh request.
        return START_STICKY;
    }
}
