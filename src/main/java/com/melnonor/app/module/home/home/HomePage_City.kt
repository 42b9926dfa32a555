package com.melnonor.app.module.home.home

/***
 * 主页面传递值
 *
 */
interface HomePage_City {
    /**
     * aqi的值
     *
     */
    fun setAqi(i: Int, value: Int)
}
