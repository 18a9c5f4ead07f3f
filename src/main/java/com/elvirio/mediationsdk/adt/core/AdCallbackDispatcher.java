/*
 * Routes ad lifecycle events from the SDK to the app listener registered for each ad format, and
 * delivers every call on the UI thread. The dispatcher has one listener slot per format, filled by
 * the setters, and a null slot means that format is skipped. Events that belong to one format go
 * to that format's slot only: banner ready, native ready, and video start, end and reward. Shared
 * events such as load failure, show, click and close walk a fixed chain of slots. Only the first
 * non-null slot in that chain receives the event, and the slot is chosen on the calling thread
 * when the method runs.
 */
package com.elvirio.mediationsdk.adt.core;

import android.view.View;

import com.elvirio.mediationsdk.adt.banner.BannerAdListener;
import com.elvirio.mediationsdk.adt.interactive.InteractiveAdListener;
import com.elvirio.mediationsdk.adt.interstitial.InterstitialAdListener;
import com.elvirio.mediationsdk.adt.nativead.Ad;
import com.elvirio.mediationsdk.adt.nativead.NativeAdListener;
import com.elvirio.mediationsdk.adt.utils.error.ElviRioError;
import com.elvirio.mediationsdk.adt.video.RewardedVideoListener;
import com.elvirio.mediationsdk.utils.ThreadUtils;

public final class AdCallbackDispatcher {

    /**
     * Each format has one listener slot. A setter replaces the previous listener, and passing null
     * empties the slot. For chained events an empty slot hands the event to the next format in the
     * chain; for single-format events it drops the event.
     */
    private RewardedVideoListener rewardedVideoListener;
    private InterstitialAdListener interstitialListener;
    private BannerAdListener bannerListener;
    private NativeAdListener nativeListener;
    private InteractiveAdListener interactiveListener;

    public final void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        this.rewardedVideoListener = rewardedVideoListener;
    }

    public final void setInterstitialListener(InterstitialAdListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public final void setBannerListener(BannerAdListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public final void setNativeListener(NativeAdListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public final void setInteractiveListener(InteractiveAdListener interactiveListener) {
        this.interactiveListener = interactiveListener;
    }

    /**
     * Only the banner slot is consulted. With no banner listener the view is delivered nowhere and
     * the call does nothing.
     */
    public final void onBannerAdReady(final String placementId, final View view) {
        if (isNotNull(bannerListener)) {
            // Every call is handed to ThreadUtils.runOnUiThread. The listener field is read again
            // inside run(), so the listener set when the runnable executes is the one called, and
            // one removed by then hears nothing.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(bannerListener)) {
                        bannerListener.onBannerAdReady(placementId, view);
                    }
                }
            });
        }
    }

    /**
     * Native ads have their own ready callback carrying the Ad object. As in the banner case, no
     * other slot is tried.
     */
    public final void onNativeAdReady(final String placementId, final Ad ad) {
        if (isNotNull(nativeListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(nativeListener)) {
                        nativeListener.onNativeAdReady(placementId, ad);
                    }
                }
            });
        }
    }

    /**
     * Order: rewarded video, interstitial, banner, native, interactive, as for clicks.
     */
    public final void onAdLoadFailed(final String adId, final ElviRioError error) {
        // The else-if chain picks one branch at call time. With interstitial and banner listeners
        // both set and no rewarded one, onAdLoadFailed("p1", err) reaches only
        // onInterstitialAdLoadFailed. If that interstitial listener is cleared before the runnable
        // runs, the event is dropped and does not move on to the banner, because the branch was
        // already fixed.
        if (isNotNull(rewardedVideoListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(rewardedVideoListener)) {
                        rewardedVideoListener.onRewardedVideoAdLoadFailed(adId, error);
                    }
                }
            });
        } else if (isNotNull(interstitialListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interstitialListener)) {
                        interstitialListener.onInterstitialAdLoadFailed(adId, error);
                    }
                }
            });
        } else if (isNotNull(bannerListener)) {
            // Banner load failures come through this shared method, while a banner load success
            // arrives through onBannerAdReady along with its View.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(bannerListener)) {
                        bannerListener.onBannerAdFailed(adId, error);
                    }
                }
            });
        } else if (isNotNull(nativeListener)) {
            // Native load failures are reached only when the rewarded, interstitial and banner
            // slots are all empty at call time.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(nativeListener)) {
                        nativeListener.onNativeAdFailed(adId, error);
                    }
                }
            });
        } else if (isNotNull(interactiveListener)) {
            // This is the last link in the chain, so an interactive listener hears load failures
            // only when the other four slots are all null.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interactiveListener)) {
                        interactiveListener.onInteractiveAdLoadFailed(adId, error);
                    }
                }
            });
        }
    }

    /**
     * Load success walks a shorter chain than load failure: rewarded, then interstitial, then
     * interactive. Banner and native listeners never hear it here; for those formats, readiness is
     * reported by onBannerAdReady and onNativeAdReady.
     */
    public final void onAdLoadSuccess(final String adId) {
        if (isNotNull(rewardedVideoListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(rewardedVideoListener)) {
                        rewardedVideoListener.onRewardedVideoAdLoadSuccess(adId);
                    }
                }
            });
        } else if (isNotNull(interstitialListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interstitialListener)) {
                        interstitialListener.onInterstitialAdLoadSuccess(adId);
                    }
                }
            });
        } else if (isNotNull(interactiveListener)) {
            // The interactive listener hears success only when both the rewarded and interstitial
            // slots are empty.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interactiveListener)) {
                        interactiveListener.onInteractiveAdLoadSuccess(adId);
                    }
                }
            });
        }
    }

    /**
     * Shown events follow the same three-slot chain as load success, so a lone banner or native
     * listener receives nothing here.
     */
    public final void onAdShowed(final String adId) {
        if (isNotNull(rewardedVideoListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(rewardedVideoListener)) {
                        rewardedVideoListener.onRewardedVideoAdShowed(adId);
                    }
                }
            });
        } else if (isNotNull(interstitialListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interstitialListener)) {
                        interstitialListener.onInterstitialAdShowed(adId);
                    }
                }
            });
        } else if (isNotNull(interactiveListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interactiveListener)) {
                        interactiveListener.onInteractiveAdShowed(adId);
                    }
                }
            });
        }
    }

    /**
     * Same order as onAdLoadFailed.
     */
    public final void onAdShowFailed(final String adId, final ElviRioError error) {
        // All five slots are tried in this method, so a banner or native listener also hears show
        // failures, through onBannerAdShowFailed and onNativeAdShowFailed.
        if (isNotNull(rewardedVideoListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(rewardedVideoListener)) {
                        rewardedVideoListener.onRewardedVideoAdShowFailed(adId, error);
                    }
                }
            });
        } else if (isNotNull(interstitialListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interstitialListener)) {
                        interstitialListener.onInterstitialAdShowFailed(adId, error);
                    }
                }
            });
        } else if (isNotNull(bannerListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(bannerListener)) {
                        bannerListener.onBannerAdShowFailed(adId, error);
                    }
                }
            });
        } else if (isNotNull(nativeListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(nativeListener)) {
                        nativeListener.onNativeAdShowFailed(adId, error);
                    }
                }
            });
        } else if (isNotNull(interactiveListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interactiveListener)) {
                        interactiveListener.onInteractiveAdShowFailed(adId, error);
                    }
                }
            });
        }
    }

    /**
     * Clicks walk four slots: rewarded, interstitial, banner, native. The interactive slot is not
     * part of this chain, so when only an interactive listener is set, the click is not delivered
     * to any listener.
     */
    public final void onAdClicked(final String adId) {
        if (isNotNull(rewardedVideoListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(rewardedVideoListener)) {
                        rewardedVideoListener.onRewardedVideoAdClicked(adId);
                    }
                }
            });
        } else if (isNotNull(interstitialListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interstitialListener)) {
                        interstitialListener.onInterstitialAdClicked(adId);
                    }
                }
            });
        } else if (isNotNull(bannerListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(bannerListener)) {
                        bannerListener.onBannerAdClicked(adId);
                    }
                }
            });
        } else if (isNotNull(nativeListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(nativeListener)) {
                        nativeListener.onNativeAdClicked(adId);
                    }
                }
            });
        }
    }

    /**
     * Close events go only to the rewarded, interstitial or interactive slot, in that order.
     * Banner and native slots are not consulted.
     */
    public final void onAdClosed(final String placementId) {
        if (isNotNull(rewardedVideoListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(rewardedVideoListener)) {
                        rewardedVideoListener.onRewardedVideoAdClosed(placementId);
                    }
                }
            });
        } else if (isNotNull(interstitialListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interstitialListener)) {
                        interstitialListener.onInterstitialAdClosed(placementId);
                    }
                }
            });
        } else if (isNotNull(interactiveListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interactiveListener)) {
                        interactiveListener.onInteractiveAdClosed(placementId);
                    }
                }
            });
        }
    }

    /**
     * Video start, end and reward events exist only for the rewarded slot. When no rewarded
     * listener is set, they are dropped even if an interstitial or interactive listener is
     * present.
     */
    public final void onVideoStarted(final String placementId) {
        if (isNotNull(rewardedVideoListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(rewardedVideoListener)) {
                        rewardedVideoListener.onRewardedVideoAdStarted(placementId);
                    }
                }
            });
        }
    }

    /**
     * This pairs with onVideoStarted and follows the same single-slot rule.
     */
    public final void onVideoEnded(final String placementId) {
        if (isNotNull(rewardedVideoListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(rewardedVideoListener)) {
                        rewardedVideoListener.onRewardedVideoAdEnded(placementId);
                    }
                }
            });
        }
    }

    /**
     * The reward notice uses the same single-slot rule. With no rewarded listener at call time the
     * notice is simply lost; nothing holds it for a listener added later.
     */
    public final void onVideoRewarded(final String adId) {
        if (isNotNull(rewardedVideoListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(rewardedVideoListener)) {
                        rewardedVideoListener.onRewardedVideoAdRewarded(adId);
                    }
                }
            });
        }
    }

    /**
     * The raw event string is forwarded unchanged along the same chain as load success. With only
     * an interstitial listener set, onVideoAdEvent("p1", "x") calls onInterstitialAdEvent("p1",
     * "x").
     */
    public final void onVideoAdEvent(final String adId, final String event) {
        if (isNotNull(rewardedVideoListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(rewardedVideoListener)) {
                        rewardedVideoListener.onVideoAdEvent(adId, event);
                    }
                }
            });
        } else if (isNotNull(interstitialListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interstitialListener)) {
                        interstitialListener.onInterstitialAdEvent(adId, event);
                    }
                }
            });
        } else if (isNotNull(interactiveListener)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isNotNull(interactiveListener)) {
                        interactiveListener.onInteractiveAdEvent(adId, event);
                    }
                }
            });
        }
    }

    /**
     * Used by every branch, both when choosing the slot and again inside each runnable.
     */
    private static boolean isNotNull(Object object) {
        return object != null;
    }
}
