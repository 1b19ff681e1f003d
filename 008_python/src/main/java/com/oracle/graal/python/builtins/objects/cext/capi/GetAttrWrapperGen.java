/*
 * Binds PyProcsWrapper.GetAttrWrapper to Truffle's InteropLibrary so that an execute message on
 * the wrapper reaches the wrapper's own execute method. The registered export supplies a Cached
 * node that builds its helper children once and then keeps them, or an Uncached node that uses
 * shared uncached helpers. The Cached state word holds an active flag in bit 0 and gives bits 1 to
 * 7 to one inlined exception transformer. Unlike the combined variant, no error profile is passed.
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

@GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
final class GetAttrWrapperGen {

    private GetAttrWrapperGen() {
    }

    /**
     * Both nodes built by this export inherit from the PyProcsWrapperGen export nodes. Only
     * execute, and getCost or accepts, is overridden here.
     */
    @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.GetAttrWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverObj) {
            assert receiverObj instanceof PyProcsWrapper.GetAttrWrapper;
            InteropLibrary uncached = new Uncached(receiverObj);
            return uncached;
        }

        /**
         * The returned node has null children, so its first execute call specializes it.
         */
        @Override
        @SuppressWarnings("unused")
        protected InteropLibrary createCached(Object receiverObj) {
            assert receiverObj instanceof PyProcsWrapper.GetAttrWrapper;
            return new Cached(receiverObj);
        }

        /**
         * Child nodes are per-instance. The inlined exception transformer is a static instance
         * shared by every Cached node, and it keeps its state in the inlining target it is given.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            private static final InlineSupport.StateField STATE_0_ExecuteNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * subUpdater(1, 7) gives the transformer the 7 bits from 1 to 7, leaving bit 0 to the
             * specialization flag. It also gets the Object[] field below for reference state.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(
                            InlineSupport.InlineTarget.create(CExtNodes.TransformExceptionToNativeNode.class,
                                            STATE_0_ExecuteNode__UPDATER.subUpdater(1, 7),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "transformExceptionToNativeNode__field1_", Object[].class)));

            /**
             * Bit 0 records that the child fields were filled. The OR in executeAndSpecialize
             * leaves bits 1 to 7 untouched for the transformer.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Node.Child private CApiTransitions.PythonToNativeNewRefNode toNativeNode_;
            @Node.Child private CallBinaryMethodNode executeNode_;
            @Node.Child private CApiTransitions.NativeToPythonNode toJavaNode_;
            /**
             * Owned by the inlined transformer and accessed through the ReferenceField handle
             * above.
             */
            @CompilerDirectives.CompilationFinal(dimensions = 1) @InlineSupport.UnsafeAccessedField private Object[] transformExceptionToNativeNode__field1_;
            @Node.Child private GilNode gil_;

            protected Cached(Object receiverObj) {
                super(receiverObj);
            }

            /**
             * Uses the cached children only when bit 0 is set and none of the four fields is null.
             * Otherwise it specializes.
             */
            @Override
            public Object execute(Object receiverObj, Object... argsArray) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) receiverObj;
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active execute(GetAttrWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */) {
                    CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.toNativeNode_;
                    if (toNativeNode__ != null) {
                        CallBinaryMethodNode executeNode__ = this.executeNode_;
                        if (executeNode__ != null) {
                            CApiTransitions.NativeToPythonNode toJavaNode__ = this.toJavaNode_;
                            if (toJavaNode__ != null) {
                                GilNode gil__ = this.gil_;
                                if (gil__ != null) {
                                    // The transformer reads its bits and array from this node, so
                                    // the inlining target must be this instance.
                                    Node inliningTarget__ = this;
                                    return wrapper.execute(argsArray, inliningTarget__, toNativeNode__, executeNode__, toJavaNode__, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
                                }
                            }
                        }
                    }
                }
                // Drops out of compiled code and invalidates it, because the state and children it
                // assumed constant are about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, argsArray);
            }

            /**
             * Builds and adopts all four children, publishes each field, then sets bit 0 and calls
             * wrapper.execute exactly as the fast path does.
             */
            private Object executeAndSpecialize(PyProcsWrapper.GetAttrWrapper wrapper, Object[] argsArray) throws ArityException {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.insert((CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create()));
                // Rejects a null factory result here, since a null child would send every later
                // call back to this method.
                Objects.requireNonNull(toNativeNode__, "Specialization 'execute(GetAttrWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Orders construction before publication, so another thread that observes the
                // non-null field sees an initialized node. The same pattern follows for each
                // child.
                VarHandle.storeStoreFence();
                this.toNativeNode_ = toNativeNode__;
                CallBinaryMethodNode executeNode__ = this.insert((CallBinaryMethodNode.create()));
                Objects.requireNonNull(executeNode__, "Specialization 'execute(GetAttrWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.executeNode_ = executeNode__;
                CApiTransitions.NativeToPythonNode toJavaNode__ = this.insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                Objects.requireNonNull(toJavaNode__, "Specialization 'execute(GetAttrWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode_ = toJavaNode__;
                GilNode gil__ = this.insert((GilNode.create()));
                Objects.requireNonNull(gil__, "Specialization 'execute(GetAttrWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil_ = gil__;
                // Marks the specialization active only after all four children are stored.
                state_0 = state_0 | 0b1 /* add-active execute(GetAttrWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */;
                state_0_ = state_0;
                return wrapper.execute(argsArray, inliningTarget__, toNativeNode__, executeNode__, toJavaNode__, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
            }

            /**
             * Reports MONOMORPHIC once bit 0 is set and UNINITIALIZED before that. No other cost
             * is possible with a single specialization.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0b0 /* is-single execute(GetAttrWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        /**
         * Holds no state and must not be replaced in a tree.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiverObj) {
                super(receiverObj);
            }

            /**
             * Keeps the inherited accepts check behind a TruffleBoundary, so it is not inlined
             * into compiled code.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverObj) {
                return super.accepts(receiverObj);
            }

            /**
             * Passes itself as inlining target and the getUncached helper instances on every call.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverObj, Object... argsArray) throws ArityException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) receiverObj;
                return wrapper.execute(argsArray, this, CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CallBinaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(),
                                CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }
        }
    }

    static {
        // Registers the export during class initialization, so InteropLibrary lookups for
        // GetAttrWrapper resolve to the nodes above.
        LibraryExport.register(PyProcsWrapper.GetAttrWrapper.class, new InteropLibraryExports());
    }
}
