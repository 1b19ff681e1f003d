/*
 * Registers InteropLibrary exports for PyProcsWrapper.TernaryFunctionWrapper and routes an interop
 * execute call to one of two static methods of its Execute class, chosen by argument count. With
 * exactly three arguments, call runs and receives the arguments plus positional and keyword
 * starargs expansion, a varargs method call, conversions in both directions between native and
 * Python, an exception-to-native transform and a GIL node. Any other count goes to error. The
 * Cached library creates its helper nodes on the first three-argument call and records which cases
 * it has seen in a bit set that it shares with an inlined keyword-expansion node. The Uncached
 * library makes the same choice on each call, using uncached helpers.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.argument.keywords.ExpandKeywordStarargsNode;
import com.oracle.graal.python.nodes.argument.keywords.ExpandKeywordStarargsNodeGen;
import com.oracle.graal.python.nodes.argument.positional.ExecutePositionalStarargsNode;
import com.oracle.graal.python.nodes.call.special.CallVarargsMethodNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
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

@GeneratedBy(PyProcsWrapper.TernaryFunctionWrapper.class)
final class TernaryFunctionWrapperGen {

    static {
        // Runs once at class initialization and links the wrapper class to these exports for the
        // library lookup.
        LibraryExport.register(PyProcsWrapper.TernaryFunctionWrapper.class, new InteropLibraryExports());
    }

    /**
     * Never instantiated; only the static registration and the nested types are used.
     */
    private TernaryFunctionWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.TernaryFunctionWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.TernaryFunctionWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The assert checks the receiver type only when assertions are enabled; execute later
            // casts without checking.
            assert receiver instanceof PyProcsWrapper.TernaryFunctionWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.TernaryFunctionWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.TernaryFunctionWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Bit 0 marks the call case and bit 1 the error case. Bits 2 and 3 belong to the
             * inlined keyword-expansion node, which reaches them through STATE_0_Execute_UPDATER.
             * For that reason every update here ORs bits in rather than overwriting the field, and
             * the field is marked as accessed through the updater.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;

            @Child private ExecutePositionalStarargsNode call_posStarargsNode_;
            /**
             * Storage for the inlined ExpandKeywordStarargsNode. It is read and written only
             * through the ReferenceField inside INLINED_CALL_EXPAND_KWARGS_NODE_, which is why it
             * is typed as a plain Node and never touched directly here.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node call_expandKwargsNode__field1_;
            @Child private CallVarargsMethodNode call_callNode_;
            @Child private CApiTransitions.NativeToPythonNode call_toJavaNode_;
            @Child private CApiTransitions.PythonToNativeNewRefNode call_toNativeNode_;
            @Child private CExtNodes.TransformExceptionToNativeNode call_transformExceptionToNativeNode_;
            @Child private GilNode call_gil_;
            /**
             * Gives inlined nodes bit-level access to state_0_ by looking up the field by its name
             * string, so renaming the field would break this lookup at class initialization.
             */
            private static final InlineSupport.StateField STATE_0_Execute_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One static inlined keyword-expansion instance serves every Cached library. It keeps
             * no per-instance data, and instead reads bits 2 and 3 of state_0_ and the field
             * call_expandKwargsNode__field1_ of the node passed as inlining target. That is why
             * call is given this node as inliningTarget.
             */
            private static final ExpandKeywordStarargsNode INLINED_CALL_EXPAND_KWARGS_NODE_ = ExpandKeywordStarargsNodeGen.inline(InlineSupport.InlineTarget.create(ExpandKeywordStarargsNode.class, STATE_0_Execute_UPDATER.subUpdater(2, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call_expandKwargsNode__field1_", Node.class)));

            protected Cached(Object arg0Value) {
                super(arg0Value);
            }

            @Override
            public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.TernaryFunctionWrapper arg0Value = ((PyProcsWrapper.TernaryFunctionWrapper) arg0Value_);
                // Read once into a local, so both case checks below test the same snapshot of the
                // bits.
                int state_0 = state_0_;
                // Masks off bits 2 and 3 of the inlined node; if neither case bit is set, nothing
                // has been specialized yet and control goes straight to executeAndSpecialize.
                if ((state_0 & 0b11) != 0) {
                    if ((state_0 & 0b1) != 0 /* Is-state_0 call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) */) {
                        ExecutePositionalStarargsNode posStarargsNode__ = this.call_posStarargsNode_;
                        if (posStarargsNode__ != null) {
                            CallVarargsMethodNode callNode__ = this.call_callNode_;
                            if (callNode__ != null) {
                                CApiTransitions.NativeToPythonNode toJavaNode__ = this.call_toJavaNode_;
                                if (toJavaNode__ != null) {
                                    CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.call_toNativeNode_;
                                    if (toNativeNode__ != null) {
                                        CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.call_transformExceptionToNativeNode_;
                                        if (transformExceptionToNativeNode__ != null) {
                                            GilNode gil__ = this.call_gil_;
                                            if (gil__ != null) {
                                                // The arity guard is still checked on every call
                                                // after specialization. For example, with only bit 0
                                                // set, a two-argument call skips this branch, finds
                                                // bit 1 clear below and respecializes.
                                                if (arg1Value.length == 3) {
                                                    // The inlining target must be this node, because the
                                                    // inlined keyword-expansion node keeps its state in
                                                    // this node's fields.
                                                    Node inliningTarget__ = this;
                                                    return PyProcsWrapper.TernaryFunctionWrapper.Execute.call(arg0Value, arg1Value, inliningTarget__, posStarargsNode__, INLINED_CALL_EXPAND_KWARGS_NODE_, callNode__, toJavaNode__, toNativeNode__, transformExceptionToNativeNode__, gil__);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The error case needs no helper nodes and matches any length other than
                    // three, such as 0, 2 or 4.
                    if ((state_0 & 0b10) != 0 /* Is-state_0 error(TernaryFunctionWrapper, Object[]) */) {
                        if (!(arg1Value.length == 3)) {
                            return PyProcsWrapper.TernaryFunctionWrapper.Execute.error(arg0Value, arg1Value);
                        }
                    }
                }
                // Leaves compiled code and invalidates it before the state and children change,
                // since they are CompilationFinal or child fields that the compiler treats as
                // constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Picks the case from the argument count and activates it. State bits accumulate, so a
             * site that has seen both three-argument calls and calls of another length ends with
             * 0b11 in the low bits, and both fast-path branches in execute become live.
             */
            private Object executeAndSpecialize(PyProcsWrapper.TernaryFunctionWrapper arg0Value, Object[] arg1Value) throws ArityException {
                int state_0 = state_0_;
                // Stays null for the error case, which does not use an inlining target.
                Node inliningTarget__ = null;
                if (arg1Value.length == 3) {
                    inliningTarget__ = this;
                    ExecutePositionalStarargsNode posStarargsNode__ = this.insert(ExecutePositionalStarargsNode.create());
                    Objects.requireNonNull(posStarargsNode__, "Specialization 'call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'posStarargsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The store-store fence orders the new node's initializing writes before the
                    // field write that publishes it to threads reading the child.
                    VarHandle.storeStoreFence();
                    this.call_posStarargsNode_ = posStarargsNode__;
                    CallVarargsMethodNode callNode__ = this.insert(CallVarargsMethodNode.create());
                    Objects.requireNonNull(callNode__, "Specialization 'call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_callNode_ = callNode__;
                    CApiTransitions.NativeToPythonNode toJavaNode__ = this.insert(CApiTransitionsFactory.NativeToPythonNodeGen.create());
                    Objects.requireNonNull(toJavaNode__, "Specialization 'call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_toJavaNode_ = toJavaNode__;
                    CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.insert(CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create());
                    Objects.requireNonNull(toNativeNode__, "Specialization 'call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_toNativeNode_ = toNativeNode__;
                    CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    Objects.requireNonNull(transformExceptionToNativeNode__, "Specialization 'call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_transformExceptionToNativeNode_ = transformExceptionToNativeNode__;
                    GilNode gil__ = this.insert(GilNode.create());
                    Objects.requireNonNull(gil__, "Specialization 'call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.call_gil_ = gil__;
                    // Bit 0 is set only after all five separately stored children are published,
                    // so execute finds them once it sees the bit; the inlined node needs no child
                    // of its own here.
                    state_0 = state_0 | 0b1;
                    state_0_ = state_0;
                    // The first three-argument call gets its result directly with the children
                    // just created.
                    return PyProcsWrapper.TernaryFunctionWrapper.Execute.call(arg0Value, arg1Value, inliningTarget__, posStarargsNode__, INLINED_CALL_EXPAND_KWARGS_NODE_, callNode__, toJavaNode__, toNativeNode__, transformExceptionToNativeNode__, gil__);
                }
                // Any length other than three sets bit 1 and goes to error without creating helper
                // nodes, so a site that only ever sees wrong arity keeps its call children null.
                if (!(arg1Value.length == 3)) {
                    state_0 = state_0 | 0b10;
                    state_0_ = state_0;
                    return PyProcsWrapper.TernaryFunctionWrapper.Execute.error(arg0Value, arg1Value);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * With the low two bits zero the result is UNINITIALIZED. Otherwise x & (x - 1) clears
             * the lowest set bit: it gives zero for 0b01 or 0b10, where exactly one case is
             * active, hence MONOMORPHIC, and 2 for 0b11, hence POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & 0b11 & (state_0 & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }
        /**
         * Used where no cached node is kept; DenyReplace stops this shared node from being
         * replaced inside a node tree.
         */
        @GeneratedBy(PyProcsWrapper.TernaryFunctionWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object arg0Value) {
                super(arg0Value);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0Value) {
                return super.accepts(arg0Value);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0Value_, Object... arg1Value) throws ArityException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.TernaryFunctionWrapper arg0Value = ((PyProcsWrapper.TernaryFunctionWrapper) arg0Value_);
                // Exactly three arguments select call; for example, a two-argument array skips
                // this branch and goes to error below.
                if (arg1Value.length == 3) {
                    return PyProcsWrapper.TernaryFunctionWrapper.Execute.call(arg0Value, arg1Value, this, ExecutePositionalStarargsNode.getUncached(), ExpandKeywordStarargsNode.getUncached(), CallVarargsMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
                }
                if (!(arg1Value.length == 3)) {
                    return PyProcsWrapper.TernaryFunctionWrapper.Execute.error(arg0Value, arg1Value);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

        }
    }
}
