/*
 * Starts the fresh-air detail screen for one station and checks that its hour and day pages chart
 * and list the reading their tabs choose. The test waits until both pager pages have bound their
 * lists. check() then compares, item by item, the chart column value, the axis label and the list
 * row text against the data item the list holds. A tap on a tab is expected to redraw the same
 * page in place, so check() runs again on the same view.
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
import com.melnonor.app.bean.FreshPageBean;
import com.melnonor.app.module.fresh_detail.FreshDetailActivity;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FreshDetailActivityTest extends AppTestBase {

    /**
     * A level code is plotted as its position plus one, for example "III" as 3.
     */
    private static final List<String> LEVELS = Arrays.asList("I", "II", "III", "IV");

    /**
     * Returns the view of page i's fragment as HomePageAdapter keeps it; it can be null before the
     * fragment has been created.
     */
    private static View page(ViewPager pager, int i) {
        return ((HomePageAdapter) pager.getAdapter()).getList().get(i).getView();
    }

    /**
     * A page counts as loaded once its list has an adapter.
     */
    private static boolean loaded(View page) {
        return page != null && ((ListView) page.findViewById(R.id.fresh_page_list)).getAdapter() != null;
    }

    /** Each column and list row shows the reading of its hour or day (a level as its rank 1..4), labelled with its time. */
    private static void check(View page, int count, Function<FreshPageBean.Data, String> reading) {
        ColumnChartData chart = ((ColumnChartView) page.findViewById(R.id.fresh_page_column)).getColumnChartData();
        ListView list = page.findViewById(R.id.fresh_page_list);
        assertEquals(count, chart.getColumns().size());
        assertEquals(count, list.getAdapter().getCount());
        for (int i = 0; i < count; i++) {
            FreshPageBean.Data item = (FreshPageBean.Data) list.getAdapter().getItem(i);
            // Every item belongs to the station id passed in the intent.
            assertEquals("H331002001", item.getSITECODE());
            String value = reading.apply(item);
            // Example: "II" expects 2.0, while "35.6" expects 35.6 as parsed.
            float expected = LEVELS.contains(value) ? LEVELS.indexOf(value) + 1 : Float.parseFloat(value);
            assertEquals(expected, chart.getColumns().get(i).getValues().get(0).getValue(), 1e-4);
            // The axis label is the collection time without its first five characters.
            assertEquals(item.getCOLLECTTIMES().substring(5), new String(chart.getAxisXBottom().getValues().get(i).getLabelAsChars()));
            // texts ends every text with "|", so the row must show exactly the time and the
            // reading.
            assertEquals(item.getCOLLECTTIMES() + "|" + value + "|", texts(list.getAdapter().getView(i, null, list)));
        }
    }

    @Test
    public void hourAndDayTabsChartAndListTheReadingChosen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreshDetailActivity.class)
                .putExtra("title", "椒江大陈岛").putExtra("id", "H331002001");
        FreshDetailActivity activity = Robolectric.buildActivity(FreshDetailActivity.class, intent).setup().get();
        assertEquals("椒江大陈岛", ((TextView) activity.findViewById(R.id.center_title)).getText().toString());
        ViewGroup strip = activity.findViewById(R.id.strip_fresh);
        assertEquals("24小时|30日|", texts(strip));
        ViewPager pager = activity.findViewById(R.id.fresh_view_pager);
        // Each page loads its own series, so the test waits for both.
        idleUntil("both series", () -> loaded(page(pager, 0)) && loaded(page(pager, 1)));

        View hours = page(pager, 0);
        // The hour page starts on the level codes; after the fylz tab it shows COL1 for the same
        // 24 hours.
        check(hours, 24, FreshPageBean.Data::getAIRLEVELCODE);
        hours.findViewById(R.id.fresh_page_fylz).performClick();
        check(hours, 24, FreshPageBean.Data::getCOL1);

        // Tapping the second strip entry must move the pager to the day page.
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        View days = page(pager, 1);
        days.findViewById(R.id.fresh_page_o3).performClick();
        check(days, 30, FreshPageBean.Data::getCOL3);
    }
}
