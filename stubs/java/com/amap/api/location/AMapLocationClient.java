// Stand-in for AMap's location client (AMap's SDK needs its servers and a key): hands on to the
// device's own LocationManager (newest last known fix, then updates); callbacks on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient implements LocationListener {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private static final int ERROR_NO_PERMISSION = 12;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        try {
            List<String> enabled = new ArrayList<>();
            Location last = null;
            for (String p : PROVIDERS) {
                if (!manager.isProviderEnabled(p)) continue;
                enabled.add(p);
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
            if (last != null) post(new AMapLocation(last, 0));
            if (last == null || !option.onceLocation) {
                for (String p : enabled) {
                    // Updates come only from the device's own providers. The library's own network
                    // positioning has no counterpart here.
                    manager.requestLocationUpdates(p, option.interval, 0, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            post(new AMapLocation(new Location(""), ERROR_NO_PERMISSION));
        }
    }

    private void post(final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }

    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (option.onceLocation) manager.removeUpdates(this);
        if (listener != null) listener.onLocationChanged(new AMapLocation(location, 0));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
