/*
 * Replaces calls to the limb-array mult and square methods of the listed
 * sun.security.util.math.intpoly classes with vectorized graph code while intrinsic graphs are
 * built. registerIntrinsics attaches a MultiplyPlugin and a SquarePlugin to each configured class.
 * At apply time each plugin checks its option, the graph builder type and the lowering, and asks
 * vectorLengthFor how many 64-bit lanes to use. ProductTerms or SquareTerms then lay out rows of
 * operand slices as vector reads, scalar reads and lane shuffles. The plugin multiplies each row
 * by a broadcast limb, adds the rows into low and high coefficient sums, and emitCarryReduce
 * passes every coefficient to the receiver class's carryReduce; a failed check returns false so
 * the call compiles as usual.
 */
package com.oracle.graal.vector.replacements;

import java.util.Arrays;

import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.hotspot.HotSpotJVMCIRuntime;
import jdk.vm.ci.hotspot.HotSpotSignature;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.runtime.JVMCI;

import org.graalvm.compiler.core.common.memory.BarrierType;
import org.graalvm.compiler.core.common.memory.MemoryOrderMode;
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
import org.graalvm.compiler.nodes.memory.ReadNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.nodes.spi.LoweringProvider;
import org.graalvm.compiler.nodes.spi.Replacements;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.options.OptionValues;
import org.graalvm.compiler.replacements.IntrinsicGraphBuilder;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.VectorLowering;
import com.oracle.graal.vector.nodes.simd.VectorBroadcastNode;
import com.oracle.graal.vector.nodes.simd.VectorElementNode;
import com.oracle.graal.vector.nodes.simd.VectorShuffleNode;
import com.oracle.graal.vector.nodes.simd.VectorStamp;

public class PolynomialIntrinsics {

    /**
     * Checked inside each plugin's apply, separately from the registration flag tested in
     * registerIntrinsics; with its default of false, registered plugins decline and the original
     * method is compiled normally.
     */
    public static class PolynomialOptions {
        public static final OptionKey<Boolean> intrinsicsEnabled = new OptionKey<>(false);
    }

    /**
     * Each entry names a class whose mult and square calls get plugins, together with the limb
     * count those plugins assume for its arrays; that count fixes how many limbs are read, the
     * shape of the row layouts and the carryReduce descriptor that is looked up.
     */
    static PolynomialConfig[] polynomialConfigs = new PolynomialConfig[]{
        new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomialP256", 10),
        new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomialP384", 14),
        new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomialP521", 19),
        new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomial448", 16),
        new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomial1305", 5),
        new PolynomialConfig("sun.security.util.math.intpoly.IntegerPolynomial25519", 10)
    };

    // lanes usable for a 64-bit multiply followed by an add, or -1 when fewer than two are available
    private static int vectorLengthFor(VectorLowering lowering, int length) {
        // The limb count is passed through the architecture's apply for a 64-bit multiply and then
        // for an add, and lanes() turns the resulting length into a lane count; a result of 0 or 1
        // becomes -1, which makes both plugins return false.
        IntegerStamp stamp = IntegerStamp.create(64);
        VectorArchitecture arch = lowering.getArchitecture();
        int vectorLength = arch.lanes(stamp,
                                      arch.apply(stamp,
                                                 arch.apply(stamp,
                                                            length,
                                                            IntegerStamp.OPS.getMul()),
                                                 IntegerStamp.OPS.getAdd()));
        if (vectorLength <= 1) {
            vectorLength = -1;
        }
        return vectorLength;
    }

    private static class PolynomialConfig {
        public String className;
        public int limbCount;

        PolynomialConfig(String className, int limbCount) {
            this.className = className;
            this.limbCount = limbCount;
        }
    }

    /**
     * Holds the state both term builders share: the byte offset of element 0 in a long array, the
     * element size (8 at both call sites), the vector width in lanes and stamps precomputed for
     * it. Subclasses fill two-dimensional arrays of rows, each row a sequence of slots holding a
     * full vector, a shorter vector or a scalar read.
     */
    private static abstract class TermBuilderBase {
        protected final long baseAddress;
        protected final int elementSize;
        protected final int lanes;
        protected final Stamp elementStamp;
        protected final VectorStamp vectorStamp;
        protected final GraphBuilderContext graphContext;

        TermBuilderBase(GraphBuilderContext context, long baseAddress, int elementSize, int lanes) {
            this.baseAddress = baseAddress;
            this.elementSize = elementSize;
            this.lanes = lanes;
            // The element size in bytes gives the bit width, so 8 yields the 64-bit integer stamp
            // that matches the limbs read elsewhere with IntegerStamp.create(64).
            this.elementStamp = IntegerStamp.create(elementSize * 8);
            this.vectorStamp = VectorStamp.create(elementStamp, lanes);
            this.graphContext = context;
        }

        /**
         * Length 1 yields the scalar stamp, so single-element reads produce plain longs instead of
         * one-lane vectors; the full width reuses the cached stamp, and any other length, such as
         * 2 with 4 lanes for a residue read, gets a new shorter vector stamp.
         */
        protected Stamp stampFor(int length) {
            if (length == 1) {
                return elementStamp;
            }
            if (length == lanes) {
                return vectorStamp;
            }
            return VectorStamp.create(elementStamp, length);
        }

        /**
         * Number of row slots a tail of residue limbs takes: a power-of-two residue fits one read
         * and takes one slot, any other positive residue is split into that many scalar slots, and
         * zero takes none. For example 1 and 2 give 1, 3 gives 3, and 0 gives 0.
         */
        protected static int residueCount(int residue) {
            if (residue > 0) {
                return CodeUtil.isPowerOf2(residue) ? 1 : residue;
            }
            return 0;
        }

        /**
         * Byte offset of the element at index row + col * lanes + 1. The added element makes high
         * row i start at limb i + 1; with 4 lanes, row 1 and col 2 address index 10.
         */
        protected long elementAddress(int row, int col) {
            return baseAddress + (row * elementSize) + ((col * lanes) * elementSize) + elementSize;
        }
    }

    /**
     * Flattens both sums into scalar arguments, lane by lane for vector slots, so args holds the
     * receiver, res, the low coefficients and then the high ones. The size 2 * limbCount + 1 fits
     * exactly when lowTerms flatten to limbCount values and highTerms to limbCount - 1. With 5
     * limbs and 4 lanes the low sum is a 4-lane vector plus a scalar and the high sum one 4-lane
     * vector, giving 2 + 5 + 4 = 11 arguments.
     */
    private static void emitCarryReduce(GraphBuilderContext context, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, int limbCount, ValueNode res, ValueNode[] lowTerms,
                    ValueNode[] highTerms) {
        ValueNode[] args = new ValueNode[2 * limbCount + 1];
        args[0] = receiver.get(false);
        args[1] = res;
        int idx = 2;
        for (ValueNode term : lowTerms) {
            Stamp stamp = term.stamp(NodeView.DEFAULT);
            if (stamp instanceof VectorStamp) {
                for (int k = 0; k < ((VectorStamp) stamp).getLength(); k++) {
                    args[idx++] = context.add(new VectorElementNode(term, k, 1));
                }
            } else {
                args[idx++] = term;
            }
        }
        for (ValueNode term : highTerms) {
            Stamp stamp = term.stamp(NodeView.DEFAULT);
            if (stamp instanceof VectorStamp) {
                for (int k = 0; k < ((VectorStamp) stamp).getLength(); k++) {
                    args[idx++] = context.add(new VectorElementNode(term, k, 1));
                }
            } else {
                args[idx++] = term;
            }
        }
        // Capacity covers the 2 opening characters, 2 * limbCount J's and the 2 closing ones. The
        // first J completes the long[] after '[', so the descriptor is a long[] followed by 2 *
        // limbCount - 1 longs returning void, matching res and the flattened coefficients; for 5
        // limbs it is ([JJJJJJJJJJ)V.
        StringBuilder sig = new StringBuilder(2 * limbCount + 4);
        sig.append("([");
        for (int k = 0; k < 2 * limbCount; k++) {
            sig.append('J');
        }
        sig.append(")V");
        HotSpotSignature signature = new HotSpotSignature((HotSpotJVMCIRuntime) JVMCI.getRuntime(), sig.toString());
        // The method is looked up on the class that declares the intrinsified method, so each
        // configured class has to provide carryReduce with this descriptor.
        ResolvedJavaMethod carry = targetMethod.getDeclaringClass().findMethod("carryReduce", signature);
        StampPair stamp = StampPair.createSingle(StampFactory.forVoid());
        // A virtual call with a void result stamp at the current bytecode index; the invoke is
        // added to the graph before its state after is set from the builder's frame.
        MethodCallTargetNode call = context.add(new MethodCallTargetNode(CallTargetNode.InvokeKind.Virtual, carry, args, stamp, null));
        InvokeNode invoke = new InvokeNode(call, context.bci());
        context.add(invoke);
        context.setStateAfter(invoke);
    }

    /**
     * offset is a byte offset from the array pointer, so callers add the long-array base offset
     * themselves. The read is plain, with no barrier, on the long-array location; its stamp
     * decides whether it yields one long or a vector of that many consecutive longs.
     */
    private static ValueNode readLong(GraphBuilderContext context, ValueNode pointer, long offset, Stamp stamp) {
        ValueNode offsetNode = context.add(ConstantNode.forLong(offset));
        ValueNode addressNode = context.add(new OffsetAddressNode(pointer, offsetNode));
        return context.add(new ReadNode((OffsetAddressNode) addressNode, NamedLocationIdentity.getArrayLocation(JavaKind.Long), stamp, BarrierType.NONE, MemoryOrderMode.PLAIN));
    }

    /**
     * Registration is gated by an option of VectorIntrinsics while apply checks PolynomialOptions,
     * so both must be set for the intrinsic to take effect. Each configured class gets both
     * plugins built with its own limb count.
     */
    public static void registerIntrinsics(InvocationPlugins plugins, OptionValues options, Replacements replacements) {
        if (VectorIntrinsics.VectorReplacementOptions.polynomialIntrinsicsEnabled.getValue(options)) {
            for (PolynomialConfig config : polynomialConfigs) {
                InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, config.className, replacements);
                r.register(new MultiplyPlugin(config.limbCount));
                r.register(new SquarePlugin(config.limbCount));
            }
        }
    }

    /**
     * Intrinsic for an instance method mult(long[] x, long[] y, long[] res). The low coefficients
     * come from rows of y slices, each multiplied by one x limb; the high ones come from rows of x
     * slices, each multiplied by one y limb.
     */
    private static final class MultiplyPlugin extends InvocationPlugin.InlineOnlyInvocationPlugin {

        private final int limbCount;

        private MultiplyPlugin(int limbCount) {
            super("mult", InvocationPlugin.Receiver.class, long[].class, long[].class, long[].class);
            this.limbCount = limbCount;
        }

        @SuppressWarnings("unused")
        @Override
        public boolean apply(GraphBuilderContext context, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode x, ValueNode y, ValueNode res) {
            // Returning false leaves the call to be compiled normally; the same holds for each
            // later check.
            if (!PolynomialOptions.intrinsicsEnabled.getValue(context.getOptions())) {
                return false;
            }
            IntegerStamp stamp = IntegerStamp.create(64);
            // Only an IntrinsicGraphBuilder exposes the lowerer needed to query the vector
            // architecture.
            if (!(context instanceof IntrinsicGraphBuilder)) {
                return false;
            }
            IntrinsicGraphBuilder parent = (IntrinsicGraphBuilder) context;
            LoweringProvider lowering = parent.getLowerer();
            if (lowering instanceof VectorLowering) {
                int vectorLength = vectorLengthFor((VectorLowering) lowering, limbCount);
                if (vectorLength < 0) {
                    return false;
                }

                // Byte offset of element 0 in a long[]; every address built below is this plus
                // index * 8.
                long baseAddress = context.getMetaAccess().getArrayBaseOffset(JavaKind.Long);
                // Limbs left after the full vectors; for example 10 limbs with 4 lanes leave 2,
                // and the shorter vector slots in the low rows have exactly this width.
                int residue = limbCount % vectorLength;
                // The arrays are cast to non-null before any read uses them as base pointers.
                x = context.addNonNullCast(x);
                y = context.addNonNullCast(y);
                res = context.addNonNullCast(res);

                // first multiplication, extract limbs of x and broadcast
                ProductTerms productTerms = new ProductTerms(context, x, y, baseAddress, 8, vectorLength);
                // Row i holds y slices placed so that, after multiplying by x[i], slot and lane
                // positions line up with coefficient indices counted from the right end of the
                // row.
                ValueNode[][] termsLow = productTerms.buildLow(limbCount);
                for (int i = 0; i < limbCount; ++i) {
                    ValueNode xLimb = readLong(context, x, baseAddress + i * 8, stamp);
                    // A residue-width broadcast is created lazily, at most once per row, for the
                    // shorter vector slots, while scalar slots multiply by the limb itself.
                    ValueNode xLimbBroadcast = context.add(new VectorBroadcastNode(xLimb, vectorLength));
                    ValueNode residueNode = null;
                    for (int j = 0; j < termsLow[i].length; ++j) {
                        Stamp tStamp = termsLow[i][j].stamp(NodeView.DEFAULT);
                        if (tStamp instanceof VectorStamp) {
                            if (((VectorStamp) tStamp).getLength() == vectorLength) {
                                termsLow[i][j] = context.add(new MulNode(termsLow[i][j], xLimbBroadcast));
                            } else {
                                if (residueNode == null) {
                                    residueNode = context.add(new VectorBroadcastNode(xLimb, residue));
                                }
                                termsLow[i][j] = context.add(new MulNode(termsLow[i][j], residueNode));
                            }
                        } else {
                            termsLow[i][j] = context.add(new MulNode(termsLow[i][j], xLimb));
                        }
                    }
                }
                // Rows are summed right-aligned: offset places each row's last slot on the last
                // slot of row 0, the longest row. With 10 limbs and 4 lanes, row 0 has slots
                // covering indices 0-3, 4-7 and 8-9, and row 4 has two slots added into the last
                // two.
                ValueNode[] partialSumLow = Arrays.copyOf(termsLow[0], termsLow[0].length);
                for (int i = 1; i < termsLow.length; ++i) {
                    int offset = partialSumLow.length - termsLow[i].length;
                    for (int j = 0; j < termsLow[i].length; ++j) {
                        partialSumLow[j + offset] = context.add(new AddNode(partialSumLow[j + offset], termsLow[i][j]));
                    }
                }

                // Index of the last y limb; high row i is multiplied by y[limbCount - 1 - i].
                int termsHiLength = limbCount - 1;

                // Row i holds x slices starting at limb i + 1, so after multiplying by y[limbCount
                // - 1 - i] lane k of slot j holds coefficient limbCount + j * vectorLength + k.
                ValueNode[][] termsHigh = productTerms.buildHigh(limbCount);
                for (int i = 0; i < limbCount - 1; ++i) {
                    ValueNode yLimb = readLong(context, y, baseAddress + ((termsHiLength - i) * 8), stamp);
                    ValueNode yLimbBroadcast = context.add(new VectorBroadcastNode(yLimb, vectorLength));
                    // buildHigh yields only full-width vectors and scalars, so one full-width
                    // broadcast per row covers the vector slots.
                    for (int j = 0; j < termsHigh[i].length; ++j) {
                        if (termsHigh[i][j].stamp(NodeView.DEFAULT) instanceof VectorStamp) {
                            termsHigh[i][j] = context.add(new MulNode(termsHigh[i][j], yLimbBroadcast));
                        } else {
                            termsHigh[i][j] = context.add(new MulNode(termsHigh[i][j], yLimb));
                        }
                    }
                }
                // Rows are summed left-aligned because slot j starts at the same coefficient in
                // each row; row 0 is the longest and fixes the sum's shape.
                ValueNode[] partialSumHigh = Arrays.copyOf(termsHigh[0], termsHigh[0].length);
                for (int i = 1; i < termsHigh.length; ++i) {
                    for (int j = 0; j < termsHigh[i].length; ++j) {
                        partialSumHigh[j] = context.add(new AddNode(partialSumHigh[j], termsHigh[i][j]));
                    }
                }

                // Returning true tells the graph builder the call has been replaced by the emitted
                // nodes and the carryReduce invoke.
                emitCarryReduce(context, targetMethod, receiver, limbCount, res, partialSumLow, partialSumHigh);
                return true;
            }
            return false;
        }

        /**
         * Builds and caches the slice rows for multiplication: low rows read from y and high rows
         * from x, and each build method returns its cached array on later calls.
         */
        static class ProductTerms extends TermBuilderBase {

            private final ValueNode xNode;
            private final ValueNode yNode;
            ValueNode[][] lowTerms;
            ValueNode[][] highTerms;

            ProductTerms(GraphBuilderContext context, ValueNode xNode, ValueNode yNode, long baseAddress, int elementSize, int lanes) {
                super(context, baseAddress, elementSize, lanes);
                this.xNode = xNode;
                this.yNode = yNode;
            }

            /**
             * A power-of-two length becomes one read into slot col, scalar when length is 1; any
             * other length, 3 for example, becomes that many scalar reads in consecutive slots
             * starting at col, and a length of 0 reads nothing.
             */
            private void loadSlice(int row, int col, long srcAddress, int length) {
                if (length < 1 || !CodeUtil.isPowerOf2(length)) {
                    for (int i = 0; i < length; ++i) {
                        lowTerms[row][col + i] = readLong(graphContext, yNode, srcAddress + i * elementSize, stampFor(1));
                    }
                } else {
                    lowTerms[row][col] = readLong(graphContext, yNode, srcAddress, stampFor(length));
                }
            }

            /**
             * Moves lanes 0..count-1 of an existing slot into the last count lanes of a new
             * vector, with selector -1 for the leading lanes. With shuffleLength 4 and count 3 the
             * selector is [-1, 0, 1, 2].
             */
            private void shuffleLow(int row, int col, int shuffleLength, int lowTermRow, int lowTermCol, int count) {
                int[] sel = new int[shuffleLength];
                Arrays.fill(sel, -1);
                int shiftIndex = shuffleLength - count;
                for (int i = 0; i < count; i++) {
                    sel[i + shiftIndex] = i;
                }
                lowTerms[row][col] = graphContext.add(new VectorShuffleNode(lowTerms[lowTermRow][lowTermCol], sel));
            }

            /**
             * Byte offset of y index col * lanes - row % lanes; for rows below lanes, lane k of
             * this slice lines up with coefficient col * lanes + k after multiplying by x[row].
             * With 4 lanes, row 1 and col 1 read from index 3.
             */
            private long columnAddress(int row, int col) {
                return baseAddress + col * elementSize * lanes - elementSize * (row % lanes);
            }

            /**
             * High slices are read from x.
             */
            private void loadSliceHigh(int row, int col, long address, int length) {
                highTerms[row][col] = readLong(graphContext, xNode, address, stampFor(length));
            }

            /**
             * Shifts an existing slot left, taking lanes from shuffleLength - count onward into
             * the first count lanes, with -1 for the trailing ones; with 4 lanes and count 3 the
             * selector is [1, 2, 3, -1].
             */
            private void shuffleHigh(int row, int col, int shuffleLength, int lowTermRow, int lowTermCol, int count) {
                int[] sel = new int[shuffleLength];
                Arrays.fill(sel, -1);
                for (int i = 0; i < count; i++) {
                    sel[i] = i + (shuffleLength - count);
                }
                highTerms[row][col] = graphContext.add(new VectorShuffleNode(highTerms[lowTermRow][lowTermCol], sel));
            }

            /**
             * Row lengths come first: a row gets (limbCount - i) / lanes slots plus the residue
             * slots, where i is the last multiple of lanes at or below it, and the tail rows are
             * then resized. With 10 limbs and 4 lanes, rows 0-3 get 3 slots, rows 4-7 get 2 and
             * rows 8-9 get 1.
             */
            public ValueNode[][] buildLow(int limbCount) {
                if (lowTerms != null) {
                    return lowTerms;
                }

                int residue = limbCount % lanes;
                this.lowTerms = new ValueNode[limbCount][];
                // Each pass overwrites all rows from i on, so a row keeps the size set by the last
                // qualifying pass; the tail rows are overwritten again below.
                for (int i = 0; i < limbCount - residue; i += lanes) {
                    for (int j = i; j < limbCount; ++j) {
                        lowTerms[j] = new ValueNode[(limbCount -  i) / lanes + residueCount(residue)];
                    }
                }
                // A power-of-two tail is one slot per tail row; otherwise tail row t, counting
                // from 0, has residue - t scalar slots.
                if (residueCount(residue) == 1) {
                    for (int i = limbCount - residue; i < limbCount; ++i) {
                        lowTerms[i] = new ValueNode[1];
                    }
                } else {
                    for (int i = limbCount - residue; i < limbCount; ++i) {
                        lowTerms[i] = new ValueNode[residue - (i - (limbCount - residue))];
                    }
                }

                // load initial terms
                for (int i = 0; i < limbCount / lanes; ++i)
                    loadSlice(0, i, baseAddress + i * lanes * elementSize, lanes);

                // Row 0's tail follows its full vectors and starts at y[limbCount - residue].
                if (residue > 0) {
                    long address = baseAddress + (limbCount - residue) * elementSize;
                    loadSlice(0, limbCount / lanes, address, residue);
                }

                // shuffle other terms
                for (int i = 1; i < lanes; ++i) {
                    // i is below lanes, so shift equals i and the source is always slot 0 of row
                    // 0, giving a copy of y moved i lanes later; the middle and residue slots are
                    // read through columnAddress.
                    int shift = i % lanes;
                    shuffleLow(i, 0, lanes, i - shift, 0, lanes - shift);

                    for (int j = 1; j < (lowTerms[i].length - residueCount(residue)); ++j) {
                        loadSlice(i, j, columnAddress(i, j), lanes);
                    }

                    if (residue > 0) {
                        loadSlice(i, lowTerms[i].length - residueCount(residue), columnAddress(i, lowTerms[i].length - residueCount(residue)), residue);
                    }
                }

                // Rows from lanes onward reuse the non-residue slots of the row lanes earlier: the
                // x limb and the target coefficients both move by lanes, so the same y slices
                // serve. Only the residue slot is read again.
                for (int i = lanes; i < (limbCount - residue); ++i) {
                    for (int j = 0; j < lowTerms[i].length - (residue > 0 ? 1 : 0); ++j) {
                        lowTerms[i][j] = lowTerms[i - lanes][j];
                    }
                    if (residue > 0) {
                        loadSlice(i, lowTerms[i].length - residueCount(residue), columnAddress(i, lowTerms[i].length - residueCount(residue)), residue);
                    }
                }

                // A power-of-two tail reads y[0..residue-1] once for the first tail row and
                // derives each later tail row by shuffling it right; with 10 limbs and 4 lanes,
                // row 8 gets (y0, y1) and row 9 gets (-1 lane, y0). Otherwise each tail row reads
                // y[0], y[1] and so on as scalars.
                if (residueCount(residue) == 1) {
                    loadSlice(limbCount - residue, 0, baseAddress, residue);
                    for (int i = limbCount - residue + 1; i < limbCount; ++i) {
                        int digitCount = limbCount - i;
                        shuffleLow(i, 0, residue, limbCount - residue, 0, digitCount);
                    }
                } else {
                    int offs = limbCount - residue;
                    for (int i = 0; i < residue; i++) {
                        for (int j = 0; j < residue - i; j++) {
                            loadSlice(i + offs, j, baseAddress + j * elementSize, 1);
                        }
                    }
                }

                return lowTerms;
            }

            /**
             * For limbCount - 1 rows, row i has (limbCount - 1 - i) / lanes full vectors plus a
             * tail. Rows below remainder end in remainder - i scalar slots, while later rows end
             * in at most one vector made by shuffling an earlier row.
             */
            public ValueNode[][] buildHigh(int limbCount) {
                if (highTerms != null) {
                    return highTerms;
                }
                highTerms = new ValueNode[limbCount - 1][];
                // For 10 limbs and 4 lanes remainder is 1, so only row 0 gets a scalar tail, x[9]
                // after x[1..4] and x[5..8].
                int remainder = (limbCount - 1) % lanes;
                for (int i = 0; i < remainder; ++i) {
                    highTerms[i] = new ValueNode[((limbCount - 1 - i) / lanes + (((limbCount - 1) - i) % lanes))];
                }
                for (int i = remainder; i < limbCount - 1; ++i) {
                    highTerms[i] = new ValueNode[(((limbCount - 1) - i) / lanes + (((((limbCount -  1) - i) % lanes) > 0) ? 1 : 0))];
                }
                for (int i = 0; i < remainder; ++i) {
                    int vectorIterations = (limbCount - 1 - i) / lanes;
                    for (int j = 0; j < vectorIterations; ++j) {
                        loadSliceHigh(i, j, elementAddress(i, j), lanes);
                    }
                    long address = elementAddress(i, vectorIterations);
                    for (int j = 0; j < (remainder - i); ++j) {
                        loadSliceHigh(i, j + vectorIterations, address + j * elementSize, 1);
                    }
                }

                for (int i = remainder; i < limbCount - 1; ++i) {
                    // load first vectors
                    int vectorIterations = (limbCount - 1 - i) / lanes;
                    for (int j = 0; j < vectorIterations; ++j) {
                        loadSliceHigh(i, j, elementAddress(i, j), lanes);
                    }
                    int remainderIndex = ((limbCount - 1) - i) % lanes;
                    if (remainderIndex > 0) {
                        // shuffle remaining part
                        int carry = i - (lanes - remainderIndex);
                        // carry is the row lanes - remainderIndex above, whose slot at
                        // vectorIterations starts that many limbs earlier; shifting it left by
                        // that amount keeps the remainderIndex limbs row i needs. With 10 limbs
                        // and 4 lanes, row 2 takes x[6..9] from row 1 and keeps x[7..9].
                        shuffleHigh(i, vectorIterations, lanes, carry, vectorIterations, remainderIndex);
                    }
                }


                return highTerms;
            }
        }
    }

    /**
     * Intrinsic for square(long[] x, long[] res). It reads only x and forms each product off the
     * diagonal once and doubles it, while each x[i] * x[i] is added once.
     */
    private static final class SquarePlugin extends InvocationPlugin.InlineOnlyInvocationPlugin {

        private final int limbCount;

        private SquarePlugin(int limbCount) {
            super("square", InvocationPlugin.Receiver.class, long[].class, long[].class);
            this.limbCount = limbCount;
        }

        @SuppressWarnings("unused")
        @Override
        public boolean apply(GraphBuilderContext context, ResolvedJavaMethod targetMethod, InvocationPlugin.Receiver receiver, ValueNode x, ValueNode res) {
            if (!PolynomialOptions.intrinsicsEnabled.getValue(context.getOptions())) {
                return false;
            }
            IntegerStamp stamp = IntegerStamp.create(64);
            if (!(context instanceof IntrinsicGraphBuilder)) {
                return false;
            }
            IntrinsicGraphBuilder parent = (IntrinsicGraphBuilder) context;
            LoweringProvider lowering = parent.getLowerer();
            if (lowering instanceof VectorLowering) {
                int vectorLength = vectorLengthFor((VectorLowering) lowering, limbCount);
                if (vectorLength < 0) {
                    return false;
                }
                x = context.addNonNullCast(x);
                res = context.addNonNullCast(res);
                long baseAddress = context.getMetaAccess().getArrayBaseOffset(JavaKind.Long);

                // limbCount / 2 low rows, rounded up; row i is multiplied by x[i].
                SquareTerms squareTerms = new SquareTerms(context, x, baseAddress, 8, vectorLength);
                ValueNode[][] termsLow = squareTerms.buildLow(limbCount);
                // Each vector slot gets a broadcast of x[i] at its own width, so shorter residue
                // vectors need no separate case.
                for (int i = 0; i < termsLow.length; ++i) {
                    ValueNode xi = readLong(context, x, baseAddress + 8 * i, stamp);
                    for (int j = 0; j < termsLow[i].length; ++j) {
                        Stamp stamp0 = termsLow[i][j].stamp(NodeView.DEFAULT);
                        if (stamp0 instanceof VectorStamp) {
                            termsLow[i][j] = context.add(new MulNode(termsLow[i][j], context.add(new VectorBroadcastNode(xi, ((VectorStamp) stamp0).getLength()))));
                        } else {
                            termsLow[i][j] = context.add(new MulNode(termsLow[i][j], xi));
                        }
                    }
                }

                // A vector first slot gets a copy added that keeps only the lanes after 2i mod
                // vectorLength, doubling those lanes and leaving earlier ones once; later slots
                // are doubled whole. For row 1 with 4 lanes the selector is [-1, -1, -1, 3], so
                // x1*x2 in lane 3 is doubled while x1*x1 in lane 2 is not.
                for (int i = 0; i < termsLow.length; ++i) {
                    Stamp stamp0 = termsLow[i][0].stamp(NodeView.DEFAULT);
                    if (stamp0 instanceof VectorStamp) {
                        int[] sel = new int[((VectorStamp) stamp0).getLength()];
                        Arrays.fill(sel, -1);
                        for (int k = (2 * i % vectorLength) + 1; k < sel.length; ++k) {
                            sel[k] = k;
                        }
                        termsLow[i][0] = context.add(new AddNode(termsLow[i][0], context.add(new VectorShuffleNode(termsLow[i][0], sel))));
                    }
                    for (int j = 1; j < termsLow[i].length; ++j) {
                        termsLow[i][j] = context.add(new AddNode(termsLow[i][j], termsLow[i][j]));
                    }
                }

                // Summed right-aligned as in mult: each row's last slot lands on the last slot of
                // row 0.
                ValueNode[] partialSumLow = Arrays.copyOf(termsLow[0], termsLow[0].length);
                for (int i = 1; i < termsLow.length; ++i) {
                    int offset = partialSumLow.length - termsLow[i].length;
                    for (int j = 0; j < termsLow[i].length; ++j) {
                        partialSumLow[j + offset] = context.add(new AddNode(partialSumLow[j + offset], termsLow[i][j]));
                    }
                }

                // Row i starts at x[i + 1] and is multiplied by x[limbCount - 1 - i], so its
                // coefficients begin at limbCount as in mult.
                ValueNode[][] termsHigh = squareTerms.buildHigh(limbCount);
                for (int i = 0; i < termsHigh.length; ++i) {
                    ValueNode xi = readLong(context, x, baseAddress + 8 * (limbCount - 1 - i), stamp);
                    for (int j = 0; j < termsHigh[i].length; ++j) {
                        Stamp stamp0 = termsHigh[i][j].stamp(NodeView.DEFAULT);
                        if (stamp0 instanceof VectorStamp) {
                            termsHigh[i][j] = context.add(new MulNode(termsHigh[i][j], context.add(new VectorBroadcastNode(xi, ((VectorStamp) stamp0).getLength()))));
                        } else {
                            termsHigh[i][j] = context.add(new MulNode(termsHigh[i][j], xi));
                        }
                    }
                }

                for (int i = 0; i < termsHigh.length; ++i) {
                    // residue - 1 is the lane kept single in the last slot, or the last lane when
                    // residue is 0; lanes before it are doubled through the shuffled copy. With 5
                    // limbs and 4 lanes, row 0 holds x1*x4 up to x4*x4 and doubles lanes 0-2, and
                    // row 1 holds x2*x3 and x3*x3 and doubles lane 0.
                    int residue = (limbCount - 1 - (2 * i)) % vectorLength;
                    Stamp stamp0 = termsHigh[i][termsHigh[i].length - 1].stamp(NodeView.DEFAULT);
                    if (stamp0 instanceof VectorStamp) {
                        int[] sel = new int[((VectorStamp) stamp0).getLength()];
                        Arrays.fill(sel, -1);
                        if (residue > 0) {
                            for (int k = 0; k < residue - 1; ++k) {
                                sel[k] = k;
                            }
                        } else {
                            for (int k = 0; k < sel.length - 1; ++k) {
                                sel[k] = k;
                            }
                        }
                        termsHigh[i][termsHigh[i].length - 1] = context.add(new AddNode(termsHigh[i][termsHigh[i].length - 1],
                                        context.add(new VectorShuffleNode(termsHigh[i][termsHigh[i].length - 1], sel))));
                    }
                    // Slots before the last are doubled whole.
                    for (int j = 0; j < termsHigh[i].length - 1; ++j) {
                        termsHigh[i][j] = context.add(new AddNode(termsHigh[i][j], termsHigh[i][j]));
                    }
                }

                // Summed left-aligned as in mult, since slot j starts at coefficient limbCount + j
                // * vectorLength in each row.
                ValueNode[] partialSumHigh = Arrays.copyOf(termsHigh[0], termsHigh[0].length);
                for (int i = 1; i < termsHigh.length; ++i) {
                    for (int j = 0; j < termsHigh[i].length; ++j) {
                        partialSumHigh[j] = context.add(new AddNode(partialSumHigh[j], termsHigh[i][j]));
                    }
                }

                emitCarryReduce(context, targetMethod, receiver, limbCount, res, partialSumLow, partialSumHigh);
                return true;
            }
            return false;
        }

        /**
         * Builds the slice rows for squaring from the single operand; unlike ProductTerms it
         * rebuilds its arrays on each call instead of caching them.
         */
        static class SquareTerms extends TermBuilderBase {

            private final ValueNode operand;
            ValueNode[][] lowTerms;
            ValueNode[][] highTerms;

            SquareTerms(GraphBuilderContext context, ValueNode operand, long baseAddress, int elementSize, int lanes) {
                super(context, baseAddress, elementSize, lanes);
                this.operand = operand;
            }

            /**
             * One read per call, scalar or vector by length; splitting a tail into scalars is left
             * to the callers.
             */
            private void loadSlice(int row, int col, long srcAddress, int length) {
                lowTerms[row][col] = readLong(graphContext, operand, srcAddress, stampFor(length));
            }

            /**
             * Slot 0 starts at x[row]; any other slot starts at index row - 2 * (row % (lanes /
             * 2)) + col * lanes. With 4 lanes, row 1 and col 1 read from index 3.
             */
            private long columnAddress(int row, int col) {
                if (col == 0) {
                    return baseAddress + row * elementSize;
                }
                return baseAddress - (row % (lanes / 2)) * 2 * elementSize + row * elementSize + col * elementSize * lanes;
            }

            private void loadSliceHigh(int row, int col, long addr, int length) {
                highTerms[row][col] = readLong(graphContext, operand, addr, stampFor(length));
            }

            /**
             * Moves source lanes one position later into the last count lanes, with -1 before
             * them; for 4 lanes and count 2 the selector is [-1, -1, 1, 2], turning row 0's
             * x[0..3] into row 1's (-, -, x1, x2).
             */
            private void shuffleLow(int row, int col, int count, int lowTermRow, int lowTermCol) {
                int[] sel = new int[lanes];
                Arrays.fill(sel, -1);
                for (int i = lanes - count; i < lanes; ++i) {
                    sel[i] = i - 1;
                }
                lowTerms[row][col] = graphContext.add(new VectorShuffleNode(lowTerms[lowTermRow][lowTermCol], sel));
            }

            public ValueNode[][] buildLow(int limbCount) {
                // residue limbs remain after the full vectors, and terminationRow, residue / 2
                // rounded up, counts the final rows that hold only tail slices.
                lowTerms = new ValueNode[limbCount / 2 + limbCount % 2][];
                int residue = limbCount % lanes;
                int terminationRow = residue / 2 + residue % 2;
                int termCount = residueCount(residue);
                // these rows contain full vectors
                for (int i = 0; i < lowTerms.length - terminationRow; ++i) {
                    // Row i starts two limbs after row i - 1; depth counts its full vectors and
                    // rem the leftover lanes outside the residue, and a nonzero rem becomes a
                    // first slot shuffled from row i - 1.
                    int shiftCount = 2 * i;
                    int idx = 0;
                    int depth = (limbCount - shiftCount - residue) / lanes;
                    int rem = (limbCount - shiftCount - residue) % lanes;
                    lowTerms[i] = new ValueNode[depth + termCount + (rem > 0 ? 1 : 0)];
                    if (rem > 0) {
                        int carry = i - 1;
                        shuffleLow(i, 0, rem, carry, 0);
                        ++idx;
                    }
                    for (int j = 0; j < depth; ++j) {
                        // For rows past lanes, a slice already present one slot further along in
                        // the row lanes rows earlier is reused instead of read again.
                        if (i > lanes && (idx + j + 1 < lowTerms[i - lanes].length)) {
                            lowTerms[i][idx + j] = lowTerms[i - lanes][idx + j + 1];
                        } else {
                            loadSlice(i, idx + j, columnAddress(i, idx + j), lanes);
                        }
                    }
                    idx += depth;
                    // A tail of 2 or more that fits one read (termCount 1) is a single shorter
                    // vector; otherwise termCount scalars follow, none when residue is 0 and one
                    // when it is 1.
                    if (residue > 1 && termCount == 1) {
                        loadSlice(i, idx, columnAddress(i, idx), residue);
                    } else {
                        for (int j = 0; j < termCount; ++j) {
                            loadSlice(i, idx + j, columnAddress(i, idx) + j * elementSize, 1);
                        }
                    }
                }

                // these rows contain partial vectors
                int offset = lowTerms.length - terminationRow;
                // With a single-slot tail each final row is one read of residue limbs at x[row];
                // otherwise it is residue - 2i scalars from x[row] on, two fewer for each later
                // row.
                for (int i = 0; i < terminationRow; ++i) {
                    if (termCount == 1) {
                        lowTerms[offset + i] = new ValueNode[1];
                        loadSlice(i + offset, 0, baseAddress + (i + offset) * elementSize, residue);
                    } else {
                        lowTerms[offset + i] = new ValueNode[residue - 2 * i];
                        for (int j = 0; j < residue - 2 * i; ++j) {
                            loadSlice(i + offset, j, baseAddress + (i + offset) * elementSize + j * elementSize, 1);
                        }
                    }
                }

                return lowTerms;
            }

            /**
             * Shifts an existing slot left by one lane into the first count lanes, with -1 for the
             * trailing ones; with 4 lanes and count 2 the selector is [1, 2, -1, -1].
             */
            private void shuffleHigh(int row, int col, int shuffleLength, int highTermRow, int highTermCol, int count) {
                int[] sel = new int[shuffleLength];
                Arrays.fill(sel, -1);
                for (int i = 0; i < count; ++i) {
                    sel[i] = i + 1;
                }
                highTerms[row][col] = graphContext.add(new VectorShuffleNode(highTerms[highTermRow][highTermCol], sel));
            }

            public ValueNode[][] buildHigh(int limbCount) {
                // Row i covers limbCount - 1 - 2i limbs starting at x[i + 1], split into depth
                // full vectors and rem leftover lanes; residue is (limbCount - 1) % lanes.
                highTerms = new ValueNode[limbCount / 2][];
                int residue = (limbCount - 1) % lanes;
                for (int i = 0; i < highTerms.length; ++i) {
                    int shiftCount = 2 * i;
                    int depth = (limbCount - 1 - shiftCount) / lanes;
                    int rem = (limbCount - 1 - shiftCount) % lanes;
                    highTerms[i] = new ValueNode[depth + (rem > 0 ? (residue - (2 * i) > 0 ? rem : 1) : 0)]; // rem is replaced with 1 when the residue does not exceed 2 * i
                }

                // let's populate the rows
                for (int i = 0; i < limbCount / 2; ++i) {
                    // populate the full vectors
                    int depth = (limbCount - 1 - 2 * i) / lanes;
                    for (int j = 0; j < depth; ++j) {
                        // Reuses a full vector from the row lanes rows earlier, one slot further
                        // along, when that row has one.
                        if (i > lanes && (j + 1 < highTerms[i - lanes].length)) {
                            highTerms[i][j] = highTerms[i - lanes][j + 1];
                        } else {
                            loadSliceHigh(i, j, elementAddress(i, j), lanes);
                        }
                    }
                    int rem = (limbCount - 1 - 2 * i) % lanes;
                    if (rem > 0) {
                        // While residue exceeds 2i the leftover lanes are read as rem scalars;
                        // after that they come from a vector shifted left by one lane from row i -
                        // 1, which must hold a vector in slot depth. With 5 limbs and 4 lanes, row
                        // 1 gets (x2, x3) from row 0's x[1..4].
                        if (residue - (2 * i) > 0) {
                            for (int k = 0; k < rem; ++k) {
                                loadSliceHigh(i, depth + k, elementAddress(i, depth) + elementSize * k, 1);
                            }
                        } else {
                            shuffleHigh(i, depth, ((VectorStamp) highTerms[i - 1][depth].stamp(NodeView.DEFAULT)).getLength(), i - 1, depth, rem);
                        }
                    }
                }

                return highTerms;
            }
        }
    }
}
