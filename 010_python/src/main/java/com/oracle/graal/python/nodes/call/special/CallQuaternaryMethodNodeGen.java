/*
 * Dispatches a call with a callable and four arguments, choosing at run time how to call it based
 * on what the callable is. A PBuiltinFunction or PBuiltinMethod that has a quaternary builtin node
 * is called through one of four linked-list inline caches. Two of these caches are keyed by the
 * exact object, guarded by the single-context assumption, and two by its call target. Anything
 * else, or a callable the caches cannot take, goes to a generic path through a CallNode. execute
 * reads stateBits to pick an active cache; executeAndSpecialize, under the node lock, adds entries
 * or switches to generic, which clears and excludes all four caches. The Uncached variant always
 * takes the generic path.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.builtins.PythonQuaternaryBuiltinNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CallQuaternaryMethodNode.class)
public final class CallQuaternaryMethodNodeGen extends CallQuaternaryMethodNode {

    /**
     * Shared instance returned by getUncached; it has no fields and is not adoptable, so one
     * object serves every caller.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Flag kept only through the isMaxSizeExceeded/setMaxSizeExceeded overrides; nothing else in
     * this class reads it.
     */
    private boolean maxSizeExceeded;

    /**
     * One bit per active specialization: 0b1 CallSingle, 0b10 CallDirect, 0b100 CallMethodSingle,
     * 0b1000 CallMethodDirect, 0b10000 Generic. Zero means nothing is specialized yet, so execute
     * goes straight to executeAndSpecialize.
     */
    @CompilationFinal private volatile int stateBits;
    /**
     * Specializations that may no longer be added; once Generic is chosen, all four cache bits
     * (0b1111) are set here, so executeAndSpecialize skips the caches from then on.
     */
    @CompilationFinal private volatile int excludeBits;

    /**
     * Heads of the four caches; each is a singly linked list with new entries pushed at the front,
     * so the most recently added entry is checked first.
     */
    @Child private CallSingleData callSingleCache;
    @Child private CallData callCache;
    @Child private CallMethodSingleData callMethodSingleCache;
    @Child private CallMethodData callMethodCache;
    /**
     * Both generic fields are set only when the Generic specialization is created and stay null
     * until then.
     */
    @Child private CallNode genericCallNode;

    @CompilationFinal private ConditionProfile genericIsBoundProfile;

    private CallQuaternaryMethodNodeGen() {
    }

    @Override
    protected boolean isMaxSizeExceeded() {
        return maxSizeExceeded;
    }

    @Override
    protected void setMaxSizeExceeded(boolean maxSizeExceeded) {
        this.maxSizeExceeded = maxSizeExceeded;
    }

    @Override
    @ExplodeLoop
    public Object execute(Frame frame, Object callable, Object arg, Object arg1, Object arg2, Object arg3) {
        int state = stateBits;
        if (state != 0 /* is-active */) {
            // Bits 0b11 cover both function caches; the instanceof test is skipped when neither is
            // active.
            if ((state & 0b11) != 0 /* is-active CallSingle || CallDirect(int) */ && callable instanceof PBuiltinFunction) {
                PBuiltinFunction builtinFunction = (PBuiltinFunction) callable;
                if ((state & 0b1) != 0 /* is-active CallSingle(int) */) {
                    CallSingleData s0_ = callSingleCache;
                    while (s0_ != null) {
                        // Once the single-context assumption is invalid, the cached identity can
                        // no longer be relied on, so the entry is unlinked and the call is
                        // specialized again from the interpreter.
                        if (!Assumption.isValidAssumption(s0_.assumption0)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            this.removeCallSingle(s0_);
                            return executeAndSpecialize(frame, builtinFunction, arg, arg1, arg2, arg3);
                        }
                        // Identity match on the function object. CallDirect below matches on call
                        // target instead, so distinct function objects sharing one target reuse a
                        // single entry there.
                        if (builtinFunction == s0_.cachedFunc) {
                            assert s0_.builtinNode != null;
                            // A null frame is accepted only if the builtin never reads it;
                            // otherwise the next entry is tried.
                            if (((VirtualFrame) frame) != null || s0_.unusedFrame) {
                                return callSingle((VirtualFrame) frame, builtinFunction, arg, arg1, arg2, arg3, s0_.cachedFunc, s0_.builtinNode, s0_.unusedFrame);
                            }
                        }
                        s0_ = s0_.next;
                    }
                }
                if ((state & 0b10) != 0 /* is-active CallDirect(int) */) {
                    CallData s3_ = callCache;
                    while (s3_ != null) {
                        if (builtinFunction.getCallTarget() == s3_.ct) {
                            assert s3_.builtinNode != null;
                            if (((VirtualFrame) frame) != null || s3_.unusedFrame) {
                                return call((VirtualFrame) frame, builtinFunction, arg, arg1, arg2, arg3, s3_.ct, s3_.builtinNode, s3_.unusedFrame);
                            }
                        }
                        s3_ = s3_.next;
                    }
                }
            }
            if ((state & 0b1100) != 0 /* is-active CallMethodSingle || CallMethodDirect(int) */ && callable instanceof PBuiltinMethod) {
                PBuiltinMethod builtinMethod = (PBuiltinMethod) callable;
                if ((state & 0b100) != 0 /* is-active CallMethodSingle(int) */) {
                    CallMethodSingleData s1_ = callMethodSingleCache;
                    while (s1_ != null) {
                        if (!Assumption.isValidAssumption(s1_.assumption0)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            this.removeCallMethodSingle(s1_);
                            return executeAndSpecialize(frame, builtinMethod, arg, arg1, arg2, arg3);
                        }
                        if (builtinMethod == s1_.cachedFunc) {
                            assert s1_.builtinNode != null;
                            // Method entries are created only when takesSelfArg is false, so the
                            // cached flag is false here.
                            assert !s1_.takesSelfArg;
                            if (((VirtualFrame) frame) != null || s1_.unusedFrame) {
                                return callMethodSingle((VirtualFrame) frame, builtinMethod, arg, arg1, arg2, arg3, s1_.cachedFunc, s1_.takesSelfArg, s1_.builtinNode, s1_.unusedFrame);
                            }
                        }
                        s1_ = s1_.next;
                    }
                }
                if ((state & 0b1000) != 0 /* is-active CallMethodDirect(int) */) {
                    CallMethodData s2_ = callMethodCache;
                    while (s2_ != null) {
                        assert s2_.builtinNode != null;
                        // Entries in this cache match on the method's call target, not on the
                        // method object.
                        if (getCallTarget(builtinMethod) == s2_.ct) {
                            assert !s2_.takesSelfArg;
                            if (((VirtualFrame) frame) != null || s2_.unusedFrame) {
                                return callMethod((VirtualFrame) frame, builtinMethod, arg, arg1, arg2, arg3, s2_.ct, s2_.takesSelfArg, s2_.builtinNode, s2_.unusedFrame);
                            }
                        }
                        s2_ = s2_.next;
                    }
                }
            }
            // Generic is set only together with excludeBits 0b1111 and cleared caches, so when
            // this bit is on, no cache bits are set.
            if ((state & 0b10000) != 0 /* is-active Generic */) {
                return generic((VirtualFrame) frame, callable, arg, arg1, arg2, arg3, genericCallNode, genericIsBoundProfile);
            }
        }
        // No specialization matched, so execution leaves compiled code and invalidates it, because
        // the node is about to change.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, callable, arg, arg1, arg2, arg3);
    }

    /**
     * Slow path, run under the node's lock. It tries the specializations in the same order as
     * execute, reusing a matching entry or adding one, and returns the call result. The lock is
     * released before each call, so the callee never runs while holding it. If no cache accepts
     * the callable, it installs Generic.
     */
    private Object executeAndSpecialize(Frame frame, Object callable, Object arg, Object arg1, Object arg2, Object arg3) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int state = stateBits;
        int exclude = excludeBits;
        int oldState = state;
        int oldExclude = exclude;
        // Recorded before any change so the finally block can tell whether this call widened the
        // node.
        int oldCacheCount = state == 0 ? 0 : this.countCaches();
        try {
            if (callable instanceof PBuiltinFunction) {
                PBuiltinFunction builtinFunction = (PBuiltinFunction) callable;
                if ((exclude & 0b1) == 0 /* is-not-excluded CallSingle(int) */) {
                    // Counts the entries walked; after a full walk it equals the list length,
                    // which is then compared against the inline cache depth.
                    int count53_ = 0;
                    CallSingleData s0_ = callSingleCache;
                    if ((state & 0b1) != 0 /* is-active CallSingle(int) */) {
                        while (s0_ != null) {
                            if (builtinFunction == s0_.cachedFunc) {
                                assert s0_.builtinNode != null;
                                // Unlike execute, an entry with an invalid assumption is simply
                                // not reused here, and a new entry may be added in its place.
                                if ((((VirtualFrame) frame) != null || s0_.unusedFrame) && (s0_.assumption0 == null || Assumption.isValidAssumption(s0_.assumption0))) {
                                    break;
                                }
                            }
                            s0_ = s0_.next;
                            count53_++;
                        }
                    }
                    if (s0_ == null) {
                        // getQuaternary may return null, in which case no entry is made and
                        // control falls through to CallDirect.
                        PythonQuaternaryBuiltinNode builtinNode = super.insert((getQuaternary((VirtualFrame) frame, builtinFunction)));
                        if (builtinNode != null) {
                            boolean unusedFrame = CallSpecialMethodNode.frameIsUnused(builtinNode);
                            if (((VirtualFrame) frame) != null || unusedFrame) {
                                // The single-context assumption guards caching by object identity;
                                // if it is already invalid, CallSingle is skipped and the
                                // CallDirect cache may take the function by call target.
                                Assumption assumption0 = singleContextAssumption();
                                if (Assumption.isValidAssumption(assumption0)) {
                                    // Bounded by the configured inline cache depth. For example,
                                    // with depth 4 and four entries, count53_ is 4, no entry is
                                    // added, s0_ stays null and the next specialization is tried.
                                    if (count53_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                        // The new entry links to the old head and becomes the new
                                        // head; the builtin node is inserted again under the
                                        // entry, so the entry owns it.
                                        s0_ = super.insert(new CallSingleData(callSingleCache));
                                        s0_.cachedFunc = builtinFunction;
                                        s0_.builtinNode = s0_.insertAccessor((builtinNode));
                                        s0_.unusedFrame = unusedFrame;
                                        s0_.assumption0 = assumption0;
                                        this.callSingleCache = s0_;
                                        state = state | 0b1 /* add-active CallSingle(int) */;
                                        // Published only after the entry is fully filled in,
                                        // because execute reads stateBits and the cache fields
                                        // without the lock.
                                        this.stateBits = state;
                                    }
                                }
                            }
                        }
                    }
                    // s0_ is non-null either from a matching existing entry or from a newly added
                    // one.
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return callSingle((VirtualFrame) frame, builtinFunction, arg, arg1, arg2, arg3, s0_.cachedFunc, s0_.builtinNode, s0_.unusedFrame);
                    }
                }
                if ((exclude & 0b10) == 0 /* is-not-excluded CallDirect(int) */) {
                    int count93_ = 0;
                    CallData s3_ = callCache;
                    if ((state & 0b10) != 0 /* is-active CallDirect(int) */) {
                        while (s3_ != null) {
                            if (builtinFunction.getCallTarget() == s3_.ct) {
                                assert s3_.builtinNode != null;
                                if (((VirtualFrame) frame) != null || s3_.unusedFrame) {
                                    break;
                                }
                            }
                            s3_ = s3_.next;
                            count93_++;
                        }
                    }
                    if (s3_ == null) {
                        RootCallTarget callTarget = (builtinFunction.getCallTarget());
                        // The entry is keyed by this callTarget, which is read again here as the
                        // guard.
                        if (builtinFunction.getCallTarget() == callTarget) {
                            PythonQuaternaryBuiltinNode builtinNode = super.insert((getQuaternary((VirtualFrame) frame, builtinFunction)));
                            if (builtinNode != null) {
                                boolean unusedFrame = CallSpecialMethodNode.frameIsUnused(builtinNode);
                                if (((VirtualFrame) frame) != null || unusedFrame) {
                                    if (count93_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                        s3_ = super.insert(new CallData(callCache));
                                        s3_.ct = callTarget;
                                        s3_.builtinNode = s3_.insertAccessor((builtinNode));
                                        s3_.unusedFrame = unusedFrame;
                                        this.callCache = s3_;
                                        state = state | 0b10 /* add-active CallDirect(int) */;
                                        this.stateBits = state;
                                    }
                                }
                            }
                        }
                    }
                    if (s3_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return call((VirtualFrame) frame, builtinFunction, arg, arg1, arg2, arg3, s3_.ct, s3_.builtinNode, s3_.unusedFrame);
                    }
                }
            }
            if (callable instanceof PBuiltinMethod) {
                PBuiltinMethod builtinMethod = (PBuiltinMethod) callable;
                if ((exclude & 0b100) == 0 /* is-not-excluded CallMethodSingle(int) */) {
                    int count133_ = 0;
                    CallMethodSingleData s1_ = callMethodSingleCache;
                    if ((state & 0b100) != 0 /* is-active CallMethodSingle(int) */) {
                        while (s1_ != null) {
                            if (builtinMethod == s1_.cachedFunc) {
                                assert s1_.builtinNode != null;
                                assert !s1_.takesSelfArg;
                                if ((((VirtualFrame) frame) != null || s1_.unusedFrame) && (s1_.assumption0 == null || Assumption.isValidAssumption(s1_.assumption0))) {
                                    break;
                                }
                            }
                            s1_ = s1_.next;
                            count133_++;
                        }
                    }
                    if (s1_ == null) {
                        PythonQuaternaryBuiltinNode builtinNode = super.insert((getQuaternary((VirtualFrame) frame, builtinMethod.getFunction())));
                        if (builtinNode != null) {
                            // Methods that take self are not cached here; they fall through to
                            // CallMethodDirect, which also refuses them, and end in Generic.
                            boolean takesSelfArg = CallSpecialMethodNode.takesSelfArg(builtinMethod);
                            if (!takesSelfArg) {
                                boolean unusedFrame = CallSpecialMethodNode.frameIsUnused(builtinNode);
                                if (((VirtualFrame) frame) != null || unusedFrame) {
                                    Assumption assumption0 = singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        if (count133_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            s1_ = super.insert(new CallMethodSingleData(callMethodSingleCache));
                                            s1_.cachedFunc = builtinMethod;
                                            s1_.takesSelfArg = takesSelfArg;
                                            s1_.builtinNode = s1_.insertAccessor((builtinNode));
                                            s1_.unusedFrame = unusedFrame;
                                            s1_.assumption0 = assumption0;
                                            this.callMethodSingleCache = s1_;
                                            state = state | 0b100 /* add-active CallMethodSingle(int) */;
                                            this.stateBits = state;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return callMethodSingle((VirtualFrame) frame, builtinMethod, arg, arg1, arg2, arg3, s1_.cachedFunc, s1_.takesSelfArg, s1_.builtinNode, s1_.unusedFrame);
                    }
                }
                if ((exclude & 0b1000) == 0 /* is-not-excluded CallMethodDirect(int) */) {
                    int count179_ = 0;
                    CallMethodData s2_ = callMethodCache;
                    if ((state & 0b1000) != 0 /* is-active CallMethodDirect(int) */) {
                        while (s2_ != null) {
                            assert s2_.builtinNode != null;
                            if (getCallTarget(builtinMethod) == s2_.ct) {
                                assert !s2_.takesSelfArg;
                                if (((VirtualFrame) frame) != null || s2_.unusedFrame) {
                                    break;
                                }
                            }
                            s2_ = s2_.next;
                            count179_++;
                        }
                    }
                    if (s2_ == null) {
                        PythonQuaternaryBuiltinNode builtinNode = super.insert((getQuaternary((VirtualFrame) frame, builtinMethod.getFunction())));
                        if (builtinNode != null) {
                            RootCallTarget callTarget = (getCallTarget(builtinMethod));
                            if (getCallTarget(builtinMethod) == callTarget) {
                                boolean takesSelfArg = CallSpecialMethodNode.takesSelfArg(builtinMethod);
                                if (!takesSelfArg) {
                                    boolean unusedFrame = CallSpecialMethodNode.frameIsUnused(builtinNode);
                                    if (((VirtualFrame) frame) != null || unusedFrame) {
                                        if (count179_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            s2_ = super.insert(new CallMethodData(callMethodCache));
                                            s2_.ct = callTarget;
                                            s2_.takesSelfArg = takesSelfArg;
                                            s2_.builtinNode = s2_.insertAccessor((builtinNode));
                                            s2_.unusedFrame = unusedFrame;
                                            this.callMethodCache = s2_;
                                            state = state | 0b1000 /* add-active CallMethodDirect(int) */;
                                            this.stateBits = state;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (s2_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return callMethod((VirtualFrame) frame, builtinMethod, arg, arg1, arg2, arg3, s2_.ct, s2_.takesSelfArg, s2_.builtinNode, s2_.unusedFrame);
                    }
                }
            }
            /* Code for creating 'generic' specialization. */
            {
                // Reached when the callable is neither type, when getQuaternary gave null, or when
                // every allowed cache was full or refused it.
                genericCallNode = super.insert((CallNode.create()));
                genericIsBoundProfile = (ConditionProfile.create());
                // Excluding all four cache specializations and clearing their lists makes this
                // step one-way, so later calls never add cache entries again.
                this.excludeBits = exclude = (exclude | 0b1111);
                this.callSingleCache = null;
                this.callCache = null;
                this.callMethodSingleCache = null;
                this.callMethodCache = null;
                // Clears all cache bits and sets only Generic; for example, state 0b0011 becomes
                // 0b10000.
                state = ((state & ~(0b1111)) | (0b10000 /* is-active Generic */));
                this.stateBits = state;
                lock.unlock();
                hasLock = false;
                return generic((VirtualFrame) frame, callable, arg, arg1, arg2, arg3, this.genericCallNode, this.genericIsBoundProfile);
            }
        } finally {
            // Only a node that was already specialized reports, so the first specialization from
            // state 0 is not counted as polymorphic.
            if (oldState != 0 || oldExclude != 0) {
                checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
            }
            // The lock is still held only if the code left without reaching a call, for example on
            // an exception; releasing it here means it is never left locked.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports a polymorphic specialization when the state or exclude bits changed, or when the
     * caches now hold more entries than before this slow-path call.
     */
    private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
        int newState = stateBits;
        int newExclude = excludeBits;
        if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || (oldCacheCount < this.countCaches())) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Total number of entries across all four caches, used to detect cache growth.
     */
    private int countCaches() {
        int c = 0;
        {
            CallSingleData n = this.callSingleCache;
            while (n != null) {
                c++;
                n = n.next;
            }
        }
        {
            CallData n = this.callCache;
            while (n != null) {
                c++;
                n = n.next;
            }
        }
        {
            CallMethodSingleData n = this.callMethodSingleCache;
            while (n != null) {
                c++;
                n = n.next;
            }
        }
        {
            CallMethodData n = this.callMethodCache;
            while (n != null) {
                c++;
                n = n.next;
            }
        }
        return c;
    }

    /**
     * Returns UNINITIALIZED when no bits are set, MONOMORPHIC when exactly one bit is set and
     * every list has at most one entry, and POLYMORPHIC otherwise.
     */
    public NodeCost getCost() {
        int state = stateBits;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        }
        // state & (state - 1) clears the lowest set bit, so the result is zero only when a single
        // bit is set; for example, 0b100 & 0b011 is 0, but 0b110 & 0b101 is 0b100.
        if ((state & (state - 1)) == 0 /* is-single-active */) {
            CallSingleData callSingleCache_ = this.callSingleCache;
            CallData callCache_ = this.callCache;
            CallMethodSingleData callMethodSingleCache_ = this.callMethodSingleCache;
            CallMethodData callMethodCache_ = this.callMethodCache;
            if ((callSingleCache_ == null || callSingleCache_.next == null) && (callCache_ == null || callCache_.next == null) && (callMethodSingleCache_ == null || callMethodSingleCache_.next == null) && (callMethodCache_ == null || callMethodCache_.next == null)) {
                return NodeCost.MONOMORPHIC;
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Unlinks an entry whose assumption failed, under the lock; adoptChildren re-parents the nodes
     * after relinking. When the list becomes empty, the CallMethodSingle bit (0b100) is cleared so
     * execute skips that cache.
     */
    void removeCallMethodSingle(CallMethodSingleData toRemove) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallMethodSingleData prev = null;
            CallMethodSingleData cur = this.callMethodSingleCache;
            while (cur != null) {
                if (cur == toRemove) {
                    if (prev == null) {
                        this.callMethodSingleCache = cur.next;
                        adoptChildren();
                    } else {
                        prev.next = cur.next;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next;
            }
            if (this.callMethodSingleCache == null) {
                stateBits = stateBits & 0xfffffffb /* remove-active CallMethodSingle(int) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Does the same for the CallSingle list; an emptied list clears bit 0b1.
     */
    void removeCallSingle(CallSingleData toRemove) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallSingleData prev = null;
            CallSingleData cur = this.callSingleCache;
            while (cur != null) {
                if (cur == toRemove) {
                    if (prev == null) {
                        this.callSingleCache = cur.next;
                        adoptChildren();
                    } else {
                        prev.next = cur.next;
                        prev.adoptChildren();
                    }
                    break;
                }
                prev = cur;
                cur = cur.next;
            }
            if (this.callSingleCache == null) {
                stateBits = stateBits & 0xfffffffe /* remove-active CallSingle(int) */;
            }
        } finally {
            lock.unlock();
        }
    }

    public static CallQuaternaryMethodNode create() {
        return new CallQuaternaryMethodNodeGen();
    }

    public static CallQuaternaryMethodNode getUncached() {
        return UNCACHED;
    }

    @GeneratedBy(CallQuaternaryMethodNode.class)
    private static final class CallSingleData extends Node {

        @Child CallSingleData next;
        @CompilationFinal PBuiltinFunction cachedFunc;
        @Child PythonQuaternaryBuiltinNode builtinNode;
        @CompilationFinal boolean unusedFrame;
        @CompilationFinal Assumption assumption0;

        CallSingleData(CallSingleData next) {
            this.next = next;
        }

        /**
         * Entries report NONE so that only the outer node's cost counts.
         */
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            return super.insert(n);
        }

    }
    @GeneratedBy(CallQuaternaryMethodNode.class)
    private static final class CallData extends Node {

        @Child CallData next;
        @CompilationFinal RootCallTarget ct;
        @Child PythonQuaternaryBuiltinNode builtinNode;
        @CompilationFinal boolean unusedFrame;

        CallData(CallData next) {
            this.next = next;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            return super.insert(n);
        }

    }
    @GeneratedBy(CallQuaternaryMethodNode.class)
    private static final class CallMethodSingleData extends Node {

        @Child CallMethodSingleData next;
        @CompilationFinal PBuiltinMethod cachedFunc;
        @CompilationFinal boolean takesSelfArg;
        @Child PythonQuaternaryBuiltinNode builtinNode;
        @CompilationFinal boolean unusedFrame;
        @CompilationFinal Assumption assumption0;

        CallMethodSingleData(CallMethodSingleData next) {
            this.next = next;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            return super.insert(n);
        }

    }
    @GeneratedBy(CallQuaternaryMethodNode.class)
    private static final class CallMethodData extends Node {

        @Child CallMethodData next;
        @CompilationFinal RootCallTarget ct;
        @CompilationFinal boolean takesSelfArg;
        @Child PythonQuaternaryBuiltinNode builtinNode;
        @CompilationFinal boolean unusedFrame;

        CallMethodData(CallMethodData next) {
            this.next = next;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T n) {
            return super.insert(n);
        }

    }
    @GeneratedBy(CallQuaternaryMethodNode.class)
    private static final class Uncached extends CallQuaternaryMethodNode {

        @Override
        @TruffleBoundary
        public Object execute(Frame frame, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value, Object arg4Value) {
            return generic((VirtualFrame) frame, arg0Value, arg1Value, arg2Value, arg3Value, arg4Value, CallNode.getUncached(), ConditionProfile.getUncached());
        }

        @Override
        protected boolean isMaxSizeExceeded() {
            throw new UnsupportedOperationException();
        }

        @Override
        protected void setMaxSizeExceeded(boolean value) {
            throw new UnsupportedOperationException();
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
