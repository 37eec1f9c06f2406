/*
 * Declares the view callback through which DetailPresenter delivers an OilOrderInfo result.
 */
package com.android.mjoil.function.my.profile;

import com.android.mjoil.base.Callbacks;

public interface DetailContract extends Callbacks {
  interface ViewCallback extends CompleteCallback {

  }
}
