/*
 * Builds the node factories that create the executable nodes behind the array module's two
 * builtins: the array constructor and the reconstructor that rebuilds an array from a type code,
 * an integer code and a bytes payload. The constructor node first checks the positional argument
 * count. It then hands off to an internal node that picks one of seven paths by the type of the
 * initializer argument. Every node keeps an int state word whose low bits record which
 * specializations are active. The fast execute method tests those bits and calls the matching
 * specialization. A miss calls transferToInterpreterAndInvalidate and then executeAndSpecialize,
 * which creates the needed child nodes, publishes them, sets the bit and runs the call.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.array.ArrayBuiltins;
import com.oracle.graal.python.builtins.objects.array.ArrayBuiltinsFactory;
import com.oracle.graal.python.builtins.objects.array.ArrayNodes;
import com.oracle.graal.python.builtins.objects.array.ArrayNodesFactory;
import com.oracle.graal.python.builtins.objects.array.PArray;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.range.PIntRange;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.lib.GetNextNode;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgs;
import com.oracle.graal.python.lib.PyObjectCallMethodObjArgsNodeGen;
import com.oracle.graal.python.lib.PyObjectGetIter;
import com.oracle.graal.python.lib.PyObjectGetIterNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds one factory per builtin node plus the node classes they create. Callers reach the
 * factories only through getFactories, because both factory constructors are private.
 */
@GeneratedBy(ArrayModuleBuiltins.class)
public final class ArrayModuleBuiltinsFactory {

    /**
     * Returns the two factory singletons in a fixed order: the constructor factory first, then the
     * reconstructor factory. Arrays.asList gives a fixed-size list, so callers cannot add or
     * remove factories through it.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(ArrayNodeFactory.getInstance(), ArrayReconstructorNodeFactory.getInstance());
    }

    /**
     * Factory for the constructor node. It takes no creation arguments, because that node receives
     * everything through its execute parameters rather than through child argument nodes.
     */
    @GeneratedBy(ArrayModuleBuiltins.ArrayNode.class)
    static final class ArrayNodeFactory implements NodeFactory<ArrayModuleBuiltins.ArrayNode> {

        /**
         * Private so the eagerly built ARRAY_NODE_FACTORY_INSTANCE below is the only instance.
         */
        private ArrayNodeFactory() {
        }

        @Override
        public Class<ArrayModuleBuiltins.ArrayNode> getNodeClass() {
            return ArrayModuleBuiltins.ArrayNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three entries, one for each value execute takes after the frame: the first object,
            // the positional-argument array and the keyword array.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Declares exactly one creation signature with no parameters, which matches createNode
            // accepting only an empty argument list.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayModuleBuiltins.ArrayNode createNode(java.lang.Object... arguments) {
            // Only a zero-length argument array is accepted. Passing even a single null creation
            // argument reaches the IllegalArgumentException below.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ArrayModuleBuiltins.ArrayNode> getInstance() {
            return ARRAY_NODE_FACTORY_INSTANCE;
        }

        /**
         * Built once when the class is initialized and handed out by getInstance and getFactories.
         */
        private static final ArrayNodeFactory ARRAY_NODE_FACTORY_INSTANCE = new ArrayNodeFactory();

        @NeverDefault
        public static ArrayModuleBuiltins.ArrayNode create() {
            // Each call returns a new node whose state word is zero. Its first execution therefore
            // always goes through executeAndSpecialize.
            return new ArrayNodeGen();
        }

        /**
         * Constructor node with two paths. The array2 path handles one or two positional
         * arguments. The error path handles any other count. Bits 0x1 and 0x2 of state_0_ mark
         * them active.
         */
        @GeneratedBy(ArrayModuleBuiltins.ArrayNode.class)
        static final class ArrayNodeGen extends ArrayModuleBuiltins.ArrayNode {

            /**
             * Gives bit-range views into state_0_ so that inlined helper nodes can keep their own
             * state inside this node's int. subUpdater(offset, length) claims length bits starting
             * at offset. For example, subUpdater(2, 2) owns bits 2 and 3, leaving bits 0 and 1 for
             * the specialization flags.
             */
            private static final InlineSupport.StateField STATE_0_ArrayNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * The initializer condition profile records its branch history in bits 2 and 3 of
             * state_0_. It reads and writes them through the inlining target passed to array2.
             */
            private static final InlinedConditionProfile INLINED_ARRAY2_HAS_INITIALIZER_PROFILE_ = InlinedConditionProfile.inline(
                            InlineSupport.InlineTarget.create(InlinedConditionProfile.class, ArrayNodeGen.STATE_0_ArrayNode_UPDATER.subUpdater(2, 2)));
            /**
             * The builtin class profile uses bits 4 through 6, which is three bits starting at
             * offset 4, so it does not overlap the condition profile's bits 2 and 3.
             */
            private static final BuiltinClassProfiles.InlineIsBuiltinClassProfile INLINED_ARRAY2_IS_NOT_SUBTYPE_PROFILE_ = BuiltinClassProfilesFactory.InlineIsBuiltinClassProfileNodeGen.inline(
                            InlineSupport.InlineTarget.create(BuiltinClassProfiles.InlineIsBuiltinClassProfile.class, ArrayNodeGen.STATE_0_ArrayNode_UPDATER.subUpdater(4, 3)));
            /**
             * The string cast node uses bits 7 and 8. It also keeps one child node reference in
             * array2_cast__field1_, found by name through the MethodHandles lookup.
             */
            private static final StringNodes.CastToTruffleStringCheckedNode INLINED_ARRAY2_CAST_ = StringNodesFactory.CastToTruffleStringCheckedNodeGen.inline(
                            InlineSupport.InlineTarget.create(StringNodes.CastToTruffleStringCheckedNode.class, ArrayNodeGen.STATE_0_ArrayNode_UPDATER.subUpdater(7, 2),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "array2_cast__field1_", Node.class)));

            /**
             * Bit 0x1 marks array2 active and bit 0x2 marks error active. Bits 2 to 8 belong to
             * the three inlined helpers above. Because it is CompilationFinal, compiled code
             * treats it as a constant. That is why every write happens in executeAndSpecialize,
             * after the call to transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Child slot owned by the inlined string cast node. It is reached only through the
             * ReferenceField named in INLINED_ARRAY2_CAST_.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node array2_cast__field1_;
            /**
             * Created once, the first time array2 is chosen. It is stored before bit 0x1 is set,
             * so a reader that sees the bit also finds the node.
             */
            @Node.Child private ArrayModuleBuiltins.ArrayNode.ArrayNodeInternal array2_arrayNodeInternal_;

            private ArrayNodeGen() {
            }

            /**
             * Fast path. It tries array2 first, then error, and on a miss falls back to
             * specialization. The profiles and cast node are shared static descriptors whose state
             * lives in this node's fields.
             */
            @Override
            public java.lang.Object execute(VirtualFrame frameValue, java.lang.Object arg0Value, java.lang.Object[] arg1Value, PKeyword[] arg2Value) {
                // The state is read once into a local so that every check in this call sees the
                // same snapshot, even if another thread specializes the node in the meantime.
                int state_0 = state_0_;
                // Mask 0x3 covers both flags. A zero state skips straight to specialization.
                if ((state_0 & 0x3) != 0 /* is-active array2 || error */) {
                    if ((state_0 & 0x1) != 0 /* is-active array2 */) {
                        ArrayModuleBuiltins.ArrayNode.ArrayNodeInternal arrayNodeInternal__ = this.array2_arrayNodeInternal_;
                        // The null check on the internal node covers a thread that sees the state
                        // bit before the field store. The count guard repeats the specialization's
                        // rule. For example, with three positional arguments this branch fails and
                        // control moves to the error check.
                        if (arrayNodeInternal__ != null && (arg1Value.length == 1 || arg1Value.length == 2)) {
                            // The node itself is the inlining target, because the inlined profiles
                            // and cast keep their bits in this node's state_0_ and their child in
                            // array2_cast__field1_.
                            Node inliningTarget__ = this;
                            return array2(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, INLINED_ARRAY2_HAS_INITIALIZER_PROFILE_, INLINED_ARRAY2_IS_NOT_SUBTYPE_PROFILE_, INLINED_ARRAY2_CAST_, arrayNodeInternal__);
                        }
                    }
                    // The error path runs only when it is active and fallbackGuard_ confirms that
                    // array2 does not apply to this call.
                    if ((state_0 & 0x2) != 0 /* is-active error */ && fallbackGuard_(state_0, arg0Value, arg1Value, arg2Value)) {
                        return error(arg0Value, arg1Value, arg2Value);
                    }
                }
                // Leaves compiled code and invalidates it, because executeAndSpecialize writes
                // CompilationFinal fields that compiled code treated as constants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Decides whether the error path may take a call. It returns false only when array2 is
             * not yet active and the count is 1 or 2, so that such a call gets specialized to
             * array2 instead. For example, with state 0x2 and two positional arguments it returns
             * false. When array2 is active it returns true, because execute already tried array2
             * for counts of 1 and 2.
             */
            private boolean fallbackGuard_(int state_0, java.lang.Object arg0Value, java.lang.Object[] arg1Value, PKeyword[] arg2Value) {
                if (((state_0 & 0x1)) == 0 /* is-not-active array2 */) {
                    if (arg1Value.length == 1 || arg1Value.length == 2) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Slow path, run in the interpreter. It re-reads the state, picks the path by argument
             * count, records the choice and then executes it.
             */
            private java.lang.Object executeAndSpecialize(VirtualFrame frameValue, java.lang.Object arg0Value, java.lang.Object[] arg1Value, PKeyword[] arg2Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                // Counts other than 1 and 2, such as 0 or 3, only need the error path. That path
                // has no cached children, so setting bit 0x2 is enough.
                if (arg1Value.length != 1 && arg1Value.length != 2) {
                    state_0 = state_0 | 0x2 /* add-active error */;
                    this.state_0_ = state_0;
                    return error(arg0Value, arg1Value, arg2Value);
                }
                inliningTarget__ = this;
                // insert makes this node the parent of the new internal node, which adopting it
                // into the tree requires.
                ArrayModuleBuiltins.ArrayNode.ArrayNodeInternal arrayNodeInternal__ = this.insert(ArrayNodeInternalNodeGen.create());
                Objects.requireNonNull(arrayNodeInternal__,
                                "Specialization 'array2(VirtualFrame, Object, Object[], PKeyword[], Node, InlinedConditionProfile, InlineIsBuiltinClassProfile, CastToTruffleStringCheckedNode, ArrayNodeInternal)' " +
                                                "cache 'arrayNodeInternal' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence orders the child's construction before its publication in the field,
                // and the field store before the state bit that lets execute use it.
                VarHandle.storeStoreFence();
                this.array2_arrayNodeInternal_ = arrayNodeInternal__;
                // ORs in 0x1 and keeps any error bit already set. The state can therefore become
                // 0x3 when both argument-count cases have been seen.
                state_0 = state_0 | 0x1 /* add-active array2 */;
                state_0_ = state_0;
                return array2(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__, INLINED_ARRAY2_HAS_INITIALIZER_PROFILE_, INLINED_ARRAY2_IS_NOT_SUBTYPE_PROFILE_, INLINED_ARRAY2_CAST_, arrayNodeInternal__);
            }

            /**
             * Reports cost from the two flag bits. The expression x & (x - 1) clears the lowest
             * set bit, so it is zero for a single flag. For example, state 0x1 gives 0x1 & 0x0 =
             * 0, which is MONOMORPHIC, while 0x3 gives 0x3 & 0x2 = 0x2, which is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0x3) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state_0 & 0x3 & (state_0 & 0x3) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Internal node that picks how to fill the new array from the third argument. It has seven
         * specializations flagged by bits 0x1 to 0x40 and tried in that order: no value, int
         * range, bytes-like, string, array, other sequence, and any other object through
         * iteration. All seven share the lengthNode and atIndexNode children.
         */
        @GeneratedBy(ArrayModuleBuiltins.ArrayNode.ArrayNodeInternal.class)
        static final class ArrayNodeInternalNodeGen extends ArrayModuleBuiltins.ArrayNode.ArrayNodeInternal {

            /**
             * Bits 0 to 6 flag the seven specializations. Bit 7 holds the state of the inlined
             * put-value node of the range path, as set by subUpdater(7, 1).
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Shared by all seven specializations. It is created by whichever one is specialized
             * first and is never replaced afterwards.
             */
            @Node.Child private TruffleString.CodePointLengthNode lengthNode;
            /**
             * Shared in the same way as lengthNode. Every fast-path branch checks both fields for
             * null before using them.
             */
            @Node.Child private TruffleString.CodePointAtIndexNode atIndexNode;
            /**
             * Child slot for the range path's inlined put-value node. Its bit state lives in bit 7
             * of state_0_.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node arrayWithRangeInitializer_putValueNode__field1_;
            /**
             * Set only when the bytes-like path is specialized. A later specialization of that
             * same path stores a freshly created node here again.
             */
            @Node.Child private ArrayBuiltins.FromBytesNode arrayWithBytesInitializer_fromBytesNode_;
            @Node.Child private ArrayBuiltins.FromUnicodeNode arrayWithStringInitializer_fromUnicodeNode_;
            /**
             * Holder node for the array path. It carries the inlined put-value and get-value
             * state, so that this node's int does not need those 16 extra bits.
             */
            @Node.Child private ArrayArrayInitializerData arrayArrayInitializer_cache;
            /**
             * Holder for the sequence path's inlined storage, item-access and put-value helpers.
             */
            @Node.Child private ArraySequenceInitializerData arraySequenceInitializer_cache;
            /**
             * Holder for the iterator path's helpers, including the ordinary GetNextNode child.
             */
            @Node.Child private ArrayIteratorInitializerData arrayIteratorInitializer_cache;

            private ArrayNodeInternalNodeGen() {
            }

            /**
             * Fast path. It walks the active specializations in a fixed order and calls the first
             * whose type check, child null checks and guard all pass. The first argument and the
             * type string are passed through unchanged.
             */
            @Override
            public PArray execute(VirtualFrame frameValue, java.lang.Object arg0Value, TruffleString arg1Value, java.lang.Object arg2Value) {
                int state_0 = state_0_;
                // Mask 0x7f covers all seven flags. With no flag set, the call goes straight to
                // specialization.
                if ((state_0 & 0x7f) != 0 /* is-active array(java.lang.Object, TruffleString, PNone, CodePointLengthNode, CodePointAtIndexNode) || arrayWithRangeInitializer(java.lang.Object, TruffleString, PIntRange, Node, PutValueNode, CodePointLengthNode, CodePointAtIndexNode) || arrayWithBytesInitializer(VirtualFrame, java.lang.Object, TruffleString, PBytesLike, FromBytesNode, CodePointLengthNode, CodePointAtIndexNode) || arrayWithStringInitializer(VirtualFrame, java.lang.Object, TruffleString, java.lang.Object, FromUnicodeNode, CodePointLengthNode, CodePointAtIndexNode) || arrayArrayInitializer(VirtualFrame, java.lang.Object, TruffleString, PArray, Node, PutValueNode, GetValueNode, CodePointLengthNode, CodePointAtIndexNode) || arraySequenceInitializer(VirtualFrame, java.lang.Object, TruffleString, PSequence, Node, PutValueNode, GetSequenceStorageNode, GetItemScalarNode, CodePointLengthNode, CodePointAtIndexNode) || arrayIteratorInitializer(VirtualFrame, java.lang.Object, TruffleString, java.lang.Object, Node, PyObjectGetIter, PutValueNode, GetNextNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */) {
                    // The no-value path needs both a PNone instance and PGuards.isNoValue. A PNone
                    // that is not the no-value marker fails here and goes on to the later checks.
                    if ((state_0 & 0x1) != 0 /* is-active array(java.lang.Object, TruffleString, PNone, CodePointLengthNode, CodePointAtIndexNode) */ && arg2Value instanceof PNone) {
                        PNone arg2Value_ = (PNone) arg2Value;
                        TruffleString.CodePointLengthNode lengthNode__ = this.lengthNode;
                        if (lengthNode__ != null) {
                            TruffleString.CodePointAtIndexNode atIndexNode__ = this.atIndexNode;
                            if (atIndexNode__ != null && PGuards.isNoValue(arg2Value_)) {
                                return array(arg0Value, arg1Value, arg2Value_, lengthNode__, atIndexNode__);
                            }
                        }
                    }
                    // The range path takes any PIntRange. Its inlined put-value node keeps state
                    // in this node, so it needs no holder node.
                    if ((state_0 & 0x2) != 0 /* is-active arrayWithRangeInitializer(java.lang.Object, TruffleString, PIntRange, Node, PutValueNode, CodePointLengthNode, CodePointAtIndexNode) */ && arg2Value instanceof PIntRange) {
                        PIntRange arg2Value_1 = (PIntRange) arg2Value;
                        TruffleString.CodePointLengthNode lengthNode__1 = this.lengthNode;
                        if (lengthNode__1 != null) {
                            TruffleString.CodePointAtIndexNode atIndexNode__1 = this.atIndexNode;
                            if (atIndexNode__1 != null) {
                                // This node is the inlining target, because the range put-value
                                // helper keeps its bit in state_0_ and its child in
                                // arrayWithRangeInitializer_putValueNode__field1_.
                                Node inliningTarget__ = this;
                                return arrayWithRangeInitializer(arg0Value, arg1Value, arg2Value_1, inliningTarget__, INLINED_ARRAY_WITH_RANGE_INITIALIZER_PUT_VALUE_NODE_, lengthNode__1, atIndexNode__1);
                            }
                        }
                    }
                    // Bytes-like initializers are checked before the sequence and iterator paths.
                    // When several paths are active, this order decides which one takes a
                    // bytes-like value.
                    if ((state_0 & 0x4) != 0 /* is-active arrayWithBytesInitializer(VirtualFrame, java.lang.Object, TruffleString, PBytesLike, FromBytesNode, CodePointLengthNode, CodePointAtIndexNode) */ && arg2Value instanceof PBytesLike) {
                        PBytesLike arg2Value_2 = (PBytesLike) arg2Value;
                        ArrayBuiltins.FromBytesNode fromBytesNode__ = this.arrayWithBytesInitializer_fromBytesNode_;
                        if (fromBytesNode__ != null) {
                            TruffleString.CodePointLengthNode lengthNode__2 = this.lengthNode;
                            if (lengthNode__2 != null) {
                                TruffleString.CodePointAtIndexNode atIndexNode__2 = this.atIndexNode;
                                if (atIndexNode__2 != null) {
                                    return arrayWithBytesInitializer(frameValue, arg0Value, arg1Value, arg2Value_2, fromBytesNode__, lengthNode__2, atIndexNode__2);
                                }
                            }
                        }
                    }
                    // No instanceof test here. PGuards.isString decides on the raw object, which
                    // is why the initializer is passed on as Object rather than cast.
                    if ((state_0 & 0x8) != 0 /* is-active arrayWithStringInitializer(VirtualFrame, java.lang.Object, TruffleString, java.lang.Object, FromUnicodeNode, CodePointLengthNode, CodePointAtIndexNode) */) {
                        ArrayBuiltins.FromUnicodeNode fromUnicodeNode__ = this.arrayWithStringInitializer_fromUnicodeNode_;
                        if (fromUnicodeNode__ != null) {
                            TruffleString.CodePointLengthNode lengthNode__3 = this.lengthNode;
                            if (lengthNode__3 != null) {
                                TruffleString.CodePointAtIndexNode atIndexNode__3 = this.atIndexNode;
                                if (atIndexNode__3 != null && PGuards.isString(arg2Value)) {
                                    return arrayWithStringInitializer(frameValue, arg0Value, arg1Value, arg2Value, fromUnicodeNode__, lengthNode__3, atIndexNode__3);
                                }
                            }
                        }
                    }
                    // The array path passes its holder node s4_ as the inlining target, so the
                    // inlined put and get helpers read state from s4_'s own fields.
                    if ((state_0 & 0x10) != 0 /* is-active arrayArrayInitializer(VirtualFrame, java.lang.Object, TruffleString, PArray, Node, PutValueNode, GetValueNode, CodePointLengthNode, CodePointAtIndexNode) */ && arg2Value instanceof PArray) {
                        PArray arg2Value_3 = (PArray) arg2Value;
                        ArrayArrayInitializerData s4_ = this.arrayArrayInitializer_cache;
                        if (s4_ != null) {
                            TruffleString.CodePointLengthNode lengthNode__4 = this.lengthNode;
                            if (lengthNode__4 != null) {
                                TruffleString.CodePointAtIndexNode atIndexNode__4 = this.atIndexNode;
                                if (atIndexNode__4 != null) {
                                    Node inliningTarget__1 = s4_;
                                    return arrayArrayInitializer(frameValue, arg0Value, arg1Value, arg2Value_3, inliningTarget__1, INLINED_ARRAY_ARRAY_INITIALIZER_PUT_VALUE_NODE_, INLINED_ARRAY_ARRAY_INITIALIZER_GET_VALUE_NODE_, lengthNode__4, atIndexNode__4);
                                }
                            }
                        }
                    }
                    // Sequences that PGuards.isBytes reports are excluded. So even when only this
                    // path is active, such a value is not treated as a plain sequence and falls
                    // through to specialization.
                    if ((state_0 & 0x20) != 0 /* is-active arraySequenceInitializer(VirtualFrame, java.lang.Object, TruffleString, PSequence, Node, PutValueNode, GetSequenceStorageNode, GetItemScalarNode, CodePointLengthNode, CodePointAtIndexNode) */ && arg2Value instanceof PSequence) {
                        PSequence arg2Value_4 = (PSequence) arg2Value;
                        ArraySequenceInitializerData s5_ = this.arraySequenceInitializer_cache;
                        if (s5_ != null) {
                            TruffleString.CodePointLengthNode lengthNode__5 = this.lengthNode;
                            if (lengthNode__5 != null) {
                                TruffleString.CodePointAtIndexNode atIndexNode__5 = this.atIndexNode;
                                // The bytes exclusion is checked last, after the shared children
                                // are known to be present, and matches the guard used when this
                                // path was created.
                                if (atIndexNode__5 != null && !PGuards.isBytes(arg2Value_4)) {
                                    Node inliningTarget__2 = s5_;
                                    return arraySequenceInitializer(frameValue, arg0Value, arg1Value, arg2Value_4, inliningTarget__2, INLINED_ARRAY_SEQUENCE_INITIALIZER_PUT_VALUE_NODE_,
                                                    INLINED_ARRAY_SEQUENCE_INITIALIZER_GET_SEQUENCE_STORAGE_NODE_, INLINED_ARRAY_SEQUENCE_INITIALIZER_GET_ITEM_NODE_, lengthNode__5, atIndexNode__5);
                                }
                            }
                        }
                    }
                    // Catch-all for initializers that are not bytes, strings or sequences. The
                    // initializer is iterated through the inlined get-iter node and the holder's
                    // GetNextNode.
                    if ((state_0 & 0x40) != 0 /* is-active arrayIteratorInitializer(VirtualFrame, java.lang.Object, TruffleString, java.lang.Object, Node, PyObjectGetIter, PutValueNode, GetNextNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */) {
                        ArrayIteratorInitializerData s6_ = this.arrayIteratorInitializer_cache;
                        if (s6_ != null) {
                            TruffleString.CodePointLengthNode lengthNode__6 = this.lengthNode;
                            if (lengthNode__6 != null) {
                                TruffleString.CodePointAtIndexNode atIndexNode__6 = this.atIndexNode;
                                // The three negative guards keep this path disjoint from the
                                // string and sequence paths. A value that is a bytes object, a
                                // string or a sequence always goes to an earlier path.
                                if (atIndexNode__6 != null && !PGuards.isBytes(arg2Value) && !PGuards.isString(arg2Value) && !PGuards.isPSequence(arg2Value)) {
                                    Node inliningTarget__3 = s6_;
                                    // nextNode_ is read from the holder node because it is an
                                    // ordinary adopted child. The other helpers are static inlined
                                    // descriptors bound to s6_ through the inlining target.
                                    return arrayIteratorInitializer(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__3, INLINED_ARRAY_ITERATOR_INITIALIZER_GET_ITER_,
                                                    INLINED_ARRAY_ITERATOR_INITIALIZER_PUT_VALUE_NODE_, s6_.nextNode_, INLINED_ARRAY_ITERATOR_INITIALIZER_ERROR_PROFILE_, lengthNode__6, atIndexNode__6);
                                }
                            }
                        }
                    }
                }
                // No active path matched. Compiled code is invalidated before new children and
                // state bits are written.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Tries the seven guards in the same order as execute. The first match creates its
             * children, reuses the shared length and index nodes if they already exist, sets its
             * bit and runs. Paths that were already active stay active, so the state only grows.
             */
            private PArray executeAndSpecialize(VirtualFrame frameValue, java.lang.Object arg0Value, TruffleString arg1Value, java.lang.Object arg2Value) {
                int state_0 = state_0_;
                if (arg2Value instanceof PNone) {
                    PNone arg2Value_ = (PNone) arg2Value;
                    // A PNone that is not the no-value marker skips this branch and is tested
                    // against the remaining guards.
                    if (PGuards.isNoValue(arg2Value_)) {
                        // Shared cache pattern: an existing lengthNode is reused. Otherwise a new
                        // one is inserted with this node as its parent.
                        TruffleString.CodePointLengthNode lengthNode__shared = this.lengthNode;
                        TruffleString.CodePointLengthNode lengthNode_;
                        if (lengthNode__shared != null) {
                            lengthNode_ = lengthNode__shared;
                        } else {
                            lengthNode_ = this.insert(TruffleString.CodePointLengthNode.create());
                            // A null result would be mistaken for the uninitialized state of the
                            // shared field, so it is rejected here.
                            if (lengthNode_ == null) {
                                throw new IllegalStateException(
                                                "Specialization 'array(Object, TruffleString, PNone, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'lengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // The store happens only while the field is still null. Another
                        // specialization may already hold the current node, and replacing it would
                        // split the shared child.
                        if (this.lengthNode == null) {
                            // The fence makes the inserted child fully visible before the field
                            // that execute reads without locking.
                            VarHandle.storeStoreFence();
                            this.lengthNode = lengthNode_;
                        }
                        TruffleString.CodePointAtIndexNode atIndexNode__shared = this.atIndexNode;
                        TruffleString.CodePointAtIndexNode atIndexNode_;
                        if (atIndexNode__shared != null) {
                            atIndexNode_ = atIndexNode__shared;
                        } else {
                            atIndexNode_ = this.insert(TruffleString.CodePointAtIndexNode.create());
                            if (atIndexNode_ == null) {
                                throw new IllegalStateException(
                                                "Specialization 'array(Object, TruffleString, PNone, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'atIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.atIndexNode == null) {
                            VarHandle.storeStoreFence();
                            this.atIndexNode = atIndexNode_;
                        }
                        // ORs in 0x1. Paths that were already active stay active.
                        state_0 = state_0 | 0x1 /* add-active array(java.lang.Object, TruffleString, PNone, CodePointLengthNode, CodePointAtIndexNode) */;
                        state_0_ = state_0;
                        return array(arg0Value, arg1Value, arg2Value_, lengthNode_, atIndexNode_);
                    }
                }
                // The range path needs no holder node. Its inlining target is this node, as in the
                // fast path.
                Node inliningTarget__ = null;
                if (arg2Value instanceof PIntRange) {
                    PIntRange arg2Value_1 = (PIntRange) arg2Value;
                    inliningTarget__ = this;
                    {
                        TruffleString.CodePointLengthNode lengthNode__1_shared = this.lengthNode;
                        TruffleString.CodePointLengthNode lengthNode__1;
                        if (lengthNode__1_shared != null) {
                            lengthNode__1 = lengthNode__1_shared;
                        } else {
                            lengthNode__1 = this.insert(TruffleString.CodePointLengthNode.create());
                            if (lengthNode__1 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arrayWithRangeInitializer(Object, TruffleString, PIntRange, Node, PutValueNode, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'lengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.lengthNode == null) {
                            VarHandle.storeStoreFence();
                            this.lengthNode = lengthNode__1;
                        }
                        TruffleString.CodePointAtIndexNode atIndexNode__1_shared = this.atIndexNode;
                        TruffleString.CodePointAtIndexNode atIndexNode__1;
                        if (atIndexNode__1_shared != null) {
                            atIndexNode__1 = atIndexNode__1_shared;
                        } else {
                            atIndexNode__1 = this.insert(TruffleString.CodePointAtIndexNode.create());
                            if (atIndexNode__1 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arrayWithRangeInitializer(Object, TruffleString, PIntRange, Node, PutValueNode, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'atIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.atIndexNode == null) {
                            VarHandle.storeStoreFence();
                            this.atIndexNode = atIndexNode__1;
                        }
                        // ORs in 0x2 for the range path, after both shared children are in place.
                        state_0 = state_0 | 0x2 /* add-active arrayWithRangeInitializer(java.lang.Object, TruffleString, PIntRange, Node, PutValueNode, CodePointLengthNode, CodePointAtIndexNode) */;
                        state_0_ = state_0;
                        return arrayWithRangeInitializer(arg0Value, arg1Value, arg2Value_1, inliningTarget__, INLINED_ARRAY_WITH_RANGE_INITIALIZER_PUT_VALUE_NODE_, lengthNode__1, atIndexNode__1);
                    }
                }
                // Bytes-like path. It creates a fresh FromBytesNode and publishes it with a fence
                // before the shared children are checked.
                if (arg2Value instanceof PBytesLike) {
                    PBytesLike arg2Value_2 = (PBytesLike) arg2Value;
                    ArrayBuiltins.FromBytesNode fromBytesNode__ = this.insert(ArrayBuiltinsFactory.FromBytesNodeFactory.create());
                    Objects.requireNonNull(fromBytesNode__,
                                    "Specialization 'arrayWithBytesInitializer(VirtualFrame, Object, TruffleString, PBytesLike, FromBytesNode, CodePointLengthNode, CodePointAtIndexNode)' " +
                                                    "cache 'fromBytesNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                    "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.arrayWithBytesInitializer_fromBytesNode_ = fromBytesNode__;
                    {
                        TruffleString.CodePointLengthNode lengthNode__2_shared = this.lengthNode;
                        TruffleString.CodePointLengthNode lengthNode__2;
                        if (lengthNode__2_shared != null) {
                            lengthNode__2 = lengthNode__2_shared;
                        } else {
                            lengthNode__2 = this.insert(TruffleString.CodePointLengthNode.create());
                            if (lengthNode__2 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arrayWithBytesInitializer(VirtualFrame, Object, TruffleString, PBytesLike, FromBytesNode, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'lengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.lengthNode == null) {
                            VarHandle.storeStoreFence();
                            this.lengthNode = lengthNode__2;
                        }
                        TruffleString.CodePointAtIndexNode atIndexNode__2_shared = this.atIndexNode;
                        TruffleString.CodePointAtIndexNode atIndexNode__2;
                        if (atIndexNode__2_shared != null) {
                            atIndexNode__2 = atIndexNode__2_shared;
                        } else {
                            atIndexNode__2 = this.insert(TruffleString.CodePointAtIndexNode.create());
                            if (atIndexNode__2 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arrayWithBytesInitializer(VirtualFrame, Object, TruffleString, PBytesLike, FromBytesNode, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'atIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.atIndexNode == null) {
                            VarHandle.storeStoreFence();
                            this.atIndexNode = atIndexNode__2;
                        }
                        // ORs in 0x4 only after the FromBytesNode and both shared children are in
                        // place.
                        state_0 = state_0 | 0x4 /* add-active arrayWithBytesInitializer(VirtualFrame, java.lang.Object, TruffleString, PBytesLike, FromBytesNode, CodePointLengthNode, CodePointAtIndexNode) */;
                        state_0_ = state_0;
                        return arrayWithBytesInitializer(frameValue, arg0Value, arg1Value, arg2Value_2, fromBytesNode__, lengthNode__2, atIndexNode__2);
                    }
                }
                // String path, selected by PGuards.isString alone. A FromUnicodeNode is created
                // and published in the same way as the bytes converter.
                if (PGuards.isString(arg2Value)) {
                    ArrayBuiltins.FromUnicodeNode fromUnicodeNode__ = this.insert(ArrayBuiltinsFactory.FromUnicodeNodeFactory.create());
                    Objects.requireNonNull(fromUnicodeNode__,
                                    "Specialization 'arrayWithStringInitializer(VirtualFrame, Object, TruffleString, Object, FromUnicodeNode, CodePointLengthNode, CodePointAtIndexNode)' " +
                                                    "cache 'fromUnicodeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                    "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.arrayWithStringInitializer_fromUnicodeNode_ = fromUnicodeNode__;
                    {
                        TruffleString.CodePointLengthNode lengthNode__3_shared = this.lengthNode;
                        TruffleString.CodePointLengthNode lengthNode__3;
                        if (lengthNode__3_shared != null) {
                            lengthNode__3 = lengthNode__3_shared;
                        } else {
                            lengthNode__3 = this.insert(TruffleString.CodePointLengthNode.create());
                            if (lengthNode__3 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arrayWithStringInitializer(VirtualFrame, Object, TruffleString, Object, FromUnicodeNode, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'lengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.lengthNode == null) {
                            VarHandle.storeStoreFence();
                            this.lengthNode = lengthNode__3;
                        }
                        TruffleString.CodePointAtIndexNode atIndexNode__3_shared = this.atIndexNode;
                        TruffleString.CodePointAtIndexNode atIndexNode__3;
                        if (atIndexNode__3_shared != null) {
                            atIndexNode__3 = atIndexNode__3_shared;
                        } else {
                            atIndexNode__3 = this.insert(TruffleString.CodePointAtIndexNode.create());
                            if (atIndexNode__3 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arrayWithStringInitializer(VirtualFrame, Object, TruffleString, Object, FromUnicodeNode, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'atIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.atIndexNode == null) {
                            VarHandle.storeStoreFence();
                            this.atIndexNode = atIndexNode__3;
                        }
                        // ORs in 0x8 for the string path once all three children are published.
                        state_0 = state_0 | 0x8 /* add-active arrayWithStringInitializer(VirtualFrame, java.lang.Object, TruffleString, java.lang.Object, FromUnicodeNode, CodePointLengthNode, CodePointAtIndexNode) */;
                        state_0_ = state_0;
                        return arrayWithStringInitializer(frameValue, arg0Value, arg1Value, arg2Value, fromUnicodeNode__, lengthNode__3, atIndexNode__3);
                    }
                }
                // Array path. A holder node is inserted first, so that any newly created shared
                // children are adopted by the holder rather than by this node.
                Node inliningTarget__1 = null;
                if (arg2Value instanceof PArray) {
                    PArray arg2Value_3 = (PArray) arg2Value;
                    ArrayArrayInitializerData s4_ = this.insert(new ArrayArrayInitializerData());
                    inliningTarget__1 = s4_;
                    {
                        TruffleString.CodePointLengthNode lengthNode__4_shared = this.lengthNode;
                        TruffleString.CodePointLengthNode lengthNode__4;
                        if (lengthNode__4_shared != null) {
                            lengthNode__4 = lengthNode__4_shared;
                        } else {
                            // A new shared node is adopted by s4_ but is also stored in this
                            // node's lengthNode field below, so later specializations reuse it.
                            lengthNode__4 = s4_.insert(TruffleString.CodePointLengthNode.create());
                            if (lengthNode__4 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arrayArrayInitializer(VirtualFrame, Object, TruffleString, PArray, Node, PutValueNode, GetValueNode, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'lengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // No fence per field here. The single fence before the holder is published
                        // orders these stores as well.
                        if (this.lengthNode == null) {
                            this.lengthNode = lengthNode__4;
                        }
                        TruffleString.CodePointAtIndexNode atIndexNode__4_shared = this.atIndexNode;
                        TruffleString.CodePointAtIndexNode atIndexNode__4;
                        if (atIndexNode__4_shared != null) {
                            atIndexNode__4 = atIndexNode__4_shared;
                        } else {
                            atIndexNode__4 = s4_.insert(TruffleString.CodePointAtIndexNode.create());
                            if (atIndexNode__4 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arrayArrayInitializer(VirtualFrame, Object, TruffleString, PArray, Node, PutValueNode, GetValueNode, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'atIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.atIndexNode == null) {
                            this.atIndexNode = atIndexNode__4;
                        }
                        // One fence covers the holder, its children and the shared fields before
                        // the holder is published and bit 0x10 is set.
                        VarHandle.storeStoreFence();
                        this.arrayArrayInitializer_cache = s4_;
                        state_0 = state_0 | 0x10 /* add-active arrayArrayInitializer(VirtualFrame, java.lang.Object, TruffleString, PArray, Node, PutValueNode, GetValueNode, CodePointLengthNode, CodePointAtIndexNode) */;
                        state_0_ = state_0;
                        return arrayArrayInitializer(frameValue, arg0Value, arg1Value, arg2Value_3, inliningTarget__1, INLINED_ARRAY_ARRAY_INITIALIZER_PUT_VALUE_NODE_, INLINED_ARRAY_ARRAY_INITIALIZER_GET_VALUE_NODE_, lengthNode__4,
                                        atIndexNode__4);
                    }
                }
                // Sequence path. It uses the same holder pattern as the array path, publishing the
                // holder with one fence before bit 0x20.
                Node inliningTarget__2 = null;
                // Bytes objects are kept out of this path by the same isBytes guard that execute
                // checks. Such a value continues to the later branches.
                if (arg2Value instanceof PSequence && !PGuards.isBytes((PSequence) arg2Value)) {
                    PSequence arg2Value_4 = (PSequence) arg2Value;
                    ArraySequenceInitializerData s5_ = this.insert(new ArraySequenceInitializerData());
                    inliningTarget__2 = s5_;
                    {
                        TruffleString.CodePointLengthNode lengthNode__5_shared = this.lengthNode;
                        TruffleString.CodePointLengthNode lengthNode__5;
                        if (lengthNode__5_shared != null) {
                            lengthNode__5 = lengthNode__5_shared;
                        } else {
                            lengthNode__5 = s5_.insert(TruffleString.CodePointLengthNode.create());
                            if (lengthNode__5 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arraySequenceInitializer(VirtualFrame, Object, TruffleString, PSequence, Node, PutValueNode, GetSequenceStorageNode, GetItemScalarNode, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'lengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.lengthNode == null) {
                            this.lengthNode = lengthNode__5;
                        }
                        TruffleString.CodePointAtIndexNode atIndexNode__5_shared = this.atIndexNode;
                        TruffleString.CodePointAtIndexNode atIndexNode__5;
                        if (atIndexNode__5_shared != null) {
                            atIndexNode__5 = atIndexNode__5_shared;
                        } else {
                            atIndexNode__5 = s5_.insert(TruffleString.CodePointAtIndexNode.create());
                            if (atIndexNode__5 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arraySequenceInitializer(VirtualFrame, Object, TruffleString, PSequence, Node, PutValueNode, GetSequenceStorageNode, GetItemScalarNode, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'atIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.atIndexNode == null) {
                            this.atIndexNode = atIndexNode__5;
                        }
                        // The fence orders every earlier store, including the shared fields,
                        // before the holder and the state bit become visible.
                        VarHandle.storeStoreFence();
                        this.arraySequenceInitializer_cache = s5_;
                        state_0 = state_0 | 0x20 /* add-active arraySequenceInitializer(VirtualFrame, java.lang.Object, TruffleString, PSequence, Node, PutValueNode, GetSequenceStorageNode, GetItemScalarNode, CodePointLengthNode, CodePointAtIndexNode) */;
                        state_0_ = state_0;
                        return arraySequenceInitializer(frameValue, arg0Value, arg1Value, arg2Value_4, inliningTarget__2, INLINED_ARRAY_SEQUENCE_INITIALIZER_PUT_VALUE_NODE_,
                                        INLINED_ARRAY_SEQUENCE_INITIALIZER_GET_SEQUENCE_STORAGE_NODE_, INLINED_ARRAY_SEQUENCE_INITIALIZER_GET_ITEM_NODE_, lengthNode__5, atIndexNode__5);
                    }
                }
                // Last candidate: any initializer that is not bytes, a string or a sequence. If
                // this guard also fails, no specialization applies.
                Node inliningTarget__3 = null;
                if (!PGuards.isBytes(arg2Value) && !PGuards.isString(arg2Value) && !PGuards.isPSequence(arg2Value)) {
                    ArrayIteratorInitializerData s6_ = this.insert(new ArrayIteratorInitializerData());
                    inliningTarget__3 = s6_;
                    // The GetNextNode is adopted by the holder s6_ and stored in its
                    // package-private field, so that execute can read it directly.
                    GetNextNode nextNode__ = s6_.insert(GetNextNode.create());
                    Objects.requireNonNull(nextNode__, "Specialization 'arrayIteratorInitializer(VirtualFrame, Object, TruffleString, Object, Node, PyObjectGetIter, PutValueNode, GetNextNode, " +
                                    "IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' cache 'nextNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                    "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    s6_.nextNode_ = nextNode__;
                    {
                        TruffleString.CodePointLengthNode lengthNode__6_shared = this.lengthNode;
                        TruffleString.CodePointLengthNode lengthNode__6;
                        if (lengthNode__6_shared != null) {
                            lengthNode__6 = lengthNode__6_shared;
                        } else {
                            lengthNode__6 = s6_.insert(TruffleString.CodePointLengthNode.create());
                            if (lengthNode__6 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arrayIteratorInitializer(VirtualFrame, Object, TruffleString, Object, Node, PyObjectGetIter, PutValueNode, GetNextNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'lengthNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.lengthNode == null) {
                            this.lengthNode = lengthNode__6;
                        }
                        TruffleString.CodePointAtIndexNode atIndexNode__6_shared = this.atIndexNode;
                        TruffleString.CodePointAtIndexNode atIndexNode__6;
                        if (atIndexNode__6_shared != null) {
                            atIndexNode__6 = atIndexNode__6_shared;
                        } else {
                            atIndexNode__6 = s6_.insert(TruffleString.CodePointAtIndexNode.create());
                            if (atIndexNode__6 == null) {
                                throw new IllegalStateException(
                                                "Specialization 'arrayIteratorInitializer(VirtualFrame, Object, TruffleString, Object, Node, PyObjectGetIter, PutValueNode, GetNextNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode)' contains a shared cache with name 'atIndexNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.atIndexNode == null) {
                            this.atIndexNode = atIndexNode__6;
                        }
                        // Orders the holder's GetNextNode and shared fields before the holder is
                        // published. Bit 0x40 is set only after that.
                        VarHandle.storeStoreFence();
                        this.arrayIteratorInitializer_cache = s6_;
                        state_0 = state_0 | 0x40 /* add-active arrayIteratorInitializer(VirtualFrame, java.lang.Object, TruffleString, java.lang.Object, Node, PyObjectGetIter, PutValueNode, GetNextNode, IsBuiltinObjectProfile, CodePointLengthNode, CodePointAtIndexNode) */;
                        state_0_ = state_0;
                        return arrayIteratorInitializer(frameValue, arg0Value, arg1Value, arg2Value, inliningTarget__3, INLINED_ARRAY_ITERATOR_INITIALIZER_GET_ITER_, INLINED_ARRAY_ITERATOR_INITIALIZER_PUT_VALUE_NODE_,
                                        nextNode__, INLINED_ARRAY_ITERATOR_INITIALIZER_ERROR_PROFILE_, lengthNode__6, atIndexNode__6);
                    }
                }
                // Reached only when the initializer passes none of the seven guards. The node
                // array holds three nulls, because this node's arguments come from execute
                // parameters rather than child nodes.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Same single-bit test as the outer node, over seven flags. For example, state 0x24
             * has two paths active, so 0x24 & 0x23 = 0x20 gives POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0x7f) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state_0 & 0x7f & (state_0 & 0x7f) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns a new internal node with all flags clear. Each outer node inserts exactly
             * one such node the first time array2 is specialized.
             */
            @NeverDefault
            public static ArrayModuleBuiltins.ArrayNode.ArrayNodeInternal create() {
                return new ArrayNodeInternalNodeGen();
            }

            /**
             * Holder for the array path's inlined helpers. Bit 0 of its state is the put-value
             * node and bits 1 to 15 are the get-value node. DenyReplace blocks node replacement,
             * and its cost is NONE, so it does not count toward the parent's cost.
             */
            @GeneratedBy(ArrayModuleBuiltins.ArrayNode.ArrayNodeInternal.class)
            @DenyReplace
            private static final class ArrayArrayInitializerData extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * State for the two inlined helpers. Compiled code treats it as a constant, so it
                 * is changed only in the interpreter.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int arrayArrayInitializer_state_0_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node arrayArrayInitializer_putValueNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node arrayArrayInitializer_getValueNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node arrayArrayInitializer_getValueNode__field2_;

                /**
                 * Starts with zero state and no children. The shared length and index nodes may
                 * later be adopted under it.
                 */
                ArrayArrayInitializerData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Gives the static StateField and ReferenceField definitions access to this
                 * class's private fields.
                 */
                private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * Holder for the sequence path: bit 0 is put-value, bits 1 to 3 are sequence storage
             * and bits 4 to 11 are item access.
             */
            @GeneratedBy(ArrayModuleBuiltins.ArrayNode.ArrayNodeInternal.class)
            @DenyReplace
            private static final class ArraySequenceInitializerData extends Node implements DSLSupport.SpecializationDataNode {

                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int arraySequenceInitializer_state_0_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node arraySequenceInitializer_putValueNode__field1_;
                /**
                 * Typed as Object and not a child. The storage helper's ReferenceField declares
                 * Object.class, so the value it keeps here is not adopted as a node.
                 */
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object arraySequenceInitializer_getSequenceStorageNode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node arraySequenceInitializer_getItemNode__field1_;

                ArraySequenceInitializerData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * Holder for the iterator path: bits 0 and 1 are get-iter, bit 2 is put-value and bits
             * 3 to 22 are the error profile.
             */
            @GeneratedBy(ArrayModuleBuiltins.ArrayNode.ArrayNodeInternal.class)
            @DenyReplace
            private static final class ArrayIteratorInitializerData extends Node implements DSLSupport.SpecializationDataNode {

                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int arrayIteratorInitializer_state_0_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node arrayIteratorInitializer_getIter__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node arrayIteratorInitializer_getIter__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node arrayIteratorInitializer_putValueNode__field1_;
                /**
                 * Package-private so that the internal node's execute reads it directly. The other
                 * helper fields are reached only through ReferenceField.
                 */
                @Node.Child GetNextNode nextNode_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node arrayIteratorInitializer_errorProfile__field1_;

                ArrayIteratorInitializerData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * Updater over the internal node's own state_0_. The range path's put-value helper
             * takes bit 7 of it.
             */
            private static final InlineSupport.StateField STATE_0_ArrayNodeInternal_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");

            /**
             * Updater over the array holder's state field, found through that holder's private
             * lookup. The helpers below split its bits.
             */
            private static final InlineSupport.StateField ARRAY_ARRAY_INITIALIZER__ARRAY_NODE_INTERNAL_ARRAY_ARRAY_INITIALIZER_STATE_0_UPDATER = InlineSupport.StateField.create(ArrayArrayInitializerData.lookup_(),
                            "arrayArrayInitializer_state_0_");

            /**
             * Updater over the sequence holder's state field. Its bits are shared among three
             * inlined helpers.
             */
            private static final InlineSupport.StateField ARRAY_SEQUENCE_INITIALIZER__ARRAY_NODE_INTERNAL_ARRAY_SEQUENCE_INITIALIZER_STATE_0_UPDATER = InlineSupport.StateField.create(ArraySequenceInitializerData.lookup_(),
                            "arraySequenceInitializer_state_0_");

            /**
             * Updater over the iterator holder's state field. It is split among the get-iter,
             * put-value and error-profile helpers.
             */
            private static final InlineSupport.StateField ARRAY_ITERATOR_INITIALIZER__ARRAY_NODE_INTERNAL_ARRAY_ITERATOR_INITIALIZER_STATE_0_UPDATER = InlineSupport.StateField.create(ArrayIteratorInitializerData.lookup_(),
                            "arrayIteratorInitializer_state_0_");

            /**
             * One bit at offset 7 of the internal node's state, plus one child slot. This is the
             * only inlined helper of this node that stores into the node itself rather than a
             * holder.
             */
            private static final ArrayNodes.PutValueNode INLINED_ARRAY_WITH_RANGE_INITIALIZER_PUT_VALUE_NODE_ = ArrayNodesFactory.PutValueNodeGen.inline(
                            InlineSupport.InlineTarget.create(ArrayNodes.PutValueNode.class, ArrayNodeInternalNodeGen.STATE_0_ArrayNodeInternal_UPDATER.subUpdater(7, 1),
                                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "arrayWithRangeInitializer_putValueNode__field1_", Node.class)));

            /**
             * Bit 0 of the array holder's state and one child slot in that holder.
             */
            private static final ArrayNodes.PutValueNode INLINED_ARRAY_ARRAY_INITIALIZER_PUT_VALUE_NODE_ = ArrayNodesFactory.PutValueNodeGen.inline(
                            InlineSupport.InlineTarget.create(ArrayNodes.PutValueNode.class, ArrayNodeInternalNodeGen.ARRAY_ARRAY_INITIALIZER__ARRAY_NODE_INTERNAL_ARRAY_ARRAY_INITIALIZER_STATE_0_UPDATER.subUpdater(0, 1),
                                            InlineSupport.ReferenceField.create(ArrayArrayInitializerData.lookup_(), "arrayArrayInitializer_putValueNode__field1_", Node.class)));

            /**
             * subUpdater(1, 15) claims bits 1 through 15, so together with the put-value bit the
             * array holder uses its low 16 bits. Two child slots back this helper.
             */
            private static final ArrayNodes.GetValueNode INLINED_ARRAY_ARRAY_INITIALIZER_GET_VALUE_NODE_ = ArrayNodesFactory.GetValueNodeGen.inline(
                            InlineSupport.InlineTarget.create(ArrayNodes.GetValueNode.class, ArrayNodeInternalNodeGen.ARRAY_ARRAY_INITIALIZER__ARRAY_NODE_INTERNAL_ARRAY_ARRAY_INITIALIZER_STATE_0_UPDATER.subUpdater(1, 15),
                                            InlineSupport.ReferenceField.create(ArrayArrayInitializerData.lookup_(), "arrayArrayInitializer_getValueNode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(ArrayArrayInitializerData.lookup_(), "arrayArrayInitializer_getValueNode__field2_", Node.class)));

            /**
             * Bit 0 of the sequence holder's state and one child slot for the put-value helper.
             */
            private static final ArrayNodes.PutValueNode INLINED_ARRAY_SEQUENCE_INITIALIZER_PUT_VALUE_NODE_ = ArrayNodesFactory.PutValueNodeGen.inline(
                            InlineSupport.InlineTarget.create(ArrayNodes.PutValueNode.class, ArrayNodeInternalNodeGen.ARRAY_SEQUENCE_INITIALIZER__ARRAY_NODE_INTERNAL_ARRAY_SEQUENCE_INITIALIZER_STATE_0_UPDATER.subUpdater(0, 1),
                                            InlineSupport.ReferenceField.create(ArraySequenceInitializerData.lookup_(), "arraySequenceInitializer_putValueNode__field1_", Node.class)));

            /**
             * Bits 1 to 3 of the sequence holder. Its one reference field is typed Object,
             * matching the non-child field it points to.
             */
            private static final SequenceNodes.GetSequenceStorageNode INLINED_ARRAY_SEQUENCE_INITIALIZER_GET_SEQUENCE_STORAGE_NODE_ = SequenceNodesFactory.GetSequenceStorageNodeGen.inline(
                            InlineSupport.InlineTarget.create(SequenceNodes.GetSequenceStorageNode.class,
                                            ArrayNodeInternalNodeGen.ARRAY_SEQUENCE_INITIALIZER__ARRAY_NODE_INTERNAL_ARRAY_SEQUENCE_INITIALIZER_STATE_0_UPDATER.subUpdater(1, 3),
                                            InlineSupport.ReferenceField.create(ArraySequenceInitializerData.lookup_(), "arraySequenceInitializer_getSequenceStorageNode__field1_", Object.class)));

            /**
             * subUpdater(4, 8) claims bits 4 through 11 of the sequence holder, above the storage
             * helper's three bits.
             */
            private static final SequenceStorageNodes.GetItemScalarNode INLINED_ARRAY_SEQUENCE_INITIALIZER_GET_ITEM_NODE_ = SequenceStorageNodesFactory.GetItemScalarNodeGen.inline(
                            InlineSupport.InlineTarget.create(SequenceStorageNodes.GetItemScalarNode.class,
                                            ArrayNodeInternalNodeGen.ARRAY_SEQUENCE_INITIALIZER__ARRAY_NODE_INTERNAL_ARRAY_SEQUENCE_INITIALIZER_STATE_0_UPDATER.subUpdater(4, 8),
                                            InlineSupport.ReferenceField.create(ArraySequenceInitializerData.lookup_(), "arraySequenceInitializer_getItemNode__field1_", Node.class)));

            /**
             * Bits 0 and 1 of the iterator holder and two child slots for the get-iter helper.
             */
            private static final PyObjectGetIter INLINED_ARRAY_ITERATOR_INITIALIZER_GET_ITER_ = PyObjectGetIterNodeGen.inline(
                            InlineSupport.InlineTarget.create(PyObjectGetIter.class, ArrayNodeInternalNodeGen.ARRAY_ITERATOR_INITIALIZER__ARRAY_NODE_INTERNAL_ARRAY_ITERATOR_INITIALIZER_STATE_0_UPDATER.subUpdater(0, 2),
                                            InlineSupport.ReferenceField.create(ArrayIteratorInitializerData.lookup_(), "arrayIteratorInitializer_getIter__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(ArrayIteratorInitializerData.lookup_(), "arrayIteratorInitializer_getIter__field2_", Node.class)));

            /**
             * Bit 2 of the iterator holder, directly above the get-iter bits.
             */
            private static final ArrayNodes.PutValueNode INLINED_ARRAY_ITERATOR_INITIALIZER_PUT_VALUE_NODE_ = ArrayNodesFactory.PutValueNodeGen.inline(
                            InlineSupport.InlineTarget.create(ArrayNodes.PutValueNode.class, ArrayNodeInternalNodeGen.ARRAY_ITERATOR_INITIALIZER__ARRAY_NODE_INTERNAL_ARRAY_ITERATOR_INITIALIZER_STATE_0_UPDATER.subUpdater(2, 1),
                                            InlineSupport.ReferenceField.create(ArrayIteratorInitializerData.lookup_(), "arrayIteratorInitializer_putValueNode__field1_", Node.class)));

            /**
             * subUpdater(3, 20) claims bits 3 through 22 of the iterator holder, the widest range
             * in this node.
             */
            private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_ARRAY_ITERATOR_INITIALIZER_ERROR_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(
                            InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, ArrayNodeInternalNodeGen.ARRAY_ITERATOR_INITIALIZER__ARRAY_NODE_INTERNAL_ARRAY_ITERATOR_INITIALIZER_STATE_0_UPDATER.subUpdater(3, 20),
                                            InlineSupport.ReferenceField.create(ArrayIteratorInitializerData.lookup_(), "arrayIteratorInitializer_errorProfile__field1_", Node.class)));
        }

    }

    /**
     * Factory for the reconstructor node. Unlike the constructor, it takes an array of
     * argument-reading nodes that supply its four inputs.
     */
    @GeneratedBy(ArrayModuleBuiltins.ArrayReconstructorNode.class)
    static final class ArrayReconstructorNodeFactory implements NodeFactory<ArrayModuleBuiltins.ArrayReconstructorNode> {

        private ArrayReconstructorNodeFactory() {
        }

        @Override
        public Class<ArrayModuleBuiltins.ArrayReconstructorNode> getNodeClass() {
            return ArrayModuleBuiltins.ArrayReconstructorNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four argument readers, one for each value execute reads from the frame before
            // dispatching.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The single creation signature takes one ReadArgumentNode array, which is the only
            // shape createNode accepts.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public ArrayModuleBuiltins.ArrayReconstructorNode createNode(java.lang.Object... arguments) {
            // Accepts exactly one creation argument that is either null or a ReadArgumentNode
            // array. A null passes through and leaves all four argument children null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<ArrayModuleBuiltins.ArrayReconstructorNode> getInstance() {
            return ARRAY_RECONSTRUCTOR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Built once when the class is initialized and shared by getInstance.
         */
        private static final ArrayReconstructorNodeFactory ARRAY_RECONSTRUCTOR_NODE_FACTORY_INSTANCE = new ArrayReconstructorNodeFactory();

        @NeverDefault
        public static ArrayModuleBuiltins.ArrayReconstructorNode create(ReadArgumentNode[] arguments) {
            // Each call builds a new node with zero state and no cached entries.
            return new ArrayReconstructorNodeGen(arguments);
        }

        /**
         * Reconstructor node. It reads four arguments and requires a TruffleString second argument
         * and an int third argument. A PBytes fourth argument goes through the per-code cache or
         * the generic path. Any other fourth argument goes to error. State bits are 0x1 cached,
         * 0x2 generic and 0x4 error.
         */
        @GeneratedBy(ArrayModuleBuiltins.ArrayReconstructorNode.class)
        static final class ArrayReconstructorNodeGen extends ArrayModuleBuiltins.ArrayReconstructorNode {

            /**
             * Gives volatile reads and compare-and-set on reconstructCached_cache, so that threads
             * can prepend cache entries without locks.
             */
            static final InlineSupport.ReferenceField<ArrayReconstructorNodeGen.ReconstructCachedData> RECONSTRUCT_CACHED_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(),
                            "reconstructCached_cache", ArrayReconstructorNodeGen.ReconstructCachedData.class);

            /**
             * Argument children are filled in order from the array. For example, a two-element
             * array sets the first two and leaves the third and fourth null.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            @Node.Child private ReadArgumentNode arguments3_;
            /**
             * Bit 0x1 means the cached-code list is in use, 0x2 means the generic path and 0x4
             * means the error path. Generic and cached are never both left set, because enabling
             * generic clears 0x1.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Head of a singly linked list of per-code entries. New entries are prepended, and the
             * list is capped at three.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private ArrayReconstructorNodeGen.ReconstructCachedData reconstructCached_cache;
            /**
             * The single entry for the generic path. It is set once, when that path replaces the
             * code cache.
             */
            @Node.Child private ArrayReconstructorNodeGen.ReconstructData reconstruct_cache;

            private ArrayReconstructorNodeGen(ReadArgumentNode[] arguments) {
                // The incoming readers go through createCasts before being split, and a null array
                // yields no children at all.
                ReadArgumentNode[] arguments_ = arguments != null ? createCasts(arguments) : null;
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
                this.arguments1_ = arguments_ != null && 1 < arguments_.length ? arguments_[1] : null;
                this.arguments2_ = arguments_ != null && 2 < arguments_.length ? arguments_[2] : null;
                this.arguments3_ = arguments_ != null && 3 < arguments_.length ? arguments_[3] : null;
            }

            /**
             * ExplodeLoop unrolls the walk over the cached list in compiled code. Because the list
             * holds at most three entries, the unrolled code stays small.
             */
            @Override
            @ExplodeLoop
            public java.lang.Object execute(VirtualFrame frameValue) {
                // A single read of the state, so the type checks and list walk all use one
                // snapshot.
                int state_0 = this.state_0_;
                // All four arguments are evaluated first and exactly once per call. The same
                // values then go to executeAndSpecialize if no path matches, so arguments are
                // never read twice.
                java.lang.Object arguments0Value_ = arguments0_.execute(frameValue);
                java.lang.Object arguments1Value_ = arguments1_.execute(frameValue);
                java.lang.Object arguments2Value_ = arguments2_.execute(frameValue);
                java.lang.Object arguments3Value_ = arguments3_.execute(frameValue);
                // A zero state means nothing is specialized yet. Any nonzero value requires the
                // string and int checks below before any path is considered.
                if (state_0 != 0 /* is-active reconstructCached(...) || reconstruct(...) || error(java.lang.Object, TruffleString, int, java.lang.Object) */) {
                    if (arguments1Value_ instanceof TruffleString) {
                        TruffleString arguments1Value__ = (TruffleString) arguments1Value_;
                        // The boxed Integer is unboxed so that the cached entries can compare it
                        // with == against their int code.
                        if (arguments2Value_ instanceof Integer) {
                            int arguments2Value__ = (int) ((Integer) arguments2Value_);
                            // Mask 0x3 covers both the cached and generic paths, and both require
                            // a PBytes fourth argument.
                            if ((state_0 & 0x3) != 0 /* is-active reconstruct(VirtualFrame, java.lang.Object, TruffleString, int, PBytes, Node, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode) || reconstructCached(VirtualFrame, java.lang.Object, TruffleString, int, PBytes, Node, int, ValueProfile, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode) */ && arguments3Value_ instanceof PBytes) {
                                PBytes arguments3Value__ = (PBytes) arguments3Value_;
                                if ((state_0 & 0x1) != 0 /* is-active reconstructCached(VirtualFrame, java.lang.Object, TruffleString, int, PBytes, Node, int, ValueProfile, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode) */) {
                                    ReconstructCachedData s0_ = this.reconstructCached_cache;
                                    while (s0_ != null) {
                                        // Entries match on exact code equality. For example, with
                                        // entries for codes 7 then 2, a call with code 2 skips the
                                        // first and runs the second entry's children.
                                        if ((arguments2Value__ == s0_.cachedCode_)) {
                                            Node inliningTarget__ = s0_;
                                            return reconstructCached(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, inliningTarget__, s0_.cachedCode_, s0_.formatProfile_,
                                                            INLINED_RECONSTRUCT_CACHED_CALL_DECODE_, s0_.fromBytesNode_, s0_.fromUnicodeNode_, s0_.isSubtypeNode_, s0_.byteSwapNode_, s0_.lengthNode_, s0_.atIndexNode_);
                                        }
                                        // On no match the walk moves to the next entry. After the
                                        // last entry it falls through to the generic check.
                                        s0_ = s0_.next_;
                                    }
                                }
                                // The generic path takes any code, so once it is active an unseen
                                // code never reaches specialization.
                                if ((state_0 & 0x2) != 0 /* is-active reconstruct(VirtualFrame, java.lang.Object, TruffleString, int, PBytes, Node, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode) */) {
                                    ReconstructData s1_ = this.reconstruct_cache;
                                    if (s1_ != null) {
                                        Node inliningTarget__1 = s1_;
                                        return reconstruct(frameValue, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, inliningTarget__1, INLINED_RECONSTRUCT_CALL_DECODE_, s1_.fromBytesNode_,
                                                        s1_.fromUnicodeNode_, s1_.isSubtypeNode_, s1_.byteSwapNode_, s1_.lengthNode_, s1_.atIndexNode_);
                                    }
                                }
                            }
                            // Reached with a string and an int but a fourth argument that isPBytes
                            // rejects. That case needs no cached children.
                            if ((state_0 & 0x4) != 0 /* is-active error(java.lang.Object, TruffleString, int, java.lang.Object) */ && !(ArrayModuleBuiltins.ArrayReconstructorNode.isPBytes(arguments3Value_))) {
                                return error(arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value_);
                            }
                        }
                    }
                }
                // A miss on every active path invalidates compiled code before the state and
                // caches change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            /**
             * Chooses among the cached, generic and error paths for the given argument types and
             * records the choice. Entries are added under compare-and-set, so concurrent
             * specializations do not lose each other's work.
             */
            private java.lang.Object executeAndSpecialize(VirtualFrame frameValue, java.lang.Object arguments0Value, java.lang.Object arguments1Value, java.lang.Object arguments2Value,
                            java.lang.Object arguments3Value) {
                int state_0 = this.state_0_;
                if (arguments1Value instanceof TruffleString) {
                    TruffleString arguments1Value_ = (TruffleString) arguments1Value;
                    if (arguments2Value instanceof Integer) {
                        int arguments2Value_ = (int) ((Integer) arguments2Value);
                        if (arguments3Value instanceof PBytes) {
                            PBytes arguments3Value_ = (PBytes) arguments3Value;
                            Node inliningTarget__ = null;
                            // New code entries are added only while the generic path is inactive.
                            // Once it is active, every PBytes call goes there.
                            if ((state_0 & 0x2) == 0 /* is-not-active reconstruct(VirtualFrame, java.lang.Object, TruffleString, int, PBytes, Node, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode) */) {
                                // retried when another thread replaced the cache list concurrently
                                while (true) {
                                    int count0_ = 0;
                                    // Volatile read of the list head. The original head is kept so
                                    // that the compare-and-set can detect a concurrent change.
                                    ArrayReconstructorNodeGen.ReconstructCachedData s0_ = ArrayReconstructorNodeGen.RECONSTRUCT_CACHED_CACHE_UPDATER.getVolatile(this);
                                    ArrayReconstructorNodeGen.ReconstructCachedData s0_original = s0_;
                                    // Searches for the code while counting the entries passed. A
                                    // match leaves s0_ pointing at that entry.
                                    while (s0_ != null) {
                                        if ((arguments2Value_ == s0_.cachedCode_)) {
                                            inliningTarget__ = s0_;
                                            break;
                                        }
                                        s0_ = s0_.next_;
                                        count0_++;
                                    }
                                    if (s0_ == null) {
                                        // The limit is three entries. With codes 1, 2 and 3
                                        // cached, code 4 ends with count 3, which fails 3 < 3, so
                                        // s0_ stays null and the generic path takes over.
                                        if (count0_ < (3)) {
                                            // The new entry's next_ is the old head, so the new
                                            // code is prepended and existing entries stay intact.
                                            s0_ = this.insert(new ArrayReconstructorNodeGen.ReconstructCachedData(s0_original));
                                            inliningTarget__ = s0_;
                                            s0_.cachedCode_ = arguments2Value_;
                                            // One identity profile per entry. The entry's code is
                                            // fixed, so each profile sees the values for that one
                                            // code only.
                                            ValueProfile formatProfile__ = ValueProfile.createIdentityProfile();
                                            Objects.requireNonNull(formatProfile__,
                                                            "Specialization 'reconstructCached(VirtualFrame, Object, TruffleString, int, PBytes, Node, int, ValueProfile, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode)' "
                                                                            +
                                                                            "cache 'formatProfile' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s0_.formatProfile_ = formatProfile__;
                                            ArrayBuiltins.FromBytesNode fromBytesNode__ = s0_.insert(ArrayBuiltinsFactory.FromBytesNodeFactory.create());
                                            Objects.requireNonNull(fromBytesNode__,
                                                            "Specialization 'reconstructCached(VirtualFrame, Object, TruffleString, int, PBytes, Node, int, ValueProfile, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, " +
                                                                            "IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode)' " +
                                                                            "cache 'fromBytesNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s0_.fromBytesNode_ = fromBytesNode__;
                                            ArrayBuiltins.FromUnicodeNode fromUnicodeNode__ = s0_.insert(ArrayBuiltinsFactory.FromUnicodeNodeFactory.create());
                                            Objects.requireNonNull(fromUnicodeNode__,
                                                            "Specialization 'reconstructCached(VirtualFrame, Object, TruffleString, int, PBytes, Node, int, ValueProfile, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, " +
                                                                            "IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode)' " +
                                                                            "cache 'fromUnicodeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s0_.fromUnicodeNode_ = fromUnicodeNode__;
                                            IsSubtypeNode isSubtypeNode__ = s0_.insert(IsSubtypeNode.create());
                                            Objects.requireNonNull(isSubtypeNode__,
                                                            "Specialization 'reconstructCached(VirtualFrame, Object, TruffleString, int, PBytes, Node, int, ValueProfile, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode)' "
                                                                            +
                                                                            "cache 'isSubtypeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s0_.isSubtypeNode_ = isSubtypeNode__;
                                            ArrayBuiltins.ByteSwapNode byteSwapNode__ = s0_.insert(ArrayBuiltinsFactory.ByteSwapNodeFactory.create());
                                            Objects.requireNonNull(byteSwapNode__,
                                                            "Specialization 'reconstructCached(VirtualFrame, Object, TruffleString, int, PBytes, Node, int, ValueProfile, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, " +
                                                                            "IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode)' " +
                                                                            "cache 'byteSwapNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s0_.byteSwapNode_ = byteSwapNode__;
                                            TruffleString.CodePointLengthNode lengthNode__ = s0_.insert(TruffleString.CodePointLengthNode.create());
                                            Objects.requireNonNull(lengthNode__,
                                                            "Specialization 'reconstructCached(VirtualFrame, Object, TruffleString, int, PBytes, Node, int, ValueProfile, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, " +
                                                                            "IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode)' " +
                                                                            "cache 'lengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s0_.lengthNode_ = lengthNode__;
                                            TruffleString.CodePointAtIndexNode atIndexNode__ = s0_.insert(TruffleString.CodePointAtIndexNode.create());
                                            Objects.requireNonNull(atIndexNode__,
                                                            "Specialization 'reconstructCached(VirtualFrame, Object, TruffleString, int, PBytes, Node, int, ValueProfile, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, " +
                                                                            "IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode)' " +
                                                                            "cache 'atIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s0_.atIndexNode_ = atIndexNode__;
                                            // Publishes the new head only if no other thread
                                            // changed it. On failure the loop restarts and
                                            // rescans, which may find the other thread's entry for
                                            // the same code.
                                            if (!ArrayReconstructorNodeGen.RECONSTRUCT_CACHED_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                                continue;
                                            }
                                            // Sets 0x1 only after a successful publish, so a
                                            // visible bit always has at least one entry behind it.
                                            state_0 = state_0 | 0x1 /* add-active reconstructCached(VirtualFrame, java.lang.Object, TruffleString, int, PBytes, Node, int, ValueProfile, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, CodePointLengthNode,
                                                               CodePointAtIndexNode) */;
                                            this.state_0_ = state_0;
                                        }
                                    }
                                    // s0_ is non-null either from a match or from a new entry. In
                                    // both cases it runs with that entry's children.
                                    if (s0_ != null) {
                                        return reconstructCached(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, inliningTarget__, s0_.cachedCode_, s0_.formatProfile_,
                                                        INLINED_RECONSTRUCT_CACHED_CALL_DECODE_, s0_.fromBytesNode_, s0_.fromUnicodeNode_, s0_.isSubtypeNode_, s0_.byteSwapNode_, s0_.lengthNode_, s0_.atIndexNode_);
                                    }
                                    // Reached when the cap stops a new entry. Control leaves the
                                    // loop and builds the generic path.
                                    break;
                                }
                            }
                            Node inliningTarget__1 = null;
                            // Generic holder, created once. Its children serve every code, unlike
                            // the per-entry children of the cached list.
                            ReconstructData s1_ = this.insert(new ReconstructData());
                            inliningTarget__1 = s1_;
                            ArrayBuiltins.FromBytesNode fromBytesNode__1 = s1_.insert(ArrayBuiltinsFactory.FromBytesNodeFactory.create());
                            Objects.requireNonNull(fromBytesNode__1,
                                            "Specialization 'reconstruct(VirtualFrame, Object, TruffleString, int, PBytes, Node, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, " +
                                                            "CodePointLengthNode, CodePointAtIndexNode)' " +
                                                            "cache 'fromBytesNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.fromBytesNode_ = fromBytesNode__1;
                            ArrayBuiltins.FromUnicodeNode fromUnicodeNode__1 = s1_.insert(ArrayBuiltinsFactory.FromUnicodeNodeFactory.create());
                            Objects.requireNonNull(fromUnicodeNode__1,
                                            "Specialization 'reconstruct(VirtualFrame, Object, TruffleString, int, PBytes, Node, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, " +
                                                            "CodePointLengthNode, CodePointAtIndexNode)' " +
                                                            "cache 'fromUnicodeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.fromUnicodeNode_ = fromUnicodeNode__1;
                            IsSubtypeNode isSubtypeNode__1 = s1_.insert(IsSubtypeNode.create());
                            Objects.requireNonNull(isSubtypeNode__1,
                                            "Specialization 'reconstruct(VirtualFrame, Object, TruffleString, int, PBytes, Node, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, " +
                                                            "CodePointLengthNode, CodePointAtIndexNode)' " +
                                                            "cache 'isSubtypeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.isSubtypeNode_ = isSubtypeNode__1;
                            ArrayBuiltins.ByteSwapNode byteSwapNode__1 = s1_.insert(ArrayBuiltinsFactory.ByteSwapNodeFactory.create());
                            Objects.requireNonNull(byteSwapNode__1,
                                            "Specialization 'reconstruct(VirtualFrame, Object, TruffleString, int, PBytes, Node, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, " +
                                                            "CodePointLengthNode, CodePointAtIndexNode)' " +
                                                            "cache 'byteSwapNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.byteSwapNode_ = byteSwapNode__1;
                            TruffleString.CodePointLengthNode lengthNode__1 = s1_.insert(TruffleString.CodePointLengthNode.create());
                            Objects.requireNonNull(lengthNode__1,
                                            "Specialization 'reconstruct(VirtualFrame, Object, TruffleString, int, PBytes, Node, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, " +
                                                            "CodePointLengthNode, CodePointAtIndexNode)' " +
                                                            "cache 'lengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.lengthNode_ = lengthNode__1;
                            TruffleString.CodePointAtIndexNode atIndexNode__1 = s1_.insert(TruffleString.CodePointAtIndexNode.create());
                            Objects.requireNonNull(atIndexNode__1,
                                            "Specialization 'reconstruct(VirtualFrame, Object, TruffleString, int, PBytes, Node, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, " +
                                                            "CodePointLengthNode, CodePointAtIndexNode)' " +
                                                            "cache 'atIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. " +
                                                            "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.atIndexNode_ = atIndexNode__1;
                            // Orders all child stores before the holder is published to execute.
                            VarHandle.storeStoreFence();
                            this.reconstruct_cache = s1_;
                            // Drops the cached list and clears bit 0x1 while setting 0x2. For
                            // example, state 0x1 becomes 0x2, and all later PBytes calls use the
                            // single generic holder.
                            this.reconstructCached_cache = null;
                            state_0 = state_0 & 0xfffffffe /* remove-active reconstructCached(VirtualFrame, java.lang.Object, TruffleString, int, PBytes, Node, int, ValueProfile, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, CodePointLengthNode,
                                           CodePointAtIndexNode) */;
                            state_0 = state_0 | 0x2 /* add-active reconstruct(VirtualFrame, java.lang.Object, TruffleString, int, PBytes, Node, PyObjectCallMethodObjArgs, FromBytesNode, FromUnicodeNode, IsSubtypeNode, ByteSwapNode, CodePointLengthNode, CodePointAtIndexNode) */;
                            this.state_0_ = state_0;
                            return reconstruct(frameValue, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, inliningTarget__1, INLINED_RECONSTRUCT_CALL_DECODE_, fromBytesNode__1,
                                            fromUnicodeNode__1, isSubtypeNode__1, byteSwapNode__1, lengthNode__1, atIndexNode__1);
                        }
                        // Same guard as the fast path's error branch. The fourth argument is not
                        // accepted by isPBytes.
                        if (!(ArrayModuleBuiltins.ArrayReconstructorNode.isPBytes(arguments3Value))) {
                            state_0 = state_0 | 0x4 /* add-active error(java.lang.Object, TruffleString, int, java.lang.Object) */;
                            // Adds 0x4 alongside any cached or generic bit, because error calls
                            // and PBytes calls can both occur on one node.
                            this.state_0_ = state_0 /* implicit-bit-mask-set error(java.lang.Object, TruffleString, int, java.lang.Object) */;
                            return error(arguments0Value, arguments1Value_, arguments2Value_, arguments3Value);
                        }
                    }
                }
                // Reached when the second argument is not a TruffleString or the third is not an
                // Integer. The four argument children are passed so the exception can refer to
                // them.
                throw new UnsupportedSpecializationException(this, new Node[]{arguments0_, arguments1_, arguments2_, arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

            /**
             * Uninitialized at zero. A single active flag is monomorphic only if the cached list
             * has at most one entry. For example, state 0x1 with entries for two codes is
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                    ReconstructCachedData s0_ = reconstructCached_cache;
                    if ((s0_ == null || s0_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One cached-code entry. It holds the code, a value profile, an inlined method-call
             * helper and six converter and string children. DenyReplace keeps node replacement
             * from swapping it out.
             */
            @GeneratedBy(ArrayModuleBuiltins.ArrayReconstructorNode.class)
            @DenyReplace
            private static final class ReconstructCachedData extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * Link to the entry added before this one. It is a child, so the whole chain stays
                 * adopted under the head.
                 */
                @Node.Child ArrayReconstructorNodeGen.ReconstructCachedData next_;
                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int reconstructCached_state_0_;
                /**
                 * Compared with == in the fast path. Because it is CompilationFinal, compiled code
                 * compares against a constant.
                 */
                @CompilerDirectives.CompilationFinal int cachedCode_;
                /**
                 * Identity profile set once when the entry is built and passed on to the
                 * specialization.
                 */
                @CompilerDirectives.CompilationFinal ValueProfile formatProfile_;
                /**
                 * First of fourteen child slots that the inlined method-call helper uses inside
                 * this entry.
                 */
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field3_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field4_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field5_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field6_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field7_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field8_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field9_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field10_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field11_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field12_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field13_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstructCached_callDecode__field14_;
                /**
                 * The converter and string children are created per entry, so each code gets its
                 * own instances.
                 */
                @Node.Child ArrayBuiltins.FromBytesNode fromBytesNode_;
                @Node.Child ArrayBuiltins.FromUnicodeNode fromUnicodeNode_;
                @Node.Child IsSubtypeNode isSubtypeNode_;
                @Node.Child ArrayBuiltins.ByteSwapNode byteSwapNode_;
                @Node.Child TruffleString.CodePointLengthNode lengthNode_;
                @Node.Child TruffleString.CodePointAtIndexNode atIndexNode_;

                /**
                 * Receives the old list head, which makes prepending a single constructor call.
                 */
                ReconstructCachedData(ArrayReconstructorNodeGen.ReconstructCachedData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * Generic-path holder. It has the same fourteen call-helper slots and six children as
             * a cached entry, but no code, link or value profile.
             */
            @GeneratedBy(ArrayModuleBuiltins.ArrayReconstructorNode.class)
            @DenyReplace
            private static final class ReconstructData extends Node implements DSLSupport.SpecializationDataNode {

                @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int reconstruct_state_0_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field1_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field2_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field3_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field4_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field5_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field6_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field7_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field8_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field9_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field10_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field11_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field12_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field13_;
                @Node.Child @InlineSupport.UnsafeAccessedField private Node reconstruct_callDecode__field14_;
                @Node.Child ArrayBuiltins.FromBytesNode fromBytesNode_;
                @Node.Child ArrayBuiltins.FromUnicodeNode fromUnicodeNode_;
                @Node.Child IsSubtypeNode isSubtypeNode_;
                @Node.Child ArrayBuiltins.ByteSwapNode byteSwapNode_;
                @Node.Child TruffleString.CodePointLengthNode lengthNode_;
                @Node.Child TruffleString.CodePointAtIndexNode atIndexNode_;

                ReconstructData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private static java.lang.invoke.MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * Updater over each cached entry's own state field. The inlined call helper takes its
             * low ten bits.
             */
            private static final InlineSupport.StateField RECONSTRUCT_CACHED__ARRAY_RECONSTRUCTOR_NODE_RECONSTRUCT_CACHED_STATE_0_UPDATER = InlineSupport.StateField.create(ReconstructCachedData.lookup_(),
                            "reconstructCached_state_0_");

            /**
             * Updater over the generic holder's state field, used the same way as the cached-entry
             * updater.
             */
            private static final InlineSupport.StateField RECONSTRUCT__ARRAY_RECONSTRUCTOR_NODE_RECONSTRUCT_STATE_0_UPDATER = InlineSupport.StateField.create(ReconstructData.lookup_(),
                            "reconstruct_state_0_");

            /**
             * Static descriptor: ten bits at offset 0 of the entry's state plus fourteen reference
             * fields. The entry passed as the inlining target decides whose fields are read, so
             * one descriptor serves every list entry.
             */
            private static final PyObjectCallMethodObjArgs INLINED_RECONSTRUCT_CACHED_CALL_DECODE_ = PyObjectCallMethodObjArgsNodeGen.inline(
                            InlineSupport.InlineTarget.create(PyObjectCallMethodObjArgs.class, ArrayReconstructorNodeGen.RECONSTRUCT_CACHED__ARRAY_RECONSTRUCTOR_NODE_RECONSTRUCT_CACHED_STATE_0_UPDATER.subUpdater(0, 10),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field2_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field3_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field4_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field5_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field6_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field7_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field8_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field9_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field10_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field11_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field12_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field13_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructCachedData.lookup_(), "reconstructCached_callDecode__field14_", Node.class)));

            /**
             * Same layout as the cached descriptor, bound to the generic holder's state and its
             * fourteen fields.
             */
            private static final PyObjectCallMethodObjArgs INLINED_RECONSTRUCT_CALL_DECODE_ = PyObjectCallMethodObjArgsNodeGen.inline(
                            InlineSupport.InlineTarget.create(PyObjectCallMethodObjArgs.class, ArrayReconstructorNodeGen.RECONSTRUCT__ARRAY_RECONSTRUCTOR_NODE_RECONSTRUCT_STATE_0_UPDATER.subUpdater(0, 10),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field1_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field2_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field3_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field4_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field5_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field6_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field7_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field8_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field9_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field10_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field11_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field12_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field13_", Node.class),
                                            InlineSupport.ReferenceField.create(ReconstructData.lookup_(), "reconstruct_callDecode__field14_", Node.class)));
        }

    }

}
