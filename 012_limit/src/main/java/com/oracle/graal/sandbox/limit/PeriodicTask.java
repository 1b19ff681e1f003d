/*
 * Runnable base that calls tick at fixed intervals on a thread from a shared cached pool. run
 * loops until tick throws an unchecked exception. Under the lock it waits while paused, then
 * either runs tick if the deadline has passed or sleeps on the condition until the deadline. pause
 * and resume toggle paused under the same lock, and resume signals the condition, which ends both
 * a paused wait and an interval sleep early.
 */
package com.oracle.graal.sandbox.limit;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

abstract class PeriodicTask implements Runnable {

    /**
     * Shared by all periodic tasks and built lazily with double-checked locking; idle threads
     * expire after ten seconds.
     */
    private static volatile ThreadPoolExecutor checkerPool = null;

    static ThreadPoolExecutor getCheckerPool() {
        ThreadPoolExecutor pool = checkerPool;
        if (pool == null) {
            synchronized (PeriodicTask.class) {
                pool = checkerPool;
                if (pool == null) {
                    pool = (ThreadPoolExecutor) Executors.newCachedThreadPool(new NamedThreadFactory("Sandbox Limit Checker Thread"));
                    pool.setKeepAliveTime(10L, TimeUnit.SECONDS);
                    checkerPool = pool;
                }
            }
        }
        return pool;
    }

    private final ReentrantLock lock = new ReentrantLock();
    private final Condition resumed = lock.newCondition();
    private final long intervalNanos;
    long lastRunNanos;
    /**
     * The next deadline is set from the actual run time, so a late tick does not trigger catch-up
     * runs. Example: interval 1s, deadline 5.0s, tick at 5.3s gives the next run at 6.3s.
     */
    long nextRunNanos;
    boolean paused;

    PeriodicTask(long interval, TimeUnit timeUnit) {
        lastRunNanos = System.nanoTime();
        long intervalNanos = TimeUnit.NANOSECONDS.convert(interval, timeUnit);
        nextRunNanos = lastRunNanos + intervalNanos;
        this.intervalNanos = intervalNanos;
    }

    protected abstract void tick();

    @Override
    public void run() {
        while (true) {
            try {
                boolean notifyTask;
                long currentNanos;
                // An interrupt here, or in either await, is caught below and the loop simply
                // continues, so interrupting the thread does not stop the task.
                lock.lockInterruptibly();
                try {
                    boolean paused;
                    do {
                        paused = this.paused;
                        if (paused) {
                            resumed.await();
                        }
                    } while (paused);
                    currentNanos = System.nanoTime();
                    if ((notifyTask = (currentNanos >= nextRunNanos))) {
                        lastRunNanos = currentNanos;
                        nextRunNanos = currentNanos + intervalNanos;
                    } else {
                        long remaining = nextRunNanos - currentNanos;
                        if (remaining > 0) {
                            // After any wakeup, whether timed out, signalled or spurious, the loop
                            // re-reads the clock and rechecks the pause.
                            resumed.awaitNanos(remaining);
                        }
                    }
                } finally {
                    lock.unlock();
                }
                if (notifyTask) {
                    // Called outside the lock so a long tick does not block pause or resume.
                    tick();
                }
            } catch (InterruptedException ignored) {
                // ignored
            }
        }
    }

    /**
     * Takes effect at the next loop pass; a tick already running completes.
     */
    void pause() {
        Lock l = lock;
        l.lock();
        try {
            paused = true;
        } finally {
            l.unlock();
        }
    }

    void resume() {
        Lock l = lock;
        l.lock();
        try {
            paused = false;
            // A single signal is enough because only the run thread waits on this condition.
            resumed.signal();
        } finally {
            l.unlock();
        }
    }
}
