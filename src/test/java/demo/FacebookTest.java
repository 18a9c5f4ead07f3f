/*
 * Runs Facebook login and sharing through JSBridge and answers each screen the app starts for a
 * result, as a user would. Results go back through MainActivity.onActivityResult to the managers,
 * which report to the page. pageCall reads the last script the WebView ran.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private MainActivity activity;
    private final JSBridge bridge = new JSBridge();

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Answers the screen the app asked for last, which must be the one named by action. */
    private Intent answer(String action, int resultCode, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        // receiveResult routes the result through the activity's onActivityResult; idling then
        // runs the posted page call.
        shadowOf(activity).receiveResult(asked.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return asked.intent;
    }

    private String pageCall() {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    private void logIn(String token) {
        bridge.fbLogin();
        // A successful login screen returns the token in the access-token extra.
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token));
    }

    @Test
    public void logInOrCancel() {
        logIn("token-1");
        assertEquals("fbLoginBack(true)", pageCall());
        assertEquals("token-1", bridge.fbAccessToken());

        bridge.fbLogin();
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        assertEquals("fbLoginBack(false)", pageCall());
    }

    @Test
    public void earlierLoginIsRestoredUntilLogOut() {
        logIn("token-2");
        // With the current token cleared, the token read next can only come from retrieveLogin.
        AccessToken.setCurrentAccessToken(null); // as in a new process
        bridge.fbRetrieveLogin();
        assertEquals("token-2", bridge.fbAccessToken());

        bridge.fbLogout();
        // After logout the token reads as an empty string, not null, and retrieveLogin brings
        // nothing back.
        assertEquals("", bridge.fbAccessToken());
        bridge.fbRetrieveLogin();
        assertEquals("", bridge.fbAccessToken());
    }

    @Test
    public void shareLinkToFacebookOrMessenger() {
        bridge.fbShareLink("https://example.com/game", "come play", false);
        Intent asked = answer(ShareDialog.ACTION_SHARE, Activity.RESULT_OK, null);
        // The link reaches the share screen as a Uri in the link extra.
        assertEquals(Uri.parse("https://example.com/game"), asked.getParcelableExtra("link"));
        assertEquals("fbShareBack(true)", pageCall());

        bridge.fbShareLink("https://example.com/game", "", true);
        // With isMessenger true the Messenger screen is asked for instead, and a cancel reports
        // false.
        answer(MessageDialog.ACTION_MESSAGE, Activity.RESULT_CANCELED, null);
        assertEquals("fbShareBack(false)", pageCall());
    }

    @Test
    public void shareImageWithTextOrFailOnUnreadablePath() throws Exception {
        File png = File.createTempFile("shot", ".png");
        // An 8 by 6 PNG file is written for the share.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        bridge.fbShareImg(png.toURI().toString(), "Score 10", 1, 5, 4, false);
        // The share screen is only asked for after work off the main looper, so the test polls for
        // up to 2 seconds, idling the looper each time.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent asked = answer(ShareDialog.ACTION_SHARE, Activity.RESULT_OK, null);
        ArrayList<Bitmap> photos = asked.getParcelableArrayListExtra("photos");
        // The shared bitmap keeps the file's width of 8.
        assertEquals(8, photos.get(0).getWidth());
        assertEquals("fbShareBack(true)", pageCall());

        // A path to a file that does not exist ends in fbShareBack(false), which is found by the
        // same polling.
        bridge.fbShareImg(new File(png.getParent(), "missing.png").toURI().toString(), "", 0, 0, 0, false);
        for (int i = 0; i < 200 && !"fbShareBack(false)".equals(pageCall()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("fbShareBack(false)", pageCall());
    }

    @Test
    public void shareVideo() {
        bridge.fbShareVideo("file:///sdcard/clip.mp4", false);
        Intent asked = answer(ShareDialog.ACTION_SHARE, Activity.RESULT_OK, null);
        // The video reaches the share screen as a Uri in the video extra.
        assertEquals(Uri.parse("file:///sdcard/clip.mp4"), asked.getParcelableExtra("video"));
        assertEquals("fbShareBack(true)", pageCall());
    }
}
