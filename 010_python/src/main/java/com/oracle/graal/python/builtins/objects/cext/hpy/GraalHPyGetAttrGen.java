/*
 * Exposes GraalHPyGetAttr through the Truffle InteropLibrary, so that interop isExecutable and
 * execute messages are routed to that object's own methods. The static initializer registers
 * InteropLibraryExports, which creates a cached or an uncached library per receiver. On the first
 * execute, the cached library locks itself and inserts an ExecuteData holding seven helper nodes.
 * It then sets the active state bit, so later calls pass the stored helpers straight to the
 * receiver. The uncached library skips all state and passes uncached helper instances. The
 * receiver and key each get their own HPyAsPythonObjectNode instance, and every helper is handed
 * to the receiver in a fixed positional order.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyGetAttr.class)
final class GraalHPyGetAttrGen {
    /**
     * Private so the class is never instantiated; only its registration and nested types matter.
     */
    private GraalHPyGetAttrGen() {
    }

    static {
        // Executes at class load and ties this export to GraalHPyGetAttr, so a library lookup on
        // such a receiver resolves to these implementations.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyGetAttr.class, new InteropLibraryExports());
    }

    /**
     * Export definition of {@link com.oracle.truffle.api.interop.InteropLibrary}. It is used for
     * exporting the messages of interoperability library.
     */
    @GeneratedBy(GraalHPyContextFunctions.GraalHPyGetAttr.class)
    private static final class InteropLibraryExports extends LibraryExport<com.oracle.truffle.api.interop.InteropLibrary> {
        private InteropLibraryExports() {
            // Declares InteropLibrary as the library and GraalHPyGetAttr as the receiver class;
            // false marks it as not a default export.
            super(com.oracle.truffle.api.interop.InteropLibrary.class, GraalHPyContextFunctions.GraalHPyGetAttr.class, false);
        }

        @Override
        protected com.oracle.truffle.api.interop.InteropLibrary createUncached(Object receiver) {
            // Checked only with assertions enabled; a mismatched receiver would otherwise surface
            // later in accepts.
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyGetAttr;

            com.oracle.truffle.api.interop.InteropLibrary uncached = new InteropLibraryUncached();
            return uncached;
        }

        @Override
        protected com.oracle.truffle.api.interop.InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyGetAttr;

            // A new cached library has executeState 0 and a null cache, so its first execute
            // specializes.
            return new InteropLibraryCached();
        }

        /**
         * Cached class for messages of {@link com.oracle.truffle.api.interop.InteropLibrary}.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyGetAttr.class)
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
                // Asserts that the receiver does not also declare a dynamic dispatch target, since
                // the export is bound statically; acceptance is just an instanceof test.
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyGetAttr) ||
                                ((DynamicDispatchLibrary) GraalHPyGetAttrGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyGetAttr;
            }

            @Override
            public boolean isExecutable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cached library must be adopted first, because the helper nodes it inserts
                // depend on having a parent.
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyGetAttr receiver_ = (GraalHPyContextFunctions.GraalHPyGetAttr) $receiver;
                return receiver_.isExecutable();
            }

            @Override
            public Object execute(Object $receiver, Object... args) throws com.oracle.truffle.api.interop.UnsupportedTypeException, com.oracle.truffle.api.interop.ArityException, com.oracle.truffle.api.interop.UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyGetAttr receiver_ = (GraalHPyContextFunctions.GraalHPyGetAttr) $receiver;
                // A nonzero state means the helpers exist, so the fast path passes them on without
                // taking the lock.
                int state = executeState;
                if (state != 0 /* is-active */ ) {
                    GraalHPyGetAttrGen.InteropLibraryExports.InteropLibraryCached.ExecuteData s0_ = executeCache ;
                    // A null cache despite the bit falls through to specialization rather than
                    // failing.
                    if (s0_ != null) {
                        return receiver_.execute(args, s0_.asContextNode_, s0_.receiverAsPythonObjectNode_, s0_.keyAsPythonObjectNode_, s0_.asHandleNode_, s0_.fromCharPointerNode_, s0_.getAttributeNode_,
                                        s0_.transformExceptionToNativeNode_);
                    }
                }
                // Drops out of compiled code and invalidates it before the CompilationFinal state
                // changes, so stale compiled assumptions are discarded.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver_, args);
            }

            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyGetAttr receiver_, Object[] args) throws com.oracle.truffle.api.interop.ArityException {
                // The lock serializes insertion of child nodes into this library across threads.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = executeState;
                    // ExecuteData is adopted as a child of the library so that every helper below
                    // it has a parent.
                    GraalHPyGetAttrGen.InteropLibraryExports.InteropLibraryCached.ExecuteData s0_ = super.insert(new GraalHPyGetAttrGen.InteropLibraryExports.InteropLibraryCached.ExecuteData());
                    s0_.asContextNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    // Separate node instances convert the receiver handle and the key handle, so
                    // each conversion specializes on its own argument.
                    s0_.receiverAsPythonObjectNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s0_.keyAsPythonObjectNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s0_.asHandleNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    s0_.fromCharPointerNode_ = s0_.insertAccessor(CExtNodesFactory.FromCharPointerNodeGen.create());
                    // The attribute lookup itself goes through PInteropGetAttributeNode, with
                    // HPyTransformExceptionToNativeNode passed alongside for the error path.
                    s0_.getAttributeNode_ = s0_.insertAccessor(PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.create());
                    s0_.transformExceptionToNativeNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create());
                    // Publishing the cache before setting the volatile state bit (0 | 0b1 = 1)
                    // ensures that a reader who sees the bit also sees all seven helpers.
                    this.executeCache = s0_;
                    this.executeState = state = state | 0b1 /* add-active */ ;
                    // Unlocking before the receiver call keeps the attribute lookup outside the
                    // lock; clearing hasLock prevents a second unlock in finally.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(args, s0_.asContextNode_, s0_.receiverAsPythonObjectNode_, s0_.keyAsPythonObjectNode_, s0_.asHandleNode_, s0_.fromCharPointerNode_, s0_.getAttributeNode_,
                                    s0_.transformExceptionToNativeNode_);
                } finally {
                    // Only reached with the lock still held if an exception is thrown before the
                    // manual unlock, such as during node creation.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uninitialized while the state is 0; otherwise MONOMORPHIC, because there is a single
             * specialization.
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
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyGetAttr.class)
            private static final class ExecuteData extends Node {

                /**
                 * The field order mirrors the positional parameters of the receiver's execute, and
                 * both execute paths pass the helpers in this order.
                 */
                @Child private GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child private GraalHPyNodes.HPyAsPythonObjectNode receiverAsPythonObjectNode_;
                @Child private GraalHPyNodes.HPyAsPythonObjectNode keyAsPythonObjectNode_;
                @Child private GraalHPyNodes.HPyAsHandleNode asHandleNode_;
                @Child private CExtNodes.FromCharPointerNode fromCharPointerNode_;
                @Child private PythonAbstractObject.PInteropGetAttributeNode getAttributeNode_;
                @Child private GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;

                ExecuteData() {
                }

                /**
                 * Public method to get this node's {@link NodeCost}.
                 */
                public NodeCost getCost() {
                    // Returns NONE so that this container adds no cost beyond the library that
                    // holds it.
                    return NodeCost.NONE;
                }

                /**
                 * Inserts a sub-node into this node.
                 */
                <T extends Node> T insertAccessor(T node) {
                    // Makes the protected insert callable from the enclosing library, which adopts
                    // each helper under this node.
                    return insert(node);
                }

            }

        }

        /**
         * Uncached class for messages of {@link com.oracle.truffle.api.interop.InteropLibrary}.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyGetAttr.class)
        private static final class InteropLibraryUncached extends com.oracle.truffle.api.interop.InteropLibrary {

            InteropLibraryUncached() {
            }

            /**
             * TruffleBoundary stops partial evaluation at these uncached entry points, where
             * receivers are not constant.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPyGetAttr) ||
                                ((DynamicDispatchLibrary) GraalHPyGetAttrGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPyGetAttr;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The executable check is called through the GraalHPyContextFunction type.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) $receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object $receiver, Object... args) throws com.oracle.truffle.api.interop.ArityException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyGetAttr receiver_ = (GraalHPyContextFunctions.GraalHPyGetAttr) $receiver;
                // Passes the uncached singleton of each helper in the same order as the cached
                // path; the same HPyAsPythonObjectNode singleton serves both receiver and key,
                // which is possible because uncached nodes keep no specialization state.
                return receiver_.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen
                                .getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached(), CExtNodesFactory.FromCharPointerNodeGen.getUncached(), PythonAbstractObjectFactory.PInteropGetAttributeNodeGen.getUncached(),
                                GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }

            @Override
            public boolean isAdoptable() {
                // This library is never adopted into a node tree, which lets one instance run
                // without a parent.
                return false;
            }

            public NodeCost getCost() {
                // MEGAMORPHIC, because this library handles any accepted receiver without
                // specializing.
                return NodeCost.MEGAMORPHIC;
            }

        }

    }

    /**
     * Looked up once at class initialization and used only by the assertions in both accepts
     * methods.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
}
