/*
 * Turns a graph axis value into a distance label. The raw value is taken to be in
 * Trip.UNIT_DISTANCE, converted to the configured unit, and then formatted together with that
 * unit.
 */
package com.syreto.cycledroid.donate.activity.graph;

import com.jjoe64.graphview.LabelFormatter;
import com.syreto.cycledroid.donate.formatter.ValueFormatter;
import com.syreto.cycledroid.donate.model.Trip;
import com.syreto.cycledroid.donate.model.Unit;

class DistanceFormatter implements LabelFormatter {
    
    private final ValueFormatter format;
    private final Unit.Distance distanceUnit;
    
    public DistanceFormatter(ValueFormatter format, Unit.Distance distanceUnit) {
        this.format = format;
        this.distanceUnit = distanceUnit;
    }

    @Override
    public String formatLabel(float value) {
        // The same target unit is used both for the conversion and for the formatter, so the
        // number and its unit suffix always agree.
        return format.formatDistance(Unit.convertDistance(value, Trip.UNIT_DISTANCE, 
                distanceUnit), distanceUnit);
    }

}
