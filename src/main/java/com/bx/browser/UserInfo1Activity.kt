/*
 * Shows the service agreement page in the X5WebView from user_layout, with the title "服务协议" and a
 * back button that finishes the activity.
 */
package com.bx.browser

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.browser.view.X5WebView

class UserInfo1Activity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_layout)
        // The page starts loading in onCreate. The layout must hold an X5WebView with id webView,
        // or this call throws.
        findViewById<X5WebView>(R.id.webView).loadUrl("http://cms.example/qmllqAgreement.html")
        findViewById<LinearLayout>(R.id.backButton).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.titleC).text = "服务协议"
    }
    override fun onResume() {
        super.onResume()
    }
}
