/*
 * Dispatches a call to a Python function or builtin function through per-call-site inline caches,
 * and falls back to a generic invoke once caching gives up for that kind of callee. Each
 * executeInternal fast path reads stateBits, walks every active cache chain in a fixed order and
 * calls through the first entry whose guard matches. A miss or an invalid assumption drops into
 * executeAndSpecialize. That method, holding the node lock, either prepends a new entry to a chain
 * or switches the callee kind to its uncached specialization, updating stateBits and excludeBits,
 * and then makes the call with the lock released. The remove methods unlink entries whose
 * assumptions failed, and a shared Uncached instance serves callers that keep no node state.
 */
package com.oracle.graal.python.nodes.call;

import com.oracle.graal.python.builtins.objects.code.PCode;
import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.function.PFunction;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.nodes.builtins.FunctionNodes;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(CallDispatchNode.class)
public final class CallDispatchNodeGen extends CallDispatchNode {

    /**
     * Single stateless instance handed out by getUncached; it is not adoptable, so the same object
     * can be used without being inserted into any node tree.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit set of active specializations: 0b1 function by identity, 0b10 function by identity plus
     * code, 0b100 function by call target, 0b1000 builtin by identity, 0b10000 builtin by call
     * target, 0b100000 function uncached, 0b1000000 builtin uncached. Zero means nothing has been
     * specialized yet. The field is compilation-final, so compiled code folds these tests and is
     * invalidated before the bits change.
     */
    @CompilerDirectives.CompilationFinal private volatile int stateBits;
    /**
     * Uses the same bit positions as stateBits but marks specializations that were replaced and
     * must not be instantiated again at this site; executeAndSpecialize skips every path whose bit
     * is set here.
     */
    @CompilerDirectives.CompilationFinal private volatile int excludeBits;

    /**
     * Heads of singly linked cache chains, one per cached specialization. New entries are
     * prepended, so the most recently added entry is tested first; a chain is set to null when its
     * specialization is excluded.
     */
    @Child private CallFunctionCachedData callFunctionCachedHead;
    @Child private CallFunctionCachedCodeData callFunctionCachedCodeHead;
    @Child private CallFunctionCachedCtData callFunctionCachedCtHead;
    @Child private CallBuiltinFunctionCachedData callBuiltinFunctionCachedHead;
    @Child private CallBuiltinFunctionCachedCtData callBuiltinFunctionCachedCtHead;
    /**
     * Invoke nodes for the two uncached specializations; each is inserted once, when its kind of
     * callee goes generic.
     */
    @Child private GenericInvokeNode callFunctionUncachedInvoke;
    @Child private GenericInvokeNode callBuiltinFunctionUncachedInvoke;

    private CallDispatchNodeGen() {
    }

    /**
     * Fast path for builtin callees, checked in order: identity entries, call-target entries, then
     * uncached. The mask 0b1011000 covers exactly those three bits, so a node that has never
     * specialized for a builtin goes straight to executeAndSpecialize.
     */
    @Override
    @ExplodeLoop
    protected Object executeInternal(Frame frame, PBuiltinFunction callee, Object[] arguments) {
        int state_0 = stateBits;
        if ((state_0 & 0b1011000) != 0 /* is-active callBuiltinFunctionCached(PBuiltinFunction, Object[], PBuiltinFunction, FunctionInvokeNode) || callBuiltinFunctionCachedCt(PBuiltinFunction, Object[], RootCallTarget, CallTargetInvokeNode) || callBuiltinFunctionUncached(Object, PBuiltinFunction, Object[], GenericInvokeNode) */) {
            if ((state_0 & 0b1000) != 0 /* is-active callBuiltinFunctionCached(PBuiltinFunction, Object[], PBuiltinFunction, FunctionInvokeNode) */) {
                CallBuiltinFunctionCachedData s6_ = this.callBuiltinFunctionCachedHead;
                while (s6_ != null) {
                    // An invalid assumption means the entry no longer holds, so compiled code is
                    // discarded, the entry is unlinked and the call is redone through
                    // specialization, which may add a fresh entry or go generic.
                    if ((!Assumption.isValidAssumption(s6_.assumption0))) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallBuiltinFunctionCached(s6_);
                        return executeAndSpecialize(frame, callee, arguments);
                    }
                    // Reference comparison: an entry matches only the very same builtin object it
                    // was created for.
                    if ((callee == s6_.cachedCallee_)) {
                        return callBuiltinFunctionCached((VirtualFrame) frame, callee, arguments, s6_.cachedCallee_, s6_.invoke_);
                    }
                    s6_ = s6_.next;
                }
            }
            if ((state_0 & 0b10000) != 0 /* is-active callBuiltinFunctionCachedCt(PBuiltinFunction, Object[], RootCallTarget, CallTargetInvokeNode) */) {
                CallBuiltinFunctionCachedCtData s7_ = this.callBuiltinFunctionCachedCtHead;
                while (s7_ != null) {
                    // Entries here are keyed by call target, so different builtin objects that
                    // share one call target hit the same entry; no assumption guards these
                    // entries.
                    if ((callee.getCallTarget() == s7_.callTarget_)) {
                        return callBuiltinFunctionCachedCt((VirtualFrame) frame, callee, arguments, s7_.callTarget_, s7_.invoke_);
                    }
                    s7_ = s7_.next;
                }
            }
            if ((state_0 & 0b1000000) != 0 /* is-active callBuiltinFunctionUncached(Object, PBuiltinFunction, Object[], GenericInvokeNode) */) {
                return callBuiltinFunctionUncached(frame, callee, arguments, this.callBuiltinFunctionUncachedInvoke);
            }
        }
        // Reached when no active specialization matched; compiled code is invalidated first
        // because specializing rewrites compilation-final fields.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, callee, arguments);
    }

    /**
     * Fast path for function callees, checked in order: identity entries guarded by two
     * assumptions, identity-plus-code entries, call-target entries, then uncached. The mask
     * 0b100111 is bits 0, 1, 2 and 5, the four function specializations.
     */
    @Override
    @ExplodeLoop
    protected Object executeInternal(Frame frame, PFunction callee, Object[] arguments) {
        int state_0 = stateBits;
        if ((state_0 & 0b100111) != 0 /* is-active callFunctionCached(PFunction, Object[], PFunction, FunctionInvokeNode) || callFunctionCachedCode(PFunction, Object[], PFunction, GetFunctionCodeNode, PCode, FunctionInvokeNode) || callFunctionCachedCt(PFunction, Object[], RootCallTarget, CallTargetInvokeNode) || callFunctionUncached(Object, PFunction, Object[], GenericInvokeNode) */) {
            if ((state_0 & 0b1) != 0 /* is-active callFunctionCached(PFunction, Object[], PFunction, FunctionInvokeNode) */) {
                CallFunctionCachedData s0_ = this.callFunctionCachedHead;
                while (s0_ != null) {
                    // assumption0 is the single-context assumption and assumption1 the callee's
                    // code-stable assumption, both captured when the entry was made; either one
                    // failing evicts the entry.
                    if ((!Assumption.isValidAssumption(s0_.assumption0) || !Assumption.isValidAssumption(s0_.assumption1))) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallFunctionCached(s0_);
                        return executeAndSpecialize(frame, callee, arguments);
                    }
                    if ((callee == s0_.cachedCallee_)) {
                        return callFunctionCached((VirtualFrame) frame, callee, arguments, s0_.cachedCallee_, s0_.invoke_);
                    }
                    s0_ = s0_.next;
                }
            }
            if ((state_0 & 0b10) != 0 /* is-active callFunctionCachedCode(PFunction, Object[], PFunction, GetFunctionCodeNode, PCode, FunctionInvokeNode) */) {
                CallFunctionCachedCodeData s1_ = this.callFunctionCachedCodeHead;
                while (s1_ != null) {
                    if ((!Assumption.isValidAssumption(s1_.assumption0))) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeCallFunctionCachedCode(s1_);
                        return executeAndSpecialize(frame, callee, arguments);
                    }
                    // Besides identity, the callee's current code must be the same object that was
                    // cached, so a function whose code object has been replaced misses this entry
                    // and respecializes.
                    if ((callee == s1_.cachedCallee_) && getCode(s1_.getFunctionCodeNode_, callee) == s1_.cachedCode_) {
                        return callFunctionCachedCode((VirtualFrame) frame, callee, arguments, s1_.cachedCallee_, s1_.getFunctionCodeNode_, s1_.cachedCode_, s1_.invoke_);
                    }
                    s1_ = s1_.next;
                }
            }
            if ((state_0 & 0b100) != 0 /* is-active callFunctionCachedCt(PFunction, Object[], RootCallTarget, CallTargetInvokeNode) */) {
                CallFunctionCachedCtData s2_ = this.callFunctionCachedCtHead;
                while (s2_ != null) {
                    if ((callee.getCallTarget() == s2_.callTarget_)) {
                        return callFunctionCachedCt((VirtualFrame) frame, callee, arguments, s2_.callTarget_, s2_.invoke_);
                    }
                    s2_ = s2_.next;
                }
            }
            if ((state_0 & 0b100000) != 0 /* is-active callFunctionUncached(Object, PFunction, Object[], GenericInvokeNode) */) {
                return callFunctionUncached(frame, callee, arguments, this.callFunctionUncachedInvoke);
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, callee, arguments);
    }

    /**
     * Holds the node lock while reading and changing state, and releases it just before the chosen
     * call so the callee does not run under the lock; hasLock records whether an unlock is still
     * owed. The locals stateCurrent and excludeCurrent are updated together with each field write
     * so later checks in the same pass see the change.
     */
    private Object executeAndSpecialize(Frame frame, PythonObject callee, Object[] arguments) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int stateCurrent = stateBits;
        int excludeCurrent = excludeBits;
        int oldState = stateCurrent;
        int oldExclude = excludeCurrent;
        // The cache count only feeds the polymorphism report; a node with state 0 has no chains,
        // so the walk is skipped and 0 is used.
        int oldCacheCount = stateCurrent == 0 ? 0 : countCaches();
        try {
            if (callee instanceof PFunction) {
                PFunction calleeAcceptable = (PFunction) callee;
                if ((excludeCurrent & 0b1) == 0) {
                    {
                        // Counts entries passed over without a match; once it reaches
                        // PythonOptions.getCallSiteInlineCacheMaxDepth no entry is added. With a
                        // limit of 3 and three entries for other functions, the count ends at 3, 3
                        // < 3 fails, and control moves on to the next specialization.
                        int callFunctionCached_alwaystaken_ = 0;
                        CallFunctionCachedData s0_ = this.callFunctionCachedHead;
                        if ((stateCurrent & 0b1) != 0 /* is-active callFunctionCached(PFunction, Object[], PFunction, FunctionInvokeNode) */) {
                            while (s0_ != null) {
                                // Rechecks the chain under the lock, treating a null assumption as
                                // valid; a match breaks out with s0_ left on that entry, which is
                                // then used for the call.
                                if ((calleeAcceptable == s0_.cachedCallee_) && (s0_.assumption0 == null || Assumption.isValidAssumption(s0_.assumption0)) && (s0_.assumption1 == null || Assumption.isValidAssumption(s0_.assumption1))) {
                                    break;
                                }
                                s0_ = s0_.next;
                                callFunctionCached_alwaystaken_++;
                            }
                        }
                        // No match: a new identity entry is created only while both the
                        // single-context and code-stable assumptions are valid and the depth limit
                        // allows it; otherwise s0_ stays null and the next specialization is
                        // tried.
                        if (s0_ == null) {
                            Assumption assumption0Local = singleContextAssumption();
                            if (Assumption.isValidAssumption(assumption0Local)) {
                                PFunction cachedCallee = calleeAcceptable;
                                Assumption assumption1 = cachedCallee.getCodeStableAssumption();
                                if (Assumption.isValidAssumption(assumption1) && (callFunctionCached_alwaystaken_ < (PythonOptions.getCallSiteInlineCacheMaxDepth()))) {
                                    s0_ = super.insert(new CallFunctionCachedData(callFunctionCachedHead));
                                    s0_.cachedCallee_ = cachedCallee;
                                    s0_.invoke_ = s0_.insertAccessor(CallDispatchNode.createInvokeNode(cachedCallee));
                                    s0_.assumption0 = assumption0Local;
                                    s0_.assumption1 = assumption1;
                                    this.callFunctionCachedHead = s0_;
                                    stateBits = stateCurrent = stateCurrent | 0b1 /* add-active callFunctionCached(PFunction, Object[], PFunction, FunctionInvokeNode) */;
                                }
                            }
                        }
                        // The lock is released before calling; the finally block unlocks only
                        // while hasLock is still true, so the lock is released exactly once on
                        // every path.
                        if (s0_ != null) {
                            {
                                Lock lock0_ = getLock();
                                if (hasLock) {
                                    lock0_.unlock();
                                    hasLock = false;
                                }
                                return callFunctionCached((VirtualFrame) frame, calleeAcceptable, arguments, s0_.cachedCallee_, s0_.invoke_);
                            }
                        }
                    }
                }
                if ((excludeCurrent & 0b10) == 0) {
                    {
                        int callFunctionCachedCode_alwaystaken_ = 0;
                        CallFunctionCachedCodeData s1_ = this.callFunctionCachedCodeHead;
                        if ((stateCurrent & 0b10) != 0 /* is-active callFunctionCachedCode(PFunction, Object[], PFunction, GetFunctionCodeNode, PCode, FunctionInvokeNode) */) {
                            while (s1_ != null) {
                                if ((calleeAcceptable == s1_.cachedCallee_) && getCode(s1_.getFunctionCodeNode_, calleeAcceptable) == s1_.cachedCode_ && (s1_.assumption0 == null || Assumption.isValidAssumption(s1_.assumption0))) {
                                    break;
                                }
                                s1_ = s1_.next;
                                callFunctionCachedCode_alwaystaken_++;
                            }
                        }
                        // Reads the callee's current code through a freshly inserted code node; on
                        // success that same node is placed under the new entry and reused by its
                        // guard on later calls.
                        if (s1_ == null) {
                            FunctionNodes.GetFunctionCodeNode getFunctionCodeNode2_ = super.insert(FunctionNodes.GetFunctionCodeNode.create());
                            PCode cachedCode1 = getCode(getFunctionCodeNode2_, calleeAcceptable);
                            if (getCode(getFunctionCodeNode2_, calleeAcceptable) == cachedCode1) {
                                Assumption assumption0Local = singleContextAssumption();
                                // Unlike the identity cache this path needs only the
                                // single-context assumption, so a function whose code-stable
                                // assumption is invalid can still be cached as long as its code
                                // object is unchanged at each call.
                                if (Assumption.isValidAssumption(assumption0Local) && (callFunctionCachedCode_alwaystaken_ < (PythonOptions.getCallSiteInlineCacheMaxDepth()))) {
                                    s1_ = super.insert(new CallFunctionCachedCodeData(callFunctionCachedCodeHead));
                                    s1_.cachedCallee_ = calleeAcceptable;
                                    s1_.getFunctionCodeNode_ = s1_.insertAccessor(getFunctionCodeNode2_);
                                    s1_.cachedCode_ = cachedCode1;
                                    s1_.invoke_ = s1_.insertAccessor(CallDispatchNode.createInvokeNode(s1_.cachedCallee_));
                                    s1_.assumption0 = assumption0Local;
                                    this.callFunctionCachedCodeHead = s1_;
                                    stateBits = stateCurrent = stateCurrent | 0b10 /* add-active callFunctionCachedCode(PFunction, Object[], PFunction, GetFunctionCodeNode, PCode, FunctionInvokeNode) */;
                                }
                            }
                        }
                        if (s1_ != null) {
                            {
                                Lock lock0_ = getLock();
                                if (hasLock) {
                                    lock0_.unlock();
                                    hasLock = false;
                                }
                                return callFunctionCachedCode((VirtualFrame) frame, calleeAcceptable, arguments, s1_.cachedCallee_, s1_.getFunctionCodeNode_, s1_.cachedCode_, s1_.invoke_);
                            }
                        }
                    }
                }
                if ((excludeCurrent & 0b100) == 0) {
                    {
                        int callFunctionCachedCt_alwaystaken_ = 0;
                        CallFunctionCachedCtData s2_ = this.callFunctionCachedCtHead;
                        if ((stateCurrent & 0b100) != 0 /* is-active callFunctionCachedCt(PFunction, Object[], RootCallTarget, CallTargetInvokeNode) */) {
                            while (s2_ != null) {
                                // Call-target entries have no assumption guard, so matching the
                                // call target alone is enough; this is the last cached option for
                                // functions.
                                if ((calleeAcceptable.getCallTarget() == s2_.callTarget_)) {
                                    break;
                                }
                                s2_ = s2_.next;
                                callFunctionCachedCt_alwaystaken_++;
                            }
                        }
                        if (s2_ == null) {
                            RootCallTarget callTarget3 = calleeAcceptable.getCallTarget();
                            if ((calleeAcceptable.getCallTarget() == callTarget3) && (callFunctionCachedCt_alwaystaken_ < (PythonOptions.getCallSiteInlineCacheMaxDepth()))) {
                                s2_ = super.insert(new CallFunctionCachedCtData(callFunctionCachedCtHead));
                                s2_.callTarget_ = callTarget3;
                                s2_.invoke_ = s2_.insertAccessor(CallDispatchNode.createCtInvokeNode(calleeAcceptable));
                                this.callFunctionCachedCtHead = s2_;
                                // Adding a call-target entry permanently retires the
                                // identity-plus-code cache: its exclude bit is set, its chain
                                // dropped and its active bit cleared, while the plain identity
                                // cache stays active. For example, state 0b011 becomes (0b011 &
                                // ~0b010) | 0b100 = 0b101.
                                this.excludeBits = excludeCurrent = excludeCurrent | 0b10 /* add-excluded callFunctionCachedCode(PFunction, Object[], PFunction, GetFunctionCodeNode, PCode, FunctionInvokeNode) */;
                                this.callFunctionCachedCodeHead = null;
                                stateBits = stateCurrent = (stateCurrent & 0xfffffffd /* remove-active callFunctionCachedCode(PFunction, Object[], PFunction, GetFunctionCodeNode, PCode, FunctionInvokeNode) */) | 0b100 /* add-active callFunctionCachedCt(PFunction, Object[], RootCallTarget, CallTargetInvokeNode) */;
                            }
                        }
                        if (s2_ != null) {
                            {
                                Lock lock0_ = getLock();
                                if (hasLock) {
                                    lock0_.unlock();
                                    hasLock = false;
                                }
                                return callFunctionCachedCt((VirtualFrame) frame, calleeAcceptable, arguments, s2_.callTarget_, s2_.invoke_);
                            }
                        }
                    }
                }
            }
            if (callee instanceof PBuiltinFunction) {
                PBuiltinFunction calleeAcceptable = (PBuiltinFunction) callee;
                // Builtins have two cached paths, identity and call target, tried in that order
                // with the same depth limit as functions.
                if ((excludeCurrent & 0b1000) == 0) {
                    {
                        int callBuiltinFunctionCached_alwaystaken_ = 0;
                        CallBuiltinFunctionCachedData s6_ = this.callBuiltinFunctionCachedHead;
                        if ((stateCurrent & 0b1000) != 0 /* is-active callBuiltinFunctionCached(PBuiltinFunction, Object[], PBuiltinFunction, FunctionInvokeNode) */) {
                            while (s6_ != null) {
                                if ((calleeAcceptable == s6_.cachedCallee_) && (s6_.assumption0 == null || Assumption.isValidAssumption(s6_.assumption0))) {
                                    break;
                                }
                                s6_ = s6_.next;
                                callBuiltinFunctionCached_alwaystaken_++;
                            }
                        }
                        if (s6_ == null) {
                            Assumption assumption0Local = singleContextAssumption();
                            // Builtin identity entries need only the single-context assumption;
                            // builtins have no code-stable check here.
                            if (Assumption.isValidAssumption(assumption0Local) && (callBuiltinFunctionCached_alwaystaken_ < (PythonOptions.getCallSiteInlineCacheMaxDepth()))) {
                                s6_ = super.insert(new CallBuiltinFunctionCachedData(callBuiltinFunctionCachedHead));
                                s6_.cachedCallee_ = calleeAcceptable;
                                s6_.invoke_ = s6_.insertAccessor(CallDispatchNode.createInvokeNode(s6_.cachedCallee_));
                                s6_.assumption0 = assumption0Local;
                                this.callBuiltinFunctionCachedHead = s6_;
                                stateBits = stateCurrent = stateCurrent | 0b1000 /* add-active callBuiltinFunctionCached(PBuiltinFunction, Object[], PBuiltinFunction, FunctionInvokeNode) */;
                            }
                        }
                        if (s6_ != null) {
                            {
                                Lock lock0_ = getLock();
                                if (hasLock) {
                                    lock0_.unlock();
                                    hasLock = false;
                                }
                                return callBuiltinFunctionCached((VirtualFrame) frame, calleeAcceptable, arguments, s6_.cachedCallee_, s6_.invoke_);
                            }
                        }
                    }
                }
                if ((excludeCurrent & 0b10000) == 0) {
                    {
                        int callBuiltinFunctionCachedCt_alwaystaken_ = 0;
                        CallBuiltinFunctionCachedCtData s7_ = this.callBuiltinFunctionCachedCtHead;
                        if ((stateCurrent & 0b10000) != 0 /* is-active callBuiltinFunctionCachedCt(PBuiltinFunction, Object[], RootCallTarget, CallTargetInvokeNode) */) {
                            while (s7_ != null) {
                                if ((calleeAcceptable.getCallTarget() == s7_.callTarget_)) {
                                    break;
                                }
                                s7_ = s7_.next;
                                callBuiltinFunctionCachedCt_alwaystaken_++;
                            }
                        }
                        if (s7_ == null) {
                            RootCallTarget callTarget8 = calleeAcceptable.getCallTarget();
                            // Adding a builtin call-target entry does not exclude the builtin
                            // identity cache, so both chains can stay active together.
                            if ((calleeAcceptable.getCallTarget() == callTarget8) && (callBuiltinFunctionCachedCt_alwaystaken_ < (PythonOptions.getCallSiteInlineCacheMaxDepth()))) {
                                s7_ = super.insert(new CallBuiltinFunctionCachedCtData(callBuiltinFunctionCachedCtHead));
                                s7_.callTarget_ = callTarget8;
                                s7_.invoke_ = s7_.insertAccessor(CallDispatchNode.createCtInvokeNode(calleeAcceptable));
                                this.callBuiltinFunctionCachedCtHead = s7_;
                                stateBits = stateCurrent = stateCurrent | 0b10000 /* add-active callBuiltinFunctionCachedCt(PBuiltinFunction, Object[], RootCallTarget, CallTargetInvokeNode) */;
                            }
                        }
                        if (s7_ != null) {
                            {
                                Lock lock0_ = getLock();
                                if (hasLock) {
                                    lock0_.unlock();
                                    hasLock = false;
                                }
                                return callBuiltinFunctionCachedCt((VirtualFrame) frame, calleeAcceptable, arguments, s7_.callTarget_, s7_.invoke_);
                            }
                        }
                    }
                }
            }
            // Reached for a function when every cached path is excluded, full or refused by its
            // guards. It installs the generic invoke, excludes all three function caches, drops
            // their chains and keeps bit 0b100000 as the only function bit; the mask 0xfffffff8
            // clears bits 0 to 2 and leaves builtin bits untouched.
            if (callee instanceof PFunction) {
                PFunction calleeAcceptable = (PFunction) callee;
                GenericInvokeNode callFunctionUncachedInvoke_ = super.insert(GenericInvokeNode.create());
                this.callFunctionUncachedInvoke = callFunctionUncachedInvoke_;
                this.excludeBits = excludeCurrent = excludeCurrent | 0b1 /* add-excluded callFunctionCached(PFunction, Object[], PFunction, FunctionInvokeNode) */ | 0b10 /* add-excluded callFunctionCachedCode(PFunction, Object[], PFunction, GetFunctionCodeNode, PCode, FunctionInvokeNode) */ | 0b100 /* add-excluded callFunctionCachedCt(PFunction, Object[], RootCallTarget, CallTargetInvokeNode) */;
                this.callFunctionCachedHead = null;
                this.callFunctionCachedCodeHead = null;
                this.callFunctionCachedCtHead = null;
                stateBits = stateCurrent = (stateCurrent & 0xfffffff8 /* remove-active callFunctionCached(PFunction, Object[], PFunction, FunctionInvokeNode) callFunctionCachedCode(PFunction, Object[], PFunction, GetFunctionCodeNode, PCode, FunctionInvokeNode) callFunctionCachedCt(PFunction, Object[], RootCallTarget, CallTargetInvokeNode) */) | 0b100000 /* add-active callFunctionUncached(Object, PFunction, Object[], GenericInvokeNode) */;
                {
                    Lock lock0_ = getLock();
                    if (hasLock) {
                        lock0_.unlock();
                        hasLock = false;
                    }
                    return callFunctionUncached(frame, calleeAcceptable, arguments, callFunctionUncachedInvoke_);
                }
            }
            // Same switch for builtins: the mask 0xffffffe7 clears bits 3 and 4, both builtin
            // caches are excluded and dropped, and bit 0b1000000 becomes the only builtin bit.
            if (callee instanceof PBuiltinFunction) {
                PBuiltinFunction calleeAcceptable = (PBuiltinFunction) callee;
                GenericInvokeNode callBuiltinFunctionUncachedInvoke_ = super.insert(GenericInvokeNode.create());
                this.callBuiltinFunctionUncachedInvoke = callBuiltinFunctionUncachedInvoke_;
                this.excludeBits = excludeCurrent = excludeCurrent | 0b1000 /* add-excluded callBuiltinFunctionCached(PBuiltinFunction, Object[], PBuiltinFunction, FunctionInvokeNode) */ | 0b10000 /* add-excluded callBuiltinFunctionCachedCt(PBuiltinFunction, Object[], RootCallTarget, CallTargetInvokeNode) */;
                this.callBuiltinFunctionCachedHead = null;
                this.callBuiltinFunctionCachedCtHead = null;
                stateBits = stateCurrent = (stateCurrent & 0xffffffe7 /* remove-active callBuiltinFunctionCached(PBuiltinFunction, Object[], PBuiltinFunction, FunctionInvokeNode) callBuiltinFunctionCachedCt(PBuiltinFunction, Object[], RootCallTarget, CallTargetInvokeNode) */) | 0b1000000 /* add-active callBuiltinFunctionUncached(Object, PBuiltinFunction, Object[], GenericInvokeNode) */;
                {
                    Lock lock0_ = getLock();
                    if (hasLock) {
                        lock0_.unlock();
                        hasLock = false;
                    }
                    return callBuiltinFunctionUncached(frame, calleeAcceptable, arguments, callBuiltinFunctionUncachedInvoke_);
                }
            }
            // Reached only when callee is neither a PFunction nor a PBuiltinFunction; the lock is
            // still held here and is released by the finally block.
            throw new UnsupportedSpecializationException(this, new Node[] {null, null}, callee, arguments);
        } finally {
            // Runs after the chosen call returns, since finally follows evaluation of the return
            // value. A node that had neither state nor exclusions is skipped, so its first
            // specialization is not reported as polymorphic.
            if (oldState != 0 || oldExclude != 0) {
                checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
            }
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports polymorphic specialization when the active or excluded bits differ from the snapshot
     * taken in executeAndSpecialize, or when the chains now hold more entries. A pass that only
     * evicts entries without changing any bit lowers the count and is not reported.
     */
    private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
        int newState = stateBits;
        int newExclude = excludeBits;
        if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || oldCacheCount < countCaches()) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Total entries across all five cache chains; the uncached specializations keep no chain and
     * add nothing.
     */
    private int countCaches() {
        int cacheCount = 0;
        CallFunctionCachedData s0_ = this.callFunctionCachedHead;
        while (s0_ != null) {
            cacheCount++;
            s0_ = s0_.next;
        }
        CallFunctionCachedCodeData s1_ = this.callFunctionCachedCodeHead;
        while (s1_ != null) {
            cacheCount++;
            s1_ = s1_.next;
        }
        CallFunctionCachedCtData s2_ = this.callFunctionCachedCtHead;
        while (s2_ != null) {
            cacheCount++;
            s2_ = s2_.next;
        }
        CallBuiltinFunctionCachedData s6_ = this.callBuiltinFunctionCachedHead;
        while (s6_ != null) {
            cacheCount++;
            s6_ = s6_.next;
        }
        CallBuiltinFunctionCachedCtData s7_ = this.callBuiltinFunctionCachedCtHead;
        while (s7_ != null) {
            cacheCount++;
            s7_ = s7_.next;
        }
        return cacheCount;
    }

    @Override
    public NodeCost getCost() {
        int state = stateBits;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // (state & (state - 1)) == 0 holds only when exactly one bit is set: 0b100 & 0b011 =
            // 0, but 0b101 & 0b100 = 0b100, giving POLYMORPHIC. MONOMORPHIC also requires each
            // chain to hold at most one entry, and a node whose single bit is an uncached one,
            // with no chains, also reports MONOMORPHIC.
            if ((state & (state - 1)) == 0 /* is-single-active */) {
                CallFunctionCachedData callFunctionCachedHead_ = this.callFunctionCachedHead;
                CallFunctionCachedCodeData callFunctionCachedCodeHead_ = this.callFunctionCachedCodeHead;
                CallFunctionCachedCtData callFunctionCachedCtHead_ = this.callFunctionCachedCtHead;
                CallBuiltinFunctionCachedData callBuiltinFunctionCachedHead_ = this.callBuiltinFunctionCachedHead;
                CallBuiltinFunctionCachedCtData callBuiltinFunctionCachedCtHead_ = this.callBuiltinFunctionCachedCtHead;
                if ((callFunctionCachedHead_ == null || callFunctionCachedHead_.next == null) && (callFunctionCachedCodeHead_ == null || callFunctionCachedCodeHead_.next == null) && (callFunctionCachedCtHead_ == null || callFunctionCachedCtHead_.next == null) && (callBuiltinFunctionCachedHead_ == null || callBuiltinFunctionCachedHead_.next == null) && (callBuiltinFunctionCachedCtHead_ == null || callBuiltinFunctionCachedCtHead_.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Unlinks the entry identical to other from the function identity chain under the lock, then
     * re-adopts children on this node when the head changed or on the predecessor otherwise, so
     * parent links follow the new chain. Exclude bits are untouched, so a later specialization may
     * add a new entry for the same callee; if other is not in the chain nothing is unlinked.
     */
    void removeCallFunctionCached(Object other) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallFunctionCachedData prev_ = null;
            CallFunctionCachedData cur_ = this.callFunctionCachedHead;
            while (cur_ != null) {
                if ((cur_ != other)) {
                    prev_ = cur_;
                    cur_ = cur_.next;
                } else {
                    if (prev_ == null) {
                        this.callFunctionCachedHead = cur_.next;
                        adoptChildren();
                    } else {
                        prev_.next = cur_.next;
                        prev_.adoptChildren();
                    }
                    break;
                }
            }
            // Once the chain is empty its active bit is cleared, so the fast path stops checking
            // it.
            if (this.callFunctionCachedHead == null) {
                stateBits = stateBits & 0xfffffffe /* remove-active callFunctionCached(PFunction, Object[], PFunction, FunctionInvokeNode) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for the builtin identity chain; an empty chain clears bit 0b1000.
     */
    void removeCallBuiltinFunctionCached(Object other) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallBuiltinFunctionCachedData prev_ = null;
            CallBuiltinFunctionCachedData cur_ = this.callBuiltinFunctionCachedHead;
            while (cur_ != null) {
                if ((cur_ != other)) {
                    prev_ = cur_;
                    cur_ = cur_.next;
                } else {
                    if (prev_ == null) {
                        this.callBuiltinFunctionCachedHead = cur_.next;
                        adoptChildren();
                    } else {
                        prev_.next = cur_.next;
                        prev_.adoptChildren();
                    }
                    break;
                }
            }
            if (this.callBuiltinFunctionCachedHead == null) {
                stateBits = stateBits & 0xfffffff7 /* remove-active callBuiltinFunctionCached(PBuiltinFunction, Object[], PBuiltinFunction, FunctionInvokeNode) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking for the identity-plus-code chain; an empty chain clears bit 0b10.
     */
    void removeCallFunctionCachedCode(Object other) {
        Lock lock = getLock();
        lock.lock();
        try {
            CallFunctionCachedCodeData prev_ = null;
            CallFunctionCachedCodeData cur_ = this.callFunctionCachedCodeHead;
            while (cur_ != null) {
                if ((cur_ != other)) {
                    prev_ = cur_;
                    cur_ = cur_.next;
                } else {
                    if (prev_ == null) {
                        this.callFunctionCachedCodeHead = cur_.next;
                        adoptChildren();
                    } else {
                        prev_.next = cur_.next;
                        prev_.adoptChildren();
                    }
                    break;
                }
            }
            if (this.callFunctionCachedCodeHead == null) {
                stateBits = stateBits & 0xfffffffd /* remove-active callFunctionCachedCode(PFunction, Object[], PFunction, GetFunctionCodeNode, PCode, FunctionInvokeNode) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * One entry of the function identity cache. Its fields are compilation-final or child nodes,
     * so compiled code treats an entry as constant, and its cost is NONE so only the outer node's
     * cost is reported.
     */
    @GeneratedBy(CallDispatchNode.class)
    private static final class CallFunctionCachedData extends Node {

        @Child CallFunctionCachedData next;
        @CompilerDirectives.CompilationFinal PFunction cachedCallee_;
        @Child FunctionInvokeNode invoke_;
        @CompilerDirectives.CompilationFinal Assumption assumption0;
        @CompilerDirectives.CompilationFinal Assumption assumption1;

        CallFunctionCachedData(CallFunctionCachedData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes the protected Node.insert so the outer node can adopt a child under this
            // entry rather than under itself.
            return super.insert(node);
        }

    }

    /**
     * Entry of the identity-plus-code cache; getFunctionCodeNode_ is kept so the guard can reread
     * the callee's code on each call and compare it by reference with cachedCode_.
     */
    @GeneratedBy(CallDispatchNode.class)
    private static final class CallFunctionCachedCodeData extends Node {

        @Child CallFunctionCachedCodeData next;
        @CompilerDirectives.CompilationFinal PFunction cachedCallee_;
        @Child FunctionNodes.GetFunctionCodeNode getFunctionCodeNode_;
        @CompilerDirectives.CompilationFinal PCode cachedCode_;
        @Child FunctionInvokeNode invoke_;
        @CompilerDirectives.CompilationFinal Assumption assumption0;

        CallFunctionCachedCodeData(CallFunctionCachedCodeData next) {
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
     * Entry keyed only by call target; it carries no assumption, so the call-target comparison is
     * its whole guard.
     */
    @GeneratedBy(CallDispatchNode.class)
    private static final class CallFunctionCachedCtData extends Node {

        @Child CallFunctionCachedCtData next;
        @CompilerDirectives.CompilationFinal RootCallTarget callTarget_;
        @Child CallTargetInvokeNode invoke_;

        CallFunctionCachedCtData(CallFunctionCachedCtData next) {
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
     * Entry of the builtin identity cache, guarded by the single-context assumption held in
     * assumption0.
     */
    @GeneratedBy(CallDispatchNode.class)
    private static final class CallBuiltinFunctionCachedData extends Node {

        @Child CallBuiltinFunctionCachedData next;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedCallee_;
        @Child FunctionInvokeNode invoke_;
        @CompilerDirectives.CompilationFinal Assumption assumption0;

        CallBuiltinFunctionCachedData(CallBuiltinFunctionCachedData next) {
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
     * Entry of the builtin call-target cache; like the function variant it carries no assumption.
     */
    @GeneratedBy(CallDispatchNode.class)
    private static final class CallBuiltinFunctionCachedCtData extends Node {

        @Child CallBuiltinFunctionCachedCtData next;
        @CompilerDirectives.CompilationFinal RootCallTarget callTarget_;
        @Child CallTargetInvokeNode invoke_;

        CallBuiltinFunctionCachedCtData(CallBuiltinFunctionCachedCtData next) {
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
     * Node-free variant: both callee kinds go straight to the uncached invoke. TruffleBoundary
     * keeps these calls out of compiled code, isAdoptable false lets UNCACHED be used without a
     * parent, and its cost is fixed at MEGAMORPHIC.
     */
    @GeneratedBy(CallDispatchNode.class)
    private static final class Uncached extends CallDispatchNode {

        @Override
        @CompilerDirectives.TruffleBoundary
        protected Object executeInternal(Frame frame, PBuiltinFunction callee, Object[] arguments) {
            return callBuiltinFunctionUncached(frame, callee, arguments, GenericInvokeNode.getUncached());
        }

        @Override
        @CompilerDirectives.TruffleBoundary
        protected Object executeInternal(Frame frame, PFunction callee, Object[] arguments) {
            return callFunctionUncached(frame, callee, arguments, GenericInvokeNode.getUncached());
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
     * Returns a new node with stateBits 0, so its first execution always goes through
     * executeAndSpecialize.
     */
    public static CallDispatchNode create() {
        return new CallDispatchNodeGen();
    }

    /**
     * Returns the shared Uncached instance rather than creating a node.
     */
    public static CallDispatchNode getUncached() {
        return UNCACHED;
    }

}
