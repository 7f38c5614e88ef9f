/*
 * Wraps one SharedPreferences file as typed get and set pairs for booleans, longs, strings and
 * ints, plus a call that empties the file. Each call looks the file up again by PREF_NAME, so no
 * handle is kept between calls. Every write uses commit, which writes synchronously and blocks the
 * caller until the write finishes.
 */
package com.bx.browser.utils

import android.content.Context

/**
 * Every accessor opens the same preferences file named by PREF_NAME in Context.MODE_PRIVATE,
 * which keeps it private to the app.
 */
object PrefUtils {

    /**
     * Only this object can change the name, and every method reads it at call time.
     */
    var PREF_NAME = "config"
        private set

    fun getBoolean(ctx: Context, key: String, defaultBoolean: Boolean): Boolean{
        val sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return sp.getBoolean(key, defaultBoolean)
    }

    fun setBoolean(ctx: Context, key: String, value: Boolean) {
        val sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        sp.edit().putBoolean(key, value).commit()
    }

    fun getLong(ctx: Context, key: String, defaultBoolean: Long): Long {
        val sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return sp.getLong(key, defaultBoolean)
    }

    fun setLong(ctx: Context, key: String, value: Long) {
        val sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        sp.edit().putLong(key, value).commit()
    }

    /**
     * Returns defaultValue when the key is absent; the nullable return type follows
     * SharedPreferences.getString.
     */
    fun getString(ctx: Context, key: String, defaultValue: String): String? {

        val sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        return sp.getString(key, defaultValue)
    }

    /**
     * The Boolean returned is the result of the final commit, true when that write succeeded.
     */
    fun setString(ctx: Context, key: String, value: String): Boolean {
        val sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        sp.edit().putString(key, value).commit()
        System.out.println("token save $key")

        return sp.edit().putString(key, value).commit()
    }

    /**
     * Removes every key in the file, including keys written outside this object under the same
     * name.
     */
    fun clear(ctx: Context) {
        println("token save cls")

        val sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        sp.edit().clear().commit()
    }


    fun getInt(ctx: Context, key: String, defaultValue: Int): Int {

        val sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        return sp.getInt(key, defaultValue)
    }

    fun setInt(ctx: Context, key: String, value: Int) {
        val sp = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        sp.edit().putInt(key, value).commit()
    }
}
