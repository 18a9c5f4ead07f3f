/*
 * Callbacks for an interactive placement, each with its placement id. InteractiveAdWrapper
 * registers one on its session's dispatcher, which calls it as the ad loads, shows and closes.
 */
package com.elvirio.mediationsdk.adt.interactive;

import com.elvirio.mediationsdk.adt.utils.error.ElviRioError;

public interface InteractiveAdListener {
    void onInteractiveAdLoadSuccess(String placementId);

    void onInteractiveAdLoadFailed(String placementId, ElviRioError error);

    void onInteractiveAdShowed(String placementId);

    void onInteractiveAdShowFailed(String placementId, ElviRioError error);

    void onInteractiveAdClosed(String placementId);

    void onInteractiveAdEvent(String placementId, String event);
}
