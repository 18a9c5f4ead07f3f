/*
 * Checks that onCreate sets MainActivity.me, loads the game URL with JavaScript on and registers a
 * JSBridge under that name. It also checks that payBack reaches the page as a quoted call.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheGamePageJoinedToJava() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertSame(activity, MainActivity.me);
        assertEquals(activity.getString(R.string.game_url), shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("JSBridge") instanceof JSBridge);

        JSBridge.payBack("a", "1", "b");
        // The main looper is idled first so that a posted page call has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("payBack(\"a\",\"1\",\"b\")", shadowOf(activity.webView).getLastEvaluatedJavascript());
    }
}
