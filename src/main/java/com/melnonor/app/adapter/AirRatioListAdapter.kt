/*
 * Lays out three parallel series of AirRatioBean records side by side, one row per index, for
 * comparison. code1 is the list handed to BaseLGAdapter, while code2 and code3 are held here. The
 * row count is the length of the longest of the three, and each row's time label is read from that
 * longest list. Where a shorter list runs out, getList supplies a new DataBean() for its column.
 * fresh_type picks the pollutant, and i equal to 2 switches to an alternate field set.
 */
package com.melnonor.app.adapter

import android.content.Context

import com.melnonor.app.R
import com.melnonor.app.bean.AirRatioBean
import com.yuandi.lbrary.base.BaseLGAdapter
import com.yuandi.lbrary.holder.ViewHolder

class AirRatioListAdapter(context: Context, layout: Int, code1: ArrayList<AirRatioBean.DataBean>
                          , var code2: ArrayList<AirRatioBean.DataBean>, var code3: ArrayList<AirRatioBean.DataBean>, var fresh_type: Int, var i: Int)
    : BaseLGAdapter<AirRatioBean.DataBean>(context, layout, code1) {

    /**
     * Evaluated once on first use and holding the list itself, so the time labels keep coming from
     * whichever list was longest at that moment.
     */
    private val max by lazy { Max() }

    override fun initialise(holder: ViewHolder, item: AirRatioBean.DataBean, position: Int) {
        // max has exactly getCount() entries, because Max and getCount apply the same comparisons,
        // so every row position is a valid index here.
        holder
                .setText(R.id.ratio_time, max[position].getCOLLECTTIMES())

        // When i is 2, only fresh_type 0 to 2 have fields (QXEFFECT, HQX, QX); for 3 and above the
        // three code cells are not set in this call.
        when (fresh_type) {
            0 -> {
                if (i == 2) {
                    holder
                            .setText(R.id.ratio_code_1, getJudge(item.getQXEFFECT()))
                            .setText(R.id.ratio_code_2, getJudge(getList(position, code2).getQXEFFECT()))
                            .setText(R.id.ratio_code_3, getJudge(getList(position, code3).getQXEFFECT()))
                } else {
                    // Outside the i == 2 mode, fresh_type follows the same mapping as
                    // AirPageAdapter's type: 0 POLLUTEDATA, then PM2.5, PM10, SO2, NO2 and O3,
                    // with anything else reading CO.
                    holder
                            .setText(R.id.ratio_code_1, getJudge(item.getPOLLUTEDATA()))
                            .setText(R.id.ratio_code_2, getJudge(getList(position, code2).getPOLLUTEDATA()))
                            .setText(R.id.ratio_code_3, getJudge(getList(position, code3).getPOLLUTEDATA()))
                }
            }
            1 -> {
                if (i == 2) {
                    holder
                            .setText(R.id.ratio_code_1, getJudge(item.getHQX()))
                            .setText(R.id.ratio_code_2, getJudge(getList(position, code2).getHQX()))
                            .setText(R.id.ratio_code_3, getJudge(getList(position, code3).getHQX()))
                } else {
                    holder
                            .setText(R.id.ratio_code_1, getJudge(item.getPM25DATA()))
                            .setText(R.id.ratio_code_2, getJudge(getList(position, code2).getPM25DATA()))
                            .setText(R.id.ratio_code_3, getJudge(getList(position, code3).getPM25DATA()))
                }
            }
            2 -> {
                if (i == 2) {
                    holder
                            .setText(R.id.ratio_code_1, getJudge(item.getQX()))
                            .setText(R.id.ratio_code_2, getJudge(getList(position, code2).getQX()))
                            .setText(R.id.ratio_code_3, getJudge(getList(position, code3).getQX()))
                } else {
                    holder
                            .setText(R.id.ratio_code_1, getJudge(item.getPM10DATA()))
                            .setText(R.id.ratio_code_2, getJudge(getList(position, code2).getPM10DATA()))
                            .setText(R.id.ratio_code_3, getJudge(getList(position, code3).getPM10DATA()))
                }
            }
            3 -> {
                if (i != 2) {
                    holder
                            .setText(R.id.ratio_code_1, getJudge(item.getSO2DATA()))
                            .setText(R.id.ratio_code_2, getJudge(getList(position, code2).getSO2DATA()))
                            .setText(R.id.ratio_code_3, getJudge(getList(position, code3).getSO2DATA()))
                }
            }
            4 -> {
                if (i != 2) {
                    holder
                            .setText(R.id.ratio_code_1, getJudge(item.getNO2DATA()))
                            .setText(R.id.ratio_code_2, getJudge(getList(position, code2).getNO2DATA()))
                            .setText(R.id.ratio_code_3, getJudge(getList(position, code3).getNO2DATA()))
                }
            }
            5 -> {
                if (i != 2) {
                    holder
                            .setText(R.id.ratio_code_1, getJudge(item.getO31DATA()))
                            .setText(R.id.ratio_code_2, getJudge(getList(position, code2).getO31DATA()))
                            .setText(R.id.ratio_code_3, getJudge(getList(position, code3).getO31DATA()))
                }
            }
            else -> {
                if (i != 2) {
                    holder
                            .setText(R.id.ratio_code_1, getJudge(item.getCODATA()))
                            .setText(R.id.ratio_code_2, getJudge(getList(position, code2).getCODATA()))
                            .setText(R.id.ratio_code_3, getJudge(getList(position, code3).getCODATA()))
                }
            }
        }
    }

    /**
     * Same rule as AirPageAdapter: null, empty or "--" becomes "--", and everything else is shown
     * as given.
     */
    private fun getJudge(item: String?): String {
        return if (item == null || item == "--" || item == "")
            "--" else item
    }

    /**
     * Returns the largest of the three sizes. For example, with sizes 5, 7 and 3, size > size2
     * fails, so the else branch compares 3 with 7 and returns 7. Ties go to code2, or to code1
     * over code3, exactly as in Max.
     */
    override fun getCount(): Int {
        var size = list.size
        var size2 = code2.size
        var size3 = code3.size

        return when {
            size > size2 -> {
                if (size3 > size) size3 else size
            }
            else -> {
                if (size3 > size2) size3 else size2
            }
        }
    }

    /**
     * Mirrors getCount branch for branch but returns the list instead of its size. With sizes 5, 7
     * and 3 it returns code2, whose 7 entries match the row count.
     */
    private fun Max(): ArrayList<AirRatioBean.DataBean> {

        return when {
            list.size > code2.size -> {
                when {
                    code3.size > list.size -> code3
                    else -> list as ArrayList<AirRatioBean.DataBean>
                }
            }
            else -> {
                when {
                    code3.size > code2.size -> code3
                    else -> code2
                }
            }
        }
    }

    /**
     * Exposes only base-list entries; a position past code1's end yields a new DataBean() instead
     * of throwing.
     */
    override fun getItem(position: Int): AirRatioBean.DataBean {
        return getList(position, list as ArrayList<AirRatioBean.DataBean>)
    }

    /**
     * Bounds-checked lookup. With a list of 4 entries and position 6, it returns a new DataBean(),
     * so the field getters run on a fresh record rather than indexing past the end.
     */
    private fun getList(position: Int, list: ArrayList<AirRatioBean.DataBean>): AirRatioBean.DataBean {

        return when {
            position >= list.size -> {
                AirRatioBean.DataBean()
            }
            else -> list[position]
        }
    }

}
