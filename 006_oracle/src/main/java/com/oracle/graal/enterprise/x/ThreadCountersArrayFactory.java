/*
 * Creates a ThreadCountersArray whose block is byteOffset bytes long.
 */
package com.oracle.graal.enterprise.x;

public class ThreadCountersArrayFactory<T> implements CounterStorageFactory<T> {

    @Override
    public GraphCache<T> create(int tCount, long byteOffset) {
        return new ThreadCountersArray<>(byteOffset);
    }
}
