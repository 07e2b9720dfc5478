package com.syreto.cycledroid.donate.activity.graph;

/**
 * SKELETON: the graph work fills it in.
 */
class TripData {
    float getDistance() { throw new UnsupportedOperationException(); }
    float getAltitude() { throw new UnsupportedOperationException(); }
    float getTime() { throw new UnsupportedOperationException(); }
    float getCurrentSpeed() { throw new UnsupportedOperationException(); }
}
