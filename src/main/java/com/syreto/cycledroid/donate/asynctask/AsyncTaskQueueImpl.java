/*
 * Runs at most one task at a time. addTask queues a task and starts it if nothing is running, and
 * taskFinishes frees the running slot and starts the next task. Each task must be built with this
 * queue as its receiver, because only the queue's taskFinishes clears running; events are then
 * relayed to every attached receiver.
 */
package com.syreto.cycledroid.donate.asynctask;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The application's task queue; all of its methods are called on the main thread.
 */
public class AsyncTaskQueueImpl implements AsyncTaskQueue {

    private static AsyncTaskQueueImpl instance = null;

    public static AsyncTaskQueueImpl getInstance() {
        // Created lazily without locking, which relies on every call coming from the main thread.
        if (instance == null)
            instance = new AsyncTaskQueueImpl();
        return instance;
    }

    private final List<AsyncTaskReceiver> receivers = new ArrayList<AsyncTaskReceiver>();
    private final Queue<ExtendedAsyncTask> waiting = new LinkedList<ExtendedAsyncTask>();
    private ExtendedAsyncTask running = null;
    private ExtendedAsyncTask last = null;

    private AsyncTaskQueueImpl() {
    }

    @Override
    public void attach(AsyncTaskReceiver receiver) {
        receivers.add(receiver);
        // A receiver attached after the last task has already finished gets its taskFinishes at
        // once. A last task that is still running reports later through the normal path.
        if (last != null && last.getStatus() == AsyncTask.Status.FINISHED)
            receiver.taskFinishes(last);
    }

    @Override
    public void detach(AsyncTaskReceiver receiver) {
        receivers.remove(receiver);
    }

    @Override
    public void addTask(ExtendedAsyncTask task) {
        // last is set even when the task only waits behind another one.
        last = task;
        waiting.add(task);
        executeNext();
    }

    @Override
    public ExtendedAsyncTask getLast() {
        return last;
    }

    @Override
    public void clearLast() {
        last = null;
    }

    private void executeNext() {
        if (running == null && !waiting.isEmpty()) {
            // Tasks start in the order they were added. For example, with A running while B and C
            // are added, B starts when A finishes and C starts after B.
            running = waiting.poll();
            running.execute();
        }
    }

    @Override
    public void updateProgress(ExtendedAsyncTask task, int progress) {
        // Receivers are copied first, so one may attach or detach during its callback without a
        // ConcurrentModificationException; the other event methods copy for the same reason.
        for (AsyncTaskReceiver receiver : new ArrayList<AsyncTaskReceiver>(receivers))
            receiver.updateProgress(task, progress);
    }

    @Override
    public void taskStarts(ExtendedAsyncTask task) {
        for (AsyncTaskReceiver receiver : new ArrayList<AsyncTaskReceiver>(receivers))
            receiver.taskStarts(task);
    }

    @Override
    public void taskFinishes(ExtendedAsyncTask task) {
        // running is cleared before the receivers hear of the finish, and the next task starts
        // only afterwards, so every receiver sees this finish before the next task's start.
        running = null;
        for (AsyncTaskReceiver receiver : new ArrayList<AsyncTaskReceiver>(receivers))
            receiver.taskFinishes(task);
        executeNext();
    }
}
