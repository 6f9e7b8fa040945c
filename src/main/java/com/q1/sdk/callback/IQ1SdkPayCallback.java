package com.q1.sdk.callback;

/**
 * Answer to pay, MyCardPay and oneStorePay.
 */
public interface IQ1SdkPayCallback {
    /**
     * The store's answer to the purchase; code is the store's own code (0 when paid).
     */
    void onResponse(int code, String msg);

    /**
     * The order could not be created at the backend.
     */
    void onErrorResponse(int code, String msg);
}
