/*
 * Tests MainActivity's U8 channel calls and the U8SDK callbacks it answers. These cover login,
 * account switch, logout, failures shown as toasts, the exit dialog and two onResult codes. They
 * also cover parsing of the role data and pay parameters that Unity sends as JSON. Unity messages
 * are read as object, method and argument strings; where the argument is JSON, it is parsed after
 * the GAME prefix and the method name.
 */
package com.DRALATIA.Activity;

import static com.DRALATIA.Activity.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.q1.sdk.Q1PlatformSDK;
import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class U8Test {

    /**
     * The target object of every game-manager message, followed by a space; the method name and
     * another space come next.
     */
    private static final String GAME = "_GameManager(Clone) ";

    private static String toast() {
        // Toasts are shown through the main looper, so it is idled before the latest text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void u8ChannelForUnity() throws Exception {
        MainActivity a = start(false).get();
        U8SDK u8 = U8SDK.getInstance();
        a.login();
        a.login();
        List<String> logins = unity("OnLoginSuc");
        assertEquals(2, logins.size());
        JSONObject first = new JSONObject(logins.get(0).substring((GAME + "OnLoginSuc ").length()));
        assertTrue(first.getBoolean("isSuc"));
        assertFalse(first.getBoolean("isSwitchAccount"));
        // Two logins each send OnLoginSuc, with the same user id both times and a non-empty token.
        assertEquals(first.getInt("userID"), new JSONObject(logins.get(1).substring((GAME + "OnLoginSuc ").length())).getInt("userID"));
        assertTrue(first.getString("token").length() > 0);
        u8.onSwitchAccount(new UToken(true, 5, "sdk5", "name", "sdkName", "tok", 3, "100"));
        String sw = unity("OnLoginSuc").get(0);
        // A switch builds its message from the UToken: userID 5, token tok and sdkUsername sdkName
        // come from its fields, and isSwitchAccount is true.
        JSONObject json = new JSONObject(sw.substring((GAME + "OnLoginSuc ").length()));
        assertTrue(json.getBoolean("isSwitchAccount"));
        assertEquals(5, json.getInt("userID"));
        assertEquals("tok", json.getString("token"));
        assertEquals("sdkName", json.getString("sdkUsername"));
        u8.onSwitchAccount(null);
        // A null token shows a failure toast and sends nothing to Unity.
        assertEquals("切换帐号失败，请重试", toast());
        assertTrue(unity("OnLoginSuc").isEmpty());
        a.logout();
        a.switchLogin();
        // logout and switchLogin each send OnLogout with an empty argument.
        assertEquals(List.of(GAME + "OnLogout ", GAME + "OnLogout "), unity("OnLogout"));
        a.showAccountCenter();
        // Every one of these feature checks reports false for this channel.
        assertFalse(a.isSupportAccountCenter() || a.isSupportExit() || a.isSupportLogout() || a.isSDKShowSplash() || a.YSDKUpdate());
        u8.onLoginResult(5, null);
        assertEquals("登录失败", toast());
        // A failed login result shows a toast and still sends OnLoginSuc, with an empty JSON
        // object as its argument.
        assertEquals(List.of(GAME + "OnLoginSuc {}"), unity("OnLoginSuc"));
        u8.onInitResult(2, "x");
        assertEquals("初始化失败", toast());
        a.exit();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("一会再玩", exit.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Clicking the positive button closes the exit dialog without finishing the activity.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
        u8.onResult(1000, "{\"radid\":\"oppo_r\",\"rsid\":\"9\"}");
        u8.onResult(1000, "{\"radid\":\"1\",\"rsid\":\"8\"}");
        u8.onResult(1000, "{\"rsid\":\"7\"}");
        // After the three code-1000 payloads, radid and rsid keep the first one's values; neither
        // the different radid nor the payload without radid replaces them.
        assertEquals("oppo_r", Q1PlatformSDK.radid());
        assertEquals("9", Q1PlatformSDK.rsid());
        u8.onResult(55, "shot");
        // Code 55 forwards its text to Unity as StartPlatformCapturer.
        assertEquals(List.of("PluginPlatform StartPlatformCapturer shot"), unity("StartPlatformCapturer"));
    }

    // Parsing stops at a missing key, keeping what was read; blank times are skipped.
    @Test
    public void submitExtraDataAndPayParse() {
        MainActivity a = start(false).get();
        // The keys are single-quoted, which org.json accepts. The %s marks where serverID is
        // inserted, and each call appends the rest of the object.
        String role = "{'dataType':3,'roleID':'r','roleName':'n','roleLevel':'9',%s'serverName':'s','moneyNum':5";
        // Spaces around the create time are trimmed, giving 100, and an all-blank level-up time
        // gives 0.
        a.submitExtraData(String.format(role, "'serverID':2,") + ",'roleCreateTime':' 100 ','roleLevelUpTime':'  '}");
        assertTrue(U8Platform.getInstance().getExtraData().toString().endsWith(
                "serverID=2, serverName=s, moneyNum=5, roleCreateTime=100, roleLevelUpTime=0}"));
        // Without serverID, the role fields read before it keep their values, such as roleLevel 9,
        // while serverID and every later field take defaults.
        a.submitExtraData(String.format(role, "") + "}");
        assertTrue(U8Platform.getInstance().getExtraData().toString().endsWith(
                "roleLevel=9, serverID=0, serverName=null, moneyNum=0, roleCreateTime=0, roleLevelUpTime=0}"));
        // The %s marks where buyNum is inserted.
        String pay = "{'productId':'p','productName':'g','productDesc':'d','price':6,%s'coinNum':60,'serverId':'2',"
                + "'serverName':'s','roleId':'r','roleName':'n','roleLevel':9,'payNotifyUrl':'u','vip':'1','extension':'e'}";
        a.pay(String.format(pay, "'buyNum':1,"));
        // ratio never appears in the JSON, so it stays 0 even when every other field is read.
        assertEquals("PayParams{productId=p, productName=g, productDesc=d, price=6, ratio=0, buyNum=1, coinNum=60, serverId=2,"
                + " serverName=s, roleId=r, roleName=n, roleLevel=9, payNotifyUrl=u, vip=1, extension=e}",
                U8Platform.getInstance().getPayParams().toString());
        // Without buyNum, the fields up to price survive, and buyNum and all later fields fall
        // back to 0 or null.
        a.pay(String.format(pay, ""));
        assertTrue(U8Platform.getInstance().getPayParams().toString().endsWith(
                "price=6, ratio=0, buyNum=0, coinNum=0, serverId=null, serverName=null, roleId=null, roleName=null,"
                + " roleLevel=0, payNotifyUrl=null, vip=null, extension=null}"));
    }
}
