package com.syreto.cycledroid.donate.activity.mock;

import android.content.Context;

import com.syreto.cycledroid.donate.R;

/**
 * SKELETON: figures to be filled in.
 */
public class ExampleTripLakes extends ExampleTrip {

    public ExampleTripLakes(Context context) {
        super(context, -3, R.string.example_trip_lakes_name, R.string.example_trip_lakes_description);
    }
}
