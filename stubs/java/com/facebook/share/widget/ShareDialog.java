/* Stand-in for Facebook's Android SDK (a sign-in service not served here): only the members this app calls. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/** show() opens Facebook's share screen for a result: RESULT_OK shares, RESULT_CANCELED cancels. */
public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;
    private final String action;
    private final int requestCode;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this(activity, ACTION_SHARE, REQUEST_CODE);
    }

    ShareDialog(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.registerCallback(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("share failed: " + resultCode));
            }
        });
    }

    /**
     * In this stub, show() only starts an activity for its intent action and reports a missing
     * activity as an error, whereas Facebook's SDK in automatic mode can fall back to a web share
     * dialog.
     */
    public void show(ShareContent content) {
        Intent intent = new Intent(action);
        content.putInto(intent);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException(e.getMessage()));
            }
        }
    }
}
