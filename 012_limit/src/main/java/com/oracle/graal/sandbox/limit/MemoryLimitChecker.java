/*
 * Samples one context's memory usage at fixed intervals and, when the estimated retained heap
 * nears the limit, submits a RetainedSizeTask to a shared pool to measure it exactly. The estimate
 * is the last measured retained size plus the usage growth since sizeBaseline. sizeBaseline is the
 * usage when the last completed measurement was scheduled, pendingBaseline the usage when the
 * in-flight one was, and previousBaseline the one before that. tick runs on the PeriodicTask
 * thread and collects a finished measurement before deciding whether to schedule another. An
 * exception from tick leaves PeriodicTask.run, which stops the checker once the context is gone or
 * a measurement reports the limit exceeded.
 */
package com.oracle.graal.sandbox.limit;

import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

final class MemoryLimitChecker extends PeriodicTask {

    /**
     * Shared by every checker and built on first use; volatile so the double-checked read in
     * getRetainedPool sees a fully configured pool.
     */
    private static volatile ThreadPoolExecutor retainedPool = null;

    static ExecutorService getRetainedPool() {
        ThreadPoolExecutor pool = MemoryLimitChecker.retainedPool;
        if (pool == null) {
            synchronized (MemoryLimitChecker.class) {
                pool = MemoryLimitChecker.retainedPool;
                if (pool == null) {
                    // The cast holds because the JDK builds cached pools as ThreadPoolExecutor;
                    // idle measurement threads expire after one second.
                    pool = (ThreadPoolExecutor) Executors.newCachedThreadPool(new NamedThreadFactory("Sandbox Retained Size Computation Thread"));
                    pool.setKeepAliveTime(1L, TimeUnit.SECONDS);
                    MemoryLimitChecker.retainedPool = pool;
                }
            }
        }
        return pool;
    }

    /**
     * Weak, so the checker does not keep an unreferenced context alive; once it is cleared, tick
     * cancels the checker.
     */
    private final WeakReference<ExecutionContext> contextRef;
    private final PauseGate pauseGate;
    private final Instrument engine;
    private final long maxHeapBytes;
    private final double limitFactor;
    private final long retainedIntervalMillis;
    /**
     * lastSize, retainedSize and sizeBaseline are volatile because RetainedSizeTask reads them
     * from another thread to order contexts by headroom.
     */
    volatile long lastSize;
    volatile long retainedSize;
    volatile long sizeBaseline;
    private long previousBaseline;
    private long pendingBaseline;
    /**
     * True from submission until tick collects the result; while set, no second measurement is
     * submitted.
     */
    volatile boolean retainedScheduled;
    private long lastScheduledMillis;
    private AtomicLong invocationCount = new AtomicLong();
    /**
     * Handed to calculateContextHeapSize so another thread can abort a running measurement;
     * RetainedSizeTask resets it to false after each measurement.
     */
    final AtomicBoolean cancelFlag;
    volatile Future<RetainedSizeTask.RetainedSizeResult> retainedFuture;

    MemoryLimitChecker(ExecutionContext context, Instrument engine, PauseGate pauseGate) {
        super(context.memoryCheckInterval.toMillis(), TimeUnit.MILLISECONDS);
        this.contextRef = new WeakReference<>(context);
        this.pauseGate = pauseGate;
        this.engine = engine;
        this.maxHeapBytes = context.maxHeapMemory;
        this.limitFactor = context.retainedSizeCheckFactor;
        this.retainedIntervalMillis = context.retainedSizeCheckInterval.toMillis();
        this.cancelFlag = new AtomicBoolean(false);
    }

    /**
     * Lowers any baseline that lies above the new usage, so afterwards newSize >= sizeBaseline and
     * the growth term in tick is never negative. Example: baselines 500 (previous) and 800
     * (current), usage 600: previousBaseline stays 500, sizeBaseline falls to 500, and a
     * pendingBaseline above 600 also becomes 500.
     */
    private long refreshSize(ExecutionContext context) {
        long newSize = context.getMemoryUsage();
        lastSize = newSize;
        // reset baselines that lie above the new size
        if (newSize < previousBaseline) {
            previousBaseline = 0;
        }
        if (newSize < sizeBaseline) {
            sizeBaseline = previousBaseline;
        }
        if (newSize < pendingBaseline) {
            pendingBaseline = sizeBaseline;
        }
        return newSize;
    }

    @Override
    protected void tick() {
        // The count only tags log lines and detects the first run.
        long invocationNo = invocationCount.incrementAndGet();
        ExecutionContext context = contextRef.get();
        if (invocationNo == 1 && context != null) {
            Instrument.logForContext(engine, context, "[memory-limit-checker-invocation-no-%d] Memory limit checker initiated for context.", invocationNo);
        }
        // A disabled check returns without cancelling, so tick keeps being called.
        if (context != null && !context.memoryCheckEnabled) {
            return;
        }
        if (context == null || context.isClosed()) {
            // Asks any running measurement for this context to stop; cancelChecker throws itself,
            // and the throw only marks the path as ending.
            cancelFlag.set(true);
            throw cancelChecker(engine, context, invocationNo, "context closed");
        }

        long newSize = refreshSize(context);

        // retainedFuture is assigned before retainedScheduled is set, so it is non-null here.
        if (retainedScheduled && retainedFuture.isDone()) {
            awaitRetainedSize(context, invocationNo);
        }
        // Example: maxHeapBytes 1000 and factor 0.7 give a threshold of 700; retainedSize 500 plus
        // growth 550 - 300 = 250 makes 750, so a measurement is scheduled. Before the first
        // measurement, retainedSize and sizeBaseline are 0 and the estimate is the raw usage.
        long diff = newSize - sizeBaseline;
        if (retainedSize + diff > maxHeapBytes * limitFactor && !retainedScheduled) {
            if (pauseGate != null) {
                // hold the gate's monitor while checking its pause flag and scheduling
                synchronized (pauseGate) {
                    scheduleRetainedSize(context, newSize, invocationNo);
                }
            } else {
                scheduleRetainedSize(context, newSize, invocationNo);
            }
        }
    }

    /**
     * The default result (-1, false) survives a failed get, so a failure neither cancels the
     * checker nor changes the estimate. Since the future is already done, the loop makes a single
     * pass.
     */
    private void awaitRetainedSize(ExecutionContext context, long invocationNo) {
        // only called once the future is done, so waiting for its result does not block
        RetainedSizeTask.RetainedSizeResult result = new RetainedSizeTask.RetainedSizeResult(-1, false);
        do {
            try {
                result = retainedFuture.get();
            } catch (ExecutionException e) {
                Instrument.logErrorForContext(engine, context, "[memory-limit-checker-invocation-no-%d] Retained size computation task threw an exception for context!", e, new Object[]{invocationNo});
            } catch (InterruptedException | CancellationException e) {
                // ignored
            }
        } while (!retainedFuture.isDone());
        Instrument.logForContext(engine, context, "[memory-limit-checker-invocation-no-%d] Scheduled retained size computation finished for context.", invocationNo);
        retainedScheduled = false;

        // Set when the task found the limit exceeded (and closed the context), the context already
        // closed, or no env available.
        if (result.exceeded) {
            throw cancelChecker(engine, context, invocationNo, "retained size computation result");
        }
        // A cancelled or unsupported measurement yields -1 and leaves the estimate alone.
        // Otherwise the baselines shift, so growth is counted from the usage at the moment this
        // measurement was scheduled.
        if (result.retainedBytes >= 0) {
            retainedSize = result.retainedBytes;
            previousBaseline = sizeBaseline;
            sizeBaseline = pendingBaseline;
        }
    }

    /**
     * Skipped while the gate reports pausing. Otherwise submissions are rate-limited to one per
     * retainedIntervalMillis, and since lastScheduledMillis starts at 0, the first is allowed at
     * once. Example: interval 10000, last at 5000, now 12000 gives 7000 < 10000, so it is skipped.
     */
    private void scheduleRetainedSize(ExecutionContext context, long newSize, long invocationNo) {
        if (pauseGate != null && pauseGate.pausing) {
            return;
        }
        if (System.currentTimeMillis() - lastScheduledMillis >= retainedIntervalMillis) {
            Instrument.logForContext(engine, context, "[memory-limit-checker-invocation-no-%d] Retained size computation requested on schedule for context.", invocationNo);
            // Recorded before submission so it matches the usage the measurement starts from.
            pendingBaseline = newSize;
            retainedFuture = getRetainedPool().submit(new RetainedSizeTask(context, invocationNo));
            retainedScheduled = true;
            lastScheduledMillis = System.currentTimeMillis();
        }
    }

    /**
     * Logs and always throws; the RuntimeException return type lets callers write throw. A null
     * context means the weak reference was already cleared.
     */
    private static RuntimeException cancelChecker(Instrument instrument, ExecutionContext context, long invocationNo, String reason) {
        if (context == null) {
            Instrument.log(instrument, "[memory-limit-checker-invocation-no-%d] Memory limit checker cancelled for already collected context.", invocationNo);
        } else {
            Instrument.log(instrument, "[memory-limit-checker-invocation-no-%d] Memory limit checker cancelled for context. Reason: %s.", invocationNo, reason);
        }
        throw new RuntimeException("Memory Limit Checker Task Cancelled!");
    }
}
