/*
 * Gets a single location fix through the Google Play services fused location API, writes its
 * coordinates and country code into the user's profile, sends the profile to the server and then
 * reports the outcome as a local "gps-service" broadcast. The two-argument constructor connects
 * the client at once. onConnected then asks for one high-accuracy update if either location
 * permission is granted, and onLocationChanged hands the fix to updateProfileLocation. A suspended
 * connection, or a failed connection with no last known location, broadcasts false and stops.
 * Success is broadcast, and the client disconnected, only when the server update calls back.
 */
package co.melvono.datinglibrary.service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import co.melvono.datinglibrary.util2.ProfileListener;
import co.melvono.datinglibrary.data.greendao.Profile;
import co.melvono.datinglibrary.data.model.UserModel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationTracker implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Created and connected by the two-argument constructor; it registers this object as the
     * callback and listener for every connection event.
     */
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private UserModel userModel;
    private Activity activity;

    /**
     * No client is built here, so an instance made this way never connects and never receives any
     * of the callbacks below.
     */
    public LocationTracker() {
    }

    /**
     * activity is stored before connect() so the callbacks, which need it for permission checks,
     * geocoding and broadcasts, always find it set.
     */
    public LocationTracker(Activity activity, UserModel userModel) {
        this.userModel = userModel;
        apiClient = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        this.activity = activity;
        apiClient.connect();
    }

    @Override
    public void onConnectionSuspended(int i) {
        broadcastResult(false);
        stopLocationUpdates();
    }

    /**
     * Removes the updates and disconnects only while connected, so a second call does nothing; an
     * IllegalStateException from the client is printed rather than thrown.
     */
    private void stopLocationUpdates() {
        try {
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                apiClient.disconnect();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // setNumUpdates(1) ends the request after one fix; 5000 ms is the preferred interval and
        // 1000 ms the fastest accepted.
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setNumUpdates(1);

        // Either fine or coarse permission is enough; with neither, no request is made and nothing
        // is broadcast, so "gps-service" listeners hear nothing from this connection.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // Falls back to the last known location, but only with a location permission; without one
        // this callback does nothing.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location mLastLocation = null;
            // An IllegalStateException leaves mLastLocation null, so it ends up as the failure
            // broadcast below.
            try {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
            if (mLastLocation != null) {
                updateProfileLocation(mLastLocation);
            } else {
                broadcastResult(false);
                stopLocationUpdates();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        updateProfileLocation(location);
    }

    /**
     * The coordinates are always written to the profile. The country code changes only if the
     * geocoder returns at least one address; an IOException is ignored, and the profile is still
     * sent with its previous country.
     */
    private void updateProfileLocation(Location location) {
        Profile userProfile = userModel.getProfile();
        userProfile.setLatitude(location.getLatitude());
        userProfile.setLongitude(location.getLongitude());
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            // A limit of 1 asks the geocoder for at most one address, and only that address's
            // country code is used.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                userProfile.setCountry(address.getCountryCode());
            }
        } catch (IOException ex) {
        }
        // The success broadcast and disconnect happen only when this listener's onProfile runs.
        userModel.updateProfileToServer(new ProfileListener() {
            @Override
            public void onProfile(Profile profile) {
                broadcastResult(true);
                stopLocationUpdates();
            }
        });
    }

    // Broadcasts the tracking result locally with the action "gps-service".
    private void broadcastResult(boolean trackingResult) {
        Intent gpsIntent = new Intent("gps-service");
        gpsIntent.putExtra("success", trackingResult);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(gpsIntent);
    }
}
