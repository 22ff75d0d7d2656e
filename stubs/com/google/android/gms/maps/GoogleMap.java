// Stand-in for Play Services Maps' GoogleMap: draws nothing; it keeps its camera position, its
// markers and its listeners, and turns a tap on its view into a marker or map click.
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

    /**
     * The user taps the map's view (width x height pixels, density pixels a dp) at (x, y): the camera's
     * target is at the view's centre and at zoom z the world is 256 * 2^z dp wide; a marker within
     * 24 dp of the tap is clicked, else the map at the tapped point.
     */
    void tap(float x, float y, int width, int height, float density) {
        if (cameraPosition == null) {
            return;
        }
        double degreesPerPixel = 360 / (256 * Math.pow(2, cameraPosition.zoom) * density);
        for (Marker marker : new ArrayList<>(markers)) {
            double dx = (marker.getPosition().longitude - cameraPosition.target.longitude) / degreesPerPixel + width / 2f - x;
            double dy = (cameraPosition.target.latitude - marker.getPosition().latitude) / degreesPerPixel + height / 2f - y;
            if (Math.hypot(dx, dy) <= 24 * density) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.a(new LatLng(cameraPosition.target.latitude - (y - height / 2f) * degreesPerPixel,
                    cameraPosition.target.longitude + (x - width / 2f) * degreesPerPixel));
        }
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
