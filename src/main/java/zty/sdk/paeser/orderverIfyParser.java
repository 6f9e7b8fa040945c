/*
 * Logs the order-verification response and returns the raw text unchanged, with no parsing.
 */
package zty.sdk.paeser;

import zty.sdk.http.ResponseParser;
import zty.sdk.utils.Util_G;

public class orderverIfyParser implements ResponseParser<String> {

    @Override
    public String getResponse(String data) {
        Util_G.debug_i("DEVTEST", "开始解析："+data);
        return data;
    }
}
