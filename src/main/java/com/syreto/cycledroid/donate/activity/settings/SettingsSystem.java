/*
 * Reads every user setting from the app's default shared preferences on each call, so no setting
 * value is kept in this object. Each SettingType is turned into its preference key by keys. List
 * settings are matched against the text of each enum constant's string resource. Unit getters take
 * their unit from a fixed metric or imperial system unless another units system type is chosen.
 * The preferences are filled from R.xml.settings once, when the object is built, and changes that
 * arrive through onSharedPreferenceChanged are passed on to the observers.
 */
package com.syreto.cycledroid.donate.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.mapper.CachedStringMapper;
import com.syreto.cycledroid.donate.mapper.ResourceMapper;
import com.syreto.cycledroid.donate.mapper.StringMapper;
import com.syreto.cycledroid.donate.model.Unit;

import java.lang.ref.WeakReference;

/**
 * The application's settings, read from the default shared preferences. The defaults are the ones
 * declared in R.xml.settings. SettingsActivity tells it of each change, and it tells its observers.
 */
public class SettingsSystem extends Settings {

    /**
     * Held weakly like the other singletons: while anything uses the settings, getInstance returns
     * the same object, so its observers hear every change.
     */
    private static WeakReference<SettingsSystem> instance = new WeakReference<SettingsSystem>(null);

    /**
     * Always the application context, because getInstance passes getApplicationContext(). That
     * lets the singleton outlive any activity, and getInstance also compares it to detect a
     * different application.
     */
    private final Context context;
    private final SharedPreferences preferences;
    private final StringMapper<SettingType> keys;

    private SettingsSystem(Context context) {
        this.context = context;
        // With readAgain false, the XML defaults are written only if that has not been done
        // before, so a value the user chose is never overwritten. It runs before the preferences
        // are read, so getters find the declared defaults even before the user opens the settings.
        PreferenceManager.setDefaultValues(context, R.xml.settings, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        keys = new CachedStringMapper<SettingType>(KeyResourceMapper.getInstance(), context);
    }

    /**
     * Gets singleton instance of this class, for the application of the given context.
     */
    public static SettingsSystem getInstance(Context context) {
        Context application = context.getApplicationContext();
        SettingsSystem result = instance.get();
        // A new instance is made when the weak reference was cleared because nothing held the old
        // one, or when the caller's application context differs from the stored one. In both cases
        // observers registered on an older instance are not carried over.
        if (result == null || result.context != application) {
            result = new SettingsSystem(application);
            instance = new WeakReference<SettingsSystem>(result);
        }
        return result;
    }

    /**
     * Returns the constant whose value string is the stored text of the setting.
     */
    private <T> T getValue(SettingType setting, ResourceMapper<T> mapper, T[] values) {
        // A missing key gives null, which no resource text equals, so the method then returns
        // null.
        String stored = preferences.getString(keys.getString(setting), null);
        for (T value : values) {
            // Each constant's string resource is looked up and compared to the stored text. For
            // example, if the stored text equals the text of METRIC's resource, the loop returns
            // METRIC at that step and no later constant is checked.
            if (context.getString(mapper.getResource(value)).equals(stored))
                return value;
        }
        return null;
    }

    private String getText(SettingType setting) {
        return preferences.getString(keys.getString(setting), null);
    }

    private boolean getBoolean(SettingType setting) {
        // A key with no stored value reads as false.
        return preferences.getBoolean(keys.getString(setting), false);
    }

    /**
     * Gets the fixed units system of the setting, or null for CUSTOM.
     */
    private UnitsSystem getCommonSystem() {
        // Switching on a null enum throws NullPointerException, so this relies on the stored units
        // system text matching one of the UnitsSystemType constants.
        switch (getUnitsSystem()) {
        case METRIC:
            return CommonSystems.MetricSystem.getInstance();
        case IMPERIAL:
            return CommonSystems.ImperialSystem.getInstance();
        // Every type other than METRIC and IMPERIAL lands here, and the unit getters then read
        // their own per-unit setting.
        default:
            return null;
        }
    }

    @Override
    public UnitsSystemType getUnitsSystem() {
        return getValue(SettingType.UNITS_SYSTEM, ValueResourceMapper.UnitsSystemMapper.getInstance(),
                UnitsSystemType.values());
    }

    @Override
    public Unit.Speed getSpeedUnit() {
        UnitsSystem system = getCommonSystem();
        // When METRIC or IMPERIAL is chosen, the stored SPEED_UNIT is ignored; only a null common
        // system makes the stored value count. The other unit getters below follow the same rule.
        return system != null ? system.getSpeedUnit() : getValue(SettingType.SPEED_UNIT,
                ValueResourceMapper.SpeedUnitMapper.getInstance(), Unit.Speed.values());
    }

    @Override
    public Unit.Distance getDistanceUnit() {
        UnitsSystem system = getCommonSystem();
        return system != null ? system.getDistanceUnit() : getValue(SettingType.DISTANCE_UNIT,
                ValueResourceMapper.DistanceUnitMapper.getInstance(), Unit.Distance.values());
    }

    @Override
    public Unit.Altitude getAltitudeUnit() {
        UnitsSystem system = getCommonSystem();
        return system != null ? system.getAltitudeUnit() : getValue(SettingType.ALTITUDE_UNIT,
                ValueResourceMapper.AltitudeUnitMapper.getInstance(), Unit.Altitude.values());
    }

    @Override
    public Unit.Pace getPaceUnit() {
        UnitsSystem system = getCommonSystem();
        return system != null ? system.getPaceUnit() : getValue(SettingType.PACE_UNIT,
                ValueResourceMapper.PaceUnitMapper.getInstance(), Unit.Pace.values());
    }

    @Override
    public Unit.Weight getWeightUnit() {
        UnitsSystem system = getCommonSystem();
        return system != null ? system.getWeightUnit() : getValue(SettingType.WEIGHT_UNIT,
                ValueResourceMapper.WeightUnitMapper.getInstance(), Unit.Weight.values());
    }

    @Override
    public Unit.Volume getVolumeUnit() {
        UnitsSystem system = getCommonSystem();
        return system != null ? system.getVolumeUnit() : getValue(SettingType.VOLUME_UNIT,
                ValueResourceMapper.VolumeUnitMapper.getInstance(), Unit.Volume.values());
    }

    @Override
    public boolean getGraphAltitudeZero() {
        return getBoolean(SettingType.GRAPH_ALTITUDE_ZERO);
    }

    @Override
    public boolean getLockScreen() {
        return getBoolean(SettingType.LOCK_SCREEN);
    }

    @Override
    public SortingOrder getTripsSorting() {
        return getValue(SettingType.TRIPS_SORTING, ValueResourceMapper.SortingOrderMapper.getInstance(),
                SortingOrder.values());
    }

    @Override
    public boolean getRemoveDonate() {
        return getBoolean(SettingType.REMOVE_DONATE);
    }

    @Override
    public Orientation getOrientation() {
        return getValue(SettingType.ORIENTATION, ValueResourceMapper.OrientationMapper.getInstance(),
                Orientation.values());
    }

    @Override
    public boolean getAutoStartTracking() {
        return getBoolean(SettingType.AUTO_START_TRACKING);
    }

    @Override
    public boolean getFacebookMap() {
        return getBoolean(SettingType.FACEBOOK_MAP);
    }

    @Override
    public boolean getFacebookDuration() {
        return getBoolean(SettingType.FACEBOOK_DURATION);
    }

    @Override
    public boolean getFacebookSpeed() {
        return getBoolean(SettingType.FACEBOOK_SPEED);
    }

    @Override
    public boolean getFacebookCalories() {
        return getBoolean(SettingType.FACEBOOK_CALORIES);
    }

    @Override
    public boolean getFacebookPace() {
        return getBoolean(SettingType.FACEBOOK_PACE);
    }

    @Override
    public boolean getFacebookTripDate() {
        return getBoolean(SettingType.FACEBOOK_TRIP_DATE);
    }

    @Override
    public Sex getSex() {
        return getValue(SettingType.CALORIES_SEX, ValueResourceMapper.CaloriesSexMapper.getInstance(),
                Sex.values());
    }

    /**
     * Gets user's weight in kg.
     */
    @Override
    public float getWeight() {
        // The weight is stored as text. Float.parseFloat throws NumberFormatException for text
        // that is not a number, and NullPointerException when the key is unset.
        return Float.parseFloat(getText(SettingType.CALORIES_WEIGHT));
    }

    @Override
    public int getBirthYear() {
        // Parsed like getWeight, so Integer.parseInt throws NumberFormatException for empty or
        // non-numeric text.
        return Integer.parseInt(getText(SettingType.CALORIES_BIRTH_YEAR));
    }

    /**
     * The getters read the preferences as they are, so the change is taken up at once; the
     * observers are told of it.
     */
    @Override
    protected void onSharedPreferenceChanged(String key) {
        // setChanged comes first because, as with java.util.Observable, notifyObservers does
        // nothing unless the changed flag is set. The key is not passed on, so observers refresh
        // everything.
        setChanged();
        notifyObservers();
    }
}
