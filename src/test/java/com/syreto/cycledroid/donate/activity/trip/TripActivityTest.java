/*
 * Checks the trip screen for a recorded trip and for the built-in example trip. It covers the
 * figures shown as points arrive and their switch to imperial units, starting and stopping the
 * recording service, saving name and description, and which menu items appear. Each test object
 * creates its own trip in the shared SQLite database. open starts TripActivity with a trip id and
 * keeps the controller, which close tears down before finishing the database, so every test must
 * call open.
 */
package com.syreto.cycledroid.donate.activity.trip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.graph.GraphActivity;
import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.activity.settings.SettingsActivity;
import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.DatabaseSQLite;
import com.syreto.cycledroid.donate.model.Trip;
import com.syreto.cycledroid.donate.service.TripService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class TripActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Settings settings = SettingsSystem.getInstance(app);
    private final Database database = DatabaseSQLite.getInstance(app, settings);
    /**
     * Created anew for every test, as JUnit makes a new test object each time.
     */
    private final Trip trip = database.getTripsList().createTrip("Ride", "To the lake");
    /**
     * Set by open and read by assertShows, menu and close.
     */
    private ActivityController<TripActivity> controller;

    private TripActivity open(long id) {
        controller = Robolectric.buildActivity(TripActivity.class,
                new Intent(app, TripActivity.class).putExtra(TripActivity.INTENT_TRIP_ID, id)).setup();
        return controller.get();
    }

    @After
    public void close() {
        controller.get().finish();
        controller.pause().stop().destroy();
        database.finish(true);
    }

    private void assertShows(int view, String text) {
        String shown = ((TextView) controller.get().findViewById(view)).getText().toString();
        // Each text view holds a label before the value, so only the end is compared; the full
        // text becomes the failure message.
        assertTrue(shown, shown.endsWith(text));
    }

    /**
     * A fresh menu is created and prepared on every call, so it reflects the screen's current
     * state.
     */
    private Menu menu() {
        Menu menu = new RoboMenu(app);
        controller.get().onCreateOptionsMenu(menu);
        controller.get().onPrepareOptionsMenu(menu);
        return menu;
    }

    @Test
    public void showsTheRecordedFiguresInMetricThenImperial() {
        // The screen is opened before any point exists, so the figures below show that it updates
        // as points are added.
        open(trip.getId());
        for (int i = 0; i < 3; i++) {
            Location location = new Location("gps");
            location.setLatitude(50 + 0.001 * i);
            location.setLongitude(14);
            location.setAltitude(100 + 10 * i);
            location.setSpeed(10);
            // Three points 10 s and about 111 m apart, climbing 10 m each time: 0.22 km in 20 s, a
            // last altitude of 120 m and 20 m of ascent; 10 m/s is 36.0 km/h.
            location.setTime(1400000000000L + 10000 * i);
            database.addPoint(location, trip);
        }
        assertShows(R.id.distance, " 0.22 km");
        assertShows(R.id.time, " 00:00:20");
        assertShows(R.id.current_speed, " 36.0 km/h");
        assertShows(R.id.altitude, " 120 m");
        assertShows(R.id.elevation_asc, " 20 m");

        // The units system is changed on a separate settings screen, and the open trip screen
        // follows without being reopened.
        SettingsActivity preferences = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((ListPreference) preferences.findPreference(app.getString(R.string.key_units_system)))
                .setValue(app.getString(R.string.units_system_imperial_value));
        // 0.22 km is 0.14 mi, 36 km/h is 22.4 mph, 120 m is 394 ft and 20 m is 66 ft.
        assertShows(R.id.distance, " 0.14 mi");
        assertShows(R.id.current_speed, " 22.4 mph");
        assertShows(R.id.altitude, " 394 ft");
        assertShows(R.id.elevation_asc, " 66 ft");
    }

    @Test
    public void recordedTripRecordsSavesAnEditAndOffersItsScreens() {
        // Stored before the screen opens, so its menu is built without the donate item.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_remove_donate), true).commit();
        TripActivity activity = open(trip.getId());
        // Opening the trip alone starts no recording, as auto start is not set in this test.
        assertNull(shadowOf(app).getNextStartedService());
        activity.findViewById(R.id.start).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TripService.class.getName(), service.getComponent().getClassName());
        // The service learns which trip to record from its own id extra, carrying the id that
        // opened the screen.
        assertEquals(trip.getId(), (Long) service.getLongExtra(TripService.INTENT_TRIP_ID, -1));
        activity.findViewById(R.id.stop).performClick();
        assertEquals(TripService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        ((EditText) activity.findViewById(R.id.name)).setText("Lake ride");
        ((EditText) activity.findViewById(R.id.description)).setText("Windy");
        // Save writes the edited fields into the trip; the Trip object the test created shows the
        // new values.
        activity.findViewById(R.id.save).performClick();
        assertEquals("Lake ride", trip.getName());
        assertEquals("Windy", trip.getDescription());

        Menu menu = menu();
        assertTrue(menu.findItem(R.id.graphs).isVisible() && menu.findItem(R.id.map).isVisible());
        assertFalse(menu.findItem(R.id.share).isVisible()); // no Facebook app to share with
        assertFalse(menu.findItem(R.id.donate).isVisible());
        shadowOf(activity).clickMenuItem(R.id.graphs);
        // The graphs item starts GraphActivity with the same trip id extra that opened this
        // screen.
        Intent graphs = shadowOf(activity).getNextStartedActivity();
        assertEquals(GraphActivity.class.getName(), graphs.getComponent().getClassName());
        assertEquals(trip.getId(), (Long) graphs.getLongExtra(TripActivity.INTENT_TRIP_ID, -1));
    }

    @Test
    public void exampleTripShowsItsFiguresAndOffersNoTripActions() {
        // Id -2 opens an example trip instead of a stored one, which can be neither edited, saved
        // nor recorded.
        TripActivity activity = open(-2);
        EditText name = (EditText) activity.findViewById(R.id.name);
        assertEquals(app.getString(R.string.example_trip_city_name), name.getText().toString());
        assertFalse(name.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tracking).getVisibility());
        // The example's own figures are shown in the same text views as a recorded trip's.
        assertShows(R.id.distance, " 8.45 km");
        assertShows(R.id.total_time, " 00:39:00");
        assertShows(R.id.average_speed, " 16.4 km/h");
        assertShows(R.id.max_altitude, " 241 m");

        Menu menu = menu();
        assertFalse(menu.findItem(R.id.graphs).isVisible() || menu.findItem(R.id.map).isVisible()
                || menu.findItem(R.id.share).isVisible());
        // Robolectric gives each test empty shared preferences, so donate has not been removed
        // here and stays visible.
        assertTrue(menu.findItem(R.id.settings).isVisible() && menu.findItem(R.id.donate).isVisible());
    }
}
