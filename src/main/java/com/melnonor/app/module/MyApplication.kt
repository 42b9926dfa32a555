/*
 * Application class that turns on multidex and initializes the Baidu map SDK once at process
 * start, before any activity runs.
 */
package com.melnonor.app.module

import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication

import com.baidu.mapapi.SDKInitializer

class MyApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
        SDKInitializer.initialize(this)
    }

    companion object {
        @JvmStatic
        val APP_ID = "YOUR_APP_ID"
    }
}
