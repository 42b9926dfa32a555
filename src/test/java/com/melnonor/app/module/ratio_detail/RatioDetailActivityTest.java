/*
 * Tests the comparison screen, opened with the extras a home chart tap sends. Each tab (72 hours,
 * 30 days, 12 months) is a fragment found by its i argument. It holds three name slots, a list
 * with one row per time and one value per slot, and a line chart. The tests edit service.data in
 * place to make a place refused, missing or empty, and undo each edit in finally. LEGACY graphics
 * mode lets ShadowCanvas record the text the chart draws, which drawnRows reads.
 */
package com.melnonor.app.module.ratio_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnonor.app.AppTestBase;
import com.melnonor.app.R;
import com.melnonor.app.widget.line.CityRatioLineView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RatioDetailActivityTest extends AppTestBase {

    @Test
    public void districtFreshnessSlotsSeriesAndPointValues() throws Exception {
        // Key 1 with style 1 opens the districts' freshness comparison.
        RatioDetailActivity activity = open(1, 1);
        // The title and tab labels are read as one string, each followed by '|'.
        assertTrue(texts(activity.findViewById(android.R.id.content)).startsWith("区县对比|72小时|30日|12月|"));
        View hours = page(activity, 0);
        ListView list = hours.findViewById(R.id.ratio_list);
        idleUntil("72 hours of three districts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 72);
        assertEquals("临海市|温岭市|玉环县|", slots(hours));
        // The query's code1 to code3 follow the slot order shown above.
        JsonArray data = ask("areacompar?type=0&code1=331082&code2=331081&code3=331021").getAsJsonArray("data");
        // Rows 36 and 71 are checked: the middle and the last of 72.
        assertRows(list, data, "AIRLEVELCODE", 36, 71);

        // the radio picks the negative ions; then slot one gets 椒江区 from a list without the other two slots
        hours.findViewById(R.id.ratio_clo1_button).performClick();
        // After the radio, the same answer is checked again with COL1 in place of AIRLEVELCODE.
        assertRows(list, data, "COL1", 36, 71);
        CityRatioLineView chart = hours.findViewById(R.id.ratio_hello_chart);
        // The chart's data object is kept so the wait can spot the new series by identity.
        LineChartData before = chart.getLineChartData();
        hours.findViewById(R.id.ratio_text_one).performClick();
        // Slot one's list leaves out 温岭市 and 玉环县, the names held by the other two slots.
        assertEquals(Arrays.asList("临海市", "天台县", "仙居县", "三门县", "椒江区", "黄岩区", "路桥区"), pick("椒江区"));
        idleUntil("椒江区's series", () -> chart.getLineChartData() != before);
        assertEquals("椒江区|温岭市|玉环县|", slots(hours));
        // 椒江区's code now comes first because it holds slot one.
        data = ask("areacompar?type=0&code1=331002&code2=331081&code3=331021").getAsJsonArray("data");
        assertRows(list, data, "COL1", 36, 71);
        hours.findViewById(R.id.ratio_text_two).performClick();
        // Slot two's list keeps its own 温岭市, leaves out the names in slots one and three, and gets
        // 临海市 back. A null pick closes it without a choice.
        assertEquals(Arrays.asList("临海市", "温岭市", "天台县", "仙居县", "三门县", "黄岩区", "路桥区"), pick(null));

        // a tap on a point shows the three slots' values at its time
        PointValue p = chart.getLineChartData().getLines().get(0).getValues().get(50);
        // The point's chart coordinates are turned into raw pixels so the touch lands on it.
        float x = chart.getChartComputator().computeRawX(p.getX()), y = chart.getChartComputator().computeRawY(p.getY());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            chart.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        }
        // The selection's second index is the point's index within its line, taken as the list row
        // for the same time.
        int at = chart.getSelectedValue().getSecondIndex();
        String[] cells = texts(list.getAdapter().getView(at, null, list)).split("\\|");
        // cells[0] is the time, so cells 1 to 3 are the three slots' values.
        assertEquals("椒江区: " + cells[1] + "|温岭市: " + cells[2] + "|玉环县: " + cells[3] + "|", drawnRows(chart));

        // the 12-month tab: the very-fresh days
        ((ViewGroup) activity.findViewById(R.id.ratio_strip)).getChildAt(2).performClick();
        View months = page(activity, 2);
        ListView monthList = months.findViewById(R.id.ratio_list);
        idleUntil("12 months", () -> monthList.getAdapter() != null && monthList.getAdapter().getCount() == 12);
        // On the 12-month page this radio selects HQX.
        months.findViewById(R.id.ratio_clo2_button).performClick();
        data = ask("areacompar?type=2&code1=331082&code2=331081&code3=331021").getAsJsonArray("data");
        assertRows(monthList, data, "HQX", 0, 11);
    }

    @Test
    public void districtFreshnessWithAPlaceRefusedOrWithoutReadings() throws Exception {
        // the service refuses 玉环县: the pages' loading dialogs close
        JsonObject alias = service.data.getAsJsonObject("alias");
        // Mapping 331021 to none makes the service refuse that code.
        alias.addProperty("331021", "none");
        try {
            open(1, 1);
            // At least one dialog must have been shown, or the wait below would pass at once.
            assertFalse(ShadowDialog.getShownDialogs().isEmpty());
            idleUntil("the loading dialogs to close", () -> {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) return false;
                return true;
            });
        } finally {
            alias.remove("331021");
        }

        // 玉环县 has no fresh station: its line stays empty beside the other two
        JsonArray stations = service.data.getAsJsonArray("stations");
        JsonArray kept = new JsonArray();
        // Every station whose first element starts with H331021 is dropped.
        for (JsonElement e : stations) if (!e.getAsJsonArray().get(0).getAsString().startsWith("H331021")) kept.add(e);
        service.data.add("stations", kept);
        try {
            View hours = page(open(1, 1), 0);
            ListView list = hours.findViewById(R.id.ratio_list);
            idleUntil("72 hours of two districts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 72);
            List<Line> lines = ((CityRatioLineView) hours.findViewById(R.id.ratio_hello_chart)).getLineChartData().getLines();
            // The second line keeps all 72 points while the third stays empty.
            assertEquals(72, lines.get(1).getValues().size());
            assertEquals(0, lines.get(2).getValues().size());
        } finally {
            service.data.add("stations", stations);
        }
    }

    @Test
    public void cityAqiWithoutDataShowsTheOverlayUntilDataComes() throws Exception {
        JsonArray stations = service.data.getAsJsonArray("stations");
        // With no stations every answer is empty, so both tabs show their error frame.
        service.data.add("stations", new JsonArray());
        View hours;
        ListView list;
        // The adapter is kept to show that the same adapter is refilled and not replaced.
        Object adapter;
        try {
            RatioDetailActivity activity = open(0, 0);
            hours = page(activity, 0);
            list = hours.findViewById(R.id.ratio_list);
            View days = page(activity, 1);
            idleUntil("the empty answers", () -> hours.findViewById(R.id.error_frame).getVisibility() == View.VISIBLE
                    && days.findViewById(R.id.error_frame).getVisibility() == View.VISIBLE);
            assertEquals("城市对比", ((TextView) activity.findViewById(R.id.center_title)).getText().toString());
            assertEquals("杭州|宁波|温州|", slots(hours));
            assertEquals(0, list.getAdapter().getCount());
            adapter = list.getAdapter();
        } finally {
            service.data.add("stations", stations);
        }
        hours.findViewById(R.id.ratio_text_three).performClick();
        // Slot three's list keeps its own 温州 and leaves out 杭州 and 宁波, which slots one and two
        // hold.
        assertEquals(Arrays.asList("温州", "湖州", "嘉兴", "绍兴", "金华", "衢州", "舟山", "台州", "丽水"), pick("台州"));
        idleUntil("台州's AQI", () -> list.getAdapter().getCount() == 72);
        // When data arrives, the overlay is hidden with GONE, not INVISIBLE.
        assertEquals(View.GONE, hours.findViewById(R.id.error_frame).getVisibility());
        assertSame(adapter, list.getAdapter());
        JsonArray data = ask("apicitycompar?type=0&code1=330101&code2=330201&code3=331001").getAsJsonArray("data");
        assertRows(list, data, "POLLUTEDATA", 36, 71);
    }

    /** Opens the comparison with the extras a tap on a home page chart gives: key 0 the cities, 1 the districts; 0 AQI, 1 freshness. */
    private static RatioDetailActivity open(int key, int style) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatioDetailActivity.class)
                .putExtra("key", key).putExtra("judge_type", style).putExtra("style_type", style);
        return Robolectric.buildActivity(RatioDetailActivity.class, intent).setup().get();
    }

    private static View page(RatioDetailActivity activity, int i) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A page must match the i argument and already have a view.
            if (f.getArguments().getInt("i") == i && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no page " + i);
    }

    private static String slots(View page) {
        return texts(page.findViewById(R.id.ratio_text_one)) + texts(page.findViewById(R.id.ratio_text_two))
                + texts(page.findViewById(R.id.ratio_text_three));
    }

    /** The names the open pop-up lists; taps name, or closes it when name is null. */
    private static List<String> pick(String name) {
        PopupWindow popup = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow();
        ListView choices = popup.getContentView().findViewById(R.id.window_ratio_list);
        List<String> names = new ArrayList<>();
        // Each adapter item is cast to String, so an item of any other type fails here.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) names.add((String) choices.getAdapter().getItem(i));
        if (name == null) {
            popup.dismiss();
        } else {
            int i = names.indexOf(name);
            // Position and id are both i, and the list's click listener runs as it would for a
            // tap.
            choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
        }
        return names;
    }

    /** Each row shows its time and, per slot, field of the service's row of that time. */
    private static void assertRows(ListView list, JsonArray data, String field, int... rows) {
        for (int row : rows) {
            String shown = texts(list.getAdapter().getView(row, null, list));
            // The row's first field is its time, used to find the service rows with the same
            // COLLECTTIMES.
            String time = shown.substring(0, shown.indexOf('|'));
            StringBuilder expected = new StringBuilder(time).append('|');
            // data holds one array per slot, so the expected row gets values in slot order. A
            // series with no row at that time adds nothing, and a repeated time adds twice.
            for (JsonElement series : data) {
                for (JsonElement e : series.getAsJsonArray()) {
                    JsonObject r = e.getAsJsonObject();
                    if (r.get("COLLECTTIMES").getAsString().equals(time)) expected.append(r.get(field).getAsString()).append('|');
                }
            }
            assertEquals(expected.toString(), shown);
        }
    }

    /** The "name: value" rows the chart draws beside the chosen point. */
    private static String drawnRows(View chart) {
        // The bitmap uses the chart's laid-out size. A zero width or height would make
        // createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            String text = drawn.getDrawnTextEvent(i).text;
            // Only text that contains ': ' is kept, which leaves just the name: value rows.
            if (text.contains(": ")) out.append(text).append('|');
        }
        return out.toString();
    }
}
