/*
 * Loads the home screen's air-quality data over HTTP and hands every result or failure to
 * HomePresenter. It covers a top summary, a pollutant grid, two ranked bar charts (country and
 * district) and the current weather. Each chart starts at initCountryLine or initDistrictLine,
 * which picks AQI or freshness mode from the presenter's right index and sets Line_Judge. The
 * matching success handler then sorts the reply with up(), keeps up to six entries, records the
 * time and a flag on the presenter, and calls initLine. initLine reads Line_Judge to choose bar
 * heights, colours, y axis and viewport. Weather is fetched with a plain HttpURLConnection on a
 * background thread and delivered back on the UI thread.
 */
package com.melnonor.app.module.home.home

import android.graphics.Color
import android.widget.GridView
import com.melnonor.app.R
import com.melnonor.app.adapter.AqiDataAdapter
import com.melnonor.app.bean.HomePageAqiBean
import com.melnonor.app.bean.HomeTopBean
import com.melnonor.app.bean.QXFreshBean
import com.melnonor.app.bean.Weather
import com.melnonor.app.util.BaseUrl
import com.melnonor.app.util.Base_Res
import com.melnonor.app.widget.column.PageColumnView
import com.yuandi.lbrary.network.HttpUtil
import com.yuandi.lbrary.util.JsonUtil
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.net.URL
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.SubcolumnValue
import lecho.lib.hellocharts.model.Viewport
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Keeps no context of its own: initPage takes one from presenter.get(), which must be non-null
 * when the grid adapter is first built.
 */
class Round_Home(val presenter: HomePresenter) {

    /**
     * Created on the first successful initPage and bound to that call's gridView; later calls only
     * swap its list and refresh it, so a different gridView passed later is never given the
     * adapter.
     */
    private var grid_adapter: AqiDataAdapter? = null

    /**
     * Paired by index with data_value, so the axis label "IV" sits at value 4 down to a blank
     * label at 0.
     */
    private val data: Array<String> = arrayOf("IV", "III", "II",  "I", " ")
    private val data_value: ArrayList<Int> = arrayListOf(4, 3, 2, 1, 0)
    /**
     * Freshness-mode y axis: getLevelCode gives bars heights 1 to 4, and these labels name those
     * heights, with 0 left unlabelled.
     */
    private val axis_list: List<AxisValue> = (0 until data.size).map { AxisValue(data_value[it].toFloat()).setLabel(data[it]) }

    /**
     * Chosen by initCountryLine/initDistrictLine before the request, and set again by each
     * response for its own chart, since the country and district charts share it; setTime,
     * setTime2 and initLine read it.
     */
    var Line_Judge = true

    fun initTop(code: Int) {
        // The type parameter is 1 only for code 331001 and 0 for every other code; initPage
        // applies the same rule.
        val type = if (code == 331001) 1 else 0
        HttpUtil.setBase_Url(BaseUrl.Base_1)
                .putKeyCode("code", code.toString())
                .putKeyCode("type", type.toString())
                .AskGet(BaseUrl.GET_QX_FRESH_DATA, object : HttpUtil.OnDataListener {
                    override fun Error(e: String?) {
                        presenter.setError()
                    }

                    override fun Success(content: String?) {
                        // A null body is ignored, so neither the top data nor an error reaches the
                        // presenter.
                        content?.let {
                            if (JsonUtil.getString(it, "msg") == "SUCCESS") {
                                val bean = JsonUtil.fromJson(it, HomeTopBean::class.java) as HomeTopBean
                                // A missing or empty data array still yields an empty DataBean, so
                                // the presenter always gets an object on SUCCESS.
                                val temp = if (bean.data != null && bean.data.size >0) bean.data[0] else HomeTopBean.DataBean()
                                presenter.setInitTopAqi(temp)
                            } else presenter.setError()
                        }
                    }
                })
    }


    fun initPage(gridView: GridView, secondGridView: GridView?=null, code : Int) {

        val type = if (code == 331001) 1 else 0
        HttpUtil.setBase_Url(BaseUrl.Base_1)
                .putKeyCode("code", code.toString())
                .putKeyCode("type", type.toString())
                .AskGet(BaseUrl.GET_NOW_AQI, object : HttpUtil.OnDataListener {
                    override fun Error(e: String?) {
                        presenter.setError()
                    }

                    override fun Success(content: String?) {
                        content!!.let {
                            if (JsonUtil.getString(it, "msg") == "SUCCESS") {
                                val bean = JsonUtil.fromJson(it, HomePageAqiBean::class.java) as HomePageAqiBean
                                val temp = if (bean.data != null && bean.data.size >0) bean.data[0] else
                                    HomePageAqiBean.DataBean()
                                presenter.setInitFresh(temp)
                                // Grid order is PM2.5, PM10, SO2, NO2, O3, CO. Null or empty
                                // values become "--", and the others are parsed as a double and
                                // truncated, so "35.7" shows as "35". CO only gets the "--"
                                // mapping and keeps its decimals.
                                val list = arrayListOf(temp.getPM25DATA().let { if (it == null || it == "") "--" else it }.let { if (it != "--") it.toDouble().toInt().toString() else it },
                                        temp.getPM10DATA().let { if (it == null || it == "") "--" else it }.let { if (it != "--") it.toDouble().toInt().toString() else it },
                                        temp.getSO2DATA().let { if (it == null || it == "") "--" else it }.let { if (it != "--") it.toDouble().toInt().toString() else it },
                                        temp.getNO2DATA().let { if (it == null || it == "") "--" else it }.let { if (it != "--") it.toDouble().toInt().toString() else it },
                                        temp.getO31DATA().let { if (it == null || it == "") "--" else it }.let { if (it != "--") it.toDouble().toInt().toString() else it },
                                        temp.getCODATA().let { if (it == null || it == "") "--" else it})
                                // A successful answer with an empty data array also lands here,
                                // showing "--" in all six cells.
                                if (grid_adapter == null) {
                                    grid_adapter = AqiDataAdapter(presenter.get()!!, R.layout.home_aqi_data_item, list)
                                    gridView.adapter = grid_adapter
                                } else {
                                    grid_adapter?.setList(list)
                                    grid_adapter?.notifyDataSetChanged()
                                }
                            } else presenter.setError()
                        }
                    }
                })
    }

    /**
     * countryRight 0 selects the AQI ranking and any other value selects freshness. Each success
     * handler sets the same flag again before drawing.
     */
    fun initCountryLine() {
        if (presenter.countryRight == 0) {
            Line_Judge = false
            getCountryAqi()
        } else {
            Line_Judge = true
            getCountryFresh()
        }
    }

    private fun getCountryAqi() {
        // The presenter's countryLeft value is sent as the type parameter, and the reply is parsed
        // with the same bean as the freshness ranking.
        HttpUtil.setBase_Url(BaseUrl.Base_1)
                .putKeyCode("type", presenter.countryLeft.toString())
                .AskGet(BaseUrl.GET_COUNTRY_AIR_DATA, object : HttpUtil.OnDataListener {
                    override fun Error(e: String?) {
                        presenter.judge_country(false)
                        presenter.setError()
                    }

                    override fun Success(content: String?) {
                        Line_Judge = false
                        content!!.let {
                            if (JsonUtil.getString(it, "msg") == "SUCCESS") {
                                val bean = JsonUtil.fromJson(it, QXFreshBean::class.java) as QXFreshBean
                                // Each index calls up() again on the same list, which is already
                                // sorted after the first call. At most six entries are taken, and an
                                // empty answer shows the error.
                                val list = (0 until minOf(6, bean.data.size)).map { up(bean.data as ArrayList<QXFreshBean.Data>, 0)[it] }
                                // The chart is drawn only when the top-ranked entry has an AQI
                                // value. Its COLLECTTIME, or "0", becomes the displayed time.
                                if (list.isNotEmpty() && list[0].let { it.POLLUTEDATA != null && it.POLLUTEDATA != "" }) {
                                    presenter.setTime(list[0].COLLECTTIME?: "0")
                                    presenter.judge_country(true)
                                    // Passing false makes initLine label the x axis from each
                                    // entry's VALUE field instead of a place name.
                                    initLine(presenter.countryLine, list, false)
                                } else {
                                    presenter.judge_country(false)
                                    presenter.setError()
                                }
                            } else {
                                presenter.judge_country(false)
                                presenter.setError()
                            }
                        }
                    }
                })
    }

    /**
     * Maps an AQI to a bar colour by band, e.g. 75 gets the second colour. The branches are
     * checked in order, so 300 takes the 201..300 colour. Zero, negatives and values above 500
     * fall to the last colour.
     */
    fun getAirColor(value: Int): Int {
        return Color.parseColor(when (value) {
            in 1..50 -> "#45e27d"
            in 51..100 -> "#ffcd00"
            in 101..150 -> "#fa9d00"
            in 151..200 -> "#ef6d57"
            in 201..300 -> "#8670f1"
            in 300..500 -> "#a44b7e"
            else -> "#0fccc9"
        })
    }

    /**
     * Ranks the four freshness names 1 to 4 in the order listed. Anything else, including an empty
     * name, gets 5, which up() sorts after them and initLine draws at height 0.
     */
    private fun getLevelCode(level: String): Int {
        return when (level) {
            "很清新" -> 1
            "清新" -> 2
            "一般" -> 3
            "不清新" -> 4
            else -> 5
        }
    }

    private fun getCountryFresh() {
        // Freshness ranking for the country chart, with the same countryLeft type parameter as the
        // AQI request.
        HttpUtil.setBase_Url(BaseUrl.Base_1)
                .putKeyCode("type", presenter.countryLeft.toString())
                .AskGet(BaseUrl.GET_COUNTRY_FRESH_DATA, object : HttpUtil.OnDataListener {
                    override fun Error(e: String?) {
                        presenter.judge_country(false)
                        presenter.setError()
                    }

                    override fun Success(content: String?) {
                        Line_Judge = true
                        content!!.let {
                            if (JsonUtil.getString(it, "msg") == "SUCCESS") {
                                val bean = JsonUtil.fromJson(it, QXFreshBean::class.java) as QXFreshBean
                                val list = (0 until minOf(6, bean.data.size)).map { up(bean.data as ArrayList<QXFreshBean.Data>, 1)[it] }
                                // Drawing needs a non-empty AIRLEVELCODE on the top entry. When
                                // the msg is not SUCCESS, only setError runs and judge_country is
                                // not called.
                                if (list.isNotEmpty() && list[0].let { it.AIRLEVELCODE != null && it.AIRLEVELCODE != "" }) {
                                    presenter.setTime(list[0].COLLECTTIME?: "0")
                                    presenter.judge_country(true)
                                    initLine(presenter.countryLine, list, true)
                                } else {
                                    presenter.judge_country(false)
                                    presenter.setError()
                                }
                            } else presenter.setError()
                        }
                    }
                })
    }

    // Bubble sort: by AQI (key 0) or freshness level (key 1), ties broken by PM2.5 / COL1
    private fun up(list: ArrayList<QXFreshBean.Data>, key: Int): List<QXFreshBean.Data> {
        // Sorts the response list in place and returns that same list. Pass i moves the smallest
        // remaining key to position i, so the primary key ends ascending. With key 0, AQI [80, 40,
        // null] becomes [40, 80, null]: null counts as Int.MAX_VALUE, while "" or "--" counts as 0
        // and goes first.
        for (i in 0 until list.size) {
            for (j in list.size - 1 downTo i + 1) {
                val data_1 = if (key == 0) (list[j].POLLUTEDATA?.let { if (it == "" || it == "--") "0".toInt() else it.toInt() }
                        ?: Int.MAX_VALUE) else getFreshLevel(list[j])
                val data_2 = if (key == 0) (list[j - 1].POLLUTEDATA?.let { if (it == "" || it == "--") "0".toInt() else it.toInt() }
                        ?: Int.MAX_VALUE) else getFreshLevel(list[j - 1])
                // On equal primary keys a larger tiebreak value is swapped forward, so ties end
                // descending. Two entries at AQI 40 with PM2.5 30 and 20 keep the 30 first. A null
                // COL1 counts as 0.0 and a null PM2.5 as Int.MAX_VALUE.
                if (data_1 == data_2) {
                    val aqi_1 = if (key == 1) (list[j].COL1?.let { if (it == "" || it == "--") "0".toDouble() else it.toDouble() }
                            ?: 0.0) else (list[j].PM25DATA?.let { if (it == "" || it == "--") "0".toDouble() else it.toDouble() }
                            ?: Int.MAX_VALUE.toDouble())
                    val aqi_2 = if (key == 1) (list[j - 1].COL1?.let { if (it == "" || it == "--") "0".toDouble() else it.toDouble() }
                            ?: 0.0) else (list[j - 1].PM25DATA?.let { if (it == "" || it == "--") "0".toDouble() else it.toDouble() }
                            ?: Int.MAX_VALUE.toDouble())
                    if (aqi_1 > aqi_2) {
                        val temp = list[j]
                        list[j] = list[j - 1]
                        list[j - 1] = temp
                    }
                } else if (data_1 < data_2) {
                    val temp = list[j]
                    list[j] = list[j - 1]
                    list[j - 1] = temp
                }
            }
        }
        return list
    }

    private fun getFreshLevel(data: QXFreshBean.Data): Int {
        // A null name is treated as empty, so it ranks 5 like any unknown name.
        return getLevelCode(data.AIRLEVELNAME ?: "")
    }

    private fun getFreshColor(key: String?): Int {
        // Null, unknown names and the fourth level name all share the same colour.
        return if (key == null) Color.parseColor("#FF9C00") else
            when (key) {
                "很清新" -> Color.parseColor("#477b0b")
                "不清新" -> Color.parseColor("#FF9C00")
                "清新" -> Color.parseColor("#2BC950")
                "一般" -> Color.parseColor("#43A4FF")
                else -> Color.parseColor("#FF9C00")
            }
    }

    fun initDistrictLine() {
        // Same pattern as initCountryLine, driven by districtRight and reporting through
        // judge_city.
        if (presenter.districtRight == 0) {
            Line_Judge = false
            getDistrictAqi()
        } else {
            Line_Judge = true
            getDistrictFresh()
        }
    }

    private fun getDistrictAqi() {
        HttpUtil.setBase_Url(BaseUrl.Base_1)
                .putKeyCode("code", "331000")
                .putKeyCode("type", presenter.districtLeft.toString())
                .AskGet(BaseUrl.GET_QX_AQI_RANK, object : HttpUtil.OnDataListener {
                    override fun Error(e: String?) {
                        presenter.judge_city(false)
                        presenter.setError()
                    }

                    override fun Success(content: String?) {
                        // The flag is shared with the country chart, so it is set back to AQI mode
                        // here before initLine reads it.
                        Line_Judge = false
                        content!!.let {
                            if (JsonUtil.getString(it, "msg") == "SUCCESS") {
                                val bean = JsonUtil.fromJson(it, QXFreshBean::class.java) as QXFreshBean
                                // An empty array shows the error. A non-SUCCESS msg only calls
                                // setError and leaves judge_city untouched.
                                if (!bean.data.isEmpty()) {
                                    val size = bean.data.size
                                    // This takes at most six entries, so fewer than six still draw.
                                    val list = (0 until if (size >= 6) 6 else size).map { up(bean.data as ArrayList<QXFreshBean.Data>, 0)[it] }
                                    if (list[0] == null) {
                                        presenter.judge_city(false)
                                        presenter.setError()
                                    } else {
                                        presenter.setTime2(list[0].COLLECTTIME?: "0")
                                        presenter.judge_city(true)
                                        // Passing true makes initLine label the bars with place
                                        // names, picked by the presenter's right indexes, not with
                                        // VALUE.
                                        initLine(presenter.districtLine, list, true)
                                    }


                                } else {
                                    presenter.judge_city(false)
                                    presenter.setError()
                                }
                            } else presenter.setError()
                        }
                    }

                })

    }

    private fun getDistrictFresh() {
        HttpUtil.setBase_Url(BaseUrl.Base_1)
                .putKeyCode("code", "331000")
                .putKeyCode("type", presenter.districtLeft.toString())
                .AskGet(BaseUrl.GET_COUNTRY_DATA, object : HttpUtil.OnDataListener {
                    override fun Error(e: String?) {
                        presenter.judge_city(false)
                        presenter.setError()
                    }

                    override fun Success(content: String?) {
                        Line_Judge = true
                        content!!.let {
                            if (JsonUtil.getString(it, "msg") == "SUCCESS") {
                                val bean = JsonUtil.fromJson(it, QXFreshBean::class.java) as QXFreshBean
                                // At most six entries are taken; entries with unknown level names
                                // (code 5) sort last.
                                val list = (0 until minOf(6, bean.data.size)).map { up(bean.data as ArrayList<QXFreshBean.Data>, 1)[it] }
                                // Drawing needs a non-empty AIRLEVELNAME on the top entry, the
                                // same field that up() and initLine read.
                                if (list.isNotEmpty() && list[0].let { it.AIRLEVELNAME != null && it.AIRLEVELNAME != "" }) {
                                    presenter.setTime2(list[0].COLLECTTIME?: "0")
                                    presenter.judge_city(true)
                                    initLine(presenter.districtLine, list, true)
                                } else {
                                    presenter.judge_city(false)
                                    presenter.setError()
                                }


                            } else presenter.setError()
                        }
                    }

                })

    }


    /**
     * Builds one column per entry, each with a single subcolumn at x position j. The same
     * Line_Judge value fixes the bar height, the colour, the y axis and the viewport, so it must
     * not change during the call.
     */
    private fun initLine(view: PageColumnView, data: List<QXFreshBean.Data>, type: Boolean) {
        val axis_x_value = ArrayList<AxisValue>()
        val column_list = ArrayList<Column>()
        var j = 0
        //首先初始化列
        for (i in 0 until data.size) {
            val subcolumnValues = ArrayList<SubcolumnValue>()
            val sub_columnValue = SubcolumnValue(
                    if (Line_Judge) {
                        val aqi = (data[i].AIRLEVELNAME ?: "-")
                        // Freshness height is the level code, so the third name draws at 3 beside
                        // the "III" label. Unknown names (code 5) draw at 0.
                        getLevelCode(aqi).toFloat().let { if (it != 5f) it else 0f }
                    } else (data[i].POLLUTEDATA?.let {
                        if (it == "" || it == "--") "0".toFloat() else it.toFloat()
                    } ?: 0f), if (Line_Judge) getFreshColor(data[i].AIRLEVELNAME) else getAirColor(data[i].POLLUTEDATA?.let {
                        if (it == "" || it == "--") "0".toInt() else it.toInt()
                    } ?: 0)
            )
            subcolumnValues.add(sub_columnValue)
            // With type true, districtRight 1 labels by REGIONNAME, else countryRight 1 labels by
            // DISTRICT, else REGIONNAME. Null names become empty labels.
            axis_x_value.add(AxisValue(j.toFloat()).setLabel(if (type) {
                when {
                    presenter.districtRight == 1 -> data[i].REGIONNAME ?: ""
                    presenter.countryRight == 1 -> data[i].DISTRICT ?: ""
                    else -> data[i].REGIONNAME ?: ""
                }
            } else data[i].VALUE ?: ""))
            column_list.add(Column(subcolumnValues))
            j++
        }


        //设置列数据
        val columnChartData = ColumnChartData(column_list)

        //设置柱子宽度大小,取值0-1
        columnChartData.fillRatio = 0.4f

        val  axisY : Axis = if (Line_Judge) {
            Axis(axis_list)
        } else {
            Axis()
        }
        axisY.setHasLines(true)
        axisY.textColor = Color.parseColor("#36393B")
        columnChartData.axisYLeft = axisY

        //设置x轴数据点标记
        val axis = Axis(axis_x_value)
        axis.textColor = Color.parseColor("#36393B")
        //设置在x轴下显示
        columnChartData.axisXBottom = axis

        val viewport: Viewport
        // Freshness bars never exceed 4, so a fixed top of 5.1 leaves room above the IV line.
        if (Line_Judge) {
            viewport = Viewport()
            viewport.top = 5.1f
            viewport.bottom = 0f
        } else {
            viewport = Viewport()
            // Reads the first subcolumn of each column, the only one built above. With no columns
            // the top is 0.
            val topN = column_list.maxOfOrNull { it.values[0].value } ?: 0f
            // Headroom above the tallest bar: a fifth when it is over 100, otherwise a ninth. For
            // example, 150 becomes 180 and 90 becomes 100.
            viewport.top = if (topN > 100) topN + topN / 5 else topN + topN / 9
            viewport.bottom = 0f
        }
        view.setInitData(columnChartData, viewport)

    }

    fun getWeather(location: String) {
        // get() blocks on the network, so it runs in doAsync, and only the presenter calls go
        // through uiThread.
        doAsync {
            // The location is URL-encoded here because get() appends the query string unchanged.
            val s = get(BaseUrl.WEATHER, "key=YOUR_AMAP_KEY&city=${URLEncoder.encode(location, "UTF-8")}")
            uiThread {
                // A null body means get() saw a non-200 status or an IOException.
                if (s == null) presenter.setError() else {
                    val weather = JsonUtil.fromJson(s, Weather::class.java)
                    // Only the first entry of lives is shown. A missing or empty array, or a null
                    // parse result, shows the error.
                    if (weather?.lives != null && weather.lives.size >0) {
                        presenter.setWeather(weather.lives[0])
                    } else presenter.setError()
                }
            }
        }
    }

    /**
     * Joins path and data with "?" and issues the connection's default request. It returns the
     * body decoded as UTF-8 only on HTTP 200, and null for any other status or an IOException.
     */
    internal fun get(path: String, data: String): String? {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(path + "?" + data)
            connection = url.openConnection() as HttpURLConnection
            val responseCode = connection.responseCode
            if (HttpURLConnection.HTTP_OK == responseCode) {
                val inputStream = connection.inputStream
                val bos = ByteArrayOutputStream()
                val buffer = ByteArray(1024)
                var len = 0
                // Reads in 1024-byte chunks until read returns -1, so a body of any length is
                // gathered in the buffer.
                len = inputStream.read(buffer)
                while (-1 != len) {
                    bos.write(buffer, 0, len)
                    bos.flush()
                    len = inputStream.read(buffer)
                }
                return bos.toString("utf-8")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on every path, including after the return of the body, so the connection is
            // always released.
            connection?.disconnect()
        }
        return null
    }

    /**
     * Maps the four freshness names to jk_point indexes 0 to 3, in the same order as getLevelCode
     * minus one. "V" maps to 4 and anything else to 5, so jk_point needs at least six entries.
     */
    fun judge(type : String): String {
        return when (type) {
            "V" -> Base_Res.jk_point[4]
            "一般" -> Base_Res.jk_point[2]
            "清新" -> Base_Res.jk_point[1]
            "不清新" -> Base_Res.jk_point[3]
            "很清新" -> Base_Res.jk_point[0]
            else -> Base_Res.jk_point[5]
        }
    }

    /**
     * Maps an AQI band to a jk_point index, e.g. 120 gives 2. Everything from 301 upward shares
     * index 5, and 0 or negatives give 6, so jk_point needs seven entries here.
     */
    fun aqi_level(type : Int) : String{
        return when (type) {
            in 1..50 -> Base_Res.jk_point[0]
            in 51 .. 100 -> Base_Res.jk_point[1]
            in 101 .. 150 -> Base_Res.jk_point[2]
            in 151 .. 200 -> Base_Res.jk_point[3]
            in 201 .. 300 -> Base_Res.jk_point[4]
            in 301 .. 500 -> Base_Res.jk_point[5]
            in 501..Int.MAX_VALUE -> Base_Res.jk_point[5]

            else -> Base_Res.jk_point[6]
        }
    }


}
