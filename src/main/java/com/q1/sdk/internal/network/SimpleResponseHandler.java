/*
 * A ResponseListener that hides the loading indicator on both outcomes, and on error also passes
 * the message id to UserSession.handleError.
 */
package com.q1.sdk.internal.network;

import com.q1.sdk.internal.UserSession;
import com.q1.sdk.ui.UiHelper;

import org.json.JSONObject;

public class SimpleResponseHandler implements ResponseListener {
    @Override // com.q1.sdk.internal.network.ResponseListener
    public void onSuccess(JSONObject resultData) {
        UiHelper.hideLoading();
    }

    @Override // com.q1.sdk.internal.network.ResponseListener
    public void onError(int code, int messageId) {
        UiHelper.hideLoading();
        UserSession.handleError(messageId);
    }
}
