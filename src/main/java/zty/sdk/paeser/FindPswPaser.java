/*
 * Turns a password-recovery reply into a FindPsdMessage by reading its boolean "ret" and its
 * string "msg".
 */
package zty.sdk.paeser;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.FindPsdMessage;
import zty.sdk.utils.Util_G;

/**
 * 密码找回解析
 */
public class FindPswPaser implements ResponseParser<FindPsdMessage>{
    @Override
    public FindPsdMessage getResponse(String data) {
        // The result object exists before parsing starts, so malformed JSON or a missing key still
        // returns a non-null message; if reading "ret" throws, "msg" is never set.
        FindPsdMessage findPsdMessage = new FindPsdMessage();
        JSONObject jobject;
        try {
            Util_G.debug_i("DEVTEST", "开始解析：" + data);
            jobject = new JSONObject(data);
            findPsdMessage.setRet(jobject.getBoolean("ret"));
            findPsdMessage.setMsg(jobject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return findPsdMessage;
    }
}
