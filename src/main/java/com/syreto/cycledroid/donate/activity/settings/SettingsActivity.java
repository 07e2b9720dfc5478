/*
 * Shows the preference screen built from R.xml.settings and keeps it in step with the Settings
 * object. onCreate loads the preferences, attaches validators to the calorie fields, and enables
 * or disables the per-unit fields. It then registers a Controller on the default
 * SharedPreferences. Every change goes through the Controller, which first forwards the key to
 * Settings and then refreshes the unit fields. onDestroy unregisters that same listener and
 * detaches the activity from its ActivityManager.
 */
package com.syreto.cycledroid.donate.activity.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.DonateActivity;
import com.syreto.cycledroid.donate.activity.HelpActivity;
import com.syreto.cycledroid.donate.mapper.CachedStringMapper;
import com.syreto.cycledroid.donate.mapper.StringMapper;
import com.syreto.cycledroid.donate.ui.ActivityManager;
import com.syreto.cycledroid.donate.ui.ActivityManagerSettings;
import com.syreto.cycledroid.donate.widget.ValidatablePreference;

public final class SettingsActivity extends PreferenceActivity {

    /**
     * Accepts any text that Integer.parseInt can read. "70" and "-70" pass, while "70.5", empty
     * text and values beyond the int range fail.
     */
    private static final ValidatablePreference.ValueValidator NUMBER_VALIDATOR = new ValidatablePreference.ValueValidator() {

        @Override
        public boolean validate(Editable text) {
            boolean result;
            try {
                Integer.parseInt(text.toString());
                result = true;
            } catch (NumberFormatException ex) {
                result = false;
            }
            return result;
        }
    };

    private static final ValidatablePreference.ValueValidator YEAR_VALIDATOR = new ValidatablePreference.ValueValidator() {

        @Override
        public boolean validate(Editable text) {
            boolean result;
            try {
                int year = Integer.parseInt(text.toString());
                // The year must lie between 1850 and 2014 inclusive, so 1990 passes and 1849 or
                // 2015 fail. Non-numeric text fails through the catch block.
                if (year < 1850 || year > 2014)
                    result = false;
                else
                    result = true;
            } catch (NumberFormatException ex) {
                result = false;
            }
            return result;
        }
    };

    /**
     * Stored in a field because SharedPreferences keeps only a weak reference to registered
     * listeners. The same object is also needed to unregister in onDestroy.
     */
    private final Controller controller = new Controller();
    private StringMapper<Settings.SettingType> keys;
    private Settings settings;
    private ActivityManager activityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any findPreference call, which returns null until the preference
        // hierarchy exists.
        addPreferencesFromResource(R.xml.settings);
        keys = new CachedStringMapper<Settings.SettingType>(KeyResourceMapper.getInstance(), this);

        // The cast requires the settings XML to declare this key as a ValidatablePreference; any
        // other type throws a ClassCastException here.
        ValidatablePreference caloriesBirthYear = (ValidatablePreference) findPreference(
                keys.getString(Settings.SettingType.CALORIES_BIRTH_YEAR));
        caloriesBirthYear.setValidator(YEAR_VALIDATOR);

        ValidatablePreference caloriesWeight = (ValidatablePreference) findPreference(
                keys.getString(Settings.SettingType.CALORIES_WEIGHT));
        caloriesWeight.setValidator(NUMBER_VALIDATOR);

        // Settings must be assigned before setUnitsState and before the listener is registered,
        // because both read it.
        settings = SettingsSystem.getInstance(this);
        setUnitsState();

        activityManager = new ActivityManagerSettings(this, settings);

        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(controller);
    }

    /**
     * Ensures units fields are disabled or enabled correctly.
     */
    private void setUnitsState() {
        setSingleUnitState(Settings.SettingType.ALTITUDE_UNIT);
        setSingleUnitState(Settings.SettingType.DISTANCE_UNIT);
        setSingleUnitState(Settings.SettingType.PACE_UNIT);
        setSingleUnitState(Settings.SettingType.SPEED_UNIT);
        setSingleUnitState(Settings.SettingType.VOLUME_UNIT);
        setSingleUnitState(Settings.SettingType.WEIGHT_UNIT);
    }

    /**
     * Disables or enables single unit field.
     */
    private void setSingleUnitState(Settings.SettingType setting) {
        // The fields are enabled only for the CUSTOM system; METRIC and IMPERIAL lock them. The
        // units system is re-read on every call, so it reflects the latest change.
        boolean enable = settings.getUnitsSystem() == Settings.UnitsSystemType.CUSTOM;
        findPreference(keys.getString(setting)).setEnabled(enable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityManager.detachActivity(this);
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(controller);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Both menus are inflated here, so onPrepareOptionsMenu can find the donate item by its
        // ID.
        inflater.inflate(R.menu.option_help, menu);
        inflater.inflate(R.menu.option_donate, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.donate);
        // The donate entry is hidden while the remove-donate setting is on. It is re-evaluated
        // each time the menu is prepared.
        boolean visible = !settings.getRemoveDonate();
        item.setVisible(visible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for donate and help; other items defer to the superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.donate:
            startActivity(new Intent(this, DonateActivity.class));
            break;
        case R.id.help:
            new HelpActivity.HelpOpener(this, getString(R.string.help_file)).openHelp();
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Controls the class. Detects settings changes events.
     */
    private class Controller implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Settings is updated first, so the getUnitsSystem call inside setUnitsState already
            // sees the new value.
            settings.onSharedPreferenceChanged(key);
            setUnitsState();
        }
    }
}
