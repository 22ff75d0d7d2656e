// Stand-in for Play Services Maps' MarkerOptions: the position and image of a marker to add.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** For GoogleMap.addMarker. */
    public LatLng getPosition() {
        return position;
    }
}
