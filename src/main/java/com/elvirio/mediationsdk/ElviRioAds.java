/*
 * Sets up the SDK's shared state in one call: it stores the application context, puts the app key
 * and user agent in ConfigManager, gives BidClient the bid server's config, and then marks the SDK
 * initialised.
 */
package com.elvirio.mediationsdk;

import android.content.Context;
import android.webkit.WebSettings;

import com.elvirio.mediationsdk.bidding.BidClient;
import com.elvirio.mediationsdk.bidding.ConfigManager;
import com.elvirio.mediationsdk.utils.AppContext;
import com.elvirio.mediationsdk.utils.model.BidConfig;

/**
 * The SDK's entry point: init before any bid request.
 */
public final class ElviRioAds {
    private static volatile boolean initialised;

    public static boolean isInit() {
        return initialised;
    }

    /**
     * Keeps the context, the app key, the device's web user agent and the bid server's URL.
     */
    public static void init(Context context, String appKey, String bidUrl) {
        AppContext.setContext(context);
        ConfigManager.getInstance().put("AppKey", appKey);
        ConfigManager.getInstance().put("UserAgent", WebSettings.getDefaultUserAgent(context));
        BidClient.setBidConfig(new BidConfig(bidUrl));
        // This is set last, so isInit turns true only after every step above has run; an exception
        // earlier leaves it false.
        initialised = true;
    }
}
