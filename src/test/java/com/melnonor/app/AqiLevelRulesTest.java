/*
 * Checks that every screen turning an AQI number into a colour, a level label, a map marker or
 * health advice agrees on the same band edges. The parallel AQI and BAND tables drive all three
 * tests. BAND[k] is the expected band of AQI[k], used as an index into COLOUR, the label and
 * marker arrays and the advice list, and -1 means the fallback case. The screens are built
 * directly rather than started: fake() supplies do-nothing presenters, and private methods are
 * reached by reflection.
 */
package com.melnonor.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.melnonor.app.adapter.SiteAirAdapter;
import com.melnonor.app.bean.AllSiteAirBean;
import com.melnonor.app.module.air_detail.page.AirPageFragment;
import com.melnonor.app.module.home.home.HomeFragment;
import com.melnonor.app.module.home.home.HomePresenter;
import com.melnonor.app.module.home.home.Round_Home;
import com.melnonor.app.module.home.map.AirMapFragment;
import com.melnonor.app.util.Base_Res;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AQI to colour, label, marker and advice, at every band edge: 1..50 优, 51..100 良, 101..150 轻度, 151..200 中度,
 * 201..300 重度 (300 included), 301..500 严重; 0 (what missing readings become) and above 500 get the fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class AqiLevelRulesTest {

    /**
     * Both edges of each band, plus 0 and 501, the two values that fall outside every band.
     */
    static final int[] AQI = {0, 1, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301, 500, 501};
    /**
     * Same length and order as AQI; for example AQI[10] = 300 gives band 4, which is COLOUR[4],
     * "#8670f1".
     */
    static final int[] BAND = {-1, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, -1};
    static final String[] COLOUR = {"#45e27d", "#ffcd00", "#fa9d00", "#ef6d57", "#8670f1", "#a44b7e"};

    /**
     * Builds an instance of an interface whose every method returns null, so a page class can be
     * constructed without a real presenter. If a method with a primitive return type is called on
     * it, that call throws NullPointerException.
     */
    static <T> T fake(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> null));
    }

    /**
     * Expected colour for AQI[k]: the band colour, or the screen's own fallback when BAND[k] is
     * -1. The fallback applies to k = 0 (AQI 0) and k = 13 (AQI 501).
     */
    static int colour(int k, String fallback) {
        return Color.parseColor(BAND[k] < 0 ? fallback : COLOUR[BAND[k]]);
    }

    @Test
    public void colourOfHomePageTitleAndDetailChart() throws Exception {
        Round_Home page = new Round_Home(fake(HomePresenter.class));
        // getAirColor is private on HomeFragment, so it is made accessible and called through
        // Method.invoke; its boxed result is compared with the boxed expected int.
        Method title = HomeFragment.class.getDeclaredMethod("getAirColor", int.class);
        title.setAccessible(true);
        HomeFragment home = new HomeFragment();
        AirPageFragment detail = new AirPageFragment();
        for (int k = 0; k < AQI.length; k++) {
            assertEquals("page " + AQI[k], colour(k, "#0fccc9"), page.getAirColor(AQI[k]));
            assertEquals("title " + AQI[k], colour(k, "#0fccc9"), title.invoke(home, AQI[k]));
            // The detail chart uses the same bands but its own grey fallback.
            assertEquals("detail " + AQI[k], colour(k, "#827f7a"), detail.getAirColor(AQI[k]));
        }
    }

    @Test
    public void stationRowLabelColourAndFirstPollutant() {
        String[] label = {"优", "良", "轻度", "中度", "重度", "严重"};
        List<AllSiteAirBean.Data> rows = new ArrayList<>();
        // Each row sets only POLLUTEDATA, given as a string, so every other field keeps its
        // default.
        for (int aqi : AQI) rows.add(new Gson().fromJson("{POLLUTEDATA:'" + aqi + "'}", AllSiteAirBean.Data.class));
        // One extra row holding "--", placed after the AQI rows at index AQI.length.
        rows.add(new Gson().fromJson("{POLLUTEDATA:'--'}", AllSiteAirBean.Data.class));
        Context context = RuntimeEnvironment.getApplication();
        SiteAirAdapter adapter = new SiteAirAdapter(context, R.layout.site_air_list_item, rows);
        for (int k = 0; k < rows.size(); k++) {
            // The "--" row has no band and is expected to show the fallback.
            int band = k < AQI.length ? BAND[k] : -1;
            // A null convertView makes the adapter inflate a fresh row for every position.
            View row = adapter.getView(k, null, new FrameLayout(context));
            TextView level = row.findViewById(R.id.site_air_level);
            String at = rows.get(k).POLLUTEDATA;
            assertEquals(at, band < 0 ? "--" : label[band], level.getText().toString());
            // the background drawable's state is shared by all rows, so it is read right after binding
            assertEquals(at, band < 0 ? Color.parseColor("#827f7a") : colour(k, null),
                    ((GradientDrawable) level.getBackground()).getColor().getDefaultColor());
            // no first pollutant: "无" only when the air is 优
            assertEquals(at, "首要污染物:" + (band == 0 ? "无" : "--"),
                    ((TextView) row.findViewById(R.id.site_air_main)).getText().toString());
        }
        // Binds the "--" row again to check that the AQI text itself is shown as "--".
        View missing = adapter.getView(AQI.length, null, new FrameLayout(context));
        assertEquals("--", ((TextView) missing.findViewById(R.id.site_air_aqi)).getText().toString());
    }

    @Test
    public void mapMarkerAndHealthAdvice() throws Exception {
        int[] marker = {R.mipmap.aqi_you, R.mipmap.aqi_liang, R.mipmap.aqi_qingdu, R.mipmap.aqi_zhongdu,
                R.mipmap.aqi_zdu, R.mipmap.aqi_yanzhong};
        Method option = null;
        // The marker method is found by its name prefix; if several names start with "Option",
        // whichever getDeclaredMethods lists last is kept. Its parameter accepts null, as the last
        // assertion shows.
        for (Method m : AirMapFragment.class.getDeclaredMethods()) if (m.getName().startsWith("Option")) option = m;
        option.setAccessible(true);
        AirMapFragment map = new AirMapFragment();
        Round_Home page = new Round_Home(fake(HomePresenter.class));
        for (int k = 0; k < AQI.length; k++) {
            // The int argument is boxed for invoke; band -1 expects the default marker.
            assertEquals("marker " + AQI[k], BAND[k] < 0 ? R.mipmap.fresh_moren : marker[BAND[k]], option.invoke(map, AQI[k]));
            // above 500 keeps the 严重 advice; only 0 (no reading) gets "无"
            int advice = AQI[k] > 500 ? 5 : BAND[k] < 0 ? 6 : BAND[k];
            // The advice strings are read by index from Base_Res.INSTANCE.getJk_point().
            assertEquals("advice " + AQI[k], Base_Res.INSTANCE.getJk_point().get(advice), page.aqi_level(AQI[k]));
        }
        // Casting null to Object passes one null argument instead of a null argument array.
        assertEquals(R.mipmap.fresh_moren, option.invoke(map, (Object) null));
    }
}
