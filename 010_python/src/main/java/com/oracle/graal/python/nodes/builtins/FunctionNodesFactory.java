/*
 * Provides Truffle nodes that read a Python callable's positional defaults, keyword defaults, code
 * object and signature. Three of them accept only a PFunction: they keep up to three functions in
 * an identity-keyed cache guarded by two assumptions, and switch for good to a generic lookup once
 * caching is refused. The other three accept any object and dispatch on its type: a PFunction goes
 * to one of those cached nodes, and PMethod and PBuiltinMethod go to a nested node of their own
 * class. Each node keeps its progress in volatile stateBits, changed only while holding getLock().
 * Each class also has one stateless uncached instance that is shared.
 */
package com.oracle.graal.python.nodes.builtins;

import com.oracle.graal.python.builtins.objects.code.PCode;
import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.function.PFunction;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.function.Signature;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.builtins.objects.method.PMethod;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * Each node class here is obtained through create(), which returns a fresh instance for use inside
 * a tree, or through getUncached(), which returns a shared instance that cannot be adopted.
 */
@GeneratedBy(FunctionNodes.class)
public final class FunctionNodesFactory {

    /**
     * Returns a PFunction's positional defaults. Results for up to three distinct function objects
     * are cached; after that, or when caching is refused, it always calls getDefaults.
     */
    @GeneratedBy(FunctionNodes.GetFunctionDefaultsNode.class)
    public static final class GetFunctionDefaultsNodeGen extends FunctionNodes.GetFunctionDefaultsNode {

        /**
         * One instance serves every caller of getUncached(). This is possible because the Uncached
         * class has no fields.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 means the identity cache is active and bit 1 means the generic getDefaults path is
         * active. A value of 0 means nothing has been specialized yet. The field is volatile so
         * that changes made under the lock become visible to threads running execute.
         */
        @CompilationFinal private volatile int stateBits;
        /**
         * Bit 0 is set once caching has been given up. It is never cleared, so later calls to
         * executeAndSpecialize go straight to the generic path.
         */
        @CompilationFinal private volatile int excludeBits;

        /**
         * Head of a singly linked list of entries, newest first. New entries stop being added once
         * three are present.
         */
        @CompilationFinal private GetDefaultsCachedData getDefaultsCachedCache;

        private GetFunctionDefaultsNodeGen() {
        }

        /**
         * Fast path: reads the state once, walks the cache, then tries the generic path. Anything
         * it cannot serve falls back to the interpreter and executeAndSpecialize. ExplodeLoop
         * unrolls the list walk in compiled code, and the limit of three entries keeps that
         * unrolling small.
         */
        @Override
        @ExplodeLoop
        public Object[] execute(PFunction value) {
            // Reading the volatile state once gives one consistent snapshot for the whole call.
            int state = stateBits;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active getDefaultsCached */) {
                    GetDefaultsCachedData entry_ = getDefaultsCachedCache;
                    while (entry_ != null) {
                        // An entry's assumptions are tested before its identity. So one
                        // invalidated entry anywhere ahead of the match sends the call to removal
                        // and respecialization, even when the value matches a later, still valid
                        // entry.
                        if (!Assumption.isValidAssumption(entry_.assumption0) || !Assumption.isValidAssumption(entry_.assumption1)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetDefaultsCachedEntry(entry_);
                            return executeAndSpecialize(value);
                        }
                        // The comparison is by reference, not by equality. Two different function
                        // objects with equal defaults therefore occupy two entries.
                        if (value == entry_.cachedSelf) {
                            return getDefaultsCached(value, entry_.cachedSelf, entry_.cachedDefaults, entry_.defaultsStableAssumption);
                        }
                        entry_ = entry_.next;
                    }
                }
                // Only true after exclusion. In that case the cache has been dropped and this is
                // the only active branch.
                if ((state & 0b10) != 0 /* is-active getDefaults */) {
                    return getDefaults(value);
                }
            }
            // Reached on the first call (state 0), or when no entry matches and the generic path
            // is not yet active, for example a call with a new fourth function.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Chooses, under the node's lock, between reusing or adding a cache entry and switching
         * permanently to getDefaults. The lock is released before the chosen method runs. hasLock
         * records this so the finally block never unlocks twice.
         */
        private Object[] executeAndSpecialize(PFunction value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            int exclude = excludeBits;
            try {
                // Caching is still allowed only while no exclusion bit is set.
                if (exclude == 0) {
                    int count0_ = 0;
                    GetDefaultsCachedData entry0_ = getDefaultsCachedCache;
                    if ((state & 0b1) != 0 /* is-active getDefaultsCached */) {
                        // Looks for an entry for this very function whose assumptions still hold.
                        // Every entry passed over counts, including stale ones, so count0_ ends
                        // equal to the number of entries walked.
                        while (entry0_ != null && (value != entry0_.cachedSelf || (entry0_.assumption0 != null && !Assumption.isValidAssumption(entry0_.assumption0)) || (entry0_.assumption1 != null && !Assumption.isValidAssumption(entry0_.assumption1)))) {
                            entry0_ = entry0_.next;
                            count0_++;
                        }
                    }
                    // No usable entry exists, so an entry is added only if both assumptions are
                    // valid now and there is room.
                    if (entry0_ == null) {
                        Assumption assumption0 = PNodeWithContext.singleContextAssumption();
                        if (Assumption.isValidAssumption(assumption0)) {
                            Assumption defaultsStableAssumption = (value).getDefaultsStableAssumption();
                            // Example: with entries for f1, f2 and f3, a call with f4 walks all
                            // three, leaves count0_ at 3 and fails this test. It then falls
                            // through to exclusion.
                            if (Assumption.isValidAssumption(defaultsStableAssumption) && count0_ < (3)) {
                                // The constructor links the current head as next, so the new entry
                                // is prepended.
                                entry0_ = new GetDefaultsCachedData(getDefaultsCachedCache);
                                entry0_.cachedSelf = value;
                                // Snapshot of the defaults at this moment. It stays usable only as
                                // long as defaultsStableAssumption holds.
                                entry0_.cachedDefaults = (value).getDefaults();
                                entry0_.defaultsStableAssumption = defaultsStableAssumption;
                                // assumption0 and assumption1 are the two values the fast path
                                // checks before trusting this entry.
                                entry0_.assumption0 = assumption0;
                                entry0_.assumption1 = defaultsStableAssumption;
                                getDefaultsCachedCache = entry0_;
                                state = state | 0b1 /* add-active getDefaultsCached */;
                                // The volatile state write comes after the list head is set. A
                                // reader that sees bit 0 therefore also sees the new entry.
                                stateBits = state;
                            }
                        }
                    }
                    // Either a matching entry was found or one was just added.
                    if (entry0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return getDefaultsCached(value, entry0_.cachedSelf, entry0_.cachedDefaults, entry0_.defaultsStableAssumption);
                    }
                }
                // Reached when caching was already excluded, when
                // PNodeWithContext.singleContextAssumption() is invalid, when the function's
                // defaults assumption is invalid, or when the limit is hit. The list is discarded
                // and bit 0 is cleared, so the state holds only the generic bit from here on.
                exclude = exclude | 0b1 /* add-excluded-getDefaultsCached  */;
                excludeBits = exclude;
                getDefaultsCachedCache = null;
                state = state & 0xfffffffe /* remove-active-getDefaultsCached */;
                state = state | 0b10 /* add-active getDefaults */;
                stateBits = state;
                lock.unlock();
                hasLock = false;
                return getDefaults(value);
            } finally {
                // Unlocks only if an exception left the try block before one of the explicit
                // unlocks.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Reports UNINITIALIZED for state 0. It reports MONOMORPHIC when exactly one bit is set
         * and the cache has at most one entry. Anything else is POLYMORPHIC: for example, state
         * 0b1 with two entries, or both bits set.
         */
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // The test is true only when exactly one bit is set. For example, 0b10 & 0b01 is
                // 0, but 0b11 & 0b10 is 0b10.
                if ((state & (state - 1)) == 0 /* is-single  */) {
                    GetDefaultsCachedData c0 = getDefaultsCachedCache;
                    // Under the generic bit alone the cache is always null, because exclusion
                    // drops it.
                    if (c0 == null) {
                        return NodeCost.MONOMORPHIC;
                    } else if (c0.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Called from the fast path after an assumption failed, so it takes the lock itself. It
         * unlinks e_ by reference. If another thread already removed it, the list is left
         * unchanged.
         */
        void removeGetDefaultsCachedEntry(Object e_) {
            Lock lock = getLock();
            lock.lock();
            try {
                GetDefaultsCachedData prev = null;
                GetDefaultsCachedData cur = getDefaultsCachedCache;
                while (cur != null) {
                    if (cur == e_) {
                        // The entry is the head, so the head moves on to its successor.
                        if (prev == null) {
                            getDefaultsCachedCache = cur.next;
                        } else {
                            prev.next = cur.next;
                        }
                        break;
                    }
                    prev = cur;
                    cur = cur.next;
                }
                // An empty list turns off the cached branch. excludeBits is untouched, so
                // executeAndSpecialize may build new entries later.
                if (getDefaultsCachedCache == null) {
                    stateBits = stateBits & 0xfffffffe /* remove-active-getDefaultsCached */;
                }
            } finally {
                lock.unlock();
            }
        }

        /**
         * The new node starts with stateBits 0, so its first execute specializes.
         */
        public static FunctionNodes.GetFunctionDefaultsNode create() {
            return new GetFunctionDefaultsNodeGen();
        }

        public static FunctionNodes.GetFunctionDefaultsNode getUncached() {
            return UNCACHED;
        }

        /**
         * One cache entry. Its fields are filled in before the entry is linked into the list.
         * After linking, only next can change, and only when a successor is removed.
         */
        @GeneratedBy(FunctionNodes.GetFunctionDefaultsNode.class)
        private static final class GetDefaultsCachedData {

            @CompilationFinal GetDefaultsCachedData next;
            @CompilationFinal PFunction cachedSelf;
            /**
             * dimensions = 1 lets compiled code treat the array's elements as constants, not just
             * the array reference.
             */
            @CompilationFinal(dimensions = 1) Object[] cachedDefaults;
            /**
             * Passed to getDefaultsCached on each hit. The same object is also stored as
             * assumption1 for validity checks.
             */
            @CompilationFinal Assumption defaultsStableAssumption;
            @CompilationFinal Assumption assumption0;
            @CompilationFinal Assumption assumption1;

            GetDefaultsCachedData(GetDefaultsCachedData next) {
                this.next = next;
            }
        }

        /**
         * Always takes the generic getDefaults path and keeps no state. TruffleBoundary keeps its
         * body out of compiled code. Because isAdoptable returns false, the instance is never
         * inserted into a tree and can be shared.
         */
        @GeneratedBy(FunctionNodes.GetFunctionDefaultsNode.class)
        private static final class Uncached extends FunctionNodes.GetFunctionDefaultsNode {

            @Override
            @TruffleBoundary
            public Object[] execute(PFunction value) {
                return getDefaults(value);
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * Returns defaults for any supported callable by dispatching on its runtime type. A PFunction
     * goes to a cached GetFunctionDefaultsNode child, and bound methods go to a nested node of
     * this same class.
     */
    @GeneratedBy(FunctionNodes.GetDefaultsNode.class)
    public static final class GetDefaultsNodeGen extends FunctionNodes.GetDefaultsNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 is PFunction, bit 1 is PBuiltinFunction, bit 2 is PMethod and bit 3 is
         * PBuiltinMethod. Bits are only ever added; this class has no exclusion.
         */
        @CompilationFinal private volatile int stateBits;

        /**
         * Created the first time a PFunction arrives. It keeps its own per-function cache.
         */
        @Child private FunctionNodes.GetFunctionDefaultsNode functionNode;
        /**
         * Nested lookup used for PMethod values. The two method kinds get separate children, so
         * each specializes on its own inputs.
         */
        @Child private FunctionNodes.GetDefaultsNode methodNode;
        @Child private FunctionNodes.GetDefaultsNode builtinMethodNode;

        private GetDefaultsNodeGen() {
        }

        /**
         * Branches are tried in a fixed order. A branch runs only if its bit is set and the value
         * has the right type. The two method branches also require that getFunction() does not
         * return the method object itself.
         */
        @Override
        public Object[] execute(Object value) {
            int state = stateBits;
            if ((state & 0b1) != 0 /* is-active doFunction(PFunction, GetFunctionDefaultsNode) */ && value instanceof PFunction) {
                PFunction value_ = (PFunction) value;
                return doFunction(value_, functionNode);
            }
            if ((state & 0b10) != 0 /* is-active doBuiltinFunction(PBuiltinFunction) */ && value instanceof PBuiltinFunction) {
                PBuiltinFunction value_ = (PBuiltinFunction) value;
                return doBuiltinFunction(value_);
            }
            if ((state & 0b100) != 0 /* is-active doMethod(PMethod, GetDefaultsNode) */ && value instanceof PMethod) {
                PMethod value_ = (PMethod) value;
                // If the method's function is the method itself, this branch is skipped and the
                // call falls to respecialization.
                if (!PGuards.isSameObject((value_), value_.getFunction())) {
                    return doMethod(value_, methodNode);
                }
            }
            if ((state & 0b1000) != 0 /* is-active doBuiltinMethod(PBuiltinMethod, GetDefaultsNode) */ && value instanceof PBuiltinMethod) {
                PBuiltinMethod value_ = (PBuiltinMethod) value;
                if (!PGuards.isSameObject((value_), value_.getFunction())) {
                    return doBuiltinMethod(value_, builtinMethodNode);
                }
            }
            // Reached for the first value of a new kind, or for a value that no active branch
            // accepts.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Tests the same types in the same order. It inserts the child needed by the matching
         * branch, sets that branch's bit, and calls the branch after unlocking.
         */
        private Object[] executeAndSpecialize(Object value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            try {
                if (value instanceof PFunction) {
                    PFunction value_ = (PFunction) value;
                    // insert adopts the new node as a child of this one, which is what lets the
                    // @Child field take part in the tree.
                    this.functionNode = super.insert((FunctionNodes.GetFunctionDefaultsNode.create()));
                    state = state | 0b1 /* add-active doFunction(PFunction, GetFunctionDefaultsNode) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return doFunction(value_, functionNode);
                }
                if (value instanceof PBuiltinFunction) {
                    PBuiltinFunction value_ = (PBuiltinFunction) value;
                    state = state | 0b10 /* add-active doBuiltinFunction(PBuiltinFunction) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return doBuiltinFunction(value_);
                }
                if (value instanceof PMethod) {
                    PMethod value_ = (PMethod) value;
                    // A PMethod whose getFunction() is the method itself fails here too and ends
                    // at the throw below.
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        this.methodNode = super.insert((FunctionNodes.GetDefaultsNode.create()));
                        state = state | 0b100 /* add-active doMethod(PMethod, GetDefaultsNode) */;
                        stateBits = state;
                        lock.unlock();
                        hasLock = false;
                        return doMethod(value_, methodNode);
                    }
                }
                if (value instanceof PBuiltinMethod) {
                    PBuiltinMethod value_ = (PBuiltinMethod) value;
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        this.builtinMethodNode = super.insert((FunctionNodes.GetDefaultsNode.create()));
                        state = state | 0b1000 /* add-active doBuiltinMethod(PBuiltinMethod, GetDefaultsNode) */;
                        stateBits = state;
                        lock.unlock();
                        hasLock = false;
                        return doBuiltinMethod(value_, builtinMethodNode);
                    }
                }
                // Values of any other type end here, including null, which matches no instanceof
                // test. So does a self-referencing method. The exception carries this node and the
                // rejected value.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * UNINITIALIZED when no bit is set and MONOMORPHIC when exactly one receiver kind has been
         * seen. For example, state 0b0101 (functions and methods) is POLYMORPHIC.
         */
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) == 0 /* is-single  */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static FunctionNodes.GetDefaultsNode create() {
            return new GetDefaultsNodeGen();
        }

        public static FunctionNodes.GetDefaultsNode getUncached() {
            return UNCACHED;
        }

        /**
         * Same dispatch and guards without state or children. Nested lookups use the uncached
         * singletons, so no per-function cache is ever involved.
         */
        @GeneratedBy(FunctionNodes.GetDefaultsNode.class)
        private static final class Uncached extends FunctionNodes.GetDefaultsNode {

            @Override
            @TruffleBoundary
            public Object[] execute(Object value) {
                if (value instanceof PFunction) {
                    PFunction value_ = (PFunction) value;
                    return doFunction(value_, FunctionNodesFactory.GetFunctionDefaultsNodeGen.getUncached());
                }
                if (value instanceof PBuiltinFunction) {
                    PBuiltinFunction value_ = (PBuiltinFunction) value;
                    return doBuiltinFunction(value_);
                }
                if (value instanceof PMethod) {
                    PMethod value_ = (PMethod) value;
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        return doMethod(value_, FunctionNodesFactory.GetDefaultsNodeGen.getUncached());
                    }
                }
                if (value instanceof PBuiltinMethod) {
                    PBuiltinMethod value_ = (PBuiltinMethod) value;
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        return doBuiltinMethod(value_, FunctionNodesFactory.GetDefaultsNodeGen.getUncached());
                    }
                }
                // Throws for the same inputs as the cached node: unsupported types, null and
                // self-referencing methods.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * Returns a PFunction's keyword defaults as a PKeyword array. It caches up to three function
     * objects under the same rules as GetFunctionDefaultsNodeGen, then switches to getKwDefaults.
     */
    @GeneratedBy(FunctionNodes.GetFunctionKeywordDefaultsNode.class)
    public static final class GetFunctionKeywordDefaultsNodeGen extends FunctionNodes.GetFunctionKeywordDefaultsNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 is the keyword-defaults cache and bit 1 is the generic getKwDefaults path. The
         * field is read once per execute.
         */
        @CompilationFinal private volatile int stateBits;
        /**
         * Bit 0 is set permanently once the cache is abandoned.
         */
        @CompilationFinal private volatile int excludeBits;

        /**
         * Newest-first list with at most three entries, keyed by PFunction identity.
         */
        @CompilationFinal private GetKwDefaultsCachedData getKwDefaultsCachedCache;

        private GetFunctionKeywordDefaultsNodeGen() {
        }

        /**
         * A hit requires both assumptions of every entry walked so far to be valid and the value
         * to be the same object as cachedSelf.
         */
        @Override
        @ExplodeLoop
        public PKeyword[] execute(PFunction value) {
            int state = stateBits;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active getKwDefaultsCached */) {
                    GetKwDefaultsCachedData entry_ = getKwDefaultsCachedCache;
                    while (entry_ != null) {
                        // A stale entry ahead of the match forces a return to the interpreter,
                        // removal of that entry and respecialization.
                        if (!Assumption.isValidAssumption(entry_.assumption0) || !Assumption.isValidAssumption(entry_.assumption1)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetKwDefaultsCachedEntry(entry_);
                            return executeAndSpecialize(value);
                        }
                        if (value == entry_.cachedSelf) {
                            return getKwDefaultsCached(value, entry_.cachedSelf, entry_.cachedKeywordDefaults, entry_.defaultsStableAssumption);
                        }
                        entry_ = entry_.next;
                    }
                }
                if ((state & 0b10) != 0 /* is-active getKwDefaults */) {
                    return getKwDefaults(value);
                }
            }
            // Taken on the first call, or when an unknown function arrives while caching is still
            // allowed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Same decision as the positional-defaults node: reuse a valid entry, add one if
         * assumptions and room allow, otherwise exclude caching and use getKwDefaults. Each call
         * is made after the lock is released.
         */
        private PKeyword[] executeAndSpecialize(PFunction value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            int exclude = excludeBits;
            try {
                if (exclude == 0) {
                    int count0_ = 0;
                    GetKwDefaultsCachedData entry0_ = getKwDefaultsCachedCache;
                    if ((state & 0b1) != 0 /* is-active getKwDefaultsCached */) {
                        // Stops at the first entry for this function with valid assumptions.
                        // count0_ counts every entry skipped.
                        while (entry0_ != null && (value != entry0_.cachedSelf || (entry0_.assumption0 != null && !Assumption.isValidAssumption(entry0_.assumption0)) || (entry0_.assumption1 != null && !Assumption.isValidAssumption(entry0_.assumption1)))) {
                            entry0_ = entry0_.next;
                            count0_++;
                        }
                    }
                    if (entry0_ == null) {
                        Assumption assumption0 = PNodeWithContext.singleContextAssumption();
                        if (Assumption.isValidAssumption(assumption0)) {
                            Assumption defaultsStableAssumption = (value).getDefaultsStableAssumption();
                            // The keyword defaults share the function's defaults-stable assumption
                            // with the positional ones, so one invalidation clears entries of both
                            // kinds.
                            if (Assumption.isValidAssumption(defaultsStableAssumption) && count0_ < (3)) {
                                entry0_ = new GetKwDefaultsCachedData(getKwDefaultsCachedCache);
                                entry0_.cachedSelf = value;
                                // The keyword defaults are captured once here and returned on
                                // every later hit while the assumptions hold.
                                entry0_.cachedKeywordDefaults = (value).getKwDefaults();
                                entry0_.defaultsStableAssumption = defaultsStableAssumption;
                                entry0_.assumption0 = assumption0;
                                entry0_.assumption1 = defaultsStableAssumption;
                                getKwDefaultsCachedCache = entry0_;
                                state = state | 0b1 /* add-active getKwDefaultsCached */;
                                stateBits = state;
                            }
                        }
                    }
                    if (entry0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return getKwDefaultsCached(value, entry0_.cachedSelf, entry0_.cachedKeywordDefaults, entry0_.defaultsStableAssumption);
                    }
                }
                // Switching to the generic path clears the list and the cached bit, so getCost
                // will then report MONOMORPHIC.
                exclude = exclude | 0b1 /* add-excluded-getKwDefaultsCached  */;
                excludeBits = exclude;
                getKwDefaultsCachedCache = null;
                state = state & 0xfffffffe /* remove-active-getKwDefaultsCached */;
                state = state | 0b10 /* add-active getKwDefaults */;
                stateBits = state;
                lock.unlock();
                hasLock = false;
                return getKwDefaults(value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * One active bit with at most one entry gives MONOMORPHIC. More entries, or both bits,
         * give POLYMORPHIC.
         */
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single  */) {
                    GetKwDefaultsCachedData c0 = getKwDefaultsCachedCache;
                    if (c0 == null) {
                        return NodeCost.MONOMORPHIC;
                    } else if (c0.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Unlinks the given entry under the lock. When the list becomes empty it clears the cached
         * bit, so the next miss goes through executeAndSpecialize.
         */
        void removeGetKwDefaultsCachedEntry(Object e_) {
            Lock lock = getLock();
            lock.lock();
            try {
                GetKwDefaultsCachedData prev = null;
                GetKwDefaultsCachedData cur = getKwDefaultsCachedCache;
                while (cur != null) {
                    if (cur == e_) {
                        if (prev == null) {
                            getKwDefaultsCachedCache = cur.next;
                        } else {
                            prev.next = cur.next;
                        }
                        break;
                    }
                    prev = cur;
                    cur = cur.next;
                }
                if (getKwDefaultsCachedCache == null) {
                    stateBits = stateBits & 0xfffffffe /* remove-active-getKwDefaultsCached */;
                }
            } finally {
                lock.unlock();
            }
        }

        /**
         * Each call returns a separate, unspecialized node.
         */
        public static FunctionNodes.GetFunctionKeywordDefaultsNode create() {
            return new GetFunctionKeywordDefaultsNodeGen();
        }

        public static FunctionNodes.GetFunctionKeywordDefaultsNode getUncached() {
            return UNCACHED;
        }

        /**
         * Cache entry for keyword defaults. The PKeyword array is marked with one constant
         * dimension so compiled code may fold its elements.
         */
        @GeneratedBy(FunctionNodes.GetFunctionKeywordDefaultsNode.class)
        private static final class GetKwDefaultsCachedData {

            @CompilationFinal GetKwDefaultsCachedData next;
            @CompilationFinal PFunction cachedSelf;
            @CompilationFinal(dimensions = 1) PKeyword[] cachedKeywordDefaults;
            @CompilationFinal Assumption defaultsStableAssumption;
            @CompilationFinal Assumption assumption0;
            @CompilationFinal Assumption assumption1;

            GetKwDefaultsCachedData(GetKwDefaultsCachedData next) {
                this.next = next;
            }
        }

        /**
         * Stateless fallback that always calls getKwDefaults behind a TruffleBoundary. It refuses
         * adoption so it can be shared.
         */
        @GeneratedBy(FunctionNodes.GetFunctionKeywordDefaultsNode.class)
        private static final class Uncached extends FunctionNodes.GetFunctionKeywordDefaultsNode {

            @Override
            @TruffleBoundary
            public PKeyword[] execute(PFunction value) {
                return getKwDefaults(value);
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * Keyword-defaults counterpart of GetDefaultsNodeGen. It uses the same four receiver kinds,
     * the same order and the same method guard, with a GetFunctionKeywordDefaultsNode child for
     * plain functions.
     */
    @GeneratedBy(FunctionNodes.GetKeywordDefaultsNode.class)
    public static final class GetKeywordDefaultsNodeGen extends FunctionNodes.GetKeywordDefaultsNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bits 0 to 3 stand for PFunction, PBuiltinFunction, PMethod and PBuiltinMethod. Once set
         * they stay set.
         */
        @CompilationFinal private volatile int stateBits;

        /**
         * Created lazily and inserted under the lock on the first PFunction input.
         */
        @Child private FunctionNodes.GetFunctionKeywordDefaultsNode functionNode;
        @Child private FunctionNodes.GetKeywordDefaultsNode methodNode;
        @Child private FunctionNodes.GetKeywordDefaultsNode builtinMethodNode;

        private GetKeywordDefaultsNodeGen() {
        }

        /**
         * The first branch whose bit, type and guard all hold wins. Failing all of them returns to
         * the interpreter to respecialize.
         */
        @Override
        public PKeyword[] execute(Object value) {
            int state = stateBits;
            if ((state & 0b1) != 0 /* is-active doFunction(PFunction, GetFunctionKeywordDefaultsNode) */ && value instanceof PFunction) {
                PFunction value_ = (PFunction) value;
                return doFunction(value_, functionNode);
            }
            if ((state & 0b10) != 0 /* is-active doBuiltinFunction(PBuiltinFunction) */ && value instanceof PBuiltinFunction) {
                PBuiltinFunction value_ = (PBuiltinFunction) value;
                return doBuiltinFunction(value_);
            }
            if ((state & 0b100) != 0 /* is-active doMethod(PMethod, GetKeywordDefaultsNode) */ && value instanceof PMethod) {
                PMethod value_ = (PMethod) value;
                // Rejects a method that is its own function. Such a value ends in
                // UnsupportedSpecializationException.
                if (!PGuards.isSameObject((value_), value_.getFunction())) {
                    return doMethod(value_, methodNode);
                }
            }
            if ((state & 0b1000) != 0 /* is-active doBuiltinMethod(PBuiltinMethod, GetKeywordDefaultsNode) */ && value instanceof PBuiltinMethod) {
                PBuiltinMethod value_ = (PBuiltinMethod) value;
                if (!PGuards.isSameObject((value_), value_.getFunction())) {
                    return doBuiltinMethod(value_, builtinMethodNode);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Under the lock it creates and adopts the child the matching branch needs and records the
         * branch's bit. It unlocks before delegating.
         */
        private PKeyword[] executeAndSpecialize(Object value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            try {
                if (value instanceof PFunction) {
                    PFunction value_ = (PFunction) value;
                    this.functionNode = super.insert((FunctionNodes.GetFunctionKeywordDefaultsNode.create()));
                    state = state | 0b1 /* add-active doFunction(PFunction, GetFunctionKeywordDefaultsNode) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return doFunction(value_, functionNode);
                }
                if (value instanceof PBuiltinFunction) {
                    PBuiltinFunction value_ = (PBuiltinFunction) value;
                    state = state | 0b10 /* add-active doBuiltinFunction(PBuiltinFunction) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return doBuiltinFunction(value_);
                }
                if (value instanceof PMethod) {
                    PMethod value_ = (PMethod) value;
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        this.methodNode = super.insert((FunctionNodes.GetKeywordDefaultsNode.create()));
                        state = state | 0b100 /* add-active doMethod(PMethod, GetKeywordDefaultsNode) */;
                        stateBits = state;
                        lock.unlock();
                        hasLock = false;
                        return doMethod(value_, methodNode);
                    }
                }
                if (value instanceof PBuiltinMethod) {
                    PBuiltinMethod value_ = (PBuiltinMethod) value;
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        this.builtinMethodNode = super.insert((FunctionNodes.GetKeywordDefaultsNode.create()));
                        state = state | 0b1000 /* add-active doBuiltinMethod(PBuiltinMethod, GetKeywordDefaultsNode) */;
                        stateBits = state;
                        lock.unlock();
                        hasLock = false;
                        return doBuiltinMethod(value_, builtinMethodNode);
                    }
                }
                // Reached by any value that is not one of the four types, or by a method whose
                // function is itself.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * A single receiver kind counts as MONOMORPHIC, whatever the children report.
         */
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) == 0 /* is-single  */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static FunctionNodes.GetKeywordDefaultsNode create() {
            return new GetKeywordDefaultsNodeGen();
        }

        public static FunctionNodes.GetKeywordDefaultsNode getUncached() {
            return UNCACHED;
        }

        /**
         * Performs the same type dispatch without caching. It hands the nested lookups uncached
         * singletons.
         */
        @GeneratedBy(FunctionNodes.GetKeywordDefaultsNode.class)
        private static final class Uncached extends FunctionNodes.GetKeywordDefaultsNode {

            @Override
            @TruffleBoundary
            public PKeyword[] execute(Object value) {
                if (value instanceof PFunction) {
                    PFunction value_ = (PFunction) value;
                    return doFunction(value_, FunctionNodesFactory.GetFunctionKeywordDefaultsNodeGen.getUncached());
                }
                if (value instanceof PBuiltinFunction) {
                    PBuiltinFunction value_ = (PBuiltinFunction) value;
                    return doBuiltinFunction(value_);
                }
                if (value instanceof PMethod) {
                    PMethod value_ = (PMethod) value;
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        return doMethod(value_, FunctionNodesFactory.GetKeywordDefaultsNodeGen.getUncached());
                    }
                }
                if (value instanceof PBuiltinMethod) {
                    PBuiltinMethod value_ = (PBuiltinMethod) value;
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        return doBuiltinMethod(value_, FunctionNodesFactory.GetKeywordDefaultsNodeGen.getUncached());
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * Returns a PFunction's code object. It caches up to three function objects, guarded by the
     * single-context assumption and the function's code-stable assumption, and otherwise uses
     * getCodeUncached.
     */
    @GeneratedBy(FunctionNodes.GetFunctionCodeNode.class)
    public static final class GetFunctionCodeNodeGen extends FunctionNodes.GetFunctionCodeNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0 is the code cache and bit 1 is the generic getCodeUncached path.
         */
        @CompilationFinal private volatile int stateBits;
        /**
         * Bit 0 marks the code cache as given up for the lifetime of this node.
         */
        @CompilationFinal private volatile int excludeBits;

        /**
         * Newest-first list of code entries, at most three long.
         */
        @CompilationFinal private GetCodeCachedData getCodeCachedCache;

        private GetFunctionCodeNodeGen() {
        }

        /**
         * Serves cached code while every walked entry's assumptions hold and a reference-equal
         * function is found. Otherwise it uses the generic path if that is active, or
         * respecializes.
         */
        @Override
        @ExplodeLoop
        public PCode execute(PFunction value) {
            int state = stateBits;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active getCodeCached */) {
                    GetCodeCachedData entry_ = getCodeCachedCache;
                    while (entry_ != null) {
                        // Checking the code-stable assumption here means that once it is
                        // invalidated, the cached PCode is no longer returned.
                        if (!Assumption.isValidAssumption(entry_.assumption0) || !Assumption.isValidAssumption(entry_.assumption1)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetCodeCachedEntry(entry_);
                            return executeAndSpecialize(value);
                        }
                        if (value == entry_.cachedSelf) {
                            return getCodeCached(value, entry_.cachedSelf, entry_.cachedCode, entry_.codeStableAssumption);
                        }
                        entry_ = entry_.next;
                    }
                }
                if ((state & 0b10) != 0 /* is-active getCodeUncached */) {
                    return getCodeUncached(value);
                }
            }
            // Respecialization is needed for the first call or for an uncached function while
            // caching is still open.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Adds a code entry when both assumptions are valid and fewer than three entries were
         * walked. Otherwise it excludes caching for good and calls getCodeUncached.
         */
        private PCode executeAndSpecialize(PFunction value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            int exclude = excludeBits;
            try {
                if (exclude == 0) {
                    int count0_ = 0;
                    GetCodeCachedData entry0_ = getCodeCachedCache;
                    if ((state & 0b1) != 0 /* is-active getCodeCached */) {
                        while (entry0_ != null && (value != entry0_.cachedSelf || (entry0_.assumption0 != null && !Assumption.isValidAssumption(entry0_.assumption0)) || (entry0_.assumption1 != null && !Assumption.isValidAssumption(entry0_.assumption1)))) {
                            entry0_ = entry0_.next;
                            count0_++;
                        }
                    }
                    if (entry0_ == null) {
                        Assumption assumption0 = PNodeWithContext.singleContextAssumption();
                        if (Assumption.isValidAssumption(assumption0)) {
                            Assumption codeStableAssumption = (value).getCodeStableAssumption();
                            // Example: with the single-context assumption valid but this
                            // function's code-stable assumption already invalid, no entry is added
                            // and the node switches to getCodeUncached.
                            if (Assumption.isValidAssumption(codeStableAssumption) && count0_ < (3)) {
                                entry0_ = new GetCodeCachedData(getCodeCachedCache);
                                entry0_.cachedSelf = value;
                                // The code object is read once here. Later hits return this same
                                // PCode.
                                entry0_.cachedCode = (value).getCode();
                                entry0_.codeStableAssumption = codeStableAssumption;
                                entry0_.assumption0 = assumption0;
                                entry0_.assumption1 = codeStableAssumption;
                                getCodeCachedCache = entry0_;
                                state = state | 0b1 /* add-active getCodeCached */;
                                stateBits = state;
                            }
                        }
                    }
                    if (entry0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return getCodeCached(value, entry0_.cachedSelf, entry0_.cachedCode, entry0_.codeStableAssumption);
                    }
                }
                // The list is dropped here, so cached PCode references are released.
                exclude = exclude | 0b1 /* add-excluded-getCodeCached  */;
                excludeBits = exclude;
                getCodeCachedCache = null;
                state = state & 0xfffffffe /* remove-active-getCodeCached */;
                state = state | 0b10 /* add-active getCodeUncached */;
                stateBits = state;
                lock.unlock();
                hasLock = false;
                return getCodeUncached(value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same rule as the other cached nodes: one active bit with at most one entry is
         * MONOMORPHIC.
         */
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0 /* is-single  */) {
                    GetCodeCachedData c0 = getCodeCachedCache;
                    if (c0 == null) {
                        return NodeCost.MONOMORPHIC;
                    } else if (c0.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Unlinks a stale code entry under the lock. When the list becomes empty it disables the
         * cached branch but keeps caching allowed.
         */
        void removeGetCodeCachedEntry(Object e_) {
            Lock lock = getLock();
            lock.lock();
            try {
                GetCodeCachedData prev = null;
                GetCodeCachedData cur = getCodeCachedCache;
                while (cur != null) {
                    if (cur == e_) {
                        if (prev == null) {
                            getCodeCachedCache = cur.next;
                        } else {
                            prev.next = cur.next;
                        }
                        break;
                    }
                    prev = cur;
                    cur = cur.next;
                }
                if (getCodeCachedCache == null) {
                    stateBits = stateBits & 0xfffffffe /* remove-active-getCodeCached */;
                }
            } finally {
                lock.unlock();
            }
        }

        public static FunctionNodes.GetFunctionCodeNode create() {
            return new GetFunctionCodeNodeGen();
        }

        public static FunctionNodes.GetFunctionCodeNode getUncached() {
            return UNCACHED;
        }

        /**
         * Cache entry for a code object. cachedCode is a single reference, so no dimensions
         * setting is needed.
         */
        @GeneratedBy(FunctionNodes.GetFunctionCodeNode.class)
        private static final class GetCodeCachedData {

            @CompilationFinal GetCodeCachedData next;
            @CompilationFinal PFunction cachedSelf;
            @CompilationFinal PCode cachedCode;
            @CompilationFinal Assumption codeStableAssumption;
            @CompilationFinal Assumption assumption0;
            @CompilationFinal Assumption assumption1;

            GetCodeCachedData(GetCodeCachedData next) {
                this.next = next;
            }
        }

        /**
         * Stateless and shareable: it always calls getCodeUncached behind a TruffleBoundary.
         */
        @GeneratedBy(FunctionNodes.GetFunctionCodeNode.class)
        private static final class Uncached extends FunctionNodes.GetFunctionCodeNode {

            @Override
            @TruffleBoundary
            public PCode execute(PFunction value) {
                return getCodeUncached(value);
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

        }
    }

    /**
     * Returns the Signature of any supported callable. For a PFunction it hands doFunction a
     * GetFunctionCodeNode child instead of a signature node. Methods use a nested signature node,
     * and built-in functions need no child.
     */
    @GeneratedBy(FunctionNodes.GetSignatureNode.class)
    public static final class GetSignatureNodeGen extends FunctionNodes.GetSignatureNode {

        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bits 0 to 3 stand for PFunction, PBuiltinFunction, PMethod and PBuiltinMethod, in that
         * order. They are never cleared.
         */
        @CompilationFinal private volatile int stateBits;

        /**
         * Cached code lookup used on the PFunction branch. It is created on the first function
         * seen.
         */
        @Child private FunctionNodes.GetFunctionCodeNode functionNode;
        @Child private FunctionNodes.GetSignatureNode methodNode;
        @Child private FunctionNodes.GetSignatureNode builtinMethodNode;

        private GetSignatureNodeGen() {
        }

        /**
         * Tries the active branches in type order, with the self-function guard on both method
         * kinds. A miss returns to the interpreter.
         */
        @Override
        public Signature execute(Object value) {
            int state = stateBits;
            if ((state & 0b1) != 0 /* is-active doFunction(PFunction, GetFunctionCodeNode) */ && value instanceof PFunction) {
                PFunction value_ = (PFunction) value;
                return doFunction(value_, functionNode);
            }
            if ((state & 0b10) != 0 /* is-active doBuiltinFunction(PBuiltinFunction) */ && value instanceof PBuiltinFunction) {
                PBuiltinFunction value_ = (PBuiltinFunction) value;
                return doBuiltinFunction(value_);
            }
            if ((state & 0b100) != 0 /* is-active doMethod(PMethod, GetSignatureNode) */ && value instanceof PMethod) {
                PMethod value_ = (PMethod) value;
                // Prevents a method whose function is itself from being handled. That value ends
                // in an UnsupportedSpecializationException.
                if (!PGuards.isSameObject((value_), value_.getFunction())) {
                    return doMethod(value_, methodNode);
                }
            }
            if ((state & 0b1000) != 0 /* is-active doBuiltinMethod(PBuiltinMethod, GetSignatureNode) */ && value instanceof PBuiltinMethod) {
                PBuiltinMethod value_ = (PBuiltinMethod) value;
                if (!PGuards.isSameObject((value_), value_.getFunction())) {
                    return doBuiltinMethod(value_, builtinMethodNode);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(value);
        }

        /**
         * Under the lock it adopts the child the matching branch needs, sets its bit, and then
         * delegates without holding the lock.
         */
        private Signature executeAndSpecialize(Object value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = stateBits;
            try {
                if (value instanceof PFunction) {
                    PFunction value_ = (PFunction) value;
                    this.functionNode = super.insert((FunctionNodes.GetFunctionCodeNode.create()));
                    state = state | 0b1 /* add-active doFunction(PFunction, GetFunctionCodeNode) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return doFunction(value_, functionNode);
                }
                if (value instanceof PBuiltinFunction) {
                    PBuiltinFunction value_ = (PBuiltinFunction) value;
                    state = state | 0b10 /* add-active doBuiltinFunction(PBuiltinFunction) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return doBuiltinFunction(value_);
                }
                if (value instanceof PMethod) {
                    PMethod value_ = (PMethod) value;
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        this.methodNode = super.insert((FunctionNodes.GetSignatureNode.create()));
                        state = state | 0b100 /* add-active doMethod(PMethod, GetSignatureNode) */;
                        stateBits = state;
                        lock.unlock();
                        hasLock = false;
                        return doMethod(value_, methodNode);
                    }
                }
                if (value instanceof PBuiltinMethod) {
                    PBuiltinMethod value_ = (PBuiltinMethod) value;
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        this.builtinMethodNode = super.insert((FunctionNodes.GetSignatureNode.create()));
                        state = state | 0b1000 /* add-active doBuiltinMethod(PBuiltinMethod, GetSignatureNode) */;
                        stateBits = state;
                        lock.unlock();
                        hasLock = false;
                        return doBuiltinMethod(value_, builtinMethodNode);
                    }
                }
                // null, other types and self-referencing methods all reach this throw.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * A single receiver kind seen so far gives MONOMORPHIC. Two or more, for example functions
         * and built-in functions, give POLYMORPHIC.
         */
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) == 0 /* is-single  */) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static FunctionNodes.GetSignatureNode create() {
            return new GetSignatureNodeGen();
        }

        public static FunctionNodes.GetSignatureNode getUncached() {
            return UNCACHED;
        }

        /**
         * Unspecialized dispatch. The PFunction branch uses the uncached code node and the method
         * branches use this class's uncached singleton.
         */
        @GeneratedBy(FunctionNodes.GetSignatureNode.class)
        private static final class Uncached extends FunctionNodes.GetSignatureNode {

            @Override
            @TruffleBoundary
            public Signature execute(Object value) {
                if (value instanceof PFunction) {
                    PFunction value_ = (PFunction) value;
                    return doFunction(value_, FunctionNodesFactory.GetFunctionCodeNodeGen.getUncached());
                }
                if (value instanceof PBuiltinFunction) {
                    PBuiltinFunction value_ = (PBuiltinFunction) value;
                    return doBuiltinFunction(value_);
                }
                if (value instanceof PMethod) {
                    PMethod value_ = (PMethod) value;
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        return doMethod(value_, FunctionNodesFactory.GetSignatureNodeGen.getUncached());
                    }
                }
                if (value instanceof PBuiltinMethod) {
                    PBuiltinMethod value_ = (PBuiltinMethod) value;
                    if (!PGuards.isSameObject((value_), value_.getFunction())) {
                        return doBuiltinMethod(value_, FunctionNodesFactory.GetSignatureNodeGen.getUncached());
                    }
                }
                // Rejects the same inputs as the cached node, so both paths agree on what is
                // unsupported.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
            }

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
