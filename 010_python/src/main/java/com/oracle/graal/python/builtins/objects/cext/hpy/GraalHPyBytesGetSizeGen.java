/*
 * Exposes GraalHPyBytesGetSize objects through Truffle's InteropLibrary, so foreign callers can
 * test them for executability and invoke them. At class load a LibraryExport for that class is
 * registered. It returns either a Cached library holding call-site-specific helper nodes or an
 * Uncached library backed by shared uncached helpers. Both pass the call to the receiver's execute
 * with four helpers: an HPy context node, a Python-object conversion node, a sequence length node
 * and a raise node. The cached helpers are created on the first execute while holding the node
 * lock, after which a state bit routes calls straight to them.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyBytesGetSize.class)
final class GraalHPyBytesGetSizeGen {

    /**
     * Only needed by the accepts assertions, which confirm that a receiver has no dynamic dispatch
     * target of its own.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Class-load registration that ties the export to GraalHPyBytesGetSize; without it
        // InteropLibrary would not find these implementations for that receiver class.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyBytesGetSize.class, new InteropLibraryExports());
    }

    private GraalHPyBytesGetSizeGen() {
    }

    /**
     * Hands out the cached or uncached library; neither creator uses the receiver value beyond a
     * type assertion.
     */
    @GeneratedBy(GraalHPyContextFunctions.GraalHPyBytesGetSize.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // false marks this as a regular export bound to the given receiver class rather than a
            // default export.
            super(InteropLibrary.class, com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBytesGetSize.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesGetSize;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesGetSize;
            return new Cached();
        }

        /**
         * Library instance adopted at one call site; it keeps its own helper nodes so they can be
         * specialized and compiled.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBytesGetSize.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Null until the first execute creates and fills it.
             */
            @Child private InteropLibraryExports.Cached.ExecuteData executeCache_;
            /**
             * Bit 0b1 is set once the helper holder is ready. The field is compilation-final, so
             * compiled code folds it, and changing it requires invalidation first.
             */
            @CompilationFinal private volatile int state_0_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // Accepts exactly instances of GraalHPyBytesGetSize; the assertion flags receivers
                // that would dispatch dynamically.
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesGetSize) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesGetSize;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyBytesGetSize) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object receiver, Object... values) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyBytesGetSize receiverValue_ = (GraalHPyContextFunctions.GraalHPyBytesGetSize) receiver;
                int state_0 = state_0_;
                // The fast path requires both an initialized state and a non-null holder; anything
                // else goes to the slow path below.
                if (state_0 != 0) {
                    InteropLibraryExports.Cached.ExecuteData s0_ = executeCache_;
                    if (s0_ != null) {
                        // All four cached helpers are handed to the receiver, which does the
                        // actual work.
                        return receiverValue_.execute(values, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.lenNode_, s0_.raiseNode_);
                    }
                }
                // Drops out of compiled code and invalidates it before the tree and state are
                // modified.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverValue_, values);
            }

            /**
             * One-time initialization: builds and adopts the four helpers, marks the state, then
             * performs the call. Arguments are forwarded as-is, so argument-count checks belong to
             * the receiver.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyBytesGetSize receiverValue, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    // Inserting the holder first gives it a parent in this library's tree, so the
                    // children adopted below are connected to it.
                    InteropLibraryExports.Cached.ExecuteData s0_ = super.insert(new InteropLibraryExports.Cached.ExecuteData());
                    s0_.asContextNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s0_.asPythonObjectNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    // The length helper is the extra child this receiver needs beyond the context,
                    // conversion and raise nodes.
                    s0_.lenNode_ = s0_.insertAccessor(SequenceNodes.LenNode.create());
                    s0_.raiseNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyRaiseNodeGen.create());
                    // Written before the volatile state update, so a thread that observes the set
                    // bit also observes all four children.
                    executeCache_ = s0_;
                    // mark the cached nodes as initialized
                    state_0_ = state_0 = state_0 | 0b1;
                    // Released ahead of the call so the receiver's execute never runs under the
                    // node lock; hasLock set to false prevents a second unlock in finally.
                    lock.unlock();
                    hasLock = false;
                    return receiverValue.execute(args, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.lenNode_, s0_.raiseNode_);
                } finally {
                    // Covers failures between lock and explicit unlock, for example an exception
                    // while creating a helper.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only one specialization exists, so the cost is UNINITIALIZED before the first
             * execute and MONOMORPHIC afterwards.
             */
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Grouping node for the four cached helpers; cost NONE keeps it from being reported as
             * a specialization.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyBytesGetSize.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode_;
                @Child SequenceNodes.LenNode lenNode_;
                @Child GraalHPyNodes.HPyRaiseNode raiseNode_;

                ExecuteData() {
                }

                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Typed wrapper around Node.insert that adopts the child under this holder and
                    // returns it with its own type.
                    return (T) super.insert(node);
                }

            }
        }

        /**
         * Shared, non-adopted library for uncached calls; it builds no nodes and always supplies
         * uncached helpers.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBytesGetSize.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesGetSize) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesGetSize;
            }

            @Override
            public boolean isAdoptable() {
                // False because this instance is shared and must not be attached to any particular
                // tree.
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiverValue).isExecutable();
            }

            @TruffleBoundary
            @Override
            public Object execute(Object receiver, Object... values) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyBytesGetSize receiverValue_ = (GraalHPyContextFunctions.GraalHPyBytesGetSize) receiver;
                // Mirrors the cached call with the uncached context, conversion, length and raise
                // nodes.
                return receiverValue_.execute(values, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), SequenceNodes.LenNode.getUncached(), GraalHPyNodesFactory.HPyRaiseNodeGen.getUncached());
            }
        }
    }
}
