/*
 * Lets interop callers test and execute GraalHPyCast objects by registering an InteropLibrary
 * export for that class. Calls are sent to the receiver's own execute method together with three
 * helper nodes: a context converter, a Python-object converter and an attribute reader. The Cached
 * library creates those helpers once, on its first execute, under the library lock and keeps them
 * as children. The Uncached library passes the shared uncached helpers on each call instead.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyCast.class)
@SuppressWarnings("unused")
final class GraalHPyCastGen {

    static {
        // The export is registered when this holder class initializes; the holder itself is never
        // instantiated.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyCast.class, new InteropLibraryExports());
    }

    private GraalHPyCastGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyCast.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // A non-default export: it applies only to GraalHPyCast receivers.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyCast.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyCast;
            // Each uncached request gets a new, stateless Uncached instance.
            InteropLibrary uncachedExports_ = new Uncached();
            return uncachedExports_;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyCast;
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyCast.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Null until the first execute; afterwards it holds the three helper nodes reused by
             * every call.
             */
            @Child private ExecuteData executeCache;
            /**
             * 0 means not yet specialized and 1 means executeCache is filled. Compiled code folds
             * this value, so the invalidation before specializing is needed when it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile int state;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // Receivers of this class must not also use dynamic dispatch, since the export is
                // picked by class.
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyCast) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyCast;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyCast) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... argumentsLocalValue) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyCast receiver = (GraalHPyContextFunctions.GraalHPyCast) receiverValue;
                // The fast path runs only when the state bit is set and the cache is non-null;
                // otherwise control falls to specialization.
                int state = this.state;
                if (state != 0) {
                    ExecuteData s0_ = executeCache;
                    if (s0_ != null) {
                        {
                            return (receiver.execute(argumentsLocalValue, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.readAttributeFromObjectNode_));
                        }
                    }
                }
                // Discards compiled code built for the uninitialized state before the node tree
                // changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, argumentsLocalValue);
            }

            /**
             * Creates the helpers while holding the lock, publishes them, then releases the lock
             * before calling execute so the receiver's work runs unlocked. If a helper constructor
             * throws, finally still unlocks because hasLock is still true.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyCast receiver, Object[] argumentsLocalValue) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state;
                try {
                    // Each helper is inserted into the ExecuteData, which is itself inserted here,
                    // so all three are adopted into this library's tree.
                    ExecuteData s0_ = super.insert(new ExecuteData());
                    s0_.asContextNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s0_.asPythonObjectNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s0_.readAttributeFromObjectNode_ = s0_.insertAccessor(ReadAttributeFromObjectNode.create());
                    // The cache is published before the state bit, so a thread that reads state 1
                    // also finds executeCache set.
                    this.executeCache = s0_;
                    this.state = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return (receiver.execute(argumentsLocalValue, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.readAttributeFromObjectNode_));
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With one specialization, the reported cost is UNINITIALIZED before the first execute
             * and MONOMORPHIC afterwards.
             */
            @Override
            public final NodeCost getCost() {
                int state = this.state;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyCast.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode_;
                @Child ReadAttributeFromObjectNode readAttributeFromObjectNode_;

                ExecuteData() {
                }

                @Override
                public final NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }

            }

        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyCast.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyCast) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyCast;
            }

            @Override
            public final boolean isAdoptable() {
                return false;
            }

            @Override
            public final NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // The cast is to the GraalHPyContextFunction supertype; accepts has already
                // restricted receivers to GraalHPyCast.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiverValue).isExecutable();
            }

            @SuppressWarnings("static-method")
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiverValue, Object... argumentsLocalValue) throws ArityException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyCast receiver = (GraalHPyContextFunctions.GraalHPyCast) receiverValue;
                // Passes the uncached singletons of the same three helpers on every call, so no
                // per-node state is kept.
                return (receiver.execute(argumentsLocalValue, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), ReadAttributeFromObjectNode.getUncached()));
            }

        }

    }

    /**
     * Used only by the accepts assertions to check that receivers do not use dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
}
