/*
 * Makes GraalHPyContextFunctions.GraalHPyIsNumber objects callable through the InteropLibrary
 * protocol by registering an export for that receiver class when the outer class is initialized.
 * The export hands each caller one of two libraries. The first is a Cached library: on its first
 * execute it builds one child node holding four helpers (a context node, a handle-to-object node,
 * an object library and an exception-transform node) and reuses them afterwards. The second is an
 * Uncached library that passes the shared uncached forms of the same helpers on every call. Both
 * routes end in GraalHPyIsNumber.execute with the raw argument array, and isExecutable is
 * forwarded to the receiver.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyIsNumber.class)
final class GraalHPyIsNumberGen {

    /**
     * Both factories are resolved once per class load. The dynamic-dispatch one is only used
     * inside the accepts assertions, while the PythonObjectLibrary one supplies both the
     * dispatched cached library and the uncached instance.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    static {
        // Registration runs during class initialization so that the Truffle library lookup can
        // find this export for GraalHPyIsNumber receivers; without it, InteropLibrary messages
        // sent to them would not reach the libraries below.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyIsNumber.class, new GraalHPyIsNumberGen.InteropLibraryExports());
    }

    /**
     * The class only carries static state and nested types, so it is never instantiated.
     */
    private GraalHPyIsNumberGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyIsNumber.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false argument marks this as an ordinary export bound to GraalHPyIsNumber rather
            // than a default export for arbitrary receivers.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyIsNumber.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsNumber;
            GraalHPyIsNumberGen.InteropLibraryExports.Uncached uncached = new GraalHPyIsNumberGen.InteropLibraryExports.Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsNumber;
            return new GraalHPyIsNumberGen.InteropLibraryExports.Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyIsNumber.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0b1 means execute has been specialized. It is compilation-final so compiled code
             * folds it as a constant, and volatile because it is written under the lock but read
             * without it.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;

            /**
             * This is only meaningful once bit 0b1 is set; before that it is null.
             */
            @Node.Child private ExecuteData executeCache_;

            Cached() {
            }

            @SuppressWarnings("ContractConditionViolation")
            @Override
            public boolean accepts(Object receiver_) {
                // With assertions on, this confirms the receiver does not also use dynamic
                // dispatch. The actual answer is a plain class test, so null or any other type is
                // rejected.
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsNumber) || ((DynamicDispatchLibrary) (Object) GraalHPyIsNumberGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(
                                receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsNumber;
            }

            @SuppressWarnings("ContractConditionViolation")
            @Override
            public boolean isExecutable(Object receiver_) {
                assert this.accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must be adopted into a node tree before use; assertAdopted
                // checks that in assertion-enabled runs.
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyIsNumber) receiver_).isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert this.accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyIsNumber typedReceiver = (GraalHPyContextFunctions.GraalHPyIsNumber) receiver_;
                int stateLocal = stateBits;
                // Fast path: once the bit is set and the holder is visible, the stored helpers are
                // passed straight to the receiver with no locking.
                if ((stateLocal & 0b1) != 0) {
                    GraalHPyIsNumberGen.InteropLibraryExports.Cached.ExecuteData execute0 = executeCache_;
                    if (execute0 != null) {
                        return typedReceiver.execute(args, execute0.asContextNode, execute0.asPythonObjectNode, execute0.lib, execute0.transformExceptionToNativeNode);
                    }
                }
                // Otherwise control leaves compiled code and invalidates it, so recompilation sees
                // the new state and the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(typedReceiver, args);
            }

            /**
             * Specialization runs under the library lock. It inserts a fresh ExecuteData as this
             * node's child, adopts each helper as a child of that holder, and stores the holder
             * before setting the bit. Because stateBits is volatile, a reader that sees 0b1 also
             * sees executeCache_.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyIsNumber typedReceiver, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateLocal = stateBits;
                    GraalHPyIsNumberGen.InteropLibraryExports.Cached.ExecuteData execute0 = super.insert(new GraalHPyIsNumberGen.InteropLibraryExports.Cached.ExecuteData());
                    execute0.asContextNode = execute0.insertAccessor((GraalHPyNodes.HPyAsContextNode) (GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    execute0.asPythonObjectNode = execute0.insertAccessor((GraalHPyNodes.HPyAsPythonObjectNode) (GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    // The dispatched PythonObjectLibrary is created with a limit of 1, so it
                    // specializes for one receiver class and goes generic when a second class
                    // shows up.
                    execute0.lib = execute0.insertAccessor((PythonObjectLibrary) GraalHPyIsNumberGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    execute0.transformExceptionToNativeNode = execute0.insertAccessor((GraalHPyNodes.HPyTransformExceptionToNativeNode) (GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create()));
                    this.executeCache_ = execute0;
                    stateBits = stateLocal |= 0b1;
                    // the call itself runs without holding the specialization lock
                    lock.unlock();
                    hasLock = false;
                    // The first call reuses the helpers just built, so it behaves like later
                    // fast-path calls.
                    return typedReceiver.execute(args, execute0.asContextNode, execute0.asPythonObjectNode, execute0.lib, execute0.transformExceptionToNativeNode);
                } finally {
                    // If building a helper throws, the lock is still released here. hasLock stops
                    // a second unlock after the explicit unlock above.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateLocal = stateBits;
                // State 0 means execute has never run; any set bit can only be 0b1, the single
                // specialization, hence MONOMORPHIC.
                if (stateLocal == 0b0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyIsNumber.class)
            private static final class ExecuteData extends Node {

                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode;
                @Node.Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode;
                @Node.Child PythonObjectLibrary lib;
                @Node.Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    // NONE keeps this holder from adding to the cost reported for the tree; the
                    // cost is reported by Cached alone.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Node.insert is protected; this wrapper lets Cached adopt each helper under
                    // this holder rather than under itself.
                    return super.insert(node);
                }

            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyIsNumber.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @SuppressWarnings("ContractConditionViolation")
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsNumber) || ((DynamicDispatchLibrary) (Object) GraalHPyIsNumberGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(
                                receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyIsNumber;
            }

            @Override
            public boolean isAdoptable() {
                // A single shared instance with no per-site state must not become a child of any
                // node, so adoption is refused.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // MEGAMORPHIC marks this as the fully generic form of the library.
                return NodeCost.MEGAMORPHIC;
            }

            @SuppressWarnings("ContractConditionViolation")
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object receiver_) {
                assert this.accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver_).isExecutable();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiver_, Object... args) throws ArityException {
                assert this.accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyIsNumber typedReceiver = (GraalHPyContextFunctions.GraalHPyIsNumber) receiver_;
                // Each call fetches the uncached helper instances afresh, with no cache, no lock
                // and no state change.
                return typedReceiver.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(),
                                (PythonObjectLibrary) GraalHPyIsNumberGen.PYTHON_OBJECT_LIBRARY_.getUncached(), GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }
        }
    }
}
