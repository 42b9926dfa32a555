/*
 * Draws one page of air-quality history as a column chart plus a list, for the pollutant picked in
 * a radio group. init reads the station id and ui_type from the arguments. initUI then hands off
 * to Round_AirPage, which was built with this fragment as its AirPagePresenter. setAirData
 * rebuilds the chart and list from the records it is given. show_type (0 for AQI through 6 for CO)
 * selects the field each column shows, and the radio listener changes it, highlights the matching
 * summary view and redraws from the stored records.
 */
package com.melnonor.app.module.air_detail.page

import android.graphics.Color
import android.widget.ListView
import android.widget.RadioGroup

import com.melnonor.app.R
import com.melnonor.app.adapter.AirPageAdapter
import com.melnonor.app.bean.AirDetailBean
import com.melnonor.app.widget.suffix.SuffixRatioView
import com.melnonor.app.widget.suffix.SuffixView
import com.yuandi.lbrary.base.BaseFragment
import com.yuandi.lbrary.util.DataUtil

import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.SubcolumnValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.ColumnChartView

class AirPageFragment : BaseFragment(), AirPagePresenter {

    private var adapter: AirPageAdapter? = null

    /**
     * Selected pollutant: 0 AQI, 1 PM2.5, 2 PM10, 3 SO2, 4 NO2, 5 O3, 6 CO; it is also the index
     * into list.
     */
    private var show_type = 0
    /**
     * 0 labels columns by hour ("MM-dd HH") and shows 5 at a time; any other value labels by day
     * ("MM-dd") and shows 7.
     */
    private var ui_type = 0
    private var id_2 = ""

    private val round_airpage by lazy {
        Round_AirPage(this)
    }

    /**
     * Summary views in show_type order, so the view at index d is highlighted when show_type
     * equals d.
     */
    private val list: ArrayList<SuffixRatioView> by lazy {
        arrayListOf(
            view_layout.findViewById(R.id.air_page_aqi),
            view_layout.findViewById(R.id.air_page_pm25),
            view_layout.findViewById(R.id.air_page_pm10),
            view_layout.findViewById(R.id.air_page_so2),
            view_layout.findViewById(R.id.air_page_no2),
            view_layout.findViewById(R.id.air_page_o3),
            view_layout.findViewById(R.id.air_page_co)
        )
    }

    /**
     * Last records passed to setAirData, kept so a radio change can redraw without new data.
     */
    private var data = arrayListOf<AirDetailBean.DataBean>()

    override fun layout(): Int = R.layout.activity_air_page

    override fun init() {
        // AQI starts highlighted to match the initial show_type of 0.
        view_layout.findViewById<SuffixRatioView>(R.id.air_page_aqi).setSeletor(true).Build()
        view_layout.findViewById<ColumnChartView>(R.id.air_page_column).isInteractive = true
        id_2 = arguments?.getString("id") ?: ""
        // Missing arguments fall back to an empty id and ui_type 0.
        ui_type = arguments?.getInt("ui_type") ?: 0
    }

    override fun initUI() {
        round_airpage.setAirDetail()
    }

    override fun setListener() {
        view_layout.findViewById<RadioGroup>(R.id.air_detail_group)
            .setOnCheckedChangeListener { _, i ->
                show_type = when (i) {
                    R.id.rb_aqi -> {
                        view_layout.findViewById<SuffixView>(R.id.air_page_sx).setData("AQI").Build()
                        0
                    }
                    R.id.rb_pm25 -> {
                        view_layout.findViewById<SuffixView>(R.id.air_page_sx).setData("PM2.5")
                            .Build()
                        1
                    }
                    R.id.rb_pm10 -> {
                        view_layout.findViewById<SuffixView>(R.id.air_page_sx).setData("PM10").Build()
                        2
                    }
                    R.id.rb_so -> {
                        view_layout.findViewById<SuffixView>(R.id.air_page_sx).setData("SO2").Build()
                        3
                    }
                    R.id.rb_no -> {
                        view_layout.findViewById<SuffixView>(R.id.air_page_sx).setData("NO2").Build()
                        4
                    }
                    R.id.rb_o3 -> {
                        view_layout.findViewById<SuffixView>(R.id.air_page_sx).setData("O3").Build()
                        5
                    }
                    else -> {
                        view_layout.findViewById<SuffixView>(R.id.air_page_sx).setData("CO").Build()
                        6
                    }
                }
                judege(show_type)
                // Redraws from the stored records; before the first setAirData this list is empty
                // and the chart gets no columns.
                setAirData(data)
            }
    }

    private fun judege(i: Int) {
        // Only the entry at index i is selected; every other one is cleared and rebuilt.
        for (d in 0 until list.size) {
            list[d].setSeletor(i == d).Build()
        }
    }

    /**
     * Null, empty and "--" readings count as 0f. Any other text goes through toFloat, so a
     * non-numeric value throws NumberFormatException.
     */
    private fun getJudge(value: String?) =
        if (value != null && value != "--" && value != "" && value != "" && value != "--") {
            value.toFloat()
        } else {
            0f
        }

    /**
     * Null data is ignored and leaves the current chart and list untouched. Otherwise each record
     * becomes one single-value column at x equal to its index, with an x-axis label formatted from
     * its COLLECTTIME.
     */
    override fun setAirData(data: java.util.ArrayList<AirDetailBean.DataBean>?) {
        data?.let { arr ->
            this.data = arr
            val columns = ArrayList<Column>()
            val axisXvalues = ArrayList<AxisValue>()
            repeat(this.data.size) { position ->
                val values = ArrayList<SubcolumnValue>()
                val value = when (show_type) {
                    0 -> getJudge(this.data[position].getPOLLUTEDATA())
                    1 -> getJudge(this.data[position].getPM25DATA())
                    2 -> getJudge(this.data[position].getPM10DATA())
                    3 -> getJudge(this.data[position].getSO2DATA())
                    4 -> getJudge(this.data[position].getNO2DATA())
                    5 -> getJudge(this.data[position].getO31DATA())
                    else -> getJudge(this.data[position].getCODATA())
                }
                // Colour always follows the AQI (POLLUTEDATA) band, whatever pollutant is plotted.
                // For example, an AQI of 120 picks the 101..150 colour even on the SO2 view.
                val color = getAirColor(getJudge(this.data[position].getPOLLUTEDATA()).toInt())
                values.add(SubcolumnValue(value, color))
                columns.add(Column(values))
                val dateStr = if (ui_type == 0) {
                    DataUtil.getTimeToString("${arr[position].getCOLLECTTIME()}", "MM-dd HH")
                } else {
                    DataUtil.getTimeToString("${arr[position].getCOLLECTTIME()}", "MM-dd")
                }
                axisXvalues.add(AxisValue(position.toFloat()).setLabel(dateStr))
            }

            val columnChartData = ColumnChartData(columns).apply {
                setFillRatio(0.4f)
                axisYLeft = Axis().setHasLines(true).apply {
                    setTextColor(Color.parseColor("#36393B"))
                }
                axisXBottom =
                    Axis(axisXvalues).setTextColor(Color.parseColor("#36393B"))
            }
            view_layout.findViewById<ColumnChartView>(R.id.air_page_column).columnChartData = columnChartData
            val maximumViewport =
                view_layout.findViewById<ColumnChartView>(R.id.air_page_column).maximumViewport
            val v = Viewport(maximumViewport)
            // Adds headroom above the tallest column: a top of 150 becomes 150 + 30 = 180, while a
            // top of 37 becomes 37 + 7 = 44.
            v.top = if (v.top > 100) {
                v.top + v.top / 5f
            } else {
                v.top + v.top % 10
            }
            view_layout.findViewById<ColumnChartView>(R.id.air_page_column).maximumViewport = v

            // After the maximum is set, the right edge is cut to x = 5 or 7 and used as the
            // current viewport. Only the first columns show at once, and the rest are reached by
            // scrolling the interactive chart.
            v.right = if (ui_type == 0) {
                5f
            } else {
                7f
            }

            view_layout.findViewById<ColumnChartView>(R.id.air_page_column).currentViewport = v

            // The adapter is made once; later calls push the new list, pollutant and ui_type into
            // it and refresh.
            adapter.let {
                if (it == null) {
                    adapter = AirPageAdapter(
                        context!!,
                        R.layout.air_page_list_item,
                        this.data,
                        show_type,
                        ui_type
                    )
                    view_layout.findViewById<ListView>(R.id.air_page_list).adapter = adapter
                } else {
                    adapter?.setList(this.data)
                    adapter?.type = show_type
                    adapter?.ui_type = ui_type
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Maps an AQI value to a band colour: 1..50, 51..100, 101..150, 151..200, 201..300, then
     * 301..500, since 300 is caught by the earlier band. 0, negatives and values above 500 get the
     * fallback colour.
     */
    fun getAirColor(value: Int): Int = Color.parseColor(
        when (value) {
            in 1..50 -> {
                "#45e27d"
            }
            in 51..100 -> {
                "#ffcd00"
            }
            in 101..150 -> {
                "#fa9d00"
            }
            in 151..200 -> {
                "#ef6d57"
            }
            in 201..300 -> {
                "#8670f1"
            }
            in 300..500 -> {
                "#a44b7e"
            }
            else -> {
                "#827f7a"
            }
        }
    )

    override fun getUiType(): Int = ui_type

    override fun getAirId(): String = id_2

    override fun Error() {

    }
}
