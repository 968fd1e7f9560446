// Stand-in for AMap's 3D map (its renderer is native code that cannot load here): no camera here.
package com.amap.api.maps;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate();
    }
}
