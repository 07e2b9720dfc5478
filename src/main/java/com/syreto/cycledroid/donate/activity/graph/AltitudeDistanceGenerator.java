/*
 * Describes an altitude-versus-distance plot of one trip. X runs from 0 to the trip distance, Y
 * from the trip's minimum to its maximum altitude, and each TripData point becomes a (distance,
 * altitude) pair.
 */
package com.syreto.cycledroid.donate.activity.graph;

import com.jjoe64.graphview.GraphViewData;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.model.Trip;

class AltitudeDistanceGenerator extends GraphDataGenerator {
    
    public AltitudeDistanceGenerator(Database database, Trip trip) {
        super(database, trip);
    }

    @Override
    public float getMinX() {
        return 0;
    }

    @Override
    public float getMaxX() {
        return getTrip().getDistance();
    }

    @Override
    public float getMinY() {
        // The altitude is a boxed Float that can be null, for example when no altitude was
        // recorded, so it is checked before unboxing. Unboxing null would throw a
        // NullPointerException; 0 is used instead.
        Float result = getTrip().getMinAltitude();
        return result == null ? 0 : result.floatValue();
    }

    @Override
    public float getMaxY() {
        Float result = getTrip().getMaxAltitude();
        return result == null ? 0 : result.floatValue();
    }

    @Override
    protected GraphViewData generatePair(TripData point) {
        return new GraphViewData(point.getDistance(), point.getAltitude());
    }

}
