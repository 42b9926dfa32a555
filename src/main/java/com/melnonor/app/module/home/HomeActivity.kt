/*
 * Hosts the app's main screen: four fragments in a non-swiping pager, kept in step both ways with
 * a bottom radio group. Startup first requests runtime permissions, and only once that answer
 * arrives does init attach the pager adapter and check the server for a newer app version, showing
 * a download dialog if one exists. Back must be pressed twice within two seconds to leave. On
 * destroy, HttpUtil is told to cancel and any showing update dialog is closed.
 */
package com.melnonor.app.module.home

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.Log
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import com.melnonor.app.R
import com.melnonor.app.adapter.HomePageAdapter
import com.melnonor.app.bean.AppInfoBean
import com.melnonor.app.module.home.about.AboutFragment
import com.melnonor.app.module.home.home.HomeFragment
import com.melnonor.app.module.home.home.WindowBitmap
import com.melnonor.app.module.home.map.MapFragment
import com.melnonor.app.module.home.rank.RankFragment
import com.melnonor.app.util.BaseUrl
import com.melnonor.app.util.Base_Per
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yuandi.lbrary.base.BaseActivity
import com.yuandi.lbrary.network.HttpUtil
import com.yuandi.lbrary.ui.DownLoadDialog
import com.yuandi.lbrary.util.JsonUtil
import com.yuandi.lbrary.widget.NoScrollViewPager
import io.reactivex.functions.Consumer

class HomeActivity : BaseActivity(),WindowBitmap{

    /**
     * Armed by the first back press and cleared 2000 ms later, so only a second press inside that
     * window finishes the activity.
     */
    private var Exit = false

    /**
     * Order matters: indexes 0 to 3 are the pager positions that the radio buttons and the page
     * listener map to.
     */
    private val fragments = arrayListOf<Fragment>(
        HomeFragment(),
        MapFragment(),
        RankFragment(),
        AboutFragment()
    )

    /**
     * Built on first use in init, so the fragment manager is read only after the activity exists.
     */
    private val adapter :HomePageAdapter by lazy {
        HomePageAdapter(supportFragmentManager,fragments)
    }

    @SuppressLint("CommitPrefEdits", "ApplySharedPref", "CheckResult")
    override fun initUI() {
        // 获取权限
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits true only when every listed permission is granted. The result is
        // stored in Base_Per.location, and init runs whether or not access was granted; a denial
        // just adds a toast.
        rxPermissions
            .request(
                //访问电话信息
                "android.permission.READ_PHONE_STATE",
                //获取定位权限
                "android.permission.ACCESS_FINE_LOCATION",
                //获取打电话权限
                "android.permission.CALL_PHONE",
                //获取定位权限
                "android.permission.ACCESS_COARSE_LOCATION",
                //访问内部存储空间
                "android.permission.WRITE_EXTERNAL_STORAGE",
                //获取照相权限
                "android.permission.CAMERA"
            )
            .subscribe(Consumer {
                Base_Per.location = it
                init()
                if(!it){
                    val toast = Toast.makeText(this, "拒绝权限会使某些服务无法正常使用", Toast.LENGTH_SHORT)
                    toast.show()
                }
            })
    }

    /**
     * Toggles on each init call: the first call attaches the adapter to the pager, the next call
     * only re-supplies the fragment list, and so on alternately.
     */
    private var isPage = true

    private var dialog : DownLoadDialog? = null

    private fun init() {
        if(isPage){
            findViewById<NoScrollViewPager>(R.id.home_viewpager).adapter = adapter
            isPage = false
        }else{
            adapter.setFragments(fragments)
            isPage = true
        }
        val home_home = findViewById<RadioButton>(R.id.home_home)
        // Selects the first tab button each time init runs.
        home_home.isChecked = true
        // Asks for app info with type "0" to learn the latest published version.
        HttpUtil.setBase_Url(BaseUrl.Base_1)
            .putKeyCode("type","0")
            .AskGet(BaseUrl.APP_INFO,object : HttpUtil.OnDataListener{
                override fun Success(content: String?) {
                    // An empty body is skipped; the body is parsed only when its msg field is
                    // SUCCESS.
                    if(content!!.length>0){
                        if(content.let { JsonUtil.getString(it,"msg") } == "SUCCESS"){
                            val mBean = JsonUtil.fromJson(content,AppInfoBean::class.java) as AppInfoBean
                            val versionName = packageManager.getPackageInfo(packageName,0).versionName
                            // Both versions are compared part by part as numbers, and "--", empty or
                            // null count as 0. For example, an app at "1.2" and a server VERSIONCODE
                            // of "1.2.1" give 1.2 < 1.2.1, so the update dialog is shown.
                            val versioninfo = when(versionName){
                                "--" -> "0"
                                "" -> "0"
                                null -> "0"
                                else -> versionName
                            }
                            // Only the first entry of the returned data list is used for the
                            // version and its release notes.
                            val versionCode = when(mBean.data[0].VERSIONCODE){
                                "--" -> "0"
                                "" -> "0"
                                null -> "0"
                                else -> mBean.data[0].VERSIONCODE
                            }
                            if(compareVersion(versioninfo, versionCode) < 0){
                                // The dialog is kept in a field so onDestroy can close it; the
                                // download link is Url_2 followed by a fixed apk file name.
                                dialog = DownLoadDialog(this@HomeActivity,mBean.data[0].VERSIONINFO,BaseUrl.Url_2+"app-release.apk")
                                dialog?.show()
                            }
                        }

                    }
                }

                override fun Error(e: String?) {
                    // Failures are only logged, tagged with the listener object's class name, and
                    // no dialog appears.
                    Log.e(javaClass.toString(),e)
                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()
        HttpUtil.Cancel()
        // Closes the update dialog only if it is still on screen.
        if(dialog?.isShowing == true){
            dialog?.cancel()
        }
    }

    override fun layout() = R.layout.activity_home

    override fun setListener() {
        findViewById<NoScrollViewPager>(R.id.home_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Keeps the bottom bar in step when the pager changes page; positions outside 0 to 3
            // change nothing.
            override fun onPageSelected(position: Int) {
                when(position){
                    0 -> {
                        findViewById<RadioButton>(R.id.home_home).isChecked = true
                    }
                    1-> {
                        findViewById<RadioButton>(R.id.home_map).isChecked = true
                    }
                    2 -> {
                        findViewById<RadioButton>(R.id.home_rank).isChecked = true
                    }
                    3 -> {
                        findViewById<RadioButton>(R.id.home_about).isChecked = true
                    }
                }
            }
        })
        findViewById<RadioGroup>(R.id.home_group).setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, i: Int) {
                // Maps the checked button back to its pager index; an unknown id falls back to
                // page 0.
                findViewById<NoScrollViewPager>(R.id.home_viewpager).currentItem = when(i){
                    R.id.home_home -> 0
                    R.id.home_map -> 1
                    R.id.home_rank -> 2
                    R.id.home_about -> 3
                    else -> 0
                }
            }
        })
    }

    /**
     * Hands the bottom radio group to the base class.
     */
    override fun getBottomView(): RadioGroup? {
        return findViewById<RadioGroup>(R.id.home_group)
    }

    override fun onBackPressed() {
        if(!Exit){
            Exit = true
            val toast = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT)
            toast.show()
            // The reset is posted on the pager view so it runs on the main thread after 2000 ms.
            findViewById<NoScrollViewPager>(R.id.home_viewpager).postDelayed({ Exit = false }, 2000)
        }else{
            super.onBackPressed()
        }
    }

    /** Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0. */
    private fun compareVersion(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            // A part that is missing or not a number counts as 0. For example, "1.10" against
            // "1.9" gives 10 - 9 = 1, so 1.10 is newer, and "1.2" against "1.2.0" ends with 0.
            val d = (x.getOrNull(i)?.toIntOrNull() ?: 0) - (y.getOrNull(i)?.toIntOrNull() ?: 0)
            // Only the sign matters to callers: the first differing part decides the result, and
            // later parts are never read.
            if (d != 0) return d
        }
        return 0
    }
}
