/*
 * A session for an interstitial placement: it uses AdSession's show flow unchanged, including
 * click reports, and sets its listener on the inherited dispatcher.
 */
package com.elvirio.mediationsdk.bidding;

import com.elvirio.mediationsdk.adt.core.AdSession;
import com.elvirio.mediationsdk.adt.interstitial.InterstitialAdListener;

/** One interstitial placement. */
public final class InterstitialAdWrapper extends AdSession {
    public InterstitialAdWrapper(String placementId) {
        super(placementId);
    }

    /** Null removes the listener. */
    public void setListener(InterstitialAdListener listener) {
        getDispatcher().setInterstitialListener(listener);
    }
}
