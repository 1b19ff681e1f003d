/*
 * Chooses how to perform a Python call on a callable object by picking one of several call
 * strategies based on the callable's runtime kind. It records its choices in two bit sets.
 * executeInternal tests the strategies already enabled in state_ in a fixed order. When none
 * matches, it falls back to executeAndSpecialize, which, under the node lock, enables the first
 * applicable strategy, creates the child nodes that strategy needs and runs it. Enabling doGeneric
 * excludes every other strategy and clears the per-kind caches, so the node no longer changes
 * after that. A shared uncached instance runs the generic strategy with uncached helpers.
 */
package com.oracle.graal.python.nodes.call;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.function.PFunction;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.builtins.objects.method.PMethod;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.CreateArgumentsNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.call.special.CallVarargsMethodNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * The call strategies themselves (doObjectAndType, methodCall, functionCall and the others) are
 * inherited from CallNode; this class only decides which one runs for a given callable and
 * supplies the child nodes each one takes as arguments.
 */
@GeneratedBy(CallNode.class)
public final class CallNodeGen extends CallNode {

    /**
     * Single shared instance handed out by getUncached; it holds no per-call state, so one
     * instance serves every caller.
     */
    private static final Uncached UNCACHED = new Uncached();
    /**
     * Resolved once for the class, so each cache entry can create an InteropLibrary specialized to
     * the receiver it first saw.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Bit set of enabled strategies, from bit 0 upward: objectAndType, methodCallBuiltinDirect,
     * methodCallDirect, builtinMethodCallBuiltinDirectCached, builtinMethodCallBuiltinDirect,
     * methodCall, builtinMethodCall, functionCall, builtinFunctionCall, doGeneric (bit 9). Zero
     * means no call has run yet. Writes happen under the lock; compiled code treats the value as
     * constant until it is invalidated.
     */
    @CompilerDirectives.CompilationFinal private volatile int state_;
    /**
     * Strategies that executeAndSpecialize must not enable again, using the same bit positions as
     * state_ for bits 0 to 8; once a bit is set here it is never cleared.
     */
    @CompilerDirectives.CompilationFinal private volatile int exclude_;
    /**
     * Shared by all direct strategies, functionCall, builtinFunctionCall and doGeneric; created
     * lazily the first time any of them is enabled and reused afterwards.
     */
    @Node.Child private CallDispatchNode dispatchNode;
    @Node.Child private CreateArgumentsNode argsNode;

    /**
     * Head of a linked list of at most three entries, newest first, each holding the helper nodes
     * for one receiver kind accepted by its InteropLibrary.
     */
    @Node.Child private ObjectAndTypeData objectAndType_cache;

    /**
     * The one PBuiltinMethod instance that the cached strategy matches by identity; it is valid
     * only while the assumption in the next field holds.
     */
    @CompilerDirectives.CompilationFinal private PBuiltinMethod builtinMethodCallBuiltinDirectCached_cachedCallable_;
    @CompilerDirectives.CompilationFinal private Assumption builtinMethodCallBuiltinDirectCached_assumption0_;
    @Node.Child private MethodCallData methodCall_cache;
    @Node.Child private BuiltinMethodCallData builtinMethodCall_cache;
    /**
     * The generic_ children stay null until doGeneric is enabled, and only doGeneric reads them.
     */
    @Node.Child private PRaiseNode generic_raise_;
    @Node.Child private LookupInheritedAttributeNode.Dynamic generic_callAttrGetterNode_;
    @Node.Child private CallVarargsMethodNode generic_callCallNode_;

    /**
     * Instances start with both bit sets at zero; obtain them through create.
     */
    private CallNodeGen() {
    }

    @Override
    @ExplodeLoop
    protected Object executeInternal(Frame frameValue, Object callableObj, Object[] argumentsObj, PKeyword[] keywordsObj) {
        // Read the volatile field once so that every test in this call sees the same value, even
        // if another thread specializes the node meanwhile.
        int state = state_;
        if (state != 0 /* is-active */) {
            // An entry matches when its library accepts the callable and the guard holds; the
            // first matching entry wins, otherwise the walk continues to older entries.
            if ((state & 0b1) != 0 /* is-active objectAndType */) {
                ObjectAndTypeData s0_ = objectAndType_cache;
                while (s0_ != null) {
                    if (s0_.iLib.accepts(callableObj)) {
                        // Guard for objectAndType: the callable is either not callable per
                        // PGuards, or is a class as judged through the entry's InteropLibrary.
                        if (!PGuards.isCallable(callableObj) || PGuards.isClass(callableObj, s0_.iLib)) {
                            return doObjectAndType((VirtualFrame) frameValue, callableObj, argumentsObj, keywordsObj, s0_.raise, s0_.callAttrGetterNode, s0_.callCallNode, s0_.iLib);
                        }
                    }
                    s0_ = s0_.next;
                }
            }
            // One combined test skips both PMethod strategies at once when neither bit is set.
            if ((state & 0b110) != 0 /* is-active methodCallDirect || methodCallBuiltinDirect */) {
                if (callableObj instanceof PMethod) {
                    PMethod method = ((PMethod) callableObj);
                    // The builtin-function case is tested before the PFunction case; which one
                    // runs depends on the kind of function the method wraps.
                    if ((state & 0b10) != 0 /* is-active methodCallBuiltinDirect */ && PGuards.isPBuiltinFunction((method.getFunction()))) {
                        return methodCallBuiltinDirect((VirtualFrame) frameValue, method, argumentsObj, keywordsObj, dispatchNode, argsNode);
                    }
                    if ((state & 0b100) != 0 /* is-active methodCallDirect */ && PGuards.isPFunction((method.getFunction()))) {
                        return methodCallDirect((VirtualFrame) frameValue, method, argumentsObj, keywordsObj, dispatchNode, argsNode);
                    }
                }
            }
            if ((state & 0b11000) != 0 /* is-active builtinMethodCallBuiltinDirectCached || builtinMethodCallBuiltinDirect */) {
                if (callableObj instanceof PBuiltinMethod) {
                    PBuiltinMethod builtinMethod = ((PBuiltinMethod) callableObj);
                    if ((state & 0b1000) != 0 /* is-active builtinMethodCallBuiltinDirectCached */) {
                        // If the assumption was invalidated, drop back to the interpreter, clear
                        // this strategy's bit and specialize again for the same builtin method.
                        // Without this, a stale identity match would still be used.
                        if (!Assumption.isValidAssumption(builtinMethodCallBuiltinDirectCached_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeBuiltinMethodCallBuiltinDirectCached_();
                            return executeAndSpecialize(frameValue, builtinMethod, argumentsObj, keywordsObj);
                        }
                        // Identity comparison: any other PBuiltinMethod instance skips the cached
                        // strategy and may still match the uncached one below.
                        if (builtinMethod == builtinMethodCallBuiltinDirectCached_cachedCallable_) {
                            assert (PGuards.isPBuiltinFunction(builtinMethodCallBuiltinDirectCached_cachedCallable_.getFunction()));
                            return builtinMethodCallBuiltinDirectCached((VirtualFrame) frameValue, builtinMethod, argumentsObj, keywordsObj, builtinMethodCallBuiltinDirectCached_cachedCallable_, dispatchNode, argsNode);
                        }
                    }
                    if ((state & 0b10000) != 0 /* is-active builtinMethodCallBuiltinDirect */ && PGuards.isPBuiltinFunction((builtinMethod.getFunction()))) {
                        return builtinMethodCallBuiltinDirect((VirtualFrame) frameValue, builtinMethod, argumentsObj, keywordsObj, dispatchNode, argsNode);
                    }
                }
            }
            // methodCall covers PMethod objects whose wrapped function fails PGuards.isFunction,
            // looked up through its own list of up to three entries.
            if ((state & 0b100000) != 0 /* is-active methodCall */) {
                if (callableObj instanceof PMethod) {
                    PMethod method = ((PMethod) callableObj);
                    MethodCallData s5_ = methodCall_cache;
                    while (s5_ != null) {
                        if (s5_.iLib.accepts(method)) {
                            if (!PGuards.isFunction((method.getFunction()))) {
                                return methodCall((VirtualFrame) frameValue, method, argumentsObj, keywordsObj, s5_.raise, s5_.callAttrGetterNode, s5_.callCallNode, s5_.iLib);
                            }
                        }
                        s5_ = s5_.next;
                    }
                }
            }
            if ((state & 0b1000000) != 0 /* is-active builtinMethodCall */) {
                if (callableObj instanceof PBuiltinMethod) {
                    PBuiltinMethod builtinMethod = ((PBuiltinMethod) callableObj);
                    BuiltinMethodCallData s6_ = builtinMethodCall_cache;
                    while (s6_ != null) {
                        if (s6_.iLib.accepts(builtinMethod)) {
                            if (!PGuards.isFunction((builtinMethod.getFunction()))) {
                                return builtinMethodCall((VirtualFrame) frameValue, builtinMethod, argumentsObj, keywordsObj, s6_.raise, s6_.callAttrGetterNode, s6_.callCallNode, s6_.iLib);
                            }
                        }
                        s6_ = s6_.next;
                    }
                }
            }
            // functionCall needs no cache; the type test alone selects it.
            if ((state & 0b10000000) != 0 /* is-active functionCall */) {
                if (callableObj instanceof PFunction) {
                    PFunction function = ((PFunction) callableObj);
                    return functionCall((VirtualFrame) frameValue, function, argumentsObj, keywordsObj, dispatchNode, argsNode);
                }
            }
            if ((state & 0b100000000) != 0 /* is-active builtinFunctionCall */) {
                if (callableObj instanceof PBuiltinFunction) {
                    PBuiltinFunction builtinFunction = ((PBuiltinFunction) callableObj);
                    return builtinFunctionCall((VirtualFrame) frameValue, builtinFunction, argumentsObj, keywordsObj, dispatchNode, argsNode);
                }
            }
            // doGeneric accepts any callable, so it is tested last and ends the chain.
            if ((state & 0b1000000000) != 0 /* is-active doGeneric */) {
                return doGeneric((VirtualFrame) frameValue, callableObj, argumentsObj, keywordsObj, dispatchNode, argsNode, generic_raise_, generic_callAttrGetterNode_, generic_callCallNode_);
            }
        }
        // Reached when no enabled strategy applies, including the very first call when state is 0.
        // Compiled code is discarded because specializing changes this node.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, callableObj, argumentsObj, keywordsObj);
    }

    /**
     * Tries each strategy in the same order as executeInternal, skipping excluded ones. It enables
     * the first that applies, creating its children, and runs it after releasing the lock. If
     * nothing applies, it falls through to doGeneric.
     */
    private Object executeAndSpecialize(Frame frameValue, Object callableObj, Object[] argumentsObj, PKeyword[] keywordsObj) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int state = state_;
        int exclude = exclude_;
        int oldState = state;
        int oldExclude = exclude;
        // Counted before any change so the finally block can tell whether this call added a cache
        // entry; on first use there are no entries to count.
        int oldCacheCount = state == 0 ? 0 : countCaches();
        try {
            // First look for an existing matching entry, counting entries passed, so a new one is
            // added only when none matches.
            if ((exclude & 0b1) == 0 /* is-not-excluded objectAndType */) {
                int count0_ = 0;
                ObjectAndTypeData s0_ = objectAndType_cache;
                if ((state & 0b1) != 0 /* is-active objectAndType */) {
                    while (s0_ != null) {
                        if ((s0_.iLib.accepts(callableObj)) && (!PGuards.isCallable(callableObj) || PGuards.isClass(callableObj, s0_.iLib))) {
                            break;
                        }
                        s0_ = s0_.next;
                        count0_++;
                    }
                }
                // No entry matched, so create a library for this callable to evaluate the guard.
                // Entries are added only when the guard holds.
                if (s0_ == null) {
                    InteropLibrary iLib__ = (InteropLibrary) super.insert(INTEROP_LIBRARY_.create(callableObj));
                    if (!PGuards.isCallable(callableObj) || PGuards.isClass(callableObj, iLib__)) {
                        // At most three entries: with three already present (count0_ is 3), a
                        // further receiver kind is not cached here and falls through to the later
                        // strategies.
                        if (count0_ < (3)) {
                            // The new entry takes the old head as its next, so the list grows at
                            // the front.
                            s0_ = (ObjectAndTypeData) super.insert(new ObjectAndTypeData(objectAndType_cache));
                            s0_.raise = s0_.insertAccessor(PRaiseNode.create());
                            s0_.callAttrGetterNode = s0_.insertAccessor(LookupInheritedAttributeNode.create("__call__"));
                            s0_.callCallNode = s0_.insertAccessor(CallVarargsMethodNode.create());
                            s0_.iLib = s0_.insertAccessor((iLib__));
                            // The list head is published before the state bit, so a reader that
                            // sees the bit also finds the entry.
                            objectAndType_cache = s0_;
                            state |= 0b1 /* add-active objectAndType */;
                            state_ = state;
                        }
                    }
                }
                // The lock is released before the call so that running the callee, which may call
                // back into this node, never happens while holding it.
                if (s0_ != null) {
                    lock.unlock();
                    hasLock = false;
                    return doObjectAndType((VirtualFrame) frameValue, callableObj, argumentsObj, keywordsObj, s0_.raise, s0_.callAttrGetterNode, s0_.callCallNode, s0_.iLib);
                }
            }
            if (callableObj instanceof PMethod) {
                PMethod method = ((PMethod) callableObj);
                if ((exclude & 0b10) == 0 /* is-not-excluded methodCallBuiltinDirect */ && PGuards.isPBuiltinFunction((method.getFunction()))) {
                    if (dispatchNode == null) {
                        dispatchNode = (CallDispatchNode) super.insert((CallDispatchNode.create()));
                    }
                    if (argsNode == null) {
                        argsNode = (CreateArgumentsNode) super.insert((CreateArgumentsNode.create()));
                    }
                    state |= 0b10 /* add-active methodCallBuiltinDirect */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return methodCallBuiltinDirect((VirtualFrame) frameValue, method, argumentsObj, keywordsObj, dispatchNode, argsNode);
                }
                // Enabling methodCallDirect also excludes methodCallBuiltinDirect and clears its
                // bit (0xfffffffd is all bits except 0b10), so from then on only the PFunction
                // path serves PMethod calls here.
                if ((exclude & 0b100) == 0 /* is-not-excluded methodCallDirect */ && PGuards.isPFunction((method.getFunction()))) {
                    if (dispatchNode == null) {
                        dispatchNode = (CallDispatchNode) super.insert((CallDispatchNode.create()));
                    }
                    if (argsNode == null) {
                        argsNode = (CreateArgumentsNode) super.insert((CreateArgumentsNode.create()));
                    }
                    exclude |= 0b10 /* add-excluded methodCallBuiltinDirect */;
                    exclude_ = exclude;
                    state &= 0xfffffffd /* remove-active methodCallBuiltinDirect */;
                    state |= 0b100 /* add-active methodCallDirect */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return methodCallDirect((VirtualFrame) frameValue, method, argumentsObj, keywordsObj, dispatchNode, argsNode);
                }
            }
            if (callableObj instanceof PBuiltinMethod) {
                PBuiltinMethod builtinMethod = ((PBuiltinMethod) callableObj);
                if ((exclude & 0b1000) == 0 /* is-not-excluded builtinMethodCallBuiltinDirectCached */) {
                    // Becomes true when either the existing cached entry or a newly created one
                    // can serve this builtin method.
                    boolean BuiltinMethodCallBuiltinDirectCached_duplicateFound_ = false;
                    if ((state & 0b1000) != 0 /* is-active builtinMethodCallBuiltinDirectCached */) {
                        if (builtinMethod == builtinMethodCallBuiltinDirectCached_cachedCallable_) {
                            assert (PGuards.isPBuiltinFunction(builtinMethodCallBuiltinDirectCached_cachedCallable_.getFunction()));
                            // An existing entry is reused only while its assumption is absent or
                            // still valid.
                            if (builtinMethodCallBuiltinDirectCached_assumption0_ == null || Assumption.isValidAssumption((builtinMethodCallBuiltinDirectCached_assumption0_))) {
                                BuiltinMethodCallBuiltinDirectCached_duplicateFound_ = true;
                            }
                        }
                    }
                    if (!BuiltinMethodCallBuiltinDirectCached_duplicateFound_) {
                        PBuiltinMethod builtinMethodCallBuiltinDirectCached_cachedCallable__ = (builtinMethod);
                        if (PGuards.isPBuiltinFunction((builtinMethodCallBuiltinDirectCached_cachedCallable__.getFunction()))) {
                            // The entry is cached only when this assumption is currently valid; it
                            // is stored with the entry and checked on every fast-path use.
                            Assumption builtinMethodCallBuiltinDirectCached_assumption0 = (PNodeWithContext.singleContextAssumption());
                            if (Assumption.isValidAssumption(builtinMethodCallBuiltinDirectCached_assumption0)) {
                                // There is only one slot. If it already holds a different method,
                                // nothing is cached, and this call falls to the uncached
                                // builtin-method strategy below.
                                if ((state & 0b1000) == 0 /* is-not-active builtinMethodCallBuiltinDirectCached */) {
                                    builtinMethodCallBuiltinDirectCached_cachedCallable_ = (builtinMethodCallBuiltinDirectCached_cachedCallable__);
                                    if (dispatchNode == null) {
                                        dispatchNode = (CallDispatchNode) super.insert((CallDispatchNode.create()));
                                    }
                                    if (argsNode == null) {
                                        argsNode = (CreateArgumentsNode) super.insert((CreateArgumentsNode.create()));
                                    }
                                    builtinMethodCallBuiltinDirectCached_assumption0_ = (builtinMethodCallBuiltinDirectCached_assumption0);
                                    state |= 0b1000 /* add-active builtinMethodCallBuiltinDirectCached */;
                                    state_ = state;
                                    BuiltinMethodCallBuiltinDirectCached_duplicateFound_ = true;
                                }
                            }
                        }
                    }
                    if (BuiltinMethodCallBuiltinDirectCached_duplicateFound_) {
                        lock.unlock();
                        hasLock = false;
                        return builtinMethodCallBuiltinDirectCached((VirtualFrame) frameValue, builtinMethod, argumentsObj, keywordsObj, builtinMethodCallBuiltinDirectCached_cachedCallable_, dispatchNode, argsNode);
                    }
                }
                // Enabling the uncached builtin-method strategy excludes the cached one and clears
                // its bit (0xfffffff7 clears 0b1000), so identity checks stop for this node.
                if ((exclude & 0b10000) == 0 /* is-not-excluded builtinMethodCallBuiltinDirect */ && PGuards.isPBuiltinFunction((builtinMethod.getFunction()))) {
                    if (dispatchNode == null) {
                        dispatchNode = (CallDispatchNode) super.insert((CallDispatchNode.create()));
                    }
                    if (argsNode == null) {
                        argsNode = (CreateArgumentsNode) super.insert((CreateArgumentsNode.create()));
                    }
                    exclude |= 0b1000 /* add-excluded builtinMethodCallBuiltinDirectCached */;
                    exclude_ = exclude;
                    state &= 0xfffffff7 /* remove-active builtinMethodCallBuiltinDirectCached */;
                    state |= 0b10000 /* add-active builtinMethodCallBuiltinDirect */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return builtinMethodCallBuiltinDirect((VirtualFrame) frameValue, builtinMethod, argumentsObj, keywordsObj, dispatchNode, argsNode);
                }
            }
            // Same cache scheme as objectAndType, with a limit of three entries, but keyed on the
            // PMethod and its library.
            if ((exclude & 0b100000) == 0 /* is-not-excluded methodCall */) {
                if (callableObj instanceof PMethod) {
                    PMethod method = ((PMethod) callableObj);
                    int count5_ = 0;
                    MethodCallData s5_ = methodCall_cache;
                    if ((state & 0b100000) != 0 /* is-active methodCall */) {
                        while (s5_ != null) {
                            if ((s5_.iLib.accepts(method)) && !PGuards.isFunction((method.getFunction()))) {
                                break;
                            }
                            s5_ = s5_.next;
                            count5_++;
                        }
                    }
                    if (s5_ == null) {
                        if (!PGuards.isFunction((method.getFunction())) && (count5_ < (3))) {
                            s5_ = (MethodCallData) super.insert(new MethodCallData(methodCall_cache));
                            s5_.raise = s5_.insertAccessor(PRaiseNode.create());
                            s5_.callAttrGetterNode = s5_.insertAccessor(LookupInheritedAttributeNode.create("__call__"));
                            s5_.callCallNode = s5_.insertAccessor(CallVarargsMethodNode.create());
                            // The library is created for the method object itself, so later calls
                            // match entries by what this library accepts.
                            s5_.iLib = s5_.insertAccessor((INTEROP_LIBRARY_.create(method)));
                            methodCall_cache = s5_;
                            state |= 0b100000 /* add-active methodCall */;
                            state_ = state;
                        }
                    }
                    if (s5_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return methodCall((VirtualFrame) frameValue, method, argumentsObj, keywordsObj, s5_.raise, s5_.callAttrGetterNode, s5_.callCallNode, s5_.iLib);
                    }
                }
            }
            // Mirrors the methodCall scheme for PBuiltinMethod objects whose wrapped function
            // fails PGuards.isFunction.
            if ((exclude & 0b1000000) == 0 /* is-not-excluded builtinMethodCall */) {
                if (callableObj instanceof PBuiltinMethod) {
                    PBuiltinMethod builtinMethod = ((PBuiltinMethod) callableObj);
                    int count6_ = 0;
                    BuiltinMethodCallData s6_ = builtinMethodCall_cache;
                    if ((state & 0b1000000) != 0 /* is-active builtinMethodCall */) {
                        while (s6_ != null) {
                            if ((s6_.iLib.accepts(builtinMethod)) && !PGuards.isFunction((builtinMethod.getFunction()))) {
                                break;
                            }
                            s6_ = s6_.next;
                            count6_++;
                        }
                    }
                    if (s6_ == null) {
                        if (!PGuards.isFunction((builtinMethod.getFunction())) && (count6_ < (3))) {
                            s6_ = (BuiltinMethodCallData) super.insert(new BuiltinMethodCallData(builtinMethodCall_cache));
                            s6_.raise = s6_.insertAccessor(PRaiseNode.create());
                            s6_.callAttrGetterNode = s6_.insertAccessor(LookupInheritedAttributeNode.create("__call__"));
                            s6_.callCallNode = s6_.insertAccessor(CallVarargsMethodNode.create());
                            s6_.iLib = s6_.insertAccessor((INTEROP_LIBRARY_.create(builtinMethod)));
                            builtinMethodCall_cache = s6_;
                            state |= 0b1000000 /* add-active builtinMethodCall */;
                            state_ = state;
                        }
                    }
                    if (s6_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return builtinMethodCall((VirtualFrame) frameValue, builtinMethod, argumentsObj, keywordsObj, s6_.raise, s6_.callAttrGetterNode, s6_.callCallNode, s6_.iLib);
                    }
                }
            }
            // A plain PFunction needs only the shared dispatch and argument nodes.
            if ((exclude & 0b10000000) == 0 /* is-not-excluded functionCall */) {
                if (callableObj instanceof PFunction) {
                    PFunction function = ((PFunction) callableObj);
                    if (dispatchNode == null) {
                        dispatchNode = (CallDispatchNode) super.insert((CallDispatchNode.create()));
                    }
                    if (argsNode == null) {
                        argsNode = (CreateArgumentsNode) super.insert((CreateArgumentsNode.create()));
                    }
                    state |= 0b10000000 /* add-active functionCall */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return functionCall((VirtualFrame) frameValue, function, argumentsObj, keywordsObj, dispatchNode, argsNode);
                }
            }
            if ((exclude & 0b100000000) == 0 /* is-not-excluded builtinFunctionCall */) {
                if (callableObj instanceof PBuiltinFunction) {
                    PBuiltinFunction builtinFunction = ((PBuiltinFunction) callableObj);
                    if (dispatchNode == null) {
                        dispatchNode = (CallDispatchNode) super.insert((CallDispatchNode.create()));
                    }
                    if (argsNode == null) {
                        argsNode = (CreateArgumentsNode) super.insert((CreateArgumentsNode.create()));
                    }
                    state |= 0b100000000 /* add-active builtinFunctionCall */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return builtinFunctionCall((VirtualFrame) frameValue, builtinFunction, argumentsObj, keywordsObj, dispatchNode, argsNode);
                }
            }
            {
                // Fallback reached when no other strategy applied or all were excluded; it works
                // for any callable.
                if (dispatchNode == null) {
                    dispatchNode = (CallDispatchNode) super.insert((CallDispatchNode.create()));
                }
                if (argsNode == null) {
                    argsNode = (CreateArgumentsNode) super.insert((CreateArgumentsNode.create()));
                }
                generic_raise_ = (PRaiseNode) super.insert(PRaiseNode.create());
                generic_callAttrGetterNode_ = (LookupInheritedAttributeNode.Dynamic) super.insert((LookupInheritedAttributeNode.Dynamic.create()));
                generic_callCallNode_ = (CallVarargsMethodNode) super.insert((CallVarargsMethodNode.create()));
                // 0b111111111 excludes all nine other strategies, so this node never specializes
                // again.
                exclude |= 0b111111111 /* add-excluded objectAndType, methodCallBuiltinDirect, methodCallDirect, builtinMethodCallBuiltinDirectCached, builtinMethodCallBuiltinDirect, methodCall, builtinMethodCall, functionCall, builtinFunctionCall */;
                exclude_ = exclude;
                // Dropping the lists releases their child nodes; nothing reads them once their
                // bits are cleared.
                objectAndType_cache = null;
                methodCall_cache = null;
                builtinMethodCall_cache = null;
                // 0xfffffe00 clears bits 0 to 8, leaving doGeneric as the only enabled strategy.
                state &= 0xfffffe00 /* remove-active objectAndType, methodCallBuiltinDirect, methodCallDirect, builtinMethodCallBuiltinDirectCached, builtinMethodCallBuiltinDirect, methodCall, builtinMethodCall, functionCall, builtinFunctionCall */;
                state |= 0b1000000000 /* add-active doGeneric */;
                state_ = state;
                lock.unlock();
                hasLock = false;
                return doGeneric((VirtualFrame) frameValue, callableObj, argumentsObj, keywordsObj, dispatchNode, argsNode, generic_raise_, generic_callAttrGetterNode_, generic_callCallNode_);
            }
        } finally {
            // A change on a node that already had state counts as polymorphic; the very first
            // specialization from zero does not.
            if (oldState != 0 || oldExclude != 0) {
                checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
            }
            // Releases the lock when a strategy's setup threw before the unlock that precedes each
            // call.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports when any state or exclude bit changed (a nonzero XOR), or when the number of cache
     * entries grew.
     */
    private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
        int newState = state_;
        int newExclude = exclude_;
        if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || oldCacheCount < countCaches()) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Only the three linked lists hold entries; the direct strategies and doGeneric add none, so
     * the total is at most nine.
     */
    private int countCaches() {
        int cacheCount = 0;
        for (ObjectAndTypeData s0_ = objectAndType_cache; s0_ != null; s0_ = s0_.next) {
            cacheCount++;
        }
        for (MethodCallData s5_ = methodCall_cache; s5_ != null; s5_ = s5_.next) {
            cacheCount++;
        }
        for (BuiltinMethodCallData s6_ = builtinMethodCall_cache; s6_ != null; s6_ = s6_.next) {
            cacheCount++;
        }
        return cacheCount;
    }

    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // state & (state - 1) is zero only when exactly one bit is set. For example, 0x80 &
            // 0x7F is 0, while 0x180 & 0x17F is 0x100.
            if ((state & (state - 1)) == 0 /* is-single-active  */) {
                ObjectAndTypeData s0_ = objectAndType_cache;
                MethodCallData s5_ = methodCall_cache;
                BuiltinMethodCallData s6_ = builtinMethodCall_cache;
                // Even with one strategy enabled, a list holding two or more entries makes the
                // node polymorphic.
                if ((s0_ == null || s0_.next == null) && (s5_ == null || s5_.next == null) && (s6_ == null || s6_.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Clears only the state bit and leaves exclude_ alone, so a later call may cache a builtin
     * method again with a fresh assumption.
     */
    void removeBuiltinMethodCallBuiltinDirectCached_() {
        Lock lock = getLock();
        lock.lock();
        try {
            state_ = state_ & 0xfffffff7 /* remove-active builtinMethodCallBuiltinDirectCached */;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns a new node with no strategy enabled; it specializes on its first call.
     */
    public static CallNode create() {
        return new CallNodeGen();
    }

    public static CallNode getUncached() {
        // Returns the shared instance, which always takes the generic path.
        return UNCACHED;
    }

    @GeneratedBy(CallNode.class)
    private static final class ObjectAndTypeData extends Node {

        /**
         * The older entry this one was placed in front of; null at the end of the list.
         */
        @Node.Child ObjectAndTypeData next;
        @Node.Child PRaiseNode raise;
        @Node.Child LookupInheritedAttributeNode callAttrGetterNode;
        @Node.Child CallVarargsMethodNode callCallNode;
        @Node.Child InteropLibrary iLib;

        ObjectAndTypeData(ObjectAndTypeData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            // Reports NONE so that the entries do not add to the cost of the owning node.
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Node.insert is protected, so this wrapper lets the owning node adopt new children
            // under this entry instead of under itself.
            return super.insert(node);
        }
    }

    @GeneratedBy(CallNode.class)
    private static final class MethodCallData extends Node {

        /**
         * Link to the next older entry; new entries are prepended.
         */
        @Node.Child MethodCallData next;
        @Node.Child PRaiseNode raise;
        @Node.Child LookupInheritedAttributeNode callAttrGetterNode;
        @Node.Child CallVarargsMethodNode callCallNode;
        @Node.Child InteropLibrary iLib;

        MethodCallData(MethodCallData next) {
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

    @GeneratedBy(CallNode.class)
    private static final class BuiltinMethodCallData extends Node {

        /**
         * Link to the next older entry; new entries are prepended.
         */
        @Node.Child BuiltinMethodCallData next;
        @Node.Child PRaiseNode raise;
        @Node.Child LookupInheritedAttributeNode callAttrGetterNode;
        @Node.Child CallVarargsMethodNode callCallNode;
        @Node.Child InteropLibrary iLib;

        BuiltinMethodCallData(BuiltinMethodCallData next) {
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

    @GeneratedBy(CallNode.class)
    private static final class Uncached extends CallNode {

        /**
         * The boundary stops partial evaluation from inlining this generic path into compiled
         * callers.
         */
        @Override
        @CompilerDirectives.TruffleBoundary
        protected Object executeInternal(Frame frameValue, Object callableObj, Object[] argumentsObj, PKeyword[] keywordsObj) {
            return doGeneric((VirtualFrame) frameValue, callableObj, argumentsObj, keywordsObj, CallDispatchNode.getUncached(), CreateArgumentsNode.getUncached(), PRaiseNode.getUncached(), LookupInheritedAttributeNode.Dynamic.getUncached(), CallVarargsMethodNode.getUncached());
        }

        @Override
        public NodeCost getCost() {
            // Always reports MEGAMORPHIC, since it handles every callable kind the same way.
            return NodeCost.MEGAMORPHIC;
        }

        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
