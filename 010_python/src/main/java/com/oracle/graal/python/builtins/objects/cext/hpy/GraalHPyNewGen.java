/*
 * Exports InteropLibrary for GraalHPyNew, so that an interop execute on such an object runs its
 * own execute method with eleven helper nodes. The export registered in the static block produces
 * one of two libraries. Cached builds the helpers once, under its lock, on the first call, keeps
 * them in one ExecuteData child and marks state_; later calls read them back without locking.
 * Uncached is stateless and calls the receiver with the helpers' uncached forms each time.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsTypeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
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
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContextFunctions.GraalHPyNew.class)
final class GraalHPyNewGen {

    private GraalHPyNewGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyNew.class)
    @SuppressWarnings("javadoc")
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Ties this export to InteropLibrary and to GraalHPyNew as the receiver class.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyNew.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyNew;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyNew;
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyNew.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 is set once execute_cache holds the helpers. CompilationFinal lets compiled
             * code fold the value, and volatile publishes the write made under the lock to readers
             * that do not take it.
             */
            @CompilationFinal private volatile int state_;
            /**
             * One child subtree holds every helper node.
             */
            @Child private ExecuteData execute_cache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                // The assertion rejects receivers that use dynamic dispatch, since this export is
                // fixed to the class; the result is only an instanceof check.
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyNew) || ((DynamicDispatchLibrary) GraalHPyNewGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(
                                receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyNew;
            }

            @Override
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Asserts that this cached library has been adopted into a node tree.
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyNew receiver = (GraalHPyContextFunctions.GraalHPyNew) receiver_;
                return receiver.isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyNew receiver = (GraalHPyContextFunctions.GraalHPyNew) receiver_;
                {
                    // Uses the cache only when the state bit is set and the cache field, read once
                    // into a local, is non-null.
                    int state = state_;
                    if (state != 0) {
                        ExecuteData s0_ = this.execute_cache;
                        if (s0_ != null) {
                            return receiver.execute(args, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.readBasicsizeNode_, s0_.isTypeNode_, s0_.raiseNode_, s0_.factory_, s0_.writeNativeSpaceNode_, s0_.readAttributeFromObjectNode_, s0_.callMallocNode_, s0_.callWriteDataNode_, s0_.asHandleNode_);
                        }
                    }
                }
                // With no cache, this deoptimizes compiled code so that it is recompiled after
                // specialization.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, args);
            }

            @SuppressWarnings({"static-method", "unused"})
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyNew receiver, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // Adopts the holder first, so the inserted helpers attach beneath it.
                    ExecuteData s0_ = super.insert(new ExecuteData());
                    s0_.asContextNode_ = s0_.insertAccessor((GraalHPyNodes.HPyAsContextNode) GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s0_.asPythonObjectNode_ = s0_.insertAccessor((GraalHPyNodes.HPyAsPythonObjectNode) GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s0_.readBasicsizeNode_ = s0_.insertAccessor((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                    s0_.isTypeNode_ = s0_.insertAccessor((IsTypeNode) IsTypeNode.create());
                    s0_.raiseNode_ = s0_.insertAccessor((GraalHPyNodes.HPyRaiseNode) GraalHPyNodesFactory.HPyRaiseNodeGen.create());
                    s0_.factory_ = s0_.insertAccessor((PythonObjectFactory) PythonObjectFactory.create());
                    s0_.writeNativeSpaceNode_ = s0_.insertAccessor((WriteAttributeToObjectNode) WriteAttributeToObjectNode.create());
                    // A second ReadAttributeFromObjectNode, separate from readBasicsizeNode_,
                    // because each parameter gets its own instance.
                    s0_.readAttributeFromObjectNode_ = s0_.insertAccessor((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                    s0_.callMallocNode_ = s0_.insertAccessor((GraalHPyNodes.PCallHPyFunction) GraalHPyNodesFactory.PCallHPyFunctionNodeGen.create());
                    // A separate PCallHPyFunction from callMallocNode_, matching a separate
                    // parameter.
                    s0_.callWriteDataNode_ = s0_.insertAccessor((GraalHPyNodes.PCallHPyFunction) GraalHPyNodesFactory.PCallHPyFunctionNodeGen.create());
                    s0_.asHandleNode_ = s0_.insertAccessor((GraalHPyNodes.HPyAsHandleNode) GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    // The cache is written before state_, so a reader that sees the bit also sees
                    // the nodes.
                    this.execute_cache = s0_;
                    state = state | 0b1;
                    state_ = state;
                    // The receiver runs without holding the lock, and hasLock false keeps finally
                    // from unlocking twice.
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(args, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.readBasicsizeNode_, s0_.isTypeNode_, s0_.raiseNode_, s0_.factory_, s0_.writeNativeSpaceNode_, s0_.readAttributeFromObjectNode_, s0_.callMallocNode_, s0_.callWriteDataNode_, s0_.asHandleNode_);
                } finally {
                    // Releases the lock only when an exception was thrown before the explicit
                    // unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyNew.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode_;
                @Child ReadAttributeFromObjectNode readBasicsizeNode_;
                @Child IsTypeNode isTypeNode_;
                @Child GraalHPyNodes.HPyRaiseNode raiseNode_;
                @Child PythonObjectFactory factory_;
                @Child WriteAttributeToObjectNode writeNativeSpaceNode_;
                @Child ReadAttributeFromObjectNode readAttributeFromObjectNode_;
                @Child GraalHPyNodes.PCallHPyFunction callMallocNode_;
                @Child GraalHPyNodes.PCallHPyFunction callWriteDataNode_;
                @Child GraalHPyNodes.HPyAsHandleNode asHandleNode_;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings({"unchecked", "unused"})
                final <T extends Node> T insertAccessor(T node) {
                    return (T) super.insert(node);
                }
            }
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyNew.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyNew) || ((DynamicDispatchLibrary) GraalHPyNewGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(
                                receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyNew;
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
            @TruffleBoundary
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to the supertype GraalHPyContextFunction; accepts has already confirmed
                // the class.
                GraalHPyContextFunctions.GraalHPyContextFunction receiver = (GraalHPyContextFunctions.GraalHPyContextFunction) receiver_;
                return receiver.isExecutable();
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver_, Object... args) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyNew receiver = (GraalHPyContextFunctions.GraalHPyNew) receiver_;
                // The uncached ReadAttributeFromObjectNode and PCallHPyFunction are each passed
                // twice, once for every parameter of that type.
                return receiver.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsTypeNode.getUncached(), GraalHPyNodesFactory.HPyRaiseNodeGen.getUncached(),
                                PythonObjectFactory.getUncached(), WriteAttributeToObjectNode.getUncached(), ReadAttributeFromObjectNode.getUncached(), GraalHPyNodesFactory.PCallHPyFunctionNodeGen.getUncached(), GraalHPyNodesFactory.PCallHPyFunctionNodeGen.getUncached(),
                                GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached());
            }
        }
    }

    /**
     * Resolved once, and used only by the assertions in accepts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        // Registering when this class is initialized lets library lookups for GraalHPyNew find
        // this export.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyNew.class, new InteropLibraryExports());
    }
}
