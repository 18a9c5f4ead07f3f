/*
 * An ordered header map: LinkedHashMap keeps insertion order, and adding a name again replaces its
 * value.
 */
package com.elvirio.mediationsdk.bidding;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request headers by name. */
public final class Headers {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void add(String name, String value) {
        values.put(name, value);
    }

    /**
     * Returns the live map, so changes the caller makes reach these headers.
     */
    public Map<String, String> toMap() {
        return values;
    }
}
