/*
 * Replaces calls to `mult` and `square` on several JDK integer-polynomial classes with vectorized
 * graph code while the graph for each call is being built. The product is computed schoolbook
 * style. `MultiplyOperands` or `SquareOperands` loads the limbs of one operand into chunks of
 * vector lanes, laid out so that each lane lines up with one limb position of the product. Each
 * plugin multiplies those chunks by a broadcast limb of the other operand. It sums the columns
 * into a lower and an upper accumulator. `emitCarryReduce` then splits the accumulators into
 * single lanes and passes them to the class's own `carryReduce` through a virtual call. A plugin
 * declines, and the call is compiled normally, unless both options are on, the builder is an
 * `IntrinsicGraphBuilder` with a `VectorLoweringProvider`, and the target supports at least two
 * 64-bit lanes.
 */
package com.oracle.graal.vector.replacements;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.VectorLoweringProvider;
import com.oracle.graal.vector.nodes.simd.ShuffleNode;
import com.oracle.graal.vector.nodes.simd.VectorBroadcastNode;
import com.oracle.graal.vector.nodes.simd.VectorExtractNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

import java.util.Arrays;

import jdk.graal.compiler.core.common.memory.BarrierType;
import jdk.graal.compiler.core.common.memory.MemoryOrderMode;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.core.common.type.StampPair;
import jdk.graal.compiler.nodes.CallTargetNode;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.InvokeNode;
import jdk.graal.compiler.nodes.NamedLocationIdentity;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.MulNode;
import jdk.graal.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugin;
import jdk.graal.compiler.nodes.graphbuilderconf.InvocationPlugins;
import jdk.graal.compiler.nodes.java.MethodCallTargetNode;
import jdk.graal.compiler.nodes.memory.ReadNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;
import jdk.graal.compiler.nodes.spi.LoweringProvider;
import jdk.graal.compiler.nodes.spi.Replacements;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.replacements.IntrinsicGraphBuilder;
import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.Signature;

/**
 * Holds only static helpers and the static descriptor table; all per-call state lives in the
 * operand objects that each plugin's `apply` creates.
 */
public class PolyIntrinsics {

    public static class PolyOptions {
        /**
         * Off by default. While it is false, both plugins return false from `apply`, so the
         * intercepted methods keep their normal bytecode body.
         */
        public static final OptionKey<Boolean> enabled = new OptionKey<>(false);
    }

    /**
     * Compute the vector length usable for 64-bit multiplies and adds over the limbs of a
     * polynomial.
     *
     * @param lowerer vector lowering provider
     * @param size number of limbs in the polynomial
     * @return vector length, or -1 if fewer than two lanes are supported
     */
    private static int chunkWidth(VectorLoweringProvider lowerer, int size) {
        IntegerStamp limbType = IntegerStamp.create(64);
        VectorArchitecture arch = lowerer.getVectorInfo();
        // The innermost query narrows the polynomial's limb count to what 64-bit multiplies
        // support. The next narrows that to what adds support, and the outer one to what moves
        // support, so every chunk the plugins build can be loaded, multiplied and summed at this
        // width.
        int length = arch.getSupportedVectorMoveLength(limbType,
                        arch.getSupportedVectorArithmeticLength(limbType,
                                        arch.getSupportedVectorArithmeticLength(limbType, size, IntegerStamp.OPS.getMul()),
                                        IntegerStamp.OPS.getAdd()));
        // A single lane gives no gain over scalar code, so a result of one or less is reported as
        // -1, which both plugins treat as "decline".
        return length > 1 ? length : -1;
    }

    /**
     * Plugins are registered only when vectorization is enabled in the options seen at
     * registration. `PolyOptions.enabled` is checked again on every `apply`.
     */
    public static void register(InvocationPlugins plugins, OptionValues values, Replacements repl) {
        if (PostLoweringVectorizer.VectorOptions.vectorization.getValue(values)) {
            for (PolyDescriptor d : polynomials) {
                InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, d.className, repl);
                // Each descriptor gets one multiply and one square plugin, bound to its class
                // name, with the descriptor's limb count as the polynomial size.
                r.register(new MultiplyPlugin(d.limbCount));
                r.register(new SquarePlugin(d.limbCount));
            }
        }
    }

    private static ValueNode readLong(GraphBuilderContext b, ValueNode base, long offset,
                    Stamp stamp) {
        // `offset` is an absolute byte offset into the array object, so callers must already
        // include the array base offset.
        ValueNode offsetNode = b.add(ConstantNode.forLong(offset));
        ValueNode addr = b.add(new OffsetAddressNode(base, offsetNode));
        // The stamp decides the width of the load. A scalar stamp reads one limb, while a vector
        // stamp of n lanes reads n consecutive limbs starting at `offset`.
        return b.add(new ReadNode((OffsetAddressNode) addr,
                        NamedLocationIdentity.getArrayLocation(JavaKind.Long),
                        stamp, BarrierType.NONE, MemoryOrderMode.PLAIN));
    }

    private static void emitCarryReduce(GraphBuilderContext b, ResolvedJavaMethod target,
                    InvocationPlugin.Receiver receiver, int size, ValueNode squareO,
                    ValueNode[] leftAcc, ValueNode[] rightAcc) {
        // The slots are the receiver, the result array, and then one slot per product limb. A
        // product of two `size`-limb values has 2*size-1 limbs, so the two accumulators together
        // must supply exactly that many lanes. For size 10 that is 19 lanes and 21 arguments.
        ValueNode[] args = new ValueNode[2 * size + 1];
        args[0] = receiver.get(false);
        args[1] = squareO;
        int index = 2;
        // vectors are split back into their single lanes
        for (ValueNode v : leftAcc) {
            Stamp s = v.stamp(NodeView.DEFAULT);
            if (s instanceof VectorStamp vs) {
                for (int k = 0; k < vs.getElementCount(); k++) {
                    // Lane k of a vector accumulator slot becomes one scalar argument, so lanes
                    // keep their product-limb order.
                    args[index++] = b.add(new VectorExtractNode(v, k, 1));
                }
            } else {
                args[index++] = v;
            }
        }
        // Upper-half lanes follow all lower-half lanes, continuing the limb numbering at position
        // `size`.
        for (ValueNode v : rightAcc) {
            Stamp s = v.stamp(NodeView.DEFAULT);
            if (s instanceof VectorStamp vs) {
                for (int k = 0; k < vs.getElementCount(); k++) {
                    args[index++] = b.add(new VectorExtractNode(v, k, 1));
                }
            } else {
                args[index++] = v;
            }
        }

        // The first 'J' after "[" completes the `long[]` parameter, leaving 2*size-1 `long`
        // parameters to match the argument array. For size 5 the descriptor is "([JJJJJJJJJJ)V",
        // which is a `long[]` followed by nine `long`s.
        StringBuilder sig = new StringBuilder(2 * size + 4).append("([");
        for (int i = 0; i < 2 * size; i++) {
            sig.append('J');
        }
        sig.append(")V");
        Signature signature = b.getMetaAccess().parseMethodDescriptor(sig.toString());
        // The reducer is looked up by name and descriptor on the class that declares the
        // intercepted method. Each registered class therefore needs its own matching
        // `carryReduce`.
        ResolvedJavaMethod reducer = target.getDeclaringClass().findMethod("carryReduce", signature);

        StampPair stampPair = StampPair.createSingle(StampFactory.forVoid());
        MethodCallTargetNode callee = b.add(
                        new MethodCallTargetNode(CallTargetNode.InvokeKind.Virtual,
                                        reducer, args, stampPair, null));
        // The call is bound to the bytecode index of the intercepted invoke, and its state-after
        // is set so that deoptimization after the call resumes there.
        InvokeNode invoke = new InvokeNode(callee, b.bci());
        b.add(invoke);
        b.setStateAfter(invoke);
    }

    /**
     * Shared layout data and helpers for the two operand builders. Addresses are byte offsets into
     * a `long` array, and all reads go through the graph context held here.
     */
    private abstract static class PolyOperandBase {

        /**
         * Byte offset of element 0 in the array, that is, the array base offset.
         */
        protected final long base;
        protected final int limbBytes;
        /**
         * The plugins pass the vector chunk width here, not the polynomial limb count. Every full
         * chunk therefore has this many lanes.
         */
        protected final int limbCount;

        protected final Stamp limbStamp;
        // vector stamp of limbCount limbs
        protected final VectorStamp limbVectorStamp;
        protected final GraphBuilderContext graphContext;

        PolyOperandBase(GraphBuilderContext b, long base, int width, int size) {
            this.base = base;
            this.limbBytes = width;
            this.limbCount = size;
            // The limb width is given in bytes, so 8 yields a 64-bit integer stamp.
            this.limbStamp = IntegerStamp.create(width * 8);
            this.limbVectorStamp = VectorStamp.create(limbStamp, size);
            this.graphContext = b;
        }

        /**
         * Returns a scalar stamp for one lane, the cached full-width stamp for a full chunk, and a
         * fresh vector stamp for any other lane count, such as a tail of 2.
         */
        protected Stamp stampFor(int i) {
            if (i == 1) {
                return limbStamp;
            }
            if (i == limbCount) {
                return limbVectorStamp;
            }
            return VectorStamp.create(limbStamp, i);
        }

        /**
         * Number of slots needed for a tail of the given size: one vector slot if it is a power of
         * two, one scalar slot per limb otherwise, none if there is no tail.
         *
         * @param chunkSize tail size
         * @return number of slots
         */
        protected static int extraLimbs(int chunkSize) {
            // Tail 4 gives 1 vector slot, tail 3 gives 3 scalar slots, tail 1 gives 1 slot (1 is a
            // power of two), and tail 0 gives none.
            return chunkSize > 0 ? (CodeUtil.isPowerOf2(chunkSize) ? 1 : chunkSize) : 0;
        }

        /**
         * Address of the chunk {@code limb} of row {@code row}, starting one limb past the row's
         * first element.
         */
        protected long offsetOf(int row, int limb) {
            // With 8-byte limbs and chunk width 4, row 2 and chunk 1 give base+16+32+8, which is
            // element 7. In general this is element row+1+limb*limbCount.
            return base + (row * limbBytes) + (limb * limbCount * limbBytes) + limbBytes;
        }

    }

    /**
     * Builds the chunk layouts for a general product. `leftOperands` reads its limbs from the
     * array in field `b`, and `rightOperands` reads from the array in field `a`. The plugin passes
     * the first `mult` argument as `a` and the second as `b`.
     */
    static class MultiplyOperands extends PolyOperandBase {

        private final ValueNode a;
        private final ValueNode b;
        /**
         * Both arrays are built on the first call and returned unchanged afterwards. The plugin
         * then overwrites their slots with products, so a later call sees those products rather
         * than the loaded limbs.
         */
        ValueNode[][] aLimbs;
        ValueNode[][] bLimbs;

        MultiplyOperands(GraphBuilderContext ctx, ValueNode a, ValueNode b, long base, int width, int size) {
            super(ctx, base, width, size);
            this.a = a;
            this.b = b;
        }

        private void fillColumn(int limb, int offset, long addr,
                        int length) {
            // A run of 3 limbs is read as three scalars into slots offset..offset+2. A run of 4 is
            // read as one vector into the single slot `offset`.
            if (length >= 1 && CodeUtil.isPowerOf2(length)) {
                // Power-of-two runs are read as one vector.
                aLimbs[limb][offset] = readLong(this.graphContext, b, addr, stampFor(length));
            } else {
                for (int k = 0; k < length; k++) {
                    aLimbs[limb][offset + k] = readLong(this.graphContext, b, addr + (limbBytes * k),
                                    stampFor(1));
                }
            }
        }

        /**
         * Builds a chunk for a column from a column to its left by moving lanes up. With toIndexes
         * 4 and length 3, the mask is [-1,0,1,2]: source lanes 0..2 move to lanes 1..3, and lane 0
         * takes no source lane.
         */
        private void shiftColumn(int column, int offset, int toIndexes, int copyColumn,
                        int copyOffset, int length) {
            // This is a shuffle with a one register mask (source vector -> lane index mask ->
            // permuted vector)
            int[] shuffle = new int[toIndexes];
            Arrays.fill(shuffle, -1);
            int offsetIndex = toIndexes - length;
            for (int i = 0; i < length; i++) {
                shuffle[i + offsetIndex] = i;
            }
            this.aLimbs[column][offset] = this.graphContext.add(new ShuffleNode(aLimbs[copyColumn][copyOffset], shuffle));
        }

        private long offsetInTriangle(int column, int row) {
            // The column's chunk for `row` starts (column mod limbCount) limbs before the row's
            // aligned start. With width 4, column 1 and row 1 give base+32-8, which is element 3.
            // Element 3 lands at product position 4, the first lane of that chunk.
            return (this.base + (row * limbBytes * limbCount)) - (limbBytes * (column % limbCount));
        }

        private void fillRow(int column, int offset, long addr,
                        int length) {
            // Always a single read, scalar or vector, so callers pass only length 1 or a width
            // that can be loaded as one vector.
            bLimbs[column][offset] = readLong(this.graphContext, a, addr, stampFor(length));
        }

        private void shiftRow(int column, int offset, int toIndexes, int copyColumn,
                        int copyOffset, int length) {
            // Moves lanes down by toIndexes-length. With toIndexes 4 and length 3 the mask is
            // [1,2,3,-1], which drops the source's first limb and leaves the last lane unset.
            int[] shuffle = new int[toIndexes];
            Arrays.fill(shuffle, -1);
            for (int i = 0; i < length; i++) {
                shuffle[i] = i + (toIndexes - length);
            }
            this.bLimbs[column][offset] = this.graphContext.add(new ShuffleNode(bLimbs[copyColumn][copyOffset], shuffle));
        }

        /**
         * Column c holds the limbs x[0..size-1-c] of the `b` array. They are placed so that lane j
         * of slot r covers product position r*limbCount+j, with slots counted back from the
         * column's last slot. For size 10 and width 4, columns 0-3 get 3 slots, columns 4-7 get 2,
         * and columns 8-9 get 1. Column 1 holds [-,x0,x1,x2], [x3..x6] and [x7,x8].
         */
        public ValueNode[][] leftOperands(int size) {
            if (aLimbs != null) {
                return aLimbs;
            }

            // For each column, the vector chunks of its rows.
            // This is a triangular array so rows are of different sizes.
            // Non-power 2 tail sizes need one slot per tail limb.

            int tailSize = size % limbCount;

            // Each pass sizes every column from `column` up to `size`, so later passes overwrite
            // the lengths of higher columns, leaving each column sized for its own group.
            aLimbs = new ValueNode[size][];
            for (int column = 0; column < size - tailSize; column += limbCount) {
                int rowCount = ((size - column) / limbCount) + extraLimbs(tailSize);
                for (int smallColumn = column; smallColumn < size; smallColumn++) {
                    aLimbs[smallColumn] = new ValueNode[rowCount];
                }
            }

            // The tail columns have no full chunk. Either one slot holds a single vector, or
            // column size-tailSize+k holds tailSize-k scalars, matching its shrinking triangle
            // row.
            if (CodeUtil.isPowerOf2(extraLimbs(tailSize))) {
                // Tail columns hold a single vector
                for (int column = size - tailSize; column < size; column++) {
                    aLimbs[column] = new ValueNode[extraLimbs(tailSize)];
                }

            } else {
                for (int column = size - tailSize; column < size; column++) {
                    aLimbs[column] = new ValueNode[tailSize - (column - (size - tailSize))];
                }
            }

            // First column
            for (int row = 0; row < size / limbCount; row++) {
                // chunk of limbCount
                fillColumn(0, row, this.base + (row * limbCount * limbBytes), limbCount);
            }
            // The tail is read from the limb just after the last full chunk, as one vector or as
            // scalars, depending on `fillColumn`'s power-of-two test.
            if (tailSize > 0) {
                long tailBase = this.base + ((size - tailSize) * limbBytes);
                fillColumn(0, size / limbCount, tailBase, tailSize);
            }

            // Columns 1 to limbCount - 1: first chunk shuffled from column 0, the rest read
            for (int column = 1; column < limbCount; column++) {
                int offset = column % limbCount;
                // For columns below `limbCount`, `offset` equals `column`, so the source is always
                // column 0's first chunk. Column 2 with width 4 gets mask [-1,-1,0,1].
                shiftColumn(column, 0, limbCount, column - offset, 0, limbCount - offset);

                // The last `extraLimbs(tailSize)` slots are reserved for the tail, which is filled
                // separately below.
                for (int row = 1; row < aLimbs[column].length - extraLimbs(tailSize); row++) {
                    fillColumn(column, row, offsetInTriangle(column, row), limbCount);
                }

                // Fill tail
                if (tailSize > 0) {
                    fillColumn(column, aLimbs[column].length - extraLimbs(tailSize),
                                    offsetInTriangle(column, aLimbs[column].length - extraLimbs(tailSize)),
                                    tailSize);
                }
            }

            // Columns limbCount and above reuse the chunks of the column limbCount before them.
            for (int column = limbCount; column < size - tailSize; column++) {
                // Column c and column c-limbCount need the same full chunks, because one is the
                // other shifted by a whole chunk. The slot is shared rather than read again, and
                // only the tail is reloaded at the column's own offset.
                for (int row = 0; row < aLimbs[column].length - ((tailSize > 0) ? 1 : 0); row++) {
                    aLimbs[column][row] = aLimbs[column - limbCount][row];
                }
                // Fill tail
                if (tailSize > 0) {
                    fillColumn(column, aLimbs[column].length - extraLimbs(tailSize),
                                    offsetInTriangle(column, aLimbs[column].length - extraLimbs(tailSize)),
                                    tailSize);
                }
            }

            // Tail columns
            if (CodeUtil.isPowerOf2(extraLimbs(tailSize))) {
                // The first tail column starts at x[0], so it is read straight from the array
                // base. Each later tail column is that vector shifted up by one more lane.
                fillColumn(size - tailSize, 0, this.base, tailSize);

                for (int column = size - tailSize + 1; column < size; column++) {
                    shiftColumn(column, 0, tailSize, size - tailSize, 0, size - column);
                }
            } else {
                // With a tail that is not a power of two, each tail column holds scalars x[0],
                // x[1], ... in its own slots, one fewer per column.
                for (int column = 0; column < tailSize; column++) {
                    for (int i = 0; i < tailSize - column; i++) {
                        fillColumn(column + (size - tailSize), i, this.base + (limbBytes * i), 1);
                    }
                }
            }

            return aLimbs;
        }

        /**
         * Row r holds the `a` limbs a[r+1..size-1]. It is later multiplied by x[size-1-r], so slot
         * 0 lane 0 of every row is product position `size`, and rows are summed left-aligned. Row
         * 0 is the longest, with size-1 limbs, which covers every upper product limb.
         */
        public ValueNode[][] rightOperands(int size) {
            if (bLimbs != null) {
                return bLimbs;
            }
            bLimbs = new ValueNode[size - 1][];

            // Rows below `tailSize` have a partial chunk of tailSize-row limbs, which is kept as
            // that many scalar slots. From `tailSize` on, the partial chunk, if any, is one vector
            // slot.
            int tailSize = (size - 1) % limbCount;

            // Rows below tailSize keep their partial chunk as scalars, the others as one vector.
            for (int row = 0; row < tailSize; row++) {
                int rowCount = (size - 1) - row;
                // For size 10 and width 4, tailSize is 1 and row 0 has rowCount 9, giving 2 full
                // chunks plus 1 scalar, which is 3 slots.
                bLimbs[row] = new ValueNode[rowCount / limbCount + rowCount % limbCount];
            }

            for (int row = tailSize; row < size - 1; row++) {
                int rowCount = (size - 1) - row;
                // Row 2 with size 10 has rowCount 7, giving 1 full chunk plus 1 partial vector,
                // which is 2 slots.
                bLimbs[row] = new ValueNode[rowCount / limbCount + ((rowCount % limbCount > 0) ? 1 : 0)];
            }

            for (int row = 0; row < tailSize; row++) {
                // `col` is the number of full chunks, and the scalar tail starts right after them.
                int col = (size - 1 - row) / limbCount;
                // Full chunks
                for (int i = 0; i < col; i++) {
                    fillRow(row, i, offsetOf(row, i), limbCount);
                }
                // Scalar tail
                long offset = offsetOf(row, col);
                for (int i = 0; i < tailSize - row; i++) {
                    fillRow(row, col + i, offset + (limbBytes * i), 1);
                }
            }

            for (int row = tailSize; row < size - 1; row++) {
                int col = (size - 1 - row) / limbCount;
                for (int i = 0; i < col; i++) {
                    fillRow(row, i, offsetOf(row, i), limbCount);
                }
                // `remainder` is the length of the row's partial chunk. When the row length is a
                // multiple of the width, no partial slot exists.
                int remainder = (size - 1 - row) % limbCount;
                if (remainder > 0) {
                    // Partial chunk shuffled from an earlier row
                    shiftRow(row, col, limbCount, row - (limbCount - remainder), col, remainder);
                }
            }

            return bLimbs;
        }
    }

    /**
     * Builds the chunk layouts for squaring one array `a`. Each column covers only the products
     * from its square term onward, so that the plugin can double every cross product once instead
     * of forming it twice. Neither result is cached: each call rebuilds and overwrites its array.
     */
    static class SquareOperands extends PolyOperandBase {

        private final ValueNode a;
        ValueNode[][] aLimbs;
        ValueNode[][] bLimbs;

        SquareOperands(GraphBuilderContext ctx, ValueNode a, long base, int width, int size) {
            super(ctx, base, width, size);
            this.a = a;
        }

        private void fillColumn(int limb, int offset, long addr,
                        int length) {
            // Every run is read as a single load. Callers pass 1 or a width that can be loaded as
            // one vector.
            aLimbs[limb][offset] = readLong(this.graphContext, a, addr, stampFor(length));
        }

        /**
         * For size 10 and width 4, column 1 and slot 1 give x=2 and base-16+8+32, which is element
         * 3. Element 3 lands at product position 4. Slot 0 simply starts at x[column].
         */
        private long limbOffset(int column, int offset) {
            long address;
            if (offset == 0) {
                address = this.base + (column * limbBytes);
            }
            else {
                int x = (column % (limbCount / 2)) * 2;
                long positionOffset = (column * limbBytes);
                long arrayOffset = offset * limbBytes * limbCount;
                address = (this.base - (x * limbBytes)) + positionOffset + arrayOffset;
            }
            return address;
        }

        private void fillRow(int row, int offset, long addr,
                        int length) {
            bLimbs[row][offset] = readLong(this.graphContext, a, addr, stampFor(length));
        }

        /**
         * Moves the top `length` lanes of the source chunk up by one. With width 4 and length 2,
         * the mask is [-1,-1,1,2]: lanes 2..3 of the new column get source lanes 1..2.
         */
        private void shiftColumn(int column, int offset, int length, int fromCol,
                        int fromOffset) {
            int[] shuffle = new int[limbCount];
            Arrays.fill(shuffle, -1);
            int offsetIndex = limbCount - length;
            for (int i = offsetIndex; i < limbCount; i++) {
                shuffle[i] = i - 1;
            }
            this.aLimbs[column][offset] = this.graphContext.add(new ShuffleNode(aLimbs[fromCol][fromOffset], shuffle));
        }

        /**
         * Column c is multiplied by x[c] and covers product positions 2c..size-1, which is size-2c
         * limbs starting at the square term x[c]*x[c]. For size 10 and width 4, there are 5
         * columns. Column 1 holds [-,-,x1,x2], [x3..x6] and [x7,x8], and column 4 holds only
         * [x4,x5].
         */
        public ValueNode[][] leftOperands(int size) {
            aLimbs = new ValueNode[size / 2 + size % 2][];
            int tailSize = size % limbCount;
            // Columns whose whole run fits inside the tail are the trailing "half-triangles".
            // Their count is the tail size halved and rounded up, because each column is two limbs
            // shorter than the one before.
            int endShortRect = tailSize / 2 + (tailSize % 2);

            int column = 0;
            // First construct triangles
            for (; column < aLimbs.length - endShortRect; column++) {
                // Lengths will reduce by 2 every column
                int rowCount = size - (2 * column);
                // `diagonalSize` is how far the column's square term sits into its first chunk. A
                // nonzero value needs one extra, partly filled slot in front.
                int fullVects = (rowCount - tailSize) / limbCount;
                int diagonalSize = (rowCount - tailSize) % limbCount;
                aLimbs[column] = new ValueNode[fullVects + extraLimbs(tailSize) + ((diagonalSize > 0) ? 1 : 0)];
                int row = 0;
                if (diagonalSize > 0) {
                    // The leading partial chunk is the previous column's first chunk moved up one
                    // lane. Column 3 for size 10 gets [-,-,x3,x4] from column 2's [x2..x5].
                    shiftColumn(column, 0, diagonalSize, column - 1, 0);
                    row++;
                }

                for (int i = 0; i < fullVects; i++) {
                    // reuse a chunk from limbCount columns back or read it
                    if (column > limbCount && (row + i + 1) < aLimbs[column - limbCount].length) {
                        aLimbs[column][row + i] = aLimbs[column - limbCount][row + i + 1];
                    }
                    else {
                        fillColumn(column, row + i, limbOffset(column, row + i), limbCount);
                    }
                }

                // Backfill tail
                row += fullVects;
                // A tail of two or more limbs that is a power of two is read as one vector.
                // Otherwise `extraLimbs` scalars are read one limb apart, which for tail 1 is a
                // single scalar.
                if (tailSize > 1 && extraLimbs(tailSize) == 1) {
                    fillColumn(column, row, limbOffset(column, row), tailSize);
                }
                else {
                    for (int t = 0; t < extraLimbs(tailSize); t++) {
                        fillColumn(column, row + t, limbOffset(column, row) + (t * limbBytes), 1);
                    }
                }
            }
            // Then half-triangles
            int startShortRect = column;
            // Half-triangle column k starts at x[k], the square term, and runs to the end of the
            // array, so it is read straight from that element.
            for (int s = 0; s < endShortRect; s++) {
                if (extraLimbs(tailSize) == 1) {
                    aLimbs[startShortRect + s] = new ValueNode[1];
                    fillColumn(startShortRect + s, 0, this.base + ((startShortRect + s) * limbBytes), tailSize);
                }
                else {
                    aLimbs[startShortRect + s] = new ValueNode[tailSize - 2 * s];
                    for (int x = 0; x < tailSize - 2 * s; x++) {
                        fillColumn(startShortRect + s, x, this.base + ((startShortRect + s) * limbBytes) + (x * limbBytes), 1);
                    }
                }
            }

            return aLimbs;
        }

        /**
         * Moves lanes down by one: lane i takes source lane i+1 for the first `length` lanes, and
         * the rest are unset.
         */
        private void shiftRow(int row, int column, int copySize, int copyRow, int copyColumn,
                        int length) {
            int[] shuffle = new int[copySize];
            Arrays.fill(shuffle, -1);
            for (int i = 0; i < length; i++) {
                shuffle[i] = i + 1;
            }
            bLimbs[row][column] = this.graphContext.add(new ShuffleNode(bLimbs[copyRow][copyColumn], shuffle));
        }

        /**
         * Column c is multiplied by x[size-1-c] and holds x[c+1..size-1-c], which is size-1-2c
         * limbs. It starts at product position `size`, and its last limb is the square term
         * x[size-1-c]. Only size/2 columns are needed, because the remaining upper products are
         * the doubled cross products already held here.
         */
        public ValueNode[][] rightOperands(int size) {
            bLimbs = new ValueNode[size / 2][];

            int tailSize = (size - 1) % limbCount;
            int column = 0;
            for (; column < bLimbs.length; column++) {
                // Lengths will reduce by 2 every column
                int rowCount = size - 1 - (2 * column);
                int fullVects = rowCount / limbCount;
                int diagonalSize = rowCount % limbCount;
                // A partial chunk becomes scalars while this column still reaches into the first
                // row's tail (tailSize-2c > 0), and a single vector slot otherwise.
                bLimbs[column] = new ValueNode[fullVects + ((diagonalSize > 0) ? ((tailSize - 2 * column > 0) ? diagonalSize : 1) : 0)];

                int row = 0;

                for (int i = 0; i < fullVects; i++) {
                    // reuse a chunk from limbCount columns back or read it
                    if (column > limbCount && (row + i + 1) < bLimbs[column - limbCount].length) {
                        bLimbs[column][row + i] = bLimbs[column - limbCount][row + i + 1];
                    }
                    else {
                        fillRow(column, row + i, offsetOf(column, row + i), limbCount);
                    }
                }

                // Backfill tail
                row += fullVects;

                if (diagonalSize > 0) {
                    if (tailSize - 2 * column > 0) {
                        for (int t = 0; t < diagonalSize; t++) {
                            fillRow(column, row + t, offsetOf(column, row) + (t * limbBytes), 1);
                        }
                    }
                    else {
                        // Shuffle the partial chunk out of the previous column
                        int copyLength = ((VectorStamp) bLimbs[column - 1][row].stamp(NodeView.DEFAULT)).getElementCount();
                        shiftRow(column, row, copyLength, column - 1, row, diagonalSize);
                    }
                }
            }

            return bLimbs;
        }
    }

    /**
     * Intercepts `square(long[], long[])`, building the product of the first array with itself and
     * passing the result array to `carryReduce`. It returns true only after that call has been
     * emitted.
     */
    private final static class SquarePlugin extends InvocationPlugin.InlineOnlyInvocationPlugin {
        private final int size;

        private SquarePlugin(int size) {
            super("square", InvocationPlugin.Receiver.class, long[].class, long[].class);
            this.size = size;
        }

        @Override
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode x,
                        ValueNode squareO) {
            // Returning false leaves the call to be compiled as an ordinary invoke.
            if (!PolyOptions.enabled.getValue(b.getOptions())) {
                return false;
            }
            final IntegerStamp longStamp = IntegerStamp.create(64);
            if (!(b instanceof IntrinsicGraphBuilder builder)) {
                return false;
            }
            // Try to get vector length
            LoweringProvider lowerer = builder.getLowerer();
            if ((lowerer instanceof VectorLoweringProvider ll)) {
                // The chunk width is capped by the polynomial size, so it never exceeds the number
                // of limbs.
                int vLen = chunkWidth(ll, this.size);
                // Need at least 2 lanes
                if (vLen < 0) {
                    return false;
                }

                ValueNode xArrayNode = b.addNonNullCast(x);
                ValueNode rArrayNode = b.addNonNullCast(squareO);

                var metaAccess = b.getMetaAccess();
                long baseOffset = metaAccess.getArrayBaseOffset(JavaKind.Long);

                // The 8-byte limb width and the chunk width `vLen` fix the whole chunk layout.
                // Every shuffle and offset below assumes these two values.
                SquareOperands operands = new SquareOperands(b, xArrayNode, baseOffset, 8, vLen);

                ValueNode[][] leftAcc = operands.leftOperands(size);

                for (int col = 0; col < leftAcc.length; col++) {
                    // Column `col` is scaled by x[col], the limb whose square term leads that
                    // column.
                    ValueNode tail = readLong(b, xArrayNode, baseOffset + (col * 8), longStamp);
                    for (int row = 0; row < leftAcc[col].length; row++) {
                        Stamp stamp = leftAcc[col][row].stamp((NodeView.DEFAULT));
                        if (stamp instanceof VectorStamp) {
                            final int stampLen = ((VectorStamp) stamp).getElementCount();
                            leftAcc[col][row] = b.add(new MulNode(leftAcc[col][row],
                                            b.add(new VectorBroadcastNode(tail, stampLen))));
                        }
                        else {
                            leftAcc[col][row] = b.add(new MulNode(leftAcc[col][row], tail));
                        }
                    }
                }
                // double the left hand side multiplications:
                for (int i = 0; i < leftAcc.length; i++) {
                    Stamp stamp = leftAcc[i][0].stamp((NodeView.DEFAULT));
                    if (stamp instanceof VectorStamp) {
                        // only the lanes after the square term of the first chunk are doubled
                        int srcDst = 2 * i;
                        final int stampLen = ((VectorStamp) stamp).getElementCount();
                        int[] shuffle = new int[stampLen];
                        Arrays.fill(shuffle, -1);
                        // The square term of column i is at product position 2i, which is lane (2i
                        // mod vLen) of its first chunk. Only the lanes after it are added a second
                        // time. For column 1 and width 4, the mask is [-1,-1,-1,3], so lane 3
                        // doubles and the square in lane 2 stays single.
                        for (int j = (srcDst % vLen) + 1; j < shuffle.length; j++) {
                            shuffle[j] = j;
                        }
                        leftAcc[i][0] = b.add(new AddNode(leftAcc[i][0], b.add(new ShuffleNode(leftAcc[i][0], shuffle))));
                    }
                    // Every later slot holds only cross products, so all of it is doubled. A
                    // scalar first slot is left as it is.
                    for (int j = 1; j < leftAcc[i].length; j++) {
                        leftAcc[i][j] = b.add(new AddNode(leftAcc[i][j], leftAcc[i][j]));
                    }
                }

                ValueNode[] leftAccRet = leftAcc[0];
                leftAccRet = Arrays.copyOf(leftAccRet, leftAccRet.length);
                int diff;
                // backfill x[2i] groups
                for (int i = 1; i < leftAcc.length; i++) {
                    // Columns end at the same product position and differ in how many slots they
                    // have, so column i is added into the last slots of the copy. Column 0 has the
                    // most slots, and the copy keeps the running sums apart from the operand
                    // array's own slots.
                    int newSize = leftAccRet.length - leftAcc[i].length;
                    diff = newSize;
                    for (int offset = 0; offset < leftAcc[i].length; offset++) {
                        leftAccRet[offset + diff] = b.add(new AddNode(leftAccRet[offset + diff], leftAcc[i][offset]));
                    }
                }

                ValueNode[][] rightAcc = operands.rightOperands(size);
                // backfill 2x[l-i] groups
                for (int i = 0; i < rightAcc.length; i++) {
                    // Column i of the upper half is scaled by x[size-1-i], the limb whose square
                    // term ends that column.
                    int index = (size - 1) - i;
                    ValueNode xElement = readLong(b, xArrayNode, baseOffset + (index * 8), longStamp);
                    for (int offset = 0; offset < rightAcc[i].length; offset++) {
                        Stamp stamp = rightAcc[i][offset].stamp((NodeView.DEFAULT));
                        if (stamp instanceof VectorStamp) {

                            rightAcc[i][offset] = b.add(
                                            new MulNode(rightAcc[i][offset], b.add(new VectorBroadcastNode(xElement, ((VectorStamp) stamp).getElementCount()))));
                        }
                        else {
                            rightAcc[i][offset] = b.add(new MulNode(rightAcc[i][offset], xElement));
                        }
                    }
                }
                // double the right hand side multiplications
                for (int i = 0; i < rightAcc.length; i++) {
                    // The square term sits at lane offset-1 of the last slot, or at the final lane
                    // when offset is 0. For size 10, column 1 has 7 limbs, so offset is 3: lanes
                    // 0..1 are doubled, and lane 2, holding x8*x8, is not.
                    int offset = ((size - 1) - 2 * i) % vLen;
                    int offsetEnd = rightAcc[i].length - 1;
                    Stamp endArrStamp = rightAcc[i][offsetEnd].stamp((NodeView.DEFAULT));
                    if (endArrStamp instanceof VectorStamp) {
                        int[] shuffle = new int[((VectorStamp) endArrStamp).getElementCount()];
                        Arrays.fill(shuffle, -1);
                        if (offset > 0) {
                            // copy up to the limb before the square term
                            for (int j = 0; j < offset - 1; j++) {
                                shuffle[j] = j;
                            }
                        }
                        else {
                            // copy up to (lane count - 1)
                            for (int j = 0; j < shuffle.length - 1; j++) {
                                shuffle[j] = j;
                            }
                        }
                        rightAcc[i][offsetEnd] = b.add(new AddNode(rightAcc[i][offsetEnd], b.add(new ShuffleNode(rightAcc[i][offsetEnd], shuffle))));
                    }

                    // Every slot before the last holds only cross products. A scalar last slot is
                    // the square term alone, so it is never doubled.
                    for (int j = 0; j < rightAcc[i].length - 1; j++) {
                        rightAcc[i][j] = b.add(new AddNode(rightAcc[i][j], rightAcc[i][j]));
                    }
                }
                ValueNode[] rightAccRet = rightAcc[0];
                rightAccRet = Arrays.copyOf(rightAccRet, rightAccRet.length);
                // All upper columns start at product position `size`, so they are summed slot by
                // slot from the front into a copy of the longest column.
                for (int i = 1; i < rightAcc.length; i++) {
                    for (int offset = 0; offset < rightAcc[i].length; offset++) {
                        rightAccRet[offset] = b.add(new AddNode(rightAccRet[offset], rightAcc[i][offset]));
                    }
                }

                // The lower sums cover positions 0..size-1 and the upper sums cover
                // size..2*size-2, giving the 2*size-1 lanes the reducer's descriptor expects.
                emitCarryReduce(b, targetMethod, receiver, size, rArrayNode, leftAccRet, rightAccRet);
            }
            else {
                return false;
            }
            return true;

        }

    }

    /**
     * Intercepts `mult(long[], long[], long[])`, forming the product of the first two arrays and
     * passing the third to `carryReduce`.
     */
    private static final class MultiplyPlugin extends InvocationPlugin.InlineOnlyInvocationPlugin {
        private final int size;

        private MultiplyPlugin(int size) {
            super("mult", InvocationPlugin.Receiver.class, long[].class, long[].class, long[].class);
            this.size = size;
        }

        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode a, ValueNode x,
                        ValueNode r) {
            if (!PolyOptions.enabled.getValue(b.getOptions())) {
                return false;
            }
            final IntegerStamp longStamp = IntegerStamp.create(64);
            if (!(b instanceof IntrinsicGraphBuilder builder)) {
                return false;
            }
            // Try to get vector length
            LoweringProvider lowerer = builder.getLowerer();
            if ((lowerer instanceof VectorLoweringProvider ll)) {

                int vLen = chunkWidth(ll, this.size);
                // Need at least 2 lanes
                if (vLen < 0) {
                    return false;
                }
                var metaAccess = b.getMetaAccess();
                long baseOffset = metaAccess.getArrayBaseOffset(JavaKind.Long);

                ValueNode aArrayNode = b.addNonNullCast(a);
                ValueNode xArrayNode = b.addNonNullCast(x);
                ValueNode rArrayNode = b.addNonNullCast(r);

                MultiplyOperands operands = new MultiplyOperands(b, aArrayNode, xArrayNode, baseOffset, 8, vLen);

                // Tail vectors in the left layout have exactly this many lanes, because the
                // operand chunk width equals `vLen`.
                int remainder = size % vLen;

                ValueNode[][] leftAcc = operands.leftOperands(size);
                for (int col = 0; col < leftAcc.length; col++) {
                    long offset = baseOffset + (col * 8);
                    // Column `col` of the lower half is scaled by a[col], broadcast across a full
                    // register.
                    ValueNode aRow = readLong(b, aArrayNode, offset, longStamp);
                    // duplicate across a register
                    ValueNode rowBroadcast = b.add(new VectorBroadcastNode(aRow, vLen));

                    ValueNode remainderB = null;
                    for (int row = 0; row < leftAcc[col].length; row++) {
                        Stamp stamp = leftAcc[col][row].stamp((NodeView.DEFAULT));
                        if (stamp instanceof VectorStamp) {
                            final int stampLen = ((VectorStamp) stamp).getElementCount();
                            if (stampLen == vLen) {
                                leftAcc[col][row] = b.add(new MulNode(leftAcc[col][row], rowBroadcast));
                            }
                            else {
                                // Some ops couldn't fit into a full vector
                                if (remainderB == null) {
                                    // The narrower broadcast is built at most once per column, and
                                    // only when that column has a tail vector.
                                    remainderB = b.add(new VectorBroadcastNode(aRow, remainder));
                                }
                                leftAcc[col][row] = b.add(new MulNode(leftAcc[col][row], remainderB));
                            }
                        }
                        else {
                            leftAcc[col][row] = b.add(new MulNode(leftAcc[col][row], aRow));
                        }
                    }
                }
                // sum the left columns
                ValueNode[] leftAccRet = leftAcc[0];
                leftAccRet = Arrays.copyOf(leftAccRet, leftAccRet.length);
                int diff;
                for (int i = 1; i < leftAcc.length; i++) {
                    // Columns are right-aligned, as in squaring: column 4 with 2 slots adds into
                    // slots 1..2 of a 3-slot accumulator.
                    int newSize = leftAccRet.length - leftAcc[i].length;
                    diff = newSize;
                    for (int offset = 0; offset < leftAcc[i].length; offset++) {
                        leftAccRet[offset + diff] = b.add(new AddNode(leftAccRet[offset + diff], leftAcc[i][offset]));
                    }
                }

                // right operand limbs are read in reverse
                ValueNode[][] rightAcc = operands.rightOperands(size);
                for (int col = 0; col < rightAcc.length; col++) {
                    // Row `col` of the upper half holds a[col+1..] and is scaled by x[size-1-col],
                    // so its first lane lands at product position `size`.
                    ValueNode aRow = readLong(b, xArrayNode, baseOffset + (((size - 1) - col) * 8), longStamp);
                    // duplicate across a register
                    ValueNode rowBroadcast = b.add(new VectorBroadcastNode(aRow, vLen));
                    for (int row = 0; row < rightAcc[col].length; row++) {
                        Stamp stamp = rightAcc[col][row].stamp((NodeView.DEFAULT));
                        if (stamp instanceof VectorStamp) {
                            // Every vector in the upper layout is a full-width read or a
                            // full-width shuffle, so the `vLen` broadcast always matches.
                            rightAcc[col][row] = b.add(new MulNode(rightAcc[col][row], rowBroadcast));
                        }
                        else {
                            rightAcc[col][row] = b.add(new MulNode(rightAcc[col][row], aRow));
                        }
                    }
                }
                // sum the right columns
                ValueNode[] rightAccRet = rightAcc[0];
                rightAccRet = Arrays.copyOf(rightAccRet, rightAccRet.length);
                for (int i = 1; i < rightAcc.length; i++) {
                    for (int offset = 0; offset < rightAcc[i].length; offset++) {
                        // Rows are left-aligned at position `size`, and row 0 has the most slots,
                        // so its copy can hold every sum.
                        rightAccRet[offset] = b.add(new AddNode(rightAccRet[offset], rightAcc[i][offset]));
                    }
                }

                emitCarryReduce(b, targetMethod, receiver, size, rArrayNode, leftAccRet, rightAccRet);

            }
            else {
                return false;
            }
            return true;
        }
    }

    /**
     * Pairs a class name with the polynomial size that both of its plugins are built with.
     */
    private static class PolyDescriptor {

        PolyDescriptor(String className, int limbCount) {
            this.className = className;
            this.limbCount = limbCount;
        }

        public String className;
        public int limbCount;
    }

    /**
     * Registration iterates this table. Each entry adds both plugins for the named class, and the
     * second value sets the limb count that operand layouts, argument counts and the `carryReduce`
     * descriptor are built for.
     */
    static PolyDescriptor[] polynomials = new PolyDescriptor[]{
            new PolyDescriptor("sun.security.util.math.intpoly.IntegerPolynomialP256", 10),
            new PolyDescriptor("sun.security.util.math.intpoly.IntegerPolynomialP384", 14),
            new PolyDescriptor("sun.security.util.math.intpoly.IntegerPolynomialP521", 19),
            new PolyDescriptor("sun.security.util.math.intpoly.IntegerPolynomial448", 16),
            new PolyDescriptor("sun.security.util.math.intpoly.IntegerPolynomial1305", 5),
            new PolyDescriptor("sun.security.util.math.intpoly.IntegerPolynomial25519", 10)};
}
