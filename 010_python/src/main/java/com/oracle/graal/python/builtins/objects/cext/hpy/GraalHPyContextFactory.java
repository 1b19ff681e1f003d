/*
 * Resolves a string key for a GraalHPyContext member read, caching the index that getIndex yields
 * so repeated reads of the same name skip that lookup. The specialized node keeps a linked list of
 * up to three key/index pairs. On each execute it scans the list, and on a miss it falls back to
 * executeAndSpecialize, which adds an entry under the node lock. The uncached singleton computes
 * the index on every call instead. Both paths end in doMember with the key and its index.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContext.GraalHPyReadMemberNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContext.class)
public final class GraalHPyContextFactory {

    @GeneratedBy(GraalHPyContext.GraalHPyReadMemberNode.class)
    static final class GraalHPyReadMemberNodeGen extends GraalHPyReadMemberNode {

        /**
         * Single shared instance returned by getUncached.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Becomes 0b1 when the first entry is added and never goes back to 0.
         */
        @CompilationFinal private volatile int state_;

        /**
         * Head of the cache list, with the newest entry first.
         */
        @CompilationFinal private MemberData memberCache;

        private GraalHPyReadMemberNodeGen() {
        }

        @ExplodeLoop
        @Override
        public Object execute(GraalHPyContext ctx, String key) {
            int state = this.state_;
            if (state != 0 /* is-active member(String,int) */) {
                MemberData current = memberCache;
                // The list is capped at three entries with compilation-final fields, so the
                // unrolled loop compiles to a fixed chain of string comparisons.
                while (current != null) {
                    if (current.cachedKey.equals(key)) {
                        return doMember(ctx, key, current.cachedKey, current.cachedIndex);
                    }

                    current = current.next;
                }
            }
            // A key missing from the list, or an empty list, invalidates compiled code before the
            // list is extended.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(ctx, key);
        }

        private Object executeAndSpecialize(GraalHPyContext ctx, String key) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = this.state_;
                MemberData current = memberCache;
                // When no entry matches, count ends equal to the list length, which the limit
                // check below uses.
                int count = 0;
                if ((state & 0b1 /* is-active member(String,int) */) != 0) {
                    while (current != null) {
                        if (current.cachedKey.equals(key)) {
                            break;
                        }
                        current = current.next;
                        count++;
                    }

                }
                if (current == null) {
                    // With "a", "b" and "c" cached, a call with "d" walks all three entries, count
                    // reaches 3, no entry is added, and the call fails below.
                    if (count < 3) {
                        // Each entry is fully filled before memberCache points at it, and new
                        // entries are prepended to the list.
                        current = new MemberData(memberCache);
                        current.cachedKey = key;
                        current.cachedIndex = getIndex(key);
                        memberCache = current;
                        state_ = state = state | 0b1 /* add-member(String,int) */;
                    }

                }
                if (current == null) {
                    // Raised for a key that neither matched nor fit into the list; there are no
                    // child nodes, hence the two nulls.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, ctx, key);
                }
                lock.unlock();
                hasLock = false;
                return doMember(ctx, key, current.cachedKey, current.cachedIndex);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = this.state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // Only one state bit exists, so this test holds whenever state is nonzero, and the
                // list length decides the result: one entry gives MONOMORPHIC, two or three give
                // POLYMORPHIC.
                if ((state & (state - 1)) == 0  /* is-single-active member(String,int) */) {
                    MemberData cache = this.memberCache;
                    if (cache == null || cache.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static GraalHPyReadMemberNode create() {
            return new GraalHPyReadMemberNodeGen();
        }

        public static GraalHPyReadMemberNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(GraalHPyContext.GraalHPyReadMemberNode.class)
        private static final class MemberData {

            @CompilationFinal MemberData next;
            @CompilationFinal String cachedKey;
            @CompilationFinal int cachedIndex;

            MemberData(MemberData next) {
                this.next = next;
            }

        }

        @GeneratedBy(GraalHPyContext.GraalHPyReadMemberNode.class)
        private static final class Uncached extends GraalHPyReadMemberNode {

            @TruffleBoundary
            @Override
            public Object execute(GraalHPyContext ctx, String key) {
                // Recomputes the index on every call and passes the key as its own cached key.
                return doMember(ctx, key, key, getIndex(key));
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }

    }

}
