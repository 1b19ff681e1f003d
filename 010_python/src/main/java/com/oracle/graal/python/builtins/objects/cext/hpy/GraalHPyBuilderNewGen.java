/*
 * Makes GraalHPyBuilderNew objects answer the Truffle InteropLibrary messages isExecutable and
 * execute by forwarding them to the receiver's own methods, together with the helper nodes those
 * methods need. A static initializer registers one LibraryExport, which hands out either a Cached
 * library that lives in a node tree or an Uncached library for callers without one. Cached starts
 * with cacheState 0. On its first execute it builds, under the node lock, an ExecuteData node
 * holding three helper nodes, publishes it, and reuses it on every later call. Uncached instead
 * passes the helpers' shared uncached instances on each call.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderNew.class)
final class GraalHPyBuilderNewGen {

    /**
     * Looked up once. It is used only inside the accepts assertions, to check that a receiver of
     * the exported class does not also ask for dynamic dispatch, which this export does not
     * handle.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<com.oracle.truffle.api.library.DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = com.oracle.truffle.api.library.LibraryFactory.resolve(com.oracle.truffle.api.library.DynamicDispatchLibrary.class);

    static {
        // Runs when the class is loaded, so the export must be registered before any
        // InteropLibrary lookup for GraalHPyBuilderNew can find it; the array holds this single
        // export.
        com.oracle.truffle.api.library.LibraryExport.register(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew.class, new com.oracle.truffle.api.library.LibraryExport[]{new InteropLibraryExports()});

    }

    /**
     * Only static members are used, so no instance is ever created.
     */
    private GraalHPyBuilderNewGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderNew.class)
    private static final class InteropLibraryExports extends com.oracle.truffle.api.library.LibraryExport<com.oracle.truffle.api.interop.InteropLibrary> {

        private InteropLibraryExports() {
            // The false flag makes this a normal export for exactly the GraalHPyBuilderNew
            // receiver class rather than a default export.
            super(com.oracle.truffle.api.interop.InteropLibrary.class, com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew.class, false);
        }

        @Override
        protected com.oracle.truffle.api.interop.InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew;
            // Uncached keeps no per-receiver state, so the receiver is used only by the assertion
            // above.
            com.oracle.truffle.api.interop.InteropLibrary uncached = new Uncached();

            return uncached;
        }

        @Override
        protected com.oracle.truffle.api.interop.InteropLibrary createCached(Object receiver) {
            assert receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew;
            // Each call returns a fresh, unspecialized library; all setup is deferred to its first
            // execute.
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderNew.class)
        private static final class Cached extends com.oracle.truffle.api.interop.InteropLibrary {

            /**
             * Bit 0 is set once executeCache is installed. CompilationFinal lets compiled code
             * fold the value. Because the field is volatile and written after executeCache, a
             * thread that sees the bit also sees the cache.
             */
            @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private volatile int cacheState;
            /**
             * Null until the first execute; after that, one node that owns all three helpers.
             */
            @com.oracle.truffle.api.nodes.Node.Child private ExecuteData executeCache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Accepts any instance of the exported class, including subclasses, because the
                // check is instanceof.
                return receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cached path inserts child nodes, so this library must already be adopted
                // into a node tree.
                assert assertAdopted();
                return ((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiver, Object... args) throws com.oracle.truffle.api.interop.UnsupportedTypeException, com.oracle.truffle.api.interop.ArityException, com.oracle.truffle.api.interop.UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew builder = (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew) receiver;
                int state = cacheState;
                // The fast path needs both the state bit and a non-null cache; if either is
                // missing, the call falls through to specialization.
                if (state != 0) {
                    ExecuteData data = executeCache;
                    if (data != null) {
                        return builder.execute(args, data.asContextNode, data.castToJavaIntExactNode, data.asHandleNode);
                    }
                }
                // Discards compiled code before the state changes, so recompilation sees
                // cacheState as 1 instead of the old 0.
                com.oracle.truffle.api.CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(builder, args);
            }

            private Object executeAndSpecialize(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew builder, Object[] args) throws com.oracle.truffle.api.interop.ArityException {
                // The node's lock serializes this specialization with other changes to the same
                // tree when two threads race on the first call.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read under the lock so that the OR below keeps any bit another thread set first.
                int state = cacheState;
                try {
                    // Each run builds a new ExecuteData and replaces any earlier one; insert
                    // adopts it as a child of this library.
                    ExecuteData data = super.insert(new ExecuteData());
                    data.asContextNode = data.insertAccessor((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsContextNode) (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    data.castToJavaIntExactNode = data.insertAccessor((com.oracle.graal.python.nodes.util.CastToJavaIntExactNode) (CastToJavaIntExactNode.create()));
                    data.asHandleNode = data.insertAccessor((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsHandleNode) (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsHandleNodeGen.create()));
                    this.executeCache = data;
                    // Only one state exists, so the value goes from 0 to 1 and stays there.
                    this.cacheState = state = state | 0b1;
                    // The lock is released before the receiver runs, so its execution never holds
                    // the lock. Clearing hasLock stops the finally block from unlocking a second
                    // time.
                    lock.unlock();
                    hasLock = false;
                    return builder.execute(args, data.asContextNode, data.castToJavaIntExactNode, data.asHandleNode);
                } finally {
                    // Reached with the lock still held only if building or inserting the helpers
                    // threw.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports UNINITIALIZED until the first execute and MONOMORPHIC afterwards, because
             * there is one specialization.
             */
            public NodeCost getCost() {
                int state = cacheState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Grouping the helpers under one child lets the whole set be published with a single
             * field write.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderNew.class)
            private static final class ExecuteData extends com.oracle.truffle.api.nodes.Node {

                @com.oracle.truffle.api.nodes.Node.Child com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsContextNode asContextNode;
                @com.oracle.truffle.api.nodes.Node.Child com.oracle.graal.python.nodes.util.CastToJavaIntExactNode castToJavaIntExactNode;
                @com.oracle.truffle.api.nodes.Node.Child com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsHandleNode asHandleNode;

                public NodeCost getCost() {
                    // The container adds no cost of its own; its cost is the owning library's.
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderNew.class)
        private static final class Uncached extends com.oracle.truffle.api.interop.InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew;
            }

            @Override
            public boolean isAdoptable() {
                // Not adoptable, so it is never put in a tree; assertAdopted is therefore not
                // checked here.
                return false;
            }

            public NodeCost getCost() {
                // Reported as MEGAMORPHIC because it serves every receiver without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyContextFunction) receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... args) throws com.oracle.truffle.api.interop.ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew builder = (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderNew) receiver;
                // The helpers' shared uncached instances are passed on every call. TruffleBoundary
                // keeps this path out of compiled code.
                return builder.execute(args, (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsContextNode) (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached()), (com.oracle.graal.python.nodes.util.CastToJavaIntExactNode) (CastToJavaIntExactNode.getUncached()),
                                (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsHandleNode) (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached()));
            }

        }
    }
}
