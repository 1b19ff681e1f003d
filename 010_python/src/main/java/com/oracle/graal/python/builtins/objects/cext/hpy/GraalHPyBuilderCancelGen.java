/*
 * Exposes GraalHPyBuilderCancel objects to Truffle interop as executable values by registering an
 * InteropLibrary export for that class. The cached library starts in state 0. Its first execute
 * call takes the AST lock, creates three helper nodes and one ConditionProfile, stores them in a
 * single ExecuteData child, sets state bit 1 and calls the receiver with them. Later calls reuse
 * that cache without locking. The uncached library passes uncached helpers and an uncached profile
 * each time, so it keeps no state.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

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
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderCancel.class)
final class GraalHPyBuilderCancelGen {

    /**
     * Resolved once and used only inside assertions, to check that an accepted receiver has no
     * dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private GraalHPyBuilderCancelGen() {
    }

    static {
        // Class initialization registers this export, so InteropLibrary lookups for
        // GraalHPyBuilderCancel receivers find the libraries below.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyBuilderCancel.class, new InteropLibraryExports());

    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderCancel.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyBuilderCancel.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderCancel;
            // Uncached has no fields, so any instance serves any accepted receiver.
            InteropLibrary uncachedInterop_ = new Uncached();
            return uncachedInterop_;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderCancel;
            // Each Cached instance starts with state 0 and a null cache and specializes
            // independently.
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderCancel.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 set means executeCache is filled. Being volatile, the bit is written after the
             * cache so readers see both; CompilationFinal lets compiled code fold the check and be
             * invalidated when it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Child node that owns the helpers and the profile; it is null until the first
             * execute.
             */
            @Node.Child private Cached.ExecuteData executeCache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // Receivers that DynamicDispatchLibrary would redirect break this export, because
                // it is bound to the static receiver class.
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderCancel) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderCancel;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // The helpers are adopted through this library, so it must be part of a node tree
                // before use.
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyBuilderCancel receiver_ = (GraalHPyContextFunctions.GraalHPyBuilderCancel) receiverValue;
                return receiver_.isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyBuilderCancel receiver_ = (GraalHPyContextFunctions.GraalHPyBuilderCancel) receiverValue;
                int state_ = this.state_;
                while (true) {
                    {
                        // The fast path requires both the state bit and a non-null cache; any
                        // other case specializes. Each branch returns, so the loop body runs only
                        // once.
                        if (state_ != 0 /* is-first execute(Object...) */ && this.executeCache != null) {
                            return receiver_.execute(args, executeCache.asContextNode, executeCache.ensureHandleNode, executeCache.isAllocatedProfile, executeCache.asPythonObjectNode);
                        } else {
                            // Discards compiled code that assumed the uninitialized state before
                            // the fields are rewritten.
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            return executeAndSpecialize(receiverValue, args);
                        }
                    }
                }
            }

            private Object executeAndSpecialize(Object receiverValue, Object[] args) throws ArityException, UnsupportedTypeException {
                // The AST lock keeps two threads from specializing the same tree at once.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    GraalHPyContextFunctions.GraalHPyBuilderCancel receiver_ = (GraalHPyContextFunctions.GraalHPyBuilderCancel) receiverValue;
                    // Inserted before the helpers so they are adopted under ExecuteData.
                    Cached.ExecuteData s0_ = super.insert(new Cached.ExecuteData());

                    GraalHPyNodes.HPyAsContextNode asContextNode__ = s0_.insertAccessor((GraalHPyNodesFactory.HPyAsContextNodeGen.create()));
                    GraalHPyNodes.HPyEnsureHandleNode ensureHandleNode__ = s0_.insertAccessor((GraalHPyNodesFactory.HPyEnsureHandleNodeGen.create()));
                    // Unlike the helper nodes, the profile is not a Node, so it is created without
                    // insertion.
                    ConditionProfile isAllocatedProfile__ = ConditionProfile.create();
                    GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode__ = s0_.insertAccessor((GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create()));

                    // The helpers are first built into locals, then copied into the cache; the
                    // same locals are passed to the receiver below.
                    s0_.asContextNode = asContextNode__;
                    s0_.ensureHandleNode = ensureHandleNode__;
                    s0_.isAllocatedProfile = isAllocatedProfile__;
                    s0_.asPythonObjectNode = asPythonObjectNode__;
                    // The cache is published before the state bit, so any reader that sees bit 1
                    // also sees executeCache.
                    this.executeCache = s0_;
                    state_ = state_ | 0b1 /* add-state-bit execute(Object...) */;
                    this.state_ = state_;
                    // The receiver runs without the lock held; clearing hasLock prevents a second
                    // unlock in finally.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.execute(args, asContextNode__, ensureHandleNode__, isAllocatedProfile__, asPythonObjectNode__);
                } finally {
                    // Releases the lock only when something threw before the early unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    // Only one specialization exists, so any set bit means MONOMORPHIC.
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Holds the cached values so that one field write installs them all; it reports NONE
             * so it adds no cost of its own.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderCancel.class)
            private static final class ExecuteData extends Node {

                @Node.Child GraalHPyNodes.HPyAsContextNode asContextNode;
                @Node.Child GraalHPyNodes.HPyEnsureHandleNode ensureHandleNode;
                /**
                 * A plain CompilationFinal field rather than a child, since the profile is not
                 * part of the node tree.
                 */
                @CompilerDirectives.CompilationFinal ConditionProfile isAllocatedProfile;
                @Node.Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Gives the enclosing library access to the protected Node.insert, so helpers
                    // get this node as their parent.
                    return super.insert(node);
                }
            }
        }

        /**
         * Serves callers without a node tree: each call looks up uncached helpers and never
         * specializes.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBuilderCancel.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderCancel) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyBuilderCancel;
            }

            @Override
            public boolean isAdoptable() {
                // Never adopted into an AST, so its methods omit the adoption assertion.
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                // isExecutable is invoked through the GraalHPyContextFunction type rather than
                // GraalHPyBuilderCancel.
                GraalHPyContextFunctions.GraalHPyContextFunction receiver_ = (GraalHPyContextFunctions.GraalHPyContextFunction) receiverValue;
                return receiver_.isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverValue, Object... args) throws ArityException, UnsupportedTypeException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyBuilderCancel receiver_ = (GraalHPyContextFunctions.GraalHPyBuilderCancel) receiverValue;
                // ConditionProfile.getUncached() stands in for the cached profile, so the receiver
                // gets the same four argument kinds as on the cached path, without recorded branch
                // counts.
                return receiver_.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyEnsureHandleNodeGen.getUncached(), ConditionProfile.getUncached(),
                                GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached());
            }
        }
    }
}
