/*
 * Keeps per-key blocks of long counters in one off-heap region reserved up front, and builds graph
 * nodes that compute a counter's address for compiled code. allocate hands out consecutive ranges
 * in call order and records where each key's range starts. counterAddress and getCounter both map
 * a key and index to the slot layout described below, so they must be called after the key is
 * allocated. free releases the region once, after which isAllocated reports false.
 */
package com.oracle.graal.phases.pathspec.collection;

import jdk.graal.compiler.hotspot.nodes.CurrentJavaThreadNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.AndNode;
import jdk.graal.compiler.nodes.calc.MulNode;
import jdk.graal.compiler.nodes.calc.RightShiftNode;
import jdk.graal.compiler.serviceprovider.GraalUnsafeAccess;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.collections.EconomicMap;
import org.graalvm.word.LocationIdentity;

import sun.misc.Unsafe;

/**
 * A CounterArray implementation that allocates {@code localsPerCounter * 8} bytes for each
 * counter. Counters are grouped in blocks of 64. Within a block, each local gets 64 consecutive
 * long slots, so different locals never share a cache line.
 *
 * The slot of counter {@code c} for local {@code l} is:
 *
 * (c / 64) * localsPerCounter * 64 + l * 64 + (c % 64)
 *
 */
// CheckStyle: stop
public class ThreadCountersArray<T> implements CounterArray<T> {

    /**
     * Supplies the raw allocate, zero, read and free operations on off-heap memory.
     */
    private static final Unsafe unsafe = GraalUnsafeAccess.getUnsafe();

    /**
     * The number of cpu counter locals per counter.
     */
    private final int localsPerCounter;
    /**
     * Size in bytes of the whole region, one long per local per counter; for example, 1000
     * counters with 4 locals give 32000 bytes.
     */
    private final long capacity;
    private final EconomicMap<T, Long> keyOffsets;
    /**
     * Set to zero by free, which is what isAllocated checks.
     */
    private long baseAddress;
    /**
     * Bump pointer to the first unassigned byte; it only moves forward.
     */
    private long nextAddress;

    public ThreadCountersArray(long maxCounters, int localsPerCounter) {
        this.localsPerCounter = localsPerCounter;
        this.keyOffsets = EconomicMap.create();
        this.capacity = maxCounters * localsPerCounter * 8L;

        baseAddress = unsafe.allocateMemory(capacity);
        nextAddress = baseAddress;
    }

    @Override
    public ValueNode getThreadLocalBase(StructuredGraph graph, boolean isDynamic) {
        ValueNode threadAddress = (ValueNode) graph.addOrUnique(new CurrentJavaThreadNode(JavaKind.Long));
        // The per-thread base is derived from the current Java thread's address together with
        // localsPerCounter.
        return CounterCollection.threadLocalAddress(graph, threadAddress, localsPerCounter);
    }

    @Override
    public boolean isAllocated() {
        return baseAddress != 0L;
    }

    @Override
    public int allocate(T key, int localCounterBlocks) {
        // Each requested counter takes one long per local, so 3 counters with 4 locals reserve 96
        // bytes.
        long allocatedAddress = (long) localCounterBlocks * localsPerCounter * 8L;
        long address = nextAddress;
        nextAddress += allocatedAddress;
        // The limit is checked after nextAddress has advanced, so once this throws,
        // getAllocatedCount already includes the rejected request.
        if (nextAddress - baseAddress > capacity) {
            throw new RuntimeException("Too many counters allocated. Number of counters: " + getAllocatedCount() +
                            ", maximum number of counters: " + (capacity / (localsPerCounter * 8L)) +
                            ". You can increase the maximum number of counters using the option -H:PathProfileMaxTotalCounters, but you should consider reducing the value of -H:LocalsPerCounter.");
        }
        // A repeated key overwrites its earlier start, so later lookups use the newest block.
        keyOffsets.put(key, address);
        // Set counters to 0
        unsafe.setMemory(address, allocatedAddress, (byte) 0);

        // Returns the end of the new block narrowed to int; the block's start is kept only in
        // keyOffsets.
        return (int) nextAddress;
    }

    @Override
    public ValueNode counterAddress(StructuredGraph graph, T key, ValueNode thisAddress, ValueNode index) {
        // Throws IllegalStateException for a key that was never allocated.
        if (!keyOffsets.containsKey(key)) {
            throw new IllegalStateException("No counters have been allocated for the given key");
        }
        // offset = ((keyOffset - baseAddress) / (8 * localsPerCounter)) + index
        ValueNode offset = AddNode.create(ConstantNode.forLong((keyOffsets.get(key) - baseAddress) / (8L * localsPerCounter)), index, NodeView.DEFAULT);
        // line = offset >> 6
        ValueNode line = RightShiftNode.create(offset, Integer.numberOfTrailingZeros(64), NodeView.DEFAULT);
        // lineOffset = line * (64 * localsPerCounter)
        ValueNode lineOffset = MulNode.create(line, ConstantNode.forLong(64 * (long) localsPerCounter), NodeView.DEFAULT);
        // linePos = offset & (64 - 1)
        ValueNode linePos = AndNode.create(offset, ConstantNode.forLong(64 - 1), NodeView.DEFAULT);
        // finalOffset = (lineOffset +  linePos) * 8
        ValueNode finalOffset = MulNode.create(AddNode.create(lineOffset, linePos, NodeView.DEFAULT), ConstantNode.forLong(Long.BYTES), NodeView.DEFAULT);
        return (ValueNode) graph.addOrUniqueWithInputs(AddNode.create((ConstantNode) graph.unique(ConstantNode.forLong(baseAddress)), finalOffset, NodeView.DEFAULT));
    }

    @Override
    public LocationIdentity getLocationIdentity() {
        // since the counters are always thread local we can use LocationIdentity.any()
        return LocationIdentity.any();
    }

    @Override
    public long getCounter(T key, int index, int cpuLocalOffset) {
        // Uses the same slot formula, plus the local's row. With the values above and
        // cpuLocalOffset 2, the slot is 1 * 4 * 64 + 2 * 64 + 5 = 389, read at baseAddress + 389 *
        // 8.
        long indexOffset = ((keyOffsets.get(key) - baseAddress) / (8L * localsPerCounter)) + index;
        // offset = line * (64 * localsPerCounter) + cpuLocalOffset * 64 + linePos
        long finalSlot = (indexOffset / 64L) * localsPerCounter * 64L + (cpuLocalOffset * 64L) + (indexOffset % 64L);
        long address = baseAddress + finalSlot * Long.BYTES;
        return unsafe.getLong(address);
    }

    @Override
    public void free() {
        long origAddress = baseAddress;
        // The field is cleared before the check, so a second call throws instead of releasing the
        // same memory twice.
        baseAddress = 0L;
        if (origAddress == 0L) {
            throw new IllegalStateException("The ThreadCountersArray has already been freed");
        }
        unsafe.freeMemory(origAddress);
    }

    @Override
    public long getAllocatedCount() {
        // Converts bytes used into counters by dividing by the localsPerCounter longs each counter
        // occupies.
        return (nextAddress - baseAddress) / (localsPerCounter * Long.BYTES);
    }

    @Override
    public ValueNode getBaseAddressNode(StructuredGraph graph, ValueNode cpuOrigAddress) {
        // Returns the same constant base that counterAddress adds offsets to.
        return (ValueNode) graph.unique(ConstantNode.forLong(baseAddress));
    }
}
