/*
 * Provides the Truffle nodes behind the bz2 module's native compression and decompression. Every
 * node starts uninitialized. Its first execute call leaves compiled code, creates the native-call
 * child nodes it needs, publishes them, sets bit 0 of its state word, and then calls the static
 * specialization method on Bz2Nodes. Later calls take the fast path while that bit is set and the
 * cached children are non-null. Decompression runs from the inlined Bz2NativeDecompress into a
 * separate Bz2NativeInternalDecompress child. Internal decompression and compression both use an
 * inlined GetOutputNativeBufferNode to read the native output into a byte array.
 */
package com.oracle.graal.python.builtins.modules.bz2;

import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.runtime.NativeLibrary;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Declares no fields and only groups the node classes, one per Bz2Nodes node.
 */
@GeneratedBy(Bz2Nodes.class)
public final class Bz2NodesFactory {

    /**
     * Offers only an inlined form, so this node's state always lives in a host node's fields and
     * never in an instance of its own.
     */
    @GeneratedBy(Bz2Nodes.Bz2NativeDecompress.class)
    public static final class Bz2NativeDecompressNodeGen {

        /**
         * The host must reserve 6 state bits and one Node reference slot. Bit 0 marks the single
         * specialization active, bits 1-2 hold the condition profile, and bits 3, 4 and 5 hold the
         * three branch profiles, in the order the constructor slices them.
         */
        @NeverDefault
        public static Bz2Nodes.Bz2NativeDecompress inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 6, value = InlineSupport.StateField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(Bz2Nodes.Bz2NativeDecompress.class)
        @DenyReplace
        private static final class Inlined extends Bz2Nodes.Bz2NativeDecompress {

            /**
             * A view onto the host's state bits, read and written through inliningTarget, so one
             * Inlined object can serve many host nodes.
             */
            private final InlineSupport.StateField state_0_;
            /**
             * Reference slot 1 in the host, holding the internal decompress node once it has been
             * created.
             */
            private final InlineSupport.ReferenceField<Bz2Nodes.Bz2NativeInternalDecompress> decompress_;
            private final InlinedConditionProfile hasNextIntProfile_;
            private final InlinedBranchProfile isEofProfile_;
            private final InlinedBranchProfile bzsAvailProfile_;
            private final InlinedBranchProfile noInputBufferInUseProfile_;

            /**
             * Each subUpdater(offset, length) takes a slice of the 6 reserved bits. For example,
             * subUpdater(1, 2) gives the condition profile bits 1 and 2, and the branch profiles
             * then take bits 3, 4 and 5 one by one. A layout with overlapping slices would let
             * profiles corrupt each other or the active bit.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(Bz2Nodes.Bz2NativeDecompress.class);
                this.state_0_ = target.getState(0, 6);
                this.decompress_ = target.getReference(1, Bz2Nodes.Bz2NativeInternalDecompress.class);
                this.hasNextIntProfile_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, state_0_.subUpdater(1, 2)));
                this.isEofProfile_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(3, 1)));
                this.bzsAvailProfile_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(4, 1)));
                this.noInputBufferInUseProfile_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(5, 1)));
            }

            /**
             * The fast path needs both the active bit and a non-null cached child. If either is
             * missing, for example on a host that has never run this node, execution falls through
             * to specialization.
             */
            @Override
            public byte[] execute(Node inliningTarget, BZ2Object.BZ2Decompressor decompressor, byte[] data, int offset, int length) {
                int state_0 = state_0_.get(inliningTarget);
                if ((state_0 & 0b1) != 0 /* is-active decompress */) {
                    Bz2Nodes.Bz2NativeInternalDecompress decompressOtherValue = (Bz2Nodes.Bz2NativeInternalDecompress) this.decompress_.get(inliningTarget);
                    if (decompressOtherValue != null) {
                        // Checks, only when assertions are on, that the state field really belongs
                        // to the given inliningTarget, which catches a wrong host node being
                        // passed in.
                        assert InlineSupport.validate(inliningTarget, state_0_, state_0_, state_0_, state_0_);
                        return Bz2Nodes.Bz2NativeDecompress.nativeDecompress(inliningTarget, decompressor, data, offset, length, this.hasNextIntProfile_, this.isEofProfile_, this.bzsAvailProfile_, this.noInputBufferInUseProfile_, decompressOtherValue);
                    }
                }
                // The state field is compilation-final in the host, so compiled code that assumed
                // the old state must be invalidated before the state is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, decompressor, data, offset, length);
            }

            /**
             * Builds the internal decompress node, adopts it into the host through insert because
             * this Inlined object is not part of the tree, stores it in the host's reference slot,
             * and then sets the active bit. Each call here creates a fresh child, so it only runs
             * when the fast path found no usable cache.
             */
            private byte[] executeAndSpecialize(Node inliningTarget, BZ2Object.BZ2Decompressor decompressor, byte[] data, int offset, int length) {
                int state_0 = state_0_.get(inliningTarget);
                Bz2Nodes.Bz2NativeInternalDecompress decompressOtherValue = (Bz2Nodes.Bz2NativeInternalDecompress) inliningTarget.insert((Bz2NativeInternalDecompressNodeGen.create()));
                // Guards the rule that the cached value is never null. The fast path treats null
                // as "not yet initialized", so a null here would send every call back to
                // specialization.
                Objects.requireNonNull(decompressOtherValue, "Specialization 'nativeDecompress(Node, BZ2Decompressor, byte[], int, int, InlinedConditionProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, Bz2NativeInternalDecompress)' cache 'decompress' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Makes the child's own field writes visible before the reference is published, so
                // a thread reading the slot without locking never sees a half-built node.
                VarHandle.storeStoreFence();
                decompress_.set(inliningTarget, decompressOtherValue);
                // The active bit is set only after the child is stored. A reader that sees the bit
                // still checks for null, so either order would reach the slow path safely, but
                // this order keeps the fast path hit once both are written.
                state_0 = state_0 | 0b1 /* add-active decompress */;
                state_0_.set(inliningTarget, state_0);
                assert InlineSupport.validate(inliningTarget, state_0_, state_0_, state_0_, state_0_);
                return Bz2Nodes.Bz2NativeDecompress.nativeDecompress(inliningTarget, decompressor, data, offset, length, this.hasNextIntProfile_, this.isEofProfile_, this.bzsAvailProfile_, this.noInputBufferInUseProfile_, decompressOtherValue);
            }

            /**
             * The object holds no per-host data and is shared by the host class, so it must not be
             * inserted into a tree. Its children are inserted into inliningTarget instead.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * A standalone node with its own state word, created through create() and cached as a child by
     * the inlined decompress node above.
     */
    @GeneratedBy(Bz2Nodes.Bz2NativeInternalDecompress.class)
    public static final class Bz2NativeInternalDecompressNodeGen extends Bz2Nodes.Bz2NativeInternalDecompress {

        /**
         * Every inlined helper below is a static singleton that reaches this instance's fields by
         * name through these lookups. Renaming a field without updating its string would fail when
         * the class is initialized.
         */
        private static final InlineSupport.StateField STATE_0_Bz2NativeInternalDecompress_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Bit layout of state_0_: bit 0 is the active flag, bits 1-3 go to the buffer node (its
         * required 3 bits), bits 4-5 to INLINED_ERR_PROFILE_, bit 6 to INLINED_OF_PROFILE_, and
         * bit 7 to the raise node, for 8 bits in all.
         */
        private static final Bz2Nodes.GetOutputNativeBufferNode INLINED_GET_BUFFER_ = GetOutputNativeBufferNodeGen.inline(InlineSupport.InlineTarget.create(Bz2Nodes.GetOutputNativeBufferNode.class, STATE_0_Bz2NativeInternalDecompress_UPDATER.subUpdater(1, 3), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBuffer__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBuffer__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBuffer__field3_", Node.class)));
        private static final InlinedConditionProfile INLINED_ERR_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_Bz2NativeInternalDecompress_UPDATER.subUpdater(4, 2)));
        private static final InlinedBranchProfile INLINED_OF_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_Bz2NativeInternalDecompress_UPDATER.subUpdater(6, 1)));
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_Bz2NativeInternalDecompress_UPDATER.subUpdater(7, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        /**
         * Compilation-final, so compiled code folds it to a constant. Every write is therefore
         * preceded by transferToInterpreterAndInvalidate in execute.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * The three native-function children are passed to nativeInternalDecompress in declaration
         * order, so the order of arguments there must match these fields.
         */
        @Node.Child private NativeLibrary.InvokeNativeFunction decompress_;
        @Node.Child private NativeLibrary.InvokeNativeFunction getBzsAvailInReal_;
        @Node.Child private NativeLibrary.InvokeNativeFunction getNextInIndex_;
        /**
         * Storage for the inlined buffer node's reference slots 1, 2 and 3. Its constructor maps
         * these to its getBufferSize function, its getBuffer function and its raise node's lazy
         * child.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getBuffer__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getBuffer__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getBuffer__field3_;
        /**
         * Backs the lazily created raise node of INLINED_RAISE_NODE_, so no raise node exists
         * until an error path first needs one.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private Bz2NativeInternalDecompressNodeGen() {
        }

        /**
         * The fast path needs the active bit and all three children to be non-null. A null in any
         * of them falls through to re-specialization.
         */
        @Override
        public byte[] execute(BZ2Object.BZ2Decompressor decompressor, int maxLength) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile, Lazy) */) {
                NativeLibrary.InvokeNativeFunction decompressOtherValue = this.decompress_;
                if (decompressOtherValue != null) {
                    NativeLibrary.InvokeNativeFunction getBzsAvailInRealOtherValue = this.getBzsAvailInReal_;
                    if (getBzsAvailInRealOtherValue != null) {
                        NativeLibrary.InvokeNativeFunction getNextInIndexOtherValue = this.getNextInIndex_;
                        if (getNextInIndexOtherValue != null) {
                            // Passes this as the inlining target so the shared inlined helpers
                            // read and write this instance's state bits and child slots.
                            return Bz2Nodes.Bz2NativeInternalDecompress.nativeInternalDecompress(decompressor, maxLength, this, decompressOtherValue, getBzsAvailInRealOtherValue, getNextInIndexOtherValue, INLINED_GET_BUFFER_, INLINED_ERR_PROFILE_, INLINED_OF_PROFILE_, INLINED_RAISE_NODE_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(decompressor, maxLength);
        }

        /**
         * Creates, checks, fences and publishes the three children one after another, and only
         * then sets the active bit, so a set bit implies that all three were stored first.
         */
        private byte[] executeAndSpecialize(BZ2Object.BZ2Decompressor decompressor, int maxLength) {
            int state_0 = state_0_;
            NativeLibrary.InvokeNativeFunction decompressOtherValue = (NativeLibrary.InvokeNativeFunction) this.insert((NativeLibrary.InvokeNativeFunction.create()));
            Objects.requireNonNull(decompressOtherValue, "Specialization 'nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile, Lazy)' cache 'decompress' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.decompress_ = decompressOtherValue;
            NativeLibrary.InvokeNativeFunction getBzsAvailInRealOtherValue = (NativeLibrary.InvokeNativeFunction) this.insert((NativeLibrary.InvokeNativeFunction.create()));
            Objects.requireNonNull(getBzsAvailInRealOtherValue, "Specialization 'nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile, Lazy)' cache 'getBzsAvailInReal' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getBzsAvailInReal_ = getBzsAvailInRealOtherValue;
            NativeLibrary.InvokeNativeFunction getNextInIndexOtherValue = (NativeLibrary.InvokeNativeFunction) this.insert((NativeLibrary.InvokeNativeFunction.create()));
            Objects.requireNonNull(getNextInIndexOtherValue, "Specialization 'nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile, Lazy)' cache 'getNextInIndex' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getNextInIndex_ = getNextInIndexOtherValue;
            state_0 = state_0 | 0b1 /* add-active nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile, Lazy) */;
            state_0_ = state_0;
            // Uses the freshly created local children rather than rereading the fields, so this
            // first call does not depend on the writes above being read back.
            return Bz2Nodes.Bz2NativeInternalDecompress.nativeInternalDecompress(decompressor, maxLength, this, decompressOtherValue, getBzsAvailInRealOtherValue, getNextInIndexOtherValue, INLINED_GET_BUFFER_, INLINED_ERR_PROFILE_, INLINED_OF_PROFILE_, INLINED_RAISE_NODE_);
        }

        /**
         * Only one specialization exists, so the cost is either UNINITIALIZED before the first
         * call or MONOMORPHIC after it.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-uninitialized nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile, Lazy) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Returns a fresh node with every state bit clear, so its first execute always takes the
         * specializing path.
         */
        @NeverDefault
        public static Bz2Nodes.Bz2NativeInternalDecompress create() {
            return new Bz2NativeInternalDecompressNodeGen();
        }
    }

    /**
     * Same scheme as the decompress node, but with a single native-function child. State bit 0 is
     * the active flag, bits 1-3 belong to the buffer node and bit 4 to the raise node, for 5 bits
     * in all.
     */
    @GeneratedBy(Bz2Nodes.Bz2NativeCompress.class)
    public static final class Bz2NativeCompressNodeGen extends Bz2Nodes.Bz2NativeCompress {

        private static final InlineSupport.StateField STATE_0_Bz2NativeCompress_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final Bz2Nodes.GetOutputNativeBufferNode INLINED_GET_BUFFER_ = GetOutputNativeBufferNodeGen.inline(InlineSupport.InlineTarget.create(Bz2Nodes.GetOutputNativeBufferNode.class, STATE_0_Bz2NativeCompress_UPDATER.subUpdater(1, 3), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBuffer__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBuffer__field2_", Node.class),
                        InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getBuffer__field3_", Node.class)));
        private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_Bz2NativeCompress_UPDATER.subUpdater(4, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));

        /**
         * Compilation-final like the other state words, so changes go through invalidation first.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Node.Child private NativeLibrary.InvokeNativeFunction compress_;
        /**
         * Reference slots 1-3 for INLINED_GET_BUFFER_, in the order it expects: buffer-size
         * function, buffer function, then its raise node's child.
         */
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getBuffer__field1_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getBuffer__field2_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node getBuffer__field3_;
        @Node.Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

        private Bz2NativeCompressNodeGen() {
        }

        /**
         * The fast path runs when bit 0 is set and compress_ is non-null, passing this as the host
         * for the inlined buffer and raise nodes.
         */
        @Override
        public byte[] execute(BZ2Object.BZ2Compressor compressor, PythonContext context, byte[] data, int len, int format) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active nativeCompress(BZ2Compressor, PythonContext, byte[], int, int, Node, InvokeNativeFunction, GetOutputNativeBufferNode, Lazy) */) {
                NativeLibrary.InvokeNativeFunction compressOtherValue = this.compress_;
                if (compressOtherValue != null) {
                    return Bz2Nodes.Bz2NativeCompress.nativeCompress(compressor, context, data, len, format, this, compressOtherValue, INLINED_GET_BUFFER_, INLINED_RAISE_NODE_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(compressor, context, data, len, format);
        }

        /**
         * Inserts and fences the compress child before publishing it, and sets the active bit
         * last, so later fast-path reads see a fully built child.
         */
        private byte[] executeAndSpecialize(BZ2Object.BZ2Compressor compressor, PythonContext context, byte[] data, int len, int format) {
            int state_0 = state_0_;
            NativeLibrary.InvokeNativeFunction compressOtherValue = (NativeLibrary.InvokeNativeFunction) this.insert((NativeLibrary.InvokeNativeFunction.create()));
            Objects.requireNonNull(compressOtherValue, "Specialization 'nativeCompress(BZ2Compressor, PythonContext, byte[], int, int, Node, InvokeNativeFunction, GetOutputNativeBufferNode, Lazy)' cache 'compress' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.compress_ = compressOtherValue;
            state_0 = state_0 | 0b1 /* add-active nativeCompress(BZ2Compressor, PythonContext, byte[], int, int, Node, InvokeNativeFunction, GetOutputNativeBufferNode, Lazy) */;
            state_0_ = state_0;
            return Bz2Nodes.Bz2NativeCompress.nativeCompress(compressor, context, data, len, format, this, compressOtherValue, INLINED_GET_BUFFER_, INLINED_RAISE_NODE_);
        }

        /**
         * UNINITIALIZED until the first execute, and MONOMORPHIC from then on.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-uninitialized nativeCompress(BZ2Compressor, PythonContext, byte[], int, int, Node, InvokeNativeFunction, GetOutputNativeBufferNode, Lazy) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Each call yields an independent uninitialized node with its own state and children.
         */
        @NeverDefault
        public static Bz2Nodes.Bz2NativeCompress create() {
            return new Bz2NativeCompressNodeGen();
        }
    }

    /**
     * Offers only an inlined form. Its state lives in a host such as Bz2NativeCompressNodeGen or
     * Bz2NativeInternalDecompressNodeGen.
     */
    @GeneratedBy(Bz2Nodes.GetOutputNativeBufferNode.class)
    public static final class GetOutputNativeBufferNodeGen {

        /**
         * The host must give 3 state bits and three Node slots. Bit 0 is the active flag, bit 1
         * the branch profile and bit 2 the raise node. Slots 1 and 2 hold the two native
         * functions, and slot 3 is handed to the raise node.
         */
        @NeverDefault
        public static Bz2Nodes.GetOutputNativeBufferNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 3, value = InlineSupport.StateField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
                        @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
            return new Inlined(target);
        }

        @GeneratedBy(Bz2Nodes.GetOutputNativeBufferNode.class)
        @DenyReplace
        private static final class Inlined extends Bz2Nodes.GetOutputNativeBufferNode {

            private final InlineSupport.StateField state_0_;
            private final InlineSupport.ReferenceField<NativeLibrary.InvokeNativeFunction> getBufferSize_;
            private final InlineSupport.ReferenceField<NativeLibrary.InvokeNativeFunction> getBuffer_;
            /**
             * Kept as a field so the raise node can be built on it and so validate can check it
             * against the host.
             */
            private final InlineSupport.ReferenceField<Node> raiseNode__field1_;
            private final InlinedBranchProfile ofProfile_;
            private final PRaiseNode.Lazy raiseNode_;

            /**
             * The raise node takes bit 2 and reference slot 3, nested inside this node's 3-bit
             * slice of the host's state. In a compress host that slice starts at the host's bit 1,
             * so the raise node lands on host bit 3.
             */
            private Inlined(InlineSupport.InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(Bz2Nodes.GetOutputNativeBufferNode.class);
                this.state_0_ = target.getState(0, 3);
                this.getBufferSize_ = target.getReference(1, NativeLibrary.InvokeNativeFunction.class);
                this.getBuffer_ = target.getReference(2, NativeLibrary.InvokeNativeFunction.class);
                this.raiseNode__field1_ = target.getReference(3, Node.class);
                this.ofProfile_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(1, 1)));
                this.raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, state_0_.subUpdater(2, 1), this.raiseNode__field1_));
            }

            /**
             * Both native-function slots must be non-null in addition to the active bit. Otherwise
             * this falls to specialization, which invalidates compiled code first.
             */
            @Override
            public byte[] execute(Node inliningTarget, Object buffer, PythonContext context) {
                int state_0 = state_0_.get(inliningTarget);
                if ((state_0 & 0b1) != 0 /* is-active getBuffer(Node, Object, PythonContext, InvokeNativeFunction, InvokeNativeFunction, InlinedBranchProfile, Lazy) */) {
                    NativeLibrary.InvokeNativeFunction getBufferSizeOtherValue = (NativeLibrary.InvokeNativeFunction) this.getBufferSize_.get(inliningTarget);
                    if (getBufferSizeOtherValue != null) {
                        NativeLibrary.InvokeNativeFunction getBufferOtherValue = (NativeLibrary.InvokeNativeFunction) this.getBuffer_.get(inliningTarget);
                        if (getBufferOtherValue != null) {
                            // Checks, only under assertions, that the state and raise-node slot
                            // belong to the given host node.
                            assert InlineSupport.validate(inliningTarget, state_0_, state_0_, this.raiseNode__field1_);
                            return Bz2Nodes.GetOutputNativeBufferNode.getBuffer(inliningTarget, buffer, context, getBufferSizeOtherValue, getBufferOtherValue, this.ofProfile_, this.raiseNode_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, buffer, context);
            }

            /**
             * The two children are inserted into the host because this shared object cannot adopt
             * them. Each is fenced before it is stored in the host's slot, and the active bit is
             * written only after both are present.
             */
            private byte[] executeAndSpecialize(Node inliningTarget, Object buffer, PythonContext context) {
                int state_0 = state_0_.get(inliningTarget);
                NativeLibrary.InvokeNativeFunction getBufferSizeOtherValue = (NativeLibrary.InvokeNativeFunction) inliningTarget.insert((NativeLibrary.InvokeNativeFunction.create()));
                Objects.requireNonNull(getBufferSizeOtherValue, "Specialization 'getBuffer(Node, Object, PythonContext, InvokeNativeFunction, InvokeNativeFunction, InlinedBranchProfile, Lazy)' cache 'getBufferSize' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.getBufferSize_.set(inliningTarget, getBufferSizeOtherValue);
                NativeLibrary.InvokeNativeFunction getBufferOtherValue = (NativeLibrary.InvokeNativeFunction) inliningTarget.insert((NativeLibrary.InvokeNativeFunction.create()));
                Objects.requireNonNull(getBufferOtherValue, "Specialization 'getBuffer(Node, Object, PythonContext, InvokeNativeFunction, InvokeNativeFunction, InlinedBranchProfile, Lazy)' cache 'getBuffer' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.getBuffer_.set(inliningTarget, getBufferOtherValue);
                state_0 = state_0 | 0b1 /* add-active getBuffer(Node, Object, PythonContext, InvokeNativeFunction, InvokeNativeFunction, InlinedBranchProfile, Lazy) */;
                state_0_.set(inliningTarget, state_0);
                assert InlineSupport.validate(inliningTarget, state_0_, state_0_, this.raiseNode__field1_);
                return Bz2Nodes.GetOutputNativeBufferNode.getBuffer(inliningTarget, buffer, context, getBufferSizeOtherValue, getBufferOtherValue, this.ofProfile_, this.raiseNode_);
            }

            /**
             * Shared across every host of the same class and holding no per-host data, so it stays
             * outside any node tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }
}
