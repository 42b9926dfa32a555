/*
 * Round_Ratio reads the request type and loading dialog from this callback and reports parsed
 * beans or errors back to it.
 */
package com.melnonor.app.module.ratio_detail.page

import com.melnonor.app.bean.AirRatioBean
import com.melnonor.app.bean.RatioCityFreshBean
import com.melnonor.app.util.LoadingDialog

interface RatioPresenter {
    val styleType: Int

    val natureType: Int

    val iType: Int

    val timeType: Int

    fun Dialog(): LoadingDialog

    fun Error()//错误回调

    fun setAirCityLine(data: AirRatioBean)

    fun setCityLine(data: RatioCityFreshBean)
}
