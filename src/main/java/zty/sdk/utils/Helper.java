package zty.sdk.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the app's package, so the SDK's code does not depend on
 * the R class the app is built with.
 */
public class Helper {

    public static int getResStr(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getResId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * Returns 0 when the app has no resource of that name and type.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
