package com.syreto.cycledroid.donate.activity.settings;

import com.syreto.cycledroid.donate.model.Unit;

import java.util.Observable;

/**
 * Provides data from application settings.
 */
public abstract class Settings extends Observable {

    /**
     * Represents a type of application setting.
     */
    public enum SettingType {
        /**
         * Each constant must have a case in KeyResourceMapper.getResource, or looking up its
         * preference key throws IllegalArgumentException.
         */
        UNITS_SYSTEM, SPEED_UNIT, DISTANCE_UNIT, ALTITUDE_UNIT, PACE_UNIT, WEIGHT_UNIT, VOLUME_UNIT,
        GRAPH_ALTITUDE_ZERO, LOCK_SCREEN, TRIPS_SORTING, REMOVE_DONATE, ORIENTATION, 
        AUTO_START_TRACKING, CALORIES_SEX, CALORIES_WEIGHT, CALORIES_AGE, CALORIES_BIRTH_YEAR,
        FACEBOOK_MAP, FACEBOOK_DURATION, FACEBOOK_SPEED, FACEBOOK_CALORIES, FACEBOOK_PACE,
        FACEBOOK_TRIP_DATE
    }
    
    /**
     * Represents a type of unit system setting.
     */
    public enum UnitsSystemType {
        /**
         * Only CUSTOM lets the user edit the single unit preferences; under IMPERIAL or METRIC,
         * SettingsActivity disables them.
         */
        IMPERIAL, METRIC, CUSTOM
    }
    
    /**
     * Represents screen orientation setting.
     */
    public enum Orientation {
        LANDSCAPE, PORTRAIT, SENSOR
    }
    
    /**
     * Represent a user sex
     */
    public enum Sex {
        MALE, FEMALE
    }
    
    /**
     * Represents a method of sorting trips on trips list setting.
     */
    public enum SortingOrder {
        /**
         * The constants form ascending and descending pairs for each of the two sort keys.
         */
        ALPH_ASC, ALPH_DESC, CHRON_ASC, CHRON_DESC
    }
    
    /**
     * Gets current units system.
     */
    public abstract UnitsSystemType getUnitsSystem();
    
    /**
     * Gets current speed unit.
     */
    public abstract Unit.Speed getSpeedUnit();
    
    /**
     * Get current distance unit.
     */
    public abstract Unit.Distance getDistanceUnit();
    
    /**
     * Gets current altitude unit.
     */
    public abstract Unit.Altitude getAltitudeUnit();
    
    /**
     * Gets current pace unit.
     */
    public abstract Unit.Pace getPaceUnit();
    
    /**
     * Gets current weight unit.
     */
    public abstract Unit.Weight getWeightUnit();
    
    /**
     * Gets current volume unit.
     */
    public abstract Unit.Volume getVolumeUnit();
    
    /**
     * Gets information if graph altitude should be always from zero.
     */
    public abstract boolean getGraphAltitudeZero();
    
    /**
     * Information if screen should be locked.
     */
    public abstract boolean getLockScreen();
    
    /**
     * Gets current trips sorting method.
     */
    public abstract SortingOrder getTripsSorting();
    
    /**
     * Determines if donate message should be removed.
     */
    public abstract boolean getRemoveDonate();
    
    /**
     * Returns screen orientation setting.
     */
    public abstract Orientation getOrientation();
    
    /**
     * Gets information if tracking should start automatically.
     */
    public abstract boolean getAutoStartTracking();
    
    /**
     * Gets information if map should be posted to Facebook.
     */
    public abstract boolean getFacebookMap();
    
    /**
     * Gets information if trip duration should be posted to Facebook.
     */
    public abstract boolean getFacebookDuration();
    
    /**
     * Gets information if average trip speed should be posted to Facebook.
     */
    public abstract boolean getFacebookSpeed();
    
    /**
     * Gets information if burned calories should be posted to Facebook.
     */
    public abstract boolean getFacebookCalories();
    
    /**
     * Gets information if average trip pace should be posted to Facebook.
     */
    public abstract boolean getFacebookPace();
    
    /**
     * Gets information if trip date should be posted to Facebook.
     */
    public abstract boolean getFacebookTripDate();
    
    /**
     * Gets user's sex. 
     */
    public abstract Sex getSex();
    
    /**
     * Gets user's weight.
     */
    public abstract float getWeight();
    
    /**
     * Gets the year when user was born.
     */
    public abstract int getBirthYear();
    
    /**
     * Notifies the settings system about changes in one of its values.
     * @param key key of changed value
     */
    protected abstract void onSharedPreferenceChanged(String key);
}
