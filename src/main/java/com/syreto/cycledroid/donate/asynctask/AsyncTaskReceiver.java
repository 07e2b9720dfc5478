/*
 * Callbacks for a task's start, progress and finish, each given the task it concerns, so one
 * receiver can follow several tasks.
 */
package com.syreto.cycledroid.donate.asynctask;

/**
 * Receives the events of an {@link ExtendedAsyncTask}, on the main thread.
 */
public interface AsyncTaskReceiver {

    void updateProgress(ExtendedAsyncTask task, int progress);

    void taskStarts(ExtendedAsyncTask task);

    void taskFinishes(ExtendedAsyncTask task);
}
