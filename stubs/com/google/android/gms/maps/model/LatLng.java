package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' point: play-services-maps is served, but it draws nothing without the
 * Google Play services app, whose map renderer it loads at run time, and a renderer is not
 * rebuilt; so this small stand-in, written from the map screen's calls, takes its place.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stores values as given; the real LatLng clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
