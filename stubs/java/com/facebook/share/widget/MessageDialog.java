/* Stand-in for Facebook's Android SDK (a sign-in service not served here): only the members this app calls. */
package com.facebook.share.widget;

import android.app.Activity;

/** The share dialog of Messenger. */
public class MessageDialog extends ShareDialog {
    public static final String ACTION_MESSAGE = "com.facebook.MESSAGE";
    public static final int REQUEST_CODE = 64208;

    public MessageDialog(Activity activity) {
        super(activity, ACTION_MESSAGE, REQUEST_CODE);
    }
}
