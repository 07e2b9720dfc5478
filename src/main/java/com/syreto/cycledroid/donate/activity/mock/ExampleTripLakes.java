/*
 * Fixed figures for the lakes sample trip, with id -3.
 */
package com.syreto.cycledroid.donate.activity.mock;

import android.content.Context;

import com.syreto.cycledroid.donate.R;

/**
 * A round trip by the lakes: 42.3 km in 2 h 21 min of biking (18 km/h), 2 h 50 min in all.
 */
public class ExampleTripLakes extends ExampleTrip {

    public ExampleTripLakes(Context context) {
        super(context, -3, R.string.example_trip_lakes_name, R.string.example_trip_lakes_description);
        distance = 42300;
        time = 8460000;
        // totalTime equals endTime - startTime: 10200000 ms, i.e. 2 h 50 min; 42300 m over 8460 s
        // is 5 m/s, i.e. 18 km/h.
        totalTime = 10200000;
        maxSpeed = 12.4f;
        currentSpeed = 5.3f;
        startTime = 1403348400000L;
        endTime = 1403358600000L;
        initialAltitude = 128f;
        finalAltitude = 128f;
        altitude = 128f;
        minAltitude = 112f;
        maxAltitude = 176f;
        // Equal ascent and descent of 214 bring it back to the start altitude of 128.
        elevationAsc = 214;
        elevationDesc = 214;
        bearing = 210f;
        slope = 0f;
        powerFactor = 1.8f;
    }
}
