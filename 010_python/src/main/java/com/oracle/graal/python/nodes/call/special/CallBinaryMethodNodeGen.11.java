/*
 * Tracks and reports the specialization state of a binary-method call node. The bit field state_
 * records which specializations are active, and a second bit field exclude_ sits beside it. Each
 * specialization keeps a singly linked chain of cache entries, reached through a @Child field and
 * their next_ links. getCost reads the state bits and the chain lengths to classify the node.
 * countCaches and checkForPolymorphicSpecialize use the same data to detect growth, and each
 * remove method unlinks one entry under the node lock and clears that specialization's bit once
 * its chain is empty.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    @CompilationFinal private volatile long state_;
    /**
     * Second bit field, read here only by checkForPolymorphicSpecialize, where any change from the
     * caller's snapshot counts as a specialization change.
     */
    @CompilationFinal private volatile long exclude_;

    /**
     * Head of a chain of cache entries linked through next_; null means the chain is empty. Every
     * field down to callSelfMethod_cache follows the same pattern, one chain per specialization,
     * each walked by countCaches and checked by getCost.
     */
    @Child private CallBoolSingleData callBoolSingle_cache;
    @Child private CallBoolSingleReverseData callBoolSingleReverse_cache;
    @Child private CallBoolData callBool_cache;
    @Child private CallBoolReverseData callBoolReverse_cache;
    @Child private CallIntSingleData callIntSingle_cache;
    @Child private CallIntSingleReverseData callIntSingleReverse_cache;
    @Child private CallIntData callInt_cache;
    @Child private CallIntReverseData callIntReverse_cache;
    @Child private CallBoolIntSingleData callBoolIntSingle_cache;
    @Child private CallBoolIntSingleReverseData callBoolIntSingleReverse_cache;
    @Child private CallBoolIntData callBoolInt_cache;
    @Child private CallBoolIntReverseData callBoolIntReverse_cache;
    @Child private CallLongSingleData callLongSingle_cache;
    @Child private CallLongSingleReverseData callLongSingleReverse_cache;
    @Child private CallLongData callLong_cache;
    @Child private CallLongReverseData callLongReverse_cache;
    @Child private CallBoolLongSingleData callBoolLongSingle_cache;
    @Child private CallBoolLongSingleReverseData callBoolLongSingleReverse_cache;
    @Child private CallBoolLongData callBoolLong_cache;
    @Child private CallBoolLongReverseData callBoolLongReverse_cache;
    @Child private CallDoubleSingleData callDoubleSingle_cache;
    @Child private CallDoubleSingleReverseData callDoubleSingleReverse_cache;
    @Child private CallDoubleData callDouble_cache;
    @Child private CallDoubleReverseData callDoubleReverse_cache;
    @Child private CallBoolDoubleSingleData callBoolDoubleSingle_cache;
    @Child private CallBoolDoubleSingleReverseData callBoolDoubleSingleReverse_cache;
    @Child private CallBoolDoubleData callBoolDouble_cache;
    @Child private CallBoolDoubleReverseData callBoolDoubleReverse_cache;
    @Child private CallObjectSingleContextData callObjectSingleContext_cache;
    @Child private CallObjectSingleContextReverseData callObjectSingleContextReverse_cache;
    @Child private CallObjectData callObject_cache;
    @Child private CallObjectReverseData callObjectReverse_cache;
    @Child private CallMethodSingleContextData callMethodSingleContext_cache;
    @Child private CallSelfMethodSingleContextData callSelfMethodSingleContext_cache;
    @Child private CallMethodData callMethod_cache;
    @Child private CallSelfMethodData callSelfMethod_cache;

    /**
     * One cache entry in the callBoolSingle_cache chain; the node itself holds the per-entry
     * values, and the next_ link forms the chain.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolSingleData extends Node {

        /**
         * Link to the next entry; null ends the chain, and the remove methods rewrite this link to
         * drop an entry.
         */
        @Child CallBoolSingleData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilationFinal boolean isReverse_;
        /**
         * A child node, so it must be attached through insertAccessor to get this entry as its
         * parent before it is used.
         */
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        /**
         * Assumption held by this entry; compiled code that depends on it is invalidated when the
         * assumption is invalidated.
         */
        @CompilationFinal Assumption assumption0_;

        /**
         * Puts the new entry in front of next, so a caller that passes the current head and then
         * stores the new entry as head grows the chain at the front.
         */
        CallBoolSingleData(CallBoolSingleData next) {
            this.next_ = next;
        }

        /**
         * NONE keeps these bookkeeping entries from counting toward the cost the runtime sees; the
         * cost is reported by the outer node's getCost.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Exposes the protected Node.insert so the outer node can adopt a child, such as
         * builtinNode_, into this entry.
         */
        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) { return (T) super.insert(node); }

    }

    /**
     * Same layout as CallBoolSingleData, kept as a separate type so entries of the reverse chain
     * and the plain chain can't be linked together.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolSingleReverseData extends Node {

        @Child CallBoolSingleReverseData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallBoolSingleReverseData(CallBoolSingleReverseData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) { return (T) super.insert(node); }

    }

    /**
     * Callers pass a state, exclude value and cache count captured before changing the caches; any
     * difference afterwards is reported as polymorphic specialization.
     */
    private void checkForPolymorphicSpecialize(long oldState, long oldExclude, int oldCacheCount) {
        // Only the masked bits are compared, so oldState must be masked the same way, or its
        // higher bits would always show as a change.
        long newState = state_ & 0x1FFFFFFFFFL;
        long newExclude = exclude_;
        // Only cache growth counts: an old count of 2 against a current 3 reports, while a drop
        // from 3 to 2 reports only if a state bit also changed.
        if ((oldState ^ newState) != 0L || (oldExclude ^ newExclude) != 0L || oldCacheCount < countCaches()) {
            // Node hook that tells the runtime this node has become more polymorphic.
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Sums the lengths of every chain by following next_ until null; an empty chain adds 0, so a
     * fresh node returns 0.
     */
    private int countCaches() {
        int cacheCount = 0;
        {
            CallBoolSingleData cur = callBoolSingle_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolSingleReverseData cur = callBoolSingleReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolData cur = callBool_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolReverseData cur = callBoolReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallIntSingleData cur = callIntSingle_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallIntSingleReverseData cur = callIntSingleReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallIntData cur = callInt_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallIntReverseData cur = callIntReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolIntSingleData cur = callBoolIntSingle_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolIntSingleReverseData cur = callBoolIntSingleReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolIntData cur = callBoolInt_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolIntReverseData cur = callBoolIntReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallLongSingleData cur = callLongSingle_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallLongSingleReverseData cur = callLongSingleReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallLongData cur = callLong_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallLongReverseData cur = callLongReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolLongSingleData cur = callBoolLongSingle_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolLongSingleReverseData cur = callBoolLongSingleReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolLongData cur = callBoolLong_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolLongReverseData cur = callBoolLongReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallDoubleSingleData cur = callDoubleSingle_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallDoubleSingleReverseData cur = callDoubleSingleReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallDoubleData cur = callDouble_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallDoubleReverseData cur = callDoubleReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolDoubleSingleData cur = callBoolDoubleSingle_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolDoubleSingleReverseData cur = callBoolDoubleSingleReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolDoubleData cur = callBoolDouble_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallBoolDoubleReverseData cur = callBoolDoubleReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallObjectSingleContextData cur = callObjectSingleContext_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallObjectSingleContextReverseData cur = callObjectSingleContextReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallObjectData cur = callObject_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallObjectReverseData cur = callObjectReverse_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallMethodSingleContextData cur = callMethodSingleContext_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallSelfMethodSingleContextData cur = callSelfMethodSingleContext_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallMethodData cur = callMethod_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        {
            CallSelfMethodData cur = callSelfMethod_cache;
            for (; cur != null; cur = cur.next_) {
                cacheCount++;
            }
        }
        // Total entries over all chains; checkForPolymorphicSpecialize compares this with the
        // caller's earlier count.
        return cacheCount;
    }

    /**
     * Classifies the node from its state bits and chain lengths: no bits means UNINITIALIZED, one
     * bit with every chain of length at most one means MONOMORPHIC, anything else POLYMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        // Reads the volatile field once so both tests below see the same value.
        long state = this.state_;
        // No active specialization bit, so nothing has been specialized yet.
        if ((state & 0x1FFFFFFFFFL) == 0) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & 0x1FFFFFFFFFL & ((state & 0x1FFFFFFFFFL) - 1)) == 0) {
            // Copies each head into a local so the long test below reads every field once.
            CallBoolSingleData callBoolSingle_ = callBoolSingle_cache;
            CallBoolSingleReverseData callBoolSingleReverse_ = callBoolSingleReverse_cache;
            CallBoolData callBool_ = callBool_cache;
            CallBoolReverseData callBoolReverse_ = callBoolReverse_cache;
            CallIntSingleData callIntSingle_ = callIntSingle_cache;
            CallIntSingleReverseData callIntSingleReverse_ = callIntSingleReverse_cache;
            CallIntData callInt_ = callInt_cache;
            CallIntReverseData callIntReverse_ = callIntReverse_cache;
            CallBoolIntSingleData callBoolIntSingle_ = callBoolIntSingle_cache;
            CallBoolIntSingleReverseData callBoolIntSingleReverse_ = callBoolIntSingleReverse_cache;
            CallBoolIntData callBoolInt_ = callBoolInt_cache;
            CallBoolIntReverseData callBoolIntReverse_ = callBoolIntReverse_cache;
            CallLongSingleData callLongSingle_ = callLongSingle_cache;
            CallLongSingleReverseData callLongSingleReverse_ = callLongSingleReverse_cache;
            CallLongData callLong_ = callLong_cache;
            CallLongReverseData callLongReverse_ = callLongReverse_cache;
            CallBoolLongSingleData callBoolLongSingle_ = callBoolLongSingle_cache;
            CallBoolLongSingleReverseData callBoolLongSingleReverse_ = callBoolLongSingleReverse_cache;
            CallBoolLongData callBoolLong_ = callBoolLong_cache;
            CallBoolLongReverseData callBoolLongReverse_ = callBoolLongReverse_cache;
            CallDoubleSingleData callDoubleSingle_ = callDoubleSingle_cache;
            CallDoubleSingleReverseData callDoubleSingleReverse_ = callDoubleSingleReverse_cache;
            CallDoubleData callDouble_ = callDouble_cache;
            CallDoubleReverseData callDoubleReverse_ = callDoubleReverse_cache;
            CallBoolDoubleSingleData callBoolDoubleSingle_ = callBoolDoubleSingle_cache;
            CallBoolDoubleSingleReverseData callBoolDoubleSingleReverse_ = callBoolDoubleSingleReverse_cache;
            CallBoolDoubleData callBoolDouble_ = callBoolDouble_cache;
            CallBoolDoubleReverseData callBoolDoubleReverse_ = callBoolDoubleReverse_cache;
            CallObjectSingleContextData callObjectSingleContext_ = callObjectSingleContext_cache;
            CallObjectSingleContextReverseData callObjectSingleContextReverse_ = callObjectSingleContextReverse_cache;
            CallObjectData callObject_ = callObject_cache;
            CallObjectReverseData callObjectReverse_ = callObjectReverse_cache;
            CallMethodSingleContextData callMethodSingleContext_ = callMethodSingleContext_cache;
            CallSelfMethodSingleContextData callSelfMethodSingleContext_ = callSelfMethodSingleContext_cache;
            CallMethodData callMethod_ = callMethod_cache;
            CallSelfMethodData callSelfMethod_ = callSelfMethod_cache;
            // Monomorphic also needs every chain to hold at most one entry: a null head or a head
            // whose next_ is null. One bit with a chain of two entries still falls through to
            // POLYMORPHIC.
            if ((callBoolSingle_ == null || callBoolSingle_.next_ == null) && (callBoolSingleReverse_ == null || callBoolSingleReverse_.next_ == null) && (callBool_ == null || callBool_.next_ == null) && (callBoolReverse_ == null || callBoolReverse_.next_ == null) && (callIntSingle_ == null || callIntSingle_.next_ == null) && (callIntSingleReverse_ == null || callIntSingleReverse_.next_ == null) && (callInt_ == null || callInt_.next_ == null) && (callIntReverse_ == null || callIntReverse_.next_ == null) && (callBoolIntSingle_ == null || callBoolIntSingle_.next_ == null) && (callBoolIntSingleReverse_ == null || callBoolIntSingleReverse_.next_ == null) && (callBoolInt_ == null || callBoolInt_.next_ == null) && (callBoolIntReverse_ == null || callBoolIntReverse_.next_ == null) && (callLongSingle_ == null || callLongSingle_.next_ == null) && (callLongSingleReverse_ == null || callLongSingleReverse_.next_ == null) && (callLong_ == null || callLong_.next_ == null) && (callLongReverse_ == null || callLongReverse_.next_ == null) && (callBoolLongSingle_ == null || callBoolLongSingle_.next_ == null) && (callBoolLongSingleReverse_ == null || callBoolLongSingleReverse_.next_ == null) && (callBoolLong_ == null || callBoolLong_.next_ == null) && (callBoolLongReverse_ == null || callBoolLongReverse_.next_ == null) && (callDoubleSingle_ == null || callDoubleSingle_.next_ == null) && (callDoubleSingleReverse_ == null || callDoubleSingleReverse_.next_ == null) && (callDouble_ == null || callDouble_.next_ == null) && (callDoubleReverse_ == null || callDoubleReverse_.next_ == null) && (callBoolDoubleSingle_ == null || callBoolDoubleSingle_.next_ == null) && (callBoolDoubleSingleReverse_ == null || callBoolDoubleSingleReverse_.next_ == null) && (callBoolDouble_ == null || callBoolDouble_.next_ == null) && (callBoolDoubleReverse_ == null || callBoolDoubleReverse_.next_ == null) && (callObjectSingleContext_ == null || callObjectSingleContext_.next_ == null) && (callObjectSingleContextReverse_ == null || callObjectSingleContextReverse_.next_ == null) && (callObject_ == null || callObject_.next_ == null) && (callObjectReverse_ == null || callObjectReverse_.next_ == null) && (callMethodSingleContext_ == null || callMethodSingleContext_.next_ == null) && (callSelfMethodSingleContext_ == null || callSelfMethodSingleContext_.next_ == null) && (callMethod_ == null || callMethod_.next_ == null) && (callSelfMethod_ == null || callSelfMethod_.next_ == null)) {
                return NodeCost.MONOMORPHIC;
            }
        }
        // Reached with several bits set, or with one bit but some chain holding two or more
        // entries.
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Removes the given entry from callBoolIntSingleReverse_cache by identity and clears bit 0x200
     * when the chain becomes empty. The parameter is Object, so anything that is not an entry of
     * this chain matches nothing and leaves it unchanged.
     */
    void removeCallBoolIntSingleReverse_(Object node) {
        // The node's lock serializes this removal with other changes to the chains, so a
        // concurrent unlink can't lose an entry.
        Lock lock = getLock();
        lock.lock();
        try {
            // prev trails cur by one entry, so the predecessor's link can be rewritten when a
            // match is found.
            CallBoolIntSingleReverseData prev = null;
            CallBoolIntSingleReverseData cur = callBoolIntSingleReverse_cache;
            while (cur != null) {
                // Reference comparison: only that exact entry is removed, never an equal-looking
                // one.
                if (cur == node) {
                    // The match is the head, so the field on this node must change rather than a
                    // predecessor's link.
                    if (prev == null) {
                        callBoolIntSingleReverse_cache = cur.next_;
                        // Re-adopts this node's children so the new head, formerly second, gets
                        // this node as its parent.
                        adoptChildren();
                    } else {
                        // Skips over cur; it is no longer reachable from the chain.
                        prev.next_ = cur.next_;
                        // Re-adopts under prev so the entry now linked from it has prev as its
                        // parent.
                        prev.adoptChildren();
                    }
                    // Only the first match is removed; one entry object appears at most once in a
                    // chain.
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            // The bit is cleared only when the chain is empty; removing one of two entries keeps
            // it set. If node was never found and the chain is empty, the bit is still cleared.
            if (callBoolIntSingleReverse_cache == null) {
                // Clearing the bit makes getCost and checkForPolymorphicSpecialize treat this
                // specialization as inactive.
                state_ = state_ & ~0x200L;
            }

        } finally {
            // Unlocks in finally so an exception during unlinking or adoption can't leave the lock
            // held.
            lock.unlock();
        }
    }

    /**
     * Same removal for callBoolLongSingle_cache: unlink by identity under the lock, then clear
     * this chain's bit if it is empty.
     */
    void removeCallBoolLongSingle_(Object node) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallBoolLongSingleData prev = null;
            CallBoolLongSingleData cur = callBoolLongSingle_cache;
            while (cur != null) {
                if (cur == node) {
                    if (prev == null) {
                        callBoolLongSingle_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            if (callBoolLongSingle_cache == null) {
                // 0x10000L is the bit this chain owns in state_, distinct from the bits the other
                // remove methods clear.
                state_ = state_ & ~0x10000L;
            }

        } finally {
            lock.unlock();
        }
    }

    /**
     * Same removal for callBoolSingle_cache, whose bit is the lowest one, 1L.
     */
    void removeCallBoolSingle_(Object node) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallBoolSingleData prev = null;
            CallBoolSingleData cur = callBoolSingle_cache;
            while (cur != null) {
                if (cur == node) {
                    if (prev == null) {
                        callBoolSingle_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            if (callBoolSingle_cache == null) {
                // With only this bit set, say state_ equal to 1, clearing it leaves no masked
                // bits, so getCost afterwards returns UNINITIALIZED.
                state_ = state_ & ~1L;
            }

        } finally {
            lock.unlock();
        }
    }

    /**
     * Same removal for callIntSingle_cache, which owns bit 0x10L.
     */
    void removeCallIntSingle_(Object node) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallIntSingleData prev = null;
            CallIntSingleData cur = callIntSingle_cache;
            while (cur != null) {
                if (cur == node) {
                    if (prev == null) {
                        callIntSingle_cache = cur.next_;
                        adoptChildren();
                    } else {
                        prev.next_ = cur.next_;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next_;
            }
            if (callIntSingle_cache == null) {
                // Other specialization bits are kept; for example state_ 0x11 becomes 0x01, which
                // getCost then counts as a single active bit.
                state_ = state_ & ~0x10L;
            }

        } finally {
            lock.unlock();
        }
    }

}
