/*
 * Tests the rank tab's now, day and month pages under Robolectric. Each list row is compared as
 * one string in the form texts gives, with every field followed by '|'. The first test moves in
 * order through header sorting, the day page's district freshness, and the month page's good-day
 * counts and PM2.5 history. The second test covers an empty district answer and a failed request.
 * Pages are found by their type argument among RankFragment's child fragments, and each check
 * waits with idleUntil until the list holds the expected rows.
 */
package com.melnonor.app.module.home.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnonor.app.AppTestBase;
import com.melnonor.app.R;
import com.melnonor.app.module.home.HomeActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankFragmentTest extends AppTestBase {

    @Test
    public void pagesChoicesUpdateTimeAndHeaderSorts() throws Exception {
        RankFragment rank = openRank();
        View now = page(rank, 0);
        ListView list = now.findViewById(R.id.rank_data_list);
        // The now page starts with the cities, which are expected to fill 11 rows.
        idleUntil("the cities' AQI now", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        assertEquals("城市", text(now, R.id.item_rank_city));
        // Only the time's shape is checked, because its value depends on the current hour.
        assertTrue(text(now, R.id.upload_time).matches("\\d{4}年\\d\\d月\\d\\d日\\d\\d时"));
        // the AQI head sorts up, then down
        now.findViewById(R.id.aqi_lin).performClick();
        // Field 2 of each row is the AQI, after the rank and the name.
        List<Double> aqi = column(list, 2);
        for (int i = 1; i < aqi.size(); i++) assertTrue(aqi + " up", aqi.get(i - 1) <= aqi.get(i));
        now.findViewById(R.id.aqi_lin).performClick();
        aqi = column(list, 2);
        for (int i = 1; i < aqi.size(); i++) assertTrue(aqi + " down", aqi.get(i - 1) >= aqi.get(i));
        // The strict check between the first and last rows makes sure the descending order is not
        // just a run of equal values.
        assertTrue(aqi + " down", aqi.get(0) > aqi.get(10));

        // day page: the districts' freshness
        ((ViewGroup) rank.getView().findViewById(R.id.rank_page_strip)).getChildAt(1).performClick();
        View day = page(rank, 1);
        ListView dayList = day.findViewById(R.id.rank_data_list);
        day.findViewById(R.id.all_district_country_button).performClick();
        // The district AQI answer is awaited before the type switch, so the freshness answer is
        // the last one to arrive.
        idleUntil("the districts' AQI", () -> row(dayList, 0).contains("椒江区"));
        ((ViewGroup) day.findViewById(R.id.rank_type_group)).getChildAt(1).performClick();
        // A freshness row ends in a Roman-numeral level such as |II|, which tells it apart from
        // the AQI row.
        idleUntil("the districts' freshness", () -> row(dayList, 0).matches(".*\\|[IV]+\\|"));
        JsonArray fresh = ask("arearank?code=331000&type=1").getAsJsonArray("data");
        assertEquals("区县", text(day, R.id.item_rank_city));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.ROOT).format(
                new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(get(fresh, 0, "COLLECTTIME"))), text(day, R.id.upload_time));
        assertEquals(9, dayList.getAdapter().getCount());
        for (int i : new int[] {0, 8}) {
            // A freshness row is rank|name|COL1|COL1MAX|AIRLEVELCODE|. Only the first and last of
            // the nine rows are checked.
            assertEquals((i + 1) + "|" + get(fresh, i, "REGIONNAME") + "|" + get(fresh, i, "COL1") + "|" + get(fresh, i, "COL1MAX") + "|"
                    + get(fresh, i, "AIRLEVELCODE") + "|", row(dayList, i));
        }

        // month page: the cities' good-day counts now, then the PM2.5 history
        ((ViewGroup) rank.getView().findViewById(R.id.rank_page_strip)).getChildAt(2).performClick();
        View month = page(rank, 2);
        ListView monthList = month.findViewById(R.id.rank_data_list);
        idleUntil("the cities' month", () -> monthList.getAdapter() != null && monthList.getAdapter().getCount() == 11);
        JsonArray good = ask("allcityaqi?type=2").getAsJsonArray("data");
        // The month title is taken from a moment 30 days of milliseconds before the current time.
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.ROOT).format(System.currentTimeMillis() - 30 * 86400000L),
                text(month, R.id.upload_time));
        for (int i : new int[] {0, 10}) {
            assertEquals((i + 1) + "|" + get(good, i, "VALUE") + "|" + get(good, i, "QXEFFECT") + "|" + get(good, i, "HQX") + "|"
                    + get(good, i, "QX") + "|", row(monthList, i));
        }
        month.findViewById(R.id.the_moon_button).performClick();
        // After the_moon_button, the first row shows PM25 and a fixed -29% that the answer rows do
        // not carry.
        assertEquals("1|" + get(good, 0, "VALUE") + "|" + get(good, 0, "PM25") + "|-29%|", row(monthList, 0));
    }

    @Test
    public void failedRequestShowsNetworkErrorAndAnEmptyAnswerKeepsTheTime() throws Exception {
        RankFragment rank = openRank();
        View now = page(rank, 0);
        ListView list = now.findViewById(R.id.rank_data_list);
        ListView dayList = page(rank, 1).findViewById(R.id.rank_data_list);
        // Both pages must hold adapters first, so a late first answer cannot overwrite the empty
        // case below.
        idleUntil("both pages", () -> list.getAdapter() != null && dayList.getAdapter() != null);
        String time = text(now, R.id.upload_time);
        // no district answers: the list shows every district without readings, under the time it had
        withoutTaizhouDistricts(() -> {
            now.findViewById(R.id.all_district_country_button).performClick();
            idleUntil("the districts without readings", () -> list.getAdapter().getCount() == 6);
        });
        // An empty answer leaves the time label as it was.
        assertEquals(time, text(now, R.id.upload_time));
        now.findViewById(R.id.all_city_button).performClick();
        idleUntil("the cities", () -> list.getAdapter().getCount() == 11);
        JsonArray areas = service.data.getAsJsonArray("areas");
        // service.data is edited in place. Without areas the district request fails, and the
        // finally block restores the data for later steps and tests.
        service.data.remove("areas");
        try {
            now.findViewById(R.id.all_district_country_button).performClick();
            idleUntil("the error toast and an empty list", () -> "网络出错".equals(lastToast()) && list.getAdapter().getCount() == 0);
        } finally {
            service.data.add("areas", areas);
        }
    }

    /** Opens HomeActivity as the app does and checks its rank tab. */
    private static RankFragment openRank() {
        HomeActivity home = startHome("[{\"code\":331001,\"name\":\"台州市\"}]");
        home.findViewById(R.id.home_rank).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankFragment) {
                // Only two child pages are awaited here. The month page is looked up only after
                // its tab is clicked.
                idleUntil("the rank pages", () -> f.getChildFragmentManager().getFragments().size() == 2);
                return (RankFragment) f;
            }
        }
        throw new AssertionError("no rank tab");
    }

    private static View page(RankFragment rank, int type) {
        for (Fragment f : rank.getChildFragmentManager().getFragments()) {
            // A page without a view is skipped, so this throws until that tab's page has been
            // created.
            if (f.getArguments().getInt("type") == type && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int i) {
        // Passing a null convertView makes the adapter build a new row view each time.
        return texts(list.getAdapter().getView(i, null, list));
    }

    private static List<Double> column(ListView list, int k) {
        List<Double> out = new ArrayList<>();
        // A field at index k that is not a number throws NumberFormatException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(Double.valueOf(row(list, i).split("\\|")[k]));
        return out;
    }

    private static String get(JsonArray data, int i, String field) {
        JsonElement e = ((JsonObject) data.get(i)).get(field);
        // A missing field gives a null element, which fails with NullPointerException. A JSON null
        // throws from getAsString.
        return e.getAsString();
    }
}
