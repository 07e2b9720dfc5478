package com.syreto.cycledroid.donate.activity.tripslist;

import android.app.Activity;

/**
 * SKELETON: the screens work fills it in.
 */
public class TripsListActivity extends Activity {
}
