/*
 * Routes a call of the callee arg0 with the arguments arg1, arg2 and arg3 either to a builtin node
 * cached at this call site or to a generic CallNode. Both execute overloads read the bit word
 * state_ and walk only the linked cache lists whose bits are on, matching arg0 by object identity
 * (guarded by an Assumption) or by its RootCallTarget. A miss, or an empty state_, falls to
 * executeAndSpecialize, which under the node lock finds or prepends an entry, sets its bit and
 * runs the matching do-method. When every specialization refuses, the generic call replaces them
 * all: exclude_ then bars them, their lists are dropped and only bit 0x4000 stays on. The remove
 * methods unlink entries whose assumption went invalid, and Uncached always takes the generic
 * path.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.builtins.PythonQuaternaryBuiltinNode;
import com.oracle.graal.python.nodes.function.builtins.PythonTernaryBuiltinNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CallTernaryMethodNode.class)
public final class CallTernaryMethodNodeGen extends CallTernaryMethodNode {

    /**
     * One shared instance handed out by getUncached; it holds no cache or profile state, so every
     * caller can use the same object.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Backing store for the isMaxSizeExceeded and setMaxSizeExceeded overrides. It is a plain
     * field, neither compilation-final nor volatile, and the specialization logic in this class
     * never reads or writes it.
     */
    private boolean maxSizeExceeded;

    /**
     * Bits of specializations that may never be chosen again, in the same layout as state_ bits
     * 0x1 to 0x2000. executeAndSpecialize tests the matching bit before trying each specialization
     * and sets all fourteen at once (0x3fff) when it falls back to the generic call. No code here
     * ever clears a bit.
     */
    @CompilerDirectives.CompilationFinal private volatile int exclude_;
    /**
     * Active specializations, one bit each: 0x1 to 0x80 for the eight PBuiltinFunction lists,
     * 0x100 to 0x2000 for the six PBuiltinMethod lists and 0x4000 for the generic call; zero means
     * nothing has run yet. It is volatile and written only while holding the lock, so the unlocked
     * fast paths read a whole word. For example 0x204 means builtinFunctionCached (0x4) and
     * builtinMethod (0x200) are both live.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_;

    /**
     * Heads of the fourteen singly linked cache lists, one per specialization.
     * executeAndSpecialize always prepends, so the head is the newest entry. Being child fields,
     * the chains and the builtin nodes they hold are adopted into this node's tree. A list is
     * non-null only while its state_ bit is on: bits are set only after an entry exists, and they
     * are cleared when a list empties or is dropped.
     */
    @Node.Child private CallSelfMethodData callSelfMethod_cache;
    @Node.Child private CallSelfMethodSingleContextData callSelfMethodSingleContext_cache;
    @Node.Child private BuiltinFunctionCachedData builtinFunctionCached_cache;
    @Node.Child private BuiltinFunctionCachedReverseData builtinFunctionCachedReverse_cache;
    @Node.Child private BuiltinFunctionCtCachedData builtinFunctionCtCached_cache;
    @Node.Child private BuiltinFunctionCtCachedReverseData builtinFunctionCtCachedReverse_cache;
    @Node.Child private BuiltinFunctionOIOCachedData builtinFunctionOIOCached_cache;
    @Node.Child private BuiltinFunctionOIOCachedReverseData builtinFunctionOIOCachedReverse_cache;
    @Node.Child private BuiltinFunctionOIOCtCachedData builtinFunctionOIOCtCached_cache;
    @Node.Child private BuiltinFunctionOIOCtCachedReverseData builtinFunctionOIOCtCachedReverse_cache;
    @Node.Child private BuiltinMethodCachedData builtinMethodCached_cache;
    @Node.Child private BuiltinMethodCtCachedData builtinMethodCtCached_cache;
    @Node.Child private BuiltinMethodOIOCachedData builtinMethodOIOCached_cache;
    @Node.Child private BuiltinMethodOIOCtCachedData builtinMethodOIOCtCached_cache;
    /**
     * CallNode used by the generic fallback; it is inserted once, in the same step that sets bit
     * 0x4000, and reused for every later call.
     */
    @Node.Child private CallNode call_callNode_;

    /**
     * Profile handed to CallTernaryMethodNode.call together with call_callNode_. Both are assigned
     * before state_ gains bit 0x4000, so both are non-null whenever that bit is seen.
     */
    @CompilerDirectives.CompilationFinal private ConditionProfile call_isBoundProfile_;

    /**
     * Instances come only from create(), so every node starts with state_ and exclude_ at zero and
     * all lists empty.
     */
    private CallTernaryMethodNodeGen() {
    }

    /**
     * Accessor pair over maxSizeExceeded, required by the overridden contract; the caching code
     * below does not consult it.
     */
    @Override
    protected boolean isMaxSizeExceeded() {
        return maxSizeExceeded;
    }

    @Override
    protected void setMaxSizeExceeded(boolean maxSizeExceeded) {
        this.maxSizeExceeded = maxSizeExceeded;
    }

    /**
     * Fast path for a boxed third argument. It tests the caches in the same order that
     * executeAndSpecialize tries them: the function lists (only for a PBuiltinFunction arg0), then
     * the method lists (only for a PBuiltinMethod), then the generic call. In each list it returns
     * at the first entry whose key matches and whose frame needs are met. Loop explosion needs a
     * bounded list, which the depth cap applied when entries are added provides. Any miss,
     * including state_ zero on the very first call, ends in executeAndSpecialize.
     */
    @ExplodeLoop
    @Override
    public Object execute(Frame frame, Object arg0, Object arg1, Object arg2, Object arg3) {
        // Read the volatile word once, so every test below works on one snapshot even if another
        // thread specializes meanwhile.
        int state = state_;
        if (state != 0) {
            // Mask 0xff covers all eight function lists. The instanceof test keeps a
            // PBuiltinMethod, or any other callee, out of this block.
            if ((state & 0xff) != 0 /* is-active builtinFunctionOIO(BuiltinFunctionOIOCachedData) || builtinFunctionOIOCachedReverse(BuiltinFunctionOIOCachedReverseData) || builtinFunctionCached(BuiltinFunctionCachedData) || builtinFunctionCachedReverse(BuiltinFunctionCachedReverseData) || builtinFunctionOIOCt(BuiltinFunctionOIOCtCachedData) || builtinFunctionOIOCtReverse(BuiltinFunctionOIOCtCachedReverseData) || builtinFunctionCt(BuiltinFunctionCtCachedData) || builtinFunctionCtReverse(BuiltinFunctionCtCachedReverseData) */ && arg0 instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Casted_ = (PBuiltinFunction) arg0;
                // The OIO lists are entered only for a boxed Integer third argument, which is then
                // passed on unboxed. For example, arg2 = Integer 7 enters with arg2Casted_ 7,
                // while a Long or a String skips straight to the lists that accept any arg2.
                if ((state & 0x3) != 0 /* is-active builtinFunctionOIO(BuiltinFunctionOIOCachedData) || builtinFunctionOIOCachedReverse(BuiltinFunctionOIOCachedReverseData) */ && arg2 instanceof Integer) {
                    int arg2Casted_ = (int) arg2;
                    if ((state & 0x1) != 0 /* is-active builtinFunctionOIO(BuiltinFunctionOIOCachedData) */) {
                        for (BuiltinFunctionOIOCachedData s1_ = builtinFunctionOIOCached_cache; s1_ != null; s1_ = s1_.next_) {
                            // An invalid assumption makes this entry unusable. Leave compiled
                            // code, unlink the entry under the lock, then dispatch again from
                            // scratch; executeAndSpecialize may rebuild an entry bound to the
                            // assumption that is valid at that point.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeBuiltinFunctionOIOCached_(s1_);
                                return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                            }
                            // Identity comparison with the cached function object: two distinct
                            // function objects that share code get separate entries here, whereas
                            // the call-target lists further down would match both with one entry.
                            if (arg0Casted_ == s1_.cachedFunc_) {
                                assert (s1_.builtinNode_ != null);
                                assert (!s1_.isReverse_);
                                // An entry whose builtin needs a frame cannot serve a call made
                                // with a null frame. Such a call keeps scanning and, if no entry
                                // fits, reaches executeAndSpecialize.
                                if (frame != null || s1_.unusedFrame_) {
                                    return doBuiltinFunctionOIOCached((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s1_.cachedFunc_, s1_.isReverse_, s1_.builtinNode_, s1_.unusedFrame_);
                                }
                            }
                        }
                    }
                    // Same scan for builtins marked as reverse binary operations. The asserts hold
                    // isReverse_ true here and false in the list above, matching the guard used
                    // when each entry was built.
                    if ((state & 0x2) != 0 /* is-active builtinFunctionOIOCachedReverse(BuiltinFunctionOIOCachedReverseData) */) {
                        for (BuiltinFunctionOIOCachedReverseData s2_ = builtinFunctionOIOCachedReverse_cache; s2_ != null; s2_ = s2_.next_) {
                            if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeBuiltinFunctionOIOCachedReverse_(s2_);
                                return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                            }
                            if (arg0Casted_ == s2_.cachedFunc_) {
                                assert (s2_.builtinNode_ != null);
                                assert (s2_.isReverse_);
                                if (frame != null || s2_.unusedFrame_) {
                                    return doBuiltinFunctionOIOCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s2_.cachedFunc_, s2_.isReverse_, s2_.builtinNode_, s2_.unusedFrame_);
                                }
                            }
                        }
                    }
                }
                // The non-OIO function lists take arg2 as it comes, boxed Integer included, so an
                // Integer call that found no OIO entry can still match here.
                if ((state & 0xc) != 0 /* is-active builtinFunctionCached(BuiltinFunctionCachedData) || builtinFunctionCachedReverse(BuiltinFunctionCachedReverseData) */) {
                    if ((state & 0x4) != 0 /* is-active builtinFunctionCached(BuiltinFunctionCachedData) */) {
                        for (BuiltinFunctionCachedData s3_ = builtinFunctionCached_cache; s3_ != null; s3_ = s3_.next_) {
                            if (!Assumption.isValidAssumption(s3_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeBuiltinFunctionCached_(s3_);
                                return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                            }
                            if (arg0Casted_ == s3_.cachedFunc_) {
                                assert (s3_.builtinNode_ != null);
                                assert (!s3_.isReverse_);
                                if (frame != null || s3_.unusedFrame_) {
                                    // arg2 is passed uncast, as the Object the caller supplied.
                                    return doBuiltinFunctionCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s3_.cachedFunc_, s3_.isReverse_, s3_.builtinNode_, s3_.unusedFrame_);
                                }
                            }
                        }
                    }
                    if ((state & 0x8) != 0 /* is-active builtinFunctionCachedReverse(BuiltinFunctionCachedReverseData) */) {
                        for (BuiltinFunctionCachedReverseData s4_ = builtinFunctionCachedReverse_cache; s4_ != null; s4_ = s4_.next_) {
                            if (!Assumption.isValidAssumption(s4_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeBuiltinFunctionCachedReverse_(s4_);
                                return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                            }
                            if (arg0Casted_ == s4_.cachedFunc_) {
                                assert (s4_.builtinNode_ != null);
                                assert (s4_.isReverse_);
                                if (frame != null || s4_.unusedFrame_) {
                                    return doBuiltinFunctionCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s4_.cachedFunc_, s4_.isReverse_, s4_.builtinNode_, s4_.unusedFrame_);
                                }
                            }
                        }
                    }
                }
                // Lists keyed by the RootCallTarget of arg0 instead of the function object. They
                // hold no assumption, so this path has no invalidation test and never removes an
                // entry.
                if ((state & 0x30) != 0 /* is-active builtinFunctionOIOCt(BuiltinFunctionOIOCtCachedData) || builtinFunctionOIOCtReverse(BuiltinFunctionOIOCtCachedReverseData) */ && arg2 instanceof Integer) {
                    int arg2Casted_ = (int) arg2;
                    if ((state & 0x10) != 0 /* is-active builtinFunctionOIOCt(BuiltinFunctionOIOCtCachedData) */) {
                        for (BuiltinFunctionOIOCtCachedData s5_ = builtinFunctionOIOCtCached_cache; s5_ != null; s5_ = s5_.next_) {
                            // Compares by reference with the stored target: a different function
                            // object that shares this target hits the same entry.
                            if (arg0Casted_.getCallTarget() == s5_.ct_) {
                                assert (s5_.builtinNode_ != null);
                                assert (!s5_.isReverse_);
                                if (frame != null || s5_.unusedFrame_) {
                                    return doBuiltinFunctionOIOCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s5_.ct_, s5_.isReverse_, s5_.builtinNode_, s5_.unusedFrame_);
                                }
                            }
                        }
                    }
                    if ((state & 0x20) != 0 /* is-active builtinFunctionOIOCtReverse(BuiltinFunctionOIOCtCachedReverseData) */) {
                        for (BuiltinFunctionOIOCtCachedReverseData s6_ = builtinFunctionOIOCtCachedReverse_cache; s6_ != null; s6_ = s6_.next_) {
                            if (arg0Casted_.getCallTarget() == s6_.ct_) {
                                assert (s6_.builtinNode_ != null);
                                assert (s6_.isReverse_);
                                if (frame != null || s6_.unusedFrame_) {
                                    return doBuiltinFunctionOIOCtCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s6_.ct_, s6_.isReverse_, s6_.builtinNode_, s6_.unusedFrame_);
                                }
                            }
                        }
                    }
                }
                // Call-target lists that accept any arg2, tried normal first and reverse second,
                // like every pair above.
                if ((state & 0xc0) != 0 /* is-active builtinFunctionCt(BuiltinFunctionCtCachedData) || builtinFunctionCtReverse(BuiltinFunctionCtCachedReverseData) */) {
                    if ((state & 0x40) != 0 /* is-active builtinFunctionCt(BuiltinFunctionCtCachedData) */) {
                        for (BuiltinFunctionCtCachedData s7_ = builtinFunctionCtCached_cache; s7_ != null; s7_ = s7_.next_) {
                            if (arg0Casted_.getCallTarget() == s7_.ct_) {
                                assert (s7_.builtinNode_ != null);
                                assert (!s7_.isReverse_);
                                if (frame != null || s7_.unusedFrame_) {
                                    return doBuiltinFunctionCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s7_.ct_, s7_.isReverse_, s7_.builtinNode_, s7_.unusedFrame_);
                                }
                            }
                        }
                    }
                    if ((state & 0x80) != 0 /* is-active builtinFunctionCtReverse(BuiltinFunctionCtCachedReverseData) */) {
                        for (BuiltinFunctionCtCachedReverseData s8_ = builtinFunctionCtCachedReverse_cache; s8_ != null; s8_ = s8_.next_) {
                            if (arg0Casted_.getCallTarget() == s8_.ct_) {
                                assert (s8_.builtinNode_ != null);
                                assert (s8_.isReverse_);
                                if (frame != null || s8_.unusedFrame_) {
                                    return doBuiltinFunctionCtCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s8_.ct_, s8_.isReverse_, s8_.builtinNode_, s8_.unusedFrame_);
                                }
                            }
                        }
                    }
                }
            }
            // Mask 0x3f00 covers the six PBuiltinMethod lists. A PBuiltinFunction that missed
            // every list above fails this instanceof and drops to the generic check.
            if ((state & 0x3f00) != 0 /* is-active builtinMethodOIO(BuiltinMethodOIOCachedData) || builtinMethod(BuiltinMethodCachedData) || builtinMethodOIOCt(BuiltinMethodOIOCtCachedData) || builtinMethodCt(BuiltinMethodCtCachedData) || callSelfMethodSingleContext(CallSelfMethodSingleContextData) || callSelfMethod(CallSelfMethodData) */ && arg0 instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Casted_ = (PBuiltinMethod) arg0;
                // Here each OIO or non-OIO method list has its own test rather than a shared group
                // mask, because there is one method list per kind and no reverse variant.
                if ((state & 0x100) != 0 /* is-active builtinMethodOIO(BuiltinMethodOIOCachedData) */ && arg2 instanceof Integer) {
                    int arg2Casted_ = (int) arg2;
                    for (BuiltinMethodOIOCachedData s9_ = builtinMethodOIOCached_cache; s9_ != null; s9_ = s9_.next_) {
                        if (!Assumption.isValidAssumption(s9_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeBuiltinMethodOIOCached_(s9_);
                            return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                        }
                        // The key is the bound PBuiltinMethod object itself, compared by identity,
                        // and takesSelfArg_ must be false for this list.
                        if (arg0Casted_ == s9_.cachedFunc_) {
                            assert (s9_.builtinNode_ != null);
                            assert (!s9_.takesSelfArg_);
                            if (frame != null || s9_.unusedFrame_) {
                                return doBuiltinMethodOIOCached((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s9_.cachedFunc_, s9_.takesSelfArg_, s9_.builtinNode_, s9_.unusedFrame_);
                            }
                        }
                    }
                }
                if ((state & 0x200) != 0 /* is-active builtinMethod(BuiltinMethodCachedData) */) {
                    for (BuiltinMethodCachedData s10_ = builtinMethodCached_cache; s10_ != null; s10_ = s10_.next_) {
                        if (!Assumption.isValidAssumption(s10_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeBuiltinMethodCached_(s10_);
                            return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                        }
                        if (arg0Casted_ == s10_.cachedFunc_) {
                            assert (s10_.builtinNode_ != null);
                            assert (!s10_.takesSelfArg_);
                            if (frame != null || s10_.unusedFrame_) {
                                return doBuiltinMethodCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s10_.cachedFunc_, s10_.takesSelfArg_, s10_.builtinNode_, s10_.unusedFrame_);
                            }
                        }
                    }
                }
                if ((state & 0x400) != 0 /* is-active builtinMethodOIOCt(BuiltinMethodOIOCtCachedData) */ && arg2 instanceof Integer) {
                    int arg2Casted_ = (int) arg2;
                    for (BuiltinMethodOIOCtCachedData s11_ = builtinMethodOIOCtCached_cache; s11_ != null; s11_ = s11_.next_) {
                        assert (s11_.builtinNode_ != null);
                        // CallSpecialMethodNode.getCallTarget derives the target from the method;
                        // any method object yielding the same target matches.
                        if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == s11_.ct_) {
                            assert (!s11_.takesSelfArg_);
                            if (frame != null || s11_.unusedFrame_) {
                                return doBuiltinMethodOIOCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s11_.ct_, s11_.takesSelfArg_, s11_.builtinNode_, s11_.unusedFrame_);
                            }
                        }
                    }
                }
                // Mask 0x3800 groups the method list keyed by call target with the two lists for
                // methods whose function takes self.
                if ((state & 0x3800) != 0 /* is-active builtinMethodCt(BuiltinMethodCtCachedData) || callSelfMethodSingleContext(CallSelfMethodSingleContextData) || callSelfMethod(CallSelfMethodData) */) {
                    if ((state & 0x800) != 0 /* is-active builtinMethodCt(BuiltinMethodCtCachedData) */) {
                        for (BuiltinMethodCtCachedData s12_ = builtinMethodCtCached_cache; s12_ != null; s12_ = s12_.next_) {
                            assert (s12_.builtinNode_ != null);
                            if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == s12_.ct_) {
                                assert (!s12_.takesSelfArg_);
                                if (frame != null || s12_.unusedFrame_) {
                                    return doBuiltinMethodCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s12_.ct_, s12_.takesSelfArg_, s12_.builtinNode_, s12_.unusedFrame_);
                                }
                            }
                        }
                    }
                    // Entries for methods whose takesSelfArg is true hold a
                    // PythonQuaternaryBuiltinNode obtained from getQuaternary rather than a
                    // ternary node, and run through callSelfMethodSingleContext.
                    if ((state & 0x1000) != 0 /* is-active callSelfMethodSingleContext(CallSelfMethodSingleContextData) */) {
                        for (CallSelfMethodSingleContextData s13_ = callSelfMethodSingleContext_cache; s13_ != null; s13_ = s13_.next_) {
                            if (!Assumption.isValidAssumption(s13_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallSelfMethodSingleContext_(s13_);
                                return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                            }
                            if (arg0Casted_ == s13_.cachedFunc_) {
                                assert (s13_.builtinNode_ != null);
                                assert (s13_.takesSelfArg_);
                                if (frame != null || s13_.unusedFrame_) {
                                    return callSelfMethodSingleContext((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s13_.cachedFunc_, s13_.takesSelfArg_, s13_.builtinNode_, s13_.unusedFrame_);
                                }
                            }
                        }
                    }
                    // Self-taking methods keyed by call target: no assumption to check and no
                    // removal, the same as the other target-keyed lists.
                    if ((state & 0x2000) != 0 /* is-active callSelfMethod(CallSelfMethodData) */) {
                        for (CallSelfMethodData s14_ = callSelfMethod_cache; s14_ != null; s14_ = s14_.next_) {
                            assert (s14_.builtinNode_ != null);
                            if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == s14_.ct_) {
                                assert (s14_.takesSelfArg_);
                                if (frame != null || s14_.unusedFrame_) {
                                    return callSelfMethod((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s14_.ct_, s14_.takesSelfArg_, s14_.builtinNode_, s14_.unusedFrame_);
                                }
                            }
                        }
                    }
                }
            }
            // Generic fallback. When executeAndSpecialize sets this bit it clears bits 0x1 to
            // 0x2000, and exclude_ keeps them from coming back, so in practice control reaches
            // this test with every earlier block skipped.
            if ((state & 0x4000) != 0 /* is-active call(CallNode) */) {
                return CallTernaryMethodNode.call((VirtualFrame) frame, arg0, arg1, arg2, arg3, call_callNode_, call_isBoundProfile_);
            }
        }
        // Reached when state_ is zero or no active entry accepted these arguments. Compiled code
        // is left before the slow path changes the node tree.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
    }

    /**
     * Same dispatch for a primitive int third argument. The OIO lists need no instanceof test
     * because arg2 already is an int, and the int goes to them directly. executeAndSpecialize
     * receives it boxed; there it passes the Integer checks, so an OIO list is offered first.
     */
    @ExplodeLoop
    @Override
    public Object execute(Frame frame, Object arg0, Object arg1, int arg2, Object arg3) {
        int state = state_;
        if (state != 0) {
            if ((state & 0xff) != 0 /* is-active builtinFunctionOIO(BuiltinFunctionOIOCachedData) || builtinFunctionOIOCachedReverse(BuiltinFunctionOIOCachedReverseData) || builtinFunctionCached(BuiltinFunctionCachedData) || builtinFunctionCachedReverse(BuiltinFunctionCachedReverseData) || builtinFunctionOIOCt(BuiltinFunctionOIOCtCachedData) || builtinFunctionOIOCtReverse(BuiltinFunctionOIOCtCachedReverseData) || builtinFunctionCt(BuiltinFunctionCtCachedData) || builtinFunctionCtReverse(BuiltinFunctionCtCachedReverseData) */ && arg0 instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Casted_ = (PBuiltinFunction) arg0;
                // No test on arg2 here: any int qualifies for the OIO lists, unlike the Object
                // overload, which needs an Integer.
                if ((state & 0x3) != 0 /* is-active builtinFunctionOIO(BuiltinFunctionOIOCachedData) || builtinFunctionOIOCachedReverse(BuiltinFunctionOIOCachedReverseData) */) {
                    if ((state & 0x1) != 0 /* is-active builtinFunctionOIO(BuiltinFunctionOIOCachedData) */) {
                        for (BuiltinFunctionOIOCachedData s1_ = builtinFunctionOIOCached_cache; s1_ != null; s1_ = s1_.next_) {
                            // An invalid assumption is handled exactly as in the Object overload:
                            // remove the entry and respecialize.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeBuiltinFunctionOIOCached_(s1_);
                                return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                            }
                            if (arg0Casted_ == s1_.cachedFunc_) {
                                assert (s1_.builtinNode_ != null);
                                assert (!s1_.isReverse_);
                                if (frame != null || s1_.unusedFrame_) {
                                    // The int travels to the specialization as is, with no
                                    // unboxing step.
                                    return doBuiltinFunctionOIOCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s1_.cachedFunc_, s1_.isReverse_, s1_.builtinNode_, s1_.unusedFrame_);
                                }
                            }
                        }
                    }
                    if ((state & 0x2) != 0 /* is-active builtinFunctionOIOCachedReverse(BuiltinFunctionOIOCachedReverseData) */) {
                        for (BuiltinFunctionOIOCachedReverseData s2_ = builtinFunctionOIOCachedReverse_cache; s2_ != null; s2_ = s2_.next_) {
                            if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeBuiltinFunctionOIOCachedReverse_(s2_);
                                return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                            }
                            if (arg0Casted_ == s2_.cachedFunc_) {
                                assert (s2_.builtinNode_ != null);
                                assert (s2_.isReverse_);
                                if (frame != null || s2_.unusedFrame_) {
                                    return doBuiltinFunctionOIOCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s2_.cachedFunc_, s2_.isReverse_, s2_.builtinNode_, s2_.unusedFrame_);
                                }
                            }
                        }
                    }
                }
                // These lists also accept the int, so a call whose OIO lists missed can still hit
                // an entry made by a boxed-argument call.
                if ((state & 0xc) != 0 /* is-active builtinFunctionCached(BuiltinFunctionCachedData) || builtinFunctionCachedReverse(BuiltinFunctionCachedReverseData) */) {
                    if ((state & 0x4) != 0 /* is-active builtinFunctionCached(BuiltinFunctionCachedData) */) {
                        for (BuiltinFunctionCachedData s3_ = builtinFunctionCached_cache; s3_ != null; s3_ = s3_.next_) {
                            if (!Assumption.isValidAssumption(s3_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeBuiltinFunctionCached_(s3_);
                                return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                            }
                            if (arg0Casted_ == s3_.cachedFunc_) {
                                assert (s3_.builtinNode_ != null);
                                assert (!s3_.isReverse_);
                                if (frame != null || s3_.unusedFrame_) {
                                    return doBuiltinFunctionCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s3_.cachedFunc_, s3_.isReverse_, s3_.builtinNode_, s3_.unusedFrame_);
                                }
                            }
                        }
                    }
                    if ((state & 0x8) != 0 /* is-active builtinFunctionCachedReverse(BuiltinFunctionCachedReverseData) */) {
                        for (BuiltinFunctionCachedReverseData s4_ = builtinFunctionCachedReverse_cache; s4_ != null; s4_ = s4_.next_) {
                            if (!Assumption.isValidAssumption(s4_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeBuiltinFunctionCachedReverse_(s4_);
                                return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                            }
                            if (arg0Casted_ == s4_.cachedFunc_) {
                                assert (s4_.builtinNode_ != null);
                                assert (s4_.isReverse_);
                                if (frame != null || s4_.unusedFrame_) {
                                    return doBuiltinFunctionCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s4_.cachedFunc_, s4_.isReverse_, s4_.builtinNode_, s4_.unusedFrame_);
                                }
                            }
                        }
                    }
                }
                // Target-keyed OIO lists, entered on the mask alone for the same reason as the
                // identity-keyed pair above.
                if ((state & 0x30) != 0 /* is-active builtinFunctionOIOCt(BuiltinFunctionOIOCtCachedData) || builtinFunctionOIOCtReverse(BuiltinFunctionOIOCtCachedReverseData) */) {
                    if ((state & 0x10) != 0 /* is-active builtinFunctionOIOCt(BuiltinFunctionOIOCtCachedData) */) {
                        for (BuiltinFunctionOIOCtCachedData s5_ = builtinFunctionOIOCtCached_cache; s5_ != null; s5_ = s5_.next_) {
                            if (arg0Casted_.getCallTarget() == s5_.ct_) {
                                assert (s5_.builtinNode_ != null);
                                assert (!s5_.isReverse_);
                                if (frame != null || s5_.unusedFrame_) {
                                    return doBuiltinFunctionOIOCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s5_.ct_, s5_.isReverse_, s5_.builtinNode_, s5_.unusedFrame_);
                                }
                            }
                        }
                    }
                    if ((state & 0x20) != 0 /* is-active builtinFunctionOIOCtReverse(BuiltinFunctionOIOCtCachedReverseData) */) {
                        for (BuiltinFunctionOIOCtCachedReverseData s6_ = builtinFunctionOIOCtCachedReverse_cache; s6_ != null; s6_ = s6_.next_) {
                            if (arg0Casted_.getCallTarget() == s6_.ct_) {
                                assert (s6_.builtinNode_ != null);
                                assert (s6_.isReverse_);
                                if (frame != null || s6_.unusedFrame_) {
                                    return doBuiltinFunctionOIOCtCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s6_.ct_, s6_.isReverse_, s6_.builtinNode_, s6_.unusedFrame_);
                                }
                            }
                        }
                    }
                }
                if ((state & 0xc0) != 0 /* is-active builtinFunctionCt(BuiltinFunctionCtCachedData) || builtinFunctionCtReverse(BuiltinFunctionCtCachedReverseData) */) {
                    if ((state & 0x40) != 0 /* is-active builtinFunctionCt(BuiltinFunctionCtCachedData) */) {
                        for (BuiltinFunctionCtCachedData s7_ = builtinFunctionCtCached_cache; s7_ != null; s7_ = s7_.next_) {
                            if (arg0Casted_.getCallTarget() == s7_.ct_) {
                                assert (s7_.builtinNode_ != null);
                                assert (!s7_.isReverse_);
                                if (frame != null || s7_.unusedFrame_) {
                                    return doBuiltinFunctionCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s7_.ct_, s7_.isReverse_, s7_.builtinNode_, s7_.unusedFrame_);
                                }
                            }
                        }
                    }
                    if ((state & 0x80) != 0 /* is-active builtinFunctionCtReverse(BuiltinFunctionCtCachedReverseData) */) {
                        for (BuiltinFunctionCtCachedReverseData s8_ = builtinFunctionCtCachedReverse_cache; s8_ != null; s8_ = s8_.next_) {
                            if (arg0Casted_.getCallTarget() == s8_.ct_) {
                                assert (s8_.builtinNode_ != null);
                                assert (s8_.isReverse_);
                                if (frame != null || s8_.unusedFrame_) {
                                    return doBuiltinFunctionCtCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s8_.ct_, s8_.isReverse_, s8_.builtinNode_, s8_.unusedFrame_);
                                }
                            }
                        }
                    }
                }
            }
            // Method block, as in the Object overload; only the Integer tests on arg2 are absent.
            if ((state & 0x3f00) != 0 /* is-active builtinMethodOIO(BuiltinMethodOIOCachedData) || builtinMethod(BuiltinMethodCachedData) || builtinMethodOIOCt(BuiltinMethodOIOCtCachedData) || builtinMethodCt(BuiltinMethodCtCachedData) || callSelfMethodSingleContext(CallSelfMethodSingleContextData) || callSelfMethod(CallSelfMethodData) */ && arg0 instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Casted_ = (PBuiltinMethod) arg0;
                if ((state & 0x100) != 0 /* is-active builtinMethodOIO(BuiltinMethodOIOCachedData) */) {
                    for (BuiltinMethodOIOCachedData s9_ = builtinMethodOIOCached_cache; s9_ != null; s9_ = s9_.next_) {
                        if (!Assumption.isValidAssumption(s9_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeBuiltinMethodOIOCached_(s9_);
                            return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                        }
                        if (arg0Casted_ == s9_.cachedFunc_) {
                            assert (s9_.builtinNode_ != null);
                            assert (!s9_.takesSelfArg_);
                            if (frame != null || s9_.unusedFrame_) {
                                return doBuiltinMethodOIOCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s9_.cachedFunc_, s9_.takesSelfArg_, s9_.builtinNode_, s9_.unusedFrame_);
                            }
                        }
                    }
                }
                if ((state & 0x200) != 0 /* is-active builtinMethod(BuiltinMethodCachedData) */) {
                    for (BuiltinMethodCachedData s10_ = builtinMethodCached_cache; s10_ != null; s10_ = s10_.next_) {
                        if (!Assumption.isValidAssumption(s10_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeBuiltinMethodCached_(s10_);
                            return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                        }
                        if (arg0Casted_ == s10_.cachedFunc_) {
                            assert (s10_.builtinNode_ != null);
                            assert (!s10_.takesSelfArg_);
                            if (frame != null || s10_.unusedFrame_) {
                                return doBuiltinMethodCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s10_.cachedFunc_, s10_.takesSelfArg_, s10_.builtinNode_, s10_.unusedFrame_);
                            }
                        }
                    }
                }
                // Target-keyed OIO method list, entered on its bit alone.
                if ((state & 0x400) != 0 /* is-active builtinMethodOIOCt(BuiltinMethodOIOCtCachedData) */) {
                    for (BuiltinMethodOIOCtCachedData s11_ = builtinMethodOIOCtCached_cache; s11_ != null; s11_ = s11_.next_) {
                        assert (s11_.builtinNode_ != null);
                        if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == s11_.ct_) {
                            assert (!s11_.takesSelfArg_);
                            if (frame != null || s11_.unusedFrame_) {
                                return doBuiltinMethodOIOCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s11_.ct_, s11_.takesSelfArg_, s11_.builtinNode_, s11_.unusedFrame_);
                            }
                        }
                    }
                }
                if ((state & 0x3800) != 0 /* is-active builtinMethodCt(BuiltinMethodCtCachedData) || callSelfMethodSingleContext(CallSelfMethodSingleContextData) || callSelfMethod(CallSelfMethodData) */) {
                    if ((state & 0x800) != 0 /* is-active builtinMethodCt(BuiltinMethodCtCachedData) */) {
                        for (BuiltinMethodCtCachedData s12_ = builtinMethodCtCached_cache; s12_ != null; s12_ = s12_.next_) {
                            assert (s12_.builtinNode_ != null);
                            if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == s12_.ct_) {
                                assert (!s12_.takesSelfArg_);
                                if (frame != null || s12_.unusedFrame_) {
                                    return doBuiltinMethodCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s12_.ct_, s12_.takesSelfArg_, s12_.builtinNode_, s12_.unusedFrame_);
                                }
                            }
                        }
                    }
                    // Self-taking methods keyed by identity, with the same assumption handling as
                    // the other identity-keyed lists.
                    if ((state & 0x1000) != 0 /* is-active callSelfMethodSingleContext(CallSelfMethodSingleContextData) */) {
                        for (CallSelfMethodSingleContextData s13_ = callSelfMethodSingleContext_cache; s13_ != null; s13_ = s13_.next_) {
                            if (!Assumption.isValidAssumption(s13_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallSelfMethodSingleContext_(s13_);
                                return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
                            }
                            if (arg0Casted_ == s13_.cachedFunc_) {
                                assert (s13_.builtinNode_ != null);
                                assert (s13_.takesSelfArg_);
                                if (frame != null || s13_.unusedFrame_) {
                                    return callSelfMethodSingleContext((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s13_.cachedFunc_, s13_.takesSelfArg_, s13_.builtinNode_, s13_.unusedFrame_);
                                }
                            }
                        }
                    }
                    if ((state & 0x2000) != 0 /* is-active callSelfMethod(CallSelfMethodData) */) {
                        for (CallSelfMethodData s14_ = callSelfMethod_cache; s14_ != null; s14_ = s14_.next_) {
                            assert (s14_.builtinNode_ != null);
                            if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == s14_.ct_) {
                                assert (s14_.takesSelfArg_);
                                if (frame != null || s14_.unusedFrame_) {
                                    return callSelfMethod((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s14_.ct_, s14_.takesSelfArg_, s14_.builtinNode_, s14_.unusedFrame_);
                                }
                            }
                        }
                    }
                }
            }
            // The int is boxed for the shared generic helper, which takes arg2 as an Object.
            if ((state & 0x4000) != 0 /* is-active call(CallNode) */) {
                return CallTernaryMethodNode.call((VirtualFrame) frame, arg0, arg1, arg2, arg3, call_callNode_, call_isBoundProfile_);
            }
        }
        // No entry fit or nothing was active yet: leave compiled code and specialize.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, arg0, arg1, arg2, arg3);
    }

    /**
     * Slow path that chooses a specialization for these arguments, building a cache entry when
     * needed, and runs it. Reads and writes of the node's fields happen under the node lock. The
     * lock is released just before the chosen do-method runs, so the builtin executes unlocked.
     * The specializations are tried in a fixed order, each skipped when its exclude_ bit is set.
     * The function lists come first for a PBuiltinFunction and the method lists for a
     * PBuiltinMethod. The generic call comes last, after every earlier one refused, and it
     * replaces them all.
     */
    private Object executeAndSpecialize(Frame frame, Object arg0, Object arg1, Object arg2, Object arg3) {
        Lock lock = getLock();
        // Each successful branch unlocks early and clears this flag, telling the outer finally
        // that no unlock is still owed.
        boolean hasLock = true;
        lock.lock();
        try {
            int state = state_;
            int exclude = exclude_;
            int oldState = state;
            int oldExclude = exclude;
            // Snapshot for checkForPolymorphicSpecialize. Counting is skipped when state is zero
            // because a list is non-null only while its bit is on, so the count would be zero
            // anyway.
            int oldCacheCount = state == 0 ? 0 : countCaches();
            try {
                // Function specializations in order: OIO, OIO reverse, normal, reverse, then the
                // same four keyed by call target.
                if (arg0 instanceof PBuiltinFunction) {
                    PBuiltinFunction arg0Casted_ = (PBuiltinFunction) arg0;
                    // The OIO pair is offered only for a boxed Integer arg2; a call from the int
                    // overload arrives here boxed and qualifies.
                    if (arg2 instanceof Integer) {
                        int arg2Casted_ = (int) arg2;
                        // A specialization the generic fallback has excluded is never rebuilt,
                        // even if its guards would pass.
                        if ((exclude & 0x1) == 0 /* is-not-exclude builtinFunctionOIO */) {
                            // After the scan, count1_ holds the number of entries passed over;
                            // when nothing matched it equals the list length, which the depth cap
                            // below checks.
                            int count1_ = 0;
                            BuiltinFunctionOIOCachedData s1_ = builtinFunctionOIOCached_cache;
                            if ((state & 0x1) != 0 /* is-active builtinFunctionOIO(BuiltinFunctionOIOCachedData) */) {
                                while (s1_ != null) {
                                    if (arg0Casted_ == s1_.cachedFunc_) {
                                        assert (s1_.builtinNode_ != null);
                                        assert (!s1_.isReverse_);
                                        // A matching entry is reused only if it suits the current
                                        // frame and its assumption is still valid. Otherwise it is
                                        // passed over and still counts toward the cap, even though
                                        // it matched.
                                        if ((frame != null || s1_.unusedFrame_) && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            // No usable entry. Ask getTernary for a ternary builtin node and build
                            // a new entry only if every guard holds; any failed guard leaves s1_
                            // null and hands on to the next specialization.
                            if (s1_ == null) {
                                PythonTernaryBuiltinNode builtinNode__ = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_));
                                // A null node from getTernary means this specialization does not
                                // apply to the callee.
                                if (builtinNode__ != null) {
                                    // Builtins marked for a reverse binary operation belong to the
                                    // reverse lists; this list accepts only the others.
                                    boolean isReverse__ = isForReverseBinaryOperation(arg0Casted_.getCallTarget());
                                    if (!isReverse__) {
                                        // Whether the builtin uses the frame decides if the entry
                                        // can later serve calls with a null frame; when the
                                        // current frame is null and the builtin needs one, nothing
                                        // is built.
                                        boolean unusedFrame__ = CallSpecialMethodNode.frameIsUnused(builtinNode__);
                                        if (frame != null || unusedFrame__) {
                                            // The entry is tied to the assumption valid right now;
                                            // if that is already invalid, nothing is cached here.
                                            Assumption assumption0 = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // Depth cap. With a cap of 4, a list holding 4
                                                // non-matching entries leaves count1_ at 4, so no
                                                // entry is added and the search moves on, reaching
                                                // the generic call if every later specialization is
                                                // also full or refuses.
                                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepend: the new entry links to the old head and
                                                    // becomes the head. The volatile write of state_
                                                    // comes after the entry is complete, so a thread
                                                    // that sees the bit through its read of state_ also
                                                    // sees the filled-in entry.
                                                    s1_ = (BuiltinFunctionOIOCachedData) super.insert(new BuiltinFunctionOIOCachedData(builtinFunctionOIOCached_cache));
                                                    s1_.cachedFunc_ = arg0Casted_;
                                                    s1_.isReverse_ = isReverse__;
                                                    s1_.builtinNode_ = s1_.insertAccessor((builtinNode__));
                                                    s1_.unusedFrame_ = unusedFrame__;
                                                    s1_.assumption0_ = assumption0;
                                                    builtinFunctionOIOCached_cache = s1_;
                                                    state = state | 0x1 /* add-active builtinFunctionOIO(BuiltinFunctionOIOCachedData) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Whether found or just built, the entry's stored fields drive the
                            // call. Unlock first and clear hasLock so the outer finally does not
                            // unlock a second time.
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doBuiltinFunctionOIOCached((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s1_.cachedFunc_, s1_.isReverse_, s1_.builtinNode_, s1_.unusedFrame_);
                            }
                        }
                        // Mirror of the block above for reverse-operation builtins: only a true
                        // isReverse__1 admits a new entry.
                        if ((exclude & 0x2) == 0 /* is-not-exclude builtinFunctionOIOCachedReverse */) {
                            int count2_ = 0;
                            BuiltinFunctionOIOCachedReverseData s2_ = builtinFunctionOIOCachedReverse_cache;
                            if ((state & 0x2) != 0 /* is-active builtinFunctionOIOCachedReverse(BuiltinFunctionOIOCachedReverseData) */) {
                                while (s2_ != null) {
                                    if (arg0Casted_ == s2_.cachedFunc_) {
                                        assert (s2_.builtinNode_ != null);
                                        assert (s2_.isReverse_);
                                        if ((frame != null || s2_.unusedFrame_) && (s2_.assumption0_ == null || Assumption.isValidAssumption(s2_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            if (s2_ == null) {
                                // A fresh getTernary lookup, made only when the scan found
                                // nothing.
                                PythonTernaryBuiltinNode builtinNode__1 = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_));
                                if (builtinNode__1 != null) {
                                    boolean isReverse__1 = isForReverseBinaryOperation(arg0Casted_.getCallTarget());
                                    if (isReverse__1) {
                                        boolean unusedFrame__1 = CallSpecialMethodNode.frameIsUnused(builtinNode__1);
                                        if (frame != null || unusedFrame__1) {
                                            Assumption assumption0 = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s2_ = (BuiltinFunctionOIOCachedReverseData) super.insert(new BuiltinFunctionOIOCachedReverseData(builtinFunctionOIOCachedReverse_cache));
                                                    s2_.cachedFunc_ = arg0Casted_;
                                                    s2_.isReverse_ = isReverse__1;
                                                    s2_.builtinNode_ = s2_.insertAccessor((builtinNode__1));
                                                    s2_.unusedFrame_ = unusedFrame__1;
                                                    s2_.assumption0_ = assumption0;
                                                    builtinFunctionOIOCachedReverse_cache = s2_;
                                                    // Bit 0x2 is published only after the entry is the
                                                    // list head.
                                                    state = state | 0x2 /* add-active builtinFunctionOIOCachedReverse(BuiltinFunctionOIOCachedReverseData) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doBuiltinFunctionOIOCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s2_.cachedFunc_, s2_.isReverse_, s2_.builtinNode_, s2_.unusedFrame_);
                            }
                        }
                    }
                    // Non-OIO normal list. It is reached for any arg2, including an Integer
                    // refused by the OIO lists, for example because those lists were full.
                    if ((exclude & 0x4) == 0 /* is-not-exclude builtinFunctionCached */) {
                        int count3_ = 0;
                        BuiltinFunctionCachedData s3_ = builtinFunctionCached_cache;
                        if ((state & 0x4) != 0 /* is-active builtinFunctionCached(BuiltinFunctionCachedData) */) {
                            while (s3_ != null) {
                                if (arg0Casted_ == s3_.cachedFunc_) {
                                    assert (s3_.builtinNode_ != null);
                                    assert (!s3_.isReverse_);
                                    // The same reuse test as the OIO lists: a frame fit and a
                                    // valid assumption.
                                    if ((frame != null || s3_.unusedFrame_) && (s3_.assumption0_ == null || Assumption.isValidAssumption(s3_.assumption0_))) {
                                        break;
                                    }
                                }
                                s3_ = s3_.next_;
                                count3_++;
                            }
                        }
                        if (s3_ == null) {
                            PythonTernaryBuiltinNode builtinNode__2 = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_));
                            if (builtinNode__2 != null) {
                                boolean isReverse__2 = isForReverseBinaryOperation(arg0Casted_.getCallTarget());
                                if (!isReverse__2) {
                                    boolean unusedFrame__2 = CallSpecialMethodNode.frameIsUnused(builtinNode__2);
                                    if (frame != null || unusedFrame__2) {
                                        Assumption assumption0 = singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            // The cap applies to each list separately; a full OIO
                                            // list does not limit this one.
                                            if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                s3_ = (BuiltinFunctionCachedData) super.insert(new BuiltinFunctionCachedData(builtinFunctionCached_cache));
                                                s3_.cachedFunc_ = arg0Casted_;
                                                s3_.isReverse_ = isReverse__2;
                                                s3_.builtinNode_ = s3_.insertAccessor((builtinNode__2));
                                                s3_.unusedFrame_ = unusedFrame__2;
                                                s3_.assumption0_ = assumption0;
                                                builtinFunctionCached_cache = s3_;
                                                state = state | 0x4 /* add-active builtinFunctionCached(BuiltinFunctionCachedData) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s3_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBuiltinFunctionCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s3_.cachedFunc_, s3_.isReverse_, s3_.builtinNode_, s3_.unusedFrame_);
                        }
                    }
                    // Non-OIO reverse list; a new entry needs isReverse__3 true.
                    if ((exclude & 0x8) == 0 /* is-not-exclude builtinFunctionCachedReverse */) {
                        int count4_ = 0;
                        BuiltinFunctionCachedReverseData s4_ = builtinFunctionCachedReverse_cache;
                        if ((state & 0x8) != 0 /* is-active builtinFunctionCachedReverse(BuiltinFunctionCachedReverseData) */) {
                            while (s4_ != null) {
                                if (arg0Casted_ == s4_.cachedFunc_) {
                                    assert (s4_.builtinNode_ != null);
                                    assert (s4_.isReverse_);
                                    if ((frame != null || s4_.unusedFrame_) && (s4_.assumption0_ == null || Assumption.isValidAssumption(s4_.assumption0_))) {
                                        break;
                                    }
                                }
                                s4_ = s4_.next_;
                                count4_++;
                            }
                        }
                        if (s4_ == null) {
                            PythonTernaryBuiltinNode builtinNode__3 = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_));
                            if (builtinNode__3 != null) {
                                boolean isReverse__3 = isForReverseBinaryOperation(arg0Casted_.getCallTarget());
                                if (isReverse__3) {
                                    boolean unusedFrame__3 = CallSpecialMethodNode.frameIsUnused(builtinNode__3);
                                    if (frame != null || unusedFrame__3) {
                                        Assumption assumption0 = singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            // Same cap as for every other list.
                                            if (count4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                s4_ = (BuiltinFunctionCachedReverseData) super.insert(new BuiltinFunctionCachedReverseData(builtinFunctionCachedReverse_cache));
                                                s4_.cachedFunc_ = arg0Casted_;
                                                s4_.isReverse_ = isReverse__3;
                                                s4_.builtinNode_ = s4_.insertAccessor((builtinNode__3));
                                                s4_.unusedFrame_ = unusedFrame__3;
                                                s4_.assumption0_ = assumption0;
                                                builtinFunctionCachedReverse_cache = s4_;
                                                state = state | 0x8 /* add-active builtinFunctionCachedReverse(BuiltinFunctionCachedReverseData) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s4_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBuiltinFunctionCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s4_.cachedFunc_, s4_.isReverse_, s4_.builtinNode_, s4_.unusedFrame_);
                        }
                    }
                    // Target-keyed function specializations for an Integer arg2. The entry is
                    // keyed on arg0's RootCallTarget and takes no assumption, so these remain
                    // available when the identity-keyed lists are full or their assumption is
                    // invalid.
                    if (arg2 instanceof Integer) {
                        int arg2Casted_ = (int) arg2;
                        if ((exclude & 0x10) == 0 /* is-not-exclude builtinFunctionOIOCt */) {
                            int count5_ = 0;
                            BuiltinFunctionOIOCtCachedData s5_ = builtinFunctionOIOCtCached_cache;
                            if ((state & 0x10) != 0 /* is-active builtinFunctionOIOCt(BuiltinFunctionOIOCtCachedData) */) {
                                // Matching looks only at the target and the frame fit; there is no
                                // staleness test for these entries.
                                while (s5_ != null) {
                                    if (arg0Casted_.getCallTarget() == s5_.ct_) {
                                        assert (s5_.builtinNode_ != null);
                                        assert (!s5_.isReverse_);
                                        if (frame != null || s5_.unusedFrame_) {
                                            break;
                                        }
                                    }
                                    s5_ = s5_.next_;
                                    count5_++;
                                }
                            }
                            if (s5_ == null) {
                                // Target taken as the key of the new entry.
                                RootCallTarget ct__ = arg0Casted_.getCallTarget();
                                if (arg0Casted_.getCallTarget() == ct__) {
                                    PythonTernaryBuiltinNode builtinNode__4 = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_));
                                    if (builtinNode__4 != null) {
                                        boolean isReverse__4 = isForReverseBinaryOperation(arg0Casted_.getCallTarget());
                                        if (!isReverse__4) {
                                            boolean unusedFrame__4 = CallSpecialMethodNode.frameIsUnused(builtinNode__4);
                                            if (frame != null || unusedFrame__4) {
                                                // No assumption is taken here: only the reverse
                                                // flag, the frame fit and the cap decide.
                                                if (count5_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s5_ = (BuiltinFunctionOIOCtCachedData) super.insert(new BuiltinFunctionOIOCtCachedData(builtinFunctionOIOCtCached_cache));
                                                    s5_.ct_ = ct__;
                                                    s5_.isReverse_ = isReverse__4;
                                                    s5_.builtinNode_ = s5_.insertAccessor((builtinNode__4));
                                                    s5_.unusedFrame_ = unusedFrame__4;
                                                    // Prepended and published like the identity-keyed
                                                    // lists.
                                                    builtinFunctionOIOCtCached_cache = s5_;
                                                    state = state | 0x10 /* add-active builtinFunctionOIOCt(BuiltinFunctionOIOCtCachedData) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s5_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doBuiltinFunctionOIOCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s5_.ct_, s5_.isReverse_, s5_.builtinNode_, s5_.unusedFrame_);
                            }
                        }
                        // Target-keyed reverse list for an Integer arg2.
                        if ((exclude & 0x20) == 0 /* is-not-exclude builtinFunctionOIOCtReverse */) {
                            int count6_ = 0;
                            BuiltinFunctionOIOCtCachedReverseData s6_ = builtinFunctionOIOCtCachedReverse_cache;
                            if ((state & 0x20) != 0 /* is-active builtinFunctionOIOCtReverse(BuiltinFunctionOIOCtCachedReverseData) */) {
                                while (s6_ != null) {
                                    if (arg0Casted_.getCallTarget() == s6_.ct_) {
                                        assert (s6_.builtinNode_ != null);
                                        assert (s6_.isReverse_);
                                        if (frame != null || s6_.unusedFrame_) {
                                            break;
                                        }
                                    }
                                    s6_ = s6_.next_;
                                    count6_++;
                                }
                            }
                            if (s6_ == null) {
                                RootCallTarget ct__1 = arg0Casted_.getCallTarget();
                                if (arg0Casted_.getCallTarget() == ct__1) {
                                    PythonTernaryBuiltinNode builtinNode__5 = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_));
                                    if (builtinNode__5 != null) {
                                        boolean isReverse__5 = isForReverseBinaryOperation(arg0Casted_.getCallTarget());
                                        if (isReverse__5) {
                                            boolean unusedFrame__5 = CallSpecialMethodNode.frameIsUnused(builtinNode__5);
                                            if (frame != null || unusedFrame__5) {
                                                if (count6_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s6_ = (BuiltinFunctionOIOCtCachedReverseData) super.insert(new BuiltinFunctionOIOCtCachedReverseData(builtinFunctionOIOCtCachedReverse_cache));
                                                    s6_.ct_ = ct__1;
                                                    s6_.isReverse_ = isReverse__5;
                                                    s6_.builtinNode_ = s6_.insertAccessor((builtinNode__5));
                                                    s6_.unusedFrame_ = unusedFrame__5;
                                                    builtinFunctionOIOCtCachedReverse_cache = s6_;
                                                    state = state | 0x20 /* add-active builtinFunctionOIOCtCachedReverse(BuiltinFunctionOIOCtCachedReverseData) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s6_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doBuiltinFunctionOIOCtCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s6_.ct_, s6_.isReverse_, s6_.builtinNode_, s6_.unusedFrame_);
                            }
                        }
                    }
                    // Target-keyed lists for any arg2, normal then reverse; they are the last
                    // function specializations before the generic call.
                    if ((exclude & 0x40) == 0 /* is-not-exclude builtinFunctionCt */) {
                        int count7_ = 0;
                        BuiltinFunctionCtCachedData s7_ = builtinFunctionCtCached_cache;
                        if ((state & 0x40) != 0 /* is-active builtinFunctionCt(BuiltinFunctionCtCachedData) */) {
                            while (s7_ != null) {
                                if (arg0Casted_.getCallTarget() == s7_.ct_) {
                                    assert (s7_.builtinNode_ != null);
                                    assert (!s7_.isReverse_);
                                    if (frame != null || s7_.unusedFrame_) {
                                        break;
                                    }
                                }
                                s7_ = s7_.next_;
                                count7_++;
                            }
                        }
                        if (s7_ == null) {
                            RootCallTarget ct__2 = arg0Casted_.getCallTarget();
                            if (arg0Casted_.getCallTarget() == ct__2) {
                                PythonTernaryBuiltinNode builtinNode__6 = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_));
                                if (builtinNode__6 != null) {
                                    boolean isReverse__6 = isForReverseBinaryOperation(arg0Casted_.getCallTarget());
                                    if (!isReverse__6) {
                                        boolean unusedFrame__6 = CallSpecialMethodNode.frameIsUnused(builtinNode__6);
                                        if (frame != null || unusedFrame__6) {
                                            if (count7_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                s7_ = (BuiltinFunctionCtCachedData) super.insert(new BuiltinFunctionCtCachedData(builtinFunctionCtCached_cache));
                                                s7_.ct_ = ct__2;
                                                s7_.isReverse_ = isReverse__6;
                                                s7_.builtinNode_ = s7_.insertAccessor((builtinNode__6));
                                                s7_.unusedFrame_ = unusedFrame__6;
                                                builtinFunctionCtCached_cache = s7_;
                                                state = state | 0x40 /* add-active builtinFunctionCt(BuiltinFunctionCtCachedData) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s7_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBuiltinFunctionCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s7_.ct_, s7_.isReverse_, s7_.builtinNode_, s7_.unusedFrame_);
                        }
                    }
                    // Target-keyed reverse list, final function option.
                    if ((exclude & 0x80) == 0 /* is-not-exclude builtinFunctionCtReverse */) {
                        int count8_ = 0;
                        BuiltinFunctionCtCachedReverseData s8_ = builtinFunctionCtCachedReverse_cache;
                        if ((state & 0x80) != 0 /* is-active builtinFunctionCtReverse(BuiltinFunctionCtCachedReverseData) */) {
                            while (s8_ != null) {
                                if (arg0Casted_.getCallTarget() == s8_.ct_) {
                                    assert (s8_.builtinNode_ != null);
                                    assert (s8_.isReverse_);
                                    if (frame != null || s8_.unusedFrame_) {
                                        break;
                                    }
                                }
                                s8_ = s8_.next_;
                                count8_++;
                            }
                        }
                        if (s8_ == null) {
                            RootCallTarget ct__3 = arg0Casted_.getCallTarget();
                            if (arg0Casted_.getCallTarget() == ct__3) {
                                PythonTernaryBuiltinNode builtinNode__7 = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_));
                                if (builtinNode__7 != null) {
                                    boolean isReverse__7 = isForReverseBinaryOperation(arg0Casted_.getCallTarget());
                                    if (isReverse__7) {
                                        boolean unusedFrame__7 = CallSpecialMethodNode.frameIsUnused(builtinNode__7);
                                        if (frame != null || unusedFrame__7) {
                                            if (count8_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                s8_ = (BuiltinFunctionCtCachedReverseData) super.insert(new BuiltinFunctionCtCachedReverseData(builtinFunctionCtCachedReverse_cache));
                                                s8_.ct_ = ct__3;
                                                s8_.isReverse_ = isReverse__7;
                                                s8_.builtinNode_ = s8_.insertAccessor((builtinNode__7));
                                                s8_.unusedFrame_ = unusedFrame__7;
                                                builtinFunctionCtCachedReverse_cache = s8_;
                                                state = state | 0x80 /* add-active builtinFunctionCtReverse(BuiltinFunctionCtCachedReverseData) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s8_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBuiltinFunctionCtCachedReverse((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s8_.ct_, s8_.isReverse_, s8_.builtinNode_, s8_.unusedFrame_);
                        }
                    }
                }
                // Method specializations for a PBuiltinMethod. takesSelfArg picks the node kind:
                // false leads to the four ternary-node lists, true to the two quaternary-node
                // lists.
                if (arg0 instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Casted_ = (PBuiltinMethod) arg0;
                    // The exclude_ test and the Integer test sit in one condition here because no
                    // reverse twin shares this block.
                    if ((exclude & 0x100) == 0 /* is-not-exclude builtinMethodOIO */ && arg2 instanceof Integer) {
                        int arg2Casted_ = (int) arg2;
                        int count9_ = 0;
                        BuiltinMethodOIOCachedData s9_ = builtinMethodOIOCached_cache;
                        if ((state & 0x100) != 0 /* is-active builtinMethodOIO(BuiltinMethodOIOCachedData) */) {
                            while (s9_ != null) {
                                if (arg0Casted_ == s9_.cachedFunc_) {
                                    assert (s9_.builtinNode_ != null);
                                    assert (!s9_.takesSelfArg_);
                                    if ((frame != null || s9_.unusedFrame_) && (s9_.assumption0_ == null || Assumption.isValidAssumption(s9_.assumption0_))) {
                                        break;
                                    }
                                }
                                s9_ = s9_.next_;
                                count9_++;
                            }
                        }
                        if (s9_ == null) {
                            // The builtin node is looked up from the method's underlying function,
                            // while the entry key stays the method object itself.
                            PythonTernaryBuiltinNode builtinNode__8 = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_.getFunction()));
                            if (builtinNode__8 != null) {
                                // This list accepts only methods whose function does not take
                                // self.
                                boolean takesSelfArg__ = CallSpecialMethodNode.takesSelfArg(arg0Casted_);
                                if (!takesSelfArg__) {
                                    boolean unusedFrame__8 = CallSpecialMethodNode.frameIsUnused(builtinNode__8);
                                    if (frame != null || unusedFrame__8) {
                                        // Identity-keyed method entries bind the current
                                        // single-context assumption, like the function ones.
                                        Assumption assumption0 = singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            if (count9_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                s9_ = (BuiltinMethodOIOCachedData) super.insert(new BuiltinMethodOIOCachedData(builtinMethodOIOCached_cache));
                                                s9_.cachedFunc_ = arg0Casted_;
                                                s9_.takesSelfArg_ = takesSelfArg__;
                                                s9_.builtinNode_ = s9_.insertAccessor((builtinNode__8));
                                                s9_.unusedFrame_ = unusedFrame__8;
                                                s9_.assumption0_ = assumption0;
                                                builtinMethodOIOCached_cache = s9_;
                                                state = state | 0x100 /* add-active builtinMethodOIO(BuiltinMethodOIOCachedData) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s9_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBuiltinMethodOIOCached((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s9_.cachedFunc_, s9_.takesSelfArg_, s9_.builtinNode_, s9_.unusedFrame_);
                        }
                    }
                    // Method list for any arg2, keyed by the method object.
                    if ((exclude & 0x200) == 0 /* is-not-exclude builtinMethod */) {
                        int count10_ = 0;
                        BuiltinMethodCachedData s10_ = builtinMethodCached_cache;
                        if ((state & 0x200) != 0 /* is-active builtinMethod(BuiltinMethodCachedData) */) {
                            while (s10_ != null) {
                                if (arg0Casted_ == s10_.cachedFunc_) {
                                    assert (s10_.builtinNode_ != null);
                                    assert (!s10_.takesSelfArg_);
                                    if ((frame != null || s10_.unusedFrame_) && (s10_.assumption0_ == null || Assumption.isValidAssumption(s10_.assumption0_))) {
                                        break;
                                    }
                                }
                                s10_ = s10_.next_;
                                count10_++;
                            }
                        }
                        if (s10_ == null) {
                            PythonTernaryBuiltinNode builtinNode__9 = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_.getFunction()));
                            if (builtinNode__9 != null) {
                                boolean takesSelfArg__1 = CallSpecialMethodNode.takesSelfArg(arg0Casted_);
                                if (!takesSelfArg__1) {
                                    boolean unusedFrame__9 = CallSpecialMethodNode.frameIsUnused(builtinNode__9);
                                    if (frame != null || unusedFrame__9) {
                                        Assumption assumption0 = singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            if (count10_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                s10_ = (BuiltinMethodCachedData) super.insert(new BuiltinMethodCachedData(builtinMethodCached_cache));
                                                s10_.cachedFunc_ = arg0Casted_;
                                                s10_.takesSelfArg_ = takesSelfArg__1;
                                                s10_.builtinNode_ = s10_.insertAccessor((builtinNode__9));
                                                s10_.unusedFrame_ = unusedFrame__9;
                                                s10_.assumption0_ = assumption0;
                                                builtinMethodCached_cache = s10_;
                                                state = state | 0x200 /* add-active builtinMethod(BuiltinMethodCachedData) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s10_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBuiltinMethodCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s10_.cachedFunc_, s10_.takesSelfArg_, s10_.builtinNode_, s10_.unusedFrame_);
                        }
                    }
                    // Method list keyed by call target via CallSpecialMethodNode.getCallTarget,
                    // only for an Integer arg2.
                    if ((exclude & 0x400) == 0 /* is-not-exclude builtinMethodOIOCt */ && arg2 instanceof Integer) {
                        int arg2Casted_ = (int) arg2;
                        int count11_ = 0;
                        BuiltinMethodOIOCtCachedData s11_ = builtinMethodOIOCtCached_cache;
                        if ((state & 0x400) != 0 /* is-active builtinMethodOIOCt(BuiltinMethodOIOCtCachedData) */) {
                            while (s11_ != null) {
                                // The node-null assert runs on every scanned entry here, before
                                // the key comparison.
                                assert (s11_.builtinNode_ != null);
                                if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == s11_.ct_) {
                                    assert (!s11_.takesSelfArg_);
                                    if (frame != null || s11_.unusedFrame_) {
                                        break;
                                    }
                                }
                                s11_ = s11_.next_;
                                count11_++;
                            }
                        }
                        if (s11_ == null) {
                            PythonTernaryBuiltinNode builtinNode__10 = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_.getFunction()));
                            if (builtinNode__10 != null) {
                                // Target stored as the key of the new entry.
                                RootCallTarget ct__4 = CallSpecialMethodNode.getCallTarget(arg0Casted_);
                                if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == ct__4) {
                                    boolean takesSelfArg__2 = CallSpecialMethodNode.takesSelfArg(arg0Casted_);
                                    if (!takesSelfArg__2) {
                                        boolean unusedFrame__10 = CallSpecialMethodNode.frameIsUnused(builtinNode__10);
                                        if (frame != null || unusedFrame__10) {
                                            if (count11_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                s11_ = (BuiltinMethodOIOCtCachedData) super.insert(new BuiltinMethodOIOCtCachedData(builtinMethodOIOCtCached_cache));
                                                s11_.ct_ = ct__4;
                                                s11_.takesSelfArg_ = takesSelfArg__2;
                                                s11_.builtinNode_ = s11_.insertAccessor((builtinNode__10));
                                                s11_.unusedFrame_ = unusedFrame__10;
                                                builtinMethodOIOCtCached_cache = s11_;
                                                state = state | 0x400 /* add-active builtinMethodOIOCt(BuiltinMethodOIOCtCachedData) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s11_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBuiltinMethodOIOCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2Casted_, arg3, s11_.ct_, s11_.takesSelfArg_, s11_.builtinNode_, s11_.unusedFrame_);
                        }
                    }
                    // Target-keyed method list for any arg2.
                    if ((exclude & 0x800) == 0 /* is-not-exclude builtinMethodCt */) {
                        int count12_ = 0;
                        BuiltinMethodCtCachedData s12_ = builtinMethodCtCached_cache;
                        if ((state & 0x800) != 0 /* is-active builtinMethodCt(BuiltinMethodCtCachedData) */) {
                            while (s12_ != null) {
                                assert (s12_.builtinNode_ != null);
                                if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == s12_.ct_) {
                                    assert (!s12_.takesSelfArg_);
                                    if (frame != null || s12_.unusedFrame_) {
                                        break;
                                    }
                                }
                                s12_ = s12_.next_;
                                count12_++;
                            }
                        }
                        if (s12_ == null) {
                            PythonTernaryBuiltinNode builtinNode__11 = (PythonTernaryBuiltinNode) super.insert(getTernary((VirtualFrame) frame, arg0Casted_.getFunction()));
                            if (builtinNode__11 != null) {
                                RootCallTarget ct__5 = CallSpecialMethodNode.getCallTarget(arg0Casted_);
                                if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == ct__5) {
                                    boolean takesSelfArg__3 = CallSpecialMethodNode.takesSelfArg(arg0Casted_);
                                    if (!takesSelfArg__3) {
                                        boolean unusedFrame__11 = CallSpecialMethodNode.frameIsUnused(builtinNode__11);
                                        if (frame != null || unusedFrame__11) {
                                            if (count12_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                s12_ = (BuiltinMethodCtCachedData) super.insert(new BuiltinMethodCtCachedData(builtinMethodCtCached_cache));
                                                s12_.ct_ = ct__5;
                                                s12_.takesSelfArg_ = takesSelfArg__3;
                                                s12_.builtinNode_ = s12_.insertAccessor((builtinNode__11));
                                                s12_.unusedFrame_ = unusedFrame__11;
                                                builtinMethodCtCached_cache = s12_;
                                                state = state | 0x800 /* add-active builtinMethodCt(BuiltinMethodCtCachedData) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s12_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBuiltinMethodCtCached((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s12_.ct_, s12_.takesSelfArg_, s12_.builtinNode_, s12_.unusedFrame_);
                        }
                    }
                    // Self-taking methods keyed by identity. They use getQuaternary, require
                    // takesSelfArg true and bind the current assumption like the other
                    // identity-keyed lists.
                    if ((exclude & 0x1000) == 0 /* is-not-exclude callSelfMethodSingleContext */) {
                        int count13_ = 0;
                        CallSelfMethodSingleContextData s13_ = callSelfMethodSingleContext_cache;
                        if ((state & 0x1000) != 0 /* is-active callSelfMethodSingleContext(CallSelfMethodSingleContextData) */) {
                            while (s13_ != null) {
                                if (arg0Casted_ == s13_.cachedFunc_) {
                                    assert (s13_.builtinNode_ != null);
                                    assert (s13_.takesSelfArg_);
                                    if ((frame != null || s13_.unusedFrame_) && (s13_.assumption0_ == null || Assumption.isValidAssumption(s13_.assumption0_))) {
                                        break;
                                    }
                                }
                                s13_ = s13_.next_;
                                count13_++;
                            }
                        }
                        if (s13_ == null) {
                            // Quaternary node lookup, again from the method's function.
                            PythonQuaternaryBuiltinNode builtinNode__12 = (PythonQuaternaryBuiltinNode) super.insert(getQuaternary((VirtualFrame) frame, arg0Casted_.getFunction()));
                            if (builtinNode__12 != null) {
                                boolean takesSelfArg__4 = CallSpecialMethodNode.takesSelfArg(arg0Casted_);
                                if (takesSelfArg__4) {
                                    boolean unusedFrame__12 = CallSpecialMethodNode.frameIsUnused(builtinNode__12);
                                    if (frame != null || unusedFrame__12) {
                                        Assumption assumption0 = singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            if (count13_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                s13_ = (CallSelfMethodSingleContextData) super.insert(new CallSelfMethodSingleContextData(callSelfMethodSingleContext_cache));
                                                s13_.cachedFunc_ = arg0Casted_;
                                                s13_.takesSelfArg_ = takesSelfArg__4;
                                                s13_.builtinNode_ = s13_.insertAccessor((builtinNode__12));
                                                s13_.unusedFrame_ = unusedFrame__12;
                                                s13_.assumption0_ = assumption0;
                                                callSelfMethodSingleContext_cache = s13_;
                                                state = state | 0x1000 /* add-active callSelfMethodSingleContext(CallSelfMethodSingleContextData) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s13_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return callSelfMethodSingleContext((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s13_.cachedFunc_, s13_.takesSelfArg_, s13_.builtinNode_, s13_.unusedFrame_);
                        }
                    }
                    // Self-taking methods keyed by call target; this is the last specialization
                    // before the generic call.
                    if ((exclude & 0x2000) == 0 /* is-not-exclude callSelfMethod */) {
                        int count14_ = 0;
                        CallSelfMethodData s14_ = callSelfMethod_cache;
                        if ((state & 0x2000) != 0 /* is-active callSelfMethod(CallSelfMethodData) */) {
                            while (s14_ != null) {
                                assert (s14_.builtinNode_ != null);
                                if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == s14_.ct_) {
                                    assert (s14_.takesSelfArg_);
                                    if (frame != null || s14_.unusedFrame_) {
                                        break;
                                    }
                                }
                                s14_ = s14_.next_;
                                count14_++;
                            }
                        }
                        if (s14_ == null) {
                            // Same quaternary lookup as the identity-keyed variant.
                            PythonQuaternaryBuiltinNode builtinNode__13 = (PythonQuaternaryBuiltinNode) super.insert(getQuaternary((VirtualFrame) frame, arg0Casted_.getFunction()));
                            if (builtinNode__13 != null) {
                                RootCallTarget ct__6 = CallSpecialMethodNode.getCallTarget(arg0Casted_);
                                if (CallSpecialMethodNode.getCallTarget(arg0Casted_) == ct__6) {
                                    boolean takesSelfArg__5 = CallSpecialMethodNode.takesSelfArg(arg0Casted_);
                                    if (takesSelfArg__5) {
                                        boolean unusedFrame__13 = CallSpecialMethodNode.frameIsUnused(builtinNode__13);
                                        if (frame != null || unusedFrame__13) {
                                            if (count14_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                s14_ = (CallSelfMethodData) super.insert(new CallSelfMethodData(callSelfMethod_cache));
                                                s14_.ct_ = ct__6;
                                                s14_.takesSelfArg_ = takesSelfArg__5;
                                                s14_.builtinNode_ = s14_.insertAccessor((builtinNode__13));
                                                s14_.unusedFrame_ = unusedFrame__13;
                                                callSelfMethod_cache = s14_;
                                                state = state | 0x2000 /* add-active callSelfMethod(CallSelfMethodData) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s14_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return callSelfMethod((VirtualFrame) frame, arg0Casted_, arg1, arg2, arg3, s14_.ct_, s14_.takesSelfArg_, s14_.builtinNode_, s14_.unusedFrame_);
                        }
                    }
                }
                // Every specialization was excluded, refused or hit its cap: switch to the generic
                // call for good. Setting all fourteen exclude bits (0x3fff) keeps any of them from
                // being rebuilt. The lists are dropped, and mask 0xffffc000 clears bits 0x1 to
                // 0x2000 while keeping 0x4000 and above. From then on, both fast paths go straight
                // to call.
                call_callNode_ = super.insert((CallNode.create()));
                call_isBoundProfile_ = ConditionProfile.create();
                exclude = exclude | 0x3fff /* add-exclude builtinFunctionOIO | builtinFunctionOIOCachedReverse | builtinFunctionCached | builtinFunctionCachedReverse | builtinFunctionOIOCt | builtinFunctionOIOCtReverse | builtinFunctionCt | builtinFunctionCtReverse | builtinMethodOIO | builtinMethod | builtinMethodOIOCt | builtinMethodCt | callSelfMethodSingleContext | callSelfMethod */;
                exclude_ = exclude;
                builtinFunctionOIOCached_cache = null;
                builtinFunctionOIOCachedReverse_cache = null;
                builtinFunctionCached_cache = null;
                builtinFunctionCachedReverse_cache = null;
                builtinFunctionOIOCtCached_cache = null;
                builtinFunctionOIOCtCachedReverse_cache = null;
                builtinFunctionCtCached_cache = null;
                builtinFunctionCtCachedReverse_cache = null;
                builtinMethodOIOCached_cache = null;
                builtinMethodCached_cache = null;
                builtinMethodOIOCtCached_cache = null;
                builtinMethodCtCached_cache = null;
                callSelfMethodSingleContext_cache = null;
                callSelfMethod_cache = null;
                state = (state & 0xffffc000 /* remove-active builtinFunctionOIO(BuiltinFunctionOIOCachedData) | builtinFunctionOIOCachedReverse(BuiltinFunctionOIOCachedReverseData) | builtinFunctionCached(BuiltinFunctionCachedData) | builtinFunctionCachedReverse(BuiltinFunctionCachedReverseData) | builtinFunctionOIOCt(BuiltinFunctionOIOCtCachedData) | builtinFunctionOIOCtReverse(BuiltinFunctionOIOCtCachedReverseData) | builtinFunctionCt(BuiltinFunctionCtCachedData) | builtinFunctionCtReverse(BuiltinFunctionCtCachedReverseData) | builtinMethodOIO(BuiltinMethodOIOCachedData) | builtinMethod(BuiltinMethodCachedData) | builtinMethodOIOCt(BuiltinMethodOIOCtCachedData) | builtinMethodCt(BuiltinMethodCtCachedData) | callSelfMethodSingleContext(CallSelfMethodSingleContextData) | callSelfMethod(CallSelfMethodData) */);
                // The CallNode and profile were stored before this volatile write, so any thread
                // that sees bit 0x4000 also sees them.
                state_ = state | 0x4000 /* add-active call(CallNode) */;
                lock.unlock();
                hasLock = false;
                // Runs unlocked, like every other branch.
                return CallTernaryMethodNode.call((VirtualFrame) frame, arg0, arg1, arg2, arg3, call_callNode_, call_isBoundProfile_);
            } finally {
                // This finally runs after the chosen call has returned or thrown. Reporting
                // applies only to a node that had specialized or excluded before, so the first
                // specialization of a fresh node is never reported.
                if (oldState != 0 || oldExclude != 0) {
                    checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
                }
            }
        } finally {
            // Covers an exception thrown while the lock is still held, for example from getTernary
            // or an insert; branches that already unlocked have cleared hasLock.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports polymorphic specialization when anything grew or changed: a different state_ bit, a
     * new exclude_ bit, or more entries than before. For example, oldState 0x4 with one entry and
     * a new state_ 0x4 with two entries leaves the bits equal, but 1 < 2, so it reports.
     */
    private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
        int newState = state_;
        int newExclude = exclude_;
        // A non-zero XOR means at least one bit differs between the old and new words.
        if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || (oldCacheCount < countCaches())) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Total entries over all fourteen lists; lists dropped by the generic fallback count zero. It
     * is used only to compare the counts before and after a specialization.
     */
    private int countCaches() {
        int cacheCount = 0;
        for (BuiltinFunctionOIOCachedData s1_ = builtinFunctionOIOCached_cache; s1_ != null; s1_ = s1_.next_) {
            cacheCount++;
        }
        for (BuiltinFunctionOIOCachedReverseData s2_ = builtinFunctionOIOCachedReverse_cache; s2_ != null; s2_ = s2_.next_) {
            cacheCount++;
        }
        for (BuiltinFunctionCachedData s3_ = builtinFunctionCached_cache; s3_ != null; s3_ = s3_.next_) {
            cacheCount++;
        }
        for (BuiltinFunctionCachedReverseData s4_ = builtinFunctionCachedReverse_cache; s4_ != null; s4_ = s4_.next_) {
            cacheCount++;
        }
        for (BuiltinFunctionOIOCtCachedData s5_ = builtinFunctionOIOCtCached_cache; s5_ != null; s5_ = s5_.next_) {
            cacheCount++;
        }
        for (BuiltinFunctionOIOCtCachedReverseData s6_ = builtinFunctionOIOCtCachedReverse_cache; s6_ != null; s6_ = s6_.next_) {
            cacheCount++;
        }
        for (BuiltinFunctionCtCachedData s7_ = builtinFunctionCtCached_cache; s7_ != null; s7_ = s7_.next_) {
            cacheCount++;
        }
        for (BuiltinFunctionCtCachedReverseData s8_ = builtinFunctionCtCachedReverse_cache; s8_ != null; s8_ = s8_.next_) {
            cacheCount++;
        }
        for (BuiltinMethodOIOCachedData s9_ = builtinMethodOIOCached_cache; s9_ != null; s9_ = s9_.next_) {
            cacheCount++;
        }
        for (BuiltinMethodCachedData s10_ = builtinMethodCached_cache; s10_ != null; s10_ = s10_.next_) {
            cacheCount++;
        }
        for (BuiltinMethodOIOCtCachedData s11_ = builtinMethodOIOCtCached_cache; s11_ != null; s11_ = s11_.next_) {
            cacheCount++;
        }
        for (BuiltinMethodCtCachedData s12_ = builtinMethodCtCached_cache; s12_ != null; s12_ = s12_.next_) {
            cacheCount++;
        }
        for (CallSelfMethodSingleContextData s13_ = callSelfMethodSingleContext_cache; s13_ != null; s13_ = s13_.next_) {
            cacheCount++;
        }
        for (CallSelfMethodData s14_ = callSelfMethod_cache; s14_ != null; s14_ = s14_.next_) {
            cacheCount++;
        }
        return cacheCount;
    }

    /**
     * Returns UNINITIALIZED for state 0; MONOMORPHIC when exactly one bit is set and no list has a
     * second entry; POLYMORPHIC otherwise. For example, state 0x4000 (generic only) has every list
     * null and reports MONOMORPHIC, while state 0x5 fails the single-bit test.
     */
    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // state & (state - 1) clears the lowest set bit, so it is zero only when one bit is
            // set: 0x8 & 0x7 = 0, but 0xc & 0xb = 0x8.
            if ((state & (state - 1)) == 0 /* is-single-active  */) {
                BuiltinFunctionOIOCachedData s1_ = builtinFunctionOIOCached_cache;
                BuiltinFunctionOIOCachedReverseData s2_ = builtinFunctionOIOCachedReverse_cache;
                BuiltinFunctionCachedData s3_ = builtinFunctionCached_cache;
                BuiltinFunctionCachedReverseData s4_ = builtinFunctionCachedReverse_cache;
                BuiltinFunctionOIOCtCachedData s5_ = builtinFunctionOIOCtCached_cache;
                BuiltinFunctionOIOCtCachedReverseData s6_ = builtinFunctionOIOCtCachedReverse_cache;
                BuiltinFunctionCtCachedData s7_ = builtinFunctionCtCached_cache;
                BuiltinFunctionCtCachedReverseData s8_ = builtinFunctionCtCachedReverse_cache;
                BuiltinMethodOIOCachedData s9_ = builtinMethodOIOCached_cache;
                BuiltinMethodCachedData s10_ = builtinMethodCached_cache;
                BuiltinMethodOIOCtCachedData s11_ = builtinMethodOIOCtCached_cache;
                BuiltinMethodCtCachedData s12_ = builtinMethodCtCached_cache;
                CallSelfMethodSingleContextData s13_ = callSelfMethodSingleContext_cache;
                CallSelfMethodData s14_ = callSelfMethod_cache;
                // Each list must be empty or hold one entry; lists of inactive specializations are
                // null and pass trivially.
                if ((s1_ == null || s1_.next_ == null) && (s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null) && (s4_ == null || s4_.next_ == null) && (s5_ == null || s5_.next_ == null) && (s6_ == null || s6_.next_ == null) && (s7_ == null || s7_.next_ == null) && (s8_ == null || s8_.next_ == null) && (s9_ == null || s9_.next_ == null) && (s10_ == null || s10_.next_ == null) && (s11_ == null || s11_.next_ == null) && (s12_ == null || s12_.next_ == null) && (s13_ == null || s13_.next_ == null) && (s14_ == null || s14_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Unlinks one entry, compared by identity, from the OIO function identity list, under the
     * lock. It is called from the fast path when the entry's assumption is invalid. If the entry
     * was the head, this node re-adopts its children; otherwise the predecessor re-adopts, so the
     * successor spliced in gets the right parent. An entry another thread already removed is
     * simply not found.
     */
    void removeBuiltinFunctionOIOCached_(Object s1_) {
        Lock lock = getLock();
        lock.lock();
        try {
            BuiltinFunctionOIOCachedData prev = null;
            BuiltinFunctionOIOCachedData cur = builtinFunctionOIOCached_cache;
            while (cur != null) {
                if (cur == s1_) {
                    if (prev == null) {
                        builtinFunctionOIOCached_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            // The bit is cleared only once the list is empty, keeping the rule that a list is
            // non-null only while its bit is on; mask 0xfffffffe drops bit 0x1 alone.
            if (builtinFunctionOIOCached_cache == null) {
                state_ = state_ & 0xfffffffe /* remove-active builtinFunctionOIO(BuiltinFunctionOIOCachedData) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for the identity-keyed self-taking method list, reached when its entry's
     * assumption failed in either fast path.
     */
    void removeCallSelfMethodSingleContext_(Object s13_) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallSelfMethodSingleContextData prev = null;
            CallSelfMethodSingleContextData cur = callSelfMethodSingleContext_cache;
            while (cur != null) {
                if (cur == s13_) {
                    if (prev == null) {
                        callSelfMethodSingleContext_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            // Mask 0xffffefff drops bit 0x1000 alone, and only once no entry is left.
            if (callSelfMethodSingleContext_cache == null) {
                state_ = state_ & 0xffffefff /* remove-active callSelfMethodSingleContext(CallSelfMethodSingleContextData) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for the identity-keyed reverse function list.
     */
    void removeBuiltinFunctionCachedReverse_(Object s4_) {
        Lock lock = getLock();
        lock.lock();
        try {
            BuiltinFunctionCachedReverseData prev = null;
            BuiltinFunctionCachedReverseData cur = builtinFunctionCachedReverse_cache;
            while (cur != null) {
                if (cur == s4_) {
                    if (prev == null) {
                        builtinFunctionCachedReverse_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            // Mask 0xfffffff7 drops bit 0x8 alone, once the list is empty.
            if (builtinFunctionCachedReverse_cache == null) {
                state_ = state_ & 0xfffffff7 /* remove-active builtinFunctionCachedReverse(BuiltinFunctionCachedReverseData) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for the identity-keyed OIO method list.
     */
    void removeBuiltinMethodOIOCached_(Object s9_) {
        Lock lock = getLock();
        lock.lock();
        try {
            BuiltinMethodOIOCachedData prev = null;
            BuiltinMethodOIOCachedData cur = builtinMethodOIOCached_cache;
            while (cur != null) {
                if (cur == s9_) {
                    if (prev == null) {
                        builtinMethodOIOCached_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            // Mask 0xfffffeff drops bit 0x100 alone, once the list is empty.
            if (builtinMethodOIOCached_cache == null) {
                state_ = state_ & 0xfffffeff /* remove-active builtinMethodOIO(BuiltinMethodOIOCachedData) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for the identity-keyed method list that accepts any arg2.
     */
    void removeBuiltinMethodCached_(Object s10_) {
        Lock lock = getLock();
        lock.lock();
        try {
            BuiltinMethodCachedData prev = null;
            BuiltinMethodCachedData cur = builtinMethodCached_cache;
            while (cur != null) {
                if (cur == s10_) {
                    if (prev == null) {
                        builtinMethodCached_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            // Mask 0xfffffdff drops bit 0x200 alone, once the list is empty.
            if (builtinMethodCached_cache == null) {
                state_ = state_ & 0xfffffdff /* remove-active builtinMethod(BuiltinMethodCachedData) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for the identity-keyed OIO reverse function list.
     */
    void removeBuiltinFunctionOIOCachedReverse_(Object s2_) {
        Lock lock = getLock();
        lock.lock();
        try {
            BuiltinFunctionOIOCachedReverseData prev = null;
            BuiltinFunctionOIOCachedReverseData cur = builtinFunctionOIOCachedReverse_cache;
            while (cur != null) {
                if (cur == s2_) {
                    if (prev == null) {
                        builtinFunctionOIOCachedReverse_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            // Mask 0xfffffffd drops bit 0x2 alone, once the list is empty.
            if (builtinFunctionOIOCachedReverse_cache == null) {
                state_ = state_ & 0xfffffffd /* remove-active builtinFunctionOIOCachedReverse(BuiltinFunctionOIOCachedReverseData) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for the identity-keyed function list that accepts any arg2.
     */
    void removeBuiltinFunctionCached_(Object s3_) {
        Lock lock = getLock();
        lock.lock();
        try {
            BuiltinFunctionCachedData prev = null;
            BuiltinFunctionCachedData cur = builtinFunctionCached_cache;
            while (cur != null) {
                if (cur == s3_) {
                    if (prev == null) {
                        builtinFunctionCached_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            // Mask 0xfffffffb drops bit 0x4 alone, once the list is empty.
            if (builtinFunctionCached_cache == null) {
                state_ = state_ & 0xfffffffb /* remove-active builtinFunctionCached(BuiltinFunctionCachedData) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns a fresh node with no active specialization; each call site needs its own, since the
     * caches record that site's callees.
     */
    public static CallTernaryMethodNode create() {
        return new CallTernaryMethodNodeGen();
    }

    /**
     * Returns the shared instance that dispatches every call through the generic uncached path.
     */
    public static CallTernaryMethodNode getUncached() {
        return UNCACHED;
    }

    /**
     * Entry of the OIO function identity list. It is keyed by cachedFunc_, guarded by
     * assumption0_, and holds the ternary builtin node as a child so the node is part of the
     * adopted tree; next_ leads to older entries.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinFunctionOIOCachedData extends Node {

        /**
         * Assumption valid when the entry was built; once it is invalid, a fast path removes the
         * entry and respecializes.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        /**
         * Whether the builtin is for a reverse binary operation; the construction guard keeps it
         * false in this list.
         */
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        /**
         * True when the builtin does not use the frame, which lets the entry serve calls with a
         * null frame.
         */
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Older entry; as a child field the whole chain stays in the node tree, and the remove
         * methods re-adopt after splicing.
         */
        @Node.Child BuiltinFunctionOIOCachedData next_;

        BuiltinFunctionOIOCachedData(BuiltinFunctionOIOCachedData next_) {
            this.next_ = next_;
        }

        /**
         * Entries report NONE so that only the owning node's cost is counted.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes the protected Node.insert so executeAndSpecialize can adopt the builtin node
            // as this entry's child.
            return super.insert(node);
        }
    }

    /**
     * Entry of the OIO reverse function identity list; same layout as above, with isReverse_
     * always true.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinFunctionOIOCachedReverseData extends Node {

        @CompilerDirectives.CompilationFinal Assumption assumption0_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child BuiltinFunctionOIOCachedReverseData next_;

        BuiltinFunctionOIOCachedReverseData(BuiltinFunctionOIOCachedReverseData next_) {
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
     * Entry of the function identity list for any arg2; isReverse_ is always false.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinFunctionCachedData extends Node {

        @CompilerDirectives.CompilationFinal Assumption assumption0_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child BuiltinFunctionCachedData next_;

        BuiltinFunctionCachedData(BuiltinFunctionCachedData next_) {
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
     * Entry of the reverse function identity list for any arg2; isReverse_ is always true.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinFunctionCachedReverseData extends Node {

        @CompilerDirectives.CompilationFinal Assumption assumption0_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child BuiltinFunctionCachedReverseData next_;

        BuiltinFunctionCachedReverseData(BuiltinFunctionCachedReverseData next_) {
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
     * Entry of the OIO function list keyed by RootCallTarget ct_. It has no assumption field,
     * which is why no remove method exists for it and the fast path has no invalidation test.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinFunctionOIOCtCachedData extends Node {

        /**
         * Target compared by reference with arg0's call target on each lookup.
         */
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child BuiltinFunctionOIOCtCachedData next_;

        BuiltinFunctionOIOCtCachedData(BuiltinFunctionOIOCtCachedData next_) {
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
     * Target-keyed OIO reverse function entry; isReverse_ is always true.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinFunctionOIOCtCachedReverseData extends Node {

        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child BuiltinFunctionOIOCtCachedReverseData next_;

        BuiltinFunctionOIOCtCachedReverseData(BuiltinFunctionOIOCtCachedReverseData next_) {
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
     * Target-keyed function entry for any arg2; isReverse_ is always false.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinFunctionCtCachedData extends Node {

        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child BuiltinFunctionCtCachedData next_;

        BuiltinFunctionCtCachedData(BuiltinFunctionCtCachedData next_) {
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
     * Target-keyed reverse function entry for any arg2; isReverse_ is always true.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinFunctionCtCachedReverseData extends Node {

        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child BuiltinFunctionCtCachedReverseData next_;

        BuiltinFunctionCtCachedReverseData(BuiltinFunctionCtCachedReverseData next_) {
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
     * Entry of the OIO method identity list: the key is the bound PBuiltinMethod, and the ternary
     * node came from the method's underlying function.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinMethodOIOCachedData extends Node {

        @CompilerDirectives.CompilationFinal Assumption assumption0_;
        @CompilerDirectives.CompilationFinal PBuiltinMethod cachedFunc_;
        /**
         * Always false here, since only methods whose function does not take self are admitted.
         */
        @CompilerDirectives.CompilationFinal boolean takesSelfArg_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child BuiltinMethodOIOCachedData next_;

        BuiltinMethodOIOCachedData(BuiltinMethodOIOCachedData next_) {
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
     * Method identity entry for any arg2; takesSelfArg_ is always false.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinMethodCachedData extends Node {

        @CompilerDirectives.CompilationFinal Assumption assumption0_;
        @CompilerDirectives.CompilationFinal PBuiltinMethod cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean takesSelfArg_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child BuiltinMethodCachedData next_;

        BuiltinMethodCachedData(BuiltinMethodCachedData next_) {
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
     * Method entry keyed by the call target from CallSpecialMethodNode.getCallTarget, for an
     * Integer arg2; no assumption.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinMethodOIOCtCachedData extends Node {

        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean takesSelfArg_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child BuiltinMethodOIOCtCachedData next_;

        BuiltinMethodOIOCtCachedData(BuiltinMethodOIOCtCachedData next_) {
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
     * Target-keyed method entry for any arg2; no assumption and takesSelfArg_ always false.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class BuiltinMethodCtCachedData extends Node {

        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean takesSelfArg_;
        @Node.Child PythonTernaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child BuiltinMethodCtCachedData next_;

        BuiltinMethodCtCachedData(BuiltinMethodCtCachedData next_) {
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
     * Entry for a self-taking method keyed by identity. It holds a PythonQuaternaryBuiltinNode,
     * and takesSelfArg_ is always true.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class CallSelfMethodSingleContextData extends Node {

        @CompilerDirectives.CompilationFinal Assumption assumption0_;
        @CompilerDirectives.CompilationFinal PBuiltinMethod cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean takesSelfArg_;
        /**
         * Quaternary rather than ternary node, as chosen by getQuaternary for self-taking methods.
         */
        @Node.Child PythonQuaternaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child CallSelfMethodSingleContextData next_;

        CallSelfMethodSingleContextData(CallSelfMethodSingleContextData next_) {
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
     * Entry for a self-taking method keyed by call target; quaternary node, no assumption.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class CallSelfMethodData extends Node {

        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean takesSelfArg_;
        @Node.Child PythonQuaternaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @Node.Child CallSelfMethodData next_;

        CallSelfMethodData(CallSelfMethodData next_) {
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
     * Stateless variant returned by getUncached. It has no caches and no profile state, and both
     * execute overloads send every call through CallTernaryMethodNode.call with the uncached
     * CallNode and ConditionProfile.
     */
    @GeneratedBy(CallTernaryMethodNode.class)
    private static final class Uncached extends CallTernaryMethodNode {

        /**
         * There is no flag to read or write, so both accessors throw
         * UnsupportedOperationException.
         */
        @Override
        protected boolean isMaxSizeExceeded() {
            throw new UnsupportedOperationException();
        }

        @Override
        protected void setMaxSizeExceeded(boolean value) {
            throw new UnsupportedOperationException();
        }

        /**
         * The boundary keeps this generic path out of compiled callers; it is not inlined.
         */
        @CompilerDirectives.TruffleBoundary
        @Override
        public Object execute(Frame frame, Object arg0, Object arg1, Object arg2, Object arg3) {
            return CallTernaryMethodNode.call((VirtualFrame) frame, arg0, arg1, arg2, arg3, CallNode.getUncached(), ConditionProfile.getUncached());
        }

        @CompilerDirectives.TruffleBoundary
        @Override
        public Object execute(Frame frame, Object arg0, Object arg1, int arg2, Object arg3) {
            return CallTernaryMethodNode.call((VirtualFrame) frame, arg0, arg1, arg2, arg3, CallNode.getUncached(), ConditionProfile.getUncached());
        }

        /**
         * Reports MEGAMORPHIC because it treats every callee the same generic way.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Returning false stops the shared instance from being adopted under a parent, so one
         * object can serve every caller.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
