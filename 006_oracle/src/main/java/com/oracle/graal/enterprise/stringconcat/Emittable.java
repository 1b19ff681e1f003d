package com.oracle.graal.enterprise.stringconcat;

/**
 * Implemented by the string building nodes that emit themselves to an {@link Emitter}.
 */
public interface Emittable {
    /**
     * Implementations may emit nothing when their receiver has no target.
     */
    void emit(Emitter emitter);
}
