/*
 * Runs a Google Play Billing purchase from the server's order reply through to server verification
 * and consumption. When the reply succeeds, onSuccess parses it into googleInfo and posts to
 * handler, whose handleMessage builds and connects a BillingClient. Once setup reports OK,
 * queryAndConsumePurchase verifies any history purchases whose tokens GoogleOrderManager has not
 * recorded, and pay launches the purchase flow for googleInfo's product. Results arrive in the
 * PurchasesUpdatedListener, which fills the shared ggPayOrderInfo, calls verifyOrder and consumes
 * the purchase. GameSDK.isEndPay is set true on failed orders, failed setup, missing product
 * details, cancels, pending or failed purchases and consume replies, and most steps report an
 * event through CommonUtil.reportEvent.
 */
package zty.sdk.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.game.GameSDK;
import zty.sdk.google.GoogleOrderManager;
import zty.sdk.listener.OrderverifyListener;
import zty.sdk.model.AppEvent.EventType;
import zty.sdk.model.GgPayOrderInfo;
import zty.sdk.model.GoogleInfo;
import zty.sdk.model.GoogleOrderInfo;
import zty.sdk.utils.CommonUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.LogUtil;
import zty.sdk.utils.Util_G;

public class GoogleOrderInfoHttpCb implements HttpCallback<GoogleOrderInfo> {
	private static String TAG = "GoogleOrderInfoHttpCb";

	/**
	 * Shared by every purchase callback and overwritten field by field for each purchased item, so
	 * cancel and failure reports send whatever order id the last purchased item left here.
	 */
	private GgPayOrderInfo ggPayOrderInfo = new GgPayOrderInfo();

	public static GoogleOrderInfoHttpCb googleOrderInfoHttpCb;
	private Activity mActivity;
	private GoogleInfo googleInfo;
	private GameSDK sdk;
	/**
	 * Type flags for consumePuchase: consumeImmediately only adds a log line on success, while
	 * consumeDelay schedules a history re-query 5 seconds after a consume fails with a
	 * server-error message.
	 */
	private final int consumeImmediately = 0;//立即消耗
	private final int consumeDelay = 1;//延迟消耗

	/**
	 * The activity is used for toasts, resources, the billing client and event reports, and sdk
	 * supplies the game and account values sent with the purchase.
	 */
	public GoogleOrderInfoHttpCb(Activity mActivity) {
		this.mActivity = mActivity;
		sdk = GameSDK.getOkInstance();
	}

	/**
	 * A new client is built on each Googleinit call, and pay, queryAndConsumePurchase and
	 * consumePuchase all use it, so they can only run after Googleinit has assigned it.
	 */
	private BillingClient billingClient;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			System.out.println("-------------------支付Google");
			Googleinit();
		}
	};

	@Override
	public void onSuccess(GoogleOrderInfo orderInfo) {
		System.out.println("-------------"+orderInfo);
		if (orderInfo != null) {
			//申请google商店订单id成功
			googleInfo = JSON.parseObject(orderInfo.getOrderInfo().toString(), GoogleInfo.class);
			if (googleInfo!=null && googleInfo.getResult().equals("1")){
				System.out.println("-------------"+googleInfo.getSign());
				System.out.println("-------------"+googleInfo.getPublicKey());
				System.out.println("-------------"+googleInfo.getProduct_id());
				System.out.println("-------------"+googleInfo.getPay_no());
				System.out.println("-------------"+googleInfo.getResult());
				//启动google商店支付，在Handle中处理
				CommonUtil.reportEvent(mActivity, 1, EventType.FZ_RESP, sdk, googleInfo.getPay_no(), null, null);
				goto_url();
			}else {
				onFailure(0,"Failed to create order!");
			}
		}
	}

	@Override
	public void onFailure(int errcode, String errmsg) {
		GameSDK.isEndPay = true;
		String error = null;
		if (android.os.Build.BRAND.equals("samsung")) {
			if (errmsg.contains("ssl=")&&errmsg.contains("Broken")){
				error = "try again";
			}else {
				error = errmsg;
			}
		}else {
			error = errmsg;
		}

		Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
		CommonUtil.reportEvent(mActivity, 0, EventType.FZ_RESP, sdk, googleInfo!=null?googleInfo.getPay_no():"", null, null);
	}

	/**
	 * Sends message 1 to handler, so Googleinit runs later on the handler's looper rather than
	 * inside this callback.
	 */
	private void goto_url() {

		Util_G.debug_i("LINILQTEST", "google== ");
		Message msg = handler.obtainMessage(1);
		msg.sendToTarget();
	}

	/**
	 * isMissOrder separates purchases replayed from history (PATCH_ORDER events) from fresh ones
	 * (REPORT_FZ_RESULT events). Both listener branches record the token in GoogleOrderManager, so
	 * queryAndConsumePurchase skips it afterwards whether the server accepted it or not.
	 */
	private void verifyOrder(String googleOrderToken, String googlePayNo, String originalJson, String signture, String pay_no, Purchase purchase, boolean isMissOrder){
		if (isMissOrder){
			CommonUtil.reportEvent(mActivity, 1, EventType.PATCH_ORDER_REQ, sdk, pay_no, googlePayNo, null);
		}else {
			CommonUtil.reportEvent(mActivity, 1, EventType.REPORT_FZ_RESULT_REQ, sdk, pay_no, googlePayNo, null);
		}

		sdk.verifyOrder(originalJson,signture,pay_no, isMissOrder, new OrderverifyListener() {
			@Override
			public void onOrderverifySuccess(String success,String revenue,String currency) {
				GoogleOrderManager.getInstance().addToken(googleOrderToken);
				// Success requires the exact message "购买成功". The AppsFlyer event, the success
				// toast and the success report all sit inside the revenue check, so a null revenue
				// or a revenue of "0" produces none of them.
				if (success.equals("购买成功")){
					//发起得af统计
					if (!(revenue==null) && !revenue.equals("0")){
						Map<String, Object> eventValue1 = new HashMap<String, Object>();
						eventValue1.put("af_revenue", revenue);
						eventValue1.put("af_currency", currency);
						eventValue1.put("ag_user_id",sdk.userInfo!=null?sdk.userInfo.getUserId():"");
						// This uses the current googleInfo's pay number even for a history
						// purchase, whose own pay_no came from its profile id.
						eventValue1.put("ag_order_id",googleInfo!=null?googleInfo.getPay_no():"");
						AppsFlyerLib.getInstance().trackEvent(mActivity.getApplicationContext(),"af_purchase",eventValue1);
						sdk.makeToast(mActivity.getResources().getString(Helper.getResStr(mActivity, "verify_succ")));
						if (isMissOrder){
							CommonUtil.reportEvent(mActivity, 1, EventType.PATCH_ORDER_RESP, sdk, pay_no, googlePayNo, null);
						}else {
							CommonUtil.reportEvent(mActivity, 1, EventType.REPORT_FZ_RESULT_RESP, sdk, pay_no, googlePayNo, null);
						}
					}
				}else {
					sdk.makeToast(mActivity.getResources().getString(Helper.getResStr(mActivity, "verify_fail")));
					if (isMissOrder){
						CommonUtil.reportEvent(mActivity, 0, EventType.PATCH_ORDER_RESP, sdk, pay_no, googlePayNo, null);
					}else {
						CommonUtil.reportEvent(mActivity, 0, EventType.REPORT_FZ_RESULT_RESP, sdk, pay_no, googlePayNo, null);
					}
				}
			}

			@Override
			public void onFailure(int errcode, String event) {
				// A transport failure always reports REPORT_FZ_RESULT_RESP with status 0,
				// including for history orders.
				GoogleOrderManager.getInstance().addToken(googleOrderToken);
				CommonUtil.reportEvent(mActivity, 0, EventType.REPORT_FZ_RESULT_RESP, sdk, pay_no, googlePayNo, null);
				sdk.makeToast(mActivity.getResources().getString(Helper.getResStr(mActivity, "verify_fail")));
			}
		}, mActivity);
	}

	/**
	 * Pending purchases are enabled on the client. After setup succeeds, the history query and pay
	 * are started one after the other; both are asynchronous, so their callbacks may arrive in
	 * either order.
	 */
	private void Googleinit(){
		billingClient = BillingClient.newBuilder(mActivity)
				.enablePendingPurchases()
				.setListener(new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
				// A null list with an OK code falls through silently: no report, and isEndPay is
				// not set.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null){
					for (Purchase purchase : list) {//purchase.getPurchaseState()等于1，为购买成功
						// A missing key in the original JSON throws JSONException, which skips
						// verifyOrder and ends the pay session, but the DISANFANG report and the
						// consume below still run.
						if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
							Log.i(TAG, "购买成功!");
							try {
								JSONObject jObject = new JSONObject(purchase.getOriginalJson());
								//添加参数
								ggPayOrderInfo.setPackageName(jObject.getString("packageName"));
								ggPayOrderInfo.setProductId(jObject.getString("productId"));
								ggPayOrderInfo.setPurchaseTime(jObject.getString("purchaseTime"));
								ggPayOrderInfo.setPurchaseState(jObject.getString("purchaseState"));
								ggPayOrderInfo.setPurchaseToken(jObject.getString("purchaseToken"));
								ggPayOrderInfo.setOrderId(jObject.getString("orderId"));
								ggPayOrderInfo.setDeveloperPayload(purchase.getDeveloperPayload());
								ggPayOrderInfo.setDataSignature(purchase.getSignature());
								ggPayOrderInfo.setPurchaseData(purchase.getOriginalJson());
								String profileId =purchase.getAccountIdentifiers().getObfuscatedProfileId();
								String accountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
								if (profileId != null) {
									LogUtil.i(TAG, "---Nomal---purchase.getAccountIdentifiers().getObfuscatedProfileId() = "+profileId);
								} else {
									LogUtil.i(TAG, "---Nomal---purchase.getAccountIdentifiers().getObfuscatedProfileId() = null ");
								}
								if (accountId != null) {
									LogUtil.i(TAG, "---Nomal---purchase.getAccountIdentifiers().getObfuscatedAccountId() = "+accountId);
								} else {
									LogUtil.i(TAG, "---Nomal---purchase.getAccountIdentifiers().getObfuscatedAccountId() = null ");
								}
								// The pay number comes from googleInfo, or is empty when
								// googleInfo is null.
								verifyOrder(purchase.getPurchaseToken(),purchase.getOrderId(), ggPayOrderInfo.getPurchaseData(), ggPayOrderInfo.getDataSignature(), googleInfo != null ? googleInfo.getPay_no() : "", purchase, false);
							} catch (JSONException e) {
								e.printStackTrace();
								GameSDK.isEndPay = true;
							}
							CommonUtil.reportEvent(mActivity, 1, EventType.DISANFANG_FZ_RESP, sdk, googleInfo!=null?googleInfo.getPay_no():"", ggPayOrderInfo.getOrderId(), null);
							// The consume request is made whether or not parsing succeeded, and
							// its reply sets isEndPay for any response code.
							ConsumeParams.Builder consumeBuilder = ConsumeParams.newBuilder();//初始化消耗请求需求建设器
							consumeBuilder.setPurchaseToken(purchase.getPurchaseToken());//进入商品购买令牌
							billingClient.consumeAsync(consumeBuilder.build(), new ConsumeResponseListener() {
								@Override
								public void onConsumeResponse(BillingResult billingResult, String s) {
									Log.i(TAG, "消耗型商品 确认购买交易, code = " + billingResult.getResponseCode());
									if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
										Log.i(TAG, "消耗型商品 确认购买交易成功!, code = BillingResponseCode.OK");
									}
									GameSDK.isEndPay = true;
								}
							});

						} else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
							//处理等待购买
							Log.i(TAG,"购买待定，需要用户确认");
							// A pending purchase is neither verified nor consumed here; the pay
							// session is ended and reported with status 0.
							GameSDK.isEndPay = true;
							CommonUtil.reportEvent(mActivity, 0, EventType.DISANFANG_FZ_RESP, sdk, googleInfo!=null?googleInfo.getPay_no():"", ggPayOrderInfo.getOrderId(),null);
						}
					}
				}else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){//用户取消
					// A user cancel is reported with status 1 as FZ_CANCEL, not as a failed
					// payment result.
					Log.i(TAG,"购买取消");
					GameSDK.isEndPay = true;
					CommonUtil.reportEvent(mActivity, 1, EventType.FZ_CANCEL, sdk, googleInfo!=null?googleInfo.getPay_no():"", ggPayOrderInfo.getOrderId(),null);
				}else {
					// Handle any other error codes.
					Log.i(TAG,"Pay result error,code="+billingResult.getResponseCode()+"\nerrorMsg="+billingResult.getDebugMessage());
					GameSDK.isEndPay = true;
					CommonUtil.reportEvent(mActivity, 0, EventType.DISANFANG_FZ_RESP, sdk, googleInfo!=null?googleInfo.getPay_no():"", ggPayOrderInfo.getOrderId(),null);
				}
			}
		}).build();

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				Log.i(TAG,"billingResult Code="+billingResult.getResponseCode());
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
					Log.i(TAG,"初始化成功,"+"The BillingClient is ready");
					queryAndConsumePurchase();
					// Uses the pay number and product id that onSuccess stored in googleInfo.
					pay(googleInfo.getPay_no(),googleInfo.getProduct_id());
				}else {
					Log.i(TAG,"初始化失败,"+"The BillingClient is not ready,code="+billingResult.getResponseCode()+"\nMsg="+billingResult.getDebugMessage());
					GameSDK.isEndPay = true;
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// A disconnect is only logged: there is no reconnect, and isEndPay is left
				// unchanged.
				Log.i(TAG,"初始化失败,"+"Billing Service Disconnected,"+"The BillingClient is not ready");
			}
		});
	}

	//发起支付
	private void pay(String payNo,String productId){
		// Only one product id is queried, as an in-app (INAPP) item.
		final List<String> skuList = new ArrayList<>();
		skuList.add(productId);

		SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
		//设置为内购
		skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
		billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
				// The list size is logged only when the list is non-null, whatever the response
				// code.
				if (skuDetailsList!=null){
					Log.i(TAG,"querySkuDetailsAsync=getResponseCode=="+billingResult.getResponseCode()
							+","+"skuDetailsList.size="+ skuDetailsList.size());
				}

				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
					if (skuDetailsList != null && skuDetailsList.size() > 0) {
						for (SkuDetails skuDetails : skuDetailsList) {
							String sku = skuDetails.getSku();
							String price = skuDetails.getPrice();
							Log.i(TAG, "Sku=" + sku + "," + "price=" + price);
							BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
							// The account id joins gameId and usn, so gameId 12 and usn "abc" give
							// "12-abc". The profile id carries the pay number, which
							// queryAndConsumePurchase later reads back as pay_no for missed
							// orders.
							BillingFlowParams flowParams = builder.setSkuDetails(skuDetails).setObfuscatedAccountId(sdk.gameId+"-"+sdk.account.getUsn()).setObfuscatedProfileId(payNo).build();
							// An OK code here only means the purchase screen opened; the outcome
							// comes later to the PurchasesUpdatedListener. Codes other than OK and
							// USER_CANCELED are only logged, and isEndPay is left unchanged.
							int responseCode = billingClient.launchBillingFlow(mActivity, flowParams).getResponseCode();
							if (responseCode == BillingClient.BillingResponseCode.OK){
								Log.i(TAG,"成功启动google支付");
							}else {
								Log.i(TAG, "LaunchBillingFlow Fail,code=" + responseCode);
							}
							if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
								CommonUtil.reportEvent(mActivity, 1, EventType.FZ_CANCEL, sdk, googleInfo!=null?googleInfo.getPay_no():"", ggPayOrderInfo.getOrderId(),null);
							}
						}
					} else {
						Log.i(TAG, "skuDetailsList is empty.");
						GameSDK.isEndPay = true;
					}
				}else {
					Log.i(TAG,"Get SkuDetails Failed,"+"Msg="+billingResult.getDebugMessage());
					GameSDK.isEndPay = true;
				}
			}
		});
	}
	//查询购买订单，并消耗
	private void queryAndConsumePurchase(){
		// Each history record is rebuilt into a Purchase from its JSON and signature. Unreported
		// tokens are verified as missed orders, with the profile id (or "" if absent) as pay_no,
		// and every PURCHASED record is consumed whether or not it was reported. With three
		// records, one of whose tokens is already recorded, count ends at 2 and reportPatchOrder
		// receives 2. An error code or a null list is ignored without any report.
		Log.i(TAG, "查询最近的购买交易，并消耗商品");
		billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
			@Override
			public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null){
					int count = 0;
					for (PurchaseHistoryRecord history : list) {
						try {
							Purchase purchase = new Purchase(history.getOriginalJson(),history.getSignature());
							String profileId =purchase.getAccountIdentifiers().getObfuscatedProfileId();
							String accountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
							if (profileId != null) {
								LogUtil.i(TAG, "---Nomal query---purchase.getAccountIdentifiers().getObfuscatedProfileId() = "+profileId);
							} else {
								profileId = "";
								LogUtil.i(TAG, "---Nomal query---purchase.getAccountIdentifiers().getObfuscatedProfileId() = null ");
							}
							if (accountId != null) {
								LogUtil.i(TAG, "---Nomal query---purchase.getAccountIdentifiers().getObfuscatedAccountId() = "+accountId);
							} else {
								LogUtil.i(TAG, "---Nomal query---purchase.getAccountIdentifiers().getObfuscatedAccountId() = null ");
							}

							if (GoogleOrderManager.getInstance().isTokenReported(purchase.getPurchaseToken())){
								LogUtil.i(TAG, "---Nomal query---purchase token has reported ");
							}else {
								LogUtil.i(TAG, "---Nomal query---purchase report: "+purchase.getPurchaseToken());
								verifyOrder(purchase.getPurchaseToken(),purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(), profileId, purchase, true);
								count++;
							}
							if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
								consumePuchase(purchase,consumeImmediately);
							}
						} catch (JSONException e) {
							// A malformed record is skipped, and the loop goes on with the rest.
							e.printStackTrace();
						}
					}
					if (count>0){
						CommonUtil.reportPatchOrder(mActivity, count, EventType.EXIST_PATCH_ORDER);
					}
				}
			}
		});
	}

	/**
	 * Consumes by purchase token. The retry applies only to consumeDelay calls whose debug message
	 * contains the server-error text; it re-runs the whole history query through handler after
	 * 5000 ms instead of retrying this single token.
	 */
	private void consumePuchase(Purchase purchase,final int type){
		ConsumeParams.Builder consumeBuilder = ConsumeParams.newBuilder();//初始化消耗请求需求建设器
		consumeBuilder.setPurchaseToken(purchase.getPurchaseToken());//进入商品购买令牌
		billingClient.consumeAsync(consumeBuilder.build(), new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String s) {
				Log.i(TAG, "消耗型商品 确认购买交易, code = " + billingResult.getResponseCode());
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Log.i(TAG, "消耗型商品 确认购买交易成功!, code = BillingResponseCode.OK");
					if (type == consumeImmediately){
						Log.i(TAG,"立即消耗");
					}
				} else {
					Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
					if (type == consumeDelay){
						if (billingResult.getDebugMessage().contains("Server error, please try again")){
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									queryAndConsumePurchase();
								}
							}, 5000);
						}
					}
				}
			}
		});
	}
	//非消耗型商品
	private void acknowledgePurchase(Purchase purchase){
		// Acknowledges a non-consumable purchase by its token and logs the result code; it neither
		// retries nor touches isEndPay.
		AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
				.setPurchaseToken(purchase.getPurchaseToken());
		AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
			@Override
			public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
					Log.i(TAG,"Acknowledge purchase success");
				}else {
					Log.i(TAG,"Acknowledge purchase failed" + ",code=" + billingResult.getResponseCode()+",\nerrorMsg="+billingResult.getDebugMessage());
				}
			}
		};
		//确认购买
		billingClient.acknowledgePurchase(acknowledgePurchaseParams.build(),listener);
	}
}
