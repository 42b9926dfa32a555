/*
 * Shows a two-tab detail screen: initUI builds one FreshPageFragment per tab, each given its tab
 * index as "type" and the intent's "id", puts them in a HomePageAdapter on the view pager, then
 * binds the tab strip to that pager. onDestroy calls HttpUtil.Cancel after the base teardown.
 */
package com.melnonor.app.module.fresh_detail

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.ImageView
import android.widget.TextView
import com.melnonor.app.R
import com.melnonor.app.adapter.HomePageAdapter
import com.melnonor.app.module.fresh_detail.page.FreshPageFragment
import com.yuandi.lbrary.base.BaseActivity
import com.yuandi.lbrary.network.HttpUtil
import com.yuandi.lbrary.widget.NoScrollViewPager
import com.yuandi.lbrary.widget.PagerSlidingTabStrip

/**
 *
 * description：清新站点 详情页面
 */
class FreshDetailActivity : BaseActivity() {
    private var adapter: HomePageAdapter? = null

    /**
     * 标签页标题
     */
    private val title = arrayListOf("24小时", "30日")

    override fun layout(): Int = R.layout.activity_fresh_detail

    override fun initUI() {
        // getStringExtra gives null when no "title" extra was passed, so the default site title is
        // shown instead.
        findViewById<TextView>(R.id.center_title).text = intent.getStringExtra("title")?:"清新站点"

        val list = ArrayList<Fragment>()

        // Index 0 pairs with the title "24小时" and index 1 with "30日", so each page's type matches
        // its tab position.
        for (index in 0..1) {
            val bean = Bundle()
            bean.putInt("type", index)
            bean.putString("id",intent.getStringExtra("id"))

            val page = FreshPageFragment()
            page.arguments = bean
            list.add(page)
        }

        // The adapter is null on the first call; only a repeat initUI on this instance reaches the
        // else branch and swaps in the new fragments.
        if (adapter == null) {
            adapter = HomePageAdapter(supportFragmentManager, list, title)
            findViewById<NoScrollViewPager>(R.id.fresh_view_pager).adapter = adapter

        } else {
            adapter?.setFragments(list)
            adapter?.notifyDataSetChanged()
        }

        findViewById<PagerSlidingTabStrip>(R.id.strip_fresh).setViewPager(findViewById<NoScrollViewPager>(R.id.fresh_view_pager))
    }

    override fun setListener() {
        // 返回 按钮
        findViewById<ImageView>(R.id.left_image).setOnClickListener { finish() }

    }

    override fun onDestroy() {
        super.onDestroy()

        HttpUtil.Cancel()
    }

}
