/*
 * Dispatches a binary call, with a function object and two operands, to a builtin and returns its
 * result as a Java boolean. It does this through per-shape caches of builtin nodes, chosen by the
 * types of the two operands: boolean, int, implicitly converted long, or double. The volatile
 * `state_` bitmask says which cache chains are active. `executeBool` tests those bits, walks each
 * active chain, and calls the first entry whose function or call target matches. A miss, a stale
 * assumption or a non-boolean result sends control back to `executeAndSpecialize`, or it clears
 * that chain's state bit and sets its `exclude_` bit.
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
 * Specialized form of `CallBinaryMethodNode`. Its cache fields are child nodes, each heading a
 * singly linked chain, and are enabled one by one through bits of `state_`. The shown path reads
 * these chains but never adds entries to them.
 */
@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    @CompilerDirectives.CompilationFinal private volatile long state_;
    /**
     * Bitmask using the same bit positions as `state_`. A bit is set here when a chain is dropped
     * because its builtin returned something other than a boolean. It is always changed together
     * with clearing the matching `state_` bit.
     */
    @CompilerDirectives.CompilationFinal private volatile long exclude_;
    /**
     * Chain for boolean operands that matches on the exact `PBuiltinFunction` instance and depends
     * on an assumption. It is read only when bit 0x1 of `state_` is set.
     */
    @Node.Child private CallBoolSingleData callBoolSingle_cache;
    /**
     * Same as the chain above but for entries flagged as reverse. It is guarded by bit 0x2.
     */
    @Node.Child private CallBoolSingleReverseData callBoolSingleReverse_cache;
    /**
     * Chain for boolean operands that matches on the function's call target rather than its
     * identity, so distinct function objects sharing one target reuse an entry. It is guarded by
     * bit 0x4.
     */
    @Node.Child private CallBoolData callBool_cache;
    /**
     * Reverse counterpart of the call-target chain for boolean operands. It is guarded by bit 0x8.
     */
    @Node.Child private CallBoolReverseData callBoolReverse_cache;
    /**
     * Identity-keyed chain for two int operands. It is guarded by bit 0x100.
     */
    @Node.Child private CallBoolIntSingleData callBoolIntSingle_cache;
    /**
     * Identity-keyed reverse chain for int operands. It is guarded by bit 0x200.
     */
    @Node.Child private CallBoolIntSingleReverseData callBoolIntSingleReverse_cache;
    /**
     * Call-target-keyed chains for int operands, normal and reverse. They are guarded by bits
     * 0x400 and 0x800.
     */
    @Node.Child private CallBoolIntData callBoolInt_cache;
    @Node.Child private CallBoolIntReverseData callBoolIntReverse_cache;
    /**
     * Chains for operands accepted by `PythonTypesGen.isImplicitLong`. They occupy bits 0x10000
     * through 0x80000 in the same order as the int group: identity, identity reverse, target,
     * target reverse.
     */
    @Node.Child private CallBoolLongSingleData callBoolLongSingle_cache;
    @Node.Child private CallBoolLongSingleReverseData callBoolLongSingleReverse_cache;
    @Node.Child private CallBoolLongData callBoolLong_cache;
    @Node.Child private CallBoolLongReverseData callBoolLongReverse_cache;
    /**
     * Chains for two double operands. They occupy bits 0x1000000 through 0x8000000 in the same
     * order as the other groups.
     */
    @Node.Child private CallBoolDoubleSingleData callBoolDoubleSingle_cache;
    @Node.Child private CallBoolDoubleSingleReverseData callBoolDoubleSingleReverse_cache;
    @Node.Child private CallBoolDoubleData callBoolDouble_cache;
    @Node.Child private CallBoolDoubleReverseData callBoolDoubleReverse_cache;

    /**
     * One cached case of the boolean identity chain. It holds the function it was made for, the
     * builtin node to run, and the assumption that must still hold for the entry to be used.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolSingleData extends Node {

        /**
         * Link to the next entry; `executeBool` follows it until it reaches null. The constructor
         * takes the current head, so an entry is built in front of the existing chain.
         */
        @Node.Child CallBoolSingleData next_;
        /**
         * Compared with `==` against the incoming function, so only that exact object hits this
         * entry.
         */
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        /**
         * Always false for entries in this chain, as the assertion in `executeBool` checks. It is
         * passed unchanged to `callBoolSingle`.
         */
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        /**
         * Builtin node that does the work. It is a child so that it is adopted into the tree, and
         * asserted non-null before each use.
         */
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        /**
         * When true, the entry may be used even when the frame passed in is null; otherwise a null
         * frame skips the entry.
         */
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Checked on every visit before the identity test. Once it is invalid, the entry is
         * removed and the call is re-specialized, even if a later entry would have matched.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallBoolSingleData(CallBoolSingleData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            // Exposes the protected `Node.insert` so the enclosing node can adopt a new child,
            // such as `builtinNode_`, into this entry.
            return (T) super.insert(n);
        }
    }

    /**
     * Entry type for the reverse identity chain. It has the same layout as `CallBoolSingleData`,
     * but its `isReverse_` is asserted true.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolSingleReverseData extends Node {

        @Node.Child CallBoolSingleReverseData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        /**
         * Always true here. `callBoolSingleReverse` receives it along with the operands in the
         * order they arrived.
         */
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallBoolSingleReverseData(CallBoolSingleReverseData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }
    }

    /**
     * Entry type for the call-target chain. It has no assumption field, so it stays usable as long
     * as the function's call target compares equal.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolData extends Node {

        @Node.Child CallBoolData next_;
        /**
         * Matched by identity against `getCallTarget()` of the incoming function. For example, two
         * `PBuiltinFunction` objects returning the same target object both hit this one entry.
         */
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallBoolData(CallBoolData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }
    }

    /**
     * Reverse counterpart of `CallBoolData`. Its `isReverse_` is asserted true, and the call goes
     * to `callBoolReverse`.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolReverseData extends Node {

        @Node.Child CallBoolReverseData next_;
        /**
         * Call target this entry was made for, compared with `==` on every lookup.
         */
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallBoolReverseData(CallBoolReverseData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }
    }

    @Override
    @ExplodeLoop
    public boolean executeBool(Frame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) throws UnexpectedResultException {
        // Reads the volatile field once, so every test below sees the same snapshot even if
        // another thread changes `state_` meanwhile.
        long state = state_;
        // When any of these bits are active, this typed path is bypassed. `executeObject` computes
        // the result, and `expectBoolean` narrows it.
        if ((state & 0x1ff0000000L) != 0L) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value, arg2Value));
        }
        // 0xf0f0f0f is the union of all sixteen chain bits. If none are active, or the first
        // argument is not a `PBuiltinFunction`, every chain is skipped at once.
        if ((state & 0xf0f0f0fL) != 0L && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction builtinFunctionValue = (PBuiltinFunction) arg0Value;
            // Boolean group: the first operand must be a boxed `Boolean` and at least one of bits
            // 0-3 must be active. The second operand is tested separately just below.
            if ((state & 0xfL) != 0L && arg1Value instanceof Boolean) {
                boolean booleanValue = (boolean) arg1Value;
                if (arg2Value instanceof Boolean) {
                    boolean booleanValue1 = (boolean) arg2Value;
                    // Bit 0x1 enables the identity chain. For example, if `state` is 0x5, this
                    // chain and the call-target chain at 0x4 are searched, but the reverse chains
                    // are not.
                    if ((state & 1L) != 0L) {
                        CallBoolSingleData s1_ = callBoolSingle_cache;
                        while (s1_ != null) {
                            // An invalid assumption is handled before the identity test. Execution
                            // leaves compiled code, the stale entry is removed, and the call is
                            // re-specialized with the already unboxed operands.
                            if ((!Assumption.isValidAssumption(s1_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolSingle_(s1_);
                                return expectBoolean(executeAndSpecialize(frameValue, builtinFunctionValue, booleanValue, booleanValue1));
                            }
                            // Reference equality: an equal but distinct function object does not
                            // match, and the walk moves to the next entry.
                            if ((builtinFunctionValue == s1_.cachedFunc_)) {
                                assert (s1_.builtinNode_ != null);
                                assert (!s1_.isReverse_);
                                // A null frame is accepted only if the entry recorded that its
                                // builtin does not need one. Otherwise this entry is passed over
                                // and the walk continues.
                                if ((((VirtualFrame) frameValue) != null || s1_.unusedFrame_)) {
                                    try {
                                        // The unboxed operands and every cached field of the entry
                                        // are handed to the case method, which returns the boolean
                                        // directly.
                                        return callBoolSingle((VirtualFrame) frameValue, builtinFunctionValue, booleanValue, booleanValue1, s1_.cachedFunc_, s1_.isReverse_, s1_.builtinNode_, s1_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        // A non-boolean result arrives as
                                        // `UnexpectedResultException`. The lock is held while
                                        // `exclude_`, `state_` and the chain head change together,
                                        // so code taking the same lock sees them updated as one
                                        // step.
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // drop this specialization and never pick it again
                                            exclude_ |= 1L;
                                            state_ &= ~1L;
                                            // Clearing the head drops every entry of this chain,
                                            // not only the one that failed.
                                            callBoolSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        // The value already computed is still returned through
                                        // `expectBoolean`, so the builtin is not run a second
                                        // time.
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    // Bit 0x2 enables the reverse identity chain. It is checked the same way:
                    // assumption first, then identity, then the frame condition.
                    if ((state & 2L) != 0L) {
                        CallBoolSingleReverseData s2_ = callBoolSingleReverse_cache;
                        while (s2_ != null) {
                            if ((!Assumption.isValidAssumption(s2_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolSingleReverse_(s2_);
                                return expectBoolean(executeAndSpecialize(frameValue, builtinFunctionValue, booleanValue, booleanValue1));
                            }
                            if ((builtinFunctionValue == s2_.cachedFunc_)) {
                                assert (s2_.builtinNode_ != null);
                                assert (s2_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s2_.unusedFrame_)) {
                                    try {
                                        return callBoolSingleReverse((VirtualFrame) frameValue, builtinFunctionValue, booleanValue, booleanValue1, s2_.cachedFunc_, s2_.isReverse_, s2_.builtinNode_, s2_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Sets and clears bit 0x2, matching the bit that
                                            // guards this chain.
                                            exclude_ |= 2L;
                                            state_ &= ~2L;
                                            callBoolSingleReverse_cache = null;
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
                    // Bit 0x4 enables the call-target chain. No assumption is consulted, so an
                    // entry here never triggers re-specialization by itself.
                    if ((state & 4L) != 0L) {
                        CallBoolData s3_ = callBool_cache;
                        while (s3_ != null) {
                            // `getCallTarget()` is called on every entry visited. A match needs
                            // the same target object, not the same function object.
                            if ((builtinFunctionValue.getCallTarget() == s3_.ct_)) {
                                assert (s3_.builtinNode_ != null);
                                assert (!s3_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s3_.unusedFrame_)) {
                                    try {
                                        return callBool((VirtualFrame) frameValue, builtinFunctionValue, booleanValue, booleanValue1, s3_.ct_, s3_.isReverse_, s3_.builtinNode_, s3_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 4L;
                                            state_ &= ~4L;
                                            callBool_cache = null;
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
                    // Bit 0x8 enables the reverse call-target chain, the last one tried for
                    // boolean operands.
                    if ((state & 8L) != 0L) {
                        CallBoolReverseData s4_ = callBoolReverse_cache;
                        while (s4_ != null) {
                            if ((builtinFunctionValue.getCallTarget() == s4_.ct_)) {
                                assert (s4_.builtinNode_ != null);
                                assert (s4_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s4_.unusedFrame_)) {
                                    try {
                                        return callBoolReverse((VirtualFrame) frameValue, builtinFunctionValue, booleanValue, booleanValue1, s4_.ct_, s4_.isReverse_, s4_.builtinNode_, s4_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 8L;
                                            state_ &= ~8L;
                                            callBoolReverse_cache = null;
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
            // Int group: both operands must be boxed `Integer`, and at least one of bits 8-11
            // (mask 0xf00) must be active. If the boolean group found nothing, control arrives
            // here with the same `state` snapshot.
            if ((state & 0xf00L) != 0L && arg1Value instanceof Integer) {
                int intValue = (int) arg1Value;
                if (arg2Value instanceof Integer) {
                    int intValue1 = (int) arg2Value;
                    if ((state & 0x100L) != 0L) {
                        CallBoolIntSingleData s9_ = callBoolIntSingle_cache;
                        while (s9_ != null) {
                            if ((!Assumption.isValidAssumption(s9_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolIntSingle_(s9_);
                                // Re-specializes with the unboxed ints, so the operands are not
                                // boxed again for the retry.
                                return expectBoolean(executeAndSpecialize(frameValue, builtinFunctionValue, intValue, intValue1));
                            }
                            if ((builtinFunctionValue == s9_.cachedFunc_)) {
                                assert (s9_.builtinNode_ != null);
                                assert (!s9_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s9_.unusedFrame_)) {
                                    try {
                                        return callBoolIntSingle((VirtualFrame) frameValue, builtinFunctionValue, intValue, intValue1, s9_.cachedFunc_, s9_.isReverse_, s9_.builtinNode_, s9_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // The int chains use bits 0x100 through 0x800.
                                            // Exclusion and clearing use the same bit that guarded
                                            // this chain.
                                            exclude_ |= 0x100L;
                                            state_ &= ~0x100L;
                                            callBoolIntSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s9_ = s9_.next_;
                        }
                    }
                    // Bit 0x200 enables the int reverse identity chain. It has the same check
                    // order as the boolean reverse chain.
                    if ((state & 0x200L) != 0L) {
                        CallBoolIntSingleReverseData s10_ = callBoolIntSingleReverse_cache;
                        while (s10_ != null) {
                            if ((!Assumption.isValidAssumption(s10_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolIntSingleReverse_(s10_);
                                return expectBoolean(executeAndSpecialize(frameValue, builtinFunctionValue, intValue, intValue1));
                            }
                            if ((builtinFunctionValue == s10_.cachedFunc_)) {
                                assert (s10_.builtinNode_ != null);
                                assert (s10_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s10_.unusedFrame_)) {
                                    try {
                                        return callBoolIntSingleReverse((VirtualFrame) frameValue, builtinFunctionValue, intValue, intValue1, s10_.cachedFunc_, s10_.isReverse_, s10_.builtinNode_, s10_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0x200L;
                                            state_ &= ~0x200L;
                                            callBoolIntSingleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s10_ = s10_.next_;
                        }
                    }
                    // Bit 0x400 enables the int call-target chain, with no assumption check.
                    if ((state & 0x400L) != 0L) {
                        CallBoolIntData s11_ = callBoolInt_cache;
                        while (s11_ != null) {
                            if ((builtinFunctionValue.getCallTarget() == s11_.ct_)) {
                                assert (s11_.builtinNode_ != null);
                                assert (!s11_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s11_.unusedFrame_)) {
                                    try {
                                        return callBoolInt((VirtualFrame) frameValue, builtinFunctionValue, intValue, intValue1, s11_.ct_, s11_.isReverse_, s11_.builtinNode_, s11_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0x400L;
                                            state_ &= ~0x400L;
                                            callBoolInt_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s11_ = s11_.next_;
                        }
                    }
                    // Bit 0x800 enables the int reverse call-target chain.
                    if ((state & 0x800L) != 0L) {
                        CallBoolIntReverseData s12_ = callBoolIntReverse_cache;
                        while (s12_ != null) {
                            if ((builtinFunctionValue.getCallTarget() == s12_.ct_)) {
                                assert (s12_.builtinNode_ != null);
                                assert (s12_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s12_.unusedFrame_)) {
                                    try {
                                        return callBoolIntReverse((VirtualFrame) frameValue, builtinFunctionValue, intValue, intValue1, s12_.ct_, s12_.isReverse_, s12_.builtinNode_, s12_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0x800L;
                                            state_ &= ~0x800L;
                                            callBoolIntReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s12_ = s12_.next_;
                        }
                    }
                }
            }
            // bits 37-38 and 39-40 of the state select the implicit long conversion of each argument
            if ((state & 0xf0000L) != 0L && PythonTypesGen.isImplicitLong((int) ((state & 0x6000000000L) >>> 37), arg1Value)) {
                // The two state bits give a small code that chooses how `arg1Value` is turned into
                // a long. For example, if only bit 37 of that field is set, `(state &
                // 0x6000000000L) >>> 37` is 1. The same code is used for the test and the
                // conversion, so they always agree.
                long longValue = PythonTypesGen.asImplicitLong((int) ((state & 0x6000000000L) >>> 37), arg1Value);
                // The second operand has its own two-bit code taken from bits 39-40, so the two
                // operands may be converted differently.
                if (PythonTypesGen.isImplicitLong((int) ((state & 0x18000000000L) >>> 39), arg2Value)) {
                    long longValue1 = PythonTypesGen.asImplicitLong((int) ((state & 0x18000000000L) >>> 39), arg2Value);
                    // Bit 0x10000 enables the long identity chain. The entry is given the already
                    // converted long values.
                    if ((state & 0x10000L) != 0L) {
                        CallBoolLongSingleData s17_ = callBoolLongSingle_cache;
                        while (s17_ != null) {
                            if ((!Assumption.isValidAssumption(s17_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolLongSingle_(s17_);
                                // Re-specializes with the converted longs rather than the original
                                // boxed objects.
                                return expectBoolean(executeAndSpecialize(frameValue, builtinFunctionValue, longValue, longValue1));
                            }
                            if ((builtinFunctionValue == s17_.cachedFunc_)) {
                                assert (s17_.builtinNode_ != null);
                                assert (!s17_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s17_.unusedFrame_)) {
                                    try {
                                        return callBoolLongSingle((VirtualFrame) frameValue, builtinFunctionValue, longValue, longValue1, s17_.cachedFunc_, s17_.isReverse_, s17_.builtinNode_, s17_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0x10000L;
                                            state_ &= ~0x10000L;
                                            callBoolLongSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s17_ = s17_.next_;
                        }
                    }
                    // Bit 0x20000 enables the long reverse identity chain.
                    if ((state & 0x20000L) != 0L) {
                        CallBoolLongSingleReverseData s18_ = callBoolLongSingleReverse_cache;
                        while (s18_ != null) {
                            if ((!Assumption.isValidAssumption(s18_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolLongSingleReverse_(s18_);
                                return expectBoolean(executeAndSpecialize(frameValue, builtinFunctionValue, longValue, longValue1));
                            }
                            if ((builtinFunctionValue == s18_.cachedFunc_)) {
                                assert (s18_.builtinNode_ != null);
                                assert (s18_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s18_.unusedFrame_)) {
                                    try {
                                        return callBoolLongSingleReverse((VirtualFrame) frameValue, builtinFunctionValue, longValue, longValue1, s18_.cachedFunc_, s18_.isReverse_, s18_.builtinNode_, s18_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0x20000L;
                                            state_ &= ~0x20000L;
                                            callBoolLongSingleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s18_ = s18_.next_;
                        }
                    }
                    // Bit 0x40000 enables the long call-target chain. It is matched through
                    // `getCallTarget()` with no assumption.
                    if ((state & 0x40000L) != 0L) {
                        CallBoolLongData s19_ = callBoolLong_cache;
                        while (s19_ != null) {
                            if ((builtinFunctionValue.getCallTarget() == s19_.ct_)) {
                                assert (s19_.builtinNode_ != null);
                                assert (!s19_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s19_.unusedFrame_)) {
                                    try {
                                        return callBoolLong((VirtualFrame) frameValue, builtinFunctionValue, longValue, longValue1, s19_.ct_, s19_.isReverse_, s19_.builtinNode_, s19_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0x40000L;
                                            state_ &= ~0x40000L;
                                            callBoolLong_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s19_ = s19_.next_;
                        }
                    }
                    // Bit 0x80000 enables the long reverse call-target chain.
                    if ((state & 0x80000L) != 0L) {
                        CallBoolLongReverseData s20_ = callBoolLongReverse_cache;
                        while (s20_ != null) {
                            if ((builtinFunctionValue.getCallTarget() == s20_.ct_)) {
                                assert (s20_.builtinNode_ != null);
                                assert (s20_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s20_.unusedFrame_)) {
                                    try {
                                        return callBoolLongReverse((VirtualFrame) frameValue, builtinFunctionValue, longValue, longValue1, s20_.ct_, s20_.isReverse_, s20_.builtinNode_, s20_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0x80000L;
                                            state_ &= ~0x80000L;
                                            callBoolLongReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s20_ = s20_.next_;
                        }
                    }
                }
            }
            // Double group: both operands must be boxed `Double`, and at least one of bits 24-27
            // (mask 0xf000000) must be active. No implicit conversion is tried here, so an
            // `Integer` operand never reaches these chains.
            if ((state & 0xf000000L) != 0L && arg1Value instanceof Double) {
                double doubleValue = (double) arg1Value;
                if (arg2Value instanceof Double) {
                    double doubleValue1 = (double) arg2Value;
                    // Bit 0x1000000 enables the double identity chain, with the assumption checked
                    // before the identity test.
                    if ((state & 0x1000000L) != 0L) {
                        CallBoolDoubleSingleData s25_ = callBoolDoubleSingle_cache;
                        while (s25_ != null) {
                            if ((!Assumption.isValidAssumption(s25_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolDoubleSingle_(s25_);
                                return expectBoolean(executeAndSpecialize(frameValue, builtinFunctionValue, doubleValue, doubleValue1));
                            }
                            if ((builtinFunctionValue == s25_.cachedFunc_)) {
                                assert (s25_.builtinNode_ != null);
                                assert (!s25_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s25_.unusedFrame_)) {
                                    try {
                                        return callBoolDoubleSingle((VirtualFrame) frameValue, builtinFunctionValue, doubleValue, doubleValue1, s25_.cachedFunc_, s25_.isReverse_, s25_.builtinNode_, s25_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0x1000000L;
                                            state_ &= ~0x1000000L;
                                            callBoolDoubleSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s25_ = s25_.next_;
                        }
                    }
                    // Bit 0x2000000 enables the double reverse identity chain.
                    if ((state & 0x2000000L) != 0L) {
                        CallBoolDoubleSingleReverseData s26_ = callBoolDoubleSingleReverse_cache;
                        while (s26_ != null) {
                            if ((!Assumption.isValidAssumption(s26_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolDoubleSingleReverse_(s26_);
                                return expectBoolean(executeAndSpecialize(frameValue, builtinFunctionValue, doubleValue, doubleValue1));
                            }
                            if ((builtinFunctionValue == s26_.cachedFunc_)) {
                                assert (s26_.builtinNode_ != null);
                                assert (s26_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s26_.unusedFrame_)) {
                                    try {
                                        return callBoolDoubleSingleReverse((VirtualFrame) frameValue, builtinFunctionValue, doubleValue, doubleValue1, s26_.cachedFunc_, s26_.isReverse_, s26_.builtinNode_, s26_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0x2000000L;
                                            state_ &= ~0x2000000L;
                                            callBoolDoubleSingleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s26_ = s26_.next_;
                        }
                    }
                    // Bit 0x4000000 enables the double call-target chain.
                    if ((state & 0x4000000L) != 0L) {
                        CallBoolDoubleData s27_ = callBoolDouble_cache;
                        while (s27_ != null) {
                            if ((builtinFunctionValue.getCallTarget() == s27_.ct_)) {
                                assert (s27_.builtinNode_ != null);
                                assert (!s27_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s27_.unusedFrame_)) {
                                    try {
                                        return callBoolDouble((VirtualFrame) frameValue, builtinFunctionValue, doubleValue, doubleValue1, s27_.ct_, s27_.isReverse_, s27_.builtinNode_, s27_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0x4000000L;
                                            state_ &= ~0x4000000L;
                                            callBoolDouble_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s27_ = s27_.next_;
                        }
                    }
                    // Bit 0x8000000 enables the double reverse call-target chain, the last case
                    // tried before the general fallback.
                    if ((state & 0x8000000L) != 0L) {
                        CallBoolDoubleReverseData s28_ = callBoolDoubleReverse_cache;
                        while (s28_ != null) {
                            if ((builtinFunctionValue.getCallTarget() == s28_.ct_)) {
                                assert (s28_.builtinNode_ != null);
                                assert (s28_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || s28_.unusedFrame_)) {
                                    try {
                                        return callBoolDoubleReverse((VirtualFrame) frameValue, builtinFunctionValue, doubleValue, doubleValue1, s28_.ct_, s28_.isReverse_, s28_.builtinNode_, s28_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= 0x8000000L;
                                            state_ &= ~0x8000000L;
                                            callBoolDoubleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            s28_ = s28_.next_;
                        }
                    }
                }
            }
        }
        // Reached when no active chain matched. Causes include operands of another type, no entry
        // for this function or target, or every matching entry skipped because the frame was null.
        // Compiled code is invalidated before specializing.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // `executeAndSpecialize` receives the original boxed arguments, because no single unboxed
        // form applies. Its result goes through `expectBoolean` like every other path.
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value));
    }

}
