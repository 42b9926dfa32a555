/*
 * A click listener whose onClick does nothing, private to this file.
 */
package com.melnonor.app.module.ratio_detail.page

import android.view.View

private object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
