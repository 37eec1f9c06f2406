package com.android.mjoil.function.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享：打开系统分享面板
 */
public class ShareUtils {

    /**
     * Shares title as the subject and content followed by url as the text. imgUrl and extra are
     * not carried by a plain-text share.
     */
    public static void share(Context context, String url, String imgUrl, String title, String content, String extra) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
        Intent chooser = Intent.createChooser(intent, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
