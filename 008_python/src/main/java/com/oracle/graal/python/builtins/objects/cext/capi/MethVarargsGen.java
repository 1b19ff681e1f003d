/*
 * Provides InteropLibrary's isExecutable and execute for ManagedMethodWrappers.MethVarargs
 * objects, passing each interop call on to the wrapper's own execute method with the conversion,
 * execution, exception-transform and GIL nodes it needs. The Cached library creates those nodes
 * the first time execute runs and takes a fast path afterwards, whereas the Uncached library
 * supplies shared uncached instances on every call. In the cached variant one int state field
 * marks readiness in bit 0 and gives the remaining low bits to the inlined exception-transform
 * node. Loading the class registers the export.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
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

@GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
final class MethVarargsGen {

    private MethVarargsGen() {
    }

    @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, ManagedMethodWrappers.MethVarargs.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // Only checked with assertions enabled; otherwise a mismatched receiver fails at the
            // cast inside the message methods.
            assert receiverValue instanceof ManagedMethodWrappers.MethVarargs;
            InteropLibrary uncached = new Uncached(receiverValue);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof ManagedMethodWrappers.MethVarargs;
            return new Cached(receiverValue);
        }

        @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
        private static final class Cached extends MethodWrapperGen.InteropLibraryExports.Cached {

            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int state_0_;

            @Node.Child
            private CApiTransitions.NativeToPythonNode toJavaNode_;

            @Node.Child
            private CApiTransitions.PythonToNativeNewRefNode toSulongNode_;

            @Node.Child
            private PythonAbstractObject.PExecuteNode executeNode_;

            @InlineSupport.UnsafeAccessedField
            @CompilerDirectives.CompilationFinal(dimensions = 1)
            private Object[] transformExceptionToNativeNode__field1_;

            @Node.Child
            private GilNode gil_;

            /**
             * Lets the inlined node update its bit range of state_0_ atomically on this instance.
             */
            private static final InlineSupport.StateField STATE_0_ExecuteNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * One static instance serves every Cached node; it keeps its state in bits 1-7 of the
             * state_0_ field and in the array slot of the node passed as inlining target.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(CExtNodes.TransformExceptionToNativeNode.class, STATE_0_ExecuteNode__UPDATER.subUpdater(1, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "transformExceptionToNativeNode__field1_", Object[].class)));

            protected Cached(Object delegate) {
                super(delegate);
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((ManagedMethodWrappers.MethVarargs) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ManagedMethodWrappers.MethVarargs receiver = (ManagedMethodWrappers.MethVarargs) receiver_;
                {
                    int state_0 = state_0_;
                    // The null checks guard against a thread that sees the ready bit before the
                    // child stores, since the bit is the last thing written.
                    if ((state_0 & 0b1) != 0) {
                        CApiTransitions.NativeToPythonNode toJavaNodeValue_ = this.toJavaNode_;
                        if (toJavaNodeValue_ != null) {
                            CApiTransitions.PythonToNativeNewRefNode toSulongNodeValue_ = this.toSulongNode_;
                            if (toSulongNodeValue_ != null) {
                                PythonAbstractObject.PExecuteNode executeNodeValue_ = this.executeNode_;
                                if (executeNodeValue_ != null) {
                                    GilNode gilValue_ = this.gil_;
                                    if (gilValue_ != null) {
                                        {
                                            // This node is the inlining target, which is how the
                                            // static transform node reaches its per-site state.
                                            Node inliningTarget__ = this;
                                            return receiver.execute(arguments, inliningTarget__, toJavaNodeValue_, toSulongNodeValue_, executeNodeValue_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gilValue_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Invalidates compiled code built for the uninitialized state so that the new
                // children are installed in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, arguments);
            }

            /**
             * Installs fresh children, publishes each one, sets the ready bit, then makes the call
             * with the new nodes; a second entry would replace the existing children.
             */
            private Object executeAndSpecialize(ManagedMethodWrappers.MethVarargs receiver, Object[] arguments) throws ArityException {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                // insert makes this node the parent of the new child, which is required before the
                // child can run as part of the tree.
                CApiTransitions.NativeToPythonNode toJavaNodeValue_ = this.insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                toJavaNodeValue_ = Objects.requireNonNull(toJavaNodeValue_, "Specialization 'execute(MethVarargs, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, PExecuteNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Orders the child's construction before its publication, so a concurrent
                // fast-path reader never observes a partly initialized node.
                VarHandle.storeStoreFence();
                this.toJavaNode_ = toJavaNodeValue_;
                CApiTransitions.PythonToNativeNewRefNode toSulongNodeValue_ = this.insert((CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create()));
                toSulongNodeValue_ = Objects.requireNonNull(toSulongNodeValue_, "Specialization 'execute(MethVarargs, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, PExecuteNode, TransformExceptionToNativeNode, GilNode)' cache 'toSulongNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toSulongNode_ = toSulongNodeValue_;
                PythonAbstractObject.PExecuteNode executeNodeValue_ = this.insert((PythonAbstractObjectFactory.PExecuteNodeGen.create()));
                executeNodeValue_ = Objects.requireNonNull(executeNodeValue_, "Specialization 'execute(MethVarargs, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, PExecuteNode, TransformExceptionToNativeNode, GilNode)' cache 'executeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.executeNode_ = executeNodeValue_;
                GilNode gilValue_ = this.insert((GilNode.create()));
                gilValue_ = Objects.requireNonNull(gilValue_, "Specialization 'execute(MethVarargs, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, PExecuteNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil_ = gilValue_;
                // Setting the ready bit last keeps the fast-path condition true only once every
                // child field holds a node.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                {
                    return receiver.execute(arguments, inliningTarget__, toJavaNodeValue_, toSulongNodeValue_, executeNodeValue_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gilValue_);
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        @GeneratedBy(ManagedMethodWrappers.MethVarargs.class)
        @DenyReplace
        private static final class Uncached extends MethodWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object delegate) {
                super(delegate);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                return super.accepts(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((ManagedMethodWrappers.MethVarargs) receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver_, Object... arguments) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethVarargs receiver = (ManagedMethodWrappers.MethVarargs) receiver_;
                {
                    {
                        Node inliningTarget_ = this;
                        return receiver.execute(arguments, inliningTarget_, CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
                    }
                }
            }
        }
    }

    /*
     * Registers the exported library when this class is loaded.
     */
    static {
        // Executes once at class initialization so InteropLibrary dispatch for MethVarargs
        // resolves to these exports.
        LibraryExport.register(ManagedMethodWrappers.MethVarargs.class, new LibraryExport[]{new InteropLibraryExports()});
    }

}
