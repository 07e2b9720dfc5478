/*
 * Runs as an ExtendedAsyncTask that loads a trip's stored coordinates and feeds each one, in
 * cursor order, to a MapManager. The task counts the points first, then derives a sampling
 * interval from that count. It reads the rows inside a database transaction. The filled manager is
 * exposed through getManager for the receiver to use.
 */
package com.syreto.cycledroid.donate.activity.map;

import com.google.android.gms.maps.model.LatLng;
import com.syreto.cycledroid.donate.asynctask.AsyncTaskReceiver;
import com.syreto.cycledroid.donate.asynctask.ExtendedAsyncTask;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.MyCursor;
import com.syreto.cycledroid.donate.model.Trip;

class GetMapPointsTask extends ExtendedAsyncTask {

    /**
     * Divisor for the sampling interval: each full thousand points raises the interval by one.
     */
    private static final int MAX_POINTS = 1000;
    
    private final Database database;
    private final Trip trip;
    private final MapManager manager;

    public GetMapPointsTask(AsyncTaskReceiver receiver, Database database, Trip trip,
            MapManager manager) {
        super(receiver);
        this.database = database;
        this.trip = trip;
        this.manager = manager;
    }

    @Override
    protected void executeTask() {
        // With zero points, no transaction is opened and the manager is left untouched.
        int pointsCount = database.getPointsCount(trip);
        if (pointsCount > 0) {
            // Integer division plus one keeps the interval at 1 or more. For example, 999 points
            // give 1, 1000 give 2, and 2500 give 3.
            int interval = pointsCount/MAX_POINTS+1;
            
            // This flag stays false if anything in the try block throws, so endTransaction is told
            // the work did not succeed.
            boolean isSuccessful = false;
            // The cursor starts as null so the finally block can tell whether getPointsCursor
            // threw before a cursor existed.
            MyCursor cursor = null;
            database.beginTransaction();
            try {
                cursor = new MyCursor(database.getPointsCursor(trip, interval));
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    manager.addLatLng(new LatLng(cursor.getFloat("latitude"), cursor.getFloat("longitude")));
                    cursor.moveToNext();
                }
                isSuccessful = true;
            } finally {
                // The cursor is closed before the transaction ends, on both the normal path and
                // the exception path.
                if (cursor != null)
                    cursor.close();
                database.endTransaction(isSuccessful);
            }
        }
    }
    
    public MapManager getManager() {
        return manager;
    }

}
