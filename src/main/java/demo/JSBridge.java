/*
 * Turns page calls into Facebook login, sharing and Google billing actions, and turns their
 * results back into calls of page functions. The WebView invokes the annotated methods off the UI
 * thread, so each action is passed to MainActivity.me.runOnUiThread. The getters instead answer at
 * once, on the calling thread, from state the managers hold. Both directions depend on
 * MainActivity.me, which must be set before the page calls in or a result is reported.
 */
package demo;

import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import java.util.Arrays;

import Facebook.FaceBookLoginManager;
import Facebook.FacebookShareManager;
import NordaTia.GoogleBilling;

/**
 * The bridge between the game's page and Java: the page calls the @JavascriptInterface methods,
 * and the static methods call back the page's function of the same name.
 */
public class JSBridge {

    @JavascriptInterface
    public void fbLogin() {
        MainActivity.me.runOnUiThread(() -> FaceBookLoginManager.getInstance().faceBookLogin(MainActivity.me));
    }

    @JavascriptInterface
    public void fbLogout() {
        MainActivity.me.runOnUiThread(() -> FaceBookLoginManager.getInstance().logOut());
    }

    @JavascriptInterface
    public String fbAccessToken() {
        return FaceBookLoginManager.getInstance().accessToken();
    }

    @JavascriptInterface
    public void fbRetrieveLogin() {
        MainActivity.me.runOnUiThread(() -> FaceBookLoginManager.getInstance().retrieveLogin());
    }

    @JavascriptInterface
    public void fbShareLink(String link, String quote, boolean isMessenger) {
        MainActivity.me.runOnUiThread(() -> FacebookShareManager.getInstance().shareLink(link, quote, isMessenger));
    }

    @JavascriptInterface
    public void fbShareImg(String imgPath, String text, int x, int y, int size, boolean isMessenger) {
        MainActivity.me.runOnUiThread(() -> FacebookShareManager.getInstance().shareImg(imgPath, text, x, y, size, isMessenger));
    }

    @JavascriptInterface
    public void fbShareVideo(String path, boolean isMessenger) {
        MainActivity.me.runOnUiThread(() -> FacebookShareManager.getInstance().shareVideo(path, isMessenger));
    }

    @JavascriptInterface
    public void queryProducts(String ids) {
        // ids is split on commas with no trimming, so "gems,coins" queries the two ids gems and
        // coins.
        MainActivity.me.runOnUiThread(() -> GoogleBilling.instance().queryAllProducts(Arrays.asList(ids.split(","))));
    }

    @JavascriptInterface
    public String getProductPrice(String id) {
        return GoogleBilling.instance().getProductPrice(id);
    }

    @JavascriptInterface
    public void pay(String id) {
        MainActivity.me.runOnUiThread(() -> GoogleBilling.instance().pay(id));
    }

    @JavascriptInterface
    public void checkPurchases() {
        MainActivity.me.runOnUiThread(() -> GoogleBilling.instance().checkPurchases());
    }

    public static void fbLoginBack(boolean success) {
        callPage("fbLoginBack", String.valueOf(success));
    }

    public static void fbShareBack(boolean success) {
        callPage("fbShareBack", String.valueOf(success));
    }

    public static void payBack(String productId, String code, String orderId) {
        // JSONObject.quote turns each argument into a quoted, escaped JavaScript string, so the
        // arguments a, 1, b produce the script payBack("a","1","b").
        callPage("payBack", JSONObject.quote(productId) + "," + JSONObject.quote(code) + "," + JSONObject.quote(orderId));
    }

    private static void callPage(String function, String args) {
        // The script is built here and run later on the UI thread, where evaluateJavascript must
        // be called; the null callback discards its result.
        final String script = function + "(" + args + ")";
        MainActivity.me.runOnUiThread(() -> MainActivity.me.webView.evaluateJavascript(script, null));
    }
}
