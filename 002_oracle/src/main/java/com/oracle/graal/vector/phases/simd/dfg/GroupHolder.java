package com.oracle.graal.vector.phases.simd.dfg;

/**
 * A node that holds a group of components and allows access to that group.
 *
 * @see SimdGraph
 * @see ComponentGroup
 */
public interface GroupHolder {
    /**
     * Groups implementing this inherit ComponentGroup.asGroup, which returns the group itself.
     */
    ComponentGroup<?> asGroup();
}
