/*
 * Bridges the Tencent X5 web view client extension to a TouchWebViewHelper. Every touch and scroll
 * hook the web view raises is forwarded unchanged to that helper, and its return value is passed
 * back. This lets the helper decide whether an event is consumed. It also asks the user before
 * allowing automatic audio playback, and walks request and response headers when a response
 * arrives.
 */
package com.bx.browser.helper

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse

class WebViewClientExtensionHelper(mContext: Context, mCallbackClient: TouchWebViewHelper) {

    /**
     * This object is the piece a caller registers with the web view; the outer class only holds
     * it.
     */
    val mWebViewClientExtension: ProxyWebViewClientExtension = object : ProxyWebViewClientExtension() {
        // Page source and invalidate callbacks are ignored.
        override fun onReceivedViewSource(data: String) {}
        override fun invalidate() {}
        override fun onTouchEvent(event: MotionEvent, view: View): Boolean {
            return mCallbackClient.onTouchEvent(event, view)
        }

        override fun onInterceptTouchEvent(ev: MotionEvent, view: View): Boolean {
            return mCallbackClient.onInterceptTouchEvent(ev, view)
        }

        override fun dispatchTouchEvent(ev: MotionEvent, view: View): Boolean {
            return mCallbackClient.dispatchTouchEvent(ev, view)
        }

        // All ten arguments are passed in the same order.
        override fun overScrollBy(
            deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
            maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean, view: View
        ): Boolean {
            return mCallbackClient.overScrollBy(
                deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view
            )
        }

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View) {
            mCallbackClient.onScrollChanged(l, t, oldl, oldt, view)
        }

        override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean, view: View) {
            mCallbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view)
        }

        override fun computeScroll(view: View) {
            mCallbackClient.computeScroll(view)
        }


        // Returning true makes the page wait for the dialog. 确定 confirms playback, while 取消 or a
        // back-press cancel both settle the result as cancelled.
        override fun notifyAutoAudioPlay(url: String, result: JsResult): Boolean {
            AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("音乐自动播放提示!")
                .setPositiveButton("确定") { dialog, which -> result.confirm() }.setNeutralButton(
                    "取消"
                ) { dialog, which -> result.cancel() }
                .setOnCancelListener(DialogInterface.OnCancelListener { result.cancel() }).show()

            return true
        }

        // The superclass hook runs first. Safe calls then skip header iteration when the request,
        // response or their header maps are null.
        override fun onResponseReceived(request: WebResourceRequest?, response: WebResourceResponse?, errorCode: Int) {
            super.onResponseReceived(request, response, errorCode)

            request?.requestHeaders?.forEach {
                val key = it.key
                val value = it.value
            }

            response?.responseHeaders?.forEach {
                val key = it.key
                val value = it.value
            }
        }
    }
}
