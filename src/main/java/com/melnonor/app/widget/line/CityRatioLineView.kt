package com.melnonor.app.widget.line

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * A hellocharts line chart that, when a point is touched, draws beside it a box with the rows the
 * item listener gives for that x index. Touching elsewhere hides the box.
 */
class CityRatioLineView : lecho.lib.hellocharts.view.LineChartView {

    private var listener: RatioLineView.OnDataClickListener? = null
    private var rows: List<RatioLineView.RatioData>? = null
    private var point: PointValue? = null
    private val text_paint = Paint()
    private val box_paint = Paint()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        text_paint.textSize = context.sp(12).toFloat()
        text_paint.color = Color.WHITE
        text_paint.isAntiAlias = true
        box_paint.color = Color.parseColor("#CC36393B")
        box_paint.isAntiAlias = true
        isValueSelectionEnabled = true
        onValueTouchListener = object : LineChartOnValueSelectListener {
            override fun onValueSelected(lineIndex: Int, pointIndex: Int, value: PointValue) {
                rows = listener?.getData(pointIndex)
                point = value
                invalidate()
            }

            override fun onValueDeselected() {
                rows = null
                invalidate()
            }
        }
    }

    fun setItemListener(listener: RatioLineView.OnDataClickListener) {
        this.listener = listener
    }

    /**
     * Draws data on the computed viewport with the given bottom, and the given top when it is
     * positive (a fixed scale, e.g. the freshness levels); the old box is dropped.
     */
    fun setLineChartData(data: LineChartData, viewport: Viewport) {
        rows = null
        lineChartData = data
        val v = Viewport(maximumViewport)
        v.bottom = viewport.bottom
        if (viewport.top > 0) v.top = viewport.top
        maximumViewport = v
        currentViewport = v
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val rows = rows ?: return
        val point = point ?: return
        if (canvas == null || rows.isEmpty()) return
        val pad = context.dip(6).toFloat()
        val line = text_paint.fontSpacing
        val texts = rows.map { "${it.name}: ${it.value}" }
        val w = texts.map { text_paint.measureText(it) }.maxOrNull() ?: 0f
        val h = line * texts.size
        // Right of the point, or left of it when it would leave the view; kept inside vertically.
        val px = chartComputator.computeRawX(point.x)
        val py = chartComputator.computeRawY(point.y)
        val left = if (px + pad * 3 + w < width) px + pad else px - pad * 3 - w
        val top = Math.max(0f, Math.min(py - h / 2 - pad, height - h - pad * 2))
        canvas.drawRoundRect(RectF(left, top, left + w + pad * 2, top + h + pad * 2), pad, pad, box_paint)
        for (i in texts.indices) {
            canvas.drawText(texts[i], left + pad, top + pad + line * (i + 1) - text_paint.descent(), text_paint)
        }
    }
}
