/*
 * Checks three things about the splash screen: that a first launch seeds the saved city list, that
 * it hands over to the home screen, and that a list already saved is kept on later starts.
 */
package com.melnonor.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import com.melnonor.app.module.home.HomeActivity;
import com.melnonor.app.module.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstLaunchSeedsTaizhouOnceThenOpensHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences share = splash.getSharedPreferences("About", Context.MODE_PRIVATE);
        assertEquals("[{\"code\":331001,\"name\":\"台州市\"}]", share.getString("city_list", null));

        // Waits 700 ms of real time before asking which activity the splash started.
        Thread.sleep(700);
        Intent next = nextStarted(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // a later start keeps the list the user has
        share.edit().putString("city_list", "[{\"code\":331002,\"name\":\"椒江区\"}]").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The seeding must not overwrite a list that already exists.
        assertEquals("[{\"code\":331002,\"name\":\"椒江区\"}]", share.getString("city_list", null));
    }
}
