/*
 * Resolves a method by key on a PythonManagedClass. Keys that pass
 * PyMappingMethodsWrapper.isValidMember get a small per-key cache of lookup nodes, and other keys
 * fall back to one shared lookup node. Cached entries form a linked list of GetMethodCachedData
 * headed by getMethodCachedCache, capped at three. When the cap is hit or a rejected key arrives,
 * executeAndSpecialize switches for good to the generic path: it sets an exclude bit, drops the
 * list and clears the cache bit. A shared uncached instance always takes the generic path.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.PyMappingMethodsWrapper.ReadMethodNode;
import com.oracle.graal.python.builtins.objects.type.PythonManagedClass;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode.Dynamic;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyMappingMethodsWrapper.class)
public final class PyMappingMethodsWrapperFactory {

    @GeneratedBy(PyMappingMethodsWrapper.ReadMethodNode.class)
    static final class ReadMethodNodeGen extends ReadMethodNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0b1 enables the per-key cache and bit 0b10 the generic lookup; 0 means nothing has
         * run yet.
         */
        @CompilationFinal private volatile int stateBits;
        /**
         * Bit 1 set means the per-key cache has been replaced by the generic path and must not be
         * built again.
         */
        @CompilationFinal private volatile int excludeBits;
        @Child private GetMethodCachedData getMethodCachedCache;
        @Child private Dynamic getMethodLookupNode;

        private ReadMethodNodeGen() {
        }

        @Override
        @ExplodeLoop
        public Object execute(PythonManagedClass klass, String key) throws UnknownIdentifierException {
            int state = stateBits;
            if (state != 0 /* only if some specialization is active */) {
                if ((state & 0b1) != 0 /* is-active ReadMethodNode.getMethodCached(PythonManagedClass, String, String, Dynamic) */ && PyMappingMethodsWrapper.isValidMember(key)) {
                    // @ExplodeLoop unrolls this scan in compiled code, one check per cached entry,
                    // which is why the list stays short.
                    for (GetMethodCachedData s0 = getMethodCachedCache; s0 != null; s0 = s0.next) {
                        if (eq(s0.cachedKey, key)) {
                            return getMethodCached(klass, key, s0.cachedKey, s0.lookupNode);
                        }
                    }
                }
                // The generic path accepts any key, so once it is active it catches every cache
                // miss without respecializing.
                if ((state & 0b10) != 0 /* is-active ReadMethodNode.getMethod(PythonManagedClass, String, Dynamic) */) {
                    return getMethod(klass, key, getMethodLookupNode);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(klass, key);
        }

        private Object executeAndSpecialize(PythonManagedClass klass, String key) throws UnknownIdentifierException {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            int exclude = excludeBits;
            try {
                // Once excluded, or when isValidMember rejects the key, the cache is skipped and
                // the generic path below is installed.
                if (exclude == 0 && PyMappingMethodsWrapper.isValidMember(key)) {
                    GetMethodCachedData s0_ = getMethodCachedCache;
                    // Counts the entries walked, so on a miss it ends equal to the list length.
                    int s0_minLength_ = 0;
                    if ((state & 0b1) != 0 /* is-active ReadMethodNode.getMethodCached(PythonManagedClass, String, String, Dynamic) */) {
                        while (s0_ != null) {
                            if (eq(s0_.cachedKey, key)) {
                                break;
                            }
                            s0_ = s0_.next;
                            s0_minLength_++;
                        }
                    }
                    if (s0_ == null) {
                        String cachedKey = key;
                        // Caps the cache at three keys. With entries for A, B and C, a new key D
                        // leaves the count at 3, so no entry is added and control falls through to
                        // the generic path.
                        if (eq(cachedKey, key) && s0_minLength_ < 3) {
                            // The new entry is prepended with the old head as its next, so the
                            // newest key is checked first.
                            s0_ = super.insert(new ReadMethodNodeGen.GetMethodCachedData(getMethodCachedCache));
                            s0_.cachedKey = cachedKey;
                            // insertAccessor adopts the lookup node as a child of the entry rather
                            // than of this node.
                            s0_.lookupNode = s0_.insertAccessor((Dynamic.create()));
                            this.getMethodCachedCache = s0_;
                            state |= 0b1 /* add-active ReadMethodNode.getMethodCached(PythonManagedClass, String, String, Dynamic) */;
                            this.stateBits = state;
                        }
                    }
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return getMethodCached(klass, key, s0_.cachedKey, s0_.lookupNode);
                    }
                }
                // Generic path: one lookup node serves every key. Setting the exclude bit while
                // dropping the list and clearing bit 0b1 makes this switch permanent for this
                // node.
                this.getMethodLookupNode = super.insert((Dynamic.create()));
                exclude |= 1;
                this.excludeBits = exclude;
                this.getMethodCachedCache = null;
                state = (state & 0xfffffffe) /* remove-active ReadMethodNode.getMethodCached(PythonManagedClass, String, String, Dynamic) */;
                state |= 0b10 /* add-active ReadMethodNode.getMethod(PythonManagedClass, String, Dynamic) */;
                this.stateBits = state;
                lock.unlock();
                hasLock = false;
                return getMethod(klass, key, getMethodLookupNode);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            // A single active bit is still polymorphic when the cache holds two or more keys; with
            // A and B cached, the result is POLYMORPHIC.
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                if (getMethodCachedCache == null || getMethodCachedCache.next == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        public static ReadMethodNode create() {
            return new ReadMethodNodeGen();
        }

        public static ReadMethodNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(PyMappingMethodsWrapper.ReadMethodNode.class)
        private static final class Uncached extends ReadMethodNode {

            @Override
            @TruffleBoundary
            public Object execute(PythonManagedClass klass, String key) throws UnknownIdentifierException {
                // No caching here: every call uses the uncached generic lookup.
                return getMethod(klass, key, Dynamic.getUncached());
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

        /**
         * Node subclass so its children are adopted into the tree; next links to the entry that
         * was added before this one.
         */
        @GeneratedBy(PyMappingMethodsWrapper.ReadMethodNode.class)
        private static final class GetMethodCachedData extends Node {

            @Child GetMethodCachedData next;
            @CompilationFinal String cachedKey;
            @Child Dynamic lookupNode;

            GetMethodCachedData(GetMethodCachedData next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                // Entries only hold state for the outer node, so they report no cost of their own.
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }
        }
    }
}
