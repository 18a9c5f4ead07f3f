/*
 * Callbacks for an interstitial placement, each with its placement id. InterstitialAdWrapper
 * registers one on its session's dispatcher, which calls it as the ad loads, shows, is clicked and
 * closes.
 */
package com.elvirio.mediationsdk.adt.interstitial;

import com.elvirio.mediationsdk.adt.utils.error.ElviRioError;

public interface InterstitialAdListener {
    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdLoadFailed(String placementId, ElviRioError error);

    void onInterstitialAdShowed(String placementId);

    void onInterstitialAdShowFailed(String placementId, ElviRioError error);

    void onInterstitialAdClicked(String placementId);

    void onInterstitialAdClosed(String placementId);

    void onInterstitialAdEvent(String placementId, String event);
}
