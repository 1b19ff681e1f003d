/*
 * Builds and runs the node behind StaticmethodBuiltins' get operation for a PDecoratedMethod
 * receiver. A factory exposes a single node type that takes no creation arguments. While the
 * single-context assumption holds, up to three receivers are cached by weak reference along with
 * their callable, and a call whose receiver is identical to a cached one runs getCached with the
 * cached values. When no entry can be added, executeAndSpecialize, holding the node lock, drops
 * the cache, excludes it for good and switches to the general get path with a branch profile. The
 * state_ and exclude_ bit fields record which paths are active and are written only under that
 * lock.
 */
package com.oracle.graal.python.builtins.objects.method;

import com.oracle.graal.python.builtins.objects.method.StaticmethodBuiltins.GetNode;
import com.oracle.graal.python.nodes.PNodeWithContext;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(StaticmethodBuiltins.class)
public final class StaticmethodBuiltinsFactory {

    /**
     * Returns a one-element list holding the shared GetNodeFactory instance, the only node type
     * this class produces.
     */
    public static List<NodeFactory<GetNode>> getFactories() {
        return Collections.<NodeFactory<GetNode>>singletonList(StaticmethodBuiltinsFactory.GetNodeFactory.getInstance());
    }

    @GeneratedBy(StaticmethodBuiltins.GetNode.class)
    static final class GetNodeFactory implements NodeFactory<GetNode> {

        /**
         * Single shared instance; the constructor is private, so getInstance always hands out this
         * object.
         */
        private static final GetNodeFactory GET_NODE_FACTORY_INSTANCE = new GetNodeFactory();

        private GetNodeFactory() {
        }

        @Override
        public Class<GetNode> getNodeClass() {
            return StaticmethodBuiltins.GetNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three Node entries, one for each of the three Object arguments that execute
            // receives.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameters, matching createNode, which accepts only an empty
            // argument array.
            return Arrays.<List<Class<?>>>asList(Arrays.<Class<?>>asList());
        }

        @Override
        public GetNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected with IllegalArgumentException, because the
            // node takes no constructor arguments.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<GetNode> getInstance() {
            return GET_NODE_FACTORY_INSTANCE;
        }

        public static GetNode create() {
            // Each call returns a fresh node with state_ at 0, so its first execute goes straight
            // to executeAndSpecialize.
            return new GetNodeGen();
        }

        @GeneratedBy(StaticmethodBuiltins.GetNode.class)
        static final class GetNodeGen extends GetNode {

            /**
             * Bit 0b1 means the getCached path is active, bit 0b10 means the generic get path is
             * active, and 0 means nothing is specialized yet. Execute paths call
             * transferToInterpreterAndInvalidate before any change, so compiled code may treat the
             * value as constant.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Bit 0b1 records that the cached path was given up; once it is set,
             * executeAndSpecialize skips the cache lookup and goes straight to get, and nothing
             * here clears it again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Head of a singly linked list of cache entries, newest first, holding at most three
             * entries.
             */
            @CompilerDirectives.CompilationFinal private GetCachedData getCached_cache;

            /**
             * Created once when the generic path is chosen, then passed into every later get call.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile get_uninitialized_;

            private GetNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                // Reads state_ once, so every check in this call sees the same bits even if
                // another thread respecializes meanwhile.
                int state = state_;
                if (state != 0 /* is-active */ && arg0Value instanceof PDecoratedMethod) {
                    PDecoratedMethod arg0Value_ = (PDecoratedMethod) arg0Value;
                    if ((state & 0b1) != 0 /* is-state_0 getCached(PDecoratedMethod, Object, Object, PDecoratedMethod, Object) */) {
                        GetCachedData s1_ = getCached_cache;
                        while (s1_ != null) {
                            // An entry whose single-context assumption has been invalidated is
                            // unlinked, and the call respecializes, which may add a fresh entry or
                            // switch to get.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeGetCached_(s1_);
                                return executeAndSpecialize(arg0Value_, arg1Value, arg2Value);
                            }
                            {
                                // Both weak references must still resolve; an entry whose receiver
                                // or callable has been collected is skipped, not removed, and the
                                // loop moves on to the next entry.
                                PDecoratedMethod cachedSelf__ = s1_.weakCachedSelfGen__.get();
                                if (cachedSelf__ != null) {
                                    // Identity comparison, so an equal but distinct
                                    // PDecoratedMethod object does not hit this entry.
                                    if (cachedSelf__ == (arg0Value_)) {
                                        {
                                            Object cachedCallable__ = s1_.weakCachedCallableGen__.get();
                                            if (cachedCallable__ != null) {
                                                return getCached(arg0Value_, arg1Value, arg2Value, cachedSelf__, cachedCallable__);
                                            }
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    // Reached when no cache entry matched or the cached path is off; if the
                    // generic bit is off too, the call falls through to respecialize.
                    if ((state & 0b10) != 0 /* is-state_0 get(PDecoratedMethod, Object, Object, BranchProfile) */) {
                        return get(arg0Value_, arg1Value, arg2Value, get_uninitialized_);
                    }
                }
                // Leaves compiled code so the state change happens in the interpreter and the
                // compiled code is rebuilt for the new bits.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Same dispatch as execute, but for an int second argument, which is boxed when passed
             * on to getCached, get or executeAndSpecialize.
             */
            @Override
            @ExplodeLoop
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                int state = state_;
                if (state != 0 /* is-active */ && arg0Value instanceof PDecoratedMethod) {
                    PDecoratedMethod arg0Value_ = (PDecoratedMethod) arg0Value;
                    if ((state & 0b1) != 0 /* is-state_0 getCached(PDecoratedMethod, Object, Object, PDecoratedMethod, Object) */) {
                        GetCachedData s1_ = getCached_cache;
                        while (s1_ != null) {
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeGetCached_(s1_);
                                return executeAndSpecialize(arg0Value_, arg1Value, arg2Value);
                            }
                            {
                                PDecoratedMethod cachedSelf__ = s1_.weakCachedSelfGen__.get();
                                if (cachedSelf__ != null) {
                                    if (cachedSelf__ == (arg0Value_)) {
                                        {
                                            Object cachedCallable__ = s1_.weakCachedCallableGen__.get();
                                            if (cachedCallable__ != null) {
                                                return getCached(arg0Value_, arg1Value, arg2Value, cachedSelf__, cachedCallable__);
                                            }
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b10) != 0 /* is-state_0 get(PDecoratedMethod, Object, Object, BranchProfile) */) {
                        return get(arg0Value_, arg1Value, arg2Value, get_uninitialized_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Picks and installs a specialization while holding the node lock, then runs it after
             * releasing the lock. For example, with two cached entries and a third distinct
             * receiver, count1_ ends at 2, which is below 3, so a third entry is pushed; a fourth
             * distinct receiver finds count1_ at 3, and the node switches to get.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                int oldState = state;
                int oldExclude = exclude;
                // Cache count taken before any change, used in the finally block to detect growth;
                // when state is 0 the count is not taken.
                int oldCacheCount = state == 0 ? 0 : countCaches();
                try {
                    if (arg0Value instanceof PDecoratedMethod) {
                        PDecoratedMethod arg0Value_ = (PDecoratedMethod) arg0Value;
                        if ((exclude & 0b1) == 0 /* is-not-exclude get(PDecoratedMethod, Object, Object, BranchProfile) */) {
                            int count1_ = 0;
                            GetCachedData s1_ = getCached_cache;
                            PDecoratedMethod cachedSelf__ = null;
                            Object cachedCallable__ = null;
                            // Searches for a live entry for this exact receiver whose assumption
                            // is still valid; when none matches, count1_ ends up equal to the full
                            // list length.
                            if ((state & 0b1) != 0 /* is-state_0 getCached(PDecoratedMethod, Object, Object, PDecoratedMethod, Object) */) {
                                while (s1_ != null) {
                                    {
                                        cachedSelf__ = s1_.weakCachedSelfGen__.get();
                                        {
                                            if (cachedSelf__ != null) {
                                                if (cachedSelf__ == (arg0Value_)) {
                                                    cachedCallable__ = s1_.weakCachedCallableGen__.get();
                                                    if (cachedCallable__ != null) {
                                                        if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                // The receiver and its getCallable result are held only weakly,
                                // and each is read back once through its reference to get the
                                // values used for this call.
                                TruffleWeakReference<PDecoratedMethod> weakCachedSelfGen___ = new TruffleWeakReference<>(arg0Value_);
                                cachedSelf__ = weakCachedSelfGen___.get();
                                if (cachedSelf__ != null) {
                                    if (cachedSelf__ == (arg0Value_)) {
                                        TruffleWeakReference<Object> weakCachedCallableGen___ = new TruffleWeakReference<>(arg0Value_.getCallable());
                                        cachedCallable__ = weakCachedCallableGen___.get();
                                        if (cachedCallable__ != null) {
                                            Assumption assumption0 = PNodeWithContext.singleContextAssumption();
                                            // An entry is added only while the single-context
                                            // assumption is valid and fewer than three entries
                                            // exist; otherwise s1_ stays null and control reaches
                                            // the generic path below.
                                            if (Assumption.isValidAssumption(assumption0) && count1_ < (3)) {
                                                s1_ = new GetCachedData(getCached_cache);
                                                s1_.weakCachedCallableGen__ = weakCachedCallableGen___;
                                                s1_.weakCachedSelfGen__ = weakCachedSelfGen___;
                                                s1_.assumption0_ = assumption0;
                                                // The new entry becomes the list head before state_
                                                // is written, so a reader that sees bit 0b1 also
                                                // finds the entry.
                                                getCached_cache = s1_;
                                                state = state | 0b1 /* add-state_0 getCached(PDecoratedMethod, Object, Object, PDecoratedMethod, Object) */;
                                                state_ = state;
                                            }
                                        }
                                    }
                                }
                            }
                            if (s1_ != null) {
                                // The lock is released before getCached runs, so the operation
                                // itself does not execute under the node lock; hasLock keeps the
                                // finally block from unlocking a second time.
                                lock.unlock();
                                hasLock = false;
                                return getCached(arg0Value_, arg1Value, arg2Value, cachedSelf__, cachedCallable__);
                            }
                        }
                        // Switches to the generic path: the exclude bit is set, the cache list is
                        // dropped and its state bit cleared, and the get bit is set, so later
                        // calls never consult the cache.
                        get_uninitialized_ = BranchProfile.create();
                        exclude = exclude | 0b1 /* add-exclude get(PDecoratedMethod, Object, Object, BranchProfile) */;
                        exclude_ = exclude;
                        getCached_cache = null;
                        state = (state & 0xfffffffe) /* remove-state_0 getCached(PDecoratedMethod, Object, Object, PDecoratedMethod, Object) */;
                        state = state | 0b10 /* add-state_0 get(PDecoratedMethod, Object, Object, BranchProfile) */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return get(arg0Value_, arg1Value, arg2Value, get_uninitialized_);
                    }
                    // Only PDecoratedMethod receivers are handled; any other first argument raises
                    // UnsupportedSpecializationException.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null, null}, arg0Value, arg1Value, arg2Value);
                } finally {
                    // Polymorphism is reported only if the node was already specialized or
                    // excluded before this call, not on its first specialization.
                    if (oldState != 0 || oldExclude != 0) {
                        checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
                    }
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
                int newState = state_;
                int newExclude = exclude_;
                // Any change in the state or exclude bits, or more cache entries than before,
                // counts as a polymorphic specialization.
                if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || oldCacheCount < countCaches()) {
                    this.reportPolymorphicSpecialize();
                }
            }

            /**
             * Walks the whole list; entries are only added while fewer than three exist, so the
             * count stays at three or below.
             */
            private int countCaches() {
                int cacheCount = 0;
                GetCachedData s1_ = getCached_cache;
                while (s1_ != null) {
                    cacheCount++;
                    s1_ = s1_.next_;
                }
                return cacheCount;
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) is zero when exactly one bit is set. For example, 0b10
                    // gives 0b10 & 0b01 = 0, while a value with two bits such as 0b11 gives 0b10
                    // and is polymorphic. With only the cache bit set, one entry counts as
                    // monomorphic and two or more as polymorphic.
                    if ((state & (state - 1)) == 0 /* is-single state_0 */) {
                        GetCachedData s1_ = getCached_cache;
                        if (s1_ == null || s1_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unlinks the given entry under the node lock and does nothing if it is not in the
             * list. Once the list is empty the cached bit is cleared, so execute stops walking it.
             */
            void removeGetCached_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetCachedData prev = null;
                    GetCachedData cur = getCached_cache;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                getCached_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (getCached_cache == null) {
                        state_ = state_ & 0xfffffffe;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @GeneratedBy(StaticmethodBuiltins.GetNode.class)
            private static final class GetCachedData {

                @CompilerDirectives.CompilationFinal GetCachedData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakCachedCallableGen__;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PDecoratedMethod> weakCachedSelfGen__;
                @CompilerDirectives.CompilationFinal Assumption assumption0_;

                /**
                 * next_ receives the current head, so creating an entry prepends it to the list.
                 */
                GetCachedData(GetCachedData next_) {
                    this.next_ = next_;
                }
            }
        }

    }
}
