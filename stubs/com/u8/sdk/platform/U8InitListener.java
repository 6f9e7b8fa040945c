// Stand-in for the U8 channel SDK's com.u8.sdk.platform.U8InitListener: the game's listener for
// every answer of the channel.
package com.u8.sdk.platform;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.verify.UToken;

import java.util.List;

public interface U8InitListener {
    void onInitResult(int code, String msg);
    void onLoginResult(int code, UToken token);
    void onSwitchAccount(UToken token);
    void onPayResult(int code, String msg);
    void onLogout();
    void onProductQueryResult(List<ProductQueryResult> listResult);
    void onDestroy();
    void onResult(int code, String msg);
}
