/*
 * Lets Rewrite.bindGroups walk groups and bind their components to values.
 */
package com.oracle.graal.vector.architecture.simd;

import java.util.List;

public interface PatternGroups<M, C, V> {
    List<M> listGroups();
    List<C> getComponents(M group);
    V newValue();
    void bind(V value, C component);
}
