/*
 * Shows a ranking list of cities or counties inside a parent fragment that must implement
 * OnLoadingRank, since every radio listener and both result callbacks cast parentFragment to it.
 * Loading goes through Round_RankData, which is given this fragment and can read the current
 * selection keys, title lists and cached list through the RankDataPresenter getters. The radio
 * groups update the keys, show the parent's loading state and ask Round_RankData for data again.
 * setData and setError hide that loading state and refresh one list adapter that is built on first
 * use.
 */
package com.melnonor.app.module.home.rank

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.melnonor.app.R
import com.melnonor.app.adapter.RankQXFreshAdapter
import com.melnonor.app.bean.QXFreshBean
import com.yuandi.lbrary.base.BaseFragment
import com.yuandi.lbrary.util.DataUtil

/**
 * 各个区县统计对比情况
 */
class RankDataFragment : BaseFragment(), RankDataPresenter {

    /**
     * Created lazily on first use and given this fragment, so it can call the presenter methods
     * below.
     */
    private val round_rank_data : Round_RankData by lazy {
        Round_RankData(this)
    }

    //1),城市和区县的选择标记，0为城市，1为区县
    private var left_key = 0
    //2),新鲜度和污染物的选择标记，1为污染物，0为新鲜度
    private var right_key = 0
    //3),现在和历史的选择标记，0为现在，1为历史
    private var bottom_left_key = 0
    //4),数据和图标的选择标记，0为数据，1为图表
    private var bottom_right_key = 0
    //5),区县列表适配器
    private var adapter : RankQXFreshAdapter? = null
    //6),AQI地区数据容器
    private val aqi_title = arrayListOf<String>()
    //7),新鲜度地区数据容器
    private val fresh_title = arrayListOf<String>()
    //8),PM地区数据容器
    private val pm_title = arrayListOf<String>()
    //9),区县新鲜度实体类容器
    private var fresh_qx_list = arrayListOf<QXFreshBean.Data>()
    //11),当前fragment类型
    private var type = 0

    /**
     * When the city/county key is 0, setData adds any of these names that are missing from the
     * result; names are compared with each entry's VALUE.
     */
    private val city = arrayListOf("金华市", "丽水市", "台州市", "衢州市", "温州市", "舟山市", "杭州市", "宁波市", "绍兴市", "嘉兴市", "湖州市")

    /**
     * County names used in the same way when the key is 1; here names are compared with each
     * entry's REGIONNAME.
     */
    private val country = arrayListOf("仙居县", "天台县", "温岭市", "玉环市", "临海市", "三门市")
    //注册View
    override fun layout(): Int = R.layout.fragment_rank_data
    //进行界面的数据初始化
    override fun init() {
        // The `!!` throws if the fragment was created without an arguments bundle; a missing
        // "type" key reads as 0.
        type = arguments!!.getInt("type")

        // Types 0 and 1 both build list 0, and any other type, such as 2, builds list 1.
        when(type){
            0 -> round_rank_data.initList(0)
            1 -> round_rank_data.initList(0)
            else -> round_rank_data.initList(1)
        }
        val select_linear = view_layout.findViewById<LinearLayout>(R.id.select_linear)
        // For type 2 the month formula gives the previous month with wraparound: month 3 gives
        // (3+10)%12+1 = 2, and month 1 gives 11%12+1 = 12.
        if (type == 2){
            //1),获取今日日期的月份
            val moon  = (DataUtil.getFormatTime("MM").toInt() + 10) % 12 + 1
            //2),将月份添加上去
            view_layout.findViewById<RadioButton>(R.id.now_moon_button).text = "${moon}月"
            // With the same formula, the range label reads "1-12 月" when the current month is
            // January.
            view_layout.findViewById<RadioButton>(R.id.the_moon_button).text = "1-$moon 月"
            view_layout.findViewById<RadioButton>(R.id.bottom_left).isChecked =true
            view_layout.findViewById<RadioButton>(R.id.now_moon_button).isChecked = true
        }
        //1),隐藏选择区域的布局
        select_linear.visibility = View.GONE
        //2),设置默认选中的单选按钮
        view_layout.findViewById<RadioButton>(R.id.all_country_button).isChecked = true
        view_layout.findViewById<RadioButton>(R.id.all_aqi_button).isChecked = true
    }
    //初始化对比界面中的控件
    override fun initUI() {
        // Sets up the list head before the first getData call, passing the current right key and
        // bottom-left key.
        round_rank_data.initListHead(view_layout)
        round_rank_data.getButtonType(right_key , bottom_left_key)
        round_rank_data.getData(type)
    }
    //设置监听的回调函数
    override fun setListener() {
        //1),底部GROUP布局控件选项监听
        view_layout.findViewById<RadioGroup>(R.id.bottom_left_group).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            // Changing between now and history does not load new data. It re-renders the cached
            // fresh_qx_list through setData, which also hides the loading indicator that was just
            // shown.
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                (parentFragment as OnLoadingRank).show()
                bottom_left_key = when(checkedId){
                    R.id.bottom_left -> 0
                    else -> 1
                }
                round_rank_data.getButtonType(right_key , bottom_left_key)
                setData(fresh_qx_list)
            }
        })
        //2),底部GROUP布局控件选项监听
        view_layout.findViewById<RadioGroup>(R.id.bottom_right_group).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            // Only stores the data/chart choice and fetches again; Round_RankData can read the new
            // value through getBottomTightKey.
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                (parentFragment as OnLoadingRank).show()
                bottom_right_key = when(checkedId){
                    R.id.right_bottom -> 0
                    else -> 1
                }
                round_rank_data.getData(type)
            }
        })
        //3),排行类型GROUP布局控件选项监听
        view_layout.findViewById<RadioGroup>(R.id.rank_type_group).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            // The button type is updated before getData, so the new right key is already in place
            // when loading starts.
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                (parentFragment as OnLoadingRank).show()
                when(checkedId){
                    R.id.left -> right_key = 0
                    else -> right_key = 1
                }
                round_rank_data.getButtonType(right_key , bottom_left_key)
                round_rank_data.getData(type)
            }
        })
        //4),城市和区县GROUP布局控件选项监听
        view_layout.findViewById<RadioGroup>(R.id.all_type_group).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            // An id that matches neither button leaves left_key and the header text unchanged, but
            // data is still fetched again.
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                (parentFragment as OnLoadingRank).show()
                when(checkedId){
                    R.id.all_city_button -> {
                        view_layout.findViewById<TextView>(R.id.item_rank_city).text = "城市"
                        left_key = 0
                    }
                    R.id.all_district_country_button -> {
                        view_layout.findViewById<TextView>(R.id.item_rank_city).text = "区县"
                        left_key = 1
                    }
                }
                round_rank_data.getData(type)
            }
        })
    }
    //getContext
    override fun get(): Context? = context
    //设置区县模块的数据
    override fun setData(list: List<QXFreshBean.Data>) {
        (parentFragment as OnLoadingRank).hide()
        // The cast throws ClassCastException if the caller passes a list that is not an ArrayList.
        // Otherwise the cache is the caller's own list object, so the padding below changes that
        // list as well.
        fresh_qx_list = list as ArrayList<QXFreshBean.Data>
        // Read before the padding, which adds to list too.
        val answered = list.isNotEmpty()
        // Padding runs only when there are fewer entries than known names. For example, 8 city
        // entries against 11 names means each name with no matching VALUE is appended, which
        // brings the list up to at least 11 entries.
        if (left_key == 0){
            if (fresh_qx_list.size < city.size){
                city.forEach {
                    var key = true
                    fresh_qx_list.forEach {data ->
                        if (it == data.VALUE){
                            key = false
                        }
                    }
                    if (key)
                        fresh_qx_list.add(QXFreshBean.Data(it , 0))
                }
            }
        }else{
            if (fresh_qx_list.size < country.size){
                country.forEach {
                    var key = true
                    fresh_qx_list.forEach {data ->
                        if (it == data.REGIONNAME){
                            key = false
                        }
                    }
                    if (key)
                        fresh_qx_list.add(QXFreshBean.Data(it))
                }
            }
        }
        //2),根据界面的类型设置数据的更新时间
        if (answered){
            // The label is always taken from the first entry of the original result. The right key
            // chooses which DataUtil conversion and which patterns are used.
            when(type){
                0 -> {
                    if (right_key == 0){
                        view_layout.findViewById<TextView>(R.id.upload_time).text = DataUtil.getTimeToString(list[0].COLLECTTIME ,"yyyy年MM月dd日HH时")
                    }else{
                        view_layout.findViewById<TextView>(R.id.upload_time).text = DataUtil.getStringToTimeToString(list[0].COLLECTTIME , "yyyy-MM-dd HH" , "yyyy年MM月dd日HH时")
                    }
                }
                1 -> {
                    if (left_key == 0){
                        if (right_key == 0){
                            view_layout.findViewById<TextView>(R.id.upload_time).text = DataUtil.getTimeToString(list[0].COLLECTTIME , "yyyy年MM月dd日")
                        }else{
                            // Removes the last two characters before parsing: a 13-character value
                            // keeps its first 11. A null COLLECTTIME passes null on, because the
                            // safe calls skip substring. A value shorter than 2 characters throws.
                            view_layout.findViewById<TextView>(R.id.upload_time).text = DataUtil.getStringToTimeToString(list[0].COLLECTTIME?.substring(0, ((list[0].COLLECTTIME?.length ?: 3) - 2)), "yyyy-MM-dd" , "yyyy年MM月dd日")
                        }
                    }else{
                        if (right_key == 0){
                            view_layout.findViewById<TextView>(R.id.upload_time).text = DataUtil.getTimeToString(list[0].COLLECTTIME , "yyyy年MM月dd日")
                        }else{
                            view_layout.findViewById<TextView>(R.id.upload_time).text = DataUtil.getStringToTimeToString(list[0].COLLECTTIME, "yyyy-MM-dd" , "yyyy年MM月dd日")
                        }
                    }
                }
                2 -> {
                    // The time is 30 days before now, in milliseconds. 30*24*60*60 = 2,592,000 is
                    // still an Int, and multiplying by 1000L makes the result 2,592,000,000 as a
                    // Long. That is above Int's maximum of 2,147,483,647.
                    var upload_time : String = (System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L).toString()
                    view_layout.findViewById<TextView>(R.id.upload_time).text = DataUtil.getTimeToString(upload_time , "yyyy年MM月")
                }
            }
        }
        // The adapter is built once with the keys current at that moment. Later results replace
        // its list and keys with setList and setJudge, then call notifyDataSetChanged.
        if(adapter == null){
            adapter = RankQXFreshAdapter(context!! , R.layout.rank_data_list_item , fresh_qx_list , type , left_key , right_key ,bottom_left_key)
            view_layout.findViewById<ListView>(R.id.rank_data_list).adapter = adapter
        }else{
            adapter?.setList(fresh_qx_list)
            adapter?.setJudge(type , left_key , right_key , bottom_left_key)
            adapter?.notifyDataSetChanged()
        }
    }
    //设置错误信息
    override fun setError() {
        (parentFragment as OnLoadingRank).hide()
        // Clears only the adapter's list. fresh_qx_list keeps the last successful result, so a
        // later now/history toggle shows it again.
        if(adapter == null){
            adapter = RankQXFreshAdapter(context!! , R.layout.rank_data_list_item , arrayListOf() , type , left_key , right_key ,bottom_left_key)
            view_layout.findViewById<ListView>(R.id.rank_data_list).adapter = adapter
        }else{
            adapter?.setList(arrayListOf())
            adapter?.setJudge(type , left_key , right_key , bottom_left_key)
            adapter?.notifyDataSetChanged()
        }
        // A toast is shown on every failure, after the list has been emptied.
        Toast.makeText(activity , "网络出错" , Toast.LENGTH_SHORT).show()
    }
    //获取AQI地区的容器列表
    override fun getAqiTitle(): ArrayList<String> = aqi_title
    //获取新鲜度地区的容器列表
    override fun getFreshTitle(): ArrayList<String> = fresh_title
    //获取PM地区的容器列表
    override fun getPMTitle(): ArrayList<String> = pm_title
    //获取区县城市的改变事件
    override fun getLeftKey(): Int = left_key
    //获取污染物和新鲜度的改变事件
    override fun getRightKey(): Int = right_key
    //获取区县新鲜度数据列表
    override fun getQXFreshList(): ArrayList<QXFreshBean.Data> = fresh_qx_list
    //获取数据和图表的改变事件
    override fun getBottomTightKey(): Int = bottom_right_key
    //获取当前界面的类型
    override fun getFragmentType(): Int = type
    //获取列表的HeadView
    override fun getListHead(): Int = R.layout.rank_data_list_head

}
