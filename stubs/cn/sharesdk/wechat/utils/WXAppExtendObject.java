// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject: an app-defined WeChat
// payload carrying extInfo.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;

    public WXAppExtendObject(String extInfo) {
        this.extInfo = extInfo;
    }
}
