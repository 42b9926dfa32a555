/*
 * Draws a circular progress ring: a translucent white full circle as the track, then a white arc
 * sized by progress out of max. onSizeChanged sets the arc rectangle, setProgress clamps the value
 * and requests a redraw, and onDraw draws nothing until rectF exists.
 */
package com.melnonor.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.yuandi.lbrary.util.Conversio;

public class CircularProgressView extends View {

    private RectF rectF;//圆弧所在矩形
    private Paint arc_paint, text_paint;
    private int max = 500;
    private float progress = 0;

    public CircularProgressView(Context context) {
        super(context);
        initPaint();
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //rectF初始化
        if (rectF != null) {
            rectF = null;
        }
        // The 15dp inset on each side leaves room for the 8dp stroke, which straddles the
        // rectangle edge, so the ring is not clipped at the view bounds.
        rectF = new RectF(dp(15), dp(15), w - dp(15), h - dp(15));//矩形区域
    }

    /**
     * 初始化Paint
     */
    private void initPaint() {
        arc_paint = new Paint();
        arc_paint.setStyle(Paint.Style.STROKE);
        arc_paint.setAntiAlias(true);
        arc_paint.setStrokeWidth(dp(8));

        text_paint = new Paint();
        text_paint.setColor(Color.WHITE);
        text_paint.setStyle(Paint.Style.FILL);
        text_paint.setStrokeWidth(1);
    }

    public void setProgress(float value) {
        // Values above max are capped, so 800 draws the same full ring as 500. postInvalidate lets
        // this be called off the UI thread.
        progress = value >= max ? max : value;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rectF != null) {

            arc_paint.setColor(Color.parseColor("#50ffffff"));
            //绘制底部圆弧
            canvas.drawArc(rectF, 90, 360, false, arc_paint);

            arc_paint.setColor(Color.WHITE);
            //绘制值圆弧
            float sweepAngle =  progress / max * 360;
            canvas.drawArc(rectF, 90, sweepAngle, false, arc_paint);
        }
    }

    private int dp(float dip) {
        return Conversio.dip2px(getContext(), dip);
    }
}
