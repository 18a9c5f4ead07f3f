/*
 * A process-wide static map from placement id to AdSession. Adding a session under an existing id
 * replaces the earlier one, and looking up an unknown id returns null.
 */
package com.elvirio.mediationsdk.adt.core;

import java.util.HashMap;
import java.util.Map;

public final class AdSessionStore {

    private static Map<String, AdSession> sessions = new HashMap<>();

    public static void addSession(String placementId, AdSession session) {
        sessions.put(placementId, session);
    }

    public static AdSession getSession(String placementId) {
        return sessions.get(placementId);
    }

    public static void removeSession(String placementId) {
        sessions.remove(placementId);
    }
}
