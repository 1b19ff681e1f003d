/*
 * Wires the interop execute message for PyCFunctionVarargsWrapper receivers, so that calling such
 * a wrapper runs the wrapper's own execute method together with the helper nodes it needs. A
 * static initializer registers an export that hands out either a Cached or an Uncached library for
 * a receiver. The Cached library builds one ExecuteData node on its first call, fills it with
 * child nodes for argument conversion, call dispatch, exception transfer and the GIL, then
 * publishes it and sets a state bit so later calls reuse it. The Uncached library passes shared
 * uncached node instances instead and keeps no state of its own.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.nodes.argument.CreateArgumentsNode;
import com.oracle.graal.python.nodes.argument.CreateArgumentsNodeGen;
import com.oracle.graal.python.nodes.argument.positional.ExecutePositionalStarargsNode;
import com.oracle.graal.python.nodes.call.CallDispatchers;
import com.oracle.graal.python.nodes.call.CallDispatchersFactory;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holder class with a private constructor; its only job is the registration done when the class is
 * initialised.
 */
@GeneratedBy(PyCFunctionWrapper.PyCFunctionVarargsWrapper.class)
final class PyCFunctionVarargsWrapperGen {

    static {
        // Registration runs once, when this class is initialised, and ties the wrapper class to
        // the single InteropLibrary export below; without it the library lookup for this receiver
        // class would not find these implementations.
        LibraryExport.register(PyCFunctionWrapper.PyCFunctionVarargsWrapper.class, new LibraryExport[]{new InteropLibraryExports()});
    }

    private PyCFunctionVarargsWrapperGen() {
    }

    /**
     * Export describing how InteropLibrary messages are served for the varargs wrapper, by
     * creating one of two library variants per receiver.
     */
    @GeneratedBy(PyCFunctionWrapper.PyCFunctionVarargsWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyCFunctionWrapper.PyCFunctionVarargsWrapper.class, false, false, 0);
        }

        /**
         * Returns a fresh Uncached library for the receiver; the assert only checks the receiver
         * type when assertions are enabled.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof PyCFunctionWrapper.PyCFunctionVarargsWrapper;
            InteropLibrary uncached_ = new Uncached(receiver_);
            return uncached_;
        }

        /**
         * Returns a Cached library, which starts with an empty cache and specializes on its first
         * execute call.
         */
        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof PyCFunctionWrapper.PyCFunctionVarargsWrapper;
            return new Cached(receiver_);
        }

        /**
         * Inherits every message except execute from the shared wrapper library and adds a lazily
         * built node cache for execute.
         */
        @GeneratedBy(PyCFunctionWrapper.PyCFunctionVarargsWrapper.class)
        private static final class Cached extends PyCFunctionWrapperGen.InteropLibraryExports.Cached {

            /**
             * Null until the first execute call finishes specializing; afterwards it holds every
             * child node that execute passes on to the wrapper.
             */
            @Node.Child private ExecuteData execute_cache;
            /**
             * Bit 0 is set once execute_cache has been published; zero means the slow path still
             * has to run.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            protected Cached(Object receiver_) {
                super(receiver_);
            }

            /**
             * Fast path: both a non-zero state and a non-null cache are required before the cached
             * nodes are used, so a call that sees only one of them falls through to
             * specialization.
             */
            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(Object receiverValue, Object... argsArray) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyCFunctionWrapper.PyCFunctionVarargsWrapper wrapperReceiver = (PyCFunctionWrapper.PyCFunctionVarargsWrapper) receiverValue;
                int state_0 = state_0_;
                if (state_0 != 0) {
                    ExecuteData cache = execute_cache;
                    if (cache != null) {
                        Node inliningTarget__ = cache;
                        // The cache node itself serves as the inlining target, which is how the
                        // static inlined nodes find their per-instance fields inside ExecuteData.
                        return wrapperReceiver.execute(argsArray, inliningTarget__, cache.toNativeNode_, cache.posStarargsNode_, INLINED_CREATE_ARGS_NODE_, INLINED_INVOKE_NODE_, cache.toJavaNode_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, cache.gil_);
                    }
                }
                // Leaving compiled code here is needed because the slow path changes
                // CompilationFinal state, and any code compiled against the old state must be
                // discarded.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapperReceiver, argsArray);
            }

            /**
             * Builds and adopts a new ExecuteData, creates each child node inside it, publishes
             * the cache, then performs the call with the same nodes so the first call needs no
             * second pass through execute.
             */
            private Object executeAndSpecialize(PyCFunctionWrapper.PyCFunctionVarargsWrapper wrapperReceiver, Object[] argsArray) throws ArityException {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                // insert adopts the cache under this library node, so its children get a parent
                // chain before they run.
                ExecuteData cache = (ExecuteData) insert(new ExecuteData());
                inliningTarget__ = (cache);
                CApiTransitions.PythonToNativeNewRefNode toNativeNode__;
                toNativeNode__ = cache.insert((CApiTransitions.PythonToNativeNewRefNode.create()));
                // The create factory is expected to return a node; a null result fails here with
                // this message instead of later on the fast path.
                toNativeNode__ = Objects.requireNonNull(toNativeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                cache.toNativeNode_ = toNativeNode__;
                ExecutePositionalStarargsNode posStarargsNode__;
                posStarargsNode__ = cache.insert((ExecutePositionalStarargsNode.create()));
                posStarargsNode__ = Objects.requireNonNull(posStarargsNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                cache.posStarargsNode_ = posStarargsNode__;
                CApiTransitions.NativeToPythonNode toJavaNode__;
                toJavaNode__ = cache.insert((CApiTransitions.NativeToPythonNode.create()));
                toJavaNode__ = Objects.requireNonNull(toJavaNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                cache.toJavaNode_ = toJavaNode__;
                GilNode gil__;
                gil__ = cache.insert((GilNode.create()));
                gil__ = Objects.requireNonNull(gil__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                cache.gil_ = gil__;
                // The fence orders the writes of every cache field before the store to
                // execute_cache, so another thread that reads a non-null cache on the fast path
                // also sees its filled-in children.
                VarHandle.storeStoreFence();
                execute_cache = cache;
                // Example: state goes from 0 to 1, which makes the check on the fast path succeed
                // on every later call.
                state_0 = state_0 | 0x1;
                state_0_ = state_0;
                // Same argument order as the fast path: arguments, inlining target, to-native
                // node, star-args node, argument builder, invoker, to-Java node, exception
                // transformer, GIL.
                return wrapperReceiver.execute(argsArray, inliningTarget__, toNativeNode__, posStarargsNode__, INLINED_CREATE_ARGS_NODE_, INLINED_INVOKE_NODE_, toJavaNode__, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
            }

            /**
             * Per-library storage node; besides the plain children it carries the raw int and Node
             * fields that the inlined nodes read and write through the field descriptors built
             * below.
             */
            @DenyReplace
            @GeneratedBy(PyCFunctionWrapper.PyCFunctionVarargsWrapper.class)
            private static final class ExecuteData extends Node implements DSLSupport.SpecializationDataNode {

                @Node.Child CApiTransitions.PythonToNativeNewRefNode toNativeNode_;
                @Node.Child ExecutePositionalStarargsNode posStarargsNode_;
                /**
                 * The three int fields and seven Node fields named createArgsNode belong to the
                 * inlined argument builder and are only accessed through
                 * INLINED_CREATE_ARGS_NODE_.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int createArgsNode__field1_;
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int createArgsNode__field2_;
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int createArgsNode__field3_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field4_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field5_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field6_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field7_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field8_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field9_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field10_;
                /**
                 * Storage for the inlined call invoker, reached only through INLINED_INVOKE_NODE_.
                 */
                @Node.Child @InlineSupport.UnsafeAccessedField private Node invokeNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node invokeNode__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node invokeNode__field3_;
                @Node.Child CApiTransitions.NativeToPythonNode toJavaNode_;
                /**
                 * The fourteen transformExceptionToNativeNode fields hold the children of the
                 * inlined exception transformer, accessed only through
                 * INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_.
                 */
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field3_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field4_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field5_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field6_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field7_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field8_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field9_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field10_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field11_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field12_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field13_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field14_;
                @Node.Child GilNode gil_;
                /**
                 * Two int words of specialization bits shared by the inlined nodes; each node gets
                 * its own bit range through a sub-updater.
                 */
                @InlineSupport.UnsafeAccessedField @CompilerDirectives.CompilationFinal private int execute_state_0_;
                @InlineSupport.UnsafeAccessedField @CompilerDirectives.CompilationFinal private int execute_state_1_;

                ExecuteData() {
                }

                /**
                 * Lookup with access to the private fields of ExecuteData, needed to build the
                 * field descriptors for the inlined nodes.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * Descriptor for execute_state_0_, whose bits feed the argument builder below.
             */
            private static final InlineSupport.StateField EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER = InlineSupport.StateField.create(ExecuteData.lookup_(), "execute_state_0_");
            /**
             * The argument builder keeps its state in a 28-bit range starting at bit 0 of
             * execute_state_0_ and stores its other data in the createArgsNode fields of whichever
             * ExecuteData is passed as the inlining target.
             */
            private static final CreateArgumentsNode INLINED_CREATE_ARGS_NODE_ = CreateArgumentsNodeGen.inline(InlineSupport.InlineTarget.create(CreateArgumentsNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER.subUpdater(0, 28), InlineSupport.IntField.create(ExecuteData.lookup_(), "createArgsNode__field1_"), InlineSupport.IntField.create(ExecuteData.lookup_(), "createArgsNode__field2_"), InlineSupport.IntField.create(ExecuteData.lookup_(), "createArgsNode__field3_"), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field4_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field5_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field6_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field7_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field8_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field9_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field10_", Node.class)));

            /**
             * Descriptor for execute_state_1_, split between the invoker and the exception
             * transformer.
             */
            private static final InlineSupport.StateField EXECUTE_EXECUTE_NODE__EXECUTE_STATE_1_UPDATER = InlineSupport.StateField.create(ExecuteData.lookup_(), "execute_state_1_");
            /**
             * The invoker takes 5 bits starting at bit 0 of execute_state_1_, so it owns bits 0 to
             * 4.
             */
            private static final CallDispatchers.CallTargetCachedInvokeNode INLINED_INVOKE_NODE_ = CallDispatchersFactory.CallTargetCachedInvokeNodeGen.inline(InlineSupport.InlineTarget.create(CallDispatchers.CallTargetCachedInvokeNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_1_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "invokeNode__field1_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "invokeNode__field2_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "invokeNode__field3_", Node.class)));

            /**
             * The exception transformer takes 16 bits starting at bit 5 of execute_state_1_, bits
             * 5 to 20, which starts right after the invoker's range so the two never overlap.
             */
            private static final CExtCommonNodes.TransformPExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtCommonNodesFactory.TransformPExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(CExtCommonNodes.TransformPExceptionToNativeNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_1_UPDATER.subUpdater(5, 16), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field1_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field2_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field3_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field4_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field5_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field6_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field7_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field8_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field9_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field10_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field11_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field12_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field13_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field14_", Node.class)));
        }

        /**
         * Variant used when no node cache is wanted; it holds no node children and resolves every
         * helper to its shared uncached instance on each call.
         */
        @GeneratedBy(PyCFunctionWrapper.PyCFunctionVarargsWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyCFunctionWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver_) {
                super(receiver_);
            }

            /**
             * Same check as the parent; the boundary keeps this call out of compiled code.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0Value) {
                return super.accepts(arg0Value);
            }

            /**
             * The boundary keeps this whole call out of partial evaluation, since the uncached
             * helpers are not meant to be specialized.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0Value, Object... arg1Value) throws ArityException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PyCFunctionWrapper.PyCFunctionVarargsWrapper wrapperReceiver_ = (PyCFunctionWrapper.PyCFunctionVarargsWrapper) arg0Value;
                // This library itself is passed as the inlining target, and each helper is the
                // uncached singleton matching the cached node in the same argument position.
                return wrapperReceiver_.execute(arg1Value, this, CApiTransitions.PythonToNativeNewRefNode.getUncached(), ExecutePositionalStarargsNode.getUncached(), CreateArgumentsNodeGen.getUncached(), CallDispatchersFactory.CallTargetCachedInvokeNodeGen.getUncached(), CApiTransitions.NativeToPythonNode.getUncached(), CExtCommonNodesFactory.TransformPExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }
        }
    }
}
