/*
 * Keeps profiling counters as 64-bit values in native memory, split into direct ByteBuffer chunks
 * of CHUNK_SIZE longs. createSwitchNode maps a global counter index to a chunk, allocating chunks
 * on demand, rewrites the caller's index to its in-chunk position and returns the chunk's raw base
 * address as a constant. readCounter reads the same slot back through a LongBuffer view.
 */
package com.oracle.graal.enterprise.hotspot.shared;

import com.oracle.graal.enterprise.profiling.points.ProfilingPointFactory;
import com.oracle.graal.enterprise.profiling.dump.InstrumentationSupport;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.util.ArrayList;
import java.util.List;

import org.graalvm.compiler.core.common.spi.ForeignCallsProvider;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.extended.ForeignCallNode;
import org.graalvm.compiler.serviceprovider.GraalUnsafeAccess;

import sun.misc.Unsafe;

final class DirectCounterStore extends ProfilingPointFactory {
    private static final Unsafe UNSAFE = GraalUnsafeAccess.getUnsafe();
    /**
     * Each chunk holds 131072 longs, so each direct buffer is 1 MiB (131072 * 8 bytes).
     */
    private static final int CHUNK_SIZE = 128 * 1024;
    private static final long ADDRESS_OFFSET;
    private final List<ByteBuffer> buffers = new ArrayList<>();
    static {
        // The raw address of a direct buffer is read from Buffer's private address field through
        // Unsafe; if the field cannot be found, class initialization fails.
        try {
            Field f = Buffer.class.getDeclaredField("address");
            ADDRESS_OFFSET = UNSAFE.objectFieldOffset(f);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    DirectCounterStore(InstrumentationSupport dumpSupport) {
        super(dumpSupport);
    }

    @Override
    public synchronized FloatingNode createSwitchNode(int[] key) {
        // key[0] is rewritten to the index within its chunk; the result is the chunk's base address
        int chunkNum = key[0] / CHUNK_SIZE;
        key[0] = key[0] % CHUNK_SIZE;
        // Chunks are only ever appended, so a high index also allocates any lower missing chunks
        // and earlier base addresses stay in use; for example, key 200000 gives chunk 1 and
        // in-chunk index 68928.
        while (chunkNum >= buffers.size()) {
            ByteBuffer buf = ByteBuffer.allocateDirect(CHUNK_SIZE * Long.BYTES).order(ByteOrder.nativeOrder());
            buffers.add(buf);
        }

        Buffer buf = buffers.get(chunkNum);
        return ConstantNode.forLong(UNSAFE.getLong(buf, ADDRESS_OFFSET));
    }

    @Override
    public ForeignCallNode newForeignCall(StructuredGraph graph, ValueNode profile, int id, ForeignCallsProvider foreignCalls) {
        return null;
    }

    @Override
    public ForeignCallNode newForeignCall(StructuredGraph graph, ValueNode key, ForeignCallsProvider foreignCalls) {
        return null;
    }

    /**
     * Not synchronized, and an index whose chunk was never created throws
     * IndexOutOfBoundsException; for example, 131073 reads chunk 1, slot 1.
     */
    long readCounter(int i) {
        int chunkNum = i / CHUNK_SIZE;
        int chunkOffset = i % CHUNK_SIZE;
        ByteBuffer buffer = buffers.get(chunkNum);
        LongBuffer longBuffer = buffer.asLongBuffer();
        return longBuffer.get(chunkOffset);
    }
}
