/*
 * Builds an InitializeResult from the initialization reply, copying the device id, service URLs,
 * currency unit and integer switches out of one JSON object.
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.InitializeResult;

public class InitResultParser implements ResponseParser<InitializeResult> {
    @Override
    public InitializeResult getResponse(String data) {
        JSONObject jsonObject = null;
        try {
            // Only this constructor can throw JSONException here, so text that is not a JSON
            // object makes the method return null, and callers must check for null.
            jsonObject = new JSONObject(data);
            InitializeResult initializeResult = new InitializeResult();
            // The opt getters never throw: a missing key gives an empty string for text fields and
            // 0 for the int switches, so a valid but sparse object still yields a fully built
            // result.
            initializeResult.setDeviceId(jsonObject.optString("device_id"));
            initializeResult.setServerUrl(jsonObject.optString("serverurl"));
            initializeResult.setChangePasswordUrl(jsonObject.optString("changepassword_url"));
            initializeResult.setRegisterUrl(jsonObject.optString("register_url"));
            initializeResult.setLoginUrl(jsonObject.optString("login_url"));
            initializeResult.setAfdf(jsonObject.optString("afdf"));
            initializeResult.setPayServerUrl(jsonObject.optString("pay_server_url"));
            initializeResult.setCurrencyUnit(jsonObject.optString("currency_unit"));
            initializeResult.setNotUrl(jsonObject.optString("noturl"));
            initializeResult.setExitUrl(jsonObject.optString("exiturl"));
            initializeResult.setReportUrl(jsonObject.optString("report_url"));
            initializeResult.setReportLog(jsonObject.optInt("report_log"));
            initializeResult.setOutPutLog(jsonObject.optInt("outputlog"));
            initializeResult.setConfigValid(jsonObject.optInt("configValid"));
            initializeResult.setLoginCache(jsonObject.optInt("loginCache"));
            return initializeResult;
        } catch (JSONException e) {
            return null;
        }
    }

}
