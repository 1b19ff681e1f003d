/*
 * Runs the long-typed call path of a binary-method call node. It reads the active specializations
 * from state_, matches the callee against cached entries, and calls the matching helper with two
 * long arguments. Entries live in linked lists, one list per specialization. The Single lists key
 * on the exact PBuiltinFunction instance and are guarded by an Assumption; the other two key on
 * the function's RootCallTarget. If a helper cannot give a long, that specialization is turned off
 * under the node lock and the boxed result is returned through expectLong. Any miss deoptimizes
 * and falls back to executeAndSpecialize.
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

@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    /**
     * Bit set of specializations that returned a non-long result on this path. A bit is OR-ed in,
     * for example 0x1000 for callLongSingle, in the same locked block that clears the matching
     * state_ bit.
     */
    @CompilerDirectives.CompilationFinal private volatile long exclude_;

    /**
     * Holds the active-specialization bits and two implicit-cast selector fields. executeLong
     * copies it into a local once, so every check in one call sees the same snapshot.
     */
    @CompilerDirectives.CompilationFinal private volatile long state_;
    /**
     * Head of a linked list of entries joined by next_. It is null when the specialization has no
     * entries, and it is set to null when the specialization is turned off.
     */
    @Node.Child private CallLongSingleData callLongSingle_cache;
    @Node.Child private CallLongSingleReverseData callLongSingleReverse_cache;
    @Node.Child private CallLongData callLong_cache;
    @Node.Child private CallLongReverseData callLongReverse_cache;

    @Override
    @ExplodeLoop
    public long executeLong(Frame frameValue, Object arg0Value, long arg1Value, long arg2Value) throws UnexpectedResultException {
        long state = this.state_;
        // specializations without a long fast path are active: go through the generic path
        if ((state & 0x1ff0000000L) != 0L) {
            // The two longs are boxed and sent through executeObject, so specializations without a
            // long fast path still handle the call. The Object result is then narrowed by
            // expectLong.
            return expectLong(executeObject(frameValue, arg0Value, Long.valueOf(arg1Value), Long.valueOf(arg2Value)));
        }
        // All four long specializations need a PBuiltinFunction callee. Any other callee skips to
        // the fallback at the end.
        if ((state & 0xf000L) != 0L /* is-active callLongSingle, callLongSingleReverse, callLong or callLongReverse */ && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            // Bits 37–38 of state choose the implicit conversion for the first argument. For
            // example, state 0x2000000000 gives (0x2000000000 & 0x6000000000) >>> 37 = 1, and that
            // selector is passed to both isImplicitLong and asImplicitLong.
            if ((PythonTypesGen.isImplicitLong((int) ((state & 0x6000000000L) >>> 37), Long.valueOf(arg1Value)))) {
                long arg1Value_ = PythonTypesGen.asImplicitLong((int) ((state & 0x6000000000L) >>> 37), Long.valueOf(arg1Value));
                // Works the same way for the second argument, using bits 39–40, shifted down by
                // 39.
                if ((PythonTypesGen.isImplicitLong((int) ((state & 0x18000000000L) >>> 39), Long.valueOf(arg2Value)))) {
                    long arg2Value_ = PythonTypesGen.asImplicitLong((int) ((state & 0x18000000000L) >>> 39), Long.valueOf(arg2Value));
                    if ((state & 0x1000L) != 0L /* is-active callLongSingle */) {
                        CallLongSingleData s5_ = callLongSingle_cache;
                        // Walks the list from the head and returns from the first entry whose
                        // guards all pass. If nothing matches, the loop ends and the next
                        // specialization is tried.
                        while (s5_ != null) {
                            // An entry is used only while its assumption holds. Once the
                            // assumption is invalid, the entry is removed and the call is
                            // specialized again from scratch.
                            if (Assumption.isValidAssumption(s5_.assumption0_)) {
                                // Compares by reference, so only the exact cached function object
                                // matches. An equal but distinct object does not.
                                if ((arg0Value_ == s5_.cachedFunc_)) {
                                    assert (s5_.builtinNode_ != null);
                                    assert (!s5_.isReverse_);
                                    // A null frame is accepted only if the entry recorded
                                    // unusedFrame_. A builtin that needs a frame is therefore
                                    // never called without one.
                                    if ((VirtualFrame) frameValue != null || s5_.unusedFrame_) {
                                        try {
                                            return callLongSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s5_.cachedFunc_, s5_.isReverse_, s5_.builtinNode_, s5_.unusedFrame_);
                                        } catch (UnexpectedResultException ex) {
                                            // The call returned something other than a long. Under
                                            // the lock, the specialization is added to exclude_,
                                            // its active bit is cleared and its whole list is
                                            // dropped. The next long call then skips this branch.
                                            Lock lock = getLock();
                                            lock.lock();
                                            try {
                                                this.exclude_ = this.exclude_ | 0x1000L;
                                                this.state_ = this.state_ & ~0x1000L;
                                                this.callLongSingle_cache = null;

                                            } finally {
                                                lock.unlock();
                                            }
                                            // The value carried by the exception is still this
                                            // call's result, so it is returned after narrowing.
                                            return expectLong(ex.getResult());
                                        }
                                    }
                                }
                            } else {
                                // Deoptimizes before the node tree is changed, because the list
                                // being edited holds compilation-final data that compiled code may
                                // rely on.
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallLongSingle_(s5_);
                                return expectLong(executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_));
                            }
                            s5_ = s5_.next_;
                        }
                    }
                    // Same scheme as the block above, but for the reverse variant, whose entries
                    // assert isReverse_ is true.
                    if ((state & 0x2000L) != 0L /* is-active callLongSingleReverse */) {
                        CallLongSingleReverseData s4_ = callLongSingleReverse_cache;
                        while (s4_ != null) {
                            if (Assumption.isValidAssumption(s4_.assumption0_)) {
                                if ((arg0Value_ == s4_.cachedFunc_)) {
                                    assert (s4_.builtinNode_ != null);
                                    assert (s4_.isReverse_);
                                    if ((VirtualFrame) frameValue != null || s4_.unusedFrame_) {
                                        try {
                                            return callLongSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s4_.cachedFunc_, s4_.isReverse_, s4_.builtinNode_, s4_.unusedFrame_);
                                        } catch (UnexpectedResultException ex) {
                                            Lock lock = getLock();
                                            lock.lock();
                                            try {
                                                this.exclude_ = this.exclude_ | 0x2000L;
                                                this.state_ = this.state_ & ~0x2000L;
                                                this.callLongSingleReverse_cache = null;

                                            } finally {
                                                lock.unlock();
                                            }
                                            return expectLong(ex.getResult());
                                        }
                                    }
                                }
                            } else {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallLongSingleReverse_(s4_);
                                return expectLong(executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_));
                            }
                            s4_ = s4_.next_;
                        }
                    }
                    // Matches on the callee's RootCallTarget rather than the function object.
                    // Different PBuiltinFunction instances with one call target share an entry,
                    // and no assumption guards these entries.
                    if ((state & 0x4000L) != 0L /* is-active callLong */) {
                        CallLongData s3_ = callLong_cache;
                        while (s3_ != null) {
                            if ((arg0Value_.getCallTarget() == s3_.ct_)) {
                                assert (s3_.builtinNode_ != null);
                                assert (!s3_.isReverse_);
                                if ((VirtualFrame) frameValue != null || s3_.unusedFrame_) {
                                    try {
                                        return callLong((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s3_.ct_, s3_.isReverse_, s3_.builtinNode_, s3_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Same turn-off step as for the Single lists, using
                                            // bit 0x4000.
                                            this.exclude_ = this.exclude_ | 0x4000L;
                                            this.state_ = this.state_ & ~0x4000L;
                                            this.callLong_cache = null;

                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectLong(ex.getResult());
                                    }
                                }
                            }
                            s3_ = s3_.next_;
                        }
                    }
                    // Reverse counterpart of callLong, matched by call target.
                    if ((state & 0x8000L) != 0L /* is-active callLongReverse */) {
                        CallLongReverseData s2_ = callLongReverse_cache;
                        while (s2_ != null) {
                            if ((arg0Value_.getCallTarget() == s2_.ct_)) {
                                assert (s2_.builtinNode_ != null);
                                assert (s2_.isReverse_);
                                if ((VirtualFrame) frameValue != null || s2_.unusedFrame_) {
                                    try {
                                        return callLongReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s2_.ct_, s2_.isReverse_, s2_.builtinNode_, s2_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Turns off callLongReverse using bit 0x8000.
                                            this.exclude_ = this.exclude_ | 0x8000L;
                                            this.state_ = this.state_ & ~0x8000L;
                                            this.callLongReverse_cache = null;

                                        } finally {
                                            lock.unlock();
                                        }
                                        return expectLong(ex.getResult());
                                    }
                                }
                            }
                            s2_ = s2_.next_;
                        }
                    }
                }
            }
        }
        // Reached when no long specialization is active, or the callee is not a PBuiltinFunction.
        // It is also reached when an implicit-cast check fails, or no entry matched its identity,
        // call-target or frame guard.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectLong(executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value));
    }

    /**
     * One cache entry for callLong. It keys on a RootCallTarget and owns the builtin node used for
     * that target.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallLongData extends Node {

        /**
         * The call target compared against arg0Value_.getCallTarget().
         */
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        /**
         * The builtin node is adopted as a child, so it belongs to this entry's subtree.
         */
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        /**
         * A new entry takes the current head as next_, so it is prepended to the list.
         */
        CallLongData(CallLongData next_) {
            this.next_ = next_;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes Node.insert to the enclosing class, which adopts the given node as a child
            // of this entry.
            return super.insert(node);
        }

        /**
         * Cache entries report NodeCost.NONE, so they add no cost of their own when node cost is
         * counted.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
        @Node.Child CallLongData next_;
    }

    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallLongReverseData extends Node {

        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallLongReverseData(CallLongReverseData next_) {
            this.next_ = next_;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
        @Node.Child CallLongReverseData next_;
    }

    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallLongSingleData extends Node {

        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Checked on every lookup. When it becomes invalid, the entry is removed and
         * executeAndSpecialize runs.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallLongSingleData(CallLongSingleData next_) {
            this.next_ = next_;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
        @Node.Child CallLongSingleData next_;
    }

    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallLongSingleReverseData extends Node {

        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallLongSingleReverseData(CallLongSingleReverseData next_) {
            this.next_ = next_;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }
        @Node.Child CallLongSingleReverseData next_;
    }
}
