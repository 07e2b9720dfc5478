/*
 * Maps each Settings.SettingType to the string resource that holds its preference key.
 * SettingsActivity wraps this mapper in a CachedStringMapper to look up preferences by key. A
 * single instance is shared through a weakly held singleton.
 */
package com.syreto.cycledroid.donate.activity.settings;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.mapper.ResourceMapper;

import java.lang.ref.WeakReference;

final class KeyResourceMapper implements ResourceMapper<Settings.SettingType>{
    
    /**
     * Kept weakly, so the mapper can be collected when unused. getInstance then builds a new one,
     * so identity is not stable across calls.
     */
    private static WeakReference<KeyResourceMapper> instance =
            new WeakReference<KeyResourceMapper>(null);
    
    private KeyResourceMapper() {
    }
    
    /**
     * Gets singleton instance of this class.
     */
    public static KeyResourceMapper getInstance(){
        // Returns the live instance if it has not been collected; otherwise it creates one and
        // caches it again.
        KeyResourceMapper result = instance.get();
        if (result == null) {
            result = new KeyResourceMapper();
            instance = new WeakReference<KeyResourceMapper>(result);
        }
        return result;
    }
    
    @Override
    public int getResource(Settings.SettingType object) {
        // Assigned in every case and returned after the switch; the default case throws instead of
        // assigning.
        int result;
        // Switching on a null object throws a NullPointerException before any case is checked.
        switch (object) {
        // Each of the enum's 23 constants has its own case. Adding a SettingType without a
        // matching case here makes any lookup of it throw in the default branch.
        case UNITS_SYSTEM:
            result = R.string.key_units_system;
            break;
        case SPEED_UNIT:
            result = R.string.key_speed_unit;
            break;
        case DISTANCE_UNIT:
            result = R.string.key_distance_unit;
            break;
        case ALTITUDE_UNIT:
            result = R.string.key_altitude_unit;
            break;
        case PACE_UNIT:
            result = R.string.key_pace_unit;
            break;
        case WEIGHT_UNIT:
            result = R.string.key_weight_unit;
            break;
        case VOLUME_UNIT:
            result = R.string.key_volume_unit;
            break;
        case GRAPH_ALTITUDE_ZERO:
            result = R.string.key_graph_altitude_zero;
            break;
        case LOCK_SCREEN:
            result = R.string.key_lock_screen;
            break;
        case TRIPS_SORTING:
            result = R.string.key_trips_sorting;
            break;
        case REMOVE_DONATE:
            result = R.string.key_remove_donate;
            break;
        case ORIENTATION:
            result = R.string.key_orientation;
            break;
        case AUTO_START_TRACKING:
            result = R.string.key_auto_start_tracking;
            break;
        case CALORIES_SEX:
            result = R.string.key_calories_sex;
            break;
        case CALORIES_WEIGHT:
            result = R.string.key_calories_weight;
            break;
        case CALORIES_AGE:
            result = R.string.key_calories_age;
            break;
        case CALORIES_BIRTH_YEAR:
            result = R.string.key_calories_birth_year;
            break;
        case FACEBOOK_MAP:
            result = R.string.key_facebook_map;
            break;
        case FACEBOOK_DURATION:
            result = R.string.key_facebook_duration;
            break;
        case FACEBOOK_SPEED:
            result = R.string.key_facebook_speed;
            break;
        case FACEBOOK_CALORIES:
            result = R.string.key_facebook_calories;
            break;
        case FACEBOOK_PACE:
            result = R.string.key_facebook_pace;
            break;
        case FACEBOOK_TRIP_DATE:
            result = R.string.key_facebook_trip_date;
            break;
        // Reached only for a constant that has no case above. Failing loudly prevents a missing
        // key from silently resolving to another setting's preference.
        default:
            throw new IllegalArgumentException("Setting type " + object.name()+
                    " is not supported.");
        }
        return result;
    }

}
