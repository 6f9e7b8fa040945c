package zty.example;

import android.Manifest;
import android.app.Activity;

import zty.sdk.activity.GameSplashActivity;
import zty.sdk.activity.Permission;

/**
 * The game's splash: the zty SDK shows the splash images, the privacy consent and the permission
 * step, then starts the game's main activity.
 */
public class ExampleSplashActivity extends GameSplashActivity {

    @Override
    protected Permission[] onAddNeedRequestPermissions() {
        return new Permission[]{
                new Permission(Manifest.permission.READ_PHONE_STATE, "Phone state: to keep your game account on this device"),
        };
    }

    @Override
    protected Class<? extends Activity> getGameMainActivity() {
        return ExampleMainActivity.class;
    }
}
