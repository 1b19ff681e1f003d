// Stand-in for the language framework's TruffleContext: a guest context that runs a workload on
// threads of its own, calling the attached listeners as it goes. Cancelling it or closing it as
// resource-exhausted interrupts its threads and makes them leave at their next step.
package com.oracle.truffle.api;

import com.oracle.truffle.api.instrumentation.ContextsListener;
import com.oracle.truffle.api.instrumentation.EventContext;
import com.oracle.truffle.api.instrumentation.ExecutionEventListener;
import com.oracle.truffle.api.instrumentation.ThreadsActivationListener;
import com.oracle.truffle.api.nodes.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public final class TruffleContext {

    private static final ThreadLocal<TruffleContext> current = new ThreadLocal<>();

    /** Unwinds a guest thread whose context is closing. */
    private static final class Exit extends RuntimeException {
        Exit(String message) {
            super(message, null, false, false);
        }
    }

    private final Map<String, String> options;
    private final List<ContextsListener> contextsListeners;
    private final List<ThreadsActivationListener> threadsListeners;
    private final List<ExecutionEventListener> eventListeners;
    private final EventContext eventContext = new EventContext(new Node() {
    });
    private final List<Object> heap = Collections.synchronizedList(new ArrayList<>());
    private final List<Thread> threads = new ArrayList<>();
    private final AtomicInteger running = new AtomicInteger();
    private final CountDownLatch ended = new CountDownLatch(1);
    private volatile String closeReason;
    private volatile boolean closed;

    /**
     * The framework gives TruffleContext no public constructor and does not run workloads on
     * threads of its own; start, step, getHeap and awaitClosed exist only in this stub.
     */
    public TruffleContext(Map<String, String> options, List<ContextsListener> contextsListeners, List<ThreadsActivationListener> threadsListeners,
                    List<ExecutionEventListener> eventListeners) {
        this.options = options;
        this.contextsListeners = contextsListeners;
        this.threadsListeners = threadsListeners;
        this.eventListeners = eventListeners;
        for (ContextsListener listener : contextsListeners) {
            listener.onContextCreated(this);
        }
    }

    public Map<String, String> getOptions() {
        return options;
    }

    /** What the guest holds; the heap size is computed from it. */
    public List<Object> getHeap() {
        return heap;
    }

    /** Runs the guest on the given number of threads; the context closes when all have ended. */
    public synchronized void start(int threadCount, Consumer<TruffleContext> guest) {
        running.set(threadCount);
        for (int i = 0; i < threadCount; i++) {
            Thread thread = new Thread(() -> runGuest(guest), "guest-" + (i + 1));
            threads.add(thread);
        }
        threads.forEach(Thread::start);
    }

    private void runGuest(Consumer<TruffleContext> guest) {
        current.set(this);
        try {
            threadsListeners.forEach(l -> l.onEnterThread(this));
            try {
                guest.accept(this);
            } catch (Exit e) {
                // the context is closing
            } finally {
                threadsListeners.forEach(l -> l.onLeaveThread(this));
            }
        } finally {
            current.remove();
            if (running.decrementAndGet() == 0) {
                finish();
            }
        }
    }

    private void finish() {
        closed = true;
        contextsListeners.forEach(l -> l.onContextClosed(this));
        ended.countDown();
    }

    /** One step of the guest: leaves if the context is closing, else passes the listeners. */
    public void step() {
        poll();
        for (ExecutionEventListener listener : eventListeners) {
            listener.onEnter(eventContext, null);
            listener.onReturnValue(eventContext, null, null);
        }
    }

    static void poll() {
        TruffleContext context = current.get();
        if (context != null && context.closeReason != null) {
            throw new Exit(context.closeReason);
        }
    }

    /** Waits until every guest thread has ended and tells how the context ended. */
    public String awaitClosed() throws InterruptedException {
        ended.await();
        return closeReason == null ? "completed" : closeReason;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isClosing() {
        return closeReason != null && !closed;
    }

    /**
     * The location argument is ignored here, as in closeResourceExhausted; the framework uses it
     * as the location of the exception it throws on an entered thread.
     */
    public void closeCancelled(Node location, String message) {
        close("cancelled: " + message);
    }

    public void closeResourceExhausted(Node location, String message) {
        close("resource exhausted: " + message);
    }

    private void close(String reason) {
        synchronized (this) {
            if (closeReason == null && !closed) {
                closeReason = reason;
                threads.forEach(Thread::interrupt);
                if (threads.isEmpty()) {
                    finish();
                }
            }
        }
        if (current.get() == this) {
            throw new Exit(reason);
        }
        try {
            ended.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
