/*
 * Exposes GraalHPyTypeFromSpec objects to Truffle interop, so they can be tested for executability
 * and called. A static initializer registers InteropLibraryExports, which returns an Uncached
 * library that passes five uncached helper nodes on each call, or a Cached library. The Cached
 * library, on its first execute, takes the node lock in executeAndSpecialize, inserts an
 * ExecuteData with the helper nodes, stores it in execute_cache and sets bit 0 of state_. After
 * that, execute reads the cached nodes directly. The helper nodes include one that builds a type
 * from a spec.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyTypeFromSpec.class)
final class GraalHPyTypeFromSpecGen {

    /**
     * Only consulted by the accepts assertions, to rule out receivers that also declare dynamic
     * dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private GraalHPyTypeFromSpecGen() {
    }

    // Begin of InteropLibraryExports
    static {
        // Executed on class initialization, which makes the export discoverable for
        // GraalHPyTypeFromSpec receivers.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyTypeFromSpec.class, new InteropLibraryExports());
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyTypeFromSpec.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary with GraalHPyTypeFromSpec as its receiver class.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyTypeFromSpec.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // The export is asked only for its own receiver class; a mismatch indicates a broken
            // lookup.
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyTypeFromSpec;
            // Stateless, so a new instance per request is harmless.
            InteropLibrary lib = new InteropLibraryExports.Uncached();
            return lib;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyTypeFromSpec;
            return new InteropLibraryExports.Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyTypeFromSpec.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                // Trips only if a matching receiver also names a dynamic dispatch target.
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyTypeFromSpec) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyTypeFromSpec;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so it is never part of a node tree; its entry points therefore
                // use TruffleBoundary.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Megamorphic because one instance handles every accepted receiver generically.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // The cast to the GraalHPyContextFunction supertype is valid because accepts
                // admitted only GraalHPyTypeFromSpec.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiverValue).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverValue, Object... arguments) throws ArityException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyTypeFromSpec s = (GraalHPyContextFunctions.GraalHPyTypeFromSpec) receiverValue;
                // Only ArityException is declared on this path; the result of s.execute is
                // returned as is.
                return s.execute(arguments, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.PCallHPyFunctionNodeGen.getUncached(), GraalHPyNodesFactory.HPyCreateTypeFromSpecNodeGen.getUncached(),
                                GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached(),
                                GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyTypeFromSpec.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Zero until the first specialization, then 0b1; volatile for cross-thread visibility
             * and compilation-final so compiled code folds it.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Null before the first call; once set, it holds the five helper nodes as an adopted
             * child.
             */
            @Node.Child private InteropLibraryExports.Cached.ExecuteData execute_cache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyTypeFromSpec) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyTypeFromSpec;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // Requires that this library has been inserted into a tree before use.
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyTypeFromSpec) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyTypeFromSpec s = (GraalHPyContextFunctions.GraalHPyTypeFromSpec) receiverValue;
                int state = state_;
                // A nonzero state signals that the cached helper nodes can be used.
                if (state != 0 /* is-active execute(Object, Object[]) */) {
                    InteropLibraryExports.Cached.ExecuteData s5_ = execute_cache;
                    // A missing cache, even with the bit set, falls through to rebuilding instead
                    // of passing nulls.
                    if (s5_ != null) {
                        GraalHPyNodes.HPyAsContextNode asContextNode__ = s5_.asContextNode_;
                        GraalHPyNodes.PCallHPyFunction callHelperFunctionNode__ = s5_.callHelperFunctionNode_;
                        GraalHPyNodes.HPyCreateTypeFromSpecNode createTypeFromSpecNode__ = s5_.createTypeFromSpecNode_;
                        GraalHPyNodes.HPyAsHandleNode asHandleNode__ = s5_.asHandleNode_;
                        GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode__ = s5_.transformExceptionToNativeNode_;
                        return s.execute(arguments, asContextNode__, callHelperFunctionNode__, createTypeFromSpecNode__, asHandleNode__,
                                        transformExceptionToNativeNode__);
                    }
                }
                // Deoptimizes before modifying the tree, since compiled code assumed state_ would
                // not change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(s, arguments);
            }

            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyTypeFromSpec s, Object[] arguments) throws ArityException {
                // The tree lock keeps concurrent first calls from inserting children at the same
                // moment.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    InteropLibraryExports.Cached.ExecuteData s5_;
                    // Each pass creates a new ExecuteData, replacing any previous one, and adopts
                    // it under this library.
                    s5_ = super.insert(new InteropLibraryExports.Cached.ExecuteData());
                    s5_.asContextNode_ = s5_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s5_.callHelperFunctionNode_ = s5_.insertAccessor(GraalHPyNodesFactory.PCallHPyFunctionNodeGen.create());
                    s5_.createTypeFromSpecNode_ = s5_.insertAccessor(GraalHPyNodesFactory.HPyCreateTypeFromSpecNodeGen.create());
                    s5_.asHandleNode_ = s5_.insertAccessor(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    s5_.transformExceptionToNativeNode_ = s5_.insertAccessor(GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create());
                    // Published before the state bit so readers who observe the bit also find the
                    // cache.
                    execute_cache = s5_;
                    // State goes from 0 to 0b1 on the first specialization.
                    state = state | 0b1 /* add-active execute(Object, Object[]) */;
                    state_ = state;
                    // Releasing before the call keeps the lock out of type creation, which may
                    // re-enter interop; hasLock is cleared so the lock is not released again.
                    lock.unlock();
                    hasLock = false;
                    return s.execute(arguments, s5_.asContextNode_, s5_.callHelperFunctionNode_, s5_.createTypeFromSpecNode_, s5_.asHandleNode_, s5_.transformExceptionToNativeNode_);
                } finally {
                    // Reached with the lock held only if building the nodes threw before the
                    // explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Uninitialized until the first call sets bit 0, monomorphic afterwards.
                if (state == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyTypeFromSpec.class)
            private static final class ExecuteData extends Node {

                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Node.Child GraalHPyNodes.PCallHPyFunction callHelperFunctionNode_;
                @Node.Child GraalHPyNodes.HPyCreateTypeFromSpecNode createTypeFromSpecNode_;
                @Node.Child GraalHPyNodes.HPyAsHandleNode asHandleNode_;
                @Node.Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE because it only stores nodes and does no work of its own.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the enclosing class call the protected insert on this container.
                    return super.insert(node);
                }
            }
        }
    }
    // End of InteropLibraryExports

}
