/*
 * Popup built on BaseWindow that shows the name and unit of one of six air pollutants from a fixed
 * list, and hides itself four seconds after each Show.
 */
package com.melnonor.app.widget

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.melnonor.app.R
import com.yuandi.lbrary.window.BaseWindow

class HomePageInfoWindow(activity: Activity) : BaseWindow(activity, 1) {


    /**
     * setData reads this list by index, so only positions 0 to 5 are valid and any other position
     * throws IndexOutOfBoundsException.
     */
    private val list= arrayListOf(Data("细颗粒物","(μg/m³)"),
    Data("可吸入颗粒物","(μg/m³)"),
    Data("二氧化硫","(μg/m³)"),
    Data("二氧化氮","(μg/m³)"),
    Data("臭氧","(μg/m³)"),
    Data("一氧化碳","(mg/m³)"))

    override fun initUI() {
    }

    /**
     * Bound to the main looper, so the delayed Hide runs on the UI thread whichever thread called
     * Show.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
    }

    override fun Show(view: View?, x: Int, y: Int) {
        super.Show(view, x, y)
        // Every Show schedules its own hide 4000 ms later, in place of one still pending.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            Hide()
        }, 4000)
    }

    /**
     * Returns the window itself, so a caller can fill it and then show it in one chain.
     */
    fun setData(position: Int): BaseWindow {
        getView().findViewById<TextView>(R.id.page_info_name).text = list[position].name
        getView().findViewById<TextView>(R.id.page_info_code).text = list[position].unit
        return this
    }

    override fun setListener() {
    }

    override fun getLayout(): Int = R.layout.window_home_page_info

    data class Data(val name: String, val unit: String)
}
