package com.syreto.cycledroid.donate.activity.mock;

import android.content.Context;

import com.syreto.cycledroid.donate.R;

/**
 * SKELETON: figures to be filled in.
 */
public class ExampleTripCity extends ExampleTrip {

    public ExampleTripCity(Context context) {
        super(context, -2, R.string.example_trip_city_name, R.string.example_trip_city_description);
    }
}
