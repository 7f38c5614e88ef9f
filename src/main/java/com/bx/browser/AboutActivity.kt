/*
 * Sets the title text to "关于", shows "版本号：" followed by the version name from
 * PhoneHelper.getVersionName, and finishes the activity when the back button layout is tapped.
 */
package com.bx.browser

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.browser.helper.PhoneHelper

class AboutActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_layout)
        setViewText()
        findViewById<LinearLayout>(R.id.backButton).setOnClickListener {
            finish()
        }
    }
    private fun setViewText() {
        findViewById<TextView>(R.id.titleC).text = "关于"
        findViewById<TextView>(R.id.version).text = "版本号："+PhoneHelper.getVersionName(this)
    }
    override fun onResume() {
        super.onResume()
    }
}
