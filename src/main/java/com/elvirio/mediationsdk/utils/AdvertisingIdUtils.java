/*
 * Fetches the advertising id and returns an empty string on any failure.
 */
package com.elvirio.mediationsdk.utils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class AdvertisingIdUtils {
    /**
     * The device's advertising id from Google Play services, or "" where there is none. Google
     * Play services blocks, so this is not for the main thread.
     */
    public static String getAdvertisingId() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getContext());
            // A null Info or a null id also gives an empty string, so callers never get null.
            return info != null && info.getId() != null ? info.getId() : "";
        } catch (Exception e) {
            LogUtils.log("AdvertisingId : " + e.getMessage());
            return "";
        }
    }
}
