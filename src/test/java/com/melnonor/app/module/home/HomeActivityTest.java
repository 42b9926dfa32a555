/*
 * Checks three home-screen behaviours in one run: the warning after a denied permission, the link
 * between the bottom tabs and the pager, and the two-press exit. A saved city list is written
 * first. The activity is then created and answered with a permission result the test builds.
 */
package com.melnonor.app.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.RadioGroup;
import com.melnonor.app.AppTestBase;
import com.melnonor.app.R;
import com.yuandi.lbrary.widget.NoScrollViewPager;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestBase {

    @Test
    public void deniedPermissionWarnsTabsFollowPagerAndBackTwiceLeaves() {
        // The home screen is given one saved city before it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("About", Context.MODE_PRIVATE).edit()
                .putString("city_list", "[{\"code\":331001,\"name\":\"台州市\"}]").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest req = ((ShadowActivity) Shadow.extract(home)).getLastRequestedPermission();
        assertEquals(6, req.requestedPermissions.length);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so only the second
        // permission is denied.
        int[] results = new int[6];
        results[1] = PackageManager.PERMISSION_DENIED;
        home.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        assertEquals("拒绝权限会使某些服务无法正常使用", lastToast());

        NoScrollViewPager pager = home.findViewById(R.id.home_viewpager);
        RadioGroup group = home.findViewById(R.id.home_group);
        assertEquals(R.id.home_home, group.getCheckedRadioButtonId());
        assertEquals(0, pager.getCurrentItem());
        // Tab order under test: home is 0, map is 1, rank is 2 and about is 3.
        home.findViewById(R.id.home_rank).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Moving the pager directly must also move the checked tab.
        pager.setCurrentItem(3);
        assertEquals(R.id.home_about, group.getCheckedRadioButtonId());
        pager.setCurrentItem(1);
        assertEquals(R.id.home_map, group.getCheckedRadioButtonId());

        home.onBackPressed();
        assertEquals("再按一次退出", lastToast());
        // After these two seconds the first press no longer counts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        home.onBackPressed(); // the first press has run out: this one only warns again
        assertFalse(home.isFinishing());
        // This press comes right after the warning, so it finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
