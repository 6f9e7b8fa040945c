package zty.sdk.utils;

import android.content.res.Resources;

/**
 * View size helpers.
 */
public class ViewUtils {

    /**
     * Converts dp to pixels with the screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
