/*
 * Polls Google Play Billing for the in-app purchase history, sends each purchase whose token has
 * not been handled to the SDK's server verification as a missed order, and consumes purchased
 * items. start builds and connects a BillingClient, and when setup succeeds it schedules
 * queryAndConsumePurchase on a Timer once a minute. Each history record goes through verifyOrder.
 * Its callback marks the token in GoogleOrderManager whatever the outcome. On a successful paid
 * result it also sends an AppsFlyer purchase event and a response report. applicationContext and
 * billingClient are set by start and shared by all later calls, so start must run first.
 */
package zty.sdk.google;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.OrderverifyListener;
import zty.sdk.model.AppEvent;
import zty.sdk.utils.CommonUtil;
import zty.sdk.utils.LogUtil;

public class GooglePayPatch {
    private static final String tag = "GooglePayPatch";
    private final int consumeImmediately = 0;
    private static final GooglePayPatch instance = new GooglePayPatch();
    /**
     * Set true only after billing setup succeeds. start combines it with isReady() to skip
     * rebuilding a working client.
     */
    private boolean isRun = false;
    private BillingClient billingClient = null;
    /**
     * The polling task runs on this timer's own background thread, not the main thread.
     */
    private Timer mTimer = new Timer();
    /**
     * Application context captured in start and used for every event report and AppsFlyer call. It
     * stays null until start runs.
     */
    private Context applicationContext;
    private TimerTask mTimerTask;

    private GooglePayPatch() {

    }

    public static GooglePayPatch getInstance() {
        return instance;
    }

    /**
     * isMissOrder selects which request/response event pair is reported: PATCH_ORDER_* for
     * recovered orders, REPORT_FZ_RESULT_* otherwise. Any exception from sending the request event
     * is swallowed, so verification still proceeds.
     */
    private void verifyOrder(final String googleOrderToken, final String google_orderId, String signatureData, String signature, String zty_orderId, final boolean isMissOrder) {
        try {
            if (isMissOrder) {
                CommonUtil.reportEvent(applicationContext, 1, AppEvent.EventType.PATCH_ORDER_REQ, GameSDK.getOkInstance(), zty_orderId, google_orderId, null);
            } else {
                CommonUtil.reportEvent(applicationContext, 1, AppEvent.EventType.REPORT_FZ_RESULT_REQ, GameSDK.getOkInstance(), zty_orderId, google_orderId, null);
            }

        } catch (Exception e) {
        }

        // The token is marked as handled in both callbacks. A purchase the server rejects is
        // therefore not resent on later polls.
        GameSDK.getOkInstance().verifyOrder(signatureData, signature, zty_orderId, isMissOrder, new OrderverifyListener() {
            @Override
            public void onOrderverifySuccess(String value, String af_revenue, String af_currency) {
                GoogleOrderManager.getInstance().addToken(googleOrderToken);
                LogUtil.i(tag, "verifyOrder-" + googleOrderToken);
                LogUtil.i(tag, "verifyOrder-" + value);
                LogUtil.i(tag, "verifyOrder-" + af_revenue);
                LogUtil.i(tag, "verifyOrder-" + af_currency);
                // Revenue tracking and the response report happen only when value equals the fixed
                // success message and revenue is present and not "0". For example, a successful
                // result with af_revenue "0" records the token but sends no AppsFlyer event. value
                // must be non-null here.
                if (value.equals("购买成功") && af_revenue != null && (af_revenue.equals("0") == false)) {
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("af_revenue", af_revenue);
                    eventValue.put("af_currency", af_currency);
                    // Falls back to an empty user id when the SDK has no userInfo.
                    eventValue.put("ag_user_id", GameSDK.getOkInstance().userInfo != null ? GameSDK.getOkInstance().userInfo.getUserId() : "");
                    eventValue.put("ag_order_id", zty_orderId);
                    AppsFlyerLib.getInstance().trackEvent(applicationContext, "af_purchase", eventValue);
                    if (isMissOrder) {
                        CommonUtil.reportEvent(applicationContext, 1, AppEvent.EventType.PATCH_ORDER_RESP, GameSDK.getOkInstance(), zty_orderId, google_orderId, null);
                    } else {
                        CommonUtil.reportEvent(applicationContext, 1, AppEvent.EventType.REPORT_FZ_RESULT_RESP, GameSDK.getOkInstance(), zty_orderId, google_orderId, null);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                GoogleOrderManager.getInstance().addToken(googleOrderToken);
            }
        }, applicationContext);
    }

    /**
     * Returns at once only when a previous connection is both marked running and still ready.
     * Otherwise it resets isRun and builds a fresh client. The connection completes
     * asynchronously, so this method returns before polling starts.
     */
    public void start(@NonNull Context context) {
        LogUtil.i(tag, "GooglePayPatch.start...");
        if (isRun && billingClient != null && billingClient.isReady()) {
            return;
        }

        isRun = false;

        // Keeps the application context rather than the caller's context, because the singleton
        // outlives any single screen.
        applicationContext = context.getApplicationContext();
        // 初始化
        billingClient = BillingClient.newBuilder(applicationContext).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            // Purchase updates are only logged here; verification is driven solely by the periodic
            // history query.
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    LogUtil.i(tag, "PurchasesUpdatedListener.onPurchasesUpdated-1");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    LogUtil.i(tag, "PurchasesUpdatedListener.onPurchasesUpdated-2");
                } else {
                    LogUtil.i(tag, "PurchasesUpdatedListener.onPurchasesUpdated-3");
                }
            }
        }).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Any non-OK setup result is only logged and leaves isRun false, so a later start
                // call rebuilds and reconnects.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.i(tag, "BillingClientStateListener.onBillingSetupFinished-billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK");
                    isRun = true;//billingClient is alive
                    // The delay of 0 runs the first query immediately, and the period of 60 * 1000
                    // repeats it every 60,000 ms.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            LogUtil.i(tag, "start timer task...");
                            queryAndConsumePurchase();
                        }
                    }, 0, 60 * 1000);
                } else {
                    LogUtil.i(tag, "BillingClientStateListener.onBillingSetupFinished-billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtil.i(tag, "BillingClientStateListener.onBillingServiceDisconnected");
            }
        });

        LogUtil.i(tag, "GooglePayPatch.start...end...");
    }

    /**
     * Queries the history of one-time (INAPP) purchases asynchronously and handles each record in
     * the listener callback.
     */
    private void queryAndConsumePurchase() {
        LogUtil.i(tag, "start query google history purchase...");
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, List<com.android.billingclient.api.PurchaseHistoryRecord> list) {
                LogUtil.i(tag, "query google history purchase response ...");
                // A non-OK response or a null list is only logged, and the next timer tick tries
                // again.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    LogUtil.i(tag, "query google history purchase: result not null - " + list.size());
                    for (com.android.billingclient.api.PurchaseHistoryRecord purchaseHistoryRecord : list) {
                        try {
                            // Rebuilds a Purchase from the record's JSON and signature to read
                            // order id, state and account identifiers. A JSONException skips only
                            // that record, not the rest of the list.
                            Purchase purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(), purchaseHistoryRecord.getSignature());
                            String orderId = "";
                            String googlePurchaseToken = purchase.getPurchaseToken();
                            // A missing or empty order id leaves orderId as "", which is still
                            // passed on to verification.
                            if (purchase.getOrderId() != null && purchase.getOrderId().length() > 0) {
                                orderId = purchase.getOrderId();
                            } else {
                                LogUtil.i(tag, "query google history purchase: purchase.getOrderId() = null : " + purchase.getOriginalJson());
                            }
                            LogUtil.i(tag, "query google history purchase: " + orderId);
                            String obfuscatedProfileId = "";
                            String obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                            String obfuscatedAccountId1 = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                            if (obfuscatedAccountId != null) {
                                obfuscatedProfileId = obfuscatedAccountId;
                                LogUtil.i(tag, "---Patch query---purchase.getAccountIdentifiers().getObfuscatedProfileId() = " + obfuscatedAccountId);
                            } else {
                                LogUtil.i(tag, "---Patch query---purchase.getAccountIdentifiers().getObfuscatedProfileId() = null ");
                            }
                            if (obfuscatedAccountId1 != null) {
                                LogUtil.i(tag, "---Patch query---purchase.getAccountIdentifiers().getObfuscatedAccountId() = " + obfuscatedAccountId1);
                            } else {
                                LogUtil.i(tag, "---Patch query---purchase.getAccountIdentifiers().getObfuscatedAccountId() = null ");
                            }

                            LogUtil.i(tag, "query google history purchase: " + orderId + " : " + obfuscatedProfileId);
                            // Deduplication is by the token's digest. Only tokens not yet recorded
                            // are verified, and always as missed orders (isMissOrder true).
                            if (GoogleOrderManager.getInstance().isTokenReported(googlePurchaseToken)) {
                                LogUtil.i(tag, "query google history purchase: " + orderId + " : " + obfuscatedProfileId + " : has reported");
                            } else {
                                LogUtil.i(tag, "query google history purchase: " + orderId + " : " + obfuscatedProfileId + " : report");
                                LogUtil.i(tag, "query google history purchase: " + orderId + " : " + obfuscatedProfileId + " : " + purchase.getOriginalJson());
                                verifyOrder(googlePurchaseToken, orderId, purchase.getOriginalJson(), purchase.getSignature(), obfuscatedProfileId, true);
                            }

                            // Consumption is decided separately from reporting. Any record in
                            // PURCHASED state is consumed, even one already reported, while other
                            // states are left for later polls.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                LogUtil.i(tag, "query google history purchase: consume ");
                                consumePuchase(purchase, consumeImmediately);
                            } else {
                                LogUtil.i(tag, "query google history purchase: not consume ");
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    LogUtil.i(tag, "query google history purchase: result null!");
                }
            }
        });
    }

    /**
     * Consumes by purchase token alone. The response is checked but triggers no further action.
     */
    private void consumePuchase(Purchase purchase, int type) {
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        billingClient.consumeAsync(builder.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // nothing further is done after a successful consume
                }
            }
        });
    }
}
