// Stand-in for Google Maps' map-ready callback (com.google.android.gms.maps), which needs Google
// Play services. Java, so callers may take the map as GoogleMap or GoogleMap?.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
