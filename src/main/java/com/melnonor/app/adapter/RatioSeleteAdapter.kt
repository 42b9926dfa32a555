/*
 * Binds a list of strings to rows, writing each string unchanged into the ratio_data_text view.
 */
package com.melnonor.app.adapter

import android.content.Context

import com.melnonor.app.R
import com.yuandi.lbrary.base.BaseLGAdapter
import com.yuandi.lbrary.holder.ViewHolder

class RatioSeleteAdapter(context: Context, layout: Int, list: List<String>) :
    BaseLGAdapter<String>(context, layout, list) {

    /**
     * Position is ignored, so the row text depends only on item.
     */
    override fun initialise(holder: ViewHolder, item: String, position: Int) {
        //标题
        holder.setText(R.id.ratio_data_text, item)
    }

}
