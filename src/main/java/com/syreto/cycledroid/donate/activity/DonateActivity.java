/*
 * Shows a single text view holding the donate message string resource, creates an
 * ActivityManagerSettings from the shared settings in onCreate, and detaches the activity from it
 * in onDestroy.
 */
package com.syreto.cycledroid.donate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.ui.ActivityManager;
import com.syreto.cycledroid.donate.ui.ActivityManagerSettings;

/**
 * Shows the donate message. It calls no payment service.
 */
public class DonateActivity extends Activity {

    private ActivityManager activityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView view = new TextView(this);
        view.setText(R.string.donate_message);
        setContentView(view);

        // Built after the content view is set; onDestroy relies on this field being non-null.
        activityManager = new ActivityManagerSettings(this, SettingsSystem.getInstance(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityManager.detachActivity(this);
    }
}
