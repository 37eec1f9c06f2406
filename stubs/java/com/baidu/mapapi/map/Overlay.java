// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; the real one needs
// native renderer libraries): an overlay added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
