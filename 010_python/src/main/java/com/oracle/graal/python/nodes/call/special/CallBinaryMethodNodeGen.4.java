/*
 * Runs a binary call whose callee arrives as arg0Value and whose result must be a boolean, for two
 * argument shapes: a pair of booleans and a pair of doubles. The long bit set state_ records which
 * cached entry kinds are active, and each kind keeps a singly linked chain of small nodes holding
 * a cached callee, a builtin node, a reverse flag and a frame flag. Each executeBool reads state_
 * once, walks the active chains in a fixed order and calls the first entry that matches. A kind
 * whose call does not yield the expected type is switched off under the node's lock, and anything
 * unmatched goes to executeAndSpecialize.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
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

// Generated node that dispatches binary special method calls through cached specializations.
@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    @CompilationFinal private volatile long state_;
    /**
     * Kinds that have been switched off after their call failed with UnexpectedResultException,
     * using the same bit positions as state_; bits are only ever added here.
     */
    @CompilationFinal private volatile long exclude_;

    /**
     * Head of the chain for the boolean-pair, non-reverse, function-identity kind (bit 0x1); null
     * when the chain is empty or has been dropped.
     */
    @Child private CallBoolSingleData callBoolSingle_cache;
    @Child private CallBoolSingleReverseData callBoolSingleReverse_cache;
    @Child private CallBoolData callBool_cache;
    @Child private CallBoolReverseData callBoolReverse_cache;
    /**
     * Double-pair counterpart of the chains above, active under bit 0x1000000; the other three
     * double-pair heads use bits 0x2000000, 0x4000000 and 0x8000000 in declaration order.
     */
    @Child private CallBoolDoubleSingleData callBoolDoubleSingle_cache;
    @Child private CallBoolDoubleSingleReverseData callBoolDoubleSingleReverse_cache;
    @Child private CallBoolDoubleData callBoolDouble_cache;
    @Child private CallBoolDoubleReverseData callBoolDoubleReverse_cache;

    /**
     * One entry in the chain that matches the callee by object identity and stays usable only
     * while its assumption holds; executeBool asserts isReverse_ is false for these entries.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolSingleData extends Node {

        @Child CallBoolSingleData next_;
        /**
         * The function object this entry was built for; executeBool compares it with == against
         * the incoming callee, so an equal but distinct object does not match.
         */
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilationFinal boolean isReverse_;
        /**
         * Node that performs the actual binary call for this entry; executeBool asserts it is
         * non-null before use.
         */
        @Child PythonBinaryBuiltinNode builtinNode_;
        /**
         * When true the entry may run even if the frame passed in is null; when false a null frame
         * makes executeBool skip to the next entry.
         */
        @CompilationFinal boolean unusedFrame_;
        /**
         * Checked before every use; once it is invalid the entry is removed and the call goes
         * through executeAndSpecialize.
         */
        @CompilationFinal Assumption assumption0_;

        /**
         * New entries are built with the current head as next_, so the newest entry is checked
         * first.
         */
        CallBoolSingleData(CallBoolSingleData next_) {
            this.next_ = next_;
        }

        /**
         * Reports NONE so these holder nodes add nothing to the node cost of the tree.
         */
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Node.insert is protected, so this lets the enclosing node adopt a child into this
            // entry from outside the subclass.
            return super.insert(node);
        }

    }

    /**
     * Same layout as the non-reverse identity entry, but executeBool asserts isReverse_ is true
     * and checks it under bit 0x2.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolSingleReverseData extends Node {

        @Child CallBoolSingleReverseData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallBoolSingleReverseData(CallBoolSingleReverseData next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }

    /**
     * Entry that matches on the callee's call target rather than its identity, so different
     * function objects that share one RootCallTarget reuse it; it has no assumption to check.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolData extends Node {

        @Child CallBoolData next_;
        /**
         * Compared with == against arg0Value_.getCallTarget() on every lookup.
         */
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallBoolData(CallBoolData next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }

    /**
     * Call-target entry for the reverse case, checked under bit 0x8; executeBool asserts
     * isReverse_ is true here.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolReverseData extends Node {

        @Child CallBoolReverseData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallBoolReverseData(CallBoolReverseData next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }

    /**
     * Double-pair counterpart of the identity entry, checked under bit 0x1000000 with the same
     * identity and assumption rules.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolDoubleSingleData extends Node {

        @Child CallBoolDoubleSingleData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallBoolDoubleSingleData(CallBoolDoubleSingleData next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }

    @Override
    @ExplodeLoop
    public boolean executeBool(Frame frame, Object arg0Value, boolean arg1Value, boolean arg2Value) throws UnexpectedResultException {
        // A single read of state_ so every check in this call uses one consistent snapshot, even
        // if another thread changes state_ meanwhile.
        long state_0 = state_;
        // Any bit in this mask means the typed path is given up; the call goes through
        // executeObject and its result is passed to expectBoolean.
        if ((state_0 & 0x1ff0000000L) != 0L) {
            return expectBoolean(executeObject(frame, arg0Value, arg1Value, arg2Value));
        }
        // Every cached kind here needs a PBuiltinFunction callee, so any other callee, or a state
        // with none of bits 0 to 3 set, goes straight to executeAndSpecialize.
        if ((state_0 & 0xfL) != 0 && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            if ((state_0 & 0x1L) != 0) {
                CallBoolSingleData s1_ = callBoolSingle_cache;
                while (s1_ != null) {
                    // The assumption is tested before the identity match, so an invalid entry
                    // ahead of a matching one still forces removal and a new specialization.
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        this.removeCallBoolSingle_(s1_);
                        return expectBoolean(executeAndSpecialize(frame, arg0Value_, arg1Value, arg2Value));
                    }
                    if ((arg0Value_ == s1_.cachedFunc_)) {
                        assert (s1_.builtinNode_ != null);
                        assert (!s1_.isReverse_);
                        // An entry that needs a frame is skipped, not failed, when the frame is
                        // null, and the walk continues with next_.
                        if ((VirtualFrame) frame != null || s1_.unusedFrame_) {
                            try {
                                return callBoolSingle((VirtualFrame) frame, arg0Value_, arg1Value, arg2Value, s1_.cachedFunc_, s1_.isReverse_, s1_.builtinNode_, s1_.unusedFrame_);
                            } catch (UnexpectedResultException e) {
                                // The update runs under the node's lock so it cannot interleave
                                // with other changes to state_, exclude_ or the chain heads.
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    // Example: with exclude_ at 0x0, this makes it 0x1, so bit 0
                                    // stays off for good.
                                    exclude_ = exclude_ | 0x1L;
                                    // Clearing only bit 0 leaves the other kinds untouched; a
                                    // state of 0x5 becomes 0x4, so the call-target chain keeps
                                    // working.
                                    state_ = state_ & 0xfffffffffffffffeL;
                                    // Drops the entire chain, not just the entry that failed,
                                    // because the whole kind is now off.
                                    callBoolSingle_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                // The value carried by the exception is still returned to this
                                // caller after passing through expectBoolean, so the failing call
                                // is not lost.
                                return expectBoolean(e.getResult());
                            }
                        }
                    }
                    // Also reached when the callee differs or the frame condition fails, so a miss
                    // on one entry just moves on.
                    s1_ = s1_.next_;
                }
            }
            if ((state_0 & 0x2L) != 0) {
                CallBoolSingleReverseData s2_ = callBoolSingleReverse_cache;
                while (s2_ != null) {
                    if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        this.removeCallBoolSingleReverse_(s2_);
                        return expectBoolean(executeAndSpecialize(frame, arg0Value_, arg1Value, arg2Value));
                    }
                    if ((arg0Value_ == s2_.cachedFunc_)) {
                        assert (s2_.builtinNode_ != null);
                        assert (s2_.isReverse_);
                        if ((VirtualFrame) frame != null || s2_.unusedFrame_) {
                            try {
                                return callBoolSingleReverse((VirtualFrame) frame, arg0Value_, arg1Value, arg2Value, s2_.cachedFunc_, s2_.isReverse_, s2_.builtinNode_, s2_.unusedFrame_);
                            } catch (UnexpectedResultException e) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0x2L;
                                    state_ = state_ & 0xfffffffffffffffdL;
                                    callBoolSingleReverse_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectBoolean(e.getResult());
                            }
                        }
                    }
                    s2_ = s2_.next_;
                }
            }
            if ((state_0 & 0x4L) != 0) {
                CallBoolData s3_ = callBool_cache;
                while (s3_ != null) {
                    // Two different PBuiltinFunction objects with the same call target both match
                    // this entry.
                    if ((arg0Value_.getCallTarget() == s3_.ct_)) {
                        assert (s3_.builtinNode_ != null);
                        assert (!s3_.isReverse_);
                        if ((VirtualFrame) frame != null || s3_.unusedFrame_) {
                            try {
                                return callBool((VirtualFrame) frame, arg0Value_, arg1Value, arg2Value, s3_.ct_, s3_.isReverse_, s3_.builtinNode_, s3_.unusedFrame_);
                            } catch (UnexpectedResultException e) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0x4L;
                                    state_ = state_ & 0xfffffffffffffffbL;
                                    callBool_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectBoolean(e.getResult());
                            }
                        }
                    }
                    s3_ = s3_.next_;
                }
            }
            if ((state_0 & 0x8L) != 0) {
                CallBoolReverseData s4_ = callBoolReverse_cache;
                while (s4_ != null) {
                    if ((arg0Value_.getCallTarget() == s4_.ct_)) {
                        assert (s4_.builtinNode_ != null);
                        assert (s4_.isReverse_);
                        if ((VirtualFrame) frame != null || s4_.unusedFrame_) {
                            try {
                                return callBoolReverse((VirtualFrame) frame, arg0Value_, arg1Value, arg2Value, s4_.ct_, s4_.isReverse_, s4_.builtinNode_, s4_.unusedFrame_);
                            } catch (UnexpectedResultException e) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0x8L;
                                    state_ = state_ & 0xfffffffffffffff7L;
                                    callBoolReverse_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectBoolean(e.getResult());
                            }
                        }
                    }
                    s4_ = s4_.next_;
                }
            }
        }
        // Reached when no active chain matched; leaves compiled code and discards it before
        // executeAndSpecialize picks a kind for these arguments.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frame, arg0Value, arg1Value, arg2Value));
    }

    /**
     * Same lookup as the boolean overload, for double arguments, using bits 24 to 27 of state_ and
     * the four double-pair chains in the same order.
     */
    @Override
    @ExplodeLoop
    public boolean executeBool(Frame frame, Object arg0Value, double arg1Value, double arg2Value) throws UnexpectedResultException {
        long state_0 = state_;
        if ((state_0 & 0x1ff0000000L) != 0L) {
            return expectBoolean(executeObject(frame, arg0Value, arg1Value, arg2Value));
        }
        // Tests bits 0x1000000 to 0x8000000 together, so this overload never walks the
        // boolean-pair chains, even when their bits are set.
        if ((state_0 & 0xf000000L) != 0 && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            if ((state_0 & 0x1000000L) != 0) {
                CallBoolDoubleSingleData s25_ = callBoolDoubleSingle_cache;
                while (s25_ != null) {
                    if (!Assumption.isValidAssumption(s25_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        this.removeCallBoolDoubleSingle_(s25_);
                        return expectBoolean(executeAndSpecialize(frame, arg0Value_, arg1Value, arg2Value));
                    }
                    // Identity match as in the boolean overload; an entry whose assumption is
                    // invalid was already removed just above.
                    if ((arg0Value_ == s25_.cachedFunc_)) {
                        assert (s25_.builtinNode_ != null);
                        assert (!s25_.isReverse_);
                        if ((VirtualFrame) frame != null || s25_.unusedFrame_) {
                            try {
                                return callBoolDoubleSingle((VirtualFrame) frame, arg0Value_, arg1Value, arg2Value, s25_.cachedFunc_, s25_.isReverse_, s25_.builtinNode_, s25_.unusedFrame_);
                            } catch (UnexpectedResultException e) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0x1000000L;
                                    // Clears only bit 24; a state of 0x5000000 becomes 0x4000000,
                                    // so the call-target chain for doubles stays active.
                                    state_ = state_ & 0xfffffffffeffffffL;
                                    callBoolDoubleSingle_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectBoolean(e.getResult());
                            }
                        }
                    }
                    s25_ = s25_.next_;
                }
            }
            if ((state_0 & 0x2000000L) != 0) {
                CallBoolDoubleSingleReverseData s26_ = callBoolDoubleSingleReverse_cache;
                while (s26_ != null) {
                    if (!Assumption.isValidAssumption(s26_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        this.removeCallBoolDoubleSingleReverse_(s26_);
                        return expectBoolean(executeAndSpecialize(frame, arg0Value_, arg1Value, arg2Value));
                    }
                    if ((arg0Value_ == s26_.cachedFunc_)) {
                        assert (s26_.builtinNode_ != null);
                        assert (s26_.isReverse_);
                        if ((VirtualFrame) frame != null || s26_.unusedFrame_) {
                            try {
                                return callBoolDoubleSingleReverse((VirtualFrame) frame, arg0Value_, arg1Value, arg2Value, s26_.cachedFunc_, s26_.isReverse_, s26_.builtinNode_, s26_.unusedFrame_);
                            } catch (UnexpectedResultException e) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0x2000000L;
                                    state_ = state_ & 0xfffffffffdffffffL;
                                    callBoolDoubleSingleReverse_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectBoolean(e.getResult());
                            }
                        }
                    }
                    s26_ = s26_.next_;
                }
            }
            if ((state_0 & 0x4000000L) != 0) {
                CallBoolDoubleData s27_ = callBoolDouble_cache;
                while (s27_ != null) {
                    // Call-target match for double arguments; this chain carries no assumption, so
                    // it is never removed by the check used in the identity chains.
                    if ((arg0Value_.getCallTarget() == s27_.ct_)) {
                        assert (s27_.builtinNode_ != null);
                        assert (!s27_.isReverse_);
                        if ((VirtualFrame) frame != null || s27_.unusedFrame_) {
                            try {
                                return callBoolDouble((VirtualFrame) frame, arg0Value_, arg1Value, arg2Value, s27_.ct_, s27_.isReverse_, s27_.builtinNode_, s27_.unusedFrame_);
                            } catch (UnexpectedResultException e) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0x4000000L;
                                    state_ = state_ & 0xfffffffffbffffffL;
                                    callBoolDouble_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectBoolean(e.getResult());
                            }
                        }
                    }
                    s27_ = s27_.next_;
                }
            }
            if ((state_0 & 0x8000000L) != 0) {
                CallBoolDoubleReverseData s28_ = callBoolDoubleReverse_cache;
                while (s28_ != null) {
                    if ((arg0Value_.getCallTarget() == s28_.ct_)) {
                        assert (s28_.builtinNode_ != null);
                        assert (s28_.isReverse_);
                        if ((VirtualFrame) frame != null || s28_.unusedFrame_) {
                            try {
                                return callBoolDoubleReverse((VirtualFrame) frame, arg0Value_, arg1Value, arg2Value, s28_.ct_, s28_.isReverse_, s28_.builtinNode_, s28_.unusedFrame_);
                            } catch (UnexpectedResultException e) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0x8000000L;
                                    state_ = state_ & 0xfffffffff7ffffffL;
                                    callBoolDoubleReverse_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectBoolean(e.getResult());
                            }
                        }
                    }
                    s28_ = s28_.next_;
                }
            }
        }
        // Fallback when no double-pair entry matched or no double-pair bit is set;
        // executeAndSpecialize receives the original arg0Value, not the cast copy.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frame, arg0Value, arg1Value, arg2Value));
    }

}
