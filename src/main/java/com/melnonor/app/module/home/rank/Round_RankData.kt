/*
 * Fetches a ranking list from the server and lets the user re-sort it by clicking one of three
 * column headers in a list head. getData picks one of four GET requests from the presenter's left
 * and right keys, and the shared listener passes the parsed QXFreshBean data, or an error, back to
 * the presenter. initListHead binds the header views, and getButtonType fills their titles from
 * lists that initList must fill first. A header click runs select_rank_type, which cycles that
 * column's sort state, clears the other two, updates the arrow icons and bubble-sorts the
 * presenter's list on the field that getItem picks for the chosen column.
 */
package com.melnonor.app.module.home.rank

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.melnonor.app.R
import com.melnonor.app.bean.QXFreshBean
import com.melnonor.app.util.BaseUrl
import com.melnonor.app.util.Base_Res
import com.melnonor.app.widget.suffix.SuffixView
import com.yuandi.lbrary.network.HttpUtil
import com.yuandi.lbrary.util.JsonUtil

class Round_RankData(val presenter: RankDataPresenter) {
    /**
     * Sort state of each column: 0 is unsorted, 1 is ascending and 2 is descending. After
     * select_rank_type at most one of the three is non-zero.
     */
    private var one: Int = 0
    private var two: Int = 0
    private var three: Int = 0
    private var one_view: ImageView? = null
    private var two_view: ImageView? = null
    private var three_view: ImageView? = null
    private var one_lin: LinearLayout? = null
    private var two_lin: LinearLayout? = null
    private var three_lin: LinearLayout? = null
    private var item_rank_aqi: SuffixView? = null
    private var item_rank_pm: SuffixView? = null
    private var item_rank_o3: SuffixView? = null

    private val ondatalistener = object : HttpUtil.OnDataListener {
        override fun Error(e: String?) {
            presenter.setError()
        }

        override fun Success(content: String?) {
            // Content is asserted non-null, and any "msg" other than "SUCCESS" is reported through
            // setError rather than parsed.
            if (JsonUtil.getString(content!!, "msg") == "SUCCESS"){
                presenter.setData(
                    (JsonUtil.fromJson(
                        content, QXFreshBean::class.java
                    ) as QXFreshBean).data
                )
            }else{
                presenter.setError()
            }
        }
    }


    fun initListHead(head: View) {
        one_lin = head.findViewById(R.id.aqi_lin)
        two_lin = head.findViewById(R.id.rank_data_max)
        three_lin = head.findViewById(R.id.o3_lin)
        one_view = head.findViewById(R.id.item_rank_one_icon)
        two_view = head.findViewById(R.id.item_rank_two_icon)
        three_view = head.findViewById(R.id.item_rank_three_icon)
        item_rank_aqi = head.findViewById(R.id.item_rank_aqi)
        item_rank_pm = head.findViewById(R.id.item_rank_pm)
        item_rank_o3 = head.findViewById(R.id.item_rank_o3)
        // Each click listener is on a whole header container but passes that column's icon,
        // because select_rank_type switches on the icon ids. The icons are force-unwrapped, so the
        // ids must exist in the head layout.
        one_lin?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    select_rank_type(one_view!!)
                }
            }
        )
        two_lin?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    select_rank_type(two_view!!)
                }
            }
        )
        three_lin?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    select_rank_type(three_view!!)
                }
            }
        )
    }

    /**
     * When fragment type is 2 and bottom_left is 1, only two columns are shown, titled from the PM
     * list, and the third is hidden. In every other case all three columns are shown, titled from
     * the AQI list when key is 0 and from the fresh list otherwise. The title lists must already
     * hold their entries through initList.
     */
    fun getButtonType(key: Int, bottom_left: Int) {
        if (presenter.getFragmentType() == 2) {
            if (bottom_left == 1) {
                item_rank_aqi?.setData(
                    presenter.getPMTitle().get(0)
                )?.Build()
                item_rank_pm?.setData(
                    presenter.getPMTitle().get(1)
                )?.Build()
                // Hiding the third container also removes its click target, so column three cannot
                // be chosen while only the PM titles are shown.
                three_lin?.setVisibility(
                    View.GONE
                )
            } else {
                three_lin?.setVisibility(
                    View.VISIBLE
                )
                if (key == 0) {
                    initTitle(presenter.getAqiTitle())
                } else {
                    initTitle(presenter.getFreshTitle())
                }

            }
        } else {
            three_lin?.setVisibility(
                View.VISIBLE
            )
            if (key == 0) {
                initTitle(presenter.getAqiTitle())
            } else {
                initTitle(presenter.getFreshTitle())
            }
        }
    }

    /**
     * Reads indices 0 to 2, so the list needs at least three entries. A shorter list throws before
     * the later titles are set.
     */
    private fun initTitle(list: ArrayList<String>) {
        item_rank_aqi?.setData(list.get(0))?.Build()
        item_rank_pm?.setData(list.get(1))?.Build()
        item_rank_o3?.setData(list.get(2))?.Build()
    }

    /**
     * The left key chooses the variant: 1 sends judge 0, which adds the city code, and anything
     * else sends judge 2, which sends only the type. The right key chooses QXRank when it is 1 and
     * AQIRank otherwise.
     */
    fun getData(type: Int) {
        if (presenter.getLeftKey() == 1) {
            if (presenter.getRightKey() == 1) {
                QXRank(
                    type, 0
                )
            } else {
                AQIRank(
                    type, 0
                )
            }
        } else {
            if (presenter.getRightKey() == 1) {
                QXRank(
                    type, 2
                )
            } else {
                AQIRank(
                    type, 2
                )
            }
        }
    }


    /**
     * Any judge other than 0 takes the request without a city code. Both branches report back
     * through the same ondatalistener.
     */
    private fun AQIRank(type: Int, judge: Int) {
        if (judge == 0) {
            // The city code comes from Base_Res.CITY_CODE for one fixed city name, turned into
            // text with toString.
            HttpUtil.setBase_Url(
                BaseUrl.Base_1
            ).putKeyCode(
                "code", Base_Res.CITY_CODE.get("台州市").toString()
            ).putKeyCode(
                "type", type.toString()
            ).AskGet(
                BaseUrl.GET_QX_AQI_RANK, ondatalistener
            )
        } else {
            HttpUtil.setBase_Url(
                BaseUrl.Base_1
            ).putKeyCode(
                "type", type.toString()
            ).AskGet(
                BaseUrl.GET_COUNTRY_AIR_DATA, ondatalistener
            )
        }
    }

    /**
     * Same request shape as AQIRank, but it uses the GET_COUNTRY_DATA and GET_COUNTRY_FRESH_DATA
     * endpoints.
     */
    private fun QXRank(type: Int, judge: Int) {
        if (judge == 0) {
            HttpUtil.setBase_Url(
                BaseUrl.Base_1
            ).putKeyCode(
                "code", Base_Res.CITY_CODE.get("台州市").toString()
            ).putKeyCode(
                "type", type.toString()
            ).AskGet(
                BaseUrl.GET_COUNTRY_DATA, ondatalistener
            )
        } else {
            HttpUtil.setBase_Url(
                BaseUrl.Base_1
            ).putKeyCode(
                "type", type.toString()
            ).AskGet(
                BaseUrl.GET_COUNTRY_FRESH_DATA, ondatalistener
            )
        }
    }

    /**
     * Clicking a column cycles its state through type_value and resets the other two to 0. For
     * example, clicking column one from a fresh state moves one from 0 to 1, judge returns 1, and
     * the list is sorted ascending. A second click moves it to 2, judge returns 0, and the list is
     * sorted descending. A third click moves it back to 1.
     */
    fun select_rank_type(view: View) {
        when (view.id) {
            R.id.item_rank_one_icon -> {
                one = type_value(
                    one
                )
                two = 0
                three = 0
            }
            R.id.item_rank_two_icon -> {
                two = type_value(
                    two
                )
                three = 0
                one = 0
            }
            R.id.item_rank_three_icon -> {
                three = type_value(
                    three
                )
                one = 0
                two = 0
            }
        }
        // All three icons are refreshed, so the columns reset to 0 show the neutral image.
        one_view?.setImageResource(
            type_res(
                one
            )
        )
        two_view?.setImageResource(
            type_res(
                two
            )
        )
        three_view?.setImageResource(
            type_res(
                three
            )
        )
        RankList(
            judge()
        )
    }

    // Maps the selected column and its sort state to a sort type for RankList
    private fun judge(): Int {
        // Mapping: one 2→0, one 1→1, two 2→2, two 1→3, three 2→4, three 1→5. If all three are 0,
        // the result falls through to 5.
        var num = 1
        when (one) {
            0 -> {
                when (two) {
                    0 -> {
                        when (three) {
                            2 -> {
                                num = 4
                            }
                            else->{
                                num = 5
                            }
                        }
                    }
                    1 -> {
                        num = 3
                    }
                    else->{
                        num = 2
                    }
                }
            }
            1 -> {
                num = 1
            }
            else -> {
                num = 0
            }
        }
        return num
    }

    /**
     * Even types sort descending and odd types sort ascending. getItem reads the same field for
     * each even and odd pair, so one column gives types 0 and 1, and so on. Types outside 0 to 5
     * leave the list unsorted.
     */
    private fun RankList(type: Int) {
        when (type) {
            0 -> {
                down(
                    type
                )
            }
            1 -> {
                up(
                    type
                )
            }
            2 -> {
                down(
                    type
                )
            }
            3 -> {
                up(
                    type
                )
            }
            4 -> {
                down(
                    type
                )
            }
            5 -> {
                up(
                    type
                )
            }
        }
    }

    /**
     * A bubble sort that moves smaller values toward index 0. It uses a strict comparison, so
     * items with equal values keep their order. The list is reordered through set calls and then
     * handed back through setData.
     */
    private fun up(type: Int) {
        val list = presenter.getQXFreshList()
        for (i in 0..list.size) {
            for (j in list.size - 1 downTo i + 1) {
                // Values are fetched again through getItem on every comparison rather than cached,
                // so each comparison reads the presenter's keys and fragment type again.
                if (getItem(
                        type, list.get(j)
                    ) < getItem(
                        type, list.get(j - 1)
                    )
                ) {
                    val data = list.get(j)
                    list.set(j, list.get(j - 1))
                    list.set(j - 1, data)
                }
            }
        }
        presenter.setData(list)
    }

    /**
     * A bubble sort that moves larger values toward index 0. Each pass pushes the smallest
     * remaining item to the end, and equal items keep their order.
     */
    private fun down(type: Int) {
        val list = presenter.getQXFreshList()
        for (i in 0 until list.size - 1) {
            for (j in 0 until list.size - i - 1) {
                if (getItem(
                        type, list.get(j)
                    ) < getItem(
                        type, list.get(j + 1)
                    )
                ) {
                    val data = list.get(j)
                    list.set(j, list.get(j + 1))
                    list.set(j + 1, data)
                }
            }
        }
        presenter.setData(list)
    }

    /**
     * Null, empty and "--" values count as 0.0. Items with missing data therefore sort last when
     * descending and first when ascending.
     */
    private fun getItemValue(value: String?): Double {
        var double = 0.0
        if (value != null && value != "--" && value != "" && value != "" && value != "--") {
            double = java.lang.Double.parseDouble(value)
        }
        return double
    }

    /**
     * The four known freshness level names map to 1 through 4, and any other, empty or null name
     * maps to 0. This lets the level column sort numerically.
     */
    private fun getLevelCode(level: String?): Int {
        var num = 0
        if (level != null && level != "") {
            when (level) {
                "不清新" -> {
                    num = 1
                }
                "一般" -> {
                    num = 2
                }
                "清新" -> {
                    num = 3
                }
                "很清新" -> {
                    num = 4
                }
            }
        }
        return num
    }

    /**
     * Chooses the field to compare from the right key, the fragment type and the sort type, then
     * turns it into a number through getItemValue. When fragment type is 2, both right-key
     * branches read the same three fields.
     */
    private fun getItem(type: Int, item: QXFreshBean.Data): Double {
        var value: String? = "0"
        var number = 0.0
        if (presenter.getRightKey() == 1) {
            if (presenter.getFragmentType() == 2) {
                value = when (type) {
                    0 -> item.QXEFFECT
                    1 -> item.QXEFFECT
                    2 -> item.HQX
                    3 -> item.HQX
                    4 -> item.QX
                    5 -> item.QX
                    else -> "0"
                }
                number = getItemValue(
                    value
                )
            } else {
                value = when (type) {
                    0 -> item.COL1
                    1 -> item.COL1
                    2 -> item.COL1MAX
                    3 -> item.COL1MAX
                    // The level code is turned into text here so that getItemValue can parse it
                    // back into a number like the other fields.
                    4 -> getLevelCode(
                        item.AIRLEVELNAME
                    ).toString()
                    5 -> getLevelCode(
                        item.AIRLEVELNAME
                    ).toString()
                    else -> "0"
                }
                number = getItemValue(
                    value
                )
            }
        } else {
            if (presenter.getFragmentType() == 2) {
                value = when (type) {
                    0 -> item.QXEFFECT
                    1 -> item.QXEFFECT
                    2 -> item.HQX
                    3 -> item.HQX
                    4 -> item.QX
                    5 -> item.QX
                    else -> "0"
                }
                number = getItemValue(
                    value
                )
            } else {
                value = when (type) {
                    0 -> item.POLLUTEDATA
                    1 -> item.POLLUTEDATA
                    2 -> item.PM25IAQI
                    3 -> item.PM25IAQI
                    // The third column reads O31DATA when fragment type is 0 and O38DATA for any
                    // other fragment type.
                    4 -> if (presenter.getFragmentType() == 0) {
                        item.O31DATA
                    } else {
                        item.O38DATA
                    }
                    5 -> if (presenter.getFragmentType() == 0) {
                        item.O31DATA
                    } else {
                        item.O38DATA
                    }
                    else -> "0"
                }
                number = getItemValue(
                    value
                )
            }
        }
        return number
    }

    /**
     * Titles are appended to the presenter's lists, so type must be 0 or 1 for initTitle to find
     * three entries. Calling this again adds entries after the first ones, while indices 0 to 2
     * stay the same.
     */
    fun initList(type: Int) {
        when (type) {
            0 -> {
                presenter.getAqiTitle().add("AQI")
                presenter.getAqiTitle().add("PM₂.₅")
                presenter.getAqiTitle().add("O₃")
                presenter.getFreshTitle().add("负氧离子")
                presenter.getFreshTitle().add("最大值")
                presenter.getFreshTitle().add("清新等级")
            }
            1 -> {
                presenter.getAqiTitle().add("优良率")
                presenter.getAqiTitle().add("优(天)")
                presenter.getAqiTitle().add("良(天)")
                presenter.getFreshTitle().add("空气清新率")
                presenter.getFreshTitle().add("很清新(天)")
                presenter.getFreshTitle().add("清新(天)")
            }
        }
        // The PM titles are added for every type, because getButtonType reads indices 0 and 1
        // whenever it shows the two-column layout.
        presenter.getPMTitle().add("PM₂.₅(ug/m3)")
        presenter.getPMTitle().add("同比变化率(%)")
    }

    /**
     * State 0 gives the neutral icon, 1 gives the top icon and every other value gives the bottom
     * icon.
     */
    private fun type_res(key: Int): Int {
        var drawable = R.mipmap.rank_data_bottom
        when (key) {
            0 -> {
                drawable = R.mipmap.rank_data_null
            }
            1 -> {
                drawable = R.mipmap.rank_data_top
            }
        }
        return drawable
    }

    /**
     * Maps 1 to 2 and every other value, including 0 and 2, to 1. Clicking repeatedly therefore
     * cycles 0 to 1, then 1 to 2, then 2 back to 1.
     */
    private fun type_value(key: Int): Int {
        var num = 1
        if (key == 1) {
            num = 2
        }
        return num
    }
}
