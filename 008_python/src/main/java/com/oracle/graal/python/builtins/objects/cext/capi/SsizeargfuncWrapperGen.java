/*
 * Lets interop calls to execute on a PyProcsWrapper.SsizeargfuncWrapper reach that wrapper's own
 * execute method, supplying the helper nodes it needs to convert between native and Python values,
 * call a two-argument method, turn exceptions into native errors and hold the GIL. The static
 * block registers InteropLibraryExports for the wrapper class, and that export hands out either a
 * Cached or an Uncached library. Cached builds and adopts its helper nodes on the first call, then
 * reuses them on a fast path guarded by bit 0 of state_0_. Uncached passes shared uncached helper
 * instances on every call and keeps no state.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
@SuppressWarnings("unused")
final class SsizeargfuncWrapperGen {

    /**
     * Private so the holder is never instantiated; its only work is the static registration below.
     */
    private SsizeargfuncWrapperGen() {
    }

    static {
        // Runs once when this class is initialized, so from then on libraries for a
        // SsizeargfuncWrapper receiver come from InteropLibraryExports.
        LibraryExport.register(PyProcsWrapper.SsizeargfuncWrapper.class, new InteropLibraryExports());
    }

    @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @Override
        protected InteropLibrary createUncached(Object receiverObject) {
            assert receiverObject instanceof PyProcsWrapper.SsizeargfuncWrapper;
            InteropLibrary uncached = new Uncached(receiverObject);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverObject) {
            assert receiverObject instanceof PyProcsWrapper.SsizeargfuncWrapper;
            return new InteropLibraryExports.Cached(receiverObject);
        }

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.SsizeargfuncWrapper.class, false, false, 0);
        }

        @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            @Override
            public Object execute(Object arg0Value, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.SsizeargfuncWrapper arg0Value_ = (PyProcsWrapper.SsizeargfuncWrapper) arg0Value;
                // State is read once into a local so the guard and the fast path below act on the
                // same value.
                int state = state_0_;
                // The fast path needs bit 0 set and all four child fields non-null; if any check
                // fails, control falls through to the slow path.
                if ((state & 0b1) != 0 /* is-state_0 execute(SsizeargfuncWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */) {
                    CApiTransitions.PythonToNativeNewRefNode toNativeNode_ = this.toNativeNode;
                    if (toNativeNode_ != null) {
                        CallBinaryMethodNode executeNode_ = this.executeNode;
                        if (executeNode_ != null) {
                            CApiTransitions.NativeToPythonNode toJavaNode_ = this.toJavaNode;
                            if (toJavaNode_ != null) {
                                GilNode gil_ = this.gil;
                                if (gil_ != null) {
                                    // Passes this node as the inlining target, which is how the
                                    // static inlined exception transformer finds its state bits
                                    // and reference field in this instance.
                                    return arg0Value_.execute(args, this, toNativeNode_, executeNode_, toJavaNode_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE, gil_);
                                }
                            }
                        }
                    }
                }
                // Leaving compiled code and invalidating it comes first, because state_0_ and the
                // child fields are compilation-final and are about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_, args);
            }

            /**
             * Builds each helper node, adopts it with insert, checks it is non-null and stores it
             * behind a store-store fence, so a thread that reads the field sees a fully built
             * node. Bit 0 is published last, then the call is made with the fresh nodes.
             */
            private Object executeAndSpecialize(PyProcsWrapper.SsizeargfuncWrapper arg0Value, Object[] args) throws ArityException {
                int state = state_0_;
                Node inliningTarget = null;
                inliningTarget = this;
                CApiTransitions.PythonToNativeNewRefNode toNativeNode_ = insert((CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create()));
                Objects.requireNonNull(toNativeNode_, "Specialization 'execute(SsizeargfuncWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the node's construction before the field write that publishes
                // it.
                VarHandle.storeStoreFence();
                this.toNativeNode = toNativeNode_;
                CallBinaryMethodNode executeNode_ = insert((CallBinaryMethodNode.create()));
                Objects.requireNonNull(executeNode_, "Specialization 'execute(SsizeargfuncWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.executeNode = executeNode_;
                CApiTransitions.NativeToPythonNode toJavaNode_ = insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                Objects.requireNonNull(toJavaNode_, "Specialization 'execute(SsizeargfuncWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode = toJavaNode_;
                GilNode gil_ = insert((GilNode.create()));
                Objects.requireNonNull(gil_, "Specialization 'execute(SsizeargfuncWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil = gil_;
                // Setting the bit after all four fields are stored means a reader that sees bit 0
                // also finds every child in place.
                state = state | 0b1 /* add-state_0 execute(SsizeargfuncWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */;
                state_0_ = state;
                return arg0Value.execute(args, inliningTarget, toNativeNode_, executeNode_, toJavaNode_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE, gil_);
            }

            /**
             * There is a single specialization, so the cost is UNINITIALIZED until bit 0 is set
             * and MONOMORPHIC afterwards.
             */
            @Override
            public NodeCost getCost() {
                int state = state_0_;
                if ((state & 0b1) == 0 /* is-not-state_0 execute(SsizeargfuncWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Handle on state_0_, from which inlined nodes get their own slice of bits.
             */
            private static final InlineSupport.StateField EXECUTE_STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The exception transformer is inlined, not a child: it keeps its state in bits 1 to 7
             * of state_0_ (offset 1, length 7), leaving bit 0 to this specialization, and its one
             * reference in transformExceptionToNativeNode__field1_. It can be static because all
             * per-instance data lives in the inlining target's fields.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(CExtNodes.TransformExceptionToNativeNode.class, EXECUTE_STATE_UPDATER
                            .subUpdater(1, 7),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "transformExceptionToNativeNode__field1_", Object[].class)));

            /**
             * Bit 0 marks the execute specialization as installed, and bits 1 to 7 belong to the
             * inlined exception transformer. Compiled code treats the value as constant.
             */
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int state_0_;
            @Child
            private CApiTransitions.PythonToNativeNewRefNode toNativeNode;
            @Child
            private CallBinaryMethodNode executeNode;
            @Child
            private CApiTransitions.NativeToPythonNode toJavaNode;
            /**
             * Reference slot owned by the inlined exception transformer; dimensions = 1 lets
             * compiled code also treat the array's elements as constant.
             */
            @CompilerDirectives.CompilationFinal(dimensions = 1)
            @InlineSupport.UnsafeAccessedField
            private Object[] transformExceptionToNativeNode__field1_;
            @Child
            private GilNode gil;

            protected Cached(Object arg0Value) {
                super(arg0Value);
            }

        }

        @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object arg0Value, Object... args) throws ArityException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.SsizeargfuncWrapper arg0Value_ = (PyProcsWrapper.SsizeargfuncWrapper) arg0Value;
                // The uncached singletons stand in for the cached children, and this node is
                // passed as the inlining target.
                return arg0Value_.execute(args, this, CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CallBinaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(),
                                CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object arg0Value) {
                // Only delegates to the parent, but runs behind a boundary like execute.
                return super.accepts(arg0Value);
            }

            protected Uncached(Object receiverObject) {
                super(receiverObject);
            }

        }

    }

}
