/*
 * Compares two operand values by sending each pairing of boolean, int, long and double operands to
 * its own typed comparison method, with doGeneric for any other pairing. One int field, state_, is
 * shared by all paths. It holds one bit for each of the sixteen typed pairs, one bit for
 * doGeneric, and two 2-bit fields that record how each operand was turned into a long. The first
 * time a pairing arrives with no matching bit, executeAndSpecialize sets that bit and runs the
 * comparison; later calls only test bits. execute and executeBoolean evaluate the two children
 * themselves and, when exactly one pairing is active, ask them for primitives directly;
 * executeWith and executeBool take operands that are already evaluated.
 */
package com.oracle.graal.python.nodes.expression;

import com.oracle.graal.python.nodes.truffle.PythonTypes;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

/**
 * A final subclass that owns both operand children and the specialization state. The constructor
 * is private, so instances are made only through the static create factory at the end of the
 * class.
 */
@GeneratedBy(BinaryComparisonNode.class)
public final class BinaryComparisonNodeGen extends BinaryComparisonNode {

    /**
     * The left operand child. Every method here that evaluates children runs this one before
     * rightNode_, so any side effects of the operands happen left to right.
     */
    @Node.Child private ExpressionNode leftNode_;
    /**
     * The right operand child. When the left child's typed read fails, this child is still
     * evaluated as a plain Object, so that both operands can go to executeAndSpecialize and each
     * child runs only once.
     */
    @Node.Child private ExpressionNode rightNode_;

    /**
     * Bits 0–15 are the sixteen typed pairs, four for each left type in the order boolean, int,
     * long, double; bit 16 is doGeneric. Bits 17–18 hold the right operand's implicit-long index
     * and bits 19–20 hold the left operand's. Only executeAndSpecialize writes this field, and
     * only by OR, so bits are added but never cleared. Because it is CompilationFinal, the
     * full-miss paths call transferToInterpreterAndInvalidate before they specialize.
     */
    @CompilerDirectives.CompilationFinal private int state_;

    /**
     * The three strings go straight to the superclass, and the two children are stored as given.
     * Because the constructor is private, callers outside the class must use create.
     */
    private BinaryComparisonNodeGen(String magicMethod, String magicReverseMethod, String operation, ExpressionNode leftNode, ExpressionNode rightNode) {
        super(magicMethod, magicReverseMethod, operation);
        this.leftNode_ = leftNode;
        this.rightNode_ = rightNode;
    }

    @Override
    public ExpressionNode getLeftNode() {
        return leftNode_;
    }

    @Override
    public ExpressionNode getRightNode() {
        return rightNode_;
    }

    /**
     * Compares two operands that the caller has already evaluated. The left operand's runtime
     * class picks a group (Boolean, Integer, implicit long, Double), and the right operand's class
     * then picks a member of that group. Each test is guarded by its own bit, so an inactive case
     * is never type-checked. Example: with only doII active (bit 5), Integer 3 and Integer 4 skip
     * the Boolean group because 0b1111 masks to zero, pass the Integer group test, fail the bit-4
     * test and reach doII. A pair that matches nothing goes to doGeneric if bit 16 is set;
     * otherwise the node specializes.
     */
    @Override
    public Object executeWith(VirtualFrame frameValue, Object leftNodeValue, Object rightNodeValue) {
        // The field is read once into a local, so every test in this call sees the same value.
        int state = state_;
        // The group mask 0b1111 covers bits 0–3. If none of the boolean-left pairs is active, the
        // instanceof Boolean test is skipped.
        if ((state & 0b1111) != 0 /* is-active doBB(boolean, boolean) || doBI(boolean, int) || doBL(boolean, long) || doBD(boolean, double) */ && leftNodeValue instanceof Boolean) {
            boolean leftNodeValue_ = (boolean) leftNodeValue;
            if ((state & 0b0001) != 0 /* is-active doBB(boolean, boolean) */ && rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                // The unboxed operands and the frame go to the typed comparison, and its result is
                // returned as an Object.
                return doBB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0010) != 0 /* is-active doBI(boolean, int) */ && rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                return doBI(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0100) /* is-active doBL(boolean, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doBL(boolean, long) */, rightNodeValue)) {
                // asImplicitLong gets the same extracted index as the test above it, so the value
                // is converted by the same recorded rule that accepted it.
                long rightNodeValue_ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doBL(boolean, long) */, rightNodeValue);
                return doBL(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b1000) != 0 /* is-active doBD(boolean, double) */ && rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                return doBD(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        // The Integer-left group uses bits 4–7. It is also reached when left is a Boolean but no
        // active boolean-left case fits the right operand, because the Boolean block falls through
        // instead of returning.
        if ((state & 0b1111_0000) != 0 /* is-active doIB(int, boolean) || doII(int, int) || doIL(int, long) || doID(int, double) */ && leftNodeValue instanceof Integer) {
            int leftNodeValue_ = (int) leftNodeValue;
            if ((state & 0b0001_0000) != 0 /* is-active doIB(int, boolean) */ && rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                return doIB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0010_0000) != 0 /* is-active doII(int, int) */ && rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                return doII(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0100_0000) /* is-active doIL(int, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doIL(int, long) */, rightNodeValue)) {
                long rightNodeValue_ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doIL(int, long) */, rightNodeValue);
                return doIL(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b1000_0000) != 0 /* is-active doID(int, double) */ && rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                return doID(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        // The long-left group uses bits 8–11. The left operand is tested with a separate index in
        // bits 19–20, shifted down by 19. All four long-left pairs share that index, because
        // executeAndSpecialize writes it for each of them.
        if (((state & 0b1111_0000_0000) != 0) /* is-active doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */ && PythonTypesGen.isImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue)) {
            // The left value is converted once with the left index and then reused by whichever of
            // the four right-side cases matches.
            long leftNodeValue_ = PythonTypesGen.asImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue);
            if ((state & 0b0001_0000_0000) != 0 /* is-active doLB(long, boolean) */ && rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                return doLB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0010_0000_0000) != 0 /* is-active doLI(long, int) */ && rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                return doLI(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0100_0000_0000) /* is-active doLI(long, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doLI(long, long) */, rightNodeValue)) {
                long rightNodeValue_ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doLI(long, long) */, rightNodeValue);
                return doLI(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b1000_0000_0000) /* is-active doLI(long, double) */ != 0 && rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                return doLI(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        // The Double-left group uses bits 12–15. It is the last typed group tried before
        // doGeneric.
        if ((state & 0b1111_0000_0000_0000) != 0 /* is-active doDB(double, boolean) || doDI(double, int) || doDL(double, long) || doDD(double, double) */ && leftNodeValue instanceof Double) {
            double leftNodeValue_ = (double) leftNodeValue;
            if ((state & 0b0001_0000_0000_0000) != 0 /* is-active doDB(double, boolean) */ && rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                return doDB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0010_0000_0000_0000) != 0 /* is-active doDI(double, int) */ && rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                return doDI(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0100_0000_0000_0000) /* is-active doDL(double, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doDL(double, long) */, rightNodeValue)) {
                long rightNodeValue_ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doDL(double, long) */, rightNodeValue);
                return doDL(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b1000_0000_0000_0000) != 0 /* is-active doDD(double, double) */ && rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                return doDD(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        // Bit 16 means that some earlier operand pair fitted no typed case. Once it is set, any
        // pair that misses all typed groups goes straight to doGeneric without invalidating
        // compiled code.
        if ((state & 0b1_0000_0000_0000_0000) != 0 /* is-active doGeneric(Object, Object) */) {
            return doGeneric(frameValue, leftNodeValue, rightNodeValue);
        }
        // A full miss with doGeneric inactive. Compiled code that relied on the current state_ is
        // invalidated and execution continues in the interpreter, where executeAndSpecialize adds
        // a bit.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, leftNodeValue, rightNodeValue);
    }

    /**
     * Evaluates both children itself. When exactly one specialization bit is set, it calls a
     * helper that asks each child for the expected primitive, which avoids boxing. In every other
     * case, execute_generic16 evaluates both children as Objects and runs the full cascade. Each
     * of the sixteen tests names one bit, and a test passes only when that bit is the sole bit
     * set, so at most one branch is taken.
     */
    @Override
    public Object execute(VirtualFrame frameValue) {
        int state = state_;
        // Each test has two parts. The first mask removes the named bit and must leave zero, so no
        // other specialization is active; the full 17-bit mask must be non-zero, so the named bit
        // itself is set. Bits 17–20 lie outside both masks, so a recorded implicit-long index
        // never affects the choice.
        if ((state & 0b1_1111_1111_1111_1110 /* only-active doBB(boolean, boolean) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doBB(boolean, boolean) */) {
            return execute_boolean_boolean0(frameValue, state);
        } else if ((state & 0b1_1111_1111_1111_1101 /* only-active doBI(boolean, int) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doBI(boolean, int) */) {
            return execute_boolean_int1(frameValue, state);
        } else if ((state & 0b1_1111_1111_1111_1011 /* only-active doBL(boolean, long) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doBL(boolean, long) */) {
            return execute_boolean_long2(frameValue, state);
        } else if ((state & 0b1_1111_1111_1111_0111 /* only-active doBD(boolean, double) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doBD(boolean, double) */) {
            return execute_boolean_double3(frameValue, state);
        } else if ((state & 0b1_1111_1111_1110_1111 /* only-active doIB(int, boolean) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doIB(int, boolean) */) {
            return execute_int_boolean4(frameValue, state);
        } else if ((state & 0b1_1111_1111_1101_1111 /* only-active doII(int, int) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doII(int, int) */) {
            return execute_int_int5(frameValue, state);
        } else if ((state & 0b1_1111_1111_1011_1111 /* only-active doIL(int, long) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doIL(int, long) */) {
            return execute_int_long6(frameValue, state);
        } else if ((state & 0b1_1111_1111_0111_1111 /* only-active doID(int, double) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doID(int, double) */) {
            return execute_int_double7(frameValue, state);
        } else if ((state & 0b1_1111_1110_1111_1111 /* only-active doLB(long, boolean) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doLB(long, boolean) */) {
            return execute_long_boolean8(frameValue, state);
        } else if ((state & 0b1_1111_1101_1111_1111 /* only-active doLI(long, int) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doLI(long, int) */) {
            return execute_long_int9(frameValue, state);
        } else if ((state & 0b1_1111_1011_1111_1111 /* only-active doLI(long, long) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doLI(long, long) */) {
            return execute_long_long10(frameValue, state);
        } else if ((state & 0b1_1111_0111_1111_1111 /* only-active doLI(long, double) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doLI(long, double) */) {
            return execute_long_double11(frameValue, state);
        } else if ((state & 0b1_1110_1111_1111_1111 /* only-active doDB(double, boolean) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doDB(double, boolean) */) {
            return execute_double_boolean12(frameValue, state);
        } else if ((state & 0b1_1101_1111_1111_1111 /* only-active doDI(double, int) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doDI(double, int) */) {
            return execute_double_int13(frameValue, state);
        } else if ((state & 0b1_1011_1111_1111_1111 /* only-active doDL(double, long) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doDL(double, long) */) {
            return execute_double_long14(frameValue, state);
        } else if ((state & 0b1_0111_1111_1111_1111 /* only-active doDD(double, double) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doDD(double, double) */) {
            return execute_double_double15(frameValue, state);
        } else {
            return execute_generic16(frameValue, state);
        }
    }

    /**
     * The fast path when doBB is the only active case. Each child is asked for a boolean. A child
     * that cannot produce one throws UnexpectedResultException carrying its actual value, so the
     * fallback gets the operand without evaluating that child again.
     */
    private Object execute_boolean_boolean0(VirtualFrame frameValue, int state) {
        boolean leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        boolean rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            // The right child failed after the left one succeeded. The left primitive is autoboxed
            // back to a Boolean, so executeAndSpecialize receives ordinary boxed operands.
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        // This holds because execute sends control here only when bit 0 is the sole active
        // specialization bit, and state is the same value that dispatch tested.
        assert (state & 0b0001) != 0 /* is-active doBB(boolean, boolean) */;
        return doBB(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * Same shape as the boolean-boolean path, except that the right child is read with executeInt
     * to feed doBI. A failed read on either side goes to executeAndSpecialize.
     */
    private Object execute_boolean_int1(VirtualFrame frameValue, int state) {
        boolean leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        int rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        // execute chooses this helper only when bit 1 is the sole active specialization.
        assert (state & 0b0010) != 0 /* is-active doBI(boolean, int) */;
        return doBI(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doBL is the only active case. The left child is read as a boolean. The
     * right child's read is chosen from bits 17–18: bit 18 clear gives executeLong; bit 18 set
     * with bit 17 clear gives executeInt widened by PythonTypes.intToLong; both bits set give a
     * generic execute converted by expectImplicitLong with the stored index.
     */
    private Object execute_boolean_long2(VirtualFrame frameValue, int state) {
        boolean leftNodeValue_;
        int rightNodeValue_int;
        try {
            leftNodeValue_ = leftNode_.executeBoolean(frameValue);
            // It is assigned inside the try so that it is definitely assigned afterwards. The
            // catch returns, so only the success path continues.
            rightNodeValue_int = 0;
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        long rightNodeValue_;
        try {
            // The second condition, that some specialization bit is set, is true whenever this
            // helper runs, so here the choice of branch depends only on bit 18.
            if ((state & 0b0100_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_ = rightNode_.executeLong(frameValue);
            } else if ((state & 0b0010_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_int = rightNode_.executeInt(frameValue);
                rightNodeValue_ = PythonTypes.intToLong(rightNodeValue_int);
            } else {
                Object rightNodeValue__ = rightNode_.execute(frameValue);
                // A result that the recorded conversion cannot handle is expected to leave through
                // the same catch, and then the raw Object ends up in executeAndSpecialize.
                rightNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doBL(boolean, long) */, rightNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            // Any UnexpectedResultException from the right-side reads lands here. It carries the
            // right operand's actual value, which is passed on with the re-boxed left boolean.
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        assert (state & 0b0100) != 0 /* is-active doBL(boolean, long) */;
        return doBL(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doBD is the only active case: a boolean left and an executeDouble right.
     * It falls back the same way as the other single-case helpers.
     */
    private Object execute_boolean_double3(VirtualFrame frameValue, int state) {
        boolean leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        double rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        // Holds because only bit 3 is active whenever execute picks this helper.
        assert (state & 0b1000) != 0 /* is-active doBD(boolean, double) */;
        return doBD(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doIB is the only active case. The left child is read with executeInt and
     * the right one with executeBoolean.
     */
    private Object execute_int_boolean4(VirtualFrame frameValue, int state) {
        int leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        boolean rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        // The dispatch in execute guarantees that bit 4 alone is active here.
        assert (state & 0b0001_0000) != 0 /* is-active doIB(int, boolean) */;
        return doIB(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doII is the only active case. Example: the left read gives 7 and the
     * right executeInt throws carrying Boolean true. executeAndSpecialize then receives 7 and true
     * and adds doIB (bit 4). With two bits set, later calls to execute take the generic path.
     */
    private Object execute_int_int5(VirtualFrame frameValue, int state) {
        int leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        int rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        // Bit 5 is the sole active bit whenever execute reaches this helper.
        assert (state & 0b0010_0000) != 0 /* is-active doII(int, int) */;
        return doII(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doIL is the only active case. The left child is read as an int. The right
     * child is read according to bits 17–18, exactly as in the boolean-long helper, and is then
     * widened or converted to long.
     */
    private Object execute_int_long6(VirtualFrame frameValue, int state) {
        int leftNodeValue_;
        int rightNodeValue_int;
        try {
            leftNodeValue_ = leftNode_.executeInt(frameValue);
            rightNodeValue_int = 0;
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        long rightNodeValue_;
        try {
            // Bit 18 clear asks the child for a long directly. The remaining branches exist for
            // operands that were recorded with a different implicit-long index.
            if ((state & 0b0100_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_ = rightNode_.executeLong(frameValue);
            } else if ((state & 0b0010_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_int = rightNode_.executeInt(frameValue);
                rightNodeValue_ = PythonTypes.intToLong(rightNodeValue_int);
            } else {
                Object rightNodeValue__ = rightNode_.execute(frameValue);
                rightNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doIL(int, long) */, rightNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            // The left int is boxed as an Integer for executeAndSpecialize, together with the
            // right child's actual value from the exception.
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        assert (state & 0b0100_0000) != 0 /* is-active doIL(int, long) */;
        return doIL(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doID is the only active case: an executeInt left and an executeDouble
     * right, with the shared fallback on failure.
     */
    private Object execute_int_double7(VirtualFrame frameValue, int state) {
        int leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        double rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        // The assertion matches the bit that execute tested before calling this helper.
        assert (state & 0b1000_0000) != 0 /* is-active doID(int, double) */;
        return doID(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doLB is the only active case. The left read is chosen from bits 19–20:
     * bit 20 clear gives executeLong; bit 20 set with bit 19 clear gives executeInt widened by
     * intToLong; both bits set give a generic execute converted by expectImplicitLong.
     */
    private Object execute_long_boolean8(VirtualFrame frameValue, int state) {
        // It is initialised up front because the right-side catch names it, and Java needs it
        // definitely assigned there. It stays 0 unless the executeInt branch ran.
        int leftNodeValue_int = 0;
        long leftNodeValue_;
        try {
            if ((state & 0b0001_0000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_ = leftNode_.executeLong(frameValue);
            } else if ((state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_int = leftNode_.executeInt(frameValue);
                leftNodeValue_ = PythonTypes.intToLong(leftNodeValue_int);
            } else {
                Object leftNodeValue__ = leftNode_.execute(frameValue);
                leftNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            // The left read failed, so the right child is evaluated generically, and both raw
            // operands go to specialization.
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        boolean rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            // The left value is re-boxed for specialization: as an Integer from leftNodeValue_int
            // when bit 19 is clear, and otherwise as a Long from the widened value.
            return executeAndSpecialize(frameValue, (state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0 ? (Object) Integer.valueOf(leftNodeValue_int) : Long.valueOf(leftNodeValue_), ex.getResult());
        }
        assert (state & 0b0001_0000_0000) != 0 /* is-active doLB(long, boolean) */;
        return doLB(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doLI(long, int) is the only active case. The left side is read by the
     * same bits 19–20 selection, and the right child is read with executeInt.
     */
    private Object execute_long_int9(VirtualFrame frameValue, int state) {
        int leftNodeValue_int = 0;
        long leftNodeValue_;
        try {
            if ((state & 0b0001_0000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_ = leftNode_.executeLong(frameValue);
            } else if ((state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_int = leftNode_.executeInt(frameValue);
                leftNodeValue_ = PythonTypes.intToLong(leftNodeValue_int);
            } else {
                Object leftNodeValue__ = leftNode_.execute(frameValue);
                leftNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        int rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            // The same re-boxing rule for the left operand as in the long-boolean helper, driven
            // by bit 19.
            return executeAndSpecialize(frameValue, (state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0 ? (Object) Integer.valueOf(leftNodeValue_int) : Long.valueOf(leftNodeValue_), ex.getResult());
        }
        assert (state & 0b0010_0000_0000) != 0 /* is-active doLI(long, int) */;
        return doLI(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doLI(long, long) is the only active case, and the only helper that reads
     * both operands through implicit-long indices: bits 19–20 for the left and bits 17–18 for the
     * right.
     */
    private Object execute_long_long10(VirtualFrame frameValue, int state) {
        int leftNodeValue_int = 0;
        long leftNodeValue_;
        try {
            if ((state & 0b0001_0000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_ = leftNode_.executeLong(frameValue);
            } else if ((state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_int = leftNode_.executeInt(frameValue);
                leftNodeValue_ = PythonTypes.intToLong(leftNodeValue_int);
            } else {
                Object leftNodeValue__ = leftNode_.execute(frameValue);
                leftNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        // This is kept separate from the left int holder, because the two indices can pick
        // different read methods for the two children.
        int rightNodeValue_int = 0;
        long rightNodeValue_;
        try {
            if ((state & 0b0100_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_ = rightNode_.executeLong(frameValue);
            } else if ((state & 0b0010_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_int = rightNode_.executeInt(frameValue);
                rightNodeValue_ = PythonTypes.intToLong(rightNodeValue_int);
            } else {
                Object rightNodeValue__ = rightNode_.execute(frameValue);
                rightNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doLI(long, long) */, rightNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            // Only the left operand is re-boxed here; the right operand's actual value comes from
            // the exception.
            return executeAndSpecialize(frameValue, (state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0 ? (Object) Integer.valueOf(leftNodeValue_int) : Long.valueOf(leftNodeValue_), ex.getResult());
        }
        assert (state & 0b0100_0000_0000) != 0 /* is-active doLI(long, long) */;
        return doLI(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doLI(long, double) is the only active case. The left side is read through
     * the bits 19–20 selection and the right child with executeDouble.
     */
    private Object execute_long_double11(VirtualFrame frameValue, int state) {
        int leftNodeValue_int = 0;
        long leftNodeValue_;
        try {
            if ((state & 0b0001_0000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_ = leftNode_.executeLong(frameValue);
            } else if ((state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_int = leftNode_.executeInt(frameValue);
                leftNodeValue_ = PythonTypes.intToLong(leftNodeValue_int);
            } else {
                Object leftNodeValue__ = leftNode_.execute(frameValue);
                leftNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        double rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            return executeAndSpecialize(frameValue, (state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0 ? (Object) Integer.valueOf(leftNodeValue_int) : Long.valueOf(leftNodeValue_), ex.getResult());
        }
        assert (state & 0b1000_0000_0000) != 0 /* is-active doLI(long, double) */;
        return doLI(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doDB is the only active case: an executeDouble left and an executeBoolean
     * right.
     */
    private Object execute_double_boolean12(VirtualFrame frameValue, int state) {
        double leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        boolean rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        // Holds because execute dispatched on bit 12 alone.
        assert (state & 0b0001_0000_0000_0000) != 0 /* is-active doDB(double, boolean) */;
        return doDB(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doDI is the only active case: an executeDouble left and an executeInt
     * right, falling back through executeAndSpecialize.
     */
    private Object execute_double_int13(VirtualFrame frameValue, int state) {
        double leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        int rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        assert (state & 0b0010_0000_0000_0000) != 0 /* is-active doDI(double, int) */;
        return doDI(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doDL is the only active case. The left child is read as a double, and the
     * right child through the bits 17–18 selection used by every long-right helper.
     */
    private Object execute_double_long14(VirtualFrame frameValue, int state) {
        double leftNodeValue_;
        int rightNodeValue_int;
        try {
            leftNodeValue_ = leftNode_.executeDouble(frameValue);
            rightNodeValue_int = 0;
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        long rightNodeValue_;
        try {
            if ((state & 0b0100_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_ = rightNode_.executeLong(frameValue);
            } else if ((state & 0b0010_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_int = rightNode_.executeInt(frameValue);
                rightNodeValue_ = PythonTypes.intToLong(rightNodeValue_int);
            } else {
                Object rightNodeValue__ = rightNode_.execute(frameValue);
                rightNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doDL(double, long) */, rightNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            // The left double is autoboxed for specialization, together with the right child's
            // actual value.
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        assert (state & 0b0100_0000_0000_0000) != 0 /* is-active doDL(double, long) */;
        return doDL(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The fast path when doDD is the only active case: both children are read with executeDouble.
     */
    private Object execute_double_double15(VirtualFrame frameValue, int state) {
        double leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue);
        }
        double rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            return executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult());
        }
        assert (state & 0b1000_0000_0000_0000) != 0 /* is-active doDD(double, double) */;
        return doDD(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * Used when zero, several, or only the doGeneric specialization is active. Both children are
     * evaluated as Objects, left first, and the same cascade as executeWith is run on the results.
     * Example: on the very first call state is 0, every group mask gives zero and bit 16 is clear,
     * so control reaches the invalidate-and-specialize step at the end.
     */
    private Object execute_generic16(VirtualFrame frameValue, int state) {
        Object leftNodeValue_ = leftNode_.execute(frameValue);
        Object rightNodeValue_ = rightNode_.execute(frameValue);
        // From here on the tests mirror executeWith, applied to the freshly evaluated child
        // values.
        if ((state & 0b1111) != 0 /* is-active doBB(boolean, boolean) || doBI(boolean, int) || doBL(boolean, long) || doBD(boolean, double) */ && leftNodeValue_ instanceof Boolean) {
            boolean leftNodeValue__ = (boolean) leftNodeValue_;
            if ((state & 0b0001) != 0 /* is-active doBB(boolean, boolean) */ && rightNodeValue_ instanceof Boolean) {
                boolean rightNodeValue__ = (boolean) rightNodeValue_;
                return doBB(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0010) != 0 /* is-active doBI(boolean, int) */ && rightNodeValue_ instanceof Integer) {
                int rightNodeValue__ = (int) rightNodeValue_;
                return doBI(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0100) /* is-active doBL(boolean, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doBL(boolean, long) */, rightNodeValue_)) {
                long rightNodeValue__ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doBL(boolean, long) */, rightNodeValue_);
                return doBL(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b1000) != 0 /* is-active doBD(boolean, double) */ && rightNodeValue_ instanceof Double) {
                double rightNodeValue__ = (double) rightNodeValue_;
                return doBD(frameValue, leftNodeValue__, rightNodeValue__);
            }
        }
        if ((state & 0b1111_0000) != 0 /* is-active doIB(int, boolean) || doII(int, int) || doIL(int, long) || doID(int, double) */ && leftNodeValue_ instanceof Integer) {
            int leftNodeValue__ = (int) leftNodeValue_;
            if ((state & 0b0001_0000) != 0 /* is-active doIB(int, boolean) */ && rightNodeValue_ instanceof Boolean) {
                boolean rightNodeValue__ = (boolean) rightNodeValue_;
                return doIB(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0010_0000) != 0 /* is-active doII(int, int) */ && rightNodeValue_ instanceof Integer) {
                int rightNodeValue__ = (int) rightNodeValue_;
                return doII(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0100_0000) /* is-active doIL(int, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doIL(int, long) */, rightNodeValue_)) {
                long rightNodeValue__ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doIL(int, long) */, rightNodeValue_);
                return doIL(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b1000_0000) != 0 /* is-active doID(int, double) */ && rightNodeValue_ instanceof Double) {
                double rightNodeValue__ = (double) rightNodeValue_;
                return doID(frameValue, leftNodeValue__, rightNodeValue__);
            }
        }
        if (((state & 0b1111_0000_0000) != 0) /* is-active doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */ && PythonTypesGen.isImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue_)) {
            long leftNodeValue__ = PythonTypesGen.asImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue_);
            if ((state & 0b0001_0000_0000) != 0 /* is-active doLB(long, boolean) */ && rightNodeValue_ instanceof Boolean) {
                boolean rightNodeValue__ = (boolean) rightNodeValue_;
                return doLB(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0010_0000_0000) != 0 /* is-active doLI(long, int) */ && rightNodeValue_ instanceof Integer) {
                int rightNodeValue__ = (int) rightNodeValue_;
                return doLI(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0100_0000_0000) /* is-active doLI(long, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doLI(long, long) */, rightNodeValue_)) {
                long rightNodeValue__ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doLI(long, long) */, rightNodeValue_);
                return doLI(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b1000_0000_0000) /* is-active doLI(long, double) */ != 0 && rightNodeValue_ instanceof Double) {
                double rightNodeValue__ = (double) rightNodeValue_;
                return doLI(frameValue, leftNodeValue__, rightNodeValue__);
            }
        }
        if ((state & 0b1111_0000_0000_0000) != 0 /* is-active doDB(double, boolean) || doDI(double, int) || doDL(double, long) || doDD(double, double) */ && leftNodeValue_ instanceof Double) {
            double leftNodeValue__ = (double) leftNodeValue_;
            if ((state & 0b0001_0000_0000_0000) != 0 /* is-active doDB(double, boolean) */ && rightNodeValue_ instanceof Boolean) {
                boolean rightNodeValue__ = (boolean) rightNodeValue_;
                return doDB(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0010_0000_0000_0000) != 0 /* is-active doDI(double, int) */ && rightNodeValue_ instanceof Integer) {
                int rightNodeValue__ = (int) rightNodeValue_;
                return doDI(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0100_0000_0000_0000) /* is-active doDL(double, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doDL(double, long) */, rightNodeValue_)) {
                long rightNodeValue__ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doDL(double, long) */, rightNodeValue_);
                return doDL(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b1000_0000_0000_0000) != 0 /* is-active doDD(double, double) */ && rightNodeValue_ instanceof Double) {
                double rightNodeValue__ = (double) rightNodeValue_;
                return doDD(frameValue, leftNodeValue__, rightNodeValue__);
            }
        }
        // Any pair that misses all typed groups is compared generically once bit 16 has been set.
        if ((state & 0b1_0000_0000_0000_0000) != 0 /* is-active doGeneric(Object, Object) */) {
            return doGeneric(frameValue, leftNodeValue_, rightNodeValue_);
        }
        // A full miss with doGeneric inactive invalidates compiled code and adds a specialization
        // for this operand pair.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning form of executeWith. If doGeneric is active, the whole call goes
     * through executeWith, and the Object result is narrowed by expectBoolean, which throws
     * UnexpectedResultException carrying any non-Boolean value. Otherwise the typed cascade runs,
     * and the typed comparisons' results are returned as booleans directly.
     */
    @Override
    public boolean executeBool(VirtualFrame frameValue, Object leftNodeValue, Object rightNodeValue) throws UnexpectedResultException {
        int state = state_;
        // doGeneric is checked first, so that whenever it is active every result passes through
        // the expectBoolean narrowing before being returned as a boolean.
        if ((state & 0b1_0000_0000_0000_0000) != 0 /* is-active doGeneric(Object, Object) */) {
            return expectBoolean(executeWith(frameValue, leftNodeValue, rightNodeValue));
        }
        // The typed groups are the same as in executeWith, but each comparison's result is
        // returned as a primitive boolean without boxing.
        if ((state & 0b1111) != 0 /* is-active doBB(boolean, boolean) || doBI(boolean, int) || doBL(boolean, long) || doBD(boolean, double) */ && leftNodeValue instanceof Boolean) {
            boolean leftNodeValue_ = (boolean) leftNodeValue;
            if ((state & 0b0001) != 0 /* is-active doBB(boolean, boolean) */ && rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                return doBB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0010) != 0 /* is-active doBI(boolean, int) */ && rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                return doBI(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0100) /* is-active doBL(boolean, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doBL(boolean, long) */, rightNodeValue)) {
                long rightNodeValue_ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doBL(boolean, long) */, rightNodeValue);
                return doBL(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b1000) != 0 /* is-active doBD(boolean, double) */ && rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                return doBD(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        if ((state & 0b1111_0000) != 0 /* is-active doIB(int, boolean) || doII(int, int) || doIL(int, long) || doID(int, double) */ && leftNodeValue instanceof Integer) {
            int leftNodeValue_ = (int) leftNodeValue;
            if ((state & 0b0001_0000) != 0 /* is-active doIB(int, boolean) */ && rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                return doIB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0010_0000) != 0 /* is-active doII(int, int) */ && rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                return doII(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0100_0000) /* is-active doIL(int, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doIL(int, long) */, rightNodeValue)) {
                long rightNodeValue_ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doIL(int, long) */, rightNodeValue);
                return doIL(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b1000_0000) != 0 /* is-active doID(int, double) */ && rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                return doID(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        if (((state & 0b1111_0000_0000) != 0) /* is-active doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */ && PythonTypesGen.isImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue)) {
            long leftNodeValue_ = PythonTypesGen.asImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue);
            if ((state & 0b0001_0000_0000) != 0 /* is-active doLB(long, boolean) */ && rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                return doLB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0010_0000_0000) != 0 /* is-active doLI(long, int) */ && rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                return doLI(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0100_0000_0000) /* is-active doLI(long, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doLI(long, long) */, rightNodeValue)) {
                long rightNodeValue_ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doLI(long, long) */, rightNodeValue);
                return doLI(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b1000_0000_0000) /* is-active doLI(long, double) */ != 0 && rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                return doLI(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        if ((state & 0b1111_0000_0000_0000) != 0 /* is-active doDB(double, boolean) || doDI(double, int) || doDL(double, long) || doDD(double, double) */ && leftNodeValue instanceof Double) {
            double leftNodeValue_ = (double) leftNodeValue;
            if ((state & 0b0001_0000_0000_0000) != 0 /* is-active doDB(double, boolean) */ && rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                return doDB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0010_0000_0000_0000) != 0 /* is-active doDI(double, int) */ && rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                return doDI(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b0100_0000_0000_0000) /* is-active doDL(double, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doDL(double, long) */, rightNodeValue)) {
                long rightNodeValue_ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doDL(double, long) */, rightNodeValue);
                return doDL(frameValue, leftNodeValue_, rightNodeValue_);
            } else if ((state & 0b1000_0000_0000_0000) != 0 /* is-active doDD(double, double) */ && rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                return doDD(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        // A full miss. The node specializes and runs the comparison; if that result is not a
        // Boolean, the caller gets an UnexpectedResultException carrying it, and state_ has
        // already been updated.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue, rightNodeValue));
    }

    /**
     * The boolean-returning form of execute, which evaluates the children itself. If doGeneric is
     * active, it defers to execute and narrows the result with expectBoolean. Otherwise it uses
     * the same single-bit dispatch as execute, but to helpers that return boolean.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
        int state = state_;
        // When bit 16 is set, the typed helpers are bypassed entirely, so a non-boolean generic
        // result becomes an UnexpectedResultException for the caller.
        if ((state & 0b1_0000_0000_0000_0000) != 0 /* is-active doGeneric(Object, Object) */) {
            return expectBoolean(execute(frameValue));
        }
        // The same two-part single-bit test as in execute. Bit 16 is already excluded above, so
        // the final else covers only state 0 or several typed bits.
        if ((state & 0b1_1111_1111_1111_1110 /* only-active doBB(boolean, boolean) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doBB(boolean, boolean) */) {
            return executeBoolean_boolean_boolean17(frameValue, state);
        } else if ((state & 0b1_1111_1111_1111_1101 /* only-active doBI(boolean, int) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doBI(boolean, int) */) {
            return executeBoolean_boolean_int18(frameValue, state);
        } else if ((state & 0b1_1111_1111_1111_1011 /* only-active doBL(boolean, long) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doBL(boolean, long) */) {
            return executeBoolean_boolean_long19(frameValue, state);
        } else if ((state & 0b1_1111_1111_1111_0111 /* only-active doBD(boolean, double) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doBD(boolean, double) */) {
            return executeBoolean_boolean_double20(frameValue, state);
        } else if ((state & 0b1_1111_1111_1110_1111 /* only-active doIB(int, boolean) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doIB(int, boolean) */) {
            return executeBoolean_int_boolean21(frameValue, state);
        } else if ((state & 0b1_1111_1111_1101_1111 /* only-active doII(int, int) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doII(int, int) */) {
            return executeBoolean_int_int22(frameValue, state);
        } else if ((state & 0b1_1111_1111_1011_1111 /* only-active doIL(int, long) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doIL(int, long) */) {
            return executeBoolean_int_long23(frameValue, state);
        } else if ((state & 0b1_1111_1111_0111_1111 /* only-active doID(int, double) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doID(int, double) */) {
            return executeBoolean_int_double24(frameValue, state);
        } else if ((state & 0b1_1111_1110_1111_1111 /* only-active doLB(long, boolean) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doLB(long, boolean) */) {
            return executeBoolean_long_boolean25(frameValue, state);
        } else if ((state & 0b1_1111_1101_1111_1111 /* only-active doLI(long, int) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doLI(long, int) */) {
            return executeBoolean_long_int26(frameValue, state);
        } else if ((state & 0b1_1111_1011_1111_1111 /* only-active doLI(long, long) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doLI(long, long) */) {
            return executeBoolean_long_long27(frameValue, state);
        } else if ((state & 0b1_1111_0111_1111_1111 /* only-active doLI(long, double) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doLI(long, double) */) {
            return executeBoolean_long_double28(frameValue, state);
        } else if ((state & 0b1_1110_1111_1111_1111 /* only-active doDB(double, boolean) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doDB(double, boolean) */) {
            return executeBoolean_double_boolean29(frameValue, state);
        } else if ((state & 0b1_1101_1111_1111_1111 /* only-active doDI(double, int) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doDI(double, int) */) {
            return executeBoolean_double_int30(frameValue, state);
        } else if ((state & 0b1_1011_1111_1111_1111 /* only-active doDL(double, long) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doDL(double, long) */) {
            return executeBoolean_double_long31(frameValue, state);
        } else if ((state & 0b1_0111_1111_1111_1111 /* only-active doDD(double, double) */) == 0 /* only-active */ && (state & 0b1_1111_1111_1111_1111) != 0 /* is-not doDD(double, double) */) {
            return executeBoolean_double_double32(frameValue, state);
        } else {
            // Reached with nothing specialized or with two or more typed bits active. The
            // generic33 helper then evaluates both children as Objects.
            return executeBoolean_generic33(frameValue, state);
        }
    }

    /**
     * The boolean-returning version of the doBB fast path. It reads the operands as in
     * execute_boolean_boolean0, and any fallback result from executeAndSpecialize is narrowed by
     * expectBoolean.
     */
    private boolean executeBoolean_boolean_boolean17(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        boolean leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            // The fallback may pick a comparison whose result is not a Boolean, in which case
            // expectBoolean throws UnexpectedResultException with that value.
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        boolean rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b0001) != 0 /* is-active doBB(boolean, boolean) */;
        return doBB(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doBI fast path: an executeBoolean left and an executeInt right, with
     * narrowed fallbacks.
     */
    private boolean executeBoolean_boolean_int18(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        boolean leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        int rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b0010) != 0 /* is-active doBI(boolean, int) */;
        return doBI(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doBL fast path. The right read is chosen from bits 17–18 as in
     * execute_boolean_long2.
     */
    private boolean executeBoolean_boolean_long19(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        boolean leftNodeValue_;
        int rightNodeValue_int;
        try {
            leftNodeValue_ = leftNode_.executeBoolean(frameValue);
            rightNodeValue_int = 0;
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        long rightNodeValue_;
        try {
            if ((state & 0b0100_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_ = rightNode_.executeLong(frameValue);
            } else if ((state & 0b0010_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_int = rightNode_.executeInt(frameValue);
                rightNodeValue_ = PythonTypes.intToLong(rightNodeValue_int);
            } else {
                Object rightNodeValue__ = rightNode_.execute(frameValue);
                rightNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doBL(boolean, long) */, rightNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            // Narrows the specialized result so this method can keep its boolean return type.
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b0100) != 0 /* is-active doBL(boolean, long) */;
        return doBL(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doBD fast path.
     */
    private boolean executeBoolean_boolean_double20(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        boolean leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        double rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b1000) != 0 /* is-active doBD(boolean, double) */;
        return doBD(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doIB fast path: an executeInt left and an executeBoolean right.
     */
    private boolean executeBoolean_int_boolean21(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        int leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        boolean rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b0001_0000) != 0 /* is-active doIB(int, boolean) */;
        return doIB(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doII fast path. A failed read on either side specializes, then narrows
     * the result through expectBoolean.
     */
    private boolean executeBoolean_int_int22(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        int leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        int rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b0010_0000) != 0 /* is-active doII(int, int) */;
        return doII(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doIL fast path. The right operand is read through the bits 17–18
     * selection and widened or converted to long.
     */
    private boolean executeBoolean_int_long23(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        int leftNodeValue_;
        int rightNodeValue_int;
        try {
            leftNodeValue_ = leftNode_.executeInt(frameValue);
            rightNodeValue_int = 0;
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        long rightNodeValue_;
        try {
            if ((state & 0b0100_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_ = rightNode_.executeLong(frameValue);
            } else if ((state & 0b0010_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_int = rightNode_.executeInt(frameValue);
                rightNodeValue_ = PythonTypes.intToLong(rightNodeValue_int);
            } else {
                Object rightNodeValue__ = rightNode_.execute(frameValue);
                rightNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doIL(int, long) */, rightNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b0100_0000) != 0 /* is-active doIL(int, long) */;
        return doIL(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doID fast path.
     */
    private boolean executeBoolean_int_double24(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        int leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        double rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b1000_0000) != 0 /* is-active doID(int, double) */;
        return doID(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doLB fast path. The left operand is read through the bits 19–20
     * selection; see execute_long_boolean8.
     */
    private boolean executeBoolean_long_boolean25(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        // It must be definitely assigned because the right-side catch may box it as an Integer.
        int leftNodeValue_int = 0;
        long leftNodeValue_;
        try {
            if ((state & 0b0001_0000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_ = leftNode_.executeLong(frameValue);
            } else if ((state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_int = leftNode_.executeInt(frameValue);
                leftNodeValue_ = PythonTypes.intToLong(leftNodeValue_int);
            } else {
                Object leftNodeValue__ = leftNode_.execute(frameValue);
                leftNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        boolean rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            // Re-boxes the left operand (an Integer when bit 19 is clear, otherwise a Long) before
            // specializing and narrowing.
            return expectBoolean(executeAndSpecialize(frameValue, (state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0 ? (Object) Integer.valueOf(leftNodeValue_int) : Long.valueOf(leftNodeValue_), ex.getResult()));
        }
        assert (state & 0b0001_0000_0000) != 0 /* is-active doLB(long, boolean) */;
        return doLB(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doLI(long, int) fast path.
     */
    private boolean executeBoolean_long_int26(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        int leftNodeValue_int = 0;
        long leftNodeValue_;
        try {
            if ((state & 0b0001_0000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_ = leftNode_.executeLong(frameValue);
            } else if ((state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_int = leftNode_.executeInt(frameValue);
                leftNodeValue_ = PythonTypes.intToLong(leftNodeValue_int);
            } else {
                Object leftNodeValue__ = leftNode_.execute(frameValue);
                leftNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        int rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, (state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0 ? (Object) Integer.valueOf(leftNodeValue_int) : Long.valueOf(leftNodeValue_), ex.getResult()));
        }
        assert (state & 0b0010_0000_0000) != 0 /* is-active doLI(long, int) */;
        return doLI(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doLI(long, long) fast path. Both operands go through their own
     * implicit-long index: bits 19–20 for the left and bits 17–18 for the right.
     */
    private boolean executeBoolean_long_long27(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        int leftNodeValue_int = 0;
        long leftNodeValue_;
        try {
            if ((state & 0b0001_0000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_ = leftNode_.executeLong(frameValue);
            } else if ((state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_int = leftNode_.executeInt(frameValue);
                leftNodeValue_ = PythonTypes.intToLong(leftNodeValue_int);
            } else {
                Object leftNodeValue__ = leftNode_.execute(frameValue);
                leftNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        int rightNodeValue_int = 0;
        long rightNodeValue_;
        try {
            if ((state & 0b0100_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_ = rightNode_.executeLong(frameValue);
            } else if ((state & 0b0010_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_int = rightNode_.executeInt(frameValue);
                rightNodeValue_ = PythonTypes.intToLong(rightNodeValue_int);
            } else {
                Object rightNodeValue__ = rightNode_.execute(frameValue);
                rightNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doLI(long, long) */, rightNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, (state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0 ? (Object) Integer.valueOf(leftNodeValue_int) : Long.valueOf(leftNodeValue_), ex.getResult()));
        }
        assert (state & 0b0100_0000_0000) != 0 /* is-active doLI(long, long) */;
        return doLI(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doLI(long, double) fast path.
     */
    private boolean executeBoolean_long_double28(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        int leftNodeValue_int = 0;
        long leftNodeValue_;
        try {
            if ((state & 0b0001_0000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_ = leftNode_.executeLong(frameValue);
            } else if ((state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                leftNodeValue_int = leftNode_.executeInt(frameValue);
                leftNodeValue_ = PythonTypes.intToLong(leftNodeValue_int);
            } else {
                Object leftNodeValue__ = leftNode_.execute(frameValue);
                leftNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        double rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, (state & 0b1000_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0 ? (Object) Integer.valueOf(leftNodeValue_int) : Long.valueOf(leftNodeValue_), ex.getResult()));
        }
        assert (state & 0b1000_0000_0000) != 0 /* is-active doLI(long, double) */;
        return doLI(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doDB fast path.
     */
    private boolean executeBoolean_double_boolean29(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        double leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        boolean rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeBoolean(frameValue);
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b0001_0000_0000_0000) != 0 /* is-active doDB(double, boolean) */;
        return doDB(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doDI fast path.
     */
    private boolean executeBoolean_double_int30(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        double leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        int rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeInt(frameValue);
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b0010_0000_0000_0000) != 0 /* is-active doDI(double, int) */;
        return doDI(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doDL fast path. The right operand is read through the bits 17–18
     * selection.
     */
    private boolean executeBoolean_double_long31(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        double leftNodeValue_;
        int rightNodeValue_int;
        try {
            leftNodeValue_ = leftNode_.executeDouble(frameValue);
            rightNodeValue_int = 0;
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        long rightNodeValue_;
        try {
            if ((state & 0b0100_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_ = rightNode_.executeLong(frameValue);
            } else if ((state & 0b0010_0000_0000_0000_0000) == 0 && (state & 0b1_1111_1111_1111_1111) != 0) {
                rightNodeValue_int = rightNode_.executeInt(frameValue);
                rightNodeValue_ = PythonTypes.intToLong(rightNodeValue_int);
            } else {
                Object rightNodeValue__ = rightNode_.execute(frameValue);
                rightNodeValue_ = PythonTypesGen.expectImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doDL(double, long) */, rightNodeValue__);
            }
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b0100_0000_0000_0000) != 0 /* is-active doDL(double, long) */;
        return doDL(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The boolean-returning doDD fast path: both children are read with executeDouble.
     */
    private boolean executeBoolean_double_double32(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        double leftNodeValue_;
        try {
            leftNodeValue_ = leftNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            Object rightNodeValue = rightNode_.execute(frameValue);
            return expectBoolean(executeAndSpecialize(frameValue, ex.getResult(), rightNodeValue));
        }
        double rightNodeValue_;
        try {
            rightNodeValue_ = rightNode_.executeDouble(frameValue);
        } catch (UnexpectedResultException ex) {
            return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, ex.getResult()));
        }
        assert (state & 0b1000_0000_0000_0000) != 0 /* is-active doDD(double, double) */;
        return doDD(frameValue, leftNodeValue_, rightNodeValue_);
    }

    /**
     * The generic boolean path. Both children are evaluated as Objects and the typed cascade runs;
     * there is no doGeneric check here, because executeBoolean has already routed bit 16
     * elsewhere. A miss specializes and then narrows the result.
     */
    private boolean executeBoolean_generic33(VirtualFrame frameValue, int state) throws UnexpectedResultException {
        Object leftNodeValue_ = leftNode_.execute(frameValue);
        Object rightNodeValue_ = rightNode_.execute(frameValue);
        if ((state & 0b1111) != 0 /* is-active doBB(boolean, boolean) || doBI(boolean, int) || doBL(boolean, long) || doBD(boolean, double) */ && leftNodeValue_ instanceof Boolean) {
            boolean leftNodeValue__ = (boolean) leftNodeValue_;
            if ((state & 0b0001) != 0 /* is-active doBB(boolean, boolean) */ && rightNodeValue_ instanceof Boolean) {
                boolean rightNodeValue__ = (boolean) rightNodeValue_;
                return doBB(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0010) != 0 /* is-active doBI(boolean, int) */ && rightNodeValue_ instanceof Integer) {
                int rightNodeValue__ = (int) rightNodeValue_;
                return doBI(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0100) /* is-active doBL(boolean, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doBL(boolean, long) */, rightNodeValue_)) {
                long rightNodeValue__ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doBL(boolean, long) */, rightNodeValue_);
                return doBL(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b1000) != 0 /* is-active doBD(boolean, double) */ && rightNodeValue_ instanceof Double) {
                double rightNodeValue__ = (double) rightNodeValue_;
                return doBD(frameValue, leftNodeValue__, rightNodeValue__);
            }
        }
        if ((state & 0b1111_0000) != 0 /* is-active doIB(int, boolean) || doII(int, int) || doIL(int, long) || doID(int, double) */ && leftNodeValue_ instanceof Integer) {
            int leftNodeValue__ = (int) leftNodeValue_;
            if ((state & 0b0001_0000) != 0 /* is-active doIB(int, boolean) */ && rightNodeValue_ instanceof Boolean) {
                boolean rightNodeValue__ = (boolean) rightNodeValue_;
                return doIB(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0010_0000) != 0 /* is-active doII(int, int) */ && rightNodeValue_ instanceof Integer) {
                int rightNodeValue__ = (int) rightNodeValue_;
                return doII(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0100_0000) /* is-active doIL(int, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doIL(int, long) */, rightNodeValue_)) {
                long rightNodeValue__ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doIL(int, long) */, rightNodeValue_);
                return doIL(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b1000_0000) != 0 /* is-active doID(int, double) */ && rightNodeValue_ instanceof Double) {
                double rightNodeValue__ = (double) rightNodeValue_;
                return doID(frameValue, leftNodeValue__, rightNodeValue__);
            }
        }
        if (((state & 0b1111_0000_0000) != 0) /* is-active doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */ && PythonTypesGen.isImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue_)) {
            long leftNodeValue__ = PythonTypesGen.asImplicitLong((state & 0b0001_1000_0000_0000_0000_0000) >>> 19 /* extract-implicit-index doLB(long, boolean) || doLI(long, int) || doLI(long, long) || doLI(long, double) */, leftNodeValue_);
            if ((state & 0b0001_0000_0000) != 0 /* is-active doLB(long, boolean) */ && rightNodeValue_ instanceof Boolean) {
                boolean rightNodeValue__ = (boolean) rightNodeValue_;
                return doLB(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0010_0000_0000) != 0 /* is-active doLI(long, int) */ && rightNodeValue_ instanceof Integer) {
                int rightNodeValue__ = (int) rightNodeValue_;
                return doLI(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0100_0000_0000) /* is-active doLI(long, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doLI(long, long) */, rightNodeValue_)) {
                long rightNodeValue__ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doLI(long, long) */, rightNodeValue_);
                return doLI(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b1000_0000_0000) /* is-active doLI(long, double) */ != 0 && rightNodeValue_ instanceof Double) {
                double rightNodeValue__ = (double) rightNodeValue_;
                return doLI(frameValue, leftNodeValue__, rightNodeValue__);
            }
        }
        if ((state & 0b1111_0000_0000_0000) != 0 /* is-active doDB(double, boolean) || doDI(double, int) || doDL(double, long) || doDD(double, double) */ && leftNodeValue_ instanceof Double) {
            double leftNodeValue__ = (double) leftNodeValue_;
            if ((state & 0b0001_0000_0000_0000) != 0 /* is-active doDB(double, boolean) */ && rightNodeValue_ instanceof Boolean) {
                boolean rightNodeValue__ = (boolean) rightNodeValue_;
                return doDB(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0010_0000_0000_0000) != 0 /* is-active doDI(double, int) */ && rightNodeValue_ instanceof Integer) {
                int rightNodeValue__ = (int) rightNodeValue_;
                return doDI(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b0100_0000_0000_0000) /* is-active doDL(double, long) */ != 0 && PythonTypesGen.isImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doDL(double, long) */, rightNodeValue_)) {
                long rightNodeValue__ = PythonTypesGen.asImplicitLong((state & 0b0110_0000_0000_0000_0000) >>> 17 /* extract-implicit-index doDL(double, long) */, rightNodeValue_);
                return doDL(frameValue, leftNodeValue__, rightNodeValue__);
            } else if ((state & 0b1000_0000_0000_0000) != 0 /* is-active doDD(double, double) */ && rightNodeValue_ instanceof Double) {
                double rightNodeValue__ = (double) rightNodeValue_;
                return doDD(frameValue, leftNodeValue__, rightNodeValue__);
            }
        }
        // Reached on a full miss. The new specialization's result still has to be a Boolean, or
        // expectBoolean throws.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, leftNodeValue_, rightNodeValue_));
    }

    /**
     * Picks the first comparison that fits both runtime values, adds its bit to state_ and calls
     * it. The order is: left Boolean, Integer, implicit long, Double; for each of these, right
     * Boolean, Integer, implicit long, Double; then doGeneric. Once a bit is set it is never
     * removed, and the other execute methods test these same bits. Example: a first call with
     * Double 1.5 and Double 2.0 reaches the Double block and sets bit 15.
     */
    private Object executeAndSpecialize(VirtualFrame frameValue, Object leftNodeValue, Object rightNodeValue) {
        // Starts from the current bits, so a new specialization is added to the existing ones
        // rather than replacing them.
        int state = state_;
        // A left Boolean whose right operand matches none of these cases does not return here;
        // control falls through to the later left-side checks.
        if (leftNodeValue instanceof Boolean) {
            boolean leftNodeValue_ = (boolean) leftNodeValue;
            if (rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                // The new bit is written to the field and the local at once, so the comparison
                // below runs with the field already updated.
                this.state_ = state = state | 0b0001 /* add-active doBB(boolean, boolean) */;
                return doBB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if (rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                this.state_ = state = state | 0b0010 /* add-active doBI(boolean, int) */;
                return doBI(frameValue, leftNodeValue_, rightNodeValue_);
            }
            // specializeImplicitLong returns 0 when the value cannot be taken as a long. Any other
            // result is an index, which is stored so that later isImplicitLong and asImplicitLong
            // calls use the same conversion.
            int longCast1;
            if ((longCast1 = PythonTypesGen.specializeImplicitLong(rightNodeValue)) != 0) {
                long rightNodeValue_ = PythonTypesGen.asImplicitLong(longCast1, rightNodeValue);
                // The index is ORed into the local copy first and then stored together with the
                // active bit in a single write to state_.
                state = state | (longCast1 << 17) /* set-implicit-index doBL(boolean, long) */;
                this.state_ = state = state | 0b0100 /* add-active doBL(boolean, long) */;
                return doBL(frameValue, leftNodeValue_, rightNodeValue_);
            }
            if (rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                this.state_ = state = state | 0b1000 /* add-active doBD(boolean, double) */;
                return doBD(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        // A left Integer is handled here; a left Boolean only arrives here after its own block
        // found no right-side match.
        if (leftNodeValue instanceof Integer) {
            int leftNodeValue_ = (int) leftNodeValue;
            if (rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                this.state_ = state = state | 0b0001_0000 /* add-active doIB(int, boolean) */;
                return doIB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if (rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                this.state_ = state = state | 0b0010_0000 /* add-active doII(int, int) */;
                return doII(frameValue, leftNodeValue_, rightNodeValue_);
            }
            int longCast1;
            if ((longCast1 = PythonTypesGen.specializeImplicitLong(rightNodeValue)) != 0) {
                long rightNodeValue_ = PythonTypesGen.asImplicitLong(longCast1, rightNodeValue);
                // This is the same right-side index field (bits 17–18) written for doBL,
                // doLI(long, long) and doDL.
                state = state | (longCast1 << 17) /* set-implicit-index doIL(int, long) */;
                this.state_ = state = state | 0b0100_0000 /* add-active doIL(int, long) */;
                return doIL(frameValue, leftNodeValue_, rightNodeValue_);
            }
            if (rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                this.state_ = state = state | 0b1000_0000 /* add-active doID(int, double) */;
                return doID(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        // The left implicit-long check runs after the Boolean and Integer checks. As a result, a
        // left Integer reaches it only when its own block matched nothing on the right.
        int longCast0;
        if ((longCast0 = PythonTypesGen.specializeImplicitLong(leftNodeValue)) != 0) {
            long leftNodeValue_ = PythonTypesGen.asImplicitLong(longCast0, leftNodeValue);
            if (rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                // The left index goes into bits 19–20; shifting by 19 places a 2-bit index there.
                state = state | (longCast0 << 19) /* set-implicit-index doLB(long, boolean) */;
                this.state_ = state = state | 0b0001_0000_0000 /* add-active doLB(long, boolean) */;
                return doLB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if (rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                state = state | (longCast0 << 19) /* set-implicit-index doLI(long, int) */;
                this.state_ = state = state | 0b0010_0000_0000 /* add-active doLI(long, int) */;
                return doLI(frameValue, leftNodeValue_, rightNodeValue_);
            }
            int longCast1;
            if ((longCast1 = PythonTypesGen.specializeImplicitLong(rightNodeValue)) != 0) {
                long rightNodeValue_ = PythonTypesGen.asImplicitLong(longCast1, rightNodeValue);
                // The long-long case records both indices, the left one at bit 19 and the right
                // one at bit 17, before it sets bit 10.
                state = state | (longCast0 << 19) /* set-implicit-index doLI(long, long) */;
                state = state | (longCast1 << 17) /* set-implicit-index doLI(long, long) */;
                this.state_ = state = state | 0b0100_0000_0000 /* add-active doLI(long, long) */;
                return doLI(frameValue, leftNodeValue_, rightNodeValue_);
            }
            if (rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                // This case records only the left index, because the right operand is matched by a
                // plain instanceof Double.
                state = state | (longCast0 << 19) /* set-implicit-index doLI(long, double) */;
                this.state_ = state = state | 0b1000_0000_0000 /* add-active doLI(long, double) */;
                return doLI(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        // A left Double is the last typed group. A pair whose left operand fits none of the
        // groups, or whose right operand fits none of its group's cases, ends at doGeneric.
        if (leftNodeValue instanceof Double) {
            double leftNodeValue_ = (double) leftNodeValue;
            if (rightNodeValue instanceof Boolean) {
                boolean rightNodeValue_ = (boolean) rightNodeValue;
                this.state_ = state = state | 0b0001_0000_0000_0000 /* add-active doDB(double, boolean) */;
                return doDB(frameValue, leftNodeValue_, rightNodeValue_);
            } else if (rightNodeValue instanceof Integer) {
                int rightNodeValue_ = (int) rightNodeValue;
                this.state_ = state = state | 0b0010_0000_0000_0000 /* add-active doDI(double, int) */;
                return doDI(frameValue, leftNodeValue_, rightNodeValue_);
            }
            int longCast1;
            if ((longCast1 = PythonTypesGen.specializeImplicitLong(rightNodeValue)) != 0) {
                long rightNodeValue_ = PythonTypesGen.asImplicitLong(longCast1, rightNodeValue);
                state = state | (longCast1 << 17) /* set-implicit-index doDL(double, long) */;
                this.state_ = state = state | 0b0100_0000_0000_0000 /* add-active doDL(double, long) */;
                return doDL(frameValue, leftNodeValue_, rightNodeValue_);
            }
            if (rightNodeValue instanceof Double) {
                double rightNodeValue_ = (double) rightNodeValue;
                this.state_ = state = state | 0b1000_0000_0000_0000 /* add-active doDD(double, double) */;
                return doDD(frameValue, leftNodeValue_, rightNodeValue_);
            }
        }
        // The catch-all sets bit 16. Earlier typed bits stay set, so later calls still try the
        // typed cases first and use doGeneric only for pairs that miss them.
        this.state_ = state = state | 0b1_0000_0000_0000_0000 /* add-active doGeneric(Object, Object) */;
        return doGeneric(frameValue, leftNodeValue, rightNodeValue);
    }

    /**
     * Reports UNINITIALIZED when none of the 17 specialization bits is set, MONOMORPHIC when
     * exactly one is set, and POLYMORPHIC otherwise. The implicit-long index bits are masked out.
     */
    @Override
    public NodeCost getCost() {
        int state = state_;
        if ((state & 0b1_1111_1111_1111_1111) == 0 /* no specialization active */) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & 0b1_1111_1111_1111_1111 & (state & 0b1_1111_1111_1111_1111) - 1) == 0 /* exactly one specialization active */) {
            return NodeCost.MONOMORPHIC;
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Unboxes a Boolean result. Any other value, including null, is thrown back inside an
     * UnexpectedResultException, so a caller that expected a boolean can still recover the actual
     * value.
     */
    private static boolean expectBoolean(Object value) throws UnexpectedResultException {
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        throw new UnexpectedResultException(value);
    }

    /**
     * The public factory. It passes its arguments unchanged to the private constructor, and the
     * new node starts with state_ at 0, meaning no specialization is active.
     */
    public static BinaryComparisonNode create(String magicMethod, String magicReverseMethod, String operation, ExpressionNode leftNode, ExpressionNode rightNode) {
        return new BinaryComparisonNodeGen(magicMethod, magicReverseMethod, operation, leftNode, rightNode);
    }

}
