/*
 * Declares the view callback that FeedbackPresenter reports submission outcomes through.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface FeedbackContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {

  }
}
