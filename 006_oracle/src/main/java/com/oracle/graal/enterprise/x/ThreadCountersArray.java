/*
 * Manages one fixed-size off-heap block, carved into per-key segments of zeroed counters that
 * compiled code reaches by absolute address. A caller allocates a segment for a key, then uses
 * offsetNode to embed that segment's start address as a graph constant. readCounter reads values
 * back from Java, and free releases the whole block. Allocation is a bump pointer: next only moves
 * forward.
 */
package com.oracle.graal.enterprise.x;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.hotspot.nodes.CurrentJavaThreadNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.RightShiftNode;
import org.graalvm.compiler.serviceprovider.GraalUnsafeAccess;
import org.graalvm.word.LocationIdentity;

import sun.misc.Unsafe;

/**
 * This array contains contiguous segments of counters which are assigned to every key.
 */
public class ThreadCountersArray<T> implements GraphCache<T> {

    /**
     * Shifting right by 11 divides the current thread value by 2048.
     */
    private static final int THREAD_SHIFT = 11;
    private static final Unsafe UNSAFE = GraalUnsafeAccess.getUnsafe();
    /**
     * Maps each key to the absolute start address of its segment.
     */
    private final EconomicMap<T, Long> offsets;
    private final long size;
    private long base;
    private long next;

    public ThreadCountersArray(long byteOffset) {
        this.size = byteOffset;
        this.offsets = EconomicMap.create();
        this.base = UNSAFE.allocateMemory(size);
        this.next = this.base;
    }

    @Override
    public ValueNode threadShiftNode(StructuredGraph graph) {
        return (ValueNode) graph.addOrUniqueWithInputs(
                        RightShiftNode.create(
                                        (ValueNode) graph.addOrUnique(new CurrentJavaThreadNode(JavaKind.Long)),
                                        (ValueNode) graph.addOrUniqueWithInputs(ConstantNode.forInt(THREAD_SHIFT)),
                                        NodeView.DEFAULT));
    }

    @Override
    public boolean isAllocated() {
        return this.base != 0;
    }

    @Override
    public void allocate(T key, int counters, int threads) {
        // Each counter gets 64 bytes per thread, so 4 counters for 8 threads take 4*8*64 = 2048
        // bytes. The long cast makes the multiplication run in long arithmetic.
        long counterSize = (long) counters * threads * 64L;
        long offset = next;
        next += counterSize;
        offsets.put(key, offset);
        // Zeroing the segment makes every counter start at 0, since memory from allocateMemory is
        // uninitialized.
        UNSAFE.setMemory(offset, counterSize, (byte) 0);
    }

    @Override
    public long remaining(int counters) {
        // Gives the bytes left between next and the end of the block.
        return this.base + this.size - this.next;
    }

    @Override
    public ValueNode offsetNode(StructuredGraph graph, T key, int counter) {
        if (!offsets.containsKey(key)) {
            throw new IllegalStateException("No counters have been allocated for the given key");
        }
        return (ValueNode) graph.addOrUniqueWithInputs(ConstantNode.forLong(offsets.get(key)));
    }

    @Override
    public LocationIdentity locationIdentity() {
        return LocationIdentity.any();
    }

    @Override
    public long readCounter(T key, int counter, int thread, int threads) {
        long offset = offsets.get(key);
        // The layout is counter-major: with 8 threads, counter 1 for thread 2 sits at 1*8*64 +
        // 2*64 = 640 bytes past the segment start.
        return UNSAFE.getLong(offset + (counter * threads * 64 + thread * 64));
    }

    @Override
    public void free() {
        // base is cleared before the check, so isAllocated turns false and a second free throws
        // instead of releasing the memory again.
        long addr = this.base;
        this.base = 0;
        if (addr == 0) {
            throw new IllegalStateException("The ThreadCountersArray has already been freed");
        }
        UNSAFE.freeMemory(addr);
    }

    @Override
    public long keyCount(int counters) {
        return offsets.size();
    }
}
