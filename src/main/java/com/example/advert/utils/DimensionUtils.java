/*
 * Reads display metrics for the screen width and converts pixels to dp, rounding to the nearest
 * value: 50 px at density 3.0 gives 17.
 */
package com.example.advert.utils;

import android.content.Context;

public class DimensionUtils {

    /**
     * Screen width in px.
     */
    public static int getDeviceScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
