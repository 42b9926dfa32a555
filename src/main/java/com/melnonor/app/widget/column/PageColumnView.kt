/*
 * A custom view that draws a simple column chart from hellocharts ColumnChartData, using only the
 * first value of each column. setInitData works out the maximum value, the Y labels, the pixels
 * per unit and one rectangle per column. It must run after the view's height is known, so
 * onMeasure calls it again whenever the measured height changes. onDraw moves the origin to a
 * baseline 20dp above the bottom. It then draws the Y labels with their grid lines, the coloured
 * bars with their X labels, optional value notes above the bars, and the two axis lines.
 */
package com.melnonor.app.widget.column

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.Viewport

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class PageColumnView : View {
    private val text_paint = Paint()
    private val column_paint = Paint()
    private val background_paint = Paint()
    /**
     * Created on first use, which happens in initPaint during init.
     */
    private val x_line_paint : Paint by lazy {
        Paint()
    }
    /**
     * Stays 0 until the first onMeasure.
     */
    private var m_height = 0
    /**
     * Coordinates are relative to the drawing baseline. Bottoms are 0 and tops are negative, so
     * bars grow upward.
     */
    private val column_recf = ArrayList<RectF>()
    private var unit_hei = 0f//单位长度

    private var max_value = 0f
    private var text_wid = 0f
    private var ax_value : ArrayList<AxisValue>? = null
    private var data : ColumnChartData? = null
    private var axisXBottom : ArrayList<AxisValue>? = null

    /**
     * When true, each bar's value is drawn as a whole number just above the bar.
     */
    var isTopNote = true
    fun setInitData(data: ColumnChartData?, v: Viewport?){
        max_value = 0f
        // When either argument is null, only max_value is reset and the bars and labels from the
        // last call stay.
        if (data == null || v == null) return

        // A positive viewport top wins. Otherwise the largest first value is used; for example,
        // columns of 30, 120 and 80 give 120.
        if (v.top > 0) max_value = v.top
        else{
            val values = data.columns.map {
                it.values[0]
            }
            for(value in values){
                if (max_value < value.value){
                    max_value = value.value
                }
            }
        }
        // All-zero columns are scaled against 1, as their labels are.
        if (max_value <= 0) max_value = 1f

        val axis_Y = data.axisYLeft!!
        // Y labels supplied by the data are used as they are. Otherwise 0 and 1 are generated when
        // the max is at most 1. Above that, six evenly spaced labels run up to the max: a max of
        // 250 gives 0, 50, 100, 150, 200, 250.
        val  ax_value = if (axis_Y.values!!.size > 0){
            axis_Y.values as ArrayList<AxisValue>
        }else{
            val axis_value = ArrayList<AxisValue>()
            if (max_value <= 1){
                axis_value.add(AxisValue(0f).setLabel("0"))
                axis_value.add(AxisValue(1f).setLabel("1"))
            }else{
                val unit_value = max_value / 5f
                for (i in 0 until 6){
                    val value = unit_value*i
                    axis_value.add(AxisValue(value).setLabel(value.toInt().toString()))
                }
            }
            axis_value
        }
        this.ax_value = ax_value


        // Pixels per value unit. 20dp is reserved with given labels, 40dp when generated. At
        // density 1, height 400 and max 250 with generated labels gives 360/250 = 1.44.
        unit_hei = if (axis_Y.values!!.size > 0){
            (m_height - context.dip(20f)) / max_value
        }else{
            (m_height - context.dip(40f)) / max_value
        }


        // The width reserved for the Y label column is the max value's text measured with a fresh
        // Paint, plus 20dp.
        var text_wid = Paint().measureText(max_value.toString())
        text_wid += context.dip(20)

        column_recf.clear()

        // onDraw reads one label from this list per column, so it needs at least as many entries
        // as there are columns.
        axisXBottom = data.axisXBottom.values as ArrayList<AxisValue>?
        this.data = data

        this.text_wid = text_wid

        // Bars start 15dp past the label column and are 20dp wide, spaced 50dp apart. At density 1
        // with text_wid 60, bar 0 spans 75 to 95 and bar 1 spans 125 to 145. A value of 100 at
        // 1.44 px per unit gives a top of -144.
        var start_x = text_wid + context.dip(15)
        val column_wid = context.dip(50).toFloat()

        for (i in 0 until data.columns.size){
            val value = data.columns[i].values[0]
            val top = -unit_hei * value.value
            val left = start_x + column_wid * i
            column_recf.add(RectF(left, top, left + context.dip(20), 0f))
        }
        requestLayout()
        invalidate()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // setInitData reads m_height, so data set before this height was known is scaled again.
        val measured_height = MeasureSpec.getSize(heightMeasureSpec)
        if (measured_height != m_height) {
            m_height = measured_height
            // Passing max_value as the viewport top keeps the maximum already chosen, because it
            // is at least 1 at this point.
            data?.let { setInitData(it, Viewport(0f, max_value, 0f, 0f)) }
        }
    }

    init {
        initPaint()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    private fun initPaint() {
        text_paint.textSize = context.sp(13).toFloat()
        text_paint.color = Color.BLACK
        text_paint.isAntiAlias = true
        text_paint.style = Paint.Style.FILL

        column_paint.style = Paint.Style.FILL
        column_paint.isAntiAlias = true
        column_paint.strokeCap = Paint.Cap.ROUND
        column_paint.strokeWidth = context.dip(2f).toFloat()
        column_paint.textSize = context.sp(14f).toFloat()

        x_line_paint.style = Paint.Style.STROKE
        x_line_paint.isAntiAlias = true
        x_line_paint.strokeWidth = context.dip(1f).toFloat()
        x_line_paint.color = Color.BLACK


        background_paint.style = Paint.Style.STROKE
        background_paint.isAntiAlias = true
        background_paint.strokeWidth = context.dip(0.5f).toFloat()
        background_paint.color = Color.parseColor("#efecf3")
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The 20dp strip below the baseline holds the X labels, drawn 15dp below it.
        canvas?.translate(0f, height - context.dip(20f).toFloat())
        //画纵轴刻度和横向背景线
        val ax_size = ax_value ?: return
        for (i in 0 until ax_size.size){
            val str = String(ax_size[i].labelAsChars)
            // Each label is right-aligned 2dp left of the divider line and sits 2dp above its grid
            // line.
            canvas?.drawText(str, text_wid - text_paint.measureText(str) - context.dip(2), -ax_value!![i].value * unit_hei - context.dip(2), text_paint) //画刻度
            canvas?.drawLine(text_wid, -ax_value!![i].value * unit_hei, width.toFloat(), -ax_value!![i].value * unit_hei, background_paint)//画背景线
        }
        for (i in 0 until column_recf.size){
            val rect = column_recf[i]
            // This is non-null here because the rectangles are only filled after data has been
            // stored.
            val data = data!!
            val value = data.columns[i].values[0]
            val color = value.color
            column_paint.color = color
            canvas?.drawRect(rect, column_paint)
            val x = (rect.left + rect.right)/2f
            val str = String(axisXBottom!![i].labelAsChars)
            canvas?.drawText(str, x - text_paint.measureText(str)/2f, context.dip(15).toFloat(), text_paint)//画横刻度
            if (isTopNote){
                val str = value.value.toInt().toString()
                canvas?.drawText(str, x - text_paint.measureText(str)/2, rect.top - context.dip(3), text_paint)
            }
        }
        //数字和柱子的分割线
        canvas?.drawLine(text_wid, 0f, text_wid, -(height - context.dip(20f).toFloat()), x_line_paint)
        //画横轴坐标线
        canvas?.drawLine(text_wid, 0f, width.toFloat(), 0f, x_line_paint)
    }
}
