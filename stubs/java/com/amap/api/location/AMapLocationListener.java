// Stand-in for AMap's location callback (AMap's SDK needs its servers and a key).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
