/*
 * Shows fresh-air monitoring sites as markers on a Baidu texture map inside a fragment. init asks
 * MapOperateUtil for the user's location and Round_AllSite for site data. The data comes back
 * through setFreshData, which builds each marker view on a worker thread and posts marker
 * placement to a main-looper handler. Each marker carries its site bean in a Bundle under "data",
 * which the marker click listener reads back to fill an info window, and any touch on the map
 * hides that window. getBitmap snapshots the map and hands a copy to the parent fragment, and the
 * lifecycle overrides forward pause, resume and destroy to the map view.
 */
package com.melnonor.app.module.home.map

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.melnonor.app.R
import com.melnonor.app.bean.AllSiteAirBean
import com.melnonor.app.bean.AllSiteFreshBean
import com.melnonor.app.module.all_site.AllSitePresenter
import com.melnonor.app.module.all_site.Round_AllSite
import com.melnonor.app.util.map.MapOperateUtil
import com.melnonor.app.util.map.OperatePresenter
import com.melnonor.app.widget.MapTypeWindow
import com.yuandi.lbrary.base.BaseFragment
import com.yuandi.lbrary.util.DataUtil

import org.jetbrains.anko.dip

class FreshMapFragment: BaseFragment(), OperatePresenter, AllSitePresenter, BitmapListener {

    override fun layout(): Int {
        return R.layout.fragment_fresh_map
    }

    /**
     * Bound to the main looper, so runnables posted from the worker thread in setFreshData run on
     * the UI thread, where markers are added.
     */
    private val handler= object :Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    private val inflater by lazy { LayoutInflater.from(context) }

    private val map_utl by lazy { MapOperateUtil(this) }

    private val all_site by lazy { Round_AllSite(this) }

    /**
     * Created on first use with activity!!, so the fragment must be attached before the window is
     * first touched.
     */
    private val window by lazy { MapTypeWindow(activity!!) }

    override fun isMap(): Boolean = true

    override fun isShiftMap(): Boolean = true

    override fun initUI() {

    }

    override fun getBitmap() {
        // The snapshot arrives in a callback, and a mutable ARGB_8888 copy is passed on. The
        // parent fragment must implement OnBitmapEndListener, or the cast throws.
        view_layout.findViewById<TextureMapView>(R.id.fresh_map_view_texture).map.snapshot { bitmap ->
            var btp=bitmap.copy(Bitmap.Config.ARGB_8888, true)
            (parentFragment as OnBitmapEndListener).setBitmap(btp)
        }
    }

    override fun init() {
        // Both calls only start requests, and their results arrive later through the presenter
        // callbacks below.
        map_utl.getMineLagLng()
        all_site.setFreshData()
    }

    override fun setListener() {

        view_layout.findViewById<ImageView>(R.id.fresh_button_location).setOnClickListener {
            map_utl.Location_Mine()
        }

        window.maplistener = object :MapTypeWindow.OnClickMapListener{
            override fun onClick(judge: Boolean) {
                map_utl.ChangeMapType(judge)
            }
        }

        view_layout.findViewById<ImageView>(R.id.fresh_tucecng_image).setOnClickListener {
            // The popup is offset left by twice the icon width plus 10 dp and up by its height.
            // For example, a 40 px icon with dip(10) = 30 px gives x = -110 and y = -40.
            window.Show(it, -(it!!.measuredWidth *2)-activity!!.dip(10), -(it!!.measuredHeight), 1)
        }

        view_layout.findViewById<TextureMapView>(R.id.fresh_map_view_texture).map.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener{
            override fun onMarkerClick(marker: Marker): Boolean {

                // Reads back the bean stored under "data" by setFreshData, and that key must match
                // on both sides.
                var bean_data: AllSiteFreshBean.Data?=marker.getExtraInfo().getParcelable("data")
                var markerInfoWindow=  inflater!!.inflate(R.layout.map_info_window,null)

                markerInfoWindow.findViewById<TextView>(R.id.info_name).setText(bean_data!!.getSITENAME())
                // A null time shows "--", while an empty or "--" value counts as 0. Any other
                // value is parsed as milliseconds and divided by 1000 before formatting, so
                // "1500000000000" becomes "1500000000".
                markerInfoWindow.findViewById<TextView>(R.id.info_time).setText(if (bean_data.getCOLLECTTIME()==null) "--" else DataUtil.CSDN_Time(((if (bean_data.getCOLLECTTIME()==null||bean_data.getCOLLECTTIME()==""||bean_data.getCOLLECTTIME()=="--") 0L else bean_data.getCOLLECTTIME()!!.toLong())/1000).toString(),"yyyy年MM月dd日 HH时"))
                markerInfoWindow.findViewById<TextView>(R.id.info_level).setText(bean_data.getAIRLEVELCODE() ?: "--")
                markerInfoWindow.findViewById<TextView>(R.id.info_fylz).setText(bean_data.getCOL1() ?: "--")
                markerInfoWindow.findViewById<TextView>(R.id.info_pm25).setText(bean_data.getCOL2() ?: "--")
                markerInfoWindow.findViewById<TextView>(R.id.info_o3).setText(bean_data.getCOL3() ?: "--")
                map_utl.initInFoWindow(markerInfoWindow,marker.getPosition())
                return false
            }
        })

        view_layout.findViewById<TextureMapView>(R.id.fresh_map_view_texture).map.setOnMapTouchListener(object :BaiduMap.OnMapTouchListener{
            override fun onTouch(event: MotionEvent) {
                // Only the start of a touch hides the info window, so each new gesture closes an
                // open one.
                if (event.action==MotionEvent.ACTION_DOWN){
                    view_layout.findViewById<TextureMapView>(R.id.fresh_map_view_texture).map.hideInfoWindow()
                }
            }
        })
    }

    override fun getBaiDuMap(): BaiduMap {
        return view_layout.findViewById<TextureMapView>(R.id.fresh_map_view_texture).map
    }

    override fun getApplication(): Context? {
        return activity?.applicationContext
    }

    override fun getMineLocation(location: BDLocation?) {

    }

    override fun location_error(msg: Int) {
        // Only code -1 shows a toast, and other codes are ignored.
        if (msg==-1){
            Toast.makeText(context!!,"定位失败",Toast.LENGTH_SHORT).show()
        }
    }



    override fun setFreshData(data: List<AllSiteFreshBean.Data>) {

        // Views and bundles are built off the UI thread, and each marker is added through a
        // separate handler post.
        Thread(Runnable {
            for (item in data) {
                var dataView = inflater.inflate(R.layout.fresh_map_mark, null)
                dataView.findViewById<FrameLayout>(R.id.map_mark_view).setBackgroundResource(Option(item.getAIRLEVELNAME()))
                dataView.findViewById<TextView>(R.id.map_marl_text).setText(item.getAIRLEVELCODE() ?: "--")

                var mbundle = Bundle()
                mbundle.putParcelable("data",item)

                handler.post(Runnable{
                    // A latitude or longitude that is null, empty or "--" falls back to 0.0 for
                    // that coordinate.
                    map_utl.initOption(LatLng(if (item.getLATITUDE()==null||item.getLATITUDE()==""||item.getLATITUDE()=="--") 0.0 else item.getLATITUDE()!!.toDouble(),if (item.getLONGITUDE()==null||item.getLONGITUDE()==""||item.getLONGITUDE()=="--") 0.0 else item.getLONGITUDE()!!.toDouble()),dataView,mbundle)
                })
            }
        }).start()
    }

    override fun setAirData(data: List<AllSiteAirBean.Data>) {

    }

    override fun setError() {

    }

    /**
     * Maps the four air-level names to marker backgrounds, and a null or unknown name uses
     * fresh_moren.
     */
    private fun Option(key:String?):Int{
        var pathMap = mapOf("清新" to R.mipmap.qingx,"很清新" to R.mipmap.h_qingx,"一般" to R.mipmap.yiban,"不清新" to R.mipmap.bu_qingx)
        return pathMap[key] ?: R.mipmap.fresh_moren
    }

    override fun onPause() {
        super.onPause()
        view_layout.findViewById<TextureMapView>(R.id.fresh_map_view_texture).onPause()
    }
    override fun onResume() {
        super.onResume()
        view_layout.findViewById<TextureMapView>(R.id.fresh_map_view_texture).onResume()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Location updates are stopped before the map view is destroyed.
        map_utl.destry_location()
        view_layout.findViewById<TextureMapView>(R.id.fresh_map_view_texture).onDestroy()
    }

}
