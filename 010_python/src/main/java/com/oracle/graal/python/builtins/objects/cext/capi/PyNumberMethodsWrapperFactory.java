/*
 * Reads the method stored under a key on a Python managed class. The node keeps up to three
 * per-key cache entries, each with its own MRO lookup node. Once a key is not a valid member, or a
 * new key does not fit in the cache, it switches for good to one shared lookup node. execute is
 * the lock-free fast path driven by stateBits, and misses go to executeAndSpecialize, which
 * changes the node's state under the node lock. A shared uncached instance always takes the
 * generic path.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.type.PythonManagedClass;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyNumberMethodsWrapper.class)
public final class PyNumberMethodsWrapperFactory {

    @GeneratedBy(PyNumberMethodsWrapper.ReadMethodNode.class)
    @SuppressWarnings({"unused", "cast", "unchecked"})
    static final class ReadMethodNodeGen extends PyNumberMethodsWrapper.ReadMethodNode {

        // Shared instance handed out by getUncached.
        private static final Uncached UNCACHED = new Uncached();

        // Bit 0 marks the per-key cache case active and bit 1 the generic case; zero means nothing
        // has run yet, so execute goes straight to executeAndSpecialize.
        @CompilerDirectives.CompilationFinal private volatile int stateBits;
        // Bit 0 is set when the generic case replaces the cache; after that executeAndSpecialize
        // never adds cache entries again.
        @CompilerDirectives.CompilationFinal private volatile int excludeBits;
        // Head of a linked list of cache entries with the newest first, holding at most three.
        @Child private GetMethodCachedData getMethodCachedCache;
        // Only created when the node switches to the generic case.
        @Child private LookupAttributeInMRONode.Dynamic getMethodLookupNode;

        private ReadMethodNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object execute(PythonManagedClass clazz, String key) throws UnknownIdentifierException {
            // The volatile field is read once so every check below sees the same state.
            int stateBits_ = this.stateBits;
            if (stateBits_ != 0 /* is-active getMethodCached(PythonManagedClass, String, String, LookupAttributeInMRONode.Dynamic) */) {
                if ((stateBits_ & 0b1 /* is-active getMethodCached(PythonManagedClass, String, String, LookupAttributeInMRONode.Dynamic) */) != 0 && PyNumberMethodsWrapper.isValidMember(key)) {
                    for (GetMethodCachedData s = getMethodCachedCache; s != null; s = s.next) {
                        // The first entry whose cached key matches wins.
                        if (PyNumberMethodsWrapper.ReadMethodNode.eq(s.cachedKey, key)) {
                            return PyNumberMethodsWrapper.ReadMethodNode.getMethodCached(clazz, key, s.cachedKey, s.lookupNode);
                        }
                    }
                }
                if ((stateBits_ & 0b10 /* is-active getMethod(PythonManagedClass, String, LookupAttributeInMRONode.Dynamic) */) != 0) {
                    return PyNumberMethodsWrapper.ReadMethodNode.getMethod(clazz, key, getMethodLookupNode);
                }
            }
            // No active case fits, for example a new key while only the cache case is active, so
            // compiled code is dropped and the node re-specializes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(clazz, key);
        }

        private Object executeAndSpecialize(PythonManagedClass clazz, String key) throws UnknownIdentifierException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                // Read again under the lock because another thread may have changed the state
                // since the fast path checked it.
                int stateBits_ = this.stateBits;
                int excludeBits_ = this.excludeBits;
                if (excludeBits_ == 0 && PyNumberMethodsWrapper.isValidMember(key)) {
                    String cachedKeyValue0;
                    int count0_ = 0;
                    GetMethodCachedData s = getMethodCachedCache;
                    if ((stateBits_ & 0b1 /* is-active getMethodCached(PythonManagedClass, String, String, LookupAttributeInMRONode.Dynamic) */) != 0) {
                        // count0_ counts the entries walked, so it equals the list length when no
                        // entry matches.
                        while (s != null && !PyNumberMethodsWrapper.ReadMethodNode.eq(s.cachedKey, key)) {
                            s = s.next;
                            count0_++;
                        }
                    }
                    if (s == null) {
                        cachedKeyValue0 = key;
                        // With three entries already cached, count0_ is 3, nothing is inserted, s
                        // stays null and control falls to the generic case below.
                        if (PyNumberMethodsWrapper.ReadMethodNode.eq(cachedKeyValue0, key) && count0_ < (3)) {
                            s = super.insert(new GetMethodCachedData(getMethodCachedCache));
                            s.cachedKey = cachedKeyValue0;
                            s.lookupNode = s.insertAccessor((LookupAttributeInMRONode.Dynamic.create()));
                            this.getMethodCachedCache = s;
                            // The state bit is published only after the entry is fully linked, so
                            // the fast path never sees a half-built entry.
                            stateBits = stateBits_ = stateBits_ | 0b1 /* add-active getMethodCached(PythonManagedClass, String, String, LookupAttributeInMRONode.Dynamic) */;
                        }
                    }
                    if (s != null) {
                        // The lock is released before the lookup runs, and clearing hasLock keeps
                        // the finally block from unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return PyNumberMethodsWrapper.ReadMethodNode.getMethodCached(clazz, key, s.cachedKey, s.lookupNode);
                    }
                }
                {
                    // The generic case uses one lookup node for all keys. It sets the exclude bit,
                    // drops the cache, clears bit 0 and sets bit 1.
                    getMethodLookupNode = super.insert((LookupAttributeInMRONode.Dynamic.create()));
                    excludeBits = excludeBits_ = excludeBits_ | 0b1 /* exclude getMethodCached(PythonManagedClass, String, String, LookupAttributeInMRONode.Dynamic) */;
                    getMethodCachedCache = null;
                    stateBits_ = stateBits_ & 0xfffffffe /* remove-active getMethodCached(PythonManagedClass, String, String, LookupAttributeInMRONode.Dynamic) */;
                    stateBits = stateBits_ = stateBits_ | 0b10 /* add-active getMethod(PythonManagedClass, String, LookupAttributeInMRONode.Dynamic) */;
                    lock.unlock();
                    hasLock = false;
                    return PyNumberMethodsWrapper.ReadMethodNode.getMethod(clazz, key, getMethodLookupNode);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int stateBits_ = this.stateBits;
            if (stateBits_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // x & (x - 1) is zero only when at most one bit is set: 0b01 & 0b00 is 0, but 0b11
                // & 0b10 is 0b10.
                if ((stateBits_ & (stateBits_ - 1)) == 0 /* is-single-active */ ) {
                    GetMethodCachedData s = getMethodCachedCache;
                    // A single active case counts as monomorphic only with no cache (generic case)
                    // or exactly one cache entry.
                    if ((s == null || s.next == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static PyNumberMethodsWrapper.ReadMethodNode create() {
            return new ReadMethodNodeGen();
        }

        public static PyNumberMethodsWrapper.ReadMethodNode getUncached() {
            return ReadMethodNodeGen.UNCACHED;
        }

        @GeneratedBy(PyNumberMethodsWrapper.ReadMethodNode.class)
        private static final class GetMethodCachedData extends Node {
            /**
             * Next older entry, or null at the end of the list.
             */
            @Child GetMethodCachedData next;
            /**
             * Key this entry serves; it never changes after the entry is filled in.
             */
            @CompilerDirectives.CompilationFinal String cachedKey;
            @Child LookupAttributeInMRONode.Dynamic lookupNode;

            GetMethodCachedData(GetMethodCachedData next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                // Exposes the protected insert so the outer node can adopt the lookup node as a
                // child of this entry.
                return super.insert(node);
            }
        }

        @GeneratedBy(PyNumberMethodsWrapper.ReadMethodNode.class)
        private static final class Uncached extends PyNumberMethodsWrapper.ReadMethodNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(PythonManagedClass clazz, String key) throws UnknownIdentifierException {
                return PyNumberMethodsWrapper.ReadMethodNode.getMethod(clazz, key, LookupAttributeInMRONode.Dynamic.getUncached());
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
        }
    }
}
