/*
 * Writes one key into a JSONObject, and logs and drops the entry instead of throwing when org.json
 * rejects the value.
 */
package com.elvirio.mediationsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /** Puts value under key; a value JSON can't hold is left out. */
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtils.log("JsonUtils", "put " + key + " : " + e.getMessage());
        }
    }
}
