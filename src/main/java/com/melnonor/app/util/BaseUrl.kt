package com.melnonor.app.util

object BaseUrl {
    // settings: -Dapp.url_1, -Dapp.url_2 and -Dapp.weather point the app at another server
    val Url_1 = System.getProperty("app.url_1", "http://203.0.113.10:90/")
    val Url_2 = System.getProperty("app.url_2", "http://203.0.113.10:90/")
    val WEATHER = System.getProperty("app.weather", "http://restapi.amap.com/v3/weather/weatherInfo")
    /**
     * Base_1 is built from Url_2, so changing Url_2 moves every data-service path.
     */
    val Base_1 = "${Url_2}tzqxkqsjinterface/tzqxkq_sjinterface/service/dataservice/"


    // 清新度总览页面数据
    val GET_COUNTRY_DATA = "arearank"
    val GET_CITY_FRESH = "citycompar"
    // 地区（区县） 清新度 列表
    val GET_COUNTRY_FRESH = "areacompar"
    // 地市 AQI 列表
    val GET_CITY_AQI = "apicitycompar"
    val GET_ALL_FRESH_DATA = "stationsdata"
    val GET_COUNTRY_FRESH_DATA = "cityinfo"
    // 站点（省市） 空气质量 列表
    val GET_ALL_AIR_DATA = "apistationsdata"
    val GET_COUNTRY_AIR_DATA = "allcityaqi"
    val GET_NOW_AQI = "regionaqi"
    val GET_QX_FRESH_DATA = "EvaHourinfo"
    /**
     * Holds the same path, "areacompar", as GET_COUNTRY_FRESH.
     */
    val GTE_QX_FRESH = "areacompar"
    val GET_QX_AQI = "apiareacompar"
    val GET_SITE_FRESH  = "hisstationsdata"
    val GET_SITE_AIR  = "sitehisHourAqi"
    // AQI 地区列表
    val GET_QX_AQI_RANK  = "apiarearank"

    val APP_INFO = "appserch"

}
