/*
 * Its lifecycle runs onCreate first, which attaches the listeners and queues the pauser on the
 * shared pause executor, then the per-context callbacks, then onDispose. The contexts map links
 * each Truffle context to its ExecutionContext. Thread enter and leave callbacks keep a per-thread
 * depth so that nested entries are measured once. Static state is shared by every instrument in
 * the process: the list that setAllPaused walks, the one-time low-memory registration, and the
 * counter numbering each retained size pass. All logging goes to one package logger, at FINE for
 * usage and SEVERE for errors.
 */
package com.oracle.graal.sandbox.limit;

import com.oracle.truffle.api.TruffleContext;
import com.oracle.truffle.api.instrumentation.ContextsListener;
import com.oracle.truffle.api.instrumentation.ThreadsActivationListener;
import com.oracle.truffle.api.instrumentation.TruffleInstrument;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryNotificationInfo;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.management.NotificationEmitter;

/**
 * The instrument the engine creates. It tracks the usage of the threads that enter each context,
 * and drops the context when it closes. For a context made with a CPU time or heap limit (options
 * maxCpuTime, maxHeapMemory) it starts the limit tasks, which end once it is dropped. The option
 * lowMemoryTrigger (bytes of heap in use) starts a retained size computation over all contexts
 * with a heap limit, with every instrument paused, when the heap passes it.
 */
public final class Instrument extends TruffleInstrument implements ContextsListener, ThreadsActivationListener {

    private static final Logger logger = Logger.getLogger(Instrument.class.getPackageName());
    /**
     * Copy-on-write so that setAllPaused can iterate while instruments are created or disposed on
     * other threads.
     */
    private static final List<Instrument> instruments = new CopyOnWriteArrayList<>();
    /**
     * Numbers the low-memory passes; each RetainedSizeTask receives the next value, starting at 1.
     */
    private static final AtomicLong lowMemoryInvocations = new AtomicLong();
    /**
     * Read and written only inside the synchronized setLowMemoryTrigger, so the thresholds and
     * listener are installed once per process, with the first threshold seen.
     */
    private static boolean lowMemoryTriggerSet;

    TruffleInstrument.Env env;
    InstrumentPauser pauser;
    private PauseListener pauseListener;
    private final Map<TruffleContext, ExecutionContext> contexts = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(Env instrumentEnv) {
        this.env = instrumentEnv;
        this.pauseListener = new PauseListener(this);
        this.pauser = new InstrumentPauser(this);
        instrumentEnv.attachExecutionEventListener(pauseListener);
        instrumentEnv.attachContextsListener(this);
        instrumentEnv.attachThreadsActivationListener(this);
        // The pauser runs as a task on the shared pause executor, and onDispose asks it to stop.
        InstrumentPauser.getPauseExecutor().submit(pauser);
        // Registered last, so setAllPaused never reaches an instrument whose pauser does not exist
        // yet.
        instruments.add(this);
    }

    @Override
    protected void onDispose(Env instrumentEnv) {
        // Removed before the pauser is stopped, so a later setAllPaused does not ask a stopping
        // pauser to pause.
        instruments.remove(this);
        pauser.requestStop();
    }

    @Override
    public void onContextCreated(TruffleContext truffleContext) {
        ExecutionContext context = new ExecutionContext(this, truffleContext, truffleContext.getOptions());
        // Every context is recorded, even one without limits, so the thread usage of all contexts
        // is tracked and logged at close.
        contexts.put(truffleContext, context);
        // With neither limit, no tasks start and lowMemoryTrigger is not read, so that option
        // alone installs nothing.
        if (context.maxCpuTime == null && context.maxHeapMemory <= 0) {
            return;
        }
        // Any present value, even 0, starts the CPU time task, since only an absent option leaves
        // maxCpuTime null.
        if (context.maxCpuTime != null) {
            PeriodicTask.getCheckerPool().submit(new CpuTimeLimitTask(context));
        }
        if (context.maxHeapMemory > 0) {
            context.memoryLimitChecker = new MemoryLimitChecker(context, this, PauseGate.instance);
            context.memoryCheckEnabled = true;
            // The checker is stored and the flag set before submission, so both the task and
            // getContexts see them from the task's first run.
            PeriodicTask.getCheckerPool().submit(context.memoryLimitChecker);
        }
        // Only contexts with a limit reach this point, and once a trigger is installed, later
        // values are ignored; a non-numeric value throws from Long.parseLong.
        String trigger = truffleContext.getOptions().get("lowMemoryTrigger");
        if (trigger != null) {
            setLowMemoryTrigger(Long.parseLong(trigger));
        }
    }

    @Override
    public void onContextClosed(TruffleContext truffleContext) {
        // remove returns null for a context that was never seen or was already removed, and then
        // nothing is logged.
        ExecutionContext context = contexts.remove(truffleContext);
        if (context != null) {
            context.threads.forEach((thread, tracker) -> logForContext(this, context, "Thread %s used %dms CPU time and allocated %d bytes.", thread.getName(),
                            tracker.getCpuTime().toMillis(), tracker.getAllocatedBytes()));
            logForContext(this, context, "Context closed after %dms CPU time and %d allocated bytes.", context.getCpuTime().toMillis(), context.getMemoryUsage());
        }
    }

    @Override
    public void onEnterThread(TruffleContext truffleContext) {
        // A context created before this instrument attached its listener has no entry and is left
        // untracked.
        ExecutionContext context = contexts.get(truffleContext);
        if (context == null) {
            return;
        }
        ExecutionContext.currentContext.set(context);
        // The tracker is made on a thread's first entry and kept afterwards, so a later entry by
        // the same thread continues adding to it.
        ThreadUsageTracker tracker = context.threads.computeIfAbsent(Thread.currentThread(), thread -> new ThreadUsageTracker(context, thread));
        // Only the outermost entry starts measuring: depth 0 becomes 1, the CPU mark is taken and
        // allocation tracking resumes, while a nested entry only raises the depth.
        if (tracker.trackingDepth++ == 0) {
            tracker.active = true;
            tracker.cpuTimeMark = tracker.currentCpuTime();
            tracker.resumeAllocationTracking();
        }
    }

    @Override
    public void onLeaveThread(TruffleContext truffleContext) {
        ExecutionContext context = contexts.get(truffleContext);
        if (context == null) {
            return;
        }
        ThreadUsageTracker tracker = context.threads.get(Thread.currentThread());
        // Only the outermost leave stops measuring: a mark of 500 with a reading of 800 adds 300.
        // After a nested leave, the thread keeps its current context and active state.
        if (tracker.trackingDepth == 1) {
            tracker.pauseAllocationTracking();
            tracker.cpuTimeAccumulated += tracker.currentCpuTime() - tracker.cpuTimeMark;
            tracker.cpuTimeMark = 0L;
            tracker.active = false;
            ExecutionContext.currentContext.remove();
        }
        // The depth drops on every leave, and it drops after the check above, so a nested leave
        // finds 2 and skips the block.
        tracker.trackingDepth--;
    }

    PauseListener getPauseListener() {
        return pauseListener;
    }

    void resume() {
        pauseListener.resume();
    }

    /** The contexts with a heap limit. */
    Iterable<ExecutionContext> getContexts() {
        // Returns a snapshot list, so callers do not see contexts added or removed during their
        // iteration.
        return contexts.values().stream().filter(context -> context.memoryLimitChecker != null).toList();
    }

    /** Cancels the context on a checker thread; the task is done once the context has closed. */
    static FutureTask<?> cancel(ExecutionContext context, String message) {
        // The flag is set first so that isCancelled is true at once, before closeCancelled runs on
        // a checker thread.
        context.cancelled = true;
        // A null result suits a FutureTask whose get only waits for closeCancelled to return.
        FutureTask<?> task = new FutureTask<>(() -> context.getTruffleContext().closeCancelled(null, message), null);
        PeriodicTask.getCheckerPool().execute(task);
        return task;
    }

    /** Asks every instrument's pauser to pause or to resume, and returns those instruments. */
    static List<Instrument> setAllPaused(boolean paused) {
        // Copied so that the returned list is exactly the instruments that were asked, even if one
        // is created or disposed meanwhile.
        List<Instrument> all = new ArrayList<>(instruments);
        for (Instrument instrument : all) {
            if (paused) {
                instrument.pauser.requestPause();
            } else {
                instrument.pauser.requestResume();
            }
        }
        return all;
    }

    private static synchronized void setLowMemoryTrigger(long thresholdBytes) {
        if (lowMemoryTriggerSet) {
            return;
        }
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
            // Each eligible heap pool gets the same byte threshold separately; pools without
            // threshold support are skipped.
            if (pool.getType() == MemoryType.HEAP && pool.isUsageThresholdSupported()) {
                pool.setUsageThreshold(thresholdBytes);
            }
        }
        ((NotificationEmitter) ManagementFactory.getMemoryMXBean()).addNotificationListener((notification, handback) -> {
            // The listener receives every memory notification, but only threshold crossings start
            // a pass.
            if (MemoryNotificationInfo.MEMORY_THRESHOLD_EXCEEDED.equals(notification.getType())) {
                onLowMemory();
            }
        }, null, null);
        // Set only after registration completes; an exception before this point leaves the flag
        // false for a later context.
        lowMemoryTriggerSet = true;
    }

    /** Pauses every instrument and computes the retained size of all their contexts. */
    static void onLowMemory() {
        // The PauseGate monitor makes the check and set atomic, so two notifications cannot both
        // start a pass; nothing here clears the flag again.
        synchronized (PauseGate.instance) {
            if (PauseGate.instance.pausing) {
                return;
            }
            PauseGate.instance.pausing = true;
            // setAllPaused(true) has asked every instrument to pause before the task is queued,
            // and the list it returns is what the task receives.
            MemoryLimitChecker.getRetainedPool().submit(new RetainedSizeTask(setAllPaused(true), lowMemoryInvocations.incrementAndGet()));
        }
    }

    static void log(Instrument instrument, String format, Object... args) {
        // The supplier form skips formatting when FINE is disabled, so the arguments are formatted
        // only when the line is logged.
        logger.fine(() -> String.format(format, args));
    }

    static void logForContext(Instrument instrument, ExecutionContext context, String format, Object... args) {
        logger.fine(() -> contextName(context) + String.format(format, args));
    }

    static void logError(Instrument instrument, String format, Throwable error, Object[] args) {
        logger.log(Level.SEVERE, String.format(format, args), error);
    }

    static void logErrorForContext(Instrument instrument, ExecutionContext context, String format, Throwable error, Object[] args) {
        logger.log(Level.SEVERE, contextName(context) + String.format(format, args), error);
    }

    static void logGlobalError(String format, Throwable error, Object[] args) {
        logger.log(Level.SEVERE, String.format(format, args), error);
    }

    private static String contextName(ExecutionContext context) {
        // Built from the identity hash in hex, so every line of one context carries the same
        // prefix; two contexts could share one.
        return "[context " + Integer.toHexString(System.identityHashCode(context)) + "] ";
    }
}
