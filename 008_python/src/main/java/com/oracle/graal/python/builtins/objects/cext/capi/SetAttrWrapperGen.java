/*
 * Supplies the InteropLibrary execute message for SetAttrWrapper receivers by handing the argument
 * array to the wrapper's execute method along with helper nodes, an inlined condition profile and
 * an inlined exception node. A static initializer registers the export, which yields a
 * per-call-site Cached node or a stateless Uncached one. The Cached node creates three child nodes
 * on its first call and then sets bit 0 of state_0_. Both inlined helpers keep their state in
 * higher bits of that same int, so one word carries the activation flag and both helpers' state.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.PyProcsWrapper.SetAttrWrapper;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.NativeToPythonNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.call.special.CallTernaryMethodNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
@SuppressWarnings("javadoc")
final class SetAttrWrapperGen {

    private SetAttrWrapperGen() {
    }

    static {
        // Runs on class load, so later InteropLibrary lookups for a SetAttrWrapper receiver find
        // the implementations below.
        LibraryExport.register(PyProcsWrapper.SetAttrWrapper.class, new InteropLibraryExports());
    }

    @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.SetAttrWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // With assertions enabled, this catches a receiver of another class reaching this
            // export.
            assert receiver instanceof PyProcsWrapper.SetAttrWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SetAttrWrapper;
            // Each request gets a fresh Cached node with its own children and state.
            return new Cached(receiver);
        }

        /**
         * Overrides only execute and getCost; all other messages are inherited.
         */
        @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Null until the first call inserts them; any null here sends execute down the slow
             * path.
             */
            @Child private CallTernaryMethodNode callTernaryMethodNode_;
            @Child private NativeToPythonNode toJavaNode_;
            @Child private GilNode gil_;
            /**
             * Gives inlined helpers direct access to bit ranges of state_0_.
             */
            private static final InlineSupport.StateField STATE_0_ExecuteNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The profile's state is the slice of state_0_ starting at bit 1, right after the
             * activation bit 0.
             */
            private static final InlinedConditionProfile INLINED_ARITY_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_ExecuteNode__UPDATER.subUpdater(1, 2)));
            /**
             * The exception node's slice starts at bit 3, after the profile's bits, and its
             * references live in transformExceptionToNativeNode__field1_; keeping the slices apart
             * stops the helpers from corrupting each other's state.
             */
            private static final TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(TransformExceptionToNativeNode.class, STATE_0_ExecuteNode__UPDATER.subUpdater(3, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "transformExceptionToNativeNode__field1_", Object[].class)));

            /**
             * Bit 0 is the activation flag; bits from 1 upward belong to the inlined profile and
             * exception node, so any write must preserve them.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Looked up by name through the ReferenceField above; the field name must stay as
             * written.
             */
            @CompilationFinal(dimensions = 1) @UnsafeAccessedField private Object[] transformExceptionToNativeNode__field1_;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public Object execute(Object receiver, Object... arg0) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                SetAttrWrapper this_ = (SetAttrWrapper) receiver;
                int state_0 = state_0_;
                // Fast path only when bit 0 is set and all three children are present; otherwise
                // execution falls to the slow path below.
                if ((state_0 & 0b1) != 0 /* is-active execute(SetAttrWrapper, Object[], Node, CallTernaryMethodNode, NativeToPythonNode, InlinedConditionProfile, TransformExceptionToNativeNode, GilNode) */) {
                    CallTernaryMethodNode callTernaryMethodNode__ = callTernaryMethodNode_;
                    if (callTernaryMethodNode__ != null) {
                        NativeToPythonNode toJavaNode__ = toJavaNode_;
                        if (toJavaNode__ != null) {
                            GilNode gil__ = gil_;
                            if (gil__ != null) {
                                // Passing this node lets both inlined helpers locate their bits
                                // and array field here.
                                Node inliningTarget__ = this;
                                return this_.execute(arg0, inliningTarget__, callTernaryMethodNode__, toJavaNode__, INLINED_ARITY_PROFILE_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
                            }
                        }
                    }
                }
                // Leaves compiled code and invalidates it, since the node's state is about to
                // change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(this_, arg0);
            }

            /**
             * Creates, inserts and publishes each child, then sets the activation bit and makes
             * the call. The wrapper's result is an int here, which execute boxes when it returns
             * it as Object.
             */
            private int executeAndSpecialize(SetAttrWrapper this_, Object[] arg0) throws ArityException {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                CallTernaryMethodNode callTernaryMethodNode__ = (CallTernaryMethodNode) this.insert((CallTernaryMethodNode) CallTernaryMethodNode.create());
                // A cache initializer returning null fails at once with this message instead of
                // leaving a child that blocks the fast path forever.
                Objects.requireNonNull(callTernaryMethodNode__, "Specialization 'execute(SetAttrWrapper, Object[], Node, CallTernaryMethodNode, NativeToPythonNode, InlinedConditionProfile, TransformExceptionToNativeNode, GilNode)' cache 'callTernaryMethodNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Orders the node's construction before its publication in the field, so other
                // threads never see a partly built child.
                VarHandle.storeStoreFence();
                callTernaryMethodNode_ = callTernaryMethodNode__;
                NativeToPythonNode toJavaNode__ = (NativeToPythonNode) this.insert((NativeToPythonNode) CApiTransitionsFactory.NativeToPythonNodeGen.create());
                Objects.requireNonNull(toJavaNode__, "Specialization 'execute(SetAttrWrapper, Object[], Node, CallTernaryMethodNode, NativeToPythonNode, InlinedConditionProfile, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                toJavaNode_ = toJavaNode__;
                GilNode gil__ = (GilNode) this.insert((GilNode) GilNode.create());
                Objects.requireNonNull(gil__, "Specialization 'execute(SetAttrWrapper, Object[], Node, CallTernaryMethodNode, NativeToPythonNode, InlinedConditionProfile, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                gil_ = gil__;
                // Set only after the three children are stored; OR-ing keeps the profile and
                // exception node bits intact.
                state_0 = state_0 | 0b1 /* add-active execute(SetAttrWrapper, Object[], Node, CallTernaryMethodNode, NativeToPythonNode, InlinedConditionProfile, TransformExceptionToNativeNode, GilNode) */;
                state_0_ = state_0;
                // The first call reuses the local node references instead of reading the fields
                // back.
                return this_.execute(arg0, inliningTarget__, callTernaryMethodNode__, toJavaNode__, INLINED_ARITY_PROFILE_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
            }

            @Override
            public NodeCost getCost() {
                // UNINITIALIZED until bit 0 is set, MONOMORPHIC afterwards, as only one
                // specialization exists.
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active execute(SetAttrWrapper, Object[], Node, CallTernaryMethodNode, NativeToPythonNode, InlinedConditionProfile, TransformExceptionToNativeNode, GilNode) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

        @GeneratedBy(PyProcsWrapper.SetAttrWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // Same check as the superclass, kept out of compiled code by the TruffleBoundary.
                return super.accepts(receiver);
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver, Object... arg0) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                SetAttrWrapper this_ = (SetAttrWrapper) receiver;
                // Every helper comes from getUncached, including the condition profile, so nothing
                // is recorded between calls.
                return this_.execute(arg0, this, CallTernaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), InlinedConditionProfile.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }
        }
    }
}
