package com.bx.browser.helper

import android.net.Uri
import android.util.Log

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
    private const val MAX_SUGGESTION_ITEMS = 5
    private const val LIST_START = "p:false,s:["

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
     * Takes the text between "p:false,s:[" and the last "]", splits it on commas, strips the
     * quotes and keeps up to 5 entries.
     */
    fun parseSuggestionStr(str: String?): List<String>? {
        if (str.isNullOrEmpty()) {
            return null
        }
        val start = str.indexOf(LIST_START)
        val end = str.lastIndexOf("]")
        if (start < 0 || end < start + LIST_START.length) {
            return null
        }
        val subStr = str.substring(start + LIST_START.length, end)
        if (subStr.isEmpty()) {
            return null
        }
        return subStr.split(",")
            .map { it.replace("\"", "") }
            .filter { it.isNotEmpty() }
            .take(MAX_SUGGESTION_ITEMS)
    }
}
