package com.syreto.cycledroid.donate.activity.mock;

import android.content.Context;

import com.syreto.cycledroid.donate.R;

/**
 * SKELETON: figures to be filled in.
 */
public class ExampleTripWeekend extends ExampleTrip {

    public ExampleTripWeekend(Context context) {
        super(context, -5, R.string.example_trip_weekend_name, R.string.example_trip_weekend_description);
    }
}
