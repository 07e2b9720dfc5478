/*
 * Holds one activity and runs a subclass action on it until the activity is detached, after which
 * performAction does nothing.
 */
package com.syreto.cycledroid.donate.ui;

import android.app.Activity;

/**
 * Performs an action on an activity while it is attached.
 */
public abstract class ActivityManager {
	private Activity activity;

	public ActivityManager(Activity activity) {
		this.activity = activity;
	}

	/** Applies the action to the attached activity, if any. */
	public void performAction() {
		if (activity != null)
			performAction(activity);
	}

	protected abstract void performAction(Activity activity);

	/**
	 * Detaching a different activity leaves the held one in place, so only the instance passed to
	 * the constructor can clear it.
	 */
	public void detachActivity(Activity activity) {
		if (this.activity == activity)
			this.activity = null;
	}
}
