/*
 * An open base class whose LoadConfig method has an empty body.
 */
package com.bx.browser.helper

open class LoaddHelper {

    fun LoadConfig(){
    }
}
