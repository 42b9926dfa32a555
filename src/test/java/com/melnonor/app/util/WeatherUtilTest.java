/*
 * getWeatherRes must map the weather service's text to a mipmap icon id by exact lookup. Several
 * different texts share one family icon. Any unlisted text falls back to R.mipmap.weizhi,
 * including the empty string and a known word with a trailing space.
 */
package com.melnonor.app.util;

import static org.junit.Assert.assertEquals;

import com.melnonor.app.R;
import org.junit.Test;

/** WeatherUtil.getWeatherRes: the weather line's icon for the weather service's text. */
public class WeatherUtilTest {

    @Test
    public void variantsShareTheirFamilyIcon() {
        assertEquals(R.mipmap.qing, WeatherUtil.INSTANCE.getWeatherRes("晴"));
        assertEquals(R.mipmap.leizhenyu, WeatherUtil.INSTANCE.getWeatherRes("雷阵雨"));
        assertEquals(R.mipmap.leizhenyu, WeatherUtil.INSTANCE.getWeatherRes("雷阵雨伴有冰雹"));
        // The text itself is the assertion message, so a failure names the variant that got the
        // wrong icon.
        for (String cloudy : new String[] {"多云", "大部多云", "晴转多云", "晴间多云"})
            assertEquals(cloudy, R.mipmap.duoyun, WeatherUtil.INSTANCE.getWeatherRes(cloudy));
        assertEquals(R.mipmap.shachenbao, WeatherUtil.INSTANCE.getWeatherRes("强沙尘暴"));
        assertEquals(R.mipmap.yangchen, WeatherUtil.INSTANCE.getWeatherRes("扬沙"));
        assertEquals(R.mipmap.tedabaoyu, WeatherUtil.INSTANCE.getWeatherRes("特大暴雨"));
    }

    @Test
    public void anyOtherTextGetsTheUnknownIcon() {
        // the match is exact: no trimming, no partial match
        for (String other : new String[] {"", "晴 ", "小雨转中雨", "龙卷风"})
            assertEquals(other, R.mipmap.weizhi, WeatherUtil.INSTANCE.getWeatherRes(other));
    }
}
