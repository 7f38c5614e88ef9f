/*
 * Decides whether to offer an app update and, when the user agrees, downloads and installs the
 * package. Its state lives in preferences: the last time a prompt was shown, a per-version show
 * counter keyed by the version code as text, and an update record saved as JSON under DataKey.
 * That record is parsed again on each read to get the version code and md5. showDialog shows the
 * prompt, records the time and bumps the counter. Any download and install then runs through
 * downLoad on a single-thread executor-backed helper object.
 */
package com.bx.browser.helper

import android.app.Activity
import android.util.Log
import com.bx.browser.WebviewDownload
import com.bx.browser.data.UploadVersion
import com.bx.browser.utils.PrefUtils
import com.bx.browser.view.UploadDialog
import com.google.gson.Gson
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object UploadVersionHelper {
    private var downLoad: WebviewDownload? = null
    private val executor: Executor = Executors.newFixedThreadPool(1)
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000.
     */
    private var stepTime = 24 * 60 * 60 * 1000
    private var TimeKey = "UPLOADTIMEKEY"
    private var TAG = "UploadVersionHelper"
    private const val APKPATH = "SelfApkPath"
    private var DataKey = "SelfUploadKey"

    //同一版本升级提示的最大次数
    private var oneVersionUploadMaxCount = 5

    /**
     * Reads the counter that setShowCount writes, keyed by the version number as a string; counts
     * 0 to 4 give false, 5 or more give true.
     */
    private fun versionIsMax(context: Activity, version: Int): Boolean {
        val count = PrefUtils.getInt(context, "${version}", 0)
        Log.i(TAG, "count = $count")

        return count >= oneVersionUploadMaxCount
    }


    /**
     * True while less than a day has passed since the stored time; with the default 0 on first run
     * the difference is the whole current epoch time, so it returns false.
     */
    private fun todayIsShow(context: Activity): Boolean {
        val perTime = PrefUtils.getLong(context, TimeKey, 0L)
        val step = System.currentTimeMillis() - perTime
        Log.i(TAG, "step = $step")
        if (step < stepTime) {
            //今天显示过了
            return true
        }
        return false
    }


    /**
     * 判断是否下载成功
     */
    private fun isDownloadOk(context: Activity, data: UploadVersion): Boolean {
        // Gson returns null for an empty string, so with nothing saved md5 is null; the nullable
        // equals then returns true if the incoming md5 is also null.
        try {
            val retString =
                PrefUtils.getString(context, DataKey, "")
            val retData = Gson().fromJson(retString, UploadVersion::class.java)
            val md5 = retData?.data?.md5
            Log.i(TAG, "md5 = $md5 ${data.data?.md5}")
            // Case-sensitive comparison of the saved md5 against the incoming one.
            if (md5.equals(data.data?.md5, false))
                return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Does nothing for a null url; the dialog is built on the main dispatcher via MainScope. On
     * confirm it either downloads and then installs from the returned path, or treats url itself
     * as the file to install.
     */
    private fun showDialog(context: Activity, url: String?, needDownload: Boolean) {

        url?.run {
            MainScope().launch {
                val dialog = UploadDialog(context) {
                    if (it) {
                        if (needDownload) {
                            downLoad?.downloadUrl(url) { path ->
                                downLoad?.installApk(path)
                            }
                        } else {
                            downLoad?.installApk(url)
                        }
                    }
                }
                // Time and count are recorded before the dialog appears, so a dismissed prompt
                // still counts toward the daily and per-version limits.
                PrefUtils.setLong(context, TimeKey, System.currentTimeMillis())
                setShowCount(context)
                dialog.show()
            }
        }
    }

    /**
     * With no saved record the version code is 0, so the counter is stored under "0".
     */
    fun setShowCount(context: Activity) {
        val count = PrefUtils.getInt(context, "${getVersionCode(context)}", 0)
        PrefUtils.setInt(context, "${getVersionCode(context)}", count + 1)
    }

    /**
     * 获取版本号
     */
    private fun getVersionCode(context: Activity): Int {
        // Any missing field or parse failure yields 0.
        try {
            val retString =
                PrefUtils.getString(context, DataKey, "")
            val retData = Gson().fromJson(retString, UploadVersion::class.java)
            return retData?.data?.versionCode ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
