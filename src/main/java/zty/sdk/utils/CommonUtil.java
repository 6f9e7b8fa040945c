package zty.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.model.AppEvent;

/**
 * Event reports: each call builds an AppEvent and posts its JSON through ArtGameHttpUtils.sendEvent
 * on a BackstageTask thread, so callers on the main thread never wait for the network.
 */
public class CommonUtil {
    private static final String TAG = "CommonUtil";
    // platform code of Android in event reports
    private static final int PLATFORM_ANDROID = 1;

    /**
     * Sends to the report URL of the init answer. Before init has answered there is none, and the
     * event is dropped. The user id comes from sdk, so a null sdk reports no user.
     */
    public static void reportEvent(Context context, int code, AppEvent.EventType eventType, GameSDK sdk,
                                   String agOrderId, String thirdOrderId, String flag) {
        String url = getInitReportUrl();
        if (TextUtils.isEmpty(url)) {
            Util_G.debug_e(TAG, "no report url yet, event dropped: " + eventType.getEventId());
            return;
        }
        send(url, buildEvent(context, code, eventType, sdk, agOrderId, thirdOrderId, flag));
    }

    /**
     * Same event as reportEvent, for screens shown before init (splash, agreement, permissions):
     * without the init's report URL it goes to Constants.SERVER_URL + REPORT_EVENT_PATH.
     */
    public static void reportEvent1(Context context, int code, AppEvent.EventType eventType, GameSDK sdk,
                                    String agOrderId, String thirdOrderId, String flag) {
        String url = getInitReportUrl();
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(Constants.SERVER_URL)) {
                Util_G.debug_e(TAG, "no server url, event dropped: " + eventType.getEventId());
                return;
            }
            url = Constants.SERVER_URL + Constants.REPORT_EVENT_PATH;
        }
        send(url, buildEvent(context, code, eventType, sdk, agOrderId, thirdOrderId, flag));
    }

    /**
     * Reports how many unreported purchases the history query found; the count goes in the flag.
     */
    public static void reportPatchOrder(Context context, int count, AppEvent.EventType eventType) {
        reportEvent(context, 1, eventType, GameSDK.getOkInstance(), null, null, String.valueOf(count));
    }

    private static String getInitReportUrl() {
        GameSDK gameSDK = GameSDK.getOkInstance();
        return gameSDK.initResult != null ? gameSDK.initResult.getReportUrl() : null;
    }

    /**
     * Device id and game id come from the SDK; before init the game id is read from the app's
     * "game_id" string and the device id is null.
     */
    private static AppEvent buildEvent(Context context, int code, AppEvent.EventType eventType, GameSDK sdk,
                                       String agOrderId, String thirdOrderId, String flag) {
        GameSDK gameSDK = GameSDK.getOkInstance();
        String userId = sdk != null && sdk.userInfo != null ? String.valueOf(sdk.userInfo.getUserId()) : null;
        return new AppEvent.Builder()
                .setEventId(eventType.getEventId())
                .setDeviceId(gameSDK.deviceId)
                .setDeviceCode(getDeviceCode(context))
                .setSdkVersion(Constants.SDK_VERSION)
                .setEventResult(new AppEvent.EventResult(code, userId, agOrderId, thirdOrderId, flag))
                .setPlatform(PLATFORM_ANDROID)
                .setGameId(gameSDK.gameId != 0 ? gameSDK.gameId : getGameId(context))
                .build();
    }

    private static String getDeviceCode(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static int getGameId(Context context) {
        if (context == null) {
            return 0;
        }
        int id = Helper.getResStr(context, "game_id");
        if (id == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(context.getString(id).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(final String url, AppEvent appEvent) {
        final String body = JSON.toJSONString(appEvent);
        BackstageTask.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArtGameHttpUtils.sendEvent(url, body);
                } catch (Exception e) {
                    Util_G.debug_e(TAG, "report failed: " + e.getMessage());
                }
            }
        });
    }
}
