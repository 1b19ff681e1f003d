/*
 * Connects PyCFunctionUnaryWrapper objects to Truffle's InteropLibrary, so that calling one
 * through interop runs the wrapper's own execute method with the helper nodes it needs. A static
 * initializer registers the export. The export hands out a Cached library for specializing call
 * sites and an Uncached one for slow paths. On its first execute, the Cached variant builds one
 * ExecuteData node that owns the conversion and GIL child nodes and the backing fields of three
 * inlined nodes, then publishes it and sets a state bit so later calls take the fast path. The
 * Uncached variant passes the shared uncached instance of every helper instead.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.nodes.argument.CreateArgumentsNode;
import com.oracle.graal.python.nodes.argument.CreateArgumentsNodeGen;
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

@GeneratedBy(PyCFunctionWrapper.PyCFunctionUnaryWrapper.class)
@SuppressWarnings("unused")
final class PyCFunctionUnaryWrapperGen {

    static {
        // Registration runs when this class is loaded, so the export for the unary wrapper class
        // is known to the library system before any library is created for such a receiver.
        LibraryExport.register(PyCFunctionWrapper.PyCFunctionUnaryWrapper.class, new InteropLibraryExports());
    }

    private PyCFunctionUnaryWrapperGen() {
    }

    @GeneratedBy(PyCFunctionWrapper.PyCFunctionUnaryWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds the export to InteropLibrary and to the unary wrapper class, which is the
            // class both execute methods below cast their receiver to.
            super(InteropLibrary.class, PyCFunctionWrapper.PyCFunctionUnaryWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The receiver type is checked only when assertions are enabled; each call returns a
            // fresh Uncached that wraps the receiver.
            assert receiver instanceof PyCFunctionWrapper.PyCFunctionUnaryWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            // Each call returns a new Cached whose state starts at 0, so its first execute always
            // goes through executeAndSpecialize.
            assert receiver instanceof PyCFunctionWrapper.PyCFunctionUnaryWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyCFunctionWrapper.PyCFunctionUnaryWrapper.class)
        private static final class Cached extends PyCFunctionWrapperGen.InteropLibraryExports.Cached {

            /**
             * Descriptor for the execute_state_0_ int in ExecuteData; the argument-creation node
             * below is given bits 0 to 27 of it.
             */
            private static final InlineSupport.StateField EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER = InlineSupport.StateField.create(ExecuteData.lookup_(), "execute_state_0_");
            /**
             * The argument-creation node has no node object of its own: its state lives in bits 0
             * to 27 of execute_state_0_ and its data in three int and seven Node fields of
             * ExecuteData, all reached by name through these descriptors.
             */
            private static final CreateArgumentsNode INLINED_CREATE_ARGS_NODE_ = CreateArgumentsNodeGen.inline(InlineSupport.InlineTarget.create(CreateArgumentsNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER.subUpdater(0,
                            28), InlineSupport.IntField.create(ExecuteData.lookup_(), "createArgsNode__field1_"), InlineSupport.IntField.create(ExecuteData.lookup_(), "createArgsNode__field2_"),
                            InlineSupport.IntField.create(ExecuteData.lookup_(), "createArgsNode__field3_"), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field4_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field5_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field6_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field7_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field8_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field9_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "createArgsNode__field10_", Node.class)));
            /**
             * execute_state_1_ is shared by two inlined nodes: the invoke node takes 5 bits
             * starting at 0 (bits 0 to 4) and the exception transform takes 16 bits starting at 5
             * (bits 5 to 20), so the ranges never overlap and 21 of the 32 bits are used.
             */
            private static final InlineSupport.StateField EXECUTE_EXECUTE_NODE__EXECUTE_STATE_1_UPDATER = InlineSupport.StateField.create(ExecuteData.lookup_(), "execute_state_1_");
            /**
             * Invoke node state sits in bits 0 to 4 of execute_state_1_, and its data sits in
             * three Node fields of ExecuteData.
             */
            private static final CallDispatchers.CallTargetCachedInvokeNode INLINED_INVOKE_NODE_ = CallDispatchersFactory.CallTargetCachedInvokeNodeGen.inline(InlineSupport.InlineTarget.create(CallDispatchers.CallTargetCachedInvokeNode.class,
                            EXECUTE_EXECUTE_NODE__EXECUTE_STATE_1_UPDATER.subUpdater(0, 5), InlineSupport.ReferenceField.create(ExecuteData.lookup_(),
                                            "invokeNode__field1_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "invokeNode__field2_", Node.class), InlineSupport.ReferenceField.create(
                                                            ExecuteData.lookup_(), "invokeNode__field3_", Node.class)));
            /**
             * Exception-to-native transform state sits in bits 5 to 20 of execute_state_1_, and
             * its data sits in fourteen Node fields of ExecuteData.
             */
            private static final CExtCommonNodes.TransformPExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtCommonNodesFactory.TransformPExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(CExtCommonNodes.TransformPExceptionToNativeNode.class,
                            EXECUTE_EXECUTE_NODE__EXECUTE_STATE_1_UPDATER.subUpdater(5, 16), InlineSupport.ReferenceField.create(ExecuteData.lookup_(),
                                            "transformExceptionToNativeNode__field1_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field2_", Node.class),
                                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field3_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(),
                                                            "transformExceptionToNativeNode__field4_", Node.class),
                                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field5_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(),
                                                            "transformExceptionToNativeNode__field6_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(),
                                                                            "transformExceptionToNativeNode__field7_", Node.class),
                                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field8_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(),
                                                            "transformExceptionToNativeNode__field9_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(),
                                                                            "transformExceptionToNativeNode__field10_", Node.class),
                                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field11_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(),
                                                            "transformExceptionToNativeNode__field12_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(),
                                                                            "transformExceptionToNativeNode__field13_", Node.class),
                                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field14_", Node.class)));

            /**
             * Bit 0 marks that execute_cache has been built; being compilation-final, compiled
             * code treats the value as a constant, so it is changed only after
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Holds all per-site helper nodes and the inlined-node fields; it stays null until the
             * first execute specializes.
             */
            @Node.Child private ExecuteData execute_cache;

            protected Cached(Object delegate) {
                super(delegate);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(Object arg, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // The cast relies on the caller contract that accepts returned true for this
                // receiver; the preceding assert checks that only when assertions are enabled.
                PyCFunctionWrapper.PyCFunctionUnaryWrapper arg_ = (PyCFunctionWrapper.PyCFunctionUnaryWrapper) arg;
                final int state_0 = this.state_0_;
                // Both the state bit and a non-null cache are required; if either check fails,
                // control drops to the slow path, which builds a fresh ExecuteData.
                if (state_0 != 0 /* is-active execute(Object, Object[]) */) {
                    ExecuteData s0_ = this.execute_cache;
                    if (s0_ != null) {
                        // The ExecuteData node itself is the inlining target, so the inlined
                        // descriptors resolve their fields on this instance.
                        Node inliningTarget__ = (s0_);
                        return arg_.execute(args, inliningTarget__, s0_.toNativeNode_, INLINED_CREATE_ARGS_NODE_, INLINED_INVOKE_NODE_, s0_.toJavaNode_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, s0_.gil_);
                    }
                }
                // Invalidates compiled code before changing state, so the changed
                // compilation-final state can be compiled again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg_, args);
            }

            /**
             * Nothing checks for an existing cache: each call builds a new ExecuteData and
             * replaces execute_cache, and state bit 0 is set again.
             */
            private Object executeAndSpecialize(PyCFunctionWrapper.PyCFunctionUnaryWrapper arg, Object[] args) throws ArityException {
                int state_0 = this.state_0_;
                Node inliningTarget__ = null;
                // insert adopts the new node as a child of this library node, so it has a parent
                // before its own children are inserted under it.
                ExecuteData s0_ = (ExecuteData) insert(new ExecuteData());
                inliningTarget__ = s0_;
                CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = (CApiTransitions.PythonToNativeNewRefNode) s0_.insert((CApiTransitions.PythonToNativeNewRefNode.create()));
                // Each create factory must return a node; a null result throws
                // NullPointerException with this message instead of storing a null child.
                Objects.requireNonNull(toNativeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s0_.toNativeNode_ = toNativeNode__;
                CApiTransitions.NativeToPythonNode toJavaNode__ = (CApiTransitions.NativeToPythonNode) s0_.insert((CApiTransitions.NativeToPythonNode.create()));
                Objects.requireNonNull(toJavaNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s0_.toJavaNode_ = toJavaNode__;
                GilNode gil__ = (GilNode) s0_.insert((GilNode.create()));
                Objects.requireNonNull(gil__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s0_.gil_ = gil__;
                // Orders the child-field writes before execute_cache is published, so another
                // thread that reads a non-null cache also sees toNativeNode_, toJavaNode_ and gil_
                // set.
                VarHandle.storeStoreFence();
                this.execute_cache = s0_;
                // execute is the only specialization, so 0b1 is the whole active set and state_0_
                // becomes 1 after this store.
                state_0 = state_0 | 0b1 /* add-active execute(Object, Object[]) */;
                this.state_0_ = state_0;
                // The first call uses the freshly created local nodes, with the same argument
                // order as the fast path.
                return arg.execute(args, inliningTarget__, toNativeNode__, INLINED_CREATE_ARGS_NODE_, INLINED_INVOKE_NODE_, toJavaNode__, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
            }

            @GeneratedBy(PyCFunctionWrapper.PyCFunctionUnaryWrapper.class)
            @DenyReplace
            private static final class ExecuteData extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Backing int for the argument-creation node's 28 state bits; written through the
                 * EXECUTE_STATE_0 descriptor rather than directly.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int execute_state_0_;
                /**
                 * Backing int shared by the invoke node and the exception transform, split by the
                 * bit ranges declared in Cached.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int execute_state_1_;
                @Child CApiTransitions.PythonToNativeNewRefNode toNativeNode_;
                /**
                 * These fields are located by their exact names when Cached's static descriptors
                 * are created, so renaming one breaks class initialization.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int createArgsNode__field1_;
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int createArgsNode__field2_;
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int createArgsNode__field3_;
                @Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field4_;
                @Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field5_;
                @Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field6_;
                @Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field7_;
                @Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field8_;
                @Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field9_;
                @Child @InlineSupport.UnsafeAccessedField private Node createArgsNode__field10_;
                /**
                 * Storage for the inlined invoke node, matching the three reference fields its
                 * descriptor lists.
                 */
                @Child @InlineSupport.UnsafeAccessedField private Node invokeNode__field1_;
                @Child @InlineSupport.UnsafeAccessedField private Node invokeNode__field2_;
                @Child @InlineSupport.UnsafeAccessedField private Node invokeNode__field3_;
                @Child CApiTransitions.NativeToPythonNode toJavaNode_;
                /**
                 * Storage for the inlined exception transform, matching the fourteen reference
                 * fields its descriptor lists.
                 */
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field1_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field2_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field3_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field4_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field5_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field6_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field7_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field8_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field9_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field10_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field11_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field12_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field13_;
                @Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNode__field14_;
                @Child GilNode gil_;

                ExecuteData() {
                }

                /**
                 * Supplies a lookup with private access to this class, which the InlineSupport
                 * field descriptors in Cached need in order to reach these private fields.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

        }

        @GeneratedBy(PyCFunctionWrapper.PyCFunctionUnaryWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyCFunctionWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object delegate) {
                super(delegate);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg) {
                return super.accepts(arg);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg, Object... args) throws ArityException {
                assert accepts(arg) : "Invalid library usage. Library does not accept given receiver.";
                PyCFunctionWrapper.PyCFunctionUnaryWrapper arg_ = (PyCFunctionWrapper.PyCFunctionUnaryWrapper) arg;
                return arg_.execute(args, this, CApiTransitions.PythonToNativeNewRefNode.getUncached(), CreateArgumentsNodeGen.getUncached(), CallDispatchersFactory.CallTargetCachedInvokeNodeGen.getUncached(), CApiTransitions.NativeToPythonNode.getUncached(),
                                CExtCommonNodesFactory.TransformPExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }

        }

    }

}
