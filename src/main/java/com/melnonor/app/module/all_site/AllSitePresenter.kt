/*
 * Callbacks through which Round_AllSite delivers parsed air or fresh site lists, or a failure.
 */
package com.melnonor.app.module.all_site

import com.melnonor.app.bean.AllSiteAirBean
import com.melnonor.app.bean.AllSiteFreshBean

interface AllSitePresenter {
    fun setError()
    fun setAirData(data: List<AllSiteAirBean.Data>)
    fun setFreshData(data: List<AllSiteFreshBean.Data>)
}
