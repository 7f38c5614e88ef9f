package com.bx.browser.helper

import android.net.Uri
import android.util.Log

import com.bx.browser.SearchActivity

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The suggestion request and parsing of SearchActivity, for the home page's search field.
 */
object RequesetSuggestHelper {
    /**
     * The callback runs on OkHttp's worker thread, and only for a successful response.
     */
    fun requestSuggest(suggest: String, callback: (String?) -> Unit) {
        val request = Request.Builder()
            .get()
            .url("http://suggestion.baidu.com/su?wd=" + Uri.encode(suggest))
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.i("appdev", "onFailure e = $e")
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    callback(response.body?.string())
                } else {
                    response.close()
                }
            }
        })
    }

    /**
     * The same parse that SearchActivity applies to its own suggestion answers.
     */
    fun parseSuggestionStr(str: String?): List<String>? = SearchActivity.parseSuggestionStr(str)
}
