package com.bx.browser.data

import com.google.gson.annotations.SerializedName

/**
 *包含
 * url md5 versionCode
 * **/
data class Data(
    @SerializedName("md5")
    var md5: String? = "",
    @SerializedName("url")
    var url: String? = "",
    @SerializedName("versionCode")
    var versionCode: Int? = 0
)
