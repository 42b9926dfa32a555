/*
 * Draws a radio button label made of text parts of two sizes, centred horizontally in the padded
 * width. Content from the radio_text attribute or from setData becomes a list of SuffixBean parts
 * through StringUtil.SuffixToList. number_wid adds up the parts' widths into init_suffix, and
 * onDraw uses that total to find where to start drawing. Sizes given to setDataSize reach the
 * paints and the total width only after Build runs. At draw time the selected flag picks one of
 * two fixed colours.
 */
package com.melnonor.app.widget.suffix

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.RadioButton

import com.melnonor.app.R
import com.melnonor.app.util.StringUtil
import com.melnonor.app.util.SuffixBean

import java.util.ArrayList

import org.jetbrains.anko.sp

class SuffixRatioView(context: Context, attributeSet: AttributeSet?) : RadioButton(context, attributeSet) {
    constructor(context: Context) : this(context, null)

    //内容
    private var content: String = ""
    private val paint_content by lazy { Paint() }
    private val paint_suffix by lazy { Paint() }
    private var content_size = context.sp(13).toFloat()
    private var suffix_size = context.sp(5).toFloat()
    private var suffixToList = ArrayList<SuffixBean>()
    private var text_draw_width = 0f
    /**
     * Sum of the measured widths of all parts, recomputed by number_wid; onDraw subtracts half of
     * it from the centre of the padded width.
     */
    private var init_suffix = 0f
    private var color_f = Color.parseColor("#CACED1")
    private var color_t = Color.parseColor("#46E17E")

    /**
     * When true, onDraw paints both parts with color_t, otherwise with color_f; setting it does
     * not request a redraw by itself.
     */
    private var isSeletor = false
    private var color: ColorStateList? = null

    init {
        // Runs before number_wid below so the paints already carry the default text sizes when the
        // parts are measured.
        initPaint()
        if (attributeSet != null) {
            val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.SuffixRatioView)
            color = typeArray.getColorStateList(R.styleable.SuffixRatioView_textColor)
            content = typeArray.getString(R.styleable.SuffixRatioView_radio_text) ?: ""
            suffixToList = StringUtil.SuffixToList(content)
            number_wid()
            typeArray.recycle()
        }

    }

    fun setData(content: String): SuffixRatioView {
        this.content = content
        suffixToList.clear()
        this.suffixToList = StringUtil.SuffixToList(this.content)
        // Parts are measured with the paints' current sizes, so after a later setDataSize this
        // total stays stale until Build.
        number_wid()
        return this
    }


    /**
     * Only stores the sizes; initPaint, called from Build, copies them into the paints.
     */
    fun setDataSize(content_size: Float, suffix_size: Float): SuffixRatioView {
        this.content_size = content_size
        this.suffix_size = suffix_size
        return this
    }

    fun setColor(color: ColorStateList): SuffixRatioView {
        this.color = color
        return this
    }

    fun setSeletor(isSeletor: Boolean): SuffixRatioView {
        this.isSeletor = isSeletor
        return this
    }


    private fun initPaint() {
        paint_suffix.isAntiAlias = true
        paint_suffix.strokeWidth = 1f
        paint_suffix.style = Paint.Style.FILL
        paint_suffix.textSize = suffix_size
        paint_content.isAntiAlias = true
        paint_content.strokeWidth = 1f
        paint_content.style = Paint.Style.FILL
        paint_content.textSize = content_size
    }

    override fun onDraw(canvas: Canvas?) {
        // The canvas moves down by content_size and the baseline below is content_size / 2, so
        // text sits on a baseline 1.5 × content_size from the top.
        canvas?.translate(0f, content_size)
        if (isSeletor) {
            paint_content.color = color_t
            paint_suffix.color = color_t
        } else {
            paint_content.color = color_f
            paint_suffix.color = color_f

        }
        // Center the whole text horizontally
        text_draw_width = (measuredWidth - paddingLeft - paddingRight) / 2 - init_suffix / 2
        for (mSuffixBean in suffixToList) {
            if (mSuffixBean.isSuffix) {
                canvas?.drawText(mSuffixBean.content, text_draw_width, content_size / 2, paint_suffix)
                // Each part moves x on by its own measured width, so parts follow each other with
                // no gap; the start x is recomputed at the top of every draw.
                text_draw_width += paint_suffix.measureText(mSuffixBean.content)
            } else {
                canvas?.drawText(mSuffixBean.content, text_draw_width, content_size / 2, paint_content)
                text_draw_width += paint_content.measureText(mSuffixBean.content)
            }
        }

    }

    // Total width of all parts
    private fun number_wid() {
        init_suffix = 0f
        for (mSuffixBean in suffixToList) {
            if (mSuffixBean.isSuffix) {
                init_suffix += paint_suffix.measureText(mSuffixBean.content)
            } else {
                init_suffix += paint_content.measureText(mSuffixBean.content)
            }
        }
    }

    /**
     * Call after the setters: reapplies the sizes to the paints, remeasures the total width, then
     * asks for a new layout and a redraw.
     */
    fun Build() {
        initPaint()
        number_wid()
        requestLayout()
        invalidate()
    }
}
