package com.q1.sdk.callback;

public interface IQ1SdkShareCallback {
    /**
     * code is ResultCodes.SUCCESS when shared.
     */
    void onShareResult(int code, String msg);
}
