/*
 * Sends debug messages under one fixed tag, putting any caller tag in front of the text.
 */
package com.bx.browser;

import android.util.Log;

public class MyLog {
    private static final String TAG = "MyLog";

    public static void d(String string) {
        Log.d(TAG, string);
    }

    public static void d(String tag, String string) {
        d(tag + ":" + string);
    }
}
