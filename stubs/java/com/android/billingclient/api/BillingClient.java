/* Stand-in for the Google Play Billing Library (a billing service not served here): only the members this app calls. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers unpaid: it connects, knows no products, holds no purchases and every billing flow ends
 * as cancelled by the user. Only a test's own call to setProduct, setNextFlowPaid or
 * dropConnection changes that. Answers come on the main thread, as the real library's do.
 */
public class BillingClient {
    private static final Map<String, String> products = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean nextFlowPaid;
    private static BillingClient connectedClient;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private BillingClientStateListener stateListener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class FeatureType {
        public static final String PRICE_CHANGE_CONFIRMATION = "priceChangeConfirmation";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    /**
     * The context is ignored here; the real library needs it to reach the billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without checks, where the real builder throws when no listener was set or
         * enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** For tests only: the store sells productId at price. */
    public static synchronized void setProduct(String productId, String price) {
        products.put(productId, price);
    }

    /** For tests only: the next billing flow is paid instead of cancelled. */
    public static synchronized void setNextFlowPaid() {
        nextFlowPaid = true;
    }

    /** For tests only: the connected client loses its connection to the billing service. */
    public static synchronized void dropConnection() {
        final BillingClient client = connectedClient;
        if (client != null) {
            client.connected = false;
            connectedClient = null;
            client.main.post(() -> client.stateListener.onBillingServiceDisconnected());
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        synchronized (BillingClient.class) {
            stateListener = listener;
            connected = true;
            connectedClient = this;
        }
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /**
     * Answers OK for every feature name while connected, where the real library reports
     * unsupported features one by one.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    /**
     * Ignores skuType and the connection state, where the real library filters by type and fails
     * when disconnected.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new ArrayList<>(owned));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.getSkusList()) {
                if (products.containsKey(sku)) {
                    details.add(new SkuDetails(sku, products.get(sku)));
                }
            }
        }
        main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /**
     * Answers OK and runs the flow even when not connected, where the real library returns
     * SERVICE_DISCONNECTED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (nextFlowPaid) {
                nextFlowPaid = false;
                purchases.add(new Purchase(params.getSkuDetails().getSku(), "GPA." + UUID.randomUUID(), UUID.randomUUID().toString()));
                owned.addAll(purchases);
            }
        }
        main.post(() -> {
            if (purchases.isEmpty()) {
                purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            } else {
                purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        main.post(() -> {
            boolean consumed;
            synchronized (BillingClient.class) {
                consumed = owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
            }
            listener.onConsumeResponse(result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.getPurchaseToken());
        });
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, "stand-in: " + responseCode);
    }
}
