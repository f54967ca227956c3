/*
 * A scheduled thread pool with named threads that shuts down in steps: it stops taking tasks,
 * lets the queued ones drain, waits for the running ones, and only then interrupts what is left.
 */
package com.amazon.ods.kindleconnect.threads;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DpScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor implements ProperShutdown {

    private static final long DEFAULT_TIMEOUT_MS = 5000;

    /**
     * @param handler what to do with a task that is refused, null for the default (throw)
     */
    public DpScheduledThreadPoolExecutor(int corePoolSize, final String name, RejectedExecutionHandler handler) {
        super(corePoolSize, new java.util.concurrent.ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        if (handler != null) {
            setRejectedExecutionHandler(handler);
        }
    }

    @Override
    public void properShutdown() {
        properShutdown(DEFAULT_TIMEOUT_MS, DEFAULT_TIMEOUT_MS, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Times in milliseconds: queueTimeout for the queued tasks to start, threadTimeout for the
     * running ones to end, serviceTimeout for the threads to stop once interrupted.
     */
    @Override
    public void properShutdown(long queueTimeout, long threadTimeout, long serviceTimeout) {
        // Periodic tasks would never drain: they are dropped at shutdown.
        setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
        shutdown();
        try {
            long end = System.currentTimeMillis() + queueTimeout;
            while (!getQueue().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            if (!awaitTermination(threadTimeout, TimeUnit.MILLISECONDS)) {
                shutdownNow();
                awaitTermination(serviceTimeout, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
