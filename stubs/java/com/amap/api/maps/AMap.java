// Stand-in for AMap's 3D map (its renderer is native code that cannot load here): each marker
// becomes a tappable icon in the MapView; a tap reaches the marker-click listener.
package com.amap.api.maps;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition());
        ImageView icon = new ImageView(view.getContext());
        icon.setMinimumWidth(48);
        icon.setMinimumHeight(48);
        if (options.getIcon() != null) options.getIcon().showIn(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's return value is ignored. In the library, returning false also
                // lets the map run its own marker handling.
                if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
            }
        });
        // Icons sit in a row in the order they were added. The position is kept on the Marker but
        // does not place it on screen.
        view.addView(icon);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
