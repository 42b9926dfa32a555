/*
 * Fills one row's views from a monitoring-site air record. The POLLUTEDATA string is turned into
 * an integer AQI, and that number drives three private lookups: aqi_level for the label text,
 * aqi_left_icon for the drawable beside the label, and aqi_color for the label's background tint.
 * The AQI is parsed separately for each lookup, always with the same fallback of 0. That 0 falls
 * outside every band, so it gives "--", the fallback icon and the else colour. The other fields
 * are shown as text, with "--" in place of null or empty values.
 */
package com.melnonor.app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import com.melnonor.app.R
import com.melnonor.app.bean.AllSiteAirBean
import com.yuandi.lbrary.base.BaseLGAdapter
import com.yuandi.lbrary.holder.ViewHolder
import com.yuandi.lbrary.util.DataUtil

class SiteAirAdapter(context: Context, layout: Int, list: List<AllSiteAirBean.Data>) :
    BaseLGAdapter<AllSiteAirBean.Data>(context, layout, list) {

    override fun initialise(holder: ViewHolder, item: AllSiteAirBean.Data, position: Int) {
        // Null, empty or "--" become 0. Any other text goes through toInt, so something like
        // "45.5" or "N/A" throws NumberFormatException instead of falling back.
        val allaqi = when {
            item.POLLUTEDATA == null -> {
                0
            }
            item.POLLUTEDATA == null -> {
                0
            }
            item.POLLUTEDATA == "" -> {
                0
            }
            item.POLLUTEDATA == "--" -> {
                0
            }
            else -> item.POLLUTEDATA.toInt()
        }
        // The label must be known before the primary-pollutant text is built, because that text
        // checks for "优". For example, an AQI of 42 gives "优".
        val kongqi = aqi_level(allaqi)

        holder.setText(R.id.site_air_name, when {
            item.SITENAME == null -> {
                "--"
            }
            item.SITENAME == "" ->
                "--"
            else -> {
                item.SITENAME
            }
        })

        //AQI

        holder.setText(
            R.id.site_air_aqi, when {
                // The raw string is shown as is. So a "--" from the source appears here unchanged,
                // while the label derived from the same value also reads "--".
                item.POLLUTEDATA == null -> {
                    "--"
                }
                item.POLLUTEDATA == "" ->
                    "--"
                else -> {
                    item.POLLUTEDATA
                }
            }
        )

        //检测时间
        holder.setText(
            R.id.site_air_time, "监测时间：" + when {
                item.COLLECTTIME == null -> {
                    "--"
                }
                // The !! here is reached only for non-null values, because the null branch above
                // is tested first.
                item.COLLECTTIME!!.isEmpty() ->
                    "--"
                else -> {
                    // By this point COLLECTTIME is non-null and non-empty, so only "--" falls back
                    // to 0. Any other text must be a whole number, or toLong throws before
                    // formattime is called.
                    DataUtil.formattime(
                        when {
                            item.COLLECTTIME == null -> {
                                0
                            }
                            item.COLLECTTIME == "" -> {
                                0
                            }
                            item.COLLECTTIME == "--" -> {
                                0
                            }
                            else -> item.COLLECTTIME!!.toLong()
                        }
                    )
                }
            }
        )

        // Shows the band name that aqi_level produced from the parsed AQI.
        holder.setText(R.id.site_air_level, kongqi)
        holder.setText(
            R.id.site_air_main, "首要污染物:" + when {
                // With no primary pollutant reported, an AQI from 1 to 50 ("优") shows "无", and
                // every other level shows "--". For example, AQI 80 with an empty FIRSTPOLLUTE
                // gives "首要污染物:--".
                item.FIRSTPOLLUTE == null
                        || item.FIRSTPOLLUTE == "" -> {
                    //清新
                    when (kongqi == "优") {
                        true -> {
                            //清新
                            "无"
                        }
                        else ->
                            //不是清新
                            when {
                                item.FIRSTPOLLUTE == null ->
                                    "--"
                                item.FIRSTPOLLUTE == "" ->
                                    "--"
                                else -> {
                                    item.FIRSTPOLLUTE
                                }
                            }
                    }

                }
                else -> {
                    //其他
                    item.FIRSTPOLLUTE
                }
            }
        )

        // Unlike the AQI, the pollutant cells are never parsed. Each shows its string as given, or
        // "--" when the value is null or empty, so "--" and odd text pass straight through.
        holder.setText(
            R.id.site_air_pm25, when {
                item.PM25DATA == null -> {
                    "--"
                }
                item.PM25DATA == "" ->
                    "--"
                else -> {
                    item.PM25DATA
                }
            }
        )

        holder.setText(
            R.id.site_air_pm10, when {
                item.PM10DATA == null -> {
                    "--"
                }
                item.PM10DATA == "" ->
                    "--"
                else -> {
                    item.PM10DATA
                }
            }
        )

        holder.setText(
            R.id.site_air_so2, when {
                item.SO2DATA == null -> {
                    "--"
                }
                item.SO2DATA == "" ->
                    "--"
                else -> {
                    item.SO2DATA
                }
            }
        )

        holder.setText(
            R.id.site_air_no2, when {
                item.NO2DATA == null -> {
                    "--"
                }
                item.NO2DATA == "" ->
                    "--"
                else -> {
                    item.NO2DATA
                }
            }
        )

        // The o3 cell is filled from the O31DATA field.
        holder.setText(
            R.id.site_air_o3, when {
                item.O31DATA == null -> {
                    "--"
                }
                item.O31DATA == "" ->
                    "--"
                else -> {
                    item.O31DATA
                }
            }
        )

        holder.setText(
            R.id.site_air_co, when {
                item.CODATA == null -> {
                    "--"
                }
                item.CODATA == "" ->
                    "--"
                else -> {
                    item.CODATA
                }
            }
        )


        // The icon bands are coarser than the label bands: 1–100, 101–200 and 201–500. For
        // example, AQI 150 reads "轻度" but uses the mild_moderate icon.
        holder.bind<TextView>(R.id.site_air_level).aqi_left_icon(
            when {
                item.POLLUTEDATA == null -> {
                    0
                }
                item.POLLUTEDATA == null -> {
                    0
                }
                item.POLLUTEDATA == "" -> {
                    0
                }
                item.POLLUTEDATA == "--" -> {
                    0
                }
                else -> item.POLLUTEDATA.toInt()
            }
        )

        //背景
        val site_air_aqi_proportion = holder.bind<TextView>(R.id.site_air_level)
            .background as GradientDrawable
        // The cast needs the site_air_level view's background to be a GradientDrawable, or it
        // throws ClassCastException. The tint is set on that drawable instance using the same
        // parsed AQI.
        site_air_aqi_proportion.setColor(
            aqi_color(
                when {
                    item.POLLUTEDATA == null -> {
                        0
                    }
                    item.POLLUTEDATA == null -> {
                        0
                    }
                    item.POLLUTEDATA == "" -> {
                        0
                    }
                    item.POLLUTEDATA == "--" -> {
                        0
                    }
                    else -> item.POLLUTEDATA.toInt()
                }
            )
        )

    }

    //AQI 颜色值
    private fun aqi_color(type: Int): Int {
        // The bands are tested from top to bottom, so 300 matches the 201–300 branch before the
        // 300–500 one. Zero, negative values and values above 500 get the else colour. Keep these
        // bands in step with aqi_level when editing them.
        return Color.parseColor(
            when {
                1 <= type && 50 >= type -> {
                    //优
                    "#45e27d"
                }

                51 <= type && 100 >= type -> {
                    //良
                    "#ffcd00"
                }

                101 <= type && 150 >= type -> {
                    //轻度
                    "#fa9d00"
                }

                151 <= type && 200 >= type -> {
                    //中度
                    "#ef6d57"
                }

                201 <= type && 300 >= type -> {
                    //重度
                    "#8670f1"
                }

                300 <= type && 500 >= type -> {
                    //严重
                    "#a44b7e"
                }

                else -> {
                    //--
                    "#827f7a"
                }
            }
        )
    }

    //AQI 等级图标
    private fun TextView.aqi_left_icon(type: Int) {
        // Only the left compound drawable is set; passing 0 for top, right and bottom leaves the
        // text with no other drawables. For example, 0 or 600 selects error_fresh.
        when {
            1 <= type && 100 >= type -> {
                //清新 good
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ample_good, 0, 0, 0)
            }

            101 <= type && 200 >= type -> {
                //污浊 mild
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.mild_moderate, 0, 0, 0)
            }

            201 <= type && 500 >= type -> {
                //重度污浊 grave
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.severe_grave, 0, 0, 0)
            }

            else -> {
                setCompoundDrawablesWithIntrinsicBounds(R.mipmap.error_fresh, 0, 0, 0)
            }
        }
    }

    //aqi 等级
    private fun aqi_level(type: Int): String {
        // The bands match aqi_color's. For example, 120 gives "轻度", 301 gives "严重", and 0 or 501
        // gives "--", which is also the fallback for unparseable or missing data.
        return when {
            1 <= type && 50 >= type -> {
                //优
                "优"
            }

            51 <= type && 100 >= type -> {
                //良
                "良"
            }

            101 <= type && 150 >= type -> {
                //轻度
                "轻度"
            }

            151 <= type && 200 >= type -> {
                //中度
                "中度"
            }

            201 <= type && 300 >= type -> {
                //重度
                "重度"
            }

            301 <= type && 500 >= type -> {
                //严重
                "严重"
            }

            else -> {
                //--
                "--"
            }
        }
    }


}
