/*
 * Builds a signed order request from fields held on the GameSDK instance, posts it to the Google
 * Play order-creation endpoint, and reports a payment-request event. The server reply is passed
 * through GoogleOrderInfoParser to GoogleOrderInfoHttpCb.
 */
package zty.sdk.utils;

import android.app.Activity;

import org.json.JSONObject;

import zty.sdk.game.GameSDK;
import zty.sdk.http.GoogleOrderInfoHttpCb;
import zty.sdk.http.HttpRequest;
import zty.sdk.model.AppEvent;
import zty.sdk.paeser.GoogleOrderInfoParser;

public class PayManager extends Activity{
	
	
	public static final String PAYWAY_GOOGLE = "google play";
			
	
    public static void pay(String payWay, GameSDK SDK) {
		JSONObject PayRequest = new JSONObject();
		String PayURL = "";
		try {
			PayRequest.put("amount", SDK.requestAmount);
			PayRequest.put("product_id", SDK.ProductId);
			PayRequest.put("cp_order_id", SDK.cpOrderId);
			PayRequest.put("game_id", SDK.gameId);
			PayRequest.put("ratio", SDK.ratio);
			PayRequest.put("coin_name",SDK.coinName );
			PayRequest.put("username", SDK.account.getUsn());
			// The signature is the MD5 hex of seven values joined with no separator, ending in the
			// literal "googlepay"; reordering them changes the digest.
			PayRequest.put("msign", Rsa.getMD5(
					SDK.coinName
					+ SDK.cpOrderId
					+ SDK.deviceId
					+ SDK.packetId
					+ SDK.level
					+ SDK.serverId
					+ "googlepay"
					));
			PayRequest.put("pay_type", "google pay");
			PayRequest.put("device_id", SDK.deviceId);
			PayRequest.put("packet_id", SDK.packetId);
			PayRequest.put("level", SDK.level);
			PayRequest.put("server_id", SDK.serverId);
			PayRequest.put("tradeID", "");
			PayRequest.put("ver", "1.1.0");

		} catch (Exception e) {
		}
						
			// An exception from put is swallowed, so the request is logged and sent with only the
			// fields set before the failure.
			Util_G.debug_i("PAYTEST", "PayRequest is : "+PayRequest.toString());
		// payWay must be non-null; any value other than PAYWAY_GOOGLE sends nothing but still
		// reports the event below.
		if (payWay.equals(PAYWAY_GOOGLE)) 
		{
			System.out.println("------------------------google play");
			PayURL = GameSDK.getOkInstance().payUrl
					+ "/GooglePayOrder/createOrder.do";
			// The SDK context is cast to Activity for the callback, so it must be an Activity or
			// this throws.
			new HttpRequest<>(SDK.getContext(),new GoogleOrderInfoParser(), new GoogleOrderInfoHttpCb((Activity)SDK.getContext()), true).execute(PayURL , PayRequest.toString());
		}
		
		CommonUtil.reportEvent(SDK.getContext(), 1, AppEvent.EventType.FZ_REQ, SDK,null, null, null);
		
	}	
	
	
}
