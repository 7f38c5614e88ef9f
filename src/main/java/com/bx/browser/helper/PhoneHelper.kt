/*
 * Reads this app's own version code and version name from PackageManager and returns each as a
 * string. Both methods look up the package info of the context's own package with no extra flags.
 * If that lookup throws NameNotFoundException, they return an empty string.
 */
package com.bx.browser.helper

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object PhoneHelper {


    fun getVersionCode(context: Context): String {
        val packageManager: PackageManager = context.packageManager
        // getPackageName()是当前应用的包名，0表示不获取额外信息
        var version = ""
        try {
            val packInfo: PackageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
            // The int code is turned into text, so a code of 12 is returned as "12".
            val versionCode: Int = packInfo.versionCode
            version = "$versionCode"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }
    fun getVersionName(context: Context): String {
        val packageManager: PackageManager = context.packageManager
        // getPackageName()是当前应用的包名，0表示不获取额外信息
        var version = ""
        try {
            val packInfo: PackageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
            version = packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }
}
