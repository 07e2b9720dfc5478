package com.syreto.cycledroid.donate.activity.graph;

import android.app.Activity;

/**
 * SKELETON: the graph work fills it in.
 */
public class GraphActivity extends Activity {
}
