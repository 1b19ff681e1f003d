/*
 * Dispatches a binary call whose callee is a PBuiltinFunction through chains of cached entries, so
 * that int and long operands can be passed to a builtin node without going through the generic
 * path. Each case (int or long, forward or reverse, keyed by function identity or by call target)
 * keeps its own linked chain of entry nodes. Bits in state_ record which chains are active, and
 * exclude_ records which chains were dropped. executeInt and executeLong read state_ once, walk
 * each active chain, and hand the call to the matching call* method together with that entry's
 * cached values. A miss, a stale assumption or a bypass bit sends the call to executeAndSpecialize
 * or executeObject, and a result of the wrong type disables its chain under the node lock.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.concurrent.locks.Lock;

/**
 * After creation, the fast paths write this node's state only inside the catch handlers, and only
 * while holding getLock(), so concurrent threads do not interleave updates to state_, exclude_ and
 * the chain heads.
 */
@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    /**
     * Bit set of enabled cases. 0x10, 0x20, 0x40 and 0x80 gate the four int chains in field order,
     * and 0x1000 through 0x8000 gate the four long chains in the same order. Bits 37-38 and 39-40
     * hold the values given to the implicit-long checks. Because it is compilation-final, compiled
     * code may fold it as a constant.
     */
    @CompilationFinal private volatile long state_;
    /**
     * Each catch handler sets here the same bit it clears from state_, so 0x10 marks
     * callIntSingle_cache as dropped after it produced a result of an unexpected type.
     */
    @CompilationFinal private volatile long exclude_;
    @Child private CallIntSingleData callIntSingle_cache;
    @Child private CallIntSingleReverseData callIntSingleReverse_cache;
    @Child private CallIntData callInt_cache;
    @Child private CallIntReverseData callIntReverse_cache;
    @Child private CallLongSingleData callLongSingle_cache;
    @Child private CallLongSingleReverseData callLongSingleReverse_cache;
    @Child private CallLongData callLong_cache;
    @Child private CallLongReverseData callLongReverse_cache;

    /**
     * One entry of the callIntSingle chain. It matches only the exact PBuiltinFunction held in
     * cachedFunc_, and it stays usable only while assumption0_ is valid.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntSingleData extends Node {

        /**
         * The constructor takes the old head as next_, so new entries go to the front and a scan
         * meets the newest entry first.
         */
        @Child CallIntSingleData next_;
        /**
         * Compared with == against the callee, so an equal but distinct function object misses
         * this entry.
         */
        @CompilationFinal PBuiltinFunction cachedFunc_;
        /**
         * The fast path asserts this is false for every entry of this chain.
         */
        @CompilationFinal boolean isReverse_;
        /**
         * Builtin node passed to callIntSingle. The fast path asserts it is non-null before using
         * the entry.
         */
        @Child PythonBinaryBuiltinNode builtinNode_;
        /**
         * When true, the entry may be used even with a null frame. When false and no frame is
         * given, the scan skips this entry.
         */
        @CompilationFinal boolean unusedFrame_;
        /**
         * If this assumption becomes invalid, the fast path deoptimizes, unlinks the entry with
         * removeCallIntSingle_ and respecializes instead of calling.
         */
        @CompilationFinal Assumption assumption0_;

        CallIntSingleData(CallIntSingleData next_) {
            this.next_ = next_;
        }

        /**
         * Reports NONE so that this holder node does not count as a separate specialization in
         * node cost reporting.
         */
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Node.insert is protected, so this accessor lets the outer node adopt a new child,
            // such as builtinNode_, under this entry and get it back with its own type.
            return (T) super.insert(node);
        }

    }
    /**
     * Same layout as CallIntSingleData, for the chain gated by bit 0x20. Its entries are asserted
     * to have isReverse_ set, and they are called through callIntSingleReverse.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntSingleReverseData extends Node {

        @Child CallIntSingleReverseData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        /**
         * Checked before the identity test. When it is invalid, the entry is removed with
         * removeCallIntSingleReverse_.
         */
        @CompilationFinal Assumption assumption0_;

        CallIntSingleReverseData(CallIntSingleReverseData next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }
    /**
     * Entry keyed by RootCallTarget rather than by function identity, so distinct PBuiltinFunction
     * objects that share a call target hit the same entry. No assumption is checked for it on the
     * fast path.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntData extends Node {

        @Child CallIntData next_;
        /**
         * Compared with == against arg0Value_.getCallTarget() for each lookup.
         */
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallIntData(CallIntData next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }
    /**
     * Reverse counterpart of CallIntData, gated by bit 0x80. Its entries are asserted to have
     * isReverse_ set.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntReverseData extends Node {

        @Child CallIntReverseData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallIntReverseData(CallIntReverseData next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }
    /**
     * Entry of the long chain gated by bit 0x1000. It is consulted only after both operands pass
     * the implicit-long checks in executeLong.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallLongSingleData extends Node {

        @Child CallLongSingleData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallLongSingleData(CallLongSingleData next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }
    @Override
    @ExplodeLoop
    public int executeInt(Frame frameValue, Object arg0Value, int arg1Value, int arg2Value) throws UnexpectedResultException {
        // Reading the volatile field once gives every test below the same snapshot, even if
        // another thread changes state_ during the call.
        long state_ = this.state_;
        // If any bit of 0x1ff0000000 is set, the typed chains are skipped and the executeObject
        // result is narrowed by expectInteger.
        if ((state_ & 0x1ff0000000L) != 0) {
            return expectInteger(executeObject(frameValue, arg0Value, arg1Value, arg2Value));
        }
        // 0xf0 covers bits 0x10 through 0x80, which are the four int chains. When none of them is
        // set, control drops straight to respecialization.
        if ((state_ & 0xf0L) != 0 && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            if ((state_ & 0x10L) != 0) {
                CallIntSingleData s5_ = this.callIntSingle_cache;
                while (s5_ != null) {
                    // A stale assumption ends the scan early: deoptimize, unlink just this entry,
                    // and let executeAndSpecialize handle the call rather than trying later
                    // entries.
                    if (!Assumption.isValidAssumption(s5_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallIntSingle_(s5_);
                        return expectInteger(executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value));
                    }
                    if ((arg0Value_ == (s5_.cachedFunc_))) {
                        assert (s5_.builtinNode_) != null;
                        assert !((s5_.isReverse_));
                        // Without a frame, the entry is used only if unusedFrame_ is set.
                        // Otherwise the scan moves on, and if no entry fits, the call
                        // respecializes.
                        if ((((VirtualFrame) frameValue) != null || (s5_.unusedFrame_))) {
                            try {
                                return callIntSingle(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s5_.cachedFunc_, s5_.isReverse_, s5_.builtinNode_, s5_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                {
                                    // The call returned something other than an int. Under the
                                    // lock, the chain is disabled for good: bit 0x10 goes into
                                    // exclude_, 0xffffffffffffffef (that is, ~0x10) clears only
                                    // that bit from state_, and nulling the head drops all
                                    // entries.
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0x10L;
                                        this.state_ = this.state_ & 0xffffffffffffffefL;
                                        callIntSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                }
                                // The result already computed is returned after narrowing, so the
                                // builtin is not called a second time.
                                return (expectInteger(ex.getResult()));
                            }
                        }
                    }
                    s5_ = s5_.next_;
                }
            }
            // Bit 0x20 chain. The checks are the same as above, but entries must be reverse ones
            // and are called through callIntSingleReverse.
            if ((state_ & 0x20L) != 0) {
                CallIntSingleReverseData s6_ = this.callIntSingleReverse_cache;
                while (s6_ != null) {
                    if (!Assumption.isValidAssumption(s6_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallIntSingleReverse_(s6_);
                        return expectInteger(executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value));
                    }
                    if ((arg0Value_ == (s6_.cachedFunc_))) {
                        assert (s6_.builtinNode_) != null;
                        assert (s6_.isReverse_);
                        if ((((VirtualFrame) frameValue) != null || (s6_.unusedFrame_))) {
                            try {
                                return callIntSingleReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s6_.cachedFunc_, s6_.isReverse_, s6_.builtinNode_, s6_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0x20L;
                                        // 0xffffffffffffffdf is ~0x20, so only this chain's bit is
                                        // cleared.
                                        this.state_ = this.state_ & 0xffffffffffffffdfL;
                                        callIntSingleReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                }
                                return (expectInteger(ex.getResult()));
                            }
                        }
                    }
                    s6_ = s6_.next_;
                }
            }
            // Bit 0x40 chain, matched on the callee's call target. Because there is no assumption
            // to check, a miss simply moves to the next entry.
            if ((state_ & 0x40L) != 0) {
                CallIntData s7_ = this.callInt_cache;
                while (s7_ != null) {
                    if ((arg0Value_.getCallTarget() == (s7_.ct_))) {
                        assert (s7_.builtinNode_) != null;
                        assert !((s7_.isReverse_));
                        if ((((VirtualFrame) frameValue) != null || (s7_.unusedFrame_))) {
                            try {
                                return callInt(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s7_.ct_, s7_.isReverse_, s7_.builtinNode_, s7_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0x40L;
                                        // 0xffffffffffffffbf is ~0x40, so only this chain's bit is
                                        // cleared.
                                        this.state_ = this.state_ & 0xffffffffffffffbfL;
                                        callInt_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                }
                                return (expectInteger(ex.getResult()));
                            }
                        }
                    }
                    s7_ = s7_.next_;
                }
            }
            // Bit 0x80 chain: the reverse entries keyed by call target, called through
            // callIntReverse.
            if ((state_ & 0x80L) != 0) {
                CallIntReverseData s8_ = this.callIntReverse_cache;
                while (s8_ != null) {
                    if ((arg0Value_.getCallTarget() == (s8_.ct_))) {
                        assert (s8_.builtinNode_) != null;
                        assert (s8_.isReverse_);
                        if ((((VirtualFrame) frameValue) != null || (s8_.unusedFrame_))) {
                            try {
                                return callIntReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s8_.ct_, s8_.isReverse_, s8_.builtinNode_, s8_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0x80L;
                                        // 0xffffffffffffff7f is ~0x80, so only this chain's bit is
                                        // cleared.
                                        this.state_ = this.state_ & 0xffffffffffffff7fL;
                                        callIntReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                }
                                return (expectInteger(ex.getResult()));
                            }
                        }
                    }
                    s8_ = s8_.next_;
                }
            }
        }
        // Every miss arrives here. The code leaves compiled code and discards it, then passes the
        // original arguments to executeAndSpecialize and narrows the result to int.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectInteger(executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value));
    }

    /**
     * Long fast path. The second and third arguments arrive as Object and must pass the
     * implicit-long checks before the four long chains are tried, in the same order as in
     * executeInt.
     */
    @Override
    @ExplodeLoop
    public long executeLong(Frame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) throws UnexpectedResultException {
        long state_ = this.state_;
        // If any bypass bit in 0x1ff0000000 is set, the call goes to executeObject and the result
        // is narrowed by expectLong.
        if ((state_ & 0x1ff0000000L) != 0) {
            return expectLong(executeObject(frameValue, arg0Value, arg1Value, arg2Value));
        }
        // 0xf000 covers the four long-chain bits 0x1000, 0x2000, 0x4000 and 0x8000.
        if ((state_ & 0xf000L) != 0 && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            // Masking with 0x6000000000 and shifting right by 37 extracts bits 37-38 as a value
            // from 0 to 3; for example, a state with only bit 38 of that field set yields 2. That
            // value is passed to both isImplicitLong and asImplicitLong for arg1Value.
            if (PythonTypesGen.isImplicitLong((int) ((state_ & 0x6000000000L) >>> 37), arg1Value)) {
                long arg1Value_ = PythonTypesGen.asImplicitLong((int) ((state_ & 0x6000000000L) >>> 37), arg1Value);
                // The same extraction for arg2Value uses bits 39-40 (mask 0x18000000000, shift
                // 39). If either check fails, no long chain is tried.
                if (PythonTypesGen.isImplicitLong((int) ((state_ & 0x18000000000L) >>> 39), arg2Value)) {
                    long arg2Value_ = PythonTypesGen.asImplicitLong((int) ((state_ & 0x18000000000L) >>> 39), arg2Value);
                    if ((state_ & 0x1000L) != 0) {
                        CallLongSingleData s13_ = this.callLongSingle_cache;
                        while (s13_ != null) {
                            // Unlike the final fallback, this exit passes the already converted
                            // long values to executeAndSpecialize.
                            if (!Assumption.isValidAssumption(s13_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallLongSingle_(s13_);
                                return expectLong(executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_));
                            }
                            // Identity match on the PBuiltinFunction, the same as in the int
                            // single chain.
                            if ((arg0Value_ == (s13_.cachedFunc_))) {
                                assert (s13_.builtinNode_) != null;
                                assert !((s13_.isReverse_));
                                if ((((VirtualFrame) frameValue) != null || (s13_.unusedFrame_))) {
                                    try {
                                        return callLongSingle(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s13_.cachedFunc_, s13_.isReverse_, s13_.builtinNode_, s13_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        {
                                            Lock lock = getLock();
                                            lock.lock();
                                            try {
                                                // 0xffffffffffffefff is ~0x1000, so only the
                                                // callLongSingle bit is cleared while its bit is
                                                // recorded in exclude_.
                                                exclude_ = exclude_ | 0x1000L;
                                                this.state_ = this.state_ & 0xffffffffffffefffL;
                                                callLongSingle_cache = null;
                                            } finally {
                                                lock.unlock();
                                            }
                                        }
                                        return (expectLong(ex.getResult()));
                                    }
                                }
                            }
                            s13_ = s13_.next_;
                        }
                    }
                    // Bit 0x2000 chain: reverse entries keyed by function identity, each guarded
                    // by its own assumption.
                    if ((state_ & 0x2000L) != 0) {
                        CallLongSingleReverseData s14_ = this.callLongSingleReverse_cache;
                        while (s14_ != null) {
                            if (!Assumption.isValidAssumption(s14_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallLongSingleReverse_(s14_);
                                return expectLong(executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_));
                            }
                            if ((arg0Value_ == (s14_.cachedFunc_))) {
                                assert (s14_.builtinNode_) != null;
                                assert (s14_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || (s14_.unusedFrame_))) {
                                    try {
                                        return callLongSingleReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s14_.cachedFunc_, s14_.isReverse_, s14_.builtinNode_, s14_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        {
                                            Lock lock = getLock();
                                            lock.lock();
                                            try {
                                                exclude_ = exclude_ | 0x2000L;
                                                // 0xffffffffffffdfff is ~0x2000, so only this
                                                // chain's bit is cleared.
                                                this.state_ = this.state_ & 0xffffffffffffdfffL;
                                                callLongSingleReverse_cache = null;
                                            } finally {
                                                lock.unlock();
                                            }
                                        }
                                        return (expectLong(ex.getResult()));
                                    }
                                }
                            }
                            s14_ = s14_.next_;
                        }
                    }
                    // Bit 0x4000 chain, keyed by call target and checked without any assumption.
                    if ((state_ & 0x4000L) != 0) {
                        CallLongData s15_ = this.callLong_cache;
                        while (s15_ != null) {
                            if ((arg0Value_.getCallTarget() == (s15_.ct_))) {
                                assert (s15_.builtinNode_) != null;
                                assert !((s15_.isReverse_));
                                if ((((VirtualFrame) frameValue) != null || (s15_.unusedFrame_))) {
                                    try {
                                        return callLong(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s15_.ct_, s15_.isReverse_, s15_.builtinNode_, s15_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        {
                                            Lock lock = getLock();
                                            lock.lock();
                                            try {
                                                exclude_ = exclude_ | 0x4000L;
                                                // 0xffffffffffffbfff is ~0x4000, so only this
                                                // chain's bit is cleared.
                                                this.state_ = this.state_ & 0xffffffffffffbfffL;
                                                callLong_cache = null;
                                            } finally {
                                                lock.unlock();
                                            }
                                        }
                                        return (expectLong(ex.getResult()));
                                    }
                                }
                            }
                            s15_ = s15_.next_;
                        }
                    }
                    // Bit 0x8000 chain: reverse entries keyed by call target, called through
                    // callLongReverse.
                    if ((state_ & 0x8000L) != 0) {
                        CallLongReverseData s16_ = this.callLongReverse_cache;
                        while (s16_ != null) {
                            if ((arg0Value_.getCallTarget() == (s16_.ct_))) {
                                assert (s16_.builtinNode_) != null;
                                assert (s16_.isReverse_);
                                if ((((VirtualFrame) frameValue) != null || (s16_.unusedFrame_))) {
                                    try {
                                        return callLongReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s16_.ct_, s16_.isReverse_, s16_.builtinNode_, s16_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        {
                                            Lock lock = getLock();
                                            lock.lock();
                                            try {
                                                exclude_ = exclude_ | 0x8000L;
                                                // 0xffffffffffff7fff is ~0x8000, so only this
                                                // chain's bit is cleared.
                                                this.state_ = this.state_ & 0xffffffffffff7fffL;
                                                callLongReverse_cache = null;
                                            } finally {
                                                lock.unlock();
                                            }
                                        }
                                        return (expectLong(ex.getResult()));
                                    }
                                }
                            }
                            s16_ = s16_.next_;
                        }
                    }
                }
            }
        }
        // Unlike the stale-assumption exits, this passes the original Object arguments to
        // executeAndSpecialize, and the result is narrowed by expectLong.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectLong(executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value));
    }

}
