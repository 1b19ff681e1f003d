/*
 * Nodes here run native bzip2 compression and decompression and copy the native output buffer back
 * into Java byte arrays. Each standalone node starts uninitialized; its first execute leaves
 * compiled code, creates and adopts its native-call child nodes, sets bit 0 of its state int and
 * calls the single specialization. Later calls take the fast path while that bit is set. The
 * compress and internal-decompress nodes each create a GetOutputNativeBufferNodeGen to read the
 * result. The decompress entry point exists only as an inlined form, which keeps its state bits
 * and cached child in fields of a host node supplied by the caller.
 */
package com.oracle.graal.python.builtins.modules.bz2;

import com.oracle.graal.python.builtins.modules.bz2.BZ2Object.BZ2Decompressor;
import com.oracle.graal.python.builtins.modules.bz2.Bz2Nodes.GetOutputNativeBufferNode;
import com.oracle.graal.python.runtime.NativeLibrary;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

// Checkstyle: allow non-final fields
@GeneratedBy(Bz2Nodes.class)
@SuppressWarnings({"unused", "javadoc", "unchecked", "rawtypes", "static-method", "cast", "hiding", "deprecation", "static-method"})
public final class Bz2NodesFactory {

    // Node for the compress operation with one specialization, nativeCompress. In state_0_, bit 0
    // means the specialization is active and bits 1 and 2 belong to the inlined error condition
    // profile, so one int holds all of this node's flags.
    @GeneratedBy(Bz2Nodes.Bz2NativeCompress.class)
    public static final class Bz2NativeCompressNodeGen extends Bz2Nodes.Bz2NativeCompress {

        /**
         * Looks up state_0_ by name through this class's lookup, so renaming that field would
         * break the updater and every profile built on it.
         */
        private static final InlineSupport.StateField STATE_0_Bz2NativeCompress_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The error profile writes bits 1 and 2 of state_0_ (start 1, width 2), which keeps it
         * clear of the active flag in bit 0. For example, a node that is active and has recorded
         * both outcomes holds 0b111 = 7, and the fast-path test 7 & 1 still passes.
         */
        private static final InlinedConditionProfile INLINED_ERR_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_Bz2NativeCompress_UPDATER.subUpdater(1, 2)));

        /**
         * Compiled code treats this int as a constant, so any change to it must first invalidate
         * compiled code, which is why the slow path calls transferToInterpreterAndInvalidate
         * before writing it.
         */
        @CompilationFinal @UnsafeAccessedField private int state_0_;
        /**
         * Stays null until the first execute creates it; the fast path tests it for null as well
         * as checking the state bit.
         */
        @Child private NativeLibrary.InvokeNativeFunction compress_;
        @Child private Bz2Nodes.GetOutputNativeBufferNode getBuffer_;

        private Bz2NativeCompressNodeGen() {
        }

        @Override
        public byte[] execute(BZ2Object.BZ2Compressor compressor, PythonContext context, byte[] data, int inputOffset, int inputLength) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active nativeCompress(BZ2Compressor, PythonContext, byte[], int, int, Node, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile) */) {
                NativeLibrary.InvokeNativeFunction compressValue = this.compress_;
                if (compressValue != null) {
                    GetOutputNativeBufferNode getBufferValue = this.getBuffer_;
                    if (getBufferValue != null) {
                        Node inliningTarget = this;
                        return nativeCompress(compressor, context, data, inputOffset, inputLength, inliningTarget, compressValue, getBufferValue, INLINED_ERR_PROFILE_);
                    }
                }
            }
            // Leaving compiled code here discards any compilation that assumed the node was still
            // uninitialized, so the state change below cannot be ignored by stale machine code.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(compressor, context, data, inputOffset, inputLength);
        }

        /**
         * Slow path, run once per node in normal use. It creates both native-call children, adopts
         * them with insert so they get this node as parent, publishes them, marks the
         * specialization active and then delegates to nativeCompress.
         */
        private byte[] executeAndSpecialize(BZ2Object.BZ2Compressor compressor, PythonContext context, byte[] data, int inputOffset, int inputLength) {
            int state_0 = state_0_;
            Node inliningTarget = null;
            inliningTarget = this;
            NativeLibrary.InvokeNativeFunction compressValue = this.insert((NativeLibrary.InvokeNativeFunction.create()));
            // The specialization never accepts a null cached node, so a factory that returned null
            // fails here with a descriptive message instead of failing later inside
            // nativeCompress.
            compressValue = Objects.requireNonNull(compressValue, "Specialization 'nativeCompress(BZ2Compressor, PythonContext, byte[], int, int, Node, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile)' cache 'compress' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The fence keeps the stores that built and adopted the child ordered before the store
            // that publishes it in the field, so another thread that reads a non-null field also
            // sees a fully set-up node.
            VarHandle.storeStoreFence();
            this.compress_ = compressValue;
            GetOutputNativeBufferNode getBufferValue = this.insert((GetOutputNativeBufferNodeGen.create()));
            getBufferValue = Objects.requireNonNull(getBufferValue, "Specialization 'nativeCompress(BZ2Compressor, PythonContext, byte[], int, int, Node, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile)' cache 'getBuffer' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getBuffer_ = getBufferValue;
            // The active bit is set only after both children are stored, and state_0_ is written
            // before nativeCompress runs. The profile inside nativeCompress updates bits 1 and 2
            // of the same field, so storing the stale local after the call would erase those bits.
            state_0 = state_0 | 0b1 /* add-active nativeCompress(BZ2Compressor, PythonContext, byte[], int, int, Node, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile) */;
            state_0_ = state_0;
            return nativeCompress(compressor, context, data, inputOffset, inputLength, inliningTarget, compressValue, getBufferValue, INLINED_ERR_PROFILE_);
        }

        /**
         * Reports UNINITIALIZED until the first execute has set bit 0, and MONOMORPHIC afterwards,
         * because there is only one specialization.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active nativeCompress(BZ2Compressor, PythonContext, byte[], int, int, Node, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Each call returns a new, uninitialized node. It never returns null, which lets callers
         * cache it without allowing a default value.
         */
        @NeverDefault
        public static Bz2Nodes.Bz2NativeCompress create() {
            return new Bz2NativeCompressNodeGen();
        }

    }

    // Holder for the decompress entry point, which has no standalone node class. Callers must
    // obtain it through inline and provide the storage it needs.
    @GeneratedBy(Bz2Nodes.Bz2NativeDecompress.class)
    public static final class Bz2NativeDecompressNodeGen {

        /**
         * The host must provide six state bits and one Node reference field. The constructor below
         * reads them in that order: index 0 for the state and index 1 for the reference.
         */
        @NeverDefault
        public static Bz2Nodes.Bz2NativeDecompress inline(@RequiredField(value = StateField.class, bits = 6) @RequiredField(value = ReferenceField.class, type = Node.class) InlineTarget target) {
            return new Inlined(target);
        }

        /**
         * The inlined form keeps no mutable state of its own. All of its state lives in the host
         * node passed as inliningTarget, so every call must pass the same host whose fields were
         * given to inline.
         */
        @GeneratedBy(Bz2Nodes.Bz2NativeDecompress.class)
        @DenyReplace
        private static final class Inlined extends Bz2Nodes.Bz2NativeDecompress {

            /**
             * Six-bit view of the host state laid out as follows: bit 0 is the active flag, bits 1
             * and 2 hold the hasNextInt condition profile, and bits 3, 4 and 5 hold the three
             * branch profiles, one each. Together they total exactly the six bits requested in
             * inline.
             */
            private final StateField state_0_;
            /**
             * Reference slot in the host for the lazily created internal decompress node. It is
             * null until the first execute.
             */
            private final ReferenceField<Bz2Nodes.Bz2NativeInternalDecompress> decompress_;
            private final InlinedConditionProfile hasNextIntProfile__;
            private final InlinedBranchProfile isEofProfile_;
            private final InlinedBranchProfile bzsAvailProfile_;
            private final InlinedBranchProfile noInputBufferInUseProfile_;

            private Inlined(InlineTarget target) {
                assert target.getTargetClass().isAssignableFrom(Bz2Nodes.Bz2NativeDecompress.class);
                // Takes bits 0 to 5 of the host's state field. The subUpdater offsets below are
                // relative to this range, so subUpdater(3, 1) is this view's bit 3.
                this.state_0_ = target.getState(0, 6);
                this.decompress_ = target.getReference(1, Bz2Nodes.Bz2NativeInternalDecompress.class);
                this.hasNextIntProfile__ = InlinedConditionProfile.inline(InlineTarget.create(InlinedConditionProfile.class, state_0_.subUpdater(1, 2)));
                this.isEofProfile_ = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(3, 1)));
                this.bzsAvailProfile_ = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(4, 1)));
                this.noInputBufferInUseProfile_ = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(5, 1)));
            }

            @Override
            public byte[] execute(Node inliningTarget, BZ2Decompressor decompressor, byte[] data, int inputOffset, int inputLength) {
                int state_0 = state_0_.get(inliningTarget);
                if ((state_0 & 0b1) != 0 /* is-active nativeDecompress(Node, BZ2Decompressor, byte[], int, int, InlinedConditionProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, Bz2NativeInternalDecompress) */) {
                    Bz2Nodes.Bz2NativeInternalDecompress decompressValue = this.decompress_.get(inliningTarget);
                    if (decompressValue != null) {
                        // Runs only with assertions enabled, and checks that inliningTarget really
                        // carries the fields this inlined instance was created for.
                        assert (InlineSupport.validate(inliningTarget, this.state_0_, this.state_0_, this.state_0_, this.state_0_));
                        return Bz2Nodes.Bz2NativeDecompress.nativeDecompress(inliningTarget, decompressor, data, inputOffset, inputLength, hasNextIntProfile__, isEofProfile_, bzsAvailProfile_, noInputBufferInUseProfile_, decompressValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(inliningTarget, decompressor, data, inputOffset, inputLength);
            }

            private byte[] executeAndSpecialize(Node inliningTarget, BZ2Decompressor decompressor, byte[] data, int inputOffset, int inputLength) {
                int state_0 = state_0_.get(inliningTarget);
                // The new internal decompress node is adopted by the host node, not by this
                // object, because this object is not adoptable and never sits in the tree itself.
                Bz2Nodes.Bz2NativeInternalDecompress decompressValue = inliningTarget.insert((Bz2NativeInternalDecompressNodeGen.create()));
                decompressValue = Objects.requireNonNull(decompressValue, "Specialization 'nativeDecompress(Node, BZ2Decompressor, byte[], int, int, InlinedConditionProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, Bz2NativeInternalDecompress)' cache 'decompress' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                // Publishes the child into the host's reference field after the fence, then marks
                // the specialization active in the host's state. This mirrors the order used by
                // the standalone nodes.
                this.decompress_.set(inliningTarget, decompressValue);
                state_0 = state_0 | 0b1 /* add-active nativeDecompress(Node, BZ2Decompressor, byte[], int, int, InlinedConditionProfile, InlinedBranchProfile, InlinedBranchProfile, InlinedBranchProfile, Bz2NativeInternalDecompress) */;
                // The state is stored before nativeDecompress runs, because its four profiles
                // write bits 1 to 5 of this same field during the call.
                state_0_.set(inliningTarget, state_0);
                assert (InlineSupport.validate(inliningTarget, this.state_0_, this.state_0_, this.state_0_, this.state_0_));
                return Bz2Nodes.Bz2NativeDecompress.nativeDecompress(inliningTarget, decompressor, data, inputOffset, inputLength, hasNextIntProfile__, isEofProfile_, bzsAvailProfile_, noInputBufferInUseProfile_, decompressValue);
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }

    }

    // Node that performs one native decompress step for a decompressor and a size argument. It
    // caches four children: three native-call nodes and an output buffer reader. In state_0_, bit
    // 0 is the active flag, bits 1 and 2 hold the error condition profile and bit 3 holds the
    // branch profile named of.
    @GeneratedBy(Bz2Nodes.Bz2NativeInternalDecompress.class)
    public static final class Bz2NativeInternalDecompressNodeGen extends Bz2Nodes.Bz2NativeInternalDecompress {

        private static final InlineSupport.StateField STATE_0_Bz2NativeInternalDecompress_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        private static final InlinedConditionProfile INLINED_ERR_PROFILE_ = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_Bz2NativeInternalDecompress_UPDATER.subUpdater(1, 2)));
        /**
         * Branch profile in bit 3, directly after the two bits of the error profile, so the two
         * profiles never overlap.
         */
        private static final InlinedBranchProfile INLINED_OF_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_Bz2NativeInternalDecompress_UPDATER.subUpdater(3, 1)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        @Child private NativeLibrary.InvokeNativeFunction decompress_;
        /**
         * A separate native-call node for each native function used by the specialization, so each
         * call site keeps its own cached state.
         */
        @Child private NativeLibrary.InvokeNativeFunction getBzsAvailInReal_;
        @Child private NativeLibrary.InvokeNativeFunction getNextInIndex_;
        @Child private Bz2Nodes.GetOutputNativeBufferNode getBuffer_;

        private Bz2NativeInternalDecompressNodeGen() {
        }

        @Override
        public byte[] execute(BZ2Decompressor decompressor, int size) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile) */) {
                NativeLibrary.InvokeNativeFunction decompressValue = this.decompress_;
                if (decompressValue != null) {
                    NativeLibrary.InvokeNativeFunction getBzsAvailInRealValue = this.getBzsAvailInReal_;
                    if (getBzsAvailInRealValue != null) {
                        NativeLibrary.InvokeNativeFunction getNextInIndexValue = this.getNextInIndex_;
                        if (getNextInIndexValue != null) {
                            GetOutputNativeBufferNode getBufferValue = this.getBuffer_;
                            if (getBufferValue != null) {
                                Node inliningTarget = this;
                                return nativeInternalDecompress(decompressor, size, inliningTarget, decompressValue, getBzsAvailInRealValue, getNextInIndexValue, getBufferValue, INLINED_ERR_PROFILE_, INLINED_OF_PROFILE_);
                            }
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(decompressor, size);
        }

        /**
         * Creates the four children in the same order as the specialization's parameters, fencing
         * before each publication. It sets the active bit only after the last one is stored, then
         * writes state_0_ before the call so the profiles' later bit updates are not overwritten.
         */
        private byte[] executeAndSpecialize(BZ2Decompressor decompressor, int size) {
            int state_0 = state_0_;
            Node inliningTarget = null;
            inliningTarget = this;
            NativeLibrary.InvokeNativeFunction decompressValue = this.insert((NativeLibrary.InvokeNativeFunction.create()));
            decompressValue = Objects.requireNonNull(decompressValue, "Specialization 'nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile)' cache 'decompress' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.decompress_ = decompressValue;
            NativeLibrary.InvokeNativeFunction getBzsAvailInRealValue = this.insert((NativeLibrary.InvokeNativeFunction.create()));
            getBzsAvailInRealValue = Objects.requireNonNull(getBzsAvailInRealValue, "Specialization 'nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile)' cache 'getBzsAvailInReal' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getBzsAvailInReal_ = getBzsAvailInRealValue;
            NativeLibrary.InvokeNativeFunction getNextInIndexValue = this.insert((NativeLibrary.InvokeNativeFunction.create()));
            getNextInIndexValue = Objects.requireNonNull(getNextInIndexValue, "Specialization 'nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile)' cache 'getNextInIndex' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getNextInIndex_ = getNextInIndexValue;
            GetOutputNativeBufferNode getBufferValue = this.insert((GetOutputNativeBufferNodeGen.create()));
            getBufferValue = Objects.requireNonNull(getBufferValue, "Specialization 'nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile)' cache 'getBuffer' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getBuffer_ = getBufferValue;
            state_0 = state_0 | 0b1 /* add-active nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile) */;
            state_0_ = state_0;
            return nativeInternalDecompress(decompressor, size, inliningTarget, decompressValue, getBzsAvailInRealValue, getNextInIndexValue, getBufferValue, INLINED_ERR_PROFILE_, INLINED_OF_PROFILE_);
        }

        /**
         * There is only one specialization, so the cost is UNINITIALIZED before the first execute
         * and MONOMORPHIC afterwards.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active nativeInternalDecompress(BZ2Decompressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, InvokeNativeFunction, GetOutputNativeBufferNode, InlinedConditionProfile, InlinedBranchProfile) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @NeverDefault
        public static Bz2Nodes.Bz2NativeInternalDecompress create() {
            return new Bz2NativeInternalDecompressNodeGen();
        }

    }

    // Node that copies a native output buffer into a Java byte array. It uses one native call for
    // the buffer size and another for the buffer contents. Bit 0 of state_0_ is the active flag
    // and bit 1 is the branch profile named of.
    @GeneratedBy(Bz2Nodes.GetOutputNativeBufferNode.class)
    public static final class GetOutputNativeBufferNodeGen extends Bz2Nodes.GetOutputNativeBufferNode {

        private static final InlineSupport.StateField STATE_0_GetOutputNativeBufferNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * A single-bit branch profile at bit 1, so a node that is active and has taken that branch
         * holds state 0b11 = 3.
         */
        private static final InlinedBranchProfile INLINED_OF_PROFILE_ = InlinedBranchProfile.inline(InlineSupport.InlineTarget.create(InlinedBranchProfile.class, STATE_0_GetOutputNativeBufferNode_UPDATER.subUpdater(1, 1)));

        @CompilationFinal @UnsafeAccessedField private int state_0_;
        /**
         * Native-call child for the size query. It is created on first use and is null before
         * that.
         */
        @Child private NativeLibrary.InvokeNativeFunction getBufferSize_;
        @Child private NativeLibrary.InvokeNativeFunction getBuffer_;

        private GetOutputNativeBufferNodeGen() {
        }

        @Override
        public byte[] execute(Object object, PythonContext context) {
            int state_0 = state_0_;
            if ((state_0 & 0b1) != 0 /* is-active getBuffer(Object, PythonContext, Node, InvokeNativeFunction, InvokeNativeFunction, InlinedBranchProfile) */) {
                NativeLibrary.InvokeNativeFunction getBufferSizeValue = this.getBufferSize_;
                if (getBufferSizeValue != null) {
                    NativeLibrary.InvokeNativeFunction getBufferValue = this.getBuffer_;
                    if (getBufferValue != null) {
                        Node inliningTarget = this;
                        return getBuffer(object, context, inliningTarget, getBufferSizeValue, getBufferValue, INLINED_OF_PROFILE_);
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(object, context);
        }

        /**
         * Creates and adopts the size and contents call nodes, fences before publishing each one,
         * sets the active bit and stores the state before calling getBuffer, whose profile then
         * updates bit 1.
         */
        private byte[] executeAndSpecialize(Object object, PythonContext context) {
            int state_0 = state_0_;
            Node inliningTarget = null;
            inliningTarget = this;
            NativeLibrary.InvokeNativeFunction getBufferSizeValue = this.insert((NativeLibrary.InvokeNativeFunction.create()));
            getBufferSizeValue = Objects.requireNonNull(getBufferSizeValue, "Specialization 'getBuffer(Object, PythonContext, Node, InvokeNativeFunction, InvokeNativeFunction, InlinedBranchProfile)' cache 'getBufferSize' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getBufferSize_ = getBufferSizeValue;
            NativeLibrary.InvokeNativeFunction getBufferValue = this.insert((NativeLibrary.InvokeNativeFunction.create()));
            getBufferValue = Objects.requireNonNull(getBufferValue, "Specialization 'getBuffer(Object, PythonContext, Node, InvokeNativeFunction, InvokeNativeFunction, InlinedBranchProfile)' cache 'getBuffer' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.getBuffer_ = getBufferValue;
            state_0 = state_0 | 0b1 /* add-active getBuffer(Object, PythonContext, Node, InvokeNativeFunction, InvokeNativeFunction, InlinedBranchProfile) */;
            state_0_ = state_0;
            return getBuffer(object, context, inliningTarget, getBufferSizeValue, getBufferValue, INLINED_OF_PROFILE_);
        }

        /**
         * Reports UNINITIALIZED until the first execute has completed the slow path, and
         * MONOMORPHIC after that.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 & 0b1) == 0 /* is-not-active getBuffer(Object, PythonContext, Node, InvokeNativeFunction, InvokeNativeFunction, InlinedBranchProfile) */) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        /**
         * Returns a fresh standalone node each time. The compress and internal decompress slow
         * paths call this to create their buffer readers.
         */
        @NeverDefault
        public static Bz2Nodes.GetOutputNativeBufferNode create() {
            return new GetOutputNativeBufferNodeGen();
        }

    }

}
