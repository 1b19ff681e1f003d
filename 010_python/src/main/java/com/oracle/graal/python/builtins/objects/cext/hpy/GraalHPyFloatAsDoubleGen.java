/*
 * Exposes GraalHPyFloatAsDouble objects to Truffle interop as executable values. The static
 * initializer registers an export that hands callers either a shared-nothing Uncached library or a
 * per-site Cached library node. Uncached fetches uncached helpers on every call, behind a
 * TruffleBoundary. Cached starts with stateBits at 0. Its first execute leaves compiled code and
 * builds one ExecuteData child holding a context node, a Python-object conversion node and a
 * dispatched PythonObjectLibrary, then sets bit 0 so later calls reuse those children. Both
 * variants end in GraalHPyFloatAsDouble.execute with the raw argument array plus the three
 * helpers.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyContextFunction;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyFloatAsDouble;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyFloatAsDouble.class)
@SuppressWarnings({"unused", "cast", "hiding"})
final class GraalHPyFloatAsDoubleGen {
    private GraalHPyFloatAsDoubleGen() {
    }

    // Used only inside the accepts assertions, to check that no receiver of this class asks for
    // dynamic dispatch.
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    // Resolved once and used in two ways: getUncached for the Uncached path and createDispatched
    // for the per-node cache.
    private static final LibraryFactory<com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary.class);

    static {
        // Static initializers run in textual order, so both factories above are already resolved
        // when the export is registered here.
        LibraryExport.register(GraalHPyFloatAsDouble.class, new InteropLibraryExports());
    }

    @GeneratedBy(GraalHPyFloatAsDouble.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            // Passes false for the default-export flag, so this export is registered for
            // GraalHPyFloatAsDouble receivers only.
            super(InteropLibrary.class, GraalHPyFloatAsDouble.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Callers must only request libraries for this receiver type; with assertions disabled
            // nothing checks it.
            assert receiver instanceof GraalHPyFloatAsDouble;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyFloatAsDouble;
            // Every cached library begins uninitialized, with stateBits 0 and no ExecuteData, and
            // specializes on its first execute.
            return new Cached();
        }

        @GeneratedBy(GraalHPyFloatAsDouble.class)
        private static final class Uncached extends InteropLibrary {
            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // The assertion runs before the plain instanceof test, and only for matching
                // receivers. It requires that such a receiver reports no dynamic dispatch target.
                assert !(receiver instanceof GraalHPyFloatAsDouble) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyFloatAsDouble;
            }

            @Override
            public boolean isAdoptable() {
                // Returns false because this variant keeps no child nodes and is never inserted
                // into a node tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast is to the GraalHPyContextFunction supertype, while Cached casts to
                // GraalHPyFloatAsDouble; both call the same isExecutable.
                return ((GraalHPyContextFunction) receiver).isExecutable();
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyFloatAsDouble function = (GraalHPyFloatAsDouble) receiver;
                // Helper nodes are looked up fresh on each call. Of the interop exceptions, only
                // ArityException is declared here.
                return function.execute(arguments, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY.getUncached());
            }
        }

        @GeneratedBy(GraalHPyFloatAsDouble.class)
        private static final class Cached extends InteropLibrary {
            /**
             * 0 means not yet specialized and bit 0 means executeCache is filled. CompilationFinal
             * lets compiled code fold the value, so each change must go through
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int stateBits;

            @Child private ExecuteData executeCache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyFloatAsDouble) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyFloatAsDouble;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must be adopted into a parent node before use, because its
                // children are inserted under it.
                assert assertAdopted();
                return ((GraalHPyFloatAsDouble) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyFloatAsDouble function = (GraalHPyFloatAsDouble) receiver;
                int state = stateBits;
                if (state != 0) {
                    ExecuteData cache = this.executeCache;
                    // Both conditions are checked, so a nonzero state with an unpublished cache
                    // still falls through to specialization.
                    if (cache != null) {
                        return function.execute(arguments, cache.asContextNode_, cache.asPythonObjectNode_, cache.lib_);
                    }
                }
                {
                    // Leaves compiled code and invalidates it, so recompilation sees the new
                    // stateBits and cache.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(function, arguments);
                }
            }

            private Object executeAndSpecialize(GraalHPyFloatAsDouble function, Object[] arguments) throws ArityException {
                // The node-tree lock serializes specialization so two threads cannot insert
                // competing ExecuteData children.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = stateBits;
                    ExecuteData cache = super.insert(new ExecuteData());
                    cache.asContextNode_ = cache.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    cache.asPythonObjectNode_ = cache.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    // Dispatched with limit 3: up to three receiver kinds get cached library
                    // instances before the library falls back to a generic one.
                    cache.lib_ = cache.insertAccessor(PYTHON_OBJECT_LIBRARY.createDispatched(3));
                    // The cache is published before the state bit is set, matching the order the
                    // fast path reads them.
                    this.executeCache = cache;
                    state |= 0b1;
                    stateBits = state;
                    // The lock is dropped before the actual call, and hasLock is cleared so the
                    // finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return function.execute(arguments, cache.asContextNode_, cache.asPythonObjectNode_, cache.lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // With a single specialization, any set bit counts as MONOMORPHIC.
                int state = stateBits;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyFloatAsDouble.class)
            private static final class ExecuteData extends Node {
                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode_;
                @Child PythonObjectLibrary lib_;

                ExecuteData() {
                }

                public NodeCost getCost() {
                    // Reports NONE so this holder adds no cost of its own beyond its children.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Node.insert is protected, so Cached cannot call it on an ExecuteData
                    // instance directly; this accessor adopts a helper as a child of the holder.
                    return super.insert(node);
                }
            }
        }
    }
}
