/*
 * Replaces the mult and square methods of the listed integer polynomial classes with vector
 * dataflow while graphs are built. Each plugin gives up by returning false unless the option is
 * set, the builder is an IntrinsicGraphBuilder whose lowerer is a VectorLowering, and a lane count
 * above one can be derived. Otherwise a layout object reads operand limbs from the long arrays as
 * scalar or vector loads, arranged as rows of a lower and an upper triangle of partial products.
 * apply multiplies each row by a broadcast limb in place and sums the rows by column.
 * emitCarryReduce then splits the sums into scalars and emits a virtual call to the receiver
 * class's carryReduce.
 */
package com.oracle.graal.vector.replacements;

import java.util.Arrays;

import com.oracle.graal.enterprise.lowering.ArithmeticFolder;
import com.oracle.graal.enterprise.lowering.VectorLowering;
import com.oracle.graal.enterprise.vector.VectorBroadcastNode;
import com.oracle.graal.enterprise.vector.VectorExtractNode;
import com.oracle.graal.enterprise.vector.VectorShuffleNode;
import com.oracle.graal.enterprise.vector.VectorStamp;

import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.hotspot.HotSpotJVMCIRuntime;
import jdk.vm.ci.hotspot.HotSpotSignature;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;
import jdk.vm.ci.runtime.JVMCI;

import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.core.common.type.StampPair;
import org.graalvm.compiler.nodes.CallTargetNode;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.InvokeNode;
import org.graalvm.compiler.nodes.NamedLocationIdentity;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.MulNode;
import org.graalvm.compiler.nodes.graphbuilderconf.GraphBuilderContext;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugin;
import org.graalvm.compiler.nodes.graphbuilderconf.InvocationPlugins;
import org.graalvm.compiler.nodes.java.MethodCallTargetNode;
import org.graalvm.compiler.nodes.memory.FloatingReadNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.nodes.spi.LoweringProvider;
import org.graalvm.compiler.nodes.spi.Replacements;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.replacements.IntrinsicGraphBuilder;

/**
 * Intrinsics for the mult and square methods of the IntegerPolynomial classes used by
 * elliptic curve and Poly1305 cryptography.
 */
public class PolynomialVectorReplacements {

    /**
     * Holder for the second gate: registerPlugins needs the general Vectorization option, and each
     * apply also needs this key, which is off by default.
     */
    public static class VectorIntrinsicOptions {
        public static final OptionKey<Boolean> VectorPolynomialIntrinsics = new OptionKey(false);
    }

    /**
     * Derives the lane count by folding limbLength through a 64-bit multiply and add with the
     * lowering's arithmetic folder, then reducing it to an int. A result of 1 or less becomes -1,
     * and both apply methods treat a negative value as a reason to leave the call alone. So any
     * lane count they go on to use is at least 2.
     */
    private static int computeVectorLength(VectorLowering vectorLowering, final int limbLength) {
        IntegerStamp stamp = StampFactory.forInteger(64);
        ArithmeticFolder f = vectorLowering.getArithmetic();
        int len = f.reduce(stamp,
                f.applyOp(stamp, f.applyOp(stamp, limbLength, IntegerStamp.OPS.getMul()), IntegerStamp.OPS.getAdd()));
        if (len <= 1) {
            return -1;
        }
        return len;
    }

    /**
     * offset is a byte offset that already includes the array base offset. The read's guard and
     * its memory anchor are both the graph start node, so the load may float. The stamp passed in
     * decides whether one long or a vector of longs is read.
     */
    private static ValueNode readLongAt(GraphBuilderContext context, ValueNode base, long offset, Stamp stamp) {
        ValueNode offsetNode = context.add(ConstantNode.forLong(offset));
        ValueNode address = context.add(new OffsetAddressNode(base, offsetNode));
        return context.add(new FloatingReadNode((OffsetAddressNode) address, NamedLocationIdentity.getArrayLocation(JavaKind.Long),
                context.getGraph().start(), stamp, context.getGraph().start()));
    }

    /**
     * Flattens the column sums into one argument list and emits a void virtual call to the
     * declaring class's carryReduce. The result array z is passed through as the second argument.
     */
    private static void emitCarryReduce(GraphBuilderContext b, ResolvedJavaMethod pluginMethod,
                                        InvocationPlugin.Receiver rcvr,
                                        int limbCount, ValueNode resultNode,
                                        ValueNode[] lsums, ValueNode[] hsums)
                                                {
        // One receiver, one result array, limbCount lower sums and limbCount - 1 upper sums: 1 + 1
        // + limbCount + (limbCount - 1) = 2 * limbCount + 1 slots.
        ValueNode[] allArgs = new ValueNode[2 * limbCount + 1];
        allArgs[0] = rcvr.get();
        allArgs[1] = resultNode;

        // Slots 0 and 1 are taken, so the scalar sums start at index 2.
        int index = 2;

        // Now extract all elements, these will now be scalars
        for (ValueNode node : lsums) {
            Stamp s = node.stamp(NodeView.DEFAULT);
            // A vector sum becomes one VectorExtractNode per lane, in lane order, so each column
            // keeps its position in the argument list. Scalar sums are passed as they are.
            if (s instanceof VectorStamp) {
                for (int i = 0; i < ((VectorStamp) s).getLanes(); i++) {
                    allArgs[index++] = b.add(new VectorExtractNode(node, i, 1));
                }
            } else {
                allArgs[index++] = node;
            }
        }
        // Upper sums follow all the lower sums, so the longs reach carryReduce in column order.
        for (ValueNode node : hsums) {
            Stamp s = node.stamp(NodeView.DEFAULT);
            if (s instanceof VectorStamp) {
                for (int i = 0; i < ((VectorStamp) s).getLanes(); i++) {
                    allArgs[index++] = b.add(new VectorExtractNode(node, i, 1));
                }
            } else {
                allArgs[index++] = node;
            }
        }

        // Capacity is exact: "([" plus 2 * limbCount characters plus ")V". Since "[J" names
        // long[], the descriptor is one long[] followed by 2 * limbCount - 1 longs. For example,
        // limbCount 5 gives "([" followed by ten J's and then ")V".
        StringBuilder sb = new StringBuilder(2*limbCount + 2 + 2);
        sb.append("([");
        for (int i = 0; i < 2*limbCount; i++) {
            sb.append('J');
        }
        sb.append(")V");

        // The descriptor is parsed against the JVMCI runtime, which must be the HotSpot one for
        // this cast to succeed.
        HotSpotSignature signature = new HotSpotSignature((HotSpotJVMCIRuntime) JVMCI.getRuntime(), sb.toString());
        ResolvedJavaType type = pluginMethod.getDeclaringClass();
        // The lookup uses the class that declares the intrinsified method, so each polynomial
        // class supplies its own carryReduce overload of the matching arity.
        ResolvedJavaMethod carryMethod = type.findMethod("carryReduce", signature);

        StampPair pair = StampPair.createSingle(StampFactory.forVoid());
        MethodCallTargetNode callTarget = b.add(new MethodCallTargetNode(CallTargetNode.InvokeKind.Virtual, carryMethod, allArgs, pair,null));
        // The invoke takes the builder's current bci, and setStateAfter attaches the frame state
        // that follows it.
        InvokeNode ret = new InvokeNode(callTarget, b.bci());
        b.add(ret);
        b.setStateAfter(ret);
    }

    /**
     * Geometry shared by the mult and square layouts: word size, lane count, array base offset,
     * and the matching scalar and vector stamps.
     */
    private static abstract class PolynomialLayout {
        protected final int wordBytes;
        protected final int lanes;
        protected final long baseOffset;
        protected final Stamp scalarStamp;
        protected final VectorStamp vectorStamp;
        protected final GraphBuilderContext context;

        PolynomialLayout(GraphBuilderContext context, long baseOffset, int wordBytes, int lanes) {
            this.baseOffset = baseOffset;
            this.wordBytes = wordBytes;
            this.lanes = lanes;
            // With wordBytes 8 the scalar stamp is a 64-bit integer, and vectorStamp is lanes of
            // it.
            this.scalarStamp = StampFactory.forInteger(wordBytes * 8);
            this.vectorStamp = VectorStamp.vectorOf(this.scalarStamp, lanes);
            this.context = context;
        }
        // Return a stamp that is used to represent the given number of values: the scalar
        // stamp for one value, otherwise a vector stamp with count lanes
        protected Stamp stampFor(int count) {
            if (count == 1) {
                return this.scalarStamp;
            } else if (count == lanes) {
                return this.vectorStamp;
            } else {
                return VectorStamp.vectorOf(this.scalarStamp, count);
            }
        }

        /**
         * Slot count for a tail of length values. A positive power of two fits in one vector slot
         * (1), any other positive count needs one scalar slot per value, and zero or less needs
         * none. Examples: 4 gives 1, 1 gives 1, 3 gives 3, 0 gives 0.
         */
        protected static int normalizeCount(int length) {
            return length > 0 ? (CodeUtil.isPowerOf2(length) ? 1 : length) : 0;
        }

        // Given a row and a column of lane sized chunks compute the offset from the base,
        // skipping the first word of the array.
        protected long offsetOf(int row, int column) {
            // Example with wordBytes 8 and lanes 4: row 1, column 2 gives base + 8 + 64 + 8 = base
            // + 80, which is element 10.
            return baseOffset + row * wordBytes + column * lanes * wordBytes + wordBytes;
        }
    }

    /**
     * One instance is registered per polynomial class, and limbCount is fixed by that class's
     * config.
     */
    private final static class MultPlugin implements InvocationPlugin {
        private final int limbCount;

        private MultPlugin(int limbCount) {
            this.limbCount = limbCount;
        }

        // Represents the layout of the loaded operand chunks
        static class MultLayout extends PolynomialLayout {
            /**
             * Row i holds chunks loaded from y that apply multiplies by x[i]. It is null until
             * buildLeftTerms runs, after which the later call returns the cached array.
             */
            ValueNode[][] leftTerms;
            /**
             * Rows hold chunks loaded from x that apply multiplies by y limbs taken from the
             * highest one down.
             */
            ValueNode[][] rightTerms;
            private final ValueNode leftOperand;
            private final ValueNode rightOperand;

            MultLayout(GraphBuilderContext context, ValueNode x, ValueNode y, long baseOffset,
                       int wordBytes, int lanes) {
                super(context, baseOffset, wordBytes, lanes);
                this.leftOperand = x;
                this.rightOperand = y;
            }

            // Store values from <code>y</code> to avoid extracting them multiple times,
            // counts that are not a power of two are loaded one scalar at a time
            private void storeTerm(int row, int column, long offset, final int count) {
                // A count that is not a power of two is loaded as count separate scalars into
                // count adjacent columns starting at column. For example, count 3 fills column,
                // column + 1 and column + 2. A count below 1 loads nothing.
                if (count < 1 || !CodeUtil.isPowerOf2(count)) {
                    for (int c = 0; c < count; c++) {
                        this.leftTerms[row][column + c] = readLongAt(context, this.rightOperand, offset + wordBytes*c, stampFor(1));
                    }
                } else {
                    this.leftTerms[row][column] = readLongAt(context, this.rightOperand, offset, stampFor(count));
                }
            }

            /**
             * Moves lanes 0..len-1 of the source chunk up by lanes - len positions; the lower
             * positions stay at -1. Example with lanes 4 and len 3: shuffles = [-1, 0, 1, 2].
             */
            private void storeShiftedTerm(int row, int column, int lanes, int srcRow, int srcCol, int len) {
                int[] shuffles = new int[lanes];
                Arrays.fill(shuffles, -1);
                int sc = lanes - len;
                for (int c = 0; c < len; c++) {
                    shuffles[c + sc] = c;
                }
                leftTerms[row][column] = context.add(new VectorShuffleNode(leftTerms[srcRow][srcCol], shuffles) );
            }
            /**
             * Each further row starts one word earlier within its lane group. Example with lanes
             * 4: row 1, column 1 gives base + 32 - 8 = base + 24, which is y[3]; row 4 wraps back
             * to the row 0 offsets.
             */
            private long termOffset(final int row, final int column) {
                return baseOffset +
                        column * wordBytes * lanes -
                        (wordBytes * (row % lanes));
            }

            /**
             * Unlike storeTerm, this reads from x into rightTerms. count 1 gives a scalar and
             * lanes gives a full vector.
             */
            private void storeHighTerm(int row, int column, long offset, int count) {
                rightTerms[row][column] = readLongAt(context, this.leftOperand, offset, stampFor(count));
            }

            /**
             * Moves the top len lanes of the source chunk down to lanes 0..len-1. Example with
             * lanes 4 and len 1: shuffles = [3, -1, -1, -1].
             */
            private void storeHighShiftedTerm(int row, int column, int lanes, int srcRow, int srcCol, int len) {
                int[] shuffles = new int[lanes];
                Arrays.fill(shuffles, -1);
                for (int i = 0; i < len; i++) {
                    shuffles[i] = (lanes - len + i);
                }
                rightTerms[row][column] = context.add(new VectorShuffleNode(rightTerms[srcRow][srcCol], shuffles));
            }

            public ValueNode[][] buildLeftTerms(final int limbCount) {
                if (this.leftTerms != null) { return this.leftTerms; }

                // Example: limbCount 10 with lanes 4 gives topLen 2. Eight limbs fill whole chunks
                // and two limbs form the tail.
                final int topLen = limbCount % this.lanes;
                // Allocate an array of arrays to represent vector layout
                this.leftTerms = new ValueNode[limbCount][];
                // The rows before limbCount - topLen hold the full chunks plus the partial slot
                for (int row = 0, l = limbCount-topLen; row < l; row += lanes) {
                    // The inner loop reallocates every later row, so each row ends up with the
                    // length set by the last chunk row at or before it. For 10 limbs and 4 lanes,
                    // rows 0 to 3 get 3 slots and rows 4 to 7 get 2.
                    int len = ((limbCount - row) / this.lanes) + normalizeCount(topLen);
                    for (int r = row; r < limbCount; r++) {
                        this.leftTerms[r] = new ValueNode[len];
                    }
                }
                // The remaining rows form a triangle
                if (normalizeCount(topLen) == 1) {
                    for (int i = limbCount - topLen; i < limbCount; i++) {
                        this.leftTerms[i] = new ValueNode[1];
                    }
                } else {
                    for (int i = limbCount - topLen; i < limbCount; i++) {
                        this.leftTerms[i] = new ValueNode[topLen - (i - (limbCount - topLen))];
                    }
                }

                // The first row is aligned with the vector lanes, so load a full chunk into
                // each slot
                for (int i = 0; i < limbCount / this.lanes; i++) {
                    // Row 0 reads y at offsets 0, lanes, 2 * lanes words and so on, one full
                    // vector per slot.
                    storeTerm(0, i, baseOffset + i * this.lanes * wordBytes, lanes);
                }
                // Handle the partial slot
                if (topLen > 0) {
                    long offset = baseOffset + (limbCount - topLen) * wordBytes;
                    storeTerm(0, limbCount / lanes, offset, topLen);
                }
                // Now move to remaining rows
                for (int row = 1; row < lanes; row++) {
                    // The first chunk is a shifted version of the first chunk of row 0
                    int shift = row % lanes;
                    // Because row < lanes, shift equals row and the source is always row 0's first
                    // chunk. For example, row 1 gets [-1, y0, y1, y2] when lanes is 4.
                    storeShiftedTerm(row, 0, lanes, row - shift, 0, lanes - shift);

                    // The remaining full chunks are read at shifted offsets
                    for (int column = 1; column < this.leftTerms[row].length - normalizeCount(topLen); column++) {
                        storeTerm(row, column, termOffset(row, column), lanes);
                    }
                    // The partial chunk, present if limbCount is not divisible by the
                    // number of lanes
                    if (topLen > 0) {
                        storeTerm(row, this.leftTerms[row].length - normalizeCount(topLen),
                                termOffset(row, this.leftTerms[row].length - normalizeCount(topLen)), topLen);
                    }
                }
                // Later rows reuse the chunks of the row one lane count above, the partial
                // slot is read directly
                for (int row = lanes; row < limbCount - topLen; row++) {
                    // Only node references are copied here. apply later overwrites entries with
                    // products, but each row has its own array, so a product stored in row r never
                    // leaks into row r + lanes.
                    for (int column = 0; column < this.leftTerms[row].length - (topLen > 0 ? 1 : 0); column++) {
                        this.leftTerms[row][column] = this.leftTerms[row - lanes][column];
                    }
                    // Handle the partial slot which exists if topLen is non zero
                    if (topLen > 0) {
                        storeTerm(row, this.leftTerms[row].length - normalizeCount(topLen),
                                termOffset(row, this.leftTerms[row].length - normalizeCount(topLen)), topLen);
                    }
                }
                // Finally fill in the tip of the triangle, which holds progressively fewer
                // elements
                int start;
                // When the tail is a power of two, the first tail row is one vector of topLen
                // lanes from y[0], and each later tail row shuffles it into a narrower window with
                // len limbCount - row.
                if (normalizeCount(topLen) == 1) {
                    // E[0] = {a,b,c,d} => E[1] = {a,b,c} => E[2] = {a,b} => E[3] = {a}
                    storeTerm(limbCount - topLen, 0, baseOffset, topLen);
                    for (int row = limbCount- topLen + 1; row < limbCount; row++) {
                        storeShiftedTerm(row, 0, topLen, limbCount - topLen,0, limbCount - row);
                    }
                } else {
                    // Fill in the triangle one scalar word at a time
                    start = limbCount- topLen;
                    // For a non-power-of-two tail, row start + r gets topLen - r scalars y[0],
                    // y[1] and so on. For topLen 3 the rows hold 3, 2 and 1 scalars.
                    for (int r = 0; r < topLen; r++) {
                        for (int c = 0; c < topLen - r; c++) {
                            storeTerm(r + start, c, baseOffset + c * wordBytes, 1);
                        }
                    }
                }
                return this.leftTerms;
            }

            public ValueNode[][] buildRightTerms(final int limbCount) {
                if (this.rightTerms != null) { return this.rightTerms; }

                // The upper triangle has limbCount - 1 rows because the diagonal is covered by the
                // lower one.
                rightTerms = new ValueNode[limbCount - 1][];
                final int topLen = (limbCount - 1) % this.lanes;
                for (int row = 0; row < topLen; row++) {
                    int len = limbCount - 1 - row;
                    // Rows before topLen store their tail as one scalar per value. Example with
                    // limbCount 10 and lanes 4: topLen 1, and row 0 has len 9, giving 2 + 1 = 3
                    // slots.
                    rightTerms[row] = new ValueNode[(len / this.lanes) + (len % this.lanes)];
                }
                for (int row = topLen; row < limbCount - 1; row++) {
                    int len = (limbCount - 1 - row);
                    // Later rows store any tail as a single shuffled vector slot. For 10 limbs,
                    // row 2 has len 7, giving 1 + 1 = 2 slots.
                    rightTerms[row] = new ValueNode[len / this.lanes + (len % this.lanes > 0 ? 1 : 0)];
                }

                // Start by grabbing full hunks
                for (int row = 0; row < topLen; row++) {
                    int full = (limbCount - 1 - row) / this.lanes;
                    for (int i = 0; i < full; i++) {
                        // offsetOf skips word 0 and adds one word per row, so chunk i of row r
                        // starts at x[r + 1 + i * lanes].
                        storeHighTerm(row, i, offsetOf(row, i), lanes);
                    }
                    long off = offsetOf(row, full);
                    // topLen - row equals (limbCount - 1 - row) % lanes for these rows, which
                    // matches the slots allocated above.
                    for (int i = 0; i < topLen - row; i++) {
                        storeHighTerm(row, i + full, off + wordBytes * i, 1);
                    }
                }

                // Finally grabbing hunks and shifting
                for (int row = topLen; row < limbCount - 1; row++) {
                    int full = (limbCount - 1 - row) / this.lanes;
                    for (int i = 0; i < full; i++) {
                        storeHighTerm(row, i, offsetOf(row, i), lanes);
                    }
                    int top = (limbCount - 1 - row) % this.lanes;
                    if (top > 0) {
                        // The tail is not read again. It is taken from the top lanes of chunk full
                        // of the row lanes - top rows earlier, which holds the same limbs.
                        storeHighShiftedTerm(row, full, lanes, row - (lanes - top), full, top);
                    }
                }
                return this.rightTerms;
            }
        }

        /**
         * x and y are the factors and z is the result array handed to carryReduce. Returning false
         * leaves the original call in place.
         */
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod method,
                             Receiver receiver, ValueNode x, ValueNode y, ValueNode z) {
            if (!VectorIntrinsicOptions.VectorPolynomialIntrinsics.getValue(b.getOptions())) {
                return false;
            }
            final IntegerStamp longCarrier = StampFactory.forInteger(64);
            // The lowerer is reached only through IntrinsicGraphBuilder, so other builder kinds
            // are declined.
            if (!(b instanceof IntrinsicGraphBuilder)) {
                return false;
            }
            LoweringProvider lp = ((IntrinsicGraphBuilder)b).getLowerer();
            if (!(lp instanceof VectorLowering)) {
                return false;
            }
            final int lanes = computeVectorLength((VectorLowering) lp, limbCount);
            if (lanes < 0) {
                return false;
            }
            // Offsets below are byte offsets from this long[] base, with 8 bytes per limb.
            long baseOffset = b.getMetaAccess().getArrayBaseOffset(JavaKind.Long);

            // mult(x,y,z) forms the products x[i] * y[j] in a lower and an upper triangle,
            // sums them by column and passes the sums to carryReduce.

            final int remainder = limbCount % lanes;
            // remainder is the width of the partial chunk. It is used only to size the narrower
            // broadcast below.
            MultLayout layout = new MultLayout(b, x, y, baseOffset, 8, lanes);
            // Lower triangle
            final ValueNode[][] leftTerms = layout.buildLeftTerms(limbCount);
            for (int i = 0; i < limbCount; i++) {
                // Read in
                ValueNode factor = readLongAt(b, x, (i * 8) + baseOffset, longCarrier);
                // One full-width broadcast of x[i] is shared by every full chunk in row i.
                ValueNode factorVector = b.add(new VectorBroadcastNode(factor, lanes));
                // Created lazily, once per row, and only if the row has a chunk narrower than
                // lanes. Such chunks are remainder lanes wide, as loaded by storeTerm for a
                // power-of-two tail.
                ValueNode partialFactorVector = null;
                for (int j = 0; j < leftTerms[i].length; j++) {
                    Stamp stamp = leftTerms[i][j].stamp(NodeView.DEFAULT);
                    // Multiply if we are scalar or vector
                    if (stamp instanceof VectorStamp) {
                        if  ( ((VectorStamp) stamp).getLanes() == lanes) {
                            leftTerms[i][j] = b.add(new MulNode(leftTerms[i][j],factorVector));
                        } else {
                            if (partialFactorVector == null) {
                                partialFactorVector = b.add(new VectorBroadcastNode(factor, remainder));
                            }
                            leftTerms[i][j] = b.add(new MulNode(leftTerms[i][j], partialFactorVector));
                        }
                    } else {
                        // Scalar terms, from non-power-of-two tails, multiply by the scalar factor
                        // directly.
                        leftTerms[i][j] = b.add(new MulNode(leftTerms[i][j],factor));
                    }
                }
            }

            // Rows are right-aligned against row 0. sc is the number of leading columns a shorter
            // row skips. For example, a 2-slot row adds into lsums[1] and lsums[2] when row 0 has
            // 3 slots.
            ValueNode[] lsums = Arrays.copyOf(leftTerms[0], leftTerms[0].length);
            for (int i = 1; i < leftTerms.length; i++) {
                int sc = lsums.length - leftTerms[i].length;
                for (int j = 0; j < leftTerms[i].length; j++) {
                    lsums[j + sc] = b.add(new AddNode(lsums[j + sc], leftTerms[i][j]));
                }
            }

            // Upper triangle, multiplied by y read from the highest limb down
            int leftOffset = limbCount - 1;
            final ValueNode[][] rightTerms = layout.buildRightTerms(limbCount);
            // Row i uses y[limbCount - 1 - i]; with limbCount 5, row 0 reads y[4] and row 3 reads
            // y[1].
            for (int i = 0; i < leftOffset; i++) {
                ValueNode factor = readLongAt(b, y, baseOffset + ((leftOffset - i) * 8), longCarrier);
                ValueNode factorVector = b.add(new VectorBroadcastNode(factor, lanes));
                for (int j = 0; j < rightTerms[i].length; j++) {
                    Stamp stamp = rightTerms[i][j].stamp(NodeView.DEFAULT);
                    if (stamp instanceof VectorStamp) {
                        // Only full-width broadcasts are used here, because storeHighTerm is only
                        // asked for lanes-wide vectors or scalars.
                        rightTerms[i][j] = b.add(new MulNode(rightTerms[i][j], factorVector));
                    } else {
                        rightTerms[i][j] = b.add(new MulNode(rightTerms[i][j], factor));
                    }
                }
            }

            // Now sum up the right terms by column
            ValueNode[] rsums = Arrays.copyOf(rightTerms[0], rightTerms[0].length);
            // Upper rows shrink from the right, so they are left-aligned and add into the same
            // indices starting at 0.
            for (int i = 1; i < rightTerms.length; i++) {
                for (int j = 0; j < rightTerms[i].length; j++) {
                    rsums[j] = b.add(new AddNode(rsums[j], rightTerms[i][j]));
                }
            }

            emitCarryReduce(b, method, receiver, limbCount, z, lsums, rsums);
            return true;
        }

        /**
         * Tells the graph builder that this plugin's graph may only be used by inlining it at a
         * call site.
         */
        @Override
        public boolean inlineOnly() {
            return true;
        }
    }

    /**
     * Same pattern as MultPlugin for the single operand of square(x, z).
     */
    private final static class SquarePlugin implements InvocationPlugin {
        private final int limbCount;

        private SquarePlugin(int limbCount) {
            this.limbCount = limbCount;
        }

        // Represents the layout of the loaded operand chunks
        static class SquareLayout extends PolynomialLayout {
            /**
             * Row r holds chunks loaded from x that apply multiplies by x[r]. There are
             * ceil(limbCount / 2) rows, and each row is two limbs shorter than the one before it.
             */
            ValueNode[][] leftTerms;
            ValueNode[][] rightTerms;
            private final ValueNode operand;

            SquareLayout(GraphBuilderContext context, ValueNode x, long baseOffset,
                         int wordBytes, int lanes) {
                super(context, baseOffset, wordBytes, lanes);
                this.operand = x;
            }

            // Store values from <code>x</code> to avoid extracting them multiple times
            private void storeTerm(final int row, final int column, final long offset, final int count) {
                // Unlike the mult layout, a single load is always made with stampFor(count).
                // Callers pass only 1, lanes, or a power-of-two remainder.
                this.leftTerms[row][column] = readLongAt(context, operand, offset, stampFor(count));
            }

            /**
             * Column 0 starts at x[row]. Later columns step back two words for each row within a
             * half-lane group. Example with lanes 4: row 1, column 1 gives base - 16 + 8 + 32 =
             * base + 24, which is x[3]. lanes / 2 is nonzero because computeVectorLength
             * guarantees at least 2 lanes.
             */
            private long termOffset(final int row, final int column) {
                if (column == 0) {
                    return baseOffset + row * wordBytes;
                }
                return baseOffset -
                        (row % (lanes/2)) * 2 * wordBytes + (row * wordBytes) + (column * wordBytes * lanes);
            }

            private void storeHighTerm(int row, int column, long offset, int count) {
                rightTerms[row][column] = readLongAt(context, this.operand, offset, stampFor(count));
            }

            /**
             * Takes the source chunk's lanes shifted up by one into the top len positions. Example
             * with lanes 4 and len 2: shuffles = [-1, -1, 1, 2].
             */
            private void storeShiftedTerm(int row, int column, int len, int srcRow, int srcCol) {
                int[] shuffles = new int[lanes];
                Arrays.fill(shuffles, -1);
                for (int c = lanes - len; c < lanes; c++) {
                    shuffles[c] = c-1;
                }
                leftTerms[row][column] = context.add(new VectorShuffleNode(this.leftTerms[srcRow][srcCol], shuffles));
            }

            /**
             * Rebuilt on every call, and the result replaces the cached field.
             */
            public ValueNode[][] buildLeftTerms(final int limbCount) {
                // Allocate an array of arrays to represent the vector layout of the lower
                // triangle including the diagonal
                this.leftTerms = new ValueNode[limbCount/2 + limbCount % 2][];
                final int remainder = limbCount % this.lanes; // partial
                // Example: remainder 3 gives 1 + 1 = 2 triangle rows, and remainder 2 gives 1.
                final int halfRemainder = (remainder>> 1) + remainder % 2; // forced round up
                final int n = normalizeCount(remainder);
                // The first rectangle will look like a staircase on right hand side
                for (int row = 0, l = this.leftTerms.length - halfRemainder; row < l; row++) {
                    // Row r spans limbCount - 2r limbs, because each row drops the diagonal limb
                    // and the limb before it.
                    int top = limbCount - (2*row);
                    int full = (top - remainder) / lanes;
                    int partial = (top - remainder) % lanes;
                    this.leftTerms[row] = new ValueNode[full + n + (partial > 0 ? 1 : 0)];
                    int column = 0;
                    if (partial > 0) {
                        // Row 0 never takes this branch, because limbCount - remainder is a
                        // multiple of lanes, so row - 1 is never negative.
                        storeShiftedTerm(row, 0, partial, row - 1, 0);
                        column++;
                    }
                    for (int i = 0; i < full; i++) {
                        // A full chunk is reused from the row lanes earlier, one column further
                        // right, when that row has it. Otherwise it is loaded again.
                        if (row > lanes && (column + i + 1) < this.leftTerms[row - lanes].length) {
                            this.leftTerms[row][column + i] = this.leftTerms[row - lanes][column + i + 1];
                        } else {
                            storeTerm(row, column + i, termOffset(row, column + i), lanes);
                        }
                    }
                    column += full;
                    // Finally place the partials into their place
                    if (remainder > 1 && n == 1) {
                        storeTerm(row, column, termOffset(row, column), remainder);
                    } else {
                        for (int i = 0; i < n; i++) {
                            storeTerm(row, column + i, termOffset(row, column) + i * wordBytes, 1);
                        }
                    }
                }
                // The remaining rows form a triangle
                final int start = this.leftTerms.length - halfRemainder;
                for (int i = 0; i < halfRemainder; i++) {
                    if (n == 1) {
                        this.leftTerms[i + start] = new ValueNode[1];
                        // With n == 1, each triangle row is one load of remainder lanes starting
                        // at x[i + start]. That load is scalar when remainder is 1.
                        storeTerm(i + start, 0, baseOffset + (i + start) * wordBytes, remainder);
                    } else {
                        // Otherwise each triangle row holds remainder - 2i scalars, matching the
                        // two limbs lost per row.
                        leftTerms[i+start] = new ValueNode[remainder - 2*i];
                        for (int j = 0; j < remainder - 2*i; j++) {
                            storeTerm(i + start, j, baseOffset + (i+start)*wordBytes + j*wordBytes, 1);
                        }
                    }
                }
                return this.leftTerms;
            }

            /**
             * Moves lanes down by one. Example with lanes 4 and len 2: shuffles = [1, 2, -1, -1].
             */
            private void storeHighShiftedTerm(int row, int column, int lanes, int srcRow, int srcCol, int len) {
                int[] shuffles = new int[lanes];
                Arrays.fill(shuffles, -1);
                for (int i = 0; i < len; i++) {
                    shuffles[i] = i+1;
                }
                rightTerms[row][column] = context.add(new VectorShuffleNode(rightTerms[srcRow][srcCol], shuffles));
            }

            public ValueNode[][] buildRightTerms(final int limbCount) {
                // limbCount / 2 rows cover the products above the diagonal. Each row is again two
                // limbs shorter.
                this.rightTerms = new ValueNode[limbCount / 2][];

                final int partial = (limbCount - 1) % lanes; // partial

                // Build shape of right triangle
                for (int row = 0; row < this.rightTerms.length; row++) {
                    final int len = limbCount - 1 - (2*row);
                    int full = len / lanes;
                    int top = len % this.lanes;
                    // While partial - 2 * row > 0 the tail keeps one scalar slot per value. After
                    // that it is a single shuffled vector slot.
                    this.rightTerms[row] = new ValueNode[full + (top > 0 ? (partial - 2*row > 0 ? top : 1) : 0)];
                }
                // Now squeeze in the shifted hunks
                for (int row = 0; row < limbCount / 2; row++) {
                    int full = (limbCount - 1 - (2*row)) / lanes;
                    for (int column = 0; column < full; column++) {
                        // A full chunk is shared with the row lanes earlier, one column right,
                        // when present, as in buildLeftTerms.
                        if (row > lanes && column + 1 < this.rightTerms[row - lanes].length) {
                            this.rightTerms[row][column] = this.rightTerms[row - lanes][column + 1];
                        } else {
                            storeHighTerm(row, column, offsetOf(row, column), lanes);
                        }
                    }
                    int top = (limbCount - 1 - (2*row)) % this.lanes;
                    if (top > 0) {
                        // At row 0, top equals partial, so a nonzero tail always takes the scalar
                        // path. The shuffle branch therefore always has a previous row.
                        if (partial - 2*row > 0) {
                            for (int i = 0; i < top; i++) {
                                storeHighTerm(row, full + i, offsetOf(row, full) + wordBytes*i, 1);
                            }
                        } else {
                            // The cast requires the previous row's slot at column full to be a
                            // vector, and the shuffle width is taken from its lane count.
                            storeHighShiftedTerm(row, full, ((VectorStamp) this.rightTerms[row-1][full].stamp(NodeView.DEFAULT)).getLanes(), row-1, full, top);
                        }
                    }
                }
                return this.rightTerms;
            }
        }

        /**
         * Returns false under the same conditions as MultPlugin.apply, which leaves the call to
         * run normally.
         */
        public boolean apply(GraphBuilderContext b, ResolvedJavaMethod method, Receiver receiver, ValueNode x, ValueNode z) {
            if (!VectorIntrinsicOptions.VectorPolynomialIntrinsics.getValue(b.getOptions())) {
                return false;
            }
            final IntegerStamp longCarrier = StampFactory.forInteger(64);
            if (!(b instanceof IntrinsicGraphBuilder)) {
                return false;
            }
            LoweringProvider lp = ((IntrinsicGraphBuilder)b).getLowerer();
            if (!(lp instanceof VectorLowering)) {
                return false;
            }
            final int lanes = computeVectorLength((VectorLowering)lp, limbCount);
            if (lanes < 0) {
                return false;
            }
            long baseOffset = b.getMetaAccess().getArrayBaseOffset(JavaKind.Long);

            // square(x,z): i * j + j * i == 2 * i * j, so the products off the diagonal are
            // computed once and doubled.

            SquareLayout layout = new SquareLayout(b, x, baseOffset, 8, lanes);

            // Lower triangle
            final ValueNode[][] leftTerms = layout.buildLeftTerms(limbCount);
            // Row r is scaled by x[r]. Each vector chunk gets its own broadcast sized to its lane
            // count, because widths vary across rows.
            for (int row = 0; row < leftTerms.length; row++) {
                ValueNode factor = readLongAt(b, x, baseOffset + 8*row, longCarrier);
                for (int i = 0; i < leftTerms[row].length; i++) {
                    Stamp stamp = leftTerms[row][i].stamp(NodeView.DEFAULT);
                    if (stamp instanceof VectorStamp) {
                       leftTerms[row][i] = b.add(new MulNode(leftTerms[row][i], b.add(new VectorBroadcastNode(factor,((VectorStamp) stamp).getLanes()))));
                    } else {
                        leftTerms[row][i] = b.add(new MulNode(leftTerms[row][i], factor));
                    }
                }
            }
            // Double the products off the diagonal; in the first chunk of a row only the
            // lanes past the diagonal are doubled
            for (int i = 0; i < leftTerms.length; i++) {
                // Example with lanes 4 and row 1: the first index is 2 % 4 + 1 = 3, so shuffles =
                // [-1, -1, -1, 3]. Adding that shuffle back to the chunk doubles lane 3 and leaves
                // the diagonal lane and the lanes below it unchanged.
                Stamp stamp = leftTerms[i][0].stamp(NodeView.DEFAULT);
                if (stamp instanceof VectorStamp) {
                    int[] shuffles = new int[((VectorStamp) stamp).getLanes()];
                    Arrays.fill(shuffles, -1);
                    for (int j = (2 * i) % lanes + 1; j < shuffles.length; j++) {
                        shuffles[j] = j;
                    }
                    leftTerms[i][0] = b.add(new AddNode(leftTerms[i][0], b.add(new VectorShuffleNode(leftTerms[i][0], shuffles))));
                }
                for (int j = 1; j < leftTerms[i].length; j++) {
                    // Every later chunk lies wholly off the diagonal, so it is doubled by adding
                    // it to itself.
                    leftTerms[i][j] = b.add(new AddNode(leftTerms[i][j], leftTerms[i][j]));
                }
            }
            // Process left to right
            ValueNode[] lsums = Arrays.copyOf(leftTerms[0], leftTerms[0].length);
            for (int i = 1; i < leftTerms.length; i++) {
                // Right-aligned accumulation, as in mult: shorter rows add into the trailing
                // columns.
                final int sc = lsums.length - leftTerms[i].length;
                for (int j = 0; j < leftTerms[i].length; j++) {
                    lsums[j+sc] = b.add(new AddNode(lsums[j+sc], leftTerms[i][j]));
                }
            }
            final ValueNode[][] rightTerms = layout.buildRightTerms(limbCount);
            for (int row = 0; row < rightTerms.length; row++) {
                // Upper row r is scaled by x[limbCount - 1 - r].
                ValueNode factor = readLongAt(b, x, baseOffset + 8*(limbCount-1-row), longCarrier);
                for (int i = 0; i < rightTerms[row].length; i++) {
                    Stamp stamp = rightTerms[row][i].stamp(NodeView.DEFAULT);
                    if (stamp instanceof VectorStamp) {
                        rightTerms[row][i] = b.add(new MulNode(rightTerms[row][i], b.add(new VectorBroadcastNode(factor, ((VectorStamp) stamp).getLanes()))));
                    } else {
                        rightTerms[row][i] = b.add(new MulNode(rightTerms[row][i], factor));
                    }
                }
            }
            // Double the upper triangle terms; in the last chunk of a row the lanes from the
            // diagonal on are left as they are
            for (int row = 0; row < rightTerms.length; row++) {
                // partial is the width of the row's tail. When it is 0, the last chunk is a full
                // vector.
                int partial = (limbCount - 1 - 2*row) % lanes;
                Stamp stamp = rightTerms[row][rightTerms[row].length - 1].stamp(NodeView.DEFAULT);
                if (stamp instanceof VectorStamp) {
                    int[] shuffles = new int[((VectorStamp) stamp).getLanes()];
                    Arrays.fill(shuffles, -1);
                    if (partial > 0) {
                        // Example with partial 3: shuffles = [0, 1, -1, -1], so lanes 0 and 1 are
                        // doubled. With no tail, every lane except the last is doubled.
                        for (int j = 0; j < partial - 1; j++) { shuffles[j] = j; }
                    } else {
                        for (int j = 0; j < shuffles.length - 1; j++) { shuffles[j] = j; }

                    }
                    rightTerms[row][rightTerms[row].length - 1] = b.add(new AddNode(rightTerms[row][rightTerms[row].length -1],
                            b.add(new VectorShuffleNode(rightTerms[row][rightTerms[row].length - 1], shuffles))));
                }
                // Now double the remaining terms
                for (int j = 0; j < rightTerms[row].length - 1; j++) {
                    // All chunks before the last are doubled whole.
                    rightTerms[row][j] = b.add(new AddNode(rightTerms[row][j],rightTerms[row][j]));
                }
            }
            // Process left to right
            ValueNode[] rsums = Arrays.copyOf(rightTerms[0], rightTerms[0].length);
            // Upper rows shrink from the right, so they add into rsums from index 0.
            for (int i = 1; i < rightTerms.length; i++) {
                for (int j = 0; j < rightTerms[i].length; j++) {
                    rsums[j] = b.add(new AddNode(rsums[j], rightTerms[i][j]));
                }
            }

            emitCarryReduce(b, method, receiver, limbCount, z, lsums, rsums);
            return true;
        }
        @Override
        public boolean inlineOnly() {
                return true;
        }
    }

    /**
     * Pairs a class name with the number of limbs its mult and square intrinsics are built for.
     */
    private static class PolynomialConfig {
        public String className;
        public int limbCount;
        PolynomialConfig(String className, int limbCount) {
            this.className = className;
            this.limbCount = limbCount;
        }
    }

    /**
     * Each entry gets its own MultPlugin and SquarePlugin instances, sized by its limb count.
     */
    static PolynomialConfig[] configs = {
            new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomialP256", 10),
            new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomialP384", 14),
            new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomialP521", 19),
            new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomial448", 16),
            new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomial1305", 5),
            new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomial25519", 10),

    };

    /**
     * Registration happens only when Vectorization is on. The apply methods still check
     * VectorPolynomialIntrinsics each time they run.
     */
    public static void registerPlugins(InvocationPlugins plugins, OptionValues options, Replacements replacements) {
        boolean vectorization = VectorSupport.Options.Vectorization.getValue(options);
        if (vectorization) {
            for (PolynomialConfig config: configs) {
                InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, config.className, replacements);
                // mult takes the receiver plus three long[] arguments (x, y, z). square takes the
                // receiver plus two (x, z).
                r.register4("mult", InvocationPlugin.Receiver.class, long[].class, long[].class,
                        long[].class, new MultPlugin(config.limbCount));
                r.register3("square", InvocationPlugin.Receiver.class, long[].class, long[].class,
                        new SquarePlugin(config.limbCount));
            }
        }
    }
}
