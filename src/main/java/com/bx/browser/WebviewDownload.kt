package com.bx.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import com.bx.browser.view.MyToast
import com.tencent.smtt.sdk.DownloadListener
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call

/**
 * X5 WebView 的下载监听：下载 APK 并安装
 */
class WebviewDownload(context: Activity) : DownloadListener {

    /**
     * Held for the download thread and for installs; DownloadThread returns early when this is
     * null, both before starting and when the response arrives.
     */
    internal var mActivity: Activity? = null

    init {
        this.mActivity = context
    }

    fun installApk(path: String) {
        installApk(mActivity!!, path)
    }

    /**
     * Once set, this is never cleared, so every later finished download, including ones started by
     * onDownloadStart, is passed to it instead of being installed.
     */
    var callBack: ((String) -> Unit)? = null

    fun downloadUrl(url: String, back: (String) -> Unit) {
        downloadApk(url)
        callBack = back;
    }

    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
        MyLog.d("onDownloadStart: url:${url},\nuserAgent:${userAgent},\ncontentDisposition:${contentDisposition},\nmimetype:${mimetype},\ncontentLength:$contentLength")
        // Only URLs whose text ends in ".apk" are downloaded; a URL like "x.apk?v=2" is ignored.
        if (url.endsWith(".apk")) {
            downloadApk(url)
        }
    }

    private fun downloadApk(url: String) {
        // MainScope runs on the main dispatcher, so the toast can be shown even though the
        // download itself runs on a separate thread.
        MainScope().launch {
            MyToast.show("开始下载APK")
        }
        DownloadThread(url).start();
    }

    inner class DownloadThread(private val urlpath: String) : Thread() {
        override fun run() {
            val context = mActivity ?: return
            // Saves into the app-specific external files directory; the !! throws if that
            // directory is unavailable.
            val downloadPath = context.getExternalFilesDir("")!!.absolutePath
            File(downloadPath).mkdirs()
            // A millisecond timestamp name keeps downloads started at different moments from
            // overwriting each other.
            val apkName = "${System.currentTimeMillis()}.apk"
            MyLog.d("DownloadThread apkName:$apkName")
            OkHttpUtils
                .get()
                .url(urlpath)
                .build()
                .execute(object : FileCallBack(downloadPath, apkName) {
                    override fun onError(call: Call, e: java.lang.Exception, id: Int) {
                        MyLog.d("DownloadThread onError :" + e.message)
                    }

                    override fun onResponse(response: File, id: Int) {
                        mActivity ?: return
                        MyLog.d("DownloadThread response response:${response.absolutePath}")
                        // Switches to the main dispatcher for the toast and startActivity; the
                        // one-second delay lets the toast show before the installer appears.
                        MainScope().launch {
                            MyToast.show("下载Apk完成")
                            delay(1000)
                            // 未设置回调时直接安装，否则交给回调处理
                            if (callBack == null) {
                                installApk(mActivity!!, response.absolutePath)
                            } else {
                                callBack?.invoke(response.absolutePath)
                            }
                        }
                    }

                    override fun inProgress(progress: Float, total: Long, id: Int) {
                        // Converts the fraction into a whole percent, e.g. 0.425 becomes 42.
                        val percent = (progress * 100).toInt()
                        MyLog.d("DownloadThread inProgress progress:${percent}")
                    }
                })
        }

    }

    companion object {
        fun installApk(context: Context, downloadApk: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK lets installs start from a plain Context as well as an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= 24) {
                val apkUri = FileProvider.getUriForFile(
                    context,
                    "com.bx.browser.fileprovider",
                    File(downloadApk)
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(
                    Uri.fromFile(File(downloadApk)),
                    "application/vnd.android.package-archive"
                )
            }
            context.startActivity(intent)

        }
    }
}
