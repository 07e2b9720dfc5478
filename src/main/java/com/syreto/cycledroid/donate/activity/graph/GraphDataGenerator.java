/*
 * Base for one graph's data: subclasses give the axis bounds and turn each stored point into an
 * x/y pair. generate reads the trip's points inside a database transaction and collects the pairs
 * in cursor order.
 */
package com.syreto.cycledroid.donate.activity.graph;

import com.jjoe64.graphview.GraphViewData;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.MyCursor;
import com.syreto.cycledroid.donate.model.Trip;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a thinned-out list of a trip's points into the pairs of one graph, within the bounds the
 * subclass gives.
 */
abstract class GraphDataGenerator {

    /** Approximate maximum number of points read for a graph. */
    private static final int MAX_POINTS = 1000;

    private final Database database;
    private final Trip trip;

    GraphDataGenerator(Database database, Trip trip) {
        this.database = database;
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

    /** Reads the points; called off the main thread. */
    public GraphViewData[] generate() {
        List<GraphViewData> result = new ArrayList<GraphViewData>();
        // With no points, no transaction is opened and an empty array is returned.
        int pointsCount = database.getPointsCount(trip);
        if (pointsCount > 0) {
            boolean isSuccessful = false;
            MyCursor cursor = null;
            database.beginTransaction();
            try {
                // The second argument grows by one per MAX_POINTS points: 999 points give 1, 1000
                // give 2 and 2500 give 3.
                cursor = new MyCursor(database.getPointsCursor(trip, pointsCount/MAX_POINTS+1));
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                    result.add(generatePair(new TripData(cursor)));
                // Set only after every row has become a pair, so an exception ends the transaction
                // as failed.
                isSuccessful = true;
            } finally {
                // The cursor is closed before the transaction ends; both happen whether or not
                // reading succeeded.
                if (cursor != null)
                    cursor.close();
                database.endTransaction(isSuccessful);
            }
        }
        return result.toArray(new GraphViewData[result.size()]);
    }
}
