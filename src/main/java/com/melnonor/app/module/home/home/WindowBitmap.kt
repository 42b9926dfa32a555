package com.melnonor.app.module.home.home

import android.widget.LinearLayout
import android.widget.ScrollView

/**
 * Both members have defaults, so implementers override only what they use.
 */
interface WindowBitmap {
    /***
     * 设置用于截图分享的滚动视图
     *
     * @param scrollView  滚动视图
     */
    fun setScrollView(scrollView: ScrollView) = Unit

    /***
     * 底部的View
     *
     * @return 底部View
     */
    fun getBottomView(): LinearLayout? = null

}
