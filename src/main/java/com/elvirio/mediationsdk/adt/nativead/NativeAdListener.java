/*
 * Callbacks for a native placement, each keyed by placement id: ready with the Ad, failure to load
 * or show, and a click.
 */
package com.elvirio.mediationsdk.adt.nativead;

import com.elvirio.mediationsdk.adt.utils.error.ElviRioError;

public interface NativeAdListener {
    void onNativeAdReady(String placementId, Ad ad);

    void onNativeAdFailed(String placementId, ElviRioError error);

    void onNativeAdShowFailed(String placementId, ElviRioError error);

    void onNativeAdClicked(String placementId);
}
