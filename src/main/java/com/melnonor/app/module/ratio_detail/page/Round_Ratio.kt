/*
 * Fetches comparison data for three area codes from the Base_1 server and hands it to a
 * RatioPresenter. Each request method first shows the presenter's loading dialog, then sends a GET
 * with type (the presenter's iType) and code1 to code3 to the chosen URL. A reply whose msg is
 * "SUCCESS" is parsed whole into a bean and passed to setCityLine or setAirCityLine; any other
 * msg, or a transport error, goes to presenter.Error(). The country methods only swap the URL and
 * reuse the city methods, and InstallList is a separate list-filtering helper.
 */
package com.melnonor.app.module.ratio_detail.page

import android.util.Log

import com.melnonor.app.bean.AirRatioBean
import com.melnonor.app.bean.RatioCityFreshBean
import com.melnonor.app.util.BaseUrl
import com.yuandi.lbrary.network.HttpUtil
import com.yuandi.lbrary.util.DataUtil
import com.yuandi.lbrary.util.JsonUtil
import java.util.Calendar

class Round_Ratio(val presenter: RatioPresenter) {

    /**
     * This is the fresh-air request; url defaults to GET_CITY_FRESH, and getCountryRatioFresh
     * passes GET_COUNTRY_FRESH instead. The three iType branches send the same four parameters and
     * handle the reply alike, so iType reaches the server only as the type value.
     */
    fun getCityRatioFresh(code1: Int = 330101, code2: Int = 330901, code3: Int = 330301, url: String = BaseUrl.GET_CITY_FRESH) {
        // Shown before the when, so it is up whichever branch runs; nothing in this class
        // dismisses it.
        presenter.Dialog().show()
        when (presenter.iType) {
            0 -> {
                HttpUtil.setBase_Url(BaseUrl.Base_1)//赋值 URL访问接口
                        .putKeyCode("type", "${presenter.iType}")
                        .putKeyCode("code1", code1.toString())
                        .putKeyCode("code2", code2.toString())
                        .putKeyCode("code3", code3.toString())
                        .AskGet(url, object : HttpUtil.OnDataListener {
                            override fun Success(content: String?) {
                                // A null body makes !! throw. A msg other than "SUCCESS" is
                                // reported through presenter.Error().
                                if (JsonUtil.getString(content!!, "msg") == "SUCCESS") {
                                    // The body is read twice: getString checks msg, then fromJson
                                    // maps the whole reply; the cast throws if fromJson returns
                                    // null or another type.
                                    val bean = JsonUtil.fromJson(content, RatioCityFreshBean::class.java) as RatioCityFreshBean
                                    presenter.setCityLine(bean)
                                } else {
                                    presenter.Error()
                                }
                            }

                            override fun Error(e: String?) {
                                presenter.Error()
                            }
                        })
            }
            1 -> {
                HttpUtil.setBase_Url(BaseUrl.Base_1)//赋值 URL访问接口
                        .putKeyCode("type", "${presenter.iType}")
                        .putKeyCode("code1", code1.toString())
                        .putKeyCode("code2", code2.toString())
                        .putKeyCode("code3", code3.toString())
                        .AskGet(url, object : HttpUtil.OnDataListener {
                            override fun Success(content: String?) {
                                if (JsonUtil.getString(content!!, "msg") == "SUCCESS") {
                                    val bean = JsonUtil.fromJson(content, RatioCityFreshBean::class.java) as RatioCityFreshBean
                                    presenter.setCityLine(bean)
                                } else {
                                    presenter.Error()
                                }
                            }

                            override fun Error(e: String?) {
                                presenter.Error()
                            }
                        })
            }

            else -> {
                HttpUtil.setBase_Url(BaseUrl.Base_1)//赋值 URL访问接口
                        .putKeyCode("type", "${presenter.iType}")
                        .putKeyCode("code1", code1.toString())
                        .putKeyCode("code2", code2.toString())
                        .putKeyCode("code3", code3.toString())
                        .AskGet(url, object : HttpUtil.OnDataListener {
                            override fun Success(content: String?) {
                                if (JsonUtil.getString(content!!, "msg") == "SUCCESS") {
                                    val bean = JsonUtil.fromJson(content, RatioCityFreshBean::class.java) as RatioCityFreshBean
                                    presenter.setCityLine(bean)
                                } else {
                                    presenter.Error()
                                }
                            }

                            override fun Error(e: String?) {
                                presenter.Error()
                            }
                        })
            }
        }
    }

    /**
     * Delegates to getCityRatioFresh with GET_COUNTRY_FRESH as url; only the default codes and the
     * URL differ.
     */
    fun getCountryRatioFresh(code1: Int = 331024, code2: Int = 331023, code3: Int = 331023) {
        getCityRatioFresh(code1, code2, code3, BaseUrl.GET_COUNTRY_FRESH)
    }

    /**
     * As in the fresh-air requests, a reply whose msg is not "SUCCESS" is reported through
     * presenter.Error().
     */
    fun getCityRatioAQI(code1: Int, code2: Int, code3: Int, url: String = BaseUrl.GET_CITY_AQI) {
        // Unlike the fresh-air method, there are no default codes here, so callers must pass all
        // three. The iType 0 branch adds type after the codes, but every branch sends the same
        // four keys.
        presenter.Dialog().show()
        when (presenter.iType) {
            0 -> {
                HttpUtil.setBase_Url(BaseUrl.Base_1)//赋值 URL访问接口
                        .putKeyCode("code1", code1.toString())
                        .putKeyCode("code2", code2.toString())
                        .putKeyCode("code3", code3.toString())
                        .putKeyCode("type", "${presenter.iType}")
                        .AskGet(url, object : HttpUtil.OnDataListener {
                            override fun Error(e: String?) {
                                presenter.Error()
                            }

                            override fun Success(content: String?) {
                                if (JsonUtil.getString(content!!, "msg") == "SUCCESS") {
                                    // Parses into AirRatioBean instead of RatioCityFreshBean and
                                    // reports via setAirCityLine; a null or mismatched fromJson
                                    // result makes the cast throw.
                                    val bean = JsonUtil.fromJson(content, AirRatioBean::class.java) as AirRatioBean
                                    presenter.setAirCityLine(bean)
                                } else {
                                    presenter.Error()
                                }
                            }
                        })
            }
            1 -> {
                HttpUtil.setBase_Url(BaseUrl.Base_1)//赋值 URL访问接口
                        .putKeyCode("type", "${presenter.iType}")
                        .putKeyCode("code1", code1.toString())
                        .putKeyCode("code2", code2.toString())
                        .putKeyCode("code3", code3.toString())
                        .AskGet(url, object : HttpUtil.OnDataListener {
                            override fun Error(e: String?) {
                                presenter.Error()
                            }

                            override fun Success(content: String?) {
                                if (JsonUtil.getString(content!!, "msg") == "SUCCESS") {
                                    val bean = JsonUtil.fromJson(content, AirRatioBean::class.java) as AirRatioBean
                                    presenter.setAirCityLine(bean)
                                } else {
                                    presenter.Error()
                                }
                            }
                        })
            }
            else -> {
                // One month back, so that in January the previous month is December of last year.
                val time = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.timeInMillis
                val year = DataUtil.FormatTime(time, "yyyy")
                val month_str = DataUtil.FormatTime(time, "MM")
                // "MM" parses to the previous month's number, for example "04" gives 4.
                val x = month_str.toInt()

                val sb = StringBuilder()
                sb.append(year)
                sb.append("-")
                // Pads a one-digit month with a leading zero, so 4 becomes "04".
                sb.append(if (x.toString().length == 1) "0$x" else "$x")
                val start = sb.toString()

                // m always equals x, and y is x − 1 except when x is 1, where it stays 1. For x =
                // 4, start is the shifted year followed by -04, and end is the year before it
                // followed by -03.
                val m = 12 - (12 - x)
                val y = if (m > 1) m - 1 else m
                val y_str = if (y.toString().length == 1) "0$y" else "$y"
                val end = "${year.toInt() - 1}-$y_str"
                Log.e("start,end", "$start:$end")

                HttpUtil.setBase_Url(BaseUrl.Base_1)//赋值 URL访问接口
                        .putKeyCode("type", "${presenter.iType}")
                        .putKeyCode("code1", code1.toString())
                        .putKeyCode("code2", code2.toString())
                        .putKeyCode("code3", code3.toString())
                        .AskGet(url, object : HttpUtil.OnDataListener {

                            override fun Success(content: String?) {
                                if (JsonUtil.getString(content!!, "msg") == "SUCCESS") {
                                    val bean = JsonUtil.fromJson(content, AirRatioBean::class.java) as AirRatioBean
                                    presenter.setAirCityLine(bean)
                                } else {
                                    presenter.Error()
                                }
                            }

                            override fun Error(e: String?) {
                                presenter.Error()
                            }
                        })
            }
        }
    }

    /**
     * Delegates to getCityRatioAQI with GET_QX_AQI as url, so it shares that method's branching
     * and its AirRatioBean handling.
     */
    fun getCountryRatioAQI(code1: Int, code2: Int, code3: Int) {
        getCityRatioAQI(code1, code2, code3, BaseUrl.GET_QX_AQI)
    }

    /**
     * 数组下标取反集,取出不等于key[0]、key[1]的元素,put入数组
     */
    fun InstallList(list: ArrayList<String>, key: Array<String>): ArrayList<String> {
        val array = ArrayList<String>()
        // Keeps the indices whose element matches neither key[0] nor key[1], so every occurrence
        // is dropped and order is kept. An empty list returns an empty result without touching
        // key; otherwise key needs at least two entries, or indexing throws. For list [a, b, c, b]
        // and key [b, x] the result is [a, c].
        val keep_index = (0 until list.size).filter { !(key[0] == list[it] || key[1] == list[it]) }
        for (i in keep_index) {
            array.add(list[i])
        }
        return array
    }
}
