/*
 * Tests the Facebook share screen against a fake Facebook app that the package manager and a
 * content provider report as installed. setUp stores a three-point trip. share() sets the map and
 * units preferences, opens the screen for that trip, waits until it starts the native share
 * dialog, and returns the published action's JSON. The tests check the course figures, the
 * per-point metrics, the unit system, and how the screen reacts to a success or error result.
 * tearDown closes the screen and the database after each test.
 */
package com.syreto.cycledroid.donate.activity.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.facebook.internal.NativeProtocol;
import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.DatabaseSQLite;
import com.syreto.cycledroid.donate.model.Trip;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Each test runs under Robolectric with a fresh application, so the package and provider setup is
 * repeated.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookActivityTest {
	/** The Facebook app's provider of the protocol versions it speaks: the share dialog's first and the newest. */
	public static class PlatformProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			final MatrixCursor cursor = new MatrixCursor(new String[] {"version"});
			// The provider reports the protocol versions as rows of a single "version" column.
			for (int version : new int[] {20130618, 20141218})
				cursor.addRow(new Object[] {version});
			return cursor;
		}
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * The start time in epoch milliseconds is a whole number of seconds, so it survives the
	 * second-precision timestamps checked below.
	 */
	private static final long T0 = 1700000000000L;
	private final Application app = RuntimeEnvironment.getApplication();
	private Trip trip;
	private Database database;
	private ActivityController<FacebookActivity> controller;
	private Activity activity;
	private ShadowActivity.IntentForResult share;

	@Before
	public void setUp() {
		// A package with the Facebook app's name is installed so the SDK finds an app to hand the
		// dialog to.
		final PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		facebook.applicationInfo = new ApplicationInfo();
		facebook.applicationInfo.packageName = facebook.packageName;
		shadowOf(app.getPackageManager()).installPackage(facebook);
		// The platform activity needs this action and the default category to be found by an
		// implicit intent.
		final ComponentName platform = new ComponentName(facebook.packageName, "Platform");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(platform);
		final IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(platform, filter);
		Robolectric.setupContentProvider(PlatformProvider.class, "com.facebook.katana.provider.PlatformProvider");
		// A generic brand together with a debuggable app lets the Facebook SDK accept the fake
		// package without its signature.
		ShadowBuild.setBrand("generic");
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;

		// The database is shared by the screen, which looks up the trip by id.
		database = DatabaseSQLite.getInstance(app, SettingsSystem.getInstance(app));
		trip = database.getTripsList().createTrip("Lakes", "Sunny");
		// This gives three points 10 s apart, each 0.001 degrees of latitude further north (about
		// 111 m), 1 m higher, at 5 m/s, so the trip has distance, time and speed.
		for (int i = 0; i < 3; i++) {
			final Location location = new Location("gps");
			location.setLatitude(50 + i / 1000.0);
			location.setLongitude(14);
			location.setAltitude(200 + i);
			location.setSpeed(5);
			location.setTime(T0 + i * 10000);
			database.addPoint(location, trip);
		}
	}

	@After
	public void tearDown() {
		// The screen from share() is closed before the database is finished; a test that never
		// called share() would fail here.
		controller.pause().stop().destroy();
		database.finish(true);
	}

	/** Opens the screen and waits for the share dialog, up to tries rounds of the main looper. */
	private JSONObject share(boolean map, int unitsSystem, int tries) throws Exception {
		// The preferences are committed before the activity is built so that it reads them on
		// creation.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
			.putBoolean(app.getString(R.string.key_facebook_map), map)
			.putString(app.getString(R.string.key_units_system), app.getString(unitsSystem)).commit();
		controller = Robolectric.buildActivity(FacebookActivity.class, new Intent(app, FacebookActivity.class)
			.putExtra(FacebookActivity.INTENT_TRIP_ID, (long) trip.getId())).setup();
		activity = controller.get();
		// Each round sleeps 20 ms and then runs pending main-thread work. With tries set to 0 the
		// dialog must already have started during setup, or share stays null and the next line
		// throws.
		for (int i = 0; (share = shadowOf(activity).getNextStartedActivityForResult()) == null && i < tries; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("com.facebook.katana", share.intent.getPackage());
		assertEquals(NativeProtocol.ACTION_OGACTIONPUBLISH_DIALOG, share.intent.getStringExtra(NativeProtocol.EXTRA_PROTOCOL_ACTION));
		final Bundle args = share.intent.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS);
		// The Open Graph action arrives as a JSON string inside the method arguments.
		return new JSONObject(args.getString(NativeProtocol.METHOD_ARGS_ACTION));
	}

	@Test
	public void sharesTheCourseWithAMetricPerPoint() throws Exception {
		// 250 rounds allow about 5 s for the map case to start the dialog.
		final JSONObject action = share(true, R.string.units_system_metric_value, 250);
		final JSONObject course = action.getJSONObject("course");
		assertEquals("Lakes", course.getString("og:title"));
		// In metric units the distance is in km, so the trip's metres are divided by 1000.
		assertEquals(trip.getDistance() / 1000, course.getDouble("fitness:distance:value"), 1e-4);
		assertEquals("km", course.getString("fitness:distance:units"));
		assertEquals(trip.getTime(), course.getDouble("fitness:duration:value"), 1);
		assertEquals(trip.getAverageSpeed(), course.getDouble("fitness:speed:value"), 1e-4);
		assertTrue(course.getInt("fitness:calories") > 0);
		assertEquals(trip.getPaceNetto() / 1000, course.getDouble("fitness:pace:value"), 1e-4);
		final JSONArray metrics = course.getJSONArray("fitness:metrics");
		// Three metrics, one for each stored point.
		assertEquals(3, metrics.length());
		// The pattern has whole seconds with a numeric zone offset, so each parse gives back the
		// exact millisecond value.
		final SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
		assertEquals(T0, iso.parse(action.getString("start_time")).getTime());
		for (int i = 0; i < 3; i++)
			assertEquals(T0 + i * 10000, iso.parse(metrics.getJSONObject(i).getString("timestamp")).getTime());
	}

	@Test
	public void withoutMapSharesAtOnceInMilesAndFinishesOnSuccess() throws Exception {
		// With no map the dialog must start at once, hence 0 tries.
		final JSONObject course = share(false, R.string.units_system_imperial_value, 0).getJSONObject("course");
		// There are 1609.344 metres in a mile.
		assertEquals(trip.getDistance() / 1609.344, course.getDouble("fitness:distance:value"), 1e-4);
		assertEquals("mi", course.getString("fitness:distance:units"));
		assertFalse(course.has("fitness:metrics"));
		// An OK result with no error bundle counts as success, so the screen finishes.
		shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, new Intent(share.intent));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void errorResultShowsTheMessage() throws Exception {
		share(false, R.string.units_system_metric_value, 0);
		final Intent result = new Intent(share.intent);
		final Bundle error = new Bundle();
		error.putString("error_description", "Boom");
		// The error is placed in the bridge arguments of a copy of the sent intent, where the SDK
		// looks for it.
		result.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_BRIDGE_ARGS).putBundle(NativeProtocol.BRIDGE_ARG_ERROR_BUNDLE, error);
		shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, result);
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The alert shows the error description inside the app's error message, and the screen
		// stays open.
		assertEquals(app.getString(R.string.alert_facebook_error_message, "Boom"), shadowOf(dialog).getMessage());
		assertFalse(activity.isFinishing());
	}
}
