// Stand-in for ShareSDK's cn.sharesdk.yixin.utils.YXMessage: a message from Yixin. The app reads
// none of its members.
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
