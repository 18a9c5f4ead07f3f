/*
 * Drives GoogleBilling through JSBridge the way the page would, and reads the payBack script the
 * WebView was last given. BillingClient's static setters choose the product price, a paid next
 * flow or a dropped connection. Each test starts after querying gems and coins.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private MainActivity activity;
    private final JSBridge bridge = new JSBridge();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        BillingClient.setProduct("gems", "$0.99");
        bridge.queryProducts("gems,coins");
        // Idling lets the query result arrive before any test runs.
        looper.idle();
    }

    private String pageCall() {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void productsQueriedAndPriced() {
        assertEquals("$0.99", bridge.getProductPrice("gems"));
        // A product with no price gives an empty string.
        assertEquals("", bridge.getProductPrice("coins"));
    }

    @Test
    public void payUnknownProductOrCancel() {
        bridge.pay("coins");
        // A product the query did not price is answered with code 3 at once, without idling the
        // looper.
        assertEquals("payBack(\"coins\",\"3\",\"\")", pageCall());

        bridge.pay("gems");
        looper.idle();
        assertEquals("payBack(\"gems\",\"-1\",\"\")", pageCall());
    }

    @Test
    public void paidFlowIsHandedOnThenConsumed() {
        BillingClient.setNextFlowPaid();
        bridge.pay("gems");
        // Tasks are run one at a time so the paid report (code 100) and the consume report (code
        // 1) are seen apart; the order id is the sixth piece when the script is split on quotes.
        looper.runOneTask();
        String order = pageCall().split("\"")[5];
        assertEquals("payBack(\"gems\",\"100\",\"" + order + "\")", pageCall());
        looper.runOneTask();
        assertEquals("payBack(\"gems\",\"1\",\"" + order + "\")", pageCall());
    }

    @Test
    public void checkPurchasesHandsOnAnOwnedPurchase() {
        BillingClient.setNextFlowPaid();
        bridge.pay("gems"); // the store owns it before the app hears of the flow
        bridge.checkPurchases();
        assertEquals("100", pageCall().split("\"")[3]);
        looper.idle();
    }

    @Test
    public void payFailsWhileDisconnectedThenBillingReconnects() throws Exception {
        BillingClient.dropConnection();
        looper.idle();
        bridge.pay("gems");
        assertEquals("payBack(\"gems\",\"4\",\"\")", pageCall());

        // billing connects again after the first back-off, a second; the flow is then cancelled
        for (int i = 0; i < 50 && pageCall().contains("\"4\""); i++) {
            // Pay is retried every 100 ms, for up to 5 seconds, while it still answers code 4.
            Thread.sleep(100);
            looper.idle();
            bridge.pay("gems");
            looper.idle();
        }
        assertEquals("payBack(\"gems\",\"-1\",\"\")", pageCall());
    }
}
