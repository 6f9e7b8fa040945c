/*
 * Robolectric tests of the LoginUitlFrag login flow, driven through ZtyHost's static helpers that
 * open, click, type into and wait on LoginActivity screens. A fresh ZtyHost per test supplies the
 * GameSDK state (host.sdk) and a list of the logins reported to the game (host.logins). Its
 * restart() gives a new GameSDK that keeps the saved account. The tests cover quick register,
 * typed register, login failures, switching account during the 2-second window, the first-entry
 * notice, and clearing of stale third-party names.
 */
package zty.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zty.sdk.game.ZtyHost.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.game.ZtyHost;
import zty.sdk.utils.Helper;

@RunWith(RobolectricTestRunner.class)
public class LoginUitlFragTest {
    /**
     * Created before each test and stopped after it, so no state carries over between tests.
     */
    private ZtyHost host;

    @Before
    public void start() {
        host = new ZtyHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    // quick register, welcome, the game told; a second start logs in with the saved account
    @Test
    public void quickRegisterThenSavedLogin() {
        LoginActivity a = host.open();
        finish(a);
        GameSDK sdk = host.sdk;
        // A quick-registered account name starts with "uj" and is flagged with isauto 1.
        assertTrue(sdk.account.getUsn().startsWith("uj"));
        assertEquals(1, sdk.account.getIsauto());
        assertEquals(1, host.logins.size());
        int userId = host.logins.get(0).getUserId();
        assertEquals(userId, sdk.userInfo.getUserId());
        assertNotNull(host.logins.get(0).getSign());
        // The welcome toast is the one with a custom view; plain text toasts are skipped.
        Toast welcome = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .filter(t -> t.getView() != null).findFirst().get();
        TextView name = welcome.getView().findViewById(Helper.getResId(a, "txt_admin"));
        assertEquals(sdk.account.getUsn(), name.getText().toString());

        String usn = sdk.account.getUsn();
        // The restarted SDK already has the saved account, and the next open logs it in under the
        // same user id.
        GameSDK again = host.restart();
        assertEquals(usn, again.account.getUsn());
        finish(host.open());
        assertEquals(2, host.logins.size());
        assertEquals(userId, host.logins.get(1).getUserId());
        assertEquals(usn, again.account.getUsn());
    }

    // a chosen account registers as typed; failures toast and return to RegistFrag
    @Test
    public void chosenAccountRegister() {
        LoginActivity a = host.openQStart();
        click(a, "btn_qs_register");
        awaitScreen(a, RegistFrag.class);
        register(a, "player_one", "secret1", "");
        // A successful register finishes the login activity.
        await(a::isFinishing);
        assertEquals("player_one", host.sdk.account.getUsn());
        assertEquals("false", host.sdk.account.getNeedUpgrade());

        LoginActivity b = host.openQStart();
        click(b, "btn_qs_register");
        awaitScreen(b, RegistFrag.class);
        register(b, "player_one", "secret1", "");
        // A name that is already taken returns to RegistFrag with a toast and no login.
        awaitScreen(b, RegistFrag.class);
        assertEquals("This account has been registered", ShadowToast.getTextOfLatestToast());
        // A name in Chinese characters is rejected the same way.
        register(b, "玩家", "secret1", "");
        awaitScreen(b, RegistFrag.class);
        assertEquals("No special characters or Chinese allowed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills in the three fields and taps register. It then waits for the LoginUitlFrag progress
     * screen and idles 2 seconds so the reply is handled; on failure the flow goes back to
     * RegistFrag.
     */
    private static void register(LoginActivity a, String usn, String psd, String email) {
        type(a, "et_reg_username", usn);
        type(a, "et_reg_password", psd);
        type(a, "et_reg_email", email);
        click(a, "btn_register");
        awaitScreen(a, LoginUitlFrag.class);
        idle(2);
    }

    // failed logins toast the mapped text and open LoginFrag prefilled, error 1
    @Test
    public void loginFailureTexts() {
        finish(host.open());
        String usn = host.sdk.account.getUsn();
        // A wrong saved password makes every automatic login in the loop fail.
        host.sdk.account.setPsd("wrong1");
        // Three countdown texts and then the lock text, one for each failed open.
        String[] toasts = {"Wrong password, tries left: 3", "Wrong password, tries left: 2",
                "Wrong password, tries left: 1", "Account locked, try again in  seconds"};
        for (String toast : toasts) {
            LoginActivity a = host.open();
            idle(2);
            awaitScreen(a, LoginFrag.class);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            // Each failure sets error 1 and opens LoginFrag with the saved name and password
            // filled in.
            assertEquals(1, host.sdk.info.getError());
            assertEquals(usn, ((TextView) view(a, "et_username")).getText().toString());
            assertEquals("wrong1", ((TextView) view(a, "et_password")).getText().toString());
        }
        // An unknown name gives the does-not-exist text.
        host.sdk.account.setUsn("nobody1");
        LoginActivity a = host.open();
        idle(2);
        awaitScreen(a, LoginFrag.class);
        assertEquals("Account does not exist", ShadowToast.getTextOfLatestToast());
    }

    // switch tapped in the 2 s window: none pending -> QStartFrag; pending -> cancelled, no login
    @Test
    public void switchDuringWindow() {
        finish(host.open());
        host.restart();
        LoginActivity a = host.open();
        // Tapping switch before any request has gone out opens QStartFrag, and no second login is
        // recorded.
        click(a, "txt_Tologin");
        idle(3);
        assertTrue(screen(a) instanceof QStartFrag);
        assertEquals(1, host.logins.size());

        LoginActivity b = host.open();
        // With the monitor held, the request is seen as pending, and the switch tap clears
        // mRequest.
        synchronized (host.backend) { // holds the stand-in's answer back
            idle(2);
            assertNotNull(host.sdk.mRequest);
            click(b, "txt_Tologin");
            assertNull(host.sdk.mRequest);
        }
        // After the monitor is released, the late reply is given time to arrive. It is ignored:
        // the activity stays on LoginUitlFrag and the login count stays at 1.
        try { Thread.sleep(500); } catch (InterruptedException e) { throw new AssertionError(e); }
        idle(1);
        assertFalse(b.isFinishing());
        assertTrue(screen(b) instanceof LoginUitlFrag);
        assertEquals(1, host.logins.size());
    }

    // first entry shows the notice; login starts once it is closed
    @Test
    public void firstEntryNoticeThenLogin() {
        // On first entry the notice dialog shows before any request is made, and isFirstIn is
        // cleared.
        host.sdk.isFirstIn = true;
        LoginActivity a = host.open();
        idle(3);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNull(host.sdk.mRequest);
        assertFalse(host.sdk.isFirstIn);
        notice.dismiss();
        // Closing the notice lets the login go ahead.
        idle(0);
        finish(a);
        assertEquals(1, host.logins.size());
    }

    // register success clears a third-party name left in sdk.info for another account
    @Test
    public void registerClearsStaleThirdName() {
        LoginActivity a = host.openQStart();
        click(a, "btn_qs_register");
        awaitScreen(a, RegistFrag.class);
        type(a, "et_reg_username", "player_two");
        type(a, "et_reg_password", "secret2");
        click(a, "btn_register");
        // The stale third-party name is set after register is tapped but before the reply is
        // handled. Success clears it from both info and account.
        host.sdk.info.setThirUserName("Fb Name");
        host.sdk.info.setUsnStr("facebook_1");
        finish(a);
        assertNull(host.sdk.info.getThirUserName());
        assertNull(host.sdk.account.getThirUserName());
    }
}
