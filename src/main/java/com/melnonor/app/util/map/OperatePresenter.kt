/*
 * Callback contract through which MapOperateUtil obtains its map and context, reads the isMap and
 * isShiftMap flags that steer each fix, and reports either the fix or the -1 failure code.
 */
package com.melnonor.app.util.map

import android.content.Context
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap

interface OperatePresenter  {

    fun getApplication(): Context?

    /**
     * 定位失败
     */
    fun location_error(msg: Int)

    /**
     * 返回定位结果
     */
    fun getMineLocation(location: BDLocation?)

    /**
     * 获取百度地图
     */
    fun getBaiDuMap(): BaiduMap?

    /**
     * 是否定位显示到地图上
     */
    fun isMap(): Boolean

    /**
     * 是否显示指定坐标
     */
    fun isShiftMap(): Boolean

}
