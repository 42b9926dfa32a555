/*
 * Popup for choosing between the standard and the satellite map, plus a radio group of cities.
 * Clicks go to maplistener, which may be null. The tick images are swapped locally before the
 * window hides, and Show with type 0 reveals the city group while any other type hides it.
 */
package com.melnonor.app.widget

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.melnonor.app.R
import com.yuandi.lbrary.window.BaseWindow

class MapTypeWindow(activity: Activity) : BaseWindow(activity, 1) {


    var maplistener:OnClickMapListener?=null

    /**
     * The initial state marks the standard map as chosen by hiding the satellite tick, and checks
     * the city_taizhou button.
     */
    override fun initUI() {
        getView().findViewById<ImageView>(R.id.weix_map_image).visibility=View.GONE
        getView().findViewById<RadioButton>(R.id.city_taizhou).isChecked=true
    }

    override fun setListener() {
        // true stands for the standard map and false for satellite, the same meaning the flag has
        // in MapOperateUtil.ChangeMapType.
        getView().findViewById<FrameLayout>(R.id.two_map_fragme).setOnClickListener {
            maplistener?.onClick(true)
            getView().findViewById<ImageView>(R.id.weix_map_image).visibility=View.GONE
            getView().findViewById<ImageView>(R.id.two_map_image).visibility=View.VISIBLE
            Hide()
        }

        getView().findViewById<FrameLayout>(R.id.weix_map_frame).setOnClickListener {
            maplistener?.onClick(false)
            getView().findViewById<ImageView>(R.id.weix_map_image).visibility=View.VISIBLE
            getView().findViewById<ImageView>(R.id.two_map_image).visibility=View.GONE
            Hide()
        }

        // Passes on the checked button id unchanged; onGroup has an empty default body, so a
        // listener may leave it out.
        getView().findViewById<RadioGroup>(R.id.city_data_group).setOnCheckedChangeListener { _, checkId ->
            maplistener?.onGroup(checkId)
        }
    }

    /**
     * The inherited three-argument Show runs first, and the city group's visibility is set after
     * the window is already shown.
     */
    fun Show(view: View?, x: Int, y: Int,type:Int) {
        this.Show(view,x,y)
        getView().findViewById<RadioGroup>(R.id.city_data_group).visibility=if (type==0) View.VISIBLE else View.GONE
    }

    interface OnClickMapListener {
        fun onClick(judge:Boolean)
        fun onGroup(id:Int) {}
    }

    override fun getLayout(): Int = R.layout.window_map_type

}
