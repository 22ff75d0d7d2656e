// Stand-in for Play Services' FusedLocationProviderApi: the fixes come from the device's
// LocationManager (every enabled provider); the newest last known fix is handed out first.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Its request methods return nothing here, unlike Play Services, where each returns a
 * PendingResult of Status.
 */
public final class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of the enabled providers, or null. */
    public Location getLastLocation(GoogleApiClient client) {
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

    /** Fixes go to {@code listener} on the main thread, up to the request's count. */
    public synchronized void requestLocationUpdates(final GoogleApiClient client, final LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        final LocationManager manager = locationManager(client);
        android.location.LocationListener deviceListener = new android.location.LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(Location location) {
                synchronized (FusedLocationProviderApi.this) {
                    if (listeners.get(listener) != this || delivered >= request.numUpdates) {
                        return;
                    }
                    if (++delivered == request.numUpdates) {
                        removeLocationUpdates(client, listener);
                    }
                }
                listener.onLocationChanged(location);
            }
        };
        listeners.put(listener, deviceListener);
        for (String provider : manager.getProviders(true)) {
            // Only fastestInterval reaches each provider, as its minimum time, while interval and
            // priority are ignored, unlike Play Services, which aims for interval and uses
            // priority to choose power and accuracy.
            manager.requestLocationUpdates(provider, request.fastestInterval, 0f, deviceListener, Looper.getMainLooper());
        }
        final Location last = getLastLocation(client);
        if (last != null) {
            new Handler(Looper.getMainLooper()).post(() -> deviceListener.onLocationChanged(last));
        }
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener deviceListener = listeners.remove(listener);
        if (deviceListener != null) {
            locationManager(client).removeUpdates(deviceListener);
        }
    }
}
