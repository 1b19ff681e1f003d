/*
 * Measures the retained heap of contexts through the Truffle env and closes any context whose size
 * exceeds its maximum. With one context it measures for MemoryLimitChecker and returns a
 * RetainedSizeResult. With a list of instruments it waits for each pauser, pauses each context's
 * checker, measures those contexts in order of least headroom, then resumes the checkers and
 * clears the pause state, returning null. Failures are logged and rethrown, so the future reports
 * an ExecutionException.
 */
package com.oracle.graal.sandbox.limit;

import com.oracle.truffle.api.TruffleContext;
import com.oracle.truffle.api.instrumentation.TruffleInstrument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class RetainedSizeTask implements Callable {

    /**
     * retainedBytes of -1 means no measurement was obtained.
     */
    static final class RetainedSizeResult {
        final long retainedBytes;
        final boolean exceeded;

        RetainedSizeResult(long retainedBytes, boolean exceeded) {
            this.retainedBytes = retainedBytes;
            this.exceeded = exceeded;
        }
    }

    private final boolean multiContext;

    private final ExecutionContext context;
    private final List<Instrument> engines;
    private final long invocationNumber;

    RetainedSizeTask(ExecutionContext context, long invocationNumber) {
        this.context = context;
        this.engines = null;
        this.multiContext = false;
        this.invocationNumber = invocationNumber;
    }

    RetainedSizeTask(List<Instrument> engines, long invocationNumber) {
        this.context = null;
        this.engines = engines;
        this.multiContext = true;
        this.invocationNumber = invocationNumber;
    }

    public RetainedSizeResult computeRetainedSize() {
        boolean exceeded = false;
        long retainedBytes = -1;
        // Assigned before pauseContexts fills it, so the finally block resumes whatever was paused
        // even if pausing fails midway.
        List<ExecutionContext> contexts = null;
        try {
            if (!multiContext) {
                contexts = Collections.singletonList(context);
            } else {
                contexts = new ArrayList<>();
                pauseContexts(contexts);
            }
            for (ExecutionContext ctx : contexts) {
                long maxHeapBytes = ctx.maxHeapMemory;
                // Reset per context so a failed measurement never reports the previous context's
                // size.
                retainedBytes = -1;
                if (ctx.isClosed()) {
                    exceeded = true;
                } else {
                    try {
                        Instrument.logForContext(ctx.getInstrument(), ctx, "[parent-invocation-no-%d] Retained size computation initiated for context.", invocationNumber);
                        long start = System.currentTimeMillis();
                        TruffleInstrument.Env env = ctx.getInstrument().env;
                        String cancelMsg = null;
                        if (env != null) {
                            try {
                                // The limit and the cancel flag let the computation stop early;
                                // setting the flag surfaces as a CancellationException.
                                retainedBytes = env.calculateContextHeapSize(ctx.getTruffleContext(), maxHeapBytes, ctx.memoryLimitChecker.cancelFlag);
                            } catch (CancellationException e) {
                                cancelMsg = e.getMessage();
                            } catch (UnsupportedOperationException ignored) {
                                cancelMsg = "retained size computation is not supported on current Truffle runtime";
                            } finally {
                                // Clearing the flag confines a cancel request to this one
                                // measurement, so the next one is not aborted at once.
                                ctx.memoryLimitChecker.cancelFlag.set(false);
                            }
                        } else {
                            // Without an env the context cannot be measured and is reported as
                            // exceeded.
                            exceeded = true;
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (cancelMsg != null) {
                            Instrument.logForContext(ctx.getInstrument(), ctx, "[parent-invocation-no-%d] Retained size computation cancelled for context after %dms. Cancellation message: %s.", invocationNumber, elapsed, cancelMsg);
                        } else {
                            Instrument.logForContext(ctx.getInstrument(), ctx, "[parent-invocation-no-%d] Retained size of context is %d bytes, computation took %dms.", invocationNumber, retainedBytes, elapsed);
                        }
                        // Example: maxHeapBytes 1000 and retainedBytes 1200 close the context with
                        // "Maximum heap memory limit of 1000 bytes exceeded. Current memory at
                        // least 1200 bytes."
                        if (retainedBytes > maxHeapBytes) {
                            exceeded = true;
                            if (!ctx.isClosed()) {
                                Instrument.logForContext(ctx.getInstrument(), ctx, "[parent-invocation-no-%d] Retained size checker initiated cancel for context.", invocationNumber);
                                start = System.currentTimeMillis();
                                TruffleContext truffleContext = ctx.getTruffleContext();
                                // Checked so an already-closed Truffle context is not closed
                                // again.
                                if (!truffleContext.isClosed()) {
                                    truffleContext.closeResourceExhausted(null, String.format("Maximum heap memory limit of %s bytes exceeded. Current memory at least %s bytes.", maxHeapBytes, retainedBytes));
                                }
                                long end = System.currentTimeMillis();
                                Instrument.logForContext(ctx.getInstrument(), ctx, "[parent-invocation-no-%d] Context cancelled in  %dms.", invocationNumber, end - start);
                            }
                        }
                    } catch (Throwable t) {
                        Instrument.logErrorForContext(ctx.getInstrument(), ctx, "[parent-invocation-no-%d] Retained size computation failed for context!", t, new Object[]{invocationNumber});
                        // Rethrowing aborts the remaining contexts; the outer handler logs once
                        // more, and resuming still runs in finally.
                        throw t;
                    }
                }
            }
        } catch (Throwable t) {
            if (!multiContext) {
                Instrument.logError(context.getInstrument(), "[parent-invocation-no-%d] Retained size computation failed!", t, new Object[]{invocationNumber});
            } else {
                Instrument.logGlobalError("[parent-invocation-no-%d] Retained size computaton failed!", t, new Object[]{invocationNumber});
            }
            throw t;
        } finally {
            if (multiContext) {
                resumeContexts(contexts);
            }
        }
        // The multi-context form has no single result, so it returns null.
        return multiContext ? null : new RetainedSizeResult(retainedBytes, exceeded);
    }

    /**
     * Resumes each paused checker, then, under the PauseGate.instance monitor, clears pausing and
     * unpauses all instruments. Callers that schedule under the same gate monitor therefore see a
     * consistent flag.
     */
    private void resumeContexts(List<ExecutionContext> contexts) {
        for (ExecutionContext context : contexts) {
            context.memoryLimitChecker.resume();
        }
        synchronized (PauseGate.instance) {
            PauseGate.instance.pausing = false;
            try {
                long startTime = System.currentTimeMillis();
                List<Instrument> paused = Instrument.setAllPaused(false);
                long processingTime = System.currentTimeMillis() - startTime;
                for (Instrument engine : paused) {
                    Instrument.log(engine, "[parent-invocation-no-%d] Resume of all paused contexts requested in %dms.", invocationNumber, processingTime);
                }
            } catch (Exception e) {
                Instrument.logGlobalError("[parent-invocation-no-%d] Exception thrown when requesting resume for paused contexts!", e, new Object[]{invocationNumber});
                throw e;
            }
        }
    }

    /**
     * For each instrument, waits until its pauser reports paused, then handles each context. If a
     * single-context measurement is in flight, it repeatedly sets the cancel flag and waits until
     * that future is done. A context whose finished measurement reported exceeded is skipped as
     * already invalidated; every other one has its checker paused and is added to the list.
     */
    private void pauseContexts(List<ExecutionContext> contexts) {
        for (Instrument engine : engines) {
            InstrumentPauser pauser = engine.pauser;
            if (pauser != null) {
                pauser.awaitPaused();
            }
            for (ExecutionContext ctx : engine.getContexts()) {
                boolean exceeded = false;
                if (ctx.memoryLimitChecker.retainedScheduled) {
                    while (!ctx.memoryLimitChecker.retainedFuture.isDone()) {
                        // Set on every pass because the running task clears the flag in its
                        // finally block.
                        ctx.memoryLimitChecker.cancelFlag.set(true);
                        try {
                            RetainedSizeResult result = ctx.memoryLimitChecker.retainedFuture.get();
                            if (result.exceeded) {
                                exceeded = true;
                            }
                        } catch (ExecutionException e) {
                            Instrument.logErrorForContext(ctx.getInstrument(), ctx, "[parent-invocation-no-%d] Scheduled retained size computation threw an exception for context", e, new Object[]{invocationNumber});
                        } catch (InterruptedException | CancellationException e) {
                            // ignored
                        }
                    }
                } else {
                    Instrument.logForContext(ctx.getInstrument(), ctx, "[parent-invocation-no-%d] Scheduled retained size computation not currently running for context.", invocationNumber);
                }
                if (!exceeded) {
                    ctx.memoryLimitChecker.pause();
                    contexts.add(ctx);
                    Instrument.logForContext(ctx.getInstrument(), ctx, "[parent-invocation-no-%d] Retained size computation requested on low memory trigger for context.", invocationNumber);
                } else {
                    Instrument.logForContext(ctx.getInstrument(), ctx, "[parent-invocation-no-%d] Retained size computation on low memory trigger not necessary, context already invalidated.", invocationNumber);
                }
            }
        }
        // contexts with lowest remaining space first
        contexts.sort((ctx1, ctx2) -> {
            // Headroom uses the same estimate as tick. Example: max 1000, retained 600, last 500,
            // baseline 300 gives 200; max 2000, retained 100, last 400, baseline 400 gives 1900,
            // so the first context is measured first.
            long max1 = ctx1.maxHeapMemory;
            MemoryLimitChecker limitChecker1 = ctx1.memoryLimitChecker;
            long headroom1 = max1 - (limitChecker1.retainedSize + limitChecker1.lastSize - limitChecker1.sizeBaseline);
            long max2 = ctx2.maxHeapMemory;
            MemoryLimitChecker limitChecker2 = ctx2.memoryLimitChecker;
            long headroom2 = max2 - (limitChecker2.retainedSize + limitChecker2.lastSize - limitChecker2.sizeBaseline);
            return Long.compare(headroom1, headroom2);
        });
    }

    @Override
    public Object call() throws Exception {
        // The class implements the raw Callable type, so the result is returned as Object.
        return computeRetainedSize();
    }
}
