/*
 * Fetches a site's freshness data from the server and hands the parsed data to the presenter. It
 * also maps a freshness level label to a display color or a numeric code.
 */
package com.melnonor.app.module.fresh_detail.page

import android.graphics.Color
import com.melnonor.app.bean.FreshPageBean
import com.melnonor.app.util.BaseUrl
import com.yuandi.lbrary.network.HttpUtil
import com.yuandi.lbrary.util.JsonUtil

class Round_FreshPage(val presenter:FreshPagePresenter) {

    fun getFreshAite(
        code:String = "H331004003",
        begingtime:String="2018-03-29 02",
        endtime:String ="2018-03-29 10"
    ){
        // Sends the site code and the presenter's current type as query keys. Only a reply whose
        // msg field is SUCCESS is parsed and passed to presenter.setData; other replies and errors
        // change nothing.
        HttpUtil.setBase_Url(BaseUrl.Base_1)
            .putKeyCode("sitecode",code)
            .putKeyCode("type",presenter.getType())
            .AskGet(BaseUrl.GET_SITE_FRESH,object :HttpUtil.OnDataListener{
                override fun Success(content: String?) {
                    if(JsonUtil.getString(content!!,"msg") =="SUCCESS"){
                        val mBean = JsonUtil.fromJson(content,FreshPageBean::class.java) as FreshPageBean
                        presenter.setData(mBean.data)
                    }
                }
                override fun Error(e: String?) {
                }
            })
    }

    fun getFreshColor(key:String?):Int{
        // Each of the four known labels has its own color; any other label, null included, gets
        // the fourth label's color.
        return when(key){
            "清新" -> (Color.parseColor("#2BC950"))
            "很清新" -> (Color.parseColor("#477BB0"))
            "一般" -> (Color.parseColor("#43A4FF"))
            "不清新" -> (Color.parseColor("#FF9C00"))
            else -> (Color.parseColor("#FF9C00"))
        }
    }

    fun getLevelCode(level: String): Int {
        // The four known labels give codes 1 to 4, and any other label gives 0.
        return when(level){
            "清新" -> 2
            "很清新" -> 1
            "一般" -> 3
            "不清新" -> 4
            else -> 0
        }
    }
}
