package com.syreto.cycledroid.donate.model;

import android.location.Location;

import java.util.Observable;

/** A trip with some basic facts that can be measured from the raw points. */
public abstract class Trip extends Observable {

    /** Unit of the angle returned from {@link #getSlope()} */
    public static final Unit.Angle UNIT_ANGLE = Unit.Angle.DEGREE;

    /** Unit of the returned results from {@link #getAltitude()} and all of its derivatives */
    public static final Unit.Altitude UNIT_ALTITUDE = Unit.Altitude.M;

    /** Unit of the returned results from {@link #getDistance()} and all of its derivatives */
    public static final Unit.Distance UNIT_DISTANCE = Unit.Distance.M;

    /** Unit of the returned results from {@link #getTime()} and all of its derivatives */
    public static final Unit.Duration UNIT_DURATION = Unit.Duration.MS;

    /** Unit of the returned results from {@link #getPaceBrutto} and {@link #getPaceNetto()} */
    public static final Unit.Pace UNIT_PACE = Unit.Pace.S_PER_KM;

    /** Unit of the returned results from {@link #getSpeedBrutto()} and {@link #getAverageSpeed()} */
    public static final Unit.Speed UNIT_SPEED = Unit.Speed.MS;

    /** Time in {@link #UNIT_DURATION}. */
    public static final long PART_TIME = 3000;

    public abstract Long getId();

    public abstract String getName();

    public abstract String getDescription();

    /** @return the initial altitude or null if not available */
    public abstract Float getInitialAltitude();

    /** @return the current altitude (or its best estimate) or null if not available */
    public abstract Float getAltitude();

    /** @return the final altitude (if finished) or null if not available */
    public abstract Float getFinalAltitude();

    /** @return the max altitude or null if not available */
    public abstract Float getMaxAltitude();

    /** @return the min altitude or null if not available */
    public abstract Float getMinAltitude();

    /**
     * Total ascent in UNIT_ALTITUDE. HealthCalculator converts it to km for the calorie estimate.
     */
    public abstract float getElevationAsc();

    public abstract float getElevationDesc();

    /** @return the time of the first point as Unix time. */
    public abstract Long getStartTime();

    /** @return the time of the last point as Unix time or null if not available */
    public abstract Long getEndTime();

    /** @return the total distance as in {@link #UNIT_DISTANCE} */
    public abstract float getDistance();

    /** @return the time biking in {@link #UNIT_DURATION} */
    public abstract float getTime();

    /** @return the total time */
    public abstract float getTotalTime();

    /** @param time the time gone by since last increase in {@link #UNIT_DURATION} */
    public abstract void increaseTotalTime(float time);

    /** @return the latest bearing or null if not available */
    public abstract Float getBearing();

    /** @return the maximum speed as in {@link #UNIT_SPEED} */
    public abstract Float getMaxSpeed();

    /** @return the average speed as in {@link #UNIT_SPEED} */
    public Float getAverageSpeed() {
        // This uses the biking time only. getSpeedBrutto divides by the total time, which includes
        // stops.
        return calculateAverageSpeed(getTime());
    }

    /** @return the current speed as in {@link #UNIT_SPEED} or null if not reliable */
    public abstract Float getCurrentSpeed();


    /** @return the current slope as in {@link #UNIT_ANGLE} or null if not reliable */
    public abstract Float getSlope();

    /**
     * HealthCalculator multiplies this by the rider weight to get watts. Null means no power can
     * be reported.
     */
    public abstract Float getPowerFactor();

    /** @return the time in {@link #UNIT_PACE} it took to bike 1 km, ignoring times the bike was stopped */
    public Float getPaceNetto() {
        float distance = getDistance();

        // Below 1 m of distance the result is null, which avoids dividing by zero or tiny values.
        // ms per m equals s per km: 600,000 ms over 3,000 m gives 200 s/km.
        return distance < 1 ? null : getTime() / distance;
    }

    /** @return the time in {@link #UNIT_PACE} it took to bike 1 km, counting times the bike was stopped */
    public Float getPaceBrutto() {
        float distance = getDistance();

        // Same as getPaceNetto, but with the total time, so stopped periods raise the pace.
        return distance < 1 ? null : getTotalTime() / distance;
    }

    /** @return the speed in {@link #UNIT_SPEED}, counting times the bike was stopped */
    public Float getSpeedBrutto() {
        return calculateAverageSpeed(getTotalTime());
    }

    /** @return the time in {@link #UNIT_DURATION} from the start to the last point */
    public Float getTimeFromStart() {
        Long startTime = getStartTime(), endTime = getEndTime();

        if(startTime == null || endTime == null) {
            // no position or (and) no time
            return null;
        } else {
            // The subtraction is done in long before the cast, so large timestamps keep their
            // precision in the difference.
            return (float)(endTime - startTime);
        }
    }

    /** @param time time (netto or brutto) in {@link #UNIT_DURATION} */
    private Float calculateAverageSpeed(float time) {
        // A time under 0.1 ms in magnitude counts as zero, and the method returns null instead of
        // dividing by it.
        if(Math.abs(time) < 0.1) {
            return null;
        }

        // The time is converted from ms to s. For example, 3,000 m over 600,000 ms gives 5 m/s.
        float speed = getDistance() / (time / 1000.0f);

        // limit the result a little bit:
        Float maxSpeed = getMaxSpeed();

        // An average at or above the known max speed is capped at 95% of it, so with a max of 10
        // m/s the result becomes 9.5. Without a max speed the value is not limited.
        if(maxSpeed != null && speed >= maxSpeed) {
            speed = maxSpeed * 0.95f;
        }

        return speed;
    }

    public abstract boolean isPaused();

    public abstract void pause();

    public abstract void stop();

    public abstract void edit(String name, String description);

    public abstract boolean providesGraphs();

    public abstract boolean providesTracking();

    public abstract boolean providesMap();

    public abstract boolean providesEdit();

    public abstract boolean providesExport();

    public abstract boolean providesShare();

    public abstract void addPoint(Location newLocation);
}
