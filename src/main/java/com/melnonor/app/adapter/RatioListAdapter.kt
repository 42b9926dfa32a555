/*
 * Fills one row of a three-column comparison table. The adapter's own list supplies the row item,
 * and code2 and code3 supply the second and third columns at the same index. i chooses the time
 * field and, when it is 2, switches to the QX field set. type picks the one field that fills all
 * three columns. Null values, and positions past the end of code2 or code3, show "--".
 */
package com.melnonor.app.adapter

import android.content.Context
import com.melnonor.app.R
import com.melnonor.app.bean.RatioCityFreshBean
import com.yuandi.lbrary.base.BaseLGAdapter
import com.yuandi.lbrary.holder.ViewHolder

/**
 * code1 is handed to the base adapter and arrives in initialise as item. code2 and code3 are only
 * read by index.
 */
class RatioListAdapter(context: Context,layout: Int,code1:ArrayList<RatioCityFreshBean.DataBean>,var code2:ArrayList<RatioCityFreshBean.DataBean>,var code3:ArrayList<RatioCityFreshBean.DataBean>,var type:Int = 0,var i:Int = 0):BaseLGAdapter<RatioCityFreshBean.DataBean>(context,layout,code1) {
    override fun initialise(holder: ViewHolder, item: RatioCityFreshBean.DataBean, position: Int) {
        if (i == 2) holder.setText(R.id.ratio_time,item.getCOLLECTTIMES())
        else holder.setText(R.id.ratio_time,item.getCOLLECTTIME())
        // type picks the field for all three columns: 0 gives AIRLEVELCODE, 1 COL1, 2 COL2 and any
        // other value COL3. When i is 2 the fields are QXEFFECT, QXEFFECT, HQX and QX, so types 0
        // and 1 show the same field.
        when(type){
            0 -> { if (i == 2){
                // Each cell reads the same field. A position past the end of code2 or code3 shows
                // "--" instead of indexing out of range. For example, with 5 rows and 3 entries in
                // code2, the rows at positions 3 and 4 show "--" in the second column.
                holder.setText(R.id.ratio_code_1,item.getQXEFFECT() ?: "--")
                        .setText(R.id.ratio_code_2,if (position < code2.size) code2[position].getQXEFFECT() ?: "--" else "--")
                        .setText(R.id.ratio_code_3,if (position < code3.size) code3[position].getQXEFFECT() ?: "--" else "--")
            }else{
                // A null AIRLEVELCODE in any of the three lists also shows "--".
                holder.setText(R.id.ratio_code_1,item.getAIRLEVELCODE() ?: "--")
                        .setText(R.id.ratio_code_2,if (position < code2.size) code2[position].getAIRLEVELCODE() ?: "--" else "--")
                        .setText(R.id.ratio_code_3,if (position < code3.size) code3[position].getAIRLEVELCODE() ?: "--" else "--")
            }

            }
            1 -> { if (i == 2){
                holder.setText(R.id.ratio_code_1,item.getQXEFFECT() ?: "--")
                        .setText(R.id.ratio_code_2,if (position < code2.size) code2[position].getQXEFFECT() ?: "--" else "--")
                        .setText(R.id.ratio_code_3,if (position < code3.size) code3[position].getQXEFFECT() ?: "--" else "--")
            }else {
                // The same bounds rule applies here to COL1 of the row item and of code2 and code3
                // at this position.
                holder.setText(R.id.ratio_code_1, item.getCOL1() ?: "--")
                        .setText(R.id.ratio_code_2, if (position < code2.size) code2[position].getCOL1() ?: "--" else "--")
                        .setText(R.id.ratio_code_3, if (position < code3.size) code3[position].getCOL1() ?: "--" else "--")
            }

            }
            2 -> { if (i == 2){
                holder.setText(R.id.ratio_code_1,item.getHQX() ?: "--")
                        .setText(R.id.ratio_code_2,if (position < code2.size) code2[position].getHQX() ?: "--" else "--")
                        .setText(R.id.ratio_code_3,if (position < code3.size) code3[position].getHQX() ?: "--" else "--")
            }else {
                // Example: at position 2, when code3 holds 2 entries, the third column shows "--"
                // while the first two columns show COL2.
                holder.setText(R.id.ratio_code_1, item.getCOL2() ?: "--")
                        .setText(R.id.ratio_code_2, if (position < code2.size) code2[position].getCOL2() ?: "--" else "--")
                        .setText(R.id.ratio_code_3, if (position < code3.size) code3[position].getCOL2() ?: "--" else "--")
            }

            }
            else -> { if (i == 2){
                // This branch is reached for type 3 and for any other value outside 0 to 2,
                // including negative values.
                holder.setText(R.id.ratio_code_1,item.getQX() ?: "--")
                        .setText(R.id.ratio_code_2,if (position < code2.size) code2[position].getQX() ?: "--" else "--")
                        .setText(R.id.ratio_code_3,if (position < code3.size) code3[position].getQX() ?: "--" else "--")
            }else {
                // Every branch sets all three code cells, so no cell keeps text from an earlier
                // binding.
                holder.setText(R.id.ratio_code_1, item.getCOL3() ?: "--")
                        .setText(R.id.ratio_code_2, if (position < code2.size) code2[position].getCOL3() ?: "--" else "--")
                        .setText(R.id.ratio_code_3, if (position < code3.size) code3[position].getCOL3() ?: "--" else "--")
            }

            }
        }
    }

}
