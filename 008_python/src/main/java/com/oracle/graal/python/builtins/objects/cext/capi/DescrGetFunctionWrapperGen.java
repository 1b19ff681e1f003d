/*
 * Routes interop execute messages sent to a PyProcsWrapper.DescrGetFunctionWrapper by argument
 * count. Exactly three arguments go to Execute.call, together with a ternary call node,
 * native-to-Python and Python-to-native conversion nodes, an exception-transform node and the GIL
 * node. Any other count goes to Execute.error. The Cached library tracks the two cases with
 * separate bits of state_0_, and both can become active on one node. The Uncached library tests
 * the count on each call and uses uncached node instances.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.NativeToPythonNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.PythonToNativeNewRefNodeGen;
import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.DescrGetFunctionWrapper.class)
@SuppressWarnings("javadoc")
final class DescrGetFunctionWrapperGen {

    private DescrGetFunctionWrapperGen() {
    }

    static {
        // Runs when the class is initialized, binding DescrGetFunctionWrapper to the Cached and
        // Uncached libraries below.
        LibraryExport.register(PyProcsWrapper.DescrGetFunctionWrapper.class, new InteropLibraryExports());
    }

    @GeneratedBy(PyProcsWrapper.DescrGetFunctionWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Names InteropLibrary as the exported library and DescrGetFunctionWrapper as the only
            // receiver class this export serves.
            super(InteropLibrary.class, PyProcsWrapper.DescrGetFunctionWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The Uncached instance keeps no per-call nodes; the assert only checks the receiver's
            // type.
            assert receiver instanceof PyProcsWrapper.DescrGetFunctionWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            // A fresh Cached instance starts with both arity bits clear, so its first execute
            // always goes through executeAndSpecialize.
            assert receiver instanceof PyProcsWrapper.DescrGetFunctionWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.DescrGetFunctionWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Shares state_0_ with the inlined exception-transform node, so the two specialization
             * flags and that node's state live in a single int.
             */
            private static final InlineSupport.StateField STATE_0_Execute_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * subUpdater(2, 7) gives the inlined node bits 2 to 8, because bits 0 and 1 are taken
             * by the two specialization flags. Its extra storage is the call_-prefixed array,
             * since only the three-argument path uses this node.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_CALL_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(
                            com.oracle.truffle.api.dsl.InlineSupport.InlineTarget.create(CExtNodes.TransformExceptionToNativeNode.class,
                            new com.oracle.truffle.api.dsl.InlineSupport.InlinableField[]{STATE_0_Execute_UPDATER.subUpdater(2, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "call_transformExceptionToNativeNode__field1_", Object[].class)}));

            /**
             * Bit 0 means the three-argument call path's nodes are in place, and bit 1 means the
             * wrong-count error path has been seen. Bits 2 to 8 belong to the inlined node.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * These four children are null until the first three-argument call inserts them; the
             * error path never touches them.
             */
            @Child private CallTernaryMethodNode call_callNode_;
            @Child private CApiTransitions.NativeToPythonNode call_toJavaNode_;
            @Child private CApiTransitions.PythonToNativeNewRefNode call_toNativeNode_;
            @CompilationFinal(dimensions = 1) @UnsafeAccessedField private Object[] call_transformExceptionToNativeNode__field1_;
            @Child private GilNode call_gil_;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public Object execute(Object receiver, Object... arg1) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver): "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.DescrGetFunctionWrapper wrapper = ((PyProcsWrapper.DescrGetFunctionWrapper) receiver);
                int state_0 = state_0_;
                // A combined test of both bits lets a node with no active specialization skip
                // straight to the slow path.
                if ((state_0 & 0b11) != 0 /* is-active Execute(CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) || Execute(Object[]) */) {
                    if ((state_0 & 0b1) != 0 /* is-active Execute(CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) */) {
                        CallTernaryMethodNode callNode__ = this.call_callNode_;
                        if (callNode__ != null) {
                            CApiTransitions.NativeToPythonNode toJavaNode__ = this.call_toJavaNode_;
                            if (toJavaNode__ != null) {
                                CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.call_toNativeNode_;
                                if (toNativeNode__ != null) {
                                    GilNode gil__ = this.call_gil_;
                                    // The length check also turns away wrong-count calls on a node
                                    // that has so far seen only three-argument calls.
                                    if (gil__ != null && arg1.length == 3) {
                                        Node inliningTarget__ = this;
                                        return PyProcsWrapper.DescrGetFunctionWrapper.Execute.call(wrapper, arg1, inliningTarget__, callNode__, toJavaNode__, toNativeNode__, INLINED_CALL_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
                                    }
                                }
                            }
                        }
                    }
                    // The error path needs no cached nodes, so its bit and the argument count are
                    // its only guards.
                    if ((state_0 & 0b10) != 0 /* is-active Execute(Object[]) */ && arg1.length != 3) {
                        return PyProcsWrapper.DescrGetFunctionWrapper.Execute.error(wrapper, arg1);
                    }
                }
                // Both paths missed, so compiled code is invalidated before the slow path mutates
                // state_0_ or the child fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, arg1);
            }

            /**
             * Picks a case by argument count alone. Three arguments create, adopt and
             * fence-publish the four nodes and then set bit 0; any other count only sets bit 1.
             * Because each case ORs into the existing state, a node called first with 3 and later
             * with 2 arguments ends up with state 0b11.
             */
            private Object executeAndSpecialize(PyProcsWrapper.DescrGetFunctionWrapper wrapper, Object[] arg1) throws ArityException {
                int state_0 = state_0_;
                CallTernaryMethodNode callNode__ = null;
                CApiTransitions.NativeToPythonNode toJavaNode__ = null;
                CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = null;
                GilNode gil__ = null;
                Node inliningTarget__ = null;
                // inliningTarget is only needed on this path, because the inlined
                // exception-transform node is passed only to Execute.call.
                if (arg1.length == 3) {
                    inliningTarget__ = this;
                    callNode__ = insert((CallTernaryMethodNode.create()));
                    Objects.requireNonNull(callNode__, "Specialization 'call(DescrGetFunctionWrapper, Object[], Node, CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The fence makes the node's construction visible before its field store, for
                    // threads that read the field without synchronization.
                    VarHandle.storeStoreFence();
                    this.call_callNode_ = callNode__;
                    toJavaNode__ = insert(CApiTransitionsFactory.NativeToPythonNodeGen.create());
                    Objects.requireNonNull(toJavaNode__, "Specialization 'call(DescrGetFunctionWrapper, Object[], Node, CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_toJavaNode_ = toJavaNode__;
                    toNativeNode__ = insert(CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create());
                    Objects.requireNonNull(toNativeNode__, "Specialization 'call(DescrGetFunctionWrapper, Object[], Node, CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_toNativeNode_ = toNativeNode__;
                    gil__ = insert((GilNode.create()));
                    Objects.requireNonNull(gil__, "Specialization 'call(DescrGetFunctionWrapper, Object[], Node, CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_gil_ = gil__;
                    // Bit 0 is set only after all four children are stored, so the fast path's
                    // non-null checks and the bit agree.
                    state_0 = state_0 | 0b1 /* add-active Execute(CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) */;
                    state_0_ = state_0;
                    return PyProcsWrapper.DescrGetFunctionWrapper.Execute.call(wrapper, arg1, inliningTarget__, callNode__, toJavaNode__, toNativeNode__, INLINED_CALL_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
                }
                if (arg1.length != 3) {
                    // Recording this bit lets later wrong-count calls take the fast error path
                    // without going through the interpreter again.
                    state_0 = state_0 | 0b10 /* add-active Execute(Object[]) */;
                    state_0_ = state_0;
                    return PyProcsWrapper.DescrGetFunctionWrapper.Execute.error(wrapper, arg1);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] { wrapper, arg1 });
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b11) == 0 /* is-not Execute(CallTernaryMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) || Execute(Object[]) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & 0b11 & (state_0 & 0b11) - 1) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

        @GeneratedBy(PyProcsWrapper.DescrGetFunctionWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                return super.accepts(receiver);
            }

            @TruffleBoundary
            @Override
            public Object execute(Object receiver, Object... arg1) throws ArityException {
                assert accepts(receiver): "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.DescrGetFunctionWrapper wrapper = ((PyProcsWrapper.DescrGetFunctionWrapper) receiver);
                // Passes this as the inlining target so that the uncached exception-transform node
                // has a Node to act on.
                if (arg1.length == 3) {
                    return PyProcsWrapper.DescrGetFunctionWrapper.Execute.call(wrapper, arg1, this, CallTernaryMethodNode.getUncached(), NativeToPythonNodeGen.getUncached(), PythonToNativeNewRefNodeGen.getUncached(), TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
                }
                if (arg1.length != 3) {
                    return PyProcsWrapper.DescrGetFunctionWrapper.Execute.error(wrapper, arg1);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, new Object[] { wrapper, arg1 });
            }
        }
    }
}
