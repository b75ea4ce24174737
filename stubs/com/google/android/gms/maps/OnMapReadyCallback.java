// Stand-in for Google Maps, which draws through Google Play services (absent under Robolectric).
// It keeps what the app hands the map, so that it can be read back.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
