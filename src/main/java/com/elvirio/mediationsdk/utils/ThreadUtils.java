/*
 * Hands work to the main thread through one shared Handler bound to the main Looper, which is
 * created when the class loads.
 */
package com.elvirio.mediationsdk.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Posts runnable to the main looper, even when called on the main thread. */
    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
