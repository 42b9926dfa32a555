/*
 * Robolectric tests of the add-city screen against the data service. One test drives the screen
 * from HomeActivity and checks which grid cells carry the added marker. It then follows a tap that
 * adds or removes a district through the saved "city_list" preference, back to the home pager's
 * pages and title. The other test feeds location results through system properties and checks the
 * locate cell's toasts and the one district it saves.
 */
package com.melnonor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.melnonor.app.adapter.SimpleFragmentPageAdapter;
import com.melnonor.app.module.add_city.AddCityActivity;
import com.melnonor.app.module.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddCityActivityTest extends AppTestBase {

    /**
     * TAIZHOU is the entry the home page starts with; SAVED appends the 331002 district after it,
     * in the JSON form the screen writes.
     */
    private static final String TAIZHOU = "{\"code\":331001,\"name\":\"台州市\"}";
    private static final String SAVED = "[" + TAIZHOU + ",{\"code\":331002,\"name\":\"椒江区\"}]";

    /**
     * This is the same preference file that startHome writes the city list into.
     */
    private static SharedPreferences about() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("About", Context.MODE_PRIVATE);
    }

    private static AddCityActivity open() {
        return Robolectric.buildActivity(AddCityActivity.class).setup().get();
    }

    /** The grid's cells as the user sees them: name, "+" after an added one. */
    private static String grid(AddCityActivity activity) {
        GridView grid = activity.findViewById(R.id.add_city_grid);
        StringBuilder out = new StringBuilder();
        // getView with a null convertView builds a fresh cell for each position, so cells can be
        // read without a laid-out grid.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            out.append(((TextView) cell.findViewById(R.id.city_name_text)).getText())
                    .append(cell.findViewById(R.id.city_judge).getVisibility() == View.VISIBLE ? "+ " : " ");
        }
        return out.toString().trim();
    }

    private static void tap(AddCityActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.add_city_grid);
        // performItemClick goes through the grid's item listener like a real tap. The looper then
        // runs so that posted work, such as finishing or toasts, happens before the asserts.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the screen to close with result 1 and gives the saved list. */
    private static String closedWith(AddCityActivity activity) {
        idleUntil("the screen to close", activity::isFinishing);
        assertEquals(1, ((ShadowActivity) Shadow.extract(activity)).getResultCode());
        return about().getString("city_list", null);
    }

    /** Taps the home page's plus button and opens the add-city screen it starts. */
    private static AddCityActivity openFrom(HomeActivity home) {
        home.findViewById(R.id.add_city).performClick();
        // nextStarted consumes the recorded start, so each call sees only the intent from this
        // click.
        Intent started = nextStarted(home);
        assertEquals(AddCityActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddCityActivity.class, started).setup().get();
    }

    /** Hands the closed screen's result back to the home page, as Android does. */
    private static void returnTo(HomeActivity home, AddCityActivity activity) {
        // receiveResult finds the request by the intent that started the screen, which is why
        // activity.getIntent() is passed.
        ShadowActivity closed = Shadow.extract(activity);
        ((ShadowActivity) Shadow.extract(home)).receiveResult(activity.getIntent(), closed.getResultCode(), closed.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Waits for city page i to show the AQI the data service gives for its city. */
    private static void pageShowsReadings(ViewPager pager, int i, String ask) throws Exception {
        // The expected AQI is the first POLLUTEDATA the service returns for that query, read at
        // check time.
        String aqi = ask("regionaqi?" + ask).getAsJsonArray("data").get(0).getAsJsonObject().get("POLLUTEDATA").getAsString();
        idleUntil("page " + i + "'s readings", () -> {
            // getView is null until the pager has built the page, so the wait also covers page
            // creation.
            View page = ((SimpleFragmentPageAdapter) pager.getAdapter()).getItem(i).getView();
            return page != null && aqi.equals(((TextView) page.findViewById(R.id.home_page_aqi)).getText().toString());
        });
    }

    @Test
    public void gridMarksAddedAreasAndTapAddsOrRemovesOneAndTheHomePagesReload() throws Exception {
        HomeActivity home = startHome("[" + TAIZHOU + "]");
        View city = home.getSupportFragmentManager().getFragments().get(0).getView();
        ViewPager pager = city.findViewById(R.id.home_viewpager);
        AddCityActivity activity = openFrom(home);
        // Only the saved city has the marker; cell 0 is the locate cell.
        assertEquals("定位 台州市+ 椒江区 黄岩区 路桥区 临海市 温岭市 玉环县 天台县 仙居县 三门县", grid(activity));

        // Tapping the only saved city is refused with a toast and leaves the screen open.
        tap(activity, 1);
        assertEquals("台州市无法删除", lastToast());
        assertFalse(activity.isFinishing());

        // an added city gets its page and is shown; the page that was there loads again too
        tap(activity, 2);
        assertEquals(SAVED, closedWith(activity));
        returnTo(home, activity);
        assertEquals(2, pager.getAdapter().getCount());
        // The title follows the newly added page, which is shown as page 1.
        assertEquals("椒江区", ((TextView) city.findViewById(R.id.city_name)).getText().toString());
        pageShowsReadings(pager, 1, "code=331002&type=0");
        // The first page was rebuilt too, so its readings are waited for again rather than
        // assumed.
        pager.setCurrentItem(0);
        assertEquals("台州市", ((TextView) city.findViewById(R.id.city_name)).getText().toString());
        pageShowsReadings(pager, 0, "code=331001&type=1");

        // removing the city shown leaves the title and the page on a saved city
        pager.setCurrentItem(1);
        // Page 1 is the one in view when the screen opens again, so removing it takes away the
        // shown page.
        activity = openFrom(home);
        assertEquals("定位 台州市+ 椒江区+ 黄岩区 路桥区 临海市 温岭市 玉环县 天台县 仙居县 三门县", grid(activity));
        tap(activity, 2);
        assertEquals("[" + TAIZHOU + "]", closedWith(activity));
        returnTo(home, activity);
        // The pager falls back to the one remaining page, and the title to its city.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("台州市", ((TextView) city.findViewById(R.id.city_name)).getText().toString());
        pageShowsReadings(pager, 0, "code=331001&type=1");
    }

    @Test
    public void locateAddsTheCurrentTaizhouDistrictOnce() {
        about().edit().putString("city_list", SAVED).commit();
        AddCityActivity activity = open();
        try {
            // With no location properties set, the locate tap fails with a toast and leaves no
            // dialog showing.
            tap(activity, 0);
            assertEquals("定位失败", lastToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // Location results come from these properties; a place outside the saved prefecture
            // gets a refusal toast.
            System.setProperty("baidu.location.latitude", "30.27");
            System.setProperty("baidu.location.longitude", "120.09");
            System.setProperty("baidu.location.city", "杭州市");
            System.setProperty("baidu.location.district", "西湖区");
            tap(activity, 0);
            assertEquals("您不在台州市内", lastToast());

            System.setProperty("baidu.location.latitude", "28.68");
            System.setProperty("baidu.location.longitude", "121.44");
            System.setProperty("baidu.location.city", "台州市");
            // A district already in the list gets a toast, and the screen stays open.
            System.setProperty("baidu.location.district", "椒江区");
            tap(activity, 0);
            assertEquals("当前城市已添加", lastToast());
            assertFalse(activity.isFinishing());

            // An unsaved district is appended with its own code, and the screen closes.
            System.setProperty("baidu.location.district", "路桥区");
            tap(activity, 0);
            assertEquals(SAVED.replace("]", ",{\"code\":331004,\"name\":\"路桥区\"}]"), closedWith(activity));
        } finally {
            // Cleared in finally, so later tests see no location whatever failed here.
            for (String key : new String[] {"latitude", "longitude", "city", "district"}) System.clearProperty("baidu.location." + key);
        }
    }
}
