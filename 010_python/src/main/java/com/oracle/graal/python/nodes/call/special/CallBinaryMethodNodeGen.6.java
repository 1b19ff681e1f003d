/*
 * Dispatches a call to a two-argument builtin on primitive operands, running a cached builtin node
 * directly so the arguments need not be boxed. executeBool takes long operands and returns a
 * boolean; executeDouble takes and returns doubles. Each method reads state_ once. If any of bits
 * 28–36 is set, it goes to the generic executeObject path. Otherwise it walks the cache lists of
 * the active specializations, matching either the exact PBuiltinFunction (whose assumption must
 * still be valid) or that function's call target. A hit runs the specialization; a miss, a stale
 * assumption or an unusable frame ends in executeAndSpecialize; an UnexpectedResultException
 * switches that specialization off under the node lock and still returns the value the exception
 * carries.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.concurrent.locks.Lock;

/**
 * Node whose state_ and exclude_ bit sets describe which specializations are active or ruled out;
 * each active specialization keeps its cache entries in one of the child lists declared below.
 */
@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    /**
     * Bit layout used in this class: bits 16–19 mark the four long specializations, bits 20–23 the
     * four double ones, and bits 28–36 more general ones that force the object path. Two-bit
     * fields at 37–38 and 39–40 select the implicit long conversion for the second and third
     * arguments. CompilationFinal lets compiled code treat the value as a constant; the writes
     * shown here happen under getLock().
     */
    @CompilerDirectives.CompilationFinal private volatile long state_;
    /**
     * Each catch block below sets a bit here with |=, at the same position as the state_ bit it
     * clears, to record a specialization that produced a result of the wrong type.
     */
    @CompilerDirectives.CompilationFinal private volatile long exclude_;

    /**
     * Head of the chain of entries keyed by PBuiltinFunction identity; each entry's constructor
     * receives the entry that follows it.
     */
    @Node.Child private CallBoolLongSingleData callBoolLongSingle_cache;
    @Node.Child private CallBoolLongSingleReverseData callBoolLongSingleReverse_cache;
    /**
     * Entries keyed by RootCallTarget, so different function objects sharing one call target reuse
     * the same entry.
     */
    @Node.Child private CallBoolLongData callBoolLong_cache;
    @Node.Child private CallBoolLongReverseData callBoolLongReverse_cache;
    /**
     * The double caches mirror the four long caches above and are guarded by state bits 20–23
     * instead of 16–19.
     */
    @Node.Child private CallDoubleSingleData callDoubleSingle_cache;
    @Node.Child private CallDoubleSingleReverseData callDoubleSingleReverse_cache;
    @Node.Child private CallDoubleData callDouble_cache;
    @Node.Child private CallDoubleReverseData callDoubleReverse_cache;

    /**
     * ExplodeLoop lets the compiler unroll the while loops over the cache chains, which are built
     * from compilation-final child nodes.
     */
    @ExplodeLoop
    @Override
    public boolean executeBool(Frame frameValue, Object arg0Value, long arg1Value, long arg2Value) throws UnexpectedResultException {
        // Local snapshot so that every check below sees one consistent bit set, even if another
        // thread updates state_ meanwhile.
        long state = state_;
        // 0x1ff0000000L covers bits 28–36; only this path pays for boxing with Long.valueOf.
        if ((state & 0x1ff0000000L) != 0L) {
            // more general specializations are active: use the generic path
            return expectBoolean(executeObject(frameValue, arg0Value, Long.valueOf(arg1Value), Long.valueOf(arg2Value)));
        }
        // 0b1111 << 16 is 0xF0000, i.e. bits 16–19: the whole block is skipped unless some long
        // specialization is active and the callee is a PBuiltinFunction.
        if ((state & 0b1111 << 16) != 0 && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            // The two bits at 37–38 are shifted down to a small index. For example, bits 37–38 =
            // 0b10 give (state & 0x6000000000L) >>> 37 = 2, which PythonTypesGen uses to check and
            // convert the boxed argument. If the check fails, control drops to
            // executeAndSpecialize at the end.
            if (PythonTypesGen.isImplicitLong((int) ((state & 0x6000000000L) >>> 37), Long.valueOf(arg1Value))) {
                long arg1Value_ = PythonTypesGen.asImplicitLong((int) ((state & 0x6000000000L) >>> 37), Long.valueOf(arg1Value));
                // The same conversion for the third argument, using the field at bits 39–40 (mask
                // 0x18000000000L, shift 39).
                if (PythonTypesGen.isImplicitLong((int) ((state & 0x18000000000L) >>> 39), Long.valueOf(arg2Value))) {
                    long arg2Value_ = PythonTypesGen.asImplicitLong((int) ((state & 0x18000000000L) >>> 39), Long.valueOf(arg2Value));
                    // Forward identity-keyed variant; it is failed over at bit 16 (0x10000).
                    if ((state & 0b1 << 16) != 0 /* is-active callBoolLongSingle(VirtualFrame, PBuiltinFunction, long, long, PBuiltinFunction, boolean, PythonBinaryBuiltinNode, boolean) */) {
                        CallBoolLongSingleData s1_ = callBoolLongSingle_cache;
                        while (s1_ != null) {
                            // A stale assumption makes the entry unusable. It is unlinked and the
                            // call re-specializes with the already converted arguments; the later
                            // entries of the chain are not tried.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolLongSingle_(s1_);
                                return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_));
                            }
                            // Identity match on the exact function object; on a mismatch the loop
                            // moves to the next entry.
                            if (arg0Value_ == s1_.cachedFunc_) {
                                assert s1_.builtinNode_ != null;
                                assert !s1_.isReverse_;
                                // A null frame is accepted only when the entry recorded that its
                                // builtin does not use the frame; otherwise this entry is skipped
                                // even though the function matched.
                                if (frameValue != null || s1_.unusedFrame_) {
                                    try {
                                        return callBoolLongSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s1_.cachedFunc_, s1_.isReverse_, s1_.builtinNode_, s1_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        // The result did not fit the primitive return type. Under
                                        // the node lock the specialization is disabled: its
                                        // exclude_ bit is set, state_ bit 16 is cleared and its
                                        // whole cache list is dropped.
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0b1 << 16;
                                            state_ &= ~0x10000L;
                                            callBoolLongSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        // The boxed value carried by the exception is still
                                        // returned, after expectBoolean checks its type.
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            // Advance along the chain; reaching null means no entry of this
                            // specialization matched.
                            s1_ = s1_.next_;
                        }
                    }
                    // Reverse counterpart: same lookup, but every entry has isReverse_ set, and a
                    // type failure clears bit 17 (0x20000).
                    if ((state & 0b1 << 17) != 0 /* is-active callBoolLongSingleReverse(VirtualFrame, PBuiltinFunction, long, long, PBuiltinFunction, boolean, PythonBinaryBuiltinNode, boolean) */) {
                        CallBoolLongSingleReverseData s2_ = callBoolLongSingleReverse_cache;
                        while (s2_ != null) {
                            if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolLongSingleReverse_(s2_);
                                return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_));
                            }
                            if (arg0Value_ == s2_.cachedFunc_) {
                                assert s2_.builtinNode_ != null;
                                assert s2_.isReverse_;
                                if (frameValue != null || s2_.unusedFrame_) {
                                    try {
                                        return callBoolLongSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s2_.cachedFunc_, s2_.isReverse_, s2_.builtinNode_, s2_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0b1 << 17;
                                            state_ &= ~0x20000L;
                                            callBoolLongSingleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s2_ = s2_.next_;
                        }
                    }
                    // Call-target-keyed forward variant at bit 18 (0x40000); these entries carry
                    // no assumption, so none is checked.
                    if ((state & 0b1 << 18) != 0 /* is-active callBoolLong(VirtualFrame, PBuiltinFunction, long, long, RootCallTarget, boolean, PythonBinaryBuiltinNode, boolean) */) {
                        CallBoolLongData s3_ = callBoolLong_cache;
                        while (s3_ != null) {
                            // Compares the function's RootCallTarget by reference, so any function
                            // object that has the cached target matches.
                            if (arg0Value_.getCallTarget() == s3_.ct_) {
                                assert s3_.builtinNode_ != null;
                                assert !s3_.isReverse_;
                                if (frameValue != null || s3_.unusedFrame_) {
                                    try {
                                        return callBoolLong((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s3_.ct_, s3_.isReverse_, s3_.builtinNode_, s3_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0b1 << 18;
                                            state_ &= ~0x40000L;
                                            callBoolLong_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s3_ = s3_.next_;
                        }
                    }
                    // Call-target-keyed reverse variant at bit 19 (0x80000).
                    if ((state & 0b1 << 19) != 0 /* is-active callBoolLongReverse(VirtualFrame, PBuiltinFunction, long, long, RootCallTarget, boolean, PythonBinaryBuiltinNode, boolean) */) {
                        CallBoolLongReverseData s4_ = callBoolLongReverse_cache;
                        while (s4_ != null) {
                            if (arg0Value_.getCallTarget() == s4_.ct_) {
                                assert s4_.builtinNode_ != null;
                                assert s4_.isReverse_;
                                if (frameValue != null || s4_.unusedFrame_) {
                                    try {
                                        return callBoolLongReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s4_.ct_, s4_.isReverse_, s4_.builtinNode_, s4_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0b1 << 19;
                                            state_ &= ~0x80000L;
                                            callBoolLongReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s4_ = s4_.next_;
                        }
                    }
                }
            }
        }
        // Reached when no long bit is set, the callee is not a PBuiltinFunction, a conversion
        // fails or no entry matches. Execution leaves compiled code and invalidates it, then
        // specializes with the original, unconverted arguments.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value));
    }

    /**
     * Same flow as executeBool, but for double operands: there is no implicit conversion step, and
     * the doubles are passed to the specializations unchanged.
     */
    @ExplodeLoop
    @Override
    public double executeDouble(Frame frameValue, Object arg0Value, double arg1Value, double arg2Value) throws UnexpectedResultException {
        long state = state_;
        // Same mask over bits 28–36; here the operands are boxed with Double.valueOf.
        if ((state & 0x1ff0000000L) != 0L) {
            // more general specializations are active: use the generic path
            return expectDouble(executeObject(frameValue, arg0Value, Double.valueOf(arg1Value), Double.valueOf(arg2Value)));
        }
        // 0b1111 << 20 is 0xF00000, bits 20–23, the four double specializations.
        if ((state & 0b1111 << 20) != 0 && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            // Forward identity-keyed double variant at bit 20 (0x100000).
            if ((state & 0b1 << 20) != 0 /* is-active callDoubleSingle(VirtualFrame, PBuiltinFunction, double, double, PBuiltinFunction, boolean, PythonBinaryBuiltinNode, boolean) */) {
                CallDoubleSingleData s1_ = callDoubleSingle_cache;
                while (s1_ != null) {
                    // As in the long path, an invalid assumption removes the entry and
                    // re-specializes at once.
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallDoubleSingle_(s1_);
                        return expectDouble(executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value));
                    }
                    if (arg0Value_ == s1_.cachedFunc_) {
                        assert s1_.builtinNode_ != null;
                        assert !s1_.isReverse_;
                        // A null frame is usable only when the entry marks the frame as unused.
                        if (frameValue != null || s1_.unusedFrame_) {
                            try {
                                return callDoubleSingle((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s1_.cachedFunc_, s1_.isReverse_, s1_.builtinNode_, s1_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                // Disables the specialization under the node lock: sets exclude_
                                // bit 20, clears state_ bit 20 and drops its cache before the
                                // carried value is returned.
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ |= 0b1 << 20;
                                    state_ &= ~0x100000L;
                                    callDoubleSingle_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectDouble(ex.getResult());
                            }
                        }
                    }
                    s1_ = s1_.next_;
                }
            }
            // Reverse identity-keyed double variant at bit 21 (0x200000); its entries assert
            // isReverse_.
            if ((state & 0b1 << 21) != 0 /* is-active callDoubleSingleReverse(VirtualFrame, PBuiltinFunction, double, double, PBuiltinFunction, boolean, PythonBinaryBuiltinNode, boolean) */) {
                CallDoubleSingleReverseData s2_ = callDoubleSingleReverse_cache;
                while (s2_ != null) {
                    if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallDoubleSingleReverse_(s2_);
                        return expectDouble(executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value));
                    }
                    if (arg0Value_ == s2_.cachedFunc_) {
                        assert s2_.builtinNode_ != null;
                        assert s2_.isReverse_;
                        if (frameValue != null || s2_.unusedFrame_) {
                            try {
                                return callDoubleSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s2_.cachedFunc_, s2_.isReverse_, s2_.builtinNode_, s2_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ |= 0b1 << 21;
                                    state_ &= ~0x200000L;
                                    callDoubleSingleReverse_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectDouble(ex.getResult());
                            }
                        }
                    }
                    s2_ = s2_.next_;
                }
            }
            // Call-target-keyed forward double variant at bit 22 (0x400000), with no assumption
            // check.
            if ((state & 0b1 << 22) != 0 /* is-active callDouble(VirtualFrame, PBuiltinFunction, double, double, RootCallTarget, boolean, PythonBinaryBuiltinNode, boolean) */) {
                CallDoubleData s3_ = callDouble_cache;
                while (s3_ != null) {
                    // Reference comparison of call targets, as in the long path.
                    if (arg0Value_.getCallTarget() == s3_.ct_) {
                        assert s3_.builtinNode_ != null;
                        assert !s3_.isReverse_;
                        if (frameValue != null || s3_.unusedFrame_) {
                            try {
                                return callDouble((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s3_.ct_, s3_.isReverse_, s3_.builtinNode_, s3_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ |= 0b1 << 22;
                                    state_ &= ~0x400000L;
                                    callDouble_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectDouble(ex.getResult());
                            }
                        }
                    }
                    s3_ = s3_.next_;
                }
            }
            // Call-target-keyed reverse double variant at bit 23 (0x800000).
            if ((state & 0b1 << 23) != 0 /* is-active callDoubleReverse(VirtualFrame, PBuiltinFunction, double, double, RootCallTarget, boolean, PythonBinaryBuiltinNode, boolean) */) {
                CallDoubleReverseData s4_ = callDoubleReverse_cache;
                while (s4_ != null) {
                    if (arg0Value_.getCallTarget() == s4_.ct_) {
                        assert s4_.builtinNode_ != null;
                        assert s4_.isReverse_;
                        if (frameValue != null || s4_.unusedFrame_) {
                            try {
                                return callDoubleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s4_.ct_, s4_.isReverse_, s4_.builtinNode_, s4_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ |= 0b1 << 23;
                                    state_ &= ~0x800000L;
                                    callDoubleReverse_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectDouble(ex.getResult());
                            }
                        }
                    }
                    s4_ = s4_.next_;
                }
            }
        }
        // Slow path for double operands, taken under the same conditions as the long fallback.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value));
    }

    /**
     * Cache entry for the forward identity-keyed long specialization; entries are linked through
     * next_.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolLongSingleData extends Node {

        /**
         * Declared as a child so that every entry in the chain belongs to the node tree and can be
         * unrolled by ExplodeLoop.
         */
        @Node.Child CallBoolLongSingleData next_;
        /**
         * Compared with == against the callee, so only this exact function object hits the entry.
         */
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        /**
         * Node that runs the builtin; it is asserted non-null on every hit.
         */
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        /**
         * When true, the entry may be used with a null frame.
         */
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Checked before the identity test; once it is invalid, the entry is removed on the next
         * lookup.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallBoolLongSingleData(CallBoolLongSingleData next_) {
            this.next_ = next_;
        }

        /**
         * NONE marks the entry as a holder of cached values and not as a node that does work of
         * its own.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Makes the protected Node.insert callable from the enclosing class, adopting a child
            // node under this entry.
            return super.insert(node);
        }

    }
    /**
     * Entry for the reverse identity-keyed long variant; its fields mirror the forward entry, and
     * isReverse_ is asserted true on every hit.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolLongSingleReverseData extends Node {

        @Node.Child CallBoolLongSingleReverseData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallBoolLongSingleReverseData(CallBoolLongSingleReverseData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }
    /**
     * Entry for the call-target-keyed forward long variant; it has no assumption field.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolLongData extends Node {

        @Node.Child CallBoolLongData next_;
        /**
         * Compared by reference with the callee's getCallTarget().
         */
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallBoolLongData(CallBoolLongData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }
    /**
     * Entry for the call-target-keyed reverse long variant, chained through next_ like the others.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolLongReverseData extends Node {

        @Node.Child CallBoolLongReverseData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallBoolLongReverseData(CallBoolLongReverseData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }
    /**
     * Entry for the forward identity-keyed double variant, with the same fields and roles as the
     * long one.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallDoubleSingleData extends Node {

        @Node.Child CallDoubleSingleData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        /**
         * The following entry is passed in, so a new entry is placed in front of the entries that
         * already exist.
         */
        CallDoubleSingleData(CallDoubleSingleData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }
}
