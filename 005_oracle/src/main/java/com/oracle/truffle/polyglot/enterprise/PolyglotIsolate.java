/*
 * Holds the entry points a host calls over JNI into a native image isolate, plus the guest-side
 * registry shared by them. initializeIsolate creates GuestPolyglotIsolateServices and returns it
 * as a native handle, and releaseHandle frees such handles. The static Lazy instance keeps maps
 * from engine and context receivers to handles and from handles to HSContext, a source cache and
 * host-to-guest object references; the static accessors read lazy without a null check, so they
 * work only after it has been assigned. Teardown hooks wait in a priority queue and tearDown runs
 * them from highest to lowest priority.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

import org.graalvm.jniutils.HSObject;
import org.graalvm.jniutils.JNI;
import org.graalvm.jniutils.JNIMethodScope;
import org.graalvm.jniutils.JNIUtil;
import org.graalvm.nativebridge.JNIClassCache;
import org.graalvm.nativebridge.NativeObjectHandles;
import org.graalvm.nativeimage.Isolate;
import org.graalvm.nativeimage.IsolateThread;
import org.graalvm.nativeimage.c.function.CEntryPoint;
import org.graalvm.nativeimage.c.function.CEntryPointLiteral;
import org.graalvm.polyglot.Source;

/**
 * Polyglot isolate interface exported to native image or java host.
 *
 * Host threads call {@link #initializeIsolate} to obtain a handle to the polyglot isolate services.
 */
public final class PolyglotIsolate {

    /**
     * Assigned elsewhere and read by the static accessors below; volatile so every thread sees the
     * assigned instance.
     */
    static volatile Lazy lazy;
    /**
     * Reverse ordering makes poll return the action with the highest priority first; 7 is only the
     * initial capacity.
     */
    private static final PriorityBlockingQueue<TearDownAction> tearDownHooks = new PriorityBlockingQueue<>(7, Comparator.reverseOrder());
    /**
     * Null when the guest feature is disabled; otherwise the function pointer for
     * initializeIsolate.
     */
    static final CEntryPointLiteral<?> INIT_LITERAL;
    static {
        INIT_LITERAL = PolyglotIsolateGuestFeatureEnabled.isEnabled() ? CEntryPointLiteral.create(PolyglotIsolate.class, "initializeIsolate", JNI.JNIEnv.class, JNI.JClass.class, long.class)
                        : null;
    }

    private PolyglotIsolate() {
    }

    /**
     * Returns a native image isolate id for the given native image isolate thread.
     */
    @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_EnterprisePolyglotImpl_getIsolateId", builtin = CEntryPoint.Builtin.GET_ISOLATE, include = PolyglotIsolateGuestFeatureEnabled.class)
    static native Isolate getIsolateId(JNI.JNIEnv env, JNI.JClass c, IsolateThread thread);

    /**
     * Attaches and returns a native image isolate thread for the given isolate id.
     */
    @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_EnterprisePolyglotImpl_attachIsolate", builtin = CEntryPoint.Builtin.ATTACH_THREAD, include = PolyglotIsolateGuestFeatureEnabled.class)
    static native IsolateThread attachIsolate(JNI.JNIEnv env, JNI.JClass c, Isolate isolate);

    /**
     * Detaches the given native image isolate thread.
     */
    @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_EnterprisePolyglotImpl_detachIsolate", builtin = CEntryPoint.Builtin.DETACH_THREAD, include = PolyglotIsolateGuestFeatureEnabled.class)
    static native int detachIsolate(JNI.JNIEnv env, JNI.JClass c, IsolateThread thread);

    /**
     * Initializes the polyglot isolate services and returns a handle to them, or 0 on failure.
     */
    @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_EnterprisePolyglotImpl_initializeIsolate", include = PolyglotIsolateGuestFeatureEnabled.class)
    static long initializeIsolate(JNI.JNIEnv env, JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateId) {
        // Any Throwable, including one from closing the JNI scope, turns into 0, the failure value
        // returned to the host.
        try {
            try (JNIMethodScope scope = new JNIMethodScope("PolyglotIsolate::initializeIsolate", env)) {
                // The host keeps this handle to reach the services later and passes it back to
                // releaseHandle to free it.
                long handle = NativeObjectHandles.create(new GuestPolyglotIsolateServices(EnterprisePolyglotImpl.instance));
                return handle;
            }
        } catch (Throwable t) {
            return 0;
        }
    }

    static long getHostStackOverflowLimit() {
        // A per-thread value: the first read on a thread asks the host services for it, later
        // reads on that thread reuse it.
        return lazy.hostStackOveflowLimit.get();
    }

    static void registerTearDownHook(int priority, TearDownHook hook) {
        Objects.requireNonNull(hook, "TearDownHook must be non null.");
        // TearDownAction holds the hook only weakly, so registering does not keep it alive; a
        // collected hook is skipped by tearDown and purged by cleanUpClosedContexts.
        tearDownHooks.offer(new TearDownAction(priority, hook));
    }

    static void tearDown() {
        // Each action is removed as it runs, so a second tearDown call does not run earlier hooks
        // again.
        for (TearDownAction action = tearDownHooks.poll(); action != null; action = tearDownHooks.poll()) {
            action.perform(JNIMethodScope.env());
        }
        Lazy l = lazy;
        l.disposed = true;
    }

    static void registerEngine(Object engineReceiver, long handle) {
        lazy.engineHandleByEngineReceiver.put(engineReceiver, handle);
    }

    static void patchEngine(Object old, Object now) {
        // Locking the synchronized map itself makes the remove and put a single step with respect
        // to findEngineByHandle, which locks the same object.
        synchronized (lazy.engineHandleByEngineReceiver) {
            Long handle = lazy.engineHandleByEngineReceiver.remove(old);
            lazy.engineHandleByEngineReceiver.put(now, handle);
        }
    }

    static void registerContext(JNI.JNIEnv env, Object contextReceiver, long handle, long guestIsolateId, JNI.JObject hsIsolateId) {
        Lazy l = lazy;
        // Contexts queued in contextsToClean are disposed first, so each registration also drains
        // earlier closed contexts.
        cleanUpClosedContexts(env, l);
        l.contextHandleByContextReceiver.put(contextReceiver, handle);
        HSContext hsContext = new HSContext(env, handle, contextReceiver, hsIsolateId, guestIsolateId, l.hostToGuestObjectReferences);
        l.contextByHandle.put(handle, hsContext);
    }

    static Source getSource(long handle) {
        return lazy.sourceCache.unhand(handle);
    }

    static HSContext getHSContextByHandle(long handle) {
        return lazy.contextByHandle.get(handle);
    }

    static HSObjectReferences getHostToGuestObjectReceiver() {
        return lazy.hostToGuestObjectReferences;
    }

    private static void cleanUpClosedContexts(JNI.JNIEnv env, Lazy l) {
        // Removal through the iterator is allowed because the set is backed by a
        // ConcurrentHashMap.
        for (Iterator<Long> iterator = l.contextsToClean.iterator(); iterator.hasNext();) {
            cleanUpHSContext(env, l, iterator.next());
            iterator.remove();
        }
        // Drops actions whose hook has already been garbage collected.
        tearDownHooks.removeIf((action) -> action.get() == null);
    }

    static void cleanUpHSContext(JNI.JNIEnv env, Lazy l, long contextId) {
        // remove returns null if the context was already cleaned, so a repeated call for the same
        // id does nothing.
        HSContext context = l.contextByHandle.remove(contextId);
        if (context != null) {
            l.contextHandleByContextReceiver.remove(context.getPolyglotContextReceiverReference());
            context.dispose(env);
        }
    }

    /**
     * Releases the polyglot object stored under the given handle.
     */
    @CEntryPoint(name = "Java_com_oracle_truffle_polyglot_enterprise_EnterprisePolyglotImpl_releaseHandle", include = PolyglotIsolateGuestFeatureEnabled.class)
    static long releaseHandle(JNI.JNIEnv env, JNI.JClass c, @CEntryPoint.IsolateThreadContext long isolateId, long handle) {
        try {
            // Returns 0 on success and -1 if removing the handle threw.
            NativeObjectHandles.remove(handle);
            return 0L;
        } catch (Throwable t) {
            return -1;
        }
    }

    @FunctionalInterface
    interface TearDownHook {

        void tearDown(JNI.JNIEnv env);
    }

    private static final class TearDownAction extends WeakReference<TearDownHook> implements Comparable<TearDownAction> {

        private final int priority;

        TearDownAction(int priority, TearDownHook hook) {
            super(hook);
            this.priority = priority;
        }

        public void perform(JNI.JNIEnv env) {
            TearDownHook hook = this.get();
            if (hook != null) {
                hook.tearDown(env);
            }
        }

        @Override
        public int compareTo(TearDownAction other) {
            // Orders by ascending priority; the queue's reversed comparator turns this into
            // highest-first polling.
            return Integer.compare(this.priority, other.priority);
        }
    }

    static final class Lazy implements TearDownHook {

        final JNI.JavaVM javaVM;
        final GuestSourceCache sourceCache;
        final PolyglotHostServices polyglotHostServices;
        /**
         * Keys are held weakly, so an entry disappears once its receiver is collected; the wrapper
         * synchronizes each call.
         */
        final Map<Object, Long> contextHandleByContextReceiver;
        final Map<Object, Long> engineHandleByEngineReceiver;
        final Map<Long, HSContext> contextByHandle;
        /**
         * Context handles waiting to be disposed at the next registerContext.
         */
        final Set<Long> contextsToClean;
        final ThreadLocal<Long> hostStackOveflowLimit;
        final HSObjectReferences hostToGuestObjectReferences;
        volatile boolean disposed;

        Lazy(JNI.JNIEnv env, PolyglotHostServices polyglotHostServices) {
            this.javaVM = JNIUtil.GetJavaVM(env);
            this.sourceCache = new GuestSourceCache();
            this.polyglotHostServices = polyglotHostServices;
            this.contextHandleByContextReceiver = Collections.synchronizedMap(new WeakHashMap<>());
            this.engineHandleByEngineReceiver = Collections.synchronizedMap(new WeakHashMap<>());
            this.contextByHandle = new ConcurrentHashMap<>();
            this.contextsToClean = Collections.newSetFromMap(new ConcurrentHashMap<>());
            this.hostStackOveflowLimit = ThreadLocal.withInitial(() -> polyglotHostServices.retrieveHostStackOverflowLimit());
            this.hostToGuestObjectReferences = new HSObjectReferences();
            // Integer.MIN_VALUE places this hook after every other hook, so JNI handles and the
            // class cache are released last.
            PolyglotIsolate.registerTearDownHook(Integer.MIN_VALUE, this);
        }

        Object findEngineByHandle(long handle) {
            synchronized (engineHandleByEngineReceiver) {
                for (Map.Entry<Object, Long> entry : engineHandleByEngineReceiver.entrySet()) {
                    // Linear scan over all engines; the Long value is unboxed before comparison
                    // with the handle.
                    if (entry.getValue() == handle) {
                        return entry.getKey();
                    }
                }
            }
            return null;
        }

        Object findContextByHandle(long handle) {
            HSContext hsContext = contextByHandle.get(handle);
            return hsContext != null ? hsContext.getPolyglotContextReceiverReference() : null;
        }

        @Override
        public void tearDown(JNI.JNIEnv env) {
            // Releases the JNI handles held by host objects, then disposes the cached JNI classes.
            HSObject.cleanHandles(env);
            JNIClassCache.dispose(env);
        }
    }
}
