/*
 * Checks the rules that turn a freshness level name into a chart value, a colour and a map marker.
 * The detail page and the comparison page each have their own getLevelCode, and both are held to
 * the same table. The comparison method and the map's Option are private and are called by
 * reflection through hidden(). Matching is expected to be exact, so near misses fall to the
 * default.
 */
package com.melnonor.app;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import com.melnonor.app.module.fresh_detail.page.FreshPagePresenter;
import com.melnonor.app.module.fresh_detail.page.Round_FreshPage;
import com.melnonor.app.module.home.map.FreshMapFragment;
import com.melnonor.app.module.ratio_detail.page.RatioPageFragment;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Freshness levels: the charts plot 很清新 as I (1) up to 不清新 as IV (4), anything else at 0;
 * colours and map markers fall back for unknown names. (The rank sort's reversed codes are in SortRulesTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LevelCodeRulesTest {

    /**
     * Ordered from best to worst; index k must give code k + 1.
     */
    static final String[] NAMES = {"很清新", "清新", "一般", "不清新"};

    /**
     * Finds a private one-argument method by its exact parameter type and makes it callable.
     */
    static Method hidden(Class<?> type, String name, Class<?> arg) throws Exception {
        Method m = type.getDeclaredMethod(name, arg);
        m.setAccessible(true);
        return m;
    }

    @Test
    public void detailAndComparisonChartsPlotLevelsOneToFour() throws Exception {
        Round_FreshPage detail = new Round_FreshPage(AqiLevelRulesTest.fake(FreshPagePresenter.class));
        Method ratio = hidden(RatioPageFragment.class, "getLevelCode", String.class);
        RatioPageFragment comparison = new RatioPageFragment();
        for (int k = 0; k < NAMES.length; k++) {
            assertEquals(NAMES[k], k + 1, detail.getLevelCode(NAMES[k]));
            assertEquals(NAMES[k], k + 1, ratio.invoke(comparison, NAMES[k]));
        }
        // the detail chart passes "0" for a missing name
        for (String other : new String[] {"0", "", "清新 "}) {
            assertEquals(0, detail.getLevelCode(other));
            assertEquals(0, ratio.invoke(comparison, other));
        }
        // Only the comparison page is given null here; the cast makes invoke pass one null
        // argument.
        assertEquals(0, ratio.invoke(comparison, (Object) null));
    }

    @Test
    public void unknownLevelsGetTheFallbackColourAndMarker() throws Exception {
        Round_FreshPage detail = new Round_FreshPage(AqiLevelRulesTest.fake(FreshPagePresenter.class));
        assertEquals(Color.parseColor("#2BC950"), detail.getFreshColor("清新"));
        assertEquals(Color.parseColor("#43A4FF"), detail.getFreshColor("一般"));
        // The worst level shares its colour with null and "--", the fallback; 很清新 is not checked
        // here.
        for (String worst : new String[] {"不清新", null, "--"}) assertEquals(Color.parseColor("#FF9C00"), detail.getFreshColor(worst));

        Method marker = hidden(FreshMapFragment.class, "Option", String.class);
        FreshMapFragment map = new FreshMapFragment();
        int[] want = {R.mipmap.h_qingx, R.mipmap.qingx, R.mipmap.yiban, R.mipmap.bu_qingx};
        for (int k = 0; k < NAMES.length; k++) assertEquals(NAMES[k], want[k], marker.invoke(map, NAMES[k]));
        assertEquals(R.mipmap.fresh_moren, marker.invoke(map, (Object) null));
        // Unknown names and null both get the default marker.
        assertEquals(R.mipmap.fresh_moren, marker.invoke(map, "--"));
    }
}
