/*
 * Exercises the trip database under Robolectric: each test opens it through
 * DatabaseSQLite.getInstance, feeds Location points to addPoint and checks what the Trip derives
 * from them, the stored rows, the list order and a reload. Every point lies at longitude 14, so
 * movement is due north and each 0.0001 degree of latitude is about 11.12 m. Each test ends with
 * finish(true), and the read-back test relies on the next open giving a separate Trip read from
 * storage.
 */
package com.syreto.cycledroid.donate.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.model.Trip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class TripSQLiteTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only time in ms, latitude, altitude and speed vary, so distance and bearing depend on
     * latitude alone.
     */
    private static Location point(long time, double latitude, double altitude, float speed) {
        final Location location = new Location("gps");
        location.setTime(time);
        location.setLatitude(latitude);
        location.setLongitude(14);
        location.setAltitude(altitude);
        location.setSpeed(speed);
        return location;
    }

    private Database open() {
        return DatabaseSQLite.getInstance(context, SettingsSystem.getInstance(context));
    }

    /** Three points 2 s and about 11.1 m apart, a pause, and a point after the gap. */
    private Trip record(Database database, List<Object> told) {
        final Trip trip = database.getTripsList().createTrip("Ride", "");
        trip.addObserver((Observer) (observable, data) -> told.add(observable));
        // A new trip starts paused, and the points below must bring it out of that state.
        assertTrue(trip.isPaused());
        database.addPoint(point(10000, 50, 100, 5), trip);
        database.addPoint(point(12000, 50.0001, 101, 6), trip);
        database.addPoint(point(14000, 50.0002, 100.5f, 5), trip);
        assertFalse(trip.isPaused());
        // The next point is about 11 km further north and 10.5 m lower, yet the assertions expect
        // neither distance nor descent from it, because the pause closed the segment.
        trip.pause();
        database.addPoint(point(100000, 50.1, 90, 4), trip);
        database.increaseTotalTime(trip, 5000);
        trip.edit("Lakes", "windy");
        return trip;
    }

    @Test
    public void figuresFollowThePointsAndAPauseEndsTheSegment() {
        final Database database = open();
        final List<Object> told = new ArrayList<Object>();
        final Trip trip = record(database, told);
        assertEquals(7, told.size());
        // 22.24 m is two steps of 0.0001 degree, about 11.12 m each; the far point after the pause
        // adds nothing.
        assertEquals(22.24, trip.getDistance(), 0.05);
        // Moving time is 14000 - 10000 ms up to the pause, and total time adds the 5000 ms passed
        // to increaseTotalTime.
        assertEquals(4000, trip.getTime(), 0);
        assertEquals(9000, trip.getTotalTime(), 0);
        assertEquals(10000L, (long) trip.getStartTime());
        assertEquals(100000L, (long) trip.getEndTime());
        // Climb counts only 100 to 101 m and descent only 101 to 100.5 m, while the later 90 m
        // still sets the minimum and current altitude.
        assertEquals(1, trip.getElevationAsc(), 0);
        assertEquals(0.5, trip.getElevationDesc(), 0);
        assertEquals(100, trip.getInitialAltitude(), 0);
        assertEquals(90, trip.getAltitude(), 0);
        assertEquals(90, trip.getMinAltitude(), 0);
        assertEquals(101, trip.getMaxAltitude(), 0);
        assertEquals(6, trip.getMaxSpeed(), 0);
        assertEquals(4, trip.getCurrentSpeed(), 0);
        assertEquals(0, trip.getBearing(), 0.01);
        // a single point after the pause gives no slope yet; the road counts as flat
        assertNull(trip.getSlope());
        // With no slope the expected power is 9.81 × 0.005 × 4 + 0.004 × 4³ = 0.196 + 0.256 ≈
        // 0.452 at the current 4 m/s.
        assertEquals(9.81 * 0.005 * 4 + 0.004 * 64, trip.getPowerFactor(), 0.001);
        // Final altitude stays null until stop, which pauses the trip, takes 90 m as final and
        // clears the current speed.
        assertNull(trip.getFinalAltitude());
        trip.stop();
        assertTrue(trip.isPaused());
        assertEquals(90, trip.getFinalAltitude(), 0);
        assertNull(trip.getCurrentSpeed());

        // With the argument 2 the cursor gives two rows, the first and third points, not the one
        // after the pause; its distance and biking time are running totals.
        final MyCursor cursor = new MyCursor(database.getPointsCursor(trip, 2));
        cursor.moveToFirst();
        assertEquals(10000, cursor.getLong(Database.COLUMN_TIME));
        cursor.moveToNext();
        assertEquals(50.0002, cursor.getFloat(Database.COLUMN_LATITUDE), 0.00001);
        assertEquals(22.24, cursor.getFloat(Database.COLUMN_DISTANCE), 0.05);
        assertEquals(4000, cursor.getLong(Database.COLUMN_BIKING_TIME));
        assertEquals(5, cursor.getFloat(Database.COLUMN_SPEED), 0);
        assertFalse(cursor.moveToNext());
        cursor.close();
        assertEquals(4, database.getPointsCount(trip));
        database.finish(true);
    }

    @Test
    public void slopeAndPowerComeFromTheLastPartOfTheSegment() {
        final Database database = open();
        final Trip trip = database.getTripsList().createTrip("Hill", null);
        database.addPoint(point(0, 50, 100, 5), trip);
        database.addPoint(point(2000, 50.0001, 101, 5), trip);
        assertNull(trip.getSlope());
        database.addPoint(point(4000, 50.0002, 102, 5), trip);
        // Two 1 m climbs over 22.24 m give atan2(2, 22.24) ≈ 5.1 degrees, where two points alone
        // gave no slope.
        final double slope = Math.atan2(2, 22.24);
        assertEquals(Math.toDegrees(slope), trip.getSlope(), 0.01);
        assertEquals(9.81 * (Math.sin(slope) + 0.005 * Math.cos(slope)) * 5 + 0.004 * 125,
                trip.getPowerFactor(), 0.01);
        // downhill over the last 3 s (from the point at 2 s): coasting, no power
        database.addPoint(point(6000, 50.0003, 96, 5), trip);
        // From 101 m at 2 s down to 96 m at 6 s over 22.24 m gives atan2(-5, 22.24) ≈ -12.7
        // degrees.
        assertEquals(Math.toDegrees(Math.atan2(-5, 22.24)), trip.getSlope(), 0.01);
        assertEquals(0, trip.getPowerFactor(), 0);
        database.finish(true);
    }

    /**
     * Puts every figure in one list so two trips compare in a single assertEquals, null entries
     * included.
     */
    private static List<Object> figures(Trip t) {
        return Arrays.asList(t.getName(), t.getDescription(), t.getDistance(), t.getTime(), t.getTotalTime(),
                t.getStartTime(), t.getEndTime(), t.getElevationAsc(), t.getElevationDesc(), t.getInitialAltitude(),
                t.getAltitude(), t.getFinalAltitude(), t.getMinAltitude(), t.getMaxAltitude(), t.getMaxSpeed(),
                t.getCurrentSpeed(), t.getBearing(), t.getSlope(), t.getPowerFactor());
    }

    @Test
    public void tripsComeInTheOrderOfTheSetting() {
        final Database database = open();
        final TripsList list = database.getTripsList();
        // b starts at 5000 ms and A at 1000 ms, while c gets no point and so no start time.
        final Trip b = list.createTrip("b", ""), none = list.createTrip("c", ""), a = list.createTrip("A", "");
        database.addPoint(point(5000, 50, 100, 5), b);
        database.addPoint(point(1000, 50, 100, 5), a);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString("trips_sorting", "trips_sorting_chron_desc").commit();
        // Newest first puts the trip without points ahead of both; oldest first below puts it
        // last.
        assertEquals(List.of(none, b, a), list.getTrips());
        preferences.edit().putString("trips_sorting", "trips_sorting_chron_asc").commit();
        assertEquals(List.of(a, b, none), list.getTrips());
        preferences.edit().putString("trips_sorting", "trips_sorting_alph_desc").commit();
        // c, b, A holds whether or not case is ignored, so this does not show how case is handled.
        assertEquals(List.of(none, b, a), list.getTrips());
        database.finish(true);
    }

    @Test
    public void tripReadBackShowsTheSameFigures() {
        Database database = open();
        final Trip trip = record(database, new ArrayList<Object>());
        // After reopening, getById returns a distinct object whose figures, edited name, null
        // final altitude and current speed of 4 included, equal the recorded ones.
        database.finish(true);
        database = open();
        final Trip read = database.getTripsList().getById(trip.getId());
        assertNotSame(trip, read);
        assertEquals(figures(trip), figures(read));
        assertNull(database.getTripsList().getById(trip.getId() + 1));
        database.finish(true);
    }
}
