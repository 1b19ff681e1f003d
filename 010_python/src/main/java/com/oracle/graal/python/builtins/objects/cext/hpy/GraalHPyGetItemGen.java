/*
 * Makes GraalHPyGetItem usable through Truffle interop by registering an InteropLibrary export
 * that answers isExecutable and execute for it. The cached variant builds one holder node of
 * helper nodes under a lock on its first execute and then reuses it, while the uncached variant
 * passes shared uncached helpers on every call. Either way the argument array and seven helpers
 * (context, receiver and key conversion, handle creation, char-pointer reading, subscript,
 * exception transform) are handed to the receiver's own execute, which does the work. The static
 * initializer registers the export when the class loads.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyGetItem.class)
final class GraalHPyGetItemGen {
    private GraalHPyGetItemGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyGetItem.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            // The false argument tells LibraryExport that this is an explicit export for
            // GraalHPyGetItem, not a default export.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyGetItem.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyGetItem;
            // A new Uncached is created for each request; it holds no state, so instances are
            // interchangeable.
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPyGetItem;
            // A fresh Cached starts with state_ 0 and no cache; its first execute fills both.
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyGetItem.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Holder of all helper nodes; stays null until executeAndSpecialize runs.
             */
            @Child private ExecuteData execute_cache;

            /**
             * Bit 0 is set once execute_cache is filled. CompilationFinal lets compiled code fold
             * the value, so any change must follow transferToInterpreterAndInvalidate; volatile
             * makes the write visible to other threads.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            Cached(
            ) {
            }

            @Override
            public boolean accepts(Object receiver_) {
                // Acceptance is a plain type check; the assertion checks that a GraalHPyGetItem
                // receiver has no dynamic dispatch target, which would make this static export the
                // wrong one.
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyGetItem) || ((DynamicDispatchLibrary)GraalHPyGetItemGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";return receiver_ instanceof GraalHPyContextFunctions.GraalHPyGetItem;
            }

            @Override
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library inserts child nodes, so it must already be adopted into a node
                // tree.
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyGetItem) receiver_).isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyGetItem receiver = (GraalHPyContextFunctions.GraalHPyGetItem) receiver_;
                // Fast path: state_ is read once into a local; with bit 0 set and a non-null
                // cache, the receiver runs directly with the cached helpers.
                int state = state_;
                if (state != 0) {
                    ExecuteData s1_ = execute_cache;
                    if (s1_ != null) {
                        return receiver.execute(args, s1_.asContextNode_, s1_.receiverAsPythonObjectNode_, s1_.keyAsPythonObjectNode_, s1_.asHandleNode_, s1_.fromCharPointerNode_, s1_.getItemNode_, s1_.transformExceptionToNativeNode_);
                    }
                }
                // Reached only before specialization; leaves compiled code and invalidates it
                // because state_ is about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, args);
            }

            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyGetItem receiver, Object[] args) throws ArityException {
                // The lock serializes specialization against other threads working on the same
                // tree.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // insert adopts the holder so its children become part of this library's tree.
                    ExecuteData s1_ = super.insert(new ExecuteData());
                    s1_.asContextNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s1_.receiverAsPythonObjectNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    // The key gets its own converter instance, separate from the one used for the
                    // receiver.
                    s1_.keyAsPythonObjectNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s1_.asHandleNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    s1_.fromCharPointerNode_ = s1_.insertAccessor(CExtNodesFactory.FromCharPointerNodeGen.create());
                    s1_.getItemNode_ = s1_.insertAccessor(PythonAbstractObject.PInteropSubscriptNode.create());
                    s1_.transformExceptionToNativeNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create());
                    // The cache is stored before the state bit is set; the fast path also checks
                    // the cache for null.
                    execute_cache = s1_;
                    state_ = state = state | 0b1;
                    // The lock is released before running the receiver, so the actual operation
                    // never holds it; hasLock false keeps the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(args, s1_.asContextNode_, s1_.receiverAsPythonObjectNode_, s1_.keyAsPythonObjectNode_, s1_.asHandleNode_, s1_.fromCharPointerNode_, s1_.getItemNode_, s1_.transformExceptionToNativeNode_);
                } finally {
                    // Only true if something threw before the explicit unlock, for example while
                    // creating helper nodes.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public final NodeCost getCost() {
                // There is a single specialization, so the cost is UNINITIALIZED before the first
                // execute and MONOMORPHIC after it.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyGetItem.class)
            private static final class ExecuteData extends Node {
                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode receiverAsPythonObjectNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode keyAsPythonObjectNode_;
                @Child GraalHPyNodes.HPyAsHandleNode asHandleNode_;
                @Child CExtNodes.FromCharPointerNode fromCharPointerNode_;
                @Child PythonAbstractObject.PInteropSubscriptNode getItemNode_;
                @Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;

                ExecuteData(
                ) {
                }

                /**
                 * Exposes the protected Node.insert so Cached can adopt each helper under this
                 * holder.
                 */
                protected final <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

                @Override
                public final NodeCost getCost() {
                    // The holder does no work of its own, so it reports no cost.
                    return NodeCost.NONE;
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyGetItem.class)
        private static final class Uncached extends InteropLibrary {
            Uncached(
            ) {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyGetItem) || ((DynamicDispatchLibrary)GraalHPyGetItemGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";return receiver_ instanceof GraalHPyContextFunctions.GraalHPyGetItem;
            }

            @Override
            public final boolean isAdoptable() {
                // Uncached libraries cannot be inserted into a node tree.
                return false;
            }

            @Override
            public final NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // The assertion checks acceptance before the cast; the answer comes from the
                // receiver's isExecutable.
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver_).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver_, Object... args) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyGetItem receiver = (GraalHPyContextFunctions.GraalHPyGetItem) receiver_;
                // Same helper roles and order as the cached path; receiver and key conversion both
                // get the same uncached converter.
                return receiver.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached(), CExtNodesFactory.FromCharPointerNodeGen.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }
        }
    }

    /**
     * Resolved once per class load and used only by the accepts assertions.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registration happens when this class is initialized, after which library lookups for
        // GraalHPyGetItem can find this export.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyGetItem.class, new InteropLibraryExports());
    }
}
