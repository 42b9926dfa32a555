/*
 * Fetches the air detail for one site and reports the outcome to an AirPagePresenter. It sends a
 * GET whose sitecode comes from getAirId() and whose type comes from getUiType(). A reply whose
 * msg field equals SUCCESS is parsed into AirDetailBean, and its data list goes to setAirData. Any
 * other msg, and any transport error, calls presenter.Error().
 */
package com.melnonor.app.module.air_detail.page

import android.util.Log

import com.melnonor.app.bean.AirDetailBean
import com.melnonor.app.util.BaseUrl
import com.yuandi.lbrary.network.HttpUtil
import com.yuandi.lbrary.util.JsonUtil

class Round_AirPage(val presenter: AirPagePresenter){
    fun setAirDetail(){
        // A timestamp tagged start is logged here and one tagged end is logged in Success, so the
        // pair gives the round-trip time; the error path logs no end.
        Log.e("start", System.currentTimeMillis().toString())
        HttpUtil.setBase_Url(BaseUrl.Base_1)
                .putKeyCode("sitecode",presenter.getAirId()).putKeyCode("type",presenter.getUiType().toString())
                .AskGet(BaseUrl.GET_SITE_AIR,object : HttpUtil.OnDataListener{
                    override fun Success(content: String?) {
                        Log.e("end", System.currentTimeMillis().toString())
                        if (JsonUtil.getString(content!!,"msg") == "SUCCESS"){
                            val data = JsonUtil.fromJson(content, AirDetailBean::class.java) as AirDetailBean
                            presenter.setAirData(data.data as ArrayList<AirDetailBean.DataBean>?)
                        }else{
                            presenter.Error()
                        }
                    }

                    override fun Error(c: String?) {
                        presenter.Error()
                    }
                })
    }
}
