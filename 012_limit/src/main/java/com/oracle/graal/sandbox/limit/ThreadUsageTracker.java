/*
 * Measures one thread's CPU time and allocated bytes through the JVM thread management bean, using
 * a mark and an accumulator. The mark holds the counter reading taken when measuring started. A
 * total is the accumulator plus the delta since the mark, and a mark of zero means nothing is
 * being measured right now. This class sets marks only while trackingDepth is positive.
 */
package com.oracle.graal.sandbox.limit;

import com.oracle.truffle.api.CompilerDirectives;

import java.lang.management.ManagementFactory;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

final class ThreadUsageTracker {

    final Thread thread;
    /* Cpu Time Limit */
    volatile long cpuTimeMark;
    volatile long cpuTimeAccumulated;
    /* Allocated Bytes Limit */
    volatile long allocatedBytesMark;
    volatile long allocatedBytesAccumulated;

    boolean active;
    int trackingDepth;
    /**
     * Taken from the context when it has a limit, otherwise one below Integer.MAX_VALUE.
     */
    int limit;

    ThreadUsageTracker(ExecutionContext context, Thread thread) {
        this.thread = thread;
        if (context.hasLimit()) {
            this.limit = context.limit;
        } else {
            this.limit = 2147483646;
        }
    }

    /**
     * Restarts the count at zero. While tracking is active the mark also moves to now, so earlier
     * usage is not counted again.
     */
    void resetCpuTime() {
        if (this.trackingDepth > 0) {
            this.cpuTimeMark = currentCpuTime();
        }
        this.cpuTimeAccumulated = 0L;
    }

    Duration getCpuTime() {
        long accumulated = this.cpuTimeAccumulated;
        long lastTime = this.cpuTimeMark;
        // Example: 2ms accumulated, a mark at 10ms and a reading of 13ms give 5ms. A zero mark
        // adds nothing.
        if (lastTime > 0L) {
            accumulated += currentCpuTime() - lastTime;
        }
        return Duration.ofNanos(accumulated);
    }

    @CompilerDirectives.TruffleBoundary
    long currentCpuTime() {
        Thread t = this.thread;
        if (t == null) {
            return this.cpuTimeAccumulated;
        }
        com.sun.management.ThreadMXBean mbean = ThreadUsageTracker.threadMXBean;
        // The bean is cached statically. Concurrent callers may both fetch it, but each stores the
        // same platform bean.
        if (mbean == null) {
            mbean = (com.sun.management.ThreadMXBean)ManagementFactory.getThreadMXBean();
            threadMXBean = mbean;
        }

        long nanos = mbean.getThreadCpuTime(t.getId());
        // getThreadCpuTime also returns -1 when the thread is no longer alive.
        if (nanos == -1L) {
            // CPU time measurement unsupported: fall back to wall clock time in nanoseconds
            return TimeUnit.NANOSECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        return nanos;
    }

    long getAllocatedBytes() {
        long accumulated = this.allocatedBytesAccumulated;
        long lastValue = this.allocatedBytesMark;
        if (lastValue > 0L) {
            accumulated += currentAllocatedBytes(lastValue) - lastValue;
        }
        return accumulated;
    }

    @CompilerDirectives.TruffleBoundary
    long currentAllocatedBytes(long lastValue) {
        Thread t = this.thread;
        if (t == null) {
            // With no thread the reading equals the mark, so the added delta is zero.
            return lastValue;
        }
        com.sun.management.ThreadMXBean mbean = ThreadUsageTracker.threadMXBean;
        if (mbean == null) {
            mbean = (com.sun.management.ThreadMXBean)ManagementFactory.getThreadMXBean();
            threadMXBean = mbean;
        }
        return mbean.getThreadAllocatedBytes(t.getId());
    }

    /**
     * Folds the bytes allocated since the mark into the accumulator and zeroes the mark, so totals
     * stop growing until resume. A second pause does nothing because the mark is already zero.
     */
    void pauseAllocationTracking() {
        assert Thread.currentThread() == this.thread : "Allocation tracking for a thread must be paused only from that thread.";
        if (this.trackingDepth > 0) {
            long lastValue = this.allocatedBytesMark;
            if (lastValue > 0L) {
                this.allocatedBytesMark = 0L;
                this.allocatedBytesAccumulated += currentAllocatedBytes(lastValue) - lastValue;
            }
        }
    }

    void resumeAllocationTracking() {
        assert Thread.currentThread() == this.thread : "Allocation tracking for a thread must be resumed only from that thread.";
        // A new mark is taken only when none is set, so repeated resumes do not drop counted
        // bytes.
        if (this.trackingDepth > 0 && this.allocatedBytesMark == 0L) {
            this.allocatedBytesMark = currentAllocatedBytes(this.allocatedBytesMark);
        }
    }

    private static volatile com.sun.management.ThreadMXBean threadMXBean;
}
