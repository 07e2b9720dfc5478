/*
 * Keeps the activity's screen on only while recording runs and the lock-screen setting is off. The
 * flag is worked out again at construction and on every notification from either settings or
 * TripService.NOTIFIER, each observed through a WeakObserver wrapper.
 */
package com.syreto.cycledroid.donate.ui;

import android.app.Activity;
import android.view.WindowManager;

import com.syreto.cycledroid.donate.WeakObserver;
import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.service.ServiceState;
import com.syreto.cycledroid.donate.service.TripService;

import java.util.Observable;
import java.util.Observer;

// Locks screen according to settings and recording service state
class ScreenLocker extends ActivityManager implements Observer {
	private final Settings settings;
	private boolean lock;
	
	public ScreenLocker(Activity activity, Settings settings) {
		super(activity);

		this.settings = settings;
		settings.addObserver(new WeakObserver(this));
		
		TripService.NOTIFIER.addObserver(new WeakObserver(this));
		
		lockChanged();
	}
	
	private void lockChanged() {
		// Example: service in FIX with getLockScreen false gives lock false, so
		// FLAG_KEEP_SCREEN_ON is added; once the service publishes SERVICE_DISABLED, lock becomes
		// true.
		lock = (TripService.getState().getState() == ServiceState.State.SERVICE_DISABLED) 
			|| settings.getLockScreen();
		performAction();
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Any observable triggers a recompute, since lock depends on both settings and service
		// state.
		lockChanged();
	}
	
	@Override
	protected void performAction(Activity activity) {
		// Clearing the flag lets the system turn the display off as usual.
		if (lock)
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
}
