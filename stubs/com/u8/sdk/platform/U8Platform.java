// Stand-in for the U8 channel SDK's com.u8.sdk.platform.U8Platform: there is no channel here.
// Init answers 1 (ready); login plays the channel's sign-in and U8's token check: it answers 4 with
// a verified token for the account this install keeps in its preferences (made on first login, so
// every login gives the same account); pay answers unpaid; logout answers onLogout; exit leaves the
// exit to the game. What the game submits is kept and logged.
package com.u8.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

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
        SharedPreferences prefs = activity.getSharedPreferences("u8_channel", Context.MODE_PRIVATE);
        String sdkUserID = prefs.getString("sdkUserID", null);
        if (sdkUserID == null) {
            sdkUserID = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("sdkUserID", sdkUserID).apply();
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        int userID = Math.abs(sdkUserID.hashCode() % 100000000);
        UToken token = new UToken(true, userID, sdkUserID, "u8_" + userID, "player_" + sdkUserID.substring(0, 8),
                md5(sdkUserID + "|" + timestamp), 0, timestamp);
        U8SDK.getInstance().onLoginResult(CODE_LOGIN_SUCCESS, token);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
