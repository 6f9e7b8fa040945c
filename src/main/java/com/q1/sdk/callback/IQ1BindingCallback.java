package com.q1.sdk.callback;

public interface IQ1BindingCallback {
    /**
     * code is ResultCodes.SUCCESS when the account was bound.
     */
    void onBindResult(int code, String msg);
}
