/*
 * Handles the HTTP reply to an order verification and reports the outcome to an
 * OrderverifyListener. onSuccess parses the body with fastjson into a VerifyResult. A result of
 * "1" sends the ag order, amount and currency to the listener, and any other parsed result sends
 * onFailure(0, ""). A body that cannot be parsed, or a transport failure, posts a delayed message
 * to the main-looper handler, which calls GameSDK verifyOrder again with the stored arguments.
 * This only happens when isMissOrder is false; when it is true, these cases end silently without
 * any listener call.
 */
package zty.sdk.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import zty.sdk.game.GameSDK;
import zty.sdk.http.HttpCallback;
import zty.sdk.model.VerifyResult;

public class orderverIfyHttpCb implements HttpCallback<String>{

    private String purchaseData;
    private String dataSignature;
    private String pay_no;
    private OrderverifyListener listener;
    private boolean isMissOrder;
    private Context context;
    // Retries the order verification on the main thread
    private Handler handler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Passes exactly the arguments captured by the constructor, so the retried request
            // repeats the original one unchanged.
            GameSDK.getOkInstance().verifyOrder(purchaseData, dataSignature, pay_no, isMissOrder, listener, context);
        }
    };

    public orderverIfyHttpCb(String purchaseData, String dataSignature, String pay_no,
                             boolean isMissOrder, OrderverifyListener listener, Context context){
        this.purchaseData = purchaseData;
        this.dataSignature = dataSignature;
        this.pay_no = pay_no;
        this.listener = listener;
        this.isMissOrder = isMissOrder;
        this.context = context;
    }

    @Override
    public void onSuccess(String response) {
        VerifyResult versifyres;
        try {
            // A malformed body throws JSONException, which is caught and turned into null;
            // fastjson also returns null for an empty body, so both reach the retry branch below.
            versifyres=JSON.parseObject(response, VerifyResult.class);
        } catch (JSONException e) {
            versifyres=null;
        }
        if (versifyres!=null) {

            // TextUtils.equals tolerates null, so a missing result field is treated as a plain
            // failure, not a crash; only the exact string "1" counts as success.
            if (TextUtils.equals(versifyres.getResult(),"1")) {
                listener.onOrderverifySuccess(versifyres.getVersifyResult(), versifyres.getNational_amount(),
                        versifyres.getCurrency_flag());
            }else {
                listener.onFailure(0, "");
            }

        }else {
            // An empty body or one that fastjson cannot parse is handled like a transport failure,
            // so it is retried only when isMissOrder is false.
            if (isMissOrder==false) {

                onFailure(0, "");

            }

        }

    }

    @Override
    public void onFailure(int status, String msg) {
        if (isMissOrder==false){
            // 60*1000L is 60,000 ms, one minute; handleMessage ignores the what value 0 and always
            // re-runs verifyOrder.
            handler.sendEmptyMessageDelayed(0,60*1000L);

        }
    }
}
