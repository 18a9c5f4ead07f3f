/*
 * Runs Google Play in-app billing and reports every result to JavaScript through JSBridge.payBack,
 * with a product ID, a string status code and an order ID. The constructor connects at once, and a
 * failed or lost connection retries on a timer with growing delays. queryAllProducts marks the
 * JavaScript side ready and loads product details. When not yet connected, it stores the SKU list
 * so onBillingSetupFinished can load it after connecting. pay launches the purchase flow,
 * onPurchasesUpdated receives its result, and handlePurchase consumes each unacknowledged
 * purchase.
 */
package NordaTia;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import demo.JSBridge;
import demo.MainActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoogleBilling  implements PurchasesUpdatedListener, BillingClientStateListener {
    private static GoogleBilling _instance = null;
    private BillingClient billingClient;
    private Timer connectTimer;
    /**
     * Reconnect delays in seconds, indexed by queryIndex and capped at the last entry: failures
     * one to five wait 1, 5, 10, 20 and 60 seconds, and every later failure waits 60.
     */
    private int[] queryTimeList = new int[]{1,5,10,20,60};
    private int queryIndex = 0;
    private String curProductID;
    private List<SkuDetails> skuDetailsList;
    private List<String> skuList;
    /**
     * Set by queryAllProducts; checkPurchases does nothing until it is true, so purchases are not
     * reported before JavaScript has asked for products.
     */
    private Boolean jsReady = false;//防止异步
    private boolean isConnected = false;



    /**
     * Created lazily without locking; the constructor needs MainActivity.me to be set already.
     */
    public static GoogleBilling instance() {

        if (_instance == null) {
            _instance = new GoogleBilling();
        }

        return _instance;
    }

    private GoogleBilling() {
        billingClient = BillingClient.newBuilder(MainActivity.me)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(this);
    }

    //检查购买项目
    public void checkPurchases() {
        // Returns without checking when not connected or before queryAllProducts; later calls from
        // onBillingSetupFinished or queryAllProducts do the check.
        if(isConnected && jsReady)
        {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

            for(Purchase purchase : purchasesResult.getPurchasesList()) {
                handlePurchase(purchase);
            }
        }

    }

    /**
     * pay is gated on the client supporting the price-change-confirmation feature, which is
     * separate from the connection state.
     */
    public boolean purchaseEnable() {
        BillingResult responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.PRICE_CHANGE_CONFIRMATION);
        return responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK;

    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.i("GoogleBilling", billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // 连接成功
            queryIndex = 0;
            isConnected = true;
            // Products are loaded here only if no details have arrived yet and queryAllProducts
            // stored a list while disconnected.
            if(skuDetailsList == null) {
                if(skuList != null) {
                    queryAllProducts(skuList);

                    checkPurchases();

                }

            }


        } else {
            // A failed setup is treated as a disconnect, which schedules the next retry.
            onBillingServiceDisconnected();


        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // 连接不成功
        isConnected = false;
        // Example: on the third failure queryIndex is 2, so the retry waits queryTimeList[2] = 10
        // seconds, and queryIndex then becomes 3.
        int waitTime = Math.min(queryIndex, queryTimeList.length - 1);
        int time = queryTimeList[waitTime];
        tryReconnect(time);
        queryIndex ++;


    }

    /**
     * Cancels any pending retry first so only one timer is scheduled; a time of 0 also starts a
     * connection immediately before scheduling.
     */
    private void tryReconnect(int time) {
        // 尝试重连
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        if (time == 0) {
            billingClient.startConnection(this);

        }
        connectTimer =  new Timer();
        connectTimer.schedule(new TimerTask(){
            public void run() {
                billingClient.startConnection(_instance);
                connectTimer = null;

            }
        },time  * 1000);
    }

    public void queryAllProducts(List<String> skuList) {
        //检查商品信息
        jsReady = true;


        // Details are requested only when connected; the list stored here is queried after the
        // connection succeeds.
        if(!isConnected) {
            this.skuList = skuList;
            return;
        }

        checkPurchases();

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // On any other response the previous list is kept, so getProductPrice may go
                    // on returning an empty string.
                    GoogleBilling.this.skuDetailsList = skuDetailsList;
                }
            }
        };
        billingClient.querySkuDetailsAsync(params.build(), listener);
    }

    public String getProductPrice(String productID) {
        SkuDetails skuDetails = getSkuDetailsByID(productID);
        if (skuDetails == null) {
            return "";
        }

        return skuDetails.getPrice();
    }

    /**
     * Returns null when details have not loaded or no SKU matches productID; the first match wins.
     */
    private SkuDetails getSkuDetailsByID(String productID) {
        if(this.skuDetailsList == null) {
            return null;
        }
        SkuDetails details = null;
        for(SkuDetails detailData : skuDetailsList) {
            if(productID.equals(detailData.getSku())) {
                details = detailData;
                break;
            }
        }
        return details;
    }

    public void pay(String productID) {
        Log.d("test", "2");
        Log.d("test", productID);
       //购买商品
        final SkuDetails details = getSkuDetailsByID(productID);
        Log.d("test", "3");
        if(!purchaseEnable()) {
            JSBridge.payBack(productID, "4", "");
            return;
        }

        if(details == null) {
            JSBridge.payBack(productID, "3", "");
            return;
        }

        if(!isConnected) {
            JSBridge.payBack(productID, "5", "");
            tryReconnect(0);
            return;
        }


        try {
            // Stored so onPurchasesUpdated can name the product when the flow ends in cancel or
            // error, since those results carry no purchase.
            this.curProductID = productID;

            // The billing flow is launched on the UI thread with MainActivity.me as the host
            // activity.
            MainActivity.me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(details)
                            .build();
                    billingClient.launchBillingFlow(MainActivity.me, flowParams);

                }

            });
        } catch (Exception e) {

        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult,
                  List<Purchase> purchases) {
        // An OK response with a null purchase list falls through to the last branch and reports
        // status 6.
        if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && purchases != null) {
           // 成功
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 取消
            JSBridge.payBack(curProductID, "-1", "");

        } else {
            // 其他错误
            JSBridge.payBack(curProductID, "6", "");

        }
    }

    private void handlePurchase(Purchase purchase) {
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Only purchased, unacknowledged purchases are handled, and pending ones are left
            // untouched. Status 100 is sent before consuming, then the consume callback sends 1 on
            // success or 11 on failure, each with the same SKU and order ID.
            if(!purchase.isAcknowledged()) {
                JSBridge.payBack(purchase.getSku(),"100",purchase.getOrderId());

                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // 商品消耗成功后，下一次才能继续购买
                            JSBridge.payBack(purchase.getSku(),"1",purchase.getOrderId());
                        } else {
                           // Handle error responses.
                            JSBridge.payBack(purchase.getSku(),"11",purchase.getOrderId());
                        }
                    }
                };

                billingClient.consumeAsync(consumeParams, listener);
            }
        } else if(purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){
           //等待中
        }
    }
}
