/*
 * Supplies the InteropLibrary execute message for RichcmpFunctionWrapper receivers by forwarding
 * the argument array to the wrapper's own execute method together with a fixed set of helper
 * nodes. A static initializer registers the export, which hands out either a Cached node bound to
 * one call site or an Uncached node. The Cached node creates its four child nodes on the first
 * call, stores them, and then sets bit 0 of state_0_; later calls check that bit and the children
 * and go straight to the wrapper. The Uncached node fetches uncached helpers on every call and
 * keeps no state.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.PyProcsWrapper.RichcmpFunctionWrapper;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.NativeToPythonNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.PythonToNativeNewRefNode;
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

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.RichcmpFunctionWrapper.class)
@SuppressWarnings("javadoc")
final class RichcmpFunctionWrapperGen {

    private RichcmpFunctionWrapperGen() {
    }

    static {
        // Runs when the class loads; after it, InteropLibrary lookups for a RichcmpFunctionWrapper
        // receiver resolve to the Cached and Uncached implementations below.
        LibraryExport.register(PyProcsWrapper.RichcmpFunctionWrapper.class, new InteropLibraryExports());
    }

    @GeneratedBy(PyProcsWrapper.RichcmpFunctionWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.RichcmpFunctionWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The assertion, active only with assertions enabled, catches a receiver of another
            // class reaching this export.
            assert receiver instanceof PyProcsWrapper.RichcmpFunctionWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.RichcmpFunctionWrapper;
            // A new Cached node is built for each request, so each call site holds its own
            // children and state bits.
            return new Cached(receiver);
        }

        /**
         * Only execute and getCost are overridden; every other message comes from the superclass.
         */
        @GeneratedBy(PyProcsWrapper.RichcmpFunctionWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * These children stay null until executeAndSpecialize first inserts them, and the fast
             * path treats any null as not yet specialized.
             */
            @Child private NativeToPythonNode toJavaNode_;
            @Child private CallTernaryMethodNode callNode_;
            @Child private PythonToNativeNewRefNode toNativeNode_;
            @Child private GilNode gil_;
            /**
             * Lets inlined nodes read and write bit ranges of state_0_ in place, so their state
             * lives in this node rather than in separate nodes.
             */
            private static final InlineSupport.StateField STATE_0_ExecuteNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Static and shared by every Cached instance, yet it holds no data itself: its state
             * sits in the slice of state_0_ beginning at bit 1, clear of the activation bit 0, and
             * its references in transformExceptionToNativeNode__field1_, both reached through the
             * inlining target passed to it.
             */
            private static final TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(TransformExceptionToNativeNode.class, STATE_0_ExecuteNode__UPDATER.subUpdater(1, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "transformExceptionToNativeNode__field1_", Object[].class)));

            /**
             * Bit 0 marks the one specialization as active; higher bits belong to the inlined
             * exception node, so updates OR in bits rather than overwrite the word.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Found only by name through the ReferenceField above, so renaming it breaks that
             * lookup.
             */
            @CompilationFinal(dimensions = 1) @UnsafeAccessedField private Object[] transformExceptionToNativeNode__field1_;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public Object execute(Object receiver, Object... arg0) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                // The receiver must be one this library accepts, and the node must already be
                // adopted into a tree before it runs.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                RichcmpFunctionWrapper this_ = (RichcmpFunctionWrapper) receiver;
                int state_0 = state_0_;
                // Taken only when bit 0 is set and all four children are non-null; if any is
                // missing, control falls through to specialization.
                if ((state_0 & 0b1) != 0 /* is-active execute(RichcmpFunctionWrapper, Object[], Node, NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) */) {
                    NativeToPythonNode toJavaNode__ = toJavaNode_;
                    if (toJavaNode__ != null) {
                        CallTernaryMethodNode callNode__ = callNode_;
                        if (callNode__ != null) {
                            PythonToNativeNewRefNode toNativeNode__ = toNativeNode_;
                            if (toNativeNode__ != null) {
                                GilNode gil__ = gil_;
                                if (gil__ != null) {
                                    // The node itself is the inlining target, so the inlined
                                    // exception node finds its state bits and array field on this
                                    // instance.
                                    Node inliningTarget__ = this;
                                    return this_.execute(arg0, inliningTarget__, toJavaNode__, callNode__, toNativeNode__, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
                                }
                            }
                        }
                    }
                }
                // Reaching here means the node is not yet specialized; leaving compiled code and
                // invalidating it lets it be recompiled with the new state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(this_, arg0);
            }

            /**
             * Entered while bit 0 is clear: creates and inserts each child in a fixed order, sets
             * the bit, and then makes the call. Among checked exceptions only ArityException can
             * escape.
             */
            private Object executeAndSpecialize(RichcmpFunctionWrapper this_, Object[] arg0) throws ArityException {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                NativeToPythonNode toJavaNode__ = (NativeToPythonNode) this.insert((NativeToPythonNode) CApiTransitionsFactory.NativeToPythonNodeGen.create());
                // A null from the cache initializer raises NullPointerException with this message
                // instead of leaving a null child that would keep the fast path from ever being
                // taken.
                Objects.requireNonNull(toJavaNode__, "Specialization 'execute(RichcmpFunctionWrapper, Object[], Node, NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the new node's initializing writes before the field write, so a
                // thread that sees the field sees a fully built node.
                VarHandle.storeStoreFence();
                toJavaNode_ = toJavaNode__;
                CallTernaryMethodNode callNode__ = (CallTernaryMethodNode) this.insert((CallTernaryMethodNode) CallTernaryMethodNode.create());
                Objects.requireNonNull(callNode__, "Specialization 'execute(RichcmpFunctionWrapper, Object[], Node, NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                callNode_ = callNode__;
                PythonToNativeNewRefNode toNativeNode__ = (PythonToNativeNewRefNode) this.insert((PythonToNativeNewRefNode) CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create());
                Objects.requireNonNull(toNativeNode__, "Specialization 'execute(RichcmpFunctionWrapper, Object[], Node, NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                toNativeNode_ = toNativeNode__;
                GilNode gil__ = (GilNode) this.insert((GilNode) GilNode.create());
                Objects.requireNonNull(gil__, "Specialization 'execute(RichcmpFunctionWrapper, Object[], Node, NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                gil_ = gil__;
                // Set only after all four children are stored; the OR keeps the exception node's
                // bits that share this word.
                state_0 = state_0 | 0b1 /* add-active execute(RichcmpFunctionWrapper, Object[], Node, NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) */;
                state_0_ = state_0;
                // The first call passes the freshly created nodes directly rather than re-reading
                // the fields.
                return this_.execute(arg0, inliningTarget__, toJavaNode__, callNode__, toNativeNode__, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // Reports UNINITIALIZED until bit 0 is set and MONOMORPHIC after it, since there
                // is only the one specialization.
                if ((state_0 & 0b1) == 0 /* is-not-active execute(RichcmpFunctionWrapper, Object[], Node, NativeToPythonNode, CallTernaryMethodNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }

        @GeneratedBy(PyProcsWrapper.RichcmpFunctionWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                return super.accepts(receiver);
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver, Object... arg0) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                RichcmpFunctionWrapper this_ = (RichcmpFunctionWrapper) receiver;
                // Same forwarding as the Cached fast path, with this node as inlining target and
                // helpers obtained through getUncached on each call.
                return this_.execute(arg0, this, CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CallTernaryMethodNode.getUncached(), CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }
        }
    }
}
