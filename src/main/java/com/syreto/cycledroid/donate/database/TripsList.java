package com.syreto.cycledroid.donate.database;

import com.syreto.cycledroid.donate.model.Trip;

import java.util.List;

/**
 * The recorded trips. SKELETON: the core work fills it in.
 */
public class TripsList {

    /** @return the recorded trip with the id, or null if there is none */
    public Trip getById(long id) {
        throw new UnsupportedOperationException();
    }

    /** @return the recorded trips in the order of the trips sorting setting */
    public List<Trip> getTrips() {
        throw new UnsupportedOperationException();
    }

    /** Creates a new empty trip and stores it. */
    public Trip createTrip(String name, String description) {
        throw new UnsupportedOperationException();
    }
}
