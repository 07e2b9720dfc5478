/*
 * Fixed figures for the weekend sample trip, with id -5.
 */
package com.syreto.cycledroid.donate.activity.mock;

import android.content.Context;

import com.syreto.cycledroid.donate.R;

/**
 * A two-day tour: 186.7 km in 9 h 18 min of biking (20 km/h), recorded for 13 h over 34 h.
 */
public class ExampleTripWeekend extends ExampleTrip {

    public ExampleTripWeekend(Context context) {
        super(context, -5, R.string.example_trip_weekend_name, R.string.example_trip_weekend_description);
        distance = 186700;
        time = 33480000;
        // Unlike the other samples, totalTime of 46800000 ms (13 h) is not endTime - startTime,
        // which is 122400000 ms (34 h).
        totalTime = 46800000;
        maxSpeed = 17.5f;
        currentSpeed = 6.2f;
        startTime = 1410588000000L;
        endTime = 1410710400000L;
        initialAltitude = 310f;
        finalAltitude = 265f;
        altitude = 265f;
        minAltitude = 180f;
        maxAltitude = 845f;
        // 310 + 2460 - 2505 = 265, the final altitude; this is the only sample with more descent
        // than ascent.
        elevationAsc = 2460;
        elevationDesc = 2505;
        bearing = 135f;
        slope = -1f;
        powerFactor = 1.9f;
    }
}
