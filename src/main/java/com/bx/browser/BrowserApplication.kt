/*
 * When the app process starts, passes the Application itself first to ApplictionHelper.init and
 * then to MyToast.init.
 */
package com.bx.browser

import android.app.Application

import com.bx.browser.helper.ApplictionHelper
import com.bx.browser.view.MyToast

class BrowserApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ApplictionHelper.init(this)
        MyToast.init(this)
    }
}
