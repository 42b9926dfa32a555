package com.melnonor.app.adapter

import android.content.Context
import com.melnonor.app.R
import com.melnonor.app.bean.RatioCityFreshBean
import com.yuandi.lbrary.base.BaseLGAdapter
import com.yuandi.lbrary.holder.ViewHolder

/**
 * Row count comes from code1 alone; code2 and code3 are read at the same index. Where they are
 * shorter, their columns show "--": with 5 rows in code1 and 3 in code2, rows 3 and 4 show "--" in
 * column 2. Replacing code2 or code3 never changes the row count.
 */
class RatioListAdapter(context: Context,layout: Int,code1:ArrayList<RatioCityFreshBean.DataBean>,var code2:ArrayList<RatioCityFreshBean.DataBean>,var code3:ArrayList<RatioCityFreshBean.DataBean>,var type:Int = 0,var i:Int = 0):BaseLGAdapter<RatioCityFreshBean.DataBean>(context,layout,code1) {
    override fun initialise(holder: ViewHolder, item: RatioCityFreshBean.DataBean, position: Int) {
        // When i is 2, rows use COLLECTTIMES and the QX-group fields; otherwise they use
        // COLLECTTIME and the COL-group fields.
        if (i == 2) holder.setText(R.id.ratio_time,item.COLLECTTIMES)
        else holder.setText(R.id.ratio_time,item.COLLECTTIME)
        // type picks the field for all three columns: 0 gives AIRLEVELCODE, 1 COL1, 2 COL2 and any
        // other value COL3. When i is 2 the fields are QXEFFECT, QXEFFECT, QX and HQX, so types 0
        // and 1 show the same field.
        when(type){
            0 -> { if (i == 2){
                holder.setText(R.id.ratio_code_1,item.QXEFFECT ?: "--")
                        .setText(R.id.ratio_code_2,if (position < code2.size) code2[position].QXEFFECT ?: "--" else "--")
                        .setText(R.id.ratio_code_3,if (position < code3.size) code3[position].QXEFFECT ?: "--" else "--")
            }else{
                holder.setText(R.id.ratio_code_1,item.AIRLEVELCODE ?: "--")
                        .setText(R.id.ratio_code_2,if (position < code2.size) code2[position].AIRLEVELCODE ?: "--" else "--")
                        .setText(R.id.ratio_code_3,if (position < code3.size) code3[position].AIRLEVELCODE ?: "--" else "--")
            }

            }
            1 -> { if (i == 2){
                holder.setText(R.id.ratio_code_1,item.QXEFFECT ?: "--")
                        .setText(R.id.ratio_code_2,if (position < code2.size) code2[position].QXEFFECT ?: "--" else "--")
                        .setText(R.id.ratio_code_3,if (position < code3.size) code3[position].QXEFFECT ?: "--" else "--")
            }else {
                holder.setText(R.id.ratio_code_1, item.COL1 ?: "--")
                        .setText(R.id.ratio_code_2, if (position < code2.size) code2[position].COL1 ?: "--" else "--")
                        .setText(R.id.ratio_code_3, if (position < code3.size) code3[position].COL1 ?: "--" else "--")
            }

            }
            2 -> { if (i == 2){
                holder.setText(R.id.ratio_code_1,item.QX ?: "--")
                        .setText(R.id.ratio_code_2,if (position < code2.size) code2[position].QX ?: "--" else "--")
                        .setText(R.id.ratio_code_3,if (position < code3.size) code3[position].QX ?: "--" else "--")
            }else {
                holder.setText(R.id.ratio_code_1, item.COL2 ?: "--")
                        .setText(R.id.ratio_code_2, if (position < code2.size) code2[position].COL2 ?: "--" else "--")
                        .setText(R.id.ratio_code_3, if (position < code3.size) code3[position].COL2 ?: "--" else "--")
            }

            }
            else -> { if (i == 2){
                holder.setText(R.id.ratio_code_1,item.HQX ?: "--")
                        .setText(R.id.ratio_code_2,if (position < code2.size) code2[position].HQX ?: "--" else "--")
                        .setText(R.id.ratio_code_3,if (position < code3.size) code3[position].HQX ?: "--" else "--")
            }else {
                holder.setText(R.id.ratio_code_1, item.COL3 ?: "--")
                        .setText(R.id.ratio_code_2, if (position < code2.size) code2[position].COL3 ?: "--" else "--")
                        .setText(R.id.ratio_code_3, if (position < code3.size) code3[position].COL3 ?: "--" else "--")
            }

            }
        }
    }

}
