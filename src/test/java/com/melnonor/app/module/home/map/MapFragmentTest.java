/*
 * Tests the home map tab on Baidu map views under Robolectric. It covers station markers and their
 * info windows on the air and fresh maps, the pollutant switch, the map-type popup and locating
 * the device. The assertions read the BaiduMap fields markers, mapType, mapStatus and
 * myLocationData directly, and take each marker to be the child view of its TextureMapView at the
 * same index. The device position comes from the baidu.location system properties. They are set
 * before the activity starts and cleared after each test.
 */
package com.melnonor.app.module.home.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.melnonor.app.AppTestBase;
import com.melnonor.app.R;
import com.melnonor.app.bean.AllSiteAirBean;
import com.melnonor.app.bean.AllSiteFreshBean;
import com.melnonor.app.module.home.HomeActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDrawable;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest extends AppTestBase {

    /**
     * Inclusive upper AQI bound of each marker band: 50 falls in the first band and 51 in the
     * second.
     */
    private static final int[] AQI_TOP = {50, 100, 150, 200, 300, 500};
    /**
     * Marker backgrounds, in the same order as the bands in AQI_TOP.
     */
    private static final int[] AQI_MARK = {R.mipmap.aqi_you, R.mipmap.aqi_liang, R.mipmap.aqi_qingdu,
            R.mipmap.aqi_zhongdu, R.mipmap.aqi_zdu, R.mipmap.aqi_yanzhong};
    private static final List<String> FRESH = Arrays.asList("很清新", "清新", "一般", "不清新");
    /**
     * Marker backgrounds indexed like FRESH.
     */
    private static final int[] FRESH_MARK = {R.mipmap.h_qingx, R.mipmap.qingx, R.mipmap.yiban, R.mipmap.bu_qingx};

    @After
    public void clearLocation() {
        // Clearing the properties keeps one test's position out of the next test, which expects
        // location to fail.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    private static HomeActivity openMapTab() {
        // The saved city list must exist before the activity is built, because setup runs its
        // creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("About", Context.MODE_PRIVATE).edit()
                .putString("city_list", "[{\"code\":331001,\"name\":\"台州市\"}]").commit();
        grantPermissions();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_map).performClick();
        return home;
    }

    @Test
    public void airAndFreshMapsShowStationMarkersPopupAndLocation() {
        System.setProperty("baidu.location.latitude", "28.656");
        System.setProperty("baidu.location.longitude", "121.421");
        HomeActivity home = openMapTab();
        TextureMapView airView = home.findViewById(R.id.air_map_view_textrue);
        BaiduMap air = airView.getMap();
        idleUntil("the Taizhou air stations", () -> air.markers.size() == 9);
        for (int i = 0; i < 9; i++) {
            AllSiteAirBean.Data site = air.markers.get(i).getExtraInfo().getParcelable("data");
            int aqi = Integer.parseInt(site.POLLUTEDATA), level = 0;
            while (aqi > AQI_TOP[level]) level++;
            assertEquals(site.POLLUTEDATA, markText(airView.getChildAt(i)));
            assertEquals(AQI_MARK[level], resId(airView.getChildAt(i)));
        }
        // a tap on a marker shows its station
        airView.getChildAt(2).performClick();
        AllSiteAirBean.Data third = air.markers.get(2).getExtraInfo().getParcelable("data");
        // The info window is the last child of the map view, added after the nine markers.
        String window = texts(airView.getChildAt(airView.getChildCount() - 1));
        assertTrue(window, window.startsWith(third.SITENAME + "|") && window.contains("|AQI " + third.POLLUTEDATA + "|")
                && window.contains("|PM2.5|" + third.PM25DATA + "|"));

        // another pollutant redraws the same stations with its values
        home.findViewById(R.id.map_pm25).performClick();
        // Waiting on the child count as well proves the old marker views were removed, not just
        // that the new list was filled.
        idleUntil("PM2.5 markers", () -> air.markers.size() == 9 && airView.getChildCount() == 9);
        for (int i = 0; i < 9; i++) {
            AllSiteAirBean.Data site = air.markers.get(i).getExtraInfo().getParcelable("data");
            assertEquals(site.PM25DATA, markText(airView.getChildAt(i)));
        }

        // map-type popup: satellite, then the Zhejiang cities
        home.findViewById(R.id.air_tuceng_image).performClick();
        PopupWindow popup = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.weix_map_frame).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, air.mapType);
        assertFalse(popup.isShowing());
        home.findViewById(R.id.air_tuceng_image).performClick();
        // The first marker object is kept so the wait can tell a redraw apart from the list
        // already there.
        Object before = air.markers.get(0);
        popup.getContentView().findViewById(R.id.map_jinhua).performClick();
        idleUntil("the Taizhou stations again", () -> air.markers.size() == 9 && air.markers.get(0) != before);
        popup.getContentView().findViewById(R.id.city_taizhou).performClick();
        // Choosing city_taizhou sets zoom 9 at once. The 19 stations arrive later.
        assertEquals(9f, air.mapStatus.zoom, 0);
        idleUntil("the Zhejiang stations", () -> air.markers.size() == 19);
        airView.getChildAt(0).performClick();
        // With 19 markers, the window is child 19, right after them.
        assertTrue(texts(airView.getChildAt(19)).startsWith("杭州市|"));

        // locate me shows the device's position again
        assertEquals(121.421, air.myLocationData.longitude, 1e-9);
        // Clearing myLocationData makes the next check prove that the button set it again.
        air.myLocationData = null;
        home.findViewById(R.id.button_location).performClick();
        assertEquals(28.656, air.myLocationData.latitude, 1e-9);

        // fresh map: a marker per fresh station by level, with its window
        home.findViewById(R.id.right_fresh_button).performClick();
        TextureMapView freshView = home.findViewById(R.id.fresh_map_view_texture);
        BaiduMap fresh = freshView.getMap();
        idleUntil("the Taizhou fresh stations", () -> fresh.markers.size() == 9);
        for (int i = 0; i < 9; i++) {
            AllSiteFreshBean.Data site = fresh.markers.get(i).getExtraInfo().getParcelable("data");
            // Fresh markers show the level code as text. Their background is chosen from the level
            // name through FRESH.
            assertEquals(site.AIRLEVELCODE, markText(freshView.getChildAt(i)));
            assertEquals(FRESH_MARK[FRESH.indexOf(site.AIRLEVELNAME)], resId(freshView.getChildAt(i)));
        }
        freshView.getChildAt(4).performClick();
        AllSiteFreshBean.Data fifth = fresh.markers.get(4).getExtraInfo().getParcelable("data");
        // The window is child 9, after the nine fresh markers.
        String freshWindow = texts(freshView.getChildAt(9));
        assertTrue(freshWindow, freshWindow.startsWith(fifth.SITENAME + "|")
                && freshWindow.contains("|清新等级|" + fifth.AIRLEVELCODE + "|负氧离子|" + fifth.COL1 + "|"));
    }

    @Test
    public void failedLocationWarnsAndShowsTaizhou() {
        HomeActivity home = openMapTab();
        BaiduMap air = ((TextureMapView) home.findViewById(R.id.air_map_view_textrue)).getMap();
        // No location properties are set here. A non-null mapStatus marks that the location answer
        // has been handled.
        idleUntil("the location answer", () -> air.mapStatus != null);
        assertEquals("定位失败", lastToast());
        // After the failed location the map is centred on a fixed latitude.
        assertEquals(28.672082, air.mapStatus.target.latitude, 1e-9);
        home.findViewById(R.id.button_location).performClick();
        // The locate button sets no position when none was found.
        assertNull(air.myLocationData);
    }

    private static String markText(View mark) {
        return ((TextView) mark.findViewById(R.id.map_marl_text)).getText().toString();
    }

    private static int resId(View mark) {
        // Reads, through Robolectric's ShadowDrawable, the resource id the background drawable was
        // created from.
        return ((ShadowDrawable) Shadow.extract(mark.getBackground())).getCreatedFromResId();
    }
}
