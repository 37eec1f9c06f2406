/*
 * Declares the view callback that MyIndexPresenter delivers account data through.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface ProfileDataContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {

  }
}
