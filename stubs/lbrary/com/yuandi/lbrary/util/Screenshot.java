// Stands for com.yuandi.lbrary.util.Screenshot: views and screens drawn into bitmaps for sharing.
package com.yuandi.lbrary.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

public class Screenshot {

    /** top above bottom, each centred on a white ground; either may be null. */
    public static Bitmap add2Bitmap(Bitmap top, Bitmap bottom) {
        if (top == null) return bottom;
        if (bottom == null) return top;
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, (width - top.getWidth()) / 2f, 0, null);
        canvas.drawBitmap(bottom, (width - bottom.getWidth()) / 2f, top.getHeight(), null);
        return result;
    }

    /** The view as drawn; null while it has no size. */
    public static Bitmap getFrameLayoutBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The scroll view's whole content, also the part scrolled out of sight; null while it has no size. */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) height += scrollView.getChildAt(i).getHeight();
        if (scrollView.getWidth() <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            View child = scrollView.getChildAt(i);
            canvas.save();
            canvas.translate(child.getLeft(), child.getTop());
            child.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** The activity's window below the status bar. */
    public static Bitmap takeScreenShot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = getFrameLayoutBitmap(decor);
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        if (bitmap == null || frame.top <= 0 || frame.top >= bitmap.getHeight()) return bitmap;
        return Bitmap.createBitmap(bitmap, 0, frame.top, bitmap.getWidth(), bitmap.getHeight() - frame.top);
    }
}
