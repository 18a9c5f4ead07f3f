/*
 * Reads network state for bid requests through system services: whether a connection is up, the
 * carrier name and the OpenRTB connection type. The context comes from AppContext, except in
 * getCarrier, which takes it as a parameter. A missing context or service gives the no-network
 * answer.
 */
package com.elvirio.mediationsdk.bidding;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.elvirio.mediationsdk.utils.AppContext;

/**
 * The device's network, for bid requests.
 */
public final class NetworkChecker {
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // No active network, or one not yet connected, reports false.
        return info != null && info.isConnected();
    }

    public static String getCarrier(Context context) {
        TelephonyManager telephony = context != null ? (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) : null;
        // No context or no telephony service gives an empty carrier name.
        return telephony != null ? telephony.getNetworkOperatorName() : "";
    }

    /** The OpenRTB connection type: 0 unknown, 1 ethernet, 2 wifi, 3 cellular. */
    public static int getConnectionType() {
        NetworkInfo info = activeNetwork();
        if (info == null) {
            return 0;
        }
        // Only the three listed types are mapped; for example, TYPE_BLUETOOTH reports 0.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            default:
                return 0;
        }
    }

    private static NetworkInfo activeNetwork() {
        Context context = AppContext.getContext();
        ConnectivityManager connectivity = context != null ? (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
        // This is null before ElviRioAds.init sets the context, and callers read null as no
        // network.
        return connectivity != null ? connectivity.getActiveNetworkInfo() : null;
    }
}
