/*
 * Runs the reflected multiplication (`__rmul__`) for foreign values by picking an implementation
 * from the interop traits of the two operands: sequence repetition by an int or a boolean,
 * comparison-style handlers chosen by whether the first operand is a boolean, long, double or
 * string, repetition by a negative number, and a generic catch-all. The factory builds the node
 * with no arguments; the node's execute tries each already-enabled case in a fixed order. When
 * none fits, it drops to the interpreter and runs executeAndSpecialize under the node lock. That
 * method enables the first case whose guards pass and records it in the state_ bit set, which
 * execute and getCost both read.
 */
package com.oracle.graal.python.builtins.objects.foreign;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.interop.PForeignToPTypeNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds the factories for the foreign-object builtins; the interop library factory below is shared
 * by every node created through them.
 */
@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {
    /**
     * Resolved once so every guard and specialization can ask it for dispatched InteropLibrary
     * children instead of resolving the library again.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    /**
     * Factory for the right-hand multiplication node, exposed as one shared instance through
     * getInstance.
     */
    @GeneratedBy(ForeignObjectBuiltins.RMulNode.class)
    static final class RMulNodeFactory implements NodeFactory<ForeignObjectBuiltins.RMulNode> {

        /**
         * Single stateless instance; the constructor is private, so callers go through getInstance
         * or the static create.
         */
        private static final RMulNodeFactory R_MUL_NODE_FACTORY_INSTANCE = new RMulNodeFactory();

        private RMulNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.RMulNode> getNodeClass() {
            return ForeignObjectBuiltins.RMulNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares two Node operands, matching the two Object arguments that execute receives
            // after the frame.
            return Arrays.asList(Node.class,Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Exactly one constructor signature, and it is empty, which is why createNode accepts
            // only a zero-length argument array.
            return Arrays.asList(
                Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.RMulNode createNode(Object... arguments) {
            // Any argument at all is rejected, e.g. createNode(x) throws IllegalArgumentException,
            // since the only known signature takes none.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ForeignObjectBuiltins.RMulNode> getInstance() {
            return R_MUL_NODE_FACTORY_INSTANCE;
        }

        /**
         * Every call returns a fresh, unspecialized node whose state_ is 0, so its first execute
         * always goes through executeAndSpecialize.
         */
        public static ForeignObjectBuiltins.RMulNode create() {
            return new RMulNodeGen();
        }

        /**
         * Specializing node: the cached fields below stay null until executeAndSpecialize first
         * needs them, and the bits of state_ record which ones are ready and which cases are
         * enabled.
         */
        @GeneratedBy(ForeignObjectBuiltins.RMulNode.class)
        static final class RMulNodeGen extends ForeignObjectBuiltins.RMulNode {

            /**
             * Bit layout: 0x1, 0x10, 0x100, 0x400, 0x1000, 0x8000, 0x20000 and 0x200000 mark
             * enabled cases (together the mask 0x229511). The other bits, such as 0x2, 0x4 and
             * 0x8, only mark that the library used by one guard step has been created. Compiled
             * code treats the value as constant, so each change must be made after leaving
             * compiled code.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Holder for the array-times-int case; it is replaced while its guards are checked,
             * and a complete one with all four children is stored once the case is enabled.
             */
            @Node.Child private ForeignArrayData foreignArray_cache;
            @Node.Child private ForeignArrayForeignBooleanData foreignArrayForeignBoolean_cache;

            /**
             * One dispatched library per comparison case; each case tests only the first operand,
             * so these children never look at arg1.
             */
            @Node.Child private InteropLibrary comparisonBool_lib_;
            @Node.Child private InteropLibrary comparisonLong_lib_;
            @Node.Child private InteropLibrary comparisonDouble_lib_;
            @Node.Child private InteropLibrary comparisonString_lib_;
            /**
             * Children of the negative-multiplier case, kept directly on the node rather than in a
             * holder; the factory child is set only when the case is enabled.
             */
            @Node.Child private PythonObjectFactory foreignArrayNegativeMult_factory_;
            @Node.Child private InteropLibrary foreignArrayNegativeMult_lib_;

            private RMulNodeGen() {
            }

            /**
             * Returns false while any non-generic case that is not yet enabled could still match:
             * a guard step whose library bit is unset counts as passing, and a ready step must
             * pass. It returns true only when every such case is enabled or a checked guard
             * rejects the operands. The bit tests come first so no null cache is dereferenced.
             */
            private boolean fallbackGuard_(int state, Object arg0, Object arg1) {
                if ((state & 0x1) == 0 && ((state & 0x2) == 0 || !foreignArray_cache.lib_.isNumber(arg0))
                        && ((state & 0x4) == 0 || foreignArray_cache.lib_.hasArrayElements(arg0))
                        && ((state & 0x8) == 0 || foreignArray_cache.lib_.fitsInInt(arg1))) {
                    return false;
                }
                if ((state & 0x10) == 0
                        && ((state & 0x20) == 0 || !foreignArrayForeignBoolean_cache.lib_.isNumber(arg0))
                        && ((state & 0x40) == 0 || foreignArrayForeignBoolean_cache.lib_.hasArrayElements(arg0))
                        && ((state & 0x80) == 0 || foreignArrayForeignBoolean_cache.lib_.isBoolean(arg1))) {
                    return false;
                }
                if ((state & 0x100) == 0 && ((state & 0x200) == 0 || comparisonBool_lib_.isBoolean(arg0))) {
                    return false;
                }
                if ((state & 0x400) == 0 && ((state & 0x800) == 0 || comparisonLong_lib_.fitsInLong(arg0))) {
                    return false;
                }
                if ((state & 0x1000) == 0 && ((state & 0x2000) == 0 || !comparisonDouble_lib_.fitsInLong(arg0))
                        && ((state & 0x4000) == 0 || comparisonDouble_lib_.fitsInDouble(arg0))) {
                    return false;
                }
                if ((state & 0x8000) == 0 && ((state & 0x10000) == 0 || comparisonString_lib_.isString(arg0))) {
                    return false;
                }
                // Same pattern for the negative-multiplier case, whose last guard step inspects
                // the second operand.
                if ((state & 0x20000) == 0
                        && ((state & 0x40000) == 0 || !foreignArrayNegativeMult_lib_.isNumber(arg0))
                        && ((state & 0x80000) == 0 || foreignArrayNegativeMult_lib_.hasArrayElements(arg0))
                        && ((state & 0x100000) == 0
                        || ForeignObjectBuiltins.ForeignBinaryNode.isNegativeNumber(foreignArrayNegativeMult_lib_, arg1))) {
                    return false;
                }
                // Reached only when no unenabled case can still apply, so the generic path may
                // handle these operands without hiding a more specific case.
                return true;
            }

            @Override
            public Object execute(VirtualFrame frame, Object arg0, Object arg1) {
                // Reads the volatile field once so all checks below see the same set of enabled
                // cases.
                int state_0 = state_;
                // any specialization active
                if ((state_0 & 0x229511) != 0) {
                    // The null check covers a holder that has not been stored yet even though its
                    // bit is set; if the guards fail, the code moves on to the next case.
                    if ((state_0 & 0x1) != 0) {
                        ForeignArrayData s0_ = this.foreignArray_cache;
                        if (s0_ != null && !s0_.lib_.isNumber(arg0) && s0_.lib_.hasArrayElements(arg0)
                                && s0_.lib_.fitsInInt(arg1)) {
                            return ForeignObjectBuiltins.MulNode.doForeignArray(arg0, arg1, s0_.raise_, s0_.factory_, s0_.convert_, s0_.lib_);
                        }
                    }
                    if ((state_0 & 0x10) != 0) {
                        ForeignArrayForeignBooleanData s1_ = this.foreignArrayForeignBoolean_cache;
                        if (s1_ != null && !s1_.lib_.isNumber(arg0) && s1_.lib_.hasArrayElements(arg0)
                                && s1_.lib_.isBoolean(arg1)) {
                            return ForeignObjectBuiltins.MulNode.doForeignArrayForeignBoolean(arg0, arg1, s1_.raise_, s1_.factory_, s1_.convert_, s1_.lib_);
                        }
                    }
                    if ((state_0 & 0x100) != 0 && comparisonBool_lib_.isBoolean(arg0)) {
                        return doComparisonBool(frame, arg0, arg1, comparisonBool_lib_);
                    }
                    if ((state_0 & 0x400) != 0 && comparisonLong_lib_.fitsInLong(arg0)) {
                        return doComparisonLong(frame, arg0, arg1, comparisonLong_lib_);
                    }
                    if ((state_0 & 0x1000) != 0 && !comparisonDouble_lib_.fitsInLong(arg0)
                            && comparisonDouble_lib_.fitsInDouble(arg0)) {
                        return doComparisonDouble(frame, arg0, arg1, comparisonDouble_lib_);
                    }
                    if ((state_0 & 0x8000) != 0 && comparisonString_lib_.isString(arg0)) {
                        return doComparisonString(frame, arg0, arg1, comparisonString_lib_);
                    }
                    // Cases are tried in a fixed order, so an array times -2 is already taken by
                    // doForeignArray above, because -2 fits in an int; this branch only sees
                    // negative multipliers that fail the earlier guards.
                    if ((state_0 & 0x20000) != 0 && !foreignArrayNegativeMult_lib_.isNumber(arg0)
                            && foreignArrayNegativeMult_lib_.hasArrayElements(arg0)
                            && ForeignObjectBuiltins.ForeignBinaryNode.isNegativeNumber(foreignArrayNegativeMult_lib_, arg1)) {
                        return ForeignObjectBuiltins.MulNode.doForeignArrayNegativeMult(arg0, arg1, foreignArrayNegativeMult_factory_, foreignArrayNegativeMult_lib_);
                    }
                    // Generic is used only when it is enabled and no other enabled or possible
                    // case fits; otherwise the node specializes again.
                    if ((state_0 & 0x200000) != 0 && fallbackGuard_(state_0, arg0, arg1)) {
                        return doGeneric(arg0, arg1);
                    }
                }
                // Invalidates compiled code that assumed the current state_, so the new bits set
                // by specialization take effect.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arg0, arg1);
            }

            /**
             * Under the node lock, walks the cases in the same order as execute. It creates each
             * guard library on first use, stores it, and sets its bit, then enables and runs the
             * first case whose guards all pass. If none passes, it falls back to generic.
             */
            private Object executeAndSpecialize(VirtualFrame frame, Object arg0, Object arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Snapshot taken after locking so concurrent specializations do not lose each
                // other's bits; each update writes both state_ and the local copy.
                int state_0 = state_;
                try {
                    // Guard libraries are created with a dispatch limit of 3, the same limit used
                    // by every library child in this node.
                    if ((state_0 & 0x2) == 0) {
                        ForeignArrayData s0_ = (ForeignArrayData) super.insert(new ForeignArrayData());
                        foreignArray_cache = s0_;
                        s0_.lib_ = s0_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0x2;
                    }
                    if (!foreignArray_cache.lib_.isNumber(arg0)) {
                        if ((state_0 & 0x4) == 0) {
                            ForeignArrayData s0_ = (ForeignArrayData) super.insert(new ForeignArrayData());
                            s0_.lib_ = s0_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                            foreignArray_cache = s0_;
                            state_ = state_0 = state_0 | 0x4;
                        }
                        if (foreignArray_cache.lib_.hasArrayElements(arg0)) {
                            if ((state_0 & 0x8) == 0) {
                                ForeignArrayData s0_ = (ForeignArrayData) super.insert(new ForeignArrayData());
                                s0_.lib_ = s0_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                                foreignArray_cache = s0_;
                                state_ = state_0 = state_0 | 0x8;
                            }
                            if (foreignArray_cache.lib_.fitsInInt(arg1)) {
                                // A new holder with the raise, factory, conversion and library
                                // children replaces the guard-only holder; execute later reads
                                // those children directly from it.
                                ForeignArrayData s0_ = (ForeignArrayData) super.insert(new ForeignArrayData());
                                s0_.raise_ = s0_.insertAccessor(PRaiseNode.create());
                                s0_.factory_ = s0_.insertAccessor(PythonObjectFactory.create());
                                s0_.convert_ = s0_.insertAccessor(PForeignToPTypeNode.create());
                                s0_.lib_ = s0_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                                foreignArray_cache = s0_;
                                state_ = state_0 = state_0 | 0x1;
                                // The lock is released before the case runs so that operation is
                                // not executed while holding the lock; hasLock stops the finally
                                // block from unlocking twice.
                                lock.unlock();
                                hasLock = false;
                                return ForeignObjectBuiltins.MulNode.doForeignArray(arg0, arg1, s0_.raise_, s0_.factory_, s0_.convert_, s0_.lib_);
                            }
                        }
                    }
                    if ((state_0 & 0x20) == 0) {
                        ForeignArrayForeignBooleanData s1_ = (ForeignArrayForeignBooleanData) super.insert(new ForeignArrayForeignBooleanData());
                        foreignArrayForeignBoolean_cache = s1_;
                        s1_.lib_ = s1_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0x20;
                    }
                    if (!foreignArrayForeignBoolean_cache.lib_.isNumber(arg0)) {
                        if ((state_0 & 0x40) == 0) {
                            ForeignArrayForeignBooleanData s1_ = (ForeignArrayForeignBooleanData) super.insert(new ForeignArrayForeignBooleanData());
                            s1_.lib_ = s1_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                            foreignArrayForeignBoolean_cache = s1_;
                            state_ = state_0 = state_0 | 0x40;
                        }
                        if (foreignArrayForeignBoolean_cache.lib_.hasArrayElements(arg0)) {
                            if ((state_0 & 0x80) == 0) {
                                ForeignArrayForeignBooleanData s1_ = (ForeignArrayForeignBooleanData) super.insert(new ForeignArrayForeignBooleanData());
                                s1_.lib_ = s1_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                                foreignArrayForeignBoolean_cache = s1_;
                                state_ = state_0 = state_0 | 0x80;
                            }
                            if (foreignArrayForeignBoolean_cache.lib_.isBoolean(arg1)) {
                                ForeignArrayForeignBooleanData s1_ = (ForeignArrayForeignBooleanData) super.insert(new ForeignArrayForeignBooleanData());
                                s1_.raise_ = s1_.insertAccessor(PRaiseNode.create());
                                s1_.factory_ = s1_.insertAccessor(PythonObjectFactory.create());
                                s1_.convert_ = s1_.insertAccessor(PForeignToPTypeNode.create());
                                s1_.lib_ = s1_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                                foreignArrayForeignBoolean_cache = s1_;
                                state_ = state_0 = state_0 | 0x10;
                                lock.unlock();
                                hasLock = false;
                                return ForeignObjectBuiltins.MulNode.doForeignArrayForeignBoolean(arg0, arg1, s1_.raise_, s1_.factory_, s1_.convert_, s1_.lib_);
                            }
                        }
                    }
                    // The boolean comparison is checked only after both array cases fail, e.g. a
                    // foreign boolean as first operand is not an array, so it ends up here.
                    if ((state_0 & 0x200) == 0) {
                        comparisonBool_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0x200;
                    }
                    if (comparisonBool_lib_.isBoolean(arg0)) {
                        comparisonBool_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0x100;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frame, arg0, arg1, comparisonBool_lib_);
                    }
                    if ((state_0 & 0x800) == 0) {
                        comparisonLong_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0x800;
                    }
                    if (comparisonLong_lib_.fitsInLong(arg0)) {
                        comparisonLong_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0x400;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frame, arg0, arg1, comparisonLong_lib_);
                    }
                    if ((state_0 & 0x2000) == 0) {
                        comparisonDouble_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0x2000;
                    }
                    // Excluding values that fit in a long keeps the double case for values the
                    // long case above does not take.
                    if (!comparisonDouble_lib_.fitsInLong(arg0)) {
                        if ((state_0 & 0x4000) == 0) {
                            comparisonDouble_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                            state_ = state_0 = state_0 | 0x4000;
                        }
                        if (comparisonDouble_lib_.fitsInDouble(arg0)) {
                            comparisonDouble_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                            state_ = state_0 = state_0 | 0x1000;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frame, arg0, arg1, comparisonDouble_lib_);
                        }
                    }
                    if ((state_0 & 0x10000) == 0) {
                        comparisonString_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0x10000;
                    }
                    if (comparisonString_lib_.isString(arg0)) {
                        comparisonString_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0x8000;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frame, arg0, arg1, comparisonString_lib_);
                    }
                    if ((state_0 & 0x40000) == 0) {
                        foreignArrayNegativeMult_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                        state_ = state_0 = state_0 | 0x40000;
                    }
                    // Reached only when the array cases above failed, for example when the second
                    // operand fits neither an int nor a boolean.
                    if (!foreignArrayNegativeMult_lib_.isNumber(arg0)) {
                        if ((state_0 & 0x80000) == 0) {
                            foreignArrayNegativeMult_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                            state_ = state_0 = state_0 | 0x80000;
                        }
                        if (foreignArrayNegativeMult_lib_.hasArrayElements(arg0)) {
                            if ((state_0 & 0x100000) == 0) {
                                foreignArrayNegativeMult_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                                state_ = state_0 = state_0 | 0x100000;
                            }
                            if (ForeignObjectBuiltins.ForeignBinaryNode.isNegativeNumber(foreignArrayNegativeMult_lib_, arg1)) {
                                foreignArrayNegativeMult_factory_ = (PythonObjectFactory) super.insert(PythonObjectFactory.create());
                                foreignArrayNegativeMult_lib_ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.createDispatched(3));
                                state_ = state_0 = state_0 | 0x20000;
                                lock.unlock();
                                hasLock = false;
                                return ForeignObjectBuiltins.MulNode.doForeignArrayNegativeMult(arg0, arg1, foreignArrayNegativeMult_factory_, foreignArrayNegativeMult_lib_);
                            }
                        }
                    }
                    // No specific guard passed, so generic is enabled; later calls with such
                    // operands still have to pass fallbackGuard_ in execute.
                    state_ = state_0 = state_0 | 0x200000;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0, arg1);
                } finally {
                    // Runs when an exception leaves the method before any explicit unlock, such as
                    // a failing interop call while checking a guard.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                // No enabled case yet; guard-only bits such as 0x2 do not count toward the cost.
                if ((state_0 & 0x229511) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // exactly one specialization active
                if ((state_0 & 0x229511 & (state_0 & 0x229511) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Groups the children of the array-times-int case into one node so the whole cache can
             * be swapped in with a single field write.
             */
            @GeneratedBy(ForeignObjectBuiltins.RMulNode.class)
            private static final class ForeignArrayData extends Node {

                @Node.Child PRaiseNode raise_;
                @Node.Child PythonObjectFactory factory_;
                @Node.Child PForeignToPTypeNode convert_;
                @Node.Child InteropLibrary lib_;

                ForeignArrayData() {
                }

                /**
                 * Reports no cost so the holder does not count as a separate specialization in the
                 * node tree's cost.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the enclosing node can adopt each child into
                    // this holder instead of into itself.
                    return super.insert(node);
                }

            }
            /**
             * Same grouping for the array-times-boolean case, with the same four children and the
             * same cost rule.
             */
            @GeneratedBy(ForeignObjectBuiltins.RMulNode.class)
            private static final class ForeignArrayForeignBooleanData extends Node {

                @Node.Child PRaiseNode raise_;
                @Node.Child PythonObjectFactory factory_;
                @Node.Child PForeignToPTypeNode convert_;
                @Node.Child InteropLibrary lib_;

                ForeignArrayForeignBooleanData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }

    }
}
