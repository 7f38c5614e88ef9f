/*
 * Top-level mutable state shared with ApplictionHelper, seen from Java as ApplictionHelperKt.
 */
@file:JvmName("ApplictionHelperKt")

package com.bx.browser.helper

import android.app.Activity
import android.app.Application

var activity: Activity? = null

lateinit var appContext: Application

var demoActivityBackRun:Boolean=false

var mainActivityBackRun:Boolean=false


 var isForeground: Boolean = true
