/*
 * Callbacks through which chart rows are delivered and the period type is read.
 */
package com.melnonor.app.module.fresh_detail.page

import com.melnonor.app.bean.FreshPageBean

interface FreshPagePresenter {
    fun setData(data : List<FreshPageBean.Data>)
    fun getType():String
}
