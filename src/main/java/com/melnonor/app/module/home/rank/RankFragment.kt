/*
 * Hosts three rank pages in a tabbed ViewPager and shares a screenshot combined with a bundled QR
 * image. It also shows or hides a loading dialog when the OnLoadingRank callbacks fire. initUI
 * builds the pages and binds the tab strip, and setListener wires up sharing.
 */
package com.melnonor.app.module.home.rank

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView

import com.melnonor.app.R
import com.melnonor.app.adapter.HomePageAdapter
import com.melnonor.app.util.LoadingDialog
import com.melnonor.app.widget.ShareWindow
import com.yuandi.lbrary.base.BaseFragment
import com.yuandi.lbrary.util.Screenshot
import com.yuandi.lbrary.widget.PagerSlidingTabStrip

class RankFragment : BaseFragment(), OnLoadingRank {

    private var adapter: HomePageAdapter? = null

    /**
     * Built on the first show() call, so the fragment must be attached to an activity by then or
     * the !! throws.
     */
    private val loading_dialog by lazy { LoadingDialog(activity!!) }

    private val share_window by lazy { ShareWindow(activity!!) }

    override fun init() {

    }

    override fun initUI() {
        val mFragment: ArrayList<Fragment> = ArrayList()
        (0..2).forEach {
            val fragment = RankDataFragment()
            val bundle = Bundle()
            bundle.putInt("type", it)
            fragment.arguments = bundle
            mFragment.add(fragment)
        }

        val mTitle = arrayListOf("实时", "日", "月")
        // A repeated initUI reuses the existing adapter and swaps in the new fragments instead of
        // building another adapter.
        if (adapter == null) {
            adapter = HomePageAdapter(childFragmentManager, mFragment, mTitle)
            view_layout.findViewById<ViewPager>(R.id.rank_view_pager).adapter = adapter
        } else {
            adapter?.setFragments(mFragment)
            adapter?.notifyDataSetChanged()
        }
        view_layout.findViewById<PagerSlidingTabStrip>(R.id.rank_page_strip)
            .setViewPager(view_layout.findViewById(R.id.rank_view_pager))

    }

    override fun setListener() {
        share_window.setonShareBitmapListener(object : ShareWindow.OnShareBitmapListener {
            override fun setClick() {
                // Captures the activity's screen, combines it with the QR image, then hands the
                // merged bitmap to the share window.
                val bitmap = Screenshot.takeScreenShot(activity)
                val barCodeBmp = BitmapFactory.decodeResource(resources,
                        R.mipmap.share_qrcode)
                val mergedBmp = Screenshot.add2Bitmap(bitmap, barCodeBmp)

                share_window.share(mergedBmp)
            }
        })
        view_layout.findViewById<ImageView>(R.id.rank_share_image)
            .setOnClickListener({ v -> share_window.ShowBottom(v) })
    }

    override fun show() {
        loading_dialog.show()
    }

    override fun hide() {
        loading_dialog.hide()
    }

    override fun layout(): Int {
        return R.layout.fragment_rank
    }
}
