/*
 * A session for an interactive placement: it uses AdSession's show flow unchanged and sets its
 * listener on the inherited dispatcher.
 */
package com.elvirio.mediationsdk.bidding;

import com.elvirio.mediationsdk.adt.core.AdSession;
import com.elvirio.mediationsdk.adt.interactive.InteractiveAdListener;

/** One interactive ad placement. */
public final class InteractiveAdWrapper extends AdSession {
    public InteractiveAdWrapper(String placementId) {
        super(placementId);
    }

    /** Null removes the listener. */
    public void setListener(InteractiveAdListener listener) {
        getDispatcher().setInteractiveListener(listener);
    }
}
