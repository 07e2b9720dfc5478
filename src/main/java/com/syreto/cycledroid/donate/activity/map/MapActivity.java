/*
 * Shows a trip's route on a map. onCreate looks the trip up by the intent's id, binds a MapManager
 * to the layout's MapView and queues a GetMapPointsTask given the database, the trip and that
 * manager. When the shared queue reports this task finished, the manager draws the gathered
 * points. onDestroy detaches from the activity manager, the database and the queue.
 */
package com.syreto.cycledroid.donate.activity.map;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.maps.MapView;
import com.syreto.cycledroid.donate.R;
import com.syreto.cycledroid.donate.activity.settings.Settings;
import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.activity.trip.TripActivity;
import com.syreto.cycledroid.donate.asynctask.AsyncTaskQueue;
import com.syreto.cycledroid.donate.asynctask.AsyncTaskQueueImpl;
import com.syreto.cycledroid.donate.asynctask.AsyncTaskReceiver;
import com.syreto.cycledroid.donate.asynctask.ExtendedAsyncTask;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.DatabaseSQLite;
import com.syreto.cycledroid.donate.model.Trip;
import com.syreto.cycledroid.donate.ui.ActivityManager;
import com.syreto.cycledroid.donate.ui.ActivityManagerSettings;

/**
 * Shows the trip given by TripActivity.INTENT_TRIP_ID as a line on the map; its points are read
 * in the background.
 */
public class MapActivity extends Activity implements AsyncTaskReceiver {
    private ActivityManager activityManager;
    private Database database;
    private AsyncTaskQueue asyncTaskQueue;
    /**
     * Kept to tell this activity's task apart from others finishing on the shared queue.
     */
    private ExtendedAsyncTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);

        Settings settings = SettingsSystem.getInstance(this);
        activityManager = new ActivityManagerSettings(this, settings);
        database = DatabaseSQLite.getInstance(this, settings);
        // The intent must carry the trip id; without it, -1 is looked up.
        Trip trip = database.getTripsList().getById(
                getIntent().getLongExtra(TripActivity.INTENT_TRIP_ID, -1));

        asyncTaskQueue = AsyncTaskQueueImpl.getInstance();
        asyncTaskQueue.attach(this);
        // The manager is created here on the main thread with the view from the layout, and
        // travels with the task so taskFinishes can reach it.
        task = new GetMapPointsTask(asyncTaskQueue, database, trip,
                new MapManager((MapView) findViewById(R.id.map)));
        asyncTaskQueue.addTask(task);
    }

    @Override
    public void updateProgress(ExtendedAsyncTask task, int progress) {
    }

    @Override
    public void taskStarts(ExtendedAsyncTask task) {
    }

    @Override
    public void taskFinishes(ExtendedAsyncTask task) {
        // The cast holds because only a GetMapPointsTask is ever stored in this.task.
        if (task == this.task)
            ((GetMapPointsTask) task).getManager().draw();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        activityManager.detachActivity(this);
        database.finish(isFinishing());
        asyncTaskQueue.detach(this);
    }
}
