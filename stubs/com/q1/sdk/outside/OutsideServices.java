// Stand-in for the Q1 SDK's outside services that cannot be had here: Facebook and Google sign-in,
// the account binding view, the user center, Facebook share and invite, ThinkingData analytics,
// and the MyCard and OneStore stores. Plain: logs through Logger, keeps what it is told, and answers
// a given callback "not available" (ResultCodes.NOT_AVAILABLE); never success, never paid.
package com.q1.sdk.outside;

import android.content.Intent;

import com.q1.sdk.callback.IQ1BindingCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkShareCallback;
import com.q1.sdk.internal.Logger;
import com.q1.sdk.internal.SdkCore;
import com.q1.sdk.internal.StoreListener;
import com.q1.sdk.internal.network.ResultCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OutsideServices {
    private static final List<String> TOLD = new ArrayList<String>();

    private OutsideServices() {
    }

    /**
     * Everything told so far, oldest first, e.g. "thinkingData track [level, {}]".
     */
    public static synchronized List<String> told() {
        return new ArrayList<String>(TOLD);
    }

    private static synchronized void keep(String what) {
        TOLD.add(what);
        Logger.debug("OutsideServices", what + " (not available here)");
    }

    private static String notAvailable() {
        return SdkCore.getInstance().messageFor(0, ResultCodes.NOT_AVAILABLE);
    }

    public static void signIn(String provider, IQ1SdkLoginCallback callback) {
        keep("signIn " + provider);
        callback.onError(ResultCodes.NOT_AVAILABLE, notAvailable());
    }

    public static void bind(int type, IQ1SdkLoginCallback callback) {
        keep("bind " + type);
        callback.onError(ResultCodes.NOT_AVAILABLE, notAvailable());
    }

    public static void bind(int type, IQ1BindingCallback callback) {
        keep("bind " + type);
        if (callback != null) {
            callback.onBindResult(ResultCodes.NOT_AVAILABLE, notAvailable());
        }
    }

    public static void showBindingView() {
        keep("showBindingView");
    }

    public static void showUserCenter() {
        keep("showUserCenter");
    }

    public static void share(String what, IQ1SdkShareCallback callback) {
        keep("share " + what);
        if (callback != null) {
            callback.onShareResult(ResultCodes.NOT_AVAILABLE, notAvailable());
        }
    }

    public static void invite(String appLinkUrl) {
        keep("invite " + appLinkUrl);
    }

    public static void thinkingData(String call, Object... args) {
        keep("thinkingData " + call + " " + Arrays.toString(args));
    }

    /**
     * MyCard or OneStore: unpaid.
     */
    public static void storePay(String store, String orderId, String sku, String amount, StoreListener listener) {
        keep("storePay " + store + " " + orderId + " " + sku + " " + amount);
        listener.onStoreResult(ResultCodes.NOT_AVAILABLE, null);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        keep("onActivityResult " + requestCode + " " + resultCode);
    }
}
