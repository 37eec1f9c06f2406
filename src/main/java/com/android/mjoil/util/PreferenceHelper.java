/*
 * Stores app settings in the private "MJ_OIL" SharedPreferences through one shared instance and
 * editor. getInstance must be called with a non-null Context before any other method, because it
 * opens the preferences and stores that Context; otherwise preferences and editor stay null. Every
 * write is committed at once.
 */
package com.android.mjoil.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Sharedpreference 工具类
 * Desp： SharedPreferences store task
 * 
 */
public class PreferenceHelper {

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private static PreferenceHelper instance = new PreferenceHelper();

    private static Context context;

    /**
     * When the static instance is created, context is still null, so this body does nothing;
     * getInstance does the actual setup.
     */
    private PreferenceHelper() {
        if (context != null) {
            preferences = context.getSharedPreferences(
                    "MJ_OIL", Context.MODE_PRIVATE);


            editor = preferences.edit();
        }
    }

    public static PreferenceHelper getInstance(Context context) {
        PreferenceHelper.context = context;
        if (preferences == null && PreferenceHelper.context != null) {
            preferences = PreferenceHelper.context.getSharedPreferences(
                    "MJ_OIL", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        return instance;
    }

    /**
     * <功能描述> clear all config values</br>
     */
    public void clearAll() {
        editor.clear();
        editor.commit();
    }

    public String get(String key) {
        if (!TextUtils.isEmpty(key)) {
            // A missing key, like an empty one, yields "".
            return preferences.getString(key, "");
        }
        return "";
    }

    /**
     *  单笔最大充值金额
     */
    public int getMaxOneRecharge() {
        // Falls back to 100000 until saveMaxOneRecharge stores a value.
        return preferences.getInt("MAX_ONE_RECHARGE", 100000);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void save(String key, String value) {
        // Null or empty values are ignored rather than stored, so use remove to clear a key.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {

            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     *  单笔最大充值金额
     */
    public void saveMaxOneRecharge(int maxRecharge) {
        // Values of 100 or less are ignored, so 100 keeps the old value while 101 is stored.
        if (maxRecharge > 100) {

            editor.putInt("MAX_ONE_RECHARGE", maxRecharge);
            editor.commit();
        }
    }

}
