/*
 * Builds or fetches the PFrame for a Truffle frame by picking one of seven cases per call,
 * recording each case already used as a bit in state_ so that later calls test only guards already
 * seen. execute tries the active bits in a fixed order. If none matches, it leaves compiled code
 * and calls executeAndSpecialize, which, under the node lock, lazily inserts the factory and sync
 * child nodes, sets the first matching bit, unlocks and then runs that case. exclude_ marks cases
 * replaced by broader ones so they are never enabled again. The nested SyncFrameValuesNodeGen uses
 * the same scheme to copy frame values into a PFrame's locals, and its cached cases drop out and
 * respecialize once the frame descriptor's version assumption is invalidated.
 */
package com.oracle.graal.python.nodes.frame;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.frame.PFrame;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.FrameSlot;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Dispatch node over MaterializeFrameNode's cases. All mutable fields are written only under
 * getLock(), and state_ is written last, so a reader of state_ sees the data for the case it
 * names.
 */
@GeneratedBy(MaterializeFrameNode.class)
public final class MaterializeFrameNodeGen extends MaterializeFrameNode {

    /**
     * Resolved once for the class and shared by every instance; used to create dispatched
     * HashingStorageLibrary children with limit 1 for the dict-backed sync cases.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Active-case bits: 0b1 generator, 0b10 cached descriptor, 0b100 fresh frame, 0b1000 class
     * body, 0b10000 incomplete, 0b100000 already escaped, 0b1000000 generic. It is volatile
     * because execute reads it without the lock while executeAndSpecialize writes it under the
     * lock.
     */
    @CompilationFinal private volatile int state_;
    /**
     * Excluded-case bits: 0b1 cached descriptor, 0b10 fresh frame, 0b100 incomplete, 0b1000
     * already escaped. A set bit stops executeAndSpecialize from adding that case back after a
     * broader case has replaced it.
     */
    @CompilationFinal private volatile int exclude_;
    /**
     * Created on first need and then shared by every case that takes a factory; it is never
     * replaced once set.
     */
    @Child private PythonObjectFactory factory;
    /**
     * Created lazily and shared like factory. The generator case is the only one that never asks
     * for it.
     */
    @Child private SyncFrameValuesNode syncValuesNode;

    // freshPFrameCachedFD(VirtualFrame, Node, boolean, boolean, Frame, FrameDescriptor,
    // PythonObjectFactory, SyncFrameValuesNode)
    @CompilationFinal private FrameDescriptor freshPFrameCachedFD_cachedFD_;

    // alreadyEscapedFrame(VirtualFrame, Node, boolean, boolean, Frame, SyncFrameValuesNode,
    // ConditionProfile)
    @CompilationFinal private ConditionProfile alreadyEscapedFrame_syncProfile_;

    // generic(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory,
    // SyncFrameValuesNode, ConditionProfile)
    @CompilationFinal private ConditionProfile generic_syncProfile_;

    /**
     * Used by create(); relies on the superclass default for adoptability.
     */
    private MaterializeFrameNodeGen() {
    }

    /**
     * Passes adoptable to the superclass, which decides whether the node may be adopted into a
     * tree.
     */
    private MaterializeFrameNodeGen(boolean adoptable) {
        super(adoptable);
    }

    /**
     * Fast path: checks the active cases in a fixed order and returns the first whose guards hold.
     * The order matters, since the generic case has no guard and would hide all later ones.
     */
    @Override
    public PFrame execute(VirtualFrame frameValue, Node location, boolean markAsEscaped, boolean forceSync, Frame frame) {
        int state = state_;
        // A zero state means no case has been taken yet, so control goes straight to
        // specialization.
        if (state != 0 /* is-active */) {
            // The generator case is tried first and needs only the factory, not the sync node.
            if ((state & 0b1) != 0 /* is-state_0 freshPFrameForGenerator(Node, boolean, boolean, Frame, PythonObjectFactory) */ && getPFrame(frame) == null && isGeneratorFrame(frame)) {
                return freshPFrameForGenerator(location, markAsEscaped, forceSync, frame, factory);
            }
            // Matches only when the frame's descriptor is the identical object (==) cached at
            // specialization. A different descriptor falls to the uncached fresh-frame bit or to
            // respecialization.
            if ((state & 0b10) != 0 /* is-state_0 freshPFrameCachedFD(VirtualFrame, Node, boolean, boolean, Frame, FrameDescriptor, PythonObjectFactory, SyncFrameValuesNode) */ && freshPFrameCachedFD_cachedFD_ == (frame.getFrameDescriptor()) && getPFrame(frame) == null &&
                            !inClassBody(frame) && !isGeneratorFrame(frame)) {
                return freshPFrameCachedFD(frameValue, location, markAsEscaped, forceSync, frame, freshPFrameCachedFD_cachedFD_, factory, syncValuesNode);
            }
            // Same guard as the cached case, minus the descriptor identity, so it accepts frames
            // with any descriptor.
            if ((state & 0b100) != 0 /* is-state_0 freshPFrame(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) */ && getPFrame(frame) == null && !inClassBody(frame) && !isGeneratorFrame(frame)) {
                return freshPFrame(frameValue, location, markAsEscaped, forceSync, frame, factory, syncValuesNode);
            }
            if ((state & 0b1000) != 0 /* is-state_0 freshPFrameInClassBody(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) */ && getPFrame(frame) == null && inClassBody(frame)) {
                return freshPFrameInClassBody(frameValue, location, markAsEscaped, forceSync, frame, factory, syncValuesNode);
            }
            // A PFrame already exists but isAssociated() is false.
            if ((state & 0b10000) != 0 /* is-state_0 incompleteFrame(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) */ && getPFrame(frame) != null && !getPFrame(frame).isAssociated()) {
                return incompleteFrame(frameValue, location, markAsEscaped, forceSync, frame, factory, syncValuesNode);
            }
            // A PFrame exists and isAssociated() is true; this case never needs the factory.
            if ((state & 0b100000) != 0 /* is-state_0 alreadyEscapedFrame(VirtualFrame, Node, boolean, boolean, Frame, SyncFrameValuesNode, ConditionProfile) */ && getPFrame(frame) != null && getPFrame(frame).isAssociated()) {
                return alreadyEscapedFrame(frameValue, location, markAsEscaped, forceSync, frame, syncValuesNode, alreadyEscapedFrame_syncProfile_);
            }
            // Unguarded; once set, it takes every call that the earlier bits rejected.
            if ((state & 0b1000000) != 0 /* is-state_0 generic(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode, ConditionProfile) */) {
                return generic(frameValue, location, markAsEscaped, forceSync, frame, factory, syncValuesNode, generic_syncProfile_);
            }
        }
        // No active case accepted the arguments. Compiled code is invalidated before the state
        // changes so that it is recompiled with the new bit.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, location, markAsEscaped, forceSync, frame);
    }

    /**
     * Slow path: under the node lock, finds the first case whose guards hold, installs any
     * children it needs, publishes its bit and runs it after unlocking. Running the case outside
     * the lock keeps the case's own work from holding other threads back.
     */
    private PFrame executeAndSpecialize(VirtualFrame frameValue, Node location, boolean markAsEscaped, boolean forceSync, Frame frame) {
        // getLock() is the Node lock shared in this tree; it serializes all changes to state_,
        // exclude_ and the cached fields.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int state = state_;
        int exclude = exclude_;
        // Snapshots taken before any change so that the finally block can tell whether this call
        // widened an already specialized node.
        int oldState = state;
        int oldExclude = exclude;
        try {
            // The generator case has no exclusion bit, so it can be added at any time.
            if (getPFrame(frame) == null && isGeneratorFrame(frame)) {
                if (factory == null) {
                    factory = super.insert(createFactory());
                }
                this.state_ = state = state | 0b1 /* add-state_0 freshPFrameForGenerator(Node, boolean, boolean, Frame, PythonObjectFactory) */;
                lock.unlock();
                hasLock = false;
                return freshPFrameForGenerator(location, markAsEscaped, forceSync, frame, factory);
            }
            // The cached-descriptor case is considered only until the fresh-frame case excludes
            // it.
            if ((exclude & 0b1) == 0 /* is-not-excluded freshPFrameCachedFD(VirtualFrame, Node, boolean, boolean, Frame, FrameDescriptor, PythonObjectFactory, SyncFrameValuesNode) */) {
                {
                    boolean freshPFrameCachedFD_fallback_ = false;
                    // Another thread may have set bit 0b10 for this very descriptor after the fast
                    // path failed; then the case is simply run again.
                    if ((state & 0b10) != 0 /* is-state_0 freshPFrameCachedFD(VirtualFrame, Node, boolean, boolean, Frame, FrameDescriptor, PythonObjectFactory, SyncFrameValuesNode) */ && freshPFrameCachedFD_cachedFD_ == (frame.getFrameDescriptor()) &&
                                    getPFrame(frame) == null && !inClassBody(frame) && !isGeneratorFrame(frame)) {
                        freshPFrameCachedFD_fallback_ = true;
                    }
                    if (!freshPFrameCachedFD_fallback_) {
                        // The descriptor read here becomes the cached value, so the identity check
                        // just below always holds.
                        FrameDescriptor freshPFrameCachedFD_cachedFD__ = frame.getFrameDescriptor();
                        if (freshPFrameCachedFD_cachedFD__ == (frame.getFrameDescriptor())) {
                            // Only one descriptor is ever cached. If bit 0b10 is already set for
                            // another descriptor, control falls to the fresh-frame case. Example:
                            // first call with descriptor A gives state 0b10; a call with B reaches
                            // the fresh-frame branch and leaves state 0b100 with exclude 0b1.
                            if (getPFrame(frame) == null && !inClassBody(frame) && !isGeneratorFrame(frame) && (state & 0b10) == 0 /* is-not-state_0 freshPFrameCachedFD(VirtualFrame, Node, boolean, boolean, Frame, FrameDescriptor, PythonObjectFactory, SyncFrameValuesNode) */) {

                                // The descriptor is stored before state_ is written, so a
                                // fast-path reader that sees bit 0b10 also sees the matching
                                // descriptor.
                                this.freshPFrameCachedFD_cachedFD_ = freshPFrameCachedFD_cachedFD__;
                                if (factory == null) {
                                    factory = super.insert(createFactory());
                                }
                                if (syncValuesNode == null) {
                                    syncValuesNode = super.insert(createSyncNode());
                                }
                                this.state_ = state = state | 0b10 /* add-state_0 freshPFrameCachedFD(VirtualFrame, Node, boolean, boolean, Frame, FrameDescriptor, PythonObjectFactory, SyncFrameValuesNode) */;
                                freshPFrameCachedFD_fallback_ = true;
                            }
                        }
                    }
                    if (freshPFrameCachedFD_fallback_) {
                        lock.unlock();
                        hasLock = false;
                        return freshPFrameCachedFD(frameValue, location, markAsEscaped, forceSync, frame, freshPFrameCachedFD_cachedFD_, factory, syncValuesNode);
                    }
                }
            }
            // The fresh-frame case replaces the cached one: it accepts any descriptor, so keeping
            // both would only add a redundant check.
            if ((exclude & 0b10) == 0 /* is-not-excluded freshPFrame(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) */ && (getPFrame(frame) == null && !inClassBody(frame) && !isGeneratorFrame(frame))) {
                if (factory == null) {
                    factory = super.insert(createFactory());
                }
                if (syncValuesNode == null) {
                    syncValuesNode = super.insert(createSyncNode());
                }
                // exclude_ is written before state_ drops bit 0b10 (mask 0xfffffffd clears only
                // that bit), so the cached case cannot be added again later.
                this.exclude_ = exclude = exclude | 0b1 /* add-excluded freshPFrameCachedFD(VirtualFrame, Node, boolean, boolean, Frame, FrameDescriptor, PythonObjectFactory, SyncFrameValuesNode) */;
                state = state & 0xfffffffd /* remove-state_0 freshPFrameCachedFD(VirtualFrame, Node, boolean, boolean, Frame, FrameDescriptor, PythonObjectFactory, SyncFrameValuesNode) */;
                this.state_ = state = state | 0b100 /* add-state_0 freshPFrame(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) */;
                lock.unlock();
                hasLock = false;
                return freshPFrame(frameValue, location, markAsEscaped, forceSync, frame, factory, syncValuesNode);
            }
            // The class-body case has no exclusion bit and just adds 0b1000.
            if (getPFrame(frame) == null && inClassBody(frame)) {
                if (factory == null) {
                    factory = super.insert(createFactory());
                }
                if (syncValuesNode == null) {
                    syncValuesNode = super.insert(createSyncNode());
                }
                this.state_ = state = state | 0b1000 /* add-state_0 freshPFrameInClassBody(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) */;
                lock.unlock();
                hasLock = false;
                return freshPFrameInClassBody(frameValue, location, markAsEscaped, forceSync, frame, factory, syncValuesNode);
            }
            // A PFrame already exists but is not associated; the case needs both children.
            if ((exclude & 0b100) == 0 /* is-not-excluded incompleteFrame(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) */ && getPFrame(frame) != null && !getPFrame(frame).isAssociated()) {
                if (factory == null) {
                    factory = super.insert(createFactory());
                }
                if (syncValuesNode == null) {
                    syncValuesNode = super.insert(createSyncNode());
                }
                this.state_ = state = state | 0b10000 /* add-state_0 incompleteFrame(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) */;
                lock.unlock();
                hasLock = false;
                return incompleteFrame(frameValue, location, markAsEscaped, forceSync, frame, factory, syncValuesNode);
            }
            // Only the sync node and a fresh binary profile are needed here; the factory is not
            // inserted.
            if ((exclude & 0b1000) == 0 /* is-not-excluded alreadyEscapedFrame(VirtualFrame, Node, boolean, boolean, Frame, SyncFrameValuesNode, ConditionProfile) */ && getPFrame(frame) != null && getPFrame(frame).isAssociated()) {
                if (syncValuesNode == null) {
                    syncValuesNode = super.insert(createSyncNode());
                }
                // The profile is created before the bit is published, so the fast path never
                // passes a null profile.
                this.alreadyEscapedFrame_syncProfile_ = ConditionProfile.createBinaryProfile();
                this.state_ = state = state | 0b100000 /* add-state_0 alreadyEscapedFrame(VirtualFrame, Node, boolean, boolean, Frame, SyncFrameValuesNode, ConditionProfile) */;
                lock.unlock();
                hasLock = false;
                return alreadyEscapedFrame(frameValue, location, markAsEscaped, forceSync, frame, syncValuesNode, alreadyEscapedFrame_syncProfile_);
            }
            // Reached when no earlier branch accepted the arguments. The generic case needs both
            // children and its own profile.
            if (factory == null) {
                factory = super.insert(createFactory());
            }
            if (syncValuesNode == null) {
                syncValuesNode = super.insert(createSyncNode());
            }
            this.generic_syncProfile_ = ConditionProfile.createBinaryProfile();
            // Excludes four cases at once (0b1111): cached descriptor, fresh frame, incomplete and
            // already escaped.
            this.exclude_ = exclude = exclude | 0b1111 /* add-excluded freshPFrameCachedFD(VirtualFrame, Node, boolean, boolean, Frame, FrameDescriptor, PythonObjectFactory, SyncFrameValuesNode) add-excluded freshPFrame(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) add-excluded incompleteFrame(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) add-excluded alreadyEscapedFrame(VirtualFrame, Node, boolean, boolean, Frame, SyncFrameValuesNode, ConditionProfile) */;
            // Mask 0xffffffc9 clears bits 0b10, 0b100, 0b10000 and 0b100000. Afterwards only the
            // generator, class-body and generic bits can remain; for example, 0b111111 becomes
            // 0b001001 before 0b1000000 is added.
            state = state & 0xffffffc9 /* remove-state_0 freshPFrameCachedFD(VirtualFrame, Node, boolean, boolean, Frame, FrameDescriptor, PythonObjectFactory, SyncFrameValuesNode) remove-state_0 freshPFrame(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) remove-state_0 incompleteFrame(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode) remove-state_0 alreadyEscapedFrame(VirtualFrame, Node, boolean, boolean, Frame, SyncFrameValuesNode, ConditionProfile) */;
            this.state_ = state = state | 0b1000000 /* add-state_0 generic(VirtualFrame, Node, boolean, boolean, Frame, PythonObjectFactory, SyncFrameValuesNode, ConditionProfile) */;
            lock.unlock();
            hasLock = false;
            return generic(frameValue, location, markAsEscaped, forceSync, frame, factory, syncValuesNode, generic_syncProfile_);
        } finally {
            // The first specialization from a blank node is not reported; only later widening of
            // the state is.
            if (oldState != 0 || oldExclude != 0) {
                checkForPolymorphicSpecialize(oldState, oldExclude);
            }
            // Releases the lock if an exception left the try before any branch unlocked it.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Calls reportPolymorphicSpecialize when either bit set differs from its snapshot; XOR is
     * non-zero exactly when some bit changed.
     */
    private void checkForPolymorphicSpecialize(int oldState, int oldExclude) {
        int newState = state_;
        int newExclude = exclude_;
        if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * state & (state - 1) clears the lowest set bit, so zero means exactly one case is active.
     * Example: 0b100 & 0b011 = 0 gives MONOMORPHIC, while 0b110 & 0b101 = 0b100 gives POLYMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & (state - 0b1)) == 0 /* is-single-active */) {
            return NodeCost.MONOMORPHIC;
        } else {
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Creates a node with the default adoptability.
     */
    public static MaterializeFrameNode create() {
        return new MaterializeFrameNodeGen();
    }

    /**
     * Creates a node with the adoptability given by the caller.
     */
    public static MaterializeFrameNode create(boolean adoptable) {
        return new MaterializeFrameNodeGen(adoptable);
    }

    /**
     * Sync dispatch node. Its bits are 0b1 cached storage, 0b10 loop storage, 0b100 uncached
     * storage, 0b1000 cached adoptable dict, 0b10000 adoptable dict, 0b100000 generic dict and
     * 0b1000000 custom locals. Its exclusion bits are 0b1, 0b10 and 0b100.
     */
    @GeneratedBy(MaterializeFrameNode.SyncFrameValuesNode.class)
    public static final class SyncFrameValuesNodeGen extends SyncFrameValuesNode {

        /**
         * Read without the lock on the fast path and written only under getLock().
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bits 0b1 and 0b10 are set together when uncached storage takes over; bit 0b100 is set
         * when the uncached adoptable dict case takes over.
         */
        @CompilationFinal private volatile int exclude_;

        // doLocalsStorageCached
        @CompilationFinal private FrameDescriptor localsStorageCached_cachedFd_;
        // doLocalsStorageCached
        @CompilationFinal(dimensions = 1) private FrameSlot[] localsStorageCached_cachedSlots_;
        // doLocalsStorageCached
        @CompilationFinal private Assumption localsStorageCached_assumption0_;

        /**
         * Descriptor for the loop storage case. Unlike the cached case, this case has no 32-slot
         * limit.
         */
        @CompilationFinal private FrameDescriptor localsStorageLoop_cachedFd_;
        /**
         * Slots taken from getSlots for localsStorageLoop_cachedFd_, fixed once specialization has
         * stored them.
         */
        @CompilationFinal(dimensions = 1) private FrameSlot[] localsStorageLoop_cachedSlots_;
        /**
         * Version of the loop case's descriptor; once it is invalid, execute drops bit 0b10 and
         * respecializes.
         */
        @CompilationFinal private Assumption localsStorageLoop_assumption0_;

        // doGenericDictAdoptableCached
        @Child private GenericDictAdoptableCachedData genericDictAdoptableCached_cache;
        // doGenericDictAdoptable
        @Child private GenericDictAdoptableData genericDictAdoptable_cache;

        /**
         * Private; instances come from create(boolean), which passes adoptability on.
         */
        private SyncFrameValuesNodeGen(boolean adoptable) {
            super(adoptable);
        }

        /**
         * Fast path: runs the first active case whose guards hold. The cached cases first check
         * their descriptor version assumption, because a changed descriptor makes the cached slots
         * stale.
         */
        @Override
        public void execute(VirtualFrame frame, PFrame pyFrame, Frame source) {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-state_0 doLocalsStorageCached */) {
                    // The descriptor version is no longer valid, so the cached slots may not match
                    // the descriptor. The bit is removed and the node respecializes for this call.
                    if (!Assumption.isValidAssumption(localsStorageCached_assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeLocalsStorageCached_();
                        executeAndSpecialize(frame, pyFrame, source);
                        return;
                    }
                    if (hasLocalsStorage(pyFrame, source) && source.getFrameDescriptor() == localsStorageCached_cachedFd_) {
                        // Holds because executeAndSpecialize caches only descriptors with fewer
                        // than 32 slots.
                        assert localsStorageCached_cachedSlots_.length < 32;
                        doLocalsStorageCached(pyFrame, source, localsStorageCached_cachedFd_, localsStorageCached_cachedSlots_);
                        return;
                    }
                }
                if ((state & 0b10) != 0 /* is-state_0 doLocalsStorageLoop */) {
                    if (!Assumption.isValidAssumption(localsStorageLoop_assumption0_)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeLocalsStorageLoop_();
                        executeAndSpecialize(frame, pyFrame, source);
                        return;
                    }
                    // Same descriptor identity test as the cached case, but there is no slot-count
                    // limit.
                    if (hasLocalsStorage(pyFrame, source) && source.getFrameDescriptor() == localsStorageLoop_cachedFd_) {
                        doLocalsStorageLoop(pyFrame, source, localsStorageLoop_cachedFd_, localsStorageLoop_cachedSlots_);
                        return;
                    }
                }
                // Takes any frame with locals storage; it is enabled only after both cached
                // storage cases have been excluded.
                if ((state & 0b100) != 0 /* is-state_0 doLocalsStorageUncached */ && hasLocalsStorage(pyFrame, source)) {
                    doLocalsStorageUncached(pyFrame, source);
                    return;
                }
                if ((state & 0b1000) != 0 /* is-state_0 doGenericDictAdoptableCached */) {
                    // The cache field is read once into a local, because a concurrent removal may
                    // set the field to null.
                    GenericDictAdoptableCachedData s2_ = genericDictAdoptableCached_cache;
                    if (s2_ != null) {
                        // When the descriptor version is invalid, the holder is dropped and the
                        // node respecializes, as in the storage cases.
                        if (!Assumption.isValidAssumption(s2_.assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGenericDictAdoptableCached_(s2_);
                            executeAndSpecialize(frame, pyFrame, source);
                            return;
                        }
                        if (isDictWithCustomStorage(pyFrame) && source.getFrameDescriptor() == s2_.cachedFd_) {
                            // This case is created only when isAdoptable() held at specialization.
                            assert isAdoptable();
                            doGenericDictAdoptableCached(frame, pyFrame, source, s2_.cachedFd_, s2_.cachedSlots_, s2_.profiles_, s2_.setItemNode_, s2_.updatedStorage_, s2_.hasFrame_, s2_.lib_);
                            return;
                        }
                    }
                }
                if ((state & 0b10000) != 0 /* is-state_0 doGenericDictAdoptable */) {
                    GenericDictAdoptableData s3_ = genericDictAdoptable_cache;
                    if (s3_ != null) {
                        // This holder caches no descriptor, so any frame whose locals pass
                        // isDictWithCustomStorage matches.
                        if (isDictWithCustomStorage(pyFrame)) {
                            assert isAdoptable();
                            doGenericDictAdoptable(frame, pyFrame, source, s3_.setItemNode_, s3_.updatedStorage_, s3_.hasFrame_, s3_.lib_);
                            return;
                        }
                    }
                }
                // The non-adoptable dict case uses no cached child nodes.
                if ((state & 0b100000) != 0 /* is-state_0 doGenericDict */ && isDictWithCustomStorage(pyFrame)) {
                    assert !isAdoptable();
                    doGenericDict(frame, pyFrame, source);
                    return;
                }
                // Last case tried; it needs no cached data.
                if ((state & 0b1000000) != 0 /* is-state_0 doCustomLocalsObject */ && isCustomLocalsObject(pyFrame, source)) {
                    doCustomLocalsObject(pyFrame, source);
                    return;
                }
            }
            // Nothing matched, or the state was empty. Compiled code is invalidated before
            // specializing.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(frame, pyFrame, source);
        }

        /**
         * Slow path under the node lock. It tries cases in the same order as execute and installs
         * the first that fits; unlike the outer node, it does not report polymorphic changes.
         */
        private void executeAndSpecialize(VirtualFrame frame, PFrame pyFrame, Frame source) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if ((exclude & 0b1) == 0 /* is-not-excluded doLocalsStorageCached */) {
                    {
                        boolean localsStorageCached_fallback_ = false;
                        // Another thread may already have cached this descriptor. A null
                        // assumption is accepted so that the case can run before the field is set.
                        if ((state & 0b1) != 0 /* is-state_0 doLocalsStorageCached */ && hasLocalsStorage(pyFrame, source) &&
                                        source.getFrameDescriptor() == localsStorageCached_cachedFd_) {
                            assert localsStorageCached_cachedSlots_.length < 32;
                            if (localsStorageCached_assumption0_ == null || Assumption.isValidAssumption(localsStorageCached_assumption0_)) {
                                localsStorageCached_fallback_ = true;
                            }
                        }
                        // Tries to cache the current descriptor, but only while bit 0b1 is clear:
                        // one descriptor per cached case.
                        if (!localsStorageCached_fallback_ && hasLocalsStorage(pyFrame, source)) {
                            FrameDescriptor localsStorageCached_cachedFd__ = source.getFrameDescriptor();
                            if (source.getFrameDescriptor() == localsStorageCached_cachedFd__) {
                                FrameSlot[] localsStorageCached_cachedSlots__ = getSlots(localsStorageCached_cachedFd__);
                                // Descriptors with 32 or more slots are not cached here and fall
                                // to the loop case. Example: a 40-slot descriptor goes to
                                // doLocalsStorageLoop.
                                if (localsStorageCached_cachedSlots__.length < 32) {
                                    // The descriptor's version assumption; the cached slots stay
                                    // valid only while it holds.
                                    Assumption localsStorageCached_assumption0_ = localsStorageCached_cachedFd__.getVersion();
                                    if (Assumption.isValidAssumption(localsStorageCached_assumption0_) && (state & 0b1) == 0 /* is-not-state_0 doLocalsStorageCached */) {

                                        // The cached fields are written before state_ is
                                        // published, so the fast path reads consistent values.
                                        this.localsStorageCached_cachedFd_ = localsStorageCached_cachedFd__;
                                        this.localsStorageCached_cachedSlots_ = localsStorageCached_cachedSlots__;
                                        this.localsStorageCached_assumption0_ = localsStorageCached_assumption0_;
                                        this.state_ = state = state | 0b1 /* add-state_0 doLocalsStorageCached */;
                                        localsStorageCached_fallback_ = true;
                                    }
                                }
                            }
                        }
                        if (localsStorageCached_fallback_) {
                            lock.unlock();
                            hasLock = false;
                            doLocalsStorageCached(pyFrame, source, localsStorageCached_cachedFd_, localsStorageCached_cachedSlots_);
                            return;
                        }
                    }
                }
                if ((exclude & 0b10) == 0 /* is-not-excluded doLocalsStorageLoop */) {
                    {
                        boolean localsStorageLoop_fallback_ = false;
                        // The loop case already covers this descriptor; it can be run directly.
                        if ((state & 0b10) != 0 /* is-state_0 doLocalsStorageLoop */ && hasLocalsStorage(pyFrame, source) &&
                                        source.getFrameDescriptor() == localsStorageLoop_cachedFd_ && (localsStorageLoop_assumption0_ == null || Assumption.isValidAssumption(localsStorageLoop_assumption0_))) {
                            localsStorageLoop_fallback_ = true;
                        }
                        // Reached when the cached case is taken by another descriptor or the slot
                        // count is 32 or more; this case takes one more descriptor of any size.
                        if (!localsStorageLoop_fallback_ && hasLocalsStorage(pyFrame, source)) {
                            FrameDescriptor localsStorageLoop_cachedFd__ = source.getFrameDescriptor();
                            if (source.getFrameDescriptor() == localsStorageLoop_cachedFd__) {
                                Assumption localsStorageLoop_assumption0_ = localsStorageLoop_cachedFd__.getVersion();
                                if (Assumption.isValidAssumption(localsStorageLoop_assumption0_) && (state & 0b10) == 0 /* is-not-state_0 doLocalsStorageLoop */) {

                                    this.localsStorageLoop_cachedFd_ = localsStorageLoop_cachedFd__;
                                    this.localsStorageLoop_cachedSlots_ = getSlots(localsStorageLoop_cachedFd__);
                                    this.localsStorageLoop_assumption0_ = localsStorageLoop_assumption0_;
                                    this.state_ = state = state | 0b10 /* add-state_0 doLocalsStorageLoop */;
                                    localsStorageLoop_fallback_ = true;
                                }
                            }
                        }
                        if (localsStorageLoop_fallback_) {
                            lock.unlock();
                            hasLock = false;
                            doLocalsStorageLoop(pyFrame, source, localsStorageLoop_cachedFd_, localsStorageLoop_cachedSlots_);
                            return;
                        }
                    }
                }
                // A third storage descriptor switches to the uncached case. Example: A sets 0b1, B
                // sets 0b10 (state 0b11), then C lands here: exclude becomes 0b11 and mask
                // 0xfffffffc leaves state 0b100.
                if (hasLocalsStorage(pyFrame, source)) {
                    this.exclude_ = exclude = exclude | 0b11 /* add-excluded doLocalsStorageCached add-excluded doLocalsStorageLoop */;
                    state = state & 0xfffffffc /* remove-state_0 doLocalsStorageCached remove-state_0 doLocalsStorageLoop */;
                    this.state_ = state = state | 0b100 /* add-state_0 doLocalsStorageUncached */;
                    lock.unlock();
                    hasLock = false;
                    doLocalsStorageUncached(pyFrame, source);
                    return;
                }
                // The holder is read once; it is dereferenced only when bit 0b1000 shows that it
                // was stored.
                if ((exclude & 0b100) == 0 /* is-not-excluded doGenericDictAdoptableCached */) {
                    GenericDictAdoptableCachedData s2_ = genericDictAdoptableCached_cache;
                    {
                        boolean genericDictAdoptableCached_fallback_ = false;
                        // Both guards must hold before s2_ is touched, since s2_ is null while bit
                        // 0b1000 is clear.
                        if ((state & 0b1000) != 0 /* is-state_0 doGenericDictAdoptableCached */ && isDictWithCustomStorage(pyFrame) &&
                                        source.getFrameDescriptor() == s2_.cachedFd_) {
                            assert isAdoptable();
                            if (s2_.assumption0_ == null || Assumption.isValidAssumption(s2_.assumption0_)) {
                                genericDictAdoptableCached_fallback_ = true;
                            }
                        }
                        // Only adoptable nodes cache per-descriptor dict data; non-adoptable ones
                        // fall to doGenericDict.
                        if (!genericDictAdoptableCached_fallback_ && isDictWithCustomStorage(pyFrame)) {
                            FrameDescriptor cachedFd__ = source.getFrameDescriptor();
                            if (source.getFrameDescriptor() == cachedFd__ && isAdoptable()) {
                                Assumption assumption0_ = cachedFd__.getVersion();
                                if (Assumption.isValidAssumption(assumption0_) && (state & 0b1000) == 0 /* is-not-state_0 doGenericDictAdoptableCached */) {

                                    // The holder is inserted as a child so that the set-item node
                                    // and library created below are adopted into the tree.
                                    s2_ = super.insert(new GenericDictAdoptableCachedData());
                                    s2_.cachedFd_ = cachedFd__;
                                    s2_.cachedSlots_ = getSlots(cachedFd__);
                                    // One profile per cached slot, taken from getProfiles with the
                                    // slot count.
                                    s2_.profiles_ = getProfiles(s2_.cachedSlots_.length);
                                    s2_.setItemNode_ = s2_.insertAccessor(HashingCollectionNodes.SetItemNode.create());
                                    s2_.updatedStorage_ = BranchProfile.create();
                                    s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                    // A dispatched library with limit 1 handles a single storage
                                    // class before falling back to its own generic dispatch.
                                    s2_.lib_ = s2_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(1));
                                    s2_.assumption0_ = assumption0_;
                                    // The holder is fully filled before it is stored and before
                                    // the state bit is set.
                                    this.genericDictAdoptableCached_cache = s2_;
                                    this.state_ = state = state | 0b1000 /* add-state_0 doGenericDictAdoptableCached */;
                                    genericDictAdoptableCached_fallback_ = true;
                                }
                            }
                        }
                        if (genericDictAdoptableCached_fallback_) {
                            lock.unlock();
                            hasLock = false;
                            doGenericDictAdoptableCached(frame, pyFrame, source, s2_.cachedFd_, s2_.cachedSlots_, s2_.profiles_, s2_.setItemNode_, s2_.updatedStorage_, s2_.hasFrame_, s2_.lib_);
                            return;
                        }
                    }
                }
                // The per-descriptor holder is replaced by one without a descriptor. The cached
                // holder is excluded and its field set to null, and mask 0xfffffff7 clears bit
                // 0b1000.
                if (isDictWithCustomStorage(pyFrame) && isAdoptable()) {
                    GenericDictAdoptableData s3_ = super.insert(new GenericDictAdoptableData());
                    s3_.setItemNode_ = s3_.insertAccessor(HashingCollectionNodes.SetItemNode.create());
                    s3_.updatedStorage_ = BranchProfile.create();
                    s3_.hasFrame_ = ConditionProfile.createBinaryProfile();
                    s3_.lib_ = s3_.insertAccessor(HASHING_STORAGE_LIBRARY_.createDispatched(1));
                    this.genericDictAdoptable_cache = s3_;
                    this.exclude_ = exclude = exclude | 0b100 /* add-excluded doGenericDictAdoptableCached */;
                    this.genericDictAdoptableCached_cache = null;
                    state = state & 0xfffffff7 /* remove-state_0 doGenericDictAdoptableCached */;
                    this.state_ = state = state | 0b10000 /* add-state_0 doGenericDictAdoptable */;
                    lock.unlock();
                    hasLock = false;
                    doGenericDictAdoptable(frame, pyFrame, source, s3_.setItemNode_, s3_.updatedStorage_, s3_.hasFrame_, s3_.lib_);
                    return;
                }
                // Non-adoptable nodes take the dict case that needs no inserted children.
                if (isDictWithCustomStorage(pyFrame) && !isAdoptable()) {
                    this.state_ = state = state | 0b100000 /* add-state_0 doGenericDict */;
                    lock.unlock();
                    hasLock = false;
                    doGenericDict(frame, pyFrame, source);
                    return;
                }
                // Frames with a custom locals object take the last case.
                if (isCustomLocalsObject(pyFrame, source)) {
                    this.state_ = state = state | 0b1000000 /* add-state_0 doCustomLocalsObject */;
                    lock.unlock();
                    hasLock = false;
                    doCustomLocalsObject(pyFrame, source);
                    return;
                }
                // No case accepts the arguments. The exception carries the two values, with a null
                // node for each.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, pyFrame, source);
            } finally {
                // Releases the lock if an exception skipped every unlock in the branches.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same single-bit test as the outer node: zero gives UNINITIALIZED, one bit gives
         * MONOMORPHIC, more gives POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 0b1)) == 0 /* is-single-active */) {
                return NodeCost.MONOMORPHIC;
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Called when the holder's assumption is invalid. It clears bit 0b1000 and drops the
         * holder under the lock but leaves exclude_ unchanged, so the next specialization can
         * cache the current descriptor version again.
         */
        void removeGenericDictAdoptableCached_(Object s2_) {
            Lock lock = getLock();
            lock.lock();
            try {
                this.state_ = state_ & 0xfffffff7 /* remove-state_0 doGenericDictAdoptableCached */;
                genericDictAdoptableCached_cache = null;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Clears only bit 0b10; the old cached fields stay until a new specialization overwrites
         * them.
         */
        void removeLocalsStorageLoop_() {
            Lock lock = getLock();
            lock.lock();
            try {
                this.state_ = state_ & 0xfffffffd /* remove-state_0 doLocalsStorageLoop */;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Clears only bit 0b1; the cached descriptor, slots and assumption are replaced on the
         * next specialization.
         */
        void removeLocalsStorageCached_() {
            Lock lock = getLock();
            lock.lock();
            try {
                this.state_ = state_ & 0xfffffffe /* remove-state_0 doLocalsStorageCached */;
            } finally {
                lock.unlock();
            }
        }

        /**
         * The only way to build this node; adoptability is fixed at creation.
         */
        public static SyncFrameValuesNode create(boolean adoptable) {
            return new SyncFrameValuesNodeGen(adoptable);
        }

        /**
         * Per-descriptor holder for the cached adoptable dict case. Extending Node lets its
         * set-item node and library be adopted as children of the sync node.
         */
        @GeneratedBy(MaterializeFrameNode.SyncFrameValuesNode.class)
        private static final class GenericDictAdoptableCachedData extends Node {

            @CompilationFinal FrameDescriptor cachedFd_;
            @CompilationFinal(dimensions = 1) FrameSlot[] cachedSlots_;
            @CompilationFinal(dimensions = 1) ConditionProfile[] profiles_;
            @Child HashingCollectionNodes.SetItemNode setItemNode_;
            @CompilationFinal BranchProfile updatedStorage_;
            @CompilationFinal ConditionProfile hasFrame_;
            @Child HashingStorageLibrary lib_;
            @CompilationFinal Assumption assumption0_;

            GenericDictAdoptableCachedData() {
            }

            /**
             * NONE keeps the holder from counting toward the node cost shown for the tree.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the outer class a typed form of insert, adopting each node into this holder.
             */
            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }
        /**
         * Holder for the adoptable dict case without a descriptor. It keeps the same children and
         * profiles as the cached holder, without the slots, profiles array or assumption.
         */
        @GeneratedBy(MaterializeFrameNode.SyncFrameValuesNode.class)
        private static final class GenericDictAdoptableData extends Node {

            @Child HashingCollectionNodes.SetItemNode setItemNode_;
            @CompilationFinal BranchProfile updatedStorage_;
            @CompilationFinal ConditionProfile hasFrame_;
            @Child HashingStorageLibrary lib_;

            GenericDictAdoptableData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Typed wrapper over insert, used when filling the holder in executeAndSpecialize.
             */
            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }
    }
}
