/*
 * Declares what a rank list page gets from its host: a context, the data list, three title lists,
 * several int keys, a fragment type and a header layout, plus data and error callbacks.
 */
package com.melnonor.app.module.home.rank

import android.content.Context
import android.support.annotation.LayoutRes

import com.melnonor.app.bean.QXFreshBean

interface RankDataPresenter {

    fun get(): Context?

    fun getQXFreshList(): ArrayList<QXFreshBean.Data>

    fun getPMTitle(): ArrayList<String>

    fun getAqiTitle(): ArrayList<String>

    fun getFreshTitle(): ArrayList<String>

    fun setData(data: List<QXFreshBean.Data>)

    fun setError()

    fun getLeftKey(): Int

    fun getRightKey(): Int

    fun getBottomTightKey(): Int

    fun getFragmentType(): Int

    @LayoutRes
    fun getListHead(): Int

}
