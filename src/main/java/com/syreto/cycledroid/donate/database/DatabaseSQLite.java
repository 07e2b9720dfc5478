/*
 * Implements the store as one SQLite file with a trips table and a points table indexed by trip
 * and point number. A single instance is shared through getInstance, which counts uses. finish
 * lowers that count under the same class lock and closes the helper only when it reaches zero with
 * isFinishing set. addPoint and increaseTotalTime delegate to the trip, while point counts and
 * thinned point reads query the points table here.
 */
package com.syreto.cycledroid.donate.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.model.Trip;

/**
 * The trips and their points in Android's SQLite. One instance is shared: each getInstance is one
 * use, and the last use that ends with isFinishing set closes it.
 */
public class DatabaseSQLite implements Database {

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Opens or creates trips.db at schema version 1; onCreate builds the tables only when
            // the file is first made.
            super(context, "trips.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE trips (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, description TEXT, "
                    + "initial_altitude REAL, altitude REAL, final_altitude REAL, min_altitude REAL, "
                    + "max_altitude REAL, elevation_asc REAL, elevation_desc REAL, start_time INTEGER, "
                    + "end_time INTEGER, distance REAL, time INTEGER, total_time INTEGER, bearing REAL, "
                    + "max_speed REAL, current_speed REAL, slope REAL, power_factor REAL)");
            db.execSQL("CREATE TABLE points (_id INTEGER PRIMARY KEY AUTOINCREMENT, trip_id INTEGER, "
                    + "number INTEGER, latitude REAL, longitude REAL, altitude REAL, time INTEGER, "
                    + "distance REAL, biking_time INTEGER, speed REAL)");
            // The index on (trip_id, number) serves getPointsCursor's filter and its ordering by
            // number, as well as the count query.
            db.execSQL("CREATE INDEX points_trip ON points (trip_id, number)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static DatabaseSQLite instance = null;

    public static synchronized DatabaseSQLite getInstance(Context context, Settings settings) {
        if (instance == null)
            instance = new DatabaseSQLite(context.getApplicationContext(), settings);
        // Every call counts a use, even when it returns the existing instance, and each must be
        // matched by one finish. For example, two activities give uses 2, and the first finish
        // leaves 1 with the database still open.
        instance.uses++;
        return instance;
    }

    private final Helper helper;
    /**
     * Opened once in the constructor and kept open for the life of the instance; unlike the other
     * fields it is package-visible.
     */
    final SQLiteDatabase db;
    private final TripsList tripsList;
    private int uses = 0;

    private DatabaseSQLite(Context context, Settings settings) {
        helper = new Helper(context);
        // getWritableDatabase creates the file and runs Helper.onCreate on first use, so the
        // tables exist before TripsList is built.
        db = helper.getWritableDatabase();
        tripsList = new TripsList(this, settings);
    }

    @Override
    public TripsList getTripsList() {
        return tripsList;
    }

    /** The trip takes the point up in its figures and stores both. */
    @Override
    public void addPoint(Location location, Trip trip) {
        trip.addPoint(location);
    }

    @Override
    public void increaseTotalTime(Trip trip, long time) {
        trip.increaseTotalTime(time);
    }

    @Override
    public void finish(boolean isFinishing) {
        synchronized (DatabaseSQLite.class) {
            // Locks the class, like the synchronized getInstance, so counting down and closing
            // cannot interleave with a new use. When the last use ends without finishing, as on a
            // rotation, the instance stays open and the next getInstance reuses it. When it ends
            // with isFinishing, the next getInstance builds and opens a new instance.
            if (--uses == 0 && isFinishing) {
                helper.close();
                instance = null;
            }
        }
    }

    @Override
    public int getPointsCount(Trip trip) {
        // COUNT(*) comes back as a long and is cast to int.
        return (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM points WHERE trip_id = ?",
                new String[] { String.valueOf(trip.getId()) });
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void endTransaction(boolean successful) {
        // Marking the transaction successful before endTransaction commits it; without that mark
        // it is rolled back.
        if (successful)
            db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public Cursor getPointsCursor(Trip trip, int skip) {
        // Keeps the points whose number is a multiple of skip, ordered by number. skip 1 gives
        // every point, and skip 3 gives numbers divisible by 3 such as 3, 6 and 9. With skip 0,
        // SQLite's modulo yields NULL, so no row matches.
        return db.query("points", new String[] { COLUMN_LATITUDE, COLUMN_LONGITUDE, COLUMN_ALTITUDE,
                COLUMN_TIME, COLUMN_DISTANCE, COLUMN_BIKING_TIME, COLUMN_SPEED },
                "trip_id = ? AND number % ? = 0",
                new String[] { String.valueOf(trip.getId()), String.valueOf(skip) }, null, null, "number");
    }
}
