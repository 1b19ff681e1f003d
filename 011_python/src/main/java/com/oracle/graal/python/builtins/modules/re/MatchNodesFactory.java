/*
 * Supplies node implementations for three match-object operations: building a match (NewNode),
 * reading a group's slice (GetSliceNode) and resolving a group argument to an int index
 * (GetGroupIndexNode). Each operation has a stateless shared uncached singleton and an inlined
 * variant whose specialization bits and child references live in storage owned by a host node,
 * reached through an InlineTarget. Both variants do no work of their own beyond bookkeeping; they
 * forward to the static methods on MatchNodes together with the child nodes those methods need.
 * GetSliceNode embeds an inlined GetGroupIndexNode in a sub-range of its own state bits.
 * GetSliceNode and GetGroupIndexNode also create a non-inlined child on first execution and then
 * set state bit 0 to enable their fast path.
 */
package com.oracle.graal.python.builtins.modules.re;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.modules.TRegexUtil;
import com.oracle.graal.python.builtins.modules.TRegexUtilFactory;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodesFactory;
import com.oracle.graal.python.lib.PyIndexCheckNode;
import com.oracle.graal.python.lib.PyIndexCheckNodeGen;
import com.oracle.graal.python.lib.PyNumberAsSizeNode;
import com.oracle.graal.python.lib.PyNumberAsSizeNodeGen;
import com.oracle.graal.python.lib.PyObjectSizeNode;
import com.oracle.graal.python.lib.PyObjectSizeNodeGen;
import com.oracle.graal.python.lib.PyUnicodeCheckNode;
import com.oracle.graal.python.lib.PyUnicodeCheckNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNodeGen;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNode;
import com.oracle.graal.python.nodes.util.CastToTruffleStringNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Groups the per-operation holders; callers obtain nodes only through the static getUncached and
 * inline methods, never by constructing the nested classes.
 */
@GeneratedBy(MatchNodes.class)
public final class MatchNodesFactory {

    /**
     * Factory for NewNode; its inlined form needs only the storage of one embedded unicode-check
     * node.
     */
    @GeneratedBy(MatchNodes.NewNode.class)
    public static final class NewNodeGen {

        /**
         * One instance serves every caller because the uncached variant holds no fields.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Returns the same singleton on every call, so it is never null.
         */
        @NeverDefault
        public static MatchNodes.NewNode getUncached() {
            return UNCACHED;
        }

        /**
         * The host must reserve 3 state bits and one Node reference slot, in that order; the
         * constructor below reads them back by these positions.
         */
        @NeverDefault
        public static MatchNodes.NewNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 3, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Inlined NewNode that keeps no state of its own and exists to route the host's storage to
         * the unicode-check child.
         */
        @GeneratedBy(MatchNodes.NewNode.class)
        @DenyReplace
        private static final class Inlined extends MatchNodes.NewNode implements UnadoptableNode {

            /**
             * All 3 bits are handed to the unicode-check node; NewNode has no specialization flag,
             * so there is no fast/slow split in execute.
             */
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<Node> unicodeCheckNode__field1_;
            private final PyUnicodeCheckNode unicodeCheckNode_;

            /**
             * The indices passed to getState and getReference follow the order of the
             * RequiredFields on inline: state 0, reference 1.
             */
            private Inlined(InlineSupport.InlineTarget inlineTarget) {
                assert inlineTarget.getTargetClass().isAssignableFrom(MatchNodes.NewNode.class);
                state_0_ = inlineTarget.getState(0, 3);
                unicodeCheckNode__field1_ = inlineTarget.getReference(1, Node.class);
                // subUpdater(0, 3) gives the child the whole 3-bit range starting at bit 0,
                // matching the width the host reserved.
                unicodeCheckNode_ = PyUnicodeCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeCheckNode.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(0, 3), unicodeCheckNode__field1_}));
            }

            /**
             * aThis is the host node that carries the inline storage, so it, not this object, is
             * what the child nodes read their state from.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Node aThis, PPattern pattern, Object string, Object tregexResult, int flags, int numberOfGroups) {
                PythonLanguage language = PythonLanguage.get(aThis);
                // Checks only under assertions that aThis really owns the fields this instance was
                // built with; passing a different host node would make the child read foreign
                // bits.
                assert InlineSupport.validate(aThis, state_0_, unicodeCheckNode__field1_);
                return MatchNodes.NewNode.getSlice(aThis, pattern, string, tregexResult, flags, numberOfGroups, language, unicodeCheckNode_);
            }
        }

        /**
         * Uncached NewNode that uses the uncached unicode-check node instead of inline storage.
         */
        @GeneratedBy(MatchNodes.NewNode.class)
        @DenyReplace
        private static final class Uncached extends MatchNodes.NewNode implements UnadoptableNode {

            @Override
            public Object execute(VirtualFrame frameValue, Node aThis, PPattern pattern, Object string, Object tregexResult, int flags, int numberOfGroups) {
                // Keeps this call out of compiled code; the uncached path runs in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return MatchNodes.NewNode.getSlice(aThis, pattern, string, tregexResult, flags, numberOfGroups, PythonLanguage.get(this), PyUnicodeCheckNodeGen.getUncached());
            }
        }
    }

    /**
     * Factory for GetSliceNode, which combines group lookup, boundary reads, bytes and string
     * conversion, sizing and substring extraction.
     */
    @GeneratedBy(MatchNodes.GetSliceNode.class)
    public static final class GetSliceNodeGen {

        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static MatchNodes.GetSliceNode getUncached() {
            return UNCACHED;
        }

        /**
         * Requires a 30-bit and a 7-bit state field followed by 16 Node reference slots; the
         * constructor assigns them indices 0 and 1, then 2 through 17 in declaration order.
         */
        @NeverDefault
        public static MatchNodes.GetSliceNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 30, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(bits = 7, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Inlined GetSliceNode; its own only state is bit 0 of state_0_, which records that the
         * two non-inlined children have been created.
         */
        @GeneratedBy(MatchNodes.GetSliceNode.class)
        @DenyReplace
        private static final class Inlined extends MatchNodes.GetSliceNode implements UnadoptableNode {

            /**
             * Bit layout: bit 0 own flag, bits 1-17 getGroupIndexNode, 18-19 readStartNode, 20-21
             * readEndNode, 22-29 castToTruffleString, which is 1+17+2+2+8 = 30 bits.
             */
            private final InlineSupport.StateField state_0_;
            /**
             * All 7 bits belong to sizeNode, since the first field's 30 bits are fully allocated.
             */
            private final InlineSupport.StateField state_1_;
            private final InlineSupport.ReferenceField<Node> getGroupIndexNode__field1_;
            private final InlineSupport.ReferenceField<Node> getGroupIndexNode__field2_;
            private final InlineSupport.ReferenceField<Node> getGroupIndexNode__field3_;
            private final InlineSupport.ReferenceField<Node> getGroupIndexNode__field4_;
            private final InlineSupport.ReferenceField<Node> readStartNode__field1_;
            private final InlineSupport.ReferenceField<Node> readEndNode__field1_;
            /**
             * Holds a real adopted child rather than inlined state; it stays null until
             * executeAndSpecialize stores it.
             */
            private final InlineSupport.ReferenceField<BytesNodes.BytesRangeFromObject> bytesRangeFromObject_;
            private final InlineSupport.ReferenceField<Node> castToTruffleString__field1_;
            private final InlineSupport.ReferenceField<Node> castToTruffleString__field2_;
            private final InlineSupport.ReferenceField<Node> castToTruffleString__field3_;
            private final InlineSupport.ReferenceField<Node> castToTruffleString__field4_;
            private final InlineSupport.ReferenceField<Node> sizeNode__field1_;
            private final InlineSupport.ReferenceField<Node> sizeNode__field2_;
            private final InlineSupport.ReferenceField<Node> sizeNode__field3_;
            private final InlineSupport.ReferenceField<Node> sizeNode__field4_;
            /**
             * Same lazily filled slot as bytesRangeFromObject_, checked for null on the fast path.
             */
            private final InlineSupport.ReferenceField<TruffleString.SubstringNode> substringNode_;
            private final MatchNodes.GetGroupIndexNode getGroupIndexNode;
            /**
             * Start and end reads use two separate instances so each keeps its own 2 state bits
             * (18-19 and 20-21) instead of sharing one profile.
             */
            private final TRegexUtil.InvokeGetGroupBoundariesMethodNode readStartNode;
            private final TRegexUtil.InvokeGetGroupBoundariesMethodNode readEndNode;
            private final CastToTruffleStringNode castToTruffleString;
            private final PyObjectSizeNode sizeNode;

            /**
             * Each getReference index must match its position in the RequiredFields list; shifting
             * one would hand a child another child's slot.
             */
            private Inlined(InlineSupport.InlineTarget inlineTarget) {
                assert inlineTarget.getTargetClass().isAssignableFrom(MatchNodes.GetSliceNode.class);
                state_0_ = inlineTarget.getState(0, 30);
                state_1_ = inlineTarget.getState(1, 7);
                getGroupIndexNode__field1_ = inlineTarget.getReference(2, Node.class);
                getGroupIndexNode__field2_ = inlineTarget.getReference(3, Node.class);
                getGroupIndexNode__field3_ = inlineTarget.getReference(4, Node.class);
                getGroupIndexNode__field4_ = inlineTarget.getReference(5, Node.class);
                readStartNode__field1_ = inlineTarget.getReference(6, Node.class);
                readEndNode__field1_ = inlineTarget.getReference(7, Node.class);
                bytesRangeFromObject_ = inlineTarget.getReference(8, BytesNodes.BytesRangeFromObject.class);
                castToTruffleString__field1_ = inlineTarget.getReference(9, Node.class);
                castToTruffleString__field2_ = inlineTarget.getReference(10, Node.class);
                castToTruffleString__field3_ = inlineTarget.getReference(11, Node.class);
                castToTruffleString__field4_ = inlineTarget.getReference(12, Node.class);
                sizeNode__field1_ = inlineTarget.getReference(13, Node.class);
                sizeNode__field2_ = inlineTarget.getReference(14, Node.class);
                sizeNode__field3_ = inlineTarget.getReference(15, Node.class);
                sizeNode__field4_ = inlineTarget.getReference(16, Node.class);
                substringNode_ = inlineTarget.getReference(17, TruffleString.SubstringNode.class);
                // The child starts at bit 1 because bit 0 is this node's own flag, and its width
                // of 17 equals the state GetGroupIndexNode's inline method requires.
                this.getGroupIndexNode = GetGroupIndexNodeGen.inline(InlineSupport.InlineTarget.create(MatchNodes.GetGroupIndexNode.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(1, 17), getGroupIndexNode__field1_,
                        getGroupIndexNode__field2_, getGroupIndexNode__field3_, getGroupIndexNode__field4_}));
                this.readStartNode = TRegexUtilFactory.InvokeGetGroupBoundariesMethodNodeGen.inline(InlineSupport.InlineTarget.create(TRegexUtil.InvokeGetGroupBoundariesMethodNode.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(18, 2), readStartNode__field1_}));
                this.readEndNode = TRegexUtilFactory.InvokeGetGroupBoundariesMethodNodeGen.inline(InlineSupport.InlineTarget.create(TRegexUtil.InvokeGetGroupBoundariesMethodNode.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(20, 2), readEndNode__field1_}));
                this.castToTruffleString = CastToTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(CastToTruffleStringNode.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(22, 8), castToTruffleString__field1_,
                        castToTruffleString__field2_, castToTruffleString__field3_, castToTruffleString__field4_}));
                // sizeNode draws from state_1_ at offset 0 with width 7, using the whole second
                // field.
                this.sizeNode = PyObjectSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSizeNode.class,
                        new InlineSupport.InlinableField[]{state_1_.subUpdater(0, 7), sizeNode__field1_,
                        sizeNode__field2_, sizeNode__field3_, sizeNode__field4_}));
            }

            /**
             * The fast path needs bit 0 set and both cached children non-null; if any check fails,
             * control falls through to specialization.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Node node, PMatch self, Object group) {
                int state_0 = state_0_.get(node);
                if ((state_0 & 0b1) != 0) {
                    BytesNodes.BytesRangeFromObject bytesRangeFromObjectNode = bytesRangeFromObject_.get(node);
                    if (bytesRangeFromObjectNode != null) {
                        TruffleString.SubstringNode substringNode = substringNode_.get(node);
                        if (substringNode != null) {
                            PythonLanguage language = PythonLanguage.get(node);
                            // Under assertions, confirms node owns every inlined field, including
                            // those of the embedded children, before they are used.
                            assert InlineSupport.validate(node, state_0_, getGroupIndexNode__field1_,
                                    new InlineSupport.InlinableField[]{getGroupIndexNode__field2_,
                                    getGroupIndexNode__field3_, getGroupIndexNode__field4_, state_0_,
                                    readStartNode__field1_, state_0_, readEndNode__field1_, state_0_,
                                    castToTruffleString__field1_, castToTruffleString__field2_,
                                    castToTruffleString__field3_, castToTruffleString__field4_, state_1_,
                                    sizeNode__field1_, sizeNode__field2_, sizeNode__field3_, sizeNode__field4_});
                            return MatchNodes.GetSliceNode.getSlice(frameValue, node, self, group, language, getGroupIndexNode, readStartNode, readEndNode, bytesRangeFromObjectNode, castToTruffleString, sizeNode, substringNode);
                        }
                    }
                }
                // Invalidates compiled code before changing state, since the new state changes
                // which path compiled code must take.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, node, self, group);
            }

            /**
             * Creates both cached children, publishes them, then sets bit 0, so later calls take
             * the fast path in execute.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Node node, PMatch self, Object group) {
                int state_0 = state_0_.get(node);
                PythonLanguage language = null;
                language = PythonLanguage.get(node);
                // insert adopts the new child under node so it has a parent in the tree before it
                // is executed.
                BytesNodes.BytesRangeFromObject bytesRangeFromObjectNode = node.insert(BytesNodesFactory.BytesRangeFromObjectNodeGen.create());
                // A null child would look the same as an empty slot on the fast path, which tests
                // for null, so null is rejected here.
                Objects.requireNonNull(bytesRangeFromObjectNode,
                        "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                // Orders the stores so the fully built child is visible before its reference slot
                // is written and, later, before bit 0 is set.
                VarHandle.storeStoreFence();
                bytesRangeFromObject_.set(node, bytesRangeFromObjectNode);
                TruffleString.SubstringNode substringNode = node.insert(TruffleString.SubstringNode.create());
                Objects.requireNonNull(substringNode,
                        "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                substringNode_.set(node, substringNode);
                // Bit 0 is set only after both slots are written, so any caller that sees the bit
                // also finds both children.
                state_0 = state_0 | 0b1;
                state_0_.set(node, state_0);
                assert InlineSupport.validate(node, state_0_, getGroupIndexNode__field1_,
                        new InlineSupport.InlinableField[]{getGroupIndexNode__field2_, getGroupIndexNode__field3_,
                        getGroupIndexNode__field4_, state_0_, readStartNode__field1_, state_0_, readEndNode__field1_,
                        state_0_, castToTruffleString__field1_, castToTruffleString__field2_,
                        castToTruffleString__field3_, castToTruffleString__field4_, state_1_, sizeNode__field1_,
                        sizeNode__field2_, sizeNode__field3_, sizeNode__field4_});
                return MatchNodes.GetSliceNode.getSlice(frameValue, node, self, group, language, getGroupIndexNode, readStartNode, readEndNode, bytesRangeFromObjectNode, castToTruffleString, sizeNode, substringNode);
            }
        }

        /**
         * Uncached GetSliceNode that passes uncached instances of every child instead of inline
         * storage.
         */
        @GeneratedBy(MatchNodes.GetSliceNode.class)
        @DenyReplace
        private static final class Uncached extends MatchNodes.GetSliceNode implements UnadoptableNode {

            @Override
            public Object execute(VirtualFrame frameValue, Node node, PMatch self, Object group) {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Start and end reads share the same uncached boundaries node because an uncached
                // node keeps no per-instance profile.
                return MatchNodes.GetSliceNode.getSlice(frameValue, node, self, group, PythonLanguage.get(this), GetGroupIndexNodeGen.getUncached(), TRegexUtilFactory.InvokeGetGroupBoundariesMethodNodeGen.getUncached(), TRegexUtilFactory.InvokeGetGroupBoundariesMethodNodeGen.getUncached(), BytesNodesFactory.BytesRangeFromObjectNodeGen.getUncached(), CastToTruffleStringNode.getUncached(), PyObjectSizeNode.getUncached(), TruffleString.SubstringNode.getUncached());
            }
        }
    }

    /**
     * Factory for GetGroupIndexNode, which turns a group argument into an int index for a match.
     */
    @GeneratedBy(MatchNodes.GetGroupIndexNode.class)
    public static final class GetGroupIndexNodeGen {

        private static final Uncached UNCACHED = new Uncached();

        @NeverDefault
        public static MatchNodes.GetGroupIndexNode getUncached() {
            return UNCACHED;
        }

        /**
         * Requires one 17-bit state field and four Node reference slots, read back by the
         * constructor at indices 0 through 4.
         */
        @NeverDefault
        public static MatchNodes.GetGroupIndexNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 17, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Inlined GetGroupIndexNode; bit 0 records that the CastToJavaStringNode child exists.
         */
        @GeneratedBy(MatchNodes.GetGroupIndexNode.class)
        @DenyReplace
        private static final class Inlined extends MatchNodes.GetGroupIndexNode implements UnadoptableNode {

            /**
             * Bit layout: bit 0 own flag, bits 1-7 indexCheckNode, 8-12 numberAsSizeNode, 13-15
             * unicodeCheckNode, 16 raiseNode, which is 1+7+5+3+1 = 17 bits.
             */
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<Node> indexCheckNode__field1_;
            private final InlineSupport.ReferenceField<Node> numberAsSizeNode__field1_;
            private final InlineSupport.ReferenceField<Node> unicodeCheckNode__field1_;
            /**
             * Non-inlined child created on first execution; null until then.
             */
            private final InlineSupport.ReferenceField<CastToJavaStringNode> castToJavaStringNode_;
            private final PyIndexCheckNode indexCheckNode;
            private final PyNumberAsSizeNode numberAsSizeNode;
            private final PyUnicodeCheckNode unicodeCheckNode;
            /**
             * The raise node is inlined with a single state bit and no reference slot.
             */
            private final PRaiseNode raiseNode;

            private Inlined(InlineSupport.InlineTarget inlineTarget) {
                assert inlineTarget.getTargetClass().isAssignableFrom(MatchNodes.GetGroupIndexNode.class);
                state_0_ = inlineTarget.getState(0, 17);
                indexCheckNode__field1_ = inlineTarget.getReference(1, Node.class);
                numberAsSizeNode__field1_ = inlineTarget.getReference(2, Node.class);
                unicodeCheckNode__field1_ = inlineTarget.getReference(3, Node.class);
                castToJavaStringNode_ = inlineTarget.getReference(4, CastToJavaStringNode.class);
                this.indexCheckNode = PyIndexCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyIndexCheckNode.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(1, 7), indexCheckNode__field1_}));
                this.numberAsSizeNode = PyNumberAsSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(8, 5), numberAsSizeNode__field1_}));
                this.unicodeCheckNode = PyUnicodeCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyUnicodeCheckNode.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(13, 3), unicodeCheckNode__field1_}));
                // subUpdater(16, 1) gives the raise node the last bit of the 17-bit range and no
                // reference field.
                this.raiseNode = PRaiseNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(16, 1)}));
            }

            /**
             * Here the host node arrives as self and the match object as srcNode; the int result
             * is the resolved group index.
             */
            @Override
            public int execute(VirtualFrame frameValue, Node self, PMatch srcNode, Object groupIdx) {
                int state_0 = state_0_.get(self);
                // The fast path needs bit 0 set and a non-null cached cast node; otherwise the
                // cast node is created first.
                if ((state_0 & 0b1) != 0) {
                    CastToJavaStringNode castToJavaStringNode = castToJavaStringNode_.get(self);
                    if (castToJavaStringNode != null) {
                        // Under assertions, checks that self owns the state and reference fields
                        // of all inlined children.
                        assert InlineSupport.validate(self, state_0_, indexCheckNode__field1_,
                                new InlineSupport.InlinableField[]{state_0_, numberAsSizeNode__field1_, state_0_,
                                unicodeCheckNode__field1_, state_0_});
                        return MatchNodes.GetGroupIndexNode.getGroupIndex(frameValue, self, srcNode, groupIdx, indexCheckNode, numberAsSizeNode, unicodeCheckNode, castToJavaStringNode, raiseNode);
                    }
                }
                // Leaves compiled code before installing the cached child, because the state
                // change alters which path compiled code must take.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, self, srcNode, groupIdx);
            }

            /**
             * Creates the cast child, publishes it behind a store fence, then sets bit 0, the same
             * ordering GetSliceNode uses.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Node self, PMatch srcNode, Object groupIdx) {
                int state_0 = state_0_.get(self);
                CastToJavaStringNode castToJavaStringNode = self.insert(CastToJavaStringNodeGen.create());
                // A null child would be read as an empty slot by the fast path, so null is
                // refused.
                Objects.requireNonNull(castToJavaStringNode,
                        "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
                VarHandle.storeStoreFence();
                castToJavaStringNode_.set(self, castToJavaStringNode);
                // The flag is set only after the slot holds the child, so the fast path never sees
                // bit 0 with a null slot.
                state_0 = state_0 | 0b1;
                state_0_.set(self, state_0);
                assert InlineSupport.validate(self, state_0_, indexCheckNode__field1_,
                        new InlineSupport.InlinableField[]{state_0_, numberAsSizeNode__field1_, state_0_,
                        unicodeCheckNode__field1_, state_0_});
                return MatchNodes.GetGroupIndexNode.getGroupIndex(frameValue, self, srcNode, groupIdx, indexCheckNode, numberAsSizeNode, unicodeCheckNode, castToJavaStringNode, raiseNode);
            }
        }

        /**
         * Uncached GetGroupIndexNode that supplies uncached checks, conversions and raise node in
         * place of inline storage.
         */
        @GeneratedBy(MatchNodes.GetGroupIndexNode.class)
        @DenyReplace
        private static final class Uncached extends MatchNodes.GetGroupIndexNode implements UnadoptableNode {

            @Override
            public int execute(VirtualFrame frameValue, Node self, PMatch srcNode, Object groupIdx) {
                // Runs in the interpreter only, like the other uncached variants.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return MatchNodes.GetGroupIndexNode.getGroupIndex(frameValue, self, srcNode, groupIdx, PyIndexCheckNode.getUncached(), PyNumberAsSizeNode.getUncached(), PyUnicodeCheckNodeGen.getUncached(), CastToJavaStringNode.getUncached(), PRaiseNode.getUncached());
            }
        }
    }
}
