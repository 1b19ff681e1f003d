/*
 * Lets a GraalHPyModuleCreate object be called through the Truffle InteropLibrary, so that an
 * interop execute reaches the receiver's own execute method together with fourteen helper nodes it
 * needs. The static initializer registers one InteropLibraryExports instance, which hands out a
 * Cached or an Uncached library for a receiver. Cached creates every helper node once, under the
 * node lock, on its first execute, keeps them in a single ExecuteData child and sets bit 0 of
 * state_; later calls reuse those nodes. Uncached passes each helper's uncached singleton on every
 * call and never adopts anything.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.FromCharPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToDynamicObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyModuleCreate.class)
final class GraalHPyModuleCreateGen {

    private GraalHPyModuleCreateGen() {
    }

    @GeneratedBy(GraalHPyContextFunctions.GraalHPyModuleCreate.class)
    @SuppressWarnings("javadoc")
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary and to the receiver class GraalHPyModuleCreate.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyModuleCreate.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyModuleCreate;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyModuleCreate;
            return new Cached();
        }

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyModuleCreate.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 means execute_cache holds the helper nodes; 0 means nothing is cached yet.
             * CompilationFinal lets compiled code fold the value, and volatile makes a write made
             * under the lock visible to threads reading it without the lock.
             */
            @CompilationFinal private volatile int state_;
            /**
             * All helper nodes sit under this one child, so adopting ExecuteData places them in
             * the tree together.
             */
            @Child private ExecuteData execute_cache;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                // The assert requires that the receiver has no dynamic dispatch, because this
                // export is bound statically to the class; acceptance itself is a plain instanceof
                // test, so subclasses are accepted too.
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyModuleCreate) || ((DynamicDispatchLibrary) GraalHPyModuleCreateGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(
                                receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyModuleCreate;
            }

            @Override
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library is a node and must already be adopted into a tree before it is
                // used.
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyModuleCreate receiver = (GraalHPyContextFunctions.GraalHPyModuleCreate) receiver_;
                return receiver.isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyModuleCreate receiver = (GraalHPyContextFunctions.GraalHPyModuleCreate) receiver_;
                {
                    // Fast path: it needs both the state bit and a non-null cache, and it reads
                    // the cache into a local once so that every argument comes from the same
                    // ExecuteData.
                    int state = state_;
                    if (state != 0) {
                        ExecuteData s0_ = this.execute_cache;
                        if (s0_ != null) {
                            return receiver.execute(args, s0_.asContextNode_, s0_.factory_, s0_.callFromHPyModuleDefNode_, s0_.callGetterNode_, s0_.ptrLib_, s0_.fromCharPointerNode_, s0_.castToJavaStringNode_, s0_.castToJavaIntNode_, s0_.writeAttrNode_, s0_.writeAttrToMethodNode_, s0_.addFunctionNode_, s0_.addLegacyMethodNode_, s0_.asHandleNode_, s0_.raiseNode_);
                        }
                    }
                }
                // Reaching here means nothing is cached; invalidating makes compiled code
                // deoptimize, so it is recompiled once the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, args);
            }

            @SuppressWarnings({"static-method", "unused"})
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyModuleCreate receiver, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // ExecuteData is adopted as a child of this library first, and then its own
                    // fields are adopted beneath it.
                    ExecuteData s0_ = super.insert(new ExecuteData());
                    s0_.asContextNode_ = s0_.insertAccessor((GraalHPyNodes.HPyAsContextNode) GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s0_.factory_ = s0_.insertAccessor((PythonObjectFactory) PythonObjectFactory.create());
                    s0_.callFromHPyModuleDefNode_ = s0_.insertAccessor((GraalHPyNodes.PCallHPyFunction) GraalHPyNodesFactory.PCallHPyFunctionNodeGen.create());
                    s0_.callGetterNode_ = s0_.insertAccessor((GraalHPyNodes.PCallHPyFunction) GraalHPyNodesFactory.PCallHPyFunctionNodeGen.create());
                    // A dispatched interop library that specializes on up to 3 receiver shapes
                    // before it goes generic.
                    s0_.ptrLib_ = s0_.insertAccessor((InteropLibrary) GraalHPyModuleCreateGen.INTEROP_LIBRARY_.createDispatched(3));
                    s0_.fromCharPointerNode_ = s0_.insertAccessor((FromCharPointerNode) CExtNodesFactory.FromCharPointerNodeGen.create());
                    s0_.castToJavaStringNode_ = s0_.insertAccessor((CastToJavaStringNode) CastToJavaStringNode.create());
                    s0_.castToJavaIntNode_ = s0_.insertAccessor((CastToJavaIntLossyNode) CastToJavaIntLossyNode.create());
                    s0_.writeAttrNode_ = s0_.insertAccessor((WriteAttributeToObjectNode) WriteAttributeToObjectNode.create());
                    s0_.writeAttrToMethodNode_ = s0_.insertAccessor((WriteAttributeToDynamicObjectNode) WriteAttributeToDynamicObjectNode.create());
                    s0_.addFunctionNode_ = s0_.insertAccessor((GraalHPyNodes.HPyCreateFunctionNode) GraalHPyNodesFactory.HPyCreateFunctionNodeGen.create());
                    s0_.addLegacyMethodNode_ = s0_.insertAccessor((GraalHPyNodes.HPyAddLegacyMethodNode) GraalHPyNodesFactory.HPyAddLegacyMethodNodeGen.create());
                    s0_.asHandleNode_ = s0_.insertAccessor((GraalHPyNodes.HPyAsHandleNode) GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    s0_.raiseNode_ = s0_.insertAccessor((PRaiseNode) PRaiseNode.create());
                    // The cache is stored before the state bit, so a reader that sees the bit also
                    // finds the nodes; the fast path still checks for null.
                    this.execute_cache = s0_;
                    state = state | 0b1;
                    state_ = state;
                    // The lock is released before the receiver's execute runs, so that call does
                    // not hold it; clearing hasLock stops the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(args, s0_.asContextNode_, s0_.factory_, s0_.callFromHPyModuleDefNode_, s0_.callGetterNode_, s0_.ptrLib_, s0_.fromCharPointerNode_, s0_.castToJavaStringNode_, s0_.castToJavaIntNode_, s0_.writeAttrNode_, s0_.writeAttrToMethodNode_, s0_.addFunctionNode_, s0_.addLegacyMethodNode_, s0_.asHandleNode_, s0_.raiseNode_);
                } finally {
                    // Unlocks only when an exception was thrown before the explicit unlock.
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

            @GeneratedBy(GraalHPyContextFunctions.GraalHPyModuleCreate.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child PythonObjectFactory factory_;
                @Child GraalHPyNodes.PCallHPyFunction callFromHPyModuleDefNode_;
                @Child GraalHPyNodes.PCallHPyFunction callGetterNode_;
                @Child InteropLibrary ptrLib_;
                @Child FromCharPointerNode fromCharPointerNode_;
                @Child CastToJavaStringNode castToJavaStringNode_;
                @Child CastToJavaIntLossyNode castToJavaIntNode_;
                @Child WriteAttributeToObjectNode writeAttrNode_;
                @Child WriteAttributeToDynamicObjectNode writeAttrToMethodNode_;
                @Child GraalHPyNodes.HPyCreateFunctionNode addFunctionNode_;
                @Child GraalHPyNodes.HPyAddLegacyMethodNode addLegacyMethodNode_;
                @Child GraalHPyNodes.HPyAsHandleNode asHandleNode_;
                @Child PRaiseNode raiseNode_;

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

        @GeneratedBy(GraalHPyContextFunctions.GraalHPyModuleCreate.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContextFunctions.GraalHPyModuleCreate) || ((DynamicDispatchLibrary) GraalHPyModuleCreateGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(
                                receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContextFunctions.GraalHPyModuleCreate;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as MEGAMORPHIC because it serves any accepted receiver without
                // specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // The cast goes to the supertype GraalHPyContextFunction; accepts has already
                // checked the receiver's class.
                GraalHPyContextFunctions.GraalHPyContextFunction receiver = (GraalHPyContextFunctions.GraalHPyContextFunction) receiver_;
                return receiver.isExecutable();
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver_, Object... args) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyModuleCreate receiver = (GraalHPyContextFunctions.GraalHPyModuleCreate) receiver_;
                // The same uncached PCallHPyFunction is passed for both of its parameters.
                return receiver.execute(args, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), PythonObjectFactory.getUncached(), GraalHPyNodesFactory.PCallHPyFunctionNodeGen.getUncached(), GraalHPyNodesFactory.PCallHPyFunctionNodeGen.getUncached(), GraalHPyModuleCreateGen.INTEROP_LIBRARY_.getUncached(),
                                CExtNodesFactory.FromCharPointerNodeGen.getUncached(), CastToJavaStringNode.getUncached(), CastToJavaIntLossyNode.getUncached(), WriteAttributeToObjectNode.getUncached(), WriteAttributeToDynamicObjectNode.getUncached(), GraalHPyNodesFactory.HPyCreateFunctionNodeGen.getUncached(),
                                GraalHPyNodesFactory.HPyAddLegacyMethodNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached(), PRaiseNode.getUncached());
            }
        }
    }

    /**
     * Resolved once, and used only by the assertions in accepts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of ptrLib_: a dispatched library in Cached and the uncached library in Uncached.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registration runs when this class is initialized, so a library lookup for
        // GraalHPyModuleCreate finds InteropLibraryExports from then on.
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyModuleCreate.class, new InteropLibraryExports());
    }
}
