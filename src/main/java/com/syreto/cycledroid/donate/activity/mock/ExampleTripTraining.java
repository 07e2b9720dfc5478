/*
 * Fixed figures for the training sample trip, with id -4.
 */
package com.syreto.cycledroid.donate.activity.mock;

import android.content.Context;

import com.syreto.cycledroid.donate.R;

/**
 * A fast hilly training ride: 61.5 km in 2 h 3 min of biking (30 km/h), 1180 m of climbing.
 */
public class ExampleTripTraining extends ExampleTrip {

    public ExampleTripTraining(Context context) {
        super(context, -4, R.string.example_trip_training_name, R.string.example_trip_training_description);
        distance = 61500;
        time = 7380000;
        // endTime - startTime is 7620000 ms (2 h 7 min), of which 7380000 ms (2 h 3 min) is
        // biking; 61500 m over 7380 s is about 8.33 m/s, i.e. 30 km/h.
        totalTime = 7620000;
        maxSpeed = 16.8f;
        currentSpeed = 8.9f;
        startTime = 1407218400000L;
        endTime = 1407226020000L;
        initialAltitude = 245f;
        finalAltitude = 245f;
        altitude = 245f;
        minAltitude = 198f;
        maxAltitude = 612f;
        // 1180 up and 1180 down return to 245, which lies within the range of 198 to 612.
        elevationAsc = 1180;
        elevationDesc = 1180;
        bearing = 320f;
        slope = 2f;
        powerFactor = 3.2f;
    }
}
