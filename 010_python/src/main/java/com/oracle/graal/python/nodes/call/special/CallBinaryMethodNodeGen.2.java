/*
 * Dispatches a call to a builtin with two arguments through chains of cached entries that are
 * switched on by bits of state_, and falls back to executeAndSpecialize when nothing matches.
 * executeObject first handles a PBuiltinFunction receiver, trying its typed groups in a fixed
 * order: two booleans, two ints, two implicitly converted longs, two doubles, then any objects.
 * After that it handles PBuiltinMethod receivers, and bit 36 enables a generic CallNode path for
 * any receiver. Each group's entries form a linked list of child nodes, and an entry matches
 * either the receiver object by identity while its Assumption holds, or the receiver's call
 * target. When a typed call throws UnexpectedResultException, that group's bit is cleared under
 * the node lock and its chain is dropped, and the value carried by the exception is returned.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.nodes.call.CallNode;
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
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    /**
     * Bit set of active specializations, read once per call into a local. Bits 0-3 are the boolean
     * group, 4-11 int, 12-19 implicit long, 20-27 double, 28-31 object, 32-35 method and 36 the
     * generic call; bits 37-40 hold the implicit-long encodings of the two arguments. Volatile so
     * that a write made under the lock is seen by readers that do not take it.
     */
    @CompilerDirectives.CompilationFinal private volatile long state_;
    /**
     * Receives the bit of any typed chain that was dropped after an UnexpectedResultException;
     * executeObject only ever ORs bits into it. For example, a failed callBool call sets 0x4 here.
     */
    @CompilerDirectives.CompilationFinal private volatile long exclude_;
    /**
     * Head of the chain for state bit 0x1; each entry holds one PBuiltinFunction compared by
     * identity plus the Assumption that must hold for the entry to be used. Set to null when that
     * bit is dropped.
     */
    @Child private CallBoolSingleData callBoolSingle_cache;
    @Child private CallBoolSingleReverseData callBoolSingleReverse_cache;
    /**
     * Head of the chain for bit 0x4; entries key on a RootCallTarget instead of the function
     * object, so distinct PBuiltinFunction objects sharing one call target are served by one
     * entry.
     */
    @Child private CallBoolData callBool_cache;
    @Child private CallBoolReverseData callBoolReverse_cache;
    @Child private CallIntSingleData callIntSingle_cache;
    @Child private CallIntSingleReverseData callIntSingleReverse_cache;
    @Child private CallIntData callInt_cache;
    @Child private CallIntReverseData callIntReverse_cache;
    @Child private CallBoolIntSingleData callBoolIntSingle_cache;
    @Child private CallBoolIntSingleReverseData callBoolIntSingleReverse_cache;
    @Child private CallBoolIntData callBoolInt_cache;
    @Child private CallBoolIntReverseData callBoolIntReverse_cache;
    @Child private CallLongSingleData callLongSingle_cache;
    @Child private CallLongSingleReverseData callLongSingleReverse_cache;
    @Child private CallLongData callLong_cache;
    @Child private CallLongReverseData callLongReverse_cache;
    @Child private CallBoolLongSingleData callBoolLongSingle_cache;
    @Child private CallBoolLongSingleReverseData callBoolLongSingleReverse_cache;
    @Child private CallBoolLongData callBoolLong_cache;
    @Child private CallBoolLongReverseData callBoolLongReverse_cache;
    @Child private CallDoubleSingleData callDoubleSingle_cache;
    @Child private CallDoubleSingleReverseData callDoubleSingleReverse_cache;
    @Child private CallDoubleData callDouble_cache;
    @Child private CallDoubleReverseData callDoubleReverse_cache;
    @Child private CallBoolDoubleSingleData callBoolDoubleSingle_cache;
    @Child private CallBoolDoubleSingleReverseData callBoolDoubleSingleReverse_cache;
    @Child private CallBoolDoubleData callBoolDouble_cache;
    @Child private CallBoolDoubleReverseData callBoolDoubleReverse_cache;
    /**
     * Object-group heads for bits 0x10000000 to 0x80000000; these chains receive the raw arguments
     * with no unboxing guard and are tried after the typed groups.
     */
    @Child private CallObjectSingleContextData callObjectSingleContext_cache;
    @Child private CallObjectSingleContextReverseData callObjectSingleContextReverse_cache;
    @Child private CallObjectData callObject_cache;
    @Child private CallObjectReverseData callObjectReverse_cache;
    /**
     * Method-group heads for bits 0x100000000 to 0x800000000 serve PBuiltinMethod receivers; their
     * entries carry takesSelfArg_ where function entries carry isReverse_.
     */
    @Child private CallMethodSingleContextData callMethodSingleContext_cache;
    @Child private CallSelfMethodSingleContextData callSelfMethodSingleContext_cache;
    @Child private CallMethodData callMethod_cache;
    @Child private CallSelfMethodData callSelfMethod_cache;
    /**
     * CallNode used only by the bit-36 path, passed together with call_isBoundProfile_ to
     * CallBinaryMethodNode.call.
     */
    @Child private CallNode call_callNode_;
    /**
     * ConditionProfile handed to CallBinaryMethodNode.call along with call_callNode_;
     * CompilationFinal so compiled code treats the reference as constant.
     */
    @CompilerDirectives.CompilationFinal private ConditionProfile call_isBoundProfile_;

    @SuppressWarnings("unused")
    @Override
    @ExplodeLoop
    public Object executeObject(Frame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
        // Snapshot of state_; every test in this call uses this local, so all group checks see one
        // consistent value even if another thread updates the field meanwhile.
        long state_ = this.state_;
        // The low 32 bits cover every PBuiltinFunction specialization; if none of them is active,
        // the whole function branch is skipped even when arg0Value is a PBuiltinFunction.
        if ((state_ & 0xffffffffL) != 0 && arg0Value instanceof PBuiltinFunction) {
            PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
            // Boolean group, bits 0-3. arg1Value is unboxed here and arg2Value just below; if
            // either is not a Boolean, control moves on to the int group with the original boxed
            // values.
            if ((state_ & 0xfL) != 0 && arg1Value instanceof Boolean) {
                boolean arg1Value_ = (boolean) arg1Value;
                if (arg2Value instanceof Boolean) {
                    boolean arg2Value_ = (boolean) arg2Value;
                    // Bit 0x1: entries that match one exact PBuiltinFunction object while their
                    // assumption holds.
                    if ((state_ & 0x1L) != 0) {
                        // Walks the chain from its head; for each entry the assumption is checked
                        // before the identity guard, so a stale entry is found even if it would
                        // not match arg0Value.
                        for (CallBoolSingleData s1_ = this.callBoolSingle_cache; s1_ != null; s1_ = s1_.next_) {
                            // An invalidated assumption means this cached function may no longer
                            // be used, so the entry must go before anything else happens.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                // Leaves compiled code and invalidates it, because the cache is
                                // about to change and compiled code must not keep relying on the
                                // stale entry.
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                // The stale entry goes to removeCallBoolSingle_ first; the already
                                // unboxed booleans are then passed to executeAndSpecialize and its
                                // result is returned without trying the remaining entries or
                                // groups.
                                this.removeCallBoolSingle_(s1_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            // Identity comparison: a different PBuiltinFunction object, even one
                            // with the same call target, does not match here but may still match
                            // the bit-0x4 chain below.
                            if ((arg0Value_ == s1_.cachedFunc_)) {
                                // The asserts restate entry invariants: every entry has a builtin
                                // node, and bit-0x1 entries are never reverse ones while bit-0x2
                                // entries always are.
                                assert (s1_.builtinNode_ != null);
                                assert (!s1_.isReverse_);
                                // The entry is used only when a frame was passed or the entry
                                // records that its builtin does not need one; with a null frame
                                // and unusedFrame_ false, the loop moves on to the next entry.
                                if (frameValue != null || s1_.unusedFrame_) {
                                    try {
                                        // Passes the cached function and flags rather than
                                        // re-reading them from arg0Value; frameValue is cast to
                                        // VirtualFrame and can be null here only when unusedFrame_
                                        // is true.
                                        return callBoolSingle(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s1_.cachedFunc_, s1_.isReverse_, s1_.builtinNode_, s1_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        // The specialized call produced a value of a type it could
                                        // not return. The group is disabled under the node lock so
                                        // that concurrent rewrites of state_, exclude_ and the
                                        // chain head do not interleave.
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Records bit 0x1 in exclude_ and clears it from
                                            // state_, so later calls fail the bit test above and
                                            // skip this chain unless the bit is set again.
                                            this.exclude_ = this.exclude_ | 0x1L;
                                            this.state_ = this.state_ & ~0x1L;
                                            // Drops the whole chain, not just the entry whose call
                                            // failed.
                                            this.callBoolSingle_cache = null;
                                        } finally {
                                            // Unlocking in finally keeps the lock from staying
                                            // held if any of the writes throws.
                                            lock.unlock();
                                        }
                                        // The exception carries the value the call actually
                                        // produced, so the caller still gets the right result
                                        // without calling the builtin a second time.
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x2: same assumption-then-identity matching as 0x1, but for reverse
                    // entries; a failed call clears bit 0x2 and nulls its own chain only.
                    if ((state_ & 0x2L) != 0) {
                        for (CallBoolSingleReverseData s2_ = this.callBoolSingleReverse_cache; s2_ != null; s2_ = s2_.next_) {
                            if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                // Same order as for bit 0x1: unlink through the matching remove
                                // method, then respecialize with the unboxed booleans.
                                this.removeCallBoolSingleReverse_(s2_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            // An identity miss simply continues the loop; after the last entry
                            // control reaches the call-target chains.
                            if ((arg0Value_ == s2_.cachedFunc_)) {
                                assert (s2_.builtinNode_ != null);
                                assert (s2_.isReverse_);
                                if (frameValue != null || s2_.unusedFrame_) {
                                    try {
                                        return callBoolSingleReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s2_.cachedFunc_, s2_.isReverse_, s2_.builtinNode_, s2_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x2L;
                                            this.state_ = this.state_ & ~0x2L;
                                            this.callBoolSingleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x4: entries keyed on call target and guarded by no assumption, so there
                    // is no invalidation step before the guard.
                    if ((state_ & 0x4L) != 0) {
                        for (CallBoolData s3_ = this.callBool_cache; s3_ != null; s3_ = s3_.next_) {
                            // getCallTarget is read again for each visited entry; a function whose
                            // call target matches none of the entries falls through to bit 0x8.
                            if ((arg0Value_.getCallTarget() == s3_.ct_)) {
                                assert (s3_.builtinNode_ != null);
                                assert (!s3_.isReverse_);
                                // Same frame rule as the identity entries: a null frame is
                                // accepted only by entries with unusedFrame_ set.
                                if (frameValue != null || s3_.unusedFrame_) {
                                    try {
                                        return callBool(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s3_.ct_, s3_.isReverse_, s3_.builtinNode_, s3_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Only bit 0x4 is cleared; the identity chains under
                                            // 0x1 and 0x2 stay active even though they cover the
                                            // same argument types.
                                            this.exclude_ = this.exclude_ | 0x4L;
                                            this.state_ = this.state_ & ~0x4L;
                                            // As with the identity chains, the whole call-target
                                            // chain for this bit is discarded.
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
                    // Bit 0x8: reverse counterpart of 0x4, matched on call target; if it also
                    // misses, the bool group ends and the int guard is tested next, where a
                    // Boolean arg1Value does not pass.
                    if ((state_ & 0x8L) != 0) {
                        for (CallBoolReverseData s4_ = this.callBoolReverse_cache; s4_ != null; s4_ = s4_.next_) {
                            if ((arg0Value_.getCallTarget() == s4_.ct_)) {
                                assert (s4_.builtinNode_ != null);
                                assert (s4_.isReverse_);
                                if (frameValue != null || s4_.unusedFrame_) {
                                    try {
                                        return callBoolReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s4_.ct_, s4_.isReverse_, s4_.builtinNode_, s4_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Marks 0x8 in exclude_ and removes it from state_
                                            // while holding the lock, exactly as the other three
                                            // bool-group handlers do for their own bits.
                                            this.exclude_ = this.exclude_ | 0x8L;
                                            this.state_ = this.state_ & ~0x8L;
                                            this.callBoolReverse_cache = null;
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
            }
            // Int group, bits 4-11; eight chains share the one guard that both arguments are
            // Integer. A Long or Boolean arg1Value does not enter this block.
            if ((state_ & 0xff0L) != 0 && arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                // If arg1Value is an Integer but arg2Value is not, none of the eight int chains is
                // tried and control continues at the implicit-long group.
                if (arg2Value instanceof Integer) {
                    int arg2Value_ = (int) arg2Value;
                    // Bit 0x10: identity entries under an assumption, mirroring bit 0x1 but
                    // calling callIntSingle with unboxed ints.
                    if ((state_ & 0x10L) != 0) {
                        for (CallIntSingleData s5_ = this.callIntSingle_cache; s5_ != null; s5_ = s5_.next_) {
                            if (!Assumption.isValidAssumption(s5_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeCallIntSingle_(s5_);
                                // Respecializes with the unboxed int values rather than the
                                // original Integer objects.
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            // Identity guard on the function object; the same function may also
                            // sit in the call-target chain under 0x40, and the identity entry is
                            // tried first.
                            if ((arg0Value_ == s5_.cachedFunc_)) {
                                assert (s5_.builtinNode_ != null);
                                assert (!s5_.isReverse_);
                                if (frameValue != null || s5_.unusedFrame_) {
                                    try {
                                        return callIntSingle(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s5_.cachedFunc_, s5_.isReverse_, s5_.builtinNode_, s5_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // A failure clears only 0x10; the other seven
                                            // int-group bits remain active.
                                            this.exclude_ = this.exclude_ | 0x10L;
                                            this.state_ = this.state_ & ~0x10L;
                                            this.callIntSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        // Returns the carried value even though it is not an int,
                                        // so callers of executeObject may see any object here.
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x20: reverse identity entries for two ints; their isReverse_ is
                    // asserted true.
                    if ((state_ & 0x20L) != 0) {
                        for (CallIntSingleReverseData s6_ = this.callIntSingleReverse_cache; s6_ != null; s6_ = s6_.next_) {
                            if (!Assumption.isValidAssumption(s6_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeCallIntSingleReverse_(s6_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            if ((arg0Value_ == s6_.cachedFunc_)) {
                                assert (s6_.builtinNode_ != null);
                                assert (s6_.isReverse_);
                                if (frameValue != null || s6_.unusedFrame_) {
                                    try {
                                        return callIntSingleReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s6_.cachedFunc_, s6_.isReverse_, s6_.builtinNode_, s6_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x20L;
                                            this.state_ = this.state_ & ~0x20L;
                                            this.callIntSingleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x40: call-target entries for two ints, the int-group counterpart of bit
                    // 0x4.
                    if ((state_ & 0x40L) != 0) {
                        for (CallIntData s7_ = this.callInt_cache; s7_ != null; s7_ = s7_.next_) {
                            if ((arg0Value_.getCallTarget() == s7_.ct_)) {
                                assert (s7_.builtinNode_ != null);
                                assert (!s7_.isReverse_);
                                if (frameValue != null || s7_.unusedFrame_) {
                                    try {
                                        return callInt(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s7_.ct_, s7_.isReverse_, s7_.builtinNode_, s7_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Disables 0x40 under the lock; the snapshot in the
                                            // local state_ is not updated, but the method returns
                                            // straight away.
                                            this.exclude_ = this.exclude_ | 0x40L;
                                            this.state_ = this.state_ & ~0x40L;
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
                    // Bit 0x80: reverse call-target entries for two ints.
                    if ((state_ & 0x80L) != 0) {
                        for (CallIntReverseData s8_ = this.callIntReverse_cache; s8_ != null; s8_ = s8_.next_) {
                            if ((arg0Value_.getCallTarget() == s8_.ct_)) {
                                assert (s8_.builtinNode_ != null);
                                assert (s8_.isReverse_);
                                if (frameValue != null || s8_.unusedFrame_) {
                                    try {
                                        return callIntReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s8_.ct_, s8_.isReverse_, s8_.builtinNode_, s8_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x80L;
                                            this.state_ = this.state_ & ~0x80L;
                                            this.callIntReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bits 0x100 to 0x800 form a second set of four chains inside the same int
                    // guard; they follow the same identity-then-call-target pattern and receive
                    // the same two unboxed ints.
                    if ((state_ & 0x100L) != 0) {
                        for (CallBoolIntSingleData s9_ = this.callBoolIntSingle_cache; s9_ != null; s9_ = s9_.next_) {
                            if (!Assumption.isValidAssumption(s9_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                // An invalid assumption on a 0x100 entry sends it to
                                // removeCallBoolIntSingle_ and then respecializes, leaving this
                                // call without trying the later int chains.
                                this.removeCallBoolIntSingle_(s9_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            if ((arg0Value_ == s9_.cachedFunc_)) {
                                assert (s9_.builtinNode_ != null);
                                assert (!s9_.isReverse_);
                                if (frameValue != null || s9_.unusedFrame_) {
                                    try {
                                        return callBoolIntSingle(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s9_.cachedFunc_, s9_.isReverse_, s9_.builtinNode_, s9_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x100L;
                                            this.state_ = this.state_ & ~0x100L;
                                            this.callBoolIntSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x200: reverse identity entries of the second int set.
                    if ((state_ & 0x200L) != 0) {
                        for (CallBoolIntSingleReverseData s10_ = this.callBoolIntSingleReverse_cache; s10_ != null; s10_ = s10_.next_) {
                            if (!Assumption.isValidAssumption(s10_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeCallBoolIntSingleReverse_(s10_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            if ((arg0Value_ == s10_.cachedFunc_)) {
                                assert (s10_.builtinNode_ != null);
                                assert (s10_.isReverse_);
                                if (frameValue != null || s10_.unusedFrame_) {
                                    try {
                                        return callBoolIntSingleReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s10_.cachedFunc_, s10_.isReverse_, s10_.builtinNode_, s10_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x200L;
                                            this.state_ = this.state_ & ~0x200L;
                                            this.callBoolIntSingleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x400: call-target chain whose failure handling touches only bit 0x400
                    // and callBoolInt_cache.
                    if ((state_ & 0x400L) != 0) {
                        for (CallBoolIntData s11_ = this.callBoolInt_cache; s11_ != null; s11_ = s11_.next_) {
                            if ((arg0Value_.getCallTarget() == s11_.ct_)) {
                                assert (s11_.builtinNode_ != null);
                                assert (!s11_.isReverse_);
                                if (frameValue != null || s11_.unusedFrame_) {
                                    try {
                                        return callBoolInt(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s11_.ct_, s11_.isReverse_, s11_.builtinNode_, s11_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x400L;
                                            this.state_ = this.state_ & ~0x400L;
                                            this.callBoolInt_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x800: last int chain; after it misses, control goes on to the
                    // implicit-long test with the boxed arguments.
                    if ((state_ & 0x800L) != 0) {
                        for (CallBoolIntReverseData s12_ = this.callBoolIntReverse_cache; s12_ != null; s12_ = s12_.next_) {
                            if ((arg0Value_.getCallTarget() == s12_.ct_)) {
                                assert (s12_.builtinNode_ != null);
                                assert (s12_.isReverse_);
                                if (frameValue != null || s12_.unusedFrame_) {
                                    try {
                                        return callBoolIntReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s12_.ct_, s12_.isReverse_, s12_.builtinNode_, s12_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x800L;
                                            this.state_ = this.state_ & ~0x800L;
                                            this.callBoolIntReverse_cache = null;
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
            }
            // Bits 37-38 and 39-40 of the state select the implicit long conversion of each argument.
            if ((state_ & 0xff000L) != 0 && PythonTypesGen.isImplicitLong(((int) ((state_ & 0x6000000000L) >>> 37)), arg1Value)) {
                // Example: if bits 37-38 are 01, then (state_ & 0x6000000000) >>> 37 yields 1, and
                // that same index is given to both isImplicitLong and asImplicitLong, so the test
                // and the conversion always agree.
                long arg1Value_ = PythonTypesGen.asImplicitLong(((int) ((state_ & 0x6000000000L) >>> 37)), arg1Value);
                // arg2Value uses its own two bits, shifted down by 39, so the two arguments can be
                // accepted through different implicit conversions.
                if (PythonTypesGen.isImplicitLong(((int) ((state_ & 0x18000000000L) >>> 39)), arg2Value)) {
                    long arg2Value_ = PythonTypesGen.asImplicitLong(((int) ((state_ & 0x18000000000L) >>> 39)), arg2Value);
                    // Bit 0x1000: first of the eight long chains in bits 12-19; they receive
                    // primitive longs after conversion, not the original boxed objects.
                    if ((state_ & 0x1000L) != 0) {
                        for (CallLongSingleData s13_ = this.callLongSingle_cache; s13_ != null; s13_ = s13_.next_) {
                            if (!Assumption.isValidAssumption(s13_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeCallLongSingle_(s13_);
                                // The converted longs, not the raw arguments, go to
                                // executeAndSpecialize here.
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            // Identity guard on the function object, tested only after the
                            // assumption check has passed.
                            if ((arg0Value_ == s13_.cachedFunc_)) {
                                assert (s13_.builtinNode_ != null);
                                assert (!s13_.isReverse_);
                                if (frameValue != null || s13_.unusedFrame_) {
                                    try {
                                        return callLongSingle(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s13_.cachedFunc_, s13_.isReverse_, s13_.builtinNode_, s13_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // A failed long call disables only 0x1000; the
                                            // implicit-long encodings in bits 37-40 are left
                                            // unchanged.
                                            this.exclude_ = this.exclude_ | 0x1000L;
                                            this.state_ = this.state_ & ~0x1000L;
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
                    // Bit 0x2000: reverse identity entries for two longs.
                    if ((state_ & 0x2000L) != 0) {
                        for (CallLongSingleReverseData s14_ = this.callLongSingleReverse_cache; s14_ != null; s14_ = s14_.next_) {
                            if (!Assumption.isValidAssumption(s14_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeCallLongSingleReverse_(s14_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            if ((arg0Value_ == s14_.cachedFunc_)) {
                                assert (s14_.builtinNode_ != null);
                                assert (s14_.isReverse_);
                                if (frameValue != null || s14_.unusedFrame_) {
                                    try {
                                        return callLongSingleReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s14_.cachedFunc_, s14_.isReverse_, s14_.builtinNode_, s14_.unusedFrame_);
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
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x4000: long chain keyed on call target, with no assumption to check.
                    if ((state_ & 0x4000L) != 0) {
                        for (CallLongData s15_ = this.callLong_cache; s15_ != null; s15_ = s15_.next_) {
                            if ((arg0Value_.getCallTarget() == s15_.ct_)) {
                                assert (s15_.builtinNode_ != null);
                                assert (!s15_.isReverse_);
                                if (frameValue != null || s15_.unusedFrame_) {
                                    try {
                                        return callLong(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s15_.ct_, s15_.isReverse_, s15_.builtinNode_, s15_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x4000L;
                                            this.state_ = this.state_ & ~0x4000L;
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
                    // Bit 0x8000: reverse call-target entries for two longs.
                    if ((state_ & 0x8000L) != 0) {
                        for (CallLongReverseData s16_ = this.callLongReverse_cache; s16_ != null; s16_ = s16_.next_) {
                            if ((arg0Value_.getCallTarget() == s16_.ct_)) {
                                assert (s16_.builtinNode_ != null);
                                assert (s16_.isReverse_);
                                if (frameValue != null || s16_.unusedFrame_) {
                                    try {
                                        return callLongReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s16_.ct_, s16_.isReverse_, s16_.builtinNode_, s16_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x8000L;
                                            this.state_ = this.state_ & ~0x8000L;
                                            this.callLongReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bits 0x10000 to 0x80000 are the second four long chains, laid out like bits
                    // 0x100 to 0x800 in the int group.
                    if ((state_ & 0x10000L) != 0) {
                        for (CallBoolLongSingleData s17_ = this.callBoolLongSingle_cache; s17_ != null; s17_ = s17_.next_) {
                            if (!Assumption.isValidAssumption(s17_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeCallBoolLongSingle_(s17_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            if ((arg0Value_ == s17_.cachedFunc_)) {
                                assert (s17_.builtinNode_ != null);
                                assert (!s17_.isReverse_);
                                if (frameValue != null || s17_.unusedFrame_) {
                                    try {
                                        return callBoolLongSingle(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s17_.cachedFunc_, s17_.isReverse_, s17_.builtinNode_, s17_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x10000L;
                                            this.state_ = this.state_ & ~0x10000L;
                                            this.callBoolLongSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x20000: reverse identity entries of the second long set.
                    if ((state_ & 0x20000L) != 0) {
                        for (CallBoolLongSingleReverseData s18_ = this.callBoolLongSingleReverse_cache; s18_ != null; s18_ = s18_.next_) {
                            if (!Assumption.isValidAssumption(s18_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeCallBoolLongSingleReverse_(s18_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            if ((arg0Value_ == s18_.cachedFunc_)) {
                                assert (s18_.builtinNode_ != null);
                                assert (s18_.isReverse_);
                                if (frameValue != null || s18_.unusedFrame_) {
                                    try {
                                        return callBoolLongSingleReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s18_.cachedFunc_, s18_.isReverse_, s18_.builtinNode_, s18_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x20000L;
                                            this.state_ = this.state_ & ~0x20000L;
                                            this.callBoolLongSingleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x40000: call-target entries of the second long set.
                    if ((state_ & 0x40000L) != 0) {
                        for (CallBoolLongData s19_ = this.callBoolLong_cache; s19_ != null; s19_ = s19_.next_) {
                            if ((arg0Value_.getCallTarget() == s19_.ct_)) {
                                assert (s19_.builtinNode_ != null);
                                assert (!s19_.isReverse_);
                                if (frameValue != null || s19_.unusedFrame_) {
                                    try {
                                        return callBoolLong(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s19_.ct_, s19_.isReverse_, s19_.builtinNode_, s19_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x40000L;
                                            this.state_ = this.state_ & ~0x40000L;
                                            this.callBoolLong_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x80000: last long chain; on a miss, the double guard is tested next
                    // with the original boxed arguments.
                    if ((state_ & 0x80000L) != 0) {
                        for (CallBoolLongReverseData s20_ = this.callBoolLongReverse_cache; s20_ != null; s20_ = s20_.next_) {
                            if ((arg0Value_.getCallTarget() == s20_.ct_)) {
                                assert (s20_.builtinNode_ != null);
                                assert (s20_.isReverse_);
                                if (frameValue != null || s20_.unusedFrame_) {
                                    try {
                                        return callBoolLongReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s20_.ct_, s20_.isReverse_, s20_.builtinNode_, s20_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x80000L;
                                            this.state_ = this.state_ & ~0x80000L;
                                            this.callBoolLongReverse_cache = null;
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
            }
            // Double group, bits 20-27: both arguments must be Double instances. No implicit
            // conversion is applied, so an Integer argument does not qualify.
            if ((state_ & 0xff00000L) != 0 && arg1Value instanceof Double) {
                double arg1Value_ = (double) arg1Value;
                // A Double arg1Value with a non-Double arg2Value skips all eight double chains and
                // goes on to the object group.
                if (arg2Value instanceof Double) {
                    double arg2Value_ = (double) arg2Value;
                    // Bit 0x100000: identity entries under an assumption, calling callDoubleSingle
                    // with unboxed doubles.
                    if ((state_ & 0x100000L) != 0) {
                        for (CallDoubleSingleData s21_ = this.callDoubleSingle_cache; s21_ != null; s21_ = s21_.next_) {
                            if (!Assumption.isValidAssumption(s21_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeCallDoubleSingle_(s21_);
                                // Respecializes with the unboxed doubles, discarding the rest of
                                // the double group for this call.
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            if ((arg0Value_ == s21_.cachedFunc_)) {
                                assert (s21_.builtinNode_ != null);
                                assert (!s21_.isReverse_);
                                if (frameValue != null || s21_.unusedFrame_) {
                                    try {
                                        return callDoubleSingle(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s21_.cachedFunc_, s21_.isReverse_, s21_.builtinNode_, s21_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            // Disables 0x100000 only; the call-target double chain
                                            // under 0x400000 stays available for the same
                                            // function.
                                            this.exclude_ = this.exclude_ | 0x100000L;
                                            this.state_ = this.state_ & ~0x100000L;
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
                    // Bit 0x200000: reverse identity entries for two doubles.
                    if ((state_ & 0x200000L) != 0) {
                        for (CallDoubleSingleReverseData s22_ = this.callDoubleSingleReverse_cache; s22_ != null; s22_ = s22_.next_) {
                            if (!Assumption.isValidAssumption(s22_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeCallDoubleSingleReverse_(s22_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            if ((arg0Value_ == s22_.cachedFunc_)) {
                                assert (s22_.builtinNode_ != null);
                                assert (s22_.isReverse_);
                                if (frameValue != null || s22_.unusedFrame_) {
                                    try {
                                        return callDoubleSingleReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s22_.cachedFunc_, s22_.isReverse_, s22_.builtinNode_, s22_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x200000L;
                                            this.state_ = this.state_ & ~0x200000L;
                                            this.callDoubleSingleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x400000: double chain keyed on call target.
                    if ((state_ & 0x400000L) != 0) {
                        for (CallDoubleData s23_ = this.callDouble_cache; s23_ != null; s23_ = s23_.next_) {
                            if ((arg0Value_.getCallTarget() == s23_.ct_)) {
                                assert (s23_.builtinNode_ != null);
                                assert (!s23_.isReverse_);
                                if (frameValue != null || s23_.unusedFrame_) {
                                    try {
                                        return callDouble(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s23_.ct_, s23_.isReverse_, s23_.builtinNode_, s23_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x400000L;
                                            this.state_ = this.state_ & ~0x400000L;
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
                    // Bit 0x800000: reverse call-target entries for two doubles.
                    if ((state_ & 0x800000L) != 0) {
                        for (CallDoubleReverseData s24_ = this.callDoubleReverse_cache; s24_ != null; s24_ = s24_.next_) {
                            if ((arg0Value_.getCallTarget() == s24_.ct_)) {
                                assert (s24_.builtinNode_ != null);
                                assert (s24_.isReverse_);
                                if (frameValue != null || s24_.unusedFrame_) {
                                    try {
                                        return callDoubleReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s24_.ct_, s24_.isReverse_, s24_.builtinNode_, s24_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x800000L;
                                            this.state_ = this.state_ & ~0x800000L;
                                            this.callDoubleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bits 0x1000000 to 0x8000000: the second four double chains, following the
                    // same pattern as the second four in the int and long groups.
                    if ((state_ & 0x1000000L) != 0) {
                        for (CallBoolDoubleSingleData s25_ = this.callBoolDoubleSingle_cache; s25_ != null; s25_ = s25_.next_) {
                            if (!Assumption.isValidAssumption(s25_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeCallBoolDoubleSingle_(s25_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            if ((arg0Value_ == s25_.cachedFunc_)) {
                                assert (s25_.builtinNode_ != null);
                                assert (!s25_.isReverse_);
                                if (frameValue != null || s25_.unusedFrame_) {
                                    try {
                                        return callBoolDoubleSingle(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s25_.cachedFunc_, s25_.isReverse_, s25_.builtinNode_, s25_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x1000000L;
                                            this.state_ = this.state_ & ~0x1000000L;
                                            this.callBoolDoubleSingle_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x2000000: reverse identity entries of the second double set.
                    if ((state_ & 0x2000000L) != 0) {
                        for (CallBoolDoubleSingleReverseData s26_ = this.callBoolDoubleSingleReverse_cache; s26_ != null; s26_ = s26_.next_) {
                            if (!Assumption.isValidAssumption(s26_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeCallBoolDoubleSingleReverse_(s26_);
                                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_, arg2Value_);
                            }
                            if ((arg0Value_ == s26_.cachedFunc_)) {
                                assert (s26_.builtinNode_ != null);
                                assert (s26_.isReverse_);
                                if (frameValue != null || s26_.unusedFrame_) {
                                    try {
                                        return callBoolDoubleSingleReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s26_.cachedFunc_, s26_.isReverse_, s26_.builtinNode_, s26_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x2000000L;
                                            this.state_ = this.state_ & ~0x2000000L;
                                            this.callBoolDoubleSingleReverse_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x4000000: call-target entries of the second double set.
                    if ((state_ & 0x4000000L) != 0) {
                        for (CallBoolDoubleData s27_ = this.callBoolDouble_cache; s27_ != null; s27_ = s27_.next_) {
                            if ((arg0Value_.getCallTarget() == s27_.ct_)) {
                                assert (s27_.builtinNode_ != null);
                                assert (!s27_.isReverse_);
                                if (frameValue != null || s27_.unusedFrame_) {
                                    try {
                                        return callBoolDouble(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s27_.ct_, s27_.isReverse_, s27_.builtinNode_, s27_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x4000000L;
                                            this.state_ = this.state_ & ~0x4000000L;
                                            this.callBoolDouble_cache = null;
                                        } finally {
                                            lock.unlock();
                                        }
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                    // Bit 0x8000000: last typed chain; a miss here leaves only the object group
                    // for a PBuiltinFunction receiver.
                    if ((state_ & 0x8000000L) != 0) {
                        for (CallBoolDoubleReverseData s28_ = this.callBoolDoubleReverse_cache; s28_ != null; s28_ = s28_.next_) {
                            if ((arg0Value_.getCallTarget() == s28_.ct_)) {
                                assert (s28_.builtinNode_ != null);
                                assert (s28_.isReverse_);
                                if (frameValue != null || s28_.unusedFrame_) {
                                    try {
                                        return callBoolDoubleReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value_, arg2Value_, s28_.ct_, s28_.isReverse_, s28_.builtinNode_, s28_.unusedFrame_);
                                    } catch (UnexpectedResultException ex) {
                                        Lock lock = getLock();
                                        lock.lock();
                                        try {
                                            this.exclude_ = this.exclude_ | 0x8000000L;
                                            this.state_ = this.state_ & ~0x8000000L;
                                            this.callBoolDoubleReverse_cache = null;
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
            }
            // Object group, bits 28-31: there is no type test on arg1Value or arg2Value, so any
            // pair of arguments that passed through the typed groups without a match can be served
            // here.
            if ((state_ & 0xf0000000L) != 0) {
                if ((state_ & 0x10000000L) != 0) {
                    // Bit 0x10000000: identity entries under an assumption; a stale entry is
                    // removed and the raw, still boxed, arguments are respecialized.
                    for (CallObjectSingleContextData s29_ = this.callObjectSingleContext_cache; s29_ != null; s29_ = s29_.next_) {
                        if (!Assumption.isValidAssumption(s29_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            this.removeCallObjectSingleContext_(s29_);
                            return executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value);
                        }
                        if ((arg0Value_ == s29_.cachedFunc_)) {
                            assert (s29_.builtinNode_ != null);
                            assert (!s29_.isReverse_);
                            // Unlike the typed groups there is no UnexpectedResultException
                            // handler, so these object chains are never dropped by executeObject.
                            if (frameValue != null || s29_.unusedFrame_) {
                                return callObjectSingleContext(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s29_.cachedFunc_, s29_.isReverse_, s29_.builtinNode_, s29_.unusedFrame_);
                            }
                        }
                    }
                }
                if ((state_ & 0x20000000L) != 0) {
                    // Bit 0x20000000: reverse identity entries taking arguments of any type.
                    for (CallObjectSingleContextReverseData s30_ = this.callObjectSingleContextReverse_cache; s30_ != null; s30_ = s30_.next_) {
                        if (!Assumption.isValidAssumption(s30_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            this.removeCallObjectSingleContextReverse_(s30_);
                            return executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value);
                        }
                        if ((arg0Value_ == s30_.cachedFunc_)) {
                            assert (s30_.builtinNode_ != null);
                            assert (s30_.isReverse_);
                            if (frameValue != null || s30_.unusedFrame_) {
                                return callObjectSingleContextReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s30_.cachedFunc_, s30_.isReverse_, s30_.builtinNode_, s30_.unusedFrame_);
                            }
                        }
                    }
                }
                // Bit 0x40000000: call-target entries for arguments of any type.
                if ((state_ & 0x40000000L) != 0) {
                    for (CallObjectData s31_ = this.callObject_cache; s31_ != null; s31_ = s31_.next_) {
                        if ((arg0Value_.getCallTarget() == s31_.ct_)) {
                            assert (s31_.builtinNode_ != null);
                            assert (!s31_.isReverse_);
                            if (frameValue != null || s31_.unusedFrame_) {
                                return callObject(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s31_.ct_, s31_.isReverse_, s31_.builtinNode_, s31_.unusedFrame_);
                            }
                        }
                    }
                }
                // Bit 0x80000000: reverse call-target entries. If nothing in the object group
                // matches, the function branch ends and the method test follows, where a
                // PBuiltinFunction can only take the bit-36 path.
                if ((state_ & 0x80000000L) != 0) {
                    for (CallObjectReverseData s32_ = this.callObjectReverse_cache; s32_ != null; s32_ = s32_.next_) {
                        if ((arg0Value_.getCallTarget() == s32_.ct_)) {
                            assert (s32_.builtinNode_ != null);
                            assert (s32_.isReverse_);
                            if (frameValue != null || s32_.unusedFrame_) {
                                return callObjectReverse(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s32_.ct_, s32_.isReverse_, s32_.builtinNode_, s32_.unusedFrame_);
                            }
                        }
                    }
                }
            }
        }
        // Bits 32-36: the method group and the generic call path; a clear range here sends every
        // remaining call to the slow path.
        if ((state_ & 0x1f00000000L) != 0) {
            // PBuiltinMethod receivers only; bits 32-35 select the four method chains.
            if ((state_ & 0xf00000000L) != 0 && arg0Value instanceof PBuiltinMethod) {
                PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                // Bit 0x100000000: identity match on the PBuiltinMethod object under an
                // assumption; these entries never take a self argument.
                if ((state_ & 0x100000000L) != 0) {
                    for (CallMethodSingleContextData s33_ = this.callMethodSingleContext_cache; s33_ != null; s33_ = s33_.next_) {
                        if (!Assumption.isValidAssumption(s33_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            this.removeCallMethodSingleContext_(s33_);
                            // Respecializes with the PBuiltinMethod and the raw arguments; no
                            // unboxing happens in the method group.
                            return executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value);
                        }
                        if ((arg0Value_ == s33_.cachedFunc_)) {
                            assert (s33_.builtinNode_ != null);
                            // Method entries assert takesSelfArg_ where function entries assert
                            // isReverse_: false for bits 32 and 34, true for bits 33 and 35.
                            assert (!s33_.takesSelfArg_);
                            if (frameValue != null || s33_.unusedFrame_) {
                                return callMethodSingleContext(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s33_.cachedFunc_, s33_.takesSelfArg_, s33_.builtinNode_, s33_.unusedFrame_);
                            }
                        }
                    }
                }
                // Bit 0x200000000: identity entries whose builtin takes the method's self
                // argument.
                if ((state_ & 0x200000000L) != 0) {
                    for (CallSelfMethodSingleContextData s34_ = this.callSelfMethodSingleContext_cache; s34_ != null; s34_ = s34_.next_) {
                        if (!Assumption.isValidAssumption(s34_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            this.removeCallSelfMethodSingleContext_(s34_);
                            return executeAndSpecialize(frameValue, arg0Value_, arg1Value, arg2Value);
                        }
                        if ((arg0Value_ == s34_.cachedFunc_)) {
                            assert (s34_.builtinNode_ != null);
                            assert (s34_.takesSelfArg_);
                            if (frameValue != null || s34_.unusedFrame_) {
                                return callSelfMethodSingleContext(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s34_.cachedFunc_, s34_.takesSelfArg_, s34_.builtinNode_, s34_.unusedFrame_);
                            }
                        }
                    }
                }
                // Bit 0x400000000: method entries keyed on the call target obtained through
                // CallSpecialMethodNode.getCallTarget.
                if ((state_ & 0x400000000L) != 0) {
                    for (CallMethodData s35_ = this.callMethod_cache; s35_ != null; s35_ = s35_.next_) {
                        // Here the builtinNode_ assert comes before the guard, so it runs for
                        // every visited entry, matching or not.
                        assert (s35_.builtinNode_ != null);
                        if ((CallSpecialMethodNode.getCallTarget(arg0Value_) == s35_.ct_)) {
                            assert (!s35_.takesSelfArg_);
                            if (frameValue != null || s35_.unusedFrame_) {
                                // Like the object group, the method chains have no handler for
                                // UnexpectedResultException.
                                return callMethod(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s35_.ct_, s35_.takesSelfArg_, s35_.builtinNode_, s35_.unusedFrame_);
                            }
                        }
                    }
                }
                // Bit 0x800000000: call-target entries for methods whose builtin takes self.
                if ((state_ & 0x800000000L) != 0) {
                    for (CallSelfMethodData s36_ = this.callSelfMethod_cache; s36_ != null; s36_ = s36_.next_) {
                        assert (s36_.builtinNode_ != null);
                        if ((CallSpecialMethodNode.getCallTarget(arg0Value_) == s36_.ct_)) {
                            assert (s36_.takesSelfArg_);
                            if (frameValue != null || s36_.unusedFrame_) {
                                return callSelfMethod(((VirtualFrame) frameValue), arg0Value_, arg1Value, arg2Value, s36_.ct_, s36_.takesSelfArg_, s36_.builtinNode_, s36_.unusedFrame_);
                            }
                        }
                    }
                }
            }
            // Bit 36 has no guard on any argument, so once set it accepts every call that reaches
            // this point, including receivers that are neither PBuiltinFunction nor
            // PBuiltinMethod.
            if ((state_ & 0x1000000000L) != 0) {
                // Delegates to the static CallBinaryMethodNode.call with call_callNode_ and
                // call_isBoundProfile_, passing the original, uncast arguments.
                return CallBinaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, this.call_callNode_, this.call_isBoundProfile_);
            }
        }
        // Reached when no active bit applied or no entry matched; compiled code is left and
        // invalidated before the slow path runs.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Unlike the fallbacks inside the loops, this one passes the original boxed arguments,
        // because no group's unboxing is in effect at this point.
        return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
    }

    /**
     * Cache entry for bit 0x1: one identity-matched PBuiltinFunction, its builtin node and the
     * Assumption that must hold for the entry to be used.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolSingleData extends Node {

        @Child CallBoolSingleData next_;
        /**
         * Compared with == against arg0Value; CompilationFinal so compiled code can fold it as a
         * constant.
         */
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        /**
         * Asserted false for every entry of this chain each time executeObject matches one.
         */
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        /**
         * Builtin node that executeObject passes to callBoolSingle; asserted non-null before each
         * use.
         */
        @Child PythonBinaryBuiltinNode builtinNode_;
        /**
         * When true, executeObject may use this entry with a null frame.
         */
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Checked before the identity guard on every visit; once invalid, executeObject hands the
         * entry to removeCallBoolSingle_ and respecializes.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        /**
         * The new entry points at the given one; passing null makes it the last entry of its
         * chain.
         */
        CallBoolSingleData(CallBoolSingleData next_) {
            this.next_ = next_;
        }

        /**
         * Reports NodeCost.NONE for this bookkeeping node.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Exposes the protected Node.insert so code in the enclosing class can adopt a child node
         * under this entry.
         */
        final <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    /**
     * Cache entry for bit 0x4: keyed on a RootCallTarget instead of a function object and carrying
     * no Assumption.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolData extends Node {

        @Child CallBoolData next_;
        /**
         * Compared by reference with arg0Value.getCallTarget() in executeObject.
         */
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        /**
         * Links this entry to the given one, which may be null for the last entry in the chain.
         */
        CallBoolData(CallBoolData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Same accessor as in CallBoolSingleData, exposing Node.insert for adopting children under
         * this entry.
         */
        final <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

}
