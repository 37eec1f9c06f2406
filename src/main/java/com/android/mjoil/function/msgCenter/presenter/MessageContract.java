/*
 * Groups the view callback the message presenter uses to report results.
 */
package com.android.mjoil.function.msgCenter.presenter;

import com.android.mjoil.base.Callbacks;

public interface MessageContract extends Callbacks {

    interface MessageView extends Callbacks.CompleteCallback {

    }
}
