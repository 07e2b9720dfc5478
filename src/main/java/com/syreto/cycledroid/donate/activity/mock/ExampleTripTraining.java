package com.syreto.cycledroid.donate.activity.mock;

import android.content.Context;

import com.syreto.cycledroid.donate.R;

/**
 * SKELETON: figures to be filled in.
 */
public class ExampleTripTraining extends ExampleTrip {

    public ExampleTripTraining(Context context) {
        super(context, -4, R.string.example_trip_training_name, R.string.example_trip_training_description);
    }
}
