/*
 * Robolectric tests of AgreementManager. Agreement is stored as an int under
 * "app_use_privacy_agreement" in the "agreement" preferences and counts only when it matches the
 * current version. Privacy and service page addresses are built from Constants.SERVER_URL, the
 * device locale and the game id.
 */
package zty.sdk.config;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zty.sdk.R;
import zty.sdk.game.Constants;

@RunWith(RobolectricTestRunner.class)
public class AgreementManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agreedOnlyAtCurrentVersion() {
        assertFalse(AgreementManager.isAppUsePrivacyAgreementAgreed(app));
        // A stored value of 2 still reads as not agreed, so a value other than the current version
        // does not count.
        app.getSharedPreferences("agreement", Context.MODE_PRIVATE).edit().putInt("app_use_privacy_agreement", 2).commit();
        assertFalse(AgreementManager.isAppUsePrivacyAgreementAgreed(app));
        AgreementManager.agreeAppUsePrivacyAgreement(app);
        assertTrue(AgreementManager.isAppUsePrivacyAgreementAgreed(app));
    }

    @Test
    public void urlsByDeviceLocaleAndGame107() {
        String server = Constants.SERVER_URL;
        // Constants.SERVER_URL is a mutable static; it is swapped for a fixed base here and put
        // back at the end.
        Constants.SERVER_URL = "http://127.0.0.1:1/sdk";
        // game "107" read from the game_id string
        Context game107 = new ContextWrapper(app) {
            final Resources res = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
                @Override
                public String getString(int id) {
                    return id == R.string.game_id ? "107" : super.getString(id);
                }
            };

            @Override
            public Resources getResources() {
                return res;
            }
        };
        // Pairs of locale qualifier and page suffix. Mainland Chinese maps to cn. Taiwan and bare
        // zh map to tw. Korean maps to ko. English, and other locales such as Japanese, fall back
        // to en.
        String[][] cases = {{"zh-rCN", "cn"}, {"zh-rTW", "tw"}, {"zh", "tw"}, {"ko", "ko"}, {"en-rUS", "en"}, {"ja", "en"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            assertEquals(c[0], "http://127.0.0.1:1/sdk/privacy/" + c[1] + ".html", AgreementManager.getPrivacyAgreementUrl(app));
            assertEquals(c[0], "http://127.0.0.1:1/sdk/agreement/" + c[1] + ".html", AgreementManager.getServiceAgreementUrl(app));
            // Game 107 puts "agreement/ddt/" in front of the privacy and agreement paths.
            assertEquals(c[0], "http://127.0.0.1:1/sdk/agreement/ddt/privacy/" + c[1] + ".html", AgreementManager.getPrivacyAgreementUrl(game107));
            assertEquals(c[0], "http://127.0.0.1:1/sdk/agreement/ddt/agreement/" + c[1] + ".html", AgreementManager.getServiceAgreementUrl(game107));
        }
        Constants.SERVER_URL = server;
    }
}
