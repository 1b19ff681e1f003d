/*
 * Specializes CompactKeywordsNode by caching pairs of input length and reshape value in a linked
 * list of CachedData, so each matched pair runs the unrolled cached copy with constant bounds. A
 * call that matches no entry goes to executeAndSpecialize. That method adds an entry while the
 * list is below the variable-argument inline cache limit. Otherwise it drops the list and switches
 * the node for good to the uncached path behind a Truffle boundary.
 */
package com.oracle.graal.python.nodes.argument.keywords;

import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CompactKeywordsNode.class)
final class CompactKeywordsNodeGen extends CompactKeywordsNode {

    /**
     * Bit 0 marks the cached case as active and bit 1 the uncached case; zero means no call has
     * been specialized yet.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_;
    /**
     * Bit 0 set means the cached case was given up and must never be chosen again.
     */
    @CompilerDirectives.CompilationFinal private volatile int exclude_;
    /**
     * Head of the entry list; new entries are pushed at the front, so the newest pair is tested
     * first.
     */
    @CompilerDirectives.CompilationFinal private CachedData cached_cache;

    private CompactKeywordsNodeGen() {
    }

    @Override
    @ExplodeLoop
    public PKeyword[] execute(PKeyword[] keys, int reshape) {
        // The volatile field is read once so every check in this call sees one consistent value.
        int state_ = this.state_;
        if (state_ != 0 /* is-active */) {
            if ((state_ & 0b1) != 0 /* is-active cached(PKeyword[], int, int, int) */) {
                CachedData s1_ = cached_cache;
                while (s1_ != null) {
                    if (s1_.cachedLen_ == keys.length && (reshape == s1_.cachedReshape_)) {
                        return cached(keys, reshape, s1_.cachedLen_, s1_.cachedReshape_);
                    }
                    s1_ = s1_.next_;
                }
            }
            if ((state_ & 0b10) != 0 /* is-single-active uncached(PKeyword[], int) */) {
                return uncached(keys, reshape);
            }
        }
        // No active case fits, so compiled code that assumed the current state is dropped before
        // the state changes.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(keys, reshape);
    }

    private PKeyword[] executeAndSpecialize(PKeyword[] keys, int reshape) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state_ = this.state_;
            int exclude_ = this.exclude_;
            if (exclude_ == 0 /* is-not-excluded cached(PKeyword[], int, int, int) */) {
                int count1_ = 0;
                CachedData s1_ = cached_cache;
                if ((state_ & 0b1) != 0 /* is-active cached(PKeyword[], int, int, int) */) {
                    // Walks the list looking for a matching entry and counts the entries passed,
                    // so the count equals the list length when none matches.
                    while (s1_ != null && !(s1_.cachedLen_ == keys.length && (reshape == s1_.cachedReshape_))) {
                        s1_ = s1_.next_;
                        count1_++;
                    }
                }
                if (s1_ == null) {
                    // Example: with a limit of 3 and three entries already present, no entry is
                    // added and control reaches the switch to uncached below.
                    if (count1_ < (PythonOptions.getVariableArgumentInlineCacheLimit())) {
                        s1_ = new CachedData(cached_cache);
                        s1_.cachedLen_ = keys.length;
                        s1_.cachedReshape_ = reshape;
                        this.cached_cache = s1_;
                        this.state_ = state_ = state_ | 0b1 /* add-active cached(PKeyword[], int, int, int) */;
                    }
                }
                // The lock is released before the copy so other threads are not blocked while it
                // runs; hasLock false stops the finally block from unlocking twice.
                if (s1_ != null) {
                    lock.unlock();
                    hasLock = false;
                    return cached(keys, reshape, s1_.cachedLen_, s1_.cachedReshape_);
                }
            }
            // Once excluded, the cached case is never tried again, so the list is cleared and only
            // bit 1 stays set in state_.
            this.exclude_ = exclude_ = exclude_ | 0b1 /* add-excluded cached(PKeyword[], int, int, int) */;
            this.cached_cache = null;
            this.state_ = state_ = state_ & 0xfffffffe /* remove-active cached(PKeyword[], int, int, int) */;
            this.state_ = state_ = state_ | 0b10 /* add-single-active uncached(PKeyword[], int) */;
            lock.unlock();
            hasLock = false;
            return uncached(keys, reshape);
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
            // True when state_ has exactly one bit set; a single list entry, or none, still counts
            // as monomorphic.
            if ((state_ & (state_ - 1)) == 0 /* only one specialization active */) {
                CachedData s1_ = cached_cache;
                if (s1_ == null || s1_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    public static CompactKeywordsNode create() {
        return new CompactKeywordsNodeGen();
    }

    @GeneratedBy(CompactKeywordsNode.class)
    private static final class CachedData {

        /**
         * One cache entry: the length and reshape value it matches, plus a link to the next older
         * entry.
         */
        @CompilerDirectives.CompilationFinal CachedData next_;
        @CompilerDirectives.CompilationFinal int cachedLen_;
        @CompilerDirectives.CompilationFinal int cachedReshape_;

        CachedData(CachedData next_) {
            this.next_ = next_;
        }
    }
}
