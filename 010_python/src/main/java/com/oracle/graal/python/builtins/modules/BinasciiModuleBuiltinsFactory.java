/*
 * Supplies the node factories and self-specializing node classes for the binascii builtins:
 * getFactories hands out one singleton factory per node type, and each factory's create returns a
 * node subclass that picks an inherited method from its arguments' runtime types. Every node keeps
 * a volatile bit mask of enabled specializations. The fast execute method tries the enabled ones
 * in a fixed order; on a miss it deoptimizes and calls executeAndSpecialize, which enables the
 * first fitting specialization under the node's lock and runs it after unlocking. Buffer
 * specializations cache a few per-receiver libraries, then switch to one uncached library.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.BinasciiModuleBuiltins.A2bBase64Node;
import com.oracle.graal.python.builtins.modules.BinasciiModuleBuiltins.A2bHexNode;
import com.oracle.graal.python.builtins.modules.BinasciiModuleBuiltins.B2aBase64Node;
import com.oracle.graal.python.builtins.modules.BinasciiModuleBuiltins.B2aHexNode;
import com.oracle.graal.python.builtins.modules.BinasciiModuleBuiltins.Crc32Node;
import com.oracle.graal.python.builtins.modules.BinasciiModuleBuiltins.HexlifyNode;
import com.oracle.graal.python.builtins.modules.BinasciiModuleBuiltins.UnhexlifyNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.array.PArray;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.ToByteArrayNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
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
 * Holds one shared library factory and one nested factory class per node type. Each nested factory
 * has no state beyond its singleton instance, so getInstance can be called from any thread.
 */
@GeneratedBy(BinasciiModuleBuiltins.class)
public final class BinasciiModuleBuiltinsFactory {

    /**
     * Resolved once and shared by every node in this class. create(value) builds a library node
     * specialized for that receiver's kind, while getUncached() returns one shared instance that
     * accepts any receiver at a slower speed.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // Returns the seven factories in a fixed order. Arrays.asList wraps a freshly built array,
        // so each call returns a new fixed-size list that rejects add and remove.
        return Arrays.asList(new NodeFactory[]{A2bBase64NodeFactory.getInstance(), A2bHexNodeFactory.getInstance(),
                B2aBase64NodeFactory.getInstance(), B2aHexNodeFactory.getInstance(), Crc32NodeFactory.getInstance(),
                HexlifyNodeFactory.getInstance(), UnhexlifyNodeFactory.getInstance()});
    }

    /**
     * Factory for A2bBase64Node: reports its class and signatures and builds new specialized
     * instances through create().
     */
    @GeneratedBy(A2bBase64Node.class)
    static final class A2bBase64NodeFactory implements NodeFactory<A2bBase64Node> {

        /**
         * Private so that only the static initializer below makes an instance, and getInstance
         * always returns that same object.
         */
        private A2bBase64NodeFactory() {
        }

        @Override
        public Class<A2bBase64Node> getNodeClass() {
            return A2bBase64Node.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node.class entry, matching the single evaluated argument that execute receives
            // after the frame.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature: the only accepted way to build this node takes no
            // constructor arguments, and createNode enforces that.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public A2bBase64Node createNode(Object... arguments) {
            // Example: createNode() returns a fresh node, while createNode(x) with any one
            // argument throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<A2bBase64Node> getInstance() {
            return A2B_BASE64_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new node with an empty mask and no cached libraries; nodes are not
         * shared because each one records its own specialization state.
         */
        public static A2bBase64Node create() {
            return new A2bBase64NodeGen();
        }

        private static final A2bBase64NodeFactory A2B_BASE64_NODE_FACTORY_INSTANCE;

        static {
            A2B_BASE64_NODE_FACTORY_INSTANCE = new A2bBase64NodeFactory();
        }

        @GeneratedBy(A2bBase64Node.class)
        static final class A2bBase64NodeGen extends A2bBase64Node {

            /**
             * At most three library entries are kept in bufferCache. A fourth receiver kind that
             * no entry accepts makes the node give up the cached variant and use the uncached
             * library.
             */
            private static final int C_LIMIT = 3;

            /**
             * Bit 0b1 is set once the cached doBuffer variant has been given up. From then on
             * executeAndSpecialize never walks or rebuilds bufferCache.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclusionState;
            /**
             * Bits: 0b1 doString, 0b10 cached doBuffer, 0b100 uncached doBuffer. CompilationFinal
             * lets compiled code treat the mask as a constant, and volatile makes writes made
             * under the lock visible to threads that read it without the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            /**
             * Head of a singly linked list of cached libraries, newest first. It is null before
             * the first buffer is cached, and null again after the switch to the uncached library.
             */
            @Node.Child private A2bBase64NodeGen.BufferData bufferCache;

            private A2bBase64NodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object yoursValue) {
                // The mask is read once, so every check below sees one consistent value even if
                // another thread specializes at the same time.
                final int state = specializationState;
                // The String test comes before the buffer tests, so while its bit is set a String
                // argument never reaches doBuffer on this path.
                if ((state & 0b1) != 0 /* is-active doString(String) */ && yoursValue instanceof String) {
                    String yoursStringCast = (String) yoursValue;
                    return doString(yoursStringCast);
                }
                if ((state & 0b110) != 0 /* is-active doBuffer(Object, PythonObjectLibrary) */) {
                    if ((state & 0b10) != 0 /* is-active doBuffer(Object, PythonObjectLibrary) */) {
                        // ExplodeLoop unrolls this walk in compiled code, and C_LIMIT bounds its
                        // length. An entry is used only if its library accepts this receiver and
                        // also reports it as a buffer.
                        for (A2bBase64NodeGen.BufferData s1_cache = bufferCache; s1_cache != null; s1_cache = s1_cache.next) {
                            if (s1_cache.yours_cached_.accepts(yoursValue) && s1_cache.yours_cached_.isBuffer(yoursValue)) {
                                return doBuffer(yoursValue, s1_cache.yours_cached_);
                            }
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active doBuffer(Object, PythonObjectLibrary) */) {
                        // Makes this node the encapsulating node while the uncached library runs.
                        // The finally block restores the previous node, even when isBuffer throws.
                        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                        Node prev = encapsulating.set(this);
                        try {
                            PythonObjectLibrary yours_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                            if (yours_uncachedLib.isBuffer(yoursValue)) {
                                // The call runs through a TruffleBoundary method so that the
                                // uncached library's code stays out of the compiled code for this
                                // node.
                                return bufferBoundary(state, yoursValue);
                            }
                        } finally {
                            encapsulating.set(prev);
                        }
                    }
                }
                // No enabled specialization fit. Compiled code built on the current mask is
                // discarded before the mask changes, so it cannot keep running on a stale
                // assumption.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(yoursValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object bufferBoundary(int state, Object yoursValue) {
                PythonObjectLibrary yours_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                return doBuffer(yoursValue, yours_uncachedLib);
            }

            /**
             * Slow path; its only caller has already invalidated compiled code. The lock
             * serializes changes to the mask and the child nodes. Each branch releases the lock
             * before running the chosen method, and hasLock tells the finally block whether it
             * still has to unlock, so every lock() is paired with exactly one unlock().
             */
            private PBytes executeAndSpecialize(Object yoursValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = specializationState;
                    int exclude = exclusionState;
                    // A String always enables doString, whatever else is already enabled. No path
                    // clears this bit again.
                    if (yoursValue instanceof String) {
                        String yoursStringCast = (String) yoursValue;
                        this.specializationState = state = state | 0b1 /* add-active doString(String) */;
                        // The lock is dropped before the call, so the specialization body, which
                        // may run for a long time or call back into the runtime, runs without
                        // holding it.
                        lock.unlock();
                        hasLock = false;
                        return doString(yoursStringCast);
                    }
                    // This block is skipped entirely once the cached variant is excluded, which
                    // leaves only the uncached test for buffers.
                    if ((exclude & 0b1) == 0 /* is-not-exclude doBuffer(Object, PythonObjectLibrary) */) {
                        int s1_cache_count = 0;
                        A2bBase64NodeGen.BufferData s1_cache = this.bufferCache;
                        if ((state & 0b10) != 0 /* is-active doBuffer(Object, PythonObjectLibrary) */) {
                            // Counts the entries passed over. If none matches, s1_cache ends as
                            // null and the count equals the list length; for example, walking two
                            // non-matching entries leaves 2.
                            while (s1_cache != null
                                    && (!s1_cache.yours_cached_.accepts(yoursValue) || !s1_cache.yours_cached_.isBuffer(yoursValue))) {
                                s1_cache_count++;
                                s1_cache = s1_cache.next;
                            }
                        }
                        // No existing entry fits this receiver. A new library is made for it and
                        // kept only if it reports a buffer and fewer than C_LIMIT entries exist.
                        // With three entries the count is 3, the test 3 < 3 fails, and control
                        // falls to the uncached path.
                        if (s1_cache == null) {
                            // Specialization 'doBuffer(Object, PythonObjectLibrary)' has
                            // limit 'C_LIMIT'
                            PythonObjectLibrary yours_cachedLib1 = super.insert((PYTHON_OBJECT_LIBRARY_.create(yoursValue)));
                            boolean yours_cachedLib1_valid = yours_cachedLib1.isBuffer(yoursValue);
                            if (yours_cachedLib1_valid && s1_cache_count < C_LIMIT) {
                                // The new entry points at the old head, then becomes the head.
                                // Only after that is bit 0b10 published, so the fast path never
                                // sees the bit with a list that lacks the entry.
                                s1_cache = super.insert(new A2bBase64NodeGen.BufferData(this.bufferCache));
                                s1_cache.yours_cached_ = s1_cache.insertAccessor(yours_cachedLib1);
                                this.bufferCache = s1_cache;
                                this.specializationState = state = state | 0b10;
                            }
                        }
                        // Either an existing entry matched or one was just added; in both cases
                        // the cached library handles the call.
                        if (s1_cache != null) {
                            lock.unlock();
                            hasLock = false;
                            return doBuffer(yoursValue, s1_cache.yours_cached_);
                        }
                    }
                    // Reached when the cached variant is excluded, the list is full, or the
                    // freshly made library did not report a buffer.
                    PythonObjectLibrary yours_uncachedLib = null;
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        yours_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                        boolean yours_uncachedLib_valid = yours_uncachedLib.isBuffer(yoursValue);
                        if (yours_uncachedLib_valid) {
                            // Switching to uncached sets the exclude bit for good, drops the whole
                            // list, and swaps bit 0b10 for 0b100. For example, mask 0b11 becomes
                            // 0b101.
                            this.exclusionState = exclude = exclude | 0b1 /* add-exclude doBuffer(Object, PythonObjectLibrary) */;
                            this.bufferCache = null;
                            state = state & ~0b10 /* remove doBuffer(Object, PythonObjectLibrary) */;
                            this.specializationState = state = state | 0b100 /* add-active doBuffer(Object, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return doBuffer(yoursValue, yours_uncachedLib);
                        }
                    } finally {
                        encapsulating.set(prev);
                    }
                    // The value is neither a String nor a buffer under the uncached library, so no
                    // specialization applies. The exception records this node and the offending
                    // argument.
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, yoursValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                final int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // state & (state - 1) clears the lowest set bit. For 0b10 it gives 0b10 & 0b01 =
                // 0, so one bit is set; for 0b101 it gives 0b100, so several are.
                if ((state & state - 1) == 0 /* is-single-active */) {
                    if (bufferCache == null || bufferCache.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(A2bBase64Node.class)
            private static final class BufferData extends Node {

                @Node.Child BufferData next;
                @Node.Child PythonObjectLibrary yours_cached_;

                BufferData(BufferData next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    // An entry adds no cost of its own; the enclosing node's getCost accounts for
                    // the list through its length.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so the enclosing node can adopt a library
                    // as this entry's child, making the entry its parent.
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Factory for A2bHexNode, whose execute receives two evaluated values: a module and the data
     * argument.
     */
    @GeneratedBy(A2bHexNode.class)
    static final class A2bHexNodeFactory implements NodeFactory<A2bHexNode> {

        /**
         * Private so that only the static initializer below makes the single instance.
         */
        private A2bHexNodeFactory() {
        }

        @Override
        public Class<A2bHexNode> getNodeClass() {
            return A2bHexNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node.class entries, one for the module value and one for the data value passed
            // to execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public A2bHexNode createNode(Object... arguments) {
            // Any argument passed to createNode is rejected, because the only node signature is
            // empty.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<A2bHexNode> getInstance() {
            return A2B_HEX_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new, unspecialized node.
         */
        public static A2bHexNode create() {
            return new A2bHexNodeGen();
        }

        private static final A2bHexNodeFactory A2B_HEX_NODE_FACTORY_INSTANCE;

        static {
            A2B_HEX_NODE_FACTORY_INSTANCE = new A2bHexNodeFactory();
        }

        @GeneratedBy(A2bHexNode.class)
        static final class A2bHexNodeGen extends A2bHexNode {

            /**
             * Up to two cached library entries here, against three in A2bBase64Node, before the
             * node switches to the uncached library.
             */
            private static final int C_LIMIT = 2;

            /**
             * Bit 0b1 marks the cached buffer variant as given up. It is tested only after the
             * String and PArray cases, since only the buffer case can be excluded.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclusionState;
            /**
             * Bits: 0b1 String, 0b10 PArray with ToByteArrayNode, 0b100 cached buffer, 0b1000
             * uncached buffer.
             */
            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            /**
             * Created once, when the PArray case is first enabled, and then reused for every later
             * PArray.
             */
            @Node.Child private ToByteArrayNode arrayLib;
            @Node.Child private A2bHexNodeGen.BufferData bufferCache;

            private A2bHexNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object moduleValue, Object yoursValue) {
                final int state = specializationState;
                // With an empty mask nothing can match, so the whole block is skipped and control
                // goes straight to specialization.
                if (state != 0 /* is-active */) {
                    // Every specialization requires a PythonModule first argument. Any other value
                    // falls through to executeAndSpecialize, which then throws.
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValueCast = (PythonModule) moduleValue;
                        if ((state & 0b1) != 0 /* is-active a2b(PythonModule, String) */ && yoursValue instanceof String) {
                            String yoursStringCast = (String) yoursValue;
                            return a2b(moduleValueCast, yoursStringCast);
                        }
                        // PArray is tested before the generic buffer case, so an array takes the
                        // ToByteArrayNode route whenever its bit is set.
                        if ((state & 0b10) != 0 /* is-active a2b(PythonModule, PArray, ToByteArrayNode) */ && yoursValue instanceof PArray) {
                            PArray yoursPArrayCast = (PArray) yoursValue;
                            return a2b(moduleValueCast, yoursPArrayCast, arrayLib);
                        }
                        // 0b1100 covers both buffer variants. At most one of them is set at a
                        // time, because enabling the uncached one clears the cached bit and the
                        // exclude bit stops the cached one from returning.
                        if ((state & 0b1100) != 0 /* is-active a2b(PythonModule, Object, PythonObjectLibrary) */) {
                            if ((state & 0b100) != 0 /* is-active a2b(PythonModule, Object, PythonObjectLibrary) */) {
                                for (A2bHexNodeGen.BufferData s1_cache = bufferCache; s1_cache != null; s1_cache = s1_cache.next) {
                                    if (s1_cache.yours_cached_.accepts(yoursValue) && s1_cache.yours_cached_.isBuffer(yoursValue)) {
                                        return a2b(moduleValueCast, yoursValue, s1_cache.yours_cached_);
                                    }
                                }
                            }
                            if ((state & 0b1000) != 0 /* is-active a2b(PythonModule, Object, PythonObjectLibrary) */) {
                                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                                Node prev = encapsulating.set(this);
                                try {
                                    PythonObjectLibrary yours_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if (yours_uncachedLib.isBuffer(yoursValue)) {
                                        // The module is passed through already cast, so the
                                        // boundary method needs no type check of its own.
                                        return bufferBoundary(state, moduleValueCast, yoursValue);
                                    }
                                } finally {
                                    encapsulating.set(prev);
                                }
                            }
                        }
                    }
                }
                // The fast path missed. Compiled code is invalidated before the slow path changes
                // the mask or the children.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, yoursValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object bufferBoundary(int state, PythonModule moduleValue, Object yoursValue) {
                PythonObjectLibrary yours_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                return a2b(moduleValue, yoursValue, yours_uncachedLib);
            }

            /**
             * Uses the same order as the fast path: String, then PArray, then cached buffer, then
             * uncached buffer. Returning from any branch after an unlock leaves the finally block
             * with nothing to release.
             */
            private PBytes executeAndSpecialize(Object moduleValue, Object yoursValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = specializationState;
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValueCast = (PythonModule) moduleValue;
                        if (yoursValue instanceof String) {
                            String yoursStringCast = (String) yoursValue;
                            this.specializationState = state = state | 0b1 /* add-active a2b(PythonModule, String) */;
                            lock.unlock();
                            hasLock = false;
                            return a2b(moduleValueCast, yoursStringCast);
                        }
                        if (yoursValue instanceof PArray) {
                            PArray yoursPArrayCast = (PArray) yoursValue;
                            // arrayLib is written before the volatile mask write, so a thread that
                            // sees bit 0b10 also sees the child it needs.
                            this.arrayLib = super.insert((SequenceStorageNodesFactory.ToByteArrayNodeGen.create()));
                            this.specializationState = state = state | 0b10 /* add-active a2b(PythonModule, PArray, ToByteArrayNode) */;
                            lock.unlock();
                            hasLock = false;
                            return a2b(moduleValueCast, yoursPArrayCast, this.arrayLib);
                        }
                        int exclude = exclusionState;
                        // Once the cached buffer variant has been excluded, buffers go straight to
                        // the uncached test below.
                        if ((exclude & 0b1) == 0 /* is-not-exclude a2b(PythonModule, Object, PythonObjectLibrary) */) {
                            int s1_cache_count = 0;
                            A2bHexNodeGen.BufferData s1_cache = this.bufferCache;
                            if ((state & 0b100) != 0 /* is-active a2b(PythonModule, Object, PythonObjectLibrary) */) {
                                while (s1_cache != null
                                        && (!s1_cache.yours_cached_.accepts(yoursValue) || !s1_cache.yours_cached_.isBuffer(yoursValue))) {
                                    s1_cache_count++;
                                    s1_cache = s1_cache.next;
                                }
                            }
                            // No entry accepts this receiver. A new library is made and kept only
                            // if it reports a buffer and the list is not yet full.
                            if (s1_cache == null) {
                                // Specialization 'a2b(PythonModule, Object,
                                // PythonObjectLibrary)' has limit 'C_LIMIT'
                                PythonObjectLibrary yours_cachedLib1 = super.insert((PYTHON_OBJECT_LIBRARY_.create(yoursValue)));
                                boolean yours_cachedLib1_valid = yours_cachedLib1.isBuffer(yoursValue);
                                // With C_LIMIT 2, walking two entries gives a count of 2, the test
                                // 2 < 2 fails, and a third receiver kind moves the node to the
                                // uncached library.
                                if (yours_cachedLib1_valid && s1_cache_count < C_LIMIT) {
                                    // Prepended in front of the current head, so the newest
                                    // receiver kind is checked first on the fast path.
                                    s1_cache = super.insert(new A2bHexNodeGen.BufferData(this.bufferCache));
                                    s1_cache.yours_cached_ = s1_cache.insertAccessor(yours_cachedLib1);
                                    this.bufferCache = s1_cache;
                                    this.specializationState = state = state | 0b100;
                                }
                            }
                            if (s1_cache != null) {
                                lock.unlock();
                                hasLock = false;
                                return a2b(moduleValueCast, yoursValue, s1_cache.yours_cached_);
                            }
                        }
                        // Reached when the cached variant is excluded, the list is full, or the
                        // new library rejected the value as a buffer.
                        PythonObjectLibrary yours_uncachedLib = null;
                        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                        Node prev = encapsulating.set(this);
                        try {
                            yours_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                            boolean yours_uncachedLib_valid = yours_uncachedLib.isBuffer(yoursValue);
                            if (yours_uncachedLib_valid) {
                                // Example: mask 0b111 (String, PArray, cached) becomes 0b1011
                                // after clearing 0b100 and adding 0b1000.
                                this.exclusionState = exclude = exclude | 0b1 /* add-exclude a2b(PythonModule, Object, PythonObjectLibrary) */;
                                this.bufferCache = null;
                                state = state & ~0b100 /* remove a2b(PythonModule, Object, PythonObjectLibrary) */;
                                this.specializationState = state = state | 0b1000 /* add-active a2b(PythonModule, Object, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return a2b(moduleValueCast, yoursValue, yours_uncachedLib);
                            }
                        } finally {
                            encapsulating.set(prev);
                        }
                    }
                    // Raised for a non-module first argument, or for a second argument that is
                    // neither a String, a PArray nor a buffer.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, moduleValue, yoursValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                final int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & state - 1) == 0 /* is-single-active */) {
                    if (bufferCache == null || bufferCache.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(A2bHexNode.class)
            private static final class BufferData extends Node {

                @Node.Child BufferData next;
                @Node.Child PythonObjectLibrary yours_cached_;

                BufferData(BufferData next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Factory for B2aBase64Node, whose execute receives a data value and a newline value.
     */
    @GeneratedBy(B2aBase64Node.class)
    static final class B2aBase64NodeFactory implements NodeFactory<B2aBase64Node> {

        private B2aBase64NodeFactory() {
        }

        @Override
        public Class<B2aBase64Node> getNodeClass() {
            return B2aBase64Node.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, for the data and newline values that execute receives.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public B2aBase64Node createNode(Object... arguments) {
            // Only the no-argument form is accepted; any argument leads to
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<B2aBase64Node> getInstance() {
            return B2A_BASE64_NODE_FACTORY_INSTANCE;
        }

        public static B2aBase64Node create() {
            return new B2aBase64NodeGen();
        }

        private static final B2aBase64NodeFactory B2A_BASE64_NODE_FACTORY_INSTANCE;

        static {
            B2A_BASE64_NODE_FACTORY_INSTANCE = new B2aBase64NodeFactory();
        }

        @GeneratedBy(B2aBase64Node.class)
        static final class B2aBase64NodeGen extends B2aBase64Node {

            /**
             * Up to three cached library entries before the buffer variant moves to the uncached
             * library.
             */
            private static final int C_LIMIT = 3;

            /**
             * Bit 0b1 records that the cached b2aBuffer variant has been given up.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclusionState;
            /**
             * Bits: 0b1 cached b2aBuffer, 0b10 uncached b2aBuffer, 0b100 the catch-all b2sGeneral.
             */
            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            /**
             * Newest-first list of libraries, each bound to one receiver kind of the data
             * argument.
             */
            @Node.Child private B2aBase64NodeGen.BufferData bufferCache;

            private B2aBase64NodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object dataValue, Object newlineValue) {
                final int state = specializationState;
                if (state != 0 /* is-active */) {
                    // Both buffer variants need an Integer newline. It is unboxed once here and
                    // passed on as an int.
                    if ((state & 0b11) != 0 /* is-active b2aBuffer(Object, int, PythonObjectLibrary) */ && newlineValue instanceof Integer) {
                        int newlineIntCast = (int) newlineValue;
                        if ((state & 0b1) != 0 /* is-active b2aBuffer(Object, int, PythonObjectLibrary) */) {
                            // The loop is unrolled in compiled code and bounded by C_LIMIT. The
                            // first entry whose library accepts the data and sees a buffer handles
                            // the call.
                            for (B2aBase64NodeGen.BufferData s1_cache = bufferCache; s1_cache != null; s1_cache = s1_cache.next) {
                                if (s1_cache.data_cached_.accepts(dataValue) && s1_cache.data_cached_.isBuffer(dataValue)) {
                                    return b2aBuffer(dataValue, newlineIntCast, s1_cache.data_cached_);
                                }
                            }
                        }
                        if ((state & 0b10) != 0 /* is-active b2aBuffer(Object, int, PythonObjectLibrary) */) {
                            EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                            Node prev = encapsulating.set(this);
                            try {
                                PythonObjectLibrary data_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (data_uncachedLib.isBuffer(dataValue)) {
                                    // Runs the uncached library behind a TruffleBoundary, passing
                                    // the already unboxed newline.
                                    return bufferBoundary(state, dataValue, newlineIntCast);
                                }
                            } finally {
                                encapsulating.set(prev);
                            }
                        }
                    }
                    // The catch-all runs only if fallbackGuard confirms that no buffer
                    // specialization should take these arguments instead.
                    if ((state & 0b100) != 0 /* is-active b2sGeneral(Object, Object) */ && fallbackGuard((state), dataValue, newlineValue)) {
                        return b2sGeneral(dataValue, newlineValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(dataValue, newlineValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object bufferBoundary(int state, Object dataValue, int newlineValue) {
                PythonObjectLibrary data_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                return b2aBuffer(dataValue, newlineValue, data_uncachedLib);
            }

            /**
             * Unlike most nodes in this class, this path never throws
             * UnsupportedSpecializationException: any arguments the buffer variants reject end in
             * b2sGeneral.
             */
            private PBytes executeAndSpecialize(Object dataValue, Object newlineValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = specializationState;
                    // A non-Integer newline skips both buffer variants entirely, even when the
                    // data is a buffer.
                    if (newlineValue instanceof Integer) {
                        int newlineIntCast = (int) newlineValue;
                        int exclude = exclusionState;
                        if ((exclude & 0b1) == 0 /* is-not-exclude b2aBuffer(Object, int, PythonObjectLibrary) */) {
                            int s1_cache_count = 0;
                            B2aBase64NodeGen.BufferData s1_cache = this.bufferCache;
                            if ((state & 0b1) != 0 /* is-active b2aBuffer(Object, int, PythonObjectLibrary) */) {
                                while (s1_cache != null
                                        && (!s1_cache.data_cached_.accepts(dataValue) || !s1_cache.data_cached_.isBuffer(dataValue))) {
                                    s1_cache_count++;
                                    s1_cache = s1_cache.next;
                                }
                            }
                            // No entry accepts the data. A new library is kept only if it reports
                            // a buffer and fewer than three entries exist.
                            if (s1_cache == null) {
                                // Specialization 'b2aBuffer(Object, int,
                                // PythonObjectLibrary)' has limit 'C_LIMIT'
                                PythonObjectLibrary data_cachedLib1 = super.insert((PYTHON_OBJECT_LIBRARY_.create(dataValue)));
                                boolean data_cachedLib1_valid = data_cachedLib1.isBuffer(dataValue);
                                if (data_cachedLib1_valid && s1_cache_count < C_LIMIT) {
                                    s1_cache = super.insert(new B2aBase64NodeGen.BufferData(this.bufferCache));
                                    s1_cache.data_cached_ = s1_cache.insertAccessor(data_cachedLib1);
                                    this.bufferCache = s1_cache;
                                    this.specializationState = state = state | 0b1;
                                }
                            }
                            if (s1_cache != null) {
                                lock.unlock();
                                hasLock = false;
                                return b2aBuffer(dataValue, newlineIntCast, s1_cache.data_cached_);
                            }
                        }
                        // Reached when the cached variant is excluded, the list is full, or the
                        // new library rejected the data.
                        PythonObjectLibrary data_uncachedLib = null;
                        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                        Node prev = encapsulating.set(this);
                        try {
                            data_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                            boolean data_uncachedLib_valid = data_uncachedLib.isBuffer(dataValue);
                            if (data_uncachedLib_valid) {
                                // Switching to uncached excludes the cached variant for good and
                                // clears its list. For example, mask 0b101 becomes 0b110.
                                this.exclusionState = exclude = exclude | 0b1 /* add-exclude b2aBuffer(Object, int, PythonObjectLibrary) */;
                                this.bufferCache = null;
                                state = state & ~0b1 /* remove b2aBuffer(Object, int, PythonObjectLibrary) */;
                                this.specializationState = state = state | 0b10 /* add-active b2aBuffer(Object, int, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return b2aBuffer(dataValue, newlineIntCast, data_uncachedLib);
                            }
                        } finally {
                            encapsulating.set(prev);
                        }
                    }
                    // Reached for a non-Integer newline or for data that no library reports as a
                    // buffer. The catch-all bit is added and stays alongside any buffer bit.
                    this.specializationState = state = state | 0b100 /* add-active b2sGeneral(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return b2sGeneral(dataValue, newlineValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                final int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & state - 1) == 0 /* is-single-active */) {
                    if (bufferCache == null || bufferCache.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns true when the catch-all may run. If the uncached bit is set, execute has
             * already tried the uncached library for an Integer newline and failed, so no recheck
             * is needed. Otherwise an Integer newline with buffer data returns false and goes back
             * through executeAndSpecialize; for example, mask 0b101 with no matching entry,
             * newline 1 and a buffer gives false.
             */
            private static boolean fallbackGuard(int state, Object dataValue, Object newlineValue) {
                if ((state & 0b10) == 0 /* is-not b2aBuffer(Object, int, PythonObjectLibrary) */) {
                    if (!(newlineValue instanceof Integer)) {
                        return true;
                    }
                    if (PYTHON_OBJECT_LIBRARY_.getUncached().isBuffer(dataValue)) {
                        return false;
                    }
                }
                return true;
            }

            @GeneratedBy(B2aBase64Node.class)
            private static final class BufferData extends Node {

                @Node.Child BufferData next;
                @Node.Child PythonObjectLibrary data_cached_;

                BufferData(BufferData next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Factory for B2aHexNode, whose execute receives one data value.
     */
    @GeneratedBy(B2aHexNode.class)
    static final class B2aHexNodeFactory implements NodeFactory<B2aHexNode> {

        private B2aHexNodeFactory() {
        }

        @Override
        public Class<B2aHexNode> getNodeClass() {
            return B2aHexNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, for the single value that execute receives.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public B2aHexNode createNode(Object... arguments) {
            // Any argument passed here is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<B2aHexNode> getInstance() {
            return B2A_HEX_NODE_FACTORY_INSTANCE;
        }

        public static B2aHexNode create() {
            return new B2aHexNodeGen();
        }

        private static final B2aHexNodeFactory B2A_HEX_NODE_FACTORY_INSTANCE;

        static {
            B2A_HEX_NODE_FACTORY_INSTANCE = new B2aHexNodeFactory();
        }

        @GeneratedBy(B2aHexNode.class)
        static final class B2aHexNodeGen extends B2aHexNode {

            /**
             * Up to two cached library entries before buffers move to the uncached library.
             */
            private static final int C_LIMIT = 2;

            /**
             * Bit 0b1 marks the cached buffer variant as given up.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclusionState;
            /**
             * Bits: 0b1 cached buffer, 0b10 uncached buffer, 0b100 PArray with ToByteArrayNode,
             * 0b1000 catch-all b2a(Object).
             */
            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            @Node.Child private B2aHexNodeGen.BufferData bufferCache;
            /**
             * Created when the PArray case is first enabled and reused by every later PArray call.
             */
            @Node.Child private ToByteArrayNode arrayLib;

            private B2aHexNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object yoursValue) {
                final int state = specializationState;
                // The buffer variants are tried first here. So unlike A2bHexNode, a PArray that
                // the library reports as a buffer takes the buffer route.
                if ((state & 0b11) != 0 /* is-active b2a(Object, PythonObjectLibrary) */) {
                    if ((state & 0b1) != 0 /* is-active b2a(Object, PythonObjectLibrary) */) {
                        for (B2aHexNodeGen.BufferData s1_cache = bufferCache; s1_cache != null; s1_cache = s1_cache.next) {
                            if (s1_cache.data_cached_.accepts(yoursValue) && s1_cache.data_cached_.isBuffer(yoursValue)) {
                                return b2a(yoursValue, s1_cache.data_cached_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active b2a(Object, PythonObjectLibrary) */) {
                        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                        Node prev = encapsulating.set(this);
                        try {
                            PythonObjectLibrary data_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                            if (data_uncachedLib.isBuffer(yoursValue)) {
                                return bufferBoundary(state, yoursValue);
                            }
                        } finally {
                            encapsulating.set(prev);
                        }
                    }
                }
                // Tested only after both buffer variants have declined the value.
                if ((state & 0b100) != 0 /* is-active b2a(PArray, ToByteArrayNode) */ && yoursValue instanceof PArray) {
                    PArray yoursPArrayCast = (PArray) yoursValue;
                    return b2a(yoursPArrayCast, arrayLib);
                }
                // The catch-all is guarded, so a value that a not-yet-enabled specialization would
                // take is sent to specialization instead.
                if ((state & 0b1000) != 0 /* is-active b2a(Object) */ && fallbackGuard((state), yoursValue)) {
                    return b2a(yoursValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(yoursValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object bufferBoundary(int state, Object dataValue) {
                PythonObjectLibrary data_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                return b2a(dataValue, data_uncachedLib);
            }

            /**
             * Order: cached buffer, uncached buffer, PArray, then the catch-all. Because the
             * catch-all accepts any value, this path never throws
             * UnsupportedSpecializationException.
             */
            private PBytes executeAndSpecialize(Object yoursValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = specializationState;
                    // The field is read directly. While the lock is held, no other specialization
                    // can change it between here and the write below.
                    if ((exclusionState & 0b1) == 0 /* is-not-exclude b2a(Object, PythonObjectLibrary) */) {
                        int s1_cache_count = 0;
                        B2aHexNodeGen.BufferData s1_cache = this.bufferCache;
                        if ((state & 0b1) != 0 /* is-active b2a(Object, PythonObjectLibrary) */) {
                            while (s1_cache != null
                                    && (!s1_cache.data_cached_.accepts(yoursValue) || !s1_cache.data_cached_.isBuffer(yoursValue))) {
                                s1_cache_count++;
                                s1_cache = s1_cache.next;
                            }
                        }
                        // No entry accepts the value. A new library is kept only if it sees a
                        // buffer and the list holds fewer than two entries.
                        if (s1_cache == null) {
                            // Specialization 'b2a(Object, PythonObjectLibrary)' has
                            // limit 'C_LIMIT'
                            PythonObjectLibrary data_cachedLib1 = super.insert((PYTHON_OBJECT_LIBRARY_.create(yoursValue)));
                            boolean data_cachedLib1_valid = data_cachedLib1.isBuffer(yoursValue);
                            if (data_cachedLib1_valid && s1_cache_count < C_LIMIT) {
                                s1_cache = super.insert(new B2aHexNodeGen.BufferData(this.bufferCache));
                                s1_cache.data_cached_ = s1_cache.insertAccessor(data_cachedLib1);
                                this.bufferCache = s1_cache;
                                this.specializationState = state = state | 0b1;
                            }
                        }
                        if (s1_cache != null) {
                            lock.unlock();
                            hasLock = false;
                            return b2a(yoursValue, s1_cache.data_cached_);
                        }
                    }
                    // Reached when the cached variant is excluded, the list is full, or the new
                    // library rejected the value.
                    PythonObjectLibrary data_uncachedLib = null;
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        data_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                        boolean data_uncachedLib_valid = data_uncachedLib.isBuffer(yoursValue);
                        if (data_uncachedLib_valid) {
                            // For example, mask 0b101 (cached and PArray) becomes 0b110 once the
                            // cached bit is cleared and the uncached bit added.
                            this.exclusionState = exclusionState | 0b1 /* add-exclude b2a(Object, PythonObjectLibrary) */;
                            this.bufferCache = null;
                            state = state & ~0b1 /* remove b2a(Object, PythonObjectLibrary) */;
                            this.specializationState = state = state | 0b10 /* add-active b2a(Object, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return b2a(yoursValue, data_uncachedLib);
                        }
                    } finally {
                        encapsulating.set(prev);
                    }
                    // Only values that the uncached library does not report as buffers get here.
                    if (yoursValue instanceof PArray) {
                        PArray yoursPArrayCast = (PArray) yoursValue;
                        this.arrayLib = super.insert((SequenceStorageNodesFactory.ToByteArrayNodeGen.create()));
                        this.specializationState = state = state | 0b100 /* add-active b2a(PArray, ToByteArrayNode) */;
                        lock.unlock();
                        hasLock = false;
                        return b2a(yoursPArrayCast, this.arrayLib);
                    }
                    // Neither a buffer nor a PArray: the catch-all is enabled and handles the
                    // value.
                    this.specializationState = state = state | 0b1000 /* add-active b2a(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return b2a(yoursValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                final int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & state - 1) == 0 /* is-single-active */) {
                    if (bufferCache == null || bufferCache.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns false when a specialization that is not yet enabled would take the value: a
             * buffer while the uncached bit is clear, or a PArray while the PArray bit is clear.
             * When those bits are set, execute has already tried those routes. Example: mask
             * 0b1000 alone with a PArray argument gives false, so the array gets its own
             * specialization.
             */
            private static boolean fallbackGuard(int state, Object yoursValue) {
                if ((state & 0b10) == 0 /* is-not b2a(Object, PythonObjectLibrary) */) {
                    if (PYTHON_OBJECT_LIBRARY_.getUncached().isBuffer(yoursValue)) {
                        return false;
                    }
                }
                if ((state & 0b100) == 0 /* is-not b2a(PArray, ToByteArrayNode) */) {
                    if (yoursValue instanceof PArray) {
                        return false;
                    }
                }
                return true;
            }

            @GeneratedBy(B2aHexNode.class)
            private static final class BufferData extends Node {

                @Node.Child BufferData next;
                @Node.Child PythonObjectLibrary data_cached_;

                BufferData(BufferData next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Factory for Crc32Node, whose execute receives a buffer value and a crc value.
     */
    @GeneratedBy(Crc32Node.class)
    static final class Crc32NodeFactory implements NodeFactory<Crc32Node> {

        private Crc32NodeFactory() {
        }

        @Override
        public Class<Crc32Node> getNodeClass() {
            return Crc32Node.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one for the buffer value and one for the crc value.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public Crc32Node createNode(Object... arguments) {
            // Only the no-argument form builds a node; anything else throws.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<Crc32Node> getInstance() {
            return CRC32_NODE_FACTORY_INSTANCE;
        }

        public static Crc32Node create() {
            return new Crc32NodeGen();
        }

        private static final Crc32NodeFactory CRC32_NODE_FACTORY_INSTANCE;

        static {
            CRC32_NODE_FACTORY_INSTANCE = new Crc32NodeFactory();
        }

        @GeneratedBy(Crc32Node.class)
        static final class Crc32NodeGen extends Crc32Node {

            /**
             * Only bit 0b1 is used, for b2a(PBytes, PNone, ToByteArrayNode), so there is no
             * exclusion state or cache list.
             */
            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            /**
             * Created when the single specialization is enabled, then passed to every later call.
             */
            @Node.Child private ToByteArrayNode arrayLib;

            private Crc32NodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object bufValue, Object crcValue) {
                final int state = specializationState;
                // An empty mask skips all type tests and goes straight to specialization.
                if (state != 0 /* is-active */) {
                    if (bufValue instanceof PBytes) {
                        PBytes bufPBytesCast = (PBytes) bufValue;
                        if (crcValue instanceof PNone) {
                            PNone crcPNoneCast = (PNone) crcValue;
                            // The PNone must also pass PGuards.isNoValue. A PNone that fails it
                            // falls to specialization and from there to the exception.
                            if ((state & 0b1) != 0 /* is-active b2a(PBytes, PNone, ToByteArrayNode) */ && PGuards.isNoValue(crcPNoneCast)) {
                                return b2a(bufPBytesCast, crcPNoneCast, arrayLib);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(bufValue, crcValue);
            }

            @Override
            protected long executeLong(VirtualFrame frameValue, long bufValue, long crcValue) {
                // This node does not support the long entry point: it always throws.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Enables the single specialization only for a PBytes buffer with a PNone crc that
             * passes isNoValue. Any other combination throws UnsupportedSpecializationException,
             * which reports both arguments.
             */
            private long executeAndSpecialize(Object bufValue, Object crcValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = specializationState;
                    if (bufValue instanceof PBytes) {
                        PBytes bufPBytesCast = (PBytes) bufValue;
                        if (crcValue instanceof PNone) {
                            PNone crcPNoneCast = (PNone) crcValue;
                            if (PGuards.isNoValue(crcPNoneCast)) {
                                // The child is stored before the volatile mask write, so a thread
                                // that sees bit 0b1 also sees arrayLib.
                                this.arrayLib = super.insert((SequenceStorageNodesFactory.ToByteArrayNodeGen.create()));
                                this.specializationState = state = state | 0b1 /* add-active b2a(PBytes, PNone, ToByteArrayNode) */;
                                lock.unlock();
                                hasLock = false;
                                return b2a(bufPBytesCast, crcPNoneCast, this.arrayLib);
                            }
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, bufValue, crcValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // With only one possible bit, any nonzero mask is MONOMORPHIC.
                final int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for HexlifyNode, whose execute receives one data value.
     */
    @GeneratedBy(HexlifyNode.class)
    static final class HexlifyNodeFactory implements NodeFactory<HexlifyNode> {

        private HexlifyNodeFactory() {
        }

        @Override
        public Class<HexlifyNode> getNodeClass() {
            return HexlifyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, for the single data value.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public HexlifyNode createNode(Object... arguments) {
            // Any arguments make createNode throw IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<HexlifyNode> getInstance() {
            return HEXLIFY_NODE_FACTORY_INSTANCE;
        }

        public static HexlifyNode create() {
            return new HexlifyNodeGen();
        }

        private static final HexlifyNodeFactory HEXLIFY_NODE_FACTORY_INSTANCE;

        static {
            HEXLIFY_NODE_FACTORY_INSTANCE = new HexlifyNodeFactory();
        }

        @GeneratedBy(HexlifyNode.class)
        static final class HexlifyNodeGen extends HexlifyNode {

            /**
             * Up to two cached libraries; a third receiver kind moves buffers to the uncached
             * library.
             */
            private static final int C_LIMIT = 2;

            /**
             * Bit 0b1 set means the cached buffer variant is never tried again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclusionState;
            /**
             * Bits: 0b1 cached buffer, 0b10 uncached buffer, 0b100 PArray, 0b1000 catch-all. The
             * layout is the same as in B2aHexNode.
             */
            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            @Node.Child private HexlifyNodeGen.BufferData bufferCache;
            /**
             * Set once, when the PArray bit is first added.
             */
            @Node.Child private ToByteArrayNode arrayLib;

            private HexlifyNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object yoursValue) {
                final int state = specializationState;
                // The two buffer variants come before the PArray and catch-all tests, so a value
                // that both the library and the PArray test would take uses the buffer route.
                if ((state & 0b11) != 0 /* is-active b2a(Object, PythonObjectLibrary) */) {
                    if ((state & 0b1) != 0 /* is-active b2a(Object, PythonObjectLibrary) */) {
                        for (HexlifyNodeGen.BufferData s1_cache = bufferCache; s1_cache != null; s1_cache = s1_cache.next) {
                            if (s1_cache.data_cached_.accepts(yoursValue) && s1_cache.data_cached_.isBuffer(yoursValue)) {
                                return b2a(yoursValue, s1_cache.data_cached_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active b2a(Object, PythonObjectLibrary) */) {
                        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                        Node prev = encapsulating.set(this);
                        try {
                            PythonObjectLibrary data_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                            if (data_uncachedLib.isBuffer(yoursValue)) {
                                // The uncached call runs behind a TruffleBoundary, and only after
                                // isBuffer has already returned true.
                                return bufferBoundary(state, yoursValue);
                            }
                        } finally {
                            encapsulating.set(prev);
                        }
                    }
                }
                // Tested only after the buffer variants have declined the value.
                if ((state & 0b100) != 0 /* is-active b2a(PArray, ToByteArrayNode) */ && yoursValue instanceof PArray) {
                    PArray yoursPArrayCast = (PArray) yoursValue;
                    return b2a(yoursPArrayCast, arrayLib);
                }
                // The guard keeps the catch-all from taking buffers or arrays before their own
                // specializations are enabled.
                if ((state & 0b1000) != 0 /* is-active b2a(Object) */ && fallbackGuard((state), yoursValue)) {
                    return b2a(yoursValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(yoursValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object bufferBoundary(int state, Object dataValue) {
                PythonObjectLibrary data_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                return b2a(dataValue, data_uncachedLib);
            }

            /**
             * Tries, in order, the cached buffer, the uncached buffer, PArray, and then the
             * catch-all, so every argument ends in some specialization.
             */
            private PBytes executeAndSpecialize(Object yoursValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = specializationState;
                    if ((exclusionState & 0b1) == 0 /* is-not-exclude b2a(Object, PythonObjectLibrary) */) {
                        int s1_cache_count = 0;
                        HexlifyNodeGen.BufferData s1_cache = this.bufferCache;
                        if ((state & 0b1) != 0 /* is-active b2a(Object, PythonObjectLibrary) */) {
                            while (s1_cache != null
                                    && (!s1_cache.data_cached_.accepts(yoursValue) || !s1_cache.data_cached_.isBuffer(yoursValue))) {
                                s1_cache_count++;
                                s1_cache = s1_cache.next;
                            }
                        }
                        if (s1_cache == null) {
                            // Specialization 'b2a(Object, PythonObjectLibrary)' has
                            // limit 'C_LIMIT'
                            PythonObjectLibrary data_cachedLib1 = super.insert((PYTHON_OBJECT_LIBRARY_.create(yoursValue)));
                            boolean data_cachedLib1_valid = data_cachedLib1.isBuffer(yoursValue);
                            // With two entries the count is 2, the test 2 < 2 fails, and the new
                            // library is not kept.
                            if (data_cachedLib1_valid && s1_cache_count < C_LIMIT) {
                                s1_cache = super.insert(new HexlifyNodeGen.BufferData(this.bufferCache));
                                s1_cache.data_cached_ = s1_cache.insertAccessor(data_cachedLib1);
                                this.bufferCache = s1_cache;
                                this.specializationState = state = state | 0b1;
                            }
                        }
                        if (s1_cache != null) {
                            lock.unlock();
                            hasLock = false;
                            return b2a(yoursValue, s1_cache.data_cached_);
                        }
                    }
                    PythonObjectLibrary data_uncachedLib = null;
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        data_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                        boolean data_uncachedLib_valid = data_uncachedLib.isBuffer(yoursValue);
                        if (data_uncachedLib_valid) {
                            // Excludes the cached variant and empties the list. For example, mask
                            // 0b1 becomes 0b10.
                            this.exclusionState = exclusionState | 0b1 /* add-exclude b2a(Object, PythonObjectLibrary) */;
                            this.bufferCache = null;
                            state = state & ~0b1 /* remove b2a(Object, PythonObjectLibrary) */;
                            this.specializationState = state = state | 0b10 /* add-active b2a(Object, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return b2a(yoursValue, data_uncachedLib);
                        }
                    } finally {
                        encapsulating.set(prev);
                    }
                    // Values that no library reports as a buffer are checked for PArray next.
                    if (yoursValue instanceof PArray) {
                        PArray yoursPArrayCast = (PArray) yoursValue;
                        this.arrayLib = super.insert((SequenceStorageNodesFactory.ToByteArrayNodeGen.create()));
                        this.specializationState = state = state | 0b100 /* add-active b2a(PArray, ToByteArrayNode) */;
                        lock.unlock();
                        hasLock = false;
                        return b2a(yoursPArrayCast, this.arrayLib);
                    }
                    // Anything left enables the catch-all. The bit stays set, so later values of
                    // this kind go straight there through fallbackGuard.
                    this.specializationState = state = state | 0b1000 /* add-active b2a(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return b2a(yoursValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                final int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & state - 1) == 0 /* is-single-active */) {
                    if (bufferCache == null || bufferCache.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Mirrors the guard in B2aHexNode: false for a buffer while the uncached bit is clear,
             * and false for a PArray while the PArray bit is clear. When those bits are set,
             * execute has already tried and rejected the value on those routes.
             */
            private static boolean fallbackGuard(int state, Object yoursValue) {
                if ((state & 0b10) == 0 /* is-not b2a(Object, PythonObjectLibrary) */) {
                    if (PYTHON_OBJECT_LIBRARY_.getUncached().isBuffer(yoursValue)) {
                        return false;
                    }
                }
                if ((state & 0b100) == 0 /* is-not b2a(PArray, ToByteArrayNode) */) {
                    if (yoursValue instanceof PArray) {
                        return false;
                    }
                }
                return true;
            }

            @GeneratedBy(HexlifyNode.class)
            private static final class BufferData extends Node {

                @Node.Child BufferData next;
                @Node.Child PythonObjectLibrary data_cached_;

                BufferData(BufferData next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Factory for UnhexlifyNode, whose execute receives a module value and a data value.
     */
    @GeneratedBy(UnhexlifyNode.class)
    static final class UnhexlifyNodeFactory implements NodeFactory<UnhexlifyNode> {

        private UnhexlifyNodeFactory() {
        }

        @Override
        public Class<UnhexlifyNode> getNodeClass() {
            return UnhexlifyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one for the module and one for the data argument.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public UnhexlifyNode createNode(Object... arguments) {
            // Only createNode() with no arguments is accepted.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<UnhexlifyNode> getInstance() {
            return UNHEXLIFY_NODE_FACTORY_INSTANCE;
        }

        public static UnhexlifyNode create() {
            return new UnhexlifyNodeGen();
        }

        private static final UnhexlifyNodeFactory UNHEXLIFY_NODE_FACTORY_INSTANCE;

        static {
            UNHEXLIFY_NODE_FACTORY_INSTANCE = new UnhexlifyNodeFactory();
        }

        @GeneratedBy(UnhexlifyNode.class)
        static final class UnhexlifyNodeGen extends UnhexlifyNode {

            /**
             * Two cached library entries at most before the switch to the uncached library.
             */
            private static final int C_LIMIT = 2;

            /**
             * Bit 0b1 marks the cached buffer variant as excluded.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclusionState;
            /**
             * Bits: 0b1 String, 0b10 PArray, 0b100 cached buffer, 0b1000 uncached buffer. This is
             * the same layout as A2bHexNode.
             */
            @CompilerDirectives.CompilationFinal private volatile int specializationState;
            @Node.Child private ToByteArrayNode arrayLib;
            @Node.Child private UnhexlifyNodeGen.BufferData bufferCache;

            private UnhexlifyNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object moduleValue, Object yoursValue) {
                final int state = specializationState;
                // No specialization enabled yet means no test can pass, so control goes straight
                // to specialization.
                if (state != 0 /* is-active */) {
                    // A first argument that is not a PythonModule matches nothing and finally
                    // raises UnsupportedSpecializationException.
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValueCast = (PythonModule) moduleValue;
                        if ((state & 0b1) != 0 /* is-active a2b(PythonModule, String) */ && yoursValue instanceof String) {
                            String yoursStringCast = (String) yoursValue;
                            return a2b(moduleValueCast, yoursStringCast);
                        }
                        // Arrays are tested ahead of the buffer variants, so while this bit is set
                        // a PArray always uses ToByteArrayNode.
                        if ((state & 0b10) != 0 /* is-active a2b(PythonModule, PArray, ToByteArrayNode) */ && yoursValue instanceof PArray) {
                            PArray yoursPArrayCast = (PArray) yoursValue;
                            return a2b(moduleValueCast, yoursPArrayCast, arrayLib);
                        }
                        // Only one of 0b100 and 0b1000 can be set, since adding the uncached bit
                        // removes the cached one for good.
                        if ((state & 0b1100) != 0 /* is-active a2b(PythonModule, Object, PythonObjectLibrary) */) {
                            if ((state & 0b100) != 0 /* is-active a2b(PythonModule, Object, PythonObjectLibrary) */) {
                                for (UnhexlifyNodeGen.BufferData s1_cache = bufferCache; s1_cache != null; s1_cache = s1_cache.next) {
                                    if (s1_cache.yours_cached_.accepts(yoursValue) && s1_cache.yours_cached_.isBuffer(yoursValue)) {
                                        return a2b(moduleValueCast, yoursValue, s1_cache.yours_cached_);
                                    }
                                }
                            }
                            if ((state & 0b1000) != 0 /* is-active a2b(PythonModule, Object, PythonObjectLibrary) */) {
                                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                                Node prev = encapsulating.set(this);
                                try {
                                    PythonObjectLibrary yours_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if (yours_uncachedLib.isBuffer(yoursValue)) {
                                        return bufferBoundary(state, moduleValueCast, yoursValue);
                                    }
                                } finally {
                                    encapsulating.set(prev);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, yoursValue);
            }

            @CompilerDirectives.TruffleBoundary
            private Object bufferBoundary(int state, PythonModule moduleValue, Object yoursValue) {
                PythonObjectLibrary yours_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                return a2b(moduleValue, yoursValue, yours_uncachedLib);
            }

            /**
             * Tries String, then PArray, then the cached and uncached buffer variants, all under
             * the lock, and unlocks before each call.
             */
            private PBytes executeAndSpecialize(Object moduleValue, Object yoursValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = specializationState;
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValueCast = (PythonModule) moduleValue;
                        if (yoursValue instanceof String) {
                            String yoursStringCast = (String) yoursValue;
                            this.specializationState = state = state | 0b1 /* add-active a2b(PythonModule, String) */;
                            lock.unlock();
                            hasLock = false;
                            return a2b(moduleValueCast, yoursStringCast);
                        }
                        if (yoursValue instanceof PArray) {
                            PArray yoursPArrayCast = (PArray) yoursValue;
                            // Stored before the volatile mask write, so a reader that sees bit
                            // 0b10 also sees the child.
                            this.arrayLib = super.insert((SequenceStorageNodesFactory.ToByteArrayNodeGen.create()));
                            this.specializationState = state = state | 0b10 /* add-active a2b(PythonModule, PArray, ToByteArrayNode) */;
                            lock.unlock();
                            hasLock = false;
                            return a2b(moduleValueCast, yoursPArrayCast, this.arrayLib);
                        }
                        // Read only at this point, because the String and PArray cases cannot be
                        // excluded.
                        int exclude = exclusionState;
                        if ((exclude & 0b1) == 0 /* is-not-exclude a2b(PythonModule, Object, PythonObjectLibrary) */) {
                            int s1_cache_count = 0;
                            UnhexlifyNodeGen.BufferData s1_cache = this.bufferCache;
                            if ((state & 0b100) != 0 /* is-active a2b(PythonModule, Object, PythonObjectLibrary) */) {
                                while (s1_cache != null
                                        && (!s1_cache.yours_cached_.accepts(yoursValue) || !s1_cache.yours_cached_.isBuffer(yoursValue))) {
                                    s1_cache_count++;
                                    s1_cache = s1_cache.next;
                                }
                            }
                            if (s1_cache == null) {
                                // Specialization 'a2b(PythonModule, Object,
                                // PythonObjectLibrary)' has limit 'C_LIMIT'
                                PythonObjectLibrary yours_cachedLib1 = super.insert((PYTHON_OBJECT_LIBRARY_.create(yoursValue)));
                                boolean yours_cachedLib1_valid = yours_cachedLib1.isBuffer(yoursValue);
                                // Example: two entries walked gives a count of 2, the test 2 < 2
                                // fails, and control moves to the uncached library.
                                if (yours_cachedLib1_valid && s1_cache_count < C_LIMIT) {
                                    s1_cache = super.insert(new UnhexlifyNodeGen.BufferData(this.bufferCache));
                                    s1_cache.yours_cached_ = s1_cache.insertAccessor(yours_cachedLib1);
                                    this.bufferCache = s1_cache;
                                    this.specializationState = state = state | 0b100;
                                }
                            }
                            if (s1_cache != null) {
                                lock.unlock();
                                hasLock = false;
                                return a2b(moduleValueCast, yoursValue, s1_cache.yours_cached_);
                            }
                        }
                        PythonObjectLibrary yours_uncachedLib = null;
                        EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                        Node prev = encapsulating.set(this);
                        try {
                            yours_uncachedLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                            boolean yours_uncachedLib_valid = yours_uncachedLib.isBuffer(yoursValue);
                            if (yours_uncachedLib_valid) {
                                // Example: mask 0b101 (String and cached) becomes 0b1001 once
                                // 0b100 is cleared and 0b1000 added.
                                this.exclusionState = exclude = exclude | 0b1 /* add-exclude a2b(PythonModule, Object, PythonObjectLibrary) */;
                                this.bufferCache = null;
                                state = state & ~0b100 /* remove a2b(PythonModule, Object, PythonObjectLibrary) */;
                                this.specializationState = state = state | 0b1000 /* add-active a2b(PythonModule, Object, PythonObjectLibrary) */;
                                lock.unlock();
                                hasLock = false;
                                return a2b(moduleValueCast, yoursValue, yours_uncachedLib);
                            }
                        } finally {
                            encapsulating.set(prev);
                        }
                    }
                    // Thrown for a non-module first argument, or for data that is neither a
                    // String, a PArray nor a buffer.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, moduleValue, yoursValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // The same scheme as the other nodes: empty is UNINITIALIZED, one bit with at most
                // one entry is MONOMORPHIC, anything else is POLYMORPHIC.
                final int state = specializationState;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & state - 1) == 0 /* is-single-active */) {
                    if (bufferCache == null || bufferCache.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(UnhexlifyNode.class)
            private static final class BufferData extends Node {

                @Node.Child BufferData next;
                @Node.Child PythonObjectLibrary yours_cached_;

                BufferData(BufferData next) {
                    this.next = next;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }
            }
        }
    }
}
