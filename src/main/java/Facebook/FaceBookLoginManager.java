/*
 * Wraps Facebook SDK login behind one app-wide instance. init registers a callback that relays
 * login outcomes to an OnLoginListener, and faceBookLogin opens the login screen. The hosting
 * activity must forward its results to setOnActivityResult so the SDK can deliver them to that
 * callback. init has to run before faceBookLogin, or the outcome reaches no listener. accessToken
 * reads the SDK's current token independently of these calls, and logOut ends the SDK session.
 */
package Facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import demo.MainActivity;

import java.util.Arrays;

public class FaceBookLoginManager {
    private static FaceBookLoginManager sInstance;
    private FaceBookLoginManager() {
    }
    /**
     * Lazily creates the single instance, rechecking inside the class lock so two callers racing
     * past the first check still get one object.
     */
    public static FaceBookLoginManager getInstance() {
        if (sInstance == null) {
            synchronized (FaceBookLoginManager.class) {
                if (sInstance == null)
                    sInstance = new FaceBookLoginManager();
            }
        }
        return sInstance;
    }


    /**
     * Static and replaced on every init call, so activity results reach only the callback manager
     * from the latest init.
     */
    private static CallbackManager mFaceBookCallBack;

    /**
     * The context must be an Activity, since the cast throws ClassCastException otherwise; only
     * the public_profile read permission is requested.
     */
    public void faceBookLogin(Context context) {
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile"));
    }

    public void init(Context context, final OnLoginListener listener) {
        // Call back for facebook
        mFaceBookCallBack = CallbackManager.Factory.create();
        if (mFaceBookCallBack != null) {
            LoginManager.getInstance().registerCallback(mFaceBookCallBack,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            // A null result is dropped, so the listener never gets onSuccess with
                            // null.
                            if (loginResult != null) {
                                if (listener != null) {
                                    listener.onSuccess(loginResult);
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            if (listener != null) {
                                listener.onError(exception);
                            }
                        }
                    });
        }

    }

    /**
     * Returns an empty string both when nobody is logged in and when the token has expired, so
     * callers cannot tell these cases apart.
     */
    public String accessToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null
                && !accessToken.isExpired()) {
            return accessToken.getToken();
        }
        return "";
    }
    public void retrieveLogin() {
        LoginManager.getInstance().retrieveLoginStatus(MainActivity.me, new LoginStatusCallback(){
            @Override
            public void onCompleted(AccessToken accessToken) {
                // User was previously logged in
            }

            @Override
            public void onFailure() {
                // No access token could be retrieved for the user
            }

            @Override
            public void onError(Exception exception) {
                // An error occurred
            }
        });
    }
    /**
     * Must be called from the activity's onActivityResult; before init has run, results are
     * ignored.
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFaceBookCallBack != null) {
            mFaceBookCallBack.onActivityResult(requestCode, resultCode, data);
        }
    }
    public void logOut() {
        LoginManager.getInstance().logOut();
    }
}
