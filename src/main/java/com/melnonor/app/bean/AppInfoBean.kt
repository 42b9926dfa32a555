package com.melnonor.app.bean

/**
 * Answer of BaseUrl.APP_INFO: data[0] names the newest version (a number as text) and what it brings.
 */
data class AppInfoBean(
    val msg: String,
    val data: List<Data>
) {
    data class Data(
        val VERSIONCODE: String,
        val VERSIONINFO: String
    )
}
