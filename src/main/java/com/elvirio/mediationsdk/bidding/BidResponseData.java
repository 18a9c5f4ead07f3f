/*
 * A mutable holder for a parsed bid response, filled through setters: the response id and
 * currency, then a list of BidItem, each listing its BidDetail bids. A BidDetail carries the bid
 * id, the price, the ad payload and the URLs for the win and loss notices. Lists are stored as
 * given and stay null when never set.
 */
package com.elvirio.mediationsdk.bidding;

import java.util.List;

/**
 * A parsed bid response: its id, currency and one item per seat with that seat's bids.
 */
public final class BidResponseData {
    private String id;
    private String currency;
    private List<BidItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<BidItem> getItems() {
        return items;
    }

    /**
     * This takes the list itself, not a copy, so later changes to that list show through getItems.
     */
    public void setBidItems(List<BidItem> items) {
        this.items = items;
    }

    public static final class BidItem {
        private List<BidDetail> details;

        public List<BidDetail> getDetails() {
            return details;
        }

        public void setDetails(List<BidDetail> details) {
            this.details = details;
        }

        public static final class BidDetail {
            private String bidId;
            private String payload;
            /**
             * Stays 0.0 until setPrice is called.
             */
            private double price;
            private String winUrl;
            private String loseUrl;

            public String getBidId() {
                return bidId;
            }

            public void setBidId(String bidId) {
                this.bidId = bidId;
            }

            public String getPayload() {
                return payload;
            }

            public void setPayload(String payload) {
                this.payload = payload;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            /**
             * Returns the URL given to setWinUrl; getLossNotice likewise returns the URL given to
             * setLoseUrl.
             */
            public String getWinNotice() {
                return winUrl;
            }

            public void setWinUrl(String winUrl) {
                this.winUrl = winUrl;
            }

            public String getLossNotice() {
                return loseUrl;
            }

            public void setLoseUrl(String loseUrl) {
                this.loseUrl = loseUrl;
            }
        }
    }
}
