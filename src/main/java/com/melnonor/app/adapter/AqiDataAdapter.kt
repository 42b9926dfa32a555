/*
 * Binds up to six pollutant readings, given as strings in the fixed order PM2.5, PM10, SO2, NO2,
 * O3, CO, to rows with a suffix title, the raw text and a progress bar. Each position takes its
 * title from item_key and its bar maximum from item_value at the same index, and the reading is
 * clamped to that maximum.
 */
package com.melnonor.app.adapter

import android.content.Context
import android.widget.ProgressBar

import com.melnonor.app.R
import com.melnonor.app.widget.suffix.SuffixView
import com.yuandi.lbrary.base.BaseLGAdapter
import com.yuandi.lbrary.holder.ViewHolder

class AqiDataAdapter(context: Context, layout: Int, list: MutableList<String>) : BaseLGAdapter<String>(context, layout, list) {

    /**
     * Indexed by position in step with item_key, so the bound list must not exceed six entries.
     */
    private val item_value = arrayListOf(500, 600, 800, 3840, 1200, 60)
    private val item_key = arrayListOf("PM2.5", "PM10", "SO2", "NO2", "O3", "CO")

    override fun initialise(holder: ViewHolder, item: String, position: Int) {
        (holder.bind(R.id.aqi_data_top_text) as SuffixView).setData(item_key[position]).Build()
        holder
                .setText(R.id.aqi_data_center_text, item)
        (holder
                .bind(R.id.aqi_data_top_progress) as ProgressBar)
                .setMax(item_value[position])

        // Empty or "--" values count as 0; the progress is capped at the pollutant's maximum
        val max_temp = when (item) {
            "" -> 0f
            "--" -> 0f
            else -> item.toFloat()
        }

        // For example, an O3 reading of "1500" exceeds 1200, so progress is 1200, while "37.8"
        // stays under the cap and truncates to 37.
        val progress = if (max_temp > item_value[position].toFloat()) {
            item_value[position]
        } else {
            when (item) {
                "" -> 0f
                "--" -> 0f
                else -> item.toFloat()
            }.toInt()
        }

        (holder
                .bind(R.id.aqi_data_top_progress) as ProgressBar)
                .setProgress(progress)
    }
}
