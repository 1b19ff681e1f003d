/*
 * Computes the length of a Python object with a node that specializes itself as it runs. Each call
 * checks which kinds of receiver this node has already seen and runs the matching do-method
 * inherited from PyObjectSizeNode. On a miss it invalidates compiled code and calls
 * executeAndSpecialize, which records the new kind in a bit set and returns the answer.
 * TruffleStrings, lists, tuples, dicts, sets, PStrings and bytes-like objects have their own
 * paths, and anything else goes to a PyObjectSizeGenericNode. The normal node keeps its state in
 * its own fields, the Inlined form keeps the same state in fields of a host node, and the Uncached
 * singleton tests every case on each call without recording anything.
 */
package com.oracle.graal.python.lib;

import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.set.PSet;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.builtins.objects.str.StringNodes.StringLenNode;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNode.GetPythonObjectClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleString.CodePointLengthNode;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Layout of state_0_: bits 0 (TruffleString), 1 (list), 2 (tuple), 3 (dict), 4 (set), 6 (PString),
 * 8 (bytes-like) and 10 (generic fallback) are the active flags. Bits 5, 7 and 9 are markers
 * showing that the shared class lookup has been prepared for the set, PString and bytes-like
 * guards. Bits 11 to 14 belong to the inlined HashingStorageLen. The mask 0b10101011111 used
 * throughout selects exactly the eight active flags and none of the markers.
 */
@GeneratedBy(PyObjectSizeNode.class)
public final class PyObjectSizeNodeGen extends PyObjectSizeNode {

    /**
     * Field handle on state_0_ that lets inlined children own bit ranges of the same int;
     * INLINED_HASHING_STORAGE_LEN gets bits 11 to 14 through subUpdater(11, 4), so the node's own
     * flags must stay within bits 0 to 10.
     */
    private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * state_1_ is used only by the inlined class lookup, which takes its bits 0 to 3; keeping it
     * separate leaves state_0_ free for the node's own flags plus the HashingStorageLen range.
     */
    private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
    /**
     * One inline HashingStorageLen serves both doDict and doSet. The static object only carries
     * field handles, and its values live in state_0_ bits 11 to 14 and in
     * hashingStorageLen_field1_ of the node that runs it.
     */
    private static final HashingStorageNodes.HashingStorageLen INLINED_HASHING_STORAGE_LEN = HashingStorageNodesFactory.HashingStorageLenNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageLen.class, STATE_0_UPDATER.subUpdater(11, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "hashingStorageLen_field1_", Node.class)));
    /**
     * Shared class lookup used by the set, PString and bytes-like guards and passed on to their
     * do-methods. Its state sits in state_1_ bits 0 to 3 and in getClass_field1_ to
     * getClass_field3_.
     */
    private static final GetClassNode.GetPythonObjectClassNode INLINED_GET_CLASS = GetClassNodeGen.GetPythonObjectClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.GetPythonObjectClassNode.class, STATE_1_UPDATER.subUpdater(0, 4), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClass_field1_", Object.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClass_field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getClass_field3_", Node.class)));

    /**
     * Stateless singleton handed out by getUncached; it has no fields, so one instance serves
     * every caller.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * CompilationFinal means compiled code treats the value as a constant, so every path that
     * changes it first calls transferToInterpreterAndInvalidate before reaching
     * executeAndSpecialize.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
    /**
     * Storage for the inlined HashingStorageLen child; it is written only through
     * INLINED_HASHING_STORAGE_LEN, never directly in this class.
     */
    @Node.Child @InlineSupport.UnsafeAccessedField private Node hashingStorageLen_field1_;
    /**
     * Storage slots for the inlined class lookup, reached only through INLINED_GET_CLASS.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object getClass_field1_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node getClass_field2_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node getClass_field3_;
    /**
     * Created lazily by the first TruffleString seen; it stays null until then, which is why the
     * fast path checks it for null before use.
     */
    @Node.Child private CodePointLengthNode truffleString_codePointLengthNode_;
    /**
     * Created only when a PString first passes the class guard, and null before that.
     */
    @Node.Child private StringLenNode pString_lenNode_;
    /**
     * Generic length node used by doOthers. A fresh instance is inserted and stored each time
     * executeAndSpecialize reaches its final block.
     */
    @Node.Child private PyObjectSizeGenericNode fallback_genericNode_;

    /**
     * Private; callers get instances only through create, getUncached or inline, so every normal
     * node starts with all state zero.
     */
    private PyObjectSizeNodeGen() {
    }

    /**
     * Decides whether doOthers may take obj on the fast path. It returns false whenever a
     * dedicated specialization accepts obj, or would accept it once specialized, so such objects
     * are sent to executeAndSpecialize instead of being absorbed by the generic node. Example: an
     * exact list passing cannotBeOverriddenForImmutableType yields false, while a list failing
     * that guard yields true.
     */
    private boolean fallbackGuard_(int state_0, Node inliningTarget, Object obj) {
        // A TruffleString is refused only while bit 0 is clear. Once bit 0 is set, the earlier
        // TruffleString check has already returned, because its node field is stored before the
        // bit.
        if ((state_0 & 0b1) == 0 /* is-not TruffleString(Object) */ && obj instanceof TruffleString) {
            return false;
        }
        if (obj instanceof PList) {
            PList objCast1 = (PList) obj;
            // Same guard as doList uses, so the generic path and the list path never both claim
            // one list.
            if (PGuards.cannotBeOverriddenForImmutableType(objCast1)) {
                return false;
            }
        }
        if (obj instanceof PTuple) {
            PTuple objCast2 = (PTuple) obj;
            if (PGuards.cannotBeOverriddenForImmutableType(objCast2)) {
                return false;
            }
        }
        if (obj instanceof PDict) {
            PDict objCast3 = (PDict) obj;
            if (PGuards.cannotBeOverriddenForImmutableType(objCast3)) {
                return false;
            }
        }
        if (obj instanceof PSet) {
            PSet set = (PSet) obj;
            // The class lookup may be consulted only once marker bit 5 shows that
            // executeAndSpecialize has prepared it for sets. Before that the guard answers false,
            // so the set is routed to specialization and the marker gets set there.
            GetPythonObjectClassNode s4_getClassNodeCached_ = INLINED_GET_CLASS;
            if ((state_0 & 0b100000) == 0 /* is-not s4_set(PSet, Node) */ || s4_getClassNodeCached_ == null) {
                return false;
            } else if (PGuards.cannotBeOverridden(set, this, s4_getClassNodeCached_)) {
                return false;
            }
        }
        if (obj instanceof PString) {
            PString pString = (PString) obj;
            // Same pattern for PString, with marker bit 7 standing in for bit 5.
            GetPythonObjectClassNode s5_getClassNodeCached_ = INLINED_GET_CLASS;
            if ((state_0 & 0b10000000) == 0 /* is-not s5_set(PString, Node) */ || s5_getClassNodeCached_ == null) {
                return false;
            } else if (PGuards.cannotBeOverridden(pString, this, s5_getClassNodeCached_)) {
                return false;
            }
        }
        if (obj instanceof PBytesLike) {
            PBytesLike pBytes = (PBytesLike) obj;
            // Same pattern for bytes-like objects, with marker bit 9.
            GetPythonObjectClassNode s6_getClassNodeCached_ = INLINED_GET_CLASS;
            if ((state_0 & 0b1000000000) == 0 /* is-not s6_set(PBytesLike, Node) */ || s6_getClassNodeCached_ == null) {
                return false;
            } else if (PGuards.cannotBeOverridden(pBytes, this, s6_getClassNodeCached_)) {
                return false;
            }
        }
        // Reached only for objects no dedicated case accepts, for example an int, or a dict whose
        // immutable-type guard fails.
        return true;
    }


    /**
     * Same dispatch as execute(Frame, Node, Object), but the int length from the do-method is
     * returned boxed as an Object.
     */
    @Override
    protected Object executeObject(Frame frameValue, Node inliningTarget, Object obj) {
        // Read once into a local so every check in this call sees one consistent snapshot of the
        // flags.
        int state_0 = PyObjectSizeNodeGen.this.state_0_;
        // If none of the eight active flags is set, the node has never run, and it skips straight
        // to specialization.
        if ((state_0 & 0b10101011111) != 0 /* is-active PyObjectSizeNode.TruffleString(Object, CodePointLengthNode) || PyObjectSizeNode.List(PList) || PyObjectSizeNode.PTuple(PTuple) || PyObjectSizeNode.Dict(PDict, HashingStorageLen) || PyObjectSizeNode.Set(PSet, GetPythonObjectClassNode, HashingStorageLen) || PyObjectSizeNode.PString(PString, GetPythonObjectClassNode, StringLenNode) || PyObjectSizeNode.PBytes(PBytesLike, GetPythonObjectClassNode) || PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
            // Checks run in the same order as in executeAndSpecialize, so an object is taken by
            // the first active case whose type and guard both match.
            if ((state_0 & 0b1) != 0 /* is-active PyObjectSizeNode.TruffleString(Object, CodePointLengthNode) */ && obj instanceof TruffleString) {
                TruffleString s0_ = (TruffleString) obj;
                CodePointLengthNode codePointLengthNode__ = PyObjectSizeNodeGen.this.truffleString_codePointLengthNode_;
                // Null means executeAndSpecialize has not yet published the node, so this case is
                // treated as a miss.
                if (codePointLengthNode__ != null) {
                    return doTruffleString(s0_, codePointLengthNode__);
                }
            }
            if ((state_0 & 0b10) != 0 /* is-active PyObjectSizeNode.List(PList) */ && obj instanceof PList) {
                PList s1_ = (PList) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s1_)) {
                    return doList(s1_);
                }
            }
            if ((state_0 & 0b100) != 0 /* is-active PyObjectSizeNode.PTuple(PTuple) */ && obj instanceof PTuple) {
                PTuple s2_ = (PTuple) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s2_)) {
                    return doTuple(s2_);
                }
            }
            if ((state_0 & 0b1000) != 0 /* is-active PyObjectSizeNode.Dict(PDict, HashingStorageLen) */ && obj instanceof PDict) {
                PDict s3_ = (PDict) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s3_)) {
                    return doDict(this, s3_, INLINED_HASHING_STORAGE_LEN);
                }
            }
            if ((state_0 & 0b10000) != 0 /* is-active PyObjectSizeNode.Set(PSet, GetPythonObjectClassNode, HashingStorageLen) */ && obj instanceof PSet) {
                PSet set = (PSet) obj;
                // Sets need the shared class lookup for their guard, with this node passed as the
                // inlining target that owns the lookup's fields.
                if (PGuards.cannotBeOverridden(set, this, INLINED_GET_CLASS)) {
                    return doSet(this, set, INLINED_GET_CLASS, INLINED_HASHING_STORAGE_LEN);
                }
            }
            if ((state_0 & 0b1000000) != 0 /* is-active PyObjectSizeNode.PString(PString, GetPythonObjectClassNode, StringLenNode) */ && obj instanceof PString) {
                PString pString = (PString) obj;
                StringLenNode lenNode__ = PyObjectSizeNodeGen.this.pString_lenNode_;
                // Both the lazily created length node and the class guard must succeed; if either
                // fails the check falls through to the bytes-like and generic cases.
                if (lenNode__ != null && PGuards.cannotBeOverridden(pString, this, INLINED_GET_CLASS)) {
                    return doPString(this, pString, INLINED_GET_CLASS, lenNode__);
                }
            }
            if ((state_0 & 0b100000000) != 0 /* is-active PyObjectSizeNode.PBytes(PBytesLike, GetPythonObjectClassNode) */ && obj instanceof PBytesLike) {
                PBytesLike pBytes = (PBytesLike) obj;
                if (PGuards.cannotBeOverridden(pBytes, this, INLINED_GET_CLASS)) {
                    return doPBytes(this, pBytes, INLINED_GET_CLASS);
                }
            }
            if ((state_0 & 0b10000000000) != 0 /* is-active PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
                PyObjectSizeGenericNode genericNode__ = PyObjectSizeNodeGen.this.fallback_genericNode_;
                // The generic case must also pass fallbackGuard_, so an object that a dedicated
                // case could handle never settles into doOthers.
                if (genericNode__ != null && fallbackGuard_(state_0, inliningTarget, obj)) {
                    return doOthers((VirtualFrame) frameValue, obj, genericNode__);
                }
            }
        }
        // No active case matched, so compiled code is left and invalidated, because
        // executeAndSpecialize is about to change CompilationFinal state.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, inliningTarget, obj);
    }

    /**
     * Main entry returning the length as an int. A hit on an active flag whose guard passes
     * returns at once, and any miss goes through executeAndSpecialize, which also returns the
     * length.
     */
    @Override
    public int execute(Frame frameValue, Node inliningTarget, Object obj) {
        int state_0 = PyObjectSizeNodeGen.this.state_0_;
        if ((state_0 & 0b10101011111) != 0 /* is-active PyObjectSizeNode.TruffleString(Object, CodePointLengthNode) || PyObjectSizeNode.List(PList) || PyObjectSizeNode.PTuple(PTuple) || PyObjectSizeNode.Dict(PDict, HashingStorageLen) || PyObjectSizeNode.Set(PSet, GetPythonObjectClassNode, HashingStorageLen) || PyObjectSizeNode.PString(PString, GetPythonObjectClassNode, StringLenNode) || PyObjectSizeNode.PBytes(PBytesLike, GetPythonObjectClassNode) || PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
            if ((state_0 & 0b1) != 0 /* is-active PyObjectSizeNode.TruffleString(Object, CodePointLengthNode) */ && obj instanceof TruffleString) {
                TruffleString s0_ = (TruffleString) obj;
                CodePointLengthNode codePointLengthNode__ = PyObjectSizeNodeGen.this.truffleString_codePointLengthNode_;
                if (codePointLengthNode__ != null) {
                    return doTruffleString(s0_, codePointLengthNode__);
                }
            }
            if ((state_0 & 0b10) != 0 /* is-active PyObjectSizeNode.List(PList) */ && obj instanceof PList) {
                PList s1_ = (PList) obj;
                // For list, tuple and dict a single static guard on the object suffices, with no
                // class-lookup node involved.
                if (PGuards.cannotBeOverriddenForImmutableType(s1_)) {
                    return doList(s1_);
                }
            }
            if ((state_0 & 0b100) != 0 /* is-active PyObjectSizeNode.PTuple(PTuple) */ && obj instanceof PTuple) {
                PTuple s2_ = (PTuple) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s2_)) {
                    return doTuple(s2_);
                }
            }
            if ((state_0 & 0b1000) != 0 /* is-active PyObjectSizeNode.Dict(PDict, HashingStorageLen) */ && obj instanceof PDict) {
                PDict s3_ = (PDict) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s3_)) {
                    // The inlined HashingStorageLen runs with this node as its inlining target, so
                    // its state comes from this node's state_0_ bits 11 to 14.
                    return doDict(this, s3_, INLINED_HASHING_STORAGE_LEN);
                }
            }
            if ((state_0 & 0b10000) != 0 /* is-active PyObjectSizeNode.Set(PSet, GetPythonObjectClassNode, HashingStorageLen) */ && obj instanceof PSet) {
                PSet set = (PSet) obj;
                if (PGuards.cannotBeOverridden(set, this, INLINED_GET_CLASS)) {
                    // doSet receives the same class lookup already used by the guard, together
                    // with the shared HashingStorageLen.
                    return doSet(this, set, INLINED_GET_CLASS, INLINED_HASHING_STORAGE_LEN);
                }
            }
            if ((state_0 & 0b1000000) != 0 /* is-active PyObjectSizeNode.PString(PString, GetPythonObjectClassNode, StringLenNode) */ && obj instanceof PString) {
                PString pString = (PString) obj;
                StringLenNode lenNode__ = PyObjectSizeNodeGen.this.pString_lenNode_;
                // A null lenNode means the PString case is flagged but its node is not yet
                // visible, so the call is treated as a miss.
                if (lenNode__ != null && PGuards.cannotBeOverridden(pString, this, INLINED_GET_CLASS)) {
                    return doPString(this, pString, INLINED_GET_CLASS, lenNode__);
                }
            }
            if ((state_0 & 0b100000000) != 0 /* is-active PyObjectSizeNode.PBytes(PBytesLike, GetPythonObjectClassNode) */ && obj instanceof PBytesLike) {
                PBytesLike pBytes = (PBytesLike) obj;
                if (PGuards.cannotBeOverridden(pBytes, this, INLINED_GET_CLASS)) {
                    // Bytes-like objects need only the class lookup; doPBytes takes no extra
                    // cached child.
                    return doPBytes(this, pBytes, INLINED_GET_CLASS);
                }
            }
            if ((state_0 & 0b10000000000) != 0 /* is-active PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
                PyObjectSizeGenericNode genericNode__ = PyObjectSizeNodeGen.this.fallback_genericNode_;
                // Reached after every dedicated case missed. fallbackGuard_ repeats their guards
                // so that a miss due to an inactive flag is not mistaken for a generic object.
                if (genericNode__ != null && fallbackGuard_(state_0, inliningTarget, obj)) {
                    return doOthers((VirtualFrame) frameValue, obj, genericNode__);
                }
            }
        }
        // A miss here goes through the same specialization path as the other execute methods.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, inliningTarget, obj);
    }

    /**
     * Overload for callers that already hold a PTuple. Only the tuple flag (bit 2) and the generic
     * flag (bit 10) are tested, so the mask is 0b10000000100, for example 0b100 when only the
     * tuple case is active.
     */
    @Override
    public int execute(Frame frameValue, Node inliningTarget, PTuple obj) {
        int state_0 = PyObjectSizeNodeGen.this.state_0_;
        if ((state_0 & 0b10000000100) != 0 /* is-active PyObjectSizeNode.PTuple(PTuple) || PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
            if ((state_0 & 0b100) != 0 /* is-active PyObjectSizeNode.PTuple(PTuple) */) {
                // No instanceof test is needed because the parameter type already proves obj is a
                // PTuple.
                if (PGuards.cannotBeOverriddenForImmutableType(obj)) {
                    return doTuple(obj);
                }
            }
            if ((state_0 & 0b10000000000) != 0 /* is-active PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
                PyObjectSizeGenericNode genericNode__ = PyObjectSizeNodeGen.this.fallback_genericNode_;
                // fallbackGuard_ returns false for a tuple that passes the immutable-type guard,
                // so such a tuple never reaches doOthers through this overload.
                if (genericNode__ != null && fallbackGuard_(state_0, inliningTarget, obj)) {
                    return doOthers((VirtualFrame) frameValue, obj, genericNode__);
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The tuple is passed on as an Object, so it goes through the full specialization chain
        // like any other input.
        return executeAndSpecialize(frameValue, inliningTarget, obj);
    }

    /**
     * Runs in the interpreter after invalidation. It tries each case in dispatch order, creates
     * any cached child the case needs, sets that case's active flag, stores the new state and
     * returns the case's result. The final block is unconditional, so every input gets an answer.
     * Example: with state_0 = 0 and an exact dict, bit 3 is set, state_0 becomes 0b1000, and
     * doDict runs.
     */
    private int executeAndSpecialize(Frame frameValue, Node inliningTarget, Object obj) {
        // Starts from the current flags so that earlier specializations are kept; bits are only
        // ever added here, never cleared.
        int state_0 = PyObjectSizeNodeGen.this.state_0_;
        // There is no guard for TruffleString: any TruffleString activates bit 0.
        if (obj instanceof TruffleString) {
            TruffleString s0_ = (TruffleString) obj;
            // insert adopts the new child under this node before it is stored or used.
            CodePointLengthNode codePointLengthNode__ = (CodePointLengthNode) super.insert((CodePointLengthNode.create()));
            // Rejects a null cache value, since the fast path reads null as not yet created and
            // would otherwise re-specialize on every call.
            Objects.requireNonNull(codePointLengthNode__, "Specialization 'doTruffleString(TruffleString, CodePointLengthNode)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The fence orders the child's construction before the store that publishes it, so a
            // thread reading the field sees a fully built node.
            VarHandle.storeStoreFence();
            this.truffleString_codePointLengthNode_ = codePointLengthNode__;
            state_0 = state_0 | 0b1 /* add-active PyObjectSizeNode.TruffleString(Object, CodePointLengthNode) */;
            // The flag is stored only after the child field, so the state never claims bit 0
            // before the node has been written.
            PyObjectSizeNodeGen.this.state_0_ = state_0;
            return doTruffleString(s0_, codePointLengthNode__);
        }
        if (obj instanceof PList) {
            PList s1_ = (PList) obj;
            // A list failing the guard falls through to the later checks and, unless another type
            // matches, reaches the generic block.
            if (PGuards.cannotBeOverriddenForImmutableType(s1_)) {
                state_0 = state_0 | 0b10 /* add-active PyObjectSizeNode.List(PList) */;
                PyObjectSizeNodeGen.this.state_0_ = state_0;
                return doList(s1_);
            }
        }
        if (obj instanceof PTuple) {
            PTuple s2_ = (PTuple) obj;
            if (PGuards.cannotBeOverriddenForImmutableType(s2_)) {
                state_0 = state_0 | 0b100 /* add-active PyObjectSizeNode.PTuple(PTuple) */;
                PyObjectSizeNodeGen.this.state_0_ = state_0;
                return doTuple(s2_);
            }
        }
        if (obj instanceof PDict) {
            PDict s3_ = (PDict) obj;
            if (PGuards.cannotBeOverriddenForImmutableType(s3_)) {
                state_0 = state_0 | 0b1000 /* add-active PyObjectSizeNode.Dict(PDict, HashingStorageLen) */;
                PyObjectSizeNodeGen.this.state_0_ = state_0;
                return doDict(this, s3_, INLINED_HASHING_STORAGE_LEN);
            }
        }
        if (obj instanceof PSet) {
            PSet set = (PSet) obj;
            // Marker bit 5 is set before the class lookup is first used, so fallbackGuard_ may
            // consult the lookup for sets from then on. The marker is kept even when the guard
            // fails, because the generic block below stores state_0 with it included.
            if ((state_0 & 0b100000) == 0 /* is-not s4_set(PSet, Node) */) {
                state_0 = state_0 | 0b100000 /* add-set PyObjectSizeNode.s4_ */;
            }
            // Only a set passing the class guard activates bit 4; other sets reach the generic
            // case.
            if (PGuards.cannotBeOverridden(set, this, INLINED_GET_CLASS)) {
                state_0 = state_0 | 0b10000 /* add-active PyObjectSizeNode.Set(PSet, GetPythonObjectClassNode, HashingStorageLen) */;
                PyObjectSizeNodeGen.this.state_0_ = state_0;
                return doSet(this, set, INLINED_GET_CLASS, INLINED_HASHING_STORAGE_LEN);
            }
        }
        if (obj instanceof PString) {
            PString pString = (PString) obj;
            // Marker bit 7 for PString follows the same rule as bit 5 for sets.
            if ((state_0 & 0b10000000) == 0 /* is-not s5_set(PString, Node) */) {
                state_0 = state_0 | 0b10000000 /* add-set PyObjectSizeNode.s5_ */;
            }
            if (PGuards.cannotBeOverridden(pString, this, INLINED_GET_CLASS)) {
                // The length node is created only after the guard passes, so a PString that fails
                // it never allocates one.
                StringLenNode lenNode__ = (StringLenNode) super.insert((StringNodesFactory.StringLenNodeGen.create()));
                Objects.requireNonNull(lenNode__, "Specialization 'doPString(Node, PString, GetPythonObjectClassNode, StringLenNode)' cache 'lenNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.pString_lenNode_ = lenNode__;
                state_0 = state_0 | 0b1000000 /* add-active PyObjectSizeNode.PString(PString, GetPythonObjectClassNode, StringLenNode) */;
                PyObjectSizeNodeGen.this.state_0_ = state_0;
                return doPString(this, pString, INLINED_GET_CLASS, lenNode__);
            }
        }
        if (obj instanceof PBytesLike) {
            PBytesLike pBytes = (PBytesLike) obj;
            // Marker bit 9 lets fallbackGuard_ use the class lookup for bytes-like objects.
            if ((state_0 & 0b1000000000) == 0 /* is-not s6_set(PBytesLike, Node) */) {
                state_0 = state_0 | 0b1000000000 /* add-set PyObjectSizeNode.s6_ */;
            }
            if (PGuards.cannotBeOverridden(pBytes, this, INLINED_GET_CLASS)) {
                state_0 = state_0 | 0b100000000 /* add-active PyObjectSizeNode.PBytes(PBytesLike, GetPythonObjectClassNode) */;
                PyObjectSizeNodeGen.this.state_0_ = state_0;
                return doPBytes(this, pBytes, INLINED_GET_CLASS);
            }
        }
        {
            // Reached by every object no earlier case accepted. A new generic node is inserted and
            // published in the same fence-then-flag order as the other cached children.
            PyObjectSizeGenericNode genericNode__ = (PyObjectSizeGenericNode) super.insert((PyObjectSizeGenericNodeGen.create()));
            Objects.requireNonNull(genericNode__, "Specialization 'doOthers(VirtualFrame, Object, PyObjectSizeGenericNode)' cache 'genericNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.fallback_genericNode_ = genericNode__;
            // Bit 10 is added to whatever flags and markers earlier blocks in this call set in the
            // local state_0.
            state_0 = state_0 | 0b10000000000 /* add-active PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */;
            PyObjectSizeNodeGen.this.state_0_ = state_0;
            return doOthers((VirtualFrame) frameValue, obj, genericNode__);
        }
    }

    /**
     * Reports how specialized the node is by counting active flags only, with markers and
     * HashingStorageLen bits masked out: zero gives UNINITIALIZED, one gives MONOMORPHIC, more
     * give POLYMORPHIC. Example: state_0 = 0b100100 (tuple active plus set marker) masks to 0b100,
     * a single bit, so the result is MONOMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        int state_0 = PyObjectSizeNodeGen.this.state_0_;
        if ((state_0 & 0b10101011111) == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            int count1_ = 0;
            count1_ += Integer.bitCount(state_0 & 0b10101011111);
            if (count1_ == 1) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Returns a fresh node with all state zero, so its first execute always goes through
     * executeAndSpecialize.
     */
    @NeverDefault
    public static PyObjectSizeNode create() {
        return new PyObjectSizeNodeGen();
    }

    /**
     * Returns the shared stateless instance, for callers that cannot adopt a node into a tree.
     */
    @NeverDefault
    public static PyObjectSizeNode getUncached() {
        return UNCACHED;
    }

    /**
     * The RequiredField list gives, in order, the host fields the Inlined constructor reads by
     * index: a 15-bit state (11 own bits plus 4 for HashingStorageLen), a 4-bit state for the
     * class lookup, and seven reference fields at indices 2 to 8. The host must declare them in
     * exactly this order.
     */
    @NeverDefault
    public static PyObjectSizeNode inline(@RequiredField(bits = 15, value = StateField.class) @RequiredField(bits = 4, value = StateField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Object.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) @RequiredField(type = Node.class, value = ReferenceField.class) InlineTarget target) {
        return new Inlined(target);
    }

    /**
     * Same dispatch as the outer class, but every state int and child reference is read and
     * written through field handles on inliningTarget, the host node. The same Inlined code thus
     * runs against each host's own copy of the state.
     */
    @GeneratedBy(PyObjectSizeNode.class)
    @DenyReplace
    private static final class Inlined extends PyObjectSizeNode {

        /**
         * Views over the host's fields. Each get and set below passes inliningTarget to pick the
         * host instance, so calling with a different host reads different state.
         */
        private final StateField state_0_;
        private final StateField state_1_;
        private final ReferenceField<Node> hashingStorageLen_field1_;
        private final ReferenceField<Object> getClass_field1_;
        private final ReferenceField<Node> getClass_field2_;
        private final ReferenceField<Node> getClass_field3_;
        private final ReferenceField<CodePointLengthNode> truffleString_codePointLengthNode_;
        private final ReferenceField<StringLenNode> pString_lenNode_;
        private final ReferenceField<PyObjectSizeGenericNode> fallback_genericNode_;

        /**
         * Child inline nodes built over sub-ranges of the host's state. Unlike the outer class's
         * static children, they are created once for each Inlined instance.
         */
        private final HashingStorageNodes.HashingStorageLen hashingStorageLen;
        private final GetPythonObjectClassNode getClass;

        private Inlined(InlineTarget target) {
            super();
            // Catches an InlineTarget that was built for an unrelated class, which would otherwise
            // give mismatched field slots.
            assert target.getTargetClass().isAssignableFrom(PyObjectSizeNode.class);
            // Index 0 spans 15 bits: the own flags in bits 0 to 10 and the HashingStorageLen range
            // 11 to 14 taken by the subUpdater below.
            this.state_0_ = target.getState(0, 15);
            this.state_1_ = target.getState(1, 4);
            // Reference indices 2 to 8 follow the RequiredField order declared on inline; changing
            // one side without the other would mix up the slots.
            this.hashingStorageLen_field1_ = target.getReference(2, Node.class);
            this.getClass_field1_ = target.getReference(3, Object.class);
            this.getClass_field2_ = target.getReference(4, Node.class);
            this.getClass_field3_ = target.getReference(5, Node.class);
            this.truffleString_codePointLengthNode_ = target.getReference(6, CodePointLengthNode.class);
            this.pString_lenNode_ = target.getReference(7, StringLenNode.class);
            this.fallback_genericNode_ = target.getReference(8, PyObjectSizeGenericNode.class);
            // Same bit range as the outer INLINED_HASHING_STORAGE_LEN, but taken from the host's
            // state field instead of this class's own.
            this.hashingStorageLen = HashingStorageNodesFactory.HashingStorageLenNodeGen.inline(InlineTarget.create(HashingStorageNodes.HashingStorageLen.class, state_0_.subUpdater(11, 4), hashingStorageLen_field1_));
            this.getClass = GetClassNodeGen.GetPythonObjectClassNodeGen.inline(InlineTarget.create(GetPythonObjectClassNode.class, state_1_.subUpdater(0, 4), getClass_field1_, getClass_field2_, getClass_field3_));
        }

        /**
         * Same rules as the outer fallbackGuard_, but the class lookup runs against inliningTarget
         * instead of this, because the lookup's data is stored on the host.
         */
        private boolean fallbackGuard_(int state_0, Node inliningTarget, Object obj) {
            if ((state_0 & 0b1) == 0 /* is-not TruffleString(Object) */ && obj instanceof TruffleString) {
                return false;
            }
            if (obj instanceof PList) {
                PList objCast1 = (PList) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(objCast1)) {
                    return false;
                }
            }
            if (obj instanceof PTuple) {
                PTuple objCast2 = (PTuple) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(objCast2)) {
                    return false;
                }
            }
            if (obj instanceof PDict) {
                PDict objCast3 = (PDict) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(objCast3)) {
                    return false;
                }
            }
            if (obj instanceof PSet) {
                PSet set = (PSet) obj;
                GetPythonObjectClassNode s4_getClassNodeCached_ = this.getClass;
                if ((state_0 & 0b100000) == 0 /* is-not s4_set(PSet, Node) */ || s4_getClassNodeCached_ == null) {
                    return false;
                } else if (PGuards.cannotBeOverridden(set, inliningTarget, s4_getClassNodeCached_)) {
                    return false;
                }
            }
            if (obj instanceof PString) {
                PString pString = (PString) obj;
                GetPythonObjectClassNode s5_getClassNodeCached_ = this.getClass;
                if ((state_0 & 0b10000000) == 0 /* is-not s5_set(PString, Node) */ || s5_getClassNodeCached_ == null) {
                    return false;
                } else if (PGuards.cannotBeOverridden(pString, inliningTarget, s5_getClassNodeCached_)) {
                    return false;
                }
            }
            if (obj instanceof PBytesLike) {
                PBytesLike pBytes = (PBytesLike) obj;
                GetPythonObjectClassNode s6_getClassNodeCached_ = this.getClass;
                if ((state_0 & 0b1000000000) == 0 /* is-not s6_set(PBytesLike, Node) */ || s6_getClassNodeCached_ == null) {
                    return false;
                } else if (PGuards.cannotBeOverridden(pBytes, inliningTarget, s6_getClassNodeCached_)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected Object executeObject(Frame frameValue, Node inliningTarget, Object obj) {
            // State is read from the host node, so the result depends on which inliningTarget the
            // caller passes.
            int state_0 = this.state_0_.get(inliningTarget);
            if ((state_0 & 0b10101011111) != 0 /* is-active PyObjectSizeNode.TruffleString(Object, CodePointLengthNode) || PyObjectSizeNode.List(PList) || PyObjectSizeNode.PTuple(PTuple) || PyObjectSizeNode.Dict(PDict, HashingStorageLen) || PyObjectSizeNode.Set(PSet, GetPythonObjectClassNode, HashingStorageLen) || PyObjectSizeNode.PString(PString, GetPythonObjectClassNode, StringLenNode) || PyObjectSizeNode.PBytes(PBytesLike, GetPythonObjectClassNode) || PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
                if ((state_0 & 0b1) != 0 /* is-active PyObjectSizeNode.TruffleString(Object, CodePointLengthNode) */ && obj instanceof TruffleString) {
                    TruffleString s0_ = (TruffleString) obj;
                    // Reads the child from the host's reference slot, which stays null until
                    // executeAndSpecialize has set it.
                    CodePointLengthNode codePointLengthNode__ = this.truffleString_codePointLengthNode_.get(inliningTarget);
                    if (codePointLengthNode__ != null) {
                        return doTruffleString(s0_, codePointLengthNode__);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active PyObjectSizeNode.List(PList) */ && obj instanceof PList) {
                    PList s1_ = (PList) obj;
                    if (PGuards.cannotBeOverriddenForImmutableType(s1_)) {
                        return doList(s1_);
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active PyObjectSizeNode.PTuple(PTuple) */ && obj instanceof PTuple) {
                    PTuple s2_ = (PTuple) obj;
                    if (PGuards.cannotBeOverriddenForImmutableType(s2_)) {
                        return doTuple(s2_);
                    }
                }
                if ((state_0 & 0b1000) != 0 /* is-active PyObjectSizeNode.Dict(PDict, HashingStorageLen) */ && obj instanceof PDict) {
                    PDict s3_ = (PDict) obj;
                    if (PGuards.cannotBeOverriddenForImmutableType(s3_)) {
                        // inliningTarget, not this, is handed to the do-methods, because the
                        // inline child nodes keep their data on the host.
                        return doDict(inliningTarget, s3_, this.hashingStorageLen);
                    }
                }
                if ((state_0 & 0b10000) != 0 /* is-active PyObjectSizeNode.Set(PSet, GetPythonObjectClassNode, HashingStorageLen) */ && obj instanceof PSet) {
                    PSet set = (PSet) obj;
                    if (PGuards.cannotBeOverridden(set, inliningTarget, this.getClass)) {
                        return doSet(inliningTarget, set, this.getClass, this.hashingStorageLen);
                    }
                }
                if ((state_0 & 0b1000000) != 0 /* is-active PyObjectSizeNode.PString(PString, GetPythonObjectClassNode, StringLenNode) */ && obj instanceof PString) {
                    PString pString = (PString) obj;
                    StringLenNode lenNode__ = this.pString_lenNode_.get(inliningTarget);
                    if (lenNode__ != null && PGuards.cannotBeOverridden(pString, inliningTarget, this.getClass)) {
                        return doPString(inliningTarget, pString, this.getClass, lenNode__);
                    }
                }
                if ((state_0 & 0b100000000) != 0 /* is-active PyObjectSizeNode.PBytes(PBytesLike, GetPythonObjectClassNode) */ && obj instanceof PBytesLike) {
                    PBytesLike pBytes = (PBytesLike) obj;
                    if (PGuards.cannotBeOverridden(pBytes, inliningTarget, this.getClass)) {
                        return doPBytes(inliningTarget, pBytes, this.getClass);
                    }
                }
                if ((state_0 & 0b10000000000) != 0 /* is-active PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
                    PyObjectSizeGenericNode genericNode__ = this.fallback_genericNode_.get(inliningTarget);
                    if (genericNode__ != null && fallbackGuard_(state_0, inliningTarget, obj)) {
                        return doOthers((VirtualFrame) frameValue, obj, genericNode__);
                    }
                }
            }
            // Invalidate before executeAndSpecialize writes new bits into the host's
            // CompilationFinal state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, inliningTarget, obj);
        }

        /**
         * Int-returning entry for the inlined form; the checks match the outer execute, with field
         * handles used instead of direct fields.
         */
        @Override
        public int execute(Frame frameValue, Node inliningTarget, Object obj) {
            int state_0 = this.state_0_.get(inliningTarget);
            if ((state_0 & 0b10101011111) != 0 /* is-active PyObjectSizeNode.TruffleString(Object, CodePointLengthNode) || PyObjectSizeNode.List(PList) || PyObjectSizeNode.PTuple(PTuple) || PyObjectSizeNode.Dict(PDict, HashingStorageLen) || PyObjectSizeNode.Set(PSet, GetPythonObjectClassNode, HashingStorageLen) || PyObjectSizeNode.PString(PString, GetPythonObjectClassNode, StringLenNode) || PyObjectSizeNode.PBytes(PBytesLike, GetPythonObjectClassNode) || PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
                if ((state_0 & 0b1) != 0 /* is-active PyObjectSizeNode.TruffleString(Object, CodePointLengthNode) */ && obj instanceof TruffleString) {
                    TruffleString s0_ = (TruffleString) obj;
                    CodePointLengthNode codePointLengthNode__ = this.truffleString_codePointLengthNode_.get(inliningTarget);
                    if (codePointLengthNode__ != null) {
                        return doTruffleString(s0_, codePointLengthNode__);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active PyObjectSizeNode.List(PList) */ && obj instanceof PList) {
                    PList s1_ = (PList) obj;
                    if (PGuards.cannotBeOverriddenForImmutableType(s1_)) {
                        return doList(s1_);
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active PyObjectSizeNode.PTuple(PTuple) */ && obj instanceof PTuple) {
                    PTuple s2_ = (PTuple) obj;
                    if (PGuards.cannotBeOverriddenForImmutableType(s2_)) {
                        return doTuple(s2_);
                    }
                }
                if ((state_0 & 0b1000) != 0 /* is-active PyObjectSizeNode.Dict(PDict, HashingStorageLen) */ && obj instanceof PDict) {
                    PDict s3_ = (PDict) obj;
                    if (PGuards.cannotBeOverriddenForImmutableType(s3_)) {
                        return doDict(inliningTarget, s3_, this.hashingStorageLen);
                    }
                }
                if ((state_0 & 0b10000) != 0 /* is-active PyObjectSizeNode.Set(PSet, GetPythonObjectClassNode, HashingStorageLen) */ && obj instanceof PSet) {
                    PSet set = (PSet) obj;
                    if (PGuards.cannotBeOverridden(set, inliningTarget, this.getClass)) {
                        return doSet(inliningTarget, set, this.getClass, this.hashingStorageLen);
                    }
                }
                if ((state_0 & 0b1000000) != 0 /* is-active PyObjectSizeNode.PString(PString, GetPythonObjectClassNode, StringLenNode) */ && obj instanceof PString) {
                    PString pString = (PString) obj;
                    StringLenNode lenNode__ = this.pString_lenNode_.get(inliningTarget);
                    if (lenNode__ != null && PGuards.cannotBeOverridden(pString, inliningTarget, this.getClass)) {
                        // As in the outer class, both the host's length node and the class guard
                        // must succeed before doPString runs.
                        return doPString(inliningTarget, pString, this.getClass, lenNode__);
                    }
                }
                if ((state_0 & 0b100000000) != 0 /* is-active PyObjectSizeNode.PBytes(PBytesLike, GetPythonObjectClassNode) */ && obj instanceof PBytesLike) {
                    PBytesLike pBytes = (PBytesLike) obj;
                    if (PGuards.cannotBeOverridden(pBytes, inliningTarget, this.getClass)) {
                        return doPBytes(inliningTarget, pBytes, this.getClass);
                    }
                }
                if ((state_0 & 0b10000000000) != 0 /* is-active PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
                    PyObjectSizeGenericNode genericNode__ = this.fallback_genericNode_.get(inliningTarget);
                    if (genericNode__ != null && fallbackGuard_(state_0, inliningTarget, obj)) {
                        return doOthers((VirtualFrame) frameValue, obj, genericNode__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, inliningTarget, obj);
        }

        /**
         * Tuple overload for the inlined form; the mask 0b10000000100 again limits the check to
         * the tuple and generic flags.
         */
        @Override
        public int execute(Frame frameValue, Node inliningTarget, PTuple obj) {
            int state_0 = this.state_0_.get(inliningTarget);
            if ((state_0 & 0b10000000100) != 0 /* is-active PyObjectSizeNode.PTuple(PTuple) || PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
                if ((state_0 & 0b100) != 0 /* is-active PyObjectSizeNode.PTuple(PTuple) */) {
                    if (PGuards.cannotBeOverriddenForImmutableType(obj)) {
                        return doTuple(obj);
                    }
                }
                if ((state_0 & 0b10000000000) != 0 /* is-active PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */) {
                    PyObjectSizeGenericNode genericNode__ = this.fallback_genericNode_.get(inliningTarget);
                    if (genericNode__ != null && fallbackGuard_(state_0, inliningTarget, obj)) {
                        return doOthers((VirtualFrame) frameValue, obj, genericNode__);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, inliningTarget, obj);
        }

        /**
         * Mirrors the outer executeAndSpecialize. New children are inserted under inliningTarget,
         * because this object is not adoptable and cannot own children.
         */
        private int executeAndSpecialize(Frame frameValue, Node inliningTarget, Object obj) {
            int state_0 = this.state_0_.get(inliningTarget);
            if (obj instanceof TruffleString) {
                TruffleString s0_ = (TruffleString) obj;
                // The host adopts the new node, so it becomes part of the host's subtree.
                CodePointLengthNode codePointLengthNode__ = (CodePointLengthNode) inliningTarget.insert((CodePointLengthNode.create()));
                Objects.requireNonNull(codePointLengthNode__, "Specialization 'doTruffleString(TruffleString, CodePointLengthNode)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                // Stored into the host's slot after the fence and before the state update, in the
                // same order as in the outer class.
                this.truffleString_codePointLengthNode_.set(inliningTarget, codePointLengthNode__);
                state_0 = state_0 | 0b1 /* add-active PyObjectSizeNode.TruffleString(Object, CodePointLengthNode) */;
                this.state_0_.set(inliningTarget, state_0);
                return doTruffleString(s0_, codePointLengthNode__);
            }
            if (obj instanceof PList) {
                PList s1_ = (PList) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s1_)) {
                    state_0 = state_0 | 0b10 /* add-active PyObjectSizeNode.List(PList) */;
                    this.state_0_.set(inliningTarget, state_0);
                    return doList(s1_);
                }
            }
            if (obj instanceof PTuple) {
                PTuple s2_ = (PTuple) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s2_)) {
                    state_0 = state_0 | 0b100 /* add-active PyObjectSizeNode.PTuple(PTuple) */;
                    this.state_0_.set(inliningTarget, state_0);
                    return doTuple(s2_);
                }
            }
            if (obj instanceof PDict) {
                PDict s3_ = (PDict) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s3_)) {
                    state_0 = state_0 | 0b1000 /* add-active PyObjectSizeNode.Dict(PDict, HashingStorageLen) */;
                    this.state_0_.set(inliningTarget, state_0);
                    return doDict(inliningTarget, s3_, this.hashingStorageLen);
                }
            }
            if (obj instanceof PSet) {
                PSet set = (PSet) obj;
                // Marker bit 5 is written to the host's state together with the flags, whichever
                // later block stores state_0.
                if ((state_0 & 0b100000) == 0 /* is-not s4_set(PSet, Node) */) {
                    state_0 = state_0 | 0b100000 /* add-set PyObjectSizeNode.s4_ */;
                }
                if (PGuards.cannotBeOverridden(set, inliningTarget, this.getClass)) {
                    state_0 = state_0 | 0b10000 /* add-active PyObjectSizeNode.Set(PSet, GetPythonObjectClassNode, HashingStorageLen) */;
                    this.state_0_.set(inliningTarget, state_0);
                    return doSet(inliningTarget, set, this.getClass, this.hashingStorageLen);
                }
            }
            if (obj instanceof PString) {
                PString pString = (PString) obj;
                if ((state_0 & 0b10000000) == 0 /* is-not s5_set(PString, Node) */) {
                    state_0 = state_0 | 0b10000000 /* add-set PyObjectSizeNode.s5_ */;
                }
                if (PGuards.cannotBeOverridden(pString, inliningTarget, this.getClass)) {
                    // The length node is inserted under the host only after the guard passes.
                    StringLenNode lenNode__ = (StringLenNode) inliningTarget.insert((StringNodesFactory.StringLenNodeGen.create()));
                    Objects.requireNonNull(lenNode__, "Specialization 'doPString(Node, PString, GetPythonObjectClassNode, StringLenNode)' cache 'lenNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.pString_lenNode_.set(inliningTarget, lenNode__);
                    state_0 = state_0 | 0b1000000 /* add-active PyObjectSizeNode.PString(PString, GetPythonObjectClassNode, StringLenNode) */;
                    this.state_0_.set(inliningTarget, state_0);
                    return doPString(inliningTarget, pString, this.getClass, lenNode__);
                }
            }
            if (obj instanceof PBytesLike) {
                PBytesLike pBytes = (PBytesLike) obj;
                if ((state_0 & 0b1000000000) == 0 /* is-not s6_set(PBytesLike, Node) */) {
                    state_0 = state_0 | 0b1000000000 /* add-set PyObjectSizeNode.s6_ */;
                }
                if (PGuards.cannotBeOverridden(pBytes, inliningTarget, this.getClass)) {
                    state_0 = state_0 | 0b100000000 /* add-active PyObjectSizeNode.PBytes(PBytesLike, GetPythonObjectClassNode) */;
                    this.state_0_.set(inliningTarget, state_0);
                    return doPBytes(inliningTarget, pBytes, this.getClass);
                }
            }
            {
                // The final block is unconditional: every input not taken earlier gets a new
                // generic node under the host.
                PyObjectSizeGenericNode genericNode__ = (PyObjectSizeGenericNode) inliningTarget.insert((PyObjectSizeGenericNodeGen.create()));
                Objects.requireNonNull(genericNode__, "Specialization 'doOthers(VirtualFrame, Object, PyObjectSizeGenericNode)' cache 'genericNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.fallback_genericNode_.set(inliningTarget, genericNode__);
                state_0 = state_0 | 0b10000000000 /* add-active PyObjectSizeNode.Others(VirtualFrame, Object, PyObjectSizeGenericNode) */;
                this.state_0_.set(inliningTarget, state_0);
                return doOthers((VirtualFrame) frameValue, obj, genericNode__);
            }
        }

        /**
         * Not adoptable because this object is not part of the tree itself; all its data lives in
         * the host node.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }

    /**
     * Stateless variant. Each call checks every case in dispatch order with uncached helper nodes
     * and records nothing, so it never specializes and always reports MEGAMORPHIC.
     */
    @GeneratedBy(PyObjectSizeNode.class)
    @DenyReplace
    private static final class Uncached extends PyObjectSizeNode {

        @Override
        protected Object executeObject(Frame frameValue, Node inliningTarget, Object obj) {
            // If entered from compiled code this deoptimizes, so the uncached chain below runs
            // only in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            if (obj instanceof TruffleString) {
                TruffleString s0_ = (TruffleString) obj;
                // Every TruffleString is handled here with the uncached code-point length node,
                // with no guard.
                return PyObjectSizeNode.doTruffleString(s0_, CodePointLengthNode.getUncached());
            }
            if (obj instanceof PList) {
                PList s1_ = (PList) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s1_)) {
                    return PyObjectSizeNode.doList(s1_);
                }
            }
            if (obj instanceof PTuple) {
                PTuple s2_ = (PTuple) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s2_)) {
                    return PyObjectSizeNode.doTuple(s2_);
                }
            }
            if (obj instanceof PDict) {
                PDict s3_ = (PDict) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s3_)) {
                    // inliningTarget is passed through as given, since this instance owns no
                    // inline state of its own.
                    return PyObjectSizeNode.doDict(inliningTarget, s3_, HashingStorageNodesFactory.HashingStorageLenNodeGen.getUncached());
                }
            }
            if (obj instanceof PSet) {
                PSet set = (PSet) obj;
                // The uncached class lookup is repeated for both the guard and doSet on each call,
                // since nothing is cached between them.
                if (PGuards.cannotBeOverridden(set, inliningTarget, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached())) {
                    return PyObjectSizeNode.doSet(inliningTarget, set, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached(), HashingStorageNodesFactory.HashingStorageLenNodeGen.getUncached());
                }
            }
            if (obj instanceof PString) {
                PString pString = (PString) obj;
                if (PGuards.cannotBeOverridden(pString, inliningTarget, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached())) {
                    return PyObjectSizeNode.doPString(inliningTarget, pString, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached(), StringNodesFactory.StringLenNodeGen.getUncached());
                }
            }
            if (obj instanceof PBytesLike) {
                PBytesLike pBytes = (PBytesLike) obj;
                if (PGuards.cannotBeOverridden(pBytes, inliningTarget, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached())) {
                    return PyObjectSizeNode.doPBytes(inliningTarget, pBytes, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached());
                }
            }
            // Unconditional last case: any object not taken above, including lists, dicts or sets
            // whose guard fails, is measured by the uncached generic node.
            return PyObjectSizeNode.doOthers((VirtualFrame) frameValue, obj, PyObjectSizeGenericNodeGen.getUncached());
        }

        /**
         * Same chain as executeObject, but the int result is returned without boxing.
         */
        @Override
        public int execute(Frame frameValue, Node inliningTarget, Object obj) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            if (obj instanceof TruffleString) {
                TruffleString s0_ = (TruffleString) obj;
                return PyObjectSizeNode.doTruffleString(s0_, CodePointLengthNode.getUncached());
            }
            if (obj instanceof PList) {
                PList s1_ = (PList) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s1_)) {
                    return PyObjectSizeNode.doList(s1_);
                }
            }
            if (obj instanceof PTuple) {
                PTuple s2_ = (PTuple) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s2_)) {
                    return PyObjectSizeNode.doTuple(s2_);
                }
            }
            if (obj instanceof PDict) {
                PDict s3_ = (PDict) obj;
                if (PGuards.cannotBeOverriddenForImmutableType(s3_)) {
                    return PyObjectSizeNode.doDict(inliningTarget, s3_, HashingStorageNodesFactory.HashingStorageLenNodeGen.getUncached());
                }
            }
            if (obj instanceof PSet) {
                PSet set = (PSet) obj;
                if (PGuards.cannotBeOverridden(set, inliningTarget, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached())) {
                    return PyObjectSizeNode.doSet(inliningTarget, set, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached(), HashingStorageNodesFactory.HashingStorageLenNodeGen.getUncached());
                }
            }
            if (obj instanceof PString) {
                PString pString = (PString) obj;
                if (PGuards.cannotBeOverridden(pString, inliningTarget, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached())) {
                    return PyObjectSizeNode.doPString(inliningTarget, pString, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached(), StringNodesFactory.StringLenNodeGen.getUncached());
                }
            }
            if (obj instanceof PBytesLike) {
                PBytesLike pBytes = (PBytesLike) obj;
                if (PGuards.cannotBeOverridden(pBytes, inliningTarget, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached())) {
                    return PyObjectSizeNode.doPBytes(inliningTarget, pBytes, GetClassNodeGen.GetPythonObjectClassNodeGen.getUncached());
                }
            }
            return PyObjectSizeNode.doOthers((VirtualFrame) frameValue, obj, PyObjectSizeGenericNodeGen.getUncached());
        }

        /**
         * For a PTuple only the immutable-type guard is tested; a tuple that fails it goes
         * straight to the generic node.
         */
        @Override
        public int execute(Frame frameValue, Node inliningTarget, PTuple obj) {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            if (PGuards.cannotBeOverriddenForImmutableType(obj)) {
                return PyObjectSizeNode.doTuple(obj);
            }
            return PyObjectSizeNode.doOthers((VirtualFrame) frameValue, obj, PyObjectSizeGenericNodeGen.getUncached());
        }

        /**
         * Always MEGAMORPHIC, because this form handles every kind of input on every call without
         * narrowing down.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * The shared singleton must not be adopted into any tree, since one instance serves all
         * callers.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }

}
