/*
 * Receives Yixin messages through ShareSDK's handler activity and ignores every one of them.
 */
package com.q1.YZSY.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {

    @Override
    public void onReceiveMessageFromYX(YXMessage message) {
    }
}
