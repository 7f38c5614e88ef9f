/*
 * Keeps app-wide state in top-level variables and reports a backstage analytics event. init must
 * run before getActivity falls back to the application, and setMainActivityBackRun decides whether
 * setBackstage reports anything.
 */
package com.bx.browser.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log

import com.umeng.analytics.MobclickAgent

object ApplictionHelper {
    fun init(application: Application) {
        appContext = application
    }
    fun setMainActivityBackRun(isRun: Boolean) {
        mainActivityBackRun = isRun
    }

    fun setBackstage(context: Context) {
        Log.i("context", "setBackstage $mainActivityBackRun")
        if (!mainActivityBackRun){
            MobclickAgent.onEvent(context, "backstage", "qaz190424");}
    }

    fun initActivity(activityTemp: Activity) {
        activity = activityTemp
    }

    /**
     * Returns the stored activity if set; otherwise it reads appContext, which throws if init
     * never ran.
     */
    fun getActivity(): Context {
        return activity ?: appContext
    }


   fun isForeground():Boolean{
       return isForeground
    }

}
