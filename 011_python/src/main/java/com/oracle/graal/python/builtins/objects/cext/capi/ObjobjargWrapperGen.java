/*
 * Lets an ObjobjargWrapper be invoked through the InteropLibrary "execute" message, forwarding the
 * argument array to the wrapper's own execute method together with the nodes it needs. A static
 * initializer registers an export that hands out either a Cached or an Uncached library for a
 * wrapper receiver. The Cached variant creates one ExecuteData node on first call and reuses it
 * afterwards. The Uncached variant passes shared uncached node instances on every call. Both paths
 * return whatever the wrapper's execute returns.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotMpAssSubscript;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotMpAssSubscriptFactory;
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
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.ObjobjargWrapper.class)
final class ObjobjargWrapperGen {
    private ObjobjargWrapperGen() {
        super();
    }

    static {
        // Runs once when the class is initialized, so the export is registered before any
        // InteropLibrary lookup for an ObjobjargWrapper receiver.
        LibraryExport.register(PyProcsWrapper.ObjobjargWrapper.class, new InteropLibraryExports());
    }

    @GeneratedBy(PyProcsWrapper.ObjobjargWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.ObjobjargWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The receiver check is an assertion only, so a wrong receiver goes undetected when
            // assertions are disabled.
            assert receiver instanceof PyProcsWrapper.ObjobjargWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.ObjobjargWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.ObjobjargWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {
            /**
             * Accesses the ExecuteData.execute_state_0_ int, which the three inlined nodes below
             * split into bit ranges so that none of them needs its own state field.
             */
            private static final InlineSupport.StateField EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER = InlineSupport.StateField.create(ExecuteData.lookup_(), "execute_state_0_");
            /**
             * Owns bits 0 to 13 of execute_state_0_ (subUpdater(0, 14)) and the seven
             * callNode__field slots of ExecuteData.
             */
            private static final TpSlotMpAssSubscript.CallSlotMpAssSubscriptNode INLINED_CALL_NODE_ = TpSlotMpAssSubscriptFactory.CallSlotMpAssSubscriptNodeGen.inline(InlineSupport.InlineTarget.create(TpSlotMpAssSubscript.CallSlotMpAssSubscriptNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER.subUpdater(0, 14), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callNode__field1_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callNode__field2_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callNode__field3_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callNode__field4_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callNode__field5_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callNode__field6_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callNode__field7_", Node.class)));
            /**
             * Owns bits 14 and 15 (subUpdater(14, 2)), directly after the call node's 14 bits, so
             * the two ranges do not overlap.
             */
            private static final InlinedConditionProfile INLINED_ARITY_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER.subUpdater(14, 2)));
            /**
             * Owns bits 16 to 31 (subUpdater(16, 16)). With 14 + 2 + 16 = 32, the three ranges
             * fill the int exactly, so adding state bits to any of them would exceed the field.
             */
            private static final CExtCommonNodes.TransformPExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = CExtCommonNodesFactory.TransformPExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(CExtCommonNodes.TransformPExceptionToNativeNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER.subUpdater(16, 16), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field1_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field2_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field3_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field4_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field5_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field6_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field7_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field8_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field9_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field10_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field11_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field12_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field13_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field14_", Node.class)));
            /**
             * Compilation-final, so compiled code treats the active bit as a constant. Any change
             * must go through the interpreter with invalidation.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            @Node.Child private ExecuteData execute_cache;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(Object arg0Value, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.ObjobjargWrapper wrapper = (PyProcsWrapper.ObjobjargWrapper) arg0Value;
        
                int state_0 = this.state_0_;
                if ((state_0 != 0 /* is-active */)) {
                    ExecuteData s0_ = this.execute_cache;
                    // The null check guards against seeing the state bit before the cache node.
                    // The slow path writes the cache first, but this read does not rely on that
                    // ordering.
                    if ((s0_ != null)) {
                        // The ExecuteData node itself is the inlining target, so the inlined nodes
                        // read and write their state and child fields on this instance.
                        Node inliningTarget = s0_;
                        return wrapper.execute(arg1Value, inliningTarget, INLINED_CALL_NODE_, s0_.toJavaNode_, INLINED_ARITY_PROFILE_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, s0_.gil_);
                    }
                }
                // Leaves compiled code and discards it, because the slow path changes the
                // compilation-final state_0_ and the execute_cache child.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, arg1Value);
            }

            /**
             * Builds a new ExecuteData on each call that reaches it and adopts it with insert.
             * Calls to the NativeToPythonNode and GilNode factories are checked for null. The node
             * is published and marked active, and the current call runs with the freshly created
             * children.
             */
            private int executeAndSpecialize(PyProcsWrapper.ObjobjargWrapper wrapper, Object[] arg1Value) throws ArityException {
                int state_0 = this.state_0_;
                Node inliningTarget = null;
                // insert adopts the new node as a child of this library node, so its own inserted
                // children are part of the node tree.
                ExecuteData s0_ = this.insert((new ExecuteData()));
                inliningTarget = s0_;
                CApiTransitions.NativeToPythonNode toJavaNode__ = (CApiTransitions.NativeToPythonNode) s0_.insert(CApiTransitions.NativeToPythonNode.create());
                // A null result stops specialization here with a NullPointerException, before
                // anything is published.
                Objects.requireNonNull(toJavaNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s0_.toJavaNode_ = toJavaNode__;
                GilNode gil__ = (GilNode) s0_.insert((GilNode.create()));
                Objects.requireNonNull(gil__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s0_.gil_ = gil__;
                // Orders all writes into s0_ before the store that publishes it. A thread that
                // reads a non-null execute_cache therefore sees initialized toJavaNode_ and gil_
                // fields.
                VarHandle.storeStoreFence();
                this.execute_cache = s0_;
                // Sets bit 0 only after execute_cache is assigned, matching the order the fast
                // path checks.
                state_0 = state_0 | 0b1 /* add-active */;
                this.state_0_ = state_0;
                // Uses the local references rather than rereading the fields, so this first call
                // does not depend on the just-published cache.
                return wrapper.execute(arg1Value, inliningTarget, INLINED_CALL_NODE_, toJavaNode__, INLINED_ARITY_PROFILE_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
            }

            @GeneratedBy(PyProcsWrapper.ObjobjargWrapper.class)
            @DenyReplace
            private static final class ExecuteData extends Node implements DSLSupport.SpecializationDataNode {
                /**
                 * Starts at 0 in a new instance, which puts all three inlined nodes in their
                 * initial, unspecialized state.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int execute_state_0_;
                /**
                 * Together with the next six fields, receives the call node's child nodes. They
                 * are reached only through the ReferenceField descriptors by name, so renaming
                 * them breaks those lookups.
                 */
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callNode__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callNode__field3_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callNode__field4_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callNode__field5_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callNode__field6_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callNode__field7_;
                /**
                 * Ordinary child fields such as this one and gil_ are assigned directly by
                 * executeAndSpecialize instead of through descriptors.
                 */
                @Node.Child CApiTransitions.NativeToPythonNode toJavaNode_;
                /**
                 * The fourteen transformExceptionToNativeNode fields are looked up by these exact
                 * names in the descriptor list, in the same order.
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
                    super();
                }

                /**
                 * Gives the descriptor factories a lookup with access to the private fields of
                 * this class.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }
        }

        @GeneratedBy(PyProcsWrapper.ObjobjargWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {
            protected Uncached(Object receiver) {
                super(receiver);
            }

            /**
             * Runs behind a TruffleBoundary so partial evaluation does not follow into the
             * inherited receiver check.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object arg0Value) {
                return super.accepts(arg0Value);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0Value, Object... arg1Value) throws ArityException {
                // As in the cached path, the receiver check is an assertion only. The cast that
                // follows throws ClassCastException for a receiver of another type.
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.ObjobjargWrapper wrapper = (PyProcsWrapper.ObjobjargWrapper) arg0Value;
                // Passes the uncached variants of the same five helpers that the cached path
                // inlines, in the same argument order the wrapper's execute expects.
                return wrapper.execute(arg1Value, this, TpSlotMpAssSubscriptFactory.CallSlotMpAssSubscriptNodeGen.getUncached(), CApiTransitions.NativeToPythonNode.getUncached(), InlinedConditionProfile.getUncached(), CExtCommonNodesFactory.TransformPExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }
        }
    }
}
