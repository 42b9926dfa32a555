/*
 * Lets the user add or remove Taizhou districts from a saved city list, stored as JSON under
 * "city_list" in the "About" preferences. initUI loads that list and builds one grid tile per
 * fixed name, marking tiles whose name is already saved. A tap on a saved tile removes it, a tap
 * on the 定位 tile starts a Baidu location request whose callback adds the located district, and a
 * tap on any other tile adds it by its code. Each change goes through initJson, which writes the
 * list in the background, sets result 1 and closes the screen. The loading dialog opens on a tap
 * and closes in initJson or in either location callback.
 */
package com.melnonor.app.module.add_city

import android.content.Context
import android.widget.AdapterView
import android.widget.Toast
import android.view.View

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.melnonor.app.R
import com.melnonor.app.adapter.AddCityAdapter
import com.melnonor.app.bean.AddCityBean
import com.melnonor.app.bean.CityBean
import com.melnonor.app.util.Base_Res
import com.melnonor.app.util.map.MapOperateUtil
import com.melnonor.app.util.map.OperatePresenter
import com.google.gson.reflect.TypeToken
import com.yuandi.lbrary.base.BaseActivity
import com.melnonor.app.util.LoadingDialog
import com.yuandi.lbrary.util.JsonUtil

import android.content.SharedPreferences

import kotlinx.android.synthetic.main.activity_add_city.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

/**
 * 添加城市
 */
class AddCityActivity : BaseActivity(), OperatePresenter {

    private var adapter: AddCityAdapter? = null
    internal val load: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Tile names in grid order; apart from 定位 and 台州市, each name must have a key in
     * Base_Res.CITY_CODE, because adding a tile looks its code up with !!.
     */
    private val list = arrayListOf(
        "定位",
        "台州市",
        "椒江区",
        "黄岩区",
        "路桥区",
        "临海市",
        "温岭市",
        "玉环县",
        "天台县",
        "仙居县",
        "三门县"
    )

    /**
     * Same order as list, so a grid click position indexes both.
     */
    internal val data = ArrayList<AddCityBean>()

    /** 本地存储地址 */
    internal val share: SharedPreferences by lazy {
        getSharedPreferences("About", Context.MODE_PRIVATE)
    }

    /**
     * In-memory copy of the saved list, replaced in initUI, changed by taps and location, and
     * written out by initJson.
     */
    internal var code_list = ArrayList<CityBean>()

    //baidu地图
    internal val map_util: MapOperateUtil by lazy {
        MapOperateUtil(this)
    }

    /**
     * 成功获取到定位信息回调
     */
    override fun getMineLocation(location: BDLocation?) {
        load.hide()

        val address = location?.address

        // A null location or address gives a null city, so it also takes the "not in Taizhou"
        // branch.
        if (address?.city == "台州市") {
            val district = address.district
            // A district with no code entry falls through silently, with no toast, and the screen
            // stays open.
            val code = Base_Res.CITY_CODE[district]

            if (code != null) {
                // Duplicates are detected by code, so an already saved district only shows a toast
                // and the list is unchanged.
                var judge = false
                code_list.forEach {
                    if (code == it.code) {
                        judge = true
                    }
                }
                if (judge) {
                    Toast.makeText(this, "当前城市已添加", Toast.LENGTH_SHORT).show()
                } else {
                    code_list.add(CityBean(code, district))
                    initJson()
                }

            }


        } else {
            Toast.makeText(this, "您不在台州市内", Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * 定位失败error回调
     */
    override fun location_error(msg: Int) {
        load.hide()
        Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show()
    }

    override fun initUI() {

        center_title.text = "添加城市"

        // The default is an empty string when nothing has been saved yet.
        val share_json = share.getString("city_list", "")

        code_list = JsonUtil.fromJson(share_json, object : TypeToken<ArrayList<CityBean>>() {}) as ArrayList<CityBean>

        // Only the 定位 tile gets true as its third flag, and every tile starts unmarked until the
        // saved names are matched against it.
        list.forEach {
            if (it == "定位") {
                data.add(AddCityBean(it, false, true))
            } else {
                data.add(AddCityBean(it, false, false))
            }
        }

        //判断是否已添加
        code_list.forEach {
            (0 until data.size).filter { k ->
                it.name == data[k].value
            }.forEach { k ->
                data[k].judge = true
            }
        }

        // The first pass creates the adapter; if one already exists, it receives the list and is
        // refreshed instead.
        if (adapter == null) {
            adapter = AddCityAdapter(this, R.layout.add_city_item, data)
            add_city_grid.adapter = adapter
        } else {
            adapter?.setList(data)
            adapter?.notifyDataSetChanged()
        }


    }

    override fun setListener() {

        left_image.setOnClickListener {
            finish()
        }

        add_city_grid.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // This check runs before the dialog opens, so there is nothing to hide on this
                // path.
                if (data[position].value == "台州市") {
                    Toast.makeText(this@AddCityActivity, "台州市无法删除", Toast.LENGTH_SHORT).show()
                    return
                }

                load.show()

                // A saved tile is removed by matching its name, then the list is saved on the UI
                // thread.
                if (data[position].judge) {
                    doAsync {
                        (0 until code_list.size).filter {
                            data[position].value == code_list[it].name
                        }.forEach {
                            code_list.removeAt(it)
                        }
                        uiThread {
                            initJson()
                        }
                    }
                } else if (data[position].value == "定位") {
                    // The result comes back through getMineLocation or location_error, and both
                    // hide the dialog.
                    map_util.getMineLagLng()
                } else {
                    code_list.add(CityBean(Base_Res.CITY_CODE[data[position].value]!!, data[position].value))
                    initJson()
                }


            }


        }

    }

    /** 存储本地 */
    internal fun initJson() {
        // Each CityBean becomes a {code, name} object, which is the shape initUI reads back.
        doAsync {
            val array = JSONArray()
            code_list.forEach {
                val obj = JSONObject()
                obj.put("code", it.code)
                obj.put("name", it.name)
                array.put(obj)
            }
            share.edit().putString("city_list", array.toString()).apply()
            uiThread {
                // Every save returns result 1 and closes the screen, so each visit applies one
                // change.
                setResult(1)
                finish()
                load.hide()
            }
        }
    }

    /**
     * No map view is attached here, and isShiftMap turns off timed location, so the map utility is
     * used only for one-off location requests.
     */
    override fun getBaiDuMap(): BaiduMap? {
        return null
    }

    override fun isMap(): Boolean {
        return false
    }

    /**
     * 是否开启定时定位
     */
    override fun isShiftMap(): Boolean {
        return false
    }

    override fun layout(): Int {
        return R.layout.activity_add_city
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops location through the map utility and dismisses the dialog when the screen is
        // destroyed.
        map_util.destry_location()
        load.cancel()
    }

}
