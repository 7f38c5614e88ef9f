/*
 * Sends debug messages under one fixed tag, putting any caller tag in front of the text.
 */
package com.bx;

import android.util.Log;

public class BBLog {
    private static final String TAG = "BBLog";

    public static void d(String string) {
        Log.d(TAG, string);
    }

    public static void d(String tag, String string) {
        d(tag + ":" + string);
    }
}
