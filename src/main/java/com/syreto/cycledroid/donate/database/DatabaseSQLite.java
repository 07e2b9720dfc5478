package com.syreto.cycledroid.donate.database;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.model.Trip;

/**
 * SKELETON: the core work fills it in.
 */
public class DatabaseSQLite implements Database {

    public static DatabaseSQLite getInstance(Context context, Settings settings) {
        throw new UnsupportedOperationException();
    }

    @Override
    public TripsList getTripsList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addPoint(Location location, Trip trip) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void increaseTotalTime(Trip trip, long time) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void finish(boolean isFinishing) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPointsCount(Trip trip) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void beginTransaction() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void endTransaction(boolean successful) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cursor getPointsCursor(Trip trip, int skip) {
        throw new UnsupportedOperationException();
    }
}
