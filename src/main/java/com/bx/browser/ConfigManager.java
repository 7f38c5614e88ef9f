/*
 * Static helpers that choose the search URL template and check whether a package is installed.
 */
package com.bx.browser;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bx.browser.data.BrowserData;

public class ConfigManager {

    private static final String TAG = "ConfigManager";

    public static String getWebsite(Context context) {
        String url = BrowserData.getSearchEngineUrl(context);
        if (url == null || url.equals("")) {
            // The fallback keeps one %s slot, which callers fill with String.format and the
            // encoded query.
            url = "https://yz.m.sm.cn/s?from=YOUR_PARTNER_ID&q=%s";
        }
        return url;
    }

    public static boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        // Any failure, including a package that is not found, leaves packageInfo null, so the
        // method reports the package as not installed.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Throwable e) {
        }
        return packageInfo != null;
    }
}
