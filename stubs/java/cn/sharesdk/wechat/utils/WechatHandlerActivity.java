// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (not served by any
// registry). Started with EXTRA_REQ = REQ_GET it calls onGetMessageFromWXReq with an empty message
// (WeChat asks the app for content); with REQ_SHOW it calls onShowMessageFromWXReq with a message
// carrying a WXAppExtendObject whose extInfo is EXTRA_EXT_INFO (a WeChat user opened the app's
// message). Then it finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_REQ = "wx_req";
    public static final String EXTRA_EXT_INFO = "wx_ext_info";
    public static final String REQ_GET = "get";
    public static final String REQ_SHOW = "show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String req = intent.getStringExtra(EXTRA_REQ);
        if (REQ_GET.equals(req)) {
            onGetMessageFromWXReq(new WXMediaMessage());
        } else if (REQ_SHOW.equals(req)) {
            WXAppExtendObject object = new WXAppExtendObject();
            object.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = object;
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
