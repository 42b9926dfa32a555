/*
 * Robolectric test of the air station detail screen, started with a title and a station id. It
 * waits for both the hourly and the daily page to load from the data service. It then checks that
 * each page's column chart and list agree, item by item, with the pollutant the radio buttons
 * pick.
 */
package com.melnonor.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.melnonor.app.adapter.HomePageAdapter;
import com.melnonor.app.bean.AirDetailBean;
import com.melnonor.app.module.air_detail.AirDetailActivity;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.function.Function;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AirDetailActivityTest extends AppTestBase {

    private static View page(ViewPager pager, int i) {
        // getView is null until the fragment has a view, which loaded treats as not loaded.
        return ((HomePageAdapter) pager.getAdapter()).getList().get(i).getView();
    }

    private static boolean loaded(View page) {
        // A page counts as loaded once its list has an adapter.
        return page != null && ((ListView) page.findViewById(R.id.air_page_list)).getAdapter() != null;
    }

    /** Each column and list row of the page shows the reading of its hour or day, labelled with its time. */
    private static void check(View page, int count, String time, Function<AirDetailBean.DataBean, String> reading) {
        ColumnChartData chart = ((ColumnChartView) page.findViewById(R.id.air_page_column)).getColumnChartData();
        ListView list = page.findViewById(R.id.air_page_list);
        assertEquals(count, chart.getColumns().size());
        assertEquals(count, list.getAdapter().getCount());
        // The axis label format is time without its first five characters, so "yyyy-MM-dd HH"
        // gives "MM-dd HH" and labels drop the year.
        String label = time.substring(5);
        for (int i = 0; i < count; i++) {
            AirDetailBean.DataBean item = (AirDetailBean.DataBean) list.getAdapter().getItem(i);
            assertEquals("A331002001", item.getSITECODE());
            String value = reading.apply(item);
            // Each column's value is the same String parsed as a float, compared within 1e-4.
            assertEquals(Float.parseFloat(value), chart.getColumns().get(i).getValues().get(0).getValue(), 1e-4);
            assertEquals(new SimpleDateFormat(label, Locale.CHINA).format(item.getCOLLECTTIME()),
                    new String(chart.getAxisXBottom().getValues().get(i).getLabelAsChars()));
            // A list row shows the full timestamp and the reading, each followed by the separator
            // that texts adds.
            assertEquals(new SimpleDateFormat(time, Locale.CHINA).format(item.getCOLLECTTIME()) + "|" + value + "|",
                    texts(list.getAdapter().getView(i, null, list)));
        }
    }

    @Test
    public void hourAndDayTabsChartAndListThePollutantChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirDetailActivity.class)
                .putExtra("title", "椒江区政府").putExtra("id", "A331002001");
        AirDetailActivity activity = Robolectric.buildActivity(AirDetailActivity.class, intent).setup().get();
        assertEquals("椒江区政府", ((TextView) activity.findViewById(R.id.center_title)).getText().toString());
        ViewGroup strip = activity.findViewById(R.id.strip_air);
        assertEquals("24小时|30日|", texts(strip));
        ViewPager pager = activity.findViewById(R.id.air_view_pager);
        // Both series load in the background, so the two pages are awaited together before any
        // check.
        idleUntil("both series", () -> loaded(page(pager, 0)) && loaded(page(pager, 1)));

        View hours = page(pager, 0);
        check(hours, 24, "yyyy-MM-dd HH", AirDetailBean.DataBean::getPOLLUTEDATA);
        // The default reading is POLLUTEDATA; the PM2.5 button redraws both the chart and the list
        // in place.
        hours.findViewById(R.id.rb_pm25).performClick();
        check(hours, 24, "yyyy-MM-dd HH", AirDetailBean.DataBean::getPM25DATA);

        // The strip's second tab moves the pager to the daily page.
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Child 6 of this page's group selects CO, which is checked over 30 days with a date-only
        // label.
        View days = page(pager, 1);
        ((ViewGroup) days.findViewById(R.id.air_detail_group)).getChildAt(6).performClick();
        check(days, 30, "yyyy-MM-dd", AirDetailBean.DataBean::getCODATA);
    }
}
