/*
 * Creates and runs the nodes that handle range values. They convert a PRange to a PBigRange,
 * compute over a start/stop/step triple of ints or BigIntegers, and dispatch a single PRange to
 * doIntRange or doBigRange. Each node type has a factory singleton that can build a fresh cached
 * node or hand out one shared uncached instance, and getFactories lists eight of these factories.
 * A cached node keeps a bit set of the specializations it has already run: its execute method
 * tries the active ones by their guards, and when none fits it leaves compiled code, sets the
 * matching bit and runs that case. The uncached instances test every guard on each call and keep
 * no state. CreateBigRangeNode's node relies on LenOfRangeNode and cast helpers, and
 * CoerceToBigRange's node holds a CreateBigRangeNode child for PIntRange inputs.
 */
package com.oracle.graal.python.builtins.objects.range;

import com.oracle.graal.python.builtins.objects.range.RangeNodes.CoerceToBigRange;
import com.oracle.graal.python.builtins.objects.range.RangeNodes.CreateBigRangeNode;
import com.oracle.graal.python.builtins.objects.range.RangeNodes.LenOfIntRangeBaseNode;
import com.oracle.graal.python.builtins.objects.range.RangeNodes.LenOfIntRangeNodeExact;
import com.oracle.graal.python.builtins.objects.range.RangeNodes.LenOfRangeNode;
import com.oracle.graal.python.builtins.objects.range.RangeNodes.PRangeLengthNode;
import com.oracle.graal.python.builtins.objects.range.RangeNodes.PRangeStartNode;
import com.oracle.graal.python.builtins.objects.range.RangeNodes.PRangeStepNode;
import com.oracle.graal.python.builtins.objects.range.RangeNodes.PRangeStopNode;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.util.CastToJavaBigIntegerNode;
import com.oracle.graal.python.nodes.util.CastToJavaBigIntegerNodeGen;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.graal.python.util.OverflowException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds one factory per RangeNodes node type, plus LenOfIntRangeBaseNodeGen, which has no factory
 * and is built only through its own static create.
 */
@GeneratedBy(RangeNodes.class)
public final class RangeNodesFactory {
    /**
     * Returns the eight factory singletons in the fixed-size list that Arrays.asList makes, so
     * callers cannot add or remove entries. LenOfIntRangeBaseNodeGen is not among them.
     */
    public static List<NodeFactory<? extends Node>> getFactories() {
        return Arrays.<NodeFactory<? extends Node>>asList(CreateBigRangeNodeFactory.getInstance(), LenOfRangeNodeFactory.getInstance(), LenOfIntRangeNodeExactFactory.getInstance(),
                        CoerceToBigRangeFactory.getInstance(), PRangeStartNodeFactory.getInstance(), PRangeStopNodeFactory.getInstance(), PRangeStepNodeFactory.getInstance(),
                        PRangeLengthNodeFactory.getInstance());
    }

    /**
     * Factory singleton for CreateBigRangeNode. It takes no creation arguments, so every cached
     * node it builds starts empty and fills its helper nodes on the first execute.
     */
    @GeneratedBy(RangeNodes.CreateBigRangeNode.class)
    public static final class CreateBigRangeNodeFactory implements NodeFactory<CreateBigRangeNode> {
        private static final CreateBigRangeNodeFactory CREATE_BIG_RANGE_NODE_FACTORY_INSTANCE = new CreateBigRangeNodeFactory();

        /**
         * Private, so CREATE_BIG_RANGE_NODE_FACTORY_INSTANCE stays the only instance of this
         * factory.
         */
        private CreateBigRangeNodeFactory() {
        }

        @Override
        public Class<CreateBigRangeNode> getNodeClass() {
            return CreateBigRangeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node.class entry per execute argument, four in all: start, stop, step and the
            // object factory.
            return Arrays.<Class<? extends Node>>asList(Node.class, Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature means the node can only be built with no arguments, which
            // matches createNode below.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CreateBigRangeNode createNode(Object... arguments) {
            // Any non-empty argument array is refused; for example, createNode(x) throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public CreateBigRangeNode getUncachedInstance() {
            return CreateBigRangeNodeGen.UNCACHED;
        }

        public static NodeFactory<CreateBigRangeNode> getInstance() {
            return CREATE_BIG_RANGE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call builds a new cached node with stateBits 0, so its first execute always goes
         * through executeAndSpecialize.
         */
        public static CreateBigRangeNode create() {
            return new CreateBigRangeNodeGen();
        }

        public static CreateBigRangeNode getUncached() {
            return CreateBigRangeNodeGen.UNCACHED;
        }

        /**
         * Cached CreateBigRangeNode with one specialization. stateBits is 0 until the first call
         * and 0b1 afterwards, and the five helper nodes of that specialization live in
         * createBigRangeCache.
         */
        @GeneratedBy(RangeNodes.CreateBigRangeNode.class)
        public static final class CreateBigRangeNodeGen extends CreateBigRangeNode {
            /**
             * One stateless instance, shared by every caller that asks this factory or getUncached
             * for the uncached node.
             */
            private static final Uncached UNCACHED = new Uncached();

            /**
             * Volatile because executeAndSpecialize writes it under the node lock while other
             * threads may read it on the fast path. CompilationFinal lets compiled code treat the
             * value it read as a constant, which is why every change first goes through
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int stateBits;

            /**
             * Holder of the helper nodes used by createBigRange. It is null until the first call
             * specializes this node.
             */
            @Child private CreateBigRangeData createBigRangeCache;

            private CreateBigRangeNodeGen() {
            }

            @Override
            public PBigRange execute(Object startValue, Object stopValue, Object stepValue, PythonObjectFactory factory) {
                // The state is read once into a local, so the test and the dispatch below agree
                // even if another thread updates the field in between.
                int state_ = stateBits;
                if (state_ != 0) {
                    CreateBigRangeData s0_ = createBigRangeCache;
                    // The cached helpers are used only when both the state bit and the holder are
                    // present. Otherwise the call falls through to the slow path.
                    if (s0_ != null) {
                        return createBigRange(startValue, stopValue, stepValue, factory, s0_.lenOfRangeNode_, s0_.startToBI_, s0_.stopToBI_, s0_.stepToBI_, s0_.raise_);
                    }
                }
                // Discards compiled code that assumed the uninitialized state, before the slow
                // path changes that state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(startValue, stopValue, stepValue, factory);
            }

            private PBigRange executeAndSpecialize(Object startValue, Object stopValue, Object stepValue, PythonObjectFactory factory) {
                // Specialization runs under the lock from getLock, so two threads cannot each
                // build and install a holder at the same moment.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = stateBits;
                try {
                    // The holder is adopted as a child of this node before anything is inserted
                    // into it, so the helpers end up in this node's tree.
                    CreateBigRangeData s0_ = super.insert(new CreateBigRangeData());
                    // Helpers go in through insertAccessor because Node.insert is protected and
                    // the enclosing class cannot call it on a CreateBigRangeData reference.
                    s0_.lenOfRangeNode_ = s0_.insertAccessor(LenOfRangeNodeFactory.create());
                    s0_.startToBI_ = s0_.insertAccessor(CastToJavaBigIntegerNodeGen.create());
                    s0_.stopToBI_ = s0_.insertAccessor(CastToJavaBigIntegerNodeGen.create());
                    s0_.stepToBI_ = s0_.insertAccessor(CastToJavaBigIntegerNodeGen.create());
                    s0_.raise_ = s0_.insertAccessor(PRaiseNode.create());
                    // The filled holder is stored before the volatile state bit is written. A
                    // thread that sees bit 0b1 therefore also sees the holder and its children.
                    createBigRangeCache = s0_;
                    state_ = state_ | 0b1;
                    stateBits = state_;
                    // The lock is released, and hasLock cleared, before createBigRange runs. The
                    // conversion and any error raised through raise_ thus happen outside the lock,
                    // and the finally block does not unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return createBigRange(startValue, stopValue, stepValue, factory, s0_.lenOfRangeNode_, s0_.startToBI_, s0_.stopToBI_, s0_.stepToBI_, s0_.raise_);
                } finally {
                    // Reached with the lock still held only when an exception leaves the try block
                    // before the early unlock, for example while a helper node is being created.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // The cost follows the single bit: 0 means the node has never run, and any other
                // value means its one specialization is active.
                int state_ = stateBits;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Plain node that groups the cached children of the one specialization, so they are
             * installed together and published through a single field.
             */
            @GeneratedBy(RangeNodes.CreateBigRangeNode.class)
            private static final class CreateBigRangeData extends Node {
                @Child LenOfRangeNode lenOfRangeNode_;
                @Child CastToJavaBigIntegerNode startToBI_;
                @Child CastToJavaBigIntegerNode stopToBI_;
                @Child CastToJavaBigIntegerNode stepToBI_;
                @Child PRaiseNode raise_;

                CreateBigRangeData() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so the holder adds nothing of its own to the cost of the tree.
                    // The enclosing node's getCost already describes it.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert to the enclosing node so it can adopt
                    // children into this holder. It returns the adopted node for assignment.
                    return super.insert(node);
                }
            }

            /**
             * Stateless variant for calls made without a node tree. It takes its helpers from
             * uncached instances on every call instead of holding children.
             */
            @GeneratedBy(RangeNodes.CreateBigRangeNode.class)
            private static final class Uncached extends CreateBigRangeNode {
                @Override
                @CompilerDirectives.TruffleBoundary
                public PBigRange execute(Object startValue, Object stopValue, Object stepValue, PythonObjectFactory factory) {
                    // Passes the uncached helpers in the same parameter order the cached path uses
                    // for its children: the length node, the three casts, then the raise node.
                    return createBigRange(startValue, stopValue, stepValue, factory, LenOfRangeNodeFactory.getUncached(), CastToJavaBigIntegerNodeGen.getUncached(), CastToJavaBigIntegerNodeGen.getUncached(), CastToJavaBigIntegerNodeGen.getUncached(), PRaiseNode.getUncached());
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                /**
                 * Returning false stops this shared instance from being inserted as a child of any
                 * tree.
                 */
                @Override
                public boolean isAdoptable() {
                    return false;
                }
            }
        }
    }

    /**
     * Factory singleton for LenOfRangeNode, whose nodes accept either three ints through
     * executeInt or three BigIntegers through execute.
     */
    @GeneratedBy(RangeNodes.LenOfRangeNode.class)
    public static final class LenOfRangeNodeFactory implements NodeFactory<LenOfRangeNode> {
        private static final LenOfRangeNodeFactory LEN_OF_RANGE_NODE_FACTORY_INSTANCE = new LenOfRangeNodeFactory();

        private LenOfRangeNodeFactory() {
        }

        @Override
        public Class<LenOfRangeNode> getNodeClass() {
            return LenOfRangeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three Node.class entries, one each for start, stop and step.
            return Arrays.<Class<? extends Node>>asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public LenOfRangeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public LenOfRangeNode getUncachedInstance() {
            return LenOfRangeNodeGen.UNCACHED;
        }

        public static NodeFactory<LenOfRangeNode> getInstance() {
            return LEN_OF_RANGE_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call gives a separate cached node, so two call sites never share specialization
         * state.
         */
        public static LenOfRangeNode create() {
            return new LenOfRangeNodeGen();
        }

        /**
         * Returns the same shared instance as getUncachedInstance, but reachable statically
         * without going through the factory.
         */
        public static LenOfRangeNode getUncached() {
            return LenOfRangeNodeGen.UNCACHED;
        }

        /**
         * Cached LenOfRangeNode with seven specializations. Bits 0b1 to 0b100000 hold six int
         * cases, chosen by the signs of step and start and by how start compares with stop. Bit
         * 0b1000000 holds doBigInt.
         */
        @GeneratedBy(RangeNodes.LenOfRangeNode.class)
        public static final class LenOfRangeNodeGen extends LenOfRangeNode {
            private static final Uncached UNCACHED = new Uncached();

            /**
             * Neither volatile nor locked. Each update only ORs one bit into the value read at the
             * start of executeAndSpecialize, and any input whose bit is missing takes the slow
             * path again and sets it.
             */
            @CompilationFinal private int stateBits;

            private LenOfRangeNodeGen() {
            }

            @Override
            public BigInteger execute(BigInteger startValue, BigInteger stopValue, BigInteger stepValue) {
                int state_ = stateBits;
                // Only the BigInteger specialization is tested on this entry point. For example, a
                // node in state 0b10001 still takes the slow path on its first BigInteger call.
                if ((state_ & 0b1000000) != 0 /* is-active doBigInt(BigInteger, BigInteger, BigInteger) */) {
                    // The cast narrows doBigInt's Object result to the declared BigInteger return
                    // type.
                    return (BigInteger) doBigInt(startValue, stopValue, stepValue);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // BigInteger arguments fail the Integer tests in executeAndSpecialize and reach
                // its BigInteger block.
                return (BigInteger) executeAndSpecialize(startValue, stopValue, stepValue);
            }

            @Override
            public int executeInt(int start, int stop, int step) {
                int state_ = stateBits;
                // The mask 0b111111 covers just the six int cases. A node that has only seen
                // BigIntegers (state 0b1000000) therefore goes straight to the slow path here.
                if ((state_ & 0b111111) != 0) {
                    // Within each sign of step the narrower guard comes first: simple needs start
                    // > 0 on top of mightBeBig1's step > 0 and start < stop. If only mightBeBig1
                    // is active (0b10000), start=3, stop=10, step=2 skips simple's inactive branch
                    // and is served by mightBeBig1 without adding a bit.
                    if ((state_ & 0b1) != 0 && (step > 0) && (start > 0) && (start < stop)) {
                        return simple(start, stop, step);
                    } else if ((state_ & 0b10) != 0 && (start >= stop) && (step > 0)) {
                        return zero1(start, stop, step);
                    } else if ((state_ & 0b100) != 0 && (step < 0) && (start < 0) && (start > stop)) {
                        return simpleNegative(start, stop, step);
                    } else if ((state_ & 0b1000) != 0 && (start <= stop) && (step < 0)) {
                        return zero2(start, stop, step);
                    } else if ((state_ & 0b10000) != 0 && (step > 0) && (start < stop)) {
                        return mightBeBig1(start, stop, step);
                    } else if ((state_ & 0b100000) != 0 && (step < 0) && (start > stop)) {
                        return mightBeBig2(start, stop, step);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The ints are boxed to Integer for the shared slow path, and the Object result is
                // unboxed back to int.
                return (int) executeAndSpecialize(start, stop, step);
            }

            /**
             * Slow path shared by both entry points. It picks the first case whose types and
             * guards match, ORs that case's bit into stateBits before running it, and throws
             * UnsupportedSpecializationException when nothing matches. Because the bit is written
             * first, a case that throws stays active.
             */
            private Object executeAndSpecialize(Object startValue, Object stopValue, Object stepValue) {
                int state_ = stateBits;
                {
                    if (startValue instanceof Integer) {
                        int start = (int) startValue;
                        if (stopValue instanceof Integer) {
                            int stop = (int) stopValue;
                            if (stepValue instanceof Integer) {
                                int step = (int) stepValue;
                                // For a non-zero step, the six guards cover every int triple. With
                                // step > 0: zero1 when start >= stop, otherwise simple when start
                                // > 0, otherwise mightBeBig1. With step < 0 the same pattern picks
                                // zero2, simpleNegative and mightBeBig2. For example, start=0,
                                // stop=5, step=1 fails simple and zero1, skips both negative cases
                                // and sets bit 0b10000.
                                if ((step > 0) && (start > 0) && (start < stop)) {
                                    state_ = state_ | 0b1;
                                    stateBits = state_;
                                    return simple(start, stop, step);
                                } else if ((start >= stop) && (step > 0)) {
                                    state_ = state_ | 0b10;
                                    stateBits = state_;
                                    return zero1(start, stop, step);
                                } else if ((step < 0) && (start < 0) && (start > stop)) {
                                    state_ = state_ | 0b100;
                                    stateBits = state_;
                                    return simpleNegative(start, stop, step);
                                } else if ((start <= stop) && (step < 0)) {
                                    state_ = state_ | 0b1000;
                                    stateBits = state_;
                                    return zero2(start, stop, step);
                                } else if ((step > 0) && (start < stop)) {
                                    state_ = state_ | 0b10000;
                                    stateBits = state_;
                                    return mightBeBig1(start, stop, step);
                                } else if ((step < 0) && (start > stop)) {
                                    state_ = state_ | 0b100000;
                                    stateBits = state_;
                                    return mightBeBig2(start, stop, step);
                                }
                            }
                        }
                    }
                }
                {
                    // Only three BigIntegers together select doBigInt. A mix of Integer and
                    // BigInteger arguments matches neither block and throws.
                    if (startValue instanceof BigInteger) {
                        BigInteger start = (BigInteger) startValue;
                        if (stopValue instanceof BigInteger) {
                            BigInteger stop = (BigInteger) stopValue;
                            if (stepValue instanceof BigInteger) {
                                BigInteger step = (BigInteger) stepValue;
                                state_ = state_ | 0b1000000 /* add active doBigInt(BigInteger, BigInteger, BigInteger) */;
                                stateBits = state_;
                                return doBigInt(start, stop, step);
                            }
                        }
                    }
                }
                // An int triple with step 0 fails all six guards, since each one needs step > 0 or
                // step < 0. Such a triple, like unsupported argument types, ends here with no bit
                // set.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, startValue, stopValue, stepValue);
            }

            @Override
            public NodeCost getCost() {
                int state_ = stateBits;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & (state_ - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(RangeNodes.LenOfRangeNode.class)
            private static final class Uncached extends LenOfRangeNode {
                @Override
                @CompilerDirectives.TruffleBoundary
                public BigInteger execute(BigInteger startValue, BigInteger stopValue, BigInteger stepValue) {
                    // Calls doBigInt directly, since it is the only case for three BigIntegers.
                    return (BigInteger) doBigInt(startValue, stopValue, stepValue);
                }

                @Override
                @CompilerDirectives.TruffleBoundary
                public int executeInt(int start, int stop, int step) {
                    // Same case order as the cached slow path, so any triple picks the same case
                    // here as there. A step of 0 still matches nothing and throws below.
                    if ((step > 0) && (start > 0) && (start < stop)) {
                        return simple(start, stop, step);
                    } else if ((step > 0) && (start >= stop)) {
                        return zero1(start, stop, step);
                    } else if ((step < 0) && (start < 0) && (start > stop)) {
                        return simpleNegative(start, stop, step);
                    } else if ((step < 0) && (start <= stop)) {
                        return zero2(start, stop, step);
                    } else if ((step > 0) && (start < stop)) {
                        return mightBeBig1(start, stop, step);
                    } else if ((step < 0) && (start > stop)) {
                        return mightBeBig2(start, stop, step);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, start, stop, step);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }
            }
        }
    }

    /**
     * Factory singleton for LenOfIntRangeNodeExact, an int-only node whose executeInt may throw
     * OverflowException.
     */
    @GeneratedBy(RangeNodes.LenOfIntRangeNodeExact.class)
    public static final class LenOfIntRangeNodeExactFactory implements NodeFactory<LenOfIntRangeNodeExact> {
        private static final LenOfIntRangeNodeExactFactory LEN_OF_INT_RANGE_NODE_EXACT_FACTORY_INSTANCE = new LenOfIntRangeNodeExactFactory();

        private LenOfIntRangeNodeExactFactory() {
        }

        @Override
        public Class<LenOfIntRangeNodeExact> getNodeClass() {
            return LenOfIntRangeNodeExact.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.<Class<? extends Node>>asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public LenOfIntRangeNodeExact createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public LenOfIntRangeNodeExact getUncachedInstance() {
            return LenOfIntRangeNodeExactNodeGen.UNCACHED;
        }

        public static NodeFactory<LenOfIntRangeNodeExact> getInstance() {
            return LEN_OF_INT_RANGE_NODE_EXACT_FACTORY_INSTANCE;
        }

        /**
         * Each call gives a fresh cached node with no bits set.
         */
        public static LenOfIntRangeNodeExact create() {
            return new LenOfIntRangeNodeExactNodeGen();
        }

        public static LenOfIntRangeNodeExact getUncached() {
            return LenOfIntRangeNodeExactNodeGen.UNCACHED;
        }

        @GeneratedBy(RangeNodes.LenOfIntRangeNodeExact.class)
        public static final class LenOfIntRangeNodeExactNodeGen extends LenOfIntRangeNodeExact {
            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private int stateBits;

            private LenOfIntRangeNodeExactNodeGen() {
            }

            @Override
            public int executeInt(int start, int stop, int step) throws OverflowException {
                int state_ = stateBits;
                // Every bit this node can set belongs to one of the six int cases, so a plain
                // non-zero test stands in for LenOfRangeNodeGen's mask.
                if (state_ != 0) {
                    if ((state_ & 0b1) != 0 && (step > 0) && (start > 0) && (start < stop)) {
                        return simple(start, stop, step);
                    } else if ((state_ & 0b10) != 0 && (start >= stop) && (step > 0)) {
                        return zero1(start, stop, step);
                    } else if ((state_ & 0b100) != 0 && (step < 0) && (start < 0) && (start > stop)) {
                        return simpleNegative(start, stop, step);
                    } else if ((state_ & 0b1000) != 0 && (start <= stop) && (step < 0)) {
                        return zero2(start, stop, step);
                    } else if ((state_ & 0b10000) != 0 && (step > 0) && (start < stop)) {
                        return mightBeBig1(start, stop, step);
                    } else if ((state_ & 0b100000) != 0 && (step < 0) && (start > stop)) {
                        return mightBeBig2(start, stop, step);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Unlike LenOfRangeNodeGen, the slow path takes the ints directly and returns an
                // int, with no boxing.
                return executeAndSpecialize(start, stop, step);
            }

            /**
             * An OverflowException from a case reaches the caller after that case's bit has been
             * set, so the case stays active for later calls.
             */
            private int executeAndSpecialize(int start, int stop, int step) throws OverflowException {
                int state_ = stateBits;
                {
                    if ((step > 0) && (start > 0) && (start < stop)) {
                        state_ = state_ | 0b1;
                        stateBits = state_;
                        return simple(start, stop, step);
                    } else if ((start >= stop) && (step > 0)) {
                        state_ = state_ | 0b10;
                        stateBits = state_;
                        return zero1(start, stop, step);
                    } else if ((step < 0) && (start < 0) && (start > stop)) {
                        state_ = state_ | 0b100;
                        stateBits = state_;
                        return simpleNegative(start, stop, step);
                    } else if ((start <= stop) && (step < 0)) {
                        state_ = state_ | 0b1000;
                        stateBits = state_;
                        return zero2(start, stop, step);
                    } else if ((step > 0) && (start < stop)) {
                        state_ = state_ | 0b10000;
                        stateBits = state_;
                        return mightBeBig1(start, stop, step);
                    } else if ((step < 0) && (start > stop)) {
                        state_ = state_ | 0b100000;
                        stateBits = state_;
                        return mightBeBig2(start, stop, step);
                    }
                }
                // As in LenOfRangeNodeGen, only a step of 0 gets past all six guards and reaches
                // this throw.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, start, stop, step);
            }

            @Override
            public NodeCost getCost() {
                int state_ = stateBits;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & (state_ - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(RangeNodes.LenOfIntRangeNodeExact.class)
            private static final class Uncached extends LenOfIntRangeNodeExact {
                @Override
                @CompilerDirectives.TruffleBoundary
                public int executeInt(int start, int stop, int step) throws OverflowException {
                    if ((step > 0) && (start > 0) && (start < stop)) {
                        return simple(start, stop, step);
                    } else if ((step > 0) && (start >= stop)) {
                        return zero1(start, stop, step);
                    } else if ((step < 0) && (start < 0) && (start > stop)) {
                        return simpleNegative(start, stop, step);
                    } else if ((step < 0) && (start <= stop)) {
                        return zero2(start, stop, step);
                    } else if ((step > 0) && (start < stop)) {
                        return mightBeBig1(start, stop, step);
                    } else if ((step < 0) && (start > stop)) {
                        return mightBeBig2(start, stop, step);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, start, stop, step);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }
            }
        }
    }

    /**
     * Cached node with only four cases: simple, zero1, simpleNegative and zero2. A triple with
     * step > 0, start < stop and start <= 0, or with step < 0, start > stop and start >= 0,
     * matches none of them and throws.
     */
    @GeneratedBy(RangeNodes.LenOfIntRangeBaseNode.class)
    public static final class LenOfIntRangeBaseNodeGen extends LenOfIntRangeBaseNode {
        @CompilationFinal private int stateBits;

        private LenOfIntRangeBaseNodeGen() {
        }

        @Override
        public int executeInt(int start, int stop, int step) throws OverflowException {
            int state_ = stateBits;
            // This node only ever sets bits 0b1 to 0b1000, so any non-zero state has at least one
            // case worth trying.
            if (state_ != 0 /* is-active simple(int, int, int) || zero1(int, int, int) || simpleNegative(int, int, int) || zero2(int, int, int) */) {
                if ((state_ & 0b1) != 0 /* is-active simple(int, int, int) */ && (step > 0) && (start > 0) && (start < stop)) {
                    return simple(start, stop, step);
                } else if ((state_ & 0b10) != 0 /* is-active zero1(int, int, int) */ && (start >= stop) && (step > 0)) {
                    return zero1(start, stop, step);
                } else if ((state_ & 0b100) != 0 /* is-active simpleNegative(int, int, int) */ && (step < 0) && (start < 0) && (start > stop)) {
                    return simpleNegative(start, stop, step);
                } else if ((state_ & 0b1000) != 0 /* is-active zero2(int, int, int) */ && (start <= stop) && (step < 0)) {
                    return zero2(start, stop, step);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(start, stop, step);
        }

        /**
         * Sets the bit of the first case whose guard holds and runs it. For example, start=0,
         * stop=5, step=1 fails all four guards and ends in UnsupportedSpecializationException with
         * the state unchanged.
         */
        private int executeAndSpecialize(int start, int stop, int step) {
            int state_ = stateBits;
            {
                if ((step > 0) && (start > 0) && (start < stop)) {
                    state_ = state_ | 0b1 /* add active simple(int, int, int) */;
                    stateBits = state_;
                    return simple(start, stop, step);
                } else if ((start >= stop) && (step > 0)) {
                    state_ = state_ | 0b10 /* add active zero1(int, int, int) */;
                    stateBits = state_;
                    return zero1(start, stop, step);
                } else if ((step < 0) && (start < 0) && (start > stop)) {
                    state_ = state_ | 0b100 /* add active simpleNegative(int, int, int) */;
                    stateBits = state_;
                    return simpleNegative(start, stop, step);
                } else if ((start <= stop) && (step < 0)) {
                    state_ = state_ | 0b1000 /* add active zero2(int, int, int) */;
                    stateBits = state_;
                    return zero2(start, stop, step);
                }
            }
            throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, start, stop, step);
        }

        @Override
        public NodeCost getCost() {
            int state_ = stateBits;
            if (state_ == 0 /* is not active simple(int, int, int) || zero1(int, int, int) || simpleNegative(int, int, int) || zero2(int, int, int) */) {
                return NodeCost.UNINITIALIZED;
            } else if ((state_ & (state_ - 1)) == 0 /* is-single-active simple(int, int, int) || zero1(int, int, int) || simpleNegative(int, int, int) || zero2(int, int, int) */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Each call gives a fresh node with state 0.
         */
        public static LenOfIntRangeBaseNode create() {
            return new LenOfIntRangeBaseNodeGen();
        }
    }

    /**
     * Factory singleton for CoerceToBigRange, whose nodes turn a PRange into a PBigRange.
     */
    @GeneratedBy(RangeNodes.CoerceToBigRange.class)
    public static final class CoerceToBigRangeFactory implements NodeFactory<CoerceToBigRange> {
        private static final CoerceToBigRangeFactory COERCE_TO_BIG_RANGE_FACTORY_INSTANCE = new CoerceToBigRangeFactory();

        private CoerceToBigRangeFactory() {
        }

        @Override
        public Class<CoerceToBigRange> getNodeClass() {
            return CoerceToBigRange.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node.class entries, for the range and the object factory.
            return Arrays.<Class<? extends Node>>asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CoerceToBigRange createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public CoerceToBigRange getUncachedInstance() {
            return CoerceToBigRangeNodeGen.UNCACHED;
        }

        public static NodeFactory<CoerceToBigRange> getInstance() {
            return COERCE_TO_BIG_RANGE_FACTORY_INSTANCE;
        }

        public static CoerceToBigRange create() {
            return new CoerceToBigRangeNodeGen();
        }

        public static CoerceToBigRange getUncached() {
            return CoerceToBigRangeNodeGen.UNCACHED;
        }

        @GeneratedBy(RangeNodes.CoerceToBigRange.class)
        public static final class CoerceToBigRangeNodeGen extends CoerceToBigRange {
            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private volatile int stateBits;

            /**
             * Child used only by the PIntRange case. It is null until the first PIntRange arrives.
             */
            @Child private CreateBigRangeNode intRangeCast;

            private CoerceToBigRangeNodeGen() {
            }

            @Override
            public PBigRange execute(PRange range, PythonObjectFactory factory) {
                int state_ = stateBits;
                if (state_ != 0 /* is active doIntRange(PIntRange, PythonObjectFactory, CreateBigRangeNode) || doBigRange(PBigRange, PythonObjectFactory) */) {
                    // The instanceof checks serve as the guards. A PRange of any other subclass,
                    // or null, passes neither and goes to the slow path, where it throws.
                    if ((state_ & 0b1) != 0 /* is active doIntRange(PIntRange, PythonObjectFactory, CreateBigRangeNode) */ && (range instanceof PIntRange)) {
                        PIntRange intRange = (PIntRange) range;
                        return doIntRange(intRange, factory, intRangeCast);
                    }
                    if ((state_ & 0b10) != 0 /* is active doBigRange(PBigRange, PythonObjectFactory) */ && (range instanceof PBigRange)) {
                        PBigRange bigRange = (PBigRange) range;
                        return doBigRange(bigRange, factory);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(range, factory);
            }

            private PBigRange executeAndSpecialize(PRange range, PythonObjectFactory factory) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = stateBits;
                try {
                    if (range instanceof PIntRange) {
                        PIntRange intRange = (PIntRange) range;
                        // The child is inserted before the volatile bit is written, so a reader
                        // that sees bit 0b1 finds the child in place.
                        this.intRangeCast = super.insert((CreateBigRangeNodeFactory.create()));
                        state_ = state_ | 0b1 /* add active doIntRange(PIntRange, PythonObjectFactory, CreateBigRangeNode) */;
                        stateBits = state_;
                        // The lock is released before the conversion runs, so only the child
                        // insertion and the state update happen under it.
                        lock.unlock();
                        hasLock = false;
                        return doIntRange(intRange, factory, this.intRangeCast);
                    }
                    if (range instanceof PBigRange) {
                        PBigRange bigRange = (PBigRange) range;
                        state_ = state_ | 0b10 /* add active doBigRange(PBigRange, PythonObjectFactory) */;
                        stateBits = state_;
                        lock.unlock();
                        hasLock = false;
                        return doBigRange(bigRange, factory);
                    }
                    // Thrown inside the try block, so the finally block releases the lock that is
                    // still held.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, range, factory);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = stateBits;
                if (state_ == 0 /* is not active doIntRange(PIntRange, PythonObjectFactory, CreateBigRangeNode) || doBigRange(PBigRange, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & (state_ - 1)) == 0 /* is-single-active doIntRange(PIntRange, PythonObjectFactory, CreateBigRangeNode) || doBigRange(PBigRange, PythonObjectFactory) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(RangeNodes.CoerceToBigRange.class)
            private static final class Uncached extends CoerceToBigRange {
                @Override
                @CompilerDirectives.TruffleBoundary
                public PBigRange execute(PRange range, PythonObjectFactory factory) {
                    if ((range instanceof PIntRange)) {
                        PIntRange intRange = (PIntRange) range;
                        return doIntRange(intRange, factory, CreateBigRangeNodeFactory.getUncached());
                    }
                    if ((range instanceof PBigRange)) {
                        PBigRange bigRange = (PBigRange) range;
                        return doBigRange(bigRange, factory);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, range, factory);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }
            }
        }
    }

    /**
     * Factory singleton for PRangeStartNode, whose nodes take one PRange and send it to doIntRange
     * or doBigRange depending on its class.
     */
    @GeneratedBy(RangeNodes.PRangeStartNode.class)
    public static final class PRangeStartNodeFactory implements NodeFactory<PRangeStartNode> {
        private static final PRangeStartNodeFactory P_RANGE_START_NODE_FACTORY_INSTANCE = new PRangeStartNodeFactory();

        private PRangeStartNodeFactory() {
        }

        @Override
        public Class<PRangeStartNode> getNodeClass() {
            return PRangeStartNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node.class entry, for the single range argument.
            return Arrays.<Class<? extends Node>>asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PRangeStartNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public PRangeStartNode getUncachedInstance() {
            return PRangeStartNodeGen.UNCACHED;
        }

        public static NodeFactory<PRangeStartNode> getInstance() {
            return P_RANGE_START_NODE_FACTORY_INSTANCE;
        }

        public static PRangeStartNode create() {
            return new PRangeStartNodeGen();
        }

        public static PRangeStartNode getUncached() {
            return PRangeStartNodeGen.UNCACHED;
        }

        @GeneratedBy(RangeNodes.PRangeStartNode.class)
        public static final class PRangeStartNodeGen extends PRangeStartNode {
            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private int stateBits;

            private PRangeStartNodeGen() {
            }

            @Override
            public Object execute(PRange range) {
                int state_ = stateBits;
                // The mask 0b11 spans both cases. A range whose class has no active bit, such as a
                // PBigRange while the state is 0b1, goes to the slow path, which adds 0b10 and
                // makes the node POLYMORPHIC.
                if ((state_ & 0b11) != 0 /* is-active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    if ((state_ & 0b1) != 0 /* is-active doIntRange(PIntRange) */ && (range instanceof PIntRange)) {
                        PIntRange intRange = (PIntRange) range;
                        return doIntRange(intRange);
                    }
                    if ((state_ & 0b10) != 0 /* is-active doBigRange(PBigRange) */ && (range instanceof PBigRange)) {
                        PBigRange bigRange = (PBigRange) range;
                        return doBigRange(bigRange);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(range);
            }

            /**
             * Tests PIntRange before PBigRange. Bits are only ever added, so once both are set no
             * call with either class takes this path again.
             */
            private Object executeAndSpecialize(PRange range) {
                int state_ = stateBits;
                if (range instanceof PIntRange) {
                    PIntRange intRange = (PIntRange) range;
                    state_ = state_ | 0b1 /* add active doIntRange(PIntRange) */;
                    stateBits = state_;
                    return doIntRange(intRange);
                }
                if (range instanceof PBigRange) {
                    PBigRange bigRange = (PBigRange) range;
                    state_ = state_ | 0b10 /* add active doBigRange(PBigRange) */;
                    stateBits = state_;
                    return doBigRange(bigRange);
                }
                // A null range or another PRange subclass ends here without changing the state.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, range);
            }

            @Override
            public NodeCost getCost() {
                int state_ = stateBits;
                if (state_ == 0 /* is not active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & (state_ - 1)) == 0 /* is-single-active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(RangeNodes.PRangeStartNode.class)
            private static final class Uncached extends PRangeStartNode {
                @Override
                @CompilerDirectives.TruffleBoundary
                public Object execute(PRange range) {
                    if ((range instanceof PIntRange)) {
                        PIntRange intRange = (PIntRange) range;
                        return doIntRange(intRange);
                    }
                    if ((range instanceof PBigRange)) {
                        PBigRange bigRange = (PBigRange) range;
                        return doBigRange(bigRange);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, range);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }
            }
        }
    }

    /**
     * Factory singleton for PRangeStopNode, with the same single-argument, no-creation-argument
     * shape as PRangeStartNodeFactory.
     */
    @GeneratedBy(RangeNodes.PRangeStopNode.class)
    public static final class PRangeStopNodeFactory implements NodeFactory<PRangeStopNode> {
        private static final PRangeStopNodeFactory P_RANGE_STOP_NODE_FACTORY_INSTANCE = new PRangeStopNodeFactory();

        private PRangeStopNodeFactory() {
        }

        @Override
        public Class<PRangeStopNode> getNodeClass() {
            return PRangeStopNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.<Class<? extends Node>>asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PRangeStopNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public PRangeStopNode getUncachedInstance() {
            return PRangeStopNodeGen.UNCACHED;
        }

        public static NodeFactory<PRangeStopNode> getInstance() {
            return P_RANGE_STOP_NODE_FACTORY_INSTANCE;
        }

        public static PRangeStopNode create() {
            return new PRangeStopNodeGen();
        }

        public static PRangeStopNode getUncached() {
            return PRangeStopNodeGen.UNCACHED;
        }

        @GeneratedBy(RangeNodes.PRangeStopNode.class)
        public static final class PRangeStopNodeGen extends PRangeStopNode {
            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private int stateBits;

            private PRangeStopNodeGen() {
            }

            @Override
            public Object execute(PRange range) {
                int state_ = stateBits;
                if ((state_ & 0b11) != 0 /* is-active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    if ((state_ & 0b1) != 0 /* is-active doIntRange(PIntRange) */ && (range instanceof PIntRange)) {
                        PIntRange intRange = (PIntRange) range;
                        return doIntRange(intRange);
                    }
                    if ((state_ & 0b10) != 0 /* is-active doBigRange(PBigRange) */ && (range instanceof PBigRange)) {
                        PBigRange bigRange = (PBigRange) range;
                        return doBigRange(bigRange);
                    }
                }
                // Only a class whose bit is still missing, or an unsupported argument, reaches
                // this point. With state 0b11, every PIntRange or PBigRange returns above.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(range);
            }

            private Object executeAndSpecialize(PRange range) {
                int state_ = stateBits;
                if (range instanceof PIntRange) {
                    PIntRange intRange = (PIntRange) range;
                    state_ = state_ | 0b1 /* add active doIntRange(PIntRange) */;
                    stateBits = state_;
                    return doIntRange(intRange);
                }
                if (range instanceof PBigRange) {
                    PBigRange bigRange = (PBigRange) range;
                    state_ = state_ | 0b10 /* add active doBigRange(PBigRange) */;
                    stateBits = state_;
                    return doBigRange(bigRange);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, range);
            }

            @Override
            public NodeCost getCost() {
                int state_ = stateBits;
                // State 0b11 holds two bits, so 0b11 & 0b10 is non-zero and the cost is
                // POLYMORPHIC. A lone 0b1 or 0b10 gives MONOMORPHIC.
                if (state_ == 0 /* is not active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & (state_ - 1)) == 0 /* is-single-active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(RangeNodes.PRangeStopNode.class)
            private static final class Uncached extends PRangeStopNode {
                @Override
                @CompilerDirectives.TruffleBoundary
                public Object execute(PRange range) {
                    if ((range instanceof PIntRange)) {
                        PIntRange intRange = (PIntRange) range;
                        return doIntRange(intRange);
                    }
                    if ((range instanceof PBigRange)) {
                        PBigRange bigRange = (PBigRange) range;
                        return doBigRange(bigRange);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, range);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                /**
                 * The instance is shared across callers, so it refuses adoption into any tree.
                 */
                @Override
                public boolean isAdoptable() {
                    return false;
                }
            }
        }
    }

    /**
     * Factory singleton for PRangeStepNode. The nodes it returns need no creation arguments.
     */
    @GeneratedBy(RangeNodes.PRangeStepNode.class)
    public static final class PRangeStepNodeFactory implements NodeFactory<PRangeStepNode> {
        private static final PRangeStepNodeFactory P_RANGE_STEP_NODE_FACTORY_INSTANCE = new PRangeStepNodeFactory();

        private PRangeStepNodeFactory() {
        }

        @Override
        public Class<PRangeStepNode> getNodeClass() {
            return PRangeStepNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.<Class<? extends Node>>asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PRangeStepNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public PRangeStepNode getUncachedInstance() {
            return PRangeStepNodeGen.UNCACHED;
        }

        public static NodeFactory<PRangeStepNode> getInstance() {
            return P_RANGE_STEP_NODE_FACTORY_INSTANCE;
        }

        public static PRangeStepNode create() {
            return new PRangeStepNodeGen();
        }

        public static PRangeStepNode getUncached() {
            return PRangeStepNodeGen.UNCACHED;
        }

        @GeneratedBy(RangeNodes.PRangeStepNode.class)
        public static final class PRangeStepNodeGen extends PRangeStepNode {
            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private int stateBits;

            private PRangeStepNodeGen() {
            }

            @Override
            public Object execute(PRange range) {
                int state_ = stateBits;
                if ((state_ & 0b11) != 0 /* is-active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    if ((state_ & 0b1) != 0 /* is-active doIntRange(PIntRange) */ && (range instanceof PIntRange)) {
                        PIntRange intRange = (PIntRange) range;
                        return doIntRange(intRange);
                    }
                    if ((state_ & 0b10) != 0 /* is-active doBigRange(PBigRange) */ && (range instanceof PBigRange)) {
                        PBigRange bigRange = (PBigRange) range;
                        return doBigRange(bigRange);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(range);
            }

            private Object executeAndSpecialize(PRange range) {
                int state_ = stateBits;
                if (range instanceof PIntRange) {
                    PIntRange intRange = (PIntRange) range;
                    state_ = state_ | 0b1 /* add active doIntRange(PIntRange) */;
                    // The bit is stored before doIntRange runs, so an exception thrown from it
                    // still leaves the case active.
                    stateBits = state_;
                    return doIntRange(intRange);
                }
                if (range instanceof PBigRange) {
                    PBigRange bigRange = (PBigRange) range;
                    state_ = state_ | 0b10 /* add active doBigRange(PBigRange) */;
                    stateBits = state_;
                    return doBigRange(bigRange);
                }
                // Throws with the bits untouched, so the next unsupported call also takes the slow
                // path.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, range);
            }

            @Override
            public NodeCost getCost() {
                int state_ = stateBits;
                if (state_ == 0 /* is not active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & (state_ - 1)) == 0 /* is-single-active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(RangeNodes.PRangeStepNode.class)
            private static final class Uncached extends PRangeStepNode {
                @Override
                @CompilerDirectives.TruffleBoundary
                public Object execute(PRange range) {
                    // No state is read or written here; each call repeats both tests.
                    if ((range instanceof PIntRange)) {
                        PIntRange intRange = (PIntRange) range;
                        return doIntRange(intRange);
                    }
                    if ((range instanceof PBigRange)) {
                        PBigRange bigRange = (PBigRange) range;
                        return doBigRange(bigRange);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, range);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }
            }
        }
    }

    /**
     * Factory singleton for PRangeLengthNode, the last of the eight factories returned by
     * getFactories.
     */
    @GeneratedBy(RangeNodes.PRangeLengthNode.class)
    public static final class PRangeLengthNodeFactory implements NodeFactory<PRangeLengthNode> {
        private static final PRangeLengthNodeFactory P_RANGE_LENGTH_NODE_FACTORY_INSTANCE = new PRangeLengthNodeFactory();

        private PRangeLengthNodeFactory() {
        }

        @Override
        public Class<PRangeLengthNode> getNodeClass() {
            return PRangeLengthNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.<Class<? extends Node>>asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public PRangeLengthNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public PRangeLengthNode getUncachedInstance() {
            return PRangeLengthNodeGen.UNCACHED;
        }

        public static NodeFactory<PRangeLengthNode> getInstance() {
            return P_RANGE_LENGTH_NODE_FACTORY_INSTANCE;
        }

        public static PRangeLengthNode create() {
            return new PRangeLengthNodeGen();
        }

        public static PRangeLengthNode getUncached() {
            return PRangeLengthNodeGen.UNCACHED;
        }

        @GeneratedBy(RangeNodes.PRangeLengthNode.class)
        public static final class PRangeLengthNodeGen extends PRangeLengthNode {
            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private int stateBits;

            private PRangeLengthNodeGen() {
            }

            @Override
            public Object execute(PRange range) {
                int state_ = stateBits;
                // stateBits is CompilationFinal, so compiled code folds this test and keeps only
                // the branches whose bits were set when it was compiled.
                if ((state_ & 0b11) != 0 /* is-active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    if ((state_ & 0b1) != 0 /* is-active doIntRange(PIntRange) */ && (range instanceof PIntRange)) {
                        PIntRange intRange = (PIntRange) range;
                        return doIntRange(intRange);
                    }
                    if ((state_ & 0b10) != 0 /* is-active doBigRange(PBigRange) */ && (range instanceof PBigRange)) {
                        PBigRange bigRange = (PBigRange) range;
                        return doBigRange(bigRange);
                    }
                }
                // Discards compiled code built on the old state before executeAndSpecialize writes
                // a new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(range);
            }

            private Object executeAndSpecialize(PRange range) {
                int state_ = stateBits;
                if (range instanceof PIntRange) {
                    PIntRange intRange = (PIntRange) range;
                    state_ = state_ | 0b1 /* add active doIntRange(PIntRange) */;
                    stateBits = state_;
                    return doIntRange(intRange);
                }
                // Example: a first call with a PBigRange moves the state from 0 to 0b10, and a
                // later PIntRange adds 0b1, giving 0b11.
                if (range instanceof PBigRange) {
                    PBigRange bigRange = (PBigRange) range;
                    state_ = state_ | 0b10 /* add active doBigRange(PBigRange) */;
                    stateBits = state_;
                    return doBigRange(bigRange);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, range);
            }

            @Override
            public NodeCost getCost() {
                int state_ = stateBits;
                if (state_ == 0 /* is not active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & (state_ - 1)) == 0 /* is-single-active doIntRange(PIntRange) || doBigRange(PBigRange) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(RangeNodes.PRangeLengthNode.class)
            private static final class Uncached extends PRangeLengthNode {
                @Override
                @CompilerDirectives.TruffleBoundary
                public Object execute(PRange range) {
                    if ((range instanceof PIntRange)) {
                        PIntRange intRange = (PIntRange) range;
                        return doIntRange(intRange);
                    }
                    if ((range instanceof PBigRange)) {
                        PBigRange bigRange = (PBigRange) range;
                        return doBigRange(bigRange);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, range);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                /**
                 * Returns false so this shared instance cannot become a child node.
                 */
                @Override
                public boolean isAdoptable() {
                    return false;
                }
            }
        }
    }
}
