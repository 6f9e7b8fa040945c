/*
 * Records whether the user accepted the app privacy agreement, and builds localized URLs for the
 * privacy and service agreement pages. Acceptance is an integer kept in a private preferences
 * file. It counts only when it equals the current version constant, so raising that constant makes
 * every earlier acceptance stale. Both URL builders follow the same steps: read the system's first
 * locale, add an extra path segment for one game id, then pick a page by language and country.
 */
package zty.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import zty.sdk.game.Constants;
import zty.sdk.utils.Helper;

public class AgreementManager {

    private static final String FILE_NAME = "agreement";
    private static final String KEY_APP_USE_PRIVACY_AGREEMENT = "app_use_privacy_agreement";
    /**
     * Any other stored number reads as not agreed, including the default 0 when nothing was saved.
     */
    private static final int APP_USE_PRIVACY_AGREEMENT_VERSION = 1;

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAppUsePrivacyAgreementAgreed(Context context) {
        return getSharedPreferences(context).getInt(KEY_APP_USE_PRIVACY_AGREEMENT, 0) == APP_USE_PRIVACY_AGREEMENT_VERSION;
    }

    public static void agreeAppUsePrivacyAgreement(Context context) {
        // apply() writes to disk asynchronously, but later reads in this process already see the
        // stored version.
        getSharedPreferences(context).edit().putInt(KEY_APP_USE_PRIVACY_AGREEMENT, APP_USE_PRIVACY_AGREEMENT_VERSION).apply();
    }

    public static String getPrivacyAgreementUrl(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Resources.getSystem() gives the device-wide locale, not an in-app override. From API
            // 24 the first entry of the locale list is the preferred language; older versions
            // expose a single locale.
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        String gameId = context.getString(Helper.getResStr(context, "game_id"));
        String url = Constants.SERVER_URL;
        // Only game id "107" gets the extra segment, giving for example SERVER_URL +
        // "/agreement/ddt/privacy/cn.html".
        if (TextUtils.equals("107", gameId)) {
            url += "/agreement/ddt";
        }

        switch (locale.getLanguage()) {
            case "zh":
                // Chinese with country CN gets the cn page. Any other Chinese region, such as TW
                // or HK, or an empty country, gets tw.
                if ("CN".equals(locale.getCountry())) {
                    url += "/privacy/cn.html";
                } else {
                    url += "/privacy/tw.html";
                }
                break;
            case "ko":
                url += "/privacy/ko.html";
                break;
            // Every language other than zh and ko falls back to the English page.
            default:
                url += "/privacy/en.html";
                break;
        }
        return url;
    }

    /**
     * Uses the same locale and game-id rules as getPrivacyAgreementUrl, but the pages sit under
     * /agreement instead of /privacy.
     */
    public static String getServiceAgreementUrl(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        String gameId = context.getString(Helper.getResStr(context, "game_id"));
        String url = Constants.SERVER_URL;
        if (TextUtils.equals("107", gameId)) {
            url += "/agreement/ddt";
        }

        switch (locale.getLanguage()) {
            case "zh":
                if ("CN".equals(locale.getCountry())) {
                    url += "/agreement/cn.html";
                } else {
                    url += "/agreement/tw.html";
                }
                break;
            case "ko":
                url += "/agreement/ko.html";
                break;
            default:
                url += "/agreement/en.html";
                break;
        }
        return url;
    }
}
