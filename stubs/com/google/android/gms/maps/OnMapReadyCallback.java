// Stand-in for Play Services Maps' OnMapReadyCallback: given the map once it can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
