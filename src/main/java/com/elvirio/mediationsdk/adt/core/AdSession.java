/*
 * Base class for each placement's ad. setData stores the content and reports a successful load;
 * show stores the session in AdSessionStore and starts AdActivity, which calls onShowed, onClicked
 * and onClosed back. Every event goes through one AdCallbackDispatcher owned by the session, and
 * subclasses reach it through getDispatcher to set their listener and add events. onClosed removes
 * the session and drops its content, so a second show without a new setData reports NOT_READY.
 */
package com.elvirio.mediationsdk.adt.core;

import android.content.Context;
import android.content.Intent;

import com.elvirio.mediationsdk.adt.utils.error.ErrorBuilder;
import com.elvirio.mediationsdk.utils.AppContext;

/**
 * One placement's ad: its content and the dispatcher through which its listener hears its events.
 * It is ready while it holds content, and shows that content once, on AdActivity.
 */
public abstract class AdSession {
    private final String placementId;
    private final AdCallbackDispatcher dispatcher = new AdCallbackDispatcher();
    private String data;

    protected AdSession(String placementId) {
        this.placementId = placementId;
    }

    public final String getPlacementId() {
        return placementId;
    }

    protected final AdCallbackDispatcher getDispatcher() {
        return dispatcher;
    }

    public final String getData() {
        return data;
    }

    public final void setData(String data) {
        this.data = data;
        // Every setData reports load success again, even one that replaces content not yet shown.
        // Null content is stored and still reported as a success, but it leaves isReady false.
        dispatcher.onAdLoadSuccess(placementId);
    }

    public final void clearData() {
        data = null;
    }

    public final boolean isReady() {
        return data != null;
    }

    /**
     * Opens AdActivity on this session's content; without content, the listener hears that the
     * show failed.
     */
    public final void show() {
        if (!isReady()) {
            dispatcher.onAdShowFailed(placementId, ErrorBuilder.build(ErrorBuilder.NOT_READY));
            return;
        }
        // The session is stored before the activity starts, because AdActivity looks it up by
        // placement id in onCreate.
        AdSessionStore.addSession(placementId, this);
        Context context = AppContext.getContext();
        // The stored context is the application context, not an Activity, so starting an activity
        // from it needs FLAG_ACTIVITY_NEW_TASK. Before ElviRioAds.init this context is null.
        context.startActivity(new Intent(context, AdActivity.class)
                .putExtra(AdActivity.EXTRA_PLACEMENT_ID, placementId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    protected void onShowed() {
        dispatcher.onAdShowed(placementId);
    }

    protected void onClicked() {
        dispatcher.onAdClicked(placementId);
    }

    /** The ad is shown once: closing takes it out of the store and drops its content. */
    protected void onClosed() {
        dispatcher.onAdClosed(placementId);
        AdSessionStore.removeSession(placementId);
        clearData();
    }
}
