/*
 * Holds the recording state and visible satellite count; TripService changes the protected fields
 * in place and publishes this object.
 */
package com.syreto.cycledroid.donate.service;

public class ServiceState {
	public enum State {
		SERVICE_DISABLED, GPS_DISABLED, NO_FIX, ACQUIRING, FIX,
	}

	protected State state;
	protected int satellitesCount;

	public ServiceState(State state, int satellitesCount) {
		this.state = state;
		this.satellitesCount = satellitesCount;
	}

	public State getState() {
		return state;
	}

	public int getSatellitesCount() {
		return satellitesCount;
	}

}
