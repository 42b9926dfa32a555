/*
 * Popup that lists strings through RatioSeleteAdapter. Tapping a row hides the window and reports
 * the row's position, view and text to onradtioitem. setListView can be called again to replace
 * the contents while reusing the same adapter.
 */
package com.melnonor.app.widget

import android.app.Activity
import android.view.View
import android.widget.ListView
import com.melnonor.app.R
import com.melnonor.app.adapter.RatioSeleteAdapter
import com.yuandi.lbrary.window.BaseWindow

class RatioSeleteWindow(activity: Activity,var list: List<String>) : BaseWindow(activity, 1) {

    private val window_ratio_list by lazy {
        bind(R.id.window_ratio_list) as ListView
    }

    private var adapter:RatioSeleteAdapter?=null

    override fun initUI() {
        setListView(list)
    }

    override fun setListener() {
        window_ratio_list.setOnItemClickListener { parent, view, position, _ ->
            Hide()
            // The text is taken from the current list, so it matches the latest setListView call.
            onradtioitem?.onItem(position, view, list[position])
        }
    }

    fun setListView(list:List<String>) {
        // onCreate runs on every call, before the list view is bound or refreshed.
        onCreate()
        this.list=list
        // The first call creates and attaches the adapter; later calls pass the new list into it
        // and refresh the rows.
        if (adapter == null) {
            adapter=RatioSeleteAdapter(getContext(), R.layout.window_ratio_list_item, list)
            window_ratio_list.adapter = adapter
        } else {
            adapter?.setList(list)
            adapter?.notifyDataSetChanged()
        }
    }

    interface OnRatioItemListener {

        fun onItem(position: Int, view: View, item: String)
    }

    var onradtioitem: OnRatioItemListener? = null

    override fun getLayout(): Int = R.layout.window_ratio_selete
}
