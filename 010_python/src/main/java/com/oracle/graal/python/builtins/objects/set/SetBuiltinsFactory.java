/*
 * Builds the specializing nodes behind four set builtins (init, copy, clear and add) and the
 * singleton factories that create them. Each node keeps an int bitmask, state_, with one bit per
 * active specialization. execute first tries the active specializations. On a miss it leaves
 * compiled code and calls executeAndSpecialize, which picks a case, records its bit, inserts any
 * helper child it needs and runs it. The init, clear and add nodes do that step under the node's
 * lock. getCost derives UNINITIALIZED, MONOMORPHIC or POLYMORPHIC from how many bits are set.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(SetBuiltins.class)
public final class SetBuiltinsFactory {

    /**
     * Resolved once and shared by all nodes here: create() builds a cached library bound to one
     * storage object, and getUncached() returns a library usable for any storage.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Returns a fixed-size list view whose order is the order of the arguments; callers cannot add
     * or remove entries.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(InitNodeFactory.getInstance(), CopyNodeFactory.getInstance(), ClearNodeFactory.getInstance(), AddNodeFactory.getInstance(), OrNodeFactory.getInstance(),
                        UnionNodeFactory.getInstance(), UpdateNodeFactory.getInstance(), AndNodeFactory.getInstance(), IntersectNodeFactory.getInstance(),
                        IntersectUpdateNodeFactory.getInstance(), XorNodeFactory.getInstance(), SymmetricDifferenceNodeFactory.getInstance(), SymmetricDifferenceUpdateNodeFactory.getInstance(),
                        SubNodeFactory.getInstance(), DifferenceNodeFactory.getInstance(), DifferenceUpdateNodeFactory.getInstance(), RemoveNodeFactory.getInstance(),
                        DiscardNodeFactory.getInstance(), PopNodeFactory.getInstance());
    }

    /**
     * Stateless singleton factory that builds init nodes from an array of argument readers.
     */
    @GeneratedBy(SetBuiltins.InitNode.class)
    public static final class InitNodeFactory implements NodeFactory<SetBuiltins.InitNode> {

        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        /**
         * Node with two argument-reading children and three state bits: 0b1 for doNoValue, 0b10
         * for doGeneric and 0b100 for the fallback.
         */
        @GeneratedBy(SetBuiltins.InitNode.class)
        public static final class InitNodeGen extends SetBuiltins.InitNode {

            /**
             * A null array, or one shorter than two, leaves the remaining children null.
             */
            private InitNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array from the child fields on each call, so callers never share
                // the node's own storage.
                return new ReadArgumentNode[]{arguments0_, arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // Both arguments are evaluated once, before any dispatch, so every path sees the
                // same values.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Tests both set-taking bits together so the PSet instanceof check is skipped
                // entirely when neither case is active.
                if ((state & 0b11) != 0 /* is-active doNoValue(VirtualFrame, PSet, PNone) || doGeneric(VirtualFrame, PSet, Object, GetClonedHashingStorageNode) */ && arguments0Value_ instanceof PSet) {
                    PSet arguments0Value__ = (PSet) arguments0Value_;
                    if ((state & 0b1) != 0 /* is-active doNoValue(VirtualFrame, PSet, PNone) */ && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        // Being a PNone is not enough: only the no-value marker goes to doNoValue.
                        // Any other PNone falls through to the doGeneric test below, whose guard
                        // accepts it.
                        if (PGuards.isNoValue(arguments1Value__)) {
                            return doNoValue(frameValue, arguments0Value__, arguments1Value__);
                        }
                    }
                    // The guard is the exact negation of doNoValue's value test, so for a PSet
                    // first argument exactly one of the two cases applies.
                    if ((state & 0b10) != 0 /* is-active doGeneric(VirtualFrame, PSet, Object, GetClonedHashingStorageNode) */ && !PGuards.isNoValue(arguments1Value_)) {
                        return doGeneric(frameValue, arguments0Value__, arguments1Value_, generic_getHashingStorageNode_);
                    }
                }
                // The fallback runs only while its bit is set and the guard confirms that no set
                // case would accept these values.
                if ((state & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state, arguments0Value_, arguments1Value_)) {
                    return fail(frameValue, arguments0Value_, arguments1Value_);
                }
                // Compiled code is invalidated before specializing because state_ is about to
                // change and compiled code treats it as a constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Rechecks the cases in the same order as execute, but against the values rather than
             * the bits. It sets each bit while holding the lock and unlocks before running the
             * case body, so the body never runs while locked. hasLock lets the finally block
             * unlock only when no branch has already done so.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read only after locking, so bits added concurrently by another thread
                // are kept when this one ORs in its own.
                int state = state_;
                try {
                    if (arguments0Value instanceof PSet) {
                        PSet arguments0Value_ = (PSet) arguments0Value;
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (PGuards.isNoValue(arguments1Value_)) {
                                // The bit is written before the lock is released, so a racing
                                // thread that takes the lock next sees this case as already
                                // active.
                                this.state_ = state = state | 0b1 /* add-active doNoValue(VirtualFrame, PSet, PNone) */;
                                lock.unlock();
                                hasLock = false;
                                return doNoValue(frameValue, arguments0Value_, arguments1Value_);
                            }
                        }
                        if (!PGuards.isNoValue(arguments1Value)) {
                            // The child is inserted before bit 0b10 is set, so the fast path never
                            // finds doGeneric active without its helper node.
                            this.generic_getHashingStorageNode_ = super.insert((HashingCollectionNodes.GetClonedHashingStorageNode) HashingCollectionNodesFactory.GetClonedHashingStorageNodeGen.create());
                            this.state_ = state = state | 0b10 /* add-active doGeneric(VirtualFrame, PSet, Object, GetClonedHashingStorageNode) */;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, arguments0Value_, arguments1Value, generic_getHashingStorageNode_);
                        }
                    }
                    // Reached only when the first argument is not a PSet. For a PSet, one of the
                    // two tests above always returns.
                    this.state_ = state = state | 0b100 /* add-active fallback */;
                    lock.unlock();
                    hasLock = false;
                    return fail(frameValue, arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // state 0 means nothing has run yet. state & (state - 1) clears the lowest set
                // bit: for 0b10, 0b10 & 0b01 = 0 gives MONOMORPHIC, while for 0b11, 0b11 & 0b10 =
                // 0b10 gives POLYMORPHIC.
                int state = state_;
                if (state == 0 /* is-state_0 */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & state - 1) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false when a set case would handle the values. For doGeneric this holds only
             * while its bit is still clear. When the bit is set, execute has already returned
             * through doGeneric for such values, and returning false while the bit is clear sends
             * execute on to executeAndSpecialize so that doGeneric gets activated.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value, Object arguments1Value) {
                if (arguments0Value instanceof PSet) {
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            return false;
                        }
                    }
                    if ((state & 0b10) == 0 /* is-not-active doGeneric(VirtualFrame, PSet, Object, GetClonedHashingStorageNode) */ && !PGuards.isNoValue(arguments1Value)) {
                        return false;
                    }
                }
                return true;
            }

            @Node.Child private ReadArgumentNode arguments0_;
            @Node.Child private ReadArgumentNode arguments1_;

            /**
             * Volatile because it is written under the lock but read on the fast path without it.
             * CompilationFinal lets compiled code fold it, which is why each change is preceded by
             * an invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Stays null until the first doGeneric call inserts it.
             */
            @Node.Child private HashingCollectionNodes.GetClonedHashingStorageNode generic_getHashingStorageNode_;

        }

        /**
         * Private so the single shared instance from getInstance is the only factory.
         */
        private InitNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.InitNode> getNodeClass() {
            return SetBuiltins.InitNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One ReadArgumentNode per executed argument, in order.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only accepted constructor signature is a single ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public SetBuiltins.InitNode createNode(Object... arguments) {
            // Exactly one argument, either null or a ReadArgumentNode[], is accepted. A null array
            // yields a node whose two children are both null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SetBuiltins.InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeGen(arguments);
        }

    }

    /**
     * Stateless singleton factory for copy nodes built from argument readers.
     */
    @GeneratedBy(SetBuiltins.CopyNode.class)
    public static final class CopyNodeFactory implements NodeFactory<SetBuiltins.CopyNode> {

        private static final CopyNodeFactory COPY_NODE_FACTORY_INSTANCE = new CopyNodeFactory();

        /**
         * Single-specialization node: doSet for any PSet. It has no helper children and no lock,
         * and state_ only moves from 0 to 0b1.
         */
        @GeneratedBy(SetBuiltins.CopyNode.class)
        public static final class CopyNodeGen extends SetBuiltins.CopyNode {

            private CopyNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                // With only one possible bit, a nonzero state means doSet is active.
                if (state != 0 /* is-state_0 doSet(VirtualFrame, PSet) */ && arguments0Value_ instanceof PSet) {
                    PSet arguments0Value__ = (PSet) arguments0Value_;
                    return doSet(frameValue, arguments0Value__);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            /**
             * Runs without the lock because the only write sets the same single bit, so concurrent
             * writers produce the same value. A non-set argument throws and leaves state_ at 0, so
             * each later non-set call takes the invalidate-and-specialize path again.
             */
            private PSet executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof PSet) {
                    PSet arguments0Value_ = (PSet) arguments0Value;
                    this.state_ = state = state | 0b1 /* add-active doSet(VirtualFrame, PSet) */;
                    return doSet(frameValue, arguments0Value_);
                }
                // The exception carries the argument child and the offending value so the failure
                // can be attributed to that argument.
                throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-state_0 */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @Node.Child private ReadArgumentNode arguments0_;

            /**
             * Holds 0 until the first PSet arrives, then 0b1.
             */
            @CompilerDirectives.CompilationFinal private int state_;

        }

        private CopyNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.CopyNode> getNodeClass() {
            return SetBuiltins.CopyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public SetBuiltins.CopyNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SetBuiltins.CopyNode> getInstance() {
            return COPY_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.CopyNode create(ReadArgumentNode[] arguments) {
            return new CopyNodeGen(arguments);
        }

    }

    /**
     * Stateless singleton factory for clear nodes, which take no constructor arguments.
     */
    @GeneratedBy(SetBuiltins.ClearNode.class)
    public static final class ClearNodeFactory implements NodeFactory<SetBuiltins.ClearNode> {

        private static final ClearNodeFactory CLEAR_NODE_FACTORY_INSTANCE = new ClearNodeFactory();

        /**
         * Clears a set through the storage library in one of two ways: 0b1 uses a cached library
         * bound to the first storage seen, and 0b10 looks up an uncached library on each call.
         * Once the uncached form is chosen, exclude_ stops the cached form from being activated
         * again.
         */
        @GeneratedBy(SetBuiltins.ClearNode.class)
        public static final class ClearNodeGen extends SetBuiltins.ClearNode {

            private ClearNodeGen() {
            }

            /**
             * The argument comes from the caller rather than from a child node, so this node reads
             * nothing from the frame itself.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-state_0 clear(PSet, HashingStorageLibrary) || clear(PSet, HashingStorageLibrary) */ && arg0Value instanceof PSet) {
                    PSet arg0Value_ = (PSet) arg0Value;
                    // accepts checks that the cached library was built for a storage compatible
                    // with this set's current storage. If it was not, control moves on to the
                    // uncached path or to respecialization.
                    if ((state & 0b1) != 0 /* is-active clear(PSet, HashingStorageLibrary) */ && this.clear0_lib_.accepts(arg0Value_.getDictStorage())) {
                        return clear(arg0Value_, this.clear0_lib_);
                    }
                    if ((state & 0b10) != 0 /* is-active clear(PSet, HashingStorageLibrary) */) {
                        return clear1Boundary(state, arg0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Kept out of compiled code because the uncached lookup is not partial-evaluation
             * friendly. The current encapsulating node is set to this node for the duration of the
             * call and restored in finally, even when clear throws.
             */
            @CompilerDirectives.TruffleBoundary
            private Object clear1Boundary(int state, PSet arg0Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    HashingStorageLibrary clear1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(arg0Value_.getDictStorage());
                    return clear(arg0Value_, clear1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            private Object executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                // Read under the lock together with state_ so both bitmasks form one consistent
                // snapshot.
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PSet) {
                        PSet arg0Value_ = (PSet) arg0Value;
                        // Once the cached form has been excluded, every later set skips straight
                        // to the uncached form.
                        if ((exclude & 0b1) == 0 /* is-not-excluded clear(PSet, HashingStorageLibrary) */) {
                            {
                                // Another thread may have activated a matching cached library
                                // between this thread's fast-path miss and taking the lock. In
                                // that case it is reused rather than replaced.
                                boolean Clear0_duplicateFound_ = false;
                                if ((state & 0b1) != 0 /* is-active clear(PSet, HashingStorageLibrary) */ && clear0_lib_.accepts(arg0Value_.getDictStorage())) {
                                    Clear0_duplicateFound_ = true;
                                }
                                // A new cached library is created only if none is active. If one
                                // is active but rejects this storage, control falls through to the
                                // uncached form.
                                if (!Clear0_duplicateFound_ && (state & 0b1) == 0 /* is-not-active clear(PSet, HashingStorageLibrary) */) {
                                    // The library is created for this particular storage object,
                                    // so its accepts test later matches only compatible storages.
                                    this.clear0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    this.state_ = state = state | 0b1 /* add-active clear(PSet, HashingStorageLibrary) */;
                                    Clear0_duplicateFound_ = true;
                                }
                                if (Clear0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return clear(arg0Value_, clear0_lib_);
                                }
                            }
                        }
                        HashingStorageLibrary clear1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            clear1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(arg0Value_.getDictStorage());
                            // Switching to uncached excludes the cached form, clears bit 0 with
                            // 0xfffffffe and sets bit 1. For example, state 0b1 becomes 0b10 and
                            // getCost stays MONOMORPHIC.
                            this.exclude_ = exclude = exclude | 0b1 /* exclude clear(PSet, HashingStorageLibrary) */;
                            state = state & 0xfffffffe /* remove clear(PSet, HashingStorageLibrary) */;
                            this.state_ = state = state | 0b10 /* add clear(PSet, HashingStorageLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return clear(arg0Value_, clear1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // No child nodes produce the argument, so the node array holds a single null.
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-state_0 */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & state - 1) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Volatile and CompilationFinal for the same reasons as the other nodes: it is written
             * under the lock and folded in compiled code.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 marks the cached clear form as permanently replaced by the uncached one.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Stays null until the first cached activation. Once excluded it is left in place but
             * no longer used, because its state bit is cleared.
             */
            @Node.Child private HashingStorageLibrary clear0_lib_;

        }

        private ClearNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.ClearNode> getNodeClass() {
            return SetBuiltins.ClearNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single generic Node entry stands for the one value passed directly to execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The single constructor signature is empty, matching the no-argument create.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SetBuiltins.ClearNode createNode(Object... arguments) {
            // Any argument at all is rejected, since the node needs none.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SetBuiltins.ClearNode> getInstance() {
            return CLEAR_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.ClearNode create() {
            return new ClearNodeGen();
        }

    }

    /**
     * Stateless singleton factory for add nodes, which take no constructor arguments.
     */
    @GeneratedBy(SetBuiltins.AddNode.class)
    public static final class AddNodeFactory implements NodeFactory<SetBuiltins.AddNode> {

        private static final AddNodeFactory ADD_NODE_FACTORY_INSTANCE = new AddNodeFactory();

        /**
         * Single-specialization node: add accepts any item when the first value is a PSet, and
         * stores it through a SetItemNode child created on first use.
         */
        @GeneratedBy(SetBuiltins.AddNode.class)
        public static final class AddNodeGen extends SetBuiltins.AddNode {

            private AddNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Only bit 0b1 can ever be set, so a nonzero state guarantees setItemNode_ has
                // already been inserted.
                if (state != 0 /* is-state_0 add(VirtualFrame, PSet, Object, SetItemNode) */ && arg0Value instanceof PSet) {
                    PSet arg0Value_ = (PSet) arg0Value;
                    return add(frameValue, arg0Value_, arg1Value, this.setItemNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PSet) {
                        PSet arg0Value_ = (PSet) arg0Value;
                        // The child is inserted before the bit is set, so the fast path never runs
                        // add without its SetItemNode.
                        this.setItemNode_ = super.insert(HashingCollectionNodes.SetItemNode.create());
                        this.state_ = state = state | 0b1 /* add-active add(VirtualFrame, PSet, Object, SetItemNode) */;
                        lock.unlock();
                        hasLock = false;
                        return add(frameValue, arg0Value_, arg1Value, setItemNode_);
                    }
                    // Neither value comes from a child node, so both node slots are null. The
                    // exception reports both values.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0 /* is-state_0 */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Null until the first PSet arrives, then fixed for the node's lifetime.
             */
            @Node.Child private HashingCollectionNodes.SetItemNode setItemNode_;

        }

        private AddNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.AddNode> getNodeClass() {
            return SetBuiltins.AddNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two generic Node entries, one for each value passed directly to execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SetBuiltins.AddNode createNode(Object... arguments) {
            // Only the empty argument list is accepted, matching the no-argument create.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SetBuiltins.AddNode> getInstance() {
            return ADD_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.AddNode create() {
            return new AddNodeGen();
        }

    }

}
