/*
 * Keeps one application context for the SDK, null until it is set.
 */
package com.elvirio.mediationsdk.utils;

import android.content.Context;

/** The application context kept by ElviRioAds.init. */
public final class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Storing the application context rather than the given Context keeps no Activity alive; a
        // null argument throws.
        AppContext.context = context.getApplicationContext();
    }
}
