/*
 * Checks that SettingsActivity keeps the screen on while TripService reports a recording state,
 * and no longer once the lock-screen checkbox is ticked.
 */
package com.syreto.cycledroid.donate.service;

import static org.junit.Assert.*;

import android.preference.CheckBoxPreference;
import android.view.WindowManager;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In package service, to set the recording state as TripService does. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {

    /**
     * Writes the static service state and tells NOTIFIER's observers; setChanged must come first,
     * since an Observable ignores notifyObservers until marked changed.
     */
    private static void setState(ServiceState.State state) {
        TripService.getState().state = state;
        TripService.NOTIFIER.setChanged();
        TripService.NOTIFIER.notifyObservers(TripService.getState());
    }

    /**
     * The state is static, so it is reset after each test lest the next start with recording on.
     */
    @After
    public void stopRecording() {
        setState(ServiceState.State.SERVICE_DISABLED);
    }

    @Test
    public void screenIsKeptOnWhileRecordingUnlessLockScreen() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(keptOn(activity));
        setState(ServiceState.State.FIX);
        assertTrue(keptOn(activity));
        ((CheckBoxPreference) activity.findPreference(activity.getString(R.string.key_lock_screen))).setChecked(true);
        assertFalse(keptOn(activity));
    }

    private static boolean keptOn(SettingsActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
