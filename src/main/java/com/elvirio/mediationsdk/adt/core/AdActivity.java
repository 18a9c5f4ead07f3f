/*
 * Builds its view in code. It finds the AdSession that AdSession.show stored under the intent's
 * placement id, shows that session's HTML in a WebView under a Close button, and reports shown,
 * clicked and closed back to the session. When no session is stored, it finishes at once.
 */
package com.elvirio.mediationsdk.adt.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The SDK's ad screen: shows the content of the session stored under its placement id in a
 * WebView, with a Close button. A link tapped in the ad opens in the browser.
 */
public class AdActivity extends Activity {
    public static final String EXTRA_PLACEMENT_ID = "placementId";
    private AdSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session must already be in AdSessionStore, because AdSession.show adds it before
        // starting this activity.
        session = AdSessionStore.getSession(getIntent().getStringExtra(EXTRA_PLACEMENT_ID));
        if (session == null) {
            finish();
            return;
        }
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                session.onClicked();
                // Returning true stops the WebView from also loading the link itself after the
                // link has been handed to the browser.
                return true;
            }
        });
        // A null base URL leaves relative links in the ad with no base to resolve against.
        webView.loadDataWithBaseURL(null, session.getData(), "text/html", "utf-8", null);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(close);
        // A height of 0 with weight 1 gives the WebView all the space below the button.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        session.onShowed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing keeps a recreation, such as a rotation, from counting as a close, while
        // finish from Close or back does count. The null check covers the early finish in
        // onCreate.
        if (session != null && isFinishing()) {
            session.onClosed();
        }
    }
}
