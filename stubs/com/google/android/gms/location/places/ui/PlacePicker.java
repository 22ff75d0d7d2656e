// Stand-in for Play Services' PlacePicker: reads the picked place from the result intent's
// extras "name", "latitude" and "longitude" (whoever hosts the app hands that result in).
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class PlacePicker {

    private PlacePicker() {
    }

    private static LatLng latLng(Intent intent) {
        if (intent == null || !intent.hasExtra("latitude") || !intent.hasExtra("longitude")) {
            return null;
        }
        return new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
    }

    /** The picked place, or null when the result has none. */
    public static Place getPlace(Intent intent, Context context) {
        LatLng latLng = latLng(intent);
        if (latLng == null) {
            return null;
        }
        String name = intent.getStringExtra("name");
        return new Place(name != null ? name : latLng.latitude + "," + latLng.longitude, latLng);
    }

    /** getLatLngBounds: the map's bounds when the place was picked; here the picked point's. */
    public static LatLngBounds a(Intent intent) {
        LatLng latLng = latLng(intent);
        return latLng == null ? null : new LatLngBounds(latLng, latLng);
    }
}
