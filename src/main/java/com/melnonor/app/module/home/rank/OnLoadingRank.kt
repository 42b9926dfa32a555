/*
 * Paired show and hide calls, with no arguments or results.
 */
package com.melnonor.app.module.home.rank

interface OnLoadingRank{
    fun show()
    fun hide()
}
