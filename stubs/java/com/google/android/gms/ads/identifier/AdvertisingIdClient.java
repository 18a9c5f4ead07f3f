/* Stand-in for Google Play services' AdvertisingIdClient (a device service not served here as a usable jar): answers as a device without Play services does. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        // Always throws, where the real client answers on devices that have Play services.
        throw new IOException("Google Play services is not available");
    }

    public static class Info {
        public String getId() {
            return null;
        }
    }
}
