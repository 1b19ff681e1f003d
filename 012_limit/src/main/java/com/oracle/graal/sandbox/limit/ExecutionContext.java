/*
 * Instrument.onContextCreated builds one of these per Truffle context from the context's string
 * options. The parsed limit settings are read by the checker tasks. Instrument fills the
 * thread-to-tracker map as threads enter. Usage is summed on demand over that map, and a context
 * counts as cancelled once its own flag is set or its Truffle context starts closing.
 */
package com.oracle.graal.sandbox.limit;

import com.oracle.truffle.api.TruffleContext;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A guest context: the limits read from its options (times in milliseconds, sizes in bytes), if
 * any, and the usage of each thread that entered it.
 */
final class ExecutionContext {

    /** The context the current guest thread has entered. */
    static final ThreadLocal<ExecutionContext> currentContext = new ThreadLocal<>();

    private final Instrument instrument;
    private final TruffleContext truffleContext;
    /**
     * Concurrent because guest threads add trackers while other threads sum over them. Entries
     * stay after a thread leaves, so totals include finished threads.
     */
    final Map<Thread, ThreadUsageTracker> threads = new ConcurrentHashMap<>();
    /**
     * Null when the option is absent; Instrument then starts no CPU time task for this context.
     */
    final Duration maxCpuTime;
    final Duration cpuTimeCheckInterval;
    /**
     * An absent option parses as 0, which Instrument treats as no heap limit.
     */
    final long maxHeapMemory;
    final Duration memoryCheckInterval;
    final Duration retainedSizeCheckInterval;
    final double retainedSizeCheckFactor;
    /**
     * Volatile so that a write from one thread is seen by others without a lock; Instrument sets
     * it when it creates the memory checker.
     */
    volatile boolean memoryCheckEnabled;
    int limit;
    /**
     * Set only for contexts with a heap limit; Instrument.getContexts selects contexts on it.
     */
    MemoryLimitChecker memoryLimitChecker;
    /**
     * Set by Instrument.cancel before the close task runs, so isCancelled turns true before the
     * Truffle context reports closing.
     */
    volatile boolean cancelled;

    ExecutionContext(Instrument instrument, TruffleContext truffleContext, Map<String, String> options) {
        this.instrument = instrument;
        this.truffleContext = truffleContext;
        this.maxCpuTime = options.containsKey("maxCpuTime") ? millis(options, "maxCpuTime", 0) : null;
        // Missing intervals default to 10 ms each, and a non-numeric option value throws
        // NumberFormatException from this constructor.
        this.cpuTimeCheckInterval = millis(options, "cpuTimeCheckInterval", 10);
        this.maxHeapMemory = Long.parseLong(options.getOrDefault("maxHeapMemory", "0"));
        this.memoryCheckInterval = millis(options, "memoryCheckInterval", 10);
        this.retainedSizeCheckInterval = millis(options, "retainedSizeCheckInterval", 10);
        // An absent factor defaults to 0.7; a value that is not a number throws from
        // Double.parseDouble.
        this.retainedSizeCheckFactor = Double.parseDouble(options.getOrDefault("retainedSizeCheckFactor", "0.7"));
    }

    private static Duration millis(Map<String, String> options, String key, long defaultMillis) {
        String value = options.get(key);
        return Duration.ofMillis(value == null ? defaultMillis : Long.parseLong(value));
    }

    Instrument getInstrument() {
        return instrument;
    }

    TruffleContext getTruffleContext() {
        return truffleContext;
    }

    boolean hasLimit() {
        return limit > 0;
    }

    /** Cancelled through a limit, or closing or closed by other means. */
    boolean isCancelled() {
        return cancelled || truffleContext.isClosing() || truffleContext.isClosed();
    }

    boolean isClosing() {
        return truffleContext.isClosing();
    }

    boolean isClosed() {
        return truffleContext.isClosed();
    }

    /** CPU time of all threads that entered the context, summed. */
    Duration getCpuTime() {
        Duration sum = Duration.ZERO;
        for (ThreadUsageTracker tracker : threads.values()) {
            sum = sum.plus(tracker.getCpuTime());
        }
        return sum;
    }

    /** Bytes allocated by all threads while in the context, summed. */
    long getMemoryUsage() {
        long sum = 0;
        for (ThreadUsageTracker tracker : threads.values()) {
            sum += tracker.getAllocatedBytes();
        }
        return sum;
    }
}
