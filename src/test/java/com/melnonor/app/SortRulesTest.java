/*
 * Checks three orderings: the home charts' sort, the rank list header sorts and the comparison
 * popup list. The header sorts run through a proxy RankDataPresenter. Its answers come from the
 * fields rows and rightKey, and it records in shown whatever is handed to setData. A test sets
 * these fields before calling rankHead(), and each tap() reads the outcome. Orders are compared as
 * strings of REGIONNAME letters, so "cedab" means region c comes first. Taps within one test build
 * on each other, because each sort starts from the order the previous one left in rows.
 */
package com.melnonor.app;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnonor.app.bean.QXFreshBean;
import com.melnonor.app.module.home.home.HomePresenter;
import com.melnonor.app.module.home.home.Round_Home;
import com.melnonor.app.module.home.rank.RankDataPresenter;
import com.melnonor.app.module.home.rank.Round_RankData;
import com.melnonor.app.module.ratio_detail.page.RatioPresenter;
import com.melnonor.app.module.ratio_detail.page.Round_Ratio;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home charts' order (Round_Home.up), the rank header sorts (Round_RankData) and the comparison popups' list (InstallList). */
@RunWith(RobolectricTestRunner.class)
public class SortRulesTest {

    /**
     * The list the presenter hands out; tap() requires the sort to leave it in the order shown.
     */
    ArrayList<QXFreshBean.Data> rows;
    /**
     * A copy taken when setData runs, so a later sort of rows does not change it.
     */
    List<QXFreshBean.Data> shown;
    /**
     * The answer to getRightKey: 0 unless a test sets it, and the fresh-level test sets 1.
     */
    int rightKey;

    static ArrayList<QXFreshBean.Data> rows(String json) {
        // The TypeToken keeps the element type, which a plain ArrayList.class would lose.
        return new Gson().fromJson(json, new TypeToken<ArrayList<QXFreshBean.Data>>() {}.getType());
    }

    static String names(List<QXFreshBean.Data> list) {
        StringBuilder out = new StringBuilder();
        for (QXFreshBean.Data d : list) out.append(d.getREGIONNAME());
        return out.toString();
    }

    /**
     * up(ArrayList, int) is private on Round_Home. In the tests below, key 0 sorts by AQI and key
     * 1 sorts by freshness level.
     */
    static String homeOrder(String json, int key) throws Exception {
        Method up = Round_Home.class.getDeclaredMethod("up", ArrayList.class, int.class);
        up.setAccessible(true);
        return names((List<QXFreshBean.Data>) up.invoke(new Round_Home(AqiLevelRulesTest.fake(HomePresenter.class)), rows(json), key));
    }

    /**
     * Trace for key 0: c ("--") and e ("") both count as 0 and keep their input order, then d at
     * 35, then a at 80, and b with no reading comes last.
     */
    @Test
    public void homeAqiChartPutsMissingFirstAndNullLast() throws Exception {
        // "" and "--" count as 0 and come first (a "" first makes the caller drop the chart); null counts as the largest
        assertEquals("cedab", homeOrder("[{REGIONNAME:a,POLLUTEDATA:'80'},{REGIONNAME:b},{REGIONNAME:c,POLLUTEDATA:'--'},"
                + "{REGIONNAME:d,POLLUTEDATA:'35'},{REGIONNAME:e,POLLUTEDATA:''}]", 0));
    }

    @Test
    public void homeFreshChartPutsBestLevelFirstAndMoreIonsFirstOnTies() throws Exception {
        // Trace: b 很清新, then e 清新, then the two 一般 rows with d (900) before a (100), then f 不清新,
        // and c "--" last.
        assertEquals("bedafc", homeOrder("[{REGIONNAME:a,AIRLEVELNAME:'一般',COL1:'100'},{REGIONNAME:b,AIRLEVELNAME:'很清新',COL1:'30'},"
                + "{REGIONNAME:c,AIRLEVELNAME:'--',COL1:'5000'},{REGIONNAME:d,AIRLEVELNAME:'一般',COL1:'900'},"
                + "{REGIONNAME:e,AIRLEVELNAME:'清新'},{REGIONNAME:f,AIRLEVELNAME:'不清新',COL1:'4000'}]", 1));
    }

    /** Taps a header column the way RankDataFragment wires it and returns the order handed to the list. */
    String tap(View head, int column) {
        // The click runs the header listener at once; the listener sorts rows and passes them to
        // setData.
        head.findViewById(column).performClick();
        assertEquals(rows, shown);
        return names(shown);
    }

    View rankHead() {
        // Only the four presenter methods below are answered; any other call returns null.
        RankDataPresenter presenter = (RankDataPresenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RankDataPresenter.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getQXFreshList": return rows;
                        case "getRightKey": return rightKey;
                        case "getFragmentType": return 0;
                        case "setData": shown = new ArrayList<>((List<QXFreshBean.Data>) a[0]); return null;
                        default: return null;
                    }
                });
        View head = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.rank_data_list_head, null);
        // initListHead wires the header's click listeners to the presenter.
        new Round_RankData(presenter).initListHead(head);
        return head;
    }

    @Test
    public void rankAqiColumnTogglesAndAnotherColumnResetsIt() {
        rows = rows("[{REGIONNAME:a,POLLUTEDATA:'80',PM25IAQI:'10'},{REGIONNAME:b,POLLUTEDATA:'--',PM25IAQI:'30'},"
                + "{REGIONNAME:c,POLLUTEDATA:'35',PM25IAQI:'20'},{REGIONNAME:d,PM25IAQI:''},{REGIONNAME:e,POLLUTEDATA:'120',PM25IAQI:'5'}]");
        View head = rankHead();
        assertEquals("bdcae", tap(head, R.id.aqi_lin));      // up; missing counts as 0, ties keep their order
        assertEquals("eacbd", tap(head, R.id.aqi_lin));      // down
        // PM2.5 going up: d's "" sorts as 0, ahead of e at 5, a at 10, c at 20 and b at 30.
        assertEquals("deacb", tap(head, R.id.rank_data_max)); // PM2.5 up
        // Starting from the order d e a c b, the tied zeros keep d ahead of b. This shows the sort
        // is stable and works on the current order rather than the original one.
        assertEquals("dbcae", tap(head, R.id.aqi_lin));      // AQI starts over going up
    }

    @Test
    public void rankFreshLevelColumnSortsUpFirstLikeTheOthers() {
        // Set before rankHead(), so the presenter reports key 1 from the start.
        rightKey = 1;
        rows = rows("[{REGIONNAME:a,AIRLEVELNAME:'一般'},{REGIONNAME:b},{REGIONNAME:c,AIRLEVELNAME:'很清新'},"
                + "{REGIONNAME:d,AIRLEVELNAME:'不清新'},{REGIONNAME:e,AIRLEVELNAME:'清新'}]");
        View head = rankHead();
        // Going up puts the missing level first, then 不清新 up to 很清新: b d a e c.
        assertEquals("bdaec", tap(head, R.id.o3_lin));
        // A second tap reverses the order exactly.
        assertEquals("ceadb", tap(head, R.id.o3_lin));
    }

    @Test
    public void comparisonPopupLeavesOutTheOtherTwoSlots() {
        Round_Ratio ratio = new Round_Ratio(AqiLevelRulesTest.fake(RatioPresenter.class));
        ArrayList<String> list = new ArrayList<>(Arrays.asList("杭州", "宁波", "温州", "宁波", "台州"));
        // Both copies of 宁波 are dropped, along with 台州.
        assertEquals(Arrays.asList("杭州", "温州"), ratio.InstallList(list, new String[] {"宁波", "台州"}));
        // Names that are not in the list leave it unchanged.
        assertEquals(list, ratio.InstallList(list, new String[] {"丽水", "舟山"}));
        // An empty list with no names gives an empty list.
        assertEquals(new ArrayList<String>(), ratio.InstallList(new ArrayList<>(), new String[0]));
    }
}
