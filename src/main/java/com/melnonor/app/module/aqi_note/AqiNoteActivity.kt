/*
 * Shows a fixed AQI explanation layout whose header title is set in initUI and whose left image
 * closes the screen.
 */
package com.melnonor.app.module.aqi_note

import android.widget.ImageView
import android.widget.TextView
import com.melnonor.app.R
import com.yuandi.lbrary.base.BaseActivity

/**
 *
 * description：aqi 说明页面
 */
class AqiNoteActivity : BaseActivity() {

    override fun layout(): Int = R.layout.activity_aqi_note

    override fun initUI() {
        findViewById<TextView>(R.id.center_title).text = "AQI说明"
    }

    override fun setListener() {
        // finish() ends this activity and returns to the screen below it on the back stack.
        findViewById<ImageView>(R.id.left_image).setOnClickListener { finish() }
    }


}
