/*
 * Wraps a BidRequestHandler and forwards every query and every notice to it, so the app sees a
 * fixed public surface while the handler holds the bid state.
 */
package com.elvirio.mediationsdk.adt.bid;

import com.elvirio.mediationsdk.adt.core.BidRequestHandler;
import com.elvirio.mediationsdk.adt.utils.error.ElviRioError;

/**
 * What the app gets for a bid request: the outcome of its handler, and the win and loss notices.
 */
public final class ElviRioAdBidResponse {
    /**
     * Every method below reads from or calls this handler, so each result reflects the handler's
     * state at the time of the call.
     */
    private final BidRequestHandler handler;

    public ElviRioAdBidResponse(BidRequestHandler handler) {
        this.handler = handler;
    }

    public boolean hasBid() {
        return handler.hasBid();
    }

    public double getPrice() {
        return handler.getBidPrice();
    }

    public String getBidId() {
        return handler.getBidId();
    }

    public String getResponseId() {
        return handler.getResponseId();
    }

    /** The winning bid's ad, to give to its placement (AdInstanceManager.setInterstitialData...). */
    public String getPayload() {
        return handler.getPayload();
    }

    public ElviRioError getError() {
        return handler.getError();
    }

    public void notifyWin() {
        handler.notifyWin();
    }

    /**
     * The reason enum is passed through unchanged; its getValue gives the numeric code.
     */
    public void notifyLoss(BidLoseReason reason) {
        handler.notifyLoss(reason);
    }
}
