package com.q1.sdk.callback;

/**
 * Second callback of pay: Play Billing's own answer for the order.
 */
public interface IQ1SdkGooglePayCallback {
    /**
     * purchaseToken is null unless Google Play returned a purchase.
     */
    void onGooglePayResult(int billingCode, String orderId, String purchaseToken);
}
