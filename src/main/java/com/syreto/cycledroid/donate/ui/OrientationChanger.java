/*
 * Applies the orientation chosen in settings to the activity once at construction and again on
 * each settings notification, registering itself through a WeakObserver wrapper.
 */
package com.syreto.cycledroid.donate.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.syreto.cycledroid.donate.WeakObserver;
import com.syreto.cycledroid.donate.activity.settings.Settings;

import java.util.Observable;
import java.util.Observer;

// Changes displayed orientation to value saved in settings upon instance creation and when changed
class OrientationChanger extends ActivityManager implements Observer {
	private final Settings settings;
	
	public OrientationChanger(Activity activity, Settings settings) {
		super(activity);
		
		this.settings = settings;
		settings.addObserver(new WeakObserver(this));
		
		performAction(activity);
	}
	
	@Override
	protected void performAction(Activity activity) {
		// With no default branch, any other orientation value leaves the activity's requested
		// orientation unchanged.
		switch (settings.getOrientation()) {
		case LANDSCAPE:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case PORTRAIT:
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case SENSOR:
			// SENSOR maps to UNSPECIFIED, leaving the choice of orientation to the system.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			break;
		}
	}
	
	@Override
	public void update(Observable observable, Object data) {
		if (observable == settings) {
			performAction();
		}
	}
	
}
