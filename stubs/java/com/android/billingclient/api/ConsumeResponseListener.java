/* Stand-in for the Google Play Billing Library (a billing service not served here): only the members this app calls. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
