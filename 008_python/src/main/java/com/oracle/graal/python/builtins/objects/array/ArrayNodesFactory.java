/*
 * Builds inlined forms of the array helper nodes. Each nested factory's inline method receives an
 * InlineTarget that describes state bit fields and reference fields held by a host node. It wraps
 * them in an Inlined subclass whose execute passes the call to a static method on ArrayNodes,
 * together with helper nodes built over slices of those same fields. State and cached children
 * therefore live in the inlining target, not in the Inlined object, so every call must pass the
 * node that owns those fields. EnsureNativeStorageNode is the only one here that specializes
 * itself, setting a state bit after it installs its cached child.
 */
package com.oracle.graal.python.builtins.objects.array;

import com.oracle.graal.python.builtins.objects.common.BufferStorageNodes;
import com.oracle.graal.python.builtins.objects.common.BufferStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.runtime.sequence.storage.NativeByteSequenceStorage;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredFields;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;

import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holder for one factory per ArrayNodes helper. Every factory exposes only a static inline method,
 * so instances are only ever built around caller-owned fields.
 */
@GeneratedBy(ArrayNodes.class)
public final class ArrayNodesFactory {

    /**
     * Inlining factory for reading one element of a PArray through a
     * BufferStorageNodes.UnpackValueNode.
     */
    @GeneratedBy(ArrayNodes.GetValueNode.class)
    public static final class GetValueNodeGen {

        /**
         * The required fields are one 15-bit state field and three Node references, in that order.
         * The host must declare exactly this layout, because the constructor reads them by index 0
         * to 3.
         */
        @NeverDefault
        public static ArrayNodes.GetValueNode inline(@RequiredFields({@RequiredField(bits = 15,value = StateField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class)}) InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * Stateless wrapper: it holds only field accessors and the nested unpack node, so one
         * instance can serve many inlining targets as long as each call passes its own target.
         */
        @GeneratedBy(ArrayNodes.GetValueNode.class)
        @DenyReplace
        private static final class Inlined extends ArrayNodes.GetValueNode {

            /**
             * Accessor for the 15 state bits in the host; all of them are handed to the unpack
             * node.
             */
            private final StateField state_0_;
            private final ReferenceField<Node> unpackValueNode__field1_;
            private final ReferenceField<Node> unpackValueNode__field2_;
            private final ReferenceField<Node> unpackValueNode__field3_;
            /**
             * Nested unpack node built over the same state and reference fields, so its cache is
             * stored in the host node too.
             */
            private final BufferStorageNodes.UnpackValueNode unpackValueNode_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(ArrayNodes.GetValueNode.class);
                // Index 0 with width 15 must match the first RequiredField declared on inline.
                this.state_0_ = target.getState(0, 15);
                this.unpackValueNode__field1_ = target.getReference(1, Node.class);
                this.unpackValueNode__field2_ = target.getReference(2, Node.class);
                this.unpackValueNode__field3_ = target.getReference(3, Node.class);
                // subUpdater(0, 15) gives the unpack node the whole 15-bit range, so GetValueNode
                // adds no state bits of its own.
                this.unpackValueNode_ = BufferStorageNodesFactory.UnpackValueNodeGen.inline(InlineTarget.create(BufferStorageNodes.UnpackValueNode.class, state_0_.subUpdater(0, 15), unpackValueNode__field1_, unpackValueNode__field2_, unpackValueNode__field3_));
            }

            @Override
            public Object execute(Node inliningTarget, PArray array, int index) {
                // Checks, under assertions only, that inliningTarget really carries the state and
                // reference fields this wrapper was built for. A call with the wrong node would
                // otherwise read another node's cache bits.
                assert InlineSupport.validate(inliningTarget, this.state_0_,this.unpackValueNode__field1_,this.unpackValueNode__field2_,this.unpackValueNode__field3_);
                // The element lookup itself, including any index handling, is done by
                // GetValueNode.get. This method only supplies the inlined unpack node.
                return ArrayNodes.GetValueNode.get(inliningTarget, array, index, this.unpackValueNode_);
            }

            /**
             * Returning false keeps this wrapper from being adopted as a child. Its parent stays
             * unset and its fields are reached only through inliningTarget.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Inlining factory for storing one value into a PArray at an index, converting it with a
     * BufferStorageNodes.PackValueNode.
     */
    @GeneratedBy(ArrayNodes.PutValueNode.class)
    public static final class PutValueNodeGen {

        /**
         * The layout is a 28-bit state field, a 17-bit state field and sixteen Node references,
         * which gives 45 state bits and references at indices 2 through 17. All of them belong to
         * the nested pack node.
         */
        @NeverDefault
        public static ArrayNodes.PutValueNode inline(@RequiredFields({@RequiredField(bits = 28,value = StateField.class),@RequiredField(bits = 17,value = StateField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class)}) InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(ArrayNodes.PutValueNode.class)
        @DenyReplace
        private static final class Inlined extends ArrayNodes.PutValueNode {

            /**
             * The pack node needs more than fits in one 32-bit state int, so its state is split
             * across two fields: 28 bits here and 17 in state_1_.
             */
            private final StateField state_0_;
            private final StateField state_1_;
            private final ReferenceField<Node> packValueNode__field2_;
            private final ReferenceField<Node> packValueNode__field3_;
            private final ReferenceField<Node> packValueNode__field4_;
            private final ReferenceField<Node> packValueNode__field5_;
            private final ReferenceField<Node> packValueNode__field6_;
            private final ReferenceField<Node> packValueNode__field7_;
            private final ReferenceField<Node> packValueNode__field8_;
            private final ReferenceField<Node> packValueNode__field9_;
            private final ReferenceField<Node> packValueNode__field10_;
            private final ReferenceField<Node> packValueNode__field11_;
            private final ReferenceField<Node> packValueNode__field12_;
            private final ReferenceField<Node> packValueNode__field13_;
            private final ReferenceField<Node> packValueNode__field14_;
            private final ReferenceField<Node> packValueNode__field15_;
            private final ReferenceField<Node> packValueNode__field16_;
            private final ReferenceField<Node> packValueNode__field17_;
            /**
             * Pack node whose whole cache lives in the host's two state fields and sixteen
             * references.
             */
            private final BufferStorageNodes.PackValueNode packValueNode_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(ArrayNodes.PutValueNode.class);
                // Indices 0 and 1 are the two state fields, so the first reference is read at
                // index 2. That is why the reference field names start at field2.
                this.state_0_ = target.getState(0, 28);
                this.state_1_ = target.getState(1, 17);
                this.packValueNode__field2_ = target.getReference(2, Node.class);
                this.packValueNode__field3_ = target.getReference(3, Node.class);
                this.packValueNode__field4_ = target.getReference(4, Node.class);
                this.packValueNode__field5_ = target.getReference(5, Node.class);
                this.packValueNode__field6_ = target.getReference(6, Node.class);
                this.packValueNode__field7_ = target.getReference(7, Node.class);
                this.packValueNode__field8_ = target.getReference(8, Node.class);
                this.packValueNode__field9_ = target.getReference(9, Node.class);
                this.packValueNode__field10_ = target.getReference(10, Node.class);
                this.packValueNode__field11_ = target.getReference(11, Node.class);
                this.packValueNode__field12_ = target.getReference(12, Node.class);
                this.packValueNode__field13_ = target.getReference(13, Node.class);
                this.packValueNode__field14_ = target.getReference(14, Node.class);
                this.packValueNode__field15_ = target.getReference(15, Node.class);
                this.packValueNode__field16_ = target.getReference(16, Node.class);
                this.packValueNode__field17_ = target.getReference(17, Node.class);
                // Each state field is passed in full through subUpdater(0, width), and the
                // references are passed in declaration order. The order must match
                // PackValueNodeGen's own required-field list, or the pack node would read the
                // wrong slots.
                this.packValueNode_ = BufferStorageNodesFactory.PackValueNodeGen.inline(InlineTarget.create(BufferStorageNodes.PackValueNode.class, state_0_.subUpdater(0, 28), state_1_.subUpdater(0, 17), packValueNode__field2_, packValueNode__field3_, packValueNode__field4_, packValueNode__field5_, packValueNode__field6_, packValueNode__field7_, packValueNode__field8_, packValueNode__field9_, packValueNode__field10_, packValueNode__field11_, packValueNode__field12_, packValueNode__field13_, packValueNode__field14_, packValueNode__field15_, packValueNode__field16_, packValueNode__field17_));
            }

            @Override
            public void execute(VirtualFrame frame, Node inliningTarget, PArray array, int index, Object value) {
                // Validates all eighteen fields (two state fields and sixteen references) against
                // inliningTarget before the store.
                assert InlineSupport.validate(inliningTarget, this.state_0_,this.state_1_,this.packValueNode__field2_,this.packValueNode__field3_,this.packValueNode__field4_,this.packValueNode__field5_,this.packValueNode__field6_,this.packValueNode__field7_,this.packValueNode__field8_,this.packValueNode__field9_,this.packValueNode__field10_,this.packValueNode__field11_,this.packValueNode__field12_,this.packValueNode__field13_,this.packValueNode__field14_,this.packValueNode__field15_,this.packValueNode__field16_,this.packValueNode__field17_);
                // The frame is passed through because packing may need to call back into the
                // language, for example to convert the value. The actual write is done by
                // PutValueNode.put.
                ArrayNodes.PutValueNode.put(frame, inliningTarget, array, index, value, this.packValueNode_);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Inlining factory that checks whether a value can be stored in a given PArray, using the same
     * kind of pack node as PutValueNode but without an index.
     */
    @GeneratedBy(ArrayNodes.CheckValueNode.class)
    public static final class CheckValueNodeGen {

        /**
         * The field layout is identical to PutValueNodeGen's: 28 and 17 state bits followed by
         * sixteen Node references. A host that inlines both nodes still needs separate field sets
         * for each.
         */
        @NeverDefault
        public static ArrayNodes.CheckValueNode inline(@RequiredFields({@RequiredField(bits = 28,value = StateField.class),@RequiredField(bits = 17,value = StateField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class)}) InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(ArrayNodes.CheckValueNode.class)
        @DenyReplace
        private static final class Inlined extends ArrayNodes.CheckValueNode {

            private final StateField state_0_;
            private final StateField state_1_;
            private final ReferenceField<Node> packValueNode__field2_;
            private final ReferenceField<Node> packValueNode__field3_;
            private final ReferenceField<Node> packValueNode__field4_;
            private final ReferenceField<Node> packValueNode__field5_;
            private final ReferenceField<Node> packValueNode__field6_;
            private final ReferenceField<Node> packValueNode__field7_;
            private final ReferenceField<Node> packValueNode__field8_;
            private final ReferenceField<Node> packValueNode__field9_;
            private final ReferenceField<Node> packValueNode__field10_;
            private final ReferenceField<Node> packValueNode__field11_;
            private final ReferenceField<Node> packValueNode__field12_;
            private final ReferenceField<Node> packValueNode__field13_;
            private final ReferenceField<Node> packValueNode__field14_;
            private final ReferenceField<Node> packValueNode__field15_;
            private final ReferenceField<Node> packValueNode__field16_;
            private final ReferenceField<Node> packValueNode__field17_;
            /**
             * Separate pack node instance whose cache is independent of any PutValueNode, since it
             * is bound to this wrapper's own fields.
             */
            private final BufferStorageNodes.PackValueNode packValueNode_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(ArrayNodes.CheckValueNode.class);
                this.state_0_ = target.getState(0, 28);
                this.state_1_ = target.getState(1, 17);
                this.packValueNode__field2_ = target.getReference(2, Node.class);
                this.packValueNode__field3_ = target.getReference(3, Node.class);
                this.packValueNode__field4_ = target.getReference(4, Node.class);
                this.packValueNode__field5_ = target.getReference(5, Node.class);
                this.packValueNode__field6_ = target.getReference(6, Node.class);
                this.packValueNode__field7_ = target.getReference(7, Node.class);
                this.packValueNode__field8_ = target.getReference(8, Node.class);
                this.packValueNode__field9_ = target.getReference(9, Node.class);
                this.packValueNode__field10_ = target.getReference(10, Node.class);
                this.packValueNode__field11_ = target.getReference(11, Node.class);
                this.packValueNode__field12_ = target.getReference(12, Node.class);
                this.packValueNode__field13_ = target.getReference(13, Node.class);
                this.packValueNode__field14_ = target.getReference(14, Node.class);
                this.packValueNode__field15_ = target.getReference(15, Node.class);
                this.packValueNode__field16_ = target.getReference(16, Node.class);
                this.packValueNode__field17_ = target.getReference(17, Node.class);
                // The same slice mapping as in PutValueNode: both state fields are passed in full
                // and references 2 to 17 are passed in order.
                this.packValueNode_ = BufferStorageNodesFactory.PackValueNodeGen.inline(InlineTarget.create(BufferStorageNodes.PackValueNode.class, state_0_.subUpdater(0, 28), state_1_.subUpdater(0, 17), packValueNode__field2_, packValueNode__field3_, packValueNode__field4_, packValueNode__field5_, packValueNode__field6_, packValueNode__field7_, packValueNode__field8_, packValueNode__field9_, packValueNode__field10_, packValueNode__field11_, packValueNode__field12_, packValueNode__field13_, packValueNode__field14_, packValueNode__field15_, packValueNode__field16_, packValueNode__field17_));
            }

            @Override
            public void execute(VirtualFrame frame, Node inliningTarget, PArray array, Object value) {
                assert InlineSupport.validate(inliningTarget, this.state_0_,this.state_1_,this.packValueNode__field2_,this.packValueNode__field3_,this.packValueNode__field4_,this.packValueNode__field5_,this.packValueNode__field6_,this.packValueNode__field7_,this.packValueNode__field8_,this.packValueNode__field9_,this.packValueNode__field10_,this.packValueNode__field11_,this.packValueNode__field12_,this.packValueNode__field13_,this.packValueNode__field14_,this.packValueNode__field15_,this.packValueNode__field16_,this.packValueNode__field17_);
                // Only the value and array are passed. What counts as a valid value, and what is
                // raised otherwise, is decided by CheckValueNode.check with the pack node.
                ArrayNodes.CheckValueNode.check(frame, inliningTarget, array, value, this.packValueNode_);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Inlining factory that makes sure a PArray's storage can hold a given capacity.
     */
    @GeneratedBy(ArrayNodes.EnsureCapacityNode.class)
    public static final class EnsureCapacityNodeGen {

        /**
         * Needs 5 state bits and three Node references. This is also the exact slice ShiftNode
         * hands over when it inlines this node.
         */
        @NeverDefault
        public static ArrayNodes.EnsureCapacityNode inline(@RequiredFields({@RequiredField(bits = 5,value = StateField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class)}) InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(ArrayNodes.EnsureCapacityNode.class)
        @DenyReplace
        private static final class Inlined extends ArrayNodes.EnsureCapacityNode {

            private final StateField state_0_;
            private final ReferenceField<Node> ensureCapacityNode__field1_;
            private final ReferenceField<Node> ensureCapacityNode__field2_;
            private final ReferenceField<Node> ensureCapacityNode__field3_;
            private final SequenceStorageNodes.EnsureCapacityNode ensureCapacityNode_;
            /**
             * Branch profile stored in the host's state bits. It is passed to ensure, which can
             * record whether its update branch has ever been taken.
             */
            private final InlinedBranchProfile updateProfile_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(ArrayNodes.EnsureCapacityNode.class);
                // The 5 bits are split between two users: bits 0 to 3 go to the sequence-storage
                // capacity node and bit 4 goes to the profile.
                this.state_0_ = target.getState(0, 5);
                this.ensureCapacityNode__field1_ = target.getReference(1, Node.class);
                this.ensureCapacityNode__field2_ = target.getReference(2, Node.class);
                this.ensureCapacityNode__field3_ = target.getReference(3, Node.class);
                // subUpdater(0, 4) gives the nested SequenceStorageNodes.EnsureCapacityNode the
                // low four bits of this node's slice.
                this.ensureCapacityNode_ = SequenceStorageNodesFactory.EnsureCapacityNodeGen.inline(InlineTarget.create(SequenceStorageNodes.EnsureCapacityNode.class, state_0_.subUpdater(0, 4), ensureCapacityNode__field1_, ensureCapacityNode__field2_, ensureCapacityNode__field3_));
                // subUpdater(4, 1) is the single bit after the capacity node's four. For example,
                // if the host gives bits 0 to 4 of its state, the profile bit is host bit 4.
                this.updateProfile_ = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(4, 1)));
            }

            @Override
            public void execute(Node inliningTarget, PArray array, int capacity) {
                // state_0_ is listed twice because it is validated once for each user: first for
                // the capacity node's fields, then for the profile.
                assert InlineSupport.validate(inliningTarget, this.state_0_,this.ensureCapacityNode__field1_,this.ensureCapacityNode__field2_,this.ensureCapacityNode__field3_,this.state_0_);
                // ensure receives both helpers and decides on its own when storage needs to grow
                // and when to hit the profile.
                ArrayNodes.EnsureCapacityNode.ensure(inliningTarget, array, capacity, this.ensureCapacityNode_, this.updateProfile_);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Inlining factory for setting the logical length of a PArray through a
     * SequenceStorageNodes.SetLenNode.
     */
    @GeneratedBy(ArrayNodes.SetLengthNode.class)
    public static final class SetLengthNodeGen {

        /**
         * Needs 2 state bits and one reference typed Object rather than Node, because that is what
         * SetLenNode's inlined cache requires.
         */
        @NeverDefault
        public static ArrayNodes.SetLengthNode inline(@RequiredFields({@RequiredField(bits = 2,value = StateField.class),@RequiredField(type = Object.class,value = ReferenceField.class)}) InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(ArrayNodes.SetLengthNode.class)
        @DenyReplace
        private static final class Inlined extends ArrayNodes.SetLengthNode {

            private final StateField state_0_;
            /**
             * Object-typed reference slot owned by the nested set-length node.
             */
            private final ReferenceField<Object> setLenNode__field1_;
            private final SequenceStorageNodes.SetLenNode setLenNode_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(ArrayNodes.SetLengthNode.class);
                this.state_0_ = target.getState(0, 2);
                this.setLenNode__field1_ = target.getReference(1, Object.class);
                // The whole 2-bit slice goes to SetLenNode, so this wrapper adds no state of its
                // own.
                this.setLenNode_ = SequenceStorageNodesFactory.SetLenNodeGen.inline(InlineTarget.create(SequenceStorageNodes.SetLenNode.class, state_0_.subUpdater(0, 2), setLenNode__field1_));
            }

            @Override
            public void execute(Node inliningTarget, PArray array, int length) {
                assert InlineSupport.validate(inliningTarget, this.state_0_,this.setLenNode__field1_);
                // SetLengthNode.set does the update. Any bounds rule for length is enforced there
                // or in SetLenNode, not here.
                ArrayNodes.SetLengthNode.set(inliningTarget, array, length, this.setLenNode_);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Inlining factory that removes the elements between start and stop from a PArray using a
     * SequenceStorageNodes.DeleteSliceNode.
     */
    @GeneratedBy(ArrayNodes.DeleteArraySliceNode.class)
    public static final class DeleteArraySliceNodeGen {

        /**
         * Needs 9 state bits, two Object references and two Node references, in that order,
         * matching the slot types DeleteSliceNode asks for.
         */
        @NeverDefault
        public static ArrayNodes.DeleteArraySliceNode inline(@RequiredFields({@RequiredField(bits = 9,value = StateField.class),@RequiredField(type = Object.class,value = ReferenceField.class),@RequiredField(type = Object.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class)}) InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(ArrayNodes.DeleteArraySliceNode.class)
        @DenyReplace
        private static final class Inlined extends ArrayNodes.DeleteArraySliceNode {

            private final StateField state_0_;
            private final ReferenceField<Object> deleteSliceNode__field1_;
            private final ReferenceField<Object> deleteSliceNode__field2_;
            private final ReferenceField<Node> deleteSliceNode__field3_;
            private final ReferenceField<Node> deleteSliceNode__field4_;
            /**
             * Delete-slice node whose cache is kept entirely in the host's 9 state bits and four
             * references.
             */
            private final SequenceStorageNodes.DeleteSliceNode deleteSliceNode_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(ArrayNodes.DeleteArraySliceNode.class);
                this.state_0_ = target.getState(0, 9);
                this.deleteSliceNode__field1_ = target.getReference(1, Object.class);
                this.deleteSliceNode__field2_ = target.getReference(2, Object.class);
                this.deleteSliceNode__field3_ = target.getReference(3, Node.class);
                this.deleteSliceNode__field4_ = target.getReference(4, Node.class);
                // Reference order is Object, Object, Node, Node. Swapping these would give the
                // nested node slots of the wrong type.
                this.deleteSliceNode_ = SequenceStorageNodesFactory.DeleteSliceNodeGen.inline(InlineTarget.create(SequenceStorageNodes.DeleteSliceNode.class, state_0_.subUpdater(0, 9), deleteSliceNode__field1_, deleteSliceNode__field2_, deleteSliceNode__field3_, deleteSliceNode__field4_));
            }

            @Override
            public void execute(Node inliningTarget, PArray array, int start, int stop) {
                assert InlineSupport.validate(inliningTarget, this.state_0_,this.deleteSliceNode__field1_,this.deleteSliceNode__field2_,this.deleteSliceNode__field3_,this.deleteSliceNode__field4_);
                // start and stop are passed unchanged, so their meaning (for example whether stop
                // is exclusive) is defined by DeleteArraySliceNode.del.
                ArrayNodes.DeleteArraySliceNode.del(inliningTarget, array, start, stop, this.deleteSliceNode_);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Inlining factory that moves the elements of a PArray by count positions starting at index.
     * It combines a capacity check, a length update and a memory move, all inlined into one set of
     * host fields.
     */
    @GeneratedBy(ArrayNodes.ShiftNode.class)
    public static final class ShiftNodeGen {

        /**
         * Needs 10 state bits and six references: three Node references for the capacity node, one
         * Object for set-length, then one Object and one Node for the memory move.
         */
        @NeverDefault
        public static ArrayNodes.ShiftNode inline(@RequiredFields({@RequiredField(bits = 10,value = StateField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class),@RequiredField(type = Object.class,value = ReferenceField.class),@RequiredField(type = Object.class,value = ReferenceField.class),@RequiredField(type = Node.class,value = ReferenceField.class)}) InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(ArrayNodes.ShiftNode.class)
        @DenyReplace
        private static final class Inlined extends ArrayNodes.ShiftNode {

            private final StateField state_0_;
            private final ReferenceField<Node> ensureCapacityNode__field1_;
            private final ReferenceField<Node> ensureCapacityNode__field2_;
            private final ReferenceField<Node> ensureCapacityNode__field3_;
            private final ReferenceField<Object> setLengthNode__field1_;
            private final ReferenceField<Object> memMoveNode__field1_;
            private final ReferenceField<Node> memMoveNode__field2_;
            /**
             * This and the next field are this file's own EnsureCapacityNode and SetLengthNode
             * inlined forms, nested one level deeper inside the host.
             */
            private final ArrayNodes.EnsureCapacityNode ensureCapacityNode_;
            private final ArrayNodes.SetLengthNode setLengthNode_;
            private final SequenceStorageNodes.MemMoveNode memMoveNode_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(ArrayNodes.ShiftNode.class);
                // The 10 bits are the sum of the three nested slices: 5 for capacity, 2 for length
                // and 3 for the move.
                this.state_0_ = target.getState(0, 10);
                this.ensureCapacityNode__field1_ = target.getReference(1, Node.class);
                this.ensureCapacityNode__field2_ = target.getReference(2, Node.class);
                this.ensureCapacityNode__field3_ = target.getReference(3, Node.class);
                this.setLengthNode__field1_ = target.getReference(4, Object.class);
                this.memMoveNode__field1_ = target.getReference(5, Object.class);
                this.memMoveNode__field2_ = target.getReference(6, Node.class);
                // Bits 0 to 4 go to the capacity node, which in turn gives bits 0 to 3 to its
                // storage node and bit 4 to its profile, so the profile ends up at bit 4 of this
                // slice.
                this.ensureCapacityNode_ = EnsureCapacityNodeGen.inline(InlineTarget.create(ArrayNodes.EnsureCapacityNode.class, state_0_.subUpdater(0, 5), ensureCapacityNode__field1_, ensureCapacityNode__field2_, ensureCapacityNode__field3_));
                // Bits 5 and 6 go to the set-length node. Its single Object reference is host
                // reference index 4.
                this.setLengthNode_ = SetLengthNodeGen.inline(InlineTarget.create(ArrayNodes.SetLengthNode.class, state_0_.subUpdater(5, 2), setLengthNode__field1_));
                // Bits 7 to 9 go to the memory move. Its references are host indices 5 and 6. The
                // three slices must not overlap, or one node would overwrite another's cache bits.
                this.memMoveNode_ = SequenceStorageNodesFactory.MemMoveNodeGen.inline(InlineTarget.create(SequenceStorageNodes.MemMoveNode.class, state_0_.subUpdater(7, 3), memMoveNode__field1_, memMoveNode__field2_));
            }

            @Override
            public void execute(Node inliningTarget, PArray array, int index, int count) {
                // state_0_ appears three times because each nested node's fields are validated as
                // a group, and all three groups share this one state field.
                assert InlineSupport.validate(inliningTarget, this.state_0_,this.ensureCapacityNode__field1_,this.ensureCapacityNode__field2_,this.ensureCapacityNode__field3_,this.state_0_,this.setLengthNode__field1_,this.state_0_,this.memMoveNode__field1_,this.memMoveNode__field2_);
                // The order in which capacity is ensured, length is set and memory is moved is
                // chosen inside ShiftNode.shift. This wrapper only supplies the three inlined
                // helpers.
                ArrayNodes.ShiftNode.shift(inliningTarget, array, index, count, this.ensureCapacityNode_, this.setLengthNode_, this.memMoveNode_);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Inlining factory that returns a PArray's storage as native byte storage. It lazily creates
     * and caches a StorageToNativeNode in the host.
     */
    @GeneratedBy(ArrayNodes.EnsureNativeStorageNode.class)
    public static final class EnsureNativeStorageNodeGen {

        /**
         * Needs only one state bit, used as the activation flag, and one Node reference that holds
         * the cached conversion node.
         */
        @NeverDefault
        public static ArrayNodes.EnsureNativeStorageNode inline(@RequiredFields({@RequiredField(bits = 1,value = StateField.class),@RequiredField(type = Node.class,value = ReferenceField.class)}) InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(ArrayNodes.EnsureNativeStorageNode.class)
        @DenyReplace
        private static final class Inlined extends ArrayNodes.EnsureNativeStorageNode {

            private final StateField state_0_;
            /**
             * Holds the cached conversion node directly, with no further inlining. It is null
             * until the first call installs it.
             */
            private final ReferenceField<SequenceStorageNodes.StorageToNativeNode> storageToNativeNode_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(ArrayNodes.EnsureNativeStorageNode.class);
                this.state_0_ = target.getState(0, 1);
                this.storageToNativeNode_ = target.getReference(1, SequenceStorageNodes.StorageToNativeNode.class);
            }


            /**
             * Fast path: it is used only when the activation bit is set and the cached node is
             * present. Otherwise it falls back to specializing.
             */
            @Override
            public NativeByteSequenceStorage execute(Node inliningTarget, PArray array) {
                int state_0 = this.state_0_.get(inliningTarget);
                // Bit 0 set means the toNative specialization is active. The cached node is still
                // checked for null, because the bit and the reference are separate fields.
                if ((state_0 & 0b1) != 0 /* is-active toNative(PArray, StorageToNativeNode) */) {
                    SequenceStorageNodes.StorageToNativeNode storageToNativeNode__ = (this.storageToNativeNode_.get(inliningTarget));
                    // A null here with the bit set sends the call down the slow path instead of
                    // passing null into toNative.
                    if (storageToNativeNode__ != null) {
                        return ArrayNodes.EnsureNativeStorageNode.toNative(array, storageToNativeNode__);
                    }
                }
                // Reaching this point means the specialization is not yet set up. Any compiled
                // code is invalidated so that it can be recompiled after the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, array);
            }

            /**
             * Slow path: it creates the conversion node, publishes it, marks the specialization
             * active, and then does the conversion. It runs in the interpreter after the fast path
             * invalidates compiled code.
             */
            private NativeByteSequenceStorage executeAndSpecialize(Node inliningTarget, PArray array) {
                int state_0 = this.state_0_.get(inliningTarget);
                // insert adopts the new node under inliningTarget, so it gets a proper parent even
                // though this wrapper itself is never adopted.
                SequenceStorageNodes.StorageToNativeNode storageToNativeNode__ = (SequenceStorageNodes.StorageToNativeNode) inliningTarget.insert((SequenceStorageNodesFactory.StorageToNativeNodeGen.create()));
                // The cached child must never be null. If create ever returned null, a
                // NullPointerException with this message is thrown before anything is stored.
                Objects.requireNonNull(storageToNativeNode__, "Specialization 'toNative(PArray, StorageToNativeNode)' cache 'storageToNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The store-store fence makes the new node's initialized fields visible before the
                // reference to it is published. Another thread that reads the reference then never
                // sees a partly built node.
                VarHandle.storeStoreFence();
                this.storageToNativeNode_.set(inliningTarget, (storageToNativeNode__));
                // The reference is stored before the activation bit, so a reader that sees the bit
                // usually finds the node as well. The fast path's null check covers the remaining
                // cases.
                state_0 = state_0 | 0b1 /* add-active toNative(PArray, StorageToNativeNode) */;
                this.state_0_.set(inliningTarget, state_0);
                // The first call returns the same result as later fast-path calls, because both go
                // through toNative with the cached node.
                return ArrayNodes.EnsureNativeStorageNode.toNative(array, storageToNativeNode__);
            }

            /**
             * False here as well, so the inserted conversion node's parent is inliningTarget and
             * never this wrapper.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
}
