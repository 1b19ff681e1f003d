/*
 * Lets interop calls to execute on a PyProcsWrapper.TernaryFunctionWrapper reach one of two static
 * methods in its Execute class, chosen by the number of arguments. With exactly three arguments,
 * Execute.call receives nodes to expand positional and keyword star-arguments, perform a varargs
 * method call, convert values between native and Python, turn exceptions into native errors and
 * hold the GIL. With any other count, Execute.error receives just the wrapper and the arguments.
 * The static block registers InteropLibraryExports for the wrapper class. Cached records which
 * branches it has seen in bits 0 and 1 of state_0_, and two inlined helper nodes share the higher
 * bits. Uncached picks the branch afresh on each call.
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
@SuppressWarnings("unused")
final class TernaryFunctionWrapperGen {

    /**
     * Private so the holder is never instantiated; it exists for the static registration.
     */
    private TernaryFunctionWrapperGen() {
    }

    static {
        // Runs at class initialization, so from then on libraries for a TernaryFunctionWrapper
        // receiver come from InteropLibraryExports.
        LibraryExport.register(PyProcsWrapper.TernaryFunctionWrapper.class, new InteropLibraryExports());
    }

    @GeneratedBy(PyProcsWrapper.TernaryFunctionWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        @Override
        protected InteropLibrary createUncached(Object receiverObject) {
            assert receiverObject instanceof PyProcsWrapper.TernaryFunctionWrapper;
            InteropLibrary uncached = new Uncached(receiverObject);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverObject) {
            assert receiverObject instanceof PyProcsWrapper.TernaryFunctionWrapper;
            return new InteropLibraryExports.Cached(receiverObject);
        }

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.TernaryFunctionWrapper.class, false, false, 0);
        }

        @GeneratedBy(PyProcsWrapper.TernaryFunctionWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            @Override
            public Object execute(Object arg0Value, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.TernaryFunctionWrapper arg0Value_ = (PyProcsWrapper.TernaryFunctionWrapper) arg0Value;
                // State is read once, so every guard below tests the same value.
                int state = state_0_;
                // When neither bit 0 nor bit 1 is set, no specialization is installed yet and both
                // tests are skipped in favour of specializing.
                if ((state & 0b11) != 0 /* is-state_0 call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) || is-state_0 error(TernaryFunctionWrapper, Object[]) */) {
                    // The call path needs bit 0, all five child nodes present and exactly three
                    // arguments. The length is re-checked on every call because one call site can
                    // see different counts.
                    if ((state & 0b1) != 0 /* is-state_0 call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) */) {
                        ExecutePositionalStarargsNode posStarargsNode_ = this.callPosStarargsNode;
                        if (posStarargsNode_ != null) {
                            CallVarargsMethodNode callNode_ = this.callNode;
                            if (callNode_ != null) {
                                CApiTransitions.NativeToPythonNode toJavaNode_ = this.callToJavaNode;
                                if (toJavaNode_ != null) {
                                    CApiTransitions.PythonToNativeNewRefNode toNativeNode_ = this.callToNativeNode;
                                    if (toNativeNode_ != null) {
                                        GilNode gil_ = this.callGil;
                                        if (gil_ != null) {
                                            // Worked case: with bit 0 set and a call carrying two
                                            // arguments, this test fails and control moves to the
                                            // bit 1 check. If bit 1 is still clear, specialization
                                            // installs the error path as well.
                                            if (args.length == 3) {
                                                // This node is the inlining target for the two
                                                // static inlined nodes, which read and write their
                                                // bits and references in this instance.
                                                return PyProcsWrapper.TernaryFunctionWrapper.Execute.call(arg0Value_, args, this, posStarargsNode_, INLINED_CALL_EXPAND_KWARGS_NODE, callNode_, toJavaNode_, toNativeNode_, INLINED_CALL_TRANSFORM_EXCEPTION_TO_NATIVE_NODE, gil_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The error path is taken only when its bit is set and the count is anything
                    // other than three.
                    if ((state & 0b10) != 0 /* is-state_0 error(TernaryFunctionWrapper, Object[]) */) {
                        if (args.length != 3) {
                            return PyProcsWrapper.TernaryFunctionWrapper.Execute.error(arg0Value_, args);
                        }
                    }
                }
                // Invalidation happens before any compilation-final state or child changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_, args);
            }

            /**
             * Chooses by argument count. For three arguments it creates, adopts and
             * fence-publishes the five child nodes (the keyword expander is inlined, so none is
             * created for it), sets bit 0 and calls. Any other count sets bit 1 and calls error
             * without creating any nodes.
             */
            private Object executeAndSpecialize(PyProcsWrapper.TernaryFunctionWrapper arg0Value, Object[] args) throws ArityException {
                int state = state_0_;
                Node inliningTarget = null;
                // Each child store is preceded by a store-store fence, so a thread reading the
                // field sees the node fully built.
                if (args.length == 3) {
                    inliningTarget = this;
                    ExecutePositionalStarargsNode posStarargsNode_ = insert((ExecutePositionalStarargsNode.create()));
                    Objects.requireNonNull(posStarargsNode_, "Specialization 'call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'posStarargsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.callPosStarargsNode = posStarargsNode_;
                    CallVarargsMethodNode callNode_ = insert((CallVarargsMethodNode.create()));
                    Objects.requireNonNull(callNode_, "Specialization 'call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.callNode = callNode_;
                    CApiTransitions.NativeToPythonNode toJavaNode_ = insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                    Objects.requireNonNull(toJavaNode_, "Specialization 'call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.callToJavaNode = toJavaNode_;
                    CApiTransitions.PythonToNativeNewRefNode toNativeNode_ = insert((CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create()));
                    Objects.requireNonNull(toNativeNode_, "Specialization 'call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.callToNativeNode = toNativeNode_;
                    GilNode gil_ = insert((GilNode.create()));
                    Objects.requireNonNull(gil_, "Specialization 'call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.callGil = gil_;
                    // Bit 0 is set only after all child fields are stored; bits already set, such
                    // as bit 1, are kept.
                    state = state | 0b1 /* add-state_0 call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) */;
                    state_0_ = state;
                    return PyProcsWrapper.TernaryFunctionWrapper.Execute.call(arg0Value, args, inliningTarget, posStarargsNode_, INLINED_CALL_EXPAND_KWARGS_NODE, callNode_, toJavaNode_, toNativeNode_, INLINED_CALL_TRANSFORM_EXCEPTION_TO_NATIVE_NODE, gil_);
                } else if (args.length != 3) {
                    // The error branch needs no nodes, so recording bit 1 is all that is required
                    // before the call.
                    state = state | 0b10 /* add-state_0 error(TernaryFunctionWrapper, Object[]) */;
                    state_0_ = state;
                    return PyProcsWrapper.TernaryFunctionWrapper.Execute.error(arg0Value, args);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{arg0Value, args});
            }

            /**
             * UNINITIALIZED when neither bit is set, MONOMORPHIC when exactly one is set,
             * POLYMORPHIC when both are.
             */
            @Override
            public NodeCost getCost() {
                int state = state_0_;
                if ((state & 0b11) == 0 /* is-not-state_0 call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) && is-not-state_0 error(TernaryFunctionWrapper, Object[]) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so the result is zero only if at most
                    // one bit was set. For 0b01 it gives 0b01 & 0b00 = 0, which is MONOMORPHIC;
                    // for 0b11 it gives 0b11 & 0b10 = 0b10, which is POLYMORPHIC.
                    if ((state & 0b11 & (state & 0b11) - 1) == 0 /* is-single-state_0 call(TernaryFunctionWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, PythonToNativeNewRefNode, TransformExceptionToNativeNode, GilNode) || error(TernaryFunctionWrapper, Object[]) */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Handle on state_0_ used to carve out bit ranges for the inlined nodes.
             */
            private static final InlineSupport.StateField EXECUTE_STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The keyword star-argument expander is inlined into bits 2 and 3 (offset 2, length
             * 2), just above the two specialization bits. Its node reference lives in
             * call_expandKwargsNode__field1_.
             */
            private static final ExpandKeywordStarargsNode INLINED_CALL_EXPAND_KWARGS_NODE = ExpandKeywordStarargsNodeGen.inline(InlineSupport.InlineTarget.create(ExpandKeywordStarargsNode.class, EXECUTE_STATE_UPDATER
                            .subUpdater(2, 2),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call_expandKwargsNode__field1_", Node.class)));
            /**
             * The exception transformer is inlined into bits 4 to 10 (offset 4, length 7), above
             * the expander's range so the two never overlap. Its reference lives in
             * call_transformExceptionToNativeNode__field1_.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_CALL_TRANSFORM_EXCEPTION_TO_NATIVE_NODE = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(
                            CExtNodes.TransformExceptionToNativeNode.class, EXECUTE_STATE_UPDATER.subUpdater(4, 7),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "call_transformExceptionToNativeNode__field1_", Object[].class)));

            /**
             * Layout: bit 0 is the call specialization, bit 1 the error specialization, bits 2 to
             * 3 the inlined keyword expander and bits 4 to 10 the inlined exception transformer.
             */
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int state_0_;
            @Child
            private ExecutePositionalStarargsNode callPosStarargsNode;
            /**
             * Reference slot of the inlined keyword expander. It is a Child because it holds a
             * node that must be adopted into this tree.
             */
            @Child
            @InlineSupport.UnsafeAccessedField
            private Node call_expandKwargsNode__field1_;
            @Child
            private CallVarargsMethodNode callNode;
            @Child
            private CApiTransitions.NativeToPythonNode callToJavaNode;
            @Child
            private CApiTransitions.PythonToNativeNewRefNode callToNativeNode;
            /**
             * Reference slot of the inlined exception transformer; dimensions = 1 makes the array
             * elements compilation-final too.
             */
            @CompilerDirectives.CompilationFinal(dimensions = 1)
            @InlineSupport.UnsafeAccessedField
            private Object[] call_transformExceptionToNativeNode__field1_;
            @Child
            private GilNode callGil;

            protected Cached(Object arg0Value) {
                super(arg0Value);
            }

        }

        @GeneratedBy(PyProcsWrapper.TernaryFunctionWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object arg0Value, Object... args) throws ArityException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.TernaryFunctionWrapper arg0Value_ = (PyProcsWrapper.TernaryFunctionWrapper) arg0Value;
                {
                    // The same count test as the cached path, made on every call. Three arguments
                    // use the uncached singletons, with this node as the inlining target; any
                    // other count goes to error.
                    if (args.length == 3) {
                        return PyProcsWrapper.TernaryFunctionWrapper.Execute.call(arg0Value_, args, this, ExecutePositionalStarargsNode.getUncached(), ExpandKeywordStarargsNode.getUncached(), CallVarargsMethodNode.getUncached(),
                                        CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(),
                                        GilNode.getUncached());
                    } else if (args.length != 3) {
                        return PyProcsWrapper.TernaryFunctionWrapper.Execute.error(arg0Value_, args);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{arg0Value_, args});
                }
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object arg0Value) {
                // Only delegates to the parent, but is kept behind a boundary like execute.
                return super.accepts(arg0Value);
            }

            protected Uncached(Object receiverObject) {
                super(receiverObject);
            }

        }

    }

}
