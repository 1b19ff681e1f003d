/*
 * Makes GraalHPyBuilderSet objects answer the Truffle InteropLibrary messages isExecutable and
 * execute by forwarding them to the receiver's own methods, together with five helper nodes. A
 * static initializer registers one LibraryExport, which creates either a Cached library for use
 * inside a node tree or an Uncached one for callers without a tree. Cached begins with cacheState
 * 0. Its first execute drops compiled code, locks, builds an ExecuteData node that owns the five
 * helpers, publishes it, unlocks, and then calls the receiver; later calls reuse that node
 * directly. Uncached passes the helpers' uncached instances each time.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderSet.class)
final class GraalHPyBuilderSetGen {

    /**
     * Resolved once and consulted only by the accepts assertions, to confirm that no
     * GraalHPyBuilderSet receiver also uses dynamic dispatch.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<com.oracle.truffle.api.library.DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = com.oracle.truffle.api.library.LibraryFactory.resolve(com.oracle.truffle.api.library.DynamicDispatchLibrary.class);

    static {
        // Registration happens when the class loads, so lookups for GraalHPyBuilderSet can find
        // this one export afterwards.
        com.oracle.truffle.api.library.LibraryExport.register(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet.class, new com.oracle.truffle.api.library.LibraryExport[]{new InteropLibraryExports()});

    }

    /**
     * The class holds only static members and is never instantiated.
     */
    private GraalHPyBuilderSetGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderSet.class)
    private static final class InteropLibraryExports extends com.oracle.truffle.api.library.LibraryExport<com.oracle.truffle.api.interop.InteropLibrary> {

        private InteropLibraryExports() {
            // The false flag makes this a regular export bound to the GraalHPyBuilderSet class
            // rather than a default export.
            super(com.oracle.truffle.api.interop.InteropLibrary.class, com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet.class, false);
        }

        @Override
        protected com.oracle.truffle.api.interop.InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet;
            // No receiver data is captured, so the receiver serves only the assertion above.
            com.oracle.truffle.api.interop.InteropLibrary uncached = new Uncached();

            return uncached;
        }

        @Override
        protected com.oracle.truffle.api.interop.InteropLibrary createCached(Object receiver) {
            assert receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet;
            // A new unspecialized library per call; its helper nodes are created later, on its
            // first execute.
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderSet.class)
        private static final class Cached extends com.oracle.truffle.api.interop.InteropLibrary {

            /**
             * 0 means no helpers yet and bit 0 means executeCache is ready. Being volatile and
             * written after the cache, it guarantees a reader that sees 1 also sees the installed
             * node, while CompilationFinal lets compiled code treat it as constant.
             */
            @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private volatile int cacheState;
            /**
             * Starts null and is set exactly once per specialization to the node that owns all
             * five helpers.
             */
            @com.oracle.truffle.api.nodes.Node.Child private ExecuteData executeCache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Matching uses instanceof, so subclasses of the exported class are accepted too.
                return receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cached library inserts children into itself, so it has to be adopted first;
                // this assertion catches use outside a tree.
                assert assertAdopted();
                return ((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiver, Object... args) throws com.oracle.truffle.api.interop.UnsupportedTypeException, com.oracle.truffle.api.interop.ArityException, com.oracle.truffle.api.interop.UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet builder = (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet) receiver;
                int state = cacheState;
                // Only when the bit is set and the cache is non-null is the stored helper set
                // used; otherwise control goes to specialization.
                if (state != 0) {
                    ExecuteData data = executeCache;
                    if (data != null) {
                        // The five helpers are handed to the receiver in a fixed order, which must
                        // match the parameter order of GraalHPyBuilderSet.execute.
                        return builder.execute(args, data.asContextNode, data.asPythonObjectNode, data.castToJavaIntExactNode, data.setItemNode, data.transformExceptionToNativeNode);
                    }
                }
                // Invalidates compiled code so that the cacheState change below triggers
                // recompilation with the new value.
                com.oracle.truffle.api.CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(builder, args);
            }

            /**
             * Declares UnsupportedTypeException as well as ArityException because it forwards the
             * receiver's execute, which declares both.
             */
            private Object executeAndSpecialize(com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet builder, Object[] args) throws com.oracle.truffle.api.interop.ArityException, com.oracle.truffle.api.interop.UnsupportedTypeException {
                // Taking the node lock stops two threads that both miss the fast path from
                // installing helpers at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read while holding the lock so the OR below keeps any bits already set.
                int state = cacheState;
                try {
                    // A fresh ExecuteData replaces any earlier one; insert adopts it under this
                    // library before its children are added.
                    ExecuteData data = super.insert(new ExecuteData());
                    data.asContextNode = data.insertAccessor((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsContextNode) (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    data.asPythonObjectNode = data.insertAccessor((com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsPythonObjectNode) (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));
                    data.castToJavaIntExactNode = data.insertAccessor((com.oracle.graal.python.nodes.util.CastToJavaIntExactNode) (CastToJavaIntExactNode.create()));
                    data.setItemNode = data.insertAccessor((com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.SetItemDynamicNode) (SequenceStorageNodes.SetItemDynamicNode.create()));
                    // Each helper is adopted by ExecuteData rather than by the library, so all
                    // five become reachable at once when executeCache is assigned.
                    data.transformExceptionToNativeNode = data.insertAccessor((com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode) (com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen.create()));
                    this.executeCache = data;
                    // The only state transition is from 0 to 1.
                    this.cacheState = state = state | 0b1;
                    // Unlocking before the receiver runs means its execution never holds the lock.
                    // With hasLock false, the finally block does not unlock again.
                    lock.unlock();
                    hasLock = false;
                    return builder.execute(args, data.asContextNode, data.asPythonObjectNode, data.castToJavaIntExactNode, data.setItemNode, data.transformExceptionToNativeNode);
                } finally {
                    // Still true only if building or adopting a helper threw, which leaves the
                    // lock to be released here.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED before the first execute, MONOMORPHIC after it, since a single
             * specialization exists.
             */
            public NodeCost getCost() {
                int state = cacheState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderSet.class)
            private static final class ExecuteData extends com.oracle.truffle.api.nodes.Node {

                @com.oracle.truffle.api.nodes.Node.Child com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsContextNode asContextNode;
                @com.oracle.truffle.api.nodes.Node.Child com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode;
                @com.oracle.truffle.api.nodes.Node.Child com.oracle.graal.python.nodes.util.CastToJavaIntExactNode castToJavaIntExactNode;
                @com.oracle.truffle.api.nodes.Node.Child com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.SetItemDynamicNode setItemNode;
                @com.oracle.truffle.api.nodes.Node.Child com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode;

                public NodeCost getCost() {
                    // Adds no cost of its own; the owning library's cost covers it.
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderSet.class)
        private static final class Uncached extends com.oracle.truffle.api.interop.InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet) || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet;
            }

            @Override
            public boolean isAdoptable() {
                // It cannot join a node tree, so it is used only where nodes are not adopted, and
                // no adoption assertion appears in its methods.
                return false;
            }

            public NodeCost getCost() {
                // MEGAMORPHIC because one instance handles any accepted receiver without caching.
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
            public Object execute(Object receiver, Object... args) throws com.oracle.truffle.api.interop.ArityException, com.oracle.truffle.api.interop.UnsupportedTypeException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet builder = (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBuilderSet) receiver;
                // The helper order matches the cached path, but the shared uncached instances are
                // used. TruffleBoundary keeps this call out of compiled code.
                return builder.execute(args, (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsContextNode) (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached()),
                                (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.HPyAsPythonObjectNode) (com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached()), (com.oracle.graal.python.nodes.util.CastToJavaIntExactNode) (CastToJavaIntExactNode.getUncached()),
                                (com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.SetItemDynamicNode) (SequenceStorageNodes.SetItemDynamicNode.getUncached()), (com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode) (com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached()));
            }

        }
    }
}
