/*
 * Checks that AsyncTaskQueueImpl runs a task's body off the main thread. It also checks that a
 * task that finished while no receiver was attached is handed once to the next receiver that
 * attaches. The task is queued and waited for by idling the main looper; only then is a receiver
 * attached, detached and attached again.
 */
package com.syreto.cycledroid.donate.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskQueueImplTest {

    @Test
    public void finishedTaskReachesReceiverAttachedLater() throws InterruptedException {
        final AsyncTaskQueue queue = AsyncTaskQueueImpl.getInstance();
        final List<Object> events = new ArrayList<Object>();
        final ExtendedAsyncTask task = new ExtendedAsyncTask(queue) {
            @Override
            protected void executeTask() {
                // Records which thread runs the body, which must be a background thread.
                events.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "background");
            }
        };
        queue.addTask(task);
        // Up to about five seconds; idling the main looper lets the task's completion reach the
        // queue.
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        final AsyncTaskReceiver receiver = new AsyncTaskReceiver() {
            public void updateProgress(ExtendedAsyncTask t, int progress) {
                events.add(progress);
            }

            public void taskStarts(ExtendedAsyncTask t) {
                events.add("starts");
            }

            public void taskFinishes(ExtendedAsyncTask t) {
                events.add(t);
            }
        };
        // Attaching after the task has finished delivers taskFinishes for it at once, with no
        // start or progress events.
        queue.attach(receiver);
        assertSame(task, queue.getLast());
        // After clearLast the finished task is no longer handed out, so attaching again records
        // nothing.
        queue.clearLast();
        queue.detach(receiver);
        queue.attach(receiver);
        queue.detach(receiver);
        // Only the background marker and a single finish report were recorded, in that order.
        assertEquals(List.of("background", task), events);
    }
}
