// Stand-in for the language framework's TruffleInstrument: an instrument is created by the engine
// (EngineMain), attaches its listeners through its Env, and can ask for a context's heap size.
package com.oracle.truffle.api.instrumentation;

import com.oracle.truffle.api.TruffleContext;

import java.lang.reflect.Array;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TruffleInstrument {

    protected abstract void onCreate(Env env);

    protected void onDispose(Env env) {
    }

    public static final class Env {

        final List<ContextsListener> contextsListeners = new CopyOnWriteArrayList<>();
        final List<ThreadsActivationListener> threadsListeners = new CopyOnWriteArrayList<>();
        final List<ExecutionEventListener> eventListeners = new CopyOnWriteArrayList<>();

        /**
         * The framework creates Env itself and gives it no public constructor.
         */
        public Env() {
        }

        public void attachContextsListener(ContextsListener listener) {
            contextsListeners.add(listener);
        }

        public void attachThreadsActivationListener(ThreadsActivationListener listener) {
            threadsListeners.add(listener);
        }

        public void attachExecutionEventListener(ExecutionEventListener listener) {
            eventListeners.add(listener);
        }

        /**
         * Sums the sizes of what the guest holds, stopping once past stopAtBytes; a set cancelled
         * flag ends the computation with a CancellationException.
         */
        public long calculateContextHeapSize(TruffleContext context, long stopAtBytes, AtomicBoolean cancelled) {
            long size = 0;
            for (Object object : context.getHeap().toArray()) {
                if (cancelled.get()) {
                    throw new CancellationException("heap size computation cancelled");
                }
                size += sizeOf(object);
                if (size > stopAtBytes) {
                    break;
                }
            }
            return size;
        }

        private static long sizeOf(Object object) {
            long size = 16;
            if (object != null && object.getClass().isArray()) {
                int length = Array.getLength(object);
                Class<?> component = object.getClass().getComponentType();
                if (!component.isPrimitive()) {
                    for (int i = 0; i < length; i++) {
                        size += 8 + sizeOf(Array.get(object, i));
                    }
                } else if (component == long.class || component == double.class) {
                    size += 8L * length;
                } else if (component == int.class || component == float.class) {
                    size += 4L * length;
                } else if (component == char.class || component == short.class) {
                    size += 2L * length;
                } else {
                    size += length;
                }
            }
            return size;
        }
    }
}
