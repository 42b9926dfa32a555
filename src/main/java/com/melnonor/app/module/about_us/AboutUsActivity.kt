/*
 * Shows the app's version name on an about screen and closes the screen when the left image is
 * tapped.
 */
package com.melnonor.app.module.about_us

import com.melnonor.app.R
import com.yuandi.lbrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    override fun initUI() {
        val version = packageManager.getPackageInfo(packageName, 0).versionName

        // A missing, empty or "--" version name becomes 0.0; any other value is parsed as a
        // number.
        val versionCode: Double =
            if (version == null || version == "" || version == "--") {
                0.0
            } else {
                version.toDouble()
            }

        // ".0" is appended to the Double's text, so versionName 2.1 displays as 版本：2.1.0 and the
        // fallback displays as 版本：0.0.0.
        code.text = "版本：$versionCode.0"

    }

    override fun layout(): Int {
        return R.layout.activity_about_us
    }

    override fun setListener() {
        left_image.setOnClickListener { finish() }
    }

}
