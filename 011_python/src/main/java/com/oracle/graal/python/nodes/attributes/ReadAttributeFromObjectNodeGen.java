/*
 * Reads an attribute, named by a TruffleString key, from an object using one of three static
 * strategies on ReadAttributeFromObjectNode: one for PythonObject, one for
 * PythonAbstractNativeObject, and one for values PGuards classifies as neither. The cached node
 * keeps a bit set in state that records which strategies it has seen. The three execute methods
 * take fast paths guarded by those bits; otherwise they drop to the interpreter and call
 * executeAndSpecialize, which builds the cache node for the strategy, sets its bit and does the
 * read. Helper nodes for the first two strategies live in small child data nodes, with the
 * has-dict profile and the dictionary lookup packed into each data node's int state field. An
 * Uncached variant runs the same dispatch with shared uncached helpers and keeps no state.
 */
package com.oracle.graal.python.nodes.attributes;

import com.oracle.graal.python.builtins.objects.cext.PythonAbstractNativeObject;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes.HashingStorageGetItem;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory.HashingStorageGetItemNodeGen;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.object.GetDictIfExistsNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(ReadAttributeFromObjectNode.class)
@SuppressWarnings("unused")
public final class ReadAttributeFromObjectNodeGen extends ReadAttributeFromObjectNode {

    /**
     * Handle to readObjectAttribute_state_0_ in ReadObjectAttributeData; the lookup gives it
     * access to that private field, and the two inlined helpers below split its bits between them.
     */
    private static final InlineSupport.StateField OBJECT_ATTRIBUTE_STATE_UPDATER = InlineSupport.StateField.create(ReadObjectAttributeData.lookup_(), "readObjectAttribute_state_0_");
    /**
     * Has-dict profile stored in bits 0–1 of the per-cache state int, so it needs no field of its
     * own.
     */
    private static final InlinedConditionProfile INLINED_OBJECT_ATTRIBUTE_PROFILE_HAS_DICT = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, OBJECT_ATTRIBUTE_STATE_UPDATER.subUpdater(0, 2)));
    /**
     * Dictionary lookup stored in the next 9 bits (2 to 10) of the same int, plus six child fields
     * bound by name for its own nodes; these bits must not overlap the profile's bits 0–1.
     */
    private static final HashingStorageGetItem INLINED_OBJECT_ATTRIBUTE_GET_ITEM = HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageGetItem.class, OBJECT_ATTRIBUTE_STATE_UPDATER.subUpdater(2, 9), InlineSupport.ReferenceField.create(ReadObjectAttributeData.lookup_(), "readObjectAttribute_getItem__field1_", Node.class), InlineSupport.ReferenceField.create(ReadObjectAttributeData.lookup_(), "readObjectAttribute_getItem__field2_", Node.class), InlineSupport.ReferenceField.create(ReadObjectAttributeData.lookup_(), "readObjectAttribute_getItem__field3_", Node.class), InlineSupport.ReferenceField.create(ReadObjectAttributeData.lookup_(), "readObjectAttribute_getItem__field4_", Node.class), InlineSupport.ReferenceField.create(ReadObjectAttributeData.lookup_(), "readObjectAttribute_getItem__field5_", Node.class), InlineSupport.ReferenceField.create(ReadObjectAttributeData.lookup_(), "readObjectAttribute_getItem__field6_", Node.class)));
    private static final InlineSupport.StateField NATIVE_OBJECT_STATE_UPDATER = InlineSupport.StateField.create(ReadNativeObjectData.lookup_(), "readNativeObject_state_0_");
    /**
     * The native path has no profile, so its lookup starts at bit 0 and uses bits 0 to 8.
     */
    private static final HashingStorageGetItem INLINED_NATIVE_OBJECT_GET_ITEM = HashingStorageGetItemNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageGetItem.class, NATIVE_OBJECT_STATE_UPDATER.subUpdater(0, 9), InlineSupport.ReferenceField.create(ReadNativeObjectData.lookup_(), "readNativeObject_getItem__field1_", Node.class), InlineSupport.ReferenceField.create(ReadNativeObjectData.lookup_(), "readNativeObject_getItem__field2_", Node.class), InlineSupport.ReferenceField.create(ReadNativeObjectData.lookup_(), "readNativeObject_getItem__field3_", Node.class), InlineSupport.ReferenceField.create(ReadNativeObjectData.lookup_(), "readNativeObject_getItem__field4_", Node.class), InlineSupport.ReferenceField.create(ReadNativeObjectData.lookup_(), "readNativeObject_getItem__field5_", Node.class), InlineSupport.ReferenceField.create(ReadNativeObjectData.lookup_(), "readNativeObject_getItem__field6_", Node.class)));
    /**
     * Single shared instance handed out by getUncached.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit 0b1 marks the PythonObject path as cached, 0b10 the native path and 0b100 the
     * foreign-or-primitive path; zero means the node has never run, so every fast path falls
     * through. Because compiled code may treat this field as a constant, each change follows an
     * invalidation.
     */
    @CompilationFinal private int state;
    /**
     * Null until the PythonObject path is specialized, then set once with its children already in
     * place.
     */
    @Child private ReadObjectAttributeData objectAttributeCache;
    @Child private ReadNativeObjectData nativeObjectCache;

    private ReadAttributeFromObjectNodeGen() {
    }

    @Override
    @HostCompilerDirectives.InliningRoot
    public Object execute(Object object, TruffleString key) {
        int state_0 = state;
        // The bit alone is not enough: each branch also tests the value's class, checked in the
        // order PythonObject, native, neither.
        if (state_0 != 0) {
            if ((state_0 & 0b1) != 0 /* is-state_0 readObjectAttribute(PythonObject, TruffleString, Node, InlinedConditionProfile, GetDictIfExistsNode, ReadAttributeFromPythonObjectNode, HashingStorageGetItem) */ && object instanceof PythonObject) {
                PythonObject object1 = (PythonObject) object;
                ReadObjectAttributeData s1_ = objectAttributeCache;
                // A null cache does not use a missing child; the call falls through to
                // specialization.
                if (s1_ != null) {
                    return ReadAttributeFromObjectNode.readObjectAttribute(object1, key, s1_, INLINED_OBJECT_ATTRIBUTE_PROFILE_HAS_DICT, s1_.getDict, s1_.readAttributeFromPythonObjectNode, INLINED_OBJECT_ATTRIBUTE_GET_ITEM);
                }
            }
            if ((state_0 & 0b10) != 0 /* is-state_0 readNativeObject(PythonAbstractNativeObject, TruffleString, Node, GetDictIfExistsNode, HashingStorageGetItem) */ && object instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject object1 = (PythonAbstractNativeObject) object;
                ReadNativeObjectData s2_ = nativeObjectCache;
                if (s2_ != null) {
                    return ReadAttributeFromObjectNode.readNativeObject(object1, key, s2_, s2_.getDict, INLINED_NATIVE_OBJECT_GET_ITEM);
                }
            }
            // This repeats the specialization guard, so only values that PGuards reports as
            // neither Python nor native objects take this path.
            if ((state_0 & 0b100) != 0 /* is-state_0 readForeignOrPrimitive(Object, TruffleString) */ && !(PGuards.isPythonObject(object)) && !(PGuards.isNativeObject(object))) {
                return ReadAttributeFromObjectNode.readForeignOrPrimitive(object, key);
            }
        }
        // No cached path fits: invalidate compiled code built on the current state, then
        // specialize in the interpreter.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(object, key);
    }

    @Override
    @HostCompilerDirectives.InliningRoot
    public Object execute(PythonAbstractNativeObject object, TruffleString key) {
        int state_0 = state;
        // Mask 0b110 skips the PythonObject bit. For example, state 0b001 gives 0b001 & 0b110 = 0,
        // so the call goes straight to specialization, which adds 0b10.
        if ((state_0 & 0b110) != 0 /* is-state_0 readNativeObject(PythonAbstractNativeObject, TruffleString, Node, GetDictIfExistsNode, HashingStorageGetItem) || readForeignOrPrimitive(PythonAbstractNativeObject, TruffleString) */) {
            if ((state_0 & 0b10) != 0 /* is-state_0 readNativeObject(PythonAbstractNativeObject, TruffleString, Node, GetDictIfExistsNode, HashingStorageGetItem) */) {
                ReadNativeObjectData s2_ = nativeObjectCache;
                if (s2_ != null) {
                    return ReadAttributeFromObjectNode.readNativeObject(object, key, s2_, s2_.getDict, INLINED_NATIVE_OBJECT_GET_ITEM);
                }
            }
            // Same guard as the general overload: the branch is taken only when PGuards classifies
            // the value as neither Python nor native.
            if ((state_0 & 0b100) != 0 /* is-state_0 readForeignOrPrimitive(PythonAbstractNativeObject, TruffleString) */ && !(PGuards.isPythonObject(object)) && !(PGuards.isNativeObject(object))) {
                return ReadAttributeFromObjectNode.readForeignOrPrimitive(object, key);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(object, key);
    }

    @Override
    @HostCompilerDirectives.InliningRoot
    public Object execute(PythonObject object, TruffleString key) {
        int state_0 = state;
        // Mask 0b101 covers the PythonObject and the neither path, the only two this overload
        // lists.
        if ((state_0 & 0b101) != 0 /* is-state_0 readObjectAttribute(PythonObject, TruffleString, Node, InlinedConditionProfile, GetDictIfExistsNode, ReadAttributeFromPythonObjectNode, HashingStorageGetItem) || readForeignOrPrimitive(PythonObject, TruffleString) */) {
            if ((state_0 & 0b1) != 0 /* is-state_0 readObjectAttribute(PythonObject, TruffleString, Node, InlinedConditionProfile, GetDictIfExistsNode, ReadAttributeFromPythonObjectNode, HashingStorageGetItem) */) {
                ReadObjectAttributeData s1_ = objectAttributeCache;
                if (s1_ != null) {
                    return ReadAttributeFromObjectNode.readObjectAttribute(object, key, s1_, INLINED_OBJECT_ATTRIBUTE_PROFILE_HAS_DICT, s1_.getDict, s1_.readAttributeFromPythonObjectNode, INLINED_OBJECT_ATTRIBUTE_GET_ITEM);
                }
            }
            if ((state_0 & 0b100) != 0 /* is-state_0 readForeignOrPrimitive(PythonObject, TruffleString) */ && !(PGuards.isPythonObject(object)) && !(PGuards.isNativeObject(object))) {
                return ReadAttributeFromObjectNode.readForeignOrPrimitive(object, key);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(object, key);
    }

    /**
     * Runs in the interpreter. The first class test that matches picks the path, ORs its bit into
     * state and reads with fresh helpers. Bits are only added, so paths cached earlier stay
     * active.
     */
    private Object executeAndSpecialize(Object object, TruffleString key) {
        int state_0 = state;
        int oldState = state_0;
        try {
            if (object instanceof PythonObject) {
                PythonObject object1 = (PythonObject) object;
                ReadObjectAttributeData s1_;
                // insert adopts the data node as a child of this node, so it has a parent before
                // it or its helpers run.
                s1_ = insert(new ReadObjectAttributeData());
                Node node__ = (s1_);
                // The data node adopts the helper, which the fast path later reads through
                // s1_.getDict.
                GetDictIfExistsNode getDict = (GetDictIfExistsNode) s1_.insert((GetDictIfExistsNode.create()));
                // A null helper could not be told apart from an unset cache slot, so the code
                // fails at once.
                Objects.requireNonNull(getDict, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s1_.getDict = getDict;
                ReadAttributeFromPythonObjectNode readAttributeFromPythonObjectNode = (ReadAttributeFromPythonObjectNode) s1_.insert((ReadAttributeFromPythonObjectNode.create()));
                Objects.requireNonNull(readAttributeFromPythonObjectNode, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s1_.readAttributeFromPythonObjectNode = readAttributeFromPythonObjectNode;
                // The fence orders the child writes before the cache reference is stored, so a
                // thread that sees objectAttributeCache also sees its helpers set.
                VarHandle.storeStoreFence();
                objectAttributeCache = s1_;
                state_0 = state_0 | 0b1 /* add-state_0 readObjectAttribute(PythonObject, TruffleString, Node, InlinedConditionProfile, GetDictIfExistsNode, ReadAttributeFromPythonObjectNode, HashingStorageGetItem) */;
                // State is written after the cache, so a set bit normally means the cache is
                // already stored; the fast path still checks for null.
                state = state_0;
                // node__ is the data node, passed as the target the inlined profile and lookup use
                // to reach their fields in s1_.
                return ReadAttributeFromObjectNode.readObjectAttribute(object1, key, node__, INLINED_OBJECT_ATTRIBUTE_PROFILE_HAS_DICT, getDict, readAttributeFromPythonObjectNode, INLINED_OBJECT_ATTRIBUTE_GET_ITEM);
            }
            if (object instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject object1 = (PythonAbstractNativeObject) object;
                ReadNativeObjectData s2_;
                // Same steps as the PythonObject path, but with one helper and no profile.
                s2_ = insert(new ReadNativeObjectData());
                Node node1_ = (s2_);
                GetDictIfExistsNode getDict = (GetDictIfExistsNode) s2_.insert((GetDictIfExistsNode.create()));
                Objects.requireNonNull(getDict, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. " + "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                s2_.getDict = getDict;
                // Orders the getDict write before the cache reference is stored, as above.
                VarHandle.storeStoreFence();
                nativeObjectCache = s2_;
                state_0 = state_0 | 0b10 /* add-state_0 readNativeObject(PythonAbstractNativeObject, TruffleString, Node, GetDictIfExistsNode, HashingStorageGetItem) */;
                state = state_0;
                return ReadAttributeFromObjectNode.readNativeObject(object1, key, node1_, getDict, INLINED_NATIVE_OBJECT_GET_ITEM);
            }
            // Reached only if PGuards reports a Python or native object whose class matched
            // neither test above; no path applies, so it throws and leaves state unchanged.
            if ((PGuards.isPythonObject(object)) || (PGuards.isNativeObject(object))) {
                throw newUnsupportedSpecializationException(this, object, key);
            }
            {
                // This path needs no cached helpers, so only the bit is set.
                state_0 = state_0 | 0b100 /* add-state_0 readForeignOrPrimitive(Object, TruffleString) */;
                state = state_0;
                return ReadAttributeFromObjectNode.readForeignOrPrimitive(object, key);
            }
        } finally {
            // Moving from state 0 to a first path is not polymorphism, so a report is made only
            // when an already specialized node gains a path.
            if (oldState != 0) {
                checkForPolymorphicSpecialize(oldState);
            }
        }
    }

    /**
     * XOR of the old and new state: for example, oldState 0b1 and a new state 0b11 give 0b10,
     * which is non-zero, so the node is reported as polymorphic. The throwing branch leaves state
     * unchanged, giving 0 and no report.
     */
    private void checkForPolymorphicSpecialize(int oldState) {
        int currentState = state;
        int newState = currentState;
        int updated = oldState ^ newState;
        if (updated != 0) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Behind a TruffleBoundary, so building the exception stays out of compiled fast paths; the
     * node and both arguments go into the exception.
     */
    @CompilerDirectives.TruffleBoundary
    private static UnsupportedSpecializationException newUnsupportedSpecializationException(Node node__, Object object, Object key) {
        return new UnsupportedSpecializationException(node__, null, object, key);
    }

    @NeverDefault
    public static ReadAttributeFromObjectNode create() {
        return new ReadAttributeFromObjectNodeGen();
    }

    @NeverDefault
    public static ReadAttributeFromObjectNode getUncached() {
        return UNCACHED;
    }

    /**
     * Cache for the PythonObject path. It cannot be replaced in the tree, since the static inlined
     * helpers reach its fields through handles made for this class.
     */
    @GeneratedBy(ReadAttributeFromObjectNode.class)
    @SuppressWarnings("unused")
    @DenyReplace
    private static final class ReadObjectAttributeData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Holds the profile in bits 0–1 and the lookup in bits 2–10; it is reached only through
         * OBJECT_ATTRIBUTE_STATE_UPDATER.
         */
        @CompilationFinal @UnsafeAccessedField private int readObjectAttribute_state_0_;
        @Child GetDictIfExistsNode getDict;
        @Child ReadAttributeFromPythonObjectNode readAttributeFromPythonObjectNode;
        /**
         * Six slots for the inlined lookup's nodes, bound by these exact names in
         * INLINED_OBJECT_ATTRIBUTE_GET_ITEM; a renamed field breaks that binding when the outer
         * class initializes.
         */
        @Child @UnsafeAccessedField private Node readObjectAttribute_getItem__field1_;
        @Child @UnsafeAccessedField private Node readObjectAttribute_getItem__field2_;
        @Child @UnsafeAccessedField private Node readObjectAttribute_getItem__field3_;
        @Child @UnsafeAccessedField private Node readObjectAttribute_getItem__field4_;
        @Child @UnsafeAccessedField private Node readObjectAttribute_getItem__field5_;
        @Child @UnsafeAccessedField private Node readObjectAttribute_getItem__field6_;

        ReadObjectAttributeData() {
        }

        /**
         * Lookup with private access to this class, used by the outer class's static field
         * handles.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

    }

    /**
     * Cache for the native path; like ReadObjectAttributeData, it cannot be replaced, because the
     * outer class's handles point into it.
     */
    @GeneratedBy(ReadAttributeFromObjectNode.class)
    @SuppressWarnings("unused")
    @DenyReplace
    private static final class ReadNativeObjectData extends Node implements DSLSupport.SpecializationDataNode {

        /**
         * Holds only the lookup's bits 0–8, reached through NATIVE_OBJECT_STATE_UPDATER.
         */
        @CompilationFinal @UnsafeAccessedField private int readNativeObject_state_0_;
        @Child GetDictIfExistsNode getDict;
        /**
         * Six slots for the inlined lookup's nodes, bound by these names in
         * INLINED_NATIVE_OBJECT_GET_ITEM.
         */
        @Child @UnsafeAccessedField private Node readNativeObject_getItem__field1_;
        @Child @UnsafeAccessedField private Node readNativeObject_getItem__field2_;
        @Child @UnsafeAccessedField private Node readNativeObject_getItem__field3_;
        @Child @UnsafeAccessedField private Node readNativeObject_getItem__field4_;
        @Child @UnsafeAccessedField private Node readNativeObject_getItem__field5_;
        @Child @UnsafeAccessedField private Node readNativeObject_getItem__field6_;

        ReadNativeObjectData() {
        }

        /**
         * Gives the outer class's field handles private access to this class.
         */
        private static MethodHandles.Lookup lookup_() {
            return MethodHandles.lookup();
        }

    }

    /**
     * Stateless variant: every call sits behind a TruffleBoundary and takes each helper's uncached
     * instance. It passes itself where the cached node passes its data node.
     */
    @GeneratedBy(ReadAttributeFromObjectNode.class)
    @DenyReplace
    private static final class Uncached extends ReadAttributeFromObjectNode implements UnadoptableNode {

        @Override
        @CompilerDirectives.TruffleBoundary
        public Object execute(Object object, TruffleString key) {
            // Same test order as executeAndSpecialize, so a value takes the same path here as in
            // the cached node and reaches the same exception at the end.
            if (object instanceof PythonObject) {
                PythonObject object1 = (PythonObject) object;
                return ReadAttributeFromObjectNode.readObjectAttribute(object1, key, this, InlinedConditionProfile.getUncached(), GetDictIfExistsNode.getUncached(), ReadAttributeFromPythonObjectNode.getUncached(), HashingStorageGetItemNodeGen.getUncached());
            }
            if (object instanceof PythonAbstractNativeObject) {
                PythonAbstractNativeObject object1 = (PythonAbstractNativeObject) object;
                return ReadAttributeFromObjectNode.readNativeObject(object1, key, this, GetDictIfExistsNode.getUncached(), HashingStorageGetItemNodeGen.getUncached());
            }
            if (!(PGuards.isPythonObject(object)) && !(PGuards.isNativeObject(object))) {
                return ReadAttributeFromObjectNode.readForeignOrPrimitive(object, key);
            }
            throw newUnsupportedSpecializationException(this, object, key);
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public Object execute(PythonAbstractNativeObject object, TruffleString key) {
            // No class test is needed: the parameter type already selects the native path.
            return ReadAttributeFromObjectNode.readNativeObject(object, key, this, GetDictIfExistsNode.getUncached(), HashingStorageGetItemNodeGen.getUncached());
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        public Object execute(PythonObject object, TruffleString key) {
            // Likewise, the static type selects the PythonObject path, with an uncached profile in
            // place of the inlined one.
            return ReadAttributeFromObjectNode.readObjectAttribute(object, key, this, InlinedConditionProfile.getUncached(), GetDictIfExistsNode.getUncached(), ReadAttributeFromPythonObjectNode.getUncached(), HashingStorageGetItemNodeGen.getUncached());
        }
    }
}
