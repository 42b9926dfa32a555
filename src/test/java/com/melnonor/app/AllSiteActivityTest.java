/*
 * Robolectric test of the all-stations screen. It waits for the air and freshness lists to load
 * from the data service, then checks that the radio group shows one list and hides the other. It
 * matches rows against patterns of their rendered texts. It also checks that tapping a row starts
 * the detail screen for its kind, carrying the station's name and id.
 */
package com.melnonor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import com.melnonor.app.module.air_detail.AirDetailActivity;
import com.melnonor.app.module.all_site.AllSiteActivity;
import com.melnonor.app.module.fresh_detail.FreshDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllSiteActivityTest extends AppTestBase {

    private static String row(ListView list, int position) {
        // Rows are rendered through getView with no recycled view, then flattened by texts.
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static Intent tap(AllSiteActivity activity, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The item listener starts the detail screen; the started intent is taken from the shadow
        // instead of being launched.
        return nextStarted(activity);
    }

    @Test
    public void radioSwitchesAirAndFreshStationListsAndRowsOpenTheirDetail() {
        AllSiteActivity activity = Robolectric.buildActivity(AllSiteActivity.class).setup().get();
        ListView air = activity.findViewById(R.id.site_air_list);
        ListView fresh = activity.findViewById(R.id.site_fresh_list);
        idleUntil("both station lists", () -> air.getAdapter() != null && fresh.getAdapter() != null);

        // the nine Taizhou stations of each kind
        assertEquals(View.VISIBLE, air.getVisibility());
        assertEquals(View.GONE, fresh.getVisibility());
        assertEquals(9, air.getAdapter().getCount());
        // The pattern accepts any level name and any numbers, so it holds for whatever readings
        // the service returns while fixing the labels and their order.
        assertTrue(row(air, 0), row(air, 0).matches("椒江区政府\\|AQI \\|\\d+\\|(优|良|轻度|中度|严重)\\|首要污染物:[^|]+\\|监测时间：\\d{4}年\\d\\d月\\d\\d日\\d\\d时\\|PM2\\.5\\|[\\d.]+\\|PM10\\|.*"));
        assertTrue(row(air, 8), row(air, 8).startsWith("临海监测站|"));

        RadioGroup group = activity.findViewById(R.id.site_group);
        group.getChildAt(1).performClick();
        assertEquals(View.GONE, air.getVisibility());
        assertEquals(View.VISIBLE, fresh.getVisibility());
        assertEquals(9, fresh.getAdapter().getCount());
        assertTrue(row(fresh, 0), row(fresh, 0).matches("椒江大陈岛\\|(很清新|清新|一般|不清新)\\|清新等级：(I|II|III|IV)\\|监测时间：\\d{4}年\\d\\d月\\d\\d日\\d\\d时\\|负氧离子\\|\\d+\\|PM2\\.5\\|\\d+\\|O3\\|\\d+\\|"));
        assertTrue(row(fresh, 1), row(fresh, 1).startsWith("黄岩九峰|"));

        // Freshness rows open FreshDetailActivity, with the row's name as title and its code as
        // id.
        Intent detail = tap(activity, fresh, 1);
        assertEquals(FreshDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("黄岩九峰", detail.getStringExtra("title"));
        assertEquals("H331003001", detail.getStringExtra("id"));

        group.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, air.getVisibility());
        // Switching back makes the air list visible again before the tap; its row 2 opens
        // AirDetailActivity.
        detail = tap(activity, air, 2);
        assertEquals(AirDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("路桥监测站", detail.getStringExtra("title"));
        assertEquals("A331004001", detail.getStringExtra("id"));
    }
}
