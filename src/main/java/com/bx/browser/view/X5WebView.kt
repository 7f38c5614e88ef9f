/*
 * A WebView subclass from the SDK that, when built with attributes (as from an XML layout), turns
 * on JavaScript, file access, zoom, DOM storage, databases, app cache, cookies and form saving,
 * and installs a chrome client. That client forwards page load progress to progressCallBack and
 * passes every other event to the default behaviour unchanged. The one-argument constructor only
 * sets a background color and applies none of these settings or the client.
 */
package com.bx.browser.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class X5WebView : WebView {
    /**
     * Set by the owner to receive load progress from 0 to 100; while it is null, progress is not
     * reported.
     */
    var progressCallBack:((progress: Int)-> Unit)? = null

    @SuppressLint("SetJavaScriptEnabled")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWebViewSettings()
        setCallback()
        this.view.isClickable = true
    }

    constructor(context: Context) : super(context) {
        this.setBackgroundColor(85621)
    }

    private fun initWebViewSettings() {
        val webSettings = settings
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true //设置可以访问文件:true
        webSettings.builtInZoomControls = true //支持缩放

        webSettings.useWideViewPort = true //适配到当前屏幕:true

        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口:true

        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS //支持内容重新布局


        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true) //启用或禁用定位


        webSettings.setAppCacheEnabled(true)

        webSettings.allowFileAccess = true // 允许访问文件：
        webSettings.databaseEnabled = true
        // The cookie manager is a process-wide singleton, so accepting cookies here applies to
        // every instance.
        val manager: CookieManager = CookieManager.getInstance()



        // Long.MAX_VALUE sets no size limit of its own on the app cache.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND) //插件按需启用
        webSettings.cacheMode = WebSettings.LOAD_NORMAL //缓存模式
        manager.setAcceptCookie(true)
        webSettings.setSupportZoom(true) //设置支持缩放:true
        webSettings.setSavePassword(true) //保存密码提示:true
        webSettings.saveFormData = true //保存表单数据:true

        // The agent string is read and written back unchanged, then logged under the tag TAG so
        // the one in use appears in logcat.
        webSettings.userAgentString = webSettings.userAgentString

        Log.i("TAG", "uag = "+webSettings.userAgentString)
        // An exception in the cookie block is printed, and the settings applied before it stay in
        // place.
        try {
            // Third-party cookie acceptance is set per WebView and exists only from API 21. Older
            // devices skip the whole block, including the sync.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieSyncManager.getInstance().sync()

                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptThirdPartyCookies(this, true)
                cookieManager.acceptThirdPartyCookies(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setCallback() {
        this.setWebChromeClient(object : WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The callback runs before the default handling and gets the same value.
                progressCallBack?.invoke(newProgress)
                super.onProgressChanged(view, newProgress)
            }
            // These overrides only call super, so alerts, confirms, prompts, unload prompts,
            // window closing, timeouts, console messages and visited history all behave as in the
            // default client.
            override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
                return super.onJsAlert(webView, url, message, jsResult)
            }

            override fun onJsConfirm(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
                return super.onJsConfirm(webView, url, message, jsResult)
            }

            override fun onJsPrompt(
                webView: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                jsPromptResult: JsPromptResult?
            ): Boolean {
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult)
            }

            override fun onJsBeforeUnload(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
                return super.onJsBeforeUnload(webView, url, message, jsResult)
            }

            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)
            }

            override fun onJsTimeout(): Boolean {
                return super.onJsTimeout()
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                return super.onConsoleMessage(consoleMessage)
            }

            override fun getVisitedHistory(callback: ValueCallback<Array<out String>>?) {
                super.getVisitedHistory(callback)
            }
        })

    }

}
