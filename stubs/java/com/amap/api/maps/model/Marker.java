// Stand-in for AMap's 3D map (its renderer is native code that cannot load here): a marker
// and its position.
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
