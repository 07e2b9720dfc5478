/*
 * Copies the four values a graph needs out of the cursor's current row at construction, so the
 * object stays usable after the cursor moves on or is closed.
 */
package com.syreto.cycledroid.donate.activity.graph;

import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.MyCursor;

/**
 * One point of a trip as it is stored, read from the cursor's current row.
 */
class TripData {
    private final float distance;
    private final float altitude;
    private final float time;
    private final float currentSpeed;

    TripData(MyCursor cursor) {
        // All four are read as floats, including the biking time.
        distance = cursor.getFloat(Database.COLUMN_DISTANCE);
        altitude = cursor.getFloat(Database.COLUMN_ALTITUDE);
        // As a float, the time keeps only about seven significant digits.
        time = cursor.getFloat(Database.COLUMN_BIKING_TIME);
        currentSpeed = cursor.getFloat(Database.COLUMN_SPEED);
    }

    /** @return the distance from the start in Trip.UNIT_DISTANCE */
    float getDistance() {
        return distance;
    }

    /** @return the altitude in Trip.UNIT_ALTITUDE */
    float getAltitude() {
        return altitude;
    }

    /** @return the biking time from the start in Trip.UNIT_DURATION */
    float getTime() {
        return time;
    }

    /** @return the speed at the point in Trip.UNIT_SPEED */
    float getCurrentSpeed() {
        return currentSpeed;
    }
}
