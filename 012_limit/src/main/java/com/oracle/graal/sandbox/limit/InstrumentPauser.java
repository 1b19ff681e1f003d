/*
 * Runs a worker loop that pauses or resumes an instrument on request, coordinating through the
 * instrument's monitor. Callers set a request flag with requestPause or requestResume and wake the
 * loop. The loop performs the action, records the paused state, clears both flags and notifies all
 * waiters, so awaitPaused can block until a pause has taken effect. requestStop ends the loop, and
 * a shared cached thread pool is offered to run it.
 */
package com.oracle.graal.sandbox.limit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class InstrumentPauser implements Runnable {

    private final Instrument instrument;
    /**
     * These flags are read and written only while holding the instrument's monitor, which is why
     * they are not volatile.
     */
    private boolean pauseRequested;
    private boolean resumeRequested;
    private boolean paused = false;
    private boolean stopped = false;

    InstrumentPauser(Instrument instrument) {
        this.instrument = instrument;
    }

    @Override
    public void run() {
        synchronized (instrument) {
            while (!stopped) {
                // Sleeps until a request or a stop arrives. Interrupts are ignored and the
                // condition is re-checked, so only requestStop ends the outer loop.
                while (!pauseRequested && !resumeRequested && !stopped) {
                    try {
                        instrument.wait();
                    } catch (InterruptedException e) {
                    }
                }

                // When a stop wakes the loop with no request pending, this block is skipped and
                // the outer loop exits.
                if (pauseRequested || resumeRequested) {
                    try {
                        if (pauseRequested) {
                            try {
                                long startTime = System.currentTimeMillis();
                                PauseListener listener = instrument.getPauseListener();
                                if (listener != null) {
                                    listener.pause();
                                }
                                long endTime = System.currentTimeMillis();
                                Instrument.log(instrument, "Instrument paused in %dms.", endTime - startTime);
                            } finally {
                                // Set in finally so that a failing pause listener still marks the
                                // instrument paused and releases awaitPaused, although the
                                // exception then propagates out of run.
                                paused = true;
                            }
                        } else {
                            try {
                                long startTime = System.currentTimeMillis();
                                Instrument.log(instrument, "Resume initiated for instrument.");
                                instrument.resume();
                                long endTime = System.currentTimeMillis();
                                Instrument.log(instrument, "Instrument resumed in %dms.", endTime - startTime);
                            } finally {
                                paused = false;
                            }
                        }
                    } finally {
                        // The action runs while the monitor is held, so requests from other
                        // threads block until it finishes. Clearing the flags and notifying in
                        // finally wakes waiters even on failure.
                        pauseRequested = false;
                        resumeRequested = false;
                        instrument.notifyAll();
                    }
                }
            }
        }
    }

    void requestPause() {
        synchronized (instrument) {
            // Clearing the opposite flag makes the latest request win if both arrive before the
            // loop wakes.
            pauseRequested = true;
            resumeRequested = false;
            instrument.notifyAll();
        }
    }

    void requestResume() {
        synchronized (instrument) {
            resumeRequested = true;
            pauseRequested = false;
            instrument.notifyAll();
        }
    }

    /**
     * Takes effect only while the loop is waiting or after its current action, and it does not
     * undo a pause.
     */
    void requestStop() {
        synchronized (instrument) {
            stopped = true;
            instrument.notifyAll();
        }
    }

    /**
     * Returns at once if already paused. Interrupts are ignored, so it waits indefinitely if no
     * pause ever completes or the loop is not running.
     */
    void awaitPaused() {
        long startTime = System.currentTimeMillis();
        Instrument.log(instrument, "Waiting for instrument to be paused.");
        synchronized (instrument) {
            while (!paused) {
                try {
                    instrument.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        long endTime = System.currentTimeMillis();
        Instrument.log(instrument, "Waiting for instrument to be paused finished in %dms.", endTime - startTime);
    }

    /**
     * Created lazily with double-checked locking, and volatile publishes the fully configured
     * executor to other threads.
     */
    private static volatile ThreadPoolExecutor pauseExecutor;

    static ExecutorService getPauseExecutor() {
        ThreadPoolExecutor pauseExecutor = InstrumentPauser.pauseExecutor;
        if (pauseExecutor == null) {
            synchronized (InstrumentPauser.class) {
                pauseExecutor = InstrumentPauser.pauseExecutor;
                if (pauseExecutor == null) {
                    pauseExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool(new NamedThreadFactory("Sandbox Pause Instrument Thread"));
                    // Idle pool threads end after one second instead of the cached pool's usual
                    // sixty, so threads do not linger between pauses.
                    pauseExecutor.setKeepAliveTime(1, TimeUnit.SECONDS);
                    InstrumentPauser.pauseExecutor = pauseExecutor;
                }
            }
        }
        return pauseExecutor;
    }
}
