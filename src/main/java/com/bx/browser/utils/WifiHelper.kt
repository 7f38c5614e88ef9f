/*
 * Reports whether the device currently has a connected active network through ConnectivityManager;
 * having no active network counts as unavailable.
 */
package com.bx.browser.utils

import android.content.Context
import android.net.ConnectivityManager

object WifiHelper {
    /**
     * True while the active network is connected.
     */
    fun isNetWorkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
