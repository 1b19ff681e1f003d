/*
 * Binds the struct pack and unpack nodes of StructNodes to concrete Truffle specialization logic,
 * so each call site keeps only the code paths it has actually seen. GetLongNodeGen stores the
 * state of its inlined helper nodes in its own fields and forwards every call to the inherited get
 * method. PackValueNodeGen and UnpackValueNodeGen each keep a bit set, state_0_, of active
 * specializations. Their execute methods try the active ones in a fixed order and fall back to
 * executeAndSpecialize on a miss, which adds or widens a specialization and then runs it. Cache
 * entries are keyed by the NumericSupport chosen for the alignment, and for unpacking also by the
 * code's byte count, and are published with compare-and-set so concurrent specializing threads do
 * not lose entries.
 */
package com.oracle.graal.python.enterprise.builtins.objects.struct;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.floats.PFloat;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructNodes.GetLongNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructNodes.PackValueNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructNodes.StructBaseNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructNodes.UnpackValueNode;
import com.oracle.graal.python.lib.CanBeDoubleNode;
import com.oracle.graal.python.lib.CanBeDoubleNodeGen;
import com.oracle.graal.python.lib.PyFloatAsDoubleNode;
import com.oracle.graal.python.lib.PyFloatAsDoubleNodeGen;
import com.oracle.graal.python.lib.PyIndexCheckNode;
import com.oracle.graal.python.lib.PyIndexCheckNodeGen;
import com.oracle.graal.python.lib.PyLongAsLongNode;
import com.oracle.graal.python.lib.PyLongAsLongNodeGen;
import com.oracle.graal.python.lib.PyLongCheckNode;
import com.oracle.graal.python.lib.PyLongCheckNodeGen;
import com.oracle.graal.python.lib.PyNumberIndexNode;
import com.oracle.graal.python.lib.PyNumberIndexNodeGen;
import com.oracle.graal.python.lib.PyObjectIsTrueNode;
import com.oracle.graal.python.lib.PyObjectIsTrueNodeGen;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles.IsBuiltinObjectProfile;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaBigIntegerNode;
import com.oracle.graal.python.nodes.util.CastToJavaBigIntegerNodeGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.util.NumericSupport;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.PrimitiveValueProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds no state of its own: it groups the three node classes and the buffer library factory they
 * share, and callers obtain nodes only through each nested class's static create method.
 */
@GeneratedBy(StructNodes.class)
public final class StructNodesFactory {

    /**
     * Resolved once for the whole class and used in two ways: create(bytesObj) builds a library
     * specialized to one bytes object's type, createDispatched(2) builds one that dispatches over
     * up to two receiver types, and getUncached(bytesObj) is the slow-path form used when caching
     * is abandoned.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * Has exactly one execution path, so it tracks no active-specialization bits. Its only state
     * belongs to the five helper nodes inlined into it, which live in the int and Node fields
     * below instead of in separate child nodes.
     */
    @GeneratedBy(StructNodes.GetLongNode.class)
    public static final class GetLongNodeGen extends GetLongNode {

        /**
         * state_0_ is split into bit slices for the error profile, the index check and the long
         * check, while state_1_ holds the slices of the two remaining helpers. Both updaters use
         * this class's lookup so the helpers can update the private fields.
         */
        private static final StateField STATE_0_GetLongNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
        private static final StateField STATE_1_GetLongNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_1_");

        /**
         * Each inlined helper is a shared static object that reads and writes its state through
         * the InlineTarget it was built with, so one instance serves every GetLongNodeGen. Its
         * per-node data comes from the inliningTarget passed at call time. The error profile owns
         * bits 0 to 19 of state_0_, 20 bits in total.
         */
        private static final IsBuiltinObjectProfile INLINED_ERROR_PROFILE_ = IsBuiltinObjectProfileNodeGen.inline(InlineTarget.create(IsBuiltinObjectProfile.class, STATE_0_GetLongNode_UPDATER.subUpdater(0, 20), ReferenceField.create(MethodHandles.lookup(), "errorProfile__field1_", Node.class)));
        /**
         * The index check takes the next 7 bits of state_0_, bits 20 to 26, directly after the
         * error profile's slice, so the two never overlap.
         */
        private static final PyIndexCheckNode INLINED_INDEX_CHECK_NODE_ = PyIndexCheckNodeGen.inline(InlineTarget.create(PyIndexCheckNode.class, STATE_0_GetLongNode_UPDATER.subUpdater(20, 7), ReferenceField.create(MethodHandles.lookup(), "indexCheckNode__field1_", Node.class)));
        /**
         * The long check takes bits 27 to 31, the last 5 bits of state_0_, which makes that int
         * fully used and is why the next two helpers move to state_1_.
         */
        private static final PyLongCheckNode INLINED_PY_LONG_CHECK_NODE_ = PyLongCheckNodeGen.inline(InlineTarget.create(PyLongCheckNode.class, STATE_0_GetLongNode_UPDATER.subUpdater(27, 5), ReferenceField.create(MethodHandles.lookup(), "pyLongCheckNode__field1_", Node.class)));
        /**
         * The index conversion needs 6 state bits, bits 0 to 5 of state_1_, and five child Node
         * slots, indexNode__field1_ through indexNode__field5_, all declared in this class.
         */
        private static final PyNumberIndexNode INLINED_INDEX_NODE_ = PyNumberIndexNodeGen.inline(InlineTarget.create(PyNumberIndexNode.class, STATE_1_GetLongNode_UPDATER.subUpdater(0, 6), ReferenceField.create(MethodHandles.lookup(), "indexNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "indexNode__field2_", Node.class), ReferenceField.create(MethodHandles.lookup(), "indexNode__field3_", Node.class), ReferenceField.create(MethodHandles.lookup(), "indexNode__field4_", Node.class), ReferenceField.create(MethodHandles.lookup(), "indexNode__field5_", Node.class)));
        /**
         * The long conversion uses bits 6 to 12 of state_1_ and two child slots. Changing the bit
         * widths or ordering here without changing every other slice would make helpers overwrite
         * each other's profiling state.
         */
        private static final PyLongAsLongNode INLINED_PY_LONG_AS_LONG_NODE_ = PyLongAsLongNodeGen.inline(InlineTarget.create(PyLongAsLongNode.class, STATE_1_GetLongNode_UPDATER.subUpdater(6, 7), ReferenceField.create(MethodHandles.lookup(), "pyLongAsLongNode__field1_", Node.class), ReferenceField.create(MethodHandles.lookup(), "pyLongAsLongNode__field2_", Node.class)));

        /**
         * Both state words are CompilationFinal, so compiled code treats their current values as
         * constants. The helpers change them only through the StateField updaters, which is what
         * UnsafeAccessedField marks.
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @CompilationFinal @UnsafeAccessedField private int state_1_;
        /**
         * These Child fields are storage slots for nodes that the inlined helpers create on
         * demand. They are Child so that Truffle adopts whatever the helpers put there into this
         * node's tree.
         */
        @Child @UnsafeAccessedField private Node errorProfile__field1_;
        @Child @UnsafeAccessedField private Node indexCheckNode__field1_;
        @Child @UnsafeAccessedField private Node pyLongCheckNode__field1_;
        @Child @UnsafeAccessedField private Node indexNode__field1_;
        @Child @UnsafeAccessedField private Node indexNode__field2_;
        @Child @UnsafeAccessedField private Node indexNode__field3_;
        @Child @UnsafeAccessedField private Node indexNode__field4_;
        @Child @UnsafeAccessedField private Node indexNode__field5_;
        @Child @UnsafeAccessedField private Node pyLongAsLongNode__field1_;
        @Child @UnsafeAccessedField private Node pyLongAsLongNode__field2_;

        /**
         * Private so that instances come only from create(), which is marked NeverDefault and so
         * never yields null to callers.
         */
        private GetLongNodeGen() {
        }

        /**
         * Passes this node as the inliningTarget so each shared inlined helper finds its state in
         * this instance's fields, then returns whatever the inherited get method computes from the
         * object and byte order.
         */
        @Override
        public long execute(VirtualFrame frame, Object object, boolean littleEndian) {
            Node inliningTarget = this;
            return get(frame, object, littleEndian, inliningTarget, INLINED_ERROR_PROFILE_, INLINED_INDEX_CHECK_NODE_, INLINED_PY_LONG_CHECK_NODE_, INLINED_INDEX_NODE_, INLINED_PY_LONG_AS_LONG_NODE_);
        }

        /**
         * Always reports MONOMORPHIC because the class has a single code path. Any polymorphism
         * lives inside the inlined helpers and is not reflected here.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        @NeverDefault
        public static GetLongNode create() {
            return new GetLongNodeGen();
        }

    }

    /**
     * Packs one Python value into a byte array according to a format code and alignment, choosing
     * among ten specializations by the value's Java type and the kind of format. Specialized
     * caches are tried first, and a generic object path serves anything left over.
     */
    @GeneratedBy(StructNodes.PackValueNode.class)
    public static final class PackValueNodeGen extends PackValueNode {

        /**
         * These updaters point into the data classes rather than into this node, because the
         * inlined helpers for packPInt, packObjectCached and packObject keep their state inside
         * each cache entry. Each entry is a separate Node and serves as that helper's
         * inliningTarget.
         */
        private static final StateField PACK_P_INT__PACK_VALUE_NODE_PACK_P_INT_STATE_0_UPDATER = StateField.create(PackPIntData.lookup_(), "packPInt_state_0_");
        private static final StateField PACK_OBJECT_CACHED__PACK_VALUE_NODE_PACK_OBJECT_CACHED_STATE_0_UPDATER = StateField.create(PackObjectCachedData.lookup_(), "packObjectCached_state_0_");
        private static final StateField PACK_OBJECT_CACHED__PACK_VALUE_NODE_PACK_OBJECT_CACHED_STATE_1_UPDATER = StateField.create(PackObjectCachedData.lookup_(), "packObjectCached_state_1_");
        private static final StateField PACK_OBJECT_CACHED__PACK_VALUE_NODE_PACK_OBJECT_CACHED_STATE_2_UPDATER = StateField.create(PackObjectCachedData.lookup_(), "packObjectCached_state_2_");
        private static final StateField PACK_OBJECT__PACK_VALUE_NODE_PACK_OBJECT_STATE_0_UPDATER = StateField.create(PackObjectData.lookup_(), "packObject_state_0_");
        private static final StateField PACK_OBJECT__PACK_VALUE_NODE_PACK_OBJECT_STATE_1_UPDATER = StateField.create(PackObjectData.lookup_(), "packObject_state_1_");
        private static final StateField PACK_OBJECT__PACK_VALUE_NODE_PACK_OBJECT_STATE_2_UPDATER = StateField.create(PackObjectData.lookup_(), "packObject_state_2_");

        /**
         * Bit layout: 0b1 packLong, 0b10 packInt, 0b100 packPInt, 0b1000 packFloat, 0b10000
         * packPFloat, 0b100000 packBoolean, 0b1000000 cached packBytes, 0b10000000 uncached
         * packBytes, 0b100000000 packObjectCached, 0b1000000000 generic packObject. A bit is set
         * only after its cache data has been published.
         */
        @CompilationFinal private int state_0_;

        /**
         * Each of these fields heads a singly linked list of cache entries, newest first. The
         * lists are replaced only by compare-and-set through the ReferenceField updaters below,
         * never by mutating an entry.
         */
        @CompilationFinal @UnsafeAccessedField private PackLongData packLong_cache;
        @CompilationFinal @UnsafeAccessedField private PackIntData packInt_cache;
        @Child @UnsafeAccessedField private PackPIntData packPInt_cache;
        @CompilationFinal @UnsafeAccessedField private PackFloatData packFloat_cache;
        @CompilationFinal @UnsafeAccessedField private PackPFloatData packPFloat_cache;
        @Child @UnsafeAccessedField private PackBytes0Data packBytes0_cache;
        /**
         * Set only when packBytes switches to its uncached form. execute treats a null value as
         * not yet initialized even if the state bit is visible, which guards against reading the
         * bit before the field.
         */
        @CompilationFinal private PrimitiveValueProfile packBytes1_formatProfile_;
        @Child @UnsafeAccessedField private PackObjectCachedData packObjectCached_cache;
        /**
         * Holds at most one entry and is written once with a plain store preceded by a store-store
         * fence, so it needs no compare-and-set updater, unlike the other caches.
         */
        @Child private PackObjectData packObject_cache;

        /**
         * Give atomic getVolatile and compareAndSet access to the cache-head fields. That access
         * is what lets two threads specializing the same node at once each keep a consistent list.
         */
        static final ReferenceField<PackLongData> PACK_LONG_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "packLong_cache", PackLongData.class);
        static final ReferenceField<PackIntData> PACK_INT_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "packInt_cache", PackIntData.class);
        static final ReferenceField<PackPIntData> PACK_P_INT_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "packPInt_cache", PackPIntData.class);
        static final ReferenceField<PackFloatData> PACK_FLOAT_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "packFloat_cache", PackFloatData.class);
        static final ReferenceField<PackPFloatData> PACK_P_FLOAT_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "packPFloat_cache", PackPFloatData.class);
        static final ReferenceField<PackBytes0Data> PACK_BYTES0_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "packBytes0_cache", PackBytes0Data.class);
        static final ReferenceField<PackObjectCachedData> PACK_OBJECT_CACHED_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "packObjectCached_cache", PackObjectCachedData.class);

        /**
         * The big-integer conversion used by packPInt keeps its 10 state bits and its one child
         * slot in PackPIntData. Each list entry therefore carries its own conversion profile.
         */
        private static final CastToJavaBigIntegerNode INLINED_PACK_P_INT_TO_JAVA_BIG_INTEGER_NODE_ = CastToJavaBigIntegerNodeGen.inline(InlineTarget.create(CastToJavaBigIntegerNode.class, PACK_P_INT__PACK_VALUE_NODE_PACK_P_INT_STATE_0_UPDATER.subUpdater(0, 10), ReferenceField.create(PackPIntData.lookup_(), "packPInt_toJavaBigIntegerNode__field1_", Node.class)));
        /**
         * The five helpers of packObjectCached share PackObjectCachedData's three state words:
         * big-integer conversion in bits 0 to 9, can-be-double check in bits 10 to 16 and double
         * conversion in bits 17 to 23 of state word 0.
         */
        private static final CastToJavaBigIntegerNode INLINED_PACK_OBJECT_CACHED_TO_JAVA_BIG_INTEGER_NODE_ = CastToJavaBigIntegerNodeGen.inline(InlineTarget.create(CastToJavaBigIntegerNode.class, PACK_OBJECT_CACHED__PACK_VALUE_NODE_PACK_OBJECT_CACHED_STATE_0_UPDATER.subUpdater(0, 10), ReferenceField.create(PackObjectCachedData.lookup_(), "packObjectCached_toJavaBigIntegerNode__field1_", Node.class)));
        private static final CanBeDoubleNode INLINED_PACK_OBJECT_CACHED_CAN_BE_DOUBLE_NODE_ = CanBeDoubleNodeGen.inline(InlineTarget.create(CanBeDoubleNode.class, PACK_OBJECT_CACHED__PACK_VALUE_NODE_PACK_OBJECT_CACHED_STATE_0_UPDATER.subUpdater(10, 7), ReferenceField.create(PackObjectCachedData.lookup_(), "packObjectCached_canBeDoubleNode__field1_", Node.class)));
        private static final PyFloatAsDoubleNode INLINED_PACK_OBJECT_CACHED_AS_DOUBLE_NODE_ = PyFloatAsDoubleNodeGen.inline(InlineTarget.create(PyFloatAsDoubleNode.class, PACK_OBJECT_CACHED__PACK_VALUE_NODE_PACK_OBJECT_CACHED_STATE_0_UPDATER.subUpdater(17, 7), ReferenceField.create(PackObjectCachedData.lookup_(), "packObjectCached_asDoubleNode__field1_", Node.class), ReferenceField.create(PackObjectCachedData.lookup_(), "packObjectCached_asDoubleNode__field2_", Node.class)));
        /**
         * The truthiness helper needs more bits than remain free in state word 0, so it takes bits
         * 0 to 18 of word 1 plus bits 24 to 27 of word 0. It also takes one Object slot and four
         * Node slots in the entry.
         */
        private static final PyObjectIsTrueNode INLINED_PACK_OBJECT_CACHED_IS_TRUE_NODE_ = PyObjectIsTrueNodeGen.inline(InlineTarget.create(PyObjectIsTrueNode.class, PACK_OBJECT_CACHED__PACK_VALUE_NODE_PACK_OBJECT_CACHED_STATE_1_UPDATER.subUpdater(0, 19), PACK_OBJECT_CACHED__PACK_VALUE_NODE_PACK_OBJECT_CACHED_STATE_0_UPDATER.subUpdater(24, 4), ReferenceField.create(PackObjectCachedData.lookup_(), "packObjectCached_isTrueNode__field2_", Object.class), ReferenceField.create(PackObjectCachedData.lookup_(), "packObjectCached_isTrueNode__field3_", Node.class), ReferenceField.create(PackObjectCachedData.lookup_(), "packObjectCached_isTrueNode__field4_", Node.class), ReferenceField.create(PackObjectCachedData.lookup_(), "packObjectCached_isTrueNode__field5_", Node.class), ReferenceField.create(PackObjectCachedData.lookup_(), "packObjectCached_isTrueNode__field6_", Node.class)));
        /**
         * The error profile takes 20 bits, so it gets state word 2 to itself, starting at bit 0.
         */
        private static final IsBuiltinObjectProfile INLINED_PACK_OBJECT_CACHED_ERROR_PROFILE_ = IsBuiltinObjectProfileNodeGen.inline(InlineTarget.create(IsBuiltinObjectProfile.class, PACK_OBJECT_CACHED__PACK_VALUE_NODE_PACK_OBJECT_CACHED_STATE_2_UPDATER.subUpdater(0, 20), ReferenceField.create(PackObjectCachedData.lookup_(), "packObjectCached_errorProfile__field1_", Node.class)));
        /**
         * packObject repeats the exact slice layout of packObjectCached, but in PackObjectData's
         * own fields. The two generic variants never share profiling state.
         */
        private static final CastToJavaBigIntegerNode INLINED_PACK_OBJECT_TO_JAVA_BIG_INTEGER_NODE_ = CastToJavaBigIntegerNodeGen.inline(InlineTarget.create(CastToJavaBigIntegerNode.class, PACK_OBJECT__PACK_VALUE_NODE_PACK_OBJECT_STATE_0_UPDATER.subUpdater(0, 10), ReferenceField.create(PackObjectData.lookup_(), "packObject_toJavaBigIntegerNode__field1_", Node.class)));
        private static final CanBeDoubleNode INLINED_PACK_OBJECT_CAN_BE_DOUBLE_NODE_ = CanBeDoubleNodeGen.inline(InlineTarget.create(CanBeDoubleNode.class, PACK_OBJECT__PACK_VALUE_NODE_PACK_OBJECT_STATE_0_UPDATER.subUpdater(10, 7), ReferenceField.create(PackObjectData.lookup_(), "packObject_canBeDoubleNode__field1_", Node.class)));
        private static final PyFloatAsDoubleNode INLINED_PACK_OBJECT_AS_DOUBLE_NODE_ = PyFloatAsDoubleNodeGen.inline(InlineTarget.create(PyFloatAsDoubleNode.class, PACK_OBJECT__PACK_VALUE_NODE_PACK_OBJECT_STATE_0_UPDATER.subUpdater(17, 7), ReferenceField.create(PackObjectData.lookup_(), "packObject_asDoubleNode__field1_", Node.class), ReferenceField.create(PackObjectData.lookup_(), "packObject_asDoubleNode__field2_", Node.class)));
        private static final PyObjectIsTrueNode INLINED_PACK_OBJECT_IS_TRUE_NODE_ = PyObjectIsTrueNodeGen.inline(InlineTarget.create(PyObjectIsTrueNode.class, PACK_OBJECT__PACK_VALUE_NODE_PACK_OBJECT_STATE_1_UPDATER.subUpdater(0, 19), PACK_OBJECT__PACK_VALUE_NODE_PACK_OBJECT_STATE_0_UPDATER.subUpdater(24, 4), ReferenceField.create(PackObjectData.lookup_(), "packObject_isTrueNode__field2_", Object.class), ReferenceField.create(PackObjectData.lookup_(), "packObject_isTrueNode__field3_", Node.class), ReferenceField.create(PackObjectData.lookup_(), "packObject_isTrueNode__field4_", Node.class), ReferenceField.create(PackObjectData.lookup_(), "packObject_isTrueNode__field5_", Node.class), ReferenceField.create(PackObjectData.lookup_(), "packObject_isTrueNode__field6_", Node.class)));
        private static final IsBuiltinObjectProfile INLINED_PACK_OBJECT_ERROR_PROFILE_ = IsBuiltinObjectProfileNodeGen.inline(InlineTarget.create(IsBuiltinObjectProfile.class, PACK_OBJECT__PACK_VALUE_NODE_PACK_OBJECT_STATE_2_UPDATER.subUpdater(0, 20), ReferenceField.create(PackObjectData.lookup_(), "packObject_errorProfile__field1_", Node.class)));

        private PackValueNodeGen() {
        }

        /**
         * Fast path: reads the state word once, then tries each active specialization in
         * declaration order and returns after the first whose type and guards match. ExplodeLoop
         * unrolls the cache-list loops during compilation, which is sound only because every list
         * has a bounded length.
         */
        @ExplodeLoop
        @Override
        public void execute(VirtualFrame frame, FormatCode code, FormatAlignment alignment, Object object, byte[] outBuffer, int outputOffset) {
            // Taking a local copy means every bit test below sees the same snapshot, even if
            // another thread specializes this node in the meantime.
            int state_0 = state_0_;
            // Zero means nothing has been specialized yet, so every check is skipped and control
            // goes straight to executeAndSpecialize.
            if (state_0 != 0) {
                // A boxed Long matches only when the format is an integer code. A Long with a
                // float or bytes code falls through to the later checks and, failing those, to the
                // generic object paths.
                if ((state_0 & 0b1) != 0 /* is-active packLong(FormatCode, FormatAlignment, long, byte[], int, NumericSupport, ConditionProfile) */ && object instanceof Long) {
                    long longObj = (long) object;
                    if ((StructBaseNode.isFmtInteger(code))) {
                        // Walks at most three entries. Entries are compared by the identity of
                        // their NumericSupport with the one for the current alignment, so distinct
                        // alignments that map to the same NumericSupport share one entry.
                        for (PackLongData s0_ = this.packLong_cache; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                                packLong(code, alignment, longObj, outBuffer, outputOffset, s0_.numericSupport_, s0_.profileSigned_);
                                return;
                            }
                        }
                    }
                }
                // Same shape as the long path but for boxed Integer values. It has its own list
                // and its own signedness profile, so int and long sites profile independently.
                if ((state_0 & 0b10) != 0 /* is-active packInt(FormatCode, FormatAlignment, int, byte[], int, NumericSupport, ConditionProfile) */ && object instanceof Integer) {
                    int intObj = (int) object;
                    if ((StructBaseNode.isFmtInteger(code))) {
                        for (PackIntData s1_ = this.packInt_cache; s1_ != null; s1_ = s1_.next_) {
                            if (s1_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                                packInt(code, alignment, intObj, outBuffer, outputOffset, s1_.numericSupport_, s1_.profileSigned_);
                                return;
                            }
                        }
                    }
                }
                // PInt entries are Nodes, and the matching entry is passed as the inliningTarget.
                // The shared static big-integer conversion node then reads its state from that
                // entry and not from this node.
                if ((state_0 & 0b100) != 0 /* is-active packPInt(FormatCode, FormatAlignment, PInt, byte[], int, Node, NumericSupport, CastToJavaBigIntegerNode) */ && object instanceof PInt) {
                    PInt pIntObj = (PInt) object;
                    if ((StructBaseNode.isFmtInteger(code))) {
                        for (PackPIntData s2_ = this.packPInt_cache; s2_ != null; s2_ = s2_.next_) {
                            if (s2_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                                Node inliningTarget = s2_;
                                packPInt(code, alignment, pIntObj, outBuffer, outputOffset, inliningTarget, s2_.numericSupport_, INLINED_PACK_P_INT_TO_JAVA_BIG_INTEGER_NODE_);
                                return;
                            }
                        }
                    }
                }
                // Float paths key only on NumericSupport and carry no profile, so an entry is
                // nothing more than the NumericSupport it matched.
                if ((state_0 & 0b1000) != 0 /* is-active packFloat(FormatCode, FormatAlignment, double, byte[], int, NumericSupport) */ && object instanceof Double) {
                    double doubleObj = (double) object;
                    if ((StructBaseNode.isFmtFloat(code))) {
                        for (PackFloatData s3_ = this.packFloat_cache; s3_ != null; s3_ = s3_.next_) {
                            if (s3_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                                packFloat(code, alignment, doubleObj, outBuffer, outputOffset, s3_.numericSupport_);
                                return;
                            }
                        }
                    }
                }
                // Handles PFloat values the same way as boxed doubles, with a separate cache list
                // so each value type gets its own entries.
                if ((state_0 & 0b10000) != 0 /* is-active packPFloat(FormatCode, FormatAlignment, PFloat, byte[], int, NumericSupport) */ && object instanceof PFloat) {
                    PFloat pFloatObj = (PFloat) object;
                    if ((StructBaseNode.isFmtFloat(code))) {
                        for (PackPFloatData s4_ = this.packPFloat_cache; s4_ != null; s4_ = s4_.next_) {
                            if (s4_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                                packPFloat(code, alignment, pFloatObj, outBuffer, outputOffset, s4_.numericSupport_);
                                return;
                            }
                        }
                    }
                }
                // Needs no cache: the boolean path depends only on the format being a boolean
                // code.
                if ((state_0 & 0b100000) != 0 /* is-active packBoolean(FormatCode, FormatAlignment, boolean, byte[], int) */ && object instanceof Boolean) {
                    boolean booleanObj = (boolean) object;
                    if ((StructBaseNode.isFmtBoolean(code))) {
                        packBoolean(code, alignment, booleanObj, outBuffer, outputOffset);
                        return;
                    }
                }
                // 0b11000000 covers both the cached and the uncached packBytes bits. The
                // instanceof test is done once for both, and then each variant is tried in turn.
                if ((state_0 & 0b11000000) != 0 /* is-active packBytes(FormatCode, FormatAlignment, PBytesLike, byte[], int, PrimitiveValueProfile, PythonBufferAccessLibrary) */ && object instanceof PBytesLike) {
                    PBytesLike bytesObj = (PBytesLike) object;
                    if ((state_0 & 0b1000000) != 0 /* is-active packBytes(FormatCode, FormatAlignment, PBytesLike, byte[], int, PrimitiveValueProfile, PythonBufferAccessLibrary) */) {
                        for (PackBytes0Data s6_ = this.packBytes0_cache; s6_ != null; s6_ = s6_.next_) {
                            // An entry applies only if its buffer library accepts this particular
                            // bytes object. This is why the list may hold one entry per distinct
                            // receiver type, up to the configured depth.
                            if ((s6_.bufferLib_.accepts(bytesObj)) && (StructBaseNode.isFmtBytes(code))) {
                                packBytes(code, alignment, bytesObj, outBuffer, outputOffset, s6_.formatProfile_, s6_.bufferLib_);
                                return;
                            }
                        }
                    }
                    // After the uncached variant is active, the cached list has been cleared. Only
                    // this branch can then match a bytes object with a bytes format.
                    if ((state_0 & 0b10000000) != 0 /* is-active packBytes(FormatCode, FormatAlignment, PBytesLike, byte[], int, PrimitiveValueProfile, PythonBufferAccessLibrary) */) {
                        PrimitiveValueProfile formatProfile_ = this.packBytes1_formatProfile_;
                        // The null check covers the case where the state bit is seen before the
                        // profile field. The profile is written first, with a fence, so in
                        // practice both are seen together.
                        if (formatProfile_ != null && (StructBaseNode.isFmtBytes(code))) {
                            packBytes1Boundary(state_0, code, alignment, bytesObj, outBuffer, outputOffset, formatProfile_);
                            return;
                        }
                    }
                }
                // 0b1100000000 covers both generic variants. packObjectCached is restricted to one
                // NumericSupport, while packObject takes any alignment, and the two are never
                // active together.
                if ((state_0 & 0b1100000000) != 0 /* is-active packObjectCached(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, NumericSupport, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary) || packObject(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary) */) {
                    if ((state_0 & 0b100000000) != 0 /* is-active packObjectCached(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, NumericSupport, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary) */) {
                        PackObjectCachedData s8_ = this.packObjectCached_cache;
                        // Only one entry exists for packObjectCached. A different alignment at
                        // this site misses here and reaches executeAndSpecialize, which then
                        // replaces it with packObject.
                        if (s8_ != null && s8_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                            Node inliningTarget = s8_;
                            packObjectCached(frame, code, alignment, object, outBuffer, outputOffset, inliningTarget, s8_.getLongNode_, INLINED_PACK_OBJECT_CACHED_TO_JAVA_BIG_INTEGER_NODE_, INLINED_PACK_OBJECT_CACHED_CAN_BE_DOUBLE_NODE_, INLINED_PACK_OBJECT_CACHED_AS_DOUBLE_NODE_, INLINED_PACK_OBJECT_CACHED_IS_TRUE_NODE_, s8_.numericSupport_, s8_.formatProfile_, s8_.profileSigned_, INLINED_PACK_OBJECT_CACHED_ERROR_PROFILE_, s8_.bufferLib_);
                            return;
                        }
                    }
                    // packObject has no guard beyond its data being present, so once active it
                    // catches every input that no earlier specialization took.
                    if ((state_0 & 0b1000000000) != 0 /* is-active packObject(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary) */) {
                        PackObjectData s9_ = this.packObject_cache;
                        if (s9_ != null) {
                            Node inliningTarget = s9_;
                            packObject(frame, code, alignment, object, outBuffer, outputOffset, inliningTarget, s9_.getLongNode_, INLINED_PACK_OBJECT_TO_JAVA_BIG_INTEGER_NODE_, INLINED_PACK_OBJECT_CAN_BE_DOUBLE_NODE_, INLINED_PACK_OBJECT_AS_DOUBLE_NODE_, INLINED_PACK_OBJECT_IS_TRUE_NODE_, s9_.formatProfile_, s9_.profileSigned_, INLINED_PACK_OBJECT_ERROR_PROFILE_, s9_.bufferLib_);
                            return;
                        }
                    }
                }
            }
            // A miss means the node must change. Invalidating the compiled code first ensures that
            // recompilation sees the new state bits and caches.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frame, code, alignment, object, outBuffer, outputOffset);
        }

        /**
         * Kept out of compiled code because the uncached library lookup is not partial-evaluation
         * friendly. The profile is passed in so the boundary method reads no CompilationFinal
         * field itself.
         */
        @CompilerDirectives.TruffleBoundary
        private void packBytes1Boundary(int state_0, FormatCode code, FormatAlignment alignment, PBytesLike bytesObj, byte[] outBuffer, int outputOffset, PrimitiveValueProfile formatProfile_) {
            // Uncached library calls have no node of their own. Setting this node as the current
            // encapsulating node gives them one to report against, and the previous value is
            // restored in finally even if packing throws.
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node encapsulatingNode_ = encapsulating_.set(this);
            try {
                // Looked up on every call rather than stored, because this variant exists exactly
                // for sites that saw more receiver types than the cached list may hold.
                PythonBufferAccessLibrary bufferLib = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(bytesObj);
                packBytes(code, alignment, bytesObj, outBuffer, outputOffset, formatProfile_, bufferLib);
            } finally {
                encapsulating_.set(encapsulatingNode_);
            }
        }

        /**
         * Slow path, run in the interpreter after invalidation. It tests the specializations in
         * the same order as execute, registers the first applicable one in state_0_ and its cache,
         * and runs it. It ends in packObject, so this method never throws for lack of a match.
         */
        private void executeAndSpecialize(VirtualFrame frame, FormatCode code, FormatAlignment alignment, Object object, byte[] outBuffer, int outputOffset) {
            int state_0 = state_0_;
            // Each typed path is a retry loop. It reads the list head, searches for a match,
            // builds and compare-and-sets a new head on a miss, and restarts if another thread
            // changed the head in between.
            if ((object instanceof Long)) {
                long longObj = (long) object;
                if ((StructBaseNode.isFmtInteger(code))) {
                    while (true) {
                        int count0_ = 0;
                        // A volatile read so that entries published by another thread's
                        // compare-and-set are seen with their fields fully set.
                        PackLongData s0_ = PACK_LONG_CACHE_UPDATER.getVolatile(this);
                        PackLongData s0_original = s0_;
                        // count0_ records how many entries were passed. For example, with two
                        // entries for other alignments it ends at 2, still below the limit of 3,
                        // so a third entry may be added.
                        while (s0_ != null) {
                            if (s0_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                                break;
                            }
                            s0_ = s0_.next_;
                            count0_++;
                        }
                        if (s0_ == null) {
                            NumericSupport numericSupport__ = StructBaseNode.getNumericSupport(alignment);
                            // The guard is checked again with the freshly computed NumericSupport.
                            // count0_ < 3 caps the list at three entries; at three, s0_ stays null
                            // and the Long value falls through to the generic paths.
                            if ((numericSupport__ == StructBaseNode.getNumericSupport(alignment)) && count0_ < 3) {
                                // The new entry's next_ is the old head, so it is prepended.
                                // Readers walking the old list are unaffected because entries are
                                // never changed after publication.
                                s0_ = new PackLongData(s0_original);
                                s0_.numericSupport_ = numericSupport__;
                                ConditionProfile profileSigned__ = ConditionProfile.createBinaryProfile();
                                Objects.requireNonNull(profileSigned__, "Specialization 'packLong(FormatCode, FormatAlignment, long, byte[], int, NumericSupport, ConditionProfile)' cache 'profileSigned' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.profileSigned_ = profileSigned__;
                                // If the head moved since it was read, the freshly built entry is
                                // dropped and the loop retries. The retry might then find that
                                // another thread already added a match.
                                if (!PACK_LONG_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                // The state bit is set only after the entry is reachable from the
                                // head, so the fast path never sees an active bit for an empty
                                // list.
                                state_0 = state_0 | 0b1 /* add-active packLong(FormatCode, FormatAlignment, long, byte[], int, NumericSupport, ConditionProfile) */;
                                state_0_ = state_0;
                            }
                        }
                        if (s0_ != null) {
                            packLong(code, alignment, longObj, outBuffer, outputOffset, s0_.numericSupport_, s0_.profileSigned_);
                            return;
                        }
                        // Reached when the list is full and nothing matched. Leaving the loop lets
                        // the remaining type checks, and finally the generic object
                        // specializations, handle the value.
                        break;
                    }
                }
            }
            // Mirrors the Long path for boxed Integer values, with its own three-entry cap and its
            // own state bit 0b10.
            if ((object instanceof Integer)) {
                int intObj = (int) object;
                if ((StructBaseNode.isFmtInteger(code))) {
                    while (true) {
                        int count1_ = 0;
                        PackIntData s1_ = PACK_INT_CACHE_UPDATER.getVolatile(this);
                        PackIntData s1_original = s1_;
                        while (s1_ != null) {
                            if (s1_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                                break;
                            }
                            s1_ = s1_.next_;
                            count1_++;
                        }
                        if (s1_ == null) {
                            NumericSupport numericSupport__1 = StructBaseNode.getNumericSupport(alignment);
                            if ((numericSupport__1 == StructBaseNode.getNumericSupport(alignment)) && count1_ < 3) {
                                s1_ = new PackIntData(s1_original);
                                s1_.numericSupport_ = numericSupport__1;
                                ConditionProfile profileSigned__1 = ConditionProfile.createBinaryProfile();
                                Objects.requireNonNull(profileSigned__1, "Specialization 'packInt(FormatCode, FormatAlignment, int, byte[], int, NumericSupport, ConditionProfile)' cache 'profileSigned' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s1_.profileSigned_ = profileSigned__1;
                                if (!PACK_INT_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b10 /* add-active packInt(FormatCode, FormatAlignment, int, byte[], int, NumericSupport, ConditionProfile) */;
                                state_0_ = state_0;
                            }
                        }
                        if (s1_ != null) {
                            packInt(code, alignment, intObj, outBuffer, outputOffset, s1_.numericSupport_, s1_.profileSigned_);
                            return;
                        }
                        break;
                    }
                }
            }
            // Stays null unless a PInt entry is found or created. The entry becomes the per-call
            // location of the inlined big-integer conversion state.
            Node inliningTarget = (Node) null;
            if ((object instanceof PInt)) {
                PInt pIntObj = (PInt) object;
                if ((StructBaseNode.isFmtInteger(code))) {
                    while (true) {
                        int count2_ = 0;
                        PackPIntData s2_ = PACK_P_INT_CACHE_UPDATER.getVolatile(this);
                        PackPIntData s2_original = s2_;
                        while (s2_ != null) {
                            if (s2_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                                inliningTarget = s2_;
                                break;
                            }
                            s2_ = s2_.next_;
                            count2_++;
                        }
                        if (s2_ == null) {
                            NumericSupport numericSupport__2 = StructBaseNode.getNumericSupport(alignment);
                            if ((numericSupport__2 == StructBaseNode.getNumericSupport(alignment)) && count2_ < 3) {
                                // PInt entries are Nodes, so they must be adopted with insert
                                // before use. Otherwise the inlined helper's child slots would
                                // have no parent in the tree.
                                s2_ = this.insert(new PackPIntData(s2_original));
                                inliningTarget = s2_;
                                s2_.numericSupport_ = numericSupport__2;
                                if (!PACK_P_INT_CACHE_UPDATER.compareAndSet(this, s2_original, s2_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b100 /* add-active packPInt(FormatCode, FormatAlignment, PInt, byte[], int, Node, NumericSupport, CastToJavaBigIntegerNode) */;
                                state_0_ = state_0;
                            }
                        }
                        if (s2_ != null) {
                            packPInt(code, alignment, pIntObj, outBuffer, outputOffset, inliningTarget, s2_.numericSupport_, INLINED_PACK_P_INT_TO_JAVA_BIG_INTEGER_NODE_);
                            return;
                        }
                        break;
                    }
                }
            }
            // Double values with a float format use their own three-entry list keyed only by
            // NumericSupport and set bit 0b1000.
            if ((object instanceof Double)) {
                double doubleObj = (double) object;
                if ((StructBaseNode.isFmtFloat(code))) {
                    while (true) {
                        int count3_ = 0;
                        PackFloatData s3_ = PACK_FLOAT_CACHE_UPDATER.getVolatile(this);
                        PackFloatData s3_original = s3_;
                        while (s3_ != null) {
                            if (s3_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                                break;
                            }
                            s3_ = s3_.next_;
                            count3_++;
                        }
                        if (s3_ == null) {
                            NumericSupport numericSupport__3 = StructBaseNode.getNumericSupport(alignment);
                            if ((numericSupport__3 == StructBaseNode.getNumericSupport(alignment)) && count3_ < 3) {
                                s3_ = new PackFloatData(s3_original);
                                s3_.numericSupport_ = numericSupport__3;
                                if (!PACK_FLOAT_CACHE_UPDATER.compareAndSet(this, s3_original, s3_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b1000 /* add-active packFloat(FormatCode, FormatAlignment, double, byte[], int, NumericSupport) */;
                                state_0_ = state_0;
                            }
                        }
                        if (s3_ != null) {
                            packFloat(code, alignment, doubleObj, outBuffer, outputOffset, s3_.numericSupport_);
                            return;
                        }
                        break;
                    }
                }
            }
            // PFloat follows the same scheme as Double, with its own list and bit 0b10000.
            if ((object instanceof PFloat)) {
                PFloat pFloatObj = (PFloat) object;
                if ((StructBaseNode.isFmtFloat(code))) {
                    while (true) {
                        int count4_ = 0;
                        PackPFloatData s4_ = PACK_P_FLOAT_CACHE_UPDATER.getVolatile(this);
                        PackPFloatData s4_original = s4_;
                        while (s4_ != null) {
                            if (s4_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                                break;
                            }
                            s4_ = s4_.next_;
                            count4_++;
                        }
                        if (s4_ == null) {
                            NumericSupport numericSupport__4 = StructBaseNode.getNumericSupport(alignment);
                            if ((numericSupport__4 == StructBaseNode.getNumericSupport(alignment)) && count4_ < 3) {
                                s4_ = new PackPFloatData(s4_original);
                                s4_.numericSupport_ = numericSupport__4;
                                if (!PACK_P_FLOAT_CACHE_UPDATER.compareAndSet(this, s4_original, s4_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b10000 /* add-active packPFloat(FormatCode, FormatAlignment, PFloat, byte[], int, NumericSupport) */;
                                state_0_ = state_0;
                            }
                        }
                        if (s4_ != null) {
                            packPFloat(code, alignment, pFloatObj, outBuffer, outputOffset, s4_.numericSupport_);
                            return;
                        }
                        break;
                    }
                }
            }
            // Activating the boolean path only sets bit 0b100000, since it has no cached data to
            // publish.
            if ((object instanceof Boolean)) {
                boolean booleanObj = (boolean) object;
                if ((StructBaseNode.isFmtBoolean(code))) {
                    state_0 = state_0 | 0b100000 /* add-active packBoolean(FormatCode, FormatAlignment, boolean, byte[], int) */;
                    state_0_ = state_0;
                    packBoolean(code, alignment, booleanObj, outBuffer, outputOffset);
                    return;
                }
            }
            // Bytes objects are cached per receiver type until the configured depth is reached.
            // After that the node moves permanently to the uncached variant, and a bytes object
            // with a non-bytes format falls through to the generic paths.
            if ((object instanceof PBytesLike)) {
                PBytesLike bytesObj = (PBytesLike) object;
                // Once the uncached bit is set, the cached list is never rebuilt, so growing stops
                // and the code goes directly to the uncached block.
                if ((state_0 & 0b10000000) == 0 /* is-not-active packBytes(FormatCode, FormatAlignment, PBytesLike, byte[], int, PrimitiveValueProfile, PythonBufferAccessLibrary) */) {
                    while (true) {
                        int count6_ = 0;
                        PackBytes0Data s6_ = PACK_BYTES0_CACHE_UPDATER.getVolatile(this);
                        PackBytes0Data s6_original = s6_;
                        while (s6_ != null) {
                            if ((s6_.bufferLib_.accepts(bytesObj)) && (StructBaseNode.isFmtBytes(code))) {
                                break;
                            }
                            s6_ = s6_.next_;
                            count6_++;
                        }
                        if (s6_ == null) {
                            // The list depth comes from a runtime option rather than a fixed 3.
                            // Reaching it, for example a fourth distinct buffer type when the
                            // option is 3, leaves s6_ null and triggers the switch below.
                            if ((StructBaseNode.isFmtBytes(code)) && count6_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                s6_ = this.insert(new PackBytes0Data(s6_original));
                                PrimitiveValueProfile formatProfile__ = PrimitiveValueProfile.createEqualityProfile();
                                Objects.requireNonNull(formatProfile__, "Specialization 'packBytes(FormatCode, FormatAlignment, PBytesLike, byte[], int, PrimitiveValueProfile, PythonBufferAccessLibrary)' cache 'formatProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s6_.formatProfile_ = formatProfile__;
                                // Each entry owns a library specialized to the object that created
                                // it and adopted as the entry's child. Its accepts check is the
                                // entry's guard on later calls.
                                PythonBufferAccessLibrary bufferLib__ = s6_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.create(bytesObj));
                                Objects.requireNonNull(bufferLib__, "Specialization 'packBytes(FormatCode, FormatAlignment, PBytesLike, byte[], int, PrimitiveValueProfile, PythonBufferAccessLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s6_.bufferLib_ = bufferLib__;
                                if (!PACK_BYTES0_CACHE_UPDATER.compareAndSet(this, s6_original, s6_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b1000000 /* add-active packBytes(FormatCode, FormatAlignment, PBytesLike, byte[], int, PrimitiveValueProfile, PythonBufferAccessLibrary) */;
                                state_0_ = state_0;
                            }
                        }
                        if (s6_ != null) {
                            packBytes(code, alignment, bytesObj, outBuffer, outputOffset, s6_.formatProfile_, s6_.bufferLib_);
                            return;
                        }
                        break;
                    }
                }
                // Switch to the uncached variant. Runs when the cached list is full or had already
                // been replaced.
                PythonBufferAccessLibrary bufferLib = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node encapsulatingNode_ = encapsulating_.set(this);
                packBytesUncached: {
                    try {
                        // Breaking out of the labelled block skips the uncached path entirely, so
                        // a bytes object with a non-bytes format code goes on to the generic
                        // object specializations.
                        if (!(StructBaseNode.isFmtBytes(code))) {
                            break packBytesUncached;
                        }
                        PrimitiveValueProfile formatProfile__ = PrimitiveValueProfile.createEqualityProfile();
                        Objects.requireNonNull(formatProfile__, "Specialization 'packBytes(FormatCode, FormatAlignment, PBytesLike, byte[], int, PrimitiveValueProfile, PythonBufferAccessLibrary)' cache 'formatProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // The fence orders the profile's construction before its publication. A
                        // thread that reads the field therefore never sees a partly built profile.
                        VarHandle.storeStoreFence();
                        this.packBytes1_formatProfile_ = formatProfile__;
                        bufferLib = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(bytesObj);
                        // Drops all cached entries and their libraries, so the fast path stops
                        // scanning them.
                        this.packBytes0_cache = null;
                        // Masking with 0xffffffbf clears only bit 6 (0b1000000, the cached
                        // variant), and the next line sets bit 7. For example, a state of
                        // 0b1000001 becomes 0b10000001.
                        state_0 = state_0 & 0xffffffbf /* remove-active packBytes(FormatCode, FormatAlignment, PBytesLike, byte[], int, PrimitiveValueProfile, PythonBufferAccessLibrary) */;
                        state_0 = state_0 | 0b10000000 /* add-active packBytes(FormatCode, FormatAlignment, PBytesLike, byte[], int, PrimitiveValueProfile, PythonBufferAccessLibrary) */;
                        state_0_ = state_0;
                        packBytes(code, alignment, bytesObj, outBuffer, outputOffset, formatProfile__, bufferLib);
                    } finally {
                        encapsulating_.set(encapsulatingNode_);
                    }
                    // Outside the try, so the encapsulating node is restored before returning.
                    // Only the labelled break skips this return.
                    return;
                }
            }
            Node inliningTarget_ = (Node) null;
            // The cached generic variant is tried only while packObject is inactive, because
            // packObject supersedes it for good.
            if ((state_0 & 0b1000000000) == 0 /* is-not-active packObject(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary) */) {
                while (true) {
                    int count8_ = 0;
                    PackObjectCachedData s8_ = PACK_OBJECT_CACHED_CACHE_UPDATER.getVolatile(this);
                    PackObjectCachedData s8_original = s8_;
                    while (s8_ != null) {
                        if (s8_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                            inliningTarget_ = s8_;
                            break;
                        }
                        // Setting s8_ to null rather than following a next pointer means only the
                        // head is examined. Together with count8_ < 1, this limits
                        // packObjectCached to a single entry.
                        s8_ = null;
                        count8_++;
                    }
                    // Creation is allowed only when no entry exists. A second alignment at this
                    // site finds the head mismatching, count8_ becomes 1, and control falls to
                    // packObject.
                    if (s8_ == null && count8_ < 1) {
                        NumericSupport numericSupport__5 = StructBaseNode.getNumericSupport(alignment);
                        if ((numericSupport__5 == StructBaseNode.getNumericSupport(alignment))) {
                            // The entry is a Node adopted by this node. It then serves as the
                            // inliningTarget for the five inlined helpers, whose state words and
                            // slots it declares.
                            s8_ = this.insert(new PackObjectCachedData());
                            inliningTarget_ = s8_;
                            // The GetLongNode is a real child of the entry, not an inlined helper,
                            // so it is adopted with the entry's insert.
                            GetLongNode getLongNode__ = GetLongNodeGen.create();
                            Objects.requireNonNull(getLongNode__, "Specialization 'packObjectCached(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, NumericSupport, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary)' cache 'getLongNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s8_.getLongNode_ = s8_.insert(getLongNode__);
                            s8_.numericSupport_ = numericSupport__5;
                            PrimitiveValueProfile formatProfile__1 = PrimitiveValueProfile.createEqualityProfile();
                            Objects.requireNonNull(formatProfile__1, "Specialization 'packObjectCached(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, NumericSupport, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary)' cache 'formatProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s8_.formatProfile_ = formatProfile__1;
                            ConditionProfile profileSigned__2 = ConditionProfile.createBinaryProfile();
                            Objects.requireNonNull(profileSigned__2, "Specialization 'packObjectCached(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, NumericSupport, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary)' cache 'profileSigned' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s8_.profileSigned_ = profileSigned__2;
                            // The buffer library dispatches over at most two receiver types,
                            // because the generic object path must handle any object kind without
                            // one library per type.
                            PythonBufferAccessLibrary bufferLib__1 = s8_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(2));
                            Objects.requireNonNull(bufferLib__1, "Specialization 'packObjectCached(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, NumericSupport, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s8_.bufferLib_ = bufferLib__1;
                            // On compare-and-set failure the loop restarts. It may then find an
                            // entry another thread installed for the same alignment.
                            if (!PACK_OBJECT_CACHED_CACHE_UPDATER.compareAndSet(this, s8_original, s8_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b100000000 /* add-active packObjectCached(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, NumericSupport, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary) */;
                            state_0_ = state_0;
                        }
                    }
                    if (s8_ != null) {
                        packObjectCached(frame, code, alignment, object, outBuffer, outputOffset, inliningTarget_, s8_.getLongNode_, INLINED_PACK_OBJECT_CACHED_TO_JAVA_BIG_INTEGER_NODE_, INLINED_PACK_OBJECT_CACHED_CAN_BE_DOUBLE_NODE_, INLINED_PACK_OBJECT_CACHED_AS_DOUBLE_NODE_, INLINED_PACK_OBJECT_CACHED_IS_TRUE_NODE_, s8_.numericSupport_, s8_.formatProfile_, s8_.profileSigned_, INLINED_PACK_OBJECT_CACHED_ERROR_PROFILE_, s8_.bufferLib_);
                        return;
                    }
                    break;
                }
            }
            // Generic fallback, reached for any value no earlier specialization took. The inputs
            // are not checked here, so packObject must handle them itself.
            Node inliningTarget_2 = (Node) null;
            // Created fresh each time this line is reached. Once its bit is set the fast path
            // catches every later input, so normally this happens once per node.
            PackObjectData s9_ = this.insert(new PackObjectData());
            inliningTarget_2 = s9_;
            GetLongNode getLongNode__1 = GetLongNodeGen.create();
            Objects.requireNonNull(getLongNode__1, "Specialization 'packObject(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary)' cache 'getLongNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s9_.getLongNode_ = s9_.insert(getLongNode__1);
            PrimitiveValueProfile formatProfile__2 = PrimitiveValueProfile.createEqualityProfile();
            Objects.requireNonNull(formatProfile__2, "Specialization 'packObject(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary)' cache 'formatProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s9_.formatProfile_ = formatProfile__2;
            ConditionProfile profileSigned__3 = ConditionProfile.createBinaryProfile();
            Objects.requireNonNull(profileSigned__3, "Specialization 'packObject(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary)' cache 'profileSigned' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s9_.profileSigned_ = profileSigned__3;
            PythonBufferAccessLibrary bufferLib__2 = s9_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(2));
            Objects.requireNonNull(bufferLib__2, "Specialization 'packObject(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            s9_.bufferLib_ = bufferLib__2;
            // As with the uncached bytes profile, the fence ensures the fully built entry is
            // visible before this.packObject_cache can be read.
            VarHandle.storeStoreFence();
            this.packObject_cache = s9_;
            // Dropping the cached generic entry together with its bit keeps the two generic
            // variants mutually exclusive, which the fast path relies on.
            this.packObjectCached_cache = null;
            // 0xfffffeff clears only bit 8 (0b100000000). The following OR sets bit 9, so for
            // example 0b100000001 becomes 0b1000000001, with packLong's bit preserved.
            state_0 = state_0 & 0xfffffeff /* remove-active packObjectCached(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, NumericSupport, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary) */;
            state_0 = state_0 | 0b1000000000 /* add-active packObject(VirtualFrame, FormatCode, FormatAlignment, Object, byte[], int, Node, GetLongNode, CastToJavaBigIntegerNode, CanBeDoubleNode, PyFloatAsDoubleNode, PyObjectIsTrueNode, PrimitiveValueProfile, ConditionProfile, IsBuiltinObjectProfile, PythonBufferAccessLibrary) */;
            state_0_ = state_0;
            // Uses the local values just created rather than reading them back from the entry
            // fields.
            packObject(frame, code, alignment, object, outBuffer, outputOffset, inliningTarget_2, getLongNode__1, INLINED_PACK_OBJECT_TO_JAVA_BIG_INTEGER_NODE_, INLINED_PACK_OBJECT_CAN_BE_DOUBLE_NODE_, INLINED_PACK_OBJECT_AS_DOUBLE_NODE_, INLINED_PACK_OBJECT_IS_TRUE_NODE_, formatProfile__2, profileSigned__3, INLINED_PACK_OBJECT_ERROR_PROFILE_, bufferLib__2);
            return;
        }

        /**
         * Reports node cost from the current state. UNINITIALIZED means nothing is active yet,
         * MONOMORPHIC means one specialization with at most one cache entry, and POLYMORPHIC
         * covers everything else.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // x & (x - 1) clears the lowest set bit, so the result is zero only when exactly
                // one bit is set. For example, 0b100 & 0b011 is 0, while 0b101 & 0b100 is 0b100.
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    PackLongData s0_ = this.packLong_cache;
                    PackIntData s1_ = this.packInt_cache;
                    PackPIntData s2_ = this.packPInt_cache;
                    PackFloatData s3_ = this.packFloat_cache;
                    PackPFloatData s4_ = this.packPFloat_cache;
                    PackBytes0Data s6_ = this.packBytes0_cache;
                    // Even a single active specialization counts as polymorphic when its list
                    // holds two or more entries, for example packLong cached for two different
                    // NumericSupport instances.
                    if ((s0_ == null || s0_.next_ == null) && (s1_ == null || s1_.next_ == null) && (s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null) && (s4_ == null || s4_.next_ == null) && (s6_ == null || s6_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static PackValueNode create() {
            return new PackValueNodeGen();
        }

        /**
         * A plain data holder rather than a Node, because it has no children. The CompilationFinal
         * fields become constants once the enclosing code is compiled.
         */
        @GeneratedBy(PackValueNode.class)
        @DenyReplace
        private static final class PackLongData implements SpecializationDataNode {

            /**
             * next_ is final and entries are changed only before publication, so a published list
             * stays fixed apart from head replacement.
             */
            @CompilationFinal final PackLongData next_;
            @CompilationFinal NumericSupport numericSupport_;
            @CompilationFinal ConditionProfile profileSigned_;

            PackLongData(PackLongData next_) {
                this.next_ = next_;
            }

        }

        @GeneratedBy(PackValueNode.class)
        @DenyReplace
        private static final class PackIntData implements SpecializationDataNode {

            @CompilationFinal final PackIntData next_;
            @CompilationFinal NumericSupport numericSupport_;
            @CompilationFinal ConditionProfile profileSigned_;

            PackIntData(PackIntData next_) {
                this.next_ = next_;
            }

        }

        /**
         * A Node, unlike the long and int entries, because it hosts state and a child slot for the
         * inlined big-integer conversion, and its next_ must be a Child so that the chain is
         * adopted.
         */
        @GeneratedBy(PackValueNode.class)
        @DenyReplace
        private static final class PackPIntData extends Node implements SpecializationDataNode {

            @Child PackPIntData next_;
            /**
             * Bits 0 to 9 are the inlined conversion node's state. The PACK_P_INT updater in the
             * outer class reaches this private field through lookup_().
             */
            @CompilationFinal @UnsafeAccessedField private int packPInt_state_0_;
            @CompilationFinal NumericSupport numericSupport_;
            @Child @UnsafeAccessedField private Node packPInt_toJavaBigIntegerNode__field1_;

            PackPIntData(PackPIntData next_) {
                this.next_ = next_;
            }

            /**
             * NONE keeps the entry out of cost accounting; the enclosing node's getCost reports
             * for the whole site.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Exposes this class's private lookup so the outer class's static StateField and
             * ReferenceField objects can reach the private fields declared here.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        @GeneratedBy(PackValueNode.class)
        @DenyReplace
        private static final class PackFloatData implements SpecializationDataNode {

            @CompilationFinal final PackFloatData next_;
            @CompilationFinal NumericSupport numericSupport_;

            PackFloatData(PackFloatData next_) {
                this.next_ = next_;
            }

        }

        @GeneratedBy(PackValueNode.class)
        @DenyReplace
        private static final class PackPFloatData implements SpecializationDataNode {

            @CompilationFinal final PackPFloatData next_;
            @CompilationFinal NumericSupport numericSupport_;

            PackPFloatData(PackPFloatData next_) {
                this.next_ = next_;
            }

        }

        /**
         * A Node so its buffer library can be adopted as a child. Each entry pairs one accepted
         * receiver type with its own format profile.
         */
        @GeneratedBy(PackValueNode.class)
        @DenyReplace
        private static final class PackBytes0Data extends Node implements SpecializationDataNode {

            @Child PackBytes0Data next_;
            @CompilationFinal PrimitiveValueProfile formatProfile_;
            @Child PythonBufferAccessLibrary bufferLib_;

            PackBytes0Data(PackBytes0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

        }

        /**
         * A single generic entry keyed by one NumericSupport. It hosts three state words and the
         * slots for five inlined helpers, using the bit layout set up by the outer static fields.
         */
        @GeneratedBy(PackValueNode.class)
        @DenyReplace
        private static final class PackObjectCachedData extends Node implements SpecializationDataNode {

            @CompilationFinal @UnsafeAccessedField private int packObjectCached_state_0_;
            @CompilationFinal @UnsafeAccessedField private int packObjectCached_state_1_;
            @CompilationFinal @UnsafeAccessedField private int packObjectCached_state_2_;
            @Child GetLongNode getLongNode_;
            @Child @UnsafeAccessedField private Node packObjectCached_toJavaBigIntegerNode__field1_;
            @Child @UnsafeAccessedField private Node packObjectCached_canBeDoubleNode__field1_;
            @Child @UnsafeAccessedField private Node packObjectCached_asDoubleNode__field1_;
            @Child @UnsafeAccessedField private Node packObjectCached_asDoubleNode__field2_;
            /**
             * The truthiness helper keeps one non-Node slot here, declared as Object, next to its
             * four Node slots.
             */
            @CompilationFinal @UnsafeAccessedField private Object packObjectCached_isTrueNode__field2_;
            @Child @UnsafeAccessedField private Node packObjectCached_isTrueNode__field3_;
            @Child @UnsafeAccessedField private Node packObjectCached_isTrueNode__field4_;
            @Child @UnsafeAccessedField private Node packObjectCached_isTrueNode__field5_;
            @Child @UnsafeAccessedField private Node packObjectCached_isTrueNode__field6_;
            @CompilationFinal NumericSupport numericSupport_;
            @CompilationFinal PrimitiveValueProfile formatProfile_;
            @CompilationFinal ConditionProfile profileSigned_;
            @Child @UnsafeAccessedField private Node packObjectCached_errorProfile__field1_;
            @Child PythonBufferAccessLibrary bufferLib_;

            PackObjectCachedData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

        /**
         * Same layout as PackObjectCachedData but with no NumericSupport field, since packObject
         * is not keyed by alignment.
         */
        @GeneratedBy(PackValueNode.class)
        @DenyReplace
        private static final class PackObjectData extends Node implements SpecializationDataNode {

            @CompilationFinal @UnsafeAccessedField private int packObject_state_0_;
            @CompilationFinal @UnsafeAccessedField private int packObject_state_1_;
            @CompilationFinal @UnsafeAccessedField private int packObject_state_2_;
            @Child GetLongNode getLongNode_;
            @Child @UnsafeAccessedField private Node packObject_toJavaBigIntegerNode__field1_;
            @Child @UnsafeAccessedField private Node packObject_canBeDoubleNode__field1_;
            @Child @UnsafeAccessedField private Node packObject_asDoubleNode__field1_;
            @Child @UnsafeAccessedField private Node packObject_asDoubleNode__field2_;
            @CompilationFinal @UnsafeAccessedField private Object packObject_isTrueNode__field2_;
            @Child @UnsafeAccessedField private Node packObject_isTrueNode__field3_;
            @Child @UnsafeAccessedField private Node packObject_isTrueNode__field4_;
            @Child @UnsafeAccessedField private Node packObject_isTrueNode__field5_;
            @Child @UnsafeAccessedField private Node packObject_isTrueNode__field6_;
            @CompilationFinal PrimitiveValueProfile formatProfile_;
            @CompilationFinal ConditionProfile profileSigned_;
            @Child @UnsafeAccessedField private Node packObject_errorProfile__field1_;
            @Child PythonBufferAccessLibrary bufferLib_;

            PackObjectData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }

        }

    }

    /**
     * Reads one value from a byte array at an offset according to a format code and alignment.
     * Integer codes are cached by byte width and NumericSupport, with a generic fallback, and
     * other kinds use single-purpose specializations. A code that fits none raises
     * UnsupportedSpecializationException.
     */
    @GeneratedBy(StructNodes.UnpackValueNode.class)
    public static final class UnpackValueNodeGen extends UnpackValueNode {

        /**
         * Bit layout: 0b1 unpack8Cached, 0b10 unpack8, 0b100 unpackFloat8, 0b1000 unpackVoidPtr,
         * 0b10000 unpackBool, 0b100000 unpackBytes, 0b1000000 unpackUnsupported.
         */
        @CompilationFinal private int state_0_;
        @CompilationFinal @UnsafeAccessedField private Unpack8CachedData unpack8Cached_cache;
        /**
         * The two generic integer profiles live directly on the node, because unpack8 has only one
         * instance per node and no list.
         */
        @CompilationFinal private ConditionProfile unpack8_profilePIntResult_;
        @CompilationFinal private ConditionProfile unpack8_profileSigned_;
        @CompilationFinal @UnsafeAccessedField private UnpackFloat8Data unpackFloat8_cache;
        @CompilationFinal private ValueProfile unpackBytes_formatProfile_;

        /**
         * Updaters for compare-and-set publication of the two list heads, as in the pack node.
         */
        static final ReferenceField<Unpack8CachedData> UNPACK8_CACHED_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "unpack8Cached_cache", Unpack8CachedData.class);
        static final ReferenceField<UnpackFloat8Data> UNPACK_FLOAT8_CACHE_UPDATER = ReferenceField.create(MethodHandles.lookup(), "unpackFloat8_cache", UnpackFloat8Data.class);

        private UnpackValueNodeGen() {
        }

        /**
         * Tries active specializations in order. An integer code is first matched against cached
         * byte-width and NumericSupport pairs, then against the generic integer path, before the
         * other format kinds are considered.
         */
        @ExplodeLoop
        @Override
        public Object execute(FormatCode code, FormatAlignment alignment, byte[] buffer, int offset) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // unpack8Cached is active only until the list overflows; after that its bit is
                // cleared and this loop is skipped.
                if ((state_0 & 0b1) != 0 /* is-active unpack8Cached(FormatCode, FormatAlignment, byte[], int, int, NumericSupport, ConditionProfile, ConditionProfile) */ && (StructBaseNode.isFmtInteger(code))) {
                    for (Unpack8CachedData s0_ = this.unpack8Cached_cache; s0_ != null; s0_ = s0_.next_) {
                        // An entry must match both the code's byte count and the NumericSupport.
                        // Two codes of different widths at one site therefore use two entries even
                        // with the same alignment.
                        if (s0_.numBytes_ == code.numBytes() && s0_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                            return unpack8Cached(code, alignment, buffer, offset, s0_.numBytes_, s0_.numericSupport_, s0_.profilePIntResult_, s0_.profileSigned_);
                        }
                    }
                }
                // Both profile fields are null-checked because either could in principle be seen
                // unset, even though both are written before the bit.
                if ((state_0 & 0b10) != 0 /* is-active unpack8(FormatCode, FormatAlignment, byte[], int, ConditionProfile, ConditionProfile) */) {
                    ConditionProfile profilePIntResult__ = this.unpack8_profilePIntResult_;
                    if (profilePIntResult__ != null /* guard unpack8(FormatCode, FormatAlignment, byte[], int, ConditionProfile, ConditionProfile) */) {
                        ConditionProfile profileSigned__ = this.unpack8_profileSigned_;
                        if (profileSigned__ != null /* guard unpack8(FormatCode, FormatAlignment, byte[], int, ConditionProfile, ConditionProfile) */ && (StructBaseNode.isFmtInteger(code))) {
                            return unpack8(code, alignment, buffer, offset, profilePIntResult__, profileSigned__);
                        }
                    }
                }
                // Float codes are cached by NumericSupport alone, up to three entries.
                if ((state_0 & 0b100) != 0 /* is-active unpackFloat8(FormatCode, FormatAlignment, byte[], int, NumericSupport) */ && (StructBaseNode.isFmtFloat(code))) {
                    for (UnpackFloat8Data s2_ = this.unpackFloat8_cache; s2_ != null; s2_ = s2_.next_) {
                        if (s2_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                            return unpackFloat8(code, alignment, buffer, offset, s2_.numericSupport_);
                        }
                    }
                }
                // The void-pointer path applies only under native alignment. A void-pointer code
                // with any other alignment misses here and goes on to the later checks.
                if ((state_0 & 0b1000) != 0 /* is-active unpackVoidPtr(FormatCode, FormatAlignment, byte[], int) */ && (StructBaseNode.isFmtVoidPtr(code)) && (alignment.isNative())) {
                    return unpackVoidPtr(code, alignment, buffer, offset);
                }
                if ((state_0 & 0b10000) != 0 /* is-active unpackBool(FormatCode, FormatAlignment, byte[], int) */ && (StructBaseNode.isFmtBoolean(code))) {
                    return unpackBool(code, alignment, buffer, offset);
                }
                if ((state_0 & 0b100000) != 0 /* is-active unpackBytes(FormatCode, FormatAlignment, byte[], int, ValueProfile) */) {
                    ValueProfile formatProfile__ = this.unpackBytes_formatProfile_;
                    if (formatProfile__ != null /* guard unpackBytes(FormatCode, FormatAlignment, byte[], int, ValueProfile) */ && (StructBaseNode.isFmtBytes(code))) {
                        return unpackBytes(code, alignment, buffer, offset, formatProfile__);
                    }
                }
                // Negated guard: this path is taken only for codes that isSupportedFormat rejects.
                if ((state_0 & 0b1000000) != 0 /* is-active unpackUnsupported(FormatCode, FormatAlignment, byte[], int) */ && !(StructBaseNode.isSupportedFormat(code))) {
                    return unpackUnsupported(code, alignment, buffer, offset);
                }
            }
            // Same invalidate-then-specialize step as in the pack node.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(code, alignment, buffer, offset);
        }

        /**
         * Mirrors execute's order. Each branch that applies sets its bit and runs its
         * specialization, and an integer code always ends in one of the two integer paths.
         */
        private Object executeAndSpecialize(FormatCode code, FormatAlignment alignment, byte[] buffer, int offset) {
            int state_0 = state_0_;
            // Growing the cached integer list is allowed only while generic unpack8 is inactive,
            // because unpack8 permanently replaces the cached variant.
            if ((state_0 & 0b10) == 0 /* is-not-active unpack8(FormatCode, FormatAlignment, byte[], int, ConditionProfile, ConditionProfile) */ && (StructBaseNode.isFmtInteger(code))) {
                while (true) {
                    int count0_ = 0;
                    Unpack8CachedData s0_ = UNPACK8_CACHED_CACHE_UPDATER.getVolatile(this);
                    Unpack8CachedData s0_original = s0_;
                    while (s0_ != null) {
                        if ((s0_.numBytes_ == code.numBytes()) && (s0_.numericSupport_ == StructBaseNode.getNumericSupport(alignment))) {
                            break;
                        }
                        s0_ = s0_.next_;
                        count0_++;
                    }
                    if (s0_ == null) {
                        int numBytes__ = code.numBytes();
                        if ((numBytes__ == code.numBytes())) {
                            NumericSupport numericSupport__ = StructBaseNode.getNumericSupport(alignment);
                            // The list is capped by StructBaseNode.getNumBytesLimit() rather than
                            // 3. When full, s0_ stays null and control reaches the generic unpack8
                            // below.
                            if ((numericSupport__ == StructBaseNode.getNumericSupport(alignment)) && count0_ < StructBaseNode.getNumBytesLimit()) {
                                s0_ = new Unpack8CachedData(s0_original);
                                s0_.numBytes_ = numBytes__;
                                s0_.numericSupport_ = numericSupport__;
                                ConditionProfile profilePIntResult__1 = ConditionProfile.createBinaryProfile();
                                Objects.requireNonNull(profilePIntResult__1, "Specialization 'unpack8Cached(FormatCode, FormatAlignment, byte[], int, int, NumericSupport, ConditionProfile, ConditionProfile)' cache 'profilePIntResult' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.profilePIntResult_ = profilePIntResult__1;
                                ConditionProfile profileSigned__1 = ConditionProfile.createBinaryProfile();
                                Objects.requireNonNull(profileSigned__1, "Specialization 'unpack8Cached(FormatCode, FormatAlignment, byte[], int, int, NumericSupport, ConditionProfile, ConditionProfile)' cache 'profileSigned' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.profileSigned_ = profileSigned__1;
                                if (!UNPACK8_CACHED_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b1 /* add-active unpack8Cached(FormatCode, FormatAlignment, byte[], int, int, NumericSupport, ConditionProfile, ConditionProfile) */;
                                state_0_ = state_0;
                            }
                        }
                    }
                    if (s0_ != null) {
                        return unpack8Cached(code, alignment, buffer, offset, s0_.numBytes_, s0_.numericSupport_, s0_.profilePIntResult_, s0_.profileSigned_);
                    }
                    break;
                }
            }
            // Only reached for integer codes when the cached list is full or already retired. It
            // installs fresh generic profiles each time the slow path gets here.
            if (StructBaseNode.isFmtInteger(code)) {
                ConditionProfile profilePIntResult__ = ConditionProfile.createBinaryProfile();
                Objects.requireNonNull(profilePIntResult__, "Specialization 'unpack8(FormatCode, FormatAlignment, byte[], int, ConditionProfile, ConditionProfile)' cache 'profilePIntResult' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.unpack8_profilePIntResult_ = profilePIntResult__;
                ConditionProfile profileSigned__ = ConditionProfile.createBinaryProfile();
                Objects.requireNonNull(profileSigned__, "Specialization 'unpack8(FormatCode, FormatAlignment, byte[], int, ConditionProfile, ConditionProfile)' cache 'profileSigned' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.unpack8_profileSigned_ = profileSigned__;
                // Discarding the cached list along with bit 0b1 makes later integer codes go
                // straight to unpack8 on the fast path.
                this.unpack8Cached_cache = null;
                // 0xfffffffe clears only bit 0. For example, 0b101 (cached integers plus floats)
                // becomes 0b100, then 0b110 once the generic bit is added.
                state_0 = state_0 & 0xfffffffe /* remove-active unpack8Cached(FormatCode, FormatAlignment, byte[], int, int, NumericSupport, ConditionProfile, ConditionProfile) */;
                state_0 = state_0 | 0b10 /* add-active unpack8(FormatCode, FormatAlignment, byte[], int, ConditionProfile, ConditionProfile) */;
                state_0_ = state_0;
                return unpack8(code, alignment, buffer, offset, profilePIntResult__, profileSigned__);
            }
            // Float entries are keyed only by NumericSupport and capped at three, using the same
            // compare-and-set retry loop as the integer list.
            if (StructBaseNode.isFmtFloat(code)) {
                while (true) {
                    int count2_ = 0;
                    UnpackFloat8Data s2_ = UNPACK_FLOAT8_CACHE_UPDATER.getVolatile(this);
                    UnpackFloat8Data s2_original = s2_;
                    while (s2_ != null) {
                        if (s2_.numericSupport_ == StructBaseNode.getNumericSupport(alignment)) {
                            break;
                        }
                        s2_ = s2_.next_;
                        count2_++;
                    }
                    if (s2_ == null) {
                        NumericSupport numericSupport__1 = StructBaseNode.getNumericSupport(alignment);
                        // When three entries already exist, s2_ stays null, the loop breaks, and a
                        // float code falls through to the remaining checks. No generic float path
                        // exists.
                        if ((numericSupport__1 == StructBaseNode.getNumericSupport(alignment)) && count2_ < 3) {
                            s2_ = new UnpackFloat8Data(s2_original);
                            s2_.numericSupport_ = numericSupport__1;
                            if (!UNPACK_FLOAT8_CACHE_UPDATER.compareAndSet(this, s2_original, s2_)) {
                                continue;
                            }
                            state_0 = state_0 | 0b100 /* add-active unpackFloat8(FormatCode, FormatAlignment, byte[], int, NumericSupport) */;
                            state_0_ = state_0;
                        }
                    }
                    if (s2_ != null) {
                        return unpackFloat8(code, alignment, buffer, offset, s2_.numericSupport_);
                    }
                    break;
                }
            }
            // Registers the void-pointer path with no cached data, and only when the alignment is
            // native.
            if (StructBaseNode.isFmtVoidPtr(code) && alignment.isNative()) {
                state_0 = state_0 | 0b1000 /* add-active unpackVoidPtr(FormatCode, FormatAlignment, byte[], int) */;
                state_0_ = state_0;
                return unpackVoidPtr(code, alignment, buffer, offset);
            }
            if (StructBaseNode.isFmtBoolean(code)) {
                state_0 = state_0 | 0b10000 /* add-active unpackBool(FormatCode, FormatAlignment, byte[], int) */;
                state_0_ = state_0;
                return unpackBool(code, alignment, buffer, offset);
            }
            // An identity profile is installed for the bytes path and published with a fence
            // before the state bit.
            if (StructBaseNode.isFmtBytes(code)) {
                ValueProfile formatProfile__ = ValueProfile.createIdentityProfile();
                Objects.requireNonNull(formatProfile__, "Specialization 'unpackBytes(FormatCode, FormatAlignment, byte[], int, ValueProfile)' cache 'formatProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.unpackBytes_formatProfile_ = formatProfile__;
                state_0 = state_0 | 0b100000 /* add-active unpackBytes(FormatCode, FormatAlignment, byte[], int, ValueProfile) */;
                state_0_ = state_0;
                return unpackBytes(code, alignment, buffer, offset, formatProfile__);
            }
            // Catches codes isSupportedFormat rejects, so unpackUnsupported decides how such codes
            // are reported.
            if (!(StructBaseNode.isSupportedFormat(code))) {
                state_0 = state_0 | 0b1000000 /* add-active unpackUnsupported(FormatCode, FormatAlignment, byte[], int) */;
                state_0_ = state_0;
                return unpackUnsupported(code, alignment, buffer, offset);
            }
            // Reached only by a supported code that matched none of the guards above, for example
            // a void-pointer code with non-native alignment, or a float code once the float list
            // is full, if isSupportedFormat accepts it.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, code, alignment, buffer, offset);
        }

        /**
         * Same rules as the pack node: a single active bit and no list with two or more entries
         * counts as MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    Unpack8CachedData s0_ = this.unpack8Cached_cache;
                    UnpackFloat8Data s2_ = this.unpackFloat8_cache;
                    if ((s0_ == null || s0_.next_ == null) && (s2_ == null || s2_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        @NeverDefault
        public static UnpackValueNode create() {
            return new UnpackValueNodeGen();
        }

        /**
         * One cached pairing of byte width and NumericSupport, with its own profile for the
         * integer result type and its own signedness profile.
         */
        @GeneratedBy(UnpackValueNode.class)
        @DenyReplace
        private static final class Unpack8CachedData implements SpecializationDataNode {

            @CompilationFinal final Unpack8CachedData next_;
            @CompilationFinal int numBytes_;
            @CompilationFinal NumericSupport numericSupport_;
            @CompilationFinal ConditionProfile profilePIntResult_;
            @CompilationFinal ConditionProfile profileSigned_;

            Unpack8CachedData(Unpack8CachedData next_) {
                this.next_ = next_;
            }

        }

        /**
         * One cached NumericSupport for float unpacking, immutable once published.
         */
        @GeneratedBy(UnpackValueNode.class)
        @DenyReplace
        private static final class UnpackFloat8Data implements SpecializationDataNode {

            @CompilationFinal final UnpackFloat8Data next_;
            @CompilationFinal NumericSupport numericSupport_;

            UnpackFloat8Data(UnpackFloat8Data next_) {
                this.next_ = next_;
            }

        }

    }

}
