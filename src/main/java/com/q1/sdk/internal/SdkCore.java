/*
 * Does the work behind Q1PlatformSDK as one process-wide instance. init stores the game's activity
 * and its application context and loads AppConfig and the endpoint hosts. Most other methods read
 * these, so init must come first. Backend calls start from baseParams and go through
 * RequestManager under one of the request types below, and logins end in LoginHandler, which
 * starts the UserSession. A payment runs order, store, then confirm, and each step answers a
 * PayAnswer that adapts to the game's callback type. Event logs are sent without answers; sign-in,
 * binding, sharing, two of the stores and analytics go to OutsideServices.
 */
package com.q1.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.q1.YZSY.R;
import com.q1.sdk.FbEventsLogger;
import com.q1.sdk.callback.IQ1BindingCallback;
import com.q1.sdk.callback.IQ1GooglePayCallback;
import com.q1.sdk.callback.IQ1PermissionCallback;
import com.q1.sdk.callback.IQ1SdkGooglePayCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.IQ1SdkShareCallback;
import com.q1.sdk.callback.Q1SDKListener;
import com.q1.sdk.internal.network.Endpoints;
import com.q1.sdk.internal.network.RegionStore;
import com.q1.sdk.internal.network.RequestManager;
import com.q1.sdk.internal.network.ResultCodes;
import com.q1.sdk.internal.network.SimpleResponseHandler;
import com.q1.sdk.outside.OutsideServices;
import com.q1.sdk.ui.PermissionActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The SDK's core behind Q1PlatformSDK: config, session, backend requests, stores and the outside
 * services (handed to OutsideServices).
 */
public class SdkCore {
    /**
     * Request types of Endpoints used here. The stores are named by their confirm request type.
     */
    private static final int TYPE_LOGIN = 2;
    /**
     * The log types go to RequestManager.report, which takes no answer. TYPE_LOGIN and
     * TYPE_GUEST_LOGIN go to request with a LoginHandler, and TYPE_ORDER creates the order for
     * every store.
     */
    private static final int TYPE_START_LOG = 9;
    private static final int TYPE_LOGIN_LOG = 10;
    private static final int TYPE_LEVEL_LOG = 11;
    private static final int TYPE_PAY_LOG = 14;
    private static final int TYPE_GUEST_LOGIN = 24;
    private static final int TYPE_ORDER = 25;
    /**
     * Each store value is both the request type of its confirm call and the type under which
     * messageFor looks up that store's codes, so changing one changes both.
     */
    private static final int STORE_GOOGLE = 26;
    private static final int STORE_ONESTORE = 27;
    private static final int STORE_MYCARD = 32;

    /**
     * changeLanguage's types: 0 the device's language, then English, simplified and traditional
     * Chinese, Korean.
     */
    private static final Locale[] LANGUAGES = {null, Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.KOREAN};

    /**
     * Built when the class loads; getInstance only returns it.
     */
    private static final SdkCore INSTANCE = new SdkCore();

    /**
     * The application context, so it outlives the activity. getString, uuid and every request use
     * it, and it is null until init.
     */
    private Context context;
    /**
     * The activity passed to the latest init. Play Billing, the permission requests and
     * PermissionActivity use it.
     */
    private Activity activity;
    /**
     * volatile, so a setDebug on one thread is seen by isDebugMode on any other.
     */
    private volatile boolean debugMode;
    private boolean idAuth;
    /**
     * null means the device's language. Only changeLanguage sets it.
     */
    private Locale locale;
    private Q1SDKListener q1SDKListener;

    private SdkCore() {
    }

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    // ###################### init, settings ######################

    /**
     * False when the manifest's meta-data cannot be read.
     */
    @SuppressWarnings("deprecation")
    public boolean init(Activity activity) {
        // Both fields are set before the config is read, so they stay set even when init returns
        // false.
        this.activity = activity;
        this.context = activity.getApplicationContext();
        try {
            AppConfig.load(context);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("SdkCore init: " + e);
            return false;
        }
        // Reached only when the manifest was read; on failure the early return comes first.
        Endpoints.loadHostConfig(context);
        try {
            // FbEventsLogger.init's AppEventsLogger.newLogger needs the SDK initialised with the manifest's app id.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(context);
            }
            FbEventsLogger.init(activity.getApplication());
        } catch (RuntimeException e) {
            Logger.error("SdkCore Facebook app events not started: " + e);
        }
        Logger.debug("SdkCore init appId:" + AppConfig.appId() + " region:" + getRegionId());
        return true;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The activity given to init; null before.
     */
    public Activity getActivity() {
        return activity;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Debug mode sends requests to the plain-http debug hosts.
     */
    public void setDebug(boolean enabled) {
        debugMode = enabled;
    }

    public void setLogcat(boolean enable) {
        Logger.setEnabled(enable);
    }

    public void setRegion(int region) {
        // RegionStore keeps the choice, getRegion and getRegionId read it back, and Endpoints
        // reloads its region after the save.
        RegionStore.saveRegion(region);
        Endpoints.reloadRegion();
    }

    public int getRegion() {
        return RegionStore.getRegion();
    }

    /**
     * Returns the same stored value as getRegion.
     */
    public int getRegionId() {
        return RegionStore.getRegion();
    }

    /**
     * True for one of LANGUAGES; the SDK's messages then use that language.
     */
    public boolean changeLanguage(int type) {
        // Example: 2 selects SIMPLIFIED_CHINESE, and 0 goes back to the device's language. -1 or 5
        // return false and leave the language unchanged.
        if (type < 0 || type >= LANGUAGES.length) {
            return false;
        }
        locale = LANGUAGES[type];
        return true;
    }

    /**
     * A string resource in the language chosen by changeLanguage.
     */
    public String getString(int resId) {
        if (locale == null) {
            return context.getString(resId);
        }
        // The locale is set on a copy of the current configuration, so the application's own
        // resources keep theirs. A new configuration context is built on every call.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config).getString(resId);
    }

    /**
     * The text ResultCodes gives for a request type and code.
     */
    public String messageFor(int requestType, int code) {
        // ResultCodes maps the pair to a string resource id, which is then read in the chosen
        // language.
        return getString(ResultCodes.getInstance().getMessage(requestType, code));
    }

    public void setQ1SDKListener(Q1SDKListener listener) {
        q1SDKListener = listener;
    }

    public void idAuth(boolean flag) {
        idAuth = flag;
    }

    public boolean isIdAuth() {
        return idAuth;
    }

    // ###################### device ######################

    /**
     * Generated once, then kept in the SDK's preferences.
     */
    public synchronized String uuid() {
        // synchronized, so two first calls cannot each create and save a different id. commit
        // writes before returning, and an empty stored value counts as none.
        SharedPreferences prefs = context.getSharedPreferences("q1SdkData", Context.MODE_PRIVATE);
        String uuid = prefs.getString("q1_uuid", "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("q1_uuid", uuid).commit();
        }
        return uuid;
    }

    /**
     * MD5 of the device id (ANDROID_ID, or uuid where the device has none).
     */
    public String imeiMD5() {
        // ANDROID_ID may be null or empty, and the saved uuid is hashed in that case.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return md5(TextUtils.isEmpty(deviceId) ? uuid() : deviceId);
    }

    public boolean isEmulator() {
        // A match on any one of these build properties counts as an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger with sign 1 reads the digest as positive, and %032x pads it with leading
            // zeros. So the result is always 32 lowercase hex digits, even when the digest begins
            // with a zero byte.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are standard on Java platforms. The checked exceptions are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OutsideServices gets its activity results only through here, so the game's activity has
        // to pass them on.
        OutsideServices.onActivityResult(requestCode, resultCode, data);
    }

    // ###################### permissions ######################

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Already granted answers at once; otherwise PermissionActivity asks and answers.
     */
    public void requestPermission(String permission, IQ1PermissionCallback callback) {
        // A permission that is already granted calls onGranted at once, with no screen shown.
        if (hasPermission(permission)) {
            callback.onGranted();
            return;
        }
        PermissionActivity.request(activity, permission, callback);
    }

    /**
     * Asks through the game's activity; the result goes to its onRequestPermissionsResult.
     */
    public void requestPermissionForce(String permission) {
        // Unlike requestPermission, there is no check for a grant first, and the request code is
        // always 0.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
    }

    /**
     * Opens the app's page in the system settings.
     */
    public void setPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK again, because the start comes from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ###################### account ######################

    /**
     * Resumes the saved account (MUserLogOnV2 with its user id and session); with none saved, a
     * guest login.
     */
    public void login(IQ1SdkLoginCallback callback) {
        // A saved user id of 0 or below means no account is saved.
        int user = UserSession.savedUserId();
        if (user <= 0) {
            guestLogin(callback);
            return;
        }
        HashMap<String, Object> params = baseParams();
        params.put("user", user);
        // The saved user and session are sent on top of baseParams, whose userid comes from the
        // current UserSession.
        params.put("session", UserSession.savedSession());
        RequestManager.request(TYPE_LOGIN, params, new LoginHandler(callback));
    }

    /**
     * MGJUserLogOn: the backend's account for this device (uuid).
     */
    public void guestLogin(IQ1SdkLoginCallback callback) {
        // Sends only baseParams; the uuid inside them is what identifies the device.
        RequestManager.request(TYPE_GUEST_LOGIN, baseParams(), new LoginHandler(callback));
    }

    public void googleLogin(IQ1SdkLoginCallback callback) {
        OutsideServices.signIn("Google", callback);
    }

    public void facebookLogin(IQ1SdkLoginCallback callback) {
        OutsideServices.signIn("Facebook", callback);
    }

    public void userBind(int type) {
        // The cast selects the IQ1BindingCallback overload of bind, since a bare null would fit
        // both.
        OutsideServices.bind(type, (IQ1BindingCallback) null);
    }

    public void userBind(int type, IQ1SdkLoginCallback callback) {
        OutsideServices.bind(type, callback);
    }

    public void userBind(int type, IQ1BindingCallback callback) {
        OutsideServices.bind(type, callback);
    }

    public void showBindingView() {
        OutsideServices.showBindingView();
    }

    public void showUserCenter() {
        OutsideServices.showUserCenter();
    }

    public void logout() {
        UserSession.clear();
        if (q1SDKListener != null) {
            q1SDKListener.onLogout();
        }
    }

    public boolean sessionValid() {
        return UserSession.isValid();
    }

    public String getEmail() {
        return UserSession.getEmail();
    }

    /**
     * A login answer: the account becomes the session; an error shows its message (and a rejected
     * saved session is forgotten).
     */
    private static class LoginHandler extends SimpleResponseHandler {
        private final IQ1SdkLoginCallback callback;

        LoginHandler(IQ1SdkLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject resultData) {
            super.onSuccess(resultData);
            // UserSession.start turns the backend's result data into the session and returns the
            // Q1UserInfo handed to the game.
            callback.onLogin(UserSession.start(resultData));
        }

        @Override
        public void onError(int code, int messageId) {
            super.onError(code, messageId);
            // Only SESSION_EXPIRED clears the session; any other error keeps the saved account.
            if (code == ResultCodes.SESSION_EXPIRED) {
                UserSession.clear();
            }
            // The class is static, so the message is read through getInstance(), in the language
            // changeLanguage chose.
            callback.onError(code, getInstance().getString(messageId));
        }
    }

    // ###################### payments ######################

    public void pay(int type, String sku, String amount, String gameRoleId, String gameUserId, String dime,
                    String cpOrderId, IQ1SdkPayCallback callback) {
        // This form gives no Play Billing callback.
        pay(type, sku, amount, gameRoleId, gameUserId, dime, cpOrderId, callback, null);
    }

    /**
     * Google Play; gCallback (may be null) also gets Play Billing's answer.
     */
    public void pay(int type, String sku, String amount, String gameRoleId, String gameUserId, String dime,
                    String cpOrderId, final IQ1SdkPayCallback callback, final IQ1SdkGooglePayCallback gCallback) {
        // The Google Play order adds roleid, gameuserid, dime and cporderid to the fields order
        // sets.
        HashMap<String, Object> order = order(type, sku, amount, "GooglePlay");
        order.put("roleid", gameRoleId);
        order.put("gameuserid", gameUserId);
        order.put("dime", dime);
        order.put("cporderid", cpOrderId);
        payThrough(STORE_GOOGLE, order, new PayAnswer() {
            @Override
            public void onOrderError(int code, String msg) {
                callback.onErrorResponse(code, msg);
            }

            @Override
            public void onStoreAnswer(int code, String orderId, String purchaseToken, String msg) {
                // gCallback, when given, hears first: Play's code, the order id and the token,
                // which is null when none came. callback then gets the code and its message.
                if (gCallback != null) {
                    gCallback.onGooglePayResult(code, orderId, purchaseToken);
                }
                callback.onResponse(code, msg);
            }
        });
    }

    public void MyCardPay(int type, String sku, int amount, String gameRoleId, String dime, String cpOrderId,
                          String gameUserId, IQ1SdkPayCallback callback) {
        // amount is an int here and is sent as its decimal text, so 60 becomes "60", the same form
        // pay's String amount has.
        HashMap<String, Object> order = order(type, sku, "" + amount, "MyCard");
        order.put("roleid", gameRoleId);
        order.put("dime", dime);
        order.put("cporderid", cpOrderId);
        order.put("gameuserid", gameUserId);
        payThrough(STORE_MYCARD, order, payAnswer(callback));
    }

    public void oneStorePay(int type, String productId, String amount, String gameRoleId, String level,
                            String cpOrderId, String gameUserId, IQ1SdkPayCallback callback) {
        // OneStore orders carry level where MyCard orders carry dime.
        HashMap<String, Object> order = order(type, productId, amount, "OneStore");
        order.put("roleid", gameRoleId);
        order.put("level", level);
        order.put("cporderid", cpOrderId);
        order.put("gameuserid", gameUserId);
        payThrough(STORE_ONESTORE, order, payAnswer(callback));
    }

    public void googlePay(int type, String productId, int amount, String userId, String level, String serverId,
                          IQ1GooglePayCallback callback) {
        // googlePay takes userId before level, and googlePayV2 takes level first, so the two swap
        // places in this call to land right. cporderid is sent as "".
        googlePayV2(type, productId, amount, level, userId, serverId, "", callback);
    }

    public void googlePayV2(int type, String productId, int amount, String level, String userId, String serverId,
                            String cpOrderId, final IQ1GooglePayCallback callback) {
        HashMap<String, Object> order = order(type, productId, "" + amount, "GooglePlay");
        order.put("level", level);
        order.put("gameuserid", userId);
        order.put("serverid", serverId);
        order.put("cporderid", cpOrderId);
        payThrough(STORE_GOOGLE, order, new PayAnswer() {
            @Override
            public void onOrderError(int code, String msg) {
                // No order exists at this point, so orderId is null.
                callback.onPayResult(code, null, msg);
            }

            @Override
            public void onStoreAnswer(int code, String orderId, String purchaseToken, String msg) {
                // The token is not passed on. code is 0 only when the payment was taken and
                // confirmed.
                callback.onPayResult(code, orderId, msg);
            }
        });
    }

    /**
     * Connects the payment steps to the game's callbacks. onOrderError covers a failed order
     * request, and onStoreAnswer covers everything after the order exists.
     */
    private interface PayAnswer {
        void onOrderError(int code, String msg);

        /**
         * code is the store's (0 when paid and confirmed) or the confirm request's error code.
         */
        void onStoreAnswer(int code, String orderId, String purchaseToken, String msg);
    }

    /**
     * The shared adapter for IQ1SdkPayCallback. orderId and purchaseToken are dropped.
     */
    private static PayAnswer payAnswer(final IQ1SdkPayCallback callback) {
        return new PayAnswer() {
            @Override
            public void onOrderError(int code, String msg) {
                callback.onErrorResponse(code, msg);
            }

            @Override
            public void onStoreAnswer(int code, String orderId, String purchaseToken, String msg) {
                callback.onResponse(code, msg);
            }
        };
    }

    private HashMap<String, Object> order(int type, String sku, String amount, String store) {
        // Each order starts from baseParams, so it is signed like any other request. store is the
        // store name the backend receives.
        HashMap<String, Object> order = baseParams();
        order.put("paytype", type);
        order.put("sku", sku);
        order.put("amount", amount);
        order.put("store", store);
        return order;
    }

    /**
     * Creates the order (payment/MOrderAdd), has the store take the payment, and has the backend
     * confirm a paid one.
     */
    private void payThrough(final int store, final HashMap<String, Object> order, final PayAnswer answer) {
        RequestManager.request(TYPE_ORDER, order, new SimpleResponseHandler() {
            @Override
            public void onSuccess(JSONObject resultData) {
                super.onSuccess(resultData);
                // optString makes a missing orderid "". sku and amount are read back from the
                // order map, so the store gets the values the order was created with.
                storePay(store, resultData.optString("orderid"), String.valueOf(order.get("sku")), String.valueOf(order.get("amount")), answer);
            }

            @Override
            public void onError(int code, int messageId) {
                super.onError(code, messageId);
                // The message is read in the chosen language, and the store is never reached.
                answer.onOrderError(code, getString(messageId));
            }
        });
    }

    private void storePay(final int store, final String orderId, final String sku, String amount, final PayAnswer answer) {
        // Only Google Play gets a billing client, a new one for each payment. It is kept so
        // confirm can consume the purchase.
        final GooglePlayBilling billing = store == STORE_GOOGLE ? new GooglePlayBilling(activity) : null;
        StoreListener listener = new StoreListener() {
            @Override
            public void onStoreResult(int code, String purchaseToken) {
                Logger.debug("SdkCore store " + store + " order " + orderId + " answered " + code);
                // No token means the store took no payment. The game gets the store's code, with
                // the message ResultCodes gives for it under that store's type.
                if (purchaseToken == null) {
                    answer.onStoreAnswer(code, orderId, null, messageFor(store, code));
                } else {
                    confirm(store, orderId, sku, purchaseToken, billing, answer);
                }
            }
        };
        if (billing != null) {
            billing.purchase(activity, sku, orderId, listener);
        } else {
            // Here store is MyCard or OneStore, the only other values payThrough is given, so
            // anything that is not MyCard is sent as OneStore.
            OutsideServices.storePay(store == STORE_MYCARD ? "MyCard" : "OneStore", orderId, sku, amount, listener);
        }
    }

    private void confirm(int store, final String orderId, String sku, final String purchaseToken,
                         final GooglePlayBilling billing, final PayAnswer answer) {
        HashMap<String, Object> params = baseParams();
        params.put("orderid", orderId);
        params.put("sku", sku);
        params.put("token", purchaseToken);
        // The store constant serves as the request type, so each store is confirmed under its own
        // type.
        RequestManager.request(store, params, new SimpleResponseHandler() {
            @Override
            public void onSuccess(JSONObject resultData) {
                super.onSuccess(resultData);
                // The Google purchase is consumed only after the backend has accepted it. On an
                // error it is left unconsumed.
                if (billing != null) {
                    billing.consume(purchaseToken);
                }
                // 0 reports the payment as taken and confirmed.
                answer.onStoreAnswer(0, orderId, purchaseToken, getString(R.string.q1_msg_paid));
            }

            @Override
            public void onError(int code, int messageId) {
                super.onError(code, messageId);
                // The game gets the confirm request's own code, still with the order id and the
                // token.
                answer.onStoreAnswer(code, orderId, purchaseToken, getString(messageId));
            }
        });
    }

    // ###################### event logs ######################

    public void startEvent(String type, String extras) {
        HashMap<String, Object> params = baseParams();
        params.put("eventtype", type);
        params.put("extras", extras);
        // report takes no handler, so nothing a log call gets back reaches the game.
        RequestManager.report(TYPE_START_LOG, params);
    }

    /**
     * Sent under the same start-log type as startEvent. levelinfo1 and levelinfo2 come from the
     * last two arguments.
     */
    public void startTrack(int invokeType, int registerTime, String extra1, int extra2, int levelInfo1extra1, int levelInfo2extra2) {
        HashMap<String, Object> params = baseParams();
        params.put("invoketype", invokeType);
        params.put("registertime", registerTime);
        params.put("extra1", extra1);
        params.put("extra2", extra2);
        params.put("levelinfo1", levelInfo1extra1);
        params.put("levelinfo2", levelInfo2extra2);
        RequestManager.report(TYPE_START_LOG, params);
    }

    public void userEvent(int type, int registerTime, String extra1, int extra2, String extra3, String extra4, String extra5) {
        HashMap<String, Object> params = baseParams();
        params.put("eventtype", type);
        params.put("registertime", registerTime);
        params.put("extra1", extra1);
        params.put("extra2", extra2);
        params.put("extra3", extra3);
        params.put("extra4", extra4);
        params.put("extra5", extra5);
        // The login-log type is shared with loginInfo and the role events. Those set an action
        // through roleParams; userEvent sends none.
        RequestManager.report(TYPE_LOGIN_LOG, params);
    }

    public void loginInfo(int gameId, String userId, int serverId, String roleName, int roleLevel, String uPlayerLevel) {
        // The action "loginInfo" tells this report apart from roleCreate and roleLogin under the
        // same type.
        HashMap<String, Object> params = roleParams("loginInfo", gameId, serverId);
        params.put("gameuserid", userId);
        params.put("rolename", roleName);
        params.put("rolelevel", roleLevel);
        params.put("uplayerlevel", uPlayerLevel);
        RequestManager.report(TYPE_LOGIN_LOG, params);
    }

    public void roleCreate(int gameId, int serverId, String accountId, int extra1, String extra2) {
        roleEvent("roleCreate", gameId, serverId, accountId, extra1, extra2);
    }

    public void roleLogin(int gameId, int serverId, String accountId, int extra1, String extra2) {
        roleEvent("roleLogin", gameId, serverId, accountId, extra1, extra2);
    }

    /**
     * Shared by roleCreate and roleLogin, which differ only in the action name they pass.
     */
    private void roleEvent(String action, int gameId, int serverId, String accountId, int extra1, String extra2) {
        HashMap<String, Object> params = roleParams(action, gameId, serverId);
        params.put("accountid", accountId);
        params.put("extra1", extra1);
        params.put("extra2", extra2);
        RequestManager.report(TYPE_LOGIN_LOG, params);
    }

    private HashMap<String, Object> roleParams(String action, int gameId, int serverId) {
        HashMap<String, Object> params = baseParams();
        params.put("action", action);
        params.put("gameid", gameId);
        params.put("serverid", serverId);
        return params;
    }

    public void levelUp(int gameId, int serverId, String roleName, int levelBefore, String levelAfter) {
        HashMap<String, Object> params = roleParams("levelUp", gameId, serverId);
        params.put("rolename", roleName);
        params.put("levelbefore", levelBefore);
        params.put("levelafter", levelAfter);
        // Sent under the separate level-log type.
        RequestManager.report(TYPE_LEVEL_LOG, params);
    }

    public void reportPayment(int registerTime, String roleName, int roleLevel, String cpOrderId, String extra, String vipLevel) {
        // Every reportPayment form sends roleLevel as text, so 12 becomes "12". This form adds
        // cporderid.
        HashMap<String, Object> params = paymentParams(registerTime, roleName, "" + roleLevel, extra, vipLevel);
        params.put("cporderid", cpOrderId);
        RequestManager.report(TYPE_PAY_LOG, params);
    }

    public void reportPayment(int registerTime, String roleName, int roleLevel, String coins, String accid, String extra, String vipLevel) {
        // Turns roleLevel into text and hands on to the String form, which adds coins and accid.
        reportPayment(registerTime, roleName, "" + roleLevel, coins, accid, extra, vipLevel);
    }

    public void reportPayment(int registerTime, String roleName, String roleLevel, String coins, String accid, String extra, String vipLevel) {
        HashMap<String, Object> params = paymentParams(registerTime, roleName, roleLevel, extra, vipLevel);
        params.put("coins", coins);
        params.put("accid", accid);
        RequestManager.report(TYPE_PAY_LOG, params);
    }

    private HashMap<String, Object> paymentParams(int registerTime, String roleName, String roleLevel, String extra, String vipLevel) {
        HashMap<String, Object> params = baseParams();
        params.put("registertime", registerTime);
        params.put("rolename", roleName);
        params.put("rolelevel", roleLevel);
        params.put("extra", extra);
        params.put("viplevel", vipLevel);
        return params;
    }

    /**
     * What every request carries: the game's config, the device, the logged-in user (if any), the
     * time in seconds and sign = MD5(appid + uuid + time + appKey).
     */
    private HashMap<String, Object> baseParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // uuid and time are each read once, so the values sent and the sign use the same ones.
        // Example: appid "a", uuid "u", time 100 and appKey "k" give sign = md5("au100k").
        String uuid = uuid();
        // Whole seconds: 1500 ms becomes 1.
        long time = System.currentTimeMillis() / 1000;
        params.put("appid", AppConfig.appId());
        params.put("pid", AppConfig.pid());
        params.put("puid", AppConfig.puid());
        params.put("recommender", AppConfig.recommender());
        params.put("radid", AppConfig.radid());
        params.put("rsid", AppConfig.rsid());
        params.put("uuid", uuid);
        // imei is the MD5 from imeiMD5, built from ANDROID_ID or, failing that, the uuid.
        params.put("imei", imeiMD5());
        params.put("userid", UserSession.getUserId());
        params.put("time", time);
        params.put("sign", md5(AppConfig.appId() + uuid + time + AppConfig.appKey()));
        return params;
    }

    // ###################### Facebook share and invite ######################

    public void shareUrl2FB(String url, IQ1SdkShareCallback callback) {
        // OutsideServices receives a text description of what to share, starting with its kind.
        OutsideServices.share("url " + url, callback);
    }

    public void shareImage2FB(String imagePath, IQ1SdkShareCallback callback) {
        OutsideServices.share("image file " + imagePath, callback);
    }

    public void shareImage2FB(Bitmap bitmap, IQ1SdkShareCallback callback) {
        // A bitmap is described by its size, such as "image bitmap 640x480"; a null one as "image
        // bitmap null".
        OutsideServices.share("image bitmap " + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()), callback);
    }

    public void shareImage2FB(byte[] imageBytes, IQ1SdkShareCallback callback) {
        // A byte array is described by its length only.
        OutsideServices.share("image bytes " + (imageBytes == null ? "null" : imageBytes.length), callback);
    }

    public void inviteFbFriends(String appLinkUrl) {
        OutsideServices.invite(appLinkUrl);
    }

    // ###################### TA 行为分析 (ThinkingData) ######################

    /**
     * With the server URL and app id of the manifest's meta-data.
     */
    public static void initThinkingDate() {
        // Reads AppConfig, so the server URL and app id are "" unless init has loaded the manifest
        // first.
        getInstance().initThinkingDate(AppConfig.taServerUrl(), AppConfig.taAppId());
    }

    public void initThinkingDate(String serverUrl, String appid) {
        // This method and each one after it forward an operation name and their arguments, in the
        // same order, to OutsideServices.thinkingData.
        OutsideServices.thinkingData("init", serverUrl, appid);
    }

    public void startTrack(String appKey) {
        OutsideServices.thinkingData("startTrack", appKey);
    }

    public void endTrack(boolean withEvent) {
        OutsideServices.thinkingData("endTrack", withEvent);
    }

    public void setSuperProperties(String superProperties) {
        OutsideServices.thinkingData("setSuperProperties", superProperties);
    }

    public void clearSuperProperties() {
        OutsideServices.thinkingData("clearSuperProperties");
    }

    public void userSetOnce(String property) {
        OutsideServices.thinkingData("userSetOnce", property);
    }

    public void userSetOnce(String key, String value) {
        OutsideServices.thinkingData("userSetOnce", key, value);
    }

    public void userSet(String property) {
        OutsideServices.thinkingData("userSet", property);
    }

    public void userSet(String key, String value) {
        OutsideServices.thinkingData("userSet", key, value);
    }

    public void userAdd(String property) {
        OutsideServices.thinkingData("userAdd", property);
    }

    public void userAdd(String key, long value) {
        OutsideServices.thinkingData("userAdd", key, value);
    }

    public void trackLevelUp(int gameId) {
        OutsideServices.thinkingData("trackLevelUp", gameId);
    }

    public void updateProperty(String item, Object value) {
        OutsideServices.thinkingData("updateProperty", item, value);
    }

    public void setUserProperties(String jsonStr) {
        OutsideServices.thinkingData("setUserProperties", jsonStr);
    }

    public void appendProperty(String item, long value) {
        OutsideServices.thinkingData("appendProperty", item, value);
    }

    public void trackVipLevelUp(int vipLevel) {
        OutsideServices.thinkingData("trackVipLevelUp", vipLevel);
    }

    public void trackEvent(String eventName, String jsonStr) {
        OutsideServices.thinkingData("trackEvent", eventName, jsonStr);
    }

    public void track(String eventName, String jsonStr) {
        OutsideServices.thinkingData("track", eventName, jsonStr);
    }

    public void trackCreateRole(int gameId, String levelName, int vipLevel, String eventLabel, int fireLevel,
                                int winLevel, int gold, int charId, String arguments) {
        // All nine values go on in the order of the parameters.
        OutsideServices.thinkingData("trackCreateRole", gameId, levelName, vipLevel, eventLabel, fireLevel, winLevel, gold, charId, arguments);
    }

    public void trackUpdateTotalRevenue(int charId) {
        OutsideServices.thinkingData("trackUpdateTotalRevenue", charId);
    }

    public void trackUpdateName(String name) {
        OutsideServices.thinkingData("trackUpdateName", name);
    }
}
