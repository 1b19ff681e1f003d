package com.oracle.graal.phases.pathspec.collection;

import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

import org.graalvm.word.LocationIdentity;

/**
 * Per-thread path counters for Ball-Larus instrumentation, where T is the method handle type.
 * Memory is allocated per method with allocateCounterMemory, read back with readCounterLocal by
 * index and thread, and released with freeMemory. Generated code addresses a counter by combining
 * the path value with the thread identifier.
 */
public interface CounterToolkit<T> {
    /**
     * Returns a node computing the identifier of the current thread.
     * <p>
     * Ball-Larus algorithm instrumentation additionally re-uses same paths for multiple threads.
     * Therefore, thread identifier is necessary to index the memory.
     */
    ValueNode getThreadIdentifier(StructuredGraph graph, boolean insertAtEnd);

    /**
     * Whether the toolkit has been allocated successfully and is ready to use.
     */
    boolean isAllocated();

    /**
     * Allocates counter memory block using provided number of counters.
     */
    int allocateCounterMemory(T method, int numCounters);

    /**
     * Computes a base address in counter block indexed with {@code address} and {@code threadId}.
     * See {@link CounterToolkit#getThreadIdentifier(StructuredGraph, boolean)}.
     */
    ValueNode getBaseCounterAddress(StructuredGraph graph, T method, ValueNode address, ValueNode threadId);

    /**
     * Id that can be used to represent the memory block.
     */
    LocationIdentity getCounterMemoryLocationIdentity();

    /**
     * Reads the counter value in thread local mode.
     */
    long readCounterLocal(T method, int index, int threadId);

    /**
     * Frees directly allocated memory.
     */
    void freeMemory();

    /**
     * Returns the number of allocated counters in the block
     */
    long getNumberOfAllocatedCounters();

    /**
     * Computes the base pointer for the counter memory block.
     *
     * @param graph The current subgraph
     * @param threadId the thread identifier obtained from {@code getThreadIdentifier}
     * @return The graph node representing the address of the counter block
     */
    ValueNode getBaseMemoryAddress(StructuredGraph graph, ValueNode threadId);
}
