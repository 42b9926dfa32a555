/*
 * Checks that the home fragment builds one ViewPager page and one radio dot per saved city, and
 * that its title bar follows the page shown: the city name, the checked dot and the background
 * colour. The test runs in order: open with three cities, wait until every page shows its AQI,
 * swipe through the pages, report an AQI for a page that is not shown, then rewrite the saved list
 * and reload through onActivityResult.
 */
package com.melnonor.app.module.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.melnonor.app.AppTestBase;
import com.melnonor.app.R;
import com.melnonor.app.adapter.SimpleFragmentPageAdapter;
import com.melnonor.app.module.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeveralCitiesTest extends AppTestBase {

    @Test
    public void onePagePerSavedCityWithDotsAndTheCurrentCityInTheTitle() throws Exception {
        HomeActivity home = startHome("[{\"code\":331001,\"name\":\"台州市\"},{\"code\":331002,\"name\":\"椒江区\"},"
                + "{\"code\":331082,\"name\":\"临海市\"}]");
        // The activity's first fragment is the one that holds the pager, the dots and the title.
        View city = home.getSupportFragmentManager().getFragments().get(0).getView();
        ViewPager pager = city.findViewById(R.id.home_viewpager);
        RadioGroup dots = city.findViewById(R.id.home_drop_lin);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
        assertEquals("台州市", text(city.findViewById(R.id.city_name)));

        // once every page has loaded, each swipe shows the page's city, its dot and its AQI colour in the title
        SimpleFragmentPageAdapter pages = (SimpleFragmentPageAdapter) pager.getAdapter();
        // Moving to the last page first gets all three pages built. aqi stays empty for any page
        // that has no view yet.
        pager.setCurrentItem(2);
        idleUntil("all pages", () -> aqi(pages, 0).length() > 0 && aqi(pages, 1).length() > 0 && aqi(pages, 2).length() > 0);
        // The expected AQI for the first city comes from a type=1 query, and for the other two
        // from type=0.
        String[] names = {"台州市", "椒江区", "临海市"}, asks = {"code=331001&type=1", "code=331002&type=0", "code=331082&type=0"};
        // The order 1, 2, 0 makes every step a real page change and ends back on the first page.
        for (int i : new int[] {1, 2, 0}) {
            pager.setCurrentItem(i);
            assertEquals(names[i], text(city.findViewById(R.id.city_name)));
            assertTrue(((RadioButton) dots.getChildAt(i)).isChecked());
            assertEquals(ask("regionaqi?" + asks[i]).getAsJsonArray("data").get(0).getAsJsonObject().get("POLLUTEDATA").getAsString(), aqi(pages, i));
            assertEquals(colour(pages.getItem(i).getView().findViewById(R.id.top_linear)), colour(city.findViewById(R.id.home_title)));
        }
        // a page that isn't showing reports its AQI: the title keeps the colour of the page shown
        int shown = colour(city.findViewById(R.id.home_title));
        ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).setAqi(1, shown == 0xff45e27d ? 75 : 25);
        assertEquals(shown, colour(city.findViewById(R.id.home_title)));

        // a reload after the last city is removed keeps the page shown and marks its dot among the new ones
        pager.setCurrentItem(1);
        // commit, not apply, writes the shorter list before the reload below reads it.
        home.getSharedPreferences("About", Context.MODE_PRIVATE).edit()
                .putString("city_list", "[{\"code\":331001,\"name\":\"台州市\"},{\"code\":331002,\"name\":\"椒江区\"}]").commit();
        // A direct call with request and result code 1 triggers the reload that rereads city_list.
        home.getSupportFragmentManager().getFragments().get(0).onActivityResult(1, 1, null);
        assertEquals(2, dots.getChildCount());
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
        assertEquals("椒江区", text(city.findViewById(R.id.city_name)));
    }

    /**
     * Returns an empty string while the page has no view, so idleUntil can poll it safely.
     */
    private static String aqi(SimpleFragmentPageAdapter pages, int i) {
        View page = pages.getItem(i).getView();
        return page == null ? "" : text(page.findViewById(R.id.home_page_aqi));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
