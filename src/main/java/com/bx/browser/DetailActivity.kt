/*
 * Shows one web page, passed in the "url" intent extra, in an X5WebView that is built in code and
 * added to the mViewParent frame. A custom WebViewClient logs load errors and hands WeChat pay,
 * Alipay and other non-http links to external apps. A progress callback drives the progress bar.
 * The back button and system back first step through the WebView history before closing the
 * activity, and onResume/onPause report to MobclickAgent.
 */
package com.bx.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.bx.browser.view.X5WebView
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.analytics.MobclickAgent

class DetailActivity : Activity() {
    private var mWebView: X5WebView? = null
    private var backButton: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    private var homeWebViewClient: WebViewClient? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detail_layout)
        // Created in code rather than inflated, so it is added to the frame at full width and
        // height.
        mWebView = X5WebView(this, null)
        val frameLayout = findViewById<FrameLayout>(R.id.mViewParent)
        frameLayout.addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // A non-null extension only means the X5 core is in use; it is logged and changes nothing
        // else.
        if (mWebView!!.getX5WebViewExtension() != null) {
            Log.i("onViewInitFinished", "set webview Extension")
        }
        backButton = findViewById(R.id.backButton)
        progressBar = findViewById(R.id.progressb)
        // Records a "detail" analytics event each time the activity is created.
        MobclickAgent.onEvent(this, "detail", "qaz190424")
        mWebView?.webViewClient=WebViewClient()
        // Downloads started by the page go to WebviewDownload, with this activity as context.
        mWebView?.setDownloadListener(WebviewDownload(this))
        homeWebViewClient = (object : WebViewClient() {
            // Both error callbacks, the legacy one and the request-based one, only log and then
            // defer to the default handling.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                MyLog.d("shouldOverrideUrlLoading onReceivedError url:" + description!!)
                super.onReceivedError(view, errorCode, description, failingUrl)
            }
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                MyLog.d("shouldOverrideUrlLoading onReceivedError url:" + error)
                super.onReceivedError(view, request, error)
            }
            // Payment and other non-http schemes are handed to external apps
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?):  Boolean {
                MyLog.d("shouldOverrideUrlLoading url:" + url!!)
                // Returning true stops the WebView from loading the URL itself. If no app can
                // start it, the exception is printed and the URL falls through to the later
                // checks.
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // Clearing component and selector leaves the target app to be chosen only
                        // by action, data and the browsable category.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // Any other link not starting with http, such as tel:123, is sent to an external
                // app in a new task. If that fails, the WebView gets the URL.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // http(s) pages, and links whose intents failed above, get the default WebView
                // handling.
                return super.shouldOverrideUrlLoading(webView, url)

            }
        })
        mWebView?.webViewClient = homeWebViewClient
        // Receives the page progress. At 100 the bar is hidden; any other value, such as 40, sets
        // that progress and shows the bar.
        mWebView?.progressCallBack = {
            if (progressBar != null)
                progressBar!!.progress = it
            if (it == 100) {
                if (progressBar != null)
                    progressBar!!.visibility = View.GONE
            } else {
                if (progressBar != null)
                    progressBar!!.visibility = View.VISIBLE
            }
        }
        val url = intent.getStringExtra("url")
        // A missing or empty extra closes the activity at once, before the back button is wired
        // up.
        if(TextUtils.isEmpty(url)){
            finish()
            return
        }
        mWebView!!.loadUrl(url)
        backButton?.setOnClickListener {
            onBackPressed()
        }
    }
    override  fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this);
        Log.i("mainActivity", "Naubctu " + mWebView?.getX5WebViewExtension())
        if (mWebView?.getX5WebViewExtension() != null) {
            Log.i("onViewInitFinished", "getX5WebViewExtension is X5WebView")
        }
    }
    override  fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this);
    }
    /**
     * After following one link, back returns to the first page. The activity closes only when no
     * WebView history remains.
     */
    override fun onBackPressed() {
        if (mWebView != null && mWebView!!.canGoBack()){
            mWebView?.goBack()
        }else{
            super.onBackPressed()
        }
    }
}
