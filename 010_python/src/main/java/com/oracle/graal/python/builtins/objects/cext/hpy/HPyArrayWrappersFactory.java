/*
 * Specializes the close operation for HPyArrayWrapper objects into three strategies, tried in
 * order. The first is a fixed-length path for wrappers of at most 8 elements. The second is a loop
 * with a cached interop library, and the third is a loop with the uncached library behind a
 * compilation boundary. stateBits records which strategies are active and excludeBits records
 * which have been given up. Installing a more general strategy excludes and clears the narrower
 * ones, so the node only ever widens. execute tries the active strategies on its fast path and
 * otherwise calls executeAndSpecialize, which installs a strategy under the node lock and then
 * runs it.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(HPyArrayWrappers.class)
public final class HPyArrayWrappersFactory {

    /**
     * Shared factory for the cached libraries created by the first two strategies and for the
     * uncached library used by the third.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(HPyArrayWrappers.HPyCloseArrayWrapperNode.class)
    static final class HPyCloseArrayWrapperNodeGen extends HPyArrayWrappers.HPyCloseArrayWrapperNode {

        /**
         * Bit 0 marks the fixed-length strategy, bit 1 the cached-library loop and bit 2 the
         * uncached-library loop.
         */
        @CompilerDirectives.CompilationFinal private volatile int stateBits;
        /**
         * Bit 0 excludes the fixed-length strategy and bit 1 excludes the cached-library loop;
         * once set they are never cleared, so those strategies are not installed again.
         */
        @CompilerDirectives.CompilationFinal private volatile int excludeBits;
        @Node.Child private HPyCloseArrayWrapperNodeGen.CachedLenData cachedLenCache;
        @Node.Child private HPyCloseArrayWrapperNodeGen.Loop0Data loop0Cache;
        /**
         * Profiles for the uncached-library loop are kept directly on this node because that
         * strategy has no separate container.
         */
        @CompilerDirectives.CompilationFinal private ConditionProfile loop1IsAllocatedProfile;
        @CompilerDirectives.CompilationFinal private ConditionProfile loop1Profile;

        private HPyCloseArrayWrapperNodeGen() {
        }

        @Override
        public void execute(GraalHPyContext context, HPyArrayWrappers.HPyArrayWrapper delegate) {
            int state_0 = stateBits;
            if (state_0 != 0) {
                if ((state_0 & 0b1) != 0) {
                    CachedLenData cachedLen_cached = cachedLenCache;
                    // The cached length is reused only when the library accepts this delegate and
                    // size gives exactly the same length; for example, an entry built for 3
                    // elements does not serve a wrapper of 5.
                    if (cachedLen_cached != null && cachedLen_cached.lib.accepts(delegate) && ((size(cachedLen_cached.lib, delegate)) == (cachedLen_cached.cachedLen))) {
                        // Holds because the fixed-length strategy is installed only for lengths of
                        // at most 8.
                        assert cachedLen_cached.cachedLen <= 8;
                        HPyArrayWrappers.HPyCloseArrayWrapperNode.doCachedLen(context, delegate, cachedLen_cached.lib, cachedLen_cached.cachedLen, cachedLen_cached.isAllocatedProfile, cachedLen_cached.profiles);
                        return;
                    }
                }
                if ((state_0 & 0b10) != 0) {
                    HPyCloseArrayWrapperNodeGen.Loop0Data s1_ = loop0Cache;
                    if (s1_ != null && s1_.lib.accepts(delegate)) {
                        HPyArrayWrappers.HPyCloseArrayWrapperNode.doLoop(context, delegate, s1_.lib, s1_.isAllocatedProfile, s1_.profile);
                        return;
                    }
                }
                // This strategy has no guard, because the uncached library is fetched per
                // delegate, so once installed it takes every call that reaches it.
                if ((state_0 & 0b100) != 0) {
                    loop1Boundary(state_0, context, delegate);
                    return;
                }
            }
            // Reached on the first call or when no active strategy matched; compiled code is
            // invalidated so that the new state gets compiled in.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(context, delegate);
        }

        @CompilerDirectives.TruffleBoundary
        private void loop1Boundary(int state_0, GraalHPyContext context, HPyArrayWrappers.HPyArrayWrapper delegate) {
            EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
            Node encapsulatingNode__ = encapsulatingNode_.set(this);
            try {
                InteropLibrary lib_ = INTEROP_LIBRARY_.getUncached(delegate);
                HPyArrayWrappers.HPyCloseArrayWrapperNode.doLoop(context, delegate, lib_, loop1IsAllocatedProfile, loop1Profile);
            } finally {
                encapsulatingNode_.set(encapsulatingNode__);
            }
        }

        /**
         * Installs the narrowest strategy that is not excluded and fits the delegate, then runs it
         * after releasing the lock. Example: a wrapper of length 3 installs the fixed-length
         * entry. A later wrapper of length 5 fails that guard and cannot add a second fixed-length
         * entry because bit 0 is set. It therefore installs the cached-library loop, which
         * excludes the fixed-length strategy and drops its entry.
         */
        private void executeAndSpecialize(GraalHPyContext context, HPyArrayWrappers.HPyArrayWrapper delegate) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = stateBits;
            int exclude_0 = excludeBits;
            try {
                if (((exclude_0 & 0b1)) == 0 /* is-not exclude cachedLen(InteropLibrary, HPyArrayWrapper) */) {
                    CachedLenData cachedLen_cached = this.cachedLenCache;
                    boolean cachedLen_duplicated = false;
                    // Rechecks under the lock whether a matching fixed-length entry is already
                    // installed; if so, it is reused rather than built again.
                    if (((state_0 & 0b1)) != 0 && cachedLen_cached.lib.accepts(delegate) && ((size(cachedLen_cached.lib, delegate)) == (cachedLen_cached.cachedLen))) {
                        assert cachedLen_cached.cachedLen <= 8;
                        cachedLen_duplicated = true;
                    }
                    if (!cachedLen_duplicated) {
                        InteropLibrary lib__ = super.insert(INTEROP_LIBRARY_.create(delegate));
                        int cachedLen__ = (size(lib__, delegate));
                        // Only one fixed-length entry can exist, so if bit 0 is already set for
                        // another length, or the length is above 8, control falls through to the
                        // loop strategies.
                        if ((((size(lib__, delegate)) == cachedLen__)) && (cachedLen__ <= 8) && (state_0 & 0b1) == 0) {
                            cachedLen_cached = super.insert(new HPyCloseArrayWrapperNodeGen.CachedLenData());
                            {
                                cachedLen_cached.lib = (cachedLen_cached.insertAccessor(lib__));
                                cachedLen_cached.cachedLen = cachedLen__;
                                cachedLen_cached.isAllocatedProfile = (ConditionProfile.create());
                                // The profile array is built for this exact length, which is why
                                // the entry fits only delegates of that length.
                                cachedLen_cached.profiles = createProfiles(cachedLen__);
                                cachedLenCache = cachedLen_cached;
                                stateBits = state_0 = state_0 | 0b1;
                            }
                            cachedLen_duplicated = true;
                        }
                    }
                    if (cachedLen_duplicated) {
                        // The lock is released before the close runs; clearing hasLock prevents a
                        // second unlock in the finally block.
                        lock.unlock();
                        hasLock = false;
                        HPyArrayWrappers.HPyCloseArrayWrapperNode.doCachedLen(context, delegate, cachedLen_cached.lib, cachedLen_cached.cachedLen, cachedLen_cached.isAllocatedProfile, cachedLen_cached.profiles);
                        return;
                    }
                }
                if (((exclude_0 & 0b10)) == 0 /* is-not exclude loop0(InteropLibrary, HPyArrayWrapper) */) {
                    HPyCloseArrayWrapperNodeGen.Loop0Data s1__ = this.loop0Cache;
                    boolean loop0_duplicated = false;
                    if (((state_0 & 0b10)) != 0) {
                        if (s1__.lib.accepts(delegate)) {
                            loop0_duplicated = true;
                        }
                    }
                    if (!loop0_duplicated) {
                        // A cached-library entry is built only once; if it exists but its library
                        // rejects the delegate, control moves on to the uncached strategy.
                        if ((state_0 & 0b10) == 0) {
                            s1__ = super.insert(new HPyCloseArrayWrapperNodeGen.Loop0Data());
                            {
                                s1__.lib = (s1__.insertAccessor((INTEROP_LIBRARY_.create(delegate))));
                                s1__.isAllocatedProfile = (ConditionProfile.create());
                                s1__.profile = (ConditionProfile.create());
                                loop0Cache = s1__;
                                // The loop supersedes the fixed-length strategy: that strategy is
                                // excluded for good, and its entry and state bit are dropped so
                                // later calls skip it.
                                excludeBits = exclude_0 = exclude_0 | 0b1 /* add-exclude cachedLen(InteropLibrary, HPyArrayWrapper) */;
                                cachedLenCache = null;
                                state_0 = state_0 & 0xfffffffe /* remove-state-bits cachedLen(InteropLibrary, HPyArrayWrapper) */;
                                stateBits = state_0 = state_0 | 0b10;
                            }
                            loop0_duplicated = true;
                        }
                    }
                    if (loop0_duplicated) {
                        lock.unlock();
                        hasLock = false;
                        HPyArrayWrappers.HPyCloseArrayWrapperNode.doLoop(context, delegate, s1__.lib, s1__.isAllocatedProfile, s1__.profile);
                        return;
                    }
                }
                // Last resort, reached when both cached strategies are excluded or do not fit. It
                // excludes both, clears their entries and bits, and leaves bit 2 as the only state
                // bit set.
                InteropLibrary lib__subgen = null;
                EncapsulatingNodeReference encapsulatingNode_ = EncapsulatingNodeReference.getCurrent();
                Node encapsulatingNode__ = encapsulatingNode_.set(this);
                try {
                    lib__subgen = (INTEROP_LIBRARY_.getUncached(delegate));
                    loop1IsAllocatedProfile = (ConditionProfile.create());
                    loop1Profile = (ConditionProfile.create());
                    excludeBits = exclude_0 = exclude_0 | 0b10 /* add-exclude loop0(InteropLibrary, HPyArrayWrapper) */ | 0b1 /* add-exclude cachedLen(InteropLibrary, HPyArrayWrapper) */;
                    cachedLenCache = null;
                    loop0Cache = null;
                    state_0 = state_0 & 0xfffffffd /* remove-state-bits loop0(InteropLibrary, HPyArrayWrapper) */;
                    state_0 = state_0 & 0xfffffffe /* remove-state-bits cachedLen(InteropLibrary, HPyArrayWrapper) */;
                    stateBits = state_0 = state_0 | 0b100;
                    lock.unlock();
                    hasLock = false;
                    HPyArrayWrappers.HPyCloseArrayWrapperNode.doLoop(context, delegate, lib__subgen, loop1IsAllocatedProfile, loop1Profile);
                } finally {
                    encapsulatingNode_.set(encapsulatingNode__);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        public NodeCost getCost() {
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // state & (state - 1) is zero only when a single bit is set: 0b10 & 0b01 = 0 gives
                // MONOMORPHIC, while 0b11 & 0b10 = 0b10 would give POLYMORPHIC.
                if ((state_0 & (state_0 - 0b1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Each call returns a new node with no strategy active.
         */
        public static HPyArrayWrappers.HPyCloseArrayWrapperNode create() {
            return new HPyCloseArrayWrapperNodeGen();
        }

        @GeneratedBy(HPyArrayWrappers.HPyCloseArrayWrapperNode.class)
        private static final class CachedLenData extends Node {

            /**
             * The library is created for the first delegate seen; the accepts guard keeps it from
             * being used with a delegate it does not accept.
             */
            @Node.Child InteropLibrary lib;
            /**
             * CompilationFinal lets compiled code treat the length, which is at most 8, as a
             * constant once the entry is built.
             */
            @CompilerDirectives.CompilationFinal int cachedLen;
            @CompilerDirectives.CompilationFinal ConditionProfile isAllocatedProfile;
            /**
             * dimensions = 1 makes the array elements compilation-final as well as the array
             * reference.
             */
            @CompilerDirectives.CompilationFinal(dimensions = 1) ConditionProfile[] profiles;

            CachedLenData() {
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings({"unchecked", "unused"})
            final <T extends Node> T insertAccessor(T node) {
                T newValue = (T) node;
                return super.insert(newValue);
            }

        }

        @GeneratedBy(HPyArrayWrappers.HPyCloseArrayWrapperNode.class)
        private static final class Loop0Data extends Node {

            /**
             * Cached library for the loop strategy; unlike the fixed-length entry, it is not tied
             * to one length.
             */
            @Node.Child InteropLibrary lib;
            @CompilerDirectives.CompilationFinal ConditionProfile isAllocatedProfile;
            @CompilerDirectives.CompilationFinal ConditionProfile profile;

            Loop0Data() {
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings({"unchecked", "unused"})
            final <T extends Node> T insertAccessor(T node) {
                T newValue = (T) node;
                return super.insert(newValue);
            }

        }
    }
}
