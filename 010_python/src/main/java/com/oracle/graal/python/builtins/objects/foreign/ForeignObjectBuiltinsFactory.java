/*
 * Supplies node factories for the builtins on foreign objects, together with self-specializing
 * node classes for the truth-value and length builtins. getFactories gathers each builtin's
 * singleton factory, and each factory builds its node with no arguments. Each node keeps a state_
 * bitset that every execute method reads on its fast path. That bitset only changes in
 * executeAndSpecialize, under the node lock and after leaving compiled code. The truth-value node
 * first caches one PythonObjectLibrary for its first receiver and moves permanently to the
 * uncached library once that cached one rejects a value; the length node always uses one
 * dispatched InteropLibrary.
 */
package com.oracle.graal.python.builtins.objects.foreign;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(ForeignObjectBuiltins.class)
public final class ForeignObjectBuiltinsFactory {

    /**
     * Resolved once and shared by all nodes here: create gives a library cached for one receiver,
     * and getUncached gives one that handles any receiver without caching.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Used only by the length node, which asks it for a dispatched library rather than one bound
     * to a single receiver.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Returns the singleton instance of each factory in a fixed order; the list comes from
     * Arrays.asList, so it cannot grow or shrink.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(BoolNodeFactory.getInstance(), LenNodeFactory.getInstance(),
                AddNodeFactory.getInstance(), RAddNodeFactory.getInstance(), MulNodeFactory.getInstance(),
                RMulNodeFactory.getInstance(), SubNodeFactory.getInstance(), RSubNodeFactory.getInstance(),
                TrueDivNodeFactory.getInstance(), RTrueDivNodeFactory.getInstance(), FloorDivNodeFactory.getInstance(),
                RFloorDivNodeFactory.getInstance(), DivModNodeFactory.getInstance(), RDivModNodeFactory.getInstance(),
                LtNodeFactory.getInstance(), LeNodeFactory.getInstance(), GtNodeFactory.getInstance(),
                GeNodeFactory.getInstance(), EqNodeFactory.getInstance(), IterNodeFactory.getInstance(),
                NewNodeFactory.getInstance(), CallNodeFactory.getInstance(), GetitemNodeFactory.getInstance(),
                GetattrNodeFactory.getInstance(), SetattrNodeFactory.getInstance(), SetitemNodeFactory.getInstance(),
                DelattrNodeFactory.getInstance(), DelitemNodeFactory.getInstance(), DirNodeFactory.getInstance(),
                IndexNodeFactory.getInstance(), StrNodeFactory.getInstance(), ReprNodeFactory.getInstance());
    }

    @GeneratedBy(ForeignObjectBuiltins.BoolNode.class)
    static final class BoolNodeFactory implements NodeFactory<ForeignObjectBuiltins.BoolNode> {

        /**
         * Single shared instance handed out by getInstance; the private constructor keeps it the
         * only one.
         */
        private static final BoolNodeFactory BOOL_NODE_FACTORY_INSTANCE = new BoolNodeFactory();

        private BoolNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.BoolNode> getNodeClass() {
            return ForeignObjectBuiltins.BoolNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameter types, which matches createNode accepting only an
            // empty argument array.
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.BoolNode createNode(Object... arguments) {
            // Any non-empty argument array fails, since the node takes its operand at execution
            // time and not at construction.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ForeignObjectBuiltins.BoolNode> getInstance() {
            return BOOL_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.BoolNode create() {
            return new BoolNodeGen();
        }

        @GeneratedBy(ForeignObjectBuiltins.BoolNode.class)
        static final class BoolNodeGen extends ForeignObjectBuiltins.BoolNode {

            /**
             * Bit 0b1 means the cached-library case is active and bit 0b10 means the uncached case
             * is active; 0 means no execution has happened yet. It is CompilationFinal, so
             * compiled code treats it as a constant until it is invalidated.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 set means the cached-library case has been given up for good, so
             * respecialization goes straight to the uncached library.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Library created for the first receiver seen; it is only used after accepts confirms
             * it handles the current value.
             */
            @Node.Child private PythonObjectLibrary foreignObject0_lib_;

            private BoolNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object xValue) {
                int state = state_;
                if (state != 0 /* is-active */ ) {
                    // The cached library is reused only if it accepts this value; otherwise
                    // control falls through to the uncached check or to respecialization.
                    if ((state & 0b1) != 0 && foreignObject0_lib_.accepts((xValue)) ) {
                        return doForeignObject((xValue), foreignObject0_lib_);
                    }
                    if ((state & 0b10) != 0 ) {
                        // Once the uncached case is active, every value is handled here without
                        // touching the cached library field.
                        return foreignObject1Boundary(state, (xValue));
                    }
                }
                // Leaves compiled code and discards it before state_ changes, because compiled
                // code assumed the old state was final.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object foreignObject1Boundary(int state, Object xValue) {
                // The uncached library runs behind a compilation boundary, and this node is set as
                // the encapsulating node so the call has a location; the previous node is restored
                // in finally even if doForeignObject throws.
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    PythonObjectLibrary lib = ForeignObjectBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached((xValue));
                    return doForeignObject((xValue), lib);
                } finally {
                    encapsulating.set(prev);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean xValue) {
                int state = state_;
                if (state != 0 /* is-active */ ) {
                    if ((state & 0b1) != 0 && foreignObject0_lib_.accepts((xValue)) ) {
                        return doForeignObject((xValue), foreignObject0_lib_);
                    }
                    if ((state & 0b10) != 0 ) {
                        return foreignObject1Boundary0(state, (xValue));
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xValue);
            }

            @CompilerDirectives.TruffleBoundary
            private boolean foreignObject1Boundary0(int state, boolean xValue) {
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    PythonObjectLibrary lib = ForeignObjectBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached((xValue));
                    return doForeignObject((xValue), lib);
                } finally {
                    encapsulating.set(prev);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double xValue) {
                int state = state_;
                if (state != 0 /* is-active */ ) {
                    if ((state & 0b1) != 0 && foreignObject0_lib_.accepts((xValue)) ) {
                        return doForeignObject((xValue), foreignObject0_lib_);
                    }
                    if ((state & 0b10) != 0 ) {
                        return foreignObject1Boundary1(state, (xValue));
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xValue);
            }

            @CompilerDirectives.TruffleBoundary
            private boolean foreignObject1Boundary1(int state, double xValue) {
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    PythonObjectLibrary lib = ForeignObjectBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached((xValue));
                    return doForeignObject((xValue), lib);
                } finally {
                    encapsulating.set(prev);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int xValue) {
                int state = state_;
                if (state != 0 /* is-active */ ) {
                    if ((state & 0b1) != 0 && foreignObject0_lib_.accepts((xValue)) ) {
                        return doForeignObject((xValue), foreignObject0_lib_);
                    }
                    if ((state & 0b10) != 0 ) {
                        return foreignObject1Boundary2(state, (xValue));
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xValue);
            }

            @CompilerDirectives.TruffleBoundary
            private boolean foreignObject1Boundary2(int state, int xValue) {
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    PythonObjectLibrary lib = ForeignObjectBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached((xValue));
                    return doForeignObject((xValue), lib);
                } finally {
                    encapsulating.set(prev);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long xValue) {
                int state = state_;
                if (state != 0 /* is-active */ ) {
                    if ((state & 0b1) != 0 && foreignObject0_lib_.accepts((xValue)) ) {
                        return doForeignObject((xValue), foreignObject0_lib_);
                    }
                    if ((state & 0b10) != 0 ) {
                        return foreignObject1Boundary3(state, (xValue));
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(xValue);
            }

            @CompilerDirectives.TruffleBoundary
            private boolean foreignObject1Boundary3(int state, long xValue) {
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    PythonObjectLibrary lib = ForeignObjectBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached((xValue));
                    return doForeignObject((xValue), lib);
                } finally {
                    encapsulating.set(prev);
                }
            }

            /**
             * Runs under the node lock so two threads cannot both create and insert a cached
             * library. The cached case is tried first and the uncached case is the fallback.
             */
            private boolean executeAndSpecialize(Object xValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    // While nothing is excluded, a matching cached library is used, and one is
                    // created only if no cached library exists yet.
                    if (exclude == 0 ) {
                        boolean isForeignObject = false;
                        if ((state & 0b1) != 0 && foreignObject0_lib_.accepts(xValue)) {
                            isForeignObject = true;
                        }
                        if (!isForeignObject) {
                            // The first receiver gets a library created for it and adopted as a
                            // child through insert. Bit 0b1 is published only after the field is
                            // assigned.
                            if ((state & 0b1) == 0 ) {
                                foreignObject0_lib_ = super.insert(ForeignObjectBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.create(xValue));
                                state |= 0b1;
                                state_ = state;
                                isForeignObject = true;
                            }
                        }
                        if (isForeignObject) {
                            // The lock is released before running doForeignObject so the operation
                            // itself never runs under the node lock; hasLock stops finally from
                            // unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return doForeignObject((xValue), foreignObject0_lib_);
                        }
                    }
                    {
                        // fall back to the uncached library and stop caching per receiver
                        PythonObjectLibrary lib = null;
                        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                        Node prev = encapsulating.set(this);
                        try {
                            lib = ForeignObjectBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached((xValue));
                            // Reached when a cached library exists but rejects this value, or when
                            // the cached case is already excluded. Starting from state 0b1 and
                            // exclude 0, this step leaves exclude 0b1 and state 0b10, so later
                            // calls use the uncached library only.
                            exclude |= 0b1;
                            exclude_ = exclude;
                            state = (state & 0xfffffffe);
                            state |= 0b10;
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return doForeignObject((xValue), lib);
                        } finally {
                            encapsulating.set(prev);
                        }
                    }
                } finally {
                    // Releases the lock only on paths that did not already release it, for example
                    // when creating the library throws.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */ ) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) is zero only when one bit is set. For example, 0b10 &
                    // 0b01 is 0, which gives MONOMORPHIC.
                    if ((state & (state - 1)) == 0 /* is-single-active */ ) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }
    @GeneratedBy(ForeignObjectBuiltins.LenNode.class)
    static final class LenNodeFactory implements NodeFactory<ForeignObjectBuiltins.LenNode> {

        private static final LenNodeFactory LEN_NODE_FACTORY_INSTANCE = new LenNodeFactory();

        private LenNodeFactory() {
        }

        @Override
        public Class<ForeignObjectBuiltins.LenNode> getNodeClass() {
            return ForeignObjectBuiltins.LenNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public ForeignObjectBuiltins.LenNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ForeignObjectBuiltins.LenNode> getInstance() {
            return LEN_NODE_FACTORY_INSTANCE;
        }

        public static ForeignObjectBuiltins.LenNode create() {
            return new LenNodeGen();
        }

        @GeneratedBy(ForeignObjectBuiltins.LenNode.class)
        static final class LenNodeGen extends ForeignObjectBuiltins.LenNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Single dispatched interop library that serves every receiver; it stays unset until
             * the first execution.
             */
            @Node.Child private InteropLibrary lib_;

            private LenNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state = state_;
                if (state != 0 /* is-active */ ) {
                    // Any nonzero state means lib_ is set, so there is no receiver check; the
                    // dispatched library picks its own case per value.
                    return len((selfValue), lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            @Override
            protected long executeLong(VirtualFrame frameValue, long selfValue) {
                int state = state_;
                if (state != 0 /* is-active */ ) {
                    return len((selfValue), lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            private long executeAndSpecialize(Object selfValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // createDispatched(3) gives a library that caches up to three receiver cases
                    // internally before it uses an uncached one, so this node needs only the
                    // single state bit.
                    lib_ = super.insert(ForeignObjectBuiltinsFactory.INTEROP_LIBRARY_.createDispatched(3));
                    state |= 0b1;
                    // state_ is volatile and written after lib_, so a thread on the fast path that
                    // sees the nonzero state also sees the inserted library.
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return len((selfValue), lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-uninitialized */ ) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Only one state bit exists for this node, so any initialized state counts as
                    // monomorphic.
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

}
