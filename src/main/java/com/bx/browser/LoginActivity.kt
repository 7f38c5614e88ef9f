/*
 * Holds two file-private constants: an ad timeout of 5000 and a log tag.
 */
package com.bx.browser

private const val AD_TIME_OUT = 5000

private const val TAG = "ZY/LoginActivity"
