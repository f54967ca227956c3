package com.amazon.ods.kindleconnect.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DpScheduledThreadPoolExecutorTest {

  @Test
  public void properShutdownRunsQueuedTasksAndDropsPeriodicOnes() throws Exception {
    DpScheduledThreadPoolExecutor executor = new DpScheduledThreadPoolExecutor(1, "test", null);
    CountDownLatch running = new CountDownLatch(1);
    AtomicInteger queuedRuns = new AtomicInteger();
    AtomicInteger periodicRuns = new AtomicInteger();
    executor.schedule(() -> {
      running.countDown();
      Thread.sleep(100);
      return true;
    }, 0, TimeUnit.MILLISECONDS);
    running.await();
    executor.schedule(() -> queuedRuns.incrementAndGet(), 0, TimeUnit.MILLISECONDS);
    executor.scheduleAtFixedRate(periodicRuns::incrementAndGet, 1, 1, TimeUnit.HOURS);

    executor.properShutdown(1000, 1000, 1000);

    assertTrue(executor.isTerminated());
    assertEquals(1, queuedRuns.get());
    assertEquals(0, periodicRuns.get());
  }
}
