/*
 * Shows one station's fresh-air history as a scrollable column chart plus a list, with four
 * selectable metrics: level, negative ions, PM2.5 and O3. The request window comes from the "type"
 * argument: hourly over one day, or daily over thirty days. Round_FreshPage is built with this
 * fragment, and setData turns the rows into columns, axes and adapter content. Switching the radio
 * group redraws from the cached rows using the new ui_type.
 */
package com.melnonor.app.module.fresh_detail.page

import android.graphics.Color

import com.melnonor.app.R
import com.melnonor.app.adapter.FreshPageAdapter
import com.melnonor.app.bean.FreshPageBean
import com.melnonor.app.widget.suffix.SuffixRatioView
import com.yuandi.lbrary.base.BaseFragment
import com.yuandi.lbrary.util.DataUtil

import kotlinx.android.synthetic.main.fragment_fresh_page.view.*

import lecho.lib.hellocharts.gesture.ContainerScrollType
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.SubcolumnValue
import lecho.lib.hellocharts.model.Viewport

class FreshPageFragment : BaseFragment(), FreshPagePresenter {
    override fun init() {
        // Marks the level tab as selected, matching the initial ui_type of 0.
        getView_layout().fresh_page_level.setSeletor(true).Build()
        // A fixed station id is used when no "id" argument is given.
        id_2 = arguments?.getString("id") ?: "H331004003"

        getView_layout().fresh_page_column.setInteractive(true)
        getView_layout().fresh_page_column.setZoomType(ZoomType.HORIZONTAL)
        getView_layout().fresh_page_column.setMaxZoom(4f)
        getView_layout().fresh_page_column.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL)
    }

    override fun layout(): Int  = R.layout.fragment_fresh_page

    override fun initUI() {
        if(getType()=="0"){
            // Type "0": the window ends one or two hours back, depending on DataUtil.JudgeMin(),
            // and starts 24 hours earlier. The bounds are passed as second strings formatted to
            // the hour.
            val time = if(DataUtil.JudgeMin()) System.currentTimeMillis()-1000 * 60 * 60 else System.currentTimeMillis()-1000 * 60 * 60*2
            round_freshpage.getFreshAite(id_2, DataUtil.CSDN_Time(((time-1000 * 60 * 60 * 24)/1000).toString(),"yyyy-MM-dd HH"),DataUtil.CSDN_Time((time/1000).toString(),"yyyy-MM-dd HH"))
        }else{
            val time = if(DataUtil.Judge()) System.currentTimeMillis()-1000 * 60 * 60 * 24 else System.currentTimeMillis()-1000 * 60 * 60 * 12
            // The 1000L matters: 1000*60*60*24*30 is 2,592,000,000, which overflows Int (max
            // 2,147,483,647). The daily window ends 24 or 12 hours back, depending on
            // DataUtil.Judge(), and spans thirty days.
            round_freshpage.getFreshAite(id_2, DataUtil.CSDN_Time(((time-1000L * 60 * 60 * 24 * 30)/1000).toString(),"yyyy-MM-dd"),DataUtil.CSDN_Time((time/1000).toString(),"yyyy-MM-dd"))
        }
        getView_layout().fresh_page_column.setZoomEnabled(false)
        getView_layout().fresh_page_column.setScrollEnabled(true)
    }

    private var id_2 = ""

    private val round_freshpage: Round_FreshPage by lazy {
      Round_FreshPage(this)
    }

    override fun setListener() {
        // Checks are ignored until data has been cached. Any id other than the first three falls
        // into the O3 branch.
        getView_layout().fresh_page_group.setOnCheckedChangeListener { _, i ->
            if(data!=null){
                ui_type = when (i) {
                    R.id.fresh_page_level -> {
                        getView_layout().fresh_page_title.setData("清新等级").Build()
                        0
                    }
                    R.id.fresh_page_fylz -> {
                        getView_layout().fresh_page_title.setData("负氧离子").Build()
                        1
                    }

                    R.id.fresh_page_pm25 -> {
                        getView_layout().fresh_page_title.setData("PM2.5").Build()
                        2
                    }

                    else -> {
                        getView_layout().fresh_page_title.setData("O3").Build()
                        3
                    }
                }
                // The order matters: ui_type must be set before setData reads it to pick values
                // and the Y axis.
                judge(ui_type)
                setData(data!!)
            }
        }
    }

    /**
     * Selects only the view at index i and deselects the rest.
     */
    private fun judge(i: Int){
        for(item in 0 until list.size){
            list[item].setSeletor(item==i).Build()
        }
    }

    /**
     * Order must match ui_type: 0 level, 1 negative ions, 2 PM2.5, 3 O3.
     */
    private val list : ArrayList<SuffixRatioView> by lazy {
        arrayListOf(
            getView_layout().fresh_page_level,
            getView_layout().fresh_page_fylz,
            getView_layout().fresh_page_pm25,
            getView_layout().fresh_page_o3)
    }

    private var adapter : FreshPageAdapter?=null

    private var ui_type = 0

    private var data : List<FreshPageBean.Data>?=null
    override fun setData(data: List<FreshPageBean.Data>) {
        // Only the first list is kept, and radio-group redraws pass that cached list back in.
        if(this.data ==null)  this.data = data
        val colums : MutableList<Column> = ArrayList()
        val axisValues: java.util.ArrayList<AxisValue> = ArrayList()

        for(item in 0 until data.size){
            val values = ArrayList<SubcolumnValue>()//在柱子上的小柱子，这里默认1个(单个柱子)
            val value = when(ui_type){
                // A null level name becomes "0" before getLevelCode maps it to a number.
                0-> round_freshpage.getLevelCode((data[item].getAIRLEVELNAME())?:"0").toFloat()
                // Null, empty and "--" readings plot as 0. Any other text must parse as a float,
                // or toFloat throws.
                1-> if((data[item].getCOL1())==null||(data[item].getCOL1())==""||(data[item].getCOL1())=="--")0f else data[item].getCOL1()?.toFloat()!!
                2->if((data[item].getCOL2())==null||(data[item].getCOL2())==""||(data[item].getCOL2())=="--")0f else data[item].getCOL2()?.toFloat()!!
                else -> if((data[item].getCOL3())==null||(data[item].getCOL3())==""||(data[item].getCOL3())=="--")0f else data[item].getCOL3()?.toFloat()!!
            }
            val color = round_freshpage.getFreshColor(data[item].getAIRLEVELNAME())
            values.add(SubcolumnValue(value, color))
            val column = Column(values)//创建柱状图
            colums.add(column)//将Columns放入到柱状图的数组中
            // The X position is the row index, and the label is the collect time cut to "MM-dd HH"
            // or "MM-dd".
            axisValues.add(AxisValue(item.toFloat()).setLabel(
                if(getType()=="0")
                    DataUtil.getStringToTimeToString(data[item].getCOLLECTTIMES(),"yyyy-MM-dd HH","MM-dd HH")
                else
                    DataUtil.getStringToTimeToString(data[item].getCOLLECTTIMES(),"yyyy-MM-dd","MM-dd")))
        }
        val columnChartData = ColumnChartData(colums)
        columnChartData.setFillRatio(0.4f)
        // Level mode uses the fixed Roman-numeral ticks. Other metrics let the axis generate its
        // own values.
        val axisY =if(ui_type==0) Axis(axis_list).setHasLines(true) else Axis().setHasLines(true)
        columnChartData.axisYLeft = axisY.setTextColor(Color.parseColor("#36393B"))//左侧Y轴
        columnChartData.axisXBottom = Axis(axisValues).setTextColor(Color.parseColor("#36393B"))
        getView_layout().fresh_page_column.columnChartData = columnChartData

        val maximumViewport: Viewport = getView_layout().fresh_page_column.getMaximumViewport()
        val tempViewport = Viewport(maximumViewport)
        // In level mode the range is capped at 5.1, just above the top tick at 4.
        if(ui_type==0) tempViewport.top = 5.1f
        getView_layout().fresh_page_column.maximumViewport = tempViewport
        val last = getType().run {  if(this!="" && this!="--") this.toInt() else 0 }
        // Type 0 shows x up to 5 and other types up to 7, so the remaining columns are reached by
        // scrolling.
        tempViewport.right = if(last == 0) 5.0f else 7.0f
        getView_layout().fresh_page_column.currentViewport = tempViewport

        // The adapter is created once. Later calls swap in the list and type, then refresh.
        if(adapter==null){
            adapter = FreshPageAdapter(context!!,R.layout.air_page_list_item,data,ui_type)
            getView_layout().fresh_page_list.adapter = adapter
        }else{
            adapter?.run {
                setList(data)
            }
            adapter?.type = ui_type
            adapter?.notifyDataSetChanged()
        }
    }

    private val data_y = arrayOf("IV","III","II","I"," ")
    private val data_value = arrayListOf(4,3,2,1,0)
    /**
     * Pairs the labels with values by index: "IV" at 4 down to a blank at 0. Both arrays must stay
     * the same length.
     */
    private val axis_list = MutableList(data_y.size){
        return@MutableList AxisValue(data_value[it].toFloat()).setLabel(data_y[it])
    }

    override fun getType(): String {
        // getInt gives 0 for a missing key, and missing arguments fall back to "0", so the result
        // is always a number string.
        return arguments?.getInt("type")?.let {
            it.toString()
        } ?: "0"
    }
}
