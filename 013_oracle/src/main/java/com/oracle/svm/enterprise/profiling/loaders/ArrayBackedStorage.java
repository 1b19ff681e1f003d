/*
 * Wraps a growable long array that profile counters are stored in by slot index.
 */
package com.oracle.svm.enterprise.profiling.loaders;

import java.util.Arrays;

/**
 * Profile counters in a long array, as they are read from and written to profile files. It starts
 * empty and grows as slots are reserved.
 */
public final class ArrayBackedStorage {

    private long[] counters = new long[0];

    public void grow(int size) {
        if (size > counters.length) {
            // Growing only ever enlarges: a smaller size is ignored, and new slots start at 0.
            counters = Arrays.copyOf(counters, size);
        }
    }

    public long get(int index) {
        return counters[index];
    }

    public void set(int index, long value) {
        counters[index] = value;
    }
}
