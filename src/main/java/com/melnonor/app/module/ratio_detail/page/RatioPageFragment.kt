/*
 * Shows three selectable places side by side as a line chart and a list, for either an air-quality
 * set of metrics or a freshness set. init reads the bundle arguments, picks one of two place-name
 * lists, builds the three selection windows, turns the names into numeric codes through Base_Res,
 * and asks Round_Ratio for one of four request variants chosen by time_type and style_type.
 * Results come in through setCityLine or setAirCityLine. Each one finds the series for code1 to
 * code3, gives them to a list adapter, and turns them into chart points through addItem or
 * AiraddItem and initLineChart. The radio groups change fresh_type and redraw from the cached data
 * or data_air without a new request. Chart taps read values back from the shared lines field
 * through getItem.
 */
package com.melnonor.app.module.ratio_detail.page

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import com.melnonor.app.R
import com.melnonor.app.adapter.AirRatioListAdapter
import com.melnonor.app.adapter.RatioListAdapter
import com.melnonor.app.bean.AirRatioBean
import com.melnonor.app.bean.RatioCityFreshBean
import com.melnonor.app.util.Base_Res
import com.melnonor.app.widget.RatioSeleteWindow
import com.melnonor.app.widget.line.CityRatioLineView
import com.melnonor.app.widget.line.RatioLineView
import com.melnonor.app.widget.suffix.SuffixRatioView
import com.yuandi.lbrary.base.BaseFragment
import com.melnonor.app.util.LoadingDialog
import com.yuandi.lbrary.util.DataUtil
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport

/**
 * Implements RatioPresenter so that Round_Ratio, which is built with this fragment, can read
 * natureType, timeType, styleType and iType and reach the loading dialog through Dialog().
 */
class RatioPageFragment : BaseFragment(), RatioPresenter {

    private val loading: LoadingDialog by lazy { LoadingDialog(activity as Activity) }
    private val nature_type by lazy { arguments?.getInt("nature_type") }

    /**
     * Throws when the fragment has no arguments bundle, because the lazy value is then null. A
     * bundle without the key reads as 0, since Bundle.getInt defaults to 0.
     */
    override val natureType: Int get() = nature_type!!

    override fun layout(): Int {
        return R.layout.fragment_ratio_page
    }

    /**
     * A value of 0 selects key_one and the city request variants. Any other value selects key_two
     * and the country variants.
     */
    private var time_type = 0

    override val timeType: Int get() = time_type

    override val styleType: Int get() = time_type

    override fun initUI() {

    }

    private var adapter: RatioListAdapter? = null
    private var air_adapter: AirRatioListAdapter? = null
    /**
     * Mode taken from the "i" argument. A value of 2 switches labels, metrics and axis labels to
     * the rate and day-count set. The values 0 and 1 choose hour and day x-axis labels in addItem
     * and AiraddItem.
     */
    private var i = 0
    override fun init() {

        // Everything below reads view_layout, so init has to run after the layout has been
        // inflated into it.
        time_type = arguments?.getInt("key") ?: 0
        i = arguments?.getInt("i") ?: 0

        // style_type is declared at the end of the class, but its initializer runs at
        // construction, so this assignment overwrites the 0. A value of 0 means the air requests
        // and setAirCityLine data; any other value means the freshness requests.
        style_type = arguments?.getInt("style_type") ?: 0

        val judge_type = arguments?.getInt("judge_type")

        // judge_type is nullable here, so a missing bundle also falls into the freshness branch;
        // only an exact 0 shows the air group.
        if (judge_type == 0) {
            view_layout.findViewById<RadioGroup>(R.id.ratio_group_air).visibility = View.VISIBLE
            view_layout.findViewById<RadioGroup>(R.id.ratio_group_fresh).visibility = View.GONE
            // Preselects the button that matches fresh_type's starting value of 0.
            view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_aqi).setSeletor(true).Build()
            // With i == 2, only three air metrics exist, so the first three buttons are relabelled
            // and the other four are hidden. The else branch restores all seven, which keeps the
            // judge1 indices matching fresh_type 0 to 6.
            if (i == 2) {
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_aqi).setData("优良率(%)").Build()
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_pm25).setData("优(天)").Build()
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_pm10).setData("良(天)").Build()
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_so2).visibility = View.GONE
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_no2).visibility = View.GONE
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_o3).visibility = View.GONE
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_co).visibility = View.GONE
            } else {
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_aqi).setData("AQI").Build()
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_pm25).setData("PM2.5").Build()
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_pm10).setData("PM10").Build()
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_so2).visibility = View.VISIBLE
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_no2).visibility = View.VISIBLE
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_o3).visibility = View.VISIBLE
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_co).visibility = View.VISIBLE
            }

        } else {
            view_layout.findViewById<RadioGroup>(R.id.ratio_group_air).visibility = View.GONE
            view_layout.findViewById<RadioGroup>(R.id.ratio_group_fresh).visibility = View.VISIBLE
            // With i == 2 the level button is hidden (see below), so clo1 is highlighted even
            // though fresh_type stays 0. This is consistent because addItem reads QXEFFECT for
            // both fresh_type 0 and 1 when i == 2.
            if (i == 2) {
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_clo1_button).setSeletor(true).Build()
            } else {
                view_layout.findViewById<SuffixRatioView>(R.id.ratio_level_button).setSeletor(true).Build()
            }

        }

        // The chosen list needs at least three entries, because indices 0 to 2 are read below.
        if (time_type == 0) {

            list = key_one

        } else {
            list = key_two

        }

        // Each window is built from list and the two names currently held by the other two slots,
        // and the selection listeners rebuild it the same way after every pick.
        one_window = RatioSeleteWindow(activity as Activity, round_ratio.InstallList(list, arrayOf(list[1], list[2])))
        two_window = RatioSeleteWindow(activity as Activity, round_ratio.InstallList(list, arrayOf(list[0], list[2])))
        three_window = RatioSeleteWindow(activity as Activity, round_ratio.InstallList(list, arrayOf(list[0], list[1])))


        ratio_text_one.text = list[0]
        ratio_text_two.text = list[1]
        ratio_text_three.text = list[2]

        code_1_city.text = list[0]
        code_2_city.text = list[1]
        code_3_city.text = list[2]

        // The !! throws when a name is missing from the map. These first codes always come from
        // RATIO_CODE, while the selection listeners use CITY_CODE when time_type is not 0.
        code1 = Base_Res.RATIO_CODE[list[0]]!!
        code2 = Base_Res.RATIO_CODE[list[1]]!!
        code3 = Base_Res.RATIO_CODE[list[2]]!!

        // The two flags pick one of four requests, each for the same three codes.
        if (time_type == 0) {
            if (style_type == 0) {
                round_ratio.getCityRatioAQI(code1, code2, code3)
            } else {
                round_ratio.getCityRatioFresh(code1, code2, code3)
            }
        } else {
            if (style_type == 0) {
                round_ratio.getCountryRatioAQI(code1, code2, code3)

            } else {
                round_ratio.getCountryRatioFresh(code1, code2, code3)

            }
        }

        // Labels for the three value buttons of the freshness group. The first set applies in mode
        // 2, the second in every other mode.
        val clo1 = when (i) {
            2 -> arrayListOf("空气清新率(%)", "很清新(天)", "清新(天)")
            else -> arrayListOf("负氧离子", "PM2.5", "O3")
        }
        // The level metric has no meaning in mode 2, so its button is hidden there. Build() is
        // called after the visibility change to apply the button's state.
        view_layout.findViewById<SuffixRatioView>(R.id.ratio_level_button).visibility = if (i != 2) View.VISIBLE else View.GONE
        view_layout.findViewById<SuffixRatioView>(R.id.ratio_level_button).Build()
        view_layout.findViewById<SuffixRatioView>(R.id.ratio_clo1_button).setData(clo1[0]).Build()
        view_layout.findViewById<SuffixRatioView>(R.id.ratio_clo2_button).setData(clo1[1]).Build()
        view_layout.findViewById<SuffixRatioView>(R.id.ratio_clo3_button).setData(clo1[2]).Build()


    }

    override fun setListener() {
        // Swallows taps on the error overlay
        view_layout.findViewById<FrameLayout>(R.id.error_frame).setOnClickListener { }
        // Builds the tooltip rows for a tapped x position. Row n pairs the name shown in slot n
        // with the value from lines[n], which holds the series for code n+1, so the order of
        // slots, lines and rows must stay aligned.
        view_layout.findViewById<CityRatioLineView>(R.id.ratio_hello_chart).setItemListener(object : RatioLineView.OnDataClickListener {
            override fun getData(position: Int): ArrayList<RatioLineView.RatioData> {

                val datas = arrayListOf<RatioLineView.RatioData>()

                datas.add(RatioLineView.RatioData(ratio_text_one.text.toString(), getItem(0, position)))
                datas.add(RatioLineView.RatioData(ratio_text_two.text.toString(), getItem(1, position)))
                datas.add(RatioLineView.RatioData(ratio_text_three.text.toString(), getItem(2, position)))

                return datas
            }

        })

        // Maps the checked button to fresh_type 0 to 3, and any id not listed (the clo3 button)
        // gives 3. Judge_2 then highlights by the same index, and the chart and list are redrawn
        // from the cached data without fetching again.
        view_layout.findViewById<RadioGroup>(R.id.ratio_group_fresh).setOnCheckedChangeListener { group, checkedId ->
            fresh_type = when (checkedId) {
                R.id.ratio_level_button -> 0
                R.id.ratio_clo1_button -> 1
                R.id.ratio_clo2_button -> 2
                else -> 3
            }
            Judge_2(fresh_type)
            setCityLine(data)
        }

        // Same pattern for the seven air metrics: the CO button falls to 6, and the redraw uses
        // data_air. Both groups write the same fresh_type field.
        view_layout.findViewById<RadioGroup>(R.id.ratio_group_air).setOnCheckedChangeListener { group, checkedId ->
            fresh_type = when (checkedId) {
                R.id.ratio_page_aqi -> 0
                R.id.ratio_page_pm25 -> 1
                R.id.ratio_page_pm10 -> 2
                R.id.ratio_page_so2 -> 3
                R.id.ratio_page_no2 -> 4
                R.id.ratio_page_o3 -> 5
                else -> 6
            }
            Judge_1(fresh_type)
            setAirCityLine(data_air)
        }

        // Each window opens anchored to the label it edits.
        ratio_text_one.setOnClickListener {
            one_window.Show(it)
        }

        ratio_text_two.setOnClickListener {
            two_window.Show(it)
        }

        ratio_text_three.setOnClickListener {
            three_window.Show(it)
        }


        // Handles a pick for slot one. It updates the label and code, rebuilds the other two
        // windows' lists from the new name plus the remaining slot's name, and then repeats the
        // request with the current code1 to code3. The two flags are nested in the opposite order
        // from init, but they choose the same variant.
        one_window.onradtioitem = object : RatioSeleteWindow.OnRatioItemListener {
            override fun onItem(position: Int, view: View, data: String) {
                ratio_text_one.text = data

                code1 = if (time_type == 0) Base_Res.RATIO_CODE[data]!! else Base_Res.CITY_CODE[data]!!

                code_1_city.text = data

                two_window.setListView(round_ratio.InstallList(list, arrayOf(data, ratio_text_three.text.toString())))
                three_window.setListView(round_ratio.InstallList(list, arrayOf(ratio_text_two.text.toString(), data)))

                if (style_type == 0) {
                    if (time_type == 0) {
                        round_ratio.getCityRatioAQI(code1, code2, code3)
                    } else {
                        round_ratio.getCountryRatioAQI(code1, code2, code3)
                    }
                } else {
                    if (time_type == 0) {
                        round_ratio.getCityRatioFresh(code1, code2, code3)
                    } else {
                        round_ratio.getCountryRatioFresh(code1, code2, code3)
                    }
                }

            }

        }

        // Slot-two counterpart of the slot-one listener. It refreshes windows one and three and
        // re-requests.
        two_window.onradtioitem = object : RatioSeleteWindow.OnRatioItemListener {
            override fun onItem(position: Int, view: View, data: String) {
                ratio_text_two.text = data

                code2 = if (time_type == 0) Base_Res.RATIO_CODE[data]!! else Base_Res.CITY_CODE[data]!!
                code_2_city.text = data

                one_window.setListView(round_ratio.InstallList(list, arrayOf(data, ratio_text_three.text.toString())))
                three_window.setListView(round_ratio.InstallList(list, arrayOf(ratio_text_one.text.toString(), data)))

                if (style_type == 0) {
                    if (time_type == 0) {
                        round_ratio.getCityRatioAQI(code1, code2, code3)
                    } else {
                        round_ratio.getCountryRatioAQI(code1, code2, code3)
                    }
                } else {
                    if (time_type == 0) {
                        round_ratio.getCityRatioFresh(code1, code2, code3)
                    } else {
                        round_ratio.getCountryRatioFresh(code1, code2, code3)
                    }
                }


            }

        }

        // Slot-three counterpart of the slot-one listener. It refreshes windows two and one and
        // re-requests.
        three_window.onradtioitem = object : RatioSeleteWindow.OnRatioItemListener {
            override fun onItem(position: Int, view: View, data: String) {
                ratio_text_three.text = data

                code3 = if (time_type == 0) Base_Res.RATIO_CODE[data]!! else Base_Res.CITY_CODE[data]!!
                code_3_city.text = data
                two_window.setListView(round_ratio.InstallList(list, arrayOf(ratio_text_one.text.toString(), data)))
                one_window.setListView(round_ratio.InstallList(list, arrayOf(ratio_text_two.text.toString(), data)))

                if (style_type == 0) {
                    if (time_type == 0) {
                        round_ratio.getCityRatioAQI(code1, code2, code3)
                    } else {
                        round_ratio.getCountryRatioAQI(code1, code2, code3)
                    }
                } else {
                    if (time_type == 0) {
                        round_ratio.getCityRatioFresh(code1, code2, code3)
                    } else {
                        round_ratio.getCountryRatioFresh(code1, code2, code3)
                    }
                }
            }

        }


    }

    /**
     * Formats the tooltip value from the points last drawn. With style_type 0, y = 35.0 gives "35"
     * and 35.5 gives "35.5". Other freshness values are truncated, so 12.7 gives "12". A slot
     * whose line is shorter than the tapped position, or empty, hits the catch and shows "--".
     */
    private fun getItem(index: Int, position: Int): String {
        return try {
            if (style_type == 0) {
                val p = lines[index].values[position]
                if (p.y % 1f == 0f) p.y.toInt().toString() else p.y.toString()
            } else {
                if (fresh_type == 0) {
                    if (i == 2) {
                        lines[index].values[position].y.toInt().toString()
                    } else {
                        // Level values 1 to 4 get roman numerals. Every other value,
                        // including the -1 and 0 placeholders, shows "--".
                        when (lines[index].values[position].y.toInt()) {
                            1 -> "I"
                            2 -> "II"
                            3 -> "III"
                            4 -> "IV"

                            else -> "--"
                        }
                    }

                } else {
                    lines[index].values[position].y.toInt().toString()
                }
            }

        } catch (e: IndexOutOfBoundsException) {

            "--"
        }

    }

    /**
     * Place names used as keys into Base_Res.RATIO_CODE and CITY_CODE. Each list needs at least
     * three entries for the three slots.
     */
    private val key_one = arrayListOf("杭州", "宁波", "温州", "湖州", "嘉兴", "绍兴", "金华", "衢州", "舟山", "台州", "丽水")
    private val key_two = arrayListOf("临海市", "温岭市", "玉环县", "天台县", "仙居县", "三门县", "椒江区", "黄岩区", "路桥区")
    private var list = arrayListOf<String>()
    private lateinit var one_window: RatioSeleteWindow
    private lateinit var two_window: RatioSeleteWindow
    private lateinit var three_window: RatioSeleteWindow
    /**
     * Created on first use with this fragment as its presenter.
     */
    private val round_ratio: Round_Ratio by lazy { Round_Ratio(this) }

    /**
     * Lazy lookups cache the first result for the lifetime of the fragment instance, so they must
     * not be touched before view_layout exists.
     */
    private val code_1_city: TextView by lazy { view_layout.findViewById<TextView>(R.id.code_1_city) }
    private val code_2_city: TextView by lazy { view_layout.findViewById<TextView>(R.id.code_2_city) }
    private val code_3_city: TextView by lazy { view_layout.findViewById<TextView>(R.id.code_3_city) }

    private val ratio_text_one: TextView by lazy { view_layout.findViewById<TextView>(R.id.ratio_text_one) }
    private val ratio_text_two: TextView by lazy { view_layout.findViewById<TextView>(R.id.ratio_text_two) }
    private val ratio_text_three: TextView by lazy { view_layout.findViewById<TextView>(R.id.ratio_text_three) }

    /**
     * Numeric codes of the three slots. They are compared as strings against the codes inside each
     * response group to find that slot's series.
     */
    private var code1 = 0
    private var code2 = 0
    private var code3 = 0
    /**
     * The currently selected metric, shared by both radio groups. It drives the point values in
     * addItem and AiraddItem, the formatting in getItem, and the y axis in initLineChart, and it
     * is passed to both adapters.
     */
    private var fresh_type = 0
    /**
     * Freshness series for slots one to three. setCityLine points these at lists inside the
     * response rather than filling them.
     */
    var code_1 = arrayListOf<RatioCityFreshBean.DataBean>()
    var code_2 = arrayListOf<RatioCityFreshBean.DataBean>()
    var code_3 = arrayListOf<RatioCityFreshBean.DataBean>()

    /**
     * Air series for slots one to three, set the same way by setAirCityLine.
     */
    var code_4 = arrayListOf<AirRatioBean.DataBean>()
    var code_5 = arrayListOf<AirRatioBean.DataBean>()
    var code_6 = arrayListOf<AirRatioBean.DataBean>()
    /**
     * Last non-empty responses, kept so that the radio listeners can redraw for another metric
     * without a new request. An empty response does not replace them.
     */
    var data = RatioCityFreshBean()
    var data_air = AirRatioBean()
    /**
     * Hides the loading dialog, then handles two cases. An empty or null response shows the error
     * overlay, clears the three series and draws three empty lines, so the list and chart become
     * blank rather than stale. Otherwise it locates, extracts and draws the three series.
     */
    override fun setCityLine(data: RatioCityFreshBean) {
        loading.hide()
        if (data.data == null || data.data.size <= 0) {

            view_layout.findViewById<FrameLayout>(R.id.error_frame).visibility = View.VISIBLE
            code_1.clear()
            code_2.clear()
            code_3.clear()
            if (adapter == null) {
                adapter = RatioListAdapter(context!!, R.layout.ratio_list_item, code_1, code_2, code_3, fresh_type, i)
                view_layout.findViewById<ListView>(R.id.ratio_list).adapter = adapter
            } else {
                adapter?.list = code_1
                adapter?.code2 = code_2
                adapter?.code3 = code_3
                adapter?.type = fresh_type
                adapter?.i = i
                adapter?.notifyDataSetChanged()
            }
            val x = arrayListOf<AxisValue>()
            val lines = arrayListOf<Line>()
            val value_1 = arrayListOf<PointValue>()
            val value_2 = arrayListOf<PointValue>()
            val value_3 = arrayListOf<PointValue>()
            lines.add(Line(value_1).setColor(Color.parseColor("#F6F2B4")))
            lines.add(Line(value_2).setColor(Color.parseColor("#BFEB92")))
            lines.add(Line(value_3).setColor(Color.parseColor("#7ED0D2")))

            initLineChart(lines, x)
        } else {

            view_layout.findViewById<FrameLayout>(R.id.error_frame).visibility = View.GONE


            this.data = data

            val position_1 = getCityPosition(code1.toString(), data)
            val position_2 = getCityPosition(code2.toString(), data)
            val position_3 = getCityPosition(code3.toString(), data)

            // Returns a new empty list for a slot whose code was not found. Otherwise it casts the
            // group to ArrayList, which throws ClassCastException if the response holds another
            // List type.
            fun <T> getList(list: List<T>, position: Int): ArrayList<RatioCityFreshBean.DataBean> {
                return if (position == -1) {
                    arrayListOf<RatioCityFreshBean.DataBean>()
                } else {
                    list[position] as ArrayList<RatioCityFreshBean.DataBean>
                }

            }

            code_1 = getList(data.data, position_1)
            code_2 = getList(data.data, position_2)
            code_3 = getList(data.data, position_3)

            // The adapter is created once and then updated in place. Its list fields are
            // reassigned because code_1 to code_3 now refer to new list objects.
            if (adapter == null) {
                adapter = RatioListAdapter(context!!, R.layout.ratio_list_item, code_1, code_2, code_3, fresh_type, i)
                view_layout.findViewById<ListView>(R.id.ratio_list).adapter = adapter
            } else {
                adapter?.list = code_1
                adapter?.code2 = code_2
                adapter?.code3 = code_3
                adapter?.type = fresh_type
                adapter?.i = i
                adapter?.notifyDataSetChanged()
            }
            val x = arrayListOf<AxisValue>()

            val lines = arrayListOf<Line>()
            val value_1 = arrayListOf<PointValue>()
            val value_2 = arrayListOf<PointValue>()
            val value_3 = arrayListOf<PointValue>()

            // Each series adds its own x-axis entry for every point, so x collects entries from
            // all three. With three series of 24 points, x holds 72 values, and each position
            // appears three times.
            for (j in 0 until code_1.size)
                addItem(j, code_1[j], value_1, x)
            for (j in 0 until code_2.size)
                addItem(j, code_2[j], value_2, x)
            for (j in 0 until code_3.size)
                addItem(j, code_3[j], value_3, x)

            // Line order 0, 1, 2 is the order getItem and the tap callback index into.
            lines.add(Line(value_1).setColor(Color.parseColor("#F6F2B4")))
            lines.add(Line(value_2).setColor(Color.parseColor("#BFEB92")))
            lines.add(Line(value_3).setColor(Color.parseColor("#7ED0D2")))

            initLineChart(lines, x)
        }
    }


    /**
     * Same flow as setCityLine, with points built from code_4 to code_6. A slot whose code is
     * not found therefore draws an empty line.
     */
    override fun setAirCityLine(data: AirRatioBean) {
        loading.hide()
        if (data.data == null || data.data.size <= 0) {
            view_layout.findViewById<FrameLayout>(R.id.error_frame).visibility = View.VISIBLE
            code_4.clear()
            code_5.clear()
            code_6.clear()
            if (air_adapter == null) {
                air_adapter = AirRatioListAdapter(context!!, R.layout.ratio_list_item, code_4, code_5, code_6, fresh_type, i)
                view_layout.findViewById<ListView>(R.id.ratio_list).adapter = air_adapter
            } else {
                air_adapter?.list = code_4
                air_adapter?.code2 = code_5
                air_adapter?.code3 = code_6
                air_adapter?.fresh_type = fresh_type
                air_adapter?.i = i
                air_adapter?.notifyDataSetChanged()
            }
            val x = arrayListOf<AxisValue>()
            val lines = arrayListOf<Line>()
            val value_1 = arrayListOf<PointValue>()
            val value_2 = arrayListOf<PointValue>()
            val value_3 = arrayListOf<PointValue>()
            lines.add(Line(value_1).setColor(Color.parseColor("#F6F2B4")))
            lines.add(Line(value_2).setColor(Color.parseColor("#BFEB92")))
            lines.add(Line(value_3).setColor(Color.parseColor("#7ED0D2")))

            initLineChart(lines, x)
        } else {
            view_layout.findViewById<FrameLayout>(R.id.error_frame).visibility = View.GONE
            data_air = data

            // Same lookup as in setCityLine, but matched against citycode instead of districtcode
            // when time_type is 0.
            val position_1 = getAirPosition(code1.toString(), data)
            val position_2 = getAirPosition(code2.toString(), data)
            val position_3 = getAirPosition(code3.toString(), data)


            // Empty list for a code that was not found. Otherwise it casts the group to ArrayList,
            // as in getList.
            fun initList(position: Int, data: AirRatioBean): ArrayList<AirRatioBean.DataBean> {
                return if (position == -1) {
                    arrayListOf<AirRatioBean.DataBean>()
                } else {
                    data.data[position] as ArrayList<AirRatioBean.DataBean>
                }
            }

            code_4 = initList(position_1, data)
            code_5 = initList(position_2, data)
            code_6 = initList(position_3, data)


            if (air_adapter == null) {
                air_adapter = AirRatioListAdapter(context!!, R.layout.ratio_list_item, code_4, code_5, code_6, fresh_type, i)

                view_layout.findViewById<ListView>(R.id.ratio_list).adapter = air_adapter
            } else {
                air_adapter?.list = code_4
                air_adapter?.code2 = code_5
                air_adapter?.code3 = code_6
                air_adapter?.fresh_type = fresh_type
                air_adapter?.i = i
                air_adapter?.notifyDataSetChanged()
            }

            val x = arrayListOf<AxisValue>()

            val lines = arrayListOf<Line>()
            val value_1 = arrayListOf<PointValue>()
            val value_2 = arrayListOf<PointValue>()
            val value_3 = arrayListOf<PointValue>()

            for (j in 0 until code_4.size)
                AiraddItem(j, code_4[j], value_1, x)
            for (j in 0 until code_5.size)
                AiraddItem(j, code_5[j], value_2, x)
            for (j in 0 until code_6.size)
                AiraddItem(j, code_6[j], value_3, x)

            lines.add(Line(value_1).setColor(Color.parseColor("#F6F2B4")))
            lines.add(Line(value_2).setColor(Color.parseColor("#BFEB92")))
            lines.add(Line(value_3).setColor(Color.parseColor("#7ED0D2")))

            initLineChart(lines, x)
        }
    }


    /**
     * Turns a text value into a y value. Null, "--" and empty text give -1, and other text is
     * parsed, so "35.5" gives 35.5. Non-numeric text other than those throws NumberFormatException
     * out of the point builders.
     */
    private fun getJudge(item: String?): Float {
        return if (item == null || item == "--" || item == "") {
            -1f
        } else if (item == "") {
            0f
        } else if (item == "--") {
            0f
        } else {
            item.toFloat()
        }

    }

    private fun getLevelCode(level: String?): Int {
        return when (level) {
            "一般" -> 3
            "清新" -> 2
            "很清新" -> 1
            "不清新" -> 4
            else -> 0
        }
    }


    /**
     * The parameter i is the point index and shadows the field, so this.i is the mode. Mode 0
     * reparses the time to month, day and hour, mode 1 to month and day, and other modes use the
     * raw text or "--". In mode 2 only fresh_type 0 to 2 have a matching field, and metrics 3 to 6
     * plot as 0.
     */
    private fun AiraddItem(i: Int, item: AirRatioBean.DataBean, value_1: ArrayList<PointValue>, x: ArrayList<AxisValue>) {
        when (this.i) {
            0 -> x.add(AxisValue(i.toFloat()).setLabel(DataUtil.getTimeToString(DataUtil.getStringToTime(item.getCOLLECTTIMES(), "yyyy-MM-dd HH"), "MM-dd HH")))
            1 -> x.add(AxisValue(i.toFloat()).setLabel(DataUtil.getTimeToString(DataUtil.getStringToTime(item.getCOLLECTTIMES(), "yyyy-MM-dd"), "MM-dd")))
            else -> x.add(AxisValue(i.toFloat()).setLabel(item.getCOLLECTTIMES() ?: "--"))
        }
        value_1.add(PointValue(i.toFloat(),
                when (fresh_type) {
                    0 -> if (this.i != 2) getJudge(item.getPOLLUTEDATA()) else getJudge(item.getQXEFFECT())
                    1 -> if (this.i != 2) getJudge(item.getPM25DATA()) else getJudge(item.getHQX())
                    2 -> if (this.i != 2) getJudge(item.getPM10DATA()) else getJudge(item.getQX())
                    3 -> if (this.i != 2) getJudge(item.getSO2DATA()) else 0f
                    4 -> if (this.i != 2) getJudge(item.getNO2DATA()) else 0f
                    5 -> if (this.i != 2) getJudge(item.getO31DATA()) else 0f
                    else -> if (this.i != 2) getJudge(item.getCODATA()) else 0f
                }.toFloat()))
    }

    /**
     * Freshness counterpart of AiraddItem. Modes 0 and 1 parse getCOLLECTTIME, while other modes
     * label with getCOLLECTTIMES. Outside mode 2, fresh_type 0 plots the level code from the level
     * name. In mode 2, fresh_type 0 and 1 both plot QXEFFECT.
     */
    private fun addItem(i: Int, item: RatioCityFreshBean.DataBean, value_1: ArrayList<PointValue>, x: ArrayList<AxisValue>) {
        when (this.i) {
            0 -> x.add(AxisValue(i.toFloat()).setLabel(DataUtil.getTimeToString(DataUtil.getStringToTime(item.getCOLLECTTIME(), "yyyy-MM-dd HH"), "MM-dd HH")))
            1 -> x.add(AxisValue(i.toFloat()).setLabel(DataUtil.getTimeToString(DataUtil.getStringToTime(item.getCOLLECTTIME(), "yyyy-MM-dd"), "MM-dd")))
            else -> x.add(AxisValue(i.toFloat()).setLabel(item.getCOLLECTTIMES() ?: "--"))
        }
        value_1.add(PointValue(i.toFloat(),
                when (fresh_type) {
                    0 -> if (this.i != 2) getLevelCode(item.getAIRLEVELNAME()).toFloat() else getJudge(item.getQXEFFECT())
                    1 -> if (this.i != 2) getJudge(item.getCOL1()) else getJudge(item.getQXEFFECT())
                    2 -> if (this.i != 2) getJudge(item.getCOL2()) else getJudge(item.getHQX())
                    else -> if (this.i != 2) getJudge(item.getCOL3()) else getJudge(item.getQX())
                }.toFloat()))


    }


    /**
     * Only dismisses the loading dialog. The chart, the list and the error overlay keep their
     * previous state.
     */
    override fun Error() {
        loading.hide()
    }

    /**
     * Compares the first element of each group with the code, as districtcode for time_type 0 and
     * regioncode otherwise. The loop does not stop on a match, so with duplicates the last group
     * wins, and -1 means no match. An empty inner group throws IndexOutOfBoundsException.
     */
    private fun getCityPosition(city: String, data: RatioCityFreshBean): Int {
        var position: Int? = null
        for (i in 0 until data.data.size) {
            if (city == if (time_type == 0) data.data[i][0].districtcode else data.data[i][0].regioncode) {
                position = i
            }
        }
        return position ?: -1
    }

    /**
     * Same search as getCityPosition, using citycode for time_type 0.
     */
    private fun getAirPosition(city: String, data: AirRatioBean): Int {
        var position: Int? = null
        for (i in 0 until data.data.size) {
            if (city == if (time_type == 0) data.data[i][0].citycode else data.data[i][0].regioncode) {
                position = i
            }
        }
        return position ?: -1
    }

    /**
     * Lets the presenter reach the shared dialog.
     */
    override fun Dialog(): LoadingDialog {
        return loading
    }

    override val iType get() = i

    /**
     * Cancels a dialog that is still showing so that it does not stay on screen after the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (loading != null && loading.isShowing) {
            loading.cancel()
        }
    }

    private val lineChart: CityRatioLineView by lazy { view_layout.findViewById<CityRatioLineView>(R.id.ratio_hello_chart) }
    /**
     * Paired y-axis labels for the level metric: value 4 is labelled IV, down to value 1 labelled
     * I, and 0 has a blank label.
     */
    private val data_x = arrayOf("IV", "III", "II", "I", " ")
    private val data_value = arrayListOf(4, 3, 2, 1, 0)
    private val axis_list = data_x.indices.map { AxisValue(data_value[it].toFloat()).setLabel(data_x[it]) }
    /**
     * The lines last drawn, kept for getItem. initLineChart replaces this list on every draw.
     */
    private var lines = arrayListOf<Line>()

    /**
     * Copies the given lines into a fresh list so that getItem always reads the latest draw. The y
     * axis carries the level labels only when style_type is not 0, fresh_type is 0 and i is not 2;
     * every other case uses a plain Axis.
     */
    private fun initLineChart(list: ArrayList<Line>, x: List<AxisValue>) {
        lines = arrayListOf()
        for (item in list) {
            lines.add(item)
        }
        val data = LineChartData()
        data.lines = lines
        data.axisYLeft = if (style_type == 0) Axis() else if (fresh_type == 0) if (i != 2) Axis(axis_list) else Axis() else Axis()
        // Eight characters fit the longest label format, "MM-dd HH".
        val axis = Axis(x).setMaxLabelChars(8).setHasLines(true)
        axis.textColor = Color.parseColor("#36393B")
        data.axisXBottom = axis
        // The bottom is pinned to 0 in every case. The top is set only for the level chart, so
        // other charts keep the Viewport's default top.
        val v = Viewport()
        v.bottom = 0f
        if (style_type != 0) {
            if (fresh_type == 0) {
                if (i != 2) {
                    // 5.1 leaves a small margin above level 4, the highest, which getItem
                    // shows as "IV".
                    v.top = 5.1f
                }
            }
        }

        lineChart.setLineChartData(data, v)
    }

    /**
     * The index order must match the fresh_type codes assigned in the air group listener: AQI is 0
     * and CO is 6.
     */
    private val judge1: ArrayList<SuffixRatioView> by lazy { arrayListOf(view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_aqi), view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_pm25), view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_pm10), view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_so2), view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_no2), view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_o3), view_layout.findViewById<SuffixRatioView>(R.id.ratio_page_co)) }
    /**
     * The index order must match the freshness group listener: the level button is 0 and clo3 is
     * 3.
     */
    private val judge2: ArrayList<SuffixRatioView> by lazy {
        arrayListOf(view_layout.findViewById<SuffixRatioView>(R.id.ratio_level_button), view_layout.findViewById<SuffixRatioView>(R.id.ratio_clo1_button), view_layout.findViewById<SuffixRatioView>(R.id.ratio_clo2_button), view_layout.findViewById<SuffixRatioView>(R.id.ratio_clo3_button))
    }


    /**
     * Highlights only the button whose index equals the parameter and clears the rest. The
     * parameter shadows the field i.
     */
    private fun Judge_1(i: Int) {
        for (item in 0 until judge1.size) {
            judge1[item].setSeletor(i == item).Build()
        }
    }


    /**
     * Same as Judge_1, for the freshness buttons.
     */
    private fun Judge_2(i: Int) {
        for (item in 0 until judge2.size) {
            judge2[item].setSeletor(i == item).Build()
        }
    }

    /**
     * Set from the "style_type" argument in init. A value of 0 selects the air requests and axes,
     * and any other value selects freshness.
     */
    private var style_type = 0
}
