// Stand-in for ShareSDK's WeChat app-extend media object (cn.sharesdk.wechat.utils, not served by
// any registry): app-defined data sent through WeChat and handed back when the message is opened.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
