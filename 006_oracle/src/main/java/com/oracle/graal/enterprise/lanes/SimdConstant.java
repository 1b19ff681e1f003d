/*
 * Holds one constant per SIMD lane and lets the compiler treat the group as a single serializable
 * constant. Lanes are serialized one after another, so byte sizes and offsets are sums of each
 * lane's size. compare matches lanes byte by byte and yields a lane mask of all-ones or zero.
 * asBitMask packs one bit per byte into a long. Equality and hashing depend only on the lane
 * values, never on the uniform flag.
 */
package com.oracle.graal.enterprise.lanes;

import java.nio.ByteBuffer;
import java.util.Arrays;

import jdk.vm.ci.code.CodeUtil;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.PrimitiveConstant;
import jdk.vm.ci.meta.SerializableConstant;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.nodes.ConstantNode;

/**
 * A group of constants to be executed in SIMD form.
 */
public class SimdConstant implements SerializableConstant {

    /**
     * The array passed in is kept, not copied, and getValues returns it, so callers share it.
     */
    private final Constant[] values;
    /**
     * True when every lane is a primitive equal to the first lane; an empty array counts as
     * uniform.
     */
    private final boolean uniform;

    public SimdConstant(Constant[] values) {
        this.values = values;

        // Check if all values are the same
        boolean uniform = true;
        // The loop starts by comparing the first lane with itself, so a first lane that is not
        // primitive already makes the group non-uniform. For example, [1,1,1] is uniform, but
        // [1,2] is not.
        Constant last = values.length > 0 ? values[0] : null;
        for (Constant c : values) {
            if (c instanceof PrimitiveConstant && c.equals(last)) {
                continue;
            }
            uniform = false;
            break;
        }
        this.uniform = uniform;
    }

    /**
     * Takes the uniform flag as given without checking the lanes.
     */
    private SimdConstant(Constant[] values, boolean uniform) {
        this.values = values;
        this.uniform = uniform;
    }

    /**
     * Every lane is the same object, so the flag is set to true without scanning; it is also true
     * when count is 0 or the value is not primitive.
     */
    public static SimdConstant broadcast(Constant value, int count) {
        Constant[] values = new Constant[count];
        Arrays.fill(values, value);
        return new SimdConstant(values, true);
    }

    /**
     * Gives each lane its own stamp from its constant, so lanes may differ in value but the vector
     * stamp still records every lane.
     */
    public static ConstantNode ofConstants(JavaConstant[] values) {
        Stamp[] stamps = new Stamp[values.length];
        for (int i = 0; i < stamps.length; i++) {
            stamps[i] = StampFactory.forConstant(values[i]);
        }
        return new ConstantNode(new SimdConstant(values), new VectorStamp(stamps));
    }

    public static ConstantNode broadcastConstantNode(JavaConstant value, int count) {
        JavaConstant[] values = new JavaConstant[count];
        Arrays.fill(values, value);
        return ofConstants(values);
    }

    /**
     * The lane width is taken from rhs's kind, and each lane's bytes in both operands are
     * compared. For example, int lanes <5,7> against <5,8> give <-1,0>, where -1 sets every bit of
     * that lane. An empty rhs gives an empty result.
     */
    public static SimdConstant compare(SimdConstant lhs, SimdConstant rhs) {
        assert lhs.getSerializedSize() == rhs.getSerializedSize();

        if (rhs.values.length == 0) {
            return new SimdConstant(new Constant[0]);
        }

        JavaKind rhsKind = ((JavaConstant) rhs.values[0]).getJavaKind();
        assert rhsKind.isNumericInteger();

        assert ((JavaConstant) lhs.values[0]).getJavaKind().isNumericInteger();

        Constant[] constants = new Constant[rhs.values.length];
        // Both buffers are sized from rhs, which is why the two operands must serialize to the
        // same length.
        ByteBuffer lhsSerialized = ByteBuffer.allocate(rhs.getSerializedSize());
        ByteBuffer rhsSerialized = ByteBuffer.allocate(rhs.getSerializedSize());
        lhs.serialize(lhsSerialized);
        rhs.serialize(rhsSerialized);

        for (int i = 0; i < constants.length; i++) {
            // A lane starts at i times the lane's byte count, so lane 1 of an int vector covers
            // bytes 4 to 7.
            constants[i] = JavaConstant.forIntegerKind(rhsKind, rangeEquals(lhsSerialized, rhsSerialized, i * rhsKind.getByteCount(), rhsKind.getByteCount()) ? -1L : 0L);
        }
        return new SimdConstant(constants);
    }

    /**
     * Uses absolute get, so the buffers' positions after serialize do not affect the comparison.
     */
    private static boolean rangeEquals(ByteBuffer lhs, ByteBuffer rhs, int offset, int len) {
        for (int i = offset; i < offset + len; i++) {
            if (lhs.get(i) != rhs.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the top bit of each byte, lane by lane, with earlier bits ending higher in the result.
     * The assertion keeps the byte count, and so the bit count, within 64 so it fits a long. An
     * empty group gives 0.
     */
    public Constant asBitMask() {
        assert getSerializedSize() <= 64;

        if (values.length == 0) {
            return JavaConstant.LONG_0;
        }

        long longResult = 0;
        for (Constant c : values) {
            JavaKind kind = ((JavaConstant) c).getJavaKind();
            assert (kind.isNumericInteger());
            long value = ((JavaConstant) c).asLong();
            for (int j = 0; j < kind.getByteCount(); j++) {
                // Each step shifts in bit 7 of the low byte and then moves to the next byte. For
                // example, byte lanes <-1,0> give 1, then 1<<1|0 = 2.
                longResult = (longResult << 1 | (value & 0x80) >> 7);
                value >>>= 8;
            }
        }
        return JavaConstant.forLong(longResult);
    }

    public boolean isUniform() {
        return uniform;
    }

    public int getLength() {
        return values.length;
    }

    public Constant[] getValues() {
        return values;
    }

    public Constant getValue(int i) {
        assert (i < getLength());
        return values[i];
    }

    /**
     * Returns a lane's raw bits as a long; float bits are an int widened with its sign, so 1.0f
     * gives 0x3F800000.
     */
    public long getBits(int i) {
        assert (i < getLength());
        assert values[i] instanceof PrimitiveConstant : "Value isn't a primitive Java kind.";

        PrimitiveConstant constant = (PrimitiveConstant) values[i];
        // Stack kinds put byte, short, char, boolean and int under Int; the float and double cases
        // use the canonical NaN forms of the bit conversions.
        switch (constant.getJavaKind().getStackKind()) {
            case Int:
            case Long:
                return constant.asLong();
            case Float:
                return Float.floatToIntBits(constant.asFloat());
            case Double:
                return Double.doubleToLongBits(constant.asDouble());
        }

        throw GraalError.shouldNotReachHere();
    }

    @Override
    public boolean isDefaultForKind() {
        // True only if every lane is the default for its kind; an empty group returns true.
        for (Constant c : values) {
            if (!c.isDefaultForKind()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toValueString() {
        // Lanes appear in order, separated by commas, inside angle brackets, for example <1,2,3>;
        // an empty group prints <>.
        StringBuilder builder = new StringBuilder("<");
        boolean first = true;
        for (Constant c : values) {
            if (!first) {
                builder.append(',');
            }
            builder.append(c.toValueString());
            first = false;
        }
        builder.append('>');
        return builder.toString();
    }

    @Override
    public String toString() {
        return "SIMD" + toValueString();
    }

    @Override
    public int getSerializedSize() {
        // Sums each lane's serialized size; a lane that is not serializable makes the cast throw.
        int size = 0;
        for (Constant c : values) {
            size += ((SerializableConstant) c).getSerializedSize();
        }
        return size;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        // Writes lanes in order at the buffer's current position and advances it, which sets the
        // byte offsets that compare relies on.
        for (Constant c : values) {
            ((SerializableConstant) c).serialize(buffer);
        }
    }

    @Override
    public int hashCode() {
        // Built from lane contents only, matching equals, so two groups with equal lanes hash
        // alike whatever their uniform flag.
        return Arrays.deepHashCode(values);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SimdConstant)) {
            return false;
        }
        SimdConstant that = (SimdConstant) o;
        return Arrays.deepEquals(this.values, that.values);
    }

    /**
     * Nested groups are checked lane by lane, so an empty group counts as all ones. A primitive
     * counts only if every bit of its own width is set: byte -1 passes with mask 0xFF, but int
     * 0xFF fails against mask 0xFFFFFFFF. Kinds other than integer, float and double return false.
     */
    public static boolean isAllOnes(Constant value) {
        if (value instanceof SimdConstant) {
            for (Constant element : ((SimdConstant) value).getValues()) {
                if (!isAllOnes(element)) {
                    return false;
                }
            }
            return true;
        } else if (value instanceof PrimitiveConstant) {
            PrimitiveConstant c = (PrimitiveConstant) value;
            long bits;

            JavaKind kind = c.getJavaKind();
            if (kind.isNumericInteger()) {
                bits = c.asLong();
            } else if (kind == JavaKind.Float) {
                bits = Float.floatToRawIntBits(c.asFloat());
            } else if (kind == JavaKind.Double) {
                bits = Double.doubleToRawLongBits(c.asDouble());
            } else {
                return false;
            }

            // Limits the check to the kind's width, so sign-extended high bits from asLong do not
            // matter.
            long mask = CodeUtil.mask(kind.getByteCount() * 8);
            return (bits & mask) == mask;
        }
        return false;
    }
}
