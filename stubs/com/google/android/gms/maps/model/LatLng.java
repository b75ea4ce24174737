// Stand-in for Google Maps, which draws through Google Play services (absent under Robolectric).
// It keeps what the app hands the map, so that it can be read back.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
