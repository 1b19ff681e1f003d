/*
 * Supplies the InteropLibrary implementation for PyProcsWrapper.GetAttrWrapper, so that an interop
 * execute on the wrapper reaches wrapper.execute along with the helper nodes that method needs. A
 * static initializer registers one export object, which hands out either a cached or an uncached
 * library. The cached library builds an ExecuteData node on its first call and stores the
 * conversion nodes, the GIL node and the inline state of two inlined nodes in it; later calls
 * reuse it. The uncached library passes itself as the inlining target and uses the uncached forms
 * of every node instead.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotGetAttr;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotGetAttrFactory;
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
 * Holder class only; its static initializer and the nested export classes do the work, and the
 * private constructor keeps it from being instantiated.
 */
@GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
final class GetAttrWrapperGen {

    static {
        // Runs when the class is initialized, so the library system can look up these exports
        // whenever it needs an InteropLibrary for a GetAttrWrapper receiver.
        LibraryExport.register(PyProcsWrapper.GetAttrWrapper.class, new LibraryExport<?>[]{new InteropLibraryExports()});
    }

    private GetAttrWrapperGen() {
    }

    /**
     * Factory that the library system calls to create cached or uncached InteropLibrary instances
     * for GetAttrWrapper receivers.
     */
    @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary and to the GetAttrWrapper receiver class.
            super(InteropLibrary.class, PyProcsWrapper.GetAttrWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The library system should only pass GetAttrWrapper receivers here; the assert checks
            // this in debug runs.
            assert receiver instanceof PyProcsWrapper.GetAttrWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.GetAttrWrapper;
            return new Cached(receiver);
        }

        /**
         * Specializing library that is meant for one call site. The interop messages that are not
         * overridden here are inherited from the generic PyProcsWrapper export.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Gives access to ExecuteData.execute_state_0_, the int that both inlined nodes below
             * use for their state bits.
             */
            private static final InlineSupport.StateField EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER = InlineSupport.StateField.create(ExecuteData.lookup_(), "execute_state_0_");
            /**
             * CallManagedSlotGetAttrNode inlined into ExecuteData. It uses the first 11 bits of
             * execute_state_0_ and six Node fields, so it has no node instance of its own.
             */
            private static final TpSlotGetAttr.CallManagedSlotGetAttrNode INLINED_CALL_GET_ATTR_ = TpSlotGetAttrFactory.CallManagedSlotGetAttrNodeGen.inline(InlineSupport.InlineTarget.create(TpSlotGetAttr.CallManagedSlotGetAttrNode.class,
                            EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER.subUpdater(0, 11),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callGetAttr__field1_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callGetAttr__field2_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callGetAttr__field3_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callGetAttr__field4_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callGetAttr__field5_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callGetAttr__field6_", Node.class)));
            /**
             * TransformPExceptionToNativeNode inlined the same way. It uses the 16 bits after
             * those taken by the getattr node, so the two nodes never overlap, along with fourteen
             * Node fields.
             */
            private static final CExtCommonNodes.TransformPExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtCommonNodesFactory.TransformPExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(
                            CExtCommonNodes.TransformPExceptionToNativeNode.class,
                            EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER.subUpdater(11, 16),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field2_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field3_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field4_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field5_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field6_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field7_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field8_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field9_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field10_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field11_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field12_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field13_", Node.class),
                            InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field14_", Node.class)));

            /**
             * Bit 0 is set once execute_cache has been filled. Zero means the next call must go
             * through executeAndSpecialize.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Holds the adopted child nodes and the inline state used by every fast-path call.
             */
            @Node.Child private ExecuteData execute_cache;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(Object receiver_, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) receiver_;
                int state_0 = state_0_;
                // Both checks are needed because the state bit and execute_cache are written
                // separately during specialization.
                if (state_0 != 0) /* Bound state is active */ {
                    ExecuteData s0_ = execute_cache;
                    if (s0_ != null) /* Execute is active */ {
                        // Implicit Bind node
                        Node inliningTarget__ = (s0_);
                        // Passes the shared static inlined nodes together with the per-site child
                        // nodes. The result or exception from wrapper.execute goes straight to the
                        // caller.
                        return wrapper.execute(args, inliningTarget__, s0_.toNativeNode_, INLINED_CALL_GET_ATTR_, s0_.toJavaNode_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, s0_.gil_);
                    }
                }
                // Invalidates any compiled code that assumed the cache was absent, then continues
                // in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, args);
            }

            /**
             * Builds and publishes the cache, then performs the same call as the fast path. It
             * declares only ArityException, which is narrower than the exceptions the fast path
             * declares.
             */
            private Object executeAndSpecialize(PyProcsWrapper.GetAttrWrapper wrapper, Object[] args) throws ArityException {
                int state_0 = state_0_;
                // Implicit Bind node
                Node inliningTarget__ = (null);
                ExecuteData s0_;
                {
                    // insert adopts the new node under this library, and the later s0_.insert
                    // calls adopt each child under ExecuteData. Each call that reaches here
                    // creates a new ExecuteData and replaces any earlier one.
                    s0_ = this.insert(new ExecuteData());
                    inliningTarget__ = (s0_);
                    {
                        CApiTransitions.PythonToNativeNewRefNode toNativeNode__ = s0_.insert((CApiTransitions.PythonToNativeNewRefNode.create()));
                        // Each node factory must return a non-null node. A null here fails at
                        // once, so the fast path never works with a missing child.
                        Objects.requireNonNull(toNativeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                        s0_.toNativeNode_ = toNativeNode__;
                        CApiTransitions.NativeToPythonNode toJavaNode__ = s0_.insert((CApiTransitions.NativeToPythonNode.create()));
                        Objects.requireNonNull(toJavaNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                        s0_.toJavaNode_ = toJavaNode__;
                        GilNode gil__ = s0_.insert((GilNode.create()));
                        Objects.requireNonNull(gil__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                        s0_.gil_ = gil__;
                    }
                    // Makes sure all child fields are written before execute_cache is published. A
                    // thread that sees the cache as non-null should then also see its fully set
                    // children.
                    VarHandle.storeStoreFence();
                    execute_cache = s0_;
                    // Sets the state bit only after the cache is stored, so the fast path cannot
                    // pass its state check while execute_cache is still unset.
                    state_0 = state_0 | 0b1 /* add active execute(Object[], Node, PythonToNativeNewRefNode, CallManagedSlotGetAttrNode, NativeToPythonNode, TransformPExceptionToNativeNode, GilNode) */;
                    state_0_ = state_0;
                }
                {
                    // First call at this site, with the same argument order as the fast path.
                    return wrapper.execute(args, inliningTarget__, s0_.toNativeNode_, INLINED_CALL_GET_ATTR_, s0_.toJavaNode_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, s0_.gil_);
                }
            }

            /**
             * Per-site storage node. DenyReplace stops it from being replaced in the node tree,
             * and its fields back the inlined nodes through the lookup below.
             */
            @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
            @DenyReplace
            private static final class ExecuteData extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * State bits shared by the inlined getattr node and the exception-transform node,
                 * split as described at their declarations.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int execute_state_0_;
                @Node.Child CApiTransitions.PythonToNativeNewRefNode toNativeNode_;
                /**
                 * Storage slots reached by name through the reference fields of the inlined
                 * getattr node, not by direct reads in this class.
                 */
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callGetAttr__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callGetAttr__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callGetAttr__field3_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callGetAttr__field4_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callGetAttr__field5_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callGetAttr__field6_;
                @Node.Child CApiTransitions.NativeToPythonNode toJavaNode_;
                /**
                 * Storage slots reached by name through the reference fields of the inlined
                 * exception-transform node.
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

                ExecuteData() {
                }

                /**
                 * Gives a lookup with private access to this class, which StateField and
                 * ReferenceField need to reach the private fields by name.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }
        }

        /**
         * Library used when no cached instance applies. Its state lives nowhere, so it can serve
         * any GetAttrWrapper receiver.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            /**
             * Delegates unchanged. The boundary keeps this check out of the code compiled for the
             * caller.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                return super.accepts(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver_, Object... args) throws ArityException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) receiver_;
                {
                    // Passes this library as the inlining target. The uncached nodes keep no
                    // per-site state, so no ExecuteData is needed.
                    return wrapper.execute(args, this, CApiTransitions.PythonToNativeNewRefNode.getUncached(), TpSlotGetAttrFactory.CallManagedSlotGetAttrNodeGen.getUncached(),
                                    CApiTransitions.NativeToPythonNode.getUncached(),
                                    CExtCommonNodesFactory.TransformPExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
                }
            }
        }
    }
}
