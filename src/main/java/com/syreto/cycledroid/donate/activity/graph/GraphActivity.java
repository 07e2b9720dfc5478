/*
 * Shows a trip's altitude and speed graphs. onCreate looks the trip up by the intent's id, sets
 * bounds and label formatters from the generators and settings at once, then queues one
 * GetGraphDataTask that reads both generators off the main thread. When that task finishes, its
 * points go into the graphs.
 */
package com.syreto.cycledroid.donate.activity.graph;

import android.app.Activity;
import android.os.Bundle;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewData;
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
import com.syreto.cycledroid.donate.formatter.ValueFormatter;
import com.syreto.cycledroid.donate.model.Trip;
import com.syreto.cycledroid.donate.ui.ActivityManager;
import com.syreto.cycledroid.donate.ui.ActivityManagerSettings;

/**
 * Shows the trip given by TripActivity.INTENT_TRIP_ID as two graphs, altitude over distance and
 * speed over time; their points are read in the background.
 */
public class GraphActivity extends Activity implements AsyncTaskReceiver {

    /** Reads the pairs of each graph off the main thread. */
    private static class GetGraphDataTask extends ExtendedAsyncTask {
        private final GraphDataGenerator[] generators;
        private final GraphViewData[][] data;

        GetGraphDataTask(AsyncTaskReceiver receiver, GraphDataGenerator... generators) {
            super(receiver);
            this.generators = generators;
            // One slot per generator, filled by executeTask in the same order; taskFinishes puts
            // data[i] into graphs[i], so the generators must be passed in the order of the graphs
            // array.
            data = new GraphViewData[generators.length][];
        }

        @Override
        protected void executeTask() {
            // Runs off the main thread; a generator that throws leaves its slot and the later ones
            // null.
            for (int i = 0; i < generators.length; i++)
                data[i] = generators[i].generate();
        }
    }

    private ActivityManager activityManager;
    private Database database;
    private AsyncTaskQueue asyncTaskQueue;
    private GetGraphDataTask task;
    private GraphView[] graphs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graph);

        Settings settings = SettingsSystem.getInstance(this);
        activityManager = new ActivityManagerSettings(this, settings);
        database = DatabaseSQLite.getInstance(this, settings);
        // The intent must carry the trip id; without it, -1 is looked up.
        Trip trip = database.getTripsList().getById(
                getIntent().getLongExtra(TripActivity.INTENT_TRIP_ID, -1));

        GraphDataGenerator altitude = new AltitudeDistanceGenerator(database, trip);
        GraphDataGenerator speed = new SpeedTimeGenerator(database, trip);
        graphs = new GraphView[] { (GraphView) findViewById(R.id.graph_altitude),
                (GraphView) findViewById(R.id.graph_speed) };
        // Bounds are set before any point is read, from the generators' minimum and maximum
        // values. With the altitude-zero setting on, the y axis starts at 0: e.g. altitudes 205 to
        // 241 give a range of 0 to 241 instead of 205 to 241.
        graphs[0].setBounds(altitude.getMinX(), altitude.getMaxX(),
                settings.getGraphAltitudeZero() ? 0 : altitude.getMinY(), altitude.getMaxY());
        // Only the x labels of the altitude graph and the y labels of the speed graph get unit
        // formatters.
        graphs[0].setLabelFormatterX(new DistanceFormatter(new ValueFormatter(),
                settings.getDistanceUnit()));
        graphs[1].setBounds(speed.getMinX(), speed.getMaxX(), speed.getMinY(), speed.getMaxY());
        graphs[1].setLabelFormatterY(new SpeedFormatter(new ValueFormatter(),
                settings.getSpeedUnit()));

        // The queue comes from getInstance and is shared; this activity attaches to it before
        // queuing its task and detaches in onDestroy.
        asyncTaskQueue = AsyncTaskQueueImpl.getInstance();
        asyncTaskQueue.attach(this);
        task = new GetGraphDataTask(asyncTaskQueue, altitude, speed);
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
        // Any other task finishing on the shared queue is ignored; only the task queued in
        // onCreate fills the graphs.
        if (task == this.task) {
            for (int i = 0; i < graphs.length; i++)
                graphs[i].setData(this.task.data[i]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        activityManager.detachActivity(this);
        // Passes whether the activity is finishing rather than being recreated.
        database.finish(isFinishing());
        asyncTaskQueue.detach(this);
    }
}
