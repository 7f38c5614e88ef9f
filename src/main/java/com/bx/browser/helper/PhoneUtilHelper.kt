/*
 * Holds three key strings and a dealPhoneUtil method that launches an empty coroutine on a new
 * MainScope.
 */
package com.bx.browser.helper

import android.content.Context

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object PhoneUtilHelper {
    val SP_KEY_PULLACT_OAID_TAG = "pullActOaidKey"
    val SP_KEY_PULLACT_VAID_TAG = "pullActVaidKey"
    val SP_KEY_PULLACT_AAID_TAG = "pullActAaidKey"
    fun dealPhoneUtil(context: Context){
        MainScope().launch {
        }
    }
}
