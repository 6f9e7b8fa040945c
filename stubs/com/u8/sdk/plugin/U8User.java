// Stand-in for the U8 channel SDK's com.u8.sdk.plugin.U8User: the channel's user plug-in. It
// supports none of the optional features (account center, exit, logout); logout still answers
// the game's listener with onLogout.
package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.U8SDK;

public class U8User {

    private static U8User instance;

    public static synchronized U8User getInstance() {
        if (instance == null) {
            instance = new U8User();
        }
        return instance;
    }

    public boolean isSupport(String method) {
        Log.d("U8SDK", "isSupport " + method + ": not in this channel");
        return false;
    }

    public void logout() {
        U8SDK.getInstance().onLogout();
    }
}
