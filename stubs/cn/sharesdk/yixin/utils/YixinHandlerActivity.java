// Stand-in for ShareSDK's cn.sharesdk.yixin.utils.YixinHandlerActivity: the Activity Yixin opens
// in the app; ShareSDK hands it Yixin's message, which the app's YXEntryActivity takes.
package cn.sharesdk.yixin.utils;

import android.app.Activity;

public abstract class YixinHandlerActivity extends Activity {

    public abstract void onReceiveMessageFromYX(YXMessage message);
}
