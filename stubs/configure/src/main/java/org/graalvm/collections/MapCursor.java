// Stand-in for the cursor over an economic map's entries: advance, then read the current value.
package org.graalvm.collections;

/**
 * Lacks getKey and remove, which the compiler's cursor has.
 */
public interface MapCursor<K, V> {

    boolean advance();

    V getValue();
}
