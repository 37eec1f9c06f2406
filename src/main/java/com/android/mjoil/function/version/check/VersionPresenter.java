/*
 * Sends the version request and passes its outcome to one attached view. attachView casts the
 * given object to the version view, versionInit posts the map and calls complete on that view, and
 * detachView clears it so that later responses are dropped.
 */
package com.android.mjoil.function.version.check;

import android.content.Context;

import com.android.mjoil.R;
import com.android.mjoil.config.UrlConfig;
import com.android.mjoil.expand.perfectionRetrofit.ApiClient;
import com.android.mjoil.expand.perfectionRetrofit.ResponseCallback;
import com.android.mjoil.expand.perfectionRetrofit.exception.PrefectionThrowable;
import com.android.mjoil.function.version.model.AppVersionInfo;

import java.util.HashMap;

/**
 * 版本检查
 */
public class VersionPresenter {

    private VersionContract.VersionView view;

    /**
     * 关联View
     */
    public void attachView(Object view) {
        this.view = (VersionContract.VersionView) view;
    }

    /**
     * 解除view
     */
    public void detachView() {
        view = null;
    }

    /**
     * 获取版本信息
     */
    public void versionInit(final Context context, HashMap map) {
        // A new client is built on each call, and the map is posted to UrlConfig.indexPhp; the
        // parsed AppVersionInfo arrives in onSuccess.
        new ApiClient.Builder(context).build()
                .requestPost(UrlConfig.indexPhp, map, new ResponseCallback<AppVersionInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(PrefectionThrowable e) {
                        // After detachView the result has nowhere to go, so it is dropped.
                        if (view == null) return;
                        view.complete(false, e.getMessage());
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(AppVersionInfo data) {
                        if (view == null) return;
                        // There are three outcomes: a set success flag passes the whole object, a
                        // clear flag passes the server's show_err text, and a null body passes the
                        // loading_fail string.
                        if (data != null) {
                            if (data.isSuccess()) {
                                view.complete(true, data);
                            } else {
                                view.complete(false, data.getShow_err());
                            }
                        } else {
                            view.complete(false, context.getString(R.string.loading_fail));
                        }
                    }
                });
    }
}
