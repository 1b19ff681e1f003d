/*
 * Exposes GraalHPyFromPyObject through the Truffle InteropLibrary, so that interop isExecutable
 * and execute messages sent to such an object reach its own isExecutable and execute methods. The
 * static initializer registers InteropLibraryExports, which returns either a cached library or an
 * uncached one. The cached library builds its five helper nodes on the first execute, keeps them
 * in an ExecuteData child, and reuses them on later calls. The uncached library passes the shared
 * uncached helper instances on every call. Both assert that the receiver is a GraalHPyFromPyObject
 * and that it declares no dynamic dispatch.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.NativeReferenceCache;
import com.oracle.graal.python.builtins.objects.cext.capi.NativeReferenceCacheFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyFromPyObject.class)
final class GraalHPyFromPyObjectGen {
    /**
     * Private so the holder is never instantiated; only its static initializer and nested types do
     * work.
     */
    private GraalHPyFromPyObjectGen() {
    }

    static {
        // Runs when the class loads and binds the export to the receiver class, so library lookups
        // for a GraalHPyFromPyObject find these implementations.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyFromPyObject.class, new InteropLibraryExports());
    }

    /**
     * Export definition of {@link com.oracle.truffle.api.interop.InteropLibrary}. It is used for
     * exporting the messages of interoperability library.
     */
    @GeneratedBy(GraalHPyContextFunctions.GraalHPyFromPyObject.class)
    private static final class InteropLibraryExports extends LibraryExport<com.oracle.truffle.api.interop.InteropLibrary> {
        private InteropLibraryExports() {
            // Names the library and the receiver class this export serves; the false flag marks it
            // as not a default export.
            super(com.oracle.truffle.api.interop.InteropLibrary.class, GraalHPyContextFunctions.GraalHPyFromPyObject.class, false);
        }

        @Override
        protected com.oracle.truffle.api.interop.InteropLibrary createUncached(Object receiver) {
            // The check exists only under assertions; a library made for another receiver would
            // later reject it in accepts.
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyFromPyObject;

            // The uncached library keeps no per-call state, so a fresh instance behaves the same
            // as any other.
            com.oracle.truffle.api.interop.InteropLibrary uncached = new InteropLibraryUncached();
            return uncached;
        }

        @Override
        protected com.oracle.truffle.api.interop.InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyFromPyObject;

            // Each cached library starts with executeState 0 and no cache, so its first execute
            // takes the slow specialization path.
            return new InteropLibraryCached();
        }

        /**
         * Cached class for messages of {@link com.oracle.truffle.api.interop.InteropLibrary}.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyFromPyObject.class)
        private static final class InteropLibraryCached extends com.oracle.truffle.api.interop.InteropLibrary {

            /**
             * Transition state field. The field is initialized with a state representing an
             * uninitialized method invocation.
             */
            @CompilerDirectives.CompilationFinal private volatile int executeState;

            /**
             * Specialization cache of {@code execute}.
             */
            @Child private ExecuteData executeCache;

            InteropLibraryCached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // Asserts that the receiver does not also name a dynamic dispatch target, because
                // this export is bound directly to the class; acceptance itself is a plain
                // instanceof test.
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyFromPyObject) ||
                                ((DynamicDispatchLibrary) GraalHPyFromPyObjectGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyFromPyObject;
            }

            @Override
            public boolean isExecutable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Requires the cached library to be adopted into a node tree, since the helper
                // nodes it inserts need a parent.
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyFromPyObject receiver_ = (GraalHPyContextFunctions.GraalHPyFromPyObject) $receiver;
                return receiver_.isExecutable();
            }

            @Override
            public Object execute(Object $receiver, Object... args) throws com.oracle.truffle.api.interop.UnsupportedTypeException, com.oracle.truffle.api.interop.ArityException, com.oracle.truffle.api.interop.UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyFromPyObject receiver_ = (GraalHPyContextFunctions.GraalHPyFromPyObject) $receiver;
                // Fast path: bit 0 of the volatile state shows the helpers were built, so execute
                // reuses them without locking.
                int state = executeState;
                if (state != 0 /* is-active */ ) {
                    GraalHPyFromPyObjectGen.InteropLibraryExports.InteropLibraryCached.ExecuteData s0_ = executeCache ;
                    // If the cache is missing despite the bit, control falls through to the slow
                    // path instead of dereferencing null.
                    if (s0_ != null) {
                        return receiver_.execute(args, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.resolveHandleNode_, s0_.resolveNativeReferenceNode_, s0_.asHandleNode_);
                    }
                }
                // Leaves compiled code and invalidates it, because specializing changes the
                // CompilationFinal state that compiled code treated as constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, args);
            }

            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyFromPyObject receiver_, Object[] args) throws com.oracle.truffle.api.interop.ArityException {
                // The node lock keeps two threads from inserting children into this node at the
                // same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = executeState;
                    // Adopting ExecuteData as a child of the library gives the helper nodes
                    // inserted below it a parent chain.
                    GraalHPyFromPyObjectGen.InteropLibraryExports.InteropLibraryCached.ExecuteData s0_ = super.insert(new GraalHPyFromPyObjectGen.InteropLibraryExports.InteropLibraryCached.ExecuteData());
                    // insertAccessor is used because Node.insert is protected; each helper is
                    // adopted by ExecuteData rather than by the library.
                    s0_.asContextNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s0_.asPythonObjectNode_ = s0_.insertAccessor(CExtNodesFactory.AsPythonObjectNodeGen.create());
                    s0_.resolveHandleNode_ = s0_.insertAccessor(CExtNodesFactory.ResolveHandleNodeGen.create());
                    s0_.resolveNativeReferenceNode_ = s0_.insertAccessor(NativeReferenceCacheFactory.ResolveNativeReferenceNodeGen.create());
                    s0_.asHandleNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    // The cache is stored before the state bit, so a thread that reads state 1
                    // from the volatile field also sees the filled cache (0 | 0b1 = 1).
                    this.executeCache = s0_;
                    this.executeState = state = state | 0b1 /* add-active */ ;
                    // The lock is released before calling into the receiver so the call does not
                    // run under it; clearing hasLock stops the finally block from unlocking twice.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(args, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.resolveHandleNode_, s0_.resolveNativeReferenceNode_, s0_.asHandleNode_);
                } finally {
                    // This unlock only runs if something before the manual unlock throws, for
                    // example while a helper node is being created.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * State 0 means execute has never specialized; any other state means the single
             * specialization is in use, so the cost is MONOMORPHIC.
             */
            public NodeCost getCost() {
                int state = executeState;
                if (state == 0b0 /* is-uninitialized */ ) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Child nodes cached for {@code execute}.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyFromPyObject.class)
            private static final class ExecuteData extends Node {

                /**
                 * The five helpers must be passed in exactly this order, because both execute
                 * paths hand them positionally to the receiver's execute.
                 */
                @Child private GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child private CExtNodes.AsPythonObjectNode asPythonObjectNode_;
                @Child private CExtNodes.ResolveHandleNode resolveHandleNode_;
                @Child private NativeReferenceCache.ResolveNativeReferenceNode resolveNativeReferenceNode_;
                @Child private GraalHPyNodes.HPyAsHandleNode asHandleNode_;

                ExecuteData() {
                }

                /**
                 * Public method to get this node's {@link NodeCost}.
                 */
                public NodeCost getCost() {
                    // NONE keeps this holder from adding a cost of its own on top of the library
                    // that owns it.
                    return NodeCost.NONE;
                }

                /**
                 * Inserts a sub-node into this node.
                 */
                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert to the enclosing library, which fills
                    // these fields from outside.
                    return insert(node);
                }

            }

        }

        /**
         * Uncached class for messages of {@link com.oracle.truffle.api.interop.InteropLibrary}.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyFromPyObject.class)
        private static final class InteropLibraryUncached extends com.oracle.truffle.api.interop.InteropLibrary {

            InteropLibraryUncached() {
            }

            /**
             * TruffleBoundary keeps the uncached calls out of partial evaluation, because nothing
             * about the receiver is constant here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyFromPyObject) ||
                                ((DynamicDispatchLibrary) GraalHPyFromPyObjectGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyFromPyObject;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // isExecutable is dispatched through the GraalHPyContextFunction type rather than
                // through the concrete receiver class.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) $receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object $receiver, Object... args) throws com.oracle.truffle.api.interop.ArityException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyFromPyObject receiver_ = (GraalHPyContextFunctions.GraalHPyFromPyObject) $receiver;
                // Shares the receiver's execute with the cached path but passes the uncached
                // singleton of each helper, in the same positional order.
                return receiver_.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), CExtNodesFactory.AsPythonObjectNodeGen.getUncached(), CExtNodesFactory.ResolveHandleNodeGen.getUncached(),
                                NativeReferenceCacheFactory.ResolveNativeReferenceNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached());
            }

            @Override
            public boolean isAdoptable() {
                // Returning false means this library is never inserted into a node tree, which
                // lets it run without a parent.
                return false;
            }

            public NodeCost getCost() {
                // Reported as MEGAMORPHIC because it serves any accepted receiver without
                // specializing.
                return NodeCost.MEGAMORPHIC;
            }

        }

    }

    /**
     * Resolved once when the class loads and used only by the accepts assertions of both
     * libraries.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
}
