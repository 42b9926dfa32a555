/*
 * Starts the home screen for one saved city and checks the city page against what the data service
 * answers for the same queries. The first test waits for the page to fill, then queries the
 * service directly with ask(). It compares the air, fresh-air and weather fields, the title colour
 * and the advice, then times the pollutant info popup and triggers a refresh after editing the
 * service's weather data. The second test makes the service refuse the city and expects the
 * readings to stay empty while the rest of the page loads. Each edit to the shared service.data is
 * undone in a finally block.
 */
package com.melnonor.app.module.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melnonor.app.AppTestBase;
import com.melnonor.app.R;
import com.melnonor.app.module.home.HomeActivity;
import com.melnonor.app.util.Base_Res;
import com.melnonor.app.widget.suffix.SuffixView;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CityPageTest extends AppTestBase {

    @Test
    public void pageShowsTheCityReadingsAdviceAndUnitsAndReloads() throws Exception {
        HomeActivity home = startHome("[{\"code\":331001,\"name\":\"台州市\"}]");
        GridView grid = home.findViewById(R.id.aqi_data_grid);
        // Six grid cells means one cell per pollutant in keys below.
        idleUntil("the city page", () -> text(home, R.id.home_fylz_code).length() > 0
                && text(home, R.id.home_weather).length() > 0 && grid.getChildCount() == 6);

        // Queries the service directly for the expected values.
        JsonObject air = ask("regionaqi?code=331001&type=1").getAsJsonArray("data").get(0).getAsJsonObject();
        JsonObject fresh = ask("EvaHourinfo?code=331001&type=1").getAsJsonArray("data").get(0).getAsJsonObject();
        // The city name is URL-encoded as UTF-8 in the weather query.
        JsonObject live = ask(service.weatherUrl() + "?key=k&city=" + URLEncoder.encode("台州市", "UTF-8"))
                .getAsJsonArray("lives").get(0).getAsJsonObject();
        assertEquals("台州市", text(home, R.id.city_name));
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.home_drop_lin)).getChildCount()); // one city: no dots
        assertEquals(fresh.get("AIRLEVELNAME").getAsString(), text(home, R.id.numerator_level_text));
        assertEquals(fresh.get("COL1MAX").getAsString(), text(home, R.id.home_fylz_code));
        assertEquals("清新空气等级：" + fresh.get("AIRLEVELCODE").getAsString(), text(home, R.id.home_page_level));
        int aqi = air.get("POLLUTEDATA").getAsInt();
        String level = air.get("AIRLEVELNAME").getAsString(), first = air.get("FIRSTPOLLUTE").getAsString();
        assertEquals(String.valueOf(aqi), text(home, R.id.home_page_aqi));
        assertEquals(level, text(home, R.id.home_aqi_icon));
        // An empty first pollutant is shown as "无"; SuffixView's text is read from its private
        // field.
        assertEquals("首要污染物: " + (first.isEmpty() ? "无" : first), content(home.findViewById(R.id.first_wuranwu)));
        // COLLECTTIME is in epoch milliseconds and is formatted to the minute in the JVM's default
        // time zone.
        assertEquals("监测时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(air.get("COLLECTTIME").getAsLong())),
                text(home, R.id.break_data_text));
        String[] keys = {"PM25DATA", "PM10DATA", "SO2DATA", "NO2DATA", "O31DATA", "CODATA"};
        for (int i = 0; i < 6; i++) {
            String value = air.get(keys[i]).getAsString();
            // The first five readings are shown cut to whole numbers, for example "12.7" as 12,
            // while CO at index 5 is shown as sent. Only the first text of each cell is compared.
            assertEquals(i == 5 ? value : String.valueOf((int) Double.parseDouble(value)), texts(grid.getChildAt(i)).split("\\|")[0]);
        }
        // Weather and temperature are joined by two spaces.
        assertEquals(live.get("weather").getAsString() + "  " + live.get("temperature").getAsString() + "°C", text(home, R.id.home_weather));
        String[] colours = {"#45e27d", "#ffcd00", "#fa9d00", "#ef6d57", "#8670f1", "#a44b7e"};
        // The long level names map to the same six bands as the colours; a name outside this list
        // would give -1 and fail on the array lookup.
        int step = Arrays.asList("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染").indexOf(level);
        // The title's background must be a plain ColorDrawable in the band colour.
        assertEquals(Color.parseColor(colours[step]), ((ColorDrawable) home.findViewById(R.id.home_title).getBackground()).getColor());

        home.findViewById(R.id.home_page_jk_toast).performClick();
        // The advice toast uses the same band index.
        assertEquals(Base_Res.INSTANCE.getJk_point().get(step), lastToast());

        // Tapping the second cell opens the info popup with that pollutant's name and unit.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The popup is taken from the application shadow, which keeps the last one shown.
        PopupWindow info = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow();
        assertEquals("可吸入颗粒物|(μg/m³)|", texts(info.getContentView()));
        assertTrue(info.isShowing());
        // a second tap within the 4 s keeps it for 4 s from then
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Timeline: the popup shows at 0 s and the cell is tapped again at 3 s. At 5 s the popup
        // is still showing; at 7 s, four seconds after the second tap, it is gone.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(info.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(info.isShowing());

        // pull-to-refresh reloads: the weather service now tells of sunshine in Taizhou
        JsonArray taizhou = service.data.getAsJsonArray("areas").get(9).getAsJsonArray();
        taizhou.set(3, new JsonPrimitive("晴"));
        try {
            SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_layout);
            // The refresh listener is private, so it is read by reflection and called the way a
            // pull would call it.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            // The test passes only once the reload has replaced the weather text.
            idleUntil("the reloaded weather", () -> text(home, R.id.home_weather).startsWith("晴  "));
        } finally {
            taizhou.set(3, new JsonPrimitive("多云"));
        }
    }

    @Test
    public void aCityTheServiceRefusesKeepsItsReadingsEmpty() {
        JsonObject alias = service.data.getAsJsonObject("alias");
        alias.addProperty("331001", "none");
        try {
            HomeActivity home = startHome("[{\"code\":331001,\"name\":\"台州市\"}]");
            // These views do not depend on the refused readings, so they show that the page has
            // finished loading.
            idleUntil("the weather and charts", () -> text(home, R.id.home_weather).length() > 0
                    && text(home, R.id.country_time).length() > 0 && text(home, R.id.district_time).length() > 0);
            // getLatestDialog returns null if no dialog was ever shown, so this expects a dialog
            // during loading that is closed by now.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("", text(home, R.id.home_page_aqi));
            assertEquals("", text(home, R.id.home_fylz_code));
        } finally {
            // Restores the alias entry for the tests that follow.
            alias.addProperty("331001", "331000");
        }
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The text a SuffixView draws. */
    private static String content(SuffixView view) throws Exception {
        // content is private in SuffixView, so it is read by reflection.
        Field content = SuffixView.class.getDeclaredField("content");
        content.setAccessible(true);
        return (String) content.get(view);
    }
}
