/*
 * Launches the app's launcher activity in Robolectric and prints its title, followed by each list
 * row's two text lines, to standard output. It asserts nothing; it only shows the first screen.
 */
package com.syreto.cycledroid.donate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the launcher activity of the manifest, and prints what
 * its screen shows. Run it with `mvn -B -q test -Dtest=StartApp`; the default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so the test follows whatever activity is
        // declared as the launcher.
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println(activity.getTitle());
        // The launcher screen is expected to have a list with the android list id and rows with
        // text1 and text2; otherwise this throws.
        final ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view.
            final View row = list.getAdapter().getView(i, null, list);
            System.out.println("- " + ((TextView) row.findViewById(android.R.id.text1)).getText() + "\n  "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText().toString().replace("\n", "\n  "));
        }
    }
}
