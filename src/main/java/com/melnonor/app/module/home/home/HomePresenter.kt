package com.melnonor.app.module.home.home

import android.content.Context

import com.melnonor.app.bean.HomePageAqiBean
import com.melnonor.app.bean.HomeTopBean
import com.melnonor.app.bean.Weather
import com.melnonor.app.widget.column.PageColumnView

/***
 * 主页Home Presenter
 *
 *
 */

interface HomePresenter {

    /***
     *显示加载本省区站点的加载条
     *
     * @param judge 是否显示
     */
    fun judge_city(judge: Boolean)

    /***
     *显示加载从周围两个地区获得的站点的加载条
     *
     * @param judge 是否显示
     */
    fun judge_country(judge: Boolean)

    /***
     *获取省站点数据时实时更新本地时间
     *
     * @param collecttime 刷新时间
     */
    fun setTime(collecttime: String)

    /***
     *获取地区站点数据时实时更新本地时间
     *
     * @param collecttime 刷新时间
     */

    fun setTime2(collecttime: String)

    /***
     * 本省面板
     *
     * @return 本省面板
     */
    val districtLine: PageColumnView

    /***
     * 本省范围
     *
     * @return 本省范围
     */
    val districtLeft: Int

    /***
     * 本省范围
     *
     * @return 本省范围
     */
    val districtRight: Int

    /***
     * 周围两个地区的面板
     *
     */
    val countryLine: PageColumnView

    /***
     * 周围两个地区范围
     *
     */
    val countryLeft: Int

    /***
     * 周围两个地区范围
     *
     */
    val countryRight: Int

    /***
     * 网络异常
     *
     */
    fun setError()

    /***
     * 从外地区网络中获取的数据
     *
     * @param dataBean 数据
     */
    fun setInitFresh(dataBean: HomePageAqiBean.DataBean)

    /***
     * 气象数据
     *
     * @param now 数据
     */
    fun setWeather(now: Weather.LivesBean?)

    /***
     * 顶部AQI数据
     *
     * @param dataBean 数据
     */
    fun setInitTopAqi(dataBean: HomeTopBean.DataBean)

    /**
     * The context is nullable, so callers must check it before using it to build views, read
     * resources or start requests. The paired left and right values above give the range for each
     * panel, one pair for the province and one for the surrounding areas.
     */
    fun get(): Context?
}
