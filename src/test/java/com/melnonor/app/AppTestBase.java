package com.melnonor.app;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.melnonor.app.module.home.HomeActivity;
import com.melnonor.app.util.BaseUrl;
import dataservice.DataService;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What every app test shares: the data service stand-in on this machine, and waiting for the app's requests. */
public abstract class AppTestBase {

    public static DataService service;

    @BeforeClass
    public static void startDataService() throws Exception {
        service = DataService.startForApp();
    }

    /** Runs step while no district lies in Taizhou (331000), so that the service has no readings for them. */
    public static void withoutTaizhouDistricts(Runnable step) {
        List<JsonArray> districts = new ArrayList<>();
        for (JsonElement area : service.data.getAsJsonArray("areas")) {
            if (area.getAsJsonArray().get(2).getAsString().equals("331000")) districts.add(area.getAsJsonArray());
        }
        try {
            for (JsonArray district : districts) district.set(2, new JsonPrimitive("none"));
            step.run();
        } finally {
            for (JsonArray district : districts) district.set(2, new JsonPrimitive("331000"));
        }
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads), failing after 15 s. */
    public static void idleUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the visible TextViews under root, one "|" between them. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Grants the permissions a user would allow, as HomeActivity asks for them. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        ((ShadowApplication) Shadow.extract(app)).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CALL_PHONE", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }

    public static Intent nextStarted(Activity activity) {
        return ((ShadowActivity) Shadow.extract(activity)).getNextStartedActivity();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saves the city list as SplashActivity does, grants the permissions and opens HomeActivity. */
    public static HomeActivity startHome(String cityList) {
        RuntimeEnvironment.getApplication().getSharedPreferences("About", Context.MODE_PRIVATE)
                .edit().putString("city_list", cityList).commit();
        grantPermissions();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The stand-in's JSON answer to a GET of url (a data-service path with its query: relative to BaseUrl.Base_1). */
    public static JsonObject ask(String url) throws Exception {
        URL full = new URL(new URL(BaseUrl.INSTANCE.getBase_1()), url);
        try (InputStreamReader in = new InputStreamReader(full.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
