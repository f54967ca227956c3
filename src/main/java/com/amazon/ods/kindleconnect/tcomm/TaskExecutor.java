/*
 * Runs background work on one shared scheduled pool of five threads, created when the class is
 * first loaded. Work can be submitted once, after a delay, or at a fixed rate. Submission errors
 * are logged and swallowed. shutdown ends the shared pool for good, because the field is assigned
 * only in the static initializer, so any later submission fails and is only logged.
 */
package com.amazon.ods.kindleconnect.tcomm;

import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.threads.DpScheduledThreadPoolExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This class is responsible for creating a threadpool , and submitting job to it.
 */
public class TaskExecutor {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.TaskExecutor");

    private static DpScheduledThreadPoolExecutor kcScheduledThreadPoolExecutor;

    private static final int THREAD_COUNT = 5;


    static {
        // Built once per class load; every caller in the process shares these five threads.
        kcScheduledThreadPoolExecutor = new DpScheduledThreadPoolExecutor(THREAD_COUNT, "KCAPPThreadPool", null);
    }


    /**
     * Schedules with zero delay, so the task runs as soon as a thread is free; the Boolean result
     * is never read.
     */
    public static void execute(final Callable<Boolean> callable) {
        // These flags are read only for the log line; submission goes ahead even when the pool is
        // shut down.
        boolean shutdown = kcScheduledThreadPoolExecutor.isShutdown();
        boolean terminated = kcScheduledThreadPoolExecutor.isTerminated();
        kcLogger.debug("execute", "Checking the status of this new threadpool shutdown", shutdown, " terminated ", terminated);

        kcLogger.debug("execute", "Submitting callable to executor service callable ", callable);
        try {
            kcScheduledThreadPoolExecutor.schedule(callable, 0, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            kcLogger.error("execute", "failed", t);
        }
    }

    public static void execute(final Callable<Boolean> callable, long delay, TimeUnit timeUnit) {
        kcLogger.debug("execute", "Submitting callable to executor service after a delay callable %s", callable);
        try {
            kcScheduledThreadPoolExecutor.schedule(callable, delay, timeUnit);
        } catch (Throwable t) {
            kcLogger.error("execute", "failed", t);
        }
    }

    /**
     * Returns null when scheduling fails, so a caller that later cancels the task must check for
     * null.
     */
    public static ScheduledFuture<?> execute(Runnable command, long initialDelay, long period, TimeUnit timeUnit) {
        kcLogger.debug("execute", "Submitting callable to executor service after a delay callable %s", command);
        ScheduledFuture<?> schedule = null;
        try {
            schedule = kcScheduledThreadPoolExecutor.scheduleAtFixedRate(command, initialDelay, period, timeUnit);
        } catch (Throwable t) {
            kcLogger.error("execute", "failed", t);
        }
        return schedule;
    }

    public static void shutdown() {
        kcLogger.info("shutdown", "Threadpool is shutdown");
        // No new pool is created after this, so every later execute call fails and only logs.
        kcScheduledThreadPoolExecutor.properShutdown();
    }


}
