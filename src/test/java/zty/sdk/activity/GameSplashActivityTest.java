/*
 * Robolectric tests of GameSplashActivity's start-up path, run mostly through the example splash
 * subclass: splash images first, then a privacy consent dialog, then runtime permission requests,
 * and finally the game's main activity. Each test moves the flow on by idling the main looper past
 * the splash delay. It taps dialog buttons found by their label text, and answers the latest
 * permission request by calling onRequestPermissionsResult itself. AgreementManager's stored
 * agreement is checked along the way to pin down when consent is recorded: after the permissions
 * are granted, not when Agree is tapped.
 */
package zty.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import zty.example.ExampleMainActivity;
import zty.example.ExampleSplashActivity;
import zty.example.ZtyExample;
import zty.sdk.R;
import zty.sdk.config.AgreementManager;
import zty.sdk.dialog.DialogViews;
import zty.sdk.game.Constants;

@RunWith(RobolectricTestRunner.class)
public class GameSplashActivityTest {
    /**
     * The Robolectric application; its strings give button labels and prompt texts, and its shadow
     * holds the granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The three permissions the example game requests, in the order the consent test expects them.
     */
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** A game that also lists a permission its manifest does not declare. */
    public static class CameraSplash extends ExampleSplashActivity {
        @Override
        protected Permission[] onAddNeedRequestPermissions() {
            return new Permission[]{new Permission(Manifest.permission.CAMERA, "camera")};
        }
    }

    /**
     * setup() creates, starts, resumes and shows the activity. Idling three seconds of looper time
     * then runs the posted splash work, so the consent dialog is up when this returns.
     */
    private static <T extends GameSplashActivity> T start(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    /**
     * Always the most recently shown dialog, so callers fetch it again after every click that
     * swaps dialogs.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Fails the test at once if the helper reports that no view with that label was clicked.
     */
    private void click(int label) {
        assertTrue(ZtyExample.click(dialog(), app.getString(label)));
    }

    /**
     * Requires that the activity has made a permission request; otherwise r is null. Every
     * requested permission gets the same result. Returns the requested names so callers can check
     * which permissions were asked for and in what order.
     */
    private static String[] answer(GameSplashActivity a, int result) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, result);
        // On a grant the shadow application must also hold the permissions, or a later permission
        // check would still see them as missing.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        }
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        return r.requestedPermissions;
    }

    @Test
    public void exampleShowsSplashConsentPermissionsThenMainActivity() {
        // setup() without idling, so the first splash image is checked before any timer has run.
        ExampleSplashActivity a = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
        assertNotNull(((ImageView) shadowOf(a).getContentView()).getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Pins the server base that the privacy page address checked below is built from.
        assertEquals("https://zty.example.com/sdk", Constants.SERVER_URL);
        assertTrue(ZtyExample.text(dialog()).contains(app.getString(R.string.privaty_policy_message)));

        // the policy link opens the privacy page
        TextView message = DialogViews.find(dialog(), app.getString(R.string.privaty_policy_label));
        Spanned spanned = (Spanned) message.getText();
        // Invoking the first clickable span is the same as tapping the policy link.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(message);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The captured intent is fed to a real WebActivity to see which page its WebView loads.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView view = (WebView) ((ViewGroup) shadowOf(page).getContentView()).getChildAt(0);
        assertEquals("https://zty.example.com/sdk/privacy/en.html", shadowOf(view).getLastLoadedUrl());

        click(R.string.agree);
        // Tapping Agree alone does not record agreement; it only starts the permission request.
        assertFalse(AgreementManager.isAppUsePrivacyAgreementAgreed(app));
        assertEquals(Arrays.asList(PHONE, READ, WRITE), Arrays.asList(answer(a, PackageManager.PERMISSION_GRANTED)));
        assertTrue(AgreementManager.isAppUsePrivacyAgreementAgreed(app));
        assertEquals(ExampleMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once it has launched the main activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void denyShowsTipWhoseButtonsExitOrAskAgain() {
        ExampleSplashActivity a = start(ExampleSplashActivity.class);
        // Deny swaps in a tip dialog; go_agree brings back the consent dialog, and its Exit button
        // ends the activity.
        click(R.string.deny);
        assertTrue(ZtyExample.text(dialog()).contains(app.getString(R.string.deny_privacy_agreement_tip_message)));
        click(R.string.go_agree);
        assertTrue(ZtyExample.text(dialog()).contains(app.getString(R.string.privaty_policy_message)));
        click(R.string.deny);
        click(R.string.exit);
        assertTrue(a.isFinishing());
        // Exiting this way never asks for permissions and never starts another screen.
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionsPromptOneBulletPerDescriptionThenSettings() {
        ExampleSplashActivity a = start(ExampleSplashActivity.class);
        click(R.string.agree);
        // Denying everything shows a prompt that lists the missing permissions.
        answer(a, PackageManager.PERMISSION_DENIED);
        // The prompt is the text view holding a bullet separator.
        String prompt = DialogViews.find(dialog(), " • ").getText().toString();
        assertTrue(prompt.startsWith(app.getString(R.string.permission_header_format, "YZSY")));
        assertTrue(prompt.contains("Settings > Apps > YZSY"));
        // the game's own phone description, and one bullet for read and write storage
        assertEquals(2, prompt.split(" • ").length - 1);
        assertTrue(prompt.contains(" • Phone state: to keep your game account on this device\n"));
        assertTrue(prompt.contains(" • " + app.getString(R.string.storage_permission) + "\n"));
        // A denial leaves the agreement unrecorded.
        assertFalse(AgreementManager.isAppUsePrivacyAgreementAgreed(app));

        // Complete asks for the permissions again. A second denial sends the user to this
        // package's app-details settings page and finishes the splash.
        click(R.string.complete);
        answer(a, PackageManager.PERMISSION_DENIED);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.q1.YZSY", settings.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreedAndGrantedGoesStraightOnWithoutUndeclaredPermissions() {
        // With agreement and all three permissions already in place, no dialog or request appears.
        // This holds even though CameraSplash also lists CAMERA, which is never requested.
        AgreementManager.agreeAppUsePrivacyAgreement(app);
        shadowOf(app).grantPermissions(PHONE, READ, WRITE);
        CameraSplash a = start(CameraSplash.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(ExampleMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // sent to the background while the splash runs, the app goes on once it is back
    @Test
    public void splashEndedWhilePausedGoesOnAtResume() {
        AgreementManager.agreeAppUsePrivacyAgreement(app);
        shadowOf(app).grantPermissions(PHONE, READ, WRITE);
        // the last image ends while the activity is paused
        ActivityController<ExampleSplashActivity> c = Robolectric.buildActivity(ExampleSplashActivity.class).create().start().resume().pause().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.resume();
        assertEquals(ExampleMainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void splashRunsUpToFirstMissingIndexAndJpgBeatsPng() throws Exception {
        // an asset-only apk beside the app's: _0.jpg (the app has _0.png), _1.png, no _2, _3.png
        File apk = new File(app.getCacheDir(), "splash.apk");
        // Each entry goes under assets/ in a zip opened as an extra asset path, so these images
        // sit beside the app's own splash assets.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
            image(z, "artgame_splash_0.jpg", 30);
            image(z, "artgame_splash_1.png", 20);
            image(z, "artgame_splash_3.png", 40);
        }
        AssetManager assets = app.getAssets();
        // Kept so the finally block can restore the app's asset list whatever the test's outcome.
        ApkAssets[] before = assets.getApkAssets();
        assets.addAssetPath(apk.getPath());
        try {
            ExampleSplashActivity a = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
            // splashBitmaps is private, so reflection reads the images the activity loaded.
            Field f = GameSplashActivity.class.getDeclaredField("splashBitmaps");
            f.setAccessible(true);
            List<Integer> widths = new ArrayList<>();
            for (Bitmap b : (List<Bitmap>) f.get(a)) {
                widths.add(b.getWidth());
            }
            // Index 0 comes from the jpg (30 wide) rather than the app's png. Index 1 is the png
            // (20 wide). Index 2 is missing, so the run stops there and _3.png (40 wide) is never
            // loaded.
            assertEquals(Arrays.asList(30, 20), widths);
            // the run ends on its last image, then asks for consent
            assertEquals(20, ((ImageView) shadowOf(a).getContentView()).getDrawable().getIntrinsicWidth());
            assertNotNull(ShadowDialog.getLatestDialog());
        } finally {
            assets.setApkAssets(before, true);
        }
    }

    /**
     * Writes a width-by-10 RGB image. The format name is the entry's last three characters, "jpg"
     * or "png".
     */
    private static void image(ZipOutputStream z, String name, int width) throws Exception {
        z.putNextEntry(new ZipEntry("assets/" + name));
        // ImageIO writes into the open zip stream and does not close it, so closeEntry can follow.
        ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), name.substring(name.length() - 3), z);
        z.closeEntry();
    }
}
