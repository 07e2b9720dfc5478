/*
 * Describes a speed-versus-time plot of one trip. X spans 0 to the trip time, Y spans 0 to the
 * trip's maximum speed, and each point maps to a (time, current speed) pair.
 */
package com.syreto.cycledroid.donate.activity.graph;

import com.jjoe64.graphview.GraphViewData;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.model.Trip;

class SpeedTimeGenerator extends GraphDataGenerator {

    public SpeedTimeGenerator(Database database, Trip trip) {
        super(database, trip);
    }

    @Override
    public float getMinX() {
        return 0;
    }

    @Override
    public float getMaxX() {
        return getTrip().getTime();
    }

    @Override
    public float getMinY() {
        // The speed axis is fixed at zero rather than taken from the trip's minimum speed.
        return 0;
    }

    @Override
    public float getMaxY() {
        // A null maximum speed, from a boxed Float, falls back to 0, which avoids an unboxing
        // NullPointerException.
        Float result = getTrip().getMaxSpeed();
        return result == null ? 0 : result.floatValue();
    }

    @Override
    protected GraphViewData generatePair(TripData point) {
        return new GraphViewData(point.getTime(), point.getCurrentSpeed());
    }

}
