package com.android.mjoil.application;

import android.app.Application;

import com.blankj.utilcode.utils.Utils;

/**
 * 应用入口，保存全局的 Application 实例
 */
public class SoftApplication extends Application {

    private static SoftApplication singleApplication;

    /**
     * Null until onCreate has run.
     */
    public static SoftApplication getSingleApplication() {
        return singleApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleApplication = this;
        // CleanUtils and the other utilcode helpers take their context from here.
        Utils.init(this);
    }
}
