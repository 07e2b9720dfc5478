/*
 * Store for trips and their location points. Callers obtain it, read and create trips through the
 * TripsList, and release it with finish. Points are read back as a cursor carrying the named
 * columns.
 */
package com.syreto.cycledroid.donate.database;

import android.database.Cursor;
import android.location.Location;

import com.syreto.cycledroid.donate.model.Trip;

/**
 * The store of the recorded trips and their points.
 */
public interface Database {

    /** Columns of the cursor that {@link #getPointsCursor(Trip, int)} gives. */
    String COLUMN_LATITUDE = "latitude";
    String COLUMN_LONGITUDE = "longitude";
    String COLUMN_ALTITUDE = "altitude";
    /** Unix time of the point in ms. */
    String COLUMN_TIME = "time";
    /** Distance from the start in {@link Trip#UNIT_DISTANCE}. */
    String COLUMN_DISTANCE = "distance";
    /** Biking time from the start in {@link Trip#UNIT_DURATION}. */
    String COLUMN_BIKING_TIME = "biking_time";
    /** Speed at the point in {@link Trip#UNIT_SPEED}. */
    String COLUMN_SPEED = "speed";

    TripsList getTripsList();

    /** Stores the point in the trip, which takes it up in its figures. */
    void addPoint(Location location, Trip trip);

    /** @param time stopped time in {@link Trip#UNIT_DURATION} that counts toward the total time */
    void increaseTotalTime(Trip trip, long time);

    /**
     * Ends one caller's use of the database; when the last one ends with isFinishing set, it is
     * closed.
     */
    void finish(boolean isFinishing);

    /**
     * Counts all of the trip's stored points, with no skipping.
     */
    int getPointsCount(Trip trip);

    /**
     * Each call must be matched by endTransaction: passing true there commits the work done in
     * between, and false rolls it back.
     */
    void beginTransaction();

    void endTransaction(boolean successful);

    /** @return every skip-th point of the trip in order, with the COLUMN_* columns */
    Cursor getPointsCursor(Trip trip, int skip);
}
