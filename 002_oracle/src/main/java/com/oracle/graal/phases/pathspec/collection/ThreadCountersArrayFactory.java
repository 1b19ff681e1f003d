package com.oracle.graal.phases.pathspec.collection;

/**
 * Factory for creating a {@link ThreadCountersArray}.
 *
 *
 * @param <T> the key type
 */
public class ThreadCountersArrayFactory<T> implements CounterArrayFactory<T> {

    /**
     * The maximum number of counters. Every array this factory creates gets the same limit.
     */
    private final long capacity;

    public ThreadCountersArrayFactory(long capacity) {
        this.capacity = capacity;
    }

    @Override
    public CounterArray<T> create(int localsPerCounter, boolean isDynamic) {
        // isDynamic is not passed on, so every array gets the same layout.
        return new ThreadCountersArray<>(capacity, localsPerCounter);
    }
}
