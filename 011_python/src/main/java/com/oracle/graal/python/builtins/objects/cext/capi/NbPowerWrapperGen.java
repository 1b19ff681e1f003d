/*
 * Lets a PyProcsWrapper.NbPowerWrapper answer the interop `execute` message by calling the static
 * NbPowerWrapper.execute with the helper nodes it needs: converters between native and Python
 * values, an exception translator, class lookups, a type check, a slot lookup, a slot call and a
 * GIL node. The static initializer registers the export, and each receiver then gets either a
 * Cached or an Uncached library. Cached builds one ExecuteData node on its first call and reuses
 * it afterwards. The inlined helper nodes are static singletons that keep their per-site state in
 * the ExecuteData fields. Uncached passes the uncached singleton of each helper on every call.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.transitions.CApiTransitions;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.builtins.objects.type.TpSlots;
import com.oracle.graal.python.builtins.objects.type.TpSlotsFactory;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotNbPower;
import com.oracle.graal.python.builtins.objects.type.slots.TpSlotNbPowerFactory;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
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

@GeneratedBy(PyProcsWrapper.NbPowerWrapper.class)
final class NbPowerWrapperGen {

    /**
     * Private so the class is never instantiated; everything it holds is static.
     */
    private NbPowerWrapperGen() {
    }

    static {
        // Runs at class initialization, so InteropLibrary lookups for NbPowerWrapper receivers can
        // find these exports.
        LibraryExport.register(PyProcsWrapper.NbPowerWrapper.class, new InteropLibraryExports());
    }

    @GeneratedBy(PyProcsWrapper.NbPowerWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Ties this export to InteropLibrary as the library and to NbPowerWrapper as the
            // receiver class.
            super(InteropLibrary.class, PyProcsWrapper.NbPowerWrapper.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.NbPowerWrapper;
            // A fresh Uncached is built for each request; it carries no per-call state beyond the
            // receiver.
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.NbPowerWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.NbPowerWrapper.class)
        private static final class Cached extends PyProcsWrapperGen.InteropLibraryExports.Cached {

            /**
             * Bit 0 is set once executeCache has been filled. It is compilation-final, so compiled
             * code treats it as a constant and must be invalidated before it changes.
             */
            @CompilerDirectives.CompilationFinal private int state0;
            /**
             * Adopted child that owns the non-inlined helper nodes and the backing fields of the
             * inlined ones. It stays null until the first call.
             */
            @Node.Child private ExecuteData executeCache;

            protected Cached(Object receiver) {
                super(receiver);
            }

            @Override
            @HostCompilerDirectives.InliningRoot
            public Object execute(Object receiver, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.NbPowerWrapper wrapperCasted = (PyProcsWrapper.NbPowerWrapper) receiver;
                int state = state0;
                // The fast path needs both the state bit and a non-null cache. If either is
                // missing, control falls through to specialization.
                if (state != 0) {
                    ExecuteData c = executeCache;
                    if (c != null) {
                        Object result;
                        Node inliningTarget0 = (c);
                        // The shared static helper nodes find their state through inliningTarget0,
                        // which is c. Each Cached instance therefore keeps separate cache state
                        // even though the helper objects are shared.
                        result = PyProcsWrapper.NbPowerWrapper.execute(wrapperCasted, args, inliningTarget0, c.toJavaNode, c.toNativeNode, TRANSFORM_EXCEPTION_TO_NATIVE_NODE, V_GET_CLASS_NODE, W_GET_CLASS_NODE, IS_SAME_TYPE_NODE, W_GET_SLOTS, CALL_SLOT, c.gil);
                        return result;
                    }
                }
                // Leaves compiled code and invalidates it before any compilation-final field is
                // written. Otherwise compiled code could keep assuming the old state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapperCasted, args);
            }

            /**
             * Runs on the first call, or whenever the fast path finds no cache. It builds and
             * adopts the ExecuteData, publishes it, sets the state bit, and then executes once
             * with the new nodes.
             */
            private Object executeAndSpecialize(PyProcsWrapper.NbPowerWrapper wrapperCasted, Object[] args) {
                int state = state0;
                Node inliningTarget0 = null;
                Object result;
                // insert adopts the data node as a child of this library. The inlined helpers that
                // use it as their inlining target need that parent link.
                ExecuteData c = (ExecuteData) insert((new ExecuteData()));
                inliningTarget0 = c;
                CApiTransitions.NativeToPythonNode toJavaNode = c.insert((CApiTransitions.NativeToPythonNode.create()));
                // Each cache initializer must give a non-null node. A null here fails at once
                // instead of surfacing later as a missing child.
                Objects.requireNonNull(toJavaNode, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                c.toJavaNode = toJavaNode;
                CApiTransitions.PythonToNativeNewRefNode toNativeNode = c.insert((CApiTransitions.PythonToNativeNewRefNode.create()));
                Objects.requireNonNull(toNativeNode, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                c.toNativeNode = toNativeNode;
                GilNode gil = c.insert((GilNode.create()));
                Objects.requireNonNull(gil, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                c.gil = gil;
                // Makes sure every child assignment on c is visible before executeCache is
                // published. A thread that sees a non-null executeCache then sees fully set-up
                // children.
                VarHandle.storeStoreFence();
                executeCache = c;
                // The state bit is set only after executeCache is stored, in line with the fast
                // path's check on both values.
                state |= 0b1;
                state0 = state;
                // The first result uses the local node references just created rather than reading
                // them back from c.
                result = PyProcsWrapper.NbPowerWrapper.execute(wrapperCasted, args, inliningTarget0, toJavaNode, toNativeNode, TRANSFORM_EXCEPTION_TO_NATIVE_NODE, V_GET_CLASS_NODE, W_GET_CLASS_NODE, IS_SAME_TYPE_NODE, W_GET_SLOTS, CALL_SLOT, gil);
                return result;
            }

            @GeneratedBy(PyProcsWrapper.NbPowerWrapper.class)
            @DenyReplace
            private static final class ExecuteData extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Two state ints shared by the five inlined helpers, with the bit ranges set out
                 * in the field declarations below.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int executeState0;
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int executeState1;
                @Node.Child CApiTransitions.NativeToPythonNode toJavaNode;
                @Node.Child CApiTransitions.PythonToNativeNewRefNode toNativeNode;
                /**
                 * The fourteen reference slots that TRANSFORM_EXCEPTION_TO_NATIVE_NODE reads and
                 * writes as its inlined children.
                 */
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField1;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField2;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField3;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField4;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField5;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField6;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField7;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField8;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField9;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField10;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField11;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField12;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField13;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node transformExceptionToNativeNodeField14;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node vGetClassNodeField1;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node vGetClassNodeField2;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node wGetClassNodeField1;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node wGetClassNodeField2;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node isSameTypeNodeField1;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node isSameTypeNodeField2;
                /**
                 * A plain compilation-final Object rather than a child, because W_GET_SLOTS caches
                 * a value here, not a node.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object wGetSlotsField1;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callSlotField1;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callSlotField2;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callSlotField3;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node callSlotField4;
                @Node.Child GilNode gil;

                ExecuteData() {
                }

                /**
                 * Exposes a lookup with private access so InlineSupport can build field accessors
                 * for this class's fields.
                 */
                private static MethodHandles.Lookup lookup() {
                    return MethodHandles.lookup();
                }
            }

            // The inlined nodes share the two state ints of ExecuteData, each using its own bit range.
            private static final InlineSupport.StateField EXECUTE_STATE_0_UPDATER = InlineSupport.StateField.create(ExecuteData.lookup(), "executeState0");
            /**
             * Bit layout: executeState0 has bits 0–15 for the exception transform and 16–28 for
             * V_GET_CLASS_NODE. executeState1 has bits 0–12 for W_GET_CLASS_NODE, 13–19 for
             * IS_SAME_TYPE_NODE, 20–27 for W_GET_SLOTS and 28–31 for CALL_SLOT. The second int is
             * full (13+7+8+4 = 32 bits), so these ranges must not overlap or grow.
             */
            private static final InlineSupport.StateField EXECUTE_STATE_1_UPDATER = InlineSupport.StateField.create(ExecuteData.lookup(), "executeState1");
            /**
             * Uses 16 state bits and all fourteen transformExceptionToNativeNodeField slots of
             * ExecuteData.
             */
            private static final CExtCommonNodes.TransformPExceptionToNativeNode TRANSFORM_EXCEPTION_TO_NATIVE_NODE = CExtCommonNodesFactory.TransformPExceptionToNativeNodeGen.inline(InlineSupport.InlineTarget.create(CExtCommonNodes.TransformPExceptionToNativeNode.class, EXECUTE_STATE_0_UPDATER.subUpdater(0, 16), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField1", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField2", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField3", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField4", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField5", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField6", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField7", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField8", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField9", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField10", Node.class)
                            , InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField11", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField12", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField13", Node.class)
                            , InlineSupport.ReferenceField.create(ExecuteData.lookup(), "transformExceptionToNativeNodeField14", Node.class)));
            /**
             * This class lookup and the one below are separate instances with their own bits and
             * fields. Each keeps its cache apart from the other's.
             */
            private static final GetClassNode V_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, EXECUTE_STATE_0_UPDATER.subUpdater(16, 13), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "vGetClassNodeField1", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "vGetClassNodeField2", Node.class)));
            /**
             * Takes bits 0–12 of the second state int, the same width that the other class lookup
             * takes in the first.
             */
            private static final GetClassNode W_GET_CLASS_NODE = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, EXECUTE_STATE_1_UPDATER.subUpdater(0, 13), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "wGetClassNodeField1", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "wGetClassNodeField2", Node.class)));
            private static final TypeNodes.IsSameTypeNode IS_SAME_TYPE_NODE = TypeNodesFactory.IsSameTypeNodeGen.inline(InlineSupport.InlineTarget.create(TypeNodes.IsSameTypeNode.class, EXECUTE_STATE_1_UPDATER.subUpdater(13, 7), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "isSameTypeNodeField1", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "isSameTypeNodeField2", Node.class)));
            /**
             * Its one backing field is the Object-typed wGetSlotsField1, with 8 state bits.
             */
            private static final TpSlots.GetCachedTpSlotsNode W_GET_SLOTS = TpSlotsFactory.GetCachedTpSlotsNodeGen.inline(InlineSupport.InlineTarget.create(TpSlots.GetCachedTpSlotsNode.class, EXECUTE_STATE_1_UPDATER.subUpdater(20, 8), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "wGetSlotsField1", Object.class)));
            /**
             * Uses the top 4 bits of the second state int plus four node slots for calling the
             * power slot.
             */
            private static final TpSlotNbPower.CallSlotNbPowerNode CALL_SLOT = TpSlotNbPowerFactory.CallSlotNbPowerNodeGen.inline(InlineSupport.InlineTarget.create(TpSlotNbPower.CallSlotNbPowerNode.class, EXECUTE_STATE_1_UPDATER.subUpdater(28, 4), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "callSlotField1", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "callSlotField2", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "callSlotField3", Node.class), InlineSupport.ReferenceField.create(ExecuteData.lookup(), "callSlotField4", Node.class)));
        }

        @GeneratedBy(PyProcsWrapper.NbPowerWrapper.class)
        @DenyReplace
        private static final class Uncached extends PyProcsWrapperGen.InteropLibraryExports.Uncached {

            protected Uncached(Object receiver) {
                super(receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                boolean result;
                // Acceptance is left entirely to the inherited rule for the parent wrapper export.
                result = super.accepts(receiver);
                return result;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                Object result;
                PyProcsWrapper.NbPowerWrapper wrapperCasted = (PyProcsWrapper.NbPowerWrapper) receiver;
                // There is no ExecuteData here, so the library itself serves as the inlining
                // target passed to execute.
                Node inliningTarget = this;
                // GetClassNode's uncached instance is passed twice, once in each class-lookup
                // position, where the cached path passes two separately inlined instances.
                result = PyProcsWrapper.NbPowerWrapper.execute(wrapperCasted, args, inliningTarget, CApiTransitions.NativeToPythonNode.getUncached(), CApiTransitions.PythonToNativeNewRefNode.getUncached(), CExtCommonNodesFactory.TransformPExceptionToNativeNodeGen.getUncached(), GetClassNode.getUncached(), GetClassNode.getUncached(), TypeNodes.IsSameTypeNode.getUncached(), TpSlots.GetCachedTpSlotsNode.getUncached(), TpSlotNbPowerFactory.CallSlotNbPowerNodeGen.getUncached(), GilNode.getUncached());
                return result;
            }

        }
    }
}
