/* Stand-in for Facebook's Android SDK (a sign-in service not served here): only the members this app calls. */
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(AccessToken accessToken);

    void onFailure();

    void onError(Exception exception);
}
