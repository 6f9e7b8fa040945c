/*
 * Drives the SDK from the game's side in tests by starting a ZtyBackend, pointing
 * Constants.SERVER_URL at it and building a GameSDK inited against it, with every successful login
 * added to logins. The static helpers move Robolectric's paused main looper forward, either by
 * running pending work or by advancing its clock. They also poll conditions with a ten-second
 * limit, so answers from background HTTP threads reach the UI thread. stop() ends the backend and
 * also releases a restart() that is still waiting for init.
 */
package zty.sdk.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import zty.backend.ZtyBackend;
import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.LoginListener;
import zty.sdk.model.UserInfos;
import zty.sdk.utils.Helper;

/** The game's part in the zty tests: backend stand-in, GameSDK init, LoginActivity. */
public class ZtyHost {
    public final ZtyBackend backend = ZtyBackend.start();
    public final List<UserInfos> logins = new ArrayList<>();
    public GameSDK sdk;
    /**
     * Set by stop(), so that restart() can stop waiting even though a stopped backend never
     * answers init.
     */
    private boolean stopped;

    public ZtyHost() {
        // Set before the first init so its request goes to this backend.
        Constants.SERVER_URL = backend.url();
        restart();
    }

    /** A fresh GameSDK, as after the app restarts, inited against the backend (once stopped, not waited for). */
    public GameSDK restart() {
        try {
            // Nulls the static instance field by reflection, so the following getOkInstance call
            // starts from an empty singleton.
            Field f = GameSDK.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        sdk = GameSDK.getOkInstance();
        sdk.isFirstIn = false;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(game, 107, "1", new LoginListener() {
            public void onLoginSuccess(UserInfos u) { logins.add(u); }
            public void onFailure(int code, String msg) { }
        });
        // After stop() the backend cannot answer, so the stopped flag ends this wait instead of
        // letting it time out after 10 s.
        await(() -> sdk.initResult != null || stopped);
        return sdk;
    }

    public LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Opens LoginActivity and switches away from its automatic login to QStartFrag. */
    public LoginActivity openQStart() {
        LoginActivity a = open();
        click(a, "txt_Tologin");
        awaitScreen(a, zty.sdk.fragment.QStartFrag.class);
        return a;
    }

    /** Lets LoginUitlFrag's 2 s window pass and waits until the login activity closes. */
    public static void finish(LoginActivity a) {
        idle(2);
        await(a::isFinishing);
    }

    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void await(BooleanSupplier done) {
        // Polls for up to 10000 ms of wall-clock time, and each round drains the main looper and
        // sleeps 10 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    public static Fragment screen(LoginActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets pending fragment transactions commit before the current fragment in
        // login_container is read.
        return a.getSupportFragmentManager().findFragmentById(Helper.getResId(a, "login_container"));
    }

    /** Waits until the login activity shows a screen of the given class. */
    public static void awaitScreen(LoginActivity a, Class<?> c) {
        await(() -> c.isInstance(screen(a)));
    }

    public static <T extends View> T view(Activity a, String id) {
        return a.findViewById(Helper.getResId(a, id));
    }

    public static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    public static void click(Activity a, String id) {
        view(a, id).performClick();
        // Idling afterwards lets the work the click posts to the main looper run before the caller
        // checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        stopped = true;
        backend.stop();
    }
}
