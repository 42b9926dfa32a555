/*
 * Binds each AddCityBean to a list row, putting its value in the city name text and passing its
 * icon and judge values to the two status views.
 */
package com.melnonor.app.adapter

import android.content.Context

import com.melnonor.app.R
import com.melnonor.app.bean.AddCityBean
import com.yuandi.lbrary.base.BaseLGAdapter
import com.yuandi.lbrary.holder.ViewHolder

class AddCityAdapter(context: Context, layout: Int, list: MutableList<AddCityBean>) : BaseLGAdapter<AddCityBean>(context, layout, list) {
    override fun initialise(holder: ViewHolder, item: AddCityBean, position: Int) {
        // The ViewHolder setters chain, so one expression sets all three views.
        holder
                //Text
                .setText(R.id.city_name_text, item.getValue())
                //Icon
                .setStatue(R.id.city_location, item.getIcon())
                .setStatue(R.id.city_judge, item.getJudge())
    }
}
