/*
 * Main list of trips. On every resume and on each settings change it rebuilds an adapter from the
 * database's recorded trips followed by the example trips, showing each trip's name, start date
 * and distance in the current units. Tapping a row opens TripActivity for that trip. The menu's
 * new-trip item first creates a trip in the database, then opens it flagged as new so recording
 * may start by itself. The database use taken in onCreate is released in onDestroy.
 */
package com.syreto.cycledroid.donate.activity.tripslist;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.WeakObserver;
import com.syreto.cycledroid.donate.activity.FormatterSettings;
import com.syreto.cycledroid.donate.activity.mock.ExampleTripsList;
import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.activity.settings.SettingsActivity;
import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.activity.trip.TripActivity;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.DatabaseSQLite;
import com.syreto.cycledroid.donate.formatter.ValueFormatter;
import com.syreto.cycledroid.donate.formatter.ValuePair;
import com.syreto.cycledroid.donate.model.Trip;
import com.syreto.cycledroid.donate.ui.ActivityManager;
import com.syreto.cycledroid.donate.ui.ActivityManagerSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The start: the recorded trips in the order of the settings, then the example trips. A tap opens
 * a trip; the menu makes a new trip or opens the settings.
 */
public class TripsListActivity extends ListActivity implements Observer {
    private final ValueFormatter valueFormatter = new ValueFormatter();
    private ActivityManager activityManager;
    private Database database;
    private FormatterSettings formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Settings settings = SettingsSystem.getInstance(this);
        activityManager = new ActivityManagerSettings(this, settings);
        database = DatabaseSQLite.getInstance(this, settings);
        formatter = new FormatterSettings(this, settings);
        // Settings changes reach update, which refills the list.
        settings.addObserver(new WeakObserver(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filled again on each return, so new and edited trips show.
        fill();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityManager.detachActivity(this);
        // Releases the use taken in onCreate; the shared database closes only when its last user
        // ends with isFinishing true.
        database.finish(isFinishing());
    }

    /** The order or the units changed. */
    @Override
    public void update(Observable observable, Object data) {
        fill();
    }

    private void fill() {
        // Copied into a new list, so appending the examples leaves the collection returned by
        // getTrips untouched.
        final List<Trip> trips = new ArrayList<Trip>(database.getTripsList().getTrips());
        trips.addAll(ExampleTripsList.getTripsList(this));
        // A fresh adapter is built each time, so order and units follow the current settings. The
        // text1 id tells ArrayAdapter where to put each trip's toString, which getView then
        // overwrites with the name.
        setListAdapter(new ArrayAdapter<Trip>(this, android.R.layout.simple_list_item_2, android.R.id.text1, trips) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);
                final Trip trip = getItem(position);
                final String date = valueFormatter.formatDate(trip.getStartTime());
                // text2 gets the date and a line break, or nothing when the date is null, followed
                // by the distance value and unit separated by a space.
                final ValuePair distance = formatter.getDistance(trip);
                ((TextView) view.findViewById(android.R.id.text1)).setText(trip.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText((date == null ? "" : date + "\n")
                        + distance.getValue() + " " + distance.getUnit());
                return view;
            }
        });
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Opening from the list never sets the new-trip flag, so recording does not start by
        // itself.
        open((Trip) list.getItemAtPosition(position), false);
    }

    private void open(Trip trip, boolean isNew) {
        startActivity(new Intent(this, TripActivity.class).putExtra(TripActivity.INTENT_TRIP_ID, trip.getId())
                .putExtra(TripActivity.INTENT_NEW_TRIP, isNew));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.trips_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.new_trip:
            // The trip is stored first so it has an id to pass. It gets the R.string.new_trip name
            // and an empty description, and is opened with the new-trip flag.
            open(database.getTripsList().createTrip(getString(R.string.new_trip), ""), true);
            break;
        case R.id.settings:
            startActivity(new Intent(this, SettingsActivity.class));
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
