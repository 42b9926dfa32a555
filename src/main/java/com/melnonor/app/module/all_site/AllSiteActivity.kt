/*
 * Lists all sites in two tabs, air and fresh, each backed by its own ListView. initUI selects the
 * air tab and starts both requests through Round_AllSite. The replies arrive through the
 * AllSitePresenter callbacks, which store each list and create or refresh its adapter. The radio
 * group decides which ListView is visible, and tapping a row opens the matching detail screen with
 * that row's SITENAME as title and SITECODE as id.
 */
package com.melnonor.app.module.all_site

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.melnonor.app.R
import com.melnonor.app.adapter.SiteAirAdapter
import com.melnonor.app.adapter.SiteFreshAdapter
import com.melnonor.app.bean.AllSiteAirBean
import com.melnonor.app.bean.AllSiteFreshBean
import com.melnonor.app.module.air_detail.AirDetailActivity
import com.melnonor.app.module.fresh_detail.FreshDetailActivity
import com.yuandi.lbrary.base.BaseActivity
import com.yuandi.lbrary.network.HttpUtil

import org.jetbrains.anko.startActivity

class AllSiteActivity : BaseActivity(), AllSitePresenter {
    private var air_adapter : SiteAirAdapter? = null
    private var fresh_adapter : SiteFreshAdapter? = null
    /**
     * Holds the last list passed to setAirData; the air item click reads the row at the clicked
     * position from it, so its order must match the adapter's.
     */
    private var data_2 : List<AllSiteAirBean.Data>? = null
    /**
     * Plays the same role as data_2 for the fresh list and its item clicks.
     */
    private var data_1 : List<AllSiteFreshBean.Data>? = null
    /**
     * Created on first use in initUI with this activity as its presenter, so replies call back
     * into setAirData, setFreshData and setError.
     */
    private val all_site by lazy { Round_AllSite(this) }
    override fun layout(): Int = R.layout.activity_all_site

    override fun initUI() {
        findViewById<RadioButton>(R.id.site_air_button).isChecked = true
        findViewById<TextView>(R.id.center_title).text = "全部站点"
        // Both lists are requested up front, so switching tabs needs no further request.
        all_site.setAirData()
        all_site.setFreshData()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.left_image).setOnClickListener {
            finish()
        }
        // Any selection other than the air button shows the fresh list
        findViewById<RadioGroup>(R.id.site_group).setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.site_air_button -> {
                    findViewById<ListView>(R.id.site_air_list).visibility = View.VISIBLE
                    findViewById<ListView>(R.id.site_fresh_list).visibility = View.GONE
                }
                else -> {
                    findViewById<ListView>(R.id.site_air_list).visibility = View.GONE
                    findViewById<ListView>(R.id.site_fresh_list).visibility = View.VISIBLE
                }
            }
        }
        findViewById<ListView>(R.id.site_air_list).setOnItemClickListener { _, _, position, _ ->
            startActivity<AirDetailActivity>("title" to data_2!![position].SITENAME, "id" to data_2!![position].SITECODE)
        }
        findViewById<ListView>(R.id.site_fresh_list).setOnItemClickListener { _, _, position, _ ->
            startActivity<FreshDetailActivity>("title" to data_1!![position].SITENAME,"id" to data_1!![position].SITECODE)
        }
    }
    override fun setError() {
    }
    /**
     * The first reply builds the adapter and attaches it to the ListView; later replies reuse that
     * adapter through setList and notifyDataSetChanged instead of creating a new one.
     */
    override fun setAirData(data: List<AllSiteAirBean.Data>) {
        data_2 = data
        val adapter = air_adapter
        if (adapter == null){
            air_adapter = SiteAirAdapter(this, R.layout.site_air_list_item,data)
            findViewById<ListView>(R.id.site_air_list).adapter = air_adapter
        }else{
            adapter.setList(data)
            adapter.notifyDataSetChanged()
        }
    }

    override fun setFreshData(data: List<AllSiteFreshBean.Data>) {
        data_1 = data
        val adapter = fresh_adapter
        if (adapter == null){
            fresh_adapter = SiteFreshAdapter(this, R.layout.site_fresh_list_item,data)
            findViewById<ListView>(R.id.site_fresh_list).adapter = fresh_adapter
        }else{
            adapter.setList(data)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        HttpUtil.Cancel()
    }
}
