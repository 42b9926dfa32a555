/*
 * Runs the app from its launch intent through to the loaded home screen and records what that
 * screen shows. The launcher activity is built from the package manager's launch intent, after
 * permissions are granted. The test then waits for it to start another activity and builds that
 * one from the started intent. Once four text views on it are non-empty, the test prints all
 * visible texts and draws the window into a PNG.
 */
package com.melnonor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, with Robolectric as its host: `mvn test -Dtest=StartApp`.
 * The data service stand-in runs on this machine; the launcher activity opens, then the screen it starts;
 * prints the visible texts once the city page has loaded and saves target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves the activity that the manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        // A one-element array lets the lambda store the intent it finds.
        Intent[] next = new Intent[1];
        idleUntil("the launcher to open the next screen", () -> (next[0] = nextStarted(splash)) != null);
        Activity home = open(next[0]);
        View root = home.getWindow().getDecorView();
        idleUntil("the city page", () -> loaded(home, R.id.home_page_aqi) && loaded(home, R.id.home_weather)
                && loaded(home, R.id.country_time) && loaded(home, R.id.district_time));
        System.out.println(home.getClass().getSimpleName() + ": " + texts(root));

        // The size comes from the laid-out decor view; the qualifier gives a 360×640 dp screen at
        // xhdpi, which is two pixels per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, or getComponent() returns null.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // visible() attaches the window, so the views are measured and laid out.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static boolean loaded(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Loaded means the view exists and shows at least one character.
        return view != null && view.getText().length() > 0;
    }
}
