/*
 * Keeps one wrapper object per placement id for interstitial, rewarded video and interactive ads,
 * and forwards listener, data, readiness and show requests to it. The single shared instance is
 * reached through getInstance and is created by the holder class on first access. Every public
 * method goes through a private lookup that creates and stores the wrapper the first time an id is
 * seen, so even a readiness query registers the placement. The three maps are separate, so one id
 * can have an interstitial wrapper and a rewarded wrapper at the same time.
 */
package com.elvirio.mediationsdk.adt.core;

import android.text.TextUtils;

import com.elvirio.mediationsdk.adt.interactive.InteractiveAdListener;
import com.elvirio.mediationsdk.adt.interstitial.InterstitialAdListener;
import com.elvirio.mediationsdk.adt.video.RewardedVideoListener;
import com.elvirio.mediationsdk.bidding.InteractiveAdWrapper;
import com.elvirio.mediationsdk.bidding.InterstitialAdWrapper;
import com.elvirio.mediationsdk.bidding.RewardedVideoAdWrapper;

import java.util.HashMap;
import java.util.Map;

public final class AdInstanceManager {

    /**
     * These maps are keyed by placement id. The lookups add entries, and this class never removes
     * any.
     */
    private final Map<String, InterstitialAdWrapper> interstitialAds = new HashMap<>();
    private final Map<String, RewardedVideoAdWrapper> rewardedVideoAds = new HashMap<>();
    private final Map<String, InteractiveAdWrapper> interactiveAds = new HashMap<>();

    /**
     * The constructor is private, so the holder's instance is the only one.
     */
    private AdInstanceManager() {}

    public static AdInstanceManager getInstance() {
        return InstanceHolder.instance;
    }

    public final void setInterstitialListener(String placementId, InterstitialAdListener listener) {
        // A null listener or an empty id is ignored, so this method cannot clear an existing
        // listener.
        if (TextUtils.isEmpty(placementId) || listener == null) {
            return;
        }
        InterstitialAdWrapper ad = getInterstitialAd(placementId);
        if (ad != null) {
            ad.setListener(listener);
        }
    }

    public final void setInterstitialData(String placementId, String data) {
        // Empty or null data clears the wrapper's stored data instead of storing an empty string.
        // The wrapper is used here through its AdSession type, which supplies clearData and
        // setData.
        AdSession ad = getInterstitialAd(placementId);
        if (ad != null) {
            if (TextUtils.isEmpty(data)) {
                ad.clearData();
            } else {
                ad.setData(data);
            }
        }
    }

    /**
     * Asking about an unknown id creates a fresh wrapper and returns whatever that wrapper's
     * isReady reports.
     */
    public final boolean isInterstitialReady(String placementId) {
        InterstitialAdWrapper ad = getInterstitialAd(placementId);
        return ad != null && ad.isReady();
    }

    public final void showInterstitial(String placementId) {
        InterstitialAdWrapper ad = getInterstitialAd(placementId);
        if (ad != null) {
            ad.show();
        }
    }

    /**
     * This only forces creation of the rewarded wrapper for the id; nothing else is set up.
     */
    public final void initRewardedVideo(String placementId) {
        getRewardedVideoAd(placementId);
    }

    public final void setRewardedVideoListener(String placementId, RewardedVideoListener listener) {
        if (TextUtils.isEmpty(placementId) || listener == null) {
            return;
        }
        RewardedVideoAdWrapper ad = getRewardedVideoAd(placementId);
        if (ad != null) {
            ad.setListener(listener);
        }
    }

    public final void setRewardedVideoData(String placementId, String data) {
        AdSession ad = getRewardedVideoAd(placementId);
        if (ad != null) {
            if (TextUtils.isEmpty(data)) {
                ad.clearData();
            } else {
                ad.setData(data);
            }
        }
    }

    public final boolean isRewardedVideoReady(String placementId) {
        RewardedVideoAdWrapper ad = getRewardedVideoAd(placementId);
        return ad != null && ad.isReady();
    }

    public final void showRewardedVideo(String placementId) {
        RewardedVideoAdWrapper ad = getRewardedVideoAd(placementId);
        if (ad != null) {
            ad.show();
        }
    }

    public final void setInteractiveListener(String placementId, InteractiveAdListener listener) {
        // Only the id is checked here. Unlike the other two listener setters, a null listener is
        // passed on to the wrapper.
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        InteractiveAdWrapper ad = getInteractiveAd(placementId);
        if (ad != null) {
            ad.setListener(listener);
        }
    }

    public final void setInteractiveData(String placementId, String data) {
        AdSession ad = getInteractiveAd(placementId);
        if (ad != null) {
            if (TextUtils.isEmpty(data)) {
                ad.clearData();
            } else {
                ad.setData(data);
            }
        }
    }

    /**
     * Clears the data unconditionally, which has the same effect as setInteractiveData with empty
     * data.
     */
    public final void clearInteractiveData(String placementId) {
        AdSession ad = getInteractiveAd(placementId);
        if (ad != null) {
            ad.clearData();
        }
    }

    public final boolean isInteractiveReady(String placementId) {
        InteractiveAdWrapper ad = getInteractiveAd(placementId);
        return ad != null && ad.isReady();
    }

    public final void showInteractive(String placementId) {
        InteractiveAdWrapper ad = getInteractiveAd(placementId);
        if (ad != null) {
            ad.show();
        }
    }

    /**
     * Get-or-create, using containsKey and then put. A null id is accepted, since HashMap allows a
     * null key, and it maps to a wrapper of its own.
     */
    private InterstitialAdWrapper getInterstitialAd(String placementId) {
        if (!interstitialAds.containsKey(placementId)) {
            InterstitialAdWrapper ad = new InterstitialAdWrapper(placementId);
            interstitialAds.put(placementId, ad);
            return ad;
        }
        return interstitialAds.get(placementId);
    }

    private RewardedVideoAdWrapper getRewardedVideoAd(String placementId) {
        if (!rewardedVideoAds.containsKey(placementId)) {
            RewardedVideoAdWrapper ad = new RewardedVideoAdWrapper(placementId);
            rewardedVideoAds.put(placementId, ad);
            return ad;
        }
        return rewardedVideoAds.get(placementId);
    }

    private InteractiveAdWrapper getInteractiveAd(String placementId) {
        if (!interactiveAds.containsKey(placementId)) {
            InteractiveAdWrapper ad = new InteractiveAdWrapper(placementId);
            interactiveAds.put(placementId, ad);
            return ad;
        }
        return interactiveAds.get(placementId);
    }

    /**
     * TextUtils.isEmpty(null) is true, so this always takes the clearData branch, the same as
     * calling setInterstitialData(id, null).
     */
    public final void resetInterstitialData(String placementId) {
        AdSession ad = getInterstitialAd(placementId);
        if (ad != null) {
            if (TextUtils.isEmpty(null)) {
                ad.clearData();
            } else {
                ad.setData(null);
            }
        }
    }

    /**
     * Same as resetInterstitialData, but for the rewarded wrapper.
     */
    public final void resetRewardedVideoData(String placementId) {
        AdSession ad = getRewardedVideoAd(placementId);
        if (ad != null) {
            if (TextUtils.isEmpty(null)) {
                ad.clearData();
            } else {
                ad.setData(null);
            }
        }
    }

    /**
     * Holder idiom: the JVM initialises this class, and with it the instance, on the first
     * getInstance call, and class initialisation is thread-safe.
     */
    static final class InstanceHolder {
        private static final AdInstanceManager instance = new AdInstanceManager();
    }
}
