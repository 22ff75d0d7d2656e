// Stand-in for Play Services' Place: a named point.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    private final CharSequence name;
    private final LatLng latLng;

    /** For the stand-ins that find places. */
    public Place(CharSequence name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
