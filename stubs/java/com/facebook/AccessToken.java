/* Stand-in for Facebook's Android SDK (a sign-in service not served here): only the members this app calls. */
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final long expiresAt;

    public AccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    /**
     * Gives milliseconds as a long, where the real SDK's getExpires gives a Date.
     */
    public long getExpires() {
        return expiresAt;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
