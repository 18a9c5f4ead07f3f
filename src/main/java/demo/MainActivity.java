/*
 * Builds the activity's only view, a JavaScript-enabled WebView that loads the game URL. It then
 * wires Facebook login results to JSBridge callbacks and starts billing and ads. Results of
 * screens started for a result are forwarded to both Facebook managers.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.elvirio.mediationsdk.ElviRioAds;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import Facebook.FaceBookLoginManager;
import Facebook.FacebookShareManager;
import Facebook.OnLoginListener;
import NordaTia.GoogleBilling;

/**
 * Shows the game's page in a WebView, joined to Java through JSBridge, and starts Facebook login,
 * billing and the ad SDK.
 */
public class MainActivity extends Activity {
    /**
     * Static handle that JSBridge uses for every UI-thread hop and page call; it points at the
     * most recently created instance.
     */
    public static MainActivity me;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl so the page sees a global named JSBridge.
        webView.addJavascriptInterface(new JSBridge(), "JSBridge");
        setContentView(webView);
        webView.loadUrl(getString(R.string.game_url));

        FaceBookLoginManager.getInstance().init(this, new OnLoginListener() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                JSBridge.fbLoginBack(true);
            }

            @Override
            public void onCancel() {
                JSBridge.fbLoginBack(false);
            }

            @Override
            public void onError(FacebookException exception) {
                JSBridge.fbLoginBack(false);
            }
        });
        // The return value is ignored; the call only makes the shared billing instance exist at
        // start.
        GoogleBilling.instance();
        ElviRioAds.init(this, getString(R.string.ad_app_key), getString(R.string.ad_bid_url));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both managers receive every result; no request code is checked here.
        FaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data);
        FacebookShareManager.getInstance().setOnActivityResult(requestCode, resultCode, data);
    }
}
