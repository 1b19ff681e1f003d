/*
 * Wires three compressor operations (initialisation, compressing a chunk of data, and flushing) to
 * node classes that pick a code path from their arguments and cache the helper nodes each path
 * needs. Each node class keeps an int of bit flags recording which paths it has already taken.
 * Calls first try the cached paths. A call that matches none of them drops to a slower method,
 * which creates the helpers, sets the path's flag and runs that path. Whether a compressor has
 * already been flushed decides between the normal compress and flush paths and their error paths,
 * so that flag on the compressor is read on every call.
 */
package com.oracle.graal.python.builtins.modules.bz2;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.GilNode;
import com.oracle.graal.python.runtime.NativeLibrary;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds one factory per operation and lists all three of them for registration.
 */
@GeneratedBy(BZ2CompressorBuiltins.class)
public final class BZ2CompressorBuiltinsFactory {

    /**
     * Returns the factories in a fixed order: init, compress, flush. Arrays.asList gives a
     * fixed-size list, so callers cannot add to it or remove from it.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(InitNodeFactory.getInstance(), CompressNodeFactory.getInstance(), FlushNodeFactory.getInstance());
    }

    /**
     * Factory for the initialisation node, which sets up a compressor at a given compression
     * level.
     */
    @GeneratedBy(BZ2CompressorBuiltins.InitNode.class)
    @SuppressWarnings({"javadoc", "unused"})
    public static final class InitNodeFactory implements NodeFactory<BZ2CompressorBuiltins.InitNode> {

        // Single shared instance, since the factory holds no state and getInstance hands out this
        // one object.
        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        private InitNodeFactory() {
        }

        @Override
        public Class<BZ2CompressorBuiltins.InitNode> getNodeClass() {
            return BZ2CompressorBuiltins.InitNode.class;
        }

        // Two entries, one for each execute argument: the compressor and the level.
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        // One signature with no parameters, which is why createNode accepts only an empty argument
        // array.
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        // Any non-empty argument array does not match the single empty signature and is rejected
        // with IllegalArgumentException.
        @Override
        public BZ2CompressorBuiltins.InitNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<BZ2CompressorBuiltins.InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        // Every call builds a new node, because each node keeps its own specialization state and
        // children.
        @NeverDefault
        public static BZ2CompressorBuiltins.InitNode create() {
            return new InitNodeGen();
        }

        // Specialized initialisation node. State bits 0 and 1 mark the init path and the error
        // fallback. Bit 2 belongs to the inlined raise helper.
        @GeneratedBy(BZ2CompressorBuiltins.InitNode.class)
        public static final class InitNodeGen extends BZ2CompressorBuiltins.InitNode {

            /**
             * Gives the inlined helper access to the state_0_ int, so its own state lives in this
             * node's field rather than in a separate node.
             */
            private static final InlineSupport.StateField STATE_0_InitNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The lazy raise helper gets a one-bit slice of state_0_ starting at bit offset 2,
             * plus the reference field init_raiseNode__field1_. This keeps it clear of the two
             * specialization bits 0b11.
             */
            private static final PRaiseNode.Lazy INLINED_INIT_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_InitNode_UPDATER.subUpdater(2, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "init_raiseNode__field1_", Node.class)));

            /**
             * Bit 0 means init is active and bit 1 means the error fallback is active. Higher bits
             * belong to the inlined helper. The field is compilation-final, so compiled code
             * treats its value as a constant until the node is invalidated.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Cached native-call nodes and the GIL node used by the init path. They stay null
             * until that path is first specialized, and the fast path checks them for null before
             * use.
             */
            @Node.Child private NativeLibrary.InvokeNativeFunction init_createStream_;
            @Node.Child private NativeLibrary.InvokeNativeFunction init_compressInit_;
            @Node.Child private GilNode init_gil_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node init_raiseNode__field1_;
            /**
             * Raise node for the fallback path, created the first time invalid arguments are seen.
             */
            @Node.Child private PRaiseNode fallback_raiseNode_;

            private InitNodeGen() {
            }

            /**
             * Returns true exactly when init would not apply. For example, a compressor with level
             * 5 gives false, while level 0, level 10, a non-Integer level or a non-compressor
             * receiver all give true.
             */
            private boolean fallbackGuard_(Object compressorValue, Object levelValue) {
                if (compressorValue instanceof BZ2Object.BZ2Compressor && levelValue instanceof Integer) {
                    int levelValue_ = (int) levelValue;
                    if (levelValue_ >= 1 && levelValue_ <= 9) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Fast path: runs a path that is already active when its guards still hold, and
             * otherwise respecializes. The two paths are mutually exclusive by their guards, so
             * the order of the checks does not change the result.
             */
            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object compressorValue, Object levelValue) {
                int state_0 = this.state_0_;
                // If neither bit is set, the node has not run yet and goes straight to
                // specialization.
                if ((state_0 & 0b11) != 0 /* is-active init(BZ2Compressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, GilNode, Lazy) || err(Object, Object, PRaiseNode) */) {
                    // Besides the flag, each cached child is checked for null. A set flag alone is
                    // not relied on before the children are visible.
                    if ((state_0 & 0b1) != 0 /* is-active init(BZ2Compressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, GilNode, Lazy) */ && compressorValue instanceof BZ2Object.BZ2Compressor) {
                        BZ2Object.BZ2Compressor compressorValue_ = (BZ2Object.BZ2Compressor) compressorValue;
                        if (levelValue instanceof Integer) {
                            int levelValue_ = (int) levelValue;
                            NativeLibrary.InvokeNativeFunction createStream__ = this.init_createStream_;
                            if (createStream__ != null) {
                                NativeLibrary.InvokeNativeFunction compressInit__ = this.init_compressInit_;
                                if (compressInit__ != null) {
                                    GilNode gil__ = this.init_gil_;
                                    if (gil__ != null) {
                                        // The level must lie within 1..9 inclusive. Any other
                                        // level falls through to the fallback check below.
                                        if (levelValue_ >= 1 && levelValue_ <= 9) {
                                            return init(compressorValue_, levelValue_, this, createStream__, compressInit__, gil__, INLINED_INIT_RAISE_NODE_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The fallback runs only when fallbackGuard_ confirms the init guard fails.
                    // Valid arguments therefore never reach err, even when both bits are set.
                    if ((state_0 & 0b10) != 0 /* is-active err(Object, Object, PRaiseNode) */) {
                        PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                        if (raiseNode__ != null) {
                            if (fallbackGuard_(compressorValue, levelValue)) {
                                return BZ2CompressorBuiltins.InitNode.err(compressorValue, levelValue, raiseNode__);
                            }
                        }
                    }
                }
                // No active path matched. Compiled code is discarded and control moves to the
                // interpreter before the node's state is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compressorValue, levelValue);
            }

            /**
             * Slow path: creates the children for whichever path the arguments select, publishes
             * them, sets the path's bit and runs it. Because err is a fallback, every argument
             * combination ends in one of the two paths and nothing is left unsupported.
             */
            private Object executeAndSpecialize(Object compressorValue, Object levelValue) {
                int state_0 = this.state_0_;
                Node inliningTarget__ = null;
                if (compressorValue instanceof BZ2Object.BZ2Compressor) {
                    BZ2Object.BZ2Compressor compressorValue_ = (BZ2Object.BZ2Compressor) compressorValue;
                    if (levelValue instanceof Integer) {
                        int levelValue_ = (int) levelValue;
                        if (levelValue_ >= 1 && levelValue_ <= 9) {
                            // The inlined raise helper keeps its state in this node, so this node
                            // is passed as its inlining target.
                            inliningTarget__ = this;
                            NativeLibrary.InvokeNativeFunction createStream__ = this.insert(NativeLibrary.InvokeNativeFunction.create());
                            Objects.requireNonNull(createStream__, "Specialization 'init(BZ2Compressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, GilNode, Lazy)' cache 'createStream' returned a 'null' default value. " +
                                            "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // Each child is fully inserted before its field is published. A reader
                            // that sees the non-null field on the fast path also sees a built
                            // node.
                            VarHandle.storeStoreFence();
                            this.init_createStream_ = createStream__;
                            NativeLibrary.InvokeNativeFunction compressInit__ = this.insert(NativeLibrary.InvokeNativeFunction.create());
                            Objects.requireNonNull(compressInit__, "Specialization 'init(BZ2Compressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, GilNode, Lazy)' cache 'compressInit' returned a 'null' default value. " +
                                            "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.init_compressInit_ = compressInit__;
                            GilNode gil__ = this.insert(GilNode.create());
                            Objects.requireNonNull(gil__, "Specialization 'init(BZ2Compressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, GilNode, Lazy)' cache 'gil' returned a 'null' default value. " +
                                            "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.init_gil_ = gil__;
                            // The flag is set only after all three children are stored. On the
                            // fast path, the flag and the null checks together mean everything is
                            // ready.
                            this.state_0_ = state_0 = state_0 | 0b1 /* add-active init(BZ2Compressor, int, Node, InvokeNativeFunction, InvokeNativeFunction, GilNode, Lazy) */;
                            return init(compressorValue_, levelValue_, inliningTarget__, createStream__, compressInit__, gil__, INLINED_INIT_RAISE_NODE_);
                        }
                    }
                }
                // Reached for a non-compressor receiver, a non-Integer level, or a level outside
                // 1..9, for example 0 or 10.
                PRaiseNode raiseNode__ = (PRaiseNode) this.insert(PRaiseNode.create());
                Objects.requireNonNull(raiseNode__, "Specialization 'err(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. " +
                                "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.fallback_raiseNode_ = raiseNode__;
                // Marks the fallback active. Later calls with invalid arguments then skip the slow
                // path.
                this.state_0_ = state_0 = state_0 | 0b10 /* add-active err(Object, Object, PRaiseNode) */;
                return BZ2CompressorBuiltins.InitNode.err(compressorValue, levelValue, raiseNode__);
            }

            /**
             * Reports how specialized the node is from the two specialization bits alone, ignoring
             * the helper's bits above them.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                // A result of 0 after masking means no path has run yet.
                if ((state_0 & 0b11) == 0 /* is-not-active  */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & (state_0 - 1)) & 0b11) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the node that compresses one chunk of data with a compressor.
     */
    @GeneratedBy(BZ2CompressorBuiltins.CompressNode.class)
    @SuppressWarnings({"javadoc", "unused"})
    static final class CompressNodeFactory implements NodeFactory<BZ2CompressorBuiltins.CompressNode> {

        private static final CompressNodeFactory COMPRESS_NODE_FACTORY_INSTANCE = new CompressNodeFactory();

        private CompressNodeFactory() {
        }

        @Override
        public Class<BZ2CompressorBuiltins.CompressNode> getNodeClass() {
            return BZ2CompressorBuiltins.CompressNode.class;
        }

        // Two arguments: the compressor and the data to compress.
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        // Only the empty argument array is accepted, matching the single empty node signature.
        @Override
        public BZ2CompressorBuiltins.CompressNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<BZ2CompressorBuiltins.CompressNode> getInstance() {
            return COMPRESS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BZ2CompressorBuiltins.CompressNode create() {
            return new CompressNodeGen();
        }

        // Specialized compress node with three paths. Bit 0 is a bytes-like input on an unflushed
        // compressor. Bit 1 is any other input on an unflushed compressor. Bit 2 is a compressor
        // that has already been flushed.
        @GeneratedBy(BZ2CompressorBuiltins.CompressNode.class)
        static final class CompressNodeGen extends BZ2CompressorBuiltins.CompressNode {

            /**
             * Gives the inlined byte-array helper access to state_0_, so its state is packed
             * beside the path flags.
             */
            private static final InlineSupport.StateField STATE_0_CompressNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The helper gets state bits from offset 3 with width 23, plus three reference fields.
             * This leaves bits 0..2 free for the three path flags.
             */
            private static final SequenceStorageNodes.GetInternalByteArrayNode INLINED_NATIVE_BYTES_TO_BYTES_ = SequenceStorageNodesFactory.GetInternalByteArrayNodeGen.inline(InlineSupport.InlineTarget.create(
                            SequenceStorageNodes.GetInternalByteArrayNode.class,
                            STATE_0_CompressNode_UPDATER.subUpdater(3, 23),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nativeBytes_toBytes__field1_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nativeBytes_toBytes__field2_", Node.class),
                            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "nativeBytes_toBytes__field3_", Node.class)));

            /**
             * Bits 0..2 are the path flags and the bits above them belong to the inlined
             * byte-array helper.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Compression node shared by both unflushed paths. Whichever of them specializes first
             * creates it, and the other reuses it.
             */
            @Node.Child private Bz2Nodes.Bz2NativeCompress c;
            /**
             * Object factory, also shared by both unflushed paths in the same way.
             */
            @Node.Child private PythonObjectFactory factory;
            /**
             * Reference slots owned by the inlined byte-array helper and reached through
             * INLINED_NATIVE_BYTES_TO_BYTES_.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeBytes_toBytes__field1_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeBytes_toBytes__field2_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node nativeBytes_toBytes__field3_;
            /**
             * Converts an arbitrary input object to bytes on the bit 1 path. It is created only
             * when that path first specializes.
             */
            @Node.Child private BytesNodes.ToBytesNode nativeObject_toBytes_;
            /**
             * Raise node for the flushed-compressor path.
             */
            @Node.Child private PRaiseNode error_raiseNode_;

            private CompressNodeGen() {
            }

            /**
             * Fast path. Every path needs a BZ2Compressor receiver, so that type is checked once
             * up front, and then each active path is tried in turn.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object compressorValue, Object dataValue) {
                int state_0 = this.state_0_;
                // The 0b111 mask tests whether any of the three paths is active. A zero state or a
                // non-compressor receiver goes straight to respecialization.
                if ((state_0 & 0b111) != 0 /* is-active doNativeBytes(BZ2Compressor, PBytesLike, Node, GetInternalByteArrayNode, Bz2NativeCompress, PythonObjectFactory) || doNativeObject(VirtualFrame, BZ2Compressor, Object, ToBytesNode, Bz2NativeCompress, PythonObjectFactory) || error(BZ2Compressor, Object, PRaiseNode) */ && compressorValue instanceof BZ2Object.BZ2Compressor) {
                    BZ2Object.BZ2Compressor compressorValue_ = (BZ2Object.BZ2Compressor) compressorValue;
                    // Bytes-like inputs use the inlined byte-array helper, so their contents are
                    // read without the general conversion node.
                    if ((state_0 & 0b1) != 0 /* is-active doNativeBytes(BZ2Compressor, PBytesLike, Node, GetInternalByteArrayNode, Bz2NativeCompress, PythonObjectFactory) */ && dataValue instanceof PBytesLike) {
                        PBytesLike dataValue_ = (PBytesLike) dataValue;
                        Bz2Nodes.Bz2NativeCompress c__ = this.c;
                        if (c__ != null) {
                            PythonObjectFactory factory__ = this.factory;
                            if (factory__ != null) {
                                // The flushed flag is read on every call. Once the compressor is
                                // flushed, the unflushed paths no longer match and the error path
                                // is used instead.
                                if (!compressorValue_.isFlushed()) {
                                    return doNativeBytes(compressorValue_, dataValue_, this, INLINED_NATIVE_BYTES_TO_BYTES_, c__, factory__);
                                }
                            }
                        }
                    }
                    // Checks the two remaining paths together before testing each flag on its own.
                    if ((state_0 & 0b110) != 0 /* is-active doNativeObject(VirtualFrame, BZ2Compressor, Object, ToBytesNode, Bz2NativeCompress, PythonObjectFactory) || error(BZ2Compressor, Object, PRaiseNode) */) {
                        if ((state_0 & 0b10) != 0 /* is-active doNativeObject(VirtualFrame, BZ2Compressor, Object, ToBytesNode, Bz2NativeCompress, PythonObjectFactory) */) {
                            BytesNodes.ToBytesNode toBytes__ = this.nativeObject_toBytes_;
                            if (toBytes__ != null) {
                                Bz2Nodes.Bz2NativeCompress c__1 = this.c;
                                if (c__1 != null) {
                                    PythonObjectFactory factory__1 = this.factory;
                                    if (factory__1 != null) {
                                        // This path places no type condition on the data. If only
                                        // this path is active, a bytes-like input is handled here
                                        // too.
                                        if (!compressorValue_.isFlushed()) {
                                            return doNativeObject(frameValue, compressorValue_, dataValue, toBytes__, c__1, factory__1);
                                        }
                                    }
                                }
                            }
                        }
                        // Selected only for a flushed compressor, whatever the data is.
                        if ((state_0 & 0b100) != 0 /* is-active error(BZ2Compressor, Object, PRaiseNode) */) {
                            PRaiseNode raiseNode__1 = this.error_raiseNode_;
                            if (raiseNode__1 != null) {
                                if (compressorValue_.isFlushed()) {
                                    return BZ2CompressorBuiltins.CompressNode.error(compressorValue_, dataValue, raiseNode__1);
                                }
                            }
                        }
                    }
                }
                // No active path matched the arguments. The node invalidates its compiled code and
                // respecializes in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, compressorValue, dataValue);
            }

            /**
             * Chooses a path in priority order: bytes-like on an unflushed compressor, then any
             * data on an unflushed compressor, then the flushed error. For example, a bytes-like
             * input to a flushed compressor skips both unflushed paths and takes the error path.
             */
            private PythonAbstractObject executeAndSpecialize(VirtualFrame frameValue, Object compressorValue, Object dataValue) {
                int state_0 = this.state_0_;
                if (compressorValue instanceof BZ2Object.BZ2Compressor) {
                    BZ2Object.BZ2Compressor compressorValue_ = (BZ2Object.BZ2Compressor) compressorValue;
                    Node inliningTarget__ = null;
                    // A bytes-like input to a flushed compressor does not take this branch and
                    // falls through to the flushed check below.
                    if (dataValue instanceof PBytesLike) {
                        PBytesLike dataValue_ = (PBytesLike) dataValue;
                        if (!compressorValue_.isFlushed()) {
                            inliningTarget__ = this;
                            // Shared children are created only if still null, so a child created
                            // earlier by the other unflushed path is reused rather than replaced.
                            Bz2Nodes.Bz2NativeCompress c__shared = this.c;
                            if (c__shared == null) {
                                c__shared = this.insert(Bz2NodesFactory.Bz2NativeCompressNodeGen.create());
                                if (c__shared == null) {
                                    throw new IllegalStateException("Specialization 'doNativeBytes(BZ2Compressor, PBytesLike, Node, GetInternalByteArrayNode, Bz2NativeCompress, PythonObjectFactory)' contains a shared cache with name '" + "compress" + "' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                                VarHandle.storeStoreFence();
                                this.c = c__shared;
                            }
                            PythonObjectFactory factory__shared = this.factory;
                            if (factory__shared == null) {
                                factory__shared = this.insert(PythonObjectFactory.create());
                                if (factory__shared == null) {
                                    throw new IllegalStateException("Specialization 'doNativeBytes(BZ2Compressor, PBytesLike, Node, GetInternalByteArrayNode, Bz2NativeCompress, PythonObjectFactory)' contains a shared cache with name '" + "factory" + "' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                                VarHandle.storeStoreFence();
                                this.factory = factory__shared;
                            }
                            // Set only after the shared children are published, so the fast path
                            // sees them as non-null.
                            this.state_0_ = state_0 = state_0 | 0b1 /* add-active doNativeBytes(BZ2Compressor, PBytesLike, Node, GetInternalByteArrayNode, Bz2NativeCompress, PythonObjectFactory) */;
                            return doNativeBytes(compressorValue_, dataValue_, inliningTarget__, INLINED_NATIVE_BYTES_TO_BYTES_, c__shared, factory__shared);
                        }
                    }
                    // Reached for non-bytes-like data on an unflushed compressor.
                    if (!compressorValue_.isFlushed()) {
                        BytesNodes.ToBytesNode toBytes__ = this.insert(BytesNodes.ToBytesNode.create());
                        Objects.requireNonNull(toBytes__, "Specialization 'doNativeObject(VirtualFrame, BZ2Compressor, Object, ToBytesNode, Bz2NativeCompress, PythonObjectFactory)' cache 'toBytes' returned a 'null' default value. " +
                                        "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.nativeObject_toBytes_ = toBytes__;
                        // The same shared compression node and factory as the bytes-like path.
                        // They are created here only if that path has not already created them.
                        Bz2Nodes.Bz2NativeCompress c__1_shared = this.c;
                        if (c__1_shared == null) {
                            c__1_shared = this.insert(Bz2NodesFactory.Bz2NativeCompressNodeGen.create());
                            if (c__1_shared == null) {
                                throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, BZ2Compressor, Object, ToBytesNode, Bz2NativeCompress, PythonObjectFactory)' contains a shared cache with name '" + "compress" +
                                                "' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                            VarHandle.storeStoreFence();
                            this.c = c__1_shared;
                        }
                        PythonObjectFactory factory__1_shared = this.factory;
                        if (factory__1_shared == null) {
                            factory__1_shared = this.insert(PythonObjectFactory.create());
                            if (factory__1_shared == null) {
                                throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, BZ2Compressor, Object, ToBytesNode, Bz2NativeCompress, PythonObjectFactory)' contains a shared cache with name '" + "factory" +
                                                "' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                            VarHandle.storeStoreFence();
                            this.factory = factory__1_shared;
                        }
                        // Setting this bit leaves bit 0 unchanged, so both unflushed paths can be
                        // active at once.
                        this.state_0_ = state_0 = state_0 | 0b10 /* add-active doNativeObject(VirtualFrame, BZ2Compressor, Object, ToBytesNode, Bz2NativeCompress, PythonObjectFactory) */;
                        return doNativeObject(frameValue, compressorValue_, dataValue, toBytes__, c__1_shared, factory__1_shared);
                    }
                    // Here the compressor must already be flushed, since the unflushed case
                    // returned above.
                    if (compressorValue_.isFlushed()) {
                        PRaiseNode raiseNode__ = (PRaiseNode) this.insert(PRaiseNode.create());
                        Objects.requireNonNull(raiseNode__, "Specialization 'error(BZ2Compressor, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. " +
                                        "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.error_raiseNode_ = raiseNode__;
                        this.state_0_ = state_0 = state_0 | 0b100 /* add-active error(BZ2Compressor, Object, PRaiseNode) */;
                        return BZ2CompressorBuiltins.CompressNode.error(compressorValue_, dataValue, raiseNode__);
                    }
                }
                // Reached only when the receiver is not a BZ2Compressor, because every compressor
                // matches one of the three branches above.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, compressorValue, dataValue);
            }

            /**
             * Reports the cost from the three path bits. The same lowest-bit trick as the init
             * node tells one active path from several.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0b111) == 0 /* is-not-active  */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & (state_0 - 1)) & 0b111) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the node that flushes a compressor.
     */
    @GeneratedBy(BZ2CompressorBuiltins.FlushNode.class)
    @SuppressWarnings({"javadoc", "unused"})
    static final class FlushNodeFactory implements NodeFactory<BZ2CompressorBuiltins.FlushNode> {

        private static final FlushNodeFactory FLUSH_NODE_FACTORY_INSTANCE = new FlushNodeFactory();

        private FlushNodeFactory() {
        }

        @Override
        public Class<BZ2CompressorBuiltins.FlushNode> getNodeClass() {
            return BZ2CompressorBuiltins.FlushNode.class;
        }

        // A single argument: the compressor.
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BZ2CompressorBuiltins.FlushNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<BZ2CompressorBuiltins.FlushNode> getInstance() {
            return FLUSH_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static BZ2CompressorBuiltins.FlushNode create() {
            return new FlushNodeGen();
        }

        // Specialized flush node. Bit 0 is the normal flush of an unflushed compressor and bit 1
        // is the error for one already flushed. No inlined helper shares the state.
        @GeneratedBy(BZ2CompressorBuiltins.FlushNode.class)
        static final class FlushNodeGen extends BZ2CompressorBuiltins.FlushNode {

            /**
             * Holds only the two path bits. No helper is packed into it, so the whole value can be
             * compared in getCost.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            @Node.Child private Bz2Nodes.Bz2NativeCompress it_compress_;
            @Node.Child private PythonObjectFactory it_factory_;
            @Node.Child private PRaiseNode error_raiseNode_;

            private FlushNodeGen() {
            }

            /**
             * Fast path. It tries the flush path first and then the flushed-error path, each
             * guarded by the compressor's current flushed flag.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object compressorValue) {
                int state_0 = this.state_0_;
                // A non-zero state means at least one of the two paths has been specialized.
                if (state_0 != 0 /* is-active doit(BZ2Compressor, Bz2NativeCompress, PythonObjectFactory) || error(BZ2Compressor, PRaiseNode) */) {
                    if ((state_0 & 0b1) != 0 /* is-active doit(BZ2Compressor, Bz2NativeCompress, PythonObjectFactory) */ && compressorValue instanceof BZ2Object.BZ2Compressor) {
                        BZ2Object.BZ2Compressor compressorValue_ = (BZ2Object.BZ2Compressor) compressorValue;
                        Bz2Nodes.Bz2NativeCompress compress__ = this.it_compress_;
                        if (compress__ != null) {
                            PythonObjectFactory factory__ = this.it_factory_;
                            if (factory__ != null) {
                                if (!compressorValue_.isFlushed()) {
                                    return doit(compressorValue_, compress__, factory__);
                                }
                            }
                        }
                    }
                    // The error path re-checks the receiver type itself, because the check above
                    // is tied to the flush path's flag.
                    if ((state_0 & 0b10) != 0 /* is-active error(BZ2Compressor, PRaiseNode) */) {
                        PRaiseNode raiseNode__ = this.error_raiseNode_;
                        if (raiseNode__ != null) {
                            if (compressorValue instanceof BZ2Object.BZ2Compressor) {
                                BZ2Object.BZ2Compressor compressorValue_ = (BZ2Object.BZ2Compressor) compressorValue;
                                if (compressorValue_.isFlushed()) {
                                    return BZ2CompressorBuiltins.FlushNode.error(compressorValue_, raiseNode__);
                                }
                            }
                        }
                    }
                }
                // Neither active path matched. The node invalidates its compiled code and
                // respecializes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(compressorValue);
            }

            /**
             * Slow path. An unflushed compressor selects the flush path and a flushed one selects
             * the error path. Each creates its own children before setting its bit.
             */
            private PythonAbstractObject executeAndSpecialize(Object compressorValue) {
                int state_0 = this.state_0_;
                if (compressorValue instanceof BZ2Object.BZ2Compressor) {
                    BZ2Object.BZ2Compressor compressorValue_ = (BZ2Object.BZ2Compressor) compressorValue;
                    // The flush and compress nodes cache separate compression nodes. Here it lives
                    // in it_compress_, distinct from the compress node's c.
                    if (!compressorValue_.isFlushed()) {
                        Bz2Nodes.Bz2NativeCompress compress__ = this.insert(Bz2NodesFactory.Bz2NativeCompressNodeGen.create());
                        Objects.requireNonNull(compress__, "Specialization 'doit(BZ2Compressor, Bz2NativeCompress, PythonObjectFactory)' cache 'compress' returned a 'null' default value. " +
                                        "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.it_compress_ = compress__;
                        PythonObjectFactory factory__ = this.insert(PythonObjectFactory.create());
                        Objects.requireNonNull(factory__, "Specialization 'doit(BZ2Compressor, Bz2NativeCompress, PythonObjectFactory)' cache 'factory' returned a 'null' default value. " +
                                        "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.it_factory_ = factory__;
                        this.state_0_ = state_0 = state_0 | 0b1 /* add-active doit(BZ2Compressor, Bz2NativeCompress, PythonObjectFactory) */;
                        return doit(compressorValue_, compress__, factory__);
                    }
                    // The flushed check mirrors the one above, so every compressor takes one of
                    // the two branches.
                    if (compressorValue_.isFlushed()) {
                        PRaiseNode raiseNode__ = (PRaiseNode) this.insert(PRaiseNode.create());
                        Objects.requireNonNull(raiseNode__, "Specialization 'error(BZ2Compressor, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. " +
                                        "The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.error_raiseNode_ = raiseNode__;
                        this.state_0_ = state_0 = state_0 | 0b10 /* add-active error(BZ2Compressor, PRaiseNode) */;
                        return BZ2CompressorBuiltins.FlushNode.error(compressorValue_, raiseNode__);
                    }
                }
                // Only a non-compressor receiver gets here.
                throw new UnsupportedSpecializationException(this, new Node[]{null}, compressorValue);
            }

            /**
             * With only two path bits, the whole state value decides the cost. The value 0b11
             * means both paths are active and falls to the default case.
             */
            @Override
            public NodeCost getCost() {
                switch (this.state_0_) {
                    case 0:
                        return NodeCost.UNINITIALIZED;
                    // Exactly one bit set, meaning a single path is active.
                    case 0b1/* is-active doit(BZ2Compressor, Bz2NativeCompress, PythonObjectFactory) */:
                    case 0b10/* is-active error(BZ2Compressor, PRaiseNode) */:
                        return NodeCost.MONOMORPHIC;
                    default:
                        return NodeCost.POLYMORPHIC;
                }
            }
        }
    }
}
