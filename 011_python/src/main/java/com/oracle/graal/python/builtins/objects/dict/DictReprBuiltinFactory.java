/*
 * Builds the nodes that compute repr text for dicts and for their keys, values and items views,
 * plus a node that formats one key/value pair and one that renders an ordered dict's items.
 * ReprNodeGen chooses one of four paths from the receiver's type, creates that path's holder node
 * and cached children once, and then calls the matching static repr method of DictReprBuiltin.
 * Per-entry work is done by the ForEach*Repr nodes, which take and return a ReprState.
 * ReprOrderedDictItemsNodeGen uses FormatKeyValueDictReprNodeGen for each item. Each node uses a
 * fast path guarded by state bits, and on a miss a slow path that fills caches, publishes them
 * behind a store-store fence, sets the bit and runs the same method.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes.HashingStorageForEach;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes.HashingStorageIterator;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes.HashingStorageIteratorKey;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes.HashingStorageIteratorValue;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.ordereddict.POrderedDict;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetNameNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.lib.PyIterNextNode;
import com.oracle.graal.python.lib.PyIterNextNodeGen;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgs;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgsNodeGen;
import com.oracle.graal.python.lib.PyObjectGetIter;
import com.oracle.graal.python.lib.PyObjectGetIterNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.GetClassNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleStringBuilder;
import com.oracle.truffle.api.strings.TruffleStringBuilder.AppendStringNode;
import com.oracle.truffle.api.strings.TruffleStringBuilder.ToStringNode;
import com.oracle.truffle.api.strings.TruffleStringBuilderUTF32;

import java.lang.invoke.VarHandle;
import java.util.List;
import java.util.Objects;

/**
 * Holder for the repr node factory and the node subclasses below; it has no instances, only static
 * members. The nested classes only supply caching and dispatch. The formatting logic lives in the
 * DictReprBuiltin methods they call, so a change to the output belongs there, not here.
 */
@GeneratedBy(DictReprBuiltin.class)
public final class DictReprBuiltinFactory {

    /**
     * Resolved once per class load and shared by every ReprNodeGen instance; the dict path makes
     * its own dispatched InteropLibrary from it on first use.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Exposes ReprNode as a single-entry list; the same singleton factory is returned on every
     * call, so callers that compare factories by identity see equal values.
     */
    public static List<NodeFactory<DictReprBuiltin.ReprNode>> getFactories() {
        return List.of(ReprNodeFactory.getInstance());
    }

    /**
     * Describes ReprNode to the node-factory API: its class, its signatures, and how to build an
     * instance without arguments.
     */
    @GeneratedBy(DictReprBuiltin.ReprNode.class)
    static final class ReprNodeFactory implements NodeFactory<DictReprBuiltin.ReprNode> {

        /**
         * Eager singleton; the constructor is private, so getInstance is the only way to obtain
         * this factory.
         */
        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        private ReprNodeFactory() {
        }

        /**
         * Reports the abstract ReprNode type, not ReprNodeGen, so callers see the declared node
         * class rather than the caching subclass.
         */
        @Override
        public Class<DictReprBuiltin.ReprNode> getNodeClass() {
            return DictReprBuiltin.ReprNode.class;
        }

        /**
         * Describes the execution signature as a one-element list holding Node.class; callers that
         * read this use it as a type description, and nothing here checks it against the execute
         * method below.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return List.of(Node.class);
        }

        /**
         * One signature with no parameters, matching createNode, which accepts only an empty
         * argument array.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return List.of(List.of());
        }

        /**
         * Any non-empty argument array is rejected with IllegalArgumentException instead of being
         * ignored, so a caller passing stray arguments finds out at once. For example,
         * createNode() returns a fresh ReprNodeGen, while createNode(x) throws.
         */
        @Override
        public DictReprBuiltin.ReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Package-private accessor used by getFactories; it returns the one shared instance.
         */
        static NodeFactory<DictReprBuiltin.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new node with all four paths unspecialized, so state starts at zero
         * and the first execute always goes through executeAndSpecialize.
         */
        @NeverDefault
        public static DictReprBuiltin.ReprNode create() {
            return new ReprNodeGen();
        }

        /**
         * Concrete ReprNode that dispatches on the receiver: a non-view object takes the dict path
         * (bit 0b1), and keys, values and items views take paths 0b10, 0b100 and 0b1000. Each path
         * keeps its cached children in its own holder node, created on first use, so paths never
         * share caches and a path that is never hit costs only a null field.
         */
        @GeneratedBy(DictReprBuiltin.ReprNode.class)
        static final class ReprNodeGen extends DictReprBuiltin.ReprNode {

            /**
             * Field updater over Repr0Data.repr0_state_0_; the inlined nodes of the dict path take
             * slices of that int for their own state bits, so their bit ranges must not overlap.
             */
            private static final InlineSupport.StateField REPR0_REPR_NODE_REPR0_STATE_0_UPDATER = InlineSupport.StateField.create(Repr0Data.lookup_(), "repr0_state_0_");
            /**
             * Inlined storage lookup for the dict path. Its state takes bits 0 to 2 of
             * repr0_state_0_ (offset 0, length 3), and its one child node lives in
             * repr0_getStorageNode__field1_ of the Repr0Data holder.
             */
            private static final DictNodes.GetDictStorageNode INLINED_REPR0_GET_STORAGE_NODE_ = DictNodesFactory.GetDictStorageNodeGen.inline(InlineSupport.InlineTarget.create(DictNodes.GetDictStorageNode.class,
                            REPR0_REPR_NODE_REPR0_STATE_0_UPDATER.subUpdater(0, 3), InlineSupport.ReferenceField.create(Repr0Data.lookup_(), "repr0_getStorageNode__field1_", Node.class)));
            /**
             * Inlined for-each node for the dict path. Its state starts at bit 3, right after the
             * storage lookup's three bits, and runs 14 bits to bit 16. Its extra data sits in four
             * Node fields, one long and one int of Repr0Data, all named in the order the inlined
             * node expects.
             */
            private static final HashingStorageForEach INLINED_REPR0_FOR_EACH_NODE_ = HashingStorageNodesFactory.HashingStorageForEachNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageForEach.class,
                            REPR0_REPR_NODE_REPR0_STATE_0_UPDATER.subUpdater(3, 14), InlineSupport.ReferenceField.create(Repr0Data.lookup_(), "repr0_forEachNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Repr0Data.lookup_(), "repr0_forEachNode__field2_", Node.class), InlineSupport.ReferenceField.create(Repr0Data.lookup_(), "repr0_forEachNode__field3_",
                                            Node.class), InlineSupport.ReferenceField.create(Repr0Data.lookup_(), "repr0_forEachNode__field4_", Node.class), InlineSupport.LongField.create(Repr0Data.lookup_(),
                                                            "repr0_forEachNode__field5_"), InlineSupport.IntField.create(Repr0Data.lookup_(), "repr0_forEachNode__field6_")));
            /**
             * Field updater over Repr1Data.repr1_state_0_ for the keys-view path; the three
             * inlined nodes below split this one int between them.
             */
            private static final InlineSupport.StateField REPR1_REPR_NODE_REPR1_STATE_0_UPDATER = InlineSupport.StateField.create(Repr1Data.lookup_(), "repr1_state_0_");
            /**
             * Inlined class lookup for the keys view, using bits 0 to 12 (13 bits) of
             * repr1_state_0_ and two Node fields of Repr1Data.
             */
            private static final GetClassNode INLINED_REPR1_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, REPR1_REPR_NODE_REPR1_STATE_0_UPDATER.subUpdater(0, 13),
                            InlineSupport.ReferenceField.create(Repr1Data.lookup_(), "repr1_getClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(Repr1Data.lookup_(),
                                            "repr1_getClassNode__field2_", Node.class)));
            /**
             * Inlined type-name lookup for the keys view, packed right after the class lookup:
             * offset 13, length 3, so bits 13 to 15.
             */
            private static final GetNameNode INLINED_REPR1_GET_NAME_NODE_ = TypeNodesFactory.GetNameNodeGen.inline(InlineSupport.InlineTarget.create(GetNameNode.class,
                            REPR1_REPR_NODE_REPR1_STATE_0_UPDATER.subUpdater(13, 3), InlineSupport.ReferenceField.create(Repr1Data.lookup_(), "repr1_getNameNode__field1_", Node.class)));
            /**
             * Inlined for-each node for the keys view, at bits 16 to 29 (offset 16, length 14). In
             * total 13 + 3 + 14 = 30 bits of the 32-bit state int are in use, so adding another
             * inlined node here would leave only two spare bits.
             */
            private static final HashingStorageForEach INLINED_REPR1_FOR_EACH_NODE_ = HashingStorageNodesFactory.HashingStorageForEachNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageForEach.class,
                            REPR1_REPR_NODE_REPR1_STATE_0_UPDATER.subUpdater(16, 14), InlineSupport.ReferenceField.create(Repr1Data.lookup_(), "repr1_forEachNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Repr1Data.lookup_(), "repr1_forEachNode__field2_", Node.class), InlineSupport.ReferenceField.create(Repr1Data.lookup_(), "repr1_forEachNode__field3_",
                                            Node.class), InlineSupport.ReferenceField.create(Repr1Data.lookup_(), "repr1_forEachNode__field4_", Node.class), InlineSupport.LongField.create(Repr1Data.lookup_(),
                                                            "repr1_forEachNode__field5_"), InlineSupport.IntField.create(Repr1Data.lookup_(), "repr1_forEachNode__field6_")));
            /**
             * Values-view path; its updater and inlined nodes mirror the keys view's bit layout,
             * but they point at Repr2Data fields.
             */
            private static final InlineSupport.StateField REPR2_REPR_NODE_REPR2_STATE_0_UPDATER = InlineSupport.StateField.create(Repr2Data.lookup_(), "repr2_state_0_");
            /**
             * Class lookup for the values view, bits 0 to 12 of repr2_state_0_.
             */
            private static final GetClassNode INLINED_REPR2_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, REPR2_REPR_NODE_REPR2_STATE_0_UPDATER.subUpdater(0, 13),
                            InlineSupport.ReferenceField.create(Repr2Data.lookup_(), "repr2_getClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(Repr2Data.lookup_(),
                                            "repr2_getClassNode__field2_", Node.class)));
            /**
             * Type-name lookup for the values view, bits 13 to 15.
             */
            private static final GetNameNode INLINED_REPR2_GET_NAME_NODE_ = TypeNodesFactory.GetNameNodeGen.inline(InlineSupport.InlineTarget.create(GetNameNode.class,
                            REPR2_REPR_NODE_REPR2_STATE_0_UPDATER.subUpdater(13, 3), InlineSupport.ReferenceField.create(Repr2Data.lookup_(), "repr2_getNameNode__field1_", Node.class)));
            /**
             * For-each node for the values view, bits 16 to 29, with its six extra fields on
             * Repr2Data.
             */
            private static final HashingStorageForEach INLINED_REPR2_FOR_EACH_NODE_ = HashingStorageNodesFactory.HashingStorageForEachNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageForEach.class,
                            REPR2_REPR_NODE_REPR2_STATE_0_UPDATER.subUpdater(16, 14), InlineSupport.ReferenceField.create(Repr2Data.lookup_(), "repr2_forEachNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Repr2Data.lookup_(), "repr2_forEachNode__field2_", Node.class), InlineSupport.ReferenceField.create(Repr2Data.lookup_(), "repr2_forEachNode__field3_",
                                            Node.class), InlineSupport.ReferenceField.create(Repr2Data.lookup_(), "repr2_forEachNode__field4_", Node.class), InlineSupport.LongField.create(Repr2Data.lookup_(),
                                                            "repr2_forEachNode__field5_"), InlineSupport.IntField.create(Repr2Data.lookup_(), "repr2_forEachNode__field6_")));
            /**
             * Items-view path; same 13/3/14 bit layout as the keys and values paths, backed by
             * Repr3Data fields.
             */
            private static final InlineSupport.StateField REPR3_REPR_NODE_REPR3_STATE_0_UPDATER = InlineSupport.StateField.create(Repr3Data.lookup_(), "repr3_state_0_");
            /**
             * Class lookup for the items view, bits 0 to 12 of repr3_state_0_.
             */
            private static final GetClassNode INLINED_REPR3_GET_CLASS_NODE_ = GetClassNodeGen.inline(InlineSupport.InlineTarget.create(GetClassNode.class, REPR3_REPR_NODE_REPR3_STATE_0_UPDATER.subUpdater(0, 13),
                            InlineSupport.ReferenceField.create(Repr3Data.lookup_(), "repr3_getClassNode__field1_", Node.class), InlineSupport.ReferenceField.create(Repr3Data.lookup_(),
                                            "repr3_getClassNode__field2_", Node.class)));
            /**
             * Type-name lookup for the items view, bits 13 to 15.
             */
            private static final GetNameNode INLINED_REPR3_GET_NAME_NODE_ = TypeNodesFactory.GetNameNodeGen.inline(InlineSupport.InlineTarget.create(GetNameNode.class,
                            REPR3_REPR_NODE_REPR3_STATE_0_UPDATER.subUpdater(13, 3), InlineSupport.ReferenceField.create(Repr3Data.lookup_(), "repr3_getNameNode__field1_", Node.class)));
            /**
             * For-each node for the items view, bits 16 to 29.
             */
            private static final HashingStorageForEach INLINED_REPR3_FOR_EACH_NODE_ = HashingStorageNodesFactory.HashingStorageForEachNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageForEach.class,
                            REPR3_REPR_NODE_REPR3_STATE_0_UPDATER.subUpdater(16, 14), InlineSupport.ReferenceField.create(Repr3Data.lookup_(), "repr3_forEachNode__field1_", Node.class),
                            InlineSupport.ReferenceField.create(Repr3Data.lookup_(), "repr3_forEachNode__field2_", Node.class), InlineSupport.ReferenceField.create(Repr3Data.lookup_(), "repr3_forEachNode__field3_",
                                            Node.class), InlineSupport.ReferenceField.create(Repr3Data.lookup_(), "repr3_forEachNode__field4_", Node.class), InlineSupport.LongField.create(Repr3Data.lookup_(),
                                                            "repr3_forEachNode__field5_"), InlineSupport.IntField.create(Repr3Data.lookup_(), "repr3_forEachNode__field6_")));

            /**
             * One bit per path that has been set up: 0b1 dict, 0b10 keys view, 0b100 values view,
             * 0b1000 items view. Bits are only ever ORed in, never cleared, so several paths can
             * be active at once. For example, after a dict and then a keys view, the value is
             * 0b11. Because the field is compilation-final, compiled code treats its value as a
             * constant, which is why every change first invalidates.
             */
            @CompilationFinal private int state_0_;
            /**
             * Holder of the dict path's cached children; it stays null until the first non-view
             * receiver arrives. The same holder node is passed as the inlining target, so the
             * inlined nodes keep their state in its fields.
             */
            @Child private Repr0Data repr0_cache;
            /**
             * Holder for the keys-view path, set together with bit 0b10.
             */
            @Child private Repr1Data repr1_cache;
            /**
             * Holder for the values-view path, set together with bit 0b100.
             */
            @Child private Repr2Data repr2_cache;
            /**
             * Holder for the items-view path, set together with bit 0b1000.
             */
            @Child private Repr3Data repr3_cache;

            private ReprNodeGen() {
            }

            /**
             * Fast path: tries each active path in the fixed order dict, keys, values, items, and
             * returns the first one whose guard matches the receiver. If no active path matches,
             * it falls back to the slow path, which installs a new path.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public TruffleString execute(VirtualFrame frameValue, Object self) {
                // Reads the field once into a local, so all four bit tests below see one
                // consistent value even if another thread specializes at the same time.
                int state_0 = state_0_;
                // Zero means no path exists yet; skipping all the tests sends a brand-new node
                // straight to specialization.
                if (state_0 != 0) {
                    if ((state_0 & 0b1) != 0) {
                        Repr0Data s0_ = repr0_cache;
                        // The bit can be visible before the holder it guards, since a racing
                        // thread sets them in separate writes. A null holder falls through to the
                        // slow path instead of being dereferenced.
                        if (s0_ != null) {
                            // Same guard as in executeAndSpecialize. It is checked on every call
                            // because bit 0b1 only says that the dict path exists, not that this
                            // receiver belongs to it.
                            if ((!(PGuards.isDictView(self)))) {
                                // The holder is passed twice: once as the inlining target for the
                                // static inlined nodes, and once for its own cached children,
                                // which are read through its fields.
                                return DictReprBuiltin.ReprNode.repr(self, s0_, s0_.interopLib_, INLINED_REPR0_GET_STORAGE_NODE_, s0_.consumerNode_, INLINED_REPR0_FOR_EACH_NODE_, s0_.appendStringNode_, s0_.toStringNode_);
                            }
                        }
                    }
                    // Keys-view path. It is reached only if the dict path was inactive or its
                    // guard rejected the receiver.
                    if ((state_0 & 0b10) != 0) {
                        // The type test both selects the path and narrows self, so repr gets a
                        // PDictKeysView without another cast.
                        if (self instanceof PDictView.PDictKeysView) {
                            PDictView.PDictKeysView keysView = (PDictView.PDictKeysView) self;
                            Repr1Data s1_ = repr1_cache;
                            if (s1_ != null) {
                                return DictReprBuiltin.ReprNode.repr(keysView, s1_, s1_.consumerNode_, INLINED_REPR1_GET_CLASS_NODE_, INLINED_REPR1_GET_NAME_NODE_, INLINED_REPR1_FOR_EACH_NODE_, s1_.appendStringNode_, s1_.toStringNode_);
                            }
                        }
                    }
                    // Values-view path, checked the same way as the keys path.
                    if ((state_0 & 0b100) != 0) {
                        if (self instanceof PDictView.PDictValuesView) {
                            PDictView.PDictValuesView valuesView = (PDictView.PDictValuesView) self;
                            Repr2Data s2_ = repr2_cache;
                            if (s2_ != null) {
                                return DictReprBuiltin.ReprNode.repr(valuesView, s2_, s2_.consumerNode_, INLINED_REPR2_GET_CLASS_NODE_, INLINED_REPR2_GET_NAME_NODE_, INLINED_REPR2_FOR_EACH_NODE_, s2_.appendStringNode_, s2_.toStringNode_);
                            }
                        }
                    }
                    // Items-view path, the last fast-path candidate.
                    if ((state_0 & 0b1000) != 0) {
                        if (self instanceof PDictView.PDictItemsView) {
                            PDictView.PDictItemsView itemsView = (PDictView.PDictItemsView) self;
                            Repr3Data s3_ = repr3_cache;
                            if (s3_ != null) {
                                return DictReprBuiltin.ReprNode.repr(itemsView, s3_, s3_.consumerNode_, INLINED_REPR3_GET_CLASS_NODE_, INLINED_REPR3_GET_NAME_NODE_, INLINED_REPR3_FOR_EACH_NODE_, s3_.appendStringNode_, s3_.toStringNode_);
                            }
                        }
                    }
                }
                // Reached when no active path fits. Compiled code assumed the old state_0_ and
                // caches, so it is discarded before the node is changed; otherwise that code would
                // keep using stale constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Specializes for this receiver and returns its result directly, so the call that
                // triggered specialization still gets its repr.
                return executeAndSpecialize(self);
            }

            /**
             * Slow path, run in the interpreter. It tests the guards in the same order as execute,
             * builds the chosen path's holder and cached children, publishes them, sets the bit
             * and computes the result. If no guard matches, it throws.
             */
            private TruffleString executeAndSpecialize(Object self) {
                int state_0 = this.state_0_;
                // Set to the new holder in whichever branch runs, because that holder owns the
                // fields the inlined nodes read and write.
                Node inliningTarget__ = null;
                if ((!(PGuards.isDictView(self)))) {
                    // Inserting adopts the holder as a child of this node before its own children
                    // are inserted into it, so their parent chain is complete from the start.
                    Repr0Data s0_ = super.insert(new Repr0Data());
                    inliningTarget__ = s0_;
                    // An InteropLibrary that dispatches on its receiver and caches up to 2
                    // receiver types, as used by the dict repr.
                    InteropLibrary interopLib__ = (s0_.insert((INTEROP_LIBRARY_.createDispatched(2))));
                    // Each cache must be non-null. A null from a factory raises
                    // NullPointerException with this message here, rather than failing later
                    // inside repr.
                    Objects.requireNonNull(interopLib__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s0_.interopLib_ = interopLib__;
                    // Per-entry consumer for a plain dict, created with limit 3, which is passed
                    // on to the ForEachDictRepr constructor.
                    DictReprBuiltin.ReprNode.ForEachDictRepr consumerNode__ = (s0_.insert((ForEachDictReprNodeGen.create(3))));
                    Objects.requireNonNull(consumerNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s0_.consumerNode_ = consumerNode__;
                    // Appends text to the builder that repr fills.
                    TruffleStringBuilder.AppendStringNode appendStringNode__ = (s0_.insert((TruffleStringBuilder.AppendStringNode.create())));
                    Objects.requireNonNull(appendStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s0_.appendStringNode_ = appendStringNode__;
                    // Turns the finished builder into the returned TruffleString.
                    TruffleStringBuilder.ToStringNode toStringNode__ = (s0_.insert((TruffleStringBuilder.ToStringNode.create())));
                    Objects.requireNonNull(toStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s0_.toStringNode_ = toStringNode__;
                    // Makes every write to the holder's fields complete before the holder
                    // reference below becomes visible. A thread that reads a non-null repr0_cache
                    // therefore never sees its children as null.
                    VarHandle.storeStoreFence();
                    // The holder is published before the bit. A reader may see the holder without
                    // the bit and simply take the slow path; the opposite case is covered by the
                    // null check in execute.
                    this.repr0_cache = s0_;
                    state_0 = state_0 | 0b1;
                    this.state_0_ = state_0;
                    // Uses the locals rather than re-reading the fields, so this first call does
                    // not depend on the publication above.
                    return DictReprBuiltin.ReprNode.repr(self, inliningTarget__, interopLib__, INLINED_REPR0_GET_STORAGE_NODE_, consumerNode__, INLINED_REPR0_FOR_EACH_NODE_, appendStringNode__, toStringNode__);
                }
                // Keys-view holder. It has no interop library or storage lookup; instead it gets a
                // key consumer and the inlined class and name lookups.
                if (self instanceof PDictView.PDictKeysView) {
                    PDictView.PDictKeysView keysView = (PDictView.PDictKeysView) self;
                    Repr1Data s1_ = super.insert(new Repr1Data());
                    inliningTarget__ = s1_;
                    // Key consumer, created with limit 3 like the other consumers.
                    DictReprBuiltin.ReprNode.ForEachKeyRepr consumerNode__1 = (s1_.insert((ForEachKeyReprNodeGen.create(3))));
                    Objects.requireNonNull(consumerNode__1, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s1_.consumerNode_ = consumerNode__1;
                    TruffleStringBuilder.AppendStringNode appendStringNode__1 = (s1_.insert((TruffleStringBuilder.AppendStringNode.create())));
                    Objects.requireNonNull(appendStringNode__1, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s1_.appendStringNode_ = appendStringNode__1;
                    TruffleStringBuilder.ToStringNode toStringNode__1 = (s1_.insert((TruffleStringBuilder.ToStringNode.create())));
                    Objects.requireNonNull(toStringNode__1, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s1_.toStringNode_ = toStringNode__1;
                    VarHandle.storeStoreFence();
                    this.repr1_cache = s1_;
                    state_0 = state_0 | 0b10;
                    this.state_0_ = state_0;
                    // Same call shape as the fast path, with the new holder as the inlining
                    // target.
                    return DictReprBuiltin.ReprNode.repr(keysView, inliningTarget__, consumerNode__1, INLINED_REPR1_GET_CLASS_NODE_, INLINED_REPR1_GET_NAME_NODE_, INLINED_REPR1_FOR_EACH_NODE_, appendStringNode__1, toStringNode__1);
                }
                // Values-view holder, set up like the keys one but with a value consumer.
                if (self instanceof PDictView.PDictValuesView) {
                    PDictView.PDictValuesView valuesView = (PDictView.PDictValuesView) self;
                    Repr2Data s2_ = super.insert(new Repr2Data());
                    inliningTarget__ = s2_;
                    // Value consumer, limit 3.
                    DictReprBuiltin.ReprNode.ForEachValueRepr consumerNode__2 = (s2_.insert((ForEachValueReprNodeGen.create(3))));
                    Objects.requireNonNull(consumerNode__2, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s2_.consumerNode_ = consumerNode__2;
                    TruffleStringBuilder.AppendStringNode appendStringNode__2 = (s2_.insert((TruffleStringBuilder.AppendStringNode.create())));
                    Objects.requireNonNull(appendStringNode__2, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s2_.appendStringNode_ = appendStringNode__2;
                    TruffleStringBuilder.ToStringNode toStringNode__2 = (s2_.insert((TruffleStringBuilder.ToStringNode.create())));
                    Objects.requireNonNull(toStringNode__2, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s2_.toStringNode_ = toStringNode__2;
                    VarHandle.storeStoreFence();
                    this.repr2_cache = s2_;
                    state_0 = state_0 | 0b100;
                    this.state_0_ = state_0;
                    return DictReprBuiltin.ReprNode.repr(valuesView, inliningTarget__, consumerNode__2, INLINED_REPR2_GET_CLASS_NODE_, INLINED_REPR2_GET_NAME_NODE_, INLINED_REPR2_FOR_EACH_NODE_, appendStringNode__2, toStringNode__2);
                }
                // Items-view holder, set up with an item consumer.
                if (self instanceof PDictView.PDictItemsView) {
                    PDictView.PDictItemsView itemsView = (PDictView.PDictItemsView) self;
                    Repr3Data s3_ = super.insert(new Repr3Data());
                    inliningTarget__ = s3_;
                    // Item consumer, limit 3.
                    DictReprBuiltin.ReprNode.ForEachItemRepr consumerNode__3 = (s3_.insert((ForEachItemReprNodeGen.create(3))));
                    Objects.requireNonNull(consumerNode__3, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s3_.consumerNode_ = consumerNode__3;
                    TruffleStringBuilder.AppendStringNode appendStringNode__3 = (s3_.insert((TruffleStringBuilder.AppendStringNode.create())));
                    Objects.requireNonNull(appendStringNode__3, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s3_.appendStringNode_ = appendStringNode__3;
                    TruffleStringBuilder.ToStringNode toStringNode__3 = (s3_.insert((TruffleStringBuilder.ToStringNode.create())));
                    Objects.requireNonNull(toStringNode__3, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                    s3_.toStringNode_ = toStringNode__3;
                    VarHandle.storeStoreFence();
                    this.repr3_cache = s3_;
                    state_0 = state_0 | 0b1000;
                    this.state_0_ = state_0;
                    return DictReprBuiltin.ReprNode.repr(itemsView, inliningTarget__, consumerNode__3, INLINED_REPR3_GET_CLASS_NODE_, INLINED_REPR3_GET_NAME_NODE_, INLINED_REPR3_FOR_EACH_NODE_, appendStringNode__3, toStringNode__3);
                }
                // Reached when self fails the non-view guard but is none of the three view
                // classes. The exception names this node and carries self as the only value.
                throw new UnsupportedSpecializationException(this, null, self);
            }

            /**
             * Holds the dict path's cached children plus the backing fields of its two inlined
             * nodes. It cannot be replaced, so references kept in static inlined-node descriptors
             * stay valid.
             */
            @GeneratedBy(DictReprBuiltin.ReprNode.class)
            @DenyReplace
            private static final class Repr0Data extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * State bits for the inlined storage lookup (bits 0 to 2) and for-each node (bits
                 * 3 to 16). The field is written only through
                 * REPR0_REPR_NODE_REPR0_STATE_0_UPDATER, never directly.
                 */
                @CompilationFinal @UnsafeAccessedField private int repr0_state_0_;
                /**
                 * Dispatched interop library with a limit of 2, filled once in
                 * executeAndSpecialize.
                 */
                @Child InteropLibrary interopLib_;
                /**
                 * Child slot owned by the inlined storage lookup, accessed through its
                 * ReferenceField.
                 */
                @Child @UnsafeAccessedField private Node repr0_getStorageNode__field1_;
                /**
                 * Consumer called for each entry while the dict is walked.
                 */
                @Child DictReprBuiltin.ReprNode.ForEachDictRepr consumerNode_;
                /**
                 * The next four Node slots, together with the long and int below, make up the
                 * inlined for-each node's storage, in the order listed in
                 * INLINED_REPR0_FOR_EACH_NODE_.
                 */
                @Child @UnsafeAccessedField private Node repr0_forEachNode__field1_;
                @Child @UnsafeAccessedField private Node repr0_forEachNode__field2_;
                @Child @UnsafeAccessedField private Node repr0_forEachNode__field3_;
                @Child @UnsafeAccessedField private Node repr0_forEachNode__field4_;
                /**
                 * Compilation-final so compiled code can treat the for-each node's cached long as
                 * a constant, just like the state int.
                 */
                @CompilationFinal @UnsafeAccessedField private long repr0_forEachNode__field5_;
                @CompilationFinal @UnsafeAccessedField private int repr0_forEachNode__field6_;
                /**
                 * Cached builder nodes used by repr to build and finish the output string.
                 */
                @Child AppendStringNode appendStringNode_;
                @Child ToStringNode toStringNode_;

                Repr0Data() {
                }

                /**
                 * Lets the static field descriptors above reach this class's private fields; it is
                 * called during class initialization of ReprNodeGen.
                 */
                private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                    return java.lang.invoke.MethodHandles.lookup();
                }

            }

            /**
             * Keys-view holder: the key consumer and the storage of the inlined class lookup, name
             * lookup and for-each nodes.
             */
            @GeneratedBy(DictReprBuiltin.ReprNode.class)
            @DenyReplace
            private static final class Repr1Data extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Split as 13 bits class lookup, 3 bits name lookup and 14 bits for-each, that is
                 * bits 0 to 29.
                 */
                @CompilationFinal @UnsafeAccessedField private int repr1_state_0_;
                /**
                 * Consumer called for each key.
                 */
                @Child DictReprBuiltin.ReprNode.ForEachKeyRepr consumerNode_;
                /**
                 * The two class-lookup slots, then one name-lookup slot, then the for-each node's
                 * four Node slots, long and int, matching the descriptors in ReprNodeGen.
                 */
                @Child @UnsafeAccessedField private Node repr1_getClassNode__field1_;
                @Child @UnsafeAccessedField private Node repr1_getClassNode__field2_;
                @Child @UnsafeAccessedField private Node repr1_getNameNode__field1_;
                @Child @UnsafeAccessedField private Node repr1_forEachNode__field1_;
                @Child @UnsafeAccessedField private Node repr1_forEachNode__field2_;
                @Child @UnsafeAccessedField private Node repr1_forEachNode__field3_;
                @Child @UnsafeAccessedField private Node repr1_forEachNode__field4_;
                @CompilationFinal @UnsafeAccessedField private long repr1_forEachNode__field5_;
                @CompilationFinal @UnsafeAccessedField private int repr1_forEachNode__field6_;
                @Child AppendStringNode appendStringNode_;
                @Child ToStringNode toStringNode_;

                Repr1Data() {
                }

                private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                    return java.lang.invoke.MethodHandles.lookup();
                }

            }

            /**
             * Values-view holder, laid out field for field like Repr1Data, with a value consumer.
             */
            @GeneratedBy(DictReprBuiltin.ReprNode.class)
            @DenyReplace
            private static final class Repr2Data extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Same 13/3/14 bit split as the keys view.
                 */
                @CompilationFinal @UnsafeAccessedField private int repr2_state_0_;
                @Child DictReprBuiltin.ReprNode.ForEachValueRepr consumerNode_;
                @Child @UnsafeAccessedField private Node repr2_getClassNode__field1_;
                @Child @UnsafeAccessedField private Node repr2_getClassNode__field2_;
                @Child @UnsafeAccessedField private Node repr2_getNameNode__field1_;
                @Child @UnsafeAccessedField private Node repr2_forEachNode__field1_;
                @Child @UnsafeAccessedField private Node repr2_forEachNode__field2_;
                @Child @UnsafeAccessedField private Node repr2_forEachNode__field3_;
                @Child @UnsafeAccessedField private Node repr2_forEachNode__field4_;
                @CompilationFinal @UnsafeAccessedField private long repr2_forEachNode__field5_;
                @CompilationFinal @UnsafeAccessedField private int repr2_forEachNode__field6_;
                @Child AppendStringNode appendStringNode_;
                @Child ToStringNode toStringNode_;

                Repr2Data() {
                }

                private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                    return java.lang.invoke.MethodHandles.lookup();
                }

            }

            /**
             * Items-view holder, laid out like Repr1Data, with an item consumer.
             */
            @GeneratedBy(DictReprBuiltin.ReprNode.class)
            @DenyReplace
            private static final class Repr3Data extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Same 13/3/14 bit split as the keys view.
                 */
                @CompilationFinal @UnsafeAccessedField private int repr3_state_0_;
                @Child DictReprBuiltin.ReprNode.ForEachItemRepr consumerNode_;
                @Child @UnsafeAccessedField private Node repr3_getClassNode__field1_;
                @Child @UnsafeAccessedField private Node repr3_getClassNode__field2_;
                @Child @UnsafeAccessedField private Node repr3_getNameNode__field1_;
                @Child @UnsafeAccessedField private Node repr3_forEachNode__field1_;
                @Child @UnsafeAccessedField private Node repr3_forEachNode__field2_;
                @Child @UnsafeAccessedField private Node repr3_forEachNode__field3_;
                @Child @UnsafeAccessedField private Node repr3_forEachNode__field4_;
                @CompilationFinal @UnsafeAccessedField private long repr3_forEachNode__field5_;
                @CompilationFinal @UnsafeAccessedField private int repr3_forEachNode__field6_;
                @Child AppendStringNode appendStringNode_;
                @Child ToStringNode toStringNode_;

                Repr3Data() {
                }

                private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                    return java.lang.invoke.MethodHandles.lookup();
                }

            }
        }

        /**
         * Per-key consumer for keys views. Bit 0 of state_0_ marks that the repr call node and
         * append node exist, and bits 1 to 16 hold the state of four inlined helpers. Each call
         * delegates to ForEachKeyRepr.append, passing the caller's inlining target, the storage,
         * the iterator and the running ReprState.
         */
        @GeneratedBy(DictReprBuiltin.ReprNode.ForEachKeyRepr.class)
        static final class ForEachKeyReprNodeGen extends DictReprBuiltin.ReprNode.ForEachKeyRepr {

            /**
             * One int holds this node's own flag (bit 0) and all the inlined helpers' bits, so the
             * helpers' offsets start at 1.
             */
            private static final InlineSupport.StateField STATE_0_ForEachKeyRepr_UPDATER = InlineSupport.StateField.create(java.lang.invoke.MethodHandles.lookup(), "state_0_");
            /**
             * String cast over the result of a repr call, using bits 1 to 8 (offset 1, length 8)
             * and four Node slots.
             */
            private static final CastToTruffleStringNode INLINED_CAST_STR_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                            STATE_0_ForEachKeyRepr_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field1_", Node.class),
                            InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field2_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                            "castStr__field3_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field4_", Node.class)));
            /**
             * Raise node taking a single bit, bit 9.
             */
            private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class,
                            STATE_0_ForEachKeyRepr_UPDATER.subUpdater(9, 1)));
            /**
             * Two-bit condition profile at bits 10 and 11, recording which branches of a length
             * test have been seen.
             */
            private static final InlinedConditionProfile INLINED_LENGTH_CHECK_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                            STATE_0_ForEachKeyRepr_UPDATER.subUpdater(10, 2)));
            /**
             * Reads the key at the iterator's position, using bits 12 to 16 and one Node slot.
             */
            private static final HashingStorageIteratorKey INLINED_IT_KEY_ = HashingStorageNodesFactory.HashingStorageIteratorKeyNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageIteratorKey.class,
                            STATE_0_ForEachKeyRepr_UPDATER.subUpdater(12, 5), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "itKey__field1_", Node.class)));

            /**
             * Accessed both directly for bit 0 and through STATE_0_ForEachKeyRepr_UPDATER by the
             * inlined helpers, so any new bit must avoid ranges 1 to 16.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Looks up and calls a unary special method on each key; its result is cast to a
             * string by INLINED_CAST_STR_.
             */
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode reprNode_;
            @Child @UnsafeAccessedField private Node castStr__field1_;
            @Child @UnsafeAccessedField private Node castStr__field2_;
            @Child @UnsafeAccessedField private Node castStr__field3_;
            @Child @UnsafeAccessedField private Node castStr__field4_;
            @Child @UnsafeAccessedField private Node itKey__field1_;
            @Child private AppendStringNode appendStringNode_;

            /**
             * The limit goes straight to the ForEachKeyRepr constructor; ReprNodeGen always passes
             * 3.
             */
            private ForEachKeyReprNodeGen(int limit) {
                super(limit);
            }

            /**
             * Returns the updated ReprState for one key. The two cached nodes are checked for null
             * as well as bit 0, because the bit can become visible before the fields during a
             * concurrent specialization.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public DictReprBuiltin.ReprNode.ReprState execute(Frame frame, Node inliningTarget, HashingStorage s, HashingStorageIterator it, DictReprBuiltin.ReprNode.ReprState reprState) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) != 0) {
                    LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode reprNode__ = this.reprNode_;
                    if (reprNode__ != null) {
                        AppendStringNode appendStringNode__ = this.appendStringNode_;
                        if (appendStringNode__ != null) {
                            // This node is both the consumer and the inlining target of its own
                            // inlined helpers, so it passes itself beside the caller's
                            // inliningTarget.
                            return DictReprBuiltin.ReprNode.ForEachKeyRepr.append(inliningTarget, s, it, reprState, this, reprNode__, INLINED_CAST_STR_, INLINED_RAISE_NODE_, INLINED_LENGTH_CHECK_, INLINED_IT_KEY_, appendStringNode__);
                        }
                    }
                }
                // A miss means the cached nodes have not been created yet. Compiled code is
                // invalidated before they are installed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, s, it, reprState);
            }

            /**
             * Creates the repr call node and the append node, publishes each behind a fence, sets
             * bit 0 and then handles the current key. The frame argument of execute is not passed
             * here or to append.
             */
            private DictReprBuiltin.ReprNode.ReprState executeAndSpecialize(Node inliningTarget, HashingStorage s, HashingStorageIterator it, DictReprBuiltin.ReprNode.ReprState reprState) {
                int state_0 = this.state_0_;
                Node inliningTarget__ = null;
                // The inlined helpers keep their state in this node's fields, so this node is
                // their inlining target.
                inliningTarget__ = this;
                LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode reprNode__ = (super.insert((LookupAndCallUnaryNodeGen.LookupAndCallUnaryDynamicNodeGen.create())));
                Objects.requireNonNull(reprNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // Completes the adopting insert before the field is published, so a concurrent
                // reader never sees a child whose parent is not yet set.
                VarHandle.storeStoreFence();
                this.reprNode_ = reprNode__;
                AppendStringNode appendStringNode__ = (super.insert((AppendStringNode.create())));
                Objects.requireNonNull(appendStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.appendStringNode_ = appendStringNode__;
                // Set last, after both children are stored, so a reader that sees the bit and
                // finds both fields non-null can use them.
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                // Processes the key that triggered specialization, so no entry is skipped.
                return DictReprBuiltin.ReprNode.ForEachKeyRepr.append(inliningTarget, s, it, reprState, inliningTarget__, reprNode__, INLINED_CAST_STR_, INLINED_RAISE_NODE_, INLINED_LENGTH_CHECK_, INLINED_IT_KEY_, appendStringNode__);
            }

            /**
             * Factory used by the keys-view path with limit 3; it always returns a new node.
             */
            @NeverDefault
            public static DictReprBuiltin.ReprNode.ForEachKeyRepr create(int limit) {
                return new ForEachKeyReprNodeGen(limit);
            }
        }

        /**
         * Per-value consumer for values views. It has the same layout and protocol as the key
         * consumer but reads values, and, unlike the key consumer, it passes the frame on to
         * ForEachValueRepr.dict.
         */
        @GeneratedBy(DictReprBuiltin.ReprNode.ForEachValueRepr.class)
        static final class ForEachValueReprNodeGen extends DictReprBuiltin.ReprNode.ForEachValueRepr {

            /**
             * Own flag at bit 0, helper bits from 1.
             */
            private static final InlineSupport.StateField STATE_0_ForEachValueRepr_UPDATER = InlineSupport.StateField.create(java.lang.invoke.MethodHandles.lookup(), "state_0_");
            /**
             * String cast at bits 1 to 8.
             */
            private static final CastToTruffleStringNode INLINED_CAST_STR_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                            STATE_0_ForEachValueRepr_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field1_", Node.class),
                            InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field2_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                            "castStr__field3_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field4_", Node.class)));
            /**
             * Raise node at bit 9.
             */
            private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class,
                            STATE_0_ForEachValueRepr_UPDATER.subUpdater(9, 1)));
            /**
             * Length profile at bits 10 and 11.
             */
            private static final InlinedConditionProfile INLINED_LENGTH_CHECK_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                            STATE_0_ForEachValueRepr_UPDATER.subUpdater(10, 2)));
            /**
             * Reads the value at the iterator's position, using bits 12 to 16, the same slot the
             * key reader has in the key consumer.
             */
            private static final HashingStorageIteratorValue INLINED_IT_VALUE_ = HashingStorageNodesFactory.HashingStorageIteratorValueNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageIteratorValue.class,
                            STATE_0_ForEachValueRepr_UPDATER.subUpdater(12, 5), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "itValue__field1_", Node.class)));

            /**
             * Bit 0 plus helper state in bits 1 to 16.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Repr call node applied to each value.
             */
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode reprNode_;
            @Child @UnsafeAccessedField private Node castStr__field1_;
            @Child @UnsafeAccessedField private Node castStr__field2_;
            @Child @UnsafeAccessedField private Node castStr__field3_;
            @Child @UnsafeAccessedField private Node castStr__field4_;
            @Child @UnsafeAccessedField private Node itValue__field1_;
            @Child private AppendStringNode appendStringNode_;

            /**
             * The limit is forwarded unchanged; the values-view path passes 3.
             */
            private ForEachValueReprNodeGen(int limit) {
                super(limit);
            }

            /**
             * Fast path for one value. It needs bit 0 and both cached nodes before calling dict;
             * otherwise it falls back to specialization.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public DictReprBuiltin.ReprNode.ReprState execute(Frame frame, Node inliningTarget, HashingStorage s, HashingStorageIterator it, DictReprBuiltin.ReprNode.ReprState reprState) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) != 0) {
                    LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode reprNode__ = this.reprNode_;
                    if (reprNode__ != null) {
                        AppendStringNode appendStringNode__ = this.appendStringNode_;
                        if (appendStringNode__ != null) {
                            // The frame is forwarded here, unlike in the key consumer's call.
                            return DictReprBuiltin.ReprNode.ForEachValueRepr.dict(frame, inliningTarget, s, it, reprState, this, reprNode__, INLINED_CAST_STR_, INLINED_RAISE_NODE_, INLINED_LENGTH_CHECK_, INLINED_IT_VALUE_, appendStringNode__);
                        }
                    }
                }
                // Invalidates compiled code before installing the cached nodes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, inliningTarget, s, it, reprState);
            }

            /**
             * Same setup order as the key consumer: repr call node, fence, append node, fence,
             * then bit 0, then the value is processed.
             */
            private DictReprBuiltin.ReprNode.ReprState executeAndSpecialize(Frame frame, Node inliningTarget, HashingStorage s, HashingStorageIterator it, DictReprBuiltin.ReprNode.ReprState reprState) {
                int state_0 = this.state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode reprNode__ = (super.insert((LookupAndCallUnaryNodeGen.LookupAndCallUnaryDynamicNodeGen.create())));
                Objects.requireNonNull(reprNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // Orders the insert before the field publication.
                VarHandle.storeStoreFence();
                this.reprNode_ = reprNode__;
                AppendStringNode appendStringNode__ = (super.insert((AppendStringNode.create())));
                Objects.requireNonNull(appendStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.appendStringNode_ = appendStringNode__;
                // Bit 0 is set only after both fields are stored.
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                // Handles the value that caused specialization.
                return DictReprBuiltin.ReprNode.ForEachValueRepr.dict(frame, inliningTarget, s, it, reprState, inliningTarget__, reprNode__, INLINED_CAST_STR_, INLINED_RAISE_NODE_, INLINED_LENGTH_CHECK_, INLINED_IT_VALUE_, appendStringNode__);
            }

            /**
             * Always returns a new node; called with limit 3 by the values-view path.
             */
            @NeverDefault
            public static DictReprBuiltin.ReprNode.ForEachValueRepr create(int limit) {
                return new ForEachValueReprNodeGen(limit);
            }
        }

        /**
         * Per-item consumer for items views. It keeps separate repr call nodes for the key and the
         * value and reads both from the iterator. Bits 12 to 16 hold the key reader and bits 17 to
         * 21 the value reader, so 22 bits of state_0_ are used.
         */
        @GeneratedBy(DictReprBuiltin.ReprNode.ForEachItemRepr.class)
        static final class ForEachItemReprNodeGen extends DictReprBuiltin.ReprNode.ForEachItemRepr {

            /**
             * Own flag at bit 0; helpers occupy bits 1 to 21.
             */
            private static final InlineSupport.StateField STATE_0_ForEachItemRepr_UPDATER = InlineSupport.StateField.create(java.lang.invoke.MethodHandles.lookup(), "state_0_");
            /**
             * String cast at bits 1 to 8, shared by the key and value results.
             */
            private static final CastToTruffleStringNode INLINED_CAST_STR_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                            STATE_0_ForEachItemRepr_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field1_", Node.class),
                            InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field2_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                            "castStr__field3_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field4_", Node.class)));
            /**
             * Raise node at bit 9.
             */
            private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class,
                            STATE_0_ForEachItemRepr_UPDATER.subUpdater(9, 1)));
            /**
             * Length profile at bits 10 and 11.
             */
            private static final InlinedConditionProfile INLINED_LENGTH_CHECK_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                            STATE_0_ForEachItemRepr_UPDATER.subUpdater(10, 2)));
            /**
             * Key reader at bits 12 to 16.
             */
            private static final HashingStorageIteratorKey INLINED_IT_KEY_ = HashingStorageNodesFactory.HashingStorageIteratorKeyNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageIteratorKey.class,
                            STATE_0_ForEachItemRepr_UPDATER.subUpdater(12, 5), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "itKey__field1_", Node.class)));
            /**
             * Value reader at bits 17 to 21, placed directly after the key reader.
             */
            private static final HashingStorageIteratorValue INLINED_IT_VALUE_ = HashingStorageNodesFactory.HashingStorageIteratorValueNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageIteratorValue.class,
                            STATE_0_ForEachItemRepr_UPDATER.subUpdater(17, 5), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "itValue__field1_", Node.class)));

            /**
             * Bit 0 plus helper bits 1 to 21.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Separate call nodes for keys and values, so each can cache the types it sees on its
             * own.
             */
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode keyReprNode_;
            /**
             * Repr call node for the value half of each item.
             */
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode valueReprNode_;
            @Child @UnsafeAccessedField private Node castStr__field1_;
            @Child @UnsafeAccessedField private Node castStr__field2_;
            @Child @UnsafeAccessedField private Node castStr__field3_;
            @Child @UnsafeAccessedField private Node castStr__field4_;
            @Child @UnsafeAccessedField private Node itKey__field1_;
            @Child @UnsafeAccessedField private Node itValue__field1_;
            @Child private AppendStringNode appendStringNode_;

            /**
             * The limit is forwarded to ForEachItemRepr; the items-view path passes 3.
             */
            private ForEachItemReprNodeGen(int limit) {
                super(limit);
            }

            /**
             * Needs bit 0 and all three cached nodes to be non-null; if any is missing it
             * specializes.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public DictReprBuiltin.ReprNode.ReprState execute(Frame frame, Node inliningTarget, HashingStorage s, HashingStorageIterator it, DictReprBuiltin.ReprNode.ReprState reprState) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) != 0) {
                    LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode keyReprNode__ = this.keyReprNode_;
                    if (keyReprNode__ != null) {
                        LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode valueReprNode__ = this.valueReprNode_;
                        if (valueReprNode__ != null) {
                            AppendStringNode appendStringNode__ = this.appendStringNode_;
                            if (appendStringNode__ != null) {
                                // Passes both call nodes and both iterator readers, together with
                                // the running ReprState, to ForEachItemRepr.dict.
                                return DictReprBuiltin.ReprNode.ForEachItemRepr.dict(frame, inliningTarget, s, it, reprState, this, keyReprNode__, valueReprNode__, INLINED_CAST_STR_, INLINED_RAISE_NODE_, INLINED_LENGTH_CHECK_,
                                                INLINED_IT_KEY_, INLINED_IT_VALUE_, appendStringNode__);
                            }
                        }
                    }
                }
                // Invalidates compiled code before installing the cached nodes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, inliningTarget, s, it, reprState);
            }

            /**
             * Creates the key call node, the value call node and the append node in that order,
             * with a fence before each is published, then sets bit 0.
             */
            private DictReprBuiltin.ReprNode.ReprState executeAndSpecialize(Frame frame, Node inliningTarget, HashingStorage s, HashingStorageIterator it, DictReprBuiltin.ReprNode.ReprState reprState) {
                int state_0 = this.state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                // Key-side repr call node.
                LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode keyReprNode__ = (super.insert((LookupAndCallUnaryNodeGen.LookupAndCallUnaryDynamicNodeGen.create())));
                Objects.requireNonNull(keyReprNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.keyReprNode_ = keyReprNode__;
                // Value-side repr call node, a separate instance from the key side.
                LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode valueReprNode__ = (super.insert((LookupAndCallUnaryNodeGen.LookupAndCallUnaryDynamicNodeGen.create())));
                Objects.requireNonNull(valueReprNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.valueReprNode_ = valueReprNode__;
                AppendStringNode appendStringNode__ = (super.insert((AppendStringNode.create())));
                Objects.requireNonNull(appendStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.appendStringNode_ = appendStringNode__;
                // Bit 0 is set only after all three fields are stored.
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                // Formats the item that caused specialization.
                return DictReprBuiltin.ReprNode.ForEachItemRepr.dict(frame, inliningTarget, s, it, reprState, inliningTarget__, keyReprNode__, valueReprNode__, INLINED_CAST_STR_, INLINED_RAISE_NODE_, INLINED_LENGTH_CHECK_,
                                INLINED_IT_KEY_, INLINED_IT_VALUE_, appendStringNode__);
            }

            /**
             * Always returns a new node; called with limit 3.
             */
            @NeverDefault
            public static DictReprBuiltin.ReprNode.ForEachItemRepr create(int limit) {
                return new ForEachItemReprNodeGen(limit);
            }
        }

        /**
         * Per-entry consumer for plain dicts, used by the dict path through Repr0Data. Its field
         * and bit layout match the item consumer: key reader at bits 12 to 16, value reader at
         * bits 17 to 21, and separate key and value repr call nodes. The work is done in
         * ForEachDictRepr.dict.
         */
        @GeneratedBy(DictReprBuiltin.ReprNode.ForEachDictRepr.class)
        static final class ForEachDictReprNodeGen extends DictReprBuiltin.ReprNode.ForEachDictRepr {

            /**
             * Own flag at bit 0; helpers occupy bits 1 to 21.
             */
            private static final InlineSupport.StateField STATE_0_ForEachDictRepr_UPDATER = InlineSupport.StateField.create(java.lang.invoke.MethodHandles.lookup(), "state_0_");
            /**
             * String cast at bits 1 to 8.
             */
            private static final CastToTruffleStringNode INLINED_CAST_STR_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                            STATE_0_ForEachDictRepr_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field1_", Node.class),
                            InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field2_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                            "castStr__field3_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field4_", Node.class)));
            /**
             * Raise node at bit 9.
             */
            private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class,
                            STATE_0_ForEachDictRepr_UPDATER.subUpdater(9, 1)));
            /**
             * Length profile at bits 10 and 11.
             */
            private static final InlinedConditionProfile INLINED_LENGTH_CHECK_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                            STATE_0_ForEachDictRepr_UPDATER.subUpdater(10, 2)));
            /**
             * Key reader at bits 12 to 16.
             */
            private static final HashingStorageIteratorKey INLINED_IT_KEY_ = HashingStorageNodesFactory.HashingStorageIteratorKeyNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageIteratorKey.class,
                            STATE_0_ForEachDictRepr_UPDATER.subUpdater(12, 5), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "itKey__field1_", Node.class)));
            /**
             * Value reader at bits 17 to 21.
             */
            private static final HashingStorageIteratorValue INLINED_IT_VALUE_ = HashingStorageNodesFactory.HashingStorageIteratorValueNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageIteratorValue.class,
                            STATE_0_ForEachDictRepr_UPDATER.subUpdater(17, 5), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "itValue__field1_", Node.class)));

            /**
             * Bit 0 plus helper bits 1 to 21.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Repr call nodes for the key and the value of each entry.
             */
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode keyReprNode_;
            @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode valueReprNode_;
            @Child @UnsafeAccessedField private Node castStr__field1_;
            @Child @UnsafeAccessedField private Node castStr__field2_;
            @Child @UnsafeAccessedField private Node castStr__field3_;
            @Child @UnsafeAccessedField private Node castStr__field4_;
            @Child @UnsafeAccessedField private Node itKey__field1_;
            @Child @UnsafeAccessedField private Node itValue__field1_;
            @Child private AppendStringNode appendStringNode_;

            /**
             * The limit is forwarded to ForEachDictRepr; the dict path passes 3.
             */
            private ForEachDictReprNodeGen(int limit) {
                super(limit);
            }

            /**
             * Needs bit 0 and all three cached nodes; otherwise it specializes.
             */
            @HostCompilerDirectives.InliningRoot
            @Override
            public DictReprBuiltin.ReprNode.ReprState execute(Frame frame, Node inliningTarget, HashingStorage s, HashingStorageIterator it, DictReprBuiltin.ReprNode.ReprState reprState) {
                int state_0 = this.state_0_;
                if ((state_0 & 0b1) != 0) {
                    LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode keyReprNode__ = this.keyReprNode_;
                    if (keyReprNode__ != null) {
                        LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode valueReprNode__ = this.valueReprNode_;
                        if (valueReprNode__ != null) {
                            AppendStringNode appendStringNode__ = this.appendStringNode_;
                            if (appendStringNode__ != null) {
                                // Hands one dict entry to ForEachDictRepr.dict and returns the
                                // ReprState it produces.
                                return DictReprBuiltin.ReprNode.ForEachDictRepr.dict(frame, inliningTarget, s, it, reprState, this, keyReprNode__, valueReprNode__, INLINED_CAST_STR_, INLINED_RAISE_NODE_, INLINED_LENGTH_CHECK_,
                                                INLINED_IT_KEY_, INLINED_IT_VALUE_, appendStringNode__);
                            }
                        }
                    }
                }
                // Invalidates compiled code before installing the cached nodes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, inliningTarget, s, it, reprState);
            }

            /**
             * Same setup order as the item consumer: key call node, value call node, append node,
             * each behind a fence, then bit 0.
             */
            private DictReprBuiltin.ReprNode.ReprState executeAndSpecialize(Frame frame, Node inliningTarget, HashingStorage s, HashingStorageIterator it, DictReprBuiltin.ReprNode.ReprState reprState) {
                int state_0 = this.state_0_;
                Node inliningTarget__ = null;
                inliningTarget__ = this;
                LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode keyReprNode__ = (super.insert((LookupAndCallUnaryNodeGen.LookupAndCallUnaryDynamicNodeGen.create())));
                Objects.requireNonNull(keyReprNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.keyReprNode_ = keyReprNode__;
                LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode valueReprNode__ = (super.insert((LookupAndCallUnaryNodeGen.LookupAndCallUnaryDynamicNodeGen.create())));
                Objects.requireNonNull(valueReprNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.valueReprNode_ = valueReprNode__;
                AppendStringNode appendStringNode__ = (super.insert((AppendStringNode.create())));
                Objects.requireNonNull(appendStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                this.appendStringNode_ = appendStringNode__;
                // Published last, so the fast path only relies on the bit once all fields are set.
                state_0 = state_0 | 0b1;
                this.state_0_ = state_0;
                // Handles the entry that caused specialization.
                return DictReprBuiltin.ReprNode.ForEachDictRepr.dict(frame, inliningTarget, s, it, reprState, inliningTarget__, keyReprNode__, valueReprNode__, INLINED_CAST_STR_, INLINED_RAISE_NODE_, INLINED_LENGTH_CHECK_,
                                INLINED_IT_KEY_, INLINED_IT_VALUE_, appendStringNode__);
            }

            /**
             * Called by ReprNodeGen with limit 3 when it builds Repr0Data.
             */
            @NeverDefault
            public static DictReprBuiltin.ReprNode.ForEachDictRepr create(int limit) {
                return new ForEachDictReprNodeGen(limit);
            }
        }
    }

    /**
     * Formats one key and value pair into the ReprState through
     * DictReprBuiltin.FormatKeyValueDictRepr.keyValue. It works on an explicit key and value, with
     * no storage iterator, which is why ReprOrderedDictItemsNodeGen can use it for items obtained
     * by iteration. Bit 0 of state_0_ marks that its cached nodes exist.
     */
    @GeneratedBy(DictReprBuiltin.FormatKeyValueDictRepr.class)
    public static final class FormatKeyValueDictReprNodeGen extends DictReprBuiltin.FormatKeyValueDictRepr {

        /**
         * Own flag at bit 0; helper state follows from bit 1.
         */
        private static final InlineSupport.StateField STATE_0_FormatKeyValueDictRepr_UPDATER = InlineSupport.StateField.create(java.lang.invoke.MethodHandles.lookup(), "state_0_");
        /**
         * String cast at bits 1 to 8.
         */
        private static final CastToTruffleStringNode INLINED_CAST_STR_ = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                        STATE_0_FormatKeyValueDictRepr_UPDATER.subUpdater(1, 8), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field1_", Node.class),
                        InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field2_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                        "castStr__field3_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "castStr__field4_", Node.class)));
        /**
         * Raise node at bit 9.
         */
        private static final PRaiseNode INLINED_RAISE_NODE_ = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class,
                        STATE_0_FormatKeyValueDictRepr_UPDATER.subUpdater(9, 1)));
        /**
         * Length profile at bits 10 and 11; there are no iterator readers, so bits 12 and up are
         * unused.
         */
        private static final InlinedConditionProfile INLINED_LENGTH_CHECK_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                        STATE_0_FormatKeyValueDictRepr_UPDATER.subUpdater(10, 2)));

        /**
         * Bit 0 plus helper bits 1 to 11.
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        /**
         * Separate repr call nodes for the key and the value.
         */
        @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode keyReprNode_;
        @Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode valueReprNode_;
        @Child @UnsafeAccessedField private Node castStr__field1_;
        @Child @UnsafeAccessedField private Node castStr__field2_;
        @Child @UnsafeAccessedField private Node castStr__field3_;
        @Child @UnsafeAccessedField private Node castStr__field4_;
        /**
         * Appends the formatted pieces to the builder held by the ReprState.
         */
        @Child private AppendStringNode appendStringNode_;

        /**
         * Takes no limit, unlike the ForEach consumers.
         */
        private FormatKeyValueDictReprNodeGen() {
        }

        /**
         * Returns nothing: keyValue writes its result through reprState, so the caller reads the
         * text from the state it passed in.
         */
        @HostCompilerDirectives.InliningRoot
        @Override
        void execute(Object key, Object value, DictReprBuiltin.ReprNode.ReprState reprState) {
            int state_0 = this.state_0_;
            if ((state_0 & 0b1) != 0) {
                LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode keyReprNode__ = this.keyReprNode_;
                if (keyReprNode__ != null) {
                    LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode valueReprNode__ = this.valueReprNode_;
                    if (valueReprNode__ != null) {
                        AppendStringNode appendStringNode__ = this.appendStringNode_;
                        if (appendStringNode__ != null) {
                            // This node is the inlining target, since the inlined helpers keep
                            // their state in its fields.
                            DictReprBuiltin.FormatKeyValueDictRepr.keyValue(key, value, reprState, this, keyReprNode__, valueReprNode__, INLINED_CAST_STR_, INLINED_RAISE_NODE_, INLINED_LENGTH_CHECK_, appendStringNode__);
                            return;
                        }
                    }
                }
            }
            // Invalidates compiled code before the caches are created.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(key, value, reprState);
        }

        /**
         * Creates the key call node, the value call node and the append node, each behind a fence,
         * sets bit 0, then formats the current pair.
         */
        private void executeAndSpecialize(Object key, Object value, DictReprBuiltin.ReprNode.ReprState reprState) {
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode keyReprNode__ = (super.insert((LookupAndCallUnaryNodeGen.LookupAndCallUnaryDynamicNodeGen.create())));
            Objects.requireNonNull(keyReprNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            // Orders the insert before the field publication.
            VarHandle.storeStoreFence();
            this.keyReprNode_ = keyReprNode__;
            LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode valueReprNode__ = (super.insert((LookupAndCallUnaryNodeGen.LookupAndCallUnaryDynamicNodeGen.create())));
            Objects.requireNonNull(valueReprNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.valueReprNode_ = valueReprNode__;
            AppendStringNode appendStringNode__ = (super.insert((AppendStringNode.create())));
            Objects.requireNonNull(appendStringNode__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.appendStringNode_ = appendStringNode__;
            // Bit 0 is set only after all three fields are stored.
            state_0 = state_0 | 0b1;
            this.state_0_ = state_0;
            // Formats the pair that caused specialization, so its text is not lost.
            DictReprBuiltin.FormatKeyValueDictRepr.keyValue(key, value, reprState, inliningTarget__, keyReprNode__, valueReprNode__, INLINED_CAST_STR_, INLINED_RAISE_NODE_, INLINED_LENGTH_CHECK_, appendStringNode__);
        }

        /**
         * Always returns a new node; used as the cached formatter of ReprOrderedDictItemsNodeGen.
         */
        @NeverDefault
        public static DictReprBuiltin.FormatKeyValueDictRepr create() {
            return new FormatKeyValueDictReprNodeGen();
        }
    }

    /**
     * Appends an ordered dict's items to a UTF-32 string builder, through
     * DictReprBuiltin.ReprOrderedDictItemsNode.repr. The inlined nodes it passes call a method,
     * get an iterator and fetch next elements, and each pair goes to the cached
     * FormatKeyValueDictRepr node. Its inlined state does not fit one int, so it uses state_0_ and
     * state_1_.
     */
    @GeneratedBy(DictReprBuiltin.ReprOrderedDictItemsNode.class)
    public static final class ReprOrderedDictItemsNodeGen extends DictReprBuiltin.ReprOrderedDictItemsNode {

        /**
         * Updater for state_0_: bit 0 is this node's flag, followed by the method-call, iterator
         * and part of the next-element state.
         */
        private static final InlineSupport.StateField STATE_0_ReprOrderedDictItemsNode_UPDATER = InlineSupport.StateField.create(java.lang.invoke.MethodHandles.lookup(), "state_0_");
        /**
         * Inlined method call with state at bits 1 to 9 (offset 1, length 9) and nine Node slots.
         */
        private static final PyObjectCallMethodObjArgs INLINED_CALL_METHOD_ = PyObjectCallMethodObjArgsNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectCallMethodObjArgs.class,
                        STATE_0_ReprOrderedDictItemsNode_UPDATER.subUpdater(1, 9), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "callMethod__field1_", Node.class),
                        InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "callMethod__field2_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                        "callMethod__field3_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "callMethod__field4_", Node.class),
                        InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "callMethod__field5_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                        "callMethod__field6_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "callMethod__field7_", Node.class),
                        InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "callMethod__field8_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                        "callMethod__field9_", Node.class)));
        /**
         * Inlined iterator lookup at bits 10 and 11, with one Node slot.
         */
        private static final PyObjectGetIter INLINED_GET_ITER_ = PyObjectGetIterNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetIter.class,
                        STATE_0_ReprOrderedDictItemsNode_UPDATER.subUpdater(10, 2), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "getIter__field1_", Node.class)));
        /**
         * Second state word, created because the next-element node's bits are spread over two
         * ints.
         */
        private static final InlineSupport.StateField STATE_1_ReprOrderedDictItemsNode_UPDATER = InlineSupport.StateField.create(java.lang.invoke.MethodHandles.lookup(), "state_1_");
        /**
         * The next-element node gets two state slices: bits 0 to 24 of state_1_ and bits 12 to 29
         * of state_0_. That is 25 + 18 = 43 bits in total, more than a single 32-bit int holds.
         * Its reference fields follow the two slices in the order given.
         */
        private static final PyIterNextNode INLINED_NEXT_NODE_ = PyIterNextNodeGen.inline(InlineSupport.InlineTarget.create(PyIterNextNode.class,
                        STATE_1_ReprOrderedDictItemsNode_UPDATER.subUpdater(0, 25), STATE_0_ReprOrderedDictItemsNode_UPDATER.subUpdater(12, 18), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                        "nextNode__field2_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "nextNode__field3_", Node.class),
                        InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "nextNode__field4_", Object.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                        "nextNode__field5_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "nextNode__field6_", Node.class),
                        InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "nextNode__field7_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                        "nextNode__field8_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "nextNode__field9_", Node.class),
                        InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(), "nextNode__field10_", Node.class), InlineSupport.ReferenceField.create(java.lang.invoke.MethodHandles.lookup(),
                                        "nextNode__field11_", Node.class)));

        /**
         * Bit 0, then the method call (1 to 9), iterator (10 to 11) and the next-element node's
         * second slice (12 to 29).
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        /**
         * Holds only the next-element node's first slice, bits 0 to 24.
         */
        @CompilationFinal @UnsafeAccessedField private int state_1_;
        /**
         * The nine Node slots of the inlined method call, in descriptor order.
         */
        @Child @UnsafeAccessedField private Node callMethod__field1_;
        @Child @UnsafeAccessedField private Node callMethod__field2_;
        @Child @UnsafeAccessedField private Node callMethod__field3_;
        @Child @UnsafeAccessedField private Node callMethod__field4_;
        @Child @UnsafeAccessedField private Node callMethod__field5_;
        @Child @UnsafeAccessedField private Node callMethod__field6_;
        @Child @UnsafeAccessedField private Node callMethod__field7_;
        @Child @UnsafeAccessedField private Node callMethod__field8_;
        @Child @UnsafeAccessedField private Node callMethod__field9_;
        /**
         * The iterator lookup's single Node slot.
         */
        @Child @UnsafeAccessedField private Node getIter__field1_;
        /**
         * Slots of the inlined next-element node, in the order listed in INLINED_NEXT_NODE_.
         */
        @Child @UnsafeAccessedField private Node nextNode__field2_;
        @Child @UnsafeAccessedField private Node nextNode__field3_;
        /**
         * Typed Object rather than Node and compilation-final, so it holds a cached value that
         * compiled code treats as a constant, not a child node.
         */
        @CompilationFinal @UnsafeAccessedField private Object nextNode__field4_;
        @Child @UnsafeAccessedField private Node nextNode__field5_;
        @Child @UnsafeAccessedField private Node nextNode__field6_;
        @Child @UnsafeAccessedField private Node nextNode__field7_;
        @Child @UnsafeAccessedField private Node nextNode__field8_;
        @Child @UnsafeAccessedField private Node nextNode__field9_;
        @Child @UnsafeAccessedField private Node nextNode__field10_;
        @Child @UnsafeAccessedField private Node nextNode__field11_;
        /**
         * Formats each key and value pair; created on first execute.
         */
        @Child private DictReprBuiltin.FormatKeyValueDictRepr formatKeyValueDictRepr_;

        /**
         * Takes no arguments; all caches start empty and state_0_ at zero.
         */
        private ReprOrderedDictItemsNodeGen() {
        }

        /**
         * Fast path: needs bit 0 and a non-null formatter. It writes into sb and returns nothing.
         */
        @HostCompilerDirectives.InliningRoot
        @Override
        public void execute(VirtualFrame frame, POrderedDict orderedDict, TruffleStringBuilderUTF32 sb) {
            int state_0 = this.state_0_;
            if ((state_0 & 0b1) != 0) {
                DictReprBuiltin.FormatKeyValueDictRepr formatKeyValueDictRepr__ = this.formatKeyValueDictRepr_;
                if (formatKeyValueDictRepr__ != null) {
                    // Passes this node as the inlining target, since all three inlined nodes keep
                    // their state in its fields.
                    DictReprBuiltin.ReprOrderedDictItemsNode.repr(frame, orderedDict, sb, this, INLINED_CALL_METHOD_, INLINED_GET_ITER_, INLINED_NEXT_NODE_, formatKeyValueDictRepr__);
                    return;
                }
            }
            // Invalidates compiled code before the formatter is installed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frame, orderedDict, sb);
        }

        /**
         * Creates the formatter, publishes it behind a fence, sets bit 0, then renders the items
         * into sb.
         */
        private void executeAndSpecialize(VirtualFrame frame, POrderedDict orderedDict, TruffleStringBuilderUTF32 sb) {
            int state_0 = this.state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            // A fresh formatter per ReprOrderedDictItemsNodeGen, so its repr call caches are never
            // shared with other nodes.
            DictReprBuiltin.FormatKeyValueDictRepr formatKeyValueDictRepr__ = (super.insert((FormatKeyValueDictReprNodeGen.create())));
            Objects.requireNonNull(formatKeyValueDictRepr__, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.formatKeyValueDictRepr_ = formatKeyValueDictRepr__;
            state_0 = state_0 | 0b1;
            this.state_0_ = state_0;
            // Renders the ordered dict that caused specialization.
            DictReprBuiltin.ReprOrderedDictItemsNode.repr(frame, orderedDict, sb, inliningTarget__, INLINED_CALL_METHOD_, INLINED_GET_ITER_, INLINED_NEXT_NODE_, formatKeyValueDictRepr__);
        }

        /**
         * Always returns a new node.
         */
        @NeverDefault
        public static DictReprBuiltin.ReprOrderedDictItemsNode create() {
            return new ReprOrderedDictItemsNodeGen();
        }
    }
}
