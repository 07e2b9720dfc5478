package com.syreto.cycledroid.donate.activity;

import android.app.Activity;

/**
 * SKELETON: the settings work fills it in.
 */
public class DonateActivity extends Activity {
}
