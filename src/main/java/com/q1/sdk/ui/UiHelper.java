package com.q1.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.q1.sdk.internal.SdkCore;
import com.q1.sdk.internal.task.TaskCallback;

import java.util.concurrent.Executor;

/**
 * The SDK's main-thread side: the loading view over the game's activity, and TaskCallbacks run on
 * their executor.
 */
public class UiHelper {
    /**
     * Posts to the main looper.
     */
    public static final Executor MAIN = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private static Dialog loading;

    public static void process(final TaskCallback callback) {
        Executor executor = callback.getExecutor();
        if (executor == null) {
            callback.onProcess();
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onProcess();
            }
        });
    }

    /**
     * A non-cancelable spinner over the activity given to init; nothing when there is none or it
     * is finishing. Shown once however often it is asked for.
     */
    public static void showLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = SdkCore.getInstance().getActivity();
                if (loading != null || activity == null || activity.isFinishing()) {
                    return;
                }
                loading = new Dialog(activity);
                loading.setContentView(new ProgressBar(activity));
                loading.setCancelable(false);
                loading.show();
            }
        });
    }

    public static void hideLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.dismiss();
                    loading = null;
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.execute(r);
        }
    }
}
