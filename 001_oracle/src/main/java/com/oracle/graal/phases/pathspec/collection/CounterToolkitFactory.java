/*
 * Builds counter toolkits from a paths offset and a counter width.
 */
package com.oracle.graal.phases.pathspec.collection;

public interface CounterToolkitFactory<T> {
    CounterToolkit<T> create(int pathsOffset, boolean useLongCounters);
}
