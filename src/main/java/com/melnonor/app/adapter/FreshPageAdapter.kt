/*
 * Binds FreshPageBean.Data records to rows showing the collection time and one value chosen by
 * type: AIRLEVELCODE for 0, COL1 for 1, COL2 for 2, and COL3 for anything else.
 */
package com.melnonor.app.adapter

import android.content.Context

import com.melnonor.app.R
import com.melnonor.app.bean.FreshPageBean
import com.yuandi.lbrary.base.BaseLGAdapter
import com.yuandi.lbrary.holder.ViewHolder

class FreshPageAdapter(context: Context, layout: Int, list: List<FreshPageBean.Data>, var type: Int = 0)
    : BaseLGAdapter<FreshPageBean.Data>(context, layout, list) {
    override fun initialise(holder: ViewHolder, item: FreshPageBean.Data, position: Int) {
        holder
                //新鲜时间
                .setText(R.id.fresh_time, item.getCOLLECTTIMES())
                //新鲜度
                .setText(R.id.fresh_value, when (type) {
                    0 -> {//AQI
                        // Unlike the COL cases, an AIRLEVELCODE of "0" is shown as is; only null
                        // becomes "--".
                        item.getAIRLEVELCODE() ?: "--"
                    }
                    1 -> {
                        // A COL value of "0" counts as missing just like null, so both show "--",
                        // while an empty string passes through unchanged.
                        if (item.getCOL1() != "0") item.getCOL1() ?: "--" else "--"
                    }
                    2 -> {
                        if (item.getCOL2() != "0") item.getCOL2() ?: "--" else "--"
                    }
                    else -> {
                        if (item.getCOL3() != "0") item.getCOL3() ?: "--" else "--"
                    }
                })
    }
}
