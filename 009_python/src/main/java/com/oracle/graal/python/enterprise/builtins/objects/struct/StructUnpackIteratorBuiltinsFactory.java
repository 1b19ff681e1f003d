/*
 * Builds the executable nodes behind the struct unpack iterator builtins: construction (NewNode),
 * iter, length hint and next. Each node class keeps a compilation-final state bitset of the cases
 * it has seen. Its fast execute path checks that bitset and the argument type. Otherwise it drops
 * to the interpreter, where executeAndSpecialize sets the matching bit and runs the case. The
 * length-hint and next nodes keep a linked chain of at most three cache entries, each holding a
 * buffer access library that accepts one kind of buffer. When a fourth kind of buffer arrives,
 * they discard the chain and switch for good to an uncached library. getFactories hands the four
 * singleton factories to whoever registers the builtins.
 */
package com.oracle.graal.python.enterprise.builtins.objects.struct;

import com.oracle.graal.python.builtins.objects.buffer.PythonBufferAccessLibrary;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.enterprise.builtins.objects.iterator.PStructUnpackIterator;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructNodes.UnpackValueNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructUnpackIteratorBuiltins.IterNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructUnpackIteratorBuiltins.LengthHintNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructUnpackIteratorBuiltins.NewNode;
import com.oracle.graal.python.enterprise.builtins.objects.struct.StructUnpackIteratorBuiltins.NextNode;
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

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(StructUnpackIteratorBuiltins.class)
public final class StructUnpackIteratorBuiltinsFactory {

    /**
     * Factory for NewNode, whose instances are built from an array of argument-reading child nodes
     * rather than receiving their arguments directly.
     */
    @GeneratedBy(StructUnpackIteratorBuiltins.NewNode.class)
    @SuppressWarnings({"unused", "hiding", "static-method", "cast", "unchecked", "rawtypes", "deprecation", "unused"})
    protected static final class NewNodeFactory implements NodeFactory<NewNode> {

        @GeneratedBy(StructUnpackIteratorBuiltins.NewNode.class)
        protected static final class NewNodeGen extends NewNode {

            /**
             * Argument readers by slot. Slot 0 may yield any object, slot 1 must yield an Object[]
             * of positional arguments and slot 2 must yield a PKeyword[] of keyword arguments for
             * createNew to apply.
             */
            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;
            @Node.Child private ReadArgumentNode arguments2_;

            /**
             * Bit 0b1 is set once createNew has run. The field is compilation-final, so compiled
             * code treats it as a constant, and every change to it has to go through the
             * interpreter after invalidation.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private NewNodeGen(ReadArgumentNode[] arguments) {
                // Each slot takes the array element at its own index, or null when the array is
                // null or too short. For example, an array of length 2 leaves arguments2_ null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                final int state_0 = state_0_;
                // All three readers run, in slot order, before any type test, so their effects
                // happen even when the values then fail to match.
                final Object arguments0Value_ = arguments0_.execute(frameValue);
                final Object arguments1Value_ = arguments1_.execute(frameValue);
                final Object arguments2Value_ = arguments2_.execute(frameValue);
                // Fast path: taken only after the specialization bit is set and both array types
                // match. A mismatch in compiled code falls through to deoptimization.
                if ((state_0 & 0b1) != 0 /* is-active createNew(Object, Object[], PKeyword[]) */ && arguments1Value_ instanceof Object[] arguments1Value__ && arguments2Value_ instanceof PKeyword[] arguments2Value__) {
                    return createNew(arguments0Value_, arguments1Value__, arguments2Value__);
                }
                // Discards compiled code before the state bit can change, so the next compilation
                // sees the updated bitset.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value) {
                final int state_0 = state_0_;
                // This is the only accepted shape. Any other slot 1 or slot 2 type ends in an
                // UnsupportedSpecializationException carrying the three children and their values.
                if (arguments1Value instanceof Object[] arguments1Value_ && arguments2Value instanceof PKeyword[] arguments2Value_) {
                    this.state_0_ = state_0 | 0b1 /* add-active createNew(Object, Object[], PKeyword[]) */;
                    return createNew(arguments0Value, arguments1Value_, arguments2Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_, arguments2_}, arguments0Value, arguments1Value, arguments2Value);
            }

            @Override
            public NodeCost getCost() {
                // Only one specialization exists, so a state of zero means never executed and any
                // other value means monomorphic.
                int state0 = this.state_0_ /* ignore-state-bitset-read */;
                if (state0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

        private static final NewNodeFactory NEW_NODE_FACTORY_INSTANCE = new NewNodeFactory();

        private NewNodeFactory() {
        }

        @Override
        public Class<NewNode> getNodeClass() {
            return NewNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Execution takes three ReadArgumentNode children, matching the three slots filled by
            // the constructor.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public NewNode createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode[]. For example,
            // createNode(new ReadArgumentNode[3]) builds a node, while createNode() or two
            // arguments throw IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        protected static NodeFactory<NewNode> getInstance() {
            return NEW_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static NewNode create(ReadArgumentNode[] arguments) {
            return new NewNodeGen(arguments);
        }

    }

    /**
     * Factory for IterNode, which takes its single argument straight from the caller rather than
     * from a child node.
     */
    @GeneratedBy(IterNode.class)
    @SuppressWarnings({"unused", "hiding", "static-method", "cast", "unchecked", "rawtypes", "deprecation", "unused"})
    public static final class IterNodeFactory implements NodeFactory<IterNode> {

        @GeneratedBy(IterNode.class)
        public static final class IterNodeGen extends IterNode {


            /**
             * Bit 0b1 records that IterNode.iter has been used with a PStructUnpackIterator.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private IterNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                final int state_0 = state_0_;
                // Fast path: only PStructUnpackIterator receivers are handled. The static
                // IterNode.iter computes the result.
                if ((state_0 & 0b1) != 0 /* is-active iter(PStructUnpackIterator) */ && arg0Value instanceof PStructUnpackIterator arg0Value_) {
                    return IterNode.iter(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            private Object executeAndSpecialize(Object arg0Value) {
                final int state_0 = state_0_;
                {
                    if (arg0Value instanceof PStructUnpackIterator arg0Value_) {
                        this.state_0_ = state_0 | 0b1 /* add-active iter(PStructUnpackIterator) */;
                        return IterNode.iter(arg0Value_);
                    }
                }
                // The null entry stands for the argument slot, which has no child node because the
                // value is passed to execute.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state0 = this.state_0_ /* ignore-state-bitset-read */;
                if (state0 == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }

        private static final IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new IterNodeFactory();

        private IterNodeFactory() {
        }

        @Override
        public Class<IterNode> getNodeClass() {
            return IterNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One argument is passed through execute, and createNode takes no constructor
            // arguments.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public IterNode createNode(Object... arguments) {
            // Any non-empty argument list is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static IterNode create() {
            return new IterNodeGen();
        }

    }

    @GeneratedBy(LengthHintNode.class)
    @SuppressWarnings({"unused", "hiding", "static-method", "cast", "unchecked", "rawtypes", "deprecation", "unused"})
    public static final class LengthHintNodeFactory implements NodeFactory<LengthHintNode> {

        // One entry in the length-hint cache chain. It holds a buffer access library created for
        // one kind of buffer, linked to older entries through next_. @DenyReplace keeps the entry
        // itself from being replaced in the tree.
        @GeneratedBy(LengthHintNode.class)
        @DenyReplace
        private static final class LenHint0Data extends Node implements DSLSupport.SpecializationDataNode {

            @Node.Child LenHint0Data next_;
            @Node.Child PythonBufferAccessLibrary bufferLib_;

            LenHint0Data(LenHint0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

        }

        @GeneratedBy(LengthHintNode.class)
        @SuppressWarnings("hiding")
        public static final class LengthHintNodeGen extends LengthHintNode {

            /**
             * Field accessor for lenHint0_cache, giving it volatile reads and compare-and-set, so
             * threads specializing at the same time cannot drop one another's entries.
             */
            @SuppressWarnings("unused") static final InlineSupport.ReferenceField<LenHint0Data> LEN_HINT0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lenHint0_cache", LenHint0Data.class);
            @InlineSupport.UnsafeAccessedField @Node.Child private LenHint0Data lenHint0_cache;

            /**
             * Bit 0b1 means the per-buffer cache chain is active, and bit 0b10 means the generic
             * uncached library is active. After the generic switch only 0b10 stays set.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private LengthHintNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                final int state_0 = state_0_;
                // A non-zero state and a PStructUnpackIterator receiver are needed before any
                // active case is tried.
                if (state_0 != 0 /* is-active */ && arg0Value instanceof PStructUnpackIterator arg0Value_) {
                    if ((state_0 & 0b1) != 0 /* is-active lenHint(PStructUnpackIterator, PythonBufferAccessLibrary) */) {
                        LenHint0Data s0_ = lenHint0_cache;
                        // Walks the chain newest-first, and the first entry whose library accepts
                        // the iterator's buffer computes the hint. @ExplodeLoop unrolls this walk,
                        // which is bounded by the three-entry limit.
                        while (s0_ != null) {
                            if (s0_.bufferLib_.accepts(arg0Value_.getBuffer())) {
                                return LengthHintNode.lenHint(arg0Value_, s0_.bufferLib_);
                            }
                            s0_ = s0_.next_;
                        }
                    }
                    // Generic case: the uncached library lookup happens behind a boundary, so it
                    // stays out of compiled code.
                    if ((state_0 & 0b10) != 0 /* is-active lenHint(PStructUnpackIterator, PythonBufferAccessLibrary.Generic) */) {
                        return lenHint1Boundary(state_0, arg0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            @CompilerDirectives.TruffleBoundary
            private Object lenHint1Boundary(int state_0, PStructUnpackIterator arg0Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(arg0Value_.getBuffer());
                    return LengthHintNode.lenHint(arg0Value_, bufferLib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            private int executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PStructUnpackIterator arg0Value_) {
                    // The cache is consulted or extended only while the generic case is inactive.
                    // Once generic, the node never goes back to cached entries.
                    if ((state_0 & 0b10) == 0 /* is-not-active lenHint(PStructUnpackIterator, PythonBufferAccessLibrary.Generic) */) {
                        // Retry loop for the compare-and-set below. Each pass re-reads the current
                        // head of the chain and rescans it.
                        while (true) {
                            int count0_ = 0;
                            LenHint0Data s0_ = LEN_HINT0_CACHE_UPDATER.getVolatile(this);
                            LenHint0Data s0_original = s0_;
                            // Searches for an accepting entry while counting how many entries were
                            // passed, to enforce the limit of three.
                            while (s0_ != null) {
                                if (s0_.bufferLib_.accepts(arg0Value_.getBuffer())) {
                                    break;
                                }
                                s0_ = s0_.next_;
                                count0_++;
                            }
                            // A new entry is made only if nothing matched and fewer than three
                            // exist. For example, three different buffer kinds fill the chain, and
                            // a fourth skips this block and falls to the generic case.
                            if (s0_ == null && count0_ < 3) {
                                // The new entry is prepended: it points at the head read earlier
                                // and becomes the new head only if the compare-and-set succeeds.
                                s0_ = this.insert(new LenHint0Data(s0_original));
                                // Creates a library specialized for this particular buffer,
                                // adopted as a child of the entry so it belongs to this node's
                                // tree.
                                PythonBufferAccessLibrary bufferLib__ = s0_.insert((PYTHON_BUFFER_ACCESS_LIBRARY_.create((arg0Value_.getBuffer()))));
                                Objects.requireNonNull(bufferLib__, "Specialization 'lenHint(PStructUnpackIterator, PythonBufferAccessLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                s0_.bufferLib_ = bufferLib__;
                                // Fails when another thread changed the head since it was read.
                                // The loop then restarts and may find that thread's entry on
                                // rescan.
                                if (!LEN_HINT0_CACHE_UPDATER.compareAndSet(this, s0_original, s0_)) {
                                    continue;
                                }
                                state_0 = state_0 | 0b1 /* add-active lenHint(PStructUnpackIterator, PythonBufferAccessLibrary) */;
                                this.state_0_ = state_0;
                            }
                            // s0_ is non-null after a match or a new insertion. It is null only
                            // when the limit was reached, and then control breaks out to the
                            // generic case.
                            if (s0_ != null) {
                                return LengthHintNode.lenHint(arg0Value_, s0_.bufferLib_);
                            }
                            break;
                        }
                    }
                    // Generic transition: fetches an uncached library for the buffer, drops the
                    // whole chain, clears bit 0b1 and sets 0b10. From then on, every buffer goes
                    // through lenHint1Boundary.
                    PythonBufferAccessLibrary bufferLib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached(arg0Value_.getBuffer());
                        this.lenHint0_cache = null;
                        state_0 = state_0 & 0xfffffffe /* remove-active lenHint(PStructUnpackIterator, PythonBufferAccessLibrary) */;
                        state_0 = state_0 | 0b10 /* add-active lenHint(PStructUnpackIterator, PythonBufferAccessLibrary.Generic) */;
                        this.state_0_ = state_0;
                        return LengthHintNode.lenHint(arg0Value_, bufferLib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state0 = this.state_0_ /* ignore-state-bitset-read */;
                if (state0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) is zero exactly when one bit is set. For example, 0b10 & 0b01 is
                    // 0, but 0b11 & 0b10 is not. With one active case and at most one cache entry,
                    // the cost is monomorphic.
                    if ((state0 & (state0 - 1)) == 0 /* is-single-active */) {
                        LenHint0Data s0_ = lenHint0_cache;
                        if (s0_ == null || s0_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

        private static final LengthHintNodeFactory LENGTH_HINT_NODE_FACTORY_INSTANCE = new LengthHintNodeFactory();

        private LengthHintNodeFactory() {
        }

        @Override
        public Class<LengthHintNode> getNodeClass() {
            return LengthHintNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public LengthHintNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<LengthHintNode> getInstance() {
            return LENGTH_HINT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static LengthHintNode create() {
            return new LengthHintNodeGen();
        }

    }

    @GeneratedBy(NextNode.class)
    @SuppressWarnings({"unused", "hiding", "static-method", "cast", "unchecked", "rawtypes", "deprecation", "unused"})
    public static final class NextNodeFactory implements NodeFactory<NextNode> {

        // One entry in the next cache chain. It holds its own UnpackValueNode and a buffer access
        // library created for one kind of buffer, linked through next_.
        @GeneratedBy(NextNode.class)
        @DenyReplace
        private static final class Next0Data extends Node implements DSLSupport.SpecializationDataNode {

            @Node.Child Next0Data next_;
            @Node.Child UnpackValueNode unpackValueNode_;
            @Node.Child PythonBufferAccessLibrary bufferLib_;

            Next0Data(Next0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

        }

        @GeneratedBy(NextNode.class)
        @SuppressWarnings("hiding")
        public static final class NextNodeGen extends NextNode {

            /**
             * Field accessor for next0_cache, giving it volatile reads and compare-and-set during
             * concurrent specialization.
             */
            @SuppressWarnings("unused") static final InlineSupport.ReferenceField<Next0Data> NEXT0_CACHE_UPDATER = InlineSupport.ReferenceField.create(MethodHandles.lookup(), "next0_cache", Next0Data.class);
            @InlineSupport.UnsafeAccessedField @Node.Child private Next0Data next0_cache;
            /**
             * Unpack node used by the generic case. It is shared for all buffers once the cache
             * chain has been dropped.
             */
            @Node.Child private UnpackValueNode next1_unpackValueNode_;

            /**
             * Bit 0b1 is the exhausted case, 0b10 the per-buffer cache chain and 0b100 the generic
             * case. The exhausted bit can coexist with either of the other two.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;

            private NextNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                final int state_0 = state_0_;
                if (state_0 != 0 /* is-active */ && arg0Value instanceof PStructUnpackIterator arg0Value_) {
                    // The exhausted check comes first, so an exhausted iterator never reaches the
                    // unpacking cases.
                    if ((state_0 & 0b1) != 0 /* is-active nextExhausted(PStructUnpackIterator) */) {
                        if (arg0Value_.isExhausted()) {
                            return nextExhausted(arg0Value_);
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active next(VirtualFrame, PStructUnpackIterator, UnpackValueNode, PythonBufferAccessLibrary) */) {
                        Next0Data s0_ = next0_cache;
                        while (s0_ != null) {
                            // An entry applies only if its library accepts the buffer and the
                            // iterator is still not exhausted. Otherwise the walk moves on to
                            // older entries.
                            if (s0_.bufferLib_.accepts(arg0Value_.getBuffer())) {
                                if (!arg0Value_.isExhausted()) {
                                    return next(frameValue, arg0Value_, s0_.unpackValueNode_, s0_.bufferLib_);
                                }
                            }
                            s0_ = s0_.next_;
                        }
                    }
                    // Generic case. A null unpack node means it has not been published yet, and
                    // the call falls through to specialization.
                    if ((state_0 & 0b100) != 0 /* is-active next(VirtualFrame, PStructUnpackIterator, UnpackValueNode, PythonBufferAccessLibrary) */) {
                        UnpackValueNode unpackValueNode__ = this.next1_unpackValueNode_;
                        if (unpackValueNode__ != null) {
                            if (!arg0Value_.isExhausted()) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    // Unlike the length-hint path, this uses the argument-less
                                    // uncached library rather than one fetched for the specific
                                    // buffer.
                                    PythonBufferAccessLibrary bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                                    return next(frameValue, arg0Value_, unpackValueNode__, bufferLib__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PStructUnpackIterator arg0Value_) {
                    // An exhausted iterator only turns on bit 0b1 and returns. It never creates
                    // cache entries or the generic unpack node.
                    if (arg0Value_.isExhausted()) {
                        state_0 = state_0 | 0b1 /* add-active nextExhausted(PStructUnpackIterator) */;
                        this.state_0_ = state_0;
                        return nextExhausted(arg0Value_);
                    }
                    // The cache is skipped once the generic case is active, so the chain is never
                    // rebuilt after the switch.
                    if ((state_0 & 0b100) == 0 /* is-not-active next(VirtualFrame, PStructUnpackIterator, UnpackValueNode, PythonBufferAccessLibrary) */) {
                        while (true) {
                            int count1_ = 0;
                            Next0Data s1_ = NEXT0_CACHE_UPDATER.getVolatile(this);
                            Next0Data s1_original = s1_;
                            // Same search as the fast path: the first entry that accepts the
                            // buffer while the iterator is not exhausted stops the scan, and the
                            // count tracks the chain length.
                            while (s1_ != null) {
                                if (s1_.bufferLib_.accepts(arg0Value_.getBuffer())) {
                                    if (!arg0Value_.isExhausted()) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                            if (s1_ == null) {
                                if (!arg0Value_.isExhausted()) {
                                    // Caps the chain at three entries. A fourth distinct buffer
                                    // kind leaves s1_ null and leads to the generic switch below.
                                    if (count1_ < 3) {
                                        s1_ = this.insert(new Next0Data(s1_original));
                                        // Each entry gets its own unpack node, adopted as a child
                                        // of that entry.
                                        UnpackValueNode unpackValueNode__ = s1_.insert((StructNodesFactory.UnpackValueNodeGen.create()));
                                        Objects.requireNonNull(unpackValueNode__, "Specialization 'next(VirtualFrame, PStructUnpackIterator, UnpackValueNode, PythonBufferAccessLibrary)' cache 'unpackValueNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s1_.unpackValueNode_ = unpackValueNode__;
                                        // The library is created for the current buffer and
                                        // adopted by the same entry, so the entry's accepts test
                                        // matches that buffer kind.
                                        PythonBufferAccessLibrary bufferLib__ = s1_.insert((PYTHON_BUFFER_ACCESS_LIBRARY_.create((arg0Value_.getBuffer()))));
                                        Objects.requireNonNull(bufferLib__, "Specialization 'next(VirtualFrame, PStructUnpackIterator, UnpackValueNode, PythonBufferAccessLibrary)' cache 'bufferLib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                        s1_.bufferLib_ = bufferLib__;
                                        // If another thread replaced the head first, this entry is
                                        // discarded and the loop rescans the updated chain.
                                        if (!NEXT0_CACHE_UPDATER.compareAndSet(this, s1_original, s1_)) {
                                            continue;
                                        }
                                        state_0 = state_0 | 0b10 /* add-active next(VirtualFrame, PStructUnpackIterator, UnpackValueNode, PythonBufferAccessLibrary) */;
                                        this.state_0_ = state_0;
                                    }
                                }
                            }
                            // Uses the matched or newly inserted entry. A null s1_ here means the
                            // limit was hit, so control breaks to the generic case.
                            if (s1_ != null) {
                                return next(frameValue, arg0Value_, s1_.unpackValueNode_, s1_.bufferLib_);
                            }
                            break;
                        }
                    }
                    // Generic transition, run with this node set as the encapsulating node and
                    // restored in finally.
                    PythonBufferAccessLibrary bufferLib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        if (!arg0Value_.isExhausted()) {
                            // Creates and adopts the generic unpack node. This happens on every
                            // call that reaches this branch, and the field keeps the latest one.
                            UnpackValueNode unpackValueNode__ = this.insert((StructNodesFactory.UnpackValueNodeGen.create()));
                            Objects.requireNonNull(unpackValueNode__, "Specialization 'next(VirtualFrame, PStructUnpackIterator, UnpackValueNode, PythonBufferAccessLibrary)' cache 'unpackValueNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // Store-store fence so the inserted node is fully visible before the
                            // field write. A concurrent fast path that sees a non-null
                            // next1_unpackValueNode_ then sees a complete node.
                            VarHandle.storeStoreFence();
                            this.next1_unpackValueNode_ = unpackValueNode__;
                            bufferLib__ = PYTHON_BUFFER_ACCESS_LIBRARY_.getUncached();
                            // Drops the cache chain, clears bit 0b10 and sets 0b100, so later
                            // calls use the shared unpack node and the uncached library.
                            this.next0_cache = null;
                            state_0 = state_0 & 0xfffffffd /* remove-active next(VirtualFrame, PStructUnpackIterator, UnpackValueNode, PythonBufferAccessLibrary) */;
                            state_0 = state_0 | 0b100 /* add-active next(VirtualFrame, PStructUnpackIterator, UnpackValueNode, PythonBufferAccessLibrary) */;
                            this.state_0_ = state_0;
                            return next(frameValue, arg0Value_, unpackValueNode__, bufferLib__);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state0 = this.state_0_ /* ignore-state-bitset-read */;
                if (state0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Single-bit check as in the length-hint node. An exhausted bit together with
                    // a cached or generic bit always reports polymorphic.
                    if ((state0 & (state0 - 1)) == 0 /* is-single-active */) {
                        Next0Data s1_ = next0_cache;
                        if (s1_ == null || s1_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

        private static final NextNodeFactory NEXT_NODE_FACTORY_INSTANCE = new NextNodeFactory();

        private NextNodeFactory() {
        }

        @Override
        public Class<NextNode> getNodeClass() {
            return NextNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public NextNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<NextNode> getInstance() {
            return NEXT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static NextNode create() {
            return new NextNodeGen();
        }

    }
    /**
     * Resolved once and shared by both the length-hint and next nodes, for per-buffer cached
     * libraries and for uncached ones.
     */
    private static final LibraryFactory<PythonBufferAccessLibrary> PYTHON_BUFFER_ACCESS_LIBRARY_ = LibraryFactory.resolve(PythonBufferAccessLibrary.class);

    /**
     * Returns the four singleton factories in a fixed order: new, iter, length hint, next. They
     * are typed as builtin base-node factories for registration.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(NewNodeFactory.getInstance(),
                        IterNodeFactory.getInstance(),
                        LengthHintNodeFactory.getInstance(),
                        NextNodeFactory.getInstance());
    }
}
