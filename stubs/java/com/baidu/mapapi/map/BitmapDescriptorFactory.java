// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; the real one needs
// native renderer libraries): makes BitmapDescriptors.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
