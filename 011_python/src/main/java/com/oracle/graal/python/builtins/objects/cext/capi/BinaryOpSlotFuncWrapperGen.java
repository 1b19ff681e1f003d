/*
 * Exposes BinaryOpSlotFuncWrapper objects through Truffle's InteropLibrary, so that an interop
 * execute on the wrapper reaches the wrapper's own execute method together with the helper nodes
 * it needs. A static initializer registers one export, which builds one of two libraries. The
 * uncached library passes uncached helper nodes on every call. The cached library builds its
 * helpers once and keeps them in an ExecuteData child node. Some helpers are ordinary children;
 * others are inlined nodes whose state lives in bit ranges of two int words and in named fields of
 * ExecuteData. The first cached call goes through executeAndSpecialize, which fills that node and
 * sets bit 0 of state_0_, and later calls take the fast path.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.NativeToPythonNode;
import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions.PythonToNativeNewRefNode;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes.TransformPExceptionToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory.TransformPExceptionToNativeNodeGen;
import com.oracle.graal.python.builtins.objects.type.TpSlots.GetCachedTpSlotsNode;
import com.oracle.graal.python.builtins.objects.type.TpSlotsFactory.GetCachedTpSlotsNodeGen;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsSameTypeNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotBinaryOp;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotBinaryOpFactory;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyProcsWrapper.BinaryOpSlotFuncWrapper.class)
final class BinaryOpSlotFuncWrapperGen {

    static {
        // Runs once when the class loads; it links the wrapper class to this export so that
        // InteropLibrary lookups for such receivers find the two library variants below.
        LibraryExport.register(PyProcsWrapper.BinaryOpSlotFuncWrapper.class, new LibraryExport[]{new InteropLibraryExports()});
    }

    /**
     * Holder for the export and its nested classes; it is never instantiated.
     */
    private BinaryOpSlotFuncWrapperGen() {
    }

    @GeneratedBy(PyProcsWrapper.BinaryOpSlotFuncWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary as the library and to the wrapper class as the
            // receiver type.
            super(InteropLibrary.class, PyProcsWrapper.BinaryOpSlotFuncWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Checked only when assertions are enabled; otherwise a wrong receiver is caught by
            // the cast in execute.
            assert receiver instanceof PyProcsWrapper.BinaryOpSlotFuncWrapper;
            // A fresh uncached library is made for each receiver requested.
            InteropLibrary libUncached = new Uncached(receiver);
            return libUncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.BinaryOpSlotFuncWrapper;
            return new Cached(receiver);
        }

        @DenyReplace
        @GeneratedBy(PyProcsWrapper.BinaryOpSlotFuncWrapper.class)
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                // Delegates the receiver check to the shared parent; the boundary keeps this call
                // out of partially evaluated code.
                return super.accepts(receiver);
            }

            @TruffleBoundary
            @Override
            public Object execute(Object receiver, Object... arguments) throws ArityException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast depends on the receiver having passed accepts, which only the assertion
                // above checks.
                PyProcsWrapper.BinaryOpSlotFuncWrapper wrapper = (PyProcsWrapper.BinaryOpSlotFuncWrapper) receiver;
                // Passes this library as the inlining target and uncached helpers in the same
                // order as the cached path: toNative, callSlot, selfToJava, argToJava,
                // getSelfClass, getOtherClass, isSameType, getOtherSlots, transformException, gil.
                // NativeToPythonNode and GetClassNode are each passed twice, once for self and
                // once for the other operand.
                return wrapper.execute(arguments, this, PythonToNativeNewRefNode.getUncached(), TpSlotBinaryOpFactory.CallSlotBinaryOpNodeGen.getUncached(), NativeToPythonNode.getUncached(), NativeToPythonNode.getUncached(), GetClassNode.getUncached(), GetClassNode.getUncached(), IsSameTypeNode.getUncached(), GetCachedTpSlotsNode.getUncached(), TransformPExceptionToNativeNodeGen.getUncached(), GilNode.getUncached());
            }
        }

        @GeneratedBy(PyProcsWrapper.BinaryOpSlotFuncWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Updater over ExecuteData.execute_state_0_; the subUpdater slices below split this
             * word among the first three inlined nodes.
             */
            private static final InlineSupport.StateField EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER = InlineSupport.StateField.create(ExecuteData.lookup_(), "execute_state_0_");

            /**
             * Owns bits 0 to 3 of execute_state_0_ (offset 0, width 4) plus four node fields in
             * ExecuteData. The fields are found by name string, so renaming a field breaks this
             * lookup at class initialization.
             */
            private static final TpSlotBinaryOp.CallSlotBinaryOpNode INLINED_CALL_SLOT_NODE_ = TpSlotBinaryOpFactory.CallSlotBinaryOpNodeGen.inline(InlineSupport.InlineTarget.create(TpSlotBinaryOp.CallSlotBinaryOpNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER.subUpdater(0, 4), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callSlotNode__field1_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callSlotNode__field2_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callSlotNode__field3_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "callSlotNode__field4_", Node.class)));

            /**
             * Owns bits 4 to 16 (offset 4, width 13) and two node fields for the class of self.
             */
            private static final GetClassNode INLINED_GET_SELF_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER.subUpdater(4, 13), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "getSelfClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "getSelfClassNode__field2_", Node.class)));

            /**
             * Owns bits 17 to 29 (offset 17, width 13) and two fields of its own, so the lookups
             * for self and the other operand never share state. With widths 4+13+13, 30 of the 32
             * bits are in use, so any width change must keep the slices apart and inside the int.
             */
            private static final GetClassNode INLINED_GET_OTHER_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_0_UPDATER.subUpdater(17, 13), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "getOtherClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "getOtherClassNode__field2_", Node.class)));

            /**
             * Second state word, needed because the first is nearly full.
             */
            private static final InlineSupport.StateField EXECUTE_EXECUTE_NODE__EXECUTE_STATE_1_UPDATER = InlineSupport.StateField.create(ExecuteData.lookup_(), "execute_state_1_");

            /**
             * Owns bits 0 to 6 of execute_state_1_ (offset 0, width 7).
             */
            private static final IsSameTypeNode INLINED_IS_SAME_TYPE_NODE_ = IsSameTypeNodeGen.inline(InlineSupport.InlineTarget.create(IsSameTypeNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_1_UPDATER.subUpdater(0, 7), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "isSameTypeNode__field1_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "isSameTypeNode__field2_", Node.class)));

            /**
             * Owns bits 7 to 14 (offset 7, width 8). Its one cached field holds an Object rather
             * than a Node.
             */
            private static final GetCachedTpSlotsNode INLINED_GET_OTHER_SLOTS_ = GetCachedTpSlotsNodeGen.inline(InlineSupport.InlineTarget.create(GetCachedTpSlotsNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_1_UPDATER.subUpdater(7, 8), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "getOtherSlots__field1_", Object.class)));

            /**
             * Owns bits 15 to 30 (offset 15, width 16) and fourteen node fields; together the
             * slices of execute_state_1_ use 7+8+16 = 31 bits.
             */
            private static final TransformPExceptionToNativeNode INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_ = TransformPExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(TransformPExceptionToNativeNode.class, EXECUTE_EXECUTE_NODE__EXECUTE_STATE_1_UPDATER.subUpdater(15, 16), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field1_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field2_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field3_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field4_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field5_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field6_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field7_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field8_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field9_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field10_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field11_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field12_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field13_", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup_(), "transformExceptionToNativeNode__field14_", Node.class)));

            /**
             * Bit 0 marks the execute specialization as active. The field is compilation-final, so
             * compiled code treats it as a constant, and it may only change after compiled code
             * has been invalidated.
             */
            @CompilationFinal private int state_0_;

            /**
             * Holds every cached helper and all inlined-node state; it is published only after all
             * of its children are filled.
             */
            @Child private ExecuteData execute_cache;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(Object receiver, Object... arguments) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                // assertAdopted is required because the cached library inserts child nodes and
                // must therefore already sit in a node tree.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.BinaryOpSlotFuncWrapper wrapper = (PyProcsWrapper.BinaryOpSlotFuncWrapper) receiver;
                // Read once into a local so that the check uses one consistent value.
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active execute(Object, Object[]) */) {
                    ExecuteData s0_ = execute_cache;
                    // The fast path needs both the active bit and a non-null cache; if either is
                    // missing, control falls through to specialization.
                    if (s0_ != null) {
                        // ExecuteData serves as the inlining target because the inlined nodes keep
                        // their state in its fields.
                        Node inliningTarget = s0_;
                        return wrapper.execute(arguments, inliningTarget, s0_.toNativeNode_, INLINED_CALL_SLOT_NODE_, s0_.selfToJavaNode_, s0_.argTtoJavaNode_, INLINED_GET_SELF_CLASS_NODE_, INLINED_GET_OTHER_CLASS_NODE_, INLINED_IS_SAME_TYPE_NODE_, INLINED_GET_OTHER_SLOTS_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, s0_.gil_);
                    }
                }
                // Cached state is about to change, so compiled code that assumed the old constants
                // is discarded first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, arguments);
            }

            /**
             * Builds a new ExecuteData, fills its children, publishes it, then sets the active bit
             * and runs the first call with the freshly made helpers.
             */
            private Object executeAndSpecialize(PyProcsWrapper.BinaryOpSlotFuncWrapper wrapper, Object[] arguments) throws ArityException {
                int state_0 = state_0_;
                Node inliningTarget = null;
                // insert adopts the data node as a child of this library, so the nodes inside it
                // gain a parent chain.
                ExecuteData s0_ = ((ExecuteData) insert(new ExecuteData()));
                inliningTarget = s0_;
                // Each helper is adopted under ExecuteData rather than under the library directly.
                PythonToNativeNewRefNode toNativeNode__ = s0_.insert((PythonToNativeNewRefNode.create()));
                // A null helper is rejected here with a NullPointerException; the fast path treats
                // fields as already set and does not check each one for null.
                Objects.requireNonNull(toNativeNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s0_.toNativeNode_ = toNativeNode__;
                NativeToPythonNode selfToJavaNode__ = s0_.insert((NativeToPythonNode.create()));
                Objects.requireNonNull(selfToJavaNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s0_.selfToJavaNode_ = selfToJavaNode__;
                NativeToPythonNode argTtoJavaNode__ = s0_.insert((NativeToPythonNode.create()));
                Objects.requireNonNull(argTtoJavaNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s0_.argTtoJavaNode_ = argTtoJavaNode__;
                GilNode gil__ = s0_.insert((GilNode.create()));
                Objects.requireNonNull(gil__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s0_.gil_ = gil__;
                // Orders all the child writes above before the cache is published, so that a
                // thread which sees execute_cache also sees its filled fields.
                VarHandle.storeStoreFence();
                execute_cache = s0_;
                // The active bit is set only after the cache is stored, matching the check order
                // in execute.
                state_0 = state_0 | 0b1 /* add-active execute(Object, Object[]) */;
                state_0_ = state_0;
                // Uses the locals directly, avoiding a re-read of the fields just written.
                return wrapper.execute(arguments, inliningTarget, toNativeNode__, INLINED_CALL_SLOT_NODE_, selfToJavaNode__, argTtoJavaNode__, INLINED_GET_SELF_CLASS_NODE_, INLINED_GET_OTHER_CLASS_NODE_, INLINED_IS_SAME_TYPE_NODE_, INLINED_GET_OTHER_SLOTS_, INLINED_TRANSFORM_EXCEPTION_TO_NATIVE_NODE_, gil__);
            }

            @GeneratedBy(PyProcsWrapper.BinaryOpSlotFuncWrapper.class)
            @DenyReplace
            private static final class ExecuteData extends Node implements SpecializationDataNode {

                /**
                 * Two bit words shared by the inlined nodes and partitioned by the subUpdater
                 * offsets and widths in Cached.
                 */
                @CompilationFinal @UnsafeAccessedField private int execute_state_0_;
                @CompilationFinal @UnsafeAccessedField private int execute_state_1_;
                /**
                 * Ordinary child that holds the helper converting results to a native new
                 * reference.
                 */
                @Child PythonToNativeNewRefNode toNativeNode_;
                /**
                 * Fields of this kind are reached only through ReferenceField by their exact
                 * names, so their names must match the strings in Cached.
                 */
                @Child @UnsafeAccessedField private Node callSlotNode__field1_;
                @Child @UnsafeAccessedField private Node callSlotNode__field2_;
                @Child @UnsafeAccessedField private Node callSlotNode__field3_;
                @Child @UnsafeAccessedField private Node callSlotNode__field4_;
                /**
                 * Two separate converters, one for self and one for the other operand, so each
                 * keeps its own specialization.
                 */
                @Child NativeToPythonNode selfToJavaNode_;
                @Child NativeToPythonNode argTtoJavaNode_;
                @Child @UnsafeAccessedField private Node getSelfClassNode__field1_;
                @Child @UnsafeAccessedField private Node getSelfClassNode__field2_;
                @Child @UnsafeAccessedField private Node getOtherClassNode__field1_;
                @Child @UnsafeAccessedField private Node getOtherClassNode__field2_;
                @Child @UnsafeAccessedField private Node isSameTypeNode__field1_;
                @Child @UnsafeAccessedField private Node isSameTypeNode__field2_;
                /**
                 * Marked compilation-final rather than child, since it holds a plain Object and is
                 * not adopted as a node.
                 */
                @CompilationFinal @UnsafeAccessedField private Object getOtherSlots__field1_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field1_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field2_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field3_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field4_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field5_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field6_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field7_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field8_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field9_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field10_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field11_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field12_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field13_;
                @Child @UnsafeAccessedField private Node transformExceptionToNativeNode__field14_;
                /**
                 * Child that holds the GIL helper passed as the last argument to the wrapper.
                 */
                @Child GilNode gil_;

                ExecuteData() {
                }

                /**
                 * Returns a Lookup with private access to this class, which StateField and
                 * ReferenceField need to reach its private fields by name.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }
        }
    }
}
