/*
 * Runs one bid request for a placement and keeps its outcome for later queries. requestBid first
 * checks SDK initialisation and the network, then passes the request to BidClient with this
 * handler as the response listener. onBidResponse or onBidFailure then records either the first
 * bid detail or an error, and hands the shared bidResponse object to the callback. After that, the
 * caller reads price, id, payload and error through the getters, and reports the auction result
 * with notifyWin or notifyLoss. While no winning bid is stored, the getters fall back to 0.0 or an
 * empty string.
 */
package com.elvirio.mediationsdk.adt.core;

import com.elvirio.mediationsdk.ElviRioAds;
import com.elvirio.mediationsdk.adt.bid.ElviRioAdBidRequest;
import com.elvirio.mediationsdk.adt.bid.ElviRioAdBidResponse;
import com.elvirio.mediationsdk.adt.bid.BidLoseReason;
import com.elvirio.mediationsdk.adt.utils.error.ElviRioError;
import com.elvirio.mediationsdk.adt.utils.error.ErrorBuilder;
import com.elvirio.mediationsdk.bidding.BidClient;
import com.elvirio.mediationsdk.bidding.BidResponseData;
import com.elvirio.mediationsdk.bidding.ConfigManager;
import com.elvirio.mediationsdk.bidding.ErrorLogger;
import com.elvirio.mediationsdk.bidding.HttpClient;
import com.elvirio.mediationsdk.bidding.HttpResponse;
import com.elvirio.mediationsdk.bidding.NetworkChecker;
import com.elvirio.mediationsdk.utils.LogUtils;

import org.json.JSONObject;

public class BidRequestHandler implements HttpClient.ResponseListener {

    private String placementId;
    private ElviRioAdBidRequest.BidResponseCallback bidCallback;
    private BidResponseData responseData;
    private BidResponseData.BidItem.BidDetail winningBid;
    private ElviRioError error;
    /**
     * Built once with this handler and passed to every callback; the same object is sent on
     * success and on failure.
     */
    private ElviRioAdBidResponse bidResponse = new ElviRioAdBidResponse(this);

    public final void requestBid(ElviRioAdBidRequest request, ElviRioAdBidRequest.BidResponseCallback callback) {
        placementId = request.getPid();
        // Early failures call the callback directly on the caller's thread. No request is sent and
        // bidCallback is not stored.
        if (!ElviRioAds.isInit()) {
            error = ErrorBuilder.build(ErrorBuilder.NOT_INITIALISED);
            if (callback != null) callback.onBidResult(bidResponse);
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            error = ErrorBuilder.build(ErrorBuilder.NO_NETWORK);
            if (callback != null) callback.onBidResult(bidResponse);
            return;
        }
        bidCallback = callback;
        // Test mode is sent as 1 or 0, and the app key is read from ConfigManager under "AppKey".
        BidClient.requestBid(
                ConfigManager.getInstance().get("AppKey", String.class),
                placementId,
                request.getBidFormat(),
                request.getTimeout(),
                request.getTestMode() ? 1 : 0,
                this
        );
    }

    @Override
    public final void onBidResponse(HttpResponse response) {
        try {
            final int responseCode = response.getStatusCode();
            LogUtils.log("Bid : " + responseCode);
            // Only a 200 response carries a bid, and the first detail of the first item is taken
            // as the winner. An empty items or details list throws, and the catch below turns that
            // into BAD_RESPONSE.
            if (responseCode == 200) {
                String data = response.getBody().string();
                responseData = BidClient.parseBidResponse(data);
                winningBid = responseData.getItems().get(0).getDetails().get(0);
                if (winningBid == null) error = ErrorBuilder.build(ErrorBuilder.NO_BID);
            } else if (responseCode == 400) {
                String body = response.getBody().string();
                JSONObject json = new JSONObject(body);
                int nbr = json.optInt("nbr");
                error = new ElviRioError(ErrorBuilder.NO_BID, "nbr : " + nbr);
            } else if (responseCode == 204) {
                error = ErrorBuilder.build(ErrorBuilder.NO_BID);
            } else {
                error = ErrorBuilder.build(ErrorBuilder.REQUEST_FAILED);
            }
        } catch (Exception e) {
            error = ErrorBuilder.build(ErrorBuilder.BAD_RESPONSE);
            ErrorLogger.getInstance().log(e);
        }
        if (bidCallback != null) bidCallback.onBidResult(bidResponse);
    }

    @Override
    public final void onBidFailure(String msg) {
        LogUtils.log("Bid : " + msg);
        error = ErrorBuilder.build(ErrorBuilder.REQUEST_FAILED);
        if (bidCallback != null) bidCallback.onBidResult(bidResponse);
    }

    /**
     * Without a winning bid, the notice is sent with an empty string and a price of 0.0.
     */
    public final void notifyWin() {
        String winNotice = winningBid != null ? winningBid.getWinNotice() : "";
        double price = winningBid != null ? winningBid.getPrice() : 0.0;
        BidClient.sendBidNotification(winNotice, price, null);
    }

    /**
     * Uses the same fallbacks as notifyWin and also passes the loss reason.
     */
    public final void notifyLoss(BidLoseReason reason) {
        String lossNotice = winningBid != null ? winningBid.getLossNotice() : "";
        double price = winningBid != null ? winningBid.getPrice() : 0.0;
        BidClient.sendBidNotification(lossNotice, price, reason);
    }

    public final boolean hasBid() {
        return winningBid != null;
    }

    public final double getBidPrice() {
        return winningBid != null ? winningBid.getPrice() : 0.0;
    }

    public final String getBidId() {
        return winningBid != null ? winningBid.getBidId() : "";
    }

    /**
     * The winning bid's ad, or an empty string without one.
     */
    public final String getPayload() {
        return winningBid != null ? winningBid.getPayload() : "";
    }

    public final String getResponseId() {
        return responseData != null ? responseData.getId() : "";
    }

    public final ElviRioError getError() {
        return error;
    }
}
