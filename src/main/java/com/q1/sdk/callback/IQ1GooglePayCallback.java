package com.q1.sdk.callback;

/**
 * Answer to googlePay and googlePayV2.
 */
public interface IQ1GooglePayCallback {
    /**
     * code is the backend's code when the order failed, else Play Billing's response code (0 when
     * paid). orderId is null when no order was created.
     */
    void onPayResult(int code, String orderId, String msg);
}
