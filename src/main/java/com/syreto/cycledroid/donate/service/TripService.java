/*
 * Records a trip in the background from GPS fixes. onStartCommand loads the trip named by the
 * intent's trip id. It registers the inner Controller for location updates, GPS status events and
 * trip and formatter changes, shows a foreground notification, holds a partial wake lock and
 * starts the UPDATE_STATUS loop. Controller turns incoming locations into trip points or pauses,
 * while UPDATE_STATUS works out the fix state again every second from the last fix timestamps.
 * Both write the shared static ServiceState and broadcast it through NOTIFIER; onDestroy removes
 * each registration, stops the trip and publishes SERVICE_DISABLED.
 */
package com.syreto.cycledroid.donate.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.FormatterSettings;
import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.activity.trip.TripActivity;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.DatabaseSQLite;
import com.syreto.cycledroid.donate.formatter.ValuePair;
import com.syreto.cycledroid.donate.model.Trip;

import java.util.Observable;
import java.util.Observer;

public class TripService extends Service {
	// Minimum update interval for LocationListener - 1000 millis
	private static final long MIN_INTERVAL = 1000;
	// Minimum speed to add point to trip - 0.4 m/s
	private static final float MIN_SPEED = 0.4f;
	// no GPS fix state when no location received within this time - 3000 millis
	private static final long NO_FIX_TIME = 3000;
	// period for checking status update - 1000 millis
	private static final long STATUS_UPDATE_INTERVAL = 1000;
	// id for notification
	private static final int NOTIFICATION_ID = 2323;
	// minimum number of points to activate GPS fix state
	private static final int IGNORE_POINTS = 5;
	// lock name
	private static final String GPS_LOCK = "gps lock";
	// if data not set - use this as key value
	private static final int NO_KEY = -1;

	private enum IntentKey {
		TRIP_ID,
	}

	public static final String INTENT_TRIP_ID = IntentKey.TRIP_ID.name(); // Key for Intent Extras

	/**
	 * Shared by every service instance and read through getState; its fields are changed in place,
	 * so observers receive the same object each time.
	 */
	private static final ServiceState serviceState = new ServiceState(
			ServiceState.State.SERVICE_DISABLED, 0);
	public static final ServiceStatusNotifier NOTIFIER = new ServiceStatusNotifier();

	private static TripService instance = null;

	/**
	 * Returns an instance of TripService class if service is currently running,
	 * null otherwise
	 * 
	 * @return an instance of TripService or null
	 */
	public static TripService getInstance() {
		return instance;
	}

	/**
	 * Returns recording service state and number of satelites visible for
	 * location provider
	 * 
	 * @return recording service state
	 */
	public static ServiceState getState() {
		return serviceState;
	}

	private final Controller controller = new Controller();

	private LocationManager locationManager;
	private PowerManager.WakeLock gpsLock;
	private final Handler handler = new Handler();
	/**
	 * Counts valid points (those with altitude and speed) since the last reset; the first
	 * IGNORE_POINTS of them are dropped, and UPDATE_STATUS sets it back to zero whenever the state
	 * is not FIX or ACQUIRING.
	 */
	private int ignoredPoints;

	private Database database;
	private Notification notification;
	private PendingIntent pendingIntent;
	private FormatterSettings formatter;
	private Settings settings;

	private Trip trip = null;
	private GpsStatus lastGpsStatus = null;
	/**
	 * Elapsed-realtime stamps: lastRealFixTime marks any location received, lastOursFixTime the
	 * last accepted one; each stays null until its first such location.
	 */
	private Long lastRealFixTime = null;
	private Long lastOursFixTime = null;

	/**
	 * Returns current trip
	 * 
	 * @return current trip
	 */
	public Trip getTrip() {
		return trip;
	}

	@Override
	public void onCreate() {
		instance = this;

		settings = SettingsSystem.getInstance(this);
		database = DatabaseSQLite.getInstance(this, settings);
		formatter = new FormatterSettings(this, settings);
		formatter.addObserver(controller);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		// START_REDELIVER_INTENT below makes the system resend this intent if the service is
		// restarted, so the same trip id is loaded again.
		trip = database.getTripsList().getById(
				intent.getLongExtra(INTENT_TRIP_ID, NO_KEY));

		ignoredPoints = 0;

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationManager.addGpsStatusListener(controller);

		final Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_FINE);
		c.setAltitudeRequired(true);
		c.setBearingRequired(false);
		c.setCostAllowed(false);
		c.setSpeedRequired(true);

		final String bestProvider = locationManager
				.getBestProvider(c, false);
		// Moves the state off SERVICE_DISABLED to NO_FIX before the first status run; otherwise
		// UPDATE_STATUS would return at once without checking fixes.
		controller.onProviderEnabled(bestProvider);
		// Minimum distance is 0, so updates are limited only by the one-second interval.
		locationManager.requestLocationUpdates(bestProvider, MIN_INTERVAL, 0,
				controller);
		trip.addObserver(controller);

		createNotification();

		gpsLock = ((PowerManager) getSystemService(POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, GPS_LOCK);
		// The partial wake lock keeps the CPU running so location callbacks and the status loop go
		// on with the screen off; it is released in onDestroy.
		gpsLock.acquire();

		handler.post(UPDATE_STATUS);

		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		instance = null;

		// Callbacks are unregistered and the status loop removed before trip is set to null below.
		locationManager.removeGpsStatusListener(controller);
		locationManager.removeUpdates(controller);
		handler.removeCallbacks(UPDATE_STATUS);
		trip.stop();
		formatter.deleteObserver(controller);
		trip.deleteObserver(controller);
		trip = null;
		gpsLock.release();
		stopForeground(true);
		// Publishing SERVICE_DISABLED tells observers recording has ended.
		serviceState.state = ServiceState.State.SERVICE_DISABLED;
		serviceState.satellitesCount = 0;
		NOTIFIER.setChanged();
		NOTIFIER.notifyObservers(serviceState);

		database.finish(true);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void createNotification() {
		final int icon = R.drawable.ic_stat_notify_tracking;
		final long when = System.currentTimeMillis();

		notification = new Notification(icon, null, when);
		// Ongoing and not clearable, so the user cannot dismiss it while recording.
		notification.flags |= Notification.FLAG_ONGOING_EVENT
				+ Notification.FLAG_NO_CLEAR;

		final Intent notificationIntent = new Intent(this, TripActivity.class);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Tapping opens TripActivity for this trip; FLAG_UPDATE_CURRENT replaces the extras of a
		// matching existing PendingIntent.
		notificationIntent.putExtra(TripActivity.INTENT_TRIP_ID, trip.getId());
		pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		updateNotification();
	}

	private void updateNotification() {
		final String speed = format(formatter.getCurrentSpeed(trip));
		final String distance = format(formatter.getDistance(trip));
		final String time = format(formatter.getTime(trip));

		final String label = getString(R.string.app_label);
		final String content = speed + "   " + distance + "   " + time;

		notification.setLatestEventInfo(getApplicationContext(), label,
				content, pendingIntent);
		// Runs again on each trip or formatter change; reusing NOTIFICATION_ID replaces the shown
		// notification instead of adding another.
		startForeground(NOTIFICATION_ID, notification);
	}

	private void pauseTrip() {
		// The guard stops the repeated pause requests, made every second while there is no fix,
		// from pausing an already paused trip.
		if (!trip.isPaused())
			trip.pause();
	}

	private class Controller implements LocationListener,
			GpsStatus.Listener, Observer {
		@Override
		public void onLocationChanged(Location location) {
			if (trip == null)
				return;

			final long currTime = SystemClock.elapsedRealtime();
			// Every location counts as a real fix for UPDATE_STATUS, including ones dropped below.
			lastRealFixTime = currTime;

			// Points lacking altitude or speed do not advance ignoredPoints, since the else-if is
			// never reached. Example: starting at 0, five valid points are dropped (counter 0 to
			// 4, left at 5), and the sixth is accepted because 5 < 5 is false.
			if (!location.hasAltitude() || !location.hasSpeed()) {
				// no altitude or no speed - ignore point
			} else if (ignoredPoints++ < IGNORE_POINTS) {
				// if we have not ignored the minimum number of points - ignore
				// more
			} else {
				lastOursFixTime = currTime;
				// Below 0.4 m/s counts as standing still: the point is not stored and the trip
				// pauses, but the fix time was still recorded, so the state can stay FIX.
				if (location.getSpeed() >= MIN_SPEED)
					database.addPoint(location, trip);
				else
					pauseTrip();
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			pauseTrip();
			// GPS_DISABLED makes UPDATE_STATUS leave the state alone until the provider is enabled
			// again.
			serviceState.state = ServiceState.State.GPS_DISABLED;
			serviceState.satellitesCount = 0;
			NOTIFIER.setChanged();
			NOTIFIER.notifyObservers(serviceState);
		}

		@Override
		public void onProviderEnabled(String provider) {
			// satellitesCount is left as it is; UPDATE_STATUS later moves the state to ACQUIRING
			// or FIX as fixes arrive.
			serviceState.state = ServiceState.State.NO_FIX;
			NOTIFIER.setChanged();
			NOTIFIER.notifyObservers(serviceState);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
			case GpsStatus.GPS_EVENT_STARTED:
				// Engine start and stop go to the provider handlers; null is passed because they
				// ignore the provider argument.
				onProviderEnabled(null);
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				onProviderDisabled(null);
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS: {
				// Passing the previous object lets LocationManager refill it instead of allocating
				// a new one.
				lastGpsStatus = locationManager.getGpsStatus(lastGpsStatus);
				int count = 0;
				// getSatellites returns an Iterable, so the count comes from iterating; every
				// reported satellite is counted, with no filter on whether it is used in the fix.
				for (final GpsSatellite satellite : lastGpsStatus.getSatellites())
					count++;
				serviceState.satellitesCount = count;
				NOTIFIER.setChanged();
				NOTIFIER.notifyObservers(serviceState);
				break;
			}
			default:
				break;
			}

		}

		@Override
		public void update(Observable observable, Object data) {
			// Refreshes the notification only for the trip and formatter, the two observables this
			// controller is added to.
			if (observable == trip || observable == formatter) {
				updateNotification();
			}
		}
	}

	private final Runnable UPDATE_STATUS = new Runnable() {
		@Override
		public void run() {
			try {
				// The early return still runs the finally block, so the loop keeps rescheduling
				// itself and resetting ignoredPoints while GPS is disabled.
				if (serviceState.state == ServiceState.State.GPS_DISABLED
						|| serviceState.state == ServiceState.State.SERVICE_DISABLED)
					return;

				final ServiceState.State older = serviceState.state;

				final long currTime = SystemClock.elapsedRealtime();
				// real means any location within the last 3000 ms; ours means an accepted point
				// within 3000 ms once the warm-up points are past. Example: last location 1200 ms
				// ago and last accepted point 4000 ms ago give real true and ours false, so the
				// trip is paused and the state becomes ACQUIRING.
				final boolean real = lastRealFixTime != null
						&& currTime - lastRealFixTime < NO_FIX_TIME;
				final boolean ours = lastOursFixTime != null
						&& currTime - lastOursFixTime < NO_FIX_TIME
						&& ignoredPoints >= IGNORE_POINTS;

				if (!ours)
					pauseTrip();
				if (real && ours) {
					serviceState.state = ServiceState.State.FIX;
					// While FIX holds and the trip is paused, each tick adds
					// STATUS_UPDATE_INTERVAL (1000 ms) to the trip's total time.
					if (trip.isPaused())
						database.increaseTotalTime(trip, STATUS_UPDATE_INTERVAL);
				} else if (real && !ours) {
					serviceState.state = ServiceState.State.ACQUIRING;
				} else if (!real) {
					serviceState.state = ServiceState.State.NO_FIX;
				}

				// Notifies only when the state changes, so steady ticks do not flood observers.
				if (serviceState.state != older) {
					NOTIFIER.setChanged();
					NOTIFIER.notifyObservers(serviceState);
				}
			} finally {
				// Losing the fix restarts the warm-up, so after NO_FIX five more valid points must
				// be dropped before points are stored again.
				if (serviceState.state != ServiceState.State.FIX
						&& serviceState.state != ServiceState.State.ACQUIRING)
					ignoredPoints = 0;
				handler.postDelayed(this, STATUS_UPDATE_INTERVAL);
			}
		}
	};

	private String format(final ValuePair vp) {
		// Joins value and unit with one space: value 12 with unit m gives "12 m", while a null or
		// empty unit gives the value alone.
		return vp.getValue()
				+ ((vp.getUnit() == null || vp.getUnit().equals("")) ? "" : " "
						+ vp.getUnit());
	}
}
