/*
 * Holds the specializing node classes behind a set of C API builtins: each class picks which
 * target method to run based on argument types or context flags, and caches the helper nodes that
 * method needs. Most nodes keep an int bitset in which each bit marks an activated specialization.
 * execute() tests those bits and their guards, and on the first miss it drops to the interpreter
 * and calls executeAndSpecialize(). That method builds the cached helpers, publishes them behind a
 * store-store fence, sets the bit and then runs the target. Inlined variants keep their bits and
 * references in a host node, reached through StateField and ReferenceField. The two library
 * factories below are resolved once and shared by every node here.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.GraalPythonModuleBuiltins.DebugNode;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.CastArgsNode;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.CastKwargsNode;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PromoteBorrowedValue;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyFrame_New;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyObjectSetAttrNode;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTraceMalloc_Track;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTraceMalloc_Untrack;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffleGcTracingNode;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffleObject_GC_Track;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffleObject_GC_UnTrack;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_AddInheritedSlots;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_Arg_ParseArrayAndKeywords;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_Arg_ParseTupleAndKeywords;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_Debug;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_DebugTrace;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_FileSystemDefaultEncoding;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_GetInitialNativeMemory;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_GetMMapData;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_GetMaxNativeMemory;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_InitBuiltinTypesAndStructs;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_LogString;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_MemoryViewFromBuffer;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_Native_Options;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_Object_Free;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_Register_NULL;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_Set_Native_Slots;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_ToNative;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_TriggerGC;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins.PyTruffle_Type;
import com.oracle.graal.python.builtins.modules.cext.PythonCextBuiltins._PyTraceMalloc_NewReference;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTypeBuiltins.PyTruffleType_AddGetSet;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTypeBuiltins.PyTruffleType_AddMember;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTypeBuiltinsFactory.PyTruffleType_AddGetSetNodeGen;
import com.oracle.graal.python.builtins.modules.cext.PythonCextTypeBuiltinsFactory.PyTruffleType_AddMemberNodeGen;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeClass;
import com.oracle.graal.python.builtins.objects.cext.capi.CApiGuards;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.ClearNativeWrapperNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.FromCharPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.ClearNativeWrapperNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory.FromCharPointerNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.PyTruffleObjectFree;
import com.oracle.graal.python.builtins.objects.cext.capi.PyTruffleObjectFreeNodeGen;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper;
import com.oracle.graal.python.builtins.objects.cext.common.CArrayWrappers.CArrayWrapper;
import com.oracle.graal.python.builtins.objects.cext.common.CExtParseArgumentsNode.ParseTupleAndKeywordsNode;
import com.oracle.graal.python.builtins.objects.cext.common.CExtParseArgumentsNode.SplitFormatStringNode;
import com.oracle.graal.python.builtins.objects.cext.common.CExtParseArgumentsNodeFactory.ParseTupleAndKeywordsNodeGen;
import com.oracle.graal.python.builtins.objects.cext.common.CExtParseArgumentsNodeFactory.SplitFormatStringNodeGen;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.ReadI32Node;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.ReadI64Node;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.ReadObjectNode;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess.ReadPointerNode;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory.ReadI32NodeGen;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory.ReadObjectNodeGen;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory.ReadPointerNodeGen;
import com.oracle.graal.python.builtins.objects.code.PCode;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.memoryview.MemoryViewNodes.InitFlagsNode;
import com.oracle.graal.python.builtins.objects.memoryview.MemoryViewNodesFactory.InitFlagsNodeGen;
import com.oracle.graal.python.builtins.objects.mmap.PMMap;
import com.oracle.graal.python.builtins.objects.object.PythonBuiltinObject;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.type.PythonBuiltinClass;
import com.oracle.graal.python.builtins.objects.type.PythonClass;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetMroStorageNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.GetMroStorageNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode.Lazy;
import com.oracle.graal.python.nodes.PRaiseNodeGen.LazyNodeGen;
import com.oracle.graal.python.nodes.argument.keywords.ExpandKeywordStarargsNode;
import com.oracle.graal.python.nodes.argument.keywords.ExpandKeywordStarargsNodeGen;
import com.oracle.graal.python.nodes.argument.positional.ExecutePositionalStarargsNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToDynamicObjectNode;
import com.oracle.graal.python.nodes.attributes.WriteAttributeToObjectNode;
import com.oracle.graal.python.nodes.frame.GetCurrentFrameRef;
import com.oracle.graal.python.nodes.frame.GetCurrentFrameRefNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNodeGen;
import com.oracle.graal.python.runtime.IndirectCallData;
import com.oracle.graal.python.runtime.PosixSupportLibrary;
import com.oracle.graal.python.runtime.PythonContext.GetThreadStateNode;
import com.oracle.graal.python.runtime.PythonContextFactory.GetThreadStateNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleString.CodePointAtIndexNode;
import com.oracle.truffle.api.strings.TruffleString.CodePointLengthNode;
import com.oracle.truffle.api.strings.TruffleString.EqualNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PythonCextBuiltins.class)
public final class PythonCextBuiltinsFactory {

    /**
     * Shared interop library factory. createDispatched(n) gives a library that specializes for up
     * to n receiver types before turning generic; create(receiver) gives one bound to a single
     * receiver type, whose accepts() must be checked before each use.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    /**
     * POSIX library factory, used only by the mmap data node at the end, where it is bound to the
     * context's POSIX support object.
     */
    private static final LibraryFactory<PosixSupportLibrary> POSIX_SUPPORT_LIBRARY_ = LibraryFactory.resolve(PosixSupportLibrary.class);

    /**
     * Holder for the borrowed-value promotion node. It offers only an uncached singleton and an
     * inline factory, with no create() method. Every use therefore either shares UNCACHED or
     * stores its state inside a host node supplied by the caller.
     */
    @GeneratedBy(PromoteBorrowedValue.class)
    public static final class PromoteBorrowedValueNodeGen {

        /**
         * Single shared uncached instance. It is not adoptable, so any caller may use it directly
         * without inserting it into its own tree.
         */
        private static final PromoteBorrowedValueNodeGen.Uncached UNCACHED = new PromoteBorrowedValueNodeGen.Uncached();

        @NeverDefault
        public static PromoteBorrowedValue getUncached() {
            return UNCACHED;
        }

        /**
         * The inline target must supply 5 state bits, one per specialization (doString, doInteger,
         * doLong, doDouble, doOther), plus one Node reference slot. That slot holds the object
         * factory that the first four specializations share.
         */
        @NeverDefault
        public static PromoteBorrowedValue inline(@RequiredField(bits = 5, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new PromoteBorrowedValueNodeGen.Inlined(target);
        }

        @GeneratedBy(PromoteBorrowedValue.class)
        @DenyReplace
        private static final class Inlined extends PromoteBorrowedValue {

            /**
             * Bit view into the host node's state. 0b1 is doString, 0b10 doInteger, 0b100 doLong,
             * 0b1000 doDouble and 0b10000 doOther. Reads and writes go through arg0Value, the
             * host, and never through this object.
             */
            private final StateField state_0_;
            /**
             * One factory shared by four specializations. Whichever specialization is activated
             * first creates it, and the later ones reuse it.
             */
            private final ReferenceField<PythonObjectFactory> factory;

            private Inlined(InlineTarget target) {
                super();
                assert target.getTargetClass().isAssignableFrom(PromoteBorrowedValue.class);
                this.state_0_ = target.getState(0, 5);
                this.factory = target.getReference(1, PythonObjectFactory.class);
            }

            /**
             * Decides whether doOther may take a value. It returns false for a TruffleString,
             * Integer or Long whose own specialization bit is still clear, so such values reach
             * executeAndSpecialize and activate the proper path. It also returns false for any
             * non-NaN Double. Example: state 0b10000, value Integer 7. Bit 0b10 is clear, so the
             * result is false, and the call specializes doInteger instead of promoting 7 through
             * doOther.
             */
            private boolean fallbackGuard_(int state_0, Node arg0Value, Object arg1Value) {
                if ((state_0 & 0b1) == 0 /* is-not doString(TruffleString, PythonObjectFactory) */ && arg1Value instanceof TruffleString) {
                    return false;
                }
                if ((state_0 & 0b10) == 0 /* is-not doInteger(int, PythonObjectFactory) */ && arg1Value instanceof Integer) {
                    return false;
                }
                if ((state_0 & 0b100) == 0 /* is-not doLong(long, PythonObjectFactory) */ && arg1Value instanceof Long) {
                    return false;
                }
                if (arg1Value instanceof Double) {
                    double arg1Value_ = (double) arg1Value;
                    if (!PromoteBorrowedValue.isNaN(arg1Value_)) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public Object execute(Node arg0Value, Object arg1Value) {
                // The state lives in the host node passed as arg0Value, so the same Inlined
                // instance can serve many hosts.
                int state_0 = state_0_.get(arg0Value);
                // Zero means no specialization has run yet. The checks are skipped and the call
                // goes straight to specialization.
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 doString(TruffleString, PythonObjectFactory) */ && arg1Value instanceof TruffleString) {
                        TruffleString arg1Value_ = (TruffleString) arg1Value;
                        PythonObjectFactory factory_ = this.factory.get(arg0Value);
                        // The factory reference may still be null if no specialization has stored
                        // it yet in this host. In that case the call falls through to the slow
                        // path.
                        if (factory_ != null) {
                            return PromoteBorrowedValue.doString(arg1Value_, factory_);
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doInteger(int, PythonObjectFactory) */ && arg1Value instanceof Integer) {
                        int arg1Value_1 = (int) arg1Value;
                        PythonObjectFactory factory_1 = this.factory.get(arg0Value);
                        if (factory_1 != null) {
                            return PromoteBorrowedValue.doInteger(arg1Value_1, factory_1);
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doLong(long, PythonObjectFactory) */ && arg1Value instanceof Long) {
                        long arg1Value_2 = (long) arg1Value;
                        PythonObjectFactory factory_2 = this.factory.get(arg0Value);
                        if (factory_2 != null) {
                            return PromoteBorrowedValue.doLong(arg1Value_2, factory_2);
                        }
                    }
                    if ((state_0 & 0b1000) != 0 /* is-state_0 doDouble(double, PythonObjectFactory) */ && arg1Value instanceof Double) {
                        double arg1Value_3 = (double) arg1Value;
                        PythonObjectFactory factory_3 = this.factory.get(arg0Value);
                        // NaN doubles never take doDouble. They fail this guard and end up in
                        // doOther through the fallback.
                        if (factory_3 != null && !PromoteBorrowedValue.isNaN(arg1Value_3)) {
                            return PromoteBorrowedValue.doDouble(arg1Value_3, factory_3);
                        }
                    }
                    // doOther must also pass fallbackGuard_, so a value of a type that has its own
                    // unactivated specialization is not swallowed by the generic path.
                    if ((state_0 & 0b10000) != 0 /* is-state_0 doOther(Object) */ && fallbackGuard_(state_0, arg0Value, arg1Value)) {
                        return PromoteBorrowedValue.doOther(arg1Value);
                    }
                }
                // A miss means the set of active specializations is about to change. Compiled code
                // that assumed the old set is invalidated before the state is updated.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Tests the argument types in the same order as execute(). For the matching type it
             * fetches the shared factory, creating it and inserting it under the host if absent,
             * then sets the bit and calls the target. Example: the first call with Long 5 finds no
             * factory, creates one, stores it, moves state from 0 to 0b100 and returns doLong(5,
             * factory). A later TruffleString reuses that factory and adds 0b1.
             */
            private PythonBuiltinObject executeAndSpecialize(Node arg0Value, Object arg1Value) {
                int state_0 = state_0_.get(arg0Value);
                if (arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    PythonObjectFactory factory__shared = (PythonObjectFactory) this.factory.get(arg0Value);
                    PythonObjectFactory factory_;
                    if (factory__shared != null) {
                        factory_ = factory__shared;
                    } else {
                        // The new factory is inserted under the host node (arg0Value), not under
                        // this Inlined object, because the inlined instance is never part of a
                        // tree.
                        factory_ = (PythonObjectFactory) arg0Value.insert((PythonObjectFactory.create()));
                        if (factory_ == null) {
                            // A null from the initializer cannot be cached, because null in the
                            // reference slot is what marks the factory as not yet created.
                            throw new IllegalStateException("Specialization 'doString(TruffleString, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // Only the first specialization to get here stores the factory. The fence
                    // ensures that a thread which sees the reference also sees a fully built node.
                    if (factory.get(arg0Value) == null) {
                        VarHandle.storeStoreFence();
                        factory.set(arg0Value, factory_);
                    }
                    // The bit is set after the factory is published, so the fast path never finds
                    // the bit without being able to read the factory.
                    state_0 = state_0 | 0b1 /* add-state_0 doString(TruffleString, PythonObjectFactory) */;
                    state_0_.set(arg0Value, state_0);
                    return PromoteBorrowedValue.doString(arg1Value_, factory_);
                } else if (arg1Value instanceof Integer) {
                    int arg1Value_1 = (int) arg1Value;
                    PythonObjectFactory factory_1_shared = (PythonObjectFactory) this.factory.get(arg0Value);
                    PythonObjectFactory factory_1;
                    if (factory_1_shared != null) {
                        factory_1 = factory_1_shared;
                    } else {
                        factory_1 = (PythonObjectFactory) arg0Value.insert((PythonObjectFactory.create()));
                        if (factory_1 == null) {
                            throw new IllegalStateException("Specialization 'doInteger(int, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (factory.get(arg0Value) == null) {
                        VarHandle.storeStoreFence();
                        factory.set(arg0Value, factory_1);
                    }
                    state_0 = state_0 | 0b10 /* add-state_0 doInteger(int, PythonObjectFactory) */;
                    state_0_.set(arg0Value, state_0);
                    return PromoteBorrowedValue.doInteger(arg1Value_1, factory_1);
                } else if (arg1Value instanceof Long) {
                    long arg1Value_2 = (long) arg1Value;
                    PythonObjectFactory factory_2_shared = (PythonObjectFactory) this.factory.get(arg0Value);
                    PythonObjectFactory factory_2;
                    if (factory_2_shared != null) {
                        factory_2 = factory_2_shared;
                    } else {
                        factory_2 = (PythonObjectFactory) arg0Value.insert((PythonObjectFactory.create()));
                        if (factory_2 == null) {
                            throw new IllegalStateException("Specialization 'doLong(long, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (factory.get(arg0Value) == null) {
                        VarHandle.storeStoreFence();
                        factory.set(arg0Value, factory_2);
                    }
                    state_0 = state_0 | 0b100 /* add-state_0 doLong(long, PythonObjectFactory) */;
                    state_0_.set(arg0Value, state_0);
                    return PromoteBorrowedValue.doLong(arg1Value_2, factory_2);
                } else if (arg1Value instanceof Double) {
                    double arg1Value_3 = (double) arg1Value;
                    if (!PromoteBorrowedValue.isNaN(arg1Value_3)) {
                        PythonObjectFactory factory_3_shared = (PythonObjectFactory) this.factory.get(arg0Value);
                        PythonObjectFactory factory_3;
                        if (factory_3_shared != null) {
                            factory_3 = factory_3_shared;
                        } else {
                            factory_3 = (PythonObjectFactory) arg0Value.insert((PythonObjectFactory.create()));
                            if (factory_3 == null) {
                                throw new IllegalStateException("Specialization 'doDouble(double, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (factory.get(arg0Value) == null) {
                            VarHandle.storeStoreFence();
                            factory.set(arg0Value, factory_3);
                        }
                        state_0 = state_0 | 0b1000 /* add-state_0 doDouble(double, PythonObjectFactory) */;
                        state_0_.set(arg0Value, state_0);
                        return PromoteBorrowedValue.doDouble(arg1Value_3, factory_3);
                    }
                }
                {
                    state_0 = state_0 | 0b10000 /* add-state_0 doOther(Object) */;
                    state_0_.set(arg0Value, state_0);
                    return PromoteBorrowedValue.doOther(arg1Value);
                }
            }

            /**
             * The inlined instance is a static accessor over host fields. It must never be adopted
             * as a child, so adoption is refused.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
        @GeneratedBy(PromoteBorrowedValue.class)
        @DenyReplace
        private static final class Uncached extends PromoteBorrowedValue {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node arg0Value, Object arg1Value) {
                if (arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    return PromoteBorrowedValue.doString(arg1Value_, PythonObjectFactory.getUncached());
                }
                if (arg1Value instanceof Integer) {
                    int arg1Value_1 = (int) arg1Value;
                    return PromoteBorrowedValue.doInteger(arg1Value_1, PythonObjectFactory.getUncached());
                }
                if (arg1Value instanceof Long) {
                    long arg1Value_2 = (long) arg1Value;
                    return PromoteBorrowedValue.doLong(arg1Value_2, PythonObjectFactory.getUncached());
                }
                if (arg1Value instanceof Double) {
                    double arg1Value_3 = (double) arg1Value;
                    if (!PromoteBorrowedValue.isNaN(arg1Value_3)) {
                        return PromoteBorrowedValue.doDouble(arg1Value_3, PythonObjectFactory.getUncached());
                    }
                }
                return PromoteBorrowedValue.doOther(arg1Value);
            }

            /**
             * Reported as megamorphic because it accepts every argument type without caching.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
    /**
     * Node with no arguments and no state. Every call returns encoding() unchanged, which is why
     * its cost is fixed at MONOMORPHIC.
     */
    @GeneratedBy(PyTruffle_FileSystemDefaultEncoding.class)
    static final class PyTruffle_FileSystemDefaultEncodingNodeGen extends PyTruffle_FileSystemDefaultEncoding {

        private PyTruffle_FileSystemDefaultEncodingNodeGen() {
            super();
        }

        @Override
        public Object execute() {
            return PyTruffle_FileSystemDefaultEncoding.encoding();
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Each create() call builds a fresh node. The nodes with state keep their state in the
         * instance, so call sites must not share them.
         */
        @NeverDefault
        public static PyTruffle_FileSystemDefaultEncoding create() {
            return new PyTruffle_FileSystemDefaultEncodingNodeGen();
        }
    }

    /**
     * Node with a single specialization, doI, for TruffleString arguments. It caches a string
     * equality node and hands an inlined lazy raise node to doI. Any other argument type fails
     * with an unsupported-specialization error.
     */
    @GeneratedBy(PyTruffle_Type.class)
    static final class PyTruffle_TypeNodeGen extends PyTruffle_Type {

        /**
         * Updater over this node's own state_0_ field. Inlined helpers use it to store their bits
         * in the same int, which is why the field is marked as accessed through unsafe means.
         */
        private static final StateField STATE_0_PyTruffle_Type_UPDATER = StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The lazy raise node gets one bit at index 1 (bit 0 is doI's own flag) and a reference
         * slot in raiseNode__field1_, where it stores the raise node once it is created.
         */
        private static final Lazy INLINED_RAISE_NODE_ = LazyNodeGen.inline(InlineTarget.create(
                        Lazy.class,
                        STATE_0_PyTruffle_Type_UPDATER.subUpdater(1, 1),
                        ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        @CompilationFinal
        @UnsafeAccessedField private int state_0_;
        @Child private EqualNode eqNode_;
        @Child @UnsafeAccessedField private Node raiseNode__field1_;

        private PyTruffle_TypeNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            // The fast path needs both the doI bit and a published eqNode_. Either one missing
            // leads to the slow path, which rebuilds the equality node.
            if ((state_0 & 0b1) != 0 /* is-state_0 doI(TruffleString, Node, EqualNode, Lazy) */ && arg0Value instanceof TruffleString) {
                TruffleString arg0Value_ = (TruffleString) arg0Value;
                EqualNode eqNode__ = this.eqNode_;
                if (eqNode__ != null) {
                    Node inliningTarget__ = this;
                    return PyTruffle_Type.doI(arg0Value_, inliningTarget__, eqNode__, INLINED_RAISE_NODE_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof TruffleString) {
                TruffleString arg0Value_ = (TruffleString) arg0Value;
                Node inliningTarget__ = this;
                // The equality node is inserted as a child of this node, so it is adopted and can
                // specialize on the strings it compares.
                EqualNode eqNode__ = (EqualNode) this.insert((EqualNode.create()));
                Objects.requireNonNull(eqNode__, "Specialization 'doI(TruffleString, Node, EqualNode, Lazy)' cache 'eqNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.eqNode_ = eqNode__;
                state_0 = state_0 | 0b1 /* add-state_0 doI(TruffleString, Node, EqualNode, Lazy) */;
                state_0_ = state_0;
                return PyTruffle_Type.doI(arg0Value_, inliningTarget__, eqNode__, INLINED_RAISE_NODE_);
            } else {
                // No TruffleString, no specialization. The array of child nodes holds null because
                // no child node produced the argument.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not state_0 doI(TruffleString, Node, EqualNode, Lazy) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffle_Type create() {
            return new PyTruffle_TypeNodeGen();
        }
    }
    /**
     * Inline-only attribute writer. Its three specializations are picked by receiver kind: builtin
     * class, native class, or another PythonObject that is not a builtin class. The host node must
     * supply 3 state bits and 3 Node reference slots.
     */
    @GeneratedBy(PyObjectSetAttrNode.class)
    static final class PyObjectSetAttrNodeGen {

        @NeverDefault
        public static PyObjectSetAttrNode inline(@RequiredField(bits = 3, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class,
                        value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new PyObjectSetAttrNodeGen.Inlined(target);
        }

        @GeneratedBy(PyObjectSetAttrNode.class)
        @DenyReplace
        private static final class Inlined extends PyObjectSetAttrNode {

            private final StateField state_0_;
            /**
             * Writer for builtin classes. It is created with createForceType(), as is the
             * native-class writer below, while the doObject path uses a dynamic-object writer.
             */
            private final ReferenceField<WriteAttributeToObjectNode> builtinClass_writeAttrNode_;
            private final ReferenceField<WriteAttributeToObjectNode> nativeClass_writeAttrNode_;
            private final ReferenceField<WriteAttributeToDynamicObjectNode> object_writeAttrToDynamicObjectNode_;

            private Inlined(InlineTarget target) {
                super();
                assert target.getTargetClass().isAssignableFrom(PyObjectSetAttrNode.class);
                this.state_0_ = target.getState(0, 3);
                this.builtinClass_writeAttrNode_ = target.getReference(1, WriteAttributeToObjectNode.class);
                this.nativeClass_writeAttrNode_ = target.getReference(2, WriteAttributeToObjectNode.class);
                this.object_writeAttrToDynamicObjectNode_ = target.getReference(3, WriteAttributeToDynamicObjectNode.class);
            }

            @Override
            void execute(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value) {
                int state_0 = state_0_.get(arg0Value);
                // Receiver kinds are tested in order: builtin class, native class, plain object.
                // The doObject path also rechecks that the receiver is not a builtin class, so a
                // builtin class never goes through the dynamic-object writer even when only bit
                // 0b100 is active.
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 doBuiltinClass(PythonBuiltinClass, TruffleString, Object, WriteAttributeToObjectNode) */ && arg1Value instanceof PythonBuiltinClass) {
                        PythonBuiltinClass arg1Value_ = (PythonBuiltinClass) arg1Value;
                        WriteAttributeToObjectNode writeAttrNode__ = this.builtinClass_writeAttrNode_.get(arg0Value);
                        if (writeAttrNode__ != null) {
                            PyObjectSetAttrNode.doBuiltinClass(arg1Value_, arg2Value, arg3Value, writeAttrNode__);
                            return;
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doNativeClass(PythonNativeClass, TruffleString, Object, WriteAttributeToObjectNode) */ && arg1Value instanceof PythonNativeClass) {
                        PythonNativeClass arg1Value_1 = (PythonNativeClass) arg1Value;
                        WriteAttributeToObjectNode writeAttrNode__1 = this.nativeClass_writeAttrNode_.get(arg0Value);
                        if (writeAttrNode__1 != null) {
                            PyObjectSetAttrNode.doNativeClass(arg1Value_1, arg2Value, arg3Value, writeAttrNode__1);
                            return;
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doObject(PythonObject, TruffleString, Object, WriteAttributeToDynamicObjectNode) */ && arg1Value instanceof PythonObject) {
                        PythonObject arg1Value_2 = (PythonObject) arg1Value;
                        WriteAttributeToDynamicObjectNode writeAttrToDynamicObjectNode__ = this.object_writeAttrToDynamicObjectNode_.get(arg0Value);
                        if (writeAttrToDynamicObjectNode__ != null && !PGuards.isPythonBuiltinClass(arg1Value_2)) {
                            PyObjectSetAttrNode.doObject(arg1Value_2, arg2Value, arg3Value, writeAttrToDynamicObjectNode__);
                            return;
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
            }

            /**
             * Each branch creates the writer for its receiver kind, inserts it under the host,
             * publishes it, sets the bit and performs the write. A receiver that is none of the
             * three kinds, such as a non-PythonObject, throws an unsupported-specialization error
             * naming all four arguments.
             */
            private void executeAndSpecialize(Node arg0Value, Object arg1Value, TruffleString arg2Value, Object arg3Value) {
                int state_0 = state_0_.get(arg0Value);
                if (arg1Value instanceof PythonBuiltinClass) {
                    PythonBuiltinClass arg1Value_ = (PythonBuiltinClass) arg1Value;
                    WriteAttributeToObjectNode writeAttrNode__ = (WriteAttributeToObjectNode) arg0Value.insert((WriteAttributeToObjectNode.createForceType()));
                    Objects.requireNonNull(writeAttrNode__, "Specialization 'doBuiltinClass(PythonBuiltinClass, TruffleString, Object, WriteAttributeToObjectNode)' cache 'writeAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.builtinClass_writeAttrNode_.set(arg0Value, writeAttrNode__);
                    state_0 = state_0 | 0b1 /* add-state_0 doBuiltinClass(PythonBuiltinClass, TruffleString, Object, WriteAttributeToObjectNode) */;
                    state_0_.set(arg0Value, state_0);
                    PyObjectSetAttrNode.doBuiltinClass(arg1Value_, arg2Value, arg3Value, writeAttrNode__);
                    return;
                } else if (arg1Value instanceof PythonNativeClass) {
                    PythonNativeClass arg1Value_1 = (PythonNativeClass) arg1Value;
                    WriteAttributeToObjectNode writeAttrNode__1 = (WriteAttributeToObjectNode) arg0Value.insert((WriteAttributeToObjectNode.createForceType()));
                    Objects.requireNonNull(writeAttrNode__1, "Specialization 'doNativeClass(PythonNativeClass, TruffleString, Object, WriteAttributeToObjectNode)' cache 'writeAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.nativeClass_writeAttrNode_.set(arg0Value, writeAttrNode__1);
                    state_0 = state_0 | 0b10 /* add-state_0 doNativeClass(PythonNativeClass, TruffleString, Object, WriteAttributeToObjectNode) */;
                    state_0_.set(arg0Value, state_0);
                    PyObjectSetAttrNode.doNativeClass(arg1Value_1, arg2Value, arg3Value, writeAttrNode__1);
                    return;
                } else if (arg1Value instanceof PythonObject && !PGuards.isPythonBuiltinClass((PythonObject) arg1Value)) {
                    PythonObject arg1Value_2 = (PythonObject) arg1Value;
                    WriteAttributeToDynamicObjectNode writeAttrToDynamicObjectNode__ = (WriteAttributeToDynamicObjectNode) arg0Value.insert((WriteAttributeToDynamicObjectNode.create()));
                    Objects.requireNonNull(writeAttrToDynamicObjectNode__, "Specialization 'doObject(PythonObject, TruffleString, Object, WriteAttributeToDynamicObjectNode)' cache 'writeAttrToDynamicObjectNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.object_writeAttrToDynamicObjectNode_.set(arg0Value, writeAttrToDynamicObjectNode__);
                    state_0 = state_0 | 0b100 /* add-state_0 doObject(PythonObject, TruffleString, Object, WriteAttributeToDynamicObjectNode) */;
                    state_0_.set(arg0Value, state_0);
                    PyObjectSetAttrNode.doObject(arg1Value_2, arg2Value, arg3Value, writeAttrToDynamicObjectNode__);
                    return;
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
    /**
     * Single specialization for PythonClass receivers. It writes the native slots through a cached
     * attribute writer created with the plain create() factory, and any other receiver type fails.
     */
    @GeneratedBy(PyTruffle_Set_Native_Slots.class)
    static final class PyTruffle_Set_Native_SlotsNodeGen extends PyTruffle_Set_Native_Slots {

        @CompilationFinal private int state_0_;
        @Child private WriteAttributeToObjectNode writeAttrNode_;

        private PyTruffle_Set_Native_SlotsNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            // This node has only one bit, so any non-zero state means doPythonClass is active.
            if (state_0 != 0 /* is-active doPythonClass(PythonClass, Object, Object, WriteAttributeToObjectNode) */ && arg0Value instanceof PythonClass) {
                PythonClass arg0Value_ = (PythonClass) arg0Value;
                WriteAttributeToObjectNode writeAttrNode__ = this.writeAttrNode_;
                if (writeAttrNode__ != null) {
                    return PyTruffle_Set_Native_Slots.doPythonClass(arg0Value_, arg1Value, arg2Value, writeAttrNode__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        /**
         * Returns an int, the result of doPythonClass, which execute() passes back boxed as an
         * Object.
         */
        private int executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PythonClass) {
                PythonClass arg0Value_ = (PythonClass) arg0Value;
                WriteAttributeToObjectNode writeAttrNode__ = (WriteAttributeToObjectNode) this.insert((WriteAttributeToObjectNode.create()));
                Objects.requireNonNull(writeAttrNode__, "Specialization 'doPythonClass(PythonClass, Object, Object, WriteAttributeToObjectNode)' cache 'writeAttrNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.writeAttrNode_ = writeAttrNode__;
                state_0 = state_0 | 0b1 /* add-state_0 doPythonClass(PythonClass, Object, Object, WriteAttributeToObjectNode) */;
                this.state_0_ = state_0;
                return PyTruffle_Set_Native_Slots.doPythonClass(arg0Value_, arg1Value, arg2Value, writeAttrNode__);
            } else {
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not active doPythonClass(PythonClass, Object, Object, WriteAttributeToObjectNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffle_Set_Native_Slots create() {
            return new PyTruffle_Set_Native_SlotsNodeGen();
        }
    }
    /**
     * One specialization for PythonAbstractNativeObject arguments. On the first call it builds
     * eight cached children in one step: an interop library, struct readers, a string converter,
     * and the getset and member adders. MRO storage access is inlined into this node's state.
     */
    @GeneratedBy(PyTruffle_AddInheritedSlots.class)
    static final class PyTruffle_AddInheritedSlotsNodeGen extends PyTruffle_AddInheritedSlots {

        private static final StateField STATE_0_PyTruffle_AddInheritedSlots_UPDATER = StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The MRO storage node takes 8 state bits (indices 1 to 8) after doI-style own bit 0, and
         * keeps its child reference in getMroStorageNode__field1_.
         */
        private static final GetMroStorageNode INLINED_GET_MRO_STORAGE_NODE_ = GetMroStorageNodeGen.inline(InlineTarget.create(
                        GetMroStorageNode.class,
                        STATE_0_PyTruffle_AddInheritedSlots_UPDATER.subUpdater(1, 8),
                        ReferenceField.create(MethodHandles.lookup(), "getMroStorageNode__field1_", Node.class)));

        @CompilationFinal
        @UnsafeAccessedField private int state_0_;
        @Child private InteropLibrary lib_;
        @Child private ReadObjectNode readNativeDict_;
        @Child private ReadPointerNode readPointer_;
        @Child private ReadI32Node readI32_;
        @Child private ReadI64Node readI64_;
        @Child private FromCharPointerNode fromCharPointer_;
        @Child private PyTruffleType_AddGetSet addGetSet_;
        @Child private PyTruffleType_AddMember addMember_;
        @Child @UnsafeAccessedField private Node getMroStorageNode__field1_;

        private PyTruffle_AddInheritedSlotsNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            // The fast path walks every cached child and requires each to be non-null. If any is
            // missing, the whole group is rebuilt by executeAndSpecialize.
            if ((state_0 & 0b1) != 0 /* is-state_0 addInheritedSlots(PythonAbstractNativeObject, Node, InteropLibrary, ReadObjectNode, ReadPointerNode, ReadI32Node, ReadI64Node, FromCharPointerNode, PyTruffleType_AddGetSet, PyTruffleType_AddMember, GetMroStorageNode) */ && arg0Value instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                InteropLibrary lib__ = this.lib_;
                if (lib__ != null) {
                    ReadObjectNode readNativeDict__ = this.readNativeDict_;
                    if (readNativeDict__ != null) {
                        ReadPointerNode readPointer__ = this.readPointer_;
                        if (readPointer__ != null) {
                            ReadI32Node readI32__ = this.readI32_;
                            if (readI32__ != null) {
                                ReadI64Node readI64__ = this.readI64_;
                                if (readI64__ != null) {
                                    FromCharPointerNode fromCharPointer__ = this.fromCharPointer_;
                                    if (fromCharPointer__ != null) {
                                        PyTruffleType_AddGetSet addGetSet__ = this.addGetSet_;
                                        if (addGetSet__ != null) {
                                            PyTruffleType_AddMember addMember__ = this.addMember_;
                                            if (addMember__ != null) {
                                                Node inliningTarget__ = this;
                                                return PyTruffle_AddInheritedSlots.addInheritedSlots(arg0Value_, inliningTarget__, lib__, readNativeDict__, readPointer__, readI32__, readI64__, fromCharPointer__, addGetSet__, addMember__, INLINED_GET_MRO_STORAGE_NODE_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                Node inliningTarget__ = this;
                // Dispatched library that caches up to three receiver types before switching to
                // its generic form.
                InteropLibrary lib__ = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(3)));
                Objects.requireNonNull(lib__, "Specialization 'addInheritedSlots(PythonAbstractNativeObject, Node, InteropLibrary, ReadObjectNode, ReadPointerNode, ReadI32Node, ReadI64Node, FromCharPointerNode, PyTruffleType_AddGetSet, PyTruffleType_AddMember, GetMroStorageNode)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.lib_ = lib__;
                ReadObjectNode readNativeDict__ = (ReadObjectNode) this.insert((ReadObjectNodeGen.create()));
                Objects.requireNonNull(readNativeDict__, "Specialization 'addInheritedSlots(PythonAbstractNativeObject, Node, InteropLibrary, ReadObjectNode, ReadPointerNode, ReadI32Node, ReadI64Node, FromCharPointerNode, PyTruffleType_AddGetSet, PyTruffleType_AddMember, GetMroStorageNode)' cache 'readNativeDict' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.readNativeDict_ = readNativeDict__;
                ReadPointerNode readPointer__ = (ReadPointerNode) this.insert((ReadPointerNodeGen.create()));
                Objects.requireNonNull(readPointer__, "Specialization 'addInheritedSlots(PythonAbstractNativeObject, Node, InteropLibrary, ReadObjectNode, ReadPointerNode, ReadI32Node, ReadI64Node, FromCharPointerNode, PyTruffleType_AddGetSet, PyTruffleType_AddMember, GetMroStorageNode)' cache 'readPointer' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.readPointer_ = readPointer__;
                ReadI32Node readI32__ = (ReadI32Node) this.insert((ReadI32NodeGen.create()));
                Objects.requireNonNull(readI32__, "Specialization 'addInheritedSlots(PythonAbstractNativeObject, Node, InteropLibrary, ReadObjectNode, ReadPointerNode, ReadI32Node, ReadI64Node, FromCharPointerNode, PyTruffleType_AddGetSet, PyTruffleType_AddMember, GetMroStorageNode)' cache 'readI32' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.readI32_ = readI32__;
                ReadI64Node readI64__ = (ReadI64Node) this.insert((ReadI64Node.create()));
                Objects.requireNonNull(readI64__, "Specialization 'addInheritedSlots(PythonAbstractNativeObject, Node, InteropLibrary, ReadObjectNode, ReadPointerNode, ReadI32Node, ReadI64Node, FromCharPointerNode, PyTruffleType_AddGetSet, PyTruffleType_AddMember, GetMroStorageNode)' cache 'readI64' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.readI64_ = readI64__;
                FromCharPointerNode fromCharPointer__ = (FromCharPointerNode) this.insert((FromCharPointerNodeGen.create()));
                Objects.requireNonNull(fromCharPointer__, "Specialization 'addInheritedSlots(PythonAbstractNativeObject, Node, InteropLibrary, ReadObjectNode, ReadPointerNode, ReadI32Node, ReadI64Node, FromCharPointerNode, PyTruffleType_AddGetSet, PyTruffleType_AddMember, GetMroStorageNode)' cache 'fromCharPointer' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.fromCharPointer_ = fromCharPointer__;
                PyTruffleType_AddGetSet addGetSet__ = (PyTruffleType_AddGetSet) this.insert((PyTruffleType_AddGetSetNodeGen.create()));
                Objects.requireNonNull(addGetSet__, "Specialization 'addInheritedSlots(PythonAbstractNativeObject, Node, InteropLibrary, ReadObjectNode, ReadPointerNode, ReadI32Node, ReadI64Node, FromCharPointerNode, PyTruffleType_AddGetSet, PyTruffleType_AddMember, GetMroStorageNode)' cache 'addGetSet' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.addGetSet_ = addGetSet__;
                PyTruffleType_AddMember addMember__ = (PyTruffleType_AddMember) this.insert((PyTruffleType_AddMemberNodeGen.create()));
                Objects.requireNonNull(addMember__, "Specialization 'addInheritedSlots(PythonAbstractNativeObject, Node, InteropLibrary, ReadObjectNode, ReadPointerNode, ReadI32Node, ReadI64Node, FromCharPointerNode, PyTruffleType_AddGetSet, PyTruffleType_AddMember, GetMroStorageNode)' cache 'addMember' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.addMember_ = addMember__;
                // The bit is set only after all eight children are published, so state never
                // claims this specialization while a child is still unset.
                state_0 = state_0 | 0b1 /* add-state_0 addInheritedSlots(PythonAbstractNativeObject, Node, InteropLibrary, ReadObjectNode, ReadPointerNode, ReadI32Node, ReadI64Node, FromCharPointerNode, PyTruffleType_AddGetSet, PyTruffleType_AddMember, GetMroStorageNode) */;
                this.state_0_ = state_0;
                return PyTruffle_AddInheritedSlots.addInheritedSlots(arg0Value_, inliningTarget__, lib__, readNativeDict__, readPointer__, readI32__, readI64__, fromCharPointer__, addGetSet__,
                                addMember__, INLINED_GET_MRO_STORAGE_NODE_);
            } else {
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not state_0 addInheritedSlots(PythonAbstractNativeObject, Node, InteropLibrary, ReadObjectNode, ReadPointerNode, ReadI32Node, ReadI64Node, FromCharPointerNode, PyTruffleType_AddGetSet, PyTruffleType_AddMember, GetMroStorageNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffle_AddInheritedSlots create() {
            return new PyTruffle_AddInheritedSlotsNodeGen();
        }
    }
    /**
     * Frame-creating node. It requires a PCode as the second argument and a PythonObject as the
     * third, and the first and fourth may be anything. It caches one object factory, and any other
     * type combination fails.
     */
    @GeneratedBy(PyFrame_New.class)
    static final class PyFrame_NewNodeGen extends PyFrame_New {

        @CompilationFinal private int state_0_;
        @Child private PythonObjectFactory factory_;

        private PyFrame_NewNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active newFrame(Object, PCode, PythonObject, Object, PythonObjectFactory) */ && arg1Value instanceof PCode && arg2Value instanceof PythonObject) {
                PCode arg1Value_ = (PCode) arg1Value;
                PythonObject arg2Value_ = (PythonObject) arg2Value;
                PythonObjectFactory factory__ = this.factory_;
                if (factory__ != null) {
                    return PyFrame_New.newFrame(arg0Value, arg1Value_, arg2Value_, arg3Value, factory__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
        }

        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
            int state_0 = state_0_;
            if (arg1Value instanceof PCode && arg2Value instanceof PythonObject) {
                PCode arg1Value_ = (PCode) arg1Value;
                PythonObject arg2Value_ = (PythonObject) arg2Value;
                PythonObjectFactory factory__ = (PythonObjectFactory) this.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'newFrame(Object, PCode, PythonObject, Object, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                state_0 = state_0 | 0b1 /* add-state_0 newFrame(Object, PCode, PythonObject, Object, PythonObjectFactory) */;
                this.state_0_ = state_0;
                return PyFrame_New.newFrame(arg0Value, arg1Value_, arg2Value_, arg3Value, factory__);
            } else {
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not active newFrame(Object, PCode, PythonObject, Object, PythonObjectFactory) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyFrame_New create() {
            return new PyFrame_NewNodeGen();
        }
    }
    /**
     * Memory view builder taking 11 arguments. The third must be a Long and the sixth a
     * TruffleString. It caches three struct readers, an interop library, two string nodes and a
     * factory, and inlines a condition profile, flag initializer and int cast.
     */
    @GeneratedBy(PyTruffle_MemoryViewFromBuffer.class)
    static final class PyTruffle_MemoryViewFromBufferNodeGen extends PyTruffle_MemoryViewFromBuffer {

        private static final StateField STATE_0_PyTruffle_MemoryViewFromBuffer_UPDATER = StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * Condition profile with two bits (indices 1 and 2) that record whether its condition was
         * seen true and whether it was seen false. Compiled code keeps only the branches actually
         * observed.
         */
        private static final InlinedConditionProfile INLINED_ZERO_DIM_PROFILE_ = InlinedConditionProfile.inline(InlineTarget.create(
                        InlinedConditionProfile.class,
                        STATE_0_PyTruffle_MemoryViewFromBuffer_UPDATER.subUpdater(1, 2)));
        /**
         * The flags initializer is inlined with no state bits and no references, so nothing of it
         * is stored in this node.
         */
        private static final InitFlagsNode INLINED_INIT_FLAGS_NODE_ = InitFlagsNodeGen.inline(InlineTarget.create(
                        InitFlagsNode.class));
        /**
         * The exact-int cast uses 14 bits starting at index 3 (indices 3 to 16) and one reference
         * slot, castToIntNode__field1_.
         */
        private static final CastToJavaIntExactNode INLINED_CAST_TO_INT_NODE_ = CastToJavaIntExactNodeGen.inline(InlineTarget.create(
                        CastToJavaIntExactNode.class,
                        STATE_0_PyTruffle_MemoryViewFromBuffer_UPDATER.subUpdater(3, 14),
                        ReferenceField.create(MethodHandles.lookup(), "castToIntNode__field1_", Node.class)));

        @CompilationFinal
        @UnsafeAccessedField private int state_0_;
        /**
         * Three separate 64-bit readers, one each for shape, strides and suboffsets, so each read
         * site keeps its own cache.
         */
        @Child private ReadI64Node readShapeNode_;
        @Child private ReadI64Node readStridesNode_;
        @Child private ReadI64Node readSuboffsetsNode_;
        @Child private InteropLibrary lib_;
        @Child @UnsafeAccessedField private Node castToIntNode__field1_;
        @Child private CodePointLengthNode lengthNode_;
        @Child private CodePointAtIndexNode atIndexNode_;
        @Child private PythonObjectFactory factory_;

        private PyTruffle_MemoryViewFromBufferNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value, Object arg7Value, Object arg8Value,
                        Object arg9Value, Object arg10Value) {
            int state_0 = state_0_;
            // Fast path: the bit must be set, the argument types must match and all seven cached
            // children must be present. Otherwise the call falls into executeAndSpecialize.
            if ((state_0 & 0b1) != 0 /* is-state_0 wrap(Object, Object, long, Object, Object, TruffleString, Object, Object, Object, Object, Object, Node, InlinedConditionProfile, ReadI64Node, ReadI64Node, ReadI64Node, InitFlagsNode, InteropLibrary, CastToJavaIntExactNode, CodePointLengthNode, CodePointAtIndexNode, PythonObjectFactory) */ &&
                            arg2Value instanceof Long) {
                long arg2Value_ = (long) arg2Value;
                if (arg5Value instanceof TruffleString) {
                    TruffleString arg5Value_ = (TruffleString) arg5Value;
                    ReadI64Node readShapeNode__ = this.readShapeNode_;
                    if (readShapeNode__ != null) {
                        ReadI64Node readStridesNode__ = this.readStridesNode_;
                        if (readStridesNode__ != null) {
                            ReadI64Node readSuboffsetsNode__ = this.readSuboffsetsNode_;
                            if (readSuboffsetsNode__ != null) {
                                InteropLibrary lib__ = this.lib_;
                                if (lib__ != null) {
                                    CodePointLengthNode lengthNode__ = this.lengthNode_;
                                    if (lengthNode__ != null) {
                                        CodePointAtIndexNode atIndexNode__ = this.atIndexNode_;
                                        if (atIndexNode__ != null) {
                                            PythonObjectFactory factory__ = this.factory_;
                                            if (factory__ != null) {
                                                Node inliningTarget__ = this;
                                                return PyTruffle_MemoryViewFromBuffer.wrap(arg0Value, arg1Value, arg2Value_, arg3Value, arg4Value, arg5Value_, arg6Value, arg7Value, arg8Value, arg9Value,
                                                                arg10Value, inliningTarget__, INLINED_ZERO_DIM_PROFILE_, readShapeNode__, readStridesNode__, readSuboffsetsNode__,
                                                                INLINED_INIT_FLAGS_NODE_, lib__, INLINED_CAST_TO_INT_NODE_, lengthNode__, atIndexNode__, factory__);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, arg7Value, arg8Value, arg9Value, arg10Value);
        }

        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value, Object arg7Value, Object arg8Value,
                        Object arg9Value, Object arg10Value) {
            int state_0 = state_0_;
            if (arg2Value instanceof Long) {
                long arg2Value_ = (long) arg2Value;
                if (arg5Value instanceof TruffleString) {
                    TruffleString arg5Value_ = (TruffleString) arg5Value;
                    Node inliningTarget__ = this;
                    ReadI64Node readShapeNode__ = (ReadI64Node) this.insert((ReadI64Node.create()));
                    Objects.requireNonNull(readShapeNode__, "Specialization 'wrap(Object, Object, long, Object, Object, TruffleString, Object, Object, Object, Object, Object, Node, InlinedConditionProfile, ReadI64Node, ReadI64Node, ReadI64Node, InitFlagsNode, InteropLibrary, CastToJavaIntExactNode, CodePointLengthNode, CodePointAtIndexNode, PythonObjectFactory)' cache 'readShapeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.readShapeNode_ = readShapeNode__;
                    ReadI64Node readStridesNode__ = (ReadI64Node) this.insert((ReadI64Node.create()));
                    Objects.requireNonNull(readStridesNode__, "Specialization 'wrap(Object, Object, long, Object, Object, TruffleString, Object, Object, Object, Object, Object, Node, InlinedConditionProfile, ReadI64Node, ReadI64Node, ReadI64Node, InitFlagsNode, InteropLibrary, CastToJavaIntExactNode, CodePointLengthNode, CodePointAtIndexNode, PythonObjectFactory)' cache 'readStridesNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.readStridesNode_ = readStridesNode__;
                    ReadI64Node readSuboffsetsNode__ = (ReadI64Node) this.insert((ReadI64Node.create()));
                    Objects.requireNonNull(readSuboffsetsNode__, "Specialization 'wrap(Object, Object, long, Object, Object, TruffleString, Object, Object, Object, Object, Object, Node, InlinedConditionProfile, ReadI64Node, ReadI64Node, ReadI64Node, InitFlagsNode, InteropLibrary, CastToJavaIntExactNode, CodePointLengthNode, CodePointAtIndexNode, PythonObjectFactory)' cache 'readSuboffsetsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.readSuboffsetsNode_ = readSuboffsetsNode__;
                    // Dispatched library limited to one receiver type before it becomes generic.
                    InteropLibrary lib__ = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(1)));
                    Objects.requireNonNull(lib__, "Specialization 'wrap(Object, Object, long, Object, Object, TruffleString, Object, Object, Object, Object, Object, Node, InlinedConditionProfile, ReadI64Node, ReadI64Node, ReadI64Node, InitFlagsNode, InteropLibrary, CastToJavaIntExactNode, CodePointLengthNode, CodePointAtIndexNode, PythonObjectFactory)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.lib_ = lib__;
                    CodePointLengthNode lengthNode__ = (CodePointLengthNode) this.insert((CodePointLengthNode.create()));
                    Objects.requireNonNull(lengthNode__, "Specialization 'wrap(Object, Object, long, Object, Object, TruffleString, Object, Object, Object, Object, Object, Node, InlinedConditionProfile, ReadI64Node, ReadI64Node, ReadI64Node, InitFlagsNode, InteropLibrary, CastToJavaIntExactNode, CodePointLengthNode, CodePointAtIndexNode, PythonObjectFactory)' cache 'lengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.lengthNode_ = lengthNode__;
                    CodePointAtIndexNode atIndexNode__ = (CodePointAtIndexNode) this.insert((CodePointAtIndexNode.create()));
                    Objects.requireNonNull(atIndexNode__, "Specialization 'wrap(Object, Object, long, Object, Object, TruffleString, Object, Object, Object, Object, Object, Node, InlinedConditionProfile, ReadI64Node, ReadI64Node, ReadI64Node, InitFlagsNode, InteropLibrary, CastToJavaIntExactNode, CodePointLengthNode, CodePointAtIndexNode, PythonObjectFactory)' cache 'atIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.atIndexNode_ = atIndexNode__;
                    PythonObjectFactory factory__ = (PythonObjectFactory) this.insert((PythonObjectFactory.create()));
                    Objects.requireNonNull(factory__, "Specialization 'wrap(Object, Object, long, Object, Object, TruffleString, Object, Object, Object, Object, Object, Node, InlinedConditionProfile, ReadI64Node, ReadI64Node, ReadI64Node, InitFlagsNode, InteropLibrary, CastToJavaIntExactNode, CodePointLengthNode, CodePointAtIndexNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    state_0 = state_0 | 0b1 /* add-state_0 wrap(Object, Object, long, Object, Object, TruffleString, Object, Object, Object, Object, Object, Node, InlinedConditionProfile, ReadI64Node, ReadI64Node, ReadI64Node, InitFlagsNode, InteropLibrary, CastToJavaIntExactNode, CodePointLengthNode, CodePointAtIndexNode, PythonObjectFactory) */;
                    this.state_0_ = state_0;
                    return PyTruffle_MemoryViewFromBuffer.wrap(arg0Value, arg1Value, arg2Value_, arg3Value, arg4Value, arg5Value_, arg6Value, arg7Value, arg8Value, arg9Value, arg10Value, inliningTarget__,
                                    INLINED_ZERO_DIM_PROFILE_, readShapeNode__, readStridesNode__, readSuboffsetsNode__, INLINED_INIT_FLAGS_NODE_, lib__, INLINED_CAST_TO_INT_NODE_, lengthNode__, atIndexNode__,
                                    factory__);
                }
            }
            // Reached when the third argument is not a Long or the sixth is not a TruffleString.
            // All 11 arguments are reported.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null, null, null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value,
                            arg6Value, arg7Value, arg8Value, arg9Value, arg10Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not state_0 wrap(Object, Object, long, Object, Object, TruffleString, Object, Object, Object, Object, Object, Node, InlinedConditionProfile, ReadI64Node, ReadI64Node, ReadI64Node, InitFlagsNode, InteropLibrary, CastToJavaIntExactNode, CodePointLengthNode, CodePointAtIndexNode, PythonObjectFactory) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffle_MemoryViewFromBuffer create() {
            return new PyTruffle_MemoryViewFromBufferNodeGen();
        }
    }
    /**
     * No state and no guards. Every call forwards its single argument to doIt.
     */
    @GeneratedBy(PyTruffle_Register_NULL.class)
    static final class PyTruffle_Register_NULLNodeGen extends PyTruffle_Register_NULL {

        private PyTruffle_Register_NULLNodeGen() {
            super();
        }

        @Override
        public Object execute(Object arg0Value) {
            return doIt(arg0Value);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PyTruffle_Register_NULL create() {
            return new PyTruffle_Register_NULLNodeGen();
        }
    }
    /**
     * Inline-only conversion of a positional-arguments object to an Object array. A no-value
     * marker goes to doNull, and anything else is expanded through a cached star-args node. The
     * host must supply 2 bits and one reference slot.
     */
    @GeneratedBy(CastArgsNode.class)
    static final class CastArgsNodeGen {

        @NeverDefault
        public static CastArgsNode inline(@RequiredField(bits = 2, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new CastArgsNodeGen.Inlined(target);
        }

        @GeneratedBy(CastArgsNode.class)
        @DenyReplace
        private static final class Inlined extends CastArgsNode {

            private final StateField state_0_;
            private final ReferenceField<ExecutePositionalStarargsNode> notNull_expandArgsNode_;

            private Inlined(InlineTarget target) {
                super();
                assert target.getTargetClass().isAssignableFrom(CastArgsNode.class);
                this.state_0_ = target.getState(0, 2);
                this.notNull_expandArgsNode_ = target.getReference(1, ExecutePositionalStarargsNode.class);
            }

            @Override
            public Object[] execute(VirtualFrame frameValue, Node arg0Value, Object arg1Value) {
                int state_0 = state_0_.get(arg0Value);
                if (state_0 != 0 /* is-active */) {
                    // doNull needs both a PNone and isNoValue to hold. Any other value, including
                    // a PNone that is not the no-value marker, is handled by doNotNull.
                    if ((state_0 & 0b1) != 0 /* is-state_0 doNull(PNone) */ && arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        if (PGuards.isNoValue(arg1Value_)) {
                            return CastArgsNode.doNull(arg1Value_);
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doNotNull(VirtualFrame, Object, ExecutePositionalStarargsNode) */) {
                        ExecutePositionalStarargsNode expandArgsNode__ = this.notNull_expandArgsNode_.get(arg0Value);
                        if (expandArgsNode__ != null) {
                            // The negated guard keeps the two specializations disjoint, so a value
                            // is never expanded once it has been recognized as no-value.
                            if (!PGuards.isNoValue(arg1Value)) {
                                return CastArgsNode.doNotNull(frameValue, arg1Value, expandArgsNode__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Specializes in the same order as execute(). The state before the change is kept, and
             * the finally block compares it with the state after. Example: the first call with
             * no-value moves 0 to 0b1 and reports nothing, since the old state was 0. A later call
             * with a tuple moves 0b1 to 0b11, the XOR is non-zero, and a polymorphic
             * specialization is reported.
             */
            private Object[] executeAndSpecialize(VirtualFrame frameValue, Node arg0Value, Object arg1Value) {
                int state_0 = state_0_.get(arg0Value);
                int oldState_0 = state_0;
                try {
                    if (arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        if (PGuards.isNoValue(arg1Value_)) {
                            state_0 = state_0 | 0b1 /* add-state_0 doNull(PNone) */;
                            state_0_.set(arg0Value, state_0);
                            return CastArgsNode.doNull(arg1Value_);
                        }
                    }
                    if (PGuards.isNoValue(arg1Value)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                    }
                    // The expander is inserted under the host node, since this Inlined object
                    // never joins a tree.
                    ExecutePositionalStarargsNode expandArgsNode__ = (ExecutePositionalStarargsNode) arg0Value.insert((ExecutePositionalStarargsNode.create()));
                    Objects.requireNonNull(expandArgsNode__, "Specialization 'doNotNull(VirtualFrame, Object, ExecutePositionalStarargsNode)' cache 'expandArgsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.notNull_expandArgsNode_.set(arg0Value, expandArgsNode__);
                    state_0 = state_0 | 0b10 /* add-state_0 doNotNull(VirtualFrame, Object, ExecutePositionalStarargsNode) */;
                    state_0_.set(arg0Value, state_0);
                    return CastArgsNode.doNotNull(frameValue, arg1Value, expandArgsNode__);
                } finally {
                    if (oldState_0 != 0) {
                        checkForPolymorphicSpecialize(arg0Value, oldState_0);
                    }
                }
            }

            /**
             * Reports to the runtime when an already specialized host gains another
             * specialization. The runtime may then split the call target so each caller gets its
             * own copy.
             */
            private void checkForPolymorphicSpecialize(Node arg0Value, int oldState_0) {
                int state_0 = state_0_.get(arg0Value);
                int newState_0 = state_0;
                if (((oldState_0 ^ newState_0) /* is-active */) != 0) {
                    arg0Value.reportPolymorphicSpecialize();
                }
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
    /**
     * Inline-only conversion of a keywords object to a PKeyword array. The host supplies 4 bits
     * and one reference slot: bit 0 is doNoKeywords, bit 1 is doKeywords, and bits 2 and 3 belong
     * to the nested inlined keyword-star-args expander.
     */
    @GeneratedBy(CastKwargsNode.class)
    static final class CastKwargsNodeGen {

        @NeverDefault
        public static CastKwargsNode inline(@RequiredField(bits = 4, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
            return new CastKwargsNodeGen.Inlined(target);
        }

        @GeneratedBy(CastKwargsNode.class)
        @DenyReplace
        private static final class Inlined extends CastKwargsNode {

            private final StateField state_0_;
            /**
             * Reference slot passed unchanged to the nested expander, which stores its own node
             * there.
             */
            private final ReferenceField<Node> keywords_expandKwargsNode__field1_;
            private final ExpandKeywordStarargsNode keywords_expandKwargsNode_;

            private Inlined(InlineTarget target) {
                super();
                assert target.getTargetClass().isAssignableFrom(CastKwargsNode.class);
                this.state_0_ = target.getState(0, 4);
                this.keywords_expandKwargsNode__field1_ = target.getReference(1, Node.class);
                // The expander is itself inlined over a sub-range of this node's state (bits 2 and
                // 3), so it shares the host's int with its parent.
                this.keywords_expandKwargsNode_ = ExpandKeywordStarargsNodeGen.inline(InlineTarget.create(ExpandKeywordStarargsNode.class, state_0_.subUpdater(2, 2),
                                keywords_expandKwargsNode__field1_));
            }

            @Override
            public PKeyword[] execute(Node arg0Value, Object arg1Value) {
                int state_0 = state_0_.get(arg0Value);
                // Masks with 0b11 instead of testing for non-zero, because bits 2 and 3 may be set
                // by the nested expander while neither own specialization is active.
                if ((state_0 & 0b11) != 0 /* is-active doNoKeywords(Object) || doKeywords(Node, Object, ExpandKeywordStarargsNode) */) {
                    if ((state_0 & 0b1) != 0 /* is-state_0 doNoKeywords(Object) */ && PGuards.isNoValue(arg1Value)) {
                        return CastKwargsNode.doNoKeywords(arg1Value);
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doKeywords(Node, Object, ExpandKeywordStarargsNode) */) {
                        if (!PGuards.isNoValue(arg1Value)) {
                            // Debug-only check that the host node really carries the state and
                            // reference fields this inline node expects.
                            assert InlineSupport.validate(arg0Value, state_0_, keywords_expandKwargsNode__field1_);
                            return CastKwargsNode.doKeywords(arg0Value, arg1Value, keywords_expandKwargsNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            private PKeyword[] executeAndSpecialize(Node arg0Value, Object arg1Value) {
                int state_0 = state_0_.get(arg0Value);
                // Only the own bits are kept for the polymorphism check, so state changes made by
                // the nested expander are not reported as a new specialization.
                int oldState_0 = state_0 & 0b11 /* is-active doNoKeywords(Object) || doKeywords(Node, Object, ExpandKeywordStarargsNode) */;
                try {
                    if (PGuards.isNoValue(arg1Value)) {
                        state_0 = state_0 | 0b1 /* add-state_0 doNoKeywords(Object) */;
                        state_0_.set(arg0Value, state_0);
                        return CastKwargsNode.doNoKeywords(arg1Value);
                    }
                    if (PGuards.isNoValue(arg1Value)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                    }
                    // No cache has to be created here. The expander is a static inlined object
                    // whose data already lives in the host, so only the bit is added.
                    state_0 = state_0 | 0b10 /* add-state_0 doKeywords(Node, Object, ExpandKeywordStarargsNode) */;
                    state_0_.set(arg0Value, state_0);
                    assert InlineSupport.validate(arg0Value, state_0_, keywords_expandKwargsNode__field1_);
                    return CastKwargsNode.doKeywords(arg0Value, arg1Value, keywords_expandKwargsNode_);
                } finally {
                    if (oldState_0 != 0) {
                        checkForPolymorphicSpecialize(arg0Value, oldState_0);
                    }
                }
            }

            private void checkForPolymorphicSpecialize(Node arg0Value, int oldState_0) {
                int state_0 = state_0_.get(arg0Value);
                int newState_0 = state_0 & 0b11;
                if (((oldState_0 ^ newState_0) /* is-active */) != 0) {
                    arg0Value.reportPolymorphicSpecialize();
                }
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
    /**
     * Argument parser over an argument array. The second argument must be a Long and the fourth a
     * TruffleString. Bit 0 marks the specialization, bits 1 to 4 belong to the format-string
     * splitter, bits 5 and 6 to the kwds profile and bits 7 and 8 to the kwdnames profile.
     */
    @GeneratedBy(PyTruffle_Arg_ParseArrayAndKeywords.class)
    static final class PyTruffle_Arg_ParseArrayAndKeywordsNodeGen extends PyTruffle_Arg_ParseArrayAndKeywords {

        private static final StateField STATE_0_PyTruffle_Arg_ParseArrayAndKeywords_UPDATER = StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The format-string splitter is inlined with 4 state bits and four reference slots: one
         * Object slot and three Node slots, all fields of this class.
         */
        private static final SplitFormatStringNode INLINED_SPLIT_FORMAT_STRING_NODE_ = SplitFormatStringNodeGen.inline(InlineTarget.create(
                        SplitFormatStringNode.class,
                        STATE_0_PyTruffle_Arg_ParseArrayAndKeywords_UPDATER.subUpdater(1, 4),
                        ReferenceField.create(MethodHandles.lookup(), "splitFormatStringNode__field1_", Object.class),
                        ReferenceField.create(MethodHandles.lookup(), "splitFormatStringNode__field2_", Node.class),
                        ReferenceField.create(MethodHandles.lookup(), "splitFormatStringNode__field3_", Node.class),
                        ReferenceField.create(MethodHandles.lookup(), "splitFormatStringNode__field4_", Node.class)));
        private static final InlinedConditionProfile INLINED_KWDS_PROFILE_ = InlinedConditionProfile.inline(InlineTarget.create(
                        InlinedConditionProfile.class,
                        STATE_0_PyTruffle_Arg_ParseArrayAndKeywords_UPDATER.subUpdater(5, 2)));
        private static final InlinedConditionProfile INLINED_KWDNAMES_PROFILE_ = InlinedConditionProfile.inline(InlineTarget.create(
                        InlinedConditionProfile.class,
                        STATE_0_PyTruffle_Arg_ParseArrayAndKeywords_UPDATER.subUpdater(7, 2)));

        @CompilationFinal
        @UnsafeAccessedField private int state_0_;
        /**
         * Object-typed slot of the splitter. It is compilation-final rather than a child because
         * it does not hold a node.
         */
        @CompilationFinal @UnsafeAccessedField private Object splitFormatStringNode__field1_;
        @Child @UnsafeAccessedField private Node splitFormatStringNode__field2_;
        @Child @UnsafeAccessedField private Node splitFormatStringNode__field3_;
        @Child @UnsafeAccessedField private Node splitFormatStringNode__field4_;
        /**
         * Library dispatched over up to two receiver types, used for the keyword-names reference.
         */
        @Child private InteropLibrary kwdnamesRefLib_;
        @Child private ReadObjectNode readNode_;
        @Child private PythonObjectFactory factory_;
        @Child private ParseTupleAndKeywordsNode parseTupleAndKeywordsNode_;

        private PyTruffle_Arg_ParseArrayAndKeywordsNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value) {
            int state_0 = state_0_;
            // Fast path: both typed arguments must match and all four cached children must be
            // present.
            if ((state_0 & 0b1) != 0 /* is-state_0 doConvert(Object, long, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, ReadObjectNode, PythonObjectFactory, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode) */ &&
                            arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                if (arg3Value instanceof TruffleString) {
                    TruffleString arg3Value_ = (TruffleString) arg3Value;
                    InteropLibrary kwdnamesRefLib__ = this.kwdnamesRefLib_;
                    if (kwdnamesRefLib__ != null) {
                        ReadObjectNode readNode__ = this.readNode_;
                        if (readNode__ != null) {
                            PythonObjectFactory factory__ = this.factory_;
                            if (factory__ != null) {
                                ParseTupleAndKeywordsNode parseTupleAndKeywordsNode__ = this.parseTupleAndKeywordsNode_;
                                if (parseTupleAndKeywordsNode__ != null) {
                                    Node inliningTarget__ = this;
                                    return PyTruffle_Arg_ParseArrayAndKeywords.doConvert(arg0Value, arg1Value_, arg2Value, arg3Value_, arg4Value, arg5Value, inliningTarget__,
                                                    INLINED_SPLIT_FORMAT_STRING_NODE_, kwdnamesRefLib__, readNode__, factory__, INLINED_KWDS_PROFILE_, INLINED_KWDNAMES_PROFILE_, parseTupleAndKeywordsNode__);
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
        }

        /**
         * Returns an int, the result of doConvert, which execute() boxes.
         */
        private int executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value) {
            int state_0 = state_0_;
            if (arg1Value instanceof Long) {
                long arg1Value_ = (long) arg1Value;
                if (arg3Value instanceof TruffleString) {
                    TruffleString arg3Value_ = (TruffleString) arg3Value;
                    Node inliningTarget__ = this;
                    InteropLibrary kwdnamesRefLib__ = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(2)));
                    Objects.requireNonNull(kwdnamesRefLib__, "Specialization 'doConvert(Object, long, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, ReadObjectNode, PythonObjectFactory, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode)' cache 'kwdnamesRefLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.kwdnamesRefLib_ = kwdnamesRefLib__;
                    ReadObjectNode readNode__ = (ReadObjectNode) this.insert((ReadObjectNodeGen.create()));
                    Objects.requireNonNull(readNode__, "Specialization 'doConvert(Object, long, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, ReadObjectNode, PythonObjectFactory, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode)' cache 'readNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.readNode_ = readNode__;
                    PythonObjectFactory factory__ = (PythonObjectFactory) this.insert((PythonObjectFactory.create()));
                    Objects.requireNonNull(factory__, "Specialization 'doConvert(Object, long, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, ReadObjectNode, PythonObjectFactory, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.factory_ = factory__;
                    ParseTupleAndKeywordsNode parseTupleAndKeywordsNode__ = (ParseTupleAndKeywordsNode) this.insert((ParseTupleAndKeywordsNodeGen.create()));
                    Objects.requireNonNull(parseTupleAndKeywordsNode__, "Specialization 'doConvert(Object, long, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, ReadObjectNode, PythonObjectFactory, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode)' cache 'parseTupleAndKeywordsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.parseTupleAndKeywordsNode_ = parseTupleAndKeywordsNode__;
                    state_0 = state_0 | 0b1 /* add-state_0 doConvert(Object, long, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, ReadObjectNode, PythonObjectFactory, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode) */;
                    this.state_0_ = state_0;
                    return PyTruffle_Arg_ParseArrayAndKeywords.doConvert(arg0Value, arg1Value_, arg2Value, arg3Value_, arg4Value, arg5Value, inliningTarget__, INLINED_SPLIT_FORMAT_STRING_NODE_,
                                    kwdnamesRefLib__, readNode__, factory__, INLINED_KWDS_PROFILE_, INLINED_KWDNAMES_PROFILE_, parseTupleAndKeywordsNode__);
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not state_0 doConvert(Object, long, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, ReadObjectNode, PythonObjectFactory, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffle_Arg_ParseArrayAndKeywords create() {
            return new PyTruffle_Arg_ParseArrayAndKeywordsNodeGen();
        }
    }
    /**
     * Argument parser over a tuple. Only the third argument is type-checked (TruffleString). It
     * uses the same inline layout for the splitter and the two profiles as the array parser above,
     * but caches only the library and the parse node.
     */
    @GeneratedBy(PyTruffle_Arg_ParseTupleAndKeywords.class)
    static final class PyTruffle_Arg_ParseTupleAndKeywordsNodeGen extends PyTruffle_Arg_ParseTupleAndKeywords {

        private static final StateField STATE_0_PyTruffle_Arg_ParseTupleAndKeywords_UPDATER = StateField.create(MethodHandles.lookup(),
                        "state_0_");
        private static final SplitFormatStringNode INLINED_SPLIT_FORMAT_STRING_NODE_ = SplitFormatStringNodeGen.inline(InlineTarget.create(
                        SplitFormatStringNode.class,
                        STATE_0_PyTruffle_Arg_ParseTupleAndKeywords_UPDATER.subUpdater(1, 4),
                        ReferenceField.create(MethodHandles.lookup(), "splitFormatStringNode__field1_", Object.class),
                        ReferenceField.create(MethodHandles.lookup(), "splitFormatStringNode__field2_", Node.class),
                        ReferenceField.create(MethodHandles.lookup(), "splitFormatStringNode__field3_", Node.class),
                        ReferenceField.create(MethodHandles.lookup(), "splitFormatStringNode__field4_", Node.class)));
        private static final InlinedConditionProfile INLINED_KWDS_PROFILE_ = InlinedConditionProfile.inline(InlineTarget.create(
                        InlinedConditionProfile.class,
                        STATE_0_PyTruffle_Arg_ParseTupleAndKeywords_UPDATER.subUpdater(5, 2)));
        private static final InlinedConditionProfile INLINED_KWDNAMES_PROFILE_ = InlinedConditionProfile.inline(InlineTarget.create(
                        InlinedConditionProfile.class,
                        STATE_0_PyTruffle_Arg_ParseTupleAndKeywords_UPDATER.subUpdater(7, 2)));

        @CompilationFinal
        @UnsafeAccessedField private int state_0_;
        @CompilationFinal @UnsafeAccessedField private Object splitFormatStringNode__field1_;
        @Child @UnsafeAccessedField private Node splitFormatStringNode__field2_;
        @Child @UnsafeAccessedField private Node splitFormatStringNode__field3_;
        @Child @UnsafeAccessedField private Node splitFormatStringNode__field4_;
        @Child private InteropLibrary kwdnamesRefLib_;
        @Child private ParseTupleAndKeywordsNode parseTupleAndKeywordsNode_;

        private PyTruffle_Arg_ParseTupleAndKeywordsNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value) {
            int state_0 = state_0_;
            // Requires the bit, a TruffleString third argument and both cached children. The
            // first, second, fourth and fifth arguments pass through untyped.
            if ((state_0 & 0b1) != 0 /* is-state_0 doConvert(Object, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode) */ &&
                            arg2Value instanceof TruffleString) {
                TruffleString arg2Value_ = (TruffleString) arg2Value;
                InteropLibrary kwdnamesRefLib__ = this.kwdnamesRefLib_;
                if (kwdnamesRefLib__ != null) {
                    ParseTupleAndKeywordsNode parseTupleAndKeywordsNode__ = this.parseTupleAndKeywordsNode_;
                    if (parseTupleAndKeywordsNode__ != null) {
                        Node inliningTarget__ = this;
                        return PyTruffle_Arg_ParseTupleAndKeywords.doConvert(arg0Value, arg1Value, arg2Value_, arg3Value, arg4Value, inliningTarget__, INLINED_SPLIT_FORMAT_STRING_NODE_, kwdnamesRefLib__,
                                        INLINED_KWDS_PROFILE_, INLINED_KWDNAMES_PROFILE_, parseTupleAndKeywordsNode__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
        }

        /**
         * Builds the keyword-names library (two receiver types) and the parse node, then marks the
         * specialization. A non-string third argument fails.
         */
        private int executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value) {
            int state_0 = state_0_;
            if (arg2Value instanceof TruffleString) {
                TruffleString arg2Value_ = (TruffleString) arg2Value;
                Node inliningTarget__ = this;
                InteropLibrary kwdnamesRefLib__ = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(2)));
                Objects.requireNonNull(kwdnamesRefLib__, "Specialization 'doConvert(Object, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode)' cache 'kwdnamesRefLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.kwdnamesRefLib_ = kwdnamesRefLib__;
                ParseTupleAndKeywordsNode parseTupleAndKeywordsNode__ = (ParseTupleAndKeywordsNode) this.insert((ParseTupleAndKeywordsNodeGen.create()));
                Objects.requireNonNull(parseTupleAndKeywordsNode__, "Specialization 'doConvert(Object, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode)' cache 'parseTupleAndKeywordsNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.parseTupleAndKeywordsNode_ = parseTupleAndKeywordsNode__;
                state_0 = state_0 | 0b1 /* add-state_0 doConvert(Object, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode) */;
                this.state_0_ = state_0;
                return PyTruffle_Arg_ParseTupleAndKeywords.doConvert(arg0Value, arg1Value, arg2Value_, arg3Value, arg4Value, inliningTarget__, INLINED_SPLIT_FORMAT_STRING_NODE_, kwdnamesRefLib__, INLINED_KWDS_PROFILE_,
                                INLINED_KWDNAMES_PROFILE_, parseTupleAndKeywordsNode__);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not state_0 doConvert(Object, Object, TruffleString, Object, Object, Node, SplitFormatStringNode, InteropLibrary, InlinedConditionProfile, InlinedConditionProfile, ParseTupleAndKeywordsNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffle_Arg_ParseTupleAndKeywords create() {
            return new PyTruffle_Arg_ParseTupleAndKeywordsNodeGen();
        }
    }
    /**
     * No arguments and no state. Every call returns get().
     */
    @GeneratedBy(PyTruffle_GetMaxNativeMemory.class)
    static final class PyTruffle_GetMaxNativeMemoryNodeGen extends PyTruffle_GetMaxNativeMemory {

        private PyTruffle_GetMaxNativeMemoryNodeGen() {
            super();
        }

        @Override
        public Object execute() {
            return get();
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PyTruffle_GetMaxNativeMemory create() {
            return new PyTruffle_GetMaxNativeMemoryNodeGen();
        }
    }
    /**
     * No arguments and no state. Every call returns get().
     */
    @GeneratedBy(PyTruffle_GetInitialNativeMemory.class)
    static final class PyTruffle_GetInitialNativeMemoryNodeGen extends PyTruffle_GetInitialNativeMemory {

        private PyTruffle_GetInitialNativeMemoryNodeGen() {
            super();
        }

        @Override
        public Object execute() {
            return get();
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PyTruffle_GetInitialNativeMemory create() {
            return new PyTruffle_GetInitialNativeMemoryNodeGen();
        }
    }

    /**
     * Single specialization that takes only a java.lang.Long. It keeps a bit but no cache, and any
     * other boxed type, an Integer included, fails with an unsupported-specialization error.
     */
    @GeneratedBy(PyTruffle_TriggerGC.class)
    static final class PyTruffle_TriggerGCNodeGen extends PyTruffle_TriggerGC {

        @CompilationFinal private int state_0_;

        private PyTruffle_TriggerGCNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            // The bit is tested, but no cached value depends on it. It mainly lets the fast path
            // skip the slow path after the first call.
            if (state_0 != 0 /* is-active trigger(long) */ && arg0Value instanceof Long) {
                long arg0Value_ = (long) arg0Value;
                return trigger(arg0Value_);
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof Long) {
                long arg0Value_ = (long) arg0Value;
                state_0 = state_0 | 0b1 /* add-state_0 trigger(long) */;
                this.state_0_ = state_0;
                return trigger(arg0Value_);
            } else {
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not active trigger(long) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffle_TriggerGC create() {
            return new PyTruffle_TriggerGCNodeGen();
        }
    }
    /**
     * Three exclusive free paths. A PythonNativeWrapper that is not an array wrapper is cleared
     * and then freed. A CArrayWrapper goes to arrayWrapper. Anything that is not a native wrapper
     * goes to doOther. Bits 0 to 2 are the paths, bits 3 to 8 belong to the clear node, and bits 9
     * to 17 together with one reference belong to the free node.
     */
    @GeneratedBy(PyTruffle_Object_Free.class)
    static final class PyTruffle_Object_FreeNodeGen extends PyTruffle_Object_Free {

        private static final StateField STATE_0_PyTruffle_Object_Free_UPDATER = StateField.create(MethodHandles.lookup(),
                        "state_0_");
        private static final ClearNativeWrapperNode INLINED_NATIVE_WRAPPER_CLEAR_NATIVE_WRAPPER_NODE_ = ClearNativeWrapperNodeGen.inline(InlineTarget.create(
                        ClearNativeWrapperNode.class,
                        STATE_0_PyTruffle_Object_Free_UPDATER.subUpdater(3, 6)));
        private static final PyTruffleObjectFree INLINED_NATIVE_WRAPPER_FREE_NODE_ = PyTruffleObjectFreeNodeGen.inline(InlineTarget.create(
                        PyTruffleObjectFree.class,
                        STATE_0_PyTruffle_Object_Free_UPDATER.subUpdater(9, 9),
                        ReferenceField.create(MethodHandles.lookup(), "nativeWrapper_freeNode__field1_", Node.class)));

        @CompilationFinal
        @UnsafeAccessedField private int state_0_;
        @Child @UnsafeAccessedField private Node nativeWrapper_freeNode__field1_;

        private PyTruffle_Object_FreeNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            // Masks with 0b111 so bits set by the inlined clear and free nodes do not count as an
            // active path.
            if ((state_0 & 0b111) != 0 /* is-active doNativeWrapper(PythonNativeWrapper, Node, ClearNativeWrapperNode, PyTruffleObjectFree) || arrayWrapper(CArrayWrapper) || doOther(Object) */) {
                if ((state_0 & 0b1) != 0 /* is-state_0 doNativeWrapper(PythonNativeWrapper, Node, ClearNativeWrapperNode, PyTruffleObjectFree) */ && arg0Value instanceof PythonNativeWrapper) {
                    PythonNativeWrapper arg0Value_ = (PythonNativeWrapper) arg0Value;
                    // Array wrappers are excluded from the first path so they always reach
                    // arrayWrapper, even when they are also PythonNativeWrapper instances.
                    if (!PyTruffle_Object_Free.isCArrayWrapper(arg0Value_)) {
                        Node inliningTarget__ = this;
                        return PyTruffle_Object_Free.doNativeWrapper(arg0Value_, inliningTarget__, INLINED_NATIVE_WRAPPER_CLEAR_NATIVE_WRAPPER_NODE_, INLINED_NATIVE_WRAPPER_FREE_NODE_);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-state_0 arrayWrapper(CArrayWrapper) */ && arg0Value instanceof CArrayWrapper) {
                    CArrayWrapper arg0Value_1 = (CArrayWrapper) arg0Value;
                    return PyTruffle_Object_Free.arrayWrapper(arg0Value_1);
                }
                // doOther is valid only for values that CApiGuards does not consider native
                // wrappers. Native wrappers must take one of the first two paths.
                if ((state_0 & 0b100) != 0 /* is-state_0 doOther(Object) */ && !CApiGuards.isNativeWrapper(arg0Value)) {
                    return PyTruffle_Object_Free.doOther(arg0Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Tests the three guards in the same order as execute(), setting the matching bit. It
         * throws only if none holds, for example a value that counts as a native wrapper but
         * matches neither wrapper path.
         */
        private PNone executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            // Stays null unless the native-wrapper path is taken, since only that path passes an
            // inlining target to its inlined nodes.
            Node inliningTarget__ = null;
            if (arg0Value instanceof PythonNativeWrapper) {
                PythonNativeWrapper arg0Value_ = (PythonNativeWrapper) arg0Value;
                if (!PyTruffle_Object_Free.isCArrayWrapper(arg0Value_)) {
                    inliningTarget__ = this;
                    state_0 = state_0 | 0b1 /* add-state_0 doNativeWrapper(PythonNativeWrapper, Node, ClearNativeWrapperNode, PyTruffleObjectFree) */;
                    this.state_0_ = state_0;
                    return PyTruffle_Object_Free.doNativeWrapper(arg0Value_, inliningTarget__, INLINED_NATIVE_WRAPPER_CLEAR_NATIVE_WRAPPER_NODE_, INLINED_NATIVE_WRAPPER_FREE_NODE_);
                }
            }
            if (arg0Value instanceof CArrayWrapper) {
                CArrayWrapper arg0Value_1 = (CArrayWrapper) arg0Value;
                state_0 = state_0 | 0b10 /* add-state_0 arrayWrapper(CArrayWrapper) */;
                this.state_0_ = state_0;
                return PyTruffle_Object_Free.arrayWrapper(arg0Value_1);
            }
            if (!CApiGuards.isNativeWrapper(arg0Value)) {
                state_0 = state_0 | 0b100 /* add-state_0 doOther(Object) */;
                this.state_0_ = state_0;
                return PyTruffle_Object_Free.doOther(arg0Value);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Only the three own bits are inspected. No bit means uninitialized.
            if ((state_0 & 0b111) == 0 /* is-not state_0 doNativeWrapper(PythonNativeWrapper, Node, ClearNativeWrapperNode, PyTruffleObjectFree) || arrayWrapper(CArrayWrapper) || doOther(Object) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & 0b111 & (state_0 & 0b111) - 1) == 0 /* is-single-active doNativeWrapper(PythonNativeWrapper, Node, ClearNativeWrapperNode, PyTruffleObjectFree) || arrayWrapper(CArrayWrapper) || doOther(Object) */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PyTruffle_Object_Free create() {
            return new PyTruffle_Object_FreeNodeGen();
        }
    }
    /**
     * Three specializations over an int first argument and a long third argument. Bit 0 is a
     * per-domain cache with at most three entries, each holding a domain, its looked-up index and
     * a receiver-bound library. Bit 1 is generic with up to three cached libraries. Bit 2 is
     * generic with an uncached library. The thread-state node is inlined at bits 3 to 6.
     */
    @GeneratedBy(PyTraceMalloc_Track.class)
    static final class PyTraceMalloc_TrackNodeGen extends PyTraceMalloc_Track {

        private static final StateField STATE_0_UPDATER = StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * Updater for volatile reads and compare-and-set on the head of the domain cache list. It
         * lets concurrent specialization retry instead of losing entries.
         */
        static final ReferenceField<PyTraceMalloc_TrackNodeGen.CachedDomainIdxData> CACHED_DOMAIN_IDX_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(),
                        "cachedDomainIdx_cache", CachedDomainIdxData.class);
        static final ReferenceField<PyTraceMalloc_TrackNodeGen.Generic0Data> GENERIC0_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(),
                        "generic0_cache", Generic0Data.class);
        private static final GetThreadStateNode INLINED_GET_THREAD_STATE_NODE = GetThreadStateNodeGen.inline(InlineTarget.create(
                        GetThreadStateNode.class,
                        STATE_0_UPDATER.subUpdater(3, 4)));

        /**
         * Indirect-call data shared by all three specializations. It is created once, by whichever
         * specialization runs first, and never replaced.
         */
        @CompilationFinal private IndirectCallData indirectCallData;
        @CompilationFinal
        @UnsafeAccessedField private int state_0_;
        @Child @UnsafeAccessedField private PyTraceMalloc_TrackNodeGen.CachedDomainIdxData cachedDomainIdx_cache;
        @Child @UnsafeAccessedField private PyTraceMalloc_TrackNodeGen.Generic0Data generic0_cache;

        private PyTraceMalloc_TrackNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            // The first argument must be an Integer and the third a Long, whatever the active
            // bits. The second is any receiver the cached libraries accept.
            if ((state_0 & 0b111) != 0 /* is-active doCachedDomainIdx(int, Object, long, Node, IndirectCallData, GetThreadStateNode, InteropLibrary, long, int) || doGeneric(int, Object, long, Node, IndirectCallData, InteropLibrary, GetThreadStateNode) cached or uncached */ &&
                            arg0Value instanceof Integer) {
                int arg0Value_ = (int) arg0Value;
                if (arg2Value instanceof Long) {
                    long arg2Value_ = (long) arg2Value;
                    if ((state_0 & 0b1) != 0 /* is-state_0 doCachedDomainIdx(int, Object, long, Node, IndirectCallData, GetThreadStateNode, InteropLibrary, long, int) */) {
                        // The loop is unrolled in compiled code. It walks the list of at most
                        // three entries linked through next_ and stops at the first one matching
                        // both the receiver type and the domain.
                        for (PyTraceMalloc_TrackNodeGen.CachedDomainIdxData s0_ = this.cachedDomainIdx_cache; s0_ != null; s0_ = s0_.next_) {
                            IndirectCallData indirectCallData_ = this.indirectCallData;
                            if (indirectCallData_ != null) {
                                if (s0_.lib_.accepts(arg1Value)) {
                                    // Debug-only check that isSingleContext() returns the same
                                    // answer every time. Domain entries are created only in
                                    // single-context mode, as seen in executeAndSpecialize.
                                    assert DSLSupport.assertIdempotence(this.isSingleContext());
                                    // Each entry matches one domain value. Its cachedDomainIdx_
                                    // was looked up when the entry was created, so the fast path
                                    // does no domain lookup.
                                    if (arg0Value_ == s0_.cachedDomain_) {
                                        Node inliningTarget__ = this;
                                        return PyTraceMalloc_Track.doCachedDomainIdx(arg0Value_, arg1Value, arg2Value_, inliningTarget__, indirectCallData_, INLINED_GET_THREAD_STATE_NODE, s0_.lib_,
                                                        s0_.cachedDomain_, s0_.cachedDomainIdx_);
                                    }
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-state_0 doGeneric(int, Object, long, Node, IndirectCallData, InteropLibrary, GetThreadStateNode) */) {
                        for (PyTraceMalloc_TrackNodeGen.Generic0Data s1_ = this.generic0_cache; s1_ != null; s1_ = s1_.next_) {
                            IndirectCallData indirectCallData_1 = this.indirectCallData;
                            if (indirectCallData_1 != null) {
                                // In the generic cached form only the receiver type matters. Any
                                // domain works with any entry whose library accepts the receiver.
                                if (s1_.lib_.accepts(arg1Value)) {
                                    Node inliningTarget__1 = this;
                                    return PyTraceMalloc_Track.doGeneric(arg0Value_, arg1Value, arg2Value_, inliningTarget__1, indirectCallData_1, s1_.lib_, INLINED_GET_THREAD_STATE_NODE);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-state_0 doGeneric with uncached InteropLibrary */) {
                        IndirectCallData indirectCallData_1 = this.indirectCallData;
                        if (indirectCallData_1 != null) {
                            // The uncached path moves into a boundary method, keeping the uncached
                            // library lookup out of compiled code.
                            return generic1Boundary(state_0, arg0Value_, arg1Value, arg2Value_, indirectCallData_1);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        /**
         * Fetches an uncached interop library for the receiver on each call. While running, this
         * node is set as the encapsulating node, so operations without a node of their own are
         * attributed here. The previous node is restored in finally, even on exceptions.
         */
        @CompilerDirectives.TruffleBoundary
        private Object generic1Boundary(int state_0, int arg0Value_, Object arg1Value, long arg2Value_, IndirectCallData indirectCallData_1) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                Node inliningTarget__1 = this;
                InteropLibrary lib__ = INTEROP_LIBRARY_.getUncached(arg1Value);
                return PyTraceMalloc_Track.doGeneric(arg0Value_, arg1Value, arg2Value_, inliningTarget__1, indirectCallData_1, lib__, INLINED_GET_THREAD_STATE_NODE);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Picks the cheapest form still allowed. The domain cache is tried first unless a generic
         * bit is set, then the cached generic form unless bit 2 is set, and finally the uncached
         * form. Example: with domains 1, 2 and 3 cached, a call for domain 4 counts three
         * non-matching entries, 3 is not less than 3, and control leaves l1 for the generic path.
         */
        private int executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof Integer) {
                int arg0Value_ = (int) arg0Value;
                if (arg2Value instanceof Long) {
                    long arg2Value_ = (long) arg2Value;
                    Node inliningTarget__ = null;
                    // Once either generic form is active, no more domain entries are created, so
                    // the node never drops back to per-domain caching.
                    if ((state_0 & 0b110) == 0 /* is-not state_0 doGeneric(int, Object, long, Node, IndirectCallData, InteropLibrary, GetThreadStateNode) cached or uncached */) {
                        l1: while (true) {
                            int count0_ = 0;
                            PyTraceMalloc_TrackNodeGen.CachedDomainIdxData s0_ = CACHED_DOMAIN_IDX_CACHE_UPDATER.getVolatile(this);
                            PyTraceMalloc_TrackNodeGen.CachedDomainIdxData s0_original = s0_;
                            while (true) {
                                if (s0_ != null) {
                                    IndirectCallData indirectCallData_ = this.indirectCallData;
                                    // An entry whose library rejects this receiver, or a node
                                    // without call data yet, counts as a miss and the walk moves
                                    // to the next entry.
                                    if (indirectCallData_ == null || !s0_.lib_.accepts(arg1Value)) {
                                        count0_++;
                                        s0_ = s0_.next_;
                                        continue;
                                    }
                                    assert DSLSupport.assertIdempotence(this.isSingleContext());
                                    if (arg0Value_ != s0_.cachedDomain_) {
                                        count0_++;
                                        s0_ = s0_.next_;
                                        continue;
                                    }
                                    inliningTarget__ = this;
                                }
                                // New domain entries are added only in single-context mode and
                                // only while fewer than three entries were passed over. Otherwise
                                // the call goes generic.
                                if (s0_ == null && this.isSingleContext() && count0_ < (3)) {
                                    // The new entry links to the head read at the start
                                    // (s0_original), so entries are prepended and the list grows
                                    // from the front.
                                    s0_ = this.insert(new PyTraceMalloc_TrackNodeGen.CachedDomainIdxData(s0_original));
                                    inliningTarget__ = this;
                                    IndirectCallData indirectCallData_ = this.indirectCallData;
                                    if (indirectCallData_ == null) {
                                        indirectCallData_ = IndirectCallData.createFor(this);
                                        if (indirectCallData_ == null) {
                                            throw new IllegalStateException("Specialization 'doCachedDomainIdx(int, Object, long, Node, IndirectCallData, GetThreadStateNode, InteropLibrary, long, int)' contains a shared cache with name 'indirectCallData' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                        // The shared call data is stored only if no other
                                        // specialization stored it first, so every specialization
                                        // keeps the same object.
                                        if (indirectCallData == null) {
                                            this.indirectCallData = indirectCallData_;
                                        }
                                    }
                                    {
                                        // The library is bound to this receiver's type and
                                        // inserted under the entry, which is itself a node, so
                                        // each entry owns its library.
                                        InteropLibrary lib__ = (InteropLibrary) s0_.insert((INTEROP_LIBRARY_.create(arg1Value)));
                                        Objects.requireNonNull(lib__, "Specialization 'doCachedDomainIdx(int, Object, long, Node, IndirectCallData, GetThreadStateNode, InteropLibrary, long, int)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s0_.lib_ = lib__;
                                    }
                                    s0_.cachedDomain_ = arg0Value_;
                                    // The domain index is looked up once here and cached in the
                                    // entry. Later fast-path hits reuse it.
                                    s0_.cachedDomainIdx_ = PyTraceMalloc_Track.lookupDomain(inliningTarget__, arg0Value_);
                                    // Publishes the entry only if the head is still the one read
                                    // earlier. A failed compare-and-set exits to l1, which rereads
                                    // the head and walks again.
                                    if (!CACHED_DOMAIN_IDX_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                        // another thread changed the cache, retry
                                        break;
                                    }
                                    state_0 = state_0 | 0b1 /* add-state_0 doCachedDomainIdx(int, Object, long, Node, IndirectCallData, GetThreadStateNode, InteropLibrary, long, int) */;
                                    state_0_ = state_0;
                                }
                                // Here s0_ is either a matching entry or the one just added. When
                                // null, the list is full or not in single-context mode.
                                if (s0_ != null) {
                                    return PyTraceMalloc_Track.doCachedDomainIdx(arg0Value_, arg1Value, arg2Value_, inliningTarget__, this.indirectCallData, INLINED_GET_THREAD_STATE_NODE, s0_.lib_,
                                                    s0_.cachedDomain_, s0_.cachedDomainIdx_);
                                }
                                // No entry could be used or added, so the search ends and the
                                // generic forms are tried.
                                break l1;
                            }
                        }
                    }
                    Node inliningTarget__1 = null;
                    // The cached generic form is skipped once the uncached form has taken over.
                    if ((state_0 & 0b100) == 0 /* is-not state_0 doGeneric with uncached InteropLibrary */) {
                        while (true) {
                            int count1_ = 0;
                            PyTraceMalloc_TrackNodeGen.Generic0Data s1_ = GENERIC0_CACHE_UPDATER.getVolatile(this);
                            Generic0Data s1_original = s1_;
                            while (s1_ != null) {
                                IndirectCallData indirectCallData_1 = this.indirectCallData;
                                if (indirectCallData_1 != null && s1_.lib_.accepts(arg1Value)) {
                                    inliningTarget__1 = this;
                                    break;
                                }
                                count1_++;
                                s1_ = s1_.next_;
                            }
                            if (s1_ == null) {
                                // Up to three library entries are kept. A fourth receiver type
                                // that none of them accepts falls through to the uncached form
                                // below.
                                if (count1_ < (3)) {
                                    s1_ = this.insert(new PyTraceMalloc_TrackNodeGen.Generic0Data(s1_original));
                                    inliningTarget__1 = this;
                                    IndirectCallData indirectCallData_1 = this.indirectCallData;
                                    if (indirectCallData_1 == null) {
                                        indirectCallData_1 = IndirectCallData.createFor(this);
                                        if (indirectCallData_1 == null) {
                                            throw new IllegalStateException("Specialization 'doGeneric(int, Object, long, Node, IndirectCallData, InteropLibrary, GetThreadStateNode)' contains a shared cache with name 'indirectCallData' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                        }
                                        if (indirectCallData == null) {
                                            this.indirectCallData = indirectCallData_1;
                                        }
                                    }
                                    {
                                        InteropLibrary lib__ = (InteropLibrary) s1_.insert((INTEROP_LIBRARY_.create(arg1Value)));
                                        Objects.requireNonNull(lib__, "Specialization 'doGeneric(int, Object, long, Node, IndirectCallData, InteropLibrary, GetThreadStateNode)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s1_.lib_ = lib__;
                                    }
                                    // If another thread changed the list head, the loop starts
                                    // over with a fresh read.
                                    if (!GENERIC0_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                        continue;
                                    }
                                    // Activating the cached generic form drops the domain cache
                                    // and clears bit 0. From then on every receiver goes through
                                    // generic entries.
                                    this.cachedDomainIdx_cache = null;
                                    state_0 = state_0 & 0xfffffffe /* remove-state_0 doCachedDomainIdx(int, Object, long, Node, IndirectCallData, GetThreadStateNode, InteropLibrary, long, int) */;
                                    state_0 = state_0 | 0b10 /* add-state_0 doGeneric(int, Object, long, Node, IndirectCallData, InteropLibrary, GetThreadStateNode) */;
                                    state_0_ = state_0;
                                }
                            }
                            if (s1_ != null) {
                                return PyTraceMalloc_Track.doGeneric(arg0Value_, arg1Value, arg2Value_, inliningTarget__1, this.indirectCallData, s1_.lib_, INLINED_GET_THREAD_STATE_NODE);
                            }
                            break;
                        }
                    }
                    // Last resort, which always succeeds for matching argument types: a per-call
                    // uncached library with this node as the encapsulating node.
                    InteropLibrary lib__ = null;
                    Node inliningTarget__11 = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            inliningTarget__11 = this;
                            IndirectCallData indirectCallData_1 = this.indirectCallData;
                            if (indirectCallData_1 == null) {
                                indirectCallData_1 = IndirectCallData.createFor(this);
                                if (indirectCallData_1 == null) {
                                    throw new IllegalStateException("Specialization 'doGeneric(int, Object, long, Node, IndirectCallData, InteropLibrary, GetThreadStateNode)' contains a shared cache with name 'indirectCallData' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            // The fence orders construction before publication, so a thread that
                            // sees the call data sees it fully built.
                            if (this.indirectCallData == null) {
                                VarHandle.storeStoreFence();
                                this.indirectCallData = indirectCallData_1;
                            }
                            lib__ = INTEROP_LIBRARY_.getUncached(arg1Value);
                            this.cachedDomainIdx_cache = null;
                            this.generic0_cache = null;
                            // 0xfffffffc clears bits 0 and 1, leaving bit 2 as the only active
                            // specialization and keeping the inlined thread-state bits above it.
                            state_0 = state_0 & 0xfffffffc /* remove-state_0 doCachedDomainIdx(int, Object, long, Node, IndirectCallData, GetThreadStateNode, InteropLibrary, long, int) || cached doGeneric(int, Object, long, Node, IndirectCallData, InteropLibrary, GetThreadStateNode) */;
                            state_0 = state_0 | 0b100 /* add-state_0 doGeneric with uncached InteropLibrary */;
                            state_0_ = state_0;
                            return PyTraceMalloc_Track.doGeneric(arg0Value_, arg1Value, arg2Value_, inliningTarget__11, indirectCallData_1, lib__, INLINED_GET_THREAD_STATE_NODE);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // Only the three own bits are tested, so the inlined thread-state bits do not affect
            // the reported cost.
            if ((state_0 & 0b111) == 0 /* is-not state_0 doCachedDomainIdx(int, Object, long, Node, IndirectCallData, GetThreadStateNode, InteropLibrary, long, int) || doGeneric(int, Object, long, Node, IndirectCallData, InteropLibrary, GetThreadStateNode) cached or uncached */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & 0b111 & (state_0 & 0b111) - 1) == 0 /* is-single-active doCachedDomainIdx(int, Object, long, Node, IndirectCallData, GetThreadStateNode, InteropLibrary, long, int) || doGeneric(int, Object, long, Node, IndirectCallData, InteropLibrary, GetThreadStateNode) cached or uncached */) {
                PyTraceMalloc_TrackNodeGen.CachedDomainIdxData s0_ = this.cachedDomainIdx_cache;
                PyTraceMalloc_TrackNodeGen.Generic0Data s1_ = this.generic0_cache;
                // MONOMORPHIC requires a single active bit and at most one entry in each cache
                // list. Two domain entries already make the node POLYMORPHIC.
                if ((s0_ == null || s0_.next_ == null) && (s1_ == null || s1_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PyTraceMalloc_Track create() {
            return new PyTraceMalloc_TrackNodeGen();
        }

        /**
         * One per-domain cache entry. It is a node so its library can be an adopted child, and it
         * is chained through next_.
         */
        @GeneratedBy(PyTraceMalloc_Track.class)
        @DenyReplace
        private static final class CachedDomainIdxData extends Node implements DSLSupport.SpecializationDataNode {

            @Child PyTraceMalloc_TrackNodeGen.CachedDomainIdxData next_;
            @Child InteropLibrary lib_;
            /**
             * Stores the domain as a long, while the fast path compares it against an int first
             * argument, which Java widens for the comparison.
             */
            @CompilationFinal long cachedDomain_;
            @CompilationFinal int cachedDomainIdx_;

            CachedDomainIdxData(PyTraceMalloc_TrackNodeGen.CachedDomainIdxData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }

        /**
         * Entry of the cached generic list, holding only a receiver-bound library and the link to
         * the next entry.
         */
        @GeneratedBy(PyTraceMalloc_Track.class)
        @DenyReplace
        private static final class Generic0Data extends Node implements DSLSupport.SpecializationDataNode {

            @Child PyTraceMalloc_TrackNodeGen.Generic0Data next_;
            @Child InteropLibrary lib_;

            Generic0Data(PyTraceMalloc_TrackNodeGen.Generic0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }
    }

    /**
     * Two specializations over an int first argument. Bit 0 is a per-domain cache of up to three
     * entries, created only in single-context mode. Bit 1 is generic, with one dispatched library
     * for up to three receiver types. Unlike the tracking node above, it keeps no call data and no
     * thread-state node.
     */
    @GeneratedBy(PyTraceMalloc_Untrack.class)
    static final class PyTraceMalloc_UntrackNodeGen extends PyTraceMalloc_Untrack {

        static final ReferenceField<PyTraceMalloc_UntrackNodeGen.CachedDomainIdxData> CACHED_DOMAIN_IDX_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(),
                        "cachedDomainIdx_cache", CachedDomainIdxData.class);

        @CompilationFinal private int state_0_;
        @Child @UnsafeAccessedField private PyTraceMalloc_UntrackNodeGen.CachedDomainIdxData cachedDomainIdx_cache;
        @Child private InteropLibrary generic_lib_;

        private PyTraceMalloc_UntrackNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active doCachedDomainIdx(int, Object, long, int, InteropLibrary) || doGeneric(int, Object, InteropLibrary) */ && arg0Value instanceof Integer) {
                int arg0Value_ = (int) arg0Value;
                // Unrolled walk of the domain list. An entry matches when its library accepts the
                // receiver and its domain equals the first argument.
                if ((state_0 & 0b1) != 0 /* is-state_0 doCachedDomainIdx(int, Object, long, int, InteropLibrary) */) {
                    for (PyTraceMalloc_UntrackNodeGen.CachedDomainIdxData s0_ = this.cachedDomainIdx_cache; s0_ != null; s0_ = s0_.next_) {
                        if (s0_.lib_.accepts(arg1Value)) {
                            assert DSLSupport.assertIdempotence(this.isSingleContext());
                            if (arg0Value_ == s0_.cachedDomain_) {
                                return doCachedDomainIdx(arg0Value_, arg1Value, s0_.cachedDomain_, s0_.cachedDomainIdx_, s0_.lib_);
                            }
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-state_0 doGeneric(int, Object, InteropLibrary) */) {
                    InteropLibrary lib__ = this.generic_lib_;
                    if (lib__ != null) {
                        return doGeneric(arg0Value_, arg1Value, lib__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        private int executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof Integer) {
                int arg0Value_ = (int) arg0Value;
                // Once the generic form is active, the domain list is no longer consulted or
                // extended.
                if ((state_0 & 0b10) == 0 /* is-not state_0 doGeneric(int, Object, InteropLibrary) */) {
                    l1: while (true) {
                        int count0_ = 0;
                        PyTraceMalloc_UntrackNodeGen.CachedDomainIdxData s0_ = CACHED_DOMAIN_IDX_CACHE_UPDATER.getVolatile(this);
                        PyTraceMalloc_UntrackNodeGen.CachedDomainIdxData s0_original = s0_;
                        while (true) {
                            if (s0_ != null) {
                                if (!s0_.lib_.accepts(arg1Value)) {
                                    count0_++;
                                    s0_ = s0_.next_;
                                    continue;
                                }
                                assert DSLSupport.assertIdempotence(this.isSingleContext());
                                if (arg0Value_ != s0_.cachedDomain_) {
                                    count0_++;
                                    s0_ = s0_.next_;
                                    continue;
                                }
                            }
                            // Adds an entry only while fewer than three entries were passed over
                            // and only in single-context mode. Every field is filled before the
                            // compare-and-set makes the entry visible.
                            if (s0_ == null && this.isSingleContext() && count0_ < (3)) {
                                s0_ = this.insert(new PyTraceMalloc_UntrackNodeGen.CachedDomainIdxData(s0_original));
                                s0_.cachedDomain_ = arg0Value_;
                                s0_.cachedDomainIdx_ = lookupDomain(arg0Value_);
                                {
                                    InteropLibrary lib__ = (InteropLibrary) s0_.insert((INTEROP_LIBRARY_.create(arg1Value)));
                                    Objects.requireNonNull(lib__, "Specialization 'doCachedDomainIdx(int, Object, long, int, InteropLibrary)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s0_.lib_ = lib__;
                                }
                                // On a lost race the inner loop is left, and l1 rereads the head
                                // and repeats the search.
                                if (!CACHED_DOMAIN_IDX_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    // another thread changed the cache, retry
                                    break;
                                }
                                state_0 = state_0 | 0b1 /* add-state_0 doCachedDomainIdx(int, Object, long, int, InteropLibrary) */;
                                state_0_ = state_0;
                            }
                            if (s0_ != null) {
                                return doCachedDomainIdx(arg0Value_, arg1Value, s0_.cachedDomain_, s0_.cachedDomainIdx_, s0_.lib_);
                            }
                            break l1;
                        }
                    }
                }
                {
                    // Generic form: one dispatched library covering up to three receiver types.
                    // The domain cache and bit 0 are dropped, so bit 1 alone stays active.
                    InteropLibrary lib__ = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    Objects.requireNonNull(lib__, "Specialization 'doGeneric(int, Object, InteropLibrary)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.generic_lib_ = lib__;
                    this.cachedDomainIdx_cache = null;
                    state_0 = state_0 & 0xfffffffe /* remove-state_0 doCachedDomainIdx(int, Object, long, int, InteropLibrary) */;
                    state_0 = state_0 | 0b10 /* add-state_0 doGeneric(int, Object, InteropLibrary) */;
                    this.state_0_ = state_0;
                    return doGeneric(arg0Value_, arg1Value, lib__);
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not active doCachedDomainIdx(int, Object, long, int, InteropLibrary) || doGeneric(int, Object, InteropLibrary) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & state_0 - 1) == 0 /* is-single-active doCachedDomainIdx(int, Object, long, int, InteropLibrary) || doGeneric(int, Object, InteropLibrary) */) {
                PyTraceMalloc_UntrackNodeGen.CachedDomainIdxData s0_ = this.cachedDomainIdx_cache;
                if (s0_ == null || s0_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PyTraceMalloc_Untrack create() {
            return new PyTraceMalloc_UntrackNodeGen();
        }

        @GeneratedBy(PyTraceMalloc_Untrack.class)
        @DenyReplace
        private static final class CachedDomainIdxData extends Node implements DSLSupport.SpecializationDataNode {

            @Child PyTraceMalloc_UntrackNodeGen.CachedDomainIdxData next_;
            @CompilationFinal long cachedDomain_;
            @CompilationFinal int cachedDomainIdx_;
            @Child InteropLibrary lib_;

            CachedDomainIdxData(PyTraceMalloc_UntrackNodeGen.CachedDomainIdxData next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }
        }
    }

    /**
     * One argument and no state. Every call forwards to doCachedDomainIdx, and this node keeps no
     * per-domain cache of its own.
     */
    @GeneratedBy(_PyTraceMalloc_NewReference.class)
    static final class _PyTraceMalloc_NewReferenceNodeGen extends _PyTraceMalloc_NewReference {

        private _PyTraceMalloc_NewReferenceNodeGen() {
            super();
        }

        @Override
        public Object execute(Object arg0Value) {
            return doCachedDomainIdx(arg0Value);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static _PyTraceMalloc_NewReference create() {
            return new _PyTraceMalloc_NewReferenceNodeGen();
        }
    }
    /**
     * Picks among three behaviours from context flags that are read again on every call. With
     * memory tracing off it runs doNothing. With memory tracing on and call tracing off it runs
     * doNativeWrapper. With both on it runs doNativeWrapperTraceCall, which also obtains the
     * current frame reference. The first two share one library field.
     */
    @GeneratedBy(PyTruffleGcTracingNode.class)
    static final class PyTruffleGcTracingNodeGen extends PyTruffleGcTracingNode {

        private static final StateField STATE_0_PyTruffleGcTracingNode_UPDATER = StateField.create(MethodHandles.lookup(),
                        "state_0_");
        /**
         * The frame-reference node uses 3 bits (indices 3 to 5) and an Object[] reference slot
         * held in this class.
         */
        private static final GetCurrentFrameRef INLINED_NATIVE_WRAPPER_TRACE_CALL_GET_CURRENT_FRAME_REF_ = GetCurrentFrameRefNodeGen.inline(InlineTarget.create(
                        GetCurrentFrameRef.class,
                        STATE_0_PyTruffleGcTracingNode_UPDATER.subUpdater(3, 3),
                        ReferenceField.create(MethodHandles.lookup(), "nativeWrapperTraceCall_getCurrentFrameRef__field1_", Object[].class)));

        @CompilationFinal
        @UnsafeAccessedField private int state_0_;
        @Child private InteropLibrary lib;
        /**
         * Array slot for the inlined frame-reference node. Marked compilation-final for one
         * dimension, so compiled code treats both the array and its elements as constants.
         */
        @CompilationFinal(dimensions = 1) @UnsafeAccessedField private Object[] nativeWrapperTraceCall_getCurrentFrameRef__field1_;

        private PyTruffleGcTracingNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b111) != 0 /* is-active doNativeWrapper(Object, InteropLibrary) || doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) || doNothing(Object) */) {
                if ((state_0 & 0b1) != 0 /* is-state_0 doNativeWrapper(Object, InteropLibrary) */) {
                    InteropLibrary lib_ = this.lib;
                    // The flags are rechecked even when the bit is set, so a node specialized
                    // under one setting moves to another path, through the slow path, once the
                    // flags change.
                    if (lib_ != null && !traceCalls(getContext()) && traceMem(getContext())) {
                        return doNativeWrapper(arg0Value, lib_);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-state_0 doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) */) {
                    InteropLibrary lib_1 = this.lib;
                    if (lib_1 != null && traceCalls(getContext()) && traceMem(getContext())) {
                        Node inliningTarget__ = this;
                        return doNativeWrapperTraceCall(arg0Value, inliningTarget__, INLINED_NATIVE_WRAPPER_TRACE_CALL_GET_CURRENT_FRAME_REF_, lib_1);
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-state_0 doNothing(Object) */ && !traceMem(getContext())) {
                    return PyTruffleGcTracingNode.doNothing(arg0Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            // Example: memory tracing on and call tracing off sets bit 0b1 and reuses or creates
            // the shared library. Turning call tracing on later makes this guard fail, and the
            // next branch adds 0b10.
            if (!traceCalls(getContext()) && traceMem(getContext())) {
                InteropLibrary lib_ = this.lib;
                if (lib_ == null) {
                    lib_ = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    if (lib_ == null) {
                        throw new IllegalStateException("Specialization 'doNativeWrapper(Object, InteropLibrary)' contains a shared cache with name 'lib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    // The library field is shared by two specializations, so it is written only if
                    // still null. Whichever path runs first supplies the instance for both.
                    if (this.lib == null) {
                        VarHandle.storeStoreFence();
                        this.lib = lib_;
                    }
                }
                state_0 = state_0 | 0b1 /* add-state_0 doNativeWrapper(Object, InteropLibrary) */;
                this.state_0_ = state_0;
                return doNativeWrapper(arg0Value, lib_);
            }
            Node inliningTarget__ = null;
            if (traceCalls(getContext()) && traceMem(getContext())) {
                inliningTarget__ = this;
                InteropLibrary lib_1 = this.lib;
                if (lib_1 == null) {
                    lib_1 = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    if (lib_1 == null) {
                        throw new IllegalStateException("Specialization 'doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary)' contains a shared cache with name 'lib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    if (this.lib == null) {
                        VarHandle.storeStoreFence();
                        this.lib = lib_1;
                    }
                }
                state_0 = state_0 | 0b10 /* add-state_0 doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) */;
                this.state_0_ = state_0;
                return doNativeWrapperTraceCall(arg0Value, inliningTarget__, INLINED_NATIVE_WRAPPER_TRACE_CALL_GET_CURRENT_FRAME_REF_, lib_1);
            }
            if (!traceMem(getContext())) {
                state_0 = state_0 | 0b100 /* add-state_0 doNothing(Object) */;
                this.state_0_ = state_0;
                return PyTruffleGcTracingNode.doNothing(arg0Value);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b111) == 0 /* is-not state_0 doNativeWrapper(Object, InteropLibrary) || doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) || doNothing(Object) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & 0b111 & (state_0 & 0b111) - 1) == 0 /* is-single-active doNativeWrapper(Object, InteropLibrary) || doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) || doNothing(Object) */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PyTruffleGcTracingNode create() {
            return new PyTruffleGcTracingNodeGen();
        }
    }
    /**
     * Untracking counterpart with the same flag-driven three-way dispatch, field layout and shared
     * library as the tracing node above. The no-tracing case also goes to that node's static
     * doNothing.
     */
    @GeneratedBy(PyTruffleObject_GC_UnTrack.class)
    static final class PyTruffleObject_GC_UnTrackNodeGen extends PyTruffleObject_GC_UnTrack {

        private static final StateField STATE_0_PyTruffleObject_GC_UnTrack_UPDATER = StateField.create(MethodHandles.lookup(),
                        "state_0_");
        private static final GetCurrentFrameRef INLINED_NATIVE_WRAPPER_TRACE_CALL_GET_CURRENT_FRAME_REF_ = GetCurrentFrameRefNodeGen.inline(InlineTarget.create(
                        GetCurrentFrameRef.class,
                        STATE_0_PyTruffleObject_GC_UnTrack_UPDATER.subUpdater(3, 3),
                        ReferenceField.create(MethodHandles.lookup(), "nativeWrapperTraceCall_getCurrentFrameRef__field1_", Object[].class)));

        @CompilationFinal
        @UnsafeAccessedField private int state_0_;
        @Child private InteropLibrary lib;
        @CompilationFinal(dimensions = 1) @UnsafeAccessedField private Object[] nativeWrapperTraceCall_getCurrentFrameRef__field1_;

        private PyTruffleObject_GC_UnTrackNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b111) != 0 /* is-active doNativeWrapper(Object, InteropLibrary) || doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) || doNothing(Object) */) {
                if ((state_0 & 0b1) != 0 /* is-state_0 doNativeWrapper(Object, InteropLibrary) */) {
                    InteropLibrary lib_ = this.lib;
                    // Like the other tracing nodes, the context flags are reread here on every
                    // call, not cached in the state.
                    if (lib_ != null && !traceCalls(getContext()) && traceMem(getContext())) {
                        return doNativeWrapper(arg0Value, lib_);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-state_0 doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) */) {
                    InteropLibrary lib_1 = this.lib;
                    if (lib_1 != null && traceCalls(getContext()) && traceMem(getContext())) {
                        Node inliningTarget__ = this;
                        return doNativeWrapperTraceCall(arg0Value, inliningTarget__, INLINED_NATIVE_WRAPPER_TRACE_CALL_GET_CURRENT_FRAME_REF_, lib_1);
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-state_0 doNothing(Object) */ && !traceMem(getContext())) {
                    return PyTruffleGcTracingNode.doNothing(arg0Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (!traceCalls(getContext()) && traceMem(getContext())) {
                InteropLibrary lib_ = this.lib;
                if (lib_ == null) {
                    lib_ = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    if (lib_ == null) {
                        throw new IllegalStateException("Specialization 'doNativeWrapper(Object, InteropLibrary)' contains a shared cache with name 'lib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    if (this.lib == null) {
                        VarHandle.storeStoreFence();
                        this.lib = lib_;
                    }
                }
                state_0 = state_0 | 0b1 /* add-state_0 doNativeWrapper(Object, InteropLibrary) */;
                this.state_0_ = state_0;
                return doNativeWrapper(arg0Value, lib_);
            }
            Node inliningTarget__ = null;
            if (traceCalls(getContext()) && traceMem(getContext())) {
                inliningTarget__ = this;
                InteropLibrary lib_1 = this.lib;
                if (lib_1 == null) {
                    lib_1 = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    if (lib_1 == null) {
                        throw new IllegalStateException("Specialization 'doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary)' contains a shared cache with name 'lib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    if (this.lib == null) {
                        VarHandle.storeStoreFence();
                        this.lib = lib_1;
                    }
                }
                state_0 = state_0 | 0b10 /* add-state_0 doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) */;
                this.state_0_ = state_0;
                return doNativeWrapperTraceCall(arg0Value, inliningTarget__, INLINED_NATIVE_WRAPPER_TRACE_CALL_GET_CURRENT_FRAME_REF_, lib_1);
            }
            if (!traceMem(getContext())) {
                state_0 = state_0 | 0b100 /* add-state_0 doNothing(Object) */;
                this.state_0_ = state_0;
                return PyTruffleGcTracingNode.doNothing(arg0Value);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b111) == 0 /* is-not state_0 doNativeWrapper(Object, InteropLibrary) || doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) || doNothing(Object) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & 0b111 & (state_0 & 0b111) - 1) == 0 /* is-single-active doNativeWrapper(Object, InteropLibrary) || doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) || doNothing(Object) */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PyTruffleObject_GC_UnTrack create() {
            return new PyTruffleObject_GC_UnTrackNodeGen();
        }
    }
    /**
     * Tracking counterpart with the same flag-driven dispatch and layout as the two nodes above.
     */
    @GeneratedBy(PyTruffleObject_GC_Track.class)
    static final class PyTruffleObject_GC_TrackNodeGen extends PyTruffleObject_GC_Track {

        private static final StateField STATE_0_PyTruffleObject_GC_Track_UPDATER = StateField.create(MethodHandles.lookup(),
                        "state_0_");
        private static final GetCurrentFrameRef INLINED_NATIVE_WRAPPER_TRACE_CALL_GET_CURRENT_FRAME_REF_ = GetCurrentFrameRefNodeGen.inline(InlineTarget.create(
                        GetCurrentFrameRef.class,
                        STATE_0_PyTruffleObject_GC_Track_UPDATER.subUpdater(3, 3),
                        ReferenceField.create(MethodHandles.lookup(), "nativeWrapperTraceCall_getCurrentFrameRef__field1_", Object[].class)));

        @CompilationFinal
        @UnsafeAccessedField private int state_0_;
        @Child private InteropLibrary lib;
        @CompilationFinal(dimensions = 1) @UnsafeAccessedField private Object[] nativeWrapperTraceCall_getCurrentFrameRef__field1_;

        private PyTruffleObject_GC_TrackNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if ((state_0 & 0b111) != 0 /* is-active doNativeWrapper(Object, InteropLibrary) || doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) || doNothing(Object) */) {
                if ((state_0 & 0b1) != 0 /* is-state_0 doNativeWrapper(Object, InteropLibrary) */) {
                    InteropLibrary lib_ = this.lib;
                    // The guard combines the stored bit with the current flags. A bit set under
                    // old flags does not select this path once the flags have changed.
                    if (lib_ != null && !traceCalls(getContext()) && traceMem(getContext())) {
                        return doNativeWrapper(arg0Value, lib_);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-state_0 doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) */) {
                    InteropLibrary lib_1 = this.lib;
                    if (lib_1 != null && traceCalls(getContext()) && traceMem(getContext())) {
                        Node inliningTarget__ = this;
                        return doNativeWrapperTraceCall(arg0Value, inliningTarget__, INLINED_NATIVE_WRAPPER_TRACE_CALL_GET_CURRENT_FRAME_REF_, lib_1);
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-state_0 doNothing(Object) */ && !traceMem(getContext())) {
                    return PyTruffleGcTracingNode.doNothing(arg0Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (!traceCalls(getContext()) && traceMem(getContext())) {
                InteropLibrary lib_ = this.lib;
                if (lib_ == null) {
                    lib_ = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    if (lib_ == null) {
                        throw new IllegalStateException("Specialization 'doNativeWrapper(Object, InteropLibrary)' contains a shared cache with name 'lib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    if (this.lib == null) {
                        VarHandle.storeStoreFence();
                        this.lib = lib_;
                    }
                }
                state_0 = state_0 | 0b1 /* add-state_0 doNativeWrapper(Object, InteropLibrary) */;
                this.state_0_ = state_0;
                return doNativeWrapper(arg0Value, lib_);
            }
            Node inliningTarget__ = null;
            if (traceCalls(getContext()) && traceMem(getContext())) {
                inliningTarget__ = this;
                InteropLibrary lib_1 = this.lib;
                if (lib_1 == null) {
                    lib_1 = (InteropLibrary) this.insert((INTEROP_LIBRARY_.createDispatched(3)));
                    if (lib_1 == null) {
                        throw new IllegalStateException("Specialization 'doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary)' contains a shared cache with name 'lib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                    if (this.lib == null) {
                        VarHandle.storeStoreFence();
                        this.lib = lib_1;
                    }
                }
                state_0 = state_0 | 0b10 /* add-state_0 doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) */;
                this.state_0_ = state_0;
                return doNativeWrapperTraceCall(arg0Value, inliningTarget__, INLINED_NATIVE_WRAPPER_TRACE_CALL_GET_CURRENT_FRAME_REF_, lib_1);
            }
            if (!traceMem(getContext())) {
                state_0 = state_0 | 0b100 /* add-state_0 doNothing(Object) */;
                this.state_0_ = state_0;
                return PyTruffleGcTracingNode.doNothing(arg0Value);
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b111) == 0 /* is-not state_0 doNativeWrapper(Object, InteropLibrary) || doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) || doNothing(Object) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_0 & 0b111 & (state_0 & 0b111) - 1) == 0 /* is-single-active doNativeWrapper(Object, InteropLibrary) || doNativeWrapperTraceCall(Object, Node, GetCurrentFrameRef, InteropLibrary) || doNothing(Object) */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        @NeverDefault
        public static PyTruffleObject_GC_Track create() {
            return new PyTruffleObject_GC_TrackNodeGen();
        }
    }

    /**
     * No arguments and no state. Every call returns getNativeOptions().
     */
    @GeneratedBy(PyTruffle_Native_Options.class)
    static final class PyTruffle_Native_OptionsNodeGen extends PyTruffle_Native_Options {

        private PyTruffle_Native_OptionsNodeGen() {
            super();
        }

        @Override
        public Object execute() {
            return getNativeOptions();
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PyTruffle_Native_Options create() {
            return new PyTruffle_Native_OptionsNodeGen();
        }
    }

    /**
     * Single specialization needing an Integer first argument and a TruffleString second. It keeps
     * no cache, and other types fail.
     */
    @GeneratedBy(PyTruffle_LogString.class)
    static final class PyTruffle_LogStringNodeGen extends PyTruffle_LogString {

        @CompilationFinal private int state_0_;

        private PyTruffle_LogStringNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active log(int, TruffleString) */ && arg0Value instanceof Integer) {
                int arg0Value_ = (int) arg0Value;
                if (arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    return PyTruffle_LogString.log(arg0Value_, arg1Value_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof Integer) {
                int arg0Value_ = (int) arg0Value;
                if (arg1Value instanceof TruffleString) {
                    TruffleString arg1Value_ = (TruffleString) arg1Value;
                    state_0 = state_0 | 0b1 /* add-state_0 log(int, TruffleString) */;
                    this.state_0_ = state_0;
                    return PyTruffle_LogString.log(arg0Value_, arg1Value_);
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not active log(int, TruffleString) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffle_LogString create() {
            return new PyTruffle_LogStringNodeGen();
        }
    }
    /**
     * No arguments and no state. Every call returns trace().
     */
    @GeneratedBy(PyTruffle_DebugTrace.class)
    static final class PyTruffle_DebugTraceNodeGen extends PyTruffle_DebugTrace {

        private PyTruffle_DebugTraceNodeGen() {
            super();
        }

        @Override
        public Object execute() {
            return trace();
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PyTruffle_DebugTrace create() {
            return new PyTruffle_DebugTraceNodeGen();
        }
    }
    /**
     * Accepts any argument, since there is no type guard, and caches one debug node created on the
     * first call. No input makes it throw an unsupported-specialization error.
     */
    @GeneratedBy(PyTruffle_Debug.class)
    static final class PyTruffle_DebugNodeGen extends PyTruffle_Debug {

        @CompilationFinal private int state_0_;
        @Child private DebugNode debugNode_;

        private PyTruffle_DebugNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active doIt(Object, DebugNode) */) {
                DebugNode debugNode__ = this.debugNode_;
                if (debugNode__ != null) {
                    return PyTruffle_Debug.doIt(arg0Value, debugNode__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            // The debug node is created and published before the bit is set, so the fast path's
            // null check only fails during the first call.
            DebugNode debugNode__ = (DebugNode) this.insert((DebugNode.create()));
            Objects.requireNonNull(debugNode__, "Specialization 'doIt(Object, DebugNode)' cache 'debugNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.debugNode_ = debugNode__;
            state_0 = state_0 | 0b1 /* add-state_0 doIt(Object, DebugNode) */;
            this.state_0_ = state_0;
            return PyTruffle_Debug.doIt(arg0Value, debugNode__);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not active doIt(Object, DebugNode) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffle_Debug create() {
            return new PyTruffle_DebugNodeGen();
        }
    }
    /**
     * One argument and no state. Every call forwards to doIt.
     */
    @GeneratedBy(PyTruffle_ToNative.class)
    static final class PyTruffle_ToNativeNodeGen extends PyTruffle_ToNative {

        private PyTruffle_ToNativeNodeGen() {
            super();
        }

        @Override
        public Object execute(Object arg0Value) {
            return doIt(arg0Value);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PyTruffle_ToNative create() {
            return new PyTruffle_ToNativeNodeGen();
        }
    }
    /**
     * One argument and no state. Every call forwards to doGeneric.
     */
    @GeneratedBy(PyTruffle_InitBuiltinTypesAndStructs.class)
    static final class PyTruffle_InitBuiltinTypesAndStructsNodeGen extends PyTruffle_InitBuiltinTypesAndStructs {

        private PyTruffle_InitBuiltinTypesAndStructsNodeGen() {
            super();
        }

        @Override
        public Object execute(Object arg0Value) {
            return doGeneric(arg0Value);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static PyTruffle_InitBuiltinTypesAndStructs create() {
            return new PyTruffle_InitBuiltinTypesAndStructsNodeGen();
        }
    }

    /**
     * Single specialization for PMMap arguments. It caches a POSIX library bound to the context's
     * POSIX support object and passes it to get(). Any other argument type fails.
     */
    @GeneratedBy(PyTruffle_GetMMapData.class)
    static final class PyTruffle_GetMMapDataNodeGen extends PyTruffle_GetMMapData {

        @CompilationFinal private int state_0_;
        @Child private PosixSupportLibrary posixLib_;

        private PyTruffle_GetMMapDataNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active get(PMMap, PosixSupportLibrary) */ && arg0Value instanceof PMMap) {
                PMMap arg0Value_ = (PMMap) arg0Value;
                PosixSupportLibrary posixLib__ = this.posixLib_;
                // The cached library is checked again against the current POSIX support object. If
                // it no longer accepts it, the slow path builds a new library and replaces the old
                // child.
                if (posixLib__ != null && (posixLib__.accepts(this.getPosixSupport()))) {
                    return get(arg0Value_, posixLib__);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PMMap) {
                PMMap arg0Value_ = (PMMap) arg0Value;
                // The library is created for whatever object getPosixSupport() returns at this
                // moment, and it is the same object that accepts() is checked against on later
                // calls.
                PosixSupportLibrary posixLib__ = (PosixSupportLibrary) this.insert((POSIX_SUPPORT_LIBRARY_.create(this.getPosixSupport())));
                Objects.requireNonNull(posixLib__, "Specialization 'get(PMMap, PosixSupportLibrary)' cache 'posixLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.posixLib_ = posixLib__;
                state_0 = state_0 | 0b1 /* add-state_0 get(PMMap, PosixSupportLibrary) */;
                this.state_0_ = state_0;
                return get(arg0Value_, posixLib__);
            } else {
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0 /* is-not active get(PMMap, PosixSupportLibrary) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static PyTruffle_GetMMapData create() {
            return new PyTruffle_GetMMapDataNodeGen();
        }
    }
}
