/*
 * Sends debug-level messages to the Android log, under a fixed default tag or under a tag the
 * caller gives.
 */
package com.elvirio.mediationsdk.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "ElviRio";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
