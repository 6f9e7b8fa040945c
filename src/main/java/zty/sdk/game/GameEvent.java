/*
 * Holds a static event-tracking entry point that cannot be instantiated and returns immediately
 * without tracking anything.
 */
package zty.sdk.game;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class GameEvent {

    private static FirebaseAnalytics mFirebaseAnalytics = null;

    private GameEvent() {
    }

    public static void trackEvent(Activity activity) {
        return;
    }
}
