/*
 * Widens setChanged so that TripService, in the same package, can mark and broadcast service state
 * changes.
 */
package com.syreto.cycledroid.donate.service;

import java.util.Observable;

public class ServiceStatusNotifier extends Observable {
	protected ServiceStatusNotifier() {}
	
	@Override
	protected void setChanged() {
		super.setChanged();
	}
}
