/*
 * Deletes a name from a frame's locals by dispatching among three specialized paths that are
 * recorded as bits in state_. The paths are a chain of cached entries for frames whose locals pass
 * hasLocalsDict, a generic path through DeleteItemNode when hasLocals holds, and a path for frames
 * without locals. When no active path matches, executeVoid deoptimizes and executeAndSpecialize
 * picks a path under the node lock, updates state_ and exclude_, and runs that path. Once the
 * DeleteItemNode path is chosen, the dict cache is dropped and excluded, so it is never rebuilt.
 */
package com.oracle.graal.python.nodes.frame;

import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.subscript.DeleteItemNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(DeleteNameNode.class)
public final class DeleteNameNodeGen extends DeleteNameNode {

    /**
     * Resolved once for the class; each cache entry builds its own dispatched library from it,
     * with a limit of 3.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Bit 0b1 marks the dict-cache path, 0b10 the DeleteItemNode path and 0b100 the no-locals
     * path; several bits can be set at once.
     */
    @CompilationFinal private volatile int state_;
    /**
     * Bit 0b1 means the dict-cache path was replaced by the DeleteItemNode path, and while it is
     * nonzero executeAndSpecialize skips the dict cache.
     */
    @CompilationFinal private volatile int exclude_;
    /**
     * Head of a linked list of cache entries, newest first, with at most three entries.
     */
    @Node.Child private ReadFromLocalsDictData readFromLocalsDict_cache;
    @Node.Child private DeleteItemNode readFromLocals0_delItem_;

    private DeleteNameNodeGen(String attributeId) {
        super(attributeId);
    }

    @Override
    @ExplodeLoop
    public void executeVoid(VirtualFrame frameValue) {
        // Reads the volatile field once so all the checks below see one consistent snapshot.
        int state_ = this.state_;
        if ((state_ & 0b1) != 0 /* is-active readFromLocalsDict(VirtualFrame, BranchProfile, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */) {
            ReadFromLocalsDictData s0_ = this.readFromLocalsDict_cache;
            // The first entry whose own profile reports a locals dict handles the call, and later
            // entries are not consulted.
            while (s0_ != null) {
                if (hasLocalsDict(frameValue, s0_.isBuiltinProfile_)) {
                    readFromLocalsDict(frameValue, s0_.updatedStorage_, s0_.isBuiltinProfile_, s0_.hasFrame_, s0_.lib_);
                    return;
                }
                s0_ = s0_.next_;
            }
        }
        if ((state_ & 0b10) != 0 /* is-active readFromLocals(VirtualFrame, DeleteItemNode) */ && (hasLocals(frameValue))) {
            readFromLocals(frameValue, this.readFromLocals0_delItem_);
            return;
        }
        // This path and the one above are separated by hasLocals, so they are never both taken for
        // the same frame.
        if ((state_ & 0b100) != 0 /* is-active readFromLocals(VirtualFrame) */ && (!(hasLocals(frameValue)))) {
            readFromLocals(frameValue);
            return;
        }
        // No active path matched, so compiled code is invalidated before the node changes its
        // shape.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue);
    }

    private void executeAndSpecialize(VirtualFrame frameValue) {
        // The lock serializes updates to state_, exclude_ and the child fields when several
        // threads specialize at once.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state_ = this.state_;
            int exclude_ = this.exclude_;
            if (exclude_ == 0) {
                {
                    ReadFromLocalsDictData s0_ = this.readFromLocalsDict_cache;
                    int count0_ = 0;
                    if ((state_ & 0b1) != 0 /* is-active readFromLocalsDict(VirtualFrame, BranchProfile, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */) {
                        while (s0_ != null) {
                            if (hasLocalsDict(frameValue, s0_.isBuiltinProfile_)) {
                                break;
                            }
                            s0_ = s0_.next_;
                            count0_++;
                        }
                    }
                    // No existing entry accepts this frame, so a fresh profile is checked before
                    // an entry is added.
                    if (s0_ == null) {
                        IsBuiltinClassProfile isBuiltinProfile__ = super.insert((IsBuiltinClassProfile.create()));
                        if (hasLocalsDict(frameValue, isBuiltinProfile__)) {
                            // Caps the chain at three. With count0_ already 3, no entry is added,
                            // s0_ stays null and the call falls through to the generic paths.
                            if (count0_ < (3)) {
                                // The new entry takes the old head as next_, so it becomes the
                                // first one tried.
                                s0_ = super.insert(new DeleteNameNodeGen.ReadFromLocalsDictData(readFromLocalsDict_cache));
                                s0_.updatedStorage_ = (BranchProfile.create());
                                s0_.isBuiltinProfile_ = (s0_.insertAccessor(isBuiltinProfile__));
                                s0_.hasFrame_ = (ConditionProfile.createBinaryProfile());
                                s0_.lib_ = (s0_.insertAccessor((HASHING_STORAGE_LIBRARY.createDispatched(3))));
                                readFromLocalsDict_cache = s0_;
                                state_ = state_ | 0b1 /* add-active readFromLocalsDict(VirtualFrame, BranchProfile, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */;
                                this.state_ = state_;
                            }
                        }
                    }
                    if ((s0_ != null)) {
                        // The lock is released before the specialization runs, and clearing
                        // hasLock keeps the finally block from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        readFromLocalsDict(frameValue, s0_.updatedStorage_, s0_.isBuiltinProfile_, s0_.hasFrame_, s0_.lib_);
                        return;
                    }
                }
            }
            // The generic path also covers the dict case, so choosing it clears the cache and its
            // bit and sets exclude_ to keep the cache from returning.
            if ((hasLocals(frameValue))) {
                readFromLocals0_delItem_ = super.insert((DeleteItemNode.create()));
                exclude_ = exclude_ | 0b1 /* add-exclude readFromLocals(VirtualFrame, DeleteItemNode) */;
                this.exclude_ = exclude_;
                this.readFromLocalsDict_cache = null;
                state_ = state_ & 0xfffffffe /* remove-active readFromLocalsDict(VirtualFrame, BranchProfile, IsBuiltinClassProfile, ConditionProfile, HashingStorageLibrary) */;
                state_ = state_ | 0b10 /* add-active readFromLocals(VirtualFrame, DeleteItemNode) */;
                this.state_ = state_;
                lock.unlock();
                hasLock = false;
                readFromLocals(frameValue, readFromLocals0_delItem_);
                return;
            }
            if ((hasLocals(frameValue))) {
                throw new UnsupportedSpecializationException(this, new Node[] {}, new Object[] {});
            }
            // Reached only when hasLocals is false.
            state_ = state_ | 0b100 /* add-active readFromLocals(VirtualFrame) */;
            this.state_ = state_;
            lock.unlock();
            hasLock = false;
            readFromLocals(frameValue);
            return;
        } finally {
            // Unlocks only if no branch released the lock already, for example when an exception
            // is thrown during specialization.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * A state of 0 is UNINITIALIZED. A single bit with at most one cache entry is MONOMORPHIC, and
     * otherwise POLYMORPHIC. For example, 0b110 gives 6 & 5 = 4, which is nonzero, so it is
     * polymorphic, and 0b1 with two entries is also polymorphic.
     */
    public NodeCost getCost() {
        int state_ = this.state_;
        if (state_ == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state_ & (state_ - 1)) == 0 /* is-single-active  */) {
                ReadFromLocalsDictData s0_ = this.readFromLocalsDict_cache;
                if ((s0_ == null || s0_.next_ == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    public static DeleteNameNode create(String attributeId) {
        return new DeleteNameNodeGen(attributeId);
    }

    @GeneratedBy(DeleteNameNode.class)
    private static final class ReadFromLocalsDictData extends Node {

        @Node.Child ReadFromLocalsDictData next_;
        @CompilationFinal BranchProfile updatedStorage_;
        @Node.Child IsBuiltinClassProfile isBuiltinProfile_;
        @CompilationFinal ConditionProfile hasFrame_;
        @Node.Child HashingStorageLibrary lib_;

        ReadFromLocalsDictData(ReadFromLocalsDictData next_) {
            this.next_ = next_;
        }

        /**
         * Returns NONE so the entries do not add to the node's cost.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes the protected insert so the outer node can adopt children directly into this
            // entry.
            return super.insert(node);
        }
    }
}
