/*
 * Shows one air station's detail as two swipeable tabs. initUI titles the screen from the "title"
 * extra and builds two AirPageFragment pages. The pages share the "id" extra and differ only in
 * ui_type, 0 then 1. It then binds them to the view pager and the tab strip.
 */
package com.melnonor.app.module.air_detail

import android.os.Bundle
import android.support.v4.app.Fragment

import com.melnonor.app.R
import com.melnonor.app.adapter.HomePageAdapter
import com.melnonor.app.module.air_detail.page.AirPageFragment
import com.yuandi.lbrary.base.BaseActivity
import com.yuandi.lbrary.network.HttpUtil
import kotlinx.android.synthetic.main.activity_air_detail.*

class AirDetailActivity : BaseActivity() {

    // Tab labels matched by index to the pages: the 24-hour label goes with ui_type 0 and the
    // 30-day label with ui_type 1.
    private val title = arrayListOf("24小时", "30日")
    private var adapter: HomePageAdapter? = null

    override fun layout(): Int = R.layout.activity_air_detail

    override fun initUI() {
        center_title.text = intent.getStringExtra("title") ?: "空气站点"

        val id = intent.getStringExtra("id")
        val list = arrayListOf<Fragment>()
        for (i in 0..1) {
            val fragment = AirPageFragment()
            val bundle = Bundle().apply {
                putString("id", id)
                putInt("ui_type", i)
            }
            fragment.arguments = bundle
            list.add(fragment)
        }
        // The first call creates the adapter and attaches it. If one already exists, its fragment
        // list is replaced and refreshed instead.
        adapter.let {
            if (it == null) {
                adapter = HomePageAdapter(supportFragmentManager, list, title)
                air_view_pager.adapter = adapter
            } else {
                adapter?.setFragments(list)
                adapter?.notifyDataSetChanged()
            }
        }
        strip_air.setViewPager(air_view_pager)
    }

    override fun setListener() {
        left_image.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        HttpUtil.Cancel()
    }
}
