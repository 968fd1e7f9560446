// Stand-in for AMap's 3D map (its renderer is native code that cannot load here): the plain
// stand-in has no camera, so an update carries nothing.
package com.amap.api.maps;

public class CameraUpdate {
}
