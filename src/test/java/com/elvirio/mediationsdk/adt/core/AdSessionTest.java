/*
 * Drives AdInstanceManager end to end under Robolectric. Content is set for a placement, show()
 * starts AdActivity, and the test builds that activity from the started intent, checks that the
 * WebView got the ad HTML and taps Close. Listeners are dynamic proxies that log each call as
 * text. heard() runs the main looper first, so assertions see callbacks that were posted. A
 * separate test checks how AdCallbackDispatcher picks one listener per event.
 */
package com.elvirio.mediationsdk.adt.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvirio.mediationsdk.ElviRioAds;
import com.elvirio.mediationsdk.adt.banner.BannerAdListener;
import com.elvirio.mediationsdk.adt.interactive.InteractiveAdListener;
import com.elvirio.mediationsdk.adt.interstitial.InterstitialAdListener;
import com.elvirio.mediationsdk.adt.nativead.NativeAdListener;
import com.elvirio.mediationsdk.adt.utils.error.ElviRioError;
import com.elvirio.mediationsdk.adt.video.RewardedVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {
    /**
     * Shared by every recorder; heard() drains it.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The manager is a process-wide singleton, so its state carries over between tests;
     * newPlacement makes ids that no other test used.
     */
    private final AdInstanceManager ads = AdInstanceManager.getInstance();
    private int placements;

    @Before
    public void init() {
        ElviRioAds.init(RuntimeEnvironment.getApplication(), "key-1", "http://localhost:1");
    }

    /** A listener that records the name of each event it hears, with its placement id and error code. */
    private <T> T recorder(Class<T> type) {
        // Each call is logged as the method name, then args[0], then the code of an ElviRioError
        // in args[1] if there is one, for example "onInterstitialAdShowFailed placement-4-123
        // 407".
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            events.add(method.getName() + " " + args[0] + (args.length > 1 && args[1] instanceof ElviRioError ? " " + ((ElviRioError) args[1]).getCode() : ""));
            return null;
        }));
    }

    private String newPlacement() {
        // The counter goes up before use, so the first call gives "placement-1-" followed by the
        // current nanoTime.
        return "placement-" + ++placements + "-" + System.nanoTime();
    }

    private List<String> heard() {
        // Callbacks are posted to the main looper, so it is idled before the copy; clearing
        // afterwards makes each call return only the events since the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> heard = new ArrayList<>(events);
        events.clear();
        return heard;
    }

    /** Opens the ad screen that show() asked for; returns its controller. */
    private ActivityController<AdActivity> adScreen(String content) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, intent).setup();
        // AdActivity's root layout holds the Close control at child 0 and the ad WebView at child
        // 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        // Checks that the HTML reached the WebView through loadDataWithBaseURL.
        assertEquals(content, shadowOf((WebView) layout.getChildAt(1)).getLastLoadDataWithBaseURL().data);
        return screen;
    }

    /** Taps Close and lets the screen finish. */
    private void close(ActivityController<AdActivity> screen) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(0).performClick();
        // The click must finish the activity; the remaining lifecycle steps are then run by hand,
        // and the closed callback is only checked after them.
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        String id = newPlacement();
        ads.setInterstitialListener(id, recorder(InterstitialAdListener.class));
        ads.setInterstitialData(id, "<p>ad one</p>");
        // Readiness is true at once, while the load callback is only heard once heard() idles the
        // looper.
        assertTrue(ads.isInterstitialReady(id));
        assertEquals(List.of("onInterstitialAdLoadSuccess " + id), heard());

        ads.showInterstitial(id);
        ActivityController<AdActivity> screen = adScreen("<p>ad one</p>");
        assertEquals(List.of("onInterstitialAdShowed " + id), heard());
        close(screen);
        assertEquals(List.of("onInterstitialAdClosed " + id), heard());
        // After closing, the content is spent and the placement's session is removed from
        // AdSessionStore.
        assertFalse(ads.isInterstitialReady(id));
        assertNull(AdSessionStore.getSession(id));
    }

    @Test
    public void rewardedVideoEventsInOrder() {
        String id = newPlacement();
        ads.setRewardedVideoListener(id, recorder(RewardedVideoListener.class));
        ads.setRewardedVideoData(id, "<p>video</p>");
        ads.showRewardedVideo(id);
        close(adScreen("<p>video</p>"));
        // Showing a rewarded video also reports started, ended and rewarded, all before closed.
        assertEquals(List.of("onRewardedVideoAdLoadSuccess " + id, "onRewardedVideoAdShowed " + id, "onRewardedVideoAdStarted " + id,
                "onRewardedVideoAdEnded " + id, "onRewardedVideoAdRewarded " + id, "onRewardedVideoAdClosed " + id), heard());
        assertFalse(ads.isRewardedVideoReady(id));
    }

    @Test
    public void interactiveLoadsShowsAndCloses() {
        String id = newPlacement();
        ads.setInteractiveListener(id, recorder(InteractiveAdListener.class));
        ads.setInteractiveData(id, "<p>play</p>");
        assertTrue(ads.isInteractiveReady(id));
        ads.showInteractive(id);
        close(adScreen("<p>play</p>"));
        assertEquals(List.of("onInteractiveAdLoadSuccess " + id, "onInteractiveAdShowed " + id, "onInteractiveAdClosed " + id), heard());
        assertFalse(ads.isInteractiveReady(id));
    }

    @Test
    public void showWithoutContentFails() {
        String id = newPlacement();
        ads.setInterstitialListener(id, recorder(InterstitialAdListener.class));
        ads.showInterstitial(id);
        // With no content set, show fails with error code 407 and no activity is started.
        assertEquals(List.of("onInterstitialAdShowFailed " + id + " 407"), heard());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resetAndClearDropTheContent() {
        String interstitial = newPlacement();
        String video = newPlacement();
        String interactive = newPlacement();
        ads.setInterstitialData(interstitial, "<p>a</p>");
        ads.setRewardedVideoData(video, "<p>b</p>");
        ads.setInteractiveData(interactive, "<p>c</p>");
        // Interstitial and rewarded video are emptied by reset and interactive by clear; either
        // way the placement stops being ready.
        ads.resetInterstitialData(interstitial);
        ads.resetRewardedVideoData(video);
        ads.clearInteractiveData(interactive);
        assertFalse(ads.isInterstitialReady(interstitial));
        assertFalse(ads.isRewardedVideoReady(video));
        assertFalse(ads.isInteractiveReady(interactive));
    }

    @Test
    public void emptyPlacementOrNullListenerIsIgnored() {
        String id = newPlacement();
        ads.setInterstitialListener(id, recorder(InterstitialAdListener.class));
        // A null listener is ignored rather than clearing the one set above. An empty placement id
        // is ignored for both listener and data, so only one load event is heard.
        ads.setInterstitialListener(id, null);
        ads.setInterstitialListener("", recorder(InterstitialAdListener.class));
        ads.setInterstitialData(id, "<p>a</p>");
        ads.setInterstitialData("", "<p>b</p>");
        assertEquals(List.of("onInterstitialAdLoadSuccess " + id), heard());
    }

    @Test
    public void dispatcherOrderPerEvent() {
        // A fresh dispatcher, given one recorder of each listener kind.
        AdCallbackDispatcher dispatcher = new AdCallbackDispatcher();
        dispatcher.setBannerListener(recorder(BannerAdListener.class));
        dispatcher.setRewardedVideoListener(recorder(RewardedVideoListener.class));
        dispatcher.setInterstitialListener(recorder(InterstitialAdListener.class));
        dispatcher.setNativeListener(recorder(NativeAdListener.class));
        dispatcher.setInteractiveListener(recorder(InteractiveAdListener.class));
        ElviRioError error = new ElviRioError(1, "e");
        // with every listener set, the first in each event's order hears it alone
        dispatcher.onAdLoadFailed("a", error);
        dispatcher.onAdShowFailed("a", error);
        dispatcher.onAdLoadSuccess("a");
        dispatcher.onAdClicked("a");
        dispatcher.onAdClosed("a");
        dispatcher.onVideoStarted("a");
        // The rewarded video listener wins all six events over the banner listener, which was set
        // before it.
        assertEquals(List.of("onRewardedVideoAdLoadFailed a 1", "onRewardedVideoAdShowFailed a 1", "onRewardedVideoAdLoadSuccess a", "onRewardedVideoAdClicked a",
                "onRewardedVideoAdClosed a", "onRewardedVideoAdStarted a"), heard());
        // removing a listener hands its events to the next in order
        dispatcher.setBannerListener(null);
        dispatcher.setRewardedVideoListener(null);
        dispatcher.onAdLoadFailed("b", error);
        dispatcher.onAdShowed("b");
        dispatcher.onAdClicked("b");
        dispatcher.onVideoStarted("b");
        // onVideoStarted is dropped once the rewarded video listener is gone; the interstitial
        // listener takes the other three events.
        assertEquals(List.of("onInterstitialAdLoadFailed b 1", "onInterstitialAdShowed b", "onInterstitialAdClicked b"), heard());
        dispatcher.setInterstitialListener(null);
        dispatcher.onAdShowFailed("c", error);
        dispatcher.onAdClicked("c");
        dispatcher.onAdShowed("c");
        dispatcher.onAdClosed("c");
        // Native comes before interactive for show failure and click, while showed and closed go
        // to interactive.
        assertEquals(List.of("onNativeAdShowFailed c 1", "onNativeAdClicked c", "onInteractiveAdShowed c", "onInteractiveAdClosed c"), heard());
        // a listener removed before a posted event runs hears nothing of it
        dispatcher.onAdClosed("d");
        dispatcher.setInteractiveListener(null);
        // heard() idles only after the removal, so the posted close finds no listener.
        assertEquals(List.of(), heard());
    }
}
