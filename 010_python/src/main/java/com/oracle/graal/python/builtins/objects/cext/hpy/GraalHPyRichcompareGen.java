/*
 * Makes GraalHPyRichcompare objects executable through Truffle interop by registering an
 * InteropLibrary export for that class. Calls arrive through one of two library variants. The
 * uncached variant hands each execute the shared uncached helper instances. The cached variant
 * builds one holder node of helper children on its first execute and reuses it after that. Both
 * variants accept only GraalHPyRichcompare instances, forward isExecutable to the receiver, and
 * pass argumentsArray unchanged to the receiver's execute together with the helpers it needs for
 * context lookup, object conversion, exact int casting, handle creation and exception translation.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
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

@GeneratedBy(GraalHPyContextFunctions.GraalHPyRichcompare.class)
final class GraalHPyRichcompareGen {

    /**
     * Used only inside the accepts assertions, to check that an accepted receiver does not also
     * declare dynamic dispatch, which this static export would then wrongly bypass.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Supplies both PythonObjectLibrary arguments of the receiver's execute: uncached instances in
     * Uncached and dispatched instances in Cached.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    // Registers the interop export for the receiver class.
    static {
        LibraryExport.register(GraalHPyContextFunctions.GraalHPyRichcompare.class, new InteropLibraryExports());
    }

    private GraalHPyRichcompareGen() {
    }

    /**
     * Factory that Truffle asks for library instances bound to GraalHPyRichcompare receivers.
     */
    @GeneratedBy(GraalHPyContextFunctions.GraalHPyRichcompare.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false argument registers this as an explicit export rather than a default
            // export.
            super(InteropLibrary.class, GraalHPyContextFunctions.GraalHPyRichcompare.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // The receiver is checked but never stored, so the returned instance is not tied to
            // one receiver object and can serve any GraalHPyRichcompare.
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyRichcompare;
            InteropLibrary lib = new InteropLibraryExports.Uncached();
            return lib;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof GraalHPyContextFunctions.GraalHPyRichcompare;
            return new InteropLibraryExports.Cached();
        }

        /**
         * Stateless variant for callers without an AST node; the TruffleBoundary annotations keep
         * its method bodies out of partially evaluated code.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyRichcompare.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyRichcompare) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyRichcompare;
            }

            @Override
            public boolean isAdoptable() {
                // Cannot be adopted as a child node, so it is always used as a standalone
                // instance.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Megamorphic because it never specializes on anything it has seen.
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyContextFunctions.GraalHPyContextFunction) receiverValue).isExecutable();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiverValue, Object... argumentsArray) throws ArityException, UnsupportedTypeException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContextFunctions.GraalHPyRichcompare receiver_ = (GraalHPyContextFunctions.GraalHPyRichcompare) receiverValue;
                // The single uncached PythonObjectLibrary fills both the lib and resultLib
                // parameters, whereas Cached gives each parameter its own dispatched instance.
                return receiver_.execute(argumentsArray, GraalHPyNodesFactory.HPyAsContextNodeGen.getUncached(), GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.getUncached(), CastToJavaIntExactNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached(), GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.getUncached());
            }

        }

        /**
         * Node variant with one specialization; state 0 means nothing is built yet, and bit 0b1
         * means executeCache_ holds the full set of helpers.
         */
        @GeneratedBy(GraalHPyContextFunctions.GraalHPyRichcompare.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Compilation-final so compiled code folds the state to a constant; a change is only
             * safe after transferToInterpreterAndInvalidate, which drops that code.
             */
            @CompilerDirectives.CompilationFinal private volatile int executeState_;

            /**
             * All helpers hang under this one child, so they are published together by a single
             * field write.
             */
            @Child private ExecuteData executeCache_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof GraalHPyContextFunctions.GraalHPyRichcompare) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof GraalHPyContextFunctions.GraalHPyRichcompare;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyContextFunctions.GraalHPyRichcompare) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... argumentsArray) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContextFunctions.GraalHPyRichcompare receiver_ = (GraalHPyContextFunctions.GraalHPyRichcompare) receiverValue;
                InteropLibraryExports.Cached.ExecuteData s0_ = null;
                // The volatile state is read once into a local. The fast path needs both the state
                // bit and a non-null cache. If either is missing, the call takes the slow path.
                int executeState_ = this.executeState_;
                if (executeState_ != 0 && (s0_ = this.executeCache_) != null) {
                    return receiver_.execute(argumentsArray, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.castToJavaIntExactNode_, s0_.lib, s0_.resultLib, s0_.asHandleNode_, s0_.transformExceptionToNativeNode_);
                } else {
                    // Invalidates compiled code before specializing, so the call site is
                    // recompiled with the new state instead of keeping the stale uninitialized
                    // branch.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(receiver_, argumentsArray);
                }
            }

            /**
             * Runs under the node's tree lock so that concurrent first calls build the holder
             * safely. A thread that arrives after another has finished still builds and installs a
             * fresh holder, because the state is not rechecked here.
             */
            private Object executeAndSpecialize(GraalHPyContextFunctions.GraalHPyRichcompare receiver, Object[] argumentsArray) throws ArityException, UnsupportedTypeException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int executeState_ = this.executeState_;
                    // The holder is inserted into this node first, and each helper is then
                    // inserted into the holder, so all of them are adopted into the AST.
                    InteropLibraryExports.Cached.ExecuteData s0_ = super.insert(new InteropLibraryExports.Cached.ExecuteData());
                    s0_.asContextNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsContextNodeGen.create());
                    s0_.asPythonObjectNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsPythonObjectNodeGen.create());
                    s0_.castToJavaIntExactNode_ = s0_.insertAccessor(CastToJavaIntExactNode.create());
                    // A limit of 1 lets each library cache dispatch for one receiver kind before
                    // falling back to uncached dispatch.
                    s0_.lib = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    s0_.resultLib = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    s0_.asHandleNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                    s0_.transformExceptionToNativeNode_ = s0_.insertAccessor(GraalHPyNodesFactory.HPyTransformExceptionToNativeNodeGen.create());
                    // The cache is assigned before the state bit is set; the fast path also checks
                    // the cache for null, so it never uses a missing holder.
                    this.executeCache_ = s0_;
                    this.executeState_ = executeState_ = executeState_ | 0b1;
                    // The lock is released before running the receiver so the call itself is not
                    // serialized. Clearing hasLock stops the finally block from unlocking a second
                    // time.
                    lock.unlock();
                    hasLock = false;
                    return receiver.execute(argumentsArray, s0_.asContextNode_, s0_.asPythonObjectNode_, s0_.castToJavaIntExactNode_, s0_.lib, s0_.resultLib, s0_.asHandleNode_, s0_.transformExceptionToNativeNode_);
                } finally {
                    // Only true if node creation threw before the explicit unlock, so the lock is
                    // never left held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int s = this.executeState_;
                // Zero state means no execute has specialized yet; otherwise the single cached
                // holder makes it monomorphic.
                if (s == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Plain container node whose cost is NONE, so it does not add to the tree's reported
             * cost.
             */
            @GeneratedBy(GraalHPyContextFunctions.GraalHPyRichcompare.class)
            private static final class ExecuteData extends Node {

                @Child GraalHPyNodes.HPyAsContextNode asContextNode_;
                @Child GraalHPyNodes.HPyAsPythonObjectNode asPythonObjectNode_;
                @Child CastToJavaIntExactNode castToJavaIntExactNode_;
                @Child PythonObjectLibrary lib;
                @Child PythonObjectLibrary resultLib;
                @Child GraalHPyNodes.HPyAsHandleNode asHandleNode_;
                @Child GraalHPyNodes.HPyTransformExceptionToNativeNode transformExceptionToNativeNode_;

                ExecuteData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes Node.insert, which is protected, so that Cached can adopt each
                    // helper under this holder rather than under itself.
                    return super.insert(node);
                }

            }

        }

    }

}
