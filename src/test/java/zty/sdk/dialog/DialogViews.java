package zty.sdk.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds views of a shown dialog (test helper). */
public class DialogViews {

    public static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The first TextView (or Button) in the tree whose text contains s, or null. */
    public static TextView find(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
