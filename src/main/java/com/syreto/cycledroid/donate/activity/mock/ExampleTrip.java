/*
 * Base for fixed sample trips. This constructor stores the id and looks up the name and
 * description strings, then the subclass constructor fills the protected figure fields, and every
 * getter returns those fields unchanged. All calls that would change the trip do nothing, the trip
 * always reports itself paused, and every provides method returns false.
 */
package com.syreto.cycledroid.donate.activity.mock;

import android.content.Context;
import android.location.Location;

import com.syreto.cycledroid.donate.model.Trip;

/**
 * A read-only trip with fixed figures, set by the subclass. It records nothing and provides no
 * tracking, edit, graphs, map, share or export.
 */
abstract class ExampleTrip extends Trip {
    private final long id;
    private final String name;
    private final String description;

    /**
     * Boxed fields stay null unless the subclass sets them, and their getters then return null;
     * the float fields default to 0.
     */
    protected Float initialAltitude, altitude, finalAltitude, maxAltitude, minAltitude;
    protected float elevationAsc, elevationDesc;
    protected Long startTime, endTime;
    /**
     * The subclasses' figures fix the units: e.g. 8450 with 1860000 is 8.45 km in 31 min, so
     * distance is in metres and the times are in milliseconds.
     */
    protected float distance, time, totalTime;
    protected Float bearing, maxSpeed, currentSpeed, slope, powerFactor;

    /** @param id a negative id, so it is told apart from the recorded trips */
    ExampleTrip(Context context, long id, int name, int description) {
        this.id = id;
        // The names are resource ids resolved once here, so the text follows the locale at
        // construction time.
        this.name = context.getString(name);
        this.description = context.getString(description);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Float getInitialAltitude() {
        return initialAltitude;
    }

    @Override
    public Float getAltitude() {
        return altitude;
    }

    @Override
    public Float getFinalAltitude() {
        return finalAltitude;
    }

    @Override
    public Float getMaxAltitude() {
        return maxAltitude;
    }

    @Override
    public Float getMinAltitude() {
        return minAltitude;
    }

    @Override
    public float getElevationAsc() {
        return elevationAsc;
    }

    @Override
    public float getElevationDesc() {
        return elevationDesc;
    }

    @Override
    public Long getStartTime() {
        return startTime;
    }

    @Override
    public Long getEndTime() {
        return endTime;
    }

    @Override
    public float getDistance() {
        return distance;
    }

    @Override
    public float getTime() {
        return time;
    }

    @Override
    public float getTotalTime() {
        return totalTime;
    }

    /**
     * Ignored, so getTotalTime keeps the subclass value.
     */
    @Override
    public void increaseTotalTime(float time) {
    }

    @Override
    public Float getBearing() {
        return bearing;
    }

    @Override
    public Float getMaxSpeed() {
        return maxSpeed;
    }

    @Override
    public Float getCurrentSpeed() {
        return currentSpeed;
    }

    @Override
    public Float getSlope() {
        return slope;
    }

    @Override
    public Float getPowerFactor() {
        return powerFactor;
    }

    @Override
    public boolean isPaused() {
        // Since pause and stop do nothing, this state never changes.
        return true;
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    /**
     * Ignored: getName and getDescription keep the resource texts.
     */
    @Override
    public void edit(String name, String description) {
    }

    @Override
    public boolean providesGraphs() {
        return false;
    }

    @Override
    public boolean providesTracking() {
        return false;
    }

    @Override
    public boolean providesMap() {
        return false;
    }

    @Override
    public boolean providesEdit() {
        return false;
    }

    @Override
    public boolean providesExport() {
        return false;
    }

    @Override
    public boolean providesShare() {
        return false;
    }

    /**
     * Locations are dropped, so the figures never change.
     */
    @Override
    public void addPoint(Location newLocation) {
    }
}
