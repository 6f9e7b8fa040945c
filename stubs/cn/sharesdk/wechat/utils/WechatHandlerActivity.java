// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity: the Activity WeChat
// opens in the app. ShareSDK hands it the WeChat message through the two methods below, which
// the app's WXEntryActivity implements.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public abstract class WechatHandlerActivity extends Activity {

    /** WeChat asks the app for something (e.g. to be opened). */
    public abstract void onGetMessageFromWXReq(WXMediaMessage msg);

    /** WeChat shows a message that came from this app. */
    public abstract void onShowMessageFromWXReq(WXMediaMessage msg);
}
