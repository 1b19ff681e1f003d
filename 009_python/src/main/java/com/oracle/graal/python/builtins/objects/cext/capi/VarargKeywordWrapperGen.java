/*
 * Exposes the interop execute message for PyProcsWrapper.VarargKeywordWrapper objects through
 * Truffle's library system, and registers that export when the class is loaded. A call with
 * exactly three arguments goes to Execute.init, together with the nodes it needs to convert values
 * to native, to spread positional and keyword star-arguments, to make the varargs call, to convert
 * the result back, to turn exceptions into native errors, and to hold the GIL. Any other argument
 * count goes to Execute.error. The uncached variant passes shared uncached nodes and runs behind
 * TruffleBoundary. The cached variant creates and adopts its child nodes on the first
 * three-argument call, and it records the paths taken in bits of state_0_, which drive both its
 * fast path and getCost.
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
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.VarargKeywordWrapper.class)
@SuppressWarnings("javadoc")
final class VarargKeywordWrapperGen {

    /**
     * Never instantiated; the enclosing class exists only to hold the export types and the static
     * registration block below.
     */
    private VarargKeywordWrapperGen() {
    }

    static {
        // Runs once per class initialization, so InteropLibrary lookups for VarargKeywordWrapper
        // receivers resolve to these exports rather than only the parent wrapper's.
        LibraryExport.register(PyProcsWrapper.VarargKeywordWrapper.class, new InteropLibraryExports());
    }

    @GeneratedBy(PyProcsWrapper.VarargKeywordWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.VarargKeywordWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The assertion only runs with assertions enabled; in production a wrong receiver
            // would surface later as a ClassCastException in execute.
            assert receiver instanceof PyProcsWrapper.VarargKeywordWrapper;
            Uncached uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.VarargKeywordWrapper;
            return new Cached(receiver);
        }

        @DenyReplace
        @GeneratedBy(PyProcsWrapper.VarargKeywordWrapper.class)
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                // Delegates unchanged but sits behind TruffleBoundary, so compiled callers make a
                // real call instead of inlining the parent's check.
                return super.accepts(receiver);
            }

            @TruffleBoundary
            @Override
            public Object execute(Object receiver_, Object... args) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.VarargKeywordWrapper receiver = (PyProcsWrapper.VarargKeywordWrapper) receiver_;
                // Passing this as the inlining target lets init run its inlined helpers without a
                // cached parent; every helper is the uncached singleton, so no state is kept
                // between calls.
                if (args.length == 3) {
                    return PyProcsWrapper.VarargKeywordWrapper.Execute.init(receiver, args, this, CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), ExecutePositionalStarargsNode.getUncached(),
                                    ExpandKeywordStarargsNode.getUncached(), CallVarargsMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(),
                                    CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
                }
                // Any count other than three, for example two or four, is handed to error with the
                // original array; execute declares ArityException for this path.
                if (args.length != 3) {
                    return PyProcsWrapper.VarargKeywordWrapper.Execute.error(receiver, args);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, receiver, args);
            }
        }

        /**
         * Per-call-site variant whose child nodes are created lazily and whose state bits select
         * between init and error without re-checking everything on the slow path.
         */
        @GeneratedBy(PyProcsWrapper.VarargKeywordWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Stays null until the first three-argument call has run executeAndSpecialize; the
             * fast path treats null as "not yet specialized".
             */
            @Node.Child private CApiTransitions.PythonToNativeNewRefNode init_toNativeNode_;
            @Node.Child private ExecutePositionalStarargsNode init_posStarargsNode_;
            /**
             * Backing child slot for the inlined keyword-expansion node, reached through the
             * ReferenceField built below rather than by direct field access, hence
             * UnsafeAccessedField.
             */
            @Node.Child @UnsafeAccessedField private Node init_expandKwargsNode__field1_;
            @Node.Child private CallVarargsMethodNode init_callNode_;
            @Node.Child private CApiTransitions.NativeToPythonNode init_toJavaNode_;
            @Node.Child private CExtNodes.TransformExceptionToNativeNode init_transformExceptionToNativeNode_;
            @Node.Child private GilNode init_gil_;

            /**
             * Wraps state_0_ so the inlined keyword-expansion node can keep its own flags in a
             * slice of the same int.
             */
            private static final InlineSupport.StateField STATE_0_Execute_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * subUpdater(2, 2) hands bits 2 and 3 of state_0_ to the inlined node, leaving bits 0
             * and 1 for this export's two paths; one static instance serves every Cached object
             * because its state lives in each object's fields.
             */
            private static final ExpandKeywordStarargsNode INLINED_INIT_EXPAND_KWARGS_NODE_ = ExpandKeywordStarargsNodeGen.inline(InlineSupport.InlineTarget.create(ExpandKeywordStarargsNode.class, STATE_0_Execute_UPDATER.subUpdater(2, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init_expandKwargsNode__field1_", Node.class)));

            /**
             * Bit 0 marks init as active and bit 1 marks error as active; CompilationFinal lets
             * compiled code fold these checks, which is why every change first goes through
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.VarargKeywordWrapper receiver = (PyProcsWrapper.VarargKeywordWrapper) receiver_;
                // Read once into a local so all checks below see one snapshot, even if another
                // thread updates the field meanwhile.
                int state_0 = state_0_;
                // Skips straight to specialization when neither path bit is set, which is the
                // state of a fresh instance.
                if ((state_0 & 0b11) != 0 /* is-active init(VarargKeywordWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) || error(VarargKeywordWrapper, Object[]) */) {
                    if ((state_0 & 0b1) != 0 /* is-active init(VarargKeywordWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */) {
                        CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.init_toNativeNode_;
                        // The nested null checks guard against seeing the state bit before every
                        // child field is visible; any null falls through to the slow path instead
                        // of failing.
                        if (toNativeNode__ != null) {
                            ExecutePositionalStarargsNode posStarargsNode__ = this.init_posStarargsNode_;
                            if (posStarargsNode__ != null) {
                                CallVarargsMethodNode callNode__ = this.init_callNode_;
                                if (callNode__ != null) {
                                    CApiTransitions.NativeToPythonNode toJavaNode__ = this.init_toJavaNode_;
                                    if (toJavaNode__ != null) {
                                        CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.init_transformExceptionToNativeNode_;
                                        if (transformExceptionToNativeNode__ != null) {
                                            GilNode gil__ = this.init_gil_;
                                            // The length is re-checked because bit 0 only says
                                            // init has been used before; after a three-argument
                                            // call, a two-argument call still lands here with bit
                                            // 0 set and must go on to the error check.
                                            if (gil__ != null && args.length == 3) {
                                                Node inliningTarget__ = this;
                                                return PyProcsWrapper.VarargKeywordWrapper.Execute.init(receiver, args, inliningTarget__, toNativeNode__, posStarargsNode__, INLINED_INIT_EXPAND_KWARGS_NODE_, callNode__, toJavaNode__, transformExceptionToNativeNode__, gil__);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Both bits can be set at once, so a site that has seen three-argument and
                    // other calls serves both without respecializing.
                    if ((state_0 & 0b10) != 0 /* is-active error(VarargKeywordWrapper, Object[]) */ && !(args.length == 3)) {
                        return PyProcsWrapper.VarargKeywordWrapper.Execute.error(receiver, args);
                    }
                }
                // Reaching here means the state is about to change, so compiled code for this node
                // is discarded and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, args);
            }

            /**
             * Slow path that sets up the needed path, records it in state_0_ and then runs it; it
             * only runs after invalidation.
             */
            private Object executeAndSpecialize(PyProcsWrapper.VarargKeywordWrapper receiver, Object[] args) throws ArityException {
                int state_0 = this.state_0_;
                Node inliningTarget__ = null;
                // The same three-argument test as the uncached execute, so both variants choose
                // the same path for a given call.
                if (args.length == 3) {
                    inliningTarget__ = this;
                    // insert adopts the new node as a child of this library node, which it needs
                    // before it can execute inside the tree.
                    CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.insert((CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create()));
                    toNativeNode__ = Objects.requireNonNull(toNativeNode__, "Specialization 'init(VarargKeywordWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // Each fence makes sure a child node is fully constructed before its field is
                    // published, so a thread that sees the non-null field never sees a half-built
                    // node.
                    VarHandle.storeStoreFence();
                    this.init_toNativeNode_ = toNativeNode__;
                    ExecutePositionalStarargsNode posStarargsNode__ = this.insert((ExecutePositionalStarargsNode.create()));
                    posStarargsNode__ = Objects.requireNonNull(posStarargsNode__, "Specialization 'init(VarargKeywordWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'posStarargsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.init_posStarargsNode_ = posStarargsNode__;
                    CallVarargsMethodNode callNode__ = this.insert((CallVarargsMethodNode.create()));
                    callNode__ = Objects.requireNonNull(callNode__, "Specialization 'init(VarargKeywordWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.init_callNode_ = callNode__;
                    CApiTransitions.NativeToPythonNode toJavaNode__ = this.insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                    toJavaNode__ = Objects.requireNonNull(toJavaNode__, "Specialization 'init(VarargKeywordWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.init_toJavaNode_ = toJavaNode__;
                    CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.insert((CExtNodesFactory.TransformExceptionToNativeNodeGen.create()));
                    transformExceptionToNativeNode__ = Objects.requireNonNull(transformExceptionToNativeNode__, "Specialization 'init(VarargKeywordWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.init_transformExceptionToNativeNode_ = transformExceptionToNativeNode__;
                    GilNode gil__ = this.insert((GilNode.create()));
                    gil__ = Objects.requireNonNull(gil__, "Specialization 'init(VarargKeywordWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.init_gil_ = gil__;
                    // The state bit is published only after all six children are stored, matching
                    // the fast path that requires the bit and every field.
                    state_0 = state_0 | 0b1 /* add-active init(VarargKeywordWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */;
                    this.state_0_ = state_0;
                    return PyProcsWrapper.VarargKeywordWrapper.Execute.init(receiver, args, inliningTarget__, toNativeNode__, posStarargsNode__, INLINED_INIT_EXPAND_KWARGS_NODE_, callNode__, toJavaNode__, transformExceptionToNativeNode__, gil__);
                }
                // Error needs no cached nodes, so only its state bit is set before calling it.
                if (!(args.length == 3)) {
                    state_0 = state_0 | 0b10 /* add-active error(VarargKeywordWrapper, Object[]) */;
                    this.state_0_ = state_0;
                    return PyProcsWrapper.VarargKeywordWrapper.Execute.error(receiver, args);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, receiver, args);
            }

            /**
             * Reports cost from the two path bits only, ignoring the inlined node's bits 2 and 3.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & 0b11 & (state_0 & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }
}
