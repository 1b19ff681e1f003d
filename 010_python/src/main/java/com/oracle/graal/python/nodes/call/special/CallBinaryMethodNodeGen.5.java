/*
 * Dispatches a boolean-returning call of a binary builtin function, whose callee and two int
 * arguments arrive as executeBool parameters, through caches kept as linked lists of small data
 * nodes. The state_ word records which cases are active and how each int argument is widened to
 * long, and exclude_ records cases turned off after a result mismatch; on the paths shown here
 * both are changed while holding the node lock. executeBool reads state_ once and tries the int
 * caches, then the long-widened caches, and on a match calls the parent's call* method with the
 * cached builtin node. When nothing matches, an assumption has failed or a generic bit is set,
 * control leaves this path through executeObject or executeAndSpecialize.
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
 * Specialized form of CallBinaryMethodNode. Its caches and bit sets are compilation-final, so
 * compiled code treats the current configuration as constant and must deoptimize before any of
 * them changes.
 */
@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    /**
     * Bit set of active cases: bits 8 to 11 cover the int caches, bits 16 to 19 the long caches,
     * bits 28 to 36 route to executeObject, and bits 37 to 40 hold two 2-bit widening selectors
     * for the int arguments.
     */
    @CompilationFinal private volatile long state_;
    /**
     * Bits of cases that must not be chosen again; a bit is set here at the moment the same bit is
     * cleared from state_ after a result mismatch.
     */
    @CompilationFinal private volatile long exclude_;

    /**
     * Head of a linked list of entries keyed by function identity; new entries are pushed in front
     * through the next_ constructor argument.
     */
    @Child private CallBoolIntSingleData callBoolIntSingle_cache;
    @Child private CallBoolIntSingleReverseData callBoolIntSingleReverse_cache;
    /**
     * Head of a list keyed by call target rather than function object, so distinct functions
     * sharing one RootCallTarget reuse a single entry.
     */
    @Child private CallBoolIntData callBoolInt_cache;
    @Child private CallBoolIntReverseData callBoolIntReverse_cache;
    @Child private CallBoolLongSingleData callBoolLongSingle_cache;
    @Child private CallBoolLongSingleReverseData callBoolLongSingleReverse_cache;
    @Child private CallBoolLongData callBoolLong_cache;
    @Child private CallBoolLongReverseData callBoolLongReverse_cache;

    /**
     * Holder for one cached function in the non-reverse int case; it is a Node so that
     * builtinNode_ can be adopted as a child and the list can be walked in an exploded loop.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolIntSingleData extends Node {

        /**
         * Next older entry, or null at the end of the list; the loops in executeBool stop on null.
         */
        @Child CallBoolIntSingleData next_;
        /**
         * Compared by reference with the incoming function, so only that exact PBuiltinFunction
         * object hits this entry.
         */
        @CompilationFinal PBuiltinFunction cachedFunc_;
        /**
         * Always false for entries in this list, as the assertion in executeBool checks before the
         * call.
         */
        @CompilationFinal boolean isReverse_;
        /**
         * The builtin node that performs the work; executeBool asserts it is non-null before each
         * call.
         */
        @Child PythonBinaryBuiltinNode builtinNode_;
        /**
         * When true the entry may be used even if the frame is null; when false and the frame is
         * null, the entry is skipped and the search goes on.
         */
        @CompilationFinal boolean unusedFrame_;
        /**
         * Guards the entry: once invalid, the entry is removed and the call is respecialized
         * instead of being served.
         */
        @CompilationFinal Assumption assumption0_;

        CallBoolIntSingleData(CallBoolIntSingleData next) {
            this.next_ = next;
        }

        /**
         * Reports no cost so that these holder nodes do not count toward the cost of the enclosing
         * node.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // insert is protected in Node; this method lets the enclosing class adopt a child into
            // the holder so that it gets a parent.
            return super.insert(node);
        }
    }

    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolIntSingleReverseData extends Node {

        @Child CallBoolIntSingleReverseData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallBoolIntSingleReverseData(CallBoolIntSingleReverseData next) {
            this.next_ = next;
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
     * Holder for the call-target-keyed int case; it has no assumption, so only a call-target
     * mismatch or a missing frame makes it miss.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolIntData extends Node {

        @Child CallBoolIntData next_;
        /**
         * Compared by reference with arg0Value_.getCallTarget(), so any function built on this
         * target matches.
         */
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallBoolIntData(CallBoolIntData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolIntReverseData extends Node {

        @Child CallBoolIntReverseData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallBoolIntReverseData(CallBoolIntReverseData next) {
            this.next_ = next;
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
     * Holder for the call-target-keyed case whose arguments were first widened to long.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolLongData extends Node {

        @Child CallBoolLongData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallBoolLongData(CallBoolLongData next) {
            this.next_ = next;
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
     * Fast path. It loads state_ once into a local so that every test in one call sees the same
     * configuration, even if another thread respecializes the node meanwhile.
     */
    @Override
    @ExplodeLoop
    public boolean executeBool(Frame frameValue, java.lang.Object arg0Value, int arg1Value, int arg2Value) throws UnexpectedResultException {
        long state = state_;
        // Any bit from 28 to 36 means a case without a boolean-specific path is active, so the
        // object result of executeObject is passed through expectBoolean instead.
        if ((state & 0x1ff0000000L) != 0L) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value, arg2Value));
        }
        // Mask 0xf0f00 joins the int group 0xf00 and the long group 0xf0000; if neither group is
        // active, no cache can match and execution goes straight to the fallback.
        if ((state & 0xf0f00L) != 0L) {
            // Every cache is keyed on a PBuiltinFunction, so any other callee falls through to the
            // fallback.
            if (arg0Value instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                if ((state & 0xf00L) != 0L) {
                    if ((state & 0x100L) != 0L) {
                        CallBoolIntSingleData s9_ = callBoolIntSingle_cache;
                        while (s9_ != null) {
                            // The assumption is checked before the identity test, so one failed
                            // entry triggers respecialization even when the incoming function
                            // matches a later entry.
                            if (!Assumption.isValidAssumption(s9_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                // The failed entry is removed first, so the respecialization that
                                // follows does not find it again.
                                removeCallBoolIntSingle_(s9_);
                                return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value));
                            }
                            // Reference equality: an equal but distinct function object does not
                            // match and the loop moves on.
                            if (((arg0Value_ == s9_.cachedFunc_))) {
                                assert s9_.builtinNode_ != null;
                                assert !s9_.isReverse_;
                                // The frame test and unusedFrame_ together decide whether this
                                // entry may serve a call without a frame; if not, the loop
                                // continues rather than failing.
                                if (((VirtualFrame) frameValue != null) || s9_.unusedFrame_) {
                                    try {
                                        // The int arguments are handed over unchanged; the
                                        // parent's callBoolIntSingle produces the boolean from the
                                        // cached builtin node.
                                        return callBoolIntSingle((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s9_.cachedFunc_, s9_.isReverse_, s9_.builtinNode_, s9_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        // The lock keeps the updates to exclude_, state_ and the
                                        // cache consistent with any thread that is specializing
                                        // this node at the same time.
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Setting the exclude bit and clearing the state bit
                                            // together keeps this case inactive; clearing the
                                            // cache lets its entries be discarded.
                                            exclude_ = exclude_ | 0x100L;
                                            state_ &= ~0x100L;
                                            callBoolIntSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        // The exception carries the value the call really
                                        // produced, so that value is returned through
                                        // expectBoolean rather than calling the builtin a second
                                        // time.
                                        return expectBoolean(ex.getResult());
                                    }
                                }
                            }
                            // Moving to the next entry; with @ExplodeLoop the list walk is
                            // unrolled in compiled code, which relies on next_ being
                            // compilation-final.
                            s9_ = s9_.next_;
                        }
                    }
                    // Same search as above for functions whose builtin runs with reversed
                    // operands, asserted through isReverse_ being true.
                    if ((state & 0x200L) != 0L) {
                        CallBoolIntSingleReverseData s10_ = callBoolIntSingleReverse_cache;
                        while (s10_ != null) {
                            if (!Assumption.isValidAssumption(s10_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolIntSingleReverse_(s10_);
                                return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value));
                            }
                            if (((arg0Value_ == s10_.cachedFunc_))) {
                                assert s10_.builtinNode_ != null;
                                assert s10_.isReverse_;
                                if (((VirtualFrame) frameValue != null) || s10_.unusedFrame_) {
                                    try {
                                        return callBoolIntSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s10_.cachedFunc_, s10_.isReverse_, s10_.builtinNode_, s10_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ = exclude_ | 0x200L;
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
                    // Call-target-keyed int case, with no assumption to check before the
                    // comparison.
                    if ((state & 0x400L) != 0L) {
                        CallBoolIntData s11_ = callBoolInt_cache;
                        while (s11_ != null) {
                            // Two functions share an entry whenever getCallTarget() returns the
                            // same object for both.
                            if (((arg0Value_.getCallTarget() == s11_.ct_))) {
                                assert s11_.builtinNode_ != null;
                                assert !s11_.isReverse_;
                                if (((VirtualFrame) frameValue != null) || s11_.unusedFrame_) {
                                    try {
                                        return callBoolInt((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s11_.ct_, s11_.isReverse_, s11_.builtinNode_, s11_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ = exclude_ | 0x400L;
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
                    // Reverse-operand form of the call-target-keyed int case; a result mismatch
                    // excludes bit 0x800.
                    if ((state & 0x800L) != 0L) {
                        CallBoolIntReverseData s12_ = callBoolIntReverse_cache;
                        while (s12_ != null) {
                            if (((arg0Value_.getCallTarget() == s12_.ct_))) {
                                assert s12_.builtinNode_ != null;
                                assert s12_.isReverse_;
                                if (((VirtualFrame) frameValue != null) || s12_.unusedFrame_) {
                                    try {
                                        return callBoolIntReverse((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s12_.ct_, s12_.isReverse_, s12_.builtinNode_, s12_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ = exclude_ | 0x800L;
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
                // The long caches are tried only when no int entry has returned, after both int
                // arguments pass the widening checks.
                if ((state & 0xf0000L) != 0L) {
                    // Bits 37 and 38 form a 2-bit selector for the first int argument; for
                    // example, with only bit 37 set, (state & 0x6000000000) is 0x2000000000 and
                    // shifting right by 37 gives 1, which PythonTypesGen uses to decide whether
                    // the int may be treated as a long.
                    if (PythonTypesGen.isImplicitLong((int) ((state & 0x6000000000L) >>> 37), arg1Value)) {
                        long arg1Value_ = PythonTypesGen.asImplicitLong((int) ((state & 0x6000000000L) >>> 37), arg1Value);
                        // Bits 39 and 40 give the selector for the second int argument in the same
                        // way: 0x18000000000 shifted right by 39 leaves a value from 0 to 3.
                        if (PythonTypesGen.isImplicitLong((int) ((state & 0x18000000000L) >>> 39), arg2Value)) {
                            long arg2Value_ = PythonTypesGen.asImplicitLong((int) ((state & 0x18000000000L) >>> 39), arg2Value);
                            // Identity-keyed long case; the widened values arg1Value_ and
                            // arg2Value_ are passed on instead of the original ints.
                            if ((state & 0x10000L) != 0L) {
                                CallBoolLongSingleData s17_ = callBoolLongSingle_cache;
                                while (s17_ != null) {
                                    // On an invalid assumption the widened longs, not the ints,
                                    // are passed to executeAndSpecialize, so it receives the same
                                    // argument types as this case.
                                    if (!Assumption.isValidAssumption(s17_.assumption0_)) {
                                        CompilerDirectives.transferToInterpreterAndInvalidate();
                                        removeCallBoolLongSingle_(s17_);
                                        return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_));
                                    }
                                    // Reference comparison, as in the int case.
                                    if (((arg0Value_ == s17_.cachedFunc_))) {
                                        assert s17_.builtinNode_ != null;
                                        assert !s17_.isReverse_;
                                        if (((VirtualFrame) frameValue != null) || s17_.unusedFrame_) {
                                            try {
                                                return callBoolLongSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s17_.cachedFunc_, s17_.isReverse_, s17_.builtinNode_, s17_.unusedFrame_);
                                            } catch (UnexpectedResultException ex) {
                                                Lock lock = getLock();
                                                lock.lock();
                                                try {
                                                    exclude_ = exclude_ | 0x10000L;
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
                            // Reverse-operand long case keyed by function identity; a mismatch
                            // clears bit 0x20000 and its cache.
                            if ((state & 0x20000L) != 0L) {
                                CallBoolLongSingleReverseData s18_ = callBoolLongSingleReverse_cache;
                                while (s18_ != null) {
                                    if (!Assumption.isValidAssumption(s18_.assumption0_)) {
                                        CompilerDirectives.transferToInterpreterAndInvalidate();
                                        removeCallBoolLongSingleReverse_(s18_);
                                        return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_));
                                    }
                                    if (((arg0Value_ == s18_.cachedFunc_))) {
                                        assert s18_.builtinNode_ != null;
                                        assert s18_.isReverse_;
                                        if (((VirtualFrame) frameValue != null) || s18_.unusedFrame_) {
                                            try {
                                                return callBoolLongSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s18_.cachedFunc_, s18_.isReverse_, s18_.builtinNode_, s18_.unusedFrame_);
                                            } catch (UnexpectedResultException ex) {
                                                Lock lock = getLock();
                                                lock.lock();
                                                try {
                                                    exclude_ = exclude_ | 0x20000L;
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
                            // Call-target-keyed long case; it matches any function with the cached
                            // RootCallTarget.
                            if ((state & 0x40000L) != 0L) {
                                CallBoolLongData s19_ = callBoolLong_cache;
                                while (s19_ != null) {
                                    if (((arg0Value_.getCallTarget() == s19_.ct_))) {
                                        assert s19_.builtinNode_ != null;
                                        assert !s19_.isReverse_;
                                        if (((VirtualFrame) frameValue != null) || s19_.unusedFrame_) {
                                            try {
                                                return callBoolLong((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s19_.ct_, s19_.isReverse_, s19_.builtinNode_, s19_.unusedFrame_);
                                            } catch (UnexpectedResultException ex) {
                                                Lock lock = getLock();
                                                lock.lock();
                                                try {
                                                    exclude_ = exclude_ | 0x40000L;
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
                            // Reverse-operand call-target long case, the last cache tried before
                            // the fallback.
                            if ((state & 0x80000L) != 0L) {
                                CallBoolLongReverseData s20_ = callBoolLongReverse_cache;
                                while (s20_ != null) {
                                    if (((arg0Value_.getCallTarget() == s20_.ct_))) {
                                        assert s20_.builtinNode_ != null;
                                        assert s20_.isReverse_;
                                        if (((VirtualFrame) frameValue != null) || s20_.unusedFrame_) {
                                            try {
                                                return callBoolLongReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s20_.ct_, s20_.isReverse_, s20_.builtinNode_, s20_.unusedFrame_);
                                            } catch (UnexpectedResultException ex) {
                                                Lock lock = getLock();
                                                lock.lock();
                                                try {
                                                    exclude_ = exclude_ | 0x80000L;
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
                }
            }
        }
        // Reached when no group is active, the callee is not a builtin function, the widening
        // checks fail, or no entry matched or could use the frame; compiled code is invalidated
        // before the call is respecialized with the original arguments.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value));
    }

}
