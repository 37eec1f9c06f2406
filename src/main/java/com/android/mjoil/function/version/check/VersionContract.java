/*
 * Declares the view callback through which a version check reports that it has finished.
 */
package com.android.mjoil.function.version.check;

import com.android.mjoil.base.Callbacks;

/**
 * 版本检查约定
 */

public interface VersionContract extends Callbacks {
    interface VersionView extends Callbacks.CompleteCallback {

    }
}
