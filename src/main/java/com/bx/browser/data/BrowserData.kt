package com.bx.browser.data

import android.content.Context

import com.bx.browser.utils.PrefUtils

/**
 * Stored browser settings. The search engine template is empty when none is stored, so
 * ConfigManager falls back to its default engine.
 */
object BrowserData {
    private const val SEARCH_ENGINE_URL_KEY = "searChenginurl"
    private const val INFOFLOW_URL_KEY = "infoflowurl"
    private const val DEFAULT_INFOFLOW_URL = "http://nav.example:8088/"

    @JvmStatic
    fun getSearchEngineUrl(context: Context): String {
        return PrefUtils.getString(context, SEARCH_ENGINE_URL_KEY, "") ?: ""
    }

    @JvmStatic
    fun getInfoflowurl(context: Context): String {
        return PrefUtils.getString(context, INFOFLOW_URL_KEY, DEFAULT_INFOFLOW_URL) ?: DEFAULT_INFOFLOW_URL
    }
}
