/*
 * Starts TripService under Robolectric for a new trip, feeds it GPS fixes 2 s apart through the
 * shadow LocationManager and checks the stored points, the trip figures, the foreground
 * notification text and the states sent through TripService.NOTIFIER. GpsStatusShadow captures the
 * service's GPS status listener so the test can fire stop and start events, and a second service
 * shows the notification opening TripActivity for its own trip.
 */
package com.syreto.cycledroid.donate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.activity.trip.TripActivity;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.DatabaseSQLite;
import com.syreto.cycledroid.donate.model.Trip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TripServiceTest.GpsStatusShadow.class)
public class TripServiceTest {

    /** The framework takes GPS status listeners from apps that target API 30 or lower. */
    @Implements(LocationManager.class)
    public static class GpsStatusShadow extends ShadowLocationManager {
        /**
         * The listener the service last registered, null once removed; the test calls it directly.
         */
        static GpsStatus.Listener listener;

        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            GpsStatusShadow.listener = listener;
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            GpsStatusShadow.listener = null;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = context.getSystemService(LocationManager.class);
    /**
     * Fix time in ms; each fix adds 2000, so consecutive fixes are 2 s apart.
     */
    private long time = 1000000;

    private void fix(double latitude, float speed) {
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setTime(time += 2000);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(latitude);
        location.setLongitude(14);
        location.setAltitude(200);
        location.setSpeed(speed);
        // Delivers the fix, then runs the main looper over 2 s of clock time so the service has
        // handled it before the next assertion.
        shadowOf(locationManager).simulateLocation(location);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private String notificationText(TripService service) {
        return shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT)
                .toString();
    }

    @Test
    public void recordsTheFixesIntoTheTrip() {
        final Database database = DatabaseSQLite.getInstance(context, SettingsSystem.getInstance(context));
        final Trip trip = database.getTripsList().createTrip("Ride", "");
        final List<ServiceState.State> states = new ArrayList<ServiceState.State>();
        final Observer observer = (observable, data) -> states.add(((ServiceState) data).getState());
        TripService.NOTIFIER.addObserver(observer);
        final ServiceController<TripService> controller = Robolectric.buildService(TripService.class,
                new Intent(context, TripService.class).putExtra(TripService.INTENT_TRIP_ID, trip.getId()));
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1; the service resolves
        // the id to the very Trip the list created.
        final TripService service = controller.create().startCommand(0, 1).get();
        assertSame(trip, service.getTrip());
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 5; i++)
            fix(50 + i * 0.0001, 5.5f);
        // The first five fixes, 11.1 m apart at 5.5 m/s, store no point and leave the start unset.
        assertEquals(0, database.getPointsCount(trip));
        assertNull(trip.getStartTime());
        assertEquals("- km/h   0.00 km   00:00:00", notificationText(service));

        fix(50.0005, 5.5f);
        fix(50.0006, 5.5f);
        // Only the sixth and seventh fixes are stored: one step of about 11.1 m and 2 s of riding,
        // and the trip is no longer paused.
        assertEquals(2, database.getPointsCount(trip));
        assertFalse(trip.isPaused());
        assertEquals(11.1, trip.getDistance(), 0.1);
        // 5.5 m/s × 3.6 = 19.8 km/h, 11.1 m rounds to 0.01 km, and 2 s between stored points shows
        // as 00:00:02.
        assertEquals("19.8 km/h   0.01 km   00:00:02", notificationText(service));

        // 0.2 m/s at the same place pauses the trip without a new point; moving time stays 2000 ms
        // while total time grows.
        fix(50.0006, 0.2f);
        assertTrue(trip.isPaused());
        assertEquals(2, database.getPointsCount(trip));
        assertEquals(2000, trip.getTime(), 0);
        assertTrue(trip.getTotalTime() > 2000);

        // GPS_EVENT_STOPPED comes out as GPS_DISABLED and GPS_EVENT_STARTED as NO_FIX in the state
        // list checked below.
        GpsStatusShadow.listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
        GpsStatusShadow.listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
        // Destroying stops the trip with the fixed 200 m as final altitude, clears the instance
        // and sends SERVICE_DISABLED.
        controller.destroy();
        assertEquals(200, trip.getFinalAltitude(), 0);
        assertNull(TripService.getInstance());
        TripService.NOTIFIER.deleteObserver(observer);
        assertEquals(List.of(ServiceState.State.NO_FIX, ServiceState.State.ACQUIRING, ServiceState.State.FIX,
                ServiceState.State.GPS_DISABLED, ServiceState.State.NO_FIX, ServiceState.State.SERVICE_DISABLED),
                states);

        final Trip second = database.getTripsList().createTrip("Second", "");
        final TripService next = Robolectric.buildService(TripService.class, new Intent(context, TripService.class)
                .putExtra(TripService.INTENT_TRIP_ID, second.getId())).create().startCommand(0, 1).get();
        // The content PendingIntent's saved intent carries the second trip's id to TripActivity;
        // -1 would mean no extra.
        assertEquals((long) second.getId(), shadowOf(shadowOf(next).getLastForegroundNotification().contentIntent)
                .getSavedIntent().getLongExtra(TripActivity.INTENT_TRIP_ID, -1));
        next.onDestroy();
        database.finish(true);
    }
}
