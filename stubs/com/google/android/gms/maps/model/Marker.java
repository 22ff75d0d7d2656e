// Stand-in for Play Services Maps' Marker: a point shown on a map, until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final LatLng position;
    private final List<Marker> mapMarkers;

    /** For GoogleMap.addMarker: {@code mapMarkers} is the map's list the marker is in. */
    public Marker(LatLng position, List<Marker> mapMarkers) {
        this.position = position;
        this.mapMarkers = mapMarkers;
    }

    /** remove */
    public void a() {
        mapMarkers.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "Marker{" + position + "}";
    }
}
