/*
 * Exposes GraalHPyFloatFromDouble objects to Truffle interop as executable values. An export
 * registered at class initialization gives out either Uncached, which calls uncached helper nodes
 * inside a TruffleBoundary, or Cached, which specializes once. On its first execute, Cached
 * invalidates compiled code and, under the node lock, inserts an ExecuteData child holding a
 * context node, a CastToJavaDoubleNode and an HPyAsHandleNode. It then sets bit 0 of stateBits.
 * Every call in either variant delegates to GraalHPyFloatFromDouble.execute with the argument
 * array and those three helpers.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyContextFunction;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyFloatFromDouble;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyFloatFromDouble.class)
@SuppressWarnings({"unused", "cast", "hiding"})
final class GraalHPyFloatFromDoubleGen {
    private GraalHPyFloatFromDoubleGen() {
    }

    // Appears only in the accepts assertions; this file needs no other library factory because its
    // helpers are plain nodes.
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Placed after the factory field so that field is initialized before the export becomes
        // reachable.
        LibraryExport.register(GraalHPyFloatFromDouble.class, new InteropLibraryExports());
    }

    @GeneratedBy(GraalHPyFloatFromDouble.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            // The false default-export flag ties this export to GraalHPyFloatFromDouble receivers
            // only.
            super(InteropLibrary.class, GraalHPyFloatFromDouble.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyFloatFromDouble;
            InteropLibrary uncached = new Uncached();
            // Uncached has no fields, so creating a new one per request keeps no shared state.
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyFloatFromDouble;
            // A Cached instance holds per-node state and is handed out unspecialized.
            return new Cached();
        }

        @GeneratedBy(GraalHPyFloatFromDouble.class)
        private static final class Uncached extends InteropLibrary {
            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyFloatFromDouble) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // The instanceof test alone decides acceptance; the assertion before it only
                // checks that a matching receiver has no dynamic dispatch target.
                return receiver instanceof GraalHPyFloatFromDouble;
            }

            @Override
            public boolean isAdoptable() {
                // Never adopted into a tree, which is consistent with holding no children.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports MEGAMORPHIC because this variant serves any accepted receiver without
                // caching.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunction) receiver).isExecutable();
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyFloatFromDouble function = (GraalHPyFloatFromDouble) receiver;
                // Helper nodes are fetched uncached on every call instead of being stored.
                return function.execute(arguments, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), CExtNodesFactory.CastToJavaDoubleNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached());
            }
        }

        @GeneratedBy(GraalHPyFloatFromDouble.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Bit 0 records that executeCache was built; 0 means uninitialized. Because it is
             * CompilationFinal, updates happen only after invalidating compiled code.
             */
            @CompilationFinal private volatile int stateBits;

            @Child private ExecuteData executeCache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyFloatFromDouble) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyFloatFromDouble;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Cached children are inserted under this node, so it must already be adopted.
                assert assertAdopted();
                return ((GraalHPyFloatFromDouble) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyFloatFromDouble function = (GraalHPyFloatFromDouble) receiver;
                // The state is read once into a local so both checks in the fast path see one
                // value.
                int state = stateBits;
                if (state != 0) {
                    ExecuteData cache = this.executeCache;
                    if (cache != null) {
                        return function.execute(arguments, cache.asContextNode_, cache.castToJavaDoubleNode_, cache.asHandleNode_);
                    }
                }
                {
                    // Any miss in the fast path ends here: compiled code is invalidated before
                    // specialization rewrites the node.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(function, arguments);
                }
            }

            private Object executeAndSpecialize(GraalHPyFloatFromDouble function, Object[] arguments) throws ArityException {
                // Specialization happens under the tree lock so concurrent first calls do not each
                // insert a cache.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = stateBits;
                    // insert adopts the holder as a child of this library node.
                    ExecuteData cache = super.insert(new ExecuteData());
                    cache.asContextNode_ = cache.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    cache.castToJavaDoubleNode_ = cache.insertAccessor(CExtNodesFactory.CastToJavaDoubleNodeGen.create());
                    // All three helpers are created in their cached form, unlike the uncached
                    // instances used by Uncached.
                    cache.asHandleNode_ = cache.insertAccessor(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    this.executeCache = cache;
                    state |= 0b1;
                    // Example: stateBits goes from 0 to 1 here, so getCost changes from
                    // UNINITIALIZED to MONOMORPHIC.
                    stateBits = state;
                    lock.unlock();
                    // Clearing hasLock after the early unlock stops the finally block from
                    // releasing the lock twice.
                    hasLock = false;
                    return function.execute(arguments, cache.asContextNode_, cache.castToJavaDoubleNode_, cache.asHandleNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only two outcomes exist, because there is one specialization and one state bit.
                int state = stateBits;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyFloatFromDouble.class)
            private static final class ExecuteData extends Node {
                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child CExtNodes.CastToJavaDoubleNode castToJavaDoubleNode_;
                @Child GraalHPyNodes.HPyAsHandleNode asHandleNode_;

                ExecuteData() {
                }

                public NodeCost getCost() {
                    // The holder reports NONE so that cost reporting reflects its children rather
                    // than itself.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Gives Cached a way to adopt helpers under this holder, since Node.insert is
                    // protected and cannot be called on another node from outside its class.
                    return super.insert(node);
                }
            }
        }
    }
}
