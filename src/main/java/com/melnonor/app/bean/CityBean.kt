package com.melnonor.app.bean

/**
 * One saved city of the "city_list" preference, in the {code, name} form SplashActivity and
 * AddCityActivity write.
 */
data class CityBean(val code: Int, val name: String)
