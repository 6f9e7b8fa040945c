/*
 * Wraps the raw response text, unparsed, in a GoogleOrderInfo as its order info.
 */
package zty.sdk.paeser;

import zty.sdk.http.ResponseParser;
import zty.sdk.model.GoogleOrderInfo;

public class GoogleOrderInfoParser implements ResponseParser<GoogleOrderInfo> {
    @Override
    public GoogleOrderInfo getResponse(String data) {
        // Any exception while building the object makes this return null.
        try {
            GoogleOrderInfo googleOrderInfo = new GoogleOrderInfo();
            googleOrderInfo.setOrderInfo(data);
            return googleOrderInfo;
        }catch (Exception e){
            return null;
        }
    }
}
