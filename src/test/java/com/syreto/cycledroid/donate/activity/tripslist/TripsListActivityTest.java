/*
 * Checks the trips list: stored trips in the chosen sort order followed by the example trips, and
 * how creating or tapping a trip opens the trip screen and whether recording starts. Every
 * activity the test opens goes through open, which keeps its controller. close can then finish and
 * destroy them all before the database is finished. ids reads the trip id of each row, examples
 * included, so positions can be compared.
 */
package com.syreto.cycledroid.donate.activity.tripslist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.mock.ExampleTripsList;
import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.activity.settings.SettingsActivity;
import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.activity.trip.TripActivity;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.DatabaseSQLite;
import com.syreto.cycledroid.donate.model.Trip;
import com.syreto.cycledroid.donate.service.TripService;
import com.syreto.cycledroid.donate.service.TripServiceTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TripsListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Settings settings = SettingsSystem.getInstance(app);
    private final Database database = DatabaseSQLite.getInstance(app, settings);
    /**
     * Controllers of every activity opened in the current test, torn down by close in opening
     * order.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void close() {
        for (ActivityController<? extends Activity> controller : opened) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        database.finish(true);
    }

    private List<Long> ids(ListView list) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            ids.add(((Trip) list.getItemAtPosition(i)).getId());
        return ids;
    }

    @Test
    public void listsRecordedTripsInTheChosenOrderThenTheExamples() {
        Trip a = database.getTripsList().createTrip("A ride", ""), b = database.getTripsList().createTrip("B ride", "");
        ListView list = open(TripsListActivity.class, null).getListView();
        List<Long> ids = ids(list);
        // In the default order the trip created later, b, comes before a; the first index check
        // also requires b to be listed at all.
        assertTrue(ids.indexOf(b.getId()) >= 0 && ids.indexOf(b.getId()) < ids.indexOf(a.getId()));

        // Changing the sorting on a settings screen reorders the list that is already open, so the
        // same ListView is read again.
        SettingsActivity preferences = open(SettingsActivity.class, null);
        ((ListPreference) preferences.findPreference(app.getString(R.string.key_trips_sorting)))
                .setValue(app.getString(R.string.trips_sorting_alph_asc_value));
        ids = ids(list);
        assertTrue(ids.indexOf(a.getId()) >= 0 && ids.indexOf(a.getId()) < ids.indexOf(b.getId()));

        List<Trip> examples = ExampleTripsList.getTripsList(app);
        // The examples fill the last rows, in the order and as the very objects ExampleTripsList
        // returns.
        int first = list.getCount() - examples.size();
        for (int i = 0; i < examples.size(); i++)
            assertSame(examples.get(i), list.getItemAtPosition(first + i));
        // The first example's row shows its name on the first line, and its second line ends with
        // its distance.
        View row = list.getAdapter().getView(first, null, list);
        assertEquals(examples.get(0).getName(), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().endsWith("\n8.45 km"));
    }

    @Test
    @Config(shadows = TripServiceTest.GpsStatusShadow.class)
    public void newTripOpensAndRecordsByItselfWhenAutoStartIsOnButATappedTripDoesNot() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_auto_start_tracking), true).commit();
        Trip old = database.getTripsList().createTrip("Old ride", "");
        TripsListActivity activity = open(TripsListActivity.class, null);
        // With auto start on, the new trip item creates a trip named after the new_trip string and
        // opens it by id.
        shadowOf(activity).clickMenuItem(R.id.new_trip);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), intent.getComponent().getClassName());
        Trip trip = database.getTripsList().getById(intent.getLongExtra(TripActivity.INTENT_TRIP_ID, -1));
        assertEquals(app.getString(R.string.new_trip), trip.getName());
        // Opening the new trip's screen is what starts TripService for that trip.
        open(TripActivity.class, intent);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TripService.class.getName(), service.getComponent().getClassName());
        assertEquals(trip.getId(), (Long) service.getLongExtra(TripService.INTENT_TRIP_ID, -1));

        ListView list = activity.getListView();
        // Tapping the old trip's row opens it by id; even with auto start on, no service starts
        // for a trip opened this way.
        shadowOf(list).performItemClick(ids(list).indexOf(old.getId()));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(old.getId(), (Long) intent.getLongExtra(TripActivity.INTENT_TRIP_ID, 0));
        open(TripActivity.class, intent);
        assertNull(shadowOf(app).getNextStartedService());

        // A new trip made while the first one records starts no second recording.
        ServiceController<TripService> recording = Robolectric.buildService(TripService.class, service).create()
                .startCommand(0, 1);
        shadowOf(activity).clickMenuItem(R.id.new_trip);
        open(TripActivity.class, shadowOf(activity).getNextStartedActivity());
        // The next new trip opens, but no second service start is requested while one is
        // recording.
        assertNull(shadowOf(app).getNextStartedService());
        // Destroying the service ends the recording before close runs.
        recording.destroy();
    }
}
