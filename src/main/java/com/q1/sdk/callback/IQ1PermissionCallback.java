package com.q1.sdk.callback;

public interface IQ1PermissionCallback {
    void onGranted();

    /**
     * Denied this time; asking again may still show the system dialog.
     */
    void onDenied();

    /**
     * Denied with "don't ask again"; only the app settings can grant it now.
     */
    void onAlwaysDenied();
}
