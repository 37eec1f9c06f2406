/*
 * Declares the view callback that CardDeletePresenter reports delete results through.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface CardDeleteContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {

  }
}
