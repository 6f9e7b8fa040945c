package com.q1.sdk.internal.network;

import org.json.JSONObject;

/**
 * Receives a backend answer once TaskFactory has sorted it by its code.
 */
public interface ResponseListener {
    void onSuccess(JSONObject resultData);

    /**
     * messageId is a string resource chosen by ResultCodes for the request type and code.
     */
    void onError(int code, int messageId);
}
