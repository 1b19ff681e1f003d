/*
 * Implements InteropLibrary's isExecutable and execute messages for
 * ManagedMethodWrappers.MethKeywords objects, forwarding each interop call to the wrapper's own
 * execute method together with the helper nodes that method needs. The export object hands out
 * either a Cached library, which builds its helper nodes on the first execute and reuses them
 * afterwards, or an Uncached library, which passes shared uncached helper instances on every call.
 * In the cached variant one int state field says whether the helpers are ready and also holds bit
 * ranges for the two inlined helpers: keyword-argument expansion and conversion of exceptions to
 * native errors. The static initializer registers the export when the class loads.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitionsFactory;
import com.oracle.graal.python.nodes.argument.keywords.ExpandKeywordStarargsNode;
import com.oracle.graal.python.nodes.argument.keywords.ExpandKeywordStarargsNodeGen;
import com.oracle.graal.python.nodes.argument.positional.ExecutePositionalStarargsNode;
import com.oracle.graal.python.nodes.call.CallNode;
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

@GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
final class MethKeywordsGen {

    private MethKeywordsGen() {
    }

    @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, ManagedMethodWrappers.MethKeywords.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // Receiver type is checked only when assertions are enabled; with assertions off a
            // wrong receiver would surface later as a ClassCastException in the message methods.
            assert receiverValue instanceof ManagedMethodWrappers.MethKeywords;
            InteropLibrary uncached = new Uncached(receiverValue);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof ManagedMethodWrappers.MethKeywords;
            return new Cached(receiverValue);
        }

        @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
        private static final class Cached extends MethodWrapperGen.InteropLibraryExports.Cached {

            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int state_0_;

            @Node.Child
            private CApiTransitions.NativeToPythonNode toJavaNode_;

            @Node.Child
            private CApiTransitions.PythonToNativeNewRefNode toSulongNode_;

            @Node.Child
            private CallNode callNode_;

            @Node.Child
            private ExecutePositionalStarargsNode posStarargsNode_;

            @Node.Child @InlineSupport.UnsafeAccessedField
            private Node expandKwargsNode__field1_;

            @InlineSupport.UnsafeAccessedField
            @CompilerDirectives.CompilationFinal(dimensions = 1)
            private Object[] transformExceptionToNativeNode__field1_;

            @Node.Child
            private GilNode gil_;

            /**
             * Gives the inlined nodes atomic access to their slice of state_0_ on this instance.
             */
            private static final InlineSupport.StateField STATE_0_ExecuteNode__UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * Static and shared by every Cached instance; it keeps no state of its own and reads
             * and writes bits 1-2 of state_0_ and the expandKwargsNode__field1_ slot of whichever
             * node is passed as inlining target.
             */
            private static final ExpandKeywordStarargsNode INLINED_EXPAND_KWARGS_NODE_ = ExpandKeywordStarargsNodeGen.inline(InlineSupport.InlineTarget.create(ExpandKeywordStarargsNode.class, STATE_0_ExecuteNode__UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "expandKwargsNode__field1_", Node.class)));

            /**
             * Same sharing scheme as the keyword-expansion node, but it owns the 7 bits starting
             * at bit 3 (bits 3-9) and the transformExceptionToNativeNode__field1_ array slot.
             */
            private static final CExtNodes.TransformExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtNodesFactory.TransformExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(CExtNodes.TransformExceptionToNativeNode.class, STATE_0_ExecuteNode__UPDATER.subUpdater(3, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "transformExceptionToNativeNode__field1_", Object[].class)));

            protected Cached(Object delegate) {
                super(delegate);
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((ManagedMethodWrappers.MethKeywords) receiver).isExecutable();
            }

            @Override
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ManagedMethodWrappers.MethKeywords receiver = (ManagedMethodWrappers.MethKeywords) receiver_;
                {
                    int state_0 = state_0_;
                    // A thread may see the ready bit before it sees all child stores, so each
                    // child is also checked for null rather than trusting the bit alone.
                    if ((state_0 & 0b1) != 0) {
                        CApiTransitions.NativeToPythonNode toJavaNodeValue_ = this.toJavaNode_;
                        if (toJavaNodeValue_ != null) {
                            CApiTransitions.PythonToNativeNewRefNode toSulongNodeValue_ = this.toSulongNode_;
                            if (toSulongNodeValue_ != null) {
                                CallNode callNodeValue_ = this.callNode_;
                                if (callNodeValue_ != null) {
                                    ExecutePositionalStarargsNode posStarargsNodeValue_ = this.posStarargsNode_;
                                    if (posStarargsNodeValue_ != null) {
                                        GilNode gilValue_ = this.gil_;
                                        if (gilValue_ != null) {
                                            {
                                                // Passing this node as inlining target is what lets
                                                // the two static inlined nodes find their per-site
                                                // state in this instance.
                                                Node inliningTarget__ = this;
                                                return receiver.execute(arguments, inliningTarget__, toJavaNodeValue_, toSulongNodeValue_, callNodeValue_, posStarargsNodeValue_, INLINED_EXPAND_KWARGS_NODE_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gilValue_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reaching here from compiled code means the compiled form was built for a
                // different state, so it is dropped and specialization runs in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiver, arguments);
            }

            /**
             * Creates and adopts all five children, publishes them, then sets the ready bit and
             * performs the call; running it again replaces the children with fresh ones.
             */
            private Object executeAndSpecialize(ManagedMethodWrappers.MethKeywords receiver, Object[] arguments) throws ArityException {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                // insert adopts the new node as a child of this node so it gets a parent and can
                // be compiled as part of this tree.
                CApiTransitions.NativeToPythonNode toJavaNodeValue_ = this.insert((CApiTransitionsFactory.NativeToPythonNodeGen.create()));
                toJavaNodeValue_ = Objects.requireNonNull(toJavaNodeValue_, "Specialization 'execute(MethKeywords, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, TransformExceptionToNativeNode, GilNode)' cache 'toJavaNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the new node's initialization before the store that publishes
                // it, so another thread reading the field on the fast path never sees a half-built
                // node.
                VarHandle.storeStoreFence();
                this.toJavaNode_ = toJavaNodeValue_;
                CApiTransitions.PythonToNativeNewRefNode toSulongNodeValue_ = this.insert((CApiTransitionsFactory.PythonToNativeNewRefNodeGen.create()));
                toSulongNodeValue_ = Objects.requireNonNull(toSulongNodeValue_, "Specialization 'execute(MethKeywords, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, TransformExceptionToNativeNode, GilNode)' cache 'toSulongNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.toSulongNode_ = toSulongNodeValue_;
                CallNode callNodeValue_ = this.insert((CallNode.create()));
                callNodeValue_ = Objects.requireNonNull(callNodeValue_, "Specialization 'execute(MethKeywords, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, TransformExceptionToNativeNode, GilNode)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.callNode_ = callNodeValue_;
                ExecutePositionalStarargsNode posStarargsNodeValue_ = this.insert((ExecutePositionalStarargsNode.create()));
                posStarargsNodeValue_ = Objects.requireNonNull(posStarargsNodeValue_, "Specialization 'execute(MethKeywords, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, TransformExceptionToNativeNode, GilNode)' cache 'posStarargsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.posStarargsNode_ = posStarargsNodeValue_;
                GilNode gilValue_ = this.insert((GilNode.create()));
                gilValue_ = Objects.requireNonNull(gilValue_, "Specialization 'execute(MethKeywords, Object[], Node, NativeToPythonNode, PythonToNativeNewRefNode, CallNode, ExecutePositionalStarargsNode, ExpandKeywordStarargsNode, TransformExceptionToNativeNode, GilNode)' cache 'gil' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.gil_ = gilValue_;
                // The ready bit is set only after every child field is stored, keeping the
                // fast-path condition consistent.
                state_0 = state_0 | 0b1;
                state_0_ = state_0;
                {
                    // The inlined node constants are passed directly because they need no per-call
                    // creation; their state already lives in this instance.
                    return receiver.execute(arguments, inliningTarget__, toJavaNodeValue_, toSulongNodeValue_, callNodeValue_, posStarargsNodeValue_, INLINED_EXPAND_KWARGS_NODE_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gilValue_);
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

        @GeneratedBy(ManagedMethodWrappers.MethKeywords.class)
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
                return ((ManagedMethodWrappers.MethKeywords) receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver_, Object... arguments) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                ManagedMethodWrappers.MethKeywords receiver = (ManagedMethodWrappers.MethKeywords) receiver_;
                {
                    {
                        // The uncached node itself serves as inlining target; uncached helpers do
                        // not keep state in it.
                        Node inliningTarget_ = this;
                        return receiver.execute(arguments, inliningTarget_, CApiTransitionsFactory.NativeToPythonNodeGen.getUncached(), CApiTransitionsFactory.PythonToNativeNewRefNodeGen.getUncached(), CallNode.getUncached(), ExecutePositionalStarargsNode.getUncached(), ExpandKeywordStarargsNode.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
                    }
                }
            }
        }
    }

    /*
     * Registers the exported library when this class is loaded.
     */
    static {
        // Runs once at class initialization so InteropLibrary dispatch for MethKeywords finds
        // these exports before any message is sent.
        LibraryExport.register(ManagedMethodWrappers.MethKeywords.class, new LibraryExport[]{new InteropLibraryExports()});
    }

}
