/*
 * Builds two inlinable nodes that move one Python value between an object and a raw buffer slot
 * described by a BufferFormat. The packing node writes a value at a byte offset, and the unpacking
 * node reads one back as an Object. Each node keeps its specialization flags, and the bit-packed
 * state of its helper nodes, in state fields owned by the host node passed in as nodeValue. It
 * also uses reference fields for a shared buffer library, a shared object factory and
 * per-specialization data nodes. execute tests the active flags in a fixed order and calls the
 * matching static routine on BufferStorageNodes; when none applies it leaves compiled code and
 * calls executeAndSpecialize, which picks a routine by format, fills missing caches, publishes
 * them behind a store-store fence, sets the flag and runs the routine.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.lib.PyFloatAsDoubleNode;
import com.oracle.graal.python.lib.PyFloatAsDoubleNodeGen;
import com.oracle.graal.python.lib.PyNumberAsSizeNode;
import com.oracle.graal.python.lib.PyNumberAsSizeNodeGen;
import com.oracle.graal.python.lib.PyNumberIndexNode;
import com.oracle.graal.python.lib.PyNumberIndexNodeGen;
import com.oracle.graal.python.lib.PyObjectIsTrueNode;
import com.oracle.graal.python.lib.PyObjectIsTrueNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaUnsignedLongNode;
import com.oracle.graal.python.nodes.util.CastToJavaUnsignedLongNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.graal.python.util.BufferFormat;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds the two node factories. Apart from the library factory below it has no state of its own,
 * and the node classes can only be built through the static inline methods of the nested classes,
 * since their constructors are private.
 */
@GeneratedBy(BufferStorageNodes.class)
@SuppressWarnings("unused")
public final class BufferStorageNodesFactory {

    /**
     * Resolved when the class loads. Every specialization that needs a buffer library asks this
     * factory for a dispatched instance with a dispatch limit of 3, so both node kinds obtain
     * their library the same way.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * Factory for the packing node. Its sixteen specialization flags sit in the low sixteen bits
     * of the first state field. The rest of that field, and all of the second one, hold the
     * inlined helpers' states, so widening any helper's bit range means moving every range after
     * it and the bit counts requested by inline.
     */
    @GeneratedBy(BufferStorageNodes.PackValueNode.class)
    public static final class PackValueNodeGen {

        /**
         * Updater for the state int inside PackUnsignedLongData. The UINT_64 helpers keep their
         * bits in the data node rather than in the host, so they use none of the host's 45 state
         * bits.
         */
        private static final InlineSupport.StateField PACK_UNSIGNED_LONG_STATE_0_UPDATER = InlineSupport.StateField.create(PackUnsignedLongData.lookup_(), "packUnsignedLong_state_0_");
        /**
         * Updater for the state int inside PackBooleanData; the truth-test helper needs 15 bits,
         * which are kept out of the host for the same reason.
         */
        private static final InlineSupport.StateField PACK_BOOLEAN_STATE_0_UPDATER = InlineSupport.StateField.create(PackBooleanData.lookup_(), "packBoolean_state_0_");
        /**
         * Updater for the state int inside PackDouble1Data, shared by the UNICODE path's cast
         * helper and its own raise helper.
         */
        private static final InlineSupport.StateField PACK_DOUBLE1_STATE_0_UPDATER = InlineSupport.StateField.create(PackDouble1Data.lookup_(), "packDouble1_state_0_");

        /**
         * Creates the packing node on top of fields the host declares. The layout must match
         * exactly: a 28-bit state field, a 17-bit state field, then sixteen Node reference fields,
         * in the order the constructor reads them by index. The node holds only field handles, so
         * the same node object serves every host instance, each passing itself as nodeValue.
         */
        @NeverDefault
        public static BufferStorageNodes.PackValueNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 28, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(bits = 17, value = InlineSupport.StateField.class),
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
            return new PackValueNodeGen.Inlined(target);
        }

        /**
         * Packing node whose fields are only accessors. Every read and write goes through the
         * nodeValue argument, so nothing in this object changes after construction, and all
         * mutable state belongs to the host instance.
         */
        @GeneratedBy(BufferStorageNodes.PackValueNode.class)
        @DenyReplace
        private static final class Inlined extends BufferStorageNodes.PackValueNode {

            /**
             * Bits 0-15 are one active flag per specialization, tested in execute. Bit 16 belongs
             * to the lazy raise helper, bits 17-21 to asSizeNode and bits 22-27 to indexNode,
             * which adds up to the 28 bits requested.
             */
            private final InlineSupport.StateField state_0_;
            /**
             * Bits 0-9 belong to castToLong and bits 10-16 to asDoubleNode, 17 bits in all.
             */
            private final InlineSupport.StateField state_1_;

            /**
             * The single buffer library shared by every specialization that touches data. It is
             * set by the first specialization that needs it and not replaced afterwards, which is
             * why the fast path only tests it for null.
             */
            private final InlineSupport.ReferenceField<PythonBufferAccessLibrary> bufferLib;
            /**
             * Reference slots lent to the inlined helpers below. Each helper receives its slots in
             * the constructor, and no other code here reads them directly.
             */
            private final InlineSupport.ReferenceField<Node> raiseNode_field1_;
            private final InlineSupport.ReferenceField<Node> asSizeNode_field1_;
            private final InlineSupport.ReferenceField<Node> asSizeNode_field2_;
            private final InlineSupport.ReferenceField<Node> indexNode_field1_;
            private final InlineSupport.ReferenceField<Node> indexNode_field2_;
            private final InlineSupport.ReferenceField<Node> indexNode_field3_;
            private final InlineSupport.ReferenceField<Node> indexNode_field4_;
            private final InlineSupport.ReferenceField<Node> indexNode_field5_;
            private final InlineSupport.ReferenceField<Node> castToLong_field1_;
            private final InlineSupport.ReferenceField<Node> castToLong_field2_;
            private final InlineSupport.ReferenceField<Node> asDoubleNode_field1_;
            private final InlineSupport.ReferenceField<Node> asDoubleNode_field2_;
            /**
             * Data nodes created the first time the UINT_64, BOOLEAN or UNICODE path specializes.
             * A null value means that path is not ready even if its flag is set, so execute tests
             * both.
             */
            private final InlineSupport.ReferenceField<PackUnsignedLongData> packUnsignedLong_cache;
            private final InlineSupport.ReferenceField<PackBooleanData> packBoolean_cache;
            private final InlineSupport.ReferenceField<PackDouble1Data> packDouble1_cache;
            /**
             * Helpers built over slices of the host's state and reference fields. raiseNode,
             * asSizeNode, indexNode, castToLong and asDoubleNode are shared by several
             * specializations, while the prefixed helpers belong to one specialization and keep
             * their state in its data node.
             */
            private final PRaiseNode.Lazy raiseNode;
            private final PyNumberAsSizeNode asSizeNode;
            private final PyNumberIndexNode indexNode;
            private final CastToJavaLongExactNode castToLong;
            private final PyFloatAsDoubleNode asDoubleNode;
            private final PyNumberIndexNode packUnsignedLong_indexNode_;
            private final CastToJavaUnsignedLongNode packUnsignedLong_castToUnsignedLong_;
            private final PyObjectIsTrueNode packBoolean_isTrue_;
            private final StringNodes.CastToTruffleStringCheckedNode packDouble1_cast_;
            private final PRaiseNode.Lazy packDouble1_raiseNode_;

            /**
             * Binds accessors by index: state 0 and 1, then references 2 to 17, matching the
             * RequiredFields list of inline. If the order differed, a helper would read another
             * helper's bits or child slots.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                super();
                // Rejects a target built for an unrelated host type; the check only runs with
                // assertions enabled.
                assert target.getTargetClass().isAssignableFrom(BufferStorageNodes.PackValueNode.class);
                this.state_0_ = target.getState(0, 28);
                this.state_1_ = target.getState(1, 17);
                // References 2-14 are helper slots and the shared library, while 15-17 hold data
                // nodes rather than helper children.
                this.bufferLib = target.getReference(2, PythonBufferAccessLibrary.class);
                this.raiseNode_field1_ = target.getReference(3, Node.class);
                this.asSizeNode_field1_ = target.getReference(4, Node.class);
                this.asSizeNode_field2_ = target.getReference(5, Node.class);
                this.indexNode_field1_ = target.getReference(6, Node.class);
                this.indexNode_field2_ = target.getReference(7, Node.class);
                this.indexNode_field3_ = target.getReference(8, Node.class);
                this.indexNode_field4_ = target.getReference(9, Node.class);
                this.indexNode_field5_ = target.getReference(10, Node.class);
                this.castToLong_field1_ = target.getReference(11, Node.class);
                this.castToLong_field2_ = target.getReference(12, Node.class);
                this.asDoubleNode_field1_ = target.getReference(13, Node.class);
                this.asDoubleNode_field2_ = target.getReference(14, Node.class);
                this.packUnsignedLong_cache = target.getReference(15, PackUnsignedLongData.class);
                this.packBoolean_cache = target.getReference(16, PackBooleanData.class);
                this.packDouble1_cache = target.getReference(17, PackDouble1Data.class);
                // The raise helper gets bit 16, the first bit above the specialization flags, so
                // flag bit 15 and the helper bits never overlap.
                this.raiseNode = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(16, 1), raiseNode_field1_}));
                // Five bits starting at 17. The byte, short and signed-int generic paths use this
                // converter.
                this.asSizeNode = PyNumberAsSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(17, 5), asSizeNode_field1_, asSizeNode_field2_}));
                // Six bits starting at 22, ending at bit 27, the last of the 28 requested.
                // packUnsignedIntGeneric and packSignedLong share it.
                this.indexNode = PyNumberIndexNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberIndexNode.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(22, 6), indexNode_field1_, indexNode_field2_, indexNode_field3_, indexNode_field4_, indexNode_field5_}));
                // Starts the second state field at bit 0 and takes ten bits. It is used by the
                // same two 32/64-bit paths as indexNode.
                this.castToLong = CastToJavaLongExactNodeGen.inline(InlineSupport.InlineTarget.create(CastToJavaLongExactNode.class,
                        new InlineSupport.InlinableField[]{state_1_.subUpdater(0, 10), castToLong_field1_, castToLong_field2_}));
                // Bits 10-16 of the second state field; packFloat and packDouble both convert
                // through it.
                this.asDoubleNode = PyFloatAsDoubleNodeGen.inline(InlineSupport.InlineTarget.create(PyFloatAsDoubleNode.class,
                        new InlineSupport.InlinableField[]{state_1_.subUpdater(10, 7), asDoubleNode_field1_, asDoubleNode_field2_}));
                // A separate index helper for UINT_64. Its state (bits 0-5) and its five child
                // slots are in PackUnsignedLongData, reached through the static updater and
                // reference fields created from that class's lookup, not through host fields.
                this.packUnsignedLong_indexNode_ = PyNumberIndexNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberIndexNode.class,
                        new InlineSupport.InlinableField[]{PackValueNodeGen.PACK_UNSIGNED_LONG_STATE_0_UPDATER.subUpdater(0, 6),
                                InlineSupport.ReferenceField.create(PackUnsignedLongData.lookup_(), "packUnsignedLong_indexNode__field1_", Node.class),
                                InlineSupport.ReferenceField.create(PackUnsignedLongData.lookup_(), "packUnsignedLong_indexNode__field2_", Node.class),
                                InlineSupport.ReferenceField.create(PackUnsignedLongData.lookup_(), "packUnsignedLong_indexNode__field3_", Node.class),
                                InlineSupport.ReferenceField.create(PackUnsignedLongData.lookup_(), "packUnsignedLong_indexNode__field4_", Node.class),
                                InlineSupport.ReferenceField.create(PackUnsignedLongData.lookup_(), "packUnsignedLong_indexNode__field5_", Node.class)}));
                // Bits 6-12 of the UINT_64 data node's state; with the six bits above, 13 bits of
                // that int are in use.
                this.packUnsignedLong_castToUnsignedLong_ = CastToJavaUnsignedLongNodeGen.inline(InlineSupport.InlineTarget.create(CastToJavaUnsignedLongNode.class,
                        new InlineSupport.InlinableField[]{PackValueNodeGen.PACK_UNSIGNED_LONG_STATE_0_UPDATER.subUpdater(6, 7),
                                InlineSupport.ReferenceField.create(PackUnsignedLongData.lookup_(), "packUnsignedLong_castToUnsignedLong__field1_", Node.class)}));
                // Truth test for BOOLEAN, with all 15 of its state bits and its three child slots
                // inside PackBooleanData.
                this.packBoolean_isTrue_ = PyObjectIsTrueNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectIsTrueNode.class,
                        new InlineSupport.InlinableField[]{PackValueNodeGen.PACK_BOOLEAN_STATE_0_UPDATER.subUpdater(0, 15),
                                InlineSupport.ReferenceField.create(PackBooleanData.lookup_(), "packBoolean_isTrue__field1_", Node.class),
                                InlineSupport.ReferenceField.create(PackBooleanData.lookup_(), "packBoolean_isTrue__field2_", Node.class),
                                InlineSupport.ReferenceField.create(PackBooleanData.lookup_(), "packBoolean_isTrue__field3_", Node.class)}));
                // String cast for the UNICODE path, using bits 0-10 of PackDouble1Data's state
                // plus three child slots there.
                this.packDouble1_cast_ = StringNodesFactory.CastToTruffleStringCheckedNodeGen.inline(InlineSupport.InlineTarget.create(StringNodes.CastToTruffleStringCheckedNode.class,
                        new InlineSupport.InlinableField[]{PackValueNodeGen.PACK_DOUBLE1_STATE_0_UPDATER.subUpdater(0, 11),
                                InlineSupport.ReferenceField.create(PackDouble1Data.lookup_(), "packDouble1_cast__field1_", Node.class),
                                InlineSupport.ReferenceField.create(PackDouble1Data.lookup_(), "packDouble1_cast__field2_", Node.class),
                                InlineSupport.ReferenceField.create(PackDouble1Data.lookup_(), "packDouble1_cast__field3_", Node.class)}));
                // A raise helper of the UNICODE path's own, at bit 11 of the data node state, kept
                // apart from the host-level raiseNode.
                this.packDouble1_raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                        new InlineSupport.InlinableField[]{PackValueNodeGen.PACK_DOUBLE1_STATE_0_UPDATER.subUpdater(11, 1),
                                InlineSupport.ReferenceField.create(PackDouble1Data.lookup_(), "packDouble1_raiseNode__field1_", Node.class)}));
            }

            /**
             * Fast path. It tries active specializations in the order byte, short, int, long,
             * float, double, boolean, char, unicode, and returns after the first whose guards
             * hold. The guards are the flag bit, the identity of the format constant, a non-null
             * shared library or data node, and, where a routine takes an int or PBytes, the
             * runtime type of ivalueValue. With only bit 0 set, for example, an INT_8 call fails
             * every test and falls through to specialization.
             */
            @Override
            public void execute(VirtualFrame frameValue, Node nodeValue, BufferFormat fmtValue, Object ivalueValue, Object dataValue, int offsetValue) {
                // Read once; a local copy is enough because this path never writes state.
                int state_0 = state_0_.get(nodeValue);
                // Bits 0-15 are the flags. If none is set, the host has not specialized yet and
                // the call goes straight to specialization.
                if ((state_0 & 0xffff) != 0 /* is-active any specialization */) {
                    // A boxed Integer with UINT_8 is passed unboxed, so the routine avoids a
                    // number conversion. A non-Integer value skips this test and may match the
                    // generic byte path instead.
                    if ((state_0 & 0b1) != 0 /* is-active packUnsignedByteInt */ && ivalueValue instanceof Integer) {
                        int ivalueValue_ = (int) ivalueValue;
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        // The null test covers a host whose flag is visible before its library is,
                        // so a null library never reaches a routine.
                        if (bufferLibValue != null && fmtValue == BufferFormat.UINT_8) {
                            BufferStorageNodes.PackValueNode.packUnsignedByteInt(nodeValue, fmtValue, ivalueValue_, dataValue, offsetValue, bufferLibValue, raiseNode);
                            return;
                        }
                    }
                    // One mask over bits 1-4 lets a node with none of the four 8/16-bit generic
                    // paths skip four tests at once. With state 0b100001 (UINT_8 Int and INT_32
                    // Int), for example, the mask gives 0 and the whole group is skipped.
                    if ((state_0 & 0b11110) != 0 /* is-active packUnsignedByteGeneric || packSignedByteGeneric || packSignedShortGeneric || packUnsignedShortGeneric */) {
                        // Accepts any object for UINT_8 and converts it with asSizeNode. It takes
                        // the place of the Integer variant, so once it is active every UINT_8
                        // value comes here.
                        if ((state_0 & 0b10) != 0 /* is-active packUnsignedByteGeneric */) {
                            PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                            if (bufferLibValue != null && fmtValue == BufferFormat.UINT_8) {
                                BufferStorageNodes.PackValueNode.packUnsignedByteGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asSizeNode, raiseNode);
                                return;
                            }
                        }
                        // INT_8 for any object, also converted through asSizeNode with raiseNode
                        // at hand.
                        if ((state_0 & 0b100) != 0 /* is-active packSignedByteGeneric */) {
                            PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                            if (bufferLibValue != null && fmtValue == BufferFormat.INT_8) {
                                BufferStorageNodes.PackValueNode.packSignedByteGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asSizeNode, raiseNode);
                                return;
                            }
                        }
                        // INT_16 for any object, through the same converter and raise helper.
                        if ((state_0 & 0b1000) != 0 /* is-active packSignedShortGeneric */) {
                            PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                            if (bufferLibValue != null && fmtValue == BufferFormat.INT_16) {
                                BufferStorageNodes.PackValueNode.packSignedShortGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asSizeNode, raiseNode);
                                return;
                            }
                        }
                        // UINT_16 for any object; the last of the four paths under the group mask.
                        if ((state_0 & 0b10000) != 0 /* is-active packUnsignedShortGeneric */) {
                            PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                            if (bufferLibValue != null && fmtValue == BufferFormat.UINT_16) {
                                BufferStorageNodes.PackValueNode.packUnsignedShortGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asSizeNode, raiseNode);
                                return;
                            }
                        }
                    }
                    // Int variant for INT_32. It takes no helper nodes at all, so an Integer is
                    // written with no conversion and no possible raise from this node.
                    if ((state_0 & 0b100000) != 0 /* is-active packSignedIntInt */ && ivalueValue instanceof Integer) {
                        int ivalueValue_ = (int) ivalueValue;
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.INT_32) {
                            BufferStorageNodes.PackValueNode.packSignedIntInt(fmtValue, ivalueValue_, dataValue, offsetValue, bufferLibValue);
                            return;
                        }
                    }
                    // Mask 0x1fc0 covers bits 6-12, the seven paths from packSignedIntGeneric to
                    // packBoolean.
                    if ((state_0 & 0x1fc0) != 0 /* is-active packSignedIntGeneric .. packBoolean */) {
                        // INT_32 for any object via asSizeNode; this path replaces the Int variant
                        // once installed.
                        if ((state_0 & 0b1000000) != 0 /* is-active packSignedIntGeneric */) {
                            PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                            if (bufferLibValue != null && fmtValue == BufferFormat.INT_32) {
                                BufferStorageNodes.PackValueNode.packSignedIntGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asSizeNode);
                                return;
                            }
                        }
                        // UINT_32 goes through index and exact-long conversion and receives the
                        // raise helper, unlike the signed 32-bit path.
                        if ((state_0 & 0b10000000) != 0 /* is-active packUnsignedIntGeneric */) {
                            PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                            if (bufferLibValue != null && fmtValue == BufferFormat.UINT_32) {
                                BufferStorageNodes.PackValueNode.packUnsignedIntGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, indexNode, castToLong, raiseNode);
                                return;
                            }
                        }
                        // INT_64 uses the same index and exact-long helpers as UINT_32 but is
                        // given no raise helper.
                        if ((state_0 & 0b100000000) != 0 /* is-active packSignedLong */) {
                            PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                            if (bufferLibValue != null && fmtValue == BufferFormat.INT_64) {
                                BufferStorageNodes.PackValueNode.packSignedLong(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, indexNode, castToLong);
                                return;
                            }
                        }
                        // Needs its data node as well, because its helpers live there. A set flag
                        // with a null cache falls through to specialization.
                        if ((state_0 & 0b1000000000) != 0 /* is-active packUnsignedLong */) {
                            PackUnsignedLongData packUnsignedLongDataValue = (PackUnsignedLongData) this.packUnsignedLong_cache.get(nodeValue);
                            if (packUnsignedLongDataValue != null) {
                                PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                                if (bufferLibValue != null && fmtValue == BufferFormat.UINT_64) {
                                    BufferStorageNodes.PackValueNode.packUnsignedLong(frameValue, packUnsignedLongDataValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, packUnsignedLong_indexNode_, packUnsignedLong_castToUnsignedLong_);
                                    return;
                                }
                            }
                        }
                        // FLOAT converts with asDoubleNode, the converter it shares with DOUBLE.
                        if ((state_0 & 0b10000000000) != 0 /* is-active packFloat */) {
                            PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                            if (bufferLibValue != null && fmtValue == BufferFormat.FLOAT) {
                                BufferStorageNodes.PackValueNode.packFloat(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asDoubleNode);
                                return;
                            }
                        }
                        // DOUBLE uses the same converter as FLOAT under a separate flag.
                        if ((state_0 & 0b100000000000) != 0 /* is-active packDouble */) {
                            PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                            if (bufferLibValue != null && fmtValue == BufferFormat.DOUBLE) {
                                BufferStorageNodes.PackValueNode.packDouble(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asDoubleNode);
                                return;
                            }
                        }
                        // BOOLEAN needs PackBooleanData, which holds the state of its truth
                        // helper.
                        if ((state_0 & 0b1000000000000) != 0 /* is-active packBoolean */) {
                            PackBooleanData packBooleanDataValue = (PackBooleanData) this.packBoolean_cache.get(nodeValue);
                            if (packBooleanDataValue != null) {
                                PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                                if (bufferLibValue != null && fmtValue == BufferFormat.BOOLEAN) {
                                    BufferStorageNodes.PackValueNode.packBoolean(frameValue, packBooleanDataValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, packBoolean_isTrue_);
                                    return;
                                }
                            }
                        }
                    }
                    // CHAR with a bytes object: this overload is given the shared buffer library
                    // along with the PBytes value.
                    if ((state_0 & 0b10000000000000) != 0 /* is-active packChar(PBytes) */ && ivalueValue instanceof PBytes) {
                        PBytes ivalueValue_ = (PBytes) ivalueValue;
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.CHAR) {
                            BufferStorageNodes.PackValueNode.packChar(nodeValue, fmtValue, ivalueValue_, dataValue, offsetValue, bufferLibValue, raiseNode);
                            return;
                        }
                    }
                    // Mask 0xc000 covers bits 14 and 15, the two paths left.
                    if ((state_0 & 0xc000) != 0 /* is-active packChar(Object) || packDouble(unicode) */) {
                        // CHAR with a value that is not PBytes needs no buffer library, only the
                        // raise helper. The PBytes test keeps this path disjoint from the bytes
                        // path above.
                        if ((state_0 & 0x4000) != 0 /* is-active packChar(Object) */ && fmtValue == BufferFormat.CHAR && !PGuards.isPBytes(ivalueValue)) {
                            BufferStorageNodes.PackValueNode.packChar(nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, raiseNode);
                            return;
                        }
                        // UNICODE calls the packDouble overload that takes the data node. Its two
                        // string child nodes are read from the data node's fields, not from this
                        // node.
                        if ((state_0 & 0x8000) != 0 /* is-active packDouble(unicode) */) {
                            PackDouble1Data packDoubleDataValue = (PackDouble1Data) this.packDouble1_cache.get(nodeValue);
                            if (packDoubleDataValue != null) {
                                PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                                if (bufferLibValue != null && fmtValue == BufferFormat.UNICODE) {
                                    BufferStorageNodes.PackValueNode.packDouble(packDoubleDataValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, packDouble1_cast_, packDoubleDataValue.codePointLengthNode_, packDoubleDataValue.codePointAtIndexNode_, packDouble1_raiseNode_);
                                    return;
                                }
                            }
                        }
                    }
                }
                // No guard matched. Compiled code for this node is discarded so the state about to
                // change can be folded in by a later compilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The value is written inside executeAndSpecialize, so nothing remains to do here
                // after the call.
                executeAndSpecialize(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue);
            }

            /**
             * Slow path. It tests formats in the same order as execute, installs the first
             * specialization that fits and runs it at once. It only adds flags, except where a
             * generic variant clears an Int variant's bit. Shared caches are filled once: an
             * existing bufferLib is reused. A format no branch accepts throws
             * UnsupportedSpecializationException naming the arguments.
             */
            private void executeAndSpecialize(VirtualFrame frameValue, Node nodeValue, BufferFormat fmtValue, Object ivalueValue, Object dataValue, int offsetValue) {
                // Re-read from the host, because another call may have changed the state since
                // execute read it.
                int state_0 = state_0_.get(nodeValue);
                // The UINT_8 Int variant is installed only while neither generic byte path is
                // active; mask 0b110 tests bits 1 and 2. Trace: after INT_8 is seen the state has
                // bit 2, so a later Integer UINT_8 skips this branch and gets the generic routine
                // (bit 1). The node therefore does not bounce between the two variants.
                if ((state_0 & 0b110) == 0 /* is-not packUnsignedByteGeneric && is-not packSignedByteGeneric */ && ivalueValue instanceof Integer) {
                    int ivalueValue_ = (int) ivalueValue;
                    if (fmtValue == BufferFormat.UINT_8) {
                        PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        PythonBufferAccessLibrary bufferLibValue;
                        if (bufferLibShared != null) {
                            bufferLibValue = bufferLibShared;
                        } else {
                            // The library is inserted under the host node so it becomes its child.
                            // A dispatch limit of 3 lets it keep specialized libraries for up to
                            // three receiver kinds.
                            bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                            if (bufferLibValue == null) {
                                // A null from the factory would be indistinguishable from the
                                // empty slot, so it is rejected rather than stored.
                                throw new IllegalStateException("Specialization 'packUnsignedByteInt(Node, BufferFormat, int, Object, int, PythonBufferAccessLibrary, Lazy)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // Another specialization may have filled the shared slot meanwhile. An
                        // existing value is kept, and the slot is written only when empty.
                        if (this.bufferLib.get(nodeValue) == null) {
                            // The fence comes before publication, so a thread that sees the
                            // non-null reference also sees the inserted node fully initialized.
                            VarHandle.storeStoreFence();
                            this.bufferLib.set(nodeValue, bufferLibValue);
                        }
                        // The flag is set only after the library is in place. execute relies on
                        // this order, though it also null-checks the library.
                        state_0 = state_0 | 0b1 /* add-active packUnsignedByteInt */;
                        state_0_.set(nodeValue, state_0);
                        BufferStorageNodes.PackValueNode.packUnsignedByteInt(nodeValue, fmtValue, ivalueValue_, dataValue, offsetValue, bufferLibValue, raiseNode);
                        return;
                    }
                }
                // Reached for UINT_8 when the value is not an Integer, or when a generic byte path
                // is already active. Trace: state 0b1 after packing the Integer 5; next a
                // non-Integer value misses bit 0's instanceof test and the Int branch above,
                // arrives here, and leaves the state at 0b10.
                if (fmtValue == BufferFormat.UINT_8) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packUnsignedByteGeneric(VirtualFrame, Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    // Clearing the Int variant sends later Integer UINT_8 values to the generic
                    // routine as well.
                    state_0 = state_0 & ~0b1 /* remove-active packUnsignedByteInt */;
                    state_0 = state_0 | 0b10 /* add-active packUnsignedByteGeneric */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packUnsignedByteGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asSizeNode, raiseNode);
                    return;
                }
                // INT_8 has no Int variant of its own, yet it also clears bit 0, the UINT_8 Int
                // variant. Any generic byte path therefore removes that variant.
                if (fmtValue == BufferFormat.INT_8) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packSignedByteGeneric(VirtualFrame, Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 & ~0b1 /* remove-active packUnsignedByteInt */;
                    state_0 = state_0 | 0b100 /* add-active packSignedByteGeneric */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packSignedByteGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asSizeNode, raiseNode);
                    return;
                }
                // INT_16 only adds its flag (bit 3); nothing is replaced.
                if (fmtValue == BufferFormat.INT_16) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packSignedShortGeneric(VirtualFrame, Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b1000 /* add-active packSignedShortGeneric */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packSignedShortGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asSizeNode, raiseNode);
                    return;
                }
                // UINT_16 has the same shape as INT_16, with bit 4.
                if (fmtValue == BufferFormat.UINT_16) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packUnsignedShortGeneric(VirtualFrame, Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, PyNumberAsSizeNode, Lazy)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b10000 /* add-active packUnsignedShortGeneric */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packUnsignedShortGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asSizeNode, raiseNode);
                    return;
                }
                // The INT_32 Int variant stays off once either 32-bit generic path (bits 6 and 7)
                // is active, mirroring the byte case. State 0b10000000, for example, blocks it
                // even though that flag belongs to UINT_32.
                if ((state_0 & 0b11000000) == 0 /* is-not packSignedIntGeneric && is-not packUnsignedIntGeneric */ && ivalueValue instanceof Integer) {
                    int ivalueValue_ = (int) ivalueValue;
                    if (fmtValue == BufferFormat.INT_32) {
                        PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        PythonBufferAccessLibrary bufferLibValue;
                        if (bufferLibShared != null) {
                            bufferLibValue = bufferLibShared;
                        } else {
                            bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                            if (bufferLibValue == null) {
                                throw new IllegalStateException("Specialization 'packSignedIntInt(BufferFormat, int, Object, int, PythonBufferAccessLibrary)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.bufferLib.get(nodeValue) == null) {
                            VarHandle.storeStoreFence();
                            this.bufferLib.set(nodeValue, bufferLibValue);
                        }
                        state_0 = state_0 | 0b100000 /* add-active packSignedIntInt */;
                        state_0_.set(nodeValue, state_0);
                        BufferStorageNodes.PackValueNode.packSignedIntInt(fmtValue, ivalueValue_, dataValue, offsetValue, bufferLibValue);
                        return;
                    }
                }
                // INT_32 for non-Integer values, or for any value once a 32-bit generic path
                // exists. It clears bit 5 so Integers stop using the Int variant.
                if (fmtValue == BufferFormat.INT_32) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packSignedIntGeneric(VirtualFrame, Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, PyNumberAsSizeNode)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 & ~0b100000 /* remove-active packSignedIntInt */;
                    state_0 = state_0 | 0b1000000 /* add-active packSignedIntGeneric */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packSignedIntGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asSizeNode);
                    return;
                }
                // UINT_32 also clears bit 5, the INT_32 Int variant, even though that variant
                // never handles UINT_32.
                if (fmtValue == BufferFormat.UINT_32) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packUnsignedIntGeneric(VirtualFrame, Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, PyNumberIndexNode, CastToJavaLongExactNode, Lazy)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 & ~0b100000 /* remove-active packSignedIntInt */;
                    state_0 = state_0 | 0b10000000 /* add-active packUnsignedIntGeneric */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packUnsignedIntGeneric(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, indexNode, castToLong, raiseNode);
                    return;
                }
                // INT_64 adds bit 8 without replacing anything.
                if (fmtValue == BufferFormat.INT_64) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packSignedLong(VirtualFrame, Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, PyNumberIndexNode, CastToJavaLongExactNode)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b100000000 /* add-active packSignedLong */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packSignedLong(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, indexNode, castToLong);
                    return;
                }
                // UINT_64 needs a data node for its own helpers, so this branch builds one before
                // looking at the shared library.
                if (fmtValue == BufferFormat.UINT_64) {
                    // Inserted under the host, so the data node and its children join the host's
                    // tree.
                    PackUnsignedLongData packUnsignedLongDataValue = nodeValue.insert(new PackUnsignedLongData());
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        // With no shared library yet, the library is created as a child of the
                        // data node, not of the host. It is still stored in the shared slot and
                        // reused by any later specialization.
                        bufferLibValue = packUnsignedLongDataValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packUnsignedLong(VirtualFrame, Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, PyNumberIndexNode, CastToJavaUnsignedLongNode)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // No fence on this store; the one below orders it, together with the data
                    // node's initialization, before the cache reference is published.
                    if (this.bufferLib.get(nodeValue) == null) {
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    VarHandle.storeStoreFence();
                    this.packUnsignedLong_cache.set(nodeValue, packUnsignedLongDataValue);
                    // The flag follows the cache store. execute also rejects a null cache, so a
                    // partly published state falls back to this method.
                    state_0 = state_0 | 0b1000000000 /* add-active packUnsignedLong */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packUnsignedLong(frameValue, packUnsignedLongDataValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, packUnsignedLong_indexNode_, packUnsignedLong_castToUnsignedLong_);
                    return;
                }
                // FLOAT adds bit 10 and is given asDoubleNode.
                if (fmtValue == BufferFormat.FLOAT) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packFloat(VirtualFrame, Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, PyFloatAsDoubleNode)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b10000000000 /* add-active packFloat */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packFloat(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asDoubleNode);
                    return;
                }
                // DOUBLE adds bit 11, sharing asDoubleNode with FLOAT.
                if (fmtValue == BufferFormat.DOUBLE) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packDouble(VirtualFrame, Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, PyFloatAsDoubleNode)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b100000000000 /* add-active packDouble */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packDouble(frameValue, nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, asDoubleNode);
                    return;
                }
                // BOOLEAN mirrors the UINT_64 setup: data node first, library second, one fence,
                // then the cache reference and flag bit 12.
                if (fmtValue == BufferFormat.BOOLEAN) {
                    PackBooleanData packBooleanDataValue = nodeValue.insert(new PackBooleanData());
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = packBooleanDataValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packBoolean(VirtualFrame, Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, PyObjectIsTrueNode)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    VarHandle.storeStoreFence();
                    this.packBoolean_cache.set(nodeValue, packBooleanDataValue);
                    state_0 = state_0 | 0b1000000000000 /* add-active packBoolean */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packBoolean(frameValue, packBooleanDataValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, packBoolean_isTrue_);
                    return;
                }
                // CHAR with bytes uses the shared library. The next branch catches every other
                // CHAR value, so a CHAR call finds a specialization either way.
                if (ivalueValue instanceof PBytes && fmtValue == BufferFormat.CHAR) {
                    PBytes ivalueValue_ = (PBytes) ivalueValue;
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packChar(Node, BufferFormat, PBytes, Object, int, PythonBufferAccessLibrary, Lazy)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b10000000000000 /* add-active packChar(PBytes) */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packChar(nodeValue, fmtValue, ivalueValue_, dataValue, offsetValue, bufferLibValue, raiseNode);
                    return;
                }
                // This path has no cache and so needs no fence: only flag bit 14 is written before
                // the routine runs.
                if (fmtValue == BufferFormat.CHAR && !PGuards.isPBytes(ivalueValue)) {
                    state_0 = state_0 | 0x4000 /* add-active packChar(Object) */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packChar(nodeValue, fmtValue, ivalueValue, dataValue, offsetValue, raiseNode);
                    return;
                }
                // UNICODE builds PackDouble1Data and fills its two string nodes before publishing.
                // requireNonNull rejects a null creation result with a message naming the cache.
                if (fmtValue == BufferFormat.UNICODE) {
                    PackDouble1Data packDoubleDataValue = nodeValue.insert(new PackDouble1Data());
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = packDoubleDataValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'packDouble(Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, CastToTruffleStringCheckedNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    // Child of the data node. execute later reads it back through the cache, so it
                    // must be assigned before the fence.
                    TruffleString.CodePointLengthNode codePointLengthNodeValue = packDoubleDataValue.insert(TruffleString.CodePointLengthNode.create());
                    Objects.requireNonNull(codePointLengthNodeValue, "Specialization 'packDouble(Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, CastToTruffleStringCheckedNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    packDoubleDataValue.codePointLengthNode_ = codePointLengthNodeValue;
                    TruffleString.CodePointAtIndexNode codePointAtIndexNodeValue = packDoubleDataValue.insert(TruffleString.CodePointAtIndexNode.create());
                    Objects.requireNonNull(codePointAtIndexNodeValue, "Specialization 'packDouble(Node, BufferFormat, Object, Object, int, PythonBufferAccessLibrary, CastToTruffleStringCheckedNode, CodePointLengthNode, CodePointAtIndexNode, Lazy)' cache 'codePointAtIndexNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    packDoubleDataValue.codePointAtIndexNode_ = codePointAtIndexNodeValue;
                    // Orders the two child assignments and the library store before the cache
                    // reference becomes visible; flag bit 15 follows.
                    VarHandle.storeStoreFence();
                    this.packDouble1_cache.set(nodeValue, packDoubleDataValue);
                    state_0 = state_0 | 0x8000 /* add-active packDouble(unicode) */;
                    state_0_.set(nodeValue, state_0);
                    BufferStorageNodes.PackValueNode.packDouble(packDoubleDataValue, fmtValue, ivalueValue, dataValue, offsetValue, bufferLibValue, packDouble1_cast_, codePointLengthNodeValue, codePointAtIndexNodeValue, packDouble1_raiseNode_);
                    return;
                }
                // Reached when fmtValue matches no branch, for example a null format, since every
                // test compares format identity. The array of nulls stands for the arguments'
                // child nodes, which this node does not have.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null, null}, new Object[]{nodeValue, fmtValue, ivalueValue, dataValue, offsetValue});
            }

            /**
             * False because this node has no place in the tree of its own. Its state lives in the
             * host, so it must not be adopted as a child.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Per-host holder for the UINT_64 path. Its state int and child slots are written through
         * updaters built from lookup_, and it reports no cost of its own.
         */
        @GeneratedBy(BufferStorageNodes.PackValueNode.class)
        @DenyReplace
        private static final class PackUnsignedLongData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0-5 belong to the index helper and 6-12 to the unsigned cast. The field is
             * compilation-final, so compiled code may treat its value as a constant.
             */
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int packUnsignedLong_state_0_;
            /**
             * First of five child slots of the UINT_64 index helper. They are read only through
             * the reference fields created in the Inlined constructor.
             */
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packUnsignedLong_indexNode__field1_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packUnsignedLong_indexNode__field2_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packUnsignedLong_indexNode__field3_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packUnsignedLong_indexNode__field4_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packUnsignedLong_indexNode__field5_;
            /**
             * Single child slot of the unsigned cast helper.
             */
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packUnsignedLong_castToUnsignedLong__field1_;

            PackUnsignedLongData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the updaters private access to these fields; both the static updater and the
             * reference fields in Inlined depend on it.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }

        /**
         * Holder for the BOOLEAN path's truth helper, built when BOOLEAN first specializes on a
         * host.
         */
        @GeneratedBy(BufferStorageNodes.PackValueNode.class)
        @DenyReplace
        private static final class PackBooleanData extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * All 15 bits belong to the truth helper.
             */
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int packBoolean_state_0_;
            /**
             * First of the truth helper's three child slots.
             */
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packBoolean_isTrue__field1_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packBoolean_isTrue__field2_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packBoolean_isTrue__field3_;

            PackBooleanData() {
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
         * Holder for the UNICODE path: the cast helper's state and slots, two string nodes
         * assigned directly, and the slot of this path's own raise helper.
         */
        @GeneratedBy(BufferStorageNodes.PackValueNode.class)
        @DenyReplace
        private static final class PackDouble1Data extends Node implements DSLSupport.SpecializationDataNode {

            /**
             * Bits 0-10 belong to the cast helper and bit 11 to the raise helper.
             */
            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int packDouble1_state_0_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packDouble1_cast__field1_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packDouble1_cast__field2_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packDouble1_cast__field3_;
            /**
             * Plain child fields, assigned in executeAndSpecialize and read by execute through the
             * cache reference; no updater touches them.
             */
            @Node.Child
            TruffleString.CodePointLengthNode codePointLengthNode_;
            @Node.Child
            TruffleString.CodePointAtIndexNode codePointAtIndexNode_;
            /**
             * Slot of the UNICODE raise helper.
             */
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node packDouble1_raiseNode__field1_;

            PackDouble1Data() {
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
     * Factory for the reading node. It needs one 15-bit state field and three reference fields;
     * thirteen flag bits and a two-bit condition profile fill the state.
     */
    @GeneratedBy(BufferStorageNodes.UnpackValueNode.class)
    public static final class UnpackValueNodeGen {

        /**
         * Updater for the state int inside UnpackUnicodeData, where the UNICODE raise helper keeps
         * its one bit.
         */
        private static final InlineSupport.StateField UNPACK_UNICODE_STATE_0_UPDATER = InlineSupport.StateField.create(UnpackUnicodeData.lookup_(), "unpackUnicode_state_0_");

        /**
         * The host must declare the fields in this order: state, then the library, factory and
         * unicode-cache references, which the constructor reads by index 0 to 3.
         */
        @NeverDefault
        public static BufferStorageNodes.UnpackValueNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 15, value = InlineSupport.StateField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new UnpackValueNodeGen.Inlined(target);
        }

        /**
         * Reading node that returns the unpacked value as an Object. Unlike packing, each format
         * has exactly one specialization and none replaces another, so flags only accumulate as
         * new formats are seen.
         */
        @GeneratedBy(BufferStorageNodes.UnpackValueNode.class)
        @DenyReplace
        private static final class Inlined extends BufferStorageNodes.UnpackValueNode {

            /**
             * Bits 0-12 are flags and bits 13-14 belong to the profile; taking fewer than 15 bits
             * would make the profile overlap the flags.
             */
            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<PythonBufferAccessLibrary> bufferLib;
            /**
             * Object factory shared by the UINT_64 and CHAR paths, which pass it to their
             * routines. Like bufferLib, it is set once and then reused.
             */
            private final InlineSupport.ReferenceField<PythonObjectFactory> factory;
            /**
             * Data node for UNICODE; null until that format first specializes on the host.
             */
            private final InlineSupport.ReferenceField<UnpackUnicodeData> unpackUnicode_cache;
            /**
             * Condition profile passed to the UINT_64 routine, using the two bits above the flags.
             */
            private final InlinedConditionProfile unpackUnsignedLong_needsPIntProfile_;
            /**
             * Raise helper for UNICODE, with its bit in UnpackUnicodeData rather than in the host
             * state.
             */
            private final PRaiseNode.Lazy unpackUnicode_raiseNode_;

            private Inlined(InlineSupport.InlineTarget target) {
                super();
                assert target.getTargetClass().isAssignableFrom(BufferStorageNodes.UnpackValueNode.class);
                this.state_0_ = target.getState(0, 15);
                this.bufferLib = target.getReference(1, PythonBufferAccessLibrary.class);
                this.factory = target.getReference(2, PythonObjectFactory.class);
                this.unpackUnicode_cache = target.getReference(3, UnpackUnicodeData.class);
                this.unpackUnsignedLong_needsPIntProfile_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class,
                        new InlineSupport.InlinableField[]{state_0_.subUpdater(13, 2)}));
                this.unpackUnicode_raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class,
                        new InlineSupport.InlinableField[]{UnpackValueNodeGen.UNPACK_UNICODE_STATE_0_UPDATER.subUpdater(0, 1),
                                InlineSupport.ReferenceField.create(UnpackUnicodeData.lookup_(), "unpackUnicode_raiseNode__field1_", Node.class)}));
            }

            /**
             * Fast path returning the result of the first active specialization whose format and
             * caches match, in order from UINT_8 to UNICODE. Each format maps to one flag, so at
             * most one branch can match a given call. Example: after INT_16 and DOUBLE, the state
             * is 0b1000000100, and a FLOAT call finds neither usable and specializes.
             */
            @Override
            public Object execute(Node nodeValue, BufferFormat fmtValue, Object dataValue, int offsetValue) {
                int state_0 = state_0_.get(nodeValue);
                // Mask 0x1fff means any of the thirteen flags; the profile bits above it do not
                // count.
                if ((state_0 & 0x1fff) != 0 /* is-active any specialization */) {
                    // The integer, float, double and boolean reads need only the library, with no
                    // conversion helpers.
                    if ((state_0 & 0b1) != 0 /* is-active unpackUnsignedByte */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.UINT_8) {
                            return BufferStorageNodes.UnpackValueNode.unpackUnsignedByte(fmtValue, dataValue, offsetValue, bufferLibValue);
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active unpackSignedByte */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.INT_8) {
                            return BufferStorageNodes.UnpackValueNode.unpackSignedByte(fmtValue, dataValue, offsetValue, bufferLibValue);
                        }
                    }
                    if ((state_0 & 0b100) != 0 /* is-active unpackSignedShort */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.INT_16) {
                            return BufferStorageNodes.UnpackValueNode.unpackSignedShort(fmtValue, dataValue, offsetValue, bufferLibValue);
                        }
                    }
                    if ((state_0 & 0b1000) != 0 /* is-active unpackUnsignedShort */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.UINT_16) {
                            return BufferStorageNodes.UnpackValueNode.unpackUnsignedShort(fmtValue, dataValue, offsetValue, bufferLibValue);
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active unpackSignedInt */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.INT_32) {
                            return BufferStorageNodes.UnpackValueNode.unpackSignedInt(fmtValue, dataValue, offsetValue, bufferLibValue);
                        }
                    }
                    if ((state_0 & 0b100000) != 0 /* is-active unpackUnsignedInt */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.UINT_32) {
                            return BufferStorageNodes.UnpackValueNode.unpackUnsignedInt(fmtValue, dataValue, offsetValue, bufferLibValue);
                        }
                    }
                    if ((state_0 & 0b1000000) != 0 /* is-active unpackSignedLong */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.INT_64) {
                            return BufferStorageNodes.UnpackValueNode.unpackSignedLong(fmtValue, dataValue, offsetValue, bufferLibValue);
                        }
                    }
                    // UINT_64 requires both shared caches to be non-null before it runs; if either
                    // is missing, the call goes to specialization.
                    if ((state_0 & 0b10000000) != 0 /* is-active unpackUnsignedLong */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null) {
                            PythonObjectFactory factoryValue = (PythonObjectFactory) this.factory.get(nodeValue);
                            if (factoryValue != null && fmtValue == BufferFormat.UINT_64) {
                                // Checks, under assertions only, that the profile's state field
                                // belongs to this host before the profile is used.
                                assert InlineSupport.validate(nodeValue, state_0_);
                                return BufferStorageNodes.UnpackValueNode.unpackUnsignedLong(nodeValue, fmtValue, dataValue, offsetValue, bufferLibValue, this.unpackUnsignedLong_needsPIntProfile_, factoryValue);
                            }
                        }
                    }
                    if ((state_0 & 0b100000000) != 0 /* is-active unpackFloat */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.FLOAT) {
                            return BufferStorageNodes.UnpackValueNode.unpackFloat(fmtValue, dataValue, offsetValue, bufferLibValue);
                        }
                    }
                    if ((state_0 & 0b1000000000) != 0 /* is-active unpackDouble */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.DOUBLE) {
                            return BufferStorageNodes.UnpackValueNode.unpackDouble(fmtValue, dataValue, offsetValue, bufferLibValue);
                        }
                    }
                    if ((state_0 & 0b10000000000) != 0 /* is-active unpackBoolean */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null && fmtValue == BufferFormat.BOOLEAN) {
                            return BufferStorageNodes.UnpackValueNode.unpackBoolean(fmtValue, dataValue, offsetValue, bufferLibValue);
                        }
                    }
                    // CHAR also needs the factory, which is passed on to the routine.
                    if ((state_0 & 0b100000000000) != 0 /* is-active unpackChar */) {
                        PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                        if (bufferLibValue != null) {
                            PythonObjectFactory factoryValue = (PythonObjectFactory) this.factory.get(nodeValue);
                            if (factoryValue != null && fmtValue == BufferFormat.CHAR) {
                                return BufferStorageNodes.UnpackValueNode.unpackChar(fmtValue, dataValue, offsetValue, bufferLibValue, factoryValue);
                            }
                        }
                    }
                    // UNICODE takes its code point node from the data node, so the cache must
                    // exist as well as the library.
                    if ((state_0 & 0b1000000000000) != 0 /* is-active unpackUnicode */) {
                        UnpackUnicodeData unpackUnicodeDataValue = (UnpackUnicodeData) this.unpackUnicode_cache.get(nodeValue);
                        if (unpackUnicodeDataValue != null) {
                            PythonBufferAccessLibrary bufferLibValue = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                            if (bufferLibValue != null && fmtValue == BufferFormat.UNICODE) {
                                return BufferStorageNodes.UnpackValueNode.unpackUnicode(unpackUnicodeDataValue, fmtValue, dataValue, offsetValue, bufferLibValue, unpackUnicode_raiseNode_, unpackUnicodeDataValue.fromCodePointNode_);
                            }
                        }
                    }
                }
                // On a miss, compiled code is dropped and the node specializes; the return value
                // comes straight from the routine run there.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(nodeValue, fmtValue, dataValue, offsetValue);
            }

            /**
             * Chooses the branch by format alone, in the same order as execute. It fills the
             * library, and the factory where needed, only if the shared slot is empty, sets the
             * flag and returns the routine's result.
             */
            private Object executeAndSpecialize(Node nodeValue, BufferFormat fmtValue, Object dataValue, int offsetValue) {
                // Fresh read; the flag chosen here is ORed into it.
                int state_0 = state_0_.get(nodeValue);
                // UINT_8 sets bit 0 and reads through the shared library.
                if (fmtValue == BufferFormat.UINT_8) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackUnsignedByte(BufferFormat, Object, int, PythonBufferAccessLibrary)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b1 /* add-active unpackUnsignedByte */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackUnsignedByte(fmtValue, dataValue, offsetValue, bufferLibValue);
                }
                if (fmtValue == BufferFormat.INT_8) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackSignedByte(BufferFormat, Object, int, PythonBufferAccessLibrary)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b10 /* add-active unpackSignedByte */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackSignedByte(fmtValue, dataValue, offsetValue, bufferLibValue);
                }
                if (fmtValue == BufferFormat.INT_16) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackSignedShort(BufferFormat, Object, int, PythonBufferAccessLibrary)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b100 /* add-active unpackSignedShort */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackSignedShort(fmtValue, dataValue, offsetValue, bufferLibValue);
                }
                if (fmtValue == BufferFormat.UINT_16) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackUnsignedShort(BufferFormat, Object, int, PythonBufferAccessLibrary)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b1000 /* add-active unpackUnsignedShort */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackUnsignedShort(fmtValue, dataValue, offsetValue, bufferLibValue);
                }
                if (fmtValue == BufferFormat.INT_32) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackSignedInt(BufferFormat, Object, int, PythonBufferAccessLibrary)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b10000 /* add-active unpackSignedInt */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackSignedInt(fmtValue, dataValue, offsetValue, bufferLibValue);
                }
                if (fmtValue == BufferFormat.UINT_32) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackUnsignedInt(BufferFormat, Object, int, PythonBufferAccessLibrary)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b100000 /* add-active unpackUnsignedInt */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackUnsignedInt(fmtValue, dataValue, offsetValue, bufferLibValue);
                }
                if (fmtValue == BufferFormat.INT_64) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackSignedLong(BufferFormat, Object, int, PythonBufferAccessLibrary)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b1000000 /* add-active unpackSignedLong */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackSignedLong(fmtValue, dataValue, offsetValue, bufferLibValue);
                }
                // UINT_64 fills two shared caches in turn. Each keeps its existing value if
                // another specialization already filled it.
                if (fmtValue == BufferFormat.UINT_64) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackUnsignedLong(Node, BufferFormat, Object, int, PythonBufferAccessLibrary, InlinedConditionProfile, PythonObjectFactory)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    PythonObjectFactory factoryShared = (PythonObjectFactory) this.factory.get(nodeValue);
                    PythonObjectFactory factoryValue;
                    if (factoryShared != null) {
                        factoryValue = factoryShared;
                    } else {
                        // The factory becomes a child of the host, and the same instance serves
                        // CHAR if that format comes later.
                        factoryValue = nodeValue.insert(PythonObjectFactory.create());
                        if (factoryValue == null) {
                            throw new IllegalStateException("Specialization 'unpackUnsignedLong(Node, BufferFormat, Object, int, PythonBufferAccessLibrary, InlinedConditionProfile, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.factory.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.factory.set(nodeValue, factoryValue);
                    }
                    state_0 = state_0 | 0b10000000 /* add-active unpackUnsignedLong */;
                    state_0_.set(nodeValue, state_0);
                    // Validates the profile's state field before its first use, under assertions
                    // only.
                    assert InlineSupport.validate(nodeValue, state_0_);
                    return BufferStorageNodes.UnpackValueNode.unpackUnsignedLong(nodeValue, fmtValue, dataValue, offsetValue, bufferLibValue, this.unpackUnsignedLong_needsPIntProfile_, factoryValue);
                }
                if (fmtValue == BufferFormat.FLOAT) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackFloat(BufferFormat, Object, int, PythonBufferAccessLibrary)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b100000000 /* add-active unpackFloat */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackFloat(fmtValue, dataValue, offsetValue, bufferLibValue);
                }
                if (fmtValue == BufferFormat.DOUBLE) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackDouble(BufferFormat, Object, int, PythonBufferAccessLibrary)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b1000000000 /* add-active unpackDouble */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackDouble(fmtValue, dataValue, offsetValue, bufferLibValue);
                }
                if (fmtValue == BufferFormat.BOOLEAN) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackBoolean(BufferFormat, Object, int, PythonBufferAccessLibrary)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    state_0 = state_0 | 0b10000000000 /* add-active unpackBoolean */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackBoolean(fmtValue, dataValue, offsetValue, bufferLibValue);
                }
                // CHAR shares the factory with UINT_64.
                if (fmtValue == BufferFormat.CHAR) {
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = nodeValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackChar(BufferFormat, Object, int, PythonBufferAccessLibrary, PythonObjectFactory)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bufferLib.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    PythonObjectFactory factoryShared = (PythonObjectFactory) this.factory.get(nodeValue);
                    PythonObjectFactory factoryValue;
                    if (factoryShared != null) {
                        factoryValue = factoryShared;
                    } else {
                        factoryValue = nodeValue.insert(PythonObjectFactory.create());
                        if (factoryValue == null) {
                            throw new IllegalStateException("Specialization 'unpackChar(BufferFormat, Object, int, PythonBufferAccessLibrary, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.factory.get(nodeValue) == null) {
                        VarHandle.storeStoreFence();
                        this.factory.set(nodeValue, factoryValue);
                    }
                    state_0 = state_0 | 0b100000000000 /* add-active unpackChar */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackChar(fmtValue, dataValue, offsetValue, bufferLibValue, factoryValue);
                }
                // UNICODE follows the data-node order: build the data node, put the library under
                // it if none is shared, add the code point node, fence once, then store the cache
                // reference and flag bit 12.
                if (fmtValue == BufferFormat.UNICODE) {
                    UnpackUnicodeData unpackUnicodeDataValue = nodeValue.insert(new UnpackUnicodeData());
                    PythonBufferAccessLibrary bufferLibShared = (PythonBufferAccessLibrary) this.bufferLib.get(nodeValue);
                    PythonBufferAccessLibrary bufferLibValue;
                    if (bufferLibShared != null) {
                        bufferLibValue = bufferLibShared;
                    } else {
                        bufferLibValue = unpackUnicodeDataValue.insert((PythonBufferAccessLibrary) PYTHON_BUFFER_ACCESS_LIBRARY_.createDispatched(3));
                        if (bufferLibValue == null) {
                            throw new IllegalStateException("Specialization 'unpackUnicode(Node, BufferFormat, Object, int, PythonBufferAccessLibrary, Lazy, FromCodePointNode)' contains a shared cache with name 'bufferLib' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    // No fence on this store; the fence below comes before the cache store and
                    // orders this one too.
                    if (this.bufferLib.get(nodeValue) == null) {
                        this.bufferLib.set(nodeValue, bufferLibValue);
                    }
                    TruffleString.FromCodePointNode fromCodePointNodeValue = unpackUnicodeDataValue.insert(TruffleString.FromCodePointNode.create());
                    Objects.requireNonNull(fromCodePointNodeValue, "Specialization 'unpackUnicode(Node, BufferFormat, Object, int, PythonBufferAccessLibrary, Lazy, FromCodePointNode)' cache 'fromCodePointNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    unpackUnicodeDataValue.fromCodePointNode_ = fromCodePointNodeValue;
                    VarHandle.storeStoreFence();
                    this.unpackUnicode_cache.set(nodeValue, unpackUnicodeDataValue);
                    state_0 = state_0 | 0b1000000000000 /* add-active unpackUnicode */;
                    state_0_.set(nodeValue, state_0);
                    return BufferStorageNodes.UnpackValueNode.unpackUnicode(unpackUnicodeDataValue, fmtValue, dataValue, offsetValue, bufferLibValue, unpackUnicode_raiseNode_, fromCodePointNodeValue);
                }
                // Only a format matching none of the thirteen branches reaches here, a null format
                // for example.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null, null, null}, new Object[]{nodeValue, fmtValue, dataValue, offsetValue});
            }

            /**
             * False for the same reason as in the packing node: the state lives in the host.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * Holder for UNICODE, with one state bit for its raise helper, that helper's child slot
         * and the code point node.
         */
        @GeneratedBy(BufferStorageNodes.UnpackValueNode.class)
        @DenyReplace
        private static final class UnpackUnicodeData extends Node implements DSLSupport.SpecializationDataNode {

            @CompilerDirectives.CompilationFinal
            @InlineSupport.UnsafeAccessedField
            private int unpackUnicode_state_0_;
            @Node.Child
            @InlineSupport.UnsafeAccessedField
            private Node unpackUnicode_raiseNode__field1_;
            /**
             * Assigned once in executeAndSpecialize, before the cache reference is published.
             */
            @Node.Child
            TruffleString.FromCodePointNode fromCodePointNode_;

            UnpackUnicodeData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Lookup used by the updater and reference field that reach the private fields above.
             */
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }
}
