// Stand-in for Play Services' FusedLocationProviderApi: the fixes come from the device's
// LocationManager (every enabled provider); the newest last known fix is handed out first.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<f, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** getLastLocation: the newest last known fix of the enabled providers, or null. */
    public Location a(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /** requestLocationUpdates: fixes go to {@code listener} on the main thread, up to the request's count. */
    public synchronized void a(final GoogleApiClient client, final LocationRequest request, final f listener) {
        a(client, listener);
        final LocationManager manager = locationManager(client);
        LocationListener deviceListener = new LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(Location location) {
                synchronized (FusedLocationProviderApi.this) {
                    if (listeners.get(listener) != this || delivered >= request.numUpdates) {
                        return;
                    }
                    if (++delivered == request.numUpdates) {
                        a(client, listener);
                    }
                }
                listener.a(location);
            }
        };
        listeners.put(listener, deviceListener);
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, request.fastestInterval, 0f, deviceListener, Looper.getMainLooper());
        }
        final Location last = a(client);
        if (last != null) {
            new Handler(Looper.getMainLooper()).post(() -> deviceListener.onLocationChanged(last));
        }
    }

    /** removeLocationUpdates */
    public synchronized void a(GoogleApiClient client, f listener) {
        LocationListener deviceListener = listeners.remove(listener);
        if (deviceListener != null) {
            locationManager(client).removeUpdates(deviceListener);
        }
    }
}
