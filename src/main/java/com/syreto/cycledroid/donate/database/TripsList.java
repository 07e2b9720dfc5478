/*
 * Reads recorded trips from the "trips" table and keeps one TripSQLite object per id. Later
 * queries hand back that same object instead of a new one, so in-memory figures and observers are
 * shared. createTrip adds new trips to the same map. getTrips picks its SQL order from the sorting
 * setting.
 */
package com.syreto.cycledroid.donate.database;

import android.database.Cursor;

import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.model.Trip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recorded trips. Each trip is read once and then shared, so the recording service and the
 * screens observe the same object.
 */
public class TripsList {
    private final DatabaseSQLite database;
    private final Settings settings;
    /**
     * Trips are cached by id; entries are only ever added, never removed.
     */
    private final Map<Long, TripSQLite> trips = new HashMap<Long, TripSQLite>();

    TripsList(DatabaseSQLite database, Settings settings) {
        this.database = database;
        this.settings = settings;
    }

    /** @return the recorded trip with the id, or null if there is none */
    public Trip getById(long id) {
        // The query selects by _id, so it yields at most one trip.
        final List<Trip> result = query("_id = ?", new String[] { String.valueOf(id) }, null);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * @return the recorded trips in the order of the trips sorting setting; a trip without points
     *         has no start time yet and counts as the latest
     */
    public List<Trip> getTrips() {
        final String order;
        switch (settings.getTripsSorting()) {
        case ALPH_ASC:
            order = "name COLLATE NOCASE, _id";
            break;
        case ALPH_DESC:
            order = "name COLLATE NOCASE DESC, _id DESC";
            break;
        case CHRON_ASC:
            // "start_time IS NULL" is 0 or 1, so trips with a start time come first in time order
            // and unstarted trips come last. The DESC variant below puts unstarted trips first,
            // and _id breaks ties between them.
            order = "start_time IS NULL, start_time, _id";
            break;
        default:
            order = "start_time IS NULL DESC, start_time DESC, _id DESC";
            break;
        }
        return query(null, null, order);
    }

    /** Creates a new empty trip and stores it. */
    public Trip createTrip(String name, String description) {
        final TripSQLite trip = new TripSQLite(database, name, description);
        // The new trip is cached right away, so a later getById or getTrips returns this object
        // rather than reading the row again.
        trips.put(trip.getId(), trip);
        return trip;
    }

    private List<Trip> query(String selection, String[] selectionArgs, String order) {
        final List<Trip> result = new ArrayList<Trip>();
        final Cursor cursor = database.db.query("trips", null, selection, selectionArgs, null, null, order);
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                final long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                // A cached trip is reused as is, even if its row now holds newer values; only
                // unseen ids are read from the cursor.
                if (!trips.containsKey(id))
                    trips.put(id, new TripSQLite(database, cursor));
                result.add(trips.get(id));
            }
        } finally {
            // The cursor is closed even if reading a trip throws.
            cursor.close();
        }
        return result;
    }
}
