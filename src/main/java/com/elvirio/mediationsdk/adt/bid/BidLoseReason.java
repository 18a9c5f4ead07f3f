/*
 * Loss reasons passed to ElviRioAdBidResponse.notifyLoss; getValue gives each reason's numeric
 * code.
 */
package com.elvirio.mediationsdk.adt.bid;

/** Why a bid lost, as OpenRTB loss reason codes. */
public enum BidLoseReason {
    INTERNAL_ERROR(1),
    IMPRESSION_EXPIRED(2),
    INVALID_BID_RESPONSE(3),
    BELOW_AUCTION_FLOOR(100),
    LOST_TO_HIGHER_BID(102);

    private final int value;

    BidLoseReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
