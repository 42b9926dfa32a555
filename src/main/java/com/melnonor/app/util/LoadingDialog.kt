/*
 * A dialog that only inflates the loading layout and sets up no views or listeners.
 */
package com.melnonor.app.util

import android.app.Activity
import com.melnonor.app.R
import com.yuandi.lbrary.base.BaseDialog

class LoadingDialog(activity: Activity): BaseDialog(activity) {

    override fun layout(): Int = R.layout.dialog_rank_loading

    override fun initUI() {

    }

    override fun setListener() {

    }

}
