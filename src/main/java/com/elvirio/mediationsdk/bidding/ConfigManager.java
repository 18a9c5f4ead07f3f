/*
 * A process-wide key-value store of SDK settings, shared by all threads through one instance;
 * ElviRioAds.init writes the app key and user agent into it.
 */
package com.elvirio.mediationsdk.bidding;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's settings by key.
 */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    /**
     * ConcurrentHashMap rejects null keys and values, so put with either throws
     * NullPointerException.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    /** Null when the key is absent or its value is not a type. */
    public <T> T get(String key, Class<T> type) {
        Object value = values.get(key);
        // isInstance is false for null, so an absent key returns null without a cast. Asking for
        // Integer on a String value also returns null.
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
