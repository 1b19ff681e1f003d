/*
 * Holds a per-thread current namespace, defaulting to `pyfish`. `push` replaces it and returns a
 * `Scope` whose close restores the earlier value, so nested try-with-resources blocks unwind in
 * order.
 */
package fr.zalriza.pyfish.content;

public final class PyFishScriptContext {
    private static final ThreadLocal<String> CURRENT_NAMESPACE = ThreadLocal.withInitial(() -> "pyfish");

    private PyFishScriptContext() {
    }

    /**
     * A null or blank mod id pushes `pyfish`. The previous value is captured before it is
     * overwritten.
     */
    public static Scope push(String modId) {
        String previous = CURRENT_NAMESPACE.get();
        String next = modId != null && !modId.isBlank() ? modId : "pyfish";
        CURRENT_NAMESPACE.set(next);
        return new Scope(previous);
    }

    public static String currentNamespace() {
        return CURRENT_NAMESPACE.get();
    }

    public static final class Scope implements AutoCloseable {
        private final String previousNamespace;
        private boolean closed;

        private Scope(String previousNamespace) {
            this.previousNamespace = previousNamespace;
        }

        /**
         * Only the first call restores; later calls do nothing.
         */
        @Override
        public void close() {
            if (closed) {
                return;
            }
            CURRENT_NAMESPACE.set(previousNamespace);
            closed = true;
        }
    }
}
