/*
 * Keeps at most one progress dialog, in a static field. showProgressDialog closes any open one
 * first, and closeProgressDialog dismisses it and forgets it, so any caller's close ends whichever
 * request's dialog is on screen. The notice dialog is built fresh on each call and reports its
 * closing through DialogCallBack. Every call creates or dismisses windows, so it belongs on the
 * main thread.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The login screens' dialogs: the game notice shown on first entry and the waiting dialog of a
 * request.
 */
public class DialogUtil {
    private static Dialog progressDialog;

    public interface DialogCallBack {
        void callBack();
    }

    /**
     * Shows the notice page at url; callBack runs once the dialog is closed.
     */
    public static void showNoticeDialog(Activity activity, String url, String title, final DialogCallBack callBack) {
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(webView)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // Fires on OK and on any other dismissal; callBack must be non-null.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callBack.callBack();
            }
        });
        dialog.show();
    }

    public static void showProgressDialog(Activity activity) {
        // Closing first keeps the old dialog's reference from being overwritten while it is still
        // on screen.
        closeProgressDialog();
        // A finishing activity gets no dialog; progressDialog stays null after the close above.
        if (activity.isFinishing()) {
            return;
        }
        progressDialog = new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    // An exception here is printed, and the reference is still cleared below.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            progressDialog = null;
        }
    }
}
