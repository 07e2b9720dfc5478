/*
 * Combines an orientation changer and a screen locker for one activity, running both actions in
 * order and passing each detach on to both.
 */
package com.syreto.cycledroid.donate.ui;

import android.app.Activity;

import com.syreto.cycledroid.donate.activity.settings.Settings;

/**
 * Keeps an activity's orientation and screen lock in line with the settings.
 */
public class ActivityManagerSettings extends ActivityManager {
	private final OrientationChanger orientationChanger;
	private final ScreenLocker screenLocker;

	public ActivityManagerSettings(Activity activity, Settings settings) {
		super(activity);

		// Both helpers get the same activity and settings, so all three managers hold the same
		// activity.
		orientationChanger = new OrientationChanger(activity, settings);
		screenLocker = new ScreenLocker(activity, settings);
	}

	@Override
	protected void performAction(Activity activity) {
		// The activity given here is the one held by this manager, so both helpers act on it.
		orientationChanger.performAction(activity);
		screenLocker.performAction(activity);
	}

	@Override
	public void detachActivity(Activity activity) {
		// Each helper also compares against its own held activity, so one detach call clears all
		// three only when they hold that activity.
		super.detachActivity(activity);
		orientationChanger.detachActivity(activity);
		screenLocker.detachActivity(activity);
	}
}
