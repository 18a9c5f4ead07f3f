/*
 * Static helpers for bid request fields: the app's version name, which falls back to an empty
 * string, and a fresh random id.
 */
package com.elvirio.mediationsdk.bidding;

import android.content.Context;

import java.util.UUID;

public final class AppInfo {
    /** The app's version name, or "" where it can't be read. */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package data; a package that can't be found throws and
            // lands in the catch.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** A new random UUID on every call. */
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }
}
