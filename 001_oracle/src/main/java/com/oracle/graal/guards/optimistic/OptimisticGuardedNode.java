package com.oracle.graal.guards.optimistic;

import jdk.graal.compiler.nodes.extended.GuardedNode;

/**
 * For "optimistically" guarded reads and writes, we reduce the memory checks from the read/write.
 * Instead we add a checked conditional that accesses either an aliased secondary value to read
 * from, or mostly branch out of compiled code. Reads and writes that are dependent on that guard
 * are tagged with guard dependency as normal, removing their dependency on previous dominating
 * checks, making further reads/writes reschedulable freely (at the risk of deoptimizations).
 */
public interface OptimisticGuardedNode extends GuardedNode {
    /**
     * OptimisticGuardsPhase calls this on every implementing node before it deletes or lowers the
     * remaining optimistic guards.
     */
    void revert();
}
