/*
 * Declares NotifyHelper as an empty singleton object with no members.
 */
package com.bx.browser.helper

object NotifyHelper
