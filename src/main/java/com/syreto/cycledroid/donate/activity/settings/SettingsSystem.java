package com.syreto.cycledroid.donate.activity.settings;

import android.content.Context;

import com.syreto.cycledroid.donate.model.Unit;

/**
 * SKELETON: the settings work fills it in.
 */
public class SettingsSystem extends Settings {

    public static SettingsSystem getInstance(Context context) {
        throw new UnsupportedOperationException();
    }

    @Override public UnitsSystemType getUnitsSystem() { throw new UnsupportedOperationException(); }
    @Override public Unit.Speed getSpeedUnit() { throw new UnsupportedOperationException(); }
    @Override public Unit.Distance getDistanceUnit() { throw new UnsupportedOperationException(); }
    @Override public Unit.Altitude getAltitudeUnit() { throw new UnsupportedOperationException(); }
    @Override public Unit.Pace getPaceUnit() { throw new UnsupportedOperationException(); }
    @Override public Unit.Weight getWeightUnit() { throw new UnsupportedOperationException(); }
    @Override public Unit.Volume getVolumeUnit() { throw new UnsupportedOperationException(); }
    @Override public boolean getGraphAltitudeZero() { throw new UnsupportedOperationException(); }
    @Override public boolean getLockScreen() { throw new UnsupportedOperationException(); }
    @Override public SortingOrder getTripsSorting() { throw new UnsupportedOperationException(); }
    @Override public boolean getRemoveDonate() { throw new UnsupportedOperationException(); }
    @Override public Orientation getOrientation() { throw new UnsupportedOperationException(); }
    @Override public boolean getAutoStartTracking() { throw new UnsupportedOperationException(); }
    @Override public boolean getFacebookMap() { throw new UnsupportedOperationException(); }
    @Override public boolean getFacebookDuration() { throw new UnsupportedOperationException(); }
    @Override public boolean getFacebookSpeed() { throw new UnsupportedOperationException(); }
    @Override public boolean getFacebookCalories() { throw new UnsupportedOperationException(); }
    @Override public boolean getFacebookPace() { throw new UnsupportedOperationException(); }
    @Override public boolean getFacebookTripDate() { throw new UnsupportedOperationException(); }
    @Override public Sex getSex() { throw new UnsupportedOperationException(); }
    @Override public float getWeight() { throw new UnsupportedOperationException(); }
    @Override public int getBirthYear() { throw new UnsupportedOperationException(); }
    @Override protected void onSharedPreferenceChanged(String key) { throw new UnsupportedOperationException(); }
}
