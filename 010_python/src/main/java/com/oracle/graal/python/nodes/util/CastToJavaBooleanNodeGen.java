/*
 * Converts a value to a Java boolean by dispatching to the doBoolean, doPInt, doNativeObject and
 * doUnsupported methods of CastToJavaBooleanNode. The cached node records in stateBits which of
 * these paths it has already seen. execute tries the active paths in a fixed order; on a miss it
 * drops to the interpreter and calls executeAndSpecialize, which sets a new bit under the node
 * lock and then runs the matching method. PInt and native values first get per-library cache
 * entries, at most two each, after which one shared path with uncached libraries takes over. A
 * stateless singleton variant performs the same dispatch without caching.
 */
package com.oracle.graal.python.nodes.util;

import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Cached, self-specializing form; instances come from create() and grow their child nodes as new
 * value kinds arrive.
 */
@GeneratedBy(CastToJavaBooleanNode.class)
public final class CastToJavaBooleanNodeGen extends CastToJavaBooleanNode {

    /**
     * Shared instance returned by getUncached(); it holds no per-call state, so one object serves
     * all callers.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Resolved once so that cache entries can create cached libraries and the boundary paths can
     * fetch uncached ones.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Bit 0b1 is Boolean, 0b10 the cached PInt list, 0b100 the uncached-library PInt path, 0b1000
     * the cached native list, 0b10000 the uncached-library native path and 0b100000 the fallback;
     * compiled code treats the value as constant, so every change must invalidate first.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;
    /**
     * Bit 0b1 bars new cached PInt entries and bit 0b10 bars new cached native entries once either
     * list has overflowed; bits are only ever added.
     */
    @CompilerDirectives.CompilationFinal private volatile int excludeBits;

    /**
     * Head of a linked list of PInt entries, newest first, each keyed by the library's accepts
     * check.
     */
    @Child private PIntCache pIntCache_;
    /**
     * Profile and subtype node used by the PInt path once the cache list is abandoned; both are
     * set in executeAndSpecialize before bit 0b100 is raised.
     */
    @CompilerDirectives.CompilationFinal private ConditionProfile pInt1IsBoolean;
    @Child private IsSubtypeNode pInt1IsSubtype;
    /**
     * Head of the native-object entry list, built the same way as pIntCache_.
     */
    @Child private NativeObjectCache nativeObject0Cache_;
    /**
     * Subtype node for the native path that uses uncached libraries, set before bit 0b10000 is
     * raised.
     */
    @Child private IsSubtypeNode nativeObject1IsSubtypeNode;

    private CastToJavaBooleanNodeGen() {
    }

    /**
     * The cache lists never hold more than two entries, so exploding their loops at compile time
     * stays bounded.
     */
    @Override
    @ExplodeLoop
    public boolean execute(Object value) throws CannotCastException {
        // Reads the volatile field once so that every check in this call sees the same state.
        int state_ = stateBits;
        if ((state_ & 0b1) != 0 /* is-active doBoolean(boolean) */ && value instanceof Boolean) {
            boolean boolValue = (boolean) value;
            return doBoolean(boolValue);
        }
        // Both PInt bits are tested together so a PInt skips this block entirely when neither path
        // is active.
        if ((state_ & 0b110) != 0 /* is-active doPInt(PInt, ConditionProfile, IsSubtypeNode, PythonObjectLibrary) || doPInt(PInt, ConditionProfile, IsSubtypeNode, PythonObjectLibrary) */ && value instanceof PInt) {
            PInt pIntValue = (PInt) value;
            if ((state_ & 0b10) != 0 /* is-active doPInt(PInt, ConditionProfile, IsSubtypeNode, PythonObjectLibrary) */) {
                PIntCache s0_ = pIntCache_;
                while (s0_ != null) {
                    // The first entry whose library accepts the value wins; if none does, control
                    // falls to the uncached path or to specialization.
                    if (s0_.lib.accepts(pIntValue)) {
                        return doPInt(pIntValue, s0_.isBoolean, s0_.isSubtype, s0_.lib);
                    }
                    s0_ = s0_.next;
                }
            }
            // Reached only when no cached entry matched or the cache was dropped; the library
            // lookup happens behind a boundary.
            if ((state_ & 0b100) != 0 /* is-active doPInt(PInt, ConditionProfile, IsSubtypeNode, PythonObjectLibrary) */) {
                return pInt1Boundary(state_, pIntValue);
            }
        }
        if ((state_ & 0b11000) != 0 /* is-active doNativeObject(PythonNativeObject, PythonObjectLibrary, IsSubtypeNode) || doNativeObject(PythonNativeObject, PythonObjectLibrary, IsSubtypeNode) */ && value instanceof PythonNativeObject) {
            PythonNativeObject nativeValue = (PythonNativeObject) value;
            if ((state_ & 0b1000) != 0 /* is-active doNativeObject(PythonNativeObject, PythonObjectLibrary, IsSubtypeNode) */) {
                NativeObjectCache s0_ = nativeObject0Cache_;
                while (s0_ != null) {
                    if (s0_.plib.accepts(nativeValue)) {
                        return doNativeObject(nativeValue, s0_.plib, s0_.isSubtypeNode);
                    }
                    s0_ = s0_.next;
                }
            }
            // After the native cache overflows, bit 0b1000 is cleared, so only this path remains
            // active.
            if ((state_ & 0b10000) != 0 /* is-active doNativeObject(PythonNativeObject, PythonObjectLibrary, IsSubtypeNode) */) {
                return nativeObject1Boundary(state_, nativeValue);
            }
        }
        // fallbackGuard keeps the fallback from catching a value whose dedicated path has not been
        // activated yet.
        if ((state_ & 0b100000) != 0 /* is-active doUnsupported(Object) */ && fallbackGuard(state_, value)) {
            return doUnsupported(value);
        }
        // A value matched no active path, so compiled code that assumed the current state is
        // discarded before the state changes.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(value);
    }

    /**
     * Runs outside compiled code because getUncached can return a different library for each
     * value.
     */
    @CompilerDirectives.TruffleBoundary
    private boolean pInt1Boundary(int state_, PInt pIntValue) throws CannotCastException {
        // Makes this node the current encapsulating node for the uncached library calls; the
        // previous node is restored in the finally block, even if doPInt throws.
        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
        Node prev_ = encapsulating_.set(this);
        try {
            PythonObjectLibrary pInt1Lib_ = PYTHON_OBJECT_LIBRARY_.getUncached(pIntValue);
            return doPInt(pIntValue, pInt1IsBoolean, pInt1IsSubtype, pInt1Lib_);
        } finally {
            encapsulating_.set(prev_);
        }
    }

    @CompilerDirectives.TruffleBoundary
    private boolean nativeObject1Boundary(int state_, PythonNativeObject nativeValue) throws CannotCastException {
        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
        Node prev_ = encapsulating_.set(this);
        try {
            PythonObjectLibrary nativeObject1Plib_ = PYTHON_OBJECT_LIBRARY_.getUncached(nativeValue);
            return doNativeObject(nativeValue, nativeObject1Plib_, nativeObject1IsSubtypeNode);
        } finally {
            encapsulating_.set(prev_);
        }
    }

    /**
     * Chooses and activates the path for a value that execute could not handle, then runs it; the
     * state_ and exclude_ locals mirror every field write.
     */
    private boolean executeAndSpecialize(Object value) {
        // Serializes specialization among threads; hasLock records whether the finally block still
        // has to release the lock.
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int state_ = stateBits;
        int exclude_ = excludeBits;
        try {
            if (value instanceof Boolean) {
                boolean boolValue = (boolean) value;
                this.stateBits = state_ = state_ | 0b1 /* add-active doBoolean(boolean) */;
                // The lock is released before calling the handler, so the handler runs without it.
                lock.unlock();
                hasLock = false;
                return doBoolean(boolValue);
            }
            if (value instanceof PInt) {
                PInt pIntValue = (PInt) value;
                // Once excluded, PInts skip the list and go straight to the uncached-library setup
                // below.
                if ((exclude_ & 0b1) == 0 /* is-not-excluded doPInt(PInt, ConditionProfile, IsSubtypeNode, PythonObjectLibrary) */) {
                    int pIntCount_ = 0;
                    PIntCache s0_ = pIntCache_;
                    if ((state_ & 0b10) != 0 /* is-active doPInt(PInt, ConditionProfile, IsSubtypeNode, PythonObjectLibrary) */) {
                        while (s0_ != null && !s0_.lib.accepts(pIntValue)) {
                            s0_ = s0_.next;
                            pIntCount_++;
                        }
                    }
                    // The counter tracks how many entries were walked. For example, with two
                    // entries that both reject the value, the count reaches 2 and no third entry
                    // is added; s0_ stays null and control moves to the shared path.
                    if (s0_ == null && pIntCount_ < 2) {
                        // The new entry links to the current head and becomes the new head; it is
                        // inserted into this node so that it is adopted.
                        s0_ = super.insert(new PIntCache(pIntCache_));
                        s0_.isBoolean = ConditionProfile.createBinaryProfile();
                        s0_.isSubtype = s0_.insertAccessor((IsSubtypeNode.create()));
                        s0_.lib = s0_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(pIntValue)));
                        pIntCache_ = s0_;
                        this.stateBits = state_ = state_ | 0b10 /* add-active doPInt(PInt, ConditionProfile, IsSubtypeNode, PythonObjectLibrary) */;
                    }
                    // s0_ is non-null here when an existing entry accepts the value or a new entry
                    // was just added.
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doPInt(pIntValue, s0_.isBoolean, s0_.isSubtype, s0_.lib);
                    }
                }
                // Overflow path: every later PInt uses one profile and subtype node plus a
                // per-call uncached library.
                PythonObjectLibrary pInt1Lib_ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    this.pInt1IsBoolean = ConditionProfile.createBinaryProfile();
                    this.pInt1IsSubtype = super.insert((IsSubtypeNode.create()));
                    pInt1Lib_ = PYTHON_OBJECT_LIBRARY_.getUncached(pIntValue);
                    // Sets the exclusion before clearing the list, so a later pass cannot rebuild
                    // the cache.
                    this.excludeBits = exclude_ = exclude_ | 0b1 /* exclude doPInt(PInt, ConditionProfile, IsSubtypeNode, PythonObjectLibrary) */;
                    this.pIntCache_ = null;
                    // The mask clears bit 0b10 and keeps all other bits, then raises 0b100. For
                    // example, state 0b011 becomes 0b101, which stops execute from walking the
                    // discarded list.
                    this.stateBits = state_ = (state_ & 0b111111111111111111111111101) | 0b100 /* add-active doPInt(PInt, ConditionProfile, IsSubtypeNode, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return doPInt(pIntValue, pInt1IsBoolean, pInt1IsSubtype, pInt1Lib_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }
            if (value instanceof PythonNativeObject) {
                PythonNativeObject nativeValue = (PythonNativeObject) value;
                if ((exclude_ & 0b10) == 0 /* is-not-excluded doNativeObject(PythonNativeObject, PythonObjectLibrary, IsSubtypeNode) */) {
                    int nativeObjectCount_ = 0;
                    NativeObjectCache s1_ = nativeObject0Cache_;
                    if ((state_ & 0b1000) != 0 /* is-active doNativeObject(PythonNativeObject, PythonObjectLibrary, IsSubtypeNode) */) {
                        while (s1_ != null && !s1_.plib.accepts(nativeValue)) {
                            s1_ = s1_.next;
                            nativeObjectCount_++;
                        }
                    }
                    // The two-entry limit works the same way as in the PInt branch.
                    if (s1_ == null && nativeObjectCount_ < 2) {
                        s1_ = super.insert(new NativeObjectCache(nativeObject0Cache_));
                        s1_.plib = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(nativeValue)));
                        s1_.isSubtypeNode = s1_.insertAccessor((IsSubtypeNode.create()));
                        nativeObject0Cache_ = s1_;
                        this.stateBits = state_ = state_ | 0b1000 /* add-active doNativeObject(PythonNativeObject, PythonObjectLibrary, IsSubtypeNode) */;
                    }
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doNativeObject(nativeValue, s1_.plib, s1_.isSubtypeNode);
                    }
                }
                // Overflow path for native objects, mirroring the PInt one but without a condition
                // profile.
                PythonObjectLibrary nativeObject1Plib_ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    nativeObject1Plib_ = PYTHON_OBJECT_LIBRARY_.getUncached(nativeValue);
                    this.nativeObject1IsSubtypeNode = super.insert((IsSubtypeNode.create()));
                    this.excludeBits = exclude_ = exclude_ | 0b10 /* exclude doNativeObject(PythonNativeObject, PythonObjectLibrary, IsSubtypeNode) */;
                    this.nativeObject0Cache_ = null;
                    // Clears bit 0b1000 and raises 0b10000, so execute goes straight to
                    // nativeObject1Boundary.
                    this.stateBits = state_ = (state_ & 0b111111111111111111111110111) | 0b10000 /* add-active doNativeObject(PythonNativeObject, PythonObjectLibrary, IsSubtypeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return doNativeObject(nativeValue, nativeObject1Plib_, nativeObject1IsSubtypeNode);
                } finally {
                    encapsulating_.set(prev_);
                }
            }
            // Any value that is not a Boolean, PInt or PythonNativeObject activates the fallback.
            this.stateBits = state_ = state_ | 0b100000 /* add-active doUnsupported(Object) */;
            lock.unlock();
            hasLock = false;
            return doUnsupported(value);
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Cost is derived from the state bits and the lengths of the cache lists.
     */
    @Override
    public NodeCost getCost() {
        int state_ = this.stateBits;
        if (state_ == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // The expression x & (x - 1) is zero only when exactly one bit is set; for example,
            // 0b100 & 0b011 is 0.
            if ((state_ & (state_ - 1)) == 0 /* is-single-active */) {
                PIntCache pIntCache_ = this.pIntCache_;
                NativeObjectCache nativeObject0Cache_ = this.nativeObject0Cache_;
                // Even with a single active bit, a list holding two entries makes the node
                // polymorphic.
                if ((pIntCache_ == null || pIntCache_.next == null) && (nativeObject0Cache_ == null || nativeObject0Cache_.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Returns false for Boolean, PInt and PythonNativeObject values whose main path bit is clear,
     * which sends them to specialization. A PInt with only bit 0b10 active is also rejected, so a
     * new library gets a cache entry instead of falling back.
     */
    private static boolean fallbackGuard(int state_, Object value) {
        if ((state_ & 0b1) == 0 /* is-not-active doBoolean(boolean) */ && value instanceof Boolean) {
            return false;
        }
        if ((state_ & 0b100) == 0 /* is-not-active doPInt(PInt, ConditionProfile, IsSubtypeNode, PythonObjectLibrary) */ && value instanceof PInt) {
            return false;
        }
        if ((state_ & 0b10000) == 0 /* is-not-active doNativeObject(PythonNativeObject, PythonObjectLibrary, IsSubtypeNode) */ && value instanceof PythonNativeObject) {
            return false;
        }
        return true;
    }

    /**
     * Each call returns a fresh node with no active state.
     */
    public static CastToJavaBooleanNode create() {
        return new CastToJavaBooleanNodeGen();
    }

    public static CastToJavaBooleanNode getUncached() {
        return UNCACHED;
    }

    /**
     * One PInt cache entry holding a cached library and its own profile and subtype node.
     */
    @GeneratedBy(CastToJavaBooleanNode.class)
    private static final class PIntCache extends Node {

        @Child PIntCache next;
        @CompilerDirectives.CompilationFinal ConditionProfile isBoolean;
        @Child IsSubtypeNode isSubtype;
        @Child PythonObjectLibrary lib;

        PIntCache(PIntCache next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes insert so the outer class can adopt children under this entry rather than
            // under itself.
            return super.insert(node);
        }

    }

    /**
     * One native-object cache entry, pairing a cached library with its own subtype node.
     */
    @GeneratedBy(CastToJavaBooleanNode.class)
    private static final class NativeObjectCache extends Node {

        @Child NativeObjectCache next;
        @Child PythonObjectLibrary plib;
        @Child IsSubtypeNode isSubtypeNode;

        NativeObjectCache(NativeObjectCache next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }

    /**
     * Uncached variant: every call runs behind a boundary and uses uncached profiles, subtype
     * nodes and libraries.
     */
    @GeneratedBy(CastToJavaBooleanNode.class)
    private static final class Uncached extends CastToJavaBooleanNode {

        @Override
        @CompilerDirectives.TruffleBoundary
        public boolean execute(Object value) throws CannotCastException {
            // Follows the same check order as the cached execute, but keeps no record of which
            // branch was taken.
            if (value instanceof Boolean) {
                boolean boolValue = (boolean) value;
                return doBoolean(boolValue);
            }
            if (value instanceof PInt) {
                PInt pIntValue = (PInt) value;
                return doPInt(pIntValue, ConditionProfile.getUncached(), IsSubtypeNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(pIntValue));
            }
            if (value instanceof PythonNativeObject) {
                PythonNativeObject nativeValue = (PythonNativeObject) value;
                return doNativeObject(nativeValue, PYTHON_OBJECT_LIBRARY_.getUncached(nativeValue), IsSubtypeNode.getUncached());
            }
            return doUnsupported(value);
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Returning false keeps this shared singleton from being inserted as a child of any tree.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }

}
