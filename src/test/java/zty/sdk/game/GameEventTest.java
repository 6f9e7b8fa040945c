package zty.sdk.game;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameEventTest {

    @Test
    public void trackEventTakesAnActivity() {
        // the hook sends nothing in this build: it must only accept the activity
        GameEvent.trackEvent(Robolectric.buildActivity(Activity.class).setup().get());
        GameEvent.trackEvent(null);
    }
}
