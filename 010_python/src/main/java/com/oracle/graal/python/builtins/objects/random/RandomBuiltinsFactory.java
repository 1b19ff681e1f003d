/*
 * Registers node factories for five builtins of the random object: seed, setstate, getstate,
 * random and getrandbits. Each factory is a singleton that builds one node class. That node reads
 * its arguments and, on the fast path, tests a state bitmask of cases already activated before
 * calling the matching method of its parent class. When no active case fits, execute invalidates
 * compiled code and calls executeAndSpecialize, which picks a case, records its bit and runs it.
 * The seed node also keeps a short per-value cache of object libraries built from the shared
 * PYTHON_OBJECT_LIBRARY_ factory, and can replace that cache with an uncached library.
 */
package com.oracle.graal.python.builtins.objects.random;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaUnsignedLongNode;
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
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(RandomBuiltins.class)
public final class RandomBuiltinsFactory {

    /**
     * Resolved once and shared. The seed node uses it to create one library per cached argument
     * value, or to fetch the uncached library once the cache is given up.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the five factory singletons in a fixed order. Any code that registers these builtins
     * gets the factories through this list.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.<NodeFactory<? extends PythonBuiltinBaseNode>>asList(SeedNodeFactory.getInstance(), SetStateNodeFactory.getInstance(), GetStateNodeFactory.getInstance(), RandomNodeFactory.getInstance(), GetRandBitsNodeFactory.getInstance());
    }

    @GeneratedBy(RandomBuiltins.SeedNode.class)
    public static final class SeedNodeFactory implements NodeFactory<RandomBuiltins.SeedNode> {

        /**
         * Only instance; getInstance hands it out and the constructor is private.
         */
        private static final SeedNodeFactory SEED_NODE_FACTORY_INSTANCE = new SeedNodeFactory();

        private SeedNodeFactory() {
        }

        @Override
        public Class<RandomBuiltins.SeedNode> getNodeClass() {
            return RandomBuiltins.SeedNode.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            // Two argument readers: the receiver first, then the seed value.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            // The only accepted construction shape is a single ReadArgumentNode array.
            return Arrays.asList(Arrays.<Class<?>>asList(ReadArgumentNode[].class));
        }

        @Override
        public RandomBuiltins.SeedNode createNode(Object... arguments) {
            // Takes exactly one argument, which must be null or a ReadArgumentNode array. A null
            // array is passed on to create unchanged.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                // A wrong count or wrong element type is rejected before any node is built.
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<RandomBuiltins.SeedNode> getInstance() {
            return SEED_NODE_FACTORY_INSTANCE;
        }

        public static RandomBuiltins.SeedNode create(ReadArgumentNode[] arguments) {
            return new SeedNodeGen(arguments);
        }

        @GeneratedBy(RandomBuiltins.SeedNode.class)
        public static final class SeedNodeGen extends RandomBuiltins.SeedNode {

            // bits 0-4: active specializations, bits 5-7: implicit long cast of the second argument
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0 is set when the uncached generic case replaces the cached one. While it is
             * set, executeAndSpecialize never builds cache entries again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            @Node.Child private ReadArgumentNode arg0Node;
            @Node.Child private ReadArgumentNode arg1Node;
            /**
             * Head of a linked list of cache entries, each holding a library for one kind of seed
             * value. The insertion limit in executeAndSpecialize keeps the list at two entries or
             * fewer.
             */
            @Node.Child private SeedGeneric0Data seedGeneric0_cache;

            private SeedNodeGen(ReadArgumentNode[] arguments) {
                // Missing array slots leave the child null instead of throwing.
                this.arg0Node = (arguments != null && 0 < arguments.length) ? arguments[0] : null;
                this.arg1Node = (arguments != null && 1 < arguments.length) ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a fresh array on each call, so callers cannot change the children
                // through it.
                return new ReadArgumentNode[] {arg0Node, arg1Node};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // Local copy so that every check in this call sees one value, even if another
                // thread specializes the node meanwhile.
                int state_ = this.state_;
                // Both arguments are evaluated before any dispatch, so each is evaluated exactly
                // once whether the fast or the slow path handles the call.
                Object arg0Value_ = this.arg0Node.execute(frameValue);
                Object arg1Value_ = this.arg1Node.execute(frameValue);
                // The mask keeps only the five case bits. Bits 5-7 alone do not mean that any case
                // is active.
                if ((state_ & 0b11111) != 0) {
                    if (arg0Value_ instanceof PRandom) {
                        PRandom arg0Value = (PRandom) arg0Value_;
                        // Cases are tried in the same order as in executeAndSpecialize: None,
                        // implicit long, PInt, cached generic, uncached generic.
                        if ((state_ & 0b1) != 0 && arg1Value_ instanceof PNone) {
                            PNone arg1Value = (PNone) arg1Value_;
                            return seedNone(arg0Value, arg1Value);
                        }
                        // The shift recovers the cast selector stored during specialization. For
                        // example, state 0b00100010 gives selector 1 with the long case active.
                        // The value must pass the same cast it was specialized with.
                        if ((state_ & 0b10) != 0 && PythonArithmeticTypesGen.isImplicitLong(((state_ & 0b11100000) >>> 5), arg1Value_)) {
                            long arg1Value = PythonArithmeticTypesGen.asImplicitLong(((state_ & 0b11100000) >>> 5), arg1Value_);
                            return seedLong(arg0Value, arg1Value);
                        }
                        if ((state_ & 0b100) != 0 && arg1Value_ instanceof PInt) {
                            PInt arg1Value = (PInt) arg1Value_;
                            return seedBigInteger(arg0Value, arg1Value);
                        }
                        // Covers both generic variants; the two are exclusive, because activating
                        // the uncached one clears the cached bit.
                        if ((state_ & 0b11000) != 0) {
                            if ((state_ & 0b1000) != 0) {
                                {
                                    SeedGeneric0Data s8_ = this.seedGeneric0_cache;
                                    // Walks the cache. An entry is used only if its library
                                    // accepts this value and the value is neither integer-like nor
                                    // None, which keeps those values with the earlier cases.
                                    while (s8_ != null) {
                                        if (s8_.objectLib_.accepts(arg1Value_) && (!PGuards.canBeInteger(arg1Value_)) && (!PGuards.isPNone(arg1Value_))) {
                                            return seedGeneric(frameValue, arg0Value, arg1Value_, s8_.objectLib_);
                                        }
                                        s8_ = s8_.next_;
                                    }
                                }
                            }
                            if ((state_ & 0b10000) != 0) {
                                if ((!PGuards.canBeInteger(arg1Value_)) && (!PGuards.isPNone(arg1Value_))) {
                                    // The uncached library runs with this node set as the current
                                    // encapsulating node. The previous node is restored in
                                    // finally, even if seedGeneric throws.
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        return seedGeneric(frameValue, arg0Value, arg1Value_, PYTHON_OBJECT_LIBRARY_.getUncached());
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when no active case accepts the values. Compiled code is invalidated
                // before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value_, arg1Value_);
            }

            /**
             * Runs under the node lock, so two threads cannot specialize this node at the same
             * time.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                // Tracks whether the lock is still held. The lock is released early before each
                // call into the seed methods, and the finally block must not unlock it twice.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    if (arg0Value instanceof PRandom) {
                        PRandom arg0Value_ = (PRandom) arg0Value;
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            this.state_ = state_ = state_ | 0b1;
                            // The lock is dropped before seeding, so the seed methods never run
                            // while it is held.
                            lock.unlock();
                            hasLock = false;
                            return seedNone(arg0Value_, arg1Value_);
                        }
                        {
                            // A result of 0 means the value cannot be read as a long. Any other
                            // result is a selector that is stored in bits 5-7 and used again on
                            // the fast path.
                            int second = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value);
                            if (second != 0) {
                                long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(second, arg1Value);
                                // Records the selector and the long-case bit in one write. For
                                // example, selector 2 gives state | 0b01000000 | 0b10.
                                this.state_ = state_ = state_ | (second << 5) | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return seedLong(arg0Value_, arg1Value_);
                            }
                        }
                        if (arg1Value instanceof PInt) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            this.state_ = state_ = state_ | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return seedBigInteger(arg0Value_, arg1Value_);
                        }
                        // The cached generic path is only open while the uncached variant has not
                        // taken over.
                        if ((exclude_ & 0b1) == 0) {
                            int seed0_cacheCount = 0;
                            SeedGeneric0Data s8_ = this.seedGeneric0_cache;
                            // The list is walked only if the cached case is active.
                            // seed0_cacheCount counts the entries passed without a match.
                            if ((state_ & 0b1000) != 0) {
                                while (s8_ != null) {
                                    if (s8_.objectLib_.accepts(arg1Value) && (!PGuards.canBeInteger(arg1Value)) && (!PGuards.isPNone(arg1Value))) {
                                        break;
                                    }
                                    s8_ = s8_.next_;
                                    seed0_cacheCount++;
                                }
                            }
                            if (s8_ == null) {
                                if ((!PGuards.canBeInteger(arg1Value)) && (!PGuards.isPNone(arg1Value))) {
                                    // Allows at most two entries. With an empty list the count is
                                    // 0 and an entry is added; with one non-matching entry the
                                    // count is 1 and a second is added; with two the count is 2,
                                    // nothing is added, and s8_ stays null.
                                    if (seed0_cacheCount < 2) {
                                        // The new entry points to the old head and becomes the new
                                        // head. insert adopts it as a child of this node.
                                        s8_ = super.insert(new SeedGeneric0Data(seedGeneric0_cache));
                                        // The library is created for this specific value, and
                                        // insertAccessor makes it a child of the entry.
                                        s8_.objectLib_ = s8_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg1Value));
                                        this.seedGeneric0_cache = s8_;
                                        this.state_ = state_ = state_ | 0b1000;
                                    }
                                }
                            }
                            // Either an existing matching entry or the one just added handles the
                            // call.
                            if (s8_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return seedGeneric(frameValue, arg0Value_, arg1Value, s8_.objectLib_);
                            }
                        }
                        // Reached when the cache is full, the cached path is excluded, or nothing
                        // above matched.
                        PythonObjectLibrary objectLib_ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                if (!PGuards.canBeInteger(arg1Value) && !PGuards.isPNone(arg1Value)) {
                                    objectLib_ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    // the uncached variant replaces the cached one
                                    this.exclude_ = exclude_ = exclude_ | 0b1;
                                    this.seedGeneric0_cache = null;
                                    state_ = state_ & ~0b1000;
                                    this.state_ = state_ = state_ | 0b10000;
                                    lock.unlock();
                                    hasLock = false;
                                    return seedGeneric(frameValue, arg0Value_, arg1Value, objectLib_);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Reached when the receiver is not a PRandom, or when no guard accepts the
                    // second value.
                    throw new UnsupportedSpecializationException(this, new Node[] {arg0Node, arg1Node}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // UNINITIALIZED with no case bits set. MONOMORPHIC when exactly one case bit is
                // set and the cache has at most one entry.
                int state_ = this.state_;
                if ((state_ & 0b11111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit. For example, 0b01000 & 0b00111 is 0,
                    // so one case is active. 0b01001 & 0b01000 is nonzero, so two cases are
                    // active.
                    if (((state_ & 0b11111 & ((state_ & 0b11111) - 1)) == 0) && (this.seedGeneric0_cache == null || this.seedGeneric0_cache.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(RandomBuiltins.SeedNode.class)
            private static final class SeedGeneric0Data extends Node {

                @Node.Child SeedGeneric0Data next_;
                @Node.Child PythonObjectLibrary objectLib_;

                SeedGeneric0Data(SeedGeneric0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Entries report no cost of their own; the owning node's getCost accounts for
                    // the cache.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the outer node adopt a library under this entry through the entry's own
                    // insert.
                    return super.insert(node);
                }

            }
        }

    }

    @GeneratedBy(RandomBuiltins.SetStateNode.class)
    public static final class SetStateNodeFactory implements NodeFactory<RandomBuiltins.SetStateNode> {

        /**
         * Only instance, handed out by getInstance.
         */
        private static final SetStateNodeFactory SET_STATE_NODE_FACTORY_INSTANCE = new SetStateNodeFactory();

        private SetStateNodeFactory() {
        }

        @Override
        public Class<RandomBuiltins.SetStateNode> getNodeClass() {
            return RandomBuiltins.SetStateNode.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList(ReadArgumentNode[].class));
        }

        @Override
        public RandomBuiltins.SetStateNode createNode(Object... arguments) {
            // Same construction contract as the seed factory: exactly one argument, null or a
            // ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<RandomBuiltins.SetStateNode> getInstance() {
            return SET_STATE_NODE_FACTORY_INSTANCE;
        }

        public static RandomBuiltins.SetStateNode create(ReadArgumentNode[] arguments) {
            return new SetStateNodeGen(arguments);
        }

        @GeneratedBy(RandomBuiltins.SetStateNode.class)
        public static final class SetStateNodeGen extends RandomBuiltins.SetStateNode {

            // bit 0: (PRandom, PTuple) specialization, bit 1: generic fallback
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Node.Child private ReadArgumentNode arg0Node;
            @Node.Child private ReadArgumentNode arg1Node;
            /**
             * Helper children for the tuple case. They stay null until executeAndSpecialize first
             * activates that case.
             */
            @Node.Child private SequenceNodes.GetObjectArrayNode setstate_getObjectArrayNode_;
            @Node.Child private CastToJavaUnsignedLongNode setstate_castNode_;

            private SetStateNodeGen(ReadArgumentNode[] arguments) {
                this.arg0Node = (arguments != null && 0 < arguments.length) ? arguments[0] : null;
                this.arg1Node = (arguments != null && 1 < arguments.length) ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arg0Node, arg1Node};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                Object arg0Value_ = this.arg0Node.execute(frameValue);
                Object arg1Value_ = this.arg1Node.execute(frameValue);
                // Either the tuple case or the fallback is active.
                if ((state_ & 0b11) != 0) {
                    // Fast tuple path, using the helpers created when the case was activated.
                    if ((state_ & 0b1) != 0 && arg0Value_ instanceof PRandom) {
                        PRandom arg0Value = (PRandom) arg0Value_;
                        if (arg1Value_ instanceof PTuple) {
                            PTuple arg1Value = (PTuple) arg1Value_;
                            return setstate(arg0Value, arg1Value, this.setstate_getObjectArrayNode_, this.setstate_castNode_);
                        }
                    }
                    // The fallback handles every pair except one the tuple case would take while
                    // that case is still inactive.
                    if ((state_ & 0b10) != 0 && fallbackGuard_(state_, arg0Value_, arg1Value_)) {
                        // The two-argument overload takes every combination the tuple case does
                        // not.
                        return setstate(arg0Value_, arg1Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_, arg1Value_);
            }

            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    if (arg0Value instanceof PRandom) {
                        PRandom arg0Value_ = (PRandom) arg0Value;
                        if (arg1Value instanceof PTuple) {
                            PTuple arg1Value_ = (PTuple) arg1Value;
                            // Helpers are created and adopted once, before the tuple bit is set,
                            // so the fast path never sees the bit without the helpers.
                            this.setstate_getObjectArrayNode_ = super.insert(SequenceNodesFactory.GetObjectArrayNodeGen.create());
                            this.setstate_castNode_ = super.insert(CastToJavaUnsignedLongNode.create());
                            this.state_ = state_ = state_ | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return setstate(arg0Value_, arg1Value_, this.setstate_getObjectArrayNode_, this.setstate_castNode_);
                        }
                    }
                    // Any other combination activates the fallback, so this node never throws
                    // UnsupportedSpecializationException.
                    this.state_ = state_ = state_ | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return setstate(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // MONOMORPHIC when exactly one of the two bits is set.
                    if ((state_ & (state_ - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns false only when the tuple case is inactive and the values would match it.
             * For example, with state 0b10 a PRandom and a PTuple fail the guard, go to
             * executeAndSpecialize, and the state becomes 0b11.
             */
            private static boolean fallbackGuard_(int state_, Object arg0Value, Object arg1Value) {
                if ((state_ & 0b1) == 0 && arg0Value instanceof PRandom && arg1Value instanceof PTuple) {
                    return false;
                }
                return true;
            }
        }

    }

    @GeneratedBy(RandomBuiltins.GetStateNode.class)
    public static final class GetStateNodeFactory implements NodeFactory<RandomBuiltins.GetStateNode> {

        /**
         * Only instance, handed out by getInstance.
         */
        private static final GetStateNodeFactory GET_STATE_NODE_FACTORY_INSTANCE = new GetStateNodeFactory();

        private GetStateNodeFactory() {
        }

        @Override
        public Class<RandomBuiltins.GetStateNode> getNodeClass() {
            return RandomBuiltins.GetStateNode.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList(ReadArgumentNode[].class));
        }

        @Override
        public RandomBuiltins.GetStateNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<RandomBuiltins.GetStateNode> getInstance() {
            return GET_STATE_NODE_FACTORY_INSTANCE;
        }

        public static RandomBuiltins.GetStateNode create(ReadArgumentNode[] arguments) {
            return new GetStateNodeGen(arguments);
        }

        @GeneratedBy(RandomBuiltins.GetStateNode.class)
        public static final class GetStateNodeGen extends RandomBuiltins.GetStateNode {

            /**
             * A single bit with no lock or volatile. Specializing only sets that bit, so threads
             * racing here write the same value.
             */
            @CompilerDirectives.CompilationFinal private int state_;
            @Node.Child private ReadArgumentNode arg0Node;

            private GetStateNodeGen(ReadArgumentNode[] arguments) {
                this.arg0Node = (arguments != null && 0 < arguments.length) ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arg0Node};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                Object arg0Value_ = this.arg0Node.execute(frameValue);
                // Any nonzero state means the only case, a PRandom receiver, is active.
                if (state_ != 0) {
                    if (arg0Value_ instanceof PRandom) {
                        PRandom arg0Value = (PRandom) arg0Value_;
                        return getstate(arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_);
            }

            /**
             * Needs no lock, because the only change is setting bit 0.
             */
            private PTuple executeAndSpecialize(Object arg0Value) {
                int state_ = this.state_;
                if (arg0Value instanceof PRandom) {
                    PRandom arg0Value_ = (PRandom) arg0Value;
                    this.state_ = state_ = state_ | 0b1;
                    return getstate(arg0Value_);
                }
                // A receiver that is not a PRandom has no case.
                throw new UnsupportedSpecializationException(this, new Node[] {arg0Node}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // With one possible case, any nonzero state is monomorphic.
                return NodeCost.MONOMORPHIC;
            }
        }

    }

    @GeneratedBy(RandomBuiltins.RandomNode.class)
    public static final class RandomNodeFactory implements NodeFactory<RandomBuiltins.RandomNode> {

        /**
         * Only instance, handed out by getInstance.
         */
        private static final RandomNodeFactory RANDOM_NODE_FACTORY_INSTANCE = new RandomNodeFactory();

        private RandomNodeFactory() {
        }

        @Override
        public Class<RandomBuiltins.RandomNode> getNodeClass() {
            return RandomBuiltins.RandomNode.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.<Class<?>>asList(ReadArgumentNode[].class));
        }

        @Override
        public RandomBuiltins.RandomNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<RandomBuiltins.RandomNode> getInstance() {
            return RANDOM_NODE_FACTORY_INSTANCE;
        }

        public static RandomBuiltins.RandomNode create(ReadArgumentNode[] arguments) {
            return new RandomNodeGen(arguments);
        }

        @GeneratedBy(RandomBuiltins.RandomNode.class)
        public static final class RandomNodeGen extends RandomBuiltins.RandomNode {

            /**
             * One bit, set when the PRandom case is first taken; written without a lock like the
             * getstate node.
             */
            @CompilerDirectives.CompilationFinal private int state_;
            @Node.Child private ReadArgumentNode arg0Node;

            private RandomNodeGen(ReadArgumentNode[] arguments) {
                this.arg0Node = (arguments != null && 0 < arguments.length) ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arg0Node};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_ = this.state_;
                Object arg0Value_ = this.arg0Node.execute(frameValue);
                // Any nonzero state means the PRandom case is active.
                if (state_ != 0) {
                    if (arg0Value_ instanceof PRandom) {
                        PRandom arg0Value = (PRandom) arg0Value_;
                        return random(arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_);
            }

            /**
             * Returns a double. Only a PRandom receiver is accepted; anything else throws below.
             */
            private double executeAndSpecialize(Object arg0Value) {
                int state_ = this.state_;
                if (arg0Value instanceof PRandom) {
                    PRandom arg0Value_ = (PRandom) arg0Value;
                    this.state_ = state_ = state_ | 0b1;
                    return random(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {arg0Node}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // With one possible case, any nonzero state is monomorphic.
                return NodeCost.MONOMORPHIC;
            }
        }

    }

    @GeneratedBy(RandomBuiltins.GetRandBitsNode.class)
    public static final class GetRandBitsNodeFactory implements NodeFactory<RandomBuiltins.GetRandBitsNode> {

        /**
         * Only instance, handed out by getInstance.
         */
        private static final GetRandBitsNodeFactory GET_RAND_BITS_NODE_FACTORY_INSTANCE = new GetRandBitsNodeFactory();

        private GetRandBitsNodeFactory() {
        }

        @Override
        public Class<RandomBuiltins.GetRandBitsNode> getNodeClass() {
            return RandomBuiltins.GetRandBitsNode.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            // No argument readers: the caller passes both values directly to execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            // Node construction takes no arguments.
            return Arrays.asList(Arrays.<Class<?>>asList());
        }

        @Override
        public RandomBuiltins.GetRandBitsNode createNode(Object... arguments) {
            // Only the empty argument list is accepted.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<RandomBuiltins.GetRandBitsNode> getInstance() {
            return GET_RAND_BITS_NODE_FACTORY_INSTANCE;
        }

        public static RandomBuiltins.GetRandBitsNode create() {
            return new GetRandBitsNodeGen();
        }

        @GeneratedBy(RandomBuiltins.GetRandBitsNode.class)
        public static final class GetRandBitsNodeGen extends RandomBuiltins.GetRandBitsNode {

            // one bit per range of requested bit counts: <= 0, 1-31, 32, 33-63, >= 64
            @CompilerDirectives.CompilationFinal private int state_;

            private GetRandBitsNodeGen() {
            }

            /**
             * The receiver and the bit count arrive as parameters instead of being read from the
             * frame.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value_, Object arg1Value_) {
                int state_ = this.state_;
                if (state_ != 0) {
                    if (arg0Value_ instanceof PRandom) {
                        PRandom arg0Value = (PRandom) arg0Value_;
                        // Only a boxed Integer count is dispatched. Any other type goes to
                        // executeAndSpecialize, which throws.
                        if (arg1Value_ instanceof Integer) {
                            int arg1Value = (int) arg1Value_;
                            // The five ranges do not overlap and cover every int, so any Integer
                            // count matches exactly one case. For example, 40 falls in 33-63 and
                            // goes to genLong, and 32 goes to gen32Bits.
                            if ((state_ & 0b1) != 0 && arg1Value <= 0) {
                                return nonPositive(arg0Value, arg1Value);
                            }
                            if ((state_ & 0b10) != 0 && arg1Value >= 1 && arg1Value <= 31) {
                                return genInt(arg0Value, arg1Value);
                            }
                            if ((state_ & 0b100) != 0 && arg1Value == 32) {
                                return gen32Bits(arg0Value, arg1Value);
                            }
                            if ((state_ & 0b1000) != 0 && arg1Value >= 33 && arg1Value <= 63) {
                                return genLong(arg0Value, arg1Value);
                            }
                            if ((state_ & 0b10000) != 0 && arg1Value >= 64) {
                                return genBigInteger(arg0Value, arg1Value);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_, arg1Value_);
            }

            /**
             * These typed entry points are overridden to fail, and reaching one counts as an
             * internal error. Callers must use the Object execute.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, boolean arg0Value_, boolean arg1Value_) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value_, int arg1Value_) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected long executeLong(VirtualFrame frameValue, long arg0Value_, long arg1Value_) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Runs without a lock and only ORs in one bit per range taken, in the same range order
             * as the fast path.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_ = this.state_;
                if (arg0Value instanceof PRandom) {
                    PRandom arg0Value_ = (PRandom) arg0Value;
                    if (arg1Value instanceof Integer) {
                        int arg1Value_ = (int) arg1Value;
                        if (arg1Value_ <= 0) {
                            this.state_ = state_ = state_ | 0b1;
                            return nonPositive(arg0Value_, arg1Value_);
                        }
                        if (arg1Value_ >= 1 && arg1Value_ <= 31) {
                            this.state_ = state_ = state_ | 0b10;
                            return genInt(arg0Value_, arg1Value_);
                        }
                        if (arg1Value_ == 32) {
                            this.state_ = state_ = state_ | 0b100;
                            return gen32Bits(arg0Value_, arg1Value_);
                        }
                        if (arg1Value_ >= 33 && arg1Value_ <= 63) {
                            this.state_ = state_ = state_ | 0b1000;
                            return genLong(arg0Value_, arg1Value_);
                        }
                        if (arg1Value_ >= 64) {
                            this.state_ = state_ = state_ | 0b10000;
                            return genBigInteger(arg0Value_, arg1Value_);
                        }
                    }
                }
                // Null children are reported because this node has no argument nodes. Reached for
                // a receiver that is not a PRandom or a count that is not an Integer.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // MONOMORPHIC when exactly one range bit is set. For example, state 0b00110
                    // after counts 5 and 32 is polymorphic.
                    if ((state_ & (state_ - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

    }
}
