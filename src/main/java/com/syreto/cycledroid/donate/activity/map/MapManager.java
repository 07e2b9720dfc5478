/*
 * Collects LatLng points, possibly from a background thread, in a synchronized list, and hands a
 * copy of them to the MapView as one polyline.
 */
package com.syreto.cycledroid.donate.activity.map;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gathers a trip's points, added off the main thread, and draws them on the map as one line.
 */
class MapManager {
    private final List<LatLng> points = Collections.synchronizedList(new ArrayList<LatLng>());
    private final MapView mapView;

    MapManager(MapView mapView) {
        this.mapView = mapView;
    }

    void addLatLng(LatLng point) {
        points.add(point);
    }

    /** Called on the main thread once all points are added. */
    void draw() {
        // Copies the list so the view does not share it with later additions.
        mapView.setPolyline(new ArrayList<LatLng>(points));
    }
}
