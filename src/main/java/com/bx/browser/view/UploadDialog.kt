/*
 * Shows a confirm dialog from R.layout.upload_dialog and reports the choice through callback: true
 * for the ok button and false for cancel, each then dismissing the dialog. Touching outside the
 * dialog does not close it, and its width is 85 percent of the screen.
 */
package com.bx.browser.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bx.browser.R

class UploadDialog (context: Context, callback: (Boolean) -> Unit): Dialog(context,R.style.CustomDialog_1){

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.upload_dialog, null)
        setContentView(view)
        initClick(callback)
        initView(context)
    }

    private fun initView(context: Context) {
        setCanceledOnTouchOutside(false)
        val dialogWindow = window
        val lp = dialogWindow!!.attributes

        val d = context.resources.displayMetrics
        // For example, a screen 1080 pixels wide gives a dialog 918 pixels wide.
        lp.width = (d.widthPixels * 0.85).toInt()
        dialogWindow.attributes = lp
    }


    private fun initClick(callback: (Boolean) -> Unit) {
        findViewById<TextView>(R.id.ok).setOnClickListener{
            callback(true)
            dismiss()
        }
        findViewById<TextView>(R.id.cancel).setOnClickListener{
            callback(false)
            dismiss()
        }
    }

    /**
     * After this, ok is the only button left to answer the dialog.
     */
    fun hideCancelBtn(){
        val view = findViewById<TextView>(R.id.cancel)
        view.visibility = View.GONE
    }
}
