/*
 * Provides a feedback screen with a header title, a back arrow that finishes the activity and a
 * submit button. Pressing submit shows a confirmation toast and clears the input field.
 */
package com.melnonor.app.module.feed_back

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.melnonor.app.R
import com.yuandi.lbrary.base.BaseActivity

/**
 *
 * description：意见反馈页面
 */
class FeedBackActivity : BaseActivity() {

    override fun layout(): Int = R.layout.activity_feed_back


    override fun initUI() {
        findViewById<TextView>(R.id.center_title).text = "意见反馈"
    }

    override fun setListener() {

         findViewById<ImageView>(R.id.left_image).setOnClickListener { finish() }

         findViewById<Button>(R.id.feed_back_text).setOnClickListener {
             Toast.makeText(this@FeedBackActivity, "您的建议我们已经收到", Toast.LENGTH_SHORT).show()

             // Setting an empty string leaves the field ready for new text; there is no check that
             // the field had content, so blank input also gets the toast.
             findViewById<EditText>(R.id.feed_back_edit).setText("")
         }


    }

}
