/*
 * Deletes a class-body name from the frame's locals dict, choosing among three paths by what
 * getLocalsDict returns. executeVoid tests the active bits in state_bitset_0 on each call and
 * falls back to executeAndSpecialize, which runs under the node lock, when none applies. With a
 * non-null dict, up to two entries cache that dict by identity while the single-context assumption
 * holds. A dict that cannot be cached switches the node permanently to a generic per-dict path. A
 * null dict takes the namespace-item path, whose node is built by createDeleteNsItem.
 */
package com.oracle.graal.python.nodes.classes;

import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.statement.StatementNode;
import com.oracle.graal.python.nodes.subscript.DeleteItemNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.util.concurrent.locks.Lock;

@GeneratedBy(DeleteClassAttributeNode.class)
public final class DeleteClassAttributeNodeGen extends DeleteClassAttributeNode {

    /**
     * Active paths: bit 0 is the per-dict cache, bit 1 the generic locals path and bit 2 the
     * null-locals path; each execution reads it only once.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_bitset_0;
    /**
     * Bit 0 is set once the generic path activates, so the per-dict cache is never rebuilt after
     * that.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_excludes_;
    /**
     * Head of a list ordered newest first; executeAndSpecialize lets it hold at most two entries.
     */
    @Child private DeleteFromLocalsSingleCtxData deleteFromLocalsSingleCtxCache;
    @Child private DeleteItemNode deleteFromLocalsDelItemNode;
    @Child private StatementNode deleteSingleCtxDeleteNsItem;

    /**
     * Cache entry for one locals dict, valid while the single-context assumption holds.
     */
    @GeneratedBy(DeleteClassAttributeNode.class)
    private static final class DeleteFromLocalsSingleCtxData extends Node {

        /**
         * Older entry, or null at the end of the list.
         */
        @Child DeleteFromLocalsSingleCtxData next;
        /**
         * Held weakly so the cache does not keep the dict alive; once it is cleared the entry can
         * no longer match and is only skipped.
         */
        @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakLocalsDict;
        @Child DeleteItemNode delItemNode;
        /**
         * Single-context assumption taken when the entry was added; once it is invalidated,
         * executeVoid removes the entry.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption;

        DeleteFromLocalsSingleCtxData(DeleteFromLocalsSingleCtxData next) {
            this.next = next;
        }

        /**
         * Returns NONE so the entry is not reported as a node of its own; the owner's getCost
         * already accounts for the length of the list.
         */
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes the protected insert so the owner can adopt delItemNode as a child of this
            // entry rather than of itself.
            return super.insert(node);
        }
    }

    private DeleteClassAttributeNodeGen(String identifier) {
        super(identifier);
    }

    @Override
    @ExplodeLoop
    public void executeVoid(VirtualFrame frameValue) {
        int state_0 = state_bitset_0;
        if ((state_0 & 0b1) != 0 /* is-active deleteFromLocalsSingleCtx */) {
            DeleteFromLocalsSingleCtxData s0_ = deleteFromLocalsSingleCtxCache;
            if (s0_ != null) {
                do {
                    // The stale entry is unlinked before re-specializing, and the return ensures
                    // the delete runs only once, inside executeAndSpecialize.
                    if (!Assumption.isValidAssumption(s0_.assumption)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeDeleteFromLocalsSingleCtx(s0_);
                        executeAndSpecialize(frameValue);
                        return;
                    }
                    Object localsDict__ = (s0_.weakLocalsDict.get());
                    if (localsDict__ != null) {
                        // Matching is by identity: an equal but distinct dict does not hit this
                        // entry.
                        if ((localsDict__ != null) && localsDict__ == getLocalsDict(frameValue)) {
                            deleteFromLocalsSingleCtx(frameValue, localsDict__, s0_.delItemNode);
                            return;
                        }
                    }
                    s0_ = s0_.next;
                } while (s0_ != null);
            }
        }
        // Reached when no cached entry matched or the cache is inactive; it handles any non-null
        // dict.
        if ((state_0 & 0b10) != 0 /* is-active deleteFromLocals */) {
            Object localsDict1 = getLocalsDict(frameValue);
            if (localsDict1 != null) {
                deleteFromLocals(frameValue, localsDict1, deleteFromLocalsDelItemNode);
                return;
            }
        }
        // Handles only a null locals dict; a non-null dict that reaches here falls through to
        // re-specialization.
        if ((state_0 & 0b100) != 0 /* is-active deleteSingleCtx */) {
            Object globalsDict2 = getLocalsDict(frameValue);
            {
                if (globalsDict2 == null) {
                    deleteSingleCtx(frameValue, globalsDict2, deleteSingleCtxDeleteNsItem);
                    return;
                }
            }
        }
        // No active path fits, for example on the first call when state_0 is 0.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        executeAndSpecialize(frameValue);
    }

    /**
     * Tries the paths in the same order as executeVoid, activates the first that fits and performs
     * the delete.
     */
    private void executeAndSpecialize(VirtualFrame frameValue) {
        Lock lock = getLock();
        // Tracks whether the finally block still has to release the lock, because each path
        // unlocks early.
        boolean hasLock = true;
        lock.lock();
        try {
            int state_0 = state_bitset_0;
            int exclude = state_excludes_;
            Object localsDict__ = null;
            if ((exclude & 0b1) == 0 /* is-not-excluded deleteFromLocalsSingleCtx */) {
                {
                    DeleteFromLocalsSingleCtxData s0_ = deleteFromLocalsSingleCtxCache;
                    // Counts the entries visited without a match; while bit 0 is clear the list is
                    // not walked, so the count stays 0.
                    int count0_ = 0;
                    if ((state_0 & 0b1) != 0 /* is-active deleteFromLocalsSingleCtx */) {
                        while (s0_ != null) {
                            {
                                localsDict__ = (s0_.weakLocalsDict.get());
                                if (localsDict__ != null) {
                                    // A null assumption is accepted here, but every entry added
                                    // below stores one.
                                    if ((localsDict__ != null) && localsDict__ == getLocalsDict(frameValue) && (s0_.assumption == null || Assumption.isValidAssumption(s0_.assumption))) {
                                        break;
                                    }
                                }
                            }

                            s0_ = s0_.next;
                            count0_++;
                        }
                    }

                    if (s0_ == null) {
                        TruffleWeakReference<Object> weakLocalsDict__shared = null;

                        {
                            // Re-reading through the new reference keeps the dict strongly held
                            // while the entry is built.
                            weakLocalsDict__shared = new TruffleWeakReference<>(getLocalsDict(frameValue));
                            localsDict__ = weakLocalsDict__shared.get();
                            if (localsDict__ != null) {
                                if ((localsDict__ != null) && localsDict__ == getLocalsDict(frameValue)) {
                                    Assumption assumption__ = (PNodeWithContext.singleContextAssumption());
                                    // count0_ < 2 caps the list: with 0 or 1 entries a new one is
                                    // added, and with 2 the code falls to the generic path.
                                    if (Assumption.isValidAssumption(assumption__) && count0_ < 2) {
                                        // The new entry is prepended, so it links to the current
                                        // head.
                                        s0_ = super.insert(new DeleteFromLocalsSingleCtxData(deleteFromLocalsSingleCtxCache));
                                        s0_.weakLocalsDict = weakLocalsDict__shared;
                                        s0_.delItemNode = s0_.insertAccessor((DeleteItemNode.create()));
                                        s0_.assumption = assumption__;
                                        deleteFromLocalsSingleCtxCache = s0_;
                                        state_bitset_0 = state_0 = state_0 | 0b1 /* add-active deleteFromLocalsSingleCtx */;
                                    }
                                }
                            }
                        }

                    }
                    // The lock is released before the delete runs, so the delete itself runs
                    // outside the lock.
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        deleteFromLocalsSingleCtx(frameValue, localsDict__, s0_.delItemNode);
                        return;
                    }
                }
            }

            {
                Object localsDict1 = null;
                localsDict1 = getLocalsDict(frameValue);
                if (localsDict1 != null) {
                    this.deleteFromLocalsDelItemNode = this.insert((DeleteItemNode.create()));
                    // Switching to the generic path excludes the cache for good and drops it, so
                    // later calls skip the per-dict checks.
                    state_excludes_ = exclude = exclude | 0b1 /* add-excluded deleteFromLocalsSingleCtx */;
                    this.deleteFromLocalsSingleCtxCache = null;
                    // Example: state 0b01 becomes 0b00 after masking, then 0b10 once the generic
                    // bit is added.
                    state_0 = state_0 & 0xfffe /* remove-active deleteFromLocalsSingleCtx */;
                    state_bitset_0 = state_0 = state_0 | 0b10 /* add-active deleteFromLocals */;
                    lock.unlock();
                    hasLock = false;
                    deleteFromLocals(frameValue, localsDict1, deleteFromLocalsDelItemNode);
                    return;
                }
            }

            {
                Object globalsDict2 = null;
                globalsDict2 = getLocalsDict(frameValue);
                if (globalsDict2 != null) {
                    throw new UnsupportedSpecializationException(this, new Node[0], new Object[0]);
                }
                // Built once and reused by every later null-locals call.
                deleteSingleCtxDeleteNsItem = this.insert(createDeleteNsItem());
                state_bitset_0 = state_0 = state_0 | 0b100 /* add-active deleteSingleCtx */;
                lock.unlock();
                hasLock = false;
                deleteSingleCtx(frameValue, globalsDict2, deleteSingleCtxDeleteNsItem);
                return;
            }

        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports cost from the active bits and the number of cached entries.
     */
    public NodeCost getCost() {
        int state = state_bitset_0;
        if (state == 0b0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // Tests for exactly one set bit: 0b100 & 0b011 is 0, but 0b110 & 0b101 is 0b100.
            if ((state & (state - 1)) == 0) {
                DeleteFromLocalsSingleCtxData delete_FromLocalsSingleCtxCache_ = this.deleteFromLocalsSingleCtxCache;
                // With only bit 0 active, two cached entries still count as polymorphic.
                if ((delete_FromLocalsSingleCtxCache_ == null || delete_FromLocalsSingleCtxCache_.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    void removeDeleteFromLocalsSingleCtx(Object deleteFromLocalsSingleCtxCache__) {
        Lock lock = getLock();
        lock.lock();
        try {
            DeleteFromLocalsSingleCtxData prev = null;
            DeleteFromLocalsSingleCtxData cur = deleteFromLocalsSingleCtxCache;
            while (cur != null) {
                // Entries are matched by identity with the given object.
                if (cur != deleteFromLocalsSingleCtxCache__) {
                    prev = cur;
                    cur = cur.next;
                } else {
                    if (prev == null) {
                        deleteFromLocalsSingleCtxCache = cur.next;
                        // Re-adopting sets the parent pointers of the children linked in after the
                        // unlink.
                        adoptChildren();
                    } else {
                        prev.next = cur.next;
                        prev.adoptChildren();
                    }
                    break;
                }
            }

            // When the list becomes empty, bit 0 is cleared; because the path is not excluded, a
            // later executeAndSpecialize can cache again.
            if (deleteFromLocalsSingleCtxCache == null) {
                state_bitset_0 = (state_bitset_0 & 0xfffe);
            }

        } finally {
            lock.unlock();
        }
    }

    public static DeleteClassAttributeNode create(String identifier) {
        return new DeleteClassAttributeNodeGen(identifier);
    }

}
