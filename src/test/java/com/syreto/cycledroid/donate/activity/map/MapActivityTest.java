/*
 * Checks that the map screen draws a trip's stored points as one polyline in recording order,
 * thins a long trip, and spends only a count query on an empty one. open starts MapActivity for a
 * trip id, waits for the last task queued on AsyncTaskQueueImpl and returns the polyline held by
 * the screen's MapView. assertLine compares that line with the positions record laid down.
 */
package com.syreto.cycledroid.donate.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.activity.trip.TripActivity;
import com.syreto.cycledroid.donate.asynctask.AsyncTaskQueueImpl;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.DatabaseSQLite;
import com.syreto.cycledroid.donate.model.Trip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Database database = DatabaseSQLite.getInstance(context, SettingsSystem.getInstance(context));

    @After
    public void close() {
        database.finish(true);
    }

    /** Points 1 s apart, going north-west. */
    private Trip record(int count) {
        Trip trip = database.getTripsList().createTrip("Lakes", "");
        for (int i = 0; i < count; i++) {
            Location location = new Location("gps");
            // Each point moves 0.0001 degrees north and west, so point k sits at 50 + 0.0001k, 14
            // - 0.0001k, which assertLine relies on.
            location.setTime(1000L * i);
            location.setLatitude(50 + 0.0001 * i);
            location.setLongitude(14 - 0.0001 * i);
            database.addPoint(location, trip);
        }
        return trip;
    }

    private List<LatLng> open(Trip trip) throws InterruptedException {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class,
                new Intent(context, MapActivity.class).putExtra(TripActivity.INTENT_TRIP_ID, trip.getId())).setup();
        AsyncTask<?, ?, ?> task = AsyncTaskQueueImpl.getInstance().getLast();
        // Up to about five seconds; idling the main looper lets the loaded points reach the map
        // before it is read.
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        controller.get().finish();
        controller.pause().stop().destroy();
        // The polyline is read after the activity is destroyed, from the same MapView object.
        return ((MapView) controller.get().findViewById(R.id.map)).getPolyline();
    }

    /**
     * Line point i must be recorded point step × i; the 0.00001 tolerance is a tenth of one step,
     * so a line shifted by one point fails.
     */
    private static void assertLine(List<LatLng> line, int size, int step) {
        assertEquals(size, line.size());
        for (int i = 0; i < size; i++) {
            assertEquals(50 + 0.0001 * step * i, line.get(i).latitude, 0.00001);
            assertEquals(14 - 0.0001 * step * i, line.get(i).longitude, 0.00001);
        }
    }

    @Test
    public void lineRunsThroughTheStoredPointsInOrder() throws InterruptedException {
        assertLine(open(record(5)), 5, 1);
    }

    @Test
    public void longTripDrawsEveryThirdPoint() throws InterruptedException {
        // Taking every third of 2500 points keeps indices 0, 3, ..., 2499, which is 2499 / 3 + 1 =
        // 834 points.
        assertLine(open(record(2500)), 834, 3);
    }

    @Test
    public void emptyTripDrawsNothingAndOpensNoTransaction() throws InterruptedException {
        Trip trip = record(0);
        assertTrue(open(trip).isEmpty());
        List<String> calls = new ArrayList<String>();
        // A dynamic proxy over the Database interface records the name of every method called and
        // forwards the call to the real database.
        Database spy = (Database) Proxy.newProxyInstance(Database.class.getClassLoader(),
                new Class<?>[] { Database.class }, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(database, args);
                });
        // The task body is run directly on this thread, outside the queue, with nulls for the
        // arguments the empty-trip path is not expected to use.
        new GetMapPointsTask(null, spy, trip, null).executeTask();
        // With no points the count is the only database call; any query or transaction would add
        // another name to the list.
        assertEquals(List.of("getPointsCount"), calls);
    }
}
