/*
 * A single shared logger that writes a throwable's full stack trace through LogUtils under the tag
 * ErrorLogger.
 */
package com.elvirio.mediationsdk.bidding;

import android.util.Log;

import com.elvirio.mediationsdk.utils.LogUtils;

/** Logs the SDK's caught errors. */
public final class ErrorLogger {
    private static final ErrorLogger instance = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return instance;
    }

    public void log(Throwable throwable) {
        LogUtils.log("ErrorLogger", Log.getStackTraceString(throwable));
    }
}
