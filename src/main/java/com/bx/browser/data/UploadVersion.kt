package com.bx.browser.data

import com.google.gson.annotations.SerializedName

/**
 *最外层包含 msg data retcode
 * versionCode 为版本号
 * **/
data class UploadVersion(
    @SerializedName("data")
    var `data`: Data? = Data(),
    @SerializedName("msg")
    var msg: String? = "",
    @SerializedName("retcode")
    var retcode: Int? = 0
)
