/*
 * Exposes GraalHPySetItem objects to Truffle interop as executable values. The static block
 * registers an export that gives out either a Cached library node or an Uncached one. A Cached
 * node starts uninitialized. Its first execute call takes the node lock and builds one ExecuteData
 * holder with eight helper child nodes. It stores that holder in execute_cache, sets bit 0 of
 * state_, and forwards the call with those helpers to GraalHPySetItem.execute. Later calls read
 * state_ and the cache and forward directly. Uncached passes the getUncached() instance of each
 * helper on every call instead.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPySetItem.class)
final class GraalHPySetItemGen {

    /**
     * Resolved once. Both variants use its uncached form in accepts to assert that a receiver of
     * this class names no dynamic dispatch target, because this export is bound directly to the
     * receiver class.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs when the holder class is loaded, so library lookups for GraalHPySetItem receivers
        // find InteropLibraryExports.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPySetItem.class, new InteropLibraryExports());
    }

    private GraalHPySetItemGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPySetItem.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false flag registers this as the receiver class's own export rather than a
            // default export.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPySetItem.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPySetItem;
            // Uncached holds no fields, so any instance can serve any accepted receiver.
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContextFunctions.GraalHPySetItem;
            // Each call yields a fresh node with state_ 0, which specializes on its first execute.
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPySetItem.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 is set once execute_cache has been filled, and 0 means no execute has run yet.
             * CompilationFinal lets compiled code fold the value. Volatile makes a write by the
             * specializing thread visible to other threads.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Holds the eight helper nodes passed to GraalHPySetItem.execute. It stays null until
             * the first specialization.
             */
            @Node.Child private ExecuteData execute_cache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // A receiver that names its own dispatch target would have to be routed through
                // DynamicDispatchLibrary instead, so the check only holds for receivers that do
                // not.
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPySetItem) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null :
                        "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPySetItem;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPySetItem) receiver).isExecutable();
            }

            @Override
            public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPySetItem arg0Value = (GraalHPyContextFunctions.GraalHPySetItem) arg0Value_;
                // Fast path: state_ is read once, and the cached helpers are reused only when bit
                // 0 is set and the holder is non-null.
                int state = state_;
                if (state != 0) {
                    ExecuteData s1_ = execute_cache;
                    if (s1_ != null) {
                        return arg0Value.execute(arg1Value, s1_.asContextNode_, s1_.receiverAsPythonObjectNode_, s1_.keyAsPythonObjectNode_, s1_.valueAsPythonObjectNode_, s1_.fromCharPointerNode_,
                                        s1_.setItemNode_, s1_.transformExceptionToNativeNode_, s1_.raiseNativeNode_);
                    }
                }
                // Getting here means nothing is cached yet. Invalidating first keeps compiled code
                // from assuming the uninitialized state while the tree changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPySetItem arg0Value, Object[] arg1Value) throws ArityException {
                // The lock serializes concurrent first calls, so the child nodes are inserted into
                // the tree by one thread at a time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // insert adopts ExecuteData under this library node, and insertAccessor adopts
                    // each helper under ExecuteData, so every helper has a parent before it is
                    // used.
                    ExecuteData s1_ = super.insert(new ExecuteData());
                    s1_.asContextNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s1_.receiverAsPythonObjectNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s1_.keyAsPythonObjectNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s1_.valueAsPythonObjectNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s1_.fromCharPointerNode_ = s1_.insertAccessor(CExtNodesFactory.FromCharPointerNodeGen.create());
                    s1_.setItemNode_ = s1_.insertAccessor(PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.create());
                    s1_.transformExceptionToNativeNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create());
                    s1_.raiseNativeNode_ = s1_.insertAccessor(GraalHPyNodesFactory.HPyRaiseNodeGen.create());
                    // The holder is stored before state_ is written. A reader that sees bit 0
                    // therefore also finds the cache filled, and the null check on the fast path
                    // covers any other order.
                    execute_cache = s1_;
                    state_ = state = state | 0b1;
                    // The lock is released before delegating, so the set-item work, which may call
                    // back into this node, does not run under it. Clearing hasLock keeps the
                    // finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.execute(arg1Value, s1_.asContextNode_, s1_.receiverAsPythonObjectNode_, s1_.keyAsPythonObjectNode_, s1_.valueAsPythonObjectNode_, s1_.fromCharPointerNode_,
                                    s1_.setItemNode_, s1_.transformExceptionToNativeNode_, s1_.raiseNativeNode_);
                } finally {
                    // True only if building the helpers threw before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // UNINITIALIZED before the first execute and MONOMORPHIC after it, since there is
                // only one cached specialization.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Groups the helpers so that one insert and one field write publish them together. It
             * reports cost NONE because it only holds children.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPySetItem.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode receiverAsPythonObjectNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode keyAsPythonObjectNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode valueAsPythonObjectNode_;
                @Child CExtNodes.FromCharPointerNode fromCharPointerNode_;
                @Child PythonAbstractObject.PInteropSubscriptAssignNode setItemNode_;
                @Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;
                @Child GraalHPyNodes.HPyRaiseNode raiseNativeNode_;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "hiding"})
                <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPySetItem.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyContextFunctions.GraalHPySetItem) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null :
                        "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyContextFunctions.GraalHPySetItem;
            }

            @Override
            public boolean isAdoptable() {
                // It has no parent and no cached children, so it must not be inserted into a node
                // tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // MEGAMORPHIC signals that it handles any accepted receiver without specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0Value_, Object... arg1Value) throws ArityException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPySetItem arg0Value = (GraalHPyContextFunctions.GraalHPySetItem) arg0Value_;
                // Forwards like the cached path, except that one uncached HPyAsPythonObjectNode
                // instance is passed three times, for receiver, key and value.
                return arg0Value.execute(arg1Value, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(),
                                GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), CExtNodesFactory.FromCharPointerNodeGen.getUncached(),
                                PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached(), GraalHPyNodesFactory.HPyRaiseNodeGen.getUncached());
            }
        }
    }
}
