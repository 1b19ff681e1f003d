/*
 * Decides how many elements of a given stamp each kind of vector operation may process at once on
 * AArch64 with ASIMD, returning 1 (scalar) when vectorization is switched off, the CPU lacks
 * ASIMD, or the op and stamp pair is unsupported. Most length queries pass through canVectorize
 * for the global, per-category and CPU checks, then through vectorLengthForStamp. That method caps
 * the element count by a byte budget of at most 16 bytes and rounds it down to a power of two.
 * Arithmetic queries also consult a static table that lists the element kinds allowed for each
 * integer and float op. getPatterns builds a fixed pattern list once and caches it; the length
 * functions of those patterns call back into the same queries.
 */
package com.oracle.graal.vector.architecture.aarch64;

import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.VectorTarget;
import com.oracle.graal.vector.architecture.simd.VectorPattern;
import com.oracle.graal.vector.nodes.simd.pattern.ArgumentPattern;
import com.oracle.graal.vector.nodes.simd.pattern.BinaryPattern;
import com.oracle.graal.vector.nodes.simd.pattern.NegatePattern;
import com.oracle.graal.vector.nodes.simd.pattern.NodeOpPattern;
import com.oracle.graal.vector.nodes.simd.pattern.ShiftPattern;
import com.oracle.graal.vector.nodes.simd.pattern.ValuePattern;

import java.util.function.Function;

import jdk.vm.ci.aarch64.AArch64;
import jdk.vm.ci.aarch64.AArch64Kind;
import jdk.vm.ci.code.CodeUtil;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.asm.aarch64.ASIMDKind;
import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.core.common.calc.FloatConvert;
import org.graalvm.compiler.core.common.type.AbstractObjectStamp;
import org.graalvm.compiler.core.common.type.ArithmeticOpTable;
import org.graalvm.compiler.core.common.type.FloatStamp;
import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.PrimitiveStamp;
import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.nodes.LogicNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.AndNode;
import org.graalvm.compiler.nodes.calc.FloatDivNode;
import org.graalvm.compiler.nodes.calc.IntegerEqualsNode;
import org.graalvm.compiler.nodes.calc.MulNode;
import org.graalvm.compiler.nodes.calc.NarrowableArithmeticNode;
import org.graalvm.compiler.nodes.calc.OrNode;
import org.graalvm.compiler.nodes.calc.SqrtNode;
import org.graalvm.compiler.nodes.calc.SubNode;
import org.graalvm.compiler.nodes.calc.XorNode;
import org.graalvm.compiler.replacements.nodes.ReverseBytesNode;

import com.oracle.graal.vector.nodes.op.CompareVectorNode;

public class AArch64VectorArchitecture extends VectorArchitecture {
    /**
     * Static switches shared by every instance. vectorEnabled is read in canVectorize, so clearing
     * it makes every gated length query return 1, while each category flag below gates only its
     * own query.
     */
    public static boolean vectorEnabled = true;
    public static boolean stampVectorEnabled = true;
    public static boolean arithmeticVectorEnabled = true;
    public static boolean convertVectorEnabled = true;
    public static boolean conditionVectorEnabled = true;
    public static boolean logicVectorEnabled = true;
    public static boolean constantVectorEnabled = true;
    public static boolean shiftVectorEnabled = true;
    public static boolean compareVectorEnabled = true;
    /**
     * When false, getPatterns returns the empty array on every call, even after a list has been
     * cached.
     */
    public static boolean usePatterns = true;
    /**
     * When false, vectorLengthForStamp answers 1 for any AbstractObjectStamp, so object values
     * stay scalar.
     */
    public static boolean allowObjectVectors = false;

    private static final VectorPattern<?>[] NO_PATTERNS = new VectorPattern[0];
    /**
     * Byte width of one ASIMD register (128 bits); the constructor clamps any requested byte
     * budget down to this.
     */
    private static final int MAX_VECTOR_BYTES = 16;

    private final AArch64 arch;
    /**
     * When false, canVectorize fails whatever the CPU reports, so all gated queries give 1.
     */
    private final boolean asimdFlag;
    /**
     * Only returned by getMaxVectorLength; none of the length calculations here read it.
     */
    private final int maxVectorLength;
    /**
     * Clamped byte budget that vectorLengthForStamp divides by the element size to get the most
     * elements per vector.
     */
    private final int maxVectorBytes;
    /**
     * Filled on the first getPatterns call made while usePatterns is on; later calls return the
     * same array.
     */
    private VectorPattern<?>[] cachedPatterns;

    /**
     * Uses the 16-byte default budget and leaves ASIMD use to the caller's flag.
     */
    public AArch64VectorArchitecture(AArch64 arch, boolean useASIMD, int vectorLength, boolean vlaSupport, int maxVectorLength) {
        this(arch, useASIMD, vectorLength, vlaSupport, maxVectorLength, MAX_VECTOR_BYTES);
    }

    /**
     * Always enables ASIMD use but lets the caller shrink the byte budget.
     */
    public AArch64VectorArchitecture(AArch64 arch, int vectorLength, boolean vlaSupport, int maxVectorLength, int maxVectorBytes) {
        this(arch, true, vectorLength, vlaSupport, maxVectorLength, maxVectorBytes);
    }

    /**
     * Shared by both public constructors; any budget above 16 is clamped, e.g. 32 becomes 16 and 8
     * stays 8.
     */
    private AArch64VectorArchitecture(AArch64 arch, boolean useASIMD, int vectorLength, boolean vlaSupport, int maxVectorLength, int maxVectorBytes) {
        super(vectorLength, vlaSupport);
        this.arch = arch;
        this.asimdFlag = useASIMD;
        this.maxVectorLength = maxVectorLength;
        this.maxVectorBytes = Math.min(MAX_VECTOR_BYTES, maxVectorBytes);
        // With assertions on, a budget such as 12 fails here, because vectorLengthForStamp relies
        // on budget / element size being a power of two.
        assert CodeUtil.isPowerOf2(this.maxVectorBytes);
    }

    @Override
    public int vectorLengthOf(Stamp valueStamp) {
        // Integer.MAX_VALUE as the input length makes vectorLengthForStamp skip rounding and
        // return the full register count, e.g. 16 / 4 = 4 for an int stamp.
        return stampVectorLength(valueStamp, Integer.MAX_VALUE);
    }

    @Override
    public int vectorLengthOfArch(VectorTarget target) {
        // Sizes the target's vector kind the same way as any other stamp, so all switches and CPU
        // checks apply.
        return vectorLengthOf(target.getVectorKind());
    }

    @Override
    public int vectorLengthFor(Stamp valueStamp, int inputLength) {
        // Unlike the other queries, this one reads no switches or CPU features; it only maps the
        // stamp to an element kind.
        assert isVectorizable(valueStamp);
        AArch64Kind elementKind;
        int elementSize = elementByteSize(valueStamp);
        // Element byte size, plus whether the stamp is a FloatStamp, picks the AArch64 element
        // kind; sizes other than 1, 2, 4 or 8 throw.
        switch (elementSize) {
            case Byte.BYTES:
                elementKind = AArch64Kind.BYTE;
                break;
            case Short.BYTES:
                elementKind = AArch64Kind.WORD;
                break;
            case Integer.BYTES:
                if (valueStamp instanceof FloatStamp) {
                    elementKind = AArch64Kind.SINGLE;
                } else {
                    elementKind = AArch64Kind.DWORD;
                }
                break;
            case Long.BYTES:
                if (valueStamp instanceof FloatStamp) {
                    elementKind = AArch64Kind.DOUBLE;
                } else {
                    elementKind = AArch64Kind.QWORD;
                }
                break;
            default:
                throw GraalError.shouldNotReachHere("Unexpected element size.");
        }
        // The ASIMD kind chosen for that element kind and inputLength supplies the returned
        // element count.
        return ASIMDKind.getASIMDKind(elementKind, inputLength).getVectorLength();
    }

    @Override
    public int stampVectorLength(Stamp st, int len) {
        // Base case for plain values: only the global, stamp and CPU checks apply, with no
        // op-specific table.
        if (stampVectorEnabled && canVectorize(len)) {
            return vectorLengthForStamp(st, len);
        } else {
            return 1;
        }
    }

    @Override
    public int arithmeticVectorLength(Stamp stamp, int len, ArithmeticOpTable.Op op) {
        // Both the switch checks and the op table must pass. For example, a 64-bit integer
        // multiply is refused because getMul lists only BYTE, WORD and DWORD for integers.
        if (arithmeticVectorEnabled && canVectorize(len)) {
            if (AArch64ArithmeticSupport.isOpSupported(op, stamp)) {
                return vectorLengthForStamp(stamp, len);
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public boolean supportsNarrowing(NarrowableArithmeticNode node, PrimitiveStamp output) {
        // An integer convert to an output of at least 8 bits is always accepted; any other op, or
        // a narrower output, falls through to the table lookup.
        ArithmeticOpTable.Op op = node.getArithmeticOp();
        if (op instanceof ArithmeticOpTable.IntegerConvertOp) {
            int bits = output.getBits();
            if (bits >= 8) {
                return true;
            }
        }
        return AArch64ArithmeticSupport.isOpSupported(op, output);
    }

    @Override
    public int integerConvertVectorLength(Stamp input, Stamp output, int nodeVectorLength, ArithmeticOpTable.IntegerConvertOp<?> op) {
        if (convertVectorEnabled && canVectorize(nodeVectorLength)) {
            // Both stamps must be primitive and at least 8 bits wide; the checks are symmetric, so
            // argument order does not matter.
            if (!OperandChecks.bothWideEnough(output, input)) {
                return 1;
            }
            // The smaller of the two lengths is used so that both sides fit the budget. Example:
            // int to long with length 8 gives long 2 and int 4, so the result is 2.
            return Integer.min(vectorLengthForStamp(output, nodeVectorLength), vectorLengthForStamp(input, nodeVectorLength));
        } else {
            return 1;
        }
    }

    @Override
    public int floatConvertVectorLength(Stamp input, Stamp output, int nodeVectorLength, FloatConvert op) {
        if (convertVectorEnabled && canVectorize(nodeVectorLength)) {
            // Only the five conversions listed in isSupportedConvert vectorize; anything else
            // stays scalar.
            if (!OperandChecks.isSupportedConvert(op)) {
                return 1;
            }
            // Example: F2D with length 4 gives float 4 (meets its minimum of 4) and double 2, so
            // the result is 2.
            return Integer.min(vectorLengthForStamp(output, nodeVectorLength), vectorLengthForStamp(input, nodeVectorLength));
        } else {
            return 1;
        }
    }

    @Override
    public int constantVectorLength(Stamp stamp, int len) {
        if (constantVectorEnabled && canVectorize(len)) {
            return vectorLengthForStamp(stamp, len);
        } else {
            return 1;
        }
    }

    @Override
    public int logicVectorLength(LogicNode node, int len) {
        if (logicVectorEnabled && canVectorize(len)) {
            // Delegates the sizing to the base class default once the switch and CPU checks pass.
            return super.defaultLogicVectorLength(node, len);
        } else {
            return 1;
        }
    }

    @Override
    public int conditionVectorLength(Stamp stamp, CanonicalCondition condition, int len) {
        if (conditionVectorEnabled && canVectorize(len)) {
            // The condition itself is not consulted; only the stamp decides the length.
            return vectorLengthForStamp(stamp, len);
        } else {
            return 1;
        }
    }

    @Override
    public int unaryVectorLength(Stamp inputStamp, Stamp resultStamp, int len) {
        // Every unary query is answered as scalar, whatever the stamps or length.
        return 1;
    }

    @Override
    public int shiftVectorLength(Stamp stamp, int len) {
        if (shiftVectorEnabled && canVectorize(len)) {
            return vectorLengthForStamp(stamp, len);
        } else {
            return 1;
        }
    }

    @Override
    public int compareVectorLength(Stamp stamp, int len) {
        if (compareVectorEnabled && canVectorize(len)) {
            return vectorLengthForStamp(stamp, len);
        } else {
            return 1;
        }
    }

    @Override
    public int getMaxVectorLength() {
        return maxVectorLength;
    }

    /**
     * Each NodeOpPattern length function sizes the stamp at its full register count through the
     * relevant category query, then caps the caller's len by that result. Example: a float add
     * with len 8 gives vectorLengthOf 4, arithmeticVectorLength 4, and min(8, 4) = 4. Integer sqrt
     * or divide gives 1, because those ops are registered for float kinds only.
     */
    private VectorPattern<?>[] createPatterns() {
        return new VectorPattern<?>[]{
                        new ArgumentPattern<>(),
                        new NegatePattern(),
                        new ValuePattern<>(),
                        new BinaryPattern<>(AddNode.TYPE, 2),
                        new BinaryPattern<>(AndNode.TYPE, 2),
                        new BinaryPattern<>(OrNode.TYPE, 2),
                        new BinaryPattern<>(XorNode.TYPE, 2),
                        new BinaryPattern<>(MulNode.TYPE, 5),
                        new ShiftPattern(),

                        /* Stamp-specific patterns */
                        new NodeOpPattern<>(AddNode.TYPE, 2, (stamp, len) -> Math.min(len, arithmeticVectorLength(stamp, vectorLengthOf(stamp), ArithmeticOpTable.forStamp(stamp).getAdd())),
                                        args -> AddNode.create(args.get(0), args.get(1), NodeView.DEFAULT)),

                        new NodeOpPattern<>(SubNode.TYPE, 2, (stamp, len) -> Math.min(len, arithmeticVectorLength(stamp, vectorLengthOf(stamp), ArithmeticOpTable.forStamp(stamp).getSub())),
                                        args -> SubNode.create(args.get(0), args.get(1), NodeView.DEFAULT)),

                        new NodeOpPattern<>(AndNode.TYPE, 2, (stamp, len) -> Math.min(len, arithmeticVectorLength(stamp, vectorLengthOf(stamp), ArithmeticOpTable.forStamp(stamp).getAnd())),
                                        args -> AndNode.create(args.get(0), args.get(1), NodeView.DEFAULT)),

                        new NodeOpPattern<>(OrNode.TYPE, 2, (stamp, len) -> Math.min(len, arithmeticVectorLength(stamp, vectorLengthOf(stamp), ArithmeticOpTable.forStamp(stamp).getOr())),
                                        args -> OrNode.create(args.get(0), args.get(1), NodeView.DEFAULT)),

                        new NodeOpPattern<>(XorNode.TYPE, 2, (stamp, len) -> Math.min(len, arithmeticVectorLength(stamp, vectorLengthOf(stamp), ArithmeticOpTable.forStamp(stamp).getXor())),
                                        args -> XorNode.create(args.get(0), args.get(1), NodeView.DEFAULT)),

                        new NodeOpPattern<>(MulNode.TYPE, 5, (stamp, len) -> Math.min(len, arithmeticVectorLength(stamp, vectorLengthOf(stamp), ArithmeticOpTable.forStamp(stamp).getMul())),
                                        args -> MulNode.create(args.get(0), args.get(1), NodeView.DEFAULT)),

                        new NodeOpPattern<>(FloatDivNode.TYPE, 5, (stamp, len) -> Math.min(len, arithmeticVectorLength(stamp, vectorLengthOf(stamp), ArithmeticOpTable.forStamp(stamp).getDiv())),
                                        args -> FloatDivNode.create(args.get(0), args.get(1), NodeView.DEFAULT)),

                        new NodeOpPattern<>(SqrtNode.TYPE, 16, (stamp, len) -> Math.min(len, arithmeticVectorLength(stamp, vectorLengthOf(stamp), ArithmeticOpTable.forStamp(stamp).getSqrt())),
                                        args -> SqrtNode.create(args.get(0), NodeView.DEFAULT)),

                        new NodeOpPattern<>(IntegerEqualsNode.TYPE, 2, (stamp, len) -> Math.min(len, conditionVectorLength(stamp, CanonicalCondition.EQ, vectorLengthOf(stamp))),
                                        args -> CompareVectorNode.create(CanonicalCondition.EQ, args.get(0), args.get(1), false)),

                        // Reverse bytes is limited only by the stamp's vector length
                        new NodeOpPattern<>(ReverseBytesNode.TYPE, 3, (stamp, len) -> Math.min(len, vectorLengthOf(stamp)),
                                        args -> new ReverseBytesNode(args.get(0)))
        };
    }

    @Override
    public VectorPattern<?>[] getPatterns() {
        // The flag is checked before the cache, so clearing it later hides an already built list.
        if (!usePatterns) {
            return NO_PATTERNS;
        }
        if (cachedPatterns == null) {
            cachedPatterns = createPatterns();
        }
        return cachedPatterns;
    }

    @Override
    public boolean hasCryptoSupport() {
        // Needs both the AES and ASIMD CPU features; the vector switches and asimdFlag play no
        // part here.
        return arch.getFeatures().contains(AArch64.CPUFeature.AES) && arch.getFeatures().contains(AArch64.CPUFeature.ASIMD);
    }

    private boolean canVectorize(int len) {
        // A length of 1 or less is already scalar, so only lengths of 2 or more go on to the
        // feature checks.
        return vectorEnabled && asimdFlag && len > 1 && arch.getFeatures().contains(AArch64.CPUFeature.ASIMD);
    }

    private int vectorLengthForStamp(Stamp stamp, int inputLength) {
        if (!isVectorizable(stamp)) {
            return 1;
        }
        // Object stamps that pass isVectorizable are still refused unless allowObjectVectors is
        // set.
        if (stamp instanceof AbstractObjectStamp && !allowObjectVectors) {
            return 1;
        }
        int elementSize = elementByteSize(stamp);
        // Elements that fit the budget, e.g. 16 / 2 = 8 for shorts and 16 / 8 = 2 for longs.
        int maxLength = maxVectorBytes / elementSize;
        assert CodeUtil.isPowerOf2(maxLength);

        int vectorLength = maxLength;
        // A request at or below the register count is rounded down to a power of two; a larger
        // request takes the full register. Example: shorts with 20 elements give 8, and with 6
        // elements give 4.
        if (inputLength <= maxLength) {
            vectorLength = Integer.highestOneBit(inputLength);
        }

        // Smallest vector length worth using for this element type
        int defaultVectorLength;
        switch (elementSize) {
            case Byte.BYTES:
                defaultVectorLength = 4;
                break;
            case Short.BYTES:
                defaultVectorLength = 2;
                break;
            case Integer.BYTES:
                if (stamp instanceof FloatStamp) {
                    defaultVectorLength = 4;
                } else {
                    defaultVectorLength = 2;
                }
                break;
            case Long.BYTES:
                defaultVectorLength = 2;
                break;
            default:
                throw GraalError.shouldNotReachHere("Unexpected element size.");
        }

        // Results below the element type's minimum stay scalar. Example: bytes with length 3 round
        // to 2, which is below 4, so the result is 1. Two floats give 1, while two ints give 2.
        if (vectorLength < defaultVectorLength) {
            return 1;
        }
        return vectorLength;
    }

    /**
     * Table of which AArch64 element kinds each arithmetic op may be vectorized for. Keys are the
     * op objects taken from IntegerStamp.OPS and FloatStamp.OPS, so a lookup needs the op from one
     * of those tables.
     */
    private static final class AArch64ArithmeticSupport {
        private static final AArch64Kind[] SINGLE_DOUBLE_KINDS = new AArch64Kind[]{AArch64Kind.SINGLE, AArch64Kind.DOUBLE};
        private static final AArch64Kind[] INTEGRAL_KINDS = new AArch64Kind[]{AArch64Kind.BYTE, AArch64Kind.WORD, AArch64Kind.DWORD, AArch64Kind.QWORD};
        private static final AArch64Kind[] SMALL_INTEGRAL_KINDS = new AArch64Kind[]{AArch64Kind.BYTE, AArch64Kind.WORD, AArch64Kind.DWORD};
        /**
         * Marker that registerOpKinds checks by identity, so only this exact array skips
         * registration.
         */
        private static final AArch64Kind[] NO_KINDS = new AArch64Kind[]{};

        // @formatter:off
        protected static final EconomicMap<ArithmeticOpTable.Op, AArch64Kind[]> opKinds = EconomicMap.create();
        static {
            // In each row, the op from the integer table is paired with the first array and the op
            // from the float table with the second; a NO_KINDS column leaves that op unregistered,
            // so lookups find nothing.
            registerOpKinds(ArithmeticOpTable::getNeg,     INTEGRAL_KINDS,       SINGLE_DOUBLE_KINDS);
            registerOpKinds(ArithmeticOpTable::getAdd,     INTEGRAL_KINDS,       SINGLE_DOUBLE_KINDS);
            registerOpKinds(ArithmeticOpTable::getSub,     INTEGRAL_KINDS,       SINGLE_DOUBLE_KINDS);
            // Integer multiply, like min and max below, excludes QWORD, so 64-bit integer forms
            // stay scalar.
            registerOpKinds(ArithmeticOpTable::getMul,     SMALL_INTEGRAL_KINDS, SINGLE_DOUBLE_KINDS);
            registerOpKinds(ArithmeticOpTable::getDiv,     NO_KINDS,             SINGLE_DOUBLE_KINDS);
            registerOpKinds(ArithmeticOpTable::getNot,     INTEGRAL_KINDS,       NO_KINDS);
            registerOpKinds(ArithmeticOpTable::getAnd,     INTEGRAL_KINDS,       SINGLE_DOUBLE_KINDS);
            registerOpKinds(ArithmeticOpTable::getOr,      INTEGRAL_KINDS,       SINGLE_DOUBLE_KINDS);
            // Xor, not and the three shifts are registered for integer kinds only, while and and
            // or also accept float kinds.
            registerOpKinds(ArithmeticOpTable::getXor,     INTEGRAL_KINDS,       NO_KINDS);
            registerOpKinds(ArithmeticOpTable::getShl,     INTEGRAL_KINDS,       NO_KINDS);
            registerOpKinds(ArithmeticOpTable::getShr,     INTEGRAL_KINDS,       NO_KINDS);
            registerOpKinds(ArithmeticOpTable::getUShr,    INTEGRAL_KINDS,       NO_KINDS);
            registerOpKinds(ArithmeticOpTable::getAbs,     INTEGRAL_KINDS,       SINGLE_DOUBLE_KINDS);
            registerOpKinds(ArithmeticOpTable::getSqrt,    NO_KINDS,             SINGLE_DOUBLE_KINDS);
            registerOpKinds(ArithmeticOpTable::getMin,     SMALL_INTEGRAL_KINDS, SINGLE_DOUBLE_KINDS);
            registerOpKinds(ArithmeticOpTable::getMax,     SMALL_INTEGRAL_KINDS, SINGLE_DOUBLE_KINDS);
            registerOpKinds(ArithmeticOpTable::getUMin,    SMALL_INTEGRAL_KINDS, NO_KINDS);
            registerOpKinds(ArithmeticOpTable::getUMax,    SMALL_INTEGRAL_KINDS, NO_KINDS);
        }
        // @formatter:on

        private static void registerOpKinds(Function<ArithmeticOpTable, ArithmeticOpTable.Op> opAccessor, AArch64Kind[] intKinds, AArch64Kind[] floatKinds) {
            // If the integer and float accessors ever returned the same op object, the float put
            // would replace the integer entry.
            if (intKinds != NO_KINDS) {
                opKinds.put(opAccessor.apply(IntegerStamp.OPS), intKinds);
            }
            if (floatKinds != NO_KINDS) {
                opKinds.put(opAccessor.apply(FloatStamp.OPS), floatKinds);
            }
        }

        private static boolean matchesKind(Stamp stamp, AArch64Kind kind) {
            if (!(stamp instanceof PrimitiveStamp)) {
                return false;
            }
            PrimitiveStamp pstamp = (PrimitiveStamp) stamp;
            // Bit width divided by 8 is compared against each kind's byte size; a 1-bit stamp
            // yields 0 and matches no kind.
            int bytes = pstamp.getBits() / 8;
            // The integer kinds need an IntegerStamp and the float kinds a FloatStamp of the same
            // size; e.g. a 32-bit FloatStamp matches SINGLE only.
            switch (kind) {
                case BYTE:
                    return pstamp instanceof IntegerStamp && bytes == AArch64Kind.BYTE.getSizeInBytes();
                case WORD:
                    return pstamp instanceof IntegerStamp && bytes == AArch64Kind.WORD.getSizeInBytes();
                case DWORD:
                    return pstamp instanceof IntegerStamp && bytes == AArch64Kind.DWORD.getSizeInBytes();
                case QWORD:
                    return pstamp instanceof IntegerStamp && bytes == AArch64Kind.QWORD.getSizeInBytes();
                case SINGLE:
                    return pstamp instanceof FloatStamp && bytes == AArch64Kind.SINGLE.getSizeInBytes();
                case DOUBLE:
                    return pstamp instanceof FloatStamp && bytes == AArch64Kind.DOUBLE.getSizeInBytes();
            }
            return false;
        }

        public static boolean isOpSupported(ArithmeticOpTable.Op op, Stamp stamp) {
            // An op with no entry gets the empty array, so the loop never runs and the answer is
            // false.
            AArch64Kind[] supportedKinds = opKinds.get(op, NO_KINDS);
            for (AArch64Kind kind : supportedKinds) {
                if (matchesKind(stamp, kind)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Static checks used by the two convert length queries to refuse unsupported operand shapes.
     */
    private static final class OperandChecks {
        /**
         * Checks that both stamps are primitive stamps with a bit-size of at least 8 bits.
         */
        public static boolean bothWideEnough(Stamp input, Stamp output) {
            return input instanceof PrimitiveStamp && output instanceof PrimitiveStamp && PrimitiveStamp.getBits(input) >= 8 && PrimitiveStamp.getBits(output) >= 8;
        }

        /**
         * Any conversion not listed, e.g. F2I, falls through the switch and returns false.
         */
        public static boolean isSupportedConvert(FloatConvert op) {
            // @formatter:off
            switch (op) {
                case D2L: return true;
                case I2F: return true;
                case D2F: return true;
                case L2D: return true;
                case F2D: return true;
            }
            // @formatter:on
            return false;
        }
    }
}
