/*
 * Builds and runs a self-specializing Truffle node for the set symmetric-difference-update
 * builtin. The factory builds the node from two argument readers. On each call, execute reads the
 * set and the other argument, then tries the doSet or doCached variant whose bit is already set in
 * state_. When none matches, it deoptimizes and calls executeAndSpecialize. That method, under the
 * node lock, picks the first applicable variant, creates its child nodes and library, and records
 * it in state_; it marks variants superseded by a more general one in exclude_ so they are never
 * enabled again. The doCached variant keeps a chain of at most three CachedData entries, each
 * keyed by array length and storage library.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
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
 * Holds node factories for SetBuiltins; here the symmetric-difference-update factory plus one
 * library factory shared by its node.
 */
@GeneratedBy(SetBuiltins.class)
public final class SetBuiltinsFactory {

    /**
     * Singleton factory that builds SymmetricDifferenceUpdateNodeGen instances from an array of
     * argument readers and describes their signatures.
     */
    @GeneratedBy(SetBuiltins.SymmetricDifferenceUpdateNode.class)
    public static final class SymmetricDifferenceUpdateNodeFactory implements NodeFactory<SetBuiltins.SymmetricDifferenceUpdateNode> {

        /**
         * The one instance handed out by getInstance; the private constructor keeps others from
         * being made.
         */
        private static final SymmetricDifferenceUpdateNodeFactory SYMMETRIC_DIFFERENCE_UPDATE_NODE_FACTORY_INSTANCE = new SymmetricDifferenceUpdateNodeFactory();

        /**
         * Node that dispatches on state_ bits: 0b1 no-value PNone doSet, 0b10 doCached chain,
         * 0b100 cached-library Object[] doSet, 0b1000 uncached Object[] doSet, 0b10000
         * cached-library generic doSet, 0b100000 uncached generic doSet. In exclude_, 0b1 bars
         * doCached, 0b10 the cached Object[] doSet and 0b100 the cached generic doSet.
         */
        @GeneratedBy(SetBuiltins.SymmetricDifferenceUpdateNode.class)
        public static final class SymmetricDifferenceUpdateNodeGen extends SetBuiltins.SymmetricDifferenceUpdateNode {

            /**
             * Head of the doCached chain; new entries are prepended, so the newest entry is
             * checked first.
             */
            @Child private CachedData cached_cache;
            /**
             * Library for the generic cached path, created for the storage of the set seen when
             * that path was enabled; its accepts check decides whether later storages may reuse
             * it.
             */
            @Child private HashingStorageLibrary set3_lib_;
            /**
             * Library for the Object[] cached path, bound the same way as set3_lib_.
             */
            @Child private HashingStorageLibrary set1_lib_;
            /**
             * Each of set1 to set4 storage nodes belongs to one doSet variant and is only set once
             * that variant is enabled.
             */
            @Child private HashingCollectionNodes.GetHashingStorageNode set1_getHashingStorage_;
            @Child private HashingCollectionNodes.GetHashingStorageNode set2_getHashingStorage_;
            @Child private HashingCollectionNodes.GetHashingStorageNode set3_getHashingStorage_;
            @Child private HashingCollectionNodes.GetHashingStorageNode set4_getHashingStorage_;
            /**
             * Readers for the set argument and the other argument, run in this order on every
             * execute.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit set of enabled variants; CompilationFinal lets compiled code treat it as a
             * constant, and volatile makes writes made under the lock visible to unlocked readers.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit set of variants that may never be enabled again because a more general one
             * replaced them.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                // Local snapshot so every check in this call sees the same bits.
                int state_ = this.state_;
                Object setArgValue_ = arguments0_.execute(frameValue);
                Object otherArgValue_ = arguments1_.execute(frameValue);
                // A zero state_ means nothing is enabled yet; a non-PSet receiver always ends in
                // executeAndSpecialize, which throws.
                if (state_ != 0 /* is-active any */ && setArgValue_ instanceof PSet) {
                    PSet setArgValue = (PSet) setArgValue_;
                    // A PNone only takes this path when it is the no-value marker; any other PNone
                    // falls through to the generic Object variants below.
                    if ((state_ & 0b1) != 0 /* is-active doSet(VirtualFrame, PSet, PNone) */ && otherArgValue_ instanceof PNone) {
                        PNone otherArgValue = (PNone) otherArgValue_;
                        if (PGuards.isNoValue(otherArgValue)) {
                            return SetBuiltins.SymmetricDifferenceUpdateNode.doSet(frameValue, setArgValue, otherArgValue);
                        }
                    }
                    // Mask 0b1110 covers doCached and both Object[] doSet variants.
                    if ((state_ & 0b1110) != 0 /* is-active doCached(VirtualFrame, PSet, Object[], int, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) || doSet(VirtualFrame, PSet, Object[], HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */ && otherArgValue_ instanceof Object[]) {
                        Object[] otherArgValue = (Object[]) otherArgValue_;
                        if ((state_ & 0b10) != 0 /* is-active doCached(VirtualFrame, PSet, Object[], int, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */) {
                            CachedData s5_ = this.cached_cache;
                            while (s5_ != null) {
                                // An entry matches when its library accepts the set's storage and
                                // its len_ equals the array length; an entry made for a 2-element
                                // array is skipped for a 3-element one.
                                if ((s5_.lib_.accepts(setArgValue.getDictStorage())) && (otherArgValue.length == s5_.len_)) {
                                    // The length guard is checked again here, so arrays of 32 or
                                    // more elements never use doCached even if an entry's length
                                    // would match.
                                    if (otherArgValue.length < 32) {
                                        return SetBuiltins.SymmetricDifferenceUpdateNode.doCached(frameValue, setArgValue, otherArgValue, s5_.len_, s5_.getHashingStorage_, s5_.lib_);
                                    }
                                }
                                s5_ = s5_.next_;
                            }
                        }
                        // The cached library applies only if it accepts the current storage;
                        // otherwise the call goes to the uncached variant if that is enabled, or
                        // to respecialization.
                        if ((state_ & 0b100) != 0 /* is-active doSet(VirtualFrame, PSet, Object[], HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */ && set1_lib_.accepts(setArgValue.getDictStorage())) {
                            return SetBuiltins.SymmetricDifferenceUpdateNode.doSet(frameValue, setArgValue, otherArgValue, set1_getHashingStorage_, set1_lib_);
                        }
                        if ((state_ & 0b1000) != 0 /* is-active doSet(VirtualFrame, PSet, Object[], HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */) {
                            // Makes this node the encapsulating node while the uncached library
                            // runs, so that library has a node context; the finally restores the
                            // previous one even if doSet throws.
                            Node encapsulating_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                HashingStorageLibrary set2Lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                return SetBuiltins.SymmetricDifferenceUpdateNode.doSet(frameValue, setArgValue, otherArgValue, set2_getHashingStorage_, set2Lib);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulating_);
                            }
                        }
                    }
                    // Generic path for every other second argument, including a PNone that is not
                    // the no-value marker.
                    if ((state_ & 0b110000) != 0 /* is-active doSet(VirtualFrame, PSet, Object, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */) {
                        if ((state_ & 0b10000) != 0 /* is-active doSet(VirtualFrame, PSet, Object, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */ && set3_lib_.accepts(setArgValue.getDictStorage())) {
                            return SetBuiltins.SymmetricDifferenceUpdateNode.doSet(frameValue, setArgValue, otherArgValue_, set3_getHashingStorage_, set3_lib_);
                        }
                        if ((state_ & 0b100000) != 0 /* is-active doSet(VirtualFrame, PSet, Object, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */) {
                            Node encapsulating_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                HashingStorageLibrary set4Lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                return SetBuiltins.SymmetricDifferenceUpdateNode.doSet(frameValue, setArgValue, otherArgValue_, set4_getHashingStorage_, set4Lib);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulating_);
                            }
                        }
                    }
                }
                // No enabled variant matched; drop compiled code, since state_ is about to change,
                // and choose a variant in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, setArgValue_, otherArgValue_);
            }

            /**
             * Tries variants from most specific to most general under the node lock, so concurrent
             * calls cannot corrupt state_ or the chain. Each return path releases the lock before
             * running the chosen variant and clears hasLock, so the finally does not unlock twice.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object setArgValue_, Object otherArgValue_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    int exclude_ = this.exclude_;
                    // Only PSet receivers are supported; anything else raises
                    // UnsupportedSpecializationException naming both argument readers and both
                    // values.
                    if (!(setArgValue_ instanceof PSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_}, setArgValue_, otherArgValue_);
                    }
                    PSet setArgValue = (PSet) setArgValue_;
                    if (otherArgValue_ instanceof PNone) {
                        PNone otherArgValue = (PNone) otherArgValue_;
                        if (PGuards.isNoValue(otherArgValue)) {
                            state_ = state_ | 0b1 /* add-active doSet(VirtualFrame, PSet, PNone) */;
                            this.state_ = state_;
                            lock.unlock();
                            hasLock = false;
                            return SetBuiltins.SymmetricDifferenceUpdateNode.doSet(frameValue, setArgValue, otherArgValue);
                        }
                    }
                    if (otherArgValue_ instanceof Object[]) {
                        Object[] otherArgValue = (Object[]) otherArgValue_;
                        // doCached is skipped for good once the Object[] doSet has replaced it.
                        if ((exclude_ & 0b1) == 0 /* is-not-excluded doCached(VirtualFrame, PSet, Object[], int, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */) {
                            int count5_ = 0;
                            CachedData s5_ = this.cached_cache;
                            if ((state_ & 0b10) != 0 /* is-active doCached(VirtualFrame, PSet, Object[], int, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */) {
                                // count5_ counts the entries passed over so the limit of three
                                // entries can be enforced below.
                                while (s5_ != null) {
                                    if ((s5_.lib_.accepts(setArgValue.getDictStorage())) && (otherArgValue.length == s5_.len_)) {
                                        if (otherArgValue.length < 32) {
                                            break;
                                        }
                                    }
                                    s5_ = s5_.next_;
                                    count5_++;
                                }
                            }
                            if (s5_ == null) {
                                // A new entry is added only for arrays shorter than 32 while fewer
                                // than three entries exist; with entries for lengths 1, 2 and 3, a
                                // length-4 array fails this test and moves on to the doSet
                                // variant.
                                if (otherArgValue.length < 32 && count5_ < (3)) {
                                    // Prepends the entry, linking it to the old head, and adopts
                                    // it as a child of this node through insert.
                                    s5_ = super.insert(new CachedData(this.cached_cache));
                                    s5_.len_ = otherArgValue.length;
                                    // insertAccessor adopts the storage node and library as
                                    // children of the entry rather than of this node.
                                    s5_.getHashingStorage_ = s5_.insertAccessor((HashingCollectionNodesFactory.GetHashingStorageNodeGen.create()));
                                    s5_.lib_ = s5_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(setArgValue.getDictStorage())));
                                    this.cached_cache = s5_;
                                    state_ = state_ | 0b10 /* add-active doCached(VirtualFrame, PSet, Object[], int, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */;
                                    this.state_ = state_;
                                }
                            }
                            // s5_ is still null when the entry limit was reached or the array has
                            // 32 or more elements.
                            if (s5_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return SetBuiltins.SymmetricDifferenceUpdateNode.doCached(frameValue, setArgValue, otherArgValue, s5_.len_, s5_.getHashingStorage_, s5_.lib_);
                            }
                        }
                        if ((exclude_ & 0b10) == 0 /* is-not-excluded doSet(VirtualFrame, PSet, Object[], HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */) {
                            boolean duplicateFound6_ = false;
                            // An enabled variant whose library accepts the storage is reused; if
                            // the library rejects it, the bit stays set, nothing is rebuilt and
                            // control goes on to the uncached variant.
                            if ((state_ & 0b100) != 0 /* is-active doSet(VirtualFrame, PSet, Object[], HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */ && set1_lib_.accepts(setArgValue.getDictStorage())) {
                                duplicateFound6_ = true;
                            }
                            if (!duplicateFound6_) {
                                // First enabling binds a new library to this storage, bars
                                // doCached, drops its chain and swaps the state bits so only this
                                // variant stays on.
                                if ((state_ & 0b100) == 0 /* is-not-active doSet(VirtualFrame, PSet, Object[], HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */) {
                                    set1_getHashingStorage_ = super.insert((HashingCollectionNodesFactory.GetHashingStorageNodeGen.create()));
                                    set1_lib_ = super.insert((HASHING_STORAGE_LIBRARY_.create(setArgValue.getDictStorage())));
                                    exclude_ = exclude_ | 0b1 /* add-excluded doCached(VirtualFrame, PSet, Object[], int, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */;
                                    this.exclude_ = exclude_;
                                    this.cached_cache = null;
                                    // 0xfffffffd clears bit 0b10, turning doCached off.
                                    state_ = state_ & 0xfffffffd /* remove-active doCached(VirtualFrame, PSet, Object[], int, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */;
                                    state_ = state_ | 0b100 /* add-active doSet(VirtualFrame, PSet, Object[], HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */;
                                    this.state_ = state_;
                                    duplicateFound6_ = true;
                                }
                            }
                            if (duplicateFound6_) {
                                lock.unlock();
                                hasLock = false;
                                return SetBuiltins.SymmetricDifferenceUpdateNode.doSet(frameValue, setArgValue, otherArgValue, set1_getHashingStorage_, set1_lib_);
                            }
                        }
                        // Most general Object[] variant: an uncached library works with any
                        // storage, so it always succeeds and the later code is never reached for
                        // Object[].
                        HashingStorageLibrary set2Lib = null;
                        {
                            Node encapsulating_ = EncapsulatingNodeReference.getCurrent().set(this);
                            try {
                                set2_getHashingStorage_ = super.insert((HashingCollectionNodesFactory.GetHashingStorageNodeGen.create()));
                                set2Lib = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Bars both doCached and the cached Object[] doSet, then clears
                                // their bits with 0xfffffff9, which clears 0b10 and 0b100.
                                exclude_ = exclude_ | 0b11 /* add-excluded doCached(VirtualFrame, PSet, Object[], int, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) doSet(VirtualFrame, PSet, Object[], HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */;
                                this.exclude_ = exclude_;
                                this.cached_cache = null;
                                state_ = state_ & 0xfffffff9 /* remove-active doCached(VirtualFrame, PSet, Object[], int, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) doSet(VirtualFrame, PSet, Object[], HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */;
                                state_ = state_ | 0b1000 /* add-active doSet(VirtualFrame, PSet, Object[], HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */;
                                this.state_ = state_;
                                lock.unlock();
                                hasLock = false;
                                return SetBuiltins.SymmetricDifferenceUpdateNode.doSet(frameValue, setArgValue, otherArgValue, set2_getHashingStorage_, set2Lib);
                            } finally {
                                EncapsulatingNodeReference.getCurrent().set(encapsulating_);
                            }
                        }
                    }
                    // Reached only when the second argument is not an Object[] and not the
                    // no-value PNone, since the Object[] branch always returns.
                    if ((exclude_ & 0b100) == 0 /* is-not-excluded doSet(VirtualFrame, PSet, Object, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */) {
                        boolean duplicateFound7_ = false;
                        // Same reuse rule as the Object[] cached path: an enabled library that
                        // rejects the storage leads to the uncached generic variant.
                        if ((state_ & 0b10000) != 0 /* is-active doSet(VirtualFrame, PSet, Object, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */ && set3_lib_.accepts(setArgValue.getDictStorage())) {
                            duplicateFound7_ = true;
                        }
                        if (!duplicateFound7_) {
                            if ((state_ & 0b10000) == 0 /* is-not-active doSet(VirtualFrame, PSet, Object, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */) {
                                // First enabling of the generic cached variant binds a library to
                                // the current storage; nothing else is barred at this point.
                                set3_getHashingStorage_ = super.insert((HashingCollectionNodesFactory.GetHashingStorageNodeGen.create()));
                                set3_lib_ = super.insert((HASHING_STORAGE_LIBRARY_.create(setArgValue.getDictStorage())));
                                state_ = state_ | 0b10000 /* add-active doSet(VirtualFrame, PSet, Object, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */;
                                this.state_ = state_;
                                duplicateFound7_ = true;
                            }
                        }
                        if (duplicateFound7_) {
                            lock.unlock();
                            hasLock = false;
                            return SetBuiltins.SymmetricDifferenceUpdateNode.doSet(frameValue, setArgValue, otherArgValue_, set3_getHashingStorage_, set3_lib_);
                        }
                    }
                    {
                        // Final fallback for any other argument, using an uncached library with
                        // this node as the encapsulating node.
                        Node encapsulating_ = EncapsulatingNodeReference.getCurrent().set(this);
                        try {
                            set4_getHashingStorage_ = super.insert((HashingCollectionNodesFactory.GetHashingStorageNodeGen.create()));
                            HashingStorageLibrary set4Lib = HASHING_STORAGE_LIBRARY_.getUncached();
                            exclude_ = exclude_ | 0b100 /* add-excluded doSet(VirtualFrame, PSet, Object, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */;
                            this.exclude_ = exclude_;
                            // 0xffffffef clears bit 0b10000 so only the uncached generic variant
                            // stays on.
                            state_ = state_ & 0xffffffef /* remove-active doSet(VirtualFrame, PSet, Object, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */;
                            state_ = state_ | 0b100000 /* add-active doSet(VirtualFrame, PSet, Object, HashingCollectionNodes.GetHashingStorageNode, HashingStorageLibrary) */;
                            this.state_ = state_;
                            lock.unlock();
                            hasLock = false;
                            return SetBuiltins.SymmetricDifferenceUpdateNode.doSet(frameValue, setArgValue, otherArgValue_, set4_getHashingStorage_, set4Lib);
                        } finally {
                            EncapsulatingNodeReference.getCurrent().set(encapsulating_);
                        }
                    }
                } finally {
                    // Unlocks only when no return path already did, for example when
                    // UnsupportedSpecializationException is thrown.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on each call, so callers get both readers in execution order.
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public NodeCost getCost() {
                int state_ = this.state_;
                if (state_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) is zero only for one set bit: 0b100 & 0b011 is 0, but 0b110 &
                    // 0b101 is 0b100, which is not.
                    if ((state_ & (state_ - 1)) == 0 /* is-single-active  */) {
                        CachedData s5_ = this.cached_cache;
                        // A lone doCached bit with two or more chain entries still counts as
                        // polymorphic.
                        if (s5_ == null || s5_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Missing entries become null: a one-element array leaves arguments1_ null, and a null
             * array leaves both null.
             */
            private SymmetricDifferenceUpdateNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @GeneratedBy(SetBuiltins.SymmetricDifferenceUpdateNode.class)
            private static final class CachedData extends Node {

                @Child CachedData next_;
                @CompilerDirectives.CompilationFinal int len_;
                @Child HashingCollectionNodes.GetHashingStorageNode getHashingStorage_;
                @Child HashingStorageLibrary lib_;

                CachedData(CachedData next_) {
                    this.next_ = next_;
                }

                <T extends Node> T insertAccessor(T accessor) {
                    return super.insert(accessor);
                }

                @Override
                public NodeCost getCost() {
                    // Entries report NONE so they are not counted as separate nodes; the owning
                    // node's getCost accounts for the chain.
                    return NodeCost.NONE;
                }
            }
        }

        /**
         * Returns the shared singleton rather than making a new factory.
         */
        public static NodeFactory<SetBuiltins.SymmetricDifferenceUpdateNode> getInstance() {
            return SYMMETRIC_DIFFERENCE_UPDATE_NODE_FACTORY_INSTANCE;
        }

        @Override
        public SetBuiltins.SymmetricDifferenceUpdateNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SetBuiltins.SymmetricDifferenceUpdateNode> getNodeClass() {
            return SetBuiltins.SymmetricDifferenceUpdateNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The single constructor signature is one ReadArgumentNode[].
            return Arrays.asList(Arrays.asList(new Class<?>[] {com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class}));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // The node executes two reader children, first the set and then the other argument.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        /**
         * Static entry point used by createNode; it passes the reader array straight to the node
         * constructor.
         */
        public static SetBuiltins.SymmetricDifferenceUpdateNode create(ReadArgumentNode[] arguments) {
            return new SymmetricDifferenceUpdateNodeGen(arguments);
        }

        private SymmetricDifferenceUpdateNodeFactory() {
        }

    }

    /**
     * Resolved once and shared: create binds a cached library instance to a specific storage, and
     * getUncached returns one that works with any storage.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

}
