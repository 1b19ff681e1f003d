/*
 * Specializes two boolean-returning expression nodes, YesNodeGen and NotNodeGen, at run time from
 * the values their operand child produces. Each execute entry point reads the state_0_ bit set and
 * runs the matching typed do-method inherited from the parent class. When no active bit covers a
 * value, the node leaves compiled code and calls executeAndSpecialize, which under the node lock
 * sets a new bit or adds a PythonObjectLibrary cache entry and then runs that method. Other
 * objects go through a chain of per-type library caches capped by
 * PythonOptions.getCallSiteInlineCacheMaxDepth(); once the cap is hit, the node switches for good
 * to the uncached library. The two classes share this logic line for line and both use the one
 * PYTHON_OBJECT_LIBRARY factory.
 */
package com.oracle.graal.python.nodes.expression;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.truffle.PythonTypes;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.concurrent.locks.Lock;

/**
 * Groups the two node classes and the library factory they share. Both node constructors are
 * private, so the nested static create methods are the way to build nodes.
 */
@GeneratedBy(CoerceToBooleanNode.class)
public final class CoerceToBooleanNodeFactory {

    /**
     * YesNode implementation whose cases are doBoolean, doInteger, doLong, doDouble, doString and
     * doObject. The state starts at zero, so the first call of any entry point always reaches
     * executeAndSpecialize.
     */
    @GeneratedBy(CoerceToBooleanNode.YesNode.class)
    public static final class YesNodeGen extends CoerceToBooleanNode.YesNode {

        /**
         * The operand child. The entry points taking only a frame evaluate it first;
         * executeBoolean(frame, value) never touches it and works on the value its caller passes.
         */
        @Child private ExpressionNode operand_;

        /**
         * Bit set of active cases: bit 0 doBoolean, bit 1 doInteger, bit 2 doLong, bit 3 doDouble,
         * bit 4 doString, bit 5 doObject with cached libraries, bit 6 doObject with the uncached
         * library. Bits 7 and 8 hold the implicit-long cast kind used by isImplicitLong and
         * asImplicitLong. The mask 0b1111111 selects only bits 0 to 6. Because the field is
         * compilation-final, compiled code treats it as a constant, so every change must first
         * leave compiled code.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_0_;
        /**
         * Becomes 0b1 once the cached doObject case runs past its depth limit. While it is
         * non-zero, no new cache entry is made and unmatched objects use the uncached library. In
         * this class it is only ever ORed, never cleared.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;
        /**
         * Head of a singly linked list of per-type library caches, newest first. It is read only
         * while bit 5 is set and is set to null when the node turns uncached.
         */
        @Child private YesNodeGen.ObjectCacheData objectCache_cache;

        /**
         * Only create calls this. Every state field starts at zero, which means unspecialized.
         */
        private YesNodeGen(ExpressionNode operand) {
            this.operand_ = operand;
        }

        @Override
        public ExpressionNode getOperand() {
            return this.operand_;
        }

        /**
         * Coerces a value the caller has already computed, without running operand_. The tests run
         * in a fixed order: Boolean, Integer, implicit long, Double, String, cached objects,
         * uncached object. The first test whose bit is set and whose type check passes wins. For
         * example, with state 0b110 an Integer is taken by doInteger before the long test is
         * reached.
         */
        @Override
        @ExplodeLoop
        @SuppressWarnings("static-method")
        public boolean executeBoolean(VirtualFrame frameValue, Object operandValue) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active doBoolean(boolean) */ && operandValue instanceof Boolean) {
                boolean operand__ = (boolean) operandValue;
                return doBoolean(operand__);
            }
            if ((state_0 & 0b10) != 0 /* is-active doInteger(int) */ && operandValue instanceof Integer) {
                int operand__1 = (int) operandValue;
                return doInteger(operand__1);
            }
            // Bits 7-8 are shifted down by 7 to give the cast kind that executeAndSpecialize
            // recorded. isImplicitLong checks the value against that kind, and asImplicitLong
            // converts the value the same way.
            if ((state_0 & 0b100) != 0 /* is-active doLong(long) */ && PythonTypesGen.isImplicitLong((state_0 & 0b110000000) >>> 7, operandValue)) {
                long operand__2 = PythonTypesGen.asImplicitLong((state_0 & 0b110000000) >>> 7, operandValue);
                return doLong(operand__2);
            }
            if ((state_0 & 0b1000) != 0 /* is-active doDouble(double) */ && operandValue instanceof Double) {
                double operand__3 = (double) operandValue;
                return doDouble(operand__3);
            }
            if ((state_0 & 0b10000) != 0 /* is-active doString(String) */ && operandValue instanceof String) {
                String operand__4 = (String) operandValue;
                return doString(operand__4);
            }
            // Bits 5 and 6 both mean doObject. This outer test skips the whole object block with
            // one check when neither bit is set.
            if ((state_0 & 0b1100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                if ((state_0 & 0b100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    // Uses the first cache entry whose library accepts the value. @ExplodeLoop
                    // unrolls this walk in compiled code, and the list length is bounded by the
                    // depth limit.
                    for (YesNodeGen.ObjectCacheData s = this.objectCache_cache; s != null; s = s.next_) {
                        if (s.lib.accepts(operandValue)) {
                            return doObject(frameValue, operandValue, s.lib);
                        }
                    }
                }
                // Reached when no cache entry accepted the value, or when the node has already
                // turned uncached and bit 5 is clear.
                if ((state_0 & 0b1000000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    // Marks this node as the enclosing node while the uncached library runs,
                    // because an uncached library has no place of its own in the tree. The finally
                    // restores the previous value even if doObject throws.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary currentLib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                        return doObject(frameValue, operandValue, currentLib_);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            // A value that gets here matches no active case. Compiled code is left and invalidated
            // before executeAndSpecialize changes the compilation-final state, so the next
            // compilation sees the new bits.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, operandValue);
        }

        /**
         * Chooses a path from the state. If one of bits 0-3 is the only tracked bit, the operand
         * is read with a typed call that avoids boxing; otherwise execute_generic4_ reads it as an
         * Object. For example, state 0b1 gives 0b1 & 0b1111110 = 0 with 0b1 != 0, so
         * execute_boolean0_ runs. State 0b11 fails every single-bit test and goes generic, and so
         * does state 0 because of the != 0 check. Bits 7-8 lie outside both masks, so doLong with
         * cast-kind bits set still counts as single.
         */
        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            if ((state_0 & 0b1111110) == 0 /* only-active doBoolean(boolean) */ && (state_0 & 0b1111111) != 0) {
                return execute_boolean0_(frameValue, state_0);
            } else if ((state_0 & 0b1111101) == 0 /* only-active doInteger(int) */ && (state_0 & 0b1111111) != 0) {
                return execute_int1_(frameValue, state_0);
            } else if ((state_0 & 0b1111011) == 0 /* only-active doLong(long) */ && (state_0 & 0b1111111) != 0) {
                return execute_long2_(frameValue, state_0);
            } else if ((state_0 & 0b1110111) == 0 /* only-active doDouble(double) */ && (state_0 & 0b1111111) != 0) {
                return execute_double3_(frameValue, state_0);
            } else {
                return execute_generic4_(frameValue, state_0);
            }
        }

        /**
         * Runs only while doBoolean is the sole case. If the child yields something other than a
         * boolean, UnexpectedResultException carries the actual value to executeAndSpecialize.
         * That call adds a second bit, so later calls take the generic path.
         */
        private Object execute_boolean0_(VirtualFrame frameValue, int state_0) {
            boolean operandValue_;
            try {
                operandValue_ = this.operand_.executeBoolean(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            // Holds because the path was chosen from this same snapshot of state_0_, and bit 0 is
            // never cleared.
            assert (state_0 & 0b1)!= 0;
            return doBoolean(operandValue_);
        }

        /**
         * Same scheme for the lone doInteger case: the child is asked for an int, and any other
         * result goes to respecialization.
         */
        private Object execute_int1_(VirtualFrame frameValue, int state_0) {
            int operandValue_;
            try {
                operandValue_ = this.operand_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b10)!= 0;
            return doInteger(operandValue_);
        }

        /**
         * Reads the operand in the narrowest form the recorded cast kind allows. The (state_0 &
         * 0b1111111) != 0 parts always hold here, because this path needs bit 2.
         */
        private Object execute_long2_(VirtualFrame frameValue, int state_0) {
            long operandValue_;
            int operand__int;
            try {
                // With bit 8 clear, the child is asked for a long directly.
                if ((state_0 & 0b100000000)== 0  /* is-not-Long doLong(long) */ && (state_0 & 0b1111111) != 0) {
                    operandValue_ = this.operand_.executeLong(frameValue);
                } else if ((state_0 & 0b10000000)== 0  /* is-not-Integer doLong(long) */ && (state_0 & 0b1111111) != 0) {
                    // With bit 8 set and bit 7 clear, the child is asked for an int, which is
                    // widened through PythonTypes.intToLong.
                    operand__int = this.operand_.executeInt(frameValue);
                    operandValue_ = PythonTypes.intToLong(operand__int);
                } else {
                    // With both bits set, the child's Object result goes through
                    // expectImplicitLong. A value outside the recorded kind raises
                    // UnexpectedResultException, and the catch below hands it to respecialization.
                    Object operandValue__ = this.operand_.execute(frameValue);
                    operandValue_ = PythonTypesGen.expectImplicitLong((state_0 & 0b110000000) >>> 7, operandValue__);
                }
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b100)!= 0;
            return doLong(operandValue_);
        }

        /**
         * Lone doDouble case. A child that returns something other than a double sends its actual
         * result to executeAndSpecialize.
         */
        private Object execute_double3_(VirtualFrame frameValue, int state_0) {
            double operandValue_;
            try {
                operandValue_ = this.operand_.executeDouble(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b1000)!= 0;
            return doDouble(operandValue_);
        }

        /**
         * Used when several cases are active or none is. The child is evaluated once as an Object,
         * then the cases are tested in the same order as in executeBoolean(frame, value). A value
         * that matches nothing is passed as is to executeAndSpecialize, so the operand is not
         * evaluated a second time.
         */
        @ExplodeLoop
        private Object execute_generic4_(VirtualFrame frameValue, int state_0) {
            Object operandValue_ = this.operand_.execute(frameValue);
            if ((state_0 & 0b1) != 0 /* is-active doBoolean(boolean) */ && operandValue_ instanceof Boolean) {
                boolean operand__ = (boolean) operandValue_;
                return doBoolean(operand__);
            }
            if ((state_0 & 0b10) != 0 /* is-active doInteger(int) */ && operandValue_ instanceof Integer) {
                int operand__1 = (int) operandValue_;
                return doInteger(operand__1);
            }
            if ((state_0 & 0b100) != 0 /* is-active doLong(long) */ && PythonTypesGen.isImplicitLong((state_0 & 0b110000000) >>> 7, operandValue_)) {
                long operand__2 = PythonTypesGen.asImplicitLong((state_0 & 0b110000000) >>> 7, operandValue_);
                return doLong(operand__2);
            }
            if ((state_0 & 0b1000) != 0 /* is-active doDouble(double) */ && operandValue_ instanceof Double) {
                double operand__3 = (double) operandValue_;
                return doDouble(operand__3);
            }
            if ((state_0 & 0b10000) != 0 /* is-active doString(String) */ && operandValue_ instanceof String) {
                String operand__4 = (String) operandValue_;
                return doString(operand__4);
            }
            if ((state_0 & 0b1100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                if ((state_0 & 0b100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    for (YesNodeGen.ObjectCacheData s = this.objectCache_cache; s != null; s = s.next_) {
                        if (s.lib.accepts(operandValue_)) {
                            return doObject(frameValue, operandValue_, s.lib);
                        }
                    }
                }
                if ((state_0 & 0b1000000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary currentLib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                        return doObject(frameValue, operandValue_, currentLib_);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            // Same hand-off as in the value-taking executeBoolean, using the operand value already
            // read here.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, operandValue_);
        }

        /**
         * Same dispatch as execute, but hands back the primitive boolean instead of an Object, for
         * callers that want an unboxed result.
         */
        @Override
        public boolean executeBoolean(VirtualFrame frameValue) {
            int state_0 = state_0_;
            if ((state_0 & 0b1111110) == 0 /* only-active doBoolean(boolean) */ && (state_0 & 0b1111111) != 0) {
                return executeBoolean_boolean5_(frameValue, state_0);
            } else if ((state_0 & 0b1111101) == 0 /* only-active doInteger(int) */ && (state_0 & 0b1111111) != 0) {
                return executeBoolean_int6_(frameValue, state_0);
            } else if ((state_0 & 0b1111011) == 0 /* only-active doLong(long) */ && (state_0 & 0b1111111) != 0) {
                return executeBoolean_long7_(frameValue, state_0);
            } else if ((state_0 & 0b1110111) == 0 /* only-active doDouble(double) */ && (state_0 & 0b1111111) != 0) {
                return executeBoolean_double8_(frameValue, state_0);
            } else {
                return executeBoolean_generic9_(frameValue, state_0);
            }
        }

        /**
         * Counterpart of execute_boolean0_ that returns boolean; on an unexpected child result it
         * respecializes with the value the exception carries.
         */
        private boolean executeBoolean_boolean5_(VirtualFrame frameValue, int state_0) {
            boolean operandValue_;
            try {
                operandValue_ = this.operand_.executeBoolean(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b1)!= 0;
            return doBoolean(operandValue_);
        }

        /**
         * Counterpart of execute_int1_ that returns boolean.
         */
        private boolean executeBoolean_int6_(VirtualFrame frameValue, int state_0) {
            int operandValue_;
            try {
                operandValue_ = this.operand_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b10)!= 0;
            return doInteger(operandValue_);
        }

        /**
         * Counterpart of execute_long2_ that returns boolean. It chooses among executeLong,
         * executeInt with widening, and execute with expectImplicitLong from bits 8 and 7 in the
         * same way.
         */
        private boolean executeBoolean_long7_(VirtualFrame frameValue, int state_0) {
            long operandValue_;
            int operand__int;
            try {
                if ((state_0 & 0b100000000)== 0  /* is-not-Long doLong(long) */ && (state_0 & 0b1111111) != 0) {
                    operandValue_ = this.operand_.executeLong(frameValue);
                } else if ((state_0 & 0b10000000)== 0  /* is-not-Integer doLong(long) */ && (state_0 & 0b1111111) != 0) {
                    operand__int = this.operand_.executeInt(frameValue);
                    operandValue_ = PythonTypes.intToLong(operand__int);
                } else {
                    Object operandValue__ = this.operand_.execute(frameValue);
                    operandValue_ = PythonTypesGen.expectImplicitLong((state_0 & 0b110000000) >>> 7, operandValue__);
                }
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b100)!= 0;
            return doLong(operandValue_);
        }

        /**
         * Counterpart of execute_double3_ that returns boolean.
         */
        private boolean executeBoolean_double8_(VirtualFrame frameValue, int state_0) {
            double operandValue_;
            try {
                operandValue_ = this.operand_.executeDouble(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b1000)!= 0;
            return doDouble(operandValue_);
        }

        /**
         * Counterpart of execute_generic4_ that returns boolean. It tests the same cases in the
         * same order and falls back to executeAndSpecialize on a miss.
         */
        @ExplodeLoop
        private boolean executeBoolean_generic9_(VirtualFrame frameValue, int state_0) {
            Object operandValue_ = this.operand_.execute(frameValue);
            if ((state_0 & 0b1) != 0 /* is-active doBoolean(boolean) */ && operandValue_ instanceof Boolean) {
                boolean operand__ = (boolean) operandValue_;
                return doBoolean(operand__);
            }
            if ((state_0 & 0b10) != 0 /* is-active doInteger(int) */ && operandValue_ instanceof Integer) {
                int operand__1 = (int) operandValue_;
                return doInteger(operand__1);
            }
            if ((state_0 & 0b100) != 0 /* is-active doLong(long) */ && PythonTypesGen.isImplicitLong((state_0 & 0b110000000) >>> 7, operandValue_)) {
                long operand__2 = PythonTypesGen.asImplicitLong((state_0 & 0b110000000) >>> 7, operandValue_);
                return doLong(operand__2);
            }
            if ((state_0 & 0b1000) != 0 /* is-active doDouble(double) */ && operandValue_ instanceof Double) {
                double operand__3 = (double) operandValue_;
                return doDouble(operand__3);
            }
            if ((state_0 & 0b10000) != 0 /* is-active doString(String) */ && operandValue_ instanceof String) {
                String operand__4 = (String) operandValue_;
                return doString(operand__4);
            }
            if ((state_0 & 0b1100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                if ((state_0 & 0b100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    for (YesNodeGen.ObjectCacheData s = this.objectCache_cache; s != null; s = s.next_) {
                        if (s.lib.accepts(operandValue_)) {
                            return doObject(frameValue, operandValue_, s.lib);
                        }
                    }
                }
                if ((state_0 & 0b1000000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary currentLib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                        return doObject(frameValue, operandValue_, currentLib_);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, operandValue_);
        }

        /**
         * Slow path that picks a case for operandValue, records it in state_0_ and runs it. It
         * takes the node lock, snapshots the tracked bits, exclude_ and the cache count, and then
         * tests the value in the same order as the fast paths. Each branch publishes the new
         * state, unlocks and only then calls its do-method, so no method body runs under the lock.
         */
        private boolean executeAndSpecialize(VirtualFrame frameValue, Object operandValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = state_0_;
            int exclude_ = this.exclude_;
            int oldState_trackedLevel0_ = state_0 & 0b1111111;
            int oldExclude_ = exclude_;
            // Counting is skipped for a node with state 0: entries are only added together with
            // bit 5, and the list is only emptied together with exclude_, so such a node has no
            // cache entries.
            int oldCacheCount_ = state_0 == 0 ? 0 : countCaches();
            try {
                // Boolean and Integer are tested before the implicit long cast. An Integer is
                // therefore bound to doInteger, even though the long path can also take ints
                // through intToLong.
                if (operandValue instanceof Boolean) {
                    boolean operandValue_ = (boolean) operandValue;
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active doBoolean(boolean) */;
                    // Releasing the lock before the call keeps the do-method outside it; hasLock =
                    // false then tells the finally not to unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return doBoolean(operandValue_);
                } else if (operandValue instanceof Integer) {
                    int operandValue_1 = (int) operandValue;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active doInteger(int) */;
                    lock.unlock();
                    hasLock = false;
                    return doInteger(operandValue_1);
                }
                int longCast0;
                // A non-zero result is the cast kind for this value. It is ORed into bits 7-8
                // alongside any kinds recorded by earlier calls, and then bit 2 is set.
                if ((longCast0 = PythonTypesGen.specializeImplicitLong(operandValue)) != 0) {
                    long operandValue_2 = PythonTypesGen.asImplicitLong(longCast0, operandValue);
                    state_0 = state_0 | (longCast0 << 7) /* set-implicit doLong(long) */;
                    this.state_0_ = state_0 = state_0 | 0b100 /* add-active doLong(long) */;
                    lock.unlock();
                    hasLock = false;
                    return doLong(operandValue_2);
                } else if (operandValue instanceof Double) {
                    double operandValue_3 = (double) operandValue;
                    this.state_0_ = state_0 = state_0 | 0b1000 /* add-active doDouble(double) */;
                    lock.unlock();
                    hasLock = false;
                    return doDouble(operandValue_3);
                } else if (operandValue instanceof String) {
                    String operandValue_4 = (String) operandValue;
                    this.state_0_ = state_0 = state_0 | 0b10000 /* add-active doString(String) */;
                    lock.unlock();
                    hasLock = false;
                    return doString(operandValue_4);
                }
                // Skipped once exclude_ is set, so every later unmatched object goes straight to
                // the uncached block below.
                if ((exclude_) == 0 /* has-not-exceeded-max-cache doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    int count1_ = 0;
                    YesNodeGen.ObjectCacheData cache = this.objectCache_cache;
                    if ((state_0 & 0b100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                        // Looks for an existing entry that accepts the value and counts the
                        // entries it passes. A match can exist here, for example when another
                        // thread added it between this thread's fast-path read and taking the
                        // lock.
                        while (cache != null) {
                            if (cache.lib.accepts(operandValue)) {
                                break;
                            }
                            cache = cache.next_;
                            count1_++;
                        }
                    }
                    if (cache == null)  {
                        // A new entry is made only below the depth limit. For example, with a
                        // limit of 3 and three different types already cached, the walk counts 3
                        // and 3 < 3 is false. The cache then stays null, and the value drops to
                        // the uncached block, which discards all three entries.
                        if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                            // The new entry links to the old head and becomes the new head, so the
                            // newest type is tested first; insert adopts it as a child of this
                            // node.
                            cache = this.insert(new YesNodeGen.ObjectCacheData(this.objectCache_cache));
                            // The library is created for this particular value; insertAccessor
                            // adopts it under its entry so it becomes part of the node tree.
                            cache.lib = cache.insertAccessor((PYTHON_OBJECT_LIBRARY.create(operandValue)));
                            this.objectCache_cache = cache;
                            this.state_0_ = state_0 = state_0 | 0b100000 /* add-active doObject(VirtualFrame, Object, PythonObjectLibrary) */;
                        }
                    }
                    // Either a matching entry was found or a new one was added; the object case
                    // then runs with that entry's library after the lock is released.
                    if (cache != null) {
                        lock.unlock();
                        hasLock = false;
                        return doObject(frameValue, operandValue, cache.lib);
                    }
                }
                {
                    // Uncached fallback, reached when exclude_ is set or the cache is full.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    PythonObjectLibrary lib;
                    try {
                        lib = PYTHON_OBJECT_LIBRARY.getUncached();
                        // Sets exclude_, drops the cache list and swaps bit 5 for bit 6;
                        // 0xffffffdf clears only bit 5. After this, fast paths skip the cache walk
                        // and go straight to the uncached library. All these writes happen before
                        // the lock is released.
                        this.exclude_ = exclude_ = exclude_ | 0b1 /* add-exclude doObject(VirtualFrame, Object, PythonObjectLibrary) */;
                        this.objectCache_cache = null;
                        state_0 = state_0 & 0xffffffdf /* remove-active doObject(VirtualFrame, Object, PythonObjectLibrary) */;
                        this.state_0_ = state_0 = state_0 | 0b1000000 /* add-active doObject(VirtualFrame, Object, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doObject(frameValue, operandValue, lib);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            } finally {
                // Reports only when the node was already specialized before this call, so the
                // first specialization of a fresh node is never counted as polymorphic.
                if (oldState_trackedLevel0_ != 0 || oldExclude_ != 0) {
                    checkForPolymorphicSpecialize(oldState_trackedLevel0_, oldExclude_, oldCacheCount_);
                }
                // Still true only if an exception escaped before any branch released the lock;
                // unlocking here keeps the lock from staying held.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Calls reportPolymorphicSpecialize when the tracked bits changed, exclude_ changed, or
         * the cache list grew since the snapshot. XOR is non-zero exactly when old and new differ:
         * old 0b1 and new 0b11 give 0b10, so it reports. A slow-path hit on an entry that already
         * exists changes nothing and reports nothing.
         */
        private void checkForPolymorphicSpecialize(int oldState_trackedLevel0_, int oldExclude_, int oldCacheCount_) {
            int newState_trackedLevel0_ = this.state_0_ & 0b1111111;
            int newExclude_ = this.exclude_;
            if ((oldState_trackedLevel0_ ^ newState_trackedLevel0_) != 0) {
                reportPolymorphicSpecialize();
            } else if ((oldExclude_ ^ newExclude_) != 0) {
                reportPolymorphicSpecialize();
            } else if (oldCacheCount_ < countCaches()) {
                reportPolymorphicSpecialize();
            }
        }

        /**
         * Counts the cache entries by following next_ links; returns 0 for an empty list.
         */
        private int countCaches() {
            int cacheCount = 0;
            YesNodeGen.ObjectCacheData cache = this.objectCache_cache;
            while (cache != null) {
                cacheCount++;
                cache = cache.next_;
            }
            return cacheCount;
        }

        /**
         * Returns UNINITIALIZED with no tracked bit, MONOMORPHIC with exactly one tracked bit and
         * at most one cache entry, and POLYMORPHIC otherwise. x & (x - 1) clears the lowest set
         * bit, so it is zero only for a single bit: 0b100000 & 0b011111 = 0, but 0b101 & 0b100 =
         * 0b100. A lone doObject case with two cache entries therefore still reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            YesNodeGen.ObjectCacheData cache;
            int state_trackedLevel0_ = state_0_ & 0b1111111;
            if (state_trackedLevel0_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_trackedLevel0_ & (state_trackedLevel0_ - 1)) == 0 /* is-single-active  */) {
                if ((cache = this.objectCache_cache) == null || cache.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Public way to build a YesNode around an operand; the node returned starts unspecialized.
         */
        public static CoerceToBooleanNode.YesNode create(ExpressionNode operand) {
            return new YesNodeGen(operand);
        }

        /**
         * One link in the cache list, holding the library chosen for one value type. It extends
         * Node so that next_ and lib are adopted as children in the tree.
         */
        @GeneratedBy(CoerceToBooleanNode.YesNode.class)
        private static final class ObjectCacheData extends Node {

            @Child YesNodeGen.ObjectCacheData next_;
            @Child PythonObjectLibrary lib;

            ObjectCacheData(YesNodeGen.ObjectCacheData next_) {
                this.next_ = next_;
            }

            /**
             * NONE leaves the entries out of cost accounting; the owning node's getCost already
             * takes the length of the list into account.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the owning node access to the protected Node.insert, so it can adopt a library
             * under this entry.
             */
            public <T extends Node> T insertAccessor(T accessor) {
                return super.insert(accessor);
            }

        }
    }

    /**
     * Uses the same state layout, cache handling and dispatch as YesNodeGen, with doBool in place
     * of doBoolean for bit 0 and NotNode as the parent type. A change made to one class keeps the
     * two alike only if it is made to the other as well.
     */
    @GeneratedBy(CoerceToBooleanNode.NotNode.class)
    public static final class NotNodeGen extends CoerceToBooleanNode.NotNode {

        @Child private ExpressionNode operand_;

        /**
         * Same bit layout as YesNodeGen.state_0_, with bit 0 meaning doBool; bits 7-8 again hold
         * the implicit-long cast kind.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_0_;
        /**
         * Becomes 0b1 when the object cache overflows; from then on unmatched objects use the
         * uncached library only.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;
        /**
         * Newest-first list of per-type libraries, read only while bit 5 is set.
         */
        @Child private NotNodeGen.ObjectCacheData objectCache_cache;

        private NotNodeGen(ExpressionNode operand) {
            this.operand_ = operand;
        }

        @Override
        public ExpressionNode getOperand() {
            return this.operand_;
        }

        /**
         * Coerces a precomputed value without evaluating operand_. The order of the tests decides
         * which case wins when more than one could accept a value, as with Integer against
         * implicit long.
         */
        @Override
        @ExplodeLoop
        @SuppressWarnings("static-method")
        public boolean executeBoolean(VirtualFrame frameValue, Object operandValue) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active doBool(boolean) */ && operandValue instanceof Boolean) {
                boolean operand__ = (boolean) operandValue;
                return doBool(operand__);
            }
            if ((state_0 & 0b10) != 0 /* is-active doInteger(int) */ && operandValue instanceof Integer) {
                int operand__1 = (int) operandValue;
                return doInteger(operand__1);
            }
            // The cast kind in bits 7-8 decides which source types this test accepts and how they
            // are widened to long.
            if ((state_0 & 0b100) != 0 /* is-active doLong(long) */ && PythonTypesGen.isImplicitLong((state_0 & 0b110000000) >>> 7, operandValue)) {
                long operand__2 = PythonTypesGen.asImplicitLong((state_0 & 0b110000000) >>> 7, operandValue);
                return doLong(operand__2);
            }
            if ((state_0 & 0b1000) != 0 /* is-active doDouble(double) */ && operandValue instanceof Double) {
                double operand__3 = (double) operandValue;
                return doDouble(operand__3);
            }
            if ((state_0 & 0b10000) != 0 /* is-active doString(String) */ && operandValue instanceof String) {
                String operand__4 = (String) operandValue;
                return doString(operand__4);
            }
            // Cached and uncached object handling share one outer test on bits 5 and 6.
            if ((state_0 & 0b1100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                if ((state_0 & 0b100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    // Unrolled walk over at most the depth limit of entries; the first library
                    // that accepts the value wins.
                    for (NotNodeGen.ObjectCacheData s = this.objectCache_cache; s != null; s = s.next_) {
                        if (s.lib.accepts(operandValue)) {
                            return doObject(frameValue, operandValue, s.lib);
                        }
                    }
                }
                if ((state_0 & 0b1000000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    // The uncached library runs with this node set as the enclosing node, and the
                    // previous one is restored in the finally.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary currentLib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                        return doObject(frameValue, operandValue, currentLib_);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            // A value that no case matched: invalidate the compiled code, then respecialize under
            // the lock.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, operandValue);
        }

        /**
         * Single-bit states among bits 0-3 get a typed read of the child; every other state,
         * including 0, goes through execute_generic4_.
         */
        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = state_0_;
            if ((state_0 & 0b1111110) == 0 /* only-active doBool(boolean) */ && (state_0 & 0b1111111) != 0) {
                return execute_boolean0_(frameValue, state_0);
            } else if ((state_0 & 0b1111101) == 0 /* only-active doInteger(int) */ && (state_0 & 0b1111111) != 0) {
                return execute_int1_(frameValue, state_0);
            } else if ((state_0 & 0b1111011) == 0 /* only-active doLong(long) */ && (state_0 & 0b1111111) != 0) {
                return execute_long2_(frameValue, state_0);
            } else if ((state_0 & 0b1110111) == 0 /* only-active doDouble(double) */ && (state_0 & 0b1111111) != 0) {
                return execute_double3_(frameValue, state_0);
            } else {
                return execute_generic4_(frameValue, state_0);
            }
        }

        /**
         * Lone doBool path; a non-boolean child result goes, as the exception's payload, to
         * executeAndSpecialize, which widens the state.
         */
        private Object execute_boolean0_(VirtualFrame frameValue, int state_0) {
            boolean operandValue_;
            try {
                operandValue_ = this.operand_.executeBoolean(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b1)!= 0;
            return doBool(operandValue_);
        }

        /**
         * Lone doInteger path, handled the same way as the boolean one.
         */
        private Object execute_int1_(VirtualFrame frameValue, int state_0) {
            int operandValue_;
            try {
                operandValue_ = this.operand_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b10)!= 0;
            return doInteger(operandValue_);
        }

        /**
         * Bit 8 clear reads a long; bit 8 set with bit 7 clear reads an int and widens it with
         * intToLong; both set reads an Object and converts it with expectImplicitLong. A
         * conversion failure is caught and respecialized.
         */
        private Object execute_long2_(VirtualFrame frameValue, int state_0) {
            long operandValue_;
            int operand__int;
            try {
                if ((state_0 & 0b100000000)== 0  /* is-not-Long doLong(long) */ && (state_0 & 0b1111111) != 0) {
                    operandValue_ = this.operand_.executeLong(frameValue);
                } else if ((state_0 & 0b10000000)== 0  /* is-not-Integer doLong(long) */ && (state_0 & 0b1111111) != 0) {
                    operand__int = this.operand_.executeInt(frameValue);
                    operandValue_ = PythonTypes.intToLong(operand__int);
                } else {
                    Object operandValue__ = this.operand_.execute(frameValue);
                    operandValue_ = PythonTypesGen.expectImplicitLong((state_0 & 0b110000000) >>> 7, operandValue__);
                }
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b100)!= 0;
            return doLong(operandValue_);
        }

        /**
         * Lone doDouble path; an unexpected child result is respecialized.
         */
        private Object execute_double3_(VirtualFrame frameValue, int state_0) {
            double operandValue_;
            try {
                operandValue_ = this.operand_.executeDouble(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b1000)!= 0;
            return doDouble(operandValue_);
        }

        /**
         * Multi-case path: the child is evaluated once and the value is tested case by case, so a
         * miss respecializes with that same value instead of running the operand again.
         */
        @ExplodeLoop
        private Object execute_generic4_(VirtualFrame frameValue, int state_0) {
            Object operandValue_ = this.operand_.execute(frameValue);
            if ((state_0 & 0b1) != 0 /* is-active doBool(boolean) */ && operandValue_ instanceof Boolean) {
                boolean operand__ = (boolean) operandValue_;
                return doBool(operand__);
            }
            if ((state_0 & 0b10) != 0 /* is-active doInteger(int) */ && operandValue_ instanceof Integer) {
                int operand__1 = (int) operandValue_;
                return doInteger(operand__1);
            }
            if ((state_0 & 0b100) != 0 /* is-active doLong(long) */ && PythonTypesGen.isImplicitLong((state_0 & 0b110000000) >>> 7, operandValue_)) {
                long operand__2 = PythonTypesGen.asImplicitLong((state_0 & 0b110000000) >>> 7, operandValue_);
                return doLong(operand__2);
            }
            if ((state_0 & 0b1000) != 0 /* is-active doDouble(double) */ && operandValue_ instanceof Double) {
                double operand__3 = (double) operandValue_;
                return doDouble(operand__3);
            }
            if ((state_0 & 0b10000) != 0 /* is-active doString(String) */ && operandValue_ instanceof String) {
                String operand__4 = (String) operandValue_;
                return doString(operand__4);
            }
            if ((state_0 & 0b1100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                if ((state_0 & 0b100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    for (NotNodeGen.ObjectCacheData s = this.objectCache_cache; s != null; s = s.next_) {
                        if (s.lib.accepts(operandValue_)) {
                            return doObject(frameValue, operandValue_, s.lib);
                        }
                    }
                }
                if ((state_0 & 0b1000000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary currentLib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                        return doObject(frameValue, operandValue_, currentLib_);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, operandValue_);
        }

        /**
         * Same dispatch as execute, returning a primitive boolean instead of an Object.
         */
        @Override
        public boolean executeBoolean(VirtualFrame frameValue) {
            int state_0 = state_0_;
            if ((state_0 & 0b1111110) == 0 /* only-active doBool(boolean) */ && (state_0 & 0b1111111) != 0) {
                return executeBoolean_boolean5_(frameValue, state_0);
            } else if ((state_0 & 0b1111101) == 0 /* only-active doInteger(int) */ && (state_0 & 0b1111111) != 0) {
                return executeBoolean_int6_(frameValue, state_0);
            } else if ((state_0 & 0b1111011) == 0 /* only-active doLong(long) */ && (state_0 & 0b1111111) != 0) {
                return executeBoolean_long7_(frameValue, state_0);
            } else if ((state_0 & 0b1110111) == 0 /* only-active doDouble(double) */ && (state_0 & 0b1111111) != 0) {
                return executeBoolean_double8_(frameValue, state_0);
            } else {
                return executeBoolean_generic9_(frameValue, state_0);
            }
        }

        /**
         * Boolean-returning twin of execute_boolean0_.
         */
        private boolean executeBoolean_boolean5_(VirtualFrame frameValue, int state_0) {
            boolean operandValue_;
            try {
                operandValue_ = this.operand_.executeBoolean(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b1)!= 0;
            return doBool(operandValue_);
        }

        /**
         * Boolean-returning twin of execute_int1_.
         */
        private boolean executeBoolean_int6_(VirtualFrame frameValue, int state_0) {
            int operandValue_;
            try {
                operandValue_ = this.operand_.executeInt(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b10)!= 0;
            return doInteger(operandValue_);
        }

        /**
         * Boolean-returning twin of execute_long2_, reading the child by the same bit 8 and bit 7
         * rules.
         */
        private boolean executeBoolean_long7_(VirtualFrame frameValue, int state_0) {
            long operandValue_;
            int operand__int;
            try {
                if ((state_0 & 0b100000000)== 0  /* is-not-Long doLong(long) */ && (state_0 & 0b1111111) != 0) {
                    operandValue_ = this.operand_.executeLong(frameValue);
                } else if ((state_0 & 0b10000000)== 0  /* is-not-Integer doLong(long) */ && (state_0 & 0b1111111) != 0) {
                    operand__int = this.operand_.executeInt(frameValue);
                    operandValue_ = PythonTypes.intToLong(operand__int);
                } else {
                    Object operandValue__ = this.operand_.execute(frameValue);
                    operandValue_ = PythonTypesGen.expectImplicitLong((state_0 & 0b110000000) >>> 7, operandValue__);
                }
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b100)!= 0;
            return doLong(operandValue_);
        }

        /**
         * Boolean-returning twin of execute_double3_.
         */
        private boolean executeBoolean_double8_(VirtualFrame frameValue, int state_0) {
            double operandValue_;
            try {
                operandValue_ = this.operand_.executeDouble(frameValue);
            } catch (UnexpectedResultException ex) {
                return executeAndSpecialize(frameValue, ex.getResult());
            }
            assert (state_0 & 0b1000)!= 0;
            return doDouble(operandValue_);
        }

        /**
         * Boolean-returning twin of execute_generic4_.
         */
        @ExplodeLoop
        private boolean executeBoolean_generic9_(VirtualFrame frameValue, int state_0) {
            Object operandValue_ = this.operand_.execute(frameValue);
            if ((state_0 & 0b1) != 0 /* is-active doBool(boolean) */ && operandValue_ instanceof Boolean) {
                boolean operand__ = (boolean) operandValue_;
                return doBool(operand__);
            }
            if ((state_0 & 0b10) != 0 /* is-active doInteger(int) */ && operandValue_ instanceof Integer) {
                int operand__1 = (int) operandValue_;
                return doInteger(operand__1);
            }
            if ((state_0 & 0b100) != 0 /* is-active doLong(long) */ && PythonTypesGen.isImplicitLong((state_0 & 0b110000000) >>> 7, operandValue_)) {
                long operand__2 = PythonTypesGen.asImplicitLong((state_0 & 0b110000000) >>> 7, operandValue_);
                return doLong(operand__2);
            }
            if ((state_0 & 0b1000) != 0 /* is-active doDouble(double) */ && operandValue_ instanceof Double) {
                double operand__3 = (double) operandValue_;
                return doDouble(operand__3);
            }
            if ((state_0 & 0b10000) != 0 /* is-active doString(String) */ && operandValue_ instanceof String) {
                String operand__4 = (String) operandValue_;
                return doString(operand__4);
            }
            if ((state_0 & 0b1100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                if ((state_0 & 0b100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    for (NotNodeGen.ObjectCacheData s = this.objectCache_cache; s != null; s = s.next_) {
                        if (s.lib.accepts(operandValue_)) {
                            return doObject(frameValue, operandValue_, s.lib);
                        }
                    }
                }
                if ((state_0 & 0b1000000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary currentLib_ = PYTHON_OBJECT_LIBRARY.getUncached();
                        return doObject(frameValue, operandValue_, currentLib_);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, operandValue_);
        }

        /**
         * Same locked slow path as in YesNodeGen: snapshot the state, pick the first matching
         * case, publish its bit, unlock, then run the do-method.
         */
        private boolean executeAndSpecialize(VirtualFrame frameValue, Object operandValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = state_0_;
            int exclude_ = this.exclude_;
            int oldState_trackedLevel0_ = state_0 & 0b1111111;
            int oldExclude_ = exclude_;
            // A node with state 0 has no cache entries, so the list walk is skipped.
            int oldCacheCount_ = state_0 == 0 ? 0 : countCaches();
            try {
                // Boolean is tested first, then Integer, so neither ever lands in the
                // implicit-long case.
                if (operandValue instanceof Boolean) {
                    boolean operandValue_ = (boolean) operandValue;
                    this.state_0_ = state_0 = state_0 | 0b1 /* add-active doBool(boolean) */;
                    lock.unlock();
                    hasLock = false;
                    return doBool(operandValue_);
                } else if (operandValue instanceof Integer) {
                    int operandValue_1 = (int) operandValue;
                    this.state_0_ = state_0 = state_0 | 0b10 /* add-active doInteger(int) */;
                    lock.unlock();
                    hasLock = false;
                    return doInteger(operandValue_1);
                }
                int longCast0;
                // Records the cast kind for this value in bits 7-8, keeping kinds set earlier,
                // before bit 2 is added.
                if ((longCast0 = PythonTypesGen.specializeImplicitLong(operandValue)) != 0) {
                    long operandValue_2 = PythonTypesGen.asImplicitLong(longCast0, operandValue);
                    state_0 = state_0 | (longCast0 << 7) /* set-implicit doLong(long) */;
                    this.state_0_ = state_0 = state_0 | 0b100 /* add-active doLong(long) */;
                    lock.unlock();
                    hasLock = false;
                    return doLong(operandValue_2);
                } else if (operandValue instanceof Double) {
                    double operandValue_3 = (double) operandValue;
                    this.state_0_ = state_0 = state_0 | 0b1000 /* add-active doDouble(double) */;
                    lock.unlock();
                    hasLock = false;
                    return doDouble(operandValue_3);
                } else if (operandValue instanceof String) {
                    String operandValue_4 = (String) operandValue;
                    this.state_0_ = state_0 = state_0 | 0b10000 /* add-active doString(String) */;
                    lock.unlock();
                    hasLock = false;
                    return doString(operandValue_4);
                }
                // Cached object handling applies only while exclude_ is still zero.
                if ((exclude_) == 0 /* has-not-exceeded-max-cache doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                    int count1_ = 0;
                    NotNodeGen.ObjectCacheData cache = this.objectCache_cache;
                    if ((state_0 & 0b100000) != 0 /* is-active doObject(VirtualFrame, Object, PythonObjectLibrary) */) {
                        // Finds an entry that already accepts the value, or counts the whole list
                        // if none does.
                        while (cache != null) {
                            if (cache.lib.accepts(operandValue)) {
                                break;
                            }
                            cache = cache.next_;
                            count1_++;
                        }
                    }
                    if (cache == null)  {
                        // Below the depth limit, a fresh entry is prepended and bit 5 is set; at
                        // the limit, cache stays null and control falls to the uncached block.
                        if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                            cache = this.insert(new NotNodeGen.ObjectCacheData(this.objectCache_cache));
                            cache.lib = cache.insertAccessor((PYTHON_OBJECT_LIBRARY.create(operandValue)));
                            this.objectCache_cache = cache;
                            this.state_0_ = state_0 = state_0 | 0b100000 /* add-active doObject(VirtualFrame, Object, PythonObjectLibrary) */;
                        }
                    }
                    // Runs doObject with the found or new library, after releasing the lock.
                    if (cache != null) {
                        lock.unlock();
                        hasLock = false;
                        return doObject(frameValue, operandValue, cache.lib);
                    }
                }
                {
                    // Uncached fallback for a full cache or an excluded node.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    PythonObjectLibrary lib;
                    try {
                        lib = PYTHON_OBJECT_LIBRARY.getUncached();
                        // From here on the node uses only the uncached library for objects:
                        // exclude_ is set, the entries are dropped, bit 5 is cleared and bit 6 is
                        // set.
                        this.exclude_ = exclude_ = exclude_ | 0b1 /* add-exclude doObject(VirtualFrame, Object, PythonObjectLibrary) */;
                        this.objectCache_cache = null;
                        state_0 = state_0 & 0xffffffdf /* remove-active doObject(VirtualFrame, Object, PythonObjectLibrary) */;
                        this.state_0_ = state_0 = state_0 | 0b1000000 /* add-active doObject(VirtualFrame, Object, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doObject(frameValue, operandValue, lib);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            } finally {
                // A fresh node's first specialization is not reported; later changes go to
                // checkForPolymorphicSpecialize.
                if (oldState_trackedLevel0_ != 0 || oldExclude_ != 0) {
                    checkForPolymorphicSpecialize(oldState_trackedLevel0_, oldExclude_, oldCacheCount_);
                }
                // Unlocks only if an exception left the lock held.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports when tracked bits or exclude_ differ, by XOR, or when the cache list is longer
         * than at the snapshot.
         */
        private void checkForPolymorphicSpecialize(int oldState_trackedLevel0_, int oldExclude_, int oldCacheCount_) {
            int newState_trackedLevel0_ = this.state_0_ & 0b1111111;
            int newExclude_ = this.exclude_;
            if ((oldState_trackedLevel0_ ^ newState_trackedLevel0_) != 0) {
                reportPolymorphicSpecialize();
            } else if ((oldExclude_ ^ newExclude_) != 0) {
                reportPolymorphicSpecialize();
            } else if (oldCacheCount_ < countCaches()) {
                reportPolymorphicSpecialize();
            }
        }

        /**
         * Length of the cache list, found by following next_ until null.
         */
        private int countCaches() {
            int cacheCount = 0;
            NotNodeGen.ObjectCacheData cache = this.objectCache_cache;
            while (cache != null) {
                cacheCount++;
                cache = cache.next_;
            }
            return cacheCount;
        }

        /**
         * With a single tracked bit and at most one cache entry, the node is MONOMORPHIC; a zero
         * state is UNINITIALIZED, and anything else is POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            NotNodeGen.ObjectCacheData cache;
            int state_trackedLevel0_ = state_0_ & 0b1111111;
            if (state_trackedLevel0_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_trackedLevel0_ & (state_trackedLevel0_ - 1)) == 0 /* is-single-active  */) {
                if ((cache = this.objectCache_cache) == null || cache.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Public way to build a NotNode around an operand; the node returned starts with every
         * state field at zero.
         */
        public static CoerceToBooleanNode.NotNode create(ExpressionNode operand) {
            return new NotNodeGen(operand);
        }

        /**
         * Cache link for NotNodeGen, the same shape as YesNodeGen.ObjectCacheData.
         */
        @GeneratedBy(CoerceToBooleanNode.NotNode.class)
        private static final class ObjectCacheData extends Node {

            @Child NotNodeGen.ObjectCacheData next_;
            @Child PythonObjectLibrary lib;

            ObjectCacheData(NotNodeGen.ObjectCacheData next_) {
                this.next_ = next_;
            }

            /**
             * Entries report NONE; the owning node's getCost already accounts for them.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Lets the owner adopt a library as a child of this entry through the protected
             * insert.
             */
            public <T extends Node> T insertAccessor(T accessor) {
                return super.insert(accessor);
            }

        }
    }
    /**
     * Resolved once when the class is initialized and shared by both node classes. It supplies
     * per-value cached libraries through create and the shared uncached library through
     * getUncached.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);
}
