package com.syreto.cycledroid.donate.activity.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * SKELETON: the map work fills it in.
 */
class MapManager {
    void addLatLng(LatLng point) {
    }
}
