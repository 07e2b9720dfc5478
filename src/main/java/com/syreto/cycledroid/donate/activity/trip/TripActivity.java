package com.syreto.cycledroid.donate.activity.trip;

import android.app.Activity;

/**
 * SKELETON: the screens work fills it in.
 */
public class TripActivity extends Activity {
    private enum IntentKey {
        TRIP_ID
    }

    public static final String INTENT_TRIP_ID = IntentKey.TRIP_ID.name();
}
