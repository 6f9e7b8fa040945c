package com.q1.sdk.callback;

/**
 * Answer to login, guestLogin, googleLogin, facebookLogin and userBind(type, callback).
 */
public interface IQ1SdkLoginCallback {
    void onLogin(Q1UserInfo info);

    /**
     * code is the backend's code (or a ResultCodes one); msg is the text of its message id.
     */
    void onError(int code, String msg);
}
