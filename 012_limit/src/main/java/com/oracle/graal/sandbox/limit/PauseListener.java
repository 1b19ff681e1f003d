/*
 * Instrumentation listener that blocks guest threads on entry to instrumented nodes while a pause
 * flag is set. pause only sets the volatile flag, which threads see at their next onEnter. resume
 * clears it under pauseLock and wakes every waiter. Waiting goes through
 * TruffleSafepoint.setBlockedThreadInterruptible, so a blocked thread still handles safepoint
 * actions, and it stops waiting once its context is closing or closed.
 */
package com.oracle.graal.sandbox.limit;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleSafepoint;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.instrumentation.EventContext;
import com.oracle.truffle.api.instrumentation.ExecutionEventListener;
import com.oracle.truffle.api.nodes.Node;

import java.util.concurrent.atomic.AtomicBoolean;

final class PauseListener implements ExecutionEventListener {

    private final Instrument engine;
    private final Object pauseLock = new Object();
    /**
     * Read on every node entry without locking; volatile keeps that fast path cheap and visible
     * across threads.
     */
    private volatile boolean paused = false;

    PauseListener(Instrument engine) {
        this.engine = engine;
    }

    void pause() {
        this.paused  = true;
        Instrument.log(engine, "Pause set for instrument.");
    }

    void resume() {
        // Clearing under the lock and then notifying ensures a waiter cannot miss the wakeup
        // between its flag check and wait.
        synchronized (pauseLock) {
            this.paused = false;
            pauseLock.notifyAll();
        }
        Instrument.log(engine, "Pause unset for instrument.");
    }

    @Override
    public void onEnter(EventContext context, VirtualFrame frame) {
        checkPause(context.getInstrumentedNode());
    }

    @Override
    public void onReturnValue(EventContext context, VirtualFrame frame, Object result) {
    }

    @Override
    public void onReturnExceptional(EventContext context, VirtualFrame frame, Throwable exception) {
    }

    private void checkPause(Node node) {
        if (paused) {
            // Leaves compiled code before blocking, so only the volatile read stays on the
            // compiled fast path.
            CompilerDirectives.transferToInterpreter();
            awaitResume(node);
        }
    }

    private void awaitResume(Node node) {
        // An AtomicBoolean, because the anonymous class cannot assign a captured local; it makes
        // the resume message appear only after a real wait.
        AtomicBoolean waited = new AtomicBoolean();
        final ExecutionContext current = ExecutionContext.currentContext.get();
        // the pause lock is passed as the monitor to wait on
        TruffleSafepoint.setBlockedThreadInterruptible(node, new TruffleSafepoint.Interruptible<Object>() {
            @Override
            public void apply(Object monitor) throws InterruptedException {
                synchronized (monitor) {
                    // Rechecked after each wakeup to absorb spurious wakeups; the close checks
                    // keep a closing context from staying blocked.
                    while (paused && !current.isClosed() && !current.isClosing()) {
                        try {
                            Instrument.logForContext(engine, current, "Execution paused for context.");
                            waited.set(true);
                            monitor.wait();
                        } catch (InterruptedException ie) {
                            Instrument.logForContext(engine, current, "Pause interrupted for context.");
                            // Rethrowing hands the interrupt to the safepoint machinery, which
                            // runs pending actions and then calls apply again.
                            throw ie;
                        }
                    }
                }
            }
        }, pauseLock);
        if (waited.get()) {
            Instrument.logForContext(engine, current, "Execution resumed for context.");
        }
    }
}
