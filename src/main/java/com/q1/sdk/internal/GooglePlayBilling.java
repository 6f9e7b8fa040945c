/*
 * Runs one Google Play purchase per instance. purchase connects the BillingClient, queries the sku
 * as an in-app product and launches the purchase flow, and onPurchasesUpdated receives the flow's
 * result. The listener field is shared by all these callbacks, and answer clears it on first use,
 * so the caller hears exactly one result. An answer without a token ends the connection at once.
 * With a token, the connection stays open until consume has finished.
 */
package com.q1.sdk.internal;

import android.app.Activity;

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

import java.util.Collections;
import java.util.List;

/**
 * One Google Play purchase through Play Billing: connect, look up the sku, launch the flow with the
 * backend's order id as obfuscated profile id, answer the purchase token. consume ends it once the
 * backend confirmed the payment.
 */
public class GooglePlayBilling implements PurchasesUpdatedListener {
    private final BillingClient client;
    private StoreListener listener;

    public GooglePlayBilling(Activity activity) {
        // The client reports purchases to this object's onPurchasesUpdated. Play Billing requires
        // pending purchases to be enabled before build.
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    public void purchase(final Activity activity, final String sku, final String orderId, StoreListener storeListener) {
        // Set before connecting, because any callback below may answer through it.
        listener = storeListener;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Logger.debug("GooglePlayBilling setup: " + result.getResponseCode() + " " + result.getDebugMessage());
                // A failed setup is answered with Play's code and no token, which also ends the
                // connection.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    answer(result.getResponseCode(), null);
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku))
                        .setType(BillingClient.SkuType.INAPP).build();
                client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            answer(result.getResponseCode(), null);
                        } else if (details == null || details.isEmpty()) {
                            // An OK query that returns no details means Play has no such sku, so
                            // it is answered as ITEM_UNAVAILABLE.
                            answer(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, null);
                        } else {
                            BillingResult launched = client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                                    .setSkuDetails(details.get(0)).setObfuscatedProfileId(orderId).build());
                            // When the flow starts, nothing is answered here. The result comes
                            // later through onPurchasesUpdated.
                            if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                answer(launched.getResponseCode(), null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection counts only if nothing was answered before. After an
                // answer, answer ignores it.
                answer(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, null);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Only OK with at least one purchase yields a token, and only the first purchase's token
        // is used. A cancel or any other code is answered without a token.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            answer(BillingClient.BillingResponseCode.OK, purchases.get(0).getPurchaseToken());
        } else {
            answer(result.getResponseCode(), null);
        }
    }

    public void consume(String purchaseToken) {
        client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String token) {
                Logger.debug("GooglePlayBilling consumed: " + result.getResponseCode());
                // The connection closes once Play answers the consume, whatever its code.
                client.endConnection();
            }
        });
    }

    /**
     * Only the first answer counts; an unpaid one also closes the connection.
     */
    private synchronized void answer(int code, String purchaseToken) {
        // listener is null before purchase and after the first answer, so any later callback stops
        // here.
        if (listener == null) {
            return;
        }
        StoreListener l = listener;
        // Cleared before the call, so an answer set off from inside onStoreResult is dropped too.
        listener = null;
        if (purchaseToken == null) {
            // A purchase token keeps the connection open for consume.
            client.endConnection();
        }
        l.onStoreResult(code, purchaseToken);
    }
}
