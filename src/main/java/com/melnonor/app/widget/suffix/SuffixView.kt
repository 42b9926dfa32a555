/*
 * Draws content as a single line of text parts, each one using either the content-size paint or
 * the suffix-size paint, placed one after another starting at x 0. The fields are filled from the
 * android:text, size, suffix_size and android:textColor attributes or from the setters. initPaint
 * copies the sizes and the colour into the two paints. The setters do not touch the paints or the
 * layout, so Build must follow them before the changes take effect.
 */
package com.melnonor.app.widget.suffix

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.melnonor.app.R
import com.melnonor.app.util.StringUtil
import com.melnonor.app.util.SuffixBean

import java.util.ArrayList

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class SuffixView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {
    constructor(context: Context) : this(context, null)

    //内容
    private var content: String = ""
    private val paint_content by lazy { Paint() }
    private val paint_suffix by lazy { Paint() }
    private var content_size = context.sp(15).toFloat()
    private var suffix_size = context.sp(7).toFloat()
    private var color = Color.parseColor("#000000")
    private var suffixToList = ArrayList<SuffixBean>()
    private var text_draw_width = 0f

    init {
        if (attributeSet != null) {
            val typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.SuffixView)
            content = typeArray.getString(R.styleable.SuffixView_android_text) ?: ""
            // The defaults of 15 here are raw pixels, unlike the sp-scaled field defaults used
            // when no attributes are given.
            content_size = typeArray.getDimension(R.styleable.SuffixView_size, 15f)
            suffix_size = typeArray.getDimension(R.styleable.SuffixView_suffix_size, 15f)
            color = typeArray.getColor(R.styleable.SuffixView_android_textColor, Color.parseColor("#000000"))
            suffixToList = StringUtil.SuffixToList(content)
            typeArray.recycle()
        }
        // Called after the attributes are read so the paints take the styled sizes and colour.
        initPaint()

    }

    fun setData(content: String): SuffixView {
        this.content = content
        suffixToList.clear()
        // No layout or redraw is requested here; Build or the next draw picks up the new parts.
        this.suffixToList = StringUtil.SuffixToList(this.content)
        return this
    }


    fun setDataSize(content_size: Float, suffix_size: Float): SuffixView {
        this.content_size = content_size
        this.suffix_size = suffix_size
        return this
    }

    fun setColor(color: Int): SuffixView {
        this.color = color
        return this
    }


    private fun initPaint() {
        paint_suffix.color = color
        paint_suffix.isAntiAlias = true
        paint_suffix.strokeWidth = 1f
        paint_suffix.style = Paint.Style.FILL
        paint_suffix.textSize = suffix_size
        paint_content.color = color
        paint_content.isAntiAlias = true
        paint_content.strokeWidth = 1f
        paint_content.style = Paint.Style.FILL
        paint_content.textSize = content_size
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width comes from measuring the whole content string with the content paint, and height
        // is content_size plus 2dp, e.g. 45px + 6px at 3x density gives 51px; this replaces the
        // size super.onMeasure set.
        setMeasuredDimension(paint_content.measureText(content).toInt(), (content_size + context.dip(2)).toInt())
    }

    override fun onDraw(canvas: Canvas?) {
        // Puts the baseline content_size from the top so parts drawn at y 0 fall inside the
        // measured height.
        canvas?.translate(0f, content_size)
        if (suffixToList != null) {
            for (mSuffixBean in suffixToList) {
                if (mSuffixBean.isSuffix) {
                    canvas?.drawText(mSuffixBean.content, text_draw_width, 0f, paint_suffix)
                    // Each part moves the running x on by its own width so the next part starts
                    // where this one ends.
                    text_draw_width += paint_suffix.measureText(mSuffixBean.content)
                } else {
                    canvas?.drawText(mSuffixBean.content, text_draw_width, 0f, paint_content)
                    text_draw_width += paint_content.measureText(mSuffixBean.content)
                }
            }
        }
        // The running x is a field kept between draws, so it is reset here and the next onDraw
        // starts again at x 0.
        text_draw_width = 0f
    }

    /**
     * Applies the sizes and colour set through the setters to the paints, then requests a new
     * measure and a redraw.
     */
    fun Build() {
        initPaint()
        requestLayout()
        invalidate()
    }
}
