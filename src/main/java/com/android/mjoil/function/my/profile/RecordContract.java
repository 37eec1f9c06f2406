/*
 * Declares the view callback that RecordPresenter delivers its record list through.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface RecordContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {

  }
}
