/*
 * Shows a static note screen: initUI sets the title bar text, and setListener makes the left image
 * close the activity.
 */
package com.melnonor.app.module.air_note

import android.widget.ImageView
import android.widget.TextView

import com.melnonor.app.R
import com.yuandi.lbrary.base.BaseActivity

class AirNoteActivity : BaseActivity(){
    override fun layout(): Int = R.layout.activity_air_note

    override fun initUI() {
        findViewById<TextView>(R.id.center_title).text = "清新空气说明"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.left_image).setOnClickListener {
            finish()
        }
    }

}
