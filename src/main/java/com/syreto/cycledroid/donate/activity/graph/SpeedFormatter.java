/*
 * Turns a graph axis value into a speed label. The raw value is read as Trip.UNIT_SPEED, converted
 * to the configured unit, and formatted with that unit.
 */
package com.syreto.cycledroid.donate.activity.graph;

import com.jjoe64.graphview.LabelFormatter;
import com.syreto.cycledroid.donate.formatter.ValueFormatter;
import com.syreto.cycledroid.donate.model.Trip;
import com.syreto.cycledroid.donate.model.Unit;

class SpeedFormatter implements LabelFormatter {

    private final ValueFormatter format;
    private final Unit.Speed speedUnit;
    
    public SpeedFormatter(ValueFormatter format, Unit.Speed speedUnit){
        this.format = format;
        this.speedUnit = speedUnit;
    }
    
    @Override
    public String formatLabel(float value) {
        return format.formatSpeed(Unit.convertSpeed(value, Trip.UNIT_SPEED, speedUnit), speedUnit);
    }

}
