package com.syreto.cycledroid.donate.activity.settings;

import static org.junit.Assert.*;

import android.preference.ListPreference;
import android.preference.Preference;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.FormatterSettings;
import com.syreto.cycledroid.donate.activity.mock.ExampleTripCity;
import com.syreto.cycledroid.donate.model.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Observable;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    private Preference pref(int key) {
        return activity.findPreference(activity.getString(key));
    }

    @Test
    public void customUnitsSystemEnablesAndAppliesTheUnitSettings() {
        Settings settings = SettingsSystem.getInstance(activity);
        ((ListPreference) pref(R.string.key_distance_unit)).setValue(activity.getString(R.string.unit_distance_mi_value));
        assertFalse(pref(R.string.key_distance_unit).isEnabled());
        assertEquals(Unit.Distance.KM, settings.getDistanceUnit());
        assertEquals(Unit.Speed.KMH, settings.getSpeedUnit());

        FormatterSettings formatter = new FormatterSettings(activity, settings);
        final int[] changes = {0};
        formatter.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                changes[0]++;
            }
        });
        ((ListPreference) pref(R.string.key_units_system)).setValue(activity.getString(R.string.units_system_custom_value));
        assertTrue(pref(R.string.key_distance_unit).isEnabled());
        assertEquals(1, changes[0]);
        assertEquals(Unit.Distance.MI, settings.getDistanceUnit());
        assertEquals("mi", formatter.getDistance(new ExampleTripCity(activity)).getUnit());
    }
}
