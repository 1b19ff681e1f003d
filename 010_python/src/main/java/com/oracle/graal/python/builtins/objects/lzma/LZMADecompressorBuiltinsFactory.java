/*
 * Provides factories and specializing nodes for five decompressor builtins: needs-input,
 * decompress, check, unused-data and eof. Each node reads a stateBits field on its fast path. On
 * the first call, or on input no active case covers, it drops to the interpreter, invalidates
 * compiled code and calls executeAndSpecialize. That method sets the bit for the matching case and
 * runs the inherited do* method. The decompress node has several cases for the max-length
 * argument; wider cases retire narrower ones through excludeBits and by clearing their caches.
 * getFactories returns the five shared factory instances so they can be registered together.
 */
package com.oracle.graal.python.builtins.objects.lzma;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToByteNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the per-builtin factories; each nested factory builds its node through a no-argument
 * create().
 */
@GeneratedBy(LZMADecompressorBuiltins.class)
public final class LZMADecompressorBuiltinsFactory {

    /**
     * Shared factory for the needs-input node, whose single argument must be a PLZMADecompressor.
     */
    @GeneratedBy(LZMADecompressorBuiltins.NeedsInputNode.class)
    static final class NeedsInputNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<LZMADecompressorBuiltins.NeedsInputNode> {
        
        /**
         * Single instance, handed out by getInstance and listed by getFactories.
         */
        private static final NeedsInputNodeFactory NEEDS_INPUT_NODE_FACTORY_INSTANCE = new NeedsInputNodeFactory();
        
        /**
         * Node with one specialization, for a PLZMADecompressor argument, which it forwards to
         * doNeedsInput.
         */
        @GeneratedBy(LZMADecompressorBuiltins.NeedsInputNode.class)
        static final class NeedsInputNodeGen extends LZMADecompressorBuiltins.NeedsInputNode {

            /**
             * 0 means no call has specialized yet; bit 0b1 means the PLZMADecompressor case is
             * active. Because it is CompilationFinal, compiled code treats it as a constant, so
             * any change must first go through transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private int stateBits;

            private NeedsInputNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object decompressorValue) {
                int stateBits = this.stateBits;
                if ((stateBits != 0) && decompressorValue instanceof PLZMADecompressor) {
                    PLZMADecompressor decompressor = (PLZMADecompressor) decompressorValue;
                    return doNeedsInput(decompressor);
                } else {
                    // Needed before stateBits changes; otherwise compiled code would keep using
                    // the old constant value.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(decompressorValue);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean decompressorValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double decompressorValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int decompressorValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long decompressorValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Records the case and returns doNeedsInput's result. A non-decompressor throws
             * UnsupportedSpecializationException, with a one-slot null Node array standing for the
             * single argument.
             */
            private boolean executeAndSpecialize(Object decompressorValue) {
                int stateBits = this.stateBits;
                if (decompressorValue instanceof PLZMADecompressor) {
                    PLZMADecompressor decompressor = (PLZMADecompressor) decompressorValue;
                    // The bit is stored before the call, so later executions take the fast path
                    // even if doNeedsInput throws.
                    this.stateBits = stateBits = stateBits | 0b1;
                    return doNeedsInput(decompressor);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, decompressorValue);
            }

            @Override
            public NodeCost getCost() {
                int stateBits = this.stateBits;
                if (stateBits == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }

        private NeedsInputNodeFactory() {
        }

        @Override
        public Class<LZMADecompressorBuiltins.NeedsInputNode> getNodeClass() {
            return LZMADecompressorBuiltins.NeedsInputNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature, matching createNode's rule that no arguments are accepted.
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node entry per executed argument; here just the decompressor.
            return Arrays.asList(Node.class);
        }

        @Override
        public LZMADecompressorBuiltins.NeedsInputNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static com.oracle.truffle.api.dsl.NodeFactory<LZMADecompressorBuiltins.NeedsInputNode> getInstance() {
            return NEEDS_INPUT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new, unspecialized node, so specialization state is never shared
         * between call sites.
         */
        public static LZMADecompressorBuiltins.NeedsInputNode create() {
            return new NeedsInputNodeGen();
        }
        
    }

    /**
     * Shared factory for the decompress node, which takes the decompressor, the data and an
     * optional max length.
     */
    @GeneratedBy(LZMADecompressorBuiltins.DecompressNode.class)
    static final class DecompressNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<LZMADecompressorBuiltins.DecompressNode> {
        
        private static final DecompressNodeFactory DECOMPRESS_NODE_FACTORY_INSTANCE = new DecompressNodeFactory();
        
        @GeneratedBy(LZMADecompressorBuiltins.DecompressNode.class)
        static final class DecompressNodeGen extends LZMADecompressorBuiltins.DecompressNode {

            /**
             * Bit 0b1 is the no-value max-length case, 0b10 the int case, 0b100 the cached-library
             * chain, 0b1000 the uncached library, and 0b10000 the error fallback. Bits 5 and 6
             * (0b1100000) keep the cast kind from specializeImplicitInteger. It is volatile
             * because execute reads it without the lock while executeAndSpecialize writes it under
             * the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;
            /**
             * 0b1 rules out the int case once the cached-library chain exists, and 0b10 rules out
             * the chain once the uncached case exists. executeAndSpecialize checks these bits, so
             * a ruled-out case is never set up again.
             */
            @CompilerDirectives.CompilationFinal private volatile int excludeBits;
            /**
             * Child used only by the no-value case; it is inserted once, when that case is first
             * taken.
             */
            @Child private BytesNodes.ToBytesNode bytesLikeToBytesNode;
            /**
             * Helper nodes for the int case; this is cleared to null when a wider case takes over.
             */
            @Child private DecompressNodeGen.BytesLikeWithMaxLengthIData bytesLikeWithMaxLengthICache;
            /**
             * Head of the cached-library chain; the newest entry comes first.
             */
            @Child private DecompressNodeGen.BytesLikeWithMaxLength0Data bytesLikeWithMaxLength0Cache;
            /**
             * Helper nodes for the uncached case; the library itself is fetched per call and not
             * stored.
             */
            @Child private DecompressNodeGen.BytesLikeWithMaxLength1Data bytesLikeWithMaxLength1Cache;

            private DecompressNodeGen() {
            }

            @ExplodeLoop
            @Override
            protected Object execute(VirtualFrame frameValue, Object decompressorValue, Object dataValue, Object maxLengthValue) {
                int stateBits = this.stateBits;
                // 0b1111 covers the four cases that need a PLZMADecompressor with PBytesLike data;
                // if none is active, the fallback check runs at once.
                if (((stateBits & 0b1111) != 0) && decompressorValue instanceof PLZMADecompressor) {
                    PLZMADecompressor decompressor = (PLZMADecompressor) decompressorValue;
                    if (dataValue instanceof PBytesLike) {
                        PBytesLike data = (PBytesLike) dataValue;
                        if (((stateBits & 0b1) != 0) && maxLengthValue instanceof PNone) {
                            PNone maxLength = (PNone) maxLengthValue;
                            // Only a PNone that isNoValue accepts takes this case; any other PNone
                            // falls through to the max-length cases below.
                            if (PGuards.isNoValue(maxLength)) {
                                return doBytesLike(decompressor, data, maxLength, this.bytesLikeToBytesNode);
                            }
                        }
                        // The stored cast kind is shifted back down and passed in, so the value is
                        // checked with the same conversion chosen at specialization. For example,
                        // a kind of 1 is kept as 0b0100000, and (stateBits & 0b1100000) >>> 5
                        // gives 1 again.
                        if (((stateBits & 0b10) != 0) && PythonArithmeticTypesGen.isImplicitInteger((stateBits & 0b1100000) >>> 5, maxLengthValue)) {
                            int maxLength = PythonArithmeticTypesGen.asImplicitInteger((stateBits & 0b1100000) >>> 5, maxLengthValue);
                            DecompressNodeGen.BytesLikeWithMaxLengthIData s2_ = this.bytesLikeWithMaxLengthICache;
                            // The cache can be null when another thread cleared it after this
                            // thread read stateBits; the value then falls through to the later
                            // cases.
                            if (s2_ != null) {
                                return doBytesLikeWithMaxLengthI(frameValue, decompressor, data, maxLength, s2_.lenNode_, s2_.getItemNode_, s2_.castToByteNode_);
                            }
                        }
                        if (((stateBits & 0b1100) != 0)) {
                            if (((stateBits & 0b100) != 0)) {
                                // Walks the chain and uses the first entry whose library accepts
                                // the max-length value; the chain's length is capped when entries
                                // are added.
                                for (DecompressNodeGen.BytesLikeWithMaxLength0Data s3_ = this.bytesLikeWithMaxLength0Cache; s3_ != null; s3_ = s3_.next_) {
                                    if (s3_.lib_.accepts(maxLengthValue)) {
                                        return doBytesLikeWithMaxLength(frameValue, decompressor, data, maxLengthValue, s3_.lib_, s3_.lenNode_, s3_.getItemNode_, s3_.castToByteNode_);
                                    }
                                }
                            }
                            if (((stateBits & 0b1000) != 0)) {
                                DecompressNodeGen.BytesLikeWithMaxLength1Data s4_ = this.bytesLikeWithMaxLength1Cache;
                                if (s4_ != null) {
                                    // While the uncached library runs, this node is set as the
                                    // encapsulating node, so calls made through that library can
                                    // find the current node. The finally restores the previous
                                    // node even if decompression throws.
                                    final EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    final Node encapsulatingNode_ = encapsulating_.set(this);
                                    try {
                                        final PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        return doBytesLikeWithMaxLength(frameValue, decompressor, data, maxLengthValue, lib, s4_.lenNode_, s4_.getItemNode_, s4_.castToByteNode_);
                                    } finally {
                                        encapsulating_.set(encapsulatingNode_);
                                    }
                                }
                            }
                        }
                    }
                }
                // The guard keeps the fallback from taking inputs that a case could still handle;
                // such inputs are specialized instead.
                if (((stateBits & 0b10000) != 0) && fallbackGuard_(stateBits, decompressorValue, dataValue, maxLengthValue)) {
                    return doError(decompressorValue, dataValue, maxLengthValue);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(frameValue, decompressorValue, dataValue, maxLengthValue);
                }
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object decompressorValue, int dataValue, Object maxLengthValue) {
                int stateBits = this.stateBits;
                if (((stateBits & 0b10000) != 0) && fallbackGuard_(stateBits, decompressorValue, dataValue, maxLengthValue)) {
                    return doError(decompressorValue, dataValue, maxLengthValue);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(frameValue, decompressorValue, dataValue, maxLengthValue);
                }
            }

            /**
             * Runs under the node's lock so concurrent specializations cannot tear caches or bits
             * apart. Each branch unlocks before calling its do* method, so that work runs without
             * the lock, and hasLock tells the finally whether an unlock is still owed, for example
             * after an exception.
             */
            private PBytes executeAndSpecialize(VirtualFrame frameValue, Object decompressorValue, Object dataValue, Object maxLengthValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBits = this.stateBits;
                    int oldExcludeBits = this.excludeBits;
                    if (decompressorValue instanceof PLZMADecompressor) {
                        PLZMADecompressor decompressor = (PLZMADecompressor) decompressorValue;
                        if (dataValue instanceof PBytesLike) {
                            PBytesLike data = (PBytesLike) dataValue;
                            if (maxLengthValue instanceof PNone) {
                                PNone maxLength = (PNone) maxLengthValue;
                                if (PGuards.isNoValue(maxLength)) {
                                    // The child is inserted before the bit is published. A thread
                                    // that reads the volatile bit set therefore also sees the
                                    // child.
                                    this.bytesLikeToBytesNode = super.insert((BytesNodes.ToBytesNode.create()));
                                    this.stateBits = stateBits = stateBits | 0b1;
                                    lock.unlock();
                                    hasLock = false;
                                    return doBytesLike(decompressor, data, maxLength, this.bytesLikeToBytesNode);
                                }
                            }
                            // Skipped for good once the cached-library chain has excluded the int
                            // case.
                            if (((oldExcludeBits & 0b1) == 0)) {
                                int maxLengthIntCast_;
                                // A result of 0 means the value has no implicit int form. Any
                                // other result names the conversion and is kept in bits 5 and 6.
                                if ((maxLengthIntCast_ = PythonArithmeticTypesGen.specializeImplicitInteger(maxLengthValue)) != 0) {
                                    int maxLength = PythonArithmeticTypesGen.asImplicitInteger(maxLengthIntCast_, maxLengthValue);
                                    DecompressNodeGen.BytesLikeWithMaxLengthIData s2_ = super.insert(new DecompressNodeGen.BytesLikeWithMaxLengthIData());
                                    s2_.lenNode_ = s2_.insertAccessor((SequenceNodes.LenNode.create()));
                                    s2_.getItemNode_ = s2_.insertAccessor((SequenceStorageNodes.GetItemNode.create()));
                                    s2_.castToByteNode_ = s2_.insertAccessor((CastToByteNode.create()));
                                    this.bytesLikeWithMaxLengthICache = s2_;
                                    // Shift the cast kind into bits 5 and 6; a kind of 2 becomes
                                    // 0b1000000. It must be merged before the case bit is
                                    // published, so that readers decode the right conversion.
                                    stateBits = stateBits | maxLengthIntCast_ << 5;
                                    this.stateBits = stateBits = stateBits | 0b10;
                                    lock.unlock();
                                    hasLock = false;
                                    return doBytesLikeWithMaxLengthI(frameValue, decompressor, data, maxLength, s2_.lenNode_, s2_.getItemNode_, s2_.castToByteNode_);
                                }
                            }
                            if (((oldExcludeBits & 0b10) == 0)) {
                                // Counts entries that reject the value, so the chain cannot grow
                                // past the inline-cache depth limit.
                                int bytesLikeWithMaxLength0_minDepth_ = 0;
                                DecompressNodeGen.BytesLikeWithMaxLength0Data s3_ = this.bytesLikeWithMaxLength0Cache;
                                if (((stateBits & 0b100) != 0)) {
                                    // The existing chain is searched first, so a value an entry
                                    // already accepts reuses that entry instead of adding another.
                                    while (s3_ != null && !(s3_.lib_.accepts(maxLengthValue))) {
                                        s3_ = s3_.next_;
                                        bytesLikeWithMaxLength0_minDepth_++;
                                    }
                                }
                                // A new entry is added only when no entry accepts the value and
                                // the chain is below the limit. For example, with a limit of 3 and
                                // three rejecting entries, minDepth reaches 3 and the value moves
                                // on to the uncached case.
                                if (s3_ == null && bytesLikeWithMaxLength0_minDepth_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                    // The new entry becomes the head and links the previous head
                                    // as its next_.
                                    s3_ = super.insert(new DecompressNodeGen.BytesLikeWithMaxLength0Data(this.bytesLikeWithMaxLength0Cache));
                                    // A library specialized for this particular max-length value;
                                    // later values are tested against it with accepts.
                                    s3_.lib_ = s3_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create((maxLengthValue))));
                                    s3_.lenNode_ = s3_.insertAccessor((SequenceNodes.LenNode.create()));
                                    s3_.getItemNode_ = s3_.insertAccessor((SequenceStorageNodes.GetItemNode.create()));
                                    s3_.castToByteNode_ = s3_.insertAccessor((CastToByteNode.create()));
                                    this.bytesLikeWithMaxLength0Cache = s3_;
                                    // Adding the chain retires the int case: the exclude bit is
                                    // set, its cache is dropped and its state bit cleared. Int
                                    // values are then handled by library entries.
                                    this.excludeBits = oldExcludeBits = oldExcludeBits | 0b1;
                                    this.bytesLikeWithMaxLengthICache = null;
                                    stateBits = stateBits & ~0b10;
                                    this.stateBits = stateBits = stateBits | 0b100;
                                }
                                // Null here means the chain was full and nothing matched, so
                                // control moves to the uncached case.
                                if (s3_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doBytesLikeWithMaxLength(frameValue, decompressor, data, maxLengthValue, s3_.lib_, s3_.lenNode_, s3_.getItemNode_, s3_.castToByteNode_);
                                }
                            }
                            {
                                // The uncached case, reached when both narrower cases are ruled
                                // out or the chain is full; it accepts any max-length value.
                                PythonObjectLibrary lib = null;
                                final EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                final Node encapsulatingNode_ = encapsulating_.set(this);
                                try {
                                    DecompressNodeGen.BytesLikeWithMaxLength1Data s4_ = super.insert(new DecompressNodeGen.BytesLikeWithMaxLength1Data());
                                    // A single uncached library serves every value here, which is
                                    // why the chain is no longer needed.
                                    lib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    s4_.lenNode_ = s4_.insertAccessor((SequenceNodes.LenNode.create()));
                                    s4_.getItemNode_ = s4_.insertAccessor((SequenceStorageNodes.GetItemNode.create()));
                                    s4_.castToByteNode_ = s4_.insertAccessor((CastToByteNode.create()));
                                    this.bytesLikeWithMaxLength1Cache = s4_;
                                    // 0b11 rules out both the int case and the cached-library
                                    // chain from now on.
                                    this.excludeBits = oldExcludeBits = oldExcludeBits | 0b11;
                                    this.bytesLikeWithMaxLengthICache = null;
                                    this.bytesLikeWithMaxLength0Cache = null;
                                    // Clears bits 0b10 and 0b100 together with their caches, so
                                    // the fast path goes straight to the uncached case.
                                    stateBits = stateBits & ~0b110;
                                    this.stateBits = stateBits = stateBits | 0b1000;
                                    lock.unlock();
                                    hasLock = false;
                                    return doBytesLikeWithMaxLength(frameValue, decompressor, data, maxLengthValue, lib, s4_.lenNode_, s4_.getItemNode_, s4_.castToByteNode_);
                                } finally {
                                    encapsulating_.set(encapsulatingNode_);
                                }
                            }
                        }
                    }
                    // Reached when the decompressor is not a PLZMADecompressor or the data is not
                    // PBytesLike; the error case is recorded and doError builds the result.
                    this.stateBits = stateBits = stateBits | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return doError(decompressorValue, dataValue, maxLengthValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateBits = this.stateBits;
                if ((stateBits & 0b11111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((stateBits & 0b11111 & ((stateBits & 0b11111) - 1)) == 0) {
                    DecompressNodeGen.BytesLikeWithMaxLength0Data s3_ = this.bytesLikeWithMaxLength0Cache;
                    if (s3_ == null || s3_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns false only when the uncached case is not yet active and the decompressor and
             * data types fit, since a case could still be specialized for such inputs. Everything
             * else may go to the error fallback.
             */
            private static boolean fallbackGuard_(int stateBits, Object decompressorValue, Object dataValue, Object maxLengthValue) {
                if ((((stateBits & 0b1000) == 0) && decompressorValue instanceof PLZMADecompressor && dataValue instanceof PBytesLike)) {
                    return false;
                }
                return true;
            }

            @GeneratedBy(LZMADecompressorBuiltins.DecompressNode.class)
            private static final class BytesLikeWithMaxLength0Data extends Node {

                @Child DecompressNodeGen.BytesLikeWithMaxLength0Data next_;
                @Child PythonObjectLibrary lib_;
                @Child SequenceNodes.LenNode lenNode_;
                @Child SequenceStorageNodes.GetItemNode getItemNode_;
                @Child CastToByteNode castToByteNode_;

                BytesLikeWithMaxLength0Data(DecompressNodeGen.BytesLikeWithMaxLength0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T insertNode) {
                    // Exposes the protected insert so the factory code can adopt helpers as
                    // children of this holder.
                    return super.insert(insertNode);
                }

            }

            @GeneratedBy(LZMADecompressorBuiltins.DecompressNode.class)
            private static final class BytesLikeWithMaxLength1Data extends Node {

                @Child SequenceNodes.LenNode lenNode_;
                @Child SequenceStorageNodes.GetItemNode getItemNode_;
                @Child CastToByteNode castToByteNode_;

                BytesLikeWithMaxLength1Data() {
                }

                @Override
                public NodeCost getCost() {
                    // NONE, so the helpers do not add to the reported cost.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T insertNode) {
                    // Lets the factory code adopt helpers as children of this holder.
                    return super.insert(insertNode);
                }

            }

            @GeneratedBy(LZMADecompressorBuiltins.DecompressNode.class)
            private static final class BytesLikeWithMaxLengthIData extends Node {

                @Child SequenceNodes.LenNode lenNode_;
                @Child SequenceStorageNodes.GetItemNode getItemNode_;
                @Child CastToByteNode castToByteNode_;

                BytesLikeWithMaxLengthIData() {
                }

                @Override
                public NodeCost getCost() {
                    // NONE, so the helpers do not add to the reported cost.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T insertNode) {
                    // Lets the factory code adopt helpers as children of this holder.
                    return super.insert(insertNode);
                }

            }

        }
        
        private DecompressNodeFactory() {
        }

        @Override
        public Class<LZMADecompressorBuiltins.DecompressNode> getNodeClass() {
            return LZMADecompressorBuiltins.DecompressNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three Node entries, one each for the decompressor, the data and the max length.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public LZMADecompressorBuiltins.DecompressNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static com.oracle.truffle.api.dsl.NodeFactory<LZMADecompressorBuiltins.DecompressNode> getInstance() {
            return DECOMPRESS_NODE_FACTORY_INSTANCE;
        }

        public static LZMADecompressorBuiltins.DecompressNode create() {
            // Each call returns a new node with no active cases and empty caches.
            return new DecompressNodeGen();
        }
        
    }

    /**
     * Shared factory for the check node, whose single argument must be a PLZMADecompressor.
     */
    @GeneratedBy(LZMADecompressorBuiltins.CheckNode.class)
    static final class CheckNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<LZMADecompressorBuiltins.CheckNode> {
        
        private static final CheckNodeFactory CHECK_NODE_FACTORY_INSTANCE = new CheckNodeFactory();
        
        @GeneratedBy(LZMADecompressorBuiltins.CheckNode.class)
        static final class CheckNodeGen extends LZMADecompressorBuiltins.CheckNode {

            /**
             * 0 until the first call; bit 0b1 once the decompressor case is active.
             */
            @CompilerDirectives.CompilationFinal private int stateBits;

            private CheckNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object decompressorValue) {
                int stateBits = this.stateBits;
                if ((stateBits != 0) && decompressorValue instanceof PLZMADecompressor) {
                    PLZMADecompressor decompressor = (PLZMADecompressor) decompressorValue;
                    return doCheck(decompressor);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(decompressorValue);
                }
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int decompressorValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Sets the bit and returns doCheck's int result; a non-decompressor throws
             * UnsupportedSpecializationException.
             */
            private int executeAndSpecialize(Object decompressorValue) {
                int stateBits = this.stateBits;
                if (decompressorValue instanceof PLZMADecompressor) {
                    PLZMADecompressor decompressor = (PLZMADecompressor) decompressorValue;
                    this.stateBits = stateBits = stateBits | 0b1;
                    return doCheck(decompressor);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, decompressorValue);
            }

            @Override
            public NodeCost getCost() {
                int stateBits = this.stateBits;
                if (stateBits == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }

        private CheckNodeFactory() {
        }

        @Override
        public Class<LZMADecompressorBuiltins.CheckNode> getNodeClass() {
            return LZMADecompressorBuiltins.CheckNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node entry, for the decompressor.
            return Arrays.asList(Node.class);
        }

        @Override
        public LZMADecompressorBuiltins.CheckNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static com.oracle.truffle.api.dsl.NodeFactory<LZMADecompressorBuiltins.CheckNode> getInstance() {
            return CHECK_NODE_FACTORY_INSTANCE;
        }

        public static LZMADecompressorBuiltins.CheckNode create() {
            return new CheckNodeGen();
        }
        
    }

    /**
     * Shared factory for the unused-data node, whose single argument must be a PLZMADecompressor.
     */
    @GeneratedBy(LZMADecompressorBuiltins.UnusedDataNode.class)
    static final class UnusedDataNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<LZMADecompressorBuiltins.UnusedDataNode> {
        
        private static final UnusedDataNodeFactory UNUSED_DATA_NODE_FACTORY_INSTANCE = new UnusedDataNodeFactory();
        
        @GeneratedBy(LZMADecompressorBuiltins.UnusedDataNode.class)
        static final class UnusedDataNodeGen extends LZMADecompressorBuiltins.UnusedDataNode {

            /**
             * 0 until the first call; bit 0b1 once the decompressor case is active.
             */
            @CompilerDirectives.CompilationFinal private int stateBits;

            private UnusedDataNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object decompressorValue) {
                int stateBits = this.stateBits;
                if ((stateBits != 0) && decompressorValue instanceof PLZMADecompressor) {
                    PLZMADecompressor decompressor = (PLZMADecompressor) decompressorValue;
                    return doUnusedData(decompressor);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(decompressorValue);
                }
            }

            /**
             * Sets the bit and returns doUnusedData's PBytes; a non-decompressor throws
             * UnsupportedSpecializationException.
             */
            private PBytes executeAndSpecialize(Object decompressorValue) {
                int stateBits = this.stateBits;
                if (decompressorValue instanceof PLZMADecompressor) {
                    PLZMADecompressor decompressor = (PLZMADecompressor) decompressorValue;
                    this.stateBits = stateBits = stateBits | 0b1;
                    return doUnusedData(decompressor);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, decompressorValue);
            }

            @Override
            public NodeCost getCost() {
                int stateBits = this.stateBits;
                if (stateBits == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }

        private UnusedDataNodeFactory() {
        }

        @Override
        public Class<LZMADecompressorBuiltins.UnusedDataNode> getNodeClass() {
            return LZMADecompressorBuiltins.UnusedDataNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public LZMADecompressorBuiltins.UnusedDataNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static com.oracle.truffle.api.dsl.NodeFactory<LZMADecompressorBuiltins.UnusedDataNode> getInstance() {
            return UNUSED_DATA_NODE_FACTORY_INSTANCE;
        }

        public static LZMADecompressorBuiltins.UnusedDataNode create() {
            return new UnusedDataNodeGen();
        }
        
    }

    /**
     * Shared factory for the eof node, whose single argument must be a PLZMADecompressor.
     */
    @GeneratedBy(LZMADecompressorBuiltins.EofNode.class)
    static final class EofNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<LZMADecompressorBuiltins.EofNode> {
        
        private static final EofNodeFactory EOF_NODE_FACTORY_INSTANCE = new EofNodeFactory();
        
        @GeneratedBy(LZMADecompressorBuiltins.EofNode.class)
        static final class EofNodeGen extends LZMADecompressorBuiltins.EofNode {

            /**
             * 0 until the first call; bit 0b1 once the decompressor case is active.
             */
            @CompilerDirectives.CompilationFinal private int stateBits;

            private EofNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object decompressorValue) {
                int stateBits = this.stateBits;
                if ((stateBits != 0) && decompressorValue instanceof PLZMADecompressor) {
                    PLZMADecompressor decompressor = (PLZMADecompressor) decompressorValue;
                    return doEof(decompressor);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(decompressorValue);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean decompressorValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double decompressorValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int decompressorValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long decompressorValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Sets the bit and returns doEof's boolean; a non-decompressor throws
             * UnsupportedSpecializationException.
             */
            private boolean executeAndSpecialize(Object decompressorValue) {
                int stateBits = this.stateBits;
                if (decompressorValue instanceof PLZMADecompressor) {
                    PLZMADecompressor decompressor = (PLZMADecompressor) decompressorValue;
                    this.stateBits = stateBits = stateBits | 0b1;
                    return doEof(decompressor);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, decompressorValue);
            }

            @Override
            public NodeCost getCost() {
                int stateBits = this.stateBits;
                if (stateBits == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
            
        }

        private EofNodeFactory() {
        }

        @Override
        public Class<LZMADecompressorBuiltins.EofNode> getNodeClass() {
            return LZMADecompressorBuiltins.EofNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public LZMADecompressorBuiltins.EofNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static com.oracle.truffle.api.dsl.NodeFactory<LZMADecompressorBuiltins.EofNode> getInstance() {
            return EOF_NODE_FACTORY_INSTANCE;
        }

        public static LZMADecompressorBuiltins.EofNode create() {
            return new EofNodeGen();
        }
        
    }

    /**
     * Resolved once and shared: the decompress node calls create for cached chain entries and
     * getUncached for its uncached case.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the decompress, eof, needs-input, check and unused-data factories in that order;
     * each is the shared instance, so no new factories are built.
     */
    public static List<com.oracle.truffle.api.dsl.NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(LZMADecompressorBuiltinsFactory.DecompressNodeFactory.getInstance(), LZMADecompressorBuiltinsFactory.EofNodeFactory.getInstance(), LZMADecompressorBuiltinsFactory.NeedsInputNodeFactory.getInstance(), LZMADecompressorBuiltinsFactory.CheckNodeFactory.getInstance(), LZMADecompressorBuiltinsFactory.UnusedDataNodeFactory.getInstance());
    }
    
}
