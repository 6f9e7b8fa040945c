/*
 * Runs the game's launch screen: it fades through splash images bundled as assets, then requires
 * privacy-agreement consent and the runtime permissions, and finally starts the subclass's game
 * activity. onCreate loads the images and fixes the permission list, and onResume starts
 * showSplash once. When the images run out, the flow goes to the agreement dialog or straight to
 * checkPermissions. Permission results come back through onRequestPermissionsResult, which either
 * calls onSplashEnd or shows a prompt that retries once and then opens the system settings page.
 * The boolean fields and requestPermissionsCount carry this state across pause and resume, because
 * dialogs and system permission screens interrupt the activity.
 */
package zty.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zty.sdk.R;
import zty.sdk.config.AgreementManager;
import zty.sdk.dialog.ArtGameDialog;
import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.model.AppEvent;
import zty.sdk.utils.CommonUtil;
import zty.sdk.utils.DeviceInfoUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Util_G;

/**
 * <p>描述：启动页</p>
 */
public abstract class GameSplashActivity extends FragmentActivity {

    /**
     * Static, so it outlives one activity instance and accumulates across launches in the same
     * process; the contains checks in onCreate keep repeated entries out. Subclass permissions
     * come first, then the defaults.
     */
    private static final List<Permission> NEED_PERMISSIONS = new ArrayList<>();

    private static final int REQUEST_CODE_PERMISSIONS = 110;

    /**
     * Decoded splash images in asset order; when it is empty the splash stage is skipped entirely.
     */
    private List<Bitmap>    splashBitmaps     = new ArrayList<>();
    private boolean         firstResume       = true;
    private int             splashIndex       = 0;
    /**
     * Set once the splash images have all been shown (or there were none), so a later onResume
     * knows to continue with consent and permissions instead of the animation.
     */
    private boolean         splashStop;
    /**
     * True between onResume and onPause; checkPermissions does nothing while false, and the next
     * onResume calls it again.
     */
    private boolean         uiVisible;
    /**
     * Set only when every needed permission is granted; a resume after that goes straight to
     * onSplashEnd.
     */
    private boolean         permissionsReady;
    private ImageView       imageView;
    private boolean         checkedPermissions = false;
    /**
     * Subset of NEED_PERMISSIONS also declared in the manifest; empty below Android M, which makes
     * checkPermissions succeed immediately.
     */
    private List<String>    needPermissions;
    private List<String>    ungrantedPermissions = new ArrayList<>();
    /**
     * Counts passes through checkPermissions that got past the visibility guard;
     * showPermissionsPromptDialog uses it to allow one in-app retry before sending the user to
     * settings.
     */
    private int             requestPermissionsCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GameSDK.packageName = DeviceInfoUtil.getPackageName(this);
        // Runtime permissions exist only from Android M, so the list is built only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Permission[] permissions = onAddNeedRequestPermissions();
            if (permissions != null && permissions.length > 0) {
                for (Permission permission : permissions) {
                    if (!NEED_PERMISSIONS.contains(permission)) {
                        NEED_PERMISSIONS.add(permission);
                    }
                }
            }
            Permission[] defaultNeedPermissions = new Permission[]{
                    new Permission("android.permission.READ_EXTERNAL_STORAGE", getString(R.string.storage_permission)),
                    new Permission("android.permission.WRITE_EXTERNAL_STORAGE", getString(R.string.storage_permission)),
                    new Permission("android.permission.READ_PHONE_STATE", getString(R.string.phone_state)),
            };
            for (Permission permission : defaultNeedPermissions) {
                if (!NEED_PERMISSIONS.contains(permission)) {
                    NEED_PERMISSIONS.add(permission);
                }
            }
            // Freezes the list for this instance: later changes to NEED_PERMISSIONS do not reach
            // needPermissions.
            needPermissions = getNeedPermissions();
        } else {
            needPermissions = new ArrayList<>();
        }
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 依次加载 artgame_splash_0、artgame_splash_1 ...，直到某一张缺失或无法解码
        int fileIndex = 0;
        // Stops at the first index with no file or an image that fails to decode. Example: with
        // only splash_0.jpg and splash_1.png present, after index 1 the size is 2 and fileIndex is
        // 2, so it tries index 2, finds nothing, fileIndex becomes 3 while the size stays 2, and
        // the loop ends.
        do {
            String baseName = "artgame_splash_" + fileIndex;
            // JPEG is tried before PNG, so if both exist for one index the PNG is ignored.
            InputStream inputStream = openSplashFile(baseName + ".jpg");
            if (inputStream == null) {
                inputStream = openSplashFile(baseName + ".png");
            }
            if (inputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // The stream is closed whether or not decoding worked; a close failure is ignored
                // because the bitmap is already in memory.
                try { inputStream.close(); } catch (IOException ignore) { }
                if (bitmap != null) {
                    splashBitmaps.add(bitmap);
                }
            }
            fileIndex++;
        } while (fileIndex == splashBitmaps.size());
        imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageView);
    }

    /**
     * Returns null instead of throwing when the asset does not exist, which the loading loop in
     * onCreate treats as the end of the sequence.
     */
    private InputStream openSplashFile(String name) {
        try {
            return getResources().getAssets().open(name);
        } catch (IOException ignore) {
            return null;
        }
    }

    /**
     * Reads the permissions declared in this app's manifest; if the package lookup fails, the list
     * is empty and nothing will be requested.
     */
    private List<String> getRequestedPermissions() {
        List<String> perms = new ArrayList<String>();
        PackageManager pm = getPackageManager();
        String packageName = getPackageName();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            if (permissions != null) {
                perms.addAll(Arrays.asList(permissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return perms;
    }

    /**
     * Keeps only the wanted permissions that the manifest also declares, in NEED_PERMISSIONS
     * order, so nothing undeclared is requested.
     */
    private List<String> getNeedPermissions() {
        List<String> needPermissions = new ArrayList<>();
        List<String> requestedPermissions = getRequestedPermissions();
        for (Permission permission : NEED_PERMISSIONS) {
            if (requestedPermissions.contains(permission.permission)) {
                needPermissions.add(permission.permission);
            }
        }
        return needPermissions;
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiVisible = true;
        // Reported on every resume, not only the first, so returning from a dialog or the settings
        // screen reports it again.
        CommonUtil.reportEvent1(this, 1, AppEvent.EventType.SHOW_SPLASH_PAGE, null, null, null, null);
        // The first resume starts the flow; a later resume can only continue it, and does so only
        // after the splash stage has finished.
        if (firstResume) {
            firstResume = false;
            if (!splashBitmaps.isEmpty()) {
                showSplash();
            } else {
                splashStop = true;
                if (AgreementManager.isAppUsePrivacyAgreementAgreed(this)) {
                    checkPermissions();
                } else {
                    showAppUsePrivacyAgreementDialog();
                }
            }
        } else if (splashStop) {
            // A resume can arrive after permissions were all granted (for example, returning from
            // the system permission screen), and in that case it hands off to the game.
            if (permissionsReady) {
                onSplashEnd();
            } else if (AgreementManager.isAppUsePrivacyAgreementAgreed(this)) {
                checkPermissions();
            }
        }
    }

    private void showAppUsePrivacyAgreementDialog() {
        // Sets the global SDK server address from the string resource named by the key before the
        // dialog opens, so the agreement page and the reported events use that server.
        Constants.SERVER_URL = "https://" +
                getString(Helper.getResStr(this, "skey")) + ".com/sdk";
        new ArtGameDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminders))
                .setMessage(getString(R.string.privaty_policy_message))
                .setLinks(getString(R.string.privaty_policy_label))
                .setLinkClickable(true)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnLinkClickListener(new ArtGameDialog.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(@NonNull DialogInterface dialog, @NonNull String link) {
                        navigateToAgreement(link);
                    }
                })
                .setNegativeButton(getString(R.string.deny), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDisagreeAppUsePrivacyAgreementTipDialog();
                    }
                })
                .setPositiveButton(getString(R.string.agree), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkPermissions();
                    }
                })
                .show();
        // Reported each time the dialog is shown, including when it is shown again after a
        // refusal.
        CommonUtil.reportEvent1(this, 1, AppEvent.EventType.SHOW_PROTOCOL_PAGE, null, null, null, null);
    }

    /**
     * The tapped link text is not used: any link opens the privacy agreement address that
     * AgreementManager supplies.
     */
    private void navigateToAgreement(@NonNull String link) {
        WebActivity.navigateToWeb(this, null,
                AgreementManager.getPrivacyAgreementUrl(this));
    }

    /**
     * Builds a message from the app name, one bullet per distinct description of the denied
     * permissions, and a settings hint. READ and WRITE storage share one description, so denying
     * both and phone state gives two bullets.
     */
    private void showPermissionsPromptDialog() {
        String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        StringBuilder content = new StringBuilder(getString(R.string.permission_header_format, appName));
        List<String> ungrantedPermissionDescriptions = new ArrayList<>();
        for (String ungrantedPermission : ungrantedPermissions) {
            for (Permission needPermission : NEED_PERMISSIONS) {
                if (TextUtils.equals(needPermission.permission, ungrantedPermission)) {
                    if (!ungrantedPermissionDescriptions.contains(needPermission.description)) {
                        ungrantedPermissionDescriptions.add(needPermission.description);
                    }
                }
            }
        }
        for (String ungrantedPermissionDescription : ungrantedPermissionDescriptions) {
            content.append(" • ").append(ungrantedPermissionDescription).append("\n");
        }
        content.append(getString(R.string.permission_configure_paths_format, appName));

        // The first request leaves the count at 1, so the first denial shows this dialog and its
        // button calls checkPermissions again; after that the count is 2 and a second denial goes
        // straight to settings.
        String positiveText = requestPermissionsCount <= 1 ? getString(R.string.complete) : getString(R.string.go_set_up);
        if (requestPermissionsCount <= 1) {
            new ArtGameDialog.Builder(this)
                    .setTitle(getString(R.string.permission_required))
                    .setMessage(content.toString())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (requestPermissionsCount <= 1) {
                                checkPermissions();
                            } else {
                                gotoAppSettingsUI();
                            }
                        }
                    })
                    .show();
        } else {
            gotoAppSettingsUI();
        }
    }

    /**
     * Shown after the agreement is refused; the only choices are to quit or to reopen the
     * agreement dialog, so the game cannot start without consent.
     */
    private void showDisagreeAppUsePrivacyAgreementTipDialog() {
        new ArtGameDialog.Builder(this)
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.deny_privacy_agreement_tip_message))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton(getString(R.string.go_agree), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showAppUsePrivacyAgreementDialog();
                    }
                })
                .show();
    }

    /**
     * Called again from each animation's end listener, so splashIndex steps through the images
     * until it passes the last one and the else branch continues the flow.
     */
    private void showSplash() {
        if (splashIndex < splashBitmaps.size()) {
            imageView.setImageBitmap(splashBitmaps.get(splashIndex));
            // A single image only fades in over 2000 ms, then stays visible while the flow
            // continues.
            if (splashBitmaps.size() == 1) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                alphaAnimation.setDuration(2000);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        splashIndex++;
                        showSplash();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imageView.startAnimation(alphaAnimation);
            } else {
                // Each image fades in and then fades out starting 1500 ms after the animation
                // begins. Two images use 750 ms fades (out from 1500 to 2250 ms); three or more
                // use 500 ms (out from 1500 to 2000 ms).
                int duration = 500;
                if (splashBitmaps.size() == 2) {
                    duration = 750;
                }
                AlphaAnimation alphaAnimation1 = new AlphaAnimation(0, 1);
                alphaAnimation1.setInterpolator(new DecelerateInterpolator());
                alphaAnimation1.setDuration(duration);
                AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);
                alphaAnimation2.setInterpolator(new AccelerateInterpolator());
                alphaAnimation2.setStartOffset(1500);
                alphaAnimation2.setDuration(duration);
                // false means each child keeps its own interpolator: decelerating in and
                // accelerating out.
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(alphaAnimation1);
                animationSet.addAnimation(alphaAnimation2);
                // Listening on the set rather than on one child means the next image starts only
                // after both the fade in and the fade out have ended.
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        splashIndex++;
                        showSplash();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imageView.startAnimation(animationSet);
            }
        } else {
            // Reached once every image has played; it also serves the empty-list case through
            // onResume.
            splashStop = true;
            if (AgreementManager.isAppUsePrivacyAgreementAgreed(this)) {
                checkPermissions();
            } else {
                showAppUsePrivacyAgreementDialog();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiVisible = false;
    }

    @SuppressLint("NewApi")
    private void checkPermissions() {
        // A permission request made while paused would be lost, so this returns and relies on
        // onResume to call again.
        if (!uiVisible) {
            return;
        }

        checkedPermissions = true;
        // Rebuilt on each pass, so a permission granted through settings in the meantime is no
        // longer requested.
        ungrantedPermissions.clear();
        for (String permission : needPermissions) {
            if (isUngrantedPermission(permission)) {
                ungrantedPermissions.add(permission);
            }
        }

        if (ungrantedPermissions.isEmpty()) {
            // Consent is stored only here and in onRequestPermissionsResult, once everything is
            // granted, so a denial leaves the agreement to be asked again on the next launch.
            AgreementManager.agreeAppUsePrivacyAgreement(this);
            permissionsReady = true;
            onSplashEnd();
        } else {
            String[] permissions = ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);
            requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
            for (String requestedPermission : permissions) {
                CommonUtil.reportEvent1(this, 1, AppEvent.EventType.PERMISSION_REQ, null, null, null, requestedPermission);
            }
        }
        // Incremented on both paths, so a pass that finds nothing missing still counts.
        requestPermissionsCount++;
    }

    // 返回 true 表示该权限尚未授予
    private boolean isUngrantedPermission(String permission) {
        // Below Android M this is always false, so every permission counts as granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (the request was interrupted) is ignored, and the flow waits for
        // the next resume.
        if (REQUEST_CODE_PERMISSIONS == requestCode && grantResults.length > 0) {
            ungrantedPermissions.clear();
            Map<String, Boolean> grantedPermissions = new HashMap<>();
            List<Integer> grantValues = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ungrantedPermissions.add(permissions[i]);
                }
                // Reports each permission separately, with 1 when it was granted and 0 when it was
                // denied.
                CommonUtil.reportEvent1(this, grantResults[i] != PackageManager.PERMISSION_GRANTED ? 0 : 1, AppEvent.EventType.PERMISSION_RESP, null, null, null, permissions[i]);
            }

            if (ungrantedPermissions.isEmpty()) {
                AgreementManager.agreeAppUsePrivacyAgreement(GameSplashActivity.this);
                permissionsReady = true;
                onSplashEnd();
            } else {
                // Any single denial blocks the game; the prompt decides between retrying and
                // opening settings.
                showPermissionsPromptDialog();
            }
        }
    }

    /**
     * Marks the flow done and finishes the splash activity even when no game activity is supplied;
     * in that case it only logs an error.
     */
    private void onSplashEnd() {
        splashStop = true;
        Class<? extends Activity> gameMainActivity = getGameMainActivity();
        if (gameMainActivity == null) {
            Util_G.debug_e("GameSDK", "请继承 SuperChannelSplashActivity 并重写 getGameActivityClass() 方法");
        } else {
            Intent intent = new Intent(this, gameMainActivity);
            startActivity(intent);
            // Fade transitions are set both after starting the game and after finishing, so
            // neither change of screen uses the default slide.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Extra permissions the game wants asked at launch; null or an empty array adds none.
     */
    protected abstract Permission[] onAddNeedRequestPermissions();

    protected abstract Class<? extends Activity> getGameMainActivity();

    /**
     * Back is swallowed so the user cannot leave in the middle of the splash or consent flow
     * except through a dialog's exit button.
     */
    @Override
    public void onBackPressed() {
        // 不做任何操作
    }

    /**
     * Opens the system details page for this package and closes the splash, so the user has to
     * relaunch after changing permissions.
     */
    private void gotoAppSettingsUI() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
        finish();
    }
}
