/*
 * Gives each request its own Headers instance.
 */
package com.elvirio.mediationsdk.bidding;

public final class HeadersFactory {
    /** A new, empty set of headers for one request. */
    public static Headers create() {
        return new Headers();
    }
}
