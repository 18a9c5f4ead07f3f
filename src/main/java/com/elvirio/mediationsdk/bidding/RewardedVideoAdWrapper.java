/*
 * Adds video events around AdSession's show and close flow.
 */
package com.elvirio.mediationsdk.bidding;

import com.elvirio.mediationsdk.adt.core.AdSession;
import com.elvirio.mediationsdk.adt.video.RewardedVideoListener;

/** One rewarded video placement: its video starts as it shows, and ends and rewards as it closes. */
public final class RewardedVideoAdWrapper extends AdSession {
    public RewardedVideoAdWrapper(String placementId) {
        super(placementId);
    }

    /** Null removes the listener. */
    public void setListener(RewardedVideoListener listener) {
        getDispatcher().setRewardedVideoListener(listener);
    }

    @Override
    protected void onShowed() {
        super.onShowed();
        // Started is sent after the base class has reported showed.
        getDispatcher().onVideoStarted(getPlacementId());
    }

    @Override
    protected void onClosed() {
        // Ended and rewarded are sent before super.onClosed, which reports closed, removes the
        // session and clears its content. Every close sends rewarded, however long the ad was
        // open.
        getDispatcher().onVideoEnded(getPlacementId());
        getDispatcher().onVideoRewarded(getPlacementId());
        super.onClosed();
    }
}
