/*
 * Builds and runs the self-specializing nodes behind three dictionary operations: turning a PDict
 * into an items view, a get with a default value, and an item lookup that also carries a node for
 * the missing-key case. Each factory is a stateless singleton whose create() returns a fresh node
 * with no active specialization. On a call, the fast execute method checks the node's state bits
 * and the receiver type. Anything it cannot handle goes to executeAndSpecialize, which sets the
 * bits for the path it picks. The get and item-lookup nodes keep a chain of per-storage cached
 * library nodes up to a depth limit; past that limit they drop the chain and switch for good to
 * the uncached hashing-storage library.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.runtime.PythonOptions;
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
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(DictBuiltins.class)
public final class DictBuiltinsFactory {
    /**
     * Resolved once and shared by both lookup nodes. create(storage) yields a library instance
     * bound to the kind of storage it was created with. getUncached() yields the instance used by
     * the fallback paths, which accepts any storage.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(DictBuiltins.ItemsNode.class)
    public static final class ItemsNodeFactory implements NodeFactory<DictBuiltins.ItemsNode> {
        /**
         * The factory holds no state, so getInstance hands out this one object every time.
         */
        private static final ItemsNodeFactory ITEMS_NODE_FACTORY_INSTANCE = new ItemsNodeFactory();

        private ItemsNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.ItemsNode> getNodeClass() {
            return DictBuiltins.ItemsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node.class entry per execute argument; here there is only the receiver
            // dictionary.
            return Arrays.asList(
                    Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature, matching the argument-free create() that createNode
            // accepts.
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public DictBuiltins.ItemsNode createNode(Object... arguments) {
            // Only an empty argument list matches; any other count raises IllegalArgumentException
            // instead of being ignored.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<DictBuiltins.ItemsNode> getInstance() {
            return ITEMS_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.ItemsNode create() {
            // Each call returns a new node whose state_ is 0, so its first execute always goes
            // through the slow path.
            return new ItemsNodeGen();
        }

        @GeneratedBy(DictBuiltins.ItemsNode.class)
        public static final class ItemsNodeGen extends DictBuiltins.ItemsNode {
            /**
             * Zero until the first successful call, after which bit 0b1 marks the PDict
             * specialization as active. Compiled code treats this field as a constant, so any
             * change to it must be preceded by invalidation.
             */
            @CompilerDirectives.CompilationFinal
            private int state_;

            private ItemsNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // The fast path needs both an active state and a PDict receiver; the first call
                // and any other receiver fall through to the slow path.
                if (state != 0 /* is-active dictitemsnode(PDict) */ && arg0Value instanceof PDict) {
                    PDict dict = (PDict)arg0Value;
                    return items(dict);
                }
                // Leaves compiled code and invalidates it, because executeAndSpecialize may change
                // state_, which compiled code assumed constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Runs in the interpreter. For example, a first call with a PDict moves state_ from 0
             * to 1, so getCost changes from UNINITIALIZED to MONOMORPHIC and later calls stay on
             * the fast path.
             */
            private PDictView executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PDict) {
                    PDict dict = (PDict)arg0Value;
                    this.state_ = state = state | 0b1 /* add-active dictitemsnode(PDict) */;
                    return items(dict);
                }
                // No state bit is set for a non-PDict receiver, so every such call repeats the
                // slow path and throws again.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                // With a single specialization bit, only these two costs are possible.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    @GeneratedBy(DictBuiltins.GetNode.class)
    public static final class GetNodeFactory implements NodeFactory<DictBuiltins.GetNode> {
        private static final GetNodeFactory GET_NODE_FACTORY_INSTANCE = new GetNodeFactory();

        private GetNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.GetNode> getNodeClass() {
            return DictBuiltins.GetNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three arguments: the dictionary, the key and the default value.
            return Arrays.asList(
                    Node.class,
                    Node.class,
                    Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public DictBuiltins.GetNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<DictBuiltins.GetNode> getInstance() {
            return GET_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.GetNode create() {
            return new GetNodeGen();
        }

        @GeneratedBy(DictBuiltins.GetNode.class)
        public static final class GetNodeGen extends DictBuiltins.GetNode {
            /**
             * Bit 0b1 means the cached chain in withDefault0_cache is in use, and bit 0b10 means
             * the uncached fallback is. Installing the fallback clears 0b1 as it sets 0b10, so
             * afterwards the state is exactly 0b10.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;

            /**
             * Bit 0b1 is set once the chain has overflowed. From then on, executeAndSpecialize
             * skips the chain entirely, even for a storage an old entry would have accepted. Like
             * state_, this field is written only under the lock but read without it.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;

            /**
             * Head of a linked list of per-storage entries. Each new entry links to the previous
             * head, so the newest entry is tried first.
             */
            @Node.Child
            private WithDefault0Data withDefault0_cache;

            /**
             * Used only by the fallback and set when bit 0b10 is added. It is paired with the
             * uncached library, which is fetched anew on each call.
             */
            @Node.Child
            private HashingCollectionNodes.GetDictStorageNode withDefault1_getStorage_;
            /**
             * The fallback's single profile, created when the fallback is installed.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile withDefault1_profile_;

            private GetNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = state_;
                if (state != 0 /* is-active dictgetnode(PDict, Object, Object) */ && arg0Value instanceof PDict) {
                    PDict dict = (PDict)arg0Value;
                    if ((state & 0b1) != 0 /* is-active withDefault(PDict, Object, Object) */) {
                        for (WithDefault0Data s = this.withDefault0_cache; s != null; s = s.next_) {
                            // An entry is used only if its library accepts this dictionary's
                            // storage. The storage is fetched through each entry's own accessor as
                            // the walk proceeds.
                            if (s.hlib_.accepts(s.getStorage_.execute(dict))) {
                                return DictBuiltins.GetNode.doWithDefault(frameValue, dict, arg1Value, arg2Value, s.getStorage_, s.hlib_, s.profile_);
                            }

                        }
                    }
                    // Since installing the fallback clears bit 0b1, a miss in the chain above
                    // never meets this bit and drops through to the slow path.
                    if ((state & 0b10) != 0 /* is-active withDefault(PDict, Object, Object) */) {
                        // The uncached library is not adopted into the tree, so this node is made
                        // the encapsulating node for the call. The previous value is restored in
                        // finally so an outer caller's setting survives.
                        Node prev = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            // Fetched on every call instead of stored, because it is not tied to
                            // any storage.
                            HashingStorageLibrary withDefault1Hlib = HASHING_STORAGE_LIBRARY_.getUncached();
                            return DictBuiltins.GetNode.doWithDefault(frameValue, dict, arg1Value, arg2Value, this.withDefault1_getStorage_, withDefault1Hlib, this.withDefault1_profile_);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev);
                        }
                    }
                }
                // Reached on the first call, for a non-PDict receiver, or when no chain entry
                // accepts the storage; compiled code is invalidated before the state may change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Same dispatch as execute, but the key arrives as an unboxed int and is passed on as
             * an int. Only the slow path boxes it into an Object.
             */
            @Override
            @ExplodeLoop
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                int state = state_;
                if (state != 0 /* is-active dictgetnode(PDict, Object, Object) */ && arg0Value instanceof PDict) {
                    PDict dict = (PDict)arg0Value;
                    if ((state & 0b1) != 0 /* is-active withDefault(PDict, Object, Object) */) {
                        for (WithDefault0Data s = this.withDefault0_cache; s != null; s = s.next_) {
                            if (s.hlib_.accepts(s.getStorage_.execute(dict))) {
                                return DictBuiltins.GetNode.doWithDefault(frameValue, dict, arg1Value, arg2Value, s.getStorage_, s.hlib_, s.profile_);
                            }

                        }
                    }
                    if ((state & 0b10) != 0 /* is-active withDefault(PDict, Object, Object) */) {
                        Node prev = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            HashingStorageLibrary withDefault1Hlib = HASHING_STORAGE_LIBRARY_.getUncached();
                            return DictBuiltins.GetNode.doWithDefault(frameValue, dict, arg1Value, arg2Value, this.withDefault1_getStorage_, withDefault1Hlib, this.withDefault1_profile_);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(prev);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Decides under the node lock whether to reuse a chain entry, add one or switch to the
             * uncached fallback, then performs the get. This path is re-entered whenever the fast
             * path misses.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                Lock lock = getLock();
                // Records whether this thread still holds the lock, so finally unlocks exactly
                // once even though the successful paths unlock early.
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (arg0Value instanceof PDict) {
                        PDict dict = (PDict)arg0Value;
                        // Once exclude_ has bit 0b1 set, this whole block is skipped and the code
                        // below reinstalls the fallback.
                        if ((exclude & 0b1) == 0 /* is-not-excluded withDefault(PDict, Object, Object) */) {
                            int count1_ = 0;
                            WithDefault0Data s_ = this.withDefault0_cache;
                            // The walk counts rejected entries, so when nothing matches, count1_
                            // ends at the chain length (for example 2 for a two-entry chain).
                            if ((state & 0b1) != 0 /* is-active withDefault(PDict, Object, Object) */) {
                                while (s_ != null) {
                                    if ((s_.hlib_.accepts(s_.getStorage_.execute(dict)))) {
                                        break;
                                    }
                                    s_ = s_.next_;
                                    count1_++;
                                }
                            }
                            if (s_ == null) {
                                // A new entry is added only while the chain is below the depth
                                // limit. For example, with a limit of 2 and two non-matching
                                // entries, count1_ is 2, so no entry is added and control reaches
                                // the fallback.
                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                    // insert adopts the entry as a child of this node. Passing the
                                    // current head makes the new entry the new head.
                                    s_ = this.insert(new WithDefault0Data(this.withDefault0_cache));
                                    s_.getStorage_ = s_.insertAccessor((HashingCollectionNodes.GetDictStorageNode.create()));
                                    // The cached library is created for this very dictionary's
                                    // storage, so the entry accepts it on the next fast-path walk.
                                    s_.hlib_ = s_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(s_.getStorage_.execute(dict)));
                                    s_.profile_ = ConditionProfile.create();
                                    this.withDefault0_cache = s_;
                                    // The new head and the state bit are published only after all
                                    // of the entry's fields are filled in.
                                    this.state_ = state = state | 0b1 /* add-active withDefault(PDict, Object, Object) */;
                                }
                            }
                            if (s_ != null) {
                                // The lock is released before the get itself runs, so the
                                // operation never executes while holding it. Clearing hasLock
                                // stops finally from unlocking a second time.
                                lock.unlock();
                                hasLock = false;
                                return DictBuiltins.GetNode.doWithDefault(frameValue, dict, arg1Value, arg2Value, s_.getStorage_, s_.hlib_, s_.profile_);
                            }
                        }
                        {
                            // Reached when the chain is excluded or full.
                            HashingStorageLibrary withDefault1Hlib = null;
                            Node prev = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                this.withDefault1_getStorage_ = this.insert(HashingCollectionNodes.GetDictStorageNode.create());
                                withDefault1Hlib = HASHING_STORAGE_LIBRARY_.getUncached();
                                this.withDefault1_profile_ = ConditionProfile.create();
                                // Trace from a chain-only state: exclude goes 0 to 0b1, state goes
                                // 0b1 & 0xfffffffe = 0 and then | 0b10 = 0b10.
                                this.exclude_ = exclude = exclude | 0b1 /* exclude withDefault(PDict, Object, Object) */;
                                // Dropping the chain releases its cached entries; from here on,
                                // only the fallback fields are read.
                                this.withDefault0_cache = null;
                                state = state & 0xfffffffe /* remove-active withDefault(PDict, Object, Object) */;
                                this.state_ = state = state | 0b10 /* add-active withDefault(PDict, Object, Object) */;
                                lock.unlock();
                                hasLock = false;
                                return DictBuiltins.GetNode.doWithDefault(frameValue, dict, arg1Value, arg2Value, this.withDefault1_getStorage_, withDefault1Hlib, this.withDefault1_profile_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev);
                            }
                        }
                    }
                    // Reached only for a non-PDict receiver, with all three arguments reported.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // state & (state - 1) is zero only when at most one bit is set, for example 0b10 &
                // 0b01 = 0. A one-entry chain or the fallback (whose chain is null) counts as
                // MONOMORPHIC. A chain of two or more entries counts as POLYMORPHIC.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    WithDefault0Data withDefault0Cache_ = this.withDefault0_cache;
                    if (withDefault0Cache_ == null || withDefault0Cache_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One chain link holding the storage accessor, a library bound to one storage kind,
             * and the profile handed to doWithDefault when that storage matches.
             */
            @GeneratedBy(DictBuiltins.GetNode.class)
            private static final class WithDefault0Data extends Node {

                @Node.Child WithDefault0Data next_;
                @Node.Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Node.Child HashingStorageLibrary hlib_;
                /**
                 * Kept per entry, so each storage kind gets its own branch profile.
                 */
                @CompilerDirectives.CompilationFinal ConditionProfile profile_;

                WithDefault0Data(WithDefault0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // NONE keeps this holder node out of the cost the parent reports for itself.
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    @GeneratedBy(DictBuiltins.GetItemNode.class)
    public static final class GetItemNodeFactory implements NodeFactory<DictBuiltins.GetItemNode> {
        private static final GetItemNodeFactory GET_ITEM_NODE_FACTORY_INSTANCE = new GetItemNodeFactory();

        private GetItemNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.GetItemNode> getNodeClass() {
            return DictBuiltins.GetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two arguments: the dictionary and the key.
            return Arrays.asList(
                    Node.class,
                    Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public DictBuiltins.GetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<DictBuiltins.GetItemNode> getInstance() {
            return GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.GetItemNode create() {
            return new GetItemNodeGen();
        }

        @GeneratedBy(DictBuiltins.GetItemNode.class)
        public static final class GetItemNodeGen extends DictBuiltins.GetItemNode {
            /**
             * Same encoding as the get node: 0b1 means the cached chain is active and 0b10 means
             * the fallback in getItem1_cache is active. Installing the fallback clears 0b1.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;

            /**
             * Bit 0b1 stops the chain from ever being rebuilt once it has overflowed.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;

            /**
             * Head of the per-storage chain; the newest entry comes first.
             */
            @Node.Child
            private GetItem0Data getItem0_cache;

            /**
             * Holds all of the fallback's nodes in one child, so the fast path reads them through
             * a single field.
             */
            @Node.Child
            private GetItem1Data getItem1_cache;

            private GetItemNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (state != 0 /* is-active dictgetitemnode(PDict, Object) */ && arg0Value instanceof PDict) {
                    PDict dict = (PDict)arg0Value;
                    if ((state & 0b1) != 0 /* is-active getItem(PDict, Object) */) {
                        for (GetItem0Data s = this.getItem0_cache; s != null; s = s.next_) {
                            if (s.hlib_.accepts(s.getStorage_.execute(dict))) {
                                // Besides its accessor, library and profile, each entry supplies
                                // its own missing_ node to getItem.
                                return DictBuiltins.GetItemNode.getItem(frameValue, dict, arg1Value, s.getStorage_, s.hlib_, s.profile_, s.missing_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active getItem(PDict, Object) */) {
                        GetItem1Data s = this.getItem1_cache;
                        // Checked because the field is read without the lock.
                        if (s != null) {
                            // The uncached library has no place in the tree, so this node stands
                            // in as the encapsulating node until finally restores the previous
                            // one.
                            Node prev = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                HashingStorageLibrary hlib = HASHING_STORAGE_LIBRARY_.getUncached();
                                return DictBuiltins.GetItemNode.getItem(frameValue, dict, arg1Value, s.getStorage_, hlib, s.profile_, s.missing_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev);
                            }
                        }
                    }
                }
                // A chain miss, a first call or a non-PDict receiver ends up here.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Follows the same scheme as the get node's slow path, but each entry also gets its
             * own DispatchMissingNode and a binary condition profile.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (arg0Value instanceof PDict) {
                        PDict dict = (PDict)arg0Value;
                        if ((exclude & 0b1) == 0 /* is-not-excluded getItem(PDict, Object) */) {
                            // When no entry accepts the storage, count1_ equals the chain length
                            // and is compared with the depth limit below.
                            int count1_ = 0;
                            GetItem0Data s_ = this.getItem0_cache;
                            if ((state & 0b1) != 0 /* is-active getItem(PDict, Object) */) {
                                while (s_ != null) {
                                    if ((s_.hlib_.accepts(s_.getStorage_.execute(dict)))) {
                                        break;
                                    }
                                    s_ = s_.next_;
                                    count1_++;
                                }
                            }
                            if (s_ == null) {
                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                    // Linking the new entry to the current head puts it first in
                                    // the chain.
                                    s_ = this.insert(new GetItem0Data(this.getItem0_cache));
                                    s_.getStorage_ = s_.insertAccessor((HashingCollectionNodes.GetDictStorageNode.create()));
                                    s_.hlib_ = s_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(s_.getStorage_.execute(dict)));
                                    s_.profile_ = ConditionProfile.createBinaryProfile();
                                    s_.missing_ = s_.insertAccessor((DispatchMissingNodeGen.create()));
                                    this.getItem0_cache = s_;
                                    this.state_ = state = state | 0b1 /* add-active getItem(PDict, Object) */;
                                }
                            }
                            // Unlocking here lets getItem run outside the lock; clearing hasLock
                            // keeps finally from unlocking again.
                            if (s_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return DictBuiltins.GetItemNode.getItem(frameValue, dict, arg1Value, s_.getStorage_, s_.hlib_, s_.profile_, s_.missing_);
                            }
                        }
                        {
                            // Unlike the get node, the fallback data is built as one fresh
                            // GetItem1Data node, with its own accessor, profile and missing-key
                            // node.
                            GetItem1Data s = null;
                            HashingStorageLibrary hlib = null;
                            Node prev = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                s = this.insert(new GetItem1Data());
                                s.getStorage_ = s.insertAccessor((HashingCollectionNodes.GetDictStorageNode.create()));
                                hlib = HASHING_STORAGE_LIBRARY_.getUncached();
                                s.profile_ = ConditionProfile.createBinaryProfile();
                                s.missing_ = s.insertAccessor((DispatchMissingNodeGen.create()));
                                this.getItem1_cache = s;
                                // Trace: exclude goes 0 to 0b1 and state goes 0b1 to 0b10, while
                                // the chain is discarded.
                                this.exclude_ = exclude = exclude | 0b1 /* exclude getItem(PDict, Object) */;
                                this.getItem0_cache = null;
                                state = state & 0xfffffffe /* remove-active getItem(PDict, Object) */;
                                this.state_ = state = state | 0b10 /* add-active getItem(PDict, Object) */;
                                lock.unlock();
                                hasLock = false;
                                return DictBuiltins.GetItemNode.getItem(frameValue, dict, arg1Value, s.getStorage_, hlib, s.profile_, s.missing_);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(prev);
                            }
                        }
                    }
                    // Reached only for a non-PDict receiver.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Same rule as the get node: a single active bit with at most one chain entry is
                // MONOMORPHIC, and anything else is POLYMORPHIC.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0 /* is-single-active */) {
                    GetItem0Data getItem0Cache_ = this.getItem0_cache;
                    if (getItem0Cache_ == null || getItem0Cache_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(DictBuiltins.GetItemNode.class)
            private static final class GetItem0Data extends Node {

                @Node.Child GetItem0Data next_;
                @Node.Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Node.Child HashingStorageLibrary hlib_;
                @CompilerDirectives.CompilationFinal ConditionProfile profile_;
                @Node.Child DictBuiltins.DispatchMissingNode missing_;

                GetItem0Data(GetItem0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            @GeneratedBy(DictBuiltins.GetItemNode.class)
            private static final class GetItem1Data extends Node {

                @Node.Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @CompilerDirectives.CompilationFinal ConditionProfile profile_;
                @Node.Child DictBuiltins.DispatchMissingNode missing_;

                GetItem1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }
}
