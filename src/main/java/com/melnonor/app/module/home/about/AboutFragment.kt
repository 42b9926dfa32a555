/*
 * Shows a fixed menu of four text entries, each of which opens its own screen. The init and initUI
 * methods do nothing, so all the behaviour sits in setListener, which finds each TextView in the
 * fragment's view and starts the matching activity with an explicit intent.
 */
package com.melnonor.app.module.home.about

import android.content.Intent
import android.widget.TextView

import com.melnonor.app.R
import com.melnonor.app.module.about_us.AboutUsActivity
import com.melnonor.app.module.air_note.AirNoteActivity
import com.melnonor.app.module.aqi_note.AqiNoteActivity
import com.melnonor.app.module.feed_back.FeedBackActivity
import com.yuandi.lbrary.base.BaseFragment

class AboutFragment : BaseFragment() {

    override fun layout(): Int = R.layout.fragment_about

    override fun init() {

    }

    override fun initUI() {

    }

    /**
     * This relies on the fragment's view already existing, because Fragment.getView() is null
     * before the layout is created and the calls below would then throw.
     */
    override fun setListener() {
        view.findViewById<TextView>(R.id.about_us_text).setOnClickListener {
            startActivity(Intent(context,AboutUsActivity::class.java))
        }
        view.findViewById<TextView>(R.id.feed_back_text).setOnClickListener {
            startActivity(Intent(context,FeedBackActivity::class.java))
        }
        view.findViewById<TextView>(R.id.air_description_text).setOnClickListener {
            startActivity(Intent(context,AirNoteActivity::class.java))
        }
        view.findViewById<TextView>(R.id.aqi_note_text).setOnClickListener {
            startActivity(Intent(context,AqiNoteActivity::class.java))
        }
    }
}
