/*
 * Fixed figures for the city sample trip, with id -2.
 */
package com.syreto.cycledroid.donate.activity.mock;

import android.content.Context;

import com.syreto.cycledroid.donate.R;

/**
 * A short ride to work: 8.45 km in 31 min of biking (16.4 km/h), 39 min with the stops at lights.
 */
public class ExampleTripCity extends ExampleTrip {

    public ExampleTripCity(Context context) {
        super(context, -2, R.string.example_trip_city_name, R.string.example_trip_city_description);
        distance = 8450;
        time = 1860000;
        // totalTime equals endTime - startTime: 2340000 ms, i.e. 39 min, against 1860000 ms (31
        // min) of biking.
        totalTime = 2340000;
        maxSpeed = 9.2f;
        currentSpeed = 4.1f;
        startTime = 1399881900000L;
        endTime = 1399884240000L;
        // The altitudes agree with the climbing: 212 + 58 - 34 = 236, the final and current
        // altitude.
        initialAltitude = 212f;
        finalAltitude = 236f;
        altitude = 236f;
        minAltitude = 205f;
        maxAltitude = 241f;
        elevationAsc = 58;
        elevationDesc = 34;
        bearing = 75f;
        slope = 1f;
        powerFactor = 1.6f;
    }
}
