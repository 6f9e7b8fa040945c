/*
 * Robolectric tests of the login screens other than the progress screen, driven through ZtyHost's
 * static helpers on LoginActivity, with a fresh host before each test. They cover a retry from
 * LoginFrag, NewerFragment's quick start, the web login on WebViewLogin, account upgrade and
 * password change from AccountMgtFrag, the account image saved to Pictures, and AgreementFrag's
 * pages. Most tests end by checking host.logins and host.sdk.account, which show what the game was
 * told and what was saved.
 */
package zty.sdk.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zty.sdk.game.ZtyHost.*;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import zty.sdk.activity.LoginActivity;
import zty.sdk.config.AgreementManager;
import zty.sdk.game.ZtyHost;
import zty.sdk.model.NativeAccountInfor;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private ZtyHost host;

    @Before
    public void start() {
        host = new ZtyHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Reads the current text of a TextView found by resource name.
     */
    private static String text(LoginActivity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    // LoginFrag after a failed login logs in again; QStartFrag -> NewerFragment quick-starts
    @Test
    public void loginFragAndStartScreens() {
        finish(host.open());
        NativeAccountInfor acc = host.sdk.account;
        String usn = acc.getUsn(), psd = acc.getPsd();
        // A wrong saved password makes the next open fail into LoginFrag. Typing the right one
        // there logs in and stores it again.
        acc.setPsd("wrong1");
        LoginActivity a = host.open();
        idle(2);
        awaitScreen(a, LoginFrag.class);
        type(a, "et_password", psd);
        click(a, "btn_login");
        awaitScreen(a, LoginUitlFrag.class);
        finish(a);
        assertEquals(2, host.logins.size());
        assertEquals(psd, host.sdk.account.getPsd());

        LoginActivity b = host.openQStart();
        click(b, "txt_qs_newer");
        awaitScreen(b, NewerFragment.class);
        click(b, "btn_quick_start");
        awaitScreen(b, LoginUitlFrag.class);
        finish(b);
        // Quick start from NewerFragment makes a new account, the third login in this test.
        assertNotEquals(usn, host.sdk.account.getUsn());
        assertEquals(3, host.logins.size());
    }

    // WebViewLogin loads the login page, follows other pages, logs in from us://...type=...&...id=...
    @Test
    public void facebookWebLogin() {
        LoginActivity a = host.openQStart();
        click(a, "btn_qs_login");
        awaitScreen(a, LoginFrag.class);
        type(a, "et_username", "player_one");
        type(a, "et_password", "secret1");
        click(a, "img_facebook");
        awaitScreen(a, WebViewLogin.class);
        // The web view first loads the SDK server's third-party login page.
        WebView web = view(a, "webView1");
        assertEquals("https://sdk.example/sdk/third/facebook/login.do", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Other http addresses are loaded in the same web view rather than handled by the SDK.
        client.shouldOverrideUrlLoading(web, "https://m.facebook.com/next");
        assertEquals("https://m.facebook.com/next", shadowOf(web).getLastLoadedUrl());
        // Back returns to LoginFrag with the typed name and password kept.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitScreen(a, LoginFrag.class);
        assertEquals("player_one", text(a, "et_username"));
        assertEquals("secret1", text(a, "et_password"));

        click(a, "img_facebook");
        awaitScreen(a, WebViewLogin.class);
        web = view(a, "webView1");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "us://login?type=facebook&id=4242");
        await(a::isFinishing);
        assertEquals("facebook_4242", host.sdk.account.getUsn());
        assertEquals(1, host.logins.size());
    }

    // upgrade keeps the quick account's id; both back arrows; change password through changePasswordUrl
    @Test
    public void accountManagement() {
        finish(host.open());
        int userId = host.logins.get(0).getUserId();
        LoginActivity a = host.openQStart();
        click(a, "btn_qs_login");
        click(a, "txt_account_mgt");
        awaitScreen(a, AccountMgtFrag.class);
        // A quick account is offered binding. liny_001 opens RegistFrag in upgrade mode, with
        // showNum 1.
        assertEquals("Bind account", text(a, "bind_tv"));
        click(a, "liny_001");
        awaitScreen(a, RegistFrag.class);
        assertTrue(host.sdk.info.isNeedUpgrade());
        assertEquals(1, host.sdk.info.getShowNum());
        type(a, "et_reg_username", "upgraded1");
        type(a, "et_reg_password", "secret1");
        click(a, "btn_register");
        finish(a);
        // The upgrade keeps the quick account's user id, and upgrade mode is cleared afterwards.
        assertEquals(userId, host.logins.get(1).getUserId());
        assertEquals("upgraded1", host.sdk.account.getUsn());
        assertFalse(host.sdk.info.isNeedUpgrade());

        LoginActivity b = host.openQStart();
        click(b, "btn_qs_login");
        click(b, "txt_account_mgt");
        click(b, "liny_002");
        awaitScreen(b, ChangePsdFrag.class);
        // cp_back returns to AccountMgtFrag, and back from there returns to LoginFrag.
        click(b, "cp_back");
        awaitScreen(b, AccountMgtFrag.class);
        click(b, "back");
        awaitScreen(b, LoginFrag.class);
        click(b, "txt_account_mgt");
        click(b, "liny_002");
        assertEquals("upgraded1", text(b, "et_cp_username"));
        type(b, "et_old_psd", "secret1");
        type(b, "et_new_psd", "newpass1");
        click(b, "btn_change_psd");
        awaitScreen(b, LoginFrag.class);
        // The new password is saved and filled into LoginFrag, and logging in with it keeps the
        // same user id.
        assertEquals("newpass1", host.sdk.account.getPsd());
        assertEquals("newpass1", text(b, "et_password"));
        click(b, "btn_login");
        finish(b);
        assertEquals(userId, host.logins.get(2).getUserId());

        LoginActivity c = host.openQStart();
        click(c, "btn_qs_login");
        click(c, "txt_account_mgt");
        awaitScreen(c, AccountMgtFrag.class);
        // Once upgraded, the bind row shows "No need to bind", has a plain colour background, and
        // tapping it leaves AccountMgtFrag showing.
        assertEquals("No need to bind", text(c, "bind_tv"));
        assertTrue(view(c, "liny_001").getBackground() instanceof ColorDrawable);
        click(c, "liny_001");
        assertTrue(screen(c) instanceof AccountMgtFrag);
    }

    // a quick register draws the account into Pictures/<name>.png once; an existing image stays
    @Test
    public void savedAccountImage() throws Exception {
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures folder is created first so the image can be written there.
        pics.mkdirs();
        finish(host.open());
        byte[] png = Files.readAllBytes(new File(pics, host.sdk.account.getUsn() + ".png").toPath());
        // The file starts with the PNG signature: 0x89 followed by 'P', 'N', 'G'.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        await(() -> "Account and password saved to your pictures".equals(ShadowToast.getTextOfLatestToast()));

        File old = new File(pics, "facebook_77.png");
        // An image already named after the web-login account must stay as it is, so its bytes are
        // still "old" afterwards.
        Files.write(old.toPath(), "old".getBytes());
        LoginActivity a = host.openQStart();
        click(a, "btn_qs_login");
        click(a, "img_facebook");
        WebView web = view(a, "webView1");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "us://login?type=facebook&id=77");
        await(a::isFinishing);
        idle(1);
        assertEquals("old", new String(Files.readAllBytes(old.toPath())));

        LoginActivity b = host.openQStart();
        // ShowDialogFrag is started directly, and its save button ends the activity.
        b.startFrag(new ShowDialogFrag());
        awaitScreen(b, ShowDialogFrag.class);
        click(b, "bt_save_submit");
        await(b::isFinishing);
    }

    // AgreementFrag's title, URL and back target by initnum
    @Test
    public void agreementPages() {
        LoginActivity a = host.openQStart();
        click(a, "btn_qs_register");
        click(a, "txt_privacy");
        awaitScreen(a, AgreementFrag.class);
        // The privacy link opens AgreementFrag with the privacy title and AgreementManager's
        // privacy address. Back and the hardware Back key both return to RegistFrag.
        assertEquals("Privacy Policy", text(a, "f_agreement"));
        assertEquals(AgreementManager.getPrivacyAgreementUrl(a), shadowOf((WebView) view(a, "webView1")).getLastLoadedUrl());
        click(a, "back");
        awaitScreen(a, RegistFrag.class);
        click(a, "txt_service");
        awaitScreen(a, AgreementFrag.class);
        assertEquals("Terms of Service", text(a, "f_agreement"));
        assertEquals(AgreementManager.getServiceAgreementUrl(a), shadowOf((WebView) view(a, "webView1")).getLastLoadedUrl());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitScreen(a, RegistFrag.class);

        LoginActivity b = host.openQStart();
        click(b, "txt_qs_newer");
        click(b, "txt_newer_agreement");
        awaitScreen(b, AgreementFrag.class);
        assertEquals("Privacy Policy", text(b, "f_agreement"));
        click(b, "back");
        awaitScreen(b, NewerFragment.class);
        // Reaching the agreement page from NewerFragment does not create an account.
        assertNull(host.sdk.account);

        // opened with the initnum argument
        AgreementFrag service = new AgreementFrag();
        Bundle args = new Bundle();
        // An initnum argument of 3 opens the Terms of Service page.
        args.putInt("initnum", 3);
        service.setArguments(args);
        b.startFrag(service);
        awaitScreen(b, AgreementFrag.class);
        assertEquals("Terms of Service", text(b, "f_agreement"));
    }
}
