/*
 * Builds the node objects that carry out the struct builtins: packing, packing into a buffer,
 * unpacking, iterative unpacking, unpacking at a position, size calculation, and the size and
 * format getters of a PStruct. Each builtin has a singleton NodeFactory, and getFactories hands
 * out all eight. Each node keeps specialization bits in state_0_; the first call, or any call
 * whose checks fail, drops to executeAndSpecialize, which creates the needed child nodes, sets a
 * bit and performs the call, so later calls take the fast path. The four buffer-taking nodes keep
 * a chain of up to three per-receiver PythonBufferAccessLibrary entries. Past that limit they
 * switch permanently to one uncached library path, drawn from the shared static
 * PYTHON_BUFFER_ACCESS_LIBRARY_.
 */
package com.oracle.graal.python.enterprise.builtins.objects.struct;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.GetStructFormat;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.GetStructSizeNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.StructCalcSizeNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.StructIterUnpackNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.StructPackIntoNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.StructPackNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.StructUnpackFromNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructBuiltins.StructUnpackNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holder for one nested factory per struct builtin, each with its own node subclass, plus the
 * static library factory and the getFactories list at the bottom that ties them together.
 */
@GeneratedBy(StructBuiltins.class)
public final class StructBuiltinsFactory {

    /**
     * Factory for the pack node, which takes no construction arguments because its three inputs
     * arrive through execute instead of through argument-reader children.
     */
    @GeneratedBy(StructBuiltins.StructPackNode.class)
    public static final class StructPackNodeFactory implements NodeFactory<StructPackNode> {

        /**
         * Created once when the class initializes; getInstance returns this object and
         * getFactories lists it, so every caller shares one factory.
         */
        private static final StructPackNodeFactory STRUCT_PACK_NODE_FACTORY_INSTANCE = new StructPackNodeFactory();

        /**
         * A private constructor keeps other classes from making further instances, so the static
         * field above remains the factory's single instance.
         */
        private StructPackNodeFactory() {
        }

        @Override
        public Class<StructPackNode> getNodeClass() {
            return StructPackNode.class;
        }

        @Override
        public StructPackNode createNode(Object... arguments) {
            // Accepts only an empty argument list; for example, createNode() yields a fresh node,
            // while createNode(x) throws IllegalArgumentException whatever x is.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * One signature with no parameter types, matching the zero-argument create below and the
         * check in createNode.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Three entries, one per execute input: the struct receiver, the positional Object[] and
         * the PKeyword[] array.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    Node.class,
                    Node.class,
                    Node.class);
        }

        public static NodeFactory<StructPackNode> getInstance() {
            return STRUCT_PACK_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new node with state_0_ at zero, so its first execute goes through
         * executeAndSpecialize; the NeverDefault marker records that the result is not null.
         */
        @NeverDefault
        public static StructPackNode create() {
            return new StructPackNodeGen();
        }

        /**
         * Node with a single specialization: the receiver must be a PStruct, and one
         * PackValueNode, created on first use, is reused for every later call.
         */
        @GeneratedBy(StructBuiltins.StructPackNode.class)
        public static final class StructPackNodeGen extends StructPackNode {

            /**
             * Stays null until the first PStruct call; the fast path checks it for null as well as
             * checking the state bit.
             */
            @Node.Child private StructNodes.PackValueNode packValueNode_;

            /**
             * Bit 0 means the pack specialization is active. CompilationFinal lets compiled code
             * fold the value as a constant, which is why every change to it happens only after
             * transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private StructPackNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
                // The field is read once into a local, so every check within this call sees the
                // same value even if another thread specializes the node meanwhile.
                int state_0 = state_0_;
                // The null check on packValueNode_ covers a thread that sees the state bit but not
                // yet the child, so that thread falls back to specializing instead of passing null
                // to pack.
                if (state_0 != 0 /* is-active pack(VirtualFrame, PStruct, Object[], PKeyword[], PackValueNode) */) {
                    if (arg0Value instanceof PStruct) {
                        PStruct arg0Value_ = (PStruct) arg0Value;
                        StructNodes.PackValueNode packValueNode__ = this.packValueNode_;
                        if (packValueNode__ != null) {
                            return pack(frameValue, arg0Value_, arg1Value, arg2Value, packValueNode__);
                        }
                    }
                }
                // Any miss leaves compiled code and invalidates it, so that the rewrite in
                // executeAndSpecialize is not folded into stale machine code.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Re-checks the receiver type, inserts a PackValueNode, publishes it, sets bit 0 and
             * then calls pack. A later call reaching here with a PStruct, for example after seeing
             * a null child, inserts a fresh PackValueNode in place of the old one.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PStruct) {
                    PStruct arg0Value_ = (PStruct) arg0Value;
                    // insert adopts the new node as a child of this one, so it joins the tree and
                    // gets this node as its parent.
                    StructNodes.PackValueNode packValueNode__ = insert(StructNodesFactory.PackValueNodeGen.create());
                    Objects.requireNonNull(packValueNode__, "Specialization 'pack(VirtualFrame, PStruct, Object[], PKeyword[], PackValueNode)' cache 'packValueNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The store-store fence makes the child's initialization visible before the
                    // field that publishes it, so another thread reading packValueNode_ does not
                    // see a partly built node.
                    VarHandle.storeStoreFence();
                    this.packValueNode_ = packValueNode__;
                    // The bit is set after the child field is stored; with the reverse order the
                    // fast path could see the bit first, although its null check would still send
                    // it here.
                    state_0_ = state_0 | 0b1 /* add-active pack(VirtualFrame, PStruct, Object[], PKeyword[], PackValueNode) */;
                    return pack(frameValue, arg0Value_, arg1Value, arg2Value, packValueNode__);
                }
                // Reached only when the receiver is not a PStruct; the three null slots stand for
                // the three inputs, since this node has no argument-reader children to report.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            /**
             * UNINITIALIZED until the first successful specialization sets bit 0; after that there
             * is one specialization, so MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the pack-into node, which unlike the pack node reads its four inputs through
     * ReadArgumentNode children handed in as one array.
     */
    @GeneratedBy(StructBuiltins.StructPackIntoNode.class)
    public static final class StructPackIntoNodeFactory implements NodeFactory<StructPackIntoNode> {

        private static final StructPackIntoNodeFactory STRUCT_PACK_INTO_NODE_FACTORY_INSTANCE = new StructPackIntoNodeFactory();

        private StructPackIntoNodeFactory() {
        }

        @Override
        public Class<StructPackIntoNode> getNodeClass() {
            return StructPackIntoNode.class;
        }

        /**
         * Accepts exactly one argument that is either null or a ReadArgumentNode[]; null is passed
         * on to create, and anything else, such as two arguments or a single String, throws
         * IllegalArgumentException.
         */
        @Override
        public StructPackIntoNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Four reader entries, in the order the constructor assigns them: struct, buffer object,
         * int argument and the Object[] of values.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    ReadArgumentNode.class,
                    ReadArgumentNode.class,
                    ReadArgumentNode.class,
                    ReadArgumentNode.class);
        }

        /**
         * Returns the single instance held in the static field above.
         */
        public static NodeFactory<StructPackIntoNode> getInstance() {
            return STRUCT_PACK_INTO_NODE_FACTORY_INSTANCE;
        }

        /**
         * Builds a new node around the given reader array, which may be null.
         */
        @NeverDefault
        public static StructPackIntoNode create(ReadArgumentNode[] arguments) {
            return new StructPackIntoNodeGen(arguments);
        }

        /**
         * Node with two specializations for packInto. Bit 0 is the cached form, a chain of up to
         * three entries, each holding a buffer library specialized for one kind of receiver. Bit 1
         * is the uncached form, used once the chain is full.
         */
        @GeneratedBy(StructBuiltins.StructPackIntoNode.class)
        public static final class StructPackIntoNodeGen extends StructPackIntoNode {

            /**
             * Field handle that gives getVolatile and compareAndSet access to packInto0_cache,
             * letting concurrent specializing threads prepend chain entries atomically.
             */
            static final InlineSupport.ReferenceField<PackInto0Data> PACK_INTO0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "packInto0_cache", PackInto0Data.class);

            /**
             * Head of the cached chain; new entries are prepended, so the newest sits first and
             * the fast path checks it first.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private PackInto0Data packInto0_cache;
            /**
             * PackValueNode for the uncached specialization; the uncached library needs no
             * per-receiver child, but this node still does.
             */
            @Node.Child private StructNodes.PackValueNode packInto1_packValueNode_;
            /**
             * Reader for the PStruct receiver; the readers in this and the next three fields are
             * executed in order by execute(VirtualFrame).
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;
            @Node.Child private ReadArgumentNode arguments3_;

            /**
             * Bit 0 marks the cached chain as active and bit 1 the uncached path;
             * executeAndSpecialize clears bit 0 when it sets bit 1.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            /**
             * The array goes through createCasts, inherited from the parent node, before being
             * split into four slots; missing positions become null, so for example a two-element
             * array leaves arguments2_ and arguments3_ null.
             */
            private StructPackIntoNodeGen(ReadArgumentNode[] arguments) {
                ReadArgumentNode[] arguments_ = arguments != null ? createCasts(arguments) : null;
                arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
                arguments1_ = arguments_ != null && 1 < arguments_.length ? arguments_[1] : null;
                arguments2_ = arguments_ != null && 2 < arguments_.length ? arguments_[2] : null;
                arguments3_ = arguments_ != null && 3 < arguments_.length ? arguments_[3] : null;
            }

            /**
             * Entry for callers that already hold typed values, so only the buffer object needs
             * checking, and that is done by each entry's library.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, PStruct arguments0Value, Object arguments1Value, int arguments2Value, Object[] arguments3Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    // The first chain entry whose library accepts the buffer object is used.
                    // ExplodeLoop unrolls the walk in compiled code, which stays bounded because
                    // the chain never grows past three entries.
                    if ((state_0 & 0b1) != 0 /* is-active cached packInto */) {
                        PackInto0Data s0_ = this.packInto0_cache;
                        while (s0_ != null) {
                            if ((s0_.bufferLib_.accepts(arguments1Value))) {
                                return packInto(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value, s0_.bufferLib_, s0_.packValueNode_);
                            }
                            s0_ = s0_.next_;
                        }
                    }
                    // While the uncached library runs, this node is set as the encapsulating node
                    // so that library calls without a cached parent can still locate themselves in
                    // the tree; the finally block restores the previous node even when packInto
                    // throws.
                    if ((state_0 & 0b10) != 0 /* is-active uncached packInto */) {
                        StructNodes.PackValueNode packValueNode__ = this.packInto1_packValueNode_;
                        if (packValueNode__ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // getUncached returns a library that serves any receiver, so
                                // nothing per receiver is stored and no accepts check is needed.
                                PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                return packInto(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value, bufferLib__, packValueNode__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Reached when no bit is set, no chain entry accepts the buffer object, or the
                // uncached child is still null.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

            /**
             * Entry used when the node reads its own inputs from the frame through the four reader
             * children.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // All four readers run before any type check, so each runs once per call, and the
                // values already read are what executeAndSpecialize receives on a miss rather than
                // being read again.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                if (state_0 != 0 /* is-active */) {
                    // Guards in order: the receiver must be a PStruct, the third value an Integer,
                    // unboxed to int, and the fourth an Object[]; a value failing any of these
                    // goes to executeAndSpecialize, which throws for it.
                    if (arguments0Value_ instanceof PStruct) {
                        PStruct arguments0Value__ = (PStruct) arguments0Value_;
                        if (arguments2Value_ instanceof Integer) {
                            int arguments2Value__ = (int) arguments2Value_;
                            if (arguments3Value_ instanceof Object[]) {
                                Object[] arguments3Value__ = (Object[]) arguments3Value_;
                                if ((state_0 & 0b1) != 0 /* is-active cached packInto */) {
                                    PackInto0Data s0_ = this.packInto0_cache;
                                    while (s0_ != null) {
                                        if ((s0_.bufferLib_.accepts(arguments1Value_))) {
                                            return packInto(frameValue, arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value__, s0_.bufferLib_, s0_.packValueNode_);
                                        }
                                        s0_ = s0_.next_;
                                    }
                                }
                                if ((state_0 & 0b10) != 0 /* is-active uncached packInto */) {
                                    StructNodes.PackValueNode packValueNode__1 = this.packInto1_packValueNode_;
                                    if (packValueNode__1 != null) {
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                            return packInto(frameValue, arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value__, bufferLib__, packValueNode__1);
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_);
            }

            /**
             * Repeats the type guards on untyped values and then either finds or adds a chain
             * entry, or moves the node to the uncached path; in each case it also performs the
             * call.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PStruct) {
                    PStruct arguments0Value_ = (PStruct) arguments0Value;
                    if (arguments2Value instanceof Integer) {
                        int arguments2Value_ = (int) arguments2Value;
                        if (arguments3Value instanceof Object[]) {
                            Object[] arguments3Value_ = (Object[]) arguments3Value;
                            // The chain is searched or extended only while bit 1 is clear; once
                            // the uncached path is active, every call reaching here goes straight
                            // to it and no chain is rebuilt.
                            if ((state_0 & 0b10) == 0 /* is-not-active uncached packInto */) {
                                // Retry loop: each pass rescans the current chain from a fresh
                                // volatile read, so a pass that lost a race to another thread
                                // starts over.
                                while (true) {
                                    int count0_ = 0;
                                    // The volatile read makes entries published by other threads'
                                    // compareAndSet visible before this thread decides whether to
                                    // add one.
                                    PackInto0Data s0_ = PACK_INTO0_CACHE_UPDATER.getVolatile(this);
                                    PackInto0Data s0_original = s0_;
                                    // Counts the entries passed over; on leaving the loop, s0_ is
                                    // either the accepting entry or null with count0_ equal to the
                                    // chain length.
                                    while (s0_ != null) {
                                        if ((s0_.bufferLib_.accepts(arguments1Value))) {
                                            break;
                                        }
                                        s0_ = s0_.next_;
                                        count0_++;
                                    }
                                    // A new entry is built only when nothing matched and the chain
                                    // is shorter than three. For example, with two non-matching
                                    // entries count0_ is 2 and a third is added; with three,
                                    // count0_ is 3 and control falls through to the uncached path.
                                    if (s0_ == null && count0_ < (3)) {
                                        // The new entry is inserted as a child of this node, with
                                        // the head that was just scanned as its next, so the older
                                        // entries stay reachable behind it.
                                        s0_ = insert(new PackInto0Data(s0_original));
                                        // The library is created for this particular buffer value,
                                        // so accepts on later calls tells whether a value can
                                        // share it.
                                        PythonBufferAccessLibrary bufferLib__ = s0_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.create(arguments1Value));
                                        Objects.requireNonNull(bufferLib__, "Specialization 'packInto(VirtualFrame, PStruct, Object, int, Object[], PythonBufferAccessLibrary, PackValueNode)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s0_.bufferLib_ = bufferLib__;
                                        StructNodes.PackValueNode packValueNode__ = s0_.insert(StructNodesFactory.PackValueNodeGen.create());
                                        Objects.requireNonNull(packValueNode__, "Specialization 'packInto(VirtualFrame, PStruct, Object, int, Object[], PythonBufferAccessLibrary, PackValueNode)' cache 'packValueNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s0_.packValueNode_ = packValueNode__;
                                        // The entry is published only if the head is still the one
                                        // scanned; otherwise another thread changed the chain,
                                        // this entry is discarded and the loop rescans.
                                        if (!PACK_INTO0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                            continue;
                                        }
                                        // Bit 0 is set in both the local and the field, and only
                                        // after the chain head points to a complete entry.
                                        state_0 = this.state_0_ = state_0 | 0b1 /* add-active cached packInto */;
                                    }
                                    // A non-null entry means a match or a freshly added one; a
                                    // null entry means the limit was reached, and the loop is left
                                    // for the uncached path.
                                    if (s0_ != null) {
                                        return packInto(frameValue, arguments0Value_, arguments1Value, arguments2Value_, arguments3Value_, s0_.bufferLib_, s0_.packValueNode_);
                                    }
                                    break;
                                }
                            }
                            // From here the node changes specialization for good: the chain is
                            // replaced by the uncached library and one fresh PackValueNode.
                            PythonBufferAccessLibrary bufferLib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                // A fresh PackValueNode is inserted for the uncached path; it is
                                // stored with a fence before the state changes, the same order the
                                // pack node uses.
                                StructNodes.PackValueNode packValueNode__ = insert(StructNodesFactory.PackValueNodeGen.create());
                                Objects.requireNonNull(packValueNode__, "Specialization 'packInto(VirtualFrame, PStruct, Object, int, Object[], PythonBufferAccessLibrary, PackValueNode)' cache 'packValueNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                VarHandle.storeStoreFence();
                                this.packInto1_packValueNode_ = packValueNode__;
                                // Dropping the chain and clearing bit 0 means the fast path skips
                                // the walk and goes straight to the uncached branch; for example,
                                // state 0b01 becomes 0b10.
                                this.packInto0_cache = null;
                                state_0 = state_0 & ~0b1 /* remove-active cached packInto */;
                                state_0 = this.state_0_ = state_0 | 0b10 /* add-active uncached packInto */;
                                return packInto(frameValue, arguments0Value_, arguments1Value, arguments2Value_, arguments3Value_, bufferLib__, packValueNode__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Unlike the pack node, this node reports its four reader children, together with
                // the four values that failed the guards.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value);
            }

            /**
             * MONOMORPHIC when exactly one bit is set and the chain has at most one entry. For
             * example, state 0b10 with a null chain is MONOMORPHIC, while state 0b01 with two
             * entries is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so it is zero only when one
                    // bit is set: 0b10 & 0b01 is 0, but 0b11 & 0b10 is 0b10.
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        PackInto0Data s0_ = this.packInto0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One link of the cached chain, holding the library for one kind of buffer object and
             * the PackValueNode used with it. DenyReplace keeps the link from being replaced in
             * the tree, and its cost of NONE leaves it out of cost reports.
             */
            @GeneratedBy(StructBuiltins.StructPackIntoNode.class)
            @DenyReplace
            private static final class PackInto0Data extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * The entry that was the head when this one was built; null ends the chain.
                 */
                @Node.Child PackInto0Data next_;
                @Node.Child PythonBufferAccessLibrary bufferLib_;
                @Node.Child StructNodes.PackValueNode packValueNode_;

                /**
                 * Receives the head scanned by executeAndSpecialize, which is how a new entry ends
                 * up in front of all existing ones.
                 */
                PackInto0Data(PackInto0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
        }
    }

    /**
     * Factory for the unpack node, which takes no construction arguments and receives its two
     * inputs through its execute methods.
     */
    @GeneratedBy(StructBuiltins.StructUnpackNode.class)
    public static final class StructUnpackNodeFactory implements NodeFactory<StructUnpackNode> {

        private static final StructUnpackNodeFactory STRUCT_UNPACK_NODE_FACTORY_INSTANCE = new StructUnpackNodeFactory();

        private StructUnpackNodeFactory() {
        }

        @Override
        public Class<StructUnpackNode> getNodeClass() {
            return StructUnpackNode.class;
        }

        /**
         * Accepts only an empty argument list; any argument makes it throw
         * IllegalArgumentException.
         */
        @Override
        public StructUnpackNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Two entries: the struct receiver and the object handed to the buffer library.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    Node.class,
                    Node.class);
        }

        /**
         * Returns the single instance held in the static field above.
         */
        public static NodeFactory<StructUnpackNode> getInstance() {
            return STRUCT_UNPACK_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static StructUnpackNode create() {
            return new StructUnpackNodeGen();
        }

        /**
         * Same two-specialization scheme as the pack-into node, with an UnpackValueNode in each
         * chain entry and one more for the uncached path, but with two inputs and no reader
         * children.
         */
        @GeneratedBy(StructBuiltins.StructUnpackNode.class)
        public static final class StructUnpackNodeGen extends StructUnpackNode {

            /**
             * Field handle for atomic volatile reads and compare-and-set on unpack0_cache, used
             * only while specializing.
             */
            static final InlineSupport.ReferenceField<Unpack0Data> UNPACK0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpack0_cache", Unpack0Data.class);

            /**
             * Head of the cached chain, newest entry first, at most three entries long.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Unpack0Data unpack0_cache;
            /**
             * UnpackValueNode used with the uncached library once bit 1 is set.
             */
            @Node.Child private StructNodes.UnpackValueNode unpack1_unpackValueNode_;

            @CompilerDirectives.CompilationFinal private int state_0_;

            private StructUnpackNodeGen() {
            }

            /**
             * Untyped entry: the receiver's PStruct type is checked here, because callers of this
             * method pass it as Object.
             */
            @Override
            @ExplodeLoop
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (arg0Value instanceof PStruct) {
                        PStruct arg0Value_ = (PStruct) arg0Value;
                        if ((state_0 & 0b1) != 0 /* is-active cached unpack */) {
                            Unpack0Data s0_ = this.unpack0_cache;
                            while (s0_ != null) {
                                // The first entry whose library accepts the second argument
                                // handles the call; with none accepting, control falls to the
                                // uncached check and then to specialization.
                                if ((s0_.bufferLib_.accepts(arg1Value))) {
                                    return unpack(frameValue, arg0Value_, arg1Value, s0_.bufferLib_, s0_.unpackValueNode_);
                                }
                                s0_ = s0_.next_;
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active uncached unpack */) {
                            StructNodes.UnpackValueNode unpackValueNode__ = this.unpack1_unpackValueNode_;
                            if (unpackValueNode__ != null) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                    return unpack(frameValue, arg0Value_, arg1Value, bufferLib__, unpackValueNode__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Typed entry where the receiver is already a PStruct, so only the library accepts
             * checks and the state bits decide the path.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, PStruct arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-active cached unpack */) {
                        Unpack0Data s0_ = this.unpack0_cache;
                        while (s0_ != null) {
                            if ((s0_.bufferLib_.accepts(arg1Value))) {
                                return unpack(frameValue, arg0Value, arg1Value, s0_.bufferLib_, s0_.unpackValueNode_);
                            }
                            s0_ = s0_.next_;
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active uncached unpack */) {
                        StructNodes.UnpackValueNode unpackValueNode__ = this.unpack1_unpackValueNode_;
                        if (unpackValueNode__ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                return unpack(frameValue, arg0Value, arg1Value, bufferLib__, unpackValueNode__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Handles a non-matching call: if the receiver is a PStruct, it reuses or adds a chain
             * entry or else switches to the uncached path; otherwise it throws.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PStruct) {
                    PStruct arg0Value_ = (PStruct) arg0Value;
                    // Once the uncached bit is set, the chain search below is skipped and every
                    // specializing call uses the uncached library.
                    if ((state_0 & 0b10) == 0 /* is-not-active uncached unpack */) {
                        while (true) {
                            int count0_ = 0;
                            Unpack0Data s0_ = UNPACK0_CACHE_UPDATER.getVolatile(this);
                            Unpack0Data s0_original = s0_;
                            while (s0_ != null) {
                                if ((s0_.bufferLib_.accepts(arg1Value))) {
                                    break;
                                }
                                s0_ = s0_.next_;
                                count0_++;
                            }
                            // Adds an entry only below three existing entries; a fourth kind of
                            // buffer object is what moves the node to the uncached path.
                            if (s0_ == null && count0_ < (3)) {
                                s0_ = insert(new Unpack0Data(s0_original));
                                PythonBufferAccessLibrary bufferLib__ = s0_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.create(arg1Value));
                                Objects.requireNonNull(bufferLib__, "Specialization 'unpack(VirtualFrame, PStruct, Object, PythonBufferAccessLibrary, UnpackValueNode)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.bufferLib_ = bufferLib__;
                                StructNodes.UnpackValueNode unpackValueNode__ = s0_.insert(StructNodesFactory.UnpackValueNodeGen.create());
                                Objects.requireNonNull(unpackValueNode__, "Specialization 'unpack(VirtualFrame, PStruct, Object, PythonBufferAccessLibrary, UnpackValueNode)' cache 'unpackValueNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.unpackValueNode_ = unpackValueNode__;
                                // A failed compare-and-set means another thread changed the head;
                                // the built entry is dropped and the outer loop rescans from the
                                // new head.
                                if (!UNPACK0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                state_0 = this.state_0_ = state_0 | 0b1 /* add-active cached unpack */;
                            }
                            if (s0_ != null) {
                                return unpack(frameValue, arg0Value_, arg1Value, s0_.bufferLib_, s0_.unpackValueNode_);
                            }
                            break;
                        }
                    }
                    PythonBufferAccessLibrary bufferLib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                        StructNodes.UnpackValueNode unpackValueNode__ = insert(StructNodesFactory.UnpackValueNodeGen.create());
                        Objects.requireNonNull(unpackValueNode__, "Specialization 'unpack(VirtualFrame, PStruct, Object, PythonBufferAccessLibrary, UnpackValueNode)' cache 'unpackValueNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        this.unpack1_unpackValueNode_ = unpackValueNode__;
                        // Clearing the chain and bit 0 together with setting bit 1 makes this
                        // transition one-way; no later call rebuilds the chain.
                        this.unpack0_cache = null;
                        state_0 = state_0 & ~0b1 /* remove-active cached unpack */;
                        state_0 = this.state_0_ = state_0 | 0b10 /* add-active uncached unpack */;
                        return unpack(frameValue, arg0Value_, arg1Value, bufferLib__, unpackValueNode__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // Reached when the receiver is not a PStruct; the two null slots stand for inputs
                // that have no reader children.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * Cost follows the same bit test as the pack-into node: one active bit and at most one
             * chain entry give MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        Unpack0Data s0_ = this.unpack0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Chain link for the unpack node, pairing a receiver-specific buffer library with its
             * own UnpackValueNode.
             */
            @GeneratedBy(StructBuiltins.StructUnpackNode.class)
            @DenyReplace
            private static final class Unpack0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Node.Child Unpack0Data next_;
                @Node.Child PythonBufferAccessLibrary bufferLib_;
                /**
                 * Each entry owns its UnpackValueNode, so the different kinds of buffer object do
                 * not share unpacking state.
                 */
                @Node.Child StructNodes.UnpackValueNode unpackValueNode_;

                Unpack0Data(Unpack0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
        }
    }

    /**
     * Factory for the iterative unpack node, which takes no construction arguments.
     */
    @GeneratedBy(StructBuiltins.StructIterUnpackNode.class)
    public static final class StructIterUnpackNodeFactory implements NodeFactory<StructIterUnpackNode> {

        private static final StructIterUnpackNodeFactory STRUCT_ITER_UNPACK_NODE_FACTORY_INSTANCE = new StructIterUnpackNodeFactory();

        private StructIterUnpackNodeFactory() {
        }

        @Override
        public Class<StructIterUnpackNode> getNodeClass() {
            return StructIterUnpackNode.class;
        }

        /**
         * Accepts only an empty argument list and otherwise throws IllegalArgumentException.
         */
        @Override
        public StructIterUnpackNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Two execute inputs: the struct receiver and the buffer object.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    Node.class,
                    Node.class);
        }

        /**
         * Returns the single instance held in the static field above.
         */
        public static NodeFactory<StructIterUnpackNode> getInstance() {
            return STRUCT_ITER_UNPACK_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static StructIterUnpackNode create() {
            return new StructIterUnpackNodeGen();
        }

        /**
         * Same cached and uncached scheme as the unpack node, but iterUnpack takes no value node,
         * so chain entries hold only a library and the uncached path keeps no child.
         */
        @GeneratedBy(StructBuiltins.StructIterUnpackNode.class)
        public static final class StructIterUnpackNodeGen extends StructIterUnpackNode {

            static final InlineSupport.ReferenceField<IterUnpack0Data> ITER_UNPACK0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "iterUnpack0_cache", IterUnpack0Data.class);

            @Node.Child @InlineSupport.UnsafeAccessedField private IterUnpack0Data iterUnpack0_cache;

            @CompilerDirectives.CompilationFinal private int state_0_;

            private StructIterUnpackNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (arg0Value instanceof PStruct) {
                        PStruct arg0Value_ = (PStruct) arg0Value;
                        if ((state_0 & 0b1) != 0 /* is-active cached iterUnpack */) {
                            IterUnpack0Data s0_ = this.iterUnpack0_cache;
                            while (s0_ != null) {
                                // The first entry whose library accepts the buffer object is
                                // passed to iterUnpack.
                                if ((s0_.bufferLib_.accepts(arg1Value))) {
                                    return iterUnpack(frameValue, arg0Value_, arg1Value, s0_.bufferLib_);
                                }
                                s0_ = s0_.next_;
                            }
                        }
                        // With no uncached child to check, the uncached path needs only bit 1; the
                        // encapsulating node is still set around the call and restored afterwards.
                        if ((state_0 & 0b10) != 0 /* is-active uncached iterUnpack */) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                return iterUnpack(frameValue, arg0Value_, arg1Value, bufferLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, PStruct arg0Value, Object arg1Value) {
                // Typed entry with the same two paths as the untyped one, minus the PStruct check.
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-active cached iterUnpack */) {
                        IterUnpack0Data s0_ = this.iterUnpack0_cache;
                        while (s0_ != null) {
                            if ((s0_.bufferLib_.accepts(arg1Value))) {
                                return iterUnpack(frameValue, arg0Value, arg1Value, s0_.bufferLib_);
                            }
                            s0_ = s0_.next_;
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active uncached iterUnpack */) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                            return iterUnpack(frameValue, arg0Value, arg1Value, bufferLib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Specialization for iterUnpack, following the same chain, limit and retry logic as
             * the unpack node but creating only a library per entry.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PStruct) {
                    PStruct arg0Value_ = (PStruct) arg0Value;
                    if ((state_0 & 0b10) == 0 /* is-not-active uncached iterUnpack */) {
                        while (true) {
                            int count0_ = 0;
                            IterUnpack0Data s0_ = ITER_UNPACK0_CACHE_UPDATER.getVolatile(this);
                            IterUnpack0Data s0_original = s0_;
                            while (s0_ != null) {
                                if ((s0_.bufferLib_.accepts(arg1Value))) {
                                    break;
                                }
                                s0_ = s0_.next_;
                                count0_++;
                            }
                            // New entries are allowed while fewer than three exist; at three, the
                            // node goes uncached.
                            if (s0_ == null && count0_ < (3)) {
                                s0_ = insert(new IterUnpack0Data(s0_original));
                                PythonBufferAccessLibrary bufferLib__ = s0_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.create(arg1Value));
                                Objects.requireNonNull(bufferLib__, "Specialization 'iterUnpack(VirtualFrame, PStruct, Object, PythonBufferAccessLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.bufferLib_ = bufferLib__;
                                // The publish may fail when another thread changed the head first,
                                // and the retry then scans the updated chain.
                                if (!ITER_UNPACK0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                state_0 = this.state_0_ = state_0 | 0b1 /* add-active cached iterUnpack */;
                            }
                            if (s0_ != null) {
                                return iterUnpack(frameValue, arg0Value_, arg1Value, s0_.bufferLib_);
                            }
                            break;
                        }
                    }
                    PythonBufferAccessLibrary bufferLib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                        // Dropping the chain and clearing bit 0 is the whole transition here,
                        // since no uncached child node has to be installed.
                        this.iterUnpack0_cache = null;
                        state_0 = state_0 & ~0b1 /* remove-active cached iterUnpack */;
                        state_0 = this.state_0_ = state_0 | 0b10 /* add-active uncached iterUnpack */;
                        return iterUnpack(frameValue, arg0Value_, arg1Value, bufferLib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // Thrown for a receiver that is not a PStruct, reporting both values with no
                // reader children.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * One active bit with at most one chain entry reports MONOMORPHIC; otherwise
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        IterUnpack0Data s0_ = this.iterUnpack0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Chain link holding only a buffer library, because iterUnpack receives no value node.
             */
            @GeneratedBy(StructBuiltins.StructIterUnpackNode.class)
            @DenyReplace
            private static final class IterUnpack0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Node.Child IterUnpack0Data next_;
                @Node.Child PythonBufferAccessLibrary bufferLib_;

                IterUnpack0Data(IterUnpack0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
        }
    }

    /**
     * Factory for the unpack-from node, which takes no construction arguments and receives three
     * inputs through its execute methods.
     */
    @GeneratedBy(StructBuiltins.StructUnpackFromNode.class)
    public static final class StructUnpackFromNodeFactory implements NodeFactory<StructUnpackFromNode> {

        private static final StructUnpackFromNodeFactory STRUCT_UNPACK_FROM_NODE_FACTORY_INSTANCE = new StructUnpackFromNodeFactory();

        private StructUnpackFromNodeFactory() {
        }

        @Override
        public Class<StructUnpackFromNode> getNodeClass() {
            return StructUnpackFromNode.class;
        }

        /**
         * Accepts only an empty argument list; any argument makes it throw
         * IllegalArgumentException.
         */
        @Override
        public StructUnpackFromNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Three entries: the struct receiver, the buffer object and the int argument.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    Node.class,
                    Node.class,
                    Node.class);
        }

        /**
         * Returns the single instance held in the static field above.
         */
        public static NodeFactory<StructUnpackFromNode> getInstance() {
            return STRUCT_UNPACK_FROM_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static StructUnpackFromNode create() {
            return new StructUnpackFromNodeGen();
        }

        /**
         * Unpack-from node with three entry points: execute1 and executeWithoutClinic do the same
         * untyped checks, while execute takes typed values. All three feed one
         * executeAndSpecialize and share one chain and one uncached UnpackValueNode.
         */
        @GeneratedBy(StructBuiltins.StructUnpackFromNode.class)
        public static final class StructUnpackFromNodeGen extends StructUnpackFromNode {

            static final InlineSupport.ReferenceField<UnpackFrom0Data> UNPACK_FROM0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "unpackFrom0_cache", UnpackFrom0Data.class);

            @Node.Child @InlineSupport.UnsafeAccessedField private UnpackFrom0Data unpackFrom0_cache;
            @Node.Child private StructNodes.UnpackValueNode unpackFrom1_unpackValueNode_;

            @CompilerDirectives.CompilationFinal private int state_0_;

            private StructUnpackFromNodeGen() {
            }

            /**
             * Untyped entry that checks for a PStruct receiver and an Integer third argument
             * before using the chain or the uncached path.
             */
            @Override
            @ExplodeLoop
            protected Object execute1(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (arg0Value instanceof PStruct) {
                        PStruct arg0Value_ = (PStruct) arg0Value;
                        // Only a boxed Integer matches. A third value boxed as another type, such
                        // as a Long, fails here and again in executeAndSpecialize and ends in
                        // UnsupportedSpecializationException.
                        if (arg2Value instanceof Integer) {
                            int arg2Value_ = (int) arg2Value;
                            if ((state_0 & 0b1) != 0 /* is-active cached unpackFrom */) {
                                UnpackFrom0Data s0_ = this.unpackFrom0_cache;
                                while (s0_ != null) {
                                    if ((s0_.bufferLib_.accepts(arg1Value))) {
                                        return unpackFrom(frameValue, arg0Value_, arg1Value, arg2Value_, s0_.bufferLib_, s0_.unpackValueNode_);
                                    }
                                    s0_ = s0_.next_;
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active uncached unpackFrom */) {
                                StructNodes.UnpackValueNode unpackValueNode__ = this.unpackFrom1_unpackValueNode_;
                                if (unpackValueNode__ != null) {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                        return unpackFrom(frameValue, arg0Value_, arg1Value, arg2Value_, bufferLib__, unpackValueNode__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Performs the same checks and calls as execute1, so both untyped entry points select
             * the same specialization for the same values.
             */
            @Override
            @ExplodeLoop
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if (arg0Value instanceof PStruct) {
                        PStruct arg0Value_ = (PStruct) arg0Value;
                        if (arg2Value instanceof Integer) {
                            int arg2Value_ = (int) arg2Value;
                            if ((state_0 & 0b1) != 0 /* is-active cached unpackFrom */) {
                                UnpackFrom0Data s0_ = this.unpackFrom0_cache;
                                while (s0_ != null) {
                                    if ((s0_.bufferLib_.accepts(arg1Value))) {
                                        return unpackFrom(frameValue, arg0Value_, arg1Value, arg2Value_, s0_.bufferLib_, s0_.unpackValueNode_);
                                    }
                                    s0_ = s0_.next_;
                                }
                            }
                            if ((state_0 & 0b10) != 0 /* is-active uncached unpackFrom */) {
                                StructNodes.UnpackValueNode unpackValueNode__ = this.unpackFrom1_unpackValueNode_;
                                if (unpackValueNode__ != null) {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                        return unpackFrom(frameValue, arg0Value_, arg1Value, arg2Value_, bufferLib__, unpackValueNode__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Typed entry: receiver and int are already typed, so only the buffer object needs
             * checking, through each entry's library.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, PStruct arg0Value, Object arg1Value, int arg2Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active */) {
                    if ((state_0 & 0b1) != 0 /* is-active cached unpackFrom */) {
                        UnpackFrom0Data s0_ = this.unpackFrom0_cache;
                        while (s0_ != null) {
                            if ((s0_.bufferLib_.accepts(arg1Value))) {
                                return unpackFrom(frameValue, arg0Value, arg1Value, arg2Value, s0_.bufferLib_, s0_.unpackValueNode_);
                            }
                            s0_ = s0_.next_;
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active uncached unpackFrom */) {
                        StructNodes.UnpackValueNode unpackValueNode__ = this.unpackFrom1_unpackValueNode_;
                        if (unpackValueNode__ != null) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                return unpackFrom(frameValue, arg0Value, arg1Value, arg2Value, bufferLib__, unpackValueNode__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Shared specialization for the three entry points, applying the PStruct and Integer
             * guards before the chain or the uncached transition.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PStruct) {
                    PStruct arg0Value_ = (PStruct) arg0Value;
                    if (arg2Value instanceof Integer) {
                        int arg2Value_ = (int) arg2Value;
                        if ((state_0 & 0b10) == 0 /* is-not-active uncached unpackFrom */) {
                            while (true) {
                                int count0_ = 0;
                                UnpackFrom0Data s0_ = UNPACK_FROM0_CACHE_UPDATER.getVolatile(this);
                                UnpackFrom0Data s0_original = s0_;
                                while (s0_ != null) {
                                    if ((s0_.bufferLib_.accepts(arg1Value))) {
                                        break;
                                    }
                                    s0_ = s0_.next_;
                                    count0_++;
                                }
                                // Adds an entry when no library accepted the buffer object and
                                // fewer than three entries exist; for example, a third distinct
                                // kind of buffer object takes the last slot.
                                if (s0_ == null && count0_ < (3)) {
                                    s0_ = insert(new UnpackFrom0Data(s0_original));
                                    PythonBufferAccessLibrary bufferLib__ = s0_.insert(PYTHON_BUFFER_ACCESS_LIBRARY_.create(arg1Value));
                                    Objects.requireNonNull(bufferLib__, "Specialization 'unpackFrom(VirtualFrame, PStruct, Object, int, PythonBufferAccessLibrary, UnpackValueNode)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s0_.bufferLib_ = bufferLib__;
                                    StructNodes.UnpackValueNode unpackValueNode__ = s0_.insert(StructNodesFactory.UnpackValueNodeGen.create());
                                    Objects.requireNonNull(unpackValueNode__, "Specialization 'unpackFrom(VirtualFrame, PStruct, Object, int, PythonBufferAccessLibrary, UnpackValueNode)' cache 'unpackValueNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                    s0_.unpackValueNode_ = unpackValueNode__;
                                    // When the head moved under this thread, its entry is
                                    // discarded and the loop restarts with a fresh volatile read.
                                    if (!UNPACK_FROM0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                        continue;
                                    }
                                    state_0 = this.state_0_ = state_0 | 0b1 /* add-active cached unpackFrom */;
                                }
                                if (s0_ != null) {
                                    return unpackFrom(frameValue, arg0Value_, arg1Value, arg2Value_, s0_.bufferLib_, s0_.unpackValueNode_);
                                }
                                break;
                            }
                        }
                        PythonBufferAccessLibrary bufferLib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                            StructNodes.UnpackValueNode unpackValueNode__ = insert(StructNodesFactory.UnpackValueNodeGen.create());
                            Objects.requireNonNull(unpackValueNode__, "Specialization 'unpackFrom(VirtualFrame, PStruct, Object, int, PythonBufferAccessLibrary, UnpackValueNode)' cache 'unpackValueNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.unpackFrom1_unpackValueNode_ = unpackValueNode__;
                            // Clearing the chain and bit 0 leaves only the uncached specialization
                            // active, so the fast paths skip the chain walk from then on.
                            this.unpackFrom0_cache = null;
                            state_0 = state_0 & ~0b1 /* remove-active cached unpackFrom */;
                            state_0 = this.state_0_ = state_0 | 0b10 /* add-active uncached unpackFrom */;
                            return unpackFrom(frameValue, arg0Value_, arg1Value, arg2Value_, bufferLib__, unpackValueNode__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // Reports all three values for a non-PStruct receiver or a non-Integer third
                // argument.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            /**
             * MONOMORPHIC for one active bit with a chain of at most one entry, POLYMORPHIC
             * otherwise.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        UnpackFrom0Data s0_ = this.unpackFrom0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Chain link for unpack-from, holding a receiver-specific library and its own
             * UnpackValueNode.
             */
            @GeneratedBy(StructBuiltins.StructUnpackFromNode.class)
            @DenyReplace
            private static final class UnpackFrom0Data extends Node implements DSLSupport.SpecializationDataNode {

                @Node.Child UnpackFrom0Data next_;
                @Node.Child PythonBufferAccessLibrary bufferLib_;
                @Node.Child StructNodes.UnpackValueNode unpackValueNode_;

                UnpackFrom0Data(UnpackFrom0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

            }
        }
    }

    /**
     * Factory for the size calculation node, which takes no construction arguments and receives
     * one input through execute.
     */
    @GeneratedBy(StructBuiltins.StructCalcSizeNode.class)
    public static final class StructCalcSizeNodeFactory implements NodeFactory<StructCalcSizeNode> {

        private static final StructCalcSizeNodeFactory STRUCT_CALC_SIZE_NODE_FACTORY_INSTANCE = new StructCalcSizeNodeFactory();

        private StructCalcSizeNodeFactory() {
        }

        @Override
        public Class<StructCalcSizeNode> getNodeClass() {
            return StructCalcSizeNode.class;
        }

        /**
         * Accepts only an empty argument list; otherwise it throws IllegalArgumentException.
         */
        @Override
        public StructCalcSizeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry: the struct receiver.
            return Arrays.asList(
                    Node.class);
        }

        /**
         * Returns the single instance held in the static field above.
         */
        public static NodeFactory<StructCalcSizeNode> getInstance() {
            return STRUCT_CALC_SIZE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static StructCalcSizeNode create() {
            return new StructCalcSizeNodeGen();
        }

        /**
         * Simplest node in the set: a single PStruct specialization with no cached children, so
         * state_0_ is the only field.
         */
        @GeneratedBy(StructBuiltins.StructCalcSizeNode.class)
        public static final class StructCalcSizeNodeGen extends StructCalcSizeNode {

            @CompilerDirectives.CompilationFinal private int state_0_;

            private StructCalcSizeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // With bit 0 set, a PStruct receiver goes straight to calcSize; a non-PStruct
                // value deoptimizes and then throws in executeAndSpecialize.
                if (state_0 != 0 /* is-active calcSize(PStruct) */) {
                    if (arg0Value instanceof PStruct) {
                        PStruct arg0Value_ = (PStruct) arg0Value;
                        return calcSize(arg0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Sets bit 0 and calls calcSize; no fence is needed because there is no child node to
             * publish.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PStruct) {
                    PStruct arg0Value_ = (PStruct) arg0Value;
                    state_0_ = state_0 | 0b1 /* add-active calcSize(PStruct) */;
                    return calcSize(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the struct size getter, whose node reads its one input through the first element
     * of a ReadArgumentNode array.
     */
    @GeneratedBy(StructBuiltins.GetStructSizeNode.class)
    public static final class GetStructSizeNodeFactory implements NodeFactory<GetStructSizeNode> {

        private static final GetStructSizeNodeFactory GET_STRUCT_SIZE_NODE_FACTORY_INSTANCE = new GetStructSizeNodeFactory();

        private GetStructSizeNodeFactory() {
        }

        @Override
        public Class<GetStructSizeNode> getNodeClass() {
            return GetStructSizeNode.class;
        }

        /**
         * Accepts a single null or ReadArgumentNode[] argument and otherwise throws
         * IllegalArgumentException.
         */
        @Override
        public GetStructSizeNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One reader entry for the struct receiver.
            return Arrays.asList(
                    ReadArgumentNode.class);
        }

        /**
         * Returns the single instance held in the static field above.
         */
        public static NodeFactory<GetStructSizeNode> getInstance() {
            return GET_STRUCT_SIZE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static GetStructSizeNode create(ReadArgumentNode[] arguments) {
            return new GetStructSizeNodeGen(arguments);
        }

        /**
         * Single PStruct specialization calling get, with its receiver supplied by one reader
         * child.
         */
        @GeneratedBy(StructBuiltins.GetStructSizeNode.class)
        public static final class GetStructSizeNodeGen extends GetStructSizeNode {

            @Node.Child private ReadArgumentNode arguments0_;

            @CompilerDirectives.CompilationFinal private int state_0_;

            /**
             * Takes the first reader directly, without the createCasts step the pack-into node
             * applies; an empty or null array leaves the reader null.
             */
            private GetStructSizeNodeGen(ReadArgumentNode[] arguments) {
                arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // The reader runs before the state check, so its value is already in hand when a
                // miss passes it to executeAndSpecialize.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                if (state_0 != 0 /* is-active get(PStruct) */) {
                    if (arguments0Value_ instanceof PStruct) {
                        PStruct arguments0Value__ = (PStruct) arguments0Value_;
                        return get(arguments0Value__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Sets bit 0 for a PStruct and calls get; any other value throws with the reader child
             * reported.
             */
            private Object executeAndSpecialize(Object arguments0Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PStruct) {
                    PStruct arguments0Value_ = (PStruct) arguments0Value;
                    state_0_ = state_0 | 0b1 /* add-active get(PStruct) */;
                    return get(arguments0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory for the struct format getter, whose node reads its receiver through a
     * ReadArgumentNode and caches two TruffleString helper nodes.
     */
    @GeneratedBy(StructBuiltins.GetStructFormat.class)
    public static final class GetStructFormatFactory implements NodeFactory<GetStructFormat> {

        private static final GetStructFormatFactory GET_STRUCT_FORMAT_FACTORY_INSTANCE = new GetStructFormatFactory();

        private GetStructFormatFactory() {
        }

        @Override
        public Class<GetStructFormat> getNodeClass() {
            return GetStructFormat.class;
        }

        /**
         * Accepts a single null or ReadArgumentNode[] argument and otherwise throws
         * IllegalArgumentException.
         */
        @Override
        public GetStructFormat createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One reader entry for the struct receiver.
            return Arrays.asList(
                    ReadArgumentNode.class);
        }

        /**
         * Returns the single instance held in the static field above.
         */
        public static NodeFactory<GetStructFormat> getInstance() {
            return GET_STRUCT_FORMAT_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static GetStructFormat create(ReadArgumentNode[] arguments) {
            return new GetStructFormatNodeGen(arguments);
        }

        /**
         * Single PStruct specialization whose get receives a TruffleString FromByteArrayNode and
         * SwitchEncodingNode, both created on the first call and reused afterwards.
         */
        @GeneratedBy(StructBuiltins.GetStructFormat.class)
        public static final class GetStructFormatNodeGen extends GetStructFormat {

            @Node.Child private ReadArgumentNode arguments0_;
            /**
             * Null until first specialization; the fast path requires both this and
             * switchEncoding_ to be non-null.
             */
            @Node.Child private TruffleString.FromByteArrayNode fromBytes_;
            @Node.Child private TruffleString.SwitchEncodingNode switchEncoding_;

            @CompilerDirectives.CompilationFinal private int state_0_;

            private GetStructFormatNodeGen(ReadArgumentNode[] arguments) {
                arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                // All three conditions must hold, the state bit and both children present; a
                // thread that sees only part of the publication falls back and specializes again.
                if (state_0 != 0 /* is-active get(PStruct, FromByteArrayNode, SwitchEncodingNode) */) {
                    if (arguments0Value_ instanceof PStruct) {
                        PStruct arguments0Value__ = (PStruct) arguments0Value_;
                        TruffleString.FromByteArrayNode fromBytes__ = this.fromBytes_;
                        if (fromBytes__ != null) {
                            TruffleString.SwitchEncodingNode switchEncoding__ = this.switchEncoding_;
                            if (switchEncoding__ != null) {
                                return get(arguments0Value__, fromBytes__, switchEncoding__);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PStruct) {
                    PStruct arguments0Value_ = (PStruct) arguments0Value;
                    // Each child is fenced and stored separately before the next is created, and
                    // the state bit is set only after both are in place.
                    TruffleString.FromByteArrayNode fromBytes__ = insert(TruffleString.FromByteArrayNode.create());
                    Objects.requireNonNull(fromBytes__, "Specialization 'get(PStruct, FromByteArrayNode, SwitchEncodingNode)' cache 'fromBytes' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.fromBytes_ = fromBytes__;
                    TruffleString.SwitchEncodingNode switchEncoding__ = insert(TruffleString.SwitchEncodingNode.create());
                    Objects.requireNonNull(switchEncoding__, "Specialization 'get(PStruct, FromByteArrayNode, SwitchEncodingNode)' cache 'switchEncoding' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.switchEncoding_ = switchEncoding__;
                    state_0_ = state_0 | 0b1 /* add-active get(PStruct, FromByteArrayNode, SwitchEncodingNode) */;
                    return get(arguments0Value_, fromBytes__, switchEncoding__);
                }
                // Reached when the reader produced something other than a PStruct; the reader
                // child and the value are reported.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Resolved once at class initialization and shared by the four buffer-taking nodes:
     * create(receiver) builds a library specialized for one value for a chain entry, and
     * getUncached supplies the library for the uncached paths.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * @see StructBuiltinsFactory.StructPackNodeFactory
     * @see StructBuiltinsFactory.StructPackIntoNodeFactory
     * @see StructBuiltinsFactory.StructUnpackNodeFactory
     * @see StructBuiltinsFactory.StructIterUnpackNodeFactory
     * @see StructBuiltinsFactory.StructUnpackFromNodeFactory
     * @see StructBuiltinsFactory.StructCalcSizeNodeFactory
     * @see StructBuiltinsFactory.GetStructSizeNodeFactory
     * @see StructBuiltinsFactory.GetStructFormatFactory
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // Returns the eight shared factory instances in a fixed order, as a fixed-size list that
        // cannot grow or shrink.
        return Arrays.asList(StructPackNodeFactory.getInstance(),
                        StructPackIntoNodeFactory.getInstance(),
                        StructUnpackNodeFactory.getInstance(),
                        StructIterUnpackNodeFactory.getInstance(),
                        StructUnpackFromNodeFactory.getInstance(),
                        StructCalcSizeNodeFactory.getInstance(),
                        GetStructSizeNodeFactory.getInstance(),
                        GetStructFormatFactory.getInstance());
    }
}
