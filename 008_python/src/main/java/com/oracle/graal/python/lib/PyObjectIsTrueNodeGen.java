/*
 * Computes a Java boolean for any Python value by choosing among the specializations of
 * PyObjectIsTrueNode. Boxed booleans, PNone, ints, longs, doubles, TruffleStrings, lists, tuples,
 * dicts and sets each go to their own static handler. Anything else goes to a separate generic
 * node that looks up and calls the Bool and Len special-method slots. The cached node records
 * which specializations it has used in a bit set; its fast paths test only those bits, and on a
 * miss they drop to executeAndSpecialize, which sets the next matching bit and runs that handler.
 * The same dispatch exists as the cached node, as an Inlined variant that keeps its state in a
 * host node, and as a stateless Uncached singleton. Sets get their own SetData child, published by
 * compare-and-set, which also hosts the class and length helpers used for sets.
 */
package com.oracle.graal.python.lib;

import static com.oracle.truffle.api.dsl.InlineSupport.validate;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes.HashingStorageLen;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory.HashingStorageLenNodeGen;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.set.PSet;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.builtins.objects.type.SpecialMethodSlot;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.call.special.CallUnaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupSpecialMethodSlotNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNode.GetPythonObjectClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNodeGen.GetPythonObjectClassNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaIntLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntLossyNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Cached dispatcher: it tracks the specializations it has used in state_0_ and owns the dict
 * helper's child, the SetData for sets and the generic node used by doOthers.
 */
@GeneratedBy(PyObjectIsTrueNode.class)
public final class PyObjectIsTrueNodeGen extends PyObjectIsTrueNode {

    /**
     * Accessor for state_0_. Its low 11 bits mark the active specializations, from bit 0 for
     * doBoolean to bit 10 for doOthers. Bits 11 to 14 are lent to the inlined dict length helper,
     * which makes the 15 bits that inline() asks a host to supply.
     */
    private static final InlineSupport.StateField STATE_0_PyObjectIsTrueNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * Accessor for SetData.set_state_0_. Bit 0 marks a SetData that has been published. Bit 1
     * marks that the doSet guard held when it was built. Bits 2 to 5 belong to the set class
     * helper and bits 6 to 9 to the set length helper.
     */
    private static final InlineSupport.StateField SET__PY_OBJECT_IS_TRUE_NODE_SET_STATE_0_UPDATER = InlineSupport.StateField.create(SetData.lookup_(), "set_state_0_");
    /**
     * Atomic accessor for set_cache. executeAndSpecialize uses it for a volatile read and for
     * compare-and-set, so that concurrent specializing threads cannot overwrite each other's
     * SetData unnoticed.
     */
    static final InlineSupport.ReferenceField<SetData> SET_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "set_cache", SetData.class);
    /**
     * Length helper for dicts, inlined into this node. Its state sits in bits 11 to 14 of state_0_
     * and its one child in dict_lenNode__field1_. One static instance serves every node because
     * all the data it touches lives in fields reached through the accessors.
     */
    private static final HashingStorageNodes.HashingStorageLen INLINED_DICT_LEN_NODE_ = HashingStorageNodesFactory.HashingStorageLenNodeGen.inline(InlineTarget.create(HashingStorageNodes.HashingStorageLen.class,
                    PyObjectIsTrueNodeGen.STATE_0_PyObjectIsTrueNode_UPDATER.subUpdater(11, 4), ReferenceField.create(MethodHandles.lookup(),
                                    "dict_lenNode__field1_", Node.class)));
    /**
     * Class lookup for sets, inlined into SetData rather than into this node. It uses bits 2 to 5
     * of set_state_0_ and three SetData fields, which is why the set guards and doSet pass the
     * SetData instance as the node argument.
     */
    private static final GetPythonObjectClassNode INLINED_SET_GET_CLASS_NODE_ = GetPythonObjectClassNodeGen.inline(InlineTarget.create(
                    GetPythonObjectClassNode.class,
                    PyObjectIsTrueNodeGen.SET__PY_OBJECT_IS_TRUE_NODE_SET_STATE_0_UPDATER.subUpdater(2, 4),
                    ReferenceField.create(SetData.lookup_(), "set_getClassNode__field1_", Object.class),
                    ReferenceField.create(SetData.lookup_(), "set_getClassNode__field2_", Node.class),
                    ReferenceField.create(SetData.lookup_(), "set_getClassNode__field3_", Node.class)));
    /**
     * Length helper for sets, also inlined into SetData, using bits 6 to 9 of set_state_0_ and
     * set_lenNode__field1_.
     */
    private static final HashingStorageNodes.HashingStorageLen INLINED_SET_LEN_NODE_ = HashingStorageNodesFactory.HashingStorageLenNodeGen.inline(InlineTarget.create(HashingStorageNodes.HashingStorageLen.class,
                    PyObjectIsTrueNodeGen.SET__PY_OBJECT_IS_TRUE_NODE_SET_STATE_0_UPDATER.subUpdater(6, 4), ReferenceField.create(SetData.lookup_(),
                                    "set_lenNode__field1_", Node.class)));
    /**
     * Single stateless instance handed out by getUncached.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Holds the specialization bits plus the dict length helper's four bits. It is
     * compilation-final, so compiled code folds its value, and the execute paths invalidate that
     * code before executeAndSpecialize changes it.
     */
    @CompilationFinal @UnsafeAccessedField private int state_0_;
    /**
     * Child slot owned by the inlined dict length helper.
     */
    @Child @UnsafeAccessedField private Node dict_lenNode__field1_;
    /**
     * SetData for the set specialization. It stays null until the first PSet reaches
     * executeAndSpecialize, and afterwards it is written only through
     * SET_CACHE_UPDATER.compareAndSet.
     */
    @Child @UnsafeAccessedField private PyObjectIsTrueNodeGen.SetData set_cache;
    /**
     * Generic node used by doOthers. executeAndSpecialize writes it after a store-store fence, and
     * the fast paths null-check it before use.
     */
    @Child private PyObjectIsTrueNodeGeneric fallback_internalNode_;

    /**
     * Instances come from create(). A fresh node has state 0, so its first execute call goes
     * straight to executeAndSpecialize.
     */
    private PyObjectIsTrueNodeGen() {
    }

    /**
     * Decides whether doOthers may take the value on the fast path. It returns false whenever a
     * more specific specialization would accept the value, so that value falls to
     * executeAndSpecialize and gains its own bit instead of being absorbed by the generic path.
     * Example: with state 0b10000000000 and a Boolean value, the Boolean bit is clear, so the
     * result is false and doBoolean gets activated next.
     */
    @SuppressWarnings("unused")
    private boolean fallbackGuard_(int state_0, Node inliningTarget, Object value) {
        // The boxed types and strings are excluded only while their bit is clear. Once the bit is
        // set, the earlier checks in execute have already returned for that type.
        if ((state_0 & 0b1) == 0 /* is-not Boolean */ && (value instanceof Boolean)) {
            return false;
        }
        if ((state_0 & 0b10) == 0 /* is-not PNone */ && (value instanceof PNone)) {
            return false;
        }
        if ((state_0 & 0b100) == 0 /* is-not Integer */ && (value instanceof Integer)) {
            return false;
        }
        if ((state_0 & 0b1000) == 0 /* is-not Long */ && (value instanceof Long)) {
            return false;
        }
        if ((state_0 & 0b10000) == 0 /* is-not Double */ && (value instanceof Double)) {
            return false;
        }
        if ((state_0 & 0b100000) == 0 /* is-not TruffleString */ && (value instanceof TruffleString)) {
            return false;
        }
        // Lists, tuples and dicts that pass their guard are excluded whatever the bits say. Either
        // their handler already returned, or its bit is still clear and should be activated.
        if (value instanceof PList) {
            PList castValue = (PList) value;
            if ((PGuards.cannotBeOverriddenForImmutableType(castValue))) {
                return false;
            }
        }
        if (value instanceof PTuple) {
            PTuple castValue = (PTuple) value;
            if ((PGuards.cannotBeOverriddenForImmutableType(castValue))) {
                return false;
            }
        }
        if (value instanceof PDict) {
            PDict castValue = (PDict) value;
            if ((PGuards.cannotBeOverriddenForImmutableType(castValue))) {
                return false;
            }
        }
        // A PSet is left to doOthers only when a published SetData exists (bit 0 set) and
        // cannotBeOverridden rejects the set. With no SetData yet, the set must first pass through
        // executeAndSpecialize so the set cache can be tried.
        if (value instanceof PSet) {
            PyObjectIsTrueNodeGen.SetData s9_ = this.set_cache;
            PSet castValue = (PSet) value;
            if (s9_ == null || (s9_.set_state_0_ & 0b1) == 0 || (PGuards.cannotBeOverridden(castValue, s9_, INLINED_SET_GET_CLASS_NODE_))) {
                return false;
            }
        }
        // Any other value, or a container whose guard failed, belongs to doOthers.
        return true;
    }

    /**
     * Entry point with a boxed result: the same dispatch as execute, but the handler's boolean is
     * returned as an Object.
     */
    @Override
    protected Object executeObject(Frame frameValue, Node inliningTarget, Object value) {
        int state_0 = this.state_0_;
        // A zero mask means no specialization has run yet, so every test below would fail; skip
        // straight to specialization.
        if ((state_0 & 0b11111111111) != 0 /* is-active doBoolean(boolean) || doNone(PNone) || doInt(int) || doLong(long) || doDouble(double) || doString(TruffleString) || doList(PList) || doTuple(PTuple) || doDict(PDict) || doSet(SetData, PSet, GetPythonObjectClassNode, HashingStorageLen) || doOthers(Frame, Object, PyObjectIsTrueNodeGeneric) */) {
            // The checks run in declaration order, and each needs both its bit and a matching
            // runtime type. A value whose type has no active bit falls through to the end.
            if ((state_0 & 0b1) != 0 /* is-active doBoolean(boolean) */ && (value instanceof Boolean)) {
                boolean boolValue = (boolean) (Boolean) value;
                return PyObjectIsTrueNode.doBoolean(boolValue);
            }
            if ((state_0 & 0b10) != 0 /* is-active doNone(PNone) */ && (value instanceof PNone)) {
                PNone noneValue = (PNone) value;
                return PyObjectIsTrueNode.doNone(noneValue);
            }
            if ((state_0 & 0b100) != 0 /* is-active doInt(int) */ && (value instanceof Integer)) {
                int intValue = (int) (Integer) value;
                return PyObjectIsTrueNode.doInt(intValue);
            }
            if ((state_0 & 0b1000) != 0 /* is-active doLong(long) */ && (value instanceof Long)) {
                long longValue = (long) (Long) value;
                return PyObjectIsTrueNode.doLong(longValue);
            }
            if ((state_0 & 0b10000) != 0 /* is-active doDouble(double) */ && (value instanceof Double)) {
                double doubleValue = (double) (Double) value;
                return PyObjectIsTrueNode.doDouble(doubleValue);
            }
            if ((state_0 & 0b100000) != 0 /* is-active doString(TruffleString) */ && (value instanceof TruffleString)) {
                TruffleString stringValue = (TruffleString) value;
                return PyObjectIsTrueNode.doString(stringValue);
            }
            // The container cases re-check cannotBeOverriddenForImmutableType on every call. An
            // active bit only says that some earlier value passed the guard, not this one.
            if ((state_0 & 0b1000000) != 0 /* is-active doList(PList) */ && (value instanceof PList)) {
                PList listValue = (PList) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(listValue))) {
                    return PyObjectIsTrueNode.doList(inliningTarget, listValue);
                }
            }
            if ((state_0 & 0b10000000) != 0 /* is-active doTuple(PTuple) */ && (value instanceof PTuple)) {
                PTuple tupleValue = (PTuple) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(tupleValue))) {
                    return PyObjectIsTrueNode.doTuple(inliningTarget, tupleValue);
                }
            }
            if ((state_0 & 0b100000000) != 0 /* is-active doDict(PDict) */ && (value instanceof PDict)) {
                PDict dictValue = (PDict) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(dictValue))) {
                    return PyObjectIsTrueNode.doDict(inliningTarget, dictValue, INLINED_DICT_LEN_NODE_);
                }
            }
            // The set fast path needs a non-null SetData with bit 1 set, and the guard must hold
            // for this set, evaluated with that SetData as the node argument.
            if ((state_0 & 0b1000000000) != 0 /* is-active doSet(SetData, PSet, GetPythonObjectClassNode, HashingStorageLen) */ && (value instanceof PSet)) {
                PyObjectIsTrueNodeGen.SetData s9_ = this.set_cache;
                if (s9_ != null) {
                    PSet setValue = (PSet) value;
                    if ((s9_.set_state_0_ & 0b10) != 0 && PGuards.cannotBeOverridden(setValue, s9_, INLINED_SET_GET_CLASS_NODE_)) {
                        return PyObjectIsTrueNode.doSet(s9_, setValue, INLINED_SET_GET_CLASS_NODE_, INLINED_SET_LEN_NODE_);
                    }
                }
            }
            // doOthers runs only if its node has been stored and fallbackGuard_ agrees. The null
            // check covers a state in which the bit is visible before the field.
            if ((state_0 & 0b10000000000) != 0 /* is-active doOthers(Frame, Object, PyObjectIsTrueNodeGeneric) */) {
                PyObjectIsTrueNodeGeneric internalNode__ = this.fallback_internalNode_;
                if (internalNode__ != null) {
                    if (fallbackGuard_(state_0, inliningTarget, value)) {
                        return PyObjectIsTrueNode.doOthers(frameValue, value, internalNode__);
                    }
                }
            }
        }
        // On any miss, invalidate compiled code that relied on the current state_0_ and specialize
        // in the interpreter.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, inliningTarget, value);
    }

    /**
     * Main entry point, returning a primitive boolean. Its body mirrors executeObject case for
     * case, so a change to one has to be made to the other.
     */
    @Override
    public boolean execute(Frame frameValue, Node inliningTarget, Object value) {
        int state_0 = this.state_0_;
        if ((state_0 & 0b11111111111) != 0 /* is-active doBoolean(boolean) || doNone(PNone) || doInt(int) || doLong(long) || doDouble(double) || doString(TruffleString) || doList(PList) || doTuple(PTuple) || doDict(PDict) || doSet(SetData, PSet, GetPythonObjectClassNode, HashingStorageLen) || doOthers(Frame, Object, PyObjectIsTrueNodeGeneric) */) {
            if ((state_0 & 0b1) != 0 /* is-active doBoolean(boolean) */ && (value instanceof Boolean)) {
                boolean boolValue = (boolean) (Boolean) value;
                return PyObjectIsTrueNode.doBoolean(boolValue);
            }
            if ((state_0 & 0b10) != 0 /* is-active doNone(PNone) */ && (value instanceof PNone)) {
                PNone noneValue = (PNone) value;
                return PyObjectIsTrueNode.doNone(noneValue);
            }
            if ((state_0 & 0b100) != 0 /* is-active doInt(int) */ && (value instanceof Integer)) {
                int intValue = (int) (Integer) value;
                return PyObjectIsTrueNode.doInt(intValue);
            }
            if ((state_0 & 0b1000) != 0 /* is-active doLong(long) */ && (value instanceof Long)) {
                long longValue = (long) (Long) value;
                return PyObjectIsTrueNode.doLong(longValue);
            }
            if ((state_0 & 0b10000) != 0 /* is-active doDouble(double) */ && (value instanceof Double)) {
                double doubleValue = (double) (Double) value;
                return PyObjectIsTrueNode.doDouble(doubleValue);
            }
            if ((state_0 & 0b100000) != 0 /* is-active doString(TruffleString) */ && (value instanceof TruffleString)) {
                TruffleString stringValue = (TruffleString) value;
                return PyObjectIsTrueNode.doString(stringValue);
            }
            if ((state_0 & 0b1000000) != 0 /* is-active doList(PList) */ && (value instanceof PList)) {
                PList listValue = (PList) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(listValue))) {
                    return PyObjectIsTrueNode.doList(inliningTarget, listValue);
                }
            }
            if ((state_0 & 0b10000000) != 0 /* is-active doTuple(PTuple) */ && (value instanceof PTuple)) {
                PTuple tupleValue = (PTuple) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(tupleValue))) {
                    return PyObjectIsTrueNode.doTuple(inliningTarget, tupleValue);
                }
            }
            if ((state_0 & 0b100000000) != 0 /* is-active doDict(PDict) */ && (value instanceof PDict)) {
                PDict dictValue = (PDict) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(dictValue))) {
                    return PyObjectIsTrueNode.doDict(inliningTarget, dictValue, INLINED_DICT_LEN_NODE_);
                }
            }
            if ((state_0 & 0b1000000000) != 0 /* is-active doSet(SetData, PSet, GetPythonObjectClassNode, HashingStorageLen) */ && (value instanceof PSet)) {
                PyObjectIsTrueNodeGen.SetData s9_ = this.set_cache;
                if (s9_ != null) {
                    PSet setValue = (PSet) value;
                    if ((s9_.set_state_0_ & 0b10) != 0 && PGuards.cannotBeOverridden(setValue, s9_, INLINED_SET_GET_CLASS_NODE_)) {
                        return PyObjectIsTrueNode.doSet(s9_, setValue, INLINED_SET_GET_CLASS_NODE_, INLINED_SET_LEN_NODE_);
                    }
                }
            }
            if ((state_0 & 0b10000000000) != 0 /* is-active doOthers(Frame, Object, PyObjectIsTrueNodeGeneric) */) {
                PyObjectIsTrueNodeGeneric internalNode__ = this.fallback_internalNode_;
                if (internalNode__ != null) {
                    if (fallbackGuard_(state_0, inliningTarget, value)) {
                        return PyObjectIsTrueNode.doOthers(frameValue, value, internalNode__);
                    }
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, inliningTarget, value);
    }

    /**
     * Finds the first specialization whose type and guard match the value, ORs its bit into
     * state_0_ and runs it. Bits are only added here, never cleared, so the node moves from
     * UNINITIALIZED toward POLYMORPHIC. Anything unmatched ends in doOthers, including containers
     * whose guard fails and sets the set cache rejects. Example: an Integer on a fresh node turns
     * state_0_ from 0 into 0b100 and calls doInt.
     */
    private boolean executeAndSpecialize(Frame frameValue, Node inliningTarget, Object value) {
        int state_0 = this.state_0_;
        // The boxed Java types and TruffleString have no guard, so a type match always activates
        // the bit.
        if (value instanceof Boolean) {
            boolean boolValue = (boolean) (Boolean) value;
            state_0 = this.state_0_ = state_0 | 0b1 /* add-active doBoolean(boolean) */;
            return PyObjectIsTrueNode.doBoolean(boolValue);
        }
        if (value instanceof PNone) {
            PNone noneValue = (PNone) value;
            state_0 = this.state_0_ = state_0 | 0b10 /* add-active doNone(PNone) */;
            return PyObjectIsTrueNode.doNone(noneValue);
        }
        if (value instanceof Integer) {
            int intValue = (int) (Integer) value;
            state_0 = this.state_0_ = state_0 | 0b100 /* add-active doInt(int) */;
            return PyObjectIsTrueNode.doInt(intValue);
        }
        if (value instanceof Long) {
            long longValue = (long) (Long) value;
            state_0 = this.state_0_ = state_0 | 0b1000 /* add-active doLong(long) */;
            return PyObjectIsTrueNode.doLong(longValue);
        }
        if (value instanceof Double) {
            double doubleValue = (double) (Double) value;
            state_0 = this.state_0_ = state_0 | 0b10000 /* add-active doDouble(double) */;
            return PyObjectIsTrueNode.doDouble(doubleValue);
        }
        if (value instanceof TruffleString) {
            TruffleString stringValue = (TruffleString) value;
            state_0 = this.state_0_ = state_0 | 0b100000 /* add-active doString(TruffleString) */;
            return PyObjectIsTrueNode.doString(stringValue);
        }
        // A list that fails its guard does not activate doList and continues to the later checks.
        if (value instanceof PList) {
            PList listValue = (PList) value;
            if ((PGuards.cannotBeOverriddenForImmutableType(listValue))) {
                state_0 = this.state_0_ = state_0 | 0b1000000 /* add-active doList(PList) */;
                return PyObjectIsTrueNode.doList(inliningTarget, listValue);
            }
        }
        if (value instanceof PTuple) {
            PTuple tupleValue = (PTuple) value;
            if ((PGuards.cannotBeOverriddenForImmutableType(tupleValue))) {
                state_0 = this.state_0_ = state_0 | 0b10000000 /* add-active doTuple(PTuple) */;
                return PyObjectIsTrueNode.doTuple(inliningTarget, tupleValue);
            }
        }
        if (value instanceof PDict) {
            PDict dictValue = (PDict) value;
            if ((PGuards.cannotBeOverriddenForImmutableType(dictValue))) {
                state_0 = this.state_0_ = state_0 | 0b100000000 /* add-active doDict(PDict) */;
                return PyObjectIsTrueNode.doDict(inliningTarget, dictValue, INLINED_DICT_LEN_NODE_);
            }
        }
        // The set specialization is limited to one SetData. The loop reads the current cache and
        // decides whether it can serve this set; if not, it builds and publishes a new one. If
        // another thread changed set_cache in between, the loop starts over.
        if (value instanceof PSet) {
            PSet setValue = (PSet) value;
            // retried whenever another thread replaced the set cache concurrently
            while (true) {
                PyObjectIsTrueNodeGen.SetData s9_;
                // Volatile read. The original reference is kept so that the later compare-and-set
                // succeeds only if set_cache is still exactly this object.
                PyObjectIsTrueNodeGen.SetData s9_original = s9_ = (PyObjectIsTrueNodeGen.SetData) PyObjectIsTrueNodeGen.SET_CACHE_UPDATER.getVolatile(this);
                int count9_ = 0;
                if (s9_ != null) {
                    // An existing SetData cannot serve this set if it never passed its guard (bit
                    // 1 clear), or if its guard rejects this set.
                    if ((s9_.set_state_0_ & 0b10) == 0 || !PGuards.cannotBeOverridden(setValue, s9_, INLINED_SET_GET_CLASS_NODE_)) {
                        // Only a SetData that did pass its guard counts toward the limit of one. A
                        // marker-only SetData, with bit 0 alone, does not count and may be
                        // replaced.
                        if ((s9_.set_state_0_ & 0b10) != 0) {
                            count9_++;
                        }
                        s9_ = null;
                    }
                }
                if (s9_ == null) {
                    // Once the limit is reached (count 1), no new SetData is made and the set
                    // falls to doOthers. Example: a SetData was built for a set whose guard held,
                    // and now a set arrives whose guard fails. count9_ becomes 1, s9_ stays null
                    // and the loop breaks.
                    if (count9_ < (1)) {
                        // insert adopts the new SetData as a child of this node, so it can act as
                        // the parent of the inlined set helpers.
                        s9_ = this.insert(new PyObjectIsTrueNodeGen.SetData());
                        // A new SetData always has bit 0 clear, so it is first published as a
                        // marker with only bit 0 set.
                        if ((s9_.set_state_0_ & 0b1) == 0) {
                            s9_.set_state_0_ = s9_.set_state_0_ | (0b1);
                            // First compare-and-set publishes the marker. A failure means another
                            // thread changed set_cache, and the loop restarts from a fresh read.
                            if (!PyObjectIsTrueNodeGen.SET_CACHE_UPDATER.compareAndSet(this, s9_original, s9_)) {
                                continue;
                            }
                            // From here the published marker is the expected value for the next
                            // compare-and-set.
                            s9_original = s9_;
                            // A copy carrying the marker's state becomes the working instance.
                            // Later changes to set_state_0_ and the helper fields then happen on
                            // an object other threads cannot yet reach through set_cache.
                            s9_ = this.insert(new PyObjectIsTrueNodeGen.SetData(s9_));
                        }
                        // The guard runs against the working copy, so the class helper's state is
                        // recorded in that copy.
                        if (PGuards.cannotBeOverridden(setValue, s9_, INLINED_SET_GET_CLASS_NODE_)) {
                            s9_.set_state_0_ = s9_.set_state_0_ | (0b10);
                            // Second compare-and-set swaps the marker for the copy with bit 1 set.
                            // On failure the whole attempt is retried.
                            if (!PyObjectIsTrueNodeGen.SET_CACHE_UPDATER.compareAndSet(this, s9_original, s9_)) {
                                continue;
                            }
                            // doSet is activated in state_0_ only after the swap succeeded.
                            state_0 = this.state_0_ = state_0 | 0b1000000000 /* add-active doSet(SetData, PSet, GetPythonObjectClassNode, HashingStorageLen) */;
                        } else {
                            // Guard failed: the marker stays published with only bit 0 and the set
                            // goes to doOthers. That marker is what lets fallbackGuard_ send later
                            // sets the guard rejects to doOthers.
                            s9_ = null;
                        }
                    }
                }
                // Reached with either an existing matching SetData or one just published.
                if (s9_ != null) {
                    return PyObjectIsTrueNode.doSet(s9_, setValue, INLINED_SET_GET_CLASS_NODE_, INLINED_SET_LEN_NODE_);
                }
                // Leaves the loop for the doOthers path below.
                break;
            }
        }
        // Each arrival here inserts a fresh generic node and overwrites fallback_internalNode_.
        PyObjectIsTrueNodeGeneric internalNode__ = this.insert(PyObjectIsTrueNodeGenericNodeGen.create());
        // The generic node's factory is declared never to return null; this check enforces that
        // before the node is stored.
        Objects.requireNonNull(internalNode__, "Specialization 'doOthers(Frame, Object, PyObjectIsTrueNodeGeneric)' cache 'internalNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        // The fence orders the node's construction before the field write, so a thread that reads
        // fallback_internalNode_ does not see a partly built node.
        VarHandle.storeStoreFence();
        this.fallback_internalNode_ = internalNode__;
        // The doOthers bit is set after the field is written. The fast paths still null-check the
        // field before using it.
        state_0 = this.state_0_ = state_0 | 0b10000000000 /* add-active doOthers(Frame, Object, PyObjectIsTrueNodeGeneric) */;
        return PyObjectIsTrueNode.doOthers(frameValue, value, internalNode__);
    }

    /**
     * Reports cost from the 11 specialization bits: none set is UNINITIALIZED, exactly one is
     * MONOMORPHIC, more than one is POLYMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        int state_0 = this.state_0_;
        if ((state_0 & 0b11111111111) == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // x & (x - 1) clears the lowest set bit, so the result is zero only when exactly one
            // bit is set. Example: 0b100 & 0b011 = 0 gives MONOMORPHIC, while 0b101 & 0b100 =
            // 0b100 gives POLYMORPHIC.
            if ((state_0 & 0b11111111111 & ((state_0 & 0b11111111111) - 1)) == 0) /* is-single doBoolean(boolean) || doNone(PNone) || doInt(int) || doLong(long) || doDouble(double) || doString(TruffleString) || doList(PList) || doTuple(PTuple) || doDict(PDict) || doSet(SetData, PSet, GetPythonObjectClassNode, HashingStorageLen) || doOthers(Frame, Object, PyObjectIsTrueNodeGeneric) */ {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Returns a new cached, uninitialized node with every specialization still inactive.
     */
    @NeverDefault
    public static PyObjectIsTrueNode create() {
        return new PyObjectIsTrueNodeGen();
    }

    /**
     * Returns the shared Uncached instance, which keeps no state and dispatches afresh on every
     * call.
     */
    @NeverDefault
    public static PyObjectIsTrueNode getUncached() {
        return UNCACHED;
    }

    /**
     * Builds the Inlined variant. The host must supply 15 state bits, 11 for specializations and 4
     * for the dict length helper. It must also supply three Node references: the dict length
     * child, the SetData and the generic node, matching the indices the Inlined constructor reads.
     */
    @NeverDefault
    public static PyObjectIsTrueNode inline(@RequiredField(value = StateField.class, bits = 15) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) @RequiredField(value = ReferenceField.class, type = Node.class) InlineTarget target) {
        return new PyObjectIsTrueNodeGen.Inlined(target);
    }

    /**
     * Holds the state of the set specialization: its own state word and the child fields of the
     * class and length helpers inlined into it. It is both the cache entry the set paths check and
     * the node those helpers receive. DenyReplace keeps node replacement from swapping it out.
     */
    @GeneratedBy(PyObjectIsTrueNode.class)
    @DenyReplace
    private static final class SetData extends Node implements SpecializationDataNode {

        /**
         * Bit 0 is the published marker, bit 1 means the guard held, and bits 2 to 9 hold the
         * inlined helpers' state.
         */
        @CompilationFinal @UnsafeAccessedField private int set_state_0_;
        /**
         * The next four fields belong to the inlined helpers, three to the class helper and one to
         * the length helper, and are reached through the ReferenceField accessors built against
         * SetData.
         */
        @CompilationFinal @UnsafeAccessedField private Object set_getClassNode__field1_;
        @Child @UnsafeAccessedField private Node set_getClassNode__field2_;
        @Child @UnsafeAccessedField private Node set_getClassNode__field3_;
        @Child @UnsafeAccessedField private Node set_lenNode__field1_;

        /**
         * Creates an empty SetData with every bit clear; executeAndSpecialize sets bit 0 before
         * publishing it.
         */
        SetData() {
        }

        /**
         * Copy constructor used after the marker is published. The copy starts with the marker's
         * bits and helper fields and is filled in further before it replaces the marker.
         */
        SetData(PyObjectIsTrueNodeGen.SetData uninitialized) {
            this.set_state_0_ = uninitialized.set_state_0_;
            this.set_getClassNode__field1_ = uninitialized.set_getClassNode__field1_;
            this.set_getClassNode__field2_ = uninitialized.set_getClassNode__field2_;
            this.set_getClassNode__field3_ = uninitialized.set_getClassNode__field3_;
            this.set_lenNode__field1_ = uninitialized.set_lenNode__field1_;
        }

        /**
         * Reports NONE, because SetData is a data holder rather than a dispatching node.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Lookup with access to SetData's private fields. The outer class needs it to build the
         * StateField and ReferenceField accessors into SetData.
         */
        @SuppressWarnings("static-method")
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

    }
    /**
     * Same dispatch as the cached node, but it has no state fields of its own. Each field is an
     * accessor into the host node passed as inliningTarget, so the state lives in that host. Every
     * read and write goes through the accessors' get, set, getVolatile and compareAndSet.
     */
    @GeneratedBy(PyObjectIsTrueNode.class)
    @DenyReplace
    private static final class Inlined extends PyObjectIsTrueNode {

        /**
         * Accessor for the host's 15-bit state: the low 11 bits are specializations and the next 4
         * belong to the dict length helper.
         */
        private final StateField state_0_;
        private final ReferenceField<Node> dict_lenNode__field1_;
        private final ReferenceField<PyObjectIsTrueNodeGen.SetData> set_cache;
        private final ReferenceField<PyObjectIsTrueNodeGeneric> fallback_internalNode_;
        /**
         * Helpers rebuilt in the constructor against the host's fields. The set helpers still
         * target SetData fields, as in the cached node.
         */
        private final HashingStorageLen dict_lenNode_;
        private final GetPythonObjectClassNode set_getClassNode_;
        private final HashingStorageLen set_lenNode_;

        /**
         * Binds the accessors to the slots the host reserved, in the order of the RequiredField
         * annotations on inline(): the state first, then references 1 to 3.
         */
        private Inlined(InlineTarget target) {
            // Assertion-only check that the target was declared for this node type.
            assert target.getTargetClass().isAssignableFrom(PyObjectIsTrueNode.class);
            state_0_ = target.getState(0, 15);
            dict_lenNode__field1_ = target.getReference(1, Node.class);
            set_cache = target.getReference(2, PyObjectIsTrueNodeGen.SetData.class);
            fallback_internalNode_ = target.getReference(3, PyObjectIsTrueNodeGeneric.class);
            // The dict helper's 4 state bits are carved out of bits 11 to 14 of the host's state
            // word.
            dict_lenNode_ = HashingStorageNodesFactory.HashingStorageLenNodeGen.inline(InlineTarget.create(HashingStorageNodes.HashingStorageLen.class,
                            state_0_.subUpdater(11, 4), dict_lenNode__field1_));
            // The set helpers are bound to SetData fields exactly like the static instances of the
            // cached node, because SetData is the node they work on.
            set_getClassNode_ = GetPythonObjectClassNodeGen.inline(InlineTarget.create(
                            GetPythonObjectClassNode.class,
                            PyObjectIsTrueNodeGen.SET__PY_OBJECT_IS_TRUE_NODE_SET_STATE_0_UPDATER.subUpdater(2, 4),
                            ReferenceField.create(SetData.lookup_(), "set_getClassNode__field1_", Object.class),
                            ReferenceField.create(SetData.lookup_(), "set_getClassNode__field2_", Node.class),
                            ReferenceField.create(SetData.lookup_(), "set_getClassNode__field3_", Node.class)));
            set_lenNode_ = HashingStorageNodesFactory.HashingStorageLenNodeGen.inline(InlineTarget.create(HashingStorageNodes.HashingStorageLen.class,
                            PyObjectIsTrueNodeGen.SET__PY_OBJECT_IS_TRUE_NODE_SET_STATE_0_UPDATER.subUpdater(6, 4), ReferenceField.create(SetData.lookup_(),
                                            "set_lenNode__field1_", Node.class)));
        }

        /**
         * Same rule as the cached fallbackGuard_, except that the set cache is read from the host.
         */
        @SuppressWarnings("unused")
        private boolean fallbackGuard_(int state_0, Node inliningTarget, Object value) {
            if ((state_0 & 0b1) == 0 /* is-not Boolean */ && (value instanceof Boolean)) {
                return false;
            }
            if ((state_0 & 0b10) == 0 /* is-not PNone */ && (value instanceof PNone)) {
                return false;
            }
            if ((state_0 & 0b100) == 0 /* is-not Integer */ && (value instanceof Integer)) {
                return false;
            }
            if ((state_0 & 0b1000) == 0 /* is-not Long */ && (value instanceof Long)) {
                return false;
            }
            if ((state_0 & 0b10000) == 0 /* is-not Double */ && (value instanceof Double)) {
                return false;
            }
            if ((state_0 & 0b100000) == 0 /* is-not TruffleString */ && (value instanceof TruffleString)) {
                return false;
            }
            if (value instanceof PList) {
                PList castValue = (PList) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(castValue))) {
                    return false;
                }
            }
            if (value instanceof PTuple) {
                PTuple castValue = (PTuple) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(castValue))) {
                    return false;
                }
            }
            if (value instanceof PDict) {
                PDict castValue = (PDict) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(castValue))) {
                    return false;
                }
            }
            if (value instanceof PSet) {
                // The SetData reference is read from the host on each call, since this instance
                // holds no cache itself.
                PyObjectIsTrueNodeGen.SetData s9_ = (PyObjectIsTrueNodeGen.SetData) this.set_cache.get(inliningTarget);
                PSet castValue = (PSet) value;
                if (s9_ == null || (s9_.set_state_0_ & 0b1) == 0 || (PGuards.cannotBeOverridden(castValue, s9_, set_getClassNode_))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected Object executeObject(Frame frameValue, Node inliningTarget, Object value) {
            // State is read from the host's field; its bit layout matches the cached node's
            // state_0_.
            int state_0 = state_0_.get(inliningTarget);
            if ((state_0 & 0b11111111111) != 0 /* is-active doBoolean(boolean) || doNone(PNone) || doInt(int) || doLong(long) || doDouble(double) || doString(TruffleString) || doList(PList) || doTuple(PTuple) || doDict(PDict) || doSet(SetData, PSet, GetPythonObjectClassNode, HashingStorageLen) || doOthers(Frame, Object, PyObjectIsTrueNodeGeneric) */) {
                if ((state_0 & 0b1) != 0 /* is-active doBoolean(boolean) */ && (value instanceof Boolean)) {
                    boolean boolValue = (boolean) (Boolean) value;
                    return PyObjectIsTrueNode.doBoolean(boolValue);
                }
                if ((state_0 & 0b10) != 0 /* is-active doNone(PNone) */ && (value instanceof PNone)) {
                    PNone noneValue = (PNone) value;
                    return PyObjectIsTrueNode.doNone(noneValue);
                }
                if ((state_0 & 0b100) != 0 /* is-active doInt(int) */ && (value instanceof Integer)) {
                    int intValue = (int) (Integer) value;
                    return PyObjectIsTrueNode.doInt(intValue);
                }
                if ((state_0 & 0b1000) != 0 /* is-active doLong(long) */ && (value instanceof Long)) {
                    long longValue = (long) (Long) value;
                    return PyObjectIsTrueNode.doLong(longValue);
                }
                if ((state_0 & 0b10000) != 0 /* is-active doDouble(double) */ && (value instanceof Double)) {
                    double doubleValue = (double) (Double) value;
                    return PyObjectIsTrueNode.doDouble(doubleValue);
                }
                if ((state_0 & 0b100000) != 0 /* is-active doString(TruffleString) */ && (value instanceof TruffleString)) {
                    TruffleString stringValue = (TruffleString) value;
                    return PyObjectIsTrueNode.doString(stringValue);
                }
                if ((state_0 & 0b1000000) != 0 /* is-active doList(PList) */ && (value instanceof PList)) {
                    PList listValue = (PList) value;
                    if ((PGuards.cannotBeOverriddenForImmutableType(listValue))) {
                        return PyObjectIsTrueNode.doList(inliningTarget, listValue);
                    }
                }
                if ((state_0 & 0b10000000) != 0 /* is-active doTuple(PTuple) */ && (value instanceof PTuple)) {
                    PTuple tupleValue = (PTuple) value;
                    if ((PGuards.cannotBeOverriddenForImmutableType(tupleValue))) {
                        return PyObjectIsTrueNode.doTuple(inliningTarget, tupleValue);
                    }
                }
                if ((state_0 & 0b100000000) != 0 /* is-active doDict(PDict) */ && (value instanceof PDict)) {
                    PDict dictValue = (PDict) value;
                    if ((PGuards.cannotBeOverriddenForImmutableType(dictValue))) {
                        // Assertion-only check, through InlineSupport.validate, that
                        // inliningTarget is a host whose fields fit these accessors before the
                        // dict helper uses them.
                        assert validate(inliningTarget, state_0_, dict_lenNode__field1_);
                        return PyObjectIsTrueNode.doDict(inliningTarget, dictValue, dict_lenNode_);
                    }
                }
                if ((state_0 & 0b1000000000) != 0 /* is-active doSet(SetData, PSet, GetPythonObjectClassNode, HashingStorageLen) */ && (value instanceof PSet)) {
                    // The SetData read from the host is also passed as the node argument to the
                    // set guard and to doSet.
                    PyObjectIsTrueNodeGen.SetData s9_ = (PyObjectIsTrueNodeGen.SetData) this.set_cache.get(inliningTarget);
                    if (s9_ != null) {
                        PSet setValue = (PSet) value;
                        if ((s9_.set_state_0_ & 0b10) != 0 && PGuards.cannotBeOverridden(setValue, s9_, set_getClassNode_)) {
                            return PyObjectIsTrueNode.doSet(s9_, setValue, set_getClassNode_, set_lenNode_);
                        }
                    }
                }
                if ((state_0 & 0b10000000000) != 0 /* is-active doOthers(Frame, Object, PyObjectIsTrueNodeGeneric) */) {
                    // Generic node kept in the host's third reference slot.
                    PyObjectIsTrueNodeGeneric internalNode__ = (PyObjectIsTrueNodeGeneric) this.fallback_internalNode_.get(inliningTarget);
                    if (internalNode__ != null) {
                        if (fallbackGuard_(state_0, inliningTarget, value)) {
                            return PyObjectIsTrueNode.doOthers(frameValue, value, internalNode__);
                        }
                    }
                }
            }
            // As in the cached node, a miss deoptimizes and respecializes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, inliningTarget, value);
        }

        /**
         * Primitive-result entry that mirrors this class's executeObject.
         */
        @Override
        public boolean execute(Frame frameValue, Node inliningTarget, Object value) {
            int state_0 = state_0_.get(inliningTarget);
            if ((state_0 & 0b11111111111) != 0 /* is-active doBoolean(boolean) || doNone(PNone) || doInt(int) || doLong(long) || doDouble(double) || doString(TruffleString) || doList(PList) || doTuple(PTuple) || doDict(PDict) || doSet(SetData, PSet, GetPythonObjectClassNode, HashingStorageLen) || doOthers(Frame, Object, PyObjectIsTrueNodeGeneric) */) {
                if ((state_0 & 0b1) != 0 /* is-active doBoolean(boolean) */ && (value instanceof Boolean)) {
                    boolean boolValue = (boolean) (Boolean) value;
                    return PyObjectIsTrueNode.doBoolean(boolValue);
                }
                if ((state_0 & 0b10) != 0 /* is-active doNone(PNone) */ && (value instanceof PNone)) {
                    PNone noneValue = (PNone) value;
                    return PyObjectIsTrueNode.doNone(noneValue);
                }
                if ((state_0 & 0b100) != 0 /* is-active doInt(int) */ && (value instanceof Integer)) {
                    int intValue = (int) (Integer) value;
                    return PyObjectIsTrueNode.doInt(intValue);
                }
                if ((state_0 & 0b1000) != 0 /* is-active doLong(long) */ && (value instanceof Long)) {
                    long longValue = (long) (Long) value;
                    return PyObjectIsTrueNode.doLong(longValue);
                }
                if ((state_0 & 0b10000) != 0 /* is-active doDouble(double) */ && (value instanceof Double)) {
                    double doubleValue = (double) (Double) value;
                    return PyObjectIsTrueNode.doDouble(doubleValue);
                }
                if ((state_0 & 0b100000) != 0 /* is-active doString(TruffleString) */ && (value instanceof TruffleString)) {
                    TruffleString stringValue = (TruffleString) value;
                    return PyObjectIsTrueNode.doString(stringValue);
                }
                if ((state_0 & 0b1000000) != 0 /* is-active doList(PList) */ && (value instanceof PList)) {
                    PList listValue = (PList) value;
                    if ((PGuards.cannotBeOverriddenForImmutableType(listValue))) {
                        return PyObjectIsTrueNode.doList(inliningTarget, listValue);
                    }
                }
                if ((state_0 & 0b10000000) != 0 /* is-active doTuple(PTuple) */ && (value instanceof PTuple)) {
                    PTuple tupleValue = (PTuple) value;
                    if ((PGuards.cannotBeOverriddenForImmutableType(tupleValue))) {
                        return PyObjectIsTrueNode.doTuple(inliningTarget, tupleValue);
                    }
                }
                if ((state_0 & 0b100000000) != 0 /* is-active doDict(PDict) */ && (value instanceof PDict)) {
                    PDict dictValue = (PDict) value;
                    if ((PGuards.cannotBeOverriddenForImmutableType(dictValue))) {
                        assert validate(inliningTarget, state_0_, dict_lenNode__field1_);
                        return PyObjectIsTrueNode.doDict(inliningTarget, dictValue, dict_lenNode_);
                    }
                }
                if ((state_0 & 0b1000000000) != 0 /* is-active doSet(SetData, PSet, GetPythonObjectClassNode, HashingStorageLen) */ && (value instanceof PSet)) {
                    PyObjectIsTrueNodeGen.SetData s9_ = (PyObjectIsTrueNodeGen.SetData) this.set_cache.get(inliningTarget);
                    if (s9_ != null) {
                        PSet setValue = (PSet) value;
                        if ((s9_.set_state_0_ & 0b10) != 0 && PGuards.cannotBeOverridden(setValue, s9_, set_getClassNode_)) {
                            return PyObjectIsTrueNode.doSet(s9_, setValue, set_getClassNode_, set_lenNode_);
                        }
                    }
                }
                if ((state_0 & 0b10000000000) != 0 /* is-active doOthers(Frame, Object, PyObjectIsTrueNodeGeneric) */) {
                    PyObjectIsTrueNodeGeneric internalNode__ = (PyObjectIsTrueNodeGeneric) this.fallback_internalNode_.get(inliningTarget);
                    if (internalNode__ != null) {
                        if (fallbackGuard_(state_0, inliningTarget, value)) {
                            return PyObjectIsTrueNode.doOthers(frameValue, value, internalNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, inliningTarget, value);
        }

        /**
         * Same order and rules as the cached executeAndSpecialize, but every state and field write
         * goes to the host through the accessors.
         */
        private boolean executeAndSpecialize(Frame frameValue, Node inliningTarget, Object value) {
            int state_0 = state_0_.get(inliningTarget);
            if (value instanceof Boolean) {
                boolean boolValue = (boolean) (Boolean) value;
                // Each set call stores the updated word into the host. The dict helper's bits 11
                // to 14 are carried along because the local copy was read from the same field.
                state_0_.set(inliningTarget, state_0 = state_0 | 0b1 /* add-active doBoolean(boolean) */);
                return PyObjectIsTrueNode.doBoolean(boolValue);
            }
            if (value instanceof PNone) {
                PNone noneValue = (PNone) value;
                state_0_.set(inliningTarget, state_0 = state_0 | 0b10 /* add-active doNone(PNone) */);
                return PyObjectIsTrueNode.doNone(noneValue);
            }
            if (value instanceof Integer) {
                int intValue = (int) (Integer) value;
                state_0_.set(inliningTarget, state_0 = state_0 | 0b100 /* add-active doInt(int) */);
                return PyObjectIsTrueNode.doInt(intValue);
            }
            if (value instanceof Long) {
                long longValue = (long) (Long) value;
                state_0_.set(inliningTarget, state_0 = state_0 | 0b1000 /* add-active doLong(long) */);
                return PyObjectIsTrueNode.doLong(longValue);
            }
            if (value instanceof Double) {
                double doubleValue = (double) (Double) value;
                state_0_.set(inliningTarget, state_0 = state_0 | 0b10000 /* add-active doDouble(double) */);
                return PyObjectIsTrueNode.doDouble(doubleValue);
            }
            if (value instanceof TruffleString) {
                TruffleString stringValue = (TruffleString) value;
                state_0_.set(inliningTarget, state_0 = state_0 | 0b100000 /* add-active doString(TruffleString) */);
                return PyObjectIsTrueNode.doString(stringValue);
            }
            if (value instanceof PList) {
                PList listValue = (PList) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(listValue))) {
                    state_0_.set(inliningTarget, state_0 = state_0 | 0b1000000 /* add-active doList(PList) */);
                    return PyObjectIsTrueNode.doList(inliningTarget, listValue);
                }
            }
            if (value instanceof PTuple) {
                PTuple tupleValue = (PTuple) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(tupleValue))) {
                    state_0_.set(inliningTarget, state_0 = state_0 | 0b10000000 /* add-active doTuple(PTuple) */);
                    return PyObjectIsTrueNode.doTuple(inliningTarget, tupleValue);
                }
            }
            if (value instanceof PDict) {
                PDict dictValue = (PDict) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(dictValue))) {
                    state_0_.set(inliningTarget, state_0 = state_0 | 0b100000000 /* add-active doDict(PDict) */);
                    assert validate(inliningTarget, state_0_, dict_lenNode__field1_);
                    return PyObjectIsTrueNode.doDict(inliningTarget, dictValue, dict_lenNode_);
                }
            }
            if (value instanceof PSet) {
                PSet setValue = (PSet) value;
                // retried whenever another thread replaced the set cache concurrently
                while (true) {
                    PyObjectIsTrueNodeGen.SetData s9_;
                    // Volatile read through the host's reference accessor, paired with the
                    // compareAndSet calls below just as in the cached node.
                    PyObjectIsTrueNodeGen.SetData s9_original = s9_ = (PyObjectIsTrueNodeGen.SetData) this.set_cache.getVolatile(inliningTarget);
                    int count9_ = 0;
                    if (s9_ != null) {
                        if ((s9_.set_state_0_ & 0b10) == 0 || !PGuards.cannotBeOverridden(setValue, s9_, set_getClassNode_)) {
                            if ((s9_.set_state_0_ & 0b10) != 0) {
                                count9_++;
                            }
                            s9_ = null;
                        }
                    }
                    if (s9_ == null) {
                        if (count9_ < (1)) {
                            // The SetData is adopted by the host node, not by this Inlined object,
                            // which is never adopted itself.
                            s9_ = (PyObjectIsTrueNodeGen.SetData) inliningTarget.insert(new PyObjectIsTrueNodeGen.SetData());
                            if ((s9_.set_state_0_ & 0b1) == 0) {
                                s9_.set_state_0_ = s9_.set_state_0_ | (0b1);
                                if (!set_cache.compareAndSet(inliningTarget, s9_original, s9_)) {
                                    continue;
                                }
                                s9_original = s9_;
                                // The working copy is inserted under the host as well.
                                s9_ = (PyObjectIsTrueNodeGen.SetData) inliningTarget.insert(new PyObjectIsTrueNodeGen.SetData(s9_));
                            }
                            if (PGuards.cannotBeOverridden(setValue, s9_, set_getClassNode_)) {
                                s9_.set_state_0_ = s9_.set_state_0_ | (0b10);
                                if (!set_cache.compareAndSet(inliningTarget, s9_original, s9_)) {
                                    continue;
                                }
                                state_0_.set(inliningTarget, state_0 = state_0 | 0b1000000000 /* add-active doSet(SetData, PSet, GetPythonObjectClassNode, HashingStorageLen) */);
                            } else {
                                s9_ = null;
                            }
                        }
                    }
                    if (s9_ != null) {
                        return PyObjectIsTrueNode.doSet(s9_, setValue, set_getClassNode_, set_lenNode_);
                    }
                    break;
                }
            }
            // The generic node is inserted under the host and stored in the host's reference slot
            // after the fence.
            PyObjectIsTrueNodeGeneric internalNode__ = (PyObjectIsTrueNodeGeneric) inliningTarget.insert(PyObjectIsTrueNodeGenericNodeGen.create());
            Objects.requireNonNull(internalNode__, "Specialization 'doOthers(Frame, Object, PyObjectIsTrueNodeGeneric)' cache 'internalNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.fallback_internalNode_.set(inliningTarget, internalNode__);
            state_0_.set(inliningTarget, state_0 = state_0 | 0b10000000000 /* add-active doOthers(Frame, Object, PyObjectIsTrueNodeGeneric) */);
            return PyObjectIsTrueNode.doOthers(frameValue, value, internalNode__);
        }

        /**
         * Returns false so the Inlined instance is never adopted into a tree; it only forwards to
         * the host's fields.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }
    /**
     * Stateless dispatcher. Every call walks all cases in the cached order and passes uncached
     * helper nodes, so nothing is cached or specialized.
     */
    @GeneratedBy(PyObjectIsTrueNode.class)
    @DenyReplace
    private static final class Uncached extends PyObjectIsTrueNode {

        @Override
        protected Object executeObject(Frame frameValue, Node inliningTarget, Object value) {
            // In compiled code this call deoptimizes; in the interpreter it has no effect.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            if (value instanceof Boolean) {
                boolean boolValue = (boolean) (Boolean) value;
                return PyObjectIsTrueNode.doBoolean(boolValue);
            }
            if (value instanceof PNone) {
                PNone noneValue = (PNone) value;
                return PyObjectIsTrueNode.doNone(noneValue);
            }
            if (value instanceof Integer) {
                int intValue = (int) (Integer) value;
                return PyObjectIsTrueNode.doInt(intValue);
            }
            if (value instanceof Long) {
                long longValue = (long) (Long) value;
                return PyObjectIsTrueNode.doLong(longValue);
            }
            if (value instanceof Double) {
                double doubleValue = (double) (Double) value;
                return PyObjectIsTrueNode.doDouble(doubleValue);
            }
            if (value instanceof TruffleString) {
                TruffleString stringValue = (TruffleString) value;
                return PyObjectIsTrueNode.doString(stringValue);
            }
            if (value instanceof PList) {
                PList listValue = (PList) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(listValue))) {
                    return PyObjectIsTrueNode.doList(inliningTarget, listValue);
                }
            }
            if (value instanceof PTuple) {
                PTuple tupleValue = (PTuple) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(tupleValue))) {
                    return PyObjectIsTrueNode.doTuple(inliningTarget, tupleValue);
                }
            }
            if (value instanceof PDict) {
                PDict dictValue = (PDict) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(dictValue))) {
                    // Uses the shared uncached length helper instead of an inlined one.
                    return PyObjectIsTrueNode.doDict(inliningTarget, dictValue, HashingStorageLenNodeGen.getUncached());
                }
            }
            if (value instanceof PSet) {
                PSet setValue = (PSet) value;
                // There is no SetData here, so the guard and doSet receive inliningTarget as their
                // node argument.
                if ((PGuards.cannotBeOverridden(setValue, inliningTarget, GetPythonObjectClassNodeGen.getUncached()))) {
                    return PyObjectIsTrueNode.doSet(inliningTarget, setValue, GetPythonObjectClassNodeGen.getUncached(), HashingStorageLenNodeGen.getUncached());
                }
            }
            // Anything not handled above, containers that failed their guard included, goes to the
            // uncached generic node.
            return PyObjectIsTrueNode.doOthers(frameValue, value, PyObjectIsTrueNodeGenericNodeGen.getUncached());
        }

        /**
         * Primitive-result counterpart of executeObject above.
         */
        @Override
        public boolean execute(Frame frameValue, Node inliningTarget, Object value) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            if (value instanceof Boolean) {
                boolean boolValue = (boolean) (Boolean) value;
                return PyObjectIsTrueNode.doBoolean(boolValue);
            }
            if (value instanceof PNone) {
                PNone noneValue = (PNone) value;
                return PyObjectIsTrueNode.doNone(noneValue);
            }
            if (value instanceof Integer) {
                int intValue = (int) (Integer) value;
                return PyObjectIsTrueNode.doInt(intValue);
            }
            if (value instanceof Long) {
                long longValue = (long) (Long) value;
                return PyObjectIsTrueNode.doLong(longValue);
            }
            if (value instanceof Double) {
                double doubleValue = (double) (Double) value;
                return PyObjectIsTrueNode.doDouble(doubleValue);
            }
            if (value instanceof TruffleString) {
                TruffleString stringValue = (TruffleString) value;
                return PyObjectIsTrueNode.doString(stringValue);
            }
            if (value instanceof PList) {
                PList listValue = (PList) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(listValue))) {
                    return PyObjectIsTrueNode.doList(inliningTarget, listValue);
                }
            }
            if (value instanceof PTuple) {
                PTuple tupleValue = (PTuple) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(tupleValue))) {
                    return PyObjectIsTrueNode.doTuple(inliningTarget, tupleValue);
                }
            }
            if (value instanceof PDict) {
                PDict dictValue = (PDict) value;
                if ((PGuards.cannotBeOverriddenForImmutableType(dictValue))) {
                    return PyObjectIsTrueNode.doDict(inliningTarget, dictValue, HashingStorageLenNodeGen.getUncached());
                }
            }
            if (value instanceof PSet) {
                PSet setValue = (PSet) value;
                if ((PGuards.cannotBeOverridden(setValue, inliningTarget, GetPythonObjectClassNodeGen.getUncached()))) {
                    return PyObjectIsTrueNode.doSet(inliningTarget, setValue, GetPythonObjectClassNodeGen.getUncached(), HashingStorageLenNodeGen.getUncached());
                }
            }
            return PyObjectIsTrueNode.doOthers(frameValue, value, PyObjectIsTrueNodeGenericNodeGen.getUncached());
        }

        /**
         * Reported as MEGAMORPHIC because it accepts every type without caching.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Shared singleton, so it must not be adopted into a tree.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }
    /**
     * Handles the values the outer node sends to doOthers, calling doObjectUnboxed or doObject of
     * PyObjectIsTrueNodeGeneric. Both receive four shared child nodes (the Bool and Len slot
     * lookups and two unary callers) and six inlined helpers. The unboxed variant is tried first.
     * Once it throws UnexpectedResultException, doObject replaces it for good.
     */
    @GeneratedBy(PyObjectIsTrueNode.PyObjectIsTrueNodeGeneric.class)
    public static final class PyObjectIsTrueNodeGenericNodeGen extends PyObjectIsTrueNodeGeneric {

        /**
         * Three state words hold both the specialization bits and the helpers' state. In state_0_,
         * bits 0 to 2 are doObjectUnboxed, the doObjectUnboxedError marker and doObject, bits 3 to
         * 19 the class helper, bits 20 to 30 the lossy int cast and bit 31 the raise helper. In
         * state_1_, bits 0 to 22 are the boolean cast and bits 23 to 28 the index helper. In
         * state_2_, bits 0 to 4 are the as-size helper.
         */
        private static final StateField STATE_0_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
        private static final StateField STATE_1_UPDATER = StateField.create(MethodHandles.lookup(), "state_1_");
        private static final StateField STATE_2_UPDATER = StateField.create(MethodHandles.lookup(), "state_2_");
        /**
         * Class helper using 17 bits of state_0_ from bit 3, plus one child field.
         */
        private static final GetClassNode INLINED_GET_CLASS_NODE = GetClassNodeGen.inline(InlineTarget.create(GetClassNode.class,
                        PyObjectIsTrueNodeGenericNodeGen.STATE_0_UPDATER.subUpdater(3, 17), ReferenceField.create(MethodHandles.lookup(),
                                        "getClassNode_field1_", Node.class)));
        private static final CastToJavaBooleanNode INLINED_CAST = CastToJavaBooleanNodeGen.inline(InlineTarget.create(CastToJavaBooleanNode.class,
                        PyObjectIsTrueNodeGenericNodeGen.STATE_1_UPDATER.subUpdater(0, 23), ReferenceField.create(MethodHandles.lookup(),
                                        "cast_field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "cast_field2_", Node.class)));
        private static final PyNumberIndexNode INLINED_INDEX = PyNumberIndexNodeGen.inline(InlineTarget.create(PyNumberIndexNode.class,
                        PyObjectIsTrueNodeGenericNodeGen.STATE_1_UPDATER.subUpdater(23, 6), ReferenceField.create(MethodHandles.lookup(),
                                        "index_field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "index_field2_", Node.class), ReferenceField.create(
                                                        MethodHandles.lookup(), "index_field3_", Node.class),
                        ReferenceField.create(MethodHandles.lookup(), "index_field4_", Node.class), ReferenceField.create(MethodHandles.lookup(), "index_field5_", Node.class)));
        /**
         * The lossy int cast needs state bits only, no child fields.
         */
        private static final CastToJavaIntLossyNode INLINED_CAST_LOSSY = CastToJavaIntLossyNodeGen.inline(InlineTarget.create(CastToJavaIntLossyNode.class,
                        PyObjectIsTrueNodeGenericNodeGen.STATE_0_UPDATER.subUpdater(20, 11)));
        private static final PyNumberAsSizeNode INLINED_AS_SIZE = PyNumberAsSizeNodeGen.inline(InlineTarget.create(PyNumberAsSizeNode.class,
                        PyObjectIsTrueNodeGenericNodeGen.STATE_2_UPDATER.subUpdater(0, 5), ReferenceField.create(MethodHandles.lookup(), "asSize_field1_", Node.class),
                        ReferenceField.create(MethodHandles.lookup(), "asSize_field2_", Node.class)));
        /**
         * Raise helper using the top bit of state_0_ and one child field.
         */
        private static final PRaiseNode.Lazy INLINED_RAISE = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class,
                        PyObjectIsTrueNodeGenericNodeGen.STATE_0_UPDATER.subUpdater(31, 1), ReferenceField.create(MethodHandles.lookup(), "raise_field1_", Node.class)));
        /**
         * Shared stateless generic node handed out by getUncached.
         */
        private static final PyObjectIsTrueNodeGenericNodeGen.Uncached UNCACHED = new PyObjectIsTrueNodeGenericNodeGen.Uncached();

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @CompilationFinal @UnsafeAccessedField private int state_1_;
        @CompilationFinal @UnsafeAccessedField private int state_2_;
        @Child @UnsafeAccessedField private Node getClassNode_field1_;
        /**
         * Shared caches: both specializations use these four fields. executeAndSpecialize fills
         * them lazily and never replaces them once they are non-null.
         */
        @Child private LookupSpecialMethodSlotNode lookupBool;
        @Child private LookupSpecialMethodSlotNode lookupLen;
        @Child private CallUnaryMethodNode callBool;
        @Child private CallUnaryMethodNode callLen;
        @Child @UnsafeAccessedField private Node cast_field1_;
        @Child @UnsafeAccessedField private Node cast_field2_;
        @Child @UnsafeAccessedField private Node index_field1_;
        @Child @UnsafeAccessedField private Node index_field2_;
        @Child @UnsafeAccessedField private Node index_field3_;
        @Child @UnsafeAccessedField private Node index_field4_;
        @Child @UnsafeAccessedField private Node index_field5_;
        @Child @UnsafeAccessedField private Node asSize_field1_;
        @Child @UnsafeAccessedField private Node asSize_field2_;
        @Child @UnsafeAccessedField private Node raise_field1_;

        /**
         * Instances come from create() with all state clear.
         */
        private PyObjectIsTrueNodeGenericNodeGen() {
        }

        /**
         * Tries doObjectUnboxed, then doObject. Each requires its bit, all four shared nodes
         * non-null, and a value that PGuards does not classify as a boolean, PNone, integer or
         * double.
         */
        @Override
        protected Object executeObject(Frame frameValue, Object object) {
            int state_0 = this.state_0_;
            // The mask 0b101 covers only the two runnable specializations. Bit 1 records a failed
            // unboxed attempt and never enables a fast path by itself.
            if ((state_0 & 0b101) != 0 /* is-active doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) || doObject(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */) {
                if ((state_0 & 0b1) != 0 /* is-active doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */) {
                    LookupSpecialMethodSlotNode lookupBool__ = this.lookupBool;
                    if (lookupBool__ != null) {
                        LookupSpecialMethodSlotNode lookupLen__ = this.lookupLen;
                        if (lookupLen__ != null) {
                            CallUnaryMethodNode callBool__ = this.callBool;
                            if (callBool__ != null) {
                                CallUnaryMethodNode callLen__ = this.callLen;
                                if (callLen__ != null && (!PGuards.isBoolean(object) && !PGuards.isPNone(object) && !PGuards.isInteger(object) && !PGuards.isDouble(object))) {
                                    Node inliningTarget__ = this;
                                    // doObjectUnboxed may throw UnexpectedResultException carrying
                                    // the result. The catch below returns that result after
                                    // switching state.
                                    try {
                                        return PyObjectIsTrueNodeGeneric.doObjectUnboxed((VirtualFrame) frameValue, object, inliningTarget__, INLINED_GET_CLASS_NODE, lookupBool__, lookupLen__, callBool__, callLen__, INLINED_CAST, INLINED_INDEX, INLINED_CAST_LOSSY, INLINED_AS_SIZE, INLINED_RAISE);
                                    } catch (UnexpectedResultException ex) {
                                        // The unboxed path failed, so compiled code that assumed
                                        // it is invalidated. Its bit is swapped for the error
                                        // marker, so the next call finds no active bit and
                                        // respecializes to doObject. Example: with no helper bits
                                        // set, state 0b1 becomes 0b10 before the result is
                                        // returned.
                                        CompilerDirectives.transferToInterpreterAndInvalidate();
                                        state_0 = this.state_0_;
                                        state_0 = state_0 & 0xfffffffe /* remove-active doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */;
                                        state_0 = state_0 | 0b10 /* add-active doObjectUnboxedError(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */;
                                        this.state_0_ = state_0;
                                        return ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                }
                // doObject has no unboxing exception to handle and returns its result directly.
                if ((state_0 & 0b100) != 0 /* is-active doObject(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */) {
                    LookupSpecialMethodSlotNode lookupBool_1 = this.lookupBool;
                    if (lookupBool_1 != null) {
                        LookupSpecialMethodSlotNode lookupLen_1 = this.lookupLen;
                        if (lookupLen_1 != null) {
                            CallUnaryMethodNode callBool_1 = this.callBool;
                            if (callBool_1 != null) {
                                CallUnaryMethodNode callLen_1 = this.callLen;
                                if (callLen_1 != null && (!PGuards.isBoolean(object) && !PGuards.isPNone(object) && !PGuards.isInteger(object) && !PGuards.isDouble(object))) {
                                    Node inliningTarget__ = this;
                                    return PyObjectIsTrueNodeGeneric.doObject((VirtualFrame) frameValue, object, inliningTarget__, INLINED_GET_CLASS_NODE, lookupBool_1, lookupLen_1, callBool_1, callLen_1, INLINED_CAST, INLINED_INDEX, INLINED_CAST_LOSSY, INLINED_AS_SIZE, INLINED_RAISE);
                                }
                            }
                        }
                    }
                }
            }
            // No active specialization matched, so respecialize in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, object);
        }

        @Override
        public boolean execute(Frame frameValue, Object object) {
            int state_0 = this.state_0_;
            if ((state_0 & 0b101) != 0 /* is-active doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) || doObject(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */) {
                if ((state_0 & 0b1) != 0 /* is-active doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */) {
                    LookupSpecialMethodSlotNode lookupBool__ = this.lookupBool;
                    if (lookupBool__ != null) {
                        LookupSpecialMethodSlotNode lookupLen__ = this.lookupLen;
                        if (lookupLen__ != null) {
                            CallUnaryMethodNode callBool__ = this.callBool;
                            if (callBool__ != null) {
                                CallUnaryMethodNode callLen__ = this.callLen;
                                if (callLen__ != null && (!PGuards.isBoolean(object) && !PGuards.isPNone(object) && !PGuards.isInteger(object) && !PGuards.isDouble(object))) {
                                    Node inliningTarget__ = this;
                                    try {
                                        return PyObjectIsTrueNodeGeneric.doObjectUnboxed((VirtualFrame) frameValue, object, inliningTarget__, INLINED_GET_CLASS_NODE, lookupBool__, lookupLen__, callBool__, callLen__, INLINED_CAST, INLINED_INDEX, INLINED_CAST_LOSSY, INLINED_AS_SIZE, INLINED_RAISE);
                                    } catch (UnexpectedResultException ex) {
                                        CompilerDirectives.transferToInterpreterAndInvalidate();
                                        state_0 = this.state_0_;
                                        state_0 = state_0 & 0xfffffffe /* remove-active doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */;
                                        state_0 = state_0 | 0b10 /* add-active doObjectUnboxedError(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */;
                                        this.state_0_ = state_0;
                                        // The exception's result is an Object and is unboxed to
                                        // boolean here.
                                        return (boolean) ex.getResult();
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active doObject(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */) {
                    LookupSpecialMethodSlotNode lookupBool_1 = this.lookupBool;
                    if (lookupBool_1 != null) {
                        LookupSpecialMethodSlotNode lookupLen_1 = this.lookupLen;
                        if (lookupLen_1 != null) {
                            CallUnaryMethodNode callBool_1 = this.callBool;
                            if (callBool_1 != null) {
                                CallUnaryMethodNode callLen_1 = this.callLen;
                                if (callLen_1 != null && (!PGuards.isBoolean(object) && !PGuards.isPNone(object) && !PGuards.isInteger(object) && !PGuards.isDouble(object))) {
                                    Node inliningTarget__ = this;
                                    return PyObjectIsTrueNodeGeneric.doObject((VirtualFrame) frameValue, object, inliningTarget__, INLINED_GET_CLASS_NODE, lookupBool_1, lookupLen_1, callBool_1, callLen_1, INLINED_CAST, INLINED_INDEX, INLINED_CAST_LOSSY, INLINED_AS_SIZE, INLINED_RAISE);
                                }
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return (boolean) executeAndSpecialize(frameValue, object);
        }

        /**
         * Chooses doObjectUnboxed while neither doObject nor the error marker is set, and doObject
         * otherwise. Both share the same value guard; a value that fails it raises
         * UnsupportedSpecializationException. Returns an Object so that executeObject can pass it
         * on and execute can unbox it.
         */
        private Object executeAndSpecialize(Frame frameValue, Object object) {
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            KnownBranch_1: {
                // do1_ shuts the unboxed path for good once doObject is active or the unboxed
                // attempt has failed.
                boolean do1_ = (state_0 & 0b100) == 0 /* is-not doObject(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */ && (state_0 & 0b10) == 0 /* is-not doObjectUnboxedError(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */;
                if (do1_) {
                    // A value that fails the guard leaves this block and then fails doObject's
                    // identical guard below, ending in UnsupportedSpecializationException.
                    if (!((!PGuards.isBoolean(object) && !PGuards.isPNone(object) && !PGuards.isInteger(object) && !PGuards.isDouble(object)))) {
                        break KnownBranch_1;
                    }
                    inliningTarget__ = this;
                    // Reuses the shared node if it already exists; otherwise creates one and
                    // adopts it.
                    LookupSpecialMethodSlotNode lookupBool__shared = this.lookupBool;
                    LookupSpecialMethodSlotNode lookupBool__;
                    if (lookupBool__shared != null) {
                        lookupBool__ = lookupBool__shared;
                    } else {
                        lookupBool__ = this.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.Bool));
                        // A null from the factory could not be told apart from the uninitialized
                        // state, so it is rejected.
                        if (lookupBool__ == null) {
                            throw new IllegalStateException("Specialization 'doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'lookupBool' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // Only a newly created node is published, and only after a fence, so readers
                    // never see it half built.
                    if (lookupBool__shared == null) {
                        VarHandle.storeStoreFence();
                        this.lookupBool = lookupBool__;
                    }
                    LookupSpecialMethodSlotNode lookupLen__shared = this.lookupLen;
                    LookupSpecialMethodSlotNode lookupLen__;
                    if (lookupLen__shared != null) {
                        lookupLen__ = lookupLen__shared;
                    } else {
                        lookupLen__ = this.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.Len));
                        if (lookupLen__ == null) {
                            throw new IllegalStateException("Specialization 'doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'lookupLen' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (lookupLen__shared == null) {
                        VarHandle.storeStoreFence();
                        this.lookupLen = lookupLen__;
                    }
                    CallUnaryMethodNode callBool__shared = this.callBool;
                    CallUnaryMethodNode callBool__;
                    if (callBool__shared != null) {
                        callBool__ = callBool__shared;
                    } else {
                        callBool__ = this.insert(CallUnaryMethodNode.create());
                        if (callBool__ == null) {
                            throw new IllegalStateException("Specialization 'doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'callBool' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (callBool__shared == null) {
                        VarHandle.storeStoreFence();
                        this.callBool = callBool__;
                    }
                    CallUnaryMethodNode callLen__shared = this.callLen;
                    CallUnaryMethodNode callLen__;
                    if (callLen__shared != null) {
                        callLen__ = callLen__shared;
                    } else {
                        callLen__ = this.insert(CallUnaryMethodNode.create());
                        if (callLen__ == null) {
                            throw new IllegalStateException("Specialization 'doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'callLen' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (callLen__shared == null) {
                        VarHandle.storeStoreFence();
                        this.callLen = callLen__;
                    }
                    // The unboxed bit is set before the call, so the next call can take the fast
                    // path.
                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */;
                    try {
                        return PyObjectIsTrueNodeGeneric.doObjectUnboxed((VirtualFrame) frameValue, object, inliningTarget__, INLINED_GET_CLASS_NODE, lookupBool__, lookupLen__, callBool__, callLen__, INLINED_CAST, INLINED_INDEX, INLINED_CAST_LOSSY, INLINED_AS_SIZE, INLINED_RAISE);
                    } catch (UnexpectedResultException ex) {
                        // Same state switch as in the fast paths: clear bit 0, set the error
                        // marker and return the exception's result.
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        state_0 = this.state_0_;
                        state_0 = state_0 & 0xfffffffe /* remove-active doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */;
                        state_0 = state_0 | 0b10 /* add-active doObjectUnboxedError(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */;
                        this.state_0_ = state_0;
                        return ex.getResult();
                    }
                }
            }
            Node inliningTarget__1 = null;
            // The doObject path, used whenever do1_ is false, as on the first call after the
            // unboxed attempt failed.
            do2_: {
                if (!((!PGuards.isBoolean(object) && !PGuards.isPNone(object) && !PGuards.isInteger(object) && !PGuards.isDouble(object)))) {
                    // The exception reports the single rejected argument with no associated child
                    // node.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, object);
                }
                inliningTarget__1 = this;
                LookupSpecialMethodSlotNode lookupBool_1_shared = this.lookupBool;
                LookupSpecialMethodSlotNode lookupBool_1_;
                if (lookupBool_1_shared != null) {
                    lookupBool_1_ = lookupBool_1_shared;
                } else {
                    lookupBool_1_ = this.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.Bool));
                    if (lookupBool_1_ == null) {
                        throw new IllegalStateException("Specialization 'doObject(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'lookupBool' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (lookupBool_1_shared == null) {
                    VarHandle.storeStoreFence();
                    this.lookupBool = lookupBool_1_;
                }
                LookupSpecialMethodSlotNode lookupLen_1_shared = this.lookupLen;
                LookupSpecialMethodSlotNode lookupLen_1_;
                if (lookupLen_1_shared != null) {
                    lookupLen_1_ = lookupLen_1_shared;
                } else {
                    lookupLen_1_ = this.insert(LookupSpecialMethodSlotNode.create(SpecialMethodSlot.Len));
                    if (lookupLen_1_ == null) {
                        throw new IllegalStateException("Specialization 'doObject(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'lookupLen' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (lookupLen_1_shared == null) {
                    VarHandle.storeStoreFence();
                    this.lookupLen = lookupLen_1_;
                }
                CallUnaryMethodNode callBool_1_shared = this.callBool;
                CallUnaryMethodNode callBool_1_;
                if (callBool_1_shared != null) {
                    callBool_1_ = callBool_1_shared;
                } else {
                    callBool_1_ = this.insert(CallUnaryMethodNode.create());
                    if (callBool_1_ == null) {
                        throw new IllegalStateException("Specialization 'doObject(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'callBool' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (callBool_1_shared == null) {
                    VarHandle.storeStoreFence();
                    this.callBool = callBool_1_;
                }
                CallUnaryMethodNode callLen_1_shared = this.callLen;
                CallUnaryMethodNode callLen_1_;
                if (callLen_1_shared != null) {
                    callLen_1_ = callLen_1_shared;
                } else {
                    callLen_1_ = this.insert(CallUnaryMethodNode.create());
                    if (callLen_1_ == null) {
                        throw new IllegalStateException("Specialization 'doObject(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'callLen' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (callLen_1_shared == null) {
                    VarHandle.storeStoreFence();
                    this.callLen = callLen_1_;
                }
                // Activating doObject clears the unboxed bit in the same write; the error marker,
                // if set, stays.
                state_0 = this.state_0_ = state_0 & 0xfffffffe /* remove-active doObjectUnboxed(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */ | 0b100 /* add-active doObject(VirtualFrame, Object, Node, GetClassNode, LookupSpecialMethodSlotNode, LookupSpecialMethodSlotNode, CallUnaryMethodNode, CallUnaryMethodNode, CastToJavaBooleanNode, PyNumberIndexNode, CastToJavaIntLossyNode, PyNumberAsSizeNode, Lazy) */;
                return PyObjectIsTrueNodeGeneric.doObject((VirtualFrame) frameValue, object, inliningTarget__1, INLINED_GET_CLASS_NODE, lookupBool_1_, lookupLen_1_, callBool_1_, callLen_1_, INLINED_CAST, INLINED_INDEX, INLINED_CAST_LOSSY, INLINED_AS_SIZE, INLINED_RAISE);
            }
        }

        /**
         * Counts only the runnable bits (mask 0b101): one set is MONOMORPHIC, two are POLYMORPHIC.
         * The error marker is ignored, so a node holding only the marker reports UNINITIALIZED.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = this.state_0_;
            if ((state_0 & 0b101) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                int counter = 0;
                counter += Integer.bitCount((state_0 & 0b101));
                if (counter == 1) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * New cached generic node, as created by the outer node's executeAndSpecialize.
         */
        @NeverDefault
        public static PyObjectIsTrueNodeGeneric create() {
            return new PyObjectIsTrueNodeGenericNodeGen();
        }

        /**
         * Shared uncached generic node, as used by the outer Uncached dispatcher.
         */
        @NeverDefault
        public static PyObjectIsTrueNodeGeneric getUncached() {
            return UNCACHED;
        }

        /**
         * Stateless generic dispatcher: every call runs doObject with uncached helpers, and
         * doObjectUnboxed is never used.
         */
        @GeneratedBy(PyObjectIsTrueNodeGeneric.class)
        @DenyReplace
        private static final class Uncached extends PyObjectIsTrueNodeGeneric {

            @Override
            protected Object executeObject(Frame frameValue, Object object) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Same value guard as the cached specializations; this instance itself is passed
                // as the node argument.
                if (!(PGuards.isBoolean(object) || PGuards.isPNone(object) || PGuards.isInteger(object) || PGuards.isDouble(object))) {
                    return PyObjectIsTrueNodeGeneric.doObject((VirtualFrame) frameValue, object, this, GetClassNode.getUncached(), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.Bool), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.Len), CallUnaryMethodNode.getUncached(), CallUnaryMethodNode.getUncached(), CastToJavaBooleanNodeGen.getUncached(), PyNumberIndexNodeGen.getUncached(), CastToJavaIntLossyNodeGen.getUncached(), PyNumberAsSizeNode.getUncached(), PRaiseNode.Lazy.getUncached());
                }
                // Booleans, PNone, integers and doubles are rejected as unsupported.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, object);
            }

            @Override
            public boolean execute(Frame frameValue, Object object) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                if (!(PGuards.isBoolean(object) || PGuards.isPNone(object) || PGuards.isInteger(object) || PGuards.isDouble(object))) {
                    return PyObjectIsTrueNodeGeneric.doObject((VirtualFrame) frameValue, object, this, GetClassNode.getUncached(), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.Bool), LookupSpecialMethodSlotNode.getUncached(SpecialMethodSlot.Len), CallUnaryMethodNode.getUncached(), CallUnaryMethodNode.getUncached(), CastToJavaBooleanNodeGen.getUncached(), PyNumberIndexNodeGen.getUncached(), CastToJavaIntLossyNodeGen.getUncached(), PyNumberAsSizeNode.getUncached(), PRaiseNode.Lazy.getUncached());
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, object);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Shared singleton, so it is never adopted into a tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
}
