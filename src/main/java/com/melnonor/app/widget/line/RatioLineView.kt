package com.melnonor.app.widget.line

/**
 * What a ratio line chart shows for a touched point: one row (place name, value) per line.
 */
object RatioLineView {

    interface OnDataClickListener {
        /**
         * The rows for the x index position, in line order.
         */
        fun getData(position: Int): ArrayList<RatioData>
    }

    data class RatioData(val name: String, val value: String)
}
