/*
 * Keeps login and settings state in one private SharedPreferences file shared by the whole
 * process. The first call to getInstance with a non-null context opens the file and a single
 * editor into static fields, and every call returns the same instance. All getters and setters go
 * through those statics, so getInstance must first have run with a real context. Each write
 * commits at once. The session counts as active while the stored token is non-empty, and loginOut
 * ends it by removing token and mobile.
 */
package com.android.mjoil.function.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserPrefs {


    /**
     * Preference 文件名
     */
    private static final String PREF_USER_INFO = "MJGJ_USER_INFO";
    /**
     * 加密用户信息
     */
    private static final String USER_TOKEN = "USER_TOKEN";
    /**
     * 用户的手机号
     */
    private static final String USER_MOBILE = "USER_MOBILE";

    /**
     * 是否使用手势密码
     */
    private static final String USER_GESTURE = "USE_GESTURE";
    /**
     * 手势密码key
     */
    private static final String USER_GESTURE_CODE = "GESTURE_CODE";
    /**
     * 是否接收推送消息
     */
    private static final String RECEIVE_PUSH = "RECEIVE_PUSH";

    private static final String ACTION_AUTHENTICATION = "authentication";


    private static SharedPreferences preferences;

    /**
     * Shared by every write; each write ends in commit, so no change is left pending between
     * calls.
     */
    private static SharedPreferences.Editor editor;

    private static UserPrefs instance = new UserPrefs();

    private static Context context;

    private UserPrefs() {
    }

    /**
     * Only the first call with a non-null context opens the file; later calls keep the existing
     * preferences even when given another context.
     */
    public static UserPrefs getInstance(Context context) {
        UserPrefs.context = context;
        if (preferences == null && context != null) {
            preferences = context.getSharedPreferences(PREF_USER_INFO, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        return instance;
    }

    /**
     * Removes every key in the file, including the gesture, push and help-read flags, not just the
     * login data.
     */
    public void clearAll(){
        editor.clear();
        editor.commit();
    }

    public String getCryptUser() {
        return preferences.getString(USER_TOKEN, "");
    }

    public String getGestureCode() {
        return preferences.getString(USER_GESTURE_CODE, "");
    }

    /**
     * The phone number itself is the key, so each account has its own count; a number with nothing
     * saved reads as 5.
     */
    public int getGestureErrorNums(String phoneNo) {
        return preferences.getInt(phoneNo, 5);
    }

    public boolean getReceivePush() {
        return preferences.getBoolean(RECEIVE_PUSH, true);
    }

    public boolean isReadFreeShopHelp(){
        return preferences.getBoolean("IsReadFreeShopHelp", false);
    }

    public boolean isReadFuelHelp(){
        return preferences.getBoolean("IsReadFuelHelp", false);
    }

    /**
     * Expects a stored mobile of at least 11 characters: "12345678901" becomes "123****8901". An
     * empty value is returned as it is.
     */
    public String getShowMobile() {
        String phone = getUserMobile();
        if (!TextUtils.isEmpty(phone)) {
            return phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return phone;
    }

    public boolean getUseGesture() {
        return preferences.getBoolean(USER_GESTURE, false);
    }

    public String getUserMobile() {
        return preferences.getString(USER_MOBILE, "");
    }

    public boolean isAuthentication(){
        return preferences.getBoolean(ACTION_AUTHENTICATION, false);
    }

    /**
     * True while a non-empty token is stored; loginOut and clearAll make it false.
     */
    public boolean isUserOnline() {
        return !TextUtils.isEmpty(getCryptUser());
    }

    public void loginOut() {
        editor.remove(USER_TOKEN);
        editor.remove(USER_MOBILE);
        editor.commit();
    }

    public void remove(String item) {
        editor.remove(item);
        editor.commit();
    }

    /**
     * Empty input is ignored, so this cannot clear the token; loginOut does that.
     */
    public void saveCryptUser(String cryptString) {
        if (!TextUtils.isEmpty(cryptString)) {
            editor.putString(USER_TOKEN, cryptString);
            editor.commit();
        }
    }

    public void saveGestureCode(String code) {
        editor.putString(USER_GESTURE_CODE, code);
        editor.commit();
    }

    /**
     * Skips empty keys; the key is the phone number that getGestureErrorNums reads.
     */
    public void saveGestureErrorNums(String key, int nums) {
        if (!TextUtils.isEmpty(key)) {
            editor.putInt(key, nums);
            editor.commit();
        }
    }

    public void saveUserMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            editor.putString(USER_MOBILE, mobile);
            editor.commit();
        }
    }

    public void setIsAuthentication(boolean isAuthentication){
        editor.putBoolean(ACTION_AUTHENTICATION, isAuthentication);
        editor.commit();
    }

    public void setIsReadFreeShopHelp(boolean isReadFreeShopHelp){
        editor.putBoolean("IsReadFreeShopHelp", isReadFreeShopHelp);
        editor.commit();
    }

    public void setIsReadFuelHelp(boolean isReadFuelHelp){
        editor.putBoolean("IsReadFuelHelp", isReadFuelHelp);
        editor.commit();
    }

    public void setReceivePush(boolean isReceive) {
        editor.putBoolean(RECEIVE_PUSH, isReceive);
        editor.commit();
    }

    public void setUseGesture(boolean use) {
        editor.putBoolean(USER_GESTURE, use);
        editor.commit();
    }


}
