/*
 * Singleton store for version check results and a few app flags, kept in the private
 * SharedPreferences file MJGJ_VERSION_INFO. The preferences and one shared editor are created by
 * the first getInstance call that has a non-null context, and are reused after that. getInstance
 * must therefore have been called that way before any getter or setter. Each setter commits
 * synchronously, and getters return 0, an empty string or false when a key is unset.
 */
package com.android.mjoil.function.version.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 版本信息存储
 */
public class VersionPrefs {

    private VersionPrefs() {

    }

    private static final VersionPrefs instance = new VersionPrefs();
    /**
     * Replaced on every getInstance call, null included, but read only during the first-time
     * setup.
     */
    private static Context context;
    private static SharedPreferences preferences;
    /**
     * One editor serves all setters; each put is committed at once, so nothing stays pending
     * between calls.
     */
    private static SharedPreferences.Editor editor;

    /**
     * 获取单例，首次调用时初始化存储
     *
     * @return
     */
    public static VersionPrefs getInstance(Context context) {
        VersionPrefs.context = context;
        // Later calls with another context reuse the preferences opened from the first one.
        if (preferences == null && VersionPrefs.context != null) {
            preferences = VersionPrefs.context.getSharedPreferences("MJGJ_VERSION_INFO",
                    Context.MODE_PRIVATE);
            editor = preferences.edit();
        }

        return instance;
    }

    /**
     * 获取是否强制升级
     * @return
     */
    public int getForceUpgrade() {
        return preferences.getInt("force_upgrade", 0);
    }

    /**
     * 获取最新版本
     * @return
     */
    public String getLastVersion() {
        return preferences.getString("last_version", "");
    }

    /**
     * 获取服务电话
     * @return
     */
    public String getServicePhone() {
        return preferences.getString("SERVICE_PHONE", "");
    }

    /**
     * 获取升级信息
     * @return
     */
    public String getUpdateMessage() {
        return preferences.getString("upgrade_msg", "");
    }

    /**
     * 获取版本下载地址
     * @return
     */
    public String getVersionUrl() {
        return preferences.getString("version_url", "");
    }

    /**
     * 获取升级版本文件下载MD5
     * @return
     */
    public String getMD5VersionFile() {
        return preferences.getString("md5_version_file", "");
    }

    /**
     * 获取下单联系客服信息
     * @return
     */
    public String getOrderProblemJson() {
        return preferences.getString("ORDER_PROBLEM", "");
    }

    /**
     * 保存是否强制升级
     * @param forceUpgrade
     */
    public void saveForceUpgrade(int forceUpgrade) {
        editor.putInt("force_upgrade", forceUpgrade);
        // Unlike the string setters, this writes any value, including 0.
        editor.commit();
    }

    /**
     * 保存版本号
     * @param version
     */
    public void saveLastVersion(String version) {
        // Empty or null input is ignored, so a response without a version keeps the last stored
        // one; the other string setters follow the same rule.
        if (!TextUtils.isEmpty(version)) {
            editor.putString("last_version", version);
            editor.commit();
        }
    }

    /**
     * 保存服务电话
     * @param phone
     */
    public void saveServicePhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            editor.putString("SERVICE_PHONE", phone);
            editor.commit();
        }
    }

    /**
     * 保存升级信息
     * @param message
     */
    public void saveUpdateMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            editor.putString("upgrade_msg", message);
            editor.commit();
        }
    }

    /**
     * 保存下载地址
     * @param versionUrl
     */
    public void saveVersionUrl(String versionUrl) {
        if (!TextUtils.isEmpty(versionUrl)) {
            editor.putString("version_url", versionUrl);
            editor.commit();
        }
    }

    /**
     * 保存升级版本文件MD5
     * @param file
     */
    public void saveMD5VersionFile(String file) {
        if (!TextUtils.isEmpty(file)) {
            editor.putString("md5_version_file", file);
            editor.commit();
        }
    }

    /**
     * 保存下单联系客服的列表信息
     * @param problem
     */
    public void saveOrderProblemJson(String problem) {
        // saveOrderProblems passes "[]" when no entry survives its filter; that string passes this
        // check and replaces the stored list.
        if (!TextUtils.isEmpty(problem)) {
            editor.putString("ORDER_PROBLEM", problem);
            editor.commit();
        }
    }

    /**
     * 设置引导页是否已经展示过
     */
    public void setReadInitPage(boolean readInitPage) {
        editor.putBoolean("READ_INIT_PAGE", readInitPage);
        editor.commit();
    }

    /**
     * 获取引导页是否已经展示过
     * @return
     */
    public boolean isReadInitPage() {
        // Returns false until setReadInitPage stores a value.
        return preferences.getBoolean("READ_INIT_PAGE", false);
    }
}
