package com.oracle.graal.vector.replacements;

import java.lang.reflect.Type;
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
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionValues;
import jdk.graal.compiler.replacements.IntrinsicGraphBuilder;
import jdk.graal.compiler.vector.architecture.VectorArchitecture;
import jdk.graal.compiler.vector.architecture.VectorLoweringProvider;
import jdk.graal.compiler.vector.nodes.simd.SimdBroadcastNode;
import jdk.graal.compiler.vector.nodes.simd.SimdCutNode;
import jdk.graal.compiler.vector.nodes.simd.SimdPermuteNode;
import jdk.graal.compiler.vector.nodes.simd.SimdStamp;
import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.Signature;

public class PolynomialIntrinsics {
    public static class Options {
        // @formatter:off
        public static final OptionKey<Boolean> VectorPolynomialIntrinsics = new OptionKey<>(false);
        // @formatter:on
    }

    /**
     * The three queries narrow one length in turn: the multiply length caps the add query, and the
     * add length caps the move query. The result is a length all three operations support on
     * 64-bit lanes.
     */
    private static int computeSimdLength(VectorLoweringProvider loweringProvider, int limbSize) {
        Stamp longStamp = IntegerStamp.create(Long.SIZE);

        VectorArchitecture arch = loweringProvider.getVectorArchitecture();
        // simd length based on the length we can multiply
        int mulLength = arch.getSupportedVectorArithmeticLength(longStamp, limbSize, IntegerStamp.OPS.getMul());
        // simd length based on the length we can accumulate
        int addLength = arch.getSupportedVectorArithmeticLength(longStamp, mulLength, IntegerStamp.OPS.getAdd());
        // simd length based on the length we can simultaneously load
        int moveLength = arch.getSupportedVectorMoveLength(longStamp, addLength);

        // if the vector intrinsic is not possible / no speed up, return -1 as error code
        return moveLength > 1 ? moveLength : -1;
    }

    /**
     * offset is a byte offset from the array object itself, so callers must already include the
     * array base offset. The read is plain, has no barrier, and is typed to the long-array
     * location.
     */
    private static ValueNode arrayLoad(GraphBuilderContext builder, ValueNode array, long offset, Stamp stamp) {
        ValueNode toReturn = builder.add(ConstantNode.forLong(offset));
        toReturn = builder.add(new OffsetAddressNode(array, toReturn));
        toReturn = builder.add(new ReadNode((OffsetAddressNode) toReturn, NamedLocationIdentity.getArrayLocation(JavaKind.Long), stamp, BarrierType.NONE, MemoryOrderMode.PLAIN));
        return toReturn;
    }

    private static void generateCarryReduceCall(GraphBuilderContext builder,
                    ResolvedJavaMethod targetMethod,
                    InvocationPlugin.Receiver receiver,
                    int limbSize,
                    ValueNode r,
                    ValueNode[] upperResult,
                    ValueNode[] lowerResult) {
        // call 'carry reduce on the result'
        ValueNode[] c = new ValueNode[2 * limbSize + 1];
        c[0] = receiver.get(false);
        c[1] = r;
        int cIdx = 2;
        // Upper lanes go first, so they fill the leading long parameters and the lower lanes
        // follow in order.
        for (ValueNode valueNode : upperResult) {
            // unwrap the items from the simd stamps, so they match the normal
            // IntegerPolynomial carryReduce signature
            Stamp stamp = valueNode.stamp(NodeView.DEFAULT);
            if (stamp instanceof SimdStamp) {
                for (int j = 0; j < ((SimdStamp) stamp).getVectorLength(); j++) {
                    c[cIdx++] = builder.add(new SimdCutNode(valueNode, j, 1));
                }
            } else {
                c[cIdx++] = valueNode;
            }
        }
        for (ValueNode valueNode : lowerResult) {
            // unwrap the items from the simd stamps, so they match the normal
            // IntegerPolynomial carryReduce signature
            Stamp stamp = valueNode.stamp(NodeView.DEFAULT);
            if (stamp instanceof SimdStamp) {
                for (int j = 0; j < ((SimdStamp) stamp).getVectorLength(); j++) {
                    c[cIdx++] = builder.add(new SimdCutNode(valueNode, j, 1));
                }
            } else {
                c[cIdx++] = valueNode;
            }
        }

        // The capacity is 2 for "([", 2 * limbSize for the 'J's and 2 for ")V".
        StringBuilder signature = new StringBuilder(2 * limbSize + 4);
        signature.append("([");
        for (int i = 0; i < 2 * limbSize; i++) {
            signature.append('J');
        }
        signature.append(")V");
        // The descriptor is "([" plus 2 * limbSize 'J' characters plus ")V", so the first 'J'
        // completes the "[J" of the result array and the rest give 2 * limbSize - 1 long
        // parameters. For limbSize 5 that is "([JJJJJ)V": one long[] and four longs.
        Signature sig = builder.getMetaAccess().parseMethodDescriptor(signature.toString());
        // The lookup is on the class that declares the intercepted method, so limbSize must be the
        // limb count that class's carryReduce expects.
        ResolvedJavaMethod carryReduce = targetMethod.getDeclaringClass().findMethod("carryReduce", sig);

        StampPair junitResultStamp = StampPair.createSingle(StampFactory.forVoid());
        MethodCallTargetNode mctn = builder.add(new MethodCallTargetNode(CallTargetNode.InvokeKind.Virtual, carryReduce, c, junitResultStamp, null));
        InvokeNode call = new InvokeNode(mctn, builder.bci());
        builder.add(call);
        // The invoke gets the frame state for the point after the call, because the intrinsic
        // replaces the whole mult or square call.
        builder.setStateAfter(call);
    }

    private static abstract class PolynomialBuilder {
        // The offset from the start of the array to the first element
        protected final long arrayOffset;
        // The size in bytes of the array element
        protected final int elementSize;
        // The length of the vector on which the math operations will be applied
        protected final int simdLength;
        // The element stamp
        protected final Stamp elementStamp;
        // A simd stamp for the given simd length with the given element size,
        // use it for simd loads and stores
        protected final SimdStamp simdStamp;
        // The graph builder
        protected final GraphBuilderContext builder;

        PolynomialBuilder(GraphBuilderContext builder, long arrayOffset, int elementSize, int simdLength) {
            this.arrayOffset = arrayOffset;
            this.elementSize = elementSize;
            this.simdLength = simdLength;
            // elementSize is in bytes, so Long.BYTES gives a 64-bit element stamp.
            elementStamp = IntegerStamp.create(elementSize * 8);
            simdStamp = SimdStamp.broadcast(elementStamp, simdLength);
            this.builder = builder;
        }

        // A helper method to return a simd stamp of the given length or retrun the default stamp if
        // length is 1
        protected Stamp getStampForLength(int length) {
            // Length 1 is a scalar, and length simdLength reuses the cached stamp. Other lengths
            // build a fresh broadcast stamp.
            if (length == 1) {
                return elementStamp;
            } else if (length == simdLength) {
                return simdStamp;
            }
            return SimdStamp.broadcast(elementStamp, length);
        }

        // A helper method to return the number of residual elements that didn't fit into a simd
        // vector, this corresponds to the residual = limbSize % simdLength, but if residual > 1 and
        // not a power of 2, we use scalar loads per element, so that we don't have to generate
        // complex permutation
        protected static int getResidualElementCount(int residual) {
            // A residual of 0 gives 0. A power-of-two residual such as 1, 2 or 4 is loaded as one
            // vector, so it gives 1. Any other residual, such as 3, is loaded one scalar per row,
            // so it gives the residual itself.
            return residual > 0 ? (CodeUtil.isPowerOf2(residual) ? 1 : residual) : 0;
        }

        // A helper method to generate the indexer for the current column and row
        protected long computeLowerRowColLoadOffset(int col, int row) {
            // This is element index col + row * simdLength + 1, so element 0 is never read here.
            // For simdLength 4, col 2 and row 1 it is element 7.
            return arrayOffset + col * elementSize + row * simdLength * elementSize + elementSize;
        }
    }

    private static final class PolynomialMultPlugin extends InvocationPlugin.InlineOnlyInvocationPlugin {
        // The limbsize of the polynomial we're building the intrinsic for
        private final int limbSize;

        private PolynomialMultPlugin(int limbSize) {
            super("mult", new Type[]{Receiver.class, long[].class, long[].class, long[].class});
            this.limbSize = limbSize;
        }

        static class PolynomialMultBuilder extends PolynomialBuilder {
            // The input and output values
            private final ValueNode a;
            private final ValueNode b;
            // The generated intermediate upper and lower column loads
            ValueNode[][] upper;
            ValueNode[][] lower;

            PolynomialMultBuilder(GraphBuilderContext builder, ValueNode a, ValueNode b, long arrayOffset, int elementSize, int simdLength) {
                super(builder, arrayOffset, elementSize, simdLength);
                this.a = a;
                this.b = b;
            }

            // A helper method to generate a load to the upper columns matrix of the polynomial
            private void generateUpperLoad(int col, int row, long offset, int length) {
                // A non-power-of-two length fills length consecutive rows starting at row, so the
                // column must have room for them. A length of 0 writes nothing.
                if (length < 1 || !CodeUtil.isPowerOf2(length)) {
                    // load each element separately, don't create a simd load of size 3/ 6
                    for (int i = 0; i < length; i++) {
                        upper[col][row + i] = arrayLoad(builder, b, offset + elementSize * i, getStampForLength(1));
                    }
                } else {
                    upper[col][row] = arrayLoad(builder, b, offset, getStampForLength(length));
                }
            }

            // A helper method to generate a permute for upper columns matrix
            private void generateUpperPermute(int col, int row, int length, int srcCol, int srcRow, int srcLength) {
                int[] destinationMapping = new int[length];
                Arrays.fill(destinationMapping, -1);

                // The source's first srcLength lanes go to the tail. For length 4 and srcLength 3
                // the mapping is {-1, 0, 1, 2}.
                int startIdx = length - srcLength;
                for (int v = 0; v < srcLength; v++) {
                    destinationMapping[v + startIdx] = v;
                }
                upper[col][row] = builder.add(new SimdPermuteNode(upper[srcCol][srcRow], destinationMapping));
            }

            // A helper method to generate the indexer for the current upper column and row
            private long computeUpperRowColLoadOffset(int col, int row) {
                // This is element index row * simdLength - col % simdLength, so each upper
                // column's window starts one element lower than the column before. For simdLength
                // 4, col 1 and row 1 it is element 3, and the vector covers elements 3..6. If col
                // % simdLength > 0, row must be at least 1 or the index is negative.
                return arrayOffset + row * elementSize * simdLength - elementSize * (col % simdLength);
            }

            // A helper method to generate a load to the lower columns matrix of the polynomial
            private void generateLowerLoad(int col, int row, long offset, int length) {
                lower[col][row] = arrayLoad(builder, a, offset, getStampForLength(length));
            }

            // A helper method to generate a permute for lower columns matrix
            private void generateLowerPermute(int col, int row, int length, int srcCol, int srcRow, int srcLength) {
                int[] destinationMapping = new int[length];
                Arrays.fill(destinationMapping, -1);

                // Entry v takes lane v + (length - srcLength), so the source's tail moves to the
                // front. For length 4 and srcLength 3 the mapping is {1, 2, 3, -1}.
                for (int v = 0; v < srcLength; v++) {
                    destinationMapping[v] = v + (length - srcLength);
                }
                lower[col][row] = builder.add(new SimdPermuteNode(lower[srcCol][srcRow], destinationMapping));
            }

            public ValueNode[][] getUpperMulLoads(int limbSize) {
                // The result is memoized, so a second call returns the same array, which apply has
                // already overwritten with products.
                if (upper != null) {
                    return upper;
                }
                int residual = limbSize % simdLength;

                // array for every upper column and columns with larger size than overall column
                // count will be empty
                upper = new ValueNode[limbSize][];
                // fill the longer columns first, these will be loaded from simd
                // non-zero elements
                for (int i = 0; i < limbSize - residual; i += simdLength) {
                    // Column sizes for limbSize 10 and simdLength 4 (residual 2, one residual
                    // row): columns 0..3 get 3 rows, columns 4..7 get 2 rows, and columns 8..9 are
                    // reset to 1 row just below.
                    int length = (limbSize - i) / simdLength + getResidualElementCount(residual);
                    for (int j = i; j < limbSize; j++) {
                        upper[j] = new ValueNode[length];
                    }
                }
                // based on if the residuals will need shuffles or not, set up the column ranges
                if (getResidualElementCount(residual) == 1) {
                    for (int i = limbSize - residual; i < limbSize; i++) {
                        upper[i] = new ValueNode[1];
                    }
                } else {
                    for (int i = limbSize - residual; i < limbSize; i++) {
                        // A non-power-of-two residual gives the residual-only columns a shrinking
                        // triangle of scalar rows. For limbSize 19 and simdLength 4, columns 16,
                        // 17 and 18 get 3, 2 and 1 rows.
                        upper[i] = new ValueNode[residual - (i - (limbSize - residual))];
                    }
                }

                // first upper column needs residual from the end of the
                // big number
                for (int i = 0; i < limbSize / simdLength; i++) {
                    // load simd length elements at index i * simdLength
                    long offset = arrayOffset + i * simdLength * elementSize;
                    generateUpperLoad(0, i, offset, simdLength);
                }

                // if there is a residual, load residual elements, otherwise all
                // elements of the first column have been loaded
                if (residual > 0) {
                    long offset = arrayOffset + (limbSize - residual) * elementSize;
                    generateUpperLoad(0, limbSize / simdLength, offset, residual);
                }

                // next upper columns need to be shuffled into place
                for (int col = 1; col < simdLength; col++) {
                    int simdOffset = col % simdLength;
                    // shuffle the first element in the top row from the
                    // first column
                    generateUpperPermute(col, 0, simdLength, col - simdOffset, 0, simdLength - simdOffset);

                    // copy the upper part of the upper column down by 1
                    // element
                    for (int row = 1; row < upper[col].length - getResidualElementCount(residual); row++) {
                        long offset = computeUpperRowColLoadOffset(col, row);
                        generateUpperLoad(col, row, offset, simdLength);
                    }

                    // insert the residual at the end of the vector, or nothing if there is no
                    // residual
                    if (residual > 0) {
                        // The residual row is the last residualCount rows of the column. It is
                        // loaded from the shifted window, for example elements 7..8 for col 1 when
                        // limbSize is 10 and simdLength is 4.
                        generateUpperLoad(col, upper[col].length - getResidualElementCount(residual), computeUpperRowColLoadOffset(col, upper[col].length - getResidualElementCount(residual)), residual);
                    }
                }

                // load the rest of the columns from the previous columns by copying them and
                // shuffling them down
                for (int col = simdLength; col < limbSize - residual; col++) {
                    // just copy each element down from the top element
                    for (int row = 0; row < upper[col].length - (residual > 0 ? 1 : 0); row++) {
                        // Column col reuses the vectors of column col - simdLength unchanged. This
                        // relies on ascending column order, so the source column is already
                        // complete.
                        upper[col][row] = upper[col - simdLength][row];
                    }
                    // insert first element from the residual, there will be residual elements when
                    // residual > 1, even if
                    // residual == 1, because residual == 1 is 'more exact' - in this case we want
                    // to fill the original vector tail with zeroes, so we don't immediatelly need a
                    // shuffle from the residual as the contents of the tail would be messed up
                    if (residual > 0) {
                        int rowIdx = upper[col].length - getResidualElementCount(residual);
                        long offset = computeUpperRowColLoadOffset(col, rowIdx);
                        generateUpperLoad(col, rowIdx, offset, residual);
                    }
                }
                // switch row top row for left side, or create basic loads from the residual
                if (getResidualElementCount(residual) == 1) {
                    int colIdx = limbSize - residual;
                    generateUpperLoad(colIdx, 0, arrayOffset, residual);
                    for (int col = colIdx + 1; col < limbSize; col++) {
                        // Each later residual-only column takes the single load made at colIdx and
                        // maps it with limbSize - col source lanes. For limbSize 10 the mapping
                        // for column 9 is {-1, 0}.
                        generateUpperPermute(col, 0, residual, colIdx, 0, limbSize - col);
                    }
                } else {
                    int colOffset = limbSize - residual;
                    for (int col = 0; col < residual; col++) {
                        for (int i = 0; i < residual - col; i++) {
                            generateUpperLoad(col + colOffset, i, arrayOffset + elementSize * i, 1);
                        }
                    }
                }
                return upper;
            }

            public ValueNode[][] getLowerMulLoads(int limbSize) {
                if (lower != null) {
                    return lower;
                }
                // There is one lower column fewer than limbSize. Column col covers elements col +
                // 1 .. limbSize - 1 of a.
                lower = new ValueNode[limbSize - 1][];
                int residual = (limbSize - 1) % simdLength;
                // first lower column will have less loads
                for (int i = 0; i < residual; i++) {
                    int colSize = limbSize - 1 - i;
                    // For limbSize 10 and simdLength 4 the residual is 1, so column 0 has 9 / 4 +
                    // 1 = 3 rows: two vectors and one scalar for element 9.
                    lower[i] = new ValueNode[colSize / simdLength + colSize % simdLength];
                }
                // rest of the columns will have #(simd loads) + 1(residual if there
                // is any)
                for (int i = residual; i < limbSize - 1; i++) {
                    int colSize = limbSize - 1 - i;
                    lower[i] = new ValueNode[colSize / simdLength + (colSize % simdLength > 0 ? 1 : 0)];
                }
                // generate for the first column
                for (int col = 0; col < residual; col++) {
                    // find the number of simd loads for this column, ignore residual
                    int simdLoads = (limbSize - 1 - col) / simdLength;
                    for (int row = 0; row < simdLoads; row++) {
                        long offset = computeLowerRowColLoadOffset(col, row);
                        generateLowerLoad(col, row, offset, simdLength);
                    }
                    // compute the end offset and save computation due to elementSize > 1
                    long residualBase = computeLowerRowColLoadOffset(col, simdLoads);
                    for (int row = 0; row < residual - col; row++) {
                        generateLowerLoad(col, row + simdLoads, residualBase + elementSize * row, 1);
                    }
                }
                // generate for the rest of the columns
                for (int col = residual; col < limbSize - 1; col++) {
                    int simdLoads = (limbSize - 1 - col) / simdLength;
                    for (int row = 0; row < simdLoads; row++) {
                        long offset = computeLowerRowColLoadOffset(col, row);
                        generateLowerLoad(col, row, offset, simdLength);
                    }
                    int r = (limbSize - 1 - col) % simdLength;
                    if (r > 0) {
                        // residual is just a shuffle of the end of the 'psuedo upper/lower column'
                        // swizzle it into the correct spot
                        generateLowerPermute(col, simdLoads, simdLength, col - (simdLength - r), simdLoads, r);
                    }
                }
                return lower;
            }
        }

        @Override
        public boolean apply(GraphBuilderContext builder, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode aValue, ValueNode bValue, ValueNode rValue) {
            // Returning false here or below leaves the call to be compiled normally. The option
            // defaults to false.
            if (!Options.VectorPolynomialIntrinsics.getValue(builder.getOptions())) {
                return false;
            }
            Stamp longStamp = IntegerStamp.create(64);
            // The vector lowering provider is only reachable through an intrinsic graph builder.
            if (!(builder instanceof IntrinsicGraphBuilder intrinsicGraphBuilder)) {
                // Convert to intrinsic graph builders to the vectorized
                // nodes
                return false;
            }
            LoweringProvider loweringProvider = intrinsicGraphBuilder.getLowerer();
            if (!(loweringProvider instanceof VectorLoweringProvider)) {
                // can only create vector operation with a vector provider
                return false;
            }

            int simdLength = computeSimdLength((VectorLoweringProvider) loweringProvider, limbSize);
            if (simdLength < 0) {
                return false;
            }

            // Byte offset of element 0 in a long[]. Every load offset below adds element indexes
            // times Long.BYTES to it.
            long arrayOffset = builder.getMetaAccess().getArrayBaseOffset(JavaKind.Long);
            int residual = limbSize % simdLength;

            ValueNode a = builder.addNonNullCast(aValue);
            ValueNode b = builder.addNonNullCast(bValue);
            ValueNode r = builder.addNonNullCast(rValue);

            PolynomialMultBuilder polyBuilder = new PolynomialMultBuilder(builder, a, b, arrayOffset, Long.BYTES, simdLength);

            /**
             * <pre>
             * upper col 1   upper col 2   upper col 3    (if limbSize > 2 * simdLength)
             *       e d  |                    u v w x      (if residual)
             *       c b  |    i j k l        q r s t
             *  h g a i z | h g a i j k l   n o p q r s
             * </pre>
             */
            ValueNode[][] upperCols = polyBuilder.getUpperMulLoads(limbSize);

            // generate the multplication for every upper column
            for (int i = 0; i < limbSize; i++) {
                // Upper column i holds elements of b and is scaled by a[i].
                ValueNode aElement = arrayLoad(builder, a, arrayOffset + i * Long.BYTES, longStamp);
                ValueNode aSimdElement = builder.add(new SimdBroadcastNode(aElement, simdLength));
                // residual element is loaded only when there are residuals and the count of
                // elements loaded needs to be > 1
                ValueNode aResidualElement = null;
                for (int j = 0; j < upperCols[i].length; j++) {
                    Stamp cellStamp = upperCols[i][j].stamp(NodeView.DEFAULT);
                    if (cellStamp instanceof SimdStamp) {
                        int length = ((SimdStamp) cellStamp).getVectorLength();
                        if (length == simdLength) {
                            upperCols[i][j] = builder.add(new MulNode(upperCols[i][j], aSimdElement));
                        } else {
                            if (aResidualElement == null) {
                                // A vector shorter than simdLength can only be a power-of-two
                                // residual load of length residual, so one broadcast of that
                                // length serves all of them and is created lazily.
                                aResidualElement = builder.add(new SimdBroadcastNode(aElement, residual));
                            }
                            upperCols[i][j] = builder.add(new MulNode(upperCols[i][j], aResidualElement));
                        }
                    } else {
                        upperCols[i][j] = builder.add(new MulNode(upperCols[i][j], aElement));
                    }
                }
            }

            ValueNode[] upperResult = Arrays.copyOf(upperCols[0], upperCols[0].length);
            // accumulate the upper columns
            for (int col = 1; col < upperCols.length; col++) {
                // Shorter upper columns are right-aligned: their rows add into the last rows of
                // upperResult. For limbSize 10 and simdLength 4, a 2-row column adds into rows 1
                // and 2 of the 3-row first column.
                int delta = upperResult.length - upperCols[col].length;
                for (int row = 0; row < upperCols[col].length; row++) {
                    upperResult[row + delta] = builder.add(new AddNode(upperResult[row + delta], upperCols[col][row]));
                }
            }

            /**
             * <pre>
             * lower col 1          lower col 2        lower col 3 (if limbsize > 2 * simdLength)
             *        d c b a        e f g            h i j
             *       k l m n        o p q            r s t
             * u v w x z A B        C D              E F
             * </pre>
             */
            ValueNode[][] lowerCols = polyBuilder.getLowerMulLoads(limbSize);

            /*-
             * generate the mutplication for every lower column
             * for big numbers larger than vector size code appears like:
             *   for (int i = 0; i < lowerCols.length; i++) {
             *       ValueNode bElement = arrayLoad(builder, b, arrayOffset + (lowerCols.length - i) * Long.BYTES, longStamp);
             *       Vector<Long> bSimdElement = new Vector<>(simdLength, bElement);
             *       for (int j = 0; j < lowerCols[i].length; j++) {
             *           if (j == lowerCols[i].length - 1) {
             *              lowerCols[i][j] = lowerCols[i][j].mul(bElement);
             *           } else {
             *              lowerCols[i][j] = lowerCols[i][j].mul(bSimdElement);
             *           }
             *       }
             *   }
             */
            for (int i = 0; i < lowerCols.length; i++) {
                // Lower column i holds elements of a and is scaled by b[limbSize - 1 - i], since
                // lowerCols.length is limbSize - 1.
                ValueNode bElement = arrayLoad(builder, b, arrayOffset + (lowerCols.length - i) * Long.BYTES, longStamp);
                ValueNode bSimdElement = builder.add(new SimdBroadcastNode(bElement, simdLength));
                for (int j = 0; j < lowerCols[i].length; j++) {
                    if (lowerCols[i][j].stamp(NodeView.DEFAULT) instanceof SimdStamp) {
                        lowerCols[i][j] = builder.add(new MulNode(lowerCols[i][j], bSimdElement));
                    } else {
                        // last element is not loaded with simd load
                        lowerCols[i][j] = builder.add(new MulNode(lowerCols[i][j], bElement));
                    }
                }
            }

            // add the lower columns to create result
            ValueNode[] lowerResult = Arrays.copyOf(lowerCols[0], lowerCols[0].length);
            // Lower columns are left-aligned, unlike the upper ones, so row indexes line up from
            // 0.
            for (int col = 1; col < lowerCols.length; col++) {
                for (int row = 0; row < lowerCols[col].length; row++) {
                    // accumulate the mult of added to simdlength + residual bits, and the residual
                    // is zeroes
                    lowerResult[row] = builder.add(new AddNode(lowerResult[row], lowerCols[col][row]));
                }
            }

            generateCarryReduceCall(builder, targetMethod, receiver, limbSize, r, upperResult, lowerResult);

            return true;
        }
    }

    private static final class PolynomialSquarePlugin extends InvocationPlugin.InlineOnlyInvocationPlugin {
        // The limbsize of the polynomial we're building the intrinsic for
        private final int limbSize;

        private PolynomialSquarePlugin(int limbSize) {
            super("square", new Type[]{Receiver.class, long[].class, long[].class});
            this.limbSize = limbSize;
        }

        static class PolynomialSquareBuilder extends PolynomialBuilder {
            // The input A and output R values
            private final ValueNode a;
            // The generated upper and lower column loads
            ValueNode[][] upper;
            ValueNode[][] lower;

            PolynomialSquareBuilder(GraphBuilderContext builder, ValueNode a, long arrayOffset, int elementSize, int simdLength) {
                super(builder, arrayOffset, elementSize, simdLength);
                this.a = a;
            }

            // A helper method to generate an upper column load
            private void generateUpperLoad(int col, int row, long offset, int length) {
                upper[col][row] = arrayLoad(builder, a, offset, getStampForLength(length));
            }

            // A helper method to generate the indexer for the current upper column and row
            private long computeUpperRowColLoadOffset(int col, int row) {
                if (row == 0) {
                    return arrayOffset + col * elementSize;
                }
                // For row > 0 this is element index col - 2 * (col % (simdLength / 2)) + col + row
                // * simdLength, which is the same col added once in the subtraction term and once
                // more here. For simdLength 4, col 3 and row 1 it is element 5.
                return arrayOffset - ((col % (simdLength / 2)) * 2 * elementSize) + col * elementSize + row * elementSize * simdLength;
            }

            // A helper method to generate a lower column load
            private void generateLowerLoad(int col, int row, long offset, int length) {
                lower[col][row] = arrayLoad(builder, a, offset, getStampForLength(length));
            }

            // A helper method to generate a permute for upper columns matrix
            private void generateUpperPermute(int col, int row, int length, int srcCol, int srcRow) {
                int[] destinationMapping = new int[simdLength];
                Arrays.fill(destinationMapping, -1);

                // The mapping always has simdLength entries; length is only how many tail lanes
                // are set, each to its own index minus 1. For simdLength 4 and length 2 it is {-1,
                // -1, 1, 2}.
                for (int i = simdLength - length; i < simdLength; i++) {
                    destinationMapping[i] = i - 1;
                }
                upper[col][row] = builder.add(new SimdPermuteNode(upper[srcCol][srcRow], destinationMapping));
            }

            public ValueNode[][] getUpperSquareLoads(int limbSize) {
                // for square there will be half the columns
                upper = new ValueNode[limbSize / 2 + limbSize % 2][];
                int residual = limbSize % simdLength;
                // residual elements on the end that aren't
                // col % (simdLength * 2 - 1) == 0 don't need a top row,
                // only one or two residual elements
                int residualOnlyColumns = residual / 2 + residual % 2;
                int residualCount = getResidualElementCount(residual);
                // the columns that aren't just residual bits need simdLoads depending on simd
                // alignment
                for (int col = 0; col < upper.length - residualOnlyColumns; col++) {
                    int dataElements = limbSize - 2 * col;
                    // find the amount of simd loads for this column, but don't cover residual
                    int simdElements = (dataElements - residual) / simdLength;
                    // residual for this specific column
                    int colResidual = (dataElements - residual) % simdLength;

                    // residual count will be 1 or more than result is index 0, if residualCount is
                    // 0, then index 0 will overlap index simdElements + 1 which is correct as any
                    // residual loads would be at the end of top row from val[col + 1]
                    upper[col] = new ValueNode[simdElements + residualCount + (colResidual > 0 ? 1 : 0)];
                    int row = 0;

                    // generate the pre-residual if col % simdLength > 1
                    if (colResidual > 0) {
                        // Column 0 never takes this branch, because limbSize minus limbSize %
                        // simdLength is a multiple of simdLength, so col - 1 is never negative
                        // here.
                        generateUpperPermute(col, 0, colResidual, col - 1, 0);
                        row++;
                    }

                    // generate the simd loads or copy them from previous columns
                    for (int i = 0; i < simdElements; i++) {
                        // if col > simdLength, we could just reuse a later column row rather
                        // than load from memory
                        if (col > simdLength && row + i + 1 < upper[col - simdLength].length) {
                            // Reuse is taken only when the shifted row exists in column col -
                            // simdLength. Otherwise the vector is loaded from memory.
                            upper[col][row + i] = upper[col - simdLength][row + i + 1];
                        } else {
                            // create the simd loads, possibly from an aligned offset if residual
                            // isn't 0
                            long offset = computeUpperRowColLoadOffset(col, row + i);
                            generateUpperLoad(col, row + i, offset, simdLength);
                        }
                    }
                    row += simdElements;

                    // add residuals with a basic load unless the residual is power of two
                    // 2 and 4 should end up here, because here the residual elements are
                    // perfectly
                    // residual elements from
                    // this column
                    if (residual > 1 && residualCount == 1) {
                        long offset = computeUpperRowColLoadOffset(col, row);
                        // load a power of two scalar load at this offset
                        generateUpperLoad(col, row, offset, residual);
                    } else {
                        for (int i = 0; i < residualCount; i++) {
                            long offset = computeUpperRowColLoadOffset(col, row) + i * elementSize;
                            // load residual number of elements at this offset
                            generateUpperLoad(col, row + i, offset, 1);
                        }
                    }
                }
                int colOffset = upper.length - residualOnlyColumns;
                // generate the the residual only columns
                for (int col = 0; col < residualOnlyColumns; col++) {
                    if (residualCount == 1) {
                        // 1 or 4, so basically just 1 vector of residual elements located on top
                        // row, unless 4, then 1 vector of residual elements on bottom row
                        upper[col + colOffset] = new ValueNode[1];
                        generateUpperLoad(col + colOffset, 0, arrayOffset + (col + colOffset) * elementSize, residual);
                    } else {
                        // pow > 1, pow lower col has more elements
                        upper[col + colOffset] = new ValueNode[residual - 2 * col];
                        for (int row = 0; row < residual - 2 * col; row++) {
                            long offset = arrayOffset + (col + colOffset) * elementSize + row * elementSize;
                            generateUpperLoad(col + colOffset, row, offset, 1);
                        }
                    }
                }
                return upper;
            }

            private void generateLowerPermute(int col, int row, int length, int srcCol, int srcRow, int srcLength) {
                int[] destinationMapping = new int[length];
                Arrays.fill(destinationMapping, -1);

                for (int v = 0; v < srcLength; v++) {
                    // Entry v takes lane v + 1 for the first srcLength entries, for example {1, 2,
                    // 3, -1} for length 4 and srcLength 3.
                    destinationMapping[v] = v + 1;
                }
                lower[col][row] = builder.add(new SimdPermuteNode(lower[srcCol][srcRow], destinationMapping));
            }

            public ValueNode[][] getLowerSquareLoads(int limbSize) {
                lower = new ValueNode[limbSize / 2][];
                int col0residual = (limbSize - 1) % simdLength;
                // generate up to 3 non h / 5 power radix columns
                for (int i = 0; i < lower.length; i++) {
                    // as we're using 2 < x < simdLength stride
                    // one residual
                    int elements = limbSize - 1 - 2 * i;
                    int simdCount = elements / simdLength;
                    int residual = elements % simdLength;
                    // A column keeps one scalar row per residual element only while col0residual -
                    // 2 * i is positive. Otherwise the residual is a single permuted vector row.
                    // For limbSize 10 and simdLength 4, column 0 gets 3 rows and column 1 gets 2
                    // rows.
                    lower[i] = new ValueNode[simdCount + (residual > 0 ? (col0residual - 2 * i > 0 ? residual : 1) : 0)];
                }

                // fill the loads of each column
                for (int col = 0; col < limbSize / 2; col++) {
                    // add the number of simd loads, 1 per row
                    int simdLoads = (limbSize - 1 - 2 * col) / simdLength;
                    for (int row = 0; row < simdLoads; row++) {
                        // just copy the value from the previous
                        // available simdLength + 1 or simdLength
                        // columns if residual can come from the same
                        // column, and if it's possible then residual can come from the same column
                        // if it's radix 2*(simdLength / 2 - 1), due to conversion of elements from
                        // the previous column in to the lower order column of this one
                        // however, if simd length has a 4 power component, then those bits in 4
                        // will be the residual if there is one
                        if (col > simdLength && row + 1 < lower[col - simdLength].length) {
                            lower[col][row] = lower[col - simdLength][row + 1];
                        } else {
                            long offset = computeLowerRowColLoadOffset(col, row);
                            generateLowerLoad(col, row, offset, simdLength);
                        }
                    }
                    // if the column needs a residual, the new residual needs to be shifted to the
                    // right because of the right shift 1 caused by move 1 bottom term down, also,
                    // for col 0, check
                    int r = (limbSize - 1 - 2 * col) % simdLength;
                    if (r > 0) {
                        // residual is just a shuffle of the end of the 'psuedo upper/lower column'
                        // swizzle it into the correct spot, if the last col was transpose form, it's
                        // just elements just load a vector of non-simd size, shuffled
                        if (col0residual - 2 * col > 0) {
                            for (int i = 0; i < r; i++) {
                                long offset = computeLowerRowColLoadOffset(col, simdLoads) + elementSize * i;
                                generateLowerLoad(col, simdLoads + i, offset, 1);
                            }
                        } else {
                            // previous column was simd form (not the normal case, but possible), do
                            // a permute
                            // simd length from the column immediately to the left
                            generateLowerPermute(col, simdLoads, ((SimdStamp) lower[col - 1][simdLoads].stamp(NodeView.DEFAULT)).getVectorLength(), col - 1, simdLoads, r);
                        }
                    }
                }
                return lower;
            }
        }

        @Override
        public boolean apply(GraphBuilderContext builder, ResolvedJavaMethod targetMethod, Receiver receiver, ValueNode aValue, ValueNode rValue) {
            if (!Options.VectorPolynomialIntrinsics.getValue(builder.getOptions())) {
                return false;
            }
            Stamp longStamp = IntegerStamp.create(64);
            if (!(builder instanceof IntrinsicGraphBuilder intrinsicGraphBuilder)) {
                // Convert to intrinsic graph builders to the vectorized
                // nodes
                return false;
            }
            LoweringProvider loweringProvider = intrinsicGraphBuilder.getLowerer();
            if (!(loweringProvider instanceof VectorLoweringProvider)) {
                // can only create vector operation with a vector provider
                return false;
            }

            int simdLength = computeSimdLength((VectorLoweringProvider) loweringProvider, limbSize);
            if (simdLength < 0) {
                return false;
            }

            ValueNode a = builder.addNonNullCast(aValue);
            ValueNode r = builder.addNonNullCast(rValue);

            long arrayOffset = builder.getMetaAccess().getArrayBaseOffset(JavaKind.Long);

            PolynomialSquareBuilder polyBuilder = new PolynomialSquareBuilder(builder, a, arrayOffset, Long.BYTES, simdLength);
            /**
             * big power 2:<br>
             * <pre>
             * upper col 1   upper col 2   upper col 3    (if limbSize > simdLength * 2)
             *       . .  |                    u v w x      (if residual)
             *       . .  |    . . . .        q r s t
             *  . . . . z | i j k l   n o p q r s
             * </pre>
             */
            ValueNode[][] upper = polyBuilder.getUpperSquareLoads(limbSize);

            // generate the multiply
            for (int col = 0; col < upper.length; col++) {
                ValueNode mulValue = arrayLoad(builder, a, arrayOffset + Long.BYTES * col, longStamp);
                for (int row = 0; row < upper[col].length; row++) {
                    Stamp stamp = upper[col][row].stamp(NodeView.DEFAULT);
                    if (stamp instanceof SimdStamp) {
                        upper[col][row] = builder.add(
                                        new MulNode(upper[col][row],
                                                        builder.add(new SimdBroadcastNode(mulValue, ((SimdStamp) stamp).getVectorLength()))));
                    } else {
                        upper[col][row] = builder.add(new MulNode(upper[col][row], mulValue));
                    }
                }
            }

            // double the result
            for (int col = 0; col < upper.length; col++) {
                Stamp stamp = upper[col][0].stamp(NodeView.DEFAULT);
                if (stamp instanceof SimdStamp) {
                    int permuteMask[] = new int[((SimdStamp) stamp).getVectorLength()];
                    Arrays.fill(permuteMask, -1);
                    // double remaining bits
                    for (int i = 2 * col % simdLength + 1; i < permuteMask.length; i++) {
                        permuteMask[i] = i;
                    }
                    upper[col][0] = builder.add(new AddNode(upper[col][0], builder.add(new SimdPermuteNode(upper[col][0], permuteMask))));
                }
                for (int row = 1; row < upper[col].length; row++) {
                    // Rows after the first hold only cross products, so they are doubled outright.
                    upper[col][row] = builder.add(new AddNode(upper[col][row], upper[col][row]));
                }
            }
            ValueNode[] upperResult = Arrays.copyOf(upper[0], upper[0].length);
            for (int col = 1; col < upper.length; col++) {
                int delta = upperResult.length - upper[col].length;
                for (int row = 0; row < upper[col].length; row++) {
                    upperResult[row + delta] = builder.add(new AddNode(upperResult[row + delta], upper[col][row]));
                }
            }

            /**
             * lower column 1:
             * <pre>
             *      d c b a      e f g      h i j      k l m      n o     p     q
             * a a b c d e f g  h i j k l  m n o p    q r s t     u v w x    z    A
             * </pre>
             */
            ValueNode[][] lower = polyBuilder.getLowerSquareLoads(limbSize);

            // generate the multiply with residual removed
            for (int col = 0; col < lower.length; col++) {
                // Lower column col is scaled by a[limbSize - 1 - col].
                ValueNode mulValue = arrayLoad(builder, a, arrayOffset + Long.BYTES * (limbSize - 1 - col), longStamp);
                for (int row = 0; row < lower[col].length; row++) {
                    Stamp stamp = lower[col][row].stamp(NodeView.DEFAULT);
                    if (stamp instanceof SimdStamp) {
                        lower[col][row] = builder.add(
                                        new MulNode(lower[col][row],
                                                        builder.add(new SimdBroadcastNode(mulValue, ((SimdStamp) stamp).getVectorLength()))));
                    } else {
                        lower[col][row] = builder.add(new MulNode(lower[col][row], mulValue));
                    }
                }
            }

            // double the result
            for (int col = 0; col < lower.length; col++) {
                int residual = (limbSize - 1 - 2 * col) % simdLength;
                // set last value by combining residual and last digit
                Stamp lastStamp = lower[col][lower[col].length - 1].stamp(NodeView.DEFAULT);
                if (lastStamp instanceof SimdStamp) {
                    int permuteMask[] = new int[((SimdStamp) lastStamp).getVectorLength()];
                    Arrays.fill(permuteMask, -1);
                    // In a vector last row, only lanes below residual - 1 (or all but the last
                    // lane when the residual is 0) map to themselves and get the product added
                    // again. For residual 3 and length 4 the mask is {0, 1, -1, -1}. A scalar last
                    // row is not doubled.
                    if (residual > 0) {
                        for (int i = 0; i < residual - 1; i++) {
                            permuteMask[i] = i;
                        }
                    } else {
                        for (int i = 0; i < permuteMask.length - 1; i++) {
                            permuteMask[i] = i;
                        }
                    }
                    lower[col][lower[col].length - 1] = builder.add(
                                    new AddNode(lower[col][lower[col].length - 1],
                                                    builder.add(new SimdPermuteNode(lower[col][lower[col].length - 1], permuteMask))));
                }
                // Every row but the last is doubled outright.
                for (int row = 0; row < lower[col].length - 1; row++) {
                    lower[col][row] = builder.add(new AddNode(lower[col][row], lower[col][row]));
                }
            }
            ValueNode[] lowerResult = Arrays.copyOf(lower[0], lower[0].length);
            for (int col = 1; col < lower.length; col++) {
                for (int row = 0; row < lower[col].length; row++) {
                    // accumulate the mult of added to simdlength + residual bits, and the residual
                    // is zeroes
                    lowerResult[row] = builder.add(new AddNode(lowerResult[row], lower[col][row]));
                }
            }

            generateCarryReduceCall(builder, targetMethod, receiver, limbSize, r, upperResult, lowerResult);
            return true;
        }
    }

    private static class PolynomialClassInfo {
        public String name;
        public int limbSize;

        PolynomialClassInfo(String name, int limbSize) {
            this.name = name;
            this.limbSize = limbSize;
        }
    }

    /**
     * Each limb count sets the carryReduce descriptor searched on that class, so it must match the
     * class.
     */
    static PolynomialClassInfo[] polynomialClasses = new PolynomialClassInfo[]{
                    new PolynomialClassInfo("sun.security.util.math.intpoly.IntegerPolynomialP256", 10),
                    new PolynomialClassInfo("sun.security.util.math.intpoly.IntegerPolynomialP384", 14),
                    new PolynomialClassInfo("sun.security.util.math.intpoly.IntegerPolynomialP521", 19),
                    new PolynomialClassInfo("sun.security.util.math.intpoly.IntegerPolynomial448", 16),
                    new PolynomialClassInfo("sun.security.util.math.intpoly.IntegerPolynomial1305", 5),
                    new PolynomialClassInfo("sun.security.util.math.intpoly.IntegerPolynomial25519", 10),
    };

    public static void registerPlugins(InvocationPlugins plugins, OptionValues options) {
        // Plugins are only registered when vectorization is enabled. Even then, each plugin checks
        // its own option each time it is applied.
        if (VectorIntrinsics.Options.Vectorization.getValue(options)) {
            for (PolynomialClassInfo info : polynomialClasses) {
                InvocationPlugins.Registration r = new InvocationPlugins.Registration(plugins, info.name);
                r.register(new PolynomialMultPlugin(info.limbSize));
                r.register(new PolynomialSquarePlugin(info.limbSize));
            }
        }
    }
}
