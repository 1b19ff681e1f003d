/*
 * Creates one Instrument per test with a fresh Env. Each test starts contexts through
 * EngineMain.createContext with string options and a number of guest threads, then waits for a
 * closing state such as completed or a cancellation message. Guests spin with context.step or add
 * 1 MiB arrays to the context heap. The tests cover the CPU and heap limits, the per-thread usage
 * sums, the global pause around a retained size pass, and the end of limit tasks for closed or
 * unreachable contexts.
 */
package com.oracle.graal.sandbox.limit;

import com.oracle.truffle.api.TruffleContext;
import com.oracle.truffle.api.instrumentation.EngineMain;
import com.oracle.truffle.api.instrumentation.TruffleInstrument;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LimitJobsTest {

    private final Instrument instrument = new Instrument();
    private final TruffleInstrument.Env env = new TruffleInstrument.Env();

    @BeforeEach
    void createInstrument() {
        // onCreate adds the instrument to the static list and onDispose removes it, so
        // setAllPaused in one test never reaches another test's instrument.
        instrument.onCreate(env);
    }

    @AfterEach
    void disposeInstrument() {
        instrument.onDispose(env);
    }

    private TruffleContext start(Map<String, String> options, int threads, Consumer<TruffleContext> guest) {
        TruffleContext context = EngineMain.createContext(options, List.of(env));
        context.start(threads, guest);
        return context;
    }

    private static Consumer<TruffleContext> busy(long millis) {
        return context -> {
            // The loop runs for the given wall-clock time, calling step on every pass, so a 10 000
            // ms guest needs a limit to end early.
            long end = System.nanoTime() + millis * 1_000_000L;
            while (System.nanoTime() < end) {
                context.step();
            }
        };
    }

    private static Consumer<TruffleContext> allocate(long millis, int keep) {
        return context -> {
            long end = System.nanoTime() + millis * 1_000_000L;
            while (System.nanoTime() < end) {
                context.step();
                // Each pass adds 1 << 20 bytes. With keep above 0, the oldest array is dropped
                // once more than keep are held, so keep 5 holds about 5 MiB; keep 0 grows without
                // bound.
                context.getHeap().add(new byte[1 << 20]);
                if (keep > 0 && context.getHeap().size() > keep) {
                    context.getHeap().remove(0);
                }
            }
        };
    }

    @Test
    void cpuTimeLimitCancelsOnlyAGuestOverIt() throws InterruptedException {
        // 200 ms of CPU time cuts short a 10 s spin, while a 300 ms spin under a 10 000 ms limit
        // completes.
        String over = start(Map.of("maxCpuTime", "200"), 1, busy(10_000)).awaitClosed();
        assertTrue(over.startsWith("cancelled: Maximum CPU time limit of 200ms exceeded. Time executed "), over);
        assertEquals("completed", start(Map.of("maxCpuTime", "10000"), 1, busy(300)).awaitClosed());
    }

    @Test
    void heapLimitClosesOnlyAGuestOverIt() throws InterruptedException {
        // With keep 0, the heap passes 20 000 000 bytes at the twentieth 1 048 576-byte array,
        // while keep 5 stays near 5 MiB for the whole 500 ms.
        String over = start(Map.of("maxHeapMemory", "20000000"), 1, allocate(10_000, 0)).awaitClosed();
        assertTrue(over.startsWith("resource exhausted: Maximum heap memory limit of 20000000 bytes exceeded."), over);
        assertEquals("completed", start(Map.of("maxHeapMemory", "20000000"), 1, allocate(500, 5)).awaitClosed());
    }

    @Test
    void usageOfEachThreadIsTrackedAndSummed() throws InterruptedException {
        AtomicReference<ExecutionContext> entered = new AtomicReference<>();
        Consumer<TruffleContext> guest = context -> {
            entered.set(ExecutionContext.currentContext.get());
            // Allocated inside the guest, so the tracker of each of the two threads records at
            // least 4 << 20 bytes.
            byte[] held = new byte[4 << 20];
            busy(300).accept(context);
            context.getHeap().add(held);
        };
        assertEquals("completed", start(Map.of("maxCpuTime", "10000"), 2, guest).awaitClosed());
        ExecutionContext context = entered.get();
        assertEquals(2, context.threads.size());
        long cpuNanos = 0;
        long allocated = 0;
        for (ThreadUsageTracker tracker : context.threads.values()) {
            // Each thread spun 300 ms, and the bound is set at 200 ms to leave room below that.
            assertTrue(tracker.getCpuTime().toMillis() >= 200, tracker.getCpuTime().toString());
            assertTrue(tracker.getAllocatedBytes() >= 4 << 20, Long.toString(tracker.getAllocatedBytes()));
            cpuNanos += tracker.getCpuTime().toNanos();
            allocated += tracker.getAllocatedBytes();
        }
        // Both totals must equal the exact sums over the two trackers, since the context adds
        // nothing of its own.
        assertEquals(Duration.ofNanos(cpuNanos), context.getCpuTime());
        assertEquals(allocated, context.getMemoryUsage());
    }

    @Test
    void guestThreadsWaitWhileAllContextsAreMeasured() throws InterruptedException {
        List<String> log = new CopyOnWriteArrayList<>();
        Logger logger = Logger.getLogger(Instrument.class.getPackageName());
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(Thread.currentThread().getName() + ": " + record.getMessage());
                // A thread past its check when the pause is set blocks only at its next entry, so
                // the measurement is held back until the guest threads have had time to get there.
                if (record.getMessage().contains("Retained size computation initiated")) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // FINE has to be enabled, or the log suppliers in Instrument are never evaluated and the
        // captured log stays empty.
        logger.setLevel(Level.FINE);
        logger.addHandler(handler);
        try {
            // The limit is far above what busy allocates; it only places the context among those
            // getContexts returns for the pass.
            TruffleContext context = start(Map.of("maxHeapMemory", "1000000000"), 2, busy(1000));
            // Gives both guest threads time to enter before the pass starts.
            Thread.sleep(200);
            // Called directly instead of waiting for a memory threshold notification.
            Instrument.onLowMemory();
            assertEquals("completed", context.awaitClosed());
        } finally {
            logger.removeHandler(handler);
            logger.setLevel(null);
        }
        // The gate must be clear again by the time the context has completed.
        assertTrue(!PauseGate.instance.pausing);
        for (String thread : List.of("guest-1", "guest-2")) {
            // For each guest thread, its pause line must precede the measurement line, which must
            // precede its resume line.
            int paused = indexOf(log, thread, "Execution paused for context.");
            int measured = indexOf(log, "Sandbox Retained Size Computation Thread", "Retained size of context is");
            int resumed = indexOf(log, thread, "Execution resumed for context.");
            assertTrue(paused >= 0 && paused < measured && measured < resumed, log.toString());
        }
    }

    @Test
    void guestThreadsOfAContextWithoutLimitsWaitOutAPauseAfterANestedEnter() throws InterruptedException {
        AtomicInteger finished = new AtomicInteger();
        // Empty options give a context with no limits, which still has to honour a pause.
        TruffleContext context = start(Map.of(), 2, guest -> {
            // The extra enter and leave take the depth from 1 to 2 and back, so the thread stays
            // tracked and keeps its current context during the pause.
            instrument.onEnterThread(guest);
            instrument.onLeaveThread(guest);
            busy(800).accept(guest);
            finished.incrementAndGet();
        });
        Thread.sleep(100);
        // awaitPaused blocks until the pause holds, and the 200 ms wait keeps it in force while
        // the 800 ms guest loops are still running.
        instrument.pauser.requestPause();
        instrument.pauser.awaitPaused();
        Thread.sleep(200);
        instrument.pauser.requestResume();
        assertEquals("completed", context.awaitClosed());
        // Both guests finishing shows neither stayed blocked after the resume.
        assertEquals(2, finished.get());
    }

    private static int indexOf(List<String> log, String thread, String message) {
        for (int i = 0; i < log.size(); i++) {
            // Matches the thread: message form written by the log handler above, returning -1 when
            // no line matches.
            if (log.get(i).startsWith(thread + ": ") && log.get(i).contains(message)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    void limitTasksStopOnceTheirContextIsClosedOrGone() throws InterruptedException {
        AtomicReference<ExecutionContext> entered = new AtomicReference<>();
        TruffleContext truffleContext = start(Map.of("maxCpuTime", "10000", "maxHeapMemory", "1000000000"), 1,
                        context -> entered.set(ExecutionContext.currentContext.get()));
        assertEquals("completed", truffleContext.awaitClosed());
        ExecutionContext closed = entered.get();
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            // Run on the test thread after the context closed, each task must end on its first
            // check by throwing its cancel message; the timeout fails the test if it keeps
            // looping.
            assertEquals("Time Limit Checker Task Cancelled!", assertThrows(RuntimeException.class, new CpuTimeLimitTask(closed)::run).getMessage());
            assertEquals("Memory Limit Checker Task Cancelled!", assertThrows(RuntimeException.class, new MemoryLimitChecker(closed, instrument, PauseGate.instance)::run).getMessage());
        });

        // This context is never registered and is reachable only through the task, so after
        // System.gc the task is expected to stop with the same message.
        CpuTimeLimitTask orphan = new CpuTimeLimitTask(new ExecutionContext(instrument, EngineMain.createContext(Map.of(), List.of()), Map.of("maxCpuTime", "10000")));
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            System.gc();
            assertEquals("Time Limit Checker Task Cancelled!", assertThrows(RuntimeException.class, orphan::run).getMessage());
        });
    }
}
