/*
 * Binds air-quality detail records to list rows, showing each record's collection time and one
 * pollutant reading. The constructor's type picks which reading the row shows. ui_type picks the
 * time format: hourly "yyyy-MM-dd HH" when it is 0, and date-only "yyyy-MM-dd" otherwise. Missing
 * readings pass through getJudge and show as "--".
 */
package com.melnonor.app.adapter

import android.content.Context

import com.melnonor.app.R
import com.melnonor.app.bean.AirDetailBean
import com.yuandi.lbrary.base.BaseLGAdapter
import com.yuandi.lbrary.holder.ViewHolder
import com.yuandi.lbrary.util.DataUtil

class AirPageAdapter(context: Context, layout: Int, list: List<AirDetailBean.DataBean>, var type: Int, var ui_type: Int)
    : BaseLGAdapter<AirDetailBean.DataBean>(context, layout, list) {
    override fun initialise(holder: ViewHolder, item: AirDetailBean.DataBean, position: Int) {
        holder
                //新鲜时间
                .setText(R.id.fresh_time, DataUtil.getTimeToString(item.getCOLLECTTIME().toString(), if (ui_type == 0) "yyyy-MM-dd HH" else "yyyy-MM-dd"))
                //新鲜度
                .setText(R.id.fresh_value, when (type) {
                    // type 0 reads POLLUTEDATA, and 1 to 5 read PM2.5, PM10, SO2, NO2 and O3 in
                    // that order; any other value, such as 6 or -1, falls through to CO.
                    0 -> {
                        getJudge(item.getPOLLUTEDATA())
                    }
                    1 -> {
                        getJudge(item.getPM25DATA())
                    }
                    2 -> {
                        getJudge(item.getPM10DATA())
                    }
                    3 -> {
                        getJudge(item.getSO2DATA())
                    }
                    4 -> {
                        getJudge(item.getNO2DATA())
                    }
                    5 -> {
                        getJudge(item.getO31DATA())
                    }
                    else -> {
                        getJudge(item.getCODATA())
                    }
                })
    }

    /**
     * Null, empty and "--" all collapse to "--", so the cell is never blank; any other string,
     * including "0", is shown unchanged.
     */
    private fun getJudge(item: String?): String {
        return if (item == null || item == "--" || item == "")
            "--" else item
    }
}
