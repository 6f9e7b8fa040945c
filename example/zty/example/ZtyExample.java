/*
 * Drives the example game through the zty SDK under Robolectric, acting as both the game and the
 * user, and prints what each step shows. run keeps a fixed order: splash and consent, the
 * permission grant, the main activity, SDK init against the backend ZtyBackend starts, two logins,
 * then a Google Play payment whose reporting events are read back from that backend. waitFor turns
 * the main looper while network answers arrive. text and click walk a view tree depth-first, to
 * read a dialog and to press its button by label.
 */
package zty.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import zty.backend.ZtyBackend;
import zty.sdk.R;
import zty.sdk.activity.LoginActivity;
import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.LoginListener;
import zty.sdk.model.UserInfos;
import zty.sdk.utils.PayManager;

/**
 * Plays the game's and the user's part with the zty SDK under Robolectric: the splash, the
 * consent dialog, the permission step and the game's main activity.
 */
public class ZtyExample {

    public static void run() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the splash is on screen and its timed steps
        // are posted on the main looper.
        ExampleSplashActivity splash = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
        System.out.println("splash shown: " + splash.getClass().getName());
        // The splash image fades in over 2 s, then the consent dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("consent dialog: " + text(consent.getWindow().getDecorView()));
        // The view whose text equals R.string.agree is pressed. The permission request read next
        // is what that consent leads the splash to make.
        click(consent.getWindow().getDecorView(), app.getString(R.string.agree));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        System.out.println("permissions asked: " + Arrays.toString(request.requestedPermissions));
        // Robolectric records the permission request but never answers it. So the grant is set on
        // the application, and the result is delivered by calling onRequestPermissionsResult
        // directly, with the same request code and every entry PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Robolectric does not launch the activity the splash started, so its intent is replayed
        // into a newly built main activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(ExampleMainActivity.class, next).setup().get();
        System.out.println("main activity: " + main.getClass().getName() + ", splash finished: " + splash.isFinishing());
        // The game points the zty SDK at the backend stand-in, inits it and opens the login screens.
        ZtyBackend backend = ZtyBackend.start();
        // Set before getOkInstance and init run.
        Constants.SERVER_URL = backend.url();
        final GameSDK sdk = GameSDK.getOkInstance();
        sdk.init(main, 107, "1", new LoginListener() {
            public void onLoginSuccess(UserInfos u) { System.out.println("game told of login: userId=" + u.getUserId() + ", sign=" + u.getSign()); }
            public void onFailure(int code, String msg) { System.out.println("login failed: " + msg); }
        });
        // init answers asynchronously. initResult stays null until that answer has been handled on
        // the main looper.
        waitFor(() -> sdk.initResult != null);
        System.out.println("GameSDK init: deviceId=" + sdk.deviceId + ", payUrl=" + sdk.payUrl);
        // Two passes over the login screen. As the printed labels say, the first registers quickly
        // and the second logs in with the account the first one saved.
        for (int start = 1; start <= 2; start++) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // getLatestDialog can still return an earlier dialog, so only one that is still
            // showing is treated as a notice and closed.
            Dialog notice = ShadowDialog.getLatestDialog();
            if (notice != null && notice.isShowing()) {
                System.out.println("notice dialog shown, closed by the user");
                notice.dismiss();
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the 2 s switch window
            // The login screen finishes itself once login is done. waitFor keeps the looper
            // turning until then, for at most 10 s.
            waitFor(login::isFinishing);
            Toast welcome = null;
            // Only toasts with a custom view count, and the loop keeps the last of them.
            // getShownToasts keeps every toast since start, so the second pass can still pick up
            // the first pass's toast when it shows none of its own.
            for (Toast toast : shadowOf(app).getShownToasts()) {
                welcome = toast.getView() != null ? toast : welcome;
            }
            System.out.println((start == 1 ? "quick register" : "login with the saved account") + ": "
                    + text(welcome.getView()) + ", account " + sdk.account.getUsn());
        }
        // After login the game sets its payment fields and starts a Google Play payment.
        sdk.requestAmount = 6;
        sdk.ProductId = "gem_60";
        sdk.cpOrderId = "cp" + System.currentTimeMillis();
        sdk.ratio = 10;
        sdk.coinName = "gem";
        sdk.level = "1";
        sdk.serverId = "s1";
        // isEndPay true means no payment is under way. It is cleared before pay, and the wait
        // below expects it to be true again once the payment has ended.
        if (GameSDK.isEndPay) {
            GameSDK.isEndPay = false;
            PayManager.pay(PayManager.PAYWAY_GOOGLE, sdk);
        }
        // Done only when isEndPay is true again and the backend has received an event whose
        // event_id is "fz_resp".
        waitFor(() -> GameSDK.isEndPay && backend.events().stream().anyMatch(e -> "fz_resp".equals(e.getString("event_id"))));
        System.out.println("Google Play payment ended (Play answers unavailable here): isEndPay=" + GameSDK.isEndPay);
        backend.events().stream().filter(e -> e.getString("event_id").startsWith("fz_"))
                .forEach(e -> System.out.println("event at the server: " + e));
    }

    /** Runs the main looper until done (answers of the SDK's requests arrive on it). */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time, 10 s from the call. On timeout or interrupt the method
        // just returns, so the caller learns of neither.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs every task already due on the main looper, which is where answers posted
            // from other threads are handled. The 10 ms sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
    }

    /** The texts of a view tree, joined by " | ". */
    public static String text(View view) {
        // A TextView, Buttons included, gives only its own text and is not searched further.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // Children are read depth-first in child order, and empty texts are skipped. A layout
        // holding a TextView "Title", an empty TextView and a Button "OK" gives "Title | OK". A
        // view that is neither a TextView nor a ViewGroup gives "".
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String child = text(group.getChildAt(i));
                if (!child.isEmpty()) {
                    sb.append(sb.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return sb.toString();
    }

    /** Clicks the first view in the tree whose text is the given one. */
    public static boolean click(View view, String label) {
        // contentEquals compares the label with the view's text exactly, case included.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A child's false, whether from no match or from a match with no click listener
                // (performClick returned false), lets the search go on to the next child.
                if (click(group.getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }
}
