/*
 * Hosts a pager of three RatioPageFragment pages under a title chosen from the intent's key.
 * initUI gives each page the key, style_type and judge_type extras plus its tab index, then
 * attaches the pages to ratio_view_pager through HomePageAdapter and ties ratio_strip to the
 * pager. The back image finishes the activity.
 */
package com.melnonor.app.module.ratio_detail

import android.os.Bundle
import android.support.v4.app.Fragment

import com.melnonor.app.R
import com.melnonor.app.adapter.HomePageAdapter
import com.melnonor.app.module.ratio_detail.page.RatioPageFragment
import com.yuandi.lbrary.base.BaseActivity
import com.yuandi.lbrary.network.HttpUtil
import kotlinx.android.synthetic.main.activity_ratio_detail.*

class RatioDetailActivity : BaseActivity() {

    override fun layout(): Int = R.layout.activity_ratio_detail

    // Tab labels; the page built with index i in initUI sits under title[i].
    private val title = arrayListOf("72小时", "30日", "12月")

    private var adapter: HomePageAdapter? = null

    override fun initUI() {
        // Both extras are Int? because intent is read with ?., so the !! calls below throw if
        // intent is null.
        val key = intent?.getIntExtra("key", 0)
        val type = intent?.getIntExtra("style_type", 0)
        center_title.text = if (key == 0) "城市对比" else "区县对比"
        val fragments = ArrayList<Fragment>()
        for (i in 0..2) {
            val fragment = RatioPageFragment()
            val bundle = Bundle()
            bundle.putInt("key", key!!)
            bundle.putInt("i", i)
            bundle.putInt("style_type", type!!)
            bundle.putInt("judge_type", intent.getIntExtra("judge_type", 0))
            // Follows key, since the title is 城市对比 only when key is 0: key 0 gives nature_type 0,
            // and any other key gives 1.
            bundle.putInt("nature_type", if (center_title.text == "城市对比") 0 else 1)
            fragment.arguments = bundle
            fragments.add(fragment)
        }

        // The first call creates the adapter; a later call swaps the pages into the existing one.
        when (adapter) {
            null -> {
                adapter = HomePageAdapter(supportFragmentManager, fragments, title)
                ratio_view_pager.adapter = adapter
            }
            else -> {
                adapter?.setFragments(fragments)
                adapter?.notifyDataSetChanged()
            }
        }
        ratio_strip.setViewPager(ratio_view_pager)

    }

    override fun setListener() {
        left_image.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        HttpUtil.Cancel()
    }
}
