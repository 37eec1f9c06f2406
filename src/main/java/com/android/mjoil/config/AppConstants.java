package com.android.mjoil.config;

import android.os.Environment;

/**
 * App-wide constants.
 */
public class AppConstants {

    /**
     * Secret mixed into the request sign by ApiClient.sign (hashed as the "key" entry, never sent).
     * The server must use the same value to check the sign.
     */
    public static final String appKey = "mjoil_android_sign_key";

    /**
     * Folder on external storage for downloaded files (update APK). No trailing slash: callers
     * append "/16oil.apk" or File.separator + name.
     */
    public static final String appDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mjoil";

    /**
     * GestureLockActivity entry modes ("enterState").
     * levelOne: unlock at app start (back exits the app).
     * levelTwo: forgot the gesture, waiting for the password login.
     * levelThree: back from that login (back finishes).
     * levelFour: log in with another account.
     * levelFive: opened from the security settings (back finishes).
     */
    public static final int levelOne = 1;
    public static final int levelTwo = 2;
    public static final int levelThree = 3;
    public static final int levelFour = 4;
    public static final int levelFive = 5;

    /**
     * Fuel card types, sent as the "type" of oil_bind and read back as "1"/"2".
     * typeOne: 中石油 card, 16 digits. typeTwo: 中石化 card, 19 digits.
     */
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
}
