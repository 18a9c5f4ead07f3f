/*
 * An immutable value holding what one bid request needs, all set once in the constructor.
 * BidResponseCallback is how the result, an ElviRioAdBidResponse, reaches the caller.
 */
package com.elvirio.mediationsdk.adt.bid;

/**
 * One bid request: the placement, its ad format, the time the bidders have (tmax, in ms) and
 * whether it is a test.
 */
public final class ElviRioAdBidRequest {
    private final String pid;
    private final ElviRioAdBidFormat bidFormat;
    private final long timeout;
    private final boolean testMode;

    public ElviRioAdBidRequest(String pid, ElviRioAdBidFormat bidFormat, long timeout, boolean testMode) {
        this.pid = pid;
        this.bidFormat = bidFormat;
        this.timeout = timeout;
        this.testMode = testMode;
    }

    public String getPid() {
        return pid;
    }

    public ElviRioAdBidFormat getBidFormat() {
        return bidFormat;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean getTestMode() {
        return testMode;
    }

    /**
     * Receives the ElviRioAdBidResponse for a request; that response's hasBid and getError tell a
     * bid from a failure.
     */
    public interface BidResponseCallback {
        void onBidResult(ElviRioAdBidResponse response);
    }
}
