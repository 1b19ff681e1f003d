/*
 * Provides the factories and specializing node classes for the classmethod builtins. GetNodeGen
 * dispatches on whether the type argument is the no-value marker. It uses per-receiver caches that
 * hold weak references to a PDecoratedMethod and its callable, guarded by the single-context
 * assumption and limited to three entries each. Once a limit is hit, it falls back for good to the
 * generic get or getType path. MakeMethodNodeGen picks method, methodBuiltin or generic by the
 * callable's class, and CallNodeGen forwards PDecoratedMethod receivers to doIt. Each node records
 * its active specializations in state bits, and the Get and MakeMethod nodes update those bits
 * under the node lock in executeAndSpecialize.
 */
package com.oracle.graal.python.builtins.objects.method;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.function.PFunction;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Groups the node factories for the classmethod builtins; only the Get and Call factories are
 * published, while MakeMethodNodeGen is reached through its own static create.
 */
@GeneratedBy(ClassmethodBuiltins.class)
public final class ClassmethodBuiltinsFactory {

    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // The order of this list is the order the two factories are handed to callers;
        // MakeMethodNode is not part of it.
        return Arrays.asList(new NodeFactory[]{GetNodeFactory.getInstance(), CallNodeFactory.getInstance()});
    }

    @GeneratedBy(ClassmethodBuiltins.GetNode.class)
    static final class GetNodeFactory implements NodeFactory<ClassmethodBuiltins.GetNode> {

        private GetNodeFactory() {
        }

        @Override
        public ClassmethodBuiltins.GetNode createNode(Object... arguments) {
            // Only the no-argument creation form exists, so any supplied argument is rejected
            // rather than ignored.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<ClassmethodBuiltins.GetNode> getNodeClass() {
            return ClassmethodBuiltins.GetNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three entries, matching the self, obj and type values that execute receives.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single empty signature: the node is built without child nodes for its arguments.
            return Arrays.asList(
                Arrays.asList());
        }

        private static final GetNodeFactory INSTANCE = new GetNodeFactory();
        static NodeFactory<ClassmethodBuiltins.GetNode> getInstance() {
            return INSTANCE;
        }

        public static ClassmethodBuiltins.GetNode create() {
            return new GetNodeGen();
        }

        @GeneratedBy(ClassmethodBuiltins.GetNode.class)
        static final class GetNodeGen extends ClassmethodBuiltins.GetNode {

            /**
             * Bit 0b1 means getCached is active, 0b10 get, 0b100 getTypeCached and 0b1000 getType.
             * The field is read once per execution into a local so all checks see one snapshot.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_0_;

            /**
             * Bit 0b1 permanently excludes getCached once the generic get path is taken; bit 0b10
             * does the same for getTypeCached.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_0_;

            /**
             * Head of a singly linked chain of cache entries; newest entries are prepended. The
             * entries are Nodes so that each one's GetClassNode child is adopted into the tree.
             */
            @Node.Child private GetCachedData getCachedCache_cache;

            /**
             * Shared GetClassNode for the generic get path; cached entries carry their own
             * instead.
             */
            @Node.Child private GetClassNode getClassNode_;
            @CompilerDirectives.CompilationFinal private BranchProfile getUninitialized_;
            /**
             * Head of the chain for the typed cache; its entries are plain objects because they
             * own no child nodes.
             */
            @CompilerDirectives.CompilationFinal private GetTypeCachedData getTypeCachedCache_cache;

            @CompilerDirectives.CompilationFinal private BranchProfile getTypeUninitialized_;
            private GetNodeGen() {
            }

            @ExplodeLoop
            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue, Object objValue, Object typeValue) {
                // A state of zero means nothing is specialized yet, so control goes straight to
                // executeAndSpecialize.
                int state_0 = state_0_;
                if (state_0 != 0) {
                    if (selfValue instanceof PDecoratedMethod) {
                        PDecoratedMethod selfValue_ = (PDecoratedMethod) selfValue;
                        // getCached and get are never both set, because switching to get clears
                        // bit 0b1.
                        if ((state_0 & 0b1) != 0 && PGuards.isNoValue(typeValue)) {
                            GetCachedData s = getCachedCache_cache;
                            while (s != null) {
                                if (!Assumption.isValidAssumption(s.assumption)) {
                                    // the cache entry is stale: drop it and respecialize
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeGetCached(s);
                                    return executeAndSpecialize(selfValue_, objValue, typeValue);
                                }
                                // Entries match by object identity. An entry whose weak reference
                                // was cleared is skipped here rather than removed; unlinking only
                                // happens for invalid assumptions.
                                PDecoratedMethod s_self__ = (PDecoratedMethod) s.weakCachedSelf.get();
                                if (s_self__ == null || s_self__ != (selfValue_)) {
                                    s = s.next_;
                                    continue;
                                } else {
                                    // The cached callable is also held weakly, so a collected
                                    // callable makes the entry unusable even when the receiver
                                    // still matches.
                                    Object s_callable__ = s.weakCachedCallable.get();
                                    if (s_callable__ == null) {
                                        s = s.next_;
                                        continue;
                                    } else {
                                        return getCached(selfValue_, objValue, typeValue, s_self__, s_callable__, s.getClassNode_);
                                    }
                                }
                            }
                        }
                        // Generic path: reached only after the cache was given up, so it works for
                        // any PDecoratedMethod receiver.
                        if ((state_0 & 0b10) != 0 && PGuards.isNoValue(typeValue)) {
                            return get(selfValue_, objValue, typeValue, getClassNode_, getUninitialized_);
                        }
                        // Same cache walk as above, but for calls that pass an explicit type; hits
                        // go to getTypeCached, which takes no GetClassNode.
                        if ((state_0 & 0b100) != 0 && !PGuards.isNoValue(typeValue)) {
                            GetTypeCachedData s = getTypeCachedCache_cache;
                            while (s != null) {
                                if (!Assumption.isValidAssumption(s.assumption)) {
                                    // the cache entry is stale: drop it and respecialize
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeGetTypeCached(s);
                                    return executeAndSpecialize(selfValue_, objValue, typeValue);
                                }
                                PDecoratedMethod s_self__ = (PDecoratedMethod) s.weakCachedSelf.get();
                                if (s_self__ == null || s_self__ != (selfValue_)) {
                                    s = s.next_;
                                    continue;
                                } else {
                                    Object s_callable__ = s.weakCachedCallable.get();
                                    if (s_callable__ == null) {
                                        s = s.next_;
                                        continue;
                                    } else {
                                        return getTypeCached(selfValue_, objValue, typeValue, s_self__, s_callable__);
                                    }
                                }
                            }
                        }
                        // Generic typed path, active once the typed cache has been excluded.
                        if ((state_0 & 0b1000) != 0 && !PGuards.isNoValue(typeValue)) {
                            return getType(selfValue_, objValue, typeValue, getTypeUninitialized_);
                        }
                    }
                }
                // Reached on the first call, when self is not a PDecoratedMethod, or when no cache
                // entry matched. Compiled code is invalidated before the state is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue, objValue, typeValue);
            }

            @ExplodeLoop
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object selfValue, int objValue, Object typeValue) {
                int state_0 = state_0_;
                if (state_0 != 0) {
                    if (selfValue instanceof PDecoratedMethod) {
                        PDecoratedMethod selfValue_ = (PDecoratedMethod) selfValue;
                        if ((state_0 & 0b1) != 0 && PGuards.isNoValue(typeValue)) {
                            GetCachedData s = getCachedCache_cache;
                            while (s != null) {
                                if (!Assumption.isValidAssumption(s.assumption)) {
                                    // the cache entry is stale: drop it and respecialize
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeGetCached(s);
                                    return executeAndSpecialize(selfValue_, objValue, typeValue);
                                }
                                PDecoratedMethod s_self__ = (PDecoratedMethod) s.weakCachedSelf.get();
                                if (s_self__ == null || s_self__ != (selfValue_)) {
                                    s = s.next_;
                                    continue;
                                } else {
                                    Object s_callable__ = s.weakCachedCallable.get();
                                    if (s_callable__ == null) {
                                        s = s.next_;
                                        continue;
                                    } else {
                                        return getCached(selfValue_, objValue, typeValue, s_self__, s_callable__, s.getClassNode_);
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 && PGuards.isNoValue(typeValue)) {
                            return get(selfValue_, objValue, typeValue, getClassNode_, getUninitialized_);
                        }
                        if ((state_0 & 0b100) != 0 && !PGuards.isNoValue(typeValue)) {
                            GetTypeCachedData s = getTypeCachedCache_cache;
                            while (s != null) {
                                if (!Assumption.isValidAssumption(s.assumption)) {
                                    // the cache entry is stale: drop it and respecialize
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeGetTypeCached(s);
                                    return executeAndSpecialize(selfValue_, objValue, typeValue);
                                }
                                PDecoratedMethod s_self__ = (PDecoratedMethod) s.weakCachedSelf.get();
                                if (s_self__ == null || s_self__ != (selfValue_)) {
                                    s = s.next_;
                                    continue;
                                } else {
                                    Object s_callable__ = s.weakCachedCallable.get();
                                    if (s_callable__ == null) {
                                        s = s.next_;
                                        continue;
                                    } else {
                                        return getTypeCached(selfValue_, objValue, typeValue, s_self__, s_callable__);
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 && !PGuards.isNoValue(typeValue)) {
                            return getType(selfValue_, objValue, typeValue, getTypeUninitialized_);
                        }
                    }
                }
                // A cache miss with an int argument respecializes with the boxed value, exactly as
                // execute does.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue, objValue, typeValue);
            }

            /**
             * Runs under the node lock. hasLock records whether the lock was released early so
             * that the chosen specialization runs unlocked and the finally block unlocks only
             * once.
             */
            private Object executeAndSpecialize(Object selfValue, Object objValue, Object typeValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = state_0_;
                int exclude_ = exclude_0_;
                int oldState = state_0;
                int oldExclude = exclude_;
                // Counting caches is skipped on the first specialization, since no entries can
                // exist yet.
                int oldCacheCount = state_0 == 0 ? 0 : countCaches();
                try {
                    if (selfValue instanceof PDecoratedMethod) {
                        PDecoratedMethod selfValue_ = (PDecoratedMethod) selfValue;
                        Object cachedCallable = null;
                        PDecoratedMethod cachedSelf = null;
                        // Cached lookup is tried only while not excluded, so after the first
                        // fallback every untyped call goes to get directly.
                        if ((exclude_ & 0b1) == 0 && (PGuards.isNoValue(typeValue))) {
                            int count0_ = 0;
                            GetCachedData s = getCachedCache_cache;
                            if ((state_0 & 0b1) != 0) {
                                // Looks for an entry for this receiver with a live callable and a
                                // valid assumption. count0_ counts the entries passed over; with
                                // three non-matching entries it ends at 3 and s is null.
                                while (s != null) {
                                    cachedSelf = s.weakCachedSelf.get();
                                    if (cachedSelf != null && cachedSelf == (selfValue_)) {
                                        cachedCallable = s.weakCachedCallable.get();
                                        if (cachedCallable != null && (s.assumption == null || Assumption.isValidAssumption(s.assumption))) {
                                            break;
                                        }
                                    }
                                    s = s.next_;
                                    count0_++;
                                }
                            }

                            // No usable entry exists, so a new one is prepared for this receiver.
                            if (s == null) {
                                TruffleWeakReference<PDecoratedMethod> weakCachedSelf__ = new TruffleWeakReference<PDecoratedMethod>((selfValue_));

                                // The reference is read back at once; selfValue_ is held strongly,
                                // so this check only filters the impossible cleared case.
                                cachedSelf = weakCachedSelf__.get();
                                if (cachedSelf != null && cachedSelf == (selfValue_)) {
                                    // The callable is captured from the receiver at caching time;
                                    // later hits pass this cached value rather than reading it
                                    // again.
                                    TruffleWeakReference<Object> weakCachedCallable__ = new TruffleWeakReference<Object>((selfValue_.getCallable()));

                                    cachedCallable = weakCachedCallable__.get();
                                    if (cachedCallable != null) {
                                        // Entries depend on a single context. If the assumption is
                                        // already invalid, no entry is made and the call falls
                                        // through to the generic path.
                                        Assumption assumption_ = PNodeWithContext.singleContextAssumption();
                                        // at most 3 cached entries before falling back to the generic case
                                        if (Assumption.isValidAssumption(assumption_) && count0_ < (3)) {
                                            // The new entry becomes the head and is adopted
                                            // through insert; its private GetClassNode is then
                                            // inserted under the entry itself.
                                            s = super.insert(new GetCachedData(getCachedCache_cache));
                                            s.weakCachedCallable = weakCachedCallable__;
                                            s.weakCachedSelf = weakCachedSelf__;
                                            s.getClassNode_ = s.insertAccessor((GetClassNode.create()));
                                            s.assumption = assumption_;
                                            getCachedCache_cache = s;
                                            int currentState = state_0;
                                            // The mask clears bit 0b1 and the OR sets it again, so
                                            // any other active bits are kept.
                                            state_0_ = state_0 = (currentState & 0xfffffffe) | 0b1;
                                        }
                                    }
                                }

                            }

                            // s is non-null after either a hit or a new entry. The lock is dropped
                            // before the specialization runs.
                            if (s != null) {
                                lock.unlock();
                                hasLock = false;
                                return getCached(selfValue_, objValue, typeValue, cachedSelf, cachedCallable, s.getClassNode_);
                            }

                        }

                        // Untyped call with the cache excluded, full or unusable. Example: a
                        // fourth distinct receiver at one site leaves count0_ at 3, which is not
                        // below 3, so control lands here.
                        if ((PGuards.isNoValue(typeValue))) {
                            getClassNode_ = this.insert((GetClassNode.create()));
                            getUninitialized_ = (BranchProfile.create());
                            // Setting the exclude bit, dropping the cache chain and replacing bit
                            // 0b1 with 0b10 makes the switch to get permanent for this node.
                            exclude_ = exclude_0_ = exclude_ | 0b1;
                            getCachedCache_cache = null;
                            int currentState = state_0;
                            state_0_ = state_0 = (currentState & 0xfffffffe) | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return get(selfValue_, objValue, typeValue, getClassNode_, getUninitialized_);
                        }

                        Object cachedCallable1 = null;
                        PDecoratedMethod cachedSelf1 = null;
                        // Typed counterpart of the cache lookup, with its own exclude bit 0b10 and
                        // state bit 0b100.
                        if ((exclude_ & 0b10) == 0 && !(PGuards.isNoValue(typeValue))) {
                            int count1_ = 0;
                            GetTypeCachedData s = getTypeCachedCache_cache;
                            if ((state_0 & 0b100) != 0) {
                                // Same search as for the untyped cache; count1_ enforces its own
                                // limit of three entries.
                                while (s != null) {
                                    cachedSelf1 = s.weakCachedSelf.get();
                                    if (cachedSelf1 != null && cachedSelf1 == (selfValue_)) {
                                        cachedCallable1 = s.weakCachedCallable.get();
                                        if (cachedCallable1 != null && (s.assumption == null || Assumption.isValidAssumption(s.assumption))) {
                                            break;
                                        }
                                    }
                                    s = s.next_;
                                    count1_++;
                                }
                            }

                            if (s == null) {
                                TruffleWeakReference<PDecoratedMethod> weakCachedSelf__ = new TruffleWeakReference<PDecoratedMethod>((selfValue_));

                                cachedSelf1 = weakCachedSelf__.get();
                                if (cachedSelf1 != null && cachedSelf1 == (selfValue_)) {
                                    TruffleWeakReference<Object> weakCachedCallable__ = new TruffleWeakReference<Object>((selfValue_.getCallable()));
                                    cachedCallable1 = weakCachedCallable__.get();
                                    if (cachedCallable1 != null) {
                                        Assumption assumption_ = PNodeWithContext.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption_) && count1_ < (3)) {
                                            // Plain object, so no insert is needed; it is still
                                            // prepended to the chain.
                                            s = new GetTypeCachedData(getTypeCachedCache_cache);
                                            s.weakCachedCallable = weakCachedCallable__;
                                            s.weakCachedSelf = weakCachedSelf__;
                                            s.assumption = assumption_;
                                            getTypeCachedCache_cache = s;
                                            int currentState = state_0;
                                            // Mask 0xfffffffb clears bit 0b100 before setting it,
                                            // keeping the other bits.
                                            state_0_ = state_0 = (currentState & 0xfffffffb) | 0b100;
                                        }
                                    }
                                }
                            }

                            if (s != null) {
                                lock.unlock();
                                hasLock = false;
                                return getTypeCached(selfValue_, objValue, typeValue, cachedSelf1, cachedCallable1);
                            }

                        }

                        // Typed call that could not be cached: getType takes over for every later
                        // typed call, and the typed cache is discarded.
                        if (!(PGuards.isNoValue(typeValue))) {
                            getTypeUninitialized_ = (BranchProfile.create());
                            exclude_ = exclude_0_ = exclude_ | 0b10;
                            getTypeCachedCache_cache = null;
                            int currentState = state_0;
                            state_0_ = state_0 = (currentState & 0xfffffffb) | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            return getType(selfValue_, objValue, typeValue, getTypeUninitialized_);
                        }

                    }

                    // Every PDecoratedMethod receiver returns above on one of the two type
                    // branches, so only other receiver classes reach this exception, and they
                    // leave the state unchanged.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, selfValue, objValue, typeValue);
                } finally {
                    // Polymorphism is reported only on respecialization, never on the first
                    // specialization of a fresh node.
                    if (oldState != 0 || oldExclude != 0) {
                        checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
                    }
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports when any state or exclude bit changed or the caches gained entries. Example:
             * oldCacheCount 1 with 2 entries now triggers a report.
             */
            private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
                int statePolymorphic_ = state_0_;
                int excludePolymorphic_ = exclude_0_;
                if ((oldState ^ statePolymorphic_) != 0 || (oldExclude ^ excludePolymorphic_) != 0 || oldCacheCount < countCaches()) {
                    reportPolymorphicSpecialize();
                }
            }

            /**
             * Sums the lengths of both cache chains; a cleared but unremoved entry still counts.
             */
            private int countCaches() {
                int result = 0;
                GetCachedData cache_cache_ = getCachedCache_cache;
                while (cache_cache_ != null) {
                    result++;
                    cache_cache_ = cache_cache_.next_;
                }
                GetTypeCachedData cache_cache__ = getTypeCachedCache_cache;
                while (cache_cache__ != null) {
                    result++;
                    cache_cache__ = cache_cache__.next_;
                }
                return result;
            }

            @Override
            public NodeCost getCost() {
                int s0 = state_0_;
                if (s0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // s0 & (s0 - 1) is zero only when exactly one bit is set. Example: 0b100 &
                    // 0b011 = 0, while 0b110 & 0b101 = 0b100, which is polymorphic.
                    if ((s0 & (s0 - 0b1)) == 0) {
                        GetCachedData cache_cache_ = getCachedCache_cache;
                        GetTypeCachedData typeCache_cache = getTypeCachedCache_cache;
                        // A single active specialization still counts as polymorphic when either
                        // cache chain holds more than one entry.
                        if (((cache_cache_ == null || cache_cache_.next_ == null)) && ((typeCache_cache == null || typeCache_cache.next_ == null))) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unlinks a stale entry under the lock. The parent whose child link changed re-adopts
             * its children so the remaining Node chain stays correctly parented.
             */
            void removeGetCached(Object cache) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetCachedData prev = null;
                    GetCachedData cur = getCachedCache_cache;
                    while (cur != null) {
                        if (cur == cache) {
                            if (prev == null) {
                                getCachedCache_cache = cur.next_;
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
                    // When the chain empties, bit 0b1 is cleared so the next call respecializes
                    // and may cache again; the exclude bit is untouched.
                    if (getCachedCache_cache == null) {
                        int currentState = state_0_;
                        state_0_ = currentState & 0xfffffffe;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same unlinking for the typed cache; no adoption is needed because these entries are
             * not Nodes.
             */
            void removeGetTypeCached(Object cache) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetTypeCachedData prev = null;
                    GetTypeCachedData cur = getTypeCachedCache_cache;
                    while (cur != null) {
                        if (cur == cache) {
                            if (prev == null) {
                                getTypeCachedCache_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    // Clearing bit 0b100 once the chain is empty sends the next typed call back
                    // through executeAndSpecialize.
                    if (getTypeCachedCache_cache == null) {
                        int currentState = state_0_;
                        state_0_ = currentState & 0xfffffffb;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @GeneratedBy(ClassmethodBuiltins.GetNode.class)
            private static final class GetCachedData extends Node {

                @Node.Child GetCachedData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PDecoratedMethod> weakCachedSelf;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakCachedCallable;
                @Node.Child GetClassNode getClassNode_;

                @CompilerDirectives.CompilationFinal Assumption assumption;

                GetCachedData(GetCachedData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Entries report NONE so they are not counted as extra specialized nodes in
                    // cost reports.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the enclosing node can adopt the entry's
                    // GetClassNode under the entry rather than under itself.
                    return super.insert(node);
                }

            }

            @GeneratedBy(ClassmethodBuiltins.GetNode.class)
            private static final class GetTypeCachedData {

                @CompilerDirectives.CompilationFinal GetTypeCachedData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PDecoratedMethod> weakCachedSelf;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakCachedCallable;

                @CompilerDirectives.CompilationFinal Assumption assumption;

                GetTypeCachedData(GetTypeCachedData next_) {
                    this.next_ = next_;
                }

            }

        }
    }

    @GeneratedBy(ClassmethodBuiltins.MakeMethodNode.class)
    static final class MakeMethodNodeGen extends ClassmethodBuiltins.MakeMethodNode {

        @CompilerDirectives.CompilationFinal
        private volatile int state_0_;

        /**
         * One object factory shared by all three specializations, created lazily by whichever
         * specializes first.
         */
        @Node.Child private PythonObjectFactory factory_cache;

        private MakeMethodNodeGen() {
        }

        @Override
        Object execute(Object ownerValue, Object callableValue) {
            int state_0 = state_0_;
            if (state_0 != 0) {
                // Checks run in a fixed order: PFunction first, then PBuiltinFunction, then
                // generic guarded by isFunction being false.
                if ((state_0 & 0b1) != 0 && callableValue instanceof PFunction) {
                    PFunction callableValue_ = (PFunction) callableValue;
                    return method(ownerValue, callableValue_, factory_cache);
                } else if ((state_0 & 0b10) != 0 && callableValue instanceof PBuiltinFunction) {
                    PBuiltinFunction callableValue_ = (PBuiltinFunction) callableValue;
                    return methodBuiltin(ownerValue, callableValue_, factory_cache);
                } else if ((state_0 & 0b100) != 0 && !(PGuards.isFunction(callableValue))) {
                    return generic(ownerValue, callableValue, factory_cache);
                }
            }
            // No active specialization accepted the callable, so the node respecializes in the
            // interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(ownerValue, callableValue);
        }

        /**
         * Adds the state bit for the matching specialization under the lock, then releases the
         * lock before calling it. Earlier bits stay set, so the node can grow up to all three.
         */
        private Object executeAndSpecialize(Object ownerValue, Object callableValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state_0 = state_0_;
            int oldState = state_0;
            try {
                if (callableValue instanceof PFunction) {
                    PFunction callableValue_ = (PFunction) callableValue;
                    // The factory is created only once and then reused by later specializations.
                    if (factory_cache == null) {
                        factory_cache = this.insert((PythonObjectFactory.create()));
                    }
                    int currentState = state_0;
                    state_0_ = state_0 = currentState | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return method(ownerValue, callableValue_, factory_cache);
                }

                if (callableValue instanceof PBuiltinFunction) {
                    PBuiltinFunction callableValue_ = (PBuiltinFunction) callableValue;
                    if (factory_cache == null) {
                        factory_cache = this.insert((PythonObjectFactory.create()));
                    }
                    int currentState = state_0;
                    state_0_ = state_0 = currentState | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return methodBuiltin(ownerValue, callableValue_, factory_cache);
                }

                // A callable for which isFunction holds but that is neither PFunction nor
                // PBuiltinFunction fits no specialization and is rejected.
                if ((PGuards.isFunction(callableValue))) {
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, ownerValue, callableValue);
                }

                if (factory_cache == null) {
                    factory_cache = this.insert((PythonObjectFactory.create()));
                }
                int currentState = state_0;
                state_0_ = state_0 = currentState | 0b100;
                lock.unlock();
                hasLock = false;
                return generic(ownerValue, callableValue, factory_cache);
            } finally {
                // Polymorphism is reported only when an already specialized node adds a new bit.
                if (oldState != 0) {
                    checkForPolymorphicSpecialize(oldState);
                }
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        private void checkForPolymorphicSpecialize(int oldState) {
            int statePolymorphic_ = state_0_;
            if ((oldState ^ statePolymorphic_) != 0) {
                reportPolymorphicSpecialize();
            }
        }

        @Override
        public NodeCost getCost() {
            int s0 = state_0_;
            if (s0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // More than one bit set, for example 0b011 after both a PFunction and a
                // PBuiltinFunction, makes the node polymorphic.
                if ((s0 & (s0 - 0b1)) != 0) {
                    return NodeCost.POLYMORPHIC;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        public static ClassmethodBuiltins.MakeMethodNode create() {
            return new MakeMethodNodeGen();
        }

    }

    @GeneratedBy(ClassmethodBuiltins.CallNode.class)
    public static final class CallNodeFactory implements NodeFactory<ClassmethodBuiltins.CallNode> {

        private CallNodeFactory() {
        }

        @Override
        public ClassmethodBuiltins.CallNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<ClassmethodBuiltins.CallNode> getNodeClass() {
            return ClassmethodBuiltins.CallNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        private static final CallNodeFactory INSTANCE = new CallNodeFactory();
        public static NodeFactory<ClassmethodBuiltins.CallNode> getInstance() {
            return INSTANCE;
        }

        public static ClassmethodBuiltins.CallNode create() {
            return new CallNodeGen();
        }

        @GeneratedBy(ClassmethodBuiltins.CallNode.class)
        public static final class CallNodeGen extends ClassmethodBuiltins.CallNode {

            @CompilerDirectives.CompilationFinal
            private int state_0_;

            private CallNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object selfValue, Object[] createArgsValue, PKeyword[] kwdsValue) {
                int state_0 = state_0_;
                if (state_0 != 0) {
                    if (selfValue instanceof PDecoratedMethod) {
                        PDecoratedMethod selfValue_ = (PDecoratedMethod) selfValue;
                        // Every PDecoratedMethod is handled by doIt together with the frame,
                        // positional arguments and keywords.
                        return doIt(frameValue, selfValue_, createArgsValue, kwdsValue);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue, createArgsValue, kwdsValue);
            }

            /**
             * With only one specialization there is no exclusion or cache work: the bit is set and
             * doIt runs, and any other receiver raises UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue, Object[] createArgsValue, PKeyword[] kwdsValue) {
                int state_0 = state_0_;

                if (selfValue instanceof PDecoratedMethod) {
                    PDecoratedMethod selfValue_ = (PDecoratedMethod) selfValue;
                    int currentState = state_0;
                    state_0_ = state_0 = currentState | 0b1;
                    return doIt(frameValue, selfValue_, createArgsValue, kwdsValue);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, selfValue, createArgsValue, kwdsValue);
            }

            @Override
            public NodeCost getCost() {
                int s0 = state_0_;
                if (s0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Any nonzero state means the single doIt specialization, so the node is
                    // always monomorphic once used.
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }
}
