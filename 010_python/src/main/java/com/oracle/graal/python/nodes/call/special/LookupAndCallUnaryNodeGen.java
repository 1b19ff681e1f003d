/*
 * Dispatches a one-argument call to a special method, choosing among typed paths recorded as bits
 * in state_, with a fallback that looks the method up on any object. Each execute method reads
 * state_ once and tries the paths whose bits are set. If none matches, it deoptimizes and calls
 * executeAndSpecialize, which under the node lock picks a path for the argument, stores its nodes
 * and state bit, and then runs it with the lock released. A path that throws
 * UnexpectedResultException is recorded in exclude_ so it is never chosen again. A nested class
 * does the same for a method name passed at call time, and also offers a shared uncached
 * singleton.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.function.builtins.PythonUnaryBuiltinNode;
import com.oracle.graal.python.util.Supplier;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@SuppressWarnings("javadoc")
@GeneratedBy(LookupAndCallUnaryNode.class)
public final class LookupAndCallUnaryNodeGen extends LookupAndCallUnaryNode {

    /**
     * Resolved once for the whole class. executeAndSpecialize uses create(arg) for a library bound
     * to the receiver it saw and createDispatched(1) for the fallback path, while the nested
     * dynamic node uses getUncached(arg).
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Bit set of active paths. Bits 0–2 are callInt, callBool and callObject for int, bits 3–5 the
     * same for long, and bits 6–8 the same for double. Bit 9 is callBool and bit 10 callObject for
     * boolean, bit 11 is callObject for PNone, bit 12 the cached generic list and bit 13 the
     * uncached generic path. It is compilation-final, so compiled code may fold it to a constant,
     * which is why the execute methods invalidate before specializing.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_;
    /**
     * Uses the same bit positions as state_. A set bit means executeAndSpecialize skips that path
     * for good, because bits are only ever OR-ed in. A single bit is added when callInt or
     * callBool throws UnexpectedResultException, and bits 2, 5, 8, 10, 11 and 12 are added
     * together when the uncached generic path is installed.
     */
    @CompilerDirectives.CompilationFinal private volatile int exclude_;
    /**
     * Builtin node for the callInt path on int arguments. It is stored just before bit 0 of state_
     * is set, and the fast paths assert it is non-null whenever that bit is set. Each field down
     * to callObject4_function_ pairs the same way with its own state bit.
     */
    @Child private PythonUnaryBuiltinNode callInt0_function_;
    @Child private PythonUnaryBuiltinNode callBool0_function_;
    @Child private PythonUnaryBuiltinNode callObject0_function_;
    @Child private PythonUnaryBuiltinNode callInt1_function_;
    @Child private PythonUnaryBuiltinNode callBool1_function_;
    @Child private PythonUnaryBuiltinNode callObject1_function_;
    @Child private PythonUnaryBuiltinNode callInt2_function_;
    @Child private PythonUnaryBuiltinNode callBool2_function_;
    @Child private PythonUnaryBuiltinNode callObject2_function_;
    @Child private PythonUnaryBuiltinNode callBool3_function_;
    @Child private PythonUnaryBuiltinNode callObject3_function_;
    @Child private PythonUnaryBuiltinNode callObject4_function_;
    /**
     * Head of a singly linked list of at most five entries for the cached generic path. Each entry
     * holds a library created for the receiver that first reached it, and new entries are
     * prepended.
     */
    @Child private CallObject5Data callObject5_cache;
    /**
     * Nodes for the uncached generic path, present once bit 13 is set. This class assigns it only
     * in executeAndSpecialize and never clears it.
     */
    @Child private CallObjectUncachedData callObjectUncached_cache;

    /**
     * Private, so instances come only from create. name and ignoreDescriptorException are later
     * passed to every LookupSpecialMethodNode built for the generic paths.
     */
    private LookupAndCallUnaryNodeGen(String name, Supplier<NoAttributeHandler> handlerFactory, boolean ignoreDescriptorException) {
        super(name, handlerFactory, ignoreDescriptorException);
    }

    @Override
    @ExplodeLoop
    public Object executeObject(VirtualFrame frameValue, final Object arg0Value) {
        // The volatile state_ is read once so all tests in this call use one consistent snapshot,
        // even if another thread specializes concurrently.
        int state = state_;
        // The int branch is entered only when one of bits 0–2 is set and the boxed argument is an
        // Integer. Its paths are tried in the order callInt, callBool, callObject through an
        // else-if chain, so at most one runs. If none of them is active, control moves on to the
        // later branches.
        if ((state & 0b111) != 0 /* is-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) || callBool(VirtualFrame, int, PythonUnaryBuiltinNode) || callObject(VirtualFrame, int, PythonUnaryBuiltinNode) */ && arg0Value instanceof Integer) {
            int arg0Value_ = (int) arg0Value;
            if ((state & 0b1) != 0 /* is-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
                assert callInt0_function_ != null;
                try {
                    return LookupAndCallUnaryNode.callInt(frameValue, arg0Value_, this.callInt0_function_);
                } catch (UnexpectedResultException ex) {
                    // This is the same lock that executeAndSpecialize holds, so exclude_ and
                    // state_ are not changed while another thread is choosing a path.
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1 /* add-exclude callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                        // 0xfffffffe has every bit set except bit 0, so the AND clears only the
                        // callInt-for-int bit and leaves any other active paths in place.
                        state_ = state_ & 0xfffffffe /* remove-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                    } finally {
                        lock.unlock();
                    }
                    // Returned as Object, which suits this method's return type; the
                    // primitive-result entry points unbox it again through an expect method.
                    return ex.getResult();
                }
            } else if ((state & 0b10) != 0 /* is-state_0 callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
                assert callBool0_function_ != null;
                try {
                    return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, this.callBool0_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10 /* add-exclude callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                        state_ = state_ & 0xfffffffd /* remove-state_0 callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((state & 0b100) != 0 /* is-state_0 callObject(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
                assert callObject0_function_ != null;
                // callObject returns Object and makes no primitive-type expectation, so there is
                // nothing to catch and no exclusion case for it.
                return LookupAndCallUnaryNode.callObject(frameValue, arg0Value_, this.callObject0_function_);
            }
        }
        // The long branch uses bits 3–5 the same way. Its masks clear one bit each: 0xfffffff7
        // clears bit 3 and 0xffffffef clears bit 4.
        if ((state & 0b111000) != 0 /* is-state_0 callInt(VirtualFrame, long, PythonUnaryBuiltinNode) || callBool(VirtualFrame, long, PythonUnaryBuiltinNode) || callObject(VirtualFrame, long, PythonUnaryBuiltinNode) */ && arg0Value instanceof Long) {
            long arg0Value_ = (long) arg0Value;
            if ((state & 0b1000) != 0 /* is-state_0 callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */) {
                assert callInt1_function_ != null;
                try {
                    return LookupAndCallUnaryNode.callInt(frameValue, arg0Value_, this.callInt1_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1000 /* add-exclude callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                        state_ = state_ & 0xfffffff7 /* remove-state_0 callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((state & 0b10000) != 0 /* is-state_0 callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */) {
                assert callBool1_function_ != null;
                try {
                    return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, this.callBool1_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10000 /* add-exclude callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                        state_ = state_ & 0xffffffef /* remove-state_0 callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((state & 0b100000) != 0 /* is-state_0 callObject(VirtualFrame, long, PythonUnaryBuiltinNode) */) {
                assert callObject1_function_ != null;
                return LookupAndCallUnaryNode.callObject(frameValue, arg0Value_, this.callObject1_function_);
            }
        }
        // The double branch uses bits 6–8. 0xffffffbf clears bit 6 and 0xffffff7f clears bit 7
        // when the matching path fails its expectation.
        if ((state & 0b111000000) != 0 /* is-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) || callBool(VirtualFrame, double, PythonUnaryBuiltinNode) || callObject(VirtualFrame, double, PythonUnaryBuiltinNode) */ && arg0Value instanceof Double) {
            double arg0Value_ = (double) arg0Value;
            if ((state & 0b1000000) != 0 /* is-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
                assert callInt2_function_ != null;
                try {
                    return LookupAndCallUnaryNode.callInt(frameValue, arg0Value_, this.callInt2_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1000000 /* add-exclude callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                        state_ = state_ & 0xffffffbf /* remove-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((state & 0b10000000) != 0 /* is-state_0 callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
                assert callBool2_function_ != null;
                try {
                    return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, this.callBool2_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10000000 /* add-exclude callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                        state_ = state_ & 0xffffff7f /* remove-state_0 callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((state & 0b100000000) != 0 /* is-state_0 callObject(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
                assert callObject2_function_ != null;
                return LookupAndCallUnaryNode.callObject(frameValue, arg0Value_, this.callObject2_function_);
            }
        }
        // Booleans have only callBool (bit 9) and callObject (bit 10); there is no callInt path
        // for them, so this branch checks two bits instead of three.
        if ((state & 0b11000000000) != 0 /* is-state_0 callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) || callObject(VirtualFrame, boolean, PythonUnaryBuiltinNode) */ && arg0Value instanceof Boolean) {
            boolean arg0Value_ = (boolean) arg0Value;
            if ((state & 0b1000000000) != 0 /* is-state_0 callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */) {
                assert callBool3_function_ != null;
                try {
                    return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, this.callBool3_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1000000000 /* add-exclude callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */;
                        state_ = state_ & 0xfffffdff /* remove-state_0 callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((state & 0b10000000000) != 0 /* is-state_0 callObject(VirtualFrame, boolean, PythonUnaryBuiltinNode) */) {
                assert callObject3_function_ != null;
                return LookupAndCallUnaryNode.callObject(frameValue, arg0Value_, this.callObject3_function_);
            }
        }
        // PNone has a single path, callObject on bit 11, so there is no priority chain and no
        // exception handling.
        if ((state & 0b100000000000) != 0 /* is-state_0 callObject(VirtualFrame, PNone, PythonUnaryBuiltinNode) */ && arg0Value instanceof PNone) {
            PNone arg0Value_ = (PNone) arg0Value;
            assert callObject4_function_ != null;
            return LookupAndCallUnaryNode.callObject(frameValue, arg0Value_, this.callObject4_function_);
        }
        // The generic paths are tried for any argument the typed branches did not return for. That
        // includes Integer, Long, Double and Boolean values whose typed bits are clear.
        if ((state & 0b11000000000000) != 0 /* is-state_0 callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            if ((state & 0b1000000000000) != 0 /* is-state_0 callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
                // ExplodeLoop unrolls this walk during compilation, which works because the list
                // never exceeds five entries. The first entry whose library accepts the argument
                // is used, together with that entry's lookup and call nodes.
                for (CallObject5Data s13_ = this.callObject5_cache; s13_ != null; s13_ = s13_.next_) {
                    if (s13_.lib_.accepts(arg0Value)) {
                        return callObject(frameValue, arg0Value, s13_.lib_, s13_.getattr_, s13_.dispatchNode_);
                    }
                }
            }
            // executeAndSpecialize stores this data before it sets bit 13. If the data is still
            // null here, control falls through to specialization.
            if ((state & 0b10000000000000) != 0 /* is-state_0 callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
                CallObjectUncachedData s14_ = this.callObjectUncached_cache;
                if (s14_ != null) {
                    return callObjectUncached(frameValue, arg0Value, s14_.lib_, s14_.getattr_, s14_.dispatchNode_);
                }
            }
        }
        // No active path handled the argument. Compiled code that assumed the current state_ is
        // invalidated, and the interpreter specializes and also performs this call.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value);
    }

    /**
     * Entry point for an unboxed double. Only the double paths (bits 6–8) and the generic paths
     * can apply, so no type test is needed. The generic paths receive the value boxed.
     */
    @Override
    @ExplodeLoop
    public Object executeObject(VirtualFrame frameValue, final double arg0Value) {
        int state = state_;
        if ((state & 0b111000000) != 0 /* is-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) || callBool(VirtualFrame, double, PythonUnaryBuiltinNode) || callObject(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
            if ((state & 0b1000000) != 0 /* is-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
                assert callInt2_function_ != null;
                try {
                    return LookupAndCallUnaryNode.callInt(frameValue, arg0Value, this.callInt2_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1000000 /* add-exclude callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                        state_ = state_ & 0xffffffbf /* remove-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((state & 0b10000000) != 0 /* is-state_0 callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
                assert callBool2_function_ != null;
                try {
                    return LookupAndCallUnaryNode.callBool(frameValue, arg0Value, this.callBool2_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10000000 /* add-exclude callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                        state_ = state_ & 0xffffff7f /* remove-state_0 callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((state & 0b100000000) != 0 /* is-state_0 callObject(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
                assert callObject2_function_ != null;
                return LookupAndCallUnaryNode.callObject(frameValue, arg0Value, this.callObject2_function_);
            }
        }
        // The generic fallback works as in the Object overload, with arg0Value boxed for the
        // library's accepts check and for the call.
        if ((state & 0b11000000000000) != 0 /* is-state_0 callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            if ((state & 0b1000000000000) != 0 /* is-state_0 callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
                for (CallObject5Data s13_ = this.callObject5_cache; s13_ != null; s13_ = s13_.next_) {
                    if (s13_.lib_.accepts(arg0Value)) {
                        return callObject(frameValue, arg0Value, s13_.lib_, s13_.getattr_, s13_.dispatchNode_);
                    }
                }
            }
            if ((state & 0b10000000000000) != 0 /* is-state_0 callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
                CallObjectUncachedData s14_ = this.callObjectUncached_cache;
                if (s14_ != null) {
                    return callObjectUncached(frameValue, arg0Value, s14_.lib_, s14_.getattr_, s14_.dispatchNode_);
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value);
    }

    /**
     * Entry point for an unboxed int. Only the int paths (bits 0–2) and the generic paths can
     * apply, so no instanceof test precedes them.
     */
    @Override
    @ExplodeLoop
    public Object executeObject(VirtualFrame frameValue, final int arg0Value) {
        int state = state_;
        if ((state & 0b111) != 0 /* is-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) || callBool(VirtualFrame, int, PythonUnaryBuiltinNode) || callObject(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
            if ((state & 0b1) != 0 /* is-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
                assert callInt0_function_ != null;
                try {
                    return LookupAndCallUnaryNode.callInt(frameValue, arg0Value, this.callInt0_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1 /* add-exclude callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                        state_ = state_ & 0xfffffffe /* remove-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((state & 0b10) != 0 /* is-state_0 callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
                assert callBool0_function_ != null;
                try {
                    return LookupAndCallUnaryNode.callBool(frameValue, arg0Value, this.callBool0_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10 /* add-exclude callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                        state_ = state_ & 0xfffffffd /* remove-state_0 callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            } else if ((state & 0b100) != 0 /* is-state_0 callObject(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
                assert callObject0_function_ != null;
                return LookupAndCallUnaryNode.callObject(frameValue, arg0Value, this.callObject0_function_);
            }
        }
        if ((state & 0b11000000000000) != 0 /* is-state_0 callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            if ((state & 0b1000000000000) != 0 /* is-state_0 callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
                for (CallObject5Data s13_ = this.callObject5_cache; s13_ != null; s13_ = s13_.next_) {
                    if (s13_.lib_.accepts(arg0Value)) {
                        return callObject(frameValue, arg0Value, s13_.lib_, s13_.getattr_, s13_.dispatchNode_);
                    }
                }
            }
            if ((state & 0b10000000000000) != 0 /* is-state_0 callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
                CallObjectUncachedData s14_ = this.callObjectUncached_cache;
                if (s14_ != null) {
                    return callObjectUncached(frameValue, arg0Value, s14_.lib_, s14_.getattr_, s14_.dispatchNode_);
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value);
    }

    /**
     * Entry point that must produce a boolean. If any Object-returning path is active, the whole
     * call goes through executeObject and expectBoolean. Mask 0b11110100100100 covers bits 2, 5,
     * 8, 10, 11, 12 and 13. Otherwise only the callBool paths are tried directly, by the
     * argument's boxed type, and they return an unboxed boolean.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue, final Object arg0Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b11110100100100) != 0 /* is-state_0 callObject(VirtualFrame, int, PythonUnaryBuiltinNode) || callObject(VirtualFrame, long, PythonUnaryBuiltinNode) || callObject(VirtualFrame, double, PythonUnaryBuiltinNode) || callObject(VirtualFrame, boolean, PythonUnaryBuiltinNode) || callObject(VirtualFrame, PNone, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            // expectBoolean throws UnexpectedResultException with the value if the Object result
            // is not a Boolean, so the caller still receives the result in boxed form.
            return expectBoolean(executeObject(frameValue, arg0Value));
        }
        if ((state & 0b10) != 0 /* is-state_0 callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */ && arg0Value instanceof Integer) {
            int arg0Value_ = (int) arg0Value;
            assert callBool0_function_ != null;
            try {
                return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, this.callBool0_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b10 /* add-exclude callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xfffffffd /* remove-state_0 callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                // The caller asked for a boolean, so the boxed fallback value is unboxed again. If
                // it is not a Boolean, it is rethrown inside a new UnexpectedResultException.
                return expectBoolean(ex.getResult());
            }
        }
        if ((state & 0b10000) != 0 /* is-state_0 callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */ && arg0Value instanceof Long) {
            long arg0Value_ = (long) arg0Value;
            assert callBool1_function_ != null;
            try {
                return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, this.callBool1_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b10000 /* add-exclude callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xffffffef /* remove-state_0 callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        if ((state & 0b10000000) != 0 /* is-state_0 callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */ && arg0Value instanceof Double) {
            double arg0Value_ = (double) arg0Value;
            assert callBool2_function_ != null;
            try {
                return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, this.callBool2_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b10000000 /* add-exclude callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xffffff7f /* remove-state_0 callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        if ((state & 0b1000000000) != 0 /* is-state_0 callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */ && arg0Value instanceof Boolean) {
            boolean arg0Value_ = (boolean) arg0Value;
            assert callBool3_function_ != null;
            try {
                return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, this.callBool3_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1000000000 /* add-exclude callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xfffffdff /* remove-state_0 callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        // No callBool path matched the argument. Example: an Integer argument while only bit 0
        // (callInt) is active fails every test above. Specialization runs, and its boxed result is
        // then converted.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value));
    }

    /**
     * Boolean result for an unboxed boolean. Mask 0b11010000000000 checks bits 10, 12 and 13, the
     * only Object-returning paths that can take a boolean, before trying callBool on bit 9.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue, final boolean arg0Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b11010000000000) != 0 /* is-state_0 callObject(VirtualFrame, boolean, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            return expectBoolean(executeObject(frameValue, arg0Value));
        }
        if ((state & 0b1000000000) != 0 /* is-state_0 callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */) {
            assert callBool3_function_ != null;
            try {
                return LookupAndCallUnaryNode.callBool(frameValue, arg0Value, this.callBool3_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1000000000 /* add-exclude callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xfffffdff /* remove-state_0 callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value));
    }

    /**
     * Boolean result for an unboxed double. Mask 0b11000100000000 checks bits 8, 12 and 13 before
     * trying callBool on bit 7.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue, final double arg0Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b11000100000000) != 0 /* is-state_0 callObject(VirtualFrame, double, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            return expectBoolean(executeObject(frameValue, arg0Value));
        }
        if ((state & 0b10000000) != 0 /* is-state_0 callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
            assert callBool2_function_ != null;
            try {
                return LookupAndCallUnaryNode.callBool(frameValue, arg0Value, this.callBool2_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b10000000 /* add-exclude callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xffffff7f /* remove-state_0 callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value));
    }

    /**
     * Boolean result for an unboxed int. Mask 0b11000000000100 checks bits 2, 12 and 13 before
     * trying callBool on bit 1.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue, final int arg0Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b11000000000100) != 0 /* is-state_0 callObject(VirtualFrame, int, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            return expectBoolean(executeObject(frameValue, arg0Value));
        }
        if ((state & 0b10) != 0 /* is-state_0 callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
            assert callBool0_function_ != null;
            try {
                return LookupAndCallUnaryNode.callBool(frameValue, arg0Value, this.callBool0_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b10 /* add-exclude callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xfffffffd /* remove-state_0 callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value));
    }

    /**
     * Boolean result for an unboxed long. Mask 0b11000000100000 checks bits 5, 12 and 13 before
     * trying callBool on bit 4.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue, final long arg0Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b11000000100000) != 0 /* is-state_0 callObject(VirtualFrame, long, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            return expectBoolean(executeObject(frameValue, arg0Value));
        }
        if ((state & 0b10000) != 0 /* is-state_0 callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */) {
            assert callBool1_function_ != null;
            try {
                return LookupAndCallUnaryNode.callBool(frameValue, arg0Value, this.callBool1_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b10000 /* add-exclude callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xffffffef /* remove-state_0 callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value));
    }

    /**
     * Entry point that must produce a double. The same Object-path delegation as executeBoolean
     * comes first. After that, the only direct path is callInt for Double arguments on bit 6, and
     * its result is returned as a double.
     */
    @Override
    public double executeDouble(VirtualFrame frameValue, final Object arg0Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b11110100100100) != 0 /* is-state_0 callObject(VirtualFrame, int, PythonUnaryBuiltinNode) || callObject(VirtualFrame, long, PythonUnaryBuiltinNode) || callObject(VirtualFrame, double, PythonUnaryBuiltinNode) || callObject(VirtualFrame, boolean, PythonUnaryBuiltinNode) || callObject(VirtualFrame, PNone, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            return expectDouble(executeObject(frameValue, arg0Value));
        }
        if ((state & 0b1000000) != 0 /* is-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */ && arg0Value instanceof Double) {
            double arg0Value_ = (double) arg0Value;
            assert callInt2_function_ != null;
            try {
                return LookupAndCallUnaryNode.callInt(frameValue, arg0Value_, this.callInt2_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1000000 /* add-exclude callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xffffffbf /* remove-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectDouble(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectDouble(executeAndSpecialize(frameValue, arg0Value));
    }

    /**
     * Double result for an unboxed double. Bits 8, 12 and 13 force the Object route; otherwise
     * callInt on bit 6 is tried.
     */
    @Override
    public double executeDouble(VirtualFrame frameValue, final double arg0Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b11000100000000) != 0 /* is-state_0 callObject(VirtualFrame, double, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            return expectDouble(executeObject(frameValue, arg0Value));
        }
        if ((state & 0b1000000) != 0 /* is-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
            assert callInt2_function_ != null;
            try {
                return LookupAndCallUnaryNode.callInt(frameValue, arg0Value, this.callInt2_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1000000 /* add-exclude callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xffffffbf /* remove-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectDouble(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectDouble(executeAndSpecialize(frameValue, arg0Value));
    }

    /**
     * Entry point that must produce an int. After the Object-path delegation, only callInt for
     * Integer arguments on bit 0 is tried directly.
     */
    @Override
    public int executeInt(VirtualFrame frameValue, final Object arg0Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b11110100100100) != 0 /* is-state_0 callObject(VirtualFrame, int, PythonUnaryBuiltinNode) || callObject(VirtualFrame, long, PythonUnaryBuiltinNode) || callObject(VirtualFrame, double, PythonUnaryBuiltinNode) || callObject(VirtualFrame, boolean, PythonUnaryBuiltinNode) || callObject(VirtualFrame, PNone, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            return expectInteger(executeObject(frameValue, arg0Value));
        }
        if ((state & 0b1) != 0 /* is-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */ && arg0Value instanceof Integer) {
            int arg0Value_ = (int) arg0Value;
            assert callInt0_function_ != null;
            try {
                return LookupAndCallUnaryNode.callInt(frameValue, arg0Value_, this.callInt0_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1 /* add-exclude callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xfffffffe /* remove-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectInteger(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectInteger(executeAndSpecialize(frameValue, arg0Value));
    }

    /**
     * Int result for an unboxed int. Bits 2, 12 and 13 force the Object route; otherwise callInt
     * on bit 0 is tried.
     */
    @Override
    public int executeInt(VirtualFrame frameValue, final int arg0Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b11000000000100) != 0 /* is-state_0 callObject(VirtualFrame, int, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            return expectInteger(executeObject(frameValue, arg0Value));
        }
        if ((state & 0b1) != 0 /* is-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
            assert callInt0_function_ != null;
            try {
                return LookupAndCallUnaryNode.callInt(frameValue, arg0Value, this.callInt0_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1 /* add-exclude callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xfffffffe /* remove-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectInteger(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectInteger(executeAndSpecialize(frameValue, arg0Value));
    }

    /**
     * Entry point that must produce a long. After the Object-path delegation, only callInt for
     * Long arguments on bit 3 is tried directly.
     */
    @Override
    public long executeLong(VirtualFrame frameValue, final Object arg0Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b11110100100100) != 0 /* is-state_0 callObject(VirtualFrame, int, PythonUnaryBuiltinNode) || callObject(VirtualFrame, long, PythonUnaryBuiltinNode) || callObject(VirtualFrame, double, PythonUnaryBuiltinNode) || callObject(VirtualFrame, boolean, PythonUnaryBuiltinNode) || callObject(VirtualFrame, PNone, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            return expectLong(executeObject(frameValue, arg0Value));
        }
        if ((state & 0b1000) != 0 /* is-state_0 callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */ && arg0Value instanceof Long) {
            long arg0Value_ = (long) arg0Value;
            assert callInt1_function_ != null;
            try {
                return LookupAndCallUnaryNode.callInt(frameValue, arg0Value_, this.callInt1_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1000 /* add-exclude callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xfffffff7 /* remove-state_0 callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectLong(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectLong(executeAndSpecialize(frameValue, arg0Value));
    }

    /**
     * Long result for an unboxed long. Bits 5, 12 and 13 force the Object route; otherwise callInt
     * on bit 3 is tried.
     */
    @Override
    public long executeLong(VirtualFrame frameValue, final long arg0Value) throws UnexpectedResultException {
        int state = state_;
        if ((state & 0b11000000100000) != 0 /* is-state_0 callObject(VirtualFrame, long, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) || callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
            return expectLong(executeObject(frameValue, arg0Value));
        }
        if ((state & 0b1000) != 0 /* is-state_0 callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */) {
            assert callInt1_function_ != null;
            try {
                return LookupAndCallUnaryNode.callInt(frameValue, arg0Value, this.callInt1_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1000 /* add-exclude callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                    state_ = state_ & 0xfffffff7 /* remove-state_0 callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                } finally {
                    lock.unlock();
                }
                return expectLong(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectLong(executeAndSpecialize(frameValue, arg0Value));
    }

    /**
     * Chooses, records and runs a path for one argument while holding the node lock. Paths are
     * considered in a fixed order: by boxed type int, long, double, boolean, then PNone, then the
     * cached generic list, and finally the uncached generic path. Any path whose exclude_ bit is
     * set is skipped. A typed path is taken only when getBuiltin yields a node for the argument.
     */
    @SuppressWarnings("unused")
    private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
        Lock lock = getLock();
        // Records whether the finally block still owns the lock. Every branch that unlocks early
        // in order to run the call clears this flag, so the lock is never released twice.
        boolean hasLock = true;
        lock.lock();
        int state = state_;
        int exclude = exclude_;
        int oldState = state;
        int oldExclude = exclude;
        // Snapshots taken before any change, for checkForPolymorphicSpecialize. The list length is
        // counted only when some path is active, since with state 0 no list entries exist.
        int oldCacheCount = state == 0 ? 0 : countCaches();
        try {
            if (arg0Value instanceof Integer) {
                int arg0Value_ = (int) arg0Value;
                if ((exclude & 0b1) == 0 /* is-not-exclude callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
                    // getBuiltin is asked for a node for this int value. A null result means this
                    // path does not apply, and the next int path is considered.
                    PythonUnaryBuiltinNode callInt0_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                    if (callInt0_function__ != null) {
                        this.callInt0_function_ = (PythonUnaryBuiltinNode) super.insert(callInt0_function__);
                        // state_ and the local copy are updated together, so later decisions in
                        // this same call see the new bit.
                        this.state_ = state = state | 0b1 /* add-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                        try {
                            // The lock is released before the call so that running the method
                            // never holds it. Clearing hasLock stops the finally block from
                            // unlocking again.
                            lock.unlock();
                            hasLock = false;
                            return LookupAndCallUnaryNode.callInt(frameValue, arg0Value_, callInt0_function__);
                        } catch (UnexpectedResultException ex) {
                            lock.lock();
                            try {
                                exclude_ = exclude_ | 0b1 /* add-exclude callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                                state_ = state_ & 0xfffffffe /* remove-state_0 callInt(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                            } finally {
                                lock.unlock();
                            }
                            return ex.getResult();
                        }
                    }
                }
                // Reached when callInt for int is excluded or got no builtin node; callBool is the
                // next choice for an int argument.
                if ((exclude & 0b10) == 0 /* is-not-exclude callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
                    PythonUnaryBuiltinNode callBool0_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                    if (callBool0_function__ != null) {
                        this.callBool0_function_ = (PythonUnaryBuiltinNode) super.insert(callBool0_function__);
                        this.state_ = state = state | 0b10 /* add-state_0 callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                        try {
                            lock.unlock();
                            hasLock = false;
                            return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, callBool0_function__);
                        } catch (UnexpectedResultException ex) {
                            lock.lock();
                            try {
                                exclude_ = exclude_ | 0b10 /* add-exclude callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                                state_ = state_ & 0xfffffffd /* remove-state_0 callBool(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                            } finally {
                                lock.unlock();
                            }
                            return ex.getResult();
                        }
                    }
                }
                // Last int choice. It returns Object and has no exclusion case, so once installed
                // it stays active until the uncached path replaces it.
                if ((exclude & 0b100) == 0 /* is-not-exclude callObject(VirtualFrame, int, PythonUnaryBuiltinNode) */) {
                    PythonUnaryBuiltinNode callObject0_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                    if (callObject0_function__ != null) {
                        this.callObject0_function_ = (PythonUnaryBuiltinNode) super.insert(callObject0_function__);
                        this.state_ = state = state | 0b100 /* add-state_0 callObject(VirtualFrame, int, PythonUnaryBuiltinNode) */;
                        lock.unlock();
                        hasLock = false;
                        return LookupAndCallUnaryNode.callObject(frameValue, arg0Value_, callObject0_function__);
                    }
                }
            }
            // Long arguments go through the same three-step choice on bits 3–5.
            if (arg0Value instanceof Long) {
                long arg0Value_ = (long) arg0Value;
                if ((exclude & 0b1000) == 0 /* is-not-exclude callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */) {
                    PythonUnaryBuiltinNode callInt1_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                    if (callInt1_function__ != null) {
                        this.callInt1_function_ = (PythonUnaryBuiltinNode) super.insert(callInt1_function__);
                        this.state_ = state = state | 0b1000 /* add-state_0 callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                        try {
                            lock.unlock();
                            hasLock = false;
                            return LookupAndCallUnaryNode.callInt(frameValue, arg0Value_, callInt1_function__);
                        } catch (UnexpectedResultException ex) {
                            lock.lock();
                            try {
                                exclude_ = exclude_ | 0b1000 /* add-exclude callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                                state_ = state_ & 0xfffffff7 /* remove-state_0 callInt(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                            } finally {
                                lock.unlock();
                            }
                            return ex.getResult();
                        }
                    }
                }
                if ((exclude & 0b10000) == 0 /* is-not-exclude callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */) {
                    PythonUnaryBuiltinNode callBool1_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                    if (callBool1_function__ != null) {
                        this.callBool1_function_ = (PythonUnaryBuiltinNode) super.insert(callBool1_function__);
                        this.state_ = state = state | 0b10000 /* add-state_0 callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                        try {
                            lock.unlock();
                            hasLock = false;
                            return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, callBool1_function__);
                        } catch (UnexpectedResultException ex) {
                            lock.lock();
                            try {
                                exclude_ = exclude_ | 0b10000 /* add-exclude callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                                state_ = state_ & 0xffffffef /* remove-state_0 callBool(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                            } finally {
                                lock.unlock();
                            }
                            return ex.getResult();
                        }
                    }
                }
                if ((exclude & 0b100000) == 0 /* is-not-exclude callObject(VirtualFrame, long, PythonUnaryBuiltinNode) */) {
                    PythonUnaryBuiltinNode callObject1_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                    if (callObject1_function__ != null) {
                        this.callObject1_function_ = (PythonUnaryBuiltinNode) super.insert(callObject1_function__);
                        this.state_ = state = state | 0b100000 /* add-state_0 callObject(VirtualFrame, long, PythonUnaryBuiltinNode) */;
                        lock.unlock();
                        hasLock = false;
                        return LookupAndCallUnaryNode.callObject(frameValue, arg0Value_, callObject1_function__);
                    }
                }
            }
            // Double arguments go through the same three-step choice on bits 6–8.
            if (arg0Value instanceof Double) {
                double arg0Value_ = (double) arg0Value;
                if ((exclude & 0b1000000) == 0 /* is-not-exclude callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
                    PythonUnaryBuiltinNode callInt2_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                    if (callInt2_function__ != null) {
                        this.callInt2_function_ = (PythonUnaryBuiltinNode) super.insert(callInt2_function__);
                        this.state_ = state = state | 0b1000000 /* add-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                        try {
                            lock.unlock();
                            hasLock = false;
                            return LookupAndCallUnaryNode.callInt(frameValue, arg0Value_, callInt2_function__);
                        } catch (UnexpectedResultException ex) {
                            lock.lock();
                            try {
                                exclude_ = exclude_ | 0b1000000 /* add-exclude callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                                state_ = state_ & 0xffffffbf /* remove-state_0 callInt(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                            } finally {
                                lock.unlock();
                            }
                            return ex.getResult();
                        }
                    }
                }
                if ((exclude & 0b10000000) == 0 /* is-not-exclude callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
                    PythonUnaryBuiltinNode callBool2_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                    if (callBool2_function__ != null) {
                        this.callBool2_function_ = (PythonUnaryBuiltinNode) super.insert(callBool2_function__);
                        this.state_ = state = state | 0b10000000 /* add-state_0 callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                        try {
                            lock.unlock();
                            hasLock = false;
                            return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, callBool2_function__);
                        } catch (UnexpectedResultException ex) {
                            lock.lock();
                            try {
                                exclude_ = exclude_ | 0b10000000 /* add-exclude callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                                state_ = state_ & 0xffffff7f /* remove-state_0 callBool(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                            } finally {
                                lock.unlock();
                            }
                            return ex.getResult();
                        }
                    }
                }
                if ((exclude & 0b100000000) == 0 /* is-not-exclude callObject(VirtualFrame, double, PythonUnaryBuiltinNode) */) {
                    PythonUnaryBuiltinNode callObject2_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                    if (callObject2_function__ != null) {
                        this.callObject2_function_ = (PythonUnaryBuiltinNode) super.insert(callObject2_function__);
                        this.state_ = state = state | 0b100000000 /* add-state_0 callObject(VirtualFrame, double, PythonUnaryBuiltinNode) */;
                        lock.unlock();
                        hasLock = false;
                        return LookupAndCallUnaryNode.callObject(frameValue, arg0Value_, callObject2_function__);
                    }
                }
            }
            // Boolean arguments have only callBool (bit 9) and callObject (bit 10) to choose from.
            if (arg0Value instanceof Boolean) {
                boolean arg0Value_ = (boolean) arg0Value;
                if ((exclude & 0b1000000000) == 0 /* is-not-exclude callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */) {
                    PythonUnaryBuiltinNode callBool3_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                    if (callBool3_function__ != null) {
                        this.callBool3_function_ = (PythonUnaryBuiltinNode) super.insert(callBool3_function__);
                        this.state_ = state = state | 0b1000000000 /* add-state_0 callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */;
                        try {
                            lock.unlock();
                            hasLock = false;
                            return LookupAndCallUnaryNode.callBool(frameValue, arg0Value_, callBool3_function__);
                        } catch (UnexpectedResultException ex) {
                            lock.lock();
                            try {
                                exclude_ = exclude_ | 0b1000000000 /* add-exclude callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */;
                                state_ = state_ & 0xfffffdff /* remove-state_0 callBool(VirtualFrame, boolean, PythonUnaryBuiltinNode) */;
                            } finally {
                                lock.unlock();
                            }
                            return ex.getResult();
                        }
                    }
                }
                if ((exclude & 0b10000000000) == 0 /* is-not-exclude callObject(VirtualFrame, boolean, PythonUnaryBuiltinNode) */) {
                    PythonUnaryBuiltinNode callObject3_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                    if (callObject3_function__ != null) {
                        this.callObject3_function_ = (PythonUnaryBuiltinNode) super.insert(callObject3_function__);
                        this.state_ = state = state | 0b10000000000 /* add-state_0 callObject(VirtualFrame, boolean, PythonUnaryBuiltinNode) */;
                        lock.unlock();
                        hasLock = false;
                        return LookupAndCallUnaryNode.callObject(frameValue, arg0Value_, callObject3_function__);
                    }
                }
            }
            // PNone takes callObject on bit 11 only if that path has not been excluded by the
            // switch to the uncached path.
            if ((exclude & 0b100000000000) == 0 /* is-not-exclude callObject(VirtualFrame, PNone, PythonUnaryBuiltinNode) */ && arg0Value instanceof PNone) {
                PNone arg0Value_ = (PNone) arg0Value;
                PythonUnaryBuiltinNode callObject4_function__ = (PythonUnaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                if (callObject4_function__ != null) {
                    this.callObject4_function_ = (PythonUnaryBuiltinNode) super.insert(callObject4_function__);
                    this.state_ = state = state | 0b100000000000 /* add-state_0 callObject(VirtualFrame, PNone, PythonUnaryBuiltinNode) */;
                    lock.unlock();
                    hasLock = false;
                    return LookupAndCallUnaryNode.callObject(frameValue, arg0Value_, callObject4_function__);
                }
            }
            // Cached generic path, tried unless the uncached path has replaced it. The list is
            // searched for an entry that already accepts the argument, and count13_ ends up as the
            // number of entries passed over.
            if ((exclude & 0b1000000000000) == 0 /* is-not-exclude callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
                int count13_ = 0;
                CallObject5Data s13_ = this.callObject5_cache;
                if ((state & 0b1000000000000) != 0 /* is-state_0 callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */) {
                    while (s13_ != null) {
                        if (s13_.lib_.accepts(arg0Value)) {
                            break;
                        }
                        s13_ = s13_.next_;
                        count13_++;
                    }
                }
                // No entry accepts the argument, so a new one is added only while fewer than five
                // exist. Example: with five entries count13_ is 5, the test 5 < 5 fails, s13_
                // stays null, and control reaches the uncached path.
                if (s13_ == null) {
                    if (count13_ < (5)) {
                        // The new entry takes the current head as next_, so it is prepended. Its
                        // library is created for this exact receiver, so later accepts calls
                        // recognize receivers that library was made for.
                        s13_ = (CallObject5Data) super.insert(new CallObject5Data(this.callObject5_cache));
                        s13_.lib_ = s13_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arg0Value));
                        s13_.getattr_ = s13_.insertAccessor(LookupSpecialMethodNode.create(name, ignoreDescriptorException));
                        s13_.dispatchNode_ = s13_.insertAccessor(CallUnaryMethodNode.create());
                        this.callObject5_cache = s13_;
                        this.state_ = state = state | 0b1000000000000 /* add-state_0 callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */;
                    }
                }
                // Either an existing entry matched or a new one was just made; in both cases the
                // call runs with the lock released.
                if (s13_ != null) {
                    lock.unlock();
                    hasLock = false;
                    return callObject(frameValue, arg0Value, s13_.lib_, s13_.getattr_, s13_.dispatchNode_);
                }
            }
            {
                // Uncached generic path, reached when every earlier path was skipped or the list
                // was full. Its library is dispatched with limit 1 rather than bound to one
                // receiver, so it can serve any argument.
                CallObjectUncachedData s14_ = (CallObjectUncachedData) super.insert(new CallObjectUncachedData());
                s14_.lib_ = s14_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                s14_.getattr_ = s14_.insertAccessor(LookupSpecialMethodNode.create(name, ignoreDescriptorException));
                s14_.dispatchNode_ = s14_.insertAccessor(CallUnaryMethodNode.create());
                this.callObjectUncached_cache = s14_;
                // The mask 0b1110100100100 (bits 2, 5, 8, 10, 11, 12) excludes every callObject
                // path and the cached list, so none of them is chosen again. callInt and callBool
                // bits are left as they are.
                this.exclude_ = exclude = exclude | 0b1110100100100 /* add-exclude callObject(VirtualFrame, int, PythonUnaryBuiltinNode) || callObject(VirtualFrame, long, PythonUnaryBuiltinNode) || callObject(VirtualFrame, double, PythonUnaryBuiltinNode) || callObject(VirtualFrame, boolean, PythonUnaryBuiltinNode) || callObject(VirtualFrame, PNone, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */;
                // Dropping the list releases its entries, and countCaches reports 0 from now on.
                this.callObject5_cache = null;
                // 0xffffe2db is the complement of those same six bits, so they are cleared from
                // state_ while bit 13 is set. Example: state 0b1000000000100 (bits 2 and 12)
                // becomes 0b10000000000000.
                this.state_ = state = state & 0xffffe2db /* remove-state_0 callObject(VirtualFrame, int, PythonUnaryBuiltinNode) || callObject(VirtualFrame, long, PythonUnaryBuiltinNode) || callObject(VirtualFrame, double, PythonUnaryBuiltinNode) || callObject(VirtualFrame, boolean, PythonUnaryBuiltinNode) || callObject(VirtualFrame, PNone, PythonUnaryBuiltinNode) || callObject(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */ | 0b10000000000000 /* add-state_0 callObjectUncached(VirtualFrame, Object, PythonObjectLibrary, LookupSpecialMethodNode, CallUnaryMethodNode) */;
                lock.unlock();
                hasLock = false;
                return callObjectUncached(frameValue, arg0Value, s14_.lib_, s14_.getattr_, s14_.dispatchNode_);
            }
        } finally {
            // Only a node that was already specialized before this call can report polymorphism.
            // Moving from the initial state with nothing excluded is not reported.
            if ((oldState != 0 || oldExclude != 0)) {
                checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
            }
            // Releases the lock on exits where it was not already released, such as an exception
            // thrown while a node was being created.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports to the runtime when this specialization changed anything compared with the snapshot
     * taken before it: a different state_, a different exclude_, or a longer list. Example: adding
     * a second list entry leaves state_ unchanged but raises the count from 1 to 2, which still
     * triggers the report.
     */
    private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
        int newState = state_;
        int newExclude = exclude_;
        if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || oldCacheCount < countCaches()) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Length of the cached generic list, found by walking next_. It is 0 when the list is absent,
     * including after the switch to the uncached path.
     */
    private int countCaches() {
        int cacheCount = 0;
        for (CallObject5Data s13_ = this.callObject5_cache; s13_ != null; s13_ = s13_.next_) {
            cacheCount++;
        }
        return cacheCount;
    }

    /**
     * state & (state - 1) clears the lowest set bit, so the result is 0 exactly when one path is
     * active. Example: 0b100 gives 0b100 & 0b011 = 0 (one path), while 0b110 gives 0b100 (two
     * paths). A single path counts as monomorphic unless it is the cached list holding two or more
     * entries.
     */
    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        }
        if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
            CallObject5Data s13_ = this.callObject5_cache;
            if (s13_ == null || s13_.next_ == null) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Unboxes a result for the boolean entry points. Any other value is carried in
     * UnexpectedResultException, so the caller can still obtain it.
     */
    private static boolean expectBoolean(Object value) throws UnexpectedResultException {
        if (value instanceof Boolean) {
            return (boolean) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    /**
     * Same contract as expectBoolean, for the double entry points.
     */
    private static double expectDouble(Object value) throws UnexpectedResultException {
        if (value instanceof Double) {
            return (double) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    /**
     * Same contract as expectBoolean, for the int entry points; a Long is not narrowed and is
     * thrown like any other non-Integer.
     */
    private static int expectInteger(Object value) throws UnexpectedResultException {
        if (value instanceof Integer) {
            return (int) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    /**
     * Same contract as expectBoolean, for the long entry points; an Integer is not widened and is
     * thrown like any other non-Long.
     */
    private static long expectLong(Object value) throws UnexpectedResultException {
        if (value instanceof Long) {
            return (long) value;
        } else {
            throw new UnexpectedResultException(value);
        }
    }

    /**
     * One entry of the cached generic list. It holds the receiver library it was created for, a
     * lookup for this node's method name and the call node, with next_ linking to older entries.
     * Being a Node lets its children be adopted into the tree.
     */
    @GeneratedBy(LookupAndCallUnaryNode.class)
    private static final class CallObject5Data extends Node {

        @Child CallObject5Data next_;
        @Child PythonObjectLibrary lib_;
        @Child LookupSpecialMethodNode getattr_;
        @Child CallUnaryMethodNode dispatchNode_;

        CallObject5Data(CallObject5Data next_) {
            this.next_ = next_;
        }

        /**
         * Reports NONE so that only the owning node's cost is counted.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Exposes insert so the owner can adopt children into this entry rather than into itself.
         * The adopted node is returned, typed as passed in.
         */
        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) insert(node);
        }

    }
    /**
     * Holds the same children as a list entry but has no next_, because only one exists. Its
     * library is the dispatched one rather than a receiver-bound one.
     */
    @GeneratedBy(LookupAndCallUnaryNode.class)
    private static final class CallObjectUncachedData extends Node {

        @Child PythonObjectLibrary lib_;
        @Child LookupSpecialMethodNode getattr_;
        @Child CallUnaryMethodNode dispatchNode_;

        CallObjectUncachedData() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) insert(node);
        }

    }

    /**
     * Factory for the node; the constructor is private, so this is the only way to build one.
     */
    public static LookupAndCallUnaryNode create(String name, Supplier<NoAttributeHandler> handlerFactory, boolean ignoreDescriptorException) {
        return new LookupAndCallUnaryNodeGen(name, handlerFactory, ignoreDescriptorException);
    }

    /**
     * Variant in which the special-method name is the second argument of each call instead of a
     * constructor field. It has two paths. Bit 0 of state_ is a list of at most two entries, each
     * with a receiver-bound library. Bit 1 is a single entry that obtains an uncached library on
     * every call behind a boundary.
     */
    @GeneratedBy(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.class)
    public static final class LookupAndCallUnaryDynamicNodeGen extends LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode {

        /**
         * Shared instance returned by getUncached. It keeps no state, so one instance serves every
         * caller.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 is the cached list and bit 1 the boundary path. exclude_ only ever gains bit 0,
         * set when the list overflows and is abandoned.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        @CompilerDirectives.CompilationFinal private volatile int exclude_;
        @Child private Object0Data object0_cache;
        @Child private Object1Data object1_cache;

        private LookupAndCallUnaryDynamicNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object executeObject(Object arg0Value, String arg1Value) {
            int state = state_;
            // A state of 0 means nothing is installed yet, so both bit tests are skipped and
            // specialization runs directly.
            if (state != 0 /* is-active object0([Object, String], [PythonObjectLibrary, LookupSpecialMethodNode$Dynamic, CallUnaryMethodNode, ConditionProfile]); object1Boundary([Object, String], [PythonObjectLibrary, LookupSpecialMethodNode$Dynamic, CallUnaryMethodNode, ConditionProfile]) */) {
                if ((state & 0b1) != 0 /* is-state_0 object0(Object, String, PythonObjectLibrary, LookupSpecialMethodNode$Dynamic, CallUnaryMethodNode, ConditionProfile) */) {
                    for (Object0Data s1_ = this.object0_cache; s1_ != null; s1_ = s1_.next_) {
                        // Lookup over at most two entries, unrolled by ExplodeLoop. The first
                        // accepting library is used with that entry's lookup, call node and
                        // profile.
                        if (s1_.lib_.accepts(arg0Value)) {
                            return doObject(arg0Value, arg1Value, s1_.lib_, s1_.getattr_, s1_.dispatchNode_, s1_.profile_);
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-state_0 object1Boundary(Object, String, PythonObjectLibrary, LookupSpecialMethodNode$Dynamic, CallUnaryMethodNode, ConditionProfile) */) {
                    Object1Data s2_ = this.object1_cache;
                    if (s2_ != null) {
                        // The boundary path runs in a separate method that is kept out of compiled
                        // code, since it obtains a fresh uncached library on each call.
                        return object1Boundary(state, s2_, arg0Value, arg1Value);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * Runs outside partial evaluation. The encapsulating node is set to this node for the
         * duration of the call, so uncached code can find a node context. The previous value is
         * restored in finally, even if doObject throws.
         */
        @CompilerDirectives.TruffleBoundary
        private Object object1Boundary(int state, Object1Data s2_, Object arg0Value, String arg1Value) {
            com.oracle.truffle.api.nodes.EncapsulatingNodeReference encapsulating_ = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
            com.oracle.truffle.api.nodes.Node prev_ = encapsulating_.set(this);
            try {
                // Fetched on every call, so no library node is ever stored for the boundary path.
                PythonObjectLibrary lib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                return doObject(arg0Value, arg1Value, lib__, s2_.getattr_, s2_.dispatchNode_, s2_.profile_);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Under the node lock, adds a list entry for an unseen receiver while fewer than two
         * entries exist. Otherwise it switches to the boundary path, and the list path is excluded
         * from then on. The call itself always runs with the lock released.
         */
        private Object executeAndSpecialize(Object arg0Value, String arg1Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                // exclude_ only ever holds the bit for the list path, so any non-zero value means
                // the list was abandoned.
                if (exclude == 0 /* is-not-exclude object0(Object, String, PythonObjectLibrary, LookupSpecialMethodNode$Dynamic, CallUnaryMethodNode, ConditionProfile) */) {
                    int count1_ = 0;
                    Object0Data s1_ = this.object0_cache;
                    if ((state & 0b1) != 0 /* is-state_0 object0(Object, String, PythonObjectLibrary, LookupSpecialMethodNode$Dynamic, CallUnaryMethodNode, ConditionProfile) */) {
                        while (s1_ != null) {
                            if (s1_.lib_.accepts(arg0Value)) {
                                break;
                            }
                            s1_ = s1_.next_;
                            count1_++;
                        }
                    }
                    if (s1_ == null) {
                        // Example: with entries for two receivers already present, count1_ is 2,
                        // the test 2 < 2 fails, and the boundary path is installed instead.
                        if (count1_ < (2)) {
                            s1_ = (Object0Data) super.insert(new Object0Data(this.object0_cache));
                            // A library bound to this receiver, so later accepts calls recognize
                            // receivers it was made for.
                            s1_.lib_ = s1_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arg0Value));
                            s1_.getattr_ = s1_.insertAccessor(LookupSpecialMethodNode.Dynamic.create());
                            s1_.dispatchNode_ = s1_.insertAccessor(CallUnaryMethodNode.create());
                            // Each entry gets its own binary profile, so branch statistics are
                            // kept apart for each entry.
                            s1_.profile_ = ConditionProfile.createBinaryProfile();
                            this.object0_cache = s1_;
                            this.state_ = state = state | 0b1 /* add-state_0 object0(Object, String, PythonObjectLibrary, LookupSpecialMethodNode$Dynamic, CallUnaryMethodNode, ConditionProfile) */;
                        }
                    }
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doObject(arg0Value, arg1Value, s1_.lib_, s1_.getattr_, s1_.dispatchNode_, s1_.profile_);
                    }
                }
                // lib__ is filled inside the try, after the encapsulating node has been set to
                // this node.
                PythonObjectLibrary lib__ = null;
                com.oracle.truffle.api.nodes.EncapsulatingNodeReference encapsulating_ = com.oracle.truffle.api.nodes.EncapsulatingNodeReference.getCurrent();
                com.oracle.truffle.api.nodes.Node prev_ = encapsulating_.set(this);
                try {
                    {
                        Object1Data s2_ = (Object1Data) super.insert(new Object1Data());
                        lib__ = (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                        s2_.getattr_ = s2_.insertAccessor(LookupSpecialMethodNode.Dynamic.create());
                        s2_.dispatchNode_ = s2_.insertAccessor(CallUnaryMethodNode.create());
                        s2_.profile_ = ConditionProfile.createBinaryProfile();
                        this.object1_cache = s2_;
                        // Excluding the list path and clearing its entries sends later calls
                        // straight to the boundary path, as state_ swaps bit 0 for bit 1. Example:
                        // state 0b1 becomes 0b10.
                        this.exclude_ = exclude = exclude | 0b1 /* add-exclude object0(Object, String, PythonObjectLibrary, LookupSpecialMethodNode$Dynamic, CallUnaryMethodNode, ConditionProfile) */;
                        this.object0_cache = null;
                        this.state_ = state = state & 0xfffffffe /* remove-state_0 object0(Object, String, PythonObjectLibrary, LookupSpecialMethodNode$Dynamic, CallUnaryMethodNode, ConditionProfile) */ | 0b10 /* add-state_0 object1Boundary(Object, String, PythonObjectLibrary, LookupSpecialMethodNode$Dynamic, CallUnaryMethodNode, ConditionProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return doObject(arg0Value, arg1Value, lib__, s2_.getattr_, s2_.dispatchNode_, s2_.profile_);
                    }
                } finally {
                    // Restores the previous encapsulating node on every exit from the
                    // specialization, including exceptions.
                    encapsulating_.set(prev_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same rule as the outer node: uninitialized at 0, monomorphic with one active path and at
         * most one list entry, polymorphic otherwise.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) == 0) {
                Object0Data s1_ = this.object0_cache;
                if (s1_ == null || s1_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Factory for a specializing instance that starts with state 0.
         */
        public static LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode create() {
            return new LookupAndCallUnaryDynamicNodeGen();
        }

        /**
         * Returns the shared stateless instance rather than creating a new node.
         */
        public static LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getUncached() {
            return UNCACHED;
        }

        /**
         * Entry of the dynamic node's cached list. profile_ is compilation-final because the
         * profile object is assigned once when the entry is created.
         */
        @GeneratedBy(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.class)
        private static final class Object0Data extends Node {

            @Child Object0Data next_;
            @Child PythonObjectLibrary lib_;
            @Child LookupSpecialMethodNode.Dynamic getattr_;
            @Child CallUnaryMethodNode dispatchNode_;
            @CompilerDirectives.CompilationFinal ConditionProfile profile_;

            Object0Data(Object0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }
        /**
         * Data for the boundary path. It has no library field because the library is obtained
         * uncached on each call.
         */
        @GeneratedBy(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.class)
        private static final class Object1Data extends Node {

            @Child LookupSpecialMethodNode.Dynamic getattr_;
            @Child CallUnaryMethodNode dispatchNode_;
            @CompilerDirectives.CompilationFinal ConditionProfile profile_;

            Object1Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }
        /**
         * Stateless variant that runs every call with the uncached library, lookup, call node and
         * profile.
         */
        @GeneratedBy(LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.class)
        private static final class Uncached extends LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object executeObject(Object arg0Value, String arg1Value) {
                // The boundary keeps this call out of compiled code. Every helper passed to
                // doObject is an uncached instance, so nothing is specialized or stored.
                return doObject(arg0Value, arg1Value, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value), LookupSpecialMethodNode.Dynamic.getUncached(), CallUnaryMethodNode.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            public NodeCost getCost() {
                // Reported as MEGAMORPHIC because it handles any receiver without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Returning false keeps this shared singleton from being inserted as a child of any
             * tree, which would tie it to a single parent.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

        }

    }

}
