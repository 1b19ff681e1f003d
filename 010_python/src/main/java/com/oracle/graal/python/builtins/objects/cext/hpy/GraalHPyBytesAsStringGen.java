/*
 * Connects GraalHPyBytesAsString objects to the Truffle interop protocol, so they can be asked
 * whether they are executable and then called through InteropLibrary. A static initializer
 * registers one LibraryExport for the class. The export hands out either a Cached library, which
 * owns helper nodes for one call site, or an Uncached one, which uses shared uncached helpers.
 * Both forward execute to the receiver's own execute together with an HPy context node, a
 * Python-object conversion node and a raise node. In the cached variant these helpers are built on
 * the first execute under the node lock, and a state bit then switches later calls onto the fast
 * path.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyBytesAsString.class)
final class GraalHPyBytesAsStringGen {

    /**
     * Resolved once when the class loads; only the accepts assertions use it, to check that a
     * receiver does not redirect its messages through dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Runs at class load and attaches the export to GraalHPyBytesAsString, so InteropLibrary
        // lookups for that receiver class find the Cached and Uncached implementations below.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyBytesAsString.class, new InteropLibraryExports());
    }

    private GraalHPyBytesAsStringGen() {
    }

    /**
     * Factory for the two library variants; both creators only assert the receiver type and read
     * nothing from the receiver value, so one instance shape serves every GraalHPyBytesAsString.
     */
    @GeneratedBy(GraalHPyContextFunctions.GraalHPyBytesAsString.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false flag registers an explicit export for this one receiver class, not a
            // default export.
            super(InteropLibrary.class, com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContextFunctions.GraalHPyBytesAsString.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesAsString;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesAsString;
            return new Cached();
        }

        /**
         * Library for one call site that owns adopted helper nodes, so compiled code can
         * specialize on them.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBytesAsString.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Holder for the three helper nodes; it stays null until the first execute builds it.
             */
            @Child private InteropLibraryExports.Cached.ExecuteData executeCache_;
            /**
             * Bit 0b1 means executeCache_ has been filled in, and zero means uninitialized.
             * Compiled code treats the read as a constant, which is why any change first goes
             * through transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int state_0_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // Acceptance is an exact instanceof test; the assertion catches receivers whose
                // dispatch library would send them elsewhere.
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesAsString) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesAsString;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyBytesAsString) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object receiver, Object... values) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyBytesAsString receiverValue_ = (GraalHPyContextFunctions.GraalHPyBytesAsString) receiver;
                int state_0 = state_0_;
                // Both the state bit and the holder must be set before the fast path is taken;
                // otherwise the call falls through to specialization.
                if (state_0 != 0) {
                    InteropLibraryExports.Cached.ExecuteData s0_ = executeCache_;
                    if (s0_ != null) {
                        return receiverValue_.execute(values, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.raiseNode_);
                    }
                }
                // Leaves compiled code and invalidates it, because the next steps change the node
                // tree and a state value that compiled code assumed constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverValue_, values);
            }

            /**
             * Builds the helper nodes and runs the call with them. The arguments pass through
             * unchanged, so any ArityException comes from the receiver's execute.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyBytesAsString receiverValue, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    // The holder is adopted into this library node first, so the helpers inserted
                    // into it get a parent chain inside the same tree.
                    InteropLibraryExports.Cached.ExecuteData s0_ = super.insert(new InteropLibraryExports.Cached.ExecuteData());
                    s0_.asContextNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s0_.asPythonObjectNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s0_.raiseNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyRaiseNodeGen.create());
                    // Stored before the volatile state write, so a reader that sees the state bit
                    // also sees the fully built holder.
                    executeCache_ = s0_;
                    // mark the cached nodes as initialized
                    state_0_ = state_0 = state_0 | 0b1;
                    // The lock is dropped before the real call, so the receiver's execute does not
                    // run while holding the node lock; clearing hasLock keeps finally from
                    // unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return receiverValue.execute(args, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.raiseNode_);
                } finally {
                    // Only reached holding the lock when something threw before the explicit
                    // unlock, such as creating a helper node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With a single specialization, the cost is UNINITIALIZED before the first execute and
             * MONOMORPHIC after it.
             */
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Plain container for the cached helpers; it reports cost NONE so it is not counted as
             * a specialization of its own.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyBytesAsString.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode_;
                @Child GraalHPyNodes.HPyRaiseNode raiseNode_;

                ExecuteData() {
                }

                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Wraps Node.insert so the caller gets the child back with its own static
                    // type, adopted under this holder.
                    return (T) super.insert(node);
                }

            }
        }

        /**
         * Shared library for calls that have no call-site node; every call uses the uncached
         * helper instances instead of adopted children.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyBytesAsString.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesAsString) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyBytesAsString;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this shared instance from being adopted into any tree,
                // since it holds no per-site state.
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
                GraalHPyContextFunctions.GraalHPyBytesAsString receiverValue_ = (GraalHPyContextFunctions.GraalHPyBytesAsString) receiver;
                // Same forwarding as the cached path, using the uncached context, conversion and
                // raise nodes.
                return receiverValue_.execute(values, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), GraalHPyNodesFactory.HPyRaiseNodeGen.getUncached());
            }
        }
    }
}
