/*
 * Opens each row of the home screen's about tab, checks the screen it starts and checks that the
 * screen's back arrow closes it. open() clicks a row, takes the intent the home activity started,
 * checks its target and builds that activity from it. closes() then taps the back arrow. Feedback
 * is also sent once, to check the confirmation toast and the cleared box.
 */
package com.melnonor.app.module.home.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.melnonor.app.AppTestBase;
import com.melnonor.app.R;
import com.melnonor.app.module.about_us.AboutUsActivity;
import com.melnonor.app.module.air_note.AirNoteActivity;
import com.melnonor.app.module.aqi_note.AqiNoteActivity;
import com.melnonor.app.module.feed_back.FeedBackActivity;
import com.melnonor.app.module.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTestBase {

    @Test
    public void aboutRowsOpenTheirScreensAndBackArrowsCloseThem() {
        HomeActivity home = startHome("[{\"code\":331001,\"name\":\"台州市\"}]");
        home.findViewById(R.id.home_about).performClick();
        // Runs pending main-thread work so the about tab's views exist before any row is clicked.
        ShadowLooper.idleMainLooper();

        Activity about = open(home, R.id.about_us_text, AboutUsActivity.class);
        // The about screen must show the version line.
        assertTrue(texts(about.getWindow().getDecorView()).contains("版本：1.0.0"));
        closes(about);

        Activity feedBack = open(home, R.id.feed_back_text, FeedBackActivity.class);
        EditText box = feedBack.findViewById(R.id.feed_back_edit);
        box.setText("希望增加更多站点");
        // The submit control is tapped after text is entered, and the box must be empty
        // afterwards.
        feedBack.findViewById(R.id.feed_back_text).performClick();
        assertEquals("您的建议我们已经收到", lastToast());
        assertEquals("", box.getText().toString());
        closes(feedBack);

        Activity air = open(home, R.id.air_description_text, AirNoteActivity.class);
        assertTrue(texts(air.getWindow().getDecorView()).contains("清新空气说明|清新空气等级"));
        closes(air);

        Activity aqi = open(home, R.id.aqi_note_text, AqiNoteActivity.class);
        assertTrue(texts(aqi.getWindow().getDecorView()).contains("AQI说明|AQI（空气质量指数）分级"));
        closes(aqi);
    }

    private static Activity open(Activity home, int row, Class<? extends Activity> screen) {
        home.findViewById(row).performClick();
        // nextStarted returns the intent the home activity started; the new screen is then built
        // from it by hand.
        Intent intent = nextStarted(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void closes(Activity screen) {
        // All four screens use the same id for their back arrow.
        screen.findViewById(R.id.left_image).performClick();
        assertTrue(screen.isFinishing());
    }
}
