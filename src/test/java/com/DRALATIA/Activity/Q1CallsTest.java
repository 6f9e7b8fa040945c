/*
 * Tests the Q1-facing calls that Unity makes on MainActivity: init, login and logout, the pay
 * overloads, event reports, region and values read from the manifest. Most tests start
 * MainActivity with RecordingPlugin, then compare what the plug-in recorded with what reached
 * Unity through Host.unity or Host.await. RecordingPlugin.answer decides whether the plug-in takes
 * a call or lets it fall back to the Q1 SDK. Tests that need a Q1 answer first route Q1's HTTP
 * through a local backend with Host.q1Backend.
 */
package com.DRALATIA.Activity;

import static com.DRALATIA.Activity.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.IQ1SdkPayCallback;
import com.q1.sdk.callback.Q1UserInfo;
import com.ss.android.common.lib.EventUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Q1CallsTest {

    /**
     * Runs after every test, including those that never started the backend, so the proxy system
     * properties are always cleared before the next test.
     */
    @After
    public void stopBackend() throws Exception {
        stopQ1Backend();
    }

    @Test
    public void q1LoginAnswersUnityUnlessThePluginLogsIn() throws Exception {
        q1Backend();
        MainActivity a = start(true).get();
        RecordingPlugin p = RecordingPlugin.last;
        a.Q1Init(true);
        assertTrue(p.calls.contains("Init true"));
        a.Q1Login(true);
        assertTrue(p.calls.contains("Login"));
        // With the plug-in declining, Q1 performs the login, and Unity must be answered within
        // await's default ten seconds.
        assertNotNull(await("SDKLoginCallback"));
        RecordingPlugin.answer = true;
        a.Q1Login(true);
        // Once the plug-in accepts the login, Q1 is not asked, so no callback may arrive within a
        // two-second wait.
        assertNull(await("SDKLoginCallback", 2000));
        a.Q1LogOut();
        assertTrue(p.calls.contains("Logout"));
    }

    // Login type: 1 Facebook, 2 Google, other or empty Guest, malformed keeps the last one.
    @Test
    public void loginTypeFromOpenInfo() throws Exception {
        MainActivity a = start(true).get();
        RecordingPlugin p = RecordingPlugin.last;
        // The Q1 login listener is a private field, so it is read by reflection and driven
        // directly.
        IQ1SdkLoginCallback login = ReflectionHelpers.getField(a, "loginlistener");
        // Each row holds open info, then the expected login type. The {bad row follows a Google
        // login, so the parse failure leaves Google in place. The later empty string falls back to
        // Guest.
        String[][] cases = {{"{\"usertype\":1}", "Facebook"}, {"{\"usertype\":2}", "Google"}, {"{bad", "Google"},
                {"{\"usertype\":3}", "Guest"}, {"{\"usertype\":1}", "Facebook"}, {"", "Guest"}};
        for (String[] c : cases) {
            login.onLogin(new Q1UserInfo(7, "s", 1, c[0], false, ""));
            // AppendEvent passes the current login type as its last argument, which
            // RecordingPlugin records at the end of the call string.
            a.AppendEvent((byte) 2, "m", new String[]{"v"});
            assertEquals(c[0], "AppendEvent 2 m [v] " + c[1], p.calls.get(p.calls.size() - 1));
        }
        // A successful login sends the session and the user id to Unity as s|7.
        assertTrue(unity("SDKLoginCallback").contains("PluginPlatform SDKLoginCallback s|7"));
        login.onError(3, "x");
        // unity() drained the earlier messages, so the error's cancel|0 must be the only callback
        // left.
        assertEquals(List.of("PluginPlatform SDKLoginCallback cancel|0"), unity("SDKLoginCallback"));
    }

    // The three overloads fill the plug-in's map; when it declines, only the first two fall
    // back to Q1, whose answers Unity tells apart by prefix.
    @Test
    public void q1PayOverloads() throws Exception {
        q1Backend();
        MainActivity a = start(true).get();
        RecordingPlugin p = RecordingPlugin.last;
        // The private pay listener maps success to the -1_ prefix and error to 0_, each followed
        // by the message.
        IQ1SdkPayCallback pay = ReflectionHelpers.getField(a, "payListener");
        pay.onResponse(1, "m");
        pay.onErrorResponse(2, "e");
        assertEquals(List.of("PluginPlatform Q1ZFCallback -1_m", "PluginPlatform Q1ZFCallback 0_e"), unity("Q1ZFCallback"));
        a.Q1Pay(1, 3, "actor", 600, "item", "order1", "sign");
        // The int overload fills the five order keys; the actor name is not put in the map.
        assertEquals(Map.of("serverID", 3, "PayNum", 600, "OrderItem", "item", "OrderNo", "order1", "OrderSign", "sign"),
                p.map("Pay"));
        String answer = await("Q1ZFCallback");
        // With the plug-in declining, the Q1 backend reports an unfinished payment, and the
        // message follows the -1_ prefix.
        assertEquals("PluginPlatform Q1ZFCallback -1_The payment was not completed.", answer);
        a.Q1Pay(1, 4, "actor", 10, "item", "o2", "s2", "ext");
        // The overload with the extra argument fills the same five keys, and the extra is not in
        // the map.
        assertEquals(Map.of("serverID", 4, "PayNum", 10, "OrderItem", "item", "OrderNo", "o2", "OrderSign", "s2"), p.map("Pay"));
        assertNotNull(await("Q1ZFCallback"));
        a.Q1Pay(1, 3, "actor", "600", "item", "o", "s", "9", 77);
        // The string overload keeps serverID and PayNum as strings and adds the int ActorId.
        assertEquals(Map.of("serverID", "3", "PayNum", "600", "OrderItem", "item", "OrderNo", "o", "OrderSign", "s", "ActorId", 77),
                p.map("Pay"));
        RecordingPlugin.answer = true;
        a.Q1Pay(1, 3, "actor", 600, "item", "o3", "s3");
        a.Q1Pay(1, 3, "actor", 600, "item", "o4", "s4", "ext");
        // With the plug-in accepting, neither of the first two overloads answers Unity, so nothing
        // arrives within two seconds.
        assertNull(await("Q1ZFCallback", 2000));
    }

    // Actions reach the plug-in as EventAction ordinals; only downloadPercent carries the percent.
    @Test
    public void eventReportsForUnity() {
        MainActivity a = start(true).get();
        RecordingPlugin p = RecordingPlugin.last;
        // Ten actions are sent, but other has no mapping, so only nine reports are expected.
        String[] actions = {"updateBegin", "updateEnd", "extractStart", "extractEnd", "ShowStartgame",
                "downloadPercent", "AutoPlayCG", "ShowLogin", "ShowDownloadWin", "other"};
        int from = p.calls.size();
        for (String action : actions) a.Q1StartEventReported(action, "42");
        // The expected ordinals follow the call order: 1, 2, 10 to 13, 15, 16 and 17.
        assertEquals(List.of("EventReport 1", "EventReport 2", "EventReport 10", "EventReport 11", "EventReport 12",
                "EventReport 13", "EventReport 15", "EventReport 16", "EventReport 17"), p.calls.subList(from, p.calls.size()));
        assertEquals(Map.of("percent", "42"), p.map("EventReport 13"));
        // ShowStartgame, like every action here except downloadPercent, sends an empty map.
        assertTrue(p.map("EventReport 12").isEmpty());
        a.Q1UserEventReported(5, 6, "n", 7, "u", "login", "");
        // login maps to report 4 and create to report 7, and both carry the actor map built by
        // actor().
        assertEquals(actor(7), p.map("EventReport 4"));
        a.Q1UserEventReported(5, 6, "n", 1, "u", "create", "");
        assertEquals(actor(1), p.map("EventReport 7"));
        int n = p.calls.size();
        a.Q1UserEventReported(5, 6, "n", 1, "u", "SDKLogin", "");
        a.Q1ReportPayment(1, "t", 600, "ext", "google", "pid");
        // SDKLogin and Q1ReportPayment add no plug-in call, so the call count must be unchanged.
        assertEquals(n, p.calls.size());
        a.Q1SDKUpLevelInfo(5, 6, "n", 8, "up");
        // Level-up info maps to report 3, carrying the new level.
        assertEquals(actor(8), p.map("EventReport 3"));
        a.ClickBtn_FB();
        a.ClickBtn_Dashboard();
        // ClickBtn_FB reports ordinal 9 and ClickBtn_Dashboard reports 14, in that order.
        assertEquals(List.of("EventReport 9", "EventReport 14"), p.calls.subList(p.calls.size() - 2, p.calls.size()));
        a.AppendEvent((byte) 1, "msg", new String[]{"a", "b"});
        // No login has happened in this test, so the login type is still Guest.
        assertEquals("AppendEvent 1 msg [a, b] Guest", p.calls.get(p.calls.size() - 1));
        a.setPurchase(60);
        a.setRegister(true);
        // setPurchase and setRegister go to EventUtils rather than the plug-in, so their lines are
        // the last two recorded events.
        List<String> events = EventUtils.getEvents();
        assertEquals(List.of("purchase null null null 1 null null true 60", "register createrole true"),
                events.subList(events.size() - 2, events.size()));
    }

    /**
     * The map that each actor report carries; only the level differs between calls.
     */
    private static Map<String, Object> actor(int level) {
        return Map.of("serverID", 5, "actorID", 6, "actorName", "n", "actorLevel", level);
    }

    // setRegion: above 4 wraps modulo 4; the plug-in is told before Q1 switches.
    @Test
    public void setRegionAboveFourWraps() {
        MainActivity a = start(true).get();
        RecordingPlugin p = RecordingPlugin.last;
        // Each pair is the input, then the expected region. For example, 6 gives 2 and 8 gives 0
        // by modulo 4, while 4 and 1 are kept as they are.
        for (int[] c : new int[][]{{6, 2}, {4, 4}, {8, 0}, {1, 1}}) {
            a.setRegion(c[0]);
            // Report 8 carries the region the plug-in was told, and Q1 must end on that same
            // value.
            assertEquals(Map.of("region", c[1]), p.map("EventReport 8"));
            assertEquals(c[1], Q1PlatformSDK.getRegion());
        }
    }

    @Test
    public void q1FactsForUnity() throws Exception {
        // The manifest meta-data is written before start so that MainActivity reads these values.
        meta("q1_pid", "37");
        meta("q1_radid", "r1");
        meta("q1_rsid", "s1");
        MainActivity a = start(false).get();
        assertEquals("37", a.Q1PID());
        assertEquals("r1", a.Q1Radid());
        assertEquals("s1", a.Q1Rsid());
        a.OpenIdAuth(true);
        assertTrue(a.isIdAuth());
        a.OpenIdAuth(false);
        assertFalse(a.isIdAuth());
        // GetIdAuth still returns 1 after OpenIdAuth(false) has turned isIdAuth off.
        assertEquals(1, a.GetIdAuth());
        shadowOf(app()).clearNextStartedActivities();
        a.ShowWebByURL("http://127.0.0.1/notice");
        // ShowWebByURL starts an activity from the application context, with the URL as its data.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/notice", web.getDataString());
        assertEquals("YOUR_WX_APP_ID", a.WXSharedKey());
        assertEquals("YOUR_WX_APP_SECRET", a.WXSharedSecret());
        // Swapping the private context for one that reports a different package name makes both
        // WXShared values empty.
        ReflectionHelpers.setField(a, "myContext", new ContextWrapper(a) {
            @Override public String getPackageName() { return "com.tulong.DP"; }
        });
        assertEquals("", a.WXSharedKey());
        assertEquals("", a.WXSharedSecret());
        a.SendExcptionToBugly("boom");
        a.nativeLog("hello");
        // The two messages must reach the Android log under these two tags, checked through
        // ShadowLog.
        assertTrue(logged("YZTag", "boom"));
        assertTrue(logged("U8_LOG_UNITY", "hello"));
    }

    private static boolean logged(String tag, String text) {
        // Iterates a copy of the tag's log list and reports whether any entry contains the text.
        for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogsForTag(tag))) if (item.msg.contains(text)) return true;
        return false;
    }
}
