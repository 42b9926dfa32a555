/*
 * Issues the two all-site requests for the list screen and routes their outcome to an
 * AllSitePresenter. Each method sends a GET with code 331000 to its own endpoint and checks the
 * reply's msg field for SUCCESS. Only then is the body parsed into the matching bean and its data
 * list passed on. Any other msg, and any transport error, ends in setError.
 */
package com.melnonor.app.module.all_site

import com.melnonor.app.bean.AllSiteAirBean
import com.melnonor.app.bean.AllSiteFreshBean
import com.melnonor.app.util.BaseUrl
import com.yuandi.lbrary.network.HttpUtil
import com.yuandi.lbrary.util.JsonUtil

class Round_AllSite(val presenter: AllSitePresenter){
    fun setAirData(){
        HttpUtil.setBase_Url(BaseUrl.Base_1).putKeyCode("code","331000")
                .AskGet(BaseUrl.GET_ALL_AIR_DATA,object : HttpUtil.OnDataListener{
                    override fun Success(content: String?) {
                        // msg is read before full parsing, so a reply without SUCCESS never
                        // reaches fromJson; setFreshData applies the same check.
                        if (JsonUtil.getString(content!!,"msg") == "SUCCESS"){
                            val data = JsonUtil.fromJson(content, AllSiteAirBean::class.java) as AllSiteAirBean
                            presenter.setAirData(data.data)
                        }else{
                            presenter.setError()
                        }
                    }

                    override fun Error(c: String?) {
                        presenter.setError()
                    }
                })
    }

    fun setFreshData(){
        HttpUtil.setBase_Url(BaseUrl.Base_1).putKeyCode("code","331000")
                .AskGet(BaseUrl.GET_ALL_FRESH_DATA,object : HttpUtil.OnDataListener{
                    override fun Success(content: String?) {
                        if (JsonUtil.getString(content!!,"msg") == "SUCCESS"){
                            val data = JsonUtil.fromJson(content, AllSiteFreshBean::class.java) as AllSiteFreshBean
                            presenter.setFreshData(data.data)
                        }else{
                            presenter.setError()
                        }
                    }

                    override fun Error(c: String?) {
                        presenter.setError()
                    }
                })
    }
}
