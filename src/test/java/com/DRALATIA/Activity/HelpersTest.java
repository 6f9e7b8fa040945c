/*
 * Robolectric tests for two MainActivity helpers and for the permission path. The gallery and
 * clipboard helpers are checked, along with CheckPermission, which asks RecordingPlugin before
 * handing a request to Q1's PermissionActivity. Each test starts a fresh MainActivity through
 * Host.start, which configures RecordingPlugin when asked. Results are then read back from
 * Robolectric shadows: sent broadcasts, the clipboard, requested permissions and started
 * activities.
 */
package com.DRALATIA.Activity;

import static com.DRALATIA.Activity.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.q1.sdk.ui.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    // Gallery (1 and a scan broadcast for an existing file, else 0) and clipboard.
    @Test
    public void galleryAndClipboard() throws Exception {
        MainActivity a = start(false).get();
        File image = File.createTempFile("shot", ".png");
        image.deleteOnExit();
        // An existing file returns 1, and the most recent broadcast must then be the media-scanner
        // intent carrying that file's Uri.
        assertEquals(1, a.addImageToGallery(image.getPath()));
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(image), scan.getData());
        // A missing path returns 0, and the broadcast count must equal the earlier one, which
        // shows that no second scan intent was sent.
        assertEquals(0, a.addImageToGallery(image.getPath() + ".gone"));
        assertEquals(sent.size(), shadowOf(app()).getBroadcastIntents().size());
        a.copyTextToClipboard("invite-42");
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip must hold exactly the copied string.
        assertEquals("invite-42", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // The plug-in is asked first; when it declines Q1 asks (read storage forced), and again on deny.
    @Test
    public void checkPermissionAsksPluginFirst() {
        String camera = "android.permission.CAMERA";
        // Starting with the plug-in while its answer is false means it declines the permission
        // check, so Q1 makes the first request, and that request is for read storage.
        MainActivity a = start(true).get();
        assertTrue(RecordingPlugin.last.calls.contains("CheckPermission"));
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Queued activity starts are cleared so that the next checks see only what CheckPermission
        // itself starts.
        shadowOf(a).clearNextStartedActivities();
        RecordingPlugin.answer = true;
        a.CheckPermission(camera);
        // With the plug-in accepting, Q1 is not involved and no activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        RecordingPlugin.answer = false;
        a.CheckPermission(camera);
        // When the plug-in declines, Q1's PermissionActivity is started with the permission in
        // EXTRA_PERMISSION.
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(camera, ask.getStringExtra(PermissionActivity.EXTRA_PERMISSION));
        PermissionActivity q1 = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // The rationale flag is set before the denial, so the denial is reported while the
        // rationale should still show, and another start carrying the same permission is then
        // expected.
        shadowOf(q1.getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        q1.onRequestPermissionsResult(shadowOf(q1).getLastRequestedPermission().requestCode, new String[]{camera},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(camera, shadowOf(a).getNextStartedActivity().getStringExtra(PermissionActivity.EXTRA_PERMISSION));
    }
}
