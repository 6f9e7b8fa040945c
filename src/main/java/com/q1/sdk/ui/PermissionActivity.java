package com.q1.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.q1.sdk.callback.IQ1PermissionCallback;

import java.util.HashMap;

/**
 * A see-through activity that asks for one permission and tells its callback the outcome, since
 * the game's activity does not pass permission results on to the SDK.
 */
public class PermissionActivity extends Activity {
    public static final String EXTRA_PERMISSION = "q1_permission";
    private static final int REQUEST_CODE = 0x5131;
    private static final HashMap<String, IQ1PermissionCallback> CALLBACKS = new HashMap<String, IQ1PermissionCallback>();

    /**
     * A second request for the same permission replaces the first one's callback.
     */
    public static void request(Activity from, String permission, IQ1PermissionCallback callback) {
        synchronized (CALLBACKS) {
            CALLBACKS.put(permission, callback);
        }
        from.startActivity(new Intent(from, PermissionActivity.class).putExtra(EXTRA_PERMISSION, permission));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        if (permission == null) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE);
    }

    /**
     * Not granted and no rationale to show means the player chose "don't ask again".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        IQ1PermissionCallback callback;
        synchronized (CALLBACKS) {
            callback = CALLBACKS.remove(permission);
        }
        finish();
        if (callback == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            callback.onDenied();
        } else {
            callback.onAlwaysDenied();
        }
    }
}
