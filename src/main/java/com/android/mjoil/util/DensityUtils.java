/*
 * Converts dp values to whole pixels and reads the screen density and pixel width, all from the
 * context's current display metrics.
 */
package com.android.mjoil.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive input: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * [0] the density, [1] the screen width in px.
     */
    public static float[] getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new float[]{dm.density, dm.widthPixels};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
