/*
 * Connects PyProcsWrapper.LenfuncWrapper to the Truffle InteropLibrary, so an interop execute on
 * the wrapper calls its own execute with every helper node it uses. These are a unary method call,
 * a native-to-Python conversion, exception translation, index and size conversions, a lossy int
 * cast, and raise and GIL nodes. A Cached library per call site creates its four ordinary children
 * on the first call and marks that in bit 0 of state_0_. The four inlined helpers are shared
 * static objects that keep their state in the rest of that int and in reference fields of the
 * Cached instance. An Uncached library passes the uncached form of each helper on every call
 * instead.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.lib.PyNumberAsSizeNode;
import com.oracle.graal.python.lib.PyNumberAsSizeNodeGen;
import com.oracle.graal.python.lib.PyNumberIndexNode;
import com.oracle.graal.python.lib.PyNumberIndexNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.special.CallUnaryMethodNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntLossyNodeGen;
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

@GeneratedBy(PyProcsWrapper.LenfuncWrapper.class)
final class LenfuncWrapperGen {

    static {
        // Runs when the JVM initializes this class; from then on, InteropLibrary lookups for
        // LenfuncWrapper receivers use the export below.
        LibraryExport.register(PyProcsWrapper.LenfuncWrapper.class, new InteropLibraryExports());
    }

    private LenfuncWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.LenfuncWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.LenfuncWrapper.class, false, false, 0);
        }

        /**
         * Returns a library without per-site state; only the assertion checks the receiver type.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.LenfuncWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        /**
         * Each call returns a fresh Cached instance, so children and state bits are not shared
         * between call sites.
         */
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.LenfuncWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.LenfuncWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Field handle on state_0_ from which every inlined helper below is handed a slice of
             * bits.
             */
            private static final InlineSupport.StateField STATE_0_Cached_ExecuteNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Uses bits 1 to 7 (offset 1, length 7) and the array field
             * transformExceptionToNativeNode__field1_ of the node it is called with.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(
                            CExtNodes.TransformExceptionToNativeNode.class,
                            Cached.STATE_0_Cached_ExecuteNode__UPDATER.subUpdater(1, 7),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "transformExceptionToNativeNode__field1_", Object[].class)));
            /**
             * Uses bits 8 to 13 (offset 8, length 6) plus the five Node fields indexNode__field1_
             * to indexNode__field5_.
             */
            private static final PyNumberIndexNode INLINED_INDEX_NODE_ = PyNumberIndexNodeGen.inline(InlineSupport.InlineTarget.create(
                            PyNumberIndexNode.class,
                            Cached.STATE_0_Cached_ExecuteNode__UPDATER.subUpdater(8, 6),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "indexNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "indexNode__field2_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "indexNode__field3_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "indexNode__field4_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "indexNode__field5_", Node.class)));
            /**
             * Uses bits 14 to 24 (offset 14, length 11) and no reference fields, so all of its
             * state lives in the int.
             */
            private static final CastToJavaIntLossyNode INLINED_CAST_LOSSY_ = CastToJavaIntLossyNodeGen.inline(InlineSupport.InlineTarget.create(
                            CastToJavaIntLossyNode.class,
                            Cached.STATE_0_Cached_ExecuteNode__UPDATER.subUpdater(14, 11)));
            /**
             * Uses bits 25 to 29 (offset 25, length 5) plus two Node fields. The layout is bit 0
             * for the flag, then 1–7, 8–13, 14–24 and 25–29, a total of 30 bits, which leaves bits
             * 30 and 31 free. Any new inlined helper or wider slice must fit there, or it would
             * overwrite another helper's state.
             */
            private static final PyNumberAsSizeNode INLINED_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(InlineSupport.InlineTarget.create(
                            PyNumberAsSizeNode.class,
                            Cached.STATE_0_Cached_ExecuteNode__UPDATER.subUpdater(25, 5),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "asSizeNode__field2_", Node.class)));

            /**
             * Bit 0 marks the ordinary children as created; the other bits belong to the inlined
             * helpers. Compilation-final, so any change needs invalidation.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Child private CallUnaryMethodNode executeNode_;
            @Child private CApiTransitions.NativeToPythonNode toJavaNode_;
            @CompilerDirectives.CompilationFinal(dimensions = 1) @InlineSupport.UnsafeAccessedField private Object[] transformExceptionToNativeNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node indexNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node indexNode__field2_;
            @Child @InlineSupport.UnsafeAccessedField private Node indexNode__field3_;
            @Child @InlineSupport.UnsafeAccessedField private Node indexNode__field4_;
            @Child @InlineSupport.UnsafeAccessedField private Node indexNode__field5_;
            /**
             * Same arrangement as the index fields, owned by the inlined size node.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node asSizeNode__field1_;
            @Child @InlineSupport.UnsafeAccessedField private Node asSizeNode__field2_;
            @Child private PRaiseNode raiseNode_;
            @Child private GilNode gil_;

            protected Cached(Object delegate) {
                super(delegate);
            }

            @Override
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.LenfuncWrapper receiverAsserted = (PyProcsWrapper.LenfuncWrapper) receiver;
                int s0_ = this.state_0_;
                // Only the four ordinary children are null-checked; the inlined helpers are static
                // finals that always exist.
                if ((s0_ & 0b1) != 0 /* is-active execute(LenfuncWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, PRaiseNode, GilNode) */  && this.executeNode_ != null && this.toJavaNode_ != null && this.raiseNode_ != null && this.gil_ != null) {
                    return receiverAsserted.execute(arguments, this, executeNode_, toJavaNode_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, INLINED_INDEX_NODE_, INLINED_CAST_LOSSY_, INLINED_AS_SIZE_NODE_, raiseNode_, gil_);
                }
                // Leaves compiled code and invalidates it before state_0_ is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverAsserted, arguments);
            }

            /**
             * Declared long, so a result taken on this path is returned by execute as a boxed
             * Long. The children are created in the order executeNode, toJavaNode, raiseNode, gil,
             * and bit 0 is set only after all four are stored, so the fast path never sees the
             * flag without them.
             */
            private long executeAndSpecialize(PyProcsWrapper.LenfuncWrapper receiverAsserted, Object[] arguments) throws ArityException {
                int s0_ = this.state_0_;
                Node nodeAsserted;
                nodeAsserted = this;
                CallUnaryMethodNode executeNode__ = super.insert((CallUnaryMethodNode.create()));
                executeNode__ = Objects.requireNonNull(executeNode__, "Specialization 'execute(LenfuncWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, PRaiseNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence keeps the construction of each child ordered before its publication,
                // for readers on other threads.
                VarHandle.storeStoreFence();
                this.executeNode_ = executeNode__;
                CApiTransitions.NativeToPythonNode toJavaNode__ = super.insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                toJavaNode__ = Objects.requireNonNull(toJavaNode__, "Specialization 'execute(LenfuncWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, PRaiseNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toJavaNode_ = toJavaNode__;
                PRaiseNode raiseNode__ = super.insert((PRaiseNode.create()));
                raiseNode__ = Objects.requireNonNull(raiseNode__, "Specialization 'execute(LenfuncWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, PRaiseNode, GilNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.raiseNode_ = raiseNode__;
                GilNode gil__ = super.insert((GilNode.create()));
                gil__ = Objects.requireNonNull(gil__, "Specialization 'execute(LenfuncWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, PRaiseNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil_ = gil__;
                // ORs in bit 0 alone, so the bits held by the inlined helpers are preserved.
                s0_ = this.state_0_ = s0_ | 0b1 /* add-active execute(LenfuncWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, PRaiseNode, GilNode) */;
                // Passing this node lets the inlined helpers find their state and reference fields
                // in this instance.
                return receiverAsserted.execute(arguments, nodeAsserted, executeNode__, toJavaNode__, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, INLINED_INDEX_NODE_, INLINED_CAST_LOSSY_, INLINED_AS_SIZE_NODE_, raiseNode__, gil__);
            }

            /**
             * Reports UNINITIALIZED before the first execute and MONOMORPHIC afterwards, since
             * there is a single specialization.
             */
            @Override
            public NodeCost getCost() {
                int s0_ = this.state_0_;
                if ((s0_ & 0b1) == 0 /* is-not-active execute(LenfuncWrapper, Object[], Node, CallUnaryMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, PRaiseNode, GilNode) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

        /**
         * No cached state; it cannot be replaced in the tree, and its calls stay behind a
         * TruffleBoundary.
         */
        @GeneratedBy(PyProcsWrapper.LenfuncWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object delegate) {
                super(delegate);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Performs the same receiver check as the superclass, behind a compilation
                // boundary.
                return super.accepts(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.LenfuncWrapper receiverAsserted = (PyProcsWrapper.LenfuncWrapper) receiver;
                // Every helper is passed in its uncached form, so each call works without nodes
                // kept between calls.
                return receiverAsserted.execute(arguments, this, CallUnaryMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), PyNumberIndexNodeGen.getUncached(), CastToJavaIntLossyNodeGen.getUncached(), PyNumberAsSizeNode.getUncached(), PRaiseNode.getUncached(), GilNode.getUncached());
            }

        }

    }

}
