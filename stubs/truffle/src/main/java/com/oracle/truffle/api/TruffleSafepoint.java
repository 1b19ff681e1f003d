// Stand-in for the language framework's TruffleSafepoint: a guest thread blocked in an
// Interruptible is woken by an interrupt, leaves if its context is closing, and else blocks again.
package com.oracle.truffle.api;

import com.oracle.truffle.api.nodes.Node;

public final class TruffleSafepoint {

    private TruffleSafepoint() {
    }

    public interface Interruptible<T> {
        void apply(T arg) throws InterruptedException;
    }

    /**
     * On an interrupt this only checks whether the context is closing, whereas the framework also
     * runs pending thread-local actions before applying again.
     */
    public static <T> void setBlockedThreadInterruptible(Node location, Interruptible<T> interruptible, T object) {
        while (true) {
            try {
                interruptible.apply(object);
                return;
            } catch (InterruptedException e) {
                TruffleContext.poll();
            }
        }
    }
}
