package com.melnonor.app.bean;

import java.util.List;

/**
 * Answer of the weather service (v3/weather/weatherInfo): lives holds the current weather of the
 * city asked for, and is missing or empty for an unknown city.
 */
public class Weather {

    private List<LivesBean> lives;

    public List<LivesBean> getLives() {
        return lives;
    }

    public static class LivesBean {

        private String weather;
        private String temperature;

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
