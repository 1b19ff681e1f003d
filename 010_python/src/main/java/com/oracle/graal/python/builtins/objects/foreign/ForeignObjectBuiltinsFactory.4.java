/*
 * Builds and drives a self-specializing node for a binary operation whose operands are foreign
 * objects, routing each call to a handler chosen by interop tests on the operands. A single shared
 * factory creates nodes only from an empty argument list. Each node keeps an int state_ whose bits
 * record which handlers are active and which guard libraries have been installed. execute tries
 * only the active handlers, in a fixed order, and drops to executeAndSpecialize when none accepts.
 * executeAndSpecialize runs under the node lock, re-evaluates the guards in the same order,
 * installs the children the first matching handler needs, sets its bit and calls it, so later
 * calls of that shape stay on the fast path.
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

@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {

    /**
     * Resolved once and shared by every node here; each guard library below is a dispatched
     * instance created from it with a cache limit of three receiver kinds.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(ForeignObjectBuiltins.MulNode.class)
    static final class MulNodeFactory implements NodeFactory<ForeignObjectBuiltins.MulNode> {

        /**
         * Sole instance handed out by getInstance; the private constructor keeps it the only one.
         */
        private static final MulNodeFactory MUL_NODE_FACTORY_INSTANCE = new MulNodeFactory();

        private MulNodeFactory() {
        }

        @Override
        public ForeignObjectBuiltins.MulNode createNode(Object... arguments) {
            // The node takes no construction arguments, so only an empty array is accepted and any
            // other length is rejected.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public Class<ForeignObjectBuiltins.MulNode> getNodeClass() {
            return ForeignObjectBuiltins.MulNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameter types, matching the zero-argument create().
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, one per operand, matching the left and right values passed to
            // execute.
            return Arrays.asList(
                    Node.class,
                    Node.class);
        }

        static NodeFactory<ForeignObjectBuiltins.MulNode> getInstance() {
            return MUL_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.MulNode create() {
            return new MulNodeGen();
        }

        @GeneratedBy(ForeignObjectBuiltins.MulNode.class)
        static final class MulNodeGen extends ForeignObjectBuiltins.MulNode {

            /**
             * Holder of the four children used by doForeignArray; replaced wholesale each time
             * executeAndSpecialize reaches one of its guard steps, so readers must load it into a
             * local before use.
             */
            @Child private ForeignArrayData foreignArray_cache;
            /**
             * Same role as foreignArray_cache, for doForeignArrayForeignBoolean when the right
             * operand is a boolean.
             */
            @Child private ForeignArrayForeignBooleanData foreignArrayForeignBoolean_cache;
            /**
             * Each of the next libraries serves both as the guard library and as the argument of
             * its handler; it is null until its guard-initialized bit in state_ is set.
             */
            @Child private InteropLibrary comparisonBool_lib_;
            @Child private InteropLibrary comparisonLong_lib_;
            @Child private InteropLibrary comparisonDouble_lib_;
            @Child private InteropLibrary comparisonString_lib_;
            /**
             * Object factory passed to doForeignArrayNegativeMult; installed only when that
             * handler becomes active.
             */
            @Child private PythonObjectFactory foreignArrayNegativeMult_factory_;
            @Child private InteropLibrary foreignArrayNegativeMult_lib_;

            /**
             * Bit layout: 0x1, 0x10, 0x100, 0x400, 0x1000, 0x8000, 0x20000 and 0x200000 mark the
             * seven handlers and the fallback as active (together the mask 0x229511); the other
             * bits mark that a guard library was installed, for example 0x2, 0x4 and 0x8 for the
             * three guard steps of ForeignArray. CompilationFinal lets compiled code treat it as a
             * constant, and volatile makes updates made under the lock visible to other threads.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            private MulNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                // Reads the state once so every check in this call sees the same bits even if
                // another thread specializes concurrently.
                int state_0 = state_;
                if ((state_0 & 0x229511) != 0 /* is-active ForeignArray(PRaiseNode, PythonObjectFactory, PForeignToPTypeNode, InteropLibrary) || ForeignArrayForeignBoolean(PRaiseNode, PythonObjectFactory, PForeignToPTypeNode, InteropLibrary) || ComparisonBool(InteropLibrary) || ComparisonLong(InteropLibrary) || ComparisonDouble(InteropLibrary) || ComparisonString(InteropLibrary) || ForeignArrayNegativeMult(PythonObjectFactory, InteropLibrary) || fallback(Object, Object) */) {
                    if ((state_0 & 0x00000001) != 0 /* is-active ForeignArray(PRaiseNode, PythonObjectFactory, PForeignToPTypeNode, InteropLibrary) */) {
                        ForeignArrayData s0_ = foreignArray_cache;
                        // A null holder can only be seen if another thread is mid-specialization;
                        // the check then just falls through to the later handlers.
                        if (s0_ != null) {
                            if (!s0_.lib_.isNumber(leftValue) && s0_.lib_.hasArrayElements(leftValue) && s0_.lib_.fitsInInt(rightValue)) {
                                return doForeignArray(leftValue, rightValue, s0_.raise_, s0_.factory_, s0_.convert_, s0_.lib_);
                            }
                        }
                    }
                    if ((state_0 & 0x00000010) != 0 /* is-active ForeignArrayForeignBoolean(PRaiseNode, PythonObjectFactory, PForeignToPTypeNode, InteropLibrary) */) {
                        ForeignArrayForeignBooleanData s1_ = foreignArrayForeignBoolean_cache;
                        if (s1_ != null) {
                            if (!s1_.lib_.isNumber(leftValue) && s1_.lib_.hasArrayElements(leftValue) && s1_.lib_.isBoolean(rightValue)) {
                                return doForeignArrayForeignBoolean(leftValue, rightValue, s1_.raise_, s1_.factory_, s1_.convert_, s1_.lib_);
                            }
                        }
                    }
                    // Handlers are tried in the same order executeAndSpecialize installs them, so
                    // an argument pair that several guards accept always goes to the earliest
                    // active one.
                    if ((state_0 & 0x00000100) != 0 /* is-active ComparisonBool(InteropLibrary) */ && comparisonBool_lib_.isBoolean(leftValue)) {
                        return doComparisonBool(frameValue, leftValue, rightValue, comparisonBool_lib_);
                    }
                    if ((state_0 & 0x00000400) != 0 /* is-active ComparisonLong(InteropLibrary) */ && comparisonLong_lib_.fitsInLong(leftValue)) {
                        return doComparisonLong(frameValue, leftValue, rightValue, comparisonLong_lib_);
                    }
                    // The fitsInLong exclusion keeps values such as 3 or 3.0 that fit in a long
                    // out of this handler, leaving them to doComparisonLong.
                    if ((state_0 & 0x00001000) != 0 /* is-active ComparisonDouble(InteropLibrary) */ && !comparisonDouble_lib_.fitsInLong(leftValue) && comparisonDouble_lib_.fitsInDouble(leftValue)) {
                        return doComparisonDouble(frameValue, leftValue, rightValue, comparisonDouble_lib_);
                    }
                    if ((state_0 & 0x00008000) != 0 /* is-active ComparisonString(InteropLibrary) */ && comparisonString_lib_.isString(leftValue)) {
                        return doComparisonString(frameValue, leftValue, rightValue, comparisonString_lib_);
                    }
                    if ((state_0 & 0x00020000) != 0 /* is-active ForeignArrayNegativeMult(PythonObjectFactory, InteropLibrary) */ && !foreignArrayNegativeMult_lib_.isNumber(leftValue) && foreignArrayNegativeMult_lib_.hasArrayElements(leftValue) && ForeignObjectBuiltins.ForeignBinaryNode.isNegativeNumber(foreignArrayNegativeMult_lib_, rightValue)) {
                        return doForeignArrayNegativeMult(leftValue, rightValue, foreignArrayNegativeMult_factory_, foreignArrayNegativeMult_lib_);
                    }
                    // The fallback runs only when its bit is set and no inactive handler's
                    // installed guards would accept the arguments; otherwise control goes on to
                    // respecialize.
                    if ((state_0 & 0x00200000) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state_0, leftValue, rightValue)) {
                        return doGeneric(leftValue, rightValue);
                    }
                }
                // The new state would invalidate assumptions baked into compiled code, so
                // execution leaves compiled code before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, leftValue, rightValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object leftValue, Object rightValue) {
                // Specialization mutates children and state_, so it is serialized per node;
                // hasLock tracks whether the finally block still owes an unlock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_;
                    // Each guard step first installs the library it needs and records that with a
                    // bit, which fallbackGuard_ later uses to know which guards it may evaluate.
                    if ((state_0 & 0x00000002) == 0) {
                        ForeignArrayData s0_ = super.insert(new ForeignArrayData());
                        s0_.lib_ = s0_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                        this.foreignArray_cache = s0_;
                        state_0 = state_ = state_0 | 0x00000002;
                    }
                    if (!foreignArray_cache.lib_.isNumber(leftValue)) {
                        if ((state_0 & 0x00000004) == 0) {
                            ForeignArrayData s0_ = super.insert(new ForeignArrayData());
                            s0_.lib_ = s0_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                            this.foreignArray_cache = s0_;
                            state_0 = state_ = state_0 | 0x00000004;
                        }
                        if (foreignArray_cache.lib_.hasArrayElements(leftValue)) {
                            if ((state_0 & 0x00000008) == 0) {
                                ForeignArrayData s0_ = super.insert(new ForeignArrayData());
                                s0_.lib_ = s0_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                                this.foreignArray_cache = s0_;
                                state_0 = state_ = state_0 | 0x00000008;
                            }
                            if (foreignArray_cache.lib_.fitsInInt(rightValue)) {
                                // All guards passed: a fresh holder with all four children
                                // replaces the cache before the active bit is set, so execute
                                // never sees the bit without the children.
                                ForeignArrayData s0_ = super.insert(new ForeignArrayData());
                                s0_.raise_ = s0_.insertAccessor(PRaiseNode.create());
                                s0_.factory_ = s0_.insertAccessor(PythonObjectFactory.create());
                                s0_.convert_ = s0_.insertAccessor(PForeignToPTypeNode.create());
                                s0_.lib_ = s0_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                                this.foreignArray_cache = s0_;
                                state_0 = state_ = state_0 | 0x00000001 /* add-active ForeignArray(PRaiseNode, PythonObjectFactory, PForeignToPTypeNode, InteropLibrary) */;
                                // The lock is released before the handler runs, so the handler's
                                // own work never executes while holding it.
                                lock.unlock();
                                hasLock = false;
                                return doForeignArray(leftValue, rightValue, s0_.raise_, s0_.factory_, s0_.convert_, s0_.lib_);
                            }
                        }
                    }
                    // Reached when the left operand is a number, has no array elements or the
                    // right operand does not fit in an int; a right operand that fits in an int
                    // never gets here for an array left operand, so ForeignArray takes precedence
                    // over the boolean and negative cases.
                    if ((state_0 & 0x00000020) == 0) {
                        ForeignArrayForeignBooleanData s1_ = super.insert(new ForeignArrayForeignBooleanData());
                        s1_.lib_ = s1_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                        this.foreignArrayForeignBoolean_cache = s1_;
                        state_0 = state_ = state_0 | 0x00000020;
                    }
                    if (!foreignArrayForeignBoolean_cache.lib_.isNumber(leftValue)) {
                        if ((state_0 & 0x00000040) == 0) {
                            ForeignArrayForeignBooleanData s1_ = super.insert(new ForeignArrayForeignBooleanData());
                            s1_.lib_ = s1_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                            this.foreignArrayForeignBoolean_cache = s1_;
                            state_0 = state_ = state_0 | 0x00000040;
                        }
                        if (foreignArrayForeignBoolean_cache.lib_.hasArrayElements(leftValue)) {
                            if ((state_0 & 0x00000080) == 0) {
                                ForeignArrayForeignBooleanData s1_ = super.insert(new ForeignArrayForeignBooleanData());
                                s1_.lib_ = s1_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                                this.foreignArrayForeignBoolean_cache = s1_;
                                state_0 = state_ = state_0 | 0x00000080;
                            }
                            if (foreignArrayForeignBoolean_cache.lib_.isBoolean(rightValue)) {
                                ForeignArrayForeignBooleanData s1_ = super.insert(new ForeignArrayForeignBooleanData());
                                s1_.raise_ = s1_.insertAccessor(PRaiseNode.create());
                                s1_.factory_ = s1_.insertAccessor(PythonObjectFactory.create());
                                s1_.convert_ = s1_.insertAccessor(PForeignToPTypeNode.create());
                                s1_.lib_ = s1_.insertAccessor(INTEROP_LIBRARY_.createDispatched(3));
                                this.foreignArrayForeignBoolean_cache = s1_;
                                state_0 = state_ = state_0 | 0x00000010 /* add-active ForeignArrayForeignBoolean(PRaiseNode, PythonObjectFactory, PForeignToPTypeNode, InteropLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return doForeignArrayForeignBoolean(leftValue, rightValue, s1_.raise_, s1_.factory_, s1_.convert_, s1_.lib_);
                            }
                        }
                    }
                    // Left-operand-only tests follow; each installs its library, records the guard
                    // bit, and on success reinstalls the library and sets the active bit before
                    // calling the handler.
                    if ((state_0 & 0x00000200) == 0) {
                        this.comparisonBool_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_ = state_0 | 0x00000200;
                    }
                    if (comparisonBool_lib_.isBoolean(leftValue)) {
                        this.comparisonBool_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_ = state_0 | 0x00000100 /* add-active ComparisonBool(InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonBool(frameValue, leftValue, rightValue, comparisonBool_lib_);
                    }
                    if ((state_0 & 0x00000800) == 0) {
                        this.comparisonLong_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_ = state_0 | 0x00000800;
                    }
                    if (comparisonLong_lib_.fitsInLong(leftValue)) {
                        this.comparisonLong_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_ = state_0 | 0x00000400 /* add-active ComparisonLong(InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonLong(frameValue, leftValue, rightValue, comparisonLong_lib_);
                    }
                    if ((state_0 & 0x00002000) == 0) {
                        this.comparisonDouble_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_ = state_0 | 0x00002000;
                    }
                    // Mirrors the execute guard: a left value fitting in a long was already taken
                    // by the preceding long step, so this branch only sees values like 2.5 that
                    // fit in a double but not a long.
                    if (!comparisonDouble_lib_.fitsInLong(leftValue)) {
                        if ((state_0 & 0x00004000) == 0) {
                            this.comparisonDouble_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                            state_0 = state_ = state_0 | 0x00004000;
                        }
                        if (comparisonDouble_lib_.fitsInDouble(leftValue)) {
                            this.comparisonDouble_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                            state_0 = state_ = state_0 | 0x00001000 /* add-active ComparisonDouble(InteropLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return doComparisonDouble(frameValue, leftValue, rightValue, comparisonDouble_lib_);
                        }
                    }
                    if ((state_0 & 0x00010000) == 0) {
                        this.comparisonString_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_ = state_0 | 0x00010000;
                    }
                    if (comparisonString_lib_.isString(leftValue)) {
                        this.comparisonString_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_ = state_0 | 0x00008000 /* add-active ComparisonString(InteropLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return doComparisonString(frameValue, leftValue, rightValue, comparisonString_lib_);
                    }
                    // Negative right operands that fit in an int are claimed by the ForeignArray
                    // step above; this step is for array left operands whose right operand passes
                    // isNegativeNumber but failed that earlier step.
                    if ((state_0 & 0x00040000) == 0) {
                        this.foreignArrayNegativeMult_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                        state_0 = state_ = state_0 | 0x00040000;
                    }
                    if (!foreignArrayNegativeMult_lib_.isNumber(leftValue)) {
                        if ((state_0 & 0x00080000) == 0) {
                            this.foreignArrayNegativeMult_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                            state_0 = state_ = state_0 | 0x00080000;
                        }
                        if (foreignArrayNegativeMult_lib_.hasArrayElements(leftValue)) {
                            if ((state_0 & 0x00100000) == 0) {
                                this.foreignArrayNegativeMult_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                                state_0 = state_ = state_0 | 0x00100000;
                            }
                            // Both the factory and a fresh library are installed here because
                            // doForeignArrayNegativeMult needs two children, unlike the
                            // single-library comparison handlers.
                            if (ForeignObjectBuiltins.ForeignBinaryNode.isNegativeNumber(foreignArrayNegativeMult_lib_, rightValue)) {
                                this.foreignArrayNegativeMult_factory_ = super.insert(PythonObjectFactory.create());
                                this.foreignArrayNegativeMult_lib_ = super.insert((INTEROP_LIBRARY_.createDispatched(3)));
                                state_0 = state_ = state_0 | 0x00020000 /* add-active ForeignArrayNegativeMult(PythonObjectFactory, InteropLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return doForeignArrayNegativeMult(leftValue, rightValue, foreignArrayNegativeMult_factory_, foreignArrayNegativeMult_lib_);
                            }
                        }
                    }
                    // No handler's guards matched, so the fallback is activated with no children
                    // and every later miss can use it once fallbackGuard_ allows.
                    state_0 = state_ = state_0 | 0x00200000 /* add-active fallback(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(leftValue, rightValue);
                } finally {
                    // Covers exceptions thrown by a guard or child creation before any explicit
                    // unlock, so the lock is never left held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            // The fallback does not apply while an inactive specialization's initialized guards still accept the arguments.
            private boolean fallbackGuard_(int state_0, Object leftValue, Object rightValue) {
                // A guard term is only evaluated when its install bit is set; a clear bit counts
                // as accepting, since its library does not exist yet. Example: with 0x200 set,
                // 0x100 clear and a boolean left value, this returns false and execute
                // respecializes into doComparisonBool instead of calling doGeneric.
                if ((state_0 & 0x00000001) == 0
                        && ((state_0 & 0x00000002) == 0 || !foreignArray_cache.lib_.isNumber(leftValue))
                        && ((state_0 & 0x00000004) == 0 || foreignArray_cache.lib_.hasArrayElements(leftValue))
                        && ((state_0 & 0x00000008) == 0 || foreignArray_cache.lib_.fitsInInt(rightValue))) {
                    return false;
                }
                if ((state_0 & 0x00000010) == 0
                        && ((state_0 & 0x00000020) == 0 || !foreignArrayForeignBoolean_cache.lib_.isNumber(leftValue))
                        && ((state_0 & 0x00000040) == 0 || foreignArrayForeignBoolean_cache.lib_.hasArrayElements(leftValue))
                        && ((state_0 & 0x00000080) == 0 || foreignArrayForeignBoolean_cache.lib_.isBoolean(rightValue))) {
                    return false;
                }
                if ((state_0 & 0x00000100) == 0
                        && ((state_0 & 0x00000200) == 0 || comparisonBool_lib_.isBoolean(leftValue))) {
                    return false;
                }
                if ((state_0 & 0x00000400) == 0
                        && ((state_0 & 0x00000800) == 0 || comparisonLong_lib_.fitsInLong(leftValue))) {
                    return false;
                }
                if ((state_0 & 0x00001000) == 0
                        && ((state_0 & 0x00002000) == 0 || !comparisonDouble_lib_.fitsInLong(leftValue))
                        && ((state_0 & 0x00004000) == 0 || comparisonDouble_lib_.fitsInDouble(leftValue))) {
                    return false;
                }
                if ((state_0 & 0x00008000) == 0
                        && ((state_0 & 0x00010000) == 0 || comparisonString_lib_.isString(leftValue))) {
                    return false;
                }
                if ((state_0 & 0x00020000) == 0
                        && ((state_0 & 0x00040000) == 0 || !foreignArrayNegativeMult_lib_.isNumber(leftValue))
                        && ((state_0 & 0x00080000) == 0 || foreignArrayNegativeMult_lib_.hasArrayElements(leftValue))
                        && ((state_0 & 0x00100000) == 0 || ForeignObjectBuiltins.ForeignBinaryNode.isNegativeNumber(foreignArrayNegativeMult_lib_, rightValue))) {
                    return false;
                }
                return true;
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                // No active bit means no call has specialized the node yet.
                if ((state_0 & 0x229511) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & 0x229511 & ((state_0 & 0x229511) - 1)) == 0 /* is-single-active ForeignArray(PRaiseNode, PythonObjectFactory, PForeignToPTypeNode, InteropLibrary) || ForeignArrayForeignBoolean(PRaiseNode, PythonObjectFactory, PForeignToPTypeNode, InteropLibrary) || ComparisonBool(InteropLibrary) || ComparisonLong(InteropLibrary) || ComparisonDouble(InteropLibrary) || ComparisonString(InteropLibrary) || ForeignArrayNegativeMult(PythonObjectFactory, InteropLibrary) || fallback(Object, Object) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(ForeignObjectBuiltins.MulNode.class)
            private static final class ForeignArrayData extends Node {

                @Child PRaiseNode raise_;
                @Child PythonObjectFactory factory_;
                @Child PForeignToPTypeNode convert_;
                @Child InteropLibrary lib_;

                ForeignArrayData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            @GeneratedBy(ForeignObjectBuiltins.MulNode.class)
            private static final class ForeignArrayForeignBooleanData extends Node {

                @Child PRaiseNode raise_;
                @Child PythonObjectFactory factory_;
                @Child PForeignToPTypeNode convert_;
                @Child InteropLibrary lib_;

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
