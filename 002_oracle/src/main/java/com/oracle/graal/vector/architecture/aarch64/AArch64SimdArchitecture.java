/*
 * Decides how many lanes the vectorizer may use for each kind of operation on AArch64 ASIMD (NEON)
 * registers, with 1 meaning the operation stays scalar. Most length queries first check a
 * per-category static switch and isVectorizable, then call computeVectorLength.
 * computeVectorLength caps the lane count by the register byte limit divided by the element size,
 * rounds it down to a power of two, and rejects counts below a per-size minimum. Arithmetic
 * queries also consult ArithmeticKindTable, a static map from each Op to the machine kinds that
 * support it. Replacement patterns are built on the first getPatterns call and cached per
 * instance.
 */
package com.oracle.graal.vector.architecture.aarch64;

import com.oracle.graal.vector.architecture.LogicStamp;
import com.oracle.graal.vector.architecture.VectorArchitecture;
import com.oracle.graal.vector.architecture.simd.Pattern;
import com.oracle.graal.vector.nodes.op.CompareOpNode;
import com.oracle.graal.vector.nodes.simd.pattern.ArithmeticReduce;
import com.oracle.graal.vector.nodes.simd.pattern.ConstantPattern;
import com.oracle.graal.vector.nodes.simd.pattern.ExtractCombine;
import com.oracle.graal.vector.nodes.simd.pattern.PhiPattern;
import com.oracle.graal.vector.nodes.simd.pattern.ShortCircuitOrPattern;
import com.oracle.graal.vector.nodes.simd.pattern.SingleNodePattern;

import java.util.function.Function;

import jdk.graal.compiler.asm.aarch64.ASIMDKind;
import jdk.graal.compiler.core.common.calc.CanonicalCondition;
import jdk.graal.compiler.core.common.calc.FloatConvert;
import jdk.graal.compiler.core.common.type.AbstractObjectStamp;
import jdk.graal.compiler.core.common.type.ArithmeticOpTable;
import jdk.graal.compiler.core.common.type.ArithmeticOpTable.IntegerConvertOp;
import jdk.graal.compiler.core.common.type.ArithmeticOpTable.Op;
import jdk.graal.compiler.core.common.type.FloatStamp;
import jdk.graal.compiler.core.common.type.IntegerStamp;
import jdk.graal.compiler.core.common.type.PrimitiveStamp;
import jdk.graal.compiler.core.common.type.Stamp;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.calc.AddNode;
import jdk.graal.compiler.nodes.calc.AndNode;
import jdk.graal.compiler.nodes.calc.FloatDivNode;
import jdk.graal.compiler.nodes.calc.IntegerEqualsNode;
import jdk.graal.compiler.nodes.calc.MulNode;
import jdk.graal.compiler.nodes.calc.NarrowableArithmeticNode;
import jdk.graal.compiler.nodes.calc.OrNode;
import jdk.graal.compiler.nodes.calc.SqrtNode;
import jdk.graal.compiler.nodes.calc.SubNode;
import jdk.graal.compiler.nodes.calc.XorNode;
import jdk.graal.compiler.replacements.nodes.ReverseBytesNode;
import jdk.vm.ci.aarch64.AArch64;
import jdk.vm.ci.aarch64.AArch64.CPUFeature;
import jdk.vm.ci.aarch64.AArch64Kind;
import jdk.vm.ci.code.CodeUtil;

import org.graalvm.collections.EconomicMap;

/**
 * AARCH64 SIMD architecture implementation.
 */
public class AArch64SimdArchitecture extends VectorArchitecture {
    /**
     * These static switches are mutable and shared by every instance; clearing one makes the
     * matching length query return 1. vectorEnabled is read inside isVectorizable, so clearing it
     * turns off every query that calls that helper.
     */
    public static boolean vectorEnabled = true;
    public static boolean stampVectorEnabled = true;
    public static boolean arithmeticVectorEnabled = true;
    public static boolean conversionVectorEnabled = true;
    public static boolean compareVectorEnabled = true;
    public static boolean logicVectorEnabled = true;
    public static boolean selectVectorEnabled = true;
    public static boolean unaryVectorEnabled = true;
    public static boolean extendVectorEnabled = true;
    public static boolean patternsEnabled = true;
    /**
     * Only computeVectorLength reads this switch; while it is false, any AbstractObjectStamp
     * yields 1 lane even when the other checks pass.
     */
    public static boolean objectStampsEnabled = false;

    /**
     * Returned when patterns are disabled, so that path allocates nothing and never touches the
     * cached array.
     */
    private static final Pattern<?>[] EMPTY_PATTERNS = new Pattern<?>[0];
    /**
     * Sixteen bytes is the width of an ASIMD register, and it is the ceiling on maxVectorBytes
     * whatever a constructor is given.
     */
    private static final int DEFAULT_MAX_VECTOR_BYTES = 16;

    private final AArch64 architecture;
    private final boolean simdAllowed;
    /**
     * Reported by id() and not consulted by any length computation.
     */
    private final int vectorId;
    /**
     * Holds min(DEFAULT_MAX_VECTOR_BYTES, requested bytes) and must be a power of two, because
     * computeVectorLength divides it by element sizes and asserts that the quotient is a power of
     * two.
     */
    private final int maxVectorBytes;
    /**
     * Stays null until getPatterns first runs with patternsEnabled set; after that the same array
     * is returned.
     */
    private Pattern<?>[] patterns;

    /**
     * Keeps the 16-byte register limit and lets the caller pass simdAllowed, which isVectorizable
     * checks on every query.
     */
    public AArch64SimdArchitecture(AArch64 arch,
                                   boolean simdAllowed,
                                   int base,
                                   boolean enabled,
                                   int vectorId) {
        this(arch, simdAllowed, base, enabled, vectorId, DEFAULT_MAX_VECTOR_BYTES);
    }

    /**
     * Forces simdAllowed to true and lets the caller lower the byte limit, for example to 8 bytes
     * to use only the lower half of a register.
     */
    public AArch64SimdArchitecture(AArch64 arch,
                                   int base,
                                   boolean enabled,
                                   int vectorId,
                                   int maxBytes) {
        this(arch, true, base, enabled, vectorId, maxBytes);
    }

    private AArch64SimdArchitecture(AArch64 arch,
                                    boolean simdAllowed,
                                    int base,
                                    boolean enabled,
                                    int vectorId,
                                    int maxBytes) {
        super(base, enabled);
        this.architecture = arch;
        this.simdAllowed = simdAllowed;
        this.vectorId = vectorId;
        // For example, maxBytes 32 becomes 16 and maxBytes 8 stays 8; maxBytes 12 would also stay
        // 12 and fail the power-of-two assertion when assertions are on.
        this.maxVectorBytes = Math.min(DEFAULT_MAX_VECTOR_BYTES, maxBytes);
        assert CodeUtil.isPowerOf2(maxVectorBytes) : maxBytes;
    }

    @Override
    public int maxVectorLength(Stamp stamp) {
        // Integer.MAX_VALUE makes length non-binding, so only the register and element size limit
        // the result; an int stamp with 16 bytes gives 16 / 4 = 4 lanes.
        return maxVectorLengthFor(stamp, Integer.MAX_VALUE);
    }

    @Override
    public int vectorLengthFor(LogicStamp logicStamp) {
        // A logic value takes as many lanes as its base stamp allows.
        return maxVectorLength(logicStamp.getBase());
    }

    @Override
    public int kindVectorLength(Stamp stamp, int length) {
        // Picks an AArch64Kind from the element size and the integer/float split, then asks
        // ASIMDKind which vector kind holds length such elements and returns that kind's lane
        // count. It checks no enable switch or CPU feature, and callers must pass a supported
        // stamp.
        assert isSupportedStamp(stamp) : stamp;
        AArch64Kind kind;
        switch (getElementSize(stamp)) {
            case Byte.BYTES:
                kind = AArch64Kind.BYTE;
                break;
            case Short.BYTES:
                kind = AArch64Kind.WORD;
                break;
            case Integer.BYTES:
                // Four-byte elements are SINGLE when the stamp is a float and DWORD when it is an
                // integer; eight-byte elements split the same way into DOUBLE and QWORD.
                kind = stamp instanceof FloatStamp ? AArch64Kind.SINGLE : AArch64Kind.DWORD;
                break;
            case Long.BYTES:
                kind = stamp instanceof FloatStamp ? AArch64Kind.DOUBLE : AArch64Kind.QWORD;
                break;
            default:
                // Only element sizes 1, 2, 4 and 8 are expected here; any other size is an error
                // rather than a scalar fallback.
                throw GraalError.shouldNotReachHere("Unexpected element size.");
        }
        return ASIMDKind.getASIMDKind(kind, length).getVectorLength();
    }

    @Override
    public int maxVectorLengthFor(Stamp stamp, int length) {
        // stamp length is limited by size of NEON register
        if (!stampVectorEnabled || !isVectorizable(length)) {
            return 1;
        }
        return computeVectorLength(stamp, length);
    }

    @Override
    public int opVectorLength(Stamp stamp, int length, Op op) {
        // On top of the switch and isVectorizable, the op must be listed in ArithmeticKindTable
        // for the stamp's kind. For example, multiplication on a 64-bit integer stamp fails
        // because QWORD is not in SMALL_INTEGER_KINDS, so it returns 1.
        if (!arithmeticVectorEnabled || !isVectorizable(length)) {
            return 1;
        }
        if (!ArithmeticKindTable.supportsOp(op, stamp)) {
            return 1;
        }
        return computeVectorLength(stamp, length);
    }

    @Override
    public boolean supportsNarrowing(NarrowableArithmeticNode node, PrimitiveStamp stamp) {
        // Integer conversions are accepted for any target of at least 8 bits without a table
        // lookup, while every other op must be in ArithmeticKindTable; no enable switch is read
        // here.
        Op op = node.getArithmeticOp();
        // look for specific support for vectorized conversion
        if (op instanceof IntegerConvertOp<?> && stamp.getBits() >= Byte.SIZE) {
            return true;
        } else {
            return ArithmeticKindTable.supportsOp(op, stamp);
        }
    }

    @Override
    public int integerConvertLength(Stamp stamp,
                                    Stamp other,
                                    int length,
                                    IntegerConvertOp<?> op) {
        // The result is the smaller of the source and target lane counts so both fit in one
        // register; for int to long with length 8 and 16-byte registers, int allows 4 and long
        // allows 2, so the answer is 2.
        if (!conversionVectorEnabled || !isVectorizable(length)) {
            return 1;
        }
        // Sub-byte stamps, such as 1-bit values, are rejected, as are non-primitive stamps.
        if (!ConversionChecks.bothAtLeastByte(other, stamp)) {
            return 1;
        }
        return Integer.min(computeVectorLength(other, length), computeVectorLength(stamp, length));
    }

    @Override
    public int floatConvertLength(Stamp stamp, Stamp other, int length, FloatConvert convert) {
        if (!conversionVectorEnabled || !isVectorizable(length)) {
            return 1;
        }
        // Only the conversions listed in ConversionChecks.isConvertSupported vectorize; any other
        // FloatConvert stays scalar.
        if (!ConversionChecks.isConvertSupported(convert)) {
            return 1;
        }
        return Integer.min(computeVectorLength(other, length), computeVectorLength(stamp, length));
    }

    @Override
    public int selectLength(Stamp stamp, int length) {
        if (!selectVectorEnabled || !isVectorizable(length)) {
            return 1;
        }
        // Select, compare, unary and extend queries all share this shape: a category switch plus
        // isVectorizable, then computeVectorLength on the stamp.
        return computeVectorLength(stamp, length);
    }

    @Override
    public int logicLength(LogicNode node, int length) {
        if (!logicVectorEnabled || !isVectorizable(length)) {
            return 1;
        }
        // After this class's switches pass, the lane count for a logic node is left to the base
        // class.
        return super.baseLogicLength(node, length);
    }

    @Override
    public int compareLength(Stamp stamp, CanonicalCondition condition, int length) {
        // The condition is not consulted; only the stamp and length decide the lane count.
        if (!compareVectorEnabled || !isVectorizable(length)) {
            return 1;
        }
        return computeVectorLength(stamp, length);
    }

    @Override
    public int pairLength(Stamp getX, Stamp setY, int length) {
        // pairs are never vectorized on this architecture
        return 1;
    }

    @Override
    public int unaryLength(Stamp stamp, int length) {
        if (!unaryVectorEnabled || !isVectorizable(length)) {
            return 1;
        }
        return computeVectorLength(stamp, length);
    }

    @Override
    public int extendLength(Stamp stamp, int length) {
        if (!extendVectorEnabled || !isVectorizable(length)) {
            return 1;
        }
        return computeVectorLength(stamp, length);
    }

    @Override
    public int id() {
        // Returns the identifier fixed at construction.
        return vectorId;
    }

    private Pattern<?>[] createPatterns() {
        // Each SingleNodePattern pairs a node type and a number with a lane-count function and a
        // factory that builds the vector node from its operands. The arithmetic entries reuse
        // opVectorLength with the matching Op, so the kind table governs them too; IntegerEquals
        // uses compareLength with EQ and builds a CompareOpNode. For ReverseBytes the limit is
        // min(highestOneBit(length), maxVectorLength(stamp)); with length 6 and an int stamp that
        // is min(4, 4) = 4. That path reads stampVectorEnabled and ASIMD support through
        // maxVectorLength, but not unaryVectorEnabled.
        return new Pattern<?>[]{
                new ConstantPattern(),
                new PhiPattern(),
                new ShortCircuitOrPattern(),
                new ArithmeticReduce(AddNode.TYPE, 2),
                new ArithmeticReduce(AndNode.TYPE, 2),
                new ArithmeticReduce(OrNode.TYPE, 2),
                new ArithmeticReduce(XorNode.TYPE, 2),
                new ArithmeticReduce(MulNode.TYPE, 5),
                new ExtractCombine(),
                new SingleNodePattern<>(
                        AddNode.TYPE,
                        2,
                        (stamp, length) -> opVectorLength(stamp, length, ArithmeticOpTable.forStamp(stamp).getAdd()),
                        operands -> AddNode.create(operands.get(0), operands.get(1), NodeView.DEFAULT)),
                new SingleNodePattern<>(
                        SubNode.TYPE,
                        2,
                        (stamp, length) -> opVectorLength(stamp, length, ArithmeticOpTable.forStamp(stamp).getSub()),
                        operands -> SubNode.create(operands.get(0), operands.get(1), NodeView.DEFAULT)),
                new SingleNodePattern<>(
                        AndNode.TYPE,
                        2,
                        (stamp, length) -> opVectorLength(stamp, length, ArithmeticOpTable.forStamp(stamp).getAnd()),
                        operands -> AndNode.create(operands.get(0), operands.get(1), NodeView.DEFAULT)),
                new SingleNodePattern<>(
                        OrNode.TYPE,
                        2,
                        (stamp, length) -> opVectorLength(stamp, length, ArithmeticOpTable.forStamp(stamp).getOr()),
                        operands -> OrNode.create(operands.get(0), operands.get(1), NodeView.DEFAULT)),
                new SingleNodePattern<>(
                        XorNode.TYPE,
                        2,
                        (stamp, length) -> opVectorLength(stamp, length, ArithmeticOpTable.forStamp(stamp).getXor()),
                        operands -> XorNode.create(operands.get(0), operands.get(1), NodeView.DEFAULT)),
                new SingleNodePattern<>(
                        MulNode.TYPE,
                        5,
                        (stamp, length) -> opVectorLength(stamp, length, ArithmeticOpTable.forStamp(stamp).getMul()),
                        operands -> MulNode.create(operands.get(0), operands.get(1), NodeView.DEFAULT)),
                new SingleNodePattern<>(
                        FloatDivNode.TYPE,
                        5,
                        (stamp, length) -> opVectorLength(stamp, length, ArithmeticOpTable.forStamp(stamp).getDiv()),
                        operands -> FloatDivNode.create(operands.get(0), operands.get(1), NodeView.DEFAULT)),
                new SingleNodePattern<>(
                        SqrtNode.TYPE,
                        16,
                        (stamp, length) -> opVectorLength(stamp, length, ArithmeticOpTable.forStamp(stamp).getSqrt()),
                        operands -> SqrtNode.create(operands.get(0), NodeView.DEFAULT)),
                new SingleNodePattern<>(
                        IntegerEqualsNode.TYPE,
                        2,
                        (stamp, length) -> compareLength(stamp, CanonicalCondition.EQ, length),
                        operands -> CompareOpNode.create(CanonicalCondition.EQ, operands.get(0), operands.get(1), false)),
                new SingleNodePattern<>(
                        ReverseBytesNode.TYPE,
                        3,
                        (stamp, length) -> Math.min(Integer.highestOneBit(length), maxVectorLength(stamp)),
                        operands -> new ReverseBytesNode(operands.get(0))),
        };
    }

    @Override
    public Pattern<?>[] getPatterns() {
        // When patternsEnabled is false the shared empty array is returned and no patterns are
        // built. Otherwise the array is built once, and later calls return that same array object,
        // so changes made to it by a caller persist.
        if (!patternsEnabled) {
            return EMPTY_PATTERNS;
        } else  if (patterns == null) {
            patterns = createPatterns();
        }
        return patterns;
    }

    @Override
    public boolean hasCryptoSupport() {
        // Crypto support needs both the AES and ASIMD CPU features of the supplied architecture.
        return architecture.getFeatures().contains(CPUFeature.AES) &&
               architecture.getFeatures().contains(CPUFeature.ASIMD);
    }

    @Override
    public boolean isSupported() {
        // Reports support unconditionally; whether anything vectorizes depends on isVectorizable
        // and the per-query checks.
        return true;
    }

    private boolean isVectorizable(int length) {
        // All four conditions must hold: the global switch, the per-instance simdAllowed flag,
        // more than one element, and the ASIMD CPU feature. A length of 0 or 1 therefore yields 1
        // from every caller.
        return vectorEnabled &&
               simdAllowed &&
               length > 1 &&
               architecture.getFeatures().contains(CPUFeature.ASIMD);
    }

    private int computeVectorLength(Stamp stamp, int length) {
        // Stamps the base class does not support stay scalar, and object stamps stay scalar unless
        // objectStampsEnabled is set.
        if (!isSupportedStamp(stamp)) {
            return 1;
        }
        if (stamp instanceof AbstractObjectStamp && !objectStampsEnabled) {
            return 1;
        }
        final int elementSize = getElementSize(stamp);
        // With 16 bytes, this gives 16 lanes for bytes, 8 for shorts, 4 for ints or floats and 2
        // for longs or doubles.
        int maxLength = maxVectorBytes / elementSize;
        assert CodeUtil.isPowerOf2(maxLength) : maxLength;
        // Lengths up to the maximum are rounded down to a power of two, and longer ones are
        // clamped. For shorts, length 7 gives highestOneBit(7) = 4 and length 20 gives 8.
        int lanes = length <= maxLength ? Integer.highestOneBit(length) : maxLength;
        // smallest lane count that is still worth vectorizing for this element size
        final int minLanes;
        // A lane count below the minimum for its element size falls back to scalar. For example, 3
        // bytes round to 2 lanes, which is below 4, so the result is 1. Floats need 4 lanes, so
        // with an 8-byte limit (2 float lanes) floats never vectorize, while ints still do at 2
        // lanes.
        switch (elementSize) {
            case Byte.BYTES:
                minLanes = 4;
                break;
            case Short.BYTES:
                minLanes = 2;
                break;
            case Integer.BYTES:
                minLanes = stamp instanceof FloatStamp ? 4 : 2;
                break;
            case Long.BYTES:
                minLanes = 2;
                break;
            default:
                throw GraalError.shouldNotReachHere("Unexpected element size.");
        }
        if (lanes < minLanes) {
            return 1;
        }
        return lanes;
    }

    /**
     * Filled once in its static initializer and read only through supportsOp; the integer and
     * float Op instances for the same operation get separate entries.
     */
    private static final class ArithmeticKindTable {
        private static final AArch64Kind[] FLOAT_KINDS = new AArch64Kind[]{
                AArch64Kind.SINGLE, AArch64Kind.DOUBLE
        };
        private static final AArch64Kind[] INTEGER_KINDS = new AArch64Kind[]{
                AArch64Kind.BYTE, AArch64Kind.WORD, AArch64Kind.DWORD, AArch64Kind.QWORD
        };
        private static final AArch64Kind[] SMALL_INTEGER_KINDS = new AArch64Kind[]{
                AArch64Kind.BYTE, AArch64Kind.WORD, AArch64Kind.DWORD
        };
        private static final AArch64Kind[] NO_KINDS = new AArch64Kind[0];

        /**
         * Keyed by Op instance. Ops with no entry, including compress and expand, whose
         * registrations put nothing, make supportsOp see NO_KINDS and return false.
         */
        protected static final EconomicMap<Op, AArch64Kind[]> KIND_TABLE = EconomicMap.create();

        static {
            // negation supported on integer and floats
            registerKinds(ArithmeticOpTable::getNeg, INTEGER_KINDS, FLOAT_KINDS);
            // addition supported on integer and floats
            registerKinds(ArithmeticOpTable::getAdd, INTEGER_KINDS, FLOAT_KINDS);
            // subtraction supported on integer and floats
            registerKinds(ArithmeticOpTable::getSub, INTEGER_KINDS, FLOAT_KINDS);
            // multiplication only supported on smaller types
            registerKinds(ArithmeticOpTable::getMul, SMALL_INTEGER_KINDS, FLOAT_KINDS);
            // division can be supported on float types
            registerKinds(ArithmeticOpTable::getDiv, NO_KINDS, FLOAT_KINDS);
            // not is only supported for integer types
            registerKinds(ArithmeticOpTable::getNot, INTEGER_KINDS, NO_KINDS);
            // and is supported for integer and float types
            registerKinds(ArithmeticOpTable::getAnd, INTEGER_KINDS, FLOAT_KINDS);
            // or is supported for integer and float types
            registerKinds(ArithmeticOpTable::getOr, INTEGER_KINDS, FLOAT_KINDS);
            // xor is only supported for integer types
            registerKinds(ArithmeticOpTable::getXor, INTEGER_KINDS, NO_KINDS);
            // shifts are only supported for integer types
            registerKinds(ArithmeticOpTable::getShl, INTEGER_KINDS, NO_KINDS);
            registerKinds(ArithmeticOpTable::getShr, INTEGER_KINDS, NO_KINDS);
            registerKinds(ArithmeticOpTable::getUShr, INTEGER_KINDS, NO_KINDS);
            // abs is supported for integer and float types
            registerKinds(ArithmeticOpTable::getAbs, INTEGER_KINDS, FLOAT_KINDS);
            // sqrt is only on float types
            registerKinds(ArithmeticOpTable::getSqrt, NO_KINDS, FLOAT_KINDS);
            // signed min and max are supported by smaller integer types and float types
            registerKinds(ArithmeticOpTable::getMin, SMALL_INTEGER_KINDS, FLOAT_KINDS);
            registerKinds(ArithmeticOpTable::getMax, SMALL_INTEGER_KINDS, FLOAT_KINDS);
            // unsigned min/max
            registerKinds(ArithmeticOpTable::getUMin, SMALL_INTEGER_KINDS, NO_KINDS);
            registerKinds(ArithmeticOpTable::getUMax, SMALL_INTEGER_KINDS, NO_KINDS);
            // not supported for either int or float
            registerKinds(ArithmeticOpTable::getCompress, NO_KINDS, NO_KINDS);
            // not supported for either int or float
            registerKinds(ArithmeticOpTable::getExpand, NO_KINDS, NO_KINDS);
        }

        private static void registerKinds(Function<ArithmeticOpTable, Op> opGetter,
                                          AArch64Kind[] integerKinds,
                                          AArch64Kind[] floatKinds) {
            if (integerKinds != NO_KINDS) {
                // The same getter runs on both IntegerStamp.OPS and FloatStamp.OPS because each
                // table has its own Op object for the same operation. NO_KINDS is compared by
                // identity, so a side given exactly that array adds no entry.
                KIND_TABLE.put(opGetter.apply(IntegerStamp.OPS), integerKinds);
            }
            if (floatKinds != NO_KINDS) {
                KIND_TABLE.put(opGetter.apply(FloatStamp.OPS), floatKinds);
            }
        }

        private static boolean matchesKind(Stamp stamp, AArch64Kind kind) {
            if (!(stamp instanceof PrimitiveStamp primitive)) {
                return false;
            }
            // Bits are converted to whole bytes, so a 16-bit IntegerStamp gives 2 bytes and
            // matches WORD. A stamp under 8 bits gives 0 and matches nothing, and non-primitive
            // stamps never match.
            final int bytes = primitive.getBits() / Byte.SIZE;
            return switch (kind) {
                case BYTE -> primitive instanceof IntegerStamp && bytes == AArch64Kind.BYTE.getSizeInBytes();
                case WORD -> primitive instanceof IntegerStamp && bytes == AArch64Kind.WORD.getSizeInBytes();
                case DWORD -> primitive instanceof IntegerStamp && bytes == AArch64Kind.DWORD.getSizeInBytes();
                case QWORD -> primitive instanceof IntegerStamp && bytes == AArch64Kind.QWORD.getSizeInBytes();
                case SINGLE -> primitive instanceof FloatStamp && bytes == AArch64Kind.SINGLE.getSizeInBytes();
                case DOUBLE -> primitive instanceof FloatStamp && bytes == AArch64Kind.DOUBLE.getSizeInBytes();
                default -> false;
            };
        }

        public static boolean supportsOp(Op op, Stamp stamp) {
            // Scans the kinds registered for op and succeeds on the first one that matches the
            // stamp; an unregistered op scans the empty array and returns false.
            for (var kind : KIND_TABLE.get(op, NO_KINDS)) {
                if (matchesKind(stamp, kind)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static final class ConversionChecks {
        /**
         * Both stamps must be primitive and at least 8 bits wide; the check is symmetric, so
         * argument order does not matter.
         */
        public static boolean bothAtLeastByte(Stamp stamp, Stamp other) {
            return stamp instanceof PrimitiveStamp && other instanceof PrimitiveStamp &&
                    PrimitiveStamp.getBits(stamp) >= Byte.SIZE &&
                    PrimitiveStamp.getBits(other) >= Byte.SIZE;
        }

        public static boolean isConvertSupported(FloatConvert convert) {
            return switch (convert) {
                // Exactly these five conversions vectorize; any other, such as F2I, returns false
                // and the conversion stays scalar.
                case D2L, I2F, D2F, L2D, F2D -> true;
                default -> false;
            };
        }
    }
}
