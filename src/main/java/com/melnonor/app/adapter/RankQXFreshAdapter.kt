/*
 * Fills one row of a ranking list, choosing which fields of an item go into the rank, left,
 * center, right and third cells by four integer switches. A type of 2 selects the QX fields, and
 * any other type selects the pollutant fields. left_type and right_type pick the left label and
 * the set of columns. bottom_left_key can then overwrite cells for type 2, and setJudge changes
 * all four switches at once.
 */
package com.melnonor.app.adapter

import android.content.Context
import android.view.View
import com.melnonor.app.R
import com.melnonor.app.bean.QXFreshBean
import com.yuandi.lbrary.base.BaseLGAdapter
import com.yuandi.lbrary.holder.ViewHolder

class RankQXFreshAdapter(context: Context, layout: Int, list: List<QXFreshBean.Data>, var type: Int = 0,var left_type: Int = 0,var right_type: Int = 0,var bottom_left_key:Int) : BaseLGAdapter<QXFreshBean.Data>(context, layout, list) {

    override fun initialise(holder: ViewHolder, item: QXFreshBean.Data, position: Int) {
        // A position of 0 means no rank is set yet, so the row takes its 1-based list position and
        // keeps it on later calls. For example, index 0 becomes rank 1.
        if (item.position == 0){
            item.position = position+1
        }
        if (right_type == 0){ //右侧为排名
            //区域名称
            if (left_type == 0) holder.setText(R.id.item_rank_left,item.VALUE ?: "--")
            else {
                //城市名称
                if (type == 2)  holder.setText(R.id.item_rank_left,item.REGIONNAMES ?: "--")
                else holder.setText(R.id.item_rank_left,item.REGIONNAME ?: "--")
            }
            holder.setText(R.id.item_rank,item.position.toString())
            // For type 2 with left_type 1, the left label set above from REGIONNAMES is replaced
            // by REGIONNAME.
            if (type == 2) {
                if (left_type == 1) holder.setText(R.id.item_rank_left,item.REGIONNAME ?: "--")
                holder.setText(R.id.item_rank_center,item.QXEFFECT ?: "--")
                        .setText(R.id.item_rank_right_top,item.HQX ?: "--")
                        .setText(R.id.item_rank_o3,item.QX ?: "--")
            }
            else holder.setText(R.id.item_rank_center,StringJudge(item.POLLUTEDATA))
                    .setText(R.id.item_rank_right_top,StringJudge(item.PM25DATA))
                    .setText(R.id.item_rank_o3,StringJudge(if(type == 0)item.O31DATA else item.O38DATA))
        }else{ // 右侧不为排名
            holder.setText(R.id.item_rank,item.position.toString())
                    .setText(R.id.item_rank_left,if (left_type == 0) if (type == 2) item.DISTRICT else item.VALUE else item.REGIONNAME)
            if (type == 2) holder.setText(R.id.item_rank_center,item.QXEFFECT ?: "--")
                    .setText(R.id.item_rank_right_top,item.HQX ?: "--")
                    .setText(R.id.item_rank_o3,item.QX ?: "--")
            else holder.setText(R.id.item_rank_center,item.COL1 ?: "--" )
                    .setText(R.id.item_rank_right_top,item.COL1MAX ?: "--" )
                    .setText(R.id.item_rank_o3,item.AIRLEVELCODE ?: "--")
        }

        // This block runs after both branches. For type 2 with bottom_left_key 1 it overwrites the
        // center cell with PM25 and the right cell with fixed text, and it hides the third cell.
        // Every other case makes the third cell visible, so a view hidden for one row does not
        // stay hidden when it is bound again under other settings.
        if (type == 2) {

            if (bottom_left_key == 1){
                holder.setText(R.id.item_rank_center,item.PM25 ?: "--")
                        .setText(R.id.item_rank_right_top,"-29%")
                holder.bind<View>(R.id.item_rank_o3)!!.visibility = View.GONE
            }else{
                holder.bind<View>(R.id.item_rank_o3)!!.visibility = View.VISIBLE

            }
        } else holder.bind<View>(R.id.item_rank_o3)!!.visibility = View.VISIBLE
    }

    /**
     * Only stores the switches. Rows already drawn keep their text until initialise runs for them
     * again.
     */
    fun setJudge(type: Int,left_type: Int,right_type:Int,bottom_left_key:Int){
        this.type = type
        this.left_type = left_type
        this.right_type = right_type
        this.bottom_left_key = bottom_left_key
    }


    /**
     * Maps null and blank content to the same "--" placeholder. Any other text passes through
     * unchanged.
     */
    private fun StringJudge(content: String?):String{
        if (content == null) return "--"
        if (content == "") return "--"
        return content
    }
}
