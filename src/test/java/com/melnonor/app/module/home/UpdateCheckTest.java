/*
 * Checks the update prompt on the home screen against the version entry the data service sends.
 * Each test edits the shared service.data "app" object before starting home. The constructor keeps
 * a deep copy, and restore() puts it back after every test. A newer version must show a
 * DownLoadDialog whose update button downloads the package and opens the installer with it. An
 * equal version must show nothing once every request has finished.
 */
package com.melnonor.app.module.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.google.gson.JsonObject;
import com.melnonor.app.AppTestBase;
import com.yuandi.lbrary.network.HttpUtil;
import com.yuandi.lbrary.ui.DownLoadDialog;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends AppTestBase {

    private static final String CITIES = "[{\"code\":331001,\"name\":\"台州市\"}]";
    /**
     * A deep copy, because the tests change the live object in place.
     */
    private final JsonObject app = service.data.getAsJsonObject("app").deepCopy();

    @After
    public void restore() {
        // add replaces the edited "app" member with the saved copy.
        service.data.add("app", app);
    }

    @Test
    public void newerVersionOffersDownloadAndInstall() throws Exception {
        // 1.1 must count as newer, so the dialog is expected to appear with this text.
        service.data.getAsJsonObject("app").addProperty("VERSIONCODE", "1.1");
        service.data.getAsJsonObject("app").addProperty("VERSIONINFO", "1.1：新增排行");
        HomeActivity home = startHome(CITIES);
        idleUntil("the update dialog", () -> update() != null);
        View root = update().getWindow().getDecorView();
        assertTrue(texts(root), texts(root).contains("1.1：新增排行"));

        // The button is found by its text anywhere in the dialog's view tree.
        button(root, "更新").performClick();
        Intent[] started = new Intent[1];
        idleUntil("the installer", () -> (started[0] = nextStarted(home)) != null);
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives the downloaded file by path; its name and bytes must match the
        // package kept in test resources.
        File apk = new File(install.getData().getPath());
        assertEquals("app-release.apk", apk.getName());
        assertArrayEquals(Files.readAllBytes(new File(getClass().getResource("/dataservice/app-release.apk").toURI()).toPath()),
                Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void threePartServerVersionIsComparedPartByPart() throws Exception {
        // A three-part value that must still count as newer and bring up the dialog.
        service.data.getAsJsonObject("app").addProperty("VERSIONCODE", "1.0.1");
        startHome(CITIES);
        idleUntil("the update dialog", () -> update() != null);
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        startHome(CITIES);
        // RUNNING is a private static set in HttpUtil. Waiting for it to empty means no request is
        // still pending when the test checks that no dialog appeared.
        Field running = HttpUtil.class.getDeclaredField("RUNNING");
        running.setAccessible(true);
        idleUntil("every answer", () -> ((Set<?>) running.get(null)).isEmpty());
        assertNull(update());
    }

    private static Dialog update() {
        // Returns the first shown DownLoadDialog, or null if none is shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof DownLoadDialog) return dialog;
        return null;
    }

    private static Button button(View view, String text) {
        // contentEquals compares the given text with the button's CharSequence exactly.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        // Depth-first search through the child views; for a view that is not a group, the loop
        // ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
