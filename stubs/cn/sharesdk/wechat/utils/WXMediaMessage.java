// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage: a WeChat message and its media
// object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The payload of a message; WXAppExtendObject is one kind. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
