/*
 * Routes a URL by its prefix. weixin pay and alipay links go to outside apps, http links open in
 * DetailActivity, and all others go to ACTION_VIEW. Returns true once an activity starts, or false
 * if any step threw.
 */
package com.bx.browser.helper

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.bx.browser.DetailActivity

object SkipHelper {
     fun skip(context: Context,url:String):Boolean{
        try {
            if (url.startsWith("weixin://wap/pay?")) {
                val ret = Intent(Intent.ACTION_VIEW)
                ret.data = Uri.parse(url)
                context.startActivity(ret)
                return true
            }
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                // Clearing the component and adding the browsable category leave the system to
                // pick a browsable activity for the parsed intent.
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                context.startActivity(intent)
                return true
            }
            if (url.startsWith("http") || url.startsWith("https")) {
                val intent = Intent(context, DetailActivity::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)
                return true
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // NEW_TASK lets startActivity work when the context is not an activity, such as
                // the application context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(intent)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

}
