/*
 * Shows a toast built from R.layout.toast, using a Context stored once by init. init must run
 * before either show, because both pass that stored context to Toast and to the inflater.
 */
package com.bx.browser.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.bx.browser.R

@SuppressLint("StaticFieldLeak")
object MyToast {
    /**
     * Held statically for the life of the process, which is why the lint warning above is
     * suppressed.
     */
    private var context: Context? = null
    private var viewHolder: ViewHolder? = null


    fun init(mcontext: Context) {
        context = mcontext
    }

    fun show(msg: String) {
        val toast = Toast(context)
        val layout = View.inflate(context, R.layout.toast, null)
        viewHolder = ViewHolder(layout)
        layout.alpha = 0.9f
        toast.view = layout
        // The spaces on each side keep the text away from the bubble's edges.
        viewHolder!!.toastTv.text = "  $msg  "
        toast.setGravity(Gravity.BOTTOM, 0, 50)
        toast.duration = Toast.LENGTH_LONG
        toast.show()
    }

    /**
     * Unlike show(String), this resolves a string resource, uses a lower alpha, stretches the
     * toast horizontally and leaves its duration unset.
     */
    fun show(msgRes: Int) {
        val toast = Toast(context)
        val layout = View.inflate(context, R.layout.toast, null)
        viewHolder = ViewHolder(layout)
        layout.alpha = 0.7f
        toast.view = layout
        viewHolder!!.toastTv.text = "  " + context!!.resources.getString(msgRes) + "  "
        toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0)
        toast.show()
    }


    class ViewHolder(view: View){
        var toastTv: TextView = view.findViewById<TextView>(R.id.toast_tv)
    }
}
