/*
 * Wraps a Baidu map and a Baidu location client for an OperatePresenter, which supplies the map,
 * the application context and the flags that decide whether fixes are drawn on the map. Call
 * getMineLagLng first. It turns on the my-location layer when isMap is true, registers this object
 * as the listener and starts the client. Fixes then arrive in onReceiveLocation, which stores the
 * last good fix and either draws it with Location_Mine or hands it to the presenter.
 * destry_location stops the client, and the remaining methods change the camera, map type, markers
 * and info windows on the same map.
 */
package com.melnonor.app.util.map

import android.os.Bundle
import android.view.View
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng

/**
 *  地图百度地图操作类
 */
class MapOperateUtil(val presenter: OperatePresenter) : BDAbstractLocationListener() {

    /**
     * 百度地图管理类
     */
    private val map: BaiduMap? = presenter.getBaiDuMap()

    /**
     * 地图定位类
     */
    private val location_client: LocationClient by lazy {
        // Built lazily from the presenter's context on first use, so the presenter must be able to
        // return that context by the time location work begins.
        LocationClient(presenter.getApplication())
    }

    //接受百度定位回调
    private var location: BDLocation? = null

    init {
        // The map is read from the presenter only once, when this object is built, so a map the
        // presenter supplies later is not seen by the methods that use the field.
        if (presenter.isMap()) {
            map?.getUiSettings()?.isOverlookingGesturesEnabled = false
        }
    }


    /**
     * 重新定位我的位置，并显示坐标
     */
    fun Location_Mine() {
        // Does nothing until onReceiveLocation has stored a fix that passed its check; FOLLOWING
        // mode with a null custom icon keeps the view on the location dot and uses the default
        // marker.
        location?.let {
            // 构造定位数据
            val locData = MyLocationData.Builder()
                    .accuracy(it.radius)
                    .direction(0f)
                    .latitude(it.latitude)
                    .longitude(it.longitude)
                    .build()
            // 设置定位数据
            map?.setMyLocationData(locData)
            //设置默认坐标logo
            val config = MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null)
            //设置地图显示的坐标图
            map?.setMyLocationConfiguration(config)
        }
    }

    /**
     * 显示指定坐标
     */
    fun ShiftMap(latlng: LatLng,zoom:Float=11f) {
        //设置缩放级别
        val builder = MapStatus.Builder()
        // Target and zoom go into a single status that is set directly rather than animated; zoom
        // is 11 when the caller omits it.
        builder.target(latlng).zoom(zoom)
        map?.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    /**地图初始化完成并显示我的位置逻辑
     * */
    fun getMineLagLng() {
        if (presenter.isMap()) {
            map?.setMyLocationEnabled(true)
        }
        // The listener is registered before initLocation starts the client, so the first fix
        // reaches onReceiveLocation.
        location_client.registerLocationListener(this)
        //初始化定位参数并开始定位
        initLocation()
    }

    /**
     * 设置地图初始化坐标等基本信息
     */
    private fun initLocation() {
        // 定位初始化
        val option = LocationClientOption()
        // Among the options below, the Wi-Fi cache timeout of 5 * 60 * 1000 works out to 300000
        // ms, which is five minutes.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        //可选，设置定位模式，默认高精度                                       LocationMode.Hight_Accuracy：高精度；  LocationMode. Battery_Saving：低功耗；LocationMode.Device_Sensors：仅使用设备；

        option.coorType = "bd09ll"
        //可选，设置返回经纬度坐标类型，默认gcj02  gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标； 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.openGps = true
        //可选，设置是否使用gps，默认false 使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.isIgnoreKillProcess = true
        //可选，stop时不杀死定位服务进程

        option.setIsNeedAddress(true)
        //可选，是否需要地址信息，默认为不需要，即参数为false  如果开发者需要获得当前点的地址信息，此处必须为true

        option.wifiCacheTimeOut = 5 * 60 * 1000
        //可选，如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位

        location_client.setLocOption(option)
        //将配置好的LocationClientOption对象传给定位客户端

        location_client.start()
        //发起定位请求
    }


    /**
     * 关闭百度地图，销毁定位监听类
     */
    fun destry_location() {
        // Stops the client but does not unregister this listener; the my-location layer is
        // switched off only when the presenter reports a map.
        location_client.stop()
            if (presenter.isMap()) {
                map?.setMyLocationEnabled(false)
            }
    }

    //定位回调函数
    override fun onReceiveLocation(location: BDLocation?) {
        // 定位失败时显示默认坐标并回调错误
        if (location == null || (location.locType != BDLocation.TypeGpsLocation && location.locType != BDLocation.TypeNetWorkLocation)) {
            // A null result, or any locType other than GPS or network, counts as failure, and the
            // previously stored location is kept.
            if (presenter.isMap()&&presenter.isShiftMap()) {
                ShiftMap(LatLng(28.672082, 121.414212))
            }
            // The presenter gets -1 as the error code whether or not the map was moved.
            presenter.location_error(-1)
            return
        }
        // Only fixes that pass the check replace the stored location that Location_Mine draws.
        this.location = location
        if (presenter.isMap()) {
            this.Location_Mine()
            if (presenter.isShiftMap())
                this.ShiftMap(LatLng(28.672082, 121.414212))
        }else {
            // Without a map, the raw fix is handed to the presenter instead of being drawn.
            presenter.getMineLocation(this.location)
        }
    }

    /**
     * 设置地图类型
     * true 普通地图
     * false 卫星地图
     */
    fun ChangeMapType(type: Boolean) {
        // Reads the map from the presenter on each call rather than from the field, so it acts on
        // whatever map the presenter returns at that moment.
        presenter.getBaiDuMap()?.setMapType(if (type) BaiduMap.MAP_TYPE_NORMAL else BaiduMap.MAP_TYPE_SATELLITE)
    }

    /**
     *  在百度地图上绘制点的规定坐标位置 显示点
     */
    fun initOption(latlng: LatLng, view: View, bundle: Bundle) {
        // The view is rendered into a bitmap here, so later changes to the view do not alter the
        // marker; the bundle is attached to the marker as its extra info.
        val viewpic = BitmapDescriptorFactory.fromView(view)
        val option = MarkerOptions().position(latlng).extraInfo(bundle).icon(viewpic)
        map?.addOverlay(option)
    }

    /**
     * 在百度地图上显示要显示的布局
     */

    fun initInFoWindow(view: View, latlng: LatLng?) {
        // The third argument is a vertical offset of -100 pixels between the window and the given
        // point.
        val infoWindow = InfoWindow(view, latlng, -100)
        map?.showInfoWindow(infoWindow)
    }

}
