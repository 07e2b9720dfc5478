package com.syreto.cycledroid.donate.model;

import java.util.Date;
import java.util.Observable;

/**
 * Health information that can be derived from a trip with additional parameters like sex, age or weight.
 */
public class HealthCalculator extends Observable {

    /** Unit of the returned results from {@link #getCaloriesBurned()} */
    public static final Unit.Energy UNIT_ENERGY = Unit.Energy.KCAL;

    /** Unit of the returned results from {@link #getPower()} */
    public static final Unit.Power UNIT_POWER = Unit.Power.W;

    /** Unit of the returned results from {@link #getOxygenConsumed()} */
    public static final Unit.Volume UNIT_VOLUME = Unit.Volume.L;

    /** Unit of the returned results from {@link #getFatBurned()} */
    public static final Unit.Weight UNIT_WEIGHT = Unit.Weight.G;

    private final Trip trip;

    private boolean male;
    private int birthYear;
    private float weight;
    private Integer age = null;


    /**
     * @param trip "healthy" trip (with elevation data), must never be null.
     * @param male sex, affects the result of {@link #getCaloriesBurned()}
     * @param birthYear birth year in the format YYYY
     * @param weight weight of the rider, affects the result of {@link #getPower()} and  {@link #getCaloriesBurned()}
     */
    public HealthCalculator(Trip trip, boolean male, int birthYear, float weight) {
        this.trip = trip;
        this.male = male;
        this.birthYear = birthYear;
        this.weight = weight;
    }

    /**
     * @return kcal (i.e. kilo calories) burned during the trip,
     * can be NULL if there is not enough data to calculate the result.
     */
    public Float getCaloriesBurned() {

        // The average speed is null when the trip time is under 0.1 ms, and the age is unknown
        // while the trip has no start time; then no calories can be computed.
        final Float speedMs = Unit.convertSpeed(trip.getAverageSpeed(), Trip.UNIT_SPEED, Unit.Speed.MS);

        if(speedMs == null || trip.getStartTime() == null) {
            return null;
        }

        // Trip time is in ms: it is converted to s, then divided by 60. For example, 1,800,000 ms
        // gives 30 min.
        final float timeMin = Unit.convertDuration(trip.getTime(), Trip.UNIT_DURATION, Unit.Duration.S) / 60f;
        final float elevationKm = Unit.convertAltitude(trip.getElevationAsc(), Trip.UNIT_ALTITUDE, Unit.Altitude.KM);

        // 9.80665 is standard gravity, multiplied by the kilometres climbed.
        final float elevationCost = 9.80665f * elevationKm;

        // This is a quadratic in speed, taken per minute. At 5 m/s: 0.12 - 0.23275 + 0.2282 =
        // 0.11545 per minute.
        float distanceCost = (0.0048f * speedMs * speedMs - 0.04655f * speedMs + 0.2282f) * timeMin;

        // For example, age 30 gives 1.06 - 0.069 = 0.991. The factor never drops below 0.7.
        float ageFactor = Math.max(1.06f - 0.0023f * getAge(), 0.7f);

        // women get a factor of 0.93
        return (elevationCost + distanceCost) * ageFactor * (male ? 1f : 0.93f) * weight;
    }

    public Float getFatBurned() {
        try {
            // A null from getCaloriesBurned throws NullPointerException on unboxing, which is
            // caught here to return null.
            return getCaloriesBurned() / 7.71f; // ~7.71 kcal per gram of fat
        } catch(NullPointerException e) {
            return null;
        }
    }

    public Float getOxygenConsumed() {
        try {
            return getCaloriesBurned() / 4.82f; // ~4.82 kcal per liter of oxygen
        } catch(NullPointerException e) {
            return null;
        }
    }

    /**
     * @return W, physical power output
     */
    public Float getPower() {
        try {
            // A null power factor unboxes into NullPointerException, which turns into a null
            // power.
            return trip.getPowerFactor() * weight;
        } catch(NullPointerException e) {
            return null;
        }
    }

    /**
     * setChanged is needed, because notifyObservers does nothing unless the object is marked
     * changed.
     */
    private void performNotifyObservers() {
        setChanged();
        notifyObservers();
    }

    public void setMale(boolean male) {
        this.male = male;
        performNotifyObservers();
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
        // The cached age derives from the birth year, so it is cleared here and getAge computes it
        // again.
        age = null; // needs to be recalculated
        performNotifyObservers();
    }


    public void setWeight(float weight) {
        this.weight = weight;
        performNotifyObservers();
    }

    private int getAge() {
        if(age == null && trip.getStartTime() != null) {
            // Date.getYear counts years since 1900 in the default time zone. The result is clamped
            // to 0, so a birth year after the trip year gives age 0.
            age = Math.max(0, new Date(trip.getStartTime()).getYear() + 1900 - birthYear);
        }

        return age;
    }
}
