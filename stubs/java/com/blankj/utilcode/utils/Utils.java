// Stand-in for com.blankj.utilcode.utils.Utils (utilcode 1.x, not served by any registry): holds the
// application context for the no-argument helpers (CleanUtils). The Application calls
// Utils.init(this) in onCreate.
package com.blankj.utilcode.utils;

import android.content.Context;

public class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Utils.init(Context) must be called first");
        }
        return context;
    }
}
