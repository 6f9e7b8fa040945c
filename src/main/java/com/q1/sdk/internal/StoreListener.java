package com.q1.sdk.internal;

/**
 * A store's answer to one purchase.
 */
public interface StoreListener {
    /**
     * code is the store's own code, 0 when paid; purchaseToken is null unless paid.
     */
    void onStoreResult(int code, String purchaseToken);
}
