/*
 * Checks that the graph screen plots a stored trip's points as altitude over distance and speed
 * over biking time, inside bounds taken from the trip, and that its axes follow the altitude-zero
 * and units preferences. Each test records six points through the shared SQLite database and opens
 * GraphActivity for that trip id. It then waits for the last task queued on AsyncTaskQueueImpl to
 * finish and reads the two GraphView widgets. The database is finished after every test.
 */
package com.syreto.cycledroid.donate.activity.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewData;
import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.activity.trip.TripActivity;
import com.syreto.cycledroid.donate.asynctask.AsyncTaskQueueImpl;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.DatabaseSQLite;
import com.syreto.cycledroid.donate.database.MyCursor;
import com.syreto.cycledroid.donate.model.Trip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {
    /**
     * The application context and the database instance obtained for it are used both to record
     * points and to read them back for comparison with the plotted data.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Database database = DatabaseSQLite.getInstance(context, SettingsSystem.getInstance(context));

    @After
    public void close() {
        // Runs after every test, failed ones included, since JUnit calls @After methods whatever
        // the outcome.
        database.finish(true);
    }

    /** Six points 111 m and 2 s apart, altitudes 100-114 m, speeds 4-9 m/s. */
    private Trip record() {
        Trip trip = database.getTripsList().createTrip("Hills", "");
        for (int i = 0; i < 6; i++) {
            Location location = new Location("gps");
            // Times run from 10000 to 20000 ms, so biking time spans 10000 ms, the top of the
            // speed graph's x bound.
            location.setTime(10000 + 2000 * i);
            location.setLatitude(50 + 0.001 * i);
            location.setLongitude(14);
            // i % 3 gives altitudes 100, 107, 114, 100, 107, 114, so the lowest is 100 and the
            // highest 114.
            location.setAltitude(100 + 7 * (i % 3));
            // Speeds run from 4 to 9 m/s; 9 m/s is 32.4 km/h, or about 20.1 mph, the values the
            // label checks expect.
            location.setSpeed(4 + i);
            database.addPoint(location, trip);
        }
        return trip;
    }

    private GraphView[] open(Trip trip) throws InterruptedException {
        // The activity is expected to queue its point loading on AsyncTaskQueueImpl while it
        // starts, which is why the last queued task is taken right after setup.
        ActivityController<GraphActivity> controller = Robolectric.buildActivity(GraphActivity.class,
                new Intent(context, GraphActivity.class).putExtra(TripActivity.INTENT_TRIP_ID, trip.getId())).setup();
        AsyncTask<?, ?, ?> task = AsyncTaskQueueImpl.getInstance().getLast();
        // Up to 500 rounds of 10 ms, about five seconds: idling the main looper lets the task's
        // main-thread callbacks run, and the sleep gives its background work time; a timeout just
        // falls through to the assertions.
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        GraphActivity activity = controller.get();
        // The activity is torn down before its views are read, so no call leaves a live activity
        // behind; the view objects stay reachable from the activity afterwards.
        activity.finish();
        controller.pause().stop().destroy();
        return new GraphView[] { activity.findViewById(R.id.graph_altitude), activity.findViewById(R.id.graph_speed) };
    }

    /**
     * Starts from the cursor's first row, so one cursor can be checked against both graphs; pair i
     * must equal row i's two columns exactly and lie inside the bounds, read as minX, maxX, minY,
     * maxY.
     */
    private static void assertPairs(GraphView graph, MyCursor cursor, String x, String y) {
        float[] bounds = graph.getBounds();
        cursor.moveToFirst();
        for (int i = 0; !cursor.isAfterLast(); cursor.moveToNext(), i++) {
            GraphViewData pair = graph.getData()[i];
            assertEquals(cursor.getFloat(x), pair.getX(), 0);
            assertEquals(cursor.getFloat(y), pair.getY(), 0);
            assertTrue(pair.getX() >= bounds[0] && pair.getX() <= bounds[1]);
            assertTrue(pair.getY() >= bounds[2] && pair.getY() <= bounds[3]);
        }
        // The count check catches extra pairs that the row loop would never visit.
        assertEquals(6, graph.getData().length);
    }

    @Test
    public void graphsHoldTheStoredPointsWithinTheTripsBounds() throws InterruptedException {
        Trip trip = record();
        GraphView[] graphs = open(trip);
        // Altitude graph: x runs from 0 to the trip's distance, y from the lowest to the highest
        // altitude, 100 to 114.
        assertArrayEquals(new float[] { 0, trip.getDistance(), 100, 114 }, graphs[0].getBounds(), 0);
        // Speed graph: x covers the 10000 ms of biking time, while y starts at 0, not at the
        // lowest speed, and ends at the top speed of 9.
        assertArrayEquals(new float[] { 0, 10000, 0, 9 }, graphs[1].getBounds(), 0);
        MyCursor cursor = new MyCursor(database.getPointsCursor(trip, 1));
        assertPairs(graphs[0], cursor, Database.COLUMN_DISTANCE, Database.COLUMN_ALTITUDE);
        assertPairs(graphs[1], cursor, Database.COLUMN_BIKING_TIME, Database.COLUMN_SPEED);
        cursor.close();
    }

    @Test
    public void axesFollowTheAltitudeZeroAndUnitsSettings() throws InterruptedException {
        Trip trip = record();
        GraphView[] graphs = open(trip);
        assertEquals(100, graphs[0].getBounds()[2], 0);
        // Label 4 reads the trip's distance, about 0.56 km for five steps of about 111 m; label 4
        // of the speed axis is 9 m/s in km/h.
        assertEquals("0.56", graphs[0].getLabelsX()[4]);
        assertEquals("32.4", graphs[1].getLabelsY()[4]);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("graph_altitude_zero", true)
                .putString("units_system", "units_system_imperial").commit();
        graphs = open(trip);
        // With altitude zero on, the altitude graph's y bound starts at 0 rather than at the
        // lowest altitude.
        assertEquals(0, graphs[0].getBounds()[2], 0);
        // The same distance and top speed in imperial units: 0.56 km is about 0.35 mi, and 32.4
        // km/h about 20.1 mph.
        assertEquals("0.35", graphs[0].getLabelsX()[4]);
        assertEquals("20.1", graphs[1].getLabelsY()[4]);
    }
}
