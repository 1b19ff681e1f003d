/*
 * Calls a binary builtin function or method (arg0) on two arguments through a polymorphic inline
 * cache. A bitset in state_ records which specializations are active, and each one keeps a linked
 * list of cache entries matched by function identity or by call target. The int entry points check
 * the active entries in a fixed order and call the matching helper on the parent class. A stale
 * assumption, or an argument shape with no active entry, leaves compiled code and re-specializes
 * through executeAndSpecialize. When an int-returning specialization yields a non-int, that
 * specialization is cleared under the node lock and its bit is set in exclude_.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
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
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    /**
     * Specialization bitset. Bits 4–7 (mask 0xf0) are the int paths for builtin functions:
     * identity, identity reverse, call target and call target reverse. Bits 28–36 (mask
     * 0x1ff0000000) are the object paths, with bit 36 as the generic call. For example, state_ ==
     * 0x10 means only the identity int path is active. Because the field is compilation-final, a
     * change must be paired with invalidation.
     */
    @CompilerDirectives.CompilationFinal private volatile long state_;
    /**
     * Uses the same bit positions as state_. A bit is set here when the matching int
     * specialization produced a non-int result, for example bit 4 for the identity int path.
     */
    @CompilerDirectives.CompilationFinal private volatile long exclude_;
    /**
     * Each *_cache field heads a singly linked list of entries chained through next_. Assigning
     * null to the head drops every entry in that list at once.
     */
    @Node.Child private CallIntSingleData callIntSingle_cache;
    @Node.Child private CallIntSingleReverseData callIntSingleReverse_cache;
    @Node.Child private CallIntData callInt_cache;
    @Node.Child private CallIntReverseData callIntReverse_cache;
    @Node.Child private CallObjectSingleContextData callObjectSingleContext_cache;
    @Node.Child private CallObjectSingleContextReverseData callObjectSingleContextReverse_cache;
    @Node.Child private CallObjectData callObject_cache;
    @Node.Child private CallObjectReverseData callObjectReverse_cache;
    @Node.Child private CallMethodSingleContextData callMethodSingleContext_cache;
    @Node.Child private CallSelfMethodSingleContextData callSelfMethodSingleContext_cache;
    @Node.Child private CallMethodData callMethod_cache;
    @Node.Child private CallSelfMethodData callSelfMethod_cache;
    /**
     * The generic call specialization (state bit 36) uses this field and call_isBoundProfile_,
     * passing both to CallBinaryMethodNode.call.
     */
    @Node.Child private CallNode call_callNode_;
    @CompilerDirectives.CompilationFinal private ConditionProfile call_isBoundProfile_;

    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntSingleData extends Node {

        @Node.Child CallIntSingleData next_;
        /**
         * The incoming function is matched to this field by reference, so an equal but distinct
         * function object misses this entry.
         */
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        /**
         * Always false for entries in this list, as the assertion in executeInt checks.
         */
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        /**
         * When true, the entry may be used even if no frame is available (frameValue is null).
         */
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Checked before the entry is matched. If it is invalid, the entry is removed and the call
         * re-specializes instead of using the stale builtin node.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallIntSingleData(CallIntSingleData next_) {
            this.next_ = next_;
        }

        /**
         * Reports no cost, so these holder nodes do not add to cost reporting for the node tree.
         */
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            // Exposes the protected Node.insert so the outer node can adopt a child, such as
            // builtinNode_, under this entry.
            return (T) super.insert(n);
        }

    }

    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntSingleReverseData extends Node {

        @Node.Child CallIntSingleReverseData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallIntSingleReverseData(CallIntSingleReverseData next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }

    }

    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntData extends Node {

        @Node.Child CallIntData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallIntData(CallIntData next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }

    }

    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntReverseData extends Node {

        @Node.Child CallIntReverseData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallIntReverseData(CallIntReverseData next_) {
            this.next_ = next_;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }

    }

    @Override
    @ExplodeLoop
    public int executeInt(Frame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) throws UnexpectedResultException {
        // The volatile field is read once into a local, so every check in this call sees the same
        // bitset.
        long state = state_;
        // Object specializations are active: go through the generic object path.
        if ((state & 0x1ff0000000L) != 0) {
            return expectInteger(executeObject(frameValue, arg0Value, arg1Value, arg2Value));
        }
        // The int paths apply only when arg0 is a PBuiltinFunction and both arguments are boxed
        // Integers. Any other shape falls through to re-specialization at the end of the method.
        if ((state & 0xf0L) != 0 && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            if (arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                if (arg2Value instanceof Integer) {
                    int arg2Value_ = (int) arg2Value;
                    if ((state & 0x10L) != 0) {
                        // @ExplodeLoop unrolls this walk over the compilation-final list, so each
                        // entry becomes an inline check in compiled code.
                        for (CallIntSingleData s5_ = callIntSingle_cache; s5_ != null; s5_ = s5_.next_) {
                            // The assumption is checked before identity. An invalid assumption on
                            // any entry visited removes that entry and re-specializes, even if a
                            // later entry would have matched.
                            if (!Assumption.isValidAssumption(s5_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallIntSingle_(s5_);
                                return expectInteger(executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_));
                            }
                            // On an identity miss, the loop moves to the next entry. If no entry
                            // in any list matches, control reaches the fallback at the end of the
                            // method.
                            if ((arg0Value_ == (s5_.cachedFunc_))) {
                                assert s5_.builtinNode_ != null;
                                assert !((boolean) s5_.isReverse_);
                                // An entry is used only if a frame is present or its builtin does
                                // not need one. Otherwise the search continues to the later lists.
                                if ((VirtualFrame) frameValue != null || s5_.unusedFrame_) {
                                    try {
                                        return callIntSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s5_.cachedFunc_, s5_.isReverse_, s5_.builtinNode_, s5_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        // Result was not an int: exclude this specialization from now on.
                                        Lock lock = getLock();
                                        // The lock serializes changes to state_, exclude_ and the
                                        // cache head with other threads that specialize this node.
                                        lock.lock();
                                        try {
                                            exclude_ |= (1L << 4);
                                            state_ &= ~(1L << 4);
                                            callIntSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        // The result the builtin already computed is returned
                                        // through expectInteger, so the builtin is not called a
                                        // second time.
                                        return expectInteger(ex.getResult());
                                    }
                                }
                            }
                        }
                    }
                    if ((state & 0x20L) != 0) {
                        for (CallIntSingleReverseData s6_ = callIntSingleReverse_cache; s6_ != null; s6_ = s6_.next_) {
                            if (!Assumption.isValidAssumption(s6_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallIntSingleReverse_(s6_);
                                return expectInteger(executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_));
                            }
                            // Same identity match as above, for the reverse entries (bit 5, mask
                            // 0x20).
                            if ((arg0Value_ == (s6_.cachedFunc_))) {
                                assert s6_.builtinNode_ != null;
                                assert s6_.isReverse_;
                                if ((VirtualFrame) frameValue != null || s6_.unusedFrame_) {
                                    try {
                                        return callIntSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s6_.cachedFunc_, s6_.isReverse_, s6_.builtinNode_, s6_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= (1L << 5);
                                            state_ &= ~(1L << 5);
                                            callIntSingleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectInteger(ex.getResult());
                                    }
                                }
                            }
                        }
                    }
                    if ((state & 0x40L) != 0) {
                        for (CallIntData s7_ = callInt_cache; s7_ != null; s7_ = s7_.next_) {
                            // The call-target paths (bits 6 and 7) compare arg0.getCallTarget()
                            // with the cached target.
                            if ((arg0Value_.getCallTarget() == s7_.ct_)) {
                                assert s7_.builtinNode_ != null;
                                assert !((boolean) s7_.isReverse_);
                                if ((VirtualFrame) frameValue != null || s7_.unusedFrame_) {
                                    try {
                                        return callInt((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s7_.ct_, s7_.isReverse_, s7_.builtinNode_, s7_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= (1L << 6);
                                            state_ &= ~(1L << 6);
                                            callInt_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectInteger(ex.getResult());
                                    }
                                }
                            }
                        }
                    }
                    // Reverse call-target path, bit 7 (mask 0x80). It is checked last among the
                    // int paths, so the order of the four blocks sets which entry wins when
                    // several would match.
                    if ((state & 0x80L) != 0) {
                        for (CallIntReverseData s8_ = callIntReverse_cache; s8_ != null; s8_ = s8_.next_) {
                            if ((arg0Value_.getCallTarget() == s8_.ct_)) {
                                assert s8_.builtinNode_ != null;
                                assert s8_.isReverse_;
                                if ((VirtualFrame) frameValue != null || s8_.unusedFrame_) {
                                    try {
                                        return callIntReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s8_.ct_, s8_.isReverse_, s8_.builtinNode_, s8_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ |= (1L << 7);
                                            state_ &= ~(1L << 7);
                                            // As with the other int paths, clearing the head
                                            // discards every reverse call-target entry, not only
                                            // the one that produced the non-int.
                                            callIntReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectInteger(ex.getResult());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when no active int entry matched the arguments or the frame condition. It leaves
        // compiled code and invalidates it before executeAndSpecialize installs or chooses a
        // specialization for these arguments.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectInteger(executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value));
    }

    /**
     * Overload for boolean arguments. The int-path caches above only match Integer arguments, so
     * this overload uses the object specializations and narrows their results with expectInteger.
     */
    @Override
    @ExplodeLoop
    public int executeInt(Frame frameValue, Object arg0Value, boolean arg1Value, boolean arg2Value) throws UnexpectedResultException {
        long state = state_;
        // Same delegation as in the Integer overload: if any object bit is set, executeObject
        // handles the call.
        if ((state & 0x1ff0000000L) != 0) {
            return expectInteger(executeObject(frameValue, arg0Value, arg1Value, arg2Value));
        }
        if ((state & 0x1ff0000000L) != 0) {
            // The function caches (bits 28–31) mirror the int ones but return Object. The two
            // identity lists are guarded by an assumption, and the two call-target lists are not.
            if ((state & 0xf0000000L) != 0 && arg0Value instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                if ((state & 0x10000000L) != 0) {
                    for (CallObjectSingleContextData s29_ = callObjectSingleContext_cache; s29_ != null; s29_ = s29_.next_) {
                        if (!Assumption.isValidAssumption(s29_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallObjectSingleContext_(s29_);
                            return expectInteger(executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value));
                        }
                        if ((arg0Value_ == (s29_.cachedFunc_))) {
                            assert s29_.builtinNode_ != null;
                            assert !((boolean) s29_.isReverse_);
                            if ((VirtualFrame) frameValue != null || s29_.unusedFrame_) {
                                // The object helper's result is narrowed with expectInteger. A
                                // non-int escapes as UnexpectedResultException to the caller, and
                                // this path does not change state_.
                                return expectInteger(callObjectSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s29_.cachedFunc_, s29_.isReverse_, s29_.builtinNode_, s29_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0x20000000L) != 0) {
                    for (CallObjectSingleContextReverseData s30_ = callObjectSingleContextReverse_cache; s30_ != null; s30_ = s30_.next_) {
                        if (!Assumption.isValidAssumption(s30_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallObjectSingleContextReverse_(s30_);
                            return expectInteger(executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value));
                        }
                        if ((arg0Value_ == (s30_.cachedFunc_))) {
                            assert s30_.builtinNode_ != null;
                            assert s30_.isReverse_;
                            if ((VirtualFrame) frameValue != null || s30_.unusedFrame_) {
                                return expectInteger(callObjectSingleContextReverse((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s30_.cachedFunc_, s30_.isReverse_, s30_.builtinNode_, s30_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0x40000000L) != 0) {
                    for (CallObjectData s31_ = callObject_cache; s31_ != null; s31_ = s31_.next_) {
                        if ((arg0Value_.getCallTarget() == s31_.ct_)) {
                            assert s31_.builtinNode_ != null;
                            assert !((boolean) s31_.isReverse_);
                            if ((VirtualFrame) frameValue != null || s31_.unusedFrame_) {
                                return expectInteger(callObject((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s31_.ct_, s31_.isReverse_, s31_.builtinNode_, s31_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0x80000000L) != 0) {
                    for (CallObjectReverseData s32_ = callObjectReverse_cache; s32_ != null; s32_ = s32_.next_) {
                        if ((arg0Value_.getCallTarget() == s32_.ct_)) {
                            assert s32_.builtinNode_ != null;
                            assert s32_.isReverse_;
                            if ((VirtualFrame) frameValue != null || s32_.unusedFrame_) {
                                return expectInteger(callObjectReverse((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s32_.ct_, s32_.isReverse_, s32_.builtinNode_, s32_.unusedFrame_));
                            }
                        }
                    }
                }
            }
            // A PBuiltinMethod uses its own four lists (bits 32–35). Entries differ by
            // takesSelfArg_ instead of isReverse_.
            if ((state & 0xf00000000L) != 0 && arg0Value instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                if ((state & 0x100000000L) != 0) {
                    for (CallMethodSingleContextData s33_ = callMethodSingleContext_cache; s33_ != null; s33_ = s33_.next_) {
                        if (!Assumption.isValidAssumption(s33_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallMethodSingleContext_(s33_);
                            return expectInteger(executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value));
                        }
                        if ((arg0Value_ == (s33_.cachedFunc_))) {
                            assert s33_.builtinNode_ != null;
                            assert !((boolean) s33_.takesSelfArg_);
                            if ((VirtualFrame) frameValue != null || s33_.unusedFrame_) {
                                return expectInteger(callMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s33_.cachedFunc_, s33_.takesSelfArg_, s33_.builtinNode_, s33_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0x200000000L) != 0) {
                    for (CallSelfMethodSingleContextData s34_ = callSelfMethodSingleContext_cache; s34_ != null; s34_ = s34_.next_) {
                        if (!Assumption.isValidAssumption(s34_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallSelfMethodSingleContext_(s34_);
                            return expectInteger(executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value));
                        }
                        if ((arg0Value_ == (s34_.cachedFunc_))) {
                            assert s34_.builtinNode_ != null;
                            assert s34_.takesSelfArg_;
                            if ((VirtualFrame) frameValue != null || s34_.unusedFrame_) {
                                return expectInteger(callSelfMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s34_.cachedFunc_, s34_.takesSelfArg_, s34_.builtinNode_, s34_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0x400000000L) != 0) {
                    for (CallMethodData s35_ = callMethod_cache; s35_ != null; s35_ = s35_.next_) {
                        assert s35_.builtinNode_ != null;
                        // Method entries are matched through the call target that
                        // CallSpecialMethodNode.getCallTarget derives from the method, not through
                        // the method object itself.
                        if ((CallSpecialMethodNode.getCallTarget(arg0Value_) == s35_.ct_)) {
                            assert !((boolean) s35_.takesSelfArg_);
                            if ((VirtualFrame) frameValue != null || s35_.unusedFrame_) {
                                return expectInteger(callMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s35_.ct_, s35_.takesSelfArg_, s35_.builtinNode_, s35_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0x800000000L) != 0) {
                    for (CallSelfMethodData s36_ = callSelfMethod_cache; s36_ != null; s36_ = s36_.next_) {
                        assert s36_.builtinNode_ != null;
                        if ((CallSpecialMethodNode.getCallTarget(arg0Value_) == s36_.ct_)) {
                            assert s36_.takesSelfArg_;
                            if ((VirtualFrame) frameValue != null || s36_.unusedFrame_) {
                                return expectInteger(callSelfMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s36_.ct_, s36_.takesSelfArg_, s36_.builtinNode_, s36_.unusedFrame_));
                            }
                        }
                    }
                }
            }
            // The generic call (bit 36) accepts any arg0 and is used only after no cached function
            // or method entry has returned.
            if ((state & 0x1000000000L) != 0) {
                return expectInteger(CallBinaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, call_callNode_, call_isBoundProfile_));
            }
        }
        // Same fallback as in the Integer overload: it leaves compiled code and re-specializes
        // with the boolean arguments.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectInteger(executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value));
    }

}
