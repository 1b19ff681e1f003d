/*
 * Makes a PyProcsWrapper.InitWrapper callable through InteropLibrary. A call with exactly three
 * arguments goes to InitWrapper.Execute.init, and any other count goes to Execute.error. The
 * Cached export keeps a bit set in state_0_: bit 0 marks the init path as active and bit 1 the
 * error path. The init helper children are created and adopted on the first three-argument call,
 * and bits 2 and 3 belong to an inlined ExpandKeywordStarargsNode. The Uncached export records no
 * state and passes shared uncached helpers on every call. The export is registered in a static
 * initializer, so it is in place once the class is initialized.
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

@GeneratedBy(PyProcsWrapper.InitWrapper.class)
final class InitWrapperGen {
    static {
        // Runs once, when the class is initialized, and ties this export object to the InitWrapper
        // receiver class so the library lookup can find it.
        LibraryExport.register(PyProcsWrapper.InitWrapper.class, new InteropLibraryExports());
    }

    private InitWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.InitWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.InitWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.InitWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.InitWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.InitWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {
            /**
             * Compiled code treats this field as a constant, so every change to it is made only
             * after transferToInterpreterAndInvalidate has dropped that code; the upper bits are
             * read and written by the inlined keyword node through STATE_0_Execute_UPDATER.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Node.Child private ExecutePositionalStarargsNode init_posStarargsNode_;
            // storage of the inlined ExpandKeywordStarargsNode, accessed by name
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init_expandKwargsNode__field1_;
            @Node.Child private CallVarargsMethodNode init_callNode_;
            @Node.Child private CApiTransitions.NativeToPythonNode init_toJavaNode_;
            @Node.Child private CExtNodes.TransformExceptionToNativeNode init_transformExceptionToNativeNode_;
            @Node.Child private GilNode init_gil_;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public Object execute(Object receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.InitWrapper wrapper = (PyProcsWrapper.InitWrapper) receiver;
                int state_0 = state_0_;
                // Masking with 0b11 ignores bits 2 and 3, which hold the inlined node's state and
                // say nothing about which path is active.
                if ((state_0 & 0b11) != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-active init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */) {
                        ExecutePositionalStarargsNode posStarargsNode__ = this.init_posStarargsNode_;
                        // Each child is checked for null even with bit 0 set, because the children
                        // are published one field at a time and a reader on another thread may see
                        // the bit before every field.
                        if (posStarargsNode__ != null) {
                            CallVarargsMethodNode callNode__ = this.init_callNode_;
                            if (callNode__ != null) {
                                CApiTransitions.NativeToPythonNode toJavaNode__ = this.init_toJavaNode_;
                                if (toJavaNode__ != null) {
                                    CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = this.init_transformExceptionToNativeNode_;
                                    if (transformExceptionToNativeNode__ != null) {
                                        GilNode gil__ = this.init_gil_;
                                        if (gil__ != null) {
                                            // The length is tested again because both paths can be
                                            // active at once, and the bit alone does not tell
                                            // which one this call needs.
                                            if (args.length == 3) {
                                                // The inlined keyword node keeps its data in this
                                                // instance, so this node is passed as the target it
                                                // reads from and writes to.
                                                Node inliningTarget__ = this;
                                                return PyProcsWrapper.InitWrapper.Execute.init(wrapper, args, inliningTarget__, posStarargsNode__, INLINED_INIT_EXPAND_KWARGS_NODE_, callNode__, toJavaNode__, transformExceptionToNativeNode__, gil__);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active error(InitWrapper, Object[]) */) {
                        if (args.length != 3) {
                            return PyProcsWrapper.InitWrapper.Execute.error(wrapper, args);
                        }
                    }
                }
                // Reached when no active path matches; compiled code is invalidated before the
                // state word changes so that no stale constant of state_0_ survives.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, args);
            }

            /**
             * Returns int because both init and error yield an int here, which execute then boxes
             * into its Object result.
             */
            private int executeAndSpecialize(PyProcsWrapper.InitWrapper wrapper, Object[] args) throws ArityException {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (args.length == 3) {
                    inliningTarget__ = this;
                    // insert adopts the new node under this one. The null check rejects a factory
                    // that returns null. The storeStoreFence orders the node's construction before
                    // the field write, so a thread reading the field sees a complete node. The
                    // same pattern repeats for each child below.
                    ExecutePositionalStarargsNode posStarargsNode__ = (this.insert((ExecutePositionalStarargsNode.create())));
                    Objects.requireNonNull(posStarargsNode__, "Specialization 'init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'posStarargsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.init_posStarargsNode_ = posStarargsNode__;
                    CallVarargsMethodNode callNode__ = (this.insert((CallVarargsMethodNode.create())));
                    Objects.requireNonNull(callNode__, "Specialization 'init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.init_callNode_ = callNode__;
                    CApiTransitions.NativeToPythonNode toJavaNode__ = (this.insert(CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                    Objects.requireNonNull(toJavaNode__, "Specialization 'init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.init_toJavaNode_ = toJavaNode__;
                    CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode__ = (this.insert((CExtNodesFactory.TransformExceptionToNativeNodeGen.create())));
                    Objects.requireNonNull(transformExceptionToNativeNode__, "Specialization 'init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'transformExceptionToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.init_transformExceptionToNativeNode_ = transformExceptionToNativeNode__;
                    GilNode gil__ = (this.insert((GilNode.create())));
                    Objects.requireNonNull(gil__, "Specialization 'init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.init_gil_ = gil__;
                    // The active bit is written only after all five children are stored, so a
                    // reader that sees the bit and non-null fields has everything init needs.
                    state_0 = state_0 | 0b1 /* add-active init(InitWrapper, Object[], Node, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */;
                    state_0_ = state_0;
                    return PyProcsWrapper.InitWrapper.Execute.init(wrapper, args, inliningTarget__, posStarargsNode__, INLINED_INIT_EXPAND_KWARGS_NODE_, callNode__, toJavaNode__, transformExceptionToNativeNode__, gil__);
                }
                // Any argument count other than three goes here, and the error bit is recorded so
                // later calls with that count stay on the fast path.
                if (args.length != 3) {
                    state_0 = state_0 | 0b10 /* add-active error(InitWrapper, Object[]) */;
                    state_0_ = state_0;
                    return PyProcsWrapper.InitWrapper.Execute.error(wrapper, args);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, wrapper, args);
            }

            @Override
            public NodeCost getCost() {
                int state = state_0_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Finds state_0_ by its name through a method-handle lookup, so renaming the field
             * without changing this string breaks class initialization.
             */
            private static final InlineSupport.StateField STATE_0_Execute_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * One static inlined instance is shared by all Cached objects: it owns bits 2 and 3 of
             * state_0_ (a sub-updater at offset 2, length 2) and its single reference child lives
             * in init_expandKwargsNode__field1_, which is also found by name.
             */
            private static final ExpandKeywordStarargsNode INLINED_INIT_EXPAND_KWARGS_NODE_ = ExpandKeywordStarargsNodeGen.inline(InlineSupport.InlineTarget.create(ExpandKeywordStarargsNode.class, STATE_0_Execute_UPDATER.subUpdater(2, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init_expandKwargsNode__field1_", Node.class)));
        }

        @GeneratedBy(PyProcsWrapper.InitWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {
            protected Uncached(Object receiver) {
                super(receiver);
            }

            /**
             * Delegates to the superclass; the boundary keeps the check out of partially evaluated
             * code.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                return super.accepts(receiver);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiver, Object... args) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.InitWrapper wrapper = (PyProcsWrapper.InitWrapper) receiver;
                if (args.length == 3) {
                    return PyProcsWrapper.InitWrapper.Execute.init(wrapper, args, this, ExecutePositionalStarargsNode.getUncached(), ExpandKeywordStarargsNode.getUncached(), CallVarargsMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
                }
                if (args.length != 3) {
                    return PyProcsWrapper.InitWrapper.Execute.error(wrapper, args);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, wrapper, args);
            }
        }
    }
}
