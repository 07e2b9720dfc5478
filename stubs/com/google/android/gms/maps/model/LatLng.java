package com.google.android.gms.maps.model;

/** SKELETON of the Google Maps stand-in: the map work fills it in. */
public class LatLng {
    public LatLng(double latitude, double longitude) {
    }
}
