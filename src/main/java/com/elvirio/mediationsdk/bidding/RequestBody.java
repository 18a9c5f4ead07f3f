/*
 * Carries raw body bytes for HttpClient and, separately, keeps a per-install user id in
 * SharedPreferences.
 */
package com.elvirio.mediationsdk.bidding;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvirio.mediationsdk.utils.AppContext;

import java.util.UUID;

/**
 * A request's body, sent as given.
 */
public final class RequestBody {
    private static final String PREFS = "elvirio_sdk";
    private static final String USER_ID = "UserId";
    private final byte[] content;

    /** type names no encoding: the content goes out byte for byte. */
    public RequestBody(byte[] content, byte type) {
        // The array is kept as given, so changing it afterwards changes what is sent.
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }

    /** An id made once per install and kept in SharedPreferences. */
    public static synchronized String getUserId() {
        // AppContext must be set by ElviRioAds.init first; with a null context this call throws.
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(USER_ID, null);
        // Because the method is synchronized, two threads making the first call can't each create
        // a different id.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // next call reads this id.
            prefs.edit().putString(USER_ID, userId).apply();
        }
        return userId;
    }
}
