/*
 * Maps each bid format to the impression object name and the width and height used for it.
 * Interstitial and interactive share the banner object at 320x480, while banner itself is 320x50
 * and native is 1200x627.
 */
package com.elvirio.mediationsdk.adt.bid;

/**
 * The ad formats a bid can be asked for: the OpenRTB impression object each is sent as, and its
 * size.
 */
public enum ElviRioAdBidFormat {
    BANNER("banner", 320, 50),
    INTERSTITIAL("banner", 320, 480),
    INTERACTIVE("banner", 320, 480),
    NATIVE("native", 1200, 627),
    REWARDED_VIDEO("video", 320, 480);

    private final String name;
    private final int width;
    private final int height;

    ElviRioAdBidFormat(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
