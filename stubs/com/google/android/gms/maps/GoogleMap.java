// Stand-in for Play Services Maps' GoogleMap: draws nothing; it keeps its camera position, its
// markers and its listeners.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;
    private OnMarkerClickListener markerClickListener;
    private a_2 mapClickListener;

    GoogleMap() {
    }

    /** moveCamera */
    public void a(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), markers);
        markers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** setOnMapClickListener */
    public void a(a_2 listener) {
        mapClickListener = listener;
    }

    @Override
    public String toString() {
        return "GoogleMap{camera=" + cameraPosition + ", markers=" + markers + "}";
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** GoogleMap.OnMapClickListener */
    public interface a_2 {
        /** onMapClick */
        void a(LatLng point);
    }
}
