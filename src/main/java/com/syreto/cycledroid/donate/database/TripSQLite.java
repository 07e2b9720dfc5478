/*
 * Holds one recorded trip's figures in memory and writes them back to its row in the "trips" table
 * after every change. Each call to addPoint updates the distance, times, climbs, altitude range,
 * speeds, bearing, a slope over a sliding window of recent points and an estimated power per kg.
 * It then appends the point to "points" and calls changed(), which updates the row and notifies
 * observers. The segment lives in the previous location and the parts window, and pause() forgets
 * both. A trip is either created, which inserts a row and takes its id, or read from a cursor;
 * either way it starts paused.
 */
package com.syreto.cycledroid.donate.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import com.syreto.cycledroid.donate.model.Trip;

import java.util.LinkedList;

/**
 * A recorded trip kept in the database. Its figures follow from the points it is given and are
 * stored after each change. The points of a segment are joined; a pause ends the segment, so the
 * gap up to the next point adds no distance or time. Points carry altitude and speed (TripService
 * hands on only such points).
 */
class TripSQLite extends Trip {
    /** Standard gravity in m/s2. */
    private static final double GRAVITY = 9.81;
    /** Rolling resistance coefficient of a road bike. */
    private static final double ROLLING = 0.005;
    /**
     * Air drag per kg of rider: air density 1.2 kg/m3 times drag area 0.5 m2, halved, over a rider
     * of 75 kg.
     */
    private static final double AIR = 0.5 * 1.2 * 0.5 / 75;

    /** A point of the segment, for the slope over the last {@link Trip#PART_TIME}. */
    private static class Part {
        final long time;
        /**
         * The distance is the trip's running distance when the part was taken, so the difference
         * between two parts gives the horizontal run between them.
         */
        final double distance, altitude;

        Part(long time, double distance, double altitude) {
            this.time = time;
            this.distance = distance;
            this.altitude = altitude;
        }
    }

    private final DatabaseSQLite database;
    private final long id;
    private String name, description;
    /**
     * These altitudes stay null until the first point arrives. finalAltitude is set only by stop()
     * and is cleared again by the next point.
     */
    private Float initialAltitude, altitude, finalAltitude, minAltitude, maxAltitude;
    private float elevationAsc, elevationDesc;
    private Long startTime, endTime;
    private double distance;
    /**
     * Both are in milliseconds. time grows only from gaps inside a segment; totalTime grows by the
     * same gaps and also by whatever increaseTotalTime adds.
     */
    private long time, totalTime;
    private Float bearing, maxSpeed, currentSpeed, slope, powerFactor;

    /** The last point of the current segment, null while paused. */
    private Location previous = null;
    /**
     * The parts are ordered oldest first and always end with the newest point of the segment;
     * pause() empties the list.
     */
    private final LinkedList<Part> parts = new LinkedList<Part>();

    TripSQLite(DatabaseSQLite database, String name, String description) {
        this.database = database;
        this.name = name;
        this.description = description;
        // The row is inserted with the starting figures: name, description, zero sums and null
        // figures. The row id that SQLiteDatabase returns becomes the trip id, and insert gives -1
        // if the insert fails.
        id = database.db.insert("trips", null, values());
    }

    /** Reads the trip at the cursor's position; it starts paused. */
    TripSQLite(DatabaseSQLite database, Cursor cursor) {
        this.database = database;
        id = getLong(cursor, "_id");
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        initialAltitude = getFloat(cursor, "initial_altitude");
        altitude = getFloat(cursor, "altitude");
        finalAltitude = getFloat(cursor, "final_altitude");
        minAltitude = getFloat(cursor, "min_altitude");
        maxAltitude = getFloat(cursor, "max_altitude");
        elevationAsc = getFloat(cursor, "elevation_asc");
        elevationDesc = getFloat(cursor, "elevation_desc");
        startTime = getLong(cursor, "start_time");
        endTime = getLong(cursor, "end_time");
        distance = cursor.getDouble(cursor.getColumnIndexOrThrow("distance"));
        time = getLong(cursor, "time");
        totalTime = getLong(cursor, "total_time");
        bearing = getFloat(cursor, "bearing");
        maxSpeed = getFloat(cursor, "max_speed");
        currentSpeed = getFloat(cursor, "current_speed");
        slope = getFloat(cursor, "slope");
        // No previous location or parts are restored, so a loaded trip is paused and has no slope
        // window until its next point.
        powerFactor = getFloat(cursor, "power_factor");
    }

    /**
     * SQL NULL comes back as null, so a figure that was never set stays unset instead of reading
     * as 0.
     */
    private static Float getFloat(Cursor cursor, String column) {
        final int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getFloat(index);
    }

    private static Long getLong(Cursor cursor, String column) {
        final int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    /**
     * Every column is put, nulls included, so an update also clears columns whose field has gone
     * back to null, such as the speed, slope and power after pause().
     */
    private ContentValues values() {
        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        values.put("initial_altitude", initialAltitude);
        values.put("altitude", altitude);
        values.put("final_altitude", finalAltitude);
        values.put("min_altitude", minAltitude);
        values.put("max_altitude", maxAltitude);
        values.put("elevation_asc", elevationAsc);
        values.put("elevation_desc", elevationDesc);
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        values.put("distance", distance);
        values.put("time", time);
        values.put("total_time", totalTime);
        values.put("bearing", bearing);
        values.put("max_speed", maxSpeed);
        values.put("current_speed", currentSpeed);
        values.put("slope", slope);
        values.put("power_factor", powerFactor);
        return values;
    }

    /** Stores the figures and tells the observers. */
    private void changed() {
        // The whole row is rewritten each time, matched by id.
        database.db.update("trips", values(), "_id = ?", new String[] { String.valueOf(id) });
        // Observable delivers nothing unless setChanged() is called first.
        setChanged();
        notifyObservers();
    }

    @Override
    public void addPoint(Location newLocation) {
        final float newAltitude = (float) newLocation.getAltitude();
        // Only inside a segment: the first point after creation, loading or a pause adds no
        // distance, time, climb or bearing.
        if (previous != null) {
            final float climb = newAltitude - (float) previous.getAltitude();
            distance += previous.distanceTo(newLocation);
            // For points 10 s apart, time and totalTime each grow by 10000.
            time += newLocation.getTime() - previous.getTime();
            totalTime += newLocation.getTime() - previous.getTime();
            // A climb of 0 takes the else branch and subtracts 0. A descent of 3 m gives climb -3,
            // so elevationDesc grows by 3 and both sums stay non-negative.
            if (climb > 0)
                elevationAsc += climb;
            else
                elevationDesc -= climb;
            // The bearing is kept across pauses and is null only until the trip's first segment
            // has two points.
            bearing = previous.bearingTo(newLocation);
        }
        if (startTime == null)
            startTime = newLocation.getTime();
        endTime = newLocation.getTime();
        if (initialAltitude == null)
            initialAltitude = newAltitude;
        altitude = newAltitude;
        // A new point means the trip is moving again, so the final altitude set by stop() no
        // longer holds.
        finalAltitude = null;
        minAltitude = minAltitude == null ? newAltitude : Math.min(minAltitude, newAltitude);
        maxAltitude = maxAltitude == null ? newAltitude : Math.max(maxAltitude, newAltitude);
        currentSpeed = newLocation.getSpeed();
        maxSpeed = maxSpeed == null ? currentSpeed : Math.max(maxSpeed, currentSpeed);

        // The slope over the last PART_TIME of the segment: from the latest part at least that old.
        parts.add(new Part(endTime, distance, newAltitude));
        // The oldest part is dropped while the second part is itself at least PART_TIME old, which
        // leaves the newest part at least that old at the front. For example, with a PART_TIME of
        // 30000, parts at 0, 20000 and 40000, and endTime 50000, the part at 0 goes because 20000
        // <= 20000.
        while (parts.size() > 1 && parts.get(1).time <= endTime - PART_TIME)
            parts.removeFirst();
        final Part first = parts.getFirst();
        // The slope stays null until the window spans PART_TIME and the rider has moved since its
        // first part, which keeps atan2 off a zero run. It is atan2(rise, run) in degrees, so 10 m
        // up over 100 m gives about 5.71.
        slope = endTime - first.time >= PART_TIME && distance > first.distance ? (float) Math.toDegrees(
                Math.atan2(newAltitude - first.altitude, distance - first.distance)) : null;

        // Watts per kg of rider at speed v: climbing g*sin(slope)*v, rolling g*ROLLING*cos(slope)*v
        // and air drag AIR*v^3; none when coasting downhill. Without a slope the road counts as flat.
        final double angle = slope == null ? 0 : Math.toRadians(slope);
        // AIR works out to 0.3 / 75 = 0.004. On the flat at 5 m/s this gives 9.81 * 0.005 * 5 ≈
        // 0.245 for rolling plus 0.004 * 125 = 0.5 for air, about 0.745 W/kg. A steep enough
        // descent makes the sum negative, and the max clamps it to 0.
        powerFactor = (float) Math.max(0, GRAVITY * (Math.sin(angle) + ROLLING * Math.cos(angle))
                * currentSpeed + AIR * currentSpeed * currentSpeed * currentSpeed);
        // This point becomes the start of the next gap, which also marks the trip as not paused.
        previous = newLocation;

        final ContentValues point = new ContentValues();
        point.put("trip_id", id);
        // The count is read before this point's row is inserted.
        point.put("number", database.getPointsCount(this));
        point.put(Database.COLUMN_LATITUDE, newLocation.getLatitude());
        point.put(Database.COLUMN_LONGITUDE, newLocation.getLongitude());
        point.put(Database.COLUMN_ALTITUDE, newAltitude);
        // The time column holds this location's time, which equals endTime, not the biking time.
        point.put(Database.COLUMN_TIME, endTime);
        point.put(Database.COLUMN_DISTANCE, distance);
        point.put(Database.COLUMN_BIKING_TIME, time);
        point.put(Database.COLUMN_SPEED, currentSpeed);
        database.db.insert("points", null, point);
        // The row is stored and observers are told only after the point row exists, so they see
        // both.
        changed();
    }

    @Override
    public void increaseTotalTime(float time) {
        // The float is added and the result is narrowed back to long, so fractions are dropped:
        // 1000 plus 2.7 gives 1002.
        totalTime += time;
        changed();
    }

    @Override
    public boolean isPaused() {
        return previous == null;
    }

    /** Ends the segment; the current speed, slope and power are not known until it goes on. */
    @Override
    public void pause() {
        previous = null;
        parts.clear();
        // Through changed() these are stored as NULL until the next point sets them again.
        currentSpeed = slope = powerFactor = null;
        changed();
    }

    @Override
    public void stop() {
        // The last known altitude becomes final; a later addPoint clears it again.
        finalAltitude = altitude;
        // pause() calls changed(), so the final altitude is stored together with the end of the
        // segment.
        pause();
    }

    @Override
    public void edit(String name, String description) {
        this.name = name;
        this.description = description;
        changed();
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Float getInitialAltitude() {
        return initialAltitude;
    }

    @Override
    public Float getAltitude() {
        return altitude;
    }

    @Override
    public Float getFinalAltitude() {
        return finalAltitude;
    }

    @Override
    public Float getMaxAltitude() {
        return maxAltitude;
    }

    @Override
    public Float getMinAltitude() {
        return minAltitude;
    }

    @Override
    public float getElevationAsc() {
        return elevationAsc;
    }

    @Override
    public float getElevationDesc() {
        return elevationDesc;
    }

    @Override
    public Long getStartTime() {
        return startTime;
    }

    @Override
    public Long getEndTime() {
        return endTime;
    }

    @Override
    public float getDistance() {
        // The distance is summed as a double over many small steps and narrowed to float only when
        // read.
        return (float) distance;
    }

    @Override
    public float getTime() {
        // Milliseconds, returned as a float.
        return time;
    }

    @Override
    public float getTotalTime() {
        return totalTime;
    }

    @Override
    public Float getBearing() {
        return bearing;
    }

    @Override
    public Float getMaxSpeed() {
        return maxSpeed;
    }

    @Override
    public Float getCurrentSpeed() {
        return currentSpeed;
    }

    @Override
    public Float getSlope() {
        return slope;
    }

    @Override
    public Float getPowerFactor() {
        return powerFactor;
    }

    @Override
    public boolean providesGraphs() {
        return true;
    }

    @Override
    public boolean providesTracking() {
        return true;
    }

    @Override
    public boolean providesMap() {
        return true;
    }

    @Override
    public boolean providesEdit() {
        return true;
    }

    /**
     * Of the feature flags, only export is off for a recorded trip.
     */
    @Override
    public boolean providesExport() {
        return false;
    }

    @Override
    public boolean providesShare() {
        return true;
    }
}
