/*
 * Callback for one location attempt: a success flag and the fix that goes with it.
 */
package com.android.mjoil.function.map.location;

import com.baidu.location.BDLocation;

public interface LocationResultListener {

    void locationResult(boolean result, BDLocation location);

}
