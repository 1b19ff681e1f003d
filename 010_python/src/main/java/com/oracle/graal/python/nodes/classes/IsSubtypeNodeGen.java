/*
 * Decides whether one Python class object is a subtype of another by trying up to eight strategies
 * in a fixed order, each recorded as one bit in stateBits, and using the first whose guards hold
 * for the given pair. The fast path executeInternal walks the active strategies. When none
 * matches, it leaves compiled code and calls executeAndSpecialize, which, under the node lock,
 * finds or builds a cache entry, updates stateBits and excludeBits, and then runs the chosen
 * strategy. Cache entries are small child nodes chained through next. Entries guarded by
 * assumptions are unlinked by the remove methods once an assumption fails. A shared Uncached
 * instance answers the same question with no caching at all.
 */
package com.oracle.graal.python.nodes.classes;

import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetMroStorageNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsSameTypeNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.sequence.storage.MroSequenceStorage;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Bit layout shared by stateBits and excludeBits: 0b1 both arguments cached as builtin class
 * types, 0b10 only cls cached as a builtin class type, 0b100 derived and cls objects cached,
 * 0b1000 derived cached with an MRO shorter than 32, 0b10000 cls object cached for builtin-class
 * arguments, 0b100000 generic with cached libraries, 0b1000000 generic with uncached libraries,
 * 0b10000000 fallback for pairs where the class guard fails. A set bit in excludeBits means that
 * strategy is skipped by both paths from then on.
 */
@GeneratedBy(IsSubtypeNode.class)
public final class IsSubtypeNodeGen extends IsSubtypeNode {

    /**
     * Single shared instance handed out by getUncached; it refuses adoption, so it is used without
     * ever being inserted into a node tree.
     */
    private final static Uncached UNCACHED = new Uncached();
    /**
     * Resolved once for the class; every cached, dispatched and uncached PythonObjectLibrary used
     * by this node and by Uncached comes from this factory.
     */
    private final static LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * One bit per active strategy, in the layout above. Compiled code treats the value as a
     * constant. Every change happens under the node lock, after the caller has left compiled code
     * through transferToInterpreterAndInvalidate.
     */
    @CompilationFinal private volatile int stateBits;
    /**
     * Bits of strategies that a later, more general strategy has superseded. Only bits 0 to 5 are
     * ever set, and nothing here clears them, so an exclusion lasts for the lifetime of this node.
     */
    @CompilationFinal private volatile int excludeBits;

    /**
     * Heads of the singly linked cache lists, one per list-based strategy. Each new entry is built
     * with the old head as its next and then becomes the head, so the most recently added entry is
     * checked first.
     */
    @Child private IsSubtypeOfCachedMultiContextData subtypeOfCachedMultiContextCache;
    @Child private IsVariableSubtypeOfConstantTypeCachedMultiContextData variableSubtypeOfConstantTypeCachedMultiContextCache;
    @Child private IsSubtypeOfCachedData subtypeOfCachedCache;
    @Child private IsSubtypeOfVariableTypeCachedData subtypeOfVariableTypeCachedCache;
    @Child private IsVariableSubtypeOfConstantTypeCachedData variableSubtypeOfConstantTypeCachedCache;
    @Child private IssubTypeGeneric0Data issubTypeGeneric0Cache;
    /**
     * Generic1 and the fallback keep a single entry each instead of a list. The entry holds only
     * helper nodes and profiles, not values taken from the arguments.
     */
    @Child private IssubTypeGeneric1Data issubTypeGeneric1Cache;
    @Child private Fallback0Data fallback0Cache;

    /**
     * Instances come only from create(); a new node starts with zero state and no entries.
     */
    private IsSubtypeNodeGen() {
    }

    @Override
    @ExplodeLoop
    protected boolean executeInternal(Frame frameValue, Object derived, Object cls) {
        // A zero state means nothing has been specialized yet, so all checks are skipped and
        // control drops to the specialization call at the end.
        int state = stateBits;
        if (state != 0) {
            if ((state & 0b1) != 0) {
                // getType maps each argument to a PythonBuiltinClassType using the entry's two
                // profiles. The entry matches only when both results equal the cached enum values.
                // The isInMro value computed when the entry was built is then passed to the
                // strategy.
                for (IsSubtypeOfCachedMultiContextData s = subtypeOfCachedMultiContextCache; s != null; s = s.next) {
                    assert s.cachedDerived != null;
                    assert s.cachedCls != null;
                    if (getType(derived, s.builtinTypeProfile, s.builtinClassProfile) == s.cachedDerived && getType(cls, s.builtinTypeProfile, s.builtinClassProfile) == s.cachedCls) {
                        return isSubtypeOfCachedMultiContext(derived, cls, s.builtinTypeProfile, s.builtinClassProfile, s.cachedDerived, s.cachedCls, s.isSameTypeNode, s.getMro, s.isInMro);
                    }
                }
            }
            if ((state & 0b10) != 0) {
                // Only cls is compared against a cached builtin type. derived merely has to pass
                // PGuards.isKindOfBuiltinClass, and baseMroLen, the MRO length of the cached cls
                // recorded at creation, goes to the strategy.
                for (IsVariableSubtypeOfConstantTypeCachedMultiContextData s = variableSubtypeOfConstantTypeCachedMultiContextCache; s != null; s = s.next) {
                    assert s.cachedCls != null;
                    if (getType(cls, s.builtinTypeProfile, s.builtinClassProfile) == s.cachedCls && PGuards.isKindOfBuiltinClass(derived)) {
                        return isVariableSubtypeOfConstantTypeCachedMultiContext(derived, cls, s.builtinTypeProfile, s.builtinClassProfile, s.isSameTypeNode, s.getMro, s.cachedCls, s.baseMroLen);
                    }
                }
            }
            if ((state & 0b100) != 0) {
                for (IsSubtypeOfCachedData s = subtypeOfCachedCache; s != null; s = s.next) {
                    // The assumptions are checked before the guards. Once the lookup-stable
                    // assumption of the cached derived MRO or the single-context assumption is
                    // invalidated, the entry is unlinked and the call goes through specialization
                    // again, so its cached mro and isInMro are not used afterwards.
                    if (!Assumption.isValidAssumption(s.assumption0) || !Assumption.isValidAssumption(s.assumption1)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeIsSubtypeOfCached(s);
                        return executeAndSpecialize(frameValue, derived, cls);
                    }
                    // A match needs both cached libraries to accept their argument, both arguments
                    // to be lazy Python classes, and IsSameTypeNode to report derived and cls as
                    // the same type as the cached derived and cls objects.
                    if (s.libD.accepts(derived) && s.libC.accepts(cls) && s.libD.isLazyPythonClass(derived) && s.libC.isLazyPythonClass(cls) && isSameType(s.isSameDerivedNode, derived, s.cachedDerived) &&
                                    isSameType(s.isSameClsNode, cls, s.cachedCls)) {
                        return isSubtypeOfCached(derived, cls, s.cachedDerived, s.cachedCls, s.libD, s.libC, s.isSameDerivedNode, s.isSameClsNode, s.isSameTypeInLoopNode, s.getMro, s.mro, s.isInMro);
                    }
                }
            }
            if ((state & 0b1000) != 0) {
                for (IsSubtypeOfVariableTypeCachedData s = subtypeOfVariableTypeCachedCache; s != null; s = s.next) {
                    // The same rule applies here: an invalid assumption removes the entry before
                    // its guards are tested, and the call is specialized again.
                    if (!Assumption.isValidAssumption(s.assumption0) || !Assumption.isValidAssumption(s.assumption1)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeIsSubtypeOfVariableTypeCached(s);
                        return executeAndSpecialize(frameValue, derived, cls);
                    }
                    if (s.libD.accepts(derived) && s.libC.accepts(cls) && s.libD.isLazyPythonClass(derived) && s.libC.isLazyPythonClass(cls) && isSameType(s.isSameDerivedNode, derived, s.cachedDerived)) {
                        // Entries of this strategy are built only for MROs of fewer than 32
                        // classes, as checked in executeAndSpecialize; the assert restates that
                        // invariant on the reuse path.
                        assert s.mro.getInternalClassArray().length < 32;
                        return isSubtypeOfVariableTypeCached(derived, cls, s.cachedDerived, s.libD, s.libC, s.getMro, s.mro, s.sz, s.isSameTypeInLoopNode, s.isSameDerivedNode);
                    }
                }
            }
            // The two builtin-class guards do not depend on any entry, so they are tested once
            // before the list walk rather than once per entry.
            if ((state & 0b10000) != 0 && PGuards.isKindOfBuiltinClass(derived) && PGuards.isKindOfBuiltinClass(cls)) {
                for (IsVariableSubtypeOfConstantTypeCachedData s = variableSubtypeOfConstantTypeCachedCache; s != null; s = s.next) {
                    if (!Assumption.isValidAssumption(s.assumption0) || !Assumption.isValidAssumption(s.assumption1)) {
                        CompilerDirectives.transferToInterpreterAndInvalidate();
                        removeIsVariableSubtypeOfConstantTypeCached(s);
                        return executeAndSpecialize(frameValue, derived, cls);
                    }
                    // Only cls is compared with the cached object. derived varies from call to
                    // call and is passed along with the cached base MRO and its length.
                    if (isSameType(s.isSameClsNode, cls, s.cachedCls)) {
                        return isVariableSubtypeOfConstantTypeCached(derived, cls, s.cachedCls, s.getMro, s.baseMro, s.baseMroLen, s.isSameTypeInLoopNode, s.isSameClsNode);
                    }
                }
            }
            // Generic0 holds at most four entries, each with its own cached pair of libraries. An
            // entry is used when both libraries accept their argument and both arguments are lazy
            // Python classes.
            if ((state & 0b100000) != 0 /* is-active IssubTypeGeneric0 */) {
                for (IssubTypeGeneric0Data s = issubTypeGeneric0Cache; s != null; s = s.next) {
                    if (s.libD.accepts(derived) && s.libC.accepts(cls) && s.libD.isLazyPythonClass(derived) && s.libC.isLazyPythonClass(cls)) {
                        return issubTypeGeneric(derived, cls, s.libD, s.libC, s.builtinClassIsSubtypeProfile, s.isSameTypeNode, s.getMro);
                    }
                }
            }
            // Generic1 works with uncached libraries. This node is set as the encapsulating node
            // while they run, and the previous node is restored in finally even if a call throws.
            if ((state & 0b1000000) != 0 /* is-active IssubTypeGeneric1 */) {
                IssubTypeGeneric1Data s = issubTypeGeneric1Cache;
                if (s != null) {
                    EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                    Node prev = encapsulating.set(this);
                    try {
                        PythonObjectLibrary libD = PYTHON_OBJECT_LIBRARY.getUncached();
                        // Both class checks run on uncached libraries before the boundary call, so
                        // only pairs of lazy Python classes reach issubTypeGeneric1Boundary. Any
                        // other pair falls through to the fallback check.
                        if (libD.isLazyPythonClass(derived)) {
                            PythonObjectLibrary libC = PYTHON_OBJECT_LIBRARY.getUncached();
                            if (libC.isLazyPythonClass(cls)) {
                                return issubTypeGeneric1Boundary(state, s, derived, cls);
                            }
                        }
                    } finally {
                        encapsulating.set(prev);
                    }
                }
            }
            // The fallback guard is the exact negation of the class guard used above: it applies
            // when derived or cls is not a lazy Python class. frameValue is cast to VirtualFrame
            // because the fallback strategy takes one.
            if ((state & 0b10000000) != 0 /* is-active Fallback0 */) {
                Fallback0Data s = fallback0Cache;
                if (s != null) {
                    if (!(s.libD.isLazyPythonClass(derived) && s.libC.isLazyPythonClass(cls))) {
                        return fallback((VirtualFrame) frameValue, derived, cls, s.libD, s.libC, s.getBasesNode, s.abstractIsSubclassNode, s.exceptionDerivedProfile, s.exceptionClsProfile, s.raise);
                    }
                }
            }
        }
        // Reached when no active strategy matched, including the zero-state case. Compiled code is
        // invalidated first, because stateBits and the caches are about to change.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, derived, cls);
    }

    /**
     * Runs the generic check behind a boundary so it is not compiled into the caller. The uncached
     * libraries are fetched again inside the boundary. The profile and helper nodes come from the
     * single IssubTypeGeneric1Data entry s.
     */
    @TruffleBoundary
    private boolean issubTypeGeneric1Boundary(int state, IssubTypeGeneric1Data s, Object derived, Object cls) {
        PythonObjectLibrary libD = PYTHON_OBJECT_LIBRARY.getUncached();
        PythonObjectLibrary libC = PYTHON_OBJECT_LIBRARY.getUncached();
        return issubTypeGeneric(derived, cls, libD, libC, s.builtinClassIsSubtypeProfile, s.isSameTypeNode, s.getMro);
    }

    /**
     * Slow path, reached only from executeInternal after it has left compiled code. Under the node
     * lock it walks the strategies in the same bit order and skips excluded ones. For each, it
     * reuses an existing matching entry or builds a new one when the guards hold and the list is
     * below its limit, then releases the lock and runs that strategy. Activating any of bits 1 to
     * 6 excludes every lower bit and drops those lists, so the node only moves toward more general
     * strategies.
     */
    private boolean executeAndSpecialize(Frame frameValue, Object derived, Object cls) {
        Lock lock = getLock();
        // hasLock records whether the lock is still held, so the finally block unlocks exactly
        // once whichever return or throw leaves the method.
        boolean hasLock = true;
        lock.lock();
        int state = stateBits;
        int exclude = excludeBits;
        // The old values let the finally block tell whether this call changed the node's
        // specialization.
        int oldState = state;
        int oldExclude = exclude;
        // countCaches walks every list, so it is skipped when state is zero, and the old count is
        // then taken as zero.
        int oldCacheCount = state == 0 ? 0 : countCaches();
        try {
            if ((exclude & 0b1) == 0 /* is-not IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean) */) {
                // count is the number of existing entries inspected without a match. Below, it is
                // compared with the inline cache limit, so a list that already holds the limit
                // gets no new entry and the search moves on to the next strategy.
                int count = 0;
                IsSubtypeOfCachedMultiContextData s = subtypeOfCachedMultiContextCache;
                if ((state & 0b1) != 0 /* is-active IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean) */) {
                    while (s != null) {
                        assert s.cachedDerived != null;
                        assert s.cachedCls != null;
                        if (getType(derived, s.builtinTypeProfile, s.builtinClassProfile) == s.cachedDerived && getType(cls, s.builtinTypeProfile, s.builtinClassProfile) == s.cachedCls) {
                            break;
                        }
                        s = s.next;
                        count++;
                    }
                }
                // No existing entry matched, so an entry is attempted with fresh profiles. If
                // getType returns null for derived or for cls, this strategy does not apply and
                // nothing is built.
                if (s == null) {
                    ConditionProfile builtinTypeProfile = ConditionProfile.createBinaryProfile();
                    ConditionProfile builtinClassProfile = ConditionProfile.createBinaryProfile();
                    PythonBuiltinClassType cachedDerived = getType(derived, builtinTypeProfile, builtinClassProfile);
                    if (cachedDerived != null) {
                        PythonBuiltinClassType cachedCls = getType(cls, builtinTypeProfile, builtinClassProfile);
                        if (cachedCls != null) {
                            // The guard is re-evaluated with the candidate values before the entry
                            // is committed, and count is checked against
                            // PythonOptions.getVariableArgumentInlineCacheLimit(). For example,
                            // with a limit of 4 and four entries already present, count is 4, no
                            // fifth entry is added, and the search continues with the next
                            // strategy.
                            if (getType(derived, builtinTypeProfile, builtinClassProfile) == cachedDerived && getType(cls, builtinTypeProfile, builtinClassProfile) == cachedCls && count < PythonOptions
                                            .getVariableArgumentInlineCacheLimit()) {
                                // The entry is adopted as a child of this node with the current
                                // head as its next. The head field is reassigned only after every
                                // field of the entry is filled.
                                s = super.insert(new IsSubtypeOfCachedMultiContextData(subtypeOfCachedMultiContextCache));
                                s.builtinTypeProfile = builtinTypeProfile;
                                s.builtinClassProfile = builtinClassProfile;
                                s.cachedDerived = cachedDerived;
                                s.cachedCls = cachedCls;
                                s.isSameTypeNode = s.insertAccessor(IsSameTypeNodeGen.create());
                                s.getMro = s.insertAccessor(GetMroStorageNode.create());
                                // Whether cachedCls lies in the MRO of cachedDerived is computed
                                // once here, scanning the whole MRO length, and stored in isInMro
                                // for every later match of this pair.
                                s.isInMro = isInMro(cachedCls, s.getMro.execute(cachedDerived), s.getMro.execute(cachedDerived).getInternalClassArray().length, s.isSameTypeNode);
                                this.subtypeOfCachedMultiContextCache = s;
                                state = state | 0b1 /* add-active IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean) */;
                                stateBits = state;
                            }
                        }
                    }
                }
                // The lock is released before the strategy runs, and hasLock is cleared so the
                // finally block does not unlock a second time.
                if (s != null) {
                    lock.unlock();
                    hasLock = false;
                    return isSubtypeOfCachedMultiContext(derived, cls, s.builtinTypeProfile, s.builtinClassProfile, s.cachedDerived, s.cachedCls, s.isSameTypeNode, s.getMro, s.isInMro);
                }
            }
            if ((exclude & 0b10) == 0 /* is-not IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int) */) {
                int count = 0;
                IsVariableSubtypeOfConstantTypeCachedMultiContextData s = variableSubtypeOfConstantTypeCachedMultiContextCache;
                if ((state & 0b10) != 0 /* is-active IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int) */) {
                    while (s != null) {
                        assert s.cachedCls != null;
                        if (getType(cls, s.builtinTypeProfile, s.builtinClassProfile) == s.cachedCls && PGuards.isKindOfBuiltinClass(derived)) {
                            break;
                        }
                        s = s.next;
                        count++;
                    }
                }
                // Builds an entry keyed only by cls's builtin class type. derived just has to pass
                // PGuards.isKindOfBuiltinClass, both now and on later calls.
                if (s == null) {
                    ConditionProfile builtinTypeProfile = ConditionProfile.createBinaryProfile();
                    ConditionProfile builtinClassProfile = ConditionProfile.createBinaryProfile();
                    PythonBuiltinClassType cachedCls = getType(cls, builtinTypeProfile, builtinClassProfile);
                    if (cachedCls != null) {
                        // count is compared with the same configurable limit as in the previous
                        // strategy.
                        if (getType(cls, builtinTypeProfile, builtinClassProfile) == cachedCls && PGuards.isKindOfBuiltinClass(derived) && count < PythonOptions.getVariableArgumentInlineCacheLimit()) {
                            s = super.insert(new IsVariableSubtypeOfConstantTypeCachedMultiContextData(variableSubtypeOfConstantTypeCachedMultiContextCache));
                            s.builtinTypeProfile = builtinTypeProfile;
                            s.builtinClassProfile = builtinClassProfile;
                            s.isSameTypeNode = s.insertAccessor(IsSameTypeNodeGen.create());
                            s.getMro = s.insertAccessor(GetMroStorageNode.create());
                            s.cachedCls = cachedCls;
                            // baseMroLen records the length of cls's MRO when the entry is built.
                            s.baseMroLen = s.getMro.execute(cachedCls).getInternalClassArray().length;
                            this.variableSubtypeOfConstantTypeCachedMultiContextCache = s;
                            // Adding this strategy permanently excludes bit 0. Its list is
                            // dropped, and mask 0xfffffffe clears bit 0 from state before bit 1 is
                            // set.
                            exclude = exclude | 0b1 /* add-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean) */;
                            excludeBits = exclude;
                            this.subtypeOfCachedMultiContextCache = null /* remove all IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean) */;
                            state = state & 0xfffffffe /* remove-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean) */;
                            state = state | 0b10 /* add-active IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int) */;
                            stateBits = state;
                        }
                    }
                }
                if (s != null) {
                    lock.unlock();
                    hasLock = false;
                    return isVariableSubtypeOfConstantTypeCachedMultiContext(derived, cls, s.builtinTypeProfile, s.builtinClassProfile, s.isSameTypeNode, s.getMro, s.cachedCls, s.baseMroLen);
                }
            }
            if ((exclude & 0b100) == 0 /* is-not IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean) */) {
                int count = 0;
                IsSubtypeOfCachedData s = subtypeOfCachedCache;
                if ((state & 0b100) != 0 /* is-active IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean) */) {
                    while (s != null) {
                        // An existing entry is reused only if its guards hold and each assumption,
                        // where one was stored, is still valid. An entry whose assumption failed
                        // is passed over here and counted, and the fast path unlinks it when it
                        // next reaches it.
                        if (s.libD.accepts(derived) && s.libC.accepts(cls) && s.libD.isLazyPythonClass(derived) && s.libC.isLazyPythonClass(cls) && isSameType(s.isSameDerivedNode, derived, s.cachedDerived) &&
                                        isSameType(s.isSameClsNode, cls, s.cachedCls) && (s.assumption0 == null || Assumption.isValidAssumption(s.assumption0)) && (s.assumption1 == null || Assumption.isValidAssumption(s.assumption1))) {
                            break;
                        }
                        s = s.next;
                        count++;
                    }
                }
                if (s == null) {
                    {
                        // Each guard is tested as soon as the value it needs exists. Libraries are
                        // created for the concrete arguments, and building stops as soon as
                        // derived or cls is not a lazy Python class.
                        PythonObjectLibrary libD = super.insert(PYTHON_OBJECT_LIBRARY.create(derived));
                        if (libD.isLazyPythonClass(derived)) {
                            {
                                PythonObjectLibrary libC = super.insert(PYTHON_OBJECT_LIBRARY.create(cls));
                                if (libC.isLazyPythonClass(cls)) {
                                    // The argument objects themselves are cached as cachedDerived
                                    // and cachedCls, and later calls are matched against them
                                    // through the two IsSameTypeNode children.
                                    Object cachedDerived = derived;
                                    IsSameTypeNode isSameDerivedNode = super.insert(IsSameTypeNodeGen.create());
                                    if (isSameType(isSameDerivedNode, derived, cachedDerived)) {
                                        Object cachedCls = cls;
                                        IsSameTypeNode isSameClsNode = super.insert(IsSameTypeNodeGen.create());
                                        if (isSameType(isSameClsNode, cls, cachedCls)) {
                                            GetMroStorageNode getMro = super.insert(GetMroStorageNode.create());
                                            MroSequenceStorage mro = getMro.execute(cachedDerived);
                                            // assumption0 is the lookup-stable assumption of the
                                            // cached derived class's MRO, and assumption1 is the
                                            // single-context assumption. Both must be valid now.
                                            // Invalidating either later makes the fast path unlink
                                            // this entry.
                                            Assumption assumption0 = mro.getLookupStableAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                Assumption assumption1 = PNodeWithContext.singleContextAssumption();
                                                if (Assumption.isValidAssumption(assumption1)) {
                                                    if (count < PythonOptions.getVariableArgumentInlineCacheLimit()) {
                                                        s = super.insert(new IsSubtypeOfCachedData(subtypeOfCachedCache));
                                                        s.cachedDerived = cachedDerived;
                                                        s.cachedCls = cachedCls;
                                                        // Libraries and same-type nodes created while the
                                                        // guards were tested are moved into the entry
                                                        // through insertAccessor, so the entry owns them
                                                        // from here on.
                                                        s.libD = s.insertAccessor(libD);
                                                        s.libC = s.insertAccessor(libC);
                                                        s.isSameDerivedNode = s.insertAccessor(isSameDerivedNode);
                                                        s.isSameClsNode = s.insertAccessor(isSameClsNode);
                                                        s.isSameTypeInLoopNode = s.insertAccessor(IsSameTypeNodeGen.create());
                                                        s.getMro = s.insertAccessor(getMro);
                                                        s.mro = mro;
                                                        // isInMro is computed once against the cached mro
                                                        // over its full length, using the entry's dedicated
                                                        // loop node.
                                                        s.isInMro = isInMro(cachedCls, mro, mro.getInternalClassArray().length, s.isSameTypeInLoopNode);
                                                        s.assumption0 = assumption0;
                                                        s.assumption1 = assumption1;
                                                        this.subtypeOfCachedCache = s;
                                                        // Mask 0b11 excludes bits 0 and 1. Their lists are
                                                        // dropped, and 0xfffffffc clears both bits from
                                                        // state before bit 2 is set.
                                                        exclude = exclude | 0b11 /* add-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean), IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int) */;
                                                        excludeBits = exclude;
                                                        this.subtypeOfCachedMultiContextCache = null /* remove all IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean) */;
                                                        this.variableSubtypeOfConstantTypeCachedMultiContextCache = null /* remove all IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int) */;
                                                        state = state & 0xfffffffc /* remove-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean), IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int) */;
                                                        state = state | 0b100 /* add-active IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean) */;
                                                        stateBits = state;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (s != null) {
                    lock.unlock();
                    hasLock = false;
                    return isSubtypeOfCached(derived, cls, s.cachedDerived, s.cachedCls, s.libD, s.libC, s.isSameDerivedNode, s.isSameClsNode, s.isSameTypeInLoopNode, s.getMro, s.mro, s.isInMro);
                }
            }
            if ((exclude & 0b1000) == 0 /* is-not IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */) {
                int count = 0;
                IsSubtypeOfVariableTypeCachedData s = subtypeOfVariableTypeCachedCache;
                if ((state & 0b1000) != 0 /* is-active IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */) {
                    while (s != null) {
                        // Matches on derived alone. cls varies between calls and is passed with
                        // the cached mro and its size sz. The assumptions are checked only after
                        // the guards match.
                        if (s.libD.accepts(derived) && s.libC.accepts(cls) && s.libD.isLazyPythonClass(derived) && s.libC.isLazyPythonClass(cls) && isSameType(s.isSameDerivedNode, derived, s.cachedDerived)) {
                            assert s.mro.getInternalClassArray().length < 32;
                            if ((s.assumption0 == null || Assumption.isValidAssumption(s.assumption0)) && (s.assumption1 == null || Assumption.isValidAssumption(s.assumption1))) {
                                break;
                            }
                        }
                        s = s.next;
                        count++;
                    }
                }
                if (s == null) {
                    {
                        // The guard order is the same as in the previous strategy, but only
                        // derived is cached. libC is kept so that cls can be tested as a lazy
                        // Python class on later calls.
                        PythonObjectLibrary libD = super.insert(PYTHON_OBJECT_LIBRARY.create(derived));
                        if (libD.isLazyPythonClass(derived)) {
                            {
                                PythonObjectLibrary libC = super.insert(PYTHON_OBJECT_LIBRARY.create(cls));
                                if (libC.isLazyPythonClass(cls)) {
                                    Object cachedDerived = derived;
                                    IsSameTypeNode isSameDerivedNode = super.insert(IsSameTypeNodeGen.create());
                                    if (isSameType(isSameDerivedNode, derived, cachedDerived)) {
                                        GetMroStorageNode getMro = super.insert(GetMroStorageNode.create());
                                        MroSequenceStorage mro = getMro.execute(cachedDerived);
                                        // Only MROs shorter than 32 classes are cached here; a
                                        // longer one leaves the pair to later strategies. sz
                                        // stores the length, so an MRO of three classes gives sz
                                        // 3.
                                        if (mro.getInternalClassArray().length < 32) {
                                            Assumption assumption0 = mro.getLookupStableAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                Assumption assumption1 = PNodeWithContext.singleContextAssumption();
                                                if (Assumption.isValidAssumption(assumption1)) {
                                                    if (count < PythonOptions.getVariableArgumentInlineCacheLimit()) {
                                                        s = super.insert(new IsSubtypeOfVariableTypeCachedData(subtypeOfVariableTypeCachedCache));
                                                        s.cachedDerived = cachedDerived;
                                                        s.libD = s.insertAccessor(libD);
                                                        s.libC = s.insertAccessor(libC);
                                                        s.getMro = s.insertAccessor(getMro);
                                                        s.mro = mro;
                                                        s.sz = mro.getInternalClassArray().length;
                                                        s.isSameTypeInLoopNode = s.insertAccessor(IsSameTypeNodeGen.create());
                                                        s.isSameDerivedNode = s.insertAccessor(isSameDerivedNode);
                                                        s.assumption0 = assumption0;
                                                        s.assumption1 = assumption1;
                                                        this.subtypeOfVariableTypeCachedCache = s;
                                                        // Mask 0b111 excludes bits 0 to 2. Their lists are
                                                        // dropped, and 0xfffffff8 clears them from state
                                                        // before bit 3 is set.
                                                        exclude = exclude | 0b111 /* add-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean), IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int), IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean) */;
                                                        excludeBits = exclude;
                                                        this.subtypeOfCachedMultiContextCache = null /* remove all IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean) */;
                                                        this.variableSubtypeOfConstantTypeCachedMultiContextCache = null /* remove all IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int) */;
                                                        this.subtypeOfCachedCache = null /* remove all IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean) */;
                                                        state = state & 0xfffffff8 /* remove-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean), IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int), IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean) */;
                                                        state = state | 0b1000 /* add-active IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
                                                        stateBits = state;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (s != null) {
                    lock.unlock();
                    hasLock = false;
                    return isSubtypeOfVariableTypeCached(derived, cls, s.cachedDerived, s.libD, s.libC, s.getMro, s.mro, s.sz, s.isSameTypeInLoopNode, s.isSameDerivedNode);
                }
            }
            // This strategy needs both arguments to pass PGuards.isKindOfBuiltinClass. The test
            // sits in the block condition, so nothing is inspected or built otherwise.
            if ((exclude & 0b10000) == 0 /* is-not IsVariableSubtypeOfConstantTypeCached(Object, Object, Object, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */ &&
                            PGuards.isKindOfBuiltinClass(derived) && PGuards.isKindOfBuiltinClass(cls)) {
                int count = 0;
                IsVariableSubtypeOfConstantTypeCachedData s = variableSubtypeOfConstantTypeCachedCache;
                if ((state & 0b10000) != 0 /* is-active IsVariableSubtypeOfConstantTypeCached(Object, Object, Object, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */) {
                    while (s != null) {
                        // Only cls identity and assumption validity decide reuse, since derived is
                        // not cached by this strategy.
                        if (isSameType(s.isSameClsNode, cls, s.cachedCls) && (s.assumption0 == null || Assumption.isValidAssumption(s.assumption0)) &&
                                        (s.assumption1 == null || Assumption.isValidAssumption(s.assumption1))) {
                            break;
                        }
                        s = s.next;
                        count++;
                    }
                }
                if (s == null) {
                    // Caches the cls object, its MRO as baseMro, that MRO's length and its
                    // lookup-stable assumption. derived stays variable.
                    Object cachedCls = cls;
                    IsSameTypeNode isSameClsNode = super.insert(IsSameTypeNodeGen.create());
                    if (isSameType(isSameClsNode, cls, cachedCls)) {
                        GetMroStorageNode getMro = super.insert(GetMroStorageNode.create());
                        MroSequenceStorage baseMro = getMro.execute(cachedCls);
                        Assumption assumption0 = baseMro.getLookupStableAssumption();
                        if (Assumption.isValidAssumption(assumption0)) {
                            Assumption assumption1 = PNodeWithContext.singleContextAssumption();
                            if (Assumption.isValidAssumption(assumption1)) {
                                // count is compared with the same configurable limit used by the
                                // other cached strategies.
                                if (count < PythonOptions.getVariableArgumentInlineCacheLimit()) {
                                    s = super.insert(new IsVariableSubtypeOfConstantTypeCachedData(variableSubtypeOfConstantTypeCachedCache));
                                    s.cachedCls = cachedCls;
                                    s.getMro = s.insertAccessor(getMro);
                                    s.baseMro = baseMro;
                                    s.baseMroLen = baseMro.getInternalClassArray().length;
                                    s.isSameTypeInLoopNode = s.insertAccessor(IsSameTypeNodeGen.create());
                                    s.isSameClsNode = s.insertAccessor(isSameClsNode);
                                    s.assumption0 = assumption0;
                                    s.assumption1 = assumption1;
                                    this.variableSubtypeOfConstantTypeCachedCache = s;
                                    // Mask 0b1111 excludes bits 0 to 3. Their four lists are
                                    // dropped, and 0xfffffff0 clears them from state before bit 4
                                    // is set.
                                    exclude = exclude | 0b1111 /* add-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean), IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int), IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean), IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
                                    excludeBits = exclude;
                                    this.subtypeOfCachedMultiContextCache = null /* remove all IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean) */;
                                    this.variableSubtypeOfConstantTypeCachedMultiContextCache = null /* remove all IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int) */;
                                    this.subtypeOfCachedCache = null /* remove all IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean) */;
                                    this.subtypeOfVariableTypeCachedCache = null /* remove all IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
                                    state = state & 0xfffffff0 /* remove-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean), IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int), IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean), IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
                                    state = state | 0b10000 /* add-active IsVariableSubtypeOfConstantTypeCached(Object, Object, Object, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
                                    stateBits = state;
                                }
                            }
                        }
                    }
                }
                if (s != null) {
                    lock.unlock();
                    hasLock = false;
                    return isVariableSubtypeOfConstantTypeCached(derived, cls, s.cachedCls, s.getMro, s.baseMro, s.baseMroLen, s.isSameTypeInLoopNode, s.isSameClsNode);
                }
            }
            if ((exclude & 0b100000) == 0 /* is-not IssubTypeGeneric0 */) {
                int count = 0;
                IssubTypeGeneric0Data s = issubTypeGeneric0Cache;
                if ((state & 0b100000) != 0 /* is-active IssubTypeGeneric0 */) {
                    while (s != null) {
                        if (s.libD.accepts(derived) && s.libC.accepts(cls) && s.libD.isLazyPythonClass(derived) && s.libC.isLazyPythonClass(cls)) {
                            break;
                        }
                        s = s.next;
                        count++;
                    }
                }
                if (s == null) {
                    {
                        PythonObjectLibrary libD = super.insert(PYTHON_OBJECT_LIBRARY.create(derived));
                        if (libD.isLazyPythonClass(derived)) {
                            {
                                PythonObjectLibrary libC = super.insert(PYTHON_OBJECT_LIBRARY.create(cls));
                                if (libC.isLazyPythonClass(cls)) {
                                    // Generic0 uses a fixed limit of four entries, not the
                                    // configurable limit. When four entries exist and none has
                                    // libraries accepting the new pair, the pair falls through to
                                    // Generic1.
                                    if (count < 4) {
                                        s = super.insert(new IssubTypeGeneric0Data(issubTypeGeneric0Cache));
                                        s.libD = s.insertAccessor(libD);
                                        s.libC = s.insertAccessor(libC);
                                        s.builtinClassIsSubtypeProfile = ConditionProfile.createBinaryProfile();
                                        s.isSameTypeNode = s.insertAccessor(IsSameTypeNodeGen.create());
                                        s.getMro = s.insertAccessor(GetMroStorageNode.create());
                                        this.issubTypeGeneric0Cache = s;
                                        // Mask 0b11111 excludes bits 0 to 4. Their lists are
                                        // dropped, and 0xffffffe0 clears them from state before
                                        // bit 5 is set.
                                        exclude = exclude | 0b11111 /* add-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean), IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int), IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean), IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode), IsVariableSubtypeOfConstantTypeCached(Object, Object, Object, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
                                        excludeBits = exclude;
                                        this.subtypeOfCachedMultiContextCache = null /* remove all IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean) */;
                                        this.variableSubtypeOfConstantTypeCachedMultiContextCache = null /* remove all IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int) */;
                                        this.subtypeOfCachedCache = null /* remove all IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean) */;
                                        this.subtypeOfVariableTypeCachedCache = null /* remove all IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
                                        this.variableSubtypeOfConstantTypeCachedCache = null /* remove all IsVariableSubtypeOfConstantTypeCached(Object, Object, Object, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
                                        state = state & 0xffffffe0 /* remove-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean), IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int), IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean), IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode), IsVariableSubtypeOfConstantTypeCached(Object, Object, Object, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
                                        state = state | 0b100000 /* add-active IssubTypeGeneric0 */;
                                        stateBits = state;
                                    }
                                }
                            }
                        }
                    }
                }
                if (s != null) {
                    lock.unlock();
                    hasLock = false;
                    return issubTypeGeneric(derived, cls, s.libD, s.libC, s.builtinClassIsSubtypeProfile, s.isSameTypeNode, s.getMro);
                }
            }
            {
                // Generic1 accepts any pair of lazy Python classes through uncached libraries.
                // This node is the encapsulating node while they run, and the previous one is
                // restored in finally.
                PythonObjectLibrary libD = null;
                PythonObjectLibrary libC = null;
                EncapsulatingNodeReference encapsulating = EncapsulatingNodeReference.getCurrent();
                Node prev = encapsulating.set(this);
                try {
                    libD = PYTHON_OBJECT_LIBRARY.getUncached();
                    if (libD.isLazyPythonClass(derived)) {
                        libC = PYTHON_OBJECT_LIBRARY.getUncached();
                        if (libC.isLazyPythonClass(cls)) {
                            IssubTypeGeneric1Data s = super.insert(new IssubTypeGeneric1Data());
                            s.builtinClassIsSubtypeProfile = ConditionProfile.createBinaryProfile();
                            s.isSameTypeNode = s.insertAccessor(IsSameTypeNodeGen.create());
                            s.getMro = s.insertAccessor(GetMroStorageNode.create());
                            // Generic1 has a single entry. Activating it excludes bits 0 to 5 with
                            // mask 0b111111 and clears them with 0xffffffc0, so from then on every
                            // pair of classes takes the boundary call in the fast path.
                            this.issubTypeGeneric1Cache = s;
                            exclude = exclude | 0b111111 /* add-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean), IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int), IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean), IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode), IsVariableSubtypeOfConstantTypeCached(Object, Object, Object, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode), IssubTypeGeneric0 */;
                            excludeBits = exclude;
                            this.subtypeOfCachedMultiContextCache = null /* remove all IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean) */;
                            this.variableSubtypeOfConstantTypeCachedMultiContextCache = null /* remove all IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int) */;
                            this.subtypeOfCachedCache = null /* remove all IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean) */;
                            this.subtypeOfVariableTypeCachedCache = null /* remove all IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
                            this.variableSubtypeOfConstantTypeCachedCache = null /* remove all IsVariableSubtypeOfConstantTypeCached(Object, Object, Object, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
                            this.issubTypeGeneric0Cache = null /* remove all IssubTypeGeneric0 */;
                            state = state & 0xffffffc0 /* remove-excluded IsSubtypeOfCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, PythonBuiltinClassType, PythonBuiltinClassType, IsSameTypeNode, GetMroStorageNode, boolean), IsVariableSubtypeOfConstantTypeCachedMultiContext(Object, Object, ConditionProfile, ConditionProfile, IsSameTypeNode, GetMroStorageNode, PythonBuiltinClassType, int), IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean), IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode), IsVariableSubtypeOfConstantTypeCached(Object, Object, Object, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode), IssubTypeGeneric0 */;
                            state = state | 0b1000000 /* add-active IssubTypeGeneric1 */;
                            stateBits = state;
                            // The lock is released inside the try, and hasLock is cleared so the
                            // outer finally does not unlock again. The inner finally still
                            // restores the encapsulating node.
                            lock.unlock();
                            hasLock = false;
                            return issubTypeGeneric(derived, cls, libD, libC, s.builtinClassIsSubtypeProfile, s.isSameTypeNode, s.getMro);
                        }
                    }
                } finally {
                    encapsulating.set(prev);
                }
            }
            {
                // The fallback uses dispatched libraries that handle up to three receiver kinds.
                // If both arguments are lazy Python classes, no strategy covers the pair, and
                // UnsupportedSpecializationException is thrown with both arguments.
                PythonObjectLibrary libD = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(3));
                PythonObjectLibrary libC = super.insert(PYTHON_OBJECT_LIBRARY.createDispatched(3));
                if (libD.isLazyPythonClass(derived) && libC.isLazyPythonClass(cls)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, derived, cls);
                }
                // Setting up the fallback excludes nothing, so the class-based strategies keep
                // their current bits and entries.
                Fallback0Data s = super.insert(new Fallback0Data());
                s.libD = s.insertAccessor(libD);
                s.libC = s.insertAccessor(libC);
                s.getBasesNode = s.insertAccessor(AbstractObjectGetBasesNode.create());
                s.abstractIsSubclassNode = s.insertAccessor(AbstractObjectIsSubclassNode.create());
                s.exceptionDerivedProfile = ConditionProfile.createBinaryProfile();
                s.exceptionClsProfile = ConditionProfile.createBinaryProfile();
                s.raise = s.insertAccessor(PRaiseNode.create());
                this.fallback0Cache = s;
                state = state | 0b10000000 /* add-active Fallback0 */;
                stateBits = state;
                lock.unlock();
                hasLock = false;
                return fallback((VirtualFrame) frameValue, derived, cls, libD, libC, s.getBasesNode, s.abstractIsSubclassNode, s.exceptionDerivedProfile, s.exceptionClsProfile, s.raise);
            }
        } finally {
            // Polymorphism is reported only when the node already had state or exclusions before
            // this call, so the first specialization of a fresh node is never reported.
            if (oldState != 0 || oldExclude != 0) {
                checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
            }
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Calls reportPolymorphicSpecialize when the state or exclude bits differ from their old
     * values, or when the total number of entries has grown. For example, a second entry in an
     * existing list leaves both bit sets unchanged but raises the count from 1 to 2, and that is
     * still reported.
     */
    private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
        int newState = stateBits;
        int newExclude = excludeBits;
        if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || oldCacheCount < countCaches()) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Sums the lengths of the six list-based caches. The single Generic1 and fallback entries are
     * not counted.
     */
    private int countCaches() {
        int cacheCount = 0;
        for (IsSubtypeOfCachedMultiContextData subtypeOfCachedMultiContext_cache__ = subtypeOfCachedMultiContextCache; subtypeOfCachedMultiContext_cache__ != null; subtypeOfCachedMultiContext_cache__ = subtypeOfCachedMultiContext_cache__.next) {
            cacheCount++;
        }
        for (IsVariableSubtypeOfConstantTypeCachedMultiContextData variableSubtypeOfConstantTypeCachedMultiContext_cache__ = variableSubtypeOfConstantTypeCachedMultiContextCache; variableSubtypeOfConstantTypeCachedMultiContext_cache__ != null; variableSubtypeOfConstantTypeCachedMultiContext_cache__ = variableSubtypeOfConstantTypeCachedMultiContext_cache__.next) {
            cacheCount++;
        }
        for (IsSubtypeOfCachedData subtypeOfCached_cache__ = subtypeOfCachedCache; subtypeOfCached_cache__ != null; subtypeOfCached_cache__ = subtypeOfCached_cache__.next) {
            cacheCount++;
        }
        for (IsSubtypeOfVariableTypeCachedData subtypeOfVariableTypeCached_cache__ = subtypeOfVariableTypeCachedCache; subtypeOfVariableTypeCached_cache__ != null; subtypeOfVariableTypeCached_cache__ = subtypeOfVariableTypeCached_cache__.next) {
            cacheCount++;
        }
        for (IsVariableSubtypeOfConstantTypeCachedData variableSubtypeOfConstantTypeCached_cache__ = variableSubtypeOfConstantTypeCachedCache; variableSubtypeOfConstantTypeCached_cache__ != null; variableSubtypeOfConstantTypeCached_cache__ = variableSubtypeOfConstantTypeCached_cache__.next) {
            cacheCount++;
        }
        for (IssubTypeGeneric0Data issubTypeGeneric0_cache__ = issubTypeGeneric0Cache; issubTypeGeneric0_cache__ != null; issubTypeGeneric0_cache__ = issubTypeGeneric0_cache__.next) {
            cacheCount++;
        }
        return cacheCount;
    }

    /**
     * Returns UNINITIALIZED when no bit is set. state & (state - 1) is zero only when exactly one
     * bit is set: 0b100 & 0b011 is 0, whereas 0b101 & 0b100 is 0b100. With one bit set, the node
     * is MONOMORPHIC if every list holds at most one entry. Every other case is POLYMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        int state = stateBits;
        if (state == 0 /* is-state_0 */) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & (state - 1)) == 0 /* is-single-active */) {
            IsSubtypeOfCachedMultiContextData s0_ = subtypeOfCachedMultiContextCache;
            IsVariableSubtypeOfConstantTypeCachedMultiContextData s1_ = variableSubtypeOfConstantTypeCachedMultiContextCache;
            IsSubtypeOfCachedData s2_ = subtypeOfCachedCache;
            IsSubtypeOfVariableTypeCachedData s3_ = subtypeOfVariableTypeCachedCache;
            IsVariableSubtypeOfConstantTypeCachedData s4_ = variableSubtypeOfConstantTypeCachedCache;
            IssubTypeGeneric0Data s5_ = issubTypeGeneric0Cache;
            if (s0_ == null || s0_.next == null) {
                if (s1_ == null || s1_.next == null) {
                    if (s2_ == null || s2_.next == null) {
                        if (s3_ == null || s3_.next == null) {
                            if (s4_ == null || s4_.next == null) {
                                if (s5_ == null || s5_.next == null) {
                                    return NodeCost.MONOMORPHIC;
                                }
                            }
                        }
                    }
                }
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    /**
     * Under the lock, unlinks entry o, compared by identity, from the
     * IsSubtypeOfVariableTypeCached list. Removing the head reassigns the field and re-adopts this
     * node's children; otherwise the predecessor is relinked and re-adopts its own, so parent
     * links stay right. If o is absent, nothing changes. An empty list clears bit 3 with mask
     * 0xfffffff7 while excludeBits is left alone, so the strategy can be built again.
     */
    void removeIsSubtypeOfVariableTypeCached(Object o) {
        Lock lock = getLock();
        lock.lock();
        try {
            IsSubtypeOfVariableTypeCachedData prev = null;
            IsSubtypeOfVariableTypeCachedData cur = this.subtypeOfVariableTypeCachedCache;
            while (cur != null) {
                if (cur == o) {
                    if (prev == null) {
                        this.subtypeOfVariableTypeCachedCache = cur.next;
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
            if (this.subtypeOfVariableTypeCachedCache == null) {
                this.stateBits = this.stateBits & 0xfffffff7 /* remove-state IsSubtypeOfVariableTypeCached(Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking as above, for the IsVariableSubtypeOfConstantTypeCached list. When the list
     * becomes empty, mask 0xffffffef clears bit 4 from state, and the exclusion bits are left
     * unchanged.
     */
    void removeIsVariableSubtypeOfConstantTypeCached(Object o) {
        Lock lock = getLock();
        lock.lock();
        try {
            IsVariableSubtypeOfConstantTypeCachedData prev = null;
            IsVariableSubtypeOfConstantTypeCachedData cur = this.variableSubtypeOfConstantTypeCachedCache;
            while (cur != null) {
                if (cur == o) {
                    if (prev == null) {
                        this.variableSubtypeOfConstantTypeCachedCache = cur.next;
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
            if (this.variableSubtypeOfConstantTypeCachedCache == null) {
                this.stateBits = this.stateBits & 0xffffffef /* remove-state IsVariableSubtypeOfConstantTypeCached(Object, Object, Object, GetMroStorageNode, MroSequenceStorage, int, IsSameTypeNode, IsSameTypeNode) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same unlinking, for the IsSubtypeOfCached list, called from the fast path after an
     * assumption failed. An empty list clears bit 2 with mask 0xfffffffb.
     */
    void removeIsSubtypeOfCached(Object o) {
        Lock lock = getLock();
        lock.lock();
        try {
            IsSubtypeOfCachedData prev = null;
            IsSubtypeOfCachedData cur = this.subtypeOfCachedCache;
            while (cur != null) {
                if (cur == o) {
                    if (prev == null) {
                        this.subtypeOfCachedCache = cur.next;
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
            if (this.subtypeOfCachedCache == null) {
                this.stateBits = this.stateBits & 0xfffffffb /* remove-state IsSubtypeOfCached(Object, Object, Object, Object, PythonObjectLibrary, PythonObjectLibrary, IsSameTypeNode, IsSameTypeNode, IsSameTypeNode, GetMroStorageNode, MroSequenceStorage, boolean) */;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Each call returns a new node with zero state; it specializes on its first execution.
     */
    public static IsSubtypeNode create() {
        return new IsSubtypeNodeGen();
    }

    /**
     * Returns the shared uncached instance rather than a new node.
     */
    public static IsSubtypeNode getUncached() {
        return UNCACHED;
    }

    /**
     * Entry for bit 0. It holds the builtin class types of both arguments, the two profiles used
     * to compute them, helper nodes, and the precomputed isInMro. next links to the entry that was
     * head before this one.
     */
    @GeneratedBy(IsSubtypeNode.class)
    private static final class IsSubtypeOfCachedMultiContextData extends Node {

        @Child IsSubtypeOfCachedMultiContextData next;
        @CompilationFinal ConditionProfile builtinTypeProfile;
        @CompilationFinal ConditionProfile builtinClassProfile;
        @CompilationFinal PythonBuiltinClassType cachedDerived;
        @CompilationFinal PythonBuiltinClassType cachedCls;
        @Child IsSameTypeNode isSameTypeNode;
        @Child GetMroStorageNode getMro;
        @CompilationFinal boolean isInMro;

        IsSubtypeOfCachedMultiContextData(IsSubtypeOfCachedMultiContextData next) {
            this.next = next;
        }

        /**
         * Entries report NodeCost.NONE, so only the owning node's getCost describes the
         * specialization.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Adopts n as a child of this entry and returns it with its own static type, so fields can
         * be assigned without casts.
         */
        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }
    }

    /**
     * Entry for bit 1. It holds cls's builtin class type, its profiles, helper nodes, and the MRO
     * length of that type.
     */
    @GeneratedBy(IsSubtypeNode.class)
    private static final class IsVariableSubtypeOfConstantTypeCachedMultiContextData extends Node {

        @Child IsVariableSubtypeOfConstantTypeCachedMultiContextData next;
        @CompilationFinal ConditionProfile builtinTypeProfile;
        @CompilationFinal ConditionProfile builtinClassProfile;
        @Child IsSameTypeNode isSameTypeNode;
        @Child GetMroStorageNode getMro;
        @CompilationFinal PythonBuiltinClassType cachedCls;
        @CompilationFinal int baseMroLen;

        IsVariableSubtypeOfConstantTypeCachedMultiContextData(IsVariableSubtypeOfConstantTypeCachedMultiContextData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }
    }

    /**
     * Entry for bit 2. It holds the cached derived and cls objects, their libraries and same-type
     * nodes, the MRO of derived with the precomputed isInMro, and the two assumptions the fast
     * path checks.
     */
    @GeneratedBy(IsSubtypeNode.class)
    private static final class IsSubtypeOfCachedData extends Node {

        @Child IsSubtypeOfCachedData next;
        @CompilationFinal Object cachedDerived;
        @CompilationFinal Object cachedCls;
        @Child PythonObjectLibrary libD;
        @Child PythonObjectLibrary libC;
        @Child IsSameTypeNode isSameDerivedNode;
        @Child IsSameTypeNode isSameClsNode;
        @Child IsSameTypeNode isSameTypeInLoopNode;
        @Child GetMroStorageNode getMro;
        @CompilationFinal MroSequenceStorage mro;
        @CompilationFinal boolean isInMro;
        @CompilationFinal Assumption assumption0;
        @CompilationFinal Assumption assumption1;

        IsSubtypeOfCachedData(IsSubtypeOfCachedData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }
    }

    /**
     * Entry for bit 3. It holds the cached derived object with its MRO, the MRO length sz (always
     * below 32), the libraries for both arguments, and the two assumptions.
     */
    @GeneratedBy(IsSubtypeNode.class)
    private static final class IsSubtypeOfVariableTypeCachedData extends Node {

        @Child IsSubtypeOfVariableTypeCachedData next;
        @CompilationFinal Object cachedDerived;
        @Child PythonObjectLibrary libD;
        @Child PythonObjectLibrary libC;
        @Child GetMroStorageNode getMro;
        @CompilationFinal MroSequenceStorage mro;
        @CompilationFinal int sz;
        @Child IsSameTypeNode isSameTypeInLoopNode;
        @Child IsSameTypeNode isSameDerivedNode;
        @CompilationFinal Assumption assumption0;
        @CompilationFinal Assumption assumption1;

        IsSubtypeOfVariableTypeCachedData(IsSubtypeOfVariableTypeCachedData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }
    }

    /**
     * Entry for bit 4. It holds the cached cls object, its MRO as baseMro with length baseMroLen,
     * the same-type nodes, and the two assumptions.
     */
    @GeneratedBy(IsSubtypeNode.class)
    private static final class IsVariableSubtypeOfConstantTypeCachedData extends Node {

        @Child IsVariableSubtypeOfConstantTypeCachedData next;
        @CompilationFinal Object cachedCls;
        @Child GetMroStorageNode getMro;
        @CompilationFinal MroSequenceStorage baseMro;
        @CompilationFinal int baseMroLen;
        @Child IsSameTypeNode isSameTypeInLoopNode;
        @Child IsSameTypeNode isSameClsNode;
        @CompilationFinal Assumption assumption0;
        @CompilationFinal Assumption assumption1;

        IsVariableSubtypeOfConstantTypeCachedData(IsVariableSubtypeOfConstantTypeCachedData next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }
    }

    /**
     * Entry for bit 5. It holds a cached library pair chosen for the argument kinds it accepts,
     * plus the profile and helper nodes for the generic check.
     */
    @GeneratedBy(IsSubtypeNode.class)
    private static final class IssubTypeGeneric0Data extends Node {

        @Child IssubTypeGeneric0Data next;
        @Child PythonObjectLibrary libD;
        @Child PythonObjectLibrary libC;
        @CompilationFinal ConditionProfile builtinClassIsSubtypeProfile;
        @Child IsSameTypeNode isSameTypeNode;
        @Child GetMroStorageNode getMro;

        IssubTypeGeneric0Data(IssubTypeGeneric0Data next) {
            this.next = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }
    }

    /**
     * Single entry for bit 6. Libraries are not stored because that path always uses uncached
     * ones.
     */
    @GeneratedBy(IsSubtypeNode.class)
    private static final class IssubTypeGeneric1Data extends Node {

        @CompilationFinal ConditionProfile builtinClassIsSubtypeProfile;
        @Child IsSameTypeNode isSameTypeNode;
        @Child GetMroStorageNode getMro;

        IssubTypeGeneric1Data() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }
    }

    /**
     * Single entry for bit 7. It holds dispatched libraries, the nodes the fallback uses to read
     * bases and test subclassing, two exception profiles, and a raise node.
     */
    @GeneratedBy(IsSubtypeNode.class)
    private static final class Fallback0Data extends Node {

        @Child PythonObjectLibrary libD;
        @Child PythonObjectLibrary libC;
        @Child AbstractObjectGetBasesNode getBasesNode;
        @Child AbstractObjectIsSubclassNode abstractIsSubclassNode;
        @CompilationFinal ConditionProfile exceptionDerivedProfile;
        @CompilationFinal ConditionProfile exceptionClsProfile;
        @Child PRaiseNode raise;

        Fallback0Data() {
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T n) {
            return (T) super.insert(n);
        }
    }

    /**
     * Answers without caching. Each call fetches uncached libraries, profiles and helper nodes,
     * sends pairs of lazy Python classes to issubTypeGeneric and everything else to the fallback,
     * all behind a boundary.
     */
    @GeneratedBy(IsSubtypeNode.class)
    private static final class Uncached extends IsSubtypeNode {

        @TruffleBoundary
        @Override
        protected boolean executeInternal(Frame frameValue, Object derived, Object cls) {
            // Pairs where both arguments are lazy Python classes go to issubTypeGeneric with
            // uncached libraries, an uncached profile and uncached helper nodes.
            if (PYTHON_OBJECT_LIBRARY.getUncached(derived).isLazyPythonClass(derived) && PYTHON_OBJECT_LIBRARY.getUncached(cls).isLazyPythonClass(cls)) {
                return issubTypeGeneric(derived, cls, PYTHON_OBJECT_LIBRARY.getUncached(derived), PYTHON_OBJECT_LIBRARY.getUncached(cls), ConditionProfile.getUncached(),
                                IsSameTypeNodeGen.getUncached(), GetMroStorageNode.getUncached());
            }
            {
                // Checks again with unspecialized uncached libraries. A pair of classes reaching
                // this point matches no strategy, and UnsupportedSpecializationException is
                // thrown.
                PythonObjectLibrary libD_ = PYTHON_OBJECT_LIBRARY.getUncached();
                if (libD_.isLazyPythonClass(derived)) {
                    PythonObjectLibrary libC_ = PYTHON_OBJECT_LIBRARY.getUncached();
                    if (libC_.isLazyPythonClass(cls)) {
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, derived, cls);
                    }
                }
            }
            // Any other pair takes the fallback path with uncached helpers; frameValue is cast to
            // VirtualFrame as the fallback requires.
            return fallback((VirtualFrame) frameValue, derived, cls, PYTHON_OBJECT_LIBRARY.getUncached(), PYTHON_OBJECT_LIBRARY.getUncached(), AbstractObjectGetBasesNodeGen.getUncached(),
                            AbstractObjectIsSubclassNodeGen.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
        }

        /**
         * Refusing adoption lets the one shared instance be used from anywhere without a parent
         * node.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

        /**
         * Reported as MEGAMORPHIC because it serves every argument combination without caching.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }
    }
}
