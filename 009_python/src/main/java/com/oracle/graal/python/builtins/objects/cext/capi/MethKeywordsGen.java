/*
 * Makes MethKeywords receivers answer the interop messages isExecutable and execute by forwarding
 * each message to the receiver's own methods, together with the helper nodes that its execute
 * needs. A static initializer registers the export. The export then builds one of two libraries. A
 * Cached library keeps its helpers as child nodes and creates them all on the first execute. An
 * Uncached library passes shared uncached helper instances on every call. In the cached library,
 * bit 0 of a state word marks the helpers as ready, and bits 1 and 2 of the same word belong to
 * the inlined keyword-expansion helper.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.TransformExceptionToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.ManagedMethodWrappers.MethKeywords;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.NativeToPythonNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.PythonToNativeNewRefNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.NativeToPythonNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory.PythonToNativeNewRefNodeGen;
import com.oracle.graal.python.nodes.argument.keywords.ExpandKeywordStarargsNode;
import com.oracle.graal.python.nodes.argument.keywords.ExpandKeywordStarargsNodeGen;
import com.oracle.graal.python.nodes.argument.positional.ExecutePositionalStarargsNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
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

/**
 * Holder for the registration only; the private constructor keeps it from being instantiated.
 */
@GeneratedBy(MethKeywords.class)
final class MethKeywordsGen {
    static {
        // Runs once, when the class is initialized, so the export is registered before any
        // InteropLibrary is created for a MethKeywords receiver.
        LibraryExport.register(MethKeywords.class, new InteropLibraryExports());
    }

    private MethKeywordsGen() {
    }

    @GeneratedBy(MethKeywords.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Ties this export to InteropLibrary as the library and MethKeywords as the receiver
            // class.
            super(InteropLibrary.class, MethKeywords.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // Only checked when assertions are enabled; callers must pass a MethKeywords, since
            // the library casts the receiver without a further check.
            assert receiverValue instanceof MethKeywords;
            InteropLibrary uncached = new Uncached(receiverValue);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof MethKeywords;
            return new Cached(receiverValue);
        }

        @GeneratedBy(MethKeywords.class)
        private static final class Cached extends MethodWrapperGen.InteropLibraryExports.Cached {

            /**
             * Binds the updater to state_0_ by name through this class's lookup, so renaming or
             * retyping that field breaks class initialization.
             */
            private static final StateField STATE_0_ExecuteNode__UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * Keyword-expansion helper in inlined form: one static instance shared by every Cached
             * library. It keeps its per-site data in this library's state bits 1 and 2 (offset 1,
             * length 2) and in expandKwargsNode__field1_, which is why execute passes this as the
             * inlining target.
             */
            private static final ExpandKeywordStarargsNode INLINED_EXPAND_KWARGS_NODE_ = ExpandKeywordStarargsNodeGen.inline(InlineTarget.create(ExpandKeywordStarargsNode.class, STATE_0_ExecuteNode__UPDATER.subUpdater(1, 2), ReferenceField.create(MethodHandles.lookup(), "expandKwargsNode__field1_", Node.class)));

            /**
             * Bit 0 is set once every child below has been installed. Bits 1 and 2 are owned by
             * the inlined helper. Because the field is compilation-final, changing it requires the
             * invalidation done before specializing.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child private NativeToPythonNode toJavaNode_;
            @Child private PythonToNativeNewRefNode toSulongNode_;
            @Child private CallNode callNode_;
            @Child private ExecutePositionalStarargsNode posStarargsNode_;
            /**
             * Typed as plain Node because only the inlined helper reads and writes it, through the
             * reference field bound above.
             */
            @Child @UnsafeAccessedField private Node expandKwargsNode__field1_;
            @Child private TransformExceptionToNativeNode transformExceptionToNativeNode_;
            @Child private GilNode gil_;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // No helper nodes are needed, so this does not touch the specialization state.
                return ((MethKeywords) receiverValue).isExecutable();
            }

            @Override
            public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                MethKeywords arg0Value = (MethKeywords) arg0Value_;
                // Reads the state once, so the bit test and the child reads below work on one
                // snapshot.
                int state_0 = state_0_;
                // Tests only bit 0, because bits 1 and 2 can change independently through the
                // inlined helper. Each child is still null-checked, and a null child sends the
                // call to the slow path instead of passing null on.
                if ((state_0 & 0b1) != 0) {
                    NativeToPythonNode toJavaNode__ = toJavaNode_;
                    if (toJavaNode__ != null) {
                        PythonToNativeNewRefNode toSulongNode__ = toSulongNode_;
                        if (toSulongNode__ != null) {
                            CallNode callNode__ = callNode_;
                            if (callNode__ != null) {
                                ExecutePositionalStarargsNode posStarargsNode__ = posStarargsNode_;
                                if (posStarargsNode__ != null) {
                                    TransformExceptionToNativeNode transformExceptionToNativeNode__ = transformExceptionToNativeNode_;
                                    if (transformExceptionToNativeNode__ != null) {
                                        GilNode gil__ = gil_;
                                        if (gil__ != null) {
                                            // This library object is the inlining target, because
                                            // it holds the inlined helper's fields.
                                            Node inliningTarget__ = this;
                                            return arg0Value.execute(arg1Value, inliningTarget__, toJavaNode__, toSulongNode__, callNode__, posStarargsNode__, INLINED_EXPAND_KWARGS_NODE_, transformExceptionToNativeNode__, gil__);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Leaves compiled code and invalidates it, since the slow path changes
                // compilation-final fields that compiled code treats as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Creates the helpers in a fixed order. Each one is adopted into this node with
             * insert, rejected if null, and published only after a store fence. On a repeated run
             * (for example, when two threads race), the fields are simply overwritten with fresh
             * nodes. Declares only ArityException, a narrower throws clause than execute.
             */
            private Object executeAndSpecialize(MethKeywords arg0Value, Object[] arg1Value) throws ArityException {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                NativeToPythonNode toJavaNode__ = insert((NativeToPythonNodeGen.create()));
                Objects.requireNonNull(toJavaNode__, "Specialization 'execute(MethKeywords, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence keeps the node's construction and adoption from being reordered after
                // the field store, so a thread reading the field never sees a half-initialized
                // child.
                VarHandle.storeStoreFence();
                toJavaNode_ = toJavaNode__;
                PythonToNativeNewRefNode toSulongNode__ = insert((PythonToNativeNewRefNodeGen.create()));
                Objects.requireNonNull(toSulongNode__, "Specialization 'execute(MethKeywords, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, TransformExceptionToNativeNode, GilNode)' cache 'toSulongNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                toSulongNode_ = toSulongNode__;
                CallNode callNode__ = insert((CallNode.create()));
                Objects.requireNonNull(callNode__, "Specialization 'execute(MethKeywords, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                callNode_ = callNode__;
                ExecutePositionalStarargsNode posStarargsNode__ = insert((ExecutePositionalStarargsNode.create()));
                Objects.requireNonNull(posStarargsNode__, "Specialization 'execute(MethKeywords, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, TransformExceptionToNativeNode, GilNode)' cache 'posStarargsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                posStarargsNode_ = posStarargsNode__;
                TransformExceptionToNativeNode transformExceptionToNativeNode__ = insert((TransformExceptionToNativeNodeGen.create()));
                Objects.requireNonNull(transformExceptionToNativeNode__, "Specialization 'execute(MethKeywords, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                transformExceptionToNativeNode_ = transformExceptionToNativeNode__;
                GilNode gil__ = insert((GilNode.create()));
                Objects.requireNonNull(gil__, "Specialization 'execute(MethKeywords, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                gil_ = gil__;
                // Sets bit 0 only after all six fields are stored, and ORs it in so the inlined
                // helper's bits 1 and 2 keep their value.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                // Uses the locals just created rather than re-reading the fields, so this call
                // does not depend on another thread's writes.
                return arg0Value.execute(arg1Value, inliningTarget__, toJavaNode__, toSulongNode__, callNode__, posStarargsNode__, INLINED_EXPAND_KWARGS_NODE_, transformExceptionToNativeNode__, gil__);
            }

            @Override
            public NodeCost getCost() {
                // Reports uninitialized until bit 0 is set, and monomorphic afterwards, since only
                // one specialization exists.
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

        /**
         * Library that stores nothing per call site and can be used from any location. Marked so
         * that a node tree may not replace it.
         */
        @GeneratedBy(MethKeywords.class)
        @DenyReplace
        private static final class Uncached extends MethodWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            /**
             * Kept out of partial evaluation; it only delegates to the parent's receiver check.
             */
            @TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                return super.accepts(receiverValue);
            }

            @TruffleBoundary
            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                return ((MethKeywords) receiverValue).isExecutable();
            }

            @TruffleBoundary
            @Override
            public Object execute(Object arg0Value_, Object... arg1Value) throws ArityException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                MethKeywords arg0Value = (MethKeywords) arg0Value_;
                // Passes this library as the inlining target and the uncached singletons of every
                // helper, including the keyword-expansion one, so each call takes the same path
                // with no state to set up.
                return arg0Value.execute(arg1Value, this, NativeToPythonNodeGen.getUncached(), PythonToNativeNewRefNodeGen.getUncached(), CallNode.getUncached(), ExecutePositionalStarargsNode.getUncached(), ExpandKeywordStarargsNode.getUncached(), TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }

        }

    }

}
