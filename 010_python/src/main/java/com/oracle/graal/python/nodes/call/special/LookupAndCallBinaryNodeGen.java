/*
 * Dispatches a binary operation on two operands to the first active specialization whose operand
 * types match. Each specialization is one bit in state_. The primitive ones call a builtin node
 * cached in a child field. The object ones use per-receiver libraries and lookup nodes, or
 * dispatched forms once their list is full. When nothing active fits, control leaves compiled code
 * and executeAndSpecialize, holding the node lock, picks a specialization in a fixed order,
 * publishes its bit and calls it. A specialization whose typed result fails with
 * UnexpectedResultException is recorded in exclude_, cleared from state_ and never reinstalled,
 * while the typed execute methods defer to executeObject once any object-level bit is set.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.graal.python.util.Supplier;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Node holding one builtin child per primitive specialization plus the object caches. Every write
 * to state_, exclude_ and the child fields happens while getLock() is held. The fast paths only
 * read these fields, taking one snapshot of state_ per call.
 */
@GeneratedBy(LookupAndCallBinaryNode.class)
public final class LookupAndCallBinaryNodeGen extends LookupAndCallBinaryNode {

    /**
     * Resolved once for the class. create(receiver) yields a library node specialized to that
     * receiver and used by one cache entry, while createDispatched(1) yields a node usable for any
     * receiver, used by the uncached forms.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    // one bit per specialization: state_ marks active ones, exclude_ marks ones that may no longer be used
    @CompilerDirectives.CompilationFinal private volatile int state_;
    /**
     * Bit layout: bits 0 to 16 are the primitive specializations, in the order
     * executeAndSpecialize tries them. Bit 17 is the cached object path, bit 18 its uncached form,
     * bit 19 the cached reversible path and bit 20 its uncached form. In exclude_, bits 0 to 16
     * mean the same, bit 17 stops new cached object entries and bit 18 stops new cached reversible
     * entries. Bits are only ever OR-ed into exclude_, so an exclusion is permanent for this node.
     */
    @CompilerDirectives.CompilationFinal private volatile int exclude_;
    /**
     * Builtin for the boolean-returning call on two Java booleans, state bit 0. It is stored the
     * first time executeAndSpecialize gets a non-null builtin for that operand pair. The fields
     * below follow the same pattern, each tied to one bit, one operand-type pair and one result
     * type.
     */
    @Child private PythonBinaryBuiltinNode callBoolean0_function_;
    /**
     * Bit 1: int-returning call on two booleans, tried only after bit 0 for the same operands.
     */
    @Child private PythonBinaryBuiltinNode callInt0_function_;
    /**
     * Bit 2: int-returning call on two ints.
     */
    @Child private PythonBinaryBuiltinNode callInt1_function_;
    /**
     * Bit 3: boolean-returning call on two ints.
     */
    @Child private PythonBinaryBuiltinNode callBoolean1_function_;
    /**
     * Bit 4: long-returning call on two ints.
     */
    @Child private PythonBinaryBuiltinNode callLong0_function_;
    /**
     * Bit 5: long-returning call on two longs.
     */
    @Child private PythonBinaryBuiltinNode callLong1_function_;
    /**
     * Bit 6: boolean-returning call on two longs.
     */
    @Child private PythonBinaryBuiltinNode callBoolean2_function_;
    /**
     * Bit 7: boolean-returning call on an int and a double. The builtin is looked up from the
     * double operand.
     */
    @Child private PythonBinaryBuiltinNode callBoolean3_function_;
    /**
     * Bit 8: boolean-returning call on a double and an int.
     */
    @Child private PythonBinaryBuiltinNode callBoolean4_function_;
    /**
     * Bit 9: double-returning call on an int and a double.
     */
    @Child private PythonBinaryBuiltinNode callDouble0_function_;
    /**
     * Bit 10: double-returning call on a double and an int.
     */
    @Child private PythonBinaryBuiltinNode callDouble1_function_;
    /**
     * Bit 11: boolean-returning call on a long and a double.
     */
    @Child private PythonBinaryBuiltinNode callBoolean5_function_;
    /**
     * Bit 12: boolean-returning call on a double and a long.
     */
    @Child private PythonBinaryBuiltinNode callBoolean6_function_;
    /**
     * Bit 13: double-returning call on a long and a double.
     */
    @Child private PythonBinaryBuiltinNode callDouble2_function_;
    /**
     * Bit 14: double-returning call on a double and a long.
     */
    @Child private PythonBinaryBuiltinNode callDouble3_function_;
    /**
     * Bit 15: double-returning call on two doubles.
     */
    @Child private PythonBinaryBuiltinNode callDouble4_function_;
    /**
     * Bit 16: boolean-returning call on two doubles, tried after bit 15 for the same operands.
     */
    @Child private PythonBinaryBuiltinNode callBoolean7_function_;
    /**
     * Head of the bit-17 list, newest entry first, holding at most five entries. Each entry pairs
     * a library specialized to one left operand with its own lookup node for name. It is filled
     * only when isReversible() is false and is set to null when the uncached form takes over.
     */
    @Child private LookupAndCallBinaryNodeGen.CallObjectData callObject_cache;
    /**
     * Dispatched library for the left operand on the bit-18 path. It is created once when the
     * bit-17 list can no longer grow.
     */
    @Child private PythonObjectLibrary callObjectUncached_libLeft_;
    /**
     * Lookup node for name used with the dispatched library on the bit-18 path.
     */
    @Child private LookupSpecialMethodNode callObjectUncached_getattr_;
    /**
     * Head of the bit-19 list for reversible nodes, holding at most five entries. An entry matches
     * only when both of its libraries accept their operand.
     */
    @Child private LookupAndCallBinaryNodeGen.CallObjectRData callObjectR_cache;
    /**
     * Single holder for the bit-20 path, the reversible counterpart of bit 18, holding dispatched
     * libraries for both operands.
     */
    @Child private LookupAndCallBinaryNodeGen.CallObjectRUncachedData callObjectRUncached_cache;

    /**
     * Private so that instances are made through create. All arguments go to the parent class,
     * which owns name, rname and the flags read during specialization.
     */
    private LookupAndCallBinaryNodeGen(String name, String rname, Supplier<NotImplementedHandler> handlerFactory, boolean alwaysCheckReverse, boolean ignoreDescriptorException) {
        super(name, rname, handlerFactory, alwaysCheckReverse, ignoreDescriptorException);
    }

    /**
     * Fast path for boxed operands. It reads state_ once so that every test in this call sees the
     * same snapshot, even if another thread specializes meanwhile. It then tries active
     * specializations in the same order executeAndSpecialize installs them. Group masks such as
     * 0b11, covering bits 0 and 1, skip the instanceof tests when no specialization of that group
     * is active. The ExplodeLoop annotation lets compiled code unroll the walks over the two cache
     * lists.
     */
    @Override
    @ExplodeLoop
    public Object executeObject(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
        int state_0 = state_;
        // Both boolean-pair specializations share these type tests. With state 0b11, callBoolean
        // is tried first and returns, so callInt runs here only when bit 0 is clear.
        if ((state_0 & 0b11) != 0 && arg0Value instanceof Boolean) {
            boolean arg0Value_ = (boolean) arg0Value;
            if (arg1Value instanceof Boolean) {
                boolean arg1Value_ = (boolean) arg1Value;
                if ((state_0 & 0b1) != 0) {
                    assert callBoolean0_function_ != null;
                    try {
                        return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean0_function_);
                    } catch (UnexpectedResultException ex) {
                        // callBoolean could not deliver its declared boolean result, and the value
                        // it did produce travels in the exception. Under the lock the
                        // specialization is excluded and its bit cleared, so later calls fall
                        // through to other candidates, and the carried value becomes this call's
                        // result.
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            exclude_ = exclude_ | 0b1;
                            // 0xfffffffe keeps every bit except bit 0; for example 0b11 becomes
                            // 0b10. The live field is written rather than state_0, so only later
                            // calls see the removal.
                            state_ = state_ & 0xfffffffe;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
                // Reached for two booleans only when bit 0 is clear in the snapshot. Its failure
                // handling mirrors the block above with bit 1 and mask 0xfffffffd.
                if ((state_0 & 0b10) != 0) {
                    assert callInt0_function_ != null;
                    try {
                        return callInt(frameValue, arg0Value_, arg1Value_, callInt0_function_);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            exclude_ = exclude_ | 0b10;
                            state_ = state_ & 0xfffffffd;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
            }
        }
        // Mask 0b11100 covers bits 2 to 4, the three specializations on two ints. Inside the group
        // they are tried as int result, then boolean, then long.
        if ((state_0 & 0b11100) != 0 && arg0Value instanceof Integer) {
            int arg0Value_ = (int) arg0Value;
            if (arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                if ((state_0 & 0b100) != 0) {
                    assert callInt1_function_ != null;
                    try {
                        return callInt(frameValue, arg0Value_, arg1Value_, callInt1_function_);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            exclude_ = exclude_ | 0b100;
                            // 0xfffffffb clears bit 2 only; for example 0b10100 becomes 0b10000.
                            state_ = state_ & 0xfffffffb;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
                if ((state_0 & 0b1000) != 0) {
                    assert callBoolean1_function_ != null;
                    try {
                        return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean1_function_);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            exclude_ = exclude_ | 0b1000;
                            state_ = state_ & 0xfffffff7;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
                // Reached for two ints only when bits 2 and 3 are clear in the snapshot. The long
                // result is returned boxed through the Object signature.
                if ((state_0 & 0b10000) != 0) {
                    assert callLong0_function_ != null;
                    try {
                        return callLong(frameValue, arg0Value_, arg1Value_, callLong0_function_);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            exclude_ = exclude_ | 0b10000;
                            state_ = state_ & 0xffffffef;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
            }
        }
        // Mask 0b1100000 covers bits 5 and 6, the two specializations on two longs, with the long
        // result tried before the boolean one.
        if ((state_0 & 0b1100000) != 0 && arg0Value instanceof Long) {
            long arg0Value_ = (long) arg0Value;
            if (arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                if ((state_0 & 0b100000) != 0) {
                    assert callLong1_function_ != null;
                    try {
                        return callLong(frameValue, arg0Value_, arg1Value_, callLong1_function_);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            exclude_ = exclude_ | 0b100000;
                            state_ = state_ & 0xffffffdf;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
                if ((state_0 & 0b1000000) != 0) {
                    assert callBoolean2_function_ != null;
                    try {
                        return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean2_function_);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            exclude_ = exclude_ | 0b1000000;
                            state_ = state_ & 0xffffffbf;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
            }
        }
        // Each mixed-type pair has its own single specialization, so the group mask and the bit
        // test coincide and only the right operand type is checked inside.
        if ((state_0 & 0b10000000) != 0 && arg0Value instanceof Integer) {
            int arg0Value_ = (int) arg0Value;
            if (arg1Value instanceof Double) {
                double arg1Value_ = (double) arg1Value;
                assert callBoolean3_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean3_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10000000;
                        state_ = state_ & 0xffffff7f;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
        }
        // Double left with int right, boolean result. The type tests are the mirror of the block
        // above.
        if ((state_0 & 0b100000000) != 0 && arg0Value instanceof Double) {
            double arg0Value_ = (double) arg0Value;
            if (arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                assert callBoolean4_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean4_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b100000000;
                        state_ = state_ & 0xfffffeff;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
        }
        // Uses the same type tests as bit 7. When bits 7 and 9 are both active for an int and a
        // double, the boolean variant returns first, so this double variant runs only once bit 7
        // is clear.
        if ((state_0 & 0b1000000000) != 0 && arg0Value instanceof Integer) {
            int arg0Value_ = (int) arg0Value;
            if (arg1Value instanceof Double) {
                double arg1Value_ = (double) arg1Value;
                assert callDouble0_function_ != null;
                try {
                    return callDouble(frameValue, arg0Value_, arg1Value_, callDouble0_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1000000000;
                        state_ = state_ & 0xfffffdff;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
        }
        // Double left with int right, double result. It is reachable only when bit 8 is clear, for
        // the same reason as above.
        if ((state_0 & 0b10000000000) != 0 && arg0Value instanceof Double) {
            double arg0Value_ = (double) arg0Value;
            if (arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                assert callDouble1_function_ != null;
                try {
                    return callDouble(frameValue, arg0Value_, arg1Value_, callDouble1_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10000000000;
                        state_ = state_ & 0xfffffbff;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
        }
        // Long left with double right, boolean result.
        if ((state_0 & 0b100000000000) != 0 && arg0Value instanceof Long) {
            long arg0Value_ = (long) arg0Value;
            if (arg1Value instanceof Double) {
                double arg1Value_ = (double) arg1Value;
                assert callBoolean5_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean5_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b100000000000;
                        state_ = state_ & 0xfffff7ff;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
        }
        // Double left with long right, boolean result.
        if ((state_0 & 0b1000000000000) != 0 && arg0Value instanceof Double) {
            double arg0Value_ = (double) arg0Value;
            if (arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                assert callBoolean6_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean6_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1000000000000;
                        state_ = state_ & 0xffffefff;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
        }
        // Long left with double right, double result. It is reached only when bit 11 is clear.
        if ((state_0 & 0b10000000000000) != 0 && arg0Value instanceof Long) {
            long arg0Value_ = (long) arg0Value;
            if (arg1Value instanceof Double) {
                double arg1Value_ = (double) arg1Value;
                assert callDouble2_function_ != null;
                try {
                    return callDouble(frameValue, arg0Value_, arg1Value_, callDouble2_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10000000000000;
                        state_ = state_ & 0xffffdfff;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
        }
        // Mask 0b11100000000000000 covers bits 14 to 16, all needing a double left operand. The
        // inner masks split on the right operand: long for bit 14, and double for bits 15 and 16.
        if ((state_0 & 0b11100000000000000) != 0 && arg0Value instanceof Double) {
            double arg0Value_ = (double) arg0Value;
            if ((state_0 & 0b100000000000000) != 0 && arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                assert callDouble3_function_ != null;
                try {
                    return callDouble(frameValue, arg0Value_, arg1Value_, callDouble3_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b100000000000000;
                        // 0xffffbfff clears bit 14 only, leaving any active bits 15 and 16 for
                        // two-double operands untouched.
                        state_ = state_ & 0xffffbfff;
                    } finally {
                        lock.unlock();
                    }
                    return ex.getResult();
                }
            }
            // Mask 0b11000000000000000 covers bits 15 and 16. For two doubles, the
            // double-returning call is tried before the boolean one.
            if ((state_0 & 0b11000000000000000) != 0 && arg1Value instanceof Double) {
                double arg1Value_ = (double) arg1Value;
                if ((state_0 & 0b1000000000000000) != 0) {
                    assert callDouble4_function_ != null;
                    try {
                        return callDouble(frameValue, arg0Value_, arg1Value_, callDouble4_function_);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            exclude_ = exclude_ | 0b1000000000000000;
                            state_ = state_ & 0xffff7fff;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
                if ((state_0 & 0b10000000000000000) != 0) {
                    assert callBoolean7_function_ != null;
                    try {
                        return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean7_function_);
                    } catch (UnexpectedResultException ex) {
                        Lock lock = getLock();
                        lock.lock();
                        try {
                            exclude_ = exclude_ | 0b10000000000000000;
                            state_ = state_ & 0xfffeffff;
                        } finally {
                            lock.unlock();
                        }
                        return ex.getResult();
                    }
                }
            }
        }
        // Mask 0b111100000000000000000 covers bits 17 to 20, the object-level paths. They accept
        // any operand types, so they are tested only after every primitive specialization has
        // declined.
        if ((state_0 & 0b111100000000000000000) != 0) {
            if ((state_0 & 0b100000000000000000) != 0) {
                // Walks the entries newest first and uses the first whose library accepts the left
                // operand. If none accepts, control moves on to the other object paths and finally
                // to specialization.
                for (LookupAndCallBinaryNodeGen.CallObjectData s0_ = callObject_cache; s0_ != null; s0_ = s0_.next_) {
                    if (s0_.libLeft_.accepts(arg0Value)) {
                        assert !isReversible();
                        return callObject(frameValue, arg0Value, arg1Value, s0_.libLeft_, s0_.getattr_);
                    }
                }
            }
            // Bit 18 replaces the whole bit-17 list with a dispatched library, so it needs no
            // acceptance test and takes any left operand.
            if ((state_0 & 0b1000000000000000000) != 0) {
                assert !isReversible();
                return callObjectUncached(frameValue, arg0Value, arg1Value, callObjectUncached_libLeft_, callObjectUncached_getattr_);
            }
            if ((state_0 & 0b10000000000000000000) != 0) {
                // Reversible entries are chosen only when both the left and the right library
                // accept their operands. An entry matching just one side is skipped.
                for (LookupAndCallBinaryNodeGen.CallObjectRData s3_ = callObjectR_cache; s3_ != null; s3_ = s3_.next_) {
                    if (s3_.libLeft_.accepts(arg0Value) && s3_.libRight_.accepts(arg1Value)) {
                        assert isReversible();
                        return callObjectR(frameValue, arg0Value, arg1Value, s3_.getattr_, s3_.getattrR_, s3_.libLeft_, s3_.libRight_, s3_.isSameTypeNode_, s3_.isSubtype_, s3_.hasLeftCallable_, s3_.hasRightCallable_, s3_.notImplementedProfile_, s3_.hasEnclosingBuiltin_, s3_.noLeftBuiltinClassType_, s3_.noRightBuiltinClassType_, s3_.gotResultBranch_);
                    }
                }
            }
            if ((state_0 & 0b100000000000000000000) != 0) {
                // The holder is read into a local once. executeAndSpecialize stores it before
                // publishing bit 20, so a snapshot showing bit 20 finds it stored.
                LookupAndCallBinaryNodeGen.CallObjectRUncachedData s4_ = callObjectRUncached_cache;
                if (s4_ != null) {
                    assert isReversible();
                    return callObjectRUncached(frameValue, arg0Value, arg1Value, s4_.getattr_, s4_.getattrR_, s4_.libLeft_, s4_.libRight_, s4_.isSameTypeNode_, s4_.isSubtype_, s4_.hasLeftCallable_, s4_.hasRightCallable_, s4_.notImplementedProfile_, s4_.hasEnclosingBuiltin_, s4_.noLeftBuiltinClassType_, s4_.noRightBuiltinClassType_, s4_.gotResultBranch_);
                }
            }
        }
        // No active specialization matched these operands. Compiled code for this node is
        // invalidated, since its assumptions about state_ no longer cover these inputs, and
        // specialization continues in the interpreter.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value, arg1Value);
    }

    /**
     * Boolean-typed entry for boxed operands. Once any object path is active, it goes through
     * executeObject and unboxes with expectBoolean. Otherwise only the boolean-returning
     * specializations are tried, bits 0, 3, 6, 7, 8, 11, 12 and 16; the int, long and double ones
     * are skipped because their results could not satisfy this return type.
     */
    @Override
    public boolean executeBool(VirtualFrame frameValue, Object arg0Value, Object arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b1) != 0 && arg0Value instanceof Boolean) {
            boolean arg0Value_ = (boolean) arg0Value;
            if (arg1Value instanceof Boolean) {
                boolean arg1Value_ = (boolean) arg1Value;
                assert callBoolean0_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean0_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1;
                        state_ = state_ & 0xfffffffe;
                    } finally {
                        lock.unlock();
                    }
                    // Unlike executeObject, the carried value must still be a Boolean here. If it
                    // is not, expectBoolean passes it to the caller inside a new
                    // UnexpectedResultException.
                    return expectBoolean(ex.getResult());
                }
            }
        }
        // Only bit 3 is relevant for two ints here, since bits 2 and 4 return int and long.
        if ((state_0 & 0b1000) != 0 && arg0Value instanceof Integer) {
            int arg0Value_ = (int) arg0Value;
            if (arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                assert callBoolean1_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean1_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1000;
                        state_ = state_ & 0xfffffff7;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
        }
        // Only bit 6 is relevant for two longs, since bit 5 returns long.
        if ((state_0 & 0b1000000) != 0 && arg0Value instanceof Long) {
            long arg0Value_ = (long) arg0Value;
            if (arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                assert callBoolean2_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean2_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1000000;
                        state_ = state_ & 0xffffffbf;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
        }
        if ((state_0 & 0b10000000) != 0 && arg0Value instanceof Integer) {
            int arg0Value_ = (int) arg0Value;
            if (arg1Value instanceof Double) {
                double arg1Value_ = (double) arg1Value;
                assert callBoolean3_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean3_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10000000;
                        state_ = state_ & 0xffffff7f;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
        }
        if ((state_0 & 0b100000000) != 0 && arg0Value instanceof Double) {
            double arg0Value_ = (double) arg0Value;
            if (arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                assert callBoolean4_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean4_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b100000000;
                        state_ = state_ & 0xfffffeff;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
        }
        if ((state_0 & 0b100000000000) != 0 && arg0Value instanceof Long) {
            long arg0Value_ = (long) arg0Value;
            if (arg1Value instanceof Double) {
                double arg1Value_ = (double) arg1Value;
                assert callBoolean5_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean5_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b100000000000;
                        state_ = state_ & 0xfffff7ff;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
        }
        // Mask 0b10001000000000000 combines bits 12 and 16, the two boolean specializations whose
        // left operand is a double. The inner tests then pick by the right operand's type.
        if ((state_0 & 0b10001000000000000) != 0 && arg0Value instanceof Double) {
            double arg0Value_ = (double) arg0Value;
            if ((state_0 & 0b1000000000000) != 0 && arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                assert callBoolean6_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean6_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b1000000000000;
                        state_ = state_ & 0xffffefff;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
            if ((state_0 & 0b10000000000000000) != 0 && arg1Value instanceof Double) {
                double arg1Value_ = (double) arg1Value;
                assert callBoolean7_function_ != null;
                try {
                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean7_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10000000000000000;
                        state_ = state_ & 0xfffeffff;
                    } finally {
                        lock.unlock();
                    }
                    return expectBoolean(ex.getResult());
                }
            }
        }
        // Specializes and unboxes the result. If the chosen path returned something other than a
        // Boolean, the caller gets that value inside UnexpectedResultException and must fall back
        // to the boxed result.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Entry for unboxed booleans, so no type tests are needed and only bit 0 is checked. The
     * operands are boxed only on the executeObject and specialization routes.
     */
    @Override
    public boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b1) != 0) {
            assert callBoolean0_function_ != null;
            try {
                return callBoolean(frameValue, arg0Value, arg1Value, callBoolean0_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1;
                    state_ = state_ & 0xfffffffe;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed doubles with a boolean result map only to bit 16. Bit 15 takes the same operands but
     * returns double.
     */
    @Override
    public boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b10000000000000000) != 0) {
            assert callBoolean7_function_ != null;
            try {
                return callBoolean(frameValue, arg0Value, arg1Value, callBoolean7_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b10000000000000000;
                    state_ = state_ & 0xfffeffff;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed double and int with a boolean result map only to bit 8.
     */
    @Override
    public boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b100000000) != 0) {
            assert callBoolean4_function_ != null;
            try {
                return callBoolean(frameValue, arg0Value, arg1Value, callBoolean4_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b100000000;
                    state_ = state_ & 0xfffffeff;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed double and long with a boolean result map only to bit 12.
     */
    @Override
    public boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b1000000000000) != 0) {
            assert callBoolean6_function_ != null;
            try {
                return callBoolean(frameValue, arg0Value, arg1Value, callBoolean6_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1000000000000;
                    state_ = state_ & 0xffffefff;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed int and double with a boolean result map only to bit 7.
     */
    @Override
    public boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b10000000) != 0) {
            assert callBoolean3_function_ != null;
            try {
                return callBoolean(frameValue, arg0Value, arg1Value, callBoolean3_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b10000000;
                    state_ = state_ & 0xffffff7f;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed ints with a boolean result map only to bit 3. The int- and long-returning bits 2 and
     * 4 are left to executeInt and executeLong.
     */
    @Override
    public boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b1000) != 0) {
            assert callBoolean1_function_ != null;
            try {
                return callBoolean(frameValue, arg0Value, arg1Value, callBoolean1_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1000;
                    state_ = state_ & 0xfffffff7;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed long and double with a boolean result map only to bit 11.
     */
    @Override
    public boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b100000000000) != 0) {
            assert callBoolean5_function_ != null;
            try {
                return callBoolean(frameValue, arg0Value, arg1Value, callBoolean5_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b100000000000;
                    state_ = state_ & 0xfffff7ff;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed longs with a boolean result map only to bit 6.
     */
    @Override
    public boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectBoolean(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b1000000) != 0) {
            assert callBoolean2_function_ != null;
            try {
                return callBoolean(frameValue, arg0Value, arg1Value, callBoolean2_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1000000;
                    state_ = state_ & 0xffffffbf;
                } finally {
                    lock.unlock();
                }
                return expectBoolean(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed doubles with a double result map only to bit 15. Bit 16 is not consulted even though
     * it takes the same operands, because it returns boolean.
     */
    @Override
    public double executeDouble(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectDouble(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b1000000000000000) != 0) {
            assert callDouble4_function_ != null;
            try {
                return callDouble(frameValue, arg0Value, arg1Value, callDouble4_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1000000000000000;
                    state_ = state_ & 0xffff7fff;
                } finally {
                    lock.unlock();
                }
                // The value carried by the exception must be a Double to be returned here;
                // otherwise expectDouble throws it on to the caller.
                return expectDouble(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed double and int with a double result map only to bit 10.
     */
    @Override
    public double executeDouble(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectDouble(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b10000000000) != 0) {
            assert callDouble1_function_ != null;
            try {
                return callDouble(frameValue, arg0Value, arg1Value, callDouble1_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b10000000000;
                    state_ = state_ & 0xfffffbff;
                } finally {
                    lock.unlock();
                }
                return expectDouble(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed double and long with a double result map only to bit 14.
     */
    @Override
    public double executeDouble(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectDouble(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b100000000000000) != 0) {
            assert callDouble3_function_ != null;
            try {
                return callDouble(frameValue, arg0Value, arg1Value, callDouble3_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b100000000000000;
                    state_ = state_ & 0xffffbfff;
                } finally {
                    lock.unlock();
                }
                return expectDouble(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed int and double with a double result map only to bit 9.
     */
    @Override
    public double executeDouble(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectDouble(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b1000000000) != 0) {
            assert callDouble0_function_ != null;
            try {
                return callDouble(frameValue, arg0Value, arg1Value, callDouble0_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b1000000000;
                    state_ = state_ & 0xfffffdff;
                } finally {
                    lock.unlock();
                }
                return expectDouble(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed long and double with a double result map only to bit 13.
     */
    @Override
    public double executeDouble(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectDouble(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b10000000000000) != 0) {
            assert callDouble2_function_ != null;
            try {
                return callDouble(frameValue, arg0Value, arg1Value, callDouble2_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b10000000000000;
                    state_ = state_ & 0xffffdfff;
                } finally {
                    lock.unlock();
                }
                return expectDouble(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectDouble(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Int-typed entry for boxed operands. The only int-returning specializations are bit 1 on two
     * booleans and bit 2 on two ints, tried in that order.
     */
    @Override
    public int executeInt(VirtualFrame frameValue, Object arg0Value, Object arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectInteger(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b10) != 0 && arg0Value instanceof Boolean) {
            boolean arg0Value_ = (boolean) arg0Value;
            if (arg1Value instanceof Boolean) {
                boolean arg1Value_ = (boolean) arg1Value;
                assert callInt0_function_ != null;
                try {
                    return callInt(frameValue, arg0Value_, arg1Value_, callInt0_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10;
                        state_ = state_ & 0xfffffffd;
                    } finally {
                        lock.unlock();
                    }
                    return expectInteger(ex.getResult());
                }
            }
        }
        if ((state_0 & 0b100) != 0 && arg0Value instanceof Integer) {
            int arg0Value_ = (int) arg0Value;
            if (arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                assert callInt1_function_ != null;
                try {
                    return callInt(frameValue, arg0Value_, arg1Value_, callInt1_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b100;
                        state_ = state_ & 0xfffffffb;
                    } finally {
                        lock.unlock();
                    }
                    return expectInteger(ex.getResult());
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectInteger(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed ints with an int result map only to bit 2.
     */
    @Override
    public int executeInt(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectInteger(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b100) != 0) {
            assert callInt1_function_ != null;
            try {
                return callInt(frameValue, arg0Value, arg1Value, callInt1_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b100;
                    state_ = state_ & 0xfffffffb;
                } finally {
                    lock.unlock();
                }
                return expectInteger(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectInteger(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Long-typed entry for boxed operands. The only long-returning specializations are bit 4 on
     * two ints and bit 5 on two longs.
     */
    @Override
    public long executeLong(VirtualFrame frameValue, Object arg0Value, Object arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectLong(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b10000) != 0 && arg0Value instanceof Integer) {
            int arg0Value_ = (int) arg0Value;
            if (arg1Value instanceof Integer) {
                int arg1Value_ = (int) arg1Value;
                assert callLong0_function_ != null;
                try {
                    return callLong(frameValue, arg0Value_, arg1Value_, callLong0_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b10000;
                        state_ = state_ & 0xffffffef;
                    } finally {
                        lock.unlock();
                    }
                    return expectLong(ex.getResult());
                }
            }
        }
        if ((state_0 & 0b100000) != 0 && arg0Value instanceof Long) {
            long arg0Value_ = (long) arg0Value;
            if (arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                assert callLong1_function_ != null;
                try {
                    return callLong(frameValue, arg0Value_, arg1Value_, callLong1_function_);
                } catch (UnexpectedResultException ex) {
                    Lock lock = getLock();
                    lock.lock();
                    try {
                        exclude_ = exclude_ | 0b100000;
                        state_ = state_ & 0xffffffdf;
                    } finally {
                        lock.unlock();
                    }
                    return expectLong(ex.getResult());
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectLong(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed ints with a long result map only to bit 4.
     */
    @Override
    public long executeLong(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectLong(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b10000) != 0) {
            assert callLong0_function_ != null;
            try {
                return callLong(frameValue, arg0Value, arg1Value, callLong0_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b10000;
                    state_ = state_ & 0xffffffef;
                } finally {
                    lock.unlock();
                }
                return expectLong(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectLong(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Unboxed longs with a long result map only to bit 5.
     */
    @Override
    public long executeLong(VirtualFrame frameValue, long arg0Value, long arg1Value) throws UnexpectedResultException {
        int state_0 = state_;
        if ((state_0 & 0b111100000000000000000) != 0) {
            return expectLong(executeObject(frameValue, arg0Value, arg1Value));
        }
        if ((state_0 & 0b100000) != 0) {
            assert callLong1_function_ != null;
            try {
                return callLong(frameValue, arg0Value, arg1Value, callLong1_function_);
            } catch (UnexpectedResultException ex) {
                Lock lock = getLock();
                lock.lock();
                try {
                    exclude_ = exclude_ | 0b100000;
                    state_ = state_ & 0xffffffdf;
                } finally {
                    lock.unlock();
                }
                return expectLong(ex.getResult());
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return expectLong(executeAndSpecialize(frameValue, arg0Value, arg1Value));
    }

    /**
     * Slow path, run under the node lock. It tries every specialization in fixed order, skips
     * those whose exclude bit is set, and installs the first that applies. A primitive one applies
     * when the operand types match and getBuiltin returns a non-null node. That node becomes a
     * child, its bit is published, and the lock is released before the call. Other operands fall
     * to the object paths: cached entries while fewer than five exist and none is excluded, and
     * uncached forms after that.
     */
    private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
        Lock lock = getLock();
        // Most paths unlock before calling the target, and this flag records that. The outer
        // finally then unlocks only if the lock is still held, so every lock() is matched by
        // exactly one unlock(), including when an exception escapes.
        boolean hasLock = true;
        lock.lock();
        try {
            int state_0 = state_;
            int exclude = exclude_;
            // Copies taken before any change. The inner finally compares them with the final
            // fields to decide whether the node turned polymorphic.
            int oldState_0_ = state_0;
            int oldExclude_ = exclude;
            // Walking the cache lists is skipped for a node with state 0. The count only matters
            // when the old state or exclude is non-zero.
            int oldCount_ = state_0 == 0 ? 0 : this.countCaches();
            try {
                // For two booleans, callBoolean is tried first and callInt second, matching the
                // order of the fast path.
                if (arg0Value instanceof Boolean) {
                    boolean arg0Value_ = (boolean) arg0Value;
                    if (arg1Value instanceof Boolean) {
                        boolean arg1Value_ = (boolean) arg1Value;
                        if ((exclude & 0b1) == 0) {
                            // getBuiltin is asked for a node for the left operand. A null answer
                            // means this specialization does not apply, and the next candidate is
                            // tried with the lock still held.
                            PythonBinaryBuiltinNode callBoolean0_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                            if (callBoolean0_function__ != null) {
                                callBoolean0_function_ = (PythonBinaryBuiltinNode) super.insert((callBoolean0_function__));
                                // The local copy and the field are updated together, so later
                                // decisions in this call and readers on the fast path both see the
                                // new bit.
                                state_0 = state_0 | 0b1;
                                state_ = state_0;
                                try {
                                    // The lock is released before the builtin runs, so the call
                                    // does not hold it. The local node is passed rather than
                                    // rereading the field.
                                    lock.unlock();
                                    hasLock = false;
                                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean0_function__);
                                } catch (UnexpectedResultException ex) {
                                    // Same exclusion as on the fast path, but the lock must be
                                    // taken again because it was released before the call. hasLock
                                    // is already false, so only the inner finally unlocks here.
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b1;
                                        state_ = state_ & 0xfffffffe;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return ex.getResult();
                                }
                            }
                        }
                        // Reached for two booleans only when bit 0 is excluded or its getBuiltin
                        // lookup returned null.
                        if ((exclude & 0b10) == 0) {
                            PythonBinaryBuiltinNode callInt0_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                            if (callInt0_function__ != null) {
                                callInt0_function_ = (PythonBinaryBuiltinNode) super.insert((callInt0_function__));
                                state_0 = state_0 | 0b10;
                                state_ = state_0;
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callInt(frameValue, arg0Value_, arg1Value_, callInt0_function__);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b10;
                                        state_ = state_ & 0xfffffffd;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return ex.getResult();
                                }
                            }
                        }
                    }
                }
                // Two ints are tried as int, boolean and long result, in that order. A candidate
                // is skipped if it is excluded or getBuiltin yields null.
                if (arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        if ((exclude & 0b100) == 0) {
                            PythonBinaryBuiltinNode callInt1_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                            if (callInt1_function__ != null) {
                                callInt1_function_ = (PythonBinaryBuiltinNode) super.insert((callInt1_function__));
                                state_0 = state_0 | 0b100;
                                state_ = state_0;
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callInt(frameValue, arg0Value_, arg1Value_, callInt1_function__);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b100;
                                        state_ = state_ & 0xfffffffb;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return ex.getResult();
                                }
                            }
                        }
                        if ((exclude & 0b1000) == 0) {
                            PythonBinaryBuiltinNode callBoolean1_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                            if (callBoolean1_function__ != null) {
                                callBoolean1_function_ = (PythonBinaryBuiltinNode) super.insert((callBoolean1_function__));
                                state_0 = state_0 | 0b1000;
                                state_ = state_0;
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean1_function__);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b1000;
                                        state_ = state_ & 0xfffffff7;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return ex.getResult();
                                }
                            }
                        }
                        // Example: two Integer operands, with bits 2 and 3 excluded and a non-null
                        // builtin, set bit 4 (0b10000) and call callLong, returning a boxed long.
                        if ((exclude & 0b10000) == 0) {
                            PythonBinaryBuiltinNode callLong0_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                            if (callLong0_function__ != null) {
                                callLong0_function_ = (PythonBinaryBuiltinNode) super.insert((callLong0_function__));
                                state_0 = state_0 | 0b10000;
                                state_ = state_0;
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callLong(frameValue, arg0Value_, arg1Value_, callLong0_function__);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b10000;
                                        state_ = state_ & 0xffffffef;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return ex.getResult();
                                }
                            }
                        }
                    }
                }
                // Two longs are tried as long result first, then boolean.
                if (arg0Value instanceof Long) {
                    long arg0Value_ = (long) arg0Value;
                    if (arg1Value instanceof Long) {
                        long arg1Value_ = (long) arg1Value;
                        if ((exclude & 0b100000) == 0) {
                            PythonBinaryBuiltinNode callLong1_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                            if (callLong1_function__ != null) {
                                callLong1_function_ = (PythonBinaryBuiltinNode) super.insert((callLong1_function__));
                                state_0 = state_0 | 0b100000;
                                state_ = state_0;
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callLong(frameValue, arg0Value_, arg1Value_, callLong1_function__);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b100000;
                                        state_ = state_ & 0xffffffdf;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return ex.getResult();
                                }
                            }
                        }
                        if ((exclude & 0b1000000) == 0) {
                            PythonBinaryBuiltinNode callBoolean2_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                            if (callBoolean2_function__ != null) {
                                callBoolean2_function_ = (PythonBinaryBuiltinNode) super.insert((callBoolean2_function__));
                                state_0 = state_0 | 0b1000000;
                                state_ = state_0;
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean2_function__);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b1000000;
                                        state_ = state_ & 0xffffffbf;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return ex.getResult();
                                }
                            }
                        }
                    }
                }
                // In every mixed pair the exclude bit is tested before the types, and the builtin
                // is looked up from the double operand. Here that is the right operand, unlike the
                // same-type cases, which use the left one.
                if ((exclude & 0b10000000) == 0 && arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    if (arg1Value instanceof Double) {
                        double arg1Value_ = (double) arg1Value;
                        PythonBinaryBuiltinNode callBoolean3_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg1Value_));
                        if (callBoolean3_function__ != null) {
                            callBoolean3_function_ = (PythonBinaryBuiltinNode) super.insert((callBoolean3_function__));
                            state_0 = state_0 | 0b10000000;
                            state_ = state_0;
                            try {
                                lock.unlock();
                                hasLock = false;
                                return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean3_function__);
                            } catch (UnexpectedResultException ex) {
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b10000000;
                                    state_ = state_ & 0xffffff7f;
                                } finally {
                                    lock.unlock();
                                }
                                return ex.getResult();
                            }
                        }
                    }
                }
                // Double left and int right: the double operand is the left one, so the lookup
                // uses it.
                if ((exclude & 0b100000000) == 0 && arg0Value instanceof Double) {
                    double arg0Value_ = (double) arg0Value;
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        PythonBinaryBuiltinNode callBoolean4_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                        if (callBoolean4_function__ != null) {
                            callBoolean4_function_ = (PythonBinaryBuiltinNode) super.insert((callBoolean4_function__));
                            state_0 = state_0 | 0b100000000;
                            state_ = state_0;
                            try {
                                lock.unlock();
                                hasLock = false;
                                return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean4_function__);
                            } catch (UnexpectedResultException ex) {
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b100000000;
                                    state_ = state_ & 0xfffffeff;
                                } finally {
                                    lock.unlock();
                                }
                                return ex.getResult();
                            }
                        }
                    }
                }
                // Reached for an int and a double when bit 7 is excluded or its lookup returned
                // null. The lookup again uses the double right operand.
                if ((exclude & 0b1000000000) == 0 && arg0Value instanceof Integer) {
                    int arg0Value_ = (int) arg0Value;
                    if (arg1Value instanceof Double) {
                        double arg1Value_ = (double) arg1Value;
                        PythonBinaryBuiltinNode callDouble0_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg1Value_));
                        if (callDouble0_function__ != null) {
                            callDouble0_function_ = (PythonBinaryBuiltinNode) super.insert((callDouble0_function__));
                            state_0 = state_0 | 0b1000000000;
                            state_ = state_0;
                            try {
                                lock.unlock();
                                hasLock = false;
                                return callDouble(frameValue, arg0Value_, arg1Value_, callDouble0_function__);
                            } catch (UnexpectedResultException ex) {
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b1000000000;
                                    state_ = state_ & 0xfffffdff;
                                } finally {
                                    lock.unlock();
                                }
                                return ex.getResult();
                            }
                        }
                    }
                }
                if ((exclude & 0b10000000000) == 0 && arg0Value instanceof Double) {
                    double arg0Value_ = (double) arg0Value;
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        PythonBinaryBuiltinNode callDouble1_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                        if (callDouble1_function__ != null) {
                            callDouble1_function_ = (PythonBinaryBuiltinNode) super.insert((callDouble1_function__));
                            state_0 = state_0 | 0b10000000000;
                            state_ = state_0;
                            try {
                                lock.unlock();
                                hasLock = false;
                                return callDouble(frameValue, arg0Value_, arg1Value_, callDouble1_function__);
                            } catch (UnexpectedResultException ex) {
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b10000000000;
                                    state_ = state_ & 0xfffffbff;
                                } finally {
                                    lock.unlock();
                                }
                                return ex.getResult();
                            }
                        }
                    }
                }
                // Long left and double right: the builtin comes from the double right operand.
                if ((exclude & 0b100000000000) == 0 && arg0Value instanceof Long) {
                    long arg0Value_ = (long) arg0Value;
                    if (arg1Value instanceof Double) {
                        double arg1Value_ = (double) arg1Value;
                        PythonBinaryBuiltinNode callBoolean5_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg1Value_));
                        if (callBoolean5_function__ != null) {
                            callBoolean5_function_ = (PythonBinaryBuiltinNode) super.insert((callBoolean5_function__));
                            state_0 = state_0 | 0b100000000000;
                            state_ = state_0;
                            try {
                                lock.unlock();
                                hasLock = false;
                                return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean5_function__);
                            } catch (UnexpectedResultException ex) {
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b100000000000;
                                    state_ = state_ & 0xfffff7ff;
                                } finally {
                                    lock.unlock();
                                }
                                return ex.getResult();
                            }
                        }
                    }
                }
                // Double left and long right: the builtin comes from the double left operand.
                if ((exclude & 0b1000000000000) == 0 && arg0Value instanceof Double) {
                    double arg0Value_ = (double) arg0Value;
                    if (arg1Value instanceof Long) {
                        long arg1Value_ = (long) arg1Value;
                        PythonBinaryBuiltinNode callBoolean6_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                        if (callBoolean6_function__ != null) {
                            callBoolean6_function_ = (PythonBinaryBuiltinNode) super.insert((callBoolean6_function__));
                            state_0 = state_0 | 0b1000000000000;
                            state_ = state_0;
                            try {
                                lock.unlock();
                                hasLock = false;
                                return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean6_function__);
                            } catch (UnexpectedResultException ex) {
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b1000000000000;
                                    state_ = state_ & 0xffffefff;
                                } finally {
                                    lock.unlock();
                                }
                                return ex.getResult();
                            }
                        }
                    }
                }
                // Long left and double right with a double result, tried only after bit 11
                // declined.
                if ((exclude & 0b10000000000000) == 0 && arg0Value instanceof Long) {
                    long arg0Value_ = (long) arg0Value;
                    if (arg1Value instanceof Double) {
                        double arg1Value_ = (double) arg1Value;
                        PythonBinaryBuiltinNode callDouble2_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg1Value_));
                        if (callDouble2_function__ != null) {
                            callDouble2_function_ = (PythonBinaryBuiltinNode) super.insert((callDouble2_function__));
                            state_0 = state_0 | 0b10000000000000;
                            state_ = state_0;
                            try {
                                lock.unlock();
                                hasLock = false;
                                return callDouble(frameValue, arg0Value_, arg1Value_, callDouble2_function__);
                            } catch (UnexpectedResultException ex) {
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b10000000000000;
                                    state_ = state_ & 0xffffdfff;
                                } finally {
                                    lock.unlock();
                                }
                                return ex.getResult();
                            }
                        }
                    }
                }
                // All remaining primitive cases have a double left operand. The right operand then
                // chooses between bit 14 for a long and bits 15 and 16 for a double.
                if (arg0Value instanceof Double) {
                    double arg0Value_ = (double) arg0Value;
                    if ((exclude & 0b100000000000000) == 0 && arg1Value instanceof Long) {
                        long arg1Value_ = (long) arg1Value;
                        PythonBinaryBuiltinNode callDouble3_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                        if (callDouble3_function__ != null) {
                            callDouble3_function_ = (PythonBinaryBuiltinNode) super.insert((callDouble3_function__));
                            state_0 = state_0 | 0b100000000000000;
                            state_ = state_0;
                            try {
                                lock.unlock();
                                hasLock = false;
                                return callDouble(frameValue, arg0Value_, arg1Value_, callDouble3_function__);
                            } catch (UnexpectedResultException ex) {
                                lock.lock();
                                try {
                                    exclude_ = exclude_ | 0b100000000000000;
                                    state_ = state_ & 0xffffbfff;
                                } finally {
                                    lock.unlock();
                                }
                                return ex.getResult();
                            }
                        }
                    }
                    // For two doubles, the double-returning variant is preferred. The boolean one
                    // is installed only when bit 15 is excluded or its lookup returned null.
                    if (arg1Value instanceof Double) {
                        double arg1Value_ = (double) arg1Value;
                        if ((exclude & 0b1000000000000000) == 0) {
                            PythonBinaryBuiltinNode callDouble4_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                            if (callDouble4_function__ != null) {
                                callDouble4_function_ = (PythonBinaryBuiltinNode) super.insert((callDouble4_function__));
                                state_0 = state_0 | 0b1000000000000000;
                                state_ = state_0;
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callDouble(frameValue, arg0Value_, arg1Value_, callDouble4_function__);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b1000000000000000;
                                        state_ = state_ & 0xffff7fff;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return ex.getResult();
                                }
                            }
                        }
                        if ((exclude & 0b10000000000000000) == 0) {
                            PythonBinaryBuiltinNode callBoolean7_function__ = (PythonBinaryBuiltinNode) super.insert(getBuiltin(arg0Value_));
                            if (callBoolean7_function__ != null) {
                                callBoolean7_function_ = (PythonBinaryBuiltinNode) super.insert((callBoolean7_function__));
                                state_0 = state_0 | 0b10000000000000000;
                                state_ = state_0;
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    return callBoolean(frameValue, arg0Value_, arg1Value_, callBoolean7_function__);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        exclude_ = exclude_ | 0b10000000000000000;
                                        state_ = state_ & 0xfffeffff;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return ex.getResult();
                                }
                            }
                        }
                    }
                }
                // Entered unless the uncached object form has taken over. The walk looks for an
                // entry accepting the left operand and counts the entries it passes, so when
                // nothing matches, count_ equals the list length.
                if ((exclude & 0b100000000000000000) == 0) {
                    int count_ = 0;
                    LookupAndCallBinaryNodeGen.CallObjectData s0_ = callObject_cache;
                    if ((state_0 & 0b100000000000000000) != 0) {
                        while (s0_ != null) {
                            if (s0_.libLeft_.accepts(arg0Value)) {
                                assert !isReversible();
                                break;
                            }
                            s0_ = s0_.next_;
                            count_++;
                        }
                    }
                    if (s0_ == null) {
                        // A new entry is added only for non-reversible nodes and while fewer than
                        // five exist. For example, with four entries count_ is 4 and a fifth is
                        // prepended; with five, control reaches the uncached form below.
                        if (!isReversible() && count_ < 5) {
                            // The new entry links to the current head and becomes the head, so the
                            // newest receiver is checked first. Its children are adopted through
                            // insertAccessor, making the entry their parent.
                            s0_ = super.insert(new LookupAndCallBinaryNodeGen.CallObjectData(callObject_cache));
                            s0_.libLeft_ = s0_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg0Value)));
                            s0_.getattr_ = s0_.insertAccessor((LookupSpecialMethodNode.create(name, ignoreDescriptorException)));
                            callObject_cache = s0_;
                            state_0 = state_0 | 0b100000000000000000;
                            state_ = state_0;
                        }
                    }
                    // A found or freshly created entry is used with the lock released. If none was
                    // found and none could be added, s0_ is null and control falls through.
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return callObject(frameValue, arg0Value, arg1Value, s0_.libLeft_, s0_.getattr_);
                    }
                }
                // Reached by a non-reversible node whose list is full or excluded. A dispatched
                // library accepting any receiver replaces the per-receiver entries. Setting
                // exclude bit 17, dropping the list, and moving state from bit 17 to bit 18
                // (0xfffdffff clears bit 17) means later calls neither search nor grow the list.
                if (!isReversible()) {
                    callObjectUncached_libLeft_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    callObjectUncached_getattr_ = (LookupSpecialMethodNode) super.insert((LookupSpecialMethodNode.create(name, ignoreDescriptorException)));
                    exclude_ = exclude = exclude | 0b100000000000000000;
                    callObject_cache = null;
                    state_0 = state_0 & 0xfffdffff;
                    state_0 = state_0 | 0b1000000000000000000;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return callObjectUncached(frameValue, arg0Value, arg1Value, callObjectUncached_libLeft_, callObjectUncached_getattr_);
                }
                // Non-reversible nodes have returned above, so only reversible ones get here. Each
                // entry is matched on both operands, each through its own receiver library.
                if ((exclude & 0b1000000000000000000) == 0) {
                    int count_ = 0;
                    LookupAndCallBinaryNodeGen.CallObjectRData s3_ = callObjectR_cache;
                    if ((state_0 & 0b10000000000000000000) != 0) {
                        while (s3_ != null) {
                            if (s3_.libLeft_.accepts(arg0Value) && s3_.libRight_.accepts(arg1Value)) {
                                assert isReversible();
                                break;
                            }
                            s3_ = s3_.next_;
                            count_++;
                        }
                    }
                    if (s3_ == null) {
                        // The same limit of five applies as for the non-reversible list, and the
                        // new entry is again prepended as the head.
                        if (isReversible() && count_ < 5) {
                            s3_ = super.insert(new LookupAndCallBinaryNodeGen.CallObjectRData(callObjectR_cache));
                            // Each entry gets a lookup for name and one for rname, type comparison
                            // nodes, and fresh profiles, so branch statistics are kept separately
                            // for each operand pair.
                            s3_.getattr_ = s3_.insertAccessor((LookupSpecialMethodNode.create(name, ignoreDescriptorException)));
                            s3_.getattrR_ = s3_.insertAccessor((LookupSpecialMethodNode.create(rname, ignoreDescriptorException)));
                            s3_.libLeft_ = s3_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg0Value)));
                            s3_.libRight_ = s3_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg1Value)));
                            s3_.isSameTypeNode_ = s3_.insertAccessor((TypeNodesFactory.IsSameTypeNodeGen.create()));
                            s3_.isSubtype_ = s3_.insertAccessor((IsSubtypeNode.create()));
                            s3_.hasLeftCallable_ = ConditionProfile.createBinaryProfile();
                            s3_.hasRightCallable_ = ConditionProfile.createBinaryProfile();
                            s3_.notImplementedProfile_ = ConditionProfile.createBinaryProfile();
                            s3_.hasEnclosingBuiltin_ = ConditionProfile.createBinaryProfile();
                            s3_.noLeftBuiltinClassType_ = BranchProfile.create();
                            s3_.noRightBuiltinClassType_ = BranchProfile.create();
                            s3_.gotResultBranch_ = BranchProfile.create();
                            callObjectR_cache = s3_;
                            state_0 = state_0 | 0b10000000000000000000;
                            state_ = state_0;
                        }
                    }
                    if (s3_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return callObjectR(frameValue, arg0Value, arg1Value, s3_.getattr_, s3_.getattrR_, s3_.libLeft_, s3_.libRight_, s3_.isSameTypeNode_, s3_.isSubtype_, s3_.hasLeftCallable_, s3_.hasRightCallable_, s3_.notImplementedProfile_, s3_.hasEnclosingBuiltin_, s3_.noLeftBuiltinClassType_, s3_.noRightBuiltinClassType_, s3_.gotResultBranch_);
                    }
                }
                // Same handover as the non-reversible case: one holder with dispatched libraries
                // for both operands, exclude bit 18 set, the list dropped, and state moved from
                // bit 19 to bit 20 (0xfff7ffff clears bit 19).
                if (isReversible()) {
                    LookupAndCallBinaryNodeGen.CallObjectRUncachedData s4_ = (LookupAndCallBinaryNodeGen.CallObjectRUncachedData) super.insert(new LookupAndCallBinaryNodeGen.CallObjectRUncachedData());
                    s4_.getattr_ = s4_.insertAccessor((LookupSpecialMethodNode.create(name, ignoreDescriptorException)));
                    s4_.getattrR_ = s4_.insertAccessor((LookupSpecialMethodNode.create(rname, ignoreDescriptorException)));
                    s4_.libLeft_ = s4_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    s4_.libRight_ = s4_.insertAccessor((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    s4_.isSameTypeNode_ = s4_.insertAccessor((TypeNodesFactory.IsSameTypeNodeGen.create()));
                    s4_.isSubtype_ = s4_.insertAccessor((IsSubtypeNode.create()));
                    s4_.hasLeftCallable_ = ConditionProfile.createBinaryProfile();
                    s4_.hasRightCallable_ = ConditionProfile.createBinaryProfile();
                    s4_.notImplementedProfile_ = ConditionProfile.createBinaryProfile();
                    s4_.hasEnclosingBuiltin_ = ConditionProfile.createBinaryProfile();
                    s4_.noLeftBuiltinClassType_ = BranchProfile.create();
                    s4_.noRightBuiltinClassType_ = BranchProfile.create();
                    s4_.gotResultBranch_ = BranchProfile.create();
                    // The holder is stored before the new state is written. A fast-path reader
                    // that sees bit 20 therefore finds it present.
                    callObjectRUncached_cache = s4_;
                    exclude_ = exclude = exclude | 0b1000000000000000000;
                    callObjectR_cache = null;
                    state_0 = state_0 & 0xfff7ffff;
                    state_0 = state_0 | 0b100000000000000000000;
                    state_ = state_0;
                    lock.unlock();
                    hasLock = false;
                    return callObjectRUncached(frameValue, arg0Value, arg1Value, s4_.getattr_, s4_.getattrR_, s4_.libLeft_, s4_.libRight_, s4_.isSameTypeNode_, s4_.isSubtype_, s4_.hasLeftCallable_, s4_.hasRightCallable_, s4_.notImplementedProfile_, s4_.hasEnclosingBuiltin_, s4_.noLeftBuiltinClassType_, s4_.noRightBuiltinClassType_, s4_.gotResultBranch_);
                }
                // Reports both operands as unsupported when none of the branches above returned a
                // result.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            } finally {
                // Only a node that had already specialized reports polymorphism. The first
                // specialization of a fresh node, with old state and exclude both 0, is not
                // reported.
                if (oldState_0_ != 0 || oldExclude_ != 0) {
                    checkForPolymorphicSpecialize(oldState_0_, oldExclude_, oldCount_);
                }
            }
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Compares the snapshots with the current fields. Any changed state or exclude bit, or more
     * cache entries than before, calls reportPolymorphicSpecialize. For example, old state 0b100
     * and new 0b10100 differ in bit 4, so it reports, while a call that reused an existing entry
     * changes nothing and stays silent.
     */
    private void checkForPolymorphicSpecialize(int oldState_0_, int oldExclude_, int oldCount_) {
        int newState = state_;
        int newExclude = exclude_;
        if ((oldState_0_ ^ newState) != 0 || (oldExclude_ ^ newExclude) != 0 || oldCount_ < countCaches()) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Counts the entries of both cache lists. The uncached forms hold no list and add nothing, so
     * a handover that drops a list lowers the count but still reports through the changed bits.
     */
    private int countCaches() {
        int c = 0;
        LookupAndCallBinaryNodeGen.CallObjectData s0_ = callObject_cache;
        while (s0_ != null) {
            c++;
            s0_ = s0_.next_;
        }
        LookupAndCallBinaryNodeGen.CallObjectRData s3_ = callObjectR_cache;
        while (s3_ != null) {
            c++;
            s3_ = s3_.next_;
        }
        return c;
    }

    /**
     * Derives the cost from state_ and the lists: no bit set means uninitialized, one bit set with
     * at most one entry per list means monomorphic, and anything else means polymorphic.
     */
    public NodeCost getCost() {
        int state_0 = state_;
        if (state_0 == 0) {
            return NodeCost.UNINITIALIZED;
        }
        // state & (state - 1) clears the lowest set bit, so it is zero only when exactly one bit
        // is set. For example, 0b1000 & 0b0111 is 0, while 0b1010 & 0b1001 is 0b1000.
        if ((state_0 & (state_0 - 1)) == 0) {
            LookupAndCallBinaryNodeGen.CallObjectData s0_ = callObject_cache;
            LookupAndCallBinaryNodeGen.CallObjectRData s3_ = callObjectR_cache;
            // Even with a single bit active, a list with two or more entries means several
            // receiver types, and the node counts as polymorphic.
            if ((s0_ == null || s0_.next_ == null) && (s3_ == null || s3_.next_ == null)) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Unboxes a Boolean result. Any other value, null included, is thrown inside
     * UnexpectedResultException so the caller can still use it boxed.
     */
    private static boolean expectBoolean(Object arg0Value) throws UnexpectedResultException {
        if (arg0Value instanceof Boolean) {
            return (boolean) arg0Value;
        } else {
            throw new UnexpectedResultException(arg0Value);
        }
    }

    /**
     * Unboxes a Double. Any other value, including an Integer or Long, is thrown inside
     * UnexpectedResultException and is not converted.
     */
    private static double expectDouble(Object arg0Value) throws UnexpectedResultException {
        if (arg0Value instanceof Double) {
            return (double) arg0Value;
        } else {
            throw new UnexpectedResultException(arg0Value);
        }
    }

    /**
     * Unboxes an Integer. A Long or any other value is thrown inside UnexpectedResultException, so
     * no narrowing or overflow check takes place.
     */
    private static int expectInteger(Object arg0Value) throws UnexpectedResultException {
        if (arg0Value instanceof Integer) {
            return (int) arg0Value;
        } else {
            throw new UnexpectedResultException(arg0Value);
        }
    }

    /**
     * Unboxes a Long. An Integer is not widened but thrown inside UnexpectedResultException like
     * any other value.
     */
    private static long expectLong(Object arg0Value) throws UnexpectedResultException {
        if (arg0Value instanceof Long) {
            return (long) arg0Value;
        } else {
            throw new UnexpectedResultException(arg0Value);
        }
    }

    /**
     * The only way to obtain an instance, since the constructor is private. The node starts with
     * state 0, so its first execution specializes.
     */
    public static LookupAndCallBinaryNode create(String name, String rname, Supplier<NotImplementedHandler> handlerFactory, boolean alwaysCheckReverse, boolean ignoreDescriptorException) {
        return new LookupAndCallBinaryNodeGen(name, rname, handlerFactory, alwaysCheckReverse, ignoreDescriptorException);
    }

    /**
     * One entry of the non-reversible object cache, chained through next_. Its children are
     * adopted under the entry, so replacing the list head detaches a whole chain at once.
     */
    @GeneratedBy(LookupAndCallBinaryNode.class)
    private static final class CallObjectData extends Node {

        /**
         * The link is a child field, so each entry is the parent of the entry after it.
         */
        @Child LookupAndCallBinaryNodeGen.CallObjectData next_;
        @Child PythonObjectLibrary libLeft_;
        @Child LookupSpecialMethodNode getattr_;

        CallObjectData(LookupAndCallBinaryNodeGen.CallObjectData next_) {
            this.next_ = next_;
        }

        /**
         * Marks this holder as having no cost of its own. The outer getCost reflects the list
         * length instead.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Node.insert is protected, and this accessor lets the outer class adopt new children with
         * the entry as their parent.
         */
        private <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }
    /**
     * One entry of the reversible object cache. It holds lookups for both method names, libraries
     * for both operands, type comparison nodes and profiles owned by that entry alone.
     */
    @GeneratedBy(LookupAndCallBinaryNode.class)
    private static final class CallObjectRData extends Node {

        @Child LookupAndCallBinaryNodeGen.CallObjectRData next_;
        @Child LookupSpecialMethodNode getattr_;
        @Child LookupSpecialMethodNode getattrR_;
        @Child PythonObjectLibrary libLeft_;
        @Child PythonObjectLibrary libRight_;
        @Child TypeNodes.IsSameTypeNode isSameTypeNode_;
        @Child IsSubtypeNode isSubtype_;
        /**
         * Profiles are created once with the entry and marked compilation-final. They are passed
         * to callObjectR, which records its branch outcomes in them.
         */
        @CompilerDirectives.CompilationFinal ConditionProfile hasLeftCallable_;
        @CompilerDirectives.CompilationFinal ConditionProfile hasRightCallable_;
        @CompilerDirectives.CompilationFinal ConditionProfile notImplementedProfile_;
        @CompilerDirectives.CompilationFinal ConditionProfile hasEnclosingBuiltin_;
        @CompilerDirectives.CompilationFinal BranchProfile noLeftBuiltinClassType_;
        @CompilerDirectives.CompilationFinal BranchProfile noRightBuiltinClassType_;
        @CompilerDirectives.CompilationFinal BranchProfile gotResultBranch_;

        CallObjectRData(LookupAndCallBinaryNodeGen.CallObjectRData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        private <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }
    /**
     * Holder for the reversible uncached path. It has the same fields as a list entry but no link,
     * because only one instance is installed and it is kept in callObjectRUncached_cache.
     */
    @GeneratedBy(LookupAndCallBinaryNode.class)
    private static final class CallObjectRUncachedData extends Node {

        @Child LookupSpecialMethodNode getattr_;
        @Child LookupSpecialMethodNode getattrR_;
        @Child PythonObjectLibrary libLeft_;
        @Child PythonObjectLibrary libRight_;
        @Child TypeNodes.IsSameTypeNode isSameTypeNode_;
        @Child IsSubtypeNode isSubtype_;
        @CompilerDirectives.CompilationFinal ConditionProfile hasLeftCallable_;
        @CompilerDirectives.CompilationFinal ConditionProfile hasRightCallable_;
        @CompilerDirectives.CompilationFinal ConditionProfile notImplementedProfile_;
        @CompilerDirectives.CompilationFinal ConditionProfile hasEnclosingBuiltin_;
        @CompilerDirectives.CompilationFinal BranchProfile noLeftBuiltinClassType_;
        @CompilerDirectives.CompilationFinal BranchProfile noRightBuiltinClassType_;
        @CompilerDirectives.CompilationFinal BranchProfile gotResultBranch_;

        /**
         * Like the list entries, the holder reports no cost of its own.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Lets the outer class adopt the holder's children with the holder as their parent.
         */
        private <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }
}
