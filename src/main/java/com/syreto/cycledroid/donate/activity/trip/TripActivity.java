/*
 * Screen for one trip, picked by the id in its intent from the example trips or the database.
 * onCreate builds the settings, database, formatter and health calculator and fills the name and
 * description fields once. After that, refresh redraws every figure whenever the trip, the
 * formatter, the health calculator or the recording service's notifier reports a change.
 * Controller both receives those updates and handles the Save, Start and Stop buttons, and Start
 * and Stop drive TripService. onDestroy removes the trip and notifier observers and releases this
 * screen's use of the shared database.
 */
package com.syreto.cycledroid.donate.activity.trip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.DonateActivity;
import com.syreto.cycledroid.donate.activity.FormatterSettings;
import com.syreto.cycledroid.donate.activity.HealthCalculatorSettings;
import com.syreto.cycledroid.donate.activity.HelpActivity;
import com.syreto.cycledroid.donate.activity.facebook.FacebookActivity;
import com.syreto.cycledroid.donate.activity.graph.GraphActivity;
import com.syreto.cycledroid.donate.activity.map.MapActivity;
import com.syreto.cycledroid.donate.activity.mock.ExampleTripsList;
import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.activity.settings.SettingsActivity;
import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.DatabaseSQLite;
import com.syreto.cycledroid.donate.formatter.ValueFormatter;
import com.syreto.cycledroid.donate.formatter.ValuePair;
import com.syreto.cycledroid.donate.model.HealthCalculator;
import com.syreto.cycledroid.donate.model.Trip;
import com.syreto.cycledroid.donate.service.ServiceState;
import com.syreto.cycledroid.donate.service.TripService;
import com.syreto.cycledroid.donate.ui.ActivityManager;
import com.syreto.cycledroid.donate.ui.ActivityManagerSettings;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows one trip (recorded or example) with its figures in the user's units; records it, edits it
 * and opens its other screens where the trip provides that.
 */
public class TripActivity extends Activity {
    private enum IntentKey {
        TRIP_ID, NEW_TRIP
    }

    /**
     * The extra names are the enum constants' names, so the two keys never collide. The same trip
     * id key is also put on the intents for the graph and map screens.
     */
    public static final String INTENT_TRIP_ID = IntentKey.TRIP_ID.name();
    /** Boolean: the trip was just made, so recording starts by itself if the settings say so. */
    public static final String INTENT_NEW_TRIP = IntentKey.NEW_TRIP.name();

    /**
     * Default handed to findTrip when the intent carries no trip id.
     */
    private static final long NO_ID = -1;

    private final Controller controller = new Controller();
    private final ValueFormatter valueFormatter = new ValueFormatter();
    private Settings settings;
    private ActivityManager activityManager;
    private Database database;
    private Trip trip;
    private FormatterSettings formatter;
    private HealthCalculator healthCalculator;
    private EditText name;
    private EditText description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip);

        // Settings come first because the activity manager, the database and the formatter are all
        // built from them. The database must exist before findTrip, which may read from it, and
        // the trip must exist before HealthCalculatorSettings, which is built for it.
        settings = SettingsSystem.getInstance(this);
        activityManager = new ActivityManagerSettings(this, settings);
        database = DatabaseSQLite.getInstance(this, settings);
        trip = findTrip(getIntent().getLongExtra(INTENT_TRIP_ID, NO_ID));
        formatter = new FormatterSettings(this, settings);
        healthCalculator = new HealthCalculatorSettings(trip, settings);

        // Set once: a refresh must not overwrite what the user is typing.
        name = (EditText) findViewById(R.id.name);
        description = (EditText) findViewById(R.id.description);
        name.setText(trip.getName());
        description.setText(trip.getDescription());
        // The editing controls follow providesEdit and the tracking group follows
        // providesTracking. Hidden views use GONE, so they take no space in the layout.
        name.setEnabled(trip.providesEdit());
        description.setEnabled(trip.providesEdit());
        findViewById(R.id.save).setVisibility(trip.providesEdit() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tracking).setVisibility(trip.providesTracking() ? View.VISIBLE : View.GONE);
        findViewById(R.id.save).setOnClickListener(controller);
        findViewById(R.id.start).setOnClickListener(controller);
        findViewById(R.id.stop).setOnClickListener(controller);

        // Every change these four sources report ends in Controller.update, which calls refresh.
        // TripService.NOTIFIER is static, so it keeps a reference to this controller until
        // onDestroy removes it.
        trip.addObserver(controller);
        formatter.addObserver(controller);
        healthCalculator.addObserver(controller);
        TripService.NOTIFIER.addObserver(controller);
        // The first refresh fills every field before any change arrives.
        refresh();

        // Only on the first start, not when the activity is made again (e.g. after a rotation), and
        // only where the Start button would be enabled: not while another trip records.
        if (savedInstanceState == null && getIntent().getBooleanExtra(INTENT_NEW_TRIP, false)
                && trip.providesTracking() && settings.getAutoStartTracking()
                && TripService.getState().getState() == ServiceState.State.SERVICE_DISABLED)
            startTracking();
    }

    /** The example trips have their own negative ids; the others are recorded. */
    private Trip findTrip(long id) {
        // Example trips are searched first by id, and the database's trips list is asked only when
        // none of them matches.
        for (Trip example : ExampleTripsList.getTripsList(this))
            if (example.getId() == id)
                return example;
        return database.getTripsList().getById(id);
    }

    private void startTracking() {
        // Hands the trip id to TripService. refresh keeps Start disabled whenever the service
        // state is anything but SERVICE_DISABLED.
        startService(new Intent(this, TripService.class).putExtra(TripService.INTENT_TRIP_ID, trip.getId()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The trip and the static notifier can outlive this activity, so its controller is removed
        // from both here.
        trip.deleteObserver(controller);
        TripService.NOTIFIER.deleteObserver(controller);
        activityManager.detachActivity(this);
        // Pairs with the getInstance call in onCreate. isFinishing() is false when the activity is
        // only being recreated, as on rotation, so the database then stays open for the new
        // instance.
        database.finish(isFinishing());
    }

    private void refresh() {
        // A null date is shown as a dash.
        final String date = valueFormatter.formatDate(trip.getStartTime());
        ((TextView) findViewById(R.id.start_time)).setText(getString(R.string.trip_start, date == null ? "-" : date));

        final ServiceState state = TripService.getState();
        // Any state other than SERVICE_DISABLED counts as recording, whichever trip the service is
        // on. The state label indexes the service_states string array by the State ordinal, so
        // that array must keep the enum's order and count.
        final boolean recording = state.getState() != ServiceState.State.SERVICE_DISABLED;
        ((TextView) findViewById(R.id.state)).setText(getString(R.string.trip_state,
                getResources().getStringArray(R.array.service_states)[state.getState().ordinal()],
                state.getSatellitesCount()));
        findViewById(R.id.start).setEnabled(!recording);
        findViewById(R.id.stop).setEnabled(recording);

        // Each show call fills one TextView from a format string with the formatted value and its
        // unit. The trip figures are in the user's units from the formatter; the last four come
        // from the health calculator.
        show(R.id.distance, R.string.trip_distance, formatter.getDistance(trip));
        show(R.id.time, R.string.trip_time, formatter.getTime(trip));
        show(R.id.total_time, R.string.trip_total_time, formatter.getTotalTime(trip));
        show(R.id.current_speed, R.string.trip_current_speed, formatter.getCurrentSpeed(trip));
        show(R.id.average_speed, R.string.trip_average_speed, formatter.getAverageSpeed(trip));
        show(R.id.max_speed, R.string.trip_max_speed, formatter.getMaxSpeed(trip));
        show(R.id.pace, R.string.trip_pace, formatter.getPace(trip));
        show(R.id.altitude, R.string.trip_altitude, formatter.getAltitude(trip));
        show(R.id.min_altitude, R.string.trip_min_altitude, formatter.getMinAltitude(trip));
        show(R.id.max_altitude, R.string.trip_max_altitude, formatter.getMaxAltitude(trip));
        show(R.id.elevation_asc, R.string.trip_elevation_asc, formatter.getElevationAsc(trip));
        show(R.id.elevation_desc, R.string.trip_elevation_desc, formatter.getElevationDesc(trip));
        show(R.id.slope, R.string.trip_slope, formatter.getSlope(trip));
        show(R.id.calories, R.string.trip_calories, formatter.getCalories(healthCalculator));
        show(R.id.fat, R.string.trip_fat, formatter.getFat(healthCalculator));
        show(R.id.oxygen, R.string.trip_oxygen, formatter.getOxygen(healthCalculator));
        show(R.id.power, R.string.trip_power, formatter.getPower(healthCalculator));
    }

    /**
     * text must be a format resource that takes two arguments: the value first, then the unit.
     */
    private void show(int view, int text, ValuePair value) {
        ((TextView) findViewById(view)).setText(getString(text, value.getValue(), value.getUnit()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.trip, menu);
        inflater.inflate(R.menu.option_help, menu);
        inflater.inflate(R.menu.option_donate, menu);
        // The trip, help and donate menus are merged into one menu in that order.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility is set here rather than in onCreateOptionsMenu, so it follows the trip and
        // the current settings each time the menu is prepared. Share also needs
        // FacebookActivity.canShare to be true.
        menu.findItem(R.id.graphs).setVisible(trip.providesGraphs());
        menu.findItem(R.id.map).setVisible(trip.providesMap());
        menu.findItem(R.id.share).setVisible(trip.providesShare() && FacebookActivity.canShare(this));
        menu.findItem(R.id.donate).setVisible(!settings.getRemoveDonate());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.graphs:
            // The graph and map screens get the trip id under this activity's INTENT_TRIP_ID key;
            // the share screen gets it under its own key.
            startActivity(new Intent(this, GraphActivity.class).putExtra(INTENT_TRIP_ID, trip.getId()));
            break;
        case R.id.map:
            startActivity(new Intent(this, MapActivity.class).putExtra(INTENT_TRIP_ID, trip.getId()));
            break;
        case R.id.share:
            startActivity(new Intent(this, FacebookActivity.class).putExtra(FacebookActivity.INTENT_TRIP_ID, trip.getId()));
            break;
        case R.id.settings:
            startActivity(new Intent(this, SettingsActivity.class));
            break;
        case R.id.help:
            new HelpActivity.HelpOpener(this, getString(R.string.help_file)).openHelp();
            break;
        case R.id.donate:
            startActivity(new Intent(this, DonateActivity.class));
            break;
        default:
            // Unknown items go to the Activity default, and its result is returned as is.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /** Refreshes on changes of the trip, the units, the health settings and the recording state. */
    private class Controller implements Observer, View.OnClickListener {
        @Override
        public void update(Observable observable, Object data) {
            // Every observed source triggers a full redraw, and the data argument is ignored.
            refresh();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.save:
                // Saves whatever text the fields hold right now into the trip.
                trip.edit(name.getText().toString(), description.getText().toString());
                break;
            case R.id.start:
                startTracking();
                break;
            case R.id.stop:
                // Stops TripService without naming a trip, so whatever recording is running ends.
                stopService(new Intent(TripActivity.this, TripService.class));
                break;
            }
        }
    }
}
