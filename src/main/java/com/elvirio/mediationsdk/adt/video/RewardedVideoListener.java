/*
 * Callbacks for a rewarded video placement. RewardedVideoAdWrapper sends started right after
 * showed, and sends ended and then rewarded just before closed.
 */
package com.elvirio.mediationsdk.adt.video;

import com.elvirio.mediationsdk.adt.utils.error.ElviRioError;

public interface RewardedVideoListener {
    void onRewardedVideoAdLoadSuccess(String placementId);

    void onRewardedVideoAdLoadFailed(String placementId, ElviRioError error);

    void onRewardedVideoAdShowed(String placementId);

    void onRewardedVideoAdShowFailed(String placementId, ElviRioError error);

    void onRewardedVideoAdClicked(String placementId);

    void onRewardedVideoAdClosed(String placementId);

    void onRewardedVideoAdStarted(String placementId);

    void onRewardedVideoAdEnded(String placementId);

    void onRewardedVideoAdRewarded(String placementId);

    void onVideoAdEvent(String placementId, String event);
}
