/*
 * Checks PageColumnView's bar scaling under Robolectric by reading its private column_recf list of
 * bar rectangles after a measure. Bar tops are negative offsets from the baseline, so a taller bar
 * has a more negative top. One test draws with no data, then sets data before the first measure,
 * so the bars must be scaled once the size arrives. The other test measures first and expects
 * all-zero data to give flat bars.
 */
package com.melnonor.app.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View.MeasureSpec;
import com.melnonor.app.widget.column.PageColumnView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home and detail pages' column chart: its scale, as the pages hand it data while it may not be measured yet. */
@RunWith(RobolectricTestRunner.class)
public class PageColumnViewTest {

    private final PageColumnView view = new PageColumnView(RuntimeEnvironment.getApplication());
    /**
     * Pixels per dp on Robolectric's display; this turns the 40dp label allowance into pixels.
     */
    private final float density = view.getResources().getDisplayMetrics().density;

    @Test
    public void drawsNothingBeforeDataAndScalesDataSetBeforeItsFirstMeasure() throws Exception {
        // Drawing before any data is set must not throw; the 300x400 bitmap only gives the canvas
        // a size.
        view.draw(new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));
        view.setInitData(chart(50, 200), new Viewport());
        measure(400);
        // the tallest bar reaches the top, less 40dp for the generated labels
        assertEquals(-(400 - 40 * density), bars().get(1).top, 0.01f);
        // Tops scale in proportion to the value: 50 is a quarter of the maximum 200. With density
        // 1 the tallest top is -(400 - 40) = -360, so this bar's top is -90.
        assertEquals(-(400 - 40 * density) / 4, bars().get(0).top, 0.01f);
    }

    @Test
    public void allZeroColumnsLieFlat() throws Exception {
        measure(400);
        view.setInitData(chart(0, 0), new Viewport());
        // A zero maximum must not give NaN or infinity: every top must be exactly 0.
        for (RectF bar : bars()) assertEquals(0f, bar.top, 0f);
    }

    private void measure(int height) {
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private static ColumnChartData chart(float... values) {
        List<Column> columns = new ArrayList<>();
        List<AxisValue> labels = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            columns.add(new Column(Collections.singletonList(new SubcolumnValue(values[i], Color.RED))));
            labels.add(new AxisValue(i).setLabel("c" + i));
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisYLeft(new Axis());
        data.setAxisXBottom(new Axis(labels));
        return data;
    }

    @SuppressWarnings("unchecked")
    private List<RectF> bars() throws Exception {
        // The field is found by its name, so renaming column_recf in PageColumnView breaks this
        // helper.
        Field field = PageColumnView.class.getDeclaredField("column_recf");
        field.setAccessible(true);
        return (List<RectF>) field.get(view);
    }
}
