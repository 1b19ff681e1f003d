/*
 * Builds the specializing nodes for three dictionary operations: a truth test, a membership test
 * and an equality test. Each node comes from a singleton factory that accepts only an empty
 * argument list. Each node keeps a bit set in state_ recording which paths it has enabled. Its
 * fast execute method tries those paths in order; otherwise it leaves compiled code and calls
 * executeAndSpecialize, which takes the node's lock, enables a path and runs it after unlocking.
 * The membership and equality nodes keep a linked cache of storage libraries. Once that cache is
 * full, they switch permanently to one uncached library, set an exclude bit and drop the cache.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.dict.DictBuiltins.BoolNode;
import com.oracle.graal.python.builtins.objects.dict.DictBuiltins.ContainsNode;
import com.oracle.graal.python.builtins.objects.dict.DictBuiltins.EqNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds only nested factory classes and one static library factory shared by the membership and
 * equality nodes; it declares no instance state of its own.
 */
@GeneratedBy(DictBuiltins.class)
public final class DictBuiltinsFactory {

    /**
     * Supplies BoolNode instances through one shared factory object; creation takes no arguments
     * and every call returns a new BoolNodeGen.
     */
    @GeneratedBy(DictBuiltins.BoolNode.class)
    public static final class BoolNodeFactory implements NodeFactory<BoolNode> {
        /**
         * Eagerly built singleton returned by getInstance; the private constructor keeps it the
         * only instance.
         */
        private static final BoolNodeFactory BOOL_NODE_FACTORY_INSTANCE = new BoolNodeFactory();

        /**
         * Specializes on the first PDict it sees; from then on it reuses one length child node for
         * every PDict argument.
         */
        @GeneratedBy(DictBuiltins.BoolNode.class)
        public static final class BoolNodeGen extends BoolNode {

            /**
             * Bit 0b1 is set once lenNode_ has been installed, and 0 means the node has not run
             * yet. It is read without the lock on the fast path and written only under the lock,
             * after compiled code has been invalidated.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Null until the first PDict call, so execute must check state_ before passing it to
             * BoolNode.repr.
             */
            @Child private HashingCollectionNodes.LenNode lenNode_;

            private BoolNodeGen() {
            }

            /**
             * The primitive overloads only throw an internal error; calls are expected to go
             * through execute with an Object argument.
             */
            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") double arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") long arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") boolean arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected Object execute(com.oracle.truffle.api.frame.VirtualFrame frameValue, Object arg0Value) {
                // Reads the field once into a local so the checks below see one consistent value
                // even if another thread specializes the node meanwhile.
                int state = state_;
                if (state != 0) {
                    // A non-PDict argument on an already specialized node is not handled here; it
                    // goes to executeAndSpecialize, which then throws.
                    if ((arg0Value instanceof PDict)) {
                        PDict arg0Value_ = (PDict) arg0Value;
                        return BoolNode.repr(arg0Value_, lenNode_);
                    }
                }
                // Leaves compiled code and discards it before the node is rewritten, so compiled
                // code never keeps a stale copy of state_ or lenNode_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Runs under the node's lock so two threads cannot install lenNode_ or update state_
             * at the same time.
             */
            private boolean executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                // Records whether the finally block still owns the lock; the lock is released
                // early, before the operation runs, and this flag prevents a second unlock.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PDict arg0Value_;
                    if ((arg0Value instanceof PDict)) {
                        arg0Value_ = (PDict) arg0Value;
                        // insert adopts the new child into this node's tree before it is stored,
                        // so the child gets this node as its parent.
                        this.lenNode_ = super.insert((HashingCollectionNodes.LenNode.create()));
                        // Example: state 0 becomes 0b1, after which execute takes the fast path
                        // for each PDict.
                        state_ = state = state | 0b1;
                        // Unlocks before running the operation so the lock is not held while
                        // dictionary code runs; hasLock is cleared in the same step.
                        lock.unlock();
                        hasLock = false;
                        return BoolNode.repr(arg0Value_, lenNode_);
                    }
                    // Any argument that is not a PDict ends here; the array holds one null because
                    // the node has no child for its single argument.
                    throw new UnsupportedSpecializationException(this, new com.oracle.truffle.api.nodes.Node[] { null }, arg0Value);
                } finally {
                    // The lock is still held here only if the throw above was reached or something
                    // failed before the early unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // No bit set means no call has specialized the node yet.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Only one path exists, so any non-zero state counts as a single
                    // specialization.
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        private BoolNodeFactory() {
        }

        @Override
        public Class<BoolNode> getNodeClass() {
            return BoolNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node entry for the single execute argument.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature, matching createNode's rule that no constructor arguments
            // are accepted.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public BoolNode createNode(Object... arguments) {
            // Example: createNode() returns a fresh node, while createNode(x) throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Returns the same factory object on every call.
         */
        public static NodeFactory<BoolNode> getInstance() {
            return BOOL_NODE_FACTORY_INSTANCE;
        }

        public static BoolNode create() {
            return new BoolNodeGen();
        }

    }

    /**
     * Resolved once and shared by the cached paths, which call create for a given storage, and the
     * uncached paths, which call getUncached.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Supplies ContainsNode instances; as with BoolNodeFactory, creation takes no arguments.
     */
    @GeneratedBy(DictBuiltins.ContainsNode.class)
    public static final class ContainsNodeFactory implements NodeFactory<ContainsNode> {
        private static final ContainsNodeFactory CONTAINS_NODE_FACTORY_INSTANCE = new ContainsNodeFactory();

        /**
         * Tries a list of cached storage libraries, each created for a storage it accepted. Once
         * the list reaches the configured depth, it falls back permanently to one uncached
         * library.
         */
        @GeneratedBy(DictBuiltins.ContainsNode.class)
        public static final class ContainsNodeGen extends ContainsNode {

            /**
             * Bit 0b1 enables the cached path over run0_cache and bit 0b10 enables the uncached
             * path; after the switch, only 0b10 stays set.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 marks the cached path as excluded; once it is set, executeAndSpecialize goes
             * straight to the uncached path and never rebuilds the cache.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of a singly linked list of cache entries; new entries are added at the head, so
             * the newest is tried first.
             */
            @Child private Run0Data run0_cache;
            /**
             * Profile and storage node used only by the uncached path; both are set in
             * executeAndSpecialize when that path is enabled.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile run1_hasFrame_;
            @Child private HashingCollectionNodes.GetDictStorageNode run1_getStorage_;

            private ContainsNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(com.oracle.truffle.api.frame.VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (state != 0) {
                    if ((arg0Value instanceof PDict)) {
                        PDict arg0Value_ = (PDict) arg0Value;
                        if ((state & 0b1) != 0) {
                            // Each entry fetches the dictionary's storage with its own node and
                            // asks its library whether it accepts that storage; the first match
                            // runs the operation.
                            for (Run0Data s1_ = run0_cache; s1_ != null; s1_ = s1_.next_) {
                                if (s1_.lib_.accepts(s1_.getStorage_.execute(arg0Value_))) {
                                    return run(frameValue, arg0Value_, arg1Value, s1_.hasFrame_, s1_.getStorage_, s1_.lib_);
                                }
                            }
                        }
                        // Reached when no cache entry accepted the storage, or when the cache has
                        // been dropped in favor of the uncached path.
                        if ((state & 0b10) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            // Makes this node the encapsulating node while the uncached library
                            // runs, since that library has no place in this node's tree; the
                            // previous value is restored in finally even if run throws.
                            Node prev_ = encapsulating_.set(this);
                            try {
                                {
                                    // The uncached library is fetched on each call rather than
                                    // stored in a field.
                                    HashingStorageLibrary run1_lib_ = HASHING_STORAGE_LIBRARY_.getUncached();
                                    return run(frameValue, arg0Value_, arg1Value, run1_hasFrame_, run1_getStorage_, run1_lib_);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Reached for a non-PDict argument or for a storage that no enabled path accepts.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Under the lock, it finds or adds a cache entry for the argument's storage, or
             * switches the node to the uncached path; any first argument that is not a PDict
             * throws.
             */
            private boolean executeAndSpecialize(com.oracle.truffle.api.frame.VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if ((arg0Value instanceof PDict)) {
                        PDict arg0Value_ = (PDict) arg0Value;
                        if (exclude == 0) {
                            // Counts the entries passed over; if none accepts, this ends as the
                            // current cache size.
                            int count1_ = 0;
                            Run0Data s1_ = run0_cache;
                            // The loop runs only while the cached path is enabled, so on the first
                            // call s1_ stays null and count1_ stays 0.
                            if ((state & 0b1) != 0) {
                                while (s1_ != null) {
                                    if (s1_.lib_.accepts(s1_.getStorage_.execute(arg0Value_))) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                // Example: with a maximum depth of 2 and two entries that both
                                // reject the storage, count1_ is 2, no entry is added, and the
                                // code falls through to the uncached path.
                                if (count1_ < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                    if (s1_ == null) {
                                        // The new entry points at the old head and is adopted by
                                        // this node before its own children are inserted through
                                        // insertAccessor.
                                        s1_ = super.insert(new Run0Data(run0_cache));
                                        s1_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                        s1_.getStorage_ = s1_.insertAccessor((HashingCollectionNodes.GetDictStorageNode.create()));
                                        // The library is created for this exact storage, which is
                                        // what its later accepts checks compare against.
                                        s1_.lib_ = s1_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(s1_.getStorage_.execute(arg0Value_))));
                                        // Becomes the new head only after its fields are set, so
                                        // the entry is complete when it becomes reachable from
                                        // run0_cache.
                                        run0_cache = s1_;
                                        state_ = state = state | 0b1;
                                    }
                                }
                            }
                            // Either an existing entry matched or a new one was just added; in
                            // both cases the operation runs after the lock is released.
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return run(frameValue, arg0Value_, arg1Value, s1_.hasFrame_, s1_.getStorage_, s1_.lib_);
                            }
                        }
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // The uncached path gets its own profile and storage node,
                                // separate from those in the dropped cache entries.
                                this.run1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                this.run1_getStorage_ = super.insert((HashingCollectionNodes.GetDictStorageNode.create()));
                                HashingStorageLibrary run1_lib_ = null;
                                run1_lib_ = (HASHING_STORAGE_LIBRARY_.getUncached());
                                // Setting the exclude bit here makes the switch last for the
                                // node's whole life.
                                exclude_ = exclude = exclude | 0b1;
                                // Dropping the list releases its entries and their libraries, and
                                // stops getCost from counting them.
                                run0_cache = null;
                                // The mask clears bit 0b1 and keeps the rest; for example, state
                                // 0b1 becomes 0b10.
                                state_ = state = (state & 0xfffffffe) | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return run(frameValue, arg0Value_, arg1Value, this.run1_hasFrame_, this.run1_getStorage_, run1_lib_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Reached only when the first argument is not a PDict; this node never checks
                    // the type of the second argument.
                    throw new UnsupportedSpecializationException(this, new com.oracle.truffle.api.nodes.Node[] { null, null }, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Like the other primitive overloads, these only throw; this node works only through
             * execute with Object arguments.
             */
            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") double arg0Value, @SuppressWarnings("unused") double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") double arg0Value, @SuppressWarnings("unused") int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") double arg0Value, @SuppressWarnings("unused") long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") int arg0Value, @SuppressWarnings("unused") double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") int arg0Value, @SuppressWarnings("unused") int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") long arg0Value, @SuppressWarnings("unused") double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") long arg0Value, @SuppressWarnings("unused") long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(com.oracle.truffle.api.frame.VirtualFrame frameValue, @SuppressWarnings("unused") boolean arg0Value, @SuppressWarnings("unused") boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) is zero only when at most one bit is set; for example,
                    // 0b10 gives 0b10 & 0b01 = 0, while 0b11 gives 0b10.
                    if ((state & (state - 1)) == 0 /* single specialization active */) {
                        Run0Data s1_ = run0_cache;
                        // A single active path still counts as polymorphic when the cache holds
                        // two or more entries.
                        if ((s1_ == null || s1_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One cache entry: a profile, a storage node and the library built for the storage
             * seen when the entry was created, linked to older entries through next_.
             */
            @GeneratedBy(DictBuiltins.ContainsNode.class)
            private static final class Run0Data extends Node {

                @Child Run0Data next_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingStorageLibrary lib_;

                Run0Data(Run0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the outer node can adopt children under this
                    // entry rather than under itself.
                    return super.insert(node);
                }

                /**
                 * Reports NONE so the entry adds nothing of its own to cost reports; the outer
                 * getCost decides from the list length.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }

        private ContainsNodeFactory() {
        }

        @Override
        public Class<ContainsNode> getNodeClass() {
            return ContainsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, one per execute argument.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ContainsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ContainsNode> getInstance() {
            return CONTAINS_NODE_FACTORY_INSTANCE;
        }

        public static ContainsNode create() {
            return new ContainsNodeGen();
        }

    }

    /**
     * Supplies EqNode instances; creation takes no arguments.
     */
    @GeneratedBy(DictBuiltins.EqNode.class)
    public static final class EqNodeFactory implements NodeFactory<EqNode> {
        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        /**
         * Compares two PDicts through a cache of at most three storage libraries keyed by the
         * first dictionary's storage, or through one uncached library after that; any other pair
         * of values goes to a generic path.
         */
        @GeneratedBy(DictBuiltins.EqNode.class)
        public static final class EqNodeGen extends EqNode {

            /**
             * Bits: 0b1 is the cached dict/dict path, 0b10 the uncached dict/dict path and 0b100
             * the generic path; once 0b10 is set, 0b1 is cleared and never set again.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 0b1 marks the cached dict/dict path as excluded once the cache overflows.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Head of the cache list; entries are chosen only by the storage of the first
             * argument, never the second.
             */
            @Child private DictDict0Data dictDict0_cache;
            @CompilerDirectives.CompilationFinal private ConditionProfile dictDict1_hasFrame_;
            @Child private HashingCollectionNodes.GetDictStorageNode dictDict1_getStorage_;

            private EqNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(com.oracle.truffle.api.frame.VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Masks the three known bits; zero means no path has been enabled yet.
                if ((state & 0b111) != 0) {
                    if ((arg0Value instanceof PDict)) {
                        PDict arg0Value_ = (PDict) arg0Value;
                        if ((arg1Value instanceof PDict)) {
                            PDict arg1Value_ = (PDict) arg1Value;
                            if ((state & 0b1) != 0) {
                                // Only the first dictionary's storage is tested with accepts; the
                                // second argument is passed on as it is.
                                for (DictDict0Data s1_ = dictDict0_cache; s1_ != null; s1_ = s1_.next_) {
                                    if (s1_.lib_.accepts(s1_.getStorage_.execute(arg0Value_))) {
                                        return doDictDict(frameValue, arg0Value_, arg1Value_, s1_.hasFrame_, s1_.getStorage_, s1_.lib_);
                                    }
                                }
                            }
                            // For two PDicts this path handles every storage, so once bit 0b10 is
                            // set, a pair of PDicts never reaches the generic check below.
                            if ((state & 0b10) != 0) {
                                {
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        {
                                            HashingStorageLibrary dictDict1_lib_ = HASHING_STORAGE_LIBRARY_.getUncached();
                                            return doDictDict(frameValue, arg0Value_, arg1Value_, dictDict1_hasFrame_, dictDict1_getStorage_, dictDict1_lib_);
                                        }
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                    }
                    // Example: (PDict, 5) fails the second instanceof, so the guard is true and
                    // doGeneric runs. Two PDicts with only bits 0b1 and 0b100 set and no accepting
                    // entry make the guard false, so they are specialized instead.
                    if ((state & 0b100) != 0 && (fallbackGuard_(state, arg0Value, arg1Value))) {
                        return doGeneric(arg0Value, arg1Value);
                    }
                }
                // Reached for any pair that no enabled path covers.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Two PDicts always end in doDictDict, through a cache entry or the uncached library;
             * any other pair enables the generic path, so this method has no unsupported-type
             * throw.
             */
            private Object executeAndSpecialize(com.oracle.truffle.api.frame.VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if ((arg0Value instanceof PDict)) {
                        PDict arg0Value_ = (PDict) arg0Value;
                        if ((arg1Value instanceof PDict)) {
                            PDict arg1Value_ = (PDict) arg1Value;
                            // Once the cached path is excluded, two PDicts skip the cache search
                            // and go straight to the uncached block.
                            if (exclude == 0) {
                                int count1_ = 0;
                                DictDict0Data s1_ = dictDict0_cache;
                                if ((state & 0b1) != 0) {
                                    while (s1_ != null) {
                                        if (s1_.lib_.accepts(s1_.getStorage_.execute(arg0Value_))) {
                                            break;
                                        }
                                        s1_ = s1_.next_;
                                        count1_++;
                                    }
                                }
                                if (s1_ == null) {
                                    // Example: with three entries that all reject the storage,
                                    // count1_ is 3, nothing is added and the uncached block below
                                    // runs; with two entries, a third is added at the head.
                                    if (count1_ < 3) {
                                        if (s1_ == null) {
                                            s1_ = super.insert(new DictDict0Data(dictDict0_cache));
                                            s1_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                            s1_.getStorage_ = s1_.insertAccessor((HashingCollectionNodes.GetDictStorageNode.create()));
                                            s1_.lib_ = s1_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(s1_.getStorage_.execute(arg0Value_))));
                                            dictDict0_cache = s1_;
                                            // Example: state 0b100 from an earlier generic call
                                            // becomes 0b101.
                                            state_ = state = state | 0b1;
                                        }
                                    }
                                }
                                if (s1_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doDictDict(frameValue, arg0Value_, arg1Value_, s1_.hasFrame_, s1_.getStorage_, s1_.lib_);
                                }
                            }
                            {
                                // The uncached library lives only in this local; later calls fetch
                                // it again in execute.
                                HashingStorageLibrary dictDict1_lib_ = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    this.dictDict1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                    this.dictDict1_getStorage_ = super.insert((HashingCollectionNodes.GetDictStorageNode.create()));
                                    dictDict1_lib_ = (HASHING_STORAGE_LIBRARY_.getUncached());
                                    exclude_ = exclude = exclude | 0b1;
                                    // The cached entries become unreachable as their bit is
                                    // cleared below.
                                    dictDict0_cache = null;
                                    // Example: state 0b101 becomes (0b101 & 0xfffffffe) | 0b10 =
                                    // 0b110, keeping the generic bit.
                                    state_ = state = (state & 0xfffffffe) | 0b10;
                                    lock.unlock();
                                    hasLock = false;
                                    return doDictDict(frameValue, arg0Value_, arg1Value_, this.dictDict1_hasFrame_, this.dictDict1_getStorage_, dictDict1_lib_);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Reached for any pair where either value is not a PDict.
                    state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    // The lock is already released, so doGeneric runs without it.
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            // The generic case applies unless the uncached dict/dict specialization could handle the arguments.
            private static boolean fallbackGuard_(int state_, Object arg0Value, Object arg1Value) {
                // Example: a PDict and a string give true through the second instanceof test.
                if (((state_ & 0b10) != 0) || !((arg0Value instanceof PDict)) || !((arg1Value instanceof PDict))) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Example: state 0b100 alone is monomorphic, while 0b101 or 0b110 is
                    // polymorphic.
                    if ((state & (state - 1)) == 0 /* single specialization active */) {
                        DictDict0Data s1_ = dictDict0_cache;
                        // A lone cached path with two or three entries still counts as
                        // polymorphic.
                        if ((s1_ == null || s1_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One cache entry: a profile, a storage node and the library created for the first
             * dictionary's storage when the entry was added.
             */
            @GeneratedBy(DictBuiltins.EqNode.class)
            private static final class DictDict0Data extends Node {

                @Child DictDict0Data next_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingStorageLibrary lib_;

                DictDict0Data(DictDict0Data next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets EqNodeGen insert children with this entry, not itself, as their parent.
                    return super.insert(node);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }
            }
        }

        private EqNodeFactory() {
        }

        @Override
        public Class<EqNode> getNodeClass() {
            return EqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries for the two compared values.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public EqNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        /**
         * Every call builds a new node with all fields null and state 0, so it specializes on its
         * first execute.
         */
        public static EqNode create() {
            return new EqNodeGen();
        }

    }
}
