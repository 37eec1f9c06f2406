// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; the real one
// needs native libraries): receives LocationClient results.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int state);
}
