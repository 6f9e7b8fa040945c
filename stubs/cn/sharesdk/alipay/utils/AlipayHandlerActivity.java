// Stand-in for ShareSDK's cn.sharesdk.alipay.utils.AlipayHandlerActivity: the plain Activity
// Alipay share opens in the app (the app's ShareEntryActivity).
package cn.sharesdk.alipay.utils;

import android.app.Activity;

public class AlipayHandlerActivity extends Activity {
}
