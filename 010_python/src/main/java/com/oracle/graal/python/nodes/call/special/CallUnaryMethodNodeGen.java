/*
 * Dispatches a call of a one-argument special method, given the callable and its argument, through
 * a node that specializes itself. Each execute method reads the bit set in state_ once and walks
 * the linked cache lists of the active specializations. When an entry matches, it calls that
 * entry's builtin node directly. When nothing matches, it leaves compiled code and runs
 * executeAndSpecialize, which holds the node lock while it adds a cache entry or, once exclusions
 * and depth limits rule the cached paths out, installs a generic CallNode. Entries keyed by
 * function identity are guarded by an assumption, and the remove methods unlink them when it
 * fails.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.graal.python.nodes.function.builtins.PythonUnaryBuiltinNode;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Node whose fields hold all specialization state. Bits 0 to 14 of state_ each mark one cached
 * specialization as active. Bit 15 marks the generic call path. Bits 16 and 17 hold the implicit
 * long cast code recorded for the two long specializations. exclude_ uses bits 0 to 14 to mark
 * specializations that executeAndSpecialize must never try again. The fifteen cache fields are
 * singly linked lists of entry nodes, in the same order as the state bits.
 */
@GeneratedBy(CallUnaryMethodNode.class)
public final class CallUnaryMethodNodeGen extends CallUnaryMethodNode {

    /**
     * Single shared instance handed out by getUncached. It keeps no per-call-site caches, so one
     * object serves every caller that has no node tree of its own.
     */
    private static final CallUnaryMethodNodeGen.Uncached UNCACHED = new CallUnaryMethodNodeGen.Uncached();

    /**
     * Backing value for the isMaxSizeExceeded and setMaxSizeExceeded overrides. Only those two
     * accessors touch it, and no specialization guard in this class reads it.
     */
    private boolean maxSizeExceeded;
    /**
     * Bit set of active specializations, read once per execution into a local. For example,
     * 0b100000101 means callIntSingle (bit 0), callLongSingle (bit 2) and callObjectSingleContext
     * (bit 8) are active. A value of zero means the node has never specialized, so every execute
     * method falls straight into executeAndSpecialize.
     */
    @CompilationFinal private volatile int state_;
    /**
     * Bits 0 to 14 match the first fifteen state_ bits. A set bit means the specialization was
     * retired, either because its typed call threw UnexpectedResultException or because the
     * generic path replaced it. Bits are only ever ORed in, so a retired specialization is never
     * rebuilt for this node.
     */
    @CompilationFinal private volatile int exclude_;
    /**
     * Heads of the fifteen per-specialization cache lists, one field per state bit in the same
     * order. Each entry points to the next through next_, and new entries are pushed at the head.
     * Whenever a specialization is retired, its list is set to null at the same moment its state
     * bit is cleared.
     */
    @Child private CallUnaryMethodNodeGen.CallIntSingleData callIntSingle_cache;
    /**
     * Entries in this list are matched by the function's call target rather than by object
     * identity. Distinct PBuiltinFunction objects that share one RootCallTarget therefore reuse a
     * single entry, and these entries carry no assumption guard.
     */
    @Child private CallUnaryMethodNodeGen.CallIntData callInt_cache;
    @Child private CallUnaryMethodNodeGen.CallLongSingleData callLongSingle_cache;
    @Child private CallUnaryMethodNodeGen.CallLongData callLong_cache;
    @Child private CallUnaryMethodNodeGen.CallDoubleSingleData callDoubleSingle_cache;
    @Child private CallUnaryMethodNodeGen.CallDoubleData callDouble_cache;
    @Child private CallUnaryMethodNodeGen.CallBoolSingleData callBoolSingle_cache;
    @Child private CallUnaryMethodNodeGen.CallBoolData callBool_cache;
    /**
     * The only PBuiltinFunction path that leaves the argument boxed. It is tried for any argument
     * type after the typed int, long, double and bool paths have declined or been excluded.
     */
    @Child private CallUnaryMethodNodeGen.CallObjectSingleContextData callObjectSingleContext_cache;
    /**
     * The bound-method caches, from here down to callBinaryMethod_cache, key on PBuiltinMethod
     * objects or on their call targets instead of on plain functions.
     */
    @Child private CallUnaryMethodNodeGen.CallMethodSingleContextData callMethodSingleContext_cache;
    @Child private CallUnaryMethodNodeGen.CallSelfMethodSingleContextData callSelfMethodSingleContext_cache;
    @Child private CallUnaryMethodNodeGen.CallMethodData callMethod_cache;
    @Child private CallUnaryMethodNodeGen.CallSelfMethodData callSelfMethod_cache;
    @Child private CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData callBinaryMethodSingleContext_cache;
    @Child private CallUnaryMethodNodeGen.CallBinaryMethodData callBinaryMethod_cache;
    /**
     * Created only when the generic path is installed and null until then. The call specialization
     * reads it only after bit 15 of state_ has been published.
     */
    @Child private CallNode call_callNode_;
    /**
     * Profile passed into the generic call together with call_callNode_. Both are assigned under
     * the lock just before bit 15 is written to state_.
     */
    @CompilationFinal private ConditionProfile call_isBoundProfile_;

    /**
     * Private, so instances come only from create(). A new node starts with state_ and exclude_ at
     * zero, so its first execution always specializes.
     */
    private CallUnaryMethodNodeGen() {
    }

    /**
     * Returns the flag last stored by setMaxSizeExceeded, which is false on a fresh node.
     */
    @Override
    protected boolean isMaxSizeExceeded() {
        return maxSizeExceeded;
    }

    /**
     * A plain field write with no locking. By contrast, the state_, exclude_ and cache updates in
     * this class are made while holding getLock().
     */
    @Override
    protected void setMaxSizeExceeded(boolean maxSizeExceeded) {
        this.maxSizeExceeded = maxSizeExceeded;
    }

    /**
     * Fast path for boxed arguments. It tests the active PBuiltinFunction specializations in the
     * order int, long, double, bool, boxed object, then the PBuiltinMethod ones, then the generic
     * call, and returns from the first entry that matches. An entry matches only when its key
     * equals the callable and either a frame is present or the builtin ignores its frame. A miss
     * anywhere, including on a fresh node, ends in executeAndSpecialize.
     */
    @ExplodeLoop
    @Override
    public Object executeObject(Frame frameValue, Object arg0Value, Object arg1Value) {
        // The volatile field is read once so that every test in this execution sees one consistent
        // bit set, even if another thread specializes the node meanwhile.
        int state = state_;
        if (state != 0 /* is-active */) {
            // Mask 0b111111111 covers bits 0 to 8, which are all the specializations that need a
            // PBuiltinFunction callable. The instanceof test is skipped entirely when none of them
            // is active.
            if ((state & 0b111111111) != 0 /* is-active any PBuiltinFunction specialization */ && arg0Value instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                // Mask 0b11 covers callIntSingle and callInt, and both need a boxed Integer
                // argument. A boxed Long, for example, skips this block and is tested by the
                // implicit long check below.
                if ((state & 0b11) != 0 /* is-active callIntSingle || callInt */ && arg1Value instanceof Integer) {
                    int arg1Value_ = (int) arg1Value;
                    if ((state & 0b1) != 0 /* is-active callIntSingle */) {
                        // Walks the identity-keyed list. @ExplodeLoop unrolls it in compiled code,
                        // so the number of iterations is bounded by the inline cache depth that
                        // applied when the entries were added.
                        for (CallUnaryMethodNodeGen.CallIntSingleData s1_ = this.callIntSingle_cache; s1_ != null; s1_ = s1_.next_) {
                            // A failed assumption on any entry aborts the whole walk, even if the
                            // entry belongs to another function. The entry is unlinked, and
                            // specialization reruns with the unboxed int, which may add a fresh
                            // entry under a currently valid assumption.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallIntSingle_(s1_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_);
                            }
                            // Compared by reference. A different PBuiltinFunction object misses
                            // this entry even if it behaves the same, and is left to callInt or to
                            // a new entry.
                            if (arg0Value_ == s1_.cachedFunc_) {
                                assert s1_.builtinNode_ != null;
                                // frameValue may be null. An entry whose builtin uses its frame
                                // cannot serve a frameless call, so the walk moves on to the next
                                // entry instead of returning.
                                if ((((VirtualFrame) frameValue) != null) || s1_.unusedFrame_) {
                                    try {
                                        // The int specialization yields a primitive int and throws
                                        // UnexpectedResultException when the builtin produces a
                                        // value of another type. In that case the actual value
                                        // travels inside the exception.
                                        return callIntSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s1_.cachedFunc_, s1_.builtinNode_, s1_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        // On a type mismatch the specialization is retired for
                                        // good. Under the node lock, its exclude bit is set, its
                                        // state bit is cleared and its whole list is dropped. For
                                        // example, state_ 0b11 becomes 0b10, leaving callInt
                                        // active. The value carried by the exception is still
                                        // returned, so this call's result is not lost.
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            exclude_ = exclude_ | 0b1;
                                            state_ = state_ & 0xfffffffe/* ~0b1 */;
                                            this.callIntSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        // The real result of this call, boxed, as the caller of
                                        // executeObject expects.
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Call-target keyed int path, reached when no identity entry matched. It needs
                    // no assumption check because its entries do not depend on one particular
                    // function object.
                    if ((state & 0b10) != 0 /* is-active callInt */) {
                        for (CallUnaryMethodNodeGen.CallIntData s2_ = this.callInt_cache; s2_ != null; s2_ = s2_.next_) {
                            // getCallTarget() is compared by reference, so any function built on
                            // the same call target hits this entry.
                            if (arg0Value_.getCallTarget() == s2_.ct_) {
                                assert s2_.builtinNode_ != null;
                                if ((((VirtualFrame) frameValue) != null) || s2_.unusedFrame_) {
                                    try {
                                        return callInt((VirtualFrame) frameValue, arg0Value_, arg1Value_, s2_.ct_, s2_.builtinNode_, s2_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Retires callInt the same way callIntSingle is
                                            // retired above, with mask 0xfffffffd clearing bit 1
                                            // in state_.
                                            exclude_ = exclude_ | 0b10;
                                            state_ = state_ & 0xfffffffd/* ~0b10 */;
                                            this.callInt_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                }
                // Mask 0b1100 covers the two long specializations. Bits 16 and 17 hold the cast
                // code recorded when they were specialized, shifted down by 16 before the test, so
                // only argument types that match a recorded cast are accepted here.
                if ((state & 0b1100) != 0 /* is-active callLongSingle || callLong */ && PythonTypesGen.isImplicitLong((state & 0b110000000000000000/* implicit long cast */) >>> 16, arg1Value)) {
                    // Uses the same shifted cast code as the test above, so the conversion to a
                    // primitive long matches the check that just passed.
                    long arg1Value_ = PythonTypesGen.asImplicitLong((state & 0b110000000000000000/* implicit long cast */) >>> 16, arg1Value);
                    if ((state & 0b100) != 0 /* is-active callLongSingle */) {
                        for (CallUnaryMethodNodeGen.CallLongSingleData s3_ = this.callLongSingle_cache; s3_ != null; s3_ = s3_.next_) {
                            // Same assumption handling as the int path. Specialization reruns with
                            // the converted long, which is boxed as a Long when handed to
                            // executeAndSpecialize.
                            if (!Assumption.isValidAssumption(s3_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallLongSingle_(s3_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_);
                            }
                            // Identity match against the function this long entry was built for.
                            if (arg0Value_ == s3_.cachedFunc_) {
                                assert s3_.builtinNode_ != null;
                                if ((((VirtualFrame) frameValue) != null) || s3_.unusedFrame_) {
                                    try {
                                        return callLongSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s3_.cachedFunc_, s3_.builtinNode_, s3_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Retires callLongSingle by setting bit 2 in exclude_
                                            // and clearing it in state_ with 0xfffffffb. The cast
                                            // bits at 16 and 17 are left in place for callLong.
                                            exclude_ = exclude_ | 0b100;
                                            state_ = state_ & 0xfffffffb/* ~0b100 */;
                                            this.callLongSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Call-target keyed long path. It shares the converted arg1Value_ with the
                    // identity path above.
                    if ((state & 0b1000) != 0 /* is-active callLong */) {
                        for (CallUnaryMethodNodeGen.CallLongData s4_ = this.callLong_cache; s4_ != null; s4_ = s4_.next_) {
                            if (arg0Value_.getCallTarget() == s4_.ct_) {
                                assert s4_.builtinNode_ != null;
                                if ((((VirtualFrame) frameValue) != null) || s4_.unusedFrame_) {
                                    try {
                                        return callLong((VirtualFrame) frameValue, arg0Value_, arg1Value_, s4_.ct_, s4_.builtinNode_, s4_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Retires callLong, with mask 0xfffffff7 clearing bit
                                            // 3. The recorded cast code stays in bits 16 and 17.
                                            exclude_ = exclude_ | 0b1000;
                                            state_ = state_ & 0xfffffff7/* ~0b1000 */;
                                            this.callLong_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                }
                // Mask 0b110000 covers bits 4 and 5. Only a boxed Double qualifies; there is no
                // implicit widening like the long path has.
                if ((state & 0b110000) != 0 /* is-active callDoubleSingle || callDouble */ && arg1Value instanceof Double) {
                    double arg1Value_ = (double) arg1Value;
                    if ((state & 0b10000) != 0 /* is-active callDoubleSingle */) {
                        for (CallUnaryMethodNodeGen.CallDoubleSingleData s5_ = this.callDoubleSingle_cache; s5_ != null; s5_ = s5_.next_) {
                            // An invalid assumption unlinks this entry through
                            // removeCallDoubleSingle_ before the node respecializes.
                            if (!Assumption.isValidAssumption(s5_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallDoubleSingle_(s5_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_);
                            }
                            if (arg0Value_ == s5_.cachedFunc_) {
                                assert s5_.builtinNode_ != null;
                                if ((((VirtualFrame) frameValue) != null) || s5_.unusedFrame_) {
                                    try {
                                        return callDoubleSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s5_.cachedFunc_, s5_.builtinNode_, s5_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Retires callDoubleSingle; mask 0xffffffef clears bit
                                            // 4.
                                            exclude_ = exclude_ | 0b10000;
                                            state_ = state_ & 0xffffffef/* ~0b10000 */;
                                            this.callDoubleSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Call-target keyed double path, tried after the identity path finds no usable
                    // entry.
                    if ((state & 0b100000) != 0 /* is-active callDouble */) {
                        for (CallUnaryMethodNodeGen.CallDoubleData s6_ = this.callDouble_cache; s6_ != null; s6_ = s6_.next_) {
                            if (arg0Value_.getCallTarget() == s6_.ct_) {
                                assert s6_.builtinNode_ != null;
                                if ((((VirtualFrame) frameValue) != null) || s6_.unusedFrame_) {
                                    try {
                                        return callDouble((VirtualFrame) frameValue, arg0Value_, arg1Value_, s6_.ct_, s6_.builtinNode_, s6_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Retires callDouble; mask 0xffffffdf clears bit 5.
                                            exclude_ = exclude_ | 0b100000;
                                            state_ = state_ & 0xffffffdf/* ~0b100000 */;
                                            this.callDouble_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                }
                // Mask 0b11000000 covers bits 6 and 7, the two boolean specializations, and only a
                // boxed Boolean qualifies.
                if ((state & 0b11000000) != 0 /* is-active callBoolSingle || callBool */ && arg1Value instanceof Boolean) {
                    boolean arg1Value_ = (boolean) arg1Value;
                    if ((state & 0b1000000) != 0 /* is-active callBoolSingle */) {
                        for (CallUnaryMethodNodeGen.CallBoolSingleData s7_ = this.callBoolSingle_cache; s7_ != null; s7_ = s7_.next_) {
                            if (!Assumption.isValidAssumption(s7_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBoolSingle_(s7_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_);
                            }
                            if (arg0Value_ == s7_.cachedFunc_) {
                                assert s7_.builtinNode_ != null;
                                if ((((VirtualFrame) frameValue) != null) || s7_.unusedFrame_) {
                                    try {
                                        return callBoolSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s7_.cachedFunc_, s7_.builtinNode_, s7_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Retires callBoolSingle by setting 0b1000000 in
                                            // exclude_; mask 0xffffffbf clears bit 6 in state_.
                                            exclude_ = exclude_ | 0b1000000;
                                            state_ = state_ & 0xffffffbf/* ~0b1000000 */;
                                            this.callBoolSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Call-target keyed boolean path.
                    if ((state & 0b10000000) != 0 /* is-active callBool */) {
                        for (CallUnaryMethodNodeGen.CallBoolData s8_ = this.callBool_cache; s8_ != null; s8_ = s8_.next_) {
                            if (arg0Value_.getCallTarget() == s8_.ct_) {
                                assert s8_.builtinNode_ != null;
                                if ((((VirtualFrame) frameValue) != null) || s8_.unusedFrame_) {
                                    try {
                                        return callBool((VirtualFrame) frameValue, arg0Value_, arg1Value_, s8_.ct_, s8_.builtinNode_, s8_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Retires callBool; mask 0xffffff7f clears bit 7.
                                            exclude_ = exclude_ | 0b10000000;
                                            state_ = state_ & 0xffffff7f/* ~0b10000000 */;
                                            this.callBool_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                }
                // Bit 8 is the boxed-argument identity path. It takes the argument as it is, so
                // any argument type reaches it, including values the typed paths above declined.
                // It returns an Object with no typed check, so no exclusion step follows the call.
                if ((state & 0b100000000) != 0 /* is-active callObjectSingleContext */) {
                    for (CallUnaryMethodNodeGen.CallObjectSingleContextData s9_ = this.callObjectSingleContext_cache; s9_ != null; s9_ = s9_.next_) {
                        if (!Assumption.isValidAssumption(s9_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallObjectSingleContext_(s9_);
                            // arg1Value is passed unconverted because this path never unboxes it.
                            return executeAndSpecialize(frameValue, arg0Value_, arg1Value);
                        }
                        if (arg0Value_ == s9_.cachedFunc_) {
                            assert s9_.builtinNode_ != null;
                            if ((((VirtualFrame) frameValue) != null) || s9_.unusedFrame_) {
                                return callObjectSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s9_.cachedFunc_, s9_.builtinNode_, s9_.unusedFrame_);
                            }
                        }
                    }
                }
            }
            // Mask 0b1111111000000000 covers bits 9 to 15: every PBuiltinMethod specialization
            // plus the generic call, which accepts any callable.
            if ((state & 0b1111111000000000) != 0 /* is-active any PBuiltinMethod specialization || call */) {
                // Bits 9 to 14 only. The generic call at bit 15 is handled after this block, so it
                // also serves callables that are neither functions nor methods.
                if ((state & 0b111111000000000) != 0 /* is-active any PBuiltinMethod specialization */ && arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    if ((state & 0b1000000000) != 0 /* is-active callMethodSingleContext */) {
                        // Bound-method path that is identity keyed and guarded by an assumption.
                        // Its entries exist only for methods for which
                        // CallSpecialMethodNode.takesSelfArg was false, and the assertion below
                        // restates this.
                        for (CallUnaryMethodNodeGen.CallMethodSingleContextData s10_ = this.callMethodSingleContext_cache; s10_ != null; s10_ = s10_.next_) {
                            if (!Assumption.isValidAssumption(s10_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallMethodSingleContext_(s10_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value);
                            }
                            if (arg0Value_ == s10_.cachedFunc_) {
                                assert s10_.builtinNode_ != null;
                                // takesSelfArg_ was false when the entry was built, and entry
                                // fields are assigned only at creation, so this holds for every
                                // entry in the list.
                                assert !s10_.takesSelfArg_;
                                if ((((VirtualFrame) frameValue) != null) || s10_.unusedFrame_) {
                                    return callMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s10_.cachedFunc_, s10_.takesSelfArg_, s10_.builtinNode_, s10_.unusedFrame_);
                                }
                            }
                        }
                    }
                    // Identity-keyed path for bound methods for which takesSelfArg is true. The
                    // cached builtin is a PythonBinaryBuiltinNode fetched with getBinary, as the
                    // entry's field type shows.
                    if ((state & 0b10000000000) != 0 /* is-active callSelfMethodSingleContext */) {
                        for (CallUnaryMethodNodeGen.CallSelfMethodSingleContextData s11_ = this.callSelfMethodSingleContext_cache; s11_ != null; s11_ = s11_.next_) {
                            if (!Assumption.isValidAssumption(s11_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallSelfMethodSingleContext_(s11_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value);
                            }
                            if (arg0Value_ == s11_.cachedFunc_) {
                                assert s11_.builtinNode_ != null;
                                assert s11_.takesSelfArg_;
                                if ((((VirtualFrame) frameValue) != null) || s11_.unusedFrame_) {
                                    return callSelfMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s11_.cachedFunc_, s11_.takesSelfArg_, s11_.builtinNode_, s11_.unusedFrame_);
                                }
                            }
                        }
                    }
                    // Call-target keyed bound-method path. The key comes from
                    // CallSpecialMethodNode.getCallTarget on the method object, not from a
                    // PBuiltinFunction.
                    if ((state & 0b100000000000) != 0 /* is-active callMethod */) {
                        for (CallUnaryMethodNodeGen.CallMethodData s12_ = this.callMethod_cache; s12_ != null; s12_ = s12_.next_) {
                            // Unlike the function paths, this assertion runs for every entry
                            // walked, before the key comparison.
                            assert s12_.builtinNode_ != null;
                            if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s12_.ct_) {
                                assert !s12_.takesSelfArg_;
                                if ((((VirtualFrame) frameValue) != null) || s12_.unusedFrame_) {
                                    return callMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s12_.ct_, s12_.takesSelfArg_, s12_.builtinNode_, s12_.unusedFrame_);
                                }
                            }
                        }
                    }
                    // Call-target keyed counterpart of callSelfMethodSingleContext. Its entries
                    // hold a binary builtin and require takesSelfArg_ to be true.
                    if ((state & 0b1000000000000) != 0 /* is-active callSelfMethod */) {
                        for (CallUnaryMethodNodeGen.CallSelfMethodData s13_ = this.callSelfMethod_cache; s13_ != null; s13_ = s13_.next_) {
                            assert s13_.builtinNode_ != null;
                            if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s13_.ct_) {
                                assert s13_.takesSelfArg_;
                                if ((((VirtualFrame) frameValue) != null) || s13_.unusedFrame_) {
                                    return callSelfMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s13_.ct_, s13_.takesSelfArg_, s13_.builtinNode_, s13_.unusedFrame_);
                                }
                            }
                        }
                    }
                    // Identity-keyed path for methods for which takesSelfArg is false but whose
                    // builtin is binary. Entries exist only when CallSpecialMethodNode.getMinArgs
                    // reported exactly 1, as the assertion below restates.
                    if ((state & 0b10000000000000) != 0 /* is-active callBinaryMethodSingleContext */) {
                        for (CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData s14_ = this.callBinaryMethodSingleContext_cache; s14_ != null; s14_ = s14_.next_) {
                            if (!Assumption.isValidAssumption(s14_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeCallBinaryMethodSingleContext_(s14_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value);
                            }
                            if (arg0Value_ == s14_.cachedFunc_) {
                                assert s14_.builtinNode_ != null;
                                assert !s14_.takesSelfArg_;
                                assert s14_.minArgs_ == 1;
                                if ((((VirtualFrame) frameValue) != null) || s14_.unusedFrame_) {
                                    return callBinaryMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s14_.cachedFunc_, s14_.takesSelfArg_, s14_.minArgs_, s14_.builtinNode_, s14_.unusedFrame_);
                                }
                            }
                        }
                    }
                    // Call-target keyed counterpart of callBinaryMethodSingleContext. It has the
                    // same requirements: minArgs_ equal to 1 and takesSelfArg_ false.
                    if ((state & 0b100000000000000) != 0 /* is-active callBinaryMethod */) {
                        for (CallUnaryMethodNodeGen.CallBinaryMethodData s15_ = this.callBinaryMethod_cache; s15_ != null; s15_ = s15_.next_) {
                            assert s15_.builtinNode_ != null;
                            assert s15_.minArgs_ == 1;
                            if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s15_.ct_) {
                                assert !s15_.takesSelfArg_;
                                if ((((VirtualFrame) frameValue) != null) || s15_.unusedFrame_) {
                                    return callBinaryMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s15_.ct_, s15_.takesSelfArg_, s15_.minArgs_, s15_.builtinNode_, s15_.unusedFrame_);
                                }
                            }
                        }
                    }
                }
                // Bit 15, the generic path. When it is installed, bits 0 to 14 are cleared and
                // excluded, so from then on executions land here and use the shared CallNode and
                // profile.
                if ((state & 0b1000000000000000) != 0 /* is-active call */) {
                    return call((VirtualFrame) frameValue, arg0Value, arg1Value, this.call_callNode_, this.call_isBoundProfile_);
                }
            }
        }
        // Reached on a fresh node, when no active specialization accepts these arguments, or when
        // every candidate needs a frame and none was given. Compiled code is invalidated because
        // the node is about to change.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value, arg1Value);
    }

    /**
     * Boolean-returning entry for a boxed argument. If any Object-taking specialization (bits 8 to
     * 15) is active, it defers to executeObject and unboxes the result. Otherwise it tries only
     * the two boolean specializations directly. A non-Boolean result always surfaces as
     * UnexpectedResultException carrying the value.
     */
    @ExplodeLoop
    @Override
    public boolean executeBoolean(Frame frameValue, Object arg0Value, Object arg1Value) throws UnexpectedResultException {
        int state = state_;
        // Mask 0b1111111100000000 spans bits 8 to 15. Those paths return an Object, so the typed
        // shortcut below would never consult them.
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        // Only callBoolSingle and callBool yield a primitive boolean. Int, long and double entries
        // are not consulted here; such calls go through executeAndSpecialize and then fail
        // expectBoolean.
        if ((state & 0b11000000) != 0 /* is-active callBoolSingle || callBool */ && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            if (arg1Value instanceof Boolean) {
                boolean arg1Value_ = (boolean) arg1Value;
                if ((state & 0b1000000) != 0 /* is-active callBoolSingle */) {
                    for (CallUnaryMethodNodeGen.CallBoolSingleData s7_ = this.callBoolSingle_cache; s7_ != null; s7_ = s7_.next_) {
                        if (!Assumption.isValidAssumption(s7_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallBoolSingle_(s7_);
                            // The respecialized result is an Object, so expectBoolean converts it
                            // or throws with the value.
                            return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value_));
                        }
                        if (arg0Value_ == s7_.cachedFunc_) {
                            assert s7_.builtinNode_ != null;
                            if ((((VirtualFrame) frameValue) != null) || s7_.unusedFrame_) {
                                try {
                                    return callBoolSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s7_.cachedFunc_, s7_.builtinNode_, s7_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    // Same retirement as in executeObject. The exception's value
                                    // is checked again with expectBoolean, which throws a new
                                    // UnexpectedResultException with that value because it was not
                                    // a Boolean.
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b1000000;
                                        state_ = state_ & 0xffffffbf/* ~0b1000000 */;
                                        this.callBoolSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return expectBoolean(ex.getResult());
                                }
                            }
                        }
                    }
                }
                // Call-target keyed boolean path.
                if ((state & 0b10000000) != 0 /* is-active callBool */) {
                    for (CallUnaryMethodNodeGen.CallBoolData s8_ = this.callBool_cache; s8_ != null; s8_ = s8_.next_) {
                        if (arg0Value_.getCallTarget() == s8_.ct_) {
                            assert s8_.builtinNode_ != null;
                            if ((((VirtualFrame) frameValue) != null) || s8_.unusedFrame_) {
                                try {
                                    return callBool((VirtualFrame) frameValue, arg0Value_, arg1Value_, s8_.ct_, s8_.builtinNode_, s8_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b10000000;
                                        state_ = state_ & 0xffffff7f/* ~0b10000000 */;
                                        this.callBool_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return expectBoolean(ex.getResult());
                                }
                            }
                        }
                    }
                }
            }
        }
        // Falls back to specialization and unboxes the result. A caller expecting a boolean still
        // gets an UnexpectedResultException carrying the value when the result has another type.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Same as the boxed boolean entry above, except that the argument is already a primitive
     * boolean. It therefore needs no instanceof test and goes straight to the boolean
     * specializations.
     */
    @ExplodeLoop
    @Override
    public boolean executeBoolean(Frame frameValue, Object arg0Value, boolean arg1Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            // The boolean is autoboxed to reach executeObject, whose Object-taking paths must see
            // every call once any of them is active.
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state & 0b11000000) != 0 /* is-active callBoolSingle || callBool */ && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            if ((state & 0b1000000) != 0 /* is-active callBoolSingle */) {
                for (CallUnaryMethodNodeGen.CallBoolSingleData s7_ = this.callBoolSingle_cache; s7_ != null; s7_ = s7_.next_) {
                    if (!Assumption.isValidAssumption(s7_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallBoolSingle_(s7_);
                        // arg1Value is boxed to Boolean when handed to executeAndSpecialize, which
                        // then takes its boolean branch.
                        return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                    }
                    if (arg0Value_ == s7_.cachedFunc_) {
                        assert s7_.builtinNode_ != null;
                        if ((((VirtualFrame) frameValue) != null) || s7_.unusedFrame_) {
                            try {
                                return callBoolSingle((VirtualFrame) frameValue, arg0Value_, arg1Value, s7_.cachedFunc_, s7_.builtinNode_, s7_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b1000000;
                                    state_ = state_ & 0xffffffbf/* ~0b1000000 */;
                                    this.callBoolSingle_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectBoolean(ex.getResult());
                            }
                        }
                    }
                }
            }
            // Call-target keyed boolean path for a primitive argument.
            if ((state & 0b10000000) != 0 /* is-active callBool */) {
                for (CallUnaryMethodNodeGen.CallBoolData s8_ = this.callBool_cache; s8_ != null; s8_ = s8_.next_) {
                    if (arg0Value_.getCallTarget() == s8_.ct_) {
                        assert s8_.builtinNode_ != null;
                        if ((((VirtualFrame) frameValue) != null) || s8_.unusedFrame_) {
                            try {
                                return callBool((VirtualFrame) frameValue, arg0Value_, arg1Value, s8_.ct_, s8_.builtinNode_, s8_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b10000000;
                                    state_ = state_ & 0xffffff7f/* ~0b10000000 */;
                                    this.callBool_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectBoolean(ex.getResult());
                            }
                        }
                    }
                }
            }
        }
        // Specializes using the boxed boolean and unboxes the Object result.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Boolean result with a primitive double argument. No boolean specialization takes a double,
     * so this succeeds only through the Object-taking paths (bits 8 to 15) or through
     * specialization.
     */
    @ExplodeLoop
    @Override
    public boolean executeBoolean(Frame frameValue, Object arg0Value, double arg1Value) throws UnexpectedResultException {
        int state = state_;
        // Delegates to executeObject, boxing the double, whenever an Object-taking path is active.
        // The result must be a Boolean, or an UnexpectedResultException carries it back.
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            if ((state & 0b100000000) != 0 /* is-active callObjectSingleContext */ && arg0Value instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                for (CallUnaryMethodNodeGen.CallObjectSingleContextData s9_ = this.callObjectSingleContext_cache; s9_ != null; s9_ = s9_.next_) {
                    if (!Assumption.isValidAssumption(s9_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallObjectSingleContext_(s9_);
                        return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                    }
                    if (arg0Value_ == s9_.cachedFunc_) {
                        assert s9_.builtinNode_ != null;
                        if ((((VirtualFrame) frameValue) != null) || s9_.unusedFrame_) {
                            return expectBoolean(callObjectSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s9_.cachedFunc_, s9_.builtinNode_, s9_.unusedFrame_));
                        }
                    }
                }
            }
            if ((state & 0b111111000000000) != 0 /* is-active any PBuiltinMethod specialization */ && arg0Value instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                if ((state & 0b1000000000) != 0 /* is-active callMethodSingleContext */) {
                    for (CallUnaryMethodNodeGen.CallMethodSingleContextData s10_ = this.callMethodSingleContext_cache; s10_ != null; s10_ = s10_.next_) {
                        if (!Assumption.isValidAssumption(s10_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallMethodSingleContext_(s10_);
                            return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                        }
                        if (arg0Value_ == s10_.cachedFunc_) {
                            assert s10_.builtinNode_ != null;
                            assert !s10_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s10_.unusedFrame_) {
                                return expectBoolean(callMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s10_.cachedFunc_, s10_.takesSelfArg_, s10_.builtinNode_, s10_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b10000000000) != 0 /* is-active callSelfMethodSingleContext */) {
                    for (CallUnaryMethodNodeGen.CallSelfMethodSingleContextData s11_ = this.callSelfMethodSingleContext_cache; s11_ != null; s11_ = s11_.next_) {
                        if (!Assumption.isValidAssumption(s11_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallSelfMethodSingleContext_(s11_);
                            return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                        }
                        if (arg0Value_ == s11_.cachedFunc_) {
                            assert s11_.builtinNode_ != null;
                            assert s11_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s11_.unusedFrame_) {
                                return expectBoolean(callSelfMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s11_.cachedFunc_, s11_.takesSelfArg_, s11_.builtinNode_, s11_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b100000000000) != 0 /* is-active callMethod */) {
                    for (CallUnaryMethodNodeGen.CallMethodData s12_ = this.callMethod_cache; s12_ != null; s12_ = s12_.next_) {
                        assert s12_.builtinNode_ != null;
                        if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s12_.ct_) {
                            assert !s12_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s12_.unusedFrame_) {
                                return expectBoolean(callMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s12_.ct_, s12_.takesSelfArg_, s12_.builtinNode_, s12_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b1000000000000) != 0 /* is-active callSelfMethod */) {
                    for (CallUnaryMethodNodeGen.CallSelfMethodData s13_ = this.callSelfMethod_cache; s13_ != null; s13_ = s13_.next_) {
                        assert s13_.builtinNode_ != null;
                        if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s13_.ct_) {
                            assert s13_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s13_.unusedFrame_) {
                                return expectBoolean(callSelfMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s13_.ct_, s13_.takesSelfArg_, s13_.builtinNode_, s13_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b10000000000000) != 0 /* is-active callBinaryMethodSingleContext */) {
                    for (CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData s14_ = this.callBinaryMethodSingleContext_cache; s14_ != null; s14_ = s14_.next_) {
                        if (!Assumption.isValidAssumption(s14_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallBinaryMethodSingleContext_(s14_);
                            return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                        }
                        if (arg0Value_ == s14_.cachedFunc_) {
                            assert s14_.builtinNode_ != null;
                            assert !s14_.takesSelfArg_;
                            assert s14_.minArgs_ == 1;
                            if ((((VirtualFrame) frameValue) != null) || s14_.unusedFrame_) {
                                return expectBoolean(callBinaryMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s14_.cachedFunc_, s14_.takesSelfArg_, s14_.minArgs_, s14_.builtinNode_, s14_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b100000000000000) != 0 /* is-active callBinaryMethod */) {
                    for (CallUnaryMethodNodeGen.CallBinaryMethodData s15_ = this.callBinaryMethod_cache; s15_ != null; s15_ = s15_.next_) {
                        assert s15_.builtinNode_ != null;
                        assert s15_.minArgs_ == 1;
                        if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s15_.ct_) {
                            assert !s15_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s15_.unusedFrame_) {
                                return expectBoolean(callBinaryMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s15_.ct_, s15_.takesSelfArg_, s15_.minArgs_, s15_.builtinNode_, s15_.unusedFrame_));
                            }
                        }
                    }
                }
            }
            if ((state & 0b1000000000000000) != 0 /* is-active call */) {
                return expectBoolean(call((VirtualFrame) frameValue, arg0Value, arg1Value, this.call_callNode_, this.call_isBoundProfile_));
            }
        }
        // Specialization may choose a double specialization for the boxed Double even though this
        // caller wants a boolean. In that case expectBoolean throws with the Double result.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Same shape as the double variant. No boolean specialization takes an int, so results come
     * from executeObject or from specialization and are unboxed by expectBoolean.
     */
    @ExplodeLoop
    @Override
    public boolean executeBoolean(Frame frameValue, Object arg0Value, int arg1Value) throws UnexpectedResultException {
        int state = state_;
        // The int is boxed to Integer on its way into executeObject.
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            if ((state & 0b100000000) != 0 /* is-active callObjectSingleContext */ && arg0Value instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                for (CallUnaryMethodNodeGen.CallObjectSingleContextData s9_ = this.callObjectSingleContext_cache; s9_ != null; s9_ = s9_.next_) {
                    if (!Assumption.isValidAssumption(s9_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallObjectSingleContext_(s9_);
                        return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                    }
                    if (arg0Value_ == s9_.cachedFunc_) {
                        assert s9_.builtinNode_ != null;
                        if ((((VirtualFrame) frameValue) != null) || s9_.unusedFrame_) {
                            return expectBoolean(callObjectSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s9_.cachedFunc_, s9_.builtinNode_, s9_.unusedFrame_));
                        }
                    }
                }
            }
            if ((state & 0b111111000000000) != 0 /* is-active any PBuiltinMethod specialization */ && arg0Value instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                if ((state & 0b1000000000) != 0 /* is-active callMethodSingleContext */) {
                    for (CallUnaryMethodNodeGen.CallMethodSingleContextData s10_ = this.callMethodSingleContext_cache; s10_ != null; s10_ = s10_.next_) {
                        if (!Assumption.isValidAssumption(s10_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallMethodSingleContext_(s10_);
                            return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                        }
                        if (arg0Value_ == s10_.cachedFunc_) {
                            assert s10_.builtinNode_ != null;
                            assert !s10_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s10_.unusedFrame_) {
                                return expectBoolean(callMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s10_.cachedFunc_, s10_.takesSelfArg_, s10_.builtinNode_, s10_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b10000000000) != 0 /* is-active callSelfMethodSingleContext */) {
                    for (CallUnaryMethodNodeGen.CallSelfMethodSingleContextData s11_ = this.callSelfMethodSingleContext_cache; s11_ != null; s11_ = s11_.next_) {
                        if (!Assumption.isValidAssumption(s11_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallSelfMethodSingleContext_(s11_);
                            return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                        }
                        if (arg0Value_ == s11_.cachedFunc_) {
                            assert s11_.builtinNode_ != null;
                            assert s11_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s11_.unusedFrame_) {
                                return expectBoolean(callSelfMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s11_.cachedFunc_, s11_.takesSelfArg_, s11_.builtinNode_, s11_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b100000000000) != 0 /* is-active callMethod */) {
                    for (CallUnaryMethodNodeGen.CallMethodData s12_ = this.callMethod_cache; s12_ != null; s12_ = s12_.next_) {
                        assert s12_.builtinNode_ != null;
                        if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s12_.ct_) {
                            assert !s12_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s12_.unusedFrame_) {
                                return expectBoolean(callMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s12_.ct_, s12_.takesSelfArg_, s12_.builtinNode_, s12_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b1000000000000) != 0 /* is-active callSelfMethod */) {
                    for (CallUnaryMethodNodeGen.CallSelfMethodData s13_ = this.callSelfMethod_cache; s13_ != null; s13_ = s13_.next_) {
                        assert s13_.builtinNode_ != null;
                        if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s13_.ct_) {
                            assert s13_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s13_.unusedFrame_) {
                                return expectBoolean(callSelfMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s13_.ct_, s13_.takesSelfArg_, s13_.builtinNode_, s13_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b10000000000000) != 0 /* is-active callBinaryMethodSingleContext */) {
                    for (CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData s14_ = this.callBinaryMethodSingleContext_cache; s14_ != null; s14_ = s14_.next_) {
                        if (!Assumption.isValidAssumption(s14_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallBinaryMethodSingleContext_(s14_);
                            return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                        }
                        if (arg0Value_ == s14_.cachedFunc_) {
                            assert s14_.builtinNode_ != null;
                            assert !s14_.takesSelfArg_;
                            assert s14_.minArgs_ == 1;
                            if ((((VirtualFrame) frameValue) != null) || s14_.unusedFrame_) {
                                return expectBoolean(callBinaryMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s14_.cachedFunc_, s14_.takesSelfArg_, s14_.minArgs_, s14_.builtinNode_,
                                                s14_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b100000000000000) != 0 /* is-active callBinaryMethod */) {
                    for (CallUnaryMethodNodeGen.CallBinaryMethodData s15_ = this.callBinaryMethod_cache; s15_ != null; s15_ = s15_.next_) {
                        assert s15_.builtinNode_ != null;
                        assert s15_.minArgs_ == 1;
                        if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s15_.ct_) {
                            assert !s15_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s15_.unusedFrame_) {
                                return expectBoolean(callBinaryMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s15_.ct_, s15_.takesSelfArg_, s15_.minArgs_, s15_.builtinNode_, s15_.unusedFrame_));
                            }
                        }
                    }
                }
            }
            if ((state & 0b1000000000000000) != 0 /* is-active call */) {
                return expectBoolean(call((VirtualFrame) frameValue, arg0Value, arg1Value, this.call_callNode_, this.call_isBoundProfile_));
            }
        }
        // Specializes with the boxed Integer, which may pick an int specialization. Its int result
        // then fails expectBoolean and is returned inside the exception.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Same shape again, for a long argument. The long is boxed before it reaches executeObject or
     * executeAndSpecialize.
     */
    @ExplodeLoop
    @Override
    public boolean executeBoolean(Frame frameValue, Object arg0Value, long arg1Value) throws UnexpectedResultException {
        int state = state_;
        // Boxed to Long; executeObject then applies the recorded implicit long cast test itself.
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            if ((state & 0b100000000) != 0 /* is-active callObjectSingleContext */ && arg0Value instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                for (CallUnaryMethodNodeGen.CallObjectSingleContextData s9_ = this.callObjectSingleContext_cache; s9_ != null; s9_ = s9_.next_) {
                    if (!Assumption.isValidAssumption(s9_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallObjectSingleContext_(s9_);
                        return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                    }
                    if (arg0Value_ == s9_.cachedFunc_) {
                        assert s9_.builtinNode_ != null;
                        if ((((VirtualFrame) frameValue) != null) || s9_.unusedFrame_) {
                            return expectBoolean(callObjectSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s9_.cachedFunc_, s9_.builtinNode_, s9_.unusedFrame_));
                        }
                    }
                }
            }
            if ((state & 0b111111000000000) != 0 /* is-active any PBuiltinMethod specialization */ && arg0Value instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                if ((state & 0b1000000000) != 0 /* is-active callMethodSingleContext */) {
                    for (CallUnaryMethodNodeGen.CallMethodSingleContextData s10_ = this.callMethodSingleContext_cache; s10_ != null; s10_ = s10_.next_) {
                        if (!Assumption.isValidAssumption(s10_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallMethodSingleContext_(s10_);
                            return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                        }
                        if (arg0Value_ == s10_.cachedFunc_) {
                            assert s10_.builtinNode_ != null;
                            assert !s10_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s10_.unusedFrame_) {
                                return expectBoolean(callMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s10_.cachedFunc_, s10_.takesSelfArg_, s10_.builtinNode_, s10_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b10000000000) != 0 /* is-active callSelfMethodSingleContext */) {
                    for (CallUnaryMethodNodeGen.CallSelfMethodSingleContextData s11_ = this.callSelfMethodSingleContext_cache; s11_ != null; s11_ = s11_.next_) {
                        if (!Assumption.isValidAssumption(s11_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallSelfMethodSingleContext_(s11_);
                            return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                        }
                        if (arg0Value_ == s11_.cachedFunc_) {
                            assert s11_.builtinNode_ != null;
                            assert s11_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s11_.unusedFrame_) {
                                return expectBoolean(callSelfMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s11_.cachedFunc_, s11_.takesSelfArg_, s11_.builtinNode_, s11_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b100000000000) != 0 /* is-active callMethod */) {
                    for (CallUnaryMethodNodeGen.CallMethodData s12_ = this.callMethod_cache; s12_ != null; s12_ = s12_.next_) {
                        assert s12_.builtinNode_ != null;
                        if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s12_.ct_) {
                            assert !s12_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s12_.unusedFrame_) {
                                return expectBoolean(callMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s12_.ct_, s12_.takesSelfArg_, s12_.builtinNode_, s12_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b1000000000000) != 0 /* is-active callSelfMethod */) {
                    for (CallUnaryMethodNodeGen.CallSelfMethodData s13_ = this.callSelfMethod_cache; s13_ != null; s13_ = s13_.next_) {
                        assert s13_.builtinNode_ != null;
                        if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s13_.ct_) {
                            assert s13_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s13_.unusedFrame_) {
                                return expectBoolean(callSelfMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s13_.ct_, s13_.takesSelfArg_, s13_.builtinNode_, s13_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b10000000000000) != 0 /* is-active callBinaryMethodSingleContext */) {
                    for (CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData s14_ = this.callBinaryMethodSingleContext_cache; s14_ != null; s14_ = s14_.next_) {
                        if (!Assumption.isValidAssumption(s14_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallBinaryMethodSingleContext_(s14_);
                            return expectBoolean(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                        }
                        if (arg0Value_ == s14_.cachedFunc_) {
                            assert s14_.builtinNode_ != null;
                            assert !s14_.takesSelfArg_;
                            assert s14_.minArgs_ == 1;
                            if ((((VirtualFrame) frameValue) != null) || s14_.unusedFrame_) {
                                return expectBoolean(callBinaryMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s14_.cachedFunc_, s14_.takesSelfArg_, s14_.minArgs_, s14_.builtinNode_,
                                                s14_.unusedFrame_));
                            }
                        }
                    }
                }
                if ((state & 0b100000000000000) != 0 /* is-active callBinaryMethod */) {
                    for (CallUnaryMethodNodeGen.CallBinaryMethodData s15_ = this.callBinaryMethod_cache; s15_ != null; s15_ = s15_.next_) {
                        assert s15_.builtinNode_ != null;
                        assert s15_.minArgs_ == 1;
                        if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s15_.ct_) {
                            assert !s15_.takesSelfArg_;
                            if ((((VirtualFrame) frameValue) != null) || s15_.unusedFrame_) {
                                return expectBoolean(callBinaryMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s15_.ct_, s15_.takesSelfArg_, s15_.minArgs_, s15_.builtinNode_, s15_.unusedFrame_));
                            }
                        }
                    }
                }
            }
            if ((state & 0b1000000000000000) != 0 /* is-active call */) {
                return expectBoolean(call((VirtualFrame) frameValue, arg0Value, arg1Value, this.call_callNode_, this.call_isBoundProfile_));
            }
        }
        // Specialization sees a boxed Long and may therefore record a long cast code in bits 16
        // and 17.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Double result with a boxed argument. It defers to executeObject when any Object-taking path
     * is active. Otherwise it tries only the two double specializations, whose results are already
     * primitive doubles.
     */
    @ExplodeLoop
    @Override
    public double executeDouble(Frame frameValue, Object arg0Value, Object arg1Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            return expectDouble(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state & 0b110000) != 0 /* is-active callDoubleSingle || callDouble */ && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            // A boxed Double is required. Any other boxed type goes to specialization, and its
            // result must still be a Double to pass expectDouble.
            if (arg1Value instanceof Double) {
                double arg1Value_ = (double) arg1Value;
                if ((state & 0b10000) != 0 /* is-active callDoubleSingle */) {
                    for (CallUnaryMethodNodeGen.CallDoubleSingleData s5_ = this.callDoubleSingle_cache; s5_ != null; s5_ = s5_.next_) {
                        if (!Assumption.isValidAssumption(s5_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallDoubleSingle_(s5_);
                            return expectDouble(executeAndSpecialize(frameValue, arg0Value_, arg1Value_));
                        }
                        if (arg0Value_ == s5_.cachedFunc_) {
                            assert s5_.builtinNode_ != null;
                            if ((((VirtualFrame) frameValue) != null) || s5_.unusedFrame_) {
                                try {
                                    return callDoubleSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s5_.cachedFunc_, s5_.builtinNode_, s5_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b10000;
                                        state_ = state_ & 0xffffffef/* ~0b10000 */;
                                        this.callDoubleSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // expectDouble throws again with the same value, because the
                                    // retired specialization's result was not a Double.
                                    return expectDouble(ex.getResult());
                                }
                            }
                        }
                    }
                }
                if ((state & 0b100000) != 0 /* is-active callDouble */) {
                    for (CallUnaryMethodNodeGen.CallDoubleData s6_ = this.callDouble_cache; s6_ != null; s6_ = s6_.next_) {
                        if (arg0Value_.getCallTarget() == s6_.ct_) {
                            assert s6_.builtinNode_ != null;
                            if ((((VirtualFrame) frameValue) != null) || s6_.unusedFrame_) {
                                try {
                                    return callDouble((VirtualFrame) frameValue, arg0Value_, arg1Value_, s6_.ct_, s6_.builtinNode_, s6_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b100000;
                                        state_ = state_ & 0xffffffdf/* ~0b100000 */;
                                        this.callDouble_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return expectDouble(ex.getResult());
                                }
                            }
                        }
                    }
                }
            }
        }
        // The specialization result is unboxed with expectDouble. An int or long result is not
        // widened and throws instead.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Variant for a primitive double argument. It skips the Double instanceof test and passes the
     * value straight to the double specializations.
     */
    @ExplodeLoop
    @Override
    public double executeDouble(Frame frameValue, Object arg0Value, double arg1Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            // Boxed to Double for executeObject.
            return expectDouble(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state & 0b110000) != 0 /* is-active callDoubleSingle || callDouble */ && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            if ((state & 0b10000) != 0 /* is-active callDoubleSingle */) {
                for (CallUnaryMethodNodeGen.CallDoubleSingleData s5_ = this.callDoubleSingle_cache; s5_ != null; s5_ = s5_.next_) {
                    if (!Assumption.isValidAssumption(s5_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallDoubleSingle_(s5_);
                        return expectDouble(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                    }
                    if (arg0Value_ == s5_.cachedFunc_) {
                        assert s5_.builtinNode_ != null;
                        if ((((VirtualFrame) frameValue) != null) || s5_.unusedFrame_) {
                            try {
                                return callDoubleSingle((VirtualFrame) frameValue, arg0Value_, arg1Value, s5_.cachedFunc_, s5_.builtinNode_, s5_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b10000;
                                    state_ = state_ & 0xffffffef/* ~0b10000 */;
                                    this.callDoubleSingle_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectDouble(ex.getResult());
                            }
                        }
                    }
                }
            }
            if ((state & 0b100000) != 0 /* is-active callDouble */) {
                for (CallUnaryMethodNodeGen.CallDoubleData s6_ = this.callDouble_cache; s6_ != null; s6_ = s6_.next_) {
                    if (arg0Value_.getCallTarget() == s6_.ct_) {
                        assert s6_.builtinNode_ != null;
                        if ((((VirtualFrame) frameValue) != null) || s6_.unusedFrame_) {
                            try {
                                return callDouble((VirtualFrame) frameValue, arg0Value_, arg1Value, s6_.ct_, s6_.builtinNode_, s6_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b100000;
                                    state_ = state_ & 0xffffffdf/* ~0b100000 */;
                                    this.callDouble_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectDouble(ex.getResult());
                            }
                        }
                    }
                }
            }
        }
        // Specializes with the boxed Double and unboxes the result.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Int result with a boxed argument. Object-taking paths go through executeObject. Otherwise
     * only callIntSingle and callInt are tried, and anything else is unboxed from
     * executeAndSpecialize with expectInteger.
     */
    @ExplodeLoop
    @Override
    public int executeInt(Frame frameValue, Object arg0Value, Object arg1Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            return expectInteger(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state & 0b11) != 0 /* is-active callIntSingle || callInt */ && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            // A boxed Integer is required for either int specialization; other argument types go
            // to specialization.
            if (arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                if ((state & 0b1) != 0 /* is-active callIntSingle */) {
                    for (CallUnaryMethodNodeGen.CallIntSingleData s1_ = this.callIntSingle_cache; s1_ != null; s1_ = s1_.next_) {
                        if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallIntSingle_(s1_);
                            return expectInteger(executeAndSpecialize(frameValue, arg0Value_, arg1Value_));
                        }
                        if (arg0Value_ == s1_.cachedFunc_) {
                            assert s1_.builtinNode_ != null;
                            if ((((VirtualFrame) frameValue) != null) || s1_.unusedFrame_) {
                                try {
                                    return callIntSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s1_.cachedFunc_, s1_.builtinNode_, s1_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b1;
                                        state_ = state_ & 0xfffffffe/* ~0b1 */;
                                        this.callIntSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // The exception's value is checked with expectInteger, which
                                    // throws with it when it is not an Integer.
                                    return expectInteger(ex.getResult());
                                }
                            }
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-active callInt */) {
                    for (CallUnaryMethodNodeGen.CallIntData s2_ = this.callInt_cache; s2_ != null; s2_ = s2_.next_) {
                        if (arg0Value_.getCallTarget() == s2_.ct_) {
                            assert s2_.builtinNode_ != null;
                            if ((((VirtualFrame) frameValue) != null) || s2_.unusedFrame_) {
                                try {
                                    return callInt((VirtualFrame) frameValue, arg0Value_, arg1Value_, s2_.ct_, s2_.builtinNode_, s2_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b10;
                                        state_ = state_ & 0xfffffffd/* ~0b10 */;
                                        this.callInt_cache = null;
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
        // The result must be an Integer; a Long result is not narrowed.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectInteger(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Variant for a primitive int argument. It skips the Integer instanceof test but otherwise
     * matches the boxed variant above.
     */
    @ExplodeLoop
    @Override
    public int executeInt(Frame frameValue, Object arg0Value, int arg1Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            return expectInteger(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state & 0b11) != 0 /* is-active callIntSingle || callInt */ && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            if ((state & 0b1) != 0 /* is-active callIntSingle */) {
                for (CallUnaryMethodNodeGen.CallIntSingleData s1_ = this.callIntSingle_cache; s1_ != null; s1_ = s1_.next_) {
                    if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallIntSingle_(s1_);
                        return expectInteger(executeAndSpecialize(frameValue, arg0Value_, arg1Value));
                    }
                    if (arg0Value_ == s1_.cachedFunc_) {
                        assert s1_.builtinNode_ != null;
                        if ((((VirtualFrame) frameValue) != null) || s1_.unusedFrame_) {
                            try {
                                return callIntSingle((VirtualFrame) frameValue, arg0Value_, arg1Value, s1_.cachedFunc_, s1_.builtinNode_, s1_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b1;
                                    state_ = state_ & 0xfffffffe/* ~0b1 */;
                                    this.callIntSingle_cache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return expectInteger(ex.getResult());
                            }
                        }
                    }
                }
            }
            if ((state & 0b10) != 0 /* is-active callInt */) {
                for (CallUnaryMethodNodeGen.CallIntData s2_ = this.callInt_cache; s2_ != null; s2_ = s2_.next_) {
                    if (arg0Value_.getCallTarget() == s2_.ct_) {
                        assert s2_.builtinNode_ != null;
                        if ((((VirtualFrame) frameValue) != null) || s2_.unusedFrame_) {
                            try {
                                return callInt((VirtualFrame) frameValue, arg0Value_, arg1Value, s2_.ct_, s2_.builtinNode_, s2_.unusedFrame_);
                            } catch (UnexpectedResultException ex) {
                                Lock lock = getLock();
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b10;
                                    state_ = state_ & 0xfffffffd/* ~0b10 */;
                                    this.callInt_cache = null;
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
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Specializes with the boxed Integer.
        return expectInteger(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Long result with a boxed argument. The argument must pass the implicit long cast recorded in
     * bits 16 and 17, the same test executeObject uses, before either long specialization is
     * tried.
     */
    @ExplodeLoop
    @Override
    public long executeLong(Frame frameValue, Object arg0Value, Object arg1Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            return expectLong(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state & 0b1100) != 0 /* is-active callLongSingle || callLong */ && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            // If no cast code has been recorded yet, or the argument's type does not fit the
            // recorded one, the long paths are skipped and the call specializes.
            if (PythonTypesGen.isImplicitLong((state & 0b110000000000000000/* implicit long cast */) >>> 16, arg1Value)) {
                long arg1Value_ = PythonTypesGen.asImplicitLong((state & 0b110000000000000000/* implicit long cast */) >>> 16, arg1Value);
                if ((state & 0b100) != 0 /* is-active callLongSingle */) {
                    for (CallUnaryMethodNodeGen.CallLongSingleData s3_ = this.callLongSingle_cache; s3_ != null; s3_ = s3_.next_) {
                        if (!Assumption.isValidAssumption(s3_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallLongSingle_(s3_);
                            return expectLong(executeAndSpecialize(frameValue, arg0Value_, arg1Value_));
                        }
                        if (arg0Value_ == s3_.cachedFunc_) {
                            assert s3_.builtinNode_ != null;
                            if ((((VirtualFrame) frameValue) != null) || s3_.unusedFrame_) {
                                try {
                                    return callLongSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s3_.cachedFunc_, s3_.builtinNode_, s3_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b100;
                                        state_ = state_ & 0xfffffffb/* ~0b100 */;
                                        this.callLongSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // expectLong throws with the value carried by the exception,
                                    // because it was not a Long.
                                    return expectLong(ex.getResult());
                                }
                            }
                        }
                    }
                }
                if ((state & 0b1000) != 0 /* is-active callLong */) {
                    for (CallUnaryMethodNodeGen.CallLongData s4_ = this.callLong_cache; s4_ != null; s4_ = s4_.next_) {
                        if (arg0Value_.getCallTarget() == s4_.ct_) {
                            assert s4_.builtinNode_ != null;
                            if ((((VirtualFrame) frameValue) != null) || s4_.unusedFrame_) {
                                try {
                                    return callLong((VirtualFrame) frameValue, arg0Value_, arg1Value_, s4_.ct_, s4_.builtinNode_, s4_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b1000;
                                        state_ = state_ & 0xfffffff7/* ~0b1000 */;
                                        this.callLong_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return expectLong(ex.getResult());
                                }
                            }
                        }
                    }
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // expectLong accepts only a Long; an Integer result throws rather than widening.
        return expectLong(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Variant for a primitive long argument. The long is boxed for the cast test and converted
     * back by asImplicitLong before use.
     */
    @ExplodeLoop
    @Override
    public long executeLong(Frame frameValue, Object arg0Value, long arg1Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b1111111100000000) != 0 /* is-active any specialization taking an Object argument */) {
            return expectLong(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state & 0b1100) != 0 /* is-active callLongSingle || callLong */ && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            if (PythonTypesGen.isImplicitLong((state & 0b110000000000000000/* implicit long cast */) >>> 16, arg1Value)) {
                long arg1Value_ = PythonTypesGen.asImplicitLong((state & 0b110000000000000000/* implicit long cast */) >>> 16, arg1Value);
                if ((state & 0b100) != 0 /* is-active callLongSingle */) {
                    for (CallUnaryMethodNodeGen.CallLongSingleData s3_ = this.callLongSingle_cache; s3_ != null; s3_ = s3_.next_) {
                        if (!Assumption.isValidAssumption(s3_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallLongSingle_(s3_);
                            return expectLong(executeAndSpecialize(frameValue, arg0Value_, arg1Value_));
                        }
                        if (arg0Value_ == s3_.cachedFunc_) {
                            assert s3_.builtinNode_ != null;
                            if ((((VirtualFrame) frameValue) != null) || s3_.unusedFrame_) {
                                try {
                                    return callLongSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s3_.cachedFunc_, s3_.builtinNode_, s3_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b100;
                                        state_ = state_ & 0xfffffffb/* ~0b100 */;
                                        this.callLongSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return expectLong(ex.getResult());
                                }
                            }
                        }
                    }
                }
                if ((state & 0b1000) != 0 /* is-active callLong */) {
                    for (CallUnaryMethodNodeGen.CallLongData s4_ = this.callLong_cache; s4_ != null; s4_ = s4_.next_) {
                        if (arg0Value_.getCallTarget() == s4_.ct_) {
                            assert s4_.builtinNode_ != null;
                            if ((((VirtualFrame) frameValue) != null) || s4_.unusedFrame_) {
                                try {
                                    return callLong((VirtualFrame) frameValue, arg0Value_, arg1Value_, s4_.ct_, s4_.builtinNode_, s4_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b1000;
                                        state_ = state_ & 0xfffffff7/* ~0b1000 */;
                                        this.callLong_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return expectLong(ex.getResult());
                                }
                            }
                        }
                    }
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectLong(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Slow path, run under the node lock. It tries the specializations in the same order as
     * executeObject. For each one that is not excluded, it looks for a usable entry, or otherwise
     * builds one if the guards hold and the list is shorter than the inline cache depth, then
     * releases the lock and calls it. If every cached path is excluded or declines, it installs
     * the generic call. The finally block reports polymorphic respecialization and unlocks if the
     * lock is still held.
     */
    private Object executeAndSpecialize(Frame frameValue, Object arg0Value, Object arg1Value) {
        Lock lock = getLock();
        // Tracks whether the lock is still held, so the finally block unlocks exactly once. Every
        // path that calls out unlocks first and clears this flag.
        boolean hasLock = true;
        lock.lock();
        // Local copies that are updated together with the fields and used for the remaining guard
        // checks in this execution.
        int state = state_;
        int exclude = exclude_;
        // Keeps only bits 0 to 15, so the cast bits at 16 and 17 do not count when deciding
        // whether the specialization changed.
        int oldState = state & 0xffff;
        int oldExclude = exclude;
        // A node whose state is zero has no entries, so the list walk is skipped. Otherwise this
        // count is compared afterwards to detect added entries.
        int oldCacheCount = state == 0 ? 0 : countCaches();
        try {
            if (arg0Value instanceof PBuiltinFunction) {
                PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                // Counters of entries walked without a usable match, one per function
                // specialization. Each is compared with the inline cache depth before another
                // entry is added.
                int count1_ = 0;
                int count2_ = 0;
                int count3_ = 0;
                int count4_ = 0;
                int count5_ = 0;
                int count6_ = 0;
                int count7_ = 0;
                int count8_ = 0;
                int count9_ = 0;
                if (arg1Value instanceof Integer) {
                    int arg1Value_ = (int) arg1Value;
                    // An excluded specialization is skipped entirely here, so a retired path is
                    // never rebuilt.
                    if ((exclude & 0b1) == 0 /* is-not-excluded callIntSingle */) {
                        {
                            CallUnaryMethodNodeGen.CallIntSingleData s1_ = this.callIntSingle_cache;
                            // The list is searched only while bit 0 is active.
                            if ((state & 0b1) != 0 /* is-active callIntSingle */) {
                                while (s1_ != null) {
                                    if (arg0Value_ == s1_.cachedFunc_) {
                                        assert s1_.builtinNode_ != null;
                                        // Entries whose assumption has been invalidated are passed
                                        // over and counted. They therefore still take up room
                                        // toward the depth limit until they are removed.
                                        if (((((VirtualFrame) frameValue) != null) || s1_.unusedFrame_) && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                {
                                    // getUnary supplies the builtin node for this function. A null
                                    // result skips this specialization, and the next one is tried.
                                    PythonUnaryBuiltinNode builtinNode__ = super.insert((getUnary((VirtualFrame) frameValue, arg0Value_)));
                                    if (builtinNode__ != null) {
                                        // Computed once per entry and stored, so later executions
                                        // only read unusedFrame_.
                                        boolean unusedFrame__ = CallSpecialMethodNode.frameIsUnused(builtinNode__);
                                        if ((((VirtualFrame) frameValue) != null) || unusedFrame__) {
                                            // The entry is created only while the assumption is
                                            // valid. It keeps that assumption object so that later
                                            // executions can detect invalidation.
                                            Assumption assumption0 = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // Depth limit from PythonOptions. For example, with
                                                // a limit of 4 and four non-matching entries already
                                                // present, count1_ is 4 and no entry is added. s1_
                                                // then stays null, and the next specialization is
                                                // tried.
                                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // The new entry takes the current head as its next_,
                                                    // so it becomes the head and is found first on the
                                                    // next walk.
                                                    s1_ = super.insert(new CallUnaryMethodNodeGen.CallIntSingleData(this.callIntSingle_cache));
                                                    s1_.cachedFunc_ = arg0Value_;
                                                    // insertAccessor adopts the builtin as a child of
                                                    // the entry, and super.insert made the entry a child
                                                    // of this node, so both stay in the node tree.
                                                    s1_.builtinNode_ = s1_.insertAccessor((builtinNode__));
                                                    s1_.unusedFrame_ = unusedFrame__;
                                                    s1_.assumption0_ = assumption0;
                                                    this.callIntSingle_cache = s1_;
                                                    // The local state and the field are updated
                                                    // together. Later guards in this execution and other
                                                    // threads both see the new bit.
                                                    state = state | 0b1 /* add-active callIntSingle */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Either an existing entry was found or one was just added. The lock
                            // is dropped before the call, so the builtin runs without holding it.
                            if (s1_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callIntSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s1_.cachedFunc_, s1_.builtinNode_, s1_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    {
                                        // The lock was released before the call, so it is taken
                                        // again to retire the specialization. The exclusion is
                                        // written to the fields, not to the local copies.
                                        lock.lock();
                                        try {
                                            exclude_ = exclude_ | 0b1;
                                            state_ = state_ & 0xfffffffe/* ~0b1 */;
                                            this.callIntSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // callInt is tried when callIntSingle is excluded or declined, for example
                    // because the assumption was invalid or its list was full.
                    if ((exclude & 0b10) == 0 /* is-not-excluded callInt */) {
                        {
                            CallUnaryMethodNodeGen.CallIntData s2_ = this.callInt_cache;
                            if ((state & 0b10) != 0 /* is-active callInt */) {
                                while (s2_ != null) {
                                    if (arg0Value_.getCallTarget() == s2_.ct_) {
                                        assert s2_.builtinNode_ != null;
                                        if ((((VirtualFrame) frameValue) != null) || s2_.unusedFrame_) {
                                            break;
                                        }
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            if (s2_ == null) {
                                {
                                    // The call target becomes the cache key, so every function
                                    // object sharing it will match this entry.
                                    RootCallTarget ct__ = arg0Value_.getCallTarget();
                                    if (arg0Value_.getCallTarget() == ct__) {
                                        PythonUnaryBuiltinNode builtinNode__1 = super.insert((getUnary((VirtualFrame) frameValue, arg0Value_)));
                                        if (builtinNode__1 != null) {
                                            boolean unusedFrame__1 = CallSpecialMethodNode.frameIsUnused(builtinNode__1);
                                            if ((((VirtualFrame) frameValue) != null) || unusedFrame__1) {
                                                // Same depth limit as the identity path, but counted
                                                // separately in count2_.
                                                if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s2_ = super.insert(new CallUnaryMethodNodeGen.CallIntData(this.callInt_cache));
                                                    s2_.ct_ = ct__;
                                                    s2_.builtinNode_ = s2_.insertAccessor((builtinNode__1));
                                                    s2_.unusedFrame_ = unusedFrame__1;
                                                    this.callInt_cache = s2_;
                                                    state = state | 0b10 /* add-active callInt */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s2_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callInt((VirtualFrame) frameValue, arg0Value_, arg1Value_, s2_.ct_, s2_.builtinNode_, s2_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    {
                                        lock.lock();
                                        try {
                                            exclude_ = exclude_ | 0b10;
                                            state_ = state_ & 0xfffffffd/* ~0b10 */;
                                            this.callInt_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                }
                // longCast1 receives a nonzero code when the argument can be taken as a long, and
                // 0 otherwise; with 0, both long specializations are skipped.
                int longCast1;
                if ((longCast1 = PythonTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                    long arg1Value_ = PythonTypesGen.asImplicitLong(longCast1, arg1Value);
                    if ((exclude & 0b100) == 0 /* is-not-excluded callLongSingle */) {
                        {
                            CallUnaryMethodNodeGen.CallLongSingleData s3_ = this.callLongSingle_cache;
                            if ((state & 0b100) != 0 /* is-active callLongSingle */) {
                                while (s3_ != null) {
                                    if (arg0Value_ == s3_.cachedFunc_) {
                                        assert s3_.builtinNode_ != null;
                                        // Same skipping rule as the int path: invalid or
                                        // frame-incompatible entries are counted in count3_.
                                        if (((((VirtualFrame) frameValue) != null) || s3_.unusedFrame_) && (s3_.assumption0_ == null || Assumption.isValidAssumption(s3_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s3_ = s3_.next_;
                                    count3_++;
                                }
                            }
                            if (s3_ == null) {
                                {
                                    PythonUnaryBuiltinNode builtinNode__2 = super.insert((getUnary((VirtualFrame) frameValue, arg0Value_)));
                                    if (builtinNode__2 != null) {
                                        boolean unusedFrame__2 = CallSpecialMethodNode.frameIsUnused(builtinNode__2);
                                        if ((((VirtualFrame) frameValue) != null) || unusedFrame__2) {
                                            Assumption assumption0 = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s3_ = super.insert(new CallUnaryMethodNodeGen.CallLongSingleData(this.callLongSingle_cache));
                                                    s3_.cachedFunc_ = arg0Value_;
                                                    s3_.builtinNode_ = s3_.insertAccessor((builtinNode__2));
                                                    s3_.unusedFrame_ = unusedFrame__2;
                                                    s3_.assumption0_ = assumption0;
                                                    this.callLongSingle_cache = s3_;
                                                    // Records the cast code in bits 16 and 17 by
                                                    // shifting it left by 16; the fast paths read it
                                                    // back with the matching right shift. It is combined
                                                    // by OR with any code already stored there.
                                                    state |= ((longCast1)/* store implicit long cast */) << 16;
                                                    state |= 0b100 /* add-active callLongSingle */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // An existing entry was found, but the current cast code is still
                                // ORed in, so the fast path's cast test will accept this argument
                                // type next time.
                                state |= ((longCast1)/* store implicit long cast */) << 16;
                                state |= 0b100 /* add-active callLongSingle */;
                                state_ = state;
                            }
                            if (s3_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callLongSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s3_.cachedFunc_, s3_.builtinNode_, s3_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    {
                                        lock.lock();
                                        try {
                                            // Retires callLongSingle; the cast bits written above
                                            // stay set.
                                            exclude_ = exclude_ | 0b100;
                                            state_ = state_ & 0xfffffffb/* ~0b100 */;
                                            this.callLongSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // callLong is reached only if callLongSingle was excluded or declined.
                    if ((exclude & 0b1000) == 0 /* is-not-excluded callLong */) {
                        {
                            CallUnaryMethodNodeGen.CallLongData s4_ = this.callLong_cache;
                            if ((state & 0b1000) != 0 /* is-active callLong */) {
                                while (s4_ != null) {
                                    if (arg0Value_.getCallTarget() == s4_.ct_) {
                                        assert s4_.builtinNode_ != null;
                                        if ((((VirtualFrame) frameValue) != null) || s4_.unusedFrame_) {
                                            break;
                                        }
                                    }
                                    s4_ = s4_.next_;
                                    count4_++;
                                }
                            }
                            if (s4_ == null) {
                                {
                                    RootCallTarget ct__1 = arg0Value_.getCallTarget();
                                    if (arg0Value_.getCallTarget() == ct__1) {
                                        PythonUnaryBuiltinNode builtinNode__3 = super.insert((getUnary((VirtualFrame) frameValue, arg0Value_)));
                                        if (builtinNode__3 != null) {
                                            boolean unusedFrame__3 = CallSpecialMethodNode.frameIsUnused(builtinNode__3);
                                            if ((((VirtualFrame) frameValue) != null) || unusedFrame__3) {
                                                if (count4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s4_ = super.insert(new CallUnaryMethodNodeGen.CallLongData(this.callLong_cache));
                                                    s4_.ct_ = ct__1;
                                                    s4_.builtinNode_ = s4_.insertAccessor((builtinNode__3));
                                                    s4_.unusedFrame_ = unusedFrame__3;
                                                    this.callLong_cache = s4_;
                                                    // Same cast recording as for callLongSingle, since
                                                    // both share bits 16 and 17.
                                                    state |= ((longCast1)/* store implicit long cast */) << 16;
                                                    state |= 0b1000 /* add-active callLong */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Records the cast for an existing callLong entry, as for
                                // callLongSingle above.
                                state |= ((longCast1)/* store implicit long cast */) << 16;
                                state |= 0b1000 /* add-active callLong */;
                                state_ = state;
                            }
                            if (s4_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callLong((VirtualFrame) frameValue, arg0Value_, arg1Value_, s4_.ct_, s4_.builtinNode_, s4_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    {
                                        lock.lock();
                                        try {
                                            exclude_ = exclude_ | 0b1000;
                                            state_ = state_ & 0xfffffff7/* ~0b1000 */;
                                            this.callLong_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                }
                // Only an exact boxed Double enters the double specializations; unlike the long
                // paths, no cast code is used.
                if (arg1Value instanceof Double) {
                    double arg1Value_ = (double) arg1Value;
                    if ((exclude & 0b10000) == 0 /* is-not-excluded callDoubleSingle */) {
                        {
                            CallUnaryMethodNodeGen.CallDoubleSingleData s5_ = this.callDoubleSingle_cache;
                            if ((state & 0b10000) != 0 /* is-active callDoubleSingle */) {
                                while (s5_ != null) {
                                    if (arg0Value_ == s5_.cachedFunc_) {
                                        assert s5_.builtinNode_ != null;
                                        if (((((VirtualFrame) frameValue) != null) || s5_.unusedFrame_) && (s5_.assumption0_ == null || Assumption.isValidAssumption(s5_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s5_ = s5_.next_;
                                    count5_++;
                                }
                            }
                            if (s5_ == null) {
                                {
                                    PythonUnaryBuiltinNode builtinNode__4 = super.insert((getUnary((VirtualFrame) frameValue, arg0Value_)));
                                    if (builtinNode__4 != null) {
                                        boolean unusedFrame__4 = CallSpecialMethodNode.frameIsUnused(builtinNode__4);
                                        if ((((VirtualFrame) frameValue) != null) || unusedFrame__4) {
                                            Assumption assumption0 = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // Depth check for double identity entries, counted
                                                // in count5_.
                                                if (count5_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s5_ = super.insert(new CallUnaryMethodNodeGen.CallDoubleSingleData(this.callDoubleSingle_cache));
                                                    s5_.cachedFunc_ = arg0Value_;
                                                    s5_.builtinNode_ = s5_.insertAccessor((builtinNode__4));
                                                    s5_.unusedFrame_ = unusedFrame__4;
                                                    s5_.assumption0_ = assumption0;
                                                    this.callDoubleSingle_cache = s5_;
                                                    state = state | 0b10000 /* add-active callDoubleSingle */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s5_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callDoubleSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s5_.cachedFunc_, s5_.builtinNode_, s5_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    {
                                        lock.lock();
                                        try {
                                            exclude_ = exclude_ | 0b10000;
                                            state_ = state_ & 0xffffffef/* ~0b10000 */;
                                            this.callDoubleSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    if ((exclude & 0b100000) == 0 /* is-not-excluded callDouble */) {
                        {
                            CallUnaryMethodNodeGen.CallDoubleData s6_ = this.callDouble_cache;
                            if ((state & 0b100000) != 0 /* is-active callDouble */) {
                                while (s6_ != null) {
                                    if (arg0Value_.getCallTarget() == s6_.ct_) {
                                        assert s6_.builtinNode_ != null;
                                        if ((((VirtualFrame) frameValue) != null) || s6_.unusedFrame_) {
                                            break;
                                        }
                                    }
                                    s6_ = s6_.next_;
                                    count6_++;
                                }
                            }
                            if (s6_ == null) {
                                {
                                    // Call-target key for a new callDouble entry.
                                    RootCallTarget ct__2 = arg0Value_.getCallTarget();
                                    if (arg0Value_.getCallTarget() == ct__2) {
                                        PythonUnaryBuiltinNode builtinNode__5 = super.insert((getUnary((VirtualFrame) frameValue, arg0Value_)));
                                        if (builtinNode__5 != null) {
                                            boolean unusedFrame__5 = CallSpecialMethodNode.frameIsUnused(builtinNode__5);
                                            if ((((VirtualFrame) frameValue) != null) || unusedFrame__5) {
                                                if (count6_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s6_ = super.insert(new CallUnaryMethodNodeGen.CallDoubleData(this.callDouble_cache));
                                                    s6_.ct_ = ct__2;
                                                    s6_.builtinNode_ = s6_.insertAccessor((builtinNode__5));
                                                    s6_.unusedFrame_ = unusedFrame__5;
                                                    this.callDouble_cache = s6_;
                                                    state = state | 0b100000 /* add-active callDouble */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s6_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callDouble((VirtualFrame) frameValue, arg0Value_, arg1Value_, s6_.ct_, s6_.builtinNode_, s6_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    {
                                        lock.lock();
                                        try {
                                            exclude_ = exclude_ | 0b100000;
                                            state_ = state_ & 0xffffffdf/* ~0b100000 */;
                                            this.callDouble_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                }
                // Boolean arguments enter the two boolean specializations, in the same pattern as
                // the int paths.
                if (arg1Value instanceof Boolean) {
                    boolean arg1Value_ = (boolean) arg1Value;
                    if ((exclude & 0b1000000) == 0 /* is-not-excluded callBoolSingle */) {
                        {
                            CallUnaryMethodNodeGen.CallBoolSingleData s7_ = this.callBoolSingle_cache;
                            if ((state & 0b1000000) != 0 /* is-active callBoolSingle */) {
                                while (s7_ != null) {
                                    if (arg0Value_ == s7_.cachedFunc_) {
                                        assert s7_.builtinNode_ != null;
                                        if (((((VirtualFrame) frameValue) != null) || s7_.unusedFrame_) && (s7_.assumption0_ == null || Assumption.isValidAssumption(s7_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s7_ = s7_.next_;
                                    count7_++;
                                }
                            }
                            if (s7_ == null) {
                                {
                                    PythonUnaryBuiltinNode builtinNode__6 = super.insert((getUnary((VirtualFrame) frameValue, arg0Value_)));
                                    if (builtinNode__6 != null) {
                                        boolean unusedFrame__6 = CallSpecialMethodNode.frameIsUnused(builtinNode__6);
                                        if ((((VirtualFrame) frameValue) != null) || unusedFrame__6) {
                                            Assumption assumption0 = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // Depth check for boolean identity entries, counted
                                                // in count7_.
                                                if (count7_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s7_ = super.insert(new CallUnaryMethodNodeGen.CallBoolSingleData(this.callBoolSingle_cache));
                                                    s7_.cachedFunc_ = arg0Value_;
                                                    s7_.builtinNode_ = s7_.insertAccessor((builtinNode__6));
                                                    s7_.unusedFrame_ = unusedFrame__6;
                                                    s7_.assumption0_ = assumption0;
                                                    this.callBoolSingle_cache = s7_;
                                                    state = state | 0b1000000 /* add-active callBoolSingle */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s7_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callBoolSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, s7_.cachedFunc_, s7_.builtinNode_, s7_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    {
                                        lock.lock();
                                        try {
                                            exclude_ = exclude_ | 0b1000000;
                                            state_ = state_ & 0xffffffbf/* ~0b1000000 */;
                                            this.callBoolSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    if ((exclude & 0b10000000) == 0 /* is-not-excluded callBool */) {
                        {
                            CallUnaryMethodNodeGen.CallBoolData s8_ = this.callBool_cache;
                            if ((state & 0b10000000) != 0 /* is-active callBool */) {
                                while (s8_ != null) {
                                    if (arg0Value_.getCallTarget() == s8_.ct_) {
                                        assert s8_.builtinNode_ != null;
                                        if ((((VirtualFrame) frameValue) != null) || s8_.unusedFrame_) {
                                            break;
                                        }
                                    }
                                    s8_ = s8_.next_;
                                    count8_++;
                                }
                            }
                            if (s8_ == null) {
                                {
                                    // Call-target key for a new callBool entry.
                                    RootCallTarget ct__3 = arg0Value_.getCallTarget();
                                    if (arg0Value_.getCallTarget() == ct__3) {
                                        PythonUnaryBuiltinNode builtinNode__7 = super.insert((getUnary((VirtualFrame) frameValue, arg0Value_)));
                                        if (builtinNode__7 != null) {
                                            boolean unusedFrame__7 = CallSpecialMethodNode.frameIsUnused(builtinNode__7);
                                            if ((((VirtualFrame) frameValue) != null) || unusedFrame__7) {
                                                if (count8_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s8_ = super.insert(new CallUnaryMethodNodeGen.CallBoolData(this.callBool_cache));
                                                    s8_.ct_ = ct__3;
                                                    s8_.builtinNode_ = s8_.insertAccessor((builtinNode__7));
                                                    s8_.unusedFrame_ = unusedFrame__7;
                                                    this.callBool_cache = s8_;
                                                    state = state | 0b10000000 /* add-active callBool */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s8_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callBool((VirtualFrame) frameValue, arg0Value_, arg1Value_, s8_.ct_, s8_.builtinNode_, s8_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    {
                                        lock.lock();
                                        try {
                                            exclude_ = exclude_ | 0b10000000;
                                            state_ = state_ & 0xffffff7f/* ~0b10000000 */;
                                            this.callBool_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached for every PBuiltinFunction whose typed paths were excluded, full or
                // declined, and for any argument type, since no type test on arg1Value encloses
                // it.
                if ((exclude & 0b100000000) == 0 /* is-not-excluded callObjectSingleContext */) {
                    {
                        CallUnaryMethodNodeGen.CallObjectSingleContextData s9_ = this.callObjectSingleContext_cache;
                        if ((state & 0b100000000) != 0 /* is-active callObjectSingleContext */) {
                            while (s9_ != null) {
                                if (arg0Value_ == s9_.cachedFunc_) {
                                    assert s9_.builtinNode_ != null;
                                    if (((((VirtualFrame) frameValue) != null) || s9_.unusedFrame_) && (s9_.assumption0_ == null || Assumption.isValidAssumption(s9_.assumption0_))) {
                                        break;
                                    }
                                }
                                s9_ = s9_.next_;
                                count9_++;
                            }
                        }
                        if (s9_ == null) {
                            {
                                PythonUnaryBuiltinNode builtinNode__8 = super.insert((getUnary((VirtualFrame) frameValue, arg0Value_)));
                                if (builtinNode__8 != null) {
                                    boolean unusedFrame__8 = CallSpecialMethodNode.frameIsUnused(builtinNode__8);
                                    if ((((VirtualFrame) frameValue) != null) || unusedFrame__8) {
                                        Assumption assumption0 = singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            // Depth check for boxed identity entries, counted in
                                            // count9_. Once it is reached, a further function
                                            // falls through to the generic path.
                                            if (count9_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                s9_ = super.insert(new CallUnaryMethodNodeGen.CallObjectSingleContextData(this.callObjectSingleContext_cache));
                                                s9_.cachedFunc_ = arg0Value_;
                                                s9_.builtinNode_ = s9_.insertAccessor((builtinNode__8));
                                                s9_.unusedFrame_ = unusedFrame__8;
                                                s9_.assumption0_ = assumption0;
                                                this.callObjectSingleContext_cache = s9_;
                                                state = state | 0b100000000 /* add-active callObjectSingleContext */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s9_ != null) {
                            {
                                lock.unlock();
                                hasLock = false;
                                // The argument is passed boxed, and no exclusion step follows,
                                // because this path has no typed result.
                                return callObjectSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s9_.cachedFunc_, s9_.builtinNode_, s9_.unusedFrame_);
                            }
                        }
                    }
                }
            }
            // Bound methods. The builtin is looked up from arg0Value_.getFunction() rather than
            // from the method object itself.
            if (arg0Value instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                int count10_ = 0;
                int count11_ = 0;
                int count12_ = 0;
                int count13_ = 0;
                int count14_ = 0;
                int count15_ = 0;
                if ((exclude & 0b1000000000) == 0 /* is-not-excluded callMethodSingleContext */) {
                    {
                        CallUnaryMethodNodeGen.CallMethodSingleContextData s10_ = this.callMethodSingleContext_cache;
                        if ((state & 0b1000000000) != 0 /* is-active callMethodSingleContext */) {
                            while (s10_ != null) {
                                if (arg0Value_ == s10_.cachedFunc_) {
                                    assert s10_.builtinNode_ != null;
                                    assert !s10_.takesSelfArg_;
                                    // Only the identity match, the frame rule and the assumption
                                    // decide reuse.
                                    if (((((VirtualFrame) frameValue) != null) || s10_.unusedFrame_) && (s10_.assumption0_ == null || Assumption.isValidAssumption(s10_.assumption0_))) {
                                        break;
                                    }
                                }
                                s10_ = s10_.next_;
                                count10_++;
                            }
                        }
                        if (s10_ == null) {
                            {
                                PythonUnaryBuiltinNode builtinNode__9 = super.insert((getUnary((VirtualFrame) frameValue, arg0Value_.getFunction())));
                                if (builtinNode__9 != null) {
                                    // This path accepts only methods for which takesSelfArg is
                                    // false. Otherwise no entry is built, and the next
                                    // specialization, which needs it to be true, is tried.
                                    boolean takesSelfArg__ = CallSpecialMethodNode.takesSelfArg(arg0Value_);
                                    if (!takesSelfArg__) {
                                        boolean unusedFrame__9 = CallSpecialMethodNode.frameIsUnused(builtinNode__9);
                                        if ((((VirtualFrame) frameValue) != null) || unusedFrame__9) {
                                            Assumption assumption0 = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                if (count10_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s10_ = super.insert(new CallUnaryMethodNodeGen.CallMethodSingleContextData(this.callMethodSingleContext_cache));
                                                    s10_.cachedFunc_ = arg0Value_;
                                                    s10_.takesSelfArg_ = takesSelfArg__;
                                                    s10_.builtinNode_ = s10_.insertAccessor((builtinNode__9));
                                                    s10_.unusedFrame_ = unusedFrame__9;
                                                    s10_.assumption0_ = assumption0;
                                                    this.callMethodSingleContext_cache = s10_;
                                                    state = state | 0b1000000000 /* add-active callMethodSingleContext */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s10_ != null) {
                            {
                                lock.unlock();
                                hasLock = false;
                                return callMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s10_.cachedFunc_, s10_.takesSelfArg_, s10_.builtinNode_, s10_.unusedFrame_);
                            }
                        }
                    }
                }
                if ((exclude & 0b10000000000) == 0 /* is-not-excluded callSelfMethodSingleContext */) {
                    {
                        CallUnaryMethodNodeGen.CallSelfMethodSingleContextData s11_ = this.callSelfMethodSingleContext_cache;
                        if ((state & 0b10000000000) != 0 /* is-active callSelfMethodSingleContext */) {
                            while (s11_ != null) {
                                if (arg0Value_ == s11_.cachedFunc_) {
                                    assert s11_.builtinNode_ != null;
                                    assert s11_.takesSelfArg_;
                                    if (((((VirtualFrame) frameValue) != null) || s11_.unusedFrame_) && (s11_.assumption0_ == null || Assumption.isValidAssumption(s11_.assumption0_))) {
                                        break;
                                    }
                                }
                                s11_ = s11_.next_;
                                count11_++;
                            }
                        }
                        if (s11_ == null) {
                            {
                                // A binary builtin is fetched, and the entry below requires
                                // takesSelfArg to be true.
                                PythonBinaryBuiltinNode builtinNode__10 = super.insert((getBinary((VirtualFrame) frameValue, arg0Value_.getFunction())));
                                if (builtinNode__10 != null) {
                                    boolean takesSelfArg__1 = CallSpecialMethodNode.takesSelfArg(arg0Value_);
                                    if (takesSelfArg__1) {
                                        boolean unusedFrame__10 = CallSpecialMethodNode.frameIsUnused(builtinNode__10);
                                        if ((((VirtualFrame) frameValue) != null) || unusedFrame__10) {
                                            Assumption assumption0 = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                if (count11_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    s11_ = super.insert(new CallUnaryMethodNodeGen.CallSelfMethodSingleContextData(this.callSelfMethodSingleContext_cache));
                                                    s11_.cachedFunc_ = arg0Value_;
                                                    s11_.takesSelfArg_ = takesSelfArg__1;
                                                    s11_.builtinNode_ = s11_.insertAccessor((builtinNode__10));
                                                    s11_.unusedFrame_ = unusedFrame__10;
                                                    s11_.assumption0_ = assumption0;
                                                    this.callSelfMethodSingleContext_cache = s11_;
                                                    state = state | 0b10000000000 /* add-active callSelfMethodSingleContext */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s11_ != null) {
                            {
                                lock.unlock();
                                hasLock = false;
                                return callSelfMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s11_.cachedFunc_, s11_.takesSelfArg_, s11_.builtinNode_, s11_.unusedFrame_);
                            }
                        }
                    }
                }
                if ((exclude & 0b100000000000) == 0 /* is-not-excluded callMethod */) {
                    {
                        CallUnaryMethodNodeGen.CallMethodData s12_ = this.callMethod_cache;
                        if ((state & 0b100000000000) != 0 /* is-active callMethod */) {
                            while (s12_ != null) {
                                assert s12_.builtinNode_ != null;
                                if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s12_.ct_) {
                                    assert !s12_.takesSelfArg_;
                                    if ((((VirtualFrame) frameValue) != null) || s12_.unusedFrame_) {
                                        break;
                                    }
                                }
                                s12_ = s12_.next_;
                                count12_++;
                            }
                        }
                        if (s12_ == null) {
                            {
                                // Unary builtin for the call-target keyed method path;
                                // takesSelfArg must be false, as for callMethodSingleContext.
                                PythonUnaryBuiltinNode builtinNode__11 = super.insert((getUnary((VirtualFrame) frameValue, arg0Value_.getFunction())));
                                if (builtinNode__11 != null) {
                                    RootCallTarget ct__4 = CallSpecialMethodNode.getCallTarget(arg0Value_);
                                    if (CallSpecialMethodNode.getCallTarget(arg0Value_) == ct__4) {
                                        {
                                            boolean takesSelfArg__2 = CallSpecialMethodNode.takesSelfArg(arg0Value_);
                                            if (!takesSelfArg__2) {
                                                boolean unusedFrame__11 = CallSpecialMethodNode.frameIsUnused(builtinNode__11);
                                                if ((((VirtualFrame) frameValue) != null) || unusedFrame__11) {
                                                    if (count12_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                        s12_ = super.insert(new CallUnaryMethodNodeGen.CallMethodData(this.callMethod_cache));
                                                        s12_.ct_ = ct__4;
                                                        s12_.takesSelfArg_ = takesSelfArg__2;
                                                        s12_.builtinNode_ = s12_.insertAccessor((builtinNode__11));
                                                        s12_.unusedFrame_ = unusedFrame__11;
                                                        this.callMethod_cache = s12_;
                                                        state = state | 0b100000000000 /* add-active callMethod */;
                                                        state_ = state;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s12_ != null) {
                            {
                                lock.unlock();
                                hasLock = false;
                                return callMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s12_.ct_, s12_.takesSelfArg_, s12_.builtinNode_, s12_.unusedFrame_);
                            }
                        }
                    }
                }
                if ((exclude & 0b1000000000000) == 0 /* is-not-excluded callSelfMethod */) {
                    {
                        CallUnaryMethodNodeGen.CallSelfMethodData s13_ = this.callSelfMethod_cache;
                        if ((state & 0b1000000000000) != 0 /* is-active callSelfMethod */) {
                            while (s13_ != null) {
                                assert s13_.builtinNode_ != null;
                                if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s13_.ct_) {
                                    assert s13_.takesSelfArg_;
                                    if ((((VirtualFrame) frameValue) != null) || s13_.unusedFrame_) {
                                        break;
                                    }
                                }
                                s13_ = s13_.next_;
                                count13_++;
                            }
                        }
                        if (s13_ == null) {
                            {
                                // Binary builtin for the call-target keyed path for methods that
                                // take self.
                                PythonBinaryBuiltinNode builtinNode__12 = super.insert((getBinary((VirtualFrame) frameValue, arg0Value_.getFunction())));
                                if (builtinNode__12 != null) {
                                    RootCallTarget ct__5 = CallSpecialMethodNode.getCallTarget(arg0Value_);
                                    if (CallSpecialMethodNode.getCallTarget(arg0Value_) == ct__5) {
                                        {
                                            boolean takesSelfArg__3 = CallSpecialMethodNode.takesSelfArg(arg0Value_);
                                            if (takesSelfArg__3) {
                                                boolean unusedFrame__12 = CallSpecialMethodNode.frameIsUnused(builtinNode__12);
                                                if ((((VirtualFrame) frameValue) != null) || unusedFrame__12) {
                                                    if (count13_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                        s13_ = super.insert(new CallUnaryMethodNodeGen.CallSelfMethodData(this.callSelfMethod_cache));
                                                        s13_.ct_ = ct__5;
                                                        s13_.takesSelfArg_ = takesSelfArg__3;
                                                        s13_.builtinNode_ = s13_.insertAccessor((builtinNode__12));
                                                        s13_.unusedFrame_ = unusedFrame__12;
                                                        this.callSelfMethod_cache = s13_;
                                                        state = state | 0b1000000000000 /* add-active callSelfMethod */;
                                                        state_ = state;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s13_ != null) {
                            {
                                lock.unlock();
                                hasLock = false;
                                return callSelfMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s13_.ct_, s13_.takesSelfArg_, s13_.builtinNode_, s13_.unusedFrame_);
                            }
                        }
                    }
                }
                if ((exclude & 0b10000000000000) == 0 /* is-not-excluded callBinaryMethodSingleContext */) {
                    {
                        CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData s14_ = this.callBinaryMethodSingleContext_cache;
                        if ((state & 0b10000000000000) != 0 /* is-active callBinaryMethodSingleContext */) {
                            while (s14_ != null) {
                                if (arg0Value_ == s14_.cachedFunc_) {
                                    assert s14_.builtinNode_ != null;
                                    assert !s14_.takesSelfArg_;
                                    assert s14_.minArgs_ == 1;
                                    if (((((VirtualFrame) frameValue) != null) || s14_.unusedFrame_) && (s14_.assumption0_ == null || Assumption.isValidAssumption(s14_.assumption0_))) {
                                        break;
                                    }
                                }
                                s14_ = s14_.next_;
                                count14_++;
                            }
                        }
                        if (s14_ == null) {
                            {
                                // Binary builtin for methods for which takesSelfArg is false;
                                // accepted only when the minimum argument count is exactly 1.
                                PythonBinaryBuiltinNode builtinNode__13 = super.insert((getBinary((VirtualFrame) frameValue, arg0Value_.getFunction())));
                                if (builtinNode__13 != null) {
                                    boolean takesSelfArg__4 = CallSpecialMethodNode.takesSelfArg(arg0Value_);
                                    if (!takesSelfArg__4) {
                                        // Any minArgs other than 1 skips this specialization, for
                                        // example 2, or 0 for a method with only optional
                                        // arguments.
                                        int minArgs__ = CallSpecialMethodNode.getMinArgs(arg0Value_);
                                        if (minArgs__ == 1) {
                                            boolean unusedFrame__13 = CallSpecialMethodNode.frameIsUnused(builtinNode__13);
                                            if ((((VirtualFrame) frameValue) != null) || unusedFrame__13) {
                                                Assumption assumption0 = singleContextAssumption();
                                                if (Assumption.isValidAssumption(assumption0)) {
                                                    if (count14_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                        s14_ = super.insert(new CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData(this.callBinaryMethodSingleContext_cache));
                                                        s14_.cachedFunc_ = arg0Value_;
                                                        s14_.takesSelfArg_ = takesSelfArg__4;
                                                        s14_.minArgs_ = minArgs__;
                                                        s14_.builtinNode_ = s14_.insertAccessor((builtinNode__13));
                                                        s14_.unusedFrame_ = unusedFrame__13;
                                                        s14_.assumption0_ = assumption0;
                                                        this.callBinaryMethodSingleContext_cache = s14_;
                                                        state = state | 0b10000000000000 /* add-active callBinaryMethodSingleContext */;
                                                        state_ = state;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s14_ != null) {
                            {
                                lock.unlock();
                                hasLock = false;
                                return callBinaryMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, s14_.cachedFunc_, s14_.takesSelfArg_, s14_.minArgs_, s14_.builtinNode_, s14_.unusedFrame_);
                            }
                        }
                    }
                }
                if ((exclude & 0b100000000000000) == 0 /* is-not-excluded callBinaryMethod */) {
                    {
                        CallUnaryMethodNodeGen.CallBinaryMethodData s15_ = this.callBinaryMethod_cache;
                        if ((state & 0b100000000000000) != 0 /* is-active callBinaryMethod */) {
                            while (s15_ != null) {
                                assert s15_.builtinNode_ != null;
                                assert s15_.minArgs_ == 1;
                                if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s15_.ct_) {
                                    assert !s15_.takesSelfArg_;
                                    if ((((VirtualFrame) frameValue) != null) || s15_.unusedFrame_) {
                                        break;
                                    }
                                }
                                s15_ = s15_.next_;
                                count15_++;
                            }
                        }
                        if (s15_ == null) {
                            {
                                PythonBinaryBuiltinNode builtinNode__14 = super.insert((getBinary((VirtualFrame) frameValue, arg0Value_.getFunction())));
                                if (builtinNode__14 != null) {
                                    // Same minArgs test, made before the call target is read for
                                    // the key.
                                    int minArgs__1 = CallSpecialMethodNode.getMinArgs(arg0Value_);
                                    if (minArgs__1 == 1) {
                                        RootCallTarget ct__6 = CallSpecialMethodNode.getCallTarget(arg0Value_);
                                        if (CallSpecialMethodNode.getCallTarget(arg0Value_) == ct__6) {
                                            {
                                                boolean takesSelfArg__5 = CallSpecialMethodNode.takesSelfArg(arg0Value_);
                                                if (!takesSelfArg__5) {
                                                    boolean unusedFrame__14 = CallSpecialMethodNode.frameIsUnused(builtinNode__14);
                                                    if ((((VirtualFrame) frameValue) != null) || unusedFrame__14) {
                                                        if (count15_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                            s15_ = super.insert(new CallUnaryMethodNodeGen.CallBinaryMethodData(this.callBinaryMethod_cache));
                                                            s15_.ct_ = ct__6;
                                                            s15_.takesSelfArg_ = takesSelfArg__5;
                                                            s15_.minArgs_ = minArgs__1;
                                                            s15_.builtinNode_ = s15_.insertAccessor((builtinNode__14));
                                                            s15_.unusedFrame_ = unusedFrame__14;
                                                            this.callBinaryMethod_cache = s15_;
                                                            state = state | 0b100000000000000 /* add-active callBinaryMethod */;
                                                            state_ = state;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s15_ != null) {
                            {
                                lock.unlock();
                                hasLock = false;
                                return callBinaryMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, s15_.ct_, s15_.takesSelfArg_, s15_.minArgs_, s15_.builtinNode_, s15_.unusedFrame_);
                            }
                        }
                    }
                }
            }
            {
                // Generic fallback, reached when arg0Value is neither a PBuiltinFunction nor a
                // PBuiltinMethod, or when every cached specialization declined. The CallNode and
                // profile are created before the state bit is published.
                this.call_callNode_ = super.insert((CallNode.create()));
                this.call_isBoundProfile_ = ConditionProfile.create();
                // 0b111111111111111 is bits 0 to 14. Every cached specialization is excluded
                // permanently, so later specializations come straight to this block.
                exclude = exclude | 0b111111111111111 /* add-excluded all cached specializations */;
                this.exclude_ = exclude_ = exclude;
                // Dropping every list releases the cached builtin nodes; with their state bits
                // cleared below, no fast path walks them again.
                this.callIntSingle_cache = null;
                this.callInt_cache = null;
                this.callLongSingle_cache = null;
                this.callLong_cache = null;
                this.callDoubleSingle_cache = null;
                this.callDouble_cache = null;
                this.callBoolSingle_cache = null;
                this.callBool_cache = null;
                this.callObjectSingleContext_cache = null;
                this.callMethodSingleContext_cache = null;
                this.callSelfMethodSingleContext_cache = null;
                this.callMethod_cache = null;
                this.callSelfMethod_cache = null;
                this.callBinaryMethodSingleContext_cache = null;
                this.callBinaryMethod_cache = null;
                // 0xffff8000 clears bits 0 to 14 but keeps bit 15 and the cast bits 16 and 17. For
                // example, 0x00010005 becomes 0x00010000, and adding bit 15 gives 0x00018000.
                state = state & 0xffff8000/* ~0b111111111111111 */;
                state = state | 0b1000000000000000 /* add-active call */;
                state_ = state;
                lock.unlock();
                hasLock = false;
                // Unlike the cached paths, this passes the original arg0Value and arg1Value
                // without any cast.
                return call((VirtualFrame) frameValue, arg0Value, arg1Value, this.call_callNode_, this.call_isBoundProfile_);
            }
        } finally {
            // A node specializing for the first time, with both old state and old exclusion zero,
            // is not reported; any later change is checked.
            if (oldState != 0 || oldExclude != 0) {
                checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
            }
            // Still held only if an exception escaped before one of the unlock points above.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports polymorphic respecialization when the low 16 state bits or the exclusion bits differ
     * from the snapshot, or the number of entries grew. For example, old state 0b1 with one entry
     * and new state 0b1 with two entries triggers a report through the count test alone.
     */
    private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
        int newState = this.state_ & 0xffff;
        int newExclude = this.exclude_;
        // XOR is nonzero exactly when some bit differs. The count test fires only on growth, so
        // removing an entry alone does not report.
        if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || oldCacheCount < countCaches()) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Walks all fifteen lists and sums their lengths. It is used before and after specialization
     * to spot added entries, and may run after the lock has been released.
     */
    private int countCaches() {
        int cacheCount = 0;
        for (CallUnaryMethodNodeGen.CallIntSingleData s1_ = this.callIntSingle_cache; s1_ != null; s1_ = s1_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallIntData s2_ = this.callInt_cache; s2_ != null; s2_ = s2_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallLongSingleData s3_ = this.callLongSingle_cache; s3_ != null; s3_ = s3_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallLongData s4_ = this.callLong_cache; s4_ != null; s4_ = s4_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallDoubleSingleData s5_ = this.callDoubleSingle_cache; s5_ != null; s5_ = s5_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallDoubleData s6_ = this.callDouble_cache; s6_ != null; s6_ = s6_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallBoolSingleData s7_ = this.callBoolSingle_cache; s7_ != null; s7_ = s7_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallBoolData s8_ = this.callBool_cache; s8_ != null; s8_ = s8_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallObjectSingleContextData s9_ = this.callObjectSingleContext_cache; s9_ != null; s9_ = s9_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallMethodSingleContextData s10_ = this.callMethodSingleContext_cache; s10_ != null; s10_ = s10_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallSelfMethodSingleContextData s11_ = this.callSelfMethodSingleContext_cache; s11_ != null; s11_ = s11_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallMethodData s12_ = this.callMethod_cache; s12_ != null; s12_ = s12_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallSelfMethodData s13_ = this.callSelfMethod_cache; s13_ != null; s13_ = s13_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData s14_ = this.callBinaryMethodSingleContext_cache; s14_ != null; s14_ = s14_.next_) {
            cacheCount++;
        }
        for (CallUnaryMethodNodeGen.CallBinaryMethodData s15_ = this.callBinaryMethod_cache; s15_ != null; s15_ = s15_.next_) {
            cacheCount++;
        }
        return cacheCount;
    }

    /**
     * Returns UNINITIALIZED when no bit from 0 to 15 is set. Returns MONOMORPHIC when exactly one
     * of those bits is set and every list has at most one entry. Otherwise returns POLYMORPHIC,
     * for example for one active specialization holding two entries, or for callInt and callLong
     * each holding one.
     */
    @Override
    public NodeCost getCost() {
        int state = this.state_;
        // The mask ignores the cast bits, so a node whose only remaining state is a cast code
        // counts as uninitialized.
        if ((state & 0b1111111111111111) == 0b0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // Integer.bitCount counts the active specializations among bits 0 to 15.
            if (Integer.bitCount((state & 0b1111111111111111)) == 1/* is-single-active */) {
                CallUnaryMethodNodeGen.CallIntSingleData s1_ = this.callIntSingle_cache;
                CallUnaryMethodNodeGen.CallIntData s2_ = this.callInt_cache;
                CallUnaryMethodNodeGen.CallLongSingleData s3_ = this.callLongSingle_cache;
                CallUnaryMethodNodeGen.CallLongData s4_ = this.callLong_cache;
                CallUnaryMethodNodeGen.CallDoubleSingleData s5_ = this.callDoubleSingle_cache;
                CallUnaryMethodNodeGen.CallDoubleData s6_ = this.callDouble_cache;
                CallUnaryMethodNodeGen.CallBoolSingleData s7_ = this.callBoolSingle_cache;
                CallUnaryMethodNodeGen.CallBoolData s8_ = this.callBool_cache;
                CallUnaryMethodNodeGen.CallObjectSingleContextData s9_ = this.callObjectSingleContext_cache;
                CallUnaryMethodNodeGen.CallMethodSingleContextData s10_ = this.callMethodSingleContext_cache;
                CallUnaryMethodNodeGen.CallSelfMethodSingleContextData s11_ = this.callSelfMethodSingleContext_cache;
                CallUnaryMethodNodeGen.CallMethodData s12_ = this.callMethod_cache;
                CallUnaryMethodNodeGen.CallSelfMethodData s13_ = this.callSelfMethod_cache;
                CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData s14_ = this.callBinaryMethodSingleContext_cache;
                CallUnaryMethodNodeGen.CallBinaryMethodData s15_ = this.callBinaryMethod_cache;
                // Any list with a second entry rules out MONOMORPHIC, whichever specialization it
                // belongs to.
                if ((s1_ == null || s1_.next_ == null) && (s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null) && (s4_ == null || s4_.next_ == null) &&
                                (s5_ == null || s5_.next_ == null) && (s6_ == null || s6_.next_ == null) && (s7_ == null || s7_.next_ == null) && (s8_ == null || s8_.next_ == null) &&
                                (s9_ == null || s9_.next_ == null) && (s10_ == null || s10_.next_ == null) && (s11_ == null || s11_.next_ == null) && (s12_ == null || s12_.next_ == null) &&
                                (s13_ == null || s13_.next_ == null) && (s14_ == null || s14_.next_ == null) && (s15_ == null || s15_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Unlinks one entry, found by identity, from the callIntSingle list under the node lock. If
     * the entry is no longer present, only the empty-list check runs. When the list becomes empty,
     * bit 0 is cleared so fast paths stop walking it. No exclude bit is set, so the specialization
     * can be rebuilt.
     */
    void removeCallIntSingle_(Object s1_) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallUnaryMethodNodeGen.CallIntSingleData prev = null;
            CallUnaryMethodNodeGen.CallIntSingleData cur = this.callIntSingle_cache;
            while (cur != null) {
                if (cur == s1_) {
                    if (prev == null) {
                        this.callIntSingle_cache = cur.next_;
                        // Replacing the head changes a child field of this node, so adoptChildren
                        // re-parents the new head.
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        // The predecessor's next_ child changed, so it re-adopts its children.
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            // A list that still has entries keeps its bit; for example, removing one of two
            // entries leaves bit 0 set.
            if (this.callIntSingle_cache == null) {
                this.state_ = this.state_ & 0xfffffffe/* ~0b1 */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for callLongSingle. Mask 0xfffffffb clears bit 2 only when the list empties,
     * and leaves the cast bits 16 and 17 untouched.
     */
    void removeCallLongSingle_(Object s3_) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallUnaryMethodNodeGen.CallLongSingleData prev = null;
            CallUnaryMethodNodeGen.CallLongSingleData cur = this.callLongSingle_cache;
            while (cur != null) {
                if (cur == s3_) {
                    if (prev == null) {
                        this.callLongSingle_cache = cur.next_;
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
            if (this.callLongSingle_cache == null) {
                this.state_ = this.state_ & 0xfffffffb/* ~0b100 */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for callMethodSingleContext; mask 0xfffffdff clears bit 9 once its list is
     * empty.
     */
    void removeCallMethodSingleContext_(Object s10_) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallUnaryMethodNodeGen.CallMethodSingleContextData prev = null;
            CallUnaryMethodNodeGen.CallMethodSingleContextData cur = this.callMethodSingleContext_cache;
            while (cur != null) {
                if (cur == s10_) {
                    if (prev == null) {
                        this.callMethodSingleContext_cache = cur.next_;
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
            if (this.callMethodSingleContext_cache == null) {
                this.state_ = this.state_ & 0xfffffdff/* ~0b1000000000 */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for callSelfMethodSingleContext; mask 0xfffffbff clears bit 10 once its list
     * is empty.
     */
    void removeCallSelfMethodSingleContext_(Object s11_) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallUnaryMethodNodeGen.CallSelfMethodSingleContextData prev = null;
            CallUnaryMethodNodeGen.CallSelfMethodSingleContextData cur = this.callSelfMethodSingleContext_cache;
            while (cur != null) {
                if (cur == s11_) {
                    if (prev == null) {
                        this.callSelfMethodSingleContext_cache = cur.next_;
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
            if (this.callSelfMethodSingleContext_cache == null) {
                this.state_ = this.state_ & 0xfffffbff/* ~0b10000000000 */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for callDoubleSingle; mask 0xffffffef clears bit 4 once its list is empty.
     */
    void removeCallDoubleSingle_(Object s5_) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallUnaryMethodNodeGen.CallDoubleSingleData prev = null;
            CallUnaryMethodNodeGen.CallDoubleSingleData cur = this.callDoubleSingle_cache;
            while (cur != null) {
                if (cur == s5_) {
                    if (prev == null) {
                        this.callDoubleSingle_cache = cur.next_;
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
            if (this.callDoubleSingle_cache == null) {
                this.state_ = this.state_ & 0xffffffef/* ~0b10000 */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for callObjectSingleContext; mask 0xfffffeff clears bit 8 once its list is
     * empty.
     */
    void removeCallObjectSingleContext_(Object s9_) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallUnaryMethodNodeGen.CallObjectSingleContextData prev = null;
            CallUnaryMethodNodeGen.CallObjectSingleContextData cur = this.callObjectSingleContext_cache;
            while (cur != null) {
                if (cur == s9_) {
                    if (prev == null) {
                        this.callObjectSingleContext_cache = cur.next_;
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
            if (this.callObjectSingleContext_cache == null) {
                this.state_ = this.state_ & 0xfffffeff/* ~0b100000000 */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for callBinaryMethodSingleContext; mask 0xffffdfff clears bit 13 once its
     * list is empty.
     */
    void removeCallBinaryMethodSingleContext_(Object s14_) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData prev = null;
            CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData cur = this.callBinaryMethodSingleContext_cache;
            while (cur != null) {
                if (cur == s14_) {
                    if (prev == null) {
                        this.callBinaryMethodSingleContext_cache = cur.next_;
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
            if (this.callBinaryMethodSingleContext_cache == null) {
                this.state_ = this.state_ & 0xffffdfff/* ~0b10000000000000 */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for callBoolSingle; mask 0xffffffbf clears bit 6 once its list is empty.
     */
    void removeCallBoolSingle_(Object s7_) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallUnaryMethodNodeGen.CallBoolSingleData prev = null;
            CallUnaryMethodNodeGen.CallBoolSingleData cur = this.callBoolSingle_cache;
            while (cur != null) {
                if (cur == s7_) {
                    if (prev == null) {
                        this.callBoolSingle_cache = cur.next_;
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
            if (this.callBoolSingle_cache == null) {
                this.state_ = this.state_ & 0xffffffbf/* ~0b1000000 */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Unboxes a Boolean. Any other value, including null, is thrown back inside an
     * UnexpectedResultException so the caller can still use it.
     */
    private static boolean expectBoolean(Object value) throws UnexpectedResultException {
        if (value instanceof Boolean) {
            return (boolean) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    /**
     * Accepts only a Double. An Integer or Long result is not widened and is thrown back in the
     * exception.
     */
    private static double expectDouble(Object value) throws UnexpectedResultException {
        if (value instanceof Double) {
            return (double) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    /**
     * Accepts only an Integer. A Long that would fit in an int still throws.
     */
    private static int expectInteger(Object value) throws UnexpectedResultException {
        if (value instanceof Integer) {
            return (int) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    /**
     * Accepts only a Long. An Integer result is not widened.
     */
    private static long expectLong(Object value) throws UnexpectedResultException {
        if (value instanceof Long) {
            return (long) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    /**
     * Each call returns a new node with empty state, so each call site that creates one gets its
     * own caches.
     */
    public static CallUnaryMethodNode create() {
        return new CallUnaryMethodNodeGen();
    }

    /**
     * Returns the shared UNCACHED instance rather than a new node.
     */
    public static CallUnaryMethodNode getUncached() {
        return UNCACHED;
    }

    /**
     * One cache entry for callIntSingle. It holds the function it was built for, the builtin node
     * to run, whether that builtin ignores its frame, and the assumption it was created under. It
     * is a Node so that the builtin can be its child; next_ links it to the following entry.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallIntSingleData extends Node {

        @Child CallUnaryMethodNodeGen.CallIntSingleData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @Child PythonUnaryBuiltinNode builtinNode_;
        /**
         * Copied from CallSpecialMethodNode.frameIsUnused when the entry was built; it lets the
         * entry serve calls with a null frame.
         */
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallIntSingleData(CallUnaryMethodNodeGen.CallIntSingleData next_) {
            this.next_ = next_;
        }

        /**
         * NONE, so the entry is not counted as a cost of its own; the owning node reports the
         * cost.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes Node.insert, which is protected, so the owning node can adopt the builtin
            // under this entry.
            return super.insert(node);
        }

    }
    /**
     * Entry for callInt, keyed by call target, so it has no cachedFunc_ or assumption.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallIntData extends Node {

        @Child CallUnaryMethodNodeGen.CallIntData next_;
        /**
         * Compared by reference with the function's call target on each lookup.
         */
        @CompilationFinal RootCallTarget ct_;
        @Child PythonUnaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallIntData(CallUnaryMethodNodeGen.CallIntData next_) {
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
     * Entry for callLongSingle, with the same fields as the int identity entry. The cast code
     * lives in the owning node's state_, not here.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallLongSingleData extends Node {

        @Child CallUnaryMethodNodeGen.CallLongSingleData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @Child PythonUnaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallLongSingleData(CallUnaryMethodNodeGen.CallLongSingleData next_) {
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
     * Entry for callLong, keyed by call target.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallLongData extends Node {

        @Child CallUnaryMethodNodeGen.CallLongData next_;
        @CompilationFinal RootCallTarget ct_;
        @Child PythonUnaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallLongData(CallUnaryMethodNodeGen.CallLongData next_) {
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
     * Entry for callDoubleSingle, keyed by function identity and guarded by assumption0_.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallDoubleSingleData extends Node {

        @Child CallUnaryMethodNodeGen.CallDoubleSingleData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @Child PythonUnaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallDoubleSingleData(CallUnaryMethodNodeGen.CallDoubleSingleData next_) {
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
     * Entry for callDouble, keyed by call target.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallDoubleData extends Node {

        @Child CallUnaryMethodNodeGen.CallDoubleData next_;
        @CompilationFinal RootCallTarget ct_;
        @Child PythonUnaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallDoubleData(CallUnaryMethodNodeGen.CallDoubleData next_) {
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
     * Entry for callBoolSingle, keyed by function identity and guarded by assumption0_.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallBoolSingleData extends Node {

        @Child CallUnaryMethodNodeGen.CallBoolSingleData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @Child PythonUnaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallBoolSingleData(CallUnaryMethodNodeGen.CallBoolSingleData next_) {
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
     * Entry for callBool, keyed by call target.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallBoolData extends Node {

        @Child CallUnaryMethodNodeGen.CallBoolData next_;
        @CompilationFinal RootCallTarget ct_;
        @Child PythonUnaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallBoolData(CallUnaryMethodNodeGen.CallBoolData next_) {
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
     * Entry for callObjectSingleContext, the boxed-argument identity path.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallObjectSingleContextData extends Node {

        @Child CallUnaryMethodNodeGen.CallObjectSingleContextData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @Child PythonUnaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallObjectSingleContextData(CallUnaryMethodNodeGen.CallObjectSingleContextData next_) {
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
     * Entry for callMethodSingleContext, keyed by the PBuiltinMethod object itself.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallMethodSingleContextData extends Node {

        @Child CallUnaryMethodNodeGen.CallMethodSingleContextData next_;
        @CompilationFinal PBuiltinMethod cachedFunc_;
        /**
         * Stored for the call. For entries in this list it is false, as the fast-path assertions
         * check.
         */
        @CompilationFinal boolean takesSelfArg_;
        @Child PythonUnaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallMethodSingleContextData(CallUnaryMethodNodeGen.CallMethodSingleContextData next_) {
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
     * Entry for callSelfMethodSingleContext, whose builtin is binary and whose takesSelfArg_ is
     * true.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallSelfMethodSingleContextData extends Node {

        @Child CallUnaryMethodNodeGen.CallSelfMethodSingleContextData next_;
        @CompilationFinal PBuiltinMethod cachedFunc_;
        @CompilationFinal boolean takesSelfArg_;
        /**
         * Binary builtin fetched with getBinary from the method's function.
         */
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallSelfMethodSingleContextData(CallUnaryMethodNodeGen.CallSelfMethodSingleContextData next_) {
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
     * Entry for callMethod, keyed by the call target from CallSpecialMethodNode.getCallTarget.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallMethodData extends Node {

        @Child CallUnaryMethodNodeGen.CallMethodData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean takesSelfArg_;
        @Child PythonUnaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallMethodData(CallUnaryMethodNodeGen.CallMethodData next_) {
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
     * Entry for callSelfMethod, keyed by call target and holding a binary builtin.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallSelfMethodData extends Node {

        @Child CallUnaryMethodNodeGen.CallSelfMethodData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean takesSelfArg_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallSelfMethodData(CallUnaryMethodNodeGen.CallSelfMethodData next_) {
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
     * Entry for callBinaryMethodSingleContext. It records the minimum argument count, which is 1
     * for every entry built.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallBinaryMethodSingleContextData extends Node {

        @Child CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData next_;
        @CompilationFinal PBuiltinMethod cachedFunc_;
        @CompilationFinal boolean takesSelfArg_;
        /**
         * Stored for the call and asserted to equal 1 on every walk.
         */
        @CompilationFinal int minArgs_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallBinaryMethodSingleContextData(CallUnaryMethodNodeGen.CallBinaryMethodSingleContextData next_) {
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
     * Entry for callBinaryMethod, keyed by call target, with the same minArgs_ rule.
     */
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class CallBinaryMethodData extends Node {

        @Child CallUnaryMethodNodeGen.CallBinaryMethodData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean takesSelfArg_;
        @CompilationFinal int minArgs_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallBinaryMethodData(CallUnaryMethodNodeGen.CallBinaryMethodData next_) {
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
    @GeneratedBy(CallUnaryMethodNode.class)
    private static final class Uncached extends CallUnaryMethodNode {

        @Override
        protected boolean isMaxSizeExceeded() {
            // The shared instance keeps no size flag, so both accessors throw
            // UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        protected void setMaxSizeExceeded(boolean value) {
            throw new UnsupportedOperationException();
        }

        @TruffleBoundary
        @Override
        public Object executeObject(Frame frameValue, Object arg0Value, Object arg1Value) {
            // The frame is forwarded as it is; casting a null frame to VirtualFrame yields null.
            return call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached());
        }

        @TruffleBoundary
        @Override
        public boolean executeBoolean(Frame frameValue, Object arg0Value, Object arg1Value) throws UnexpectedResultException {
            // The same generic call as executeObject, followed by expectBoolean; a non-Boolean
            // result comes back in an UnexpectedResultException.
            return expectBoolean(CallUnaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @TruffleBoundary
        @Override
        public boolean executeBoolean(Frame frameValue, Object arg0Value, boolean arg1Value) throws UnexpectedResultException {
            return expectBoolean(CallUnaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @TruffleBoundary
        @Override
        public boolean executeBoolean(Frame frameValue, Object arg0Value, double arg1Value) throws UnexpectedResultException {
            return expectBoolean(CallUnaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @TruffleBoundary
        @Override
        public boolean executeBoolean(Frame frameValue, Object arg0Value, int arg1Value) throws UnexpectedResultException {
            return expectBoolean(CallUnaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @TruffleBoundary
        @Override
        public boolean executeBoolean(Frame frameValue, Object arg0Value, long arg1Value) throws UnexpectedResultException {
            return expectBoolean(CallUnaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @TruffleBoundary
        @Override
        public double executeDouble(Frame frameValue, Object arg0Value, Object arg1Value) throws UnexpectedResultException {
            // The same generic call, unboxed with expectDouble.
            return expectDouble(CallUnaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @TruffleBoundary
        @Override
        public double executeDouble(Frame frameValue, Object arg0Value, double arg1Value) throws UnexpectedResultException {
            return expectDouble(CallUnaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @TruffleBoundary
        @Override
        public int executeInt(Frame frameValue, Object arg0Value, Object arg1Value) throws UnexpectedResultException {
            // The same generic call, unboxed with expectInteger.
            return expectInteger(CallUnaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @TruffleBoundary
        @Override
        public int executeInt(Frame frameValue, Object arg0Value, int arg1Value) throws UnexpectedResultException {
            return expectInteger(CallUnaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @TruffleBoundary
        @Override
        public long executeLong(Frame frameValue, Object arg0Value, Object arg1Value) throws UnexpectedResultException {
            // The same generic call, unboxed with expectLong.
            return expectLong(CallUnaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @TruffleBoundary
        @Override
        public long executeLong(Frame frameValue, Object arg0Value, long arg1Value) throws UnexpectedResultException {
            return expectLong(CallUnaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @Override
        public NodeCost getCost() {
            // Reported as MEGAMORPHIC, since every call takes the generic path.
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            // Not adoptable, so the shared instance is never inserted into a tree and never gets a
            // parent.
            return false;
        }

    }
}
