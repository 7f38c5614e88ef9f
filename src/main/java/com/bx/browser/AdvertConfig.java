/*
 * Holds the splash advert code identifier as one shared constant.
 */
package com.bx.browser;

public class AdvertConfig {

    public static final String ADVERT_SPLASH_CODE_ID = "YOUR_SPLASH_CODE_ID";
}
