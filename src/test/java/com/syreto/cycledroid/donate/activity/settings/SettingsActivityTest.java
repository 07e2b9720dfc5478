/*
 * Drives the settings screen under Robolectric and checks how its preferences reach the rest of
 * the app. It covers the units system gating the custom unit choices, validation of typed birth
 * year and weight, the options menu leading to help and donate, and orientation applied to screens
 * already open. Preferences are found by their string-resource keys and changed either directly or
 * through their dialog. The Settings from SettingsSystem shows what was stored.
 */
package com.syreto.cycledroid.donate.activity.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.DonateActivity;
import com.syreto.cycledroid.donate.activity.FormatterSettings;
import com.syreto.cycledroid.donate.activity.HelpActivity;
import com.syreto.cycledroid.donate.activity.mock.ExampleTripCity;
import com.syreto.cycledroid.donate.model.Unit;
import com.syreto.cycledroid.donate.widget.ValidatablePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.Observable;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * JUnit builds a new test object for each test, so every test gets its own freshly set-up
     * settings screen.
     */
    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    private final Settings settings = SettingsSystem.getInstance(activity);

    private Preference pref(int key) {
        return activity.findPreference(activity.getString(key));
    }

    /**
     * Sets the list value directly, without opening the list dialog; the value stored is the
     * string resource's text.
     */
    private void choose(int key, int value) {
        ((ListPreference) pref(key)).setValue(activity.getString(value));
    }

    /** Types the text into the preference's dialog, as the user does, and presses OK. */
    private void enter(int key, String text) {
        ValidatablePreference preference = (ValidatablePreference) pref(key);
        ListView list = activity.getListView();
        // Clicking the preference's row in the screen's list is what opens its dialog; the row is
        // found by identity among the adapter's items.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference)
                list.performItemClick(null, i, i);
        }
        preference.getEditText().setText(text);
        ((AlertDialog) preference.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the OK click posted before the caller reads the
        // settings.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T open(Class<T> screen) {
        // Takes the intent the settings screen started last and fails unless it targets the
        // expected class; only then is that activity built from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity((Class) screen, intent).setup().get();
    }

    @Test
    public void customUnitsSystemEnablesAndAppliesTheUnitSettings() {
        choose(R.string.key_distance_unit, R.string.unit_distance_mi_value);
        // While the units system is not custom, the unit choices stay disabled and the stored mi
        // value is ignored: distance and speed still report metric units.
        assertFalse(pref(R.string.key_distance_unit).isEnabled());
        assertEquals(Unit.Distance.KM, settings.getDistanceUnit());
        assertEquals(Unit.Speed.KMH, settings.getSpeedUnit());

        FormatterSettings formatter = new FormatterSettings(activity, settings);
        final int[] changes = {0};
        // Counts the formatter's notifications, to show that one units change notifies exactly
        // once.
        formatter.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                changes[0]++;
            }
        });
        choose(R.string.key_units_system, R.string.units_system_custom_value);
        // Switching to custom enables the unit choices and applies the mi value stored earlier
        // without choosing it again.
        assertTrue(pref(R.string.key_distance_unit).isEnabled());
        assertEquals(1, changes[0]);
        assertEquals(Unit.Distance.MI, settings.getDistanceUnit());
        assertEquals("mi", formatter.getDistance(new ExampleTripCity(activity)).getUnit());
        // 45 degrees is a 100 percent slope, since tan 45° is 1; the conversion is checked both
        // ways within 0.01.
        assertEquals(100f, Unit.convertAngle(45f, Unit.Angle.DEGREE, Unit.Angle.PERCENT), 0.01f);
        assertEquals(45f, Unit.convertAngle(100f, Unit.Angle.PERCENT, Unit.Angle.DEGREE), 0.01f);
    }

    @Test
    public void birthYearAndWeightSaveOnlyValidText() {
        // Every text here must be rejected: the whole numbers 1849 and 2015, the fraction 1979.5,
        // empty text and non-numeric text, so the year stays at 1980.
        for (String text : new String[] {"1849", "2015", "1979.5", "", "x"})
            enter(R.string.key_calories_birth_year, text);
        assertEquals(1980, settings.getBirthYear());
        enter(R.string.key_calories_birth_year, "1975");
        assertEquals(1975, settings.getBirthYear());

        for (String text : new String[] {"70.5", ""})
            enter(R.string.key_calories_weight, text);
        // Neither 70.5 nor empty text is taken, so the weight stays at 75, while a whole number
        // such as 82 is saved.
        assertEquals(75f, settings.getWeight(), 0f);
        enter(R.string.key_calories_weight, "82");
        assertEquals(82f, settings.getWeight(), 0f);
    }

    @Test
    public void menuOpensHelpAndDonateUnlessDonateIsRemoved() throws Exception {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.donate).isVisible());
        ((CheckBoxPreference) pref(R.string.key_remove_donate)).setChecked(true);
        // Checking remove donate hides the donate item the next time the menu is prepared.
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.donate).isVisible());

        shadowOf(activity).clickMenuItem(R.id.help);
        HelpActivity help = open(HelpActivity.class);
        WebView page = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        // The help screen shows a WebView as the first child of its content and loads the bundled
        // help page into it.
        assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
        // AssetManager.open throws if the asset named by help_file is not packaged, so this line
        // proves the file exists.
        help.getAssets().open(activity.getString(R.string.help_file)).close();

        shadowOf(activity).clickMenuItem(R.id.donate);
        DonateActivity donate = open(DonateActivity.class);
        TextView message = (TextView) ((ViewGroup) donate.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.donate_message), message.getText().toString());
    }

    @Test
    public void everyOpenScreenFollowsTheOrientationSettingAtOnce() {
        // The donate screen is opened before the change, to show that a screen already open
        // follows the new orientation without being rebuilt.
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
        choose(R.string.key_orientation, R.string.orientation_landscape_value);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, donate.getRequestedOrientation());
        choose(R.string.key_orientation, R.string.orientation_portrait_value);
        // Switching back to portrait reaches the open donate screen in the same way.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, donate.getRequestedOrientation());
    }
}
