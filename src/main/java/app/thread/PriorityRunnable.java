/*
 * Wraps a task so that whichever thread runs it first sets that thread's Android priority to the
 * given value.
 */
package app.thread;

import android.os.Process;

final class PriorityRunnable implements Runnable {

    private final Runnable task;
    private final int priority;

    public PriorityRunnable(final Runnable task, final int priority) {
        this.task = task;
        this.priority = priority;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(priority);
        task.run();
    }
}
