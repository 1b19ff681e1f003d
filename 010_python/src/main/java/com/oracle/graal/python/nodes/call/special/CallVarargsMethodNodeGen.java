/*
 * Calls a Python callee with positional arguments and keyword arguments, picking among several
 * call strategies and remembering which ones it has used. The bits of cacheState say which
 * strategies are active. execute tries them in a fixed order: builtin functions matched by
 * identity or by call target, bound builtin methods matched the same two ways, fixed-arity nodes
 * for one to four arguments without keywords, and finally a generic CallNode. When no active
 * strategy matches, executeAndSpecialize takes the node lock, adds a cache entry or turns on a
 * strategy, releases the lock and performs the call. excludeState marks strategies that must not
 * be set up again, and the shared Uncached instance always uses the generic call.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.builtins.PythonVarargsBuiltinNode;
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

/**
 * Node that specializes itself; each instance belongs to one call site and changes its state under
 * getLock().
 */
@GeneratedBy(CallVarargsMethodNode.class)
public final class CallVarargsMethodNodeGen extends CallVarargsMethodNode {

    /**
     * Shared instance returned by getUncached; it keeps no state, so all callers can use the same
     * one.
     */
    private static final Uncached UNCACHED = new Uncached();
    /**
     * Plain field behind the isMaxSizeExceeded/setMaxSizeExceeded pair; no other code in this
     * class reads or writes it.
     */
    private boolean maxSizeExceeded;

    /**
     * Active-strategy bits: 0b1 builtin function by identity, 0b10 builtin function by call
     * target, 0b100 builtin method by identity, 0b1000 builtin method by call target, 0b1_0000 to
     * 0b1000_0000 unary to quaternary, 0b1_0000_0000 generic call; zero means nothing has been set
     * up yet.
     */
    @CompilationFinal private volatile int cacheState;
    /**
     * Uses the same bit positions as cacheState; a set bit stops executeAndSpecialize from
     * enabling that strategy again, and no code here ever clears one.
     */
    @CompilationFinal private volatile int excludeState;

    /**
     * Head of a singly linked list of entries keyed by function identity; new entries are put at
     * the front, so the newest is tried first.
     */
    @Child private CallVarargsDirectData varargsDirectCache;
    /**
     * List of entries keyed by RootCallTarget, so different function objects that share one call
     * target share one entry.
     */
    @Child private CallVarargsData varargsCache;
    /**
     * List for bound builtin methods keyed by identity, guarded by the single-context assumption
     * like varargsDirectCache.
     */
    @Child private CallSelfMethodSingleContextData selfMethodSingleContextCache;
    /**
     * List for bound builtin methods keyed by the call target found through
     * CallSpecialMethodNode.getCallTarget.
     */
    @Child private CallSelfMethodData selfMethodCache;
    /**
     * Fixed-arity helpers each hold at most one node, set when their bit is first enabled; none of
     * them takes keywords.
     */
    @Child private CallUnaryMethodNode unaryNode;
    @Child private CallBinaryMethodNode binaryNode;
    @Child private CallTernaryMethodNode ternaryNode;
    @Child private CallQuaternaryMethodNode quaternaryNode;
    /**
     * Generic fallback node; it is created together with isBoundProfile when bit 0b1_0000_0000 is
     * set.
     */
    @Child private CallNode callNode;
    /**
     * Profile passed to call together with callNode; it is null until the generic strategy is
     * chosen.
     */
    @CompilationFinal private ConditionProfile isBoundProfile;

    private CallVarargsMethodNodeGen() {
    }

    @Override
    protected boolean isMaxSizeExceeded() {
        return this.maxSizeExceeded;
    }

    @Override
    protected void setMaxSizeExceeded(boolean value) {
        this.maxSizeExceeded = value;
    }

    @Override
    @ExplodeLoop
    public Object execute(Frame frameValue, Object calleeValue, Object[] argsValue, PKeyword[] keywordsValue) {
        // The frame may be null; later checks use frame != null to decide whether a cached builtin
        // that needs a frame can be used.
        VirtualFrame frame = (VirtualFrame) frameValue;
        Object callee = calleeValue;
        Object[] args = argsValue;
        PKeyword[] keywords = keywordsValue;
        // The volatile state is read once, so every guard in this call sees the same snapshot even
        // if another thread specializes at the same time.
        int curCacheState = cacheState;
        if (curCacheState != 0) {
            // 0b11 covers both function strategies, so the instanceof test and the cast are
            // skipped when neither is active.
            if ((curCacheState & 0b11) != 0 && callee instanceof PBuiltinFunction) {
                PBuiltinFunction callee_ = (PBuiltinFunction) callee;
                if ((curCacheState & 0b1) != 0) {
                    for (CallVarargsDirectData s = this.varargsDirectCache; s != null; s = s.next) {
                        // Once the single-context assumption is invalid, the entry can no longer
                        // be trusted: it is unlinked, compiled code is invalidated, and the call
                        // is specialized again from scratch.
                        if (!Assumption.isValidAssumption(s.assumption)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallVarargsDirect(s);
                            return executeAndSpecialize(frameValue, callee_, args, keywords);
                        }
                        // Identity comparison: a different PBuiltinFunction object with the same
                        // code does not match here and moves on to the next entry.
                        if (callee_ == s.cachedFunc) {
                            assert s.builtinNode != null;
                            // An entry whose builtin needs a frame can serve only calls that have
                            // one; without a frame the loop goes on and may end in
                            // executeAndSpecialize.
                            if (frame != null || s.unusedFrame) {
                                try {
                                    return callVarargsDirect(frame, callee_, args, keywords, s.cachedFunc, s.builtinNode, s.unusedFrame);
                                } catch (PythonVarargsBuiltinNode.VarargsBuiltinDirectInvocationNotSupported e) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        this.excludeState |= 0b1;
                                        this.cacheState = this.cacheState & ~0b1;
                                        this.varargsDirectCache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return executeAndSpecialize(frameValue, callee_, args, keywords);
                                }
                            }
                        }
                    }
                }
                if ((curCacheState & 0b10) != 0) {
                    for (CallVarargsData s = this.varargsCache; s != null; s = s.next) {
                        // A match by call target accepts any function object whose target equals
                        // s.ct; no assumption is needed because nothing here depends on one
                        // particular object.
                        if (callee_.getCallTarget() == s.ct) {
                            assert s.builtinNode != null;
                            if (frame != null || s.unusedFrame) {
                                try {
                                    return callVarargs(frame, callee_, args, keywords, s.ct, s.builtinNode, s.unusedFrame);
                                } catch (PythonVarargsBuiltinNode.VarargsBuiltinDirectInvocationNotSupported e) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    Lock lock = getLock();
                                    lock.lock();
                                    try {
                                        this.excludeState |= 0b10;
                                        this.cacheState = this.cacheState & ~0b10;
                                        this.varargsCache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    return executeAndSpecialize(frameValue, callee_, args, keywords);
                                }
                            }
                        }
                    }
                }
            }
            // 0b1100 covers both method strategies; a PBuiltinMethod can never match the function
            // lists above, so these checks are separate.
            if ((curCacheState & 0b1100) != 0 && callee instanceof PBuiltinMethod) {
                PBuiltinMethod callee_ = (PBuiltinMethod) callee;
                if ((curCacheState & 0b100) != 0) {
                    for (CallSelfMethodSingleContextData s = this.selfMethodSingleContextCache; s != null; s = s.next) {
                        if (!Assumption.isValidAssumption(s.assumption)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCallSelfMethodSingleContext(s);
                            return executeAndSpecialize(frameValue, callee_, args, keywords);
                        }
                        if (callee_ == s.cachedFunc) {
                            assert s.builtinNode != null;
                            // Entries are created only when takesSelfArg was true, so the
                            // assertion restates a rule kept in executeAndSpecialize.
                            assert s.takesSelfArg;
                            if (frame != null || s.unusedFrame) {
                                // Unlike the function strategies, no refusal exception is caught
                                // here, so any exception from the call reaches the caller.
                                return callSelfMethodSingleContext(frame, callee_, args, keywords, s.cachedFunc, s.takesSelfArg, s.builtinNode, s.unusedFrame);
                            }
                        }
                    }
                }
                if ((curCacheState & 0b1000) != 0) {
                    for (CallSelfMethodData s = this.selfMethodCache; s != null; s = s.next) {
                        assert s.builtinNode != null;
                        // The key is the call target that CallSpecialMethodNode derives from the
                        // method, not the method object itself.
                        if (CallSpecialMethodNode.getCallTarget(callee_) == s.ct) {
                            assert s.takesSelfArg;
                            if (frame != null || s.unusedFrame) {
                                return callSelfMethod(frame, callee_, args, keywords, s.ct, s.takesSelfArg, s.builtinNode, s.unusedFrame);
                            }
                        }
                    }
                }
            }
            // Mask for the four fixed-arity bits plus the generic bit.
            if ((curCacheState & 0b1_1111_0000) != 0) {
                if ((curCacheState & 0b1_0000) != 0) {
                    // These nodes need an exact argument count and no keywords; for example two
                    // arguments and no keywords skip unary and reach callBinary when 0b10_0000 is
                    // set.
                    if (args.length == 1 && keywords.length == 0) {
                        return callUnary(frame, callee, args, keywords, this.unaryNode);
                    }
                }
                if ((curCacheState & 0b10_0000) != 0) {
                    if (args.length == 2 && keywords.length == 0) {
                        return callBinary(frame, callee, args, keywords, this.binaryNode);
                    }
                }
                if ((curCacheState & 0b100_0000) != 0) {
                    if (args.length == 3 && keywords.length == 0) {
                        return callTernary(frame, callee, args, keywords, this.ternaryNode);
                    }
                }
                if ((curCacheState & 0b1000_0000) != 0) {
                    if (args.length == 4 && keywords.length == 0) {
                        return callQuaternary(frame, callee, args, keywords, this.quaternaryNode);
                    }
                }
                // The generic strategy has no guard, so once enabled it accepts any callee that
                // got past the checks above.
                if ((curCacheState & 0b1_0000_0000) != 0) {
                    return call(frame, callee, args, keywords, this.callNode, this.isBoundProfile);
                }
            }
        }
        // Reached when cacheState is zero or no active guard matched; compiled code is invalidated
        // because the node is about to change.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, calleeValue, argsValue, keywordsValue);
    }

    private Object executeAndSpecialize(Frame frameValue, Object calleeValue, Object[] argsValue, PKeyword[] keywordsValue) {
        // Runs the specialization walk under the node lock and releases the lock before the actual
        // call, so the callee never runs while the lock is held.
        VirtualFrame frame = (VirtualFrame) frameValue;
        Object callee = calleeValue;
        Object[] args = argsValue;
        PKeyword[] keywords = keywordsValue;
        Lock lock = getLock();
        // hasLock records whether the outer finally still needs to unlock, since each successful
        // path unlocks early.
        boolean hasLock = true;
        lock.lock();
        try {
            int oldState = 0;
            int oldCacheCount = 0;
            // State, exclude bits and entry count are taken before any change so the inner finally
            // can tell whether this specialization made the node more polymorphic.
            oldState = this.cacheState;
            int oldExclude = this.excludeState;
            try {
                int curCacheState = this.cacheState;
                int curExcludeState = excludeState;
                // countCaches is skipped when nothing is active, because all lists are then known
                // to be empty.
                oldCacheCount = curCacheState == 0 ? 0 : countCaches();
                if (callee instanceof PBuiltinFunction) {
                    PBuiltinFunction callee_ = (PBuiltinFunction) callee;
                    if ((curExcludeState & 0b1) == 0) {
                        int cachedLimit = 0;
                        CallVarargsDirectData s = this.varargsDirectCache;
                        if ((curCacheState & 0b1) != 0) {
                            // Walks the list looking for a usable entry; cachedLimit ends as the
                            // number of entries passed, which is the list length when nothing
                            // matches.
                            while (s != null) {
                                if (callee_ == s.cachedFunc) {
                                    assert s.builtinNode != null;
                                    if (frame != null || s.unusedFrame) {
                                        // A stale entry is not used here; it stays in the list and
                                        // still counts toward cachedLimit.
                                        if (s.assumption == null || Assumption.isValidAssumption(s.assumption)) {
                                            break;
                                        }
                                    }
                                }
                                s = s.next;
                                cachedLimit++;
                            }
                        }
                        if (s == null) {
                            // getVarargs returns null when the callee is not usable as a varargs
                            // builtin; this strategy is then skipped.
                            PythonVarargsBuiltinNode varargs_ = super.insert(getVarargs(frame, callee_));
                            if (varargs_ != null) {
                                boolean unusedFrame = CallSpecialMethodNode.frameIsUnused(varargs_);
                                if (frame != null || unusedFrame) {
                                    Assumption assumption0 = singleContextAssumption();
                                    // A new entry is added only while the assumption holds and the
                                    // list is below the limit; with a limit of 4 and 4 entries,
                                    // cachedLimit is 4, so s stays null and the next strategy is
                                    // tried.
                                    if (Assumption.isValidAssumption(assumption0) && cachedLimit < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                        // The new entry links to the old head and becomes the new
                                        // head.
                                        s = super.insert(new CallVarargsDirectData(this.varargsDirectCache));
                                        s.cachedFunc = callee_;
                                        s.builtinNode = s.insertAccessor(varargs_);
                                        s.unusedFrame = unusedFrame;
                                        s.assumption = assumption0;
                                        this.varargsDirectCache = s;
                                        // Both the field and the local snapshot get the bit, so
                                        // the rest of this walk sees the updated state.
                                        this.cacheState = curCacheState |= 0b1;
                                    }
                                }
                            }
                        }
                        if (s != null) {
                            try {
                                // The lock is released before the call so a call back into this
                                // node from the callee can specialize it again without waiting.
                                lock.unlock();
                                hasLock = false;
                                return callVarargsDirect(frame, callee_, args, keywords, s.cachedFunc, s.builtinNode, s.unusedFrame);
                            } catch (PythonVarargsBuiltinNode.VarargsBuiltinDirectInvocationNotSupported e) {
                                // The lock was already released, so it is taken again just for the
                                // exclusion update; the recursive call then sees 0b1 excluded.
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                lock.lock();
                                try {
                                    this.excludeState |= 0b1;
                                    this.cacheState = this.cacheState & ~0b1;
                                    this.varargsDirectCache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return executeAndSpecialize(frameValue, callee_, args, keywords);
                            }
                        }
                    }
                    if ((curExcludeState & 0b10) == 0) {
                        int cachedLimit = 0;
                        CallVarargsData s = this.varargsCache;
                        if ((curCacheState & 0b10) != 0) {
                            while (s != null) {
                                // Entries are matched by call target; no assumption is checked on
                                // this path.
                                if (callee_.getCallTarget() == s.ct) {
                                    assert s.builtinNode != null;
                                    if (frame != null || s.unusedFrame) {
                                        break;
                                    }
                                }
                                s = s.next;
                                cachedLimit++;
                            }
                        }
                        if (s == null) {
                            // The call target is read once and stored as the key of the new entry.
                            RootCallTarget ct = callee_.getCallTarget();
                            if (callee_.getCallTarget() == ct) {
                                PythonVarargsBuiltinNode varargs_ = super.insert(getVarargs(frame, callee_));
                                if (varargs_ != null) {
                                    boolean unusedFrame = CallSpecialMethodNode.frameIsUnused(varargs_);
                                    if (frame != null || unusedFrame) {
                                        // Only the depth limit applies here, with no context
                                        // assumption, so this list keeps working across contexts.
                                        if (cachedLimit < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                            s = super.insert(new CallVarargsData(this.varargsCache));
                                            s.ct = ct;
                                            s.builtinNode = s.insertAccessor(varargs_);
                                            s.unusedFrame = unusedFrame;
                                            this.varargsCache = s;
                                            this.cacheState = curCacheState |= 0b10;
                                        }
                                    }
                                }
                            }
                        }
                        if (s != null) {
                            try {
                                lock.unlock();
                                hasLock = false;
                                return callVarargs(frame, callee_, args, keywords, s.ct, s.builtinNode, s.unusedFrame);
                            } catch (PythonVarargsBuiltinNode.VarargsBuiltinDirectInvocationNotSupported e) {
                                // Excludes bit 0b10 and drops its list; the recursive call then
                                // moves on to the method, fixed-arity or generic strategies.
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                lock.lock();
                                try {
                                    this.excludeState |= 0b10;
                                    this.cacheState = this.cacheState & ~0b10;
                                    this.varargsCache = null;
                                } finally {
                                    lock.unlock();
                                }
                                return executeAndSpecialize(frameValue, callee_, args, keywords);
                            }
                        }
                    }
                }
                if (callee instanceof PBuiltinMethod) {
                    PBuiltinMethod callee_ = (PBuiltinMethod) callee;
                    if ((curExcludeState & 0b100) == 0) {
                        int cachedLimit = 0;
                        CallSelfMethodSingleContextData s = this.selfMethodSingleContextCache;
                        if ((curCacheState & 0b100) != 0) {
                            while (s != null) {
                                if (callee_ == s.cachedFunc) {
                                    assert s.builtinNode != null;
                                    assert s.takesSelfArg;
                                    if (frame != null || s.unusedFrame) {
                                        if (s.assumption == null || Assumption.isValidAssumption(s.assumption)) {
                                            break;
                                        }
                                    }
                                }
                                s = s.next;
                                cachedLimit++;
                            }
                        }
                        if (s == null) {
                            // The builtin node is built from the method's underlying function, not
                            // from the bound method.
                            PythonVarargsBuiltinNode varargs_ = super.insert(getVarargs(frame, callee_.getFunction()));
                            if (varargs_ != null) {
                                // Methods whose builtin does not take the self argument are not
                                // cached here and fall through to later strategies.
                                boolean takesSelfArg = CallSpecialMethodNode.takesSelfArg(callee_);
                                if (takesSelfArg) {
                                    boolean unusedFrame = CallSpecialMethodNode.frameIsUnused(varargs_);
                                    if (frame != null || unusedFrame) {
                                        Assumption assumption0 = singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0) && cachedLimit < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                            s = super.insert(new CallSelfMethodSingleContextData(this.selfMethodSingleContextCache));
                                            s.cachedFunc = callee_;
                                            s.takesSelfArg = takesSelfArg;
                                            s.builtinNode = s.insertAccessor(varargs_);
                                            s.unusedFrame = unusedFrame;
                                            s.assumption = assumption0;
                                            this.selfMethodSingleContextCache = s;
                                            this.cacheState = curCacheState |= 0b100;
                                        }
                                    }
                                }
                            }
                        }
                        if (s != null) {
                            // The lock is released before the call; no refusal exception is
                            // handled on the method paths.
                            lock.unlock();
                            hasLock = false;
                            return callSelfMethodSingleContext(frame, callee_, args, keywords, s.cachedFunc, s.takesSelfArg, s.builtinNode, s.unusedFrame);
                        }
                    }
                    if ((curExcludeState & 0b1000) == 0) {
                        int cachedLimit = 0;
                        CallSelfMethodData s = this.selfMethodCache;
                        if ((curCacheState & 0b1000) != 0) {
                            while (s != null) {
                                assert s.builtinNode != null;
                                // Same key derivation as the fast path in execute, so an entry
                                // created here is found there on the next call.
                                if (CallSpecialMethodNode.getCallTarget(callee_) == s.ct) {
                                    assert s.takesSelfArg;
                                    if (frame != null || s.unusedFrame) {
                                        break;
                                    }
                                }
                                s = s.next;
                                cachedLimit++;
                            }
                        }
                        if (s == null) {
                            PythonVarargsBuiltinNode varargs_ = super.insert(getVarargs(frame, callee_.getFunction()));
                            if (varargs_ != null) {
                                RootCallTarget ct = CallSpecialMethodNode.getCallTarget(callee_);
                                // The call target is read once and reused as the key stored in the
                                // new entry.
                                if (CallSpecialMethodNode.getCallTarget(callee_) == ct) {
                                    boolean takesSelfArg = CallSpecialMethodNode.takesSelfArg(callee_);
                                    if (takesSelfArg) {
                                        boolean unusedFrame = CallSpecialMethodNode.frameIsUnused(varargs_);
                                        if (frame != null || unusedFrame) {
                                            // When the list is full, a method call that matches no
                                            // entry falls to the fixed-arity or generic
                                            // strategies.
                                            if (cachedLimit < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                                s = super.insert(new CallSelfMethodData(this.selfMethodCache));
                                                s.ct = ct;
                                                s.takesSelfArg = takesSelfArg;
                                                s.builtinNode = s.insertAccessor(varargs_);
                                                s.unusedFrame = unusedFrame;
                                                this.selfMethodCache = s;
                                                this.cacheState = curCacheState |= 0b1000;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            return callSelfMethod(frame, callee_, args, keywords, s.ct, s.takesSelfArg, s.builtinNode, s.unusedFrame);
                        }
                    }
                }
                // The fixed-arity strategies are enabled on first need and do not look at the
                // callee; for example a one-argument call with no keywords that no earlier
                // strategy took enables unary.
                if ((curExcludeState & 0b1_0000) == 0 && args.length == 1 && keywords.length == 0) {
                    this.unaryNode = this.insert(CallUnaryMethodNode.create());
                    this.cacheState = curCacheState |= 0b1_0000;
                    lock.unlock();
                    hasLock = false;
                    return callUnary(frame, callee, args, keywords, this.unaryNode);
                }
                // Argument counts are compared exactly, so three arguments skip this check and are
                // handled by the ternary step.
                if ((curExcludeState & 0b10_0000) == 0 && args.length == 2 && keywords.length == 0) {
                    this.binaryNode = this.insert(CallBinaryMethodNode.create());
                    this.cacheState = curCacheState |= 0b10_0000;
                    lock.unlock();
                    hasLock = false;
                    return callBinary(frame, callee, args, keywords, this.binaryNode);
                }
                if ((curExcludeState & 0b100_0000) == 0 && args.length == 3 && keywords.length == 0) {
                    this.ternaryNode = this.insert(CallTernaryMethodNode.create());
                    this.cacheState = curCacheState |= 0b100_0000;
                    lock.unlock();
                    hasLock = false;
                    return callTernary(frame, callee, args, keywords, this.ternaryNode);
                }
                if ((curExcludeState & 0b1000_0000) == 0 && args.length == 4 && keywords.length == 0) {
                    this.quaternaryNode = this.insert(CallQuaternaryMethodNode.create());
                    this.cacheState = curCacheState |= 0b1000_0000;
                    lock.unlock();
                    hasLock = false;
                    return callQuaternary(frame, callee, args, keywords, this.quaternaryNode);
                }
                // The generic path is reached when nothing else fits, such as five arguments, or
                // keywords with a callee that is not cached.
                this.callNode = this.insert(CallNode.create());
                this.isBoundProfile = ConditionProfile.create();
                // Setting all eight lower exclude bits keeps the node generic from now on; the
                // four lists are dropped so their nodes are no longer children.
                this.excludeState = curExcludeState |= 0b1111_1111;
                this.varargsDirectCache = null;
                this.varargsCache = null;
                this.selfMethodSingleContextCache = null;
                this.selfMethodCache = null;
                // & binds tighter than |, so this clears bits 0 to 7 and sets 0b1_0000_0000; for
                // example 0b1_0001 becomes 0b1_0000_0000.
                this.cacheState = curCacheState = curCacheState & ~0b1111_1111 | 0b1_0000_0000;
                lock.unlock();
                hasLock = false;
                return call(frame, callee, args, keywords, this.callNode, this.isBoundProfile);
            } finally {
                // The first specialization from a fresh node is not reported; only changes to a
                // node that was already specialized are checked.
                if (oldState != 0 || oldExclude != 0) {
                    checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
                }
            }
        } finally {
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports a polymorphic specialization when the active bits or exclude bits changed, or when
     * the lists now hold more entries than before.
     */
    private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
        int newState = this.cacheState;
        int newExclude = this.excludeState;
        if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || oldCacheCount < countCaches()) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Adds up the lengths of the four cache lists; the fixed-arity and generic strategies do not
     * count as entries.
     */
    private int countCaches() {
        CallVarargsDirectData s0_ = this.varargsDirectCache;
        int count0_ = 0;
        while (s0_ != null) {
            count0_++;
            s0_ = s0_.next;
        }
        CallVarargsData s1_ = this.varargsCache;
        int count1_ = 0;
        while (s1_ != null) {
            count1_++;
            s1_ = s1_.next;
        }
        CallSelfMethodSingleContextData s2_ = this.selfMethodSingleContextCache;
        int count2_ = 0;
        while (s2_ != null) {
            count2_++;
            s2_ = s2_.next;
        }
        CallSelfMethodData s3_ = this.selfMethodCache;
        int count3_ = 0;
        while (s3_ != null) {
            count3_++;
            s3_ = s3_.next;
        }
        return count0_ + count1_ + count2_ + count3_;
    }

    @Override
    public NodeCost getCost() {
        // The state is read once so the cost matches a single snapshot.
        int curCacheState = this.cacheState;
        if (curCacheState == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // x & (x - 1) is zero only when exactly one bit is set; for example 0b100 passes,
            // while 0b1_0001 (two strategies) is reported as polymorphic.
            if ((curCacheState & (curCacheState - 1)) == 0) {
                CallVarargsDirectData varargsDirectCache_ = this.varargsDirectCache;
                CallVarargsData varargsCache_ = this.varargsCache;
                CallSelfMethodSingleContextData selfMethodSingleContextCache_ = this.selfMethodSingleContextCache;
                CallSelfMethodData selfMethodCache_ = this.selfMethodCache;
                // With only one strategy active, the node is still polymorphic if any list holds
                // two or more entries.
                if ((varargsDirectCache_ == null || varargsDirectCache_.next == null) && (varargsCache_ == null || varargsCache_.next == null) && (selfMethodSingleContextCache_ == null ||
                                selfMethodSingleContextCache_.next == null) && (selfMethodCache_ == null || selfMethodCache_.next == null)) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            } else {
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    /**
     * Unlinks the entry that is the same object as s from the identity-keyed function list, under
     * the lock.
     */
    void removeCallVarargsDirect(Object s) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallVarargsDirectData prev = null;
            CallVarargsDirectData cur = this.varargsDirectCache;
            while (cur != null) {
                if (cur != s) {
                    prev = cur;
                    cur = cur.next;
                    continue;
                }
                // Removing the head replaces this node's child field, so adoptChildren sets the
                // parent pointers again; removing from the middle re-adopts from the previous
                // entry.
                if (prev == null) {
                    this.varargsDirectCache = cur.next;
                    adoptChildren();
                } else {
                    prev.next = cur.next;
                    prev.adoptChildren();
                }
                break;
            }
            // The active bit is cleared only when the list ends up empty; if s was not found, the
            // list is unchanged and only this check runs.
            if (this.varargsDirectCache == null) {
                this.cacheState &= ~0b1;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking as removeCallVarargsDirect, applied to the method list guarded by the context
     * assumption, with bit 0b100.
     */
    void removeCallSelfMethodSingleContext(Object s) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallSelfMethodSingleContextData prev = null;
            CallSelfMethodSingleContextData cur = this.selfMethodSingleContextCache;
            while (cur != null) {
                if (cur != s) {
                    prev = cur;
                    cur = cur.next;
                    continue;
                }
                if (prev == null) {
                    this.selfMethodSingleContextCache = cur.next;
                    adoptChildren();
                } else {
                    prev.next = cur.next;
                    prev.adoptChildren();
                }
                break;
            }
            // Clearing the bit when the list is empty lets the fast path skip the method identity
            // check entirely.
            if (this.selfMethodSingleContextCache == null) {
                this.cacheState &= ~0b100;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Each call returns a new node with no strategies active; it specializes on its first execute.
     */
    public static CallVarargsMethodNode create() {
        return new CallVarargsMethodNodeGen();
    }

    /**
     * Returns the shared generic instance for call sites that do not keep a cached node.
     */
    public static CallVarargsMethodNode getUncached() {
        return UNCACHED;
    }

    /**
     * One entry of the identity-keyed function cache; fields are compilation-final and set once
     * when the entry is created.
     */
    @GeneratedBy(CallVarargsMethodNode.class)
    private static final class CallVarargsDirectData extends Node {

        @Child CallVarargsDirectData next;
        @CompilationFinal PBuiltinFunction cachedFunc;
        @Child PythonVarargsBuiltinNode builtinNode;
        @CompilationFinal boolean unusedFrame;
        /**
         * Context assumption captured when the entry was created; once it becomes invalid, execute
         * removes the entry.
         */
        @CompilationFinal Assumption assumption;

        CallVarargsDirectData(CallVarargsDirectData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Makes the protected Node.insert callable from the outer class, so the builtin node is
         * adopted as a child of this entry.
         */
        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    /**
     * One entry of the call-target-keyed function cache; it has no assumption field because no
     * context check guards it.
     */
    @GeneratedBy(CallVarargsMethodNode.class)
    private static final class CallVarargsData extends Node {

        @Child CallVarargsData next;
        @CompilationFinal RootCallTarget ct;
        @Child PythonVarargsBuiltinNode builtinNode;
        @CompilationFinal boolean unusedFrame;

        CallVarargsData(CallVarargsData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    /**
     * One entry of the identity-keyed bound-method cache; takesSelfArg is always true for entries
     * that are created.
     */
    @GeneratedBy(CallVarargsMethodNode.class)
    private static final class CallSelfMethodSingleContextData extends Node {

        @Child CallSelfMethodSingleContextData next;
        @CompilationFinal PBuiltinMethod cachedFunc;
        @CompilationFinal boolean takesSelfArg;
        @Child PythonVarargsBuiltinNode builtinNode;
        @CompilationFinal boolean unusedFrame;
        @CompilationFinal Assumption assumption;

        CallSelfMethodSingleContextData(CallSelfMethodSingleContextData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    /**
     * One entry of the call-target-keyed bound-method cache; any bound method with an equal
     * derived call target matches it.
     */
    @GeneratedBy(CallVarargsMethodNode.class)
    private static final class CallSelfMethodData extends Node {

        @Child CallSelfMethodData next;
        @CompilationFinal RootCallTarget ct;
        @CompilationFinal boolean takesSelfArg;
        @Child PythonVarargsBuiltinNode builtinNode;
        @CompilationFinal boolean unusedFrame;

        CallSelfMethodData(CallSelfMethodData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }
    }

    /**
     * Stateless fallback that always makes the generic call; it is never adopted into a tree, so a
     * single instance can be shared.
     */
    @GeneratedBy(CallVarargsMethodNode.class)
    private static final class Uncached extends CallVarargsMethodNode {

        @Override
        protected boolean isMaxSizeExceeded() {
            // The max-size flag has no storage here, so both accessors throw.
            throw new UnsupportedOperationException();
        }

        @Override
        protected void setMaxSizeExceeded(boolean value) {
            throw new UnsupportedOperationException();
        }

        @Override
        @TruffleBoundary
        public Object execute(Frame frame, Object callee, Object[] args, PKeyword[] keywords) {
            // Uses the uncached CallNode and profile; a null frame stays null through the cast,
            // and @TruffleBoundary keeps this call out of compiled code.
            return call((VirtualFrame) frame, callee, args, keywords, CallNode.getUncached(), ConditionProfile.getUncached());
        }

        @Override
        public boolean isAdoptable() {
            // Returning false stops the shared instance from being inserted as a child of any
            // tree.
            return false;
        }

        @Override
        public NodeCost getCost() {
            // Reported as megamorphic because it never specializes on the callee.
            return NodeCost.MEGAMORPHIC;
        }
    }
}
