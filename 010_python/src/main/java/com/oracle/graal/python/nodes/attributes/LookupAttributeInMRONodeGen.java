/*
 * Finds the attribute named by a key along a Python class's method resolution order (MRO) and
 * specializes itself to the inputs it sees. execute reads the stateBits mask and tries each active
 * strategy in a fixed order. If none of them handles the call, executeAndSpecialize runs under the
 * node lock: it adds a cache entry or moves to a generic strategy, and records the change in
 * stateBits and excludeBits. Cache entries depend on assumptions. When execute finds one invalid,
 * a remove method unlinks that entry and the call respecializes. Dynamic takes the key as an
 * argument, and its uncached variant serves callers that are not part of a node tree.
 */
package com.oracle.graal.python.nodes.attributes;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.PythonBuiltinClassType;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.sequence.storage.MroSequenceStorage;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.Node.Children;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * Fixed-key form of LookupAttributeInMRONode. stateBits bits 0 to 5 mark the active strategies:
 * builtin-class cache, builtin-class multi cache, builtin generic read, MRO class/assumption-pair
 * cache, MRO read-node cache and generic lookup. excludeBits bits 0 to 2 block the builtin cache,
 * the pair cache and the read-node cache from ever being added again.
 */
@GeneratedBy(LookupAttributeInMRONode.class)
public final class LookupAttributeInMRONodeGen extends LookupAttributeInMRONode {

    @CompilationFinal private volatile int stateBits;
    /**
     * Holds the bits of strategies that a generic one has replaced: bit 0 for lookupPBCTCached,
     * bit 1 for lookupConstantMROCached and bit 2 for lookupConstantMRO.
     */
    @CompilationFinal private volatile int excludeBits;

    /**
     * Head of a singly linked list of builtin-class entries, newest first. Each entry stores the
     * attribute value that findAttr returned when the entry was added.
     */
    @CompilationFinal private LookupPBCTCachedData pbctCachedCache;
    @CompilationFinal private LookupPBCTCachedMultiData pbctCachedMultiCache;
    /**
     * Created only when neither builtin cache can serve or take a new builtin class;
     * lookupPBCTGeneric then reads the attribute again on every call.
     */
    @Child private ReadAttributeFromDynamicObjectNode pbctGenericReadAttrNode;
    @CompilationFinal private LookupConstantMROCachedData constantMROCachedCache;
    @Child private LookupConstantMROData constantMROCache;
    /**
     * Generic read node. It is installed once both MRO caches have been given up.
     */
    @Child private ReadAttributeFromObjectNode lookupReadAttrNode;

    private LookupAttributeInMRONodeGen(String key, boolean skipPythonClasses) {
        super(key, skipPythonClasses);
    }

    @Override
    @ExplodeLoop
    public Object execute(Object arg0) {
        // Reads the bits once, so every check in this call uses the same snapshot even if another
        // thread changes them.
        int state = stateBits;
        // Mask 0b111 covers the three builtin-class strategies. They apply only when arg0 is a
        // PythonBuiltinClassType value, so any other class object goes on to the MRO strategies
        // below.
        if ((state & 0b111) != 0 /* is-active lookupPBCTCached(PythonBuiltinClassType, PythonBuiltinClassType, Object) || lookupPBCTCachedMulti(PythonBuiltinClassType, PythonBuiltinClassType, Object) || lookupPBCTGeneric(PythonBuiltinClassType, ReadAttributeFromDynamicObjectNode) */) {
            if (arg0 instanceof PythonBuiltinClassType) {
                PythonBuiltinClassType arg0Cast = (PythonBuiltinClassType) arg0;
                if ((state & 0b1) != 0 /* is-active lookupPBCTCached(PythonBuiltinClassType, PythonBuiltinClassType, Object) */) {
                    LookupPBCTCachedData s0_ = pbctCachedCache;
                    while (s0_ != null) {
                        // Checks the single-context assumption before comparing the class. Once it
                        // fails, the entry is useless for every class, so it is unlinked and the
                        // call respecializes, which may add a fresh entry or move to the generic
                        // read.
                        if (!Assumption.isValidAssumption(s0_.assumption0)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removePbctCached(s0_);
                            return executeAndSpecialize(arg0);
                        }
                        // Builtin classes are enum constants, so an identity comparison is an
                        // exact class match.
                        if ((arg0Cast == s0_.cachedKlass)) {
                            return lookupPBCTCached(arg0Cast, s0_.cachedKlass, s0_.cachedValue);
                        }
                        s0_ = s0_.next;
                    }
                }
                if ((state & 0b10) != 0 /* is-active lookupPBCTCachedMulti(PythonBuiltinClassType, PythonBuiltinClassType, Object) */) {
                    LookupPBCTCachedMultiData s1_ = pbctCachedMultiCache;
                    while (s1_ != null) {
                        // Entries here carry no assumption. A value is stored only if canCache
                        // accepts it, so the entry is not tied to the single-context assumption.
                        if ((arg0Cast == s1_.cachedKlass)) {
                            assert canCache(s1_.cachedValue);
                            return lookupPBCTCachedMulti(arg0Cast, s1_.cachedKlass, s1_.cachedValue);
                        }
                        s1_ = s1_.next;
                    }
                }
                // Reached only when no entry of the two builtin caches matched this class.
                if ((state & 0b100) != 0 /* is-active lookupPBCTGeneric(PythonBuiltinClassType, ReadAttributeFromDynamicObjectNode) */) {
                    return lookupPBCTGeneric(arg0Cast, pbctGenericReadAttrNode);
                }
            }
        }
        // Mask 0b111000 covers bits 3 to 5, the strategies that accept any class object, builtin
        // classes included.
        if ((state & 0b111000) != 0 /* is-active lookupConstantMROCached(Object, Object, Object) || lookupConstantMRO(Object, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[]) || lookup(Object, ReadAttributeFromObjectNode) */) {
            {
                if ((state & 0b1000) != 0 /* is-active lookupConstantMROCached(Object, Object, Object) */) {
                    LookupConstantMROCachedData s2_ = constantMROCachedCache;
                    while (s2_ != null) {
                        // Each entry depends on two assumptions: the one in the pair from
                        // findAttrClassAndAssumptionInMRO, and the single-context one. If either
                        // fails, the entry is dropped and the call respecializes.
                        if ((!Assumption.isValidAssumption(s2_.assumption0) || !Assumption.isValidAssumption(s2_.assumption1))) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeMroCached(s2_);
                            return executeAndSpecialize(arg0);
                        }
                        if ((isSameType(s2_.cachedKlass, arg0))) {
                            assert (s2_.cachedClassInMROInfo != null);
                            return lookupConstantMROCached(arg0, s2_.cachedKlass, s2_.cachedClassInMROInfo);
                        }
                        s2_ = s2_.next;
                    }
                }
                if ((state & 0b10000) != 0 /* is-active lookupConstantMRO(Object, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[]) */) {
                    LookupConstantMROData s3_ = constantMROCache;
                    while (s3_ != null) {
                        if ((!Assumption.isValidAssumption(s3_.assumption0) || !Assumption.isValidAssumption(s3_.assumption1))) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeMroData(s3_);
                            return executeAndSpecialize(arg0);
                        }
                        if ((isSameType(s3_.cachedKlass, arg0))) {
                            // Entries are created only for MROs shorter than 32 classes, which
                            // bounds the number of read nodes the lookup uses.
                            assert (s3_.mroLength < 32);
                            return lookupConstantMRO(arg0, s3_.cachedKlass, s3_.mro, s3_.lookupStable, s3_.mroLength, s3_.readAttrNodes);
                        }
                        s3_ = s3_.next;
                    }
                }
                // lookup accepts any arg0. Once bit 5 is set, every call that gets past the
                // earlier checks is answered here instead of respecializing.
                if ((state & 0b100000) != 0 /* is-active lookup(Object, ReadAttributeFromObjectNode) */) {
                    return lookup(arg0, lookupReadAttrNode);
                }
            }
        }
        // No active strategy took arg0. Compiled code for this node is invalidated before state
        // changes, so it will be recompiled with the new bits.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(arg0);
    }

    /**
     * Runs under the node's lock so that concurrent specializations cannot corrupt the lists or
     * bits. It re-reads the bits, because another thread may have changed them, then tries the
     * strategies in the same order as execute and adds at most one entry. Before each return it
     * releases the lock and clears hasLock, so the chosen lookup runs unlocked and the outer
     * finally does not unlock twice.
     */
    private Object executeAndSpecialize(Object arg0) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        try {
            int state = stateBits;
            int exclude = excludeBits;
            int oldState = state;
            int oldExclude = exclude;
            // Counts entries before any change so that growth can be detected later. A node with
            // no state bits has no entries, so the count is skipped.
            int oldCacheCount = state == 0 ? 0 : countCaches();
            try {
                if (arg0 instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Cast = (PythonBuiltinClassType) arg0;
                    if ((exclude & 0b1) == 0 /* is-not-excluded lookupPBCTCached(PythonBuiltinClassType, PythonBuiltinClassType, Object) */) {
                        int count0_ = 0;
                        LookupPBCTCachedData s0_ = pbctCachedCache;
                        if ((state & 0b1) != 0 /* is-active lookupPBCTCached(PythonBuiltinClassType, PythonBuiltinClassType, Object) */) {
                            while (s0_ != null) {
                                // An entry is reused only if its assumption still holds. An entry
                                // whose assumption has failed is stepped over and counted, so it
                                // keeps using a slot towards the depth limit until it is removed.
                                if ((arg0Cast == s0_.cachedKlass) && (s0_.assumption0 == null || Assumption.isValidAssumption(s0_.assumption0))) {
                                    break;
                                }
                                s0_ = s0_.next;
                                count0_++;
                            }
                        }
                        if (s0_ == null) {
                            {
                                Assumption assumption0 = PNodeWithContext.singleContextAssumption();
                                // A new entry needs a valid single-context assumption and fewer
                                // entries than the configured maximum depth. For example, with a
                                // limit of 3 and three entries present, nothing is added and the
                                // multi cache is tried next.
                                if (Assumption.isValidAssumption(assumption0) && count0_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                                    // The new entry becomes the head and points at the old head,
                                    // so older entries remain reachable behind it.
                                    s0_ = new LookupPBCTCachedData(pbctCachedCache);
                                    s0_.cachedKlass = arg0Cast;
                                    // The attribute is resolved once here and the stored value is
                                    // returned on later calls for this class.
                                    s0_.cachedValue = LookupAttributeInMRONode.findAttr(getCore(), s0_.cachedKlass, key);
                                    s0_.assumption0 = assumption0;
                                    pbctCachedCache = s0_;
                                    state = state | 0b1 /* add-active lookupPBCTCached(PythonBuiltinClassType, PythonBuiltinClassType, Object) */;
                                    stateBits = state;
                                }
                            }
                        }
                        // s0_ is still null when the class is new and either the assumption is
                        // invalid or the list is full.
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return lookupPBCTCached(arg0Cast, s0_.cachedKlass, s0_.cachedValue);
                        }
                    }
                    int count1_ = 0;
                    LookupPBCTCachedMultiData s1_ = pbctCachedMultiCache;
                    if ((state & 0b10) != 0 /* is-active lookupPBCTCachedMulti(PythonBuiltinClassType, PythonBuiltinClassType, Object) */) {
                        while (s1_ != null) {
                            if ((arg0Cast == s1_.cachedKlass)) {
                                assert canCache(s1_.cachedValue);
                                break;
                            }
                            s1_ = s1_.next;
                            count1_++;
                        }
                    }
                    // For a new class the value is looked up before the depth test because
                    // canCache judges the value itself. A value that canCache rejects is never
                    // stored in this list.
                    if (s1_ == null) {
                        PythonBuiltinClassType newKlass = arg0Cast;
                        Object newValue = LookupAttributeInMRONode.findAttr(getCore(), newKlass, key);
                        if (canCache(newValue) && count1_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                            s1_ = new LookupPBCTCachedMultiData(pbctCachedMultiCache);
                            s1_.cachedKlass = newKlass;
                            s1_.cachedValue = newValue;
                            pbctCachedMultiCache = s1_;
                            state = state | 0b10 /* add-active lookupPBCTCachedMulti(PythonBuiltinClassType, PythonBuiltinClassType, Object) */;
                            stateBits = state;
                        }
                    }
                    if (s1_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return lookupPBCTCachedMulti(arg0Cast, s1_.cachedKlass, s1_.cachedValue);
                    }
                    {
                        // Both builtin caches failed, so a dynamic-object read node is installed
                        // and lookupPBCTGeneric takes over. The single-context cache is excluded
                        // and cleared so it is never refilled. The multi cache keeps its entries,
                        // and execute still tries them before the generic read.
                        pbctGenericReadAttrNode = (ReadAttributeFromDynamicObjectNode) super.insert((ReadAttributeFromDynamicObjectNode.create()));
                        exclude = exclude | 0b1 /* add-excluded lookupPBCTCached(PythonBuiltinClassType, PythonBuiltinClassType, Object) */;
                        excludeBits = exclude;
                        pbctCachedCache = null;
                        state = state & 0xfffffffe /* remove-active lookupPBCTCached(PythonBuiltinClassType, PythonBuiltinClassType, Object) */;
                        state = state | 0b100 /* add-active lookupPBCTGeneric(PythonBuiltinClassType, ReadAttributeFromDynamicObjectNode) */;
                        stateBits = state;
                        lock.unlock();
                        hasLock = false;
                        return lookupPBCTGeneric(arg0Cast, pbctGenericReadAttrNode);
                    }
                }
                // Only a non-builtin arg0 gets this far, because every builtin branch above
                // returns.
                if ((exclude & 0b10) == 0 /* is-not-excluded lookupConstantMROCached(Object, Object, Object) */) {
                    int count2_ = 0;
                    LookupConstantMROCachedData s2_ = constantMROCachedCache;
                    if ((state & 0b1000) != 0 /* is-active lookupConstantMROCached(Object, Object, Object) */) {
                        while (s2_ != null) {
                            if ((isSameType(s2_.cachedKlass, arg0))) {
                                assert (s2_.cachedClassInMROInfo != null);
                                // A class match is reused only while both assumptions hold. A null
                                // assumption counts as holding.
                                if ((s2_.assumption0 == null || Assumption.isValidAssumption(s2_.assumption0)) && (s2_.assumption1 == null || Assumption.isValidAssumption(s2_.assumption1))) {
                                    break;
                                }
                            }
                            s2_ = s2_.next;
                            count2_++;
                        }
                    }
                    if (s2_ == null) {
                        {
                            {
                                Object newMroKlass = arg0;
                                if ((isSameType(newMroKlass, arg0))) {
                                    {
                                        // Returns a pair whose assumption guards the cached
                                        // result. A null pair means this strategy cannot cache the
                                        // class, and the read-node cache is tried instead.
                                        PythonClassAssumptionPair newClassInfo = findAttrClassAndAssumptionInMRO(newMroKlass);
                                        if (newClassInfo != null) {
                                            Assumption assumption0 = newClassInfo.assumption;
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                Assumption assumption1 = PNodeWithContext.singleContextAssumption();
                                                // Both assumptions must be valid when the entry is
                                                // created. They are stored as the entry's
                                                // assumption0 and assumption1, and execute checks
                                                // them on every call.
                                                if (Assumption.isValidAssumption(assumption1) && count2_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                                                    s2_ = new LookupConstantMROCachedData(constantMROCachedCache);
                                                    s2_.cachedKlass = newMroKlass;
                                                    s2_.cachedClassInMROInfo = newClassInfo;
                                                    s2_.assumption0 = assumption0;
                                                    s2_.assumption1 = assumption1;
                                                    constantMROCachedCache = s2_;
                                                    state = state | 0b1000 /* add-active lookupConstantMROCached(Object, Object, Object) */;
                                                    stateBits = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (s2_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return lookupConstantMROCached(arg0, s2_.cachedKlass, s2_.cachedClassInMROInfo);
                    }
                }
                if ((exclude & 0b100) == 0 /* is-not-excluded lookupConstantMRO(Object, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[]) */) {
                    int count3_ = 0;
                    LookupConstantMROData s3_ = constantMROCache;
                    if ((state & 0b10000) != 0 /* is-active lookupConstantMRO(Object, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[]) */) {
                        while (s3_ != null) {
                            if ((isSameType(s3_.cachedKlass, arg0))) {
                                assert (s3_.mroLength < 32);
                                if ((s3_.assumption0 == null || Assumption.isValidAssumption(s3_.assumption0)) && (s3_.assumption1 == null || Assumption.isValidAssumption(s3_.assumption1))) {
                                    break;
                                }
                            }
                            s3_ = s3_.next;
                            count3_++;
                        }
                    }
                    if (s3_ == null) {
                        {
                            {
                                Object newDataKlass = arg0;
                                if ((isSameType(newDataKlass, arg0))) {
                                    {
                                        // The cache is guarded by the MRO storage's lookup-stable
                                        // assumption, so an entry lasts until that assumption
                                        // fails, and execute then removes the entry.
                                        MroSequenceStorage mro = getMro(newDataKlass);
                                        int mroLength = mro.length();
                                        // MROs of 32 or more classes are not cached. A class with
                                        // an MRO of length 40, for example, goes on to the generic
                                        // lookup.
                                        if (mroLength < 32) {
                                            Assumption lookupStable = mro.getLookupStableAssumption();
                                            Assumption assumption0 = lookupStable;
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                Assumption assumption1 = PNodeWithContext.singleContextAssumption();
                                                if (Assumption.isValidAssumption(assumption1) && count3_ < (PythonOptions.getAttributeAccessInlineCacheMaxDepth())) {
                                                    // The entry is a Node and is inserted as a child so
                                                    // that it and the read nodes it will own are adopted
                                                    // into this tree.
                                                    s3_ = (LookupConstantMROData) super.insert((new LookupConstantMROData(constantMROCache)));
                                                    s3_.cachedKlass = newDataKlass;
                                                    s3_.mro = mro;
                                                    s3_.lookupStable = lookupStable;
                                                    s3_.mroLength = mroLength;
                                                    // Builds one read node per MRO position with
                                                    // create(mroLength); insertAccessor adopts the array
                                                    // under the entry.
                                                    s3_.readAttrNodes = s3_.insertAccessor((LookupAttributeInMRONode.create(mroLength)));
                                                    s3_.assumption0 = assumption0;
                                                    s3_.assumption1 = assumption1;
                                                    constantMROCache = s3_;
                                                    state = state | 0b10000 /* add-active lookupConstantMRO(Object, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[]) */;
                                                    stateBits = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (s3_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return lookupConstantMRO(arg0, s3_.cachedKlass, s3_.mro, s3_.lookupStable, s3_.mroLength, s3_.readAttrNodes);
                    }
                }
                {
                    // All class caches failed, so a force-type read node is installed and only the
                    // generic lookup remains. Both MRO caches are excluded and cleared. Mask
                    // 0xffffffe7 clears bits 3 and 4 and leaves any builtin-class bits set.
                    lookupReadAttrNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.createForceType()));
                    exclude = exclude | 0b110 /* add-excluded lookupConstantMROCached(Object, Object, Object) || lookupConstantMRO(Object, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[]) */;
                    excludeBits = exclude;
                    constantMROCachedCache = null;
                    constantMROCache = null;
                    state = state & 0xffffffe7 /* remove-active lookupConstantMROCached(Object, Object, Object) || lookupConstantMRO(Object, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[]) */;
                    state = state | 0b100000 /* add-active lookup(Object, ReadAttributeFromObjectNode) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return lookup(arg0, lookupReadAttrNode);
                }
            } finally {
                // Only a node that already had state reports a change; the first specialization of
                // a fresh node is not a polymorphic transition.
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

    private void checkForPolymorphicSpecialize(int oldState, int oldExclude, int oldCacheCount) {
        int newState = stateBits;
        int newExclude = excludeBits;
        // Reports if any bit changed or the number of entries grew. For example, state 0b1 with
        // one entry becoming state 0b1 with two entries reports, because 1 is less than 2.
        if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0 || oldCacheCount < countCaches()) {
            reportPolymorphicSpecialize();
        }
    }

    /**
     * Sums the entries of all four lists. A list whose strategy was excluded has been cleared and
     * adds zero.
     */
    private int countCaches() {
        int cacheCount = 0;
        {
            LookupPBCTCachedData cache = pbctCachedCache;
            while (cache != null) {
                cache = cache.next;
                cacheCount++;
            }
        }
        {
            LookupPBCTCachedMultiData cache = pbctCachedMultiCache;
            while (cache != null) {
                cache = cache.next;
                cacheCount++;
            }
        }
        {
            LookupConstantMROCachedData cache = constantMROCachedCache;
            while (cache != null) {
                cache = cache.next;
                cacheCount++;
            }
        }
        {
            LookupConstantMROData cache = constantMROCache;
            while (cache != null) {
                cache = cache.next;
                cacheCount++;
            }
        }
        return cacheCount;
    }

    /**
     * state & (state - 1) clears the lowest set bit, so the result is nonzero when two or more
     * strategies are active. For example, 0b1001 gives 0b1000, which is polymorphic, while 0b1000
     * gives 0. With a single strategy, the node is monomorphic only if every list has at most one
     * entry.
     */
    public NodeCost getCost() {
        int state = stateBits;
        if ((state & 0b111111) == 0) {
            return NodeCost.UNINITIALIZED;
        } else if ((state & (state - 1)) != 0) {
            return NodeCost.POLYMORPHIC;
        } else {
            {
                LookupPBCTCachedData s0_ = pbctCachedCache;
                LookupPBCTCachedMultiData s1_ = pbctCachedMultiCache;
                LookupConstantMROCachedData s2_ = constantMROCachedCache;
                LookupConstantMROData s3_ = constantMROCache;
                if ((s0_ == null || s0_.next == null) && (s1_ == null || s1_.next == null) && (s2_ == null || s2_.next == null) && (s3_ == null || s3_.next == null)) {
                    return NodeCost.MONOMORPHIC;
                }
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Called from execute when an entry's assumption has failed. It unlinks that entry by identity
     * under the lock; an entry another thread already removed is simply not found. If the list
     * ends up empty, bit 3 is cleared so execute skips this cache.
     */
    void removeMroCached(Object arg0_) {
        Lock lock = getLock();
        lock.lock();
        try {
            LookupConstantMROCachedData prev = null;
            LookupConstantMROCachedData cur = constantMROCachedCache;
            while (cur != null) {
                if (cur == arg0_) {
                    if (prev == null) {
                        constantMROCachedCache = cur.next;
                    } else {
                        prev.next = cur.next;
                    }
                    break;
                }
                prev = cur;
                cur = cur.next;
            }
            if (constantMROCachedCache == null) {
                int state = stateBits;
                state = state & 0xfffffff7 /* remove-active lookupConstantMROCached(Object, Object, Object) */;
                stateBits = state;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Unlinks an entry of the builtin single-context cache in the same way as removeMroCached,
     * clearing bit 0 once the list is empty.
     */
    void removePbctCached(Object arg0_) {
        Lock lock = getLock();
        lock.lock();
        try {
            LookupPBCTCachedData prev = null;
            LookupPBCTCachedData cur = pbctCachedCache;
            while (cur != null) {
                if (cur == arg0_) {
                    if (prev == null) {
                        pbctCachedCache = cur.next;
                    } else {
                        prev.next = cur.next;
                    }
                    break;
                }
                prev = cur;
                cur = cur.next;
            }
            if (pbctCachedCache == null) {
                int state = stateBits;
                state = state & 0xfffffffe /* remove-active lookupPBCTCached(PythonBuiltinClassType, PythonBuiltinClassType, Object) */;
                stateBits = state;
            }
        } finally {
            lock.unlock();
        }
    }

    void removeMroData(Object arg0_) {
        Lock lock = getLock();
        lock.lock();
        try {
            LookupConstantMROData prev = null;
            LookupConstantMROData cur = constantMROCache;
            while (cur != null) {
                if (cur == arg0_) {
                    if (prev == null) {
                        constantMROCache = cur.next;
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
            if (constantMROCache == null) {
                int state = stateBits;
                state = state & 0xffffffef /* remove-active lookupConstantMRO(Object, Object, MroSequenceStorage, Assumption, int, ReadAttributeFromObjectNode[]) */;
                stateBits = state;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Every new node starts with no state or exclude bits, so its first call specializes.
     */
    public static LookupAttributeInMRONode create(String key, boolean skipPythonClasses) {
        return new LookupAttributeInMRONodeGen(key, skipPythonClasses);
    }

    /**
     * Builtin-class entry tied to the single-context assumption in force when the entry was
     * created.
     */
    @GeneratedBy(LookupAttributeInMRONode.class)
    private static final class LookupPBCTCachedData {

        @CompilationFinal LookupPBCTCachedData next;
        @CompilationFinal PythonBuiltinClassType cachedKlass;
        @CompilationFinal Object cachedValue;
        @CompilationFinal Assumption assumption0;

        LookupPBCTCachedData(LookupPBCTCachedData next) {
            this.next = next;
        }
    }

    /**
     * Builtin-class entry without an assumption; its value passed canCache.
     */
    @GeneratedBy(LookupAttributeInMRONode.class)
    private static final class LookupPBCTCachedMultiData {

        @CompilationFinal LookupPBCTCachedMultiData next;
        @CompilationFinal PythonBuiltinClassType cachedKlass;
        @CompilationFinal Object cachedValue;

        LookupPBCTCachedMultiData(LookupPBCTCachedMultiData next) {
            this.next = next;
        }
    }

    /**
     * Entry holding a class and the pair found for it in the MRO. assumption0 comes from the pair
     * and assumption1 is the single-context assumption.
     */
    @GeneratedBy(LookupAttributeInMRONode.class)
    private static final class LookupConstantMROCachedData {

        @CompilationFinal LookupConstantMROCachedData next;
        @CompilationFinal Object cachedKlass;
        @CompilationFinal PythonClassAssumptionPair cachedClassInMROInfo;
        @CompilationFinal Assumption assumption0;
        @CompilationFinal Assumption assumption1;

        LookupConstantMROCachedData(LookupConstantMROCachedData next) {
            this.next = next;
        }
    }

    /**
     * Read-node cache entry. It is a Node so that its read nodes and the next entry are adopted
     * children. A getCost of NONE keeps it from being reported as a specialization of its own.
     */
    @GeneratedBy(LookupAttributeInMRONode.class)
    private static final class LookupConstantMROData extends Node {

        @Child LookupConstantMROData next;
        @CompilationFinal Object cachedKlass;
        @CompilationFinal MroSequenceStorage mro;
        @CompilationFinal Assumption lookupStable;
        /**
         * Always below 32, because creation stops at that length.
         */
        @CompilationFinal int mroLength;
        @Children ReadAttributeFromObjectNode[] readAttrNodes;
        @CompilationFinal Assumption assumption0;
        @CompilationFinal Assumption assumption1;

        LookupConstantMROData(LookupConstantMROData next) {
            this.next = next;
        }

        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T[] insertAccessor(T[] node) {
            // Exposes the protected Node.insert so the outer node can adopt the read-node array
            // under this entry.
            return super.insert(node);
        }
    }

    /**
     * Form of Dynamic where the key arrives as arg1. Bit 0 caches up to two String keys, each with
     * its own fixed-key LookupAttributeInMRONode child. Bit 1 serves builtin classes through the
     * current PythonContext, and bit 2 serves any input through an MRO storage node and a
     * force-type read node. excludeBits bit 0 blocks the key cache for good.
     */
    @GeneratedBy(LookupAttributeInMRONode.Dynamic.class)
    public static final class DynamicNodeGen extends LookupAttributeInMRONode.Dynamic {

        /**
         * One shared stateless instance is handed out to every caller of getUncached.
         */
        private static final Uncached UNCACHED = new Uncached();

        @CompilationFinal private volatile int stateBits;
        @CompilationFinal private volatile int excludeBits;

        /**
         * Set in executeAndSpecialize before bit 1 is first turned on, so execute can read it
         * without a null check.
         */
        @CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
        @Child private LookupConstantMROData constantMROCache;
        @Child private ReadAttributeFromDynamicObjectNode dynamicReadAttrNode;
        @Child private TypeNodes.GetMroStorageNode getMroNode;
        @Child private ReadAttributeFromObjectNode forceTypeReadAttrNode;

        private DynamicNodeGen() {
        }

        /**
         * Tries the key cache first, and only for String keys. The matching entry's child node
         * then does its own per-class caching for that key. A key with no entry goes on to the
         * builtin and generic strategies.
         */
        @Override
        @ExplodeLoop
        public Object execute(Object arg0, Object arg1) {
            int state = stateBits;
            if ((state & 0b001) != 0 /* is-active lookupConstantMRO(Object, String, String, LookupAttributeInMRONode) */) {
                if (arg1 instanceof String) {
                    String arg1Cast = (String) arg1;
                    LookupConstantMROData s0_ = constantMROCache;
                    while (s0_ != null) {
                        if (compareStrings(arg1Cast, s0_.cachedKey)) {
                            return lookupConstantMRO(arg0, arg1Cast, s0_.cachedKey, s0_.lookup);
                        }
                        s0_ = s0_.next;
                    }
                }
            }
            if ((state & 0b110) != 0 /* is-active lookup(Object, Object, PythonContext, ReadAttributeFromDynamicObjectNode) || lookup(Object, Object, GetMroStorageNode, ReadAttributeFromObjectNode) */) {
                if ((state & 0b010) != 0 /* is-active lookup(Object, Object, PythonContext, ReadAttributeFromDynamicObjectNode) */) {
                    // Bit 1 serves only builtin classes. Any other class respecializes, after
                    // which bits 1 and 2 can both be active.
                    if (arg0 instanceof PythonBuiltinClassType) {
                        PythonBuiltinClassType arg0Cast0 = (PythonBuiltinClassType) arg0;
                        TruffleLanguage.ContextReference<PythonContext> ref = this.pythonLanguageContextReference_;
                        PythonContext pythonLanguageContextReferenceValue = (PythonContext) ref.get();
                        return lookup(arg0Cast0, arg1, pythonLanguageContextReferenceValue, dynamicReadAttrNode);
                    }
                }
                if ((state & 0b100) != 0 /* is-active lookup(Object, Object, GetMroStorageNode, ReadAttributeFromObjectNode) */) {
                    return LookupAttributeInMRONode.Dynamic.lookup(arg0, arg1, getMroNode, forceTypeReadAttrNode);
                }
            }
            // No strategy took this pair of inputs, so compiled code is invalidated and the node
            // respecializes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0, arg1);
        }

        /**
         * Under the lock, tries to add a key entry and otherwise moves to a generic strategy.
         * Unlike the fixed-key form, it keeps no old state and reports no polymorphic transitions.
         */
        private Object executeAndSpecialize(Object arg0, Object arg1) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = stateBits;
                int exclude = excludeBits;
                if ((exclude & 0b1) == 0 /* is-not-excluded lookupConstantMRO(Object, String, String, LookupAttributeInMRONode) */) {
                    if (arg1 instanceof String) {
                        String arg1Cast = (String) arg1;
                        int count0_ = 0;
                        LookupConstantMROData s0_ = constantMROCache;
                        if ((state & 0b1) != 0 /* is-active lookupConstantMRO(Object, String, String, LookupAttributeInMRONode) */) {
                            while (s0_ != null) {
                                if (compareStrings(arg1Cast, s0_.cachedKey)) {
                                    break;
                                }
                                s0_ = s0_.next;
                                count0_++;
                            }
                        }
                        if (s0_ == null) {
                            String newKey = arg1Cast;
                            // At most two keys are cached. For example, with keys a and b cached,
                            // a call with key c finds count0_ equal to 2 and falls through to the
                            // generic strategies; a non-String key never gets here.
                            if ((compareStrings(arg1Cast, newKey)) && count0_ < (2)) {
                                s0_ = (LookupConstantMROData) super.insert((new LookupConstantMROData(constantMROCache)));
                                s0_.cachedKey = newKey;
                                // The child node is created for this one key, so the fixed-key
                                // node's class caches are reused for every class seen with that
                                // key.
                                s0_.lookup = s0_.insertAccessor((LookupAttributeInMRONode.create(arg1Cast)));
                                constantMROCache = s0_;
                                state = state | 0b1 /* add-active lookupConstantMRO(Object, String, String, LookupAttributeInMRONode) */;
                                stateBits = state;
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return lookupConstantMRO(arg0, arg1Cast, s0_.cachedKey, s0_.lookup);
                        }
                    }
                }
                PythonContext pythonLanguageContextReferenceValue = null;
                // For a builtin class, the key cache is excluded and dropped and bit 1 takes over.
                // The context reference is fetched here because the builtin lookup needs the
                // current context.
                if (arg0 instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Cast1 = (PythonBuiltinClassType) arg0;
                    TruffleLanguage.ContextReference<PythonContext> ref = this.pythonLanguageContextReference_;
                    if (ref == null) {
                        this.pythonLanguageContextReference_ = ref = lookupContextReference(PythonLanguage.class);
                    }
                    pythonLanguageContextReferenceValue = (PythonContext) ref.get();
                    dynamicReadAttrNode = (ReadAttributeFromDynamicObjectNode) super.insert((ReadAttributeFromDynamicObjectNode.create()));
                    exclude = exclude | 0b1 /* add-excluded lookupConstantMRO(Object, String, String, LookupAttributeInMRONode) */;
                    excludeBits = exclude;
                    constantMROCache = null;
                    state = state & 0xfffffffe /* remove-active lookupConstantMRO(Object, String, String, LookupAttributeInMRONode) */;
                    state = state | 0b10 /* add-active lookup(Object, Object, PythonContext, ReadAttributeFromDynamicObjectNode) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return lookup(arg0Cast1, arg1, pythonLanguageContextReferenceValue, dynamicReadAttrNode);
                }
                // Any other input installs the MRO storage and force-type read nodes and switches
                // to bit 2. This also excludes and drops the key cache.
                getMroNode = (TypeNodes.GetMroStorageNode) super.insert((TypeNodes.GetMroStorageNode.create()));
                forceTypeReadAttrNode = (ReadAttributeFromObjectNode) super.insert((ReadAttributeFromObjectNode.createForceType()));
                exclude = exclude | 0b1 /* add-excluded lookupConstantMRO(Object, String, String, LookupAttributeInMRONode) */;
                excludeBits = exclude;
                constantMROCache = null;
                state = state & 0xfffffffe /* remove-active lookupConstantMRO(Object, String, String, LookupAttributeInMRONode) */;
                state = state | 0b100 /* add-active lookup(Object, Object, GetMroStorageNode, ReadAttributeFromObjectNode) */;
                stateBits = state;
                lock.unlock();
                hasLock = false;
                return LookupAttributeInMRONode.Dynamic.lookup(arg0, arg1, getMroNode, forceTypeReadAttrNode);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same rule as the fixed-key form: more than one bit set, or more than one key entry, is
         * polymorphic.
         */
        public NodeCost getCost() {
            int state = stateBits;
            if ((state & 0b111) == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((state & (state - 1)) != 0) {
                return NodeCost.POLYMORPHIC;
            } else {
                {
                    LookupConstantMROData s0_ = constantMROCache;
                    if (s0_ == null || s0_.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static LookupAttributeInMRONode.Dynamic create() {
            return new DynamicNodeGen();
        }

        /**
         * Returns the shared uncached instance rather than creating a new node.
         */
        public static LookupAttributeInMRONode.Dynamic getUncached() {
            return UNCACHED;
        }

        /**
         * Key-cache entry. It is a Node so that the per-key lookup node and the next entry are
         * adopted as children.
         */
        @GeneratedBy(LookupAttributeInMRONode.Dynamic.class)
        private static final class LookupConstantMROData extends Node {

            @Child LookupConstantMROData next;
            @CompilationFinal String cachedKey;
            /**
             * Fixed-key lookup node that handles every call whose key matches cachedKey.
             */
            @Child LookupAttributeInMRONode lookup;

            LookupConstantMROData(LookupConstantMROData next) {
                this.next = next;
            }

            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T node) {
                // Exposes the protected Node.insert so the outer node can adopt the per-key lookup
                // under this entry.
                return super.insert(node);
            }
        }

        /**
         * Stateless variant that picks the builtin or the generic lookup on each call, using
         * uncached helper nodes and no key cache. getCost reports megamorphic, and isAdoptable
         * returning false keeps it out of node trees, so one instance can be shared.
         */
        @GeneratedBy(LookupAttributeInMRONode.Dynamic.class)
        private static final class Uncached extends LookupAttributeInMRONode.Dynamic {

            /**
             * The context reference is looked up once, when the shared instance is built.
             */
            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);

            private Uncached() {
            }

            @Override
            @TruffleBoundary
            public Object execute(Object arg0, Object arg1) {
                if (arg0 instanceof PythonBuiltinClassType) {
                    PythonBuiltinClassType arg0Cast0 = (PythonBuiltinClassType) arg0;
                    TruffleLanguage.ContextReference<PythonContext> ref = this.pythonLanguageContextReference_;
                    PythonContext pythonLanguageContextReferenceValue = (PythonContext) ref.get();
                    return lookup(arg0Cast0, arg1, pythonLanguageContextReferenceValue, ReadAttributeFromDynamicObjectNode.getUncached());
                }
                return LookupAttributeInMRONode.Dynamic.lookup(arg0, arg1, TypeNodes.GetMroStorageNode.getUncached(), ReadAttributeFromObjectNode.getUncachedForceType());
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
