/*
 * Contract for a one-at-a-time task runner that is itself the receiver of its tasks' events. It
 * passes those events on to any number of attached receivers and keeps the most recent task for
 * receivers that attach late.
 */
package com.syreto.cycledroid.donate.asynctask;

/**
 * Runs tasks one after another and hands their events on to the attached receivers. The tasks
 * report to the queue itself.
 */
public interface AsyncTaskQueue extends AsyncTaskReceiver {

    /** Attaches a receiver; it is told at once of a last task that has finished already. */
    void attach(AsyncTaskReceiver receiver);

    void detach(AsyncTaskReceiver receiver);

    void addTask(ExtendedAsyncTask task);

    /** @return the task added last, running or finished, or null after {@link #clearLast()} */
    ExtendedAsyncTask getLast();

    void clearLast();
}
