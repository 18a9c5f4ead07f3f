/* Stand-in for Facebook's Android SDK (a sign-in service not served here): only the members this app calls. */
package com.facebook.share.model;

import android.content.Intent;

/** What a share dialog hands to Facebook's screen, as extras of its intent. */
public abstract class ShareContent {
    public abstract void putInto(Intent intent);
}
