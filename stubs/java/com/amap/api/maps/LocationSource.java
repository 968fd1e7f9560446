// Stand-in for AMap's 3D map (its renderer is native code that cannot load here): only the
// listener type the app names.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
