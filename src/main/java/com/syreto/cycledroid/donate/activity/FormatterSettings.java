/*
 * Formatter whose unit getters read the current settings on every call, so no unit is cached. When
 * the settings report a change, it marks itself changed and notifies its own observers, which can
 * then format their values again. The settings hold it only through a WeakObserver, so registering
 * does not keep the formatter alive.
 */
package com.syreto.cycledroid.donate.activity;

import android.content.Context;

import com.syreto.cycledroid.donate.WeakObserver;
import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.formatter.Formatter;
import com.syreto.cycledroid.donate.model.Unit;

import java.util.Observable;
import java.util.Observer;

/**
 * Formats in the units of the settings and tells its observers when the settings change.
 */
public class FormatterSettings extends Formatter implements Observer {
    private final Settings settings;

    public FormatterSettings(Context context, Settings settings) {
        super(context);
        this.settings = settings;
        settings.addObserver(new WeakObserver(this));
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every settings change is passed on, whatever its data, even one that touches no unit.
        setChanged();
        notifyObservers();
    }

    @Override
    protected Unit.Altitude getAltitudeUnit() {
        return settings.getAltitudeUnit();
    }

    @Override
    protected Unit.Distance getDistanceUnit() {
        return settings.getDistanceUnit();
    }

    @Override
    protected Unit.Pace getPaceUnit() {
        return settings.getPaceUnit();
    }

    @Override
    protected Unit.Speed getSpeedUnit() {
        return settings.getSpeedUnit();
    }

    @Override
    protected Unit.Volume getVolumeUnit() {
        return settings.getVolumeUnit();
    }

    @Override
    protected Unit.Weight getWeightUnit() {
        return settings.getWeightUnit();
    }
}
