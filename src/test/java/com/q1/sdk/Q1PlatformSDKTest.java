/*
 * Exercises Q1PlatformSDK feature by feature, each test starting through Q1Host and stopping in
 * tearDown. Callbacks append pipe-separated records to the shared calls list, so tests can check
 * both order and content. The requests the backend received and the strings OutsideServices.told
 * returns show what left the SDK. Features with no service behind them must answer with NA, and
 * the tail of told shows which outside call was made.
 */
package com.q1.sdk;

import static com.q1.sdk.Q1Host.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.facebook.FacebookSdk;
import com.q1.YZSY.R;
import com.facebook.LoggingBehavior;
import com.q1.backend.Q1Backend;
import com.q1.sdk.callback.IQ1PermissionCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.IQ1SdkShareCallback;
import com.q1.sdk.callback.Q1UserInfo;
import com.q1.sdk.internal.SdkCore;
import com.q1.sdk.outside.OutsideServices;
import com.q1.sdk.ui.PermissionActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Q1 SDK's features, one test each, through Q1PlatformSDK and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Q1PlatformSDKTest {
    /**
     * Code and text joined the same way the callbacks join them, so this one constant matches
     * every not-available answer.
     */
    static final String NA = "-10|This service is not available.";

    /**
     * Login records hold user id, session, pid and the try flag in that order; the guest login
     * test splits on the pipe and reads fields 1 to 4.
     */
    static final IQ1SdkLoginCallback LOGIN = new IQ1SdkLoginCallback() {
        public void onLogin(Q1UserInfo i) {
            calls.add("login|" + i.getUserId() + "|" + i.getSession() + "|" + i.getPid() + "|" + i.isTry());
        }

        public void onError(int code, String msg) {
            calls.add("error|" + code + "|" + msg);
        }
    };
    /**
     * Successful answers ("response") are kept apart from error answers ("errorResponse") so a
     * test can tell which callback method the SDK chose.
     */
    static final IQ1SdkPayCallback PAY = new IQ1SdkPayCallback() {
        public void onResponse(int code, String msg) {
            calls.add("response|" + code + "|" + msg);
        }

        public void onErrorResponse(int code, String msg) {
            calls.add("errorResponse|" + code + "|" + msg);
        }
    };

    /**
     * Runs after every test, even a failed one, so the proxy properties and the backend never
     * carry over into the next test.
     */
    @After
    public void tearDown() {
        Q1Host.stop();
    }

    @Test
    public void initReadsManifestMetaDataAndStartsFacebook() throws Exception {
        Q1Host.start();
        // These values come from the manifest meta-data that init reads; the Facebook application
        // id shows init also started the Facebook SDK, and logContactEvent only has to run without
        // throwing afterwards.
        assertEquals("1001", Q1PlatformSDK.appId());
        assertEquals("example-app-key", Q1PlatformSDK.appKey());
        assertEquals(1, Q1PlatformSDK.pid());
        assertEquals(1, Q1PlatformSDK.puid());
        assertEquals(0, Q1PlatformSDK.recommender());
        assertEquals("q1_example", Q1PlatformSDK.radid());
        assertEquals("1", Q1PlatformSDK.rsid());
        assertEquals("1234567890", FacebookSdk.getApplicationId());
        FbEventsLogger.logContactEvent();
    }

    @Test
    public void permissionsAnsweredGrantedDeniedAlwaysDenied() throws Exception {
        Activity game = Q1Host.start();
        String p = Manifest.permission.READ_PHONE_STATE;
        IQ1PermissionCallback cb = new IQ1PermissionCallback() {
            public void onGranted() { calls.add("granted"); }
            public void onDenied() { calls.add("denied"); }
            public void onAlwaysDenied() { calls.add("always"); }
        };
        assertFalse(Q1PlatformSDK.hasPermission(p));
        // A denial while a rationale should still be shown counts as a plain denial; after the
        // flag is set to false, the same denial counts as always denied.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        answer(game, p, cb, PackageManager.PERMISSION_DENIED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        answer(game, p, cb, PackageManager.PERMISSION_DENIED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
        // The permission is now held, so onGranted is called at once and no PermissionActivity is
        // started.
        Q1PlatformSDK.requestPermission(p, cb);
        // The order follows the three cases above: denied, then always denied, then granted.
        assertEquals(Arrays.asList("denied", "always", "granted"), calls);
        assertTrue(Q1PlatformSDK.hasPermission(p));

        // The forced request asks the game activity directly and takes no callback.
        Q1PlatformSDK.requestPermissionForce(Manifest.permission.CAMERA);
        assertEquals(Manifest.permission.CAMERA, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        // setPermission opens the system details screen for this app, addressed by a package URI.
        Q1PlatformSDK.setPermission();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.q1.YZSY", settings.getDataString());
    }

    /**
     * Plays one request through PermissionActivity: the SDK starts it with an intent, the test
     * builds the activity from that intent and checks it asked for the same permission, then hands
     * back the given result and expects the activity to finish itself.
     */
    private static void answer(Activity game, String p, IQ1PermissionCallback cb, int result) {
        Q1PlatformSDK.requestPermission(p, cb);
        Intent asked = shadowOf(game).getNextStartedActivity();
        PermissionActivity a = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        assertEquals(p, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(0x5131, new String[]{p}, new int[]{result});
        assertTrue(a.isFinishing());
    }

    @Test
    public void guestLoginThenResumedLoginSessionAndLogout() throws Exception {
        Q1Host.start();
        // Guest login sends the device uuid and app id to MGJUserLogOn; the callback gets pid 1
        // and try flag true, and the session is valid as a visitor with no email.
        Q1PlatformSDK.guestLogin(LOGIN);
        Q1Host.awaitCalls(1);
        Q1Backend.Received guest = Q1Host.last("MGJUserLogOn");
        assertEquals(Q1PlatformSDK.uuid(), guest.params.get("uuid"));
        assertEquals("1001", guest.params.get("appid"));
        String[] info = calls.get(0).split("\\|");
        assertEquals("login", info[0]);
        assertEquals("1|true", info[3] + "|" + info[4]);
        assertTrue(Q1PlatformSDK.sessionValid());
        assertTrue(Q1PlatformSDK.visitor());
        assertEquals("", Q1PlatformSDK.getEmail());

        // A second login with the saved session goes to MUserLogOnV2 carrying the guest's user and
        // session, and it reports exactly the same record as the guest login did.
        Q1PlatformSDK.login(LOGIN);
        Q1Host.awaitCalls(2);
        Q1Backend.Received resumed = Q1Host.last("MUserLogOnV2");
        assertEquals(info[1], resumed.params.get("user"));
        assertEquals(info[2], resumed.params.get("session"));
        assertEquals(calls.get(0), calls.get(1));

        // Logout clears both the session and the visitor state and fires the listener; googleLogin
        // and facebookLogin are then handed to OutsideServices and answer NA.
        Q1PlatformSDK.setQ1SDKListener(() -> calls.add("logout"));
        Q1PlatformSDK.logout();
        assertFalse(Q1PlatformSDK.sessionValid());
        assertFalse(Q1PlatformSDK.visitor());
        Q1PlatformSDK.googleLogin(LOGIN);
        Q1PlatformSDK.facebookLogin(LOGIN);
        assertEquals(Arrays.asList("logout", "error|" + NA, "error|" + NA), calls.subList(2, 5));
        assertTrue(OutsideServices.told().containsAll(Arrays.asList("signIn Google", "signIn Facebook")));
    }

    @Test
    public void bindingAndUserCenterAnsweredNotAvailable() throws Exception {
        Q1Host.start();
        // The no-callback bind records nothing, the login callback gets an error record and the
        // bind callback a bind record; every call, views included, reaches OutsideServices in call
        // order.
        Q1PlatformSDK.userBind(1);
        Q1PlatformSDK.userBind(2, LOGIN);
        Q1PlatformSDK.userBind(1, (code, msg) -> calls.add("bind|" + code + "|" + msg));
        Q1PlatformSDK.showBindingView();
        Q1PlatformSDK.showUserCenter();
        assertEquals(Arrays.asList("error|" + NA, "bind|" + NA), calls);
        List<String> told = OutsideServices.told();
        assertEquals(Arrays.asList("bind 1", "bind 2", "bind 1", "showBindingView", "showUserCenter"), told.subList(told.size() - 5, told.size()));
    }

    @Test
    public void paymentsCreateTheOrderAndTheStoreAnswersUnpaid() throws Exception {
        Q1Host.start();
        // pay first creates an order at payment/MOrderAdd with store GooglePlay. The order
        // callback then gets code 3, an id of Q1 plus 16 hex digits and a null token. PAY gets
        // response code 3 because the purchase is reported as not completed.
        Q1PlatformSDK.pay(1, "gem_60", "600", "role1", "user1", "dime", "cp1", PAY,
                (code, orderId, token) -> calls.add("g|" + code + "|" + orderId + "|" + token));
        Q1Host.awaitCalls(2);
        Q1Backend.Received order = Q1Host.last("payment/MOrderAdd");
        assertEquals("gem_60|600|role1|cp1|GooglePlay", order.params.get("sku") + "|" + order.params.get("amount") + "|"
                + order.params.get("roleid") + "|" + order.params.get("cporderid") + "|" + order.params.get("store"));
        assertTrue(calls.get(0), calls.get(0).matches("g\\|3\\|Q1[0-9a-f]{16}\\|null"));
        assertEquals("response|3|The payment was not completed.", calls.get(1));

        // The two store pays answer NA through onResponse but still pass the store and order id to
        // OutsideServices; googlePayV2 answers not completed, and pay with an empty product id is
        // rejected through onErrorResponse with -1.
        Q1PlatformSDK.MyCardPay(1, "gem_60", 600, "role1", "user1", "dime", "cp2", PAY);
        Q1Host.awaitCalls(3);
        Q1PlatformSDK.oneStorePay(1, "gem_60", "600", "role1", "user1", "3", "cp3", PAY);
        Q1Host.awaitCalls(4);
        Q1PlatformSDK.googlePayV2(1, "gem_60", 600, "3", "user1", "s1", "cp4", (c, o, m) -> calls.add("gp|" + c + "|" + m));
        Q1Host.awaitCalls(5);
        Q1PlatformSDK.pay(1, "", 600, "role1", "user1", "dime", "cp5", PAY);
        Q1Host.awaitCalls(6);
        assertEquals(Arrays.asList("response|" + NA, "response|" + NA, "gp|3|The payment was not completed.",
                "errorResponse|-1|The request was rejected."), calls.subList(2, 6));
        List<String> told = OutsideServices.told();
        assertTrue(told.get(told.size() - 2).startsWith("storePay MyCard Q1"));
        assertTrue(told.get(told.size() - 1).startsWith("storePay OneStore Q1"));
        // All five payments create an order, so even the rejected empty product id still reaches
        // MOrderAdd first.
        assertEquals(5, Collections.frequency(Q1Host.paths(), "payment/MOrderAdd"));
    }

    @Test
    public void eventLogsArePostedToTheAppLogEndpoints() throws Exception {
        Q1Host.start();
        // These ten calls send ten requests: two start logs, four login logs, one level log and
        // three pay logs, as the counts below check.
        Q1PlatformSDK.startEvent("open", "50");
        Q1PlatformSDK.startTrack(1, 100, "a", 2, 3, 4);
        Q1PlatformSDK.userEvent(7, 100, "name", 5, "42", "login", "x");
        Q1PlatformSDK.loginInfo(1, 7, "name", 5, "42", "6");
        Q1PlatformSDK.roleCreate(1, 7, "42", 0, "x");
        Q1PlatformSDK.roleLogin(1, 7, "42", 0, "x");
        Q1PlatformSDK.levelUp(1, 7, "name", 5, "6");
        Q1PlatformSDK.reportPayment(100, "tran1", 600, "ext", "google", "gem_60");
        Q1PlatformSDK.reportPayment(100, "name", 5, "600", "acc", "ext", "2");
        Q1PlatformSDK.reportPayment(100, "name", "5", "600", "acc", "ext", "2");
        // Waits on the backend's request count, since these log calls have no callback to fill
        // calls.
        Q1Host.await(() -> Q1Backend.received().size() >= 10);
        List<String> paths = Q1Host.paths();
        assertEquals(2, Collections.frequency(paths, "AppLog/AddAppStartLog"));
        assertEquals(4, Collections.frequency(paths, "AppLog/AddAppLoginLog"));
        assertEquals(1, Collections.frequency(paths, "AppLog/AddAppUserLevelLog"));
        assertEquals(3, Collections.frequency(paths, "AddAppPayLog"));
        assertEquals("POST", Q1Host.last("AddAppPayLog").method);
        // levelUp's last argument is sent as levelafter.
        assertEquals("6", Q1Host.last("AppLog/AddAppUserLevelLog").params.get("levelafter"));
    }

    @Test
    public void regionSelectsTheHostsOfHostConfig() throws Exception {
        Q1Host.start();
        // Requests go through the proxy, so the backend sees the host the SDK chose: region 1
        // picks the -ea login host and region 0 the default one.
        Q1PlatformSDK.setRegion(1);
        assertEquals(1, Q1PlatformSDK.getRegion());
        Q1PlatformSDK.guestLogin(LOGIN);
        Q1Host.awaitCalls(1);
        Q1PlatformSDK.setRegion(0);
        Q1PlatformSDK.guestLogin(LOGIN);
        Q1Host.awaitCalls(2);
        List<Q1Backend.Received> got = Q1Backend.received();
        assertEquals("login-ea.4g.sdk-backend.example", got.get(0).host);
        assertEquals("login.4g.sdk-backend.example", got.get(1).host);
    }

    @Test
    public void deviceFactsAndSettings() throws Exception {
        Q1Host.start();
        String uuid = Q1PlatformSDK.uuid();
        // uuid is 36 characters long and stable across calls, and imeiMD5 is 32 lowercase hex
        // digits.
        assertEquals(36, uuid.length());
        assertEquals(uuid, Q1PlatformSDK.uuid());
        assertTrue(Q1PlatformSDK.imeiMD5().matches("[0-9a-f]{32}"));
        Q1PlatformSDK.setRadidAndRsid("tt_a", "9");
        assertEquals("tt_a|9", Q1PlatformSDK.radid() + "|" + Q1PlatformSDK.rsid());
        Q1PlatformSDK.idAuth(true);
        assertTrue(Q1PlatformSDK.isIdAuth());
        assertFalse(Q1PlatformSDK.isEmulator());
        // Emulator detection follows the build fingerprint; a generic fingerprint turns it on.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15");
        assertTrue(Q1PlatformSDK.isEmulator());
        // An empty url starts nothing, while a real one starts ACTION_VIEW with that url as data.
        Q1PlatformSDK.openUrl("");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Q1PlatformSDK.openUrl("https://game.example/news");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://game.example/news", view.getAction() + " " + view.getDataString());
        // Language 2 switches the SDK's own strings, 3 and 0 are accepted, and 5 is refused with
        // false.
        assertTrue(Q1PlatformSDK.changeLanguage(2));
        assertEquals("请求失败。", SdkCore.getInstance().getString(R.string.q1_msg_request_failed));
        assertTrue(Q1PlatformSDK.changeLanguage(3));
        assertFalse(Q1PlatformSDK.changeLanguage(5));
        assertTrue(Q1PlatformSDK.changeLanguage(0));
        // onActivityResult is passed to OutsideServices together with its request and result
        // codes.
        Q1PlatformSDK.onActivityResult(64206, Activity.RESULT_OK, null);
        assertTrue(OutsideServices.told().contains("onActivityResult 64206 -1"));
    }

    @Test
    public void facebookShareAndInviteAnsweredNotAvailable() throws Exception {
        Q1Host.start();
        // Each Facebook share form and the invite are told to OutsideServices with their argument,
        // a bitmap as width x height and bytes by length; the four shares answer NA and the invite
        // has no callback.
        IQ1SdkShareCallback share = (code, msg) -> calls.add(code + "|" + msg);
        Q1PlatformSDK.shareUrl2FB("https://game.example", share);
        Q1PlatformSDK.shareImage2FB("/sdcard/a.png", share);
        Q1PlatformSDK.shareImage2FB(Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888), share);
        Q1PlatformSDK.shareImage2FB(new byte[5], share);
        Q1PlatformSDK.inviteFbFriends("https://game.example/app");
        assertEquals(Collections.nCopies(4, NA), calls);
        List<String> told = OutsideServices.told();
        assertEquals(Arrays.asList("share url https://game.example", "share image file /sdcard/a.png", "share image bitmap 2x3",
                "share image bytes 5", "invite https://game.example/app"), told.subList(told.size() - 5, told.size()));
    }

    @Test
    public void thinkingDataIsToldEachCall() throws Exception {
        Q1Host.start();
        // Each call is told to OutsideServices with its arguments in order; the no-argument init
        // uses the configured url and app id, and endTrackWithoutEvent is told as endTrack false.
        Q1PlatformSDK.initThinkingDate();
        Q1PlatformSDK.initThinkingDate("https://ta2.example", "ta2");
        Q1PlatformSDK.startTrack("key");
        Q1PlatformSDK.track("lv", "{}");
        Q1PlatformSDK.trackCreateRole(1, "l", 2, "e", 3, 4, 5, 6, "a");
        Q1PlatformSDK.userAdd("gold", 5L);
        Q1PlatformSDK.endTrackWithoutEvent();
        List<String> told = OutsideServices.told();
        assertEquals(Arrays.asList("thinkingData init [https://ta.sdk-backend.example, example-ta-appid]",
                "thinkingData init [https://ta2.example, ta2]", "thinkingData startTrack [key]", "thinkingData track [lv, {}]",
                "thinkingData trackCreateRole [1, l, 2, e, 3, 4, 5, 6, a]", "thinkingData userAdd [gold, 5]",
                "thinkingData endTrack [false]"), told.subList(told.size() - 7, told.size()));
    }

    @Test
    public void facebookAppEventsAndCustomEventParsing() throws Exception {
        Q1Host.start();
        // With debug and app-event logging on, the Facebook SDK writes each event to the log where
        // ShadowLog collects it; finally turns debug off again even if logging throws.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        try {
            // Parameters are comma-separated key:value pairs; "vip:2:x" keeps its first two parts
            // as vip 2, while a pair with no colon, or an empty string, drops the whole event.
            FbEventsLogger.logCustomEvent("q1_pairs", "level:5,vip:2:x");
            FbEventsLogger.logCustomEvent("q1_nocolon", "level:5,vip");
            FbEventsLogger.logCustomEvent("q1_empty", "");
            FbEventsLogger.logPurchaseWithUSD(0.99, "gem_60");
            FbEventsLogger.logRateEvent("rate", "rate_id", "rate_type", 5, 4.5);
            FbEventsLogger.logSearchEvent("search", "search_id", "search_type", "sword", true);
            FbEventsLogger.logViewContentEvent("view", "view_id", "view_type", "EUR", 2);
            FbEventsLogger.logAddToWishlistEvent("wish", "wish_id", "wish_type", 3);
        } finally {
            FacebookSdk.setIsDebugEnabled(false);
        }
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            log.append(item.msg).append('\n');
        }
        String all = log.toString();
        assertTrue(all, all.contains("q1_pairs") && all.contains("\"level\":\"5\"") && all.contains("\"vip\":\"2\""));
        assertFalse(all.contains("q1_nocolon"));
        assertFalse(all.contains("q1_empty"));
        assertTrue(all.contains("fb_mobile_purchase"));
        // Each content event puts its name, id and type under fb_content, fb_content_id and
        // fb_content_type.
        for (String e : new String[]{"rate", "search", "view", "wish"}) {
            assertTrue(e, all.contains("\"fb_content\":\"" + e + "\"") && all.contains("\"fb_content_id\":\"" + e + "_id\"")
                    && all.contains("\"fb_content_type\":\"" + e + "_type\""));
        }
    }

    @Test
    public void loginErrorsReachCallbackAndPlayer() throws Exception {
        Activity game = Q1Host.start();
        // A stored user whose session the backend rejects gives -2 to the callback and as a toast,
        // and the stored user id is cleared.
        game.getSharedPreferences("q1SdkData", Context.MODE_PRIVATE).edit().putInt("q1_user", 5).putString("q1_session", "stale").commit();
        Q1PlatformSDK.login(LOGIN);
        Q1Host.awaitCalls(1);
        assertEquals("error|-2|Your session has expired. Please log in again.", calls.get(0));
        assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, game.getSharedPreferences("q1SdkData", Context.MODE_PRIVATE).getInt("q1_user", 0));

        // Port 1 has no listener, so the guest request fails, the callback gets -9 and no session
        // is left.
        System.setProperty("http.proxyPort", "1");
        Q1PlatformSDK.guestLogin(LOGIN);
        Q1Host.awaitCalls(2);
        assertEquals("error|-9|The server did not answer. Please check the network and try again.", calls.get(1));
        assertFalse(Q1PlatformSDK.sessionValid());
    }
}
