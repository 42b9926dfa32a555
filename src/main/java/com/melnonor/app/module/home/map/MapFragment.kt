/*
 * Hosts two map pages (air and fresh) in a pager and shares a screenshot of the visible one. The
 * radio group and the pager each update the other, so checking a button turns the page and turning
 * the page checks the button. Pressing the share icon opens the share window. Its share click asks
 * the current page, as a BitmapListener, for a bitmap. setBitmap stamps a QR image onto a bitmap
 * it receives and passes the result to the window.
 */
package com.melnonor.app.module.home.map

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.melnonor.app.R
import com.melnonor.app.adapter.HomePageAdapter
import com.melnonor.app.widget.ShareWindow
import com.yuandi.lbrary.base.BaseFragment
import com.yuandi.lbrary.util.Screenshot
import com.yuandi.lbrary.widget.NoScrollViewPager

class MapFragment : BaseFragment(), OnBitmapEndListener {

    private var adapter: HomePageAdapter? = null

    /**
     * Built on first use, so the fragment must be attached to an activity by then or activity!!
     * throws.
     */
    private val share_window: ShareWindow by lazy { ShareWindow(activity!!) }

    /**
     * Index order is the page order: 0 is air and 1 is fresh, matching the radio mapping below.
     */
    private var fragments : ArrayList<Fragment> = ArrayList()

    override fun setBitmap(bitmap: Bitmap?) {
        // The QR logo is decoded again on every share rather than cached.
        val logo = BitmapFactory.decodeResource(resources,R.mipmap.share_qrcode)
        val bitmap2= Screenshot.add2Bitmap(bitmap,logo)
        share_window.share(bitmap2)
    }


    override fun init() {
        view_layout.findViewById<RadioButton>(R.id.left_air_button).isChecked = true
    }

    override fun initUI() {
        // New page instances are made on each call; an existing adapter gets the new list and a
        // refresh instead of being replaced.
        fragments = arrayListOf(AirMapFragment(), FreshMapFragment())
        if (adapter == null) {
            adapter = HomePageAdapter(childFragmentManager, fragments)
            view!!.findViewById<NoScrollViewPager>(R.id.map_page).adapter = adapter
        } else {
            adapter?.setFragments(fragments)
            adapter?.notifyDataSetChanged()
        }

    }

    override fun setListener() {

        share_window.setonShareBitmapListener(object : ShareWindow.OnShareBitmapListener{
            override fun setClick() {
              // currentItem indexes fragments directly, and a page that is not a BitmapListener
              // makes this cast throw.
              val bitmapListener  = fragments[view!!.findViewById<NoScrollViewPager>(R.id.map_page).currentItem] as BitmapListener
                bitmapListener.getBitmap()
            }

        })

        view!!.findViewById<ImageView>(R.id.map_share).setOnClickListener { share_window.ShowBottom(it) }


        view_layout.findViewById<RadioGroup>(R.id.air_fresh_group).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
              // Any unknown id falls back to page 0.
              view_layout.findViewById<NoScrollViewPager>(R.id.map_page).currentItem = when(checkedId){
                  R.id.left_air_button -> 0
                  R.id.right_fresh_button -> 1
                  else -> 0
              }
            }
        })



        view_layout.findViewById<NoScrollViewPager>(R.id.map_page).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Only positions 0 and 1 are handled. Checking an already checked button raises no
                // change event, so this does not start a loop.
                when(position){
                    0 ->{
                    view_layout.findViewById<RadioButton>(R.id.left_air_button).isChecked = true
                    }
                    1 ->{
                        view_layout.findViewById<RadioButton>(R.id.right_fresh_button).isChecked = true

                    }
                }

            }

        })

    }

    override fun layout(): Int {
        return R.layout.fragment_map
    }
}
