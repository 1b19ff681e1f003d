/*
 * Provides the executable node classes behind the C API dict functions. Each nested class extends
 * a node from PythonCextDictBuiltins, chooses one of that node's static specialization methods
 * from the runtime types of its arguments, and calls it with cached helper nodes. Every node keeps
 * an int bitmask in state_0_. execute takes the fast path for bits already set; otherwise it drops
 * to the interpreter, where executeAndSpecialize builds the caches, publishes them behind a
 * store-store fence, sets the bit and runs the call. Inlined helpers keep their profiling bits in
 * slices of a state int and their children in fields of the owner or of a per-specialization data
 * node. getCost reads the same bitmask.
 */
package com.oracle.graal.python.builtins.modules.cext;

import com.oracle.graal.python.builtins.modules.BuiltinConstructors;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.dict.DictBuiltins;
import com.oracle.graal.python.builtins.objects.dict.DictBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.dict.DictNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.lib.PyDictSetDefault;
import com.oracle.graal.python.lib.PyDictSetDefaultNodeGen;
import com.oracle.graal.python.lib.PyObjectGetAttr;
import com.oracle.graal.python.lib.PyObjectGetAttrNodeGen;
import com.oracle.graal.python.lib.PyObjectGetItem;
import com.oracle.graal.python.lib.PyObjectGetItemNodeGen;
import com.oracle.graal.python.lib.PyObjectHashNode;
import com.oracle.graal.python.lib.PyObjectHashNodeGen;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.builtins.ListNodes;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedLoopConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds only nested node classes, each obtained through its static create method, which returns a
 * new node in the uninitialized state (state_0_ equal to 0) typed as its PythonCextDictBuiltins
 * superclass. Only PyDict_GetItemNodeGen is public; the others are package-private. Every node
 * follows the same life cycle: the first call always runs executeAndSpecialize, and later calls
 * whose argument types match an active bit stay on the fast path.
 */
@GeneratedBy(PythonCextDictBuiltins.class)
public final class PythonCextDictBuiltinsFactory {

    /**
     * Node for PyDict_New, which takes no arguments. It therefore has a single specialization and
     * no fallback, and its only cached value is the PythonObjectFactory handed to PyDict_New.run.
     * After the first call, every execute goes straight to run with that factory.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_New.class)
    static final class PyDict_NewNodeGen extends PythonCextDictBuiltins.PyDict_New {

        @CompilationFinal private int state_0_;
        @Child private PythonObjectFactory factory_;

        private PyDict_NewNodeGen() {
        }

        @Override
        public Object execute() {
            // The fast path is taken only when the state bit is set and the factory field is
            // non-null. If either check fails, control falls through to specialization rather than
            // calling run with a missing factory.
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active run(PythonObjectFactory) */) {
                PythonObjectFactory factory__ = this.factory_;
                if (factory__ != null) {
                    return PythonCextDictBuiltins.PyDict_New.run(factory__);
                }
            }
            // Leaving compiled code here throws away any machine code that assumed state_0_ was
            // still zero. The write done by executeAndSpecialize can then take effect without
            // compiled code running on a stale constant.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize();
        }

        /**
         * The order is: create the factory, adopt it as a child through insert, check it is not
         * null, fence, store it in factory_, and only then set bit 0. A reader that sees the bit
         * can therefore expect the field to hold the fully built factory.
         */
        private Object executeAndSpecialize() {
            int state_0 = state_0_;
            PythonObjectFactory factory__ = this.insert((PythonObjectFactory.create()));
            // PythonObjectFactory.create must not return null, because a null factory_ is what the
            // fast path reads as "not yet set". A null result is turned into a
            // NullPointerException carrying the long message.
            Objects.requireNonNull(factory__, "Specialization 'run(PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The store-store fence keeps the stores made while building and inserting the factory
            // from being reordered after the store that publishes it in factory_.
            VarHandle.storeStoreFence();
            this.factory_ = factory__;
            state_0 = state_0 | 0b1 /* add-active run(PythonObjectFactory) */;
            state_0_ = state_0;
            return PythonCextDictBuiltins.PyDict_New.run(factory__);
        }

        /**
         * Only bit 0 can be set, so the result is UNINITIALIZED before the first call and
         * MONOMORPHIC afterwards. This node never reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Returns a new node with state_0_ at 0, so its first execute always specializes. Each
         * call creates a separate node with its own caches.
         */
        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_New create() {
            return new PyDict_NewNodeGen();
        }

    }

    /**
     * Node for PyTruffleDict_Next. The primary run specialization needs a PDict and a boxed Long.
     * Any other pair goes to the inherited run(Object, Object) overload, which acts as the
     * fallback. For example, (PDict, Long 3) takes the primary path, while (PDict, Integer 3)
     * fails the instanceof Long test and takes the fallback. Nine inlined helpers and a factory
     * live in one RunData child node, created on first use.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyTruffleDict_Next.class)
    static final class PyTruffleDict_NextNodeGen extends PythonCextDictBuiltins.PyTruffleDict_Next {

        /**
         * Two state ints are needed because the inlined helpers need more than 32 bits.
         * run_state_0_ holds bits 0 and 1 for the two branch profiles, then slices 2–5, 6–9,
         * 10–16, 17–20, 21–24 and 25–28 for length, iterator, next, key, value and key hash, which
         * uses 29 bits. Adding the first 5-bit promote slice would need 34 bits. So both promote
         * nodes and setItem move to run_state_1_, in bits 0–4, 5–9 and 10–15.
         */
        private static final InlineSupport.StateField RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_0_UPDATER = InlineSupport.StateField.create(RunData.lookup_(), "run_state_0_"); // run(PDict,
                                                                                                                                                                        // long, Node,
                                                                                                                                                                        // InlinedBranchProfile,
                                                                                                                                                                        // InlinedBranchProfile,
                                                                                                                                                                        // HashingStorageLen,
                                                                                                                                                                        // HashingStorageGetIterator,
                                                                                                                                                                        // HashingStorageIteratorNext,
                                                                                                                                                                        // HashingStorageIteratorKey,
                                                                                                                                                                        // HashingStorageIteratorValue,
                                                                                                                                                                        // HashingStorageIteratorKeyHash,
                                                                                                                                                                        // PromoteBorrowedValue,
                                                                                                                                                                        // PromoteBorrowedValue,
                                                                                                                                                                        // HashingStorageSetItem,
                                                                                                                                                                        // PythonObjectFactory)
        private static final InlineSupport.StateField RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_1_UPDATER = InlineSupport.StateField.create(RunData.lookup_(), "run_state_1_"); // run(PDict,
                                                                                                                                                                        // long, Node,
                                                                                                                                                                        // InlinedBranchProfile,
                                                                                                                                                                        // InlinedBranchProfile,
                                                                                                                                                                        // HashingStorageLen,
                                                                                                                                                                        // HashingStorageGetIterator,
                                                                                                                                                                        // HashingStorageIteratorNext,
                                                                                                                                                                        // HashingStorageIteratorKey,
                                                                                                                                                                        // HashingStorageIteratorValue,
                                                                                                                                                                        // HashingStorageIteratorKeyHash,
                                                                                                                                                                        // PromoteBorrowedValue,
                                                                                                                                                                        // PromoteBorrowedValue,
                                                                                                                                                                        // HashingStorageSetItem,
                                                                                                                                                                        // PythonObjectFactory)
        private static final InlinedBranchProfile INLINED_RUN_NEEDS_REWRITE_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class,
                        PyTruffleDict_NextNodeGen.RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_0_UPDATER.subUpdater(0, 1)));
        /**
         * subUpdater(offset, length) hands an inlined helper the bits offset through
         * offset+length−1 of the shared state int. This profile gets bit 1 of run_state_0_; the
         * rewrite profile just above gets bit 0. Overlapping two slices would let one helper
         * corrupt another's recorded state, so offsets must stay contiguous and disjoint.
         */
        private static final InlinedBranchProfile INLINED_RUN_ECONOMIC_MAP_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class,
                        PyTruffleDict_NextNodeGen.RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_0_UPDATER.subUpdater(1, 1)));
        /**
         * The length helper uses bits 2–5 and also keeps one child node in RunData's
         * run_lenNode__field1_. The ReferenceField refers to that field by name, so renaming the
         * field without updating this string breaks inlining.
         */
        private static final HashingStorageNodes.HashingStorageLen INLINED_RUN_LEN_NODE_ = HashingStorageNodesFactory.HashingStorageLenNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageLen.class,
                                        PyTruffleDict_NextNodeGen.RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_0_UPDATER.subUpdater(2, 4),
                                        InlineSupport.ReferenceField.create(RunData.lookup_(), "run_lenNode__field1_", Node.class)));
        private static final HashingStorageNodes.HashingStorageGetIterator INLINED_RUN_GET_ITERATOR_ = HashingStorageNodesFactory.HashingStorageGetIteratorNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetIterator.class,
                                        PyTruffleDict_NextNodeGen.RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_0_UPDATER.subUpdater(6, 4),
                                        InlineSupport.ReferenceField.create(RunData.lookup_(), "run_getIterator__field1_", Node.class)));
        /**
         * The iterator-next helper keeps no child nodes, only the 7 bits 10–16 of run_state_0_.
         * The key and value helpers that follow are the same: state bits only, no reference
         * fields.
         */
        private static final HashingStorageNodes.HashingStorageIteratorNext INLINED_RUN_IT_NEXT_ = HashingStorageNodesFactory.HashingStorageIteratorNextNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorNext.class,
                                        PyTruffleDict_NextNodeGen.RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_0_UPDATER.subUpdater(10, 7)));
        private static final HashingStorageNodes.HashingStorageIteratorKey INLINED_RUN_IT_KEY_ = HashingStorageNodesFactory.HashingStorageIteratorKeyNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorKey.class,
                                        PyTruffleDict_NextNodeGen.RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_0_UPDATER.subUpdater(17, 4)));
        private static final HashingStorageNodes.HashingStorageIteratorValue INLINED_RUN_IT_VALUE_ = HashingStorageNodesFactory.HashingStorageIteratorValueNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorValue.class,
                                        PyTruffleDict_NextNodeGen.RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_0_UPDATER.subUpdater(21, 4)));
        private static final HashingStorageNodes.HashingStorageIteratorKeyHash INLINED_RUN_IT_KEY_HASH_ = HashingStorageNodesFactory.HashingStorageIteratorKeyHashNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorKeyHash.class,
                                        PyTruffleDict_NextNodeGen.RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_0_UPDATER.subUpdater(25, 4),
                                        InlineSupport.ReferenceField.create(RunData.lookup_(), "run_itKeyHash__field1_", Node.class)));
        /**
         * Both promote helpers use the same PromoteBorrowedValue type but get separate 5-bit
         * slices (0–4 and 5–9 of run_state_1_) and separate child fields. This lets keys and
         * values specialize independently.
         */
        private static final PythonCextBuiltins.PromoteBorrowedValue INLINED_RUN_PROMOTE_KEY_NODE_ = PythonCextBuiltinsFactory.PromoteBorrowedValueNodeGen.inline(
                        InlineSupport.InlineTarget.create(PythonCextBuiltins.PromoteBorrowedValue.class,
                                        PyTruffleDict_NextNodeGen.RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_1_UPDATER.subUpdater(0, 5),
                                        InlineSupport.ReferenceField.create(RunData.lookup_(), "run_promoteKeyNode__field1_", Node.class)));
        private static final PythonCextBuiltins.PromoteBorrowedValue INLINED_RUN_PROMOTE_VALUE_NODE_ = PythonCextBuiltinsFactory.PromoteBorrowedValueNodeGen.inline(
                        InlineSupport.InlineTarget.create(PythonCextBuiltins.PromoteBorrowedValue.class,
                                        PyTruffleDict_NextNodeGen.RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_1_UPDATER.subUpdater(5, 5),
                                        InlineSupport.ReferenceField.create(RunData.lookup_(), "run_promoteValueNode__field1_", Node.class)));
        /**
         * The set-item helper takes bits 10–15 of run_state_1_ and five child fields, the widest
         * field set in RunData.
         */
        private static final HashingStorageNodes.HashingStorageSetItem INLINED_RUN_SET_ITEM_ = HashingStorageNodesFactory.HashingStorageSetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageSetItem.class,
                                        PyTruffleDict_NextNodeGen.RUN__PY_TRUFFLE_DICT__NEXT_RUN_STATE_1_UPDATER.subUpdater(10, 6),
                                        InlineSupport.ReferenceField.create(RunData.lookup_(), "run_setItem__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(RunData.lookup_(), "run_setItem__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(RunData.lookup_(), "run_setItem__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(RunData.lookup_(), "run_setItem__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(RunData.lookup_(), "run_setItem__field5_", Node.class)));

        /**
         * Outer state: bit 0 marks the PDict/Long specialization and bit 1 marks the run(Object,
         * Object) fallback. The inlined helper bits live in RunData's own ints, not here, so
         * execute can test this field without masking.
         */
        @CompilationFinal private int state_0_;
        /**
         * Created and published only by executeAndSpecialize. It also serves as the inlining
         * target, so every inlined helper reads and writes its fields through this instance.
         */
        @Child private RunData run_cache;

        private PyTruffleDict_NextNodeGen() {
        }

        /**
         * Returns false only when the primary specialization is not yet active and the first
         * argument is a PDict. Such a call must go through specialization so the primary path gets
         * enabled, instead of being absorbed by the fallback. Every other input, including a PDict
         * paired with a non-Long, is accepted by the fallback. The state argument is the snapshot
         * execute already read.
         */
        private boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value) {
            if (((state_0 & 0b1) == 0 /* is-not PyTruffleDict_Next.run(PDict, long, Node, InlinedBranchProfile, InlinedBranchProfile, HashingStorageLen, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, HashingStorageIteratorKeyHash, PromoteBorrowedValue, PromoteBorrowedValue, HashingStorageSetItem, PythonObjectFactory) */) && (arg0Value instanceof PDict) && (arg1Value instanceof Long)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // Both type checks run on every call, because an active state bit only says the
                // specialization was enabled once, not that the current arguments fit it.
                if ((state_0 & 0b1) != 0 /* is-active run(PDict, long, Node, InlinedBranchProfile, InlinedBranchProfile, HashingStorageLen, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, HashingStorageIteratorKeyHash, PromoteBorrowedValue, PromoteBorrowedValue, HashingStorageSetItem, PythonObjectFactory) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    if (arg1Value instanceof Long) {
                        long arg1Value_ = (long) arg1Value;
                        RunData s0_ = this.run_cache;
                        if (s0_ != null) {
                            // The RunData instance is passed as the inlining target. The static
                            // inlined helpers locate their per-node fields through this object, so
                            // passing the outer node here would point them at the wrong fields.
                            Node inliningTarget__ = (s0_);
                            return PythonCextDictBuiltins.PyTruffleDict_Next.run(arg0Value_, arg1Value_, inliningTarget__, INLINED_RUN_NEEDS_REWRITE_PROFILE_, INLINED_RUN_ECONOMIC_MAP_PROFILE_, INLINED_RUN_LEN_NODE_, INLINED_RUN_GET_ITERATOR_, INLINED_RUN_IT_NEXT_, INLINED_RUN_IT_KEY_, INLINED_RUN_IT_VALUE_, INLINED_RUN_IT_KEY_HASH_, INLINED_RUN_PROMOTE_KEY_NODE_, INLINED_RUN_PROMOTE_VALUE_NODE_, INLINED_RUN_SET_ITEM_, s0_.factory_);
                        }
                    }
                }
                // The fallback is reached only when its bit is set and fallbackGuard_ agrees. A
                // PDict argument seen before the primary bit was set still triggers
                // respecialization.
                if ((state_0 & 0b10) != 0 /* is-active run(Object, Object) */ && fallbackGuard_(state_0, arg0Value, arg1Value)) {
                    return run(arg0Value, arg1Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * Chooses the specialization by type alone. A PDict with a Long builds RunData and sets
         * bit 0; anything else sets bit 1 and calls the fallback. Both bits can end up set on one
         * node, which getCost then reports as POLYMORPHIC.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                if (arg1Value instanceof Long) {
                    long arg1Value_ = (long) arg1Value;
                    // RunData is adopted as a child of this node before its factory is created, so
                    // the factory can in turn be inserted under RunData.
                    RunData s0_ = this.insert((new RunData()));
                    Node inliningTarget__ = (s0_);
                    PythonObjectFactory factory__ = s0_.insert((PythonObjectFactory.create()));
                    // A null factory would leave RunData half-built, so it fails here with a
                    // NullPointerException instead.
                    Objects.requireNonNull(factory__, "Specialization 'run(PDict, long, Node, InlinedBranchProfile, InlinedBranchProfile, HashingStorageLen, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, HashingStorageIteratorKeyHash, PromoteBorrowedValue, PromoteBorrowedValue, HashingStorageSetItem, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s0_.factory_ = factory__;
                    // factory_ is written before the fence, and run_cache only after it. A thread
                    // that reads run_cache therefore sees the factory stored inside it.
                    VarHandle.storeStoreFence();
                    this.run_cache = s0_;
                    state_0 = state_0 | 0b1 /* add-active run(PDict, long, Node, InlinedBranchProfile, InlinedBranchProfile, HashingStorageLen, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, HashingStorageIteratorKeyHash, PromoteBorrowedValue, PromoteBorrowedValue, HashingStorageSetItem, PythonObjectFactory) */;
                    state_0_ = state_0;
                    return PythonCextDictBuiltins.PyTruffleDict_Next.run(arg0Value_, arg1Value_, inliningTarget__, INLINED_RUN_NEEDS_REWRITE_PROFILE_, INLINED_RUN_ECONOMIC_MAP_PROFILE_, INLINED_RUN_LEN_NODE_, INLINED_RUN_GET_ITERATOR_, INLINED_RUN_IT_NEXT_, INLINED_RUN_IT_KEY_, INLINED_RUN_IT_VALUE_, INLINED_RUN_IT_KEY_HASH_, INLINED_RUN_PROMOTE_KEY_NODE_, INLINED_RUN_PROMOTE_VALUE_NODE_, INLINED_RUN_SET_ITEM_, factory__);
                }
            }
            // The fallback needs no cache, so its bit is set directly, and it runs run(Object,
            // Object) on the raw arguments.
            state_0 = state_0 | 0b10 /* add-active run(Object, Object) */;
            state_0_ = state_0;
            return run(arg0Value, arg1Value);
        }

        /**
         * (state & (state − 1)) clears the lowest set bit, so the result is zero exactly when at
         * most one bit is set. For example, state 0b10 gives 0b10 & 0b01 = 0, which is
         * MONOMORPHIC. State 0b11 gives 0b11 & 0b10 = 0b10, which is POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyTruffleDict_Next create() {
            return new PyTruffleDict_NextNodeGen();
        }

        @GeneratedBy(PythonCextDictBuiltins.PyTruffleDict_Next.class)
        @DenyReplace
        private static final class RunData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * These two ints are carved into slices by the subUpdater calls above: run_state_0_
             * holds bits 0–28 and run_state_1_ holds bits 0–15.
             */
            @CompilationFinal @UnsafeAccessedField private int run_state_0_;
            @CompilationFinal @UnsafeAccessedField private int run_state_1_;
            @Child @UnsafeAccessedField private Node run_lenNode__field1_;
            @Child @UnsafeAccessedField private Node run_getIterator__field1_;
            @Child @UnsafeAccessedField private Node run_itKeyHash__field1_;
            @Child @UnsafeAccessedField private Node run_promoteKeyNode__field1_;
            @Child @UnsafeAccessedField private Node run_promoteValueNode__field1_;
            @Child @UnsafeAccessedField private Node run_setItem__field1_;
            @Child @UnsafeAccessedField private Node run_setItem__field2_;
            @Child @UnsafeAccessedField private Node run_setItem__field3_;
            @Child @UnsafeAccessedField private Node run_setItem__field4_;
            @Child @UnsafeAccessedField private Node run_setItem__field5_;
            @Child PythonObjectFactory factory_;

            RunData() {
            }

            /**
             * Reports NONE so this storage node does not count as a specialization of its own when
             * cost is queried.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Returns a Lookup created inside RunData, which gives private access to its fields.
             * The static StateField and ReferenceField handles need that access to reach
             * run_state_0_ and the child fields.
             */
            private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                return java.lang.invoke.MethodHandles.lookup();
            }

        }
    }

    /**
     * Node for _PyDict_Pop with three arguments. The first must be a PDict for the pop
     * specialization. The second and third are passed through untyped to pop together with a
     * cached DictBuiltins.PopNode. Any non-PDict first argument goes to fallback.
     */
    @GeneratedBy(PythonCextDictBuiltins._PyDict_Pop.class)
    static final class _PyDict_PopNodeGen extends PythonCextDictBuiltins._PyDict_Pop {

        @CompilationFinal private int state_0_;
        /**
         * Holds the PopNode only after executeAndSpecialize has published it. A null value means
         * the pop specialization is not ready, and execute then falls through to specialization.
         */
        @Child private DictBuiltins.PopNode pop_popNode_;

        private _PyDict_PopNodeGen() {
        }

        /**
         * Same rule as in the other dict nodes. A PDict seen while bit 0 is clear is refused here,
         * so the call reaches executeAndSpecialize and turns on pop rather than running fallback.
         */
        private boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value, Object arg2Value) {
            if (((state_0 & 0b1) == 0 /* is-not PythonCextDictBuiltins._PyDict_Pop.pop(PDict, Object, Object, PopNode) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        /**
         * Bit 0 selects pop when the first argument is a PDict and the PopNode exists. Bit 1
         * selects fallback for anything fallbackGuard_ accepts. Everything else, including the
         * very first call, goes through the interpreter to be specialized.
         */
        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 /* is-active pop(PDict, Object, Object, PopNode) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    DictBuiltins.PopNode popNode__ = this.pop_popNode_;
                    if (popNode__ != null) {
                        return PythonCextDictBuiltins._PyDict_Pop.pop(arg0Value_, arg1Value, arg2Value, popNode__);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(state_0, arg0Value, arg1Value, arg2Value)) {
                    return fallback(arg0Value, arg1Value, arg2Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        /**
         * A PDict first argument gets a new PopNode, adopted through insert, null-checked, fenced
         * and stored, and only then bit 0. For example, _PyDict_Pop(list, k, d) never creates a
         * PopNode and just sets bit 1.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                DictBuiltins.PopNode popNode__ = this.insert((DictBuiltinsFactory.PopNodeFactory.create()));
                Objects.requireNonNull(popNode__, "Specialization 'pop(PDict, Object, Object, PopNode)' cache 'popNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.pop_popNode_ = popNode__;
                state_0 = state_0 | 0b1 /* add-active pop(PDict, Object, Object, PopNode) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins._PyDict_Pop.pop(arg0Value_, arg1Value, arg2Value, popNode__);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object, Object, Object) */;
            state_0_ = state_0;
            return fallback(arg0Value, arg1Value, arg2Value);
        }

        /**
         * Two possible bits. A node that has only popped from real dicts reports MONOMORPHIC; one
         * that has also seen a non-dict reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins._PyDict_Pop create() {
            return new _PyDict_PopNodeGen();
        }

    }

    /**
     * Node for PyDict_Size. It has no separate data node: the inlined HashingStorageLen keeps its
     * bits in this node's own state_0_ and its child in size_lenNode__field1_. That is why this
     * node masks state_0_ with 0b11 wherever it asks which specializations are active.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_Size.class)
    static final class PyDict_SizeNodeGen extends PythonCextDictBuiltins.PyDict_Size {

        /**
         * Built from MethodHandles.lookup() taken in this class, because the field it names,
         * state_0_, belongs to PyDict_SizeNodeGen itself rather than to a data node.
         */
        private static final InlineSupport.StateField STATE_0_PyDict_Size_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The length helper owns bits 2–5 of state_0_, above the two specialization bits 0 and 1.
         * The two regions must not overlap, or a helper transition could look like an active
         * specialization.
         */
        private static final HashingStorageNodes.HashingStorageLen INLINED_SIZE_LEN_NODE_ = HashingStorageNodesFactory.HashingStorageLenNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageLen.class,
                                        PyDict_SizeNodeGen.STATE_0_PyDict_Size_UPDATER.subUpdater(2, 4),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "size_lenNode__field1_", Node.class)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @Child @UnsafeAccessedField private Node size_lenNode__field1_;

        private PyDict_SizeNodeGen() {
        }

        private boolean fallbackGuard_(int state_0, Object arg0Value) {
            if (((state_0 & 0b1) == 0 /* is-not PyDict_Size.size(PDict, Node, HashingStorageLen) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            // The 0b11 mask ignores the helper's bits. For example, with state 0b100100 (only
            // helper bits set, both specialization bits clear) the mask gives 0, and the call
            // correctly goes to specialization.
            if ((state_0 & 0b11) != 0 /* is-active size(PDict, Node, HashingStorageLen)|fallback(Object) */) {
                if ((state_0 & 0b1) != 0 /* is-active size(PDict, Node, HashingStorageLen) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    // The node itself is the inlining target, since the helper's child field lives
                    // in this class.
                    Node inliningTarget__ = this;
                    return PythonCextDictBuiltins.PyDict_Size.size(arg0Value_, inliningTarget__, INLINED_SIZE_LEN_NODE_);
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object) */ && fallbackGuard_(state_0, arg0Value)) {
                    return fallback(arg0Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Declared to return int, the type returned by size and fallback. execute's Object result
         * gets the boxed value.
         */
        private int executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                Node inliningTarget__ = this;
                // Nothing has to be built for size, so the bit is set right away. The length
                // helper fills its own fields when it runs.
                state_0 = state_0 | 0b1 /* add-active size(PDict, Node, HashingStorageLen) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_Size.size(arg0Value_, inliningTarget__, INLINED_SIZE_LEN_NODE_);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object) */;
            state_0_ = state_0;
            return fallback(arg0Value);
        }

        /**
         * Masks with 0b11 before the single-bit test. For example, state 0b010101 masks to 0b01,
         * which is MONOMORPHIC even though helper bits are set. Without the mask, 0b010101 &
         * 0b010100 would be non-zero and wrongly read as POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((0b11 & state_0 & (0b11 & state_0) - 1) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_Size create() {
            return new PyDict_SizeNodeGen();
        }

    }

    /**
     * Node for PyDict_Copy. The copy specialization needs a PDict and uses an inlined
     * HashingStorageCopy, whose bits and two children live in this node, plus an ordinary
     * PythonObjectFactory child. Non-PDict arguments go to fallback.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_Copy.class)
    static final class PyDict_CopyNodeGen extends PythonCextDictBuiltins.PyDict_Copy {

        private static final InlineSupport.StateField STATE_0_PyDict_Copy_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The copy helper takes bits 2–7 of state_0_ and two child fields, so specialization
         * queries mask with 0b11 just as in PyDict_Size.
         */
        private static final HashingStorageNodes.HashingStorageCopy INLINED_COPY_COPY_NODE_ = HashingStorageNodesFactory.HashingStorageCopyNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageCopy.class,
                                        PyDict_CopyNodeGen.STATE_0_PyDict_Copy_UPDATER.subUpdater(2, 6),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "copy_copyNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "copy_copyNode__field2_", Node.class)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @Child @UnsafeAccessedField private Node copy_copyNode__field1_;
        @Child @UnsafeAccessedField private Node copy_copyNode__field2_;
        @Child private PythonObjectFactory copy_factory_;

        private PyDict_CopyNodeGen() {
        }

        private boolean fallbackGuard_(int state_0, Object arg0Value) {
            if (((state_0 & 0b1) == 0 /* is-not PyDict_Copy.copy(PDict, Node, HashingStorageCopy, PythonObjectFactory) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            // The combined mask 0b11 lets a node with only helper bits set skip both branches and
            // go straight to specialization.
            if ((state_0 & 0b11) != 0 /* is-active copy(PDict, Node, HashingStorageCopy, PythonObjectFactory)|fallback(Object) */) {
                if ((state_0 & 0b1) != 0 /* is-active copy(PDict, Node, HashingStorageCopy, PythonObjectFactory) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    PythonObjectFactory factory__ = this.copy_factory_;
                    if (factory__ != null) {
                        // The target is this node, because the inlined copy helper's fields are
                        // declared here rather than in a data node.
                        Node inliningTarget__ = this;
                        return PythonCextDictBuiltins.PyDict_Copy.copy(arg0Value_, inliningTarget__, INLINED_COPY_COPY_NODE_, factory__);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object) */ && fallbackGuard_(state_0, arg0Value)) {
                    return fallback(arg0Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Only the factory has to be created. The copy helper is static and needs no construction.
         * The factory is fenced and stored before bit 0 is set, so the fast path never sees the
         * bit without a factory in place.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                Node inliningTarget__ = this;
                PythonObjectFactory factory__ = this.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'copy(PDict, Node, HashingStorageCopy, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.copy_factory_ = factory__;
                state_0 = state_0 | 0b1 /* add-active copy(PDict, Node, HashingStorageCopy, PythonObjectFactory) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_Copy.copy(arg0Value_, inliningTarget__, INLINED_COPY_COPY_NODE_, factory__);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object) */;
            state_0_ = state_0;
            return fallback(arg0Value);
        }

        /**
         * Same masked single-bit test as PyDict_Size. The helper bits in 2–7 never affect whether
         * the node counts as MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((0b11 & state_0 & (0b11 & state_0) - 1) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_Copy create() {
            return new PyDict_CopyNodeGen();
        }

    }

    /**
     * Node for PyDict_GetItem. It has two real specializations and no fallback: one for PDict, and
     * one for any first argument that PythonCextDictBuiltins' isDict rejects, which uses a StrNode
     * and a PRaiseNode. A first argument that is not a PDict but passes isDict matches neither and
     * makes specialization throw UnsupportedSpecializationException.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_GetItem.class)
    public static final class PyDict_GetItemNodeGen extends PythonCextDictBuiltins.PyDict_GetItem {

        /**
         * All PDict-path helpers fit in one int: getItem bits 0–7, promote bits 8–12, setItemNode
         * bits 13–18 and the no-result profile bit 19, which makes 20 bits. GetItem0Data therefore
         * needs only getItem0_state_0_.
         */
        private static final InlineSupport.StateField GET_ITEM0__PY_DICT__GET_ITEM_GET_ITEM0_STATE_0_UPDATER = InlineSupport.StateField.create(GetItem0Data.lookup_(),
                        "getItem0_state_0_"); // getItem(PDict, Object, Node, HashingStorageGetItem,
                                              // PromoteBorrowedValue, SetItemNode,
                                              // InlinedBranchProfile)
        private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM0_GET_ITEM_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class,
                                        PyDict_GetItemNodeGen.GET_ITEM0__PY_DICT__GET_ITEM_GET_ITEM0_STATE_0_UPDATER.subUpdater(0, 8),
                                        InlineSupport.ReferenceField.create(GetItem0Data.lookup_(), "getItem0_getItem__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItem0Data.lookup_(), "getItem0_getItem__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItem0Data.lookup_(), "getItem0_getItem__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItem0Data.lookup_(), "getItem0_getItem__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItem0Data.lookup_(), "getItem0_getItem__field5_", Node.class)));
        private static final PythonCextBuiltins.PromoteBorrowedValue INLINED_GET_ITEM0_PROMOTE_NODE_ = PythonCextBuiltinsFactory.PromoteBorrowedValueNodeGen.inline(
                        InlineSupport.InlineTarget.create(PythonCextBuiltins.PromoteBorrowedValue.class,
                                        PyDict_GetItemNodeGen.GET_ITEM0__PY_DICT__GET_ITEM_GET_ITEM0_STATE_0_UPDATER.subUpdater(8, 5),
                                        InlineSupport.ReferenceField.create(GetItem0Data.lookup_(), "getItem0_promoteNode__field1_", Node.class)));
        private static final HashingCollectionNodes.SetItemNode INLINED_GET_ITEM0_SET_ITEM_NODE_ = HashingCollectionNodesFactory.SetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingCollectionNodes.SetItemNode.class,
                                        PyDict_GetItemNodeGen.GET_ITEM0__PY_DICT__GET_ITEM_GET_ITEM0_STATE_0_UPDATER.subUpdater(13, 6),
                                        InlineSupport.ReferenceField.create(GetItem0Data.lookup_(), "getItem0_setItemNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItem0Data.lookup_(), "getItem0_setItemNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItem0Data.lookup_(), "getItem0_setItemNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItem0Data.lookup_(), "getItem0_setItemNode__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItem0Data.lookup_(), "getItem0_setItemNode__field5_", Node.class)));
        private static final InlinedBranchProfile INLINED_GET_ITEM0_NO_RESULT_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class,
                        PyDict_GetItemNodeGen.GET_ITEM0__PY_DICT__GET_ITEM_GET_ITEM0_STATE_0_UPDATER.subUpdater(19, 1)));

        /**
         * Bit 0 marks the PDict specialization and bit 1 the non-dict one. The inlined helper bits
         * are in GetItem0Data, so no mask is needed here.
         */
        @CompilationFinal private int state_0_;
        /**
         * Published only after construction, and also passed as the inlining target of the four
         * PDict-path helpers.
         */
        @Child private GetItem0Data getItem0_cache;
        /**
         * Both fields belong to the non-dict specialization. The fast path needs both to be
         * non-null before it uses them.
         */
        @Child private BuiltinConstructors.StrNode getItem1_strNode_;
        @Child private PRaiseNode getItem1_raiseNode_;

        private PyDict_GetItemNodeGen() {
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // The PDict path is tried first. A PDict never reaches the second branch, because
                // the method returns here once the cache exists.
                if ((state_0 & 0b1) != 0 /* is-active getItem(PDict, Object, Node, HashingStorageGetItem, PromoteBorrowedValue, SetItemNode, InlinedBranchProfile) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    GetItem0Data s0_ = this.getItem0_cache;
                    if (s0_ != null) {
                        Node inliningTarget__ = (s0_);
                        return PythonCextDictBuiltins.PyDict_GetItem.getItem(arg0Value_, arg1Value, inliningTarget__, INLINED_GET_ITEM0_GET_ITEM_, INLINED_GET_ITEM0_PROMOTE_NODE_, INLINED_GET_ITEM0_SET_ITEM_NODE_, INLINED_GET_ITEM0_NO_RESULT_PROFILE_);
                    }
                }
                // isDict(arg0Value) is evaluated again on every call, because the bit only records
                // that a non-dict was seen once. A later dict-like argument must fall through
                // rather than be treated as a non-dict.
                if ((state_0 & 0b10) != 0 /* is-active getItem(Object, Object, StrNode, PRaiseNode) */) {
                    BuiltinConstructors.StrNode strNode__ = this.getItem1_strNode_;
                    if (strNode__ != null) {
                        PRaiseNode raiseNode__ = this.getItem1_raiseNode_;
                        if (raiseNode__ != null && !isDict(arg0Value)) {
                            return PythonCextDictBuiltins.PyDict_GetItem.getItem(arg0Value, arg1Value, strNode__, raiseNode__);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * Tests PDict first, then !isDict, and throws if neither applies. For example, a PDict
         * enables bit 0, a plain int argument enables bit 1, and a dict-like object that is not a
         * PDict raises UnsupportedSpecializationException without setting any bit.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                // The data node is inserted before anything else and holds no eagerly computed
                // values. It only provides storage for the inlined helpers' fields, so the fence
                // just has to order its insertion before getItem0_cache is published.
                GetItem0Data s0_ = this.insert((new GetItem0Data()));
                Node inliningTarget__ = (s0_);
                VarHandle.storeStoreFence();
                this.getItem0_cache = s0_;
                state_0 = state_0 | 0b1 /* add-active getItem(PDict, Object, Node, HashingStorageGetItem, PromoteBorrowedValue, SetItemNode, InlinedBranchProfile) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_GetItem.getItem(arg0Value_, arg1Value, inliningTarget__, INLINED_GET_ITEM0_GET_ITEM_, INLINED_GET_ITEM0_PROMOTE_NODE_, INLINED_GET_ITEM0_SET_ITEM_NODE_, INLINED_GET_ITEM0_NO_RESULT_PROFILE_);
            } else if (!isDict(arg0Value)) {
                // Each cached node is adopted, null-checked, fenced and stored on its own. The
                // state bit is set only after both strNode and raiseNode are in place.
                BuiltinConstructors.StrNode strNode__ = this.insert((BuiltinConstructors.StrNode.create()));
                Objects.requireNonNull(strNode__, "Specialization 'getItem(Object, Object, StrNode, PRaiseNode)' cache 'strNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.getItem1_strNode_ = strNode__;
                PRaiseNode raiseNode__ = this.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'getItem(Object, Object, StrNode, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.getItem1_raiseNode_ = raiseNode__;
                state_0 = state_0 | 0b10 /* add-active getItem(Object, Object, StrNode, PRaiseNode) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_GetItem.getItem(arg0Value, arg1Value, strNode__, raiseNode__);
            }
            // Reached only for arguments that neither specialization accepts. The null entries in
            // the array stand for the two arguments, which have no child nodes of their own.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
        }

        /**
         * Bits 0 and 1 can both end up set when the same call site sees a PDict and a non-dict,
         * and the node then reports POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_GetItem create() {
            return new PyDict_GetItemNodeGen();
        }

        /**
         * Storage for the PDict specialization of PyDict_GetItem: one 20-bit state int and eleven
         * child fields used by the inlined getItem, promote and setItem helpers. None of these
         * fields is read directly by the outer class; all access goes through the handles built on
         * lookup_().
         */
        @GeneratedBy(PythonCextDictBuiltins.PyDict_GetItem.class)
        @DenyReplace
        private static final class GetItem0Data extends Node implements DSLSupport.SpecializationDataNode {

            @CompilationFinal @UnsafeAccessedField private int getItem0_state_0_; // getItem(PDict,
                                                                                  // Object, Node,
                                                                                  // HashingStorageGetItem,
                                                                                  // PromoteBorrowedValue,
                                                                                  // SetItemNode,
                                                                                  // InlinedBranchProfile)
            @Child @UnsafeAccessedField private Node getItem0_getItem__field1_;
            @Child @UnsafeAccessedField private Node getItem0_getItem__field2_;
            @Child @UnsafeAccessedField private Node getItem0_getItem__field3_;
            @Child @UnsafeAccessedField private Node getItem0_getItem__field4_;
            @Child @UnsafeAccessedField private Node getItem0_getItem__field5_;
            @Child @UnsafeAccessedField private Node getItem0_promoteNode__field1_;
            @Child @UnsafeAccessedField private Node getItem0_setItemNode__field1_;
            @Child @UnsafeAccessedField private Node getItem0_setItemNode__field2_;
            @Child @UnsafeAccessedField private Node getItem0_setItemNode__field3_;
            @Child @UnsafeAccessedField private Node getItem0_setItemNode__field4_;
            @Child @UnsafeAccessedField private Node getItem0_setItemNode__field5_;

            GetItem0Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                return java.lang.invoke.MethodHandles.lookup();
            }

        }
    }

    /**
     * Node for PyDict_GetItemWithError. Its PDict path uses the same four inlined helpers and the
     * same 20-bit layout as PyDict_GetItem. Every other first argument goes to a single untyped
     * fallback instead of a second specialization, so unlike PyDict_GetItem it never throws
     * UnsupportedSpecializationException.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_GetItemWithError.class)
    static final class PyDict_GetItemWithErrorNodeGen extends PythonCextDictBuiltins.PyDict_GetItemWithError {

        /**
         * Slices 0–7, 8–12, 13–18 and 19 of getItem_state_0_, matching the layout of GetItem0Data
         * in PyDict_GetItem, since the helper types and their order are the same.
         */
        private static final InlineSupport.StateField GET_ITEM__PY_DICT__GET_ITEM_WITH_ERROR_GET_ITEM_STATE_0_UPDATER = InlineSupport.StateField.create(GetItemData.lookup_(),
                        "getItem_state_0_"); // getItem(PDict, Object, Node, HashingStorageGetItem,
                                             // PromoteBorrowedValue, SetItemNode,
                                             // InlinedBranchProfile)
        private static final HashingStorageNodes.HashingStorageGetItem INLINED_GET_ITEM_GET_ITEM_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class,
                                        PyDict_GetItemWithErrorNodeGen.GET_ITEM__PY_DICT__GET_ITEM_WITH_ERROR_GET_ITEM_STATE_0_UPDATER.subUpdater(0, 8),
                                        InlineSupport.ReferenceField.create(GetItemData.lookup_(), "getItem_getItem__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItemData.lookup_(), "getItem_getItem__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItemData.lookup_(), "getItem_getItem__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItemData.lookup_(), "getItem_getItem__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItemData.lookup_(), "getItem_getItem__field5_", Node.class)));
        private static final PythonCextBuiltins.PromoteBorrowedValue INLINED_GET_ITEM_PROMOTE_NODE_ = PythonCextBuiltinsFactory.PromoteBorrowedValueNodeGen.inline(
                        InlineSupport.InlineTarget.create(PythonCextBuiltins.PromoteBorrowedValue.class,
                                        PyDict_GetItemWithErrorNodeGen.GET_ITEM__PY_DICT__GET_ITEM_WITH_ERROR_GET_ITEM_STATE_0_UPDATER.subUpdater(8, 5),
                                        InlineSupport.ReferenceField.create(GetItemData.lookup_(), "getItem_promoteNode__field1_", Node.class)));
        private static final HashingCollectionNodes.SetItemNode INLINED_GET_ITEM_SET_ITEM_NODE_ = HashingCollectionNodesFactory.SetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingCollectionNodes.SetItemNode.class,
                                        PyDict_GetItemWithErrorNodeGen.GET_ITEM__PY_DICT__GET_ITEM_WITH_ERROR_GET_ITEM_STATE_0_UPDATER.subUpdater(13, 6),
                                        InlineSupport.ReferenceField.create(GetItemData.lookup_(), "getItem_setItemNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItemData.lookup_(), "getItem_setItemNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItemData.lookup_(), "getItem_setItemNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItemData.lookup_(), "getItem_setItemNode__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(GetItemData.lookup_(), "getItem_setItemNode__field5_", Node.class)));
        private static final InlinedBranchProfile INLINED_GET_ITEM_NO_RESULT_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class,
                        PyDict_GetItemWithErrorNodeGen.GET_ITEM__PY_DICT__GET_ITEM_WITH_ERROR_GET_ITEM_STATE_0_UPDATER.subUpdater(19, 1)));

        /**
         * Bit 0 marks the PDict specialization and bit 1 the fallback.
         */
        @CompilationFinal private int state_0_;
        @Child private GetItemData getItem_cache;

        private PyDict_GetItemWithErrorNodeGen() {
        }

        /**
         * Refuses a PDict only while the getItem bit is clear. That way the first PDict seen after
         * a fallback-only history still gets the fast specialization.
         */
        private boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value) {
            if (((state_0 & 0b1) == 0 /* is-not getItem(PDict, Object, Node, HashingStorageGetItem, PromoteBorrowedValue, SetItemNode, InlinedBranchProfile) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // The cache null check stops the PDict path from running before GetItemData has
                // been published, so such calls fall through to specialization instead.
                if ((state_0 & 0b1) != 0 /* is-active getItem(PDict, Object, Node, HashingStorageGetItem, PromoteBorrowedValue, SetItemNode, InlinedBranchProfile) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    GetItemData s0_ = this.getItem_cache;
                    if (s0_ != null) {
                        Node inliningTarget__ = (s0_);
                        return PythonCextDictBuiltins.PyDict_GetItemWithError.getItem(arg0Value_, arg1Value, inliningTarget__, INLINED_GET_ITEM_GET_ITEM_, INLINED_GET_ITEM_PROMOTE_NODE_, INLINED_GET_ITEM_SET_ITEM_NODE_, INLINED_GET_ITEM_NO_RESULT_PROFILE_);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state_0, arg0Value, arg1Value)) {
                    return fallback(arg0Value, arg1Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * PDict arguments build and publish GetItemData, then set bit 0. Everything else only sets
         * bit 1 and calls fallback with the raw arguments.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                GetItemData s0_ = this.insert((new GetItemData()));
                Node inliningTarget__ = (s0_);
                VarHandle.storeStoreFence();
                this.getItem_cache = s0_;
                state_0 = state_0 | 0b1 /* add-active getItem(PDict, Object, Node, HashingStorageGetItem, PromoteBorrowedValue, SetItemNode, InlinedBranchProfile) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_GetItemWithError.getItem(arg0Value_, arg1Value, inliningTarget__, INLINED_GET_ITEM_GET_ITEM_, INLINED_GET_ITEM_PROMOTE_NODE_, INLINED_GET_ITEM_SET_ITEM_NODE_, INLINED_GET_ITEM_NO_RESULT_PROFILE_);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
            state_0_ = state_0;
            return fallback(arg0Value, arg1Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_GetItemWithError create() {
            return new PyDict_GetItemWithErrorNodeGen();
        }

        /**
         * Storage node with the same field set as GetItem0Data, but named for this node so that
         * its field-name strings match the ReferenceField declarations above.
         */
        @GeneratedBy(PythonCextDictBuiltins.PyDict_GetItemWithError.class)
        @DenyReplace
        private static final class GetItemData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilationFinal @UnsafeAccessedField private int getItem_state_0_; // getItem(PDict,
                                                                                 // Object, Node,
                                                                                 // HashingStorageGetItem,
                                                                                 // PromoteBorrowedValue,
                                                                                 // SetItemNode,
                                                                                 // InlinedBranchProfile)
            @Child @UnsafeAccessedField private Node getItem_getItem__field1_;
            @Child @UnsafeAccessedField private Node getItem_getItem__field2_;
            @Child @UnsafeAccessedField private Node getItem_getItem__field3_;
            @Child @UnsafeAccessedField private Node getItem_getItem__field4_;
            @Child @UnsafeAccessedField private Node getItem_getItem__field5_;
            @Child @UnsafeAccessedField private Node getItem_promoteNode__field1_;
            @Child @UnsafeAccessedField private Node getItem_setItemNode__field1_;
            @Child @UnsafeAccessedField private Node getItem_setItemNode__field2_;
            @Child @UnsafeAccessedField private Node getItem_setItemNode__field3_;
            @Child @UnsafeAccessedField private Node getItem_setItemNode__field4_;
            @Child @UnsafeAccessedField private Node getItem_setItemNode__field5_;

            GetItemData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                return java.lang.invoke.MethodHandles.lookup();
            }

        }
    }

    /**
     * Node for PyDict_SetItem. The setItem specialization takes a PDict with any key and value and
     * runs them through an inlined HashingCollectionNodes.SetItemNode, whose bits and five
     * children live directly in this node. A non-PDict first argument goes to fallback.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_SetItem.class)
    static final class PyDict_SetItemNodeGen extends PythonCextDictBuiltins.PyDict_SetItem {

        private static final InlineSupport.StateField STATE_0_PyDict_SetItem_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The set-item helper takes bits 2–7 of state_0_ and five child fields, which is why every
         * check of the specialization bits below masks with 0b11.
         */
        private static final HashingCollectionNodes.SetItemNode INLINED_SET_ITEM_SET_ITEM_NODE_ = HashingCollectionNodesFactory.SetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingCollectionNodes.SetItemNode.class,
                                        PyDict_SetItemNodeGen.STATE_0_PyDict_SetItem_UPDATER.subUpdater(2, 6),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem_setItemNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem_setItemNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem_setItemNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem_setItemNode__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "setItem_setItemNode__field5_", Node.class)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @Child @UnsafeAccessedField private Node setItem_setItemNode__field1_;
        @Child @UnsafeAccessedField private Node setItem_setItemNode__field2_;
        @Child @UnsafeAccessedField private Node setItem_setItemNode__field3_;
        @Child @UnsafeAccessedField private Node setItem_setItemNode__field4_;
        @Child @UnsafeAccessedField private Node setItem_setItemNode__field5_;

        private PyDict_SetItemNodeGen() {
        }

        private boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value, Object arg2Value) {
            if (((state_0 & 0b1) == 0 /* is-not PyDict_SetItem.setItem(PDict, Object, Object, Node, SetItemNode) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            // A node whose state holds only helper bits has both specialization bits clear, and
            // this mask sends it to specialization.
            if ((state_0 & 0b11) != 0 /* is-active setItem(PDict, Object, Object, Node, SetItemNode)|fallback(Object, Object, Object) */) {
                if ((state_0 & 0b1) != 0 /* is-active setItem(PDict, Object, Object, Node, SetItemNode) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    Node inliningTarget__ = this;
                    return PythonCextDictBuiltins.PyDict_SetItem.setItem(arg0Value_, arg1Value, arg2Value, inliningTarget__, INLINED_SET_ITEM_SET_ITEM_NODE_);
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(state_0, arg0Value, arg1Value, arg2Value)) {
                    return fallback(arg0Value, arg1Value, arg2Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        /**
         * Returns int because both setItem and fallback do; the boxing happens in execute. The bit
         * is set before the call because setItem needs no cache built first.
         */
        private int executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                Node inliningTarget__ = this;
                state_0 = state_0 | 0b1 /* add-active setItem(PDict, Object, Object, Node, SetItemNode) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_SetItem.setItem(arg0Value_, arg1Value, arg2Value, inliningTarget__, INLINED_SET_ITEM_SET_ITEM_NODE_);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object, Object, Object) */;
            state_0_ = state_0;
            return fallback(arg0Value, arg1Value, arg2Value);
        }

        /**
         * Masks off helper bits 2–7 before the single-bit test, as the other nodes whose state is
         * shared with their inlined helpers do.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((0b11 & state_0 & (0b11 & state_0) - 1) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_SetItem create() {
            return new PyDict_SetItemNodeGen();
        }

    }

    /**
     * Node for _PyDict_SetItem_KnownHash with four arguments. For a PDict it runs setItem with
     * inlined hash, cast-to-long, set-item, wrong-hash-profile and lazy-raise helpers held in
     * SetItemData. Any other first argument uses the four-argument fallback.
     */
    @GeneratedBy(PythonCextDictBuiltins._PyDict_SetItem_KnownHash.class)
    static final class _PyDict_SetItem_KnownHashNodeGen extends PythonCextDictBuiltins._PyDict_SetItem_KnownHash {

        /**
         * The helpers take hash bits 0–6, castToLong 7–16, setItem 17–22, the wrong-hash profile
         * bit 23 and the lazy raise bit 24. That is 25 bits, so one int is enough.
         */
        private static final InlineSupport.StateField SET_ITEM___PY_DICT__SET_ITEM__KNOWN_HASH_SET_ITEM_STATE_0_UPDATER = InlineSupport.StateField.create(SetItemData.lookup_(),
                        "setItem_state_0_"); // setItem(PDict, Object, Object, Object, Node,
                                             // PyObjectHashNode, CastToJavaLongExactNode, SetItemNode,
                                             // InlinedBranchProfile, PRaiseNode.Lazy)
        private static final PyObjectHashNode INLINED_SET_ITEM_HASH_NODE_ = PyObjectHashNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectHashNode.class,
                                        _PyDict_SetItem_KnownHashNodeGen.SET_ITEM___PY_DICT__SET_ITEM__KNOWN_HASH_SET_ITEM_STATE_0_UPDATER.subUpdater(0, 7),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_hashNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_hashNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_hashNode__field3_", Node.class)));
        /**
         * The cast helper is the widest slice here, 10 bits, and also keeps two child fields.
         */
        private static final CastToJavaLongExactNode INLINED_SET_ITEM_CAST_TO_LONG_ = CastToJavaLongExactNodeGen.inline(
                        InlineSupport.InlineTarget.create(CastToJavaLongExactNode.class,
                                        _PyDict_SetItem_KnownHashNodeGen.SET_ITEM___PY_DICT__SET_ITEM__KNOWN_HASH_SET_ITEM_STATE_0_UPDATER.subUpdater(7, 10),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_castToLong__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_castToLong__field2_", Node.class)));
        private static final HashingCollectionNodes.SetItemNode INLINED_SET_ITEM_SET_ITEM_NODE_ = HashingCollectionNodesFactory.SetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingCollectionNodes.SetItemNode.class,
                                        _PyDict_SetItem_KnownHashNodeGen.SET_ITEM___PY_DICT__SET_ITEM__KNOWN_HASH_SET_ITEM_STATE_0_UPDATER.subUpdater(17, 6),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setItemNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setItemNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setItemNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setItemNode__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setItemNode__field5_", Node.class)));
        private static final InlinedBranchProfile INLINED_SET_ITEM_WRONG_HASH_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class,
                        _PyDict_SetItem_KnownHashNodeGen.SET_ITEM___PY_DICT__SET_ITEM__KNOWN_HASH_SET_ITEM_STATE_0_UPDATER.subUpdater(23, 1)));
        /**
         * PRaiseNode.Lazy needs only one state bit and one child field.
         */
        private static final PRaiseNode.Lazy INLINED_SET_ITEM_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(
                        InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                                        _PyDict_SetItem_KnownHashNodeGen.SET_ITEM___PY_DICT__SET_ITEM__KNOWN_HASH_SET_ITEM_STATE_0_UPDATER.subUpdater(24, 1),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_raiseNode__field1_", Node.class)));

        /**
         * Bit 0 marks the PDict setItem specialization and bit 1 the fallback. Helper bits live in
         * SetItemData.
         */
        @CompilationFinal private int state_0_;
        @Child private SetItemData setItem_cache;

        private _PyDict_SetItem_KnownHashNodeGen() {
        }

        /**
         * Keeps a PDict out of the fallback while setItem is not yet active. Non-PDict first
         * arguments always pass.
         */
        private boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
            if (((state_0 & 0b1) == 0 /* is-not setItem(PDict, Object, Object, Object, Node, PyObjectHashNode, CastToJavaLongExactNode, SetItemNode, InlinedBranchProfile, Lazy) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 /* is-active setItem(PDict, Object, Object, Object, Node, PyObjectHashNode, CastToJavaLongExactNode, SetItemNode, InlinedBranchProfile, Lazy) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    SetItemData s0_ = this.setItem_cache;
                    if (s0_ != null) {
                        // SetItemData is the target, because the five inlined helpers keep their
                        // fields in it.
                        Node inliningTarget__ = (s0_);
                        return PythonCextDictBuiltins._PyDict_SetItem_KnownHash.setItem(arg0Value_, arg1Value, arg2Value, arg3Value, inliningTarget__, INLINED_SET_ITEM_HASH_NODE_, INLINED_SET_ITEM_CAST_TO_LONG_, INLINED_SET_ITEM_SET_ITEM_NODE_, INLINED_SET_ITEM_WRONG_HASH_PROFILE_,
                                        INLINED_SET_ITEM_RAISE_NODE_);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object, Object, Object) */ && fallbackGuard_(state_0, arg0Value, arg1Value, arg2Value, arg3Value)) {
                    return fallback(arg0Value, arg1Value, arg2Value, arg3Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value, arg3Value);
        }

        /**
         * Inserts SetItemData, fences, publishes it, sets bit 0 and calls setItem with all four
         * arguments unchanged. A non-PDict only sets bit 1.
         */
        private int executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                SetItemData s0_ = this.insert((new SetItemData()));
                Node inliningTarget__ = (s0_);
                VarHandle.storeStoreFence();
                this.setItem_cache = s0_;
                state_0 = state_0 | 0b1 /* add-active setItem(PDict, Object, Object, Object, Node, PyObjectHashNode, CastToJavaLongExactNode, SetItemNode, InlinedBranchProfile, Lazy) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins._PyDict_SetItem_KnownHash.setItem(arg0Value_, arg1Value, arg2Value, arg3Value, inliningTarget__, INLINED_SET_ITEM_HASH_NODE_, INLINED_SET_ITEM_CAST_TO_LONG_, INLINED_SET_ITEM_SET_ITEM_NODE_, INLINED_SET_ITEM_WRONG_HASH_PROFILE_,
                                INLINED_SET_ITEM_RAISE_NODE_);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object, Object, Object, Object) */;
            state_0_ = state_0;
            return fallback(arg0Value, arg1Value, arg2Value, arg3Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins._PyDict_SetItem_KnownHash create() {
            return new _PyDict_SetItem_KnownHashNodeGen();
        }

        /**
         * Storage for the known-hash set path: the 25-bit state int and eleven child fields, three
         * for hashing, two for the cast, five for set-item and one for the lazy raise node.
         */
        @GeneratedBy(PythonCextDictBuiltins._PyDict_SetItem_KnownHash.class)
        @DenyReplace
        private static final class SetItemData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilationFinal @UnsafeAccessedField private int setItem_state_0_; // setItem(PDict,
                                                                                 // Object, Object,
                                                                                 // Object, Node,
                                                                                 // PyObjectHashNode,
                                                                                 // CastToJavaLongExactNode,
                                                                                 // SetItemNode,
                                                                                 // InlinedBranchProfile,
                                                                                 // Lazy)
            @Child @UnsafeAccessedField private Node setItem_hashNode__field1_;
            @Child @UnsafeAccessedField private Node setItem_hashNode__field2_;
            @Child @UnsafeAccessedField private Node setItem_hashNode__field3_;
            @Child @UnsafeAccessedField private Node setItem_castToLong__field1_;
            @Child @UnsafeAccessedField private Node setItem_castToLong__field2_;
            @Child @UnsafeAccessedField private Node setItem_setItemNode__field1_;
            @Child @UnsafeAccessedField private Node setItem_setItemNode__field2_;
            @Child @UnsafeAccessedField private Node setItem_setItemNode__field3_;
            @Child @UnsafeAccessedField private Node setItem_setItemNode__field4_;
            @Child @UnsafeAccessedField private Node setItem_setItemNode__field5_;
            @Child @UnsafeAccessedField private Node setItem_raiseNode__field1_;

            SetItemData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                return java.lang.invoke.MethodHandles.lookup();
            }

        }
    }

    /**
     * Node for PyDict_SetDefault. For a PDict it passes key and default to one inlined
     * PyDictSetDefault helper; anything else goes to fallback. The specialization method is named
     * setItem and that name is used unchanged throughout.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_SetDefault.class)
    static final class PyDict_SetDefaultNodeGen extends PythonCextDictBuiltins.PyDict_SetDefault {

        /**
         * The single helper takes bits 0–24 of setItem_state_0_ (25 bits), leaving the rest of the
         * int unused.
         */
        private static final InlineSupport.StateField SET_ITEM__PY_DICT__SET_DEFAULT_SET_ITEM_STATE_0_UPDATER = InlineSupport.StateField.create(SetItemData.lookup_(),
                        "setItem_state_0_"); // setItem(PDict, Object, Object, Node, PyDictSetDefault)
        /**
         * The thirteen reference fields must line up by name with the thirteen
         * setItem_setDefault__fieldN_ fields in SetItemData.
         */
        private static final PyDictSetDefault INLINED_SET_ITEM_SET_DEFAULT_ = PyDictSetDefaultNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyDictSetDefault.class,
                                        PyDict_SetDefaultNodeGen.SET_ITEM__PY_DICT__SET_DEFAULT_SET_ITEM_STATE_0_UPDATER.subUpdater(0, 25),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field5_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field6_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field7_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field8_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field9_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field10_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field11_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field12_", Node.class),
                                        InlineSupport.ReferenceField.create(SetItemData.lookup_(), "setItem_setDefault__field13_", Node.class)));

        /**
         * Bit 0 marks the PDict specialization and bit 1 the fallback.
         */
        @CompilationFinal private int state_0_;
        @Child private SetItemData setItem_cache;

        private PyDict_SetDefaultNodeGen() {
        }

        private boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value, Object arg2Value) {
            if (((state_0 & 0b1) == 0 /* is-not setItem(PDict, Object, Object, Node, PyDictSetDefault) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            // A zero state skips every branch, so the first call always specializes. After that, a
            // PDict is served by the cached SetItemData and a non-PDict by the fallback once bit 1
            // is set.
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 /* is-active setItem(PDict, Object, Object, Node, PyDictSetDefault) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    SetItemData s0_ = this.setItem_cache;
                    if (s0_ != null) {
                        Node inliningTarget__ = (s0_);
                        return PythonCextDictBuiltins.PyDict_SetDefault.setItem(arg0Value_, arg1Value, arg2Value, inliningTarget__, INLINED_SET_ITEM_SET_DEFAULT_);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(state_0, arg0Value, arg1Value, arg2Value)) {
                    return fallback(arg0Value, arg1Value, arg2Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        /**
         * The data node holds no precomputed values, so after insertion it only has to be fenced
         * and published before bit 0 is set.
         */
        private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                SetItemData s0_ = this.insert((new SetItemData()));
                Node inliningTarget__ = (s0_);
                VarHandle.storeStoreFence();
                this.setItem_cache = s0_;
                state_0 = state_0 | 0b1 /* add-active setItem(PDict, Object, Object, Node, PyDictSetDefault) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_SetDefault.setItem(arg0Value_, arg1Value, arg2Value, inliningTarget__, INLINED_SET_ITEM_SET_DEFAULT_);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object, Object, Object) */;
            state_0_ = state_0;
            return fallback(arg0Value, arg1Value, arg2Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_SetDefault create() {
            return new PyDict_SetDefaultNodeGen();
        }

        /**
         * A separate class from _PyDict_SetItem_KnownHash's SetItemData despite the shared name.
         * Each is nested in its own node class and has a different field set.
         */
        @GeneratedBy(PythonCextDictBuiltins.PyDict_SetDefault.class)
        @DenyReplace
        private static final class SetItemData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilationFinal @UnsafeAccessedField private int setItem_state_0_; // setItem(PDict,
                                                                                 // Object, Object,
                                                                                 // Node,
                                                                                 // PyDictSetDefault)
            @Child @UnsafeAccessedField private Node setItem_setDefault__field1_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field2_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field3_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field4_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field5_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field6_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field7_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field8_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field9_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field10_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field11_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field12_;
            @Child @UnsafeAccessedField private Node setItem_setDefault__field13_;

            SetItemData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                return java.lang.invoke.MethodHandles.lookup();
            }

        }
    }

    /**
     * Node for PyDict_DelItem. A PDict is handled by delItem with a cached
     * DictBuiltins.DelItemNode; any other first argument goes to fallback. The key is passed
     * untyped in both cases.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_DelItem.class)
    static final class PyDict_DelItemNodeGen extends PythonCextDictBuiltins.PyDict_DelItem {

        @CompilationFinal private int state_0_;
        /**
         * Stays null until executeAndSpecialize publishes it. The fast path re-reads and
         * null-checks it before use.
         */
        @Child private DictBuiltins.DelItemNode delItem_delItemNode_;

        private PyDict_DelItemNodeGen() {
        }

        /**
         * Returns false for a PDict while the delItem bit is clear, so such a call specializes
         * instead of taking the fallback.
         */
        private boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value) {
            if (((state_0 & 0b1) == 0 /* is-not PythonCextDictBuiltins.PyDict_DelItem.delItem(PDict, Object, DelItemNode) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 /* is-active delItem(PDict, Object, DelItemNode) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    DictBuiltins.DelItemNode delItemNode__ = this.delItem_delItemNode_;
                    if (delItemNode__ != null) {
                        return PythonCextDictBuiltins.PyDict_DelItem.delItem(arg0Value_, arg1Value, delItemNode__);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state_0, arg0Value, arg1Value)) {
                    return fallback(arg0Value, arg1Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * Returns int, matching delItem and fallback. The DelItemNode is built, checked, fenced
         * and stored before bit 0 is set.
         */
        private int executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                DictBuiltins.DelItemNode delItemNode__ = this.insert((DictBuiltinsFactory.DelItemNodeFactory.create()));
                Objects.requireNonNull(delItemNode__, "Specialization 'delItem(PDict, Object, DelItemNode)' cache 'delItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.delItem_delItemNode_ = delItemNode__;
                state_0 = state_0 | 0b1 /* add-active delItem(PDict, Object, DelItemNode) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_DelItem.delItem(arg0Value_, arg1Value, delItemNode__);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
            state_0_ = state_0;
            return fallback(arg0Value, arg1Value);
        }

        /**
         * For example, a call site that has only deleted from real dicts has state 0b1 and is
         * MONOMORPHIC; after one non-dict it has 0b11 and is POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_DelItem create() {
            return new PyDict_DelItemNodeGen();
        }

    }

    /**
     * Node for PyDict_Update. A PDict target is updated from the second argument through a cached
     * DictNodes.UpdateNode; any other target goes to fallback. The second argument is never
     * type-checked here.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_Update.class)
    static final class PyDict_UpdateNodeGen extends PythonCextDictBuiltins.PyDict_Update {

        @CompilationFinal private int state_0_;
        /**
         * Written once in executeAndSpecialize, after the fence, and read by the fast path with a
         * null check.
         */
        @Child private DictNodes.UpdateNode update_updateNode_;

        private PyDict_UpdateNodeGen() {
        }

        private boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value) {
            if (((state_0 & 0b1) == 0 /* is-not PythonCextDictBuiltins.PyDict_Update.update(PDict, Object, UpdateNode) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 /* is-active update(PDict, Object, UpdateNode) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    DictNodes.UpdateNode updateNode__ = this.update_updateNode_;
                    if (updateNode__ != null) {
                        return PythonCextDictBuiltins.PyDict_Update.update(arg0Value_, arg1Value, updateNode__);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state_0, arg0Value, arg1Value)) {
                    return fallback(arg0Value, arg1Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * Returns int, as update and fallback do. A PDict target creates the UpdateNode, publishes
         * it and sets bit 0; other targets set bit 1.
         */
        private int executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                DictNodes.UpdateNode updateNode__ = this.insert((DictNodes.UpdateNode.create()));
                Objects.requireNonNull(updateNode__, "Specialization 'update(PDict, Object, UpdateNode)' cache 'updateNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.update_updateNode_ = updateNode__;
                state_0 = state_0 | 0b1 /* add-active update(PDict, Object, UpdateNode) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_Update.update(arg0Value_, arg1Value, updateNode__);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
            state_0_ = state_0;
            return fallback(arg0Value, arg1Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_Update create() {
            return new PyDict_UpdateNodeGen();
        }

    }

    /**
     * Node for PyDict_Contains. The contains specialization takes a PDict and any key and uses an
     * inlined HashingStorageGetItem, whose bits and five children sit directly in this node.
     * Non-PDict first arguments go to fallback.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_Contains.class)
    static final class PyDict_ContainsNodeGen extends PythonCextDictBuiltins.PyDict_Contains {

        private static final InlineSupport.StateField STATE_0_PyDict_Contains_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The get-item helper takes bits 2–9 of state_0_, 8 bits, above the two specialization
         * bits. This is why execute and getCost mask with 0b11.
         */
        private static final HashingStorageNodes.HashingStorageGetItem INLINED_CONTAINS_GET_ITEM_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class,
                                        PyDict_ContainsNodeGen.STATE_0_PyDict_Contains_UPDATER.subUpdater(2, 8),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "contains_getItem__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "contains_getItem__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "contains_getItem__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "contains_getItem__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "contains_getItem__field5_", Node.class)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @Child @UnsafeAccessedField private Node contains_getItem__field1_;
        @Child @UnsafeAccessedField private Node contains_getItem__field2_;
        @Child @UnsafeAccessedField private Node contains_getItem__field3_;
        @Child @UnsafeAccessedField private Node contains_getItem__field4_;
        @Child @UnsafeAccessedField private Node contains_getItem__field5_;

        private PyDict_ContainsNodeGen() {
        }

        private boolean fallbackGuard_(int state_0, Object arg0Value, Object arg1Value) {
            if (((state_0 & 0b1) == 0 /* is-not PyDict_Contains.contains(PDict, Object, Node, HashingStorageGetItem) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            // The 0b11 mask leaves out the get-item helper's bits 2–9, so only the two
            // specialization bits decide whether the fast path is tried.
            if ((state_0 & 0b11) != 0 /* is-active contains(PDict, Object, Node, HashingStorageGetItem)|fallback(Object, Object) */) {
                if ((state_0 & 0b1) != 0 /* is-active contains(PDict, Object, Node, HashingStorageGetItem) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    Node inliningTarget__ = this;
                    return PythonCextDictBuiltins.PyDict_Contains.contains(arg0Value_, arg1Value, inliningTarget__, INLINED_CONTAINS_GET_ITEM_);
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */ && fallbackGuard_(state_0, arg0Value, arg1Value)) {
                    return fallback(arg0Value, arg1Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * contains needs no cached node, so the bit is set and the call made in one step. The
         * helper's own bits change only as it runs.
         */
        private int executeAndSpecialize(Object arg0Value, Object arg1Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                Node inliningTarget__ = this;
                state_0 = state_0 | 0b1 /* add-active contains(PDict, Object, Node, HashingStorageGetItem) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_Contains.contains(arg0Value_, arg1Value, inliningTarget__, INLINED_CONTAINS_GET_ITEM_);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
            state_0_ = state_0;
            return fallback(arg0Value, arg1Value);
        }

        /**
         * A masked single-bit test as in PyDict_Size, so helper bits in 2–9 never make the node
         * look POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b11) == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((0b11 & state_0 & (0b11 & state_0) - 1) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_Contains create() {
            return new PyDict_ContainsNodeGen();
        }

    }

    /**
     * Node for PyDict_Clear. A PDict is handled by the specialization named keys with a cached
     * DictBuiltins.ClearNode; any other argument goes to fallback.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_Clear.class)
    static final class PyDict_ClearNodeGen extends PythonCextDictBuiltins.PyDict_Clear {

        @CompilationFinal private int state_0_;
        /**
         * The only cache for the keys specialization. It is null until published, and the fast
         * path then falls through to specialization.
         */
        @Child private DictBuiltins.ClearNode keys_clearNode_;

        private PyDict_ClearNodeGen() {
        }

        private boolean fallbackGuard_(int state_0, Object arg0Value) {
            if (((state_0 & 0b1) == 0 /* is-not PythonCextDictBuiltins.PyDict_Clear.keys(PDict, ClearNode) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0 /* is-active keys(PDict, ClearNode) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    DictBuiltins.ClearNode clearNode__ = this.keys_clearNode_;
                    if (clearNode__ != null) {
                        return PythonCextDictBuiltins.PyDict_Clear.keys(arg0Value_, clearNode__);
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object) */ && fallbackGuard_(state_0, arg0Value)) {
                    return fallback(arg0Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * A PDict gets a new ClearNode, adopted, null-checked, fenced and stored before bit 0 is
         * set. Other values only set bit 1.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                DictBuiltins.ClearNode clearNode__ = this.insert((DictBuiltinsFactory.ClearNodeFactory.create()));
                Objects.requireNonNull(clearNode__, "Specialization 'keys(PDict, ClearNode)' cache 'clearNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.keys_clearNode_ = clearNode__;
                state_0 = state_0 | 0b1 /* add-active keys(PDict, ClearNode) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_Clear.keys(arg0Value_, clearNode__);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object) */;
            state_0_ = state_0;
            return fallback(arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_Clear create() {
            return new PyDict_ClearNodeGen();
        }

    }

    /**
     * Node for PyDict_Keys. A PDict is passed to keys with two cached nodes, a
     * ListNodes.ConstructListNode and a PythonObjectFactory; any other argument goes to fallback.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_Keys.class)
    static final class PyDict_KeysNodeGen extends PythonCextDictBuiltins.PyDict_Keys {

        /**
         * Bit 0 marks keys and bit 1 the fallback. Bit 0 is set only after both caches below have
         * been published.
         */
        @CompilationFinal private int state_0_;
        @Child private ListNodes.ConstructListNode keys_listNode_;
        @Child private PythonObjectFactory keys_factory_;

        private PyDict_KeysNodeGen() {
        }

        private boolean fallbackGuard_(int state_0, Object arg0Value) {
            if (((state_0 & 0b1) == 0 /* is-not keys(PDict, ConstructListNode, PythonObjectFactory) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // Both caches are checked for null on the fast path, so the call falls through to
                // specialization if either is still missing.
                if ((state_0 & 0b1) != 0 /* is-active keys(PDict, ConstructListNode, PythonObjectFactory) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    ListNodes.ConstructListNode listNode__ = this.keys_listNode_;
                    if (listNode__ != null) {
                        PythonObjectFactory factory__ = this.keys_factory_;
                        if (factory__ != null) {
                            return PythonCextDictBuiltins.PyDict_Keys.keys(arg0Value_, listNode__, factory__);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object) */ && fallbackGuard_(state_0, arg0Value)) {
                    return fallback(arg0Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Each cache is built, adopted, null-checked, fenced and stored in turn. Since bit 0 comes
         * last, a reader that sees it also finds both listNode and factory in place.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                ListNodes.ConstructListNode listNode__ = this.insert((ListNodes.ConstructListNode.create()));
                Objects.requireNonNull(listNode__, "Specialization 'keys(PDict, ConstructListNode, PythonObjectFactory)' cache 'listNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.keys_listNode_ = listNode__;
                PythonObjectFactory factory__ = this.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'keys(PDict, ConstructListNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.keys_factory_ = factory__;
                state_0 = state_0 | 0b1 /* add-active keys(PDict, ConstructListNode, PythonObjectFactory) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_Keys.keys(arg0Value_, listNode__, factory__);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object) */;
            state_0_ = state_0;
            return fallback(arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_Keys create() {
            return new PyDict_KeysNodeGen();
        }

    }

    /**
     * Node for PyDict_Values, built like PyDict_Keys: a PDict goes to values with a cached
     * ConstructListNode and factory; anything else goes to fallback.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_Values.class)
    static final class PyDict_ValuesNodeGen extends PythonCextDictBuiltins.PyDict_Values {

        @CompilationFinal private int state_0_;
        @Child private ListNodes.ConstructListNode values_listNode_;
        @Child private PythonObjectFactory values_factory_;

        private PyDict_ValuesNodeGen() {
        }

        private boolean fallbackGuard_(int state_0, Object arg0Value) {
            if (((state_0 & 0b1) == 0 /* is-not values(PDict, ConstructListNode, PythonObjectFactory) */) && (arg0Value instanceof PDict)) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // Like the keys node, this path needs both caches to be non-null. One published
                // without the other sends the call back through specialization.
                if ((state_0 & 0b1) != 0 /* is-active values(PDict, ConstructListNode, PythonObjectFactory) */ && arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    ListNodes.ConstructListNode listNode__ = this.values_listNode_;
                    if (listNode__ != null) {
                        PythonObjectFactory factory__ = this.values_factory_;
                        if (factory__ != null) {
                            return PythonCextDictBuiltins.PyDict_Values.values(arg0Value_, listNode__, factory__);
                        }
                    }
                }
                if ((state_0 & 0b10) != 0 /* is-active fallback(Object) */ && fallbackGuard_(state_0, arg0Value)) {
                    return fallback(arg0Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * The same order as in PyDict_Keys: listNode, fence, store, factory, fence, store, then
         * bit 0.
         */
        private Object executeAndSpecialize(Object arg0Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                ListNodes.ConstructListNode listNode__ = this.insert((ListNodes.ConstructListNode.create()));
                Objects.requireNonNull(listNode__, "Specialization 'values(PDict, ConstructListNode, PythonObjectFactory)' cache 'listNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.values_listNode_ = listNode__;
                PythonObjectFactory factory__ = this.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'values(PDict, ConstructListNode, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.values_factory_ = factory__;
                state_0 = state_0 | 0b1 /* add-active values(PDict, ConstructListNode, PythonObjectFactory) */;
                state_0_ = state_0;
                return PythonCextDictBuiltins.PyDict_Values.values(arg0Value_, listNode__, factory__);
            }
            state_0 = state_0 | 0b10 /* add-active fallback(Object) */;
            state_0_ = state_0;
            return fallback(arg0Value);
        }

        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_Values create() {
            return new PyDict_ValuesNodeGen();
        }

    }

    /**
     * Node for PyDict_Merge with a PDict target, a source and an int flag. A non-zero flag selects
     * merge0, which does attribute lookups and calls. A zero flag with a PDict source selects
     * merge1, which walks the source storage with known hashes. A zero flag with a source that
     * isDict rejects selects merge2, which lists keys and fetches each value. Anything else goes
     * to fallback.
     */
    @GeneratedBy(PythonCextDictBuiltins.PyDict_Merge.class)
    static final class PyDict_MergeNodeGen extends PythonCextDictBuiltins.PyDict_Merge {

        /**
         * merge0 needs bits 0–4 and 5–9 for the two lookups plus bit 10 for the lazy raise. merge1
         * fills its first int exactly: bits 0–3, 4–10, 11–14, 15–18, 19–22 and 23–31, which is 32
         * bits. Its setAItem slice therefore has to start a second int, merge1_state_1_, at bit 0.
         * merge2 uses bits 0–20 of one int.
         */
        private static final InlineSupport.StateField MERGE0__PY_DICT__MERGE_MERGE0_STATE_0_UPDATER = InlineSupport.StateField.create(Merge0Data.lookup_(),
                        "merge0_state_0_"); // merge(PDict, Object, int, Node, PyObjectLookupAttr,
                                            // PyObjectLookupAttr, CallNode, Lazy)
        private static final InlineSupport.StateField MERGE1__PY_DICT__MERGE_MERGE1_STATE_0_UPDATER = InlineSupport.StateField.create(Merge1Data.lookup_(),
                        "merge1_state_0_"); // merge(PDict, Object, int, Node,
                                            // HashingStorageGetIterator, HashingStorageIteratorNext,
                                            // HashingStorageIteratorKey, HashingStorageIteratorValue,
                                            // HashingStorageIteratorKeyHash,
                                            // HashingStorageGetItemWithHash,
                                            // HashingStorageSetItemWithHash,
                                            // InlinedLoopConditionProfile)
        private static final InlineSupport.StateField MERGE1__PY_DICT__MERGE_MERGE1_STATE_1_UPDATER = InlineSupport.StateField.create(Merge1Data.lookup_(),
                        "merge1_state_1_"); // merge(PDict, Object, int, Node,
                                            // HashingStorageGetIterator, HashingStorageIteratorNext,
                                            // HashingStorageIteratorKey, HashingStorageIteratorValue,
                                            // HashingStorageIteratorKeyHash,
                                            // HashingStorageGetItemWithHash,
                                            // HashingStorageSetItemWithHash,
                                            // InlinedLoopConditionProfile)
        private static final InlineSupport.StateField MERGE2__PY_DICT__MERGE_MERGE2_STATE_0_UPDATER = InlineSupport.StateField.create(Merge2Data.lookup_(),
                        "merge2_state_0_"); // merge(PDict, Object, int, Node, PyObjectGetAttr,
                                            // CallNode, ConstructListNode, GetItemNode,
                                            // PyObjectGetItem, HashingStorageGetItem,
                                            // HashingStorageSetItem, InlinedLoopConditionProfile,
                                            // InlinedBranchProfile)
        private static final PyObjectLookupAttr INLINED_MERGE0_LOOKUP_KEYS_ = PyObjectLookupAttrNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectLookupAttr.class,
                                        PyDict_MergeNodeGen.MERGE0__PY_DICT__MERGE_MERGE0_STATE_0_UPDATER.subUpdater(0, 5),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupKeys__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupKeys__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupKeys__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupKeys__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupKeys__field5_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupKeys__field6_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupKeys__field7_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupKeys__field8_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupKeys__field9_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupKeys__field10_", Node.class)));
        private static final PyObjectLookupAttr INLINED_MERGE0_LOOKUP_ATTR_ = PyObjectLookupAttrNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectLookupAttr.class,
                                        PyDict_MergeNodeGen.MERGE0__PY_DICT__MERGE_MERGE0_STATE_0_UPDATER.subUpdater(5, 5),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupAttr__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupAttr__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupAttr__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupAttr__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupAttr__field5_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupAttr__field6_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupAttr__field7_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupAttr__field8_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupAttr__field9_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_lookupAttr__field10_", Node.class)));
        private static final PRaiseNode.Lazy INLINED_MERGE0_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(
                        InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                                        PyDict_MergeNodeGen.MERGE0__PY_DICT__MERGE_MERGE0_STATE_0_UPDATER.subUpdater(10, 1),
                                        InlineSupport.ReferenceField.create(Merge0Data.lookup_(), "merge0_raiseNode__field1_", Node.class)));
        /**
         * merge1's helpers read from the source dict, the B side, and write into the target, the A
         * side. They occupy consecutive slices of merge1_state_0_, starting with this 4-bit
         * iterator slice.
         */
        private static final HashingStorageNodes.HashingStorageGetIterator INLINED_MERGE1_GET_B_ITER_ = HashingStorageNodesFactory.HashingStorageGetIteratorNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetIterator.class,
                                        PyDict_MergeNodeGen.MERGE1__PY_DICT__MERGE_MERGE1_STATE_0_UPDATER.subUpdater(0, 4),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_getBIter__field1_", Node.class)));
        private static final HashingStorageNodes.HashingStorageIteratorNext INLINED_MERGE1_IT_B_NEXT_ = HashingStorageNodesFactory.HashingStorageIteratorNextNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorNext.class,
                                        PyDict_MergeNodeGen.MERGE1__PY_DICT__MERGE_MERGE1_STATE_0_UPDATER.subUpdater(4, 7)));
        private static final HashingStorageNodes.HashingStorageIteratorKey INLINED_MERGE1_IT_B_KEY_ = HashingStorageNodesFactory.HashingStorageIteratorKeyNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorKey.class,
                                        PyDict_MergeNodeGen.MERGE1__PY_DICT__MERGE_MERGE1_STATE_0_UPDATER.subUpdater(11, 4)));
        private static final HashingStorageNodes.HashingStorageIteratorValue INLINED_MERGE1_IT_B_VALUE_ = HashingStorageNodesFactory.HashingStorageIteratorValueNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorValue.class,
                                        PyDict_MergeNodeGen.MERGE1__PY_DICT__MERGE_MERGE1_STATE_0_UPDATER.subUpdater(15, 4)));
        private static final HashingStorageNodes.HashingStorageIteratorKeyHash INLINED_MERGE1_IT_B_KEY_HASH_ = HashingStorageNodesFactory.HashingStorageIteratorKeyHashNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorKeyHash.class,
                                        PyDict_MergeNodeGen.MERGE1__PY_DICT__MERGE_MERGE1_STATE_0_UPDATER.subUpdater(19, 4),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_itBKeyHash__field1_", Node.class)));
        private static final HashingStorageNodes.HashingStorageGetItemWithHash INLINED_MERGE1_GET_A_ITEM_ = HashingStorageNodesFactory.HashingStorageGetItemWithHashNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItemWithHash.class,
                                        PyDict_MergeNodeGen.MERGE1__PY_DICT__MERGE_MERGE1_STATE_0_UPDATER.subUpdater(23, 9),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_getAItem__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_getAItem__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_getAItem__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_getAItem__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_getAItem__field5_", Node.class)));
        private static final HashingStorageNodes.HashingStorageSetItemWithHash INLINED_MERGE1_SET_A_ITEM_ = HashingStorageNodesFactory.HashingStorageSetItemWithHashNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageSetItemWithHash.class,
                                        PyDict_MergeNodeGen.MERGE1__PY_DICT__MERGE_MERGE1_STATE_1_UPDATER.subUpdater(0, 6),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_setAItem__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_setAItem__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_setAItem__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_setAItem__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge1Data.lookup_(), "merge1_setAItem__field5_", Node.class)));
        /**
         * Loop condition profiles keep their counts in a long and an int field rather than in
         * state bits, so this helper gets LongField and IntField handles instead of a subUpdater
         * slice.
         */
        private static final InlinedLoopConditionProfile INLINED_MERGE1_LOOP_PROFILE_ = InlinedLoopConditionProfile.inline(
                        InlineSupport.InlineTarget.create(InlinedLoopConditionProfile.class,
                                        InlineSupport.LongField.create(Merge1Data.lookup_(), "merge1_loopProfile__field0_"),
                                        InlineSupport.IntField.create(Merge1Data.lookup_(), "merge1_loopProfile__field1_")));
        /**
         * merge2's attribute-get helper needs only bits 0–1 of merge2_state_0_ and two child
         * fields. The value getter follows at bits 2–5.
         */
        private static final PyObjectGetAttr INLINED_MERGE2_GET_ATTR_NODE_ = PyObjectGetAttrNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectGetAttr.class,
                                        PyDict_MergeNodeGen.MERGE2__PY_DICT__MERGE_MERGE2_STATE_0_UPDATER.subUpdater(0, 2),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_getAttrNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_getAttrNode__field2_", Node.class)));
        private static final PyObjectGetItem INLINED_MERGE2_GET_VALUE_NODE_ = PyObjectGetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(PyObjectGetItem.class,
                                        PyDict_MergeNodeGen.MERGE2__PY_DICT__MERGE_MERGE2_STATE_0_UPDATER.subUpdater(2, 4),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_getValueNode__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_getValueNode__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_getValueNode__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_getValueNode__field4_", Node.class)));
        private static final HashingStorageNodes.HashingStorageGetItem INLINED_MERGE2_GET_ITEM_A_ = HashingStorageNodesFactory.HashingStorageGetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetItem.class,
                                        PyDict_MergeNodeGen.MERGE2__PY_DICT__MERGE_MERGE2_STATE_0_UPDATER.subUpdater(6, 8),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_getItemA__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_getItemA__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_getItemA__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_getItemA__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_getItemA__field5_", Node.class)));
        private static final HashingStorageNodes.HashingStorageSetItem INLINED_MERGE2_SET_ITEM_A_ = HashingStorageNodesFactory.HashingStorageSetItemNodeGen.inline(
                        InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageSetItem.class,
                                        PyDict_MergeNodeGen.MERGE2__PY_DICT__MERGE_MERGE2_STATE_0_UPDATER.subUpdater(14, 6),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_setItemA__field1_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_setItemA__field2_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_setItemA__field3_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_setItemA__field4_", Node.class),
                                        InlineSupport.ReferenceField.create(Merge2Data.lookup_(), "merge2_setItemA__field5_", Node.class)));
        private static final InlinedLoopConditionProfile INLINED_MERGE2_LOOP_PROFILE_ = InlinedLoopConditionProfile.inline(
                        InlineSupport.InlineTarget.create(InlinedLoopConditionProfile.class,
                                        InlineSupport.LongField.create(Merge2Data.lookup_(), "merge2_loopProfile__field0_"),
                                        InlineSupport.IntField.create(Merge2Data.lookup_(), "merge2_loopProfile__field1_")));
        /**
         * Bit 20 of merge2_state_0_ is the last bit merge2 uses; it profiles the branch named for
         * a missing key.
         */
        private static final InlinedBranchProfile INLINED_MERGE2_NO_KEY_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class,
                        PyDict_MergeNodeGen.MERGE2__PY_DICT__MERGE_MERGE2_STATE_0_UPDATER.subUpdater(20, 1)));

        /**
         * Bit 0 marks merge0, bit 1 merge1, bit 2 merge2 and bit 3 the fallback. execute tests
         * 0b111 first, to skip the typed checks when only the fallback is active.
         */
        @CompilationFinal private int state_0_;
        /**
         * A single CallNode shared by merge0 and merge2. It lives on the outer node, so whichever
         * of the two specializes first creates it and the other reuses it.
         */
        @Child private CallNode callNode;
        @Child private Merge0Data merge0_cache;
        @Child private Merge1Data merge1_cache;
        @Child private Merge2Data merge2_cache;

        private PyDict_MergeNodeGen() {
        }

        /**
         * Does not look at state. With a PDict target and an Integer flag, it refuses a non-zero
         * flag (merge0's case), a zero flag with a PDict source (merge1's) and a zero flag with a
         * source that isDict rejects (merge2's). The one PDict/Integer case it accepts is a zero
         * flag whose source isDict accepts but which is not a PDict, along with any call whose
         * target or flag has another type.
         */
        private boolean fallbackGuard_(Object arg0Value, Object arg1Value, Object arg2Value) {
            if (((arg0Value instanceof PDict) && (arg2Value instanceof Integer))) {
                int arg2Value_ = (int) arg2Value;
                if (arg2Value_ != 0) {
                    return false;
                }
                if ((arg1Value instanceof PDict) && arg2Value_ == 0) {
                    return false;
                }
                if (arg2Value_ == 0 && !(PGuards.isDict(arg1Value))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object execute(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // The three typed specializations share the PDict/Integer unboxing, so they are
                // grouped under one mask test and one pair of instanceof checks.
                if ((state_0 & 0b111) != 0 /* is-active merge(PDict, Object, int, Node, PyObjectLookupAttr, PyObjectLookupAttr, CallNode, Lazy)|merge(PDict, Object, int, Node, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, HashingStorageIteratorKeyHash, HashingStorageGetItemWithHash, HashingStorageSetItemWithHash, InlinedLoopConditionProfile)|merge(PDict, Object, int, Node, PyObjectGetAttr, CallNode, ConstructListNode, GetItemNode, PyObjectGetItem, HashingStorageGetItem, HashingStorageSetItem, InlinedLoopConditionProfile, InlinedBranchProfile) */) {
                    if (arg0Value instanceof PDict && arg2Value instanceof Integer) {
                        PDict arg0Value_ = (PDict) arg0Value;
                        int arg2Value_ = (int) arg2Value;
                        if ((state_0 & 0b1) != 0 /* is-active merge(PDict, Object, int, Node, PyObjectLookupAttr, PyObjectLookupAttr, CallNode, Lazy) */) {
                            Merge0Data s0_ = this.merge0_cache;
                            if (s0_ != null) {
                                CallNode callNode_ = this.callNode;
                                // merge0 requires both its data node and the shared CallNode, plus
                                // a non-zero flag. For example, a flag of 1 goes here whatever the
                                // source's type.
                                if (callNode_ != null && arg2Value_ != 0) {
                                    Node inliningTarget__ = (s0_);
                                    return PythonCextDictBuiltins.PyDict_Merge.merge(arg0Value_, arg1Value, arg2Value_, inliningTarget__, INLINED_MERGE0_LOOKUP_KEYS_, INLINED_MERGE0_LOOKUP_ATTR_, callNode_, INLINED_MERGE0_RAISE_NODE_);
                                }
                            }
                        }
                        // merge1 hands the source on already cast to PDict. The flag must be 0, so
                        // a flag of 1 with a PDict source never reaches this path.
                        if ((state_0 & 0b10) != 0 /* is-active merge(PDict, Object, int, Node, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, HashingStorageIteratorKeyHash, HashingStorageGetItemWithHash, HashingStorageSetItemWithHash, InlinedLoopConditionProfile) */ && arg1Value instanceof PDict) {
                            PDict arg1Value_ = (PDict) arg1Value;
                            Merge1Data s1_ = this.merge1_cache;
                            if (s1_ != null && arg2Value_ == 0) {
                                Node inliningTarget__1 = (s1_);
                                return PythonCextDictBuiltins.PyDict_Merge.merge(arg0Value_, arg1Value_, arg2Value_, inliningTarget__1, INLINED_MERGE1_GET_B_ITER_, INLINED_MERGE1_IT_B_NEXT_, INLINED_MERGE1_IT_B_KEY_, INLINED_MERGE1_IT_B_VALUE_, INLINED_MERGE1_IT_B_KEY_HASH_,
                                                INLINED_MERGE1_GET_A_ITEM_, INLINED_MERGE1_SET_A_ITEM_, INLINED_MERGE1_LOOP_PROFILE_);
                            }
                        }
                        if ((state_0 & 0b100) != 0 /* is-active merge(PDict, Object, int, Node, PyObjectGetAttr, CallNode, ConstructListNode, GetItemNode, PyObjectGetItem, HashingStorageGetItem, HashingStorageSetItem, InlinedLoopConditionProfile, InlinedBranchProfile) */) {
                            Merge2Data s2_ = this.merge2_cache;
                            if (s2_ != null) {
                                CallNode callNode_1 = this.callNode;
                                // merge2 re-checks both the zero flag and the isDict rejection on
                                // every call. Its bit alone says nothing about the current source.
                                if (callNode_1 != null && arg2Value_ == 0 && !PGuards.isDict(arg1Value)) {
                                    Node inliningTarget__2 = (s2_);
                                    // listNode_ and getKeyNode_ are ordinary children of
                                    // Merge2Data and are passed directly. The other merge2 helpers
                                    // are static inlined instances that reach their fields through
                                    // s2_.
                                    return PythonCextDictBuiltins.PyDict_Merge.merge(arg0Value_, arg1Value, arg2Value_, inliningTarget__2, INLINED_MERGE2_GET_ATTR_NODE_, callNode_1, s2_.listNode_, s2_.getKeyNode_, INLINED_MERGE2_GET_VALUE_NODE_, INLINED_MERGE2_GET_ITEM_A_,
                                                    INLINED_MERGE2_SET_ITEM_A_, INLINED_MERGE2_LOOP_PROFILE_, INLINED_MERGE2_NO_KEY_PROFILE_);
                                }
                            }
                        }
                    }
                }
                // Taken only when every typed path above has failed and fallbackGuard_ accepts the
                // arguments. For example, a non-PDict target with an int flag.
                if ((state_0 & 0b1000) != 0 /* is-active fallback(Object, Object, Object) */ && fallbackGuard_(arg0Value, arg1Value, arg2Value)) {
                    return fallback(arg0Value, arg1Value, arg2Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
        }

        /**
         * The specializations are tried in a fixed order. A PDict target with an int flag first
         * goes to merge0 if the flag is non-zero, then to merge1 if the source is a PDict, then to
         * merge2 if isDict rejects the source. So (d, d2, 1) picks merge0, (d, d2, 0) picks
         * merge1, (d, list, 0) picks merge2 and (x, d2, 0) with a non-PDict x picks fallback.
         */
        private int executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
            int state_0 = state_0_;
            if (arg0Value instanceof PDict && arg2Value instanceof Integer) {
                PDict arg0Value_ = (PDict) arg0Value;
                int arg2Value_ = (int) arg2Value;
                // These three locals are set only inside the branch that builds the matching data
                // node. The null starting values are never passed to a specialization.
                Node inliningTarget__ = null;
                if (arg2Value_ != 0) {
                    Merge0Data s0_ = this.insert((new Merge0Data()));
                    inliningTarget__ = (s0_);
                    CallNode callNode_;
                    callNode_ = this.callNode;
                    // The CallNode is created only if no earlier specialization has stored one. It
                    // is adopted under this specialization's data node, and then stored in the
                    // shared field only if that field is still empty.
                    if (callNode_ == null) {
                        callNode_ = s0_.insert((CallNode.create()));
                        // A shared cache cannot be null, because null is how an unset shared field
                        // is recognized. A null result is reported as an IllegalStateException
                        // rather than stored.
                        if (callNode_ == null) {
                            throw new IllegalStateException("Specialization 'merge(PDict, Object, int, Node, PyObjectLookupAttr, PyObjectLookupAttr, CallNode, Lazy)' contains a shared cache with name 'callNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                        if (this.callNode == null) {
                            this.callNode = callNode_;
                        }
                    }
                    VarHandle.storeStoreFence();
                    this.merge0_cache = s0_;
                    state_0 = state_0 | 0b1 /* add-active merge(PDict, Object, int, Node, PyObjectLookupAttr, PyObjectLookupAttr, CallNode, Lazy) */;
                    state_0_ = state_0;
                    return PythonCextDictBuiltins.PyDict_Merge.merge(arg0Value_, arg1Value, arg2Value_, inliningTarget__, INLINED_MERGE0_LOOKUP_KEYS_, INLINED_MERGE0_LOOKUP_ATTR_, callNode_, INLINED_MERGE0_RAISE_NODE_);
                }
                Node inliningTarget__1 = null;
                // Reached only with a zero flag, since a non-zero flag has already returned
                // through merge0. The source must also be a PDict for merge1 to be chosen.
                if (arg1Value instanceof PDict) {
                    PDict arg1Value_ = (PDict) arg1Value;
                    if (arg2Value_ == 0) {
                        Merge1Data s1_ = this.insert((new Merge1Data()));
                        inliningTarget__1 = (s1_);
                        VarHandle.storeStoreFence();
                        this.merge1_cache = s1_;
                        state_0 = state_0 | 0b10 /* add-active merge(PDict, Object, int, Node, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorKey, HashingStorageIteratorValue, HashingStorageIteratorKeyHash, HashingStorageGetItemWithHash, HashingStorageSetItemWithHash, InlinedLoopConditionProfile) */;
                        state_0_ = state_0;
                        return PythonCextDictBuiltins.PyDict_Merge.merge(arg0Value_, arg1Value_, arg2Value_, inliningTarget__1, INLINED_MERGE1_GET_B_ITER_, INLINED_MERGE1_IT_B_NEXT_, INLINED_MERGE1_IT_B_KEY_, INLINED_MERGE1_IT_B_VALUE_, INLINED_MERGE1_IT_B_KEY_HASH_, INLINED_MERGE1_GET_A_ITEM_,
                                        INLINED_MERGE1_SET_A_ITEM_, INLINED_MERGE1_LOOP_PROFILE_);
                    }
                }
                Node inliningTarget__2 = null;
                // Reached when the flag is zero and the source is not a PDict. isDict must still
                // reject it; otherwise the call drops to the fallback below.
                if (arg2Value_ == 0 && !(PGuards.isDict(arg1Value))) {
                    Merge2Data s2_ = this.insert((new Merge2Data()));
                    inliningTarget__2 = (s2_);
                    CallNode callNode_1;
                    callNode_1 = this.callNode;
                    if (callNode_1 == null) {
                        callNode_1 = s2_.insert((CallNode.create()));
                        if (callNode_1 == null) {
                            throw new IllegalStateException("Specialization 'merge(PDict, Object, int, Node, PyObjectGetAttr, CallNode, ConstructListNode, GetItemNode, PyObjectGetItem, HashingStorageGetItem, HashingStorageSetItem, InlinedLoopConditionProfile, InlinedBranchProfile)' contains a shared cache with name 'callNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                        if (this.callNode == null) {
                            this.callNode = callNode_1;
                        }
                    }
                    // Both plain caches are stored into Merge2Data before the fence, and
                    // merge2_cache is published after it, so the fast path never finds them null
                    // once the cache is visible.
                    ListNodes.ConstructListNode listNode__ = s2_.insert((ListNodes.ConstructListNode.create()));
                    Objects.requireNonNull(listNode__, "Specialization 'merge(PDict, Object, int, Node, PyObjectGetAttr, CallNode, ConstructListNode, GetItemNode, PyObjectGetItem, HashingStorageGetItem, HashingStorageSetItem, InlinedLoopConditionProfile, InlinedBranchProfile)' cache 'listNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s2_.listNode_ = listNode__;
                    SequenceStorageNodes.GetItemNode getKeyNode__ = s2_.insert((SequenceStorageNodes.GetItemNode.create()));
                    Objects.requireNonNull(getKeyNode__, "Specialization 'merge(PDict, Object, int, Node, PyObjectGetAttr, CallNode, ConstructListNode, GetItemNode, PyObjectGetItem, HashingStorageGetItem, HashingStorageSetItem, InlinedLoopConditionProfile, InlinedBranchProfile)' cache 'getKeyNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s2_.getKeyNode_ = getKeyNode__;
                    VarHandle.storeStoreFence();
                    this.merge2_cache = s2_;
                    state_0 = state_0 | 0b100 /* add-active merge(PDict, Object, int, Node, PyObjectGetAttr, CallNode, ConstructListNode, GetItemNode, PyObjectGetItem, HashingStorageGetItem, HashingStorageSetItem, InlinedLoopConditionProfile, InlinedBranchProfile) */;
                    state_0_ = state_0;
                    return PythonCextDictBuiltins.PyDict_Merge.merge(arg0Value_, arg1Value, arg2Value_, inliningTarget__2, INLINED_MERGE2_GET_ATTR_NODE_, callNode_1, listNode__, getKeyNode__, INLINED_MERGE2_GET_VALUE_NODE_, INLINED_MERGE2_GET_ITEM_A_, INLINED_MERGE2_SET_ITEM_A_,
                                    INLINED_MERGE2_LOOP_PROFILE_, INLINED_MERGE2_NO_KEY_PROFILE_);
                }
            }
            // Reached for a non-PDict target, a non-Integer flag, or a zero flag whose source
            // isDict accepts without being a PDict.
            state_0 = state_0 | 0b1000 /* add-active fallback(Object, Object, Object) */;
            state_0_ = state_0;
            return fallback(arg0Value, arg1Value, arg2Value);
        }

        /**
         * Four bits are possible. For example, state 0b0100 (merge2 only) is MONOMORPHIC, while
         * 0b0101 (merge0 and merge2) is POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @NeverDefault
        public static PythonCextDictBuiltins.PyDict_Merge create() {
            return new PyDict_MergeNodeGen();
        }

        /**
         * Storage for merge0: one state int using bits 0–10, ten child fields for each of the two
         * attribute lookups and one for the lazy raise node. The shared CallNode may be adopted
         * under this node but is stored on the outer node.
         */
        @GeneratedBy(PythonCextDictBuiltins.PyDict_Merge.class)
        @DenyReplace
        private static final class Merge0Data extends Node implements DSLSupport.SpecializationDataNode {

            @CompilationFinal @UnsafeAccessedField private int merge0_state_0_; // merge(PDict,
                                                                                // Object, int, Node,
                                                                                // PyObjectLookupAttr,
                                                                                // PyObjectLookupAttr,
                                                                                // CallNode, Lazy)
            @Child @UnsafeAccessedField private Node merge0_lookupKeys__field1_;
            @Child @UnsafeAccessedField private Node merge0_lookupKeys__field2_;
            @Child @UnsafeAccessedField private Node merge0_lookupKeys__field3_;
            @Child @UnsafeAccessedField private Node merge0_lookupKeys__field4_;
            @Child @UnsafeAccessedField private Node merge0_lookupKeys__field5_;
            @Child @UnsafeAccessedField private Node merge0_lookupKeys__field6_;
            @Child @UnsafeAccessedField private Node merge0_lookupKeys__field7_;
            @Child @UnsafeAccessedField private Node merge0_lookupKeys__field8_;
            @Child @UnsafeAccessedField private Node merge0_lookupKeys__field9_;
            @Child @UnsafeAccessedField private Node merge0_lookupKeys__field10_;
            @Child @UnsafeAccessedField private Node merge0_lookupAttr__field1_;
            @Child @UnsafeAccessedField private Node merge0_lookupAttr__field2_;
            @Child @UnsafeAccessedField private Node merge0_lookupAttr__field3_;
            @Child @UnsafeAccessedField private Node merge0_lookupAttr__field4_;
            @Child @UnsafeAccessedField private Node merge0_lookupAttr__field5_;
            @Child @UnsafeAccessedField private Node merge0_lookupAttr__field6_;
            @Child @UnsafeAccessedField private Node merge0_lookupAttr__field7_;
            @Child @UnsafeAccessedField private Node merge0_lookupAttr__field8_;
            @Child @UnsafeAccessedField private Node merge0_lookupAttr__field9_;
            @Child @UnsafeAccessedField private Node merge0_lookupAttr__field10_;
            @Child @UnsafeAccessedField private Node merge0_raiseNode__field1_;

            Merge0Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                return java.lang.invoke.MethodHandles.lookup();
            }

        }

        /**
         * Storage for merge1: two state ints, because the first is filled to all 32 bits; twelve
         * child fields; and the two numeric fields of the loop profile.
         */
        @GeneratedBy(PythonCextDictBuiltins.PyDict_Merge.class)
        @DenyReplace
        private static final class Merge1Data extends Node implements DSLSupport.SpecializationDataNode {

            @CompilationFinal @UnsafeAccessedField private int merge1_state_0_; // merge(PDict,
                                                                                // Object, int, Node,
                                                                                // HashingStorageGetIterator,
                                                                                // HashingStorageIteratorNext,
                                                                                // HashingStorageIteratorKey,
                                                                                // HashingStorageIteratorValue,
                                                                                // HashingStorageIteratorKeyHash,
                                                                                // HashingStorageGetItemWithHash,
                                                                                // HashingStorageSetItemWithHash,
                                                                                // InlinedLoopConditionProfile)
            @CompilationFinal @UnsafeAccessedField private int merge1_state_1_; // merge(PDict,
                                                                                // Object, int, Node,
                                                                                // HashingStorageGetIterator,
                                                                                // HashingStorageIteratorNext,
                                                                                // HashingStorageIteratorKey,
                                                                                // HashingStorageIteratorValue,
                                                                                // HashingStorageIteratorKeyHash,
                                                                                // HashingStorageGetItemWithHash,
                                                                                // HashingStorageSetItemWithHash,
                                                                                // InlinedLoopConditionProfile)
            @Child @UnsafeAccessedField private Node merge1_getBIter__field1_;
            @Child @UnsafeAccessedField private Node merge1_itBKeyHash__field1_;
            @Child @UnsafeAccessedField private Node merge1_getAItem__field1_;
            @Child @UnsafeAccessedField private Node merge1_getAItem__field2_;
            @Child @UnsafeAccessedField private Node merge1_getAItem__field3_;
            @Child @UnsafeAccessedField private Node merge1_getAItem__field4_;
            @Child @UnsafeAccessedField private Node merge1_getAItem__field5_;
            @Child @UnsafeAccessedField private Node merge1_setAItem__field1_;
            @Child @UnsafeAccessedField private Node merge1_setAItem__field2_;
            @Child @UnsafeAccessedField private Node merge1_setAItem__field3_;
            @Child @UnsafeAccessedField private Node merge1_setAItem__field4_;
            @Child @UnsafeAccessedField private Node merge1_setAItem__field5_;
            /**
             * Backing fields for merge1's InlinedLoopConditionProfile, reached through the
             * LongField and IntField handles built above.
             */
            @CompilationFinal @UnsafeAccessedField private long merge1_loopProfile__field0_;
            @CompilationFinal @UnsafeAccessedField private int merge1_loopProfile__field1_;

            Merge1Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                return java.lang.invoke.MethodHandles.lookup();
            }

        }

        /**
         * Storage for merge2: one state int using bits 0–20, child fields for the inlined
         * attribute-get, value-get, get-item and set-item helpers, the loop profile fields, and
         * two ordinary cached children.
         */
        @GeneratedBy(PythonCextDictBuiltins.PyDict_Merge.class)
        @DenyReplace
        private static final class Merge2Data extends Node implements DSLSupport.SpecializationDataNode {

            @CompilationFinal @UnsafeAccessedField private int merge2_state_0_; // merge(PDict,
                                                                                // Object, int, Node,
                                                                                // PyObjectGetAttr,
                                                                                // CallNode,
                                                                                // ConstructListNode,
                                                                                // GetItemNode,
                                                                                // PyObjectGetItem,
                                                                                // HashingStorageGetItem,
                                                                                // HashingStorageSetItem,
                                                                                // InlinedLoopConditionProfile,
                                                                                // InlinedBranchProfile)
            @Child @UnsafeAccessedField private Node merge2_getAttrNode__field1_;
            @Child @UnsafeAccessedField private Node merge2_getAttrNode__field2_;
            /**
             * Unlike the surrounding fields, these two are neither private nor handle-accessed.
             * The outer node writes them during specialization and reads them on the fast path.
             */
            @Child ListNodes.ConstructListNode listNode_;
            @Child SequenceStorageNodes.GetItemNode getKeyNode_;
            @Child @UnsafeAccessedField private Node merge2_getValueNode__field1_;
            @Child @UnsafeAccessedField private Node merge2_getValueNode__field2_;
            @Child @UnsafeAccessedField private Node merge2_getValueNode__field3_;
            @Child @UnsafeAccessedField private Node merge2_getValueNode__field4_;
            @Child @UnsafeAccessedField private Node merge2_getItemA__field1_;
            @Child @UnsafeAccessedField private Node merge2_getItemA__field2_;
            @Child @UnsafeAccessedField private Node merge2_getItemA__field3_;
            @Child @UnsafeAccessedField private Node merge2_getItemA__field4_;
            @Child @UnsafeAccessedField private Node merge2_getItemA__field5_;
            @Child @UnsafeAccessedField private Node merge2_setItemA__field1_;
            @Child @UnsafeAccessedField private Node merge2_setItemA__field2_;
            @Child @UnsafeAccessedField private Node merge2_setItemA__field3_;
            @Child @UnsafeAccessedField private Node merge2_setItemA__field4_;
            @Child @UnsafeAccessedField private Node merge2_setItemA__field5_;
            /**
             * merge2's loop profile keeps its values in this long and int, the same way as
             * merge1's profile does in Merge1Data.
             */
            @CompilationFinal @UnsafeAccessedField private long merge2_loopProfile__field0_;
            @CompilationFinal @UnsafeAccessedField private int merge2_loopProfile__field1_;

            Merge2Data() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                return java.lang.invoke.MethodHandles.lookup();
            }

        }
    }
}
