/*
 * Exports the InteropLibrary `execute` message for `PyProcsWrapper.VarargWrapper`. A call with
 * exactly two arguments runs `VarargWrapper.Execute.init` with a set of helper nodes, and a call
 * with any other argument count runs `Execute.error`. The static block registers the export, and
 * the library then asks it for a `Cached` instance per call site or an `Uncached` one. `Cached`
 * records in the low two bits of `state_0_` which of the two paths it has seen, creates its child
 * nodes the first time the init path is taken, and falls back to `executeAndSpecialize` whenever
 * its fast checks do not match. `Uncached` keeps no state and passes shared uncached helper nodes
 * on every call.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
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

@GeneratedBy(PyProcsWrapper.VarargWrapper.class)
final class VarargWrapperGen {

    static {
        // Registering in the static initializer means the export exists as soon as this class is
        // loaded, so library lookups for `VarargWrapper` receivers can resolve to
        // `InteropLibraryExports`.
        LibraryExport.register(PyProcsWrapper.VarargWrapper.class, new LibraryExport[]{new InteropLibraryExports()});
    }

    private VarargWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.VarargWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.VarargWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.VarargWrapper;
            InteropLibrary uncached;
            uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.VarargWrapper;
            // Each `Cached` keeps its own specialization state and child nodes, so it must be
            // adopted into a node tree before `execute` runs, which the `assertAdopted` check
            // enforces.
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.VarargWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * The updater exposes `state_0_` to inlined nodes. `subUpdater(2, 7)` hands bits 2
             * through 8 to the inlined exception-transform node, leaving bits 0 and 1 for this
             * node's own path flags.
             */
            private static final InlineSupport.StateField STATE_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The inlined transform node has no object of its own: it keeps its state in the
             * shared `state_0_` bits and its references in
             * `init_transformExceptionToNativeNode__field1_`, so it must always be called with
             * this node as the inlining target.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(CExtNodes.TransformExceptionToNativeNode.class, STATE_UPDATER.subUpdater(2, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init_transformExceptionToNativeNode__field1_", Object[].class)));
            /**
             * Bit 0 set means the two-argument init path is active and its children are installed;
             * bit 1 set means the error path has been seen for another argument count.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            @Node.Child private CApiTransitions.PythonToNativeNewRefNode toNativeNode;
            @Node.Child private ExecutePositionalStarargsNode posStarargsNode;
            @Node.Child private CallVarargsMethodNode callNode;
            @Node.Child private CApiTransitions.NativeToPythonNode toJavaNode;
            @CompilerDirectives.CompilationFinal(dimensions = 1) @InlineSupport.UnsafeAccessedField private Object[] init_transformExceptionToNativeNode__field1_;
            @Node.Child private GilNode gil;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            public Object execute(Object receiverObj, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.VarargWrapper receiver = (PyProcsWrapper.VarargWrapper) receiverObj;
                int state = state_0_;
                // The fast path runs only if at least one path bit is set; a state of zero goes
                // straight to specialization.
                if ((state & 0b11) != 0 /* is-active init(VarargWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) || error(VarargWrapper, Object[]) */) {
                    // The path bit alone is not enough: the argument count must match too, and
                    // each child must already be visible. If any child field is still null,
                    // control falls through to respecialization instead of calling `init` with a
                    // missing node.
                    if ((state & 0b1) != 0 /* is-state_0 init(VarargWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */ && args.length == 2) {
                        if (this.toNativeNode != null) {
                            if (this.posStarargsNode != null) {
                                if (this.callNode != null) {
                                    if (this.toJavaNode != null) {
                                        if (this.gil != null) {
                                            // `this` is the inlining target because the inlined
                                            // transform node reads and writes its state through
                                            // this node's fields.
                                            Node inliningTarget = (this);
                                            return PyProcsWrapper.VarargWrapper.Execute.init(receiver, args, inliningTarget, this.toNativeNode, this.posStarargsNode, this.callNode, this.toJavaNode, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE, this.gil);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The error path needs its bit and a count other than two, so an error-only
                    // node that later gets two arguments still goes through specialization to set
                    // up the init children.
                    if ((state & 0b10) != 0 /* is-state_0 error(VarargWrapper, Object[]) */ && args.length != 2) {
                        return PyProcsWrapper.VarargWrapper.Execute.error(receiver, args);
                    }
                }
                // The state is about to change, so any compiled code that assumed the old state is
                // invalidated and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, args);
            }

            /**
             * Rebuilds state from the current argument count. For example, a first call with three
             * arguments sets only bit 1 and returns `error`; a later call with two arguments adds
             * bit 0, giving 0b11.
             */
            private Object executeAndSpecialize(PyProcsWrapper.VarargWrapper receiver, Object[] args) throws ArityException {
                int state = state_0_;
                Node inliningTarget = null;
                if (args.length == 2) {
                    inliningTarget = (this);
                    // `insert` adopts the new child into this node's tree before it is stored in
                    // the field.
                    CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = this.insert((CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create()));
                    Objects.requireNonNull(toNativeNode__, "Specialization 'init(VarargWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The fence makes the child's construction visible before the field write, so
                    // another thread reading a non-null field sees a fully built node.
                    VarHandle.storeStoreFence();
                    this.toNativeNode = toNativeNode__;
                    ExecutePositionalStarargsNode posStarargsNode__ = this.insert((ExecutePositionalStarargsNode.create()));
                    Objects.requireNonNull(posStarargsNode__, "Specialization 'init(VarargWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'posStarargsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.posStarargsNode = posStarargsNode__;
                    CallVarargsMethodNode callNode__ = this.insert((CallVarargsMethodNode.create()));
                    Objects.requireNonNull(callNode__, "Specialization 'init(VarargWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.callNode = callNode__;
                    CApiTransitions.NativeToPythonNode toJavaNode__ = this.insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                    Objects.requireNonNull(toJavaNode__, "Specialization 'init(VarargWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.toJavaNode = toJavaNode__;
                    GilNode gil__ = this.insert((GilNode.create()));
                    Objects.requireNonNull(gil__, "Specialization 'init(VarargWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.gil = gil__;
                    // The init bit is published only after all five children are stored, which is
                    // why the fast path can trust the bit together with its null checks.
                    state = state | 0b1 /* add-state_0 init(VarargWrapper, Object[], Node, PythonToNativeNewRefNode, ExecutePositionalStarargsNode, CallVarargsMethodNode, NativeToPythonNode, TransformExceptionToNativeNode, GilNode) */;
                    state_0_ = state;
                    // Uses the local references just created rather than re-reading the fields.
                    return PyProcsWrapper.VarargWrapper.Execute.init(receiver, args, inliningTarget, toNativeNode__, posStarargsNode__, callNode__, toJavaNode__, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE, gil__);
                } else {
                    if (args.length != 2) {
                        // Records the error path so later calls with the same kind of argument
                        // count take the fast path.
                        state = state | 0b10 /* add-state_0 error(VarargWrapper, Object[]) */;
                        state_0_ = state;
                        return PyProcsWrapper.VarargWrapper.Execute.error(receiver, args);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver, args});
            }

            /**
             * Reports the cost from the two path bits only; the inlined node's higher bits are
             * masked out.
             */
            public NodeCost getCost() {
                int state = state_0_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @GeneratedBy(PyProcsWrapper.VarargWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            /**
             * Has no fields of its own, so one instance can serve calls without any specialization
             * state.
             */
            protected Uncached(Object receiver) {
                super(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Delegates to the superclass check; the boundary keeps this call out of compiled
                // code.
                return super.accepts(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverObj, Object... args) throws ArityException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.VarargWrapper receiver = (PyProcsWrapper.VarargWrapper) receiverObj;
                if (args.length == 2) {
                    // Passes uncached versions of every helper, and `this` as the inlining target,
                    // since no cached children exist here.
                    return PyProcsWrapper.VarargWrapper.Execute.init(receiver, args, this, CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), ExecutePositionalStarargsNode.getUncached(), CallVarargsMethodNode.getUncached(), CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
                }
                if (args.length != 2) {
                    // Any count other than two ends in `error`, the same split that the cached
                    // version uses.
                    return PyProcsWrapper.VarargWrapper.Execute.error(receiver, args);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver, args});
            }
        }
    }
}
