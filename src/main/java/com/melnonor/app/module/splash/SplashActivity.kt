/*
 * Shows the splash layout and, 500 ms after initUI schedules the timer task, opens the home screen
 * and finishes itself. On a first launch, marked by a missing "login" flag in the private "About"
 * preferences, it also seeds a one-city list there. Those preferences are opened lazily, on first
 * use inside initUI.
 */
package com.melnonor.app.module.splash

import android.content.Context
import android.content.SharedPreferences
import com.melnonor.app.R
import com.melnonor.app.module.home.HomeActivity
import com.yuandi.lbrary.base.BaseActivity
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

/**
 * 启动页
 */
class SplashActivity : BaseActivity() {

    private val share: SharedPreferences by lazy {
        getSharedPreferences("About", Context.MODE_PRIVATE)
    }

    // Cancelled when the screen is destroyed, so leaving it early opens no home screen.
    private val timer = Timer()

    override fun layout(): Int = R.layout.activity_splash

    override fun initUI() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                //延时0.5s
                startActivity<HomeActivity>()
                finish()
            }
        }, 500)
        // 首次安装，添加当前城市
        if (!share.getBoolean("login", false)) {
            val cityList = JSONArray()
            val city = JSONObject()
            city.put("code", 331001)
            city.put("name", "台州市")
            cityList.put(city)
            // The flag and the list are saved in one edit, so the stored list becomes
            // [{"code":331001,"name":"台州市"}] and later launches skip this block.
            share.edit().putBoolean("login", true).putString("city_list", cityList.toString()).apply()
        }

    }

    override fun setListener() {

    }

    override fun getStatus(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

}
