/*
 * A fixed set of units, one per measured quantity; SettingsSystem uses it for the metric and
 * imperial choices in place of the per-unit settings.
 */
package com.syreto.cycledroid.donate.activity.settings;

import com.syreto.cycledroid.donate.model.Unit;

/**
 * A system of units: one unit for every unit kind.
 */
interface UnitsSystem {

    Unit.Altitude getAltitudeUnit();

    Unit.Distance getDistanceUnit();

    Unit.Pace getPaceUnit();

    Unit.Speed getSpeedUnit();

    Unit.Volume getVolumeUnit();

    Unit.Weight getWeightUnit();
}
