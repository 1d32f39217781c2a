/*
 * Produces threads from the platform's default thread factory. Each thread gets the same fixed
 * name and runs its task wrapped in a PriorityRunnable, so the thread sets its own process
 * priority before the work starts.
 */
package app.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.common.Checks;

public class NamedThreadFactory implements ThreadFactory {

    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String threadName;
    private final int priority;

    public NamedThreadFactory(final String name) {
        this(name, 0);
    }

    public NamedThreadFactory(final String name, int priority) {
        this.threadName = Checks.checkNotNull(name, "Name must not be null");
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        final Thread thread = defaultFactory.newThread(new PriorityRunnable(r, priority));
        thread.setName(threadName);
        return thread;
    }
}
