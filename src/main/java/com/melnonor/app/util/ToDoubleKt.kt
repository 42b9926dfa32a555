@file:JvmName("ToDoubleKt")

package com.melnonor.app.util

/**
 * 用于判断是否 为空字符串
 * 返回 null / "" / "--" ，统一返回 0.0 / 0F
 */
fun String?.toDataDouble(): Double {
    // Any other non-numeric text, such as "n/a", throws NumberFormatException.
    return if (null == this || "" == this || "--" == this) 0.0 else this.toDouble()
}
fun String?.toDataFloat(): Float {
    return if (null == this || "" == this || "--" == this) 0F else this.toFloat()
}
fun String?.toDataLong(): Long {
    return if (null == this || "" == this || "--" == this) 0L else this.toLong()
}
fun String?.toDataInt(): Int {
    return if (null == this || "" == this || "--" == this) 0 else this.toInt()
}



/**
 * 判断数据异常
 * 当数据含有null/""，返回--（字符串）
 */
fun String?.toFreshString(): String {
    return if (null == this || "" == this) "--" else this
}

/**
 * 数据为 "--" 时原样返回
 * 否则去掉小数部分后转成字符串 2.3 -> 2
 */
fun String.toHomeGridString(): String {
    // Truncates toward zero, so "-2.7" gives "-2"; an empty string throws.
    return if ("--" != this) this.toDouble().toInt().toString() else this
}

/**
 * 占比页面，数据返回 "--" / "-1" / ""，统一返回 --
 */
fun String?.toRatioString(): String {
    return if (null == this || "--" == this || "" == this || "-1" == this) "--" else this
}
