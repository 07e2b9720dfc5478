/*
 * Adapts AsyncTask to the receiver callbacks. Subclasses put their work in executeTask, which runs
 * on a background thread. The lifecycle hooks relay start, progress and finish to the receiver
 * given in the constructor.
 */
package com.syreto.cycledroid.donate.asynctask;

import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task with a unique id that runs {@link #executeTask()} off the main thread and reports its
 * start, progress and finish to its receiver on the main thread.
 */
public abstract class ExtendedAsyncTask extends AsyncTask<Void, Integer, Void> {

    private static final AtomicLong nextId = new AtomicLong();

    /**
     * Ids come from one static AtomicLong, so every task gets a different id, counting up from 0,
     * even when tasks are built on different threads.
     */
    private final long id = nextId.getAndIncrement();
    private final AsyncTaskReceiver receiver;

    public ExtendedAsyncTask(AsyncTaskReceiver receiver) {
        this.receiver = receiver;
    }

    public long getId() {
        return id;
    }

    protected abstract void executeTask();

    @Override
    protected void onPreExecute() {
        receiver.taskStarts(this);
    }

    @Override
    protected Void doInBackground(Void... params) {
        executeTask();
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first published value is passed on, so publishProgress must be given at least
        // one value.
        receiver.updateProgress(this, values[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask calls this only for a task that was not cancelled, so a cancelled task never
        // sends taskFinishes.
        receiver.taskFinishes(this);
    }
}
