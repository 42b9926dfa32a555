/*
 * Callbacks a page implements: it supplies station id and range type, receives records or an
 * error.
 */
package com.melnonor.app.module.air_detail.page

import com.melnonor.app.bean.AirDetailBean

interface AirPagePresenter {

    fun getAirId(): String

    fun getUiType(): Int

    fun setAirData(data: java.util.ArrayList<AirDetailBean.DataBean>?)

    fun Error()

}
