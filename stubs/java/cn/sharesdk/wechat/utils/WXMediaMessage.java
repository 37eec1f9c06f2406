// Stand-in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils, not served by any registry): a
// message exchanged with WeChat, carrying one media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** Kinds of media a message can carry. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
