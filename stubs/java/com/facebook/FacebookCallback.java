/* Stand-in for Facebook's Android SDK (a sign-in service not served here): only the members this app calls. */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
