package com.q1.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.q1.sdk.callback.Q1UserInfo;
import com.q1.sdk.internal.network.ResponseParser;
import com.q1.sdk.ui.UiHelper;

import org.json.JSONObject;

/**
 * The logged-in account. Its user id and session are also kept in the SDK's preferences, so the
 * next login can resume them.
 */
public class UserSession {
    private static final String PREFS = "q1SdkData";
    private static final String KEY_USER = "q1_user";
    private static final String KEY_SESSION = "q1_session";

    private static Q1UserInfo current;

    /**
     * Reads a login answer and makes it the current account.
     */
    public static synchronized Q1UserInfo start(JSONObject response) {
        current = new Q1UserInfo(ResponseParser.getUserId(response), ResponseParser.getSession(response),
                ResponseParser.getPid(response), ResponseParser.getOpenInfo(response),
                ResponseParser.isTry(response), response.optString("email", ""));
        prefs().edit().putInt(KEY_USER, current.getUserId()).putString(KEY_SESSION, current.getSession()).commit();
        return current;
    }

    /**
     * Forgets the account, including the saved one.
     */
    public static synchronized void clear() {
        current = null;
        prefs().edit().remove(KEY_USER).remove(KEY_SESSION).commit();
    }

    public static synchronized boolean isValid() {
        return current != null && current.getUserId() > 0 && current.getSession().length() > 0;
    }

    /**
     * 0 when nobody is logged in.
     */
    public static synchronized int getUserId() {
        return current != null ? current.getUserId() : 0;
    }

    public static synchronized boolean isVisitor() {
        return current != null && current.isTry();
    }

    /**
     * "" when nobody is logged in or the account has no email.
     */
    public static synchronized String getEmail() {
        return current != null ? current.getEmail() : "";
    }

    /**
     * 0 when no account was saved.
     */
    public static int savedUserId() {
        return prefs().getInt(KEY_USER, 0);
    }

    public static String savedSession() {
        return prefs().getString(KEY_SESSION, "");
    }

    /**
     * Shows the message (a string resource) to the player.
     */
    public static void handleError(final int messageId) {
        final String message = SdkCore.getInstance().getString(messageId);
        Logger.error("UserSession handleError: " + message);
        UiHelper.MAIN.execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkCore.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static SharedPreferences prefs() {
        return SdkCore.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
