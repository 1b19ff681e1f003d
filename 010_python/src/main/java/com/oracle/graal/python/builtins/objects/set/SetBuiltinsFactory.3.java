/*
 * Builds and runs the specializing node for the set update builtin. A singleton factory creates
 * UpdateNodeGen instances from an array of argument-reading children. Each execution reads a
 * receiver and an argument value, then dispatches to one of the UpdateNode specializations
 * according to bits recorded in state_. When no active specialization matches, execution leaves
 * compiled code and executeAndSpecialize, under the node lock, picks a specialization, installs
 * its child nodes and storage libraries, updates state_ and exclude_, and calls it.
 * Specializations widen from a no-argument case, through up to three entries keyed by storage and
 * argument count, to single cached-library and then uncached-library variants that replace the
 * narrower ones.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes.GetHashingStorageNode;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory.GetHashingStorageNodeGen;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.set.SetBuiltins.UpdateNode;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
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
 * Holds the node factories of the set builtins; here that is UpdateNodeFactory plus one library
 * factory shared by its nodes.
 */
@GeneratedBy(SetBuiltins.class)
public final class SetBuiltinsFactory {

    /**
     * Stateless NodeFactory for UpdateNode; getInstance hands out one shared instance, and the
     * static create builds nodes without going through createNode.
     */
    @GeneratedBy(SetBuiltins.UpdateNode.class)
    public static final class UpdateNodeFactory implements NodeFactory<UpdateNode> {

        private UpdateNodeFactory() {
        }

        @Override
        public Class<UpdateNode> getNodeClass() {
            return UpdateNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two children are evaluated per call: the receiver, then the update argument.
            return Arrays.asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode.class, com.oracle.graal.python.nodes.argument.ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The one creation signature takes a single ReadArgumentNode array, matching
            // createNode and create.
            return Arrays.asList(Arrays.asList(com.oracle.graal.python.nodes.argument.ReadArgumentNode[].class));
        }

        @Override
        public UpdateNode createNode(Object... arguments) {
            // Accepts exactly one argument that is a ReadArgumentNode array or null; any other
            // shape, such as two separate nodes, is rejected with IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<UpdateNode> getInstance() {
            return UPDATE_NODE_FACTORY_INSTANCE;
        }

        public static UpdateNode create(ReadArgumentNode[] arguments) {
            return new UpdateNodeGen(arguments);
        }

        /**
         * Created eagerly with the class; the factory keeps no per-node state, so one instance
         * serves every caller.
         */
        private static final UpdateNodeFactory UPDATE_NODE_FACTORY_INSTANCE = new UpdateNodeFactory();

        @GeneratedBy(SetBuiltins.UpdateNode.class)
        public static final class UpdateNodeGen extends UpdateNode {

            /**
             * Reads the receiver, which must be a PSet for any specialization to apply.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;

            /**
             * Bit set of active specializations: 0b1 no-value doSet, 0b10 doCached, 0b100 and
             * 0b1000 the cached-library and uncached-library doSet for argument arrays, 0b10000
             * and 0b100000 the same pair for any other argument. Compilation-final, so compiled
             * code treats it as a constant and changes are made only after invalidation.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bits of replaced specializations that must not be installed again: 0b1 doCached,
             * 0b10 the cached-library array doSet, 0b100 the cached-library generic doSet.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of the doCached entry list, newest first, holding at most three entries.
             */
            @Child private CachedData cached_cache;
            @Child private GetHashingStorageNode set1_getHashingStorage_;
            @Child private HashingStorageLibrary set1_lib_;
            /**
             * The uncached variants keep only a storage node as a child; their library is fetched
             * uncached on each call.
             */
            @Child private GetHashingStorageNode set2_getHashingStorage_;
            @Child private GetHashingStorageNode set3_getHashingStorage_;
            @Child private HashingStorageLibrary set3_lib_;
            @Child private GetHashingStorageNode set4_getHashingStorage_;

            private UpdateNodeGen(ReadArgumentNode[] arguments) {
                // Array entries past its length become null children.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on each call, so changing the returned array does not replace
                // the node's children.
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue) {
                // State is read once into a local so all guards in this call test one consistent
                // snapshot.
                int state = state_;
                // Both children run before any guard, so argument evaluation happens exactly once
                // even when the call falls through to specialization.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                // Zero means nothing has been specialized yet, so control goes straight to
                // executeAndSpecialize.
                if (state != 0 /* check-state */) {
                    if (arguments0Value_ instanceof PSet) {
                        PSet arguments0Value__ = (PSet) arguments0Value_;
                        if ((state & 0b1) != 0 /* is-state_0 doSet */) {
                            if (arguments1Value_ instanceof PNone) {
                                PNone arguments1Value__ = (PNone) arguments1Value_;
                                // Matches an update call made with no argument at all.
                                if (PGuards.isNoValue(arguments1Value__)) {
                                    return UpdateNode.doSet(frameValue, arguments0Value__, arguments1Value__);
                                }
                            }
                        }
                        // The combined mask lets compiled code skip the Object[] test when none of
                        // the three array variants is active.
                        if ((state & 0b1110) != 0 /* is-state_0 doCached || doSet || doSet */) {
                            if (arguments1Value_ instanceof Object[]) {
                                Object[] arguments1Value__ = (Object[]) arguments1Value_;
                                if ((state & 0b10) != 0 /* is-state_0 doCached */) {
                                    {
                                        CachedData s2_ = cached_cache;
                                        // ExplodeLoop unrolls this walk; the list never exceeds
                                        // three entries, so unrolling is finite. An entry matches
                                        // when its library accepts the set's storage and its len_
                                        // equals the array length, e.g. an entry with len_ 2
                                        // serves a two-argument update but not a one-argument one.
                                        while (s2_ != null) {
                                            if ((s2_.lib_.accepts(arguments0Value__.getDictStorage())) && (arguments1Value__.length == s2_.len_ && ((arguments1Value__.length < 32)))) {
                                                return UpdateNode.doCached(frameValue, arguments0Value__, arguments1Value__, s2_.len_, s2_.getHashingStorageNode_, s2_.lib_);
                                            }
                                            s2_ = s2_.next_;
                                        }
                                    }
                                }
                                // The single cached library serves one storage kind; storages it
                                // does not accept fall to the uncached variant below if that is
                                // active.
                                if ((state & 0b100) != 0 /* is-state_0 doSet */ && set1_lib_.accepts(arguments0Value__.getDictStorage())) {
                                    return UpdateNode.doSet(frameValue, arguments0Value__, arguments1Value__, set1_getHashingStorage_, set1_lib_);
                                }
                                if ((state & 0b1000) != 0 /* is-state_0 doSet */) {
                                    // Marks this node as the current encapsulating node while the
                                    // uncached library runs, so work done without an adopted node
                                    // can refer to a location; the finally restores the previous
                                    // node even when doSet throws.
                                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                    Node prev_ = encapsulating_.set(this);
                                    try {
                                        HashingStorageLibrary set2_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                        return UpdateNode.doSet(frameValue, arguments0Value__, arguments1Value__, set2_getHashingStorage_, set2_lib__);
                                    } finally {
                                        encapsulating_.set(prev_);
                                    }
                                }
                            }
                        }
                        // Reached by any argument whose more specific checks above did not return,
                        // including arrays when no array variant matched.
                        if ((state & 0b110000) != 0 /* is-state_0 doSet || doSet */) {
                            if ((state & 0b10000) != 0 /* is-state_0 doSet */ && set3_lib_.accepts(arguments0Value__.getDictStorage())) {
                                return UpdateNode.doSet(frameValue, arguments0Value__, arguments1Value_, set3_getHashingStorage_, set3_lib_);
                            }
                            if ((state & 0b100000) != 0 /* is-state_0 doSet */) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    HashingStorageLibrary set4_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                    return UpdateNode.doSet(frameValue, arguments0Value__, arguments1Value_, set4_getHashingStorage_, set4_lib__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                }
                // No active specialization matched: compiled code that assumed the current state
                // is discarded before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Picks, in the same priority order as execute, the first applicable specialization
             * that is not excluded, records it in state_ and exclude_, and calls it after
             * releasing the lock.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                // The lock serializes specialization among threads sharing this node; hasLock
                // tells the finally whether it still has to release it.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    // Receivers that are not PSet match no specialization; the exception carries
                    // both children and both values.
                    if (!(arguments0Value instanceof PSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {arguments0_, arguments1_}, arguments0Value, arguments1Value);
                    }
                    PSet arguments0Value_ = (PSet) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            // Adding this bit removes no other, so no-value calls coexist with
                            // every other variant.
                            state_ = state |= 0b1 /* add-state_0 doSet */;
                            // The lock is released before the update runs, and hasLock is cleared
                            // so the finally does not unlock a second time.
                            lock.unlock();
                            hasLock = false;
                            return UpdateNode.doSet(frameValue, arguments0Value_, arguments1Value_);
                        }
                    }
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        // doCached is tried only until a broader array variant has excluded it.
                        if ((exclude & 0b1) == 0 /* is-not-exclude doCached */) {
                            // Counts entries walked, used to cap the list at three.
                            int count2_ = 0;
                            CachedData s2_ = this.cached_cache;
                            if ((state & 0b10) != 0 /* is-state_0 doCached */) {
                                while (s2_ != null) {
                                    if ((s2_.lib_.accepts(arguments0Value_.getDictStorage())) && (arguments1Value_.length == s2_.len_ && ((arguments1Value_.length < 32)))) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            // Example: with entries for lengths 1 and 2 and a three-argument call,
                            // the walk ends with s2_ null and count2_ 2, so a third entry is
                            // prepended; a fourth distinct length finds count2_ 3 and falls
                            // through to the array doSet. Arrays of 32 or more elements never get
                            // an entry.
                            if (s2_ == null) {
                                if (arguments1Value_.length < 32 && (count2_ < (3))) {
                                    // The entry takes the current head as next_ and its fields are
                                    // filled before it becomes the new head.
                                    s2_ = super.insert(new CachedData(cached_cache));
                                    s2_.len_ = arguments1Value_.length;
                                    s2_.getHashingStorageNode_ = s2_.insertAccessor((GetHashingStorageNodeGen.create()));
                                    // The library is created for this storage, so accepts later
                                    // matches storages of the same kind.
                                    s2_.lib_ = s2_.insertAccessor((HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage())));
                                    cached_cache = s2_;
                                    this.state_ = state = state | 0b10 /* add-state_0 doCached */;
                                }
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return UpdateNode.doCached(frameValue, arguments0Value_, arguments1Value_, s2_.len_, s2_.getHashingStorageNode_, s2_.lib_);
                            }
                        }
                        if ((exclude & 0b10) == 0 /* is-not-exclude doSet */) {
                            boolean Set1_duplicateFound_ = false;
                            if ((state & 0b100) != 0 /* is-state_0 doSet */) {
                                if (set1_lib_.accepts(arguments0Value_.getDictStorage())) {
                                    // An active cached-library variant whose library accepts this
                                    // storage is reused as it is.
                                    Set1_duplicateFound_ = true;
                                }
                            }
                            if (!Set1_duplicateFound_) {
                                // Installed only once; if it is active but rejects this storage,
                                // it is kept and control moves on to the uncached variant.
                                if ((state & 0b100) == 0 /* only-active doSet */) {
                                    this.set1_getHashingStorage_ = super.insert((GetHashingStorageNodeGen.create()));
                                    this.set1_lib_ = super.insert((HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage())));
                                    // This variant replaces doCached: doCached is excluded, its
                                    // bit cleared and its entries dropped, so later array calls go
                                    // through this variant or the uncached one.
                                    exclude_ = exclude = exclude | 0b1 /* add-exclude doCached */;
                                    cached_cache = null;
                                    state = state & ~0b10 /* remove-state_0 doCached */;
                                    this.state_ = state = state | 0b100 /* add-state_0 doSet */;
                                    Set1_duplicateFound_ = true;
                                }
                            }
                            if (Set1_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return UpdateNode.doSet(frameValue, arguments0Value_, arguments1Value_, set1_getHashingStorage_, set1_lib_);
                            }
                        }
                        {
                            // Last resort for arrays, reached when the cached-library variant is
                            // excluded or rejects the storage; this block always returns.
                            GetHashingStorageNode set2_getHashingStorage__ = null;
                            HashingStorageLibrary set2_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                set2_getHashingStorage__ = this.set2_getHashingStorage_ = super.insert((GetHashingStorageNodeGen.create()));
                                set2_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Excludes both doCached and the cached-library array variant and
                                // clears their bits, so from now on array calls use only the
                                // uncached library; the old set1 children stay attached but are no
                                // longer reached.
                                this.exclude_ = exclude = exclude | 0b11 /* add-exclude doCached doSet */;
                                cached_cache = null;
                                state &= ~0b110 /* remove-state_0 doCached doSet */;
                                this.state_ = state = state | 0b1000 /* add-state_0 doSet */;
                                lock.unlock();
                                hasLock = false;
                                return UpdateNode.doSet(frameValue, arguments0Value_, arguments1Value_, set2_getHashingStorage__, set2_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Only non-array arguments other than the no-value marker get here, since the
                    // array block above always returns.
                    if ((exclude & 0b100) == 0 /* is-not-exclude doSet */) {
                        boolean Set3_duplicateFound_ = false;
                        if ((state & 0b10000) != 0 /* is-state_0 doSet */) {
                            if (set3_lib_.accepts(arguments0Value_.getDictStorage())) {
                                Set3_duplicateFound_ = true;
                            }
                        }
                        if (!Set3_duplicateFound_) {
                            // As with the array variant, installed once; an active library that
                            // rejects this storage sends control to the uncached generic variant.
                            if ((state & 0b10000) == 0 /* only-active doSet */) {
                                this.set3_getHashingStorage_ = super.insert((GetHashingStorageNodeGen.create()));
                                this.set3_lib_ = super.insert((HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage())));
                                this.state_ = state = state | 0b10000 /* add-state_0 doSet */;
                                Set3_duplicateFound_ = true;
                            }
                        }
                        if (Set3_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return UpdateNode.doSet(frameValue, arguments0Value_, arguments1Value, set3_getHashingStorage_, set3_lib_);
                        }
                    }
                    {
                        // The uncached generic variant replaces the cached-library generic one by
                        // excluding and clearing it; the array and no-value bits are left as they
                        // are.
                        GetHashingStorageNode set4_getHashingStorage__ = null;
                        HashingStorageLibrary set4_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            set4_getHashingStorage__ = this.set4_getHashingStorage_ = super.insert((GetHashingStorageNodeGen.create()));
                            set4_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            exclude_ = exclude = exclude | 0b100 /* add-exclude doSet */;
                            state &= ~0b10000 /* remove-state_0 doSet */;
                            this.state_ = state = state | 0b100000 /* add-state_0 doSet */;
                            lock.unlock();
                            hasLock = false;
                            return UpdateNode.doSet(frameValue, arguments0Value_, arguments1Value, set4_getHashingStorage__, set4_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    // Releases the lock on paths that leave while still holding it, such as the
                    // UnsupportedSpecializationException thrown above.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Reports cost from the state bits: no bits is uninitialized, several bits is
                // polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) is zero only when exactly one bit is set, e.g. 0b100 &
                    // 0b011 is 0 while 0b110 & 0b101 is 0b100.
                    if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                        {
                            // cached doCached
                            CachedData s2 = cached_cache;
                            // With doCached as the only bit, two or more entries count as
                            // polymorphic; with any other single bit the list is empty, since it
                            // is cleared whenever doCached is removed.
                            if (s2 == null || s2.next_ == null) {
                                return NodeCost.MONOMORPHIC;
                            }
                        }
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * One doCached entry: an argument count together with the storage node and storage
             * library used for it, linked to the next entry.
             */
            @GeneratedBy(SetBuiltins.UpdateNode.class)
            private static final class CachedData extends Node {

                @Child CachedData next_;
                /**
                 * Compilation-final, so the compiled length guard compares against a constant.
                 */
                @CompilationFinal int len_;
                @Child GetHashingStorageNode getHashingStorageNode_;
                @Child HashingStorageLibrary lib_;

                CachedData(CachedData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Entries report NONE; the outer node's getCost decides from the list length.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes insert so the outer node can adopt children into this entry.
                    return super.insert(node);
                }
            }
        }
    }

    /**
     * Resolved once and shared by every node: create(storage) yields a library specialized for
     * that storage and checked through accepts, while getUncached yields one usable with any
     * storage.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
}
