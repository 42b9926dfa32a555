/*
 * Shows one pager page per saved city, read as a JSON list from the "About" SharedPreferences,
 * with a row of radio-button dots and a title bar tinted by air quality. The pages report back
 * through setAqi and setScrollView, and the colours are cached by page index so that
 * onPageSelected can re-tint the title. initPage rebuilds the city list, the dots and the pages;
 * it runs from initUI and again after AddCityActivity returns result code 1, when it also jumps to
 * the last page. Sharing combines a screenshot of the title, a screenshot of the registered scroll
 * view and a bundled QR image.
 */
package com.melnonor.app.module.home.home

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import com.melnonor.app.R
import com.melnonor.app.adapter.SimpleFragmentPageAdapter
import com.melnonor.app.bean.CityBean
import com.melnonor.app.module.add_city.AddCityActivity
import com.melnonor.app.module.all_site.AllSiteActivity
import com.melnonor.app.widget.ShareWindow
import com.google.gson.reflect.TypeToken
import com.yuandi.lbrary.base.BaseFragment
import com.yuandi.lbrary.util.JsonUtil
import com.yuandi.lbrary.util.Screenshot

import org.jetbrains.anko.buttonDrawableResource
import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.startActivityForResult

class HomeFragment : BaseFragment(), HomePage_City, WindowBitmap {

    /**
     * The dot group is looked up once, then emptied and refilled by every initPage call.
     */
    private val home_drop_lin: RadioGroup by lazy {
        view_layout.findViewById<RadioGroup>(R.id.home_drop_lin)
    }

    /**
     * activity!! throws if the fragment is detached when the share window is first used.
     */
    private val share_window: ShareWindow by lazy {
        ShareWindow(activity!!)
    }

    /**
     * 分享截图用的滚动视图[bitmap_scroll]
     *
     */
    private var bitmap_scroll: ScrollView? = null


    /**
     * Only the latest scroll view passed in is kept, and the share handler captures that one.
     */
    override fun setScrollView(scrollView: ScrollView) {
        bitmap_scroll = scrollView
    }

    /**
     * Caches the colour under page index i so that onPageSelected can restore it later. It also
     * repaints the title right away when page i is the one showing.
     */
    override fun setAqi(i: Int, value: Int) {
        val color: Int = getAirColor(value)

        // Colours are keyed by page index, so they would go stale after the pages are rebuilt;
        // initPage clears the map first.
        page_color[i] = color

        if (i == view_layout.find<ViewPager>(R.id.home_viewpager).currentItem)
            view_layout.find<FrameLayout>(R.id.home_title).setBackgroundColor(color)
    }

    /**
     * aqi对应的颜色值
     *
     */
    private fun getAirColor(aqi: Int): Int {
        // Ranges are tested in order, so 300 matches 201..300 before 300..500; for example, 75
        // falls in 51..100, while 0, negative values and anything above 500 take the else colour.
        val color: String = when (aqi) {
            in 1..50 -> "#45e27d"
            in 51..100 -> "#ffcd00"
            in 101..150 -> "#fa9d00"
            in 151..200 -> "#ef6d57"
            in 201..300 -> "#8670f1"
            in 300..500 -> "#a44b7e"
            else -> "#0fccc9"
        }
        return Color.parseColor(color)
    }

    private var adapter: SimpleFragmentPageAdapter? = null

    private val page_color: HashMap<Int, Int> = HashMap()

    override fun layout(): Int = R.layout.fragment_home

    override fun init() {

    }

    override fun initUI() {
        // The "city_list" key holds a JSON array of CityBean. This code expects at least one saved
        // city, because initPage reads list[currentItem].
        initPage(share?.getString("city_list", ""), false)
    }

    override fun setListener() {
        share_window.setonShareBitmapListener(object : ShareWindow.OnShareBitmapListener {
            override fun setClick() {
                // Nothing is shared until a page has registered its scroll view.
                if (bitmap_scroll == null) {
                    return
                }
                val frameLayout = view_layout.find<FrameLayout>(R.id.title)
                val bitmap1: Bitmap? = Screenshot.getFrameLayoutBitmap(frameLayout)
                val bitmap2: Bitmap? = Screenshot.getScrollViewBitmap(bitmap_scroll)
                val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.share_qrcode)
                // The title and scroll bitmaps are joined first, and the QR bitmap is then joined
                // to that result.
                val b: Bitmap? = Screenshot.add2Bitmap(Screenshot.add2Bitmap(bitmap1, bitmap2), bitmap)
                share_window.share(b)
            }
        })
        view_layout.find<ImageView>(R.id.share_button).setOnClickListener {
            share_window.ShowBottom(it)
        }
        view_layout.find<TextView>(R.id.all_site_text).setOnClickListener {
            startActivity(Intent(context, AllSiteActivity::class.java))
        }
        view_layout.find<ImageView>(R.id.add_city).setOnClickListener {
            // Request code 1 is matched in onActivityResult, together with result code 1.
            startActivityForResult<AddCityActivity>(1)
        }
        view_layout.find<ViewPager>(R.id.home_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // With a single city no dots are added, so the childCount check skips the cast; the
            // title colour changes only if that page has already reported its AQI.
            override fun onPageSelected(position: Int) {
                if (home_drop_lin.childCount > 0) {
                    val radio_button = home_drop_lin.getChildAt(position) as RadioButton
                    radio_button.isChecked = true
                }
                view_layout.find<TextView>(R.id.city_name).text = list[position].name
                val color: Int? = page_color[position]
                if (color != null) {
                    view_layout.find<FrameLayout>(R.id.home_title).setBackgroundColor(color)
                }
            }
        })

    }

    private var list: ArrayList<CityBean> = arrayListOf()
    /**
     * When type is true, the pager is moved to the last page after the rebuild.
     */
    private fun initPage(city_list: String?, type: Boolean) {
        page_color.clear()
        // The !! throws when the preferences could not be obtained, because share is null without
        // a context.
        list = JsonUtil.fromJson(city_list!!, object : TypeToken<ArrayList<CityBean>>() {}) as ArrayList<CityBean>
        val fragments: MutableList<Fragment> = mutableListOf<Fragment>()
        // The dots are cleared before the loop, so their count matches the new list.
        home_drop_lin.removeAllViews()
        // For example, three cities give three pages with indices 0 to 2 and three dots, while one
        // city gives one page and no dots.
        for (i in 0 until list.size) {
            val fragment = PageHomeFragment()

            fragment.arguments = Bundle().also {
                it.putInt("i", i)
                it.putInt("code", list[i].code)
                it.putString("name", list[i].name)
            }

            fragments.add(fragment)
            if (list.size > 1) {
                home_drop_lin.addView(CreateDrop(i))
            }
        }
        // The adapter is created only once; later rebuilds swap its fragments through
        // setNewFragments.
        if (adapter == null) {
            adapter = SimpleFragmentPageAdapter(childFragmentManager, fragments)
            view_layout.find<ViewPager>(R.id.home_viewpager).adapter = adapter
        } else {
            adapter?.setNewFragments(fragments)
        }
        if (type) {
            // fragments.size is one past the last index, and ViewPager clamps it: with 4 pages,
            // item 4 shows page 3.
            view_layout.find<ViewPager>(R.id.home_viewpager).currentItem = fragments.size
        }
        // The dots were rebuilt above; when the page shown keeps its index, onPageSelected does not
        // run, so the dot and the title are set here.
        if (home_drop_lin.childCount > 0) {
            val radio_button = home_drop_lin.getChildAt(view_layout.find<ViewPager>(R.id.home_viewpager).currentItem) as RadioButton
            radio_button.isChecked = true
        }
        view_layout.find<TextView>(R.id.city_name).text = list[view_layout.find<ViewPager>(R.id.home_viewpager).currentItem].name
    }

    /**
     * Every dot except the first gets a 10-pixel left margin, so the dots are spaced apart without
     * a leading gap.
     */
    private fun CreateDrop(i: Int): RadioButton {
        val radio_button = RadioButton(context)
        val params = RadioGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        if (i != 0) {
            params.setMargins(10, 0, 0, 0)
        }
        radio_button.layoutParams = params
        radio_button.buttonDrawableResource = R.drawable.home_drop
        return radio_button
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The pages reload only when both the request code and the result code are 1.
        if (resultCode == 1 && requestCode == 1) {
            initPage(share?.getString("city_list", ""), true)
        }
    }

    /**
     * The preference file is named "About"; this lazy value is null if there was no context when
     * it was first read.
     */
    private val share: SharedPreferences? by lazy {
        context?.getSharedPreferences("About", Context.MODE_PRIVATE)
    }
}
