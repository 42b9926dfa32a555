/*
 * Maps a weather description to an icon resource id by exact text match. Several descriptions
 * share one icon, for example the cloudy variants and both sand-storm strengths. Text that is not
 * listed, including an empty string or one with extra spaces, gets the fallback icon.
 */
package com.melnonor.app.util

import com.melnonor.app.R

object WeatherUtil {

    fun getWeatherRes(key: String): Int {
        when (key) {
            "雷阵雨伴有冰雹" -> return R.mipmap.leizhenyu
            "晴" -> return R.mipmap.qing
            "阴" -> return R.mipmap.yin
            "雾" -> return R.mipmap.wu
            "霾" -> return R.mipmap.mai
            "中雨" -> return R.mipmap.zhongyu
            "中雪" -> return R.mipmap.zhongxue
            "冻雨" -> return R.mipmap.dongyu
            "多云" -> return R.mipmap.duoyun
            "大雨" -> return R.mipmap.dayu
            "大雪" -> return R.mipmap.daxue
            "小雨" -> return R.mipmap.xiaoyu
            "小雪" -> return R.mipmap.xiaoxue
            "扬沙" -> return R.mipmap.yangchen
            "暴雨" -> return R.mipmap.baoyu
            "暴雪" -> return R.mipmap.baoxue
            "浮尘" -> return R.mipmap.fuchen
            "阵雨" -> return R.mipmap.zhenyu
            "阵雪" -> return R.mipmap.zhenxue
            "大暴雨" -> return R.mipmap.dabaoyu
            "沙尘暴" -> return R.mipmap.shachenbao
            "雨夹雪" -> return R.mipmap.yujiaxue
            "雷阵雨" -> return R.mipmap.leizhenyu
            "大部多云" -> return R.mipmap.duoyun
            "强沙尘暴" -> return R.mipmap.shachenbao
            "晴转多云" -> return R.mipmap.duoyun
            "晴间多云" -> return R.mipmap.duoyun
            "特大暴雨" -> return R.mipmap.tedabaoyu
        }
        // The when is used as a statement, so an unmatched key falls through to this line.
        return R.mipmap.weizhi

    }
}
