/*
 * Unit tests for the heap-limit checks of a context: a helper builds a context with a 1000-byte
 * heap limit and a retained-size check factor of 0.7, and the current thread's tracker reports a
 * chosen allocation total. The tests then drive MemoryLimitChecker.tick and RetainedSizeTask
 * directly.
 */
package com.oracle.graal.sandbox.limit;

import com.oracle.truffle.api.TruffleContext;
import com.oracle.truffle.api.instrumentation.EngineMain;
import com.oracle.truffle.api.instrumentation.TruffleInstrument;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MemoryRulesTest {

    /**
     * Each call builds a new context and checker, so the tests share no checker state; usage
     * becomes the accumulated allocation of the only tracked thread.
     */
    private static ExecutionContext context(Instrument instrument, long usage) {
        TruffleContext truffleContext = EngineMain.createContext(Map.of(), List.of());
        ExecutionContext context = new ExecutionContext(instrument, truffleContext, Map.of("maxHeapMemory", "1000", "retainedSizeCheckFactor", "0.7"));
        ThreadUsageTracker tracker = new ThreadUsageTracker(context, null);
        tracker.allocatedBytesAccumulated = usage;
        context.threads.put(Thread.currentThread(), tracker);
        context.memoryLimitChecker = new MemoryLimitChecker(context, instrument, PauseGate.instance);
        context.memoryCheckEnabled = true;
        return context;
    }

    @Test
    void retainedSizeIsComputedOnlyWhenTheEstimatePassesTheFactorOfTheLimit() {
        // retained 500 plus growth since the baseline of 400: usage 600 gives 700, usage 650 gives 750
        for (long usage : new long[]{600, 650}) {
            MemoryLimitChecker checker = context(new Instrument(), usage).memoryLimitChecker;
            checker.retainedSize = 500;
            checker.sizeBaseline = 400;
            checker.tick();
            // The threshold is 0.7 × 1000 = 700. Usage 600 gives an estimate of exactly 700 and is
            // expected not to schedule a computation, while 650 gives 750 and is, so the estimate
            // must exceed the threshold strictly.
            assertEquals(usage > 600, checker.retainedScheduled, "usage " + usage);
        }
    }

    @Test
    void cancelledComputationMeasuresNothingAndClosesNothing() throws Exception {
        Instrument instrument = new Instrument();
        instrument.env = new TruffleInstrument.Env();
        ExecutionContext context = context(instrument, 0);
        context.getTruffleContext().getHeap().add(new byte[5000]);
        // With the cancel flag set, the first computation is expected to return -1, report no
        // excess and reset the flag. That lets the second computation run and find the 5000-byte
        // array over the 1000-byte limit.
        context.memoryLimitChecker.cancelFlag.set(true);
        RetainedSizeTask.RetainedSizeResult result = new RetainedSizeTask(context, 1).computeRetainedSize();
        assertEquals(-1, result.retainedBytes);
        assertFalse(result.exceeded);
        assertFalse(context.memoryLimitChecker.cancelFlag.get());

        result = new RetainedSizeTask(context, 2).computeRetainedSize();
        assertTrue(result.exceeded && result.retainedBytes > 1000);
    }
}
