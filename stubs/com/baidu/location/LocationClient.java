// Stand-in for Baidu location's LocationClient: hands on to Android's LocationManager; listeners hear on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.scanSpan < 1000) {
                manager.removeUpdates(this);
            }
            deliver(location);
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
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        String[] providers = option.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        Location last = null;
        for (String provider : providers) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A provider that is missing or not permitted is only logged, so listeners may
                // hear nothing at all. Baidu's client instead calls them with a BDLocation whose
                // location type gives the error.
                Log.w("LocationClient", provider + ": " + e);
            }
        }
        if (last != null) {
            deliver(last);
        }
        if (last != null && option.scanSpan < 1000) {
            return;
        }
        for (String provider : providers) {
            try {
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w("LocationClient", provider + ": " + e);
            }
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    private void deliver(final Location fix) {
        if (!option.needAddress) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    tell(new BDLocation(fix, null));
                }
            });
            return;
        }
        AddressLookup.fromLocation(context, fix.getLatitude(), fix.getLongitude(), 1, new AddressLookup.Answer() {
            @Override
            public void onAnswer(List<Address> addresses) {
                tell(new BDLocation(fix, addresses == null || addresses.isEmpty() ? null : addresses.get(0)));
            }
        });
    }

    private void tell(BDLocation location) {
        if (!started) {
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
