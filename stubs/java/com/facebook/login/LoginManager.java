/* Stand-in for Facebook's Android SDK (a sign-in service not served here): only the members this app calls. */
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Login opens Facebook's login screen for a result; RESULT_OK with a token in the intent makes that
 * token current and keeps it for retrieveLoginStatus until logOut.
 */
public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_EXPIRES = "expires";
    public static final int REQUEST_CODE = 64206;
    private static final String PREFS = "com.facebook.login";
    private static LoginManager instance;
    private Context context;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String token = data != null ? data.getStringExtra(EXTRA_ACCESS_TOKEN) : null;
            if (resultCode == Activity.RESULT_OK && token != null) {
                AccessToken accessToken = new AccessToken(token, data.getLongExtra(EXTRA_EXPIRES, Long.MAX_VALUE));
                AccessToken.setCurrentAccessToken(accessToken);
                prefs().edit().putString(EXTRA_ACCESS_TOKEN, token).putLong(EXTRA_EXPIRES, accessToken.getExpires()).apply();
                callback.onSuccess(new LoginResult(accessToken));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("login failed: " + resultCode));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        context = activity.getApplicationContext();
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException(e.getMessage()));
            }
        }
    }

    /**
     * Answers at once from the saved preferences, where the real SDK asks Facebook for the login
     * status.
     */
    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        this.context = context.getApplicationContext();
        String token = prefs().getString(EXTRA_ACCESS_TOKEN, null);
        if (token == null) {
            callback.onFailure();
            return;
        }
        AccessToken accessToken = new AccessToken(token, prefs().getLong(EXTRA_EXPIRES, Long.MAX_VALUE));
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onCompleted(accessToken);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        // Saved preferences are cleared only if login or retrieveLoginStatus set the context
        // earlier in the process, so the saved token can survive a logOut, unlike the real SDK,
        // which clears its token cache.
        if (context != null) {
            prefs().edit().clear().apply();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
