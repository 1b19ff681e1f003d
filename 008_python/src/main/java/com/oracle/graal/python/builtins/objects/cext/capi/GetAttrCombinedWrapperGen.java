/*
 * Exposes PyProcsWrapper.GetAttrCombinedWrapper to Truffle interop, so that an InteropLibrary
 * execute message on the wrapper runs the wrapper's own execute method with the helper nodes it
 * expects. The registered export hands out one of two nodes. A Cached node creates its helpers on
 * first use and reuses them afterwards. An Uncached node passes the shared uncached helpers on
 * every call. Cached keeps one int state word: bit 0 marks its single specialization as active,
 * and the higher bits are split between two inlined helpers that store their state in this node's
 * fields.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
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

@GeneratedBy(PyProcsWrapper.GetAttrCombinedWrapper.class)
final class GetAttrCombinedWrapperGen {

    private GetAttrCombinedWrapperGen() {
    }

    /**
     * Cached and Uncached extend the PyProcsWrapperGen export nodes and override only execute plus
     * getCost or accepts, so every other interop message comes from those base classes.
     */
    @GeneratedBy(PyProcsWrapper.GetAttrCombinedWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.GetAttrCombinedWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverObj) {
            assert receiverObj instanceof PyProcsWrapper.GetAttrCombinedWrapper;
            InteropLibrary uncached = new Uncached(receiverObj);
            return uncached;
        }

        /**
         * The new node's child fields start out null, so its first execute call always goes
         * through executeAndSpecialize.
         */
        @Override
        @SuppressWarnings("unused")
        protected InteropLibrary createCached(Object receiverObj) {
            assert receiverObj instanceof PyProcsWrapper.GetAttrCombinedWrapper;
            return new Cached(receiverObj);
        }

        /**
         * The helper children are per-instance fields. The two inlined helpers are static and
         * shared by every Cached instance, and they read and write their state through whichever
         * node is passed to them as inlining target.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrCombinedWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * The inlined helpers take their bit ranges from this updater over state_0_. Bit 0 is
             * left for the execute specialization's active flag.
             */
            private static final InlineSupport.StateField STATE_0_ExecuteNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * subUpdater(1, 22) gives the error profile 22 bits starting at bit 1, which is bits 1
             * to 22. It also gets the two Node reference fields declared below.
             */
            private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_ERROR_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(
                            InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class,
                                            STATE_0_ExecuteNode__UPDATER.subUpdater(1, 22),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "errorProfile__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "errorProfile__field2_", Node.class)));
            /**
             * subUpdater(23, 7) gives the exception transformer bits 23 to 29, which start right
             * after the profile's range, so the two ranges do not overlap. It also gets the
             * Object[] field below.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(
                            InlineSupport.InlineTarget.create(CExtNodes.TransformExceptionToNativeNode.class,
                                            STATE_0_ExecuteNode__UPDATER.subUpdater(23, 7),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "transformExceptionToNativeNode__field1_", Object[].class)));

            /**
             * Bit 0 means the four child fields were filled. The OR in executeAndSpecialize keeps
             * every other bit, because those bits belong to the inlined helpers.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Node.Child private CApiTransitions.PythonToNativeNewRefNode toNativeNode_;
            @Node.Child private CallBinaryMethodNode executeNode_;
            @Node.Child private CApiTransitions.NativeToPythonNode toJavaNode_;
            /**
             * These two fields and the array below are owned by the inlined helpers and are
             * reached through the ReferenceField handles above.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node errorProfile__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node errorProfile__field2_;
            @CompilerDirectives.CompilationFinal(dimensions = 1) @InlineSupport.UnsafeAccessedField private Object[] transformExceptionToNativeNode__field1_;
            @Node.Child private GilNode gil_;

            protected Cached(Object receiverObj) {
                super(receiverObj);
            }

            /**
             * Takes the fast path only when bit 0 is set and all four children are non-null. If
             * any check fails, control falls through to specialization.
             */
            @Override
            public Object execute(Object receiverObj, Object... argsArray) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.GetAttrCombinedWrapper wrapper = (PyProcsWrapper.GetAttrCombinedWrapper) receiverObj;
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode) */) {
                    CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.toNativeNode_;
                    if (toNativeNode__ != null) {
                        CallBinaryMethodNode executeNode__ = this.executeNode_;
                        if (executeNode__ != null) {
                            CApiTransitions.NativeToPythonNode toJavaNode__ = this.toJavaNode_;
                            if (toJavaNode__ != null) {
                                GilNode gil__ = this.gil_;
                                if (gil__ != null) {
                                    // The inlined helpers keep their state in this node's fields,
                                    // so the target passed here must be this instance.
                                    Node inliningTarget__ = this;
                                    return wrapper.execute(argsArray, inliningTarget__, toNativeNode__, executeNode__, toJavaNode__, INLINED_ERROR_PROFILE_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
                                }
                            }
                        }
                    }
                }
                // Invalidates compiled code before the state word and children change, because
                // compiled code treats those CompilationFinal values as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, argsArray);
            }

            /**
             * Creates each helper, adopts it with insert and publishes it. It then sets bit 0 and
             * performs the same call as the fast path.
             */
            private Object executeAndSpecialize(PyProcsWrapper.GetAttrCombinedWrapper wrapper, Object[] argsArray) throws ArityException {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.insert((CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create()));
                // A null helper would fail the fast path's null checks on every call, so a null
                // factory result is rejected here with a NullPointerException.
                Objects.requireNonNull(toNativeNode__, "Specialization 'execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the node's construction before the field store, so a thread
                // that reads the field as non-null sees a built node. Each of the four children
                // repeats this pattern.
                VarHandle.storeStoreFence();
                this.toNativeNode_ = toNativeNode__;
                CallBinaryMethodNode executeNode__ = this.insert((CallBinaryMethodNode.create()));
                Objects.requireNonNull(executeNode__, "Specialization 'execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.executeNode_ = executeNode__;
                CApiTransitions.NativeToPythonNode toJavaNode__ = this.insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                Objects.requireNonNull(toJavaNode__, "Specialization 'execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode_ = toJavaNode__;
                GilNode gil__ = this.insert((GilNode.create()));
                Objects.requireNonNull(gil__, "Specialization 'execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil_ = gil__;
                // The active bit is written last, after all four children are stored.
                state_0 = state_0 | 0b1 /* add-active execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode) */;
                state_0_ = state_0;
                return wrapper.execute(argsArray, inliningTarget__, toNativeNode__, executeNode__, toJavaNode__, INLINED_ERROR_PROFILE_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
            }

            /**
             * Only one specialization exists, so the cost is UNINITIALIZED while bit 0 is clear
             * and MONOMORPHIC once it is set.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0b0 /* is-single execute(GetAttrCombinedWrapper, Object[], Node, PythonToNativeNewRefNode, CallBinaryMethodNode, NativeToPythonNode, IsBuiltinObjectProfile, TransformExceptionToNativeNode, GilNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        /**
         * DenyReplace keeps this stateless node from being replaced in a tree.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrCombinedWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiverObj) {
                super(receiverObj);
            }

            /**
             * Delegates to the base accepts behind a TruffleBoundary, so the call is kept out of
             * compiled code.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverObj) {
                return super.accepts(receiverObj);
            }

            /**
             * Passes itself as inlining target and the getUncached instance of each helper,
             * including the error profile, in the same order as the Cached path.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverObj, Object... argsArray) throws ArityException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.GetAttrCombinedWrapper wrapper = (PyProcsWrapper.GetAttrCombinedWrapper) receiverObj;
                return wrapper.execute(argsArray, this, CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CallBinaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(),
                                BuiltinClassProfiles.IsBuiltinObjectProfile.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }
        }
    }

    static {
        // Runs when the class is initialized and links InteropLibrary lookups for
        // GetAttrCombinedWrapper to the export above.
        LibraryExport.register(PyProcsWrapper.GetAttrCombinedWrapper.class, new InteropLibraryExports());
    }
}
