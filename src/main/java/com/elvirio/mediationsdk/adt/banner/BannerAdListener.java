/*
 * Callbacks a banner placement's listener receives, each keyed by placement id: ready with the
 * view to add, failure to load or show with an ElviRioError, and a click.
 */
package com.elvirio.mediationsdk.adt.banner;

import android.view.View;

import com.elvirio.mediationsdk.adt.utils.error.ElviRioError;

public interface BannerAdListener {
    void onBannerAdReady(String placementId, View view);

    void onBannerAdFailed(String placementId, ElviRioError error);

    void onBannerAdShowFailed(String placementId, ElviRioError error);

    void onBannerAdClicked(String placementId);
}
