// Stand-in for the U8 channel SDK's core, com.u8.sdk.U8SDK: keeps the application, records every
// lifecycle hook it is handed, and passes the channel's answers to the listener the game gave
// U8Platform.init. It has no splash of its own.
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

public class U8SDK {

    private static U8SDK instance;

    private Application application;
    private U8InitListener listener;
    private final List<String> hooks = new ArrayList<>();

    public static synchronized U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    private void record(String hook) {
        synchronized (hooks) {
            hooks.add(hook);
        }
        Log.d("U8SDK", hook);
    }

    /** The lifecycle hooks received so far, in order. */
    public List<String> getHooks() {
        synchronized (hooks) {
            return new ArrayList<>(hooks);
        }
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        application = app;
        record("onAppAttachBaseContext");
    }

    public Application getApplication() {
        return application;
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        record("onAppConfigurationChanged");
    }

    public void onAppCreate(Application app) {
        application = app;
        record("onAppCreate");
    }

    public void onTerminate() {
        record("onTerminate");
    }

    public void onStart() {
        record("onStart");
    }

    public void onRestart() {
        record("onRestart");
    }

    public void onResume() {
        record("onResume");
    }

    public void onPause() {
        record("onPause");
    }

    public void onNewIntent(Intent intent) {
        record("onNewIntent");
    }

    public void onStop() {
        record("onStop");
    }

    public void onDestroy() {
        record("onDestroy");
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionResult " + requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode);
    }

    public boolean isSDKShowSplash() {
        return false;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setListener(U8InitListener listener) {
        this.listener = listener;
    }

    // The channel's answers, each passed to the game's listener when there is one.

    public void onInitResult(int code, String msg) {
        if (listener != null) listener.onInitResult(code, msg);
    }

    public void onLoginResult(int code, UToken token) {
        if (listener != null) listener.onLoginResult(code, token);
    }

    public void onSwitchAccount(UToken token) {
        if (listener != null) listener.onSwitchAccount(token);
    }

    public void onLogout() {
        if (listener != null) listener.onLogout();
    }

    public void onPayResult(int code, String msg) {
        if (listener != null) listener.onPayResult(code, msg);
    }

    public void onResult(int code, String msg) {
        if (listener != null) listener.onResult(code, msg);
    }
}
