package com.syreto.cycledroid.donate.activity.map;

import android.app.Activity;

/**
 * SKELETON: the map work fills it in.
 */
public class MapActivity extends Activity {
}
