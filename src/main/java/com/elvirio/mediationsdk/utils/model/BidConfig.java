/*
 * Immutable holder of the bid base URL, set once in the constructor.
 */
package com.elvirio.mediationsdk.utils.model;

/** Where bid requests go. */
public final class BidConfig {
    private final String baseUrl;

    public BidConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
