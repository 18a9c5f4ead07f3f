/* Stand-in for Facebook's Android SDK (a sign-in service not served here): only the members this app calls. */
package com.facebook.share.model;

import android.content.Intent;

public class ShareVideoContent extends ShareContent {
    private ShareVideo video;

    @Override
    public void putInto(Intent intent) {
        intent.putExtra("video", video.getLocalUrl());
    }

    public static class Builder {
        private final ShareVideoContent content = new ShareVideoContent();

        public Builder setVideo(ShareVideo video) {
            content.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return content;
        }
    }
}
