package com.syreto.cycledroid.donate.activity.graph;

import com.jjoe64.graphview.GraphViewData;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.model.Trip;

/**
 * SKELETON: the graph work fills it in.
 */
abstract class GraphDataGenerator {
    private final Trip trip;

    GraphDataGenerator(Database database, Trip trip) {
        this.trip = trip;
    }

    public Trip getTrip() {
        return trip;
    }

    public abstract float getMinX();

    public abstract float getMaxX();

    public abstract float getMinY();

    public abstract float getMaxY();

    protected abstract GraphViewData generatePair(TripData point);
}
