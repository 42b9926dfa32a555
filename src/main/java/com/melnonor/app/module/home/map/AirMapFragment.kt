/*
 * Shows air-quality monitoring sites as markers on a Baidu TextureMapView and lets the user choose
 * which pollutant each marker displays. getData requests the site list with a type of 1 or 0,
 * stores the parsed AllSiteAirBean in data, then clears the map and calls initLine. The pollutant
 * radio group sets key, updates the suffix views through CheckedColor, clears the map and rebuilds
 * the markers from the data already held. initLine inflates one marker view per site on a worker
 * thread and posts each one to the main-looper handler, where the builds counter drops markers
 * from builds that have been replaced. Clicking a marker reads the site back from the marker's
 * Bundle and opens an info window through MapOperateUtil, and a touch down on the map hides that
 * window again.
 */
package com.melnonor.app.module.home.map

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.melnonor.app.R
import com.melnonor.app.bean.AllSiteAirBean
import com.melnonor.app.util.BaseUrl
import com.melnonor.app.util.map.MapOperateUtil
import com.melnonor.app.util.map.OperatePresenter
import com.melnonor.app.widget.MapTypeWindow
import com.melnonor.app.widget.suffix.SuffixRatioView
import com.yuandi.lbrary.base.BaseFragment
import com.yuandi.lbrary.network.HttpUtil
import com.yuandi.lbrary.util.DataUtil
import com.yuandi.lbrary.util.JsonUtil

import java.util.ArrayList

import org.jetbrains.anko.dip

class AirMapFragment : BaseFragment(), OperatePresenter, BitmapListener {

    /**
     * Snapshots the map, copies it into a mutable ARGB_8888 bitmap and hands it to the parent
     * fragment, which has to implement OnBitmapEndListener or the cast throws ClassCastException.
     */
    override fun getBitmap() {
        view_layout.findViewById<TextureMapView>(R.id.air_map_view_textrue).map.snapshot {
            val copy = it.copy(Bitmap.Config.ARGB_8888, true)
            (parentFragment as OnBitmapEndListener).setBitmap(copy)
        }
    }

    override fun layout(): Int = R.layout.fragment_air_map

    /**
     * Holds the latest site list; its type field records whether request 1 or 0 produced it, and
     * initLine uses that to choose each marker's name.
     */
    internal var data: AllSiteAirBean? = null
    /**
     * Keeps the views in the same order as the key values 0 to 6, so CheckedColor can select a
     * view by its index.
     */
    private val list: ArrayList<SuffixRatioView> by lazy {
        arrayListOf(
                view_layout.findViewById<SuffixRatioView>(R.id.map_aqi_suffix),
                view_layout.findViewById(R.id.map_pm25_suffix),
                view_layout.findViewById(R.id.map_pm10_suffix),
                view_layout.findViewById(R.id.map_so2_suffix),
                view_layout.findViewById(R.id.map_no2_suffix),
                view_layout.findViewById(R.id.map_o3_suffix),
                view_layout.findViewById(R.id.map_co_suffix)
        )
    }

    /**
     * Holds the selected pollutant: 0 AQI, 1 PM2.5, 2 PM10, 3 SO2, 4 NO2, 5 O3, and 6 CO for any
     * other radio id.
     */
    internal var key: Int = 0

    // Counts marker builds; a build posts its markers only while it is the latest one.
    private var builds = 0
    internal val map_utl by lazy { MapOperateUtil(this) }

    /**
     * Runs the posted marker additions on the main thread, where initLine's worker thread cannot
     * touch the map itself.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun init() {
        // Selects the AQI suffix at start, which matches the initial key of 0.
        view_layout.findViewById<SuffixRatioView>(R.id.map_aqi_suffix).setSeletor(true).Build()
        map_utl.getMineLagLng()
    }

    override fun initUI() {
        // Loads data with the same request type that the map_jinhua option uses.
        getData(1)
    }

    private val window: MapTypeWindow by lazy { MapTypeWindow(activity as Activity) }

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    override fun setListener() {
        view_layout.findViewById<ImageView>(R.id.button_location).setOnClickListener({ map_utl.Location_Mine() })
        window.maplistener = object : MapTypeWindow.OnClickMapListener {
            override fun onClick(judge: Boolean) {
                map_utl.ChangeMapType(judge)
            }

            override fun onGroup(checkId: Int) {
                // Each option both moves the camera and reloads: map_jinhua uses zoom 11 and type
                // 1, and any other id uses zoom 9 and type 0.
                when (checkId) {
                    R.id.map_jinhua -> {
                        map_utl.ShiftMap(LatLng(28.672082, 121.414212), 11F)
                        getData(1)
                    }
                    else -> {
                        map_utl.ShiftMap(LatLng(29.597269, 120.917276), 9F)
                        getData(0)
                    }
                }
            }
        }
        view_layout.findViewById<ImageView>(R.id.air_tuceng_image).setOnClickListener({
            // Offsets the popup left by twice the button's width plus 10 dp, and up by the
            // button's height.
            window.Show(it, -it.measuredWidth * 2 - (activity as Context).dip(10), -it.measuredHeight, 0)
        })

        view_layout.findViewById<RadioGroup>(R.id.map_group).setOnCheckedChangeListener { group, checkId ->
            key = when (checkId) {
                R.id.map_aqi -> 0
                R.id.map_pm25 -> 1
                R.id.map_pm10 -> 2
                R.id.map_so2 -> 3
                R.id.map_no2 -> 4
                R.id.map_o3 -> 5
                else -> 6
            }
            // Rebuilds from the data already loaded, so changing the pollutant sends no new
            // request.
            CheckedColor(key)
            // Removes the old markers first; initLine then bumps the build counter, so markers
            // still queued from an unfinished older build are not added after this clear.
            view_layout.findViewById<TextureMapView>(R.id.air_map_view_textrue).map.clear()
            initLine()
        }

        view_layout.findViewById<TextureMapView>(R.id.air_map_view_textrue).map.setOnMarkerClickListener {
            // Gets back the site that initLine stored under "data" in the marker's Bundle.
            val site = it.extraInfo.getParcelable<AllSiteAirBean.Data>("data")
            val layout = inflater.inflate(R.layout.air_map_info_window, null)
            layout.findViewById<TextView>(R.id.air_info_name).text = site.name

            // Formats COLLECTTIME with DataUtil's date pattern and shows "--" when it is null or
            // empty, as the value fields below also do.
            layout.findViewById<TextView>(R.id.air_info_time).text =
                    if (site.COLLECTTIME != null && site.COLLECTTIME != "")
                        DataUtil.getTimeToString(site.COLLECTTIME, "yyyy年MM月dd日 HH时")
                    else "--"

            layout.findViewById<TextView>(R.id.air_info_aqi).text = "AQI ${if (site.POLLUTEDATA == null) "--" else if (site.POLLUTEDATA == "") "--" else site.POLLUTEDATA}"
            layout.findViewById<TextView>(R.id.air_info_pm25).text = if (site.PM25DATA == null) "--" else if (site.PM25DATA == "") "--" else site.PM25DATA
            layout.findViewById<TextView>(R.id.air_info_pm10).text = if (site.PM10DATA == null) "--" else if (site.PM10DATA == "") "--" else site.PM10DATA
            layout.findViewById<TextView>(R.id.air_info_so2).text = if (site.SO2DATA == null) "--" else if (site.SO2DATA == "") "--" else site.SO2DATA
            layout.findViewById<TextView>(R.id.air_info_no2).text = if (site.NO2DATA == null) "--" else if (site.NO2DATA == "") "--" else site.NO2DATA
            layout.findViewById<TextView>(R.id.air_info_o3).text = if (site.O31DATA == null) "--" else if (site.O31DATA == "") "--" else site.O31DATA
            layout.findViewById<TextView>(R.id.air_info_co).text = if (site.CODATA == null) "--" else if (site.CODATA == "") "--" else site.CODATA
            map_utl.initInFoWindow(layout, it.position)
            false
        }

        view_layout.findViewById<TextureMapView>(R.id.air_map_view_textrue).map.setOnMapTouchListener(BaiduMap.OnMapTouchListener {
            if (it.action == MotionEvent.ACTION_DOWN) {
                view_layout.findViewById<TextureMapView>(R.id.air_map_view_textrue).map.hideInfoWindow()
            }
        })
    }

    private fun CheckedColor(key: Int) {
        // Selects only the view at index key; for example, key 3 selects the SO2 view and
        // deselects the other six.
        for (i: Int in 0 until list.size) list[i].setSeletor(key == i).Build()
    }

    override fun location_error(msg: Int) {
        // Shows a toast only for code -1 and ignores every other code.
        if (msg == -1)
            Toast.makeText(context!!, "定位失败", Toast.LENGTH_SHORT).show()
    }

    override fun getMineLocation(location: BDLocation?) {}

    override fun getApplication(): Context? = activity?.applicationContext

    override fun isMap(): Boolean = true

    override fun isShiftMap(): Boolean = true

    override fun getBaiDuMap(): BaiduMap? = view_layout.findViewById<TextureMapView>(R.id.air_map_view_textrue).map

    override fun onPause() {
        super.onPause()
        view_layout.findViewById<TextureMapView>(R.id.air_map_view_textrue).onPause()
    }

    override fun onResume() {
        super.onResume()
        view_layout.findViewById<TextureMapView>(R.id.air_map_view_textrue).onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops location through MapOperateUtil before the map view is destroyed.
        map_utl.destry_location()
        view_layout.findViewById<TextureMapView>(R.id.air_map_view_textrue).onDestroy()
    }

    private fun getData(type: Int) {
        // Sends code and type as query keys; the listener runs in Success and does nothing in
        // Error, so a failed request leaves the current markers in place.
        HttpUtil.setBase_Url(BaseUrl.Base_1)
                .putKeyCode("code", "331001")
                .putKeyCode("type", type.toString())
                .AskGet(BaseUrl.GET_ALL_AIR_DATA,
                        object : HttpUtil.OnDataListener {
                            override fun Success(content: String?) {
                                // On a "SUCCESS" message, parses the body and stamps it with the
                                // requested type, so a type-0 response gets type 0. Otherwise it
                                // clears the held data, if there is any, so the rebuild shows no
                                // markers.
                                data = if (JsonUtil.getString(content!!, "msg") == "SUCCESS")
                                    (JsonUtil.fromJson(content, AllSiteAirBean::class.java) as AllSiteAirBean).apply {
                                        this.type = type
                                    }
                                else data?.apply {
                                    clear()
                                }
                                view_layout.findViewById<TextureMapView>(R.id.air_map_view_textrue).map.clear()
                                initLine()
                            }

                            override fun Error(e: String?) {

                            }
                        })

    }

    // Builds the site markers off the main thread and adds them to the map through the handler
    private fun initLine() {
        val data1 = data?.data
        // Each call takes a new build number; after two quick pollutant changes, builds are 1 and
        // 2, and posts from build 1 are skipped because builds is already 2.
        val build = ++builds
        val key = key
        // When the list is null or empty, no thread starts and the map stays cleared.
        if (data1 != null && data1.isNotEmpty()) {
            Thread(Runnable {
                for (data in data1) {
                    val layout = inflater.inflate(R.layout.air_map_mark, null)
                    val map_mark_view = layout.findViewById<FrameLayout>(R.id.map_mark_view)
                    // Chooses the background from the AQI value whatever key is, so it matches the
                    // AQI even when another pollutant is shown. A null, empty or "--" value counts
                    // as 0, which gets the default background.
                    map_mark_view.setBackgroundResource(Option(if (data.POLLUTEDATA != null)
                        if (data.POLLUTEDATA != null && data.POLLUTEDATA != "" && data.POLLUTEDATA != "--")
                            data.POLLUTEDATA.toInt() else 0 else 0))
                    val layout_text = layout.findViewById<TextView>(R.id.map_marl_text)
                    // key was read when the build started, so every marker shows the same pollutant.
                    layout_text.text = when (key) {
                        0 -> (if (data.POLLUTEDATA == null) "--" else if (data.POLLUTEDATA == "") "--" else data.POLLUTEDATA)
                        1 -> (if (data.PM25DATA == null) "--" else if (data.PM25DATA == "") "--" else data.PM25DATA)
                        2 -> (if (data.PM10DATA == null) "--" else if (data.PM10DATA == "") "--" else data.PM10DATA)
                        3 -> (if (data.SO2DATA == null) "--" else if (data.SO2DATA == "") "--" else data.SO2DATA)
                        4 -> (if (data.NO2DATA == null) "--" else if (data.NO2DATA == "") "--" else data.NO2DATA)
                        5 -> (if (data.O31DATA == null) "--" else if (data.O31DATA == "") "--" else data.O31DATA)
                        else -> (if (data.CODATA == null) "--" else if (data.CODATA == "") "--" else data.CODATA)
                    }
                    try {
                        // Names type-1 sites by SITENAME and all others by VALUE, with "--" when
                        // that field is missing; an exception is printed and leaves the name
                        // unchanged.
                        data.name = if (this@AirMapFragment.data!!.type == 1) data.SITENAME ?: "--" else data.VALUE ?: "--"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Attaches the site, including the name set above, to the marker so the click
                    // listener can fill the info window.
                    val bundle = Bundle()
                    bundle.putParcelable("data", data)
                    handler.post {
                        // A build started since then has cleared the map, so this marker is dropped.
                        if (build != builds) return@post
                        // Uses 0.0 for a latitude or longitude that is null, empty or "--".
                        map_utl.initOption(LatLng(if (data.LATITUDE == null) 0.0 else if (data.LATITUDE == "") 0.0 else if (data.LATITUDE == "--") 0.0 else data.LATITUDE.toDouble(),
                                if (data.LONGITUDE == null) 0.0 else if (data.LONGITUDE == "") 0.0 else if (data.LONGITUDE == "--") 0.0 else data.LONGITUDE.toDouble()),
                                layout, bundle)
                    }
                }
            }).start()
        }
    }

    // Marker background for an AQI value
    internal fun Option(key: Int?): Int {
        // Maps inclusive AQI ranges to backgrounds, so 75 falls in 51 to 100 and gets aqi_liang;
        // null, 0, negative values and anything above 500 keep fresh_moren.
        var source: Int = R.mipmap.fresh_moren
        if (key != null) {
            if (1 <= key && 50 >= key)
                source = R.mipmap.aqi_you
            else if (51 <= key && 100 >= key)
                source = R.mipmap.aqi_liang
            else if (101 <= key && 150 >= key)
                source = R.mipmap.aqi_qingdu
            else if (151 <= key && 200 >= key)
                source = R.mipmap.aqi_zhongdu
            else if (201 <= key && 300 >= key)
                source = R.mipmap.aqi_zdu
            else if (301 <= key && 500 >= key)
                source = R.mipmap.aqi_yanzhong
        }
        return source
    }
}
