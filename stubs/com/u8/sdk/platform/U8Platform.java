// Stand-in for the U8 channel SDK's com.u8.sdk.platform.U8Platform: there is no channel here.
// Init answers 1 (ready); login answers 4 with a token whose verification did not succeed (no U8
// server to verify it); pay answers unpaid; logout answers onLogout; exit leaves the exit to the
// game. What the game submits is kept and logged.
package com.u8.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

public class U8Platform {

    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_LOGIN_SUCCESS = 4;
    public static final int CODE_PAY_FAIL = 11;

    private static U8Platform instance;

    private UserExtraData extraData;
    private PayParams payParams;

    public static synchronized U8Platform getInstance() {
        if (instance == null) {
            instance = new U8Platform();
        }
        return instance;
    }

    public void init(Activity activity, U8InitListener listener) {
        U8SDK.getInstance().setListener(listener);
        U8SDK.getInstance().onInitResult(CODE_INIT_SUCCESS, "init " + activity.getPackageName());
    }

    public void login(Activity activity) {
        // The channel's login step answers; the token is unverified, so isSuc stays false.
        UToken token = new UToken(false, 0, null, null, null, null, 0,
                String.valueOf(System.currentTimeMillis() / 1000));
        U8SDK.getInstance().onLoginResult(CODE_LOGIN_SUCCESS, token);
    }

    public void showAccountCenter() {
        Log.d("U8SDK", "showAccountCenter: no account center in this channel");
    }

    public void logout() {
        U8SDK.getInstance().onLogout();
    }

    public void submitExtraData(UserExtraData data) {
        extraData = data;
        Log.d("U8SDK", "submitExtraData " + data);
    }

    public UserExtraData getExtraData() {
        return extraData;
    }

    public void exitSDK(U8ExitListener listener) {
        listener.onGameExit();
    }

    public void pay(Activity activity, PayParams params) {
        payParams = params;
        Log.d("U8SDK", "pay " + params);
        U8SDK.getInstance().onPayResult(CODE_PAY_FAIL, "unpaid: no channel billing");
    }

    public PayParams getPayParams() {
        return payParams;
    }

    /** Answers whether an update package was started; the stand-in channel has none to offer. */
    public boolean updatePackage() {
        Log.d("U8SDK", "updatePackage: no update");
        return false;
    }
}
