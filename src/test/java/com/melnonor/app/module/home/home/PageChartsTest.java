/*
 * Checks the home page's two column charts in a Robolectric HomeActivity against the answers to
 * the same queries made through ask. The single test runs as an ordered sequence: the first hourly
 * AQI charts, a switch to daily and then freshness mode, a tap that opens the comparison screen,
 * an empty district answer, two requests made together, and a second empty district answer. Each
 * step waits with idleUntil before it asserts, and each relies on the chart modes left by the step
 * before. assertChart and chartData read PageColumnView's private data field by reflection.
 */
package com.melnonor.app.module.home.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnonor.app.AppTestBase;
import com.melnonor.app.R;
import com.melnonor.app.module.home.HomeActivity;
import com.melnonor.app.module.ratio_detail.RatioDetailActivity;
import com.melnonor.app.widget.column.PageColumnView;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageChartsTest extends AppTestBase {

    @Test
    public void chartsShowTheBestSixWithTitlesSwitchAndOpenTheComparison() throws Exception {
        // The district chart is later compared with apiarearank?code=331000, not with the saved
        // code 331001.
        HomeActivity home = startHome("[{\"code\":331001,\"name\":\"台州市\"}]");
        // Waiting on both time labels waits for both answers, since a label gets its text only
        // when its chart is drawn.
        idleUntil("both charts", () -> text(home, R.id.country_time).length() > 0 && text(home, R.id.district_time).length() > 0);

        JsonArray cities = ask("allcityaqi?type=0").getAsJsonArray("data");
        // In the hourly answer COLLECTTIME is epoch milliseconds, formatted to the hour in the
        // default time zone.
        String hour = new SimpleDateFormat("yyyy年MM月dd日HH时").format(new Date(cities.get(0).getAsJsonObject().get("COLLECTTIME").getAsLong()));
        assertEquals(hour + " 浙江省各地区AQI指数", text(home, R.id.country_time));
        assertEquals("AQI", text(home, R.id.country_left_title));
        assertChart(home.findViewById(R.id.country_line_view), cities, "POLLUTEDATA");
        // the AQI chart's scale leaves headroom above its tallest bar: a fifth over 100, else a ninth
        Field max = PageColumnView.class.getDeclaredField("max_value");
        max.setAccessible(true);
        float top = 0;
        for (Column c : chartData(home.findViewById(R.id.country_line_view)).getColumns()) top = Math.max(top, c.getValues().get(0).getValue());
        // For a tallest bar of 120 the expected top is 120 + 24 = 144. For a tallest bar of 90 it
        // is 90 + 10 = 100.
        assertEquals(top > 100 ? top + top / 5 : top + top / 9, (float) max.get(home.findViewById(R.id.country_line_view)), 0.001f);
        assertEquals(hour + " 台州市各区县AQI指数", text(home, R.id.district_time));
        assertChart(home.findViewById(R.id.district_line_view), ask("apiarearank?code=331000&type=0").getAsJsonArray("data"), "POLLUTEDATA");

        // daily freshness of the cities: level codes 1 (很清新) to 4
        home.findViewById(R.id.country_time_button).performClick();
        // The time button turns the city chart to daily data, so its title ends in 日 instead of 时.
        idleUntil("the daily chart", () -> text(home, R.id.country_time).endsWith("日 浙江省各地区AQI指数"));
        home.findViewById(R.id.country_aqi_button).performClick();
        idleUntil("the freshness chart", () -> text(home, R.id.country_time).endsWith("清新空气等级"));
        JsonArray fresh = ask("cityinfo?type=1").getAsJsonArray("data");
        // The daily COLLECTTIME is a string read by position (year 0–4, month 5–7, day 8–10), so
        // the check assumes a yyyy?MM?dd layout.
        String day = fresh.get(0).getAsJsonObject().get("COLLECTTIME").getAsString();
        assertEquals(day.substring(0, 4) + "年" + day.substring(5, 7) + "月" + day.substring(8, 10) + "日 浙江省各地区清新空气等级",
                text(home, R.id.country_time));
        assertEquals("清新等级", text(home, R.id.country_left_title));
        assertChart(home.findViewById(R.id.country_line_view), fresh, "AIRLEVELNAME");

        // A tap on the city chart while it shows freshness starts the comparison with key 0 and
        // judge and style type 1.
        home.findViewById(R.id.country_line_view).performClick();
        Intent ratio = nextStarted(home);
        assertEquals(RatioDetailActivity.class.getName(), ratio.getComponent().getClassName());
        assertEquals(0, ratio.getIntExtra("key", -1));
        assertEquals(1, ratio.getIntExtra("judge_type", -1));
        assertEquals(1, ratio.getIntExtra("style_type", -1));

        // no district of Taizhou answers: the district chart gives way to the error text
        withoutTaizhouDistricts(() -> {
            // The click and the wait both sit inside withoutTaizhouDistricts, so the request is
            // sent and answered while the districts are missing.
            home.findViewById(R.id.district_time_button).performClick();
            idleUntil("the district error", () -> home.findViewById(R.id.district_error).getVisibility() == View.VISIBLE);
        });
        assertEquals("暂无数据", text(home, R.id.district_error));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.district_line_view).getVisibility());
        // An empty answer clears the time label as well as hiding the chart, so the earlier hour
        // title must not linger.
        assertEquals("", text(home, R.id.district_time));

        // both charts asked at once, in different modes: each answer is drawn in its own chart's mode
        home.findViewById(R.id.country_aqi_line).performClick();
        home.findViewById(R.id.district_aqi_line).performClick();
        idleUntil("both answers", () -> text(home, R.id.country_time).endsWith("时 浙江省各地区清新空气等级")
                && text(home, R.id.district_time).endsWith("时 台州市各区县AQI指数"));
        assertChart(home.findViewById(R.id.country_line_view), ask("cityinfo?type=0").getAsJsonArray("data"), "AIRLEVELNAME");

        // the districts' freshness without readings gives way to the error text too
        withoutTaizhouDistricts(() -> {
            // The district chart is now hourly, so this empty case covers the freshness query
            // rather than AQI.
            home.findViewById(R.id.district_aqi_button).performClick();
            idleUntil("the district error", () -> home.findViewById(R.id.district_error).getVisibility() == View.VISIBLE);
        });
    }

    /** The chart's six columns are the six lowest values (AQI or level code) of the answer's rows, each under its own area's name. */
    private static void assertChart(PageColumnView view, JsonArray rows, String key) throws Exception {
        ColumnChartData chart = chartData(view);
        Map<String, Float> byName = new HashMap<>();
        List<Float> lowest = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String value = row.get(key).getAsString();
            // Level names map to codes by position (很清新 1, 清新 2, 一般 3, 不清新 4). Any other name
            // gives 0.
            float v = key.equals("POLLUTEDATA") ? Float.parseFloat(value)
                    : Arrays.asList("很清新", "清新", "一般", "不清新").indexOf(value) + 1;
            // A repeated REGIONNAME keeps its last value in byName, but every row still goes into
            // lowest.
            byName.put(row.get("REGIONNAME").getAsString(), v);
            lowest.add(v);
        }
        Collections.sort(lowest);
        List<Float> shown = new ArrayList<>();
        for (int i = 0; i < chart.getColumns().size(); i++) {
            float v = chart.getColumns().get(i).getValues().get(0).getValue();
            shown.add(v);
            // Each column is matched to its row through the x-axis label at the same index, with
            // zero tolerance.
            assertEquals(byName.get(new String(chart.getAxisXBottom().getValues().get(i).getLabelAsChars())), v, 0f);
        }
        // The list comparison requires exactly six columns in ascending order. subList throws if
        // the answer has fewer than six rows.
        assertEquals(lowest.subList(0, 6), shown);
    }

    private static ColumnChartData chartData(PageColumnView view) throws Exception {
        // The field is looked up by name at run time, so renaming it in PageColumnView breaks this
        // helper only when the tests run.
        Field field = PageColumnView.class.getDeclaredField("data");
        field.setAccessible(true);
        return (ColumnChartData) field.get(view);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
