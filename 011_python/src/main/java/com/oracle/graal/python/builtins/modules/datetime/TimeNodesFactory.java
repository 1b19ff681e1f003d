/*
 * Provides nodes for time objects: NewNode constructs them, SubclassNewNode chooses between a
 * builtin-class path and a generic path from its first argument, and TzInfoNode reads tzinfo from
 * a PTime, from a native object, or from any other value. Each node has a singleton uncached form,
 * run behind a TruffleBoundary, and an inlined form whose state bits and child references live in
 * fields of the host node. Inlined execute tests each active bit in a fixed order. When none
 * matches, it invalidates and calls executeAndSpecialize, which sets the bit for the matched case
 * and caches any nodes that case needs. SubclassNewNode reuses a stateless inlined NewNode, and
 * the generic tzinfo case keeps its own data node that holds the state and children of an inlined
 * GetTimeValue.
 */
package com.oracle.graal.python.builtins.modules.datetime;

import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(TimeNodes.class)
public final class TimeNodesFactory {

    @GeneratedBy(TimeNodes.NewNode.class)
    public static final class NewNodeGen {

        /**
         * This shared instance is returned for every uncached request; because it cannot be
         * adopted, one object safely serves all call sites.
         */
        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static TimeNodes.NewNode getUncached() {
            return NewNodeGen.UNCACHED;
        }

        @GeneratedBy(TimeNodes.NewNode.class)
        @DenyReplace
        private static final class Uncached extends TimeNodes.NewNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node inliningTarget, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
                return TimeNodes.NewNode.newTime(inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }
        }

        /**
         * NewNode declares no required fields, so the target is only checked in the constructor,
         * and no storage is taken from the host.
         */
        @NeverDefault
        public static TimeNodes.NewNode inline(InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(TimeNodes.NewNode.class)
        @DenyReplace
        private static final class Inlined extends TimeNodes.NewNode implements UnadoptableNode {

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(TimeNodes.NewNode.class);
            }

            @Override
            public Object execute(Node inliningTarget, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
                // With no state to test, each call goes straight to newTime, with no
                // specialization step.
                return TimeNodes.NewNode.newTime(inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }
        }
    }

    @GeneratedBy(TimeNodes.SubclassNewNode.class)
    public static final class SubclassNewNodeGen {

        // The inlined NewNode keeps no state of its own, so it needs no fields.
        private static final TimeNodes.NewNode INLINED_NEW_TIME_BUILTIN_CLASS_NEW_NODE_ = NewNodeGen.inline(InlineSupport.InlineTarget.create(TimeNodes.NewNode.class,
                        new InlineSupport.InlinableField[0]));
        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static TimeNodes.SubclassNewNode getUncached() {
            return SubclassNewNodeGen.UNCACHED;
        }

        @GeneratedBy(TimeNodes.SubclassNewNode.class)
        @DenyReplace
        private static final class Uncached extends TimeNodes.SubclassNewNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node inliningTarget, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
                // The builtin-class test comes first, and its path receives the uncached NewNode;
                // any other first argument takes newTimeGeneric.
                if (TimeNodes.SubclassNewNode.isBuiltinClass(arg0Value)) {
                    return TimeNodes.SubclassNewNode.newTimeBuiltinClass(inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, NewNodeGen.getUncached());
                }
                return TimeNodes.SubclassNewNode.newTimeGeneric(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }
        }

        /**
         * Two state bits are used: bit 0 activates the builtin-class case and bit 1 activates the
         * generic case.
         */
        @NeverDefault
        public static TimeNodes.SubclassNewNode inline(@InlineSupport.RequiredField(value = InlineSupport.StateField.class, bits = 2) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(TimeNodes.SubclassNewNode.class)
        @DenyReplace
        private static final class Inlined extends TimeNodes.SubclassNewNode implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(TimeNodes.SubclassNewNode.class);
                this.state_0_ = target.getState(0, 2);
            }

            /**
             * The generic case is refused only when the builtin-class case is not yet active and
             * the argument is a builtin class. For example, with state 0b10 and a builtin class,
             * this returns false, and executeAndSpecialize then sets bit 0 instead of letting the
             * generic path absorb that argument.
             */
            private boolean fallbackGuard_(int state_0, Node inliningTarget, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
                if (((state_0 & 0b1) == 0 && (TimeNodes.SubclassNewNode.isBuiltinClass(arg0Value)))) {
                    return false;
                }
                return true;
            }

            @Override
            public Object execute(Node inliningTarget, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
                int state_0 = this.state_0_.get(inliningTarget);
                if ((state_0 & 0b1) != 0) {
                    if (TimeNodes.SubclassNewNode.isBuiltinClass(arg0Value)) {
                        return TimeNodes.SubclassNewNode.newTimeBuiltinClass(inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, INLINED_NEW_TIME_BUILTIN_CLASS_NEW_NODE_);
                    }
                }
                // When bit 1 is set, the generic path still passes through the guard, so a builtin
                // class can still activate its own case.
                if ((state_0 & 0b10) != 0) {
                    if (fallbackGuard_(state_0, inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value)) {
                        return TimeNodes.SubclassNewNode.newTimeGeneric(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }

            private Object executeAndSpecialize(Node inliningTarget, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value, Object arg5Value, Object arg6Value) {
                int state_0_ = this.state_0_.get(inliningTarget);
                // The checks follow the same order as Uncached. Bits are only ever ORed in and
                // never cleared: a first call with a builtin class gives 0b01, and a later call
                // with any other class gives 0b11, after which both paths stay active.
                if (TimeNodes.SubclassNewNode.isBuiltinClass(arg0Value)) {
                    state_0_ = state_0_ | 0b1;
                    this.state_0_.set(inliningTarget, state_0_);
                    return TimeNodes.SubclassNewNode.newTimeBuiltinClass(inliningTarget, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value, INLINED_NEW_TIME_BUILTIN_CLASS_NEW_NODE_);
                }
                state_0_ = state_0_ | 0b10;
                this.state_0_.set(inliningTarget, state_0_);
                return TimeNodes.SubclassNewNode.newTimeGeneric(arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, arg5Value, arg6Value);
            }
        }
    }

    @GeneratedBy(TimeNodes.TzInfoNode.class)
    static final class TzInfoNodeGen {

        /**
         * Updater for the int field getTzInfo2_state_0_ of GetTzInfo2Data, found through that
         * class's own lookup so that the private field can be reached.
         */
        private static final InlineSupport.StateField GET_TZ_INFO2_TZ_INFO_NODE_GET_TZ_INFO2_STATE_0_UPDATER = InlineSupport.StateField.create(GetTzInfo2Data.lookup_(), "getTzInfo2_state_0_");
        /**
         * A single static inlined GetTimeValue whose state occupies bits 0 to 13 of
         * getTzInfo2_state_0_ and whose two children sit in the data class fields. One instance
         * can be shared because its storage is read from whichever GetTzInfo2Data node is passed
         * to it as the inlining target.
         */
        private static final TemporalValueNodes.GetTimeValue INLINED_GET_TZ_INFO2_READ_TIME_VALUE_NODE_ = TemporalValueNodesFactory.GetTimeValueNodeGen.inline(
                        InlineSupport.InlineTarget.create(TemporalValueNodes.GetTimeValue.class,
                                        TzInfoNodeGen.GET_TZ_INFO2_TZ_INFO_NODE_GET_TZ_INFO2_STATE_0_UPDATER.subUpdater(0, 14),
                                        InlineSupport.ReferenceField.create(GetTzInfo2Data.lookup_(), "getTzInfo2_readTimeValueNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(GetTzInfo2Data.lookup_(), "getTzInfo2_readTimeValueNode__field2_", Node.class)));

        private static final Uncached UNCACHED = new Uncached();

        @GeneratedBy(TimeNodes.TzInfoNode.class)
        @DenyReplace
        private static final class GetTzInfo2Data extends Node implements DSLSupport.SpecializationDataNode {

            GetTzInfo2Data() {
            }

            /**
             * CompilationFinal lets compiled code treat this state as constant; any change to it
             * must go through invalidation.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int getTzInfo2_state_0_;

            @Node.Child @InlineSupport.UnsafeAccessedField private Node getTzInfo2_readTimeValueNode__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getTzInfo2_readTimeValueNode__field2_;

            /**
             * This returns a lookup with private access to this class, which the field updaters
             * above need to reach the private fields.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        @NeverDefault
        public static TimeNodes.TzInfoNode getUncached() {
            return TzInfoNodeGen.UNCACHED;
        }

        @GeneratedBy(TimeNodes.TzInfoNode.class)
        @DenyReplace
        private static final class Uncached extends TimeNodes.TzInfoNode implements UnadoptableNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Node inliningTarget, Object arg0Value) {
                // The order is PTime first, then a native object read through uncached struct
                // readers, and then any other value through the uncached GetTimeValue.
                if (arg0Value instanceof PTime) {
                    PTime arg0Value_ = (PTime) arg0Value;
                    return TimeNodes.TzInfoNode.getTzInfo(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0Value_1 = (PythonAbstractNativeObject) arg0Value;
                    return TimeNodes.TzInfoNode.getTzInfo(arg0Value_1, CStructAccess.ReadByteNode.getUncached(), CStructAccess.ReadObjectNode.getUncached());
                }
                return TimeNodes.TzInfoNode.getTzInfo(inliningTarget, arg0Value, TemporalValueNodesFactory.GetTimeValueNodeGen.getUncached());
            }
        }

        /**
         * The host must supply 3 state bits and three Node reference fields, which the constructor
         * reads by position as indices 0 to 3.
         */
        @NeverDefault
        public static TimeNodes.TzInfoNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 3, value = InlineSupport.StateField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(TimeNodes.TzInfoNode.class)
        @DenyReplace
        private static final class Inlined extends TimeNodes.TzInfoNode implements UnadoptableNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<CStructAccess.ReadByteNode> readByteNode;
            private final InlineSupport.ReferenceField<CStructAccess.ReadObjectNode> readObjectNode;
            private final InlineSupport.ReferenceField<GetTzInfo2Data> getTzInfo2;

            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(TimeNodes.TzInfoNode.class);
                this.state_0_ = target.getState(0, 3);
                this.readByteNode = target.getReference(1, CStructAccess.ReadByteNode.class);
                this.readObjectNode = target.getReference(2, CStructAccess.ReadObjectNode.class);
                this.getTzInfo2 = target.getReference(3, GetTzInfo2Data.class);
            }

            @Override
            public Object execute(Node inliningTarget, Object arg0Value) {
                int state_0 = this.state_0_.get(inliningTarget);
                // Bit 0 handles managed PTime values directly, with no cached helpers.
                if ((state_0 & 0b1) != 0) {
                    if (arg0Value instanceof PTime) {
                        PTime arg0Value_ = (PTime) arg0Value;
                        return TimeNodes.TzInfoNode.getTzInfo(arg0Value_);
                    }
                }
                // Bit 1 handles native objects, and both cached read nodes must be present before
                // they are used.
                if ((state_0 & 0b10) != 0) {
                    if (arg0Value instanceof PythonAbstractNativeObject) {
                        PythonAbstractNativeObject arg0Value_ = (PythonAbstractNativeObject) arg0Value;
                        {
                            CStructAccess.ReadByteNode readByteNode_ = this.readByteNode.get(inliningTarget);
                            if (readByteNode_ != null) {
                                CStructAccess.ReadObjectNode readObjectNode_ = this.readObjectNode.get(inliningTarget);
                                if (readObjectNode_ != null) {
                                    return TimeNodes.TzInfoNode.getTzInfo(arg0Value_, readByteNode_, readObjectNode_);
                                }
                            }
                        }
                    }
                }
                // Bit 2 has no type test, so once it is set it takes any value that an earlier
                // active case did not return for, including a PTime when bit 0 is clear.
                if ((state_0 & 0b100) != 0) {
                    {
                        GetTzInfo2Data getTzInfo2Data1 = this.getTzInfo2.get(inliningTarget);
                        if (getTzInfo2Data1 != null) {
                            // The data node is passed in place of inliningTarget, so the shared
                            // GetTimeValue reads its state and children from that node.
                            return TimeNodes.TzInfoNode.getTzInfo(getTzInfo2Data1, arg0Value, INLINED_GET_TZ_INFO2_READ_TIME_VALUE_NODE_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, arg0Value);
            }

            private Object executeAndSpecialize(Node inliningTarget, Object arg0Value) {
                int state_0_ = this.state_0_.get(inliningTarget);
                if (arg0Value instanceof PTime) {
                    PTime arg0Value_ = (PTime) arg0Value;
                    state_0_ = state_0_ | 0b1;
                    this.state_0_.set(inliningTarget, state_0_);
                    return TimeNodes.TzInfoNode.getTzInfo(arg0Value_);
                }
                if (arg0Value instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0Value_1 = (PythonAbstractNativeObject) arg0Value;
                    // Each reader is created, adopted under inliningTarget, and fenced before it
                    // is stored, so a concurrent reader never sees a half-built node.
                    CStructAccess.ReadByteNode readByteNode__ = (CStructAccess.ReadByteNode) inliningTarget.insert(CStructAccessFactory.ReadByteNodeGen.create());
                    Objects.requireNonNull(readByteNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.readByteNode.set(inliningTarget, readByteNode__);
                    CStructAccess.ReadObjectNode readObjectNode__ = (CStructAccess.ReadObjectNode) inliningTarget.insert(CStructAccessFactory.ReadObjectNodeGen.create());
                    Objects.requireNonNull(readObjectNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    VarHandle.storeStoreFence();
                    this.readObjectNode.set(inliningTarget, readObjectNode__);
                    // Bit 1 is set only after both readers are stored, because execute requires
                    // both of them to be non-null.
                    state_0_ = state_0_ | 0b10;
                    this.state_0_.set(inliningTarget, state_0_);
                    return TimeNodes.TzInfoNode.getTzInfo(arg0Value_1, readByteNode__, readObjectNode__);
                }
                {
                    // This branch is reached by any value that is neither a PTime nor a native
                    // object. A fresh data node is adopted under inliningTarget so that its child
                    // fields have a parent before they are used.
                    GetTzInfo2Data getTzInfo2Data1 = (GetTzInfo2Data) inliningTarget.insert(new GetTzInfo2Data());
                    VarHandle.storeStoreFence();
                    this.getTzInfo2.set(inliningTarget, getTzInfo2Data1);
                    state_0_ = state_0_ | 0b100;
                    this.state_0_.set(inliningTarget, state_0_);
                    return TimeNodes.TzInfoNode.getTzInfo(getTzInfo2Data1, arg0Value, INLINED_GET_TZ_INFO2_READ_TIME_VALUE_NODE_);
                }
            }
        }
    }
}
