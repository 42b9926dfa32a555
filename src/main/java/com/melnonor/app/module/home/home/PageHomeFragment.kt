/*
 * Shows one area's home page: a top air-quality card, a grid of readings, the current weather, and
 * two charts, one for Zhejiang's regions and one for Taizhou's districts. The fragment owns the
 * views and the chart settings. Round_Home, built with this fragment, sends the requests and
 * reports back through the overridden setters such as setInitFresh, setTime and judge_country.
 * initUI starts the first loads, and pull-to-refresh repeats all of them except the two charts.
 * Each radio change stores its new setting before reloading one chart, because Round_Home reads
 * the settings back through countryLeft, countryRight, districtLeft and districtRight.
 */
package com.melnonor.app.module.home.home

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.melnonor.app.R
import com.melnonor.app.bean.HomePageAqiBean
import com.melnonor.app.bean.HomeTopBean
import com.melnonor.app.bean.Weather
import com.melnonor.app.module.ratio_detail.RatioDetailActivity
import com.melnonor.app.util.WeatherUtil
import com.melnonor.app.widget.CircularProgressView
import com.melnonor.app.widget.HomePageInfoWindow
import com.melnonor.app.widget.column.PageColumnView
import com.melnonor.app.widget.suffix.SuffixView
import com.yuandi.lbrary.base.BaseFragment
import com.yuandi.lbrary.network.HttpUtil
import com.melnonor.app.util.LoadingDialog
import com.yuandi.lbrary.util.DataUtil
import com.yuandi.lbrary.widget.ScrollGridView

import org.jetbrains.anko.startActivity

/**
 * Implements HomePresenter, so Round_Home can reach the chart views and settings through the
 * getters below and push results into the setters.
 */
@SuppressLint("SetTextI18n")
class PageHomeFragment : BaseFragment(), HomePresenter, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Value of argument i, or 0 when absent; setInitFresh passes it with the AQI to
     * HomePage_City.setAqi.
     */
    private val i by lazy { arguments?.getInt("i") ?: 0 }
    /**
     * 浙江省折线数据的时间粒度：1 按日，0 按小时
     */
    private var country_left = 0
    /**
     * Set to 0 when country_fn is checked and 1 otherwise. A value of 0 also turns on the chart's
     * top note, and the value goes to RatioDetailActivity as both judge_type and style_type.
     */
    private var country_right = 0
    /**
     * Taizhou counterpart of country_left: 0 while district_aqi_line is checked, otherwise 1, and
     * at 1 setTime2 formats the time by day.
     */
    private var district_left = 0
    /**
     * Taizhou counterpart of country_right, where district_fn gives 0.
     */
    private var district_right = 0
    /**
     * Area code from argument code, sent with the top and grid requests; the value 331001 also
     * changes which max field setInitTopAqi reads.
     */
    private var code = 0
    /**
     * Popup over the reading grid, created on the first item click.
     */
    private val window by lazy { HomePageInfoWindow(activity!!) }
    /**
     * Replaced in init by the required argument name, then passed to getWeather.
     */
    private var name = "home_weatherhome_weather"
    /**
     * Request helper that receives this fragment as its HomePresenter; it calls the setters below
     * and reads the chart settings back.
     */
    private val round_home by lazy { Round_Home(this) }
    /**
     * Shown in initUI; hidden by setError, setTime, setTime2, setInitTopAqi and setInitFresh;
     * cancelled in onDestroyView.
     */
    private val load by lazy { LoadingDialog(activity!!) }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // The spinner stops at once instead of waiting for data, and no loading dialog is shown
        // during a refresh.
        view_layout.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
        // HttpUtil.Cancel runs before the top, grid and weather requests are sent again. The two
        // charts are not reloaded here; only initUI and the radio groups reload them.
        HttpUtil.Cancel()
        round_home.initTop(code)
        round_home.initPage(view_layout.findViewById(R.id.aqi_data_grid), code = code)
        round_home.getWeather(name)
    }

    /**
     * 将ScrollView交给父Fragment
     */
    override fun create() {
        // After the base setup, the parent fragment must implement WindowBitmap or the cast below
        // throws; the parent receives this page's scroll view.
        super.create()
        (parentFragment as WindowBitmap).setScrollView(view_layout.findViewById(R.id.scrollView))
    }

    override fun setError() {
        // Only the dialog is hidden; the views keep whatever they showed before.
        load.hide()
    }

    /**
     * 设置天气信息
     */
    override fun setWeather(now: Weather.LivesBean?) {
        // A null reading leaves the previous weather text and icon in place.
        if (now == null) return
        view_layout.findViewById<TextView>(R.id.home_weather).text = "${now.weather}  ${now.temperature}°C"
        view_layout.findViewById<TextView>(R.id.home_weather).setCompoundDrawablesWithIntrinsicBounds(WeatherUtil.getWeatherRes(now.weather),
                0, 0, 0)
    }

    /**
     * 设置浙江省数据数据时间
     */
    override fun setTime(collecttime: String) {
        load.hide()
        // Only NumberFormatException is caught. The title still follows Line_Judge, and the
        // time shows as "--".
        try {
            // Line_Judge on round_home selects the fresh-air-level title and parses collecttime as
            // a date string. When it is false, getTimeToString formats the time and the AQI title
            // is used.
            if (round_home.Line_Judge) {
                // In day mode the last two characters are dropped before parsing as yyyy-MM-dd, so
                // collecttime needs at least two characters.
                val main = if (country_left == 1) DataUtil.getStringToTimeToString(collecttime.substring(0, collecttime.length - 2), "yyyy-MM-dd", "yyyy年MM月dd日")
                else DataUtil.getStringToTimeToString(collecttime, "yyyy-MM-dd HH", "yyyy年MM月dd日HH时")
                view_layout.findViewById<TextView>(R.id.country_time).text = "$main 浙江省各地区清新空气等级"
                view_layout.findViewById<TextView>(R.id.country_left_title).text = resources.getString(R.string.fresh)
            } else {
                val main = if (country_left == 1) DataUtil.getTimeToString(collecttime, "yyyy年MM月dd日")
                else DataUtil.getTimeToString(collecttime, "yyyy年MM月dd日HH时")
                view_layout.findViewById<TextView>(R.id.country_time).text = "$main 浙江省各地区AQI指数"
                view_layout.findViewById<TextView>(R.id.country_left_title).text = resources.getString(R.string.air)
            }
        } catch (e: NumberFormatException) {
            if (round_home.Line_Judge) {
                view_layout.findViewById<TextView>(R.id.country_time).text = "-- 浙江省各地区清新空气等级"
                view_layout.findViewById<TextView>(R.id.country_left_title).text = resources.getString(R.string.fresh)
            } else {
                view_layout.findViewById<TextView>(R.id.country_time).text = "-- 浙江省各地区AQI指数"
                view_layout.findViewById<TextView>(R.id.country_left_title).text = resources.getString(R.string.air)
            }
        }

    }

    /**
     * 设置台州市数据数据时间
     */
    override fun setTime2(collecttime: String) {
        load.hide()
        try {
            if (round_home.Line_Judge) {
                // Unlike setTime, day mode here parses collecttime whole, without trimming its
                // end.
                val main = if (district_left == 1) DataUtil.getStringToTimeToString(collecttime, "yyyy-MM-dd", "yyyy年MM月dd日")
                else DataUtil.getStringToTimeToString(collecttime, "yyyy-MM-dd HH", "yyyy年MM月dd日HH时")
                view_layout.findViewById<TextView>(R.id.district_time).text = "$main 台州市各区县清新空气等级"
                view_layout.findViewById<TextView>(R.id.district_left_title).text = resources.getString(R.string.fresh)
            } else {
                val main = if (district_left == 1) DataUtil.getTimeToString(collecttime, "yyyy年MM月dd日")
                else DataUtil.getTimeToString(collecttime, "yyyy年MM月dd日HH时")
                view_layout.findViewById<TextView>(R.id.district_time).text = "$main 台州市各区县AQI指数"
                view_layout.findViewById<TextView>(R.id.district_left_title).text = resources.getString(R.string.air)
            }
        } catch (e: NumberFormatException) {
            if (round_home.Line_Judge) {
                view_layout.findViewById<TextView>(R.id.district_time).text = "-- 台州市各区县清新空气等级"
                view_layout.findViewById<TextView>(R.id.district_left_title).text = resources.getString(R.string.fresh)
            } else {
                view_layout.findViewById<TextView>(R.id.district_time).text = "-- 台州市各区县AQI指数"
                view_layout.findViewById<TextView>(R.id.district_left_title).text = resources.getString(R.string.air)
            }

        }
    }

    override fun layout(): Int {
        return R.layout.fragment_home_page
    }

    override fun init() {
        // A missing argument bundle or a missing name throws through !!, while a missing code
        // reads as 0. initUI sends both values, so init must run before it.
        code = arguments?.getInt("code", 0)!!
        name = arguments?.getString("name")!!
        // Checks the defaults that match the fields' starting values of 0: the AQI line on the
        // left and fn on the right, for both charts.
        view_layout.findViewById<RadioButton>(R.id.country_aqi_line).isChecked = true
        view_layout.findViewById<RadioButton>(R.id.country_fn).isChecked = true
        view_layout.findViewById<RadioButton>(R.id.district_aqi_line).isChecked = true
        view_layout.findViewById<RadioButton>(R.id.district_fn).isChecked = true

    }

    override fun initUI() {
        // Order: show the dialog, then request the top card, the grid, the Zhejiang chart, the
        // Taizhou chart and the weather.
        load.show()
        round_home.initTop(code)
        round_home.initPage(view_layout.findViewById(R.id.aqi_data_grid), code = code)
        round_home.initCountryLine()
        round_home.initDistrictLine()
        round_home.getWeather(name)
    }

    override fun setListener() {
        view_layout.findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setOnRefreshListener(this)
        // The popup is anchored to the tapped cell, offset a quarter of the cell's width to the
        // right and one and a half heights up. A 200x120 cell gives offsets of 50 and -180. The
        // popup is then filled for that position.
        view_layout.findViewById<ScrollGridView>(R.id.aqi_data_grid).onItemClickListener = AdapterView.OnItemClickListener { _, view, position, _ ->
            window.Show(view, view.width / 4, -(view.height) - view.height / 2)
            window.setData(position)
        }
        /**
         * 跳转到折线图详情
         */
        view_layout.findViewById<PageColumnView>(R.id.country_line_view).setOnClickListener {
            // key 0 opens the Zhejiang chart detail and the Taizhou chart uses 1. The same
            // right-group value fills both judge_type and style_type.
            activity!!.startActivity<RatioDetailActivity>("key" to 0, "judge_type" to country_right, "style_type" to country_right)
        }
        view_layout.findViewById<PageColumnView>(R.id.district_line_view).setOnClickListener {
            activity!!.startActivity<RatioDetailActivity>("key" to 1, "judge_type" to district_right, "style_type" to district_right)
        }
        view_layout.findViewById<RadioGroup>(R.id.country_group_left).setOnCheckedChangeListener { _, checkedId ->
            country_left = if (checkedId == R.id.country_aqi_line) 0 else 1
            round_home.initCountryLine()
        }
        view_layout.findViewById<RadioGroup>(R.id.country_group_right).setOnCheckedChangeListener { _, checkedId ->
            country_right = if (checkedId == R.id.country_fn) 0 else 1
            // The top note shows only for the fn choice, and it is set before the chart reloads.
            view_layout.findViewById<PageColumnView>(R.id.country_line_view).isTopNote = country_right == 0
            round_home.initCountryLine()
        }
        view_layout.findViewById<RadioGroup>(R.id.district_group_left).setOnCheckedChangeListener { _, checkedId ->
            district_left = if (checkedId == R.id.district_aqi_line) 0 else 1
            round_home.initDistrictLine()
        }
        view_layout.findViewById<RadioGroup>(R.id.district_group_right).setOnCheckedChangeListener { _, checkedId ->
            district_right = if (checkedId == R.id.district_fn) 0 else 1
            view_layout.findViewById<PageColumnView>(R.id.district_line_view).isTopNote = district_right == 0
            round_home.initDistrictLine()
        }
    }

    /**
     * Null while the fragment is not attached.
     */
    override fun get(): Context? {
        return context
    }

    /**
     * Each access looks the view up again; Round_Home draws the chart through this property.
     */
    override val countryLine: PageColumnView get() {
        return view_layout.findViewById(R.id.country_line_view)
    }

    override val districtLine: PageColumnView get() {
        return view_layout.findViewById(R.id.district_line_view)
    }

    override val countryLeft: Int get() {
        return country_left
    }

    override val countryRight: Int get() {
        return country_right
    }

    override val districtLeft: Int get() {
        return district_left
    }

    override val districtRight: Int get() {
        return district_right
    }

    override fun setInitTopAqi(dataBean: HomeTopBean.DataBean) {
        load.hide()
        // Area 331001 reads COL1MAX. Every other code reads MAXCOL1.
        val max_col1 = if (code == 331001) dataBean.getCOL1MAX() else dataBean.getMAXCOL1()
        // Each null field shows as "--", and the level code keeps its label.
        view_layout.findViewById<TextView>(R.id.numerator_level_text).text = dataBean.getAIRLEVELNAME() ?: "--"
        view_layout.findViewById<TextView>(R.id.home_fylz_code).text = max_col1 ?: "--"
        view_layout.findViewById<TextView>(R.id.home_page_level).text = "清新空气等级：${dataBean.getAIRLEVELCODE() ?: "--"}"
    }

    /**
     * Maps a level name to its icon in pairs: 优 and 良 share one icon, light and moderate pollution
     * share another, and heavy and severe pollution share a third. Any other name, including "",
     * gets error_fresh.
     */
    private fun InitTopRes(key: String): Int {
        return when (key) {
            "优" -> R.mipmap.ample_good
            "良" -> R.mipmap.ample_good
            "中度污染" -> R.mipmap.mild_moderate
            "严重污染" -> R.mipmap.severe_grave
            "轻度污染" -> R.mipmap.mild_moderate
            "重度污染" -> R.mipmap.severe_grave
            else -> R.mipmap.error_fresh
        }
    }

    override fun setInitFresh(dataBean: HomePageAqiBean.DataBean) {
        load.hide()
        // Built only for the log line below.
        val mCollecttime = "${dataBean.getCOLLECTTIME() ?: "无时间"}"
        Log.e("collecttime", mCollecttime)
        // A null or empty POLLUTEDATA shows as "--".
        view_layout.findViewById<TextView>(R.id.home_page_aqi).text = "${dataBean.getPOLLUTEDATA() ?: "--"}".let { if (it == "") "--" else it }
        // COLLECTTIME must be numeric when it is present. Null, "" and "--" become 0, which is
        // shown as "--". Any other non-numeric text throws here, uncaught.
        val time = if (dataBean.getCOLLECTTIME() != null && dataBean.getCOLLECTTIME() != "" && dataBean.getCOLLECTTIME() != "--") dataBean.getCOLLECTTIME()?.toLong()
                ?: 0 else 0
        view_layout.findViewById<TextView>(R.id.break_data_text).text = "监测时间：${if (time == 0L) "--" else DataUtil.formatDay(time)}"
        // The first pollutant shows 无 only when it is missing or empty and the level name is 优.
        // For example, a null pollutant with level 良 shows "--".
        view_layout.findViewById<SuffixView>(R.id.first_wuranwu).setData("首要污染物: ${if ("${dataBean.getFIRSTPOLLUTE() ?: "--"}".let { if (it == "") "--" else it } == "--" && dataBean.getAIRLEVELNAME() == "优") "无" else "${dataBean.getFIRSTPOLLUTE() ?: "--"}".let { if (it == "") "--" else it }}")
                .Build()
        view_layout.findViewById<TextView>(R.id.home_aqi_icon).text = "${dataBean.getAIRLEVELNAME() ?: "--"}".let { if (it == "") "--" else it }
        view_layout.findViewById<TextView>(R.id.home_aqi_icon).setCompoundDrawablesWithIntrinsicBounds(InitTopRes("${dataBean.getAIRLEVELNAME() ?: ""}"), 0, 0, 0)
        // When present, POLLUTEDATA must be an integer string. A value like "35.5" passes toFloat
        // here, but the toInt calls below throw NumberFormatException on it. A missing value, ""
        // or "--" counts as 0.
        view_layout.findViewById<CircularProgressView>(R.id.home_page_cir).setProgress(if (dataBean.getPOLLUTEDATA() != null && dataBean.getPOLLUTEDATA() != null && dataBean.getPOLLUTEDATA() != "" && dataBean.getPOLLUTEDATA() != "--") dataBean.getPOLLUTEDATA()?.toFloat()
                ?: 0f else 0f)
        // The background color follows the integer AQI, with missing values counted as 0.
        view_layout.findViewById<LinearLayout>(R.id.top_linear).setBackgroundColor(round_home.getAirColor(if (dataBean.getPOLLUTEDATA() == null || dataBean.getPOLLUTEDATA() == "" || dataBean.getPOLLUTEDATA() == "--") 0 else dataBean.getPOLLUTEDATA()!!.toInt()))
        // Only a HomePage_City parent gets the AQI, keyed by i.
        if (parentFragment is HomePage_City) {
            (parentFragment as HomePage_City).setAqi(i, if (dataBean.getPOLLUTEDATA() == null || dataBean.getPOLLUTEDATA() == null || dataBean.getPOLLUTEDATA() == "" || dataBean.getPOLLUTEDATA() == "--") 0 else dataBean.getPOLLUTEDATA()!!.toInt())
        }
        // The listener is replaced on every call, so the toast reflects the latest data; its text
        // comes from round_home.aqi_level for the same integer AQI.
        view_layout.findViewById<Button>(R.id.home_page_jk_toast).setOnClickListener {
            val mToast = round_home.aqi_level(if (dataBean.getPOLLUTEDATA() == null || dataBean.getPOLLUTEDATA() == "" || dataBean.getPOLLUTEDATA() == "--") 0 else dataBean.getPOLLUTEDATA()!!.toInt())
            val toast = Toast.makeText(context, mToast, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    override fun judge_country(judge: Boolean) {
        // On failure the chart and its title become INVISIBLE and keep their space, while the
        // error text and top_text switch with GONE. The cleared time text is filled again only by
        // setTime.
        view_layout.findViewById<PageColumnView>(R.id.country_line_view).visibility = if (judge) View.VISIBLE else View.INVISIBLE
        view_layout.findViewById<TextView>(R.id.country_left_title).visibility = if (judge) View.VISIBLE else View.INVISIBLE
        view_layout.findViewById<TextView>(R.id.country_error).visibility = if (judge) View.GONE else View.VISIBLE
        view_layout.findViewById<TextView>(R.id.top_text).visibility = if (judge) View.VISIBLE else View.GONE
        if (!judge) {
            view_layout.findViewById<TextView>(R.id.country_time).text = ""
        }
    }

    override fun judge_city(judge: Boolean) {
        // Same as judge_country for the Taizhou chart, with bottom_text in place of top_text.
        view_layout.findViewById<TextView>(R.id.bottom_text).visibility = if (judge) View.VISIBLE else View.GONE
        view_layout.findViewById<PageColumnView>(R.id.district_line_view).visibility = if (judge) View.VISIBLE else View.INVISIBLE
        view_layout.findViewById<TextView>(R.id.district_left_title).visibility = if (judge) View.VISIBLE else View.INVISIBLE
        view_layout.findViewById<TextView>(R.id.district_error).visibility = if (judge) View.GONE else View.VISIBLE
        if (!judge) {
            view_layout.findViewById<TextView>(R.id.district_time).text = ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the dialog together with the view, so it does not stay on screen afterwards.
        load.cancel()
    }
}
