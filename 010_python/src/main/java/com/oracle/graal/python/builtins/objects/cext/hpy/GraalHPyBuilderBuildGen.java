/*
 * Exposes GraalHPyBuilderBuild objects to Truffle interop as executable values by registering an
 * InteropLibrary export for that class. The cached library starts in state 0 with no cache. Its
 * first execute call takes the AST lock, builds one ExecuteData node holding the four helper
 * nodes, publishes it, sets state bit 1 and then calls the receiver, so later calls hand those
 * same helpers straight to the receiver. The uncached library keeps no state and passes the
 * uncached instance of each helper on every call.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.runtime.object.PythonObjectFactory;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderBuild.class)
final class GraalHPyBuilderBuildGen {

    /**
     * Resolved once and used only inside assertions, to check that an accepted receiver has no
     * dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private GraalHPyBuilderBuildGen() {
    }

    static {
        // Runs when the class is initialized, so InteropLibrary lookups for GraalHPyBuilderBuild
        // receivers resolve to the Cached and Uncached libraries below.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyBuilderBuild.class, new InteropLibraryExports());

    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderBuild.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyBuilderBuild.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderBuild;
            // Uncached has no fields, so every instance behaves the same whatever the receiver.
            InteropLibrary uncachedInterop_ = new Uncached();
            return uncachedInterop_;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderBuild;
            // Each Cached instance specializes on its own: it starts with state 0 and a null
            // cache.
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderBuild.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 set means executeCache has been filled. The field is volatile so that a thread
             * reading the bit also sees the cache written before it. It is CompilationFinal so
             * that compiled code treats it as a constant and is invalidated when it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Adopted child that holds the four helper nodes; it is null until the first execute.
             */
            @Node.Child private Cached.ExecuteData executeCache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // The assertion rejects receivers that DynamicDispatchLibrary would redirect,
                // because this export is bound to the static receiver class.
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderBuild) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderBuild;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // The cached helpers are children adopted through this library, so it must already
                // sit in a node tree.
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyBuilderBuild receiver_ = (GraalHPyContextFunctions.GraalHPyBuilderBuild) receiverValue;
                return receiver_.isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyBuilderBuild receiver_ = (GraalHPyContextFunctions.GraalHPyBuilderBuild) receiverValue;
                int state_ = this.state_;
                while (true) {
                    {
                        // The fast path needs both the state bit and a non-null cache; otherwise
                        // control falls through to specialization. Every branch returns, so the
                        // loop body runs once.
                        if (state_ != 0 /* is-first execute(Object...) */ && this.executeCache != null) {
                            return receiver_.execute(args, executeCache.asContextNode, executeCache.asPythonObjectNode, executeCache.factory, executeCache.asHandleNode);
                        } else {
                            // Compiled code that assumed the uninitialized state is discarded
                            // before specialization changes state_ and executeCache.
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            return executeAndSpecialize(receiverValue, args);
                        }
                    }
                }
            }

            private Object executeAndSpecialize(Object receiverValue, Object[] args) throws ArityException, UnsupportedTypeException {
                // Serializes specialization with other threads that change the same AST.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    GraalHPyContextFunctions.GraalHPyBuilderBuild receiver_ = (GraalHPyContextFunctions.GraalHPyBuilderBuild) receiverValue;
                    // ExecuteData is inserted first so the helpers created below are adopted under
                    // it, not directly under the library.
                    Cached.ExecuteData s0_ = super.insert(new Cached.ExecuteData());
                    s0_.asContextNode = s0_.insertAccessor((GraalHPyNodes.HPyAsContextNode) (GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    s0_.asPythonObjectNode = s0_.insertAccessor((GraalHPyNodes.HPyAsPythonObjectNode) (GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    s0_.factory = s0_.insertAccessor((PythonObjectFactory) (PythonObjectFactory.create()));
                    s0_.asHandleNode = s0_.insertAccessor((GraalHPyNodes.HPyAsHandleNode) (GraalHPyNodesFactory.HPyAsHandleNodeGen.create()));
                    // The cache is stored before the state bit, so a reader that sees bit 1 finds
                    // executeCache already set.
                    this.executeCache = s0_;
                    state_ = state_ | 0b1 /* add-state-bit execute(Object...) */;
                    this.state_ = state_;
                    // The lock is dropped before the receiver runs, so the call itself does not
                    // hold it; clearing hasLock stops the finally block from unlocking a second
                    // time.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(args, s0_.asContextNode, s0_.asPythonObjectNode, s0_.factory, s0_.asHandleNode);
                } finally {
                    // Reached with the lock still held only if a step before the early unlock
                    // threw.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                // Only one specialization exists, so a non-zero state can only mean MONOMORPHIC.
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Groups the helper nodes so that a single field write installs all of them; it
             * reports NONE so it adds no cost of its own.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderBuild.class)
            private static final class ExecuteData extends Node {

                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode;
                @Node.Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode;
                @Node.Child PythonObjectFactory factory;
                @Node.Child GraalHPyNodes.HPyAsHandleNode asHandleNode;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Gives the enclosing library access to the protected Node.insert, so helpers
                    // are adopted with this node as their parent.
                    return super.insert(node);
                }
            }
        }

        /**
         * Used where no node tree is available; each call looks up helper instances and never
         * specializes.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderBuild.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderBuild) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderBuild;
            }

            @Override
            public boolean isAdoptable() {
                // Never inserted into an AST, which is why its methods skip the adoption
                // assertion.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // isExecutable is called through the GraalHPyContextFunction type rather than
                // GraalHPyBuilderBuild.
                GraalHPyContextFunctions.GraalHPyContextFunction receiver_ = (GraalHPyContextFunctions.GraalHPyContextFunction) receiverValue;
                return receiver_.isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverValue, Object... args) throws ArityException, UnsupportedTypeException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyBuilderBuild receiver_ = (GraalHPyContextFunctions.GraalHPyBuilderBuild) receiverValue;
                // Passes the same four helper kinds as the cached path, but each comes from its
                // uncached getter.
                return receiver_.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached());
            }
        }
    }
}
