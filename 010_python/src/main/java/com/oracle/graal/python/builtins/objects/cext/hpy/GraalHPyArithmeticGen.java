/*
 * Lets Truffle interop treat a GraalHPyArithmetic object as executable, answering isExecutable and
 * execute calls on it. A static initializer registers an InteropLibraryExports instance, which
 * returns either a Cached library or an Uncached library. Cached is a node: on its first execute
 * it builds one set of five helper nodes, adopts them and keeps them, and later calls reuse that
 * set. Uncached keeps no nodes and passes the shared uncached helper instances on every call. Both
 * accept a receiver only if its exact class matches the class recorded at creation, and both
 * forward execute to the receiver's own execute method with the helpers.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.nodes.call.GenericInvokeNode;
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

/**
 * Generated {@link InteropLibrary} export for
 * {@link GraalHPyContextFunctions.GraalHPyArithmetic}.
 */
@GeneratedBy(GraalHPyContextFunctions.GraalHPyArithmetic.class)
final class GraalHPyArithmeticGen {

    private GraalHPyArithmeticGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyArithmetic.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyArithmetic.class, false);
        }

        /**
         * The assert states the precondition that the receiver already has the exported type; the
         * Uncached library is not adoptable, so it can be used without a parent node.
         */
        @Override
        protected InteropLibrary createUncached(Object $receiver) {
            assert $receiver instanceof GraalHPyContextFunctions.GraalHPyArithmetic;
            InteropLibrary reflectionLibrary_ = new Uncached($receiver);
            return reflectionLibrary_;

        }

        @Override
        protected InteropLibrary createCached(Object $receiver) {
            assert $receiver instanceof GraalHPyContextFunctions.GraalHPyArithmetic;
            return new Cached($receiver);
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyArithmetic.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Recorded once so that accepts can compare exact classes and castExact can narrow the
             * receiver type; a subclass instance is rejected and needs a library created for its
             * own class.
             */
            private final Class<? extends GraalHPyContextFunctions.GraalHPyArithmetic> receiverClass_;
            /**
             * Zero means uninitialized, and bit 0 is set once executeCache has been filled.
             * CompilationFinal lets compiled code treat the value as a constant, and volatile
             * makes a write done under the lock visible to readers that do not take the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Stays null until the first execute, which creates it in executeAndSpecialize.
             */
            @Node.Child private ExecuteData executeCache;

            Cached(Object $receiver) {
                GraalHPyContextFunctions.GraalHPyArithmetic receiver = (GraalHPyContextFunctions.GraalHPyArithmetic) $receiver;
                this.receiverClass_ = receiver.getClass();
            }

            @Override
            public boolean accepts(Object $receiver) {
                // The assert checks that a receiver of the expected class does not also route
                // through DynamicDispatchLibrary, because an export looked up by class would then
                // be the wrong one.
                assert $receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch($receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return $receiver.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isExecutable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyArithmetic) CompilerDirectives.castExact($receiver, receiverClass_)).isExecutable();
            }

            @Override
            public Object execute(Object $receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyArithmetic receiver_ = (GraalHPyContextFunctions.GraalHPyArithmetic) CompilerDirectives.castExact($receiver, receiverClass_);

                // The fast path needs both a nonzero state and a non-null cache; the field is read
                // into a local once, so the nodes used come from the same read that was checked.
                int state = this.state_;
                ExecuteData executeCache;
                if ((state != 0) && (executeCache = this.executeCache) != null) {
                    return receiver_.execute(args, executeCache.asContextNode, executeCache.asPythonObjectNode, executeCache.asHandleNode, executeCache.invokeNode, executeCache.transformExceptionToNativeNode);
                } else {
                    // The slow path changes the node tree, so it leaves compiled code and
                    // invalidates it so that it is recompiled with the new state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(receiver_, args);
                }

            }

            /**
             * Holds the library lock while building the cache, so two threads cannot insert
             * competing children. The receiver call runs after the unlock. The hasLock flag lets
             * the finally block release the lock only when an exception is thrown before the
             * explicit unlock, for example from a node factory.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyArithmetic receiver_, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = this.state_;
                try {

                    ExecuteData executeCache = super.insert(new ExecuteData());
                    executeCache.asContextNode = executeCache.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    executeCache.asPythonObjectNode = executeCache.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    executeCache.asHandleNode = executeCache.insertAccessor(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    executeCache.invokeNode = executeCache.insertAccessor(GenericInvokeNode.create());
                    executeCache.transformExceptionToNativeNode = executeCache.insertAccessor(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    // The cache is stored before the done bit, so a reader that sees a nonzero
                    // state_ finds the cache in place; the fast path also checks it for null.
                    this.executeCache = executeCache;
                    state = state | 0b1 /* set done */;
                    this.state_ = state;
                    // Released before calling the receiver so that Python code run by execute does
                    // not hold the lock, and hasLock is cleared so that finally does not unlock a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(args, executeCache.asContextNode, executeCache.asPythonObjectNode, executeCache.asHandleNode, executeCache.invokeNode, executeCache.transformExceptionToNativeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports UNINITIALIZED until the first execute sets the state, then MONOMORPHIC,
             * since exactly one helper set is ever cached.
             */
            @Override
            public NodeCost getCost() {
                int s = state_;
                if (s == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyArithmetic.class)
            private static final class ExecuteData extends Node {

                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode;
                @Node.Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode;
                @Node.Child GraalHPyNodes.HPyAsHandleNode asHandleNode;
                @Node.Child GenericInvokeNode invokeNode;
                @Node.Child CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode;


                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Node.insert is protected, so this wrapper lets the enclosing Cached adopt
                    // each helper as a child of this node.
                    return super.insert(node);
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyArithmetic.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends GraalHPyContextFunctions.GraalHPyArithmetic> receiverClass_;

            Uncached(Object $receiver) {
                GraalHPyContextFunctions.GraalHPyArithmetic receiver = (GraalHPyContextFunctions.GraalHPyArithmetic) $receiver;
                this.receiverClass_ = receiver.getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object $receiver) {
                assert $receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch($receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return $receiver.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) $receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object $receiver, Object... args) throws ArityException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyArithmetic receiver_ = (GraalHPyContextFunctions.GraalHPyArithmetic) $receiver;
                // Uses the uncached singleton of each helper, so nothing is kept between calls and
                // each call takes the generic, slower path.
                return receiver_.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached(), GenericInvokeNode.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached());
            }
        }
    }

    /**
     * Resolved once per class load and used only by the accepts assertions.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs when this class is loaded and ties the export to GraalHPyArithmetic, so library
        // lookups for that receiver class find InteropLibraryExports.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyArithmetic.class, new InteropLibraryExports());

    }
}
