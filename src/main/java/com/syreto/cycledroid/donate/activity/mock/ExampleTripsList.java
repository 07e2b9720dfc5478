/*
 * Lazily builds one shared list of the four example trips and returns a read-only view of it.
 */
package com.syreto.cycledroid.donate.activity.mock;

import android.content.Context;

import com.syreto.cycledroid.donate.model.Trip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides a list of example trips.
 */
public class ExampleTripsList {
    
    /**
     * Shared by all callers; it stays null until the first call builds it.
     */
    private static List<Trip> tripsList = null;
    
    private ExampleTripsList(){}
    
    public static List<Trip> getTripsList(Context context) {
        // Only the first call's Context is used to construct the trips. Later calls ignore their
        // Context argument and reuse the cached list.
        if (tripsList == null) {
            tripsList = new ArrayList<Trip>();
            tripsList.add(new ExampleTripCity(context));
            tripsList.add(new ExampleTripLakes(context));
            tripsList.add(new ExampleTripTraining(context));
            tripsList.add(new ExampleTripWeekend(context));
        }
        // Each call wraps the same list in a new unmodifiable view, so callers cannot add or
        // remove trips.
        return Collections.unmodifiableList(tripsList);
    }
}
