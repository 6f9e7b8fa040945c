package com.q1.sdk.callback;

/**
 * Account events the game did not ask for through a callback.
 */
public interface Q1SDKListener {
    /**
     * The session ended; the game should return to its login screen.
     */
    void onLogout();
}
