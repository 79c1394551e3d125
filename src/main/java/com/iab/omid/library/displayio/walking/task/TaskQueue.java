package com.iab.omid.library.displayio.walking.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A queue of tasks to be executed.
 */
public class TaskQueue implements CallbackTask.TaskListener {

    private final BlockingQueue<Runnable> workQueue;
    private final ArrayDeque<CallbackTask> pendingTasks;
    private final ThreadPoolExecutor executor;
    private CallbackTask currentTask = null;

    public TaskQueue() {
        pendingTasks = new ArrayDeque<CallbackTask>();
        workQueue = new LinkedBlockingQueue<Runnable>();
        // With one core thread and one max thread, at most one task body runs at a time, in
        // submission order.
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);
    }

    /**
     * Run the next task in the queue. For internal use only.
     */
    private void runNext() {
        // An empty queue yields null, which marks the queue idle so the next enqueue starts work
        // at once.
        currentTask = pendingTasks.poll();

        if (currentTask != null) {
            currentTask.executeOn(executor);
        }
    }

    /**
     * Implementation of TaskListener, called when a CallbackTask has completed.
     *
     * @param task CallbackTask that has completed
     */
    @Override
    public void onTaskComplete(CallbackTask task) {
        // Clearing first lets runNext leave the queue idle when nothing is pending.
        currentTask = null;
        runNext();
    }

    /**
     * Add a task to the queue. Begin the task if no other task is running.
     *
     * @param task CallbackTask to be executed
     */
    public void enqueue(CallbackTask task) {
        // The listener must be attached before the task can run, or its completion would never
        // start the next task.
        task.setListener(this);
        pendingTasks.add(task);

        // A running task starts its successor when it completes, so this starts work only when
        // idle.
        if (currentTask == null) {
            runNext();
        }
    }
}
