/*
 * Turns trip and health figures into ValuePairs. Each figure is converted from the unit its model
 * uses to the unit the subclass picks, formatted by a ValueFormatter, and paired with that unit's
 * abbreviation. The abbreviation comes from string mappers built once per formatter from the
 * context. A null formatted text becomes "-". Slope and calories keep the model's unit; durations
 * are always shown in seconds and, like power, carry no abbreviation.
 */
package com.syreto.cycledroid.donate.formatter;

import android.content.Context;

import com.syreto.cycledroid.donate.mapper.CachedStringMapper;
import com.syreto.cycledroid.donate.mapper.StringMapper;
import com.syreto.cycledroid.donate.model.HealthCalculator;
import com.syreto.cycledroid.donate.model.Trip;
import com.syreto.cycledroid.donate.model.Unit;

import java.util.Observable;

/**
 * Gives the figures of a trip as value and unit abbreviation, in the units that a subclass
 * chooses. A value that is not available is shown as "-". Durations and power have no
 * abbreviation.
 */
public abstract class Formatter extends Observable {

    private static final String NOT_AVAILABLE = "-";

    /**
     * One shared value formatter receives both the number and its unit, so precision can depend on
     * the unit.
     */
    private final ValueFormatter format = new ValueFormatter();
    /**
     * Each mapper is wrapped in a cache bound to the context passed to the constructor.
     */
    private final StringMapper<Unit.Altitude> altitudes;
    private final StringMapper<Unit.Angle> angles;
    private final StringMapper<Unit.Distance> distances;
    private final StringMapper<Unit.Energy> energies;
    private final StringMapper<Unit.Pace> paces;
    private final StringMapper<Unit.Speed> speeds;
    private final StringMapper<Unit.Volume> volumes;
    private final StringMapper<Unit.Weight> weights;

    public Formatter(Context context) {
        altitudes = new CachedStringMapper<>(UnitResourceMapper.AltitudeMapper.getInstance(), context);
        angles = new CachedStringMapper<>(UnitResourceMapper.AngleMapper.getInstance(), context);
        distances = new CachedStringMapper<>(UnitResourceMapper.DistanceMapper.getInstance(), context);
        energies = new CachedStringMapper<>(UnitResourceMapper.EnergyMapper.getInstance(), context);
        paces = new CachedStringMapper<>(UnitResourceMapper.PaceMapper.getInstance(), context);
        speeds = new CachedStringMapper<>(UnitResourceMapper.SpeedMapper.getInstance(), context);
        volumes = new CachedStringMapper<>(UnitResourceMapper.VolumeMapper.getInstance(), context);
        weights = new CachedStringMapper<>(UnitResourceMapper.WeightMapper.getInstance(), context);
    }

    /**
     * The unit getters are called on every format, so a subclass may switch units between calls.
     */
    protected abstract Unit.Altitude getAltitudeUnit();

    protected abstract Unit.Distance getDistanceUnit();

    protected abstract Unit.Pace getPaceUnit();

    protected abstract Unit.Speed getSpeedUnit();

    protected abstract Unit.Volume getVolumeUnit();

    protected abstract Unit.Weight getWeightUnit();

    /**
     * A null value from a formatter is shown as "-", but the unit text is kept as given.
     */
    private static ValuePair pair(String value, String unit) {
        return new ValuePair(value == null ? NOT_AVAILABLE : value, unit);
    }

    private ValuePair altitude(Float value) {
        final Unit.Altitude unit = getAltitudeUnit();
        // The altitude is converted from the trip's altitude unit to the chosen unit before
        // formatting. Altitude, minimum, maximum and both elevation sums all go through here.
        return pair(format.formatAltitude(Unit.convertAltitude(value, Trip.UNIT_ALTITUDE, unit), unit),
                altitudes.getString(unit));
    }

    private ValuePair duration(Float value) {
        // Durations are converted from the trip's duration unit into seconds and formatted as
        // seconds, whatever the subclass units are.
        return pair(format.formatDuration(Unit.convertDuration(value, Trip.UNIT_DURATION, Unit.Duration.S),
                Unit.Duration.S), "");
    }

    private ValuePair speed(Float value) {
        final Unit.Speed unit = getSpeedUnit();
        return pair(format.formatSpeed(Unit.convertSpeed(value, Trip.UNIT_SPEED, unit), unit),
                speeds.getString(unit));
    }

    public ValuePair getDistance(Trip trip) {
        final Unit.Distance unit = getDistanceUnit();
        // The trip distance is a plain float, so it is always passed to the formatter, even before
        // the first point.
        return pair(format.formatDistance(Unit.convertDistance(trip.getDistance(), Trip.UNIT_DISTANCE, unit), unit),
                distances.getString(unit));
    }

    /** @return the biking time */
    public ValuePair getTime(Trip trip) {
        // Only the time spent inside segments, not the total time.
        return duration(trip.getTime());
    }

    public ValuePair getTotalTime(Trip trip) {
        return duration(trip.getTotalTime());
    }

    public ValuePair getCurrentSpeed(Trip trip) {
        return speed(trip.getCurrentSpeed());
    }

    public ValuePair getAverageSpeed(Trip trip) {
        return speed(trip.getAverageSpeed());
    }

    public ValuePair getMaxSpeed(Trip trip) {
        return speed(trip.getMaxSpeed());
    }

    /** @return the pace, ignoring times the bike was stopped */
    public ValuePair getPace(Trip trip) {
        final Unit.Pace unit = getPaceUnit();
        // Uses the net pace from the trip.
        return pair(format.formatPace(Unit.convertPace(trip.getPaceNetto(), Trip.UNIT_PACE, unit), unit),
                paces.getString(unit));
    }

    public ValuePair getAltitude(Trip trip) {
        return altitude(trip.getAltitude());
    }

    public ValuePair getMinAltitude(Trip trip) {
        return altitude(trip.getMinAltitude());
    }

    public ValuePair getMaxAltitude(Trip trip) {
        return altitude(trip.getMaxAltitude());
    }

    /**
     * Elevation sums are plain floats that start at 0, so they always show a number.
     */
    public ValuePair getElevationAsc(Trip trip) {
        return altitude(trip.getElevationAsc());
    }

    public ValuePair getElevationDesc(Trip trip) {
        return altitude(trip.getElevationDesc());
    }

    public ValuePair getSlope(Trip trip) {
        // The slope is neither converted nor given a subclass unit; it is shown in the trip's
        // angle unit.
        return pair(format.formatAngle(trip.getSlope(), Trip.UNIT_ANGLE), angles.getString(Trip.UNIT_ANGLE));
    }

    public ValuePair getCalories(HealthCalculator calculator) {
        // Calories are shown in the calculator's energy unit without conversion.
        return pair(format.formatEnergy(calculator.getCaloriesBurned(), HealthCalculator.UNIT_ENERGY),
                energies.getString(HealthCalculator.UNIT_ENERGY));
    }

    public ValuePair getFat(HealthCalculator calculator) {
        final Unit.Weight unit = getWeightUnit();
        return pair(format.formatWeight(Unit.convertWeight(calculator.getFatBurned(), HealthCalculator.UNIT_WEIGHT, unit), unit),
                weights.getString(unit));
    }

    public ValuePair getOxygen(HealthCalculator calculator) {
        final Unit.Volume unit = getVolumeUnit();
        return pair(format.formatVolume(Unit.convertVolume(calculator.getOxygenConsumed(), HealthCalculator.UNIT_VOLUME, unit), unit),
                volumes.getString(unit));
    }

    public ValuePair getPower(HealthCalculator calculator) {
        // Power is shown in the calculator's own unit with an empty abbreviation.
        return pair(format.formatPower(calculator.getPower(), HealthCalculator.UNIT_POWER), "");
    }
}
