/* Stand-in for Facebook's Android SDK (a sign-in service not served here): only the members this app calls. */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
