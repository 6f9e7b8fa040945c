package com.DRALATIA.Activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard for MainActivity.copyTextToClipboard. Unity calls in from its
 * own thread, so the clipboard is set on the UI thread.
 */
public class ClipboardTools {

    public void copyTextToClipboard(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        });
    }
}
