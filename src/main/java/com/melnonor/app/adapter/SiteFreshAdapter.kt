/*
 * Fills one fresh-air site row with a single chain of setText calls on the holder. The site name
 * and level name are passed through unchanged, even when null. The level code and the three COL
 * values show "--" when null. The collection time is converted from milliseconds to seconds and
 * passed as text to DataUtil.CSDN_Time with a fixed date pattern.
 */
package com.melnonor.app.adapter

import android.content.Context

import com.melnonor.app.R
import com.melnonor.app.bean.AllSiteFreshBean
import com.yuandi.lbrary.base.BaseLGAdapter
import com.yuandi.lbrary.holder.ViewHolder
import com.yuandi.lbrary.util.DataUtil

class SiteFreshAdapter(context: Context, layout: Int, list: List<AllSiteFreshBean.Data>) :
    BaseLGAdapter<AllSiteFreshBean.Data>(context, layout, list) {

    override fun initialise(holder: ViewHolder, item: AllSiteFreshBean.Data, position: Int) {
        //名字
        holder.setText(R.id.site_fresh_name, item.SITENAME)
            //清新程度
            .setText(
                R.id.site_fresh_level,
                "清新等级：" + when (item.AIRLEVELCODE != null) {
                    true -> {
                        item.AIRLEVELCODE
                    }
                    else -> {
                        "--"
                    }
                }
            )
            //检测时间
            .setText(
                R.id.site_fresh_time,
                when (item.COLLECTTIME != null) {
                    // The millisecond value is integer-divided by 1000, so "1600000000500" is
                    // passed as "1600000000". If CSDN_Time returns null, the time cell reads
                    // "监测时间：--".
                    true -> {
                        "监测时间：" + (DataUtil.CSDN_Time(
                            (when {
                                // Null is already excluded above, so only "" or "--" become 0L
                                // here and are formatted as "0". Any other non-numeric text makes
                                // toLong throw.
                                item.COLLECTTIME == null -> 0L
                                item.COLLECTTIME == "" -> 0L
                                item.COLLECTTIME == "--" -> 0L
                                else -> item.COLLECTTIME!!.toLong()
                            } / 1000).toString(), "yyyy年MM月dd日HH时"
                        ) ?: "--")
                    }
                    else -> "--"
                }
            )
            //清新程度
            .setText(R.id.site_fresh_level_name, item.AIRLEVELNAME)
            .setText(R.id.site_fresh_fy, if (item.COL1 != null) {
                item.COL1
            } else {
                "--"
            })
            //PM2.5
            .setText(R.id.site_fresh_pm25, if (item.COL2 != null) {
                item.COL2
            } else {
                "--"
            })
            //O3值
            .setText(R.id.site_fresh_03, if (item.COL3 != null) {
                item.COL3
            } else {
                "--"
            })
    }

}
