// Stand-in for ShareSDK's cn.sharesdk.dingding.utils.DingdingHandlerActivity: the plain Activity
// DingDing share opens in the app (the app's DDShareActivity).
package cn.sharesdk.dingding.utils;

import android.app.Activity;

public class DingdingHandlerActivity extends Activity {
}
